package it.dao.beans.event;

import java.util.EventObject;

public class DaoJListCheckSelected extends EventObject {

	public DaoJListCheckSelected(Object source) {
		super(source);
	}
}
