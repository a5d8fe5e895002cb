/*
 * Builds company 01 in the embedded database the main window connects to, with fiscal year 2026,
 * sales causal FV, one customer and declaration 1. It then writes a single sales invoice entry
 * straight into PRI_NOTA_T and PRI_NOTA_C, runs BaPrPolivalente.genera on it and reads the result
 * back from POLIVALENTE_SOGGDETT with plain SQL. The order matters: Main is created on the event
 * thread before connect, every table is generated before it is emptied, and the setup filter is
 * set before any row is written.
 */
package it.dao.atlantis.base.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.atlantis.Main;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * A sales invoice whose customer amount is split over two lines of the same customer gives one
 * document in the polivalente declaration, with the invoice's taxable amount and tax once. Needs a
 * display (the program's main window) and an embedded Derby database in target/test-polivalente.
 */
class BaPrPolivalenteTest {

	/**
	 * Shared with tearDown; it stays null when the test is skipped for lack of a display, which is
	 * why tearDown checks it.
	 */
	private static Main main;

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
	}

	/**
	 * Inserts one row of journal entry 1 (company 01, year 2026, 10 March 2026) by concatenating
	 * the values into the SQL, so the doubles appear as Java prints them, for example 61.0, and an
	 * empty conto or codIva is written as an empty string, not NULL.
	 */
	static void riga(Statement st, int riga, String conto, String sogg, double dare, double avere, String codIva, double impon, double imposta)
			throws Exception {
		st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_SOGGETTO, "
				+ "PNC_IMPDAR, PNC_IMPAVE, PNC_CODIVA, PNC_IMPON, PNC_IMPOSTA) VALUES ('01', '2026', 1, '2026-03-10', " + riga + ", '" + conto
				+ "', '" + sogg + "', " + dare + ", " + avere + ", '" + codIva + "', " + impon + ", " + imposta + ")");
	}

	@Test
	void fatturaConDueRigheClienteUnSoloDocumento() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		SwingUtilities.invokeAndWait(() -> main = new Main());
		main.connect(new String[] { "11", "", "target/test-polivalente", "", "" });
		Connection conn = main.getConnection();
		DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "AZIENDE", "VALUTE", "ESERCIZI", "COD_FISSI", "PDC", "COD_IVA", "CAU_CONT", "NAZIONI",
				"SOGGETTI", "PRI_NOTA_T", "PRI_NOTA_C", "POLIVALENTE", "POLIVALENTE_SOGG", "POLIVALENTE_SOGGDETT" };
		for (String t : tabelle) {
			// The table name is the failure message, so a false from generate names the table that
			// could not be made.
			assertTrue(DaoSchemaGenerateTable.generate(conn, main.getCatalog(), main.getSchema(), c, t, false), t);
		}
		main.setSetupFilter("01");
		try (Statement st = conn.createStatement()) {
			// Empties the tables from the last listed back to index 2, so SYS_SETUP and
			// SYS_COUNTER keep their rows while data left by an earlier run in the same directory
			// is removed.
			for (int z = tabelle.length - 1; z > 1; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2026', '2026-01-01', '2026-12-31', 1)");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_TIPMERCE) VALUES ('01', 'N')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', 'CLI', 'CLI', 'CLIENTI', 'N', 'C')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', 'IVA', 'IVA', 'IVA', 'N', '')");
			st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO, PC_TIPO) VALUES ('01', 'RIC', 'RIC', 'RICAVI', 'N', '')");
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_NREGIVA, CC_REG_AV, CC_TIPDOC, CC_AUTOFATTURA) "
					+ "VALUES ('01', 'FV', 'Fattura', 1, 'V', 'F', 'N')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC, SO_PIVACOE) VALUES ('01', '0000001', 'CLIENTE', '01234567890')");
			st.executeUpdate("INSERT INTO POLIVALENTE (PL_FILTER, PL_CODICE, PL_ESERCIZIO, PL_DTINI, PL_DTFIN, PL_ARROTONDA, PL_MINEURO) "
					+ "VALUES ('01', 1, '2026', '2026-01-01', '2026-12-31', 'N', 'N')");
			st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_TIPREG, PNT_NUMDOC, PNT_DATDOC) "
					+ "VALUES ('01', '2026', 1, '2026-03-10', 'FV', 'E', '1', '2026-03-10')");
			// The customer's 122 is split into two debits of 61; with the VAT credit of 22 and the
			// revenue credit of 100, the entry balances at 122 on each side.
			riga(st, 1, "CLI", "0000001", 61, 0, "", 0, 0);
			riga(st, 2, "CLI", "0000001", 61, 0, "", 0, 0);
			// Only the VAT row carries the code, the taxable 100 and the tax 22.
			riga(st, 3, "IVA", "", 0, 22, "22", 100, 22);
			riga(st, 4, "RIC", "", 0, 100, "", 0, 0);
		}

		new BaPrPolivalente(conn, "01", 1L, "C", "0000001").genera();

		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*), SUM(PLSD_IMPON), SUM(PLSD_IMPOSTA) FROM POLIVALENTE_SOGGDETT "
						+ "WHERE PLSD_FILTER = '01' AND PLSD_CODICE = 1 AND PLSD_CODSOGG = '0000001'")) {
			assertTrue(rs.next());
			// One document, and sums of 100 and 22 rather than 200 and 44, show the invoice was
			// not counted once per customer row.
			assertEquals(1, rs.getInt(1));
			assertEquals(100, rs.getDouble(2), 0.001);
			assertEquals(22, rs.getDouble(3), 0.001);
		}
	}
}
