package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.vend.panel.VePanelDdtOutZoomFilter;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.sql.Types;
import java.util.Vector;

/**
 * Maschera ricerca DDT di vendita
 */
public class VeMkZoomDocDDTOut extends BaMkZoomDocAbstract {
	
	/**
   * Tipo documento = DDT emessi
   */
  private static final String p_tipoDoc = "DDT_OUT";

  /*
   * (non-Javadoc)
   * 
   * @see it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract#eventLoad()
   */
  @Override
  public void eventLoad() {
    /* richiama prima l'evento di load della classe base */
    super.eventLoad();

    /* imposta la combo stato doc con solo gli stati DDT_OUT */
    BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
    // The stato combo lists only the states of DDT_OUT documents, filled after the base load so it
    // is not overwritten.
    prStati.fillCombo(cmbStato, "DDT_OUT", true, true);
  
  }
  
	/**
	 * Costruttore
	 */
	public VeMkZoomDocDDTOut() {
		
		/* titolo maschera */
		daoMask1.setContainerTitle("Ricerca DDT emessi");
		/* listener della causale documento */
		txtCauDoc.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
				txtCausaleDaoEventBeforeExecutelink(evt);
			}
		});
		/* aggiunge il pannello dei filtri specifici DDT */
		daoTabbedPane1.addTab( "Dati DDT", new VePanelDdtOutZoomFilter());
	}
	
	/**
	 * imposta filtro causale documento se occorre
	 */
	private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
		// Every decode of the document reason is restricted to DDT_OUT reasons.
		evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR );
	}
	
	/**
	 * Override di beforeSearch per impostare filtro su causale documento se occorre 
	 */
	@Override
	public void beforeSearch(DaoMaskEventBeforeSearch evt) {
		
		DaoSearch src = daoMask1.getCurrentDaoSearch();

		if ( src != null ) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			if ( evt.getSource().equals(txtCauDoc) ) {
				// The search filter is added only when the search comes from the reason field;
				// other searches, or no current search, are left unchanged.
				vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR ));
			}
		}
	
	}
	
}
