package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecClear extends EventObject {

	public DaoAnagEventAfterRecClear(Object source) {
		super(source);
	}
}
