// Stand-in for JIDE's commercial com.jidesoft.dashboard.Gadget (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import javax.swing.Icon;

/**
 * A kind of gadget offered in the palette: it makes the components placed on the dashboards
 * and disposes of them when they are taken away. The key names it in saved layouts.
 */
public interface Gadget {
	public String getKey();

	public Icon getIcon();

	public GadgetManager getGadgetManager();

	/**
	 * Set by the manager the gadget is added to.
	 */
	public void setGadgetManager(GadgetManager gadgetManager);

	/**
	 * A new component to place on a dashboard, or null to refuse placing one.
	 */
	public GadgetComponent createGadgetComponent();

	/**
	 * Called when a component made by this gadget leaves its dashboard for good.
	 */
	public void disposeGadgetComponent(GadgetComponent component);
}
