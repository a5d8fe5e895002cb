/*
 * Serves the subject (soggetti) REST endpoints under /api/v1/soggetti. Each HTTP verb is routed to
 * a handler that reads the ApiRequest, runs SQL or entity calls inside the lambda passed to
 * withConnection, and wraps the lambda's return value in an ApiResponse. The list handler builds a
 * filtered, paginated query with one spare row for the hasMore check. The detail handler loads one
 * subject and attaches optional sections named in the expand parameter. Sales agents are limited
 * to their assigned clients by the same CL_CODAGE1/CL_CODAGE2 test, both in the list SQL and in
 * clienteDellAgente, which the detail and update handlers call before they touch any data.
 */
package it.dao.atlantis.webapi.controllers.v1;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.webapi.ApiRequest;
import it.dao.atlantis.webapi.ApiResponse;
import it.dao.atlantis.webapi.RequestRouter;
import it.dao.atlantis.webapi.RestController;
import it.dao.atlantis.webapi.RouteBuilder;
import it.dao.atlantis.webapi.User;
import it.dao.beans.DaoTag;
import it.dao.data.DaoQuery;
import it.dao.util.DaoArray;
import it.dao.util.DaoList;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * Controller per la gestione dei soggetti
 */
public class SoggettiController extends BaseController implements RestController {
	
	@Override
	public void registerRoutes(RequestRouter router) {
		// Paths are relative to the base path; ":id" marks a path segment that the handlers read
		// back with getPathParam("id").
		RouteBuilder route = new RouteBuilder(router, "/api/v1/soggetti");
		// A single GET on the collection serves both paging and filtering; the query parameters
		// decide which clauses the SQL gets.
		route.get("/", this::listaSoggetti);
		route.get("/:id", this::getSoggetto);
		route.post("/", this::creaSoggetto);
		route.put("/:id", this::aggiornaSoggetto);
		route.delete("/:id", this::eliminaSoggetto);
	}
	
	/**
	 * GET /api/v1/soggetti - Lista soggetti con paginazione e filtri
	 */
	public ApiResponse listaSoggetti(ApiRequest req) {
		try {
			
			String userId = req.getUserId();
			req.getUserName();
			String role = req.getUserRole();
			req.getClientId();

			// Me li salvo perchè mi servono nella closure
			String query = req.getQueryParam("q");
			// A null or blank q turns into null, which drops the whole search block and its eleven
			// parameters. Otherwise the raw text is upper-cased without trimming, so inner and
			// outer spaces stay part of the pattern.
			String queryUpper = (query != null && !query.trim().isEmpty()) ? query.toUpperCase() : null;

			// A limit that converts to 0 is replaced by 50 further down.
			int limit = DaoNumeric.toInteger(req.getQueryParam("limit"));
			// The converted offset is concatenated straight into the OFFSET clause as an int, not
			// bound as a parameter.
			int offset = DaoNumeric.toInteger(req.getQueryParam("offset"));
			String tipo = req.getQueryParam("tipo"); // "cliente", "fornitore", "contatto"
			
			// Estrai i TAG
			String arrTags[] = Optional.ofNullable(req.getQueryParam("tags"))
			        .filter(s -> !s.isEmpty())
			        .map(s -> s.split(","))
			        .orElse(new String[0]);
			
	        // The map built inside this lambda becomes the body of the OK response. Any exception
	        // thrown inside it ends up in the catch at the bottom.
	        Map<String, Object> result = withConnection(conn -> {
	        	
	        	String arrTag[] = arrTags;

				// Placeholders are appended in a fixed order: the setup filter, then the eleven
				// search patterns, then the agent code. The binding section below must follow that
				// same order.
				StringBuilder sql = new StringBuilder();
				
				// Query per lista soggetti
				sql.append("SELECT S.*, ")
				   .append("       CASE ")
				   .append("         WHEN COALESCE(C.CL_CODICE,'') <> '' THEN 'S' ")
				   .append("         ELSE '' ")
				   .append("       END ATTR_CLIENTE, ")
				   .append("       CASE ")
				   .append("         WHEN COALESCE(F.FR_CODICE,'') <> '' THEN 'S' ")
				   .append("         ELSE '' ")
				   .append("       END ATTR_FORNITORE ")
				   .append("FROM SOGGETTI S ")
				   .append("  LEFT JOIN CLIENTI C ")
				   .append("         ON S.SO_FILTER = C.CL_FILTER ")
				   .append("        AND S.SO_CODICE = C.CL_CODICE ")
				   .append("  LEFT JOIN FORNITORI F ")
				   .append("         ON S.SO_FILTER = F.FR_FILTER ")
				   .append("        AND S.SO_CODICE = F.FR_CODICE ")
				   .append("WHERE S.SO_FILTER = ? ");

				// Filtri di ricerca
				if (queryUpper != null) {
					// This block holds eleven placeholders: seven on subject columns and four
					// EXISTS checks on SOGGETTI_CONTATTI. If a column is added or removed here,
					// the matching addParameter calls below must change too, or every later
					// placeholder shifts by one.
					sql.append("AND (")
					   .append("     UPPER(S.SO_RAGSOC) LIKE ? ")
					   .append("     OR UPPER(S.SO_PIVACOE) LIKE ? ")
					   .append("     OR UPPER(S.SO_SIGLARIC) LIKE ? ")
					   .append("     OR UPPER(S.SO_EMAIL) LIKE ? ")
					   .append("     OR UPPER(S.SO_EMAILPEC) LIKE ? ")
					   .append("     OR UPPER(S.SO_TELEFONO) LIKE ? ")
					   .append("     OR UPPER(S.SO_CELL) LIKE ? ")
					   .append("     OR EXISTS (SELECT SC_FILTER FROM SOGGETTI_CONTATTI WHERE S.SO_FILTER = SC_FILTER AND S.SO_CODICE = SC_CODICE AND UPPER(SC_NOME) LIKE ?)")
					   .append("     OR EXISTS (SELECT SC_FILTER FROM SOGGETTI_CONTATTI WHERE S.SO_FILTER = SC_FILTER AND S.SO_CODICE = SC_CODICE AND UPPER(SC_EMAIL) LIKE ?)")
					   .append("     OR EXISTS (SELECT SC_FILTER FROM SOGGETTI_CONTATTI WHERE S.SO_FILTER = SC_FILTER AND S.SO_CODICE = SC_CODICE AND UPPER(SC_TELEFONO) LIKE ?)")
					   .append("     OR EXISTS (SELECT SC_FILTER FROM SOGGETTI_CONTATTI WHERE S.SO_FILTER = SC_FILTER AND S.SO_CODICE = SC_CODICE AND UPPER(SC_CELL) LIKE ?)")
					   .append("     ) ");
				}

				// Se l'utente è un agente mostra solo i clienti assegnati
				if (role.toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase())) {
					// The test runs on the LEFT JOINed client columns. A subject with no client
					// row has NULL in both columns, the IN never becomes true, and agents
					// therefore see only clients. The placeholder is bound to userId after the
					// search patterns.
					sql.append(" AND ? IN (C.CL_CODAGE1, C.CL_CODAGE2) ");
				}
				
				// Mostro solo i soggetti con i tag selezionati
				if (arrTag.length > 0) {
					// I codici TAG sono convertiti in numeri per non inserire testo libero nella query
					int[] codTags = new int[arrTag.length];
					for (int i = 0; i < arrTag.length; i++) {
						// trim lets input such as "3, 7" work. Each code becomes an int, so "3, 7"
						// is inlined as IN (3,7) with no bound parameter, and the placeholder
						// count stays unchanged.
						codTags[i] = DaoNumeric.toInteger(arrTag[i].trim());
					}
					sql.append(" AND EXISTS (SELECT STA_CODSOGG FROM SOGGETTI_TAG WHERE S.SO_FILTER = STA_FILTER AND S.SO_CODICE = STA_CODSOGG AND STA_CODTAG IN (" + StringUtils.join(codTags, ',') + ") ) ");
				}

				// Filtro per tipo (clienti/fornitori/contatti)
				if ("cliente".equals(tipo)) {
					// Any tipo other than these three, including null, adds no type filter at all.
					sql.append("AND COALESCE(C.CL_CODICE,'') <> '' ");
				} else if ("fornitore".equals(tipo)) {
					sql.append("AND COALESCE(F.FR_CODICE,'') <> '' ");
				} else if ("contatto".equals(tipo)) {
					// A "contatto" is a subject that has neither a client row nor a supplier row.
					sql.append("AND COALESCE(C.CL_CODICE,'') = '' AND COALESCE(F.FR_CODICE,'') = '' ");
				}

				// aggiungo +1 per il check sull'esistenza di ulteriore record
				int effectiveLimit = (limit == 0 ? 50 : limit);

				// The SQL fetches one row more than requested. For example, limit=20 and offset=40
				// gives OFFSET 40 ROWS FETCH FIRST 21 ROWS ONLY, and the 21st row only signals
				// that more rows exist.
				sql.append("ORDER BY S.SO_RAGSOC ")
					.append("OFFSET " + offset + " ROWS FETCH FIRST " + (effectiveLimit+1) + " ROWS ONLY");

				DaoQuery dq = new DaoQuery(conn, sql.toString());

				// The index starts at 1 and only moves forward, so each optional block below
				// claims the next placeholders in the order they were appended.
				int paramIndex = 1;

				// Imposto i parametri
				dq.addParameter(paramIndex++, DaoSingletonObjectProvider.getSetupFilter());
	
				// Example: q="ros" gives "%ROS%". Every searched column is wrapped in UPPER, so
				// matching ignores case.
				if (queryUpper != null) {
					String likePattern = "%" + queryUpper + "%";
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
					dq.addParameter(paramIndex++, likePattern);
				}

				// This repeats the role test used when the SQL was built, so the agent placeholder
				// is bound exactly when it was appended.
				if (role.toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase())) {
					dq.addParameter(paramIndex++, userId);
				}

				// The rows come from the query with the spare row included; trimming happens only
				// after hasMore has been computed.
				List<Map<String, Object>> list = dq.getDaoList().toMapList();

				// Converto condizioni ATTR_ in un sotto-oggetto
				list = DaoNestedMapHelper.groupByPrefix(
						list,
						new DaoNestedMapHelper.GroupingRule[] { new DaoNestedMapHelper.GroupingRule("ATTR_", "ATTR", true) }
						);

				// Aggiungo anche la lista dei TAG
				DaoQuery dqTag = new DaoQuery(conn, "SELECT DISTINCT TA_CODICE, TA_NOME, TA_COLORE FROM SOGGETTI_TAG LEFT JOIN TAG ON STA_FILTER = TA_FILTER AND STA_CODTAG = TA_CODICE WHERE 1=1 AND STA_FILTER = ? AND TA_TIPO = 'SOGG'");
				// The tag list is read separately from the page of subjects. It lists the distinct
				// SOGG-type tags used by any subject under the given filter, not just the subjects
				// on this page.
				dqTag.addParameter(1, UtSingletonObjectProvider.getMainframe().getCodiceAzienda());
	        	List<Map<String, Object>> tags = dqTag.getDaoList().toMapList();
	        	
	        	// Controllo se ci sono altri record
	        	boolean hasMore = (list.size() > effectiveLimit);
	        	
				// Se presente sottraggo altrimenti mi perdo un record al giro successivo
				if (hasMore) {
					list = list.subList(0, effectiveLimit);
				}
				
                // Result : data + lista dei TAG
	        	Map<String, Object> res = new HashMap<>();
				// The response shape is "data" (the page rows, with ATTR_ columns grouped),
				// "hasMore" (a boolean) and "tags" (all subject tags). The lists are initialised
				// first so the keys exist even when empty.
				DaoNestedMapHelper.initList(res, "data");
				DaoNestedMapHelper.addAllToList(res, "data", list);
	        	DaoNestedMapHelper.set(res, "hasMore", hasMore);
	        	DaoNestedMapHelper.initList(res, "tags");
				DaoNestedMapHelper.addAllToList(res, "tags", tags);

                // Ritorno
	            return res;
	        });

	    	// A successful run always answers 200, even when the page is empty.
	    	return ApiResponse.ok(result);

        } catch (Exception e) {
            // Every failure, SQL or otherwise, becomes a 500 with the exception message appended.
            return ApiResponse.error(500, "Errore nel recupero dei soggetti: " + e.getMessage());
        }
	}
	
	/**
	 * GET /api/v1/soggetti/:id - Dettagli di un soggetto
	 */
	public ApiResponse getSoggetto(ApiRequest req) {
        try {

			// Tipo di database
			int tipoFonte = DaoSingletonObjectProvider.getJMainFrame().getTipoFonte();
			final String id = req.getPathParam("id");
			final String userId = req.getUserId();
			// Roles are compared case-insensitively against the SALES_AGENT name. The flag and the
			// ids are final so the lambda can capture them.
			final boolean isAgente = req.getUserRole().toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase());
			
			// Example: expand=tag,docs gives ["tag","docs"]. The items are not trimmed here, and
			// sections whose names are absent are simply skipped.
			String arrExpand[] = Optional.ofNullable(req.getQueryParam("expand"))
			        .filter(s -> !s.isEmpty())
			        .map(s -> s.split(","))
			        .orElse(new String[0]);
			
            Hashtable<String, Object> result = withConnection(conn -> {
            	
            	BaEnSoggetto enSogg = new BaEnSoggetto(conn, id);
            	
            	// Returning null from the lambda leads to the 404 below instead of an error.
            	if (enSogg.Exists() != true) {
            		return null;
            	}
            	
            	// Se l'utente è un agente mostra solo i clienti assegnati
            	if (isAgente && !clienteDellAgente(conn, id, userId)) {
            		// An agent asking for a subject that is not assigned to them gets the same 404
            		// as for a missing subject, so the two cases cannot be told apart.
            		return null;
            	}
            	
            	// Loading happens only after both checks have passed, so refused requests never
            	// read the full record.
            	enSogg.load();
            	
            	Hashtable<String, Object> data = enSogg.getFields();
            	
            	// Aggiungo attributi a mano
            	boolean isCli = enSogg.Cliente().Exists();
            	boolean isfor = enSogg.Fornitore().Exists();
				// Unlike the list, which yields 'S' or an empty string, the detail gives explicit
				// "S" or "N" values. Dotted keys nest them under an ATTR map.
				DaoNestedMapHelper.set(data, "ATTR.CLIENTE", (isCli ? "S" : "N"));
            	DaoNestedMapHelper.set(data, "ATTR.FORNITORE", (isfor ? "S" : "N"));

            	String codNaz = enSogg.GetFieldString("SO_NAZIONE").trim();
            	// NAZIONE.NOME starts as the raw country code. It is replaced by the country name
            	// only when that country record exists, so an unknown code is returned as-is.
            	DaoNestedMapHelper.set(data, "NAZIONE.NOME", codNaz);
            	
            	if (codNaz.length() > 0) {
            		BaEnNazione enNaz = new BaEnNazione(conn, codNaz);
                	if (enNaz.Exists()) {
                    	DaoNestedMapHelper.set(data, "NAZIONE.NOME", enNaz.GetFieldString("NA_NOME"));
                	}
            	}
            	
            	// ---------------------
            	// Expand : tags
            	// ---------------------
            	if (DaoArray.inArray(arrExpand, "tag")) {
            		
            		// Each tag is reshaped into an ID/NAME/COLOR map, with the colour in hex form,
            		// and appended in the set's iteration order.
            		DaoNestedMapHelper.initList(data, "TAGS");
            		
            		LinkedHashSet<DaoTag> tags = enSogg.getTags();
            		for (DaoTag t : tags) {
            			Map<String, Object> tagMap = new HashMap<String, Object>();
            		    tagMap.put("ID", t.getId());
            		    tagMap.put("NAME", t.getName());
            		    tagMap.put("COLOR", t.getHexColor());
            			DaoNestedMapHelper.addToList(data, "TAGS", tagMap);
            		}
            		
            		// Evito che la lista sia vuota
            		DaoNestedMapHelper.addToList(data, "TAGS", null);
            		
            	}
                
            	// ---------------------
            	// Expand : contatti
            	// ---------------------
            	if (DaoArray.inArray(arrExpand, "contatti")) {
                    
                    // Contacts are ordered by name and filtered by the same setup filter as the
                    // subject.
                    DaoQuery dqContatti = new DaoQuery(conn,
                        "SELECT SC.* " +
                        "FROM SOGGETTI_CONTATTI SC " +
                        "WHERE SC.SC_FILTER = ? AND SC.SC_CODICE = ? " +
                        "ORDER BY SC.SC_NOME");
                    
                    dqContatti.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                    dqContatti.addParameter(2, id);
                    
                    DaoList dlContatto = dqContatti.getDaoList();
                    // Either branch leaves a CONTATTI key in place, so clients always see a list
                    // for this expansion, even an empty one.
                    if (dlContatto.size() > 0) {
                    	DaoNestedMapHelper.addAllToList(data, "CONTATTI", dlContatto.toMapList());
                    } else {
                    	DaoNestedMapHelper.initList(data, "CONTATTI");
                    }
                }

            	// ---------------------
            	// Expand : cliente
            	// ---------------------
                if (DaoArray.inArray(arrExpand, "cliente")) {
                	
                    DaoQuery dqCliente = new DaoQuery(conn,
                        "SELECT CL.* " +
                        "FROM CLIENTI CL " +
                        "WHERE CL.CL_FILTER = ? AND CL.CL_CODICE = ?");
                    
                    dqCliente.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                    dqCliente.addParameter(2, id);

                    DaoList dlCliente = dqCliente.getDaoList();
                    if (dlCliente.size() > 0) {

                        // Only the first client row is used, since filter and code identify a
                        // single client. If none is found, CLIENTE becomes an empty list instead
                        // of a map.
                        DaoNestedMapHelper.set(data, "CLIENTE", dlCliente.rowGet(0));
                    	
                        // Cerco le destinazioni
                        DaoQuery dqDest = new DaoQuery(conn,
                            "SELECT CL.* " +
                            "FROM CLIENTI_DESTINAZIONI CL " +
                            "WHERE CL.CLD_FILTER = ? AND CL.CLD_CODICE = ? " +
                            "ORDER BY CLD_RIGA");
                        
                        dqDest.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                        dqDest.addParameter(2, id);
                        
                        DaoList dlDest = dqDest.getDaoList();
                        if (dlDest.size() > 0) {
                        	// The dotted path puts the destinations inside the CLIENTE map set
                        	// just above, ordered by row number.
                        	DaoNestedMapHelper.addAllToList(data, "CLIENTE.DESTINAZIONI", dlDest.toMapList());
                        } else {
                        	DaoNestedMapHelper.initList(data, "CLIENTE.DESTINAZIONI");
                        }                        
                    } else {
                    	DaoNestedMapHelper.initList(data, "CLIENTE");
                    }                    
                }
                
            	// ---------------------
            	// Expand : fornitore
            	// ---------------------
                if (DaoArray.inArray(arrExpand, "fornitore")) {
                	
                    // This mirrors the client expansion on the supplier tables, and uses the FRD_
                    // columns for the destinations.
                    DaoQuery dqFornitore = new DaoQuery(conn,
                        "SELECT FR.* " +
                        "FROM FORNITORI FR " +
                        "WHERE FR.FR_FILTER = ? AND FR.FR_CODICE = ?");
                    
                    dqFornitore.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                    dqFornitore.addParameter(2, id);

                    DaoList dlFornitore = dqFornitore.getDaoList();
                    if (dlFornitore.size() > 0) {

                        DaoNestedMapHelper.set(data, "FORNITORE", dlFornitore.rowGet(0));
                    	
                        // Cerco le destinazioni
                        DaoQuery dqDest = new DaoQuery(conn,
                            "SELECT FR.* " +
                            "FROM FORNITORI_DESTINAZIONI FR " +
                            "WHERE FR.FRD_FILTER = ? AND FR.FRD_CODICE = ? " +
                            "ORDER BY FRD_RIGA");
                        
                        dqDest.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                        dqDest.addParameter(2, id);
                        
                        DaoList dlDest = dqDest.getDaoList();
                        if (dlDest.size() > 0) {
                        	DaoNestedMapHelper.addAllToList(data, "FORNITORE.DESTINAZIONI", dlDest.toMapList());
                        } else {
                        	DaoNestedMapHelper.initList(data, "FORNITORE.DESTINAZIONI");
                        }                        
                    } else {
                    	DaoNestedMapHelper.initList(data, "FORNITORE");
                    }                    
                }
            	
                // ---------------------
                // Expand : docs
                // ---------------------
            	if (DaoArray.inArray(arrExpand, "docs")) {
                    
            		// Each entry is a table name concatenated into the SQL. Every one needs a
            		// matching "<name>_TOT" table and the shared DC_/DCTT_ column layout used by
            		// the query.
            		String tipi[] = new String[] {"FATT_OUT","DDT_OUT","DDT_IN","DOC_MAG","IMP_CLI","ORD_FOR","POS"};
            		
            		for (String tipo : tipi) {

            			// Totals come from the base-currency columns when the document currency
            			// matches the fiscal year's currency, and from the V-suffixed
            			// foreign-currency columns otherwise. Only the 20 most recent documents
            			// per type are returned.
            			String sql = 
            	                "SELECT D.DC_NUMDOC NUM_DOC, " 
            	                + "D.DC_SERIEDOC SERIE_DOC, " 
            	                + "D.DC_DATDOC DATA_DOC, "
            	                + "D.DC_CODCAU COD_CAUS, "
            	                + "D.DC_CODPAG COD_PAG, "
            	                + "CASE WHEN D.DC_VALUTA = ESE.ES_VALUTA THEN T.DCTT_TOTIMP ELSE T.DCTT_TOTIMPV END TOT_IMPON, "
            	                + "CASE WHEN D.DC_VALUTA = ESE.ES_VALUTA THEN T.DCTT_TOTIVA ELSE T.DCTT_TOTIVAV END TOT_IVA, "
            	                + "CASE WHEN D.DC_VALUTA = ESE.ES_VALUTA THEN T.DCTT_TOTDOC ELSE T.DCTT_TOTDOCV END TOT_DOC, "
            	                + "TPDOC.CDC_DESCR CAU_DESCR, "
            	                + "PAG.PG_DESCR PAG_DESCR, "
            	                + "VA.VA_NOME VALUTA, "
            	                + "D.DC_VALUTA COD_VALUTA "            	                
            	                + "FROM " + tipo + " D "            	                
            	                + " LEFT JOIN " + tipo + "_TOT T "
            	                + "ON ( T.DCTT_FILTER = D.DC_FILTER "
            	                + "AND T.DCTT_NUMDOC = D.DC_NUMDOC "
            	                + "AND T.DCTT_SERIEDOC = D.DC_SERIEDOC "
            	                + "AND T.DCTT_ESERCIZIO = D.DC_ESERCIZIO  )  "            	                            	                
            	                + " LEFT JOIN CAUSALI_DOC_C TPDOC "
            	                + "ON ( TPDOC.CDC_FILTER = D.DC_FILTER "
            	                + "AND TPDOC.CDC_CODICE = D.DC_CODCAU  )  "            	                 
            	                + " LEFT JOIN PAGAMENTI_T PAG "
            	                + "ON ( PAG.PG_FILTER = D.DC_FILTER "
            	                + "AND PAG.PG_CODICE = D.DC_CODPAG  ) " 
            	                + " LEFT JOIN VALUTE VA ON D.DC_FILTER = VA.VA_FILTER AND D.DC_VALUTA = VA.VA_CODICE "
            	                + "LEFT JOIN ESERCIZI ESE ON D.DC_FILTER = ESE.ES_FILTER AND D.DC_ESERCIZIO = ESE.ES_CODICE "
								+ "WHERE 1=1 AND D.DC_FILTER = ? AND D.DC_SOGGETTO = ? "
								+ "ORDER BY D.DC_DATDOC DESC, D.DC_SERIEDOC, D.DC_NUMDOC DESC " 
								+ "OFFSET 0 ROWS FETCH FIRST 20 ROWS " 
								+ "ONLY";
            	        
            			// The same two parameters, setup filter and subject id, are bound for
            			// every document type in the loop.
            			DaoQuery dq = new DaoQuery(conn, sql);

            			int paramIndex = 1;

            			// Imposto i parametri
            			dq.addParameter(paramIndex++, DaoSingletonObjectProvider.getSetupFilter());
            			dq.addParameter(paramIndex++, id);

            	        DaoList dlDoc = dq.getDaoList();
            	        if (dlDoc.size() > 0) {
            	        	// Results land under DOCS.<type>, e.g. DOCS.FATT_OUT. Empty types
            	        	// still get an empty list, so all seven keys are always present.
            	        	DaoNestedMapHelper.addAllToList(data, "DOCS."+tipo, dlDoc.toMapList());
            	        } else {
            	        	DaoNestedMapHelper.initList(data, "DOCS."+tipo);
            	        }
            		}
                }

            	// ---------------------
                // Expand : stats
                // ---------------------
            	if (DaoArray.inArray(arrExpand, "stats")) {
            		
                    // Sales invoices are summed per year and month over the current year and the
                    // two before it; in year Y that means Y-2 through Y. Rows of type NA or AU
                    // count negatively, and only warehouse causals with CM_TIPOMOV 'V' are
                    // included. When tipoFonte is 14, EXTRACT and CURRENT_DATE are used; otherwise
                    // YEAR/MONTH and CURRENT DATE.
                    String sql =
                    		
                    		"SELECT " + (tipoFonte == 14 ? "EXTRACT(YEAR FROM DC_DATDOC)" : "YEAR(DC_DATDOC)") + " AS ESERCIZIO,        "
	                        + (tipoFonte == 14 ? "EXTRACT(MONTH FROM DC_DATDOC)" : "MONTH(DC_DATDOC)") + " AS MESE,        SUM(TOTALE) AS VALORE "
	                        + "FROM (SELECT TS.DC_CODCAU,              SP.DCS_TIPO,              CASE                WHEN SP.DCS_TIPO IN ('NA','AU') THEN TT.DCTT_TOTDOC*-1                ELSE TT.DCTT_TOTDOC              END AS TOTALE,              TS.DC_DATDOC       " 
	                        + "FROM FATT_OUT TS         "
	                        + "INNER JOIN FATT_OUT_TOT TT                 "
	                        + "ON TS.DC_FILTER = TT.DCTT_FILTER                AND TS.DC_ESERCIZIO = TT.DCTT_ESERCIZIO                AND TS.DC_NUMDOC = TT.DCTT_NUMDOC                AND TS.DC_SERIEDOC = TT.DCTT_SERIEDOC         "
	                        + "INNER JOIN FATT_OUT_SPEC SP                 "
	                        + "ON TS.DC_FILTER = SP.DCS_FILTER                AND TS.DC_ESERCIZIO = SP.DCS_ESERCIZIO                AND TS.DC_NUMDOC = SP.DCS_NUMDOC                AND TS.DC_SERIEDOC = SP.DCS_SERIEDOC         "
	                        + "INNER JOIN CAUSALI_MAG CM ON TS.DC_FILTER = CM.CM_FILTER AND TS.DC_CODCAUMAG = CM.CM_CODICE AND CM.CM_TIPOMOV = 'V'       "
	                        + "WHERE TS.DC_FILTER = ?       "
	                        + "AND   " + (tipoFonte == 14 ? "EXTRACT(YEAR FROM TS.DC_DATDOC)" : "YEAR(TS.DC_DATDOC)") + " >= " + (tipoFonte == 14 ? "EXTRACT(YEAR FROM CURRENT_DATE)" : "YEAR(CURRENT DATE)") + " - 2       "
	                        + "AND   TS.DC_SOGGETTO = ?       AND   TS.DC_CODCAU IN (TS.DC_CODCAU) ) SUBQRY "
	                        + "GROUP BY " + (tipoFonte == 14 ? "EXTRACT(YEAR FROM DC_DATDOC)" : "YEAR(DC_DATDOC)") + ",          " + (tipoFonte == 14 ? "EXTRACT(MONTH FROM DC_DATDOC)" : "MONTH(DC_DATDOC)") + " "
	                        + "ORDER BY ESERCIZIO,          MESE";
		            
                    // The only placeholders are the setup filter in the inner WHERE and the
                    // subject code, bound in that order.
                    DaoQuery dqFatt = new DaoQuery(conn, sql);
                    
                    dqFatt.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
                    dqFatt.addParameter(2, id);

                    DaoList dlFatt = dqFatt.getDaoList();
                    if (dlFatt.size() > 0) {
                    	// The rows are ESERCIZIO, MESE, VALORE, sorted chronologically. Months
                    	// with no invoices produce no row.
                    	DaoNestedMapHelper.addAllToList(data, "FATTURATO", dlFatt.toMapList());
                    } else {
                    	DaoNestedMapHelper.initList(data, "FATTURATO");
                    }
                }
                
                return data;
            });
            
            // A null result covers both a missing subject and an agent with no access.
            if (result == null) {
                return ApiResponse.notFound("Soggetto non trovato");
            }
            
	    	// The entity fields are wrapped under "data", the same top-level key the list uses.
	    	HashMap<String, Object> r = new HashMap<>();
	    	r.put("data", result);

			return ApiResponse.ok(r);
			
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nel recupero del soggetto: " + e.getMessage());
        }
	}
	
	/**
	 * POST /api/v1/soggetti - Crea nuovo soggetto
	 */
	public ApiResponse creaSoggetto(ApiRequest req) {
        try {
            // Fields are read only when present in the JSON body; a missing field stays null.
            JsonNode body = req.getBody();
            
            // Validazione input
            String ragioneSociale = body.has("ragioneSociale") ? body.get("ragioneSociale").asText() : null;
            String partitaIva = body.has("partitaIva") ? body.get("partitaIva").asText() : null;
            String email = body.has("email") ? body.get("email").asText() : null;
            
            // The company name is the only required field. A null or whitespace-only value is
            // rejected with a 400 before any connection is opened.
            if (ragioneSociale == null || ragioneSociale.trim().isEmpty()) {
                return ApiResponse.badRequest("La ragione sociale ï¿½ obbligatoria");
            }
            
            withConnection(conn -> {
                // TODO: Verifica unicità partita IVA
                // TODO: Validazione P.IVA formato
                // TODO: Validazione email formato
                
                // TODO: Genera codice soggetto
                // TODO: Salva soggetto nel database
                // TODO: Se richiesto, crea anche cliente/fornitore/contatto
                
                return null;
            });
            
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Soggetto creato con successo");
            
            // The answer uses the created (201) response, not the plain OK.
            return ApiResponse.created(response);
            
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nella creazione del soggetto: " + e.getMessage());
        }
	}
	
	/**
	 * PUT /api/v1/soggetti/:id - Aggiorna soggetto
	 */
	public ApiResponse aggiornaSoggetto(ApiRequest req) {
        try {
            String id = req.getPathParam("id");
            String userId = req.getUserId();
            // The role test matches the one in getSoggetto, case-insensitive against SALES_AGENT.
            boolean isAgente = req.getUserRole().toLowerCase().equals(User.Ruolo.SALES_AGENT.toString().toLowerCase());
            // The JSON body is serialised back to text and reparsed into a nested map, so the
            // fields below can be read by key.
            Map<String, Object> data = DaoNestedMapHelper.fromJson(req.getBody().toString());
            
            withConnection(conn -> {
                
            	BaEnSoggetto enSogg = new BaEnSoggetto(conn, id);
                
            	// Se non esiste mando eccezione
            	if (enSogg.Exists() != true) {
            		// Throwing here aborts the lambda before any SetField runs, so Save is never
            		// reached for a missing subject.
            		throw new Exception("Soggetto con codice '"+id+"' non presente.");
            	}
            	
            	// Se l'utente è un agente può aggiornare solo i clienti assegnati
            	if (isAgente && !clienteDellAgente(conn, id, userId)) {
            		// Refused agents get the same message as for a missing subject, so the
            		// response does not reveal whether the code exists.
            		throw new Exception("Soggetto con codice '"+id+"' non presente.");
            	}
            	
            	// TODO: Capire se tutti i campi sono aggiornabili da autorizzato
            	
            	enSogg.SetField("SO_RAGSOC", DaoNestedMapHelper.get(data, "SO_RAGSOC", String.class));
            	// Only these eight SO_ columns are copied from the body; other keys in the request
            	// are ignored. Each value is read with the SO_ column name as its key.
            	enSogg.SetField("SO_INDIR", DaoNestedMapHelper.get(data, "SO_INDIR", String.class));
            	enSogg.SetField("SO_CAP", DaoNestedMapHelper.get(data, "SO_CAP", String.class));
            	enSogg.SetField("SO_CITTA", DaoNestedMapHelper.get(data, "SO_CITTA", String.class));
            	enSogg.SetField("SO_PROV", DaoNestedMapHelper.get(data, "SO_PROV", String.class));
            	enSogg.SetField("SO_EMAIL", DaoNestedMapHelper.get(data, "SO_EMAIL", String.class));
            	enSogg.SetField("SO_TELEFONO", DaoNestedMapHelper.get(data, "SO_TELEFONO", String.class));
            	enSogg.SetField("SO_CELL", DaoNestedMapHelper.get(data, "SO_CELL", String.class));
            	
            	// All the SetField changes are written together by this single Save call, after
            	// both checks have passed.
            	enSogg.Save();
            	
                return null;
            });
            
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Soggetto aggiornato con successo");
            
            // A normal return from withConnection means the update went through and yields a 200
            // with a success flag.
            return ApiResponse.ok(response);
            
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nell'aggiornamento del soggetto: " + e.getMessage());
        }
	}
	
	/**
	 * DELETE /api/v1/soggetti/:id - Elimina soggetto
	 */
	public ApiResponse eliminaSoggetto(ApiRequest req) {
        try {
            req.getPathParam("id");
            
            withConnection(conn -> {
                // TODO: Verifica se il soggetto può essere eliminato
                // (non ha documenti collegati, ecc.)
                
                return null;
            });
            
            Map<String, Object> response = new HashMap<>();
            response.put("success", true);
            response.put("message", "Soggetto eliminato con successo");
            
            // The answer is always a 200 with a success flag once withConnection returns without
            // throwing.
            return ApiResponse.ok(response);
            
        } catch (Exception e) {
            return ApiResponse.error(500, "Errore nell'eliminazione del soggetto: " + e.getMessage());
        }
	}

	/**
	 * Vero se il cliente id e' assegnato all'agente userId (primo o secondo agente), come nella lista
	 */
	private static boolean clienteDellAgente(Connection conn, String id, String userId) {
		// A row comes back only when the client exists under the setup filter and userId equals
		// either agent code. This is the same rule the list query applies inline, so list, detail
		// and update agree on which clients an agent may see.
		DaoQuery dqAge = new DaoQuery(conn, "SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER = ? AND CL_CODICE = ? AND ? IN (CL_CODAGE1, CL_CODAGE2)");
		dqAge.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
		dqAge.addParameter(2, id);
		dqAge.addParameter(3, userId);
		// Any returned row means the client is assigned; no client row, or a different agent,
		// gives false.
		return dqAge.getDaoList().size() > 0;
	}
}
