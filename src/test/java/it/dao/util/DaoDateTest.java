/*
 * Tests DaoDate helpers. Months are 0-based as in Calendar, so buildDate(2024, 1, 29) is 29
 * February 2024. The cases cover arithmetic, lists of days and months, comparisons where a true
 * flag ignores the time of day, and parsing of Italian and ISO strings.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Aritmetica e confronti di date (mesi da 0, flag "solo data" dei confronti). */
class DaoDateTest {

	/**
	 * Builds a date at the given hour and minute by setting those fields on the result of
	 * buildDate.
	 */
	private static Date at(int y, int m, int d, int h, int min) {
		return DaoDate.setDateField(DaoDate.setDateField(DaoDate.buildDate(y, m, d), Calendar.HOUR_OF_DAY, h), Calendar.MINUTE, min);
	}

	@Test
	void arithmetic() {
		Date gen31 = DaoDate.buildDate(2024, 0, 31);
		// 31 January plus one month falls on the last day of February, which is 29 in 2024.
		assertEquals(DaoDate.buildDate(2024, 1, 29), DaoDate.addMonths(gen31, 1));
		assertEquals(DaoDate.buildDate(2023, 11, 31), DaoDate.addDays(DaoDate.buildDate(2024, 0, 1), -1));
		assertEquals(DaoDate.buildDate(2024, 1, 29), DaoDate.getMonthLastDate(DaoDate.buildDate(2024, 1, 10)));
		assertEquals(DaoDate.buildDate(2024, 1, 1), DaoDate.getMonthFirstDate(at(2024, 1, 10, 15, 30)));
		// 23:00 to 01:00 the next day counts as 1, because calendar days are counted and not
		// 24-hour spans.
		assertEquals(1, DaoDate.getDayDifference(at(2024, 2, 1, 23, 0), at(2024, 2, 2, 1, 0)));
		// The result is negative when the second date comes first.
		assertEquals(-3, DaoDate.getDayDifference(DaoDate.buildDate(2024, 2, 4), DaoDate.buildDate(2024, 2, 1)));
		// December 2023 to January 2025 gives 13, counted by month number with the days ignored.
		assertEquals(13, DaoDate.getMonthDifference(DaoDate.buildDate(2023, 11, 31), DaoDate.buildDate(2025, 0, 1)));
		assertEquals(11, DaoDate.getMonth(DaoDate.buildDate(2023, 11, 31)));
	}

	@Test
	void daysBetweenExcludeTheEnd() {
		// 30 January to 2 February gives 30 January, 31 January and 1 February. The end date
		// itself is not included.
		List<Date> giorni = DaoDate.getDaysBetweenDates(DaoDate.buildDate(2024, 0, 30), DaoDate.buildDate(2024, 1, 2));
		assertEquals(3, giorni.size());
		assertEquals(DaoDate.buildDate(2024, 1, 1), giorni.get(2));
		// 15 January to 15 March gives two months.
		assertEquals(2, DaoDate.getMonthsBetweenDates(DaoDate.buildDate(2024, 0, 15), DaoDate.buildDate(2024, 2, 15)).size());
	}

	@Test
	void comparisonsWithDateOnlyFlag() {
		Date mattina = at(2024, 4, 10, 8, 0);
		Date sera = at(2024, 4, 10, 20, 0);
		// With the flag true, 08:00 and 20:00 on the same day are not before each other.
		assertFalse(DaoDate.before(mattina, sera, true));
		assertTrue(DaoDate.before(mattina, sera, false));
		assertFalse(DaoDate.after(sera, mattina, true));
		assertTrue(DaoDate.after(at(2024, 4, 11, 0, 0), sera, true));
		// estremi inclusi
		assertTrue(DaoDate.between(sera, DaoDate.buildDate(2024, 4, 1), DaoDate.buildDate(2024, 4, 10), true));
		// With the flag false, 20:00 is later than the end bound at midnight, so the date falls
		// outside.
		assertFalse(DaoDate.between(sera, DaoDate.buildDate(2024, 4, 1), DaoDate.buildDate(2024, 4, 10), false));
		assertTrue(DaoDate.equals(mattina, sera, true));
		assertFalse(DaoDate.equals(mattina, sera, false));
		// Two nulls count as equal, while after with a null throws IllegalArgumentException.
		assertTrue(DaoDate.equals(null, null, true));
		assertThrows(IllegalArgumentException.class, () -> DaoDate.after(null, sera, true));
	}

	@Test
	void parsing() {
		assertEquals(DaoDate.buildDate(2024, 2, 5), DaoDate.getDate("05/03/2024"));
		assertEquals(DaoDate.buildDate(2024, 2, 5), DaoDate.getDateFromISO("2024-03-05T10:00:00"));
		// 30 February is not rolled over into March; the result is null.
		assertNull(DaoDate.getDateFromISO("2024-02-30"));
		assertTrue(DaoDate.isItalianDate("5/3/2024"));
		assertFalse(DaoDate.isIsoDate("05/03/2024"));
		// Round trip through the millisecond value and ISO formatting.
		assertEquals("2024-03-05", DaoDate.getIsoDate(DaoDate.getDate(DaoDate.buildDate(2024, 2, 5).getTime())));
	}
}
