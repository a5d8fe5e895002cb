/*
 * Maps one CALENDARIO_STATO row by filter value and integer code, and offers static lookups that
 * take a connection and ditta without building an entity. getCodiceDefault picks the code to use
 * by default, isChiude tells whether a code has CALS_CHIUDE equal to 'S', and getColore turns
 * CALS_COLORE into an AWT Color. Each static lookup opens its own DaoQuery and closes it before
 * using the result, so the caller only supplies the connection.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoColor;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.Color;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class BaEnStatoCalendario extends DaoEntity {

    private final Integer p_codice;

    public BaEnStatoCalendario(Connection conn, String ditta, Integer codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnStatoCalendario(Connection conn, Integer codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnStatoCalendario(Integer codice) {
        super();
        p_codice = codice;
        init();
    }

    private void init() {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CALS_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CALS_CODICE", Types.INTEGER, p_codice));

        setup("CALENDARIO_STATO", "SELECT * FROM CALENDARIO_STATO "
                + "WHERE CALS_FILTER = [PAR:CALS_FILTER] "
                + "AND CALS_CODICE = [PAR:CALS_CODICE]", v);
    }

    /**
     * Prefers rows flagged CALS_DEFAULT='S' and falls back to any row for the ditta only when none
     * is flagged. In both queries CALS_ORDINE, then CALS_CODICE, decides which row comes first:
     * defaults with order 2 and code 7 and order 1 and code 9 give 9. Returns null when the ditta
     * has no rows at all.
     */
    public static Integer getCodiceDefault(Connection conn, String ditta) {
        DaoQuery dq = new DaoQuery(conn, "SELECT CALS_CODICE FROM CALENDARIO_STATO WHERE CALS_FILTER=? AND CALS_DEFAULT='S' ORDER BY CALS_ORDINE, CALS_CODICE");
        dq.addParameter(1, ditta);
        Hashtable<String, Object> ht = dq.getRowHasHashtable();
        dq.close();
        if (ht == null) {
            dq = new DaoQuery(conn, "SELECT CALS_CODICE FROM CALENDARIO_STATO WHERE CALS_FILTER=? ORDER BY CALS_ORDINE, CALS_CODICE");
            dq.addParameter(1, ditta);
            ht = dq.getRowHasHashtable();
            dq.close();
            //qui recupero il primo disponibile
        }
        return ht == null ? null : DaoNumeric.toInteger(ht.get("CALS_CODICE")); 
    }

    /**
     * A null code skips the query and gives false, as does a missing row; a null column is read as
     * an empty string, so only a stored 'S' gives true.
     */
    public static boolean isChiude(Connection conn, String ditta, Integer codice) {
        if (codice == null) {
            return false;
        }
        DaoQuery dq = new DaoQuery(conn, "SELECT CALS_CHIUDE FROM CALENDARIO_STATO WHERE CALS_FILTER=? AND CALS_CODICE=?");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codice);
        Hashtable<String, Object> ht = dq.getRowHasHashtable();
        dq.close();
        return ht != null && DaoString.getNotNullString(ht.get("CALS_CHIUDE")).equals("S");
    }

    /**
     * Returns null for a null code, a missing row, or a CALS_COLORE that is blank after trimming;
     * only the trimmed non-empty text reaches DaoColor.hexToColor.
     */
    public static Color getColore(Connection conn, String ditta, Integer codice) {
        if (codice == null) {
            return null;
        }
        DaoQuery dq = new DaoQuery(conn, "SELECT CALS_COLORE FROM CALENDARIO_STATO WHERE CALS_FILTER=? AND CALS_CODICE=?");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codice);
        Hashtable<String, Object> ht = dq.getRowHasHashtable();
        dq.close();
        if (ht == null) {
            return null;
        }
        String hex = DaoString.getNotNullString(ht.get("CALS_COLORE")).trim();
        return hex.length() == 0 ? null : DaoColor.hexToColor(hex);
    }
}
