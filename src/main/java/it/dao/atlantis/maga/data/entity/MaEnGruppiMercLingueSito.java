/*
 * Item wraps a fetched row as a MaEnGruppoMercLinguaSito and AddItem starts a blank one with
 * filter and group preset. The query binds only filter and group code; [PAR:WHERE_FILTER] and
 * [PAR:SORT] get no value from init.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.data.DaoEntityCollection;
import it.dao.data.DaoEntityCollectionInterface;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * All GRUPPI_MERC_WLANG rows of one product group under the given company (by default the current
 * setup filter), one per language.
 */
public class MaEnGruppiMercLingueSito extends DaoEntityCollection implements DaoEntityCollectionInterface {

	private String p_codice;

	public MaEnGruppiMercLingueSito(Connection conn, String ditta, String codice) {
		// The only constructor here that passes a company to the base class, which happens before
		// init reads p_setupFilter.
		super(conn, ditta);
		p_codice = codice;
		init();
	}

	public MaEnGruppiMercLingueSito(Connection conn, String codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public MaEnGruppiMercLingueSito(String codice) {
		super();
		p_codice = codice;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("GL_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("GL_CODGRP", Types.VARCHAR, p_codice));
		setup("GRUPPI_MERC_WLANG",
				"SELECT * FROM GRUPPI_MERC_WLANG WHERE GL_FILTER = [PAR:GL_FILTER] AND GL_CODGRP = [PAR:GL_CODGRP] AND [PAR:WHERE_FILTER] [PAR:SORT]",
				v);
	}

	@Override
	public MaEnGruppoMercLinguaSito Item(int nRow) {
		// Callers count from 1, so Item(1) reads index 0; GL_CODGRP and GL_CODLINGUA are the key
		// columns passed for the row.
		return (MaEnGruppoMercLinguaSito) getRowInstance(MaEnGruppoMercLinguaSito.class, nRow - 1, new String[] {"GL_CODGRP","GL_CODLINGUA"});
	}

	@Override
	public MaEnGruppoMercLinguaSito AddItem() {
		// Both keys start null and only filter and group are set below, so the language code
		// GL_CODLINGUA is left for the caller.
		MaEnGruppoMercLinguaSito row = new MaEnGruppoMercLinguaSito(p_connection, null, null);
		row.SetField("GL_FILTER", p_setupFilter);
		row.SetField("GL_CODGRP", p_codice);
		return row;
	}

}
