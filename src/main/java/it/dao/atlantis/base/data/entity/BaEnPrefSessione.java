/*
 * Maps one PREFS_SESSIONE row, found by filter and code, and offers a static lookup of the active
 * preference sets a user may choose. Each constructor stores the code before calling init, because
 * init reads it to build the key.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnPrefSessione extends DaoEntity
{
    // Chiave d'accesso
    private final Integer p_codice;

    public BaEnPrefSessione(Connection conn, String ditta, Integer codice)
    {
        super(conn, ditta);
        p_codice = codice;
        init();
    }

    public BaEnPrefSessione(Connection conn, Integer codice)
    {
        super(conn);
        p_codice = codice;
        init();
    }

    public BaEnPrefSessione(Integer codice)
    {
        super();
        p_codice = codice;
        init();
    }

    /**
     * Binds PF_FILTER to the inherited p_setupFilter and PF_CODICE to the code; each [PAR:name]
     * marker in the query names one of these entries.
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("PF_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("PF_CODICE", Types.INTEGER, p_codice));
        setup("PREFS_SESSIONE", "SELECT * FROM PREFS_SESSIONE WHERE PF_FILTER = [PAR:PF_FILTER] AND PF_CODICE = [PAR:PF_CODICE]", v);
    }

    /**
     * Returns code and description of active rows for the company filter ditta that either belong
     * to codUtente or have a null or empty PF_IDUSER, sorted by description; for user U this
     * yields U's own sets plus the shared ones.
     */
    public static DaoList getListaPreferenzeUtente(Connection conn, String ditta, String codUtente)
    {
        DaoQuery dq = new DaoQuery(conn, "SELECT PF_CODICE, PF_DESCR FROM PREFS_SESSIONE WHERE PF_FILTER = ? AND (PF_IDUSER = ? OR COALESCE(PF_IDUSER,'') ='' ) AND PF_ATTIVO = 'S' ORDER BY 2");
        dq.addParameter(1, ditta);
        dq.addParameter(2, codUtente);
        return dq.getDaoList();
    }
}
