/*
 * Single linked record of a document, table suffix "_SPEC", keyed by exactly the three header key
 * columns, so there is at most one per document; link fields fill the DCS_ key columns.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataLinkPCEmb;

public class BaDaDocSpec extends DaoDataLinkPCEmb {

    public BaDaDocSpec() {
        
        setTable( "_SPEC" );
        setPrimaryKeyFld( new String [] { "DCS_NUMDOC", "DCS_SERIEDOC", "DCS_ESERCIZIO" } );
        addLinkField( "DC_NUMDOC", "DCS_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCS_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCS_ESERCIZIO" );
        setSetupFilterField( "DCS_FILTER" );
    }
}
