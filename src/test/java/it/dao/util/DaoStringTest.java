/*
 * Pins down, by example, the text helpers of DaoString and the number reading of DaoNumeric. Each
 * assertion passes one input to a static helper and checks the exact result, so the cases also
 * serve as a specification of padding, trimming, regex replacement and number parsing.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Riempimento, tagli e lettura di testi e numeri come li usano esportazioni e importazioni. */
class DaoStringTest {

	@Test
	void padding() {
		assertEquals("0000042", DaoString.padl("42", 7, '0'));
		assertEquals("AB   ", DaoString.padr("AB", 5, ' '));
		// A text longer than the width is cut to its first characters by both padr and padl, so
		// "ABCDEF" at width 3 gives "ABC" either way, not the last three for padl.
		assertEquals("ABC", DaoString.padr("ABCDEF", 3, ' '));
		assertEquals("ABC", DaoString.padl("ABCDEF", 3, ' '));
		// A null text is padded as if it were empty, giving three fill characters.
		assertEquals("   ", DaoString.padl(null, 3, ' '));
	}

	@Test
	void trimAndReplace() {
		// With the third argument true every leading "0" goes, while the two-argument form below
		// strips just one, turning "0001234,56" into "001234,56".
		assertEquals("1234,56", DaoString.lTrim("0001234,56", "0", true));
		assertEquals("001234,56", DaoString.lTrim("0001234,56", "0"));
		assertEquals("http://x/", DaoString.rTrim("http://x//", "/"));
		// Group 1 of the pattern marks the text to replace; the second placeholder is swapped with
		// plain String.replace.
		assertEquals("C:/2024/03/x", DaoString.replaceGroup("C:/[PAR:ANNO]/[PAR:MESE]/x", ".*(\\[PAR\\:ANNO\\]).*", 1, "2024")
				.replace("[PAR:MESE]", "03"));
		// The pattern's group matches once, yet both "[X]" are replaced, giving "a-1-b-1".
		assertEquals("a-1-b-1", DaoString.replaceGroup("a-[X]-b-[X]", ".*(\\[X\\]).*", 1, "1"));
		// The result is group 1; the lazy prefix stops before the first digit, so "prezzo 123"
		// yields "123", and a text with no match yields null.
		assertEquals("123", DaoString.extractByRegex("prezzo 123", ".*?(\\d.*)"));
		assertNull(DaoString.extractByRegex("nessuno", "(\\d+)"));
		assertEquals("0541123456", DaoString.subtractEachChar("0541 123 456", " "));
		assertEquals("citta-di-san-marino", DaoString.makeSlug("Città di San Marino!"));
	}

	@Test
	void decodeHexLeavesTheTextAsItIs() {
		assertEquals("4e4f4c4f", DaoString.decodeHex("4e4f4c4f"));
	}

	@Test
	void numbersFromItalianOrPlainText() {
		// Comma decimals with dot thousands and dot decimals with comma thousands both read as
		// 1234.56, and surrounding blanks are ignored.
		assertEquals(1234.56, DaoNumeric.toDouble("1.234,56"));
		assertEquals(1234.56, DaoNumeric.toDouble("1234.56"));
		assertEquals(1234.56, DaoNumeric.toDouble(" 1,234.56 "));
		assertEquals(0.0, DaoNumeric.toDouble(""));
		assertEquals(0.0, DaoNumeric.toDouble((Object) null));
		assertNull(DaoNumeric.parseDouble("abc"));
		// The fraction is dropped, not rounded: "12,9" gives 12.
		assertEquals(12, DaoNumeric.toInteger("12,9"));
		// tipo: 0 Integer, 1 Long, 2 Double, 3 BigDecimal
		assertEquals(Integer.valueOf(0), DaoNumeric.getNotNullNumber(null, 0));
		// The number type follows the second argument, so 7.0 becomes Long 7 and the text "2,5"
		// becomes Double 2.5.
		assertEquals(Long.valueOf(7), DaoNumeric.getNotNullNumber(7.0, 1));
		assertEquals(Double.valueOf(2.5), DaoNumeric.getNotNullNumber("2,5", 2));
		assertEquals(new BigDecimal("3"), DaoNumeric.getNotNullNumber(3, 3));
	}
}
