package it.dao.atlantis.cesp.data;

import it.dao.data.DaoData;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

/**
 * Classe che rappresenta la tabella CESP_ANAG
 */
public class CsDaCespiti extends DaoData {
    /**
     * Funzione che cancella il record dal db, insieme ai progressivi del cespite
     *
     * @param filtroWhere String: clausola where che circoscrive la cancellazione;
     *                    può essere lasciata vuota utilizzando il parametro KeyValue
     * @param keyValue coppie colonna/valore da utilizzare per la cancellazione
     * @return boolean
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue) {
        // The progress rows of the asset are deleted first, then the asset record itself.
        DaoQueryDML del = new DaoQueryDML(p_connection, "CESP_PROGR");
        del.addKey(new KeyValue("CPR_FILTER", Types.VARCHAR, p_setupFilter));
        String codice = "";
        Iterator it1 = keyValue.iterator();
        // If keyValue has no CE_CODICE entry, codice stays empty and the delete runs with an empty
        // asset code.
        while (it1.hasNext()) {
            KeyValue kv = (KeyValue) it1.next();
            if (kv.fieldName.equals("CE_CODICE")) {
                codice = DaoString.getNotNullString(kv.fieldValue);
            } // if
        } // while
        del.addKey(new KeyValue("CPR_CODCESP", Types.VARCHAR, codice));
        del.executeDelete();
        // The result reflects only the asset delete; the progress delete is not checked and is not
        // rolled back if this fails.
        boolean retValue = super.recDelete(filtroWhere, keyValue);
        return retValue;
    } // recDelete

    public CsDaCespiti() {
        super();
        setTable("CESP_ANAG");
        setPrimaryKeyFld(new String[]{"CE_CODICE"});
        setSetupFilterField("CE_FILTER");
    } // costruttore
} // classe: CsDaCespiti
