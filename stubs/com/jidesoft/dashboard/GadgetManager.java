// Stand-in for JIDE's commercial com.jidesoft.dashboard.GadgetManager (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gadgets offered in the palette and the dashboards, places gadget components on the
 * dashboards and takes them away (disposing of them through their gadget), and maximizes one
 * component at a time, telling the GadgetListeners.
 */
public class GadgetManager {
	private final List<Gadget> p_gadgets = new ArrayList<Gadget>();
	private final List<Dashboard> p_dashboards = new ArrayList<Dashboard>();
	private final List<GadgetListener> p_listeners = new ArrayList<GadgetListener>();
	private boolean p_allowMultipleGadgetInstances;
	private boolean p_columnResizable;
	private DashboardTabbedPane p_tabbedPane;

	/**
	 * Offers the gadget in the palette.
	 */
	public void addGadget(Gadget gadget) {
		gadget.setGadgetManager(this);
		p_gadgets.add(gadget);
	}

	List<Gadget> getGadgets() {
		return new ArrayList<Gadget>(p_gadgets);
	}

	Gadget getGadget(String key) {
		for (Gadget g : p_gadgets)
			if (g.getKey().equals(key)) return g;
		return null;
	}

	/**
	 * True lets the same gadget be placed more than once.
	 */
	public void setAllowMultipleGadgetInstances(boolean allow) {
		p_allowMultipleGadgetInstances = allow;
	}

	/**
	 * True lets the user drag the borders between the columns of the dashboards.
	 */
	public void setColumnResizable(boolean columnResizable) {
		p_columnResizable = columnResizable;
		for (Dashboard d : p_dashboards)
			d.relayout();
	}

	boolean isColumnResizable() {
		return p_columnResizable;
	}

	public void addGadgetListener(GadgetListener l) {
		p_listeners.add(l);
	}

	public void addDashboard(Dashboard dashboard) {
		dashboard.setGadgetManager(this);
		p_dashboards.add(dashboard);
		if (p_tabbedPane != null) p_tabbedPane.dashboardAdded(dashboard);
	}

	/**
	 * Removes the dashboard with this key, disposing of its gadget components; false when
	 * there is none.
	 */
	public boolean removeDashboard(String key) {
		Dashboard dashboard = getDashboard(key);
		if (dashboard == null) return false;
		dropDashboard(dashboard);
		return true;
	}

	public int getDashboardCount() {
		return p_dashboards.size();
	}

	public Dashboard getDashboard(int index) {
		return p_dashboards.get(index);
	}

	Dashboard getDashboard(String key) {
		for (Dashboard d : p_dashboards)
			if (d.getKey().equals(key)) return d;
		return null;
	}

	/**
	 * Removes every dashboard without asking anybody, for loading a saved layout.
	 */
	void removeAllDashboards() {
		for (Dashboard d : new ArrayList<Dashboard>(p_dashboards))
			dropDashboard(d);
	}

	/**
	 * Whether the gadget may be dropped into the target container (a dashboard column): when
	 * multiple instances are not allowed, a gadget already placed may not.
	 */
	protected boolean validateGadgetDragging(Gadget gadget, Container targetContainer) {
		if (p_allowMultipleGadgetInstances) return true;
		for (Dashboard d : p_dashboards)
			for (GadgetComponent gc : d.getGadgetComponents())
				if (d.getGadgetOf(gc) == gadget) return false;
		return true;
	}

	/**
	 * Makes a component of the gadget and puts it at the bottom of the dashboard's column;
	 * null when dragging there is not valid or the gadget refuses.
	 */
	GadgetComponent placeGadget(Gadget gadget, Dashboard dashboard, int column) {
		if (!validateGadgetDragging(gadget, dashboard)) return null;
		GadgetComponent component = gadget.createGadgetComponent();
		if (component == null) return null;
		dashboard.addGadgetComponent(component, gadget, column);
		return component;
	}

	/**
	 * Takes the component off its dashboard and lets its gadget dispose of it.
	 */
	public void removeGadgetComponent(GadgetComponent component) {
		for (Dashboard d : p_dashboards) {
			if (d.contains(component)) {
				Gadget gadget = d.getGadgetOf(component);
				d.removeGadgetComponent(component);
				if (gadget != null) gadget.disposeGadgetComponent(component);
				return;
			}
		}
	}

	/**
	 * The component fills its dashboard alone until restoreGadgetComponent.
	 */
	public void maximizeGadgetComponent(GadgetComponent component) {
		for (Dashboard d : p_dashboards) {
			if (d.contains(component)) {
				d.maximize(component);
				fire(new GadgetEvent(this, GadgetEvent.GADGET_COMPONENT_MAXIMIZED, component));
				return;
			}
		}
	}

	/**
	 * Puts the maximized component back in its column.
	 */
	public void restoreGadgetComponent() {
		for (Dashboard d : p_dashboards) {
			GadgetComponent component = d.getMaximized();
			if (component != null) {
				d.restore();
				fire(new GadgetEvent(this, GadgetEvent.GADGET_COMPONENT_RESTORED, component));
			}
		}
	}

	void setTabbedPane(DashboardTabbedPane tabbedPane) {
		p_tabbedPane = tabbedPane;
	}

	private void dropDashboard(Dashboard dashboard) {
		for (GadgetComponent gc : dashboard.getGadgetComponents()) {
			Gadget gadget = dashboard.getGadgetOf(gc);
			dashboard.removeGadgetComponent(gc);
			if (gadget != null) gadget.disposeGadgetComponent(gc);
		}
		p_dashboards.remove(dashboard);
		if (p_tabbedPane != null) p_tabbedPane.dashboardRemoved(dashboard);
	}

	private void fire(GadgetEvent e) {
		for (GadgetListener l : new ArrayList<GadgetListener>(p_listeners))
			l.eventHappened(e);
	}
}
