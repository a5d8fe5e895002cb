/*
 * Row table of a document, given as the suffix "_IMPON", keyed by the three header key columns
 * plus DCIM_RIGA, which orders the rows and is the numerator field; link fields map each header
 * key to its DCIM_ column.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataChild;

public class BaDaDocImpon extends DaoDataChild {

    public BaDaDocImpon() {

        // Imponibili
        setTable( "_IMPON" );
        setPrimaryKeyFld( new String[] { "DCIM_NUMDOC", "DCIM_SERIEDOC", "DCIM_ESERCIZIO", "DCIM_RIGA" } );
        setOrderField( new String[] { "DCIM_RIGA" } );
        setNumeratorField( "DCIM_RIGA" );
        addLinkField( "DC_NUMDOC", "DCIM_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCIM_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCIM_ESERCIZIO" );
        setSetupFilterField( "DCIM_FILTER" );
    }
}
