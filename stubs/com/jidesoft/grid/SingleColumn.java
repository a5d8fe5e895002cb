// Stand-in for JIDE's commercial com.jidesoft.grid.SingleColumn (not served by any registry): only the members this program calls.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.ObjectGrouper;

/**
 * A calculated column for CalculatedTableModel: each value is the grouper's value of the
 * source column's value in the same row (for example the month of a date).
 */
public class SingleColumn {
	private final TableModel p_model;
	private final int p_sourceColumn;
	private final String p_name;
	private final ObjectGrouper p_grouper;
	private ConverterContext p_converterContext;

	public SingleColumn(TableModel model, String sourceColumnName, String name, ObjectGrouper grouper) {
		p_model = model;
		p_name = name;
		p_grouper = grouper;
		int found = -1;
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (sourceColumnName.equals(model.getColumnName(i))) {
				found = i;
				break;
			}
		}
		if (found < 0) throw new IllegalArgumentException("Colonna non trovata: " + sourceColumnName);
		p_sourceColumn = found;
	}

	/**
	 * How the values are shown; without one the grouper's own context is used.
	 */
	public void setConverterContext(ConverterContext converterContext) {
		p_converterContext = converterContext;
	}

	String getName() {
		return p_name;
	}

	Object getValueAt(int row) {
		return p_grouper.getValue(p_model.getValueAt(row, p_sourceColumn));
	}

	Class<?> getType() {
		Class<?> type = p_grouper.getType();
		return type == null ? Object.class : type;
	}

	ConverterContext getConverterContext() {
		return p_converterContext != null ? p_converterContext : p_grouper.getConverterContext();
	}
}
