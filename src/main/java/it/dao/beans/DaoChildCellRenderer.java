/*
 * Renders the cells of one grid column. The parent table renderer formats each value using the
 * column definition's data type, decimals and grouping. This class then resets colors and font,
 * takes the row background from the enclosing DaoChild when it gives one, and aligns the cell as
 * the column says. Last, it passes row, column, value and component to an optional callback as
 * "afterRenderCell".
 */
package it.dao.beans;

import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoCallbackInterface;

import java.awt.Component;
import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Renderer delle celle della griglia di un DaoChild: formatta secondo la colonna e, se
 * impostata, chiama la classe di callback ("afterRenderCell") con riga, colonna, valore e
 * componente, perche' la finestra possa colorare la cella.
 */
public class DaoChildCellRenderer extends DaoTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private DaoCallbackInterface p_callBackClass;
	private final DaoChildGridColumnDefinition p_def;

	public DaoChildCellRenderer(Connection connection, DaoChildGridColumnDefinition def) {
		super(connection);
		p_def = def;
		setColDataType(def.getDataType());
		setNumDecimal(def.getNumDecimal());
		setGrouping(def.isGrouping());
	}

	public void setCallBackClass(DaoCallbackInterface callBack) {
		p_callBackClass = callBack;
	}

	public DaoCallbackInterface getCallBackClass() {
		return p_callBackClass;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected cells keep the colors set by the superclass. If there is no DaoChild ancestor
		// or it returns a null row color, the table's background is used.
		if (!isSelected) {
			c.setForeground(table.getForeground());
			DaoChild child = (DaoChild) SwingUtilities.getAncestorOfClass(DaoChild.class, table);
			java.awt.Color bg = child != null ? child.getRowBackground(row) : null;
			c.setBackground(bg != null ? bg : table.getBackground());
		}
		setHorizontalAlignment(p_def.getHorizontalAlignment());
		c.setFont(table.getFont());
		// The callback runs after all styling, so any color or font it sets on the component
		// overrides the values above.
		if (p_callBackClass != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("row", Integer.valueOf(row));
			map.put("column", Integer.valueOf(column));
			// A null cell leaves the "value" key out of the map rather than mapping it to null.
			if (value != null) {
				map.put("value", value);
			}
			map.put("component", c);
			p_callBackClass.callBack(map, "afterRenderCell");
		}
		return c;
	}
}
