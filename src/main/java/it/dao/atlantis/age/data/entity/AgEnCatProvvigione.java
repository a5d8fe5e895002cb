/*
 * Loads a single CAT_PROV record by its code through the DaoEntity query setup, restricted to the
 * current setup filter.
 */
package it.dao.atlantis.age.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class AgEnCatProvvigione extends DaoEntity
{
    private final String p_codice;

    /**
     * Both constructors store the code before calling init, because the setup query binds
     * p_codice.
     */
    public AgEnCatProvvigione(Connection conn, String codice)
    {
        super(conn);
        this.p_codice = codice;
        init();
    }

    public AgEnCatProvvigione(String codice)
    {
        this.p_codice = codice;
        init();
    }

    /**
     * Inits Entity Setup
     */
    private void init()
    {
        ArrayList<KeyValue> v = new ArrayList<>();
        v.add(new KeyValue("CP_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("CP_CODICE", Types.VARCHAR, p_codice));
        // Each [PAR:...] placeholder matches the name of one KeyValue in v, so the filter and the
        // code are the only conditions.
        setup("CAT_PROV", "SELECT * FROM CAT_PROV WHERE CP_FILTER = [PAR:CP_FILTER]" + " AND CP_CODICE = [PAR:CP_CODICE]", v);
    }
}
