package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecAdd extends EventObject {

	public DaoAnagEventAfterRecAdd(Object source) {
		super(source);
	}
}
