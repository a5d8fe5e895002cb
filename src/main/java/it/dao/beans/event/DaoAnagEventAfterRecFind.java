package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecFind extends EventObject {

	public DaoAnagEventAfterRecFind(Object source) {
		super(source);
	}
}
