/*
 * Holds nothing except its source, inherited from EventObject, and no payload.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecLoad extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoAnagEventAfterRecLoad(Object source) {
		super(source);
	}
}
