package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventAfterOk extends EventObject {

	public DaoMaskEventAfterOk(Object source) {
		super(source);
	}
}
