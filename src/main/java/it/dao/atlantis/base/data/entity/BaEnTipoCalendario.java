/*
 * Maps one calendar type row of CALENDARIO_TIPO, identified by filter and an integer code. Apart
 * from the entity itself, a static helper reads only the colour column of a type and turns the
 * stored hex text into a Color, without building an entity.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoColor;
import it.dao.util.DaoString;

import java.awt.Color;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class BaEnTipoCalendario extends DaoEntity {

    private final Integer p_codice;



    public BaEnTipoCalendario(Connection conn, String ditta, Integer codice) {

        super(conn, ditta);

        p_codice = codice;

        init();

    }



    public BaEnTipoCalendario(Connection conn, Integer codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTipoCalendario(Integer codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("CALT_FILTER", Types.VARCHAR, this.p_setupFilter));

        // The code key is bound as INTEGER, matching the Integer field, and not as VARCHAR.
        v.add(new KeyValue("CALT_CODICE", Types.INTEGER, this.p_codice));

        setup("CALENDARIO_TIPO", "SELECT * FROM CALENDARIO_TIPO WHERE CALT_FILTER = [PAR:CALT_FILTER] AND CALT_CODICE = [PAR:CALT_CODICE]", v);



    }



    /**
     * Returns null in three cases: the code is null, no row exists for the ditta and code, or the
     * stored colour is blank. Only a non-blank value reaches DaoColor.hexToColor. The query is
     * closed before the result is examined, so no early return leaves it open.
     */
    public static Color getColore(Connection conn, String ditta, Integer codice) {

        if (codice == null) return null;

        DaoQuery dq = new DaoQuery(conn, "SELECT CALT_COLORE FROM CALENDARIO_TIPO WHERE CALT_FILTER=? AND CALT_CODICE=?");

        dq.addParameter(1, ditta);

        dq.addParameter(2, codice);

        Hashtable<String, Object> ht = dq.getRowHasHashtable();

        dq.close();

        if (ht == null) return null;

        String hex = DaoString.getNotNullString(ht.get("CALT_COLORE")).trim();

        return hex.length() == 0 ? null : DaoColor.hexToColor(hex);

    }



}
