// Stand-in for JIDE's commercial com.jidesoft.pivot.HeaderTableModel (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import javax.swing.table.AbstractTableModel;

import com.jidesoft.converter.ObjectConverterManager;

/**
 * The labels of one pivot axis as a table. Row header: one row per data row, one column per
 * row field. Column header: one column per data column, one row per column field, plus a row
 * with the data field titles when there are several data fields (or no column field). A key
 * label is shown only where its group starts; subtotal lines read "value Totale" (or "Totale"
 * as a child), the grand total line "Totale generale". The index given to getKeyValuesAt and
 * the is... methods is a data table row (row header) or data table column (column header).
 */
public class HeaderTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	static final String TOTAL = "Totale";
	static final String GRAND_TOTAL = "Totale generale";

	private final PivotDataModel p_model;
	private final boolean p_rowHeader;

	HeaderTableModel(PivotDataModel model, boolean rowHeader) {
		p_model = model;
		p_rowHeader = rowHeader;
	}

	/**
	 * The key values of the line at index, one per axis field; a subtotal line has nulls after
	 * its grouped fields, the grand total only nulls.
	 */
	public Object[] getKeyValuesAt(int index) {
		return line(index).keys.clone();
	}

	public boolean isGrandTotalRowOrColumn(int index) {
		return line(index).kind == PivotAxis.GRAND_TOTAL;
	}

	public boolean isSubtotalRowOrColumn(int index) {
		return line(index).kind == PivotAxis.SUBTOTAL;
	}

	@Override
	public int getRowCount() {
		PivotAxis axis = axis();
		if (axis == null) return 0;
		if (p_rowHeader) return axis.lines.size();
		int dataFields = p_model.getCalculatedDataFields().length;
		return axis.fields.length + (dataFields >= 2 || axis.fields.length == 0 ? 1 : 0);
	}

	@Override
	public int getColumnCount() {
		PivotAxis axis = axis();
		if (axis == null) return 0;
		if (p_rowHeader) return Math.max(1, axis.fields.length);
		return axis.lines.size() * p_model.getDataColumnsPerLine();
	}

	/**
	 * Row header: the title of the row field shown in the column; column header: empty.
	 */
	@Override
	public String getColumnName(int column) {
		PivotAxis axis = axis();
		if (p_rowHeader && axis != null && column < axis.fields.length) return axis.fields[column].getTitle();
		return "";
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (p_rowHeader) return label(rowIndex, columnIndex);
		PivotAxis axis = axis();
		int perLine = p_model.getDataColumnsPerLine();
		if (rowIndex < axis.fields.length) {
			// the key is written once per column line, over its first data column
			if (columnIndex % perLine != 0) return "";
			return label(columnIndex / perLine, rowIndex);
		}
		PivotField[] dataFields = p_model.getCalculatedDataFields();
		int d = columnIndex % perLine;
		return d < dataFields.length ? dataFields[d].getTitle() : "";
	}

	/**
	 * The axis line of a data row (row header) or data column (column header).
	 */
	int lineIndexOf(int index) {
		return p_rowHeader ? index : index / p_model.getDataColumnsPerLine();
	}

	private PivotAxis.Line line(int index) {
		return axis().lines.get(lineIndexOf(index));
	}

	private PivotAxis axis() {
		return p_rowHeader ? p_model.getRowAxis() : p_model.getColumnAxis();
	}

	private String label(int lineIndex, int level) {
		PivotAxis axis = axis();
		if (level >= axis.fields.length) return "";
		PivotAxis.Line line = axis.lines.get(lineIndex);
		if (line.kind == PivotAxis.GRAND_TOTAL) return level == 0 ? GRAND_TOTAL : "";
		if (line.kind == PivotAxis.SUBTOTAL) {
			if (p_model.isShowSubtotalAsChild()) {
				if (level == line.level) return TOTAL;
			} else if (level == line.level - 1) {
				return format(line.keys[level], axis.fields[level]) + " " + TOTAL;
			}
			if (level >= line.level) return "";
		}
		// a key shows only on the first line of its group
		if (lineIndex > 0 && samePrefix(axis.lines.get(lineIndex - 1), line, level + 1)) return "";
		return format(line.keys[level], axis.fields[level]);
	}

	private static boolean samePrefix(PivotAxis.Line a, PivotAxis.Line b, int length) {
		if (a.kind == PivotAxis.GRAND_TOTAL || a.level < length || b.level < length) return false;
		for (int i = 0; i < length; i++)
			if (PivotAxis.compareValues(a.keys[i], b.keys[i]) != 0) return false;
		return true;
	}

	/**
	 * A value as text through the field's converter (type and converter context).
	 */
	static String format(Object value, PivotField field) {
		if (value == null) return "";
		try {
			String text = ObjectConverterManager.toString(value, field.getType(), field.getConverterContext());
			if (text != null) return text;
		} catch (RuntimeException ex) {
			// a converter that cannot handle the value falls back to its plain text
		}
		return value.toString();
	}
}
