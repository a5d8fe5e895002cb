package it.dao.atlantis.fersm.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.fersm.proc.tribfews.Distinta;
import it.dao.atlantis.fersm.proc.tribfews.Rimborso;
import it.dao.atlantis.fersm.proc.tribfews.TribFEwsService;
import it.dao.atlantis.fersm.proc.tribfews.Tribfews;
import it.dao.atlantis.fersm.proc.tribfews.WSresponse;
import it.dao.atlantis.fersm.xml.integraz_v1.AnagraficaType;
import it.dao.atlantis.fersm.xml.integraz_v1.CedentePrestatoreType;
import it.dao.atlantis.fersm.xml.integraz_v1.CessionarioCommittenteType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiAnagraficiCedenteType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiAnagraficiCessionarioType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiBeniServiziType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiDocumentiCorrelatiType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiGeneraliDocumentoType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiGeneraliType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiImportiType;
import it.dao.atlantis.fersm.xml.integraz_v1.DatiRiepilogoType;
import it.dao.atlantis.fersm.xml.integraz_v1.DettaglioLineeType;
import it.dao.atlantis.fersm.xml.integraz_v1.FatturaElettronicaBodyType;
import it.dao.atlantis.fersm.xml.integraz_v1.FatturaElettronicaHeaderType;
import it.dao.atlantis.fersm.xml.integraz_v1.FatturaElettronicaType;
import it.dao.atlantis.fersm.xml.integraz_v1.IdFiscaleType;
import it.dao.atlantis.fersm.xml.integraz_v1.ObjectFactory;
import it.dao.atlantis.fersm.xml.integraz_v1.RifContoLavoroPrimaDiBeniType;
import it.dao.atlantis.fersm.xml.integraz_v1.UltimoRifCLType;
import it.dao.atlantis.fersm.xml.integraz_v1.VariazioniContrattualiType;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * Client del gateway HUB-SM dell'Ufficio Tributario di San Marino (web service tribfews).
 * <p>
 * Le fatture emesse viaggiano su due canali: EXPORT (fatture verso l'Italia, inoltrate dall'HUB
 * allo SDI) e RSM (fatture interne San Marino, FERSM). Le fatture ricevute dallo SDI (import)
 * vengono integrate con i dati RSM (tipo merce, aliquote) e rimandate all'HUB.
 * <p>
 * Ogni chiamata si autentica con il token (TOKEN_FE_RSM del registro azienda, scadenza in
 * TOKEN_FE_RSM_SCAD) e il codice operatore economico dell'azienda (AZ_COE). Il web service
 * risponde con un {@link WSresponse}: returnCode 0 = operazione eseguita, un valore negativo =
 * errore (il testo in message); per gli esiti 0 = accettata, 1 = rifiutata/scartata, altri valori =
 * ancora in lavorazione.
 */
public class FsPrTribfeGateway {

	/** Canale HUB-SM di una fattura (DCS_FE_CANALE / DCFR_CANALE: EXP / RSM). */
	public enum CanaleHubSM {
		EXPORT, RSM
	}

	/** Esito dell'invio di una fattura all'HUB-SM. */
	public enum EsitoInvioHubSM {
		OK, RIFIUTATO_SCARTATO, INDETERMINATO
	}

	/** Funzioni sulle fatture elettroniche San Marino richiamabili dalle maschere. */
	public enum TipoFunzioneFeRsm {
		GENERA, SEND, GET_ESITO, DELETE, GET_ERRORI, GET_DISTINTA, GET_RICEVUTA_SDI, GET_RIMBORSO, ALLEGATI, GET_EVENTI,
		GET_XML, GET_PDF
	}

	/** Un file presente sull'HUB-SM. */
	public static class FileHubSM {
		public CanaleHubSM canale;
		/** operatore economico a cui appartiene il file (null = l'azienda corrente) */
		public Integer codoe;
		public String nomeFile;
		/** data di ricezione / trasmissione, se nota */
		public Date data;

		public FileHubSM(CanaleHubSM canale, Integer codoe, String nomeFile, Date data) {
			this.canale = canale;
			this.codoe = codoe;
			this.nomeFile = nomeFile;
			this.data = data;
		}
	}

	/** returnCode di un esito accettato */
	private static final int RC_OK = 0;
	/** returnCode di un esito rifiutato / scartato */
	private static final int RC_RIFIUTATO = 1;

	private final Connection p_conn;
	private final String p_ditta;
	/**
	 * Cleared at the start of most operations. Methods that do not clear it append to the warnings
	 * of earlier calls.
	 */
	private final ArrayList<String> p_warnings = new ArrayList<String>();
	/**
	 * Set on a negative returnCode, by esito and by getRicevuta. It is otherwise left as it was.
	 */
	private String p_lastError = "";
	private Tribfews p_port;

	public FsPrTribfeGateway(Connection conn, String ditta) {
		p_conn = conn;
		p_ditta = ditta;
	}

	/** Avvisi dell'ultima operazione (risposte del gateway con esito positivo ma con un messaggio). */
	public ArrayList<String> getWarnings() {
		return p_warnings;
	}

	/** Messaggio dell'ultimo esito non positivo. */
	public String getLastError() {
		return p_lastError;
	}

	// ------------------------------------------------------------------ canale

	/** Memorizza il canale nei dati specifici della fattura (il salvataggio resta al chiamante). */
	public static void setCanaleFattura(BaEnDocSpecifici enSpec, CanaleHubSM canale) {
		// Null clears the channel and any value other than RSM is stored as EXP. The readers treat
		// anything but "RSM" as EXPORT, so blank and EXP behave alike.
		enSpec.SetField("DCS_FE_CANALE", canale == null ? "" : (canale == CanaleHubSM.RSM ? "RSM" : "EXP"));
	}

	/** Canale di una fattura emessa (EXPORT se non indicato). */
	public static CanaleHubSM getCanaleFattura(Connection conn, String ditta, String eserDoc, String nDoc, String serieDoc) {
		DaoQuery dq = new DaoQuery(conn, "SELECT DCS_FE_CANALE FROM FATT_OUT_SPEC WHERE DCS_FILTER = ? AND DCS_ESERCIZIO = ? "
				+ "AND DCS_NUMDOC = ? AND DCS_SERIEDOC = ?");
		dq.addParameter(1, ditta);
		dq.addParameter(2, eserDoc);
		dq.addParameter(3, nDoc);
		dq.addParameter(4, serieDoc);
		Object[] row = dq.getRow();
		// No FATT_OUT_SPEC row, or a blank channel, counts as EXPORT.
		return (row != null && DaoString.getNotNullString(row[0]).trim().equals("RSM")) ? CanaleHubSM.RSM : CanaleHubSM.EXPORT;
	}

	public CanaleHubSM getCanaleFattura(String eserDoc, String nDoc, String serieDoc) {
		return getCanaleFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc);
	}

	/** Canale di provenienza di una fattura ricevuta (EXPORT se non indicato). */
	public static CanaleHubSM getCanaleFatturaPassiva(BaEnFattEletrPassiva enFatt) {
		return DaoString.getNotNullString(enFatt.GetField("DCFR_CANALE", "")).trim().equals("RSM") ? CanaleHubSM.RSM
				: CanaleHubSM.EXPORT;
	}

	/**
	 * Indica se una funzione esiste per il canale: le distinte sono solo dell'export, eventi,
	 * rimborsi monofase ed allegati solo delle fatture interne (FERSM).
	 */
	public static boolean isFunzioneDisponibile(CanaleHubSM canale, TipoFunzioneFeRsm funzione) {
		// Every function not listed is available on both channels.
		switch (funzione) {
		case GET_DISTINTA:
			return canale != CanaleHubSM.RSM;
		case GET_EVENTI:
		case GET_RIMBORSO:
		case ALLEGATI:
			return canale == CanaleHubSM.RSM;
		default:
			return true;
		}
	}

	// ------------------------------------------------------------------ fatture emesse

	/** Invia l'XML della fattura all'HUB-SM sul canale della fattura; con aggiorna la fattura passa in stato INV. */
	public void sendFattura(String eserDoc, String nDoc, String serieDoc, String xml, boolean aggiorna) throws Exception {
		p_warnings.clear();
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		String nomeFile = nomeFile(enFatt);
		byte[] stream = xml.getBytes(StandardCharsets.UTF_8);
		// The channel is read with its own query on FATT_OUT_SPEC, not from enFatt.Specifici().
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().putFERSMFile(token(), codoe(), nomeFile, stream)
				: port().putExpFile(token(), codoe(), nomeFile, stream);
		controlla(r, "Invio fattura");
		// State is updated only after controlla, so a failed send leaves the invoice unchanged.
		if (aggiorna) {
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			enSpec.SetField("DCS_FE_STATO", "INV");
			enSpec.SetField("DCS_DATA_CHKESITO", new Date());
			enSpec.Save();
			FsPrProcs.aggiungiMessaggioFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc, "Invio HUB-SM", r, false);
		}
	}

	/**
	 * Esito dell'invio: con aggiorna una fattura accettata passa in stato ACC, una rifiutata in SCA
	 * (e l'esito e' registrato tra i messaggi della fattura).
	 */
	public EsitoInvioHubSM getEsitoFattura(String eserDoc, String nDoc, String serieDoc, boolean aggiorna) throws Exception {
		p_warnings.clear();
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		String nomeFile = nomeFile(enFatt);
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().getFERSMRicevuta(token(), codoe(), nomeFile)
				: port().getExpEsitoFile(token(), codoe(), nomeFile);
		EsitoInvioHubSM esito = esito(r);
		// An indeterminate outcome changes no state and records no message.
		if (aggiorna && esito != EsitoInvioHubSM.INDETERMINATO) {
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			enSpec.SetField("DCS_FE_STATO", esito == EsitoInvioHubSM.OK ? "ACC" : "SCA");
			enSpec.Save();
			FsPrProcs.aggiungiMessaggioFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc, "Esito HUB-SM", r, false);
		}
		return esito;
	}

	/** Elimina il file temporaneo (non ancora lavorato) dall'HUB-SM; con aggiorna la fattura torna da inviare (DAF). */
	public void deleteTempFattura(String eserDoc, String nDoc, String serieDoc, boolean aggiorna) throws Exception {
		p_warnings.clear();
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		String nomeFile = nomeFile(enFatt);
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().deleteFERSMTempFile(token(), codoe(), nomeFile)
				: port().deleteExpTempFile(token(), codoe(), nomeFile);
		controlla(r, "Eliminazione fattura");
		if (aggiorna) {
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			enSpec.SetField("DCS_FE_STATO", "DAF");
			// Null clears the check date along with the return to DAF.
			enSpec.SetField("DCS_DATA_CHKESITO", null);
			enSpec.Save();
			FsPrProcs.aggiungiMessaggioFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc, "Eliminazione HUB-SM", r, false);
		}
	}

	/** Errori rilevati dall'HUB-SM sul file della fattura (vuota se nessuno). */
	public ArrayList<String> listaErroriFattura(String eserDoc, String nDoc, String serieDoc) throws Exception {
		p_warnings.clear();
		String nomeFile = nomeFile(fattura(eserDoc, nDoc, serieDoc));
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().listEventsFERSMFile(token(), codoe(), nomeFile)
				: port().listErrExpFile(token(), codoe(), nomeFile);
		controlla(r, "Lista errori");
		return new ArrayList<String>(r.getListfiles());
	}

	/** Eventi di lavorazione di una fattura interna (FERSM). */
	public ArrayList<String> listaEventiFattura(String eserDoc, String nDoc, String serieDoc) throws Exception {
		p_warnings.clear();
		String nomeFile = nomeFile(fattura(eserDoc, nDoc, serieDoc));
		WSresponse r = port().listEventsFERSMFile(token(), codoe(), nomeFile);
		controlla(r, "Lista eventi");
		return new ArrayList<String>(r.getListfiles());
	}

	/** Distinta export in cui e' stata inserita la fattura; con aggiorna la fattura passa in stato LAV. */
	public Distinta getExportDistinta(String eserDoc, String nDoc, String serieDoc, boolean aggiorna) throws Exception {
		p_warnings.clear();
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().getExpDistinta(token(), codoe(), numeroFattura(enFatt), xmlDate(enFatt.GetFieldDate("DC_DATDOC")));
		controlla(r, "Distinta export");
		// A successful reply without a distinta is reported as not yet available and changes no
		// state.
		if (r.getDistinta() == null) {
			throw new Exception("Distinta non ancora disponibile");
		}
		if (aggiorna) {
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			enSpec.SetField("DCS_FE_STATO", "LAV");
			enSpec.Save();
			FsPrProcs.aggiungiMessaggioFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc, "Distinta HUB-SM", r, false);
		}
		return r.getDistinta();
	}

	/** Riferimenti della distinta della fattura (vedi {@link #getExportDistinta}). */
	public Distinta getDistintaFattura(String eserDoc, String nDoc, String serieDoc, boolean aggiorna) throws Exception {
		return getExportDistinta(eserDoc, nDoc, serieDoc, aggiorna);
	}

	/**
	 * Scarica la ricevuta (SDI per l'export, quietanza HUB-SM per le fatture interne) e la registra
	 * tra i messaggi della fattura; con aggiorna la fattura passa in stato OK. false se la ricevuta
	 * non e' ancora disponibile.
	 */
	public boolean getRicevuta(String eserDoc, String nDoc, String serieDoc, boolean aggiorna) throws Exception {
		p_warnings.clear();
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		String nomeFile = nomeFile(enFatt);
		boolean rsm = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM;
		WSresponse r = rsm ? port().getFERSMRicevuta(token(), codoe(), nomeFile)
				: port().getExpRicevutaSDI(token(), codoe(), nomeFile);
		// This method does not go through controlla. A non-zero code or an empty stream means the
		// receipt is not yet available: it returns false with the message in p_lastError, and
		// raises no exception and adds no warning.
		if (r.getReturnCode() != RC_OK || r.getBytestream() == null || r.getBytestream().length == 0) {
			p_lastError = DaoString.getNotNullString(r.getMessage());
			return false;
		}
		// The receipt is recorded among the invoice messages even when aggiorna is false.
		FsPrProcs.aggiungiMessaggioFattura(p_conn, p_ditta, eserDoc, nDoc, serieDoc,
				rsm ? "Quietanza HUB-SM" : "Ricevuta SDI", r, true);
		if (aggiorna) {
			BaEnDocSpecifici enSpec = enFatt.Specifici();
			enSpec.SetField("DCS_FE_STATO", "OK");
			enSpec.Save();
		}
		return true;
	}

	/** XML della fattura come registrato dall'HUB-SM. */
	public String getXmlFattura(String eserDoc, String nDoc, String serieDoc) throws Exception {
		String nomeFile = nomeFile(fattura(eserDoc, nDoc, serieDoc));
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().getFERSMFileOut(token(), codoe(), nomeFile)
				: port().getExpFile(token(), codoe(), nomeFile);
		controlla(r, "XML fattura");
		// Decoded as UTF-8, the same charset sendFattura uses to encode.
		return new String(r.getBytestream(), StandardCharsets.UTF_8);
	}

	/**
	 * PDF della fattura prodotto dall'HUB-SM. I byte sono restituiti uno per carattere
	 * (ISO-8859-1), come testo da riscrivere su file.
	 */
	public String getPdfFattura(String eserDoc, String nDoc, String serieDoc) throws Exception {
		String nomeFile = nomeFile(fattura(eserDoc, nDoc, serieDoc));
		WSresponse r = getCanaleFattura(eserDoc, nDoc, serieDoc) == CanaleHubSM.RSM
				? port().getFERSMPdfFileOut(token(), codoe(), nomeFile)
				: port().getExpPdfFile(token(), codoe(), nomeFile);
		controlla(r, "PDF fattura");
		// ISO-8859-1 maps each byte 0-255 to exactly one char, so encoding the string with the
		// same charset gives back the identical bytes. Decoding the PDF as UTF-8 would alter
		// binary sequences.
		return new String(r.getBytestream(), StandardCharsets.ISO_8859_1);
	}

	/** Rimborso monofase legato ad una fattura interna (null se non ancora creato). */
	public Rimborso getRimborsoMonofase(String eserDoc, String nDoc, String serieDoc) throws Exception {
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().getFERSMRimborsoMonofase(token(), codoe(), numeroFattura(enFatt),
				xmlDate(enFatt.GetFieldDate("DC_DATDOC")));
		controlla(r, "Rimborso monofase");
		return r.getRimborso();
	}

	/** File di fatture emesse inviati e non ancora lavorati dall'HUB-SM (export e interne). */
	public ArrayList<FileHubSM> listaTempFatture() throws Exception {
		ArrayList<FileHubSM> result = new ArrayList<FileHubSM>();
		WSresponse r = port().listExpTempFiles(token(), codoe());
		controlla(r, "Lista file temporanei export");
		for (String f : r.getListfiles()) {
			// Temporary files have no known date, and a null codoe means the current company.
			result.add(new FileHubSM(CanaleHubSM.EXPORT, null, f.trim(), null));
		}
		r = port().listFERSMTempFiles(token(), codoe());
		controlla(r, "Lista file temporanei FERSM");
		for (String f : r.getListfiles()) {
			result.add(new FileHubSM(CanaleHubSM.RSM, null, f.trim(), null));
		}
		return result;
	}

	// ------------------------------------------------------------------ rimborsi monofase e allegati

	/**
	 * Rimborsi monofase nello stato indicato (per gli stati 5 e 6 nell'intervallo di date): una
	 * riga per rimborso con i campi separati da '|'.
	 */
	public ArrayList<String> listaRimborsiMonofase(int filtro, Date dataDa, Date dataA) throws Exception {
		WSresponse r = port().listFERSMRimborsoMonofase(token(), codoe(), filtro, xmlDate(dataDa), xmlDate(dataA));
		controlla(r, "Lista rimborsi monofase");
		return new ArrayList<String>(r.getListfiles());
	}

	/** Trasmette all'Ufficio Tributario il rimborso, con l'eventuale imposta analitica. */
	public void inviaRimborsoMonofase(Integer anno, Integer numero, BigDecimal impAnalitica) throws Exception {
		WSresponse r = port().submitFERSMRimborsoMonofase(token(), codoe(), anno, numero, impAnalitica);
		controlla(r, "Trasmissione rimborso monofase");
	}

	/** Allegati del rimborso della fattura: righe "ambito;nome file" (ambito null = tutti). */
	public ArrayList<String> listaAllegatiRimborso(String eserDoc, String nDoc, String serieDoc, Integer ambito) throws Exception {
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().listFERSMAllegato(token(), codoe(), numeroFattura(enFatt), xmlDate(enFatt.GetFieldDate("DC_DATDOC")),
				ambito);
		controlla(r, "Lista allegati");
		return new ArrayList<String>(r.getListfiles());
	}

	public void caricaAllegatoRimborso(String eserDoc, String nDoc, String serieDoc, int ambito, File file) throws Exception {
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().putFERSMAllegato(token(), codoe(), numeroFattura(enFatt), xmlDate(enFatt.GetFieldDate("DC_DATDOC")),
				ambito, file.getName(), FileUtils.readFileToByteArray(file));
		controlla(r, "Caricamento allegato");
	}

	public byte[] scaricaAllegatoRimborso(String eserDoc, String nDoc, String serieDoc, int ambito, String nome) throws Exception {
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().getFERSMAllegato(token(), codoe(), numeroFattura(enFatt), xmlDate(enFatt.GetFieldDate("DC_DATDOC")),
				ambito, nome);
		controlla(r, "Scarico allegato");
		return r.getBytestream();
	}

	public void eliminaAllegatoRimborso(String eserDoc, String nDoc, String serieDoc, int ambito, String nome) throws Exception {
		VeEnFattOut enFatt = fattura(eserDoc, nDoc, serieDoc);
		WSresponse r = port().deleteFERSMAllegato(token(), codoe(), numeroFattura(enFatt), xmlDate(enFatt.GetFieldDate("DC_DATDOC")),
				ambito, nome);
		controlla(r, "Eliminazione allegato");
	}

	// ------------------------------------------------------------------ fatture ricevute

	/**
	 * File di fatture ricevute presenti sull'HUB-SM dal giorno indicato: quelle arrivate dallo SDI
	 * (canale EXPORT) e quelle interne (FERSM).
	 */
	public ArrayList<FileHubSM> listaFileIn(Date dal, Date al) throws Exception {
		ArrayList<FileHubSM> result = new ArrayList<FileHubSM>();
		// The SDI list takes only a start date, so al limits just the FERSM list.
		WSresponse r = port().listImpSDIFiles(token(), codoe(), 1, xmlDate(dal));
		controlla(r, "Lista fatture SDI");
		for (String f : r.getListfiles()) {
			result.add(new FileHubSM(CanaleHubSM.EXPORT, null, f.trim(), null));
		}
		r = port().listFERSMFilesIn(token(), codoe(), xmlDate(dal), xmlDate(al));
		controlla(r, "Lista fatture FERSM");
		for (String f : r.getListfiles()) {
			result.add(new FileHubSM(CanaleHubSM.RSM, null, f.trim(), null));
		}
		return result;
	}

	/**
	 * Fatture SDI presenti per un altro operatore economico (intermediario per piu' aziende): righe
	 * "codice operatore;nome file".
	 */
	public ArrayList<String> listaImportSDIFilesMultiAzienda(Integer coe) throws Exception {
		WSresponse r = port().listImpSDIFiles(token(), coe, 1, null);
		controlla(r, "Lista fatture SDI");
		ArrayList<String> result = new ArrayList<String>();
		for (String f : r.getListfiles()) {
			// Each name is prefixed with the operator code and ';' so the caller can pass the code
			// back through FileHubSM.codoe.
			result.add(coe + ";" + f.trim());
		}
		return result;
	}

	/**
	 * Scarica un file ricevuto e lo salva nella cartella temporanea; un archivio zip (fattura con i
	 * suoi metadati) viene estratto. Restituisce nome file -> percorso del file salvato.
	 */
	public HashMap<String, String> getFileIn(FileHubSM file) throws Exception {
		// An explicit codoe lets an intermediary download files of another economic operator. Null
		// means the current company.
		Integer coe = file.codoe != null ? file.codoe : codoe();
		WSresponse r = file.canale == CanaleHubSM.RSM ? port().getFERSMFileIn(token(), coe, file.nomeFile)
				: port().getImpSDIFile(token(), coe, file.nomeFile);
		controlla(r, "Scarico fattura " + file.nomeFile);
		byte[] data = r.getBytestream();
		if (data == null || data.length == 0) {
			throw new Exception("File " + file.nomeFile + " vuoto");
		}
		// A nanoTime-suffixed folder per download keeps repeated downloads of the same file apart.
		File dir = new File(DaoSingletonObjectProvider.getJMainFrame().getTempDir(), "hubsm_" + System.nanoTime());
		dir.mkdirs();
		// deleteOnExit runs in reverse order of registration. The files, registered afterwards,
		// are therefore removed before the folder, which can only be deleted when empty.
		dir.deleteOnExit();
		HashMap<String, String> result = new HashMap<String, String>();
		// An archive is recognised only by the zip signature "PK" in its first two bytes. Anything
		// else is saved as a single file under its own name.
		if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
			try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(data))) {
				ZipEntry e;
				while ((e = zis.getNextEntry()) != null) {
					if (e.isDirectory()) {
						continue;
					}
					// Only the last path segment of each entry is kept, so every file lands
					// directly in dir. Two entries with the same name in different folders
					// overwrite each other, and the later one wins in the map.
					String nome = FilenameUtils.getName(e.getName());
					File out = new File(dir, nome);
					// This reads only the current entry, up to its end.
					FileUtils.writeByteArrayToFile(out, IOUtils.toByteArray(zis));
					out.deleteOnExit();
					result.put(nome, out.getAbsolutePath());
				}
			}
		} else {
			File out = new File(dir, FilenameUtils.getName(file.nomeFile));
			FileUtils.writeByteArrayToFile(out, data);
			out.deleteOnExit();
			result.put(out.getName(), out.getAbsolutePath());
		}
		return result;
	}

	/**
	 * Invia all'HUB-SM l'integrazione dei dati RSM di una fattura ricevuta (righe di
	 * FATT_IN_FE_RSM); con aggiorna la fattura passa in stato INV e il progressivo di invio aumenta.
	 */
	public void sendImportFattura(BaEnFattEletrPassiva enFatt, boolean aggiorna) throws Exception {
		p_warnings.clear();
		String xml = getXmlIntegrazione(enFatt);
		String nomeFile = FsPrProcs.getFilenameFatturaPassiva(enFatt, true, true);
		WSresponse r = port().putImpFile(token(), codoe(), nomeFile, xml.getBytes(StandardCharsets.UTF_8));
		controlla(r, "Invio integrazione");
		if (aggiorna) {
			Integer prog = enFatt.GetFieldInteger("DCFR_PROG_INVIO");
			// A null progressive counts as 0, so the first send stores 1.
			enFatt.SetField("DCFR_PROG_INVIO", (prog == null ? 0 : prog.intValue()) + 1);
			enFatt.SetField("DCFR_STATO", "INV");
			enFatt.SetField("DCFR_DATA_CHKESITO", new Date());
			enFatt.Save();
			FsPrProcs.aggiungiMessaggioFatturaPassiva(p_conn, p_ditta, enFatt, "Invio integrazione", r, nomeFile, false);
		}
	}

	/** Esito dell'integrazione inviata: con aggiorna accettata -> ACC, rifiutata -> SMK (da correggere e reinviare). */
	public EsitoInvioHubSM getImportEsito(BaEnFattEletrPassiva enFatt, boolean aggiorna) throws Exception {
		p_warnings.clear();
		String nomeFile = FsPrProcs.getFilenameFatturaPassiva(enFatt, false, true);
		WSresponse r = port().getImpEsitoIntegrazione(token(), codoe(), nomeFile);
		EsitoInvioHubSM esito = esito(r);
		if (aggiorna && esito != EsitoInvioHubSM.INDETERMINATO) {
			enFatt.SetField("DCFR_STATO", esito == EsitoInvioHubSM.OK ? "ACC" : "SMK");
			enFatt.Save();
			FsPrProcs.aggiungiMessaggioFatturaPassiva(p_conn, p_ditta, enFatt, "Esito integrazione", r, null, false);
		}
		return esito;
	}

	/** Elimina l'integrazione non ancora lavorata (nomeFile null = l'ultima inviata); con aggiorna torna in SMK. */
	public void deleteImportTempFattura(BaEnFattEletrPassiva enFatt, String nomeFile, boolean aggiorna) throws Exception {
		p_warnings.clear();
		// A null name falls back to the file name of the last integration sent.
		String nome = nomeFile != null ? nomeFile : FsPrProcs.getFilenameFatturaPassiva(enFatt, false, true);
		WSresponse r = port().deleteImpFile(token(), codoe(), nome);
		controlla(r, "Eliminazione integrazione");
		if (aggiorna) {
			enFatt.SetField("DCFR_STATO", "SMK");
			enFatt.SetField("DCFR_DATA_CHKESITO", null);
			enFatt.Save();
			FsPrProcs.aggiungiMessaggioFatturaPassiva(p_conn, p_ditta, enFatt, "Eliminazione integrazione", r, nome, false);
		}
	}

	/** Errori rilevati sull'ultima integrazione inviata. */
	public ArrayList<String> listaImportErroriFattura(BaEnFattEletrPassiva enFatt) throws Exception {
		p_warnings.clear();
		WSresponse r = port().listErrImpFile(token(), codoe(), FsPrProcs.getFilenameFatturaPassiva(enFatt, false, true));
		controlla(r, "Lista errori integrazione");
		return new ArrayList<String>(r.getListfiles());
	}

	/** Distinta import della fattura ricevuta; con aggiorna la fattura passa in stato LAV. */
	public Distinta getImportDistinta(BaEnFattEletrPassiva enFatt, boolean aggiorna) throws Exception {
		p_warnings.clear();
		WSresponse r = port().getImpDistinta(token(), codoe(), DaoString.getNotNullString(enFatt.GetField("DCFR_NDOC", "")).trim(),
				xmlDate(enFatt.GetFieldDate("DCFR_DTDOC")), DaoString.getNotNullString(enFatt.GetField("DCFR_ID_FISCALE", "")).trim());
		controlla(r, "Distinta import");
		if (r.getDistinta() == null) {
			throw new Exception("Distinta non ancora disponibile");
		}
		if (aggiorna) {
			enFatt.SetField("DCFR_STATO", "LAV");
			// The distinta reference is stored as "anno/numero".
			enFatt.SetField("DCFR_RIF_DIST_RSM", r.getDistinta().getAnno() + "/" + r.getDistinta().getNumero());
			enFatt.Save();
			FsPrProcs.aggiungiMessaggioFatturaPassiva(p_conn, p_ditta, enFatt, "Distinta import", r, null, false);
		}
		return r.getDistinta();
	}

	/**
	 * XML di integrazione (schema Fattura_SMImport) di una fattura ricevuta: cedente (il fornitore),
	 * cessionario (l'azienda), dati del documento e, per ogni riga di FATT_IN_FE_RSM, tipo merce,
	 * imponibile ed aliquota; il riepilogo raggruppa per tipo merce ed aliquota. I documenti
	 * collegati (DCFR_DOC_COLLEG) vanno nei dati delle fatture collegate.
	 */
	String getXmlIntegrazione(BaEnFattEletrPassiva enFatt) throws Exception {
		String idFattura = DaoString.getNotNullString(enFatt.GetField("DCFR_ID_FATTURA", "")).trim();
		DaoQuery dq = new DaoQuery(p_conn, "SELECT DCFRS_NR_LINEA, DCFRS_NOMENCLATURA, DCFRS_TELAIO, DCFRS_TIPMERCE, DCFRS_IMPON, "
				+ "DCFRS_CODIVA, DCFRS_NOTASM FROM FATT_IN_FE_RSM WHERE DCFRS_FILTER = ? AND DCFRS_ID_FATTURA = ? ORDER BY DCFRS_RIGA");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, idFattura);
		DaoList righe = dq.getDaoList();
		// Without RSM rows no XML is built, so an integration is never sent without lines.
		if (righe.size() == 0) {
			throw new Exception("Dati RSM della fattura " + idFattura + " non presenti");
		}

		ObjectFactory of = new ObjectFactory();
		FatturaElettronicaType fatt = of.createFatturaElettronicaType();
		FatturaElettronicaHeaderType header = of.createFatturaElettronicaHeaderType();
		fatt.setFatturaElettronicaHeader(header);

		String idFiscale = DaoString.getNotNullString(enFatt.GetField("DCFR_ID_FISCALE", "")).trim();
		CedentePrestatoreType ced = of.createCedentePrestatoreType();
		DatiAnagraficiCedenteType dac = of.createDatiAnagraficiCedenteType();
		IdFiscaleType idc = of.createIdFiscaleType();
		// An id longer than 2 characters that starts with a letter is split: for example,
		// "IT01234567890" becomes country "IT" and code "01234567890". Otherwise the whole id is
		// the code, and the country comes from DCFR_NAZIONE (default IT). Only the first character
		// is checked for being a letter.
		idc.setIdPaese(idFiscale.length() > 2 && Character.isLetter(idFiscale.charAt(0)) ? idFiscale.substring(0, 2)
				: DaoString.getNotNullString(enFatt.GetField("DCFR_NAZIONE", "IT")).trim());
		idc.setIdCodice(idFiscale.length() > 2 && Character.isLetter(idFiscale.charAt(0)) ? idFiscale.substring(2) : idFiscale);
		dac.setIdFiscaleIVA(idc);
		AnagraficaType anc = of.createAnagraficaType();
		anc.setDenominazione(DaoString.getNotNullString(enFatt.GetField("DCFR_RAGSOC", "")).trim());
		dac.setAnagrafica(anc);
		ced.setDatiAnagrafici(dac);
		header.setCedentePrestatore(ced);

		BaEnAzienda az = new BaEnAzienda(p_conn, p_ditta);
		CessionarioCommittenteType ces = of.createCessionarioCommittenteType();
		DatiAnagraficiCessionarioType dace = of.createDatiAnagraficiCessionarioType();
		IdFiscaleType idces = of.createIdFiscaleType();
		idces.setIdPaese(DaoString.getNotNullString(az.GetField("AZ_ISOSTATO", "SM")).trim());
		idces.setIdCodice(DaoString.getNotNullString(az.GetField("AZ_COE", "")).trim());
		dace.setIdFiscaleIVA(idces);
		String cf = DaoString.getNotNullString(az.GetField("AZ_CODFISC", "")).trim();
		if (!cf.isEmpty()) {
			dace.setCodiceFiscale(cf);
		}
		AnagraficaType ance = of.createAnagraficaType();
		ance.setDenominazione(DaoString.getNotNullString(az.GetField("AZ_NOME", "")).trim());
		dace.setAnagrafica(ance);
		ces.setDatiAnagrafici(dace);
		header.setCessionarioCommittente(ces);

		FatturaElettronicaBodyType body = of.createFatturaElettronicaBodyType();
		DatiGeneraliType dg = of.createDatiGeneraliType();
		DatiGeneraliDocumentoType dgd = of.createDatiGeneraliDocumentoType();
		// TD01 is used when the document type is missing.
		dgd.setTipoDocumento(DaoString.getNotNullString(enFatt.GetField("DCFR_TIPODOC", "TD01")).trim());
		dgd.setData(xmlDate(enFatt.GetFieldDate("DCFR_DTDOC")));
		dgd.setNumero(DaoString.getNotNullString(enFatt.GetField("DCFR_NDOC", "")).trim());
		dgd.setImportoTotaleDocumento(importo(enFatt.GetField("DCFR_TOTDOC")));
		String rifCL = DaoString.getNotNullString(enFatt.GetField("DCFR_CLAV_RIF", "")).trim();
		if (!rifCL.isEmpty()) {
			RifContoLavoroPrimaDiBeniType cl = of.createRifContoLavoroPrimaDiBeniType();
			cl.setRiferimentoCL(rifCL);
			// Any value other than "N", blank included, is sent as SI.
			cl.setUltimoRifCL(DaoString.getNotNullString(enFatt.GetField("DCFR_CLAV_ULTIMO", "")).trim().equals("N") ? UltimoRifCLType.NO
					: UltimoRifCLType.SI);
			dgd.setRifContoLavoroPrimaDiBeni(cl);
		}
		// Only "S" sets the element; any other value leaves it out.
		if (DaoString.getNotNullString(enFatt.GetField("DCFR_VAR_CONTRATT", "")).trim().equals("S")) {
			dgd.setVariazioniContrattuali(VariazioniContrattualiType.SI);
		}
		dg.setDatiGeneraliDocumento(dgd);
		// i documenti collegati alla fattura (BaMkFattPassRSMDocCollegati): numero e data
		String docColleg = DaoString.getNotNullString(enFatt.GetField("DCFR_DOC_COLLEG", "")).trim();
		if (!docColleg.isEmpty()) {
			for (HashMap<String, Object> doc : FsPrProcs.documentiCollegatiFattPassivaParseJson(docColleg)) {
				DatiDocumentiCorrelatiType dc = of.createDatiDocumentiCorrelatiType();
				dc.setIdDocumento(DaoString.getNotNullString(doc.get("num")).trim());
				dc.setData(xmlDate(DaoDate.getDate(doc.get("data"))));
				dg.getDatiFattureCollegate().add(dc);
			}
		}
		body.setDatiGenerali(dg);

		DatiBeniServiziType dbs = of.createDatiBeniServiziType();
		LinkedHashMap<String, DatiRiepilogoType> riepilogo = new LinkedHashMap<String, DatiRiepilogoType>();
		LinkedHashMap<Integer, DettaglioLineeType> linee = new LinkedHashMap<Integer, DettaglioLineeType>();
		for (int z = 0; z < righe.size(); z++) {
			int nrLinea = DaoNumeric.toInteger(righe.getValue(z, "DCFRS_NR_LINEA"));
			// Rows sharing DCFRS_NR_LINEA, even if not adjacent, merge into one DettaglioLinee
			// with one DatiImporti per row. Nomenclatura and telaio come only from the first such
			// row in DCFRS_RIGA order.
			DettaglioLineeType linea = linee.get(nrLinea);
			if (linea == null) {
				linea = of.createDettaglioLineeType();
				linea.setNumeroLinea(nrLinea);
				String nom = DaoString.getNotNullString(righe.getValue(z, "DCFRS_NOMENCLATURA")).trim();
				if (!nom.isEmpty()) {
					linea.setNomenclatura(nom);
				}
				String telaio = DaoString.getNotNullString(righe.getValue(z, "DCFRS_TELAIO")).trim();
				if (!telaio.isEmpty()) {
					linea.setTelaio(telaio);
				}
				linee.put(nrLinea, linea);
				dbs.getDettaglioLinee().add(linea);
			}
			int tipoMerce = DaoNumeric.toInteger(DaoString.getNotNullString(righe.getValue(z, "DCFRS_TIPMERCE")).trim());
			BigDecimal impon = importo(righe.getValue(z, "DCFRS_IMPON"));
			String codIva = DaoString.getNotNullString(righe.getValue(z, "DCFRS_CODIVA")).trim();
			// The rate is CI_PERC of the VAT code, read with default 0d and rounded to 2 decimals.
			BigDecimal aliq = importo(new BaEnCodiceIva(p_conn, p_ditta, codIva).GetField("CI_PERC", 0d));
			DatiImportiType imp = of.createDatiImportiType();
			imp.setTipoMerce(tipoMerce);
			imp.setImponibile(impon);
			imp.setAliquota(aliq);
			String nota = DaoString.getNotNullString(righe.getValue(z, "DCFRS_NOTASM")).trim();
			if (!nota.isEmpty()) {
				imp.setNotaSMImport(nota);
			}
			linea.getDatiImporti().add(imp);

			// The group key is tipo merce plus the plain form of the rate. Because importo always
			// returns scale 2, a rate of 17 and one of 17.00 fall into the same group, for example
			// "3|17.00". The LinkedHashMap keeps groups in the order each one first appears.
			String key = tipoMerce + "|" + aliq.toPlainString();
			DatiRiepilogoType rie = riepilogo.get(key);
			if (rie == null) {
				rie = of.createDatiRiepilogoType();
				rie.setTipoMerce(tipoMerce);
				rie.setAliquota(aliq);
				// Both totals start at scale 2, matching the scale-2 amounts added to them.
				rie.setImponibile(BigDecimal.ZERO.setScale(2));
				rie.setImposta(BigDecimal.ZERO.setScale(2));
				riepilogo.put(key, rie);
				dbs.getDatiRiepilogo().add(rie);
			}
			rie.setImponibile(rie.getImponibile().add(impon));
			// The tax is recomputed from the running taxable total each time, not summed line by
			// line, so rounding happens once per group. For example, two lines of 10.03 at 17
			// round to 1.71 each, which would total 3.42; on the total, 20.06 * 17 / 100 = 3.4102,
			// giving 3.41.
			rie.setImposta(rie.getImponibile().multiply(aliq).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
		}
		body.setDatiBeniServizi(dbs);
		fatt.getFatturaElettronicaBody().add(body);

		// The context is built from the package of the generated types on every call.
		JAXBContext ctx = JAXBContext.newInstance(FatturaElettronicaType.class.getPackage().getName());
		Marshaller m = ctx.createMarshaller();
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter sw = new StringWriter();
		// Wrapping in the factory element gives the marshaller a root element.
		m.marshal(of.createFatturaElettronica(fatt), sw);
		return sw.toString();
	}

	// ------------------------------------------------------------------ interni

	private Tribfews port() throws Exception {
		// The port is created once per gateway instance and reused. The token is still checked
		// again on every request.
		if (p_port == null) {
			// senza un token valido il servizio (e il suo WSDL remoto) non si contatta
			token();
			p_port = new TribFEwsService().getTribfewsPort();
		}
		return p_port;
	}

	/** Token di accesso al gateway (registro azienda), controllandone la scadenza. */
	private String token() throws Exception {
		// The registry is reread on each call, so a token changed or expired during the session is
		// picked up by the next request.
		BaEnFissi fissi = new BaEnFissi(p_conn, p_ditta);
		String token = DaoString.getNotNullString(fissi.GetField("TOKEN_FE_RSM", "")).trim();
		if (token.isEmpty()) {
			throw new Exception("Token di accesso HUB-SM non impostato");
		}
		String scad = DaoString.getNotNullString(fissi.GetField("TOKEN_FE_RSM_SCAD", "")).trim();
		if (!scad.isEmpty()) {
			Date dtScad = DaoDate.getDateFromISO(scad);
			// A non-empty expiry that does not parse to a date does not block the call.
			if (dtScad != null && DaoDate.before(dtScad, new Date(), true)) {
				throw new Exception("Token di accesso HUB-SM scaduto il " + scad);
			}
		}
		return token;
	}

	/** Codice operatore economico dell'azienda (le sole cifre di AZ_COE, es. SM04454 -> 4454). */
	private Integer codoe() throws Exception {
		// Every non-digit is removed, not only a prefix. Digits beyond the int range make
		// Integer.valueOf throw NumberFormatException.
		String coe = DaoString.getNotNullString(new BaEnAzienda(p_conn, p_ditta).GetField("AZ_COE", "")).replaceAll("[^0-9]", "");
		if (coe.isEmpty()) {
			throw new Exception("Codice operatore economico dell'azienda non impostato");
		}
		return Integer.valueOf(coe);
	}

	private VeEnFattOut fattura(String eserDoc, String nDoc, String serieDoc) throws Exception {
		VeEnFattOut enFatt = new VeEnFattOut(p_conn, p_ditta, eserDoc, nDoc, serieDoc);
		if (!enFatt.Exists()) {
			throw new Exception("Fattura " + nDoc + "/" + serieDoc + " esercizio " + eserDoc + " non trovata");
		}
		return enFatt;
	}

	private static String nomeFile(VeEnFattOut enFatt) throws Exception {
		String nome = DaoString.getNotNullString(enFatt.Specifici().GetField("DCS_FE_NOMEFILE", "")).trim();
		if (nome.isEmpty()) {
			throw new Exception("Fattura elettronica non generata");
		}
		return nome;
	}

	/** Numero della fattura come riportato nell'XML (numero senza zeri iniziali / serie). */
	private static String numeroFattura(VeEnFattOut enFatt) {
		// Leading zeros are stripped, but the lookahead keeps the last character: "0042" becomes
		// "42" and "000" becomes "0". A non-empty serie is appended after a slash, as in "42/A".
		String num = DaoString.getNotNullString(enFatt.GetField("DC_NUMDOC", "")).trim().replaceFirst("^0+(?=.)", "");
		String serie = DaoString.getNotNullString(enFatt.GetField("DC_SERIEDOC", "")).trim();
		return serie.isEmpty() ? num : num + "/" + serie;
	}

	/** Una risposta con returnCode negativo e' un errore; un messaggio su esito positivo e' un avviso. */
	private void controlla(WSresponse r, String operazione) throws Exception {
		// A null response is treated as a failure of the call itself.
		if (r == null) {
			throw new Exception(operazione + ": nessuna risposta dal gateway HUB-SM");
		}
		String msg = DaoString.getNotNullString(r.getMessage()).trim();
		// Only negative codes are errors. A positive code such as 1 (rejected) passes through so
		// esito can classify it.
		if (r.getReturnCode() < 0) {
			p_lastError = msg;
			throw new Exception(operazione + ": " + (msg.isEmpty() ? "errore " + r.getReturnCode() : msg));
		}
		if (!msg.isEmpty()) {
			p_warnings.add(msg);
		}
	}

	private EsitoInvioHubSM esito(WSresponse r) throws Exception {
		// controlla has already thrown on a negative returnCode. The message of any other
		// response, accepted or not, is kept as the last error. Warnings are then cleared, so that
		// message is not also reported as a warning.
		controlla(r, "Esito");
		p_lastError = DaoString.getNotNullString(r.getMessage());
		p_warnings.clear();
		// Any returnCode other than 0 or 1 means still in progress. Callers update no state for
		// that result.
		switch (r.getReturnCode()) {
		case RC_OK:
			return EsitoInvioHubSM.OK;
		case RC_RIFIUTATO:
			return EsitoInvioHubSM.RIFIUTATO_SCARTATO;
		default:
			return EsitoInvioHubSM.INDETERMINATO;
		}
	}

	private static BigDecimal importo(Object v) {
		// Going through String.valueOf gives the shortest decimal text of the double, not its
		// exact binary value, before rounding half up to 2 decimals. For example, 2.675 becomes
		// 2.68, whereas new BigDecimal(2.675) would round to 2.67.
		return new BigDecimal(String.valueOf(DaoNumeric.toDouble(v))).setScale(2, RoundingMode.HALF_UP);
	}

	static XMLGregorianCalendar xmlDate(Date d) throws Exception {
		// A null date passes through as null, so the element or parameter is left out.
		if (d == null) {
			return null;
		}
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		// Only year, month and day are set, and the timezone is FIELD_UNDEFINED, so this is a
		// plain xs:date with no offset. MONTH is zero-based in GregorianCalendar, hence the +1.
		// The day is taken in the JVM default time zone.
		XMLGregorianCalendar x = DatatypeFactory.newInstance().newXMLGregorianCalendarDate(gc.get(GregorianCalendar.YEAR),
				gc.get(GregorianCalendar.MONTH) + 1, gc.get(GregorianCalendar.DAY_OF_MONTH),
				javax.xml.datatype.DatatypeConstants.FIELD_UNDEFINED);
		return x;
	}
}
