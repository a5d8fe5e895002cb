/*
 * Maps one row of DATI_FATT_SOGGDETT, picked by the inherited setup filter plus code,
 * client/supplier type, subject and row number. Both constructors store the keys and then call
 * init, which hands DaoEntity the table, a SELECT with [PAR:name] placeholders and the matching
 * key values.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDatiFattureDettaglio extends DaoEntity {
    private final Long p_codice;
    private final String p_codSoggetto;
    private final String p_tipoSoggetto;
    private final Integer p_riga;

    /**
     * Watch the argument order: tipoCliFor comes before soggetto, the reverse of the field order.
     */
    public BaEnDatiFattureDettaglio(Connection conn,Long codice,String tipoCliFor,String soggetto,Integer riga){
	super(conn);
	p_codice=codice;
	p_codSoggetto=soggetto;
	p_tipoSoggetto=tipoCliFor;
	p_riga=riga;
	init();
    }
    
    /**
     * Same keys without a Connection, so DaoEntity's no-argument constructor runs instead.
     */
    public BaEnDatiFattureDettaglio(Long codice,String tipoCliFor,String soggetto,Integer riga){
	p_codice=codice;
	p_codSoggetto=soggetto;
	p_tipoSoggetto=tipoCliFor;
	p_riga=riga;
	init();
    }
    
    private void init() {
	// Must run after the key fields are set, since each KeyValue takes their current value; every
	// [PAR:name] in the query matches a KeyValue name built here.
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DFSD_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DFSD_CODICE",Types.BIGINT,p_codice));
	v.add(new KeyValue("DFSD_CLIFOR",Types.VARCHAR,p_tipoSoggetto));
	v.add(new KeyValue("DFSD_CODSOGG",Types.VARCHAR,p_codSoggetto));
	v.add(new KeyValue("DFSD_RIGA",Types.INTEGER,p_riga));
	setup("DATI_FATT_SOGGDETT","SELECT * FROM DATI_FATT_SOGGDETT WHERE "
	    + "DFSD_FILTER = [PAR:DFSD_FILTER] AND "
	    + "DFSD_CODICE = [PAR:DFSD_CODICE] AND "
	    + "DFSD_CLIFOR = [PAR:DFSD_CLIFOR]"
	    + "AND DFSD_CODSOGG = [PAR:DFSD_CODSOGG]"
	    + "AND DFSD_RIGA = [PAR:DFSD_RIGA]"
	    ,v);    
    }
}
