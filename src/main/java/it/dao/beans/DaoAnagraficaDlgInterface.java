package it.dao.beans;

/**
 * Finestra di dettaglio aperta da un'altra anagrafica (la "padre").
 */
public interface DaoAnagraficaDlgInterface {

	/** l'anagrafica che ha aperto questa finestra */
	void setParentDaoAnagrafica(DaoAnagrafica parentDaoAnagrafica);
}
