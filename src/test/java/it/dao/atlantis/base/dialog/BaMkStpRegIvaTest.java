/*
 * Opens the application through RemoteTestMain on its own database with the listed tables and
 * installs the custom SQL functions. It then inserts one company, one year, one sales register, a
 * March period and one sale journal entry. The single test sets the mask fields the way the user
 * would and runs the save action on the event thread. From the test thread, it closes every print
 * dialog that appears until that action returns. The result is read from PROG_IVA_T: the
 * register's row for March must exist and must not be marked final.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.data.DaoDbTableUtils;
import it.dao.frame.DaoReportDialog;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The VAT register print (BaMkStpRegIva) as the user runs it: the sales register 1 of March,
 * final print, OK; the print dialog is closed without printing. Nothing was printed, so the period
 * is not final and can be printed again.
 * <p>
 * Needs a display (run under xvfb-run) and an embedded Derby database in target/test-stpregiva.
 */
class BaMkStpRegIvaTest {

	private static RemoteTestMain main;
	private static Connection conn;

	@BeforeAll
	static void setUp() throws Exception {
		// Order matters: the first six tables are kept, and the rest are emptied by the loop
		// below.
		String[] tabelle = { "SYS_SETUP", "SYS_COUNTER", "SYS_SEARCH", "SYS_REPORT", "SYS_REPORT_FILE", "SYS_REPORT_USER", "COD_FISSI", "COD_FISSI_2",
				"COD_FISSI_ESE", "ESERCIZI", "VALUTE", "AZIENDE", "REGISTRO", "REGISTRO_AZ", "ATTIVITA_IVA", "ATTIVITA_IVA_REGISTRI", "PERIODI_IVA",
				"PROG_IVA_T", "PROG_IVA_C", "CAU_CONT", "COD_IVA", "SOGGETTI", "PRI_NOTA_T", "PRI_NOTA_C" };
		main = RemoteTestMain.open("test-stpregiva", tabelle);
		conn = main.getConnection();
		// LPAD of the VAT register query, as the update utility BaUt0321 installs it
		DaoDbTableUtils.installCustomFuncs(conn);
		main.setEsercizio("2026");
		try (Statement st = conn.createStatement()) {
			// Walks from the last table down to index 6, so COD_FISSI through PRI_NOTA_C are
			// emptied in reverse list order, journal lines before their headers, and the first six
			// tables keep their rows.
			for (int z = tabelle.length - 1; z > 5; z--) {
				st.executeUpdate("DELETE FROM " + tabelle[z]);
			}
			st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')");
			st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA)"
					+ " VALUES ('01', '2026', 'Esercizio 2026', DATE('2026-01-01'), DATE('2026-12-31'), 1)");
			st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
			st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_PERIODIVA) VALUES ('01', 'M')");
			st.executeUpdate("INSERT INTO ATTIVITA_IVA (AI_FILTER, AI_CODICE, AI_DESCR, AI_ATTPRINC) VALUES ('01', 1, 'Commercio', 'S')");
			// Register 1 of activity 1, with type 'V', the register type the test later picks in
			// the mask.
			st.executeUpdate("INSERT INTO ATTIVITA_IVA_REGISTRI (AIR_FILTER, AIR_CODATT, AIR_RIGA, AIR_CODREG, AIR_DESCR, AIR_NUMERAPAG, AIR_TIPO)"
					+ " VALUES ('01', 1, 1, 1, 'Vendite', 'N', 'V')");
			st.executeUpdate("INSERT INTO PERIODI_IVA (PI_CODICE, PI_DESCR, PI_FILTROMESI, PI_TIPO) VALUES ('3', 'Marzo', '3', 'M')");
			st.executeUpdate("INSERT INTO COD_IVA (CI_FILTER, CI_CODICE, CI_DESCR, CI_PERC) VALUES ('01', '22', 'IVA 22%', 22)");
			// Causal FV names register 1 in CC_NREGIVA, which is the register being printed.
			st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_REG_AV, CC_NREGIVA, CC_TIPDOC) VALUES ('01', 'FV', 'Fattura di vendita', 'V', 1, 'F')");
			st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'C1', 'ROSSI SRL')");
			// a sale of 100 plus 22% VAT on 15 March
			st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE, PNT_NUMDOC, PNT_SERIEDOC, PNT_DATDOC, PNT_DATCOMP)"
					+ " VALUES ('01', '2026', 1, DATE('2026-03-15'), 'FV', '1', '', DATE('2026-03-15'), DATE('2026-03-15'))");
			st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_SOGGETTO, PNC_CODIVA, PNC_IMPON, PNC_IMPOSTA,"
					+ " PNC_IMPDAR, PNC_IMPAVE, PNC_ESCL_IVA) VALUES ('01', '2026', 1, DATE('2026-03-15'), 1, 'C1', '', 0, 0, 122, 0, 'N'),"
					+ " ('01', '2026', 1, DATE('2026-03-15'), 2, '', '22', 100, 22, 0, 22, 'N')");
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (main != null) {
			// main and the connection may be null if setUp stopped before setting them.
			SwingUtilities.invokeAndWait(() -> main.dispose());
		}
		if (conn != null) {
			conn.close();
		}
	}

	@Test
	void stampaDefinitivaNonStampataLasciaIlPeriodoNonDefinitivo() throws Exception {
		// apri returns the window as an Object; its private fields are reached through
		// RemoteTestMain.campo.
		Object w = main.apri("it.dao.atlantis.base.dialog.BaMkStpRegIva");
		assertNotNull(w, "the mask does not open");
		DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
		DaoEdit periodo = RemoteTestMain.campo(w, "txtPeriodo");
		DaoCombobox tipoReg = RemoteTestMain.campo(w, "cmbTipoReg");
		DaoCombobox numReg = RemoteTestMain.campo(w, "cmbNumReg");
		DaoCombobox tipo = RemoteTestMain.campo(w, "cmbTipo");
		// the user picks March, the sales register 1 and the final print
		SwingUtilities.invokeAndWait(() -> {
			// The period is set and its link run first, then the register type; the register
			// number and print type follow in a separate event, after whatever these changes
			// queued.
			periodo.setValue("3");
			periodo.executeLink(true);
			tipoReg.setValue("V");
		});
		SwingUtilities.invokeAndWait(() -> {
			numReg.setValue(Integer.valueOf(1));
			tipo.setValue("D");
		});
		// OK; the print dialog is closed without printing
		final boolean[] finito = new boolean[1];
		// Posted with invokeLater because the print dialog keeps this event running; the loop
		// below closes the dialog from this thread.
		SwingUtilities.invokeLater(() -> {
			try {
				mask.azione_salva();
			} finally {
				finito[0] = true;
			}
		});
		boolean chiuso = false;
		// Every 100 ms, for up to 300 rounds, any showing print dialog is disposed on the event
		// thread, and chiuso records that one appeared.
		for (int i = 0; i < 300 && !finito[0]; i++) {
			for (Window d : Window.getWindows()) {
				if (d instanceof DaoReportDialog && d.isShowing()) {
					chiuso = true;
					SwingUtilities.invokeLater(d::dispose);
				}
			}
			Thread.sleep(100);
		}
		// Both conditions must hold: the action returned and a print dialog was actually seen, so
		// a run that never reached printing does not pass.
		assertTrue(finito[0] && chiuso, "print dialog " + chiuso + ", messages " + main.messaggi);
		// The progressive row for year 2026, period 3 and register V 1 must exist after the run.
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT PV_DEFINITIVI FROM PROG_IVA_T WHERE PV_FILTER = '01' AND PV_ESERCIZIO = '2026'"
						+ " AND PV_PERIODO = '3' AND PV_TIPOREG = 'V' AND PV_NREGIVA = 1")) {
			assertTrue(rs.next(), String.valueOf(main.messaggi));
			assertEquals("N", rs.getString(1));
		}
	}
}
