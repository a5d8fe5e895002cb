// Stand-in for JIDE's commercial com.jidesoft.pivot.PivotCellStyleProvider (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import com.jidesoft.grid.CellStyle;

/**
 * Chooses the style of each cell of a PivotTablePane; a null style keeps the default look.
 */
public interface PivotCellStyleProvider {
	public CellStyle getDataTableCellStyleAt(DataTableModel model, HeaderTableModel rowHeaderModel, HeaderTableModel columnHeaderModel, int rowIndex, int columnIndex);

	public CellStyle getColumnHeaderCellStyleAt(HeaderTableModel model, int rowIndex, int columnIndex);

	public CellStyle getRowHeaderCellStyleAt(HeaderTableModel model, int rowIndex, int columnIndex);
}
