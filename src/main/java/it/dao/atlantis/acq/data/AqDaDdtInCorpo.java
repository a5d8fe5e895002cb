package it.dao.atlantis.acq.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

/**
 * DDT body rows; saving or deleting them also writes or removes the matching stock movements.
 */
public class AqDaDdtInCorpo extends BaDaDocCorpo {
	
	private String p_soggettoMovMag = "";
	private String[] p_classiCosto = new String[]{};
	
	public AqDaDdtInCorpo() {
		setTable("DDT_IN_CORPO");
	}
	
	/**
	 * Imposta le classi di costo da considerare per la generazione dei movimenti di magazzino.
	 * @param classiCosto Vettore delle classi di costo da considerare
	 */
	public void setClassiCostoRealTime(String[] classiCosto) {
		p_classiCosto = classiCosto;
	}
	
	@Override
	public boolean recSave() {
		//recSave di BaDaDocCorpo
		boolean ret = super.recSave();
		//Vengono generati anche i movimenti di magazzino
		if (ret) {
			// Stock movements are written only after the body save succeeds, using the same
			// connection as the parent document.
			MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
			mm.setClassiCostoRealTime(p_classiCosto);
			mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
			ret = mm.scriviMovMagDaDocumenti(getSaveData(), getSchemaTable(), "DDT_IN", true);
		}
		return ret;
	}
	
	@Override
	public boolean recDelete() {
		//Vengono cancellati i movimenti di magazzino
		MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
		// Stock movements are removed first; if that fails the body rows are kept.
		boolean ret = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "DDT_IN");
		//recDelete di BaDaDocCorpo
		if (ret)
			ret &= super.recDelete();
		return ret;
	}
	
	/**
	 * Imposta il soggetto dei movimenti di magazzino da generare.<br>
	 * <B>Utilizzare prima di recAdd() o di recSave().</B>
	 * @param soggetto
	 */
	public void setSoggettoMovimentiMagazzino(String soggetto) {
		p_soggettoMovMag = soggetto;
	}
	
}
