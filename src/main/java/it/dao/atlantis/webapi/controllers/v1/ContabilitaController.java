package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller per le API di gestione della contabilità (partite aperte, mastrini).
 * 
 * Query SQL native eseguite tramite DaoQuery.
 * 
 * Coerenza:
 * - Utilizza withConnection() per auto-close (senza try-catch-finally)
 * - Parametri in-out bypassati passando holder array
 * 
 * Endpoint:
 * - GET /api/v1/contabilita/scadenze       - Elenco scadenze
 * - GET /api/v1/contabilita/mastro         - Scheda contabile per conto
 * 
 */
public class ContabilitaController extends BaseController implements RestController {

    @Override
    public void registerRoutes(RequestRouter router) {
        new RouteBuilder(router, "/api/v1/contabilita")
                .get("/scadenze", (req) -> this.listaScadenze(req))
                .get("/mastro", (req) -> this.getMastro(req));
    }

    /**
     * GET /api/v1/contabilita/scadenze
     * 
     * Recupera le partite aperte (scadenze) per un cliente/fornitore.
     * 
     * Query Parameters (obbligatori):
     * - soggetto: String - Codice soggetto (Cliente o Fornitore)
     * - ruolo: String - "cliente" o "fornitore"
     *
     * Il recupero dei dati restituisce per default 50 registrazioni e permette il caricamento aggiuntivo tramite approccio "Load More" basato su offset.
     */
    public ApiResponse listaScadenze(ApiRequest req) {
        try {
            
            String codSogg = req.getQueryParam("soggetto");
            String tipoRuolo = req.getQueryParam("ruolo"); // "cliente" o "fornitore"
            // A limit of 0 falls back to 50 below.
            int limit = DaoNumeric.toInteger(req.getQueryParam("limit"));
            int offset = DaoNumeric.toInteger(req.getQueryParam("offset"));
            
            // === VALIDAZIONE INPUT ===
            if (codSogg == null || codSogg.trim().isEmpty()) {
                return ApiResponse.badRequest("Parametro 'soggetto' obbligatorio");
            }
            
            // Case-sensitive, so "Cliente" is rejected.
            if (tipoRuolo == null || (!tipoRuolo.equals("cliente") && !tipoRuolo.equals("fornitore"))) {
                return ApiResponse.badRequest("Parametro 'ruolo' deve essere 'cliente' o 'fornitore'");
            }
            
            // === DEFAULT LIMIT ===
            final int effectiveLimit = (limit == 0) ? 50 : limit;
            
            // Asks for one row more than the limit to learn whether a further page exists without
            // a count query. With limit 50 and offset 100 it sends OFFSET 100 ROWS FETCH FIRST 51
            // ROWS ONLY.
            final String sql = "SELECT PARTITE_T.*,"
                    + "        PARTITE_C.*,"
                    + "        SO_RAGSOC,"
                    + "        SO_CODICE,"
                    + "        PG_DESCR,"
                    + "        PG_TIPO,"
                    + "        PNT_NPROT,"
                    + "        PNT_SERIEPROT"
                    + " FROM PARTITE_T"
                    + "   INNER JOIN SOGGETTI"
                    + "           ON PA_FILTER = SO_FILTER"
                    + "          AND PA_CODSOGG = SO_CODICE"
                    + "   INNER JOIN PARTITE_C"
                    + "           ON PA_FILTER = PAC_FILTER"
                    + "          AND PA_CODICE = PAC_CODICE"
                    + "   LEFT OUTER JOIN PAGAMENTI_T"
                    + "                ON PA_FILTER = PG_FILTER"
                    + "               AND PA_CODPAG = PG_CODICE"
                    + "   LEFT OUTER JOIN PRI_NOTA_T PT"
                    + "                ON PA_FILTER = PNT_FILTER"
                    + "               AND PA_ESERCIZIO = PNT_ESERCIZIO"
                    + "               AND PA_NUMREG = PNT_NUMREG"
                    + "               AND PA_DATREG = PNT_DATREG"
                    + " WHERE PA_FILTER = [PAR:DITTA]"
                    + " AND   PA_CODSOGG = [PAR:SOGGETTO]"
                    + " AND   PA_TIPO = [PAR:CLIFOR]"
                    + " AND   PA_CHIUSA = 'N'"
                    + " ORDER BY PAC_DTSCAD DESC"
                    + " OFFSET " + offset + " ROWS"
                    + " FETCH FIRST " + (effectiveLimit + 1) + " ROWS ONLY";

            List<Map<String, Object>> scadenze = withConnection(conn -> {
                DaoQuery dq = new DaoQuery(conn, sql);
                dq.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), Types.VARCHAR);
                dq.addParameter("SOGGETTO", codSogg, Types.VARCHAR);
                // Validation above admits only "cliente" or "fornitore", so every other value
                // reaching here is "fornitore" and maps to "F".
                dq.addParameter("CLIFOR", tipoRuolo.equals("cliente") ? "C" : "F", Types.VARCHAR);
                return dq.getDaoList().toMapList();
            });

            // The extra row only signals a further page and is never returned. If 51 rows come
            // back for limit 50, hasMore is true, 50 rows are sent, and the next call uses offset
            // + 50.
            boolean hasMore = scadenze.size() > effectiveLimit;
            if (hasMore) {
                scadenze = scadenze.subList(0, effectiveLimit);
            }

            Map<String, Object> result = new HashMap<>();
            result.put("data", scadenze);
            result.put("hasMore", hasMore);
            
            return ApiResponse.ok(result);
            
        } catch (Exception e) {
            // Any failure, including one while closing the connection, becomes a 500 carrying the
            // exception message.
            return ApiResponse.error(500, "Errore nel recupero delle scadenze: " + e.getMessage());
        }
    }

    /**
     * GET /api/v1/contabilita/mastro
     * 
     * Recupera le registrazioni del mastrino (scheda contabile) per un conto o soggetto.
     * 
     * Query Parameters (obbligatori - almeno uno tra conto e soggetto):
     * - conto: String - Codice conto contabile (Mastro)
     * - soggetto: String - Codice soggetto (Cliente o Fornitore)
     * - ruolo:   String - (obbligatorio se si specifica 'soggetto') "cliente" o "fornitore"
     * 
     * Parametri (opzionali)
     * - from_date: String - Data iniziale (maggiore/uguale)
     * - to_date: String   - Data finale (minore/uguale)
     * 
     * Il recupero dei dati restituisce per default 50 registrazioni e permette il caricamento aggiuntivo tramite approccio "Load More" basato su offset.
     * 
     */
    public ApiResponse getMastro(ApiRequest req) {
        try {
            
            // 1. Recupero parametri utente
            String codConto = req.getQueryParam("conto");
            String codSogg  = req.getQueryParam("soggetto");
            String ruolo = req.getQueryParam("ruolo"); // "cliente" o "fornitore"
            // Trimmed here so a blank date counts as absent in the length checks that build the
            // WHERE clause.
            String fromDate = DaoString.getNotNullString(req.getQueryParam("from_date")).trim();
            String toDate   = DaoString.getNotNullString(req.getQueryParam("to_date")).trim();
            int limit = DaoNumeric.toInteger(req.getQueryParam("limit"));
            int offset = DaoNumeric.toInteger(req.getQueryParam("offset"));
            
            // 2. Validazione: almeno uno tra conto e soggetto deve essere specificato
            boolean hasConto = codConto != null && !codConto.trim().isEmpty();
            boolean hasSoggetto = codSogg != null && !codSogg.trim().isEmpty();
            
            if (!hasConto && !hasSoggetto) {
                return ApiResponse.badRequest("Specificare almeno uno tra 'conto' e 'soggetto'");
            }
            
            // 2b. Se si specifica soggetto, ruolo sarà obbligatorio
            if (hasSoggetto) {
                // Checked only when soggetto is given; with conto alone, ruolo is ignored.
                if (ruolo == null || (!ruolo.equals("cliente") && !ruolo.equals("fornitore"))) {
                    return ApiResponse.badRequest("Parametro 'ruolo' obbligatorio quando si specifica 'soggetto' (valori: 'cliente', 'fornitore')");
                }
            }

            // === DEFAULT LIMIT ===
            final int effectiveLimit = (limit == 0) ? 50 : limit;
            
            // 3. Holder per il conto, modificabile all'interno del callback
            // Se ho solo il soggetto, devo recuperare anche il conto
            final String[] codContoHolder = new String[] { codConto };
            
            List<Map<String, Object>> regs = withConnection(conn -> {
                // Recupera il conto dal cliente/fornitore quando non è specificato
                if (hasSoggetto && !hasConto) {
                    // No other branch is needed, because ruolo was validated whenever hasSoggetto
                    // is true.
                    if (ruolo.equals("cliente")) {
                        BaEnCliente enCli = new BaEnCliente(conn, DaoSingletonObjectProvider.getSetupFilter(), codSogg);
                        if (enCli.Exists()) {
                            // The account comes from the cliente record and is trimmed. When the
                            // request gives both conto and soggetto, this lookup is skipped: the
                            // given conto is used and soggetto only filters the rows.
                            codContoHolder[0] = enCli.GetFieldString("CL_PDC").trim();
                        }
                        else
                        {
                            // Thrown out of withConnection, so the caller gets a 500 with this
                            // text, not a 400.
                            throw new Exception("Conto cliente non determinato. Non trovati i dati 'cliente'");
                        }
                    }
                    else if (ruolo.equals("fornitore")) {
                        BaEnFornitore enFor = new BaEnFornitore(conn, DaoSingletonObjectProvider.getSetupFilter(), codSogg);
                        if (enFor.Exists()) {
                            // Same as the cliente case, but the account comes from FR_PDC.
                            codContoHolder[0] = enFor.GetFieldString("FR_PDC").trim();
                        }
                        else
                        {
                            throw new Exception("Conto fornitore non determinato. Non trovati i dati 'fornitore'");
                        }
                    }
                }
                // Costruzione parte dinamica WHERE
                String whereDinamico = "";
                // With both conto and soggetto, only that soggetto's rows within the account are
                // returned.
                if (hasSoggetto) {
                    whereDinamico += " AND PRI_NOTA_C.PNC_SOGGETTO = [PAR:SOGGETTO] ";
                }
                if (fromDate.length() > 0) {
                    whereDinamico += " AND PNT_DATREG >= [PAR:DA_DATA] ";
                }
                if (toDate.length() > 0) {
                    whereDinamico += " AND PNT_DATREG <= [PAR:A_DATA] ";
                }

                // 4. Preparazione query SQL per il mastrino
                final String sql =
                        "SELECT PNT_ESERCIZIO,"
                        + "        PNT_NUMREG,"
                        + "        PNT_DATREG,"
                        + "        PNT_CAUSALE,"
                        + "        PNT_NOTE,"
                        + "        PNT_NPROT,"
                        + "        PNT_SERIEPROT,"
                        + "        PNT_NUMDOC,"
                        + "        PNT_SERIEDOC,"
                        + "        PNT_DATDOC,"
                        + "        PNC_NOTE,"
                        + "        PNT_TIPREG,"
                        + "        PNT_TIPMERCE,"
                        + "        PNC_SOGGETTO,"
                        + "        PNC_TIPMERCE,"
                        + "        PNC_IMPDAR,"
                        + "        PNC_IMPAVE,"
                        + "        PNC_NUMGIO,"
                        + "        0 SALDO_PROG,"
                        + "        PNC_CHECKED,"
                        + "        PNC_RIGA,"
                        + "        COALESCE(PNT_DATCOMP_CNT,PNT_DATREG) COMP_CONT"
                        + " FROM PRI_NOTA_T,"
                        + "      PRI_NOTA_C"
                        + " WHERE 1 = 1"
                        + " AND   PNT_FILTER = PNC_FILTER"
                        + " AND   PNT_ESERCIZIO = PNC_ESERCIZIO"
                        + " AND   PNT_NUMREG = PNC_NUMREG"
                        + " AND   PNT_DATREG = PNC_DATREG"
                        + " AND   PNT_FILTER = [PAR:DITTA]"
                        + " AND   PNC_CONTO = [PAR:CONTO]"
                        + " AND   PNT_TIPREG = 'E' "
                        + whereDinamico
                        + "ORDER BY PNT_ESERCIZIO,"
                        + "          PNT_DATREG,"
                        + "          PNT_NUMREG,"
                        + "          PNC_RIGA"
                        + " OFFSET " + offset + " ROWS"
                        + " FETCH FIRST " + (effectiveLimit + 1) + " ROWS ONLY";
                // 5. Esecuzione tramite DaoQuery, risultato convertito in lista di mappe
                DaoQuery dq = new DaoQuery(conn, sql);
                dq.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), java.sql.Types.VARCHAR);
                dq.addParameter("CONTO", codContoHolder[0], java.sql.Types.VARCHAR);
                // These three are bound on every call, but the SQL contains their placeholders
                // only when the matching filter was added to whereDinamico.
                dq.addParameter("SOGGETTO", codSogg, java.sql.Types.VARCHAR);
                dq.addParameter("DA_DATA", DaoDate.getDateFromISO(fromDate), java.sql.Types.DATE);
                dq.addParameter("A_DATA", DaoDate.getDateFromISO(toDate), java.sql.Types.DATE);
                
                return dq.getDaoList().toMapList();
            });

            // Same pagination rule as the scadenze list: the extra fetched row only sets hasMore
            // and is cut off.
            boolean hasMore = regs.size() > effectiveLimit;
            if (hasMore) {
                regs = regs.subList(0, effectiveLimit);
            }

            Map<String, Object> result = new HashMap<>();
            result.put("data", regs);
            result.put("hasMore", hasMore);
            
            return ApiResponse.ok(result);
            
        } catch (Exception e) {
            // Lookup failures for the cliente or fornitore also end up here as a 500.
            return ApiResponse.error(500, "Errore nel recupero del mastro: " + e.getMessage());
        }
    }
}
