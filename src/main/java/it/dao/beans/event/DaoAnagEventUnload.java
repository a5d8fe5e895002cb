package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventUnload extends EventObject {

	public DaoAnagEventUnload(Object source) {
		super(source);
	}
}
