/*
 * Generates the accrual plan through its dialog on an embedded database seeded with two fiscal
 * years, one cost account and one journal row whose competence period crosses the year end, then
 * reads the generated row back with JDBC. The dialog is driven by setting the following year and
 * clicking OK on the event thread. The finally block disposes the application and closes the
 * connection whatever the outcome.
 */
package it.dao.atlantis.base.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Accruals generated as the user does it: a cost registered in 2025 with competence from
 * 1 December 2024 to 31 January 2025, the plan generated for 2024; its row splits the 62 days into
 * 31 in 2024 and 31 in 2025.
 */
class BaMkAssestamentoGeneraTest {

	@Test
	void rateoPassivoGiorniNeiDueEsercizi() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-assestamento", "ESERCIZI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "REG_RETTIFICA_T",
				"REG_RETTIFICA_C");
		Connection conn = main.getConnection();
		try {
			BaUtCreaView viste = new BaUtCreaView();
			viste.setConnection(conn);
			// The views are created on this connection before any data is written; the test stops
			// if start reports failure.
			assertTrue(viste.start());
			try (Statement st = conn.createStatement()) {
				// Tables emptied so the single row read below can only be the one this run
				// generates.
				for (String t : new String[] { "ESERCIZI", "PDC", "CAU_CONT", "PRI_NOTA_T", "PRI_NOTA_C", "REG_RETTIFICA_T", "REG_RETTIFICA_C" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_NOME, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES"
						+ " ('01', '2024', 'Esercizio 2024', DATE('2024-01-01'), DATE('2024-12-31'), 1),"
						+ " ('01', '2025', 'Esercizio 2025', DATE('2025-01-01'), DATE('2025-12-31'), 1)");
				st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_DESCR, PC_TIPO, PC_SEZIONE) VALUES ('01', '6.1', 'Utenze', '', 'C')");
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR, CC_TIPDOC, CC_REG_AV) VALUES ('01', 'PG', 'Pagamento', '', '')");
				st.executeUpdate("INSERT INTO PRI_NOTA_T (PNT_FILTER, PNT_ESERCIZIO, PNT_NUMREG, PNT_DATREG, PNT_CAUSALE)"
						+ " VALUES ('01', '2025', 3, DATE('2025-02-10'), 'PG')");
				// Debit 620 over a competence of 62 days, 31 in each fiscal year: 10 a day, so 310
				// falls on each side.
				st.executeUpdate("INSERT INTO PRI_NOTA_C (PNC_FILTER, PNC_ESERCIZIO, PNC_NUMREG, PNC_DATREG, PNC_RIGA, PNC_CONTO, PNC_IMPDAR, PNC_IMPAVE,"
						+ " PNC_DTCEINI, PNC_DTCEFIN) VALUES ('01', '2025', 3, DATE('2025-02-10'), 1, '6.1', 620, 0, DATE('2024-12-01'), DATE('2025-01-31'))");
			}
			Object w = main.apri("it.dao.atlantis.base.dialog.BaMkAssestamentoGenera");
			DaoMask mask = RemoteTestMain.campo(w, "daoMask1");
			DaoEdit esercSucc = RemoteTestMain.campo(w, "txtEsercSucc");
			SwingUtilities.invokeAndWait(() -> {
				// The following year is set and its link followed before OK is pressed.
				esercSucc.setValue("2025");
				esercSucc.executeLink(true);
			});
			// The query below runs only after this event-thread click has returned.
			SwingUtilities.invokeAndWait(() -> mask.getOkButton().doClick());
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT RRC_GG, RRC_GG_ESERC, RRC_GG_ALTRO, RRC_IMP_COMP, RRC_IMP_ALTRO FROM REG_RETTIFICA_C")) {
				// With no row, the failure shows the application's messages.
				assertTrue(rs.next(), "messages: " + main.messaggi);
				// Expected: 62 days in all, 31 in the plan's year and 31 in the other, and 310 of
				// the 620 on each side.
				assertEquals("62 31 31 310.0 310.0",
						rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getDouble(4) + " " + rs.getDouble(5));
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
