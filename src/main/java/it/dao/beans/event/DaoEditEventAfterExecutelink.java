package it.dao.beans.event;

import java.util.EventObject;

public class DaoEditEventAfterExecutelink extends EventObject {

	public DaoEditEventAfterExecutelink(Object source) {
		super(source);
	}
}
