/*
 * Lists every ART_ANAG_WLANG row of one article under the setup filter, one per language. Item
 * wraps a fetched row as a MaEnArticoloLinguaSito, and AddItem prepares a new one with filter and
 * article already filled in.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class MaEnArticoloLingueSito extends DaoEntityCollection implements DaoEntityCollectionInterface {

	private String p_codice;

	public MaEnArticoloLingueSito(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public MaEnArticoloLingueSito(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("AL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("AL_CODART", Types.VARCHAR, p_codice));
		// Only filter and article code are bound from the list; [PAR:WHERE_FILTER] and [PAR:SORT]
		// get no value from init.
		setup("ART_ANAG_WLANG",
				"SELECT * FROM ART_ANAG_WLANG WHERE AL_FILTER = [PAR:AL_FILTER] AND AL_CODART = [PAR:AL_CODART] AND [PAR:WHERE_FILTER] [PAR:SORT]",
				v);
	}

	@Override
	public MaEnArticoloLinguaSito Item(int nRow) {
		// Callers count rows from 1, so Item(1) reads index 0; the two key column names match the
		// two key arguments of the language entity.
		return (MaEnArticoloLinguaSito) getRowInstance(MaEnArticoloLinguaSito.class, nRow - 1, new String[] {"AL_CODART","AL_CODLINGUA"});
	}

	@Override
	public MaEnArticoloLinguaSito AddItem() {
		// Both keys start as null, and only filter and article are set below, so AL_CODLINGUA is
		// left for the caller to fill.
		MaEnArticoloLinguaSito row = new MaEnArticoloLinguaSito(p_connection, null, null);
		row.SetField("AL_FILTER", p_setupFilter);
		row.SetField("AL_CODART", p_codice);
		return row;
	}

}
