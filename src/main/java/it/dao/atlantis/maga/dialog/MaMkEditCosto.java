/*
 * Shows a small modal form with a single price field bound to the COSTO column, labelled "Valore
 * costo". The mask's top bar is hidden, and only two mask events are handled. Cancel and the
 * after-OK event both simply dispose the frame. The class reads nothing back from the field
 * itself, so whatever OK does with COSTO happens inside the mask before the after-OK event reaches
 * this frame.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.frame.DaoModalInternalFrame;

public class MaMkEditCosto extends DaoModalInternalFrame {

    /** Creates new form MaMkEditCosto */
    public MaMkEditCosto() {
        initComponents();
        // Modality is switched on after initComponents, so the frame already holds its mask and
        // field when it starts blocking as a modal frame.
        setModal(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();

        daoMask1.setContainerTitle("Modifica valore costo");
        // With the top bar hidden, the frame shows only the label, the field and the mask's own OK
        // and cancel handling.
        daoMask1.setShowTopBar(false);
        // Only cancel and after-OK are forwarded to handlers; search, load, ready and before-OK
        // are received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Valore costo");

        // Together these three settings bind the field to the COSTO column, with a PRICE data type
        // and a NUMERIC_REAL key mask.
        daoEdit1.setDataType("PRICE");
        daoEdit1.setDbFieldName("COSTO");
        daoEdit1.setKeyMaskType("NUMERIC_REAL");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(67, 67, 67)
                .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // The size is fixed at 292 by 121 instead of calling pack(), so the frame does not grow or
        // shrink with its content.
        setBounds(0, 0, 292, 121);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing on cancel discards whatever was typed, because nothing reads daoEdit1 first.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // By the time after-OK fires the mask has finished its OK processing, so disposing here
        // only closes the frame.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

}
