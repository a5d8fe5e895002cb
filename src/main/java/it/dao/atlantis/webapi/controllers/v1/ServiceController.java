/*
 * Exposes service-only endpoints at the router root: a liveness check, a price lookup for one
 * article, and a fetch of a stored document as PDF. Every handler does the same first steps. It
 * rejects requests for which isService() is false with a not-found reply, then logs the call. The
 * two data endpoints then parse the JSON body and, inside withConnection, compare the posted token
 * with the wp_token option of the caller's API record. Failures found inside the connection lambda
 * are thrown as the two private unchecked exceptions, which the handler's catch blocks turn into
 * 403 or 404. Any other exception becomes a 500 carrying its message.
 */
package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantis.webapi.data.entity.WaEnAPI;
import it.dao.util.DaoDate;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ServiceController extends BaseController implements RestController {

	/**
	 * Thrown inside a connection lambda when no API record exists for the client id or its
	 * wp_token differs from the posted token; the handlers answer it with forbidden.
	 */
	private static class ForbiddenException extends RuntimeException {
		public ForbiddenException(String message) {
			super(message);
		}
	}

	/**
	 * Thrown when the article or the PDF file cannot be found; the handlers catch it before the
	 * generic Exception branch so it becomes 404, not 500.
	 */
	private static class NotFoundException extends RuntimeException {
		public NotFoundException(String message) {
			super(message);
		}
	}

	/**
	 * /test answers on both GET and POST, while the price and PDF routes take POST only because
	 * both read their input from the JSON body.
	 */
	@Override
	public void registerRoutes(RequestRouter router) {
		new RouteBuilder(router, "/")
				.post("/test", req -> test(req))
				.get("/test", req -> test(req))
				.post("/wp_price", req -> wpPrice(req))
				.post("/get_documento_pdf", req -> getDocumentoPdf(req));
	}

	/**
	 * Answers success true with data "ok" as soon as the service check passes, without opening a
	 * database connection.
	 */
	public ApiResponse test(ApiRequest req) {
		try {
			if (!req.isService()) {
				return ApiResponse.notFound("Endpoint non trovato");
			}
			logCall(req);
			Map<String, Object> data = new HashMap<>();
			DaoNestedMapHelper.set(data, "success", true);
			DaoNestedMapHelper.set(data, "data", "ok");
			return ApiResponse.ok(data);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore: " + e.getMessage());
		}
	}

	/**
	 * Computes the price of one article. It reads sku, token, optional sku_variante, listino, data
	 * (yyyy-MM-dd) and quantita from the body, and replies with the price under prezzo.
	 */
	public ApiResponse wpPrice(ApiRequest req) {
		try {
			if (!req.isService()) {
				return ApiResponse.notFound("Endpoint non trovato");
			}
			logCall(req);

			Map<String, Object> postData = DaoNestedMapHelper.fromJson(req.getBody().toString());
			// sku has no null guard, so a body without it throws here and is answered by the
			// generic 500 branch.
			String codArt = DaoNestedMapHelper.get(postData, "sku", String.class).trim();
			String token = DaoString.getNotNullString(DaoNestedMapHelper.get(postData, "token", String.class))
					.trim();
			String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();

			// Token errato -> 403, prodotto inesistente -> 404
			Map<String, Object> result = withConnection((conn) -> {

				// The token is checked before any lookup, so a wrong token gives 403 even for the
				// __test__ sku or for an unknown article.
				WaEnAPI api = WaEnAPI.getByUid(conn, ditta, req.getClientId());
				if (api == null || !DaoString.getNotNullString(api.getOption("wp_token")).equals(token)) {
					throw new ForbiddenException("Token errato");
				}

				// The test sku skips the article lookup and replies under the key price with a
				// fixed string, while the real path below replies under prezzo with a number.
				if (codArt.equals("__test__")) {
					Map<String, Object> data = new HashMap<>();
					DaoNestedMapHelper.set(data, "price", "10.20");
					return data;
				}

				String codArtVar = DaoString
						.getNotNullString(DaoNestedMapHelper.get(postData, "sku_variante", String.class)).trim();
				String variante1 = "";
				String variante2 = "";
				String variante3 = "";
				String variante4 = "";
				String codList = DaoString
						.getNotNullString(DaoNestedMapHelper.get(postData, "listino", String.class)).trim();
				String date = DaoString
						.getNotNullString(DaoNestedMapHelper.get(postData, "data", String.class)).trim();
				// With no data field the price is computed for the current moment; otherwise the
				// text must parse with the yyyy-MM-dd pattern.
				Date dt;
				if (!date.isEmpty()) {
					dt = DaoDate.parseDate(date, "yyyy-MM-dd");
				} else {
					dt = new Date();
				}
				Integer qta = DaoNestedMapHelper.get(postData, "quantita", Integer.class);
				if (qta == null) {
					qta = 1;
				}
				Integer codValuta = UtSingletonObjectProvider.getMainframe().getValuta();
				DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
				// The article must exist for the company before variants or prices are looked at;
				// otherwise the reply is 404.
				MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
				if (!enArt.Exists()) {
					throw new NotFoundException("Prodotto non trovato");
				}

				// Only a non-empty sku_variante triggers the CVAR barcode lookup; columns 1 to 4
				// of the found row become the four variant codes, and column 0 is not used.
				if (codArtVar.length() > 0) {
					// Legge le varianti dal codice a barre di tipo CVAR; se non trovato restano vuote
					UtCodiciBarre bar = new UtCodiciBarre(conn, null, ditta);
					Object[] rowBar = bar.getArticoloByCodBar(codArtVar, "CVAR");
					if (rowBar != null) {
						variante1 = DaoString.getNotNullString(rowBar[1]);
						variante2 = DaoString.getNotNullString(rowBar[2]);
						variante3 = DaoString.getNotNullString(rowBar[3]);
						variante4 = DaoString.getNotNullString(rowBar[4]);
					}
				}
				// The calculator gets the company's number of price decimals, then the list code,
				// currency, date, article, variants, the article's AR_UM field and the quantity as
				// a double; a missing quantita was set to 1 above.
				BaPrPrezzoListino prz = new BaPrPrezzoListino(conn, ditta, sys.getNumDecimalPrice());
				Hashtable ht = prz.calcolaPrezzo(codList, "", codValuta, dt, codArt, variante1, variante2, variante3,
						variante4, DaoString.getNotNullString(enArt.GetField("AR_UM")), qta.doubleValue(), false,
						false, "");
				double prezzo = DaoNumeric.toDouble(ht.get("PREZZO"));
				HashMap<String, Object> r = new HashMap<>();
				r.put("prezzo", prezzo);
				return r;
			});

			if (result == null) {
				throw new NotFoundException("Prodotto non trovato");
			} else {
				return ApiResponse.ok(result);
			}
		} catch (NotFoundException e) {
			return ApiResponse.notFound(e.getMessage());
		} catch (ForbiddenException e) {
			return ApiResponse.forbidden(e.getMessage());
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore: " + e.getMessage());
		}
	}

	/**
	 * Returns a stored document as Base64 text under pdf; the body must carry tipo, id and token.
	 */
	public ApiResponse getDocumentoPdf(ApiRequest req) {
		try {
			if (!req.isService()) {
				return ApiResponse.notFound("Endpoint non trovato");
			}
			logCall(req);

			Map<String, Object> postData = DaoNestedMapHelper.fromJson(req.getBody().toString());
			String tipo = DaoString.getNotNullString(DaoNestedMapHelper.get(postData, "tipo", String.class))
					.trim();
			String id = DaoString.getNotNullString(DaoNestedMapHelper.get(postData, "id", String.class)).trim();
			String token = DaoString.getNotNullString(DaoNestedMapHelper.get(postData, "token", String.class))
					.trim();
			String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();

			// These checks run before any connection is opened, so a malformed request gets 400
			// without a token check.
			if (tipo.isEmpty() || id.isEmpty()) {
				return ApiResponse.badRequest("tipo e id obbligatori");
			}

			// Example: "A_B_C" gives three parts and passes; "A_B_" gives two because split drops
			// trailing empty strings, so it is rejected; "A__C" passes with an empty middle part.
			String[] parts = id.split("_");
			if (parts.length != 3) {
				return ApiResponse.badRequest("id non valido");
			}

			String result = withConnection((conn) -> {

				WaEnAPI api = WaEnAPI.getByUid(conn, ditta, req.getClientId());
				if (api == null || !DaoString.getNotNullString(api.getOption("wp_token")).equals(token)) {
					throw new ForbiddenException("Token errato");
				}

				UtUtilDoc ut = new UtUtilDoc();
				// The id parts are passed as first, third, second: for "A_B_C" getPdf receives A,
				// C, B.
				File f = ut.getPdf(conn, ditta, tipo, parts[0], parts[2], parts[1]);
				// A null file and a path that does not exist both end as 404.
				if (f != null && f.exists()) {
					// The whole file is read into memory before encoding, and the Base64 text is
					// about four thirds the size of the file.
					byte[] fileContent = Files.readAllBytes(f.toPath());
					return Base64.getEncoder().encodeToString(fileContent);
				} else {
					throw new NotFoundException("Documento non trovato");
				}

			});

			Map<String, Object> data = new HashMap<>();
			DaoNestedMapHelper.set(data, "pdf", result);
			return ApiResponse.ok(data);
		} catch (NotFoundException e) {
			return ApiResponse.notFound(e.getMessage());
		} catch (ForbiddenException e) {
			return ApiResponse.forbidden(e.getMessage());
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore: " + e.getMessage());
		}
	}

}
