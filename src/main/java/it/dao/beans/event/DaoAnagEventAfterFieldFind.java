package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterFieldFind extends EventObject {

	public DaoAnagEventAfterFieldFind(Object source) {
		super(source);
	}
}
