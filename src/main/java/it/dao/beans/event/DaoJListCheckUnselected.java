package it.dao.beans.event;

import java.util.EventObject;

public class DaoJListCheckUnselected extends EventObject {

	public DaoJListCheckUnselected(Object source) {
		super(source);
	}
}
