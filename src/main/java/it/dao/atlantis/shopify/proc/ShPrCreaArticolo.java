package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloPesoDimensione;
import it.dao.atlantis.maga.data.entity.MaEnArticoloVarianti;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.AllineamentoShopify;
import it.dao.atlantis.shopify.sync.ProdottoShopify;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.util.DaoMath;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Crea una scheda di {@link MaEnArticolo} e le sue varianti, partendo da un
 * {@link AllineamentoShopify.ProdottoRemoto Prodotto Shopify}. I prezzi
 * vengono trasformati (scorporo o aggiunta dell'IVA) se il listino non e'
 * ivato allo stesso modo dei prezzi del sito Shopify.
 */
public class ShPrCreaArticolo {

    private final Connection p_conn;
    private final String p_ditta;
    private final ShEnSito p_sito;
    private final boolean p_prezziIvati;

    private String p_codLingua;

    /**
     *
     * @param conn conn
     * @param sito sito
     * @param prezziIvati prezziIvati
     */
    public ShPrCreaArticolo(Connection conn, ShEnSito sito, boolean prezziIvati) {
        p_conn = conn;
        p_ditta = sito.getDitta();
        p_sito = sito;
        p_prezziIvati = prezziIvati;
        // The default language comes from the FS2_CODLINGUA setting; a missing setting yields "",
        // which turns off the localised description.
        p_codLingua = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS2_CODLINGUA", "")).trim();
    }

    /**
     * Da usare per impostare una lingua diversa da quella predefinita.
     *
     * @param codLingua codice della lingua. Se vuoto, non aggiunge la
     * descrizione in lingua.
     */
    public void setCodLingua(String codLingua) {
        p_codLingua = codLingua;
    }

    /**
     * Verifica se la configurazione del sito consente creazione automatica di articoli.
     * 
     * @param conn conn 
     * @param sito sito 
     * @return La descrizione degli elementi mancanti, stringa vuota se l'import è possibile (separati da ;)
     */
    public static String verificaConfigurazione(Connection conn, ShEnSito sito) throws SQLException {
        StringBuilder sb = new StringBuilder();
        if (sito.GetFieldString("SHY_UM").length() == 0) {
            sb.append("unita' di misura; ");
        }
        if (sito.GetFieldString("SHY_CODIVA").length() == 0) {
            sb.append("codice IVA; ");
        }
        if (sito.GetFieldString("SHY_CODLIST").length() == 0) {
            sb.append("listino; ");
        }
        String lista = verificaLista(conn, sito);
        if (lista.length() > 0) {
            sb.append(lista).append("; ");
        }
        // Drops the trailing "; " separator, e.g. "listino; " becomes "listino"; an empty builder
        // returns "".
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 2);
    }

    /**
     * Verifica che sia possibile creare automaticamente articoli inseribili
     * nella lista indicata nella configurazione del sito. La sola esistenza di
     * questa lista non consente necessariamente la creazione automatica.
     *
     * @param conn conn 
     * @param sito sito 
     * @return descrizione del problema da visualizzare all'operatore se c'e',
     * stringa vuota se non e' riscontrato alcun problema.
     */
    public static String verificaLista(Connection conn, ShEnSito sito) throws SQLException {
        StringBuilder sb = new StringBuilder();
        String lista = sito.GetFieldString("SHY_CODLISTA_IMPORT");
        if (lista.length() == 0) {
            sb.append("lista a cui aggiungere gli articoli creati; ");
        } else {
            try (PreparedStatement ps = conn.prepareStatement("SELECT LA_DINAMICA FROM LISTA_ART_T WHERE LA_FILTER = ? AND LA_CODICE = ?")) {
                ps.setString(1, sito.getDitta());
                ps.setString(2, lista);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        sb.append("lista articoli '").append(lista).append("' esistente; ");
                    } else if ("S".equals(DaoString.getNotNullString(rs.getString(1)).trim())) {
                        sb.append("lista articoli non dinamica (la lista '").append(lista).append("' e' dinamica); ");
                    }
                }
            }
            
            // la lista e' utilizzabile per l'import solo se e' fra le liste
            // articoli pubblicate dal sito e non e' esclusa
            try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM SITI_SHOPIFY_ART WHERE SHYA_FILTER = ? AND SHYA_CODICE = ? AND SHYA_CODLISTA = ? AND COALESCE(SHYA_ESCLUDI, 'N') <> 'S'")) {
                ps.setString(1, sito.getDitta());
                ps.setInt(2, sito.getCodice());
                ps.setString(3, lista);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        sb.append("la lista '").append(lista).append("' anche fra le liste articoli pubblicate dal sito; ");
                    }
                }
            }
        }
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 2);
    }

    /**
     * Crea la scheda dell'articolo sulla base del prodotto indicato, inclusi
     * barcode e prezzi. Se l'articolo esiste gia' lancia un'eccezione.
     *
     * @param p p 
     * @param codArt codice articolo
     * @return Mappa con chiave l'id della variante remota, valore la chiave
     * della variante calcolata da {@link ProdottoShopify#chiaveVariante}.
     */
    public Map<String, String> crea(AllineamentoShopify.ProdottoRemoto p, String codArt) throws Exception {
        MaEnArticolo art = new MaEnArticolo(p_conn, p_ditta, codArt);
        if (art.Exists()) {
            throw new ShopifyException("l'articolo " + codArt + " esiste gia'");
        }
        boolean conVarianti = !p.isSenzaVarianti();
        String um = p_sito.GetFieldString("SHY_UM");
        String codIva = p_sito.GetFieldString("SHY_CODIVA");
        // e' gestito giacenza se lo e' almeno una fra le varianti remote
        boolean gestitaGiacenza = false;
        for (AllineamentoShopify.VarianteRemota v : p.varianti) {
            gestitaGiacenza = gestitaGiacenza || v.gestitaGiacenza;
        }

        art.SetField("AR_CODICE", codArt);
        art.SetField("AR_PCODE", "");
        art.SetField("AR_DESCR", DaoString.cutTo(p.titolo.trim(), 1024));
        art.SetField("AR_UM", um);
        art.SetField("AR_CODGRP", p_sito.GetFieldString("SHY_CODGRP"));
        art.SetField("AR_CODGRP2", "");
        art.SetField("AR_CODGRP3", "");
        art.SetField("AR_CODIVA", codIva);
        art.SetField("AR_CODMONO", ""); // recuperarlo dal listino??
        art.SetField("AR_ARTDESCR", "N");
        art.SetField("AR_NOGIAC", gestitaGiacenza ? "N" : "S");
        art.SetField("AR_NOINV", "N");
        art.SetField("AR_ELIMINATO", "N");
        art.SetField("AR_OBSOLETO", "N");
        art.SetField("AR_NEWCOD", "");
        art.SetField("AR_CODFORN", "");
        // AR_CODVAR points to the variant structure, which is created under the same code as the
        // article.
        art.SetField("AR_CODVAR", conVarianti ? codArt : null);
        art.SetField("AR_TUTTEVAR", "N");
        art.SetField("AR_VM_ACTIVE", "N");
        art.SetField("AR_VM_IDSKU", "");
        art.SetField("AR_CODPROD", "");
        art.SetField("AR_IDMARCA", marca(p.marca));
        art.SetField("AR_NUMREP", 0);
        art.SetField("AR_QTAMIN", 1d);
        art.SetField("AR_PUNTI", 1);
        art.SetField("AR_NOTE", "");

        // The article is saved before the variants so that a failure here stops before any
        // structure, barcode or price is written.
        if (!art.Save()) {
            throw new ShopifyException("salvataggio dell'articolo " + codArt + " non riuscito");
        }

        // crea le varianti (se ce ne sono) e le inserisce nella mappa
        // id variante remota - codici variante dei 4 livelli
        Map<String, String[]> varianti = new LinkedHashMap<>();

        if (conVarianti) {
            creaVarianti(p, codArt, varianti);
        } else {
            // A product without variants still has exactly one remote variant; its id maps to four
            // empty codes so the loop below treats it uniformly.
            varianti.put(p.varianti.get(0).id, new String[]{"", "", "", ""});
        }

        Map<String, String> chiavi = new HashMap<>();
        MaDaArticoliBarcode barcode = new MaDaArticoliBarcode();
        barcode.setConnection(p_conn);
        // Read once for all variants; an unknown IVA code yields rate 0, which leaves prices
        // unchanged in the conversion.
        double aliquota = aliquota(codIva);
        // inserisce i barcode, i prezzi e i dati peso/dimensione
        for (AllineamentoShopify.VarianteRemota v : p.varianti) {
            // Every remote variant id must be in the map at this point; a missing id gives null
            // and a NullPointerException on c[0].
            String[] c = varianti.get(v.id);
            chiavi.put(v.id, ProdottoShopify.chiaveVariante(codArt, c[0], c[1], c[2], c[3]));
            // The SKU becomes a CVAR barcode only for variant articles; for a plain article it is
            // not stored as CVAR.
            if (conVarianti && v.sku.length() > 0) {
                cvar(codArt, c, v.sku, um);
            }
            // Skipped for variant articles when the barcode equals the SKU, so the same code is not
            // stored twice for the variant.
            if (v.barcode.length() > 0 && !(conVarianti && v.barcode.equals(v.sku))) {
                barcode.addBarcodeVarianti(p_ditta, codArt, 
                        c[0], c[1], c[2], c[3], 
                        v.barcode, true, "CODE39");
            }
            prezzi(codArt, um, c, v, aliquota);
            // Weight is written only when known; a failed Save is ignored and does not abort
            // creation.
            if (v.pesoKg != null) {
                MaEnArticoloPesoDimensione peso = new MaEnArticoloPesoDimensione(p_conn, p_ditta, codArt, c[0], c[1], c[2], c[3]);
                peso.SetField("AT_PESOLORDO", v.pesoKg.doubleValue());
                peso.Save();
            }
        }

        descrizione(p, codArt);
        aggiungiALista(codArt);
        return chiavi;
    } // crea

    /**
     * Crea la struttura varianti e le singole combinazioni.
     *
     * @param p p 
     * @param codArt codArt
     * @param varianti (input/output) varianti 
     */
    private void creaVarianti(AllineamentoShopify.ProdottoRemoto p, String codArt, Map<String, String[]> varianti) throws Exception {
        MaEnStrutVarianti stru = new MaEnStrutVarianti(p_conn, p_ditta, codArt);
        if (stru.Exists()) {
            throw new ShopifyException("la struttura varianti " + codArt + " esiste gia'");
        }
        // Only four levels exist in the variant tables (AV_*1..4, STRUT_VAR_1..4), so more than
        // four options would overflow the 4-slot code arrays.
        int nLiv = p.opzioni.size();
        stru.SetField("SV_CODICE", codArt);
        stru.SetField("SV_DESCR", DaoString.cutTo(codArt + " - " + p.titolo.trim(), 80));
        stru.SetField("SV_NLIV", nLiv);
        stru.SetField("SV_STP_GRIGLIA", "N");
        for (int n = 1; n <= nLiv; n++) {
            String nome = p.opzioni.get(n - 1).trim();
            // Option codes are capped at 10 characters, so two option names sharing their first 10
            // uppercase characters produce the same level code.
            stru.SetField("SV_CODVAR" + n, DaoString.cutTo(nome.toUpperCase(Locale.ROOT), 10));
            stru.SetField("SV_DESVAR" + n, DaoString.cutTo(nome, 40));
            stru.SetField("SV_ACCODAV" + n, "D");
            // Capitalises only the first letter, e.g. "COLORE" becomes "Colore"; an empty name
            // yields "" to avoid substring on an empty string.
            stru.SetField("SV_TXTACCODAV" + n,
                    nome.length() == 0
                    ? ""
                    : nome.substring(0, 1).toUpperCase(Locale.ROOT) + nome.substring(1).toLowerCase(Locale.ROOT));
        }
        if (!stru.Save()) {
            throw new ShopifyException("salvataggio della struttura varianti " + codArt + " non riuscito");
        }

        // inserisce i valori delle varianti
        List<Map<String, String>> codici = new ArrayList<>(); // codici delle varianti nei vari livelli
        List<Map<String, Integer>> righe = new ArrayList<>(); // righe dei codici delle varianti nei vari livelli
        for (int n = 1; n <= nLiv; n++) {
            List<String> valori = new ArrayList<>();
            // estrae i valori della variante n-esima
            for (AllineamentoShopify.VarianteRemota v : p.varianti) {
                // Assumes every remote variant carries at least nLiv values, one per option; a
                // shorter list throws IndexOutOfBoundsException.
                valori.add(v.valori.get(n - 1));
            }

            Map<String, String> c = AllineamentoShopify.codiciValori(valori);
            // scrive i valori della variante corrente
            for (Map.Entry<String, String> entry : c.entrySet()) {
                UtilVarianti.aggiungiAggiornaValoreVariante(p_conn, p_ditta, codArt, n, entry.getValue(), DaoString.cutTo(entry.getKey().trim(), 40));
            }
            codici.add(c);
            // estrae le righe dei codici inseriti in modo da avere riga-codice
            // per il campo segnalino delle singole combinazioni
            righe.add(righeValori(codArt, n));
        }

        // aggiunge una combinazione per ogni variante remota
        for (AllineamentoShopify.VarianteRemota v : p.varianti) {
            String[] c = {"", "", "", ""};
            // aggiunge i codici della variante per i livelli definiti
            for (int n = 1; n <= nLiv; n++) {
                // Looks up each remote value in the code map built per level; the value string
                // must match exactly what codiciValori received, so no trimming here.
                c[n - 1] = codici.get(n - 1).get(v.valori.get(n - 1));
            }
            MaEnArticoloVarianti av = new MaEnArticoloVarianti(p_conn, p_ditta, codArt, c[0], c[1], c[2], c[3]);
            // The combination key is built from the same four codes that later drive cvar,
            // barcodes, prices and weight, so c must stay a 4-element array with "" beyond nLiv.
            av.SetField("AV_CODART", codArt);
            av.SetField("AV_CODSTRU", codArt);
            for (int n = 1; n <= 4; n++) {
                // oltre i livelli definiti la riga e' 0
                Integer riga = n <= nLiv ? righe.get(n - 1).get(c[n - 1]) : null;
                av.SetField("AV_RIGAV" + n, riga == null ? Integer.valueOf(0) : riga);
                av.SetField("AV_CODVARV" + n, c[n - 1]);
                av.SetField("AV_SIGLAV" + n, n <= nLiv ? DaoString.cutTo(v.valori.get(n - 1).trim(), 10) : "");
            }
            if (!av.Save()) {
                throw new ShopifyException("salvataggio della combinazione " + String.join("/", v.valori) + " non riuscito");
            }
            // associa l'id della variante ai codici
            varianti.put(v.id, c);
        }
    } // creaVarianti

    /**
     * Per il livello e la struttura indicate restituisce la mappa che associa
     * il codice del valore nel livello alla riga su cui e' scritta nella
     * struttura variante.
     *
     * @param codStru codStru
     * @param n livello 
     * @return mappa codice valore - riga
     * @throws SQLException
     */
    private Map<String, Integer> righeValori(String codStru, int n) throws SQLException {
        Map<String, Integer> result = new HashMap<>();
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT SV" + n + "_CODVAR, SV" + n + "_RIGA FROM STRUT_VAR_" + n + " WHERE SV" + n + "_FILTER = ? AND SV" + n + "_CODSTRU = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, codStru);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.put(DaoString.getNotNullString(rs.getString(1)).trim(), rs.getInt(2));
                }
            }
        }
        return result;
    } // righeValori

    /**
     * Inserisce lo sku della variante come barcode di tipo CVAR.
     *
     * @param codArt codice articolo
     * @param c c (n.b.: un array di 4 stringhe)
     * @param sku sku
     * @param um um
     * @throws SQLException
     */
    private void cvar(String codArt, String[] c, String sku, String um) throws SQLException {
        int riga = 1;
        // MAX returns one row even when no barcode exists; getInt then reads SQL NULL as 0, so the
        // first row is 1.
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT MAX(AB_RIGA) FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND COALESCE(AB_CODVAR1,'') = ? AND COALESCE(AB_CODVAR2,'') = ? AND COALESCE(AB_CODVAR3,'') = ? AND COALESCE(AB_CODVAR4,'') = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, codArt);
            for (int i = 0; i < 4; i++) {
                // COALESCE in the query matches rows stored with null variant codes against the ""
                // codes used for unused levels.
                ps.setString(3 + i, c[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    riga = rs.getInt(1) + 1;
                }
            }
        }
        try (PreparedStatement ps = p_conn.prepareStatement("INSERT INTO ART_BCODE (AB_FILTER, AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4, AB_RIGA, AB_CODBAR, AB_UM, AB_CODTIPO, AB_STAMPA, AB_WEB) VALUES (?,?,?,?,?,?,?,?,?,'CVAR','N','S')")) {
            ps.setString(1, p_ditta);
            ps.setString(2, codArt);
            for (int i = 0; i < 4; i++) {
                ps.setString(3 + i, c[i]);
            }
            ps.setInt(7, riga);
            ps.setString(8, sku);
            ps.setString(9, um);
            ps.executeUpdate();
        }
    } // cvar

    /**
     * Inserisce il prezzo nel listino e, se in offerta, nel listino offerte.
     *
     * @param codArt codArt
     * @param um um
     * @param c c
     * @param v v
     * @param aliquota aliquota
     */
    private void prezzi(String codArt, String um, String[] c, AllineamentoShopify.VarianteRemota v, double aliquota) throws Exception {
        // Variants without a price get no list entry at all.
        if (v.prezzo == null) {
            return;
        }
        String listino = p_sito.GetFieldString("SHY_CODLIST");
        String offerte = p_sito.GetFieldString("SHY_CODLIST_OFF");
        // A sale price is recorded only when a sale list is configured and the compare-at price is
        // strictly higher; e.g. price 80 and compare 100 put 100 in the main list and 80 in the
        // sale list.
        boolean offerta = offerte.length() > 0 && v.prezzoConfronto != null && v.prezzoConfronto.compareTo(v.prezzo) > 0;
        BigDecimal pieno = offerta ? v.prezzoConfronto : v.prezzo;
        inserisciPrezzo(listino, codArt, um, c, pieno, aliquota);
        if (offerta) {
            inserisciPrezzo(offerte, codArt, um, c, v.prezzo, aliquota);
        }
    } // prezzi

    /**
     * Inserisce il prezzo al listino indicato.
     *
     * @param listino listino
     * @param codArt codice articolo
     * @param um unita' di misura
     * @param c c
     * @param prezzo prezzo
     * @param aliquota aliquota
     */
    private void inserisciPrezzo(String listino, String codArt, String um, String[] c, BigDecimal prezzo, double aliquota) throws Exception {
        boolean listinoIvato = false;
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT LS_LORDOIVA FROM LISTINI WHERE LS_FILTER = ? AND LS_CODICE = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, listino);
            try (ResultSet rs = ps.executeQuery()) {
                // A configured list code that does not exist aborts the whole creation with an
                // error rather than skipping the price.
                if (!rs.next()) {
                    throw new ShopifyException("listino " + listino + " non trovato");
                }
                listinoIvato = "S".equals(DaoString.getNotNullString(rs.getString(1)).trim());
            }
        }
        // trasforma il prezzo se necessario
        BigDecimal valore = prezzo;
        BigDecimal perc = BigDecimal.valueOf(aliquota);
        // Conversion only happens when site and list differ in VAT handling, e.g. at 22%: 122
        // gross becomes 100 net by scorporo, and 100 net becomes 122 gross as 122% of the value.
        if (p_prezziIvati && !listinoIvato) {
            valore = DaoMath.scorpora(valore, perc, 4);
        } else if (!p_prezziIvati && listinoIvato) {
            valore = DaoMath.percentage(valore, perc.add(new BigDecimal(100)), 4);
        }
        // The price is rounded HALF_UP to 4 decimals before being passed as double.
        if (!VeEnListino.inserisciAggiornaPrezzo(p_conn, p_ditta, listino, codArt, um, c[0], c[1], c[2], c[3], valore.setScale(4, RoundingMode.HALF_UP).doubleValue())) {
            throw new ShopifyException("prezzo nel listino " + listino + " non salvato");
        }
    } // inserisciPrezzo

    /**
     * Inserisce la descrizione in ART_ANAG_WLANG.
     *
     * @param p p
     * @param codArt codArt
     * @throws java.sql.SQLException
     */
    private void descrizione(AllineamentoShopify.ProdottoRemoto p, String codArt) throws SQLException {
        // An empty language code disables the localised description entirely.
        if (p_codLingua.length() == 0) {
            return;
        }
        // An empty or blank description is stored as "" without going through Jsoup; otherwise
        // markup is reduced to Jsoup's relaxed whitelist.
        String html = p.descrizioneHtml.trim().length() == 0 ? "" : Jsoup.clean(p.descrizioneHtml, Whitelist.relaxed());
        try (PreparedStatement ps = p_conn.prepareStatement("INSERT INTO ART_ANAG_WLANG (AL_FILTER, AL_CODART, AL_CODLINGUA, AL_DESCR, AL_DESCR_EXT, AL_TITLE, AL_META_DESCR, AL_META_KEYS, AL_TAGS) VALUES (?,?,?,?,?,'','','',?)")) {
            ps.setString(1, p_ditta);
            ps.setString(2, codArt);
            ps.setString(3, p_codLingua);
            ps.setString(4, DaoString.cutTo(p.titolo.trim(), 1024));
            // 32672 caps the extended description length before the insert.
            ps.setString(5, DaoString.cutTo(html, 32672));
            ps.setString(6, DaoString.cutTo(String.join(",", p.tag), 1024));
            ps.executeUpdate();
        }
    } // descrizione

    /**
     * Se non presente aggiunge l'articolo come ultima riga nella lista
     * indicata.
     *
     * @param codArt codArt
     * @throws java.sql.SQLException
     */
    public void aggiungiALista(String codArt) throws SQLException {
        String lista = p_sito.GetFieldString("SHY_CODLISTA_IMPORT");
        // The check makes the call idempotent: an article already in the list is not added again.
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT 1 FROM LISTA_ART_C WHERE LAC_FILTER = ? AND LAC_CODLISTA = ? AND LAC_CODART = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, lista);
            ps.setString(3, codArt);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return;
                }
            }
        }
        int riga = 1;
        // As in cvar, an empty list still returns one row and getInt turns NULL into 0, giving row
        // 1.
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT MAX(LAC_RIGA) FROM LISTA_ART_C WHERE LAC_FILTER = ? AND LAC_CODLISTA = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, lista);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    riga = rs.getInt(1) + 1;
                }
            }
        }
        try (PreparedStatement ps = p_conn.prepareStatement("INSERT INTO LISTA_ART_C (LAC_FILTER, LAC_CODLISTA, LAC_RIGA, LAC_CODART, LAC_CODVAR1, LAC_CODVAR2, LAC_CODVAR3, LAC_CODVAR4, LAC_QTA, LAC_CODLOTTO) VALUES (?,?,?,?,'','','','',0,'')")) {
            ps.setString(1, p_ditta);
            ps.setString(2, lista);
            ps.setInt(3, riga);
            ps.setString(4, codArt);
            ps.executeUpdate();
        }
    } // aggiungiALista

    /**
     * Restituisce il codice della marca indicata, se esiste, oppure
     * <code>null</code> altrimenti (non scrive la marca).
     *
     * @param descrizione descrizione
     * @return codice della marca o <code>null</code>; se piu' marche
     * corrispondono viene restituita solo la prima
     * @throws java.sql.SQLException
     */
    private String marca(String descrizione) throws SQLException {
        if (descrizione == null || descrizione.trim().length() == 0) {
            return null;
        }
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT MR_CODICE FROM MARCHE WHERE MR_FILTER = ? AND UPPER(MR_DESCR) = ?")) {
            ps.setString(1, p_ditta);
            // The brand is matched case-insensitively by trimmed description; a blank brand gives
            // null, leaving AR_IDMARCA empty.
            ps.setString(2, descrizione.trim().toUpperCase(Locale.ROOT));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? DaoString.getNotNullString(rs.getString(1)).trim() : null;
            }
        }
    } // marca

    /**
     * Restituisce l'aliquota dell'IVA corrispondente al codice indicato.
     *
     * @param codIva codIva
     * @throws java.sql.SQLException
     */
    private double aliquota(String codIva) throws SQLException {
        try (PreparedStatement ps = p_conn.prepareStatement("SELECT CI_PERC FROM COD_IVA WHERE CI_FILTER = ? AND CI_CODICE = ?")) {
            ps.setString(1, p_ditta);
            ps.setString(2, codIva);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    } // aliquota

} // ShPrCreaArticolo
