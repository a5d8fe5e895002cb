// Stand-in for JIDE's commercial com.jidesoft.dashboard.GadgetPalette (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The gadgets of a manager as a row of buttons. A gadget dragged from its button and released
 * over the current dashboard is placed in the column under the mouse; the add button places
 * the selected gadget in the emptiest column; the done button closes the palette.
 */
public class GadgetPalette extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final Map<String, String> DEFAULT_STRINGS = new HashMap<String, String>();
	static {
		DEFAULT_STRINGS.put("GadgetPalette.hint", "Drag a gadget to the dashboard");
		DEFAULT_STRINGS.put("GadgetPalette.description", "Description");
		DEFAULT_STRINGS.put("GadgetPalette.add", "Add");
		DEFAULT_STRINGS.put("GadgetPalette.done", "Done");
	}

	private final GadgetManager p_gadgetManager;
	private final DashboardTabbedPane p_tabbedPane;
	private final JPanel p_gadgetButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
	private final JPanel p_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JLabel p_description = new JLabel(" ");
	private ButtonGroup p_group = new ButtonGroup();
	private Gadget p_selected;

	public GadgetPalette(GadgetManager gadgetManager, DashboardTabbedPane tabbedPane) {
		super(new BorderLayout(4, 4));
		p_gadgetManager = gadgetManager;
		p_tabbedPane = tabbedPane;
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(new JLabel(getResourceString("GadgetPalette.hint")), BorderLayout.NORTH);
		add(new JScrollPane(p_gadgetButtons, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		JButton add = new JButton(getResourceString("GadgetPalette.add"));
		add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Dashboard d = p_tabbedPane.getSelectedDashboard();
				if (p_selected != null && d != null) p_gadgetManager.placeGadget(p_selected, d, d.getEmptiestColumn());
			}
		});
		JButton done = new JButton(getResourceString("GadgetPalette.done"));
		done.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				p_tabbedPane.showPalette(false);
			}
		});
		p_buttons.add(add);
		p_buttons.add(done);
		JPanel south = new JPanel(new BorderLayout());
		south.add(p_description, BorderLayout.CENTER);
		south.add(p_buttons, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);
		reload();
	}

	/**
	 * The text of a label of the palette, by resource key.
	 */
	protected String getResourceString(String key) {
		String s = DEFAULT_STRINGS.get(key);
		return s != null ? s : key;
	}

	/**
	 * The layout of the add and done buttons.
	 */
	public void setButtonLayout(LayoutManager layout) {
		p_buttons.setLayout(layout);
		p_buttons.revalidate();
	}

	/**
	 * Makes one button per gadget of the manager.
	 */
	void reload() {
		p_gadgetButtons.removeAll();
		p_group = new ButtonGroup();
		for (final Gadget g : p_gadgetManager.getGadgets()) {
			final JToggleButton b = new JToggleButton(g.getKey(), g.getIcon());
			b.setVerticalTextPosition(SwingConstants.BOTTOM);
			b.setHorizontalTextPosition(SwingConstants.CENTER);
			b.setFocusable(false);
			b.setSelected(g == p_selected);
			b.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					select(g);
				}
			});
			b.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					drop(g, b, e.getPoint());
				}
			});
			p_group.add(b);
			p_gadgetButtons.add(b);
		}
		p_gadgetButtons.revalidate();
		p_gadgetButtons.repaint();
	}

	private void select(Gadget g) {
		p_selected = g;
		p_description.setText(getResourceString("GadgetPalette.description") + ": " + plainText(g.getKey()));
	}

	/**
	 * A release outside the button over the current dashboard places the gadget there.
	 */
	private void drop(Gadget g, AbstractButton source, Point p) {
		if (source.contains(p)) return;
		Dashboard d = p_tabbedPane.getSelectedDashboard();
		if (d == null || !d.isShowing()) return;
		Point onScreen = new Point(p);
		SwingUtilities.convertPointToScreen(onScreen, source);
		Point onDashboard = new Point(onScreen);
		SwingUtilities.convertPointFromScreen(onDashboard, d);
		if (!d.contains(onDashboard)) return;
		select(g);
		source.setSelected(true);
		p_gadgetManager.placeGadget(g, d, d.getColumnAt(onDashboard));
	}

	/**
	 * A key written in HTML as text: tags dropped, line breaks as spaces.
	 */
	private static String plainText(String key) {
		return key.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").trim();
	}
}
