package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventBeforeSaveCopy extends EventObject {

	public DaoAnagEventBeforeSaveCopy(Object source) {
		super(source);
	}
}
