/*
 * Tests DaoQueryDML and the transaction helpers on one shared Derby connection, with T_DML emptied
 * before each test. The helper val reads D_VAL back for a key, and upsert builds a keyed statement
 * that each test runs as an update, insert or delete. Nested DaoSafeTransaction objects on the
 * same connection are checked so that rolling back the inner one drops only its own rows.
 */
package it.dao.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DaoQueryDML (aggiornamento, inserimento se manca, cancellazione) e transazioni.
 */
public class DaoTransactionTest {

	private static Connection conn;

	@BeforeAll
	static void open() throws Exception {
		conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true");
		try (Statement st = conn.createStatement()) {
			try {
				st.executeUpdate("DROP TABLE T_DML");
			} catch (Exception e) {
				// tabella assente al primo avvio
			}
			st.executeUpdate("CREATE TABLE T_DML (D_ID VARCHAR(10) NOT NULL PRIMARY KEY, D_VAL INTEGER)");
		}
	}

	@BeforeEach
	void empty() {
		new DaoQuery(conn, "DELETE FROM T_DML").executeCommand();
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	private static long val(String id) {
		DaoQuery dq = new DaoQuery(conn, "SELECT D_VAL FROM T_DML WHERE D_ID = ?");
		dq.addParameter(1, id);
		Object[] row = dq.getRow();
		// -1 marks a missing row, so values stored by the tests must stay non-negative.
		return row == null ? -1 : ((Number) row[0]).longValue();
	}

	private static DaoQueryDML upsert(String id, int v) {
		DaoQueryDML dml = new DaoQueryDML(conn, "T_DML");
		dml.addKey(new KeyValue("D_ID", Types.VARCHAR, id));
		dml.addField(new FieldValue("D_VAL", Types.INTEGER, v));
		return dml;
	}

	@Test
	void updateInsertsWhenAskedAndDeleteRemoves() {
		// Without the flag, an update of a missing key reports success but writes nothing.
		assertTrue(upsert("A", 1).executeUpdate());
		assertEquals(-1, val("A"));
		// With the flag, the missing row is inserted; the next call updates it in place.
		assertTrue(upsert("A", 1).executeUpdate(true));
		assertEquals(1, val("A"));
		assertTrue(upsert("A", 2).executeUpdate(true));
		assertEquals(2, val("A"));

		DaoQueryDML del = new DaoQueryDML(conn, "T_DML");
		del.addKey(new KeyValue("D_ID", Types.VARCHAR, "A"));
		assertTrue(del.executeDelete());
		assertEquals(1, del.getAffectedRecords());
		assertEquals(-1, val("A"));
	}

	@Test
	void rollbackUndoesAndNestedTransactionUsesSavepoint() {
		DaoSafeTransaction tr = new DaoSafeTransaction(conn);
		assertTrue(tr.beginTransaction());
		upsert("B", 1).executeInsert();
		assertTrue(tr.rollback());
		assertEquals(-1, val("B"));

		DaoSafeTransaction outer = new DaoSafeTransaction(conn);
		assertTrue(outer.beginTransaction());
		upsert("C", 1).executeInsert();
		// Opened while outer is still active on the same connection; its rollback undoes D but
		// leaves C for the outer commit.
		DaoSafeTransaction inner = new DaoSafeTransaction(conn);
		assertTrue(inner.beginTransaction());
		upsert("D", 1).executeInsert();
		assertTrue(inner.rollback());
		assertTrue(outer.commit());
		assertEquals(1, val("C"));
		assertEquals(-1, val("D"));

		// The static helpers work on the connection directly; autocommit is turned back on so
		// later statements are not held in an open transaction.
		assertTrue(DaoTransaction.setAutocommitOff(conn));
		upsert("E", 5).executeInsert();
		assertTrue(DaoTransaction.rollback(conn));
		assertTrue(DaoTransaction.setAutocommitOn(conn));
		assertEquals(-1, val("E"));
	}

	@Test
	void failedInsertReportsOrThrows() {
		assertTrue(upsert("F", 1).executeInsert());
		// The second insert hits the primary key already holding F and reports false.
		assertEquals(false, upsert("F", 1).executeInsert());
		org.junit.jupiter.api.Assertions.assertThrows(RuntimeException.class, () -> upsert("F", 1).executeInsert(true));
	}
}
