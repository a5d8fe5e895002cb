package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkZoomDocAbstract;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.vend.panel.VePanelFattOutZoomFilter;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;

import java.sql.Types;
import java.util.Vector;

/**
 * Maschera ricerca fatture di vendita
 */
public class VeMkZoomDocFattOut extends BaMkZoomDocAbstract {
	
	/**
	 * Tipo documento = fatture emesse
	 */
	private static final String p_tipoDoc = "FATT_OUT";
	
	/**
   * eventLoad
   */
  @Override
  public void eventLoad() {
    /* richiama prima l'evento di load della classe base */
    super.eventLoad();

    /* imposta la combo stato doc con solo gli stati FATT_OUT */
    BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
    // Filled after super.eventLoad() so the base load does not reset the combo.
    prStati.fillCombo(cmbStato, p_tipoDoc, true, true);
  }
  
	/**
	 * Costruttore
	 */
	public VeMkZoomDocFattOut() {
		
		/* titolo maschera */
		daoMask1.setContainerTitle("Ricerca Fatture/Note credito emesse");
		/* listener della causale documento */
		txtCauDoc.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
			}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
				txtCausaleDaoEventBeforeExecutelink(evt);
			}
		});
		/* aggiunge il pannello dei filtri specifici fatture */
		daoTabbedPane1.addTab( "Dati Fatture-Note Cr.", new VePanelFattOutZoomFilter());
	}
	
	/**
	 * imposta filtro causale documento se occorre
	 */
	private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
		// Reason decoding is limited to FATT_OUT reasons.
		evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR );
	}
	
	/**
	 * Override di beforeSearch per impostare filtro su causale documento
	 */
	@Override
	public void beforeSearch(DaoMaskEventBeforeSearch evt) {
		
		DaoSearch src = daoMask1.getCurrentDaoSearch();

		if ( src != null ) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			if ( evt.getSource().equals(txtCauDoc) ) {
				// Only searches started from txtCauDoc get the TIPDOC filter; a null current
				// search is skipped.
				vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, Types.VARCHAR ));
			}
		}
	}
	
}
