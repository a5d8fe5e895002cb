/*
 * Row table of a document, given as the suffix "_SPESE", keyed by the three header key columns
 * plus DCSP_RIGA, which orders the rows and is the numerator field; link fields map each header
 * key to its DCSP_ column.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataChild;

public class BaDaDocSpese extends DaoDataChild {
    
    public BaDaDocSpese() {

        // Spese
        setTable( "_SPESE" );
        setPrimaryKeyFld( new String[] { "DCSP_NUMDOC", "DCSP_SERIEDOC", "DCSP_ESERCIZIO", "DCSP_RIGA" } );
        setOrderField( new String[] { "DCSP_RIGA" } );
        setNumeratorField( "DCSP_RIGA" );
        addLinkField( "DC_NUMDOC", "DCSP_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCSP_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCSP_ESERCIZIO" );
        setSetupFilterField( "DCSP_FILTER" );
    }
}
