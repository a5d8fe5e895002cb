/*
 * Maps one row of FATT_IN_FE_RSM, keyed by the inherited p_setupFilter, an invoice id and a line
 * number bound as Types.INTEGER. It also supplies the next line number for an invoice. Each
 * constructor sets the id and line before init reads them into the parameter list.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnFattEletrPassivaRsm extends DaoEntity {
	
	private String p_idFattura;
	private Integer p_riga;
	
	public BaEnFattEletrPassivaRsm(Connection conn, String ditta, String idFattura, Integer riga) {
		super(conn, ditta);
		p_idFattura = idFattura;
		p_riga = riga;
		init();
	}
	
	public BaEnFattEletrPassivaRsm(Connection conn, String idFattura, Integer riga) {
		super(conn);
		p_idFattura = idFattura;
		p_riga = riga;
		init();
	}
	
	public BaEnFattEletrPassivaRsm(String idFattura, Integer riga) {
		super();
		p_idFattura = idFattura;
		p_riga = riga;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFRS_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCFRS_ID_FATTURA", Types.VARCHAR, p_idFattura));
		v.add(new KeyValue("DCFRS_RIGA", Types.INTEGER, p_riga));
		setup("FATT_IN_FE_RSM", 
				"SELECT * " +
				"FROM " + "FATT_IN_FE_RSM " +
				"WHERE " +
				"DCFRS_FILTER = [PAR:DCFRS_FILTER] AND " +
				"DCFRS_ID_FATTURA = [PAR:DCFRS_ID_FATTURA] AND " +
				"DCFRS_RIGA = [PAR:DCFRS_RIGA]", 
				v
		);
	}	

    public static int getNuovaRiga(Connection conn, String ditta, String idDoc) {
        Integer result = 0;
        String sql = "SELECT MAX(DCFRS_RIGA) FROM FATT_IN_FE_RSM WHERE 1=1 " +
                     "AND DCFRS_FILTER=? " +
                     "AND DCFRS_ID_FATTURA=? ";
        
        DaoQuery dq = new DaoQuery(conn,sql);
        dq.addParameter(1, ditta);	
        dq.addParameter(2, idDoc);	
        Object[] row = dq.getRow();
        if (row != null) {
            result = (Integer) DaoNumeric.getNotNullNumber(row[0],0);
            result++;
        }
        return result;
    }    
	
}
