package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "COLLI_DOC_C".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnColliDocCollo aColliDocCollo = new BaEnColliDocCollo(conn, ditta, tipo, esercizio, num, serie, riga);
 * </pre>
 * @category BaEnColliDocCollo
 */
public class BaEnColliDocCollo extends DaoEntity  implements DaoCallbackInterface 
{
	/** Private attribute */
	private String p_tipo;
	/** Private attribute */
	private String p_esercizio;
	/** Private attribute */
	private String p_num;
	/** Private attribute */
	private String p_serie;
	/** Private attribute */
	private Integer p_riga;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param ditta (String) Company identifier (filter)
	 * @param tipo (String) Primary key
	@param esercizio (String) Primary key
	@param num (String) Primary key
	@param serie (String) Primary key
	@param riga (Integer) Primary key

	 */
		public BaEnColliDocCollo(Connection conn, String ditta, String tipo, String esercizio, String num, String serie, Integer riga) {
			// The company form sets the filter that init() later binds as COLD_FILTER.
			super(conn,ditta);
			p_tipo = tipo;
			p_esercizio = esercizio;
			p_num = num;
			p_serie = serie;
			p_riga = riga;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param tipo (String) Primary key
	@param esercizio (String) Primary key
	@param num (String) Primary key
	@param serie (String) Primary key
	@param riga (Integer) Primary key

	 */
	public BaEnColliDocCollo(Connection conn, String tipo, String esercizio, String num, String serie, Integer riga) {
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		p_riga = riga;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param tipo (String) Primary key
	@param esercizio (String) Primary key
	@param num (String) Primary key
	@param serie (String) Primary key
	@param riga (Integer) Primary key

	 */
	public BaEnColliDocCollo(String tipo, String esercizio, String num, String serie, Integer riga) {
		super();
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		p_riga = riga;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		// Registers this object as its own callback target; the callback body below does nothing.
		p_implementClass = this;
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("COLD_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("COLD_TIPODOC",Types.VARCHAR,p_tipo));
		v.add(new KeyValue("COLD_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("COLD_SERIEDOC",Types.VARCHAR,p_serie));
		v.add(new KeyValue("COLD_ESERCIZIO",Types.VARCHAR,p_esercizio));
		// The line number is bound as INTEGER; the other keys are bound as VARCHAR.
		v.add(new KeyValue("COLD_RIGA",Types.INTEGER,p_riga));
		String sql = "SELECT * FROM COLLI_DOC_C WHERE COLD_FILTER = [PAR:COLD_FILTER] AND COLD_TIPODOC = [PAR:COLD_TIPODOC] AND COLD_NUMDOC = [PAR:COLD_NUMDOC] AND COLD_SERIEDOC = [PAR:COLD_SERIEDOC] AND COLD_ESERCIZIO = [PAR:COLD_ESERCIZIO] AND COLD_RIGA = [PAR:COLD_RIGA]";
		setup("COLLI_DOC_C", sql, v);
	}
	/**
	 * This no-op implementation ignores every event the base class raises.
	 */
	@Override
	public void callBack(Object source, String eventName) {
	}


	
}
