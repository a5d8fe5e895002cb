package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventBeforeRowLoad extends EventObject {

	public DaoChildEventBeforeRowLoad(Object source) {
		super(source);
	}
}
