/*
 * Asks for a single date in a modal mask whose OK button reads "Genera", and hands the date back
 * through getDataSelezionata. The date given to the constructor is stored in p_dtPos and put into
 * the field when the mask loads. Before OK, the typed text is committed, and an unparsable or
 * missing date refuses OK with a message. After OK, and on cancel, the frame is disposed.
 */
package it.dao.atlantis.pos.dialog;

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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class PoMkSelDtPos extends DaoModalInternalFrame {

    /**
     * Holds only the initial date; the load handler reads it once and it is not updated
     * afterwards.
     */
    private Date p_dtPos;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel lblInfo;
    private DaoEdit txtDtPos;

    /**
     * Crea la maschera di selezione della data vendita al banco.
     */
    public PoMkSelDtPos(Date dtPos) {
        // initComponents runs before p_dtPos is assigned; the field is filled from p_dtPos later,
        // in the load handler.
        initComponents();
        this.setModal(true);
      p_dtPos=dtPos;
    }

    public DaoMask getDaoMask() {
        return this.daoMask1;
    }

    /**
     * Reads the edit field's current value, cast to Date because the field is set to the DATE data
     * type. Nothing in this class records whether the mask closed through OK or through Annulla.
     */
    public Date getDataSelezionata() {
        return (Date) txtDtPos.getValue();
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDtPos = new DaoEdit();
        lblInfo = new JLabel();

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Seleziona data vendita al banco");
        daoMask1.setFirstComponentFocus(txtDtPos);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
            }

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
        });

        jLabel1.setText("Data vendita");

        // The data type, key mask and database field name set DaoEdit up for a date. The
        // obligatory flag and its message are set here, and the before-OK handler also checks for
        // null on its own.
        txtDtPos.setDataType("DATE");
        txtDtPos.setDbFieldName("DT_POS");
        txtDtPos.setKeyMaskType("DATE");
        txtDtPos.setObligatory(true);
        txtDtPos.setObligatoryMessage("Seleziona una data valida");
        txtDtPos.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDtPosKeyPressed(evt);
            }
        });

        lblInfo.setFont(new Font("Dialog", Font.BOLD, 10)); // NOI18N
        lblInfo.setText("<html>(data che verrà assegnata alla vendita al banco generata)</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(29, 29, 29)
                        .addComponent(txtDtPos, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // A null p_dtPos leaves the field empty, and OK is then refused until a date is entered.
        txtDtPos.setValue(p_dtPos);
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        try {
            // The typed text is pushed into the value before the null check; a parse failure
            // cancels OK with the same message used for an empty date.
            txtDtPos.commitEdit();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Impostare la data della vendita al banco.",
                    1, false, true);
            evt.setCancelEvent(true);
            return;
        }

        // Covers the case where commitEdit raised nothing but the value is still null.
        if (txtDtPos.getValue() == null) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Impostare la data della vendita al banco.",
                    1, false, true);
            evt.setCancelEvent(true);
        }
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Nothing is copied here; the caller reads the date from the field through
        // getDataSelezionata after dispose.
        dispose();
    }

    private void txtDtPosKeyPressed(KeyEvent evt) {
        // Only Enter triggers a commit; with other keys the text stays uncommitted until the
        // before-OK handler commits it.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Parse errors are swallowed so an incomplete date does not interrupt typing; the same
            // text is committed again and reported when OK is pressed.
            try {
                txtDtPos.commitEdit();
            } catch (Exception ex) {
            }
        }
    }

}
