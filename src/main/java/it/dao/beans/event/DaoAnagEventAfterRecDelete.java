package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecDelete extends EventObject {

	public DaoAnagEventAfterRecDelete(Object source) {
		super(source);
	}
}
