/*
 * Answers GET /api/v1/setup with the company data and settings gathered in one withConnection
 * call, returned under data. Company fields come from the mainframe singleton, the decimal counts
 * from the system setup, the currencies from VALUTE, and the expiry from the licence entity.
 * Per-client option flags come from the caller's API record. Any exception becomes a 500 with the
 * message appended.
 */
package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantis.webapi.data.entity.WaEnAPI;
import it.dao.data.DaoQuery;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.util.HashMap;
import java.util.Map;

public class SetupController extends BaseController implements RestController {

	@Override
	public void registerRoutes(RequestRouter router) {
		new RouteBuilder(router, "/api/v1/setup")
				.get("/", req -> test(req))
				;
	}

	/**
	 * Dotted keys passed to DaoNestedMapHelper group the values under azienda, decimal, valute,
	 * lic, prodotti and opt.
	 */
	public ApiResponse test(ApiRequest req) {
		try {
			Map<String, Object> result = withConnection(conn -> {

				Main mn = UtSingletonObjectProvider.getMainframe();
				Map<String, Object> data = new HashMap<>();
				DaoNestedMapHelper.set(data, "azienda.rs", mn.getRagSocAzienda());
				DaoNestedMapHelper.set(data, "azienda.indirizzo", mn.getIndirizzo());
				DaoNestedMapHelper.set(data, "azienda.cap", mn.getCap());
				DaoNestedMapHelper.set(data, "azienda.citta", mn.getCitta());
				DaoNestedMapHelper.set(data, "azienda.prov", mn.getProvincia());
				DaoNestedMapHelper.set(data, "azienda.nazione", mn.getStato());
				DaoNestedMapHelper.set(data, "azienda.sdi", mn.getStato());
				DaoNestedMapHelper.set(data, "azienda.tel", mn.getTelefono());
				DaoNestedMapHelper.set(data, "azienda.fax", mn.getFax());
				DaoNestedMapHelper.set(data, "azienda.cell", mn.getCellulare());
				DaoNestedMapHelper.set(data, "azienda.email", mn.getEmail());
				DaoNestedMapHelper.set(data, "azienda.sito", mn.getWebsite());
				DaoNestedMapHelper.set(data, "azienda.piva", mn.getPiva());
				DaoNestedMapHelper.set(data, "azienda.cf", mn.getCodfisc());
				DaoNestedMapHelper.set(data, "azienda.coe", mn.getCoe());
				DaoNestedMapHelper.set(data, "azienda.sdi", mn.getSDI());

				// The four decimal counts are read from the system setup of the mainframe's
				// company code.
				DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, mn.getCodiceAzienda());
				DaoNestedMapHelper.set(data, "decimal.amount", sys.getNumDecimalAmount());
				DaoNestedMapHelper.set(data, "decimal.price", sys.getNumDecimalPrice());
				DaoNestedMapHelper.set(data, "decimal.qta", sys.getNumDecimalQta());
				DaoNestedMapHelper.set(data, "decimal.percent", sys.getNumDecimalPercent());

				// Currencies are filtered here by company code through positional parameter 1,
				// with no ORDER BY. TabelleController's /valute filters by the setup filter and
				// orders by code, so the two lists can differ.
				DaoQuery dq = new DaoQuery(conn,
						"SELECT VA_CODICE, VA_NOME, VA_CODISO FROM VALUTE WHERE VA_FILTER = ?");
				dq.addParameter(1, mn.getCodiceAzienda());
				DaoNestedMapHelper.set(data, "valute", dq.getDaoList().toMapList());

				FrwEnLicenza enLic = new FrwEnLicenza(conn);
				// The expiry is read as a date from the licence entity's LT_SCADENZA field.
				DaoNestedMapHelper.set(data, "lic.scad", enLic.GetFieldDate("LT_SCADENZA"));

				// FS_CODARTDESC is read from the fixed-settings entity, falling back to an empty
				// string.
				DaoNestedMapHelper.set(data, "prodotti.codart_descr",
						UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC", ""));

				// Opzioni custom
				DaoNestedMapHelper.set(data, "opt", new HashMap<String, Object>());
				// opt is set to an empty map first, so the key is present even when no API record
				// matches the client id; the two flags are added only when a record exists.
				WaEnAPI api = WaEnAPI.getByUid(conn, mn.getCodiceAzienda(), req.getClientId());
				if (api != null) {
					// Each flag is true only when the module is installed and the record's option
					// equals S exactly. A missing option reads as empty and gives false.
					DaoNestedMapHelper.set(data, "opt.app_pro",
							mn.isModuleInstalled(DaoString.decodeHex("4150505f50524f"))
									&& DaoString.getNotNullString(api.getOption("app_pro")).equals("S"));
					DaoNestedMapHelper.set(data, "opt.pos",
							mn.isModuleInstalled("POS") && DaoString.getNotNullString(api.getOption("pos")).equals("S"));
				}

				return data;

			});

			HashMap<String, Object> r = new HashMap<>();
			r.put("data", result);
			return ApiResponse.ok(r);
		} catch (Exception e) {
			return ApiResponse.error(500, "Errore nel recupero del documento: " + e.getMessage());
		}
	}

}
