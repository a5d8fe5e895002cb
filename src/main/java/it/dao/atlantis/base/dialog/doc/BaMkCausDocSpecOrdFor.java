/*
 * Builds a modal dialog whose DaoMask holds a single checkbox bound to CD_ORD_SCAMAG, stored as
 * "S" or "N". The frame disposes itself when the mask reports OK done or cancel.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoMask;
import it.dao.frame.DaoModalInternalFrame;

public class BaMkCausDocSpecOrdFor extends DaoModalInternalFrame {
    private DaoCheckbox daoCheckbox1;
    private DaoMask daoMask1;
    
    /**
     * Creates new form BaMkCausDocSpecOrdFor
     */
    public BaMkCausDocSpecOrdFor() {
        // initComponents builds the mask and its listener before modality is set.
        initComponents();
        setModal(true);
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        daoCheckbox1 = new DaoCheckbox();

        daoMask1.setContainerTitle("Dati specifici ORD_FOR");
        // Focus starts on the only input component.
        daoMask1.setFirstComponentFocus(daoCheckbox1);
        daoMask1.setHeplId(6419);
        // Only cancel and after-OK are handled; the search, load, ready and before-OK hooks are
        // left empty, as the mask has no lookup fields.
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

        daoCheckbox1.setDbFieldName("CD_ORD_SCAMAG");
        daoCheckbox1.setText("Movimenta magazzino");
        // The column receives the string "S" when checked and "N" when unchecked.
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));
        daoCheckbox1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        daoCheckbox1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The checkbox keeps its preferred size, and the trailing container gap starts at 394 and
        // can grow up to Short.MAX_VALUE, so any extra width ends up to its right.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(394, Short.MAX_VALUE))
        );
        // Vertically the checkbox sits under the top container gap, with a trailing gap that
        // starts at 16 and can grow.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoCheckbox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Initial size is 559 by 149, placed at the origin.
        setBounds(0, 0, 559, 149);
    }

    /**
     * After-OK and cancel both dispose the frame, so either way out of the mask closes it.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

}
