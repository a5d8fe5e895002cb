package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeRecFind extends EventObject {

	public DaoAnagEventBeforeRecFind(Object source) {
		super(source);
	}
}
