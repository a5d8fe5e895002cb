package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventAfterSearch extends EventObject {

	public DaoMaskEventAfterSearch(Object source) {
		super(source);
	}
}
