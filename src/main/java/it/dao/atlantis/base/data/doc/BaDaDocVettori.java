/*
 * Row table of a document, given as the suffix "_VETTORI", keyed by the three header key columns
 * plus DCVE_RIGA, which orders the rows and is the numerator field; link fields map each header
 * key to its DCVE_ column.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataChild;

public class BaDaDocVettori extends DaoDataChild {
    
    public BaDaDocVettori() {

        // Vettori
        setTable( "_VETTORI" );
        setPrimaryKeyFld( new String[] { "DCVE_NUMDOC", "DCVE_SERIEDOC", "DCVE_ESERCIZIO", "DCVE_RIGA" } );
        setOrderField( new String[] { "DCVE_RIGA" } );
        setNumeratorField( "DCVE_RIGA" );
        addLinkField( "DC_NUMDOC", "DCVE_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCVE_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCVE_ESERCIZIO" );
        setSetupFilterField( "DCVE_FILTER" );

    }
}
