package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterRecLoad extends EventObject {

	public DaoAnagEventAfterRecLoad(Object source) {
		super(source);
	}
}
