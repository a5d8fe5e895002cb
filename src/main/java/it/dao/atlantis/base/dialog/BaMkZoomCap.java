/*
 * Builds a dialog with two text fields inside a mask, labelled with captions: one bound to
 * database field COMUNE (up to 20 characters) and one bound to PROV (up to 3). Both the after-OK
 * and cancel events just dispose the dialog, and nothing here reads the entered values. The size
 * is fixed and centred on screen.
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

public class BaMkZoomCap extends JDialog {
  /**
   * Parent frame and modality go straight to JDialog; when modal, the caller blocks until one of
   * the handlers disposes the dialog.
   */
  public BaMkZoomCap(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
  }

  private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();

        // Closing from the title bar also disposes, matching the OK and cancel handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        daoMask1.setShowTopBar(false);
        // Only cancel and after-OK are forwarded, and both just close the dialog.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        jLabel1.setText("Comune (contiene)");

        // Fixed lengths override any database-derived limit, because setMaxLengthFromDb is false.
        daoEdit1.setDbFieldName("COMUNE");
        daoEdit1.setMaxLength(20);
        daoEdit1.setMaxLengthFromDb(false);

        jLabel2.setText("CAP (contiente)");

        daoEdit2.setDbFieldName("PROV");
        daoEdit2.setMaxLength(3);
        daoEdit2.setMaxLengthFromDb(false);

        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels form one column and the edits a second; the first edit stretches from 308 wide,
        // while the second stays fixed at 90.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Each label shares a baseline with its edit, and the bottom gap is at least 14 and can
        // grow.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The 459x142 dialog is centred, e.g. on 1280x800 it is placed at ((1280-459)/2,
        // (800-142)/2) = (410, 329).
        setBounds((screenSize.width-459)/2, (screenSize.height-142)/2, 459, 142);
    }

  /**
   * Closing after OK discards the dialog without reading the fields.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    dispose();
  }

  /**
   * Cancel closes the dialog the same way OK does.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

    // Variables declaration - do not modify
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    // End of variables declaration

}
