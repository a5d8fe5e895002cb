/*
 * Maps one row of FATT_IN_FE_LOG, keyed by the inherited p_setupFilter, an invoice id and an
 * integer line number. It also computes the next free line number for an invoice. Constructors
 * store the id and line before init binds them, with the line bound as Types.INTEGER.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnFattEletrPassivaLog extends DaoEntity {
	
	private String p_idFattura;
	private Integer p_riga;
	
	public BaEnFattEletrPassivaLog(Connection conn, String ditta, String idFattura, Integer riga) {
		super(conn, ditta);
		p_idFattura = idFattura;
		p_riga = riga;
		init();
	}
	
	public BaEnFattEletrPassivaLog(Connection conn, String idFattura, Integer riga) {
		super(conn);
		p_idFattura = idFattura;
		p_riga = riga;
		init();
	}
	
	public BaEnFattEletrPassivaLog(String idFattura, Integer riga) {
		super();
		p_idFattura = idFattura;
		p_riga = riga;
		init();		
	}
	
	private void init () {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFRL_FILTER" ,Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCFRL_ID_FATTURA", Types.VARCHAR, p_idFattura));
		v.add(new KeyValue("DCFRL_RIGA", Types.INTEGER, p_riga));
		setup("FATT_IN_FE_LOG", 
				"SELECT * " +
				"FROM " + "FATT_IN_FE_LOG " +
				"WHERE " +
				"DCFRL_FILTER = [PAR:DCFRL_FILTER] AND " +
				"DCFRL_ID_FATTURA = [PAR:DCFRL_ID_FATTURA] AND " +
				"DCFRL_RIGA = [PAR:DCFRL_RIGA]", 
				v
		);
	}	

        public static int getNuovaRiga(Connection conn, String ditta, String idDoc) {
            Integer result = 0;
            String sql = "SELECT MAX(DCFRL_RIGA) FROM FATT_IN_FE_LOG WHERE 1=1 " +
                         "AND DCFRL_FILTER=? " +
                         "AND DCFRL_ID_FATTURA=? ";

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
