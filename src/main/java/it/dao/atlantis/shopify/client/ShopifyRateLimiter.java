package it.dao.atlantis.shopify.client;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Clock;
import java.util.HashMap;
import java.util.Map;

/**
 * Stato del limiter di chiamata dell'Admin GraphQL Shopify: legge i costi nelle
 * {@code extensions.cost} di ogni risposta e calcola quanto attendere prima della
 * chiamata successiva perché il budget (il "bucket") basti a sostenerla.
 *
 * Il modello è il rate limit basato sul costo: un'operazione mai vista costa
 * {@value #COSTO_PRUDENTE}; dopo ogni chiamata si aggiorna la mappa {operazione -> costo
 * richiesto} e lo stato del bucket dai numeri di {@code maximumAvailable},
 * {@code currentlyAvailable} e {@code restoreRate}.
 *
 * Lo stato è solo in memoria e non sopravvive al riavvio.
 */
public class ShopifyRateLimiter {

    /**
     * Costo stimato di un'operazione finché Shopify non ne ha riportato quello reale.
     */
    public static final int COSTO_PRUDENTE = 100;

    private final Clock p_orologio;

    /** Ultimo costo richiesto rilevato per operazione. */
    private final Map<String, Integer> p_costi = new HashMap<String, Integer>();

    private boolean p_statoNoto = false;

    private double p_massimo;

    private double p_disponibili;

    private double p_ricarica;

    private long p_istante;

    /** @param orologio sorgente del tempo; sostituibile nei test */
    public ShopifyRateLimiter(Clock orologio) {
        p_orologio = orologio;
    }

    /**
     * Costo atteso di un'operazione: l'ultimo costo richiesto rilevato, oppure
     * {@link #COSTO_PRUDENTE} se l'operazione non è mai stata vista.
     */
    public synchronized int stimaCosto(String nomeOperazione) {
        Integer costo = p_costi.get(nomeOperazione);
        return costo == null ? COSTO_PRUDENTE : costo.intValue();
    }

    /** Budget disponibile stimato ora (ultimo valore noto più la ricarica nel tempo passato, fino al massimo); -1 se ignoto. */
    public synchronized double getDisponibili() {
        if (!p_statoNoto) {
            return -1;
        }
        // Elapsed seconds since the last registra are multiplied by the restore rate and capped at
        // the maximum. For example, max 1000, available 200, rate 50, and 4 s later gives 400.
        double trascorsi = (p_orologio.millis() - p_istante) / 1000.0;
        return Math.min(p_massimo, p_disponibili + (trascorsi * p_ricarica));
    }

    /** Capacità massima del bucket, o -1 se ignota. */
    public synchronized double getMassimo() {
        return p_statoNoto ? p_massimo : -1;
    }

    /** Ricarica del bucket (punti al secondo), o -1 se ignota. */
    public synchronized double getRicarica() {
        return p_statoNoto ? p_ricarica : -1;
    }

    /**
     * Millisecondi da attendere prima della chiamata, in base al costo stimato rispetto
     * al budget disponibile. 0 se il budget è ignoto, se la ricarica non è positiva
     * o se il bucket basta già.
     */
    public synchronized long attesaMillis(String nomeOperazione) {
        if (!p_statoNoto || p_ricarica <= 0) {
            return 0;
        }
        // il costo è limitato alla capacità massima, altrimenti l'attesa non finirebbe mai
        double costo = Math.min(stimaCosto(nomeOperazione), p_massimo);
        double disponibili = getDisponibili();
        if (disponibili >= costo) {
            return 0;
        }
        // Example: cost 100, 40 available, rate 50/s gives (60 / 50) × 1000 = 1200 ms, rounded up
        // so the call never starts short.
        return (long) Math.ceil(((costo - disponibili) / p_ricarica) * 1000.0);
    }

    /**
     * Legge dai numeri di una risposta il costo richiesto dall'operazione e lo stato
     * del bucket.
     *
     * @param nomeOperazione chiave logica dell'operazione
     * @param costo          il nodo {@code extensions.cost}; può mancare o essere nullo
     */
    public synchronized void registra(String nomeOperazione, JsonNode costo) {
        if (costo == null || costo.isMissingNode() || costo.isNull()) {
            return;
        }
        JsonNode richiesto = costo.get("requestedQueryCost");
        if (richiesto != null && richiesto.isNumber()) {
            // The requested cost, not the actual one, is stored, so the estimate before the next
            // call stays on the high side.
            p_costi.put(nomeOperazione, richiesto.asInt());
        }
        JsonNode stato = costo.get("throttleStatus");
        // The bucket state is replaced only when all three numbers are present. A partial
        // throttleStatus leaves the previous state and timestamp untouched.
        if (stato == null || !stato.has("maximumAvailable") || !stato.has("currentlyAvailable")
                || !stato.has("restoreRate")) {
            return;
        }
        p_massimo = stato.get("maximumAvailable").asDouble();
        p_disponibili = stato.get("currentlyAvailable").asDouble();
        p_ricarica = stato.get("restoreRate").asDouble();
        // The timestamp marks when currentlyAvailable was true. getDisponibili measures refill
        // from here.
        p_istante = p_orologio.millis();
        p_statoNoto = true;
    }
}
