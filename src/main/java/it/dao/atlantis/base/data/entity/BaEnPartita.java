/*
 * Wraps one PARTITE_T row keyed by company filter and a long code, and gives access to its
 * PARTITE_C instalments. NuovoCodice draws the next code from the PARTITE counter. Scadenze builds
 * the instalment collection on first call and returns that same instance afterwards.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

// Wrapper dell'entità PARTITE_T
public class BaEnPartita extends DaoEntity {

	// Parametri interni
	private final Long p_codice;

	// Altri oggetti interni
	private BaEnPartitaScadenze p_scadenze;

	public BaEnPartita(Connection connection, String ditta, Long codice) {
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnPartita(Connection connection, Long codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPartita(Long codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PA_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PA_CODICE", Types.BIGINT, p_codice));
		setup("PARTITE_T", "SELECT * FROM PARTITE_T WHERE PA_FILTER = [PAR:PA_FILTER] AND PA_CODICE = [PAR:PA_CODICE]", v);
	}

	// Metodi pubblici

	public long NuovoCodice() {
		DaoCounter dc = new DaoCounter(p_connection, "", "PARTITE", p_setupFilter);
		// Read, add one, write back: a counter at 41 yields 42, and 42 is stored.
		long value = dc.getCounter() + 1;
		dc.setCounter(value);
		return value;
	}
	
	public BaEnPartitaScadenze Scadenze() {
		if (p_scadenze == null) {
			// The collection receives only the connection and this entry's code.
			p_scadenze = new BaEnPartitaScadenze(p_connection, p_codice);
		}
		return p_scadenze;
	}

}
