/*
 * Synchronizes one e-commerce site with the management data. It installs a PHP client on the site
 * over FTP, then pushes full product data, only prices and quantities, or product images.
 * sincronizza is the entry point: it probes the client with testClient, republishes the client
 * when the probe fails or reports version 0, then writes the SITI_OC_SELART work table under this
 * instance's uid, runs one kind of push and empties the table again in a finally block. Product
 * and price data are built as JAXB ProductsFeed documents, split into chunks of SD_NUMART_FILES
 * entries and posted one chunk per encrypted HTTP call. Site ids returned by the site are stored
 * in the published-article and published-group tables, while group, VAT, tax class, supplier and
 * brand lookups are cached in instance maps.
 */
package it.dao.atlantis.ecom.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.ecom.data.entity.EcEnSito;
import it.dao.atlantis.ecom.data.entity.EcEnSitoArticoloPubblicato;
import it.dao.atlantis.ecom.data.entity.EcEnSitoGruppoPubblicato;
import it.dao.atlantis.ecom.util.UtFtp;
import it.dao.atlantis.ecom.xml.feed.product_10.PriceQtyType;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Barcode;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Category;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Subcategory1;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Subcategory2;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Subcategory3;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Subcategory4;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Subcategory5;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductType.Vat;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductsFeed;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductsFeed.PricesQty;
import it.dao.atlantis.ecom.xml.feed.product_10.ProductsFeed.Products;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.util.App;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.beans.DaoAnagraficaML;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLogger;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;
import it.dao.util.zip.DaoZipUtils;
import it.sauronsoftware.ftp4j.FTPClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.log4j.Logger;

/**
 *
 * Classe per la gestione della pubblicazione verso un sito internet.
 *
 */
public class EcPrPubblica {

    /**
     * JDBC connection used by every query, DML statement and entity created in this class.
     */
    private final Connection p_conn;

    /**
     * Site id; the site entity is loaded from it once in the constructor and supplies the FTP
     * client, the URL and all SD_ settings.
     */
    private final Integer p_idSito;

    private final EcEnSito p_sito;

    /**
     * Base URL of the site; the unencrypted calls append /index.php with route atlantis/client.
     */
    private final String p_url;

    /**
     * Random 10-character id of this instance; it tags the rows written to SITI_OC_SELART so that
     * clean removes only this instance's selection and leaves other runs' rows alone.
     */
    private final String p_uid;

    /**
     * Company filter applied to every query through the *_FILTER columns and to the document
     * lookup keys.
     */
    private final String p_ditta;

    /**
     * Kind of synchronization: ALL sends full product data and deletions, PRICEQTA sends only
     * prices and quantities of articles already on the site, IMAGE uploads images the site lacks,
     * and IMAGE_FORCE uploads every image.
     */
    public enum SyncroType {

        ALL, PRICEQTA, IMAGE, IMAGE_FORCE
    };

    /**
     * Group code mapped to GR_DESCR and _LANGS (a list of per-language description maps);
     * processGruppi fills it, and processProduct requires an entry for every level of an article's
     * group tree.
     */
    private HashMap<String, HashMap<String, Object>> p_cacheGrp = new HashMap<>();
    /**
     * VAT code mapped to CI_DESCR and CI_PERC; processCodIva fills it before any product is built.
     */
    private HashMap<String, HashMap<String, Object>> p_cacheIva = new HashMap<>();
    /**
     * VAT code mapped to the site's tax class id; filled lazily on first use, so each code is
     * looked up on the site data once per instance.
     */
    private HashMap<String, Integer> p_cacheTaxClass = new HashMap<>();
    /**
     * Supplier code mapped to SO_RAGSOC; only suppliers that exist are stored, so a missing
     * supplier is looked up again for every article that references it.
     */
    private HashMap<String, HashMap<String, Object>> p_cacheSogg = new HashMap<>();
    /**
     * Brand code mapped to MR_DESCR; like the supplier cache, only existing brands are stored.
     */
    private HashMap<String, HashMap<String, Object>> p_cacheMarche = new HashMap<>();

    /**
     * Decimals for prices and quantities; these initial values are replaced in the constructor by
     * SD_NDECPREZZI and SD_NDECQTA, which default to the same 2 and 0.
     */
    private int p_nDec = 2;
    private int p_nDecQta = 0;
    /**
     * Price list and personal price list codes from the site data; p_enListino is the loaded price
     * list, whose LS_LORDOIVA and LS_VALUTA drive the full product price calculation.
     */
    private String p_codListino, p_codListinoPers;
    private VeEnListino p_enListino;
    /**
     * Cost code passed to the article's Costo lookup to get the supplier net price.
     */
    private String p_costo;
    /**
     * Warehouse whose article data (location, reorder lot, minimum stock) is sent with each
     * product.
     */
    private String p_codDep;
    /**
     * Site warehouses; stock, availability and supplier orders are summed over their SDD_CODDEP
     * codes.
     */
    private DaoList p_lstDepositi;
    /**
     * True when SD_TIPOQTA is E, which is also the default; the site then receives on-hand stock,
     * otherwise it receives availability.
     */
    private boolean p_sincroGiacenza;
    /**
     * Site weight and length class ids, sent as text with every product through String.valueOf.
     */
    private Integer p_classePeso;
    private Integer p_classeLunghezze;
    /**
     * Remote image path under the site's image folder; it is sent in the feed header and recreated
     * over FTP one segment at a time.
     */
    private String p_imageFolder = "catalog/product/atlantis/";

    /**
     * Optional progress listener; each long step reports start<Event> with a total, value<Event>
     * with a counter and end<Event>, and every call is skipped while it is null.
     */
    private DaoCallbackInterface p_callBackClass;

    private final Logger p_log = new DaoLogger().getLogger(EcPrPubblica.class);

    /**
     * Loads the site and copies its settings into fields, so later changes to most settings are
     * not seen by this instance; only some methods read the site data again.
     */
    public EcPrPubblica(Connection conn, String ditta, Integer idSito) {
        this.p_conn = conn;
        this.p_idSito = idSito;
        this.p_sito = App.Sito(p_idSito);
        this.p_url = (String) p_sito.GetField("SI_URL", "");
        this.p_uid = DaoString.getAlfaNumUid(10);
        this.p_ditta = ditta;
        p_nDec = (Integer) p_sito.Data().GetField("SD_NDECPREZZI", 2);
        p_nDecQta = (Integer) p_sito.Data().GetField("SD_NDECQTA", 0);
        p_codListino = DaoString.getNotNullString(p_sito.Data().GetField("SD_CODLIST"));
        p_codListinoPers = DaoString.getNotNullString(p_sito.Data().GetField("SD_CODLISTPERS"));
        p_enListino = App.Listino(p_codListino);
        p_costo = DaoString.getNotNullString(p_sito.Data().GetField("SD_CODCOSTO"));
        p_codDep = DaoString.getNotNullString(p_sito.Data().GetField("SD_CODDEP"));
        p_lstDepositi = p_sito.Data().Depositi().GetList();
        p_sincroGiacenza = p_sito.Data().GetField("SD_TIPOQTA", "E").equals("E");
        p_classePeso = DaoNumeric.toInteger(p_sito.Data().GetField("SD_CODWEIGHT"));
        p_classeLunghezze = DaoNumeric.toInteger(p_sito.Data().GetField("SD_CODLENGTH"));
    }

    /**
     *
     * Imposta una classe di CallBack.
     *
     * @param callBackClass
     */
    public void setCallBackClass(DaoCallbackInterface callBackClass) {
        // Must be set before sincronizza or any push for progress events to be sent.
        this.p_callBackClass = callBackClass;
    }

    /**
     *
     * Pubblica il client.
     *
     * @return true a operazione completata.
     * @throws Exception
     */
    public boolean pubblicaClient() throws Exception {
        // Reads the remote folder and the site key, then opens the FTP session through the site's
        // wrapper and works on its underlying client.
        String folder = (String) p_sito.GetField("SI_FTPFOLDER", "");
        String pKey = (String) p_sito.GetField("SI_KEY", "");
        UtFtp siteFtp = p_sito.FtpClient();
        siteFtp.connect();
        FTPClient cli = siteFtp.FtpClient();
        // Extracts the bundled client archive ./res/oc_client.zip into a fresh temporary
        // directory.
        Path tmpDir = Files.createTempDirectory("_atl_");
        DaoZipUtils.unZip("./res/oc_client.zip", tmpDir.toString(), DaoString.decodeHex("47696e6f47696e6f4c6174696e6f33"));
        File confFile = new File(tmpDir.toString() + "/atlantis.config.php");
        String config = FileUtils.readFileToString(confFile);
        // Writes the site key into the client configuration by replacing each [PAR:PRIVATEKEY]
        // placeholder; the brackets are escaped because replaceAll treats its first argument as a
        // regular expression.
        config = config.replaceAll("\\[PAR:PRIVATEKEY\\]", pKey);
        FileUtils.writeStringToFile(confFile, config);
        // Walks every file and directory under the temp dir; directories are skipped here and
        // recreated on the server as each file that lives in them is uploaded.
        Iterator<File> it1 = FileUtils.iterateFilesAndDirs(tmpDir.toFile(), TrueFileFilter.TRUE, TrueFileFilter.TRUE);
        while (it1.hasNext()) {
            File f = it1.next();
            if (!f.isDirectory()) {
                // Each upload restarts from the site's root folder because the previous file may
                // have left the FTP session inside a subdirectory.
                cli.changeDirectory(folder);
                // Makes the path relative to the temp dir; substring(1) drops the leading
                // separator, so /tmp/_atl_1/admin/x.php becomes admin/x.php and splits into
                // [admin, x.php].
                String relativeDirPath = f.getPath().replace(tmpDir.toString(), "");
                relativeDirPath = relativeDirPath.substring(1);
                String[] dirs = relativeDirPath.split("[\\\\|/]");
                // All segments but the last, which is the file name, are entered in turn; a
                // failing changeDirectory is taken to mean the directory is missing, so it is
                // created and then entered.
                if (dirs.length > 1) {
                    for (int z = 0; z < dirs.length - 1; z++) {
                        boolean existDir = true;
                        try {
                            cli.changeDirectory(dirs[z]);
                        } catch (Exception ex) {
                            existDir = false;
                        }
                        if (!existDir) {
                            cli.createDirectory(dirs[z]);
                            cli.changeDirectory(dirs[z]);
                        }
                    }
                }
                // Uploads into the remote directory reached by the loop above.
                cli.upload(f);
            }
        }
        // After the upload the temp dir is removed and testClient runs, so a client that is
        // unreachable or answers without success surfaces as an exception; otherwise the method
        // returns true.
        cli.disconnect(true);
        FileUtils.deleteQuietly(tmpDir.toFile());
        testClient();
        return true;
    }

    /**
     *
     * Pubblica il sito.
     *
     * @throws Exception
     */
    public void pubblicaSito() throws Exception {
        throw new Exception("TODO");
    }

    /**
     *
     * Sincronizza il sito con il gestionale.
     *
     * @param type tipo di sincronizzazione: completa, solo prezzi e quantità
     * oppure solo immagini (eventualmente forzando il caricamento).
     * @throws Exception in caso di errore.
     */
    public void sincronizza(SyncroType type) throws Exception {
        // Any failure of testClient is swallowed and leaves ver at 0, so an unreachable client and
        // one reporting version 0 are both handled by publishing the client again before the sync.
        boolean result = true;
        int ver = 0;
        try {
            ver = testClient();
        } catch (Exception e) {
        }
        if (ver < 1) {
            result = pubblicaClient();
            if (!result) {
                p_log.error("Client non pubblicato o non raggiungibile.");
                throw new Exception("Client non pubblicato o non raggiungibile.");
            }
        }

        // Each branch clears this instance's SITI_OC_SELART rows, writes the current selection,
        // runs its push and clears the rows again in finally, so the work table holds rows for
        // this uid only while a push is running.
        switch (type) {
            case ALL:
                try {
                    this.clean();
                    this.creaListaArticoliSelezionati();
                    pubblicaArticoli();
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    this.clean();
                }
                break;
            case PRICEQTA:
                try {
                    this.clean();
                    this.creaListaArticoliSelezionati();
                    pubblicaPrezziQta();
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    this.clean();
                }
                break;
            case IMAGE:
            case IMAGE_FORCE:
                try {
                    this.clean();
                    this.creaListaArticoliSelezionati();
                    // IMAGE_FORCE uploads every image; IMAGE uploads only files whose lowercased
                    // name is not already present in the remote folder.
                    pubblicaImmaginiArticoli(type.equals(SyncroType.IMAGE_FORCE));
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    this.clean();
                }
                break;
        }
    }

    private void pubblicaImmaginiArticoli(boolean forzaUpload) throws JsonProcessingException, Exception {
        // Selected articles are read from the site data, not from the SITI_OC_SELART rows written
        // by sincronizza.
        String folder = (String) p_sito.GetField("SI_FTPFOLDER", "");
        DaoList listaArticoliSelezionati = App.Sito(p_idSito).Data().ElencoArticoli();
        int nSelezionati = listaArticoliSelezionati.size();
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "startFTPImageConnect");
        }
        UtFtp siteFtp = p_sito.FtpClient();
        siteFtp.connect();
        siteFtp.setAutoNoopTimeout(2000);
        DaoAppLogger.info("pubblicaImmaginiArticoli - Apertura connessione FTP");
        FTPClient cli = siteFtp.FtpClient();
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "endFTPImageConnect");
        }
        try {
            // Moves to <folder>/image and then into each segment of p_imageFolder, creating
            // missing ones, so uploads land in the path named in the feed header;
            // catalog/product/atlantis/ splits into three segments because split drops trailing
            // empty strings.
            cli.changeDirectory(folder);
            cli.changeDirectory("image");
            String[] path = p_imageFolder.split("\\/");
            for (String curDir : path) {
                boolean existDir = true;
                try {
                    cli.changeDirectory(curDir);
                } catch (Exception ex) {
                    existDir = false;
                }
                if (!existDir) {
                    cli.createDirectory(curDir);
                    cli.changeDirectory(curDir);
                }
            }
            // Without force, remote names are lowercased so the check below ignores case: a local
            // Foto.JPG is skipped when foto.jpg is already there.
            ArrayList<String> fileList = new ArrayList<>();
            if (!forzaUpload) {
                DaoAppLogger.info("pubblicaImmaginiArticoli - Richiesta lista file");
                String[] files = cli.listNames();
                DaoAppLogger.info("pubblicaImmaginiArticoli - Richiesta lista file completata");
                for (String file : files) {
                    fileList.add(file.toLowerCase());
                }
            }

            if (p_callBackClass != null) {
                p_callBackClass.callBack(new Integer(nSelezionati), "startFTPImageUpload");
            }
            DaoAppLogger.info("pubblicaImmaginiArticoli - Inizio caricamento immagini");
            for (int z = 0; z < nSelezionati; z++) {
                String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, "CODICE"));
                DaoAppLogger.info("pubblicaImmaginiArticoli - Articolo: " + codArt);
                // Builds the key JSON
                // {"table":"ART_ANAG","keys":{"AR_FILTER":company,"AR_CODICE":code}} used to fetch
                // the article's archived documents.
                LinkedHashMap<String, Object> obj = new LinkedHashMap<>();
                obj.put("table", "ART_ANAG");
                LinkedHashMap<String, String> k = new LinkedHashMap<>();
                k.put("AR_FILTER", p_ditta);
                k.put("AR_CODICE", codArt);
                obj.put("keys", k);
                ObjectMapper mapper = new ObjectMapper();
                String js = mapper.writeValueAsString(obj);
                File image = null;

                // The first linked document, in list order, whose DO_CODCATEG equals
                // SD_CODCAT_IMGPRI is the article's image; articles with none are passed over
                // without error.
                DaoList dlLink = DoStaticFunction.getArcDocs("it.dao.atlantis.maga.archivi.MaAnArt", js);
                if (dlLink.size() > 0) {
                    for (int n = 0; n < dlLink.size(); n++) {
                        if (dlLink.getValue(n, "DO_CODCATEG").equals(p_sito.Data().GetField("SD_CODCAT_IMGPRI", ""))) {
                            image = DoStaticFunction.getDocFile(DaoNumeric.toLong(dlLink.getValue(n, "DO_CODICE")));
                            break;
                        }
                    }
                }

                if (image != null) {
                    // A linked image whose file is missing on disk aborts the whole image run; the
                    // finally block still closes the FTP session.
                    if (!image.exists()) {
                        throw new Exception("File immagine non presente per articolo '" + codArt + "', file mancante: " + image.getName());
                    }
                    if (!forzaUpload) {
                        String curName = FilenameUtils.getName(image.toString()).toLowerCase();
                        if (!fileList.contains(curName)) {
                            DaoAppLogger.info("pubblicaImmaginiArticoli - Inizio caricamento file: " + image.getName());
                            cli.upload(image);
                            DaoAppLogger.info("pubblicaImmaginiArticoli - File caricato: " + image.getName());
                        }
                    } else {
                        DaoAppLogger.info("pubblicaImmaginiArticoli - Inizio caricamento file: " + image.getName());
                        cli.upload(image);
                        DaoAppLogger.info("pubblicaImmaginiArticoli - File caricato: " + image.getName());
                    }
                }
                if (p_callBackClass != null) {
                    // The progress value is the zero-based index and is sent for every article,
                    // including those without an image.
                    p_callBackClass.callBack(new Integer(z), "valueFTPImageUpload");
                }
            }
            DaoAppLogger.info("pubblicaImmaginiArticoli - Fine caricamento immagini");
            if (p_callBackClass != null) {
                p_callBackClass.callBack(null, "endFTPImageUpload");
            }
        } catch (Exception ex) {
            DaoAppLogger.error("pubblicaImmaginiArticoli - " + DaoString.getNotNullString(ex.getMessage()));
            throw ex;
        } finally {
            // The FTP session is closed whether the loop completes or fails.
            cli.disconnect(true);
            DaoAppLogger.info("pubblicaImmaginiArticoli - Chiusa connessione FTP");
        }
    }

    /**
     *
     * Individua la lista di articoli selezionati per l'e-commerce.
     *
     * @throws Exception
     */
    public void creaListaArticoliSelezionati() throws Exception {
        // Inserts one SITI_OC_SELART row (uid, article code) per selected article; sincronizza
        // calls clean first, so repeated runs do not pile up rows for the same uid, and a code
        // listed twice yields two rows.
        DaoList listaArticoliSelezionati = App.Sito(p_idSito).Data().ElencoArticoli();
        int nArtSel = listaArticoliSelezionati.size();
        if (p_callBackClass != null) {
            p_callBackClass.callBack(new Integer(nArtSel), "startSelectArt");
        }
        for (int z = 0; z < nArtSel; z++) {
            String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, "CODICE"));
            DaoQueryDML ins = new DaoQueryDML(p_conn, "SITI_OC_SELART");
            ins.addField(new FieldValue("SPS_UID", Types.VARCHAR, p_uid));
            ins.addField(new FieldValue("SPS_CODART", Types.VARCHAR, codArt));
            ins.executeInsert();
            if (p_callBackClass != null) {
                p_callBackClass.callBack(new Integer(z), "valueSelectArt");
            }
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "endSelectArt");
        }
    }

    /**
     *
     * Pulisce la lista di articoli selezionati per l'e-commerce.
     *
     */
    public void clean() {
        // Deletes only the rows tagged with this instance's uid.
        DaoQueryDML del = new DaoQueryDML(p_conn, "SITI_OC_SELART");
        del.addKey(new KeyValue("SPS_UID", Types.VARCHAR, p_uid));
        del.executeDelete();
    }

    /**
     * Builds the feed header from site settings; S/N flags become 1/0, and numeric settings
     * default to 0 when missing.
     */
    private ProductsFeed.Header getProductFeedHeader() {
        ProductsFeed.Header h = new ProductsFeed.Header();
        h.setImageFolder(p_imageFolder);
        h.setDefaultLanguageId((Integer) p_sito.Data().GetField("SD_CODLINGUA", 0));
        h.setStockStatusOutOfStock((Integer) p_sito.Data().GetField("SD_CODSTOCK", 0));
        h.setStoreId((Integer) p_sito.Data().GetField("SD_CODSTORE", 0));
        h.setBaseCategory((Integer) p_sito.Data().GetField("SD_GRP_PADRE", 0));
        h.setDeleteEmptyCategory(p_sito.Data().GetField("SD_DEL_CATEG_VUOTE", "N").equals("S") ? 1 : 0);
        h.setAtlDescr2LongDescription(p_sito.Data().GetField("SD_SETDESCNOME", "N").equals("S") ? 1 : 0);
        h.setSetMetaDescriptionProduct(p_sito.Data().GetField("SD_SET_ARTMETA", "N").equals("S") ? 1 : 0);
        h.setMetaDescriptionProduct(DaoString.getNotNullString(p_sito.Data().GetField("SD_ARTMETA")));
        h.setSetMetaDescriptionCategory(p_sito.Data().GetField("SD_SET_CATMETA", "N").equals("S") ? 1 : 0);
        h.setMetaDescriptionCategory(DaoString.getNotNullString(p_sito.Data().GetField("SD_CATMETA")));
        return h;
    }

    /**
     * Only articles already published with a non-zero site id get an entry; others are skipped
     * until a full sync gives them an id, and no progress value is sent for them.
     */
    private void pubblicaPrezziQta() throws JsonProcessingException, Exception {
        BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDec);
        String codListino = DaoString.getNotNullString(p_sito.Data().GetField("SD_CODLIST"));
        VeEnListino listino = App.Listino(codListino);
        ArrayList<PriceQtyType> lstPriceQty = new ArrayList<>();

        HashMap<String, Object[]> mappaArticoliPubblicati = getArticoliPubblicati();

        DaoList listaArticoliSelezionati = App.Sito(p_idSito).Data().ElencoArticoli();
        int nSelezionati = listaArticoliSelezionati.size();

        if (p_callBackClass != null) {
            p_callBackClass.callBack(new Integer(nSelezionati), "startCalcPrzQta");
        }
        for (int z = 0; z < nSelezionati; z++) {
            String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, "CODICE"));
            MaEnArticolo enArt = App.Articolo(codArt);
            PriceQtyType p = new PriceQtyType();
            Object[] data = mappaArticoliPubblicati.get(codArt);
            if ((data != null) && (DaoNumeric.toInteger(data[1]) != 0)) {
                p.setInternalID(DaoNumeric.toInteger(data[1]));
                p.setCode(codArt);
                // Prices one unit in the sales unit of measure at today's date on the site's price
                // list, with the gross-price flag off and no personal list, unlike processProduct.
                String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");
                Hashtable<String, Object> htPrezzo = prezzi.calcolaPrezzo(
                        DaoString.getNotNullString(p_sito.Data().GetField("SD_CODLIST")),
                        "",
                        DaoNumeric.toInteger(listino.GetField("LS_VALUTA")),
                        new Date(),
                        DaoString.getNotNullString(codArt), "", "", "", "", um, 1.0, false, false, null);

                // The three discount percentages returned with the price are applied through
                // DaoMath.discount; the result is rounded to p_nDec and set at that scale with
                // HALF_UP.
                Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
                Double sc1 = DaoNumeric.toDouble(htPrezzo.get("SC1"));
                Double sc2 = DaoNumeric.toDouble(htPrezzo.get("SC2"));
                Double sc3 = DaoNumeric.toDouble(htPrezzo.get("SC3"));
                double[] perc = new double[3];
                perc[0] = sc1;
                perc[1] = sc2;
                perc[2] = sc3;
                prz = DaoMath.discount(prz, perc, p_nDec);
                prz = DaoMath.round(prz, p_nDec);
                p.setNetPrice1(new BigDecimal(prz.doubleValue()).setScale(p_nDec, RoundingMode.HALF_UP));

                // Quantities are totals over the site's warehouses scaled to p_nDecQta with
                // HALF_UP, so a total of 3.6 with 0 decimals is sent as 4; the ordered quantity is
                // sent only when it is not zero.
                BigDecimal giac = getGiacenza(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
                BigDecimal disp = getDisponibilità(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
                BigDecimal ordinato = getOrdinatoFornitore(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
                p.setAvailableQty((p_sincroGiacenza ? giac : disp));
                if (ordinato.compareTo(BigDecimal.ZERO) != 0) {
                    p.setOrderedQty(ordinato);
                }
                lstPriceQty.add(p);
                if (p_callBackClass != null) {
                    p_callBackClass.callBack(new Integer(z), "valueCalcPrzQta");
                }
            }
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "endCalcPrzQta");
        }
        // Entries are grouped into feeds of at most SD_NUMART_FILES (default 1000), e.g. 2500
        // entries give feeds of 1000, 1000 and 500; an empty chunk produces no feed.
        int nSplitSize = (Integer) p_sito.Data().GetField("SD_NUMART_FILES", 1000);
        List chunksPriceQty = splitListToSubList((List) lstPriceQty, nSplitSize);
        lstPriceQty = null;
        ArrayList<ProductsFeed> feedList = new ArrayList<>();
        int nChunk = 0;
        for (Object chunk : chunksPriceQty) {
            ArrayList<PriceQtyType> workList = (ArrayList<PriceQtyType>) chunk;
            if (workList.size() > 0) {
                ProductsFeed feed = new ProductsFeed();
                PricesQty prodPricesQty = new PricesQty();
                List<PriceQtyType> prodPricesQtyList = prodPricesQty.getPriceQty();
                for (PriceQtyType p : workList) {
                    prodPricesQtyList.add(p);
                }
                feed.setPricesQty(prodPricesQty);
                feedList.add(feed);
            }
        }
        // One marshaller and one header serve all feeds; the output is formatted UTF-8 XML.
        JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.ecom.xml.feed.product_10");
        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        ProductsFeed.Header h = getProductFeedHeader();

        if (p_callBackClass != null) {
            p_callBackClass.callBack(new Integer(feedList.size()), "startHttpPrzQta");
        }

        int nFeed = 0;
        for (ProductsFeed feed : feedList) {
            feed.setHeader(h);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            marshaller.marshal(feed, out);
            String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);

            // Each feed is posted with cmd=postFeedPriceQta through the encrypted client; a reply
            // without success stops the loop with the site's msg, and feeds accepted before it
            // stay applied.
            EcPrHttpClient httpUpdate = new EcPrHttpClient(p_idSito);
            httpUpdate.addParameter(DaoHttpClient.ParType.GET, "cmd", "postFeedPriceQta");
            httpUpdate.addParameter(DaoHttpClient.ParType.POST, "feed", xml);
            httpUpdate.executeCrypted();
            JsonNode node = httpUpdate.mapToNode();
            if (node.get("success").asBoolean(false)) {
                if (p_callBackClass != null) {
                    p_callBackClass.callBack(new Integer(++nFeed), "valueHttpPrzQta");
                }
            } else {
                p_log.error(DaoString.getNotNullString(node.get("msg")));
                throw new Exception(DaoString.getNotNullString(node.get("msg")));
            }
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "endHttpPrzQta");
        }
    }

    /**
     * Reloads every goods group of the company, with its per-language descriptions, into
     * p_cacheGrp, running one language query per group; existing entries are overwritten and none
     * are removed.
     */
    private void processGruppi() {
        DaoQuery dq = new DaoQuery(p_conn, "SELECT GR_CODICE,GR_DESCR FROM GRUPPI_MERC WHERE GR_FILTER = ? ORDER BY GR_CODICE");
        dq.addParameter(1, p_ditta);
        DaoList dlGrp = dq.getDaoList();
        for (int z = 0; z < dlGrp.size(); z++) {
            String codGrp = DaoString.getNotNullString(dlGrp.getValue(z, "GR_CODICE"));
            String desGrp = DaoString.getNotNullString(dlGrp.getValue(z, "GR_DESCR"));
            HashMap<String, Object> mapGrp = new HashMap<>();
            mapGrp.put("GR_DESCR", desGrp);

            DaoQuery dqLang = new DaoQuery(p_conn, "SELECT GL_CODLINGUA, GL_DESCR, GL_DESCR_EXT, GL_DESCR_TITLE FROM GRUPPI_MERC_WLANG WHERE GL_FILTER = ? AND GL_CODGRP = ? ");
            dqLang.addParameter(1, p_ditta);
            dqLang.addParameter(2, codGrp);
            DaoList dlLang = dqLang.getDaoList();
            ArrayList<HashMap> langList = new ArrayList<>();
            for (int l = 0; l < dlLang.size(); l++) {
                HashMap<String, Object> mapLang = new HashMap<>();
                mapLang.put("GL_CODLINGUA", dlLang.getValue(l, "GL_CODLINGUA"));
                mapLang.put("GL_DESCR", dlLang.getValue(l, "GL_DESCR"));
                mapLang.put("GL_DESCR_EXT", dlLang.getValue(l, "GL_DESCR_EXT"));
                mapLang.put("GL_DESCR_TITLE", dlLang.getValue(l, "GL_DESCR_TITLE"));
                langList.add(mapLang);
            }
            mapGrp.put("_LANGS", langList);
            p_cacheGrp.put(codGrp, mapGrp);
        }
    }

    /**
     *
     * Ritorna una mappa dei prodotti già pubblicati.
     *
     * @return Vettore con chiave codice articolo. Ogni record contiene due
     * informazioni: check sincronizzazione e codice prodotto lato sito.
     */
    public HashMap<String, Object[]> getArticoliPubblicati() {
        // Values are {check, siteId}; callers read index 1, the site id, and 0 means the article
        // is not yet created on the site. If a code appears twice, the last row read wins.
        HashMap<String, Object[]> result = new HashMap<String, Object[]>();
        String sql = "SELECT SPA_CODART,SPA_CHECK,SPA_IDSITO FROM SITI_OC_PUBART WHERE SPA_FILTER = ? AND SPA_CODICE = ? ";
        DaoQuery dq = new DaoQuery(p_conn, sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, p_idSito);
        DaoList listaArticoliPubblicati = dq.getDaoList();
        int nPub = listaArticoliPubblicati.size();
        for (int z = 0; z < nPub; z++) {
            String codArt = DaoString.getNotNullString(listaArticoliPubblicati.getValue(z, 0));
            String check = DaoString.getNotNullString(listaArticoliPubblicati.getValue(z, 1));
            Integer id = DaoNumeric.toInteger(listaArticoliPubblicati.getValue(z, 2));
            result.put(codArt, new Object[]{check, id});
        }
        return result;
    }

    /**
     *
     * Ritorna una mappa dei gruppi già pubblicati.
     *
     * @return Vettore con chiave codice gruppo. Ogni record contiene due
     * informazioni: check sincronizzazione e codice gruppo lato sito.
     */
    public HashMap<String, Object[]> getGruppiPubblicati() {
        // Same shape as getArticoliPubblicati: group code mapped to {check, siteId}, read from
        // SITI_OC_PUBGRP.
        HashMap<String, Object[]> result = new HashMap<String, Object[]>();
        String sql = "SELECT SPG_CODGRP,SPG_CHECK,SPG_IDSITO FROM SITI_OC_PUBGRP WHERE SPG_FILTER = ? AND SPG_CODICE = ? ";
        DaoQuery dq = new DaoQuery(p_conn, sql);
        dq.addParameter(1, p_ditta);
        dq.addParameter(2, p_idSito);
        DaoList listaGruppiPubblicati = dq.getDaoList();
        int nPub = listaGruppiPubblicati.size();
        for (int z = 0; z < nPub; z++) {
            String codGrp = DaoString.getNotNullString(listaGruppiPubblicati.getValue(z, 0));
            String check = DaoString.getNotNullString(listaGruppiPubblicati.getValue(z, 1));
            Integer id = DaoNumeric.toInteger(listaGruppiPubblicati.getValue(z, 2));
            result.put(codGrp, new Object[]{check, id});
        }
        return result;
    }

    /**
     * Full product sync. Every selected article is sent, with its site id when already published
     * and 0 otherwise, and the site's returned ids are stored. Articles published earlier and no
     * longer selected are deleted from the site.
     */
    private void pubblicaArticoli() throws JsonProcessingException, Exception {
        // Loads VAT codes first, because processProduct throws for any article whose VAT code is
        // not in p_cacheIva.
        int nSplitSize = (Integer) p_sito.Data().GetField("SD_NUMART_FILES", 1000);
        processCodIva();

        ArrayList<Object[]> listInsert = new ArrayList<>();
        ArrayList<Object[]> listDelete = new ArrayList<>();

        // Selected codes go into a map for lookups; published codes missing from it become
        // deletions that carry their site id.
        HashMap<String, String> mappaArticoliSelezionati = new HashMap<>();
        HashMap<String, Object[]> mappaArticoliPubblicati = getArticoliPubblicati();

        DaoList listaArticoliSelezionati = App.Sito(p_idSito).Data().ElencoArticoli();
        int nSelezionati = listaArticoliSelezionati.size();

        for (int z = 0; z < nSelezionati; z++) {
            mappaArticoliSelezionati.put(DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, "CODICE")), "");
        }
        for (Iterator<String> it1 = mappaArticoliPubblicati.keySet().iterator(); it1.hasNext();) {
            String codArt = it1.next();
            if (!mappaArticoliSelezionati.containsKey(codArt)) {
                Object[] rowData = {codArt, mappaArticoliPubblicati.get(codArt)[1]};
                listDelete.add(rowData);
            }
        }
        // Every selected article is sent; new ones carry site id 0 and published ones their stored
        // id, e.g. codes A (published as 17) and B (new) give [A,17] and [B,0].
        for (int z = 0; z < nSelezionati; z++) {
            String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, 0));
            if (!mappaArticoliPubblicati.containsKey(codArt)) {
                listInsert.add(new Object[]{codArt, new Integer(0)});
            } else {
                listInsert.add(new Object[]{codArt, mappaArticoliPubblicati.get(codArt)[1]});
            }
        }

        // Both lists are chunked the same way; the chunks keep the rows after the original lists
        // are dropped.
        List chunksInsert = splitListToSubList((List) listInsert, nSplitSize);
        List chunksDelete = splitListToSubList((List) listDelete, nSplitSize);
        listInsert = null;
        listDelete = null;

        JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.ecom.xml.feed.product_10");
        Marshaller marshaller = jc.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

        ProductsFeed.Header h = getProductFeedHeader();

        int nChunk = 0;
        for (Object chunk : chunksInsert) {
            ArrayList<Object[]> workList = (ArrayList<Object[]>) chunk;
            // Groups and published group ids are reloaded for every chunk, so a group the site
            // created while handling the previous chunk is sent with its new id instead of 0.
            processGruppi();
            HashMap<String, Object[]> mappaGruppiPubblicati = getGruppiPubblicati();
            if (workList.size() > 0) {
                ProductsFeed feed = new ProductsFeed();
                Products prodIns = new Products();

                feed.setHeader(h);

                List<ProductType> prodInsList = prodIns.getProduct();

                // nChunk counts only non-empty chunks and is reported with the total chunk count
                // in the startInsertProduct event.
                nChunk++;

                processProduct(prodInsList, workList, "InsertProduct", nChunk, chunksInsert.size(), mappaGruppiPubblicati);

                feed.setProducts(prodIns);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                marshaller.marshal(feed, out);
                String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);

                if (p_callBackClass != null) {
                    p_callBackClass.callBack(new Integer(1), "startHttpArt");
                }

                // Posts with cmd=postFeed; data.products and data.groups in the reply are arrays
                // of [code, siteId] pairs, each written to the published-article or
                // published-group table with a fresh random check value.
                EcPrHttpClient httpUpdate = new EcPrHttpClient(p_idSito);
                httpUpdate.addParameter(DaoHttpClient.ParType.GET, "cmd", "postFeed");
                httpUpdate.addParameter(DaoHttpClient.ParType.POST, "feed", xml);
                httpUpdate.executeCrypted();

                JsonNode node = httpUpdate.mapToNode();
                if (node.get("success").asBoolean(false)) {
                    ObjectNode nodeResult = (ObjectNode) node.get("data");
                    ArrayNode arrArt = (ArrayNode) nodeResult.get("products");
                    for (Iterator<JsonNode> itArt = arrArt.iterator(); itArt.hasNext();) {
                        ArrayNode arrRow = (ArrayNode) itArt.next();
                        String codArt = DaoString.getNotNullString(arrRow.get(0).textValue());
                        Integer idArt = DaoNumeric.toInteger(arrRow.get(1));
                        // The entity is loaded by site and code, and then its code fields and
                        // returned site id are set before Save.
                        EcEnSitoArticoloPubblicato enArt = new EcEnSitoArticoloPubblicato(p_conn, p_idSito, codArt);
                        enArt.SetField("SPA_CODICE", p_idSito);
                        enArt.SetField("SPA_CODART", codArt);
                        enArt.SetField("SPA_IDSITO", idArt);
                        enArt.SetField("SPA_CHECK", DaoString.getAlfaNumUid(10));
                        enArt.Save();
                    }
                    ArrayNode arrGrp = (ArrayNode) nodeResult.get("groups");
                    for (Iterator<JsonNode> itGrp = arrGrp.iterator(); itGrp.hasNext();) {
                        ArrayNode arrRow = (ArrayNode) itGrp.next();
                        String codGrp = DaoString.getNotNullString(arrRow.get(0).textValue());
                        Integer idGrp = DaoNumeric.toInteger(arrRow.get(1));
                        EcEnSitoGruppoPubblicato enGrp = new EcEnSitoGruppoPubblicato(p_conn, p_idSito, codGrp);
                        enGrp.SetField("SPG_CODICE", p_idSito);
                        enGrp.SetField("SPG_CODGRP", codGrp);
                        enGrp.SetField("SPG_IDSITO", idGrp);
                        enGrp.SetField("SPG_CHECK", DaoString.getAlfaNumUid(10));
                        enGrp.Save();
                    }
                    if (p_callBackClass != null) {
                        p_callBackClass.callBack(null, "endHttpArt");
                    }
                } else {
                    // A failure aborts the run with the site's msg; chunks accepted earlier keep
                    // their saved ids, and no deletion feed is sent.
                    p_log.error(DaoString.getNotNullString(node.get("msg")));
                    throw new Exception(DaoString.getNotNullString(node.get("msg")));
                }
            }
        }

        // Articles no longer selected go to the site as deleted products (code and site id), one
        // feed per chunk; their published rows are removed once the site accepts the feed.
        for (Object chunk : chunksDelete) {
            ArrayList<Object[]> workList = (ArrayList<Object[]>) chunk;
            if (workList.size() > 0) {
                ProductsFeed feed = new ProductsFeed();
                ProductsFeed.DeletedProducts prodDel = new ProductsFeed.DeletedProducts();
                feed.setHeader(h);
                for (Object[] row : workList) {
                    ProductsFeed.DeletedProducts.Code code = new ProductsFeed.DeletedProducts.Code();
                    code.setValue((String) row[0]);
                    // row[1] is the stored site id, converted to text for the code's id attribute.
                    code.setId(DaoString.getNotNullString(row[1]));
                    prodDel.getCode().add(code);
                }
                feed.setDeletedProducts(prodDel);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                marshaller.marshal(feed, out);
                String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);

                EcPrHttpClient httpUpdate = new EcPrHttpClient(p_idSito);
                httpUpdate.addParameter(DaoHttpClient.ParType.GET, "cmd", "postFeed");
                httpUpdate.addParameter(DaoHttpClient.ParType.POST, "feed", xml);
                httpUpdate.executeCrypted();

                JsonNode node = httpUpdate.mapToNode();
                if (node.get("success").asBoolean(false)) {
                    for (Object[] row : workList) {
                        new EcEnSitoArticoloPubblicato(p_conn, p_idSito, (String) row[0]).Delete();
                    }
                } else {
                    p_log.error(DaoString.getNotNullString(node.get("msg")));
                    throw new Exception(DaoString.getNotNullString(node.get("msg")));
                }
            }
        }
    }

    /**
     * Builds one ProductType per {code, siteId} row and appends it to prodInsList; event names the
     * start/value/end callback events, and curChunk and nChunks go with the start event.
     */
    private void processProduct(List<ProductType> prodInsList, ArrayList<Object[]> rowData, String event, int curChunk, int nChunks, HashMap<String, Object[]> mappaGruppiPubblicati) throws Exception {
        if (p_callBackClass != null) {
            p_callBackClass.callBack(new Object[]{new Integer(rowData.size()), curChunk, nChunks}, "start" + event);
        }
        int kk = 0;
        for (Object[] row : rowData) {
            String codArt = ((String) row[0]).trim();
            Integer id = (Integer) row[1];
            MaEnArticolo enArt = App.Articolo(codArt);

            // Articles with AR_VM_ACTIVE set to N are left out of the feed and get no progress
            // value; since they remain selected they are not put on the deletion list either.
            if (((String) enArt.GetField("AR_VM_ACTIVE", "S")).equals("N")) {
                continue;
            }

            ProductType p = new ProductType();
            p.setInternalID(id);
            p.setCode(codArt);
            // Every product built here carries an empty barcode element.
            Barcode bcode = new Barcode();
            bcode.setType("");
            bcode.setValue("");
            p.setBarcode(bcode);
            p.setDescription(((String) enArt.GetField("AR_DESCR", "")).trim());
            // With SD_SYNC_CATEG set to S the article's group tree is sent: level 0 as the
            // category and levels 1 to 5 as subcategories, each with code, description and site id
            // (0 when unpublished). Levels past index 5 match no case and are not sent, and a
            // group missing from p_cacheGrp aborts the feed.
            if (DaoString.getNotNullString(p_sito.Data().GetField("SD_SYNC_CATEG")).equals("S")) {
                String codGruppo = ((String) enArt.GetField("AR_CODGRP", "")).trim();
                String[] treeGruppo = DaoAnagraficaML.getCompleteTree(codGruppo);
                for (int z = 0; z < treeGruppo.length; z++) {
                    String curGruppo = treeGruppo[z];
                    if (!p_cacheGrp.containsKey(curGruppo)) {
                        throw new Exception("Gruppo inesistente '" + curGruppo + "' per articolo " + codArt);
                    }
                    HashMap<String, Object> magGruppo = p_cacheGrp.get(curGruppo);
                    String desGruppo = (String) magGruppo.get("GR_DESCR");
                    Integer idSitoGrp = new Integer(0);
                    if (mappaGruppiPubblicati.get(curGruppo) != null) {
                        idSitoGrp = DaoNumeric.toInteger(mappaGruppiPubblicati.get(curGruppo)[1]);
                    }
                    switch (z) {
                        case 0:
                            Category cate = new Category();
                            cate.setCode(curGruppo);
                            cate.setValue(desGruppo);
                            cate.setId(idSitoGrp);
                            p.setCategory(cate);
                            break;
                        case 1:
                            Subcategory1 s1 = new Subcategory1();
                            s1.setCode(curGruppo);
                            s1.setValue(desGruppo);
                            s1.setId(idSitoGrp);
                            p.setSubcategory1(s1);
                            break;
                        case 2:
                            Subcategory2 s2 = new Subcategory2();
                            s2.setCode(curGruppo);
                            s2.setValue(desGruppo);
                            s2.setId(idSitoGrp);
                            p.setSubcategory2(s2);
                            break;
                        case 3:
                            Subcategory3 s3 = new Subcategory3();
                            s3.setCode(curGruppo);
                            s3.setValue(desGruppo);
                            s3.setId(idSitoGrp);
                            p.setSubcategory3(s3);
                            break;
                        case 4:
                            Subcategory4 s4 = new Subcategory4();
                            s4.setCode(curGruppo);
                            s4.setValue(desGruppo);
                            s4.setId(idSitoGrp);
                            p.setSubcategory4(s4);
                            break;
                        case 5:
                            Subcategory5 s5 = new Subcategory5();
                            s5.setCode(curGruppo);
                            s5.setValue(desGruppo);
                            s5.setId(idSitoGrp);
                            p.setSubcategory5(s5);
                            break;
                    }
                }
            }
            // The VAT code must be in p_cacheIva; its percentage is sent both as a number and in
            // its string form.
            String codIva = ((String) enArt.GetField("AR_CODIVA", "")).trim();
            Vat vat = new Vat();
            HashMap<String, Object> dataIva = p_cacheIva.get(codIva);
            if (dataIva == null) {
                throw new Exception("Codice iva '" + codIva + "' non valido su articolo " + codArt);
            }
            vat.setDescription(DaoString.getNotNullString(dataIva.get("CI_DESCR")));
            vat.setPerc(DaoNumeric.toBigDecimal(dataIva.get("CI_PERC")));
            vat.setValue(DaoNumeric.toBigDecimal(dataIva.get("CI_PERC")).toString());
            // The tax class is looked up on the site data once per VAT code for the life of the
            // instance.
            if (!p_cacheTaxClass.containsKey(codIva)) {
                p_cacheTaxClass.put(codIva, p_sito.Data().getTaxClass(codIva));
            }
            vat.setClazz(String.valueOf(p_cacheTaxClass.get(codIva)));
            p.setVat(vat);
            // Articles marked deleted (AR_ELIMINATO other than N) are still sent, but disabled.
            p.setEnabled(((String) enArt.GetField("AR_ELIMINATO", "N")).equals("N") ? 1 : 0);
            String um = BaPrCalcUm.calcolaUm(p_conn, p_ditta, codArt, "V");
            p.setUm(um.trim());

            // Brand name is set only for a non-empty brand code that exists; the lookup result is
            // cached in p_cacheMarche.
            String codMarca = ((String) enArt.GetField("AR_IDMARCA", "")).trim();
            if (!codMarca.equals("")) {
                if (!p_cacheMarche.containsKey(codMarca)) {
                    MaEnMarca enMarca = new MaEnMarca(p_conn, codMarca);
                    if (enMarca.Exists()) {
                        HashMap<String, Object> dataMarca = new HashMap<>();
                        dataMarca.put("MR_DESCR", ((String) enMarca.GetField("MR_DESCR", "")).trim());
                        p_cacheMarche.put(codMarca, dataMarca);
                    }
                }
                if (p_cacheMarche.containsKey(codMarca)) {
                    HashMap<String, Object> dataMarca = p_cacheMarche.get(codMarca);
                    p.setProducerName((String) dataMarca.get("MR_DESCR"));
                }
            }

            // Price follows the same discount and rounding steps as pubblicaPrezziQta, but uses
            // the personal price list and the list's LS_LORDOIVA flag.
            boolean lordo = ((String) p_enListino.GetField("LS_LORDOIVA", "N")).equals("S");
            BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, p_nDec);
            Hashtable<String, Object> htPrezzo = prezzi.calcolaPrezzo(p_codListino, p_codListinoPers,
                    DaoNumeric.toInteger(p_enListino.GetField("LS_VALUTA")), new Date(), codArt, "", "", "", "", um, 1.0, lordo, false, null);

            Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
            Double sc1 = DaoNumeric.toDouble(htPrezzo.get("SC1"));
            Double sc2 = DaoNumeric.toDouble(htPrezzo.get("SC2"));
            Double sc3 = DaoNumeric.toDouble(htPrezzo.get("SC3"));
            double[] perc = new double[3];
            perc[0] = sc1;
            perc[1] = sc2;
            perc[2] = sc3;
            prz = DaoMath.discount(prz, perc, p_nDec);
            prz = DaoMath.round(prz, p_nDec);
            p.setNetPrice1(new BigDecimal(prz.doubleValue()).setScale(p_nDec, RoundingMode.HALF_UP));

            // Looks up the article's archived documents with the same ART_ANAG key JSON used by
            // the image upload.
            p.setPoints(DaoNumeric.toInteger(enArt.GetField("AR_PUNTI", 0)));
            LinkedHashMap<String, Object> obj = new LinkedHashMap<>();
            obj.put("table", "ART_ANAG");
            LinkedHashMap<String, String> k = new LinkedHashMap<>();
            k.put("AR_FILTER", p_ditta);
            k.put("AR_CODICE", codArt);
            obj.put("keys", k);
            ObjectMapper mapper = new ObjectMapper();
            String js = mapper.writeValueAsString(obj);
            DaoList dlLink = DoStaticFunction.getArcDocs("it.dao.atlantis.maga.archivi.MaAnArt", js);

            if (dlLink.size() > 0) {
                // After sorting on DO_CODICE, the first document in the primary image category
                // supplies the file name; only the name is sent, and the file itself is uploaded
                // by the IMAGE sync.
                dlLink.sort("DO_CODICE", false);
                for (int z = 0; z < dlLink.size(); z++) {
                    if (dlLink.getValue(z, "DO_CODCATEG").equals(p_sito.Data().GetField("SD_CODCAT_IMGPRI", ""))) {
                        p.setImageFileName(DaoString.getNotNullString(dlLink.getValue(z, "DO_FILENAME")));
                        break;
                    }
                }

            }

            // Supplier code and name are sent only when the supplier subject exists; the lookup
            // result is cached in p_cacheSogg.
            String codForn = ((String) enArt.GetField("AR_CODFORN", "")).trim();
            if (!codForn.equals("")) {
                if (!p_cacheSogg.containsKey(codForn)) {
                    BaEnSoggetto enSogg = new BaEnSoggetto(p_conn, codForn);
                    if (enSogg.Exists()) {
                        HashMap<String, Object> dataForn = new HashMap<>();
                        dataForn.put("SO_RAGSOC", ((String) enSogg.GetField("SO_RAGSOC", "")).trim());
                        p_cacheSogg.put(codForn, dataForn);
                    }
                }
                if (p_cacheSogg.containsKey(codForn)) {
                    HashMap<String, Object> dataForn = p_cacheSogg.get(codForn);
                    p.setSupplierCode(codForn);
                    p.setSupplierName((String) dataForn.get("SO_RAGSOC"));
                }
            }

            String supplierCode = ((String) enArt.GetField("AR_PCODE", "")).trim();
            if (!supplierCode.equals("")) {
                p.setSupplierProductCode(supplierCode);
            }

            // The supplier net price comes from the article's cost under p_costo and is left out
            // when it is zero.
            BigDecimal costo = (BigDecimal) enArt.Costo(p_costo).GetField(codArt, new BigDecimal(0));
            if (costo.compareTo(BigDecimal.ZERO) != 0) {
                p.setSupplierNetPrice(costo);
            }

            // Stock is managed unless AR_NOGIAC is S; the order step starts from AR_QTAMIN and is
            // replaced by a non-zero reorder lot from the warehouse data below.
            p.setManageWarehouse(!((String) enArt.GetField("AR_NOGIAC", "N")).equals("S"));
            p.setOrderStep(DaoNumeric.toBigDecimal(enArt.GetField("AR_QTAMIN")));
            // Article data for the site's warehouse with empty variant keys; location, reorder lot
            // and minimum stock are sent only when non-empty or non-zero, with quantities scaled
            // to p_nDecQta.
            MaEnArticoloDataArticolo enArtDataArt = new MaEnArticoloDataArticolo(p_conn, p_ditta, codArt, "", "", "", "", p_codDep);
            if (enArtDataArt.Exists()) {
                String location = DaoString.getNotNullString(enArtDataArt.GetField("AD_CODUBIC")).trim();
                BigDecimal lottoRiord = new BigDecimal(DaoNumeric.toDouble(enArtDataArt.GetField("AD_LOTTORIOR")).doubleValue()).setScale(p_nDecQta, RoundingMode.HALF_UP);
                BigDecimal scortaMin = new BigDecimal(DaoNumeric.toDouble(enArtDataArt.GetField("AD_SCOMIN")).doubleValue()).setScale(p_nDecQta, RoundingMode.HALF_UP);
                if (!location.equals("")) {
                    p.setWarehouseLocation(location);
                }
                if (lottoRiord.compareTo(BigDecimal.ZERO) != 0) {
                    p.setOrderStep(lottoRiord);
                }
                if (scortaMin.compareTo(BigDecimal.ZERO) != 0) {
                    p.setMinStock(scortaMin);
                }
            }

            // Only dimension rows with all four variant codes empty apply; weights use the
            // quantity decimals and sizes use 5 decimals, with length, width and height going to
            // X, Z and Y. If several rows match, a later non-zero value overwrites an earlier one.
            DaoList dlArtDim = enArt.DimensioniPesi().GetList();
            for (int z = 0; z < dlArtDim.size(); z++) {
                String codVar1 = DaoString.getNotNullString(dlArtDim.getValue(z, "AT_CODVAR1")).trim();
                String codVar2 = DaoString.getNotNullString(dlArtDim.getValue(z, "AT_CODVAR2")).trim();
                String codVar3 = DaoString.getNotNullString(dlArtDim.getValue(z, "AT_CODVAR3")).trim();
                String codVar4 = DaoString.getNotNullString(dlArtDim.getValue(z, "AT_CODVAR4")).trim();
                if ((codVar1 + codVar2 + codVar3 + codVar4).equals("")) {
                    BigDecimal pesoNetto = new BigDecimal(DaoNumeric.toDouble(dlArtDim.getValue(z, "AT_PESONETTO")).doubleValue()).setScale(p_nDecQta, RoundingMode.HALF_UP);
                    BigDecimal pesoLordo = new BigDecimal(DaoNumeric.toDouble(dlArtDim.getValue(z, "AT_PESOLORDO")).doubleValue()).setScale(p_nDecQta, RoundingMode.HALF_UP);
                    if (pesoNetto.compareTo(BigDecimal.ZERO) != 0) {
                        p.setNetWeight(pesoNetto);
                    }
                    if (pesoLordo.compareTo(BigDecimal.ZERO) != 0) {
                        p.setGrossWeight(pesoLordo);
                    }
                    BigDecimal lunghezza = new BigDecimal(DaoNumeric.toDouble(dlArtDim.getValue(z, "AT_LUNG")).doubleValue()).setScale(5, RoundingMode.HALF_UP);
                    BigDecimal larghezza = new BigDecimal(DaoNumeric.toDouble(dlArtDim.getValue(z, "AT_LARGH")).doubleValue()).setScale(5, RoundingMode.HALF_UP);
                    BigDecimal altezza = new BigDecimal(DaoNumeric.toDouble(dlArtDim.getValue(z, "AT_ALTEZZA")).doubleValue()).setScale(5, RoundingMode.HALF_UP);
                    if (lunghezza.compareTo(BigDecimal.ZERO) != 0) {
                        p.setNetSizeX(lunghezza);
                    }
                    if (larghezza.compareTo(BigDecimal.ZERO) != 0) {
                        p.setNetSizeZ(larghezza);
                    }
                    if (altezza.compareTo(BigDecimal.ZERO) != 0) {
                        p.setNetSizeY(altezza);
                    }
                }
            }

            // Same quantity rules as the price and quantity feed: the stock or availability total
            // is chosen by p_sincroGiacenza, and the ordered quantity is sent only when non-zero.
            BigDecimal giac = getGiacenza(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
            BigDecimal disp = getDisponibilità(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
            BigDecimal ordinato = getOrdinatoFornitore(enArt).setScale(p_nDecQta, RoundingMode.HALF_UP);
            p.setAvailableQty((p_sincroGiacenza ? giac : disp));
            if (ordinato.compareTo(BigDecimal.ZERO) != 0) {
                p.setOrderedQty(ordinato);
            }

            // Size and weight classes come from the constructor settings and are the same for
            // every product.
            p.setSizeUm(String.valueOf(p_classeLunghezze));
            p.setWeightUm(String.valueOf(p_classePeso));
            prodInsList.add(p);
            if (p_callBackClass != null) {
                p_callBackClass.callBack(new Integer(++kk), "value" + event);
            }
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(null, "end" + event);
        }
    }

    /**
     * Loads all of the company's VAT codes into p_cacheIva, overwriting entries with the same
     * code.
     */
    private void processCodIva() throws Exception {
        DaoQuery dq = new DaoQuery(p_conn, "SELECT CI_CODICE,CI_DESCR,CI_PERC FROM COD_IVA WHERE CI_FILTER = ? ");
        dq.addParameter(1, p_ditta);
        DaoList dlIva = dq.getDaoList();
        for (int z = 0; z < dlIva.size(); z++) {
            String codIva = DaoString.getNotNullString(dlIva.getValue(z, "CI_CODICE"));
            String desIva = DaoString.getNotNullString(dlIva.getValue(z, "CI_DESCR"));
            Double percIva = DaoNumeric.toDouble(dlIva.getValue(z, "CI_PERC"));
            HashMap<String, Object> mapIva = new HashMap<>();
            mapIva.put("CI_DESCR", desIva);
            mapIva.put("CI_PERC", percIva);
            p_cacheIva.put(codIva, mapIva);
        }
    }

    /**
     *
     * Esegue il test con il client remoto.
     *
     * @return livello di versione del client.
     * @throws Exception in caso di errore
     */
    public int testClient() throws Exception {
        // Calls route atlantis/client with cmd=test, unencrypted. HTTP 400 or above, or a reply
        // without success, throws; a successful reply without ver yields 0, which sincronizza
        // treats like a missing client.
        int result = 0;
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "test");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                if (node.has("ver")) {
                    result = node.get("ver").asInt(0);
                } else {
                    result = 0;
                }
            } else {
                throw new Exception("Errore con client");
            }
        } else {
            throw new Exception("Errore di comunicazione con il client");
        }
        return result;
    }

    /**
     *
     * Ritorna i punti vendita presenti sul sito.
     *
     * @return lista dei punti vendita
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getStores() throws Exception {
        // Returns [store_id, name, url] rows; HTTP 400 or above, or a reply without success,
        // yields an empty list instead of an exception, so callers cannot tell a failure from a
        // site with no stores.
        ArrayList<Object[]> store = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getStore");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode jStores = node.get("stores");
                for (Iterator<JsonNode> it1 = jStores.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("store_id").asInt(0),
                        jrow.get("name").asText(""),
                        jrow.get("url").asText("")
                    };
                    store.add(row);
                }
            }
        }
        return store;
    }

    /**
     *
     * Ritorna i possibili stati di giacenza.
     *
     * @return lista degli stati di giacenza
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getStockStatus() throws Exception {
        // Returns [stock_status_id, name] rows, with the same empty-list result on HTTP error or
        // unsuccessful reply.
        ArrayList<Object[]> stock = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getStockstatus");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode jStores = node.get("stock");
                for (Iterator<JsonNode> it1 = jStores.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("stock_status_id").asInt(0),
                        jrow.get("name").asText("")
                    };
                    stock.add(row);
                }
            }
        }
        return stock;
    }

    /**
     *
     * Ritorna la lista delle classi IVA.
     *
     * @return le classi IVA
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getTaxClass() throws Exception {
        // Returns [tax_class_id, title] rows, with the same empty-list result on HTTP error or
        // unsuccessful reply.
        ArrayList<Object[]> tax = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getTaxClass");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode jTax = node.get("tax");
                for (Iterator<JsonNode> it1 = jTax.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("tax_class_id").asInt(0),
                        jrow.get("title").asText("")
                    };
                    tax.add(row);
                }
            }
        }
        return tax;
    }

    /**
     *
     * Ritorna la lista delle lingue.
     *
     * @return le lingue
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getLingue() throws Exception {
        // Returns [language_id, name] rows, with the same empty-list result on HTTP error or
        // unsuccessful reply.
        ArrayList<Object[]> langs = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getLingue");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode lingue = node.get("lingue");
                for (Iterator<JsonNode> it1 = lingue.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("language_id").asInt(0),
                        jrow.get("name").asText("")
                    };
                    langs.add(row);
                }
            }
        }
        return langs;
    }

    /**
     *
     * Ritorna la lista delle classi peso.
     *
     * @return le classi peso
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getWightClass() throws Exception {
        // Returns [weight_class_id, title] rows from cmd getWeightcls, with the same empty-list
        // result on HTTP error or unsuccessful reply.
        ArrayList<Object[]> weight = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getWeightcls");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode jStores = node.get("weight");
                for (Iterator<JsonNode> it1 = jStores.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("weight_class_id").asInt(0),
                        jrow.get("title").asText("")
                    };
                    weight.add(row);
                }
            }
        }
        return weight;
    }

    /**
     *
     * Ritorna la lista delle classi lunghezze.
     *
     * @return le classi lunghezze
     * @throws Exception in caso di errore
     */
    public ArrayList<Object[]> getLengthClass() throws Exception {
        // Returns [length_class_id, title] rows from cmd getLengthcls, with the same empty-list
        // result on HTTP error or unsuccessful reply.
        ArrayList<Object[]> length = new ArrayList<>();
        DaoHttpClient httpCli = new DaoHttpClient(p_url + "/index.php");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "route", "atlantis/client");
        httpCli.addParameter(DaoHttpClient.ParType.GET, "cmd", "getLengthcls");
        httpCli.execute();
        if (httpCli.getResponseCode() < 400) {
            JsonNode node = httpCli.mapToNode();
            if (node.get("success").asBoolean(false)) {
                JsonNode jStores = node.get("length");
                for (Iterator<JsonNode> it1 = jStores.iterator(); it1.hasNext();) {
                    JsonNode jrow = it1.next();
                    Object[] row = {
                        jrow.get("length_class_id").asInt(0),
                        jrow.get("title").asText("")
                    };
                    length.add(row);
                }
            }
        }
        return length;
    }

    /**
     * Sums the article's on-hand stock over the site's warehouses; with no warehouses configured
     * the total is 0.
     */
    private BigDecimal getGiacenza(MaEnArticolo objArt) {
        BigDecimal giac = new BigDecimal(0);
        for (int k = 0; k < p_lstDepositi.size(); k++) {
            String codDepos = DaoString.getNotNullString(p_lstDepositi.getValue(k, "SDD_CODDEP"));
            BigDecimal q = objArt.Esistenza(codDepos);
            giac = giac.add(q);
        }
        return giac;
    }

    /**
     * Sums the article's availability over the site's warehouses, starting from 0.
     */
    private BigDecimal getDisponibilità(MaEnArticolo objArt) {
        BigDecimal giac = new BigDecimal(0);
        for (int k = 0; k < p_lstDepositi.size(); k++) {
            String codDepos = DaoString.getNotNullString(p_lstDepositi.getValue(k, "SDD_CODDEP"));
            BigDecimal q = objArt.Disponibilita(codDepos);
            giac = giac.add(q);
        }
        return giac;
    }

    /**
     * Sums quantities on order from suppliers over the site's warehouses, starting from 0.
     */
    private BigDecimal getOrdinatoFornitore(MaEnArticolo objArt) {
        BigDecimal giac = new BigDecimal(0);
        for (int k = 0; k < p_lstDepositi.size(); k++) {
            String codDepos = DaoString.getNotNullString(p_lstDepositi.getValue(k, "SDD_CODDEP"));
            BigDecimal q = objArt.OrdinatoFornitore(codDepos);
            giac = giac.add(q);
        }
        return giac;
    }

    /**
     *
     * Suddivide una lista in sottoliste di dimensione massima indicata.
     *
     * @param parentList - Parent list
     * @param childListSize - Maximum size of child list
     * @return Child Lists
     *
     */
    public List splitListToSubList(List<Object> parentList, int childListSize) {

        // Fills tempList until it holds childListSize items, then stores it and starts a new list.
        // For childListSize of at least 1 the last list is always added, so an empty parent gives
        // one empty list, which callers skip through their size checks, and a null parent gives no
        // lists.
        List<List<Object>> childList = new ArrayList<List<Object>>();
        List<Object> tempList = new ArrayList<Object>();

        int count = 0;
        if (parentList != null) {
            for (Object obj : parentList) {
                if (count < childListSize) {
                    count++;
                    tempList.add(obj);
                } else {
                    childList.add(tempList);
                    tempList = new ArrayList<Object>();
                    tempList.add(obj);
                    count = 1;
                }
            }
            if (tempList.size() <= childListSize) {
                childList.add(tempList);
            }
        }
        return childList;
    }

}
