/*
 * Search mask for documents of type POS. On load it fills the status combo with that type's
 * states. The causal field's lookup query receives the type as parameter TIPDOC. Before a search
 * started from the causal field, the same TIPDOC filter is appended to the current search's filter
 * list. A filter panel for counter sales is added as an extra tab.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.pos.panel.PoPnlPosOutZoomFilter;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.sql.Types;
import java.util.Vector;

/**
 * Maschera di ricerca di documenti.
 */
public class PoMkZoomDocPosOut extends BaMkZoomDocAbstract {

    /**
     * A single value shared by the combo fill, the lookup parameter and the search filter, so all
     * three always refer to the same document type.
     */
    private static final String p_tipoDoc = "POS"; // Codice del tipo di documenti

    @Override
    public void eventLoad() {
        super.eventLoad();
        BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // States are loaded with the mask's own connection and setup filter, only after the base
        // class has finished its load.
        prStati.fillCombo(cmbStato, p_tipoDoc, true, true);
    }

    /**
     * Costruttore.
     */
    public PoMkZoomDocPosOut() {
        daoMask1.setContainerTitle ("Ricerca Vendite al banco");
        // Inserisco codice tipo documento in query
        // relativa al CAUSALE
        txtCauDoc.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {                
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                // Only the before-link event does work; the after-link handler is deliberately
                // empty.
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        daoTabbedPane1.addTab ("Dati Vendite al banco", new PoPnlPosOutZoomFilter());
    }

    private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // Restricts the causal lookup to causals of the POS type by binding TIPDOC as a VARCHAR
        // parameter.
        evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR);
    }

    @Override
    public void beforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        // With no current search there is no filter list to extend, so nothing is added.
        if (src!=null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // Only events coming from the causal field get the extra filter; any other source
            // leaves the filter list unchanged.
            if (evt.getSource().equals(txtCauDoc)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR));
            }
        }
    }

}
