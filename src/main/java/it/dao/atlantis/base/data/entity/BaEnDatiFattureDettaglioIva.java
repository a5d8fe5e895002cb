/*
 * Maps one row of DATI_FATT_SOGGDETT_I, keyed like the subject-detail entity plus an extra
 * subject-row key, DFSDI_RIGA_SOGG. Constructors store the six keys and then call init, which
 * registers the table, a SELECT with [PAR:name] placeholders and the matching key values with
 * DaoEntity.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDatiFattureDettaglioIva extends DaoEntity {
    private final Long p_codice;
    private final String p_codSoggetto;
    private final String p_tipoSoggetto;
    private final Integer p_rigaSogg;
    private final Integer p_riga;

    /**
     * rigaSogg fills DFSDI_RIGA_SOGG and riga fills DFSDI_RIGA; as in the other constructor,
     * tipoCliFor precedes soggetto.
     */
    public BaEnDatiFattureDettaglioIva(Connection conn,Long codice,String tipoCliFor,String soggetto,Integer rigaSogg,Integer riga){
	super(conn);
	p_codice=codice;
	p_codSoggetto=soggetto;
	p_tipoSoggetto=tipoCliFor;
	p_rigaSogg=rigaSogg;
	p_riga=riga;
	init();
    }
    
    public BaEnDatiFattureDettaglioIva(Long codice,String tipoCliFor,String soggetto,Integer rigaSogg,Integer riga){
	p_codice=codice;
	p_codSoggetto=soggetto;
	p_tipoSoggetto=tipoCliFor;
	p_rigaSogg=rigaSogg;
	p_riga=riga;
	init();
    }
    
    private void init() {
	// Called last in each constructor because the KeyValue objects read the key fields as they are
	// at this moment, so a key still unset would be passed on as null.
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DFSDI_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DFSDI_CODICE",Types.BIGINT,p_codice));
	v.add(new KeyValue("DFSDI_CLIFOR",Types.VARCHAR,p_tipoSoggetto));
	v.add(new KeyValue("DFSDI_CODSOGG",Types.VARCHAR,p_codSoggetto));
	v.add(new KeyValue("DFSDI_RIGA_SOGG",Types.INTEGER,p_rigaSogg));
	v.add(new KeyValue("DFSDI_RIGA",Types.INTEGER,p_riga));
	setup("DATI_FATT_SOGGDETT_I","SELECT * FROM DATI_FATT_SOGGDETT_I WHERE "
	    + "DFSDI_FILTER = [PAR:DFSDI_FILTER] AND "
	    + "DFSDI_CODICE = [PAR:DFSDI_CODICE] AND "
	    + "DFSDI_CLIFOR = [PAR:DFSDI_CLIFOR] AND "
	    + "DFSDI_CODSOGG = [PAR:DFSDI_CODSOGG] AND "
	    + "DFSDI_RIGA_SOGG = [PAR:DFSDI_RIGA_SOGG] AND "
	    + "DFSDI_RIGA = [PAR:DFSDI_RIGA] "
	    ,v);    
    }
}
