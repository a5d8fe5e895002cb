package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecFindByZoom extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Object[] rowField;

	/**
	 * The row array is stored by reference, so any change to it is seen by every listener.
	 */
	public DaoAnagEventAfterRecFindByZoom(Object source, Object[] rowField) {
		super(source);
		this.rowField = rowField;
	}

	/** i valori della riga scelta nello zoom, nell'ordine delle colonne */
	public Object[] getRowField() {
		return rowField;
	}
}
