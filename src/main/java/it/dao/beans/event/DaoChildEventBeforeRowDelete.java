package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventBeforeRowDelete extends EventObject {

	public DaoChildEventBeforeRowDelete(Object source) {
		super(source);
	}
}
