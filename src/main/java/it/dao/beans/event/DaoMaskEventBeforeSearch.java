package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventBeforeSearch extends EventObject {

	public DaoMaskEventBeforeSearch(Object source) {
		super(source);
	}
}
