// Stand-in for JIDE's commercial com.jidesoft.pivot.IPivotDataModel (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

/**
 * The calculated pivot: its fields by area and the three table models of the result (row
 * header, column header, data).
 */
public interface IPivotDataModel {
	public PivotField[] getRowFields();

	public PivotField[] getColumnFields();

	public PivotField[] getDataFields();

	public HeaderTableModel getRowHeaderTableModel();

	public HeaderTableModel getColumnHeaderTableModel();

	public DataTableModel getDataTableModel();
}
