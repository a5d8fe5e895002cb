package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "CREAZ_ART_FORN".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnCreaArticoliFornitori aCreaArticoliFornitori = new BaEnCreaArticoliFornitori(conn, codice);
 * </pre>
 * @category BaEnCreaArticoliFornitori
 */
public class BaEnCreaArticoliFornitori extends DaoEntity
{
	/** Private attribute */
	private final String p_codice;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param ditta (String) Company identifier (filter)
	 * @param codice (String) Primary key
	 */
		public BaEnCreaArticoliFornitori(Connection conn, String ditta, String codice) {
			// The company is set first, because init() reads the filter derived from it.
			super(conn,ditta);
			p_codice = codice;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param codice (String) Primary key
	 */
	public BaEnCreaArticoliFornitori(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (String) Primary key
	 */
	public BaEnCreaArticoliFornitori(String codice) {
		super();
		p_codice = codice;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CRA_FILTER",Types.VARCHAR,p_setupFilter));
		// The codice parameter is bound to the CRA_COSOGG column, which is the key of this table.
		v.add(new KeyValue("CRA_COSOGG",Types.VARCHAR,p_codice));
		String sql = "SELECT * FROM CREAZ_ART_FORN WHERE CRA_FILTER = [PAR:CRA_FILTER] AND CRA_COSOGG = [PAR:CRA_COSOGG]";
		setup("CREAZ_ART_FORN", sql, v);
	}	

}
