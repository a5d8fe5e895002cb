/*
 * Tests DaoMath rounding, VAT removal, percentages, cascading discounts and truncation. The cases
 * check half-up rounding on the decimal value, the correction flag for floating-point noise, null
 * handled as 0.0, and truncation towards zero.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Arrotondamenti, percentuali, scorporo e sconti in cascata su cui poggiano i calcoli dei documenti. */
class DaoMathTest {

	@Test
	void roundIsHalfUpOnTheDecimalValue() {
		// Half-up on the written decimal value: 2.005 becomes 2.01, and the negative value is
		// symmetric at -2.01.
		assertEquals(2.01, DaoMath.round(2.005, 2));
		assertEquals(-2.01, DaoMath.round(-2.005, 2));
		assertEquals(1.0, DaoMath.round(0.995, 2));
		assertEquals(new BigDecimal("12.35"), DaoMath.round(new BigDecimal("12.345"), 2));
		// A null Double rounds to 0.0.
		assertEquals(0.0, DaoMath.round((Double) null, 2));
	}

	@Test
	void roundWithCorrectionRemovesFloatingPointNoise() {
		// 2.00499999999 nasce da un calcolo che vale 2,005: corretto va a 2,01, non a 2,00
		assertEquals(2.0, DaoMath.round(2.00499999999, 2));
		assertEquals(2.01, DaoMath.round(2.00499999999, 2, true));
	}

	@Test
	void vatAndDiscounts() {
		// Removing 22% VAT from 122 leaves 100.
		assertEquals(100.0, DaoMath.scorpora(122, 22, 2));
		assertEquals(new BigDecimal("100.00"), DaoMath.scorpora(new BigDecimal("122"), new BigDecimal("22"), 2));
		assertEquals(new BigDecimal("122.00"), DaoMath.percentage(new BigDecimal("100"), new BigDecimal("122"), 2));
		// 10 × 33.333 / 100 = 3.3333, which rounds to 3.33.
		assertEquals(3.33, DaoMath.percentage(10, 33.333, 2));
		// The discounts apply in cascade: 100 less 10% is 90, and 90 less 5% is 85.5.
		assertEquals(85.5, DaoMath.discount(100, new double[] { 10, 5 }, 2));
		assertEquals(3, DaoMath.truncate(3.99));
		// Truncation goes towards zero for negatives too.
		assertEquals(-3, DaoMath.truncate(-3.99));
	}
}
