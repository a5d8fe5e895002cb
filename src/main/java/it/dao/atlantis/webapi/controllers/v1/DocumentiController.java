/*
 * Exposes REST endpoints to list, read, render as PDF and create documents whose table is named by
 * the :tipo path segment. Each handler does its database work inside withConnection and turns any
 * exception into a 500 response that carries the exception message. Listing builds SQL over the
 * type's table and its _TOT table and filters by company, optional subject, date range and tags,
 * and by agent assignment for sales agents. A second query with the same filters supplies the
 * totals. Reading and PDF export load a document entity from an underscore-separated id and hide
 * documents not assigned to a requesting agent, while creation numbers and inserts a document
 * inside a transaction.
 */
package it.dao.atlantis.webapi.controllers.v1;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.doc.BaPrInsertDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantis.webapi.User;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoArray;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDate;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Every handler returns an ApiResponse rather than throwing, so callers of the router see errors
 * only as response codes.
 */
public class DocumentiController extends BaseController implements RestController {

  /**
   * GET /api/v1/documenti/type/:tipo
   * GET /api/v1/documenti/type/:tipo/id/:id
   * GET /api/v1/documenti/type/:tipo/id/:id/pdf
   * POST /api/v1/documenti/type/:tipo
   */
  @Override
  public void registerRoutes(RequestRouter router) {
    // The :tipo and :id placeholders become the path parameters that the handlers read back with
    // getPathParam.
    new RouteBuilder(router, "/api/v1/documenti")
        .get("/type/:tipo", req -> this.listaDocumenti(req))
        .get("/type/:tipo/id/:id", req -> this.getDocumento(req))
        .get("/type/:tipo/id/:id/pdf", req -> this.getDocumentoPdf(req))
        .post("/type/:tipo", req -> this.creaDocumento(req));
  }

  /**
   * Returns one page of documents with nested related data, a hasMore flag, the overall count, the
   * summed total amount and the tag catalogue for the type.
   */
  public ApiResponse listaDocumenti(ApiRequest req) {
    try {
      String tipo = req.getPathParam("tipo");
      // Missing query parameters become empty strings here, and an empty string later means the
      // filter is not applied.
      String codSoggetto = DaoString.getNotNullString(req.getQueryParam("soggetto")).trim();
      String fromDate = DaoString.getNotNullString(req.getQueryParam("from_date")).trim();
      String toDate = DaoString.getNotNullString(req.getQueryParam("to_date")).trim();
      // A limit of 0 is replaced by 50 further down, and offset is spliced into the SQL as a
      // number.
      int limit = DaoNumeric.toInteger(req.getQueryParam("limit"));
      int offset = DaoNumeric.toInteger(req.getQueryParam("offset"));
      String userId = req.getUserId();
      String userRole = req.getUserRole();
      // A tags value of "a, b" yields two entries, which are trimmed only when bound as
      // parameters.
      String[] arrTags = Optional.ofNullable(req.getQueryParam("tags"))
          .filter(s -> !s.isEmpty())
          .map(s -> s.split(","))
          .orElse(new String[0]);

      Map<String, Object> result = withConnection(conn -> {
        // The type is spliced into the SQL as a table name, so an unknown type is rejected here
        // with an exception that becomes a 500 response.
        if (DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer().getTable(tipo) == null)
          throw new Exception("Tipo documento non valido: " + tipo);
        // join stays empty and is spliced into both the page query and the count query.
        String join = "";
        String where = "";
        // The filter clauses are appended only for non-empty values, but the SOGGETTO, DA_DATA and
        // A_DATA parameters are bound below in every case.
        if (codSoggetto.length() > 0)
          where += " AND D.DC_SOGGETTO = [PAR:SOGGETTO] ";
        if (fromDate.length() > 0)
          where += " AND D.DC_DATDOC >= [PAR:DA_DATA] ";
        if (toDate.length() > 0)
          where += " AND D.DC_DATDOC <= [PAR:A_DATA] ";
        // Each tag gets its own placeholder, so two tags produce IN ([PAR:TAG0],[PAR:TAG1]), and
        // the EXISTS subquery matches on the document's full key of filter, number, series and
        // year.
        if (arrTags.length > 0) {
          String[] tagParams = new String[arrTags.length];
          for (int i = 0; i < arrTags.length; i++)
            tagParams[i] = "[PAR:TAG" + i + "]";
          where += " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE D.DC_FILTER = DOT_FILTER AND DOT_TIPO = [PAR:TIPO]"
              + " AND D.DC_NUMDOC = DOT_NUMDOC AND D.DC_SERIEDOC = DOT_SERIEDOC AND D.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN ("
              + StringUtils.join(tagParams, ",") + ") ) ";
        }
        // The role check ignores case, and an agent only sees documents where their user id equals
        // either agent code.
        if (userRole.toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase()))
          where += " AND [PAR:COD_AGE] IN (D.DC_CODAGE1, D.DC_CODAGE2) ";

        // One extra row is fetched to detect a further page: with limit 0 the query fetches 51
        // rows, and if 51 come back hasMore is true and the list is cut to 50.
        int effectiveLimit = (limit == 0) ? 50 : limit;
        // Results are sorted newest first, and the LEFT JOINs keep documents that lack totals, a
        // causal, a payment or a currency, while the INNER JOIN drops documents without a matching
        // subject.
        String sql = "SELECT D.*, T.*, S.SO_CODICE, S.SO_RAGSOC, PAG.PG_CODICE, PAG.PG_DESCR, " +
            "TPDOC.CDC_CODICE, TPDOC.CDC_DESCR, VA.VA_CODICE, VA.VA_NOME FROM " + tipo + " D " +
            " INNER JOIN SOGGETTI S ON DC_FILTER = S.SO_FILTER AND D.DC_SOGGETTO = S.SO_CODICE " + join +
            " LEFT JOIN " + tipo + "_TOT T ON ( T.DCTT_FILTER = D.DC_FILTER AND " +
            "T.DCTT_NUMDOC = D.DC_NUMDOC AND T.DCTT_SERIEDOC = D.DC_SERIEDOC AND T.DCTT_ESERCIZIO = D.DC_ESERCIZIO " +
            " ) " +
            " LEFT JOIN CAUSALI_DOC_C TPDOC ON ( TPDOC.CDC_FILTER = D.DC_FILTER AND TPDOC.CDC_CODICE = D.DC_CODCAU " +
            " ) " +
            " LEFT JOIN PAGAMENTI_T PAG ON ( PAG.PG_FILTER = D.DC_FILTER AND PAG.PG_CODICE = D.DC_CODPAG " +
            " ) " +
            " LEFT JOIN VALUTE VA ON D.DC_FILTER = VA.VA_FILTER AND D.DC_VALUTA = VA.VA_CODICE" +
            " LEFT JOIN ESERCIZI ESE ON D.DC_FILTER = ESE.ES_FILTER AND D.DC_ESERCIZIO = ESE.ES_CODICE" +
            " WHERE 1=1 AND DC_FILTER = [PAR:DITTA] " + where + "ORDER BY D.DC_DATDOC DESC, D.DC_SERIEDOC, D.DC_NUMDOC DESC " +
            " OFFSET " + offset + " ROWS FETCH FIRST " + (effectiveLimit + 1) + " ROWS ONLY";

        // Named [PAR:...] placeholders are bound by name, with an explicit SQL type for each.
        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), java.sql.Types.VARCHAR);
        dq.addParameter("SOGGETTO", codSoggetto, java.sql.Types.VARCHAR);
        // The ISO date strings are parsed here, and the empty string is passed in whenever no date
        // was given.
        dq.addParameter("DA_DATA", DaoDate.getDateFromISO(fromDate), java.sql.Types.DATE);
        dq.addParameter("A_DATA", DaoDate.getDateFromISO(toDate), java.sql.Types.DATE);
        if (userRole.toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase()))
          dq.addParameter("COD_AGE", userId, java.sql.Types.VARCHAR);
        if (arrTags.length > 0) {
          dq.addParameter("TIPO", tipo, java.sql.Types.VARCHAR);
          for (int i = 0; i < arrTags.length; i++)
            dq.addParameter("TAG" + i, arrTags[i].trim(), java.sql.Types.VARCHAR);
        }

        // Each groupByPrefix call is given one rule that pairs a column prefix with a key name,
        // one call for each joined table: subject, totals, causal, payment and currency.
        List<Map<String, Object>> list = dq.getDaoList().toMapList();
        list = DaoNestedMapHelper.groupByPrefix(list,
            new DaoNestedMapHelper.GroupingRule[]{new DaoNestedMapHelper.GroupingRule("SO_", "SOGGETTO", false)});
        list = DaoNestedMapHelper.groupByPrefix(list,
            new DaoNestedMapHelper.GroupingRule[]{new DaoNestedMapHelper.GroupingRule("DCTT_", "TOTALI", false)});
        list = DaoNestedMapHelper.groupByPrefix(list,
            new DaoNestedMapHelper.GroupingRule[]{new DaoNestedMapHelper.GroupingRule("CDC_", "CAUSALE_DOC", false)});
        list = DaoNestedMapHelper.groupByPrefix(list,
            new DaoNestedMapHelper.GroupingRule[]{new DaoNestedMapHelper.GroupingRule("PG_", "PAGAMENTO", false)});
        list = DaoNestedMapHelper.groupByPrefix(list,
            new DaoNestedMapHelper.GroupingRule[]{new DaoNestedMapHelper.GroupingRule("VA_", "VALUTA", false)});

        // Lists the distinct tags used on documents of this type, with the company code taken from
        // the mainframe object instead of the setup filter.
        DaoQuery dqTag = new DaoQuery(conn,
            "SELECT DISTINCT TA_CODICE, TA_NOME, TA_COLORE FROM DOC_TAG LEFT JOIN TAG ON DOT_FILTER = TA_FILTER AND DOT_CODTAG = TA_CODICE WHERE 1=1 AND DOT_FILTER = ? AND DOT_TIPO = ? AND TA_TIPO = 'DOC'");
        dqTag.addParameter(1, UtSingletonObjectProvider.getMainframe().getCodiceAzienda());
        dqTag.addParameter(2, tipo);
        List<Map<String, Object>> tags = dqTag.getDaoList().toMapList();

        // Reuses the same join and where strings, so the count, the sum of DCTT_TOTDOC and the MIN
        // currency cover every matching row, not just the page.
        String sqlCount = "SELECT COUNT(*) AS TOTALE, SUM(T.DCTT_TOTDOC) AS TOTALE_IMPORTO, MIN(D.DC_VALUTA) AS VALUTA " +
            "FROM "
            + tipo + " D " +
            " LEFT JOIN " + tipo + "_TOT T ON ( T.DCTT_FILTER = D.DC_FILTER AND T.DCTT_NUMDOC = D.DC_NUMDOC " +
            "AND T.DCTT_SERIEDOC = D.DC_SERIEDOC AND T.DCTT_ESERCIZIO = D.DC_ESERCIZIO ) "
            + join + "WHERE 1=1 AND DC_FILTER = [PAR:DITTA] " + where;

        // Every placeholder in the shared where string must be bound here too, including the agent
        // code and the tag parameters.
        DaoQuery dqCount = new DaoQuery(conn, sqlCount);
        dqCount.addParameter("DITTA", DaoSingletonObjectProvider.getSetupFilter(), java.sql.Types.VARCHAR);
        dqCount.addParameter("SOGGETTO", codSoggetto, java.sql.Types.VARCHAR);
        dqCount.addParameter("DA_DATA", DaoDate.getDateFromISO(fromDate), java.sql.Types.DATE);
        dqCount.addParameter("A_DATA", DaoDate.getDateFromISO(toDate), java.sql.Types.DATE);
        if (userRole.toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase()))
          dqCount.addParameter("COD_AGE", userId, java.sql.Types.VARCHAR);
        if (arrTags.length > 0) {
          dqCount.addParameter("TIPO", tipo, java.sql.Types.VARCHAR);
          for (int i = 0; i < arrTags.length; i++)
            dqCount.addParameter("TAG" + i, arrTags[i].trim(), java.sql.Types.VARCHAR);
        }

        List<Map<String, Object>> countResult = dqCount.getDaoList().toMapList();
        // An empty count result gives a total of 0 and null for the amount and the currency.
        int total = countResult.isEmpty() ? 0
            : DaoNumeric.toInteger(countResult.get(0).get("TOTALE")).intValue();
        Object totalImporto = countResult.isEmpty() ? null : countResult.get(0).get("TOTALE_IMPORTO");
        Object valuta = countResult.isEmpty() ? null : countResult.get(0).get("VALUTA");

        boolean hasMore = list.size() > effectiveLimit;
        if (hasMore)
          list = list.subList(0, effectiveLimit);

        // The response map holds data, hasMore, total, totalImporto, valuta and tags.
        var res = new java.util.HashMap<String, Object>();
        DaoNestedMapHelper.initList(res, "data");
        DaoNestedMapHelper.addAllToList(res, "data", list);
        DaoNestedMapHelper.set(res, "hasMore", hasMore);
        DaoNestedMapHelper.set(res, "total", total);
        DaoNestedMapHelper.set(res, "totalImporto", totalImporto);
        DaoNestedMapHelper.set(res, "valuta", valuta);
        DaoNestedMapHelper.initList(res, "tags");
        DaoNestedMapHelper.addAllToList(res, "tags", tags);
        return res;
      });
      return ApiResponse.ok(result);
    } catch (Exception e) {
      // Any failure, including an invalid type, becomes a 500 response with the exception message
      // appended.
      return ApiResponse.error(500, "Errore nel recupero dei documenti: " + e.getMessage());
    }
  }

  /**
   * Validates the JSON body, numbers the document, maps the body onto the header and row maps
   * through the schema, and inserts the document inside a transaction. On success it returns the
   * year, series and number.
   */
  public ApiResponse creaDocumento(ApiRequest req) {
    try {
      String tipo = req.getPathParam("tipo");

      // The request body is parsed as JSON into a map, and keys are later matched by their exact
      // column names.
      var body = DaoNestedMapHelper.fromJson(req.getBody().toString());

      // --- Estrai dati dal body ---
      String codSoggetto = DaoString.getNotNullString(body.get("DC_SOGGETTO")).trim();
      // Either a subject code or a non-empty NUOVO_SOGGETTO map is required, and a given code
      // takes priority over the new subject.
      Map<String, Object> nuovoSoggetto = (Map<String, Object>) body.get("NUOVO_SOGGETTO");
      if (codSoggetto.isEmpty() && (nuovoSoggetto == null || nuovoSoggetto.isEmpty()))
        return ApiResponse.badRequest("DC_SOGGETTO o NUOVO_SOGGETTO obbligatorio");

      String codCau = DaoString.getNotNullString(body.get("DC_CODCAU")).trim();
      if (codCau.isEmpty())
        return ApiResponse.badRequest("DC_CODCAU obbligatorio");

      String datDocStr = DaoString.getNotNullString(body.get("DC_DATDOC")).trim();
      // A date that is missing or cannot be parsed gives a null here and a 400 response.
      Date datDoc = DaoDate.getDateFromISO(datDocStr);
      if (datDoc == null)
        return ApiResponse.badRequest("DC_DATDOC obbligatorio (formato ISO: YYYY-MM-DD)");

      // CORPO raw dal body: lista di Map con anche campi DCCO_* opzionali
      List<Map<String, Object>> righeRaw = (List<Map<String, Object>>) body.get("CORPO");

      Date finalDatDoc = datDoc;

      Map<String, Object> result = withConnection(conn -> {
        String filter = DaoSingletonObjectProvider.getSetupFilter();
        
        // seriedoc dal body, altrimenti codserie prelevato dalla causale
        String serieDoc = DaoString.getNotNullString(body.get("DC_SERIEDOC")).trim();
        
        // When the body has no series, the series is read from the causal record for this type and
        // causal code.
        if (serieDoc.isEmpty()) {
          BaEnCausDoc enCauDoc = new BaEnCausDoc(conn, filter, tipo, codCau);
          serieDoc = enCauDoc.GetFieldString("CDC_CODSERIE");
        }
        
        // Ricava esercizio dalla data documento
        String esercizio = BaEnEsercizio.getEsercizioByDate(conn, filter, finalDatDoc, "", null);
        // An empty year result throws, which becomes a 500 response.
        if (esercizio.isEmpty())
          throw new Exception("Esercizio non trovato per la data documento");

        // Numera il documento
        DaoCounter dc = new DaoCounter(conn, esercizio, serieDoc, tipo, filter);
        // The number is the stored counter plus one, padded to seven digits: a counter of 41 gives
        // "0000042". The counter itself is written only after a successful insert.
        long origCounter = dc.getCounter() + 1;
        String numDoc = DaoString.padl(Long.toString(origCounter), 7, '0');

        // Schemi delle tabelle del documento (testa + righe)
        DaoSchemaTable tblMain = DaoSingletonObjectProvider
            .getApplicationSchemaContainer(conn).getSchemaContainer().getTable(tipo);
        // A missing _SPEC or _CORPO table leaves the reference null, and the fields for that table
        // are then skipped.
        DaoSchemaTable tblSpec = DaoSingletonObjectProvider
            .getApplicationSchemaContainer(conn).getSchemaContainer().getTable(tipo + "_SPEC");
        DaoSchemaTable tblCorpo = DaoSingletonObjectProvider
            .getApplicationSchemaContainer(conn).getSchemaContainer().getTable(tipo + "_CORPO");

        // --- Costruisci mappa testa ---
        // Solo i campi DC_* / DCS_* presenti nello schema, coerciti al tipo del campo
        HashMap<String, Object> testa = new HashMap<>();
        
        // Body keys are kept only if they start with DC_ or DCS_ and exist in the matching table.
        // All kept keys, including DCS_ ones, go into the same header map, and unknown keys and
        // null values are dropped.
        for (var e : body.entrySet()) {
          String key = e.getKey();
          Object rawVal = e.getValue();
          if (rawVal == null) continue;

          // Coerci il valore usando lo schema del campo
          DaoSchemaTable tbl = null;
          if (key.startsWith("DC_") && tblMain != null)
            tbl = tblMain;
          else if (key.startsWith("DCS_") && tblSpec != null)
            tbl = tblSpec;
          if (tbl != null && tbl.getField(key) != null)
            testa.put(key, coerciValoreSchema(rawVal, tbl.getField(key).getFieldType()));
        }

        // Override campi gestiti dal sistema — sempre autoritativi
        testa.put("DC_CODCAU", codCau);
        testa.put("DC_DATDOC", finalDatDoc);
        testa.put("DC_NUMDOC", numDoc);
        testa.put("DC_SERIEDOC", serieDoc);
        testa.put("DC_ESERCIZIO", esercizio);

        // --- Costruisci righe ---
        ArrayList<HashMap<String, Object>> righe = new ArrayList<>();
        // When the body has no CORPO, the document is inserted with no rows.
        if (righeRaw != null) {
          for (Map<String, Object> riga : righeRaw) {
            HashMap<String, Object> htRiga = new HashMap<>();
            // These three fields are always set, even when missing from the row: the article code
            // is trimmed and uppercased, and the quantity and price are converted to doubles.
            htRiga.put("DCCO_CODART",
                DaoString.getNotNullString(riga.get("DCCO_CODART")).trim().toUpperCase());
            htRiga.put("DCCO_QTA",
                DaoNumeric.toDouble(riga.get("DCCO_QTA")));
            htRiga.put("DCCO_PRZ_LORDO",
                DaoNumeric.toDouble(riga.get("DCCO_PRZ_LORDO")));
            // Copia altri campi DCCO_* presenti nello schema
            if (tblCorpo != null) {
              for (var e : riga.entrySet()) {
                String key = e.getKey();
                Object rawVal = e.getValue();
                if (rawVal == null) continue;
                // The containsKey check keeps the three base fields from being overwritten by the
                // generic copy.
                if (htRiga.containsKey(key)) continue;
                if (!key.startsWith("DCCO_")) continue;
                if (tblCorpo.getField(key) == null) continue;
                Object val = coerciValoreSchema(rawVal, tblCorpo.getField(key).getFieldType());
                htRiga.put(key, val);
              }
            }
                        
            righe.add(htRiga);
          }
        }

        // --- Transazione ---
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // When the transaction cannot start, the insert is skipped and an exception is thrown.
        if (tr.beginTransaction()) {
          Connection cnn = tr.getConnection();
          try {
            String codSoggettoFinale = codSoggetto;

            // Crea nuovo soggetto se necessario
            if (codSoggettoFinale.isEmpty() && nuovoSoggetto != null) {
              // Conto PDC preso da un cliente esistente, se presente
              DaoQuery dq = new DaoQuery(cnn,
                  "SELECT DISTINCT CL_PDC FROM CLIENTI WHERE CL_FILTER = ? FETCH FIRST ROWS ONLY");
              dq.addParameter(1, filter);
              // The CL_PDC value of the first client row found is copied into the new subject only
              // when it is not blank.
              Object[] rowCl = dq.getRow();
              if (rowCl != null && DaoString.getNotNullString(rowCl[0]).trim().length() != 0)
                nuovoSoggetto.put("CL_PDC", DaoString.getNotNullString(rowCl[0]).trim());
              // The code of the newly created subject becomes the document's subject, inside the
              // same transaction.
              codSoggettoFinale = BaEnSoggetto.creaSoggettoRapido(cnn, filter, nuovoSoggetto);
            }
            
            // Set after the body loop, so it overrides any DC_SOGGETTO sent in the body.
            testa.put("DC_SOGGETTO", codSoggettoFinale);

            // Inserimento documento
            BaPrInsertDoc ins = new BaPrInsertDoc(cnn, filter, testa, righe);
            // Only IMP_CLI is inserted, and any other type throws and rolls back.
            switch (tipo) {
              case "IMP_CLI":
                ins.addImpegnoCliente();
                
                // The counter is advanced and the transaction committed only if dc.getCounter()
                // still equals the value read before numbering. Otherwise the exception rolls back
                // the insert.
                if (origCounter == dc.getCounter() + 1) {
                  dc.setCounter(dc.getCounter() + 1);
                  tr.commit();
                } else {
                  throw new Exception("Numero documento già impegnato. Documento non salvato.");
                }
                break;
              default:
                throw new Exception("Tipo documento non supportato: " + tipo);
            }
            
          } catch (Exception exx) {
            // Rolls back and then rethrows, so withConnection and the outer catch report a 500
            // response.
            tr.rollback();
            throw exx;
          }
        } else {
          throw new Exception("Impossibile avviare la transazione");
        }

        // Returns the key fields that identify the created document.
        var res = new java.util.HashMap<String, Object>();
        res.put("esercizio", esercizio);
        res.put("seriedoc", serieDoc);
        res.put("numdoc", numDoc);
        return res;
      });

      // Returns the created response with the new document's key fields in its body.
      return ApiResponse.created(result);
    } catch (Exception e) {
      return ApiResponse.error(500, "Errore nella creazione del documento: " + e.getMessage());
    }
  }

  /** True se l'utente è un agente e il documento non è assegnato a lui. */
  private static boolean docNonAssegnatoAdAgente(ApiRequest req, BaEnDoc enDoc) throws Exception {
    // The role comparison ignores case, and a user who is not an agent is never blocked by this
    // check.
    if (!req.getUserRole().toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase()))
      return false;
    String userId = DaoString.getNotNullString(req.getUserId()).trim();
    // An agent with a blank user id is always denied, and otherwise the trimmed id must equal
    // either trimmed agent code.
    return userId.isEmpty()
        || (!userId.equals(enDoc.GetFieldString("DC_CODAGE1").trim())
            && !userId.equals(enDoc.GetFieldString("DC_CODAGE2").trim()));
  }

  /** Converte rawVal al tipo Java corretto usando il tipo SQL dello schema. */
  private static Object coerciValoreSchema(Object rawVal, int sqlType) {
    // Numeric SQL types are converted through DaoNumeric, with BIGINT giving a long, DECIMAL,
    // NUMERIC, FLOAT and DOUBLE giving a double, and INTEGER and SMALLINT giving an int. Only
    // string dates are parsed from ISO format, and every other value passes through unchanged.
    switch (sqlType) {
      case java.sql.Types.BIGINT:
        return it.dao.util.DaoNumeric.toLong(rawVal);
      case java.sql.Types.DECIMAL:
      case java.sql.Types.NUMERIC:
      case java.sql.Types.FLOAT:
      case java.sql.Types.DOUBLE:
        return it.dao.util.DaoNumeric.toDouble(rawVal);
      case java.sql.Types.INTEGER:
      case java.sql.Types.SMALLINT:
        return it.dao.util.DaoNumeric.toInteger(rawVal);
      case java.sql.Types.DATE:
      case java.sql.Types.TIMESTAMP:
        if (rawVal instanceof String)
          return it.dao.util.DaoDate.getDateFromISO((String) rawVal);
        return rawVal;
      default:
        return rawVal;
    }
  }

  /**
   * Loads one full document with its related records into a single nested map, and adds payment
   * details when expand includes pagam.
   */
  public ApiResponse getDocumento(ApiRequest req) {
    try {
      String tipo = req.getPathParam("tipo");
      String id = req.getPathParam("id");
      String[] arrExpand = Optional.ofNullable(req.getQueryParam("expand")).filter(s -> !s.isEmpty()).map(s -> s.split(","))
          .orElse(new String[0]);

      // An id of "A_B_C" splits into parts A, B and C, which are passed to the constructor in the
      // order parts[0], parts[2], parts[1]. An id with fewer than three parts throws and becomes a
      // 500 response.
      String[] parts = id.split("_");
      var result = withConnection(conn -> {
        BaEnDoc enDoc = null;
        // FATT_OUT must be built as VeEnFattOut, because the cast further down relies on it.
        switch (tipo) {
          case "FATT_OUT":
            enDoc = new VeEnFattOut(conn, DaoSingletonObjectProvider.getSetupFilter(), parts[0], parts[2], parts[1]);
            break;
          default:
            enDoc = new BaEnDoc(conn, DaoSingletonObjectProvider.getSetupFilter(), tipo, parts[0], parts[2], parts[1]);
            break;
        }
        // A missing document and a document hidden from an agent both return null, so both give
        // the same 404 response.
        if (!enDoc.Exists())
          return null;
        enDoc.load();
        if (docNonAssegnatoAdAgente(req, enDoc))
          return null;
        // The document's field table is extended in place with the nested sections below.
        Hashtable<String, Object> data = enDoc.getFields();
        // soggetto
        String codSoggetto = enDoc.GetFieldString("DC_SOGGETTO").trim();
        // SOGGETTO defaults to an empty map, so the key is present even without a subject.
        data.put("SOGGETTO", new HashMap<>());
        if (codSoggetto.length() > 0) {
          BaEnSoggetto enSogg = new BaEnSoggetto(conn, DaoSingletonObjectProvider.getSetupFilter(), codSoggetto);
          if (enSogg.Exists())
            data.put("SOGGETTO", enSogg.getFields());
        }
        // causale documento
        String codCau = enDoc.GetFieldString("DC_CODCAU").trim();
        // Only the causal description is exposed, under CAUS_DOC.CDC_DESCR.
        data.put("CAUS_DOC", new HashMap<>());
        if (codCau.length() > 0) {
          BaEnCausDoc enCau = new BaEnCausDoc(conn, DaoSingletonObjectProvider.getSetupFilter(), tipo, codCau);
          if (enCau.Exists())
            DaoNestedMapHelper.set(data, "CAUS_DOC.CDC_DESCR", enCau.GetFieldString("CDC_DESCR"));
        }
        // The rows, taxable amounts, expenses and carriers are lists, while the totals,
        // destination and specific fields are single maps.
        data.put("CORPO", enDoc.Corpo().GetList().toMapList());
        data.put("IMPONIBILI", enDoc.Imponibili().GetList().toMapList());
        data.put("TOTALI", enDoc.Totali().getFields());
        data.put("DESTINAZIONE", enDoc.Destinazione().getFields());
        data.put("SPEC", enDoc.Specifici().getFields());
        data.put("SPESE", enDoc.Spese().GetList().toMapList());
        data.put("VETTORI", enDoc.Vettori().GetList().toMapList());
        // Invoices also carry their due dates, collections and pension-fund entries.
        switch (tipo) {
          case "FATT_OUT":
            VeEnFattOut enFatt = (VeEnFattOut) enDoc;
            data.put("SCADENZE", enFatt.Scadenze().GetList().toMapList());
            data.put("INCASSI", enFatt.Incassi().GetList().toMapList());
            data.put("CASSE_PREV", enFatt.CassePrevidenziali().GetList().toMapList());
            break;
        }
        // The payment is loaded only when expand contains the exact entry "pagam".
        if (DaoArray.inArray(arrExpand, "pagam")) {
          // pagamento
          data.put("PAGAMENTO", new HashMap<>());
          String codPag = enDoc.GetFieldString("DC_CODPAG").trim();
          if (codPag.length() > 0) {
            BaEnPagamento enPag = new BaEnPagamento(conn, DaoSingletonObjectProvider.getSetupFilter(), codPag);
            if (enPag.Exists())
              data.put("PAGAMENTO", enPag.getFields());
          }
        }

        return data;
      });
      if (result == null)
        return ApiResponse.notFound("documento non trovato");
      var r = new java.util.HashMap<String, Object>();
      r.put("data", result);
      return ApiResponse.ok(r);
    } catch (Exception e) {
      return ApiResponse.error(500, "Errore nel recupero del documento: " + e.getMessage());
    }
  }

  /**
   * Returns the document's PDF as a Base64 string, after the same checks for existence and agent
   * assignment that getDocumento makes.
   */
  public ApiResponse getDocumentoPdf(ApiRequest req) {
    try {
      String tipo = req.getPathParam("tipo");
      String id = req.getPathParam("id");
      String[] parts = id.split("_");

      var result = withConnection(conn -> {
        BaEnDoc enDoc = "FATT_OUT".equals(tipo)
            ? new VeEnFattOut(conn, DaoSingletonObjectProvider.getSetupFilter(), parts[0], parts[2], parts[1])
            : new BaEnDoc(conn, DaoSingletonObjectProvider.getSetupFilter(), tipo, parts[0], parts[2], parts[1]);
        if (!enDoc.Exists())
          return null;
        enDoc.load();
        if (docNonAssegnatoAdAgente(req, enDoc))
          return null;
        // The file returned by getPdf is read fully into memory and Base64-encoded into the JSON
        // data field.
        File f = new UtUtilDoc().getPdf(conn, DaoSingletonObjectProvider.getSetupFilter(), tipo, parts[0], parts[2], parts[1]);
        byte[] fileContent = Files.readAllBytes(f.toPath());
        return Base64.getEncoder().encodeToString(fileContent);
      });

      // Null means the document is missing or hidden from the agent, and both give a 404 response.
      if (result == null)
        return ApiResponse.notFound("documento non trovato");
      var r = new java.util.HashMap<String, Object>();
      r.put("data", result);
      return ApiResponse.ok(r);
    } catch (Exception e) {
      return ApiResponse.error(500, "Errore nel recupero del documento: " + e.getMessage());
    }
  }

}
