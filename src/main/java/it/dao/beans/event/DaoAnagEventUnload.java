/*
 * Carries nothing but the source object; no further state exists.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventUnload extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventUnload(Object source) {
		super(source);
	}
}
