package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecSave extends EventObject {

	public DaoAnagEventAfterRecSave(Object source) {
		super(source);
	}
}
