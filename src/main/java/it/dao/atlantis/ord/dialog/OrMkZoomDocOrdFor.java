/*
 * Search window for documents of type ORD_FOR, built on the shared document search mask. It adds
 * an ORD_FOR filter tab, and on load it fills the state combo with the states of this type. Both
 * the causale search and the causale field's link query receive TIPDOC set to this code, so only
 * causali matching the type are looked up.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.ord.panel.OrPanerOrdForZoomFilter;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.sql.Types;
import java.util.Vector;

public class OrMkZoomDocOrdFor extends BaMkZoomDocAbstract
{

    /**
     * Type code shared by the state combo, the TIPDOC search filter and the link query parameter.
     */
    private static final String p_tipoDoc = "ORD_FOR";

    @Override
    public void eventLoad()
    {
        // The superclass load runs before the state combo is filled from daoMask1's connection and
        // setup filter.
        super.eventLoad();
        BaPrStatiDoc prStati = new BaPrStatiDoc(
            daoMask1.getConnection(), daoMask1.getSetupFilter());
        prStati.fillCombo(this.cmbStato, p_tipoDoc, true, true);
    }

    public OrMkZoomDocOrdFor()
    {
        daoMask1.setContainerTitle("Ricerca Ordini Fornitori");
        txtCauDoc.addDaoListener(new DaoEditEventListener()
        {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
            {}

            public void daoEventBeforeExecutelink(
                DaoEditEventBeforeExecutelink evt)
            {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });
        daoTabbedPane1.addTab("Dati Ordini Fornitori",
                              new OrPanerOrdForZoomFilter());
    }

    @Override
    public void beforeSearch(DaoMaskEventBeforeSearch evt)
    {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        // If the mask has no current search, the method leaves everything as it is.
        if (src != null)
        {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // The restriction applies only to searches raised by txtCauDoc; other fields search
            // without TIPDOC.
            if (evt.getSource().equals(txtCauDoc))
            {
                vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR));
            }
        }
    }

    private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
    {
        // Decoding a causale entered by hand uses the same type restriction as the search.
        evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR);
    }

}
