/*
 * Shows a print dialog for supplier orders with its own filter form. initComponents builds a panel
 * with three combos and two delivery dates, and the constructor places that panel in a document
 * print mask and routes OK and cancel back here. On OK, maskEventOk adds a named parameter and SQL
 * fragment for each combo not left on its all choice, always adds the delivery range, and opens
 * the print dialog for the "ORD_FOR_STP" report. notifySelection warns when the supplier-order
 * reprint report is selected.
 */
package it.dao.atlantis.ord.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.report.DaoReport;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class OrMkStpOrdFor extends javax.swing.JInternalFrame implements DaoReport.ReportSelectorListener {

    /**
     * The mask owns the tabbed pane, the report and the print dialog that maskEventOk fills and
     * opens.
     */
    private BaMkStpDocAbstract p_mask = new BaMkStpDocAbstract();

    /** Creates new form JInternalFrame */
    public OrMkStpOrdFor() {
        // initComponents must run first, because it creates pnlOrdFor and the date fields that the
        // next lines add and fill; before it runs they are still null.
        initComponents();

        p_mask.setContainerTitle("Stampa Ordini Fornitori");
        p_mask.daoTabbedPane1.addTab("Ordini", pnlOrdFor);
        p_mask.setTipoDoc("ORD_FOR");
        getContentPane().add(p_mask, BorderLayout.CENTER);

        // Only cancel and after-OK are handled; the other five events are ignored.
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
        // Defaults cover 1 Jan 1980 to 31 Dec 2099.
        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // The defaults go straight into the form's own date fields, and the time of day stays at
        // the current clock.
        txtDtConsIni.setValue(cal.getTime());
        cal.set(Calendar.YEAR, 2099);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        txtDtConsFin.setValue(cal.getTime());

        // pack resizes the frame to its preferred size, so the width and height given by setBounds
        // in initComponents do not last.
        pack();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Every component is created before any is configured or laid out, because the layout
        // groups below refer to all of them.
        pnlOrdFor = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        cmbScarMag = new it.dao.beans.DaoCombobox();
        jLabel4 = new javax.swing.JLabel();
        cmbConfermato = new it.dao.beans.DaoCombobox();
        jLabel1 = new javax.swing.JLabel();
        txtDtConsIni = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtConsFin = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        cmbEvaso = new it.dao.beans.DaoCombobox();

        jLabel3.setText("Scarica magazzino");

        cmbScarMag.setDbFieldName("SCARICA_MAG");
        // Labels and values are parallel arrays. The first entry pairs TUTTI with the empty string
        // that maskEventOk treats as no filter, and the next two map to S and N.
        cmbScarMag.setListData(new String[] {"TUTTI", "SCARICA MAGAZZINO", "NON SCARICA MAGAZZINO"});
        cmbScarMag.setListValue(new String[] {"", "S", "N"});

        jLabel4.setText("Confermato");

        cmbConfermato.setDbFieldName("CONFERMATO");
        cmbConfermato.setListData(new String[] {"TUTTI", "CONFERMATO", "NON CONFERMATO"});
        cmbConfermato.setListValue(new String[] {"", "S", "N"});

        jLabel1.setText("Da data consegna");

        txtDtConsIni.setDataType("DATE");
        // The DB field names are set here, but maskEventOk reads the values directly with getValue
        // and binds them as CONS_INI and CONS_FIN.
        txtDtConsIni.setDbFieldName("DTDOCINI");
        txtDtConsIni.setKeyMaskType("DATE");
        txtDtConsIni.setObligatory(true);
        txtDtConsIni.setObligatoryMessage("Impostare una data inizio consegna");

        jLabel2.setText("A data cons.");

        txtDtConsFin.setDataType("DATE");
        txtDtConsFin.setDbFieldName("DTDOCFIN");
        txtDtConsFin.setKeyMaskType("DATE");
        txtDtConsFin.setObligatory(true);
        txtDtConsFin.setObligatoryMessage("Impostare una data fine consegna");

        jLabel5.setText("Evasione");

        cmbEvaso.setDbFieldName("EVASO");
        cmbEvaso.setListData(new String[] {"TUTTI", "EVASO", "NON EVASO"});
        cmbEvaso.setListValue(new String[] {"", "S", "N"});

        // The GroupLayout is tied to pnlOrdFor, and every component placed in the groups below
        // becomes a child of that panel.
        GroupLayout pnlOrdForLayout = new GroupLayout(pnlOrdFor);
        pnlOrdFor.setLayout(pnlOrdForLayout);
        // Horizontally, labels form the left column and fields the right, separated by an
        // unrelated gap. The combos stretch to any width, while the two date fields keep fixed
        // widths of 103 and 100 with the short label between them. The trailing zero-minimum gap
        // lets that date row stay left-aligned.
        pnlOrdForLayout.setHorizontalGroup(
            pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlOrdForLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmbEvaso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbConfermato, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addComponent(cmbScarMag, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addGroup(pnlOrdForLayout.createSequentialGroup()
                        .addComponent(txtDtConsIni, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDtConsFin, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the four rows stack in order with related gaps, each baseline-aligned so the
        // label text lines up with its field. The last container gap can grow, so extra height
        // collects below the date row.
        pnlOrdForLayout.setVerticalGroup(
            pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlOrdForLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cmbConfermato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbEvaso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlOrdForLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtConsIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtConsFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Position and size are fixed here, but pack at the end of the constructor later
        // recomputes the size.
        setResizable(true);
        setBounds(0, 0, 365, 240);
    }//GEN-END:initComponents

    private void maskEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void maskEventOk(DaoMaskEventAfterOk evt) {
        // The report is set up before any parameter is added, and the dialog opens only after all
        // of them are in place.
        p_mask.setupReport("ORD_FOR_STP");
        // An empty value, the TUTTI choice, adds nothing. S or N is bound by name through the
        // [PAR:SCARMAG] placeholder.
        if (!cmbScarMag.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG", cmbScarMag.getValue(), java.sql.Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG",
                " AND DCS_SCAMAG=[PAR:SCARMAG]");
        }
        if (!cmbConfermato.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("CONFERM", cmbConfermato.getValue(), java.sql.Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_CONFERMATO",
                " AND DCS_CONFERMATO=[PAR:CONFERM]");
        }
        if (!cmbEvaso.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("EVASO", cmbEvaso.getValue(), java.sql.Types.VARCHAR));
            // Compares the chosen S or N with the lowest DCCO_EVASO among the order's body rows
            // with non-zero quantity. Rows S and N give N, so EVASO matches only orders whose
            // every such row is S. An order without such rows gives NULL and is excluded.
            p_mask.p_report.addPreQueryParameter("FILTRO_EVASO",
                " AND ([PAR:EVASO]=(" +
                "SELECT DCCO_EVASO FROM ORD_FOR_CORPO C WHERE " +
                "  C.DCCO_FILTER=ORD_FOR.DC_FILTER AND " +
                "  C.DCCO_NUMDOC=ORD_FOR.DC_NUMDOC AND " +
                "  C.DCCO_SERIEDOC=ORD_FOR.DC_SERIEDOC AND " +
                "  C.DCCO_ESERCIZIO=ORD_FOR.DC_ESERCIZIO AND " +
                "  C.DCCO_QTA <> 0 " +
                "ORDER BY DCCO_EVASO FETCH FIRST ROW ONLY" +
                "))");
        }
        // The delivery range is always added, whatever the combos hold. BETWEEN includes both end
        // dates.
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_INI", txtDtConsIni.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addQueryParameter(new DaoFilterParam("CONS_FIN", txtDtConsFin.getValue(), java.sql.Types.DATE));
        p_mask.p_report.addPreQueryParameter("FILTRO_CONSEGNA",
            " AND DCS_DTCONS BETWEEN [PAR:CONS_INI] AND [PAR:CONS_FIN]");
        p_mask.p_report.showPrintDialog();
    }

    public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie) {
        // Triggers on the reprint report name or on id 1. It only shows a message and leaves the
        // selection untouched.
        if (selectedReport.equals("RISTAMPA ORDINI FORNITORI") || selectedReportId==1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("La ristampa ordini tramite questa funzione non gestisce report personalizzati in base a causale documento", 3, false, false);
        }
    }
    // Variables declaration//GEN-BEGIN:variables
    public it.dao.beans.DaoCombobox cmbConfermato;
    public it.dao.beans.DaoCombobox cmbEvaso;
    private it.dao.beans.DaoCombobox cmbScarMag;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel pnlOrdFor;
    /**
     * The date fields are assigned in initComponents, seeded by the constructor and read by
     * maskEventOk.
     */
    protected it.dao.beans.DaoEdit txtDtConsFin;
    protected it.dao.beans.DaoEdit txtDtConsIni;
    // End of variables declaration//GEN-END:variables
}
