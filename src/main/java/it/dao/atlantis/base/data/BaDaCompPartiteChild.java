/*
 * Maps PARTITE_COMP_C body rows to their header through PC_CODICE→PCC_CODICE. Rows are numbered
 * and ordered by PCC_RIGA and scoped by PCC_FILTER.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoDataChild;

/**
 * Dao per la tabella PARTITE_COMP_C.
 */
public class BaDaCompPartiteChild extends DaoDataChild {
	/**
	 * Costruttore.
	 */
	public BaDaCompPartiteChild() {
		super();
		setTable( "PARTITE_COMP_C" );
		setPrimaryKeyFld( new String[] { "PCC_CODICE", "PCC_RIGA" } );
		setOrderField( new String[] { "PCC_RIGA" } );
		setNumeratorField( "PCC_RIGA" );
		addLinkField( "PC_CODICE", "PCC_CODICE" );
		setSetupFilterField( "PCC_FILTER" );
	}
}
