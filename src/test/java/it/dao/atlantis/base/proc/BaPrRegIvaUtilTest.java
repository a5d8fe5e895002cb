/*
 * Starts a TestMain window on the event thread, connects it to embedded Derby, generates the
 * listed tables and installs the custom SQL functions, then empties the data and builds a sales
 * company with ditta. A journal entry goes in through BaDaPrimanota.recAdd, and
 * BaPrRegIvaUtil.estraiDati must return it for register 1 in March 2026. The helpers riga and
 * ditta are static and package-visible, and VentilazioneIVATest reuses them for a purchase
 * register.
 */
package it.dao.atlantis.base.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.data.DaoDbTableUtils;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoList;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * A sales journal entry with VAT at 22%, written as the program writes journal entries
 * (BaDaPrimanota, which leaves PNC_ESCL_IVA to the column's default), is listed by the VAT
 * register's query. Needs a display (the program's main window) and an embedded Derby database
 * in target/test-regiva.
 */
class BaPrRegIvaUtilTest {

	/**
	 * Shared with tearDown; it stays null when the test is skipped without a display.
	 */
	private static TestMain main;

	/** The program's main window, with the messages kept instead of shown in dialogs. */
	static class TestMain extends Main {
		private static final long serialVersionUID = 1L;
		/**
		 * Every text given to showMessage lands here, and the assertions print the list, so a
		 * failing recAdd reports its reason.
		 */
		final List<String> messaggi = new ArrayList<String>();

		@Override
		public void showMessage(String text, int kind, boolean beep, boolean popup) {
			// The inherited method is not called, so no dialog opens that could block the test.
			messaggi.add(text);
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Builds one body row for BaDaPrimanota.rowAddCorpo, keyed by PNC_ column names. The amounts
	 * are boxed as Double, and PNC_TIPMERCE is always N, the same goods type that ditta writes
	 * into COD_FISSI and the test passes to setTipoMerce.
	 */
	static Hashtable<String, Object> riga(String conto, double dare, double avere, String codIva, double impon, double imposta) {
		Hashtable<String, Object> r = new Hashtable<String, Object>();
		r.put("PNC_CONTO", conto);
		r.put("PNC_IMPDAR", dare);
		r.put("PNC_IMPAVE", avere);
		r.put("PNC_CODIVA", codIva);
		r.put("PNC_IMPON", impon);
		r.put("PNC_IMPOSTA", imposta);
		r.put("PNC_TIPMERCE", "N");
		return r;
	}

	/**
	 * Company 01 in 2026 with VAT code 22, the given accounts and one VAT activity with register 1
	 * of the kind given (V sales, A purchases) and its invoice causal.
	 */
	static void ditta(Statement st, String tipoReg, String causale, String... conti) throws SQLException {
		st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')");
		st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
		st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2026', '2026-01-01', '2026-12-31', 1)");
		st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_TIPMERCE) VALUES ('01', 'N')");
		st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
		// Register type E, flagged as the default.
		st.executeUpdate("INSERT INTO TIPI_REG (TR_FILTER, TR_CODICE, TR_DESCR, TR_DEFAULT) VALUES ('01', 'E', 'Effettive', 'S')");
		// Each account gets the same text as code, first level and description, so riga can name
		// it by that text.
		for (String conto : conti) {
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO) VALUES ('01', '" + conto + "', '" + conto
					+ "', '" + conto + "', 'N')");
		}
		st.executeUpdate("INSERT INTO ATTIVITA_IVA (AI_FILTER, AI_CODICE, AI_DESCR, AI_ATTPRINC) VALUES ('01', 1, 'Attivita', 'S')");
		st.executeUpdate("INSERT INTO ATTIVITA_IVA_REGISTRI (AIR_FILTER, AIR_CODATT, AIR_RIGA, AIR_CODREG, AIR_TIPO, AIR_DESCR) "
				+ "VALUES ('01', 1, 1, 1, '" + tipoReg + "', 'Registro')");
		// The causal points at register 1 with the same kind as the register line written just
		// above.
		st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_NREGIVA, CC_REG_AV) VALUES ('01', '" + causale + "', 'Fattura', 1, '"
				+ tipoReg + "')");
	}

	@Test
	void registrazioneConIvaNelRegistro() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> main = new TestMain());
		main.connect(new String[] { "11", "", "target/test-regiva", "", "" });
		Connection conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "AZIENDE", "VALUTE", "VALUTE_CAMBI", "ESERCIZI", "COD_FISSI", "COD_FISSI_2", "REGISTRO_AZ", "PDC",
				"COD_IVA", "TIPI_REG", "ATTIVITA_IVA", "ATTIVITA_IVA_REGISTRI", "CAU_CONT", "SOGGETTI", "PROG_GIORNALE", "PRI_NOTA_T",
				"PRI_NOTA_C" };
		for (String t : tabelle) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		// as the program's update utility BaUt0321 does: the SQL functions Derby lacks (LPAD)
		DaoDbTableUtils.installCustomFuncs(conn);
		main.setSetupFilter("01");
		try (Statement st = conn.createStatement()) {
			// Same reverse clearing as in the polivalente test; SYS_COUNTER is then emptied on its
			// own line, so only SYS_SETUP keeps its rows.
			for (int z = tabelle.length - 1; z > 1; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("DELETE FROM SYS_COUNTER");
			ditta(st, "V", "FV", "CLI", "IVA", "RIC");
		}
		// Calendar months count from zero, so 2 is March and this is 10 March 2026, inside the
		// 2026 fiscal year written by ditta.
		Date data = new GregorianCalendar(2026, 2, 10).getTime();
		BaDaPrimanota pn = new BaDaPrimanota(conn, "2026", "01");
		pn.setDatReg(data);
		pn.setCausale("FV");
		pn.setTipoMerce("N");
		pn.setValuta(1);
		pn.setNumDoc("1");
		pn.setDatDoc(data);
		// A debit of 122 on the customer against 22 VAT and 100 revenue, so the entry balances.
		pn.rowAddCorpo(riga("CLI", 122, 0, "", 0, 0));
		pn.rowAddCorpo(riga("IVA", 0, 22, "22", 100, 22));
		pn.rowAddCorpo(riga("RIC", 0, 100, "", 0, 0));
		// recAdd answers false on failure, and the collected messages then become the failure
		// text.
		assertTrue(pn.recAdd(), String.valueOf(main.messaggi));

		// The range is 1 to 31 March 2026 (month index 2), on sales registers V, register 1, which
		// is the AIR_CODREG written by ditta.
		DaoList dl = BaPrRegIvaUtil.estraiDati(conn, "V", "01", "2026", new GregorianCalendar(2026, 2, 1).getTime(),
				new GregorianCalendar(2026, 2, 31).getTime(), 1);
		// Of the three rows written, one comes back, carrying the VAT row's code 22; trim drops
		// any padding around the value.
		assertEquals(1, dl.size());
		assertEquals("22", String.valueOf(dl.getValue(0, "PNC_CODIVA")).trim());
	}
}
