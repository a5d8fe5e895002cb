/*
 * Maps one REGISTRO_AZ row, keyed by RZ_CODICE and the filter value the base class holds after
 * construction, and reads or writes its RZ_VALORE string. Saving goes through the base class
 * first, and UtSingletonObjectProvider is told to drop its held settings only after that save
 * reports success.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnRegistroAz extends DaoEntity {

    private final String p_codice;

    public BaEnRegistroAz(Connection conn, String ditta, String codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnRegistroAz(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnRegistroAz(String codice) {
        super();
        p_codice = codice;
        init();
    }

    public String GetValue() {
        // Passes null as the GetField default, while getValore below uses the one-argument
        // GetField; the two readers can differ when RZ_VALORE has no value.
        return (String) GetField("RZ_VALORE", null);
    }

    /**
     * Must run after p_codice is assigned in each constructor, because the KeyValue objects take
     * the code and filter values at this point.
     */
    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("RZ_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("RZ_CODICE", Types.VARCHAR, p_codice));
        setup("REGISTRO_AZ", "SELECT * FROM REGISTRO_AZ "
                + "WHERE RZ_CODICE = [PAR:RZ_CODICE] "
                + "AND RZ_FILTER = [PAR:RZ_FILTER]", v);
    }

    @Override
    public boolean Save() {
        boolean result = super.Save();
        // On a failed save the held settings are left as they were, and false is returned to the
        // caller.
        if (result) {
            /* se i parametri sono stati salvati correttamente allora 
            devo invalidare l'oggetto che li tiene momorizzati in memoria */
            UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
        }
        return result;
    }

    public String getValore() {
        return (String) GetField("RZ_VALORE");
    }

    public void setValore(String valore) {
        SetField("RZ_VALORE", valore);
    }
}
