/*
 * Body rows of outgoing DDTs in DDT_OUT_CORPO, kept in step with stock movements. A successful
 * save writes movements from the saved data, tagged with source DDT_OUT. A delete removes those
 * movements before the rows themselves. Cost classes and the movement subject set beforehand are
 * handed to each new MaDaMovMag.
 */
package it.dao.atlantis.vend.data;

import it.dao.atlantis.base.data.doc.BaDaDocCorpo;
import it.dao.atlantis.maga.data.MaDaMovMag;

public class VeDaDdtOutCorpo extends BaDaDocCorpo {

    /**
     * Subject passed to the stock movement writer; stays empty unless
     * setSoggettoMovimentiMagazzino is called.
     */
    private String p_soggettoMovMag = "";
    private String[] p_classiCosto = new String[] {};

    public VeDaDdtOutCorpo() {
        super();
        setTable("DDT_OUT_CORPO");
    }

    public void setClassiCostoRealTime(String[] classiCosto) {
        p_classiCosto = classiCosto;
    }

    @Override
    public boolean recSave() {
        boolean result = super.recSave();
        if (result) {
            MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
            mm.setClassiCostoRealTime(p_classiCosto);
            mm.setSoggettoMovimentiMagazzino(p_soggettoMovMag);
            // Movements are written only after the rows save, and a failure there makes the whole
            // save report false.
            result = mm.scriviMovMagDaDocumenti(getSaveData(), getSchemaTable(), "DDT_OUT", true);
        }
        return result;
    }

    @Override
    public boolean recDelete() {
        MaDaMovMag mm = new MaDaMovMag(p_master.getConnection(), getSetupFilter());
        // Movements are removed first; if that fails the rows are not deleted and false is
        // returned.
        boolean result = mm.cancellaMovMagDaDocumenti(super.getKeyValue(), "DDT_OUT");
        if (result)
            result = result & super.recDelete();
        return result;
    }

    public void setSoggettoMovimentiMagazzino(String soggetto) {
        p_soggettoMovMag = soggetto;
    }
}
