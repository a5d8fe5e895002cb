package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowDelete extends EventObject {

	public DaoChildEventAfterRowDelete(Object source) {
		super(source);
	}
}
