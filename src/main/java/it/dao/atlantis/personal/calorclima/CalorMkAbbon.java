/*
 * Builds a Swing internal frame that collects a status code and a month range, then launches the
 * CALOR_ABB report with them. initComponents creates a DaoMask that holds a status field with its
 * linked description label and two month combo boxes. It lays them out and registers a listener
 * that forwards three of the mask's events to private handlers. On load the fields get defaults,
 * cancel disposes the frame, and after OK eseguiStampa turns the current field values into query
 * parameters and opens the print dialog.
 */
package it.dao.atlantis.personal.calorclima;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Maschera per stampe di report.
 *
 */
public class CalorMkAbbon extends JInternalFrame {

    /**
     * All components, the mask listener and the layout are built here, so the frame is ready to
     * show once construction ends.
     */
    public CalorMkAbbon() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="COMPONENTI VISUALI">                          
	private DaoCombobox cmbAMese;
	private DaoCombobox cmbDaMese;
	private DaoMask daoMask1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private DaoLabel lblNazioneNasc;
	private DaoEdit txtStato;
    // End of variables declaration                   
    // </editor-fold>

    private void initComponents() {
        // Every component is created before any is configured or laid out, because the layout code
        // below refers to all of them.
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtStato = new DaoEdit();
        lblNazioneNasc = new DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        cmbDaMese = new DaoCombobox();
        jLabel3 = new javax.swing.JLabel();
        cmbAMese = new DaoCombobox();

        daoMask1.setContainerTitle("Stampa abbonamenti");
        // Only the cancel, load and after-OK events reach handlers; the search, before-OK and
        // ready callbacks are left empty, so those phases add nothing of this frame's own.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Stato");

        // The value is written to SO_NAZIONENAS and searched through NAZIONI; lblNazioneNasc is
        // the linked component for the NAZIONI_DEC link query, and the field is obligatory with
        // the given message.
        txtStato.setDataType("TEXT");
        txtStato.setDbFieldName("SO_NAZIONENAS");
        txtStato.setIdSearch("NAZIONI");
        txtStato.setLinkComponent(new DaoLabel[] {lblNazioneNasc});
        txtStato.setLinkQueryId("NAZIONI_DEC");
        txtStato.setObligatory(true);
        txtStato.setObligatoryMessage("Impostare lo stato abbonamento");

        jLabel2.setText("Da mese");

        // The display list and the value list are paired by index, so the third entry pairs Marzo
        // with 003; keep both arrays at twelve entries in the same order.
        cmbDaMese.setListData(new String[] {"Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicemnbre"});
        cmbDaMese.setListValue(new String[] {"001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012"});

        jLabel3.setText("A mese");

        // The same paired lists as cmbDaMese, so both ends of the month range use identical codes.
        cmbAMese.setListData(new String[] {"Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicemnbre"});
        cmbAMese.setListValue(new String[] {"001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012"});

        // Horizontally the labels share one column and the fields another, 33 pixels to the right;
        // txtStato is fixed at 74 wide with the description label stretching beside it, and both
        // combos are 249 wide.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addGap(33, 33, 33)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtStato, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblNazioneNasc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbAMese, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbDaMese, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 147, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically there are three baseline-aligned rows (status, from month, to month) with a
        // flexible gap at the bottom.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblNazioneNasc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbDaMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbAMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame's content pane.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred size that the group layout computes.
        pack();
    }                   
    
    // <editor-fold defaultstate="collapsed" desc="EVENTI LISTENER COMPONENTI">

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {                                      
        // The value is set before executeLink so the link runs on ABB; both months then default to
        // 001, giving a January-to-January range until the user changes them.
        txtStato.setValue("ABB");
        txtStato.executeLink();
        cmbDaMese.setValue("001");
        cmbAMese.setValue("001");
    }                                     

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {                                        
        // Cancelling the mask closes and releases this internal frame.
        this.dispose();
    }                                       

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {                                         
        // Printing starts only once the mask has reached the after-OK event.
        eseguiStampa();
    }                                        
    // </editor-fold>
	
    private void eseguiStampa() {
        // The mask's main frame must be a Main, otherwise this cast throws ClassCastException.
        Main mn = (Main) daoMask1.getMainFrame();
        // The report CALOR_ABB is created with the main frame's setup filter and username.
        UtReport rep = new UtReport(daoMask1, "CALOR_ABB", mn.getSetupFilter(), mn.getUsername());
        // SYS_FILTER takes the mask's own setup filter, which is separate from the main frame's
        // filter passed above.
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), java.sql.Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("STATO", txtStato.getString(), java.sql.Types.VARCHAR));
        // Months are bound as VARCHAR codes such as 003, not as numbers; the three-digit padding
        // keeps string order equal to month order, so 010 sorts after 009.
        rep.addQueryParameter(new DaoFilterParam("DA_MESE", cmbDaMese.getValue(), java.sql.Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("A_MESE", cmbAMese.getValue(), java.sql.Types.VARCHAR));
        // The print dialog opens only after all four parameters are added.
        rep.showPrintDialog();
    }
}
