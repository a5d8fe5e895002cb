/*
 * Declares four zoom callbacks around query execution and row loading; the before-query event
 * carries selection field values, the after-query event carries the rows read.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoZoomEventListener extends EventListener {

	void daoEventAfterExecuteQuery(DaoZoomEventAfterExecuteQuery evt);

	void daoEventAfterRowLoad(DaoZoomEventAfterRowLoad evt);

	void daoEventBeforeExecuteQuery(DaoZoomEventBeforeExecuteQuery evt);

	void daoEventBeforeRowLoad(DaoZoomEventBeforeRowLoad evt);
}
