package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeNewRecAdd extends EventObject {

	public DaoAnagEventBeforeNewRecAdd(Object source) {
		super(source);
	}
}
