/*
 * Saves and deletes ORD_FOR_CORPO rows and keeps MaDaMovMag movements in step with them under the
 * document type ORD_FOR.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

public class OrDaOrdForCorpo extends BaDaDocCorpo {
    private String p_soggettoMovMag = "";
    private String[] p_classiCosto = new String[0];
    public OrDaOrdForCorpo() {
        setTable("ORD_FOR_CORPO");
    }
    public void setClassiCostoRealTime(String[] classiCosto) {
        p_classiCosto = classiCosto;
    }
    
    /**
     * Movements are written from the saved data only after the rows save successfully. Cost
     * classes and subject must be set before this call.
     */
    public boolean recSave() {
        boolean result = super.recSave();
        if (result) {
            MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
            mm.setClassiCostoRealTime(p_classiCosto);
            mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
            result = mm.scriviMovMagDaDocumenti(getSaveData(), getSchemaTable(), "ORD_FOR", true);
        }
        return result;
    }
    
    /**
     * Movements are removed before the rows. The rows are deleted only when that removal succeeds.
     */
    public boolean recDelete() {
        MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
        boolean result = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "ORD_FOR");
        if (result) {
            result &= super.recDelete();
        }
        return result;
    }
    
    public void setSoggettoMovimentiMagazzino(String soggetto) {
        p_soggettoMovMag = soggetto;
    }
}
