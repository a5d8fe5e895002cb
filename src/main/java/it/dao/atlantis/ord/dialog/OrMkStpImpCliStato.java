/*
 * Shows a print dialog for the status of customer commitments, built the same way as the
 * commitment print. The standard filter panel sits in a document print mask, default delivery
 * dates are set, and the mask's OK and cancel events come back here. On OK, each chosen filter
 * becomes a named query parameter plus a SQL fragment for the "IMP_CLI_SIT" report, the delivery
 * range is always added, and the print dialog opens.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.atlantis.ord.panel.OrPanelStdFilter;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Calendar;

public class OrMkStpImpCliStato extends javax.swing.JInternalFrame {

    private BaMkStpDocAbstract p_mask = new BaMkStpDocAbstract();
    private OrPanelStdFilter pnlFilter = new OrPanelStdFilter();

    /** Creates new form JInternalFrame */
    public OrMkStpImpCliStato() {
        initComponents();

        p_mask.setContainerTitle("Stampa Situazione Impegni");
        p_mask.setHeplId(4058);
        p_mask.daoTabbedPane1.addTab("Impegni", pnlFilter);
        p_mask.setTipoDoc("IMP_CLI");
        getContentPane().add(p_mask, BorderLayout.CENTER);

        // Only cancel and after-OK do anything; cancel disposes the frame without printing.
        p_mask.addDaoListener(new DaoMaskEventListener() {

            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                maskEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {}
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                maskEventOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        // Imposto le date di default
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        pnlFilter.txtDtConsIni.setValue(cal.getTime());
        cal.set(Calendar.YEAR, 2099);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        pnlFilter.txtDtConsFin.setValue(cal.getTime());

        // pack resizes the frame to its contents' preferred size, which supersedes the fixed size
        // set in initComponents.
        pack();
    }

    private void initComponents() {
        setResizable(true);
        setSize(new Dimension(351, 238));
    }

    private void maskEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void maskEventOk(DaoMaskEventAfterOk evt) {
        // Report setup comes first, because every parameter below is added to p_report and the
        // dialog opens from it at the end.
        p_mask.setupReport("IMP_CLI_SIT");
        // An empty combo value means no restriction, so nothing is added. Otherwise the value is
        // bound by name through its [PAR:...] placeholder.
        if (!pnlFilter.cmbScarMag.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG", pnlFilter.cmbScarMag.getValue(), java.sql.Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG",
                " AND DCS_SCAMAG=[PAR:SCARMAG]");
        }
        if (!pnlFilter.cmbConfermato.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("CONFERM", pnlFilter.cmbConfermato.getValue(), java.sql.Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_CONFERMATO",
                " AND DCS_CONFERMATO=[PAR:CONFERM]");
        }
        if (!pnlFilter.cmbEvaso.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("EVASO", pnlFilter.cmbEvaso.getValue(), java.sql.Types.VARCHAR));
            // The lowest DCCO_EVASO among body rows with non-zero quantity decides. For example,
            // rows S and N give N, so S matches only fully fulfilled documents. A document with no
            // such row gives NULL and drops out while this filter is set.
            p_mask.p_report.addPreQueryParameter("FILTRO_EVASO",
                " AND ([PAR:EVASO]=(" +
                "SELECT DCCO_EVASO FROM IMP_CLI_CORPO C WHERE " +
                "  C.DCCO_FILTER=IMP_CLI.DC_FILTER AND " +
                "  C.DCCO_NUMDOC=IMP_CLI.DC_NUMDOC AND " +
                "  C.DCCO_SERIEDOC=IMP_CLI.DC_SERIEDOC AND " +
                "  C.DCCO_ESERCIZIO=IMP_CLI.DC_ESERCIZIO AND " +
                "  C.DCCO_QTA <> 0 " +
                "ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY" +
                "))");
        }
        // Both delivery bounds are always bound as DATE parameters, and BETWEEN keeps them
        // inclusive.
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_INI", pnlFilter.txtDtConsIni.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_FIN", pnlFilter.txtDtConsFin.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addPreQueryParameter("FILTRO_CONSEGNA",
            " AND DCS_DTCONS BETWEEN [PAR:CONS_INI] AND [PAR:CONS_FIN]");
        p_mask.p_report.showPrintDialog();
    }

}
