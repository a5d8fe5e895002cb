/*
 * Sends the package rows of the current setup filter that are not flagged as sent to a remote HTTP
 * service, and returns the count the server reports back. The constructor reads the connection,
 * the filter, the service URL and the token once from the singleton providers. sendColli then
 * queries the database, maps each row to an UploadColli, posts them with the token as one JSON
 * body and checks the reply. setCommand builds the endpoint URL from the stored base URL.
 */
package it.dao.atlantis.personal.packtracker.proc;

import com.fasterxml.jackson.databind.JsonMappingException;

import it.dao.atlantis.personal.packtracker.pojo.UploadColli;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class PtPrPackTracker {
  @SuppressWarnings("FieldMayBeFinal")
  private Connection p_conn;
  private String p_ditta;
  private String p_url;
  private String p_token;

  /**
   * The four values are read once here, so every later call uses these copies; the URL and token
   * come from the PTRACK_URL and PTRACK_TOKEN fields.
   */
  public PtPrPackTracker() {
    p_conn = DaoSingletonObjectProvider.getConnection();
    p_ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();
    p_url = UtSingletonObjectProvider.getEnFissi().GetFieldString("PTRACK_URL");
    p_token = UtSingletonObjectProvider.getEnFissi().GetFieldString("PTRACK_TOKEN");
  }

  public int sendColli() throws JsonMappingException, IOException, Exception {
    int nColli = 0;
    // Each join also requires its own COLD_TIPODOC, so at most one of DDT_OUT and FATT_OUT matches
    // a row. For a 'FATT_OUT' row the DT columns are null, COALESCE turns them into the
    // placeholder, and DT_DOC and COD_SOGG come from FT. An empty subject or the 1980-01-01 date
    // counts as unset, and a row with neither side set gets NULL. The outer join to SOGGETTI
    // leaves SO_CODICE and SO_RAGSOC null when no subject matches.
    String sql = "SELECT TMP.*,        "
               + "       S.SO_CODICE,        "
               + "       S.SO_RAGSOC "
               + "FROM (SELECT CD.COLD_FILTER,              "
               + "             CD.COLD_TIPODOC,              "
               + "             CD.COLD_NUMDOC,              "
               + "             CD.COLD_SERIEDOC,              "
               + "             CD.COLD_ESERCIZIO,              "
               + "             CASE                WHEN COALESCE(DT.DC_DATDOC,'1980-01-01') <> '1980-01-01' THEN DT.DC_DATDOC                WHEN COALESCE(FT.DC_DATDOC,'1980-01-01') <> '1980-01-01' THEN FT.DC_DATDOC              END DT_DOC,              "
               + "             CASE                WHEN COALESCE(DT.DC_SOGGETTO,'') <> '' THEN DT.DC_SOGGETTO                WHEN COALESCE(FT.DC_SOGGETTO,'') <> '' THEN FT.DC_SOGGETTO              END COD_SOGG,              "
               + "             CD.COLD_CODE       "
               + "      FROM COLLI_DOC_C CD         "
               + "        LEFT JOIN DDT_OUT DT                ON CD.COLD_FILTER = DT.DC_FILTER               "
               + "        AND CD.COLD_NUMDOC = DT.DC_NUMDOC               "
               + "        AND CD.COLD_SERIEDOC = DT.DC_SERIEDOC               "
               + "        AND CD.COLD_ESERCIZIO = DT.DC_ESERCIZIO               "
               + "        AND CD.COLD_TIPODOC = 'DDT_OUT'         "
               + "        LEFT JOIN FATT_OUT FT                ON CD.COLD_FILTER = FT.DC_FILTER               "
               + "        AND CD.COLD_NUMDOC = FT.DC_NUMDOC               "
               + "        AND CD.COLD_SERIEDOC = FT.DC_SERIEDOC               "
               + "        AND CD.COLD_ESERCIZIO = FT.DC_ESERCIZIO               "
               + "        AND CD.COLD_TIPODOC = 'FATT_OUT'       "
               + "      WHERE 1 = 1       "
               + "      AND   CD.COLD_FILTER = ?       "
               + "      AND   CD.COLD_WEB_SEND <> 'S') TMP   "
               + "  LEFT JOIN SOGGETTI S          ON TMP.COLD_FILTER = S.SO_FILTER         "
               + "  AND TMP.COD_SOGG = S.SO_CODICE "
               + "WHERE 1 = 1 ";

    DaoQuery dq = new DaoQuery(p_conn, sql);
    // The filter fills the single placeholder, COLD_FILTER = ?.
    dq.addParameter(1, p_ditta);
    DaoList dl = dq.getDaoList();

    ArrayList<UploadColli> lista = new ArrayList<>();

    // One UploadColli per row, in result order; an empty result still posts a request with an
    // empty data list.
    for (int z = 0; z < dl.size(); z++) {
      UploadColli up = new UploadColli();

      up.tipoDoc = dl.getStringValue(z, "COLD_TIPODOC");
      up.numDoc = dl.getStringValue(z, "COLD_NUMDOC");
      up.serieDoc = dl.getStringValue(z, "COLD_SERIEDOC");
      up.esercizio = dl.getStringValue(z, "COLD_ESERCIZIO");
      up.dtDoc = dl.getDateValue(z, "DT_DOC");
      up.codCollo = dl.getStringValue(z, "COLD_CODE");
      // Taken from the joined SOGGETTI row rather than COD_SOGG, so it reflects only subjects
      // found there.
      up.codSoggetto = dl.getStringValue(z, "SO_CODICE");
      up.ragSoc = dl.getStringValue(z, "SO_RAGSOC");
      lista.add(up);
    }

    // The body has the shape {"token": ..., "data": [rows]}.
    HashMap<String, Object> call = new HashMap<>();
    call.put("token", p_token);
    call.put("data", lista);

    String jSon = DaoJSonUtil.serializeAsJsonString(call);
    DaoHttpClient httpCli = new DaoHttpClient(setCommand("set_colli"));
    httpCli.executePostJson(jSon);

    // Any status below 400 counts as reached. The body must then be valid JSON and carry success
    // equal to Boolean.TRUE; a string "true" fails the check.
    if (httpCli.getResponseCode() < 400) {
      String jsonResp = httpCli.getResponseText();
      if (!DaoJSonUtil.isJSONValid(jsonResp)) {
        throw new Exception("Json risposta non valido");
      }

      @SuppressWarnings("unchecked")
      HashMap<String, Object> res = (HashMap<String, Object>) DaoJSonUtil.jsonStringToObject(jsonResp, HashMap.class);
      if (!res.containsKey("success") || !res.get("success").equals(Boolean.TRUE)) {
        // Uses the server's msg when present, otherwise a fixed text.
        throw new Exception(res.containsKey("msg") ? DaoString.getNotNullString(res.get("msg")) : " Errore sconosciuto.");
      }

      // the server answers with the number of packages it accepted
      nColli = DaoNumeric.toInteger(res.get("data"));
    } else {
      // Code and body are joined with no separator, e.g. 500 followed directly by the response
      // text.
      throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());
    }

    return nColli;
  }

  private String setCommand(String command) {
    // The base is right-trimmed of "/" before one separator and the command are added, e.g. base
    // "host/api" and "set_colli" give "host/api/set_colli".
    String result = DaoString.rTrim(p_url, "/") + "/" + command;
    // The debug parameter is added only in develop mode, and it is the first query parameter,
    // hence the "?".
    if (DaoSingletonObjectProvider.getDevelopMode()) {
      // in develop mode start a remote debugging session on the server
      result += "?XDEBUG_SESSION_START=netbeans-xdebug";
    }
    return result;
  }

}
