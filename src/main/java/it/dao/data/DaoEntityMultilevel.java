package it.dao.data;

import java.sql.Connection;

/**
 * Entita' di una tabella ad albero (codice a livelli separati da punto, es. "01.02.03").
 */
public class DaoEntityMultilevel extends DaoEntity {

	/**
	 * These are the same constructors as DaoEntity, with the same connection and ditta defaults.
	 */
	public DaoEntityMultilevel() {
		super();
	}

	public DaoEntityMultilevel(Connection connection) {
		super(connection);
	}

	public DaoEntityMultilevel(Connection connection, String setupFilter) {
		super(connection, setupFilter);
	}
}
