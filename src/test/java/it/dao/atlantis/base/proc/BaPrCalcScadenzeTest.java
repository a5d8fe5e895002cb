package it.dao.atlantis.base.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.util.FrameTestDb;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Due dates of a payment in 30 days, on an embedded Derby database in target/test-scadenze with
 * the payment tables of the program's schema.
 */
class BaPrCalcScadenzeTest {

	/** Due in July with July and August excluded and no fixed day: the end of September. */
	@Test
	void dueDateLeavesTwoConsecutiveExcludedMonths() throws Exception {
		try (Connection conn = FrameTestDb.open("test-scadenze", "PAGAMENTI_T", "PAGAMENTI_C", "PAGAMENTI_SPESE")) {
			try (Statement st = conn.createStatement()) {
				// Detail rows go before their header rows.
				st.executeUpdate("DELETE FROM PAGAMENTI_C");
				st.executeUpdate("DELETE FROM PAGAMENTI_T");
				st.executeUpdate("INSERT INTO PAGAMENTI_T (PG_FILTER, PG_CODICE, PG_DESCR) VALUES ('01', 'RD30', 'Rimessa diretta 30 gg')");
				// One line carrying 100% of the total: the 30-day payment of the class comment.
				st.executeUpdate("INSERT INTO PAGAMENTI_C (PGC_FILTER, PGC_CODICE, PGC_RIGA, PGC_NPERIODI, PGC_TIPOPER, PGC_BASEPER, PGC_FINEMESE,"
						+ " PGC_GGFISSO, PGC_BASECALC, PGC_PERCSCAD) VALUES ('01', 'RD30', 1, 30, 'G', 'I', 'N', 0, 'T', 100)");
			}
			BaPrCalcScadenze calc = new BaPrCalcScadenze(conn, "01");
			// GregorianCalendar months are zero-based, so 5 is June: invoice of 10 June 2026. Plus
			// 30 days gives 10 July, which falls in the excluded months.
			Date fattura = new GregorianCalendar(2026, 5, 10).getTime();
			assertTrue(calc.calcola(1, 1, 1, "RD30", fattura, 1000, 820, 180, 0, 2, 7, 8, 0));
			assertEquals(1, calc.getScadenze().size());
			GregorianCalendar scad = new GregorianCalendar();
			scad.setTime((Date) calc.getScadenze().getValue(0, "DATA"));
			// %tF formats as yyyy-MM-dd.
			assertEquals("2026-09-30", String.format("%tF", scad));
		}
	}
}
