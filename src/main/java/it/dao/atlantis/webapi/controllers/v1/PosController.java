/*
 * Maps point-of-sale HTTP requests onto database reads, a transactional sale save, a transactional
 * delete and three print paths. Handlers that take input check it first and answer 400 before any
 * database work. Each handler then does its work inside withConnection callbacks, and every one
 * turns any exception into a 500 with the exception message appended. Sales are keyed by the
 * company code from the mainframe singleton plus esercizio, series and number. The detail, delete
 * and print paths read the header through leggiVendita, and the list path shares its SQL_VENDITE
 * base and user filter. The private helpers turn query rows into the app-facing map, split the
 * underscore-joined id, and read JSON fields with empty-string or zero defaults.
 */
package it.dao.atlantis.webapi.controllers.v1;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnFissiPostazione;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.proc.PoPrGeneraScontrino;
import it.dao.atlantis.pos.proc.PoPrSalvaVendita;
import it.dao.atlantis.pos.proc.PoPrScontrinoFactory;
import it.dao.atlantis.pos.util.PoUtGeneraScontrinoResult;
import it.dao.atlantis.pos.util.PoUtSalvaVenditaResult;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantiswebserver.ServerReport;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoAppLoggerDb;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API REST POS (cassa).
 *
 * Endpoint versione 1 — base /api/v1/pos:
 *   GET    /postazioni       Elenco postazioni da COD_FISSI_POST
 *   GET    /config?postazione=  Configurazione POS (reparti, barcode, regime, stampanti, causale, esercizio)
 *   GET    /cliente-default  Cliente di default della causale POS
 *   POST   /vendite          Salva un documento POS (scontrino) da payload JSON
 *   GET    /vendite?data=&postazione=  Elenco documenti di cassa del giorno per la postazione e l'utente
 *   GET    /vendite/:id      Dettaglio documento POS id = esercizio_seriedoc_numdoc
 *   POST   /vendite/stampa   Stampa un documento: scontrino fiscale, stampa non fiscale o documento
 *   DELETE /vendite/:id      Elimina un documento POS non contabilizzato
 */
public class PosController extends BaseController implements RestController {

    /**
     * Binds each path under the shared prefix to a handler on this instance. The :id segment is
     * read back with getPathParam in getVendita and eliminaVendita.
     */
    @Override
    public void registerRoutes(RequestRouter router) {
        new RouteBuilder(router, "/api/v1/pos")
            .get("/postazioni",        req -> listaPostazioni(req))
            .get("/config",            req -> getConfig(req))
            .get("/cliente-default",   req -> getClienteDefault(req))
            .get("/vendite",           req -> listaVendite(req))
            .get("/vendite/:id",       req -> getVendita(req))
            .post("/vendite",          req -> creaVendita(req))
            .post("/vendite/stampa",   req -> stampaVendita(req))
            .delete("/vendite/:id",    req -> eliminaVendita(req));
    }

    /**
     * Elenco delle postazioni disponibili, lette da COD_FISSI_POST.
     */
    public ApiResponse listaPostazioni(ApiRequest req) {
        try {
            // Only FP_NOME is selected, so each item in the list is a single-key map holding the
            // station name. ORDER BY 1 sorts by that name.
            List<Map<String, Object>> result = withConnection(conn -> {
                DaoQuery dq = new DaoQuery(conn,
                    "SELECT FP_NOME FROM COD_FISSI_POST ORDER BY 1");
                return dq.getDaoList().toMapList();
            });
            // The response has the same {data: [...]} shape as listaVendite. The list is
            // initialised before the rows are appended.
            Map<String, Object> res = new HashMap<String, Object>();
            DaoNestedMapHelper.initList(res, "data");
            DaoNestedMapHelper.addAllToList(res, "data", result);
            return ApiResponse.ok(res);
        } catch (Exception e) {
            // Any failure, including connection or SQL errors, yields a 500 carrying the exception
            // message, and no partial list is returned.
            return ApiResponse.error(500, "Errore nel recupero delle postazioni: " + e.getMessage());
        }
    }

    /**
     * Configurazione POS: reparti, barcode, regime di cassa dell'azienda, dati della postazione,
     * causale POS (tipo + serie) ed esercizio corrente con le sue date.
     *
     * GET /api/v1/pos/config?postazione=
     */
    public ApiResponse getConfig(ApiRequest req) {
        try {
            // A missing postazione parameter becomes an empty string, not an error. The station
            // block is then sent with empty values instead of being read.
            final String postazione = DaoString.getNotNullString(req.getQueryParam("postazione")).trim();
            // The company code is read once outside the callback and captured as final so the
            // lambda can use it.
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            Map<String, Object> result = withConnection(conn -> {
                Map<String, Object> data = new HashMap<String, Object>();
                /* Azienda: anagrafica fissi */
                BaEnFissi enFissi = new BaEnFissi(conn, ditta);
                /* Reparti: sono 4 (FS2_REP<n>_ATTIVO / FS2_REP<n>_DESC) → "reparti"."rep<n>" */
                for (int n = 1; n <= 4; n++) {
                    // Builds keys such as reparti.rep1.active and reparti.rep1.descr for n from 1
                    // to 4. A department is active only on an exact "S", so "s", blank or null all
                    // give false.
                    DaoNestedMapHelper.set(data, "reparti.rep" + n + ".active",
                        DaoString.getNotNullString(enFissi.GetField("FS2_REP" + n + "_ATTIVO")).equals("S"));
                    DaoNestedMapHelper.set(data, "reparti.rep" + n + ".descr",
                        enFissi.GetField("FS2_REP" + n + "_DESC", ""));
                }
                /* Barcode: char di inizio/fine, default '§' e '$' */
                DaoNestedMapHelper.set(data, "barcode.start", enFissi.GetField("FS2_BARCODE_START", "§"));
                DaoNestedMapHelper.set(data, "barcode.end",   enFissi.GetField("FS2_BARCODE_END", "$"));
                /* Regime di cassa: attivo se FS_RG_ATTIVA = 'S' */
                DaoNestedMapHelper.set(data, "regCassa",
                    DaoString.getNotNullString(enFissi.GetField("FS_RG_ATTIVA", "N")).equals("S"));
                /* Impostazioni della postazione → "postazione".* */
                String modoRicerca = "";
                String printerCassa = "";
                String printerReport = "";
                // The station record is read only when a name was given. Otherwise modoRicerca and
                // both printers stay empty strings.
                if (!postazione.isEmpty()) {
                    BaEnFissiPostazione enFP = new BaEnFissiPostazione(conn, postazione);
                    // Values are trimmed, so a padded or blank column is sent as an empty string.
                    modoRicerca  = DaoString.getNotNullString(enFP.GetField("FP_RICERC_POSWEB", ""))       .trim();
                    printerCassa = DaoString.getNotNullString(enFP.GetField("FP_PRINTER_CASSA", ""))       .trim();
                    printerReport= DaoString.getNotNullString(enFP.GetField("FP_PRINTER_CASSA_REP", ""))   .trim();
                }
                // All four station keys are always written, even when empty, so the client always
                // receives the same shape.
                DaoNestedMapHelper.set(data, "postazione.nome",         postazione);
                DaoNestedMapHelper.set(data, "postazione.modoRicerca",  modoRicerca);
                DaoNestedMapHelper.set(data, "postazione.stampanteCassa", printerCassa);
                DaoNestedMapHelper.set(data, "postazione.reportCassa",  printerReport);
                /* Esercizio corrente + date (il client deve datare i documenti nell'esercizio) → "esercizio"."codice","dtIni","dtFin" */
                Main mn = UtSingletonObjectProvider.getMainframe();
                // The mainframe's esercizio code and dates are the starting point. They are
                // overridden below from the esercizio record.
                String codEserc = DaoString.getNotNullString(mn.getEsercizio());
                Date dtIniEserc = mn.getDtIniEsercizio();
                Date dtFinEserc = mn.getDtFinEsercizio();
                BaEnEsercizio enEserc = new BaEnEsercizio(conn, ditta, codEserc);
                // Each date is replaced only when the record exists and that column is non-null. A
                // record with only ES_DTINI set keeps the mainframe's end date.
                if (enEserc.Exists()) {
                    if (enEserc.GetFieldDate("ES_DTINI") != null) dtIniEserc = enEserc.GetFieldDate("ES_DTINI");
                    if (enEserc.GetFieldDate("ES_DTFIN") != null) dtFinEserc = enEserc.GetFieldDate("ES_DTFIN");
                }
                DaoNestedMapHelper.set(data, "esercizio.codice", codEserc);
                // A missing date is sent as an empty string, not null. The yyyy-MM-dd format
                // matches what creaVendita expects in DC_DATDOC.
                DaoNestedMapHelper.set(data, "esercizio.dtIni",  (dtIniEserc == null) ? "" : DaoDate.format(dtIniEserc, "yyyy-MM-dd"));
                DaoNestedMapHelper.set(data, "esercizio.dtFin",  (dtFinEserc == null) ? "" : DaoDate.format(dtFinEserc, "yyyy-MM-dd"));
                /* Causale POS: codice e serie → "causale"."cau","serie" */
                HashMap<String, Object> datiCausale = PoPrSalvaVendita.getDatiCausale(conn, ditta);
                // The causale map is read by the keys "cau" and "serie". Absent entries are sent
                // as empty strings.
                DaoNestedMapHelper.set(data, "causale.cau",   DaoString.getNotNullString(datiCausale.get("cau")));
                DaoNestedMapHelper.set(data, "causale.serie", DaoString.getNotNullString(datiCausale.get("serie")));
                return data;
            });
            // The config map is nested under "data", as in getVendita and stampaVendita.
            HashMap<String, Object> r = new HashMap<String, Object>();
            r.put("data", result);
            return ApiResponse.ok(r);
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero della configurazione POS: " + e.getMessage());
        }
    }

    /**
     * Cliente di default della causale POS con listino e
     * modalita' di pagamento.
     *
     * GET /api/v1/pos/cliente-default
     */
    public ApiResponse getClienteDefault(ApiRequest req) {
        try {
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            Map<String, Object> result = withConnection(conn -> {
                // The procedure's map uses "list" and "list_pers", which are renamed here to
                // listino and listino_pers. The payment fields keep their names.
                HashMap<String, Object> cli = PoPrSalvaVendita.getDefaultCli(conn, ditta);
                Map<String, Object> data = new HashMap<String, Object>();
                DaoNestedMapHelper.set(data, "codcli",            DaoString.getNotNullString(cli.get("codcli")));
                DaoNestedMapHelper.set(data, "rs",                DaoString.getNotNullString(cli.get("rs")));
                DaoNestedMapHelper.set(data, "listino",           DaoString.getNotNullString(cli.get("list")));
                DaoNestedMapHelper.set(data, "listino_pers",      DaoString.getNotNullString(cli.get("list_pers")));
                DaoNestedMapHelper.set(data, "pagamento",         DaoString.getNotNullString(cli.get("pagamento")));
                DaoNestedMapHelper.set(data, "pagamento_descr",   DaoString.getNotNullString(cli.get("pagamento_descr")));
                return data;
            });
            // An empty codcli means no default customer is configured, and it is answered with 404
            // instead of a map of blanks. The check runs on the value returned by the callback.
            if (DaoString.getNotNullString(result.get("codcli")).isEmpty()) {
                return ApiResponse.notFound("Cliente di default non configurato sulla causale POS");
            }
            HashMap<String, Object> r = new HashMap<String, Object>();
            r.put("data", result);
            return ApiResponse.ok(r);
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero del cliente di default: " + e.getMessage());
        }
    }

    /**
     * Salva un documento POS (scontrino) da payload JSON.
     *
     * POST /api/v1/pos/vendite
     * Body (JSON):
     * {
     *   "postazione": "PC01",                 // obbligatorio
     *   "DC_SOGGETTO": "CLI01",               // obbligatorio, cliente della testata
     *   "DC_DATDOC": "YYYY-MM-DD",            // obbligatorio (ISO), data del documento
     *   "DC_CODLIST": "LIST",                 // opz.
     *   "DC_CODPAG": "PAG",                   // opz.
     *   "fatturare": true,                    // opz., default false
     *   "scontoPerc": 0, "scontoImp": 0,      // opz., testata
     *   "contanti": 0, "assegno": 0, "carta": 0, "acredito": 0, "pos": 0, "resto": 0,  // opz.
     *   "CORPO": [
     *     { "DCCO_CODART":"ART1", "DCCO_DESCR":"Desc articolo",
     *       "DCCO_QTA":1, "DCCO_PRZ_LORDO":2, "DCCO_SC1":0, "DCCO_SC2":0, "DCCO_SC3":0,
     *       "DCCO_CODSTRUVAR":"", "DCCO_CODVAR1":"","DCCO_CODVAR2":"","DCCO_CODVAR3":"","DCCO_CODVAR4":"" }
     *   ]
     * }
     *
     * Il numero documento non e' nel payload: lo restituisce il salvataggio.
     */
    public ApiResponse creaVendita(ApiRequest req) {
        try {
            JsonNode body = req.getBody();
            // Validation runs in this order: postazione, DC_SOGGETTO, DC_DATDOC, the exercise
            // range, then CORPO. The first failure returns a 400 and nothing is written.
            final String postazione = testoDa(body, "postazione");
            if (postazione.isEmpty()) {
                return ApiResponse.badRequest("Campo 'postazione' obbligatorio");
            }
            String codCli = testoDa(body, "DC_SOGGETTO");
            if (codCli.isEmpty()) {
                return ApiResponse.badRequest("Campo 'DC_SOGGETTO' obbligatorio");
            }
            // testoDa yields an empty string for an absent field. A null from getDateFromISO is
            // the only rejection here, and it covers both missing and unparseable dates.
            Date datDoc = DaoDate.getDateFromISO(testoDa(body, "DC_DATDOC"));
            if (datDoc == null) {
                return ApiResponse.badRequest("Campo 'DC_DATDOC' obbligatorio (formato ISO: YYYY-MM-DD)");
            }
            /* La data di vendita deve ricadere nell'esercizio corrente */
            final Main mnEserc = UtSingletonObjectProvider.getMainframe();
            // Each bound is tested only when the mainframe has it. A date one day before the start
            // fails the first test, a date one day after the end fails the second, and with both
            // bounds null any date passes.
            if ((mnEserc.getDtIniEsercizio() != null && DaoDate.before(datDoc, mnEserc.getDtIniEsercizio(), true))
                    || (mnEserc.getDtFinEsercizio() != null && DaoDate.after(datDoc, mnEserc.getDtFinEsercizio(), true))) {
                return ApiResponse.badRequest("La data di vendita non rientra nell'esercizio "
                    + DaoString.getNotNullString(mnEserc.getEsercizio()));
            }
            // A missing CORPO, a non-array value and an empty array all give the same 400.
            JsonNode corpoNode = body.get("CORPO");
            if (corpoNode == null || !corpoNode.isArray() || corpoNode.size() == 0) {
                return ApiResponse.badRequest("Il documento non contiene righe");
            }
            /* Righe dal payload nel formato atteso da PoPrSalvaVendita.salva() */
            List<Map<String, Object>> righe = new ArrayList<Map<String, Object>>();
            // Each JSON row is rewritten to the short keys passed to salva. Missing text fields
            // become "" and missing numbers 0, so a row with only DCCO_CODART is passed with qta 0
            // and prezzo 0.
            for (JsonNode riga : corpoNode) {
                Map<String, Object> r = new HashMap<String, Object>();
                r.put("codart",      testoDa(riga, "DCCO_CODART"));
                r.put("descr",       testoDa(riga, "DCCO_DESCR"));
                r.put("qta",         numeroDa(riga, "DCCO_QTA"));
                r.put("prezzo",      numeroDa(riga, "DCCO_PRZ_LORDO"));
                r.put("sc1",         numeroDa(riga, "DCCO_SC1"));
                r.put("sc2",         numeroDa(riga, "DCCO_SC2"));
                r.put("sc3",         numeroDa(riga, "DCCO_SC3"));
                r.put("codStruVar",  testoDa(riga, "DCCO_CODSTRUVAR"));
                r.put("var1",        testoDa(riga, "DCCO_CODVAR1"));
                r.put("var2",        testoDa(riga, "DCCO_CODVAR2"));
                r.put("var3",        testoDa(riga, "DCCO_CODVAR3"));
                r.put("var4",        testoDa(riga, "DCCO_CODVAR4"));
                righe.add(r);
            }
            /* Testata dal payload */
            Map<String, Object> testa = new HashMap<String, Object>();
            testa.put("codCli",    codCli);
            testa.put("dataVendita", datDoc);
            testa.put("codList",   testoDa(body, "DC_CODLIST"));
            testa.put("codPag",    testoDa(body, "DC_CODPAG"));
            // True only when the field is present and holds a true boolean. Absent or null gives
            // false.
            testa.put("fatturare", body.has("fatturare") && body.get("fatturare").asBoolean(false));
            // Discount and payment amounts are doubles that default to 0 when absent or null. They
            // are passed as received, with no reconciliation here.
            testa.put("scontoPerc",numeroDa(body, "scontoPerc"));
            testa.put("scontoImp", numeroDa(body, "scontoImp"));
            testa.put("contanti",  numeroDa(body, "contanti"));
            testa.put("assegno",   numeroDa(body, "assegno"));
            testa.put("carta",     numeroDa(body, "carta"));
            testa.put("acredito",  numeroDa(body, "acredito"));
            testa.put("pos",       numeroDa(body, "pos"));
            testa.put("resto",     numeroDa(body, "resto"));
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            // The user name goes to the procedure. The read, print and delete paths filter
            // DCS_UTENTE by the same value.
            final String utente = DaoString.getNotNullString(req.getUserName());
            Map<String, Object> result = withConnection(conn -> {
                // Price and amount decimal counts come from the company's system setup and are
                // passed to the procedure's constructor.
                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
                DaoSafeTransaction tr = new DaoSafeTransaction(conn);
                // The transaction is begun before salva so that its writes are committed or rolled
                // back as one unit. Failing to begin throws and yields a 500.
                if (!tr.beginTransaction()) {
                    throw new Exception("Impossibile avviare la transazione");
                }
                try {
                    PoPrSalvaVendita proc = new PoPrSalvaVendita(conn, ditta, postazione, utente,
                        sys.getNumDecimalPrice(), sys.getNumDecimalAmount());
                    PoUtSalvaVenditaResult esito = proc.salva(testa, righe);
                    // A failed commit throws inside the try, so it also reaches the rollback
                    // below.
                    if (!tr.commit()) {
                        throw new Exception("Errore su commit");
                    }
                    // Only the generated key is returned. Joining esercizio, seriedoc and numdoc
                    // with underscores gives the :id accepted by GET and DELETE /vendite/:id.
                    Map<String, Object> res = new HashMap<String, Object>();
                    res.put("esercizio", esito.esercizio);
                    res.put("seriedoc",  esito.serieDoc);
                    res.put("numdoc",    esito.numDoc);
                    return res;
                } catch (Exception ex) {
                    tr.rollback();
                    throw ex;
                }
            });
            // Unlike the other handlers, the key map is returned directly and is not nested under
            // "data".
            return ApiResponse.created(result);
        } catch (Exception e) {
            return ApiResponse.error(500, "Vendita non memorizzata: " + e.getMessage());
        }
    }

    /**
     * Elenco dei documenti di cassa del giorno emessi dall'utente sulla postazione indicata,
     * in ordine di emissione decrescente.
     *
     * GET /api/v1/pos/vendite?data=&postazione=
     *   data: obbligatorio, formato ISO (YYYY-MM-DD)
     *   postazione: obbligatorio
     */
    public ApiResponse listaVendite(ApiRequest req) {
        try {
            String dataIso = DaoString.getNotNullString(req.getQueryParam("data")).trim();
            // A null parse result, whether from an absent or a malformed parameter, gives a 400
            // before the station is checked.
            final Date data = DaoDate.getDateFromISO(dataIso);
            if (data == null) {
                return ApiResponse.badRequest("Parametro 'data' obbligatorio (formato ISO: YYYY-MM-DD)");
            }
            final String postazione = DaoString.getNotNullString(req.getQueryParam("postazione")).trim();
            if (postazione.isEmpty()) {
                return ApiResponse.badRequest("Parametro 'postazione' obbligatorio");
            }
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            final String utente = DaoString.getNotNullString(req.getUserName());
            List<Map<String, Object>> result = withConnection(conn -> {
                // The station match ignores case because the column is upper-cased in SQL and the
                // parameter here, so "pc01" finds "PC01". Rows are newest first by creation time,
                // and ties are broken by descending document number.
                DaoQuery dq = new DaoQuery(conn, SQL_VENDITE +
                    "WHERE D.DC_FILTER = [PAR:DITTA] " +
                    "AND D.DC_DATDOC = [PAR:DATA] " +
                    "AND SP.DCS_UTENTE = [PAR:UTENTE] " +
                    "AND UPPER(SP.DCS_POSTAZIONE) = [PAR:POSTAZIONE] " +
                    "ORDER BY SP.DCS_ORA_CREA DESC, D.DC_NUMDOC DESC");
                dq.addParameter("DITTA", ditta, Types.VARCHAR);
                dq.addParameter("DATA", data, java.sql.Types.DATE);
                dq.addParameter("UTENTE", utente, Types.VARCHAR);
                dq.addParameter("POSTAZIONE", postazione.toUpperCase(), Types.VARCHAR);
                // Each row goes through mappaVendita, so list items have the same keys as the
                // header returned by getVendita.
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : dq.getDaoList().toMapList()) {
                    out.add(mappaVendita(row));
                }
                return out;
            });
            Map<String, Object> res = new HashMap<String, Object>();
            DaoNestedMapHelper.initList(res, "data");
            DaoNestedMapHelper.addAllToList(res, "data", result);
            return ApiResponse.ok(res);
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero delle vendite: " + e.getMessage());
        }
    }

    /**
     * Dettaglio di un documento POS: testata + elenco righe.
     *
     * GET /api/v1/pos/vendite/:id   (id = ESERCIZIO_SERIEDOC_NUMDOC)
     */
    public ApiResponse getVendita(ApiRequest req) {
        try {
            // chiaveDa returns null unless the id has exactly three non-empty parts. Ids such as
            // "A_B" or "A__5" are rejected with 400.
            String[] chiave = chiaveDa(req.getPathParam("id"));
            if (chiave == null) {
                return ApiResponse.badRequest("Identificativo vendita non valido: atteso <esercizio>_<serie>_<numero>");
            }
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            final String utente = DaoString.getNotNullString(req.getUserName());
            Map<String, Object> result = withConnection(conn -> {
                // The header is read first with the user filter, so the lines of another user's
                // document are never queried.
                Map<String, Object> testata = leggiVendita(conn, ditta, utente, chiave);
                if (testata == null) {
                    // Returning null from the callback is the not-found signal. It is turned into
                    // a 404 once the callback has returned.
                    return null; /* NOT FOUND */
                }
                // Lines are returned with their raw column names, unlike the header, which goes
                // through mappaVendita. They are ordered by DCCO_RIGA.
                DaoQuery dq = new DaoQuery(conn,
                    "SELECT DCCO_RIGA, DCCO_CODART, DCCO_DESCR, DCCO_UM, DCCO_QTA, DCCO_PRZ_LORDO, " +
                    "DCCO_SC1, DCCO_SC2, DCCO_SC3, DCCO_PRZ_NETTO, DCCO_IMPORTO, " +
                    "DCCO_CODSTRUVAR, DCCO_CODVAR1, DCCO_CODVAR2, DCCO_CODVAR3, DCCO_CODVAR4 " +
                    "FROM POS_CORPO WHERE DCCO_FILTER = [PAR:DITTA] " +
                    "AND DCCO_ESERCIZIO = [PAR:ESERCIZIO] " +
                    "AND DCCO_SERIEDOC = [PAR:SERIE] " +
                    "AND DCCO_NUMDOC = [PAR:NUMERO] ORDER BY DCCO_RIGA");
                dq.addParameter("DITTA", ditta, Types.VARCHAR);
                // All three key parts are bound as VARCHAR, as in leggiVendita.
                dq.addParameter("ESERCIZIO", chiave[0], Types.VARCHAR);
                dq.addParameter("SERIE", chiave[1], Types.VARCHAR);
                dq.addParameter("NUMERO", chiave[2], Types.VARCHAR);
                // The lines are added to the header map under "righe", so the response is a single
                // object.
                testata.put("righe", dq.getDaoList().toMapList());
                return testata;
            });
            if (result == null) {
                return ApiResponse.notFound("Vendita non trovata");
            }
            Map<String, Object> res = new HashMap<String, Object>();
            res.put("data", result);
            return ApiResponse.ok(res);
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero della vendita: " + e.getMessage());
        }
    }

    /**
     * Elimina un documento POS non ancora contabilizzato.
     * La richiesta viene registrata nel log applicativo.
     *
     * DELETE /api/v1/pos/vendite/:id   (id = ESERCIZIO_SERIEDOC_NUMDOC)
     */
    public ApiResponse eliminaVendita(ApiRequest req) {
        try {
            String[] chiave = chiaveDa(req.getPathParam("id"));
            if (chiave == null) {
                return ApiResponse.badRequest("Identificativo vendita non valido: atteso <esercizio>_<serie>_<numero>");
            }
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            final String utente = DaoString.getNotNullString(req.getUserName());
            /* Pre-check: il documento deve esistere ed appartenere a questo utente */
            Map<String, Object> testata = withConnection(conn -> leggiVendita(conn, ditta, utente, chiave));
            if (testata == null) {
                return ApiResponse.notFound("Vendita non trovata");
            }
            // contabilizzato is true only when DCS_REGCONT is "S", via mappaVendita. Such
            // documents are refused with 400 and nothing is logged or deleted.
            if (Boolean.TRUE.equals(testata.get("contabilizzato"))) {
                return ApiResponse.badRequest("Vendita gia' registrata in contabilita': va eliminata dal gestionale");
            }
            // The log entry key is esercizio|serie|numero. It is written before beginTransaction
            // and outside the try that rolls back.
            Map<String, Object> result = withConnection(conn -> {
                /* Traccia nell'application logger */
                DaoAppLoggerDb.log(conn, "INFO",
                    UtUtilDoc.getClasseDocumento("POS"),
                    chiave[0] + "|" + chiave[1] + "|" + chiave[2],
                    "Richiesta eliminazione documento da app");
                DaoSafeTransaction tr = new DaoSafeTransaction(conn);
                if (!tr.beginTransaction()) {
                    throw new Exception("Impossibile avviare la transazione");
                }
                try {
                    PoDaPosOut daPos = new PoDaPosOut(conn, ditta);
                    // recDelete takes the key in reverse order: numero, serie, esercizio. A false
                    // result throws and rolls back.
                    if (!daPos.recDelete(chiave[2], chiave[1], chiave[0])) {
                        throw new Exception("Vendita non eliminata");
                    }
                    if (!tr.commit()) {
                        throw new Exception("Errore su commit");
                    }
                } catch (Exception ex) {
                    tr.rollback();
                    throw ex;
                }
                // This result is reached only after a successful commit.
                Map<String, Object> res = new HashMap<String, Object>();
                res.put("eliminata", true);
                return res;
            });
            Map<String, Object> res = new HashMap<String, Object>();
            res.put("data", result);
            return ApiResponse.ok(res);
        } catch (Exception e) {
            return ApiResponse.error(500, "Vendita non eliminata: " + e.getMessage());
        }
    }

    /**
     * Stampa di un documento POS, in tre modalita':
     *   - cassa:   emissione scontrino fiscale
     *   - nofisc:  report "STAMPA SCONTRINO" (scontrino non fiscale)
     *   - doc:     report "STAMPA DOCUMENTO"
     * Il tipo di report e' quello assegnato alla causale documento; la stampante e' quella
     * di cassa mappata sulla postazione.
     *
     * POST /api/v1/pos/vendite/stampa
     * Body (JSON): { "seriedoc":"XX","numdoc":"XX","esercizio":"XX","mode":"cassa|nofisc|doc","postazione":"PC01" }
     */
    public ApiResponse stampaVendita(ApiRequest req) {
        try {
            JsonNode body = req.getBody();
            final String eserc = testoDa(body, "esercizio");
            final String serie = testoDa(body, "seriedoc");
            final String nDoc = testoDa(body, "numdoc");
            final String mode = testoDa(body, "mode");
            final String postazione = testoDa(body, "postazione");
            // The three key fields are checked first, then the mode, then the station. Each
            // failure returns its own 400.
            if (eserc.isEmpty() || serie.isEmpty() || nDoc.isEmpty()) {
                return ApiResponse.badRequest("Campi 'esercizio', 'seriedoc' e 'numdoc' obbligatori");
            }
            // The mode must be exactly lowercase "cassa", "nofisc" or "doc". "CASSA" or an empty
            // mode is rejected, and an empty mode leaves nothing after the colon in the message.
            if (!mode.equals("cassa") && !mode.equals("nofisc") && !mode.equals("doc")) {
                return ApiResponse.badRequest("Modalita' di stampa non valida: " + mode);
            }
            if (postazione.isEmpty()) {
                return ApiResponse.badRequest("Campo 'postazione' obbligatorio");
            }
            final String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            final String utente = DaoString.getNotNullString(req.getUserName());
            Map<String, Object> result = withConnection(conn -> {
                /* Documento da stampare: deve esistere ed appartenere a questo utente */
                if (leggiVendita(conn, ditta, utente, new String[]{ eserc, serie, nDoc }) == null) {
                    throw new Exception("Documento non trovato");
                }
                // BaEnDoc takes the number before the series. The loaded record supplies DC_CODCAU
                // and DC_DATDOC to the report branch.
                BaEnDoc enDoc = new BaEnDoc(conn, ditta, "POS", eserc, nDoc, serie);
                if (enDoc.Exists() == false) {
                    throw new Exception("Documento non trovato");
                }
                /* Stampante cassa della postazione */
                BaEnFissiPostazione enFP = new BaEnFissiPostazione(conn, postazione);
                // The station's cash printer is used only by the report branch below.
                String printer = DaoString.getNotNullString(enFP.GetField("FP_PRINTER_CASSA", "")).trim();
                Map<String, Object> res = new HashMap<String, Object>();
                // There are three paths: "cassa" with an active driver from the factory, "cassa"
                // without one through PoPrGeneraScontrino, and "nofisc" or "doc" through a report.
                if (mode.equals("cassa") && PoPrScontrinoFactory.isAttivo(conn, ditta)) {
                    /* Scontrino tramite il driver fiscale configurato */
                    PoUtScontrinoEsito esito = PoPrScontrinoFactory.get(conn, ditta).emetti(nDoc, serie, eserc);
                    if (!esito.success) {
                        // When the driver reports failure with a blank error, a fixed message is
                        // used so the 500 still explains itself.
                        throw new Exception(DaoString.getNotNullString(esito.error).isEmpty()
                            ? "Scontrino non trasmesso" : esito.error);
                    }
                    res.put("nrScontrino",    esito.numeroDocumento);
                    res.put("idScontrino",    esito.id);
                    res.put("statoScontrino", esito.stato);
                } else if (mode.equals("cassa")) {
                    /* Emissione fiscale tramite generazione scontrino sulla postazione */
                    PoPrGeneraScontrino scon = new PoPrGeneraScontrino(conn, ditta, postazione, true);
                    // Every article must be linked to a department before genera runs. Otherwise
                    // it stops with a 400-style message, which is delivered as a 500.
                    if (scon.checkReparti(nDoc, serie, eserc) == false) {
                        throw new Exception("Articolo/i non collegato/i a reparti");
                    }
                    PoUtGeneraScontrinoResult esito = scon.genera(nDoc, serie, eserc);
                    if (!esito.success) {
                        throw new Exception(DaoString.getNotNullString(esito.error).isEmpty()
                            ? "Scontrino non stampato" : esito.error);
                    }
                    /* Segna il documento come stampato in cassa */
                    new PoDaPosOut(conn, ditta).setStampaCassa(nDoc, serie, eserc, true, esito.nrScontrino);
                    res.put("nrScontrino", esito.nrScontrino);
                } else {
                    /* Stampa report: scontrino non fiscale (nofisc) o documento (doc) */
                    String reportName = (mode.equals("nofisc")) ? "STAMPA SCONTRINO" : "STAMPA DOCUMENTO";
                	Object[] report = UtDocUtil.getReportPrintInfo(conn, ditta, "POS",
                	    DaoString.getNotNullString(enDoc.GetField("DC_CODCAU")));
                    // The first element returned for the document's causale is the report type.
                    // When blank, "POS" is used.
                    String tipoReport = DaoString.getNotNullString(report[0]).isEmpty()
                        ? "POS" : DaoString.getNotNullString(report[0]);
                    ServerReport dr = new ServerReport(conn, tipoReport, ditta, utente);
                    dr.setSelectedAction(0);
                    dr.setSelectedReport(reportName);
                    // A printer is set only when the station has one configured. Otherwise none is
                    // chosen here.
                    if (!printer.isEmpty()) {
                        dr.setSelectedPrinter(printer);
                    }
                    /* Intervalli numero/data/serie limitati al solo documento */
                    dr.addQueryParameter(new DaoFilterParam("NDOCINI",  nDoc, Types.VARCHAR));
                    dr.addQueryParameter(new DaoFilterParam("NDOCFIN",  nDoc, Types.VARCHAR));
                    dr.addQueryParameter(new DaoFilterParam("DTINI",  enDoc.GetField("DC_DATDOC"), java.sql.Types.DATE));
                    dr.addQueryParameter(new DaoFilterParam("DTFIN",  enDoc.GetField("DC_DATDOC"), java.sql.Types.DATE));
                    dr.addQueryParameter(new DaoFilterParam("SERIEINI", serie, Types.VARCHAR));
                    dr.addQueryParameter(new DaoFilterParam("SERIEFIN", serie, Types.VARCHAR));
                    // The dialog call comes last, after the action, report, printer and all
                    // parameters are set.
                    dr.showPrintDialog();
                }
                // Reached only when the chosen path threw no exception. Every failure above throws
                // instead of returning a false flag.
                res.put("stampato", true);
                return res;
            });
            HashMap<String, Object> r = new HashMap<String, Object>();
            r.put("data", result);
            return ApiResponse.ok(r);
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore di stampa: " + e.getMessage());
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Helper privati                                                     */
    /* ------------------------------------------------------------------ */

    /** Query di testata documenti POS (con join di dettaglio di cassa, totali e soggetto). */
    private static final String SQL_VENDITE =
        "SELECT D.DC_ESERCIZIO, D.DC_SERIEDOC, D.DC_NUMDOC, D.DC_DATDOC, D.DC_SOGGETTO, " +
        "S.SO_RAGSOC, SP.DCS_ORA_CREA, SP.DCS_STPCASSA, SP.DCS_NR_SCONTRINO, " +
        "SP.DCS_FATTURARE, SP.DCS_REGCONT, " +
        "SP.DCS_CASH, SP.DCS_CHEQ, SP.DCS_CARD, SP.DCS_CRED, SP.DCS_POS, SP.DCS_RESTO, " +
        "T.DCTT_TOTMERCE, T.DCTT_SCONTO, T.DCTT_TOTDOC " +
        "FROM POS D " +
        "INNER JOIN POS_SPEC SP ON SP.DCS_FILTER = D.DC_FILTER " +
        "AND SP.DCS_NUMDOC = D.DC_NUMDOC " +
        "  AND SP.DCS_SERIEDOC = D.DC_SERIEDOC " +
        "AND SP.DCS_ESERCIZIO = D.DC_ESERCIZIO " +
        "LEFT JOIN POS_TOT T ON T.DCTT_FILTER = D.DC_FILTER " +
        "AND T.DCTT_NUMDOC = D.DC_NUMDOC " +
        "  AND T.DCTT_SERIEDOC = D.DC_SERIEDOC " +
        "AND T.DCTT_ESERCIZIO = D.DC_ESERCIZIO " +
        "LEFT JOIN SOGGETTI S ON S.SO_FILTER = D.DC_FILTER " +
        "AND S.SO_CODICE = D.DC_SOGGETTO ";

    /**
     * Legge la testata di un documento POS della stessa utenza (chiave a 3 parti).
     * Restituisce null se il documento non esiste.
     */
    private static Map<String, Object> leggiVendita(Connection conn, String ditta,
            String utente, String[] chiave) throws Exception {
        // Uses the same base query as listaVendite, narrowed to the full key and the user, so
        // another user's document reads the same as a missing one.
        DaoQuery dq = new DaoQuery(conn, SQL_VENDITE +
            "WHERE D.DC_FILTER = [PAR:DITTA] " +
            "AND D.DC_ESERCIZIO = [PAR:ESERCIZIO] " +
            "AND D.DC_SERIEDOC = [PAR:SERIE] " +
            "AND D.DC_NUMDOC = [PAR:NUMERO] " +
            "AND SP.DCS_UTENTE = [PAR:UTENTE] ");
        dq.addParameter("DITTA", ditta, Types.VARCHAR);
        dq.addParameter("ESERCIZIO", chiave[0], Types.VARCHAR);
        dq.addParameter("SERIE", chiave[1], Types.VARCHAR);
        dq.addParameter("NUMERO", chiave[2], Types.VARCHAR);
        dq.addParameter("UTENTE", utente, Types.VARCHAR);
        List<Map<String, Object>> rows = dq.getDaoList().toMapList();
        // Only the first row is used. A null result is the absence signal relied on by getVendita,
        // eliminaVendita and stampaVendita.
        return rows.isEmpty() ? null : mappaVendita(rows.get(0));
    }

    /**
     * Converte una riga della query vendite nella mappa esposta all'app.
     *
     * @param row la riga della query
     * @return Map della riga
     */
    private static Map<String, Object> mappaVendita(Map<String, Object> row) {
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("esercizio",    DaoString.getNotNullString(row.get("DC_ESERCIZIO")).trim());
        v.put("seriedoc",     DaoString.getNotNullString(row.get("DC_SERIEDOC")).trim());
        v.put("numdoc",       DaoString.getNotNullString(row.get("DC_NUMDOC")).trim());
        Object datDoc = row.get("DC_DATDOC");
        // The document date is cast to Date and sent as yyyy-MM-dd, or as an empty string when
        // null.
        v.put("data",         (datDoc == null) ? "" : DaoDate.format((Date) datDoc, "yyyy-MM-dd"));
        v.put("ora",          DaoString.getNotNullString(row.get("DCS_ORA_CREA")).trim());
        v.put("soggetto",     DaoString.getNotNullString(row.get("DC_SOGGETTO")).trim());
        v.put("ragioneSociale",DaoString.getNotNullString(row.get("SO_RAGSOC")).trim());
        v.put("nrScontrino",  DaoString.getNotNullString(row.get("DCS_NR_SCONTRINO")).trim());
        v.put("stampatoCassa",DaoString.getNotNullString(row.get("DCS_STPCASSA")).trim().equals("S"));
        v.put("fatturare",    DaoString.getNotNullString(row.get("DCS_FATTURARE")).trim().equals("S"));
        v.put("contabilizzato",DaoString.getNotNullString(row.get("DCS_REGCONT")).trim().equals("S"));
        v.put("totaleMerce",  DaoNumeric.toDouble(row.get("DCTT_TOTMERCE")));
        v.put("sconto",       DaoNumeric.toDouble(row.get("DCTT_SCONTO")));
        v.put("totale",       DaoNumeric.toDouble(row.get("DCTT_TOTDOC")));
        v.put("contanti",     DaoNumeric.toDouble(row.get("DCS_CASH")));
        v.put("assegno",      DaoNumeric.toDouble(row.get("DCS_CHEQ")));
        v.put("carta",        DaoNumeric.toDouble(row.get("DCS_CARD")));
        v.put("acredito",     DaoNumeric.toDouble(row.get("DCS_CRED")));
        v.put("pos",          DaoNumeric.toDouble(row.get("DCS_POS")));
        v.put("resto",        DaoNumeric.toDouble(row.get("DCS_RESTO")));
        return v;
    }

    /**
     * Spezza la chiave del documento POS (esercizio_serie_numero) nelle tre parti.
     *
     * @param id la chiave dall'APP/Web
     * @return [esercizio, serie, numero] oppure null se malformato
     */
    private static String[] chiaveDa(String id) {
        // split drops trailing empty strings, so "A_B_" gives two parts and fails the length test.
        // "A__5" gives three parts with an empty middle, which the loop rejects, and a series
        // containing "_" produces four parts and null.
        String[] parts = DaoString.getNotNullString(id).trim().split("_");
        if (parts.length != 3) {
            return null;
        }
        for (String p : parts) {
            if (p.trim().isEmpty()) {
                return null;
            }
        }
        // Each part is trimmed again, so " A _ B _ 5 " gives A, B and 5.
        return new String[]{ parts[0].trim(), parts[1].trim(), parts[2].trim() };
    }

    /**
     * Estrae in modo null-safe un campo testuale dal body JSON.
     *
     * @param node  il nodo genitore
     * @param campo il nome del campo
     * @return il testo oppure stringa vuota
     */
    private static String testoDa(JsonNode node, String campo) {
        // An absent field, a JSON null or a null node give "". Non-text values are rendered by
        // asText, so the number 5 becomes "5", and the result is trimmed.
        return (node == null || !node.has(campo) || node.get(campo).isNull())
            ? "" : node.get(campo).asText("").trim();
    }

    /**
     * Estrae in modo null-safe un campo numerico dal body JSON.
     *
     * @param node  il nodo genitore
     * @param campo il nome del campo
     * @return il valore oppure 0
     */
    private static double numeroDa(JsonNode node, String campo) {
        // An absent field, a JSON null or a null node give 0. asDouble also converts numeric text
        // such as "2.5" and falls back to 0 for values it cannot convert.
        return (node == null || !node.has(campo) || node.get(campo).isNull())
            ? 0 : node.get(campo).asDouble(0);
    }
}
