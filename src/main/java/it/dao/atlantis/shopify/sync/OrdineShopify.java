package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ordine Shopify letto dalla risposta GraphQL in una struttura tipata: righe con sconti
 * di riga e d'ordine separati, IVA, spedizione, rimborsi e dati fiscali dai localizedFields.
 */
public class OrdineShopify {

    /** Indirizzo anagrafico come lo propone Shopify. */
    public static class Indirizzo {
        public String nome = "", cognome = "", azienda = "";
        public String indirizzo1 = "", indirizzo2 = "", cap = "", citta = "";
        public String provincia = "", nazione = "", telefono = "";

        public boolean isVuoto() {
            // provincia, nazione, telefono and indirizzo2 do not count, so an address with only
            // these fields is considered empty.
            return (nome + cognome + azienda + indirizzo1 + cap + citta).trim().length() == 0;
        }

        /** Nome da mostrare in anagrafica: l'azienda se presente, altrimenti nome+cognome. */
        public String nomeCompleto() {
            String n = (nome + " " + cognome).trim();
            // A non-empty company always wins over the person's name.
            return azienda.length() > 0 ? azienda : n;
        }

        public String via() {
            return (indirizzo1 + (indirizzo2.length() > 0 ? " " + indirizzo2 : "")).trim();
        }

        /**
         * Confronto "sostanziale": stesso nominativo/azienda, via, CAP e città (senza
         * distinzione di maiuscole). Serve a decidere se la spedizione è davvero diversa
         * dalla fatturazione.
         */
        boolean ugualeA(Indirizzo o) {
            // provincia, nazione and telefono are ignored, so two addresses that differ only in
            // these count as equal.
            return o != null
                    && nomeCompleto().equalsIgnoreCase(o.nomeCompleto())
                    && via().equalsIgnoreCase(o.via())
                    && cap.equalsIgnoreCase(o.cap)
                    && citta.equalsIgnoreCase(o.citta);
        }
    }

    /**
     * Riga d'ordine: prezzo unitario originale, sconti di riga e d'ordine separati,
     * IVA e importi derivati.
     */
    public static class Riga {
        public String id;
        public String sku = "", descrizione = "";
        public String varianteId = "", skuVariante = "";
        /** Gift card (prodotto virtuale). */
        public boolean giftCard;
        /** La riga è soggetta a imposte. */
        public boolean soggettaImposte = true;
        /** Quantità corrente: gli annullamenti completi spariscono, quelli parziali riducono. */
        public int quantita;
        /** Prezzo unitario originale (shopMoney), senza sconti. */
        public BigDecimal prezzoUnitario = BigDecimal.ZERO;
        /** Sconto totale della riga: sconto di riga più sconto d'ordine (pro-rata per le parziali). */
        public BigDecimal sconto = BigDecimal.ZERO;
        /** Componente "sconto riga": allocazioni di sconto non rivolte all'intero ordine. */
        public BigDecimal scontoRiga = BigDecimal.ZERO;
        /**
         * Componente "sconto d'ordine": allocazioni delle applicazioni rivolte a tutto
         * l'ordine (targetSelection ALL), esclusa la spedizione.
         */
        public BigDecimal scontoOrdine = BigDecimal.ZERO;
        /** Percentuale dell'unico sconto di riga; null se gli sconti di riga non sono esattamente uno o sono a importo. */
        public BigDecimal percentualeRiga;
        /** index ordine → percentuale (null se importo) delle applicazioni d'ordine toccate. */
        public final Map<Integer, BigDecimal> applicazioniOrdine = new LinkedHashMap<>();
        /** IVA a riga, ridotta pro-rata quando la quantità cala. */
        public BigDecimal iva = BigDecimal.ZERO;
        public BigDecimal aliquota;
        /** Importo pieno meno lo sconto di riga. */
        public BigDecimal importo = BigDecimal.ZERO;
        /** Importo al netto di TUTTI gli sconti. */
        public BigDecimal importoScontato = BigDecimal.ZERO;
        /** Importo senza IVA: importoScontato, meno l'IVA se i prezzi sono ivati. */
        public BigDecimal importoFiscale = BigDecimal.ZERO;

        /** Importo per pezzo, al netto dello sconto di riga. */
        public BigDecimal prezzoNetto() {
            // A zero quantity gives 0 instead of a division by zero. The result has 4 decimals,
            // for example 10.00 / 3 = 3.3333.
            return quantita == 0 ? BigDecimal.ZERO
                    : importo.divide(BigDecimal.valueOf(quantita), 4, RoundingMode.HALF_UP);
        }

        /** Prezzo per pezzo senza IVA. */
        public BigDecimal prezzoNettoFiscale() {
            return quantita == 0 ? BigDecimal.ZERO
                    : importoFiscale.divide(BigDecimal.valueOf(quantita), 4, RoundingMode.HALF_UP);
        }

        /**
         * % di sconto sulla riga tutta (prezzo pieno per la quantità), compreso lo sconto
         * d'ordine. 0 quando non c'è sconto.
         */
        public BigDecimal scontoPercentuale() {
            // Without a price or a discount, the result is 0, which also avoids dividing by zero
            // when the price is zero.
            if (prezzoUnitario.signum() == 0 || sconto.signum() == 0) return BigDecimal.ZERO;
            BigDecimal pieno = prezzoUnitario.multiply(BigDecimal.valueOf(quantita));
            return sconto.multiply(BigDecimal.valueOf(100))
                    .divide(pieno, 4, RoundingMode.HALF_UP);
        }
    }

    /** Id GraphQL (gid://shopify/Order/...). */
    public String id;
    /** Id numerico (legacyResourceId). */
    public String idNumerico = "";
    /** Nome come mostrato da Shopify, es. "#17053". */
    public String nome = "";
    public int numero;
    /** Istante di ultimo aggiornamento (updatedAt). */
    public String aggiornato = "";
    /** Data dell'ordine (processedAt) nel fuso indicato. */
    public LocalDate data;
    public boolean annullato;
    /** Ordine di prova Shopify. */
    public boolean prova;
    /** Saldato per intero (fullyPaid). */
    public boolean pagato;
    /** Stato finanziario leggibile (displayFinancialStatus). */
    public String statoPagamento = "";
    public String email = "", telefono = "";
    /** Prezzi comprensivi d'imposta (taxesIncluded). */
    public boolean prezziIvati;
    public String valuta = "";
    /** Note dell'ordine. */
    public String note = "";
    /** Attributi personalizzati dell'ordine (chiave → valore). */
    public final Map<String, String> attributi = new LinkedHashMap<>();
    /** localizedFields completi (chiave → valore). */
    public final Map<String, String> campiLocali = new LinkedHashMap<>();
    /** Nomi dei gateway di pagamento dell'ordine. */
    public final List<String> metodiPagamento = new ArrayList<>();
    /** Codici sconto applicati. */
    public final List<String> codiciSconto = new ArrayList<>();
    /** Ids del blocco Customer (vuoti in ordini guest). */
    public String clienteId = "", clienteIdNumerico = "";
    public String clienteNome = "", clienteCognome = "", clienteEmail = "", clienteTelefono = "";
    public Indirizzo fatturazione, spedizione;
    public final List<Riga> righe = new ArrayList<>();
    /** Esistono altre pagine di righe oltre a quella letta. */
    public boolean altreRighe;
    /** Cursore per la pagina successiva di righe (null se assente). */
    public String cursoreRighe;
    /** Spese di spedizione scontate (currentDiscountedPriceSet). */
    public BigDecimal speseSpedizione = BigDecimal.ZERO;
    public BigDecimal ivaSpedizione = BigDecimal.ZERO;
    public BigDecimal aliquotaSpedizione;
    public BigDecimal totale = BigDecimal.ZERO;
    /** Rimborsi dell'ordine. */
    public final List<Rimborso> rimborsi = new ArrayList<>();

    public static class Rimborso {
        public String id = "";
        /** Data del rimborso (createdAt), null se assente. */
        public LocalDate data;
        public BigDecimal importo = BigDecimal.ZERO;
        public String nota = "";
    }

    /** Costruisce l'ordine a partire dalla risposta GraphQL deserializzata. */
    public static OrdineShopify leggi(JsonNode n, ZoneId negozio) {
        OrdineShopify o = new OrdineShopify();
        o.id = n.path("id").asText();
        o.idNumerico = testo(n.path("legacyResourceId"));
        o.nome = testo(n.path("name"));
        o.numero = n.path("number").asInt(0);
        o.aggiornato = testo(n.path("updatedAt"));
        String elaborato = testo(n.path("processedAt"));
        // processedAt è un istante: la data si calcola nel fuso indicato
        o.data = elaborato.length() > 0 ? Instant.parse(elaborato).atZone(negozio).toLocalDate() : null;
        // The order counts as cancelled whenever cancelledAt is non-empty, whatever its value.
        o.annullato = testo(n.path("cancelledAt")).length() > 0;
        o.prova = n.path("test").asBoolean(false);
        o.pagato = n.path("fullyPaid").asBoolean(false);
        o.statoPagamento = testo(n.path("displayFinancialStatus"));
        o.email = testo(n.path("email")).trim();
        o.telefono = testo(n.path("phone")).trim();
        o.prezziIvati = n.path("taxesIncluded").asBoolean(false);
        o.valuta = testo(n.path("currencyCode"));
        o.note = testo(n.path("note")).trim();
        // rimborsi: solo quelli con id
        for (JsonNode r : n.path("refunds")) {
            Rimborso rb = new Rimborso();
            rb.id = testo(r.path("id"));
            String creato = testo(r.path("createdAt"));
            rb.data = creato.length() > 0 ? Instant.parse(creato).atZone(negozio).toLocalDate() : null;
            rb.importo = denaro(r.path("totalRefundedSet"));
            rb.nota = testo(r.path("note")).trim();
            // A refund without an id is read but discarded, so the list holds only refunds with an
            // id.
            if (rb.id.length() > 0) o.rimborsi.add(rb);
        }
        // codici sconto non vuoti
        for (JsonNode c : n.path("discountCodes")) {
            // Codes are trimmed, and empty ones are skipped. Duplicates are kept.
            if (testo(c).trim().length() > 0) o.codiciSconto.add(testo(c).trim());
        }
        // attributi dell'ordine
        for (JsonNode a : n.path("customAttributes")) {
            // Keys are not trimmed. A repeated key keeps the last value, at the position of its
            // first insertion.
            o.attributi.put(testo(a.path("key")), testo(a.path("value")).trim());
        }
        // localizedFields completi: chiave → valore (TAX_CREDENTIAL_IT, TAX_EMAIL_IT, …)
        for (JsonNode a : n.path("localizedFields").path("nodes")) {
            o.campiLocali.put(testo(a.path("key")), testo(a.path("value")).trim());
        }
        for (JsonNode g : n.path("paymentGatewayNames")) {
            o.metodiPagamento.add(g.asText());
        }

        JsonNode c = n.path("customer");
        // For guest orders the customer block is missing or null, and the cliente* fields stay
        // empty.
        if (!c.isMissingNode() && !c.isNull()) {
            o.clienteId = testo(c.path("id"));
            o.clienteIdNumerico = testo(c.path("legacyResourceId"));
            o.clienteNome = testo(c.path("firstName")).trim();
            o.clienteCognome = testo(c.path("lastName")).trim();
            o.clienteEmail = testo(c.path("defaultEmailAddress").path("emailAddress")).trim();
            o.clienteTelefono = testo(c.path("defaultPhoneNumber").path("phoneNumber")).trim();
        }

        // Either address may be null when Shopify does not send it. The derived methods handle
        // that case.
        o.fatturazione = indirizzo(n.path("billingAddress"));
        o.spedizione = indirizzo(n.path("shippingAddress"));

        aggiungiRighe(o, n.path("lineItems"));

        // spedizione: importi scontati sommati, IVA dalle taxLines, aliquota dalla prima
        for (JsonNode s : n.path("shippingLines").path("nodes")) {
            o.speseSpedizione = o.speseSpedizione.add(denaro(s.path("currentDiscountedPriceSet")));
            for (JsonNode t : s.path("taxLines")) {
                o.ivaSpedizione = o.ivaSpedizione.add(denaro(t.path("priceSet")));
                // Only the first taxLine gives the aliquota, while the VAT is the sum of all
                // taxLines on all shipping lines.
                if (o.aliquotaSpedizione == null) o.aliquotaSpedizione = aliquota(t);
            }
        }
        // spesa senza IVA: nessuna aliquota
        if (o.ivaSpedizione.signum() == 0 && o.speseSpedizione.signum() != 0) {
            o.aliquotaSpedizione = null;
        }

        o.totale = denaro(n.path("currentTotalPriceSet"));
        return o;
    }

    /**
     * Aggiunge all'ordine le righe lette da una pagina di lineItems. Le righe a quantità
     * ≤ 0 (annullate per intero) sono escluse; le parziali restano con la quantità
     * residua. {@code altreRighe} riflette l'esistenza di pagine oltre quella appena
     * letta, {@code cursoreRighe} il punto di ripresa.
     */
    public static void aggiungiRighe(OrdineShopify o, JsonNode connessione) {
        for (JsonNode r : connessione.path("nodes")) {
            Riga riga = leggiRiga(o, r);
            // Rows reduced to zero or below are not added. Repeated calls for later pages append
            // to the same list.
            if (riga.quantita > 0) o.righe.add(riga);
        }
        // Both fields are overwritten on every call, so they describe only the last page read.
        // endCursor is null when pageInfo is missing.
        o.altreRighe = connessione.path("pageInfo").path("hasNextPage").asBoolean(false);
        o.cursoreRighe = connessione.path("pageInfo").path("endCursor").asText(null);
    }

    private static Riga leggiRiga(OrdineShopify o, JsonNode n) {
        Riga r = new Riga();
        r.id = testo(n.path("id"));
        // sku della riga e sku della variante possono divergere: tengo entrambi
        r.sku = testo(n.path("sku")).trim();
        r.descrizione = testo(n.path("name")).trim();
        r.varianteId = testo(n.path("variant").path("id"));
        r.skuVariante = testo(n.path("variant").path("sku")).trim();
        r.giftCard = n.path("isGiftCard").asBoolean(false);
        r.soggettaImposte = n.path("taxable").asBoolean(true);

        int originale = n.path("quantity").asInt(0);
        // currentQuantity is used only if the field is present. Otherwise the original quantity is
        // used and no pro-rata reduction takes place.
        r.quantita = n.has("currentQuantity") ? n.path("currentQuantity").asInt(0) : originale;
        // prezzo unitario originale, prima degli sconti
        r.prezzoUnitario = denaro(n.path("originalUnitPriceSet"));

        // sconti: le applicazioni d'ordine (ALL, non spedizione) sono distinte da quelle di riga
        BigDecimal scontoRiga = BigDecimal.ZERO, scontoOrdine = BigDecimal.ZERO;
        int contatoreRiga = 0;
        BigDecimal percentualeRiga = null;
        for (JsonNode d : n.path("discountAllocations")) {
            BigDecimal quota = denaro(d.path("allocatedAmountSet"));
            JsonNode app = d.path("discountApplication");
            BigDecimal perc = app.path("value").has("percentage")
                            && !app.path("value").path("percentage").isNull()
                    ? percentuale(app.path("value").path("percentage").asText())
                    : null;
            // An allocation counts as an order discount only when its application targets ALL and
            // is not a shipping line. Everything else, including ENTITLED or EXPLICIT selections,
            // goes to the row discount.
            if ("ALL".equals(testo(app.path("targetSelection")))
                    && !"SHIPPING_LINE".equals(testo(app.path("targetType")))) {
                scontoOrdine = scontoOrdine.add(quota);
                // The key is the application index, or -1 if it is missing. If the same
                // application appears twice on this row, the later one overwrites the earlier in
                // the map, while its amount is still added to scontoOrdine.
                r.applicazioniOrdine.put(app.path("index").asInt(-1), perc);
            } else {
                scontoRiga = scontoRiga.add(quota);
                contatoreRiga++;
                percentualeRiga = perc;
            }
        }
        // The percentage is kept only when exactly one row allocation exists. With two or more,
        // the last perc seen would not represent the total.
        r.percentualeRiga = contatoreRiga == 1 ? percentualeRiga : null;

        // imposte: somma delle taxLines, aliquota dalla prima
        BigDecimal iva = BigDecimal.ZERO;
        for (JsonNode t : n.path("taxLines")) {
            iva = iva.add(denaro(t.path("priceSet")));
            // As with shipping, the aliquota comes from the first taxLine only, and multiple rates
            // are not reported.
            if (r.aliquota == null) r.aliquota = aliquota(t);
        }

        // quantità parziale: sconti e IVA si riducono pro-rata
        if (originale > 0 && r.quantita != originale) {
            BigDecimal quota = BigDecimal.valueOf(r.quantita)
                    .divide(BigDecimal.valueOf(originale), 10, RoundingMode.HALF_UP);
            scontoRiga = scontoRiga.multiply(quota).setScale(2, RoundingMode.HALF_UP);
            scontoOrdine = scontoOrdine.multiply(quota).setScale(2, RoundingMode.HALF_UP);
            iva = iva.multiply(quota).setScale(2, RoundingMode.HALF_UP);
        }
        r.scontoRiga = scontoRiga;
        r.scontoOrdine = scontoOrdine;
        r.sconto = scontoRiga.add(scontoOrdine);
        r.iva = iva;
        // importo di riga pieno meno lo sconto di riga
        BigDecimal pieno = r.prezzoUnitario.multiply(BigDecimal.valueOf(r.quantita));
        // Only the row discount is subtracted here; the order discount stays in importoScontato.
        // Both use the current quantity, so they are consistent with the pro-rata discounts above.
        r.importo = pieno.subtract(scontoRiga).setScale(2, RoundingMode.HALF_UP);
        // al netto di TUTTI gli sconti
        r.importoScontato = pieno.subtract(r.sconto).setScale(2, RoundingMode.HALF_UP);
        // fiscale: ai prezzi ivati si sottrae l'IVA, altrimenti è già netto
        r.importoFiscale = o.prezziIvati ? r.importoScontato.subtract(iva) : r.importoScontato;
        // non soggetta, o senza IVA su un importo non nullo: nessuna aliquota
        if (!r.soggettaImposte || (iva.signum() == 0 && r.importoScontato.signum() != 0)) {
            r.aliquota = null;
        }
        return r;
    }

    /** Somma degli sconti d'ordine allocati sulle righe. */
    public BigDecimal scontoOrdine() {
        BigDecimal s = BigDecimal.ZERO;
        for (Riga r : righe) s = s.add(r.scontoOrdine);
        return s;
    }

    /** % di sconto d'ordine se c'è una sola applicazione d'ordine, altrimenti null. */
    public BigDecimal percentualeOrdine() {
        Map<Integer, BigDecimal> tutte = new LinkedHashMap<>();
        for (Riga r : righe) {
            tutte.putAll(r.applicazioniOrdine);
        }
        // The maps of all rows are merged by index, so one application spread across many rows
        // counts once. With zero applications, or two or more distinct ones, the result is null.
        // It is also null if the single application is an amount, since its value is null.
        return tutte.size() == 1 ? tutte.values().iterator().next() : null;
    }

    /** {CF, PIVA} dal localizedField TAX_CREDENTIAL_IT; una P.IVA a 11 cifre vale per entrambi. */
    public String[] codiceFiscalePartitaIva() {
        String v = campiLocali.containsKey("TAX_CREDENTIAL_IT")
                ? campiLocali.get("TAX_CREDENTIAL_IT") : "";
        // normalizza spazi e maiuscole
        v = v.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        if (v.length() == 0) return new String[]{"", ""};
        // P.IVA con prefisso IT → P.IVA a 11 cifre, usata anche come CF
        String senzaPrefisso = v.startsWith("IT") && v.length() == 13 ? v.substring(2) : v;
        if (senzaPrefisso.matches("\\d{11}")) return new String[]{senzaPrefisso, senzaPrefisso};
        return new String[]{v, ""};
    }

    /** PEC dal localizedField TAX_EMAIL_IT. */
    public String pec() {
        return campiLocali.containsKey("TAX_EMAIL_IT") ? campiLocali.get("TAX_EMAIL_IT") : "";
    }

    /** Email utile al cliente: quella del profilo, altrimenti quella dell'ordine. */
    public String emailCliente() {
        // A customer profile email takes priority over the email entered on the order.
        return clienteEmail.length() > 0 ? clienteEmail : email;
    }

    /** Indirizzo con cui proporre il cliente: quello di fatturazione se non vuoto, altrimenti la spedizione. */
    public Indirizzo indirizzoCliente() {
        if (fatturazione != null && !fatturazione.isVuoto()) return fatturazione;
        // Never returns null: if both addresses are missing, an empty Indirizzo is returned.
        return spedizione != null ? spedizione : new Indirizzo();
    }

    /** Spedizione sostanzialmente diversa dall'indirizzo del cliente. */
    public boolean spedizioneDiversa() {
        // An empty or missing shipping address is never "different". If billing is missing,
        // shipping is compared with itself and the result is false.
        return spedizione != null && !spedizione.isVuoto()
                && !spedizione.ugualeA(indirizzoCliente());
    }

    private static Indirizzo indirizzo(JsonNode n) {
        if (n.isMissingNode() || n.isNull()) return null;
        Indirizzo i = new Indirizzo();
        i.nome = testo(n.path("firstName")).trim();
        i.cognome = testo(n.path("lastName")).trim();
        i.azienda = testo(n.path("company")).trim();
        i.indirizzo1 = testo(n.path("address1")).trim();
        i.indirizzo2 = testo(n.path("address2")).trim();
        i.cap = testo(n.path("zip")).trim();
        i.citta = testo(n.path("city")).trim();
        i.provincia = testo(n.path("provinceCode")).trim();
        i.nazione = testo(n.path("countryCodeV2")).trim();
        i.telefono = testo(n.path("phone")).trim();
        return i;
    }

    /** Percentuale senza zeri finali (20.0000000 → 20, 7.5 resta 7.5). */
    static BigDecimal percentuale(String testo) {
        BigDecimal p = new BigDecimal(testo.trim()).stripTrailingZeros();
        // stripTrailingZeros can produce a negative scale: "20.0" becomes 2E+1. setScale(0) brings
        // it back to 20 without changing the value.
        return p.scale() < 0 ? p.setScale(0) : p;
    }

    /** Aliquota % dalla taxLine (ratePercentage, con fallback su rate frazionale). */
    private static BigDecimal aliquota(JsonNode t) {
        if (t.has("ratePercentage") && !t.path("ratePercentage").isNull()) {
            // ratePercentage is already a percentage and is only rounded to 2 decimals. In the
            // fallback, rate is a fraction, so 0.22 becomes 22.00. A missing rate gives 0.00.
            return BigDecimal.valueOf(t.path("ratePercentage").asDouble()).setScale(2, RoundingMode.HALF_UP);
        }
        return BigDecimal.valueOf(t.path("rate").asDouble())
                .multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Importo shopMoney.amount di un MoneyBag; zero se assente o non valido. */
    static BigDecimal denaro(JsonNode moneyBag) {
        // Only the shop currency (shopMoney) is read. An empty or non-numeric value gives 0
        // instead of an exception.
        String t = testo(moneyBag.path("shopMoney").path("amount")).trim();
        if (t.length() == 0) return BigDecimal.ZERO;
        try {
            return new BigDecimal(t);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** asText che gestisce anche il nodo nullo o mancante (lo restituisce vuoto). */
    private static String testo(JsonNode n) {
        // Missing, null or Java-null nodes all become "". Callers can therefore chain path() and
        // trim() without checks.
        return n == null || n.isMissingNode() || n.isNull() ? "" : n.asText("");
    }
}
