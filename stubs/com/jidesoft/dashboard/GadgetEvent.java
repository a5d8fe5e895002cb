// Stand-in for JIDE's commercial com.jidesoft.dashboard.GadgetEvent (not served by any registry): only the members this program calls.
package com.jidesoft.dashboard;

import java.awt.AWTEvent;

/**
 * Something happened to a gadget component; the id says what.
 */
public class GadgetEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;

	/** The component now fills its dashboard alone. */
	public static final int GADGET_COMPONENT_MAXIMIZED = 13205;
	/** The maximized component went back to its column. */
	public static final int GADGET_COMPONENT_RESTORED = 13206;

	private final transient GadgetComponent p_gadgetComponent;

	public GadgetEvent(Object source, int id, GadgetComponent gadgetComponent) {
		super(source, id);
		p_gadgetComponent = gadgetComponent;
	}

	public GadgetComponent getGadgetComponent() {
		return p_gadgetComponent;
	}
}
