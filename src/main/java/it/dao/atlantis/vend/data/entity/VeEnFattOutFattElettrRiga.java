package it.dao.atlantis.vend.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * One attachment or detail row of an electronic invoice in FATT_OUT_FE_C. The key adds the integer
 * DCFEC_RIGA to the invoice key.
 */
public class VeEnFattOutFattElettrRiga extends DaoEntity {
	private String p_esercizio;
	private String p_num;
	private String p_serie;
	private Integer p_riga;
	
	public VeEnFattOutFattElettrRiga(Connection conn, String ditta, String esercizio, String num, String serie, Integer riga) {
		super(conn, ditta);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		p_riga = riga;
		init();
	}
	
	public VeEnFattOutFattElettrRiga(Connection conn, String esercizio, String num, String serie, Integer riga) {
		super(conn);
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		p_riga = riga;
		init();
	}

	public VeEnFattOutFattElettrRiga(String esercizio, String num, String serie, Integer riga) {
		super();
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		p_riga = riga;
		init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFEC_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("DCFEC_ESERCIZIO",Types.VARCHAR,p_esercizio));
		v.add(new KeyValue("DCFEC_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("DCFEC_SERIEDOC",Types.VARCHAR,p_serie));
		v.add(new KeyValue("DCFEC_RIGA",Types.INTEGER,p_riga));
		setup("FATT_OUT_FE_C",
			"SELECT * FROM FATT_OUT_FE_C " +
			"WHERE DCFEC_FILTER = [PAR:DCFEC_FILTER] " +
				"AND DCFEC_ESERCIZIO = [PAR:DCFEC_ESERCIZIO] " +
				"AND DCFEC_NUMDOC = [PAR:DCFEC_NUMDOC] " +
				"AND DCFEC_SERIEDOC = [PAR:DCFEC_SERIEDOC] " +
				"AND DCFEC_RIGA = [PAR:DCFEC_RIGA]",
			v
		);
	}	
	
	/**
	 * Restituisce il numero della riga di allegato Fattura Elettronica disponibile
	 * @param con connessione da utilizzare
	 * @param ditta ditta del documento
	 * @param nDoc numero del documento
	 * @param serieDoc serie del documento
	 * @param eserDoc esercizio del documento
	 * @return numero della nuova riga (0 se la query non restituisce righe)
	 */
	static public int getNuovaRiga(Connection con, String ditta, String nDoc, String serieDoc, String eserDoc) {
		Integer result = new Integer(0);
		// Compone la query
		String sql = "SELECT MAX(DCFEC_RIGA) FROM FATT_OUT_FE_C WHERE 1=1 AND DCFEC_FILTER=? AND DCFEC_NUMDOC=? AND DCFEC_SERIEDOC=? AND DCFEC_ESERCIZIO=? ";
		// DaoQuery
		DaoQuery dq = new DaoQuery(con, sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, nDoc);
		dq.addParameter(3, serieDoc);
		dq.addParameter(4, eserDoc);
		Object[] row = dq.getRow();
		// Imposta il numero di riga a partire dal massimo trovato
		if (row != null) {
			// The cast assumes the driver returns an Integer for MAX. Another numeric type throws
			// ClassCastException.
			result = (Integer) DaoNumeric.getNotNullNumber(row[0],0);
			result = new Integer(result.intValue()+1);
		}
		// Restituisce il risultato a chi ha chiamato il metodo
		return result;
	}
}
