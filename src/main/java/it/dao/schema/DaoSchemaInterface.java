package it.dao.schema;

/**
 * Schema di un modulo: aggiunge le proprie tabelle e relazioni al contenitore ricevuto e lo
 * restituisce.
 */
public interface DaoSchemaInterface {

	/**
	 * Modules receive the same container in turn, so a later module can replace a table with the
	 * same name.
	 */
	DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c);
}
