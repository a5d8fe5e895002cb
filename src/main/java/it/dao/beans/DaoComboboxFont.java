package it.dao.beans;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo dei caratteri installati: ogni nome e' mostrato con il proprio carattere.
 */
public class DaoComboboxFont extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	public DaoComboboxFont() {
		// The font list is read once, when the combo is built. Fonts installed later do not
		// appear.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					// Each name is drawn in its own family, at the list font's size.
					c.setFont(new Font(value.toString(), Font.PLAIN, list.getFont().getSize()));
				}
				return c;
			}
		});
	}

	/** sceglie il carattere con il nome indicato, senza distinguere maiuscole e minuscole */
	@Override
	public void setSelectedItem(Object anObject) {
		if (anObject != null) {
			String name = anObject.toString().trim();
			for (int i = 0; i < getItemCount(); i++) {
				// The name is trimmed and matched ignoring case, so " arial" selects "Arial". With
				// no match, the original object goes to the standard selection.
				if (getItemAt(i).equalsIgnoreCase(name)) {
					super.setSelectedItem(getItemAt(i));
					return;
				}
			}
		}
		super.setSelectedItem(anObject);
	}

	/** nome del carattere scelto ("" se nessuno) */
	public String getSelectedFontName() {
		Object o = getSelectedItem();
		// No selection gives "", never null.
		return o == null ? "" : o.toString();
	}
}
