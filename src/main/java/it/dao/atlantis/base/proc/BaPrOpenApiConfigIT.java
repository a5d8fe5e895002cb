package it.dao.atlantis.base.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerClient;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerException;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerResult;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Concentra la costruzione dei payload del servizio SCO_SRV del broker OpenAPI
 * (configurazione scontrini elettronici) e l'estrazione dei dati azienda
 * necessari.
 */
public class BaPrOpenApiConfigIT {

    //target configurazione scontrini
    public static final String SERVICE_CODE = "SCO_SRV";

    //indirizzo monoriga AZ_INDIR = via + civico separati da virgola/spazio:
    //se il civico e' in coda (",6" / " 6"), lo si estrae come civico
    private static final Pattern CIVICO_IN_CODA = Pattern.compile("^(.*?)[,\\s]+(\\d+\\s*[/-]?\\s*[A-Za-z]?)$");

    private final Connection p_connection;
    private final String p_ditta;
    private final OpenApiBrokerClient p_broker;

    public BaPrOpenApiConfigIT(Connection conn, String ditta) {
        p_connection = conn;
        p_ditta = ditta;
        p_broker = new OpenApiBrokerClient(conn);
    }

    /**
     * Configurazione corrente presso il broker,
     * null se la chiamata non ha esito positivo.
     */
    public Map<String, Object> leggiConfig() throws OpenApiBrokerException {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "get_config");
        payload.put("fiscal_id", getPartitaIva());
        // The unchecked call reports failure through isSuccess() rather than throwing, so a
        // missing config comes back as null.
        OpenApiBrokerResult res = p_broker.chiamaSenzaControllo(SERVICE_CODE, payload);
        if (!res.isSuccess()) {
            return null;
        }
        return res.getData();
    }

    public boolean esisteConfig() throws OpenApiBrokerException {
        // Each call makes a full get_config request to the broker.
        return leggiConfig() != null;
    }

    /**
     * Punti vendita della configurazione corrente
     */
    public List<Map<String, Object>> leggiPuntiVendita() throws OpenApiBrokerException {
        Map<String, Object> config = leggiConfig();
        if (config == null) {
            return new ArrayList<>();
        }
        // Anything that is not a list, and any element that is not a map, is ignored, so the
        // result is never null.
        Object stores = DaoNestedMapHelper.get(config, "stores");
        if (stores instanceof List) {
            List<Map<String, Object>> res = new ArrayList<>();
            for (Object o : (List<?>) stores) {
                if (o instanceof Map) {
                    res.add((Map<String, Object>) o);
                }
            }
            return res;
        }
        return new ArrayList<>();
    }

    /**
     * Partita IVA dell'azienda: chiave del servizio presso il broker
     */
    public String getPartitaIva() {
        // The company row is read again on each call. fiscal_id is always the trimmed AZ_PIVACOE.
        BaEnAzienda enAz = new BaEnAzienda(p_connection, p_ditta);
        return DaoString.getNotNullString(enAz.GetFieldString("AZ_PIVACOE")).trim();
    }

    /**
     * Attiva (o aggiorna) il servizio scontrini presso il broker.
     * Alla prima attivazione l'email e' obbligatoria e viene inviata
     * insieme alla partita IVA e alla ragione sociale.
     */
    public void salvaConfigScontrini(String email) throws Exception {
        String piva = getPartitaIva();
        // Checked before any broker call, so an empty VAT number sends nothing.
        if (piva.isEmpty()) {
            throw new Exception("Partita IVA dell'azienda non impostata: il servizio scontrini non puo' essere attivato.");
        }
        email = DaoString.getNotNullString(email).trim();

        //indirizzo completo obbligatorio
        Map<String, Object> indirizzo = getIndirizzoSede(true);

        boolean esiste = esisteConfig();

        Map<String, Object> payload = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();

        if (esiste) {
            payload.put("op", "update_config");
            payload.put("fiscal_id", piva);
        } else {
            //prima attivazione: servono gli anagrafici per insert_config
            payload.put("op", "insert_config");
            // The e-mail is required only for insert_config. On update it is neither checked nor
            // sent.
            if (email.isEmpty()) {
                throw new Exception("Indirizzo e-mail obbligatorio alla prima attivazione del servizio scontrini: "
                        + "non sara' piu' modificabile in seguito.");
            }
            data.put("fiscal_id", piva);
            data.put("name", getRagioneSociale());
            data.put("email", email);
        }

        data.put("e_receipts", true);
        if (indirizzo != null) {
            data.put("merchant_address", indirizzo);
        }
        payload.put("data", data);
        p_broker.chiama(SERVICE_CODE, payload);
    }

    /**
     * Aggiorna la definizione delle casse di un punto vendita
     * (patch_store con la lista cash_registers)
     */
    public void patchCasse(String storeId, List<Map<String, Object>> casse) throws OpenApiBrokerException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash_registers", casse);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "patch_store");
        payload.put("fiscal_id", getPartitaIva());
        payload.put("store_id", storeId);
        payload.put("data", data);
        p_broker.chiama(SERVICE_CODE, payload);
    }

    /**
     * Rinomina una sola cassa di un punto vendita (patch_cash_register:
     * aggiorna solo la label)
     */
    public void patchCassa(String storeId, String crId, String label) throws OpenApiBrokerException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("label", label);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "patch_cash_register");
        payload.put("fiscal_id", getPartitaIva());
        payload.put("store_id", storeId);
        payload.put("cr_id", crId);
        payload.put("data", data);
        p_broker.chiama(SERVICE_CODE, payload);
    }

    /**
     * Salva i punti vendita tramite update_config
     */
    public void salvaPuntiVendita(List<Map<String, Object>> stores) throws OpenApiBrokerException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stores", stores);

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("op", "update_config");
        payload.put("fiscal_id", getPartitaIva());
        payload.put("data", data);
        p_broker.chiama(SERVICE_CODE, payload);
    }

    /**
     * Indirizzo sede per merchant_address del broker.
     * @param obbligatorio true: se l'indirizzo e' incompleto viene sollevata
     *   un'eccezione che indica il campo mancante
     * @return mappa (street_address, street_number, zip_code, city, province),
     *   null se incompleto e non obbligatorio
     */
    public Map<String, Object> getIndirizzoSede(boolean obbligatorio) throws Exception {
        BaEnAzienda enAz = new BaEnAzienda(p_connection, p_ditta);
        String via = DaoString.getNotNullString(enAz.GetFieldString("AZ_INDIR")).trim();
        String civico = DaoString.getNotNullString(enAz.GetFieldString("AZ_CIVICO")).trim();
        String cap = DaoString.getNotNullString(enAz.GetFieldString("AZ_CAP")).trim();
        String citta = DaoString.getNotNullString(enAz.GetFieldString("AZ_CITTA")).trim();
        String prov = DaoString.getNotNullString(enAz.GetFieldString("AZ_PROV")).trim().toUpperCase();

        //se il civico e' vuoto prova ad estrarlo dalla coda dell'indirizzo (es: "CATANIA,6")
        if (civico.isEmpty() && !via.isEmpty()) {
            Matcher m = CIVICO_IN_CODA.matcher(via);
            if (m.matches()) {
                via = m.group(1).trim();
                // Spaces are removed from the house number: "VIA ROMA, 12 / B" gives street "VIA
                // ROMA" and number "12/B".
                civico = m.group(2).replaceAll("\\s", "").trim();
            }
        }

        // The checks run in a fixed order, so only the first missing field is reported.
        String mancante = "";
        if (via.isEmpty()) {
            mancante = "indirizzo";
        } else if (civico.isEmpty()) {
            mancante = "numero civico";
        } else if (!cap.matches("\\d{5}")) {
            mancante = "CAP (cinque cifre)";
        } else if (citta.isEmpty()) {
            mancante = "comune";
        } else if (!prov.matches("[A-Z]{2}")) {
            mancante = "provincia (due lettere)";
        }

        if (!mancante.isEmpty()) {
            if (!obbligatorio) {
                return null;
            }
            throw new Exception("Dati azienda incompleti per il servizio scontrini: manca il campo "
                    + mancante + ". Compilarlo in Archivi - Aziende.");
        }

        Map<String, Object> indirizzo = new LinkedHashMap<>();
        // Free-text fields are cut to 60 or 10 characters. CAP and province have already passed
        // fixed-format checks.
        indirizzo.put("street_address", tronca(via, 60));
        indirizzo.put("street_number", tronca(civico, 10));
        indirizzo.put("zip_code", cap);
        indirizzo.put("city", tronca(citta, 60));
        indirizzo.put("province", prov);
        return indirizzo;
    }

    /**
     * Ragione sociale: nome + cognome per persone fisiche, altrimenti
     * la denominazione dell'azienda
     */
    public String getRagioneSociale() {
        BaEnAzienda enAz = new BaEnAzienda(p_connection, p_ditta);
        String nomePf = DaoString.getNotNullString(enAz.GetFieldString("AZ_NOME_PF")).trim();
        if (!nomePf.isEmpty()) {
            // With no surname, the outer trim removes the trailing space: "MARIO" gives "MARIO".
            return (nomePf + " " + DaoString.getNotNullString(enAz.GetFieldString("AZ_COGNOME_PF")).trim()).trim();
        }
        return DaoString.getNotNullString(enAz.GetFieldString("AZ_NOME")).trim();
    }

    private static String tronca(String s, int max) {
        // A string shorter than max, or empty, is returned unchanged.
        return s.length() > max ? s.substring(0, max) : s;
    }
}
