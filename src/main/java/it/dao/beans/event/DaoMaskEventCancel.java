package it.dao.beans.event;

import java.util.EventObject;

public class DaoMaskEventCancel extends EventObject {

	public DaoMaskEventCancel(Object source) {
		super(source);
	}
}
