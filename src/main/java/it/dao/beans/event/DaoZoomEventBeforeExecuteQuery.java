package it.dao.beans.event;

import java.util.Hashtable;
import java.util.EventObject;

public class DaoZoomEventBeforeExecuteQuery extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Hashtable<String, Object> fieldValue;

	public DaoZoomEventBeforeExecuteQuery(Object source, Hashtable<String, Object> fieldValue) {
		super(source);
		this.fieldValue = fieldValue;
	}

	/** i valori della maschera di selezione dello zoom, per nome campo */
	public Hashtable getFieldValue() {
		return fieldValue;
	}
}
