package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventAfterRowLoad extends EventObject {

	public DaoChildEventAfterRowLoad(Object source) {
		super(source);
	}
}
