/*
 * Represents one reminder text row of SOLLECITI_TESTI, identified by filter and code. The static
 * lookups choose a text for a reminder level and category: getCodiceTesto finds the code with its
 * own query, and getTesto builds the entity from that code and keeps it only if the row exists.
 * The instance getters read the subject, text, level and waiting days from the loaded fields.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnTestoSollecito extends DaoEntity {

    private final String p_codice;



    public BaEnTestoSollecito(Connection conn, String ditta, String codice) {

        super(conn, ditta);

        p_codice = codice;

        // Called after p_codice is set, because init copies the code into the key values handed to
        // setup.
        init();

    }



    public BaEnTestoSollecito(Connection conn, String codice) {

        super(conn);

        p_codice = codice;

        init();

    }



    public BaEnTestoSollecito(String codice) {

        p_codice = codice;

        init();

    }



    private void init() {



        ArrayList<KeyValue> v = new ArrayList<>();

        v.add(new KeyValue("SOL_FILTER", Types.VARCHAR, this.p_setupFilter));

        v.add(new KeyValue("SOL_CODICE", Types.VARCHAR, this.p_codice));

        setup("SOLLECITI_TESTI", "SELECT * FROM SOLLECITI_TESTI WHERE SOL_FILTER = [PAR:SOL_FILTER] AND SOL_CODICE = [PAR:SOL_CODICE]", v);



    }



    /**
     * Returns the code of the first matching row, or an empty string when no row matches. The
     * category is trimmed before it is bound, so surrounding blanks do not stop a match.
     */
    public static String getCodiceTesto(Connection conn, String ditta, int livello, String categoria) {

        String res = "";

        // A row matches when its category equals the given one or is blank. Sorting the category
        // in descending order puts a specific match ahead of the blank fallback: for category "A",
        // the rows 'A' and '' come back in that order and 'A' is used.
        String sql = "SELECT SOL_CODICE FROM SOLLECITI_TESTI"

                   + " WHERE SOL_FILTER = ? AND SOL_LIVELLO = ?"

                   + " AND (COALESCE(SOL_CODCAT,'') = ? OR COALESCE(SOL_CODCAT,'') = '')"

                   + " ORDER BY COALESCE(SOL_CODCAT,'') DESC";

        DaoQuery dq = new DaoQuery(conn, sql);

        dq.addParameter(1, ditta);

        dq.addParameter(2, livello);

        dq.addParameter(3, DaoString.getNotNullString(categoria).trim());

        DaoList dl = dq.getDaoList();

        if (dl != null && dl.size() > 0) {

            res = DaoString.getNotNullString(dl.getValue(0, 0)).trim();

        }

        dq.close();

        return res;

    }



    /**
     * Null means either that no code was found or that the entity for that code does not exist.
     */
    public static BaEnTestoSollecito getTesto(Connection conn, String ditta, int livello, String categoria) {

        String codice = getCodiceTesto(conn, ditta, livello, categoria);

        if (codice.equals("")) return null;

        BaEnTestoSollecito en = new BaEnTestoSollecito(conn, ditta, codice);

        return en.Exists() ? en : null;

    }



    public String getOggetto() {

        return DaoString.getNotNullString((String) super.GetField("SOL_OGGETTO", ""));

    }



    public String getTesto() {

        return DaoString.getNotNullString((String) super.GetField("SOL_TESTO", ""));

    }



    public int getLivello() {

        // A null field value gives 0; any other value must be numeric and is narrowed to int.
        Object v = super.GetField("SOL_LIVELLO", new Integer(0));

        return v == null ? 0 : ((Number)v).intValue();

    }



    public int getGiorniAttesa() {

        Object v = super.GetField("SOL_GG_ATTESA", new Integer(0));

        return v == null ? 0 : ((Number)v).intValue();

    }



}
