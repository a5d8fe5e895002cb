// Stand-in for JIDE's commercial com.jidesoft.dashboard.GadgetListener (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.util.EventListener;

/**
 * Told of what happens to the gadget components of a GadgetManager.
 */
public interface GadgetListener extends EventListener {
	public void eventHappened(GadgetEvent e);
}
