/*
 * Maps a DIST_TRIBUTI_T header keyed by filter and DT_CODICE, with its DIST_TRIBUTI_C rows loaded
 * lazily through Righe. A code of 0 makes the constructor draw the next number from the DIST_TRIB
 * counter. Delete works inside one DaoSafeTransaction: it first sets TBC_VERSATO to N on the tax
 * row each link points to, then removes the DIST_TRIBUTI_C rows and finally the header, committing
 * only if every step succeeded.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnDistTributi extends DaoEntity {
    private final Integer p_codice;
    private BaEnDistTributiRighe p_righe;

    public BaEnDistTributi(Connection conn,Integer codice){
	super(conn);
	// A code that DaoNumeric turns into 0 means a new header: the code is drawn before init so the
	// keys see it, and DT_CODICE is set afterwards so the row carries it.
	if (DaoNumeric.toInteger(codice).equals(0)){
	    p_codice=calcCodice();
	    init();
	    SetField("DT_CODICE",p_codice);
	}else{
	    p_codice=codice;
	    init();
	}
    }

    public BaEnDistTributi(Integer codice){
	if (DaoNumeric.toInteger(codice).equals(0)){
	    p_codice=calcCodice();
	    init();
	    SetField("DT_CODICE",p_codice);
	}else{
	    p_codice=codice;
	    init();
	}
    }

    private Integer calcCodice(){		
	// Reads the DIST_TRIB counter for this filter, adds one and stores it back before returning; a
	// counter at 41 yields and stores 42. Uses p_connection, so the base constructor must already
	// have run.
	DaoCounter dc=new DaoCounter(p_connection,"","DIST_TRIB",p_setupFilter);
	Long codice=dc.getCounter()+1L;
	dc.setCounter(codice);
	return(codice.intValue());		
    }

    private void init() {
	ArrayList<KeyValue> v=new ArrayList<>();
	v.add(new KeyValue("DT_FILTER",Types.VARCHAR,p_setupFilter));
	v.add(new KeyValue("DT_CODICE",Types.INTEGER,p_codice));
	setup("DIST_TRIBUTI_T","SELECT * FROM DIST_TRIBUTI_T WHERE "
	    + "DT_FILTER = [PAR:DT_FILTER] AND "
	    + "DT_CODICE = [PAR:DT_CODICE]"
	    ,v);    
    }

    @Override
    public boolean Delete(){
	
	boolean result=true;
	
	DaoSafeTransaction trans=new DaoSafeTransaction();
	if (trans.beginTransaction()){

	    try{
		
		Connection conn=trans.getConnection();
		
		//* riaccoda tributi non versati *//
		for (int z=0;z<Righe().Count();z++){
		    // Calling Righe() in the loop condition loads p_righe on the first pass, which is why
		    // the body can use p_righe directly; Item is 1-based, hence z+1.
		    BaEnDistTributiTributo rigaDist=p_righe.Item(z+1);
		    Long codTrib=DaoNumeric.toLong(rigaDist.GetField("DTC_CODTRIB"));
		    String uidRiga=DaoString.getNotNullString(rigaDist.GetField("DTC_UIDTRIB"));

		    // A failure on one row marks the whole delete as failed but the loop goes on; once
		    // result is false, later Save calls are skipped by the &&.
		    try{
			BaEnTributoTributo rigaTrib=new BaEnTributoTributo(codTrib,uidRiga);
			rigaTrib.SetField("TBC_VERSATO", "N");
			result=result && rigaTrib.Save();
		    }catch(Exception ex){
			result=false;
		    }

		}

		//* cancello collegamenti tributi distinta *//
		DaoQueryDML del=new DaoQueryDML(conn, "DIST_TRIBUTI_C");
		del.addKey(new KeyValue("DTC_FILTER",java.sql.Types.VARCHAR,p_setupFilter));
		del.addKey(new KeyValue("DTC_CODICE",java.sql.Types.INTEGER,p_codice));

		result=result && del.executeDelete();

		//* cancello tributo distinta *//		
		result=result && super.Delete();

		if (result){
		    trans.commit();
		}else{
		    trans.rollback();
		}

	    }catch(Exception e){
		trans.rollback();
		throw e;
	    }
	    
	}
	
	return (result);
	
    }

    public BaEnDistTributiRighe Righe(){
	// Built once and cached, so later calls return the same collection object.
	if (p_righe==null){
	    p_righe=new BaEnDistTributiRighe(p_connection,p_codice);
	}
	return (p_righe);
    }
}
