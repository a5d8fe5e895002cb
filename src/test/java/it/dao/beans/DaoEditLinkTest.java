/*
 * Tests the link decoding of DaoEdit against a Derby database that holds a SYS_SEARCH row and a
 * small catalogue table. The edit takes its decoding query from the row whose IDRICERCA equals its
 * link query id. Before the query runs, the listener adds the TIPO parameter, and the two result
 * columns then fill a label and a date edit in order. The test covers a code that is found, a
 * repeated value that skips the query unless forced, a code that the TIPO filter excludes, an
 * empty value and a numeric zero.
 */
package it.dao.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DaoEdit collegato ad un'altra tabella: la query di decodifica e' la riga SYS_SEARCH del suo id.
 */
public class DaoEditLinkTest {

	private static Connection conn;

	@BeforeAll
	static void db() throws SQLException {
		// Sends Derby's error log into target instead of the working directory.
		System.setProperty("derby.stream.error.file", "target/derby-edits.log");
		conn = DriverManager.getConnection("jdbc:derby:target/test-edits;create=true");
		try (Statement st = conn.createStatement()) {
			for (String t : new String[] { "SYS_SEARCH", "CAT_TEST" }) {
				try {
					st.executeUpdate("DROP TABLE " + t);
				} catch (SQLException e) {
					// non c'era
				}
			}
			// le sole colonne di SYS_SEARCH lette dalla decodifica
			st.executeUpdate("CREATE TABLE SYS_SEARCH (IDRICERCA VARCHAR(50), NUMRICERCA INTEGER, SQLSEARCH VARCHAR(2000))");
			st.executeUpdate("CREATE TABLE CAT_TEST (CODICE VARCHAR(5), TIPO VARCHAR(1), DESCR VARCHAR(30), DATA DATE)");
			st.executeUpdate("INSERT INTO CAT_TEST VALUES ('A1', 'X', 'Prima', '2021-03-05'), ('A2', 'Y', 'Seconda', NULL)");
			// The query takes SYS_SELF from the edit's own value and TIPO from the parameter the
			// listener adds; its DESCR and DATA columns go to the two link components in order.
			st.executeUpdate("INSERT INTO SYS_SEARCH VALUES ('CAT_DEC', 1, "
					+ "'SELECT DESCR, DATA FROM CAT_TEST WHERE CODICE = [PAR:SYS_SELF] AND TIPO = [PAR:TIPO]')");
		}
	}

	@AfterAll
	static void close() throws SQLException {
		conn.close();
	}

	@Test
	void decodificaRiempieIComponentiCollegati() {
		DaoEdit cod = new DaoEdit();
		cod.setConnection(conn);
		cod.setLinkQueryId("CAT_DEC");
		DaoLabel descr = new DaoLabel();
		DaoEdit data = new DaoEdit();
		data.setDataType("DATE");
		cod.setLinkComponent(new Component[] { descr, data });
		// runs[0] counts before-link events and runs[1] counts after-link events.
		final int[] runs = new int[2];
		cod.addDaoListener(new DaoEditEventListener() {
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
				runs[0]++;
				evt.getDaoQuery().addParameter("TIPO", "X", Types.VARCHAR);
			}

			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
				runs[1]++;
			}
		});

		cod.setValue("A1");
		assertTrue(cod.executeLink());
		assertEquals("Prima", descr.getText());
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are zero-based, so month 2 is March, matching the stored 2021-03-05 at
		// midnight.
		c.set(2021, 2, 5);
		assertEquals(c.getTime(), data.getValue());

		// stesso valore: la decodifica non si ripete, se non forzata
		cod.executeLink();
		// The repeated call with the same value A1 fired no event, so the count stays 1; the
		// forced call runs the query again and fires both events.
		assertEquals(1, runs[0]);
		cod.executeLink(true);
		assertEquals(2, runs[0]);
		assertEquals(2, runs[1]);

		// codice che la query (filtrata dal parametro dell'evento) non trova
		cod.setValue("A2");
		// A2 has TIPO Y, so with TIPO bound to X the query finds no row: the link fails and both
		// components are cleared.
		assertFalse(cod.executeLink());
		assertEquals("", descr.getText());
		assertNull(data.getValue());

		// campo vuoto: collegamento valido, componenti vuoti
		cod.setValue("");
		// An empty value counts as a valid link.
		assertTrue(cod.executeLink());

		// codice numerico 0, come i documenti scritti dal programma lo lasciano (nessuna commessa): vuoto
		DaoEdit commessa = new DaoEdit();
		commessa.setConnection(conn);
		commessa.setDataType("NUMERIC_INTEGER");
		commessa.setLinkQueryId("CAT_DEC");
		commessa.setValue(0);
		// In a NUMERIC_INTEGER field 0 counts as empty, so the link succeeds even though no
		// listener supplies TIPO.
		assertTrue(commessa.executeLink());
	}
}
