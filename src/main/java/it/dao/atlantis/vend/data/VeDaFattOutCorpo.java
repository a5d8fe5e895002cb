/*
 * Handles FATT_OUT body rows and their stock movements. After each successful save it writes stock
 * movements through MaDaMovMag, and before each delete it removes them. The cost classes and
 * movement subject set on this object are passed on to that writer.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

public class VeDaFattOutCorpo extends BaDaDocCorpo {

	private String p_soggettoMovMag = "";
	
	private String[] p_classiCosto = new String[] {};	
	
	public VeDaFattOutCorpo() {
		super();
		setTable("FATT_OUT_CORPO");
	}
	
	public void setClassiCostoRealTime(String[] classiCosto) {
		this.p_classiCosto = classiCosto;
	}
	
	@Override
	public boolean recSave() {
		boolean result = super.recSave();
		// The movement write runs only after a successful base save, and its outcome becomes the
		// save result.
		if(result) {
			MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(),getSetupFilter());
			
			mm.setClassiCostoRealTime(p_classiCosto);
			
			mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
			
			result = mm.scriviMovMagDaDocumenti(getSaveData(),getSchemaTable(),"FATT_OUT",true);
		}
		return result;
	}
	
	@Override
	public boolean recDelete() {
		boolean result=true;
		// Movements are removed first; the row itself is deleted only if that removal succeeds.
		MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(),getSetupFilter());
		result=mm.cancellaMovMagDaDocumenti(super.getKeyValue(),"FATT_OUT");
		if(result) result &= super.recDelete();
		return result;
	}
	
	/**
	 * Set soggetto movimenti di magazzino
	 * @param soggetto
	 */
	public void setSoggettoMovimentiMagazzino(String soggetto) {
		p_soggettoMovMag = soggetto;
	}
	
}
