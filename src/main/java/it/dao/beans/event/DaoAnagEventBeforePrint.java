package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforePrint extends EventObject {

	public DaoAnagEventBeforePrint(Object source) {
		super(source);
	}
}
