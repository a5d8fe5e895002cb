// Part of the stand-in for JIDE's commercial pivot grid (com.jidesoft.pivot, not served by any registry): the summary of one data cell.
package com.jidesoft.pivot;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Accumulates the values of one data field for one pivot cell: sum (type 0 and any unknown
 * type), count (1), maximum (2), minimum (3), mean (4). Null values are skipped.
 */
final class PivotSummary {
	static final int SUM = 0;
	static final int COUNT = 1;
	static final int MAX = 2;
	static final int MIN = 3;
	static final int MEAN = 4;

	private final int p_type;
	private BigDecimal p_sum;
	private int p_count;
	private int p_numbers;
	private Object p_extreme;

	PivotSummary(int type) {
		p_type = type;
	}

	void add(Object value) {
		if (value == null) return;
		p_count++;
		if (p_type == MAX || p_type == MIN) {
			if (p_extreme == null) {
				p_extreme = value;
			} else {
				int c = PivotAxis.compareValues(value, p_extreme);
				if ((p_type == MAX && c > 0) || (p_type == MIN && c < 0)) p_extreme = value;
			}
			return;
		}
		if (value instanceof Number) {
			BigDecimal v = toBigDecimal((Number) value);
			if (v == null) return;
			p_sum = p_sum == null ? v : p_sum.add(v);
			p_numbers++;
		}
	}

	Object getResult() {
		switch (p_type) {
			case COUNT:
				return Integer.valueOf(p_count);
			case MAX:
			case MIN:
				return p_extreme;
			case MEAN:
				return p_numbers == 0 ? null : Double.valueOf(p_sum.doubleValue() / p_numbers);
			default:
				return p_sum == null ? null : Double.valueOf(p_sum.doubleValue());
		}
	}

	private static BigDecimal toBigDecimal(Number n) {
		if (n instanceof BigDecimal) return (BigDecimal) n;
		if (n instanceof BigInteger) return new BigDecimal((BigInteger) n);
		if (n instanceof Double || n instanceof Float) {
			double d = n.doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) return null;
			return BigDecimal.valueOf(d);
		}
		return BigDecimal.valueOf(n.longValue());
	}
}
