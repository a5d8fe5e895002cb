package it.dao.atlantis.vend.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettr;
import it.dao.atlantis.vend.data.entity.VeEnFattOutFattElettrRiga;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Client dell'intermediario Host Solution per la fatturazione elettronica italiana (invio allo
 * SDI, notifiche, fatture ricevute, conservazione).
 * <p>
 * L'account dell'azienda e' nel registro azienda, voce FE_HOSTSOLUTION (RZ_VALORE, JSON):
 * {"url": indirizzo del servizio, "user": utente, "password": password}. Ogni messaggio e' un
 * oggetto JSON con "user", "password", "azione" ed i dati dell'azione, inviato in POST; la
 * risposta e' {"esito": true/false, "descrizione": testo, "dati": risultato}. I metodi getMsg*
 * preparano il messaggio, gli altri lo inviano ed elaborano la risposta.
 */
public class VePrHostSolutionGateway {

	/** Nessun controllo saltato nella conservazione. */
	public static final int BYPASS_DISATTIVATI = 0;
	/** Conservazione di una fattura ricevuta senza il file dei metadati. */
	public static final int BYPASS_PASSIVA_METADATI = 1;
	/** Conservazione di una fattura ricevuta senza i dati di integrazione San Marino. */
	public static final int BYPASS_PASSIVA_DATI_RSM = 2;
	/** Conservazione di una fattura emessa senza la ricevuta dello SDI. */
	public static final int BYPASS_ATTIVA_RICEVUTA_SDI = 4;

	/** Tipo di documento da conservare. */
	public enum ArchiviaTipoDoc {
		FATT_ATTIVA, FATT_PASSIVA
	}

	/** Una notifica dello SDI relativa ad una fattura emessa. */
	public static class Message {
		public String idFattura;
		public String idMessaggio;
		/** data e ora, dd/MM/yyyy HH:mm:ss */
		public String dataOra;
		/** tipo SDI: RC, NS, MC, NE, MT, EC, SE, DT, AT */
		public String tipo;
		public String nomeFile;
		public String idSdi;
		/** XML della notifica */
		public String msg;
	}

	/** Una fattura ricevuta. */
	public static class FatturaPassiva {
		public String idFattura;
		public String idSdi;
		/** data e ora di ricezione, dd/MM/yyyy HH:mm:ss */
		public String dataOra;
		public String nomeFile;
		/** XML della fattura */
		public String msg;
		/** XML del file dei metadati (MT), se presente */
		public String metadati;
	}

	/**
	 * One shared mapper, used only for readTree and createObjectNode.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * Applies to both connect and socket read: a call can wait 60 s to connect and 60 s between
	 * data packets.
	 */
	private static final int TIMEOUT_MS = 60000;

	private final Connection p_conn;
	private final String p_ditta;

	public VePrHostSolutionGateway(Connection conn, String ditta) {
		p_conn = conn;
		p_ditta = ditta;
	}

	// ------------------------------------------------------------------ messaggi

	public String getMsgInviaFattura(String nomeFile, String xml) throws Exception {
		// Each getMsg* reads the account from the registry, so user and password travel inside the
		// JSON body of every request.
		ObjectNode n = msg("invia_fattura");
		n.put("nome_file", nomeFile);
		// The XML goes as Base64 of its UTF-8 bytes, the counterpart of decodifica.
		n.put("xml", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
		return n.toString();
	}

	public String getMsgVerificaFattura(String xml) throws Exception {
		ObjectNode n = msg("verifica_fattura");
		n.put("xml", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
		return n.toString();
	}

	/** Notifiche non ancora lette di tutte le fatture dell'azienda. */
	public String getMsgRichiediMessaggi() throws Exception {
		ObjectNode n = msg("messaggi");
		n.put("solo_nuovi", true);
		return n.toString();
	}

	/** Notifiche non ancora lette di una fattura. */
	public String getMsgRichiediMessaggi(String idFattura) throws Exception {
		ObjectNode n = msg("messaggi");
		n.put("id_fattura", idFattura);
		n.put("solo_nuovi", true);
		return n.toString();
	}

	/** Tutte le notifiche di una fattura. */
	public String getMsgRichiediTuttiMessaggi(String idFattura) throws Exception {
		ObjectNode n = msg("messaggi");
		n.put("id_fattura", idFattura);
		n.put("solo_nuovi", false);
		return n.toString();
	}

	/** Fatture ricevute nel periodo (date di ricezione, estremi compresi). */
	public String getMsgFatturaPassivePeriodo(Date dtIni, Date dtFin) throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		ObjectNode n = msg("fatture_passive");
		// A null date is sent as an empty string rather than omitted.
		n.put("dal", dtIni == null ? "" : df.format(dtIni));
		n.put("al", dtFin == null ? "" : df.format(dtFin));
		return n.toString();
	}

	/** Una fattura ricevuta, per identificativo dell'intermediario. */
	public String getMsgFatturaPassivaId(String idFattura) throws Exception {
		ObjectNode n = msg("fatture_passive");
		n.put("id_fattura", idFattura);
		return n.toString();
	}

	// ------------------------------------------------------------------ invii

	/**
	 * Invia la fattura: l'identificativo assegnato dall'intermediario si aggiunge a DCFE_ID_FATTURA
	 * (separato da virgola dai precedenti invii), la fattura passa in stato INV e l'invio e'
	 * registrato tra i messaggi. false se l'intermediario rifiuta l'invio.
	 */
	public boolean inviaFattura(String post, String eserDoc, String nDoc, String serieDoc) throws Exception {
		JsonNode r = invia(post);
		// A refusal returns false before anything is written, so the document stays as it was.
		if (!r.path("esito").asBoolean(false)) {
			return false;
		}
		// A missing id gives an empty string, which is still appended below.
		String idFattura = r.path("dati").path("id_fattura").asText("").trim();
		// The file name is read back from the outgoing message, so post must come from
		// getMsgInviaFattura.
		String nomeFile = MAPPER.readTree(post).path("nome_file").asText("");

		VeEnFattOutFattElettr enFe = new VeEnFattOutFattElettr(p_conn, p_ditta, eserDoc, nDoc, serieDoc);
		String ids = DaoString.getNotNullString(enFe.GetField("DCFE_ID_FATTURA", "")).trim();
		enFe.SetField("DCFE_FILTER", p_ditta);
		enFe.SetField("DCFE_ESERCIZIO", eserDoc);
		enFe.SetField("DCFE_NUMDOC", nDoc);
		enFe.SetField("DCFE_SERIEDOC", serieDoc);
		// Each resend appends: after two sends the column holds e.g. "A1,B2"; the first id has no
		// leading comma.
		enFe.SetField("DCFE_ID_FATTURA", ids.isEmpty() ? idFattura : ids + "," + idFattura);
		enFe.SetField("DCFE_ID_UPLOAD", r.path("dati").path("id_upload").asText(""));
		// The invoice is already with the intermediary here, so a failed save throws with the
		// assigned id in the message.
		if (!enFe.Save()) {
			throw new Exception("Fattura inviata (id " + idFattura + ") ma identificativo non memorizzato");
		}

		BaEnDocSpecifici enSpec = new VeEnFattOut(p_conn, p_ditta, eserDoc, nDoc, serieDoc).Specifici();
		enSpec.SetField("DCS_FE_STATO", "INV");
		enSpec.Save();

		Message m = new Message();
		m.idFattura = idFattura;
		m.idMessaggio = "";
		m.dataOra = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		// GN is the generic message type of the notification table; the send is logged like a
		// notification, without XML.
		m.tipo = "GN";
		m.nomeFile = nomeFile;
		m.msg = "";
		aggiungiRiga(p_conn, p_ditta, nDoc, serieDoc, eserDoc, m, "Invio a SDI (id " + idFattura + ")",
				"<p>Fattura " + nomeFile + " inviata all'intermediario, id " + idFattura + "</p>");
		return true;
	}

	/** Controllo formale della fattura da parte dell'intermediario: ESITO (Boolean) e DESCR (testo). */
	public HashMap<String, Object> verificaFattura(String post) throws Exception {
		// Unlike richiediMessaggi, a refusal does not throw: the outcome is returned in ESITO.
		JsonNode r = invia(post);
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("ESITO", Boolean.valueOf(r.path("esito").asBoolean(false)));
		result.put("DESCR", r.path("descrizione").asText(""));
		return result;
	}

	/** Notifiche dello SDI richieste con uno dei messaggi getMsgRichiedi*. */
	public ArrayList<Message> richiediMessaggi(String post) throws Exception {
		JsonNode r = invia(post);
		// A refusal throws with the service description; a missing "dati" gives an empty list.
		controlla(r);
		ArrayList<Message> result = new ArrayList<Message>();
		for (JsonNode n : r.path("dati")) {
			Message m = new Message();
			m.idFattura = n.path("id_fattura").asText("");
			m.idMessaggio = n.path("id_messaggio").asText("");
			m.dataOra = n.path("data_ora").asText("");
			m.tipo = n.path("tipo").asText("");
			m.nomeFile = n.path("nome_file").asText("");
			m.idSdi = n.path("id_sdi").asText("");
			// Empty xml gives "" without decoding; invalid Base64 throws and aborts the whole
			// list.
			m.msg = decodifica(n.path("xml").asText(""));
			result.add(m);
		}
		return result;
	}

	/** Fatture ricevute richieste con {@link #getMsgFatturaPassivePeriodo}. */
	public ArrayList<FatturaPassiva> richiediFatturaPassiva(String post) throws Exception {
		JsonNode r = invia(post);
		controlla(r);
		ArrayList<FatturaPassiva> result = new ArrayList<FatturaPassiva>();
		for (JsonNode n : r.path("dati")) {
			FatturaPassiva f = new FatturaPassiva();
			f.idFattura = n.path("id_fattura").asText("");
			f.idSdi = n.path("id_sdi").asText("");
			f.dataOra = n.path("data_ora").asText("");
			f.nomeFile = n.path("nome_file").asText("");
			f.msg = decodifica(n.path("xml").asText(""));
			// Metadata may be absent and then stay "".
			f.metadati = decodifica(n.path("metadati").asText(""));
			result.add(f);
		}
		return result;
	}

	/**
	 * Invia in conservazione una fattura emessa (VeEnFattOut) o ricevuta (BaEnFattEletrPassiva) con
	 * i file che la accompagnano; bypass (somma dei BYPASS_*) indica quali file possono mancare.
	 * Riuscito l'invio, l'identificativo e il progressivo di conservazione sono memorizzati sul
	 * documento.
	 */
	public boolean inviaArchivio(ArchiviaTipoDoc tipo, DaoEntity doc, int bypass) throws Exception {
		// Built first, so an unconfigured account fails before any document check.
		ObjectNode n = msg("conserva");
		if (tipo == ArchiviaTipoDoc.FATT_ATTIVA) {
			// doc must match tipo: a mismatched entity raises ClassCastException.
			VeEnFattOut enFatt = (VeEnFattOut) doc;
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			String xml = DaoString.getNotNullString(enSpec.GetField("DCS_FE_XML", "")).trim();
			if (xml.isEmpty()) {
				throw new Exception("Fattura elettronica non generata");
			}
			// Stored XML may be gzip-compressed (see cleanCompressXml); it is always sent
			// uncompressed.
			if (DaoString.getNotNullString(enSpec.GetField("DCS_FE_MEDIA", "")).trim().equals("gzip")) {
				xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
			}
			String ricevuta = ricevutaSdi(enFatt);
			// bypass is tested bit by bit: 5 (1 + 4) lets both the metadata and the SDI receipt be
			// missing.
			if (ricevuta.isEmpty() && (bypass & BYPASS_ATTIVA_RICEVUTA_SDI) == 0) {
				throw new Exception("Ricevuta SDI non presente");
			}
			n.put("tipo", "FATT_ATTIVA");
			n.put("nome_file", DaoString.getNotNullString(enSpec.GetField("DCS_FE_NOMEFILE", "")).trim());
			n.put("xml", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
			// With the bypass set, the missing receipt is sent as an empty string, not omitted.
			n.put("ricevuta", Base64.getEncoder().encodeToString(ricevuta.getBytes(StandardCharsets.UTF_8)));
			JsonNode r = invia(n.toString());
			if (!r.path("esito").asBoolean(false)) {
				return false;
			}
			enSpec.SetField("DCS_PROG_ARC", r.path("dati").path("progressivo").asText(""));
			enSpec.SetField("DCS_ID_ARC", r.path("dati").path("id").asText(""));
			enSpec.SetField("DCS_DATA_ARC", new Date());
			// Only the issued invoice changes state (INC); a received one just gets the archive
			// data.
			enSpec.SetField("DCS_FE_STATO", "INC");
			return enSpec.Save();
		}

		BaEnFattEletrPassiva enFatt = (BaEnFattEletrPassiva) doc;
		String xml = DaoString.getNotNullString(enFatt.GetField("DCFR_ORIG_DATA", "")).trim();
		if (xml.isEmpty()) {
			throw new Exception("XML della fattura non presente");
		}
		String meta = DaoString.getNotNullString(enFatt.GetField("DCFR_META_FE", "")).trim();
		if (meta.isEmpty() && (bypass & BYPASS_PASSIVA_METADATI) == 0) {
			throw new Exception("File dei metadati non presente");
		}
		String rsm = DaoString.getNotNullString(enFatt.GetField("DCFR_XML_RSM", "")).trim();
		// The San Marino data are required only when DCFR_CANALE has a value.
		if (rsm.isEmpty() && (bypass & BYPASS_PASSIVA_DATI_RSM) == 0 && enFatt.GetField("DCFR_CANALE", null) != null) {
			throw new Exception("Dati di integrazione San Marino non presenti");
		}
		n.put("tipo", "FATT_PASSIVA");
		n.put("nome_file", DaoString.getNotNullString(enFatt.GetField("DCFR_FILENAME", "")).trim());
		n.put("xml", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
		n.put("metadati", Base64.getEncoder().encodeToString(meta.getBytes(StandardCharsets.UTF_8)));
		n.put("dati_rsm", Base64.getEncoder().encodeToString(rsm.getBytes(StandardCharsets.UTF_8)));
		JsonNode r = invia(n.toString());
		if (!r.path("esito").asBoolean(false)) {
			return false;
		}
		enFatt.SetField("DCFR_PROG_ARC", r.path("dati").path("progressivo").asText(""));
		enFatt.SetField("DCFR_ID_ARC", r.path("dati").path("id").asText(""));
		enFatt.SetField("DCFR_DATA_ARC", new Date());
		return enFatt.Save();
	}

	// ------------------------------------------------------------------ registrazione

	/**
	 * Registra una notifica SDI tra i messaggi della fattura emessa e ne aggiorna lo stato: RC
	 * consegnata (OK), NS scartata (SCA), MC/AT recapito impossibile (NOP), NE esito del
	 * committente (OK se accettata, SCA se rifiutata), DT decorrenza termini (DEC).
	 */
	public static void aggiungiMessaggioFattura(Connection conn, String ditta, String nDoc, String serieDoc, String eserDoc,
			Message msg) throws Exception {
		// Without notification XML no HTML is built; an unknown type gives an empty description.
		String html = DaoString.getNotNullString(msg.msg).isEmpty() ? ""
				: VePrXmlFattElettronica12.getHtmlMessaggio(DaoString.getNotNullString(msg.tipo), msg.msg);
		aggiungiRiga(conn, ditta, nDoc, serieDoc, eserDoc, msg,
				DaoString.getNotNullString(VePrXmlFattElettronica12.getTipiEsiti().get(msg.tipo)), html);

		String stato = null;
		// GN, MT, EC, SE and any other type are recorded but leave the state unchanged.
		switch (DaoString.getNotNullString(msg.tipo)) {
		case "RC":
			stato = "OK";
			break;
		case "NS":
			stato = "SCA";
			break;
		case "MC":
		case "AT":
			stato = "NOP";
			break;
		case "DT":
			stato = "DEC";
			break;
		case "NE":
			// NE is decided on the XML text: any occurrence of EC02 gives SCA, everything else OK.
			stato = DaoString.getNotNullString(msg.msg).contains("EC02") ? "SCA" : "OK";
			break;
		default:
			break;
		}
		if (stato != null) {
			BaEnDocSpecifici enSpec = new VeEnFattOut(conn, ditta, eserDoc, nDoc, serieDoc).Specifici();
			// State and SDI id are written only to existing records; the message row above is
			// written regardless, creating the header if needed.
			if (enSpec.Exists()) {
				enSpec.SetField("DCS_FE_STATO", stato);
				enSpec.Save();
			}
		}
		if (!DaoString.getNotNullString(msg.idSdi).isEmpty()) {
			VeEnFattOutFattElettr enFe = new VeEnFattOutFattElettr(conn, ditta, eserDoc, nDoc, serieDoc);
			if (enFe.Exists()) {
				enFe.SetField("DCFE_ID_FATTURA_SDI", msg.idSdi);
				enFe.Save();
			}
		}
	}

	/**
	 * Registra una fattura ricevuta: l'XML, con l'eventuale file dei metadati, e' importato in
	 * FATT_IN_FE con l'identificativo dell'intermediario. Restituisce le fatture create (una per
	 * FatturaElettronicaBody).
	 */
	public static ArrayList<BaEnFattEletrPassiva> aggiungiFatturaPassiva(Connection conn, String ditta, FatturaPassiva fatt)
			throws Exception {
		// Text before the prolog and after the last element is removed before import.
		String xml = VePrXmlFattElettronica12.cleanXml(DaoString.getNotNullString(fatt.msg));
		String metaArc = DaoString.getNotNullString(fatt.metadati);
		// la notifica MT e' passata solo come copia da archiviare: l'identificativo della fattura
		// resta quello dell'intermediario (e non l'IdentificativoSdI della notifica)
		ArrayList<String> ids = BaEnFattEletrPassiva.importaXml(conn, ditta, fatt.idFattura, xml, "", "", metaArc, "", true);
		ArrayList<BaEnFattEletrPassiva> result = new ArrayList<BaEnFattEletrPassiva>();
		for (String id : ids) {
			BaEnFattEletrPassiva en = new BaEnFattEletrPassiva(conn, ditta, id);
			// Name and SDI id overwrite the imported values only when the intermediary supplied
			// them.
			if (!DaoString.getNotNullString(fatt.nomeFile).isEmpty()) {
				en.SetField("DCFR_FILENAME", fatt.nomeFile);
			}
			if (!DaoString.getNotNullString(fatt.idSdi).isEmpty()) {
				en.SetField("DCFR_ID_FATTURA_SDI", fatt.idSdi);
			}
			en.Save();
			result.add(en);
		}
		return result;
	}

	// ------------------------------------------------------------------ interni

	private static void aggiungiRiga(Connection conn, String ditta, String nDoc, String serieDoc, String eserDoc, Message msg,
			String notifica, String html) {
		VeEnFattOutFattElettr enFe = new VeEnFattOutFattElettr(conn, ditta, eserDoc, nDoc, serieDoc);
		// The first message for an invoice creates its header, seeded with the intermediary id.
		if (!enFe.Exists()) {
			enFe.SetField("DCFE_FILTER", ditta);
			enFe.SetField("DCFE_ESERCIZIO", eserDoc);
			enFe.SetField("DCFE_NUMDOC", nDoc);
			enFe.SetField("DCFE_SERIEDOC", serieDoc);
			enFe.SetField("DCFE_ID_FATTURA", DaoString.getNotNullString(msg.idFattura));
			enFe.Save();
		}
		int riga = VeEnFattOutFattElettrRiga.getNuovaRiga(conn, ditta, nDoc, serieDoc, eserDoc);
		VeEnFattOutFattElettrRiga enRiga = new VeEnFattOutFattElettrRiga(conn, ditta, eserDoc, nDoc, serieDoc, riga);
		enRiga.SetField("DCFEC_FILTER", ditta);
		enRiga.SetField("DCFEC_NUMDOC", nDoc);
		enRiga.SetField("DCFEC_SERIEDOC", serieDoc);
		enRiga.SetField("DCFEC_ESERCIZIO", eserDoc);
		enRiga.SetField("DCFEC_RIGA", riga);
		enRiga.SetField("DCFEC_ID_MSG", DaoString.getNotNullString(msg.idMessaggio));
		enRiga.SetField("DCFEC_DATA_ORA", DaoString.getNotNullString(msg.dataOra));
		enRiga.SetField("DCFEC_TIPO", DaoString.getNotNullString(msg.tipo));
		// Cut to 20 characters: "Invio a SDI (id 12345)" (22) becomes "Invio a SDI (id 1234".
		enRiga.SetField("DCFEC_NOTIFICA", notifica.length() > 20 ? notifica.substring(0, 20) : notifica);
		enRiga.SetField("DCFEC_NOMEFILE", DaoString.getNotNullString(msg.nomeFile));
		enRiga.SetField("DCFEC_DATA", html);
		enRiga.SetField("DCFEC_ORIG_DATA", DaoString.getNotNullString(msg.msg));
		enRiga.SetField("DCFEC_LETTO", "N");
		enRiga.Save();
	}

	/** XML della ricevuta di consegna (RC) registrata per la fattura, "" se non presente. */
	private String ricevutaSdi(VeEnFattOut enFatt) {
		// Rows come highest DCFEC_RIGA first, so the first row read is the latest RC.
		DaoQuery dq = new DaoQuery(p_conn, "SELECT DCFEC_ORIG_DATA FROM FATT_OUT_FE_C WHERE DCFEC_FILTER = ? AND DCFEC_ESERCIZIO = ? "
				+ "AND DCFEC_NUMDOC = ? AND DCFEC_SERIEDOC = ? AND DCFEC_TIPO = 'RC' ORDER BY DCFEC_RIGA DESC");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, DaoString.getNotNullString(enFatt.GetField("DC_ESERCIZIO", "")));
		dq.addParameter(3, DaoString.getNotNullString(enFatt.GetField("DC_NUMDOC", "")));
		dq.addParameter(4, DaoString.getNotNullString(enFatt.GetField("DC_SERIEDOC", "")));
		Object[] row = dq.getRow();
		return row == null ? "" : DaoString.getNotNullString(row[0]).trim();
	}

	/** Account dell'azienda presso l'intermediario (registro azienda FE_HOSTSOLUTION). */
	private JsonNode account() throws Exception {
		// Read on every message and every send, so a registry change applies from the next call.
		String json = DaoString.getNotNullString(new BaEnRegistroAz(p_conn, p_ditta, "FE_HOSTSOLUTION").GetValue()).trim();
		if (json.isEmpty()) {
			throw new Exception("Account Host Solution non configurato (registro azienda FE_HOSTSOLUTION)");
		}
		JsonNode acc = MAPPER.readTree(json);
		// Only url is required; user and password default to empty strings.
		if (acc.path("url").asText("").trim().isEmpty()) {
			throw new Exception("Indirizzo del servizio Host Solution non configurato");
		}
		return acc;
	}

	private ObjectNode msg(String azione) throws Exception {
		JsonNode acc = account();
		ObjectNode n = MAPPER.createObjectNode();
		n.put("user", acc.path("user").asText(""));
		n.put("password", acc.path("password").asText(""));
		n.put("azione", azione);
		return n;
	}

	/** Invia il messaggio e restituisce la risposta JSON; un errore HTTP diventa un'eccezione. */
	private JsonNode invia(String post) throws Exception {
		// The URL is read again here, not taken from the message, so post never carries the
		// address.
		String url = account().path("url").asText("").trim();
		RequestConfig cfg = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
		// A new client per call, closed on exit; no connection is reused between calls.
		try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(cfg).build()) {
			HttpPost p = new HttpPost(url);
			p.setEntity(new StringEntity(post, ContentType.APPLICATION_JSON));
			HttpResponse resp = client.execute(p);
			// The body is read before the status check so an HTTP error carries the server text.
			String body = resp.getEntity() == null ? "" : EntityUtils.toString(resp.getEntity(), StandardCharsets.UTF_8);
			// Any status outside 2xx throws: 201 or 204 pass, 302 or 500 throw.
			if (resp.getStatusLine().getStatusCode() / 100 != 2) {
				throw new Exception("Host Solution: errore HTTP " + resp.getStatusLine().getStatusCode() + " " + body);
			}
			return MAPPER.readTree(body);
		}
	}

	private static void controlla(JsonNode r) throws Exception {
		if (!r.path("esito").asBoolean(false)) {
			// A missing description falls back to "richiesta rifiutata".
			throw new Exception("Host Solution: " + r.path("descrizione").asText("richiesta rifiutata"));
		}
	}

	/** Gli XML viaggiano in Base64 (UTF-8). */
	private static String decodifica(String b64) {
		// Basic decoder: line breaks inside the Base64 make it throw.
		return b64.isEmpty() ? "" : new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
	}
}
