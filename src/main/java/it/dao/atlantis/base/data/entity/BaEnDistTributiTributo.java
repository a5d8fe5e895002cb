/*
 * Maps one DIST_TRIBUTI_C row by filter, header code and row number, the same table and keys the
 * row collection uses. Item and AddItem build instances of it, and init must run after the fields
 * are set, since the KeyValues read them.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDistTributiTributo extends DaoEntity {
    private final Integer p_codice;
    private final Integer p_riga;

    public BaEnDistTributiTributo(Connection conn,Integer codice,Integer riga){
	super(conn);
	p_codice=codice;
	p_riga=riga;
	init();
    }
    
    public BaEnDistTributiTributo(Integer codice,Integer riga){
	p_codice=codice;
	p_riga=riga;
	init();
    }
    
    private void init() {
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DTC_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DTC_CODICE",Types.INTEGER,p_codice));
	v.add(new KeyValue("DTC_RIGA",Types.INTEGER,p_riga));
	setup("DIST_TRIBUTI_C","SELECT * FROM DIST_TRIBUTI_C WHERE "
	    + "DTC_FILTER = [PAR:DTC_FILTER] AND "
	    + "DTC_CODICE = [PAR:DTC_CODICE] AND "
	    + "DTC_RIGA = [PAR:DTC_RIGA]"
	    ,v);    
    }

    
}
