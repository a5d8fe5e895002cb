/*
 * Draws a flag column as blank cells: green when the value converts to integer 1, otherwise the
 * table's selection or normal background.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.util.DaoNumeric;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class NotifCellRender extends DefaultTableCellRenderer
{

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		boolean isNotif=(DaoNumeric.toInteger(value) == 1);
		// The empty string means no text is drawn. The background is set on every call because one
		// renderer component paints every cell.
		Component c = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		if (isNotif)
		{
			c.setBackground(new Color(0, 200, 0));

		}
		else if (isSelected)
		{
		  c.setBackground(table.getSelectionBackground());
		}
		else
		{
		  c.setBackground(table.getBackground());
		}
		return(c);
	}

}
