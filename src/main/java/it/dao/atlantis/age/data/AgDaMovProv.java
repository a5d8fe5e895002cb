/*
 * Binds the data layer to the MOV_PROV_T header table, keyed by MP_NUMREG, and extends deletion so
 * that a linked document first loses its reference to the record. recDelete reads the number from
 * the passed key values and loads the record through AgEnProvv. When the record names a document
 * and that document exists, it clears DCS_NREGPROV in the document's specific data and saves it.
 * Only then does the inherited delete run.
 */
package it.dao.atlantis.age.data;

import it.dao.atlantis.age.data.entity.AgEnProvv;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.util.App;
import it.dao.data.DaoData;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.util.Iterator;
import java.util.Vector;

public class AgDaMovProv extends DaoData
{
    public AgDaMovProv()
    {
        setTable("MOV_PROV_T");
        setPrimaryKeyFld(new String[] { "MP_NUMREG" });
        setSetupFilterField("MP_FILTER");
    }

    /**
     * Deletes row from table
     * 
     * @param filtroWhere SQL filter to execute delete
     * @param keyValue    a vector with values to be put the key table fields
     * @return true if succeeded
     */
    @Override
    public boolean recDelete(String filtroWhere, Vector keyValue)
    {
        boolean result = true;
        Long nReg = 0L;
        KeyValue key;

        // find current NumReg
        for (Iterator it = keyValue.iterator(); it.hasNext();)
        {
            key = (KeyValue) it.next();
            // Only the MP_NUMREG entry is used, and if several entries carry that name, the last
            // one wins.
            if (key.fieldName.equals("MP_NUMREG"))
                nReg = DaoNumeric.toLong(key.fieldValue);
        }
        // remove link to Doc
        AgEnProvv enProv = new AgEnProvv(nReg);

        String tipo = DaoString.getNotNullString(enProv.GetField("MP_TIPODOC"));
        String numDoc = DaoString.getNotNullString(enProv.GetField("MP_NUMDOC"));
        String serieDoc = DaoString.getNotNullString(enProv.GetField("MP_SERIEDOC"));
        String eserDoc = DaoString.getNotNullString(enProv.GetField("MP_ESERDOC"));
        // Without a document number there is no link to clear, so only the row itself is deleted.
        if (!numDoc.equals(""))
        {
            BaEnDoc enDoc = App.Doc(tipo, eserDoc, numDoc, serieDoc);
            if (enDoc.Exists())
            {
                BaEnDocSpecifici enSpec = enDoc.Specifici();
                enSpec.SetField("DCS_NREGPROV", 0L);
                result = result && enSpec.Save();
            }
        }

        // This short-circuits: if saving the document data returned false, the row is not deleted
        // and false is returned.
        result = result && super.recDelete(filtroWhere, keyValue);

        return result;
    }
}
