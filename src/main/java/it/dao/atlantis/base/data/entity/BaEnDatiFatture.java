package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "DATI_FATT".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnDatiFatture aDatiFatture = new BaEnDatiFatture(conn, codice);
 * </pre>
 * @category BaEnDatiFatture
 */
public class BaEnDatiFatture extends DaoEntity
{
	/** Private attribute */
	private final Long p_codice;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	@param codice (Long) Primary key
	
	 */
	public BaEnDatiFatture(Connection conn, Long codice) {
		// No company is passed, so the filter comes from the superclass's connection-only
		// constructor.
		super(conn);
		p_codice = codice;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	@param codice (Long) Primary key
	
	 */
	public BaEnDatiFatture(Long codice) {
		super();
		p_codice = codice;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DF_FILTER",Types.VARCHAR,p_setupFilter));
		// The Long key is bound as BIGINT.
		v.add(new KeyValue("DF_CODICE",Types.BIGINT,p_codice));
		String sql = "SELECT * FROM DATI_FATT WHERE DF_FILTER = [PAR:DF_FILTER] AND DF_CODICE = [PAR:DF_CODICE]";
		setup("DATI_FATT", sql, v);
	}	

}
