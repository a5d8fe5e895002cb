// Stand-in for JIDE's commercial com.jidesoft.dashboard.AbstractGadget (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import javax.swing.Icon;

/**
 * A gadget with a key and the icons shown for it in the palette; subclasses make and dispose
 * of its components.
 */
public abstract class AbstractGadget implements Gadget {
	private final String p_key;
	private final Icon p_largeIcon;
	private final Icon p_smallIcon;
	private GadgetManager p_gadgetManager;

	public AbstractGadget(String key, Icon largeIcon, Icon smallIcon) {
		p_key = key;
		p_largeIcon = largeIcon;
		p_smallIcon = smallIcon;
	}

	@Override
	public String getKey() {
		return p_key;
	}

	/**
	 * The large icon, or the small one when there is no large icon.
	 */
	@Override
	public Icon getIcon() {
		return p_largeIcon != null ? p_largeIcon : p_smallIcon;
	}

	@Override
	public GadgetManager getGadgetManager() {
		return p_gadgetManager;
	}

	@Override
	public void setGadgetManager(GadgetManager gadgetManager) {
		p_gadgetManager = gadgetManager;
	}
}
