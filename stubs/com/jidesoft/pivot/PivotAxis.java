// Part of the stand-in for JIDE's commercial pivot grid (com.jidesoft.pivot, not served by any registry): the lines of one axis.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lines of one pivot axis (rows or columns): one detail line per distinct combination of
 * the axis fields' values, in sorted order, a subtotal line after each group of a field that
 * asks for subtotals, and a grand total line at the end. A line with level L stands for the
 * source rows whose first L key values equal the line's keys.
 */
final class PivotAxis {
	static final int DETAIL = 0;
	static final int SUBTOTAL = 1;
	static final int GRAND_TOTAL = 2;

	static final class Line {
		final int kind;
		final int level;
		/** One value per axis field; null from index level on. */
		final Object[] keys;

		Line(int kind, int level, Object[] keys) {
			this.kind = kind;
			this.level = level;
			this.keys = keys;
		}
	}

	final PivotField[] fields;
	final List<Line> lines = new ArrayList<Line>();
	/** For each level, the line of each key prefix of that length. */
	private final List<Map<List<Object>, Integer>> p_lineOf = new ArrayList<Map<List<Object>, Integer>>();

	/**
	 * @param rowAxis      true for the row axis (subtotals by subtotalTypeForRow), false for the
	 *                     column axis (subtotalTypeForColumn)
	 * @param tuples       the distinct key combinations found in the data
	 */
	PivotAxis(PivotField[] axisFields, boolean rowAxis, boolean grandTotal, boolean hideRedundantSubtotal, Collection<Object[]> tuples) {
		fields = axisFields;
		int n = fields.length;
		for (int l = 0; l <= n; l++)
			p_lineOf.add(new HashMap<List<Object>, Integer>());
		if (n == 0) {
			addLine(DETAIL, 0, new Object[0]);
			return;
		}
		boolean[] subtotal = new boolean[n];
		for (int i = 0; i < n - 1; i++)
			subtotal[i] = (rowAxis ? fields[i].getSubtotalTypeForRow() : fields[i].getSubtotalTypeForColumn()) != 0;

		List<Object[]> sorted = new ArrayList<Object[]>(tuples);
		sorted.sort(new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				for (int i = 0; i < fields.length; i++) {
					int c = compareValues(a[i], b[i]);
					if (c != 0) return fields[i].isAscending() ? c : -c;
				}
				return 0;
			}
		});

		// childCount[i]: distinct values of field i+1 met so far in the open group of field i.
		int[] childCount = new int[n];
		Object[] previous = null;
		for (Object[] tuple : sorted) {
			if (previous != null) {
				int d = firstDifference(previous, tuple);
				closeGroups(previous, d, subtotal, childCount, hideRedundantSubtotal);
				for (int i = 0; i < d; i++)
					if (d == i + 1) childCount[i]++;
				for (int i = d; i < n; i++)
					childCount[i] = 1;
			} else {
				Arrays.fill(childCount, 1);
			}
			addLine(DETAIL, n, tuple.clone());
			previous = tuple;
		}
		if (previous != null) closeGroups(previous, 0, subtotal, childCount, hideRedundantSubtotal);
		if (grandTotal) addLine(GRAND_TOTAL, 0, new Object[n]);
	}

	/**
	 * Lines the source row with these key values counts in: its detail line, the subtotal lines
	 * of its groups and the grand total.
	 */
	int[] lineIndices(Object[] tuple) {
		int[] found = new int[p_lineOf.size()];
		int count = 0;
		for (int level = 0; level < p_lineOf.size(); level++) {
			Map<List<Object>, Integer> map = p_lineOf.get(level);
			if (map.isEmpty()) continue;
			Integer line = map.get(Arrays.asList(Arrays.copyOf(tuple, level)));
			if (line != null) found[count++] = line.intValue();
		}
		return Arrays.copyOf(found, count);
	}

	private void closeGroups(Object[] tuple, int fromLevel, boolean[] subtotal, int[] childCount, boolean hideRedundant) {
		for (int i = fields.length - 2; i >= fromLevel; i--) {
			if (!subtotal[i]) continue;
			if (hideRedundant && childCount[i] == 1) continue;
			Object[] keys = new Object[fields.length];
			System.arraycopy(tuple, 0, keys, 0, i + 1);
			addLine(SUBTOTAL, i + 1, keys);
		}
	}

	private void addLine(int kind, int level, Object[] keys) {
		p_lineOf.get(level).put(Arrays.asList(Arrays.copyOf(keys, level)), Integer.valueOf(lines.size()));
		lines.add(new Line(kind, level, keys));
	}

	private static int firstDifference(Object[] a, Object[] b) {
		for (int i = 0; i < a.length; i++)
			if (compareValues(a[i], b[i]) != 0) return i;
		return a.length;
	}

	/**
	 * Nulls first; values of one comparable class by their order, numbers by value, anything
	 * else by its text.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object a, Object b) {
		if (a == b) return 0;
		if (a == null) return -1;
		if (b == null) return 1;
		if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass())
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
		return a.toString().compareTo(b.toString());
	}
}
