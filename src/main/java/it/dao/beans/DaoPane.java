package it.dao.beans;

import it.dao.frame.DaoJMainFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base comune di DaoAnagrafica e DaoMask: una barra strumenti in alto, l'area di
 * disegno (getContentPane) al centro e l'indicatore di elaborazione in basso.
 * Conosce la connessione, la ditta, il frame principale e i componenti legati al db
 * (DaoDbComponent) contenuti nell'area di disegno.
 */
public abstract class DaoPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** chiave del client property con cui il contenitore conosce l'argomento di help */
	public static final String HELP_ID_PROPERTY = "DaoHelpId";

	protected JToolBar p_toolBar;
	protected JPanel p_contentPane;
	protected JProgressBar p_waitBar;

	private String p_containerTitle = "";
	private String p_setupFilter = null;
	private int p_helpId = 0;
	private DaoSearch p_currentDaoSearch = null;
	private Component p_currentFocusComponent = null;
	private final PropertyChangeListener p_focusListener;

	public DaoPane() {
		super(new BorderLayout());
		p_toolBar = new JToolBar();
		p_toolBar.setFloatable(false);
		p_toolBar.setRollover(true);
		p_contentPane = new JPanel();
		p_waitBar = new JProgressBar();
		p_waitBar.setIndeterminate(true);
		p_waitBar.setStringPainted(true);
		p_waitBar.setString("Elaborazione in corso...");
		p_waitBar.setVisible(false);
		add(p_toolBar, BorderLayout.NORTH);
		add(p_contentPane, BorderLayout.CENTER);
		add(p_waitBar, BorderLayout.SOUTH);

		// tiene traccia dell'ultimo componente legato al db che ha avuto il fuoco
		p_focusListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				Object o = evt.getNewValue();
				if (o instanceof Component && SwingUtilities.isDescendingFrom((Component) o, p_contentPane)) {
					Component c = (Component) o;
					while (c != null && c != p_contentPane && !(c instanceof DaoDbComponent)) {
						c = c.getParent();
					}
					if (c instanceof DaoDbComponent) {
						p_currentFocusComponent = c;
					}
				}
			}
		};
	}

	// ------------------------------------------------------------------ area e barra

	/** L'area in cui la finestra dispone i suoi componenti. */
	public JPanel getContentPane() {
		return p_contentPane;
	}

	public JToolBar getToolBar() {
		return p_toolBar;
	}

	/**
	 * Aggiunge un pulsante alla barra strumenti.
	 * @param button pulsante
	 * @param separator true per farlo precedere da un separatore
	 */
	public void addButton(AbstractButton button, boolean separator) {
		if (separator) {
			p_toolBar.addSeparator();
		}
		button.setFocusable(false);
		p_toolBar.add(button);
		p_toolBar.revalidate();
	}

	public void addButton(JButton button, boolean separator) {
		addButton((AbstractButton) button, separator);
	}

	protected JButton createToolButton(String text, String tooltip, String icon, KeyStroke key, final Runnable action) {
		JButton b = new JButton(text);
		java.net.URL url = icon == null ? null : DaoPane.class.getResource(icon);
		if (url != null) {
			// la scritta resta accanto all'icona: le icone fornite sono segnaposto trasparenti
			b.setIcon(new javax.swing.ImageIcon(url));
		}
		b.setToolTipText(tooltip + (key != null ? " (" + KeyEvent.getKeyText(key.getKeyCode()) + ")" : ""));
		b.setFocusable(false);
		b.addActionListener(e -> action.run());
		if (key != null) {
			String name = "dao_" + tooltip;
			getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, name);
			getActionMap().put(name, new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					if (b.isEnabled() && b.isVisible()) {
						action.run();
					}
				}
			});
		}
		p_toolBar.add(b);
		return b;
	}

	protected static KeyStroke key(int code) {
		return KeyStroke.getKeyStroke(code, 0);
	}

	protected static KeyStroke ctrlKey(int code) {
		return KeyStroke.getKeyStroke(code, InputEvent.CTRL_DOWN_MASK);
	}

	/** Mostra o nasconde l'indicatore di elaborazione in corso; chiamato da un worker, lo fa sul thread degli eventi. */
	public void setWaitProcessVisibile(boolean visible) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> setWaitProcessVisibile(visible));
			return;
		}
		p_waitBar.setVisible(visible);
		revalidate();
		setCursor(visible ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
	}

	// ------------------------------------------------------------------ contenitore

	public void setContainerTitle(String title) {
		p_containerTitle = title == null ? "" : title;
		applyContainerTitle();
	}

	public String getContainerTitle() {
		return p_containerTitle;
	}

	public void setHeplId(int id) {
		p_helpId = id;
		Container c = getContainer();
		if (c instanceof JComponent) {
			((JComponent) c).putClientProperty(HELP_ID_PROPERTY, Integer.valueOf(id));
		}
	}

	/** La finestra (JInternalFrame o Window) che contiene il pannello. */
	public Container getContainer() {
		Container c = getParent();
		while (c != null && !(c instanceof JInternalFrame) && !(c instanceof Window)) {
			c = c.getParent();
		}
		return c;
	}

	private void applyContainerTitle() {
		Container c = getContainer();
		if (c instanceof JInternalFrame && p_containerTitle.length() > 0) {
			((JInternalFrame) c).setTitle(p_containerTitle);
		}
		else if (c instanceof java.awt.Frame && p_containerTitle.length() > 0) {
			((java.awt.Frame) c).setTitle(p_containerTitle);
		}
		else if (c instanceof java.awt.Dialog && p_containerTitle.length() > 0) {
			((java.awt.Dialog) c).setTitle(p_containerTitle);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		applyContainerTitle();
		Container c = getContainer();
		if (c instanceof JComponent) {
			((JComponent) c).putClientProperty(HELP_ID_PROPERTY, Integer.valueOf(p_helpId));
		}
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", p_focusListener);
	}

	@Override
	public void removeNotify() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", p_focusListener);
		super.removeNotify();
	}

	/** Il primo DaoPane che contiene il componente (null se nessuno). */
	public static DaoPane getDaoPane(Component c) {
		Component p = c == null ? null : c.getParent();
		while (p != null && !(p instanceof DaoPane)) {
			p = p.getParent();
		}
		return (DaoPane) p;
	}

	// ------------------------------------------------------------------ ambiente

	public DaoJMainFrame getMainFrame() {
		return DaoSingletonObjectProvider.getJMainFrame();
	}

	public Connection getConnection() {
		return DaoSingletonObjectProvider.getConnection();
	}

	public String getSetupFilter() {
		return p_setupFilter != null ? p_setupFilter : DaoSingletonObjectProvider.getSetupFilter();
	}

	/** ditta del pannello (senza impostazione: quella dell'applicazione) */
	public void setSetupFilter(String setupFilter) {
		p_setupFilter = setupFilter;
	}

	public DaoSysSetupProvider getSysSetupProvider() {
		return DaoSingletonObjectProvider.getSysSetupProvider(getConnection(), getSetupFilter());
	}

	// ------------------------------------------------------------------ componenti

	/** I componenti legati al db dell'area di disegno, in ordine di contenimento. */
	public Vector<JComponent> getDaoComponents() {
		Vector<JComponent> v = new Vector<JComponent>();
		collectDaoComponents(p_contentPane, v);
		return v;
	}

	/**
	 * Raccoglie i DaoDbComponent del contenitore senza entrare nelle griglie di dettaglio
	 * (DaoChild) e nei pannelli collegati che legano da se' i propri campi.
	 */
	protected static void collectDaoComponents(Container parent, Vector<JComponent> v) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoDbComponent && c instanceof JComponent) {
				v.add((JComponent) c);
			}
			else if (c instanceof DaoChild || c instanceof DaoLinkPCEmb || c instanceof DaoLinkPCChild || c instanceof DaoZoom || c instanceof DaoPane) {
				continue;
			}
			else if (c instanceof Container) {
				collectDaoComponents((Container) c, v);
			}
		}
	}

	public int getNumDaoComponent() {
		return getDaoComponents().size();
	}

	public JComponent getDaoComponent(int index) {
		return getDaoComponents().get(index);
	}

	/** Il componente legato alla colonna indicata (null se non c'e'). */
	public JComponent getDaoComponent(String dbFieldName) {
		for (JComponent c : getDaoComponents()) {
			String n = ((DaoDbComponent) c).getDbFieldName();
			if (n != null && n.equalsIgnoreCase(dbFieldName)) {
				return c;
			}
		}
		return null;
	}

	/** Ultimo componente legato al db che ha avuto il fuoco. */
	public Component getCurrentFocusComponent() {
		return p_currentFocusComponent;
	}

	public void setCurrentFocusComponent(Component c) {
		p_currentFocusComponent = c;
	}

	/**
	 * Conferma il testo in corso di modifica nei campi: il valore digitato diventa il
	 * valore del campo prima di leggerlo.
	 */
	public void commitDaoEdit() {
		for (JComponent c : getDaoComponents()) {
			if (c instanceof javax.swing.JFormattedTextField) {
				try {
					((javax.swing.JFormattedTextField) c).commitEdit();
				}
				catch (java.text.ParseException ex) {
					// il testo non valido resta come era: il controllo lo segnala al salvataggio
				}
			}
		}
	}

	/** Primo campo obbligatorio vuoto o con decodifica non valida (null se tutti a posto). */
	protected JComponent findObligatoryNotSet(Vector<JComponent> comps) {
		for (JComponent c : comps) {
			DaoDbComponent d = (DaoDbComponent) c;
			if (d.isObligatory() && c.isVisible() && d.isEmpty()) {
				return c;
			}
			if (c instanceof DaoEdit) {
				DaoEdit e = (DaoEdit) c;
				if (e.hasLink() && !e.isDisableLinkCheck() && !e.isLinkOk()) {
					return c;
				}
			}
		}
		return null;
	}

	protected static boolean isEmptyValue(Object v) {
		return v == null || (v instanceof String && ((String) v).trim().length() == 0);
	}

	protected void showObligatoryMessage(JComponent c) {
		String msg = ((DaoDbComponent) c).getObligatoryMessage();
		if (!((DaoDbComponent) c).isEmpty()) {
			msg = "Valore non valido: " + ((DaoDbComponent) c).getDbFieldName();
		}
		if (msg == null || msg.trim().length() == 0) {
			msg = "Campo obbligatorio non impostato: " + ((DaoDbComponent) c).getDbFieldName();
		}
		showWarning(msg);
		c.requestFocusInWindow();
	}

	protected void showWarning(String msg) {
		DaoJMainFrame mf = getMainFrame();
		if (mf != null) {
			mf.showMessage(msg, 1, false, true);
		}
		else {
			javax.swing.JOptionPane.showMessageDialog(this, msg, "Attenzione", javax.swing.JOptionPane.WARNING_MESSAGE);
		}
	}

	protected void showError(String msg) {
		DaoJMainFrame mf = getMainFrame();
		if (mf != null) {
			mf.showMessage(msg, 2, false, true);
		}
		else {
			javax.swing.JOptionPane.showMessageDialog(this, msg, "Errore", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	// ------------------------------------------------------------------ ricerca campo

	/** La ricerca in corso (durante gli eventi prima/dopo ricerca), altrimenti null. */
	public DaoSearch getCurrentDaoSearch() {
		return p_currentDaoSearch;
	}

	/** Filtri comuni delle ricerche: la ditta corrente (SYS_FILTER). */
	public Vector<DaoFilterParam> getSearchFilterVector() {
		Vector<DaoFilterParam> v = new Vector<DaoFilterParam>();
		v.add(new DaoFilterParam("SYS_FILTER", getSetupFilter(), java.sql.Types.VARCHAR));
		return v;
	}

	/**
	 * Crea la finestra di ricerca per l'id indicato (definizione SYS_SEARCH).
	 */
	protected DaoSearch createDaoSearch(String idSearch) {
		DaoSearch search = new DaoSearch(getMainFrame(), true, getConnection(), getSetupFilter());
		search.setSearchFilter(getSearchFilterVector());
		search.setSearchProvider(new DaoSearchProvider(getConnection(), "SYS_SEARCH", idSearch));
		search.setSysSetupProvider(getSysSetupProvider());
		return search;
	}

	/**
	 * Ricerca sul campo indicato con la sua definizione (getIdSearch): prima dell'apertura
	 * notifica beforeFieldSearch (annullabile), poi mette il primo valore scelto nel campo,
	 * esegue il collegamento di decodifica e notifica afterFieldSearch.
	 * @return i valori scelti, null se annullata
	 */
	protected Vector<?> fieldSearch(JComponent field) {
		String id = field instanceof DaoEdit ? ((DaoEdit) field).getIdSearch() : null;
		if (id == null || id.trim().length() == 0) {
			return null;
		}
		DaoSearch search = createDaoSearch(id);
		p_currentDaoSearch = search;
		try {
			if (!beforeFieldSearch(field)) {
				return null;
			}
			Vector<?> ret = search.start();
			if (ret == null || ret.size() == 0) {
				return null;
			}
			if (field instanceof DaoDbComponent) {
				((DaoDbComponent) field).setValue(ret.get(0));
				((DaoDbComponent) field).setChanged(true);
			}
			if (field instanceof DaoEdit) {
				((DaoEdit) field).executeLink();
			}
			afterFieldSearch(field, ret);
			return ret;
		}
		finally {
			p_currentDaoSearch = null;
		}
	}

	/** Evento prima della ricerca su un campo; false se annullata. */
	protected abstract boolean beforeFieldSearch(JComponent field);

	/** Evento dopo la ricerca su un campo. */
	protected abstract void afterFieldSearch(JComponent field, Vector<?> ret);

	/**
	 * Ricerca: con un campo (o, se null, il campo che ha il fuoco) che ha una propria ricerca,
	 * apre quella; le sottoclassi aggiungono la ricerca del record.
	 */
	public void azione_cerca(Component comp) {
		Component c = comp != null ? comp : getCurrentFocusComponent();
		if (c instanceof JComponent) {
			fieldSearch((JComponent) c);
		}
	}
}
