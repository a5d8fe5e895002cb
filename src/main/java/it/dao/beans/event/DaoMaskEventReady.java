package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventReady extends EventObject {

	public DaoMaskEventReady(Object source) {
		super(source);
	}
}
