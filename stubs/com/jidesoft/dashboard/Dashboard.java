// Stand-in for JIDE's commercial com.jidesoft.dashboard.Dashboard (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * One page of gadgets: its gadget components stand in columns, one under the other, sharing
 * the column's height. The columns are side by side with equal widths; when the manager allows
 * it, the user can drag the borders between them. One component can be maximized to fill the
 * whole page. The key names the page in saved layouts, the title is what the user sees.
 */
public class Dashboard extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int GAP = 6;

	private final String p_key;
	private String p_title;
	private final List<List<GadgetComponent>> p_columns = new ArrayList<List<GadgetComponent>>();
	private final Map<GadgetComponent, Gadget> p_gadgetOf = new HashMap<GadgetComponent, Gadget>();
	private final List<JPanel> p_columnPanels = new ArrayList<JPanel>();
	private GadgetManager p_gadgetManager;
	private GadgetComponent p_maximized;

	public Dashboard(String key) {
		super(new BorderLayout());
		p_key = key;
		p_title = key;
		p_columns.add(new ArrayList<GadgetComponent>());
		p_columns.add(new ArrayList<GadgetComponent>());
		relayout();
	}

	public String getKey() {
		return p_key;
	}

	public String getTitle() {
		return p_title;
	}

	/**
	 * The tab showing the dashboard follows the new title.
	 */
	public void setTitle(String title) {
		String old = p_title;
		p_title = title;
		firePropertyChange("title", old, title);
	}

	public int getColumnCount() {
		return p_columns.size();
	}

	/**
	 * Fewer columns move the components of the dropped columns to the new last column.
	 */
	public void setColumnCount(int columnCount) {
		int n = Math.max(1, columnCount);
		while (p_columns.size() < n)
			p_columns.add(new ArrayList<GadgetComponent>());
		while (p_columns.size() > n) {
			List<GadgetComponent> dropped = p_columns.remove(p_columns.size() - 1);
			p_columns.get(p_columns.size() - 1).addAll(dropped);
		}
		relayout();
	}

	/**
	 * All gadget components of the dashboard, column by column.
	 */
	public GadgetComponent[] getGadgetComponents() {
		List<GadgetComponent> all = new ArrayList<GadgetComponent>();
		for (List<GadgetComponent> column : p_columns)
			all.addAll(column);
		return all.toArray(new GadgetComponent[0]);
	}

	void setGadgetManager(GadgetManager gadgetManager) {
		p_gadgetManager = gadgetManager;
		relayout();
	}

	List<GadgetComponent> getGadgetComponents(int column) {
		return new ArrayList<GadgetComponent>(p_columns.get(column));
	}

	Gadget getGadgetOf(GadgetComponent component) {
		return p_gadgetOf.get(component);
	}

	boolean contains(GadgetComponent component) {
		return p_gadgetOf.containsKey(component);
	}

	void addGadgetComponent(GadgetComponent component, Gadget gadget, int column) {
		p_columns.get(Math.max(0, Math.min(column, p_columns.size() - 1))).add(component);
		p_gadgetOf.put(component, gadget);
		relayout();
	}

	void removeGadgetComponent(GadgetComponent component) {
		if (component == p_maximized) p_maximized = null;
		for (List<GadgetComponent> column : p_columns)
			column.remove(component);
		p_gadgetOf.remove(component);
		relayout();
	}

	/**
	 * The column with the fewest components, the leftmost of equals.
	 */
	int getEmptiestColumn() {
		int best = 0;
		for (int i = 1; i < p_columns.size(); i++)
			if (p_columns.get(i).size() < p_columns.get(best).size()) best = i;
		return best;
	}

	/**
	 * The column under a point of this dashboard.
	 */
	int getColumnAt(Point p) {
		for (int i = 0; i < p_columnPanels.size(); i++) {
			JPanel panel = p_columnPanels.get(i);
			Point local = javax.swing.SwingUtilities.convertPoint(this, p, panel);
			if (local.x >= 0 && local.x < panel.getWidth()) return i;
		}
		return p.x < getWidth() / 2 ? 0 : p_columns.size() - 1;
	}

	void maximize(GadgetComponent component) {
		p_maximized = component;
		relayout();
	}

	GadgetComponent getMaximized() {
		return p_maximized;
	}

	void restore() {
		p_maximized = null;
		relayout();
	}

	/**
	 * Lays the columns out again (columns, components, maximized state, resizable borders).
	 */
	void relayout() {
		removeAll();
		p_columnPanels.clear();
		if (p_maximized != null) {
			add((Component) p_maximized, BorderLayout.CENTER);
		} else {
			for (List<GadgetComponent> column : p_columns) {
				JPanel panel = new JPanel(new GridBagLayout());
				panel.setOpaque(false);
				// equal small preferred widths let the free width be shared evenly
				panel.setPreferredSize(new Dimension(10, 10));
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = 0;
				c.fill = GridBagConstraints.BOTH;
				c.weightx = 1;
				c.weighty = 1;
				c.insets = new Insets(0, 0, GAP, 0);
				for (GadgetComponent gc : column)
					panel.add((Component) gc, c);
				p_columnPanels.add(panel);
			}
			add(buildColumns(0), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	private JComponent buildColumns(int from) {
		if (p_gadgetManager == null || !p_gadgetManager.isColumnResizable()) {
			JPanel row = new JPanel(new GridLayout(1, 0, GAP, 0));
			row.setOpaque(false);
			for (JPanel panel : p_columnPanels)
				row.add(panel);
			return row;
		}
		if (from == p_columnPanels.size() - 1) return p_columnPanels.get(from);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, p_columnPanels.get(from), buildColumns(from + 1));
		split.setOpaque(false);
		split.setBorder(null);
		split.setDividerSize(GAP);
		// the left column keeps its share of the width: 1 / (columns from here on)
		split.setResizeWeight(1.0 / (p_columnPanels.size() - from));
		return split;
	}
}
