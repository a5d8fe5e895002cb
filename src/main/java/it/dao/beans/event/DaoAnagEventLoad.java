package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventLoad extends EventObject {

	public DaoAnagEventLoad(Object source) {
		super(source);
	}
}
