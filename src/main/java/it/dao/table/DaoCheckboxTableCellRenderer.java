/*
 * Paints a column as a centred check box that is ticked when the cell's trimmed text equals the
 * selected value, so " S " matches "S".
 */
package it.dao.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Mostra come casella di spunta una colonna che contiene il valore "selezionato" o
 * "non selezionato" (per esempio "S"/"N").
 */
public class DaoCheckboxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final String p_text;
	private final Object p_valueSelected;

	public DaoCheckboxTableCellRenderer(String text, String valueSelected, String valueUnselected) {
		p_text = text;
		p_valueSelected = valueSelected;
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(p_text);
		// The comparison uses the string form, so a Boolean true ticks only if the selected value
		// is "true". A null cell is never ticked.
		setSelected(value != null && value.toString().trim().equals(p_valueSelected));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		// Every call resets text, tick, colours and border, because this one component paints
		// every cell.
		setOpaque(true);
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
		return this;
	}
}
