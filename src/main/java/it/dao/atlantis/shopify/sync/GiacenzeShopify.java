package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Logica pura (niente rete) del push delle giacenze verso Shopify.
 *
 * L'input porta, per una location alla volta, la quantità nuova e quella
 * letta adesso (changeFromQuantity): se nel frattempo la giacenza è cambiata
 * la chiamata si rifiuta.
 */
public final class GiacenzeShopify
{
    /** Il nome della quantità e il motivo usati nell'input. */
    public static final String QUANTITA_DISPONIBILE = "available";
    /**
     * Reason sent with every adjustment.
     */
    public static final String MOTIVO = "correction";

    /** Numero di variazioni per chiamata. */
    public static final int LOTTO = 100;

    private GiacenzeShopify() {
    }

    /** Il livello della sede in un prodotto Shopify. */
    public static class Livello {
        public String gid;
        public boolean esiste;
        public boolean gestito;
        public boolean stoccato;
        /**
         * Stays 0 when the item does not exist, has no level at this location, or lacks an
         * "available" entry.
         */
        public int disponibile;
    }

    /** Una riga di cambio quantità già pronta per l'input GraphQL. */
    public static class Voce {
        public String chiave;
        public String gid;
        public int quantita;
        public int daQuantita;

        public Voce(String chiave, String gid, int quantita, int daQuantita)
        {
            this.chiave = chiave;
            this.gid = gid;
            this.quantita = quantita;
            this.daQuantita = daQuantita;
        }
    }

    /**
     * La quantità vendibile da mandare a Shopify: disponibile − scorta,
     * arrotondata per difetto, mai negativa.
     */
    public static int quantita(double disponibile, double scorta)
    {
        // Stock below the safety margin gives 0, never a negative quantity.
        double q = disponibile - scorta;
        if (q <= 0) {
            return 0;
        }
        /* tolleranza sugli errori di arrotondamento in virgola mobile,
           perché il floor non perda un'unità intera */
        double intero = Math.floor(q + 1.0e-6);
        // Capped so a huge value does not wrap on the int cast.
        return intero > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) intero;
    }

    /**
     * Legge la risposta dei livelli di inventario: ogni id richiesto ha la sua
     * voce, anche quando la risposta non lo riporta.
     */
    public static Map<String, Livello> leggiLivelli(JsonNode data, List<String> ids)
    {
        Map<String, Livello> result = new HashMap<String, Livello>();
        // Every requested id is pre-filled with esiste=false, so callers can tell an id that was
        // not returned.
        for (String id : ids) {
            Livello l = new Livello();
            l.gid = id;
            result.put(id, l);
        }
        for (JsonNode n : data.path("nodes")) {
            // The nodes query returns null for unknown ids.
            if (n == null || n.isNull()) {
                continue;
            }
            // Nodes whose id was not requested are ignored.
            Livello l = result.get(n.path("id").asText(""));
            if (l == null) {
                continue;
            }
            l.esiste = true;
            l.gestito = n.path("tracked").asBoolean(false);
            JsonNode livello = n.path("inventoryLevel");
            if (livello.isMissingNode() || livello.isNull()) {
                // Item exists but is not stocked at this location: stoccato stays false.
                continue;
            }
            l.stoccato = true;
            for (JsonNode q : livello.path("quantities")) {
                if (QUANTITA_DISPONIBILE.equals(q.path("name").asText())) {
                    l.disponibile = q.path("quantity").asInt(0);
                }
            }
        }
        return result;
    }

    /**
     * L'input per un lotto di variazioni, tutte sulla stessa location.
     */
    public static ObjectNode inputImposta(ObjectMapper mapper, String locationGid,
            String riferimento, List<Voce> voci)
    {
        ObjectNode input = mapper.createObjectNode();
        input.put("name", QUANTITA_DISPONIBILE);
        input.put("reason", MOTIVO);
        input.put("referenceDocumentUri", riferimento);
        ArrayNode quantita = input.putArray("quantities");
        for (Voce v : voci) {
            ObjectNode q = quantita.addObject();
            q.put("inventoryItemId", v.gid);
            q.put("locationId", locationGid);
            q.put("quantity", v.quantita);
            // changeFromQuantity is the quantity just read; if the stock moved meanwhile, Shopify
            // rejects the change.
            q.put("changeFromQuantity", v.daQuantita);
        }
        return input;
    }

    /**
     * True se un errore indica che la quantità è cambiata nel frattempo:
     * codici che contengono STALE o COMPARE_QUANTITY.
     */
    public static boolean quantitaCambiata(JsonNode payload)
    {
        for (JsonNode e : payload.path("userErrors")) {
            // Uppercased and matched by substring, so any code variant containing those words
            // counts.
            String codice = e.path("code").asText("").toUpperCase();
            if (codice.contains("STALE") || codice.contains("COMPARE_QUANTITY")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gli indici delle quantità rifiutate nella risposta. userErrors porta i
     * field come array: ["input", "quantities", "3", "quantity"].
     */
    public static Set<Integer> righeErrate(JsonNode payload)
    {
        Set<Integer> righe = new HashSet<Integer>();
        for (JsonNode e : payload.path("userErrors")) {
            JsonNode campo = e.path("field");
            // Stops at size − 1 because the index follows "quantities"; a trailing "quantities" is
            // skipped.
            for (int i = 0; i + 1 < campo.size(); i++) {
                if ("quantities".equals(campo.get(i).asText())) {
                    try {
                        // The index refers to the quantities array order as sent by inputImposta.
                        righe.add(Integer.valueOf(campo.get(i + 1).asText()));
                    } catch (NumberFormatException ex) {
                        /* indice non numerico: si ignora */
                    }
                }
            }
        }
        return righe;
    }
}
