/*
 * Event whose source is the searched field and which carries the vector of values the search
 * returned; it keeps that reference unchanged and hands it back untouched from getReturnValue.
 */
package it.dao.beans.event;

import java.util.Vector;
import java.util.EventObject;

public class DaoAnagEventAfterFieldFind extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Vector<?> returnValue;

	public DaoAnagEventAfterFieldFind(Object source, Vector<?> returnValue) {
		super(source);
		this.returnValue = returnValue;
	}

	/** i valori restituiti dalla ricerca sul campo (sorgente dell'evento) */
	public Vector getReturnValue() {
		return returnValue;
	}
}
