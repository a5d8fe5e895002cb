/*
 * Exercises DaoQuery on one embedded Derby connection shared by all tests, with T_QRY dropped and
 * recreated once per class. The tests use disjoint keys (A1, and P1 to P3), so their order does
 * not matter. They cover binding by [PAR:NAME] and by position, the row, list, map and count
 * readers, and failures that come back as -1, null or an empty list unless throwing is requested.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Parametri posizionali e [PAR:NOME], letture ed esecuzione di DaoQuery su Derby embedded.
 */
public class DaoQueryTest {

	private static Connection conn;

	@BeforeAll
	static void open() throws Exception {
		conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true");
		try (Statement st = conn.createStatement()) {
			try {
				// Fails when the table does not exist yet; the error is swallowed so the creation
				// below still runs.
				st.executeUpdate("DROP TABLE T_QRY");
			} catch (Exception e) {
				// tabella assente al primo avvio
			}
			st.executeUpdate("CREATE TABLE T_QRY (CODICE VARCHAR(10) NOT NULL PRIMARY KEY, DESCR VARCHAR(50), NUM INTEGER, DT DATE)");
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@Test
	void namedParametersAreBoundByName() {
		// The placeholder inside quotes stays literal text, as the read below shows by getting
		// back '[PAR:COD]'.
		DaoQuery ins = new DaoQuery(conn, "INSERT INTO T_QRY (CODICE, DESCR, NUM, DT) VALUES ([PAR:COD], '[PAR:COD]', [PAR:N], [PAR:DT])");
		ins.addParameter("COD", "A1", Types.VARCHAR);
		ins.addParameter("N", "7", Types.INTEGER);
		// Month 2 is March, since GregorianCalendar counts months from zero.
		ins.addParameter("DT", new GregorianCalendar(2024, 2, 15).getTime(), Types.DATE);
		// A name that does not occur in the text is accepted, and the insert still returns one
		// row.
		ins.addParameter("ASSENTE", "x", Types.VARCHAR);
		assertEquals(1, ins.executeCommand());

		// lo stesso nome piu' volte nel testo, parametro impostato dopo gli altri
		DaoQuery dq = new DaoQuery(conn, "SELECT DESCR, NUM FROM T_QRY WHERE CODICE = [PAR:COD] AND ([PAR:COD] = CODICE) AND NUM = [par:n]");
		// Names match regardless of case: [par:n] takes the value set as N, and cod fills both
		// [PAR:COD].
		dq.addParameter("N", Integer.valueOf(7), Types.INTEGER);
		dq.addParameter("cod", "A1", Types.VARCHAR);
		Object[] row = dq.getRow();
		assertEquals("[PAR:COD]", row[0]);
		assertEquals(Integer.valueOf(7), row[1]);

		// un [PAR:] mai impostato, senza valore posizionale al suo posto, vale NULL: nessuna riga
		dq = new DaoQuery(conn, "SELECT CODICE FROM T_QRY WHERE CODICE = [PAR:COD]");
		assertNull(dq.getRow());
	}

	@Test
	void positionalParametersAndReaders() {
		for (int z = 1; z <= 3; z++) {
			DaoQuery ins = new DaoQuery(conn, "INSERT INTO T_QRY (CODICE, DESCR, NUM) VALUES (?, ?, ?)");
			ins.addParameter(1, "P" + z);
			ins.addParameter(2, "Riga " + z);
			ins.addParameter(3, z);
			assertEquals(1, ins.executeCommand());
		}
		DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(*) FROM T_QRY WHERE CODICE LIKE ?");
		dq.addParameter(1, "P%");
		assertEquals(3L, dq.getCountFromQuery());

		dq = new DaoQuery(conn, "SELECT CODICE, DESCR, NUM FROM T_QRY WHERE CODICE LIKE ? ORDER BY CODICE");
		dq.addParameter(1, "P%");
		DaoList dl = dq.getDaoList();
		assertEquals(3, dl.size());
		// Row index 1 is the second row in CODICE order, P2.
		assertEquals("Riga 2", dl.getValue(1, "DESCR"));

		dq = new DaoQuery(conn, "SELECT * FROM T_QRY WHERE CODICE = ?");
		dq.addParameter(1, "P3");
		Hashtable<String, Object> ht = dq.getRowHasHashtable();
		assertEquals(Integer.valueOf(3), ht.get("NUM"));
		// Hashtable cannot hold null values, so for the NULL DT column get returns null.
		assertNull(ht.get("DT"));

		dq = new DaoQuery(conn, "UPDATE T_QRY SET NUM = NUM + 10 WHERE CODICE LIKE ?");
		dq.addParameter(1, "P%");
		dq.executeUpdate();
		// Each of the three P rows was updated once.
		assertEquals(3, dq.getAffectedRecords());
	}

	@Test
	void errorsReturnMinusOneOrThrowOnRequest() {
		DaoQuery dq = new DaoQuery(conn, "INSERT INTO TABELLA_INESISTENTE (X) VALUES (1)");
		assertEquals(-1, dq.executeCommand());
		// The same failing statement, with the flag set, throws instead of returning -1.
		assertThrows(RuntimeException.class, () -> dq.executeCommand(true));
		assertNull(new DaoQuery(conn, "SELECT * FROM TABELLA_INESISTENTE").getRow());
		assertEquals(0, new DaoQuery(conn, "SELECT * FROM TABELLA_INESISTENTE").getDaoList().size());
	}
}
