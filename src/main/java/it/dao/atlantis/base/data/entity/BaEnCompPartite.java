package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "PARTITE_COMP_T".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnCompPartite aCompPartite = new BaEnCompPartite(conn, codice);
 * </pre>
 * @category BaEnCompPartite
 */
public class BaEnCompPartite extends DaoEntity
{
	/** Private attribute */
	private final Long p_codice;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param ditta (String) Company identifier (filter)
	 * @param codice (Long) Primary key
	 */
		public BaEnCompPartite(Connection conn, String ditta, Long codice) {
			// The filter must be set by super() before init() uses it.
			super(conn,ditta);
			p_codice = codice;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param codice (Long) Primary key
	 */
	public BaEnCompPartite(Connection conn, Long codice) {
		super(conn);
		p_codice = codice;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (Long) Primary key
	 */
	public BaEnCompPartite(Long codice) {
		super();
		p_codice = codice;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("PC_FILTER",Types.VARCHAR,p_setupFilter));
		// The code is bound as BIGINT, matching the Long key.
		v.add(new KeyValue("PC_CODICE",Types.BIGINT,p_codice));
		String sql = "SELECT * FROM PARTITE_COMP_T WHERE PC_FILTER = [PAR:PC_FILTER] AND PC_CODICE = [PAR:PC_CODICE]";
		setup("PARTITE_COMP_T", sql, v);
	}
	
	/** Increments the "PARTITE_COMP" counter of the company and returns the new value
	 */
	public static Long getProgressivo(Connection conn, String ditta) {
		DaoCounter dc = new DaoCounter(conn, "", "PARTITE_COMP", ditta);
		// Adding 1L keeps the arithmetic in long, so it never truncates to int.
		long value = dc.getCounter() + 1L;
		dc.setCounter(value);
		return value;
	}	

}
