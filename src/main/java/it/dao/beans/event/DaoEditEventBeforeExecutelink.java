package it.dao.beans.event;

import java.util.EventObject;

public class DaoEditEventBeforeExecutelink extends EventObject {

	public DaoEditEventBeforeExecutelink(Object source) {
		super(source);
	}
}
