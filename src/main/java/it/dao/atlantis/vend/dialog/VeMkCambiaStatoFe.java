/*
 * Modal dialog that lets the user pick a new state for an electronic invoice from a
 * single-selection list. The constructor fills the list with the state descriptions and values
 * from VePrXmlFattElettronica12 and keeps the current state and the already-generated flag. The
 * mask's load event preselects the current state. Selecting the state whose value is empty shows a
 * warning when the invoice file was already generated. OK stores the selected value in p_statoNew
 * and closes, and the caller then reads it with getNuovoStato.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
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

import javax.swing.ListSelectionModel;

public class VeMkCambiaStatoFe extends DaoModalInternalFrame {

    /**
     * State value preselected on the load event.
     */
    private String p_statoCorrente;
    /**
     * When true, selecting the empty-valued state shows a warning.
     */
    private boolean p_giaGenerato;
    /**
     * Set only on OK, so it stays null when the dialog is closed with Chiudi; the caller can tell
     * cancel from confirm by the null.
     */
    private String p_statoNew;
  
  /** Creates new form */
  public VeMkCambiaStatoFe(String statoCorrente,boolean giaGenerato) {
    initComponents();
    setModal(true);
    p_statoCorrente=statoCorrente;
    p_giaGenerato=giaGenerato;
    // The descriptions go to setListData and the matching values to setListValue. The load and OK
    // handlers work with the values through setValue and getValue.
    lstStati.setListData(VePrXmlFattElettronica12.getStatiFatturaDescr().toArray(new String[0]));
    lstStati.setListValue(VePrXmlFattElettronica12.getStatiFatturaValue().toArray(new String[0]));
    // Single selection, so getValue on OK yields one state.
    lstStati.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /** Builds the form components and their layout.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    daoMask1 = new it.dao.beans.DaoMask();
    jLabel17 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    lstStati = new it.dao.beans.DaoJList();

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Conferma");
    daoMask1.setContainerTitle("Cambio stato fattura elettronica");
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

    // No horizontal scrollbar; the vertical one is always shown.
    jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    lstStati.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
        lstStatiValueChanged(evt);
      }
    });
    jScrollPane1.setViewportView(lstStati);

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel17)
        .addGap(18, 18, 18)
        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 366, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel17)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Stores the selected value, not its description, and the dialog closes right after.
        p_statoNew=(String)lstStati.getValue();
      dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // Preselects by value, so p_statoCorrente must be one of the values from
        // getStatiFatturaValue.
        lstStati.setValue(p_statoCorrente);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void lstStatiValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_lstStatiValueChanged
      // Only a warning: the empty-valued state can still be confirmed even when the file was
      // already generated.
      if (lstStati.getValue().equals("") && p_giaGenerato) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! File fattura elettronica già generato.",1,false,true);
      }
    }//GEN-LAST:event_lstStatiValueChanged
  
  public DaoMask getDaoMask() {
    return daoMask1;
  }
  
  /**
   * Null unless the user confirmed with OK; otherwise the value of the chosen state.
   */
  public String getNuovoStato() {
    return p_statoNew;
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JScrollPane jScrollPane1;
  private it.dao.beans.DaoJList lstStati;
  // End of variables declaration//GEN-END:variables
  
}
