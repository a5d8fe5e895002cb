/*
 * Body rows of a warehouse document in DOC_MAG_CORPO. After the rows save, a MaDaMovMag on the
 * master's connection writes the matching stock movements; before rows are deleted, it removes
 * those movements.
 */
package it.dao.atlantis.maga.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.util.UtSingletonObjectProvider;

import java.util.Vector;

public class MaDaDocMagCorpo extends BaDaDocCorpo {

	/**
	 * Subject passed to the stock movements; empty unless set.
	 */
	private String p_soggettoMovMag = "";
	/**
	 * Cost classes for real-time costing; an empty array means the main frame's list is fetched at
	 * save time and then kept for later saves.
	 */
	private String[] p_classiCosto = new String[0]; 

	public MaDaDocMagCorpo() {
		super();
		setTable("DOC_MAG_CORPO");
	}

	/**
	 * Imposta le classi di costo da calcolare in tempo reale.
	 * Se vuoto, in salvataggio si usa la lista costi del mainframe.
	 * @param aModoArray classi di costo
	 */
	public void setClassiCostoRealTime(String[] aModoArray) {
		p_classiCosto = aModoArray;
	}

	/**
	 * Movements are written only if the base save succeeded, from the save data with a null entry
	 * appended.
	 */
	@Override
	public boolean recSave() {
		boolean result;

		result = super.recSave();

		if (result) {
			MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
			if(p_classiCosto.length == 0)
				p_classiCosto = UtSingletonObjectProvider.getMainframe().getListaCosti();
			mm.setClassiCostoRealTime(p_classiCosto);
			mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);

			Vector saveData = getSaveData();
			saveData.add(null);

			result = mm.scriviMovMagDaDocumenti(saveData, getSchemaTable(), "DOC_MAG", true);
		}

		return result;
	}

	/**
	 * Movements are deleted first; the rows are deleted only if that succeeded.
	 */
	@Override
	public boolean recDelete() {
		boolean result = true;

		MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
		result = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "DOC_MAG");

		if (result)
			result &= super.recDelete();


		return result;
	}

	public void setSoggettoMovimentiMagazzino(String aSoggetto) {
		p_soggettoMovMag = aSoggetto;
	}

}
