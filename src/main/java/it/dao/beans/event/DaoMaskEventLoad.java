package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventLoad extends EventObject {

	public DaoMaskEventLoad(Object source) {
		super(source);
	}
}
