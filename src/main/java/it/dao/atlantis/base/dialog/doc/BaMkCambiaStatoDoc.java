/*
 * A modal dialog that lets the user pick a new state for a document. The caller passes the
 * document type and its current state. On load the list is filled with the states for that type
 * and the current one is preselected. Confirming stores the selected value for getNuovoStato and
 * closes the dialog, while cancelling closes it without storing anything.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.beans.DaoJList;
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

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class BaMkCambiaStatoDoc extends DaoModalInternalFrame {
  
  private String p_statoCorrente;
  /**
   * Set only by the after-OK handler, so getNuovoStato returns null when the dialog was cancelled
   * or closed without confirming.
   */
  private String p_statoNew;
  private String p_tipoDoc;
  
  /**
   * The constructor arguments are stored after initComponents but are read only in the load
   * handler, which fills and preselects the list.
   */
  public BaMkCambiaStatoDoc(String tipoDoc, String statoCorrente) {
    initComponents();
    setModal(true);
    p_statoCorrente = statoCorrente;
    p_tipoDoc = tipoDoc;
    // Single selection ensures that getValue on confirm yields exactly one state.
    lstStato.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new DaoMask();
    jLabel17 = new JLabel();
    jScrollPane1 = new JScrollPane();
    lstStato = new DaoJList();

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Conferma");
    daoMask1.setContainerTitle("Cambio stato documento");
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

    jLabel17.setText("Nuovo stato");

    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    jScrollPane1.setViewportView(lstStato);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel17)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel17)
            .addGap(0, 166, Short.MAX_VALUE)))
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents
  
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel
  
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    // The list value is cast to String and may be null if nothing is selected when the user
    // confirms.
    p_statoNew = (String) lstStato.getValue();
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk
  
  /**
   * The order matters here: the list must be filled with the states for p_tipoDoc before setValue,
   * otherwise there is no item matching the current state to preselect.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
    prStati.fillDaoJList(lstStato, p_tipoDoc, true, false);
    lstStato.setValue(p_statoCorrente);
  }//GEN-LAST:event_daoMask1DaoEventLoad
  
  /**
   * Exposes the mask so the caller can work with it directly.
   */
  public DaoMask getDaoMask() {
    return daoMask1;
  }
  
  /**
   * Meant to be read after the dialog has closed; a null result means no new state was confirmed.
   */
  public String getNuovoStato() {
    return p_statoNew;
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoMask daoMask1;
  private JLabel jLabel17;
  private JScrollPane jScrollPane1;
  private DaoJList lstStato;
  // End of variables declaration//GEN-END:variables
}
