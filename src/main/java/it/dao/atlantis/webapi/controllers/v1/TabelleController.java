/*
 * Serves ten read-only lookup lists under /api/v1/tabelle, one per GET route. Each handler runs
 * one DaoQuery inside withConnection, filtered by DaoSingletonObjectProvider.getSetupFilter(), and
 * turns the rows into maps with toMapList. It wraps the list under data in an ok reply, and any
 * failure becomes a 500 whose text names the table. Tables with no options bind the filter as
 * positional parameter 1. The causali, listini and classi_sconto handlers build their SQL from
 * optional query parameters, using [PAR:NAME] placeholders bound by name.
 */
package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TabelleController extends BaseController implements RestController {

	@Override
	public void registerRoutes(RequestRouter router) {
		new RouteBuilder(router, "/api/v1/tabelle")
				.get("/causali_doc", req -> getCausaliDoc(req))
				.get("/pagamenti", req -> getPagamenti(req))
				.get("/iva", req -> getCodiciIva(req))
				.get("/listini", req -> getListini(req))
				.get("/classi_sconto", req -> getClassiSconto(req))
				.get("/valute", req -> getValute(req))
				.get("/marche", req -> getMarche(req))
				.get("/nazioni", req -> getNazioni(req))
				.get("/stagioni", req -> getStagioni(req))
				.get("/liste_selart", req -> getListeSelArticoli(req))
				;
	}

	/**
	 * The optional tipo query parameter narrows rows by CDC_TIPDOC; without it every row for the
	 * filter is returned, ordered by code.
	 */
	public ApiResponse getCausaliDoc(ApiRequest req) {
		try {
			String tipo = DaoString.getNotNullString(req.getQueryParam("tipo")).trim();
			List<Map<String, Object>> result = withConnection(conn -> {
				String filter = DaoSingletonObjectProvider.getSetupFilter();
				String sql = "SELECT CDC_CODICE, CDC_DESCR, CDC_DEFAULT, CDC_TIPOANAGR, CDC_CODLISTINO, CDC_CODLISTINO_PERS FROM CAUSALI_DOC_C WHERE CDC_FILTER = [PAR:DITTA] ";
				// The clause is appended only for a non-empty tipo, but TIPO is bound below in
				// both cases.
				if (!tipo.isEmpty()) {
					sql += "AND CDC_TIPDOC = [PAR:TIPO] ";
				}
				sql += "ORDER BY CDC_CODICE";
				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter("DITTA", filter, Types.VARCHAR);
				dq.addParameter("TIPO", tipo, Types.VARCHAR);
				return dq.getDaoList().toMapList();
			});

			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero causali: " + e.getMessage());
		}
	}

	/**
	 * Payment rows for the setup filter, ordered by PG_CODICE.
	 */
	public ApiResponse getPagamenti(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT PG_CODICE, PG_DESCR, PG_TIPO FROM PAGAMENTI_T WHERE PG_FILTER = ? ORDER BY PG_CODICE");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero pagamenti: " + e.getMessage());
		}
	}

	/**
	 * VAT code rows with code and description only, ordered by CI_CODICE.
	 */
	public ApiResponse getCodiciIva(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT CI_CODICE, CI_DESCR FROM COD_IVA WHERE CI_FILTER = ? ORDER BY CI_CODICE");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero codici IVA: " + e.getMessage());
		}
	}

	/**
	 * Three optional query parameters: acq_ven must equal LS_TIPO_AV, std_pers must equal
	 * LS_TIPO_SP, and liv is a comma-separated list of LS_LIVELLO values. A blank or missing
	 * parameter adds no clause.
	 */
	public ApiResponse getListini(ApiRequest req) {
		try {
			String acqVen = DaoString.getNotNullString(req.getQueryParam("acq_ven")).trim();
			String stdPers = DaoString.getNotNullString(req.getQueryParam("std_pers")).trim();
			String livello = DaoString.getNotNullString(req.getQueryParam("liv")).trim();
			List<Map<String, Object>> result = withConnection(conn -> {
				String sql = "SELECT LS_CODICE, LS_DESCR, LS_NODO, LS_TIPO_AV, LS_TIPO_SP FROM LISTINI WHERE LS_FILTER = [PAR:DITTA] ";
				if (!acqVen.isEmpty()) {
					sql += "AND LS_TIPO_AV = [PAR:TIPO_AV] ";
				}
				if (!stdPers.isEmpty()) {
					sql += "AND LS_TIPO_SP = [PAR:TIPO_SP] ";
				}
				if (!livello.isEmpty()) {
					// Example: liv=" 1, 2 ,3" splits into three pieces trimmed to 1, 2 and 3 and
					// adds "AND LS_LIVELLO IN (1,2,3)". "1,2," also passes because split drops the
					// trailing empty piece, while "1,,2" or "1,a" fails the check.
					String[] livelli = livello.split(",");
					// I livelli entrano nella query senza parametri: ammessi solo numeri
					for (int i = 0; i < livelli.length; i++) {
						livelli[i] = livelli[i].trim();
						// A rejected level throws IllegalArgumentException, which the catch below
						// turns into a 500 whose text holds "Livello non valido", not a 400.
						if (!livelli[i].matches("-?\\d+")) {
							throw new IllegalArgumentException("Livello non valido: " + livelli[i]);
						}
					}
					// The levels are joined back with commas as literal SQL, so the regex above is
					// the only thing that keeps this text to optionally signed integers.
					sql += "AND LS_LIVELLO IN (" + StringUtils.join(livelli, ",") + ") ";
				}
				sql += "ORDER BY LS_CODICE";
				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), Types.VARCHAR);
				// TIPO_AV and TIPO_SP are bound even when their clauses were not added to the SQL.
				dq.addParameter("TIPO_AV", acqVen, Types.VARCHAR);
				dq.addParameter("TIPO_SP", stdPers, Types.VARCHAR);
				return dq.getDaoList().toMapList();
			});

			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero listini: " + e.getMessage());
		}
	}

	/**
	 * Same three filters and level rules as getListini, applied to SCONTI through the SC_ columns,
	 * ordered by SC_CODICE.
	 */
	public ApiResponse getClassiSconto(ApiRequest req) {
		try {
			String acqVen = DaoString.getNotNullString(req.getQueryParam("acq_ven")).trim();
			String stdPers = DaoString.getNotNullString(req.getQueryParam("std_pers")).trim();
			String livello = DaoString.getNotNullString(req.getQueryParam("liv")).trim();
			List<Map<String, Object>> result = withConnection(conn -> {
				String sql = "SELECT SC_CODICE, SC_DESCR, SC_NODO, SC_TIPO_AV, SC_TIPO_SP FROM SCONTI WHERE SC_FILTER = [PAR:DITTA] ";
				if (!acqVen.isEmpty()) {
					sql += "AND SC_TIPO_AV = [PAR:TIPO_AV] ";
				}
				if (!stdPers.isEmpty()) {
					sql += "AND SC_TIPO_SP = [PAR:TIPO_SP] ";
				}
				if (!livello.isEmpty()) {
					// Example: liv="-1" matches the regex and adds "AND SC_LIVELLO IN (-1)";
					// liv="+1" does not match and ends in a 500.
					String[] livelli = livello.split(",");
					// I livelli entrano nella query senza parametri: ammessi solo numeri
					for (int i = 0; i < livelli.length; i++) {
						livelli[i] = livelli[i].trim();
						if (!livelli[i].matches("-?\\d+")) {
							throw new IllegalArgumentException("Livello non valido: " + livelli[i]);
						}
					}
					sql += "AND SC_LIVELLO IN (" + StringUtils.join(livelli, ",") + ") ";
				}
				sql += "ORDER BY SC_CODICE";
				DaoQuery dq = new DaoQuery(conn, sql);
				dq.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), Types.VARCHAR);
				dq.addParameter("TIPO_AV", acqVen, Types.VARCHAR);
				dq.addParameter("TIPO_SP", stdPers, Types.VARCHAR);
				return dq.getDaoList().toMapList();
			});

			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero delle classi di sconto: " + e.getMessage());
		}
	}

	/**
	 * Currency rows for the setup filter, ordered by VA_CODICE.
	 */
	public ApiResponse getValute(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT VA_CODICE, VA_NOME, VA_CODISO FROM VALUTE WHERE VA_FILTER = ? ORDER BY VA_CODICE");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero valute: " + e.getMessage());
		}
	}

	/**
	 * Brands are ordered by description rather than code, as are the country, season and
	 * selection-list tables below.
	 */
	public ApiResponse getMarche(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT MR_CODICE, MR_DESCR FROM MARCHE WHERE MR_FILTER = ? ORDER BY MR_DESCR");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero delle marche: " + e.getMessage());
		}
	}

	/**
	 * Country rows with NA_CODICE and NA_NOME, ordered by NA_NOME.
	 */
	public ApiResponse getNazioni(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT NA_CODICE, NA_NOME FROM NAZIONI WHERE NA_FILTER = ? ORDER BY NA_NOME");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero delle nazioni: " + e.getMessage());
		}
	}

	/**
	 * Season rows for the setup filter, ordered by SG_DESCR.
	 */
	public ApiResponse getStagioni(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT SG_CODICE, SG_DESCR FROM STAGIONI WHERE SG_FILTER = ? ORDER BY SG_DESCR");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero delle stagioni: " + e.getMessage());
		}
	}

	/**
	 * Article selection lists from LISTA_ART_T, code and description only, ordered by LA_DESCR.
	 */
	public ApiResponse getListeSelArticoli(ApiRequest req) {
		try {
			List<Map<String, Object>> result = withConnection((conn) -> {
				DaoQuery dq = new DaoQuery(conn,
						"SELECT LA_CODICE, LA_DESCR FROM LISTA_ART_T WHERE LA_FILTER = ? ORDER BY LA_DESCR");
				dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
				return dq.getDaoList().toMapList();
			});
			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero delle liste articoli: " + e.getMessage());
		}
	}

}
