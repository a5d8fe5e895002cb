package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventBeforeOk extends EventObject {

	public DaoMaskEventBeforeOk(Object source) {
		super(source);
	}
}
