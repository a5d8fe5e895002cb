/*
 * Compares table rows, held as Object[] or List, by the value at one column. Any other object is
 * compared as itself.
 */
package it.dao.table;

import java.util.Comparator;

/**
 * Ordina righe Object[] sul valore di una colonna; i null vanno in fondo, le stringhe
 * si confrontano senza distinguere maiuscole.
 */
public class DaoColumnSorter implements Comparator<Object> {

	private final int p_column;
	private final boolean p_ascending;

	public DaoColumnSorter(int column, boolean ascending) {
		p_column = column;
		p_ascending = ascending;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object a, Object b) {
		Object va = cell(a), vb = cell(b);
		if (va == null || vb == null) {
			// This returns before the direction is applied, so null cells sort last in both
			// directions.
			return va == vb ? 0 : (va == null ? 1 : -1);
		}
		int r;
		if (va instanceof String && vb instanceof String) {
			r = ((String) va).compareToIgnoreCase((String) vb);
		}
		else if (va instanceof Number && vb instanceof Number) {
			// Mixed number types compare by double value: Integer 3 against BigDecimal 2.5 gives
			// 1.
			r = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
		}
		else if (va instanceof Comparable && va.getClass().isInstance(vb)) {
			r = ((Comparable) va).compareTo(vb);
		}
		else {
			r = va.toString().compareToIgnoreCase(vb.toString());
		}
		return p_ascending ? r : -r;
	}

	private Object cell(Object row) {
		if (row instanceof Object[]) {
			Object[] r = (Object[]) row;
			// A row shorter than the column gives null, so it sorts last.
			return p_column < r.length ? r[p_column] : null;
		}
		if (row instanceof java.util.List) {
			java.util.List<?> r = (java.util.List<?>) row;
			return p_column < r.size() ? r.get(p_column) : null;
		}
		return row;
	}
}
