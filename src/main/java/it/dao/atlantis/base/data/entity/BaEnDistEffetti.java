/*
 * Maps a DIST_EFF row keyed by filter, DE_NUMDIST and DE_ESERCIZIO, and overrides Delete so the
 * row's DIST_EFF_C links and the row itself are removed inside one DaoSafeTransaction. Links are
 * deleted first, the header delete runs only if that succeeded, and the transaction commits only
 * when both steps report success.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDistEffetti extends DaoEntity {
    private final Long p_codice;
    private final String p_esercizio;

    public BaEnDistEffetti(Connection conn,Long codice,String esercizio){
	super(conn);
	p_codice=codice;
	p_esercizio=esercizio;
	init();
    }
    
    public BaEnDistEffetti(Long codice,String esercizio){
	p_codice=codice;
	p_esercizio=esercizio;
	init();
    }
    
    private void init() {
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DE_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DE_NUMDIST",Types.BIGINT,p_codice));
	v.add(new KeyValue("DE_ESERCIZIO",Types.VARCHAR,p_esercizio));
	setup("DIST_EFF","SELECT * FROM DIST_EFF WHERE "
	    + "DE_FILTER = [PAR:DE_FILTER] AND "
	    + "DE_NUMDIST = [PAR:DE_NUMDIST] AND "
	    + "DE_ESERCIZIO = [PAR:DE_ESERCIZIO]"
	    ,v);    
    }
    
    @Override
    public boolean Delete(){
	
	boolean result=true;
	
	DaoSafeTransaction trans=new DaoSafeTransaction();
	if (trans.beginTransaction()){
	    
	    try{
		// The link delete runs on the transaction's Connection rather than on p_connection.
		Connection conn=trans.getConnection();
		
		//* cancello collegamenti effetti distinta *//
		DaoQueryDML del=new DaoQueryDML(conn, "DIST_EFF_C");
		del.addKey(new KeyValue("DEC_FILTER",java.sql.Types.VARCHAR,p_setupFilter));
		del.addKey(new KeyValue("DEC_NUMDIST",java.sql.Types.INTEGER,p_codice));
		del.addKey(new KeyValue("DEC_ESERCIZIO",java.sql.Types.VARCHAR,p_esercizio));

		// The && short-circuits: once result is false, super.Delete() is skipped and the rollback
		// below runs.
		result=result && del.executeDelete();
		
		//* cancello effetto distinta *//		
		result=result && super.Delete();
		
		if (result){
		    trans.commit();
		}else{
		    trans.rollback();
		}
		
	    }catch(Exception e){
		// Any exception rolls back both deletes and is rethrown to the caller.
		trans.rollback();
		throw e;
	    }
	    
	}
	
	return (result);
	
    }
    
    
    
}
