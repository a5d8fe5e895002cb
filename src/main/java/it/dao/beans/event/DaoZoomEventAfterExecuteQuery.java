package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventAfterExecuteQuery extends EventObject {

	public DaoZoomEventAfterExecuteQuery(Object source) {
		super(source);
	}
}
