/*
 * Maps one REGISTRO row chosen by RE_CODICE alone, with no filter column, and reads or writes its
 * RE_VALORE string through GetValue, getValore and setValore.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnRegistro extends DaoEntity {

    private final String p_codice;

    public BaEnRegistro(Connection conn, String codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnRegistro(String codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList();
        v.add(new KeyValue("RE_CODICE", Types.VARCHAR, p_codice));
        setup("REGISTRO", "SELECT * FROM REGISTRO WHERE RE_CODICE = [PAR:RE_CODICE]", v);
    }

    public String GetValue() {
        // Passes "" as the GetField default for RE_VALORE, whereas the REGISTRO_AZ entity passes
        // null for its value.
        return (String) GetField("RE_VALORE", "");
    }

    public String getValore() {
        return GetValue();
    }

    public void setValore(String valore) {
        SetField("RE_VALORE", valore);
    }

}
