package it.dao.beans;

import it.dao.util.DaoColor;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Scelta di tag: ogni tag disponibile e' un pulsante che si accende (con il colore del tag)
 * quando e' scelto.
 */
public class DaoTagSelector extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<DaoTag> p_tags = new ArrayList<DaoTag>();
	private final List<JToggleButton> p_buttons = new ArrayList<JToggleButton>();

	public DaoTagSelector() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
	}

	/** i tag che si possono scegliere (la scelta precedente e' tolta) */
	public void setAvailableTags(Collection<DaoTag> tags) {
		p_tags.clear();
		// Both lists are always changed together, so index i of p_tags is the tag of button i.
		p_buttons.clear();
		removeAll();
		if (tags != null) {
			for (DaoTag t : tags) {
				final JToggleButton b = new JToggleButton(t.getName());
				final Color c = tagColor(t);
				b.setFocusable(false);
				b.setToolTipText(t.getName());
				b.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(c, 2),
						BorderFactory.createEmptyBorder(1, 6, 1, 6)));
				// Fires on every toggle, including setSelected from code, so the colors always
				// match the state.
				b.addItemListener(e -> paintButton(b, c));
				paintButton(b, c);
				p_tags.add(t);
				p_buttons.add(b);
				add(b);
			}
		}
		revalidate();
		repaint();
	}

	private static Color tagColor(DaoTag t) {
		String hex = t.getHexColor();
		if (hex != null && hex.trim().length() > 0) {
			try {
				// A blank, unreadable or null color falls back to the default blue below.
				Color c = DaoColor.hexToColor(hex.trim());
				if (c != null) {
					return c;
				}
			} catch (RuntimeException e) {
				// colore non leggibile: quello predefinito
			}
		}
		return new Color(38, 135, 255);
	}

	private static void paintButton(JToggleButton b, Color c) {
		// Unselected buttons have no fill and null colors, so the look-and-feel defaults apply and
		// only the colored border shows.
		b.setContentAreaFilled(b.isSelected());
		b.setOpaque(b.isSelected());
		b.setBackground(b.isSelected() ? c : null);
		b.setForeground(b.isSelected() ? contrast(c) : null);
	}

	private static Color contrast(Color c) {
		// Example: the default (38, 135, 255) gives about 119.7, so the text is white. Yellow
		// (255, 255, 0) gives about 225.9, so the text is black.
		double lum = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return lum > 150 ? Color.BLACK : Color.WHITE;
	}

	/** i codici dei tag scelti, nell'ordine dei tag disponibili */
	public Set<String> getSelectedTagIds() {
		Set<String> s = new LinkedHashSet<String>();
		for (DaoTag t : getSelectedTags()) {
			s.add(t.getId());
		}
		return s;
	}

	/** i tag scelti, nell'ordine dei tag disponibili */
	public Set<DaoTag> getSelectedTags() {
		// A LinkedHashSet keeps the order, and tags with equal ids listed twice appear once.
		Set<DaoTag> s = new LinkedHashSet<DaoTag>();
		for (int i = 0; i < p_tags.size(); i++) {
			if (p_buttons.get(i).isSelected()) {
				s.add(p_tags.get(i));
			}
		}
		return s;
	}

	/** sceglie i tag disponibili con i codici indicati (gli altri no) */
	public void setSelectedTagsByIds(Collection<String> ids) {
		for (int i = 0; i < p_tags.size(); i++) {
			// Ids not among the available tags are ignored. A null collection clears every tag.
			p_buttons.get(i).setSelected(ids != null && ids.contains(p_tags.get(i).getId()));
		}
	}

	public void setSelectedTagsByIds(String[] ids) {
		setSelectedTagsByIds(ids == null ? null : Arrays.asList(ids));
	}

	/** sceglie i tag indicati fra quelli disponibili (gli altri no) */
	public void setSelectedTags(Collection<DaoTag> tags) {
		List<String> ids = new ArrayList<String>();
		if (tags != null) {
			for (DaoTag t : tags) {
				ids.add(t.getId());
			}
		}
		setSelectedTagsByIds(ids);
	}

	/** nessun tag scelto */
	public void clearAllTags() {
		for (JToggleButton b : p_buttons) {
			b.setSelected(false);
		}
	}
}
