/*
 * Loads one ODP_C row, identified by its OPC_NUMODP number and its OPC_RIGA row number, within the
 * current filter. Both constructors store the two key values before init, which binds them with
 * p_setupFilter to the select. No constructor takes a ditta, so the filter is whatever the base
 * constructor sets.
 */
package it.dao.atlantis.dbase.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class DbEnOdpProdotto extends DaoEntity {

    private final Long p_codiceOdp;
    private final Integer p_riga;

    
    public DbEnOdpProdotto(Connection conn, Long codOdp, Integer riga) {
        super(conn);
        p_codiceOdp = codOdp;
        p_riga = riga;
        init();
    }

    public DbEnOdpProdotto( Long codOdp, Integer riga) {
        p_codiceOdp = codOdp;
        p_riga = riga;
        init();
    }

    private void init() 
    {
        ArrayList <KeyValue> v = new ArrayList<KeyValue>();
        v.add(new KeyValue("OPC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("OPC_NUMODP", Types.BIGINT, p_codiceOdp));
        v.add(new KeyValue("OPC_RIGA", Types.INTEGER, p_riga));
        setup("ODP_C", "SELECT ODP_C.* FROM ODP_C WHERE OPC_FILTER = [PAR:OPC_FILTER] AND OPC_NUMODP=[PAR:OPC_NUMODP] AND OPC_RIGA = [PAR:OPC_RIGA]", v);
    }

}
