package it.dao.atlantis.webapi.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

public class WaEnAPI extends DaoEntity {

	private final Integer p_codice;

	public WaEnAPI(Connection conn, String ditta, Integer codice) {
		super(conn, ditta);
		p_codice = codice;
		init();
	}

	public WaEnAPI(Connection conn, Integer codice) {
		super(conn);
		p_codice = codice;
		init();
	}

	public WaEnAPI(Integer codiceSito) {
		super();
		p_codice = codiceSito;
		init();
	}

	/**
	 * The query binds both WS_FILTER and WS_CODICE, so a record is found only for the pair;
	 * p_setupFilter is read when init runs, after the super constructor.
	 */
	private void init() {
		ArrayList<KeyValue> v = new ArrayList<>();

		v.add(new KeyValue("WS_FILTER", java.sql.Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("WS_CODICE", java.sql.Types.INTEGER, p_codice));

		setup(
				"WEB_API",
				"SELECT * FROM WEB_API WHERE WS_FILTER = [PAR:WS_FILTER] AND WS_CODICE = [PAR:WS_CODICE]",
				v);
	}

	/**
	 * Parses the WS_OPT JSON on every call and returns null both for a missing key and for a blank
	 * or absent option text.
	 */
	public Object getOption(String key) {
		String opz = DaoString.getNotNullString(GetField("WS_OPT")).trim();
		if (opz.length() > 0) {
			Map<String, Object> o = DaoNestedMapHelper.fromJson(opz);
			if (o.containsKey(key)) {
				return o.get(key);
			}
		}

		return null;
	}
	
	/**
	 * Metodo statico per recuperare un'istanza di {@code WaEnAPI} tramite l'UID
	 * (identificativo tecnico dell'applicazione).
	 *
	 * <p>La ricerca viene effettuata sulla tabella {@code WEB_API} filtrando per
	 * codice azienda ({@code WS_FILTER}) e per identificativo applicazione
	 * ({@code WS_UID}).
	 *
	 * <p>Se viene trovato un record corrispondente, viene restituita una nuova
	 * istanza di {@code WaEnAPI} associata al codice recuperato. In caso contrario
	 * viene restituito {@code null}.
	 *
	 * @param conn     connessione JDBC al database
	 * @param ditta    codice azienda utilizzato come filtro di ricerca
	 * @param uid      identificativo univoco dell'applicazione
	 * @return istanza di {@code WaEnAPI} corrispondente all'UID oppure {@code null}
	 *         se non trovata
	 */
	public static WaEnAPI getByUid(Connection conn, String ditta, String uid) {

		DaoQuery dq = new DaoQuery(
				conn,
				"SELECT WS_CODICE FROM WEB_API WHERE WS_FILTER=? AND WS_UID=?");

		dq.addParameter(1, ditta);
		dq.addParameter(2, uid);

		// Only the first row is used; if several records share the same WS_UID within one company,
		// the one returned depends on the database order.
		Object[] row = dq.getRow();

		if (row != null) {
			return new WaEnAPI(
					conn,
					ditta,
					DaoNumeric.toInteger(row[0]));
		}

		return null;
	}

}
