package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeRecDelete extends EventObject {

	public DaoAnagEventBeforeRecDelete(Object source) {
		super(source);
	}
}
