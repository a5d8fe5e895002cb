package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "CONTROP_AV".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnContropartiteVenAcq aContropartiteVenAcq = new BaEnContropartiteVenAcq(conn, codice);
 * </pre>
 * @category BaEnContropartiteVenAcq
 */
public class BaEnContropartiteVenAcq extends DaoEntity
{
	/** Private attribute */
	private final String p_codice;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param ditta (String) Company identifier (filter)
	 * @param codice (String) Primary key
	 */
		public BaEnContropartiteVenAcq(Connection conn, String ditta, String codice) {
			// The company goes to the superclass, which supplies p_setupFilter for init().
			super(conn,ditta);
			p_codice = codice;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param codice (String) Primary key
	 */
	public BaEnContropartiteVenAcq(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (String) Primary key
	 */
	public BaEnContropartiteVenAcq(String codice) {
		super();
		p_codice = codice;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		// VARCHAR parameters are bound by name into the placeholders of the query.
		v.add(new KeyValue("CAV_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("CAV_CODICE",Types.VARCHAR,p_codice));
		String sql = "SELECT * FROM CONTROP_AV WHERE CAV_FILTER = [PAR:CAV_FILTER] AND CAV_CODICE = [PAR:CAV_CODICE]";
		setup("CONTROP_AV", sql, v);
	}	
/**
 * Metodo statico per il calcolo della contropartita
 * @param conn
 * @param ditta
 * @param codiceControp
 * @param idControp
 * @return
 */
public static String calcolaContropartitaVendita(Connection conn, String ditta, String codiceControp, Integer idControp) {
	return UtDocUtil.calcolaContropartitaVendita(conn, ditta, codiceControp, idControp);
}
}
