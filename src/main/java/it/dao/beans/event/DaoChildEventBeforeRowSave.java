package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventBeforeRowSave extends EventObject {

	public DaoChildEventBeforeRowSave(Object source) {
		super(source);
	}
}
