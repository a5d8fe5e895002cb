package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventBeforeRowLoad extends EventObject {

	public DaoZoomEventBeforeRowLoad(Object source) {
		super(source);
	}
}
