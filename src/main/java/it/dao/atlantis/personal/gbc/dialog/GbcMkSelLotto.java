/*
 * Shows a modal Swing dialog with three edit fields inside a DaoMask: a stanza string, a
 * collection date and an integer count. The caller presets the values through the setters before
 * showing the dialog, and the mask's ready event copies them into the fields. On OK the field
 * contents are copied back into the same private fields and the dialog is disposed, so the getters
 * return the confirmed values once the modal setVisible returns. On cancel the dialog is disposed
 * without copying, so the getters still return the presets, and the caller asks
 * getDaoMask().isConfirmed() to tell the two outcomes apart.
 */
package it.dao.atlantis.personal.gbc.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class GbcMkSelLotto extends javax.swing.JDialog {

    /**
     * Holds the caller's preset before display and the confirmed stanza after OK; it starts as ""
     * and stays unchanged on cancel.
     */
    private String p_nStanza = "";
    /**
     * Null until setDtRaccolta is called; a null value is passed straight to the date field by the
     * ready handler.
     */
    private Date p_dtRaccolta;
    /**
     * Null until set; it is filled from the count field on OK through DaoNumeric.toInteger.
     */
    private Integer p_nColli;


    /**
     * With modal true, setVisible blocks until one of the handlers calls dispose, which is what
     * lets a caller read the getters on the very next line.
     */
    public GbcMkSelLotto(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtStanza = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtRaccolta = new DaoEdit();
        jLabel3 = new JLabel();
        txtColli = new DaoEdit();

        // Closing the window from its frame disposes it without an AfterOk event, so the fields
        // keep their preset values in that case too.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Lotto");
        daoMask1.setFirstComponentFocus(txtStanza);
        // Only cancel, after-OK and ready are handled; the other mask events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {}
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Stanza");

        // Stanza and date are marked obligatory; the count field is the only one of the three
        // without this flag.
        txtStanza.setObligatory(true);

        jLabel2.setText("Data Raccolta");

        // The DATE data type is what allows the OK handler to cast getValue() straight to Date.
        txtDtRaccolta.setDataType("DATE");
        txtDtRaccolta.setKeyMaskType("DATE");
        txtDtRaccolta.setObligatory(true);

        jLabel3.setText("N. Colli");

        // The numeric value is converted to Integer with DaoNumeric.toInteger when OK is pressed.
        txtColli.setDataType("NUMERIC");
        txtColli.setKeyMaskType("NUMERIC_INT");

        // Horizontally, the three labels share one left column and the three fields a second
        // column, with a fixed 38-pixel gap between the columns.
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
                .addGap(38, 38, 38)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtColli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDtRaccolta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtStanza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, each label is baseline-aligned with its field, and the rows are stacked as
        // stanza, date, count.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtStanza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtRaccolta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtColli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The dialog is sized with pack before setLocationRelativeTo(null), so that it is centred
        // on the screen at its final size.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Disposing without reading the fields leaves the p_ values exactly as the caller set them.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * All three values are copied before dispose, so they are already in place when the blocked
     * setVisible call returns to the caller.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_nStanza = txtStanza.getString();
        p_dtRaccolta = (Date) txtDtRaccolta.getValue();
        p_nColli = DaoNumeric.toInteger(txtColli.getValue());
        dispose();
    }

    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        // The stanza is wrapped in getNotNullString because setNStanza accepts any value,
        // including null.
        txtStanza.setValue(DaoString.getNotNullString(p_nStanza));
        txtDtRaccolta.setValue(p_dtRaccolta);
        txtColli.setValue(p_nColli);
    }

    /**
     * Exposes the mask so that the caller can check isConfirmed after the modal dialog has closed.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    public void setNStanza(String nStanza) {
        p_nStanza = nStanza;
    }

    public String getNStanza() {
        return p_nStanza;
    }

    public void setDtRaccolta(Date dtRaccolta) {
        p_dtRaccolta = dtRaccolta;
    }

    public Date getDtRaccolta() {
        return p_dtRaccolta;
    }

    public Integer getNColli() {
        return p_nColli;
    }

    public void setNColli(Integer nColli) {
        p_nColli = nColli;
    }

    /**
     * The component fields are created in initComponents, which the constructor runs before any
     * mask event can reach the handlers.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private DaoEdit txtColli;
    private DaoEdit txtDtRaccolta;
    private DaoEdit txtStanza;

}
