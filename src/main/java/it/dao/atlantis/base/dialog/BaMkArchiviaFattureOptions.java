/*
 * Shows a modal dialog where the user picks which missing companion files to tolerate when
 * archiving invoices, and turns the ticked boxes into one integer of gateway constants. The
 * constructor builds the widgets first, then hides the options that do not apply. In
 * passive-invoice mode the SDI receipt box is hidden; otherwise the two passive boxes are hidden.
 * Both OK and Cancel only dispose the frame. The caller reads getByPassFilesArchiviazione
 * afterwards, since the checkbox fields still hold their values after disposal.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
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

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class BaMkArchiviaFattureOptions extends DaoModalInternalFrame{
  
  /**
   * True selects passive-invoice mode. It is read only in the constructor to decide which
   * checkboxes stay visible.
   */
  private boolean p_fatturePassive;
  
  // variabili componenti
  
  private DaoCheckbox chkAttRicevutaSDI;
  private DaoCheckbox chkPassDatiRSM;
  private DaoCheckbox chkPassMetadati;
  private DaoMask daoMask1;
  
  /**
   * initComponents must run before the visibility calls, because the checkbox fields are null
   * until it creates them.
   */
  public BaMkArchiviaFattureOptions( boolean fatturePassive ) {
    initComponents();
    setModal(true);
    p_fatturePassive = fatturePassive;
    if(p_fatturePassive) {
      chkAttRicevutaSDI.setVisible(false);
    } else {
      chkPassDatiRSM.setVisible(false);
      chkPassMetadati.setVisible(false);
    }
  }
  
  /**
   * Creates the mask and the three checkboxes, wires the mask events, and lays the boxes out in
   * one vertical column inside the mask.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    chkPassMetadati = new DaoCheckbox();
    chkPassDatiRSM = new DaoCheckbox();
    chkAttRicevutaSDI = new DaoCheckbox();

    //---- daoMask1 ----
    daoMask1.setAutoCenter(true);
    daoMask1.setCaptionCancel("Annulla");
    daoMask1.setCaptionOk("Archivia");
    daoMask1.setContainerTitle("Opzioni archiviazione");
    // Only the OK and Cancel events are forwarded; the other mask events are deliberate no-ops.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      @Override
      public void daoEventAfterOk(DaoMaskEventAfterOk e) {
        daoMask1DaoEventAfterOk(e);
      }
      @Override
      public void daoEventAfterSearch(DaoMaskEventAfterSearch e) {}
      @Override
      public void daoEventBeforeOk(DaoMaskEventBeforeOk e) {}
      @Override
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e) {}
      @Override
      public void daoEventCancel(DaoMaskEventCancel e) {
        daoMask1DaoEventCancel(e);
      }
      @Override
      public void daoEventLoad(DaoMaskEventLoad e) {}
      @Override
      public void daoEventReady(DaoMaskEventReady e) {}
    });
    
//---- chkPassMetadati ----
chkPassMetadati.setText("Permetti mancanza file metadati ricezione su fattura passiva");
// Each box stores "S" or "N" as its value. getByPassFilesArchiviazione compares against "S", so
// these strings must stay in step with that method.
chkPassMetadati.setValueSelected("S");
chkPassMetadati.setValueUnselected("N");

//---- chkPassDatiRSM ----
chkPassDatiRSM.setText("Permetti mancanza file integrazione dati RSM su fattura passiva");
chkPassDatiRSM.setValueSelected("S");
chkPassDatiRSM.setValueUnselected("N");

//---- chkAttRicevutaSDI ----
chkAttRicevutaSDI.setText("Permetti mancanza file ricevuta SDI su fattura attiva (notifica consegna)");
chkAttRicevutaSDI.setValueSelected("S");
chkAttRicevutaSDI.setValueUnselected("N");
    
// The layout stacks the three boxes vertically, separated by unrelated-component gaps, and lets
// them stretch horizontally.
GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(chkPassMetadati, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(chkPassDatiRSM, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
            .addComponent(chkAttRicevutaSDI, GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE))
          .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(chkPassMetadati, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(chkPassDatiRSM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(chkAttRicevutaSDI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // pack sizes the frame to the layout's preferred size; no explicit bounds are set.
    getContentPane().add(daoMask1, BorderLayout.CENTER);
    pack();
  }
  
  private void daoMask1DaoEventCancel(DaoMaskEventCancel e) {
    dispose();
  }
  
  /**
   * Closing on OK does not read the boxes; the caller collects the result separately through
   * getByPassFilesArchiviazione.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk e) {
    dispose();
  }
  
  /** Restituisce la maschera contenente i dati */
  public DaoMask getDaoMask() { return daoMask1; }
  
  /**
   * Adds the matching VePrHostSolutionGateway constant for each box whose value is "S". A hidden
   * box is still checked, so it contributes only if its value is "S". Example: with RSM and
   * metadata ticked, the result is BYPASS_PASSIVA_DATI_RSM + BYPASS_PASSIVA_METADATI. With nothing
   * ticked, the result is 0.
   */
  public int getByPassFilesArchiviazione() {
    int result = 0;
    result += chkPassDatiRSM.getValue().equals("S") ? VePrHostSolutionGateway.BYPASS_PASSIVA_DATI_RSM : 0;
    result += chkPassMetadati.getValue().equals("S") ? VePrHostSolutionGateway.BYPASS_PASSIVA_METADATI : 0;
    result += chkAttRicevutaSDI.getValue().equals("S") ? VePrHostSolutionGateway.BYPASS_ATTIVA_RICEVUTA_SDI : 0;
    return result;
  }
}
