/*
 * Synchronises local articles with a remote commerce site's HTTP JSON API in three modes chosen by
 * sincronizza: stock, product data and images. The constructor loads the site record, deposits,
 * languages and default-language ISO code that the sync methods read. Product sync first fills
 * code-to-id maps from the site's lookup lists, and the product and item builders then consult
 * those maps. Each call sends JSON with the site's private key header and parses replies below
 * status 400 with Jackson; other replies throw or record an error. Outcomes collect in the info
 * and error buffers, and progress bars appear only for unscheduled runs.
 */
package it.dao.atlantis.open2b.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnLingua;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloGruppiMerc;
import it.dao.atlantis.maga.data.entity.MaEnArticoloLinguaSito;
import it.dao.atlantis.maga.data.entity.MaEnArticoloLingueSito;
import it.dao.atlantis.maga.data.entity.MaEnArticoloPesoDimensione;
import it.dao.atlantis.open2b.data.entity.O2EnSito;
import it.dao.atlantis.open2b.pojo.v8.Response;
import it.dao.atlantis.open2b.pojo.v8.Stock;
import it.dao.atlantis.open2b.pojo.v8.departmentslist.Department;
import it.dao.atlantis.open2b.pojo.v8.departmentslist.DepartmentsListResponse;
import it.dao.atlantis.open2b.pojo.v8.itemssearch.Conditions;
import it.dao.atlantis.open2b.pojo.v8.itemssearch.ItemSearchCall;
import it.dao.atlantis.open2b.pojo.v8.itemssearch.ItemSearchResponse;
import it.dao.atlantis.open2b.pojo.v8.itemupdate.ItemUpdateCall;
import it.dao.atlantis.open2b.pojo.v8.itemupdate.ItemUpdateResponse;
import it.dao.atlantis.open2b.pojo.v8.priceslist.Price;
import it.dao.atlantis.open2b.pojo.v8.priceslist.PricesListResponse;
import it.dao.atlantis.open2b.pojo.v8.producerslist.Producer;
import it.dao.atlantis.open2b.pojo.v8.producerslist.ProducersListResponse;
import it.dao.atlantis.open2b.pojo.v8.product.Item;
import it.dao.atlantis.open2b.pojo.v8.product.Product;
import it.dao.atlantis.open2b.pojo.v8.productcreate.ProductCreateCall;
import it.dao.atlantis.open2b.pojo.v8.productcreate.ProductCreateResponse;
import it.dao.atlantis.open2b.pojo.v8.productdelete.ProductDeleteCall;
import it.dao.atlantis.open2b.pojo.v8.productdelete.ProductDeleteResponse;
import it.dao.atlantis.open2b.pojo.v8.productsimagecreate.ProductImageCreateCall;
import it.dao.atlantis.open2b.pojo.v8.productsimagecreate.ProductImageCreateResponse;
import it.dao.atlantis.open2b.pojo.v8.productsimagedelete.ProductImageDeleteCall;
import it.dao.atlantis.open2b.pojo.v8.productsimagedelete.ProductImageDeleteResponse;
import it.dao.atlantis.open2b.pojo.v8.productsimagesearch.ProductImageSearchCall;
import it.dao.atlantis.open2b.pojo.v8.productsimagesearch.ProductImageSearchResponse;
import it.dao.atlantis.open2b.pojo.v8.productssearch.ProductSearchCall;
import it.dao.atlantis.open2b.pojo.v8.productssearch.ProductSearchResponse;
import it.dao.atlantis.open2b.pojo.v8.productupdate.ProductUpdateCall;
import it.dao.atlantis.open2b.pojo.v8.productupdate.ProductUpdateResponse;
import it.dao.atlantis.open2b.pojo.v8.supplierslist.Supplier;
import it.dao.atlantis.open2b.pojo.v8.supplierslist.SuppliersListResponse;
import it.dao.atlantis.open2b.pojo.v8.taxclasseslist.TaxClass;
import it.dao.atlantis.open2b.pojo.v8.taxclasseslist.TaxClassesListResponse;
import it.dao.atlantis.open2b.pojo.v8.unitsmeasurelist.UnitOfMeasure;
import it.dao.atlantis.open2b.pojo.v8.unitsmeasurelist.UnitsMeasureListResponse;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtImage;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnListino;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoHttpClient;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * One instance serves one site. Every endpoint, key and option comes from p_sito, which is fixed
 * at construction. The lookup maps and the two log buffers are instance fields that successive
 * sincronizza calls reuse, and the log buffers keep appending across those calls.
 */
public class O2Proc {

	/**
	 * Selects which of the three routines sincronizza runs.
	 */
	public enum SyncroType {
		PRODUCT, IMAGE, QTA
	}

	/**
	 * Holds the three stock figures that calcolaQta sums over the deposits, and getQtaSito returns
	 * the one the site publishes. As an inner class it reads p_sito of the enclosing instance, so
	 * the choice follows the current site settings.
	 */
	private class Qta {
		public BigDecimal esistenza = new BigDecimal(BigInteger.ZERO);
		public BigDecimal disponibilita = new BigDecimal(BigInteger.ZERO);
		public BigDecimal esistenzaDisponibile = new BigDecimal(BigInteger.ZERO);

		public BigDecimal getQtaSito() {
			// O2_TIPOQTA picks the figure: E gives esistenza, D gives disponibilita and N gives
			// esistenzaDisponibile. Any other value, blank included, falls back to esistenza here,
			// whereas buildJSonQta returns no requests for those values.
			switch (p_sito.GetFieldString("O2_TIPOQTA").trim()) {
			case "E":
				return esistenza;
			case "D":
				return disponibilita;
			case "N":
				return esistenzaDisponibile;
			default:
				return esistenza;
			}
		}
	}

	/**
	 * Receives the status code and body of each failed call before the caller throws it or records
	 * it in p_errorLog.
	 */
	private Logger p_log = new DaoLogger().getLogger(O2Proc.class);

	private Connection p_conn;
	private String p_ditta;
	private Integer p_idSito;
	/**
	 * When true the run has no interface, so every main-frame progress-bar call is skipped and the
	 * bar handles are never set.
	 */
	private final boolean p_scheduled;
	/**
	 * Set once by the constructor. setDescrizioniLingua uses it as the key of the name and short
	 * description for every product.
	 */
	private String p_isoLinguaDefault = "";

	/**
	 * Site settings record, read afresh on each use for URL, private key, deposit and every O2_
	 * option.
	 */
	private final O2EnSito p_sito;

	/**
	 * Extra deposits whose quantities calcolaQta adds to those of O2_CODDEP. Rows are read by the
	 * column WCD_CODDEP.
	 */
	private DaoList p_lstDepositi;
	/**
	 * Languages registered for the site. setDescrizioniLingua searches its O2L_CODICE column to
	 * decide which translations to send.
	 */
	private DaoList p_lstLingue;

	/**
	 * Handle of the current main-frame progress bar. Each phase reassigns it, and it is used only
	 * when not scheduled.
	 */
	private Integer p_progressBar = 0;

	// Cache priceLists in memoria
	private HashMap<String, Integer> p_mappaListini = new HashMap<>();

	// Cache priceLists in memoria
	private HashMap<String, VeEnListino> p_mappaListiniEntity = new HashMap<>();

	// Cache producers in memoria
	private HashMap<String, Integer> p_mappaMarche = new HashMap<>();

	// Cache departments in memoria
	private HashMap<String, Integer> p_mappaGruppiMerc = new HashMap<>();

	// Cache units of measure in memoria
	private HashMap<String, Integer> p_mappaUM = new HashMap<>();

	// Cache tax classes in memoria
	private HashMap<String, Integer> p_mappaCodIva = new HashMap<>();

	// Cache suppliers in memoria
	private HashMap<String, Integer> p_mappaFornitori = new HashMap<>();

	// Cache ISO lingua in memoria
	private HashMap<String, String> p_mappaIsoLang = new HashMap<>();

	// Prodotti attualmente sul sito
	private HashMap<String, Integer> p_mappaArticoliSulSito = new HashMap<>();

	// Elenco prodotti da cancellare
	private ArrayList<Integer> p_prodottiDelete = new ArrayList<>();

	/**
	 * Diagnostic call that finds the product by code, then fetches it by id, and shows each reply
	 * below 400 in a log window. Jackson serialises codArt, so it arrives as a quoted, escaped
	 * JSON string. The id is concatenated as is, so a null id becomes the JSON literal null.
	 */
	public void testProdotto(String codArt, Integer id) {

		try {

			DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.find");
			httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
			httpCli.executePostJson("{\"conditions\" : {\"codes\" : [ " + new ObjectMapper().writeValueAsString(codArt) + "]}}");

			if (httpCli.getResponseCode() < 400) {

				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);

			}

			httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.get");
			httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
			httpCli.executePostJson("{\"id\" : " + id + "}");

			if (httpCli.getResponseCode() < 400) {

				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);

			}

		} catch (URISyntaxException | IOException e) {

		}

	}

	/**
	 * Starts from the three figures of deposit codDep and then adds those of every deposit in
	 * p_lstDepositi. Example: esistenza 10 in codDep plus 5 and 3 in two combined deposits gives
	 * 18. With an empty deposit list the result is simply codDep's own figures.
	 */
	private Qta calcolaQta(MaEnArticolo enArt, String codDep) {

		// Leggo esistenza, disponibilità ed esistenza disponibile dal deposito impostato
		Qta qta = new Qta();
		qta.esistenza = enArt.Esistenza(codDep);
		qta.disponibilita = enArt.Disponibilita(codDep);
		qta.esistenzaDisponibile = enArt.EsistenzaDisponibile(codDep);

		// Calcolo l'esistenza dal altri depositi associati (combinati) a quello preferito
		for (int k = 0;k < p_lstDepositi.size();k++) {
			// A null deposit code becomes an empty string before the three lookups.
			String codDepos = DaoString.getNotNullString(p_lstDepositi.getValue(k, "WCD_CODDEP"));
			BigDecimal tmpEsist = enArt.Esistenza(codDepos);
			BigDecimal tmpDispon = enArt.Disponibilita(codDepos);
			BigDecimal tmpEsistDispon = enArt.EsistenzaDisponibile(codDepos);
			qta.esistenza = qta.esistenza.add(tmpEsist);
			qta.disponibilita = qta.disponibilita.add(tmpDispon);
			qta.esistenzaDisponibile = qta.esistenzaDisponibile.add(tmpEsistDispon);
		}

		return qta;

	}

	/**
	 * Diagnostic variant of getPriceList that only displays the raw reply in a log window, without
	 * parsing it.
	 */
	public void getPriceListTest() {

		try {

			DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.price-lists.find");
			httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
			httpCli.executePostJson("{\"conditions\" : {\"isDerived\" : false}}");

			if (httpCli.getResponseCode() < 400) {

				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);

			}

		} catch (URISyntaxException | IOException e) {

		}

	}

	/**
	 * Fetches the site's non-derived price lists. sincroProdotti maps their codes to ids in
	 * p_mappaListini, and buildItemsList then prices every item against each of them. A status of
	 * 400 or more is logged and raised as an Exception whose message is the code followed by the
	 * body.
	 */
	public PricesListResponse getPriceList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.price-lists.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : {\"isDerived\" : false}}");

		if (httpCli.getResponseCode() < 400) {

			// In develop mode each raw reply is also shown in a window, as in every call below.
			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			// Jackson maps the body onto the response class. A body that cannot be mapped raises a
			// Jackson exception, which is an IOException, to the caller.
			return objectMapper.readValue(httpCli.getResponseText(), PricesListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Same pattern against the producers endpoint. The fields list limits each entry to id and
	 * code, the two values sincroProdotti stores in p_mappaMarche.
	 */
	public ProducersListResponse getProducerList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.producers.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : null, \"fields\" : [ \"id\", \"code\"]}");

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ProducersListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Departments endpoint. Its codes and ids fill p_mappaGruppiMerc, which
	 * getDepartmentList(MaEnArticolo) uses to place each product in one or more departments.
	 */
	public DepartmentsListResponse getDepartmentList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.departments.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : null, \"fields\" : [ \"id\", \"code\"]}");
		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), DepartmentsListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Units of measure endpoint. Its codes and ids fill p_mappaUM, which uploadProdottiSito
	 * matches against AR_UM.
	 */
	public UnitsMeasureListResponse getUnitOfMeasureList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.units-of-measure.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : null, \"fields\" : [ \"id\", \"code\"]}");
		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), UnitsMeasureListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Tax classes endpoint. Unlike the other lookup calls it sends no fields list, so each entry
	 * carries whatever fields the endpoint returns. Only code and id are read into p_mappaCodIva.
	 */
	public TaxClassesListResponse getTaxClassesList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.tax-classes.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : null}");
		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), TaxClassesListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Suppliers endpoint. Its codes and ids fill p_mappaFornitori, which buildItemsList matches
	 * against AR_CODFORN.
	 */
	public SuppliersListResponse getSuppliersList() throws IOException, URISyntaxException, Exception {

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.suppliers.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson("{\"conditions\" : null, \"fields\" : [ \"id\", \"code\"]}");
		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), SuppliersListResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Serialises the given search with Jackson and posts it to the products find endpoint. Both
	 * product and image sync call it with null conditions and the fields id and code, to learn
	 * which local codes already exist on the site and under which id.
	 */
	public ProductSearchResponse getProductList(ProductSearchCall search) throws IOException, URISyntaxException, Exception {

		ObjectMapper mapper = new ObjectMapper();
		String jsonSearch = mapper.writeValueAsString(search);

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson(jsonSearch);

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ProductSearchResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Image search used by sincroImmagini with the fields id and product, so the existing image
	 * ids can be grouped by product before they are deleted.
	 */
	public ProductImageSearchResponse getProductImageList(ProductImageSearchCall search) throws IOException, URISyntaxException, Exception {

		ObjectMapper mapper = new ObjectMapper();
		String jsonSearch = mapper.writeValueAsString(search);

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.product-images.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson(jsonSearch);

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ProductImageSearchResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Deletes the image ids of one product. sincroImmagini stops the whole run if the parsed
	 * status is not ok.
	 */
	public ProductImageDeleteResponse deleteImages(ProductImageDeleteCall search) throws IOException, URISyntaxException, Exception {

		ObjectMapper mapper = new ObjectMapper();
		String jsonSearch = mapper.writeValueAsString(search);

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.product-images.delete");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson(jsonSearch);

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ProductImageDeleteResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Uploads one image, whose file content is already base64, for one product.
	 * aggiungiImmagineProdotto records any thrown failure in the error log and goes on with the
	 * next file.
	 */
	public ProductImageCreateResponse addImage(ProductImageCreateCall call) throws IOException, URISyntaxException, Exception {

		ObjectMapper mapper = new ObjectMapper();
		String jsonSearch = mapper.writeValueAsString(call);

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.product-images.create");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson(jsonSearch);

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ProductImageCreateResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Item search used after the update pass of uploadProdottiSito to find the primary items whose
	 * SKUs match the updated product codes.
	 */
	public ItemSearchResponse getItemsList(ItemSearchCall search) throws IOException, URISyntaxException, Exception {

		ObjectMapper mapper = new ObjectMapper();
		String jsonSearch = mapper.writeValueAsString(search);

		DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.items.find");
		httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
		httpCli.executePostJson(jsonSearch);

		if (httpCli.getResponseCode() < 400) {

			if (DaoSingletonObjectProvider.getDevelopMode()) {
				DaoLogForm lf = new DaoLogForm(true);
				lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
				lf.setVisible(true);
			}

			ObjectMapper objectMapper = new ObjectMapper();
			return objectMapper.readValue(httpCli.getResponseText(), ItemSearchResponse.class);

		} else {

			p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
			throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());

		}

	}

	/**
	 * Costruttore
	 * 
	 * @param conn
	 *            connession al database
	 * @param ditta
	 *            codice ditta
	 * @param id
	 *            identificativo progressivo del sito (O2_ID)
	 * @throws Exception
	 */
	public O2Proc(Connection conn, String ditta, Integer id, boolean scheduled) throws Exception {

		// Connection and company code are kept only for the price calculation in buildItemsList.
		p_conn = conn;
		p_ditta = ditta;
		p_idSito = id;
		p_scheduled = scheduled;

		// Costruisco l'entity del sito
		p_sito = App.SitoO2(p_conn, p_idSito);
		// A missing site record stops construction, so every other method can rely on p_sito
		// existing.
		if (!p_sito.Exists()) {
			throw new Exception("Sito Open2B non trovato");
		}

		// Lista depositi
		p_lstDepositi = p_sito.Depositi().GetList();

		// Lista lingue
		p_lstLingue = p_sito.Lingue().GetList();

		// ISO lingua predefinita
		String codLingua = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_CODLINGUA", "")).trim();
		// A blank fixed default language stops construction. getIsoLingua also throws if the
		// language record is missing or has a blank ISO code, so an instance always has a
		// non-blank p_isoLinguaDefault.
		if (codLingua.length() == 0) {
			throw new Exception("Impostare la lingua predefinita in Archivi -> Impostazioni -> Codici fissi -> Codici fissi");
		}
		p_isoLinguaDefault = getIsoLingua(codLingua);

	}

	// ***********************************************************************************
	/**
	 * Esegue la sincronizzazione del tipo indicato
	 * 
	 * @param syncroType
	 * @throws Exception
	 */
	public void sincronizza(SyncroType syncroType) throws Exception {

		// Each value runs one routine. Product sync also uploads images for the products it
		// creates, while image sync deletes and re-uploads the images of every selected product
		// already on the site.
		switch (syncroType) {

		case QTA:
			sincroQta();
			break;

		case PRODUCT:
			sincroProdotti();
			break;

		case IMAGE:
			sincroImmagini();
			break;

		default:
			break;

		}

	}

	/**
	 * Success messages separated by HTML line breaks. The buffer is never cleared, so messages
	 * accumulate over every sincronizza call on the same instance.
	 */
	private StringBuilder p_infoLog = new StringBuilder();

	public String getInfoLog() {
		return p_infoLog.toString();
	}

	/**
	 * Error messages, mostly ended by the platform line separator. Like the info buffer, it is
	 * never cleared.
	 */
	private StringBuilder p_errorLog = new StringBuilder();

	public String getErrorLog() {
		return p_errorLog.toString();
	}

	// ***********************************************************************************
	/**
	 * Allineamento quantita'
	 * 
	 * @throws Exception
	 */
	private void sincroQta() throws Exception {

		// Codice deposito
		String codDep = p_sito.GetFieldString("O2_CODDEP").trim();
		// Quantity sync needs the main deposit. A blank code stops it before any article is read.
		if (codDep.length() == 0) {
			throw new Exception("Codice deposito non definito");
		}

		// In-memory table with one row per article. buildJSonQta splits it into chunks and reads
		// the quantity column chosen by O2_TIPOQTA by name.
		DaoList dl = new DaoList();
		dl.setColumnName(new String[] { "AR_CODICE", "AR_CODIVA", "CODVAR", "ESIST", "DISPON", "ESISTDISPON" });

		// Recupero la lista dei prodotti da aggiornare
		DaoList listaArticoliSelezionati = App.SitoO2(p_idSito).ElencoArticoli(false, false);
		// Column 0 of each selected row is the article code.
		int nRow = listaArticoliSelezionati.size();
		for (int z = 0;z < nRow;z++) {

			String codArt = DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, 0));
			MaEnArticolo enArt = new MaEnArticolo(codArt);
			// An unknown article code stops the whole quantity sync before any request is sent.
			if (!enArt.Exists()) {
				throw new Exception("Articolo non trovato: " + codArt);
			}
			// A non-blank AR_CODVAR marks a variant structure. Such articles keep zero in all
			// three quantity columns, so zero is what gets sent for them.
			String codStruVar = ((String) enArt.GetField("AR_CODVAR", "")).trim();

			// Scrivo i valori in lista sulla tabella temporanea
			HashMap<String, Object> row = new HashMap<>();
			row.put("AR_CODICE", codArt);
			row.put("AR_CODIVA", ((String) enArt.GetField("AR_CODIVA", "")).trim());
			row.put("CODVAR", codStruVar);

			BigDecimal esist = new BigDecimal(BigInteger.ZERO);
			BigDecimal esistDispon = new BigDecimal(BigInteger.ZERO);
			BigDecimal dispon = new BigDecimal(BigInteger.ZERO);

			// Aggiorno quantita' solo se non e' multivariante!
			if (codStruVar.length() == 0) {

				// Example: codDep holds esistenza 7 and one combined deposit holds 3, so ESIST
				// becomes 10.
				Qta qta = calcolaQta(enArt, codDep);
				esist = qta.esistenza;
				dispon = qta.disponibilita;
				esistDispon = qta.esistenzaDisponibile;

			}

			row.put("ESIST", esist);
			row.put("DISPON", dispon);
			row.put("ESISTDISPON", esistDispon);
			dl.rowAdd(row);

		}

		// Leggo dalla tabella temporanea per recuperare le quantità complessive !!
		String[] json = buildJSonQta(dl);

		if (DaoSingletonObjectProvider.getDevelopMode()) {
			DaoLogForm lf = new DaoLogForm(true);
			lf.addText(StringUtils.join(json, "\n\n"));
			lf.setVisible(true);
		}

		// buildJSonQta returns an empty array when O2_TIPOQTA selects no column. The loop is then
		// skipped and no request is made.
		if (json != null && json.length > 0) {

			for (int z = 0;z < json.length;z++) {

				// One update-stock request per chunk of at most 100 articles, sent in chunk order.
				DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.items.update-stock");
				httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
				httpCli.executePostJson(json[z]);

				if (httpCli.getResponseCode() < 400) {

					if (DaoSingletonObjectProvider.getDevelopMode()) {
						DaoLogForm lf = new DaoLogForm(true);
						lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
						lf.setVisible(true);
					}

					String responseText = httpCli.getResponseText();

					ObjectMapper objectMapper = new ObjectMapper();
					Response response = objectMapper.readValue(responseText, Response.class);
					// A reply below 400 can still report status error. Its field, type and
					// description are then logged and the run stops, so later chunks are never
					// sent while earlier chunks remain applied.
					if (response.getStatus().toLowerCase().equals("error")) {
						p_errorLog.append("Errore, campo '").append(response.getError().getField()).append("' ").append(response.getError().getType()).append(" - ").append(response.getError().getDescription());
						throw new Exception("Operazione interrotta.");
					}

				} else {

					if (DaoSingletonObjectProvider.getDevelopMode()) {
						DaoLogForm lf = new DaoLogForm(true);
						lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
						lf.setVisible(true);
					}

					// A status of 400 or more only records the error and continues with the next
					// chunk, unlike the error status above, which stops the run.
					p_errorLog.append("Errore ").append(httpCli.getResponseCode()).append(" su chiamata a server/sito.").append(System.lineSeparator());
					p_errorLog.append(httpCli.getResponseText()).append(System.lineSeparator());

				}

			}

		}

	}

	// ***********************************************************************************
	/**
	 * Allineamento descrizioni prodotti
	 * 
	 * @throws Exception
	 */
	private void sincroProdotti() throws Exception {

		// Codice deposito
		String codDep = p_sito.GetFieldString("O2_CODDEP").trim();
		// A blank deposit code stops product sync before any lookup list is read. buildItemsList
		// reads the deposit again for each item's stock.
		if (codDep.length() == 0) {
			throw new Exception("Codice deposito non definito");
		}

		if (!p_scheduled) {
			// Six-step bar, one step for each lookup list that follows.
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Lettura tabelle ", 1, 6);
		}

		// Recupero lista prezzi per allineamento lista prezzi
		PricesListResponse priceList = getPriceList();
		// Each lookup list must return status ok, otherwise product sync stops before any product
		// is touched.
		if (!priceList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista listini: " + priceList.getStatus());
		}
		p_mappaListini.clear();
		for (Price price : priceList.getPriceLists()) {
			// Entries without a code cannot match a local value and are skipped. A repeated code
			// keeps the id of its last occurrence.
			if (DaoString.getNotNullString(price.getCode()).trim().length() > 0) {
				p_mappaListini.put(price.getCode(), price.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, 2);
		}

		// Recupero lista produttori
		ProducersListResponse producerList = getProducerList();
		if (!producerList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista produttori: " + producerList.getStatus());
		}
		p_mappaMarche.clear();
		for (Producer producer : producerList.getProducers()) {
			if (DaoString.getNotNullString(producer.getCode()).trim().length() > 0) {
				p_mappaMarche.put(producer.getCode(), producer.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, 3);
		}

		// Recupero lista dipartimenti (gruppi)
		DepartmentsListResponse departmentList = getDepartmentList();
		if (!departmentList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista dipartimenti: " + departmentList.getStatus());
		}
		p_mappaGruppiMerc.clear();
		for (Department department : departmentList.getDepartments()) {
			if (DaoString.getNotNullString(department.getCode()).trim().length() > 0) {
				p_mappaGruppiMerc.put(department.getCode(), department.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, 4);
		}

		// Recupero lista unita' di misura
		UnitsMeasureListResponse umList = getUnitOfMeasureList();
		if (!umList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista unità di misura: " + umList.getStatus());
		}
		p_mappaUM.clear();
		for (UnitOfMeasure um : umList.getUnitsOfMeasure()) {
			if (DaoString.getNotNullString(um.getCode()).trim().length() > 0) {
				p_mappaUM.put(um.getCode(), um.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, 5);
		}

		// Recupero lista aliquote iva
		TaxClassesListResponse taxList = getTaxClassesList();
		if (!taxList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista classi iva: " + taxList.getStatus());
		}
		p_mappaCodIva.clear();
		for (TaxClass taxClass : taxList.getTaxClasses()) {
			if (DaoString.getNotNullString(taxClass.getCode()).trim().length() > 0) {
				p_mappaCodIva.put(taxClass.getCode(), taxClass.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, 6);
		}

		// Recupero lista fornitori
		SuppliersListResponse suppliersList = getSuppliersList();
		if (!suppliersList.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista fornitori: " + suppliersList.getStatus());
		}
		p_mappaFornitori.clear();
		for (Supplier supplier : suppliersList.getSuppliers()) {
			if (DaoString.getNotNullString(supplier.getCode()).trim().length() > 0) {
				p_mappaFornitori.put(supplier.getCode(), supplier.getId());
			}
		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		// Recupera lista articoli su Atlantis
		DaoList listaArticoliSelezionati = App.SitoO2(p_idSito).ElencoArticoli(false, true);
		// Trimmed codes of the articles selected for the site. Below they are compared with the
		// trimmed codes of the products already published.
		ArrayList<String> listaArt = new ArrayList<>();
		for (int z = 0;z < listaArticoliSelezionati.size();z++) {
			listaArt.add(DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, 0)).trim());
		}

		// Recupera lista articoli già sul sito Open2B
		if (!p_scheduled) {
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Lettura prodotti già pubblicati", 0, 1);
		}

		ProductSearchCall search = new ProductSearchCall();
		search.setConditions(null); // Campo richiesto
		ArrayList<String> campi = new ArrayList<>();
		campi.add("id");
		campi.add("code");
		search.setFields(campi);

		// The id and code of the site's products decide, below, whether each local article is
		// created or updated.
		ProductSearchResponse respArticoliSuSito = getProductList(search);

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		ArrayList<String> productCreate = new ArrayList<>();
		ArrayList<String> productUpdate = new ArrayList<>();

		// Elenco articoli sul sito
		ArrayList<String> productSito = new ArrayList<>();

		// Mappa Codice articolo / id
		p_mappaArticoliSulSito.clear();
		// Every site product goes into p_mappaArticoliSulSito, even one with a blank code. Only
		// non-blank codes go into productSito, and productSito alone drives the create or update
		// split.
		respArticoliSuSito.getProducts().forEach(prod -> {
			String prodCode = DaoString.getNotNullString(prod.getCode()).trim();
			p_mappaArticoliSulSito.put(prodCode, DaoNumeric.toInteger(prod.getId()));
			if (prodCode.length() > 0) {
				productSito.add(prodCode);
			}
		});

		// Example: local articles A and B, with only B on the site, give productCreate [A] and
		// productUpdate [B]. Site products with no local counterpart are not touched here.
		listaArt.forEach(prod -> {
			if (!productSito.contains(prod)) {
				productCreate.add(prod);
			} else {
				productUpdate.add(prod);
			}
		});

		// Inserimento articoli mancanti sul sito
		if (!productCreate.isEmpty()) {
			// Creation runs before update. uploadProdottiSito clears p_prodottiDelete at its
			// start, so only the deletions queued during the update pass reach the delete step
			// below.
			uploadProdottiSito(productCreate, true);
		}

		// Aggiornamento articoli
		if (!productUpdate.isEmpty()) {
			uploadProdottiSito(productUpdate, false);
		}

		// Cancellazione articoli eliminati (solo se parametro = SI)
		if (!p_prodottiDelete.isEmpty()) {

			// Cancellazione articoli su sito
			if (!p_scheduled) {
				p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Cancellazione prodotti", 0, 1);
			}

			// A single delete request carries every queued site id.
			ProductDeleteCall del = new ProductDeleteCall();
			del.setIds(p_prodottiDelete);
			ObjectMapper mapper = new ObjectMapper();
			String jsonDelete = mapper.writeValueAsString(del);

			DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.delete");
			httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
			httpCli.executePostJson(jsonDelete);

			if (httpCli.getResponseCode() < 400) {

				if (DaoSingletonObjectProvider.getDevelopMode()) {
					DaoLogForm lf = new DaoLogForm(true);
					lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
					lf.setVisible(true);
				}

				ObjectMapper objectMapper = new ObjectMapper();
				ProductDeleteResponse resp = objectMapper.readValue(httpCli.getResponseText(), ProductDeleteResponse.class);
				// A non-ok status is recorded in the error log rather than thrown, so product sync
				// still returns normally.
				if (!resp.getStatus().equals("ok")) {
					p_errorLog.append("Errore cancellazione prodotti. ").append(httpCli.getResponseCode()).append(httpCli.getResponseText()).append(System.lineSeparator());
				} else {
					p_infoLog.append("Cancellati n.").append(p_prodottiDelete.size()).append(" prodotti").append("<br>");
				}

			} else {

				p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
				p_errorLog.append("Errore su chiamata cancellazione prodotti. ").append(httpCli.getResponseCode()).append(httpCli.getResponseText()).append(System.lineSeparator());

			}

			if (!p_scheduled) {
				UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
			}

		}

	}

	// ***********************************************************************************
	/**
	 * Ottiene l'ISO 2 dal codice della lingua
	 * 
	 * @param codLingua
	 * @return
	 * @throws Exception
	 */
	private String getIsoLingua(String codLingua) throws Exception {

		// Results are cached per language code for the life of the instance, so each language
		// record is read at most once. A failed lookup is not cached and throws again on the next
		// request.
		if (!p_mappaIsoLang.containsKey(codLingua)) {

			BaEnLingua enLingua = new BaEnLingua(codLingua);
			if (!enLingua.Exists()) {
				throw new Exception("Lingua con codice '" + codLingua + "' non trovata.");
			}
			// LG_REGCOD is the key of the name and description maps. A blank value throws, naming
			// the language code in the message.
			String iso = enLingua.GetFieldString("LG_REGCOD").trim();
			if (iso.length() <= 0) {
				throw new Exception("Codice ISO 2 non definito per lingua con codice '" + codLingua + "'");
			}
			p_mappaIsoLang.put(codLingua, enLingua.GetFieldString("LG_REGCOD").trim());

		}

		return p_mappaIsoLang.get(codLingua);

	}

	/**
	 * Builds a Product for each code and creates it when insert is true, otherwise updates it; in
	 * update mode it then refreshes the primary items one by one. Failures of a single product go
	 * to p_errorLog and the loop moves on. In update mode, articles flagged deleted are queued in
	 * p_prodottiDelete instead of being updated.
	 */
	private void uploadProdottiSito(ArrayList<String> productCode, boolean insert) {

		// Cleared on every call, so after the create and update calls only the last call's queue
		// remains for sincroProdotti.
		p_prodottiDelete.clear();

		p_sito.GetFieldString("O2_CODDEP").trim();

		Integer nProgress = null;
		if (!p_scheduled) {
			nProgress = UtSingletonObjectProvider.getMainframe().progressBarAdd("Progresso " + (insert ? "inserimento" : "aggiornamento") + " prodotti", 0, productCode.size());
		}

		int kkProdotti = 0;
		for (String codProd : productCode) {

			MaEnArticolo enArt = new MaEnArticolo(codProd);
			// Codes with no local record are skipped without a log entry. Like the other early
			// skips, they do not advance the progress counter.
			if (!enArt.Exists()) {
				continue;
			}

			// Articles flagged deleted are never created. In update mode they go on to the
			// deletion check further down.
			if (insert && enArt.GetFieldString("AR_ELIMINATO").equals("S")) {
				continue;
			}

			// Classe base del sito
			Product p = new Product();
			p.setCode(codProd);

			// Dipartimenti
			ArrayList<Integer> listaDepartment = getDepartmentList(enArt);
			// A product must map to at least one site department. Otherwise it is neither created
			// nor updated, and the reason is logged.
			if (listaDepartment.size() == 0) {
				p_errorLog.append("Articolo '").append(codProd).append("' non creato in quanto non è stato possibile associarlo ad un gruppo del sito.").append(System.lineSeparator());
				continue;
			}
			p.setDepartments(listaDepartment);

			// Produttore
			if (enArt.GetFieldString("AR_IDMARCA").trim().length() > 0) {
				if (p_mappaMarche.containsKey(enArt.GetFieldString("AR_IDMARCA").trim())) {
					p.setProducer(p_mappaMarche.get(enArt.GetFieldString("AR_IDMARCA").trim()));
				}
			}

			// Queste informazioni vengono prese in considerazione solo se si sta inserendo il prodotto
			if (insert) {

				// Each boolean option is true only when its trimmed value is exactly S.
				p.setIsVisible(p_sito.GetFieldString("O2_ART_VISIBILE").trim().equals("S"));
				p.setIsNewRelease(p_sito.GetFieldString("O2_ART_NOVITA").trim().equals("S"));
				p.setIsFeatured(p_sito.GetFieldString("O2_ART_EVIDENZIA").trim().equals("S"));
				p.setShowPrice(p_sito.GetFieldString("O2_ART_PREZZO").trim().equals("S"));
				p.setAllowOrders(p_sito.GetFieldString("O2_ART_ORDINABILE").trim().equals("S"));
				p.setAllowQuotes(p_sito.GetFieldString("O2_ART_PREVENTIVO").trim().equals("S"));
				p.setMinOrder(p_sito.GetFieldDouble("O2_ART_QTA_MIN"));
				// O2_ART_POSIZIONE must hold an integer. Otherwise Integer.valueOf throws a
				// NumberFormatException that nothing here catches, ending the whole call.
				p.setPosition(Integer.valueOf(p_sito.GetFieldString("O2_ART_POSIZIONE")));

			}

			// Unità di misura
			if (enArt.GetFieldString("AR_UM").trim().length() > 0) {
				if (p_mappaUM.containsKey(enArt.GetFieldString("AR_UM").trim())) {
					p.setUnitOfMeasure(p_mappaUM.get(enArt.GetFieldString("AR_UM").trim()));
				}
			}

			// Lingua
			try {
				// A language failure, such as a translation language with no ISO code, skips this
				// product and logs the exception's message.
				setDescrizioniLingua(p, enArt);
			} catch (Exception ex) {
				p_errorLog.append(ex.getMessage()).append(System.lineSeparator());
				continue;
			}

			// Codice IVA
			if (enArt.GetFieldString("AR_CODIVA").trim().length() > 0) {
				if (p_mappaCodIva.containsKey(enArt.GetFieldString("AR_CODIVA").trim())) {
					p.setTaxClass(p_mappaCodIva.get(enArt.GetFieldString("AR_CODIVA").trim()));
				}
			}

			// Lista referenze e quantita' da pubblicare SOLO per prodotti nuovi
			if (insert) {

				// Items carrying stock and prices are sent with the product only on creation. On
				// update they are sent separately after the product loop.
				ArrayList<Item> items = buildItemsList(enArt, insert);
				p.setItems(items);

			}

			if (insert) {

				// *******************************************************
				// Crea prodotto su sito
				// *******************************************************

				ProductCreateCall crea = new ProductCreateCall();
				crea.setProduct(p);
				try {

					ObjectMapper mapper = new ObjectMapper();
					String jsonCrea = mapper.writeValueAsString(crea);

					DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.create");
					httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
					httpCli.executePostJson(jsonCrea);

					if (httpCli.getResponseCode() < 400) {

						if (DaoSingletonObjectProvider.getDevelopMode()) {
							DaoLogForm lf = new DaoLogForm(true);
							lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
							lf.setVisible(true);
						}

						ObjectMapper objectMapper = new ObjectMapper();
						ProductCreateResponse resp = objectMapper.readValue(httpCli.getResponseText(), ProductCreateResponse.class);
						// A reply below 400 can still carry a non-ok status with an optional error
						// object. A null error is written as a question mark.
						if (!resp.getStatus().equals("ok")) {
							it.dao.atlantis.open2b.pojo.v8.productcreate.Error err = resp.getError();
							p_errorLog.append("Errore creazione prodotto '" + codProd + "' ").append("Errore: ").append((err != null ? "Campo " + err.getField() + " " + err.getDescription() : "?")).append(System.lineSeparator());
						} else {
							p_infoLog.append("Prodotto creato correttamente '" + codProd + "' con id: ").append(resp.getId()).append("<br>");
							// Images are uploaded only after a successful creation, using the id
							// the site returned for the new product.
							aggiungiImmagineProdotto(codProd, resp.getId());
						}

					} else {

						p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
						p_errorLog.append("Errore su chiamata creazione prodotto. ").append(httpCli.getResponseCode()).append(httpCli.getResponseText()).append(System.lineSeparator());

					}

				} catch (JsonProcessingException | URISyntaxException jex) {
					p_errorLog.append("Errore. Prodotto non creato '").append(codProd).append("'. Errore: ").append(jex.getMessage()).append(System.lineSeparator());
				} catch (IOException ex) {
					p_errorLog.append("Errore. Prodotto non creato '").append(codProd).append("'. Errore: ").append(ex.getMessage()).append(System.lineSeparator());
				}

				if (!p_scheduled) {
					UtSingletonObjectProvider.getMainframe().progressBarValue(nProgress, ++kkProdotti);
				}

				// Creation ends here, so the update code below runs only when insert is false.
				continue;

			} else {

				// Se articolo è contrassegnato per essere eliminato devo aggiungerlo alla lista di cancellazione
				// SOLO se nei 'parametri' è abilitata la segnalazione di cancellazione articoli!!
				if (p_sito.GetFieldString("O2_ART_CANCELLA").equals("S") && enArt.GetFieldString("AR_ELIMINATO").equals("S") && p_mappaArticoliSulSito.containsKey(codProd)) {
					p_prodottiDelete.add(p_mappaArticoliSulSito.get(codProd));
					continue;
				}

			}

			// *******************************************************
			// Aggiornamento prodotto singolo su sito
			// *******************************************************

			ProductUpdateCall agg = new ProductUpdateCall();
			// The site id comes from the map built in sincroProdotti. Codes reach this path only
			// because they were found in that site list.
			agg.setId(p_mappaArticoliSulSito.get(codProd));
			// Items are removed so the product update carries no stock or prices. Those are sent
			// per item after the loop.
			p.setItems(null);
			agg.setProduct(p);
			try {

				ObjectMapper mapper = new ObjectMapper();
				String jsonAggiorna = mapper.writeValueAsString(agg);

				DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.products.update");
				httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
				httpCli.executePostJson(jsonAggiorna);

				if (httpCli.getResponseCode() < 400) {

					if (DaoSingletonObjectProvider.getDevelopMode()) {
						DaoLogForm lf = new DaoLogForm(true);
						lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
						lf.setVisible(true);
					}

					ObjectMapper objectMapper = new ObjectMapper();
					ProductUpdateResponse resp = objectMapper.readValue(httpCli.getResponseText(), ProductUpdateResponse.class);
					if (!resp.getStatus().equals("ok")) {
						it.dao.atlantis.open2b.pojo.v8.productupdate.Error err = resp.getError();
						p_errorLog.append("Errore aggiornamento prodotto '" + codProd + "' ").append("Errore: ").append((err != null ? "Campo " + err.getField() + " " + err.getDescription() : "?")).append(System.lineSeparator());
					} else {
						p_infoLog.append("Prodotto aggiornato correttamente '" + codProd + "'").append("<br>");
					}

				} else {

					p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
					p_errorLog.append("Errore su chiamata aggiornamento prodotto. ").append(httpCli.getResponseCode()).append(httpCli.getResponseText()).append(System.lineSeparator());

				}

			} catch (JsonProcessingException | URISyntaxException jex) {
				p_errorLog.append("Errore. Prodotto non creato '").append(codProd).append("'. Errore: ").append(jex.getMessage()).append(System.lineSeparator());
			} catch (IOException ex) {
				p_errorLog.append("Errore. Prodotto non creato '").append(codProd).append("'. Errore: ").append(ex.getMessage()).append(System.lineSeparator());
			}

			if (!p_scheduled) {
				UtSingletonObjectProvider.getMainframe().progressBarValue(nProgress, ++kkProdotti);
			}

		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(nProgress);
		}

		// In aggiornamento le referenze vengono aggiornate individualmente
		if (!insert) {

			// The item search filters on primary items whose SKU is one of the input codes, every
			// input code and not only those updated above. An empty input sends null instead of an
			// empty list.
			ItemSearchCall search = new ItemSearchCall();
			Conditions cond = new Conditions();
			cond.setIsPrimary(true);
			cond.setSkus(productCode.isEmpty() ? null : productCode);
			search.setConditions(cond);
			ArrayList<String> fields = new ArrayList<>();
			fields.add("sku");
			fields.add("product");
			search.setFields(fields);

			try {

				// Leggo le referenze dei prodotti da aggiornare
				ItemSearchResponse resp = getItemsList(search);
				if (resp.getStatus().equals("ok")) {

					if (!p_scheduled) {
						nProgress = UtSingletonObjectProvider.getMainframe().progressBarAdd("Aggiornamento referenze", 0, resp.getItems().size());
					}
					int kkReferenze = 0;
					for (it.dao.atlantis.open2b.pojo.v8.itemssearch.Item item : resp.getItems()) {

						String sku = DaoString.getNotNullString(item.getSku());
						DaoNumeric.toInteger(item.getProduct());

						// Leggo l'articolo di Atlantis
						MaEnArticolo enArt = new MaEnArticolo(sku);
						// Each SKU is read as a local article code. buildItemsList then builds its
						// single item with stock and prices, leaving out orderEvenNotAvailable
						// because insert is false here.
						ArrayList<Item> items = buildItemsList(enArt, insert);

						for (Item aggItem : items) {

							try {

								ItemUpdateCall aggItemCall = new ItemUpdateCall();
								aggItemCall.setSku(sku);
								// Each item update is addressed by SKU, and the item body repeats
								// the same SKU.
								aggItemCall.setItem(aggItem);

								ObjectMapper mapper = new ObjectMapper();
								String jsonAggiorna = mapper.writeValueAsString(aggItemCall);

								DaoHttpClient httpCli = new DaoHttpClient(p_sito.GetFieldString("O2_URL") + "/api/v8/commerce.items.update");
								httpCli.addCustomHeader("X-Secret-Key", p_sito.GetFieldString("O2_KEY_PRIV"));
								httpCli.executePostJson(jsonAggiorna);

								if (httpCli.getResponseCode() < 400) {

									if (DaoSingletonObjectProvider.getDevelopMode()) {
										DaoLogForm lf = new DaoLogForm(true);
										lf.addText("Response code: " + httpCli.getResponseCode() + "<br>" + httpCli.getResponseText());
										lf.setVisible(true);
									}

									ObjectMapper objectMapper = new ObjectMapper();
									ItemUpdateResponse aggItemResp = objectMapper.readValue(httpCli.getResponseText(), ItemUpdateResponse.class);
									// As with products, a reply below 400 can still report a
									// non-ok status, and it is logged per SKU.
									if (!aggItemResp.getStatus().equals("ok")) {
										it.dao.atlantis.open2b.pojo.v8.itemupdate.Error err = aggItemResp.getError();
										p_errorLog.append("Errore aggiornamento referenza '" + sku + "' ").append("Errore: ").append((err != null ? "Campo " + err.getField() + " " + err.getDescription() : "?")).append(System.lineSeparator());
									} else {
										p_infoLog.append("Referenza aggiornata correttamente '" + sku + "'").append("<br>");
									}

								} else {

									p_log.error(httpCli.getResponseCode() + httpCli.getResponseText());
									p_errorLog.append("Errore su chiamata aggiornamento prodotto. ").append(httpCli.getResponseCode()).append(httpCli.getResponseText()).append(System.lineSeparator());

								}

							} catch (JsonProcessingException | URISyntaxException jex) {
								p_errorLog.append("Errore. Referenza non aggiornata '").append(sku).append("'. Errore: ").append(jex.getMessage()).append(System.lineSeparator());
							} catch (IOException ex) {
								p_errorLog.append("Errore. Referenza non aggiornata '").append(sku).append("'. Errore: ").append(ex.getMessage()).append(System.lineSeparator());
							}

						}

						if (!p_scheduled) {
							UtSingletonObjectProvider.getMainframe().progressBarValue(nProgress, ++kkReferenze);
						}

					}

					if (!p_scheduled) {
						UtSingletonObjectProvider.getMainframe().progressBarComplete(nProgress);
					}

				} else {

					p_infoLog.append("Errore su chiamata per lettura / aggiornamento referenze").append("<br>");
				}

			} catch (URISyntaxException ex) {
				p_errorLog.append("Errore su recupero referenze (Items) da aggiornare.'").append(ex.getMessage()).append(System.lineSeparator());
			} catch (Exception ex) {
				p_errorLog.append("Errore su recupero referenze (Items) da aggiornare.'").append(ex.getMessage()).append(System.lineSeparator());
			}

		}

	}

	// ***********************************************************************************
	/**
	 * Imposta le descrizioni nelle varie lingue
	 * 
	 * @param p
	 *            Prodotto
	 * @param enArt
	 *            Articolo
	 */
	private void setDescrizioniLingua(Product p, MaEnArticolo enArt) throws Exception {

		// The default language always gets a name, cut to 120 characters by DaoString.cutTo, and
		// an empty short description. Both maps therefore hold the default key even without
		// translations.
		HashMap<String, String> name = new HashMap<>();
		name.put(p_isoLinguaDefault, DaoString.cutTo(enArt.GetFieldString("AR_DESCR"), 120));
		p.setName(name);

		HashMap<String, String> shortDescr = new HashMap<>();
		shortDescr.put(p_isoLinguaDefault, "");
		p.setShortDescription(shortDescr);

		MaEnArticoloLingueSito lingue = enArt.LingueSito();
		if (lingue.Count() > 0) {

			// The language collection is indexed from 1 up to and including Count.
			for (int kk = 1;kk <= lingue.Count();kk++) {

				MaEnArticoloLinguaSito lingua = lingue.Item(kk);
				String codLang = DaoString.getNotNullString(lingua.GetField("AL_CODLINGUA", "")).trim();

				// Considero solo la lingua predefinita o (se esiste) le lingue trovate sul sito che sono state registrate
				if (!codLang.equals(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_CODLINGUA", "")).trim()) && p_lstLingue.findRow(codLang, "O2L_CODICE") == -1) {
					continue;
				}

				// getIsoLingua throws for an unknown language or a blank ISO code, which makes
				// uploadProdottiSito skip the whole product.
				String curIsoLang = getIsoLingua(codLang);

				String descLang = DaoString.getNotNullString(lingua.GetField("AL_DESCR", "")).trim();
				String descHtmlLang = DaoString.getNotNullString(lingua.GetField("AL_DESCR_EXT", "")).trim();
				// The extended description is cleaned with Jsoup and its relaxed whitelist before
				// it becomes the short description. Tags outside that whitelist are removed.
				descHtmlLang = Jsoup.clean(descHtmlLang, Whitelist.relaxed());

				// A blank translation leaves the existing entry alone. A translation of the
				// default language itself overwrites the default name, and, when non-blank, the
				// empty short description too.
				if (descLang.length() > 0) {
					name.put(curIsoLang, DaoString.cutTo(descLang, 120));
				}

				if (descHtmlLang.length() > 0) {
					shortDescr.put(curIsoLang, descHtmlLang);
				}

			}

		}

	}

	// ***********************************************************************************
	/**
	 * Forza la pubblicazione sui dipartimenti eventualmente impostati per
	 * questo articolo
	 * 
	 * @param enArt
	 *            Articolo
	 * @return vettore contenente l'elenco degli identificativi dei dipartimenti del prodotto
	 */
	private ArrayList<Integer> getDepartmentList(MaEnArticolo enArt) {

		// Result order is the main group first, then the linked groups without repeats. The site's
		// default group is used only if both give nothing.
		String defCodGrp = p_sito.GetFieldString("O2_ART_CODGRP").trim();
		ArrayList<Integer> result = new ArrayList<>();

		// Controllo il gruppo principale del prodotto nella tabella MAGAANAG
		if (p_mappaGruppiMerc.containsKey(enArt.GetFieldString("AR_CODGRP"))) {
			result.add(p_mappaGruppiMerc.get(enArt.GetFieldString("AR_CODGRP")));
		}

		// Controllo se ci sono dei gruppi collegati con MAGAANAG_GRUPPIMERC
		MaEnArticoloGruppiMerc gruppi = enArt.GruppiMerceologici();
		if (gruppi.Count() > 0) {
			DaoList lista = gruppi.GetList();
			for (int kk = 0;kk < lista.size();kk++) {
				String curGrp = DaoString.getNotNullString(lista.getValue(kk, "AG_CODGRP"));
				if (p_mappaGruppiMerc.containsKey(curGrp)) {
					// A department id is added once, even if several group codes map to it.
					if (!result.contains(p_mappaGruppiMerc.get(curGrp))) {
						result.add(p_mappaGruppiMerc.get(curGrp));
					}
				}
			}
		}

		// Se non ho nessun risultato allora imposto il default dei parametri di sincronizzazione (se il gruppo è ancora valido)
		if (result.size() == 0 && defCodGrp.length() > 0) {
			// Example: an article with no matching groups and O2_ART_CODGRP 'G1' known on the site
			// yields the list with G1's id. If G1 is unknown too, the list stays empty and the
			// product is skipped.
			if (p_mappaGruppiMerc.containsKey(defCodGrp)) {
				result.add(p_mappaGruppiMerc.get(defCodGrp));
			}
		}

		return result;

	}

	// ***********************************************************************************
	/**
	 * Costruisce il json di aggiornamento rapido delle quantità
	 * 
	 * @param dlOrig
	 *            Lista articoli da aggiornare
	 * @return le istruzioni JSON per l'aggiornamento rapido delle quantità
	 */
	private String[] buildJSonQta(DaoList dlOrig) throws JsonProcessingException {

		// Costruisco una lista di liste con sottolista di max 100 righe
		DaoList[] dlChunck = dlOrig.getSublists(100);
		String[] json = new String[dlChunck.length];

		// Nome del campo con la quantita' da esportare via API !!
		String campo = "";
		// This picks the column to export according to O2_TIPOQTA. Any other value (blank is
		// "Non sincronizzare quantità" in the site form) sends no quantity.
		switch (p_sito.GetFieldString("O2_TIPOQTA").trim()) {
		case "E":
			campo = "ESIST";
			break;

		case "D":
			campo = "DISPON";
			break;

		case "N": // Devo inviare al sito l'esistenza disponibile (non l'esistenza)
			campo = "ESISTDISPON";
			break;

		default:
			return new String[0];

		}

		// Quantities are sent rounded to two decimals.
		int nDec = 2;

		for (int kk = 0;kk < dlChunck.length;kk++) {

			DaoList dl = dlChunck[kk];
			Stock stock = new Stock();
			Map<String, BigDecimal> stockData = new HashMap<>();

			int nRow = dl.size();
			for (int z = 0;z < nRow;z++) {

				String codArt = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE"));
				// Example: ESIST -3.456 rounds to -3.46 and is then sent as 0, because negative
				// values are replaced by zero.
				BigDecimal valore = DaoMath.round(DaoNumeric.toBigDecimal(dl.getValue(z, campo)), nDec);
				if (valore.compareTo(BigDecimal.ZERO) == -1) {
					valore = new BigDecimal(0);
				}
				// Keyed by article code, so a code appearing twice in one chunk keeps its last
				// value.
				stockData.put(codArt, valore);

			}

			stock.setStock(stockData);
			ObjectMapper objectMapper = new ObjectMapper();
			// Each chunk becomes one JSON object holding its code-to-quantity map, posted by
			// sincroQta in its own request.
			json[kk] = objectMapper.writeValueAsString(stock);

		}

		return json;

	}

	// ***********************************************************************************
	/**
	 * Creazione elenco referenze e quantita'
	 * 
	 * @param enArt
	 *            articolo
	 * @param insert
	 *            true se il prodotto viene creato
	 * @return referenze appartenenti ad articolo
	 */
	private ArrayList<Item> buildItemsList(MaEnArticolo enArt, boolean insert) {

		// Always returns a list with exactly one item, whose SKU is the trimmed article code.
		String codProd = enArt.GetFieldString("AR_CODICE").trim();
		String codDep = p_sito.GetFieldString("O2_CODDEP").trim();

		ArrayList<Item> items = new ArrayList<Item>();

		// Classe base di una referenza
		Item i = new Item();
		i.setSku(codProd);

		// Codice a barre articolo
		String barcode = DaoString.getNotNullString(enArt.getBarcodeWeb("", "", "", ""));
		if (barcode.length() > 0) {
			i.setBarcode(barcode);
		}

		// Dimensioni
		if (enArt.DimensioniPesi().Count() > 0) {
			// Only the first weight and dimension record is used, and zero values are not sent.
			// Width, height and depth are cast to int, so 12.9 becomes 12.
			MaEnArticoloPesoDimensione dim = enArt.DimensioniPesi().Item(1);
			if (dim.GetFieldDouble("AT_PESOLORDO").doubleValue() != 0.00d) {
				i.setWeight(dim.GetFieldDouble("AT_PESOLORDO"));
			}
			if (dim.GetFieldDouble("AT_LARGH").doubleValue() != 0.00d) {
				i.setWidth((int) dim.GetFieldDouble("AT_LARGH").doubleValue());
			}
			if (dim.GetFieldDouble("AT_ALTEZZA").doubleValue() != 0.00d) {
				i.setHeight((int) dim.GetFieldDouble("AT_ALTEZZA").doubleValue());
			}
			if (dim.GetFieldDouble("AT_LUNG").doubleValue() != 0.00d) {
				i.setDepth((int) dim.GetFieldDouble("AT_LUNG").doubleValue());
			}
		}

		// Fornitore
		if (enArt.GetFieldString("AR_CODFORN").trim().length() > 0) {
			if (p_mappaFornitori.containsKey(enArt.GetFieldString("AR_CODFORN").trim())) {
				i.setSupplier(p_mappaFornitori.get(enArt.GetFieldString("AR_CODFORN").trim()));
			}
		}

		// Codice prodotto (del fornitore)
		if (enArt.GetFieldString("AR_CODPROD").trim().length() > 0) {
			i.setSupplierSKU(enArt.GetFieldString("AR_CODPROD").trim());
		}

		// Esistenza prodotto (mai negativa)
		Qta qta = calcolaQta(enArt, codDep);
		// Stock uses the figure chosen by O2_TIPOQTA and is never negative. For example, -2 is
		// sent as 0.
		i.setStock(qta.getQtaSito().compareTo(BigDecimal.ZERO) > 0 ? qta.getQtaSito() : BigDecimal.ZERO);

		// Solo variabile quando si crea il prodotto
		if (insert) {
			// Set only on creation, from the O2_ART_ORDINANODISP option.
			i.setOrderEvenNotAvailable(p_sito.GetFieldString("O2_ART_ORDINANODISP").trim().equals("S"));
		}

		// Listini
		HashMap<String, BigDecimal> priceList = new HashMap<String, BigDecimal>();
		// Every site price list code is tried. Local list entities are cached in
		// p_mappaListiniEntity the first time they are found.
		Iterator<String> itListini = p_mappaListini.keySet().iterator();
		while (itListini.hasNext()) {

			String codList = itListini.next();
			boolean isCosto = false;

			// Se memorizzo listino per la prima volta allora faccio GET. Se listino non esiste ed ho specificato il listino costo nei parametri, allora assegno prezzo costo
			if (!p_mappaListiniEntity.containsKey(codList)) {
				VeEnListino enList = new VeEnListino(codList);
				// A code with no local list counts as cost only when it equals
				// O2_CODCOSTO_LISTINO_COD and O2_CODCOSTO_LISTINO is set. Such codes are not
				// cached, so the check repeats for every item.
				if (!enList.Exists()) {
					// Se NON ho trovato il listino allora verifico se nei parametri avevo impostato il costo
					if (codList.equals(p_sito.GetFieldString("O2_CODCOSTO_LISTINO_COD").trim())) {
						if (p_sito.GetFieldString("O2_CODCOSTO_LISTINO").trim().length() > 0) {
							isCosto = true;
						}
					}
				} else {
					p_mappaListiniEntity.put(codList, enList);
				}
			}

			// A site list with neither a local list nor the cost mapping is left out of this
			// item's prices.
			if (!isCosto && !p_mappaListiniEntity.containsKey(codList)) {
				continue;
			}

			if (!isCosto) {

				// The price is computed for quantity 1, today's date, the list's LS_VALUTA and the
				// article's unit. The remaining arguments are passed as shown.
				BaPrPrezzoListino prezzi = new BaPrPrezzoListino(p_conn, p_ditta, 3);
				Hashtable<String, Object> htPrezzo = prezzi.calcolaPrezzo(codList, null, DaoNumeric.toInteger(p_mappaListiniEntity.get(codList).GetField("LS_VALUTA")), new Date(), codProd, "", "", "", "", enArt.GetFieldString("AR_UM").trim(), 1d, false, false, null);
				Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
				double[] perc = new double[3];
				perc[0] = DaoNumeric.toDouble(htPrezzo.get("SC1"));
				perc[1] = DaoNumeric.toDouble(htPrezzo.get("SC2"));
				perc[2] = DaoNumeric.toDouble(htPrezzo.get("SC3"));

				// The three discounts SC1 to SC3 from the price result are applied to PREZZO by
				// DaoMath.discount, and the result is rounded to three decimals.
				prz = DaoMath.discount(prz, perc, 3);
				prz = DaoMath.round(prz, 3);

				// Price keys are the site list ids written as strings, not the local list codes.
				priceList.put(String.valueOf(p_mappaListini.get(codList)), new BigDecimal(prz));

			} else {
				// Prendo il prezzo COSTO dalla struttura e l'applico a quel listino sul sito
				Double prz = enArt.Costo(p_sito.GetFieldString("O2_CODCOSTO_LISTINO").trim()).GetFieldBigDecimal("AC_COSTO").doubleValue();
				prz = DaoMath.round(prz, 3);
				priceList.put(String.valueOf(p_mappaListini.get(codList)), new BigDecimal(prz));
			}

		}

		// With no applicable list the price map is left out entirely rather than sent empty.
		if (priceList.size() > 0) {
			i.setPrice(priceList);
		}

		items.add(i);

		// Fine
		return items;

	}

	// ***********************************************************************************
	/**
	 * Sincro immagini
	 * 
	 * @throws Exception
	 */
	private void sincroImmagini() throws Exception {

		// Recupera lista articoli su Atlantis
		DaoList listaArticoliSelezionati = App.SitoO2(p_idSito).ElencoArticoli(false, true);
		// Trimmed codes of the articles selected for the site, used to limit which site products
		// have their images replaced.
		ArrayList<String> listaArt = new ArrayList<>();
		for (int z = 0;z < listaArticoliSelezionati.size();z++) {
			listaArt.add(DaoString.getNotNullString(listaArticoliSelezionati.getValue(z, 0)).trim());
		}

		// Recupera lista articoli già sul sito Open2B
		if (!p_scheduled) {
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Lettura prodotti pubblicati", 0, 1);
		}

		ProductSearchCall search = new ProductSearchCall();
		search.setConditions(null); // Campo richiesto
		ArrayList<String> campi = new ArrayList<>();
		campi.add("id");
		campi.add("code");
		search.setFields(campi);

		ProductSearchResponse respArticoliSuSito = getProductList(search);

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		// A non-ok status stops image sync before any image is deleted.
		if (!respArticoliSuSito.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista prodotti sul sito: " + respArticoliSuSito.getStatus());
		}

		// Mappa Codice articolo / id
		p_mappaArticoliSulSito.clear();
		ArrayList<Integer> listaIdsArticoliSulSito = new ArrayList<Integer>();
		// Only site products whose code is among the selected articles are mapped. Images of other
		// site products are neither deleted nor replaced.
		respArticoliSuSito.getProducts().forEach(prod -> {

			String prodCode = DaoString.getNotNullString(prod.getCode()).trim();
			Integer idProdotto = DaoNumeric.toInteger(prod.getId());

			if (listaArt.contains(prodCode)) {

				p_mappaArticoliSulSito.put(prodCode, idProdotto);
				listaIdsArticoliSulSito.add(idProdotto);

			}

		});

		// Recupera elenco immagini per prodotti (filtrati dalla lista ids) per cancellare prima di riupoloadare
		// -------------------------------------
		if (!p_scheduled) {
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Lettura lista immagini pubblicate", 0, 1);
		}

		// No conditions are set on this search. Images are limited to the selected products
		// locally, by product id, below.
		ProductImageSearchCall imageCall = new ProductImageSearchCall();
		ArrayList<String> campiImage = new ArrayList<>();
		campiImage.add("id");
		campiImage.add("product");
		imageCall.setFields(campiImage);

		ProductImageSearchResponse imageResp = getProductImageList(imageCall);

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		if (!imageResp.getStatus().equals("ok")) {
			throw new Exception("Errore su lettura lista immagini sul sito: " + imageResp.getStatus());
		}

		// Maps each product id to its image ids, so each product's images are removed in a single
		// delete call.
		HashMap<Integer, ArrayList<String>> listaDeleteImmagini = new HashMap<>();

		imageResp.getImages().forEach(img -> {

			Integer idProdotto = img.getProduct();
			if (listaIdsArticoliSulSito.contains(idProdotto)) {
				if (!listaDeleteImmagini.containsKey(idProdotto)) {
					listaDeleteImmagini.put(idProdotto, new ArrayList<String>());
				}
				listaDeleteImmagini.get(idProdotto).add(img.getId());
			}

		});

		// Cancellazione immagini per prodotti su sito
		// -------------------------------------
		if (!p_scheduled) {
			// The bar's maximum is one more than the number of products that have images to
			// delete.
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Cancellazione immagini", 0, listaDeleteImmagini.keySet().size() + 1);
		}

		int k = 0;
		for (Integer idProdotto : listaDeleteImmagini.keySet()) {

			ArrayList<String> ids = listaDeleteImmagini.get(idProdotto);
			ProductImageDeleteCall delCall = new ProductImageDeleteCall();
			delCall.setIds(ids);
			ProductImageDeleteResponse delResp = deleteImages(delCall);
			if (!p_scheduled) {
				UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, ++k);
			}

			// A non-ok delete status closes the bar and stops the run before the upload phase
			// starts.
			if (!delResp.getStatus().equals("ok")) {
				if (!p_scheduled) {
					UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
				}
				throw new Exception("Errore su cancellazione immagine prodotto con id " + idProdotto + " : " + delResp.getStatus());
			}

		}
		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		// Aggiunta nuove immagini
		// -------------------------------------
		if (!p_scheduled) {
			p_progressBar = UtSingletonObjectProvider.getMainframe().progressBarAdd("Caricamento immagini", 0, p_mappaArticoliSulSito.keySet().size());
		}

		k = 0;
		// Every mapped product gets its images uploaded again, including products that had no
		// images to delete.
		for (String codArt : p_mappaArticoliSulSito.keySet()) {

			Integer idProdotto = p_mappaArticoliSulSito.get(codArt);
			aggiungiImmagineProdotto(codArt, idProdotto);
			if (!p_scheduled) {
				UtSingletonObjectProvider.getMainframe().progressBarValue(p_progressBar, ++k);
			}

		}

		if (!p_scheduled) {
			UtSingletonObjectProvider.getMainframe().progressBarComplete(p_progressBar);
		}

		int x = 0;

	}

	/**
	 * Aggiunge immagine
	 * 
	 * @param codArt
	 * @param idProdotto
	 */
	public void aggiungiImmagineProdotto(String codArt, Integer idProdotto) {

		MaEnArticolo enArt = new MaEnArticolo(codArt);
		enArt.GetFieldString("AR_DESCR");

		// Two attachment categories come from the settings. The first file of the main category
		// goes first, then every file of the other category; a blank category adds nothing.
		String catImgPrinc = p_sito.GetFieldString("O2_CODCAT_IMGPRI").trim();
		String catImgAltre = p_sito.GetFieldString("O2_CODCAT_IMGALTRE").trim();

		ArrayList<String> imgs = new ArrayList<>();

		// Aggiungo la prima immagine trovata nella categoria impostata per l'immagine prinicpale
		if (catImgPrinc.length() > 0) {
			ArrayList<String> imgsCat = enArt.Allegati(catImgPrinc);
			if (!imgsCat.isEmpty()) {
				imgs.add(imgsCat.get(0));
			}
		}

		// Aggiungo il resto delle immagini trovate nella categoria impostata per le altre immagini
		if (catImgAltre.length() > 0) {
			ArrayList<String> imgsCat = enArt.Allegati(catImgAltre);
			if (!imgsCat.isEmpty()) {
				// If both categories are the same, the main image appears twice in the list and is
				// uploaded twice.
				imgs.addAll(imgsCat);
			}
		}

		for (String file : imgs) {

			File f = new File(file);
			if (!f.exists()) {
				// A missing file is logged without a line separator and skipped, and the next file
				// is tried.
				p_errorLog.append("File immagine '").append(file).append("' non trovato per articolo con codice: ").append(codArt);
				continue;
			}

			MimetypesFileTypeMap fileTypeMap = new MimetypesFileTypeMap();
			// MimetypesFileTypeMap decides the type from the file name alone. Files whose type
			// does not start with image are skipped without any log entry.
			String mimeType = fileTypeMap.getContentType(f.getName());

			// Se formato immagine allora procedi
			if (mimeType.startsWith("image")) {

				File processImage = f;
				// Non-JPEG images are converted by UtImage.covertJPG into a temp file from the
				// main frame, with white passed as the colour. A conversion error logs the article
				// code and skips the file.
				if (!mimeType.equals("image/jpeg")) {
					File dest = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
					try {
						UtImage.covertJPG(f, dest, Color.WHITE);
						processImage = dest;
					} catch (IOException ex) {
						p_errorLog.append("Errore dutante la conversione del file in formato JPEG per articolo con codice '" + codArt + "' - errore: " + ex.getMessage());
						continue;
					}
				}

				ProductImageCreateCall imgCrea = new ProductImageCreateCall();
				it.dao.atlantis.open2b.pojo.v8.productsimagecreate.Image img = new it.dao.atlantis.open2b.pojo.v8.productsimagecreate.Image();
				img.setProduct(idProdotto);
				it.dao.atlantis.open2b.pojo.v8.productsimagecreate.File fileImage = new it.dao.atlantis.open2b.pojo.v8.productsimagecreate.File();
				// Only the base name of the file is sent. Its content is read from processImage,
				// the converted file when conversion took place, and encoded by UtImage.getBase64.
				fileImage.setName(FilenameUtils.getName(processImage.getAbsolutePath()));
				try {
					fileImage.setContent(UtImage.getBase64(processImage));
				} catch (IOException ex) {
					p_errorLog.append("Errore durante elaborazione immage articolo con codice '").append(codArt).append("' - errore: ").append(ex.getMessage());
					continue;
				}
				img.setFile(fileImage);
				imgCrea.setImage(img);

				ProductImageCreateResponse resp;
				try {
					// Request failures, including a status of 400 or more thrown by addImage, are
					// logged per file and the next file is tried.
					resp = addImage(imgCrea);
				} catch (URISyntaxException ex) {
					p_errorLog.append("Errore durante elaborazione immage articolo con codice '").append(codArt).append("' - errore: ").append(ex.getMessage());
					continue;
				} catch (Exception ex) {
					p_errorLog.append("Errore durante elaborazione immage articolo con codice '").append(codArt).append("' - errore: ").append(ex.getMessage());
					continue;
				}

				// A non-ok status is logged with the error's field and description, or a question
				// mark when the error is absent.
				if (!resp.getStatus().equals("ok")) {
					it.dao.atlantis.open2b.pojo.v8.productsimagecreate.Error err = resp.getError();
					p_errorLog.append("Errore aggiunta immage a prodotto '" + codArt + "' ").append("Errore: ").append((err != null ? "Campo " + err.getField() + " " + err.getDescription() : "?")).append(System.lineSeparator());
				}

			}

		}

	}

}
