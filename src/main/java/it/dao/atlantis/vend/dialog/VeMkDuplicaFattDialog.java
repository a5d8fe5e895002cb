/*
 * Shows a modal dialog that gathers options for duplicating invoices: a required generation date,
 * four S/N flags, and an optional new document causal with a flag for its warehouse settings. Each
 * input is bound to a database field name (DT_GEN, DUP_STATO, DUP_CAMPI_UTENTE, RIGA_RIF,
 * MSG_AUTO, CAUDOC, CAUDOC_MAG) inside one DaoMask. The mask's events drive the dialog. On load it
 * fills the date from the main frame and ticks the warehouse flag. Before a search it narrows the
 * causal lookup. On OK or Cancel it simply disposes the dialog. The mask and the causal field are
 * public so that other code can reach them.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.beans.DaoCheckbox;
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
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class VeMkDuplicaFattDialog extends JDialog {

    private DaoCheckbox chkCauOptMag;
    private DaoCheckbox chkDuplicaCampiUtente;
    private DaoCheckbox chkDuplicaStato;
    private DaoCheckbox chkRigaRif;
    private DaoCheckbox chkMessaggiAuto;
    private DaoEdit txtDataGen;
    /**
     * Container that holds every input on its content pane; its events, wired in initComponents,
     * are the only behaviour this dialog has.
     */
    private DaoMask daoMask;
    private JLabel lblDataGen;
    private JLabel lblNuovaCauDoc;
    private JLabel lblAttenzione;
    private JPanel pnlEmpty;
    private JPanel pnlCauDoc;
    private DaoLabel lblCauDoc;
    /**
     * Public, unlike the other inputs, and also the field the before-search handler compares
     * against the event source to decide whether to add the invoice filter.
     */
    public DaoEdit txtCauDoc;

    /**
     * Modality is passed straight to JDialog; initComponents must run here so the mask and its
     * listener exist before the dialog is shown.
     */
    public VeMkDuplicaFattDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        pnlEmpty = new JPanel();
        daoMask = new DaoMask();
        lblDataGen = new JLabel();
        txtDataGen = new DaoEdit();
        chkDuplicaStato = new DaoCheckbox();
        chkDuplicaCampiUtente = new DaoCheckbox();
        pnlCauDoc = new JPanel();
        lblNuovaCauDoc = new JLabel();
        txtCauDoc = new DaoEdit();
        lblCauDoc = new DaoLabel();
        lblAttenzione = new JLabel();
        chkCauOptMag = new DaoCheckbox();
        chkRigaRif = new DaoCheckbox();
        chkMessaggiAuto = new DaoCheckbox();

        GroupLayout pnlEmptyLayout = new GroupLayout(pnlEmpty);
        pnlEmpty.setLayout(pnlEmptyLayout);
        pnlEmptyLayout.setHorizontalGroup(
            pnlEmptyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        pnlEmptyLayout.setVerticalGroup(
            pnlEmptyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // Closing from the window frame disposes the dialog, which is the same outcome as the
        // Cancel handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask.setContainerTitle("Duplicazione Fatture / Selezione data generazione");
        // Puts the cursor on the generation date, the one obligatory input, when the mask opens.
        daoMask.setFirstComponentFocus(txtDataGen);
        // Only four events are routed to private handlers: AfterOk, BeforeSearch, Cancel and Load.
        // AfterSearch, BeforeOk and Ready are left empty, so nothing is checked here before OK
        // beyond what the mask itself enforces.
        daoMask.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMaskDaoEventAfterOk(evt);
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMaskDaoEventBeforeSearch(evt);
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMaskDaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMaskDaoEventLoad(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        lblDataGen.setText("Data generazione");

        // Typed and masked as a date and marked obligatory with its own message; the load handler
        // pre-fills it, so the user normally only needs to confirm it.
        txtDataGen.setDataType("DATE");
        txtDataGen.setDbFieldName("DT_GEN");
        txtDataGen.setKeyMaskType("DATE");
        txtDataGen.setObligatory(true);
        txtDataGen.setObligatoryMessage("Selezionare una data");

        chkDuplicaStato.setDbFieldName("DUP_STATO");
        chkDuplicaStato.setText("Duplica stato documento");
        // Each checkbox stores "S" when ticked and "N" when not, rather than a boolean; the same
        // pair is used for all five flags.
        chkDuplicaStato.setValueSelected("S");
        chkDuplicaStato.setValueUnselected("N");

        chkDuplicaCampiUtente.setDbFieldName("DUP_CAMPI_UTENTE");
        chkDuplicaCampiUtente.setText("Duplica campi utente (dati testata documento)");
        chkDuplicaCampiUtente.setValueSelected("S");
        chkDuplicaCampiUtente.setValueUnselected("N");

        pnlCauDoc.setBorder(BorderFactory.createTitledBorder("Cambio causale documento destinazione (sperimentale!)"));

        lblNuovaCauDoc.setText("Nuova causale documento");

        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("CAUDOC");
        // Pressing search on this field opens the CAUSALI_DOC lookup, which the before-search
        // handler narrows. lblCauDoc is linked through the CAUSALI_DOC_DEC query and sits beside
        // the code in the layout.
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new JComponent[] {lblCauDoc});
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCauDoc.setToolTipText("Selezionare una causale documento nel caso si voglia fare in modo che i nuovi documenti abbiano una causale documento diversa");

        lblAttenzione.setText("(ATTENZIONE! Verificare con l'assistenza la funzione di cambio causale per collegamenti con magazzino/fatturazione ecc...)");

        // Defaults to "S" in the load handler, so the new causal's warehouse settings are used
        // unless the user clears it.
        chkCauOptMag.setDbFieldName("CAUDOC_MAG");
        chkCauOptMag.setText("Usa impostazioni magazzino della nuova causale");
        chkCauOptMag.setValueSelected("S");
        chkCauOptMag.setValueUnselected("N");

        // The warning label spans the panel with a preferred width of 772. Below it, the causal
        // label is followed by a code field fixed at 112 wide and a linked label that takes the
        // remaining width. The warehouse checkbox stretches under the field column.
        GroupLayout pnlCauDocLayout = new GroupLayout(pnlCauDoc);
        pnlCauDoc.setLayout(pnlCauDocLayout);
        pnlCauDocLayout.setHorizontalGroup(
            pnlCauDocLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCauDocLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCauDocLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblAttenzione, GroupLayout.DEFAULT_SIZE, 772, Short.MAX_VALUE)
                    .addGroup(pnlCauDocLayout.createSequentialGroup()
                        .addComponent(lblNuovaCauDoc)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(pnlCauDocLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCauDocLayout.createSequentialGroup()
                                .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCauDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(chkCauOptMag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCauDocLayout.setVerticalGroup(
            pnlCauDocLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCauDocLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(lblAttenzione)
                .addGap(18, 18, 18)
                .addGroup(pnlCauDocLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNuovaCauDoc)
                    .addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkCauOptMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        chkRigaRif.setDbFieldName("RIGA_RIF");
        chkRigaRif.setText("Riporta riga con riferimento a documento di origine");
        chkRigaRif.setValueSelected("S");
        chkRigaRif.setValueUnselected("N");

        chkMessaggiAuto.setDbFieldName("MSG_AUTO");
        chkMessaggiAuto.setText("Esegui \"messaggi automatici\" su documenti generati");
        chkMessaggiAuto.setValueSelected("S");
        chkMessaggiAuto.setValueUnselected("N");

        // The date label is followed by a fixed 77-pixel gap, then one column holding the date
        // field and the four duplication checkboxes stacked vertically. The causal panel sits
        // below, separated by 18 pixels, and is the only part that grows vertically.
        GroupLayout daoMaskLayout = new GroupLayout(daoMask.getContentPane());
        daoMask.getContentPane().setLayout(daoMaskLayout);
        daoMaskLayout.setHorizontalGroup(
            daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pnlCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(daoMaskLayout.createSequentialGroup()
                        .addComponent(lblDataGen)
                        .addGap(77, 77, 77)
                        .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDataGen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkDuplicaStato, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkDuplicaCampiUtente, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkRigaRif, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(chkMessaggiAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        daoMaskLayout.setVerticalGroup(
            daoMaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMaskLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMaskLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDataGen)
                    .addComponent(txtDataGen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDuplicaStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkDuplicaCampiUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkRigaRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkMessaggiAuto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlCauDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the center of the dialog's BorderLayout. pack sizes the dialog to the
        // layouts' preferred sizes, and setLocationRelativeTo(null) then centers it on the screen.
        getContentPane().add(daoMask, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Cancel only disposes; nothing is reset or saved.
     */
    private void daoMaskDaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * No values are read or processed here: after the mask's OK the dialog only disposes, and the
     * entered values stay in the mask's components.
     */
    private void daoMaskDaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Requires the application's main frame to be a Main instance; otherwise the cast throws
     * ClassCastException before any field is filled. The generation date starts from the main
     * frame's date, and the warehouse flag starts ticked.
     */
    private void daoMaskDaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        txtDataGen.setValue(mn.getData());
        chkCauOptMag.setValue("S");

    }

    /**
     * Does nothing when the mask has no current search. Otherwise it adds a TIPDOC = FATT_OUT
     * parameter (third argument 12, passed as is) to the vector returned by getSearchFilter, but
     * only for searches started from txtCauDoc; any other search keeps its filter unchanged.
     */
    private void daoMaskDaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCauDoc))
                vtsrc.add(new DaoFilterParam("TIPDOC","FATT_OUT",12));

        }
    }


    /**
     * Returns the same mask built in initComponents.
     */
    public DaoMask getDaoMask() {
        return daoMask;
    }
}
