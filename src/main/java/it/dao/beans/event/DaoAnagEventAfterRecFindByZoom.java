package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecFindByZoom extends EventObject {

	public DaoAnagEventAfterRecFindByZoom(Object source) {
		super(source);
	}
}
