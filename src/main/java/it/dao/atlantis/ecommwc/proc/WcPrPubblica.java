/*
 * Synchronises one WooCommerce site record with the management database by calling the site's
 * server script over HTTP: the action and the site settings go as GET parameters, and data goes
 * both ways as XML. The constructor reads the site row, its price list and its JSON lookup tables
 * once into fields. sincronize resets both logs and dispatches on SyncroType. Product, price and
 * quantity uploads build JAXB feeds in chunks; downloads create articles, variants and list
 * prices; images go by FTP or SFTP before set_images; link tables are replaced or sent; orders
 * become customer commitments, one transaction each. Every call goes through chiama, which fails
 * on an HTTP error or a Response whose Success is not true.
 */
package it.dao.atlantis.ecommwc.proc;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.base.proc.doc.BaPrInsertDoc;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.dandoc.xml.feed.ordini.DocumentType;
import it.dao.atlantis.dandoc.xml.feed.ordini.EasyfattDocuments;
import it.dao.atlantis.dandoc.xml.feed.ordini.RowType;
import it.dao.atlantis.dandoc.xml.feed.prod.EasyfattProducts;
import it.dao.atlantis.dandoc.xml.feed.prod.ObjectFactory;
import it.dao.atlantis.dandoc.xml.feed.prod.ProductType;
import it.dao.atlantis.dandoc.xml.feed.prod.VariantGenType;
import it.dao.atlantis.dandoc.xml.feed.prod.VariantType;
import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.ecommwc.data.entity.WcEnSitoArticoloDeposito;
import it.dao.atlantis.ecommwc.util.UtFtp;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloVarianti;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.ord.data.OrDaImpCli;
import it.dao.atlantis.ord.data.entity.OrEnImpCli;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.entity.FrwEnScript;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.SFTPClient;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;
import it.sauronsoftware.ftp4j.FTPClient;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.script.ScriptEngine;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Sincronizzazione di un sito WooCommerce (SITI_WC) con il gestionale.<p>
 *
 * Il sito espone lo script {@code atlantis_server.php} (all'indirizzo WC_URL
 * del sito, autenticazione Bearer con WC_TOKEN), pubblicato via FTP e
 * verificato da WcMkTestSito. Ogni chiamata indica in GET l'azione
 * ({@code act}) e i parametri del sito (log, limiti di memoria e tempo,
 * varianti generiche, chiamate asincrone); i dati viaggiano in XML:</p>
 * <ul>
 * <li>prodotti: feed EasyfattProducts (set_products, set_price_qty, get_products);</li>
 * <li>ordini: EasyfattDocuments (get_orders);</li>
 * <li>categorie, tag, correlati e immagini: {@code <Links type=".."><Link code=".." value=".." pos=".."/></Links>}
 *     (get_links, set_links, set_images);</li>
 * <li>esito dei comandi: {@code <Response><Success>true|false</Success><Msg>..</Msg></Response>}.</li>
 * </ul>
 * Il registro informazioni (getInfoLog) e' HTML, quello errori testo.
 */
public class WcPrPubblica {

    /** Le sincronizzazioni offerte dalla scheda WcMkSynro e dalla schedulazione. */
    public enum SyncroType {
        /** articoli modificati sul sito negli ultimi giorni -> gestionale (modalita' sito master) */
        PRODUCT_DOWNLOAD,
        /** articoli delle liste del sito -> prodotti del sito (modalita' U) */
        PRODUCT_UPLOAD,
        /** immagini nuove dei prodotti -> cartella immagini del sito */
        PRODUCT_UPLOAD_IMG,
        /** tutte le immagini dei prodotti, anche quelle gia' presenti */
        PRODUCT_UPLOAD_IMG_ALL,
        /** cancella tutti i prodotti del sito */
        PRODUCT_DELETE,
        /**
         * Link synchronisations in download/upload pairs for categories, tags and related
         * articles; sincronizza maps each pair to one local table, its column prefix and its value
         * column.
         */
        DOWNLOAD_ARTCATEG, UPLOAD_ARTCATEG,
        DOWNLOAD_ARTTAG, UPLOAD_ARTTAG,
        DOWNLOAD_ARTRELATED, UPLOAD_ARTRELATED,
        /** quantita' di tutti gli articoli */
        QTA,
        /** quantita' dei soli articoli movimentati negli ultimi giorni */
        QTA_LITE,
        /** prezzi e quantita' di tutti gli articoli */
        PRICEQTA,
        /** prezzi e quantita' dei soli articoli movimentati negli ultimi giorni */
        PRICEQTA_LITE,
        /** ordini del sito -> impegni clienti */
        ORDER
    }

    /**
     * Appended to WC_URL, which the constructor stores without trailing slashes, so the joined
     * address has exactly one slash before the script name.
     */
    private static final String SCRIPT_SERVER = "/atlantis_server.php";

    /**
     * The one connection shared by every entity, query and per-order transaction of this instance.
     */
    private final Connection p_conn;
    private final String p_ditta;
    private final Integer p_idSito;
    private final boolean p_scheduled;
    /**
     * Site row loaded once in the constructor; its fields are still read on demand by most
     * methods, so those reads see the row as loaded here.
     */
    private final WcEnSito p_sito;
    private final Logger p_log = new DaoLogger().getLogger(WcPrPubblica.class);

    /**
     * Base address with surrounding blanks and all trailing '/' removed.
     */
    private final String p_url;
    private final String p_token;
    /**
     * Sent to the site as generic_vars on every call, and also chooses the shape of the variant
     * XML in prodotto: named levels instead of size and colour.
     */
    private final boolean p_variantiGeneriche;
    private final boolean p_logServer;
    /**
     * Seconds chiama sleeps after each successful call; 0 means no pause.
     */
    private final int p_intervalloChiamate;
    /**
     * Articles per set_products or set_price_qty call; the constructor never leaves it below 1.
     */
    private final int p_chunk;
    /**
     * Decimals used for computed prices and passed to the price calculator.
     */
    private final int p_nDecPrezziSito;
    /**
     * Decimals of published quantities, with HALF_UP rounding.
     */
    private final int p_nDecQta;
    /**
     * Site price list: the base of published prices and the list that downloaded prices are
     * written into.
     */
    private final String p_codListino;
    private final String p_codListinoPers;
    private final String p_codListinoOfferte;
    /**
     * Stays true when the site list is not found, so prices are then treated as net; set false
     * when the list is flagged as VAT-inclusive.
     */
    private boolean p_listinoNetto = true;
    /**
     * Currency of the site list, 0 when the list is not found; reused for price calculations and
     * for new customers.
     */
    private Integer p_valutaListino = Integer.valueOf(0);
    /** tabelle di corrispondenza del sito (WC_TABELLE): nome tabella -> valore sito -> codice */
    private HashMap<String, Map<String, Object>> p_tabelle = new HashMap<>();

    /**
     * Both logs are replaced by new builders at the start of each sincronizza call, so the getters
     * return only the last run.
     */
    private StringBuilder p_errorLog = new StringBuilder();
    private StringBuilder p_infoLog = new StringBuilder();

    /**
     * Legge una volta le impostazioni del sito: le modifiche successive alla
     * scheda del sito non valgono per questa istanza.
     *
     * @param scheduled true dalla schedulazione (nessuna finestra)
     */
    public WcPrPubblica(Connection conn, String ditta, Integer idSito, boolean scheduled) throws Exception {
        p_conn = conn;
        p_ditta = ditta;
        p_idSito = idSito;
        p_scheduled = scheduled;
        // Loads the site by company and number; an unknown number fails the constructor, so no
        // instance exists without a site.
        p_sito = new WcEnSito(conn, ditta, idSito);
        if (!p_sito.Exists())
            throw new Exception("Sito WooCommerce n. " + idSito + " non trovato.");
        // The loop removes repeated trailing slashes too: a URL ending in "//" loses both.
        String url = p_sito.GetFieldString("WC_URL").trim();
        while (url.endsWith("/"))
            url = url.substring(0, url.length() - 1);
        p_url = url;
        p_token = p_sito.GetFieldString("WC_TOKEN").trim();
        p_variantiGeneriche = p_sito.GetField("WC_GENERIC_VAR", "N").equals("S");
        // Read from the site's options, not a column; "S" makes every call carry log=1.
        p_logServer = p_sito.getOpzione("log_sync").equals("S");
        String intervallo = p_sito.getOpzione("intervallo_sec");
        // An empty option means no pause; a value that is not an integer makes Integer.parseInt
        // throw, failing the constructor.
        p_intervalloChiamate = intervallo.length() == 0 ? 0 : Integer.parseInt(intervallo);
        int chunk = DaoNumeric.toInteger(p_sito.GetField("WC_NRECORD", 0));
        // Zero or a missing WC_NRECORD means 1000 records per call.
        p_chunk = chunk <= 0 ? 1000 : chunk;
        // Defaults of 2 price decimals and 0 quantity decimals apply when the columns are empty.
        p_nDecPrezziSito = DaoNumeric.toInteger(p_sito.GetField("WC_NDECPREZZI", 2));
        p_nDecQta = DaoNumeric.toInteger(p_sito.GetField("WC_NDECQTA", 0));
        p_codListino = p_sito.GetFieldString("WC_CODLIST").trim();
        p_codListinoPers = p_sito.GetFieldString("WC_CODLISTPERS").trim();
        p_codListinoOfferte = p_sito.GetFieldString("WC_CODLISTPERS_OFF").trim();
        // The site list decides how prices are read and written: if it is missing, the defaults of
        // the two fields above stay in force.
        VeEnListino enListino = new VeEnListino(p_conn, p_codListino);
        if (enListino.Exists()) {
            // A list flagged LS_LORDOIVA = "S" holds VAT-inclusive prices, so prezzo takes its
            // price as the gross and derives the net, and salvaPrezzo stores the gross of a
            // downloaded product.
            p_listinoNetto = !enListino.GetFieldString("LS_LORDOIVA").equals("S");
            p_valutaListino = DaoNumeric.toInteger(enListino.GetField("LS_VALUTA"));
        }
        // WC_TABELLE holds a JSON object of objects, for example {"cod_iva": {"22": "V22"}}
        // mapping rate 22 to the code V22; Jackson reads each inner object as a map, giving the
        // name -> site value -> code shape. Invalid JSON fails the constructor.
        String tab = p_sito.GetFieldString("WC_TABELLE").trim();
        if (tab.length() > 0)
            p_tabelle = new com.fasterxml.jackson.databind.ObjectMapper().readValue(tab, HashMap.class);
    }

    /**
     * Plain-text errors of the last sincronizza run, one per line.
     */
    public String getErrorLog() {
        return p_errorLog.toString();
    }

    /**
     * HTML of the last run: each line escaped by info and ended with <br>.
     */
    public String getInfoLog() {
        return p_infoLog.toString();
    }

    /**
     * Esegue una sincronizzazione. I registri ripartono vuoti ad ogni chiamata.
     *
     * @param nggArt giorni per lo scaricamento prodotti e per le sincronizzazioni veloci (0 = oggi)
     * @param nggOrdini giorni degli ordini da scaricare
     */
    public void sincronizza(SyncroType tipo, Integer nggArt, Integer nggOrdini) throws Exception {
        // Fresh logs for each run, so errors of an earlier run never show up in this one.
        p_errorLog = new StringBuilder();
        p_infoLog = new StringBuilder();
        // Null day counts become 0, that is today.
        int ggArt = nggArt == null ? 0 : nggArt.intValue();
        int ggOrd = nggOrdini == null ? 0 : nggOrdini.intValue();
        // Checked before dispatching, so no action is attempted without an address.
        if (p_url.length() == 0)
            throw new Exception("Indirizzo (Url) del sito non impostato.");
        switch (tipo) {
            case PRODUCT_DOWNLOAD:
                scaricaProdotti(ggArt);
                break;
            case PRODUCT_UPLOAD:
                // Full upload of every site article, with descriptive data, prices and quantities.
                pubblicaProdotti(elencoArticoli(0, false), false, true, true);
                break;
            case PRODUCT_UPLOAD_IMG:
                pubblicaImmagini(false);
                break;
            case PRODUCT_UPLOAD_IMG_ALL:
                pubblicaImmagini(true);
                break;
            case PRODUCT_DELETE:
                // No parameters and no body; comando throws if the site does not confirm, and then
                // the info line is not written.
                comando("delete_products", null, null);
                info("Prodotti cancellati dal sito.");
                break;
            case DOWNLOAD_ARTCATEG:
                // Categories: the value column holds a numeric category id.
                scaricaCollegamenti("categ", "SITI_WC_ART_CATE", "WCAC", "WCAC_IDCATE");
                break;
            case UPLOAD_ARTCATEG:
                pubblicaCollegamenti("categ", "SITI_WC_ART_CATE", "WCAC", "WCAC_IDCATE");
                break;
            case DOWNLOAD_ARTTAG:
                scaricaCollegamenti("tag", "SITI_WC_ART_TAG", "WCAT", "WCAT_IDTAG");
                break;
            case UPLOAD_ARTTAG:
                pubblicaCollegamenti("tag", "SITI_WC_ART_TAG", "WCAT", "WCAT_IDTAG");
                break;
            case DOWNLOAD_ARTRELATED:
                // Related articles: the value column holds another article code, which
                // scaricaCollegamenti stores as upper-case text rather than a number.
                scaricaCollegamenti("related", "SITI_WC_ART_RELATED", "WCAR", "WCAR_CODART_REL");
                break;
            case UPLOAD_ARTRELATED:
                pubblicaCollegamenti("related", "SITI_WC_ART_RELATED", "WCAR", "WCAR_CODART_REL");
                break;
            case QTA:
                // Quantities only: price-and-quantity mode with prices turned off.
                pubblicaProdotti(elencoArticoli(0, false), true, false, true);
                break;
            case QTA_LITE:
                // Math.max makes at least one day: 0 or 1 both select articles moved since
                // yesterday at midnight.
                pubblicaProdotti(elencoArticoli(Math.max(ggArt, 1), true), true, false, true);
                break;
            case PRICEQTA:
                pubblicaProdotti(elencoArticoli(0, false), true, true, true);
                break;
            case PRICEQTA_LITE:
                pubblicaProdotti(elencoArticoli(Math.max(ggArt, 1), true), true, true, true);
                break;
            case ORDER:
                scaricaOrdini(ggOrd);
                break;
        }
    }

    // =========================================================================== chiamate al sito

    private DaoHttpClient client(String act) {
        // A new client is built for every call, so the parameters of one action never carry over
        // to the next.
        DaoHttpClient http = new DaoHttpClient(p_url + SCRIPT_SERVER);
        http.setBearerToken(p_token);
        http.addParameter(DaoHttpClient.ParType.GET, "act", act);
        http.addParameter(DaoHttpClient.ParType.GET, "log", p_logServer ? "1" : "0");
        http.addParameter(DaoHttpClient.ParType.GET, "generic_vars", p_variantiGeneriche ? "1" : "0");
        // Read from the site row on each call rather than from a field set in the constructor.
        http.addParameter(DaoHttpClient.ParType.GET, "async", p_sito.GetField("WC_WEB_ASYNC", "N").equals("S") ? "1" : "0");
        // Memory and time limits are sent only when positive; 0 or empty leaves the site's own
        // settings.
        int mem = DaoNumeric.toInteger(p_sito.GetField("WC_MEM_LIMIT", 0));
        if (mem > 0)
            http.addParameter(DaoHttpClient.ParType.GET, "mem_limit", String.valueOf(mem));
        int time = DaoNumeric.toInteger(p_sito.GetField("WC_TIME_LIMIT", 0));
        if (time > 0)
            http.addParameter(DaoHttpClient.ParType.GET, "time_limit", String.valueOf(time));
        return http;
    }

    /**
     * Esegue l'azione (con il corpo XML se non nullo) e restituisce il testo
     * della risposta; un codice HTTP di errore o una risposta Response con
     * Success diverso da true fanno fallire la chiamata.
     */
    private String chiama(String act, Map<String, String> parametri, String xml) throws Exception {
        // Standard parameters come first, then the caller's, in the map's iteration order
        // (LinkedHashMap at the callers here).
        DaoHttpClient http = client(act);
        if (parametri != null)
            for (Map.Entry<String, String> p : parametri.entrySet())
                http.addParameter(DaoHttpClient.ParType.GET, p.getKey(), p.getValue());
        // A body means a POST of XML; without one the action is executed with only the GET
        // parameters.
        if (xml != null)
            http.executePostXML(xml);
        else
            http.execute(true, null);
        // A null response text becomes empty, so the checks below never see null.
        String risposta = DaoString.getNotNullString(http.getResponseText());
        // Any status from 400 up fails the call, with the reply text in the message for the logs.
        if (http.getResponseCode() >= 400)
            throw new Exception("Errore " + http.getResponseCode() + " su chiamata '" + act + "' al sito. " + risposta);
        // Every reply must be XML: a non-XML reply fails here even with status 200, with its first
        // 300 characters in the message.
        Document d = leggiXml(risposta);
        // Only a Response root carries an outcome; data replies such as product feeds, Links or
        // orders pass unchecked. Success is compared ignoring case, and a missing Success reads as
        // "" and fails.
        if (d.getDocumentElement().getTagName().equals("Response")) {
            String success = testo(d.getDocumentElement(), "Success");
            if (!success.equalsIgnoreCase("true"))
                throw new Exception("Errore dal sito su '" + act + "': " + testo(d.getDocumentElement(), "Msg"));
        }
        // The pause follows only successful calls, since failures throw earlier; intervallo_sec 2
        // waits 2000 ms before returning.
        if (p_intervalloChiamate > 0)
            Thread.sleep(p_intervalloChiamate * 1000L);
        return risposta;
    }

    /** Comando senza dati da leggere: restituisce il messaggio della risposta. */
    private String comando(String act, Map<String, String> parametri, String xml) throws Exception {
        // The reply is parsed again to read Msg; a missing Msg or a non-Response root gives an
        // empty string, which callers treat as nothing to log.
        Document d = leggiXml(chiama(act, parametri, xml));
        return testo(d.getDocumentElement(), "Msg");
    }

    /**
     * Parses a site reply into a DOM with entity expansion turned off.
     */
    private static Document leggiXml(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // external entities are turned off before the site reply is parsed
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setExpandEntityReferences(false);
        try {
            Document d = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            // Merges adjacent text nodes so text read later comes from whole nodes.
            d.getDocumentElement().normalize();
            return d;
        } catch (Exception ex) {
            // Any parse error is reported with at most 300 characters of the reply instead of the
            // parser's own message.
            throw new Exception("Risposta del sito non valida: " + DaoString.cutTo(xml, 300));
        }
    }

    /**
     * Trimmed text of the first element with that tag anywhere below e, or "" when there is none.
     */
    private static String testo(Element e, String tag) {
        NodeList nl = e.getElementsByTagName(tag);
        return nl.getLength() == 0 ? "" : DaoString.getNotNullString(nl.item(0).getTextContent()).trim();
    }

    private void info(String riga) {
        // Escaping '&' before '<' keeps the '&' produced by "&lt;" from being escaped again; each
        // line ends with an HTML break plus a platform newline.
        p_infoLog.append(riga.replace("&", "&amp;").replace("<", "&lt;")).append("<br>").append(System.lineSeparator());
    }

    private void errore(String riga) {
        // Errors go both to the run's text log and to log4j at error level.
        p_errorLog.append(riga).append(System.lineSeparator());
        p_log.error(riga);
    }

    // =========================================================================== articoli

    /**
     * Gli articoli delle liste del sito, tolti quelli della lista esclusi
     * (WC_LISTAART_EXCL); con giorni > 0 solo quelli movimentati in magazzino
     * in quei giorni.
     */
    private List<String> elencoArticoli(int giorni, boolean soloMovimentati) throws Exception {
        // The linked set drops codes listed more than once and keeps the order in which the site
        // lists return them; every caller gets that order.
        LinkedHashSet<String> codici = new LinkedHashSet<>();
        // Codes come from the CODICE column of the site's article list rows, trimmed, with null
        // read as "".
        DaoList dl = p_sito.ElencoArticoli(false);
        for (int z = 0; z < dl.size(); z++)
            codici.add(DaoString.getNotNullString(dl.getValue(z, "CODICE")).trim());
        String listaEscl = p_sito.GetFieldString("WC_LISTAART_EXCL").trim();
        if (listaEscl.length() > 0) {
            // Codes of the exclusion list are read from its first column and removed, so an
            // article in both lists is not published.
            DaoList escl = new MaEnListaArticoli(p_conn, p_ditta, listaEscl).Lista();
            for (int z = 0; z < escl.size(); z++)
                codici.remove(DaoString.getNotNullString(escl.getValue(z, 0)).trim());
        }
        // The days are used only here: callers passing false, such as the full uploads with 0, get
        // every listed article whatever the value.
        if (soloMovimentati) {
            // Any stock movement of the company dated on or after the start day counts, whatever
            // its type.
            DaoQuery dq = new DaoQuery(p_conn, "SELECT DISTINCT MM_CODART FROM MOV_MAG WHERE MM_FILTER = ? AND MM_DATDOC >= ?");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, new java.sql.Date(dalGiorno(giorni).getTime()));
            DaoList mov = dq.getDaoList();
            dq.close();
            Set<String> movimentati = new HashSet<>();
            for (int z = 0; z < mov.size(); z++)
                movimentati.add(DaoString.getNotNullString(mov.getValue(z, 0)).trim());
            // retainAll keeps the list order while dropping articles with no movements; no
            // movements at all gives an empty list and pubblicaProdotti sends nothing.
            codici.retainAll(movimentati);
        }
        return new ArrayList<>(codici);
    }

    /** La data di oggi meno i giorni indicati, a mezzanotte. */
    private static Date dalGiorno(int giorni) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Time fields are cleared before days are subtracted, in the default time zone: at 15:30
        // with giorni = 2 the result is two days earlier at 00:00.
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, -giorni);
        return c.getTime();
    }

    /**
     * Invia gli articoli al sito a blocchi di WC_NRECORD. Senza anagrafica
     * (solo prezzi/quantita') i prodotti vanno fra gli aggiornati
     * (set_price_qty), altrimenti fra i prodotti completi (set_products).
     */
    private void pubblicaProdotti(List<String> codici, boolean soloPrezziQta, boolean prezzi, boolean quantita) throws Exception {
        // An empty list logs a message and makes no call to the site.
        if (codici.isEmpty()) {
            info("Nessun articolo da inviare.");
            return;
        }
        ObjectFactory of = new ObjectFactory();
        // VAT codes are looked up once per code and shared across all chunks of this run.
        HashMap<String, BaEnCodiceIva> cacheIva = new HashMap<>();
        int inviati = 0;
        // Chunks of p_chunk codes: 2500 articles with WC_NRECORD 1000 become calls for 0-999,
        // 1000-1999 and 2000-2499.
        for (int inizio = 0; inizio < codici.size(); inizio += p_chunk) {
            // subList is a view over the code list, used only for reading here.
            List<String> blocco = codici.subList(inizio, Math.min(codici.size(), inizio + p_chunk));
            EasyfattProducts feed = of.createEasyfattProducts();
            feed.setAppVersion(3);
            feed.setCreator("Atlantis");
            // "update" pairs with the UpdatedProducts element and "full" with Products; the site
            // action chosen below follows the same flag.
            feed.setMode(soloPrezziQta ? "update" : "full");
            List<ProductType> prodotti;
            if (soloPrezziQta) {
                EasyfattProducts.UpdatedProducts up = of.createEasyfattProductsUpdatedProducts();
                feed.setUpdatedProducts(up);
                prodotti = up.getProduct();
            } else {
                EasyfattProducts.Products p = of.createEasyfattProductsProducts();
                feed.setProducts(p);
                prodotti = p.getProduct();
            }
            for (String codArt : blocco) {
                MaEnArticolo enArt = new MaEnArticolo(p_conn, p_ditta, codArt);
                // Codes with no article are logged and skipped; the chunk goes on.
                if (!enArt.Exists()) {
                    errore("Articolo non trovato: " + codArt);
                    continue;
                }
                // A failing article, such as one with an unknown VAT code or a failing product
                // script, is logged and left out of the chunk instead of stopping the upload.
                try {
                    prodotti.add(prodotto(of, enArt, codArt, soloPrezziQta, prezzi, quantita, cacheIva));
                } catch (Exception ex) {
                    errore("Articolo " + codArt + ": " + ex.getMessage());
                }
            }
            // A chunk where every article failed sends nothing.
            if (prodotti.isEmpty())
                continue;
            Map<String, String> par = new LinkedHashMap<>();
            // stock is managed by the site when the site checks on-hand or available quantity
            par.put("chk_giac", p_sito.GetField("WC_CHKGIAC", "N").equals("S") ? "1" : "0");
            par.put("chk_dispon", p_sito.GetField("WC_CHKDISPON", "N").equals("S") ? "1" : "0");
            // Descriptive settings are sent only with full uploads; price and quantity uploads
            // send only which of the two to apply.
            if (!soloPrezziQta) {
                par.put("new_status", p_sito.GetFieldString("WC_STATO_NEWART").trim());
                par.put("descr_mode", p_sito.GetFieldString("WC_GEST_DESCR").trim());
                par.put("attr_size", p_sito.GetFieldString("WC_WC_ATTR_TAGLIA").trim());
                par.put("attr_color", p_sito.GetFieldString("WC_WC_ATTR_COLORE").trim());
                par.put("no_img", p_sito.GetField("WC_UPL_NOIMG", "N").equals("S") ? "1" : "0");
                par.put("img_path", p_sito.GetFieldString("WC_PATH_IMAGE").trim());
                par.put("meta_barcode", p_sito.GetFieldString("WC_METAKEY_BARCODE").trim());
            } else {
                par.put("prices", prezzi ? "1" : "0");
                par.put("qty", quantita ? "1" : "0");
            }
            // comando throws on a failed call, ending the upload: later chunks are not sent and
            // the total below is not logged.
            String msg = comando(soloPrezziQta ? "set_price_qty" : "set_products", par, xmlProdotti(feed));
            // Counts products, not variants: an article with ten variants adds one.
            inviati += prodotti.size();
            if (msg.length() > 0)
                info(msg);
        }
        // The label follows the mode: full uploads say products, price-and-quantity with prices
        // says prices and quantities, otherwise quantities.
        info((soloPrezziQta ? (prezzi ? "Prezzi e quantita'" : "Quantita'") : "Prodotti") + " inviati al sito: " + inviati);
    }

    private static String xmlProdotti(EasyfattProducts feed) throws Exception {
        // A new JAXB context and marshaller per chunk, with UTF-8 output.
        Marshaller m = JAXBContext.newInstance(EasyfattProducts.class).createMarshaller();
        m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JAXBElement names the root explicitly, without a namespace, so the feed class is
        // marshalled under that root name.
        m.marshal(new JAXBElement<>(new QName("EasyfattProducts"), EasyfattProducts.class, feed), out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Il prodotto XML di un articolo (con le sue varianti). */
    private ProductType prodotto(ObjectFactory of, MaEnArticolo enArt, String codArt, boolean soloPrezziQta, boolean prezzi,
            boolean quantita, HashMap<String, BaEnCodiceIva> cacheIva) throws Exception {
        ProductType prod = of.createProductType();
        prod.setCode(codArt);
        // The sales unit ("V") of the article, used for the unit shown and as the unit of price
        // lookups.
        String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");
        String codIva = enArt.GetFieldString("AR_CODIVA").trim();
        BaEnCodiceIva enIva = cacheIva.get(codIva);
        if (enIva == null) {
            enIva = new BaEnCodiceIva(p_conn, p_ditta, codIva);
            // A VAT code missing from the table throws, and the caller drops this article.
            if (!enIva.Exists())
                throw new Exception("Codice IVA '" + codIva + "' non presente.");
            cacheIva.put(codIva, enIva);
        }
        // Description, unit, VAT, stock flag, barcode and image go only in full uploads; update
        // uploads carry just the code and the figures.
        if (!soloPrezziQta) {
            prod.setDescription(enArt.GetFieldString("AR_DESCR").trim());
            prod.setUm(um);
            ProductType.Vat vat = new ProductType.Vat();
            vat.setValue(codIva);
            vat.setPerc(DaoNumeric.toBigDecimal(enIva.GetField("CI_PERC")));
            vat.setDescription(enIva.GetFieldString("CI_DESCR").trim());
            prod.setVat(vat);
            // AR_NOGIAC = "S" marks an article without stock, published as not warehouse-managed.
            prod.setManageWarehouse(!enArt.GetFieldString("AR_NOGIAC").equals("S"));
            // Product-level barcode, asked with all four variant codes empty.
            String bc = enArt.getBarcodeWeb("", "", "", "");
            if (bc != null && bc.length() > 0)
                prod.setBarcode(bc);
            if (!p_sito.GetField("WC_UPL_NOIMG", "N").equals("S")) {
                String img = enArt.Immagine();
                // Only the file name is sent, without folders; pubblicaImmagini uploads files
                // under that same name.
                if (img.length() > 0)
                    prod.setImageFileName(FilenameUtils.getName(img));
            }
        }
        // No variant structure: prices and quantity go on the product itself; otherwise they go on
        // each variant and not on the product.
        String codStru = enArt.GetFieldString("AR_CODVAR").trim();
        if (codStru.length() == 0) {
            if (prezzi)
                impostaPrezzi(prod, null, codArt, "", "", "", "", um, enIva);
            if (quantita)
                prod.setAvailableQty(quantita(enArt, codArt, "", "", "", ""));
        } else {
            MaEnStrutVarianti enStru = new MaEnStrutVarianti(p_conn, p_ditta, codStru);
            // Number of levels of the structure, 0 when empty, bounding the generic variant
            // entries below.
            int nLiv = DaoNumeric.toInteger(enStru.GetField("SV_NLIV", 0));
            // Option var_cvar both filters the variant list by the "CVAR" barcode type and sends
            // each variant's barcode as its code.
            boolean codiceVariante = p_sito.getOpzione("var_cvar").equals("S");
            DaoList dlVars = enArt.getVarianti(codiceVariante ? "CVAR" : null);
            ProductType.Variants vars = new ProductType.Variants();
            for (int z = 0; z < dlVars.size(); z++) {
                // Up to four level codes per variant, empty when a level is unused, always passed
                // together to barcode, price and quantity lookups.
                String[] v = new String[4];
                for (int n = 1; n <= 4; n++)
                    v[n - 1] = DaoString.getNotNullString(dlVars.getValue(z, "VAR" + n)).trim();
                VariantType vt = of.createVariantType();
                if (p_variantiGeneriche) {
                    VariantType.Vars vv = new VariantType.Vars();
                    // One entry per structure level: the level's structure code as name, the
                    // variant value code as id and its description as value.
                    for (int n = 1; n <= nLiv; n++) {
                        VariantGenType g = of.createVariantGenType();
                        g.setName(enStru.GetFieldString("SV_CODVAR" + n).trim());
                        g.setID(v[n - 1]);
                        g.setValue(DaoString.getNotNullString(dlVars.getValue(z, "DESVAR" + n)).trim());
                        vv.getVar().add(g);
                    }
                    vt.setVars(vv);
                } else {
                    // first level as size, second as colour (the site's attributes WC_WC_ATTR_*)
                    if (nLiv >= 1)
                        vt.setSize(DaoString.getNotNullString(dlVars.getValue(z, "DESVAR1")).trim());
                    if (nLiv >= 2)
                        vt.setColor(DaoString.getNotNullString(dlVars.getValue(z, "DESVAR2")).trim());
                }
                // With var_cvar, riga on import maps this same code back to article and variant
                // through the barcode table.
                if (codiceVariante)
                    vt.setCode(DaoString.getNotNullString(dlVars.getValue(z, "CODBAR")).trim());
                String bc = enArt.getBarcodeWeb(v[0], v[1], v[2], v[3]);
                if (bc != null && bc.length() > 0)
                    vt.setBarcode(bc);
                // Product is passed as null so impostaPrezzi writes on the variant.
                if (prezzi)
                    impostaPrezzi(null, vt, codArt, v[0], v[1], v[2], v[3], um, enIva);
                if (quantita)
                    vt.setAvailableQty(quantita(enArt, codArt, v[0], v[1], v[2], v[3]));
                vars.getVariant().add(vt);
            }
            // Set even when no variant rows were found, giving an empty Variants element.
            prod.setVariants(vars);
        }
        // the site's product script may change the XML product before it is sent
        String script = p_sito.GetFieldString("WC_SCRIPT_PRODUPL").trim();
        if (script.length() > 0) {
            FrwEnScript sc = new FrwEnScript(p_conn, script);
            if (!sc.Exists())
                throw new Exception("Script su upload prodotto non trovato: " + script);
            // The script engine is a shared singleton: the bindings are overwritten for each
            // article, and the script changes prod in place, which is the object returned.
            ScriptEngine se = DaoSingletonObjectProvider.getScriptEngine();
            se.put("_ditta", p_ditta);
            se.put("_xmlProd", prod);
            se.put("_enArticolo", enArt);
            se.put("_enSito", p_sito);
            se.put("_tipoUpload", soloPrezziQta ? "Q" : "P");
            // An exception from the script reaches pubblicaProdotti, which logs the article as
            // failed and leaves it out of the chunk.
            se.eval(DaoString.getNotNullString(sc.GetField("SR_SCRIPT")));
        }
        return prod;
    }

    /**
     * Prezzo 1: listino del sito (con il personalizzato); prezzo 2: listino
     * offerte, solo se diverso. Netto e lordo IVA arrotondati ai decimali del sito.
     */
    private void impostaPrezzi(ProductType prod, VariantType var, String codArt, String v1, String v2, String v3, String v4,
            String um, BaEnCodiceIva enIva) {
        // Price 1 comes from the site list combined with the site's personal list.
        BigDecimal[] prz = prezzo(p_codListinoPers, codArt, v1, v2, v3, v4, um, enIva);
        // The offer list is priced only when configured; otherwise price 2 is never set.
        BigDecimal[] off = p_codListinoOfferte.length() > 0 ? prezzo(p_codListinoOfferte, codArt, v1, v2, v3, v4, um, enIva) : null;
        // Net prices decide the offer: list 10.00 with offer 8.50 sets price 2, while offer 10.00
        // leaves only price 1.
        boolean offerta = off != null && off[0].compareTo(prz[0]) != 0;
        // Callers pass exactly one of prod and var as non-null: the product for simple articles,
        // the variant otherwise.
        if (prod != null) {
            prod.setNetPrice1(prz[0]);
            prod.setGrossPrice1(prz[1]);
            if (offerta) {
                prod.setNetPrice2(off[0]);
                prod.setGrossPrice2(off[1]);
            }
        } else {
            var.setNetPrice1(prz[0]);
            var.setGrossPrice1(prz[1]);
            if (offerta) {
                var.setNetPrice2(off[0]);
                var.setGrossPrice2(off[1]);
            }
        }
    }

    /** [netto, lordo IVA] del prezzo di listino scontato. */
    private BigDecimal[] prezzo(String listinoPers, String codArt, String v1, String v2, String v3, String v4, String um, BaEnCodiceIva enIva) {
        // A new calculator per price, working with the site's price decimals.
        BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDecPrezziSito);
        // Priced for today and quantity 1, in the site list's currency.
        java.util.Hashtable<String, Object> ht = prezzi.calcolaPrezzo(p_codListino, listinoPers, p_valutaListino.intValue(), new Date(), codArt,
            v1, v2, v3, v4, um, 1.0, false, false, null);
        // Up to three discounts from the calculator; missing values read as 0.
        double[] sc = new double[] { DaoNumeric.toDouble(ht.get("SC1")), DaoNumeric.toDouble(ht.get("SC2")), DaoNumeric.toDouble(ht.get("SC3")) };
        // The discounted price is rounded to the site's decimals before VAT is applied, so net and
        // gross start from the same rounded figure.
        double p = DaoMath.round(DaoMath.discount(DaoNumeric.toDouble(ht.get("PREZZO")), sc, p_nDecPrezziSito), p_nDecPrezziSito);
        BigDecimal perc = DaoNumeric.toBigDecimal(enIva.GetField("CI_PERC"));
        BigDecimal[] r = new BigDecimal[2];
        // A net list keeps its price as the net and gets the gross by applying 100 plus the rate
        // as a percentage (122 for a 22% code); a gross list keeps its price as the gross and gets
        // the net with scorpora.
        if (p_listinoNetto) {
            r[0] = BigDecimal.valueOf(p).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            r[1] = DaoMath.percentage(BigDecimal.valueOf(p), perc.add(new BigDecimal(100)), p_nDecPrezziSito);
        } else {
            r[1] = BigDecimal.valueOf(p).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            r[0] = DaoMath.scorpora(BigDecimal.valueOf(p), perc, p_nDecPrezziSito);
        }
        return r;
    }

    /**
     * Esistenza (WC_TIPOQTA E) o disponibilita' (D) sui depositi del sito
     * (WC_CODDEP e altri depositi), o sul solo deposito fissato per
     * l'articolo; sotto la soglia WC_LIMITEQTA si pubblica 0.
     */
    private BigDecimal quantita(MaEnArticolo enArt, String codArt, String v1, String v2, String v3, String v4) {
        // WC_TIPOQTA "D" publishes availability; any other value publishes on-hand stock.
        boolean disponibilita = p_sito.GetFieldString("WC_TIPOQTA").equals("D");
        List<String> depositi = new ArrayList<>();
        WcEnSitoArticoloDeposito artDep = new WcEnSitoArticoloDeposito(p_conn, p_idSito, codArt);
        // A warehouse set for this article on this site replaces all of the site's warehouses.
        if (artDep.Exists() && artDep.GetFieldString("WCAD_CODDEP").trim().length() > 0) {
            depositi.add(artDep.GetFieldString("WCAD_CODDEP").trim());
        } else {
            // Otherwise the site's main warehouse first, then its other warehouses, each listed
            // once.
            String dep = p_sito.GetFieldString("WC_CODDEP").trim();
            if (dep.length() > 0)
                depositi.add(dep);
            DaoList altri = p_sito.Depositi().GetList();
            for (int z = 0; z < altri.size(); z++) {
                String d = DaoString.getNotNullString(altri.getValue(z, "WCD_CODDEP")).trim();
                if (d.length() > 0 && !depositi.contains(d))
                    depositi.add(d);
            }
        }
        // Quantities of all chosen warehouses are summed; with none the result is zero.
        BigDecimal q = BigDecimal.ZERO;
        for (String d : depositi)
            q = q.add(disponibilita ? enArt.Disponibilita(d, v1, v2, v3, v4) : enArt.Esistenza(d, v1, v2, v3, v4));
        // Threshold: with 3, a total of 2 is published as 0 while 3 stays 3; 0 or empty turns the
        // threshold off.
        BigDecimal limite = DaoNumeric.toBigDecimal(p_sito.GetField("WC_LIMITEQTA", 0));
        if (limite.compareTo(BigDecimal.ZERO) > 0 && q.compareTo(limite) < 0)
            q = BigDecimal.ZERO;
        // Rounded HALF_UP to the site's quantity decimals: 2.5 with 0 decimals becomes 3.
        return q.setScale(p_nDecQta, RoundingMode.HALF_UP);
    }

    /**
     * Scarica i prodotti modificati sul sito negli ultimi giorni: crea gli
     * articoli che mancano (unita' di misura, gruppo e struttura varianti del
     * sito) e aggiorna descrizione e prezzo del listino del sito.
     */
    private void scaricaProdotti(int giorni) throws Exception {
        Map<String, String> par = new LinkedHashMap<>();
        // Days back that the site looks for changed products.
        par.put("days", String.valueOf(giorni));
        // WC_MODO_VAR "T" asks the site for all variants.
        par.put("all_vars", p_sito.GetFieldString("WC_MODO_VAR").equals("T") ? "1" : "0");
        // The reply is the product feed itself, so chiama runs no Success check on it.
        String xml = chiama("get_products", par, null);
        Unmarshaller um = JAXBContext.newInstance(EasyfattProducts.class).createUnmarshaller();
        // Unmarshalling by declared type returns the feed even though the root is not bound to a
        // class.
        EasyfattProducts feed = um.unmarshal(new StreamSource(new StringReader(xml)), EasyfattProducts.class).getValue();
        // Full and update sections are handled alike: each product may create or update an
        // article.
        List<ProductType> prodotti = new ArrayList<>();
        if (feed.getProducts() != null)
            prodotti.addAll(feed.getProducts().getProduct());
        if (feed.getUpdatedProducts() != null)
            prodotti.addAll(feed.getUpdatedProducts().getProduct());
        int nuovi = 0;
        int aggiornati = 0;
        for (ProductType p : prodotti) {
            // Codes are stored upper-case: the SKU "ab-1" updates or creates the article AB-1.
            String codArt = DaoString.getNotNullString(p.getCode()).trim().toUpperCase();
            if (codArt.length() == 0) {
                errore("Prodotto senza codice (SKU): " + DaoString.getNotNullString(p.getDescription()));
                continue;
            }
            // Each product is saved on its own: a failure is logged and the rest go on.
            try {
                if (salvaArticolo(p, codArt))
                    nuovi++;
                else
                    aggiornati++;
            } catch (Exception ex) {
                errore("Prodotto " + codArt + ": " + ex.getMessage());
            }
        }
        // The total counts every product received, including those skipped or failed, so new plus
        // updated can be less.
        info("Prodotti scaricati: " + prodotti.size() + " (nuovi " + nuovi + ", aggiornati " + aggiornati + ")");
    }

    /** @return true se l'articolo e' stato creato */
    private boolean salvaArticolo(ProductType p, String codArt) throws Exception {
        MaEnArticolo art = new MaEnArticolo(p_conn, p_ditta, codArt);
        // Missing articles are created in full; existing ones only get their description and
        // prices updated.
        boolean nuovo = !art.Exists();
        String descr = DaoString.getNotNullString(p.getDescription()).trim();
        // A product with at least one variant gets the site's default structure; a product without
        // variants gets none.
        String codStru = p.getVariants() != null && !p.getVariants().getVariant().isEmpty() ? p_sito.GetFieldString("WC_CODVAR").trim() : "";
        if (nuovo) {
            // The unit from the feed, or the site default unit when the feed has none.
            String um = DaoString.getNotNullString(p.getUm()).trim();
            if (um.length() == 0)
                um = p_sito.GetFieldString("WC_UM").trim();
            art.SetField("AR_CODICE", codArt);
            art.SetField("AR_PCODE", "");
            // The code stands in for an empty description; either is cut to 1024 characters.
            art.SetField("AR_DESCR", DaoString.cutTo(descr.length() > 0 ? descr : codArt, 1024));
            art.SetField("AR_UM", um);
            art.SetField("AR_CODGRP", p_sito.GetFieldString("WC_CODGRP").trim());
            art.SetField("AR_CODGRP2", "");
            art.SetField("AR_CODGRP3", "");
            // The VAT code comes from the site's cod_iva table by rate; a missing VAT element
            // means rate 0, and a missing table or rate throws before the article is saved.
            art.SetField("AR_CODIVA", codiceIva(p.getVat() == null ? null : p.getVat().getPerc()));
            art.SetField("AR_CODMONO", "");
            art.SetField("AR_IDCONTR", DaoNumeric.toInteger(p_sito.GetField("WC_IDCONTR", 0)));
            art.SetField("AR_ARTDESCR", "N");
            // Only an explicit false makes the article stockless; true or an absent flag gives
            // "N".
            art.SetField("AR_NOGIAC", Boolean.FALSE.equals(p.isManageWarehouse()) ? "S" : "N");
            art.SetField("AR_NOINV", "N");
            art.SetField("AR_ELIMINATO", "N");
            art.SetField("AR_OBSOLETO", "N");
            art.SetField("AR_NEWCOD", "");
            art.SetField("AR_CODFORN", "");
            // Null rather than empty when there is no structure.
            art.SetField("AR_CODVAR", codStru.length() > 0 ? codStru : null);
            art.SetField("AR_TUTTEVAR", "N");
            art.SetField("AR_NUMREP", DaoNumeric.toInteger(p_sito.GetField("WC_NUMREP", 0)));
            art.SetField("AR_QTAMIN", 1d);
            art.SetField("AR_NOTE", "");
        } else if (descr.length() > 0) {
            art.SetField("AR_DESCR", DaoString.cutTo(descr, 1024));
        }
        // Save returning false stops this product before any price or variant is written.
        if (!art.Save())
            throw new Exception("Salvataggio articolo non riuscito.");
        // The unit is read back from the saved article, so an existing article's own unit keys the
        // prices.
        String um = art.GetFieldString("AR_UM").trim();
        // Decided by whether the product has variants, not by the article's stored structure.
        if (codStru.length() == 0) {
            salvaPrezzo(codArt, um, "", "", "", "", p.getNetPrice1(), p.getGrossPrice1());
        } else {
            for (VariantType v : p.getVariants().getVariant()) {
                // Level codes are the ids of the generic variant values, at most four; a variant
                // without them leaves all four empty.
                String[] c = new String[] { "", "", "", "" };
                if (v.getVars() != null) {
                    List<VariantGenType> gen = v.getVars().getVar();
                    for (int n = 0; n < gen.size() && n < 4; n++)
                        c[n] = DaoString.getNotNullString(gen.get(n).getID()).trim();
                }
                MaEnArticoloVarianti av = new MaEnArticoloVarianti(p_conn, p_ditta, codArt, c[0], c[1], c[2], c[3]);
                // Only missing variant rows are created, with the site's structure code; existing
                // ones are left as they are.
                if (!av.Exists()) {
                    av.SetField("AV_CODART", codArt);
                    av.SetField("AV_CODSTRU", codStru);
                    av.SetField("AV_CODVARV1", c[0]);
                    av.SetField("AV_CODVARV2", c[1]);
                    av.SetField("AV_CODVARV3", c[2]);
                    av.SetField("AV_CODVARV4", c[3]);
                    if (!av.Save())
                        throw new Exception("Variante " + String.join("/", c) + " non salvata.");
                }
                // Each variant's own price 1 goes to the list with its four level codes.
                salvaPrezzo(codArt, um, c[0], c[1], c[2], c[3], v.getNetPrice1(), v.getGrossPrice1());
            }
        }
        return nuovo;
    }

    /** Il prezzo del prodotto nel listino del sito, netto o lordo come il listino. */
    private void salvaPrezzo(String codArt, String um, String v1, String v2, String v3, String v4, BigDecimal netto, BigDecimal lordo) throws Exception {
        // The price kind matching the site list: net for a net list, gross for a VAT-inclusive
        // one.
        BigDecimal prezzo = p_listinoNetto ? netto : lordo;
        // A product without that price, or a site without a list, saves nothing and is not an
        // error.
        if (prezzo == null || p_codListino.length() == 0)
            return;
        // Inserts or updates a single price for article, unit and variant codes; false from the
        // call stops the product.
        if (!VeEnListino.inserisciAggiornaPrezzo(p_conn, p_ditta, p_codListino, codArt, um, v1, v2, v3, v4, prezzo.doubleValue()))
            throw new Exception("Prezzo non salvato nel listino " + p_codListino + ".");
    }

    /** Codice IVA per l'aliquota, dalla tabella "cod_iva" del sito (aliquota -> codice). */
    private String codiceIva(BigDecimal perc) throws Exception {
        // The cod_iva table maps rates, as text keys, to VAT codes.
        Map<String, Object> tab = p_tabelle.get("cod_iva");
        if (tab == null)
            throw new Exception("Tabella corrispondenza codici IVA non impostata nel sito.");
        // A missing rate looks up 0.
        BigDecimal p = perc == null ? BigDecimal.ZERO : perc;
        for (Map.Entry<String, Object> e : tab.entrySet()) {
            try {
                // Keys are compared numerically and compareTo ignores scale, so "22", "22.0" and
                // "22.00" all match 22; the first matching key in the map's order wins.
                if (new BigDecimal(e.getKey().trim()).compareTo(p) == 0)
                    return DaoString.getNotNullString(e.getValue()).trim();
            } catch (NumberFormatException ex) {
                // not an aliquota: ignored
            }
        }
        // With no matching rate the caller's article or row fails.
        throw new Exception("Corrispondenza codici IVA non trovata per IVA " + p.toPlainString());
    }

    // =========================================================================== immagini

    /**
     * Carica in WC_PATH_IMAGE (sotto la cartella FTP del sito) le immagini
     * degli articoli: la principale e le altre, dalle categorie documenti del
     * sito (o dei dati fissi); con tutte=false salta i file gia' presenti. Poi
     * comunica al sito le immagini di ogni prodotto (set_images).
     */
    private void pubblicaImmagini(boolean tutte) throws Exception {
        // Site categories win; empty ones fall back to the fixed data.
        String catPri = p_sito.GetFieldString("WC_CODCAT_IMGPRI").trim();
        if (catPri.length() == 0)
            catPri = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGPRI", "")).trim();
        String catAltre = p_sito.GetFieldString("WC_CODCAT_IMGALTRE").trim();
        if (catAltre.length() == 0)
            catAltre = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGALTRE", "")).trim();
        // The main category is required; the other category is optional.
        if (catPri.length() == 0)
            throw new Exception("Categoria documenti dell'immagine principale non impostata.");

        // file per articolo, la principale per prima
        LinkedHashMap<String, List<File>> immagini = new LinkedHashMap<>();
        // Every site article is scanned, not only recently moved ones.
        for (String codArt : elencoArticoli(0, false)) {
            MaEnArticolo enArt = new MaEnArticolo(p_conn, p_ditta, codArt);
            List<File> files = new ArrayList<>();
            // Only attachments that exist as files on disk are kept, main-category files before
            // the others.
            for (String f : enArt.Allegati(catPri))
                if (f != null && new File(f).isFile())
                    files.add(new File(f));
            // A second category equal to the first is skipped so the same files are not listed
            // twice.
            if (catAltre.length() > 0 && !catAltre.equals(catPri))
                for (String f : enArt.Allegati(catAltre))
                    if (f != null && new File(f).isFile())
                        files.add(new File(f));
            // Articles without files are left out of both the upload and the set_images list.
            if (!files.isEmpty())
                immagini.put(codArt, files);
        }
        if (immagini.isEmpty()) {
            info("Nessuna immagine da caricare.");
            return;
        }
        File filigrana = null;
        // With the watermark turned on, a missing watermark file stops the whole upload before any
        // transfer.
        if (p_sito.GetField("WC_IMG_WATERMARK", "N").equals("S")) {
            filigrana = new File(p_sito.GetFieldString("WC_FILE_WATERMARK").trim());
            if (!filigrana.isFile())
                throw new Exception("File immagine watermark non trovato: " + filigrana.getPath());
        }
        // Files are transferred before the site is told about them; a failed transfer throws, and
        // set_images is not sent.
        int caricate = caricaFile(immagini, tutte, filigrana);

        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element links = d.createElement("Links");
        links.setAttribute("type", "images");
        d.appendChild(links);
        // Positions restart at 0 for each article, so the first main-category file gets 0, or the
        // first other file when the main category has none.
        for (Map.Entry<String, List<File>> e : immagini.entrySet()) {
            int pos = 0;
            for (File f : e.getValue()) {
                Element l = d.createElement("Link");
                l.setAttribute("code", e.getKey());
                // Only the file name, which is the name the file was uploaded under, since
                // preparaFile keeps it.
                l.setAttribute("value", f.getName());
                l.setAttribute("pos", String.valueOf(pos++));
                links.appendChild(l);
            }
        }
        Map<String, String> par = new LinkedHashMap<>();
        par.put("img_path", p_sito.GetFieldString("WC_PATH_IMAGE").trim());
        // The site gets the same folder the files went to.
        comando("set_images", par, xml(d));
        // The count is of files transferred, which is 0 when all were already present.
        info("Immagini caricate sul sito: " + caricate + " (articoli con immagini " + immagini.size() + ")");
    }

    /** Trasferisce i file via FTP/FTPES (WC_TIPO_CONN ''/X) o SFTP (S). */
    private int caricaFile(Map<String, List<File>> immagini, boolean tutte, File filigrana) throws Exception {
        // WC_PATH_IMAGE is walked one segment at a time; empty segments from leading, trailing or
        // doubled '/' are skipped.
        String cartella = p_sito.GetFieldString("WC_PATH_IMAGE").trim();
        // "S" uses SFTP; any other value uses the site's FTP client.
        boolean sftp = p_sito.GetFieldString("WC_TIPO_CONN").trim().equals("S");
        int n = 0;
        // Watermarked copies are written to this temporary folder, deleted in the finally block
        // whatever happens.
        File tmp = java.nio.file.Files.createTempDirectory("_wcimg_").toFile();
        try {
            if (sftp) {
                SFTPClient cli = p_sito.FTPSClient();
                cli.connect();
                try {
                    // SFTP starts from WC_FTPFOLDER before descending into the image path.
                    cli.getSFTPChannel().cd(p_sito.GetFieldString("WC_FTPFOLDER").trim());
                    for (String dir : cartella.split("/")) {
                        if (dir.length() == 0)
                            continue;
                        // A failing cd is taken as a missing folder: it is created and entered; a
                        // failure there propagates.
                        try {
                            cli.getSFTPChannel().cd(dir);
                        } catch (Exception ex) {
                            cli.getSFTPChannel().mkdir(dir);
                            cli.getSFTPChannel().cd(dir);
                        }
                    }
                    // Names already present are collected only when not uploading all, lower-cased
                    // so that "IMG.JPG" on the server skips a local "img.jpg".
                    Set<String> presenti = new HashSet<>();
                    if (!tutte)
                        for (Object o : cli.getSFTPChannel().ls("."))
                            presenti.add(((com.jcraft.jsch.ChannelSftp.LsEntry) o).getFilename().toLowerCase());
                    for (List<File> files : immagini.values())
                        for (File f : files)
                            if (tutte || !presenti.contains(f.getName().toLowerCase())) {
                                // Uploaded into the current remote folder, reached by the cd steps
                                // above.
                                cli.upload(".", preparaFile(f, filigrana, tmp).getAbsolutePath());
                                n++;
                            }
                } finally {
                    // Disconnected whether the upload ends normally or not.
                    cli.disconnect();
                }
            } else {
                UtFtp ftp = p_sito.FtpClient();
                ftp.connect();
                try {
                    FTPClient cli = ftp.FtpClient();
                    // The FTP branch starts from the folder where the connection opens and
                    // descends through the same segments.
                    for (String dir : cartella.split("/")) {
                        if (dir.length() == 0)
                            continue;
                        try {
                            cli.changeDirectory(dir);
                        } catch (Exception ex) {
                            cli.createDirectory(dir);
                            cli.changeDirectory(dir);
                        }
                    }
                    Set<String> presenti = new HashSet<>();
                    if (!tutte)
                        for (String f : cli.listNames())
                            presenti.add(f.toLowerCase());
                    for (List<File> files : immagini.values())
                        for (File f : files)
                            if (tutte || !presenti.contains(f.getName().toLowerCase())) {
                                // Uploaded to the current remote folder under the local file name.
                                cli.upload(preparaFile(f, filigrana, tmp));
                                n++;
                            }
                } finally {
                    ftp.disconnect();
                }
            }
        } finally {
            FileUtils.deleteQuietly(tmp);
        }
        return n;
    }

    /**
     * Il file da caricare: l'originale, o una sua copia con il watermark
     * (ridotto a un terzo della larghezza, in basso a destra, semitrasparente).
     */
    private static File preparaFile(File f, File filigrana, File tmp) throws Exception {
        // Without a watermark the original file is uploaded unchanged.
        if (filigrana == null)
            return f;
        BufferedImage img = ImageIO.read(f);
        BufferedImage wm = ImageIO.read(filigrana);
        // A file ImageIO cannot decode, or an unreadable watermark, uploads the original without
        // watermark.
        if (img == null || wm == null)
            return f;
        // Watermark width is a third of the image, height keeps its aspect ratio: image 900x600
        // and watermark 200x100 give 300x150, drawn at x 590, y 440, 10 pixels from the bottom
        // right corner.
        int w = Math.max(1, img.getWidth() / 3);
        int h = Math.max(1, wm.getHeight() * w / Math.max(1, wm.getWidth()));
        // The copy is RGB, so any transparency of the original is lost in it.
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, null);
        // Drawn at 50% opacity over the image.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        g.drawImage(wm, img.getWidth() - w - 10, img.getHeight() - h - 10, w, h, null);
        g.dispose();
        String ext = FilenameUtils.getExtension(f.getName()).toLowerCase();
        // Same name as the original in the temporary folder, so the remote name matches what
        // set_images reports.
        File dest = new File(tmp, f.getName());
        // The extension "jpeg" is passed as "jpg"; if no writer handles the extension, PNG data is
        // written under the original name.
        if (!ImageIO.write(out, ext.equals("jpeg") ? "jpg" : ext, dest))
            ImageIO.write(out, "png", dest);
        return dest;
    }

    // =========================================================================== categorie, tag, correlati

    /**
     * Legge dal sito i collegamenti degli articoli (categorie, tag o articoli
     * correlati) e sostituisce quelli del sito nel gestionale.
     */
    private void scaricaCollegamenti(String tipo, String tabella, String pref, String campoValore) throws Exception {
        Map<String, String> par = new LinkedHashMap<>();
        par.put("type", tipo);
        // The reply is a Links element whose Link entries carry article code and value.
        Document d = leggiXml(chiama("get_links", par, null));
        NodeList nl = d.getElementsByTagName("Link");
        // All rows of this company and site are deleted before any insert, so afterwards the table
        // holds only the links returned now, minus those skipped.
        DaoQuery del = new DaoQuery(p_conn, "DELETE FROM " + tabella + " WHERE " + pref + "_FILTER = ? AND " + pref + "_CODICE = ?");
        del.addParameter(1, p_ditta);
        del.addParameter(2, p_idSito);
        del.executeCommand();
        del.close();
        // Category and tag ids are stored as integers; related-article codes, whose column ends in
        // _REL, as upper-case text.
        boolean numerico = !campoValore.endsWith("_REL");
        String sql = "INSERT INTO " + tabella + " (" + pref + "_FILTER, " + pref + "_CODICE, " + pref + "_RIGA, " + pref + "_CODART, " + campoValore + ") VALUES (?, ?, ?, ?, ?)";
        // Rows are numbered from 1 only for links actually inserted, keeping the site's order.
        int riga = 0;
        for (int z = 0; z < nl.getLength(); z++) {
            Element l = (Element) nl.item(z);
            String codArt = l.getAttribute("code").trim().toUpperCase();
            String valore = l.getAttribute("value").trim();
            // Links lacking a code or a value are skipped silently.
            if (codArt.length() == 0 || valore.length() == 0)
                continue;
            // Links to unknown articles are logged and skipped.
            if (!new MaEnArticolo(p_conn, p_ditta, codArt).Exists()) {
                errore("Articolo non trovato: " + codArt + " (" + tipo + " " + valore + ")");
                continue;
            }
            DaoQuery ins = new DaoQuery(p_conn, sql);
            ins.addParameter(1, p_ditta);
            ins.addParameter(2, p_idSito);
            ins.addParameter(3, Integer.valueOf(++riga));
            ins.addParameter(4, codArt);
            ins.addParameter(5, numerico ? (Object) Integer.valueOf(DaoNumeric.toInteger(valore)) : valore.toUpperCase());
            // A failed insert ends the download; the rows inserted so far stay.
            if (ins.executeCommand() < 0)
                throw new Exception("Collegamento " + codArt + " -> " + valore + " non salvato.");
            ins.close();
        }
        // The count is of inserted rows.
        info("Collegamenti (" + tipo + ") scaricati: " + riga);
    }

    /** Invia al sito i collegamenti degli articoli registrati per il sito. */
    private void pubblicaCollegamenti(String tipo, String tabella, String pref, String campoValore) throws Exception {
        // Rows go out in their stored order; the XML carries no pos, only element order.
        DaoQuery dq = new DaoQuery(p_conn, "SELECT " + pref + "_CODART, " + campoValore + " FROM " + tabella
            + " WHERE " + pref + "_FILTER = ? AND " + pref + "_CODICE = ? ORDER BY " + pref + "_RIGA");
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, p_idSito);
        DaoList dl = dq.getDaoList();
        dq.close();
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element links = d.createElement("Links");
        links.setAttribute("type", tipo);
        d.appendChild(links);
        for (int z = 0; z < dl.size(); z++) {
            Element l = d.createElement("Link");
            l.setAttribute("code", DaoString.getNotNullString(dl.getValue(z, 0)).trim());
            l.setAttribute("value", DaoString.getNotNullString(dl.getValue(z, 1)).trim());
            links.appendChild(l);
        }
        Map<String, String> par = new LinkedHashMap<>();
        par.put("type", tipo);
        // An empty table still sends an empty Links element of that type.
        comando("set_links", par, xml(d));
        info("Collegamenti (" + tipo + ") inviati al sito: " + dl.size());
    }

    private static String xml(Document d) throws Exception {
        // An identity transform writes the DOM as UTF-8 text.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        java.io.StringWriter sw = new java.io.StringWriter();
        t.transform(new DOMSource(d), new StreamResult(sw));
        return sw.toString();
    }

    // =========================================================================== ordini

    /**
     * Scarica gli ordini degli ultimi giorni negli stati da importare e da
     * cancellare: i nuovi diventano impegni clienti (causale WC_CAUDOC_IMP),
     * quelli negli stati da cancellare tolgono l'impegno se non ancora evaso
     * o fatturato.
     */
    private void scaricaOrdini(int giorni) throws Exception {
        // The commitment cause is required before the site is called.
        String cauDoc = p_sito.GetFieldString("WC_CAUDOC_IMP").trim();
        if (cauDoc.length() == 0)
            throw new Exception("Causale documento impegno cliente non impostata nel sito.");
        // Both state lists are normalised, so "wc-cancelled" and "cancelled" match each other.
        List<String> statiImporta = stati("WC_STATO_ORDINI");
        List<String> statiCancella = stati("WC_STATO_ORDINI_DEL");
        // The site is asked once for the union of the two lists, each state once.
        Set<String> stati = new LinkedHashSet<>(statiImporta);
        stati.addAll(statiCancella);
        Map<String, String> par = new LinkedHashMap<>();
        par.put("days", String.valueOf(giorni));
        par.put("status", String.join(",", stati));
        // The optional start date is sent to the site and applied again below to each order's
        // date.
        Date dal = p_sito.GetFieldDate("WC_DTORDINI_DA");
        if (dal != null)
            par.put("from", new SimpleDateFormat("yyyy-MM-dd").format(dal));
        // post meta of the billing data the site keeps outside WooCommerce's own fields
        par.put("meta_codfisc", p_sito.GetFieldString("WC_METAKEY_CODFISC").trim());
        par.put("meta_piva", p_sito.GetFieldString("WC_METAKEY_PIVA").trim());
        par.put("meta_sdi", p_sito.GetFieldString("WC_METAKEY_SDI").trim());
        par.put("meta_pec", p_sito.GetFieldString("WC_METAKEY_PEC").trim());
        String xml = chiama("get_orders", par, null);
        // Unmarshalled as the order document root.
        EasyfattDocuments docs = (EasyfattDocuments) JAXBContext.newInstance(EasyfattDocuments.class).createUnmarshaller().unmarshal(new StringReader(xml));
        // The cause must exist among the IMP_CLI causes; its series, if any, applies to every
        // order.
        BaEnCausDoc enCau = new BaEnCausDoc(p_conn, p_ditta, "IMP_CLI", cauDoc);
        if (!enCau.Exists())
            throw new Exception("Causale documento '" + cauDoc + "' non presente.");
        String serie = enCau.GetFieldString("CDC_CODSERIE").trim();
        int importati = 0, cancellati = 0, presenti = 0;
        if (docs.getDocuments() != null) {
            for (DocumentType doc : docs.getDocuments().getDocument()) {
                // Order numbers are zero-padded to 7 characters: 123 becomes "0000123".
                String numero = DaoString.padl(String.valueOf(DaoNumeric.toInteger(doc.getNumber())), 7, '0');
                try {
                    // Each order is handled on its own: any exception in this block is logged and
                    // the next order follows.
                    if (doc.getDate() == null)
                        throw new Exception("data mancante");
                    Date dtDoc = doc.getDate().toGregorianCalendar().getTime();
                    if (dal != null && dtDoc.before(dal))
                        continue;
                    // Series: the cause's series, else the site numbering cut to 5 characters,
                    // else "WC".
                    String serieDoc = serie.length() > 0 ? serie : (DaoString.getNotNullString(doc.getNumbering()).trim().length() > 0
                        ? DaoString.cutTo(doc.getNumbering().trim(), 5) : "WC");
                    // The fiscal year of the order date is part of the document key; a date
                    // outside every year fails the order.
                    String eserc = BaEnEsercizio.getEsercizioByDate(p_conn, p_ditta, dtDoc, "", null);
                    if (eserc.length() == 0)
                        throw new Exception("esercizio non trovato per la data dell'ordine");
                    String stato = normalizzaStato(doc.getState());
                    OrEnImpCli esistente = new OrEnImpCli(p_conn, p_ditta, eserc, numero, serieDoc);
                    // An order counts as processed when it is invoiced or has rows already
                    // fulfilled.
                    boolean lavorato = esistente.Exists() && (esistente.Specifici().GetFieldString("DCS_NUMFATT").trim().length() > 0
                        || !new BaPrGestoreEvasioneRighe(p_conn, p_ditta).getDettagliEvasione(numero, serieDoc, eserc, "IMP_CLI").isEmpty());
                    // A state in both lists imports; only states that are just in the cancel list
                    // remove orders.
                    if (statiCancella.contains(stato) && !statiImporta.contains(stato)) {
                        if (esistente.Exists()) {
                            if (lavorato) {
                                errore("Ordine " + numero + " annullato sul sito ma gia' evaso o fatturato: non cancellato.");
                            } else if (new OrDaImpCli(p_conn, p_ditta).recDelete(numero, serieDoc, eserc)) {
                                cancellati++;
                                info("Ordine " + numero + " cancellato (stato " + stato + ")");
                            } else {
                                errore("Ordine " + numero + ": cancellazione non riuscita.");
                            }
                        }
                        // A cancel state for an order never imported does nothing.
                        continue;
                    }
                    // Existing orders are counted and left unchanged, even if the site order
                    // changed.
                    if (esistente.Exists()) {
                        presenti++;
                        continue;
                    }
                    // One transaction per order, customer creation included: commit returning
                    // false throws, and the finally block rolls back whenever the transaction is
                    // still active, so a failed order leaves none of its records.
                    DaoSafeTransaction tr = new DaoSafeTransaction(p_conn);
                    tr.beginTransaction();
                    try {
                        importaOrdine(doc, numero, serieDoc, eserc, dtDoc, cauDoc);
                        if (!tr.commit())
                            throw new Exception("conferma dell'ordine non riuscita");
                    } finally {
                        if (tr.isTransactionActive())
                            tr.rollback();
                    }
                    importati++;
                    info("Ordine " + numero + " del " + UtSingletonObjectProvider.getDateFormatter().format(dtDoc) + " importato");
                } catch (Exception ex) {
                    errore("Ordine " + numero + ": " + ex.getMessage());
                }
            }
        }
        info("Ordini importati: " + importati + ", gia' presenti: " + presenti + ", cancellati: " + cancellati);
    }

    private List<String> stati(String campo) {
        List<String> l = new ArrayList<>();
        // Separated by comma, semicolon or pipe: "wc-processing; completed" gives "processing" and
        // "completed".
        for (String s : p_sito.GetFieldString(campo).split("[,;|]"))
            if (s.trim().length() > 0)
                l.add(normalizzaStato(s));
        return l;
    }

    /** "wc-processing" e "processing" sono lo stesso stato. */
    private static String normalizzaStato(String s) {
        // Null reads as ""; lower case, without a leading "wc-".
        String st = DaoString.getNotNullString(s).trim().toLowerCase();
        return st.startsWith("wc-") ? st.substring(3) : st;
    }

    /** Crea l'impegno cliente dell'ordine (e, se serve, il cliente). */
    private void importaOrdine(DocumentType doc, String numero, String serieDoc, String eserc, Date dtDoc, String cauDoc) throws Exception {
        // The customer is resolved first, within the caller's transaction.
        String codCli = cliente(doc);
        BaEnCliente enCli = new BaEnCliente(p_conn, p_ditta, codCli);
        // An absent flag reads as prices without VAT.
        boolean ivaInclusa = Boolean.TRUE.equals(doc.isPricesIncludeVat());

        // Header columns by name for the document insert.
        HashMap<String, Object> testa = new HashMap<>();
        testa.put("DC_NUMDOC", numero);
        testa.put("DC_SERIEDOC", serieDoc);
        testa.put("DC_ESERCIZIO", eserc);
        testa.put("DC_DATDOC", dtDoc);
        testa.put("DC_CODCAU", cauDoc);
        testa.put("DC_TIPOANA", "C");
        testa.put("DC_SOGGETTO", codCli);
        // prices as the site gives them: VAT included only when the site says so or the site asks for a gross document
        testa.put("DC_SCORPOROIVA", ivaInclusa || p_sito.GetField("WC_LORDOIVA", "N").equals("S") ? "S" : "N");
        // With no payment found the field is left out of the header.
        String pagamento = pagamento(doc, enCli);
        if (pagamento.length() > 0)
            testa.put("DC_CODPAG", pagamento);
        String note = DaoString.getNotNullString(doc.getFootNotes()).trim();
        // WC_NOTE_ORDINE "S" puts the order notes among printed notes, otherwise among internal
        // notes.
        if (note.length() > 0)
            testa.put(p_sito.GetFieldString("WC_NOTE_ORDINE").equals("S") ? "DC_NOTESTAMPA" : "DC_NOTEINTERNE", DaoString.cutTo(note, 1024));
        // Imported orders are confirmed, with the order date as delivery date.
        testa.put("DCS_CONFERMATO", "S");
        testa.put("DCS_DTCONS", dtDoc);
        // The reference uses the number without padding: "Ordine web 123".
        testa.put("DCS_RIFCLI", DaoString.cutTo("Ordine web " + DaoNumeric.toInteger(doc.getNumber()), 100));

        boolean ricalcola = p_sito.GetField("WC_RICALC_PREZZI", "N").equals("S");
        ArrayList<HashMap<String, Object>> righe = new ArrayList<>();
        if (doc.getRows() != null) {
            for (RowType r : doc.getRows().getRow()) {
                HashMap<String, Object> riga = riga(r, enCli, dtDoc, ricalcola);
                // Rows for which riga returns null are left out.
                if (riga != null)
                    righe.add(riga);
            }
        }
        // An order with no rows fails and its transaction is rolled back.
        if (righe.isEmpty())
            throw new Exception("nessuna riga importabile");

        BaPrInsertDoc ins = new BaPrInsertDoc(p_conn, p_ditta, testa, righe);
        // shipping as a document expense
        BigDecimal spedizione = doc.getCostAmount();
        String codSpesa = p_sito.GetFieldString("WC_CODSPESA_SPED").trim();
        // Shipping is added only for a non-zero cost when the site names an expense code.
        if (spedizione != null && spedizione.compareTo(BigDecimal.ZERO) != 0 && codSpesa.length() > 0) {
            DaoQuery dq = new DaoQuery(p_conn, "SELECT SP_CONTO, SP_CODIVA FROM SPESE WHERE SP_FILTER = ? AND SP_CODICE = ?");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, codSpesa);
            // Account and VAT of the expense come from its record; an unknown code leaves both
            // empty.
            Object[] sp = dq.getRow();
            dq.close();
            java.util.Hashtable<String, Object> spesa = new java.util.Hashtable<>();
            spesa.put("DCSP_CODICE", codSpesa);
            // The same shipping amount goes in both amount fields.
            spesa.put("DCSP_IMPORTO", Double.valueOf(spedizione.doubleValue()));
            spesa.put("DCSP_IMPORTOV", Double.valueOf(spedizione.doubleValue()));
            spesa.put("DCSP_CONTO", sp == null ? "" : DaoString.getNotNullString(sp[0]));
            spesa.put("DCSP_CODIVA", sp == null ? "" : DaoString.getNotNullString(sp[1]));
            spesa.put("DCSP_SPESAPAG", "N");
            ArrayList<java.util.Hashtable<String, Object>> spese = new ArrayList<>();
            spese.add(spesa);
            ins.setSpese(spese);
        }
        // Records the commitment from header, rows and expenses.
        ins.addImpegnoCliente();
    }

    /** La riga dell'impegno per una riga dell'ordine (null: riga di solo testo vuota). */
    private HashMap<String, Object> riga(RowType r, BaEnCliente enCli, Date dtDoc, boolean ricalcola) throws Exception {
        // Codes are matched upper-case.
        String codice = DaoString.getNotNullString(r.getCode()).trim().toUpperCase();
        String descr = DaoString.getNotNullString(r.getDescription()).trim();
        String[] var = new String[] { "", "", "", "" };
        String codArt = codice;
        // variant of a generic structure: the ids of the values
        if (r.getVars() != null && !r.getVars().getVar().isEmpty()) {
            List<it.dao.atlantis.dandoc.xml.feed.ordini.VariantGenType> gen = r.getVars().getVar();
            for (int n = 0; n < gen.size() && n < 4; n++)
                var[n] = DaoString.getNotNullString(gen.get(n).getID()).trim();
        } else if (codice.length() > 0 && !new MaEnArticolo(p_conn, p_ditta, codice).Exists()) {
            // variant code (barcode of type CVAR) -> article and variant
            DaoQuery dq = new DaoQuery(p_conn, "SELECT AB_CODART, AB_CODVAR1, AB_CODVAR2, AB_CODVAR3, AB_CODVAR4 FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODBAR = ?");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, codice);
            Object[] bc = dq.getRow();
            dq.close();
            if (bc != null) {
                codArt = DaoString.getNotNullString(bc[0]).trim();
                for (int n = 0; n < 4; n++)
                    var[n] = DaoString.getNotNullString(bc[n + 1]).trim();
            }
        }
        // An unknown article falls back to WC_CODART_DEF: a row "Shirt" with code X1 becomes
        // "Shirt (X1)" on the fallback article, without variants; with no fallback the whole order
        // fails.
        if (codArt.length() == 0 || !new MaEnArticolo(p_conn, p_ditta, codArt).Exists()) {
            String codDef = p_sito.GetFieldString("WC_CODART_DEF").trim();
            if (codDef.length() == 0)
                throw new Exception("articolo '" + codice + "' non trovato e articolo per i prodotti non riconosciuti non impostato");
            errore("Articolo '" + codice + "' non trovato: riga registrata con l'articolo " + codDef);
            descr = DaoString.cutTo(descr + " (" + codice + ")", 1024);
            codArt = codDef;
            var = new String[] { "", "", "", "" };
        }
        // WC_CODVAR_DESCR appends the site variation code to the description.
        if (p_sito.GetField("WC_CODVAR_DESCR", "N").equals("S") && DaoString.getNotNullString(r.getVariationCode()).trim().length() > 0)
            descr = DaoString.cutTo(descr + " " + r.getVariationCode().trim(), 1024);
        HashMap<String, Object> riga = new HashMap<>();
        riga.put("DCCO_CODART", codArt);
        if (descr.length() > 0)
            riga.put("DCCO_DESCR", descr);
        // A missing quantity counts as 1.
        riga.put("DCCO_QTA", Double.valueOf(r.getQty() == null ? 1d : r.getQty().doubleValue()));
        // Level codes go on the row only when the first one is set.
        if (var[0].length() > 0) {
            riga.put("DCCO_CODVAR1", var[0]);
            riga.put("DCCO_CODVAR2", var[1]);
            riga.put("DCCO_CODVAR3", var[2]);
            riga.put("DCCO_CODVAR4", var[3]);
        }
        // The customer's list, or the site list when the customer has none, with the customer's
        // personal list, priced for the order date and row quantity.
        if (ricalcola) {
            // the customer's own conditions (price list and discounts) instead of the site price
            BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDecPrezziSito);
            String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");
            String listino = enCli.GetFieldString("CL_CODLIST").trim();
            java.util.Hashtable<String, Object> ht = prezzi.calcolaPrezzo(listino.length() > 0 ? listino : p_codListino,
                enCli.GetFieldString("CL_CODLISTPERS").trim(), p_valutaListino.intValue(), dtDoc, codArt, var[0], var[1], var[2], var[3], um,
                DaoNumeric.toDouble(riga.get("DCCO_QTA")), false, false, null);
            riga.put("DCCO_PRZ_LORDO", Double.valueOf(DaoNumeric.toDouble(ht.get("PREZZO"))));
            riga.put("DCCO_SC1", Double.valueOf(DaoNumeric.toDouble(ht.get("SC1"))));
            riga.put("DCCO_SC2", Double.valueOf(DaoNumeric.toDouble(ht.get("SC2"))));
            riga.put("DCCO_SC3", Double.valueOf(DaoNumeric.toDouble(ht.get("SC3"))));
        } else {
            // The site price as is; discounts split on '+': "10+5%" gives SC1 10 and SC2 5, at
            // most five.
            riga.put("DCCO_PRZ_LORDO", Double.valueOf(r.getPrice() == null ? 0d : r.getPrice().doubleValue()));
            String[] sconti = DaoString.getNotNullString(r.getDiscounts()).split("\\+");
            for (int n = 0; n < sconti.length && n < 5; n++)
                if (sconti[n].trim().length() > 0)
                    riga.put("DCCO_SC" + (n + 1), Double.valueOf(DaoNumeric.toDouble(sconti[n].trim().replace("%", ""))));
        }
        // VAT code from the rate only when the row has a rate and the site has a cod_iva table; a
        // rate missing from that table fails the order.
        if (r.getVatCode() != null && r.getVatCode().getPerc() != null && p_tabelle.get("cod_iva") != null)
            riga.put("DCCO_CODIVA", codiceIva(r.getVatCode().getPerc()));
        riga.put("DCCO_DTCONS", dtDoc);
        return riga;
    }

    /**
     * Il pagamento dell'ordine: quello del cliente (WC_CODPAG_CLI), oppure la
     * corrispondenza del metodo del sito (tabella "pagamenti"), oppure il
     * pagamento predefinito del sito.
     */
    private String pagamento(DocumentType doc, BaEnCliente enCli) {
        // WC_CODPAG_CLI uses the customer's own payment when it has one.
        if (p_sito.GetField("WC_CODPAG_CLI", "N").equals("S") && enCli.GetFieldString("CL_CODPAG").trim().length() > 0)
            return enCli.GetFieldString("CL_CODPAG").trim();
        Map<String, Object> tab = p_tabelle.get("pagamenti");
        String metodo = DaoString.getNotNullString(doc.getPaymentName()).trim();
        if (tab != null && metodo.length() > 0) {
            for (Map.Entry<String, Object> e : tab.entrySet())
                if (e.getKey().trim().equalsIgnoreCase(metodo))
                    return DaoString.getNotNullString(e.getValue()).trim();
        }
        // The site default, possibly empty, in which case the header has no payment.
        return p_sito.GetFieldString("WC_CODPAG_DEF").trim();
    }

    /**
     * Il cliente dell'ordine: per codice importazione del cliente del sito,
     * per email (WC_FINDBYEMAIL, o WC_GUEST_EMAIL per gli ospiti), altrimenti
     * nuovo; i dati si aggiornano se il sito lo chiede (WC_*_UPDATE).
     */
    private String cliente(DocumentType doc) throws Exception {
        String idWeb = DaoString.getNotNullString(doc.getCustomerCode()).trim();
        // An empty or "0" customer id means a guest, with no import code.
        boolean ospite = idWeb.length() == 0 || idWeb.equals("0");
        // Import code "WC" + site + "-" + site customer id, cut to 20: site 3 and customer 57 give
        // "WC3-57".
        String codImport = ospite ? "" : DaoString.cutTo("WC" + p_idSito + "-" + idWeb, 20);
        String email = DaoString.getNotNullString(doc.getCustomerEmail()).trim();
        String codice = "";
        boolean aggiorna = false;
        if (codImport.length() > 0) {
            // The lowest customer code carrying that import code.
            DaoQuery dq = new DaoQuery(p_conn, "SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = ? AND CL_CODIMPORT = ? ORDER BY CL_CODICE");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, codImport);
            Object[] r = dq.getRow();
            dq.close();
            if (r != null)
                codice = DaoString.getNotNullString(r[0]).trim();
        }
        // Email search has separate switches for guests and registered customers.
        boolean perEmail = ospite ? p_sito.GetField("WC_GUEST_EMAIL", "N").equals("S") : p_sito.GetField("WC_FINDBYEMAIL", "N").equals("S");
        // Email is tried only when the import code found nobody.
        if (codice.length() == 0 && perEmail && email.length() > 0) {
            // Matched ignoring case, only among subjects that are also customers, lowest code
            // first.
            DaoQuery dq = new DaoQuery(p_conn, "SELECT SO_CODICE FROM SOGGETTI INNER JOIN CLIENTI ON CL_FILTER = SO_FILTER AND CL_CODICE = SO_CODICE"
                + " WHERE SO_FILTER = ? AND UPPER(SO_EMAIL) = ? ORDER BY SO_CODICE");
            dq.addParameter(1, p_ditta);
            dq.addParameter(2, email.toUpperCase());
            Object[] r = dq.getRow();
            dq.close();
            if (r != null) {
                codice = DaoString.getNotNullString(r[0]).trim();
                // Updating applies only to customers found by email; a customer found by import
                // code is returned unchanged.
                aggiorna = ospite ? p_sito.GetField("WC_GUEST_UPDATE", "N").equals("S") : p_sito.GetField("WC_FINDBYEMAIL_UPDATE", "N").equals("S");
            }
        }
        boolean nuovo = codice.length() == 0;
        if (!nuovo && !aggiorna)
            return codice;
        String pdc = p_sito.GetFieldString("WC_PDCCLI").trim();
        // New customers need the site's customer account before anything is written.
        if (nuovo && pdc.length() == 0)
            throw new Exception("conto contabile dei clienti non impostato nel sito");
        if (nuovo)
            codice = nuovoCodiceCliente();
        // New or existing subject; for an existing one only non-empty order data is written, by
        // campo.
        BaEnSoggetto s = new BaEnSoggetto(p_conn, p_ditta, codice);
        if (nuovo) {
            s.SetField("SO_CODICE", codice);
            s.SetField("SO_VALUTA", p_valutaListino);
        }
        String azienda = DaoString.getNotNullString(doc.getCustomerName()).trim();
        String piva = DaoString.getNotNullString(doc.getCustomerVatCode()).trim();
        // Name: company, else email, else "Cliente web " plus the site id.
        campo(s, "SO_RAGSOC", azienda.length() > 0 ? azienda : (email.length() > 0 ? email : "Cliente web " + idWeb));
        campo(s, "SO_INDIR", doc.getCustomerAddress());
        campo(s, "SO_CAP", doc.getCustomerPostcode());
        campo(s, "SO_CITTA", doc.getCustomerCity());
        campo(s, "SO_PROV", doc.getCustomerProvince());
        String iso = DaoString.getNotNullString(doc.getCustomerCountry()).trim().toUpperCase();
        // Country by ISO code; any failure leaves the field as it was.
        if (iso.length() > 0) {
            try {
                campo(s, "SO_NAZIONE", BaEnNazione.getByCodIso(p_conn, p_ditta, iso).GetFieldString("NA_CODICE"));
            } catch (Exception ex) {
                // unknown country: left empty
            }
        }
        // Phone, or the mobile when no phone is given.
        campo(s, "SO_TELEFONO", DaoString.getNotNullString(doc.getCustomerTel()).trim().length() > 0 ? doc.getCustomerTel() : doc.getCustomerCellPhone());
        campo(s, "SO_EMAIL", email);
        campo(s, "SO_EMAILPEC", doc.getCustomerPec());
        campo(s, "SO_CODFISC", doc.getCustomerFiscalCode());
        campo(s, "SO_PIVACOE", piva);
        String sdi = DaoString.getNotNullString(doc.getCustomerEInvoiceDestCode()).trim();
        // The order's recipient code, else the site's default one.
        campo(s, "SO_FTEL_UFF", sdi.length() > 0 ? sdi : p_sito.GetFieldString("WC_SDI_CLI").trim());
        // Type is set only for new subjects, from whether a VAT number was given.
        if (nuovo)
            s.SetField("SO_TIPO", piva.length() == 0 ? "3" : "0");
        if (!s.Save())
            throw new Exception("salvataggio del cliente " + codice + " non riuscito");

        BaEnCliente c = s.Cliente();
        // Customer data is filled in for new customers and for subjects without a customer record
        // yet.
        if (nuovo || !c.Exists()) {
            // Checked again because an updated subject reaches here without the earlier check.
            if (pdc.length() == 0)
                throw new Exception("conto contabile dei clienti non impostato nel sito");
            c.SetField("CL_CODICE", codice);
            c.SetField("CL_PDC", pdc);
            c.SetField("CL_CODCONTROP", p_sito.GetFieldString("WC_CODCONTROP").trim());
            c.SetField("CL_CODLIST", p_codListino);
            c.SetField("CL_CODLISTPERS", p_codListinoPers);
            c.SetField("CL_CODPAG", p_sito.GetFieldString("WC_CODPAG_DEF").trim());
            c.SetField("CL_CODCAT", p_sito.GetFieldString("WC_CODCAT").trim());
            c.SetField("CL_CODCATP", p_sito.GetFieldString("WC_CODCATP").trim());
            c.SetField("CL_PARTITE", UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", ""));
            c.SetField("CL_FATTDDT", "N");
            c.SetField("CL_STPPREZDDT", "N");
            c.SetField("CL_FATTDEST", "N");
            c.SetField("CL_NOSPESEPAG", "N");
            c.SetField("CL_SCORPOROIVA", "N");
            c.SetField("CL_NOSCAD1", 0);
            c.SetField("CL_NOSCAD2", 0);
            c.SetField("CL_NOSCADGG", 0);
            c.SetField("CL_PRIVATO", piva.length() == 0 ? "S" : "N");
            c.SetField("CL_MASS_EMAIL", "S");
        }
        // The import code is written only when empty, so a customer found by email keeps any code
        // it had.
        if (codImport.length() > 0 && c.GetFieldString("CL_CODIMPORT").trim().length() == 0)
            c.SetField("CL_CODIMPORT", codImport);
        if (!c.Save())
            throw new Exception("salvataggio dei dati cliente " + codice + " non riuscito");

        // the site's customer script may complete the new or updated customer
        String script = p_sito.GetFieldString("WC_SCRIPT_ANAG").trim();
        if (script.length() > 0) {
            FrwEnScript sc = new FrwEnScript(p_conn, script);
            if (!sc.Exists())
                throw new Exception("Script su inserimento/aggiornamento clienti non trovato: " + script);
            ScriptEngine se = DaoSingletonObjectProvider.getScriptEngine();
            se.put("_ditta", p_ditta);
            se.put("_enSoggetto", s);
            se.put("_enCliente", c);
            se.put("_xmlOrdine", doc);
            se.put("_nuovo", Boolean.valueOf(nuovo));
            // The script works on the subject and customer just saved.
            se.eval(DaoString.getNotNullString(sc.GetField("SR_SCRIPT")));
        }
        return codice;
    }

    /** Scrive il valore, ridotto alla lunghezza del campo, se non e' vuoto. */
    private static void campo(BaEnSoggetto s, String nome, String valore) {
        // Empty values never overwrite stored data.
        String v = DaoString.getNotNullString(valore).trim();
        if (v.length() > 0)
            s.SetField(nome, DaoString.cutTo(v, s.GetLength(nome) > 0 ? s.GetLength(nome) : v.length()));
    }

    /**
     * Il primo codice cliente libero: il prefisso del sito (WC_PREF_NSOGG,
     * "W" se vuoto) seguito dal contatore del sito, su 7 caratteri.
     */
    private String nuovoCodiceCliente() throws Exception {
        String prefisso = p_sito.GetFieldString("WC_PREF_NSOGG").trim();
        if (prefisso.length() == 0)
            prefisso = "W";
        // One counter per site and company.
        DaoCounter dc = new DaoCounter(p_conn, "", "WC_CLI" + p_idSito, p_ditta);
        long n = dc.getCounter();
        for (int tentativi = 0; tentativi < 1000; tentativi++) {
            n++;
            // Prefix plus number padded to 7 characters: prefix "W" and counter 41 give "W000042".
            String codice = prefisso + DaoString.padl(String.valueOf(n), 7 - prefisso.length(), '0');
            if (!new BaEnSoggetto(p_conn, p_ditta, codice).Exists()) {
                // The counter moves only when a free code is found; codes already taken are
                // skipped, up to 1000 tries.
                dc.setCounter(n);
                return codice;
            }
        }
        throw new Exception("Nessun codice cliente libero con il prefisso " + prefisso);
    }
}
