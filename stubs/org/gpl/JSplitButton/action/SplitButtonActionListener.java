// Stand-in for the GPL JSplitButton's org.gpl.JSplitButton.action.SplitButtonActionListener (not served by any registry): only the members this program calls.
package org.gpl.JSplitButton.action;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told which part of a JSplitButton was clicked: the main part or the arrow part.
 */
public interface SplitButtonActionListener extends EventListener {
	public void buttonClicked(ActionEvent e);

	public void splitButtonClicked(ActionEvent e);
}
