/*
 * Sends Shopify fulfillments for the DDT_OUT and FATT_OUT documents that come from customer orders
 * published by the integration, and rewrites the tracking of ones already sent when the document's
 * carrier data changes. inviaTutte and inviaOrdine both go through invia, which loads the saved
 * EVASIONE and ORDINE links, collects document/order pairs with cercaDocumenti and hands each pair
 * to elabora. elabora compares a fingerprint of the document's tracking with the saved link, then
 * counts the pair as unchanged, passes it to aggiornaTracciamento, or reads the order from Shopify
 * and creates one fulfillment per location. p_avvisa and p_evasioni are filled by invia, so the
 * processing methods depend on it running first, and every outcome is counted in an Esito and
 * written through ShPrLog.
 */
package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.EvasioneShopify;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Evasioni: uno o piu' Shopify Fulfillment per ogni DDT o fattura
 * derivato da un ordine Shopify, con il tracking del vettore del documento.
 *
 * Il documento riconosciuto come derivato da un ordine Shopify ha nel
 * proprio corpo righe collegate a un ordine IMP_CLI pubblicato
 * dall'integrazione; una fattura collegata all'ordine senza righe derivate
 * evade l'intero residuo.
 *
 * Un documento gia' inviato viene ripreso solo se il tracking e' cambiato,
 * per aggiornarlo su Shopify.
 */
public class ShPrInviaEvasioni {

    /**
     * Link type for fulfillment links in ShPrLink, also used as the object type in every log row.
     */
    public static final String EVASIONE = "EVASIONE";

    /** Link fittizio assegnato al documento giudicato senza righe da evadere. */
    public static final String GID_NESSUNA = "NESSUNA|";

    /** Impronta del link base finche' non sono create tutte le fulfillment del documento. */
    private static final String INCOMPLETA = "INCOMPLETA|";

    /**
     * Each name is also pasted into SQL as the prefix of its _CORPO and _VETTORI tables, so a new
     * entry needs tables that follow the same pattern.
     */
    private static final String[] TIPI_DOC = {"DDT_OUT", "FATT_OUT"};

    // --- stato comune delle invocazioni ---------------------------------
    private final Connection p_conn;
    private final ShEnSito p_sito;
    private final String p_ditta;
    private final ShopifyGraphQLClient p_client;
    private final ShPrPubblicaProdotti.Avanzamento p_avanzamento;
    /**
     * Reads and writes the links of this company and site, including the fulfillment links stored
     * under EVASIONE.
     */
    private final ShPrLink p_link;
    private final ObjectMapper p_mapper = new ObjectMapper();

    /**
     * True unless the site option is N in any case; a null option also gives true, because
     * equalsIgnoreCase(null) is false.
     */
    private boolean p_avvisa;
    /**
     * Keys are the pair's idLoc for the first fulfillment and idLoc#1, idLoc#2 and so on for the
     * later ones of the same document.
     */
    private Map<String, ShPrLink.Link> p_evasioni;

    /** Esito della fase. */
    public static class Esito {
        public int inviate;
        public int aggiornate;
        public int invariate;
        public int senzaRighe;
        public int errori;

        @Override
        public String toString() {
            return "evasioni inviate " + inviate + ", tracking aggiornati "
                    + aggiornate + ", gia' inviate " + invariate
                    + ", senza righe da evadere su Shopify " + senzaRighe
                    + ", errori " + errori;
        }
    }

    /** Una coppia documento+ordine da trattare (i campi del documento sono quelli del database). */
    static class Coppia {
        String tipoDoc;          // DDT_OUT / FATT_OUT
        String eserc;
        String serie;
        String numero;
        java.sql.Date data;
        String chiaveOrdine;     // esercizio|serie|numero dell'IMP_CLI
        String gidOrdine;
        boolean tutto;           // fattura collegata all'ordine senza righe: evadi il residuo intero

        /**
         * Includes the order key, so a document drawn from two orders gives two pairs with
         * separate links.
         */
        String idLoc() {
            return tipoDoc + "|" + eserc + "|" + serie + "|" + numero + "|" + chiaveOrdine;
        }

        /**
         * The regex removes leading zeros but keeps the last character, so "0000120" prints as 120
         * and "0000" as 0.
         */
        String descrizione() {
            return (tipoDoc.equals("DDT_OUT") ? "DDT " : "Fattura ")
                    + numero.replaceFirst("^0+(?=.)", "") + "/" + serie
                    + " del " + (data == null ? "?" : new SimpleDateFormat("dd/MM/yyyy").format(data));
        }
    }

    public ShPrInviaEvasioni(Connection conn, ShEnSito sito, ShopifyGraphQLClient client,
                             ShPrPubblicaProdotti.Avanzamento avanzamento) {
        p_conn = conn;
        p_sito = sito;
        p_ditta = sito.getDitta();
        p_client = client;
        p_avanzamento = avanzamento;
        p_link = new ShPrLink(conn, p_ditta, sito.getCodice());
    }

    /** Invia le evasioni dei documenti dalla data 'Ordini dal' del sito. */
    public Esito inviaTutte() throws Exception {
        // The site's order start date bounds the documents searched; without it the run stops
        // before any query.
        java.util.Date dal = p_sito.GetFieldDate("SHY_ORDINI_DAL");
        if (dal == null) {
            throw new ShopifyException("Impostare nel sito Shopify la data 'Ordini dal' "
                    + "(scheda Ordini e clienti)");
        }
        // Passing a null order number makes cercaDocumenti filter on document date instead.
        Esito esito = invia(new java.sql.Date(dal.getTime()), null);
        log(esito.errori > 0 ? "AVVISO" : "OK", "", "", "Invio evasioni: " + esito, null);
        return esito;
    }

    /** Invia le evasioni di un solo ordine, identificato dal numero Shopify. */
    public Esito inviaOrdine(String numero) throws Exception {
        // Accepts forms such as " #1042 " or "##1042"; each leading # is removed and the rest
        // trimmed before validation.
        String n = numero == null ? "" : numero.trim();
        while (n.startsWith("#")) {
            n = n.substring(1).trim();
        }
        if (!n.matches("\\d{1,7}")) {
            throw new ShopifyException("Numero d'ordine Shopify non valido: " + numero);
        }
        // Padded to seven digits, so 1042 becomes 0001042, because it is compared directly with
        // the IMP_CLI number columns in both queries.
        Esito esito = invia(null, it.dao.util.DaoString.padl(n, 7, '0'));
        log(esito.errori > 0 ? "AVVISO" : "OK", "", "",
                "Invio evasioni dell'ordine #" + n + ": " + esito, null);
        return esito;
    }

    private Esito invia(java.sql.Date dal, String numOrdine) throws Exception {
        p_avvisa = !"N".equalsIgnoreCase(p_sito.getOpzione("avvisa_cliente"));
        p_evasioni = p_link.elenco(EVASIONE);
        // Maps order keys (esercizio|serie|numero) to published orders; only documents whose order
        // is found here are handled.
        Map<String, ShPrLink.Link> ordini = p_link.elenco("ORDINE");

        List<Coppia> coppie = cercaDocumenti(dal, numOrdine, ordini);
        Esito esito = new Esito();
        if (coppie.isEmpty()) {
            messaggio(numOrdine == null
                    ? "Nessun DDT o fattura di ordini Shopify da inviare"
                    : "Nessun DDT o fattura per l'ordine indicato");
            return esito;
        }
        messaggio("Documenti di evasione di ordini Shopify: " + coppie.size());
        // Pairs are processed one by one; elabora catches its own exceptions, so one failed
        // document does not stop the rest.
        for (Coppia c : coppie) {
            elabora(c, esito);
        }
        return esito;
    }

    // ================= individuazione documenti ======================

    List<Coppia> cercaDocumenti(java.sql.Date dal, String numOrdine,
                                        Map<String, ShPrLink.Link> ordini) throws SQLException {
        List<Coppia> result = new ArrayList<>();
        // DDT/Fatture di ordini Shopify
        Set<String> conDocumenti = new HashSet<>();
        for (String tipo : TIPI_DOC) {
            // Joins document lines to their header, to the source IMP_CLI order and to the causal
            // mapping, keeping only mappings flagged CDCOC_NOEVADI = 'N'; DISTINCT leaves one row
            // per document and source order, however many lines link them.
            String sql = "SELECT DISTINCT T.DC_ESERCIZIO, T.DC_SERIEDOC, T.DC_NUMDOC, T.DC_DATDOC, "
                    + "C.DCCO_ESERCIZIO_OR, C.DCCO_SERIEDOC_OR, C.DCCO_NUMDOC_OR "
                    + "FROM " + tipo + "_CORPO C "
                    + "INNER JOIN " + tipo + " T ON T.DC_FILTER = C.DCCO_FILTER "
                    + "AND T.DC_NUMDOC = C.DCCO_NUMDOC AND T.DC_SERIEDOC = C.DCCO_SERIEDOC "
                    + "AND T.DC_ESERCIZIO = C.DCCO_ESERCIZIO "
                    + "INNER JOIN IMP_CLI ORI ON ORI.DC_FILTER = C.DCCO_FILTER "
                    + "AND ORI.DC_NUMDOC = C.DCCO_NUMDOC_OR AND ORI.DC_SERIEDOC = C.DCCO_SERIEDOC_OR "
                    + "AND ORI.DC_ESERCIZIO = C.DCCO_ESERCIZIO_OR "
                    + "INNER JOIN CAUSALI_DOC_ORIG ON CDCOC_FILTER = T.DC_FILTER "
                    + "AND CDCOC_TIPDOC = '" + tipo + "' AND CDCOC_CODICE = T.DC_CODCAU "
                    + "AND CDCOC_ORTIPDOC = 'IMP_CLI' AND CDCOC_ORCODCAU = ORI.DC_CODCAU "
                    + "WHERE C.DCCO_FILTER = ? AND C.DCCO_DOCTABLE_OR = 'IMP_CLI' "
                    + "AND CDCOC_NOEVADI = 'N'"
                    + (numOrdine != null ? " AND C.DCCO_NUMDOC_OR = ?" : " AND T.DC_DATDOC >= ?");
            // The second parameter is the order number when one is given, otherwise the start
            // date, matching the condition appended to the SQL.
            try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
                ps.setString(1, p_ditta);
                if (numOrdine != null) {
                    ps.setString(2, numOrdine);
                } else {
                    ps.setDate(2, dal);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        // Trimmed so the key matches the format of the ORDINE link keys.
                        String chiaveOrdine = rs.getString(5).trim() + "|" + rs.getString(6).trim()
                                + "|" + rs.getString(7).trim();
                        ShPrLink.Link ordine = ordini.get(chiaveOrdine);
                        if (ordine == null) {
                            continue;   // ordine non pubblicato da questa integrazione
                        }
                        Coppia c = new Coppia();
                        c.tipoDoc = tipo;
                        c.eserc = rs.getString(1).trim();
                        c.serie = rs.getString(2).trim();
                        c.numero = rs.getString(3).trim();
                        c.data = rs.getDate(4);
                        c.chiaveOrdine = chiaveOrdine;
                        c.gidOrdine = ordine.gid;
                        result.add(c);
                        conDocumenti.add(chiaveOrdine);
                    }
                }
            }
        }

        // Fatture collegate direttamente all'ordine, per ordini senza DDT o
        // fatture con righe derivate: evadi il residuo intero.
        String sql = "SELECT S.DCS_ESERFATT, S.DCS_SERIEFATT, S.DCS_NUMFATT, F.DC_DATDOC, "
                + "S.DCS_ESERCIZIO, S.DCS_SERIEDOC, S.DCS_NUMDOC "
                + "FROM IMP_CLI_SPEC S "
                + "INNER JOIN FATT_OUT F ON F.DC_FILTER = S.DCS_FILTER "
                + "AND F.DC_NUMDOC = S.DCS_NUMFATT AND F.DC_SERIEDOC = S.DCS_SERIEFATT "
                + "AND F.DC_ESERCIZIO = S.DCS_ESERFATT "
                + "WHERE S.DCS_FILTER = ? AND TRIM(COALESCE(S.DCS_NUMFATT, '')) <> ''"
                + (numOrdine != null ? " AND S.DCS_NUMDOC = ?" : " AND F.DC_DATDOC >= ?");
        try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
            ps.setString(1, p_ditta);
            if (numOrdine != null) {
                ps.setString(2, numOrdine);
            } else {
                ps.setDate(2, dal);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String chiaveOrdine = rs.getString(5).trim() + "|" + rs.getString(6).trim()
                            + "|" + rs.getString(7).trim();
                    ShPrLink.Link ordine = ordini.get(chiaveOrdine);
                    // Only orders found by the first query in this same run count as covered,
                    // since conDocumenti is filled there with the same filter.
                    if (ordine == null || conDocumenti.contains(chiaveOrdine)) {
                        continue;   // ordine non pubblicato o gia' coperto da documenti con righe
                    }
                    Coppia c = new Coppia();
                    c.tipoDoc = "FATT_OUT";
                    c.eserc = rs.getString(1).trim();
                    c.serie = rs.getString(2).trim();
                    c.numero = rs.getString(3).trim();
                    c.data = rs.getDate(4);
                    c.chiaveOrdine = chiaveOrdine;
                    c.gidOrdine = ordine.gid;
                    // Marks the pair for whole-order fulfillment; elabora then passes ripartisci a
                    // null map instead of document quantities.
                    c.tutto = true;
                    result.add(c);
                }
            }
        }

        // Oldest documents go first and ties fall back to idLoc, so the order is repeatable; when
        // either date is null only idLoc decides.
        Collections.sort(result, (a, b) -> {
            int d = a.data != null && b.data != null ? a.data.compareTo(b.data) : 0;
            return d != 0 ? d : a.idLoc().compareTo(b.idLoc());
        });
        return result;
    }

    // ================= elaborazione coppia ===========================

    private void elabora(Coppia c, Esito esito) {
        // Appends the order number from the last key segment without leading zeros, so key
        // ...|0001042 shows as ordine 1042.
        String etichetta = c.descrizione()
                + " (ordine " + c.chiaveOrdine.substring(c.chiaveOrdine.lastIndexOf('|') + 1).replaceFirst("^0+(?=.)", "") + ")";
        String idLoc = c.idLoc();
        try {
            EvasioneShopify.Tracciamento t = tracciamento(c);
            // Fingerprint of carrier, tracking number and URL, stored as the link hash to detect
            // later changes.
            String impronta = t.impronta();
            ShPrLink.Link inviata = p_evasioni.get(idLoc);
            // A link still marked INCOMPLETA falls through to creation, so a run interrupted
            // between fulfillments is resumed rather than treated as sent.
            if (inviata != null && !INCOMPLETA.equals(inviata.hash)) {
                if (impronta.equals(inviata.hash)) {
                    esito.invariate++;
                    return;
                }
                aggiornaTracciamento(c, idLoc, inviata, t, impronta, etichetta, esito);
                return;
            }

            // Evasione da creare: legge l'ordine per avere le location dove inviarla
            JsonNode ordine = p_client.execute("OrdineEvasioni", variabili(
                    "id", c.gidOrdine)).path("order");
            if (ordine.isMissingNode() || ordine.isNull()) {
                throw new ShopifyException("ordine non trovato su Shopify ("
                        + c.gidOrdine + ")");
            }
            EvasioneShopify.StatoOrdine stato = EvasioneShopify.leggiStato(ordine);
            Map<String, Integer> quantita = c.tutto ? null : quantitaEvase(c);
            EvasioneShopify.Ripartizione rip = EvasioneShopify.ripartisci(quantita, stato);

            // An empty split with blocked states is an error with no saved link, so the document
            // is tried again on the next run after unblocking.
            if (rip.isVuota()) {
                if (!stato.bloccati.isEmpty()) {
                    // Blocco da sbloccare su Shopify: documento da ripetere dopo
                    // lo sblocco, nessun link salvato.
                    esito.errori++;
                    String testo = "evasione non possibile, su Shopify l'ordine e' "
                            + String.join(", ", stato.bloccati)
                            + " (da sbloccare su Shopify, poi ripetere l'invio)";
                    messaggio(etichetta + ": " + testo);
                    log("AVVISO", idLoc, c.gidOrdine, etichetta + ": " + testo, null);
                    return;
                }
                // Senza righe da evadere: annotato con un segnaposto per non ripeterlo.
                esito.senzaRighe++;
                // A retry keeps the gid already saved; a new pair gets the NESSUNA placeholder,
                // and its fingerprint stops it from being handled again unless tracking changes.
                p_link.salva(EVASIONE, idLoc, inviata != null ? inviata.gid : GID_NESSUNA + idLoc, impronta, null);
                // An empty map means no document line matched a published order line; a null map
                // (tutto pair) or a non-empty one means Shopify had nothing left.
                String testo = quantita != null && quantita.isEmpty()
                        ? "nessuna riga del documento corrisponde a righe dell'ordine Shopify"
                        : "su Shopify non resta nulla da evadere (gia' evaso o annullato)";
                messaggio(etichetta + ": " + testo);
                log("AVVISO", idLoc, c.gidOrdine, etichetta + ": " + testo, null);
                return;
            }

            // Una fulfillment per location. Ognuna e' salvata appena creata: se una
            // successiva viene rifiutata da Shopify, le precedenti restano registrate.
            int n = inviata == null ? 0 : 1;
            while (n > 0 && p_evasioni.containsKey(idLoc + "#" + n)) {
                n++;
            }
            List<String> creati = new ArrayList<>();
            for (Map<String, Map<String, Integer>> perFo : rip.perLocation.values()) {
                // Each location's map of order lines to quantities becomes one fulfillment input
                // carrying the same tracking and notification flag.
                ObjectNode input = EvasioneShopify.inputFulfillment(p_mapper, perFo, t, p_avvisa);
                java.util.Map<String, Object> v = new java.util.HashMap<>();
                v.put("fulfillment", input);
                JsonNode r = p_client.execute("FulfillmentCreate", v)
                        .path("fulfillmentCreate");
                String errori = ShopifyGraphQLClient.userErrors(r);
                // Any user error aborts the document; the message says how many fulfillments were
                // already created, and those keep their saved links.
                if (errori.length() > 0) {
                    throw new ShopifyException("evasione rifiutata da Shopify: " + errori
                            + (creati.isEmpty() ? "" : " (gia' create " + creati.size() + ")"));
                }
                String gid = r.path("fulfillment").path("id").asText();
                // The base link gets INCOMPLETA while later fulfillments get the final
                // fingerprint, so a failure after the first leaves the pair resumable.
                p_link.salva(EVASIONE, n == 0 ? idLoc : idLoc + "#" + n, gid,
                        n == 0 ? INCOMPLETA : impronta, null);
                creati.add(gid);
                n++;
            }
            // Written only after every location succeeded, replacing INCOMPLETA with the real
            // fingerprint and keeping the earlier gid on a retry.
            p_link.salva(EVASIONE, idLoc, inviata != null ? inviata.gid : creati.get(0), impronta, null);
            esito.inviate++;
            String testo = "evaso su Shopify, " + t
                    + (rip.escluse.isEmpty() ? ""
                    : "; quantita' oltre il residuo di Shopify ignorate su "
                    + rip.escluse.size() + " righe");
            messaggio(etichetta + ": " + testo);
            log("OK", idLoc, creati.get(0), etichetta + ": " + testo, null);
        } catch (Exception ex) {
            esito.errori++;
            String testo = ex instanceof ShopifyException
                    ? ex.getMessage() : ex.toString();
            messaggio(etichetta + ": errore, " + testo);
            log("ERRORE", idLoc, c.gidOrdine,
                    etichetta + ": evasione non inviata", testo);
        }
    }

    private void aggiornaTracciamento(Coppia c, String idLoc, ShPrLink.Link inviata,
                                      EvasioneShopify.Tracciamento t, String impronta,
                                      String etichetta, Esito esito) throws Exception {
        // Placeholder documents have no fulfillment on Shopify; only the new fingerprint is saved
        // so the change is not seen again.
        if (inviata.gid.startsWith(GID_NESSUNA)) {
            // Segnaposto: il documento non ha Shopify da aggiornare
            p_link.salva(EVASIONE, idLoc, inviata.gid, impronta, null);
            esito.invariate++;
            return;
        }
        // An empty tracking is not sent, but its fingerprint is saved so the document stops
        // appearing as changed.
        if (t.isVuoto()) {
            // Senza spedizione da comunicare non si aggiorna il tracking
            p_link.salva(EVASIONE, idLoc, inviata.gid, impronta, null);
            esito.invariate++;
            return;
        }
        // Una riga salvata per fulfillment: il tracking va riscritto su ciascuna
        java.util.List<String> chiavi = new java.util.ArrayList<>();
        chiavi.add(idLoc);
        // Collects idLoc#1, idLoc#2 and so on up to the first missing suffix, matching the
        // numbering used at creation.
        for (int n = 1; p_evasioni.containsKey(idLoc + "#" + n); n++) {
            chiavi.add(idLoc + "#" + n);
        }
        for (String k : chiavi) {
            ShPrLink.Link l = p_evasioni.get(k);
            java.util.Map<String, Object> v = new java.util.HashMap<>();
            v.put("fulfillmentId", l.gid);
            v.put("trackingInfoInput", EvasioneShopify.inputTracciamento(p_mapper, t));
            v.put("notifyCustomer", p_avvisa);
            JsonNode r = p_client.execute("FulfillmentTrackingInfoUpdate", v)
                    .path("fulfillmentTrackingInfoUpdate");
            String errori = ShopifyGraphQLClient.userErrors(r);
            if (errori.length() > 0) {
                throw new ShopifyException("tracking non aggiornato: " + errori);
            }
            // Each key is saved as soon as its own update succeeds, before the next fulfillment is
            // tried.
            p_link.salva(EVASIONE, k, l.gid, impronta, null);
        }
        esito.aggiornate++;
        messaggio(etichetta + ": tracking aggiornato su Shopify, " + t);
        log("OK", idLoc, inviata.gid,
                etichetta + ": tracking aggiornato, " + t, null);
    }

    /**
     * Vettore del documento: il primo vettore col tracking valorizzato,
     * altrimenti il primo.
     */
    private EvasioneShopify.Tracciamento tracciamento(Coppia c) throws SQLException {
        // Reads the document's carriers in row order; the LEFT JOIN keeps rows whose carrier code
        // has no VETTORI record, with empty strings from COALESCE.
        String sql = "SELECT COALESCE(V.DCVE_TRACKING, ''), COALESCE(VE.VE_CORRIERE, ''), "
                + "COALESCE(VE.VE_NOME, ''), COALESCE(VE.VE_URL_TRACKING, '') "
                + "FROM " + c.tipoDoc + "_VETTORI V "
                + "LEFT JOIN VETTORI VE ON VE.VE_FILTER = V.DCVE_FILTER AND VE.VE_CODICE = V.DCVE_CODICE "
                + "WHERE V.DCVE_FILTER = ? AND V.DCVE_NUMDOC = ? AND V.DCVE_SERIEDOC = ? "
                + "AND V.DCVE_ESERCIZIO = ? ORDER BY V.DCVE_RIGA";
        String[] scelto = null;
        try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
            ps.setString(1, p_ditta);
            ps.setString(2, c.numero);
            ps.setString(3, c.serie);
            ps.setString(4, c.eserc);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String[] v = {rs.getString(1).trim(), rs.getString(2).trim(),
                            rs.getString(3).trim(), rs.getString(4).trim()};
                    // Keeps the first row and replaces it only with the first later row that has
                    // tracking when the kept one has none, e.g. rows (no tracking, A), (123, B),
                    // (456, C) choose B.
                    if (scelto == null
                            || (scelto[0].length() == 0 && v[0].length() > 0)) {
                        scelto = v;
                    }
                }
            }
        }
        // A document without carrier rows gives an empty tracking, which aggiornaTracciamento
        // never sends.
        if (scelto == null) {
            return EvasioneShopify.tracciamento("", "", "");
        }
        // Corriere: quello configurato per il vettore, altrimenti il nome
        return EvasioneShopify.tracciamento(
                scelto[1].length() > 0 ? scelto[1] : scelto[2],
                scelto[0], scelto[3]);
    }

    /** Quantita' evase dal documento per riga d'ordine (gid Shopify). */
    private Map<String, Integer> quantitaEvase(Coppia c) throws SQLException {
        // Limit -1 keeps empty trailing segments, so the three key parts stay aligned with the
        // three order parameters.
        String[] o = c.chiaveOrdine.split("\\|", -1);
        // Sums the document quantities per source order line UID, restricted to lines of this
        // pair's order.
        String sql = "SELECT C.DCCO_UID_RIGA_OR, SUM(C.DCCO_QTA) "
                + "FROM " + c.tipoDoc + "_CORPO C "
                + "WHERE C.DCCO_FILTER = ? AND C.DCCO_NUMDOC = ? AND C.DCCO_SERIEDOC = ? "
                + "AND C.DCCO_ESERCIZIO = ? AND C.DCCO_DOCTABLE_OR = 'IMP_CLI' "
                + "AND C.DCCO_ESERCIZIO_OR = ? AND C.DCCO_SERIEDOC_OR = ? AND C.DCCO_NUMDOC_OR = ? "
                + "GROUP BY C.DCCO_UID_RIGA_OR";
        Map<String, Integer> result = new LinkedHashMap<>();
        try (PreparedStatement ps = p_conn.prepareStatement(sql)) {
            ps.setString(1, p_ditta);
            ps.setString(2, c.numero);
            ps.setString(3, c.serie);
            ps.setString(4, c.eserc);
            ps.setString(5, o[0]);
            ps.setString(6, o[1]);
            ps.setString(7, o[2]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String uid = DaoString.getNotNullString(rs.getString(1)).trim();
                    ShPrLink.Link riga = uid.length() == 0 ? null
                            : p_link.get("RIGA_ORDINE", c.chiaveOrdine + "|" + uid);
                    if (riga == null) {
                        continue;   // riga d'ordine non pubblicata: non evadibile da qui
                    }
                    // Quantities that convert to zero or less are left out of the map.
                    int q = EvasioneShopify.quantitaIntera(rs.getDouble(2));
                    if (q > 0) {
                        Integer prima = result.get(riga.gid);
                        // Adds rather than overwrites in case several UIDs resolve to the same
                        // Shopify line gid.
                        result.put(riga.gid, (prima == null ? 0 : prima) + q);
                    }
                }
            }
        }
        // Key order follows the result set; an empty map is reported by elabora as no matching
        // lines.
        return result;
    }

    // ================= utilita' =====================================

    private static Map<String, Object> variabili(String nome, Object valore) {
        Map<String, Object> v = new HashMap<>();
        v.put(nome, valore);
        return v;
    }

    /**
     * Progress output is optional; with a null Avanzamento the messages go only to the log.
     */
    private void messaggio(String testo) {
        if (p_avanzamento != null) {
            p_avanzamento.messaggio(testo);
        }
    }

    /**
     * Every entry is written under phase EVASIONI for this company and site.
     */
    private void log(String esito, String idLoc, String gid, String messaggio, String dettaglio) {
        ShPrLog.scrivi(p_conn, p_ditta, p_sito.getCodice(), "EVASIONI",
                EVASIONE, idLoc, gid, esito, messaggio, dettaglio);
    }
}
