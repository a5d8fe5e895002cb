package it.dao.atlantis.base.dash;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.pane.CollapsiblePaneTitleButton;

import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Riquadro di un gadget della dashboard: barra del titolo (titolo, pulsanti del gadget,
 * massimizza / ripristina, chiudi) e un pannello contenuto dove il gadget mette i suoi componenti.
 * Tiene le impostazioni del gadget, salvate con la disposizione della dashboard.
 */
public class CollapsiblePaneGadgetComponent extends JPanel implements GadgetComponent {

	private static final long serialVersionUID = 1L;

	private final Gadget p_gadget;
	private HashMap<String, String> p_settings = new HashMap<String, String>();
	private boolean p_maximized = false;

	private final JPanel p_titleBar = new JPanel(new BorderLayout());
	private final JLabel p_lblTitle = new JLabel();
	/** pulsanti aggiunti dal gadget (addButton), a sinistra di quelli fissi */
	private final JPanel p_customButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
	private final JPanel p_contentPane = new JPanel();

	/** massimizza il gadget (azione impostata da chi crea il riquadro) */
	protected final CollapsiblePaneTitleButton _maximizeButton;
	/** ripristina il gadget massimizzato (azione impostata da chi crea il riquadro) */
	protected final CollapsiblePaneTitleButton _restoreButton;
	/** toglie il gadget dalla dashboard */
	protected final CollapsiblePaneTitleButton _closeButton;

	public CollapsiblePaneGadgetComponent(Gadget gadget) {
		p_gadget = gadget;
		setLayout(new BorderLayout());
		setOpaque(true);
		// Look-and-feel colors can be missing, so each one has a fallback.
		Color bordo = UIManager.getColor("controlShadow");
		setBorder(BorderFactory.createLineBorder(bordo != null ? bordo : Color.GRAY));

		Color sfondoTitolo = UIManager.getColor("InternalFrame.activeTitleBackground");
		p_titleBar.setBackground(sfondoTitolo != null ? sfondoTitolo : new Color(0xDDE3EA));
		p_titleBar.setOpaque(true);
		p_titleBar.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
		Color testoTitolo = UIManager.getColor("InternalFrame.activeTitleForeground");
		p_lblTitle.setForeground(testoTitolo != null ? testoTitolo : Color.BLACK);
		p_lblTitle.setFont(p_lblTitle.getFont().deriveFont(Font.BOLD));
		// The panel foreground is set to the same color as the title text.
		setForeground(p_lblTitle.getForeground());

		_maximizeButton = new CollapsiblePaneTitleButton(this, new IconaTitolo(IconaTitolo.MASSIMIZZA));
		_restoreButton = new CollapsiblePaneTitleButton(this, new IconaTitolo(IconaTitolo.RIPRISTINA));
		_closeButton = new CollapsiblePaneTitleButton(this, new IconaTitolo(IconaTitolo.CHIUDI));
		// The gadget starts out not maximized, so only the maximize button is shown.
		_restoreButton.setVisible(false);
		_closeButton.setToolTipText("Rimuovi gadget");
		_closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chiudi();
			}
		});

		JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
		bottoni.setOpaque(false);
		p_customButtons.setOpaque(false);
		// Added before the fixed buttons, so gadget buttons sit to their left.
		bottoni.add(p_customButtons);
		bottoni.add(_maximizeButton);
		bottoni.add(_restoreButton);
		bottoni.add(_closeButton);

		p_titleBar.add(p_lblTitle, BorderLayout.CENTER);
		p_titleBar.add(bottoni, BorderLayout.EAST);

		add(p_titleBar, BorderLayout.NORTH);
		add(p_contentPane, BorderLayout.CENTER);
	}

	/** Il pannello in cui il gadget mette i suoi componenti. */
	public JPanel getContentPane() {
		return p_contentPane;
	}

	/**
	 * Aggiunge un pulsante alla barra del titolo, tra quelli del gadget, alla posizione indicata
	 * (1 = il primo da sinistra; una posizione oltre l'ultima lo mette in fondo).
	 */
	public void addButton(JButton button, int index) {
		// index is 1-based and clamped to the valid range. With 2 buttons, index 1 gives 0
		// (first), index 5 gives min(4, 2) = 2 (last), and index 0 or a negative value gives 0.
		int pos = Math.max(0, Math.min(index - 1, p_customButtons.getComponentCount()));
		p_customButtons.add(button, pos);
		p_customButtons.revalidate();
	}

	public void setTitle(String title) {
		p_lblTitle.setText(title);
		p_lblTitle.setToolTipText(title);
	}

	public String getTitle() {
		return p_lblTitle.getText();
	}

	/** Mostra il pulsante di ripristino al posto di quello di massimizzazione, e viceversa. */
	public void setMaximized(boolean maximized) {
		p_maximized = maximized;
		_maximizeButton.setVisible(!maximized);
		_restoreButton.setVisible(maximized);
		// Close stays disabled while the gadget is maximized.
		_closeButton.setEnabled(!maximized);
		p_titleBar.revalidate();
		p_titleBar.repaint();
	}

	public boolean isMaximized() {
		return p_maximized;
	}

	@Override
	public Gadget getGadget() {
		return p_gadget;
	}

	/** Le impostazioni del gadget (mai null). */
	@Override
	public Map<String, String> getSettings() {
		// This is the live map, so changes made through it become the gadget's settings.
		return p_settings;
	}

	@Override
	public void setSettings(Map<String, String> settings) {
		// The map is copied, so later changes to the caller's map do not reach the gadget. null
		// becomes an empty map, which keeps getSettings from returning null.
		p_settings = settings == null ? new HashMap<String, String>() : new HashMap<String, String>(settings);
	}

	/**
	 * Toglie il gadget dalla dashboard, dopo conferma: si toglie il componente che la dashboard
	 * contiene (il contenitore ridimensionabile, se c'e').
	 */
	private void chiudi() {
		// Without a manager there is nothing to remove from.
		if (p_gadget == null || p_gadget.getGadgetManager() == null) {
			return;
		}
		// With no main frame the gadget is removed without asking. Any answer other than yes,
		// including closing the dialog, cancels the removal.
		if (DaoSingletonObjectProvider.getJMainFrame() != null
				&& DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
						"Eliminare gadget/dashboard?", "Attenzione", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		GadgetComponent posto = this;
		// If this pane sits inside a ResizableGadgetComponent, that wrapper is what the dashboard
		// holds, so the wrapper is removed.
		Component c = SwingUtilities.getAncestorOfClass(ResizableGadgetComponent.class, this);
		if (c != null) {
			posto = (GadgetComponent) c;
		}
		GadgetManager gm = p_gadget.getGadgetManager();
		gm.removeGadgetComponent(posto);
	}

	/** Icone della barra del titolo, disegnate. */
	private static final class IconaTitolo implements Icon {
		static final int MASSIMIZZA = 0;
		static final int RIPRISTINA = 1;
		static final int CHIUDI = 2;

		private final int p_tipo;

		IconaTitolo(int tipo) {
			p_tipo = tipo;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Works on a copy, so the antialiasing and stroke settings do not carry over to the
			// caller's Graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Disabled buttons, such as close while maximized, are drawn gray.
			g2.setColor(c.isEnabled() ? c.getForeground() : Color.GRAY);
			g2.setStroke(new BasicStroke(1.5f));
			if (p_tipo == MASSIMIZZA) {
				// Shapes stay between 2 and 13 inside the 16x16 icon. The extra line marks the top
				// bar of the window.
				g2.drawRect(x + 2, y + 2, 11, 11);
				g2.drawLine(x + 2, y + 4, x + 13, y + 4);
			} else if (p_tipo == RIPRISTINA) {
				// Two 8x8 squares offset by 3 pixels, so they overlap.
				g2.drawRect(x + 5, y + 2, 8, 8);
				g2.drawRect(x + 2, y + 5, 8, 8);
			} else {
				g2.drawLine(x + 3, y + 3, x + 12, y + 12);
				g2.drawLine(x + 12, y + 3, x + 3, y + 12);
			}
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return 16;
		}

		@Override
		public int getIconHeight() {
			return 16;
		}
	}
}
