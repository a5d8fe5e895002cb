package it.dao.data;

/**
 * Collezione di entita' che sa restituire la riga n (da 1) come entita' e crearne una nuova.
 */
public interface DaoEntityCollectionInterface {

	/** l'entita' della riga nRow (da 1) */
	DaoEntity Item(int nRow);

	/** una nuova entita' della collezione, da valorizzare e salvare */
	DaoEntity AddItem();
}
