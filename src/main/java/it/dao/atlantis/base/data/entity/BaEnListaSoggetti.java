/*
 * Loads one LISTA_SOGG_T header row, keyed by the company filter and the list code, and produces
 * the subjects that belong to it. init registers that key with the DaoEntity base. Lista then
 * reads the header's LS_DINAMICA and LS_SELEZIONI fields to choose between two sources: a saved
 * selection replayed through BaPrSelSogg, or the stored LISTA_SOGG_C rows joined with SOGGETTI.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.base.proc.BaPrSelSogg;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCollectionUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wrapper dell'entità LISTA_SOGG(T/C)
 */
public class BaEnListaSoggetti extends DaoEntity {

	// Parametri interni
	private final String p_codice;

	public BaEnListaSoggetti(Connection connection, String codice) {
		super(connection);
		p_codice = codice;
		// init runs only after p_codice is assigned, because the key list it builds reads that
		// field.
		init();
	}

	public BaEnListaSoggetti(String codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("LS_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("LS_CODICE", Types.VARCHAR, p_codice));
		setup("LISTA_SOGG_T",
				"SELECT * FROM LISTA_SOGG_T WHERE LS_FILTER = [PAR:LS_FILTER] AND LS_CODICE=[PAR:LS_CODICE]", v);
	}

	// Metodi pubblici

	/**
	 * Ritorna la lista soggetti (codice, ragione sociale, telefono, email, cellulare
	 * e check) a seconda che sia o no una lista dinamica
	 * @return lista dei soggetti
	 */
	@SuppressWarnings("unchecked")
	public DaoList Lista() {
		DaoList dl = new DaoList();
		// Only the exact value S makes the list dynamic; any other value takes the stored-rows
		// branch.
		boolean dinamica = DaoString.getNotNullString(this.GetField("LS_DINAMICA")).equals("S");
		if (dinamica) {
			String selData = DaoString.getNotNullString(this.GetField("LS_SELEZIONI"));
			HashMap<String, Object> mapSel = DaoCollectionUtil.stringToMap(selData);
			BaPrSelSogg sel = new BaPrSelSogg(p_connection,p_setupFilter);
			dl = sel.process(mapSel);
		} else {
			// RAGSOC joins the two name fields with one space, so ROSSI and SPA give ROSSI SPA.
			String sql = "SELECT LSC_SOGGETTO CODICE," +
					"SO_RAGSOC || ' ' || SO_RAGSOC2 RAGSOC,SO_TELEFONO,SO_EMAIL,SO_CELL, " +
					"CHK_SOGGETTI SOGG_CHECK " +
					"FROM LISTA_SOGG_C " +
					"INNER JOIN SOGGETTI ON LSC_FILTER = SO_FILTER AND LSC_SOGGETTO = SO_CODICE " +
					"WHERE LSC_FILTER=[PAR:FILTER] " +
					"AND LSC_CODLISTA = ? ";
			DaoQuery dq = new DaoQuery(p_connection,sql);
			dq.addParameter(1, p_setupFilter);
			dq.addParameter(2, p_codice);
			dl = dq.getDaoList();
		}
		return dl;
	}

}
