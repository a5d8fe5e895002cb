/*
 * Reads one company's agents, customers, brands, articles, delivery notes (DDT) and invoices from
 * the database through DaoQuery and posts them as JSON to endpoints under a given base URL, each
 * request carrying the caller's token. Master data goes in bulk: agents and brands in one request
 * each, customers and articles in sublists of 300 rows with a 500 ms pause between them. The
 * customer replies can rewrite the agent stored on local customer records. Documents go one at a
 * time, header first and then body, and a document is skipped when its MD5 fingerprint equals the
 * one the service returns from get_sync_hashes. After each document run the keys of every document
 * read are sent to reconcile_docs. An HTTP status of 400 or more, or a reply with success false,
 * stops a run with an exception; the hash and reconciliation calls only log these cases.
 */
package it.dao.atlantis.personal.venus.proc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.age.proc.AgPrGenProvv;
import it.dao.atlantis.base.data.entity.BaEnAgenti;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.personal.venus.misc.Agente;
import it.dao.atlantis.personal.venus.misc.AgentiWrapper;
import it.dao.atlantis.personal.venus.misc.ApiResponse;
import it.dao.atlantis.personal.venus.misc.ApiResponseWithData;
import it.dao.atlantis.personal.venus.misc.ArticoliWrapper;
import it.dao.atlantis.personal.venus.misc.Articolo;
import it.dao.atlantis.personal.venus.misc.Cliente;
import it.dao.atlantis.personal.venus.misc.ClientiWrapper;
import it.dao.atlantis.personal.venus.misc.DDT;
import it.dao.atlantis.personal.venus.misc.DDTRiga;
import it.dao.atlantis.personal.venus.misc.DDTRigheWrapper;
import it.dao.atlantis.personal.venus.misc.DDTWrapper;
import it.dao.atlantis.personal.venus.misc.Fattura;
import it.dao.atlantis.personal.venus.misc.FatturaRiga;
import it.dao.atlantis.personal.venus.misc.FattureRigheWrapper;
import it.dao.atlantis.personal.venus.misc.FattureWrapper;
import it.dao.atlantis.personal.venus.misc.Marca;
import it.dao.atlantis.personal.venus.misc.MarcheWrapper;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoAppLogger;
import it.dao.util.net.DaoHttpClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each instance is bound to one connection and one company; the two key sets below keep growing
 * for the life of the instance, so only a new instance starts them empty.
 */
public class VenusPrSincroWpAgentiV2 {
	
	/**
	 * Used by every DaoQuery and by the customer entity when customer agents are rewritten; this
	 * class never opens, commits or closes it.
	 */
	private Connection p_conn;
	/**
	 * Company code, bound as the first parameter of every query against the *_FILTER columns and
	 * also passed to the setup provider, the customer entity and the commission calculator.
	 */
	private String p_ditta;
	
	/**
	 * One mapper serves every request body and every reply in this class.
	 */
	private ObjectMapper p_objectMapper;
	
	/**
	 * Decimal places for amounts, read from the system setup; here it is used only to round each
	 * invoice row's commission amount.
	 */
	private Integer p_nDecImporti;
	/**
	 * Name of the logged-in user, used only as a prefix in log lines.
	 */
	private String p_username;

	// Chiavi DDT/Fatture confermate invariate
	private HashSet<String> p_ddtKeysUnchanged  = new HashSet<>();
	/**
	 * Filled with num|serie|esercizio keys by the export methods whenever a document is skipped as
	 * unchanged; nothing in this class clears either set, so repeated calls on one instance add
	 * up.
	 */
	private HashSet<String> p_fattKeysUnchanged = new HashSet<>();
	
	/*------------------------------------------------------------------------------------------------------------*/

	public VenusPrSincroWpAgentiV2(Connection conn, String ditta) {	
		
		this.p_conn = conn;
		this.p_ditta = ditta;
		
		// inizializzo Object Mapper
		p_objectMapper = new ObjectMapper();
		// Jackson formats dates in UTC by default; setting the JVM default zone makes any
		// formatted Date follow the local clock instead.
		p_objectMapper.setTimeZone(TimeZone.getDefault());
		
		// recupero classe che gestisce i parametri di sistema
        DaoSysSetupProvider pr = DaoSingletonObjectProvider.getSysSetupProvider(conn, p_ditta);			
		// Read once here, so a later change to this setting only affects instances created
		// afterwards.
		p_nDecImporti = pr.getNumDecimalAmount();
		
		// recupero lo user loggato
		p_username = UtSingletonObjectProvider.getMainframe().getUsername();
		
	}

	/*------------------------------------------------------------------------------------------------------------*/

	// Calcola l'hash MD5 del documento basato sui dati sensibili
	private String computeDocHash(String num, String serie, String esercizio, String dataIso,
			String codCli, String codAge, BigDecimal imponibile, BigDecimal iva, BigDecimal totale) {
		try {
			// Fields are joined with '|' and each amount is normalized to five decimals with
			// HALF_UP, so 12.3 and 12.30 both become 12.30000 and give the same hash. A null
			// amount throws NullPointerException at this point. Changing the fields, their order
			// or the scale changes every hash, and the next run then resends every document.
			String input = num + "|" + serie + "|" + esercizio + "|" + dataIso + "|" + codCli + "|" + codAge
					+ "|" + imponibile.setScale(5, RoundingMode.HALF_UP).toPlainString()
					+ "|" + iva.setScale(5, RoundingMode.HALF_UP).toPlainString()
					+ "|" + totale.setScale(5, RoundingMode.HALF_UP).toPlainString();
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] hashBytes = md.digest(input.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hashBytes) {
				// %02x prints a byte's unsigned value as two lowercase hex digits, for example -1
				// as ff, so the 16-byte digest becomes a 32-character string.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			DaoAppLogger.error("[" + p_username + "] Errore calcolo MD5: " + e.getMessage());
			// The error is only logged, so the document loop goes on and compares this empty value
			// as the document's hash.
			return "";
		}
	}

	/*------------------------------------------------------------------------------------------------------------*/

	// Recupera la lista chiave->hash da PHP per verificare quali documenti sono già aggiornati
	@SuppressWarnings("unchecked")
	private HashMap<String, String> fetchSyncHashes(String url, String token, String tipo, Date dtInizio) 
			throws URISyntaxException, IOException, Exception {
		
		// SimpleDateFormat uses the JVM default zone, so the date sent is the local calendar day
		// of dtInizio.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		
		HashMap<String, Object> payload = new HashMap<>();
		payload.put("token",       token);
		payload.put("tipo",        tipo);
		payload.put("data_inizio", fmt.format(dtInizio));
		
		String json = p_objectMapper.writeValueAsString(payload);
		
		// The request body is {token, tipo, data_inizio}; the callers pass tipo as "ddt" or
		// "fattura".
		DaoHttpClient http = new DaoHttpClient(url + "/get_sync_hashes");
		http.executePostJson(json);
		
		HashMap<String, String> result = new HashMap<>();
		// A status below 400 is parsed as JSON. On 400 or more the map stays empty, so every
		// document looks changed and is resent, but the run is not stopped by the status.
		if (http.getResponseCode() < 400) {
			Map<String, Object> response = p_objectMapper.readValue(
					http.getResponseText(), new TypeReference<Map<String, Object>>(){});
			Boolean success = (Boolean) response.get("success");
			if (Boolean.TRUE.equals(success)) {
				List<Map<String, String>> hashes = (List<Map<String, String>>) response.get("hashes");
				if (hashes != null) {
					for (Map<String, String> row : hashes) {
						// Built like docKey in the export methods: num 15, serie B and esercizio
						// E1 give 15|B|E1. A missing field becomes the text null inside the key,
						// and a later row with the same key replaces an earlier one.
						String key = row.get("num") + "|" + row.get("serie") + "|" + row.get("esercizio");
						result.put(key, row.get("hash_sync"));
					}
				}
			} else {
				// A reply with success false also leaves the map empty, which again means a full
				// resend.
				DaoAppLogger.warn("[" + p_username + "] get_sync_hashes (" + tipo + "): " + response.get("msg"));
			}
		} else {
			DaoAppLogger.warn("[" + p_username + "] get_sync_hashes HTTP " + http.getResponseCode()
					+ " - sincronizzo tutto");
		}
		
		return result;
	}

	/*------------------------------------------------------------------------------------------------------------*/

	// Invia la lista completa delle chiavi WP al PHP per la riconciliazione (elimina record orfani)
	private void reconcileDocs(String url, String token, String tipo,
			List<String[]> allKeys, String dataInizio) {
		// Every failure below, including network and JSON errors, is caught and only logged, so
		// the document run completes even when reconciliation does not happen.
		try {
			DaoAppLogger.info("[" + p_username + "] Riconciliazione " + tipo
					+ " - chiavi nel periodo: " + allKeys.size());
			
			// Con lista vuota la riconciliazione non viene eseguita
			if (allKeys.isEmpty()) {
				DaoAppLogger.warn("[" + p_username + "] reconcileDocs (" + tipo
						+ "): lista vuota, riconciliazione saltata per sicurezza");
				return;
			}
			
			HashMap<String, Object> payload = new HashMap<>();
			payload.put("token",       token);
			payload.put("tipo",        tipo);
			payload.put("data_inizio", dataInizio);
			
			List<Map<String, String>> keysList = new ArrayList<>();
			// Each key is a three-element array of num, serie and esercizio, sent as an object
			// with those names; all keys go in a single request, however many there are.
			for (String[] k : allKeys) {
				Map<String, String> kMap = new HashMap<>();
				kMap.put("num",      k[0]);
				kMap.put("serie",    k[1]);
				kMap.put("esercizio", k[2]);
				keysList.add(kMap);
			}
			payload.put("keys", keysList);
			
			String json = p_objectMapper.writeValueAsString(payload);
			
			DaoHttpClient http = new DaoHttpClient(url + "/reconcile_docs");
			http.executePostJson(json);
			
			// Status and success are only logged here; the deleted count is whatever the reply
			// reports.
			if (http.getResponseCode() < 400) {
				Map<String, Object> response = p_objectMapper.readValue(
						http.getResponseText(), new TypeReference<Map<String, Object>>(){});
				Boolean success = (Boolean) response.get("success");
				if (Boolean.TRUE.equals(success)) {
					DaoAppLogger.info("[" + p_username + "] Riconciliazione " + tipo
							+ " completata - eliminati: " + response.get("deleted"));
				} else {
					DaoAppLogger.warn("[" + p_username + "] reconcile_docs (" + tipo
							+ "): " + response.get("msg"));
				}
			} else {
				DaoAppLogger.warn("[" + p_username + "] reconcile_docs HTTP " + http.getResponseCode()
						+ " - riconciliazione saltata");
			}
		} catch (Exception e) {
			// Non bloccare la sincro se la riconciliazione fallisce
			DaoAppLogger.error("[" + p_username + "] Errore reconcileDocs (" + tipo + "): " + e.getMessage());
		}
	}

	/*------------------------------------------------------------------------------------------------------------*/

	public void exportAgenti(String url, String token) throws JsonProcessingException, URISyntaxException, IOException, Exception {

		DaoAppLogger.info("[" + p_username + "] Inizio sincronizzazione Agenti");
		
		// Ordered by superior code; all agents of the company go in one set_agenti request.
		DaoQuery dq = new DaoQuery(p_conn, 
				"SELECT AG_CODICE, "
				      + "AG_NOME, "
				      + "AG_CODAGE_SUP "
				      + "FROM AGENTI "
				      + "WHERE AG_FILTER = ? "
				      + "ORDER BY AG_CODAGE_SUP");
		
		dq.addParameter(1, p_ditta);
		DaoList dl = dq.getDaoList();

		DaoAppLogger.info("[" + p_username + "] Nr. agenti: " + dl.size());
		
		// With no agents the service is not called at all.
		if (dl.size() > 0) {
			
			ArrayList<Agente> listaAge =  new ArrayList<Agente>();
			
			for (int z=0; z < dl.size(); z++) {

				// Each column is trimmed and passed to Agente in the order code, name, superior
				// code.
				Agente ag = new Agente(
					dl.getStringValue(z, "AG_CODICE").trim(),
					dl.getStringValue(z, "AG_NOME").trim(),
					dl.getStringValue(z, "AG_CODAGE_SUP").trim());
				
				listaAge.add(ag);
			}
			
			AgentiWrapper wrapperAge = new AgentiWrapper(token, listaAge);
			String json = p_objectMapper.writeValueAsString(wrapperAge);

			DaoHttpClient httpCli = new DaoHttpClient(url + "/set_agenti");
			httpCli.executePostJson(json);
			// Status 400 or more is logged and thrown together with the reply text, so callers see
			// the service's own message.
			if (httpCli.getResponseCode() >= 400) {
				DaoAppLogger.error("[" + p_username + "] " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
				throw new Exception("ERRORE SET_AGENTI: " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
			}
		
			// Even with a good status, the reply must parse as ApiResponse and report success;
			// otherwise its message becomes the exception.
			ApiResponse response = p_objectMapper.readValue(httpCli.getResponseText(), ApiResponse.class);
			if (response.isSuccess() == false) { throw new Exception(response.getMessage()); }			
		}
		
		DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione Agenti");
	}
	
	/*------------------------------------------------------------------------------------------------------------*/

	public void exportClienti(String url, String token) throws URISyntaxException, JsonProcessingException, IOException, Exception {
		
		DaoAppLogger.info("[" + p_username + "] Inzio sincronizzazione Clienti");
		
		// The inner join with CLIENTI keeps only subjects that are customers. The left join with
		// NAZIONI keeps customers whose country code has no match.
		String sql = " SELECT S.SO_FILTER, "
			+ "       S.SO_CODICE, "
			+ "       S.SO_RAGSOC, "
			+ "       S.SO_RAGSOC2, "
			+ "       S.SO_INDIR, "
			+ "       S.SO_CAP, "
			+ "       S.SO_CITTA, "
			+ "       S.SO_PROV, "
			+ "       S.SO_NAZIONE, "
		    + "       S.SO_TELEFONO, "
			+ "       S.SO_CELL, "
			+ "       S.SO_EMAIL, "
			+ "       S.SO_NOTE, "
		    + "       S.TOKEN_WP_AGEN, "
			+ "       C.CL_CODAGE1, "
			+ "       N.NA_NOME, "
			+ "       N.NA_ISO "
			+ "FROM SOGGETTI S "
			+ "  INNER JOIN CLIENTI C "
			+ "          ON (C.CL_FILTER = S.SO_FILTER "
			+ "         AND C.CL_CODICE = S.SO_CODICE) "
			+ "  LEFT JOIN NAZIONI N "
			+ "          ON (N.NA_FILTER = S.SO_FILTER "
			+ "         AND N.NA_CODICE = S.SO_NAZIONE) "
			+ "WHERE SO_FILTER = ? "
			+ "ORDER BY SO_CODICE ";
		
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
	
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Nr. clienti: " + dl.size());

		if (dl.size() > 0) {
			
			// The rows are split by getSublists(300), and each sublist gets its own set_clienti
			// request; an error on one request stops the run, and the sublists already sent stay
			// sent.
			DaoList[] dlChunk = dl.getSublists(300);
			DaoAppLogger.info("[" + p_username + "] Nr. chiamate: " + dlChunk.length);
			
			for (int k=0; k < dlChunk.length; k++) {
				
				DaoAppLogger.info("[" + p_username + "] Chiamata: " + (k+1));

				ArrayList<Cliente> listaCli =  new ArrayList<Cliente>();
			
				for (int z=0; z < dlChunk[k].size(); z++) {
			
					Cliente cli = new Cliente();
					
					cli.setCodCliente(dlChunk[k].getStringValue(z, "SO_CODICE").trim());
					// Both name lines are joined with a space, so an empty second line leaves a
					// trailing space: "Alfa" + " " + "" gives "Alfa ".
					cli.setRagioneSociale(
						dlChunk[k].getStringValue(z, "SO_RAGSOC").trim() + " " + 
						dlChunk[k].getStringValue(z, "SO_RAGSOC2").trim());
					cli.setIndirizzo(dlChunk[k].getStringValue(z, "SO_INDIR").trim());
					cli.setCap(dlChunk[k].getStringValue(z, "SO_CAP").trim());
					cli.setCitta(dlChunk[k].getStringValue(z, "SO_CITTA").trim());	
					cli.setProvincia(dlChunk[k].getStringValue(z, "SO_PROV").trim());
					cli.setNazione(dlChunk[k].getStringValue(z, "SO_NAZIONE").trim());				
					cli.setEmail(dlChunk[k].getStringValue(z, "SO_EMAIL").trim());
					cli.setTelefono(dlChunk[k].getStringValue(z, "SO_TELEFONO").trim());
					cli.setCellulare(dlChunk[k].getStringValue(z, "SO_CELL").trim());
					cli.setNote(dlChunk[k].getStringValue(z, "SO_NOTE").trim());
					cli.setCodiceAgente(dlChunk[k].getStringValue(z, "CL_CODAGE1").trim());
					// The per-customer TOKEN_WP_AGEN column is sent inside each customer,
					// separately from the request token.
					cli.setTokenWp(dlChunk[k].getStringValue(z, "TOKEN_WP_AGEN").trim());
					
					listaCli.add(cli);
				}
				
				ClientiWrapper wrapperCli = new ClientiWrapper(token, listaCli);
				String json = p_objectMapper.writeValueAsString(wrapperCli);
				
				DaoHttpClient httpCli = new DaoHttpClient(url + "/set_clienti");
				httpCli.executePostJson(json);
				if (httpCli.getResponseCode() >= 400) {
					DaoAppLogger.error("[" + p_username + "] " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
					throw new Exception("ERRORE SET_CLIENTI: " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
				}
			
				// Unlike the other endpoints, this reply type carries a data part holding
				// customer/agent pairs.
				ApiResponseWithData response = p_objectMapper.readValue(httpCli.getResponseText(), ApiResponseWithData.class);
				if (response.isSuccess() == false) { throw new Exception(response.getMessage()); }
				
				// Aggiorna l'agente dei clienti con le associazioni restituite dal servizio
				if (response.getData().getAssociaCliAge().size() > 0) {
					
					// Each pair returned by the service overwrites CL_CODAGE1 on the local
					// customer. Pairs where either trimmed code is empty are ignored, and codes
					// with no local customer are left alone.
					for (ApiResponseWithData.ClientData cliData : response.getData().getAssociaCliAge()) {
						
						String codCli = DaoString.getNotNullString(cliData.getCodCliAtl()).trim();
						String codAge = DaoString.getNotNullString(cliData.getCodAgeAtl()).trim();
						
						if (codCli.length() > 0 && codAge.length() > 0) {
							
							BaEnCliente enDatiCli = new BaEnCliente(p_conn, p_ditta, codCli);
							
							if (enDatiCli.Exists() == true) {
								enDatiCli.SetField("CL_CODAGE1", codAge);
								// Saved one customer at a time through the shared connection,
								// before the next sublist is sent.
								enDatiCli.Save();
							}
						}
					}
				}
				
				try {
					// The pause also follows the last sublist, so a run of n requests waits n
					// times 500 ms in total.
					Thread.sleep(500); // Ritardo di 500 millisecondi
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// Logged only when customers were found; for a company with no customers only the
			// start line is written.
			DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione clienti"); 
		}
	}
	
	/*------------------------------------------------------------------------------------------------------------*/

	public void exportMarche(String url, String token) throws JsonProcessingException, URISyntaxException, IOException, Exception  {
		
		DaoAppLogger.info("[" + p_username + "] Inizio sincronizzazione Marche");
		
		// All brands go in one set_marche request, with no ordering and no split.
		DaoQuery dq = new DaoQuery(p_conn, 
				"SELECT MR_CODICE, "
				      + "MR_DESCR "
				      + "FROM MARCHE "
				      + "WHERE MR_FILTER = ?");
		
		dq.addParameter(1, p_ditta);
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Nr. marche: " + dl.size());
		
		// No request is made when the company has no brands.
		if (dl.size() > 0) {
			
			ArrayList<Marca> listaMarche =  new ArrayList<Marca>();
			
			for (int z=0; z < dl.size(); z++) {
				
				Marca marc = new Marca(
					dl.getStringValue(z, "MR_CODICE").trim(),
					dl.getStringValue(z, "MR_DESCR").trim());
				
				listaMarche.add(marc);
			}
			
			MarcheWrapper wrapperMarche = new MarcheWrapper(token, listaMarche);
			String json = p_objectMapper.writeValueAsString(wrapperMarche);

			DaoHttpClient httpCli = new DaoHttpClient(url + "/set_marche");
			httpCli.executePostJson(json);
			if (httpCli.getResponseCode() >= 400) {
				DaoAppLogger.error("[" + p_username + "] " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
				throw new Exception("ERRORE SET_MARCHE: " + httpCli.getResponseCode() + " - " +  httpCli.getResponseText());
			}
		
			ApiResponse response = p_objectMapper.readValue(httpCli.getResponseText(), ApiResponse.class);
			if (response.isSuccess() == false) { throw new Exception(response.getMessage()); }			
		}
		
		DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione Marche");
	}
	
	/*------------------------------------------------------------------------------------------------------------*/
	
	public void exportArticoli(String url, String token) throws URISyntaxException, JsonProcessingException, IOException, Exception  {
		
		DaoAppLogger.info("[" + p_username + "] Inizio sincro Prodotti");
		
		// Only articles with AR_ARTDESCR = 'N' are selected; all others are not exported.
		String sql = "SELECT AR_CODICE, "
			+ "AR_DESCR,"
			+ "AR_IDMARCA FROM ART_ANAG "
			+ "WHERE AR_FILTER = ? "
			+ "AND AR_ARTDESCR = 'N'" ;
		
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		
		DaoList dl = dq.getDaoList();
		DaoAppLogger.info("[" + p_username + "] Nr. prodotti: " + dl.size());
		
		if (dl.size() > 0) {
			
			// As with customers, each sublist of 300 gets its own set_prodotti request, followed
			// by a 500 ms pause.
			DaoList[] dlChunk = dl.getSublists(300);
			DaoAppLogger.info("[" + p_username + "] Nr. chiamate: " + dlChunk.length);
			
			for (int k=0; k < dlChunk.length; k++) {
				
				DaoAppLogger.info("[" + p_username + "] Chiamata: " + (k+1));
				
				ArrayList<Articolo> listaArticoli =  new ArrayList<Articolo>();
				
				for (int z=0; z < dlChunk[k].size(); z++) {
					
					Articolo art = new Articolo();
					
					art.setCodArticolo(dlChunk[k].getStringValue(z, "AR_CODICE").trim());
					art.setDescrizione(dlChunk[k].getStringValue(z, "AR_DESCR").trim());
					art.setCodMarca(dlChunk[k].getStringValue(z, "AR_IDMARCA").trim());
					
					listaArticoli.add(art);
				}
				
				ArticoliWrapper wrapperArt = new ArticoliWrapper(token, listaArticoli);
				String json = p_objectMapper.writeValueAsString(wrapperArt);
				
				DaoHttpClient httpArt = new DaoHttpClient(url + "/set_prodotti");
				httpArt.executePostJson(json);
				if (httpArt.getResponseCode() >= 400) {
					DaoAppLogger.error("[" + p_username + "] " + httpArt.getResponseCode() + " - " +  httpArt.getResponseText());
					throw new Exception("ERRORE SET_PRODOTTI: " + httpArt.getResponseCode() + " - " +  httpArt.getResponseText());
				}
				
				ApiResponse response = p_objectMapper.readValue(httpArt.getResponseText(), ApiResponse.class);
				// Unlike the customer export, a reply with success false is logged before it is
				// thrown.
				if (response.isSuccess() == false) {
					DaoAppLogger.error("[" + p_username + "] " + response.getMessage());
					throw new Exception(response.getMessage()); 
				}
				
				try {
					Thread.sleep(500); // Ritardo di 500 millisecondi
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione prodotti");
		}
	}
	
	/*------------------------------------------------------------------------------------------------------------*/

	public void exportDDTTestaConCorpo(String url, String token, Date dtInizioDoc, String causaliDDT, int nMesi) 
			throws JsonProcessingException, URISyntaxException, IOException, Exception {
		
		DaoAppLogger.info("[" + p_username + "] Inizio sincronizzazione DDT testa+corpo (uno alla volta)");
		
		// Window start: with nMesi 0 it is the given date. Otherwise it is midnight today minus
		// nMesi months, so nMesi 3 on a run at midday gives midnight of the same day three months
		// earlier.
		Date dtFinestraInizio = (nMesi == 0)
			? dtInizioDoc
			: DaoDate.removeTime(DaoDate.addMonths(new Date(), -nMesi));
		
		// Recupera gli hash esistenti da PHP per saltare i DDT invariati
		DaoAppLogger.info("[" + p_username + "] Recupero hash DDT esistenti da PHP...");
		// Hashes are requested from the window start, not from dtInizioDoc; an empty map means
		// every DDT returned by the query is resent.
		HashMap<String, String> hashesPhp = fetchSyncHashes(url, token, "ddt", dtFinestraInizio);
		DaoAppLogger.info("[" + p_username + "] Hash DDT ricevuti: " + hashesPhp.size());
		
		// Split on commas only, so "A,B" binds A and B, while "A, B" binds " B" with its leading
		// space.
		String[] causali = causaliDDT.split(",");
		
		String sql = "SELECT FO.DC_NUMDOC, "
			+ "       FO.DC_SERIEDOC, "
			+ "       FO.DC_ESERCIZIO, "
			+ "       FO.DC_DATDOC, "
			+ "       FO.DC_SOGGETTO, "
			+ "       FO.DC_CODAGE1, "
			+ "       PT.PG_DESCR, "
			+ "       FOT.DCTT_TOTIMP, "
			+ "       FOT.DCTT_TOTIVA, "
			+ "       FOT.DCTT_TOTDOC "
			+ "FROM DDT_OUT FO "
			+ "  LEFT JOIN PAGAMENTI_T PT "
			+ "         ON (PT.PG_FILTER = FO.DC_FILTER "
			+ "        AND PT.PG_CODICE = FO.DC_CODPAG) "
			+ "  INNER JOIN DDT_OUT_TOT FOT "
			+ "           ON (FOT.DCTT_FILTER = FO.DC_FILTER "
			+ "          AND FOT.DCTT_NUMDOC = FO.DC_NUMDOC "
			+ "          AND FOT.DCTT_SERIEDOC = FO.DC_SERIEDOC "
			+ "          AND FOT.DCTT_ESERCIZIO = FO.DC_ESERCIZIO) "
			+ "WHERE 1 = 1 "
			+ "AND   FO.DC_FILTER = ? "
			+ "AND   FO.DC_CODCAU IN (" + StringUtils.repeat("?", ",", causali.length) + ") "
			+ "AND   FO.DC_DATDOC >= ? "
			+ "AND   FO.DC_DATDOC >= ? "
			+ "AND   FO.DC_CODAGE1 <> '' "
			+ "ORDER BY FO.DC_DATDOC ";
		
		// Both date conditions apply, so the effective lower bound is the later of dtInizioDoc and
		// the window start. Documents with an empty DC_CODAGE1 are excluded, and rows come in date
		// order.
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		// Parameter positions are 1 for the company, 2 to n+1 for the n causal codes, n+2 for
		// dtInizioDoc and n+3 for the window start; with "A,B" the dates go to 4 and 5. These
		// positions must stay in step with the placeholders built by StringUtils.repeat.
		for (int i = 0; i < causali.length; i++) {
			dq.addParameter(2 + i, causali[i]);
		}
		dq.addParameter(2 + causali.length, dtInizioDoc);
		dq.addParameter(3 + causali.length, dtFinestraInizio);		
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Nr. DDT totali nel periodo: " + dl.size());
		
		// Accumula TUTTE le chiavi del periodo (anche saltate) per la riconciliazione finale
		ArrayList<String[]> allDdtKeys = new ArrayList<>();
		// Data inizio periodo in formato "yyyy-MM-dd" — limita la cancellazione orfani
		String dataInizioStr = new SimpleDateFormat("yyyy-MM-dd").format(dtFinestraInizio);
		
		if (dl.size() > 0) {
			
			SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
			int skipped  = 0;
			int elaborati = 0;
			
			for (int z = 0; z < dl.size(); z++) {
				
				String nDoc      = dl.getStringValue(z, "DC_NUMDOC").trim();
				String serieDoc  = dl.getStringValue(z, "DC_SERIEDOC").trim();
				String eserDoc   = dl.getStringValue(z, "DC_ESERCIZIO").trim();
				String codCli    = dl.getStringValue(z, "DC_SOGGETTO").trim();
				String codAge    = dl.getStringValue(z, "DC_CODAGE1").trim();
				// Copies the column value into a plain java.util.Date through its millisecond
				// time; the same value is used for the hash and for the header.
				Date   datDoc    = new Date(dl.getDateValue(z, "DC_DATDOC").getTime());
				BigDecimal imponibile = dl.getBigDecimalValue(z, "DCTT_TOTIMP");
				BigDecimal iva        = dl.getBigDecimalValue(z, "DCTT_TOTIVA");
				BigDecimal totale     = dl.getBigDecimalValue(z, "DCTT_TOTDOC");
				// Same form as the keys built by fetchSyncHashes, so a lookup matches only when
				// num, serie and esercizio are equal after trimming.
				String docKey    = nDoc + "|" + serieDoc + "|" + eserDoc;
				
				// Registra la chiave nella lista completa per la riconciliazione
				allDdtKeys.add(new String[]{nDoc, serieDoc, eserDoc});
				
				// Calcola hash locale e confronta con quello già presente in PHP
				String hashLocale = computeDocHash(nDoc, serieDoc, eserDoc,
						fmtDate.format(datDoc), codCli, codAge, imponibile, iva, totale);
				
				// A document with no remote hash gets null from the map, and equals(null) is
				// false, so new documents are always sent.
				if (hashLocale.equals(hashesPhp.get(docKey))) {
					// DDT invariato — salta l'invio
					p_ddtKeysUnchanged.add(docKey);
					skipped++;
					continue;
				}
				
				elaborati++;
				// elaborati counts only documents actually sent, not the rows read.
				DaoAppLogger.info("[" + p_username + "] Elaborazione DDT " + elaborati + " - doc: " + nDoc + "/" + serieDoc + "/" + eserDoc);
				
				// 1. Costruisco il DDT testa
				DDT ddt = new DDT();
				ddt.setNumero(nDoc); ddt.setSerie(serieDoc); ddt.setEsercizio(eserDoc);
				ddt.setData(datDoc);
				ddt.setCodiceCliente(codCli); ddt.setCodiceAgente(codAge);
				ddt.setPagamento(dl.getStringValue(z, "PG_DESCR").trim());
				ddt.setImponibile(imponibile); ddt.setIva(iva); ddt.setTotale(totale);
				ddt.setHashSync(hashLocale);
				
				ArrayList<DDT> singolo = new ArrayList<>();
				singolo.add(ddt);
				
				// One header per request, so a failure points to a single document.
				DDTWrapper wrapperTesta = new DDTWrapper(token, false, singolo);
				wrapperTesta.setHashInCorpo(true); // hash arriva nel corpo, non nella testa
				
				String jsonTesta = p_objectMapper.writeValueAsString(wrapperTesta);
				DaoHttpClient httpTesta = new DaoHttpClient(url + "/set_ddt_testa");
				httpTesta.executePostJson(jsonTesta);
				
				// A failure on the header or on the body throws out of the loop. The remaining
				// documents and the reconciliation are then not processed in this run, while
				// documents already sent stay sent.
				if (httpTesta.getResponseCode() >= 400) {
					DaoAppLogger.error("[" + p_username + "] " + httpTesta.getResponseCode() + " - " + httpTesta.getResponseText());
					throw new Exception("ERRORE SET_DDT_TESTA: " + httpTesta.getResponseCode() + " - " + httpTesta.getResponseText());
				}
				
				ApiResponse responseTesta = p_objectMapper.readValue(httpTesta.getResponseText(), ApiResponse.class);
				if (responseTesta.isSuccess() == false) {
					DaoAppLogger.error("[" + p_username + "] Errore testa " + nDoc + "/" + serieDoc + "/" + eserDoc + ": " + responseTesta.getMessage());
					throw new Exception(responseTesta.getMessage());
				}
				
				DaoAppLogger.info("[" + p_username + "] Testa inviata OK - invio corpo...");
				
				// 2. Subito dopo, invio il corpo per questo DDT
				exportDdtCorpoSingoloDoc(url, token, nDoc, serieDoc, eserDoc, codAge, hashLocale);
				
				// 3. Pausa tra un documento e il successivo
				try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			
			// When no exception occurs, elaborati plus skipped equals the number of rows read.
			DaoAppLogger.info("[" + p_username + "] DDT elaborati: " + elaborati + " | Saltati (invariati): " + skipped);
		}
		
		// 4. Riconciliazione: elimina da WP i DDT cancellati in produzione nel periodo
		reconcileDocs(url, token, "ddt", allDdtKeys, dataInizioStr);
		
		DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione DDT testa+corpo");
	}
	
	/*------------------------------------------------------------------------------------------------------------*/
	
	// Metodo privato: invia il corpo di UN singolo DDT (già sul DB PHP come testa)
	private void exportDdtCorpoSingoloDoc(String url, String token, String nDoc, String serieDoc,
			String eserDoc, String codAge, String hashSync) throws JsonProcessingException, URISyntaxException, IOException, Exception {
		
		// The inner join with ART_ANAG drops rows whose article is missing, the ESCL_PNL_AGE
		// filter leaves out articles flagged 'S', and rows follow their row number.
		String sql = "SELECT FO.DC_NUMDOC, "
			+ "       FO.DC_SERIEDOC, "
			+ "       FO.DC_ESERCIZIO, "
			+ "       FO.DC_DATDOC, "
			+ "       FO.DC_CODAGE1, "
			+ "       FOC.DCCO_RIGA, "
			+ "       FOC.DCCO_UID_RIGA, "
			+ "       FOC.DCCO_CODART, "
			+ "       FOC.DCCO_DESCR, "
			+ "       FOC.DCCO_UM, "
			+ "       FOC.DCCO_QTA, "
			+ "       FOC.DCCO_PRZNETTOFISC, "
			+ "       FOC.DCCO_IMPORTOFISC, "
			+ "       AR.AR_ARTDESCR, "
			+ "       0 PROVV_UM, "
			+ "       0 PROVV_RIGA "
			+ "FROM DDT_OUT FO "
			+ "  INNER JOIN DDT_OUT_CORPO FOC "
			+ "          ON (FOC.DCCO_FILTER = FO.DC_FILTER "
			+ "         AND FOC.DCCO_NUMDOC = FO.DC_NUMDOC "
			+ "         AND FOC.DCCO_SERIEDOC = FO.DC_SERIEDOC "
			+ "         AND FOC.DCCO_ESERCIZIO = FO.DC_ESERCIZIO) "
			+ "  INNER JOIN ART_ANAG AR "
			+ "          ON FOC.DCCO_FILTER = AR.AR_FILTER "
			+ "         AND FOC.DCCO_CODART = AR.AR_CODICE "
			+ "WHERE FO.DC_FILTER = ? "
			+ "AND   FO.DC_NUMDOC = ? "
			+ "AND   FO.DC_SERIEDOC = ? "
			+ "AND   FO.DC_ESERCIZIO = ? "
			+ "AND   AR.ESCL_PNL_AGE <> 'S' "
			+ "ORDER BY FOC.DCCO_RIGA ";
		
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, nDoc);
		dq.addParameter(3, serieDoc);
		dq.addParameter(4, eserDoc);
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Corpo DDT " + nDoc + "/" + serieDoc + "/" + eserDoc + " - nr. righe: " + dl.size());
		
		// With no rows no body request is made, so this document's hash is never sent through
		// set_ddt_corpo.
		if (dl.size() == 0) {
			DaoAppLogger.info("[" + p_username + "] Nessuna riga corpo per questo DDT, saltato");
			return;
		}
		
		// Costruisco la catena di agenti (diretto + superiori) - per i DDT non si calcolano provvigioni
		ArrayList<String> listAge = new ArrayList<>();
		// The document's own agent is always first in the list, even when no agent record exists
		// for it.
		listAge.add(codAge);
		String curAge = codAge;
		// Walks up AG_CODAGE_SUP and stops at the first missing agent or empty superior; for agent
		// A whose superior B has an empty superior, the chain is [A, B]. The loop has no depth
		// limit, so only those two exits end it.
		while (true) {
			BaEnAgenti enAge = new BaEnAgenti(curAge);
			if (enAge.Exists() == false) { break; }
			String ageSup = enAge.GetFieldString("AG_CODAGE_SUP").trim();
			if (ageSup.length() <= 0) { break; }
			listAge.add(ageSup);
			curAge = ageSup;
		}
		
		DaoAppLogger.info("[" + p_username + "] Agenti catena: " + listAge.toString());
		
		// Costruisco le righe corpo senza calcolo provvigioni (i DDT non hanno calcolo provvigioni)
		ArrayList<DDTRiga> listaRighe = new ArrayList<>();
		
		for (int z = 0; z < dl.size(); z++) {
			
			DDTRiga riga = new DDTRiga();
			riga.setNumero(nDoc); riga.setSerie(serieDoc); riga.setEsercizio(eserDoc);
			riga.setCodArticolo(dl.getStringValue(z, "DCCO_CODART").trim());
			riga.setDescrizione(dl.getStringValue(z, "DCCO_DESCR").trim());
			riga.setUm(dl.getStringValue(z, "DCCO_UM").trim());
			riga.setQta(dl.getBigDecimalValue(z, "DCCO_QTA"));
			riga.setPrezzo(dl.getBigDecimalValue(z, "DCCO_PRZNETTOFISC"));
			riga.setImporto(dl.getBigDecimalValue(z, "DCCO_IMPORTOFISC"));
			
			// Solo agente e flag diretta - per i DDT non si calcolano le provvigioni
			List<DDTRiga.Provvigione> provvigioni = new ArrayList<>();
			// Every row gets a new entry for each agent in the chain, with diretta 1 only for the
			// document's agent and 0 for superiors; no amounts are set.
			for (String age : listAge) {
				DDTRiga.Provvigione provv = new DDTRiga.Provvigione();
				provv.setIdUtente(age);
				provv.setDiretta(age.equals(codAge) ? 1 : 0);
				provvigioni.add(provv);
			}
			riga.setProvvigioni(provvigioni);
			listaRighe.add(riga);
		}
		
		// Invio il corpo a blocchi da 10.000 righe
		List<List<DDTRiga>> chunks = ListUtils.partition(listaRighe, 10000);
		
		DaoAppLogger.info("[" + p_username + "] Invio corpo DDT - righe: " + listaRighe.size() + " | chunk: " + chunks.size());
		
		for (int kk = 0; kk < chunks.size(); kk++) {
			
			if (chunks.size() > 1) {
				DaoAppLogger.info("[" + p_username + "] Chunk corpo " + (kk+1) + "/" + chunks.size());
			}
			
			DDTRigheWrapper wrapperCorpo = new DDTRigheWrapper(token, chunks.get(kk));
			
			// hashSync va sempre nell'ultimo chunk (è l'unico nel caso normale)
			if (kk == chunks.size() - 1) {
				// Because the hash is set only on the last block, it reaches the service only
				// after every earlier block has been accepted.
				wrapperCorpo.setHashSync(hashSync);
			}
			
			String jsonCorpo = p_objectMapper.writeValueAsString(wrapperCorpo);
			
			DaoHttpClient httpCorpo = new DaoHttpClient(url + "/set_ddt_corpo");
			httpCorpo.executePostJson(jsonCorpo);
			
			// The exception propagates to exportDDTTestaConCorpo and ends the whole document run.
			if (httpCorpo.getResponseCode() >= 400) {
				DaoAppLogger.error("[" + p_username + "] " + httpCorpo.getResponseCode() + " - " + httpCorpo.getResponseText());
				throw new Exception("ERRORE SET_DDT_CORPO (singolo doc): " + httpCorpo.getResponseCode() + " - " + httpCorpo.getResponseText());
			}
			
			ApiResponse responseCorpo = p_objectMapper.readValue(httpCorpo.getResponseText(), ApiResponse.class);
			if (responseCorpo.isSuccess() == false) {
				DaoAppLogger.error("[" + p_username + "] " + responseCorpo.getMessage());
				throw new Exception(responseCorpo.getMessage());
			}
		}
		
		DaoAppLogger.info("[" + p_username + "] Corpo inviato OK per DDT " + nDoc + "/" + serieDoc + "/" + eserDoc);
	}
	
	/*------------------------------------------------------------------------------------------------------------*/

	public void exportFattureTestaConCorpo(String url, String token, Date dtInizioFatt, String causaliFatt, int nMesi) 
			throws JsonProcessingException, URISyntaxException, IOException, Exception {
		
		DaoAppLogger.info("[" + p_username + "] Inizio sincronizzazione fatture testa+corpo (una alla volta)");
		
		// Same window rule as for DDTs; nMesi 0 uses dtInizioFatt as given.
		Date dtFinestraInizio = (nMesi == 0)
			? dtInizioFatt
			: DaoDate.removeTime(DaoDate.addMonths(new Date(), -nMesi));
		
		// Recupera gli hash esistenti da PHP per saltare i documenti invariati
		DaoAppLogger.info("[" + p_username + "] Recupero hash fatture esistenti da PHP...");
		// tipo "fattura" selects the invoice hashes; a failure gives an empty map and therefore a
		// full resend.
		HashMap<String, String> hashesPhp = fetchSyncHashes(url, token, "fattura", dtFinestraInizio);
		DaoAppLogger.info("[" + p_username + "] Hash fatture ricevuti: " + hashesPhp.size());
		
		String[] causali = causaliFatt.split(",");
		
		String sql = "SELECT FO.DC_NUMDOC, "
			+ "       FO.DC_SERIEDOC, "
			+ "       FO.DC_ESERCIZIO, "
			+ "       FO.DC_DATDOC, "
			+ "       FO.DC_SOGGETTO, "
			+ "       FO.DC_CODAGE1, "
			+ "       PT.PG_DESCR, "
			+ "       FOT.DCTT_TOTIMP, "
			+ "       FOT.DCTT_TOTIVA, "
			+ "       FOT.DCTT_TOTDOC "
			+ "FROM FATT_OUT FO "
			+ "  LEFT JOIN PAGAMENTI_T PT "
			+ "         ON (PT.PG_FILTER = FO.DC_FILTER "
			+ "        AND PT.PG_CODICE = FO.DC_CODPAG) "
			+ "  INNER JOIN FATT_OUT_TOT FOT "
			+ "           ON (FOT.DCTT_FILTER = FO.DC_FILTER "
			+ "          AND FOT.DCTT_NUMDOC = FO.DC_NUMDOC "
			+ "          AND FOT.DCTT_SERIEDOC = FO.DC_SERIEDOC "
			+ "          AND FOT.DCTT_ESERCIZIO = FO.DC_ESERCIZIO) "
			+ "WHERE 1 = 1 "
			+ "AND   FO.DC_FILTER = ? "
			+ "AND   FO.DC_CODCAU IN (" + StringUtils.repeat("?", ",", causali.length) + ") "
			+ "AND   FO.DC_DATDOC >= ? "
			+ "AND   FO.DC_DATDOC >= ? "
			+ "AND   FO.DC_CODAGE1 <> '' "
			+ "ORDER BY FO.DC_DATDOC";
		
		// Parameter positions follow the same layout as the DDT query: company, then the n causal
		// codes, then the two date bounds.
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		for (int i = 0; i < causali.length; i++) {
			dq.addParameter(2 + i, causali[i]);
		}
		dq.addParameter(2 + causali.length, dtInizioFatt);
		dq.addParameter(3 + causali.length, dtFinestraInizio);
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Nr. fatture totali nel periodo: " + dl.size());
		
		// Accumula TUTTE le chiavi del periodo (anche saltate) per la riconciliazione finale
		ArrayList<String[]> allFattKeys = new ArrayList<>();
		// Data inizio periodo in formato "yyyy-MM-dd" — limita la cancellazione orfani
		String dataInizioFattStr = new SimpleDateFormat("yyyy-MM-dd").format(dtFinestraInizio);
		
		if (dl.size() > 0) {
			
			SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
			int skipped  = 0;
			int elaborati = 0;
			
			for (int z = 0; z < dl.size(); z++) {
				
				String nDoc      = dl.getStringValue(z, "DC_NUMDOC").trim();
				String serieDoc  = dl.getStringValue(z, "DC_SERIEDOC").trim();
				String eserDoc   = dl.getStringValue(z, "DC_ESERCIZIO").trim();
				String codCli    = dl.getStringValue(z, "DC_SOGGETTO").trim();
				String codAge    = dl.getStringValue(z, "DC_CODAGE1").trim();
				Date   datDoc    = new Date(dl.getDateValue(z, "DC_DATDOC").getTime());
				BigDecimal imponibile = dl.getBigDecimalValue(z, "DCTT_TOTIMP");
				BigDecimal iva        = dl.getBigDecimalValue(z, "DCTT_TOTIVA");
				BigDecimal totale     = dl.getBigDecimalValue(z, "DCTT_TOTDOC");
				String docKey    = nDoc + "|" + serieDoc + "|" + eserDoc;
				
				// Registra la chiave nella lista completa per la riconciliazione
				allFattKeys.add(new String[]{nDoc, serieDoc, eserDoc});
				
				// Calcola hash locale e confronta con quello già presente in PHP
				String hashLocale = computeDocHash(nDoc, serieDoc, eserDoc,
						fmtDate.format(datDoc), codCli, codAge, imponibile, iva, totale);
				
				// A missing remote hash compares as not equal, so new invoices are always sent.
				if (hashLocale.equals(hashesPhp.get(docKey))) {
					// Fattura invariata — salta l'invio
					p_fattKeysUnchanged.add(docKey);
					skipped++;
					continue;
				}
				
				elaborati++;
				// The denominator uses only the skips seen so far: with 10 rows the first invoice
				// sent logs 1/10, and after 3 skips a later one logs x/7.
				DaoAppLogger.info("[" + p_username + "] Elaborazione fattura " + elaborati + "/" + (dl.size() - skipped)
						+ " - doc: " + nDoc + "/" + serieDoc + "/" + eserDoc);
				
				// 1. Invio il testa per questo singolo doc
				Fattura fatt = new Fattura();
				fatt.setNumero(nDoc); fatt.setSerie(serieDoc); fatt.setEsercizio(eserDoc);
				fatt.setData(datDoc);
				fatt.setCodiceCliente(codCli); fatt.setCodiceAgente(codAge);
				fatt.setPagamento(dl.getStringValue(z, "PG_DESCR").trim());
				fatt.setImponibile(imponibile); fatt.setIva(iva); fatt.setTotale(totale);
				fatt.setHashSync(hashLocale);
				
				ArrayList<Fattura> singola = new ArrayList<>();
				singola.add(fatt);
				
				FattureWrapper wrapperTesta = new FattureWrapper(token, false, singola);
				wrapperTesta.setHashInCorpo(true); // hash arriva nel corpo, non nella testa
				
				String jsonTesta = p_objectMapper.writeValueAsString(wrapperTesta);
				DaoHttpClient httpTesta = new DaoHttpClient(url + "/set_fatture_testa");
				httpTesta.executePostJson(jsonTesta);
				
				if (httpTesta.getResponseCode() >= 400) {
					DaoAppLogger.error("[" + p_username + "] " + httpTesta.getResponseCode() + " - " + httpTesta.getResponseText());
					throw new Exception("ERRORE SET_FATTURE_TESTA: " + httpTesta.getResponseCode() + " - " + httpTesta.getResponseText());
				}
				
				ApiResponse responseTesta = p_objectMapper.readValue(httpTesta.getResponseText(), ApiResponse.class);
				if (responseTesta.isSuccess() == false) {
					DaoAppLogger.error("[" + p_username + "] Errore testa " + nDoc + "/" + serieDoc + "/" + eserDoc + ": " + responseTesta.getMessage());
					throw new Exception(responseTesta.getMessage());
				}
				
				DaoAppLogger.info("[" + p_username + "] Testa inviata OK - invio corpo...");
				
				// 2. Subito dopo, invio il corpo per questo doc (con provvigioni calcolate)
				exportFattureCorpoSingoloDoc(url, token, nDoc, serieDoc, eserDoc, datDoc, codAge, hashLocale);
				
				// 3. Pausa tra un documento e il successivo
				try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
			}
			
			DaoAppLogger.info("[" + p_username + "] Fatture elaborate: " + elaborati + " | Saltate (invariate): " + skipped);
		}
		
		// 4. Riconciliazione: elimina da WP le fatture cancellate in produzione nel periodo
		reconcileDocs(url, token, "fattura", allFattKeys, dataInizioFattStr);
		
		DaoAppLogger.info("[" + p_username + "] Fine sincronizzazione fatture testa+corpo");
	}
	
	/*------------------------------------------------------------------------------------------------------------*/
	
	// Metodo privato: invia il corpo di UN singolo documento (già sul DB PHP come testa)
	private void exportFattureCorpoSingoloDoc(String url, String token, String nDoc, String serieDoc,
			String eserDoc, Date datDoc, String codAge, String hashSync) 
			throws JsonProcessingException, URISyntaxException, IOException, Exception {
		
		// Same row selection as the DDT body: the article must exist, articles flagged
		// ESCL_PNL_AGE 'S' are left out, and rows follow their row number.
		String sql = "SELECT FO.DC_NUMDOC, "
			+ "       FO.DC_SERIEDOC, "
			+ "       FO.DC_ESERCIZIO, "
			+ "       FO.DC_DATDOC, "
			+ "       FO.DC_CODAGE1, "
			+ "       FOC.DCCO_RIGA, "
			+ "       FOC.DCCO_UID_RIGA, "
			+ "       FOC.DCCO_CODART, "
			+ "       FOC.DCCO_DESCR, "
			+ "       FOC.DCCO_UM, "
			+ "       FOC.DCCO_QTA, "
			+ "       FOC.DCCO_PRZNETTOFISC, "
			+ "       FOC.DCCO_IMPORTOFISC, "
			+ "       AR.AR_ARTDESCR, "
			+ "       0 PROVV_UM, "
			+ "       0 PROVV_RIGA "
			+ "FROM FATT_OUT FO "
			+ "  INNER JOIN FATT_OUT_CORPO FOC "
			+ "          ON (FOC.DCCO_FILTER = FO.DC_FILTER "
			+ "         AND FOC.DCCO_NUMDOC = FO.DC_NUMDOC "
			+ "         AND FOC.DCCO_SERIEDOC = FO.DC_SERIEDOC "
			+ "         AND FOC.DCCO_ESERCIZIO = FO.DC_ESERCIZIO) "
			+ "  INNER JOIN ART_ANAG AR "
			+ "          ON FOC.DCCO_FILTER = AR.AR_FILTER "
			+ "         AND FOC.DCCO_CODART = AR.AR_CODICE "
			+ "WHERE FO.DC_FILTER = ? "
			+ "AND   FO.DC_NUMDOC = ? "
			+ "AND   FO.DC_SERIEDOC = ? "
			+ "AND   FO.DC_ESERCIZIO = ? "
			+ "AND   AR.ESCL_PNL_AGE <> 'S' "
			+ "ORDER BY FOC.DCCO_RIGA ";
		
		DaoQuery dq = new DaoQuery(p_conn, sql);
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, nDoc);
		dq.addParameter(3, serieDoc);
		dq.addParameter(4, eserDoc);
		DaoList dl = dq.getDaoList();
		
		DaoAppLogger.info("[" + p_username + "] Corpo doc " + nDoc + "/" + serieDoc + "/" + eserDoc
				+ " - nr. righe: " + dl.size());
		
		// With no rows no body request is made, and the commission calculator is never run for
		// this invoice.
		if (dl.size() == 0) {
			DaoAppLogger.info("[" + p_username + "] Nessuna riga corpo per questo documento, saltato");
			return;
		}
		
		// Calcola le provvigioni per ogni riga tramite AgPrGenProvv
		// mapDoc: codice agente -> righe con le provvigioni calcolate
		HashMap<String, DaoList> mapDoc = new HashMap<>();
		ArrayList<String> listAge = new ArrayList<>();
		
		// --- Calcolo provv. agente diretto (prov1 sulla riga) ---
		DaoAppLogger.info("[" + p_username + "] Calcolo provv. agente diretto - age: " + codAge);
		
		// First pass, for the document's own agent: agent 2 is overridden with an empty string,
		// and its DCCO_PROV1 values are used below.
		AgPrGenProvv genProvv = new AgPrGenProvv(p_conn, p_ditta, "FATT_OUT", eserDoc, nDoc, serieDoc, datDoc);
		genProvv.setAgente2Override(""); // solo agente diretto -> prov1
		
		// The direct agent enters listAge only when process() returns true, so a false result
		// leaves the rows with the superiors' entries only.
		if (genProvv.process()) {
			mapDoc.put(codAge, genProvv.getDetailList());
			listAge.add(codAge);
			DaoAppLogger.info("[" + p_username + "] AgPrGenProvv OK - righe provv.: "
					+ genProvv.getDetailList().size());
		} else {
			DaoAppLogger.info("[" + p_username + "] AgPrGenProvv: nessuna provvigione per agente diretto " + codAge);
		}
		
		// --- Calcolo provv. agenti superiori (prov2 sulla riga) ---
		String curAge = codAge;
		int livello = 1;
		// Same upward walk as for DDTs, but each superior gets its own calculator run with both
		// agent overrides set to its code, and its DCCO_PROV2 values are used below.
		while (true) {
			BaEnAgenti enAge = new BaEnAgenti(curAge);
			if (enAge.Exists() == false) { break; }
			
			String ageSup = enAge.GetFieldString("AG_CODAGE_SUP").trim();
			if (ageSup.length() <= 0) { break; }
			
			DaoAppLogger.info("[" + p_username + "] Calcolo provv. superiore livello " + livello + " - age: " + ageSup);
			
			AgPrGenProvv genProvv2 = new AgPrGenProvv(p_conn, p_ditta, "FATT_OUT", eserDoc, nDoc, serieDoc, datDoc);
			genProvv2.setAgente1Override(ageSup); // stesso agente -> prov2
			genProvv2.setAgente2Override(ageSup);
			
			// A superior with no commissions is still climbed past, since curAge moves on either
			// way.
			if (genProvv2.process()) {
				mapDoc.put(ageSup, genProvv2.getDetailList());
				listAge.add(ageSup);
				DaoAppLogger.info("[" + p_username + "] AgPrGenProvv OK livello " + livello
						+ " - righe provv.: " + genProvv2.getDetailList().size());
			} else {
				DaoAppLogger.info("[" + p_username + "] AgPrGenProvv: nessuna provvigione per superiore livello "
						+ livello + " age: " + ageSup);
			}
			
			curAge  = ageSup;
			livello++;
		}
		
		// Costruisco le righe corpo con le provvigioni calcolate
		ArrayList<FatturaRiga> listaRighe = new ArrayList<>();
		
		for (int z = 0; z < dl.size(); z++) {
			
			FatturaRiga fatt = new FatturaRiga();
			fatt.setNumero(nDoc); fatt.setSerie(serieDoc); fatt.setEsercizio(eserDoc);
			fatt.setCodArticolo(dl.getStringValue(z, "DCCO_CODART").trim());
			fatt.setDescrizione(dl.getStringValue(z, "DCCO_DESCR").trim());
			fatt.setUm(dl.getStringValue(z, "DCCO_UM").trim());
			fatt.setQta(dl.getBigDecimalValue(z, "DCCO_QTA"));
			fatt.setPrezzo(dl.getBigDecimalValue(z, "DCCO_PRZNETTOFISC"));
			fatt.setImporto(dl.getBigDecimalValue(z, "DCCO_IMPORTOFISC"));
			
			// The row UID links this body row to the calculator's detail rows, which carry the
			// same DCCO_UID_RIGA.
			String uidRiga = dl.getStringValue(z, "DCCO_UID_RIGA").trim();
			
			List<FatturaRiga.Provvigione> provvigioni = new ArrayList<>();
			
			// Agents are visited in chain order, the direct agent first; for each agent only the
			// first detail row with a matching UID is used, and a row with no match gets no entry
			// for that agent.
			for (String age : listAge) {
				
				DaoList dlRiga = mapDoc.get(age);
				if (dlRiga == null) { continue; }
				
				for (int kk = 0; kk < dlRiga.size(); kk++) {
					
					String uidRigaProvv = dlRiga.getStringValue(kk, "DCCO_UID_RIGA").trim();
					
					if (uidRiga.equals(uidRigaProvv)) {
						
						FatturaRiga.Provvigione provv = new FatturaRiga.Provvigione();
						provv.setIdUtente(age);
						
						// prov1 se agente diretto, prov2 se agente superiore
						provv.setProvvigioneUm(new BigDecimal(
								dlRiga.getDoubleValue(kk, age.equals(codAge) ? "DCCO_PROV1" : "DCCO_PROV2")));
						// The row commission is the per-unit value times the quantity, rounded
						// HALF_UP to p_nDecImporti places: 1.5 per unit times quantity 3, with 2
						// decimals, gives 4.50.
						provv.setProvvigioneRiga(
								provv.getProvvigioneUm().multiply(fatt.getQta()).setScale(p_nDecImporti, RoundingMode.HALF_UP));
						// diretta is 1 only for the document's own agent, matching the choice
						// between PROV1 and PROV2 above.
						provv.setDiretta(age.equals(codAge) ? 1 : 0);
						
						provvigioni.add(provv);
						break;
					}
				}
			}
			
			fatt.setProvvigioni(provvigioni);
			listaRighe.add(fatt);
		}
		
		// Invio il corpo a blocchi da 1.000 righe
		if (listaRighe.isEmpty()) {
			DaoAppLogger.info("[" + p_username + "] Nessuna riga corpo da inviare per doc " + nDoc + "/" + serieDoc + "/" + eserDoc);
			return;
		}
		final int CHUNK_SIZE = 1000;
		// 2,500 rows make requests of 1,000, 1,000 and 500 rows, and the hash goes with the
		// 500-row request.
		List<List<FatturaRiga>> chunks = ListUtils.partition(listaRighe, CHUNK_SIZE);
		
		DaoAppLogger.info("[" + p_username + "] Invio corpo - righe: " + listaRighe.size() + " | chunk: " + chunks.size());
		
		for (int kk = 0; kk < chunks.size(); kk++) {
			
			if (chunks.size() > 1) {
				DaoAppLogger.info("[" + p_username + "] Chunk corpo " + (kk+1) + "/" + chunks.size());
			}
			
			FattureRigheWrapper wrapperCorpo = new FattureRigheWrapper(token, chunks.get(kk));
			
			// hashSync va sull'ultimo chunk
			if (kk == chunks.size() - 1) {
				wrapperCorpo.setHashSync(hashSync);
			}
			
			String jsonCorpo = p_objectMapper.writeValueAsString(wrapperCorpo);
			
			DaoHttpClient httpCorpo = new DaoHttpClient(url + "/set_fatture_corpo");
			httpCorpo.executePostJson(jsonCorpo);
			
			// The exception propagates to exportFattureTestaConCorpo and ends the whole invoice
			// run, skipping reconciliation.
			if (httpCorpo.getResponseCode() >= 400) {
				DaoAppLogger.error("[" + p_username + "] " + httpCorpo.getResponseCode() + " - " + httpCorpo.getResponseText());
				throw new Exception("ERRORE SET_FATTURE_CORPO (singolo doc): " + httpCorpo.getResponseCode() + " - " + httpCorpo.getResponseText());
			}
			
			ApiResponse responseCorpo = p_objectMapper.readValue(httpCorpo.getResponseText(), ApiResponse.class);
			if (responseCorpo.isSuccess() == false) {
				DaoAppLogger.error("[" + p_username + "] " + responseCorpo.getMessage());
				throw new Exception(responseCorpo.getMessage());
			}
		}
		
		// Reached only after every block is accepted, including the last one, which carries the
		// hash.
		DaoAppLogger.info("[" + p_username + "] Corpo inviato OK per doc " + nDoc + "/" + serieDoc + "/" + eserDoc);
	}
}
