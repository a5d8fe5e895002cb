// Stand-in for JIDE's commercial com.jidesoft.pane.CollapsiblePaneTitleButton (not served by any registry): only the members this program calls.
package com.jidesoft.pane;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A small flat icon button for the title bar of a collapsible pane: it takes the pane's title
 * colour and shows its border only while the mouse is over it.
 */
public class CollapsiblePaneTitleButton extends JButton {
	private static final long serialVersionUID = 1L;

	public CollapsiblePaneTitleButton(JComponent pane, Icon icon) {
		super(icon);
		setForeground(pane.getForeground());
		setFocusable(false);
		setMargin(new Insets(1, 1, 1, 1));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setBorderPainted(isEnabled());
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setBorderPainted(false);
			}
		});
	}
}
