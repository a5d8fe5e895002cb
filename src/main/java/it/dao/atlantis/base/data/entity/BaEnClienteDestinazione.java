/*
 * Loads one customer destination row keyed by filter, customer code and destination number, and
 * offers a static query for a customer's highest CLD_RIGA. BaEnCliente.Destinazione builds its
 * instances with the constructor taking a connection.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Entity for one CLIENTI_DESTINAZIONI row. The destination number is bound as INTEGER,
 * while the filter and customer code are bound as VARCHAR.
 */
public class BaEnClienteDestinazione extends DaoEntity {
	
	//-----------------------------------------------------------------------------------------------------------------------
	private final String p_codiceCliente;
	private final Integer p_codiceDest;
	//-----------------------------------------------------------------------------------------------------------------------
	
	public BaEnClienteDestinazione(Connection p_conn, String codCli, Integer codDest) {
		super(p_conn);
		this.p_codiceCliente = codCli;
		this.p_codiceDest= codDest;
		this.init();
	}
	
	public BaEnClienteDestinazione(String codCli, Integer codDest) {
		this.p_codiceCliente = codCli;
		this.p_codiceDest= codDest;
		this.init();
	}
	
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// The filter is the inherited p_setupFilter, so the ditta used is whatever the superclass
		// constructor set; this class has no constructor taking a ditta.
		v.add(new KeyValue("CLD_FILTER",Types.VARCHAR,this.p_setupFilter));
		v.add(new KeyValue("CLD_CODICE",Types.VARCHAR,this.p_codiceCliente));
		v.add(new KeyValue("CLD_CODDES",Types.INTEGER,this.p_codiceDest));
		//-------------------------------------------------------------------------------------------------------------------
		this.setup("CLIENTI_DESTINAZIONI", 
				"SELECT * FROM CLIENTI_DESTINAZIONI"
				+ " WHERE CLD_FILTER = [PAR:CLD_FILTER]"
				+ " AND CLD_CODICE = [PAR:CLD_CODICE]"
				+ " AND CLD_CODDES = [PAR:CLD_CODDES]"
				, v);
	}
	
	/**
	 * Returns the customer's highest CLD_RIGA as an int, and 1 only when getRow gives no row;
	 * BaEnCliente stores CLD_RIGA 0 for destinations it creates by name.
	 */
	public static int getLastRiga(Connection conn, String ditta, String codCli) {
		DaoQuery dq = new DaoQuery(conn, "SELECT MAX(CLD_RIGA) RIGA FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ?");
		dq.addParameter(1,ditta);
		dq.addParameter(2,codCli);
		Object[] row = dq.getRow();
		if (row != null)
			return DaoNumeric.toInteger(row[0]).intValue();
		return 1;
	}
}
