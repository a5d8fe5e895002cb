package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowSave extends EventObject {

	public DaoChildEventAfterRowSave(Object source) {
		super(source);
	}
}
