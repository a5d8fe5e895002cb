/*
 * Checks that two concurrent calls to getNewCodice, each in its own transaction on its own
 * connection, get different journal numbers. The main connection holds a repeatable-read lock on
 * the counter row while both workers start, then commits to let them proceed.
 */
package it.dao.atlantis.base.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.util.FrameTestDb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * Two stations take a journal plan number at the same time, each in its own transaction.
 */
class BaEnCntPrimanotaTest {

	@Test
	void dueStazioniPrendonoNumeriDiversi() throws Exception {
		try (Connection c = FrameTestDb.open("test-cntprimanota", "SYS_COUNTER"); Statement st = c.createStatement()) {
			st.executeUpdate("DELETE FROM SYS_COUNTER");
			// The counter starts at 0, so the two numbers expected are 1 and 2.
			st.executeUpdate("INSERT INTO SYS_COUNTER (CN_FILTER, CN_ID, CN_HIDDENSERIE, CN_SERIE, CN_COUNTER) VALUES ('01', 'CNT_PRI_NOTA_T', '', '', 0)");
			// a third station is reading the counter row, so both find it before either stores it
			c.setAutoCommit(false);
			// With autocommit off at repeatable read, the read lock taken by the SELECT is held
			// until commit, so neither worker can store its update before both are running.
			c.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
			st.executeQuery("SELECT CN_COUNTER FROM SYS_COUNTER").close();
			CompletableFuture<Integer> a = CompletableFuture.supplyAsync(BaEnCntPrimanotaTest::nuovoNumero);
			CompletableFuture<Integer> b = CompletableFuture.supplyAsync(BaEnCntPrimanotaTest::nuovoNumero);
			// Gives both workers a second to reach the counter row before the lock is released.
			Thread.sleep(1000);
			c.commit();
			// A duplicate number would collapse the TreeSet to one element and fail the
			// comparison.
			assertEquals(Set.of(1, 2), new TreeSet<>(List.of(a.get(), b.get())));
		}
	}

	/**
	 * Each call commits its own transaction; any failure is rethrown unchecked, so the future
	 * completes exceptionally and get() throws.
	 */
	private static Integer nuovoNumero() {
		try (Connection conn = DriverManager.getConnection("jdbc:derby:target/test-cntprimanota")) {
			conn.setAutoCommit(false);
			Integer n = BaEnCntPrimanota.getNewCodice(conn, "01");
			conn.commit();
			return n;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
