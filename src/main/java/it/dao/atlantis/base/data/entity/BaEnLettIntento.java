/*
 * Loads one LETT_INTENTO row keyed on the inherited filter, an Integer code and an anno string.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;

public class BaEnLettIntento extends DaoEntity {
    private final Integer p_codice;
    private final String p_anno;
    
    public BaEnLettIntento(Connection conn, Integer codice, String anno) {
        super(conn);
        p_codice = codice;
        p_anno = anno;
        init();
    }
    
    public BaEnLettIntento(Integer codice, String anno) {
        p_codice = codice;
        p_anno = anno;
        init();
    }
    
    private void init() {
        java.util.ArrayList<KeyValue> keyValues = new java.util.ArrayList<>();
        keyValues.add(new KeyValue("LI_FILTER",Types.VARCHAR,p_setupFilter));
        // LI_NPROGR is bound as INTEGER and LI_ANNO as VARCHAR, so anno must be passed as text.
        // Both fields are assigned before init() runs, because init reads them.
        keyValues.add(new KeyValue("LI_NPROGR",Types.INTEGER, p_codice));
        keyValues.add(new KeyValue("LI_ANNO",Types.VARCHAR, p_anno));
        setup("LETT_INTENTO", "SELECT * FROM LETT_INTENTO "
                + "WHERE LI_FILTER = [PAR:LI_FILTER] AND LI_NPROGR = [PAR:LI_NPROGR] AND LI_ANNO = [PAR:LI_ANNO]", keyValues);
    }    
}
