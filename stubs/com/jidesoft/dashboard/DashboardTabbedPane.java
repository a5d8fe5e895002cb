// Stand-in for JIDE's commercial com.jidesoft.dashboard.DashboardTabbedPane (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Shows the dashboards of a GadgetManager as tabs, with a tool bar to add a dashboard, show
 * the gadget palette, pick a dashboard from a list and close the current one. The palette is
 * docked under the tabs or, with a floating palette, in its own window. With tab editing
 * allowed, a double click on a tab renames its dashboard.
 */
public class DashboardTabbedPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final Map<String, String> DEFAULT_STRINGS = new HashMap<String, String>();
	static {
		DEFAULT_STRINGS.put("JideTabbedPane.showList", "Show list");
		DEFAULT_STRINGS.put("JideTabbedPane.close", "Close");
		DEFAULT_STRINGS.put("Dashboard.add", "Add dashboard");
		DEFAULT_STRINGS.put("GadgetPalette.show", "Show gadgets");
	}

	private final GadgetManager p_gadgetManager;
	private final JTabbedPane p_tabs = new JTabbedPane();
	private final JPanel p_center = new JPanel(new BorderLayout());
	private final PropertyChangeListener p_titleListener;
	private JToggleButton p_paletteButton;
	private GadgetPalette p_palette;
	private JDialog p_paletteWindow;
	private boolean p_useFloatingPalette = true;
	private boolean p_tabEditingAllowed;

	public DashboardTabbedPane(GadgetManager gadgetManager) {
		super(new BorderLayout());
		p_gadgetManager = gadgetManager;
		p_titleListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				int index = p_tabs.indexOfComponent((Component) evt.getSource());
				if (index >= 0) p_tabs.setTitleAt(index, ((Dashboard) evt.getSource()).getTitle());
			}
		};
		p_tabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (!p_tabEditingAllowed || e.getClickCount() != 2) return;
				int index = p_tabs.indexAtLocation(e.getX(), e.getY());
				if (index < 0) return;
				Dashboard d = (Dashboard) p_tabs.getComponentAt(index);
				String title = (String) JOptionPane.showInputDialog(DashboardTabbedPane.this, null, d.getTitle(), JOptionPane.QUESTION_MESSAGE, null, null, d.getTitle());
				if (title != null && !title.trim().equals("")) d.setTitle(title.trim());
			}
		});
		p_center.setOpaque(false);
		p_center.add(p_tabs, BorderLayout.CENTER);
		add(createToolBarComponent(), BorderLayout.NORTH);
		add(p_center, BorderLayout.CENTER);
		gadgetManager.setTabbedPane(this);
		for (int i = 0; i < gadgetManager.getDashboardCount(); i++)
			dashboardAdded(gadgetManager.getDashboard(i));
	}

	public GadgetManager getGadgetManager() {
		return p_gadgetManager;
	}

	/**
	 * A new, empty dashboard with this key; the tool bar's add button and the loading of a
	 * saved layout make their dashboards here.
	 */
	public Dashboard createDashboard(String key) {
		return new Dashboard(key);
	}

	/**
	 * The text of a label or tool tip of the pane, by resource key.
	 */
	public String getResourceString(String key) {
		String s = DEFAULT_STRINGS.get(key);
		return s != null ? s : key;
	}

	/**
	 * True shows the palette in its own window, false docks it under the tabs.
	 */
	public void setUseFloatingPalette(boolean useFloatingPalette) {
		boolean shown = isPaletteShown();
		showPalette(false);
		p_useFloatingPalette = useFloatingPalette;
		if (shown) showPalette(true);
	}

	public void setTabEditingAllowed(boolean tabEditingAllowed) {
		p_tabEditingAllowed = tabEditingAllowed;
	}

	/**
	 * The tool bar above the tabs.
	 */
	protected Container createToolBarComponent() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		JButton add = new JButton(getResourceString("Dashboard.add"));
		add.setFocusable(false);
		add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Dashboard d = createDashboard(newKey());
				p_gadgetManager.addDashboard(d);
				p_tabs.setSelectedComponent(d);
			}
		});
		bar.add(add);
		p_paletteButton = new JToggleButton(getResourceString("GadgetPalette.show"));
		p_paletteButton.setFocusable(false);
		p_paletteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showPalette(p_paletteButton.isSelected());
			}
		});
		bar.add(p_paletteButton);
		bar.addSeparator();
		final JButton list = new JButton(getResourceString("JideTabbedPane.showList"));
		list.setFocusable(false);
		list.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JPopupMenu menu = new JPopupMenu();
				for (int i = 0; i < p_tabs.getTabCount(); i++) {
					final int index = i;
					JMenuItem item = new JMenuItem(p_tabs.getTitleAt(i));
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ev) {
							p_tabs.setSelectedIndex(index);
						}
					});
					menu.add(item);
				}
				menu.show(list, 0, list.getHeight());
			}
		});
		bar.add(list);
		JButton close = new JButton(getResourceString("JideTabbedPane.close"));
		close.setFocusable(false);
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Dashboard d = getSelectedDashboard();
				if (d != null) p_gadgetManager.removeDashboard(d.getKey());
			}
		});
		bar.add(close);
		return bar;
	}

	/**
	 * The palette of the gadgets of the manager; made when first shown.
	 */
	protected GadgetPalette createGadgetPalette() {
		return new GadgetPalette(p_gadgetManager, this);
	}

	Dashboard getSelectedDashboard() {
		return (Dashboard) p_tabs.getSelectedComponent();
	}

	int getSelectedDashboardIndex() {
		return p_tabs.getSelectedIndex();
	}

	void setSelectedDashboardIndex(int index) {
		if (index >= 0 && index < p_tabs.getTabCount()) p_tabs.setSelectedIndex(index);
	}

	void dashboardAdded(Dashboard dashboard) {
		if (p_tabs.indexOfComponent(dashboard) >= 0) return;
		p_tabs.addTab(dashboard.getTitle(), dashboard);
		dashboard.addPropertyChangeListener("title", p_titleListener);
	}

	void dashboardRemoved(Dashboard dashboard) {
		dashboard.removePropertyChangeListener("title", p_titleListener);
		p_tabs.remove(dashboard);
	}

	boolean isPaletteShown() {
		return p_palette != null && p_palette.isShowing();
	}

	void showPalette(boolean show) {
		if (show) {
			if (p_palette == null) p_palette = createGadgetPalette();
			p_palette.reload();
			Window owner = SwingUtilities.getWindowAncestor(this);
			if (p_useFloatingPalette && owner != null) {
				if (p_paletteWindow == null) {
					p_paletteWindow = new JDialog(owner, getResourceString("GadgetPalette.show"));
					p_paletteWindow.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
				}
				p_paletteWindow.getContentPane().add(p_palette, BorderLayout.CENTER);
				p_paletteWindow.pack();
				p_paletteWindow.setLocationRelativeTo(this);
				p_paletteWindow.setVisible(true);
			} else {
				p_center.add(p_palette, BorderLayout.SOUTH);
			}
		} else if (p_palette != null) {
			if (p_paletteWindow != null) p_paletteWindow.setVisible(false);
			if (p_palette.getParent() != null) p_palette.getParent().remove(p_palette);
		}
		if (p_paletteButton != null) p_paletteButton.setSelected(show);
		p_center.revalidate();
		p_center.repaint();
	}

	private String newKey() {
		int n = p_gadgetManager.getDashboardCount() + 1;
		while (p_gadgetManager.getDashboard("Dashboard " + n) != null)
			n++;
		return "Dashboard " + n;
	}
}
