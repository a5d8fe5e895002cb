package it.dao.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Editor a casella di spunta per una colonna che contiene il valore "selezionato" o
 * "non selezionato": un clic cambia il valore e chiude la modifica.
 */
public class DaoCheckboxTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final Object p_valueSelected;
	private final Object p_valueUnselected;
	private final JCheckBox p_check = new JCheckBox();
	private JTable p_table;
	private int p_curRow = -1;
	private int p_curCol = -1;

	public DaoCheckboxTableCellEditor(Object valueSelected, Object valueUnselected) {
		p_valueSelected = valueSelected;
		p_valueUnselected = valueUnselected;
		p_check.setHorizontalAlignment(SwingConstants.CENTER);
		// A click toggles the box and then commits at once, so no focus change is needed to save
		// the value.
		p_check.addActionListener(e -> stopCellEditing());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		p_table = table;
		p_curRow = row;
		p_curCol = column;
		// The cell text is trimmed and compared with the text of the selected value, so "S "
		// counts as selected. A null value or any other value shows unchecked.
		p_check.setSelected(value != null && value.toString().trim().equals(String.valueOf(p_valueSelected)));
		// The edited cell is always painted like a selected cell.
		p_check.setBackground(table.getSelectionBackground());
		return p_check;
	}

	public Object getCellEditorValue() {
		// Only the two configured values are ever written back. A value matching neither one
		// becomes the unselected value after editing.
		return p_check.isSelected() ? p_valueSelected : p_valueUnselected;
	}

	/** la tabella in modifica */
	public JTable getTable() {
		return p_table;
	}

	/** riga della cella in modifica */
	public int getCurRow() {
		return p_curRow;
	}

	/** colonna della cella in modifica */
	public int getCurCol() {
		return p_curCol;
	}
}
