package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecChange extends EventObject {

	public DaoAnagEventAfterRecChange(Object source) {
		super(source);
	}
}
