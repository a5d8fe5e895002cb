/*
 * Saves and deletes IMP_CLI_CORPO rows and keeps MaDaMovMag movements in step with them under the
 * document type IMP_CLI.
 */
package it.dao.atlantis.ord.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

import java.util.Vector;

public class OrDaImpCliCorpo extends BaDaDocCorpo {
    private String p_soggettoMovMag = "";
    private String[] p_classiCosto = new String[0];
    public OrDaImpCliCorpo() {
        setTable("IMP_CLI_CORPO");
    }
    public void setClassiCostoRealTime(String[] classiCosto) {
        p_classiCosto = classiCosto;
    }
    
    /**
     * Movements are written only after the rows save successfully. Cost classes and subject must
     * be set beforehand, since they are handed to MaDaMovMag here.
     */
    public boolean recSave() {
        boolean result = super.recSave();
        if (result) {
            MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
            mm.setClassiCostoRealTime(p_classiCosto);
            mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
            Vector saveData = getSaveData();
            saveData.add(null);
            result = mm.scriviMovMagDaDocumenti(getSaveData(), getSchemaTable(), "IMP_CLI", true);
        }
        return result;
    }
    
    /**
     * Movements are removed first. The rows are deleted only when that removal succeeds, so a
     * failure there leaves the rows in place.
     */
    public boolean recDelete() {
        MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
        boolean result = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "IMP_CLI");
        if (result) {
            result &= super.recDelete();
        }
        return result;
    }
    
    public void setSoggettoMovimentiMagazzino(String soggetto) {
        p_soggettoMovMag = soggetto;
    }
}
