// Stand-in for the GPL org.gpl.JSplitButton.JSplitButton (not served by any registry): only the members this program calls.
package org.gpl.JSplitButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.gpl.JSplitButton.action.SplitButtonActionListener;

/**
 * A button with an arrow part on its right. A click on the main part fires the action
 * listeners and buttonClicked; a click on the arrow part opens the popup menu under the button
 * and fires splitButtonClicked. With alwaysDropDown every click behaves as an arrow click.
 */
public class JSplitButton extends JButton {
	private static final long serialVersionUID = 1L;

	/** Width of the arrow part at the right edge. */
	private static final int SPLIT_WIDTH = 16;
	private static final int ARROW_SIZE = 7;

	private JPopupMenu p_popupMenu;
	private boolean p_alwaysDropDown;
	private boolean p_autoLockUnlock = true;
	private boolean p_pressedOnSplit;
	private final List<SplitButtonActionListener> p_splitListeners = new ArrayList<SplitButtonActionListener>();

	public JSplitButton() {
		this("");
	}

	public JSplitButton(String text) {
		super(text);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				p_pressedOnSplit = e.getX() >= getWidth() - SPLIT_WIDTH;
			}
		});
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		p_popupMenu = popupMenu;
	}

	public void setAlwaysDropDown(boolean alwaysDropDown) {
		p_alwaysDropDown = alwaysDropDown;
		repaint();
	}

	/**
	 * When true (the default) the record forms enable and disable this button together with
	 * their edit state, as they do for their own buttons; false leaves it to the form's code.
	 */
	public void setAutoLockUnlock(boolean autoLockUnlock) {
		p_autoLockUnlock = autoLockUnlock;
	}

	public boolean isAutoLockUnlock() {
		return p_autoLockUnlock;
	}

	public void addSplitButtonActionListener(SplitButtonActionListener l) {
		p_splitListeners.add(l);
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		boolean onSplit = p_alwaysDropDown || p_pressedOnSplit;
		// A later activation from the keyboard or doClick counts as a main-part click.
		p_pressedOnSplit = false;
		if (onSplit) {
			if (p_popupMenu != null) p_popupMenu.show(this, 0, getHeight());
			for (SplitButtonActionListener l : new ArrayList<SplitButtonActionListener>(p_splitListeners))
				l.splitButtonClicked(event);
		} else {
			super.fireActionPerformed(event);
			for (SplitButtonActionListener l : new ArrayList<SplitButtonActionListener>(p_splitListeners))
				l.buttonClicked(event);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (isPreferredSizeSet()) return d;
		return new Dimension(d.width + SPLIT_WIDTH, d.height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x = getWidth() - SPLIT_WIDTH;
		Color fg = isEnabled() ? getForeground() : UIManager.getColor("Button.disabledText");
		if (fg == null) fg = Color.GRAY;
		if (!p_alwaysDropDown) {
			g.setColor(fg.brighter());
			g.drawLine(x, 4, x, getHeight() - 5);
		}
		g.setColor(fg);
		int ax = x + (SPLIT_WIDTH - ARROW_SIZE) / 2;
		int ay = (getHeight() - ARROW_SIZE / 2) / 2;
		for (int i = 0; i <= ARROW_SIZE / 2; i++)
			g.drawLine(ax + i, ay + i, ax + ARROW_SIZE - 1 - i, ay + i);
	}
}
