/*
 * Loads the per-language site row of a merchandise group from GRUPPI_MERC_WLANG, keyed by company
 * filter, group code and language code, and resolves the regional code of that language.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.atlantis.util.App;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnGruppoMercLinguaSito  extends DaoEntity {
    private final String p_lingua;
    private final String p_codice;
    
    //CTOR
    public MaEnGruppoMercLinguaSito(Connection conn, String codGrp, String lingua) {
        super(conn);
        p_codice = codGrp;
        p_lingua = lingua;
        init();
    }
    public MaEnGruppoMercLinguaSito(String codGrp, String lingua) {
        super();
        p_codice = codGrp;
        p_lingua = lingua;
        init();
    }
    //INIT
    private void init() {
        ArrayList<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("GL_FILTER",Types.VARCHAR,super.p_setupFilter));
        keyValues.add(new KeyValue("GL_CODGRP", Types.VARCHAR, p_codice));
        keyValues.add(new KeyValue("GL_CODLINGUA", Types.VARCHAR, p_lingua));
        // The left join keeps the row even when its language is missing from LINGUE, and COALESCE
        // then yields an empty LANGCODE.
        super.setup("GRUPPI_MERC_WLANG","SELECT GRUPPI_MERC_WLANG.*, COALESCE(LG_REGCOD,'') LANGCODE FROM GRUPPI_MERC_WLANG LEFT OUTER JOIN LINGUE ON GL_FILTER = LG_FILTER AND GL_CODLINGUA = LG_CODICE"
            + " WHERE GL_FILTER = [PAR:GL_FILTER] AND GL_CODGRP=[PAR:GL_CODGRP] AND GL_CODLINGUA = [PAR:GL_CODLINGUA]",keyValues);                       
    }
    /**
     * Looks up LG_REGCOD through App.Lingua using the row's GL_CODLINGUA, with getNotNullString
     * applied to both field reads.
     */
    public String Code () {
        String codLingua = DaoString.getNotNullString(super.GetField("GL_CODLINGUA"));
        return DaoString.getNotNullString(App.Lingua(codLingua).GetField("LG_REGCOD"));
    }
}
