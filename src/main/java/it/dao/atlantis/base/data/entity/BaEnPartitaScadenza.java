/*
 * Wraps one PARTITE_C instalment row keyed by company filter, entry code and row number. Save only
 * delegates to the base class. BaEnPartitaScadenze creates these objects through AddItem, which
 * sets the key fields on a new instance, and reaches existing ones through Item.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

public class BaEnPartitaScadenza extends DaoEntity {

	// Parametri interni
	private final Long p_codice;
	private final Integer p_riga;

	@Override
	public boolean Save() {
		return super.Save();
	}

	public BaEnPartitaScadenza(Connection connection, String ditta, Long codice, Integer riga) {
		super(connection, ditta);
		p_codice = codice;
		p_riga = riga;
		init();
	}
	
	public BaEnPartitaScadenza(Connection connection, Long codice, Integer riga) {
		super(connection);
		p_codice = codice;
		p_riga = riga;
		init();
	}

	public BaEnPartitaScadenza(Long codice, Integer riga) {
		p_codice = codice;
		p_riga = riga;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PAC_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PAC_CODICE", Types.BIGINT, p_codice));
		// PAC_RIGA is the third key part; without it the SELECT would match every instalment of
		// the entry.
		v.add(new KeyValue("PAC_RIGA", Types.INTEGER, p_riga));
		setup("PARTITE_C",
				"SELECT * FROM PARTITE_C WHERE PAC_FILTER = [PAR:PAC_FILTER] AND PAC_CODICE = [PAR:PAC_CODICE] AND PAC_RIGA = [PAR:PAC_RIGA]",
				v);
	}

}
