// Stand-in for JIDE's commercial com.jidesoft.pivot.DataTableModel (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import javax.swing.table.AbstractTableModel;

/**
 * The summarized values of a pivot: one row per row-axis line, one column per column-axis line
 * and data field (data fields innermost). A cell no source row falls in is null.
 */
public class DataTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final PivotDataModel p_model;

	DataTableModel(PivotDataModel model) {
		p_model = model;
	}

	@Override
	public int getRowCount() {
		return p_model.getRowAxis() == null ? 0 : p_model.getRowAxis().lines.size();
	}

	@Override
	public int getColumnCount() {
		return p_model.getColumnAxis() == null ? 0 : p_model.getColumnAxis().lines.size() * p_model.getDataColumnsPerLine();
	}

	@Override
	public String getColumnName(int column) {
		PivotField field = getDataFieldAt(0, column);
		return field == null ? "" : field.getTitle();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		int perLine = p_model.getDataColumnsPerLine();
		return p_model.getSummaryAt(rowIndex, columnIndex / perLine, columnIndex % perLine);
	}

	/**
	 * The data field summarized in the cell, null when the pivot has no data field.
	 */
	public PivotField getDataFieldAt(int rowIndex, int columnIndex) {
		PivotField[] dataFields = p_model.getCalculatedDataFields();
		int d = columnIndex % p_model.getDataColumnsPerLine();
		return d < dataFields.length ? dataFields[d] : null;
	}
}
