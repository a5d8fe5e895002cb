/*
 * Callbacks for before and after executelink; only the before event carries a query and a cancel
 * flag.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoEditEventListener extends EventListener {

	void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt);

	void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt);
}
