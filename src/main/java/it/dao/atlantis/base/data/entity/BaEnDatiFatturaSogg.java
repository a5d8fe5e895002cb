package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a entity class for the table "DATI_FATT_SOGG".
 * To use this class, create a new instance and set the value of at least
 * the primary key in order to populate the internal collection of data.
 * <pre>
 * BaEnDatiFatturaSogg aDatiFatturaSogg = new BaEnDatiFatturaSogg(conn, codice, tipoSogg, codSogg);
 * </pre>
 * @category BaEnDatiFatturaSogg
 */
public class BaEnDatiFatturaSogg extends DaoEntity
{
	/** Private attribute */
	private final Long p_codice;
	/** Private attribute */
	private final String p_codSoggetto;
	/** Private attribute */
	private final String p_tipoSoggetto;

	/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	@param codice (Long) Primary key
	@param tipoCliFor (String) Primary key
	@param soggetto (String) Primary key
	
	 */
		public BaEnDatiFatturaSogg(Connection conn, Long codice, String tipoCliFor, String soggetto) {
			// The constructor takes the type before the subject code, but the fields are assigned
			// by name, so the order of these assignments does not matter.
			super(conn);
			p_codice = codice;
			p_codSoggetto = soggetto;
			p_tipoSoggetto = tipoCliFor;
			init();
		}
	/** Class constructor that accpets all mandatory input parameters
	 * @param codice (Long) Primary key
	@param tipoCliFor (String) Primary key
	@param soggetto (String) Primary key
	
	 */
	public BaEnDatiFatturaSogg(Long codice, String tipoCliFor, String soggetto) {
		super();
		p_codice = codice;
		p_codSoggetto = soggetto;
		p_tipoSoggetto = tipoCliFor;
		init();
	}
	/** initialize the entity class
	 */
	private void init()
	{
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DFS_FILTER",Types.VARCHAR,p_setupFilter));
		// The invoice data code is bound as BIGINT; the subject type and code are bound as
		// VARCHAR.
		v.add(new KeyValue("DFS_CODICE",Types.BIGINT,p_codice));
		v.add(new KeyValue("DFS_CLIFOR",Types.VARCHAR,p_tipoSoggetto));
		v.add(new KeyValue("DFS_CODSOGG",Types.VARCHAR,p_codSoggetto));
		// A row is identified by the filter, the invoice data code, the subject type and the
		// subject code.
		String sql = "SELECT * FROM DATI_FATT_SOGG WHERE DFS_FILTER = [PAR:DFS_FILTER] AND DFS_CODICE = [PAR:DFS_CODICE] AND DFS_CLIFOR = [PAR:DFS_CLIFOR]"
				+ "AND DFS_CODSOGG = [PAR:DFS_CODSOGG]";
		setup("DATI_FATT_SOGG", sql, v);
	}	

}
