/*
 * Wraps a gadget frame and adds a 5-pixel drag handle below it that sets the frame's height.
 * Pressing on the handle records the screen y and the current height. Dragging stores a new
 * height, no lower than 60, which getPreferredSize then reports. Gadget and settings calls pass
 * through to the wrapped frame, and loading settings also refreshes its title.
 */
package it.dao.atlantis.base.dash;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Il componente che la dashboard contiene: il riquadro del gadget con, sotto, una maniglia da
 * trascinare per cambiarne l'altezza. Impostazioni e gadget sono quelli del riquadro.
 */
public class ResizableGadgetComponent extends JPanel implements GadgetComponent {

	private static final long serialVersionUID = 1L;

	private static final int ALTEZZA_MANIGLIA = 5;
	private static final int ALTEZZA_MINIMA = 60;

	private final CollapsiblePaneGadgetComponent p_actual;
	/** altezza scelta trascinando la maniglia (0: quella preferita del riquadro) */
	private int p_altezza = 0;

	public ResizableGadgetComponent(CollapsiblePaneGadgetComponent actual) {
		p_actual = actual;
		setLayout(new BorderLayout());
		setOpaque(false);
		add(actual, BorderLayout.CENTER);

		JPanel maniglia = new JPanel();
		maniglia.setOpaque(false);
		maniglia.setPreferredSize(new Dimension(10, ALTEZZA_MANIGLIA));
		maniglia.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
		MouseAdapter ma = new MouseAdapter() {
			private int p_yPressione;
			private int p_altezzaPressione;

			@Override
			public void mousePressed(MouseEvent e) {
				p_yPressione = e.getYOnScreen();
				p_altezzaPressione = getHeight();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// The new height is the height at press plus the vertical movement on screen. For
				// example, pressing at y 400 with height 200 and dragging to 350 gives 150;
				// dragging to 200 gives 0, which is raised to 60.
				p_altezza = Math.max(ALTEZZA_MINIMA, p_altezzaPressione + e.getYOnScreen() - p_yPressione);
				revalidate();
				// The parent is revalidated too so the dashboard lays out again with the new
				// preferred height.
				Container p = getParent();
				if (p != null) {
					p.revalidate();
					p.repaint();
				}
			}
		};
		maniglia.addMouseListener(ma);
		maniglia.addMouseMotionListener(ma);
		add(maniglia, BorderLayout.SOUTH);
	}

	/** Il riquadro del gadget contenuto. */
	public GadgetComponent getActualGadgetComponent() {
		return p_actual;
	}

	/**
	 * The layout's preferred width is kept, and only the height is replaced once a drag has set
	 * p_altezza.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (p_altezza > 0) {
			d = new Dimension(d.width, p_altezza);
		}
		return d;
	}

	@Override
	public Dimension getMinimumSize() {
		// The minimum height is capped at 60: a layout minimum of 120 is reported as 60, and one
		// of 40 stays 40.
		Dimension d = super.getMinimumSize();
		return new Dimension(d.width, Math.min(d.height, ALTEZZA_MINIMA));
	}

	@Override
	public Gadget getGadget() {
		return p_actual.getGadget();
	}

	@Override
	public Map<String, String> getSettings() {
		return p_actual.getSettings();
	}

	@Override
	public void setSettings(Map<String, String> settings) {
		p_actual.setSettings(settings);
		// il gadget contenuto legge le impostazioni dal riquadro: il titolo segue quelle caricate
		for (Component c : p_actual.getContentPane().getComponents()) {
			if (c instanceof BaDshBaseGadgetInterface) {
				p_actual.setTitle(((BaDshBaseGadgetInterface) c).getTitle());
			}
		}
	}
}
