/*
 * Shows a print dialog for customer commitments. The constructor puts the standard filter panel
 * inside a document print mask, sets a wide default delivery window and routes the mask's OK and
 * cancel events back here. On OK, maskEventOk turns each chosen filter into a named query
 * parameter and a SQL fragment for the "IMP_CLI_STP" report, registers this frame as data worker
 * and opens the print dialog. processData passes report rows through the variant-grid processing,
 * and notifySelection warns when the reprint report is picked.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.atlantis.ord.panel.OrPanelStdFilter;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.report.DaoReport;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Calendar;

public class OrMkStpImpCli extends javax.swing.JInternalFrame implements DaoReport.ReportSelectorListener, DaoReportDataWorker {

    /**
     * The mask holds the report, connection and setup filter used by every later step, and both
     * maskEventOk and processData read it.
     */
    private BaMkStpDocAbstract p_mask = new BaMkStpDocAbstract();
    private OrPanelStdFilter pnlFilter = new OrPanelStdFilter();

    /** Creates new form JInternalFrame */
    public OrMkStpImpCli() {
        initComponents();

        p_mask.setContainerTitle("Stampa Impegni Clienti");
        p_mask.daoTabbedPane1.addTab("Impegni", pnlFilter);
        p_mask.setTipoDoc("IMP_CLI");
        getContentPane().add(p_mask, BorderLayout.CENTER);

        // Only cancel and after-OK are acted on; the other five events are ignored.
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

        // pack resizes the frame to the preferred size of its contents, replacing the width and
        // height set in initComponents.
        pack();
    }

    private void initComponents() {
        setResizable(true);
        setBounds(0,0,354, 229);
    }

    private void maskEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void maskEventOk(DaoMaskEventAfterOk evt) {
        p_mask.setupReport("IMP_CLI_STP");
        // An empty combo value means no restriction, so the parameter and its fragment are
        // skipped. A non-empty value is bound by name through the [PAR:...] placeholder instead of
        // being pasted into the SQL.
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
            // The subquery takes the lowest DCCO_EVASO among body rows with non-zero quantity. For
            // example, rows valued S and N yield N, so a document matches S only when every such
            // row is S. A document with no such row yields NULL and is excluded whenever this
            // filter is set.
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
        // The delivery range is always applied, and BETWEEN makes both bounds inclusive.
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_INI", pnlFilter.txtDtConsIni.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_FIN", pnlFilter.txtDtConsFin.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addPreQueryParameter("FILTRO_CONSEGNA",
            " AND DCS_DTCONS BETWEEN [PAR:CONS_INI] AND [PAR:CONS_FIN]");

        // The data worker is registered before the dialog opens, so it is in place for whatever
        // the dialog prints.
        p_mask.p_report.setDataWorker(this);
        p_mask.p_report.showPrintDialog();
    }

    public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie) {
        // Matches either by report name or by id 1. The method only shows a message and changes
        // nothing else.
        if (selectedReport.equals("RISTAMPA IMPEGNI CLIENTI") || selectedReportId==1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("La ristampa impegni tramite questa funzione non gestisce report personalizzati in base a causale documento", 3, false, false);
        }
    }

    public DaoList processData(String repFile, DaoList data) {
        // Rows from every report, whatever repFile is, go through the same variant-grid processing
        // with the mask's connection and setup filter.
        return UtilVarianti.processGrigliaVariantiReport(p_mask.getConnection(), p_mask.getSetupFilter(), data);
    }
}
