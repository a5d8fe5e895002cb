/*
 * Maps one REG_RETTIFICA_C row, keyed by filter, code, fiscal year and row number. Code and fiscal
 * year are the same pair that keys REG_RETTIFICA_T in BaEnRegRettifica, and the row number tells
 * the rows of one code apart. The constructors store the keys before init uses them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnRegRettificaRiga extends DaoEntity
{
    // Chiave d'accesso
    private final Integer p_codice;
    private final String p_esercizio;
    private final Integer p_riga;

    public BaEnRegRettificaRiga(Connection conn, String ditta, Integer codice, String esercizio, Integer riga)
    {
        super(conn, ditta);
        p_codice = codice;
        p_esercizio = esercizio;
        p_riga = riga;
        init();
    }

    public BaEnRegRettificaRiga(Connection conn, Integer codice, String esercizio, Integer riga)
    {
        super(conn);
        p_codice = codice;
        p_esercizio = esercizio;
        p_riga = riga;
        init();
    }

    public BaEnRegRettificaRiga(Integer codice, String esercizio, Integer riga)
    {
        super();
        p_codice = codice;
        p_esercizio = esercizio;
        p_riga = riga;
        init();
    }

    /**
     * The code and row number are bound as INTEGER and the fiscal year as VARCHAR. All four
     * conditions are joined by AND, so a single row is addressed.
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("RRC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("RRC_CODICE", Types.INTEGER, p_codice));
        v.add(new KeyValue("RRC_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("RRC_RIGA", Types.INTEGER, p_riga));
        setup("REG_RETTIFICA_C", "SELECT * FROM REG_RETTIFICA_C WHERE RRC_FILTER = [PAR:RRC_FILTER] AND RRC_CODICE = [PAR:RRC_CODICE] AND RRC_ESERCIZIO = [PAR:RRC_ESERCIZIO] AND RRC_RIGA = [PAR:RRC_RIGA]", v);
    }
}
