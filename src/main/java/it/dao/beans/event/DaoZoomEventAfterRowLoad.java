package it.dao.beans.event;

import java.util.EventObject;

public class DaoZoomEventAfterRowLoad extends EventObject {

	public DaoZoomEventAfterRowLoad(Object source) {
		super(source);
	}
}
