// Stand-in for JIDE's commercial com.jidesoft.grid.CalculatedTableModel (not served by any registry): only the members this program calls.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;

/**
 * A table model over another one, showing the source columns added with addAllColumns followed
 * by calculated columns (SingleColumn). It has the source's rows and follows its changes.
 */
public class CalculatedTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private final TableModel p_source;
	/** Each entry is either an Integer (source column index) or a SingleColumn. */
	private final List<Object> p_columns = new ArrayList<Object>();

	public CalculatedTableModel(TableModel source) {
		p_source = source;
		p_source.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
					fireTableStructureChanged();
				else
					fireTableDataChanged();
			}
		});
	}

	/**
	 * Adds every column of the source model, in its order.
	 */
	public void addAllColumns() {
		for (int i = 0; i < p_source.getColumnCount(); i++)
			p_columns.add(Integer.valueOf(i));
		fireTableStructureChanged();
	}

	public void addColumn(SingleColumn column) {
		p_columns.add(column);
		fireTableStructureChanged();
	}

	/**
	 * The converter context of a calculated column, null for a source column.
	 */
	public ConverterContext getColumnConverterContext(int columnIndex) {
		Object col = p_columns.get(columnIndex);
		return col instanceof SingleColumn ? ((SingleColumn) col).getConverterContext() : null;
	}

	@Override
	public int getRowCount() {
		return p_source.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return p_columns.size();
	}

	@Override
	public String getColumnName(int columnIndex) {
		Object col = p_columns.get(columnIndex);
		if (col instanceof SingleColumn) return ((SingleColumn) col).getName();
		return p_source.getColumnName(((Integer) col).intValue());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Object col = p_columns.get(columnIndex);
		if (col instanceof SingleColumn) return ((SingleColumn) col).getType();
		return p_source.getColumnClass(((Integer) col).intValue());
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object col = p_columns.get(columnIndex);
		if (col instanceof SingleColumn) return ((SingleColumn) col).getValueAt(rowIndex);
		return p_source.getValueAt(rowIndex, ((Integer) col).intValue());
	}
}
