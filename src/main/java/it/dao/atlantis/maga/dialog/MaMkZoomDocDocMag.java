/*
 * Search window for warehouse documents built on BaMkZoomDocAbstract. It limits the state combo,
 * the causal lookup and the causal search to document type DOC_MAG, and adds a tab with
 * MaPnlDocMagZoomFilter.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.maga.panel.MaPnlDocMagZoomFilter;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.util.Vector;

public class MaMkZoomDocDocMag extends BaMkZoomDocAbstract {
    
  /**
   * Document type code passed to the state lookup, the causal link query and the causal search
   * filter.
   */
  private static final String p_tipoDoc = "DOC_MAG";
  
  
  /**
   * After the base load, the state combo is filled with DOC_MAG states, read through the mask's
   * connection and setup filter.
   */
  public void eventLoad() {
    super.eventLoad();
    BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
    prStati.fillCombo(cmbStato, p_tipoDoc, true, true);
  }
  
  public MaMkZoomDocDocMag() {
    daoMask1.setContainerTitle("Ricerca documenti di magazzino");
    // Before the causal field runs its link query, TIPDOC is added so the lookup is restricted to
    // DOC_MAG.
    txtCauDoc.addDaoListener(new DaoEditEventListener() {
       public void daoEventAfterExecutelink(
           DaoEditEventAfterExecutelink evt) {
       }
       
       public void daoEventBeforeExecutelink(
           DaoEditEventBeforeExecutelink evt) {
         txtCausaleDaoEventBeforeExecutelink(evt);
       }
     });
     daoTabbedPane1.addTab("Dati Documenti Magazzino", new MaPnlDocMagZoomFilter());
   }
  
  private void txtCausaleDaoEventBeforeExecutelink(
          DaoEditEventBeforeExecutelink evt) {
    evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, java.sql.Types.VARCHAR);
  }
  
   /**
    * Appends the TIPDOC filter only for searches started from the causal field; if there is no
    * current search, nothing happens.
    */
   public void beforeSearch(DaoMaskEventBeforeSearch evt) {
    DaoSearch src = daoMask1.getCurrentDaoSearch();
    if (src != null) {
      Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
      if (evt.getSource().equals(txtCauDoc)) {
        vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc,
                                     java.sql.Types.VARCHAR));
      }
    }
  }
}
