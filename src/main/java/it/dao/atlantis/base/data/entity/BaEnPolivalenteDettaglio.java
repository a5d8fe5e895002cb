/*
 * Wraps one POLIVALENTE_SOGGDETT detail row, identified by a five-part key: company filter,
 * POLIVALENTE code, subject type, subject code and row number. This key adds a row number to the
 * code, type and subject used by POLIVALENTE_SOGG, so the same subject can have several detail
 * rows.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnPolivalenteDettaglio extends DaoEntity {

	// Parametri interni
	private final Long p_codice;
	private final String p_codSoggetto;
	private final String p_tipoSoggetto;
	private final Integer p_riga;

	public BaEnPolivalenteDettaglio(Connection connection, Long codice, String tipoCliFor, String soggetto, Integer riga) {
		super(connection);
		p_codice = codice;
		p_codSoggetto = soggetto;
		// In the signature the type comes before the subject code. Both are Strings, so a call
		// site that swaps them compiles and then queries the wrong key.
		p_tipoSoggetto = tipoCliFor;
		p_riga = riga;
		init();
	}

	public BaEnPolivalenteDettaglio(Long codice, String tipoCliFor, String soggetto,Integer riga) {
		p_codice = codice;
		p_codSoggetto = soggetto;
		p_tipoSoggetto = tipoCliFor;
		p_riga = riga;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PLSD_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PLSD_CODICE", Types.BIGINT, p_codice));
		v.add(new KeyValue("PLSD_CLIFOR", Types.VARCHAR, p_tipoSoggetto));
		v.add(new KeyValue("PLSD_CODSOGG", Types.VARCHAR, p_codSoggetto));
		v.add(new KeyValue("PLSD_RIGA", Types.INTEGER, p_riga));
		setup("POLIVALENTE_SOGGDETT",
				"SELECT * FROM POLIVALENTE_SOGGDETT WHERE PLSD_FILTER = [PAR:PLSD_FILTER] AND "
				+ "PLSD_CODICE = [PAR:PLSD_CODICE] AND PLSD_CLIFOR = [PAR:PLSD_CLIFOR]"
				+ "AND PLSD_CODSOGG = [PAR:PLSD_CODSOGG]"
				+ "AND PLSD_RIGA = [PAR:PLSD_RIGA]",
				v);
	}

}
