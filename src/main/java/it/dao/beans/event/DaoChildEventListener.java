/*
 * Declares one callback for each before and after stage of detail-row load, save and delete, plus
 * one for a new row edit, each with its own event type.
 */
package it.dao.beans.event;

import java.util.EventListener;

public interface DaoChildEventListener extends EventListener {

	void daoAfterRowDelete(DaoChildEventAfterRowDelete evt);

	void daoAfterRowLoad(DaoChildEventAfterRowLoad evt);

	void daoAfterRowSave(DaoChildEventAfterRowSave evt);

	void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt);

	void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt);

	void daoBeforeRowSave(DaoChildEventBeforeRowSave evt);

	void daoNewRowEdit(DaoChildEventNewRowEdit evt);
}
