package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "COLLI_DOC".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnColliDoc aColliDoc = new BaEnColliDoc(conn, tipo, esercizio, num, serie);
 * </pre>
 * @category BaEnColliDoc
 */
public class BaEnColliDoc extends DaoEntity
{
	/** Private attribute */
	private String p_tipo;
	/** Private attribute */
	private String p_esercizio;
	/** Private attribute */
	private String p_num;
	/** Private attribute */
	private String p_serie;
	/** Private attribute declaration for the "Colli" collection */
	private BaEnColliDocColli p_colli;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param tipo (String) Primary key
	@param esercizio (String) Primary key
	@param num (String) Primary key
	@param serie (String) Primary key
	
	 */
	public BaEnColliDoc(Connection conn, String tipo, String esercizio, String num, String serie) {
		// This constructor sets no company, so the filter is the one resolved by the superclass's
		// connection-only constructor.
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param tipo (String) Primary key
	@param esercizio (String) Primary key
	@param num (String) Primary key
	@param serie (String) Primary key
	
	 */
	public BaEnColliDoc(String tipo, String esercizio, String num, String serie) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	/** Collection access
	 * @return BaEnColliDocColli.
	 */
	public BaEnColliDocColli Colli()
	{
		// The child collection is created lazily on first access and then reused. It shares this
		// entity's connection and document key, so it reads only the rows of this document.
		if (p_colli == null) p_colli = new BaEnColliDocColli(this.p_connection, p_tipo,p_esercizio,p_num,p_serie);
		return p_colli;
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// Each key is bound as VARCHAR, in the same order as the placeholders in the query.
		v.add(new KeyValue("COL_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("COL_TIPODOC",Types.VARCHAR,p_tipo));
		v.add(new KeyValue("COL_ESERCIZIO",Types.VARCHAR,p_esercizio));
		v.add(new KeyValue("COL_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("COL_SERIEDOC",Types.VARCHAR,p_serie));
		String sql = "SELECT * FROM COLLI_DOC WHERE COL_FILTER = [PAR:COL_FILTER] AND COL_TIPODOC = [PAR:COL_TIPODOC] AND COL_ESERCIZIO = [PAR:COL_ESERCIZIO] AND COL_NUMDOC = [PAR:COL_NUMDOC] AND COL_SERIEDOC = [PAR:COL_SERIEDOC]";
		setup("COLLI_DOC", sql, v);
	}
}
