/*
 * Loads one VALUTE row by company filter and numeric code, and offers two static lookups: the
 * currency code of the fiscal year in ESERCIZI whose date range contains a given date, and a
 * currency entity found by its ISO code. Every constructor stores the code and then calls init,
 * which passes the table name, the query and the parameter list to the inherited setup.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class BaEnValuta extends DaoEntity {

    //--------------------------------------------------------------------------
    // Inizializzazione
    //--------------------------------------------------------------------------
    private final Integer  p_codice;

    //--------------------------------------------------------------------------
    public BaEnValuta(Connection conn, String ditta, Integer codice) {

        super(conn, ditta);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnValuta(Connection conn, Integer codice) {

        super(conn);
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    public BaEnValuta(Integer codice) {

        super();
        p_codice = codice;
        init();
    }

    //--------------------------------------------------------------------------
    private void init() {

        // The KeyValue names match the [PAR:...] markers in the query. p_setupFilter is the
        // inherited filter, and it is read after the super call has run.
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("VA_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("VA_CODICE", Types.INTEGER, p_codice));

        setup("VALUTE",

            "SELECT * FROM VALUTE" +
            " WHERE VA_FILTER = [PAR:VA_FILTER]" +
            " AND VA_CODICE = [PAR:VA_CODICE]", v);
    }

    //--------------------------------------------------------------------------
    // getByDate
    //--------------------------------------------------------------------------
    public static Integer getByDate(Connection conn, Date data, String ditta) {

        // Stays 0 when no fiscal year covers the date. It is also 0 when ES_VALUTA is null,
        // through the default passed to getNotNullNumber.
        Integer res = 0;

        // The same date is bound to both markers, so a year matches when ES_DTINI <= date <=
        // ES_DTFIN, with both ends included.
        DaoQuery dqVal = new DaoQuery(conn, "SELECT ES_VALUTA FROM ESERCIZI" +
                " WHERE ES_DTINI<=? AND ES_DTFIN>=? AND ES_FILTER = ? ");

        dqVal.addParameter(1, data);
        dqVal.addParameter(2, data);
        dqVal.addParameter(3, ditta);
        Object[] rowVal = dqVal.getRow();
        if (rowVal != null)
            res = (Integer) DaoNumeric.getNotNullNumber(rowVal[0], 0);

        dqVal.close();

        return res;
    }

    public static BaEnValuta getByCodIso(Connection conn, String ditta, String codIso) throws Exception {

        DaoQuery dq = new DaoQuery(conn, "SELECT VA_CODICE FROM VALUTE WHERE VA_FILTER = ? AND VA_CODISO = ? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codIso);
        Object[] row = dq.getRow();

        // A found row goes through the three-argument constructor, so the entity gets the same
        // company and the resolved VA_CODICE. When nothing matches, the method throws.
        if (row != null) {
            return new BaEnValuta(conn, ditta, DaoNumeric.toInteger(row[0]));
        }

        throw new Exception("Nazione non trovata con codice ISO: " + codIso);
    }
}
