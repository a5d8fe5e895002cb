package it.dao.table;

import it.dao.util.DaoList;

import java.util.Collections;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Modello di tabella sopra un Vector di righe Object[] con i nomi delle colonne.
 * Le celle non sono modificabili se non in una sottoclasse.
 */
public class DaoVectorTableModel extends AbstractTableModel implements Cloneable {

	private static final long serialVersionUID = 1L;

	protected Vector<Object[]> p_data;
	protected String[] p_columnsName = new String[0];

	public DaoVectorTableModel() {
		this((Vector<Object[]>) null);
	}

	public DaoVectorTableModel(Vector data) {
		setData(data);
	}

	public DaoVectorTableModel(DaoList data) {
		setData(data);
	}

	@SuppressWarnings("unchecked")
	public void setData(Vector data) {
		// Null becomes an empty Vector, so the row methods never meet null. A given Vector is not
		// copied: later changes to it change the model.
		p_data = data == null ? new Vector<Object[]>() : (Vector<Object[]>) data;
		// A structure change makes the JTable rebuild its columns from the new data.
		fireTableStructureChanged();
	}

	public void setData(DaoList data) {
		// Names come from a DaoList only when it has columns; otherwise the current names stay.
		if (data != null && data.getColumnCount() > 0) {
			p_columnsName = data.getColumnName();
		}
		// The cast selects the Vector overload; without it this method would call itself.
		setData((Vector) data);
	}

	public Vector<Object[]> getData() {
		return p_data;
	}

	public void setColumnsName(String[] names) {
		p_columnsName = names == null ? new String[0] : names;
		fireTableStructureChanged();
	}

	public String[] getColumnsName() {
		return p_columnsName;
	}

	/** indice della colonna di quel nome (-1 se assente) */
	public int getColumnIndex(String name) {
		for (int z = 0; z < p_columnsName.length; z++) {
			// Case-insensitive, first match wins; a null name never matches and gives -1.
			if (p_columnsName[z].equalsIgnoreCase(name)) {
				return z;
			}
		}
		return -1;
	}

	@Override
	public String getColumnName(int column) {
		// Columns beyond the names get AbstractTableModel's default names ("A", "B", ...).
		return column < p_columnsName.length ? p_columnsName[column] : super.getColumnName(column);
	}

	public int getRowCount() {
		return p_data.size();
	}

	/**
	 * le colonne dei nomi impostati, o quelle dei dati se sono di piu' (colonne nascoste oltre le
	 * intestazioni): di una DaoList senza nomi di colonna, la larghezza delle righe
	 */
	public int getColumnCount() {
		// For example, 3 names and rows of 5 values give 5 columns. Without DaoList columns, the
		// first row sets the width, and a null first row counts as 0.
		int dati = p_data instanceof DaoList && ((DaoList) p_data).getColumnCount() > 0 ? ((DaoList) p_data).getColumnCount()
				: p_data.isEmpty() || p_data.get(0) == null ? 0 : p_data.get(0).length;
		return Math.max(p_columnsName.length, dati);
	}

	public Object getValueAt(int row, int column) {
		// i dati possono essere sostituiti da un'elaborazione in background mentre la tabella si ridisegna
		Object[] r = row < p_data.size() ? p_data.get(row) : null;
		return r == null || column >= r.length ? null : r[column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		setValueAt(value, row, column, true);
	}

	/**
	 * Scrive il valore nella cella.
	 * @param notify true per notificare la modifica alla tabella
	 */
	public void setValueAt(Object value, int row, int column, boolean notify) {
		// With notify false, callers can write many cells and then fire a single event.
		p_data.get(row)[column] = value;
		if (notify) {
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Uses the class of the first non-null value in the column, scanning the rows on every
		// call; an all-null column gives Object.
		for (Object[] r : p_data) {
			if (r != null && column < r.length && r[column] != null) {
				return r[column].getClass();
			}
		}
		return Object.class;
	}

	/** la riga indicata */
	public Object[] rowGet(int row) {
		return p_data.get(row);
	}

	/** inserisce una riga nella posizione indicata */
	public void rowInsert(Object[] row, int index) {
		p_data.add(index, row);
		fireTableRowsInserted(index, index);
	}

	/**
	 * Una copia del modello con righe proprie (ogni riga e' copiata) e senza i listener di
	 * questo: le modifiche alla copia non toccano le righe mostrate.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DaoVectorTableModel c = (DaoVectorTableModel) super.clone();
		// super.clone shares the listener list, so the copy gets a new one.
		c.listenerList = new EventListenerList();
		c.p_data = new Vector<Object[]>(p_data.size());
		for (Object[] r : p_data) {
			// Each row array is copied, but the cell objects inside it are shared with this model.
			c.p_data.add(r == null ? null : r.clone());
		}
		c.p_columnsName = p_columnsName.clone();
		return c;
	}

	/** ordina le righe sulla colonna indicata */
	public void sort(int column, boolean ascending) {
		// Sorts the Vector in place, so any holder of getData sees the new order.
		Collections.sort(p_data, new DaoColumnSorter(column, ascending));
		fireTableDataChanged();
	}
}
