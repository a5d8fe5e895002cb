package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gestione delle transcodifiche della sincronizzazione Shopify verso l'ERP.
 *
 * Le transcodifiche e le opzioni sono salvate in un unico testo JSON: una
 * {@link Map} per tabella, chiave un testo proveniente da Shopify, valore il
 * testo dell'ERP associato.
 *
 */
public final class TranscodificheShopify {

    //
    // Nomi delle tabelle di transcodifica
    //

    public static final String COD_PAG = "cod_pag";

    public static final String COD_IVA = "cod_iva";

    public static final String STATI = "stati";

    public static final String LINGUE = "lingue";

    /**
     * Stato usato quando il totale differisce da quello di Shopify e va
     * verificato.
     */
    public static final String STATO_DA_VERIFICARE = "VER";

    //
    // Chiavi delle opzioni
    //

    /**
     * Stato assegnato ai nuovi prodotti.
     */
    public static final String OPZ_STATO_NUOVI_PRODOTTI = "stato_nuovi_prodotti";

    /**
     * Modo di gestione delle varianti.
     */
    public static final String OPZ_CVAR_MODO = "cvar_modo";

    /**
     * Separatore usato per le varianti.
     */
    public static final String OPZ_CVAR_SEPARATORE = "cvar_separatore";

    /**
     * Aliquota IVA ordinaria.
     */
    public static final String OPZ_IVA_ORDINARIA = "iva_ordinaria";

    /**
     * Aliquota IVA ordinaria applicata se l'opzione {@link #OPZ_IVA_ORDINARIA}
     * non \u00e8 valorizzata.
     */
    public static final double IVA_ORDINARIA_PREDEFINITA = 22d;

    /**
     * Opzione di avviso al cliente.
     */
    public static final String OPZ_AVVISA_CLIENTE = "avvisa_cliente";

    /**
     * Canali ai quali pubblicare i nuovi prodotti.
     * Vuoto => pubblicazione su Online Store; {@code -} => nessuna
     * pubblicazione; altrimenti elenco di nomi di canali separati da virgola.
     */
    public static final String OPZ_CANALI = "canali_nuovi_prodotti";

    /**
     * Canale predefinito.
     */
    public static final String CANALE_PREDEFINITO = "Online Store";

    /**
     * Stati di pagamento con la relativa descrizione.
     */
    public static final String[][] STATI_PAGAMENTO = {
        {"PENDING", "In attesa di pagamento"},
        {"AUTHORIZED", "Autorizzato"},
        {"PARTIALLY_PAID", "Pagato in parte"},
        {"PAID", "Pagato"},
        {"PARTIALLY_REFUNDED", "Rimborsato in parte"},
        {"REFUNDED", "Rimborsato"},
        {"VOIDED", "Annullato"},
        {"EXPIRED", "Scaduto"},
        {"VER", "Totale diverso da Shopify (da verificare)"}
    };

    /**
     * Metodi di pagamento Shopify pi\u00f9 comuni.
     */
    public static final String[] METODI_PAGAMENTO_COMUNI = {
        "shopify_payments",
        "paypal",
        "manual",
        "Cash on Delivery (COD)",
        "Bank Deposit",
        "Money Order"
    };

    private TranscodificheShopify() {
    }

    /**
     * Legge una tabella di transcodifica dal JSON delle opzioni.
     *
     * @param json  opzioni in formato JSON
     * @param nome  nome della tabella (es. {@link #COD_PAG})
     * @return mappa chiave Shopify → valore ERP (vuota se la tabella manca)
     * @throws IOException se il JSON non \u00e8 valido
     */
    public static Map<String, String> leggiTabella(String json, String nome)
            throws IOException {

        // LinkedHashMap keeps the tables' key order as it appears in the JSON, so callers see
        // entries in stored order.
        Map<String, String> risultato = new LinkedHashMap<>();
        JsonNode tabella = leggi(json).get(nome);

        // A missing table, or one stored as an array or scalar, yields an empty map instead of an
        // error.
        if (tabella != null && tabella.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> campi = tabella.fields();
            while (campi.hasNext()) {
                Map.Entry<String, JsonNode> campo = campi.next();
                // Keys and values are trimmed on read; two keys that differ only by surrounding
                // spaces collapse into one, the later one winning.
                risultato.put(campo.getKey().trim(),
                        campo.getValue().asText("").trim());
            }
        }

        return risultato;
    }

    /**
     * Sostituisce in blocco le tabelle di transcodifica, senza toccare le altre
     * opzioni. Le chiavi o i valori vuoti vengono scartati; una tabella rimasta
     * vuota viene rimossa dalle opzioni.
     *
     * @param json    opzioni correnti in formato JSON
     * @param tabelle nome tabella → chiave Shopify → valore ERP
     * @return le opzioni aggiornate in formato JSON
     * @throws IOException se il JSON corrente non \u00e8 valido
     */
    public static String scriviTabelle(String json,
            Map<String, Map<String, String>> tabelle) throws IOException {

        ObjectNode radice = leggi(json);

        for (Map.Entry<String, Map<String, String>> tabella : tabelle.entrySet()) {
            // Each table is rebuilt from scratch, so entries absent from the given map are
            // dropped, not merged with the stored ones.
            ObjectNode valori = radice.objectNode();

            for (Map.Entry<String, String> e : tabella.getValue().entrySet()) {
                String chiave = pulisci(e.getKey());
                String valore = pulisci(e.getValue());
                // Pairs with a blank key or blank value are skipped, so a table can never hold an
                // empty mapping.
                if (chiave.length() > 0 && valore.length() > 0) {
                    valori.put(chiave, valore);
                }
            }

            if (valori.size() > 0) {
                radice.set(tabella.getKey(), valori);
            } else {
                // Removing an emptied table keeps the stored JSON minimal; readers treat a missing
                // table as empty.
                radice.remove(tabella.getKey());
            }
        }

        // When no table or option remains, the result is the empty string, not "{}".
        return testo(radice);
    }

    /**
     * Aliquota IVA ordinaria delle opzioni. Default
     * {@value #IVA_ORDINARIA_PREDEFINITA} se campo vuoto o non numerico.
     *
     * @param json opzioni in formato JSON
     * @return l'aliquota in percentuale
     */
    public static double ivaOrdinaria(String json) {
        try {
            // A comma decimal separator is accepted, e.g. "4,5" becomes 4.5.
            String valore = leggiOpzione(json, OPZ_IVA_ORDINARIA).replace(',', '.');
            return valore.length() == 0
                    ? IVA_ORDINARIA_PREDEFINITA : Double.parseDouble(valore);
        } catch (IOException | NumberFormatException e) {
            return IVA_ORDINARIA_PREDEFINITA;
        }
    }

    /**
     * Canali ai quali pubblicare i nuovi prodotti. Vuoto => solo
     * {@link #CANALE_PREDEFINITO}; {@code -} => nessuno; altrimenti elenco di
     * nomi separati da virgola. I duplicati si scartano senza
     * modificare l'ordine d'ingresso.
     *
     * @param valore il valore grezzo di {@link #OPZ_CANALI}
     * @return elenco di nomi di canali
     */
    public static List<String> canali(String valore) {
        List<String> risultato = new ArrayList<>();
        String v = pulisci(valore);
        // An empty or null option means publish only on the default channel.
        if (v.length() == 0) {
            risultato.add(CANALE_PREDEFINITO);
            return risultato;
        }
        // A lone "-" is the explicit "publish nowhere" marker and returns an empty list.
        if (v.equals("-")) {
            return risultato;
        }
        for (String c : v.split(",")) {
            // Names are trimmed before the duplicate check, so "A, A" gives one entry; empty
            // pieces from ",," are skipped.
            if (c.trim().length() > 0 && !risultato.contains(c.trim())) {
                risultato.add(c.trim());
            }
        }
        return risultato;
    }

    /**
     * Legge un'opzione scalare dal JSON. Un'opzione assente si considera vuota.
     *
     * @param json  opzioni in formato JSON
     * @param nome  chiave dell'opzione (es. {@link #OPZ_STATO_NUOVI_PRODOTTI})
     * @return il valore, senza spazi, o la stringa vuota
     * @throws IOException se il JSON non \u00e8 valido
     */
    public static String leggiOpzione(String json, String nome) throws IOException {
        JsonNode valore = leggi(json).get(nome);
        // A JSON null counts as absent; other non-text nodes are returned as their text form.
        return (valore != null && !valore.isNull()) ? valore.asText().trim() : "";
    }

    /**
     * Sostituisce in blocco le opzioni scalari, senza toccare le altre
     * opzioni. Un valore vuoto rimuove l'opzione.
     *
     * @param json     opzioni correnti in formato JSON
     * @param opzioni  nome opzione → valore
     * @return le opzioni aggiornate in formato JSON
     * @throws IOException se il JSON corrente non \u00e8 valido
     */
    public static String scriviOpzioni(String json, Map<String, String> opzioni)
            throws IOException {

        ObjectNode radice = leggi(json);

        for (Map.Entry<String, String> e : opzioni.entrySet()) {
            String valore = pulisci(e.getValue());
            // An empty value removes the key; options not named in the map are left as they are.
            if (valore.length() > 0) {
                radice.put(e.getKey(), valore);
            } else {
                radice.remove(e.getKey());
            }
        }

        return testo(radice);
    }

    /**
     * Normalizza un'aliquota IVA. Accetta un simbolo percentuale
     * o la virgola decimale.
     *
     * @param testo testo inserito dall'utente
     * @return {@code null} se non \u00e8 un'aliquota valida (vuota, negativa,
     *         oltre il 100% o non numerica), "0" per un'aliquota nulla,
     *         altrimenti la percentuale nella forma minima (es. "22", "4,5" → "4.5")
     */
    public static String normalizzaAliquota(String testo) {
        // "%" and the comma are removed before parsing, e.g. "4,5 %" becomes "4.5".
        String t = pulisci(testo).replace("%", "").replace(',', '.').trim();
        if (t.length() == 0) {
            return null;
        }
        try {
            BigDecimal numero = new BigDecimal(t);
            // Valid range is 0 to 100 inclusive.
            if (numero.signum() < 0 || numero.compareTo(BigDecimal.valueOf(100)) > 0) {
                return null;
            }
            // Zero is handled on its own because stripTrailingZeros on values like "0.00" may not
            // give a plain "0"; for others, "22.00" becomes "22".
            return numero.signum() == 0 ? "0" : numero.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Descrizione leggibile di uno stato di pagamento.
     *
     * @param chiave codice dello stato
     * @return la descrizione, oppure il codice stesso se sconosciuto
     */
    public static String descrizioneStato(String chiave) {
        for (String[] stato : STATI_PAGAMENTO) {
            if (stato[0].equals(chiave)) {
                return stato[1];
            }
        }
        // Unknown codes, including null, come back unchanged.
        return chiave;
    }

    /**
     * Legge il JSON delle opzioni come oggetto; un testo vuoto è un oggetto
     * vuoto. Un testo che non è un oggetto JSON genera un errore.
     */
    private static ObjectNode leggi(String json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // A null or blank text is treated as no options at all.
        String t = pulisci(json);
        if (t.length() == 0) {
            return mapper.createObjectNode();
        }
        JsonNode nodo = mapper.readTree(t);
        // A top-level array or scalar is rejected so that callers can always cast to ObjectNode
        // and add keys.
        if (nodo == null || !nodo.isObject()) {
            throw new IOException("il testo non e' un oggetto JSON");
        }
        return (ObjectNode) nodo;
    }

    /**
     * Serializza le opzioni; niente opzioni significa testo vuoto.
     */
    private static String testo(ObjectNode radice) throws IOException {
        return radice.size() == 0
                ? "" : new ObjectMapper().writeValueAsString(radice);
    }

    private static String pulisci(String s) {
        return s == null ? "" : s.trim();
    }
}
