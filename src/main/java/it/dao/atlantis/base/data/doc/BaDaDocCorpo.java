/*
 * Row table of a document, given as the suffix "_CORPO", keyed by the three header key columns
 * plus DCCO_RIGA, which orders the rows and is the numerator field; link fields map each header
 * key to its DCCO_ column.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataChild;

public class BaDaDocCorpo extends DaoDataChild {

    public BaDaDocCorpo() {

        setTable( "_CORPO" );
        setPrimaryKeyFld( new String[] { "DCCO_NUMDOC", "DCCO_SERIEDOC", "DCCO_ESERCIZIO", "DCCO_RIGA" } );
        setOrderField( new String[] { "DCCO_RIGA" } );
        setNumeratorField( "DCCO_RIGA" );
        addLinkField( "DC_NUMDOC", "DCCO_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCCO_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCCO_ESERCIZIO" );
        setSetupFilterField( "DCCO_FILTER" );
    }
}
