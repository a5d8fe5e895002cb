/*
 * Single linked record of a document, table suffix "_TOT", keyed by exactly the three header key
 * columns, so there is at most one per document; link fields fill the DCTT_ key columns.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataLinkPCEmb;

public class BaDaDocTot extends DaoDataLinkPCEmb {

    public BaDaDocTot() {

        // Totali
        setTable( "_TOT" );
        setPrimaryKeyFld( new String[] { "DCTT_NUMDOC", "DCTT_SERIEDOC", "DCTT_ESERCIZIO" } );
        addLinkField( "DC_NUMDOC", "DCTT_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCTT_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCTT_ESERCIZIO" );
        setSetupFilterField( "DCTT_FILTER" );
    }
}
