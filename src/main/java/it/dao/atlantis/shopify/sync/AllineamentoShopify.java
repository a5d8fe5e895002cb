package it.dao.atlantis.shopify.sync;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Logica dell'allineamento Shopify → gestionale.
 *
 * Decide, prodotto per prodotto del negozio, se va collegato a un articolo esistente
 * ({@code COLLEGATO}), se crea un articolo nuovo ({@code NUOVO} /
 * {@code SENZA_SKU}), se e' escluso ({@code ESCLUSO}: gift card) o in conflitto
 * ({@code CONFLITTO}).
 *
 * Niente accesso al gestionale ne' a Shopify: chi chiama fornisce i dati letti dalla
 * Admin API (oggetti {@link ProdottoRemoto}) e l'accesso al catalogo locale tramite
 * {@link Catalogo}.
 */
public final class AllineamentoShopify {

    /** Lunghezza massima del codice articolo. */
    public static final int CODICE_MAX = 20;

    /** Prefisso della numerazione automatica SH000001, SH000002, ... */
    public static final String PREFISSO_CODICE = "SH";

    private AllineamentoShopify() {
    }

    /** Esito della classificazione di un prodotto del negozio. */
    public enum Tipo { COLLEGATO, NUOVO, SENZA_SKU, CONFLITTO, ESCLUSO }

    // ---------------------------------------------------------------------
    // modelli letti dalla Admin API
    // ---------------------------------------------------------------------

    /** Variante di un prodotto del negozio, nell'ordine delle sue opzioni. */
    public static class VarianteRemota {
        public String id;
        public String sku = "";
        public String barcode = "";
        public BigDecimal prezzo;
        public BigDecimal prezzoConfronto;
        /** Un valore per ciascuna opzione del prodotto, nello stesso ordine. */
        public final List<String> valori = new ArrayList<String>();
        public String inventoryItemId = "";
        /** Se la variante traccia i magazzini in Shopify ({@code inventoryItem.tracked}). */
        public boolean gestitaGiacenza = true;
        public BigDecimal pesoKg;
        public Integer disponibile;
        public String immagine = "";
    }

    /** Immagine caricata nel media del prodotto. */
    public static class ImmagineRemota {
        public String id;
        public String url;
        public String alt = "";

        /**
         * The query string is dropped before taking the last path segment, and any character
         * outside letters, digits, dot, underscore and hyphen becomes "_"; a URL ending in "/"
         * yields "immagine.jpg".
         */
        public String nomeFile() {
            String u = url;
            int q = u.indexOf('?');
            if (q >= 0) {
                u = u.substring(0, q);
            }
            String nome = u.substring(u.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
            return nome.length() == 0 ? "immagine.jpg" : nome;
        }
    }

    /** Copia leggibile di un prodotto del negozio (campi che servono all'import). */
    public static class ProdottoRemoto {
        public String id;
        public String titolo = "";
        public String handle = "";
        public String stato = "";
        public String descrizioneHtml = "";
        public String marca = "";
        public String tipo = "";
        public final List<String> tag = new ArrayList<String>();
        public final List<String> opzioni = new ArrayList<String>();
        public final List<VarianteRemota> varianti = new ArrayList<VarianteRemota>();
        public final List<ImmagineRemota> immagini = new ArrayList<ImmagineRemota>();
        public boolean giftCard;
        /** Vero se hasNextPage: ci sono altre varianti oltre quelle lette. */
        public boolean altreVarianti;
        public String cursoreVarianti;

        /** Prodotto "senza vere varianti": una variante, opzione unica "Title". */
        public boolean isSenzaVarianti() {
            // Only a single variant whose lone option is "Title" (or no option) with value
            // "Default Title" (or no value) counts; any other single-variant product is treated as
            // having real variants.
            return varianti.size() == 1
                    && opzioni.size() <= 1
                    && (opzioni.isEmpty() || "Title".equals(opzioni.get(0)))
                    && (varianti.get(0).valori.isEmpty()
                            || "Default Title".equals(varianti.get(0).valori.get(0)));
        }
    }

    /** Codice articolo e quattro valori di variante: la chiave dell'abbinamento. */
    public static class Abbinamento {
        public final String codArt;
        public final String[] var;

        public Abbinamento(String codArt, String var1, String var2, String var3, String var4) {
            this.codArt = codArt;
            // Null values become "" and all values are trimmed, so keys built here and keys parsed
            // back by daChiave compare equal.
            this.var = new String[] { nz(var1), nz(var2), nz(var3), nz(var4) };
        }

        public String chiave() {
            return ProdottoShopify.chiaveVariante(codArt, var[0], var[1], var[2], var[3]);
        }

        public static Abbinamento daChiave(String chiave) {
            // The -1 limit keeps trailing empty fields, so "ABC|||" still yields five parts;
            // missing parts default to "".
            String[] p = chiave.split("\\|", -1);
            return new Abbinamento(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "",
                    p.length > 3 ? p[3] : "", p.length > 4 ? p[4] : "");
        }
    }

    // ---------------------------------------------------------------------
    // catalogo locale e classificazione
    // ---------------------------------------------------------------------

    /** Accesso al catalogo del gestionale che serve a classificare. */
    public interface Catalogo {
        /** Articoli gia' esistenti: controllo di collisione sui codici. */
        boolean esisteArticolo(String codArt) throws Exception;

        /** Chiave dell'abbinamento della variante del negozio gia' collegata, oppure null. */
        String varianteCollegata(String idVarianteShopify) throws Exception;

        /** Abbinamento che risponde a uno SKU, oppure null. */
        Abbinamento cercaSku(String sku) throws Exception;
    }

    /** Esito della classificazione di un prodotto. */
    public static class Esito {
        public final ProdottoRemoto prodotto;
        public Tipo tipo;
        /** Codice dell'articolo collegato o da creare. */
        public String codArt;
        /** Id della variante del negozio -> abbinamento esistente. */
        public final Map<String, Abbinamento> abbinamenti = new LinkedHashMap<String, Abbinamento>();
        public final List<String> motivi = new ArrayList<String>();

        Esito(ProdottoRemoto prodotto) {
            this.prodotto = prodotto;
        }
    }

    // ---------------------------------------------------------------------
    // lettura della risposta Admin API
    // ---------------------------------------------------------------------

    /** Lunghezza massima dello SKU di una variante. */
    public static final int SKU_MAX_VARIANTE = 50;

    /** Legge un prodotto dalla risposta Admin API. */
    public static ProdottoRemoto leggiProdotto(JsonNode n) {
        ProdottoRemoto p = new ProdottoRemoto();
        p.id = n.path("id").asText();
        p.titolo = n.path("title").asText("");
        p.handle = n.path("handle").asText("");
        p.giftCard = n.path("isGiftCard").asBoolean(false);
        p.stato = n.path("status").asText("");
        p.descrizioneHtml = testo(n.path("descriptionHtml"));
        p.marca = testo(n.path("vendor"));
        p.tipo = testo(n.path("productType"));
        for (JsonNode t : n.path("tags")) {
            p.tag.add(t.asText());
        }
        for (JsonNode o : n.path("options")) {
            p.opzioni.add(o.path("name").asText(""));
        }
        for (JsonNode m : n.path("media").path("nodes")) {
            String url = m.path("image").path("url").asText("");
            if (url.length() > 0) {
                ImmagineRemota img = new ImmagineRemota();
                img.id = m.path("id").asText();
                img.url = url;
                img.alt = testo(m.path("alt")).trim();
                p.immagini.add(img);
            }
        }
        aggiungiVarianti(p, n.path("variants"));
        return p;
    }

    /** Aggiunge un blocco di varianti al prodotto e ne registra la paginazione. */
    public static void aggiungiVarianti(ProdottoRemoto p, JsonNode connessione) {
        for (JsonNode v : connessione.path("nodes")) {
            p.varianti.add(leggiVariante(p, v));
        }
        // Paging state is overwritten on each block, so after a later page is appended only the
        // last page's hasNextPage and endCursor remain.
        p.altreVarianti = connessione.path("pageInfo").path("hasNextPage").asBoolean(false);
        // A missing endCursor leaves the cursor null rather than "".
        p.cursoreVarianti = connessione.path("pageInfo").path("endCursor").asText(null);
    }

    private static VarianteRemota leggiVariante(ProdottoRemoto p, JsonNode n) {
        VarianteRemota v = new VarianteRemota();
        v.id = n.path("id").asText();
        v.sku = testo(n.path("sku")).trim();
        v.barcode = testo(n.path("barcode")).trim();
        v.prezzo = denaro(n.path("price"));
        v.prezzoConfronto = denaro(n.path("compareAtPrice"));
        // valori nell'ordine delle opzioni del prodotto
        Map<String, String> sel = new HashMap<String, String>();
        for (JsonNode o : n.path("selectedOptions")) {
            sel.put(o.path("name").asText(""), o.path("value").asText(""));
        }
        // Values are ordered by the product's options, not by selectedOptions; an option the
        // variant does not select becomes "", so valori always has one entry per option.
        for (String nome : p.opzioni) {
            String valore = sel.get(nome);
            v.valori.add(valore == null ? "" : valore);
        }
        JsonNode inv = n.path("inventoryItem");
        v.inventoryItemId = inv.path("id").asText("");
        // A missing tracked flag counts as tracked.
        v.gestitaGiacenza = inv.path("tracked").asBoolean(true);
        v.pesoKg = pesoKg(inv.path("measurement").path("weight"));
        JsonNode media = n.path("media").path("nodes");
        if (media.size() > 0) {
            // Only the first media node of the variant is kept, and it is stored as the media id,
            // not the URL.
            v.immagine = media.get(0).path("id").asText("");
        }
        return v;
    }

    /** Peso in kg da {@code inventoryItem.measurement.weight}; null se non impostato o non positivo. */
    static BigDecimal pesoKg(JsonNode peso) {
        if (peso.isMissingNode() || peso.isNull() || !peso.has("value")) {
            return null;
        }
        // A value that is not numeric reads as 0 and therefore returns null.
        BigDecimal valore = BigDecimal.valueOf(peso.path("value").asDouble(0));
        if (valore.signum() <= 0) {
            return null;
        }
        // A missing unit, or one not listed below, is taken as kilograms.
        String unita = peso.path("unit").asText("KILOGRAMS");
        BigDecimal fattore;
        switch (unita) {
            case "GRAMS":
                fattore = new BigDecimal("0.001");
                break;
            case "POUNDS":
                fattore = new BigDecimal("0.45359237");
                break;
            case "OUNCES":
                fattore = new BigDecimal("0.028349523");
                break;
            default:
                fattore = BigDecimal.ONE;
                break;
        }
        // Three decimals (grams): for example 16 OUNCES gives 16 × 0.028349523 = 0.453592368,
        // rounded to 0.454 kg.
        return valore.multiply(fattore).setScale(3, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------------
    // classificazione
    // ---------------------------------------------------------------------

    /**
     * Classifica i prodotti del negozio contro il catalogo corrente del gestionale.
     *
     * Per ciascun prodotto i casi, in ordine:
     * <ul>
     *   <li>gift card: {@link Tipo#ESCLUSO}</li>
     *   <li>prodotto senza varianti leggibili, o piu' di 3 opzioni: {@link Tipo#CONFLITTO}</li>
     *   <li>SKU di variante presente piu' volte nel negozio: {@link Tipo#CONFLITTO}</li>
     *   <li>variante gia' collegata (id nel catalogo), o articolo che risponde al suo SKU:
     *       {@link Tipo#COLLEGATO}. Collegamento parziale o a due articoli = {@link Tipo#CONFLITTO}.</li>
     *   <li>almeno una variante senza SKU: {@link Tipo#SENZA_SKU}</li>
     *   <li>altrimenti: {@link Tipo#NUOVO}.</li>
     * </ul>
     * Per un prodotto senza varianti con SKU il codice articolo e' lo SKU; negli altri casi
     * il codice viene da {@link #codiceNuovo}.
     *
     * I codici assegnati (automatici o dall'SKU) non possono ripetersi tra prodotti dello
     * stesso batch.
     */
    public static List<Esito> classifica(List<ProdottoRemoto> prodotti, Catalogo catalogo) throws Exception {
        // quante varianti del negozio hanno ciascuno SKU
        Map<String, Integer> conteggio = new HashMap<String, Integer>();
        // SKUs are counted case-insensitively across the whole batch, so "abc" and "ABC" on two
        // variants conflict even in different products.
        for (ProdottoRemoto p : prodotti) {
            for (VarianteRemota v : p.varianti) {
                if (v.sku.length() > 0) {
                    String k = v.sku.toUpperCase(Locale.ROOT);
                    Integer n = conteggio.get(k);
                    conteggio.put(k, n == null ? 1 : n + 1);
                }
            }
        }
        List<Esito> esiti = new ArrayList<Esito>();
        // articolo -> titolo del prodotto che lo ha collegato in questo giro
        Map<String, String> articoliUsati = new HashMap<String, String>();
        Set<String> codiciNuovi = new HashSet<String>();
        for (ProdottoRemoto p : prodotti) {
            Esito e = new Esito(p);
            esiti.add(e);
            if (p.giftCard) {
                e.tipo = Tipo.ESCLUSO;
                e.motivi.add("gift card");
                continue;
            }
            if (p.varianti.isEmpty()) {
                conflitto(e, "prodotto senza varianti leggibili");
                continue;
            }
            // The three-option limit follows from the four var slots of Abbinamento; a product
            // without real variants passes regardless.
            if (!p.isSenzaVarianti() && p.opzioni.size() > 3) {
                conflitto(e, "piu' di 3 opzioni");
                continue;
            }
            for (VarianteRemota v : p.varianti) {
                // The count is always at least 1 here, because every non-empty SKU was counted in
                // the first pass.
                if (v.sku.length() > 0 && conteggio.get(v.sku.toUpperCase(Locale.ROOT)) > 1) {
                    e.motivi.add("SKU '" + v.sku + "' presente su piu' varianti del negozio");
                }
            }
            if (!e.motivi.isEmpty()) {
                e.tipo = Tipo.CONFLITTO;
                continue;
            }

            // --- collegamento a un articolo esistente ---
            int abbinate = 0;
            Set<String> articoli = new HashSet<String>();
            for (VarianteRemota v : p.varianti) {
                String chiave = catalogo.varianteCollegata(v.id);
                if (chiave != null) {
                    Abbinamento a = Abbinamento.daChiave(chiave);
                    abbinate++;
                    articoli.add(a.codArt);
                    e.abbinamenti.put(v.id, a);
                }
            }
            // SKU lookup runs only when no variant is already linked by id, so a link by id always
            // takes precedence over an SKU match.
            if (abbinate == 0) {
                for (VarianteRemota v : p.varianti) {
                    if (v.sku.length() == 0) {
                        continue;
                    }
                    Abbinamento a = catalogo.cercaSku(v.sku);
                    if (a != null) {
                        abbinate++;
                        articoli.add(a.codArt);
                        e.abbinamenti.put(v.id, a);
                    }
                }
            }
            if (abbinate > 0) {
                // Every variant must match: a partial match is a conflict rather than a mix of
                // linked and new variants.
                if (abbinate < p.varianti.size()) {
                    conflitto(e, "solo " + abbinate + " varianti su " + p.varianti.size()
                            + " trovano un articolo nel gestionale");
                    continue;
                }
                if (articoli.size() > 1) {
                    conflitto(e, "le varianti corrispondono ad articoli diversi: " + String.join(", ", articoli));
                    continue;
                }
                String cod = articoli.iterator().next();
                // Two products of the same batch cannot link to one article; the first one
                // processed wins, and the later ones become conflicts.
                String altro = articoliUsati.get(cod);
                if (altro != null) {
                    conflitto(e, "l'articolo " + cod + " corrisponde anche al prodotto '" + altro + "'");
                    continue;
                }
                e.tipo = Tipo.COLLEGATO;
                e.codArt = cod;
                articoliUsati.put(cod, p.titolo);
                continue;
            }

            // --- creazione di un articolo nuovo ---
            e.abbinamenti.clear();
            boolean senzaSku = false;
            for (VarianteRemota v : p.varianti) {
                if (v.sku.length() == 0) {
                    senzaSku = true;
                } else if (v.sku.length() > SKU_MAX_VARIANTE) {
                    e.motivi.add("SKU '" + v.sku + "' oltre " + SKU_MAX_VARIANTE + " caratteri");
                }
            }
            // The SKU becomes the article code only when the single variant has one, uppercased to
            // match how codes are compared.
            if (p.isSenzaVarianti() && !senzaSku) {
                String sku = p.varianti.get(0).sku.toUpperCase(Locale.ROOT);
                if (sku.length() > CODICE_MAX) {
                    e.motivi.add("SKU '" + sku + "' oltre " + CODICE_MAX + " caratteri: non puo' diventare il codice articolo");
                } else if (catalogo.esisteArticolo(sku) || codiciNuovi.contains(sku)) {
                    e.motivi.add("il codice '" + sku + "' e' gia' usato da un articolo con varianti");
                } else {
                    e.codArt = sku;
                }
            }
            if (!e.motivi.isEmpty()) {
                e.tipo = Tipo.CONFLITTO;
                continue;
            }
            if (e.codArt == null) {
                e.codArt = codiceNuovo(p.handle, catalogo, codiciNuovi);
            }
            // The code is reserved only when the product will actually be created; conflicts leave
            // it free.
            codiciNuovi.add(e.codArt);
            e.tipo = senzaSku ? Tipo.SENZA_SKU : Tipo.NUOVO;
        }
        return esiti;
    }

    /** Codice automatico per un prodotto nuovo: si prova prima l'handle del prodotto,
     *  se e' un codice libero e scrivibile; altrimenti SH000001, SH000002, ... libero. */
    static String codiceNuovo(String handle, Catalogo catalogo, Set<String> giaAssegnati) throws Exception {
        // The handle is used only if it fits CODICE_MAX once uppercased; it is not shortened or
        // sanitized.
        String preferito = handle == null ? "" : handle.trim().toUpperCase(Locale.ROOT);
        if (preferito.length() > 0 && preferito.length() <= CODICE_MAX
                && !giaAssegnati.contains(preferito) && !catalogo.esisteArticolo(preferito)) {
            return preferito;
        }
        // Counts up until a free code turns up, asking the catalogue once per candidate; the loop
        // has no upper bound.
        for (int n = 1;; n++) {
            String c = PREFISSO_CODICE + String.format("%06d", n);
            if (!giaAssegnati.contains(c) && !catalogo.esisteArticolo(c)) {
                return c;
            }
        }
    }

    /** Lunghezza massima del codice di un valore di variante. */
    public static final int CODICE_VALORE_MAX = 10;

    /** Valore di variante -> codice in maiuscolo di al massimo {@link #CODICE_VALORE_MAX}
     *  caratteri. I valori lunghi si accorciano tenendone inizio e fine; un codice gia' usato
     *  riceve un suffisso numerico, cosi' due valori diversi non finiscono sullo stesso codice. */
    public static Map<String, String> codiciValori(List<String> valori) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        Set<String> usati = new HashSet<String>();
        for (String v : valori) {
            // Repeated values are skipped so that each distinct value gets exactly one code.
            if (r.containsKey(v)) {
                continue;
            }
            String base = v.trim().toUpperCase(Locale.ROOT);
            if (base.length() == 0) {
                base = "_";
            }
            if (base.length() > CODICE_VALORE_MAX) {
                // inizio e fine del valore, separati da un punto
                int testa = CODICE_VALORE_MAX / 2;
                int coda = CODICE_VALORE_MAX - 1 - testa;
                base = base.substring(0, testa) + "." + base.substring(base.length() - coda);
            }
            String codice = base;
            // Suffixes start from 2; the base is cut so that base plus suffix stays within 10, for
            // example "ROSSO.IARO" becomes "ROSSO.IAR2".
            for (int n = 2; usati.contains(codice); n++) {
                String suffisso = String.valueOf(n);
                codice = (base.length() + suffisso.length() > CODICE_VALORE_MAX
                        ? base.substring(0, CODICE_VALORE_MAX - suffisso.length()) : base) + suffisso;
            }
            usati.add(codice);
            r.put(v, codice);
        }
        return r;
    }

    private static void conflitto(Esito e, String motivo) {
        e.tipo = Tipo.CONFLITTO;
        e.motivi.add(motivo);
    }

    private static String testo(JsonNode n) {
        return n == null || n.isMissingNode() || n.isNull() ? "" : n.asText("");
    }

    private static BigDecimal denaro(JsonNode n) {
        String t = testo(n).trim();
        if (t.length() == 0) {
            return null;
        }
        try {
            // A malformed amount yields null, the same as a missing one, rather than an exception.
            return new BigDecimal(t);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }
}
