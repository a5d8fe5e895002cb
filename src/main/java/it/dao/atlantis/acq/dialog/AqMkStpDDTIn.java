/*
 * Builds a window for printing received DDT documents: the constructor lays out three filter
 * combos on a panel, adds that panel as a tab of a shared print mask, and places the mask in the
 * frame. A listener on the mask closes the window on cancel and builds the report after
 * confirmation. On confirmation, each combo with a non-empty value adds a typed query parameter
 * and a matching SQL fragment to the mask's report before the print dialog opens. notifySelection
 * shows a warning when the reprint report is chosen.
 */
package it.dao.atlantis.acq.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.beans.DaoCombobox;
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
import java.sql.Types;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Classe per la visualizzazione delle stampe ddt ricevuti
 *
 */
public class AqMkStpDDTIn extends JInternalFrame implements DaoReport.ReportSelectorListener {

    /**
     * Created when the field is initialised, so the mask already exists when the constructor body
     * runs; it provides the tabbed pane, the report object and the mask events used below.
     */
    private BaMkStpDocAbstract p_mask = new BaMkStpDocAbstract();
    private DaoCombobox cmbDaFatturare;
    private DaoCombobox cmbFattSing;
    private DaoCombobox cmbScarMag;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel pnlSpedDDTOut;

    /**
     * Constructor
     */
    public AqMkStpDDTIn() {
        // Must run before the tab is added, because pnlSpedDDTOut is only created inside
        // initComponents; adding it earlier would pass null to addTab.
        initComponents();

        p_mask.setContainerTitle("Stampe DDT ricevuti");
        p_mask.daoTabbedPane1.addTab("DDT Ricevuti", pnlSpedDDTOut);
        // The document type tag "DDT_IN" is the same string the list and search classes for
        // received DDT use.
        p_mask.setTipoDoc("DDT_IN");

        this.getContentPane().add(p_mask, BorderLayout.CENTER);

        // Only cancel and after-OK are handled; the other events are left empty, so search, load,
        // before-OK and ready do nothing here.
        p_mask.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch e) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel e) {
                maskEventCancel(e);
            }

            @Override
            public void daoEventLoad(DaoMaskEventLoad e) {
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk e) {
                maskEventOk(e);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk e) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        // Runs after setBounds in initComponents, so the final size comes from the preferred sizes
        // of the content and not from the 357x286 set there.
        this.pack();
    }

    /**
     * inizializza i componenti
     */
    private void initComponents() {

        pnlSpedDDTOut = new JPanel();
        jLabel1 = new JLabel();
        cmbDaFatturare = new DaoCombobox();
        jLabel2 = new JLabel();
        cmbFattSing = new DaoCombobox();
        jLabel3 = new JLabel();
        cmbScarMag = new DaoCombobox();

        jLabel1.setText("Da fatturare");

        // The field name set here is not read back by maskEventOk, which builds its own parameter
        // names.
        cmbDaFatturare.setDbFieldName("FATTURARE");
        // Labels and values pair up by index: "TUTTI" maps to "", which maskEventOk treats as no
        // filter, while "DA FATTURARE" maps to "S" and "DA NON FATTURARE" to "N".
        cmbDaFatturare.setListData(new String[]{"TUTTI", "DA FATTURARE", "DA NON FATTURARE"});
        cmbDaFatturare.setListValue(new String[]{"", "S", "N"});

        jLabel2.setText("Fatturare singolarmente");

        cmbFattSing.setDbFieldName("FATT_SING");
        cmbFattSing.setListData(new String[]{"TUTTI", "FATTURARE SINGOLAREMENTE", "FATTURARE CUMULATIVAMENTE"});
        cmbFattSing.setListValue(new String[]{"", "S", "N"});

        jLabel3.setText("Scarica magazzino");

        cmbScarMag.setDbFieldName("SCARICA_MAG");
        cmbScarMag.setListData(new String[]{"TUTTI", "SCARICA MAGAZZINO", "NON SCARICA MAGAZZINO"});
        cmbScarMag.setListValue(new String[]{"", "S", "N"});

        GroupLayout pnlSpedDDTOutLayout = new GroupLayout(pnlSpedDDTOut);
        pnlSpedDDTOut.setLayout(pnlSpedDDTOutLayout);
        pnlSpedDDTOutLayout.setHorizontalGroup(
                pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlSpedDDTOutLayout.createSequentialGroup().addContainerGap().addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlSpedDDTOutLayout.createSequentialGroup().addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2)).addGap(18, 18, 18).addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(cmbFattSing, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE).addComponent(cmbDaFatturare, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE))).addGroup(pnlSpedDDTOutLayout.createSequentialGroup().addComponent(jLabel3).addGap(47, 47, 47).addComponent(cmbScarMag, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE))).addContainerGap()));
        pnlSpedDDTOutLayout.setVerticalGroup(
                pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(pnlSpedDDTOutLayout.createSequentialGroup().addContainerGap().addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(cmbDaFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(cmbFattSing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(pnlSpedDDTOutLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(cmbScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        setResizable(true);
        setBounds(0, 0, 357, 286);
    }

    /**
     * Evento di annullamento della maschera: chiude la finestra
     *
     * @param evt
     */
    private void maskEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Evento generato dopo la conferma della maschera: imposta i filtri e mostra la stampa
     *
     * @param evt
     */
    private void maskEventOk(DaoMaskEventAfterOk evt) {
        // The report is set up first; the filters below are added to p_mask.p_report only after
        // this call.
        p_mask.setupReport("DDT_IN_STP");

        // Example: choosing "DA FATTURARE" gives "S", so parameter FATTURARE=S is added together
        // with the fragment " AND DCS_FATTURARE=[PAR:FATTURARE]" under the key FILTRO_DAFATTURARE;
        // choosing "TUTTI" gives "" and adds nothing.
        if (!cmbDaFatturare.getValue().equals("")) {
            p_mask.p_report.addQueryParameter(new DaoFilterParam("FATTURARE", cmbDaFatturare.getValue(), Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_DAFATTURARE", " AND DCS_FATTURARE=[PAR:FATTURARE]");
        }
        if (!cmbFattSing.getValue().equals("")) {
            // The placeholder [PAR:FATTSING] must match the name of the parameter added here,
            // which differs from the combo's field name FATT_SING.
            p_mask.p_report.addQueryParameter(new DaoFilterParam("FATTSING", cmbFattSing.getValue(), Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_FATTSING", " AND DCS_FATTSING=[PAR:FATTSING]");
        }

        if (!cmbScarMag.getValue().equals("")) {
            // The parameter SCARMAG is referenced by the fragment on the next line, which filters
            // the DCS_SCAMAG column.
            p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG", cmbScarMag.getValue(), Types.VARCHAR));
            p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG", " AND DCS_SCAMAG=[PAR:SCARMAG]");
        }

        // Opens only after every non-empty filter has been added, so the dialog sees the full set
        // of parameters.
        p_mask.p_report.showPrintDialog();
    }

    /**
     * Either condition is enough: a report named "RISTAMPA DOCUMENTI", or any report with id 1,
     * triggers the message; nothing else is done and the selection itself is not changed.
     */
    @Override
    public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie) {
        if (selectedReport.equals("RISTAMPA DOCUMENTI") || selectedReportId == 1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "La ristampa fatture tramite questa funzione non "
                    + "gestisce report personalizzati in base a causale documento",
                    3, false, false);
        }
    }
}
