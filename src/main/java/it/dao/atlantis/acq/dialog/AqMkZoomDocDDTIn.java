/*
 * Builds the search mask for received DDT on a shared zoom base: the constructor sets the title,
 * adds a filter tab and hooks the causal field, and eventLoad fills the status combo. Causal
 * lookups are limited to type DDT_IN in two places: the link query of txtCauDoc gets a TIPDOC
 * parameter, and a search started from txtCauDoc gets a TIPDOC filter.
 */
package it.dao.atlantis.acq.dialog;

import it.dao.atlantis.acq.panel.AqPanelDdtInZoomFilter;
import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.sql.Types;
import java.util.Vector;

/**
 * Maschera di ricerca dei DDT ricevuti
 * 
 */
public class AqMkZoomDocDDTIn extends BaMkZoomDocAbstract {

    /**
     * Used only in beforeSearch; eventLoad and the link handler write the same value as a literal.
     */
    private static final String p_tipoDoc = "DDT_IN";

    /**
     * Evento di load del pannello
     */
    @Override
    public void eventLoad() {
        // Base loading runs first, then the status combo is filled through daoMask1's connection
        // and setup filter.
        super.eventLoad();

        BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
        prStati.fillCombo(cmbStato, "DDT_IN", true, true);
    }

    /**
     * Costruttore
     */
    public AqMkZoomDocDDTIn() {
        daoMask1.setContainerTitle("Ricerca DDT ricevuti");

        txtCauDoc.addDaoListener(new DaoEditEventListener() {

            @Override
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink e) {
            }

            @Override
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink e) {
                txtCausaleDaoEventBeforeExecutelink(e);
            }
        });

        daoTabbedPane1.addTab("Dati DDT", new AqPanelDdtInZoomFilter());
    }

    private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The TIPDOC parameter is added to the link query before it runs, so that query receives
        // the DDT_IN type.
        evt.getDaoQuery().addParameter("TIPDOC", "DDT_IN", Types.VARCHAR);
    }
    
    @Override
    public void beforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        // With no current search nothing is added.
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // The type filter is added only when the event comes from the causal field; searches
            // from other fields keep their filters unchanged.
            if (evt.getSource().equals(txtCauDoc)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR));
            }
        }
    }

}
