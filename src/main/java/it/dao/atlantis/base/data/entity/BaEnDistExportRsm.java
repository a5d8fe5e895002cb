/*
 * Maps one DIST_VEND_T row identified by the inherited setup filter, DVT_NUMDIST and
 * DVT_ESERCIZIO; both constructors store the two keys and then build the keyed SELECT through
 * init.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDistExportRsm extends DaoEntity {
    private final Long p_codice;
    private final String p_esercizio;

    /**
     * Passes conn to DaoEntity; the other constructor omits it and relies on DaoEntity's
     * no-argument constructor.
     */
    public BaEnDistExportRsm(Connection conn,Long codice,String esercizio){
	super(conn);
	p_codice=codice;
	p_esercizio=esercizio;
	init();
    }
    
    public BaEnDistExportRsm(Long codice,String esercizio){
	p_codice=codice;
	p_esercizio=esercizio;
	init();
    }
    
    private void init() {
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DVT_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DVT_NUMDIST",Types.BIGINT,p_codice));
	v.add(new KeyValue("DVT_ESERCIZIO",Types.VARCHAR,p_esercizio));
	setup("DIST_VEND_T","SELECT * FROM DIST_VEND_T WHERE "
	    + "DVT_FILTER = [PAR:DVT_FILTER] AND "
	    + "DVT_NUMDIST = [PAR:DVT_NUMDIST] AND "
	    + "DVT_ESERCIZIO = [PAR:DVT_ESERCIZIO]"
	    ,v);    
    }
}
