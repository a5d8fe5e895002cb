// Stand-in for JIDE's commercial com.jidesoft.pivot.PivotDataModel (not served by any registry): only the members this program calls.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.jidesoft.grid.CalculatedTableModel;

/**
 * Groups the rows of a source table model: one PivotField per source column; the row fields
 * and column fields give the keys of the result's rows and columns, the data fields are
 * summarized in each cell, the filter fields leave out the rows holding excluded values.
 * calculate() builds the result, read through the row header, column header and data table
 * models. With several data fields each column key gets one data column per data field.
 */
public class PivotDataModel implements IPivotDataModel {
	private static boolean s_valueImmutable;

	private final TableModel p_source;
	private final PivotField[] p_fields;
	private final Map<String, PivotField> p_fieldsByName = new HashMap<String, PivotField>();
	private boolean p_showGrandTotalForColumn;
	private boolean p_showGrandTotalForRow;
	private boolean p_showSubtotalAsChild;
	private boolean p_hideRedundantSubtotal;
	private PivotCellStyleProvider p_cellStyleProvider;
	private boolean p_calculated;

	private PivotAxis p_rowAxis;
	private PivotAxis p_columnAxis;
	private PivotField[] p_calcDataFields = new PivotField[0];
	/** Summaries by (row line * column lines + column line), one per data field. */
	private Map<Long, PivotSummary[]> p_cells = new HashMap<Long, PivotSummary[]>();

	private final HeaderTableModel p_rowHeaderTableModel = new HeaderTableModel(this, true);
	private final HeaderTableModel p_columnHeaderTableModel = new HeaderTableModel(this, false);
	private final DataTableModel p_dataTableModel = new DataTableModel(this);
	private final List<ChangeListener> p_listeners = new ArrayList<ChangeListener>();

	public PivotDataModel(TableModel source) {
		p_source = source;
		p_fields = new PivotField[source.getColumnCount()];
		for (int i = 0; i < p_fields.length; i++) {
			p_fields[i] = new PivotField(source.getColumnName(i), i, source.getColumnClass(i),
					source instanceof CalculatedTableModel ? ((CalculatedTableModel) source).getColumnConverterContext(i) : null);
			p_fieldsByName.put(p_fields[i].getName(), p_fields[i]);
		}
		p_source.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// With immutable values the source is taken as fixed once calculated.
				if (!s_valueImmutable && p_calculated) calculate();
			}
		});
	}

	/**
	 * True declares the source values fixed, so a change event of a source model does not
	 * calculate the pivot again. It applies to every PivotDataModel.
	 */
	public static void setValueImmutable(boolean valueImmutable) {
		s_valueImmutable = valueImmutable;
	}

	/**
	 * The field of the source column with this name, null if there is none.
	 */
	public PivotField getField(String name) {
		return p_fieldsByName.get(name);
	}

	public PivotField[] getFields() {
		return p_fields.clone();
	}

	@Override
	public PivotField[] getRowFields() {
		return getFieldsIn(PivotField.AREA_ROW);
	}

	@Override
	public PivotField[] getColumnFields() {
		return getFieldsIn(PivotField.AREA_COLUMN);
	}

	@Override
	public PivotField[] getDataFields() {
		return getFieldsIn(PivotField.AREA_DATA);
	}

	PivotField[] getFilterFields() {
		return getFieldsIn(PivotField.AREA_FILTER);
	}

	/**
	 * Fields of one area ordered by area index, then by source column.
	 */
	PivotField[] getFieldsIn(int areaType) {
		List<PivotField> result = new ArrayList<PivotField>();
		for (PivotField f : p_fields)
			if (f.getAreaType() == areaType) result.add(f);
		result.sort(new Comparator<PivotField>() {
			@Override
			public int compare(PivotField a, PivotField b) {
				if (a.getAreaIndex() != b.getAreaIndex()) return Integer.compare(a.getAreaIndex(), b.getAreaIndex());
				return Integer.compare(a.getModelIndex(), b.getModelIndex());
			}
		});
		return result.toArray(new PivotField[0]);
	}

	public void setShowGrandTotalForColumn(boolean show) {
		p_showGrandTotalForColumn = show;
	}

	/**
	 * A grand total column after the column keys.
	 */
	public boolean isShowGrandTotalForColumn() {
		return p_showGrandTotalForColumn;
	}

	public void setShowGrandTotalForRow(boolean show) {
		p_showGrandTotalForRow = show;
	}

	/**
	 * A grand total row after the row keys.
	 */
	public boolean isShowGrandTotalForRow() {
		return p_showGrandTotalForRow;
	}

	/**
	 * True labels a subtotal line "Totale" under the grouped field's children rather than
	 * "value Totale" under the field itself.
	 */
	public void setShowSubtotalAsChild(boolean showSubtotalAsChild) {
		p_showSubtotalAsChild = showSubtotalAsChild;
	}

	public boolean isShowSubtotalAsChild() {
		return p_showSubtotalAsChild;
	}

	/**
	 * True leaves out the subtotal of a group that has only one child, which would repeat it.
	 */
	public void setHideRedundantSubtotal(boolean hideRedundantSubtotal) {
		p_hideRedundantSubtotal = hideRedundantSubtotal;
	}

	boolean isHideRedundantSubtotal() {
		return p_hideRedundantSubtotal;
	}

	public void setCellStyleProvider(PivotCellStyleProvider cellStyleProvider) {
		p_cellStyleProvider = cellStyleProvider;
		fireChanged();
	}

	PivotCellStyleProvider getCellStyleProvider() {
		return p_cellStyleProvider;
	}

	@Override
	public HeaderTableModel getRowHeaderTableModel() {
		return p_rowHeaderTableModel;
	}

	@Override
	public HeaderTableModel getColumnHeaderTableModel() {
		return p_columnHeaderTableModel;
	}

	@Override
	public DataTableModel getDataTableModel() {
		return p_dataTableModel;
	}

	boolean isCalculated() {
		return p_calculated;
	}

	/**
	 * Groups the source rows by the current field layout and summarizes the data fields;
	 * the table models and the panes showing them follow.
	 */
	public void calculate() {
		PivotField[] rowFields = getRowFields();
		PivotField[] columnFields = getColumnFields();
		PivotField[] dataFields = getDataFields();
		PivotField[] filterFields = getFilterFields();

		List<Integer> rows = new ArrayList<Integer>();
		Map<List<Object>, Object[]> rowTuples = new LinkedHashMap<List<Object>, Object[]>();
		Map<List<Object>, Object[]> columnTuples = new LinkedHashMap<List<Object>, Object[]>();
		for (int r = 0; r < p_source.getRowCount(); r++) {
			if (isFilteredOut(r, filterFields)) continue;
			rows.add(Integer.valueOf(r));
			Object[] rowKey = keyOf(r, rowFields);
			rowTuples.putIfAbsent(Arrays.asList(rowKey), rowKey);
			Object[] columnKey = keyOf(r, columnFields);
			columnTuples.putIfAbsent(Arrays.asList(columnKey), columnKey);
		}
		PivotAxis rowAxis = new PivotAxis(rowFields, true, p_showGrandTotalForRow, p_hideRedundantSubtotal, rowTuples.values());
		PivotAxis columnAxis = new PivotAxis(columnFields, false, p_showGrandTotalForColumn, p_hideRedundantSubtotal, columnTuples.values());

		long columnLines = columnAxis.lines.size();
		Map<Long, PivotSummary[]> cells = new HashMap<Long, PivotSummary[]>();
		Object[] values = new Object[dataFields.length];
		for (Integer r : rows) {
			int row = r.intValue();
			int[] rowLines = rowAxis.lineIndices(keyOf(row, rowFields));
			int[] colLines = columnAxis.lineIndices(keyOf(row, columnFields));
			for (int d = 0; d < dataFields.length; d++)
				values[d] = p_source.getValueAt(row, dataFields[d].getModelIndex());
			for (int rl : rowLines) {
				for (int cl : colLines) {
					Long key = Long.valueOf(rl * columnLines + cl);
					PivotSummary[] summaries = cells.get(key);
					if (summaries == null) {
						summaries = new PivotSummary[dataFields.length];
						for (int d = 0; d < dataFields.length; d++)
							summaries[d] = new PivotSummary(dataFields[d].getSummaryType());
						cells.put(key, summaries);
					}
					for (int d = 0; d < dataFields.length; d++)
						summaries[d].add(values[d]);
				}
			}
		}
		p_rowAxis = rowAxis;
		p_columnAxis = columnAxis;
		p_calcDataFields = dataFields;
		p_cells = cells;
		p_calculated = true;
		p_rowHeaderTableModel.fireTableStructureChanged();
		p_columnHeaderTableModel.fireTableStructureChanged();
		p_dataTableModel.fireTableStructureChanged();
		fireChanged();
	}

	/**
	 * Distinct values of a field over all source rows, sorted, for choosing the filter.
	 */
	List<Object> getDistinctValues(PivotField field) {
		Map<Object, Boolean> seen = new LinkedHashMap<Object, Boolean>();
		for (int r = 0; r < p_source.getRowCount(); r++)
			seen.put(p_source.getValueAt(r, field.getModelIndex()), Boolean.TRUE);
		List<Object> values = new ArrayList<Object>(seen.keySet());
		values.sort(new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return PivotAxis.compareValues(a, b);
			}
		});
		return values;
	}

	PivotAxis getRowAxis() {
		return p_rowAxis;
	}

	PivotAxis getColumnAxis() {
		return p_columnAxis;
	}

	/**
	 * Data fields of the last calculation.
	 */
	PivotField[] getCalculatedDataFields() {
		return p_calcDataFields;
	}

	/**
	 * Data columns per column line: one per data field, at least one.
	 */
	int getDataColumnsPerLine() {
		return Math.max(1, p_calcDataFields.length);
	}

	Object getSummaryAt(int rowLine, int columnLine, int dataFieldIndex) {
		if (dataFieldIndex >= p_calcDataFields.length) return null;
		PivotSummary[] summaries = p_cells.get(Long.valueOf((long) rowLine * p_columnAxis.lines.size() + columnLine));
		return summaries == null ? null : summaries[dataFieldIndex].getResult();
	}

	void addChangeListener(ChangeListener l) {
		p_listeners.add(l);
	}

	void fireChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(p_listeners))
			l.stateChanged(e);
	}

	private boolean isFilteredOut(int row, PivotField[] filterFields) {
		for (PivotField f : filterFields)
			if (f.getExcludedValues().contains(p_source.getValueAt(row, f.getModelIndex()))) return true;
		return false;
	}

	private Object[] keyOf(int row, PivotField[] axisFields) {
		Object[] key = new Object[axisFields.length];
		for (int i = 0; i < axisFields.length; i++)
			key[i] = p_source.getValueAt(row, axisFields[i].getModelIndex());
		return key;
	}
}
