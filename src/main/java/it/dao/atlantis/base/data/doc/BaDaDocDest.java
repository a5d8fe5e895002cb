/*
 * Single linked record of a document, table suffix "_DEST", keyed by exactly the three header key
 * columns, so there is at most one per document; link fields copy the header key into the DCDE_
 * columns.
 */
package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataLinkPCEmb;

public class BaDaDocDest extends DaoDataLinkPCEmb {

    public BaDaDocDest() {

        // Destinazione
        setTable( "_DEST" );
        setPrimaryKeyFld( new String[] { "DCDE_NUMDOC", "DCDE_SERIEDOC", "DCDE_ESERCIZIO" } );
        addLinkField( "DC_NUMDOC", "DCDE_NUMDOC" );
        addLinkField( "DC_SERIEDOC", "DCDE_SERIEDOC" );
        addLinkField( "DC_ESERCIZIO", "DCDE_ESERCIZIO" );
        setSetupFilterField( "DCDE_FILTER" );
    }
}
