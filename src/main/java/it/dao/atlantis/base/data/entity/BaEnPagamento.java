package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Wrapper dell'entità PAGAMENTI_T
 */
public class BaEnPagamento extends DaoEntity {

	// Parametri interni
	private final String p_codice;

	public BaEnPagamento(Connection connection, String ditta, String codice) {
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnPagamento(Connection connection, String codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPagamento(String codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		// The key is the company filter plus the payment code, bound in this order.
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PG_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PG_CODICE", Types.VARCHAR, p_codice));
		setup("PAGAMENTI_T", "SELECT * FROM PAGAMENTI_T WHERE PG_FILTER = [PAR:PG_FILTER] AND PG_CODICE = [PAR:PG_CODICE]", v);
	}

	// Metodi pubblici static

	/**
	 * Ritorna la descrizione di un pagamento nella lingua richiesta
	 * 
	 * @param conn                 connessione al DB
	 * @param ditta                ditta del pagamento
	 * @param codPag               codice del pagamento
	 * @param codLingua            codice della lingua in cui si vuole la descrizione
	 * @param defaultDescr         default da mettere se non esiste la descrizione
	 *                             nella lingua richiesta
	 * @return  stringa con la descrizione nella lingua
	 */
	public static String getDescrizioneLingua(Connection conn, String ditta, String codPag, String codLingua, String defaultDescr) {
		// The default is normalised first, so a null default returns an empty string when there is
		// no translation.
		String result = DaoString.getNotNullString(defaultDescr);
		DaoQuery dq = new DaoQuery(conn, "SELECT PL_DESCR FROM PAGAMENTI_T_LANG WHERE PL_FILTER=? AND PL_CODPAG=? AND PL_CODLINGUA=? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, codPag);
		dq.addParameter(3, codLingua);
		// No row for this company, payment and language leaves the default in place.
		Object[] row = dq.getRow();
		if (row != null) {
			// A row that exists but has a null description returns an empty string, not the
			// default.
			result = DaoString.getNotNullString(row[0]);
		}
		return result;
	}

}
