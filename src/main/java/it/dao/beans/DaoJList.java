/*
 * Shows a Swing list whose model holds Item wrappers, each pairing a shown label with a stored
 * value and a check flag. The constructor installs that model, a renderer that switches between
 * plain and checkbox cells, mouse and key handlers, and a selection listener. Items arrive through
 * addItem, loadData or the setListData/setListValue pair, which rebuild the model by position. In
 * checkbox mode a click or the space key flips checks, marks the list changed and notifies check
 * listeners, and getSelectedValues/setSelectedValues work on checks rather than on the selection.
 * p_internal keeps setValue and clear from setting p_changed.
 */
package it.dao.beans;

import it.dao.beans.event.DaoJListCheckEventListener;
import it.dao.beans.event.DaoJListCheckSelected;
import it.dao.beans.event.DaoJListCheckUnselected;
import it.dao.util.DaoList;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;

/**
 * Lista di voci con descrizione mostrata e valore memorizzato. In modalita' checkbox ogni voce
 * ha una casella di spunta: le voci spuntate sono quelle restituite da getSelectedValues().
 */
public class DaoJList<E> extends JList<E> implements DaoDbComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as Object because it holds Item instances rather than E; the constructor casts it to
	 * the list's model type.
	 */
	private final DefaultListModel<Object> p_model = new DefaultListModel<Object>();
	/**
	 * Both arrays are kept so that either setter can rebuild the model using the latest copy of
	 * the other.
	 */
	private Object[] p_listData;
	private Object[] p_listValue;
	private boolean p_checkboxMode = false;
	private String p_dbFieldName;
	private boolean p_obligatory = false;
	private String p_obligatoryMessage;
	/**
	 * Set by user selection changes and by toggles; cleared only by clear and setChanged.
	 */
	private boolean p_changed = false;
	/**
	 * True while setValue or clear change the selection, so the selection listener does not count
	 * those changes as user edits.
	 */
	private boolean p_internal = false;
	/**
	 * One shared instance of each renderer is reconfigured for every painted cell.
	 */
	private final ListCellRenderer<Object> p_labelRenderer = new DefaultListCellRenderer();
	private final JCheckBox p_checkRenderer = new JCheckBox();

	/** voce della lista: descrizione, valore e spunta */
	static final class Item {
		final Object label;
		final Object value;
		/**
		 * Flipped by toggle and overwritten by setAllChecked and setSelectedValues; the renderer
		 * shows it only in checkbox mode.
		 */
		boolean checked;

		Item(Object label, Object value) {
			this.label = label;
			this.value = value;
		}

		@Override
		public String toString() {
			// Both renderers display an Item through this text.
			return label == null ? "" : label.toString();
		}
	}

	@SuppressWarnings("unchecked")
	public DaoJList() {
		super();
		// The double cast is needed because the elements are Item, not E.
		setModel((ListModel<E>) (ListModel<?>) p_model);
		setCellRenderer(new ListCellRenderer<Object>() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (!p_checkboxMode) {
					// Outside checkbox mode the default renderer shows the Item through toString.
					return p_labelRenderer.getListCellRendererComponent((JList<Object>) list, value, index, isSelected, cellHasFocus);
				}
				p_checkRenderer.setText(value == null ? "" : value.toString());
				// Elements that are not Item are drawn unchecked.
				p_checkRenderer.setSelected(value instanceof Item && ((Item) value).checked);
				p_checkRenderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
				p_checkRenderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
				p_checkRenderer.setFont(list.getFont());
				p_checkRenderer.setEnabled(list.isEnabled());
				p_checkRenderer.setOpaque(true);
				// Only the focused cell gets the highlight border; setBorderPainted keeps the
				// other cells borderless.
				p_checkRenderer.setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
				p_checkRenderer.setBorderPainted(cellHasFocus);
				return p_checkRenderer;
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!p_checkboxMode || !isEnabled()) {
					return;
				}
				int idx = locationToIndex(e.getPoint());
				// locationToIndex returns the nearest cell even for a click below the last row, so
				// the bounds check is needed: with 3 items, a click in the empty area gives idx 2,
				// falls outside its bounds and toggles nothing.
				if (idx >= 0 && getCellBounds(idx, idx).contains(e.getPoint())) {
					toggle(idx);
				}
			}
		});
		addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// Skips intermediate drag events and selections made by setValue or clear.
				if (!p_internal && !e.getValueIsAdjusting()) {
					p_changed = true;
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (p_checkboxMode && isEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
					// Each selected row is toggled independently, so a checked and an unchecked
					// row swap states instead of both becoming checked.
					for (int idx : getSelectedIndices()) {
						toggle(idx);
					}
					e.consume();
				}
			}
		});
	}

	// ------------------------------------------------------------------ voci

	/** aggiunge una voce con la sua descrizione e il suo valore */
	public void addItem(Object label, Object value) {
		p_model.addElement(new Item(label, value));
	}

	/** toglie tutte le voci */
	public void removeAllItems() {
		p_model.clear();
	}

	/** aggiunge una voce per riga: prima colonna il valore, seconda la descrizione */
	public void loadData(DaoList dl) {
		if (dl == null) {
			return;
		}
		for (int r = 0; r < dl.size(); r++) {
			Object value = dl.getValue(r, 0);
			// With a single column the value doubles as the label.
			Object label = dl.getColumnCount() > 1 ? dl.getValue(r, 1) : value;
			addItem(label, value);
		}
	}

	/** descrizioni delle voci (i valori sono quelli di setListValue, per posizione) */
	@Override
	public void setListData(E[] listData) {
		// Overridden so the Item model stays installed instead of JList replacing it.
		p_listData = listData;
		buildFromLists();
	}

	/** valori delle voci, nello stesso ordine delle descrizioni */
	public void setListValue(Object[] listValue) {
		p_listValue = listValue;
		buildFromLists();
	}

	private void buildFromLists() {
		// Clearing discards items added through addItem and resets every check.
		p_model.clear();
		if (p_listData != null) {
			for (int i = 0; i < p_listData.length; i++) {
				// Values pair with labels by position, and the label stands in when a value is
				// missing: data {A,B,C} with values {1,2} gives values 1, 2, C.
				addItem(p_listData[i], p_listValue != null && i < p_listValue.length ? p_listValue[i] : p_listData[i]);
			}
		}
	}

	private Item item(int i) {
		Object o = p_model.getElementAt(i);
		// The wrapper is temporary, so a non-Item element always reads as unchecked.
		return o instanceof Item ? (Item) o : new Item(o, o);
	}

	/** i valori di tutte le voci */
	public Object[] getValues() {
		Object[] v = new Object[p_model.getSize()];
		for (int i = 0; i < v.length; i++) {
			v[i] = item(i).value;
		}
		return v;
	}

	// ------------------------------------------------------------------ spunte

	/** ogni voce con una casella di spunta */
	public void setCheckboxMode(boolean checkboxMode) {
		p_checkboxMode = checkboxMode;
		repaint();
	}

	/** spunta (o toglie la spunta a) tutte le voci */
	public void setAllChecked(boolean checked) {
		for (int i = 0; i < p_model.getSize(); i++) {
			Object o = p_model.getElementAt(i);
			if (o instanceof Item) {
				((Item) o).checked = checked;
			}
		}
		repaint();
	}

	/**
	 * Ignores non-Item elements; otherwise flips the check, marks the list changed, repaints only
	 * that cell and sends each check listener a Selected or Unselected event carrying the index.
	 */
	private void toggle(int idx) {
		Object o = p_model.getElementAt(idx);
		if (!(o instanceof Item)) {
			return;
		}
		Item it = (Item) o;
		it.checked = !it.checked;
		p_changed = true;
		repaint(getCellBounds(idx, idx));
		// listenerList is the list inherited from JComponent, filled by
		// addDaoJListCheckEventListener.
		for (DaoJListCheckEventListener l : listenerList.getListeners(DaoJListCheckEventListener.class)) {
			if (it.checked) {
				l.checkElementSelected(new DaoJListCheckSelected(this, idx));
			} else {
				l.checkElementUnselected(new DaoJListCheckUnselected(this, idx));
			}
		}
	}

	public void addDaoJListCheckEventListener(DaoJListCheckEventListener l) {
		listenerList.add(DaoJListCheckEventListener.class, l);
	}

	/** i valori delle voci spuntate (in modalita' checkbox) o selezionate */
	@Override
	@Deprecated
	public Object[] getSelectedValues() {
		List<Object> v = new ArrayList<Object>();
		// Checked items are returned in model order, whatever rows are highlighted.
		if (p_checkboxMode) {
			for (int i = 0; i < p_model.getSize(); i++) {
				if (item(i).checked) {
					v.add(item(i).value);
				}
			}
		} else {
			// Selected indices come in ascending order.
			for (int i : getSelectedIndices()) {
				v.add(item(i).value);
			}
		}
		return v.toArray();
	}

	/** spunta (in modalita' checkbox) o seleziona le voci con i valori indicati */
	public void setSelectedValues(Object[] values) {
		List<Integer> idx = new ArrayList<Integer>();
		for (int i = 0; i < p_model.getSize(); i++) {
			boolean in = false;
			if (values != null) {
				for (Object v : values) {
					// Uses DaoCombobox.valuesEqual; a null array matches nothing, so every item
					// ends up unchecked or unselected.
					if (DaoCombobox.valuesEqual(item(i).value, v)) {
						in = true;
						break;
					}
				}
			}
			// In checkbox mode every check is overwritten, so items without a match become
			// unchecked and the highlighted selection is left as it is.
			if (p_checkboxMode) {
				Object o = p_model.getElementAt(i);
				if (o instanceof Item) {
					((Item) o).checked = in;
				}
			} else if (in) {
				idx.add(i);
			}
		}
		if (!p_checkboxMode) {
			int[] sel = new int[idx.size()];
			for (int i = 0; i < sel.length; i++) {
				sel[i] = idx.get(i);
			}
			// An empty array clears the selection.
			setSelectedIndices(sel);
		}
		repaint();
	}

	// ------------------------------------------------------------------ valore

	/** il valore della voce selezionata (null se nessuna) */
	public Object getValue() {
		int i = getSelectedIndex();
		// getSelectedIndex gives the lowest selected index, so with several rows selected this is
		// the first one's value.
		return i < 0 ? null : item(i).value;
	}

	/** seleziona la voce con il valore indicato (nessuna se non c'e') */
	public void setValue(Object value) {
		p_internal = true;
		try {
			for (int i = 0; i < p_model.getSize(); i++) {
				if (DaoCombobox.valuesEqual(item(i).value, value)) {
					// Only the first matching item is selected; later duplicates are ignored.
					setSelectedIndex(i);
					ensureIndexIsVisible(i);
					return;
				}
			}
			// Reached when no item value matches, including a value equal to none of them.
			clearSelection();
		} finally {
			// Runs on the early return as well, so the flag is always reset.
			p_internal = false;
		}
	}

	public String getDbFieldName() {
		return p_dbFieldName;
	}

	public void setDbFieldName(String dbFieldName) {
		p_dbFieldName = dbFieldName;
	}

	public boolean isChanged() {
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

	public boolean isEmpty() {
		Object v = getValue();
		// Looks only at the selection; checked items are not considered.
		return v == null || v.toString().trim().length() == 0;
	}

	/** nessuna voce selezionata ne' spuntata */
	public void clear() {
		p_internal = true;
		try {
			clearSelection();
		} finally {
			p_internal = false;
		}
		// Unchecking happens after the guarded block, and p_changed is reset explicitly
		// afterwards.
		setAllChecked(false);
		p_changed = false;
	}
}
