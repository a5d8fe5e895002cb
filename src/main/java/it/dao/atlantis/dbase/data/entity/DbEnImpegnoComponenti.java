/*
 * Loads one IMPEGNO_COMP row by its IC_NUMIMP number within the current filter. Each constructor
 * stores the number and then calls init, which binds p_setupFilter and the number to the [PAR:...]
 * placeholders of the select. The variants differ only in which base constructor supplies the
 * connection and ditta.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnImpegnoComponenti extends DaoEntity {

    private final Long p_codice;

    public DbEnImpegnoComponenti(Connection conn, String ditta, Long codice) {
        super(conn, ditta);
        p_codice = codice;
        init();
    }
    
    public DbEnImpegnoComponenti(Connection conn, Long codice) {
        super(conn);
        p_codice = codice;
        init();
    }

    public DbEnImpegnoComponenti(Long codice) {
        p_codice = codice;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("IC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("IC_NUMIMP", Types.BIGINT, p_codice));
        setup("IMPEGNO_COMP", "SELECT * FROM IMPEGNO_COMP WHERE IC_FILTER = [PAR:IC_FILTER] AND IC_NUMIMP = [PAR:IC_NUMIMP]", v);
    }
        
}
