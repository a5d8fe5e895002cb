/*
 * Maps table CESP_MOV_C, the rows of a movement, as children of the CESP_MOV_T header. Delete and
 * save also keep the CsPrProgressivi totals in step with the rows.
 */
package it.dao.atlantis.cesp.data;

import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.proc.CsPrProgressivi;
import it.dao.data.DaoDataChild;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Iterator;

/**
 * Classe che rappresenta la tabella CESP_MOV_C
 */
public class CsDaMovimChild extends DaoDataChild {
    /**
     * Costruttore della classe
     */
    public CsDaMovimChild() {
        super();
        setTable("CESP_MOV_C");
        setPrimaryKeyFld(new String[]{"CMC_PROGR", "CMC_ESERCIZIO", "CMC_RIGA"});
        setOrderField(new String[] {"CMC_RIGA"});
        setNumeratorField("CMC_RIGA");
        // Link fields pair the header's CMT_PROGR and CMT_ESERCIZIO with this table's CMC_PROGR
        // and CMC_ESERCIZIO, tying each row to its header.
        addLinkField("CMT_PROGR", "CMC_PROGR");
        addLinkField("CMT_ESERCIZIO", "CMC_ESERCIZIO");
        setSetupFilterField("CMC_FILTER");
    } // costruttore

    /**
     * Funzione che cancella il record dal db
     *
     * @return boolean
     */
    @Override
    public boolean recDelete() {
        try {
            // If the key has no CMC_PROGR or CMC_ESERCIZIO, these defaults (0 and "") are what
            // gets passed to getRighe.
            Integer progressivo = new Integer(0);
            String esercizio = "";
            Iterator it1 = getKeyValue().iterator();
            while (it1.hasNext()) {
                KeyValue kv = (KeyValue) it1.next();
                switch (kv.fieldName) {
                    case "CMC_PROGR":
                        progressivo = DaoNumeric.toInteger(kv.fieldValue);
                        break;
                    case "CMC_ESERCIZIO":
                        esercizio = DaoString.getNotNullString(kv.fieldValue);
                        break;
                } // switch
            } // while
            CsPrProgressivi prog = new CsPrProgressivi(getConnection(), getSetupFilter());
            // Passes every row of the whole movement, not only this one, with the first argument
            // true. This runs before super.recDelete, while the rows can still be read.
            prog.aggiorna(true, CsEnMovim.getRighe(getConnection(), getSetupFilter(), progressivo, esercizio));
            return super.recDelete();
        } catch (Exception ex) {
            return false;
        } // try-catch
    } // recDelete

    /**
     * Salva il record corrente sul DB
     *
     * @return boolean
     */
    @Override
    public boolean recSave() {
        try {
            if (!super.recSave()) {
                // Throwing sends a failed save to the catch, which returns false, so the progress
                // update never sees a row that was not saved.
                throw new Exception();
            } // if
            CsPrProgressivi prog = new CsPrProgressivi(getConnection(), getSetupFilter());
            // Passes the saved values and the table schema, with the first argument false, once
            // the row is already on the database.
            prog.aggiorna(false, getSaveData(), getSchemaTable());
            return true;
        } catch (Exception ex) {
            return false;
        } // try-catch
    } // recSave
} // classe: CsDaMovimChild
