/*
 * Wraps one POLIVALENTE_SOGG row linking a POLIVALENTE code to a subject, keyed by company filter,
 * code, subject type and subject code. init passes these four values, in that order, to the
 * DaoEntity setup together with the parameterised SELECT.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnPolivalenteSogg extends DaoEntity {

	// Parametri interni
	private final Long p_codice;
	private final String p_codSoggetto;
	private final String p_tipoSoggetto;

	public BaEnPolivalenteSogg(Connection connection, Long codice, String tipoCliFor, String soggetto) {
		super(connection);
		p_codice = codice;
		p_codSoggetto = soggetto;
		// Both parameters are Strings, so the compiler cannot catch a call that passes the subject
		// code as tipoCliFor. tipoCliFor goes to PLS_CLIFOR and soggetto to PLS_CODSOGG.
		p_tipoSoggetto = tipoCliFor;
		init();
	}

	public BaEnPolivalenteSogg(Long codice, String tipoCliFor, String soggetto) {
		p_codice = codice;
		p_codSoggetto = soggetto;
		p_tipoSoggetto = tipoCliFor;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PLS_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PLS_CODICE", Types.BIGINT, p_codice));
		v.add(new KeyValue("PLS_CLIFOR", Types.VARCHAR, p_tipoSoggetto));
		v.add(new KeyValue("PLS_CODSOGG", Types.VARCHAR, p_codSoggetto));
		setup("POLIVALENTE_SOGG",
				"SELECT * FROM POLIVALENTE_SOGG WHERE PLS_FILTER = [PAR:PLS_FILTER] AND "
				+ "PLS_CODICE = [PAR:PLS_CODICE] AND PLS_CLIFOR = [PAR:PLS_CLIFOR]"
				+ "AND PLS_CODSOGG = [PAR:PLS_CODSOGG]",
				v);
	}

}
