/*
 * Print window for the ORD_FOR_SIT report. It hosts a document print mask with one filter tab and
 * presets a wide delivery-date range. On OK it turns the filter choices into report parameters and
 * then opens the print dialog; Cancel only disposes the frame. All wiring happens in the
 * constructor, so the after-OK event is the only path to the report.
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
import java.sql.Types;
import java.util.Calendar;

import javax.swing.JInternalFrame;

public class OrMkStpOrdForStato extends JInternalFrame
{

	/**
	 * Shared by the constructor and maskEventOk: it supplies the tabbed pane, the mask events and
	 * the report set up on OK, and it fills the centre of the content pane.
	 */
	private BaMkStpDocAbstract p_mask = new BaMkStpDocAbstract();
    /**
     * Filter tab whose combos and delivery dates maskEventOk reads when it builds the report
     * parameters.
     */
    private OrPanelStdFilter pnlFilter = new OrPanelStdFilter();

    /**
     * Creates new form OrMkStpOrdForStato
     */
    public OrMkStpOrdForStato()
    {
        initComponents();
        p_mask.setContainerTitle("Stampa Situazione Ordini");
        p_mask.daoTabbedPane1.addTab("Ordini", pnlFilter);
        p_mask.setTipoDoc("ORD_FOR");
        getContentPane().add(p_mask, BorderLayout.CENTER);
        // Only the Cancel and after-OK events are handled; every other mask event is ignored.
        p_mask.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {}

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {}

            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                maskEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt)
            {}

            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                maskEventOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {}

            public void daoEventReady(DaoMaskEventReady evt)
            {}
        });
        // Month values 0 and 11 select January and December because Calendar.MONTH is zero-based.
        // Only year, month and day are set, so both default dates keep the current time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        pnlFilter.txtDtConsIni.setValue(cal.getTime());
        // Reusing the same Calendar does not change the start value, because getTime already
        // returned a separate Date and all three date fields are set again here.
        cal.set(Calendar.YEAR, 2099);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        pnlFilter.txtDtConsFin.setValue(cal.getTime());
        // pack runs after the setSize call in initComponents, so the frame ends up at its
        // preferred size.
        pack();
    }

    private void initComponents()
    {//GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        setResizable(true);
        setSize(new Dimension(637, 445));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }//GEN-END:initComponents

    /**
     * Cancel closes and releases this window without building any report.
     */
    private void maskEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void maskEventOk(DaoMaskEventAfterOk evt)
    {
        // The report is set up before any parameter is added, since every following line works on
        // p_mask.p_report.
        p_mask.setupReport("ORD_FOR_SIT");
        // Each optional filter pairs a named query parameter with a pre-query fragment that refers
        // to it as [PAR:name]. An empty combo value adds neither, so that criterion is left out
        // entirely.
        if (!pnlFilter.cmbScarMag.getValue().equals(""))
        {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG", pnlFilter.cmbScarMag.getValue(), Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG", " AND DCS_SCAMAG=[PAR:SCARMAG]");
        }
        if (!pnlFilter.cmbConfermato.getValue().equals(""))
        {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("CONFERM", pnlFilter.cmbConfermato.getValue(), Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_CONFERMATO", " AND DCS_CONFERMATO=[PAR:CONFERM]");
        }
        if (!pnlFilter.cmbEvaso.getValue().equals(""))
        {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("EVASO", pnlFilter.cmbEvaso.getValue(), Types.VARCHAR));
            // Compares the chosen value with the lowest DCCO_EVASO among the order's body rows
            // that have a non-zero quantity, matched on filter, number, series and year. If no
            // such row exists, the subquery yields NULL and the order is not selected.
            p_mask.p_report.addPreQueryParameter("FILTRO_EVASO", " AND ([PAR:EVASO]=(SELECT DCCO_EVASO FROM ORD_FOR_CORPO C WHERE "
                                                 + "  C.DCCO_FILTER=ORD_FOR.DC_FILTER AND "
                                                 + "  C.DCCO_NUMDOC=ORD_FOR.DC_NUMDOC AND "
                                                 + "  C.DCCO_SERIEDOC=ORD_FOR.DC_SERIEDOC AND "
                                                 + "  C.DCCO_ESERCIZIO=ORD_FOR.DC_ESERCIZIO AND "
                                                 + "  C.DCCO_QTA <> 0 ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY))");
        }
        // Unlike the combo filters, the delivery-date range is always added; unless the user
        // narrows it, it spans the wide default set in the constructor.
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_INI", pnlFilter.txtDtConsIni.getValue(), Types.DATE));
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_FIN", pnlFilter.txtDtConsFin.getValue(), Types.DATE));
        p_mask.p_report.addPreQueryParameter("FILTRO_CONSEGNA", " AND DCS_DTCONS BETWEEN [PAR:CONS_INI] AND [PAR:CONS_FIN]");

        // The print dialog opens only after every parameter and fragment is in place.
        p_mask.p_report.showPrintDialog();
    }
}
