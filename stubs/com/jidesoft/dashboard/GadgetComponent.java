// Stand-in for JIDE's commercial com.jidesoft.dashboard.GadgetComponent (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.util.Map;

/**
 * A component placed on a dashboard (it must be a java.awt.Component). Its settings are saved
 * with the dashboard layout and given back to a new component when the layout is loaded.
 */
public interface GadgetComponent {
	public Gadget getGadget();

	public Map<String, String> getSettings();

	public void setSettings(Map<String, String> settings);
}
