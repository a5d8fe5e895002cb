package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeFieldFind extends EventObject {

	public DaoAnagEventBeforeFieldFind(Object source) {
		super(source);
	}
}
