package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "PARTITE_COMP_C".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnCompPartiteRiga aCompPartiteRiga = new BaEnCompPartiteRiga(conn, codice, riga);
 * </pre>
 * @category BaEnCompPartiteRiga
 */
public class BaEnCompPartiteRiga extends DaoEntity
{
	/** Private attribute - PCC_CODICE */
	private final Long p_codice;
	/** Private attribute - PCC_RIGA */
	private final Integer p_riga;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param codice (Long) Primary key
	@param riga (Integer) Primary key
	
	 */
	public BaEnCompPartiteRiga(Connection conn, Long codice, Integer riga) {
		// With no company given, the filter comes from the superclass's default.
		super(conn);
		p_codice = codice;
		p_riga = riga;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (Long) Primary key
	@param riga (Integer) Primary key
	
	 */
	public BaEnCompPartiteRiga(Long codice, Integer riga) {
		super();
		p_codice = codice;
		p_riga = riga;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("PCC_FILTER",Types.VARCHAR,p_setupFilter));
		// The header code is a BIGINT and the line number is an INTEGER, matching the
		// parent table's Long key.
		v.add(new KeyValue("PCC_CODICE",Types.BIGINT,p_codice));
		v.add(new KeyValue("PCC_RIGA",Types.INTEGER,p_riga));
		// A row is identified by company filter, header code and line number together.
		String sql = "SELECT * FROM PARTITE_COMP_C WHERE PCC_FILTER = [PAR:PCC_FILTER] AND PCC_CODICE = [PAR:PCC_CODICE] AND PCC_RIGA = [PAR:PCC_RIGA]";
		setup("PARTITE_COMP_C", sql, v);
	}


	
}
