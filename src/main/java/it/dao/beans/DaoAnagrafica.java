/*
 * Binds a window's database fields, by column name, to one DaoData table, and drives the record
 * through three modes: finding by key, editing the loaded record, and entering a new one. Toolbar
 * buttons and keys call the azione_* methods. These read the key from the fields
 * (setupWhereFilterKeyValue), load with recLoad, and save or delete through DaoData together with
 * the child grids and one-to-one panels found by walking the component tree. The actions share the
 * mode, p_recordLoaded and p_loadedKey, which a successful load or save sets and which save,
 * delete, navigation and exit then read. Each step fires a typed event, and a Before event
 * cancelled by a listener stops the action.
 */
package it.dao.beans;

import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataLinkPCEmb;
import it.dao.data.KeyValue;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.gpl.JSplitButton.JSplitButton;

/**
 * Gestione di un archivio (anagrafica): lega per nome colonna (getDbFieldName) i
 * DaoDbComponent della finestra alla tabella del DaoData, con le griglie di dettaglio
 * (DaoChild) sulle tabelle figlie.
 * <p>
 * Modi: 1 = Interroga (si imposta la chiave e si cerca; i campi non chiave sono bloccati),
 * 2 = Varia (modifica del record caricato; la chiave e' bloccata), 3 = Carica (nuovo record).
 * Barra strumenti e tasti: Cerca F3, Zoom F4, Nuovo F5, Varia F6, Copia F7, Elimina F8,
 * Stampa F9, Salva F10, primo/precedente/successivo/ultimo Ctrl+Home/PgUp/PgDn/End,
 * Esci Esc. Ogni azione notifica i DaoAnagEvent ai listener: un gestore che chiama
 * setCancelEvent(true) su un evento "Before" ferma l'azione.
 */
public class DaoAnagrafica extends DaoPane {

	private static final long serialVersionUID = 1L;

	/** I dati trascinati da un'anagrafica: HashMap con "class", "key" e "anag_keys". */
	public static final DataFlavor daoAnagraficaFlavor = new DataFlavor(HashMap.class, "DaoAnagrafica");

	/**
	 * Modes are compared by equality. setModo accepts any int, and for a value that is neither
	 * Interroga nor Varia, applyLocks enables every field but leaves grids, panels and auto-lock
	 * buttons in read-only state.
	 */
	public static final int MODO_INTERROGA = 1;
	public static final int MODO_VARIA = 2;
	public static final int MODO_CARICA = 3;

	/**
	 * Must be set with setDaoData before any load, save or delete: prepareData throws
	 * IllegalStateException when it is null. azione_naviga instead returns silently.
	 */
	protected DaoData p_daoData;
	private int p_modo = MODO_INTERROGA;
	private boolean p_recordLoaded = false;
	/**
	 * Key of the record last loaded or saved, in setupWhereFilterKeyValue order: the setup-filter
	 * field first when there is one, then the primary-key fields. Varia saves, deletes, navigation
	 * and exit use it as their WHERE values instead of the current field contents, and they skip
	 * the leading filter entry by an offset of its size minus the key count.
	 */
	private Vector<KeyValue> p_loadedKey = null;

	/**
	 * Never null: setIdSearch turns null into an empty string, and recordSearch treats an empty id
	 * as having no record search.
	 */
	private String p_idSearch = "";
	private String p_zoomClass = null;
	private JComponent p_focusInterroga;
	private JComponent p_focusVaria;

	private String p_counterId = null;
	private DaoEdit p_counterComponent;
	private DaoEdit p_counterSerieComponent;
	private DaoEdit p_counterHiddenSerieComponent;
	/**
	 * Last number this window itself put in the counter field. assignCounter uses it to tell an
	 * untouched proposal from a number typed by the user; clearFields resets it, and azione_carica
	 * sets it to null when it keeps a typed code.
	 */
	private Long p_proposedCounter = null;

	private boolean p_saveAndNew = true;
	/**
	 * Forces isDataChanged to true even when no field is flagged as changed. azione_copia sets it;
	 * recLoad, clearFields and a successful save clear it. It also disables the isNewRecordWith
	 * shortcut.
	 */
	private boolean p_salvareDati = false;
	/**
	 * When true, isKeyComplete accepts empty or all-empty key fields, so a record can be saved or
	 * loaded with blank key parts.
	 */
	private boolean p_nullKeys = false;
	private boolean p_closable = true;
	private String p_closableMessage = "Operazione in corso. Impossibile chiudere.";
	private boolean p_actionAddEnabled = true;
	private Hashtable<String, Object> p_startKeyValue = null;
	/**
	 * One-shot guards: addNotify can run again when the pane is re-added to a hierarchy, and
	 * Unload can be reached from both closeContainer and internalFrameClosed, so each event is
	 * fired at most once.
	 */
	private boolean p_loadFired = false;
	private boolean p_unloadFired = false;

	private final EventListenerList p_listeners = new EventListenerList();

	protected JButton butCerca, butZoom, butNuovo, butVaria, butCopia, butElimina, butStampa, butSalva;
	protected JButton butPrimo, butPrecedente, butSuccessivo, butUltimo, butEsci;
	/** Allegare e vedere i documenti del record: solo con il modulo documenti. */
	private JButton butAllega, butDocumenti;
	private JLabel lblDrag;

	public DaoAnagrafica() {
		super();
		// Cerca passes null, so azione_cerca works from whichever field holds the focus, while
		// field searches invoked directly pass their own component.
		butCerca = createToolButton("Cerca", "Cerca", "/it/dao/atlantis/base/risorse/i_find.png", key(KeyEvent.VK_F3), () -> azione_cerca(null));
		butZoom = createToolButton("Zoom", "Zoom", "/it/dao/atlantis/base/risorse/i_zoom.png", key(KeyEvent.VK_F4), () -> azione_zoom());
		p_toolBar.addSeparator();
		butNuovo = createToolButton("Nuovo", "Nuovo", "/it/dao/atlantis/base/risorse/i_add.png", key(KeyEvent.VK_F5), () -> azione_carica());
		butVaria = createToolButton("Varia", "Varia", "/it/dao/atlantis/base/risorse/i_edit.png", key(KeyEvent.VK_F6), () -> azione_varia());
		butCopia = createToolButton("Copia", "Copia", "/it/dao/atlantis/base/risorse/i_copy.png", key(KeyEvent.VK_F7), () -> azione_copia());
		// The toolbar delete always asks for confirmation; azione_elimina(false) skips the dialog
		// for programmatic callers.
		butElimina = createToolButton("Elimina", "Elimina", "/it/dao/atlantis/base/risorse/i_delete.png", key(KeyEvent.VK_F8), () -> azione_elimina(true));
		butSalva = createToolButton("Salva", "Salva", "/it/dao/atlantis/base/risorse/i_disk.png", key(KeyEvent.VK_F10), () -> azione_salva());
		p_toolBar.addSeparator();
		butStampa = createToolButton("Stampa", "Stampa", "/it/dao/atlantis/base/risorse/i_printer.png", key(KeyEvent.VK_F9), () -> azione_stampa());
		// The attach and documents buttons exist only when the main frame reports the DOC module,
		// so updateButtons must check them for null. Both are created together, so testing one is
		// enough.
		if (DaoSingletonObjectProvider.getJMainFrame() != null && DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DOC")) {
			// modulo documenti: la scheda si passa alle funzioni che le allegano e mostrano i documenti
			butAllega = createToolButton("Allega", "Allega documenti al record", "/it/dao/atlantis/base/risorse/famfam/attach.png", null, () -> azione_documenti("showAddDoc"));
			butDocumenti = createToolButton("Documenti", "Documenti collegati al record", "/it/dao/atlantis/base/risorse/famfam/folder_page.png", null, () -> azione_documenti("showOpenDoc"));
		}
		p_toolBar.addSeparator();
		// Navigation codes 0 to 3 are the ones azione_naviga expects: first, previous, next and
		// last.
		butPrimo = createToolButton("|<", "Primo", "/it/dao/atlantis/base/risorse/i_resultset_first.png", ctrlKey(KeyEvent.VK_HOME), () -> azione_naviga(0));
		butPrecedente = createToolButton("<", "Precedente", "/it/dao/atlantis/base/risorse/i_resultset_previous.png", ctrlKey(KeyEvent.VK_PAGE_UP), () -> azione_naviga(1));
		butSuccessivo = createToolButton(">", "Successivo", "/it/dao/atlantis/base/risorse/i_resultset_next.png", ctrlKey(KeyEvent.VK_PAGE_DOWN), () -> azione_naviga(2));
		butUltimo = createToolButton(">|", "Ultimo", "/it/dao/atlantis/base/risorse/i_resultset_last.png", ctrlKey(KeyEvent.VK_END), () -> azione_naviga(3));
		p_toolBar.addSeparator();
		// Esc runs azione_esci(true). In Interroga it closes the window; in the other modes it
		// leaves the mode, and updateButtons relabels the button Annulla.
		butEsci = createToolButton("Esci", "Esci", "/it/dao/atlantis/base/risorse/i_door_out.png", key(KeyEvent.VK_ESCAPE), () -> azione_esci(true));

		// maniglia di trascinamento del record caricato (collegamento documenti)
		lblDrag = new JLabel(" \u21c4 ");
		lblDrag.setToolTipText("Trascina il record per collegarlo");
		lblDrag.setTransferHandler(new RecordTransferHandler());
		// A drag starts only while a record is loaded. createTransferable checks the same flag
		// again and returns null, so nothing is exported without a record.
		lblDrag.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (p_recordLoaded) {
					lblDrag.getTransferHandler().exportAsDrag(lblDrag, e, TransferHandler.COPY);
				}
			}
		});
		p_toolBar.add(lblDrag);
		// Sets the Interroga button state right away. Field locks are applied only later, when
		// start calls setModo.
		updateButtons();
	}

	// ================================================================== configurazione

	public javax.swing.JToolBar getToolbar() {
		return getToolBar();
	}

	public JButton getButtonEsci() {
		return butEsci;
	}

	public void setDaoData(DaoData dd) {
		p_daoData = dd;
	}

	public DaoData getDaoData() {
		return p_daoData;
	}

	/** id della definizione di ricerca (SYS_SEARCH) dei record */
	public void setIdSearch(String id) {
		p_idSearch = id == null ? "" : id;
	}

	public String getIdSearch() {
		return p_idSearch;
	}

	/** classe della finestra di zoom (JInternalFrame con un DaoZoom) */
	public void setZoomClass(String className) {
		// updateButtons must run here because the zoom button's visibility depends on whether a
		// class is set.
		p_zoomClass = className;
		updateButtons();
	}

	public void setFocusFirstInterroga(JComponent c) {
		p_focusInterroga = c;
	}

	public void setFocusFirstVaria(JComponent c) {
		p_focusVaria = c;
	}

	public void setCounterId(String id) {
		p_counterId = id;
	}

	public String getCounterId() {
		return p_counterId;
	}

	public void setCounterComponent(DaoEdit c) {
		p_counterComponent = c;
	}

	public void setCounterSerieComponent(DaoEdit c) {
		p_counterSerieComponent = c;
	}

	public void setCounterHiddenSerieComponent(DaoEdit c) {
		p_counterHiddenSerieComponent = c;
	}

	/** dopo il salvataggio di un nuovo record ne propone subito un altro (default true) */
	public void setSaveAndNew(boolean b) {
		p_saveAndNew = b;
	}

	/** segnala (true) che ci sono dati da salvare anche se nessun campo e' cambiato */
	public void setSalvareDati(boolean b) {
		p_salvareDati = b;
	}

	public boolean getSalvareDati() {
		return p_salvareDati;
	}

	/** ammette campi chiave vuoti */
	public void setNullKeys(boolean b) {
		p_nullKeys = b;
	}

	public void setClosable(boolean b) {
		p_closable = b;
	}

	public void setClosableMessage(String msg) {
		p_closableMessage = msg;
	}

	public void setActionAddEnabled(boolean b) {
		p_actionAddEnabled = b;
		updateButtons();
	}

	/** chiave del record da caricare all'apertura della finestra */
	public void setStartKeyValue(Hashtable startValue) {
		// Accepts a raw Hashtable and treats it unchecked as column name to value. start hands it
		// to setKeyValue and then loads the record, once, after the Load event.
		@SuppressWarnings("unchecked")
		Hashtable<String, Object> ht = startValue;
		p_startKeyValue = ht;
	}

	public void addDaoListener(DaoAnagraficaEventListener l) {
		p_listeners.add(DaoAnagraficaEventListener.class, l);
	}

	public void removeDaoListener(DaoAnagraficaEventListener l) {
		p_listeners.remove(DaoAnagraficaEventListener.class, l);
	}

	// ================================================================== stato

	public int getModo() {
		return p_modo;
	}

	/**
	 * Locks are applied before the buttons and before the property change, so "Modo" listeners
	 * already see fields enabled for the new mode.
	 */
	public void setModo(int modo) {
		int old = p_modo;
		p_modo = modo;
		applyLocks();
		updateButtons();
		firePropertyChange("Modo", old, modo);
	}

	public boolean isRecordLoaded() {
		return p_recordLoaded;
	}

	/** le griglie di dettaglio contenute nella finestra */
	public Vector<DaoChild> getDaoChilds() {
		// Rebuilt on every call by walking the content pane, so grids added later are found, but
		// each action pays for a full tree walk.
		Vector<DaoChild> v = new Vector<DaoChild>();
		collectChilds(p_contentPane, v);
		return v;
	}

	/**
	 * Does not descend into a DaoChild or into a nested DaoPane, so grids inside another pane
	 * belong to that pane and are never collected here.
	 */
	private static void collectChilds(Container parent, Vector<DaoChild> v) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoChild) {
				v.add((DaoChild) c);
			}
			else if (c instanceof Container && !(c instanceof DaoPane)) {
				collectChilds((Container) c, v);
			}
		}
	}

	/** i pannelli collegati uno a uno alla testata contenuti nella finestra */
	public Vector<DaoLinkPCEmb> getLinkPCEmbs() {
		Vector<DaoLinkPCEmb> v = new Vector<DaoLinkPCEmb>();
		collectEmbs(p_contentPane, v);
		return v;
	}

	/**
	 * Also stops at DaoChild, so panels placed inside a grid are not treated as one-to-one panels
	 * of the header.
	 */
	private static void collectEmbs(Container parent, Vector<DaoLinkPCEmb> v) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoLinkPCEmb) {
				v.add((DaoLinkPCEmb) c);
			}
			else if (c instanceof Container && !(c instanceof DaoPane) && !(c instanceof DaoChild)) {
				collectEmbs((Container) c, v);
			}
		}
	}

	/** la griglia legata alla tabella indicata (null se non c'e') */
	public DaoChild getDaoChild(String table) {
		for (DaoChild c : getDaoChilds()) {
			// The table argument must not be null, because equalsIgnoreCase is called on it. Only
			// grids whose DaoDataChild is set can match.
			if (c.getDataChild() != null && table.equalsIgnoreCase(c.getDataChild().getTable())) {
				return c;
			}
		}
		return null;
	}

	/** campi della chiave primaria (senza il campo ditta) */
	protected List<String> getKeyFields() {
		// Returns an empty list when no DaoData is set, which makes isKeyComplete depend only on
		// p_nullKeys and makes azione_naviga return.
		List<String> l = new ArrayList<String>();
		if (p_daoData != null) {
			for (int z = 0; z < p_daoData.getNumPrimaryKeyFld(); z++) {
				l.add(p_daoData.getPrimaryKeyFld(z));
			}
		}
		return l;
	}

	protected boolean isKeyField(String field) {
		for (String k : getKeyFields()) {
			if (k.equalsIgnoreCase(field)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The map's keys are compared with upper-cased field names throughout this class. It is
	 * fetched again on each call, including inside loops.
	 */
	protected Map<String, Integer> getColumns() {
		return DaoTableInfo.getColumns(getConnection(), p_daoData.getTable());
	}

	/** prepara il DaoData (connessione, ditta) e vi registra le tabelle delle griglie */
	protected void prepareData() {
		if (p_daoData == null) {
			throw new IllegalStateException("DaoData non impostato");
		}
		// Runs before every load, save and delete, so the connection and setup filter on the data
		// objects always follow the pane's current ones.
		p_daoData.setConnection(getConnection());
		p_daoData.setSetupFilter(getSetupFilter());
		for (DaoChild c : getDaoChilds()) {
			c.setDaoAnagrafica(this);
			DaoDataChild ddc = c.getDataChild();
			if (ddc != null) {
				ddc.setConnection(getConnection());
				ddc.setSetupFilter(getSetupFilter());
				// Checked because prepareData runs repeatedly: without it, each load would
				// register the same child table again.
				if (p_daoData.getDaoDataChild(ddc.getTable()) == null) {
					p_daoData.addChild(ddc);
				}
			}
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			DaoDataLinkPCEmb emb = e.getDataLinkPCEmb();
			if (emb != null) {
				emb.setConnection(getConnection());
				emb.setSetupFilter(getSetupFilter());
				p_daoData.addLinkPCEmb(emb);
			}
		}
	}

	// ================================================================== chiave

	/** mette nei campi chiave i valori indicati (per nome colonna) */
	public void setKeyValue(Hashtable keyValue) {
		// Names with no matching component are skipped silently. Values go into the field as
		// given, with no type conversion.
		for (Object k : keyValue.keySet()) {
			JComponent c = getDaoComponent(String.valueOf(k));
			if (c != null) {
				((DaoDbComponent) c).setValue(keyValue.get(k));
			}
		}
	}

	/** valori della chiave (campo ditta e campi chiave) letti dai campi della finestra */
	public Vector<KeyValue> setupWhereFilterKeyValue() {
		// Order is fixed: the setup-filter column first, with its value taken from getSetupFilter
		// rather than from a field, then the key fields in primary-key order. keyChanged,
		// azione_naviga and azione_esci depend on this order through position and offset. A key
		// field with no component contributes a null value.
		Vector<KeyValue> v = new Vector<KeyValue>();
		Map<String, Integer> cols = getColumns();
		String sf = p_daoData.getSetupFilterField();
		if (sf != null && sf.trim().length() > 0) {
			v.add(new KeyValue(sf, DaoTableInfo.getType(cols, sf, getSetupFilter()), getSetupFilter()));
		}
		for (String k : getKeyFields()) {
			JComponent c = getDaoComponent(k);
			Object val = c == null ? null : ((DaoDbComponent) c).getValue();
			int type = DaoTableInfo.getType(cols, k, val);
			// The field value is converted to the column's JDBC type, so comparisons in keyChanged
			// and the parameters bound later use the same representation.
			v.add(new KeyValue(k, type, DaoTableInfo.toJdbc(val, type)));
		}
		return v;
	}

	/**
	 * Example: keys DITTA and CODICE give "DITTA=? AND CODICE=?". Callers bind the values in the
	 * same vector order, and an empty vector gives an empty string.
	 */
	protected static String buildWhere(Vector<KeyValue> keys) {
		StringBuilder sb = new StringBuilder();
		for (KeyValue kv : keys) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(kv.fieldName).append("=?");
		}
		return sb.toString();
	}

	/**
	 * La chiave del record come testo JSON {"table":..,"keys":{campo:valore}}: prima il campo
	 * ditta, poi i campi chiave; le date come yyyy-MM-dd.
	 */
	public String buildKey() throws com.fasterxml.jackson.core.JsonProcessingException {
		// Example output: {"table":"T","keys":{"DITTA":"1","CODICE":"A"}}. LinkedHashMap keeps the
		// filter field before the key fields. Every key value must be non-null, because toString
		// is called on it, which is why the drag handler builds the key only when a record is
		// loaded.
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("table", p_daoData.getTable());
		LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
		for (KeyValue kv : setupWhereFilterKeyValue()) {
			Object v = kv.fieldValue;
			if (v instanceof java.util.Date) {
				k.put(kv.fieldName, new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) v));
			}
			else {
				k.put(kv.fieldName, v.toString());
			}
		}
		obj.put("keys", k);
		return new ObjectMapper().writeValueAsString(obj);
	}

	/**
	 * Chiave impostata: in carica una parte lasciata vuota ("", es. la serie di un documento)
	 * e' presente, manca solo quella senza valore; in ricerca servono tutte le parti. Una chiave
	 * tutta vuota non e' impostata.
	 */
	protected boolean isKeyComplete() {
		// Trace with key SERIE, NUMERO in Carica: SERIE "" and NUMERO 5 passes, because "" is
		// empty but not null and Carica allows that; both "" fails, because nothing is filled. In
		// Interroga, SERIE "" fails at once. A key field with no component always fails. With no
		// key fields at all, the result is p_nullKeys.
		boolean filled = false;
		for (String k : getKeyFields()) {
			JComponent c = getDaoComponent(k);
			Object v = c == null ? null : ((DaoDbComponent) c).getValue();
			if (c == null || (!p_nullKeys && isEmptyValue(v) && (v == null || p_modo != MODO_CARICA))) {
				return false;
			}
			filled |= !isEmptyValue(v);
		}
		return filled || p_nullKeys;
	}

	// ================================================================== lettura

	/**
	 * Carica il record della chiave impostata nei campi chiave: riempie i campi e le griglie.
	 * @return true se il record esiste
	 */
	public boolean recLoad() {
		// Registers the grids and panels before the query, so DaoData also loads their rows.
		prepareData();
		Vector<KeyValue> keys = setupWhereFilterKeyValue();
		boolean found;
		// The wait indicator is hidden in finally, so a query exception does not leave it showing.
		setWaitProcessVisibile(true);
		try {
			found = p_daoData.recLoad(buildWhere(keys), keys);
		}
		finally {
			setWaitProcessVisibile(false);
		}
		// When nothing is found, only the flags are reset and the typed field contents stay, so
		// azione_carica can keep the typed code as the new record's key.
		if (!found) {
			p_recordLoaded = false;
			p_loadedKey = null;
			updateButtons();
			return false;
		}
		// Only fields bound to a column of the main table are filled. Their changed flag is reset,
		// so loaded values do not count as edits in isDataChanged.
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			String f = d.getDbFieldName();
			if (f != null && f.length() > 0 && getColumns().containsKey(f.toUpperCase())) {
				d.setValue(p_daoData.getFieldValue(f));
				d.setChanged(false);
			}
		}
		// Links run after every field is set, so a link that reads other fields sees the loaded
		// values, not the previous record.
		executeLinks(getDaoComponents());
		for (DaoChild c : getDaoChilds()) {
			if (c.getDataChild() != null) {
				c.loadRows(c.getDataChild().getData());
			}
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			if (e.getDataLinkPCEmb() != null) {
				e.loadRow(e.getDataLinkPCEmb().getRow());
			}
		}
		// The state is set before AfterRecLoad fires, so listeners see isRecordLoaded true and can
		// call save, copy or delete.
		p_recordLoaded = true;
		p_loadedKey = keys;
		p_salvareDati = false;
		updateButtons();
		fire(new DaoAnagEventAfterRecLoad(this));
		return true;
	}

	/**
	 * I campi che il salvataggio della testata controlla: quelli legati a una colonna della
	 * tabella e quelli senza colonna. Non quelli legati a colonne di altre tabelle (es. campi di
	 * riga di un pannello spostato nella testata con BaAnDoc.hidePanel), che la testata non scrive.
	 */
	private Vector<JComponent> getRecordComponents() {
		// Unbound fields are included so that the obligatory-field check in azione_salva also
		// covers them.
		Map<String, Integer> cols = getColumns();
		Vector<JComponent> v = new Vector<JComponent>();
		for (JComponent c : getDaoComponents()) {
			String f = ((DaoDbComponent) c).getDbFieldName();
			if (f == null || f.trim().length() == 0 || cols.containsKey(f.toUpperCase())) {
				v.add(c);
			}
		}
		return v;
	}

	/**
	 * Dopo il caricamento di un record: decodifica (forzata) ogni DaoEdit collegato, perche' un
	 * valore impostato dal programma non si decodifica da solo. I componenti collegati
	 * modificabili tengono il valore letto dal record (come la griglia quando carica una riga).
	 */
	static void executeLinks(List<JComponent> components) {
		// Forced because values set by code do not trigger the field's own decoding. Fields
		// without a link are left alone.
		for (JComponent c : components) {
			if (c instanceof DaoEdit && ((DaoEdit) c).hasLink()) {
				((DaoEdit) c).executeLink(true, false);
			}
		}
	}

	/** svuota i campi e le griglie */
	protected void clearFields() {
		// Besides emptying the fields, this drops the loaded key and the proposed counter, so
		// after any caller of clearFields, save, delete and navigation behave as if no record had
		// been loaded.
		for (JComponent c : getDaoComponents()) {
			((DaoDbComponent) c).clear();
			((DaoDbComponent) c).setChanged(false);
		}
		for (DaoChild c : getDaoChilds()) {
			c.clearRows();
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			if (e.getDataLinkPCEmb() != null) {
				e.loadRow(null);
			}
		}
		p_recordLoaded = false;
		p_loadedKey = null;
		p_salvareDati = false;
		p_proposedCounter = null;
		updateButtons();
		fire(new DaoAnagEventAfterRecClear(this));
	}

	/** true se ci sono modifiche non salvate */
	protected boolean isDataChanged() {
		// Checked in order: the force flag, then fields, then grids, then panels. The first hit
		// returns true, and confirmAbandon uses the result.
		if (p_salvareDati) {
			return true;
		}
		for (JComponent c : getDaoComponents()) {
			if (((DaoDbComponent) c).isChanged()) {
				return true;
			}
		}
		for (DaoChild c : getDaoChilds()) {
			if (c.isChanged()) {
				return true;
			}
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			if (e.isChanged()) {
				return true;
			}
		}
		return false;
	}

	// ================================================================== azioni

	/**
	 * Ricerca. Con un campo (o il campo col fuoco) che ha una propria ricerca apre quella
	 * (eventi BeforeFieldFind/AfterFieldFind). Altrimenti, in interroga, cerca il record: con
	 * la chiave completa lo carica, senza apre la ricerca SYS_SEARCH (BeforeRecFind /
	 * AfterRecFind) e carica il record scelto.
	 */
	@Override
	public void azione_cerca(Component comp) {
		// Traces: with an explicit field that has its own search, that search always opens. With
		// the focus on a non-key field that has a search, or in Varia or Carica, the field search
		// opens. Otherwise, outside Interroga, nothing happens. In Interroga, a complete key with
		// nothing loaded is loaded directly; in every other case, including an already loaded
		// record, the SYS_SEARCH list opens.
		Component c = comp != null ? comp : getCurrentFocusComponent();
		boolean fieldHasSearch = c instanceof DaoEdit && ((DaoEdit) c).getIdSearch() != null && ((DaoEdit) c).getIdSearch().trim().length() > 0;
		if (fieldHasSearch && (comp != null || p_modo != MODO_INTERROGA || !isKeyField(((DaoEdit) c).getDbFieldName()))) {
			fieldSearch((JComponent) c);
			return;
		}
		if (p_modo != MODO_INTERROGA) {
			return;
		}
		if (comp == null && isKeyComplete() && !p_recordLoaded) {
			if (!recLoad()) {
				showWarning("Record non trovato");
			}
			return;
		}
		recordSearch();
	}

	/**
	 * The returned values are mapped to key fields by position: for example, ret [A, 5] with keys
	 * CODICE, NUMERO fills CODICE with A and NUMERO with 5. Extra values on either side are
	 * ignored. The fields are cleared only after the search returns a choice, so cancelling keeps
	 * the current record.
	 */
	private void recordSearch() {
		if (p_idSearch.length() == 0) {
			return;
		}
		DaoSearch search = createDaoSearch(p_idSearch);
		DaoAnagEventBeforeRecFind be = new DaoAnagEventBeforeRecFind(this, search);
		fire(be);
		if (be.getCancelEvent()) {
			return;
		}
		Vector<?> ret = search.start();
		if (ret == null || ret.size() == 0) {
			return;
		}
		List<String> keys = getKeyFields();
		clearFields();
		for (int z = 0; z < keys.size() && z < ret.size(); z++) {
			JComponent c = getDaoComponent(keys.get(z));
			if (c != null) {
				((DaoDbComponent) c).setValue(ret.get(z));
			}
		}
		fire(new DaoAnagEventAfterRecFind(this));
		if (!recLoad()) {
			showWarning("Record non trovato");
		}
	}

	@Override
	protected boolean beforeFieldSearch(JComponent field) {
		DaoAnagEventBeforeFieldFind e = new DaoAnagEventBeforeFieldFind(field);
		fire(e);
		return !e.getCancelEvent();
	}

	@Override
	protected void afterFieldSearch(JComponent field, Vector<?> ret) {
		fire(new DaoAnagEventAfterFieldFind(field, ret));
		// in interroga la ricerca su un campo chiave porta al record
		if (p_modo == MODO_INTERROGA && field instanceof DaoDbComponent && isKeyField(((DaoDbComponent) field).getDbFieldName()) && isKeyComplete()) {
			recLoad();
		}
	}

	/** apre la finestra di zoom (setZoomClass) collegata a questa anagrafica */
	public void azione_zoom() {
		// Zoom works only in Interroga with a class set. The class needs a public no-argument
		// constructor and must be a JInternalFrame, otherwise nothing opens.
		if (p_zoomClass == null || p_modo != MODO_INTERROGA) {
			return;
		}
		try {
			Object o = Class.forName(p_zoomClass).getDeclaredConstructor().newInstance();
			if (o instanceof JInternalFrame) {
				JInternalFrame f = (JInternalFrame) o;
				// Each DaoZoom found in the frame's content gets this anagrafica as its navigation
				// target before the frame is shown.
				for (DaoZoom z : DaoZoom.findZooms(f.getContentPane())) {
					z.setZoomNavigation(this);
				}
				getMainFrame().getDesktopPane().add(f);
				f.setVisible(true);
				try {
					f.setSelected(true);
				}
				catch (java.beans.PropertyVetoException ex) {
					// la finestra resta aperta anche se non puo' prendere il fuoco
				}
			}
		}
		catch (ReflectiveOperationException ex) {
			showError("Errore apertura zoom " + p_zoomClass + ": " + ex.getMessage());
		}
	}

	/**
	 * Riga scelta nello zoom: i valori vanno nei campi chiave (setupKeyFields del contenitore
	 * se implementa DaoZoomNavigationInterface, altrimenti per posizione), poi il record viene
	 * caricato.
	 */
	public void zoomRowSelected(Object[] row) {
		// Leaving Varia or Carica asks for confirmation. If the user declines, the mode stays
		// unchanged and the selected row is ignored.
		if (p_modo != MODO_INTERROGA) {
			azione_esci(true);
			if (p_modo != MODO_INTERROGA) {
				return;
			}
		}
		clearFields();
		Container cont = getContainer();
		if (cont instanceof DaoZoomNavigationInterface) {
			((DaoZoomNavigationInterface) cont).setupKeyFields(row);
		}
		else {
			List<String> keys = getKeyFields();
			for (int z = 0; z < keys.size() && z < row.length; z++) {
				JComponent c = getDaoComponent(keys.get(z));
				if (c != null) {
					((DaoDbComponent) c).setValue(row[z]);
				}
			}
		}
		fire(new DaoAnagEventAfterRecFindByZoom(this, row));
		if (!recLoad()) {
			showWarning("Record non trovato");
		}
		// The window holding this anagrafica is brought in front of the zoom that chose the row.
		if (cont instanceof JInternalFrame) {
			((JInternalFrame) cont).toFront();
		}
	}

	/** nuovo record (modo Carica) */
	public void azione_carica() {
		azione_carica(null);
	}

	/** nuovo record con i valori iniziali indicati (per nome colonna) */
	public void azione_carica(Hashtable<String, Object> values) {
		// The isNewRecordWith check stops a repeated call with the same values from clearing and
		// restarting a new record.
		if (!p_actionAddEnabled || isNewRecordWith(values)) {
			return;
		}
		// Leaving Varia or Carica for a new record asks before discarding edits; from Interroga
		// there is nothing to lose.
		if (p_modo != MODO_INTERROGA && !confirmAbandon(true)) {
			return;
		}
		DaoAnagEventBeforeNewRecAdd be = new DaoAnagEventBeforeNewRecAdd(this);
		fire(be);
		if (be.getCancelEvent()) {
			return;
		}
		// il codice digitato in interrogazione e non trovato resta la chiave del record nuovo
		Object digitato = p_modo == MODO_INTERROGA && !p_recordLoaded && p_counterComponent != null && !isEmptyValue(p_counterComponent.getValue())
				? p_counterComponent.getValue() : null;
		// The typed code has to be read before this call, because clearFields empties the counter
		// field and resets p_proposedCounter.
		clearFields();
		setModo(MODO_CARICA);
		if (values != null) {
			// Initial values are flagged as changed, so they count as edits and trigger a
			// confirmation if the user leaves.
			for (Map.Entry<String, Object> e : values.entrySet()) {
				JComponent c = getDaoComponent(e.getKey());
				if (c != null) {
					((DaoDbComponent) c).setValue(e.getValue());
					((DaoDbComponent) c).setChanged(true);
				}
			}
		}
		// With p_proposedCounter null, assignCounter at save time treats the typed code as chosen
		// by the user and keeps it instead of renumbering.
		if (digitato != null) {
			p_proposedCounter = null;
			p_counterComponent.setValue(digitato, true);
		} else if (p_counterComponent != null && p_counterId != null) {
			setCounter();
		}
		fire(new DaoAnagEventAfterRecAdd(this));
		// With a counter field, the focus skips the key and goes to the first Varia field, if one
		// is set; otherwise to the first Interroga field, falling back to the Varia one.
		focusLater(p_counterComponent != null && p_focusVaria != null ? p_focusVaria : (p_focusInterroga != null ? p_focusInterroga : p_focusVaria));
	}

	/**
	 * Il record nuovo ha gia' i valori indicati e nessun'altra modifica: impostarli di nuovo fa
	 * ripartire i listener della finestra che chiamano azione_carica (EcAnSitiData).
	 */
	private boolean isNewRecordWith(Hashtable<String, Object> values) {
		// Example: in Carica, called with {CODICE: "A"} while CODICE already shows "A", and with
		// no other field or grid changed, the call is ignored. Values are compared as strings, so
		// 5 and "5" match. A field without a column name is looked up under "".
		if (p_modo != MODO_CARICA || values == null || p_salvareDati) {
			return false;
		}
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			String f = d.getDbFieldName() == null ? "" : d.getDbFieldName();
			Object v = values.get(f);
			if (values.containsKey(f) ? v == null || !String.valueOf(v).equals(String.valueOf(d.getValue())) : d.isChanged()) {
				return false;
			}
		}
		for (DaoChild c : getDaoChilds()) {
			if (c.isChanged()) {
				return false;
			}
		}
		return true;
	}

	/** modifica del record della chiave impostata (modo Varia) */
	public void azione_varia() {
		if (p_modo != MODO_INTERROGA) {
			return;
		}
		// The record is reloaded when nothing is loaded or when the key fields no longer match the
		// loaded key, so Varia always edits the record the fields name.
		if (!p_recordLoaded || keyChanged()) {
			if (!isKeyComplete() || !recLoad()) {
				showWarning("Record non trovato");
				return;
			}
		}
		setModo(MODO_VARIA);
		fire(new DaoAnagEventAfterRecChange(this));
		focusLater(p_focusVaria);
	}

	/**
	 * Compares position by position after the JDBC conversion. Both vectors come from
	 * setupWhereFilterKeyValue, so they have the same length and order.
	 */
	protected boolean keyChanged() {
		if (p_loadedKey == null) {
			return true;
		}
		Vector<KeyValue> cur = setupWhereFilterKeyValue();
		for (int z = 0; z < cur.size(); z++) {
			Object a = cur.get(z).fieldValue, b = p_loadedKey.get(z).fieldValue;
			if (a == null ? b != null : !a.equals(b)) {
				return true;
			}
		}
		return false;
	}

	/** copia del record caricato: i valori restano e si passa al modo Carica */
	public void azione_copia() {
		// Copy starts only from a loaded record in Interroga. A listener can cancel it through
		// BeforeSaveCopy.
		if (p_modo != MODO_INTERROGA || !p_recordLoaded) {
			return;
		}
		DaoAnagEventBeforeSaveCopy be = new DaoAnagEventBeforeSaveCopy(this);
		fire(be);
		if (be.getCancelEvent()) {
			return;
		}
		// Dropping the loaded key makes the save an insert. Every field and grid is flagged as
		// changed, so the copied values are written.
		p_recordLoaded = false;
		p_loadedKey = null;
		for (JComponent c : getDaoComponents()) {
			((DaoDbComponent) c).setChanged(true);
		}
		for (DaoChild c : getDaoChilds()) {
			c.setChanged(true);
		}
		setModo(MODO_CARICA);
		if (p_counterComponent != null && p_counterId != null) {
			setCounter();
		}
		// Set after setModo and setCounter, so the copy counts as unsaved even if every changed
		// flag were later reset.
		p_salvareDati = true;
		fire(new DaoAnagEventAfterSaveCopy(this));
		// The focus goes to the first Interroga field, usually a key field, so the user can give
		// the copy a new key.
		focusLater(p_focusInterroga);
	}

	/**
	 * Salva il record (modo Varia o Carica): controlla i campi obbligatori, notifica
	 * BeforeRecSave (annullabile), scrive testata e righe in un'unica transazione e
	 * notifica AfterRecSave.
	 * @return true se salvato
	 */
	public boolean azione_salva() {
		if (p_modo != MODO_VARIA && p_modo != MODO_CARICA) {
			return false;
		}
		// Pending edits in fields and grids are committed first, so the obligatory check and the
		// values read below see what the user typed.
		commitDaoEdit();
		for (DaoChild c : getDaoChilds()) {
			c.commitEdit();
		}
		JComponent missing = findObligatoryNotSet(getRecordComponents());
		if (missing != null) {
			showObligatoryMessage(missing);
			return false;
		}
		prepareData();
		// The counter is assigned before the key check, because the counter field can be part of
		// the key.
		if (p_modo == MODO_CARICA && p_counterComponent != null && p_counterId != null) {
			assignCounter();
		}
		if (p_modo == MODO_CARICA && !isKeyComplete()) {
			showWarning("Impostare la chiave del record");
			focusLater(p_focusInterroga);
			return false;
		}
		DaoAnagEventBeforeRecSave be = new DaoAnagEventBeforeRecSave(this);
		fire(be);
		if (be.getCancelEvent()) {
			return false;
		}
		// The mode is kept in a local, because setModo changes p_modo at the end of the method.
		int modo = p_modo;
		Map<String, Integer> cols = getColumns();
		// Varia writes through the loaded key rather than the fields, so the UPDATE targets the
		// record that was loaded.
		Vector<KeyValue> keys = modo == MODO_CARICA ? setupWhereFilterKeyValue() : p_loadedKey;
		// Only inserts are checked. existsRecord returns false on a SQL error, and the save then
		// goes on to recSave.
		if (modo == MODO_CARICA && existsRecord(keys)) {
			showWarning("Record gia' presente in archivio");
			return false;
		}
		List<String> fields = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		String sf = p_daoData.getSetupFilterField();
		// In Carica the setup-filter column comes first, and containsIgnoreCase then skips any
		// field bound to the same column, so the filter value is the one written.
		if (modo == MODO_CARICA && sf != null && sf.trim().length() > 0) {
			fields.add(sf);
			values.add(getSetupFilter());
		}
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			String f = d.getDbFieldName();
			if (f == null || f.length() == 0 || !cols.containsKey(f.toUpperCase()) || containsIgnoreCase(fields, f)) {
				continue;
			}
			// Key columns are not written in Varia; the record is identified by the loaded key
			// alone.
			if (modo == MODO_VARIA && isKeyField(f)) {
				continue;
			}
			fields.add(f);
			// toSave converts the field value to the column's type code from the metadata map.
			values.add(DaoTableInfo.toSave(d.getValue(), cols.get(f.toUpperCase())));
		}
		if (!addExtraSaveFields(fields, values, modo)) {
			return false;
		}
		// The grids' and panels' current rows are handed to their data objects, so recSave writes
		// header and rows together.
		for (DaoChild c : getDaoChilds()) {
			if (c.getDataChild() != null) {
				c.getDataChild().setData(c.getBodyData());
			}
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			if (e.getDataLinkPCEmb() != null) {
				e.getDataLinkPCEmb().setRow(e.buildRow());
			}
		}
		boolean ok;
		setWaitProcessVisibile(true);
		try {
			// Any RuntimeException from recSave counts as a failure: the generic message is shown
			// and the window stays in its mode with the edits kept.
			ok = p_daoData.recSave(fields.toArray(new String[0]), values.toArray(), buildWhere(keys), keys, modo);
		}
		catch (RuntimeException ex) {
			ok = false;
		}
		finally {
			setWaitProcessVisibile(false);
		}
		if (!ok) {
			showError("Salvataggio non riuscito");
			return false;
		}
		// The counter is raised only after a successful insert, so a failed save does not consume
		// a number.
		if (modo == MODO_CARICA) {
			commitCounter();
		}
		for (JComponent c : getDaoComponents()) {
			((DaoDbComponent) c).setChanged(false);
		}
		for (DaoChild c : getDaoChilds()) {
			c.setChanged(false);
		}
		p_salvareDati = false;
		p_recordLoaded = true;
		// After a Varia save the key is re-read from the fields; key fields are locked in Varia,
		// so it matches the loaded key.
		p_loadedKey = modo == MODO_CARICA ? keys : setupWhereFilterKeyValue();
		fire(new DaoAnagEventAfterRecSave(this));
		// The mode is set to Interroga first, so azione_carica skips the abandon confirmation.
		// Because p_recordLoaded is now true, the saved code is not carried into the next new
		// record.
		if (modo == MODO_CARICA && p_saveAndNew && p_actionAddEnabled) {
			setModo(MODO_INTERROGA);
			azione_carica();
		}
		else {
			setModo(MODO_INTERROGA);
			// Reloading shows the stored values, including anything DaoData computed during the
			// save.
			recLoad();
			focusLater(p_focusInterroga);
		}
		return true;
	}

	/**
	 * Campi calcolati da aggiungere al salvataggio (le sottoclassi li aggiungono).
	 * @return false per rifiutare il salvataggio
	 */
	protected boolean addExtraSaveFields(List<String> fields, List<Object> values, int modo) {
		return true;
	}

	/** controllo prima dell'eliminazione del record (le sottoclassi lo restringono) */
	protected boolean canDeleteRecord() {
		return true;
	}

	protected static boolean containsIgnoreCase(List<String> l, String s) {
		for (String x : l) {
			if (x.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A COUNT on the given key within the same table, with the values bound in key order; a SQL
	 * error is read as not existing.
	 */
	private boolean existsRecord(Vector<KeyValue> keys) {
		String sql = "SELECT COUNT(*) FROM " + p_daoData.getTable() + " WHERE " + buildWhere(keys);
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			for (int z = 0; z < keys.size(); z++) {
				ps.setObject(z + 1, keys.get(z).fieldValue, keys.get(z).fieldType);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getLong(1) > 0;
			}
		}
		catch (java.sql.SQLException ex) {
			return false;
		}
	}

	/**
	 * Elimina il record caricato (dopo conferma se ask): BeforeRecDelete (annullabile),
	 * cancellazione di righe e testata, AfterRecDelete.
	 */
	public boolean azione_elimina(boolean ask) {
		// Needs a loaded record and not Carica, so a direct call in Varia also deletes; the
		// toolbar button is enabled only in Interroga.
		if (!p_recordLoaded || p_modo == MODO_CARICA) {
			return false;
		}
		if (ask && JOptionPane.showConfirmDialog(this, "Eliminare il record?", "Conferma", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return false;
		}
		// The subclass check runs after the user confirms and before BeforeRecDelete, so a refusal
		// fires no event.
		if (!canDeleteRecord()) {
			return false;
		}
		DaoAnagEventBeforeRecDelete be = new DaoAnagEventBeforeRecDelete(this);
		fire(be);
		if (be.getCancelEvent()) {
			return false;
		}
		prepareData();
		Vector<KeyValue> keys = p_loadedKey;
		// The grids' current rows are handed to DaoData before the delete, as the save does.
		for (DaoChild c : getDaoChilds()) {
			if (c.getDataChild() != null) {
				c.getDataChild().setData(c.getBodyData());
			}
		}
		boolean ok;
		try {
			ok = p_daoData.recDelete(buildWhere(keys), keys);
		}
		catch (RuntimeException ex) {
			ok = false;
		}
		if (!ok) {
			showError("Eliminazione non riuscita");
			return false;
		}
		// AfterRecDelete fires before the fields are cleared, so listeners can still read the
		// deleted record's values.
		fire(new DaoAnagEventAfterRecDelete(this));
		clearFields();
		setModo(MODO_INTERROGA);
		focusLater(p_focusInterroga);
		return true;
	}

	/** stampa: i gestori di BeforePrint eseguono la stampa della finestra */
	public void azione_stampa() {
		// No printing happens here: a BeforePrint listener has to do it.
		fire(new DaoAnagEventBeforePrint(this));
	}

	/**
	 * Naviga in ordine di chiave: 0 primo, 1 precedente, 2 successivo, 3 ultimo.
	 */
	public void azione_naviga(int dir) {
		if (p_modo != MODO_INTERROGA || p_daoData == null) {
			return;
		}
		List<String> keys = getKeyFields();
		if (keys.isEmpty()) {
			return;
		}
		Vector<KeyValue> cur = p_recordLoaded ? p_loadedKey : null;
		// Previous or next with no record loaded becomes last or first respectively, so the
		// buttons still lead somewhere.
		if ((dir == 1 || dir == 2) && cur == null) {
			dir = dir == 1 ? 3 : 0;
		}
		boolean desc = dir == 1 || dir == 3;
		StringBuilder sql = new StringBuilder("SELECT ");
		// WHERE 1=1 lets each later condition start with AND, whether or not there is a filter.
		sql.append(String.join(",", keys)).append(" FROM ").append(p_daoData.getTable()).append(" WHERE 1=1");
		List<Object[]> params = new ArrayList<Object[]>();
		String sf = p_daoData.getSetupFilterField();
		Map<String, Integer> cols = getColumns();
		if (sf != null && sf.trim().length() > 0) {
			sql.append(" AND ").append(sf).append("=?");
			params.add(new Object[] { getSetupFilter(), DaoTableInfo.getType(cols, sf, getSetupFilter()) });
		}
		// Example with keys A, B, current (a, b), moving next: "(A>?) OR (A=? AND B>?)", bound to
		// a, a, b. Previous uses < with a descending order.
		if (dir == 1 || dir == 2) {
			// confronto lessicografico sulla chiave composta
			int off = cur.size() - keys.size();
			sql.append(" AND (");
			for (int z = 0; z < keys.size(); z++) {
				if (z > 0) {
					sql.append(" OR ");
				}
				sql.append("(");
				for (int y = 0; y < z; y++) {
					sql.append(keys.get(y)).append("=? AND ");
					KeyValue kv = cur.get(off + y);
					params.add(new Object[] { kv.fieldValue, kv.fieldType });
				}
				sql.append(keys.get(z)).append(desc ? "<?" : ">?").append(")");
				KeyValue kv = cur.get(off + z);
				params.add(new Object[] { kv.fieldValue, kv.fieldType });
			}
			sql.append(")");
		}
		sql.append(" ORDER BY ");
		for (int z = 0; z < keys.size(); z++) {
			sql.append(z > 0 ? "," : "").append(keys.get(z)).append(desc ? " DESC" : "");
		}
		Object[] found = null;
		try (PreparedStatement ps = getConnection().prepareStatement(sql.toString())) {
			// With the ORDER BY in the chosen direction, the first row is the neighbour, or the
			// first or last record.
			ps.setMaxRows(1);
			for (int z = 0; z < params.size(); z++) {
				ps.setObject(z + 1, params.get(z)[0], (Integer) params.get(z)[1]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					found = new Object[keys.size()];
					for (int z = 0; z < keys.size(); z++) {
						found[z] = rs.getObject(z + 1);
					}
				}
			}
		}
		catch (java.sql.SQLException ex) {
			showError("Errore di lettura: " + ex.getMessage());
			return;
		}
		// No row means there is no neighbour in that direction. The current record stays, and only
		// a message is shown.
		if (found == null) {
			getMainFrame().showMessage(dir == 1 || dir == 0 ? "Inizio archivio" : "Fine archivio", 3, false);
			return;
		}
		// The fields are cleared and only the key fields are set from the row; SQL date types
		// become plain java.util.Date before recLoad reads them back.
		clearFields();
		for (int z = 0; z < keys.size(); z++) {
			JComponent c = getDaoComponent(keys.get(z));
			if (c != null) {
				((DaoDbComponent) c).setValue(found[z] instanceof java.sql.Timestamp || found[z] instanceof java.sql.Date ? new java.util.Date(((java.util.Date) found[z]).getTime()) : found[z]);
			}
		}
		recLoad();
	}

	/** esce dal modo corrente chiedendo conferma se ci sono modifiche */
	public void azione_esci() {
		azione_esci(true);
	}

	/**
	 * Esce dal modo corrente: da Carica svuota e torna a Interroga, da Varia torna a Interroga
	 * ricaricando il record; da Interroga chiude la finestra.
	 * @param ask chiede conferma se ci sono modifiche non salvate
	 */
	public void azione_esci(boolean ask) {
		// In Interroga, Esci closes the window; closeContainer performs its own closable check.
		if (p_modo == MODO_INTERROGA) {
			closeContainer();
			return;
		}
		if (!confirmAbandon(ask)) {
			return;
		}
		int modo = p_modo;
		// Grid edits are committed before the mode changes, so a pending cell editor does not
		// survive into Interroga.
		for (DaoChild c : getDaoChilds()) {
			c.commitEdit();
		}
		// Interroga is set first, so the key fields are enabled when the loaded key is written
		// back into them.
		setModo(MODO_INTERROGA);
		if (modo == MODO_VARIA && p_loadedKey != null) {
			Vector<KeyValue> k = p_loadedKey;
			List<String> keys = getKeyFields();
			// The offset skips the setup-filter entry. Date values are converted as in
			// azione_naviga, and recLoad then discards the edits by reloading the stored record.
			int off = k.size() - keys.size();
			clearFields();
			for (int z = 0; z < keys.size(); z++) {
				JComponent c = getDaoComponent(keys.get(z));
				if (c != null) {
					Object v = k.get(off + z).fieldValue;
					((DaoDbComponent) c).setValue(v instanceof java.sql.Date || v instanceof java.sql.Timestamp ? new java.util.Date(((java.util.Date) v).getTime()) : v);
				}
			}
			recLoad();
		}
		else {
			clearFields();
		}
		focusLater(p_focusInterroga);
	}

	/**
	 * Returns true without a dialog when ask is false or nothing has changed.
	 */
	private boolean confirmAbandon(boolean ask) {
		if (!ask || !isDataChanged()) {
			return true;
		}
		return JOptionPane.showConfirmDialog(this, "Abbandonare le modifiche?", "Conferma", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** chiude la finestra che contiene l'anagrafica (evento Unload) */
	protected void closeContainer() {
		// A non-closable window only shows its message. Outside Interroga, unsaved edits need
		// confirmation before Unload fires.
		if (!p_closable) {
			showWarning(p_closableMessage);
			return;
		}
		if (p_modo != MODO_INTERROGA && !confirmAbandon(true)) {
			return;
		}
		// Unload fires before dispose, so listeners still have a live window; the once-only guard
		// prevents a second firing from internalFrameClosed.
		fireUnload();
		Container c = getContainer();
		if (c instanceof JInternalFrame) {
			((JInternalFrame) c).dispose();
		}
		else if (c instanceof java.awt.Window) {
			((java.awt.Window) c).dispose();
		}
	}

	private void fireUnload() {
		if (!p_unloadFired) {
			p_unloadFired = true;
			fire(new DaoAnagEventUnload(this));
		}
	}

	// ================================================================== contatore

	private DaoCounter newCounter() {
		// A missing serie component gives "", and null values also become "", so DaoCounter always
		// receives non-null strings.
		String hidden = p_counterHiddenSerieComponent == null ? "" : String.valueOf(nvl(p_counterHiddenSerieComponent.getValue())).trim();
		String serie = p_counterSerieComponent == null ? "" : String.valueOf(nvl(p_counterSerieComponent.getValue())).trim();
		return new DaoCounter(getConnection(), hidden, serie, p_counterId, getSetupFilter());
	}

	private static Object nvl(Object o) {
		return o == null ? "" : o;
	}

	/** il numero che la finestra ha assegnato da se' al campo contatore */
	public void setCounterAutoNumber(long n) {
		p_proposedCounter = Long.valueOf(n);
	}

	/** propone nel campo contatore il numero successivo (per serie / esercizio correnti) */
	public void setCounter() {
		if (p_counterComponent == null || p_counterId == null) {
			return;
		}
		// The stored value is the last number used: with 41 stored, 42 is proposed. Nothing is
		// written to the counter here.
		long next = newCounter().getCounter() + 1;
		p_proposedCounter = Long.valueOf(next);
		p_counterComponent.setValue(toCounterType(next));
	}

	/**
	 * Follows the type of the field's current value: Integer stays Integer, a String is
	 * zero-filled by the field, and anything else, including null, becomes Long.
	 */
	private Object toCounterType(long n) {
		Object cur = p_counterComponent.getValue();
		if (cur instanceof Integer) {
			return Integer.valueOf((int) n);
		}
		if (cur instanceof String) {
			return p_counterComponent.zeroFilled(String.valueOf(n));
		}
		return Long.valueOf(n);
	}

	/** al salvataggio: un numero proposto e superato da altri viene ricalcolato */
	private void assignCounter() {
		Object v = p_counterComponent.getValue();
		// Example: 42 was proposed and the field still shows 42, but another user saved 42, so the
		// stored counter is now 42 and 43 is taken. A typed 50 differs from the proposal and is
		// kept. An empty field always gets a number.
		if (isEmptyValue(v) || (p_proposedCounter != null && p_proposedCounter.longValue() == DaoNumeric.toLong(v).longValue())) {
			long next = newCounter().getCounter() + 1;
			p_proposedCounter = Long.valueOf(next);
			p_counterComponent.setValue(toCounterType(next));
		}
	}

	/**
	 * The stored counter is only ever raised: saving 50 over a stored 42 stores 50, saving 30
	 * keeps 42. This runs after recSave returns, as a separate step.
	 */
	private void commitCounter() {
		Object v = p_counterComponent == null ? null : p_counterComponent.getValue();
		if (p_counterId == null || isEmptyValue(v)) {
			return;
		}
		long n = DaoNumeric.toLong(v).longValue();
		DaoCounter dc = newCounter();
		if (n > dc.getCounter()) {
			dc.setCounter(n);
		}
	}

	// ================================================================== blocchi e pulsanti

	/** abilita i campi secondo il modo; i DaoButton con blocco automatico solo in Varia/Carica */
	protected void applyLocks() {
		// Example: in Interroga only key fields are enabled, in Varia only non-key fields, in
		// Carica all of them. Grids, panels and auto-lock buttons become editable only in Varia or
		// Carica.
		boolean edit = p_modo == MODO_VARIA || p_modo == MODO_CARICA;
		for (JComponent c : getDaoComponents()) {
			boolean key = isKeyField(((DaoDbComponent) c).getDbFieldName());
			boolean en = p_modo == MODO_INTERROGA ? key : (p_modo == MODO_VARIA ? !key : true);
			c.setEnabled(en);
		}
		lockButtons(p_contentPane, edit);
		for (DaoChild c : getDaoChilds()) {
			c.setEditMode(edit);
		}
		for (DaoLinkPCEmb e : getLinkPCEmbs()) {
			e.setEditable(edit);
		}
	}

	/**
	 * Walks the tree but stops at a nested DaoPane, which manages its own buttons. Buttons without
	 * auto-lock keep their state.
	 */
	private static void lockButtons(Container parent, boolean edit) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoButton) {
				if (((DaoButton) c).isAutoLockUnlock()) {
					c.setEnabled(edit);
				}
			}
			else if (c instanceof JSplitButton) {
				if (((JSplitButton) c).isAutoLockUnlock()) {
					c.setEnabled(edit);
				}
			}
			else if (c instanceof Container && !(c instanceof DaoPane)) {
				lockButtons((Container) c, edit);
			}
		}
	}

	/** Allega documenti al record caricato o ne mostra i documenti (docu.util.DoStaticFunction). */
	private void azione_documenti(String funzione) {
		// Calls a static method by name with this anagrafica. For a failure inside the method, the
		// message of the underlying cause is shown.
		try {
			Class.forName("it.dao.atlantis.docu.util.DoStaticFunction").getMethod(funzione, DaoAnagrafica.class).invoke(null, this);
		} catch (ReflectiveOperationException e) {
			Throwable t = e.getCause() == null ? e : e.getCause();
			showError("Documenti del record: " + t.getMessage());
		}
	}

	/**
	 * Called from the constructor, so every toolbar button except the two document buttons must
	 * already exist.
	 */
	protected void updateButtons() {
		boolean interroga = p_modo == MODO_INTERROGA;
		butCerca.setEnabled(true);
		butZoom.setVisible(p_zoomClass != null);
		butZoom.setEnabled(interroga);
		butNuovo.setVisible(p_actionAddEnabled);
		butNuovo.setEnabled(interroga);
		butVaria.setEnabled(interroga);
		butCopia.setEnabled(interroga && p_recordLoaded);
		butElimina.setEnabled(interroga && p_recordLoaded);
		butStampa.setEnabled(interroga);
		if (butAllega != null) {
			butAllega.setEnabled(interroga && p_recordLoaded);
			butDocumenti.setEnabled(interroga && p_recordLoaded);
		}
		butSalva.setEnabled(!interroga);
		butPrimo.setEnabled(interroga);
		butPrecedente.setEnabled(interroga);
		butSuccessivo.setEnabled(interroga);
		butUltimo.setEnabled(interroga);
		butEsci.setText(interroga ? "Esci" : "Annulla");
	}

	/**
	 * Focus is deferred to the event queue, so it is requested after the enable changes from
	 * setModo are processed; a grid gets its first component focused.
	 */
	protected void focusLater(final JComponent c) {
		if (c == null) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			if (c instanceof DaoChild) {
				((DaoChild) c).requestFirstComponentFocus();
			}
			else {
				c.requestFocusInWindow();
			}
		});
	}

	// ================================================================== ciclo di vita

	@Override
	public void addNotify() {
		// DO_NOTHING_ON_CLOSE routes the frame's close box through closeContainer, which can
		// refuse. The client property makes sure the listener is added only once per frame.
		super.addNotify();
		Container c = getContainer();
		if (c instanceof JInternalFrame) {
			JInternalFrame f = (JInternalFrame) c;
			f.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
			if (f.getClientProperty(DaoAnagrafica.class) == null) {
				f.putClientProperty(DaoAnagrafica.class, this);
				f.addInternalFrameListener(new InternalFrameAdapter() {
					@Override
					public void internalFrameClosing(InternalFrameEvent e) {
						closeContainer();
					}

					@Override
					public void internalFrameClosed(InternalFrameEvent e) {
						// internalFrameClosed fires Unload even when the frame was disposed
						// without going through closeContainer.
						fireUnload();
					}
				});
			}
		}
		// start is queued so it runs after the enclosing window's constructor has set DaoData,
		// listeners and the start key.
		if (!p_loadFired) {
			p_loadFired = true;
			// dopo il costruttore della finestra (che imposta DaoData e listener)
			SwingUtilities.invokeLater(() -> start());
		}
	}

	/**
	 * Order: field lengths from the schema, then the Load event, then Interroga locks, then the
	 * optional start record, then focus.
	 */
	private void start() {
		DaoEdit.applyMaxLengthFromDb(getDaoComponents(), p_daoData == null ? null : p_daoData.getSchemaTable());
		fire(new DaoAnagEventLoad(this));
		setModo(MODO_INTERROGA);
		if (p_startKeyValue != null && p_daoData != null) {
			setKeyValue(p_startKeyValue);
			recLoad();
		}
		focusLater(p_focusInterroga);
	}

	// ================================================================== eventi

	protected void fire(java.util.EventObject e) {
		// Each event goes to every listener in registration order, dispatched by its type. A
		// cancel flag set by one listener is read only after all of them have run.
		for (DaoAnagraficaEventListener l : p_listeners.getListeners(DaoAnagraficaEventListener.class)) {
			if (e instanceof DaoAnagEventAfterFieldFind) l.daoEventAfterFieldFind((DaoAnagEventAfterFieldFind) e);
			else if (e instanceof DaoAnagEventAfterRecAdd) l.daoEventAfterRecAdd((DaoAnagEventAfterRecAdd) e);
			else if (e instanceof DaoAnagEventAfterRecChange) l.daoEventAfterRecChange((DaoAnagEventAfterRecChange) e);
			else if (e instanceof DaoAnagEventAfterRecClear) l.daoEventAfterRecClear((DaoAnagEventAfterRecClear) e);
			else if (e instanceof DaoAnagEventAfterRecDelete) l.daoEventAfterRecDelete((DaoAnagEventAfterRecDelete) e);
			else if (e instanceof DaoAnagEventAfterRecFind) l.daoEventAfterRecFind((DaoAnagEventAfterRecFind) e);
			else if (e instanceof DaoAnagEventAfterRecFindByZoom) l.daoEventAfterRecFindByZoom((DaoAnagEventAfterRecFindByZoom) e);
			else if (e instanceof DaoAnagEventAfterRecLoad) l.daoEventAfterRecLoad((DaoAnagEventAfterRecLoad) e);
			else if (e instanceof DaoAnagEventAfterRecSave) l.daoEventAfterRecSave((DaoAnagEventAfterRecSave) e);
			else if (e instanceof DaoAnagEventAfterSaveCopy) l.daoEventAfterSaveCopy((DaoAnagEventAfterSaveCopy) e);
			else if (e instanceof DaoAnagEventBeforeFieldFind) l.daoEventBeforeFieldFind((DaoAnagEventBeforeFieldFind) e);
			else if (e instanceof DaoAnagEventBeforeNewRecAdd) l.daoEventBeforeNewRecAdd((DaoAnagEventBeforeNewRecAdd) e);
			else if (e instanceof DaoAnagEventBeforePrint) l.daoEventBeforePrint((DaoAnagEventBeforePrint) e);
			else if (e instanceof DaoAnagEventBeforeRecDelete) l.daoEventBeforeRecDelete((DaoAnagEventBeforeRecDelete) e);
			else if (e instanceof DaoAnagEventBeforeRecFind) l.daoEventBeforeRecFind((DaoAnagEventBeforeRecFind) e);
			else if (e instanceof DaoAnagEventBeforeRecSave) l.daoEventBeforeRecSave((DaoAnagEventBeforeRecSave) e);
			else if (e instanceof DaoAnagEventBeforeSaveCopy) l.daoEventBeforeSaveCopy((DaoAnagEventBeforeSaveCopy) e);
			else if (e instanceof DaoAnagEventLoad) l.daoEventLoad((DaoAnagEventLoad) e);
			else if (e instanceof DaoAnagEventUnload) l.daoEventUnload((DaoAnagEventUnload) e);
		}
	}

	// ================================================================== trascinamento

	private class RecordTransferHandler extends TransferHandler {
		private static final long serialVersionUID = 1L;

		@Override
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// The record state is checked again here, because a drag can also be started by means
			// other than the label's mouse press.
			if (!p_recordLoaded) {
				return null;
			}
			final HashMap<String, Object> data = new HashMap<String, Object>();
			try {
				// The receiver gets the enclosing window's class name, the key as JSON and the raw
				// key vector with JDBC-typed values.
				data.put("class", getContainer().getClass().getName());
				data.put("key", buildKey());
				data.put("anag_keys", setupWhereFilterKeyValue());
			}
			catch (com.fasterxml.jackson.core.JsonProcessingException ex) {
				// If the key cannot be serialized, null is returned and no drag takes place.
				return null;
			}
			// The returned object supports only daoAnagraficaFlavor and hands out the same map on
			// every request.
			return new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { daoAnagraficaFlavor };
				}

				public boolean isDataFlavorSupported(DataFlavor f) {
					return daoAnagraficaFlavor.equals(f);
				}

				public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
					if (!isDataFlavorSupported(f)) {
						throw new UnsupportedFlavorException(f);
					}
					return data;
				}
			};
		}
	}
}
