/*
 * Immutable event holding the source and the index of the selected element, fixed at construction
 * and never range-checked.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoJListCheckSelected extends EventObject {

	private static final long serialVersionUID = 1L;
	private final int index;

	public DaoJListCheckSelected(Object source, int index) {
		super(source);
		this.index = index;
	}

	/** indice dell'elemento selezionato */
	public int getIndex() {
		return index;
	}
}
