package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventBeforeExecuteQuery extends EventObject {

	public DaoZoomEventBeforeExecuteQuery(Object source) {
		super(source);
	}
}
