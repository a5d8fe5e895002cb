/*
 * Maps one REG_RETTIFICA_T row by filter, code and fiscal year, and hands out new codes for it. A
 * caller would first get a code from getNewCodice and then build the entity with that code and the
 * same fiscal year. As in the other entities, the constructors set the key fields before init
 * reads them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnRegRettifica extends DaoEntity
{
    // Chiave d'accesso
    private final Integer p_codice;
    private final String p_esercizio;

    public BaEnRegRettifica(Connection conn, String ditta, Integer codice, String esercizio)
    {
        super(conn, ditta);
        p_codice = codice;
        p_esercizio = esercizio;
        init();
    }

    public BaEnRegRettifica(Connection conn, Integer codice, String esercizio)
    {
        super(conn);
        p_codice = codice;
        p_esercizio = esercizio;
        init();
    }

    public BaEnRegRettifica(Integer codice, String esercizio)
    {
        super();
        p_codice = codice;
        p_esercizio = esercizio;
        init();
    }

    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        // The code is bound as INTEGER and the fiscal year as VARCHAR, matching the field types.
        v.add(new KeyValue("RR_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("RR_CODICE", Types.INTEGER, p_codice));
        v.add(new KeyValue("RR_ESERCIZIO", Types.VARCHAR, p_esercizio));
        setup("REG_RETTIFICA_T", "SELECT * FROM REG_RETTIFICA_T WHERE RR_FILTER = [PAR:RR_FILTER] AND RR_CODICE = [PAR:RR_CODICE] AND RR_ESERCIZIO = [PAR:RR_ESERCIZIO]", v);
    }

    /**
     * Questo metodo genera un nuovo intero utilizzato per il codice della
     * registrazione di rettifica
     */
    public static Integer getNewCodice(Connection conn, String ditta, String esercizio)
    {
        // Reads the counter kept per fiscal year, table and company, adds one, and writes the
        // result back. For example, a stored 41 gives 42, and 42 is stored.
        Integer result = 0;
        DaoCounter dc = new DaoCounter(conn, esercizio, "", "REG_RETTIFICA_T", ditta);
        // The sum is a long narrowed with intValue, so the counter must stay within int range for
        // the returned code and the stored value to match.
        result = new Long(dc.getCounter() + 1L).intValue();
        dc.setCounter(result.longValue());
        return result;
    }

}
