/*
 * Shows a small internal form that asks for one date, bound to the field name DTCONT and flagged
 * obligatory. When the mask loads, the field is prefilled with the current date and time. The form
 * disposes itself both on cancel and after a completed OK. The caller reads the entered date
 * through getDate and can reach the underlying mask through getDaoMask. The constructor builds all
 * components before it applies the modal flag it receives.
 */
package it.dao.atlantis.base.dialog;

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

import java.util.Date;

import javax.swing.JLabel;

/**
 * Maschera interna per l'inserimento di una data valida per aggiornamento dtcont di effetti
 */
public class BaMkDistEffDtContab extends DaoModalInternalFrame {
    /** Creates new form BaMkDistEffDtContab */
    public BaMkDistEffDtContab(boolean modal) {
        // Components are created first so the frame is fully built before the caller's modal flag
        // is applied to it.
        initComponents();
        this.setModal(modal);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Only the cancel, load and after-OK events are handled; the other four listener methods
        // are left empty.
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

        jLabel1.setText("Data contabilizzazione");

        // The DATE data type and DATE key mask make the field handle dates, which is what getDate
        // relies on when it casts the value.
        daoEdit1.setDataType("DATE");
        daoEdit1.setDbFieldName("DTCONT");
        daoEdit1.setKeyMaskType("DATE");
        daoEdit1.setObligatory(true);

        // Label and field share one baseline row with a fixed 29-pixel gap between them. The
        // trailing gaps (49 wide, 23 high) can grow up to Short.MAX_VALUE, so extra space goes to
        // the right and bottom margins while the field stays at its preferred size.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(29, 29, 29)
                .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel only closes the frame and applies no value.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The frame closes once OK has completed; the field object is still referenced, so getDate
        // can be called afterwards.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		// Proposes the current moment as the default on every load; the user may overwrite it
		// before confirming.
		daoEdit1.setValue(new Date());
    }//GEN-LAST:event_daoMask1DaoEventLoad

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    public java.util.Date getDate() {
        // The cast assumes the field holds a java.util.Date; a value of any other type would raise
        // ClassCastException.
        return (java.util.Date) daoEdit1.getValue();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoEdit daoEdit1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
    
}
