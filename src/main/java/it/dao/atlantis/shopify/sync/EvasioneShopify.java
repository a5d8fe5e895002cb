package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Logica pura (niente rete) dell'evasione degli ordini Shopify.
 *
 * Qui vive solo ciò che si regge senza rete:
 *   - il tracciamento (corriere, numero, URL) e la sua impronta,
 *   - il riassunto evadibile/bloccato di un ordine,
 *   - la ripartizione tra più magazzini,
 *   - la costruzione degli input GraphQL di evasione e tracciamento.
 */
public final class EvasioneShopify
{
    /** Il segnaposto del numero nel modello di URL di tracking. */
    public static final String SEGNAPOSTO_TRACKING = "{tracking}";

    /** Stati delle fulfillment order dai quali si può evadere. */
    private static final String[] STATI_EVADIBILI = {"OPEN", "IN_PROGRESS"};

    /**
     * Static helpers only; never instantiated.
     */
    private EvasioneShopify() {
    }

    /** Una riga d'ordine che si ha da evadere, con la fulfillment order a cui
     *  appartiene e il magazzino di quest'ultima. */
    public static class RigaDaEvadere {
        public String fulfillmentOrderId;
        public String locationId;
        /** Id della fulfillment order line item (l'input ne vuole l'id). */
        public String id;
        /** Id della line item dell'ordine. */
        public String lineItemId;
        public int residuo;
    }

    /** Lo stato di un ordine letto dalla risposta GraphQL. */
    public static class StatoOrdine {
        public final List<RigaDaEvadere> righe = new ArrayList<>();
        /** Gli stati delle fulfillment order che tengono ferme delle righe
         *  (ON_HOLD o SCHEDULED), una voce per fulfillment order. */
        public final List<String> bloccati = new ArrayList<>();
        public boolean evadibile;
    }

    /** Il tracciamento di una spedizione. Vuoto = nessuna informazione. */
    public static class Tracciamento {
        public String corriere = "";
        public String numero = "";
        public String url = "";

        public boolean isVuoto()
        {
            // Fields are trimmed and null-mapped to "" by tracciamento(), so length checks
            // suffice; a null field set directly would throw here.
            return corriere.length() == 0 && numero.length() == 0 && url.length() == 0;
        }

        /** Impronta SHA-256 di questa terna: dice se il tracciamento è
         *  cambiato. */
        public String impronta()
        {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // The newline separators keep ("ab","c") and ("a","bc") from hashing alike;
                // changing the separator or field order changes every stored fingerprint.
                byte[] b = md.digest((corriere + "\n" + numero + "\n" + url)
                        .getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte x : b) {
                    // Two lowercase hex digits per byte, so the result is always 64 characters.
                    sb.append(String.format("%02x", x));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        public String toString()
        {
            if (isVuoto()) {
                return "senza tracciamento";
            }
            StringBuilder sb = new StringBuilder();
            // A carrier is always printed, with a placeholder when absent, so the number and URL
            // never lead the text.
            sb.append(corriere.length() > 0 ? corriere : "corriere non indicato");
            if (numero.length() > 0) {
                sb.append(", tracking ").append(numero);
            }
            if (url.length() > 0) {
                sb.append(", ").append(url);
            }
            return sb.toString();
        }
    }

    /**
     * Tracciamento dai dati della spedizione. Il template viene applicato solo
     * se c'è un numero: senza, l'URL resta vuoto e nessun link viene inventato.
     */
    public static Tracciamento tracciamento(String corriere, String numero, String modelloUrl)
    {
        Tracciamento t = new Tracciamento();
        t.corriere = nz(corriere);
        t.numero = nz(numero);
        t.url = urlTracking(modelloUrl, t.numero);
        return t;
    }

    /** Sostituisce {tracking} col numero (URL-encoded, spazi come %20). Se il
     *  template non lo contiene, lo lascia così com'è. Senza template o senza
     *  numero l'URL è vuoto. */
    public static String urlTracking(String modello, String numero)
    {
        String m = nz(modello);
        String n = nz(numero);
        // An empty template or number yields "", so a link is never built without a real number.
        if (m.length() == 0 || n.length() == 0) {
            return "";
        }
        if (!m.contains(SEGNAPOSTO_TRACKING)) {
            // A template without the placeholder is returned as is, still only when a number
            // exists.
            return m;
        }
        try {
            return m.replace(SEGNAPOSTO_TRACKING,
                    URLEncoder.encode(n, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Quel che un ordine presenta: evadibile sì/no, le righe con residuo e,
     *  per ogni fulfillment order che tiene ferme delle righe, il motivo. */
    public static StatoOrdine leggiStato(JsonNode ordine)
    {
        StatoOrdine s = new StatoOrdine();
        // A missing "fulfillable" flag counts as not fulfillable.
        s.evadibile = ordine.path("fulfillable").asBoolean(false);
        for (JsonNode fo : ordine.path("fulfillmentOrders").path("nodes")) {
            String stato = fo.path("status").asText("");
            boolean evadibile = false;
            for (String e : STATI_EVADIBILI) {
                // Only OPEN and IN_PROGRESS orders contribute lines; any other status skips all
                // its lines.
                evadibile |= e.equals(stato);
            }
            if (!evadibile) {
                // Only ON_HOLD and SCHEDULED are reported as blocking; other non-fulfillable
                // statuses are skipped silently. Duplicates are kept, one per fulfillment order.
                if (stato.equals("ON_HOLD") || stato.equals("SCHEDULED")) {
                    s.bloccati.add(stato);
                }
                continue;
            }
            for (JsonNode r : fo.path("lineItems").path("nodes")) {
                int residuo = r.path("remainingQuantity").asInt(0);
                // Lines with nothing left, or with no remainingQuantity, are left out.
                if (residuo <= 0) {
                    continue;
                }
                RigaDaEvadere d = new RigaDaEvadere();
                d.fulfillmentOrderId = fo.path("id").asText();
                // A missing location becomes "", so such lines group under the "" key in the
                // split.
                d.locationId = fo.path("assignedLocation").path("location").path("id").asText("");
                d.id = r.path("id").asText();
                d.lineItemId = r.path("lineItem").path("id").asText();
                d.residuo = residuo;
                s.righe.add(d);
            }
        }
        return s;
    }

    /** Le righe di una spedizione, ripartite tra i fulfillment order
     *  (vedi #perLocation). */
    public static class Ripartizione {
        /** locationId → (fulfillment order id → riga → quantità). */
        public final Map<String, Map<String, Map<String, Integer>>> perLocation =
                new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
        /** Le line item con quantità rimasta non assegnata a nessun
         *  fulfillment order. */
        public final Map<String, Integer> escluse = new LinkedHashMap<String, Integer>();

        public boolean isVuota()
        {
            return perLocation.isEmpty();
        }
    }

    /**
     * Riparte una spedizione tra i fulfillment order.
     *
     * Ogni riga riceve al più il suo residuo; quel che non trova posto
     * finisce tra le escluse.
     *
     * @param quantita line item → quantità da spedire; null = tutto il residuo.
     */
    public static Ripartizione ripartisci(Map<String, Integer> quantita, StatoOrdine stato)
    {
        Ripartizione r = new Ripartizione();
        Map<String, Integer> daAssegnare = new LinkedHashMap<String, Integer>();
        // With null, each line item's residues are summed over all its fulfillment orders, e.g. 3
        // + 2 → 5, so everything fits.
        if (quantita == null) {
            for (RigaDaEvadere d : stato.righe) {
                Integer q = daAssegnare.get(d.lineItemId);
                daAssegnare.put(d.lineItemId, (q == null ? 0 : q) + d.residuo);
            }
        } else {
            for (Map.Entry<String, Integer> e : quantita.entrySet()) {
                // Null, zero and negative requests are dropped and never show up as excluded.
                if (e.getValue() != null && e.getValue() > 0) {
                    daAssegnare.put(e.getKey(), e.getValue());
                }
            }
        }
        // Lines are filled greedily in response order: a request of 4 against residues 3 and 2
        // assigns 3 then 1.
        for (RigaDaEvadere d : stato.righe) {
            Integer q = daAssegnare.get(d.lineItemId);
            if (q == null || q <= 0) {
                continue;
            }
            int assegnata = Math.min(q, d.residuo);
            // The leftover carries to later lines of the same line item; what remains after the
            // loop becomes excluded.
            daAssegnare.put(d.lineItemId, q - assegnata);
            Map<String, Map<String, Integer>> perFo = r.perLocation.get(d.locationId);
            if (perFo == null) {
                perFo = new LinkedHashMap<String, Map<String, Integer>>();
                r.perLocation.put(d.locationId, perFo);
            }
            Map<String, Integer> righe = perFo.get(d.fulfillmentOrderId);
            if (righe == null) {
                righe = new LinkedHashMap<String, Integer>();
                perFo.put(d.fulfillmentOrderId, righe);
            }
            // Keyed by fulfillment order line item id, which the input needs, not by the order
            // line item id.
            righe.put(d.id, assegnata);
        }
        for (Map.Entry<String, Integer> e : daAssegnare.entrySet()) {
            // Requests for line items not among the lines keep their full quantity and end up
            // excluded.
            if (e.getValue() > 0) {
                r.escluse.put(e.getKey(), e.getValue());
            }
        }
        return r;
    }

    /**
     * L'input di creazione del fulfillment per un magazzino.
     */
    public static ObjectNode inputFulfillment(ObjectMapper mapper,
            Map<String, Map<String, Integer>> perFo, Tracciamento t, boolean avvisa)
    {
        ObjectNode in = mapper.createObjectNode();
        ArrayNode fos = in.putArray("lineItemsByFulfillmentOrder");
        for (Map.Entry<String, Map<String, Integer>> fo : perFo.entrySet()) {
            ObjectNode n = fos.addObject();
            n.put("fulfillmentOrderId", fo.getKey());
            ArrayNode righe = n.putArray("fulfillmentOrderLineItems");
            for (Map.Entry<String, Integer> riga : fo.getValue().entrySet()) {
                ObjectNode rn = righe.addObject();
                rn.put("id", riga.getKey());
                rn.put("quantity", riga.getValue());
            }
        }
        // With a null or empty tracking the whole trackingInfo object is omitted rather than sent
        // empty.
        if (t != null && !t.isVuoto()) {
            /* trackingInfo si omette intero se vuoto. */
            in.set("trackingInfo", inputTracciamento(mapper, t));
        }
        in.put("notifyCustomer", avvisa);
        return in;
    }

    /**
     * Empty fields are left out, so only known values are sent.
     */
    public static ObjectNode inputTracciamento(ObjectMapper mapper, Tracciamento t)
    {
        ObjectNode n = mapper.createObjectNode();
        if (t.corriere.length() > 0) {
            n.put("company", t.corriere);
        }
        if (t.numero.length() > 0) {
            n.put("number", t.numero);
        }
        if (t.url.length() > 0) {
            n.put("url", t.url);
        }
        return n;
    }

    /** Le quantità di riga di una spedizione sono frazionarie in Atlantis,
     *  in Shopify devono essere interi. */
    public static int quantitaIntera(double qta)
    {
        // Rounds to nearest, e.g. 2.5 → 3 and 2.4 → 2; negatives give 0 and values above int range
        // are capped.
        long q = Math.round(qta);
        return q <= 0 ? 0 : (int) Math.min(q, Integer.MAX_VALUE);
    }

    private static String nz(String s)
    {
        // Also trims, so whitespace-only input counts as empty.
        return s == null ? "" : s.trim();
    }
}
