/*
 * Shows descriptions in a combo and maps the selected index to the code at the same position in a
 * parallel array.
 */
package it.dao.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor a lista per una colonna: mostra le descrizioni e scrive nel modello il valore
 * corrispondente (stessa posizione).
 */
public class DaoComboTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final String[] p_values;
	private final JComboBox<String> p_combo;

	public DaoComboTableCellEditor(String[] listData, String[] listValue) {
		p_values = listValue;
		p_combo = new JComboBox<String>(listData);
		p_combo.addActionListener(e -> {
			// Editing ends only on a pick from the open popup. The setSelectedIndex call in
			// getTableCellEditorComponent runs while the popup is closed.
			if (p_combo.isPopupVisible()) {
				stopCellEditing();
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		int idx = -1;
		// With no break, a repeated code selects its last position. No match leaves -1, which
		// clears the selection and makes getCellEditorValue return null.
		for (int z = 0; z < p_values.length; z++) {
			if (value != null && p_values[z].equals(value.toString().trim())) {
				idx = z;
			}
		}
		p_combo.setSelectedIndex(idx);
		return p_combo;
	}

	public Object getCellEditorValue() {
		int idx = p_combo.getSelectedIndex();
		return idx < 0 ? null : p_values[idx];
	}
}
