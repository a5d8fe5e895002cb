/*
 * Shows a modal dialog asking for the accounting reason code used to register XML invoices,
 * prefilled with the code passed to the constructor. On load the field receives that code and runs
 * its link so the description label fills in; once the mask is ready, focus is requested through
 * invokeLater; Conferma closes the dialog. There is no cancel button and the field is required.
 * getCausale returns the field's current text, so it reflects any change the user made before
 * confirming.
 */
package it.dao.atlantis.base.dialog;

import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoClassInfo;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Richiede la causale contabile per la registrazione delle fatture xml
 */
public class BaMkRichiediCausaleRegFattXml extends it.dao.frame.DaoModalInternalFrame {

    /**
     * Kept only to seed the field on load; getCausale never returns it.
     */
    private String p_causale;

    /**
     * Creates new form BaMkRichiediCausaleRegFattXml
     * @param causale
     */
    public BaMkRichiediCausaleRegFattXml(String causale) {
        initComponents();
        // Set after initComponents, so the components are already built when the dialog becomes
        // modal.
        setModal(true);

        p_causale = causale;
    }

    /**
     * Reads the edit field rather than p_causale, so it returns whatever code the user confirmed,
     * not necessarily the one passed in.
     */
    public String getCausale() {
        return txtCausale.getString();
    }

    /**
     * Creates the mask, the label, the code field and its linked description label, hides the
     * cancel button, wires the load, after-ok and ready events to this dialog's handlers, lays the
     * row out and packs.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel8 = new javax.swing.JLabel();
        txtCausale = new it.dao.beans.DaoEdit();
        lblDescCauAcq = new it.dao.beans.DaoLabel();

        getContentPane().setLayout(new java.awt.BorderLayout());

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Seleziona causale contabile");
        daoMask1.setFirstComponentFocus(txtCausale);
        daoMask1.setShowCancelButton(false);
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            @Override
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            @Override
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel daoMaskEventCancel) {
            }
            @Override
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel8.setText("Causale");

        // Binds the field to CAU_REGFATT; searching uses CAU_CONT and the CAU_CONT_DEC link query
        // fills lblDescCauAcq.
        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CAU_REGFATT");
        txtCausale.setIdSearch("CAU_CONT");
        txtCausale.setLinkComponent(new DaoLabel[] { lblDescCauAcq }
        );
        txtCausale.setLinkQueryId("CAU_CONT_DEC");
        // The 5-character limit is fixed here because it is not read from the database.
        txtCausale.setMaxLength(5);
        txtCausale.setMaxLengthFromDb(false);
        // Being required, the field must hold a code before Conferma can take effect, with the
        // message below shown otherwise.
        txtCausale.setObligatory(true);
        txtCausale.setObligatoryMessage("Impostare causale per registrazone fatture");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescCauAcq, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Only closes the dialog; the chosen code stays in txtCausale for getCausale.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        this.dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // executeLink right after setValue fills lblDescCauAcq for the prefilled code without
        // waiting for the user to edit the field.
        this.txtCausale.setValue(p_causale);
        this.txtCausale.executeLink();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // Focus is requested later through invokeLater, after the ready event has been handled,
        // rather than inside it.
        SwingUtilities.invokeLater(() -> {
            DaoClassInfo.requestFocus(this.txtCausale);
        });
    }
    // Variables declaration - do not modify
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel8;
    private it.dao.beans.DaoLabel lblDescCauAcq;
    /**
     * Public, so callers can also reach the field directly besides getCausale.
     */
    public it.dao.beans.DaoEdit txtCausale;
    // End of variables declaration
}
