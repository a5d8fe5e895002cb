/*
 * Event with only a source, for the mask listener's after-search callback.
 */
package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventAfterSearch extends EventObject {

	private static final long serialVersionUID = 1L;

	public DaoMaskEventAfterSearch(Object source) {
		super(source);
	}
}
