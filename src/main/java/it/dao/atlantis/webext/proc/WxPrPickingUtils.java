/*
 * Calls the WebExtensions admin API over HTTP to read, and then to close, the picking for a
 * document identified by the four document arguments. Both public methods get the endpoint prefix
 * from getUrl, read the WEBEXT_TOKEN setting, post a JSON object holding the token and the
 * document keys, and parse the JSON reply into a map. getPickingData turns the reply's data rows
 * into a DaoList; chiudiPicking only checks the outcome. Each failure is reported by throwing: a
 * status other than 200, a success flag that is not true, or an empty data list.
 */
package it.dao.atlantis.webext.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WxPrPickingUtils {

    /**
     * Builds the shared endpoint prefix from WEBEXT_URL, which both public methods call first, so
     * a missing setting fails before any request is made.
     */
    private static String getUrl() throws Exception {
        String baseUrlString = ((String)UtSingletonObjectProvider.getEnFissi().GetField("WEBEXT_URL", "")).trim();
        // The value was trimmed first, so a setting made only of spaces is rejected too.
        if(baseUrlString.equals("")) throw new Exception("Url servizio WebExtensions non impostato");
        // Trailing slashes are trimmed before the fixed API path is added, so a configured URL
        // that ends in '/' still yields a single slash before admin.
        baseUrlString = DaoString.rTrim(baseUrlString, "/") + "/admin/api/atlantis/";
        return baseUrlString;
    }

    // Recupero lista picking dal servizio WebExtensions
    public static DaoList getPickingData(final String tipoDoc,
                                        final String eserc,
                                        final String serieDoc,
                                        final String numDoc) throws Exception {
        DaoList dlResult = new DaoList();
        // The two columns are declared before any row is added, and rowAdd fills them from map
        // keys that have the same names.
        dlResult.setColumnName(new String[] {"QTA", "UID_RIGA"});

        String baseUrlString = getUrl();
        final String token = ((String)UtSingletonObjectProvider.getEnFissi().GetField("WEBEXT_TOKEN", "")).trim();
        if (token.equals("Token WebExtensions non impostato"))
        {
            throw new Exception();
        }

        // A LinkedHashMap keeps insertion order, so the JSON fields go out as token, tipo_doc,
        // esercizio, serie_doc, num_doc.
        LinkedHashMap<String, String> objStr = new LinkedHashMap<>();

        objStr.put("token", token);
        objStr.put("tipo_doc", tipoDoc);
        objStr.put("esercizio", eserc);
        objStr.put("serie_doc", serieDoc);
        objStr.put("num_doc", numDoc);

        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(objStr);
        // In develop mode a debugger session query parameter is added to the URL; chiudiPicking
        // never adds it.
        DaoHttpClient cli = new DaoHttpClient(baseUrlString +
                "get_picking" + (DaoSingletonObjectProvider.getDevelopMode() ?
                "?XDEBUG_SESSION_START=netbeans-xdebug" : ""));
        cli.setAcceptAllCertificates(false);
        cli.executePostJson(json);

        if (cli.getResponseCode() == 200)
        {
            String jsonResp = cli.getResponseText();
            LinkedHashMap<String, Object> response =
                    mapper.readValue(jsonResp, LinkedHashMap.class);

            // The flag must be a JSON boolean true, because Boolean.equals rejects other types: a
            // string "true" or the number 1 both fail here.
            if (response.containsKey("success") && response.get("success").equals(true))
            {
                // Jackson decodes a JSON array as an ArrayList whose objects are LinkedHashMaps,
                // which is what this cast and the loop rely on.
                ArrayList<LinkedHashMap> data = (ArrayList<LinkedHashMap>)response.get("data");

                // An empty list is treated as an error, so a successful return always holds at
                // least one row.
                if (!data.isEmpty())
                {
                    for (LinkedHashMap<String, Object> row : data)
                    {
                        String uidRiga = DaoString.getNotNullString(row.get("uid_riga"));
                        // The quantity goes through its string form before parsing, so both the
                        // number 2.5 and the string " 2.5 " become 2.5. Text that is not a number
                        // throws NumberFormatException, which aborts the whole import.
                        Double qta = Double.valueOf(
                                DaoString.getNotNullString(row.get("qta")).trim());
                        HashMap<String, Object> rowLista = new HashMap<>();
                        rowLista.put("QTA", qta);
                        rowLista.put("UID_RIGA", uidRiga);

                        dlResult.rowAdd(rowLista);
                    }
                }
                else
                    throw new Exception("Nessun documento di picking magazzino da importare.");
            }
            else
                throw new Exception("Errore durante la chiamata alla procedura picking: " +
                        DaoString.getNotNullString(response.get("msg")));
        }
        else
        {
            throw new Exception("Errore su chiamata a procedura picking. Errore http: " +
                    cli.getResponseCode());
        }

        return dlResult;
    }

    /**
     * Asks the service to close the picking for the given document. It returns normally only on
     * success; any HTTP status other than 200 ends in an exception that carries the HTTP code.
     */
    public static void chiudiPicking(String tipodoc, final String eserc,
                                     final String serieDoc, final String numDoc) throws Exception {
        String baseUrlString = getUrl();
        final String token = ((String)UtSingletonObjectProvider.getEnFissi().GetField("WEBEXT_TOKEN", "")).trim();
        if (token.equals("Token WebExtensions non impostato"))
        {
            throw new Exception();
        }

        LinkedHashMap<String, String> objStr = new LinkedHashMap<>();

        objStr.put("token", token);
        objStr.put("tipo_doc", tipodoc);
        objStr.put("esercizio", eserc);
        objStr.put("serie_doc", serieDoc);
        objStr.put("num_doc", numDoc);

        ObjectMapper mapper = new ObjectMapper();
        String json = mapper.writeValueAsString(objStr);
        // Same request body as getPickingData, sent to close_picking, with no debug parameter.
        DaoHttpClient cli = new DaoHttpClient(baseUrlString + "close_picking");
        cli.setAcceptAllCertificates(false);
        cli.executePostJson(json);

        if (cli.getResponseCode() == 200)
        {
            String jsonResp = cli.getResponseText();
            LinkedHashMap<String, Object> response =
                    mapper.readValue(jsonResp, LinkedHashMap.class);

            // A missing success key counts as failure, the same as false; the server's msg text,
            // if present, is appended to the exception.
            if (!response.containsKey("success") || !response.get("success").equals(true))
            {
                throw new Exception("Errore durante la chiamata alla procedura picking: " +
                        DaoString.getNotNullString(response.get("msg")));
            }
        }
        else
        {
            throw new Exception("Errore su chiamata a procedura picking. Errore http: " +
                    cli.getResponseCode());
        }
    }
}
