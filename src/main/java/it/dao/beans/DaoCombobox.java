package it.dao.beans;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo legata ad una colonna: ogni voce ha una descrizione mostrata (setListData) e un valore
 * memorizzato (setListValue), appaiati per posizione. Le voci possono venire da una query
 * (setListDataValueQuery, o setListDataValueQueryId: la riga SYS_SEARCH dell'id) che restituisce
 * nella prima colonna il valore e nella seconda la descrizione.
 */
public class DaoCombobox extends JComboBox<Object> implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	private String p_dbFieldName;
	private String p_dataType = "TEXT";
	private Object[] p_listData;
	private Object[] p_listValue;
	private Object[] p_emptyValue;
	private String p_query;
	private String p_queryId;
	private boolean p_loaded = false;
	private Connection p_connection;
	private Object p_storedValue;
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	private boolean p_changed = false;
	private boolean p_locked = false;
	/**
	 * This flag stays true while the program changes items or selection, so the action listener
	 * does not mark the combo as changed. Callers save and restore it, so nested calls keep the
	 * outer value.
	 */
	private boolean p_internal = false;

	/** voce della combo: descrizione mostrata e valore memorizzato */
	static final class Item {
		final Object label;
		final Object value;

		Item(Object label, Object value) {
			this.label = label;
			this.value = value;
		}

		@Override
		public String toString() {
			// A null label shows as an empty string.
			return label == null ? "" : label.toString();
		}
	}

	public DaoCombobox() {
		super();
		// Only action events outside program changes count as a user change.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!p_internal) {
					p_changed = true;
				}
			}
		});
	}

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	/** tipo del valore memorizzato (TEXT predefinito) */
	public void setDataType(String dataType) {
		p_dataType = dataType == null ? "TEXT" : dataType.trim().toUpperCase();
	}

	// ------------------------------------------------------------------ voci

	/** descrizioni delle voci */
	public void setListData(Object[] listData) {
		p_listData = listData;
		// Each setter rebuilds at once. setListData and setListValue give the same result in
		// either order.
		buildFromLists();
	}

	/** valori memorizzati delle voci, nello stesso ordine delle descrizioni */
	public void setListValue(Object[] listValue) {
		p_listValue = listValue;
		buildFromLists();
	}

	/** i valori memorizzati delle voci presenti */
	public Object[] getListValue() {
		return getValues().toArray();
	}

	/** aggiunge una voce con la sua descrizione e il suo valore */
	public void addItem(Object label, Object value) {
		// Adding the first item selects it and fires an action event. The flag keeps that from
		// counting as a user change.
		boolean old = p_internal;
		p_internal = true;
		try {
			super.addItem(new Item(label, value));
		} finally {
			p_internal = old;
		}
	}

	@Override
	public void removeAllItems() {
		boolean old = p_internal;
		p_internal = true;
		try {
			super.removeAllItems();
		} finally {
			p_internal = old;
		}
	}

	/** le descrizioni delle voci presenti */
	public Vector<Object> getData() {
		ensureLoaded();
		Vector<Object> v = new Vector<Object>();
		for (int i = 0; i < getItemCount(); i++) {
			Object o = getItemAt(i);
			v.add(o instanceof Item ? ((Item) o).label : o);
		}
		return v;
	}

	/** i valori memorizzati delle voci presenti */
	public Vector<Object> getValues() {
		ensureLoaded();
		Vector<Object> v = new Vector<Object>();
		for (int i = 0; i < getItemCount(); i++) {
			v.add(itemValue(getItemAt(i)));
		}
		return v;
	}

	/** valori che contano come "nessun valore" (controllo di obbligatorieta') */
	public void setEmptyValue(Object[] emptyValue) {
		p_emptyValue = emptyValue;
	}

	/** query delle voci: prima colonna il valore, seconda la descrizione */
	public void setListDataValueQuery(String query) {
		// Only the flag is reset. The new query runs on the next read, addNotify or loadCombo.
		p_query = query;
		p_loaded = false;
	}

	/** id SYS_SEARCH della query delle voci */
	public void setListDataValueQueryId(String queryId) {
		p_queryId = queryId;
		p_loaded = false;
	}

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	/**
	 * Ricarica le voci: dalla query se impostata, altrimenti da descrizioni e valori; poi
	 * riseleziona il valore impostato con setValue.
	 */
	public void loadCombo() {
		if (hasQuery()) {
			loadFromQuery();
		} else {
			buildFromLists();
		}
	}

	private boolean hasQuery() {
		return notEmpty(p_query) || notEmpty(p_queryId);
	}

	private void ensureLoaded() {
		if (!p_loaded && hasQuery()) {
			loadFromQuery();
		}
	}

	private void loadFromQuery() {
		// Without a connection the current items are left as they are and p_loaded stays false.
		// The next read, addNotify or loadCombo tries again.
		Connection conn = getDaoConnection();
		if (conn == null) {
			return;
		}
		// The combo is marked loaded before the query runs, so a failing query is not retried on
		// every read. Only loadCombo or a new query runs it again.
		p_loaded = true;
		// p_query takes precedence over p_queryId.
		String sql = notEmpty(p_query) ? p_query : DaoEdit.readSysSearchSql(conn, p_queryId);
		Vector<Object[]> rows = new Vector<Object[]>();
		if (sql != null) {
			DaoQuery dq = new DaoQuery(conn, sql);
			try {
				dq.addParameter("SYS_FILTER", getDaoSetupFilter(), Types.VARCHAR);
				DaoList dl = dq.getDaoList();
				for (int r = 0; r < dl.size(); r++) {
					Object value = dl.getValue(r, 0);
					// A query with a single column uses the value as its description too.
					Object label = dl.getColumnCount() > 1 ? dl.getValue(r, 1) : value;
					rows.add(new Object[] { label, value });
				}
			} catch (Exception e) {
				new DaoLogger().getLogger(DaoCombobox.class).error("Voci della combo " + (p_queryId != null ? p_queryId : sql) + ": " + e.getMessage());
			} finally {
				try {
					dq.close();
				} catch (Exception e) {
					// chiusura della query: niente da fare
				}
			}
		} else {
			new DaoLogger().getLogger(DaoCombobox.class).error("Query delle voci non trovata: " + p_queryId);
		}
		// This also runs with no rows when the SQL is missing, which empties the combo.
		rebuild(rows);
	}

	private void buildFromLists() {
		Vector<Object[]> rows = new Vector<Object[]>();
		if (p_listData != null) {
			for (int i = 0; i < p_listData.length; i++) {
				// A value falls back to its description when the values are missing or fewer.
				// Example: data {"A","B","C"} with values {1,2} gives values 1, 2 and "C".
				Object value = p_listValue != null && i < p_listValue.length ? p_listValue[i] : p_listData[i];
				rows.add(new Object[] { p_listData[i], value });
			}
		}
		rebuild(rows);
	}

	/**
	 * riempie le voci: durante il riempimento gli ItemListener non sono avvisati; poi, se la combo e'
	 * gia' nella sua finestra e mostra una voce di valore diverso da prima (es. la prima voce delle
	 * voci caricate all'apertura), ricevono la scelta di quella voce (SELECTED)
	 */
	private void rebuild(Vector<Object[]> rows) {
		boolean old = p_internal;
		p_internal = true;
		// Listeners are detached while the items are rebuilt, so they never see the in-between
		// selections. Those include clearing all items and the first added item being selected.
		// They are reattached in finally, even if rebuilding throws.
		ItemListener[] listeners = getItemListeners();
		for (ItemListener l : listeners) {
			removeItemListener(l);
		}
		// The shown value is read before the items are removed, so it can be compared with the one
		// selected afterwards.
		boolean shown = getSelectedIndex() >= 0;
		Object before = shown ? itemValue(getSelectedItem()) : null;
		try {
			Object keep = p_storedValue;
			super.removeAllItems();
			for (Object[] r : rows) {
				super.addItem(new Item(r[0], r[1]));
			}
			// With no stored value, the first added item stays selected, because the default model
			// selects the first element added to an empty list.
			if (keep != null) {
				selectValue(keep);
			}
		} finally {
			for (ItemListener l : listeners) {
				addItemListener(l);
			}
			p_internal = old;
		}
		// isDisplayable is false until the combo has a native peer. Loads done while the window is
		// being built therefore fire nothing.
		if (isDisplayable() && getSelectedIndex() >= 0 && (!shown || !valuesEqual(before, itemValue(getSelectedItem())))) {
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getSelectedItem(), ItemEvent.SELECTED));
		}
	}

	// ------------------------------------------------------------------ valore

	/**
	 * il valore memorizzato della voce scelta; se nessuna, "" per il tipo TEXT (predefinito)
	 * e null per un tipo numerico o se le voci hanno valori numerici
	 */
	public Object getValue() {
		ensureLoaded();
		int idx = getSelectedIndex();
		if (idx < 0) {
			// una combo senza voci non ha valore (es. nessuna attivita' IVA: BaMkStpLiqIva)
			return !"TEXT".equals(p_dataType) || hasNumberValues() || getItemCount() == 0 ? null : "";
		}
		return itemValue(getItemAt(idx));
	}

	/** sceglie la voce con il valore indicato (nessuna se non c'e'); il valore resta in getStoredValue() */
	public void setValue(Object value) {
		ensureLoaded();
		// The value is stored before it is selected. A value absent from items not yet loaded is
		// then reselected by the next rebuild.
		p_storedValue = value;
		boolean old = p_internal;
		p_internal = true;
		try {
			selectValue(value);
		} finally {
			p_internal = old;
		}
	}

	/** l'ultimo valore impostato con setValue, anche se nessuna voce lo aveva */
	public Object getStoredValue() {
		return p_storedValue;
	}

	private void selectValue(Object value) {
		int found = -1;
		for (int i = 0; i < getItemCount(); i++) {
			if (valuesEqual(itemValue(getItemAt(i)), value)) {
				found = i;
				break;
			}
		}
		setSelectedIndex(found);
	}

	static Object itemValue(Object o) {
		return o instanceof Item ? ((Item) o).value : o;
	}

	/** confronto fra valori: numeri per valore, il resto come testo senza spazi ai lati; null = "" */
	static boolean valuesEqual(Object a, Object b) {
		// null and "" are equal. Whitespace around text is ignored, so " A" equals "A".
		if (a == null) {
			a = "";
		}
		if (b == null) {
			b = "";
		}
		if (a.equals(b)) {
			return true;
		}
		// compareTo ignores scale. Integer 1, Long 1 and "1.00" all match, while "1,0" against a
		// number fails to parse and gives false.
		if (a instanceof Number || b instanceof Number) {
			try {
				return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim())) == 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return a.toString().trim().equals(b.toString().trim());
	}

	private boolean hasNumberValues() {
		for (int i = 0; i < getItemCount(); i++) {
			if (itemValue(getItemAt(i)) instanceof Number) {
				return true;
			}
		}
		return false;
	}

	public boolean isChanged() {
		return p_changed;
	}

	public boolean getChanged() {
		return p_changed;
	}

	public void setChanged(boolean changed) {
		p_changed = changed;
	}

	public void setObligatory(boolean obligatory) {
		p_obligatory = obligatory;
	}

	public boolean isObligatory() {
		return p_obligatory;
	}

	public void setObligatoryMessage(String obligatoryMessage) {
		p_obligatoryMessage = obligatoryMessage;
	}

	public String getObligatoryMessage() {
		return p_obligatoryMessage;
	}

	/** nessuna voce scelta, o scelta una voce con valore vuoto o fra i setEmptyValue */
	public boolean isEmpty() {
		// With no selection, getValue is not called, so an unloaded query is not run here.
		if (getSelectedIndex() < 0) {
			return true;
		}
		Object v = getValue();
		if (v == null || v.toString().trim().length() == 0) {
			return true;
		}
		if (p_emptyValue != null) {
			for (Object e : p_emptyValue) {
				if (valuesEqual(v, e)) {
					return true;
				}
			}
		}
		return false;
	}

	/** sceglie la voce vuota (valore "" o vuoto) se c'e', altrimenti nessuna */
	public void clear() {
		// This first tries an item whose value is null or "", then the first setEmptyValue entry.
		// The stored value is then dropped, so a later rebuild does not reselect anything.
		setValue(null);
		if (getSelectedIndex() < 0 && p_emptyValue != null && p_emptyValue.length > 0) {
			setValue(p_emptyValue[0]);
		}
		p_storedValue = null;
		p_changed = false;
	}

	/** bloccata: l'utente non cambia la voce, il programma si' */
	public void setLocked(boolean locked) {
		p_locked = locked;
		if (locked) {
			setPopupVisible(false);
		}
	}

	public boolean isLocked() {
		return p_locked;
	}

	@Override
	public void setPopupVisible(boolean v) {
		// Whoever asks, the popup cannot open while the combo is locked.
		super.setPopupVisible(v && !p_locked);
	}

	@Override
	public void processKeyEvent(KeyEvent e) {
		// TAB still passes so focus can leave a locked combo. Every other key is consumed,
		// including keys that would select an item by typing.
		if (p_locked && e.getKeyCode() != KeyEvent.VK_TAB) {
			e.consume();
			return;
		}
		super.processKeyEvent(e);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Query items load once the combo is in a container, where a DaoPane ancestor can supply
		// the connection and the filter.
		ensureLoaded();
	}

	// ------------------------------------------------------------------ ambiente

	private Connection getDaoConnection() {
		// The connection comes from setConnection first, then the enclosing DaoPane, then the one
		// for the whole program.
		if (p_connection != null) {
			return p_connection;
		}
		DaoPane pane = DaoPane.getDaoPane(this);
		if (pane != null) {
			return pane.getConnection();
		}
		return DaoSingletonObjectProvider.getConnection();
	}

	private String getDaoSetupFilter() {
		DaoPane pane = DaoPane.getDaoPane(this);
		if (pane != null) {
			return pane.getSetupFilter();
		}
		return DaoSingletonObjectProvider.getSetupFilter();
	}

	private static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
