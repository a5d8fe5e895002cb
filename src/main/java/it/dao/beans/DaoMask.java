package it.dao.beans;

import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Maschera di parametri: i componenti legati per nome (getFieldValue), una barra con il
 * titolo in alto e in basso la barra con i pulsanti della finestra, Cerca (F3), OK (F10)
 * e Annulla (Esc). OK controlla i campi obbligatori e notifica BeforeOk (annullabile)
 * e AfterOk; Annulla notifica Cancel. All'apertura notifica Load e poi Ready.
 */
public class DaoMask extends DaoPane {

	private static final long serialVersionUID = 1L;

	private final JPanel p_topBar;
	private final JLabel p_lblTitle;
	private final JButton butCerca;
	private final JButton butOk;
	private final JButton butAnnulla;
	private final EventListenerList p_listeners = new EventListenerList();

	private boolean p_confirmed = false;
	private boolean p_autoCenter = false;
	private double p_horizontalDimension = 0;
	private double p_verticalDimension = 0;
	private Component p_firstComponentFocus;
	private boolean p_loadFired = false;

	public DaoMask() {
		super();
		// barra del titolo in alto, pulsanti in basso
		remove(p_toolBar);
		remove(p_waitBar);
		p_topBar = new JPanel(new BorderLayout());
		p_lblTitle = new JLabel();
		p_lblTitle.setFont(p_lblTitle.getFont().deriveFont(Font.BOLD, p_lblTitle.getFont().getSize2D() + 2f));
		p_lblTitle.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		p_topBar.add(p_lblTitle, BorderLayout.CENTER);
		add(p_topBar, BorderLayout.NORTH);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(p_waitBar, BorderLayout.NORTH);
		bottom.add(p_toolBar, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);

		// pulsanti a destra: spazio (0), Cerca (1: DoMkShowDocs lo usa come "Visualizza"; visibile
		// finche' la finestra non lo nasconde con setShowSearchButton(false)), aggiunti, Ok, Annulla
		p_toolBar.add(Box.createHorizontalGlue());
		butCerca = createToolButton("Cerca", "Cerca", "/it/dao/atlantis/base/risorse/i_find.png", key(KeyEvent.VK_F3), () -> azione_cerca(null));
		butOk = createToolButton("Ok", "Ok", null, key(KeyEvent.VK_F10), () -> azione_salva());
		butAnnulla = createToolButton("Annulla", "Annulla", null, key(KeyEvent.VK_ESCAPE), () -> azione_annulla());
	}

	// ================================================================== aspetto

	@Override
	public void setContainerTitle(String title) {
		super.setContainerTitle(title);
		p_lblTitle.setText(getContainerTitle());
	}

	/** titolo mostrato nella barra in alto (e della finestra) */
	public void setTitle(String title) {
		setContainerTitle(title);
	}

	public void setShowTopBar(boolean show) {
		p_topBar.setVisible(show);
	}

	public void setShowOkButton(boolean show) {
		butOk.setVisible(show);
	}

	public void setShowCancelButton(boolean show) {
		butAnnulla.setVisible(show);
	}

	public void setShowSearchButton(boolean show) {
		butCerca.setVisible(show);
	}

	public void setCaptionOk(String caption) {
		butOk.setText(caption);
	}

	public void setCaptionCancel(String caption) {
		butAnnulla.setText(caption);
	}

	public JButton getOkButton() {
		return butOk;
	}

	public JButton getCancelButton() {
		return butAnnulla;
	}

	/** abilita il pulsante OK */
	public void setEnableSave(boolean enable) {
		butOk.setEnabled(enable);
	}

	/** i pulsanti aggiunti vanno prima di OK/Annulla */
	@Override
	public void addButton(AbstractButton button, boolean separator) {
		// Each new button goes right after Cerca, so later buttons appear to the left of earlier
		// ones, still before OK and Annulla.
		int pos = p_toolBar.getComponentIndex(butCerca) + 1;
		if (separator) {
			p_toolBar.add(new javax.swing.JToolBar.Separator(), pos++);
		}
		// Not focusable, so clicking a button leaves the focus in the field being edited.
		button.setFocusable(false);
		p_toolBar.add(button, pos);
		p_toolBar.revalidate();
	}

	@Override
	public void addButton(JButton button, boolean separator) {
		addButton((AbstractButton) button, separator);
	}

	public void addButton(javax.swing.JToggleButton button, boolean separator) {
		addButton((AbstractButton) button, separator);
	}

	/** centra la finestra nel desktop all'apertura */
	public void setAutoCenter(boolean b) {
		p_autoCenter = b;
	}

	/** larghezza della finestra in percentuale del desktop */
	public void setHorizontalDimension(double percent) {
		p_horizontalDimension = percent;
	}

	/** altezza della finestra in percentuale del desktop */
	public void setVerticalDimension(double percent) {
		p_verticalDimension = percent;
	}

	/** componente che riceve il fuoco all'apertura */
	public void setFirstComponentFocus(Component c) {
		p_firstComponentFocus = c;
	}

	public void addDaoListener(DaoMaskEventListener l) {
		p_listeners.add(DaoMaskEventListener.class, l);
	}

	public void removeDaoListener(DaoMaskEventListener l) {
		p_listeners.remove(DaoMaskEventListener.class, l);
	}

	// ================================================================== valori

	/** true se la maschera e' stata confermata con OK */
	public boolean isConfirmed() {
		return p_confirmed;
	}

	/** i valori dei campi per nome colonna (i campi senza valore mancano) */
	public Hashtable<String, Object> getFieldValue() {
		// Commits the edit in progress, so the value being typed is included.
		commitDaoEdit();
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			if (d.getDbFieldName() != null && d.getValue() != null) {
				ht.put(d.getDbFieldName(), d.getValue());
			}
		}
		return ht;
	}

	/** mette nei campi i valori indicati (per nome colonna) */
	public void setFieldValue(Hashtable values) {
		// Keys are matched by name; keys with no matching component are ignored. Marking the
		// fields unchanged keeps loaded values from counting as user edits.
		for (Object o : values.entrySet()) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
			JComponent c = getDaoComponent(String.valueOf(e.getKey()));
			if (c != null) {
				((DaoDbComponent) c).setValue(e.getValue());
				((DaoDbComponent) c).setChanged(false);
			}
		}
	}

	/** primo campo obbligatorio vuoto o con decodifica non valida (null se tutti a posto) */
	public JComponent obligatoryComponentNotSet() {
		commitDaoEdit();
		return findObligatoryNotSet(getDaoComponents());
	}

	// ================================================================== azioni

	/**
	 * OK: controlla i campi, BeforeOk (annullabile), poi la maschera risulta confermata e
	 * notifica AfterOk.
	 * @return true se confermata
	 */
	public boolean azione_salva() {
		// A disabled OK also blocks F10.
		if (!butOk.isEnabled()) {
			return false;
		}
		commitDaoEdit();
		JComponent missing = findObligatoryNotSet(getDaoComponents());
		if (missing != null) {
			showObligatoryMessage(missing);
			return false;
		}
		DaoMaskEventBeforeOk be = new DaoMaskEventBeforeOk(this);
		fire(be);
		if (be.getCancelEvent()) {
			return false;
		}
		// Set only after BeforeOk is not cancelled, and before AfterOk, so AfterOk listeners
		// already see isConfirmed() true.
		p_confirmed = true;
		fire(new DaoMaskEventAfterOk(this));
		return true;
	}

	/** Annulla: la maschera non e' confermata, notifica Cancel */
	public void azione_annulla() {
		// Annulla only notifies; closing the window is left to the listeners.
		p_confirmed = false;
		fire(new DaoMaskEventCancel(this));
	}

	@Override
	protected boolean beforeFieldSearch(JComponent field) {
		DaoMaskEventBeforeSearch e = new DaoMaskEventBeforeSearch(field);
		fire(e);
		// Any listener can cancel the field search.
		return !e.getCancelEvent();
	}

	@Override
	protected void afterFieldSearch(JComponent field, Vector<?> ret) {
		fire(new DaoMaskEventAfterSearch(field));
	}

	// ================================================================== ciclo di vita

	@Override
	public void addNotify() {
		super.addNotify();
		p_lblTitle.setText(getContainerTitle());
		Container c = getContainer();
		// The client property marks the frame, so the opening listener is added only once even if
		// addNotify runs again.
		if (c instanceof JInternalFrame && ((JInternalFrame) c).getClientProperty(DaoMask.class) == null) {
			((JInternalFrame) c).putClientProperty(DaoMask.class, this);
			((JInternalFrame) c).addInternalFrameListener(new InternalFrameAdapter() {
				@Override
				public void internalFrameOpened(InternalFrameEvent e) {
					layoutContainer();
				}
			});
		}
		// Load and Ready fire once per mask, even if it is removed and added again.
		if (!p_loadFired) {
			p_loadFired = true;
			// dopo il costruttore della finestra, che aggiunge i listener
			SwingUtilities.invokeLater(() -> {
				fire(new DaoMaskEventLoad(this));
				layoutContainer();
				// Posted again, so Ready runs after Load and the layout have completed.
				SwingUtilities.invokeLater(() -> {
					fire(new DaoMaskEventReady(this));
					if (p_firstComponentFocus != null) {
						// For a DaoZoom the focus goes to its grid.
						if (p_firstComponentFocus instanceof DaoZoom) {
							((DaoZoom) p_firstComponentFocus).getGrid().requestFocusInWindow();
						}
						else {
							p_firstComponentFocus.requestFocusInWindow();
						}
					}
				});
			});
		}
	}

	/** dimensioni in percentuale del desktop e centratura della finestra */
	private void layoutContainer() {
		Container c = getContainer();
		if (!(c instanceof JInternalFrame)) {
			return;
		}
		JInternalFrame f = (JInternalFrame) c;
		JDesktopPane desk = f.getDesktopPane();
		// A zero-width desktop is not laid out yet; sizing is skipped, and internalFrameOpened
		// tries again.
		if (desk == null || desk.getWidth() == 0) {
			return;
		}
		Dimension d = f.getSize();
		if (p_horizontalDimension > 0) {
			// Example: a desktop 1200 px wide at 50 gives a frame 600 px wide.
			d.width = (int) (desk.getWidth() * p_horizontalDimension / 100.0);
		}
		if (p_verticalDimension > 0) {
			d.height = (int) (desk.getHeight() * p_verticalDimension / 100.0);
		}
		f.setSize(d);
		if (p_autoCenter) {
			// Math.max keeps the top-left corner on the desktop when the frame is larger than it.
			f.setLocation(Math.max(0, (desk.getWidth() - d.width) / 2), Math.max(0, (desk.getHeight() - d.height) / 2));
		}
	}

	// ================================================================== eventi

	private void fire(EventObject e) {
		// Dispatch by event class; an event of any other type reaches no listener.
		for (DaoMaskEventListener l : p_listeners.getListeners(DaoMaskEventListener.class)) {
			if (e instanceof DaoMaskEventAfterOk) l.daoEventAfterOk((DaoMaskEventAfterOk) e);
			else if (e instanceof DaoMaskEventAfterSearch) l.daoEventAfterSearch((DaoMaskEventAfterSearch) e);
			else if (e instanceof DaoMaskEventBeforeOk) l.daoEventBeforeOk((DaoMaskEventBeforeOk) e);
			else if (e instanceof DaoMaskEventBeforeSearch) l.daoEventBeforeSearch((DaoMaskEventBeforeSearch) e);
			else if (e instanceof DaoMaskEventCancel) l.daoEventCancel((DaoMaskEventCancel) e);
			else if (e instanceof DaoMaskEventLoad) l.daoEventLoad((DaoMaskEventLoad) e);
			else if (e instanceof DaoMaskEventReady) l.daoEventReady((DaoMaskEventReady) e);
		}
	}
}
