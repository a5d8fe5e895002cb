/*
 * A small dialog for the DDT_IN-specific settings of a document cause. It shows three checkboxes
 * bound to the CD_DTI_FATTURARE, CD_DTI_FATTSING and CD_DTI_SCAMAG fields, and each stores "S"
 * when ticked and "N" when not. The class has no load logic and writes nothing itself: OK and
 * cancel both just dispose the frame. Whatever reads or fills the mask fields is responsible for
 * getting these values in and out.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.beans.DaoCheckbox;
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

import java.awt.Insets;

import javax.swing.BorderFactory;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkCausDocSpecDDTIn extends DaoModalInternalFrame {

  public BaMkCausDocSpecDDTIn() {
    initComponents();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new DaoMask();
    chkFatturare = new DaoCheckbox();
    chkFattSing = new DaoCheckbox();
    chkFatturare1 = new DaoCheckbox();

    daoMask1.setContainerTitle("Dati specifici DDT_IN");
    // Keyboard focus starts on the "Da Fatturare" checkbox.
    daoMask1.setFirstComponentFocus(chkFatturare);
    daoMask1.setHeplId(6416);
    daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            // Left empty, so the checkboxes keep whatever values the mask holds when it is shown.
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

    // The field name is what ties each checkbox to its column, so renaming it breaks the binding.
    chkFatturare.setDbFieldName("CD_DTI_FATTURARE");
    chkFatturare.setText("Da Fatturare");
    // The selected and unselected values are the flag strings held in the bound field, so any
    // other value in the data will not match either state.
    chkFatturare.setValueSelected(new String("S"));
    chkFatturare.setValueUnselected(new String("N"));
    chkFatturare.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkFatturare.setMargin(new Insets(0, 0, 0, 0));

    chkFattSing.setDbFieldName("CD_DTI_FATTSING");
    chkFattSing.setText("Fattura singolarmente");
    chkFattSing.setValueSelected(new String("S"));
    chkFattSing.setValueUnselected(new String("N"));
    chkFattSing.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkFattSing.setMargin(new Insets(0, 0, 0, 0));

    // Despite its variable name, this checkbox is bound to CD_DTI_SCAMAG and labelled as the
    // warehouse-movement option.
    chkFatturare1.setDbFieldName("CD_DTI_SCAMAG");
    chkFatturare1.setText(" Movimenta magazzino");
    chkFatturare1.setValueSelected(new String("S"));
    chkFatturare1.setValueUnselected(new String("N"));
    chkFatturare1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkFatturare1.setMargin(new Insets(0, 0, 0, 0));

    // This dialog uses the org.jdesktop.layout GroupLayout, whose API uses add and
    // LEADING/BASELINE constants instead of the javax.swing addComponent and Alignment forms used
    // by the other dialogs.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(daoMask1Layout.createSequentialGroup()
            .add(chkFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(120, 120, 120)
            .add(chkFattSing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .add(chkFatturare1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(chkFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(chkFattSing, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(chkFatturare1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // The frame gets a fixed 470x175 size at the origin instead of being packed to its preferred
    // size.
    setBounds(0, 0, 470, 175);
  }//GEN-END:initComponents

  /**
   * Confirming only closes the frame, and no field values are saved here.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoCheckbox chkFattSing;
  private DaoCheckbox chkFatturare;
  private DaoCheckbox chkFatturare1;
  private DaoMask daoMask1;
  // End of variables declaration//GEN-END:variables
}
