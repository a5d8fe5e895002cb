/*
 * Reads and writes vehicle brand rows in MARCHE_AUTOM, keyed by MU_CODICE and limited to the
 * current setup filter in MU_FILTER. addMarca first tries recLoad for the row, then calls recSave
 * with mode 3 when nothing loads or mode 2 when a row exists.
 */
package it.dao.atlantis.autom.data;

import it.dao.data.DaoData;
import it.dao.data.KeyValue;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class AuDaMarche extends DaoData {
    public AuDaMarche() {
        setTable("MARCHE_AUTOM");
        setPrimaryKeyFld(new String[] {"MU_CODICE"});
        setSetupFilterField("MU_FILTER");
    }

    /**
     * Aggiunge una marca o ne aggiorna la descrizione se esiste già
     *
     * @param codice String
     * @param descr String
     * @return boolean
     */
    public boolean addMarca(String codice, String descr) {
        // The same filter text and key list serve both the lookup and the save, filter value first
        // and code second, matching the order of the two placeholders.
        final String filtro = "MU_FILTER=? AND MU_CODICE=? ";        this.createRecordset();
        final Hashtable<String, String> ht = new Hashtable<String, String>();
        ht.put("MU_CODICE", codice);
        ht.put("MU_DESCR", descr);
        final Vector<KeyValue> k = new Vector<KeyValue>();
        k.add(new KeyValue("MU_FILTER", Types.VARCHAR, getSetupFilter()));
        k.add(new KeyValue("MU_CODICE", Types.VARCHAR, codice));
        boolean result = true;
        if (!this.recLoad(filtro, k)) {
            result = this.recSave(ht, filtro, k, 3);
        }
        else {
            result = this.recSave(ht, filtro, k, 2);
        }
        return result;
    }

}
