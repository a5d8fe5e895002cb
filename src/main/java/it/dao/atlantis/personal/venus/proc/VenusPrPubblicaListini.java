/*
 * Publishes prices from the company database to a web shop site as XML feeds sent over HTTP. The
 * constructor reads the site record once and keeps its settings: URL, list codes, decimals, chunk
 * size and the pause between calls. sincronizza resets the logs and counters and runs
 * sincroPrezzi. sincroPrezzi reads two groups of list codes from the company registry and builds
 * the list of selected articles once. For each group, buildXmlPrezzi turns that list into one XML
 * document per chunk, and each document is posted to the site and its reply checked; a reply
 * without Success true stops the whole run. Each product or variant gets its prices from
 * settaPrezzoProdottoVariante, which calls calcolaPrezziUpload twice to get discounted and
 * undiscounted net and gross pairs.
 */
package it.dao.atlantis.personal.venus.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.base.data.entity.BaEnSpesa;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.dandoc.xml.feed.prod.EasyfattProducts;
import it.dao.atlantis.dandoc.xml.feed.prod.ObjectFactory;
import it.dao.atlantis.dandoc.xml.feed.prod.ProductType;
import it.dao.atlantis.dandoc.xml.feed.prod.VariantGenType;
import it.dao.atlantis.dandoc.xml.feed.prod.VariantType;
import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.data.entity.FrwEnScript;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Each instance is bound to one connection, company and site; the log buffers are replaced at each
 * sincronizza call, so getInfoLog and getErrorLog reflect only the latest run.
 */
public class VenusPrPubblicaListini {

    public static enum SyncroType {

        PRICE
    }

    private int p_expectedServerVersion = 27;
    /**
     * A zero from WC_NRECORD is replaced by 1000 in the constructor; buildXmlPrezzi splits the
     * article list into sublists of this size, one XML document each.
     */
    private int p_chunk = 0;                       // numero di record da trasferire per volta
    /**
     * Zero disables the pause; otherwise the sleep follows every post, including the last one of
     * each group.
     */
    private int p_intervalloChiamate = 0;          // numero di secondi di attesa tra un post e l'altro, verso il server
    private boolean p_logServer = false;           // se 'true' abilita il log sul server
    private final Connection p_conn;
    private final Integer p_idSito;
    private final WcEnSito p_sito;
    private final boolean p_scheduled;             // indica se l'upload viene lanciato da un processo schedulato automatico (non serve la progressBar)
    private final String p_url;
    private final String p_ditta;
    private int p_nDecPrezzi = 2;
    private int p_nDecPrezziSito = 2;
    private int p_nDecImporti = 2;
    private int p_nDecQta = 0;
    private int p_numProdInsert = 0;
    private int p_numProdUpdate = 0;
    private int p_numProdDelete = 0;
    private int p_numProdDiscarded = 0;
    private int p_numOrdInsert = 0;
    private int p_numOrdUpdate = 0;
    private int p_numOrdDelete = 0;
    private String p_codListino;
    private String p_codListinoPers;
    private String p_codListinoPersOfferta;
    private VeEnListino p_enListino;
    private BaEnSpesa p_enSpesaSped;
    /**
     * Set from LS_LORDOIVA of the site's own list (WC_CODLIST) only, yet it decides net or gross
     * handling for every list code priced in calcolaPrezziUpload.
     */
    private boolean p_listinoNetto = true;              // se 'true' il listino è netto (prezzi senza Iva), altrimenti è lordo Iva
    private String p_codStruttVarianti;
    private String p_codDep;
    private DaoList p_lstDepositi;
    private String p_docSerie = "";
    private String p_causTrasporto = "";
    private String p_cauMag = "";
    private String p_scaMag = "S";
    private String p_codSpesaSped = "";
    private HashMap<String, BaEnPagamento> p_mapPagamenti = new HashMap<>();  // cache codici pagamento
    private int p_idxProgressBar;
    //
    private StringBuilder p_errorLog = new StringBuilder();
    private StringBuilder p_infoLog = new StringBuilder();
    //
    private HashMap<String, LinkedHashMap<String, String>> p_impostazioni = new HashMap<>(); // impostazioni varie, dove nella row c'è la conversione codice iva tra Atlantis e Easyfatt
    //
    private final Logger p_log = new DaoLogger().getLogger(VenusPrPubblicaListini.class);

    /**
     * Everything comes from the site record at construction, so later edits to the site are not
     * seen by this instance. Decimals for prices, amounts and quantities come from the company's
     * system setup, while prices sent to the site use WC_NDECPREZZI.
     */
    public VenusPrPubblicaListini(Connection conn, String ditta, Integer idSito, boolean scheduled) throws IOException {
        p_conn = conn;
        p_idSito = idSito;
        p_ditta = ditta;
        p_scheduled = scheduled;

        // recupero impostazioni del sito
        p_sito = App.SitoWc(p_conn, p_idSito);
        p_url = (String) p_sito.GetField("WC_URL", "");
        p_codStruttVarianti = ((String) p_sito.GetField("WC_CODVAR", "N")).trim();
        p_codListino = ((String) p_sito.GetField("WC_CODLIST", "")).trim();
        p_codListinoPers = ((String) p_sito.GetField("WC_CODLISTPERS", "")).trim();
        p_codListinoPersOfferta = ((String) p_sito.GetField("WC_CODLISTPERS_OFF", "")).trim();
        p_codDep = ((String) p_sito.GetField("WC_CODDEP", "")).trim();
        p_codSpesaSped = ((String) p_sito.GetField("WC_CODSPESA_SPED", "")).trim();
        p_enListino = new VeEnListino(p_conn, p_codListino);
        if (p_enListino.Exists()) {
            // Any value containing N, the default included, makes the list net; for example "S"
            // makes it gross. If the list code does not exist, the initial true stays.
            p_listinoNetto = ((String) p_enListino.GetField("LS_LORDOIVA", "N")).contains("N") ? true : false;
        }
        p_lstDepositi = p_sito.Depositi().GetList();
        //
        ObjectMapper mapper = new ObjectMapper();
        String tab = ((String) p_sito.GetField("WC_TABELLE", "")).trim();
        // WC_TABELLE holds a JSON object; Jackson maps untyped nested objects to LinkedHashMap,
        // which is the shape getCodIva reads under the cod_iva key. An empty field leaves the
        // empty map.
        if (tab.length() != 0) {
            p_impostazioni = mapper.readValue(tab, HashMap.class);
        }
        //
        p_nDecPrezzi = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalPrice();
        // If the field is missing, the default number of site price decimals is kept.
        p_nDecPrezziSito = DaoNumeric.toInteger(p_sito.GetField("WC_NDECPREZZI", p_nDecPrezziSito));
        p_nDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount();
        p_nDecQta = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalQta();
        p_chunk = DaoNumeric.toInteger(p_sito.GetField("WC_NRECORD", 0));
        // WC_NRECORD set to 0 or absent means 1000 articles per post.
        if (p_chunk == 0) {
            p_chunk = 1000;
        }
        // A blank intervallo_sec option means no pause; any other value is parsed as whole
        // seconds, so "5" later gives a 5000 ms sleep between posts.
        p_intervalloChiamate = (DaoString.getNotNullString(p_sito.getOpzione("intervallo_sec")).trim().equals("") ? 0 : Integer.valueOf(DaoString.getNotNullString(p_sito.getOpzione("intervallo_sec"))));
        // Only the option value S turns on server-side logging; it is passed as log=1 on every
        // call.
        p_logServer = DaoString.getNotNullString(p_sito.getOpzione("log_sync")).trim().equals("S");
    }

    /**
     * Same computation as the nine-argument overload below, except that the main list is always
     * the site's own p_codListino, combined with the given personal list.
     */
    private BigDecimal[] calcolaPrezziUpload(String codListPers, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String um, BaEnCodiceIva enCodiva) {
        BigDecimal[] result = new BigDecimal[2];
        BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDecPrezziSito);
        Hashtable<String, Object> htPrezzo = prezzi.calcolaPrezzo(p_codListino, codListPers, DaoNumeric.toInteger(p_enListino.GetField("LS_VALUTA")), new Date(), codArt, DaoString.getNotNullString(codVar1).trim(), DaoString.getNotNullString(codVar2).trim(), DaoString.getNotNullString(codVar3).trim(), DaoString.getNotNullString(codVar4).trim(), um, 1.00, false, false, null);

        // arrotondo il prezzo al numero di decimali sito.
        Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
        double[] perc = new double[3];
        perc[0] = DaoNumeric.toDouble(htPrezzo.get("SC1"));
        perc[1] = DaoNumeric.toDouble(htPrezzo.get("SC2"));
        perc[2] = DaoNumeric.toDouble(htPrezzo.get("SC3"));
        // The three discounts are applied in turn, then the result is rounded to the site's price
        // decimals.
        prz = DaoMath.discount(prz, perc, p_nDecPrezziSito);
        prz = DaoMath.round(prz, p_nDecPrezziSito);
        if (p_listinoNetto) {
            result[0] = new BigDecimal(prz).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            result[1] = DaoMath.percentage(new BigDecimal(prz), DaoNumeric.toBigDecimal(enCodiva.GetField("CI_PERC")).add(new BigDecimal(100)), p_nDecPrezziSito);
        }
        else {
            result[1] = new BigDecimal(prz).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            result[0] = DaoMath.scorpora(new BigDecimal(prz), DaoNumeric.toBigDecimal(enCodiva.GetField("CI_PERC")), p_nDecPrezziSito);
        }
        return result;
    }

    public String getInfoLog() {
        return p_infoLog.toString();
    }

    public String getErrorLog() {
        return p_errorLog.toString();
    }

    /**
     * Fresh buffers and zeroed counters make each run independent; any exception from sincroPrezzi
     * reaches the caller, with the error log kept up to that point.
     */
    public void sincronizza() throws Exception {
        p_errorLog = new StringBuilder();
        p_infoLog = new StringBuilder();
        p_numProdInsert = 0;
        p_numProdUpdate = 0;
        p_numProdDelete = 0;
        p_numProdDiscarded = 0;
        p_numOrdInsert = 0;
        p_numOrdUpdate = 0;
        p_numOrdDelete = 0;

        sincroPrezzi();
    }

    /**
     * Recupera dal server del sito il file di log degli errori.
     */
    public String getServerErrorLog() throws URISyntaxException, Exception {
        // An empty string is returned both for an empty log and for a reply with status 400 or
        // more.
        String result = "";
        String url = (String) p_sito.GetField("WC_URL", "");
        String token = (String) p_sito.GetField("WC_TOKEN", "");
        DaoHttpClient httpCliCheck = new DaoHttpClient(url + "/atlantis_server.php");
        httpCliCheck.setBearerToken(token);
        httpCliCheck.addParameter(DaoHttpClient.ParType.GET, "act", "get_txt_file");
        httpCliCheck.addParameter(DaoHttpClient.ParType.GET, "fn", "atl_err.log");
        httpCliCheck.addParameter(DaoHttpClient.ParType.GET, "log", p_logServer ? "1" : "0");
        httpCliCheck.execute();
        if (httpCliCheck.getResponseCode() < 400) {
            result = DaoString.getNotNullString(httpCliCheck.getResponseText());
            // The reply is taken as UTF-8 and converted only when the JVM default charset is
            // something else.
            result = !Charset.defaultCharset().displayName().equals("UTF-8") ? DaoString.convertFromUTF8(result) : result;
        }
        return result;
    }

    /**
     * Without the VENUS_LISTINI_SITO registry entry nothing is sent and the run fails. The article
     * list is built once and posted for both list groups, each time with that group's id.
     */
    private void sincroPrezzi() throws JAXBException, PropertyException, UnsupportedEncodingException, Exception {
        String[] xml = null;
        HashMap<String, String> impostazioneListini = new HashMap<>();
        BaEnRegistroAz enReg = new BaEnRegistroAz("VENUS_LISTINI_SITO");
        if (enReg.Exists()) {
            // estraggo i listini specifici per sito, dal registro aziendale
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            // The JSON is expected to be a flat object with keys gros_id, gros, gros_fitt,
            // gros_pers, gros_pers_fitt and the same set with riv; missing keys end up as empty
            // strings in the loop below.
            impostazioneListini = mapper.readValue(json, HashMap.class);
            //
            // costruisco la lista articoli selezionati, con iva e struttura varianti, e le giacenze a 0
            DaoList dl = new DaoList();
            // ESIST and DISPON are set to zero and are not read by buildXmlPrezzi; only the code,
            // the VAT code and the variant structure drive the prices.
            dl.setColumnName(new String[]{"AR_CODICE", "AR_CODIVA", "CODVAR", "ESIST", "DISPON"});
            DaoList listaArticoliSelezionati = App.SitoWc(p_idSito).ElencoArticoli(false);
            int nRow = listaArticoliSelezionati.size();
            for (int z = 0; z < nRow; z++) {
                String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, 0));
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                // A selected article missing from the archive stops the run before anything is
                // sent.
                if (!enArt.Exists()) {
                    throw new Exception("Articolo non trovato: " + codArt);
                }
                String codStruVar = ((String) enArt.GetField("AR_CODVAR", "")).trim();
                HashMap<String, Object> row = new HashMap<>();
                row.put("AR_CODICE", codArt);
                row.put("AR_CODIVA", ((String) enArt.GetField("AR_CODIVA", "")).trim());
                row.put("CODVAR", codStruVar);
                row.put("ESIST", new BigDecimal(0));
                row.put("DISPON", new BigDecimal(0));
                dl.rowAdd(row);
            }
            //
            String idGruppo = "";
            String listino = "";
            String listinoFitt = "";
            String listinoPers = "";
            String listinoPersFitt = "";
            //
            for (int kk = 0; kk < 2; kk++) {
                switch (kk) {
                    case 0:
                        // listino 1
                        idGruppo = DaoString.getNotNullString(impostazioneListini.get("gros_id")).trim();
                        listino = DaoString.getNotNullString(impostazioneListini.get("gros")).trim();
                        listinoFitt = DaoString.getNotNullString(impostazioneListini.get("gros_fitt")).trim();
                        listinoPers = DaoString.getNotNullString(impostazioneListini.get("gros_pers")).trim();
                        listinoPersFitt = DaoString.getNotNullString(impostazioneListini.get("gros_pers_fitt")).trim();
                        break;
                    case 1:
                        // listino 2
                        idGruppo = DaoString.getNotNullString(impostazioneListini.get("riv_id")).trim();
                        listino = DaoString.getNotNullString(impostazioneListini.get("riv")).trim();
                        listinoFitt = DaoString.getNotNullString(impostazioneListini.get("riv_fitt")).trim();
                        listinoPers = DaoString.getNotNullString(impostazioneListini.get("riv_pers")).trim();
                        listinoPersFitt = DaoString.getNotNullString(impostazioneListini.get("riv_pers_fitt")).trim();
                        break;
                }

                xml = buildXmlPrezzi(dl, false, listino, listinoFitt, listinoPers, listinoPersFitt);

                // In develop mode the generated documents are shown in a window before they are
                // posted.
                if (DaoSingletonObjectProvider.getDevelopMode()) {
                    DaoLogForm lf = new DaoLogForm(true);
                    lf.addText(StringUtils.join(xml, "\n\n"));
                    lf.setVisible(true);
                }

                if (xml != null && xml.length > 0) {
                    String url = (String) p_sito.GetField("WC_URL", "");
                    String token = (String) p_sito.GetField("WC_TOKEN", "");
                    // WC_GENERIC_VAR equal to S becomes generic_vars=1 on each post.
                    boolean variantiGeneriche = p_sito.GetField("WC_GENERIC_VAR", "").equals("S");

                    if (!p_scheduled) {
                        // The bar counts the chunks of the current group and is created again for
                        // the second group.
                        p_idxProgressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Elaborazione...", 0, xml.length);
                    }
                    for (int z = 0; z < xml.length; z++) {
                        // invio al sito dei prezzi per il gruppo corrente
                        DaoHttpClient httpCli = new DaoHttpClient(url + "/atlantis_server_venus.php");
                        httpCli.setBearerToken(token);
                        httpCli.addParameter(DaoHttpClient.ParType.GET, "act", "set_price");
                        httpCli.addParameter(DaoHttpClient.ParType.GET, "generic_vars", variantiGeneriche ? "1" : "0");
                        httpCli.addParameter(DaoHttpClient.ParType.GET, "id_grp", idGruppo);
                        httpCli.addParameter(DaoHttpClient.ParType.GET, "log", p_logServer ? "1" : "0");
                        httpCli.executePostXML(xml[z]);
                        if (httpCli.getResponseCode() < 400) {
                            // leggo la risposta del sito
                            String xmlResponse = httpCli.getResponseText();
                            //
                            // riconverto da UTF-8 se il charset di sistema è diverso
                            xmlResponse = !Charset.defaultCharset().displayName().equals("UTF-8") ? DaoString.convertFromUTF8(xmlResponse) : xmlResponse;
                            // analizzo la risposta
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            // External entities and entity expansion are turned off before the
                            // site's reply is parsed.
                            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            factory.setExpandEntityReferences(false);
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            InputSource is = new InputSource(new StringReader(xmlResponse));
                            Document document = builder.parse(is);
                            document.getDocumentElement().normalize();
                            XPath xPath = XPathFactory.newInstance().newXPath();
                            String success = DaoString.getNotNullString(xPath.compile("//Response/Success").evaluate(document));
                            String msg = DaoString.getNotNullString(xPath.compile("//Response/Msg").evaluate(document));
                            // Anything other than Success true (case ignored), including a missing
                            // element read as empty, is logged and thrown, so later chunks and the
                            // second group are not sent.
                            if (!success.equalsIgnoreCase("true")) {
                                String err = "Errore: " + msg + "\n";
                                p_errorLog.append(err);
                                throw new Exception(err);
                            }
                        }
                        else {
                            // A status of 400 or more is only logged, with the reply body; the
                            // loop goes on with the next chunk.
                            p_errorLog.append("Errore ").append(httpCli.getResponseCode()).append(" su chiamata a server/sito.").append(System.lineSeparator());
                            p_errorLog.append(httpCli.getResponseText()).append(System.lineSeparator());
                        }
                        if (!p_scheduled) {
                            // Set to z after each chunk, so it ends at length minus one before
                            // progressBarComplete.
                            UtSingletonObjectProvider.getMainframe().progressBarValue(p_idxProgressBar, z);
                        }
                        if (p_intervalloChiamate != 0) {
                            Thread.sleep(p_intervalloChiamate * 1000); // attesa tra un invio ed il successivo (intervallo in secondi)
                        }
                    }
                    if (!p_scheduled) {
                        UtSingletonObjectProvider.getMainframe().progressBarComplete(p_idxProgressBar);
                    }
                }
            }
        }
        else {
            throw new Exception("Listini non impostati");
        }
    }

    /**
     * Returns one complete EasyfattProducts document for each sublist that getSublists gives for
     * p_chunk rows. checkVariantiLunghe plays no part in the shown logic.
     */
    private String[] buildXmlPrezzi(DaoList dlOrig, boolean checkVariantiLunghe, String listino, String listinoFitt, String listinoPers, String listinoPersFitt) throws PropertyException, JAXBException, UnsupportedEncodingException, Exception {
        DaoList[] dlChunck = dlOrig.getSublists(p_chunk);
        String xml[] = new String[dlChunck.length];
        boolean variantiGeneriche = p_sito.GetField("WC_GENERIC_VAR", "").equals("S");
        ObjectFactory objFactory = new ObjectFactory();
        // VAT records are cached by code for this call only, so each code is loaded once and an
        // unknown code fails at its first use.
        HashMap<String, BaEnCodiceIva> cacheCodiva = new HashMap<>();

        for (int kk = 0; kk < dlChunck.length; kk++) {
            DaoList dl = dlChunck[kk];
            int nRow = dl.size();
            EasyfattProducts feed = objFactory.createEasyfattProducts();
            feed.setAppVersion(3);
            EasyfattProducts.Products prods = objFactory.createEasyfattProductsProducts();
            for (int z = 0; z < nRow; z++) {
                String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
                String codStruVar = DaoString.getNotNullString(dl.getValue(z, "CODVAR")).trim();
                String codIva = DaoString.getNotNullString(dl.getValue(z, "AR_CODIVA")).trim();
                MaEnArticolo enArt = new MaEnArticolo(codArt);

                ProductType prod = objFactory.createProductType();
                prod.setCode(codArt);
                // The sales unit of measure (V) is used in the price lookup of the product and of
                // all its variants.
                String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");

                // cache ricerca codici IVA
                if (!cacheCodiva.containsKey(codIva)) {
                    BaEnCodiceIva enCodiva = new BaEnCodiceIva(codIva);
                    if (!enCodiva.Exists()) {
                        throw new Exception("Codice IVA '" + codIva + "' non presente.");
                    }
                    cacheCodiva.put(codIva, enCodiva);
                }
                BaEnCodiceIva enCodiva = cacheCodiva.get(codIva);

                // A non-empty AR_CODVAR means the article is priced per variant and gets no
                // product-level price.
                if (codStruVar.length() != 0) {
                    MaEnStrutVarianti enStrutt = new MaEnStrutVarianti(p_conn, p_ditta, codStruVar);
                    DaoList dlVars = enArt.getVarianti();
                    ProductType.Variants vars = objFactory.createProductTypeVariants();
                    if (variantiGeneriche) {
                        // varianti generiche
                        int nLiv = (Integer) enStrutt.GetField("SV_NLIV", new Integer(0));
                        //
                        for (int kkvar = 0; kkvar < dlVars.size(); kkvar++) {
                            VariantType vType = objFactory.createVariantType();
                            VariantType.Vars varsVars = objFactory.createVariantTypeVars();
                            vType.setVars(varsVars);
                            // Four slots match the four variant parameters of the price
                            // calculation; slots beyond nLiv stay null and go through
                            // getNotNullString below.
                            String[] codVars = new String[4];
                            for (int nl = 1; nl <= nLiv; nl++) {
                                VariantGenType vGenType = objFactory.createVariantGenType();
                                String varName = (String) enStrutt.GetField("SV_CODVAR" + nl, "");
                                String varID = DaoString.getNotNullString(dlVars.getValue(kkvar, "VAR" + nl)).trim();
                                String varValue = DaoString.getNotNullString(dlVars.getValue(kkvar, "DESVAR" + nl)).trim();
                                vGenType.setName(varName);
                                vGenType.setID(varID);
                                vGenType.setValue(varValue);
                                varsVars.getVar().add(vGenType);
                                //
                                // salvo il codice variante per ritrovare il prezzo dopo...
                                codVars[nl - 1] = varID;
                            }

                            // calcolo il prezzo della variante in base alla struttura varianti calcolata...
                            settaPrezzoProdottoVariante(null, vType, codArt, DaoString.getNotNullString(codVars[0]).trim(), DaoString.getNotNullString(codVars[1]).trim(), DaoString.getNotNullString(codVars[2]).trim(), DaoString.getNotNullString(codVars[3]).trim(), um, enCodiva, listino, listinoFitt, listinoPers, listinoPersFitt);
                            vars.getVariant().add(vType);
                        }
                        prod.setVariants(vars);
                    }
                    else {
                        // varianti sui codici articolo
                        throw new Exception("Solo siti con varianti generiche attive");
                    }
                }
                else {
                    // prodotto semplice
                    settaPrezzoProdottoVariante(prod, null, codArt, "", "", "", "", um, enCodiva, listino, listinoFitt, listinoPers, listinoPersFitt);
                }

                //
                // script su upload prodotto
                String scriptProdUpload = p_sito.GetFieldString("WC_SCRIPT_PRODUPL").trim();
                if (scriptProdUpload.length() != 0) {
                    FrwEnScript sc = new FrwEnScript(scriptProdUpload);
                    if (sc.Exists()) {
                        String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
                        ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
                        try {
                            scriptEngine.put("_ditta", p_ditta);
                            scriptEngine.put("_xmlProd", prod);
                            scriptEngine.put("_enArticolo", enArt);
                            scriptEngine.put("_enSito", p_sito);
                            scriptEngine.put("_listaDepositi", new ArrayList());
                            scriptEngine.put("_tipoUpload", "P");
                            scriptEngine.eval(source);
                        }
                        catch (ScriptException ex) {
                            throw ex;
                        }
                    }
                    else {
                        throw new Exception("Script su salvataggio documento non trovato: " + scriptProdUpload);
                    }
                }
                //

                prods.getProduct().add(prod);
            }
            feed.setProducts(prods);
            // ora genero l'xml...
            JAXBContext jaxbContext = JAXBContext.newInstance(EasyfattProducts.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            if (DaoSingletonObjectProvider.getDevelopMode()) {
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            }
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            marshaller.marshal(new JAXBElement(new QName("EasyfattProducts"), EasyfattProducts.class, feed), out);
            //
            xml[kk] = out.toString(StandardCharsets.UTF_8.toString());
        }
        //
        return xml;
    }

    /**
     * Maps a VAT percentage to a code through the cod_iva table of WC_TABELLE, whose keys are
     * percentages as text. compareTo ignores scale, so the key "22" matches 22.00. A key that
     * isn't a number raises NumberFormatException; no match, or no table, throws.
     */
    private String getCodIva(BigDecimal perc) throws Exception {
        if (p_impostazioni.get("cod_iva") != null) {
            LinkedHashMap<String, String> lista = p_impostazioni.get("cod_iva");
            Iterator<String> it = lista.keySet().iterator();
            while (it.hasNext()) {
                String k = it.next();
                BigDecimal percTab = new BigDecimal(k);
                if (percTab.compareTo(perc) == 0) {
                    return lista.get(k);
                }
            }
            throw new Exception("Corrispondenza codici IVA non trovata per iva " + perc.toString());
        }
        else {
            throw new Exception("Tabella corrispondenza codici IVA non trovata.");
        }
    }

    /**
     * Price 1 always holds the discounted pair from listino and listinoPers. Price 2 is set only
     * where the undiscounted pair from the fitt codes differs: a net 8.00 against 10.00 sets
     * NetPrice2 to 10.00, while equal values leave it unset. Whichever of prod and variant is not
     * null gets filled.
     */
    private void settaPrezzoProdottoVariante(ProductType prod, VariantType variant, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String um, BaEnCodiceIva enCodiva, String listino, String listinoFitt, String listinoPers, String listinoPersFitt) {
        // calcolo i prezzi, e quelli non scontati, per il prodotto in questione, e li aggiungo, solo se diversi tra di loro...
        codVar1 = DaoString.getNotNullString(codVar1);
        codVar2 = DaoString.getNotNullString(codVar2);
        codVar3 = DaoString.getNotNullString(codVar3);
        codVar4 = DaoString.getNotNullString(codVar4);
        listino = DaoString.getNotNullString(listino).trim();
        listinoFitt = DaoString.getNotNullString(listinoFitt).trim();
        listinoPers = DaoString.getNotNullString(listinoPers).trim();
        listinoPersFitt = DaoString.getNotNullString(listinoPersFitt).trim();
        //
        BigDecimal[] prezziNonScontati = calcolaPrezziUpload(listinoFitt, listinoPersFitt, codArt, codVar1, codVar2, codVar3, codVar4, um, enCodiva);
        BigDecimal[] prezzi = calcolaPrezziUpload(listino, listinoPers, codArt, codVar1, codVar2, codVar3, codVar4, um, enCodiva);

        // al prodotto semplice, i prezzi non scontati solo se diversi
        if (prod != null) {
            prod.setNetPrice1(prezzi[0]);
            prod.setGrossPrice1(prezzi[1]);
            // compareTo treats 10.0 and 10.00 as equal, so a difference in scale alone does not
            // add a second price.
            if (prezzi[0].compareTo(prezziNonScontati[0]) != 0) {
                prod.setNetPrice2(prezziNonScontati[0]);
            }
            if (prezzi[1].compareTo(prezziNonScontati[1]) != 0) {
                prod.setGrossPrice2(prezziNonScontati[1]);
            }
        }
        // alla variante, i prezzi non scontati solo se diversi
        if (variant != null) {
            variant.setNetPrice1(prezzi[0]);
            variant.setGrossPrice1(prezzi[1]);
            if (prezzi[0].compareTo(prezziNonScontati[0]) != 0) {
                variant.setNetPrice2(prezziNonScontati[0]);
            }
            if (prezzi[1].compareTo(prezziNonScontati[1]) != 0) {
                variant.setGrossPrice2(prezziNonScontati[1]);
            }
        }
    }

    /**
     * Returns the net price at index 0 and the gross price at index 1. The currency and the net or
     * gross mode come from the site's list p_enListino, not from codListino.
     */
    private BigDecimal[] calcolaPrezziUpload(String codListino, String codListPers, String codArt, String codVar1, String codVar2, String codVar3, String codVar4, String um, BaEnCodiceIva enCodiva) {
        BigDecimal[] result = new BigDecimal[2];
        BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDecPrezziSito);
        // The price is looked up for quantity 1 at the current date; the returned table carries
        // PREZZO and the three discounts SC1 to SC3.
        Hashtable<String, Object> htPrezzo = prezzi.calcolaPrezzo(codListino, codListPers, DaoNumeric.toInteger(p_enListino.GetField("LS_VALUTA")), new Date(), codArt, DaoString.getNotNullString(codVar1).trim(), DaoString.getNotNullString(codVar2).trim(), DaoString.getNotNullString(codVar3).trim(), DaoString.getNotNullString(codVar4).trim(), um, 1.00, false, false, null);

        // arrotondo il prezzo al numero di decimali sito.
        Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
        double[] perc = new double[3];
        perc[0] = DaoNumeric.toDouble(htPrezzo.get("SC1"));
        perc[1] = DaoNumeric.toDouble(htPrezzo.get("SC2"));
        perc[2] = DaoNumeric.toDouble(htPrezzo.get("SC3"));
        // The three discounts are applied in sequence to the list price, then the result is
        // rounded again to the site's price decimals.
        prz = DaoMath.discount(prz, perc, p_nDecPrezziSito);
        prz = DaoMath.round(prz, p_nDecPrezziSito);

        // For a net list with price 10.00 and CI_PERC 22, percentage is called with 122 to get the
        // gross. For a gross list the price itself goes to index 1, and the net comes from
        // scorpora with the bare rate.
        if (p_listinoNetto) {
            // new BigDecimal(double) carries the binary value, for example 10.0999... for 10.1, so
            // setScale with HALF_UP brings it back to 10.10 at two site decimals.
            result[0] = new BigDecimal(prz).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            result[1] = DaoMath.percentage(new BigDecimal(prz), DaoNumeric.toBigDecimal(enCodiva.GetField("CI_PERC")).add(new BigDecimal(100)), p_nDecPrezziSito);
        }
        else {
            result[1] = new BigDecimal(prz).setScale(p_nDecPrezziSito, RoundingMode.HALF_UP);
            result[0] = DaoMath.scorpora(new BigDecimal(prz), DaoNumeric.toBigDecimal(enCodiva.GetField("CI_PERC")), p_nDecPrezziSito);
        }
        return result;
    }
}
