/*
 * Declares seven mask callbacks: load, ready, cancel, and the before and after stages of search
 * and OK; only the before-search and before-OK events carry a cancel flag.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoMaskEventListener extends EventListener {

	void daoEventAfterOk(DaoMaskEventAfterOk evt);

	void daoEventAfterSearch(DaoMaskEventAfterSearch evt);

	void daoEventBeforeOk(DaoMaskEventBeforeOk evt);

	void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt);

	void daoEventCancel(DaoMaskEventCancel evt);

	void daoEventLoad(DaoMaskEventLoad evt);

	void daoEventReady(DaoMaskEventReady evt);
}
