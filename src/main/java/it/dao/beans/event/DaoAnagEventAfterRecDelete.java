/*
 * Holds only its source; there is no further state to read.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecDelete extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecDelete(Object source) {
		super(source);
	}
}
