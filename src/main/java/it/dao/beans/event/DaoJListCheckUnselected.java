/*
 * Mirror of the selected-element event for deselection: source and index are set once in the
 * constructor, with no range check.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoJListCheckUnselected extends EventObject {

	private static final long serialVersionUID = 1L;
	private final int index;

	public DaoJListCheckUnselected(Object source, int index) {
		super(source);
		this.index = index;
	}

	/** indice dell'elemento deselezionato */
	public int getIndex() {
		return index;
	}
}
