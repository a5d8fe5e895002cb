package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeRecSave extends EventObject {

	public DaoAnagEventBeforeRecSave(Object source) {
		super(source);
	}
}
