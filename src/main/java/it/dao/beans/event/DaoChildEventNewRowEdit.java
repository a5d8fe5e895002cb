package it.dao.beans.event;

import java.util.EventObject;

public class DaoChildEventNewRowEdit extends EventObject {

	public DaoChildEventNewRowEdit(Object source) {
		super(source);
	}
}
