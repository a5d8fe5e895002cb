package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/** This is a collection entity (figlio) linked to the entity represented by {@link BaEnColliDoc}.
 *  The class is principally used to read the collection of data from the server.
 * @category BaEnColliDocColli
 */
	public class BaEnColliDocColli extends DaoEntityCollection implements DaoEntityCollectionInterface
{
	/** Private field */
	private String p_tipo;
	/** Private field */
	private String p_esercizio;
	/** Private field */
	private String p_num;
	/** Private field */
	private String p_serie;

		/** Class constructor that accpets all mandatory input parameters
	 * @param conn (Connection) Open connection to the database
	 * @param tipo (String) Filter parameter joined in the query
	 * @param num (String) Filter parameter joined in the query
	 * @param serie (String) Filter parameter joined in the query
	 * @param esercizio (String) Filter parameter joined in the query
	 */
	public BaEnColliDocColli(Connection conn, String tipo, String esercizio, String num, String serie) {
		// The four key values are stored before init(), because init() binds them into the query.
		super(conn);
		p_tipo = tipo;
		p_esercizio = esercizio;
		p_num = num;
		p_serie = serie;
		init();
	}
	/** Class constructor that accpets all mandatory input parameters
	 * @param tipo (String) Filter parameter joined in the query
	 * @param num (String) Filter parameter joined in the query
	 * @param serie (String) Filter parameter joined in the query
	 * @param esercizio (String) Filter parameter joined in the query
	 */
	public BaEnColliDocColli(String tipo, String esercizio, String num, String serie) {
		super();
		this.p_tipo = tipo;
		this.p_esercizio = esercizio;
		this.p_num = num;
		this.p_serie = serie;
		init();
	}
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("COLD_FILTER",Types.VARCHAR,p_setupFilter));
		v.add(new KeyValue("COLD_TIPODOC",Types.VARCHAR,p_tipo));
		v.add(new KeyValue("COLD_ESERCIZIO",Types.VARCHAR,p_esercizio));
		v.add(new KeyValue("COLD_NUMDOC",Types.VARCHAR,p_num));
		v.add(new KeyValue("COLD_SERIEDOC",Types.VARCHAR,p_serie));
		// WHERE_FILTER and SORT are left as placeholders in the query, for the base collection to
		// fill with an extra condition and an ordering.
		String sql = "SELECT * FROM COLLI_DOC_C WHERE COLD_FILTER = [PAR:COLD_FILTER] AND COLD_TIPODOC = [PAR:COLD_TIPODOC] AND COLD_ESERCIZIO = [PAR:COLD_ESERCIZIO] AND COLD_NUMDOC = [PAR:COLD_NUMDOC] AND COLD_SERIEDOC = [PAR:COLD_SERIEDOC] AND [PAR:WHERE_FILTER] [PAR:SORT]";
		super.setup("COLLI_DOC_C",sql,v);
	}
		/** Return the DaoRowSet row
	 * @param nRow (int) Row number, Row count start from ONE
	 * @return BaEnColliDocCollo
	 */
    @Override
	public BaEnColliDocCollo Item(int nRow) {
		// Item is 1-based while getRowInstance is 0-based, hence nRow-1. The array lists the key
		// columns used to build each row entity, ending with the line number COLD_RIGA.
		return (BaEnColliDocCollo) super.getRowInstance(BaEnColliDocCollo.class, nRow-1, new String[] {"COLD_TIPODOC","COLD_ESERCIZIO","COLD_NUMDOC","COLD_SERIEDOC","COLD_RIGA"});
	}
	/** Add a new object to the collection
	 * @return BaEnColliDocCollo object
	 */
     @Override
 	public BaEnColliDocCollo AddItem() {
		// retrieve record data
		DaoQuery dq = new DaoQuery(p_connection, "SELECT COALESCE(MAX(COLD_RIGA),0)+1 FROM COLLI_DOC_C WHERE COLD_FILTER = ? AND COLD_TIPODOC = ? AND COLD_ESERCIZIO = ? AND COLD_NUMDOC = ? AND COLD_SERIEDOC = ? ");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_tipo);
		dq.addParameter(3,p_esercizio);
		dq.addParameter(4,p_num);
		dq.addParameter(5,p_serie);
		Object[] rsRow = dq.getRow();
		// The query is closed as soon as the single row is read, before the row entity is built.
		dq.close();
		BaEnColliDocCollo row = new BaEnColliDocCollo(p_connection,p_tipo,p_esercizio,p_num,p_serie,DaoNumeric.toInteger(rsRow[0]));
		// fill record data
		row.SetField("COLD_FILTER", p_setupFilter);
		row.SetField("COLD_TIPODOC", p_tipo);
		row.SetField("COLD_NUMDOC", p_num);
		row.SetField("COLD_SERIEDOC", p_serie);
		row.SetField("COLD_ESERCIZIO", p_esercizio);
		// This is the same computed value that was passed to the constructor, so the entity's key
		// and field agree.
		row.SetField("COLD_RIGA", DaoNumeric.toInteger(rsRow[0]));
		return row;
	}
}
