/*
 * Listener interface with nineteen callbacks, one for each DaoAnag event class, and each callback
 * takes exactly its own event type. An implementer must define every method, even those it
 * ignores. For the event classes that carry a cancel flag, the handler can call setCancelEvent on
 * the event it receives, and the code that fired the event can read it back through
 * getCancelEvent. The other callbacks receive events that carry only a source or a returned value.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoAnagraficaEventListener extends EventListener {

	void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt);

	void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt);

	void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt);

	void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt);

	void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt);

	void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt);

	void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt);

	void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt);

	void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt);

	void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt);

	void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt);

	void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt);

	void daoEventBeforePrint(DaoAnagEventBeforePrint evt);

	void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt);

	void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt);

	void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt);

	void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt);

	void daoEventLoad(DaoAnagEventLoad evt);

	void daoEventUnload(DaoAnagEventUnload evt);
}
