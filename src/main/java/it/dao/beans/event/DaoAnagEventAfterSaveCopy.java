package it.dao.beans.event;

import java.util.EventObject;

public class DaoAnagEventAfterSaveCopy extends EventObject {

	public DaoAnagEventAfterSaveCopy(Object source) {
		super(source);
	}
}
