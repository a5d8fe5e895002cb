/*
 * Lists the ART_DETT rows of one article under the setup filter, one per variant combination, and
 * wraps them as MaEnArticoloPesoDimensione entities. Item turns a 1-based row number into an index
 * and passes the five key columns; AddItem presets filter and article on a blank entity.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloPesiDimensioni extends DaoEntityCollection implements DaoEntityCollectionInterface {

	private String p_codice;

	public MaEnArticoloPesiDimensioni(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public MaEnArticoloPesiDimensioni(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AT_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AT_CODART", Types.VARCHAR, p_codice));
		setup("ART_DETT",
				"SELECT * FROM ART_DETT WHERE AT_FILTER = [PAR:AT_FILTER] AND AT_CODART = [PAR:AT_CODART] AND [PAR:WHERE_FILTER] [PAR:SORT]",
				v);
	}

	@Override
	public MaEnArticoloPesoDimensione Item(int nRow) {
		// Item(1) reads index 0; the five names line up with the article code and four variant
		// codes taken by the entity's constructor.
		return (MaEnArticoloPesoDimensione) getRowInstance(MaEnArticoloPesoDimensione.class, nRow - 1, new String[] {"AT_CODART","AT_CODVAR1","AT_CODVAR2","AT_CODVAR3","AT_CODVAR4"});
	}

	@Override
	public MaEnArticoloPesoDimensione AddItem() {
		// This is the constructor without a company argument; all five keys start null and only
		// filter and article code are set below, so the four AT_CODVAR fields stay for the caller.
		MaEnArticoloPesoDimensione row = new MaEnArticoloPesoDimensione(p_connection,null,null,null,null,null);
		row.SetField("AT_FILTER", p_setupFilter);
		row.SetField("AT_CODART", p_codice);
		return row;
	}

}
