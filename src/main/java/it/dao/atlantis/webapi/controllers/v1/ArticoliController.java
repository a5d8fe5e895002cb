/*
 * Registers REST routes on a RequestRouter and answers each one with database reads made inside
 * BaseController.withConnection callbacks, turning the results into nested maps for ApiResponse.
 * The article listing builds a filtered, paged SQL query on ART_ANAG. Single-article reads load
 * MaEnArticolo and add optional sections named in the expand parameter. The price endpoints call
 * BaPrPrezzoListino.calcolaPrezzo once for each requested article. The group and list endpoints
 * return hierarchy rows reordered by ordinaGerarchia over LIV1..LIV6 columns, and most handlers
 * turn any exception into a 500 response carrying its message.
 */
package it.dao.atlantis.webapi.controllers.v1;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnGruppoMerc;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnMarca;
import it.dao.atlantis.maga.data.entity.MaEnStagione;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.VeDaListini;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.beans.DaoTag;
import it.dao.data.DaoQuery;
import it.dao.util.DaoArray;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Implements RestController so the router can call registerRoutes to bind paths. Handlers share no
 * per-request state: each one reads its inputs from the ApiRequest and does its database work
 * inside a withConnection callback that receives the Connection.
 */
public class ArticoliController extends BaseController implements RestController {
    
    
    /**
     * Deepest LIVn column read by the hierarchy helpers. Two rows that are equal on LIV1..LIV6
     * compare as equal, whatever deeper columns they have.
     */
    private static final int MAX_LIVELLI_GERARCHIA = 6;
    private Logger p_logger = new DaoLogger().getLogger(ArticoliController.class);

    /**
     * Each RouteBuilder groups the verbs and relative paths of one base path and binds them to
     * handler method references, so a handler receives only the ApiRequest.
     */
    @Override
    public void registerRoutes(RequestRouter router) {
    
        new RouteBuilder(router, "/api/v1/prodotti")
            .get("/", this::listaProdotti)
            .get("/cerca-codice", this::getArticoloPerCodice)
            .get("/:id", this::getProdotto)
            .get("/:id/varianti", this::getVariantiProdotto)
            .post("/", this::creaProdotto)
            .put("/:id", this::aggiornaProdotto)
            .delete("/:id", this::eliminaProdotto);
       
        // The gruppi-merc and liste-art groups have the same shape: a list endpoint, plus
        // /products/:id returning the articles attached to one node.
        new RouteBuilder(router, "/api/v1/gruppi-merc")
                .get("/", this::listaGruppiMerc)
                .get("/products/:id", this::getArticoliGruppoMerc);
        
        new RouteBuilder(router, "/api/v1/liste-art")
                .get("/", this::listaListaArticoli)
                .get("/products/:id", this::getArticoliLista);
        
        // GET /prezzo prices one article from query parameters. POST /prezzi prices a batch from a
        // JSON body, with one header shared by every element.
        new RouteBuilder(router, "/api/v1/listini")
                .get("/prezzo", this::getPrezzoProdotto)
                .post("/prezzi", this::getPrezziProdotti);
    }
  
   
    
    /**
     * Builds one SELECT on ART_ANAG with optional q, tags, gruppi, stagioni and marche filters,
     * appending SQL clauses and bound parameters in the same order. Returns data, hasMore and the
     * tag catalogue. It fetches one row more than the page size, and that extra row only shows
     * whether another page exists.
     */
    public ApiResponse listaProdotti(ApiRequest req) {
        try {
            String query = req.getQueryParam("q");
            // A blank or whitespace-only q disables text filtering. Otherwise the term is
            // upper-cased to match the UPPER(...) comparisons but is not trimmed, so surrounding
            // spaces take part in the match.
            String queryUpper = (query != null && !query.trim().isEmpty()) ?
                                    query.toUpperCase() : null;
            
            String modo=DaoString.getNotNullString(req.getQueryParam("modo")).trim().toUpperCase();
            
            int limit = DaoNumeric.toInteger(req.getQueryParam("limit"));
            int offset = DaoNumeric.toInteger(req.getQueryParam("offset"));
            
            // Comma-separated list. A null or empty parameter gives an empty array, which skips
            // the filter. Items are not trimmed, so "a, b" binds "a" and " b" with its leading
            // space.
            String[] arrTags=Optional.ofNullable(req.getQueryParam("tags"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> s.split(","))
                    .orElse(new String[0]); 
            
            String[] arrGruppi=Optional.ofNullable(req.getQueryParam("gruppi"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> s.split(","))
                    .orElse(new String[0]); 
            
            String[] arrStagioni=Optional.ofNullable(req.getQueryParam("stagioni"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> s.split(","))
                    .orElse(new String[0]); 
            
            String[] arrMarche=Optional.ofNullable(req.getQueryParam("marche"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> s.split(","))
                    .orElse(new String[0]); 

            // The map returned by the lambda becomes the response body. Query building and binding
            // stay inside the callback because both need conn.
            Map<String, Object> result = withConnection(conn -> {
            
                // The LEFT JOINs keep articles whose group or brand code has no matching row; for
                // those articles GR_DESCR and MR_DESCR come back null.
                String sql =
                            "SELECT P.*, GR.GR_DESCR, MA.MR_DESCR " +
                            "FROM ART_ANAG P " +                            
                            "LEFT JOIN GRUPPI_MERC GR ON P.AR_FILTER = GR.GR_FILTER AND P.AR_CODGRP = GR.GR_CODICE " +
                            "LEFT JOIN MARCHE MA ON P.AR_FILTER = MA.MR_FILTER AND P.AR_IDMARCA = MA.MR_CODICE " +
                            "WHERE 1=1 ";    // per semplificare appendo dopo
                // The setup filter is always the first placeholder, which is why binding below
                // starts with it at index 1.
                sql += "AND P.AR_FILTER = ? "; 
                              
                if (queryUpper != null) {
                    // In mode E the two code columns must match exactly, while both description
                    // columns still match as prefixes, bound as term + %.
                    if (modo.equals("E")) {
                        sql += "AND (UPPER(P.AR_CODICE) = ? OR UPPER(P.AR_PCODE) = ? OR UPPER(P.AR_DESCR) LIKE ? OR UPPER(P.AR_DESCR2) LIKE ? )";
                    } else {
                        sql += "AND (UPPER(P.AR_CODICE) LIKE ? OR UPPER(P.AR_PCODE) LIKE ? OR UPPER(P.AR_DESCR) LIKE ? OR UPPER(P.AR_DESCR2) LIKE ? )";
                    }
                }
                
                // Tags are tested through EXISTS on ART_ANAG_TAG, so an article carrying several
                // of the requested tags still appears only once.
                if (arrTags.length>0) {
                    // nCopies builds one ? per value: three tags give "?,?,?". The values are then
                    // bound as parameters and not pasted into the SQL text.
                    String placeholders = String.join(",", Collections.nCopies(arrTags.length, "?"));
                    sql += " AND EXISTS (SELECT ATA_CODART FROM ART_ANAG_TAG WHERE P.AR_FILTER = ATA_FILTER AND P.AR_CODICE = ATA_CODART AND ATA_CODTAG IN ("+placeholders+") ) ";
                }
                
                // The group, season and brand filters are ANDed with each other. Within one
                // filter, IN accepts any of the listed codes.
                if (arrGruppi.length > 0) {                
                    String placeholders = String.join(",", Collections.nCopies(arrGruppi.length, "?"));
                    sql += " AND P.AR_CODGRP IN (" +placeholders+ ") ";
                }
                
                if (arrStagioni.length > 0) {                
                    String placeholders = String.join(",", Collections.nCopies(arrStagioni.length, "?"));
                    sql += " AND P.AR_CODSTAG IN (" +placeholders+ ") ";
                }
                
                 if (arrMarche.length > 0) {                
                    String placeholders = String.join(",", Collections.nCopies(arrMarche.length, "?"));
                    sql += " AND P.AR_IDMARCA IN (" +placeholders+ ") ";
                }
                
                // A limit of 0 means the default page size of 50.
                int effectiveLimit = (limit == 0) ? 50 : limit;
                
                // i prodotti eliminati (AR_ELIMINATO = 'S') vanno sempre dopo quelli non eliminati
                sql += "ORDER BY CASE WHEN P.AR_ELIMINATO = 'S' THEN 1 ELSE 0 END ASC, "
                     + "P.AR_DESCR " 
                     + "OFFSET " + offset + " ROWS " + "FETCH FIRST " + (effectiveLimit + 1) + " ROWS ONLY";
                
                

                // Parameters must be added in exactly the order their ? markers appear in sql:
                // setup filter, text terms, tags, groups, seasons, brands. paramIndex tracks the
                // running position across the optional blocks.
                DaoQuery dq = new DaoQuery(conn, sql);
                
                int paramIndex = 1; 
                
                dq.addParameter(paramIndex++, DaoSingletonObjectProvider.getSetupFilter());
                if (queryUpper != null) {
                    
                    if (modo.equals("E")) {                    
                        dq.addParameter(paramIndex++, queryUpper);                        
                        dq.addParameter(paramIndex++, queryUpper);
                        dq.addParameter(paramIndex++, queryUpper + "%");
                        dq.addParameter(paramIndex++, queryUpper + "%");
                    } else {
                        String likePattern = modo.equals("I") ? queryUpper + "%" : "%" + queryUpper + "%";
                        dq.addParameter(paramIndex++, likePattern);                        
                        dq.addParameter(paramIndex++, likePattern);
                        dq.addParameter(paramIndex++, likePattern);
                        dq.addParameter(paramIndex++, likePattern);
                    }
                }
                
                // These loops follow the order in which the placeholders were appended above;
                // reordering either side would bind values to the wrong columns.
                for (String tag : arrTags) {
                    dq.addParameter(paramIndex++, tag);
                }
                
                for (String gruppo : arrGruppi) {
                    dq.addParameter(paramIndex++, gruppo);
                }
                
                for (String stagione : arrStagioni) {
                    dq.addParameter(paramIndex++, stagione);
                }
                for (String marca : arrMarche) {
                    dq.addParameter(paramIndex++, marca);
                }


                // toMapList turns each result row into a map keyed by column name. These maps are
                // what the grouping and paging steps below operate on.
                List<Map<String, Object>> list = dq.getDaoList().toMapList();

                
                // groupByPrefix is called twice with one rule each time, pairing a column prefix
                // with an output key: GR_ with GRUPPI_MERC, then MR_ with MARCA.
                list = DaoNestedMapHelper.groupByPrefix(list,
                    new DaoNestedMapHelper.GroupingRule[] {
                        new DaoNestedMapHelper.GroupingRule("GR_", "GRUPPI_MERC", false)
                    }
                );
                
                
                list = DaoNestedMapHelper.groupByPrefix(list,
                    new DaoNestedMapHelper.GroupingRule[] {
                        new DaoNestedMapHelper.GroupingRule("MR_", "MARCA", false)
                    }
                );
                
                // A second query lists the distinct ART-type tags attached to articles of the
                // company. It ignores the article filters above and is returned as tags, next to
                // the page.
                DaoQuery dqTag = new DaoQuery(conn, "SELECT DISTINCT TA_CODICE, TA_NOME, TA_COLORE FROM ART_ANAG_TAG "
                        + "LEFT JOIN TAG ON ATA_FILTER = TA_FILTER AND ATA_CODTAG = TA_CODICE "
                        + "WHERE 1=1 "
                        + "AND ATA_FILTER = ? "
                        + "AND TA_TIPO = 'ART'");
                
                dqTag.addParameter(1,UtSingletonObjectProvider.getMainframe().getCodiceAzienda());
                List<Map<String, Object>> tags = dqTag.getDaoList().toMapList();
                

                // With effectiveLimit 50 the query asks for 51 rows. If 51 come back, hasMore is
                // true and the list is cut to 50; with 50 or fewer, the list is returned whole and
                // hasMore is false.
                boolean hasMore = list.size() > effectiveLimit;
                
                if (hasMore)
                    list = list.subList(0, effectiveLimit);
                

                // Response shape: data holds the article maps, hasMore holds a boolean and tags
                // holds the tag maps.
                Map<String, Object> res = new HashMap<>();
                
                DaoNestedMapHelper.initList(res, "data");
                DaoNestedMapHelper.addAllToList(res, "data", list);
                
                DaoNestedMapHelper.set(res, "hasMore", hasMore);
                
                DaoNestedMapHelper.initList(res, "tags");
                DaoNestedMapHelper.addAllToList(res, "tags", tags);
                return res;
            });
            
            return ApiResponse.ok(result);
            
            
        } catch (Exception e) {
            // Any failure, including SQL errors raised inside withConnection, ends up here as a
            // 500 whose text carries the exception message.
            return ApiResponse.error(500, 
                "Errore nel recupero dei  prodotti: " + e.getMessage());

        }
    }
 
    /**
     * Loads one article by path id and returns its fields under data. A section is added for each
     * recognised name in the comma-separated expand parameter, and unrecognised names add nothing.
     * A missing article gives 404.
     */
    public ApiResponse getProdotto(ApiRequest req) {
        try {
            DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            String id = req.getPathParam("id");

            String[] arrExpand = Optional.ofNullable(req.getQueryParam("expand"))
                    .filter(s -> !s.isEmpty())
                    .map(s -> s.split(","))
                    .orElse(new String[0]);

            // Returning null from the callback signals a missing article; it is turned into the
            // 404 after withConnection returns.
            Hashtable<String, Object> result = withConnection(conn -> {
                
                // sys is read only by the listini_vend section, for the number of price decimals.
                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
                
                MaEnArticolo enArt = new MaEnArticolo(conn, id);
                if (!enArt.Exists()) {
                    return null;
                }

                // Exists is checked first, so load runs only for a record that is present.
                enArt.load();

                // data is the article's field table. Every expansion below adds a key to this same
                // map, so those keys become the fields of the data object in the response.
                Hashtable<String, Object> data = enArt.getFields();

                if (DaoArray.inArray(arrExpand, "tag")) {

                    DaoNestedMapHelper.initList(data, "TAGS");
                    LinkedHashSet<DaoTag> tags = enArt.getTags();

                    // Each tag becomes a map with ID, NAME and COLOR read from the DaoTag.
                    for (DaoTag t : tags) {
                        Map<String, Object> tagMap = new HashMap<>();
                        tagMap.put("ID", t.getId());
                        tagMap.put("NAME", t.getName());
                        tagMap.put("COLOR", t.getHexColor());

                        DaoNestedMapHelper.addToList(data, "TAGS", tagMap);
                    }

                    DaoNestedMapHelper.addToList(data, "TAGS", null);

                }

                // The stagione, marca, gruppo_merc and IVA sections follow one pattern. The list
                // key is created first, and the related record's fields are added only if that
                // record exists, so an unmatched code gives an empty list rather than a missing
                // key.
                if (DaoArray.inArray(arrExpand, "stagione")) {
                    MaEnStagione enStag = new MaEnStagione(conn, enArt.GetFieldString("AR_CODSTAG"));

                    DaoNestedMapHelper.initList(data, "STAGIONE");
                    if (enStag.Exists()) {
                        DaoNestedMapHelper.addToList(data, "STAGIONE", enStag.getFields());
                    }
                }
                
                if (DaoArray.inArray(arrExpand, "marca")) {
                    MaEnMarca enMarca = new MaEnMarca(conn, enArt.GetFieldString("AR_IDMARCA"));

                    DaoNestedMapHelper.initList(data, "MARCA");
                    if (enMarca.Exists()) {
                        DaoNestedMapHelper.addToList(data, "MARCA", enMarca.getFields());
                    }
                }
                
                if (DaoArray.inArray(arrExpand, "gruppo_merc")) {
                    MaEnGruppoMerc enGrp = new MaEnGruppoMerc(conn, enArt.GetFieldString("AR_CODGRP"));

                    DaoNestedMapHelper.initList(data, "GRP_MERC");
                    if (enGrp.Exists()) {
                        DaoNestedMapHelper.addToList(data, "GRP_MERC", enGrp.getFields());
                    }
                }
                
                // iva_vend, iva_acq and cod_monofase all read BaEnCodiceIva. They differ only in
                // the source column (AR_CODIVA, AR_CODIVAACQ, AR_CODMONO) and in the output key.
                if (DaoArray.inArray(arrExpand, "iva_vend")) {
                    BaEnCodiceIva enCodIva = new BaEnCodiceIva(conn, enArt.GetFieldString("AR_CODIVA"));

                    DaoNestedMapHelper.initList(data, "IVA_VEND");
                    if (enCodIva.Exists()) {
                        DaoNestedMapHelper.addToList(data, "IVA_VEND", enCodIva.getFields());
                    }
                }
                
                if (DaoArray.inArray(arrExpand, "iva_acq")) {
                    BaEnCodiceIva enCodIva = new BaEnCodiceIva(conn, enArt.GetFieldString("AR_CODIVAACQ"));

                    DaoNestedMapHelper.initList(data, "IVA_ACQ");
                    if (enCodIva.Exists()) {
                        DaoNestedMapHelper.addToList(data, "IVA_ACQ", enCodIva.getFields());
                    }
                }
                
                if (DaoArray.inArray(arrExpand, "cod_monofase")) {
                    BaEnCodiceIva enCodIva = new BaEnCodiceIva(conn, enArt.GetFieldString("AR_CODMONO"));

                    DaoNestedMapHelper.initList(data, "COD_MONO");
                    if (enCodIva.Exists()) {
                        DaoNestedMapHelper.addToList(data, "COD_MONO", enCodIva.getFields());
                    }
                }
                
                // addToList receives the whole map list from implosioneDistinta as one element, so
                // DIS_BASE_IMPL holds a single entry, which is itself the list of rows.
                if (DaoArray.inArray(arrExpand, "dis_base_impl")) {
                    DaoList dlDisBaseImpl = DbPrUtil.implosioneDistinta(conn, ditta, id);
                    
                    DaoNestedMapHelper.initList(data, "DIS_BASE_IMPL");
                    DaoNestedMapHelper.addToList(data, "DIS_BASE_IMPL", dlDisBaseImpl.toMapList());
                }
                
                // The main image, if any, goes first with MAIN 1. Attachments of the category
                // configured in FS_CODCAT_IMGALTRE follow with MAIN 0. Each IMG value is whatever
                // ImmagineBase64 returns for that file.
                if (DaoArray.inArray(arrExpand, "img")) {
                    
                    DaoNestedMapHelper.initList(data, "IMG");                    
                    String img=enArt.Immagine();
                    if (img.length()>0)                    
                           img=enArt.ImmagineBase64(img);
                    
                    // This second length check covers an empty string coming back from
                    // ImmagineBase64; in that case no MAIN 1 entry is added.
                    if (img.length()>0) {
                        HashMap<String, Object> imgPrinc = new HashMap<>();
                        imgPrinc.put("IMG", img);
                        imgPrinc.put("MAIN", 1);
                        DaoNestedMapHelper.addToList(data, "IMG", imgPrinc);
                    }
                    
                    // When FS_CODCAT_IMGALTRE is empty (the default passed to fissoGet), the extra
                    // images are skipped entirely.
                    String catImgAltre=(String)UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGALTRE", ""); 
                    if (catImgAltre.length()>0) {    
                        ArrayList<String> lstImg=enArt.Allegati(catImgAltre);

                        if (lstImg.size()>0) {
                            for (String imgAltre : lstImg) {
                               HashMap<String, Object> imgMapAltre = new HashMap<>();
                               imgMapAltre.put("IMG", enArt.ImmagineBase64(imgAltre));
                               imgMapAltre.put("MAIN", 0);
                               
                               DaoNestedMapHelper.addToList(data, "IMG", imgMapAltre);
                            }
                        }
                    }    
                }
                
                if (DaoArray.inArray(arrExpand, "saldi")) {   
                                        
                    // SALDI, SALDI_LOTTO and VARIANTI each hold one element, which is the full map
                    // list returned by the entity call.
                    DaoList dlSaldi = enArt.calcSaldi();
                    DaoNestedMapHelper.initList(data, "SALDI");
                    DaoNestedMapHelper.addToList(data, "SALDI", dlSaldi.toMapList());
                }
                
                if (DaoArray.inArray(arrExpand, "saldi_lotto")) {   
                                        
                    DaoList dlSaldi = enArt.calcSaldiLotto();
                    DaoNestedMapHelper.initList(data, "SALDI_LOTTO");
                    DaoNestedMapHelper.addToList(data, "SALDI_LOTTO", dlSaldi.toMapList());
                }
                
                if (DaoArray.inArray(arrExpand, "varianti")) {   
                                        
                    DaoList combos = enArt.getVarianti();
                    
                    DaoNestedMapHelper.initList(data, "VARIANTI");
                    DaoNestedMapHelper.addToList(data, "VARIANTI", combos.toMapList());
                }
                
                // SALDI_VAR2 is always created but filled only when the first row reports SV_NLIV
                // of 2 or less, so a 3-level structure leaves it empty. The size check also avoids
                // reading row 0 of an empty list.
                if (DaoArray.inArray(arrExpand, "saldi_var")) {
                    DaoList dlSaldiVar = enArt.calcSaldiVarianti();

                    DaoNestedMapHelper.initList(data, "SALDI_VAR");
                    DaoNestedMapHelper.initList(data, "SALDI_VAR2");
                    
                    DaoNestedMapHelper.addToList(data, "SALDI_VAR", dlSaldiVar.toMapList());
                                        
                    // se la struttura varianti ha al massimo 2 livelli
                    if (   dlSaldiVar.size() > 0 
                        && dlSaldiVar.getIntegerValue(0, "SV_NLIV") <= 2) {

                        DaoNestedMapHelper.addToList(data, "SALDI_VAR2", enArt.calcSaldiVarianti2Liv().toMapList());
                    }
                    
                }
                
                // Lists the VEN entries of VeDaListini that are valid today, removes several
                // columns, and adds a PREZZO column computed for each entry for one unit of the
                // article in its AR_UM.
                if (DaoArray.inArray(arrExpand, "listini_vend")) {
                    
                    VeDaListini lisData = new it.dao.atlantis.vend.data.VeDaListini(conn);
                
                    lisData.setSetupFilter(ditta);
                    

                    DaoList dl = lisData.getList(VeDaListini.TipoAcquistoVendita.VEN);

                    // Dates are read from dl and rows are removed from dlWork. Going from the last
                    // row down means removing row z never shifts rows still to be visited, so z
                    // points to the same entry in both lists.
                    DaoList dlWork = dl.clone();

                    int nRow = dl.size();                    
                    Date now = new Date();
                    // removeTime drops the time of day from the reference date before it is
                    // compared with each entry's validity range.
                    now = DaoDate.removeTime(now);

                    for (int z = nRow - 1; z >= 0; z--) {

                        Date dtIni = dl.getDateValue(z, "LS_DATINI");
                        Date dtFin = dl.getDateValue(z, "LS_DATFIN");
                        if (dtIni == null || dtFin == null) {
                            // senza date di validita': lo lascio
                        } else {
                            if (!DaoDate.between(now, dtIni, dtFin, true)) {
                                // listino non in vigore alla data odierna
                                dlWork.remove(z);
                            }
                        }
                    }
                    
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_TIPO_SP"));
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_DATINI"));
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_DATFIN"));
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_CODLISTRIF"));
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_LORDOIVA"));
                    dlWork.deleteColumn(dlWork.getColumnIndex("LS_TIPO_AV"));

                    // PREZZO is appended as the last column with 0.0 and then overwritten row by
                    // row.
                    dlWork.insertColumn(dlWork.getColumnCount(), "PREZZO", new Double(0));

                    // nRow is recomputed because dlWork may now hold fewer rows than dl.
                    nRow = dlWork.size();
                
                    for (int z = 0; z < nRow; z++) {
                        String codList = DaoString.getNotNullString(dlWork.getValue(z, "LS_CODICE"));
                        Integer codValuta = DaoNumeric.toInteger(dlWork.getValue(z, "LS_VALUTA"));                        
                        // A new BaPrPrezzoListino is created for each entry, using the company's
                        // price decimal count from sys.
                        BaPrPrezzoListino prz = new BaPrPrezzoListino(conn, ditta, sys.getNumDecimalPrice());
                        
                        // Each call passes the entry's LS_CODICE and LS_VALUTA, today's date, the
                        // article id, blank variants and quantity 1. Only PREZZO is read from the
                        // returned table.
                        Hashtable ht = prz.calcolaPrezzo(codList, 
                                                         "", 
                                                         codValuta, 
                                                         now, 
                                                         id, 
                                                         "", 
                                                         "", 
                                                         "", 
                                                         "", 
                                                         DaoString.getNotNullString(enArt.GetField("AR_UM")),
                                                         new Double(1), 
                                                         false, 
                                                         false, 
                                                         ""
                        );
                        double prezzo = DaoNumeric.toDouble(ht.get("PREZZO"));
                        
                        dlWork.setValue(z, "PREZZO", prezzo);
                    }
                    
                    DaoNestedMapHelper.addToList(data, "LISTINI_VEND", dlWork.toMapList());
                }
                return data;
            });

            // A null result means the article was missing. An empty expand still returns the plain
            // article fields.
            if (result == null) {
                return ApiResponse.notFound("Prodotto non trovato");
            }

            HashMap<String, Object> r = new HashMap<>();
            r.put("data", result);

            return ApiResponse.ok(r);

            
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero del prodotto: " + e.getMessage());
        }
    }
    
    /**
     * Returns an article's variant structure: nliv, one livelli entry per level, and the
     * combinations from getVarianti. An article with a blank AR_CODVAR returns only nliv 0, and a
     * missing article gives 404.
     */
    private ApiResponse getVariantiProdotto(ApiRequest req) {
        

        try {
            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            String id = req.getPathParam("id");
        
            Map<String, Object> result = withConnection(conn -> {
                MaEnArticolo enArt = new MaEnArticolo(conn, id);
                
                
                if (!enArt.Exists())
                    return null;
                
                enArt.load();
                // trim makes a code made only of spaces count as no structure.
                String codStruVar = DaoString.getNotNullString(enArt.GetField("AR_CODVAR", "")).trim();
                
                HashMap<String, Object> r1 = new HashMap<>();
                
                if (codStruVar.equals("")) {
                    r1.put("nliv", 0);
                    return r1;
                }                   
                
                MaEnStrutVarianti enStru = new MaEnStrutVarianti(conn, ditta, codStruVar);
                
                
                // A missing SV_NLIV falls back to 0 through the default, which leaves livelli
                // empty.
                int nliv = DaoNumeric.toInteger(enStru.GetField("SV_NLIV", new Integer(0)));

                // livelli della struttura varianti con il relativo nome
                List<Map<String, Object>> livelli = new ArrayList<>();
                // Levels are numbered from 1 to read SV_DESVAR1..SV_DESVARn. A blank description
                // falls back to "Livello n", so an unnamed level 2 is shown as Livello 2.
                for (int i = 1; i <= nliv; i++) {
                        String nome = DaoString.getNotNullString(enStru.GetField("SV_DESVAR" + i, "")).trim();
                        
                        HashMap<String, Object> livello = new HashMap<>();
                        livello.put("ind", i);
                        livello.put("nome", nome.isEmpty() ? "Livello " + i : nome);
                        livelli.add(livello);
                }
                
                DaoList combos = enArt.getVarianti();

                r1.put("codStruVar", codStruVar);
                r1.put("nliv", nliv);
                r1.put("livelli", livelli);
                r1.put("combinazioni", combos.toMapList());
                
                return r1;
            });

            if (result == null) {
                return ApiResponse.notFound("Prodotto non trovato");
            }

            HashMap<String, Object> r = new HashMap<>();
            r.put("data", result);            
            return ApiResponse.ok(r);

            
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero delle varianti: " + e.getMessage());
        }
    }
  

  
    /**
     * Requires a non-blank descr in the JSON body and answers 400 when it is absent or blank.
     */
    public ApiResponse creaProdotto(ApiRequest req) {
        try {
            JsonNode body = req.getBody();
            String descr = body.has("descr") ? body.get("descr").asText() : null;
            
            if (descr == null || descr.trim().isEmpty()) {
                return ApiResponse.badRequest("La descrizione ï¿½ obbligatoria");
            }
            
            withConnection(conn ->  
                null
            );
            
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Prodotto creato con successo");
            
            return ApiResponse.created(response);
            
            
        } catch (Exception e) {
            return ApiResponse.error(500, 
                "Errore nella creazione del soggetto: " + e.getMessage());
        }
    }
  
    
    /**
     * Sets only AR_DESCR of the article with the path id, from the AR_DESCR key of the body, then
     * saves. A missing article throws inside the callback and comes back as a 500 whose message
     * names the code.
     */
    public ApiResponse aggiornaProdotto(ApiRequest req) {
        try {
            String id=req.getPathParam("id");
            
            // The body is turned back into JSON text and parsed into a map by
            // DaoNestedMapHelper.fromJson, so values can be read by key.
            Map<String, Object> data=DaoNestedMapHelper.fromJson(req.getBody().toString());
            
            withConnection(conn -> {
               
                MaEnArticolo enProd=new MaEnArticolo(conn, id);
                
                if (!enProd.Exists())
                    throw new Exception("Prodotto con codice '"+id+"' non presente.");
                
                enProd.SetField("AR_DESCR", DaoNestedMapHelper.get(data, "AR_DESCR", String.class));
                enProd.Save();
                
                return null;
            });
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Prodotto aggiornato con successo");
            
            return ApiResponse.ok(response);
        } catch (Exception e) {
            return ApiResponse.error(500, 
                "Errore nell'aggiornamento del soggetto: " + e.getMessage());
        }
    }
 
    public ApiResponse eliminaProdotto(ApiRequest req) {
        try {
            req.getPathParam("id");
            
            withConnection(conn -> 
                null
            );
            
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Prodotto eliminato con successo");
            
            return ApiResponse.ok(response);
            
        } catch (Exception e) {
            return ApiResponse.error(500, 
                "Errore nell'eliminazione del prodotto: " + e.getMessage());
        }
    }
    
    /**
     * Lists GRUPPI_MERC rows for the setup filter, optionally narrowed by a contains match on code
     * or description, then reorders them into tree order with ordinaGerarchia on GR_LIV1..6 and
     * GR_ORDINE.
     */
    public ApiResponse listaGruppiMerc(ApiRequest req) {
        try {            
            String query = req.getQueryParam("q");
            String queryUpper = (query != null && !query.trim().isEmpty()) ? query.toUpperCase() : null;

            List<Map<String, Object>> result = withConnection(conn -> {
            
                String sql = "SELECT GR_FILTER, GR_CODICE, GR_DESCR, GR_LIVELLO, "
                    + "GR_NODO, GR_LIV1, GR_LIV2, GR_LIV3, GR_LIV4, GR_LIV5, GR_LIV6, "
                    + "GR_NREPARTO, GR_CODIMPORT, GR_COLORE, GR_ORDINE "
                    + "FROM GRUPPI_MERC "
                    + "WHERE GR_FILTER = ? ";

                if (queryUpper != null) {
                    sql += "AND (UPPER(GR_CODICE) LIKE ? OR UPPER(GR_DESCR) LIKE ?) ";
                }

                // ORDER BY GR_CODICE only sets the input order. The final order comes from
                // ordinaGerarchia, where rows that compare as equal keep this order.
                sql += "ORDER BY GR_CODICE";

                DaoQuery dq = new DaoQuery(conn, sql);

                // parametri in ordine corretto, senza wildcard per la prima condizione
                dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());

                if (queryUpper != null) {
                    // ricerca parziale su codice e descrizione
                    String likePattern = "%" + queryUpper + "%";
                    // Fixed indexes 2 and 3 work here because the text clause is the only optional
                    // one.
                    dq.addParameter(2, likePattern);
                    dq.addParameter(3, likePattern);
                }

                return dq.getDaoList().toMapList();
            });
            
            // Sorting runs after withConnection returns, since it needs only the rows.
            ordinaGerarchia(result, "GR_LIV", "GR_ORDINE");
            
            Map<String, Object> res = new HashMap<>();
            
            DaoNestedMapHelper.initList(res, "data");           
            DaoNestedMapHelper.addAllToList(res, "data", result);
                       
            return ApiResponse.ok(res);
            
        } catch (Exception e) {
            return ApiResponse.error(500, 
                "Errore nel recupero dei gruppi merceologici: " + e.getMessage());

        }
    }
    
    
    /**
     * Resolves code as a barcode first, falling back to the code itself as the article code.
     * Returns basic article fields, the variant codes found through the barcode, and the
     * calcolaPrezzo result for one unit at dtDoc. An empty code gives 400 and an unknown article
     * gives 404.
     */
    public ApiResponse getArticoloPerCodice(ApiRequest req) {

        try {
            String cod = DaoString.getNotNullString(req.getQueryParam("code")).trim();

            if (cod.isEmpty()) 
                return ApiResponse.badRequest("Parametro 'code' obbligatorio");
             
            String codList = DaoString.getNotNullString(req.getQueryParam("listino")).trim();
            String codListPers = DaoString.getNotNullString(req.getQueryParam("listino_p")).trim();
            
            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();                        
            // valuta comes from the mainframe rather than from the request, as in the other two
            // price endpoints.
            int valuta = UtSingletonObjectProvider.getMainframe().getValuta();
            
            String dtStr=req.getQueryParam("data");
            
            // se passo la data verra' usata per i diversi prezzi
            Date dtDoc = (dtStr!=null && !dtStr.isEmpty()) ? DaoDate.parseDate(dtStr, "yyyy-MM-dd") : new Date();
            
            
            Map<String, Object> result = withConnection(conn -> {
                
                // These defaults apply when no barcode matches: the code itself, with empty
                // variants.
                String codArt = cod;                    
                String codVar1 = "";                    
                String codVar2 = "";                    
                String codVar3 = "";                    
                String codVar4 = "";
                
            // ----------------------------------------------------------------
            // Cerco per codice a barre
                    
                UtCodiciBarre bar = new UtCodiciBarre(conn, null, ditta);
                // A non-null row replaces the defaults. Index 0 is the article code and indexes
                // 1..4 are the variant codes; the variant codes are trimmed, the article code is
                // not.
                Object[] rowBar = bar.getArticoloByCodBar(cod);

                if (rowBar != null) {
                        codArt  = DaoString.getNotNullString(rowBar[0]);
                        codVar1 = DaoString.getNotNullString(rowBar[1]).trim();
                        codVar2 = DaoString.getNotNullString(rowBar[2]).trim();
                        codVar3 = DaoString.getNotNullString(rowBar[3]).trim();
                        codVar4 = DaoString.getNotNullString(rowBar[4]).trim();
                }

                // The lookup uses the ditta-qualified constructor, while getProdotto passes only
                // the id.
                MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);
                if (!enArt.Exists())
                    return null;

                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
                String um = (String) enArt.GetField("AR_UM", "");

                Map<String, Object> data = new HashMap<>();
                data.put("AR_CODICE", codArt);
                data.put("AR_DESCR", enArt.GetField("AR_DESCR", ""));
                data.put("AR_UM", um);
                data.put("AR_PCODE", enArt.GetField("AR_PCODE", ""));
                data.put("AR_CODIVA", enArt.GetField("AR_CODIVA", ""));
                data.put("AR_CODVAR", enArt.GetField("AR_CODVAR", ""));
                data.put("VAR1", codVar1);
                data.put("VAR2", codVar2);
                data.put("VAR3", codVar3);
                data.put("VAR4", codVar4);

                // Pricing uses listino and listino_p from the query (empty when absent), the
                // barcode variants, the article's AR_UM and quantity 1.
                BaPrPrezzoListino prz = new BaPrPrezzoListino(conn, ditta, sys.getNumDecimalPrice());
                Hashtable ht = prz.calcolaPrezzo(codList, codListPers, valuta, dtDoc, codArt, codVar1, codVar2, codVar3,
                        codVar4, um, 1d, false, false, "");

                // Only SC1..SC3 are read from the result, so sc4 and sc5 are always 0. found is
                // FOUND converted through double to int, so 1.0 gives 1.
                data.put("prezzo", DaoNumeric.toDouble(ht.get("PREZZO")));
                data.put("sc1", DaoNumeric.toDouble(ht.get("SC1")));
                data.put("sc2", DaoNumeric.toDouble(ht.get("SC2")));
                data.put("sc3", DaoNumeric.toDouble(ht.get("SC3")));
                data.put("sc4", (double) 0);
                data.put("sc5", (double) 0);
                data.put("found", DaoNumeric.toDouble(ht.get("FOUND")).intValue());

                return data;
            });
            
            if (result == null) 
                return ApiResponse.notFound("Articolo non trovato");
                        
            HashMap<String, Object> r = new HashMap<>();
            r.put("data", result);

            return ApiResponse.ok(r);
                

        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nella lettura dell'articolo: " + e.getMessage());
        }
    }
    
    
    /**
     * Prices one article from query parameters without checking that it exists. The response nests
     * prezzo, sc1..sc5 and found under data.
     */
    private ApiResponse getPrezzoProdotto(ApiRequest req) {
        
        try {
            
            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();                        
            Integer codValuta = UtSingletonObjectProvider.getMainframe().getValuta();

            
            String codArt=(req.getQueryParam("codart") != null)?req.getQueryParam("codart"):"";
            String var1=DaoString.getNotNullString(req.getQueryParam("var1")).trim();
            String var2=DaoString.getNotNullString(req.getQueryParam("var2")).trim();
            String var3=DaoString.getNotNullString(req.getQueryParam("var3")).trim();
            String var4=DaoString.getNotNullString(req.getQueryParam("var4")).trim();
            String um=DaoString.getNotNullString(req.getQueryParam("um")).trim();
            
            String codList=DaoString.getNotNullString(req.getQueryParam("listino")).trim();
            String codListPers=DaoString.getNotNullString(req.getQueryParam("listino_p")).trim();
            double qtaPrezzo=DaoNumeric.toDouble(req.getQueryParam("qta"));
            // A qta of 0 is replaced by 1, so qta=0 prices one unit, while qta=2.5 stays 2.5.
            qtaPrezzo = qtaPrezzo==0d ? 1d : qtaPrezzo;
            double qta=qtaPrezzo;
            
            String dtDocStr = req.getQueryParam("data");
            Date dtDoc;

            if (dtDocStr != null && !dtDocStr.isEmpty()) {
                // data passata: verra' usata per i diversi prezzi
                dtDoc = DaoDate.parseDate(dtDocStr, "yyyy-MM-dd");
            } else {
                dtDoc = new Date();
            }
            
            Map<String, Object> result = withConnection(conn -> {

                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
                BaPrPrezzoListino prz=new BaPrPrezzoListino(conn, ditta, sys.getNumDecimalPrice());
                
                Hashtable ht=prz.calcolaPrezzo(codList, 
                                               codListPers, 
                                               codValuta, 
                                               dtDoc, 
                                               codArt, 
                                               var1, 
                                               var2, 
                                               var3, 
                                               var4, 
                                               um, 
                                               qta, 
                                               false, 
                                               false, 
                                               "");
                
                double prezzo=DaoNumeric.toDouble(ht.get("PREZZO"));
                double sc1=DaoNumeric.toDouble(ht.get("SC1"));
                double sc2=DaoNumeric.toDouble(ht.get("SC2"));
                double sc3=DaoNumeric.toDouble(ht.get("SC3"));
                
                
                HashMap<String, Object> r = new HashMap<>();
                DaoNestedMapHelper.set(r, "data.prezzo", prezzo);
                DaoNestedMapHelper.set(r, "data.sc1", sc1);
                DaoNestedMapHelper.set(r, "data.sc2", sc2);
                DaoNestedMapHelper.set(r, "data.sc3", sc3);    
                DaoNestedMapHelper.set(r, "data.sc4", (double) 0);    
                DaoNestedMapHelper.set(r, "data.sc5", (double) 0);   
                DaoNestedMapHelper.set(r, "data.found", DaoNumeric.toDouble(ht.get("FOUND")).intValue()); 
                
                return r;
            });
            return ApiResponse.ok(result);

        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nella determinazione del prezzo: " + e.getMessage());
        }
    }
    
    
    /**
     * Batch form of the price lookup. The body holds the header fields listino, listino_p and data
     * plus an articoli array. Each element is priced with the same header and one shared
     * BaPrPrezzoListino, and the results come back under data in request order.
     */
    private ApiResponse getPrezziProdotti(ApiRequest req) {
        
        try {
            JsonNode body = req.getBody();
            JsonNode nodeArticoli = body != null ? body.get("articoli") : null;
            // A missing body, or an articoli field that is absent or not an array, gives 400. An
            // empty array is accepted and returns an empty data list.
            if (nodeArticoli == null || !nodeArticoli.isArray()) {
                return ApiResponse.badRequest("Campo 'articoli' obbligatorio (array)");
            }

            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            int valuta = UtSingletonObjectProvider.getMainframe().getValuta();

            // dati di testata comuni a tutti gli articoli
            String codList = testoDaNodo(body, "listino");
            String codListPers = testoDaNodo(body, "listino_p");
            String dtDocStr = testoDaNodo(body, "data");
            // testoDaNodo never returns null, so isEmpty alone decides between parsing yyyy-MM-dd
            // and using the current date and time.
            Date dtDoc = !dtDocStr.isEmpty() ? DaoDate.parseDate(dtDocStr, "yyyy-MM-dd") : new Date();

            List<Map<String, Object>> richieste = new ArrayList<>();
            // All request values are copied into plain maps before the callback runs, so malformed
            // elements are handled before any database work starts.
            for (JsonNode a : nodeArticoli) {
                Map<String, Object> r = new HashMap<>();
                r.put("codart", testoDaNodo(a, "codart"));
                r.put("var1", testoDaNodo(a, "var1"));
                r.put("var2", testoDaNodo(a, "var2"));
                r.put("var3", testoDaNodo(a, "var3"));
                r.put("var4", testoDaNodo(a, "var4"));
                r.put("um", testoDaNodo(a, "um"));
                // If qta is absent or JSON null, or asDouble cannot convert it, it becomes 1, and
                // 0 is also turned into 1; {"qta":3} stays 3.
                double qta = a.has("qta") && !a.get("qta").isNull() ? a.get("qta").asDouble(1) : 1d;
                r.put("qta", qta == 0d ? 1d : qta);
                richieste.add(r);
            }

            List<Map<String, Object>> result = withConnection(conn -> {
                DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta);
                // One pricing instance is created per request and reused for every element.
                BaPrPrezzoListino prz = new BaPrPrezzoListino(conn, ditta, sys.getNumDecimalPrice());

                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : richieste) {
                    Hashtable ht = prz.calcolaPrezzo(codList, codListPers, valuta, dtDoc,
                            (String) a.get("codart"), (String) a.get("var1"), (String) a.get("var2"),
                            (String) a.get("var3"), (String) a.get("var4"), (String) a.get("um"),
                            DaoNumeric.toDouble(a.get("qta")), false, false, "");

                    Map<String, Object> r = new HashMap<>();
                    r.put("codart", a.get("codart"));
                    r.put("var1", a.get("var1"));
                    r.put("var2", a.get("var2"));
                    r.put("var3", a.get("var3"));
                    r.put("var4", a.get("var4"));
                    r.put("prezzo", DaoNumeric.toDouble(ht.get("PREZZO")));
                    r.put("sc1", DaoNumeric.toDouble(ht.get("SC1")));
                    r.put("sc2", DaoNumeric.toDouble(ht.get("SC2")));
                    r.put("sc3", DaoNumeric.toDouble(ht.get("SC3")));
                    r.put("sc4", (double) 0);
                    r.put("sc5", (double) 0);
                    r.put("found", DaoNumeric.toDouble(ht.get("FOUND")).intValue());
                    out.add(r);
                }
                return out;
            });

            Map<String, Object> res = new HashMap<>();
            DaoNestedMapHelper.initList(res, "data");
            DaoNestedMapHelper.addAllToList(res, "data", result);
            return ApiResponse.ok(res);

        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nella determinazione dei prezzi: " + e.getMessage());
        }
    }
  
  
    /**
     * Returns the trimmed text of a field, or an empty string when the node is null, lacks the
     * field or holds JSON null; {"um":" PZ "} gives "PZ".
     */
    private static String testoDaNodo(JsonNode node, String campo) {
        return node != null && node.has(campo) && !node.get(campo).isNull()
                ? node.get(campo).asText("").trim() : "";
    }
    
  

    /**
     * Lists LISTA_ART_T rows for the setup filter in tree order, using ordinaGerarchia on
     * LA_LIV1..6 and LA_ORDINE. Because of equalsIgnoreCase, pos=s limits the rows just as pos=S
     * does.
     */
    public ApiResponse listaListaArticoli(ApiRequest req) {
        try {
            // pos=S: solo liste presenti su web (LA_POSWEB)
            boolean soloPos = "S".equalsIgnoreCase(
                    DaoString.getNotNullString(req.getQueryParam("pos")).trim());

            List<Map<String, Object>> result = withConnection(conn -> {
                String sql = "SELECT LA_CODICE, LA_DESCR, LA_LIVELLO, LA_NODO, LA_LIV1, "
                        + "LA_LIV2, LA_LIV3, LA_LIV4, LA_LIV5, LA_LIV6, "
                        + "LA_COLORE, LA_ORDINE, LA_POSWEB "
                        + "FROM LISTA_ART_T WHERE LA_FILTER = ? ";

                if (soloPos) {
                    sql += "AND LA_POSWEB = 'S' ";
                }

                sql += "ORDER BY LA_CODICE";

                DaoQuery dq = new DaoQuery(conn, sql);
                dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                return dq.getDaoList().toMapList();
            });

            ordinaGerarchia(result, "LA_LIV", "LA_ORDINE");

            Map<String, Object> res = new HashMap<>();
            DaoNestedMapHelper.initList(res, "data");
            DaoNestedMapHelper.addAllToList(res, "data", result);
            return ApiResponse.ok(res);

        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero delle liste selezionate: " + e.getMessage());
        }
    }


    /**
     * Returns the rows of one list from MaEnListaArticoli.Lista(), enriched by
     * completaDatiArticoloLista. An unknown list id throws and ends as a 500, not a 404.
     */
    public ApiResponse getArticoliLista(ApiRequest req) {

        try {
            String ditta = UtSingletonObjectProvider.getMainframe().getCodiceAzienda();
            String idLista = req.getPathParam("id");

            List<Map<String, Object>> result = withConnection(conn -> {

                MaEnListaArticoli enLista = new MaEnListaArticoli(conn, ditta, idLista);

                if (!enLista.Exists())
                    throw new Exception("Lista articoli '" + idLista + "' non presente.");

                List<Map<String, Object>> righe = enLista.Lista().toMapList();
                completaDatiArticoloLista(conn, ditta, righe);
                return righe;
            });

            Map<String, Object> res = new HashMap<>();
            DaoNestedMapHelper.initList(res, "data");
            DaoNestedMapHelper.addAllToList(res, "data", result);
            return ApiResponse.ok(res);

        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero delle liste selezionate: " + e.getMessage());
        }
    }


    /**
     * Fills UM (only when blank) and CODVAR of each row from ART_ANAG, matched on the row's
     * trimmed CODICE. Codes are de-duplicated and queried in blocks of 500 placeholders, so no
     * single IN list grows without limit. Rows whose code is not found stay unchanged.
     */
    private void completaDatiArticoloLista(Connection conn, String ditta,
            List<Map<String, Object>> righe) {

        // The LinkedHashSet drops repeated codes while keeping first-seen order, so each code is
        // queried only once.
        java.util.LinkedHashSet<String> codici = new java.util.LinkedHashSet<>();
        for (Map<String, Object> r : righe) {
            String cod = DaoString.getNotNullString(r.get("CODICE")).trim();
            if (!cod.isEmpty()) codici.add(cod);
        }

        // With no codes there is nothing to query, and the rows stay as they are.
        if (codici.isEmpty()) return;

        final int BLOCCO = 500;
        List<String> elenco = new ArrayList<>(codici);
        Map<String, String[]> datiArt = new HashMap<>();

        // With 1200 codes the blocks are 0-499, 500-999 and 1000-1199; Math.min stops the last
        // block at the end of the list.
        for (int da = 0; da < elenco.size(); da += BLOCCO) {
            List<String> blocco = elenco.subList(da, Math.min(da + BLOCCO, elenco.size()));

            StringBuilder sb = new StringBuilder();
            sb.append("SELECT AR_CODICE, AR_UM, AR_CODVAR FROM ART_ANAG ");
            sb.append("WHERE AR_FILTER=? AND AR_CODICE IN (");
            for (int i = 0; i < blocco.size(); i++)
                sb.append(i == 0 ? "?" : ",?");
            sb.append(")");

            DaoQuery dq = new DaoQuery(conn, sb.toString());
            dq.addParameter(1, ditta);
            // Parameter 1 is the company code, so the code at position i is bound to index i + 2.
            for (int i = 0; i < blocco.size(); i++)
                dq.addParameter(i + 2, blocco.get(i));

            DaoList dl = dq.getDaoList();
            for (int z = 0; z < dl.size(); z++) {
                String cod = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE")).trim();
                // Keys are the trimmed AR_CODICE, so they match the trimmed CODICE lookup below.
                // When two rows trim to the same code, the later one wins.
                datiArt.put(cod, new String[] {
                        DaoString.getNotNullString(dl.getValue(z, "AR_UM")).trim(),
                        DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")).trim()
                });
            }
        }

        for (Map<String, Object> r : righe) {
            String[] dati = datiArt.get(DaoString.getNotNullString(r.get("CODICE")).trim());
            if (dati == null) continue;   // articolo non trovato: riga lasciata invariata
            if (DaoString.getNotNullString(r.get("UM")).trim().isEmpty())
                r.put("UM", dati[0]);
            // For found articles CODVAR is always overwritten, while a UM already present on the
            // row is kept.
            r.put("CODVAR", dati[1]);
        }
    }


    /**
     * Ordina una lista di nodi (righe con campi LIV1..LIV6) in modo gerarchico.
     * Due nodi si confrontano sul primo livello in cui differiscono:
     * un antenato precede i propri discendenti; tra fratelli (nodi con lo
     * stesso padre) si applica l'ordine del nodo e, a parita', il codice.
     */
    private static void ordinaGerarchia(List<Map<String, Object>> righe,
            String prefissoLivello, String campoOrdine) {

        // A null list or one with fewer than two rows is returned untouched.
        if (righe == null || righe.size() < 2) return;

        // chiave "L1|L2|...|Ln" -> ordine
        Map<String, Integer> ordini = new HashMap<>();
        // ordini maps each node's own path to its order field, so a row with LIV1=A and LIV2=B
        // gets the key "A|B". A row with an empty LIV1 has depth 0 and gets no entry, and a
        // repeated path keeps the last order read.
        for (Map<String, Object> riga : righe) {
            int livello = livelloRiga(riga, prefissoLivello);
            if (livello > 0) {
                ordini.put(percorsoLivelli(riga, prefissoLivello, livello),
                        DaoNumeric.toInteger(riga.get(campoOrdine)));
            }
        }

        // At the first level where a and b differ, an empty value means that row ends higher up
        // and goes first. Otherwise the two rows descend from sibling nodes and are compared by
        // those nodes' order values, then by code; a sibling node with no row in the list counts
        // as order 0. For example, A|C with order 1 comes before A|B with order 2.
        righe.sort((a, b) -> {
            for (int l = 1; l <= MAX_LIVELLI_GERARCHIA; l++) {
                String ca = valoreLivello(a, prefissoLivello, l);
                String cb = valoreLivello(b, prefissoLivello, l);
                if (ca.equals(cb)) continue;            // stesso nodo al livello l, scendo

                if (ca.isEmpty()) return -1;            // a e' antenato di b: va prima
                if (cb.isEmpty()) return 1;

                // ordine tra fratelli
                Integer oa = ordini.get(percorsoLivelli(a, prefissoLivello, l));
                Integer ob = ordini.get(percorsoLivelli(b, prefissoLivello, l));
                int na = (oa == null) ? 0 : oa;
                int nb = (ob == null) ? 0 : ob;
                if (na != nb) return (na < nb) ? -1 : 1;

                return ca.compareTo(cb);
            }
            return 0;   // duplicato: mantengo l'ordine originale (sort stabile)
        });
    }


    /**
     * Reads column prefix plus level, so GR_LIV plus 3 reads GR_LIV3. The value is trimmed and a
     * missing value compares as an empty string.
     */
    private static String valoreLivello(Map<String, Object> riga, String prefissoLivello, int livello) {
        return DaoString.getNotNullString(riga.get(prefissoLivello + livello)).trim();
    }


    /**
     * Joins levels 1..fino with |, so fino 3 gives "A|B|C". An empty level still keeps its slot,
     * so "A||C" differs from "A|C".
     */
    private static String percorsoLivelli(Map<String, Object> riga, String prefissoLivello, int fino) {
        StringBuilder sb = new StringBuilder();
        for (int l = 1; l <= fino; l++) {
            if (l > 1) sb.append('|');
            sb.append(valoreLivello(riga, prefissoLivello, l));
        }
        return sb.toString();
    }


    /**
     * Depth is the number of consecutive non-empty levels counted from LIV1, stopping at the first
     * empty one or at 6. Levels A, B, empty, D give a depth of 2.
     */
    private static int livelloRiga(Map<String, Object> riga, String prefissoLivello) {
        int livello = 0;
        for (int l = 1; l <= MAX_LIVELLI_GERARCHIA && !valoreLivello(riga, prefissoLivello, l).isEmpty(); l++)
            livello = l;
        return livello;
    }


    /**
     * Delegates to listaProdotti with gruppi set to the path id, so the result has the same paged
     * shape as the main listing. A comma in the id would be split there into several group codes.
     */
    public ApiResponse getArticoliGruppoMerc(ApiRequest req) {
        try {
            String codGrp = req.getPathParam("id");
            
            ApiRequest newReq=req.setQueryParam("gruppi", codGrp);
        
        
            return listaProdotti(newReq);
        } catch (UnsupportedEncodingException ex) {
            return ApiResponse.error(500,"Errore nel recupero dei prodotti del gruppo");
        }
    }
    
    
}
