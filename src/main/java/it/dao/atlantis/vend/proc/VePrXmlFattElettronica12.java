/*
 * Builds FatturaPA 1.2 XML for one or more outgoing invoices of the same customer, and offers
 * static helpers for received invoices: file reading, P7M extraction, summary extraction,
 * rendering through an XSL stylesheet, attachments, metadata files and downloading new invoices.
 * Callers queue invoices with addDocumento and optionally setNomeForzatoFile and
 * setIncorporaPdfFattura, then call genera. genera loads the settings into p_fissi and
 * p_rimuoviAccenti, which testo and body read, so those helpers only work during a genera call. It
 * builds the header through cedente, cessionario and sede, then one body per invoice through body,
 * datiCollegati, pagamento and allegati. Problems collected along the way either abort generation
 * or become warnings.
 */
package it.dao.atlantis.vend.proc;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.docu.data.entity.DoEnDocumenti;
import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.data.DaoQuery;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSSignedData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Fattura elettronica FatturaPA 1.2 delle fatture emesse (FATT_OUT): genera il file XML di uno o
 * piu' documenti dello stesso cliente (un FatturaElettronicaBody per documento), ne sceglie il
 * nome (IdPaese + IdCodice del trasmittente + "_" + progressivo) e il canale HUB-SM; offre inoltre
 * le funzioni statiche usate sulle fatture ricevute (lettura dei file, firma P7M, dati principali,
 * visualizzazione con foglio di stile, allegati, metadati) e le tabelle dei codici.
 */
public class VePrXmlFattElettronica12 {

	/** Tipo di file di metadati che accompagna una fattura ricevuta. */
	public enum MetaType {
		/** file dei metadati dello SDI (nome_MT_nnn.xml) */
		FE,
		/** metadati scaricati dal portale Fatture e Corrispettivi (nome_metaDato.xml) */
		SOGEI
	}

	/** Risultato dello scarico delle nuove fatture ricevute. */
	public static class ScaricaFattureResult {
		/**
		 * Incremented once per registered invoice by registraScaricata, before any saving, so
		 * invoices whose file could not be written still count.
		 */
		public int nFatture = 0;
		/**
		 * Holds the DCFR_ID_FATTURA values in the same order the invoices were registered.
		 */
		public ArrayList<String> fattureIdsList = new ArrayList<String>();
		/**
		 * One line per failed download or failed save, each prefixed with the file name or invoice
		 * id.
		 */
		public String logMessaggi = "";
	}

	/** Tipi documento FatturaPA (codice -> descrizione). */
	public static final LinkedHashMap<String, String> tipiDoc = new LinkedHashMap<String, String>();

	/**
	 * Code and description pairs in display order. The getCodice and getDescrizione list methods
	 * read this table, and pagamento reads it to reject modality codes not listed here.
	 */
	private static final String[][] TIPI_PAGAMENTO = { { "MP01", "Contanti" }, { "MP02", "Assegno" },
			{ "MP03", "Assegno circolare" }, { "MP04", "Contanti presso Tesoreria" }, { "MP05", "Bonifico" },
			{ "MP06", "Vaglia cambiario" }, { "MP07", "Bollettino bancario" }, { "MP08", "Carta di pagamento" },
			{ "MP09", "RID" }, { "MP10", "RID utenze" }, { "MP11", "RID veloce" }, { "MP12", "RIBA" }, { "MP13", "MAV" },
			{ "MP14", "Quietanza erario" }, { "MP15", "Giroconto su conti di contabilita' speciale" },
			{ "MP16", "Domiciliazione bancaria" }, { "MP17", "Domiciliazione postale" },
			{ "MP18", "Bollettino di c/c postale" }, { "MP19", "SEPA Direct Debit" }, { "MP20", "SEPA Direct Debit CORE" },
			{ "MP21", "SEPA Direct Debit B2B" }, { "MP22", "Trattenuta su somme gia' riscosse" }, { "MP23", "PagoPA" } };

	/** Stati della fattura emessa (DCS_FE_STATO). */
	private static final String[][] STATI = { { "", "Da generare" }, { "DAF", "Da firmare" }, { "FIR", "Firmata" },
			{ "INV", "Inviata (attesa esito)" }, { "ACC", "Accettata" }, { "LAV", "Lavorata" }, { "OK", "Completata" },
			{ "SCA", "Scartata" }, { "NOP", "Recapito impossibile" }, { "DEC", "Decorrenza termini" },
			{ "INC", "In conservazione" } };

	/** Stati della fattura ricevuta (DCFR_STATO). */
	private static final String[][] STATI_PASSIVA = { { "NEW", "Nuova" }, { "STP", "Stampata" }, { "OK", "Registrata" },
			{ "SMI", "Integrazione dati RSM" }, { "SMK", "Integrazione dati RSM OK" }, { "INV", "Inviata ad HUB RSM (FE RSM)" },
			{ "ACC", "Acquisita da tributario" }, { "LAV", "Lavorata / completata" } };

	/** Notifiche dello SDI. */
	private static final String[][] TIPI_ESITI = { { "GN", "Messaggio generico" }, { "RC", "Ricevuta di consegna" },
			{ "NS", "Notifica di scarto" }, { "MC", "Notifica di mancata consegna" },
			{ "NE", "Notifica esito cedente / prestatore" }, { "MT", "File dei metadati" },
			{ "EC", "Notifica di esito cessionario / committente" },
			{ "SE", "Notifica di scarto esito cessionario / committente" }, { "DT", "Notifica decorrenza termini" },
			{ "AT", "Attestazione di avvenuta trasmissione della fattura con impossibilita' di recapito" } };

	static {
		// Entries are inserted in array order into a LinkedHashMap, so the code lists keep TD01
		// first. body reports any TipoDocumento missing from this map as an error.
		String[][] td = { { "TD01", "Fattura" }, { "TD02", "Acconto/anticipo su fattura" },
				{ "TD03", "Acconto/anticipo su parcella" }, { "TD04", "Nota di credito" }, { "TD05", "Nota di debito" },
				{ "TD06", "Parcella" }, { "TD07", "Fattura semplificata" }, { "TD08", "Nota di credito semplificata" },
				{ "TD09", "Nota di debito semplificata" }, { "TD16", "Integrazione fattura reverse charge interno" },
				{ "TD17", "Integrazione/autofattura per acquisto servizi dall'estero" },
				{ "TD18", "Integrazione per acquisto di beni intracomunitari" },
				{ "TD19", "Integrazione/autofattura per acquisto di beni ex art.17 c.2 DPR 633/72" },
				{ "TD20", "Autofattura per regolarizzazione e integrazione delle fatture" },
				{ "TD21", "Autofattura per splafonamento" }, { "TD22", "Estrazione beni da Deposito IVA" },
				{ "TD23", "Estrazione beni da Deposito IVA con versamento dell'IVA" },
				{ "TD24", "Fattura differita (art.21 c.4 lett. a)" },
				{ "TD25", "Fattura differita (art.21 c.4 terzo periodo lett. b)" },
				{ "TD26", "Cessione di beni ammortizzabili e passaggi interni" },
				{ "TD27", "Fattura per autoconsumo o cessioni gratuite senza rivalsa" },
				{ "TD28", "Acquisti da San Marino con IVA (fattura cartacea)" },
				{ "TD29", "Comunicazione per omessa o irregolare fatturazione" } };
		// Runs once at class load, before any static list method or genera can read tipiDoc.
		for (String[] t : td) {
			tipiDoc.put(t[0], t[1]);
		}
	}

	/**
	 * Only the root element is created in this namespace. add uses createElement without a
	 * namespace, so every child serializes unprefixed under the p: root.
	 */
	private static final String NS_FATTURA = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2";
	private static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String NS_DS = "http://www.w3.org/2000/09/xmldsig#";

	/**
	 * Caller-owned connection used by every entity and query in the generation methods. The
	 * instance neither opens nor closes it.
	 */
	private final Connection p_conn;
	private final String p_ditta;
	/**
	 * Each entry is {esercizio, numDoc, serieDoc} in insertion order, and the XML bodies follow
	 * that order.
	 */
	private final ArrayList<String[]> p_documenti = new ArrayList<String[]>();
	/**
	 * Cleared at the start of each genera call, so it only reports the last generation.
	 */
	private final ArrayList<String> p_warnings = new ArrayList<String>();
	private String p_nomeForzatoFile = "";
	private boolean p_incorporaPdf = false;
	/**
	 * Empty until genera assigns the forced or newly computed name.
	 */
	private String p_fileName = "";
	/**
	 * Set only by genera(File, boolean), after the folder exists. getFileName uses it to build the
	 * full path.
	 */
	private File p_dir = null;
	/**
	 * Stays EXPORT until genera decides the channel from the company and customer countries.
	 */
	private FsPrTribfeGateway.CanaleHubSM p_canale = FsPrTribfeGateway.CanaleHubSM.EXPORT;
	/**
	 * Loaded at the start of genera. testo reads p_rimuoviAccenti, and body and allegati read
	 * p_fissi, so both must be set before any element text is produced.
	 */
	private BaEnFissi p_fissi;
	private boolean p_rimuoviAccenti;

	public VePrXmlFattElettronica12(Connection conn, String ditta) {
		p_conn = conn;
		p_ditta = ditta;
	}

	// =================================================================== generazione

	/** Forza il nome del file (es. quello gia' assegnato alla fattura); vuoto = nome nuovo. */
	public void setNomeForzatoFile(String nomeFile) {
		// Stored trimmed. An empty value makes genera ask nuovoNomeFile for the next free
		// progressive.
		p_nomeForzatoFile = DaoString.getNotNullString(nomeFile).trim();
	}

	/** Incorpora nel file il PDF di stampa di ogni fattura (Allegati). */
	public void setIncorporaPdfFattura(boolean incorpora) {
		p_incorporaPdf = incorpora;
	}

	/** Aggiunge una fattura al file: tutte le fatture di un file devono avere lo stesso cliente. */
	public void addDocumento(String esercizio, String numDoc, String serieDoc) {
		// No check happens here. genera throws if an invoice does not exist or if its customer
		// differs from the first invoice's customer.
		p_documenti.add(new String[] { esercizio, numDoc, serieDoc });
	}

	/** Avvisi della generazione (dati mancanti o corretti automaticamente). */
	public ArrayList<String> getWarnings() {
		return p_warnings;
	}

	/** Canale HUB-SM scelto per il file (fatture interne San Marino: RSM, altrimenti EXPORT). */
	public FsPrTribfeGateway.CanaleHubSM getCanaleUsato() {
		return p_canale;
	}

	/** Nome del file generato; con percorso = nella cartella indicata a genera(File, ...). */
	public String getFileName(boolean percorso) {
		// Before genera this returns an empty string. The absolute path is only available after
		// genera(File, ...) has set p_dir.
		if (percorso && p_dir != null) {
			return new File(p_dir, p_fileName).getAbsolutePath();
		}
		return p_fileName;
	}

	/** Genera il file XML nella cartella indicata. */
	public void genera(File dir, boolean controlla) throws Exception {
		// The XML is generated first, so a generation error leaves neither the folder nor the file
		// on disk.
		String xml = genera(controlla);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Impossibile creare la cartella " + dir.getAbsolutePath());
		}
		p_dir = dir;
		// Written in UTF-8 to match the encoding the transformer declares in the prolog.
		FileUtils.writeStringToFile(new File(dir, p_fileName), xml, StandardCharsets.UTF_8);
	}

	/**
	 * Genera l'XML delle fatture aggiunte. Con controlla i dati obbligatori mancanti o non validi
	 * bloccano la generazione (eccezione con l'elenco), altrimenti diventano avvisi.
	 */
	public String genera(boolean controlla) throws Exception {
		// An empty queue is rejected outright, because the header needs a customer taken from the
		// first invoice.
		if (p_documenti.isEmpty()) {
			throw new Exception("Nessun documento da generare");
		}
		p_warnings.clear();
		p_fissi = new BaEnFissi(p_conn, p_ditta);
		// Only the value "S" turns on diacritic removal in testo.
		p_rimuoviAccenti = DaoString.getNotNullString(p_fissi.GetField("FE_REMOVE_ACCENT", "")).equals("S");
		ArrayList<String> errori = new ArrayList<String>();

		ArrayList<VeEnFattOut> fatture = new ArrayList<VeEnFattOut>();
		String codSogg = null;
		// A missing invoice or a second customer throws immediately, whatever controlla is. For
		// example, invoices of customers C1 and C2 stop at the second one.
		for (String[] d : p_documenti) {
			VeEnFattOut enFatt = new VeEnFattOut(p_conn, p_ditta, d[0], d[1], d[2]);
			if (!enFatt.Exists()) {
				throw new Exception("Fattura " + d[1] + "/" + d[2] + " esercizio " + d[0] + " non trovata");
			}
			String s = str(enFatt.GetField("DC_SOGGETTO"));
			if (codSogg != null && !codSogg.equals(s)) {
				throw new Exception("Le fatture di un file devono essere dello stesso cliente");
			}
			codSogg = s;
			fatture.add(enFatt);
		}

		BaEnAzienda az = new BaEnAzienda(p_conn, p_ditta);
		BaEnSoggetto sogg = new BaEnSoggetto(p_conn, p_ditta, codSogg);
		if (!sogg.Exists()) {
			throw new Exception("Cliente " + codSogg + " non trovato");
		}
		// An empty company country defaults to IT. isoNazione applies the same default to the
		// customer.
		String isoAz = str(az.GetField("AZ_ISOSTATO", "")).toUpperCase();
		if (isoAz.isEmpty()) {
			isoAz = "IT";
		}
		String isoCli = isoNazione(str(sogg.GetField("SO_NAZIONE", "")));
		// RSM is chosen only when both the company and the customer resolve to SM. For example, an
		// SM company invoicing an IT customer gets EXPORT.
		p_canale = (isoAz.equals("SM") && isoCli.equals("SM")) ? FsPrTribfeGateway.CanaleHubSM.RSM
				: FsPrTribfeGateway.CanaleHubSM.EXPORT;

		boolean pa = str(sogg.GetField("SO_FTEL_PA", "")).equals("S");
		String codDest = str(sogg.GetField("SO_FTEL_UFF", "")).toUpperCase();
		String pec = str(sogg.GetField("SO_EMAILPEC", ""));
		// The destination code is resolved when the registry has none. Customers outside IT and SM
		// get XXXXXXX. Public administration customers get an error. Everyone else gets 0000000,
		// with a warning when no PEC is set either.
		if (codDest.isEmpty()) {
			if (!isoCli.equals("IT") && !isoCli.equals("SM")) {
				codDest = "XXXXXXX";
			} else if (pa) {
				errori.add("Codice ufficio della pubblica amministrazione non indicato");
			} else {
				codDest = "0000000";
				if (pec.isEmpty()) {
					p_warnings.add("Codice destinatario e PEC non indicati: la fattura sara' disponibile nel cassetto fiscale del cliente");
				}
			}
		}
		// Checked after the defaults above. Public administration codes need 6 characters and the
		// others 7, so an 8-character code from the registry is reported here.
		if (pa && codDest.length() != 6) {
			errori.add("Il codice ufficio della pubblica amministrazione deve essere di 6 caratteri (" + codDest + ")");
		} else if (!pa && codDest.length() != 7) {
			errori.add("Il codice destinatario deve essere di 7 caratteri (" + codDest + ")");
		}

		// trasmittente e nome file
		String idCodTrasm = str(az.GetField("AZ_FETRASM_CODFISC", ""));
		// Transmitter id fallback: dedicated transmitter tax code, then company tax code, then the
		// company VAT number with any leading country prefix removed by idCodice.
		if (idCodTrasm.isEmpty()) {
			idCodTrasm = str(az.GetField("AZ_CODFISC", ""));
		}
		if (idCodTrasm.isEmpty()) {
			idCodTrasm = idCodice(str(az.GetField("AZ_PIVACOE", "")), isoAz);
		}
		if (idCodTrasm.isEmpty()) {
			errori.add("Codice fiscale / partita IVA dell'azienda non indicati");
		}
		// A forced name wins. Otherwise the prefix is the company country plus the upper-cased id;
		// for example IT and ABC123 give ITABC123, and nuovoNomeFile appends the next progressive.
		p_fileName = p_nomeForzatoFile.isEmpty() ? nuovoNomeFile(isoAz + idCodTrasm.toUpperCase()) : p_nomeForzatoFile;
		// ProgressivoInvio is derived from the chosen name. For example, ITABC123_0000A.xml gives
		// 0000A, so header and file name agree.
		String progressivo = progressivoDaNome(p_fileName);

		// Namespace awareness is needed for createElementNS and setAttributeNS on the root.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().newDocument();
		Element root = doc.createElementNS(NS_FATTURA, "p:FatturaElettronica");
		// FPA12 for public administration customers and FPR12 otherwise. FormatoTrasmissione below
		// repeats the same choice.
		root.setAttribute("versione", pa ? "FPA12" : "FPR12");
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ds", NS_DS);
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsi", NS_XSI);
		root.setAttributeNS(NS_XSI, "xsi:schemaLocation",
				NS_FATTURA + " http://www.fatturapa.gov.it/export/fatturazione/sdi/fatturapa/v1.2/Schema_del_file_xml_FatturaPA_versione_1.2.xsd");
		doc.appendChild(root);

		// ---------------- header
		Element header = add(root, "FatturaElettronicaHeader");
		Element dt = add(header, "DatiTrasmissione");
		Element idt = add(dt, "IdTrasmittente");
		add(idt, "IdPaese", isoAz);
		add(idt, "IdCodice", idCodTrasm.toUpperCase());
		add(dt, "ProgressivoInvio", progressivo);
		add(dt, "FormatoTrasmissione", pa ? "FPA12" : "FPR12");
		add(dt, "CodiceDestinatario", codDest);
		String telTrasm = str(az.GetField("AZ_FETRASM_TEL", ""));
		String mailTrasm = str(az.GetField("AZ_FETRASM_EMAIL", ""));
		// The contacts block is created only when at least one value exists. addOpt then skips
		// whichever of the two is blank.
		if (!telTrasm.isEmpty() || !mailTrasm.isEmpty()) {
			Element ct = add(dt, "ContattiTrasmittente");
			addOpt(ct, "Telefono", telTrasm, 12);
			addOpt(ct, "Email", mailTrasm, 256);
		}
		// PECDestinatario is written only with the generic code 0000000. A real seven-character
		// code makes the PEC redundant.
		if (codDest.equals("0000000") && !pec.isEmpty()) {
			add(dt, "PECDestinatario", pec);
		}

		// Element order in the header follows call order: transmission data, seller, buyer, then
		// the optional third party.
		cedente(header, az, isoAz, errori);
		cessionario(header, sogg, isoCli, errori);
		if (str(az.GetField("AZ_FEINTERM_ATTIVO", "")).equals("S")) {
			Element ti = add(header, "TerzoIntermediarioOSoggettoEmittente");
			Element da = add(ti, "DatiAnagrafici");
			String cfInt = str(az.GetField("AZ_FEINTERM_CODFISC", ""));
			Element idf = add(da, "IdFiscaleIVA");
			// An empty configured country for the third party falls back to IT.
			add(idf, "IdPaese", str(az.GetField("AZ_FEINTERM_PAESE", "IT")).isEmpty() ? "IT" : str(az.GetField("AZ_FEINTERM_PAESE", "IT")));
			add(idf, "IdCodice", cfInt);
			Element an = add(da, "Anagrafica");
			add(an, "Denominazione", testo(str(az.GetField("AZ_FEINTERM_DENOM", "")), 80));
			// SoggettoEmittente is appended after the third-party block, as the header's last
			// child.
			add(header, "SoggettoEmittente", "TZ");
		}

		// ---------------- body
		for (VeEnFattOut enFatt : fatture) {
			// Each body appends to the same root and adds to the shared errori list, so one bad
			// invoice taints the whole file.
			body(root, enFatt, az, errori);
		}

		// With controlla, all collected errors are thrown in one message separated by line breaks.
		// Without it, they are appended to the warnings after those raised during building.
		if (!errori.isEmpty()) {
			if (controlla) {
				throw new Exception("Fattura elettronica non valida:" + System.lineSeparator()
						+ String.join(System.lineSeparator(), errori));
			}
			p_warnings.addAll(errori);
		}

		// Serializes with two-space indentation. The indent-amount key is read by the transformer
		// implementation bundled with the JDK.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter sw = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(sw));
		return sw.toString();
	}

	private void cedente(Element header, BaEnAzienda az, String isoAz, List<String> errori) {
		// CedentePrestatore sections are appended in sequence: identity, RF01 tax regime, address,
		// optional REA registration, and contacts.
		Element ced = add(header, "CedentePrestatore");
		Element da = add(ced, "DatiAnagrafici");
		// The VAT id drops a leading country prefix. For example, IT12345678901 with isoAz IT
		// becomes 12345678901.
		String piva = idCodice(str(az.GetField("AZ_PIVACOE", "")), isoAz);
		if (piva.isEmpty()) {
			errori.add("Partita IVA dell'azienda non indicata");
		}
		Element idf = add(da, "IdFiscaleIVA");
		add(idf, "IdPaese", isoAz);
		add(idf, "IdCodice", piva);
		String cf = str(az.GetField("AZ_CODFISC", "")).toUpperCase();
		// CodiceFiscale is written only for an Italian company, and the IdFiscaleIVA block is
		// always written.
		if (!cf.isEmpty() && isoAz.equals("IT")) {
			add(da, "CodiceFiscale", cf);
		}
		Element an = add(da, "Anagrafica");
		String cognome = str(az.GetField("AZ_COGNOME_PF", ""));
		// A natural-person surname switches to Nome/Cognome. Nome may be written empty if only the
		// surname is filled in.
		if (!cognome.isEmpty()) {
			add(an, "Nome", testo(str(az.GetField("AZ_NOME_PF", "")), 60));
			add(an, "Cognome", testo(cognome, 60));
		} else {
			String nome = str(az.GetField("AZ_NOME", ""));
			if (nome.isEmpty()) {
				errori.add("Ragione sociale dell'azienda non indicata");
			}
			add(an, "Denominazione", testo(nome, 80));
		}
		// Il programma non gestisce altri regimi: regime ordinario
		add(da, "RegimeFiscale", "RF01");
		sede(ced, str(az.GetField("AZ_INDIR", "")), str(az.GetField("AZ_CIVICO", "")), str(az.GetField("AZ_CAP", "")),
				str(az.GetField("AZ_CITTA", "")), str(az.GetField("AZ_PROV", "")), isoAz, "dell'azienda", errori);
		String rea = str(az.GetField("AZ_REA_ISCRIZ", ""));
		// REA is parsed only as a two-letter office, a dash at index 2, then the number. For
		// example, MI-123456 gives Ufficio MI and NumeroREA 123456. Any other layout omits the
		// whole block.
		int sep = rea.indexOf('-');
		if (sep == 2 && rea.length() > 3) {
			Element re = add(ced, "IscrizioneREA");
			add(re, "Ufficio", rea.substring(0, 2).toUpperCase());
			add(re, "NumeroREA", rea.substring(3).trim());
			// Capital is written only when positive.
			double cap = DaoNumeric.toDouble(az.GetField("AZ_CAPSOC"));
			if (cap > 0) {
				add(re, "CapitaleSociale", importo(cap));
			}
			// SocioUnico appears only when the field is filled: S gives SU and any other value
			// gives SM.
			if (!str(az.GetField("AZ_SOCIOUNICO", "")).isEmpty()) {
				add(re, "SocioUnico", str(az.GetField("AZ_SOCIOUNICO", "")).equals("S") ? "SU" : "SM");
			}
			// Inside the REA block StatoLiquidazione is always written: LS when AZ_INLIQUID is S,
			// LN otherwise.
			add(re, "StatoLiquidazione", str(az.GetField("AZ_INLIQUID", "")).equals("S") ? "LS" : "LN");
		}
		// Company contacts mirror the transmitter contacts, with the same length limits.
		String tel = str(az.GetField("AZ_TELEFONO", ""));
		String mail = str(az.GetField("AZ_EMAIL", ""));
		if (!tel.isEmpty() || !mail.isEmpty()) {
			Element ct = add(ced, "Contatti");
			addOpt(ct, "Telefono", tel, 12);
			addOpt(ct, "Email", mail, 256);
		}
	}

	private void cessionario(Element header, BaEnSoggetto sogg, String isoCli, List<String> errori) {
		// CessionarioCommittente holds the customer's identity, name and address. Missing
		// mandatory data goes to errori, while substitutions go to p_warnings.
		Element ces = add(header, "CessionarioCommittente");
		Element da = add(ces, "DatiAnagrafici");
		String nazIva = str(sogg.GetField("SO_NAZIVA", ""));
		// The VAT country comes from SO_NAZIVA when set, otherwise from the customer's own
		// country.
		String isoIva = nazIva.isEmpty() ? isoCli : isoNazione(nazIva);
		String piva = idCodice(str(sogg.GetField("SO_PIVACOE", "")), isoIva);
		String cf = str(sogg.GetField("SO_CODFISC", "")).toUpperCase();
		// Identity has three cases. A VAT number uses it. A foreign customer without one gets the
		// fixed placeholder id and a warning. An Italian customer without one gets no IdFiscaleIVA
		// block, only a tax code if present.
		if (!piva.isEmpty()) {
			Element idf = add(da, "IdFiscaleIVA");
			add(idf, "IdPaese", isoIva);
			add(idf, "IdCodice", piva);
		} else if (!isoCli.equals("IT")) {
			Element idf = add(da, "IdFiscaleIVA");
			add(idf, "IdPaese", isoCli);
			add(idf, "IdCodice", "99999999999");
			p_warnings.add("Cliente estero senza partita IVA: indicato l'identificativo 99999999999");
		}
		if (!cf.isEmpty() && isoCli.equals("IT")) {
			add(da, "CodiceFiscale", cf);
		}
		// Only Italian customers need a VAT number or a tax code. Foreign customers are already
		// covered by the placeholder.
		if (piva.isEmpty() && cf.isEmpty() && isoCli.equals("IT")) {
			errori.add("Partita IVA e codice fiscale del cliente non indicati");
		}
		Element an = add(da, "Anagrafica");
		String cognome = str(sogg.GetField("SO_COGNOME", ""));
		String nome = str(sogg.GetField("SO_NOME", ""));
		// The person form is used only when both name parts exist and there is no VAT number.
		// Customers with a VAT number always get a Denominazione.
		if (!cognome.isEmpty() && !nome.isEmpty() && piva.isEmpty()) {
			add(an, "Nome", testo(nome, 60));
			add(an, "Cognome", testo(cognome, 60));
		} else {
			// The two company-name lines are joined with a space and trimmed. For example, an
			// empty second line adds nothing.
			String rs = (str(sogg.GetField("SO_RAGSOC", "")) + " " + str(sogg.GetField("SO_RAGSOC2", ""))).trim();
			if (rs.isEmpty()) {
				errori.add("Ragione sociale del cliente non indicata");
			}
			add(an, "Denominazione", testo(rs, 80));
		}
		// Customers have no street-number field. The empty string makes addOpt skip NumeroCivico.
		sede(ces, str(sogg.GetField("SO_INDIR", "")), "", str(sogg.GetField("SO_CAP", "")), str(sogg.GetField("SO_CITTA", "")),
				str(sogg.GetField("SO_PROV", "")), isoCli, "del cliente", errori);
	}

	private void sede(Element parent, String indir, String civico, String cap, String citta, String prov, String iso, String di,
			List<String> errori) {
		// Shared by seller and buyer. The di phrase only personalizes error texts such as
		// "Indirizzo del cliente non indicato".
		Element s = add(parent, "Sede");
		if (indir.isEmpty()) {
			errori.add("Indirizzo " + di + " non indicato");
		}
		// Indirizzo and Comune are always written, even when empty, so the schema order holds
		// while the error is recorded.
		add(s, "Indirizzo", testo(indir, 60));
		addOpt(s, "NumeroCivico", civico, 8);
		// Italian postcodes must be five digits and are written as given even when invalid.
		// Foreign ones are replaced with 00000 unless they happen to be five digits. For example,
		// SW1A becomes 00000.
		if (iso.equals("IT")) {
			if (!cap.matches("[0-9]{5}")) {
				errori.add("CAP " + di + " non valido (" + cap + ")");
			}
			add(s, "CAP", cap);
		} else {
			add(s, "CAP", cap.matches("[0-9]{5}") ? cap : "00000");
		}
		if (citta.isEmpty()) {
			errori.add("Comune " + di + " non indicato");
		}
		add(s, "Comune", testo(citta, 60));
		// Provincia is written only for Italy and only as a two-letter code, upper-cased.
		if (iso.equals("IT") && prov.matches("[A-Za-z]{2}")) {
			add(s, "Provincia", prov.toUpperCase());
		}
		add(s, "Nazione", iso);
	}

	private void body(Element root, VeEnFattOut enFatt, BaEnAzienda az, List<String> errori) throws Exception {
		// Builds one FatturaElettronicaBody. Elements are appended in the order the schema
		// expects, so moving a block changes the output order: general data, linked documents,
		// lines, summaries, DDT links, payment, attachments.
		BaEnDocSpecifici spec = enFatt.Specifici();
		String eser = str(enFatt.GetField("DC_ESERCIZIO"));
		String num = str(enFatt.GetField("DC_NUMDOC"));
		String serie = str(enFatt.GetField("DC_SERIEDOC"));
		String rif = num + "/" + serie + " es. " + eser;
		double cambio = DaoNumeric.toDouble(enFatt.GetField("DC_CAMBIO"));
		// A rate other than 0 or 1 means a foreign-currency document. v then becomes V and selects
		// the currency columns, for example DCCO_IMPORTOFISC plus V.
		String v = (cambio != 0 && cambio != 1) ? "V" : "";

		Element body = add(root, "FatturaElettronicaBody");
		Element dg = add(body, "DatiGenerali");
		Element dgd = add(dg, "DatiGeneraliDocumento");
		String tipoDoc = str(spec.GetField("DCS_FE_TIPODOC", ""));
		// Without an explicit type, the kind is mapped: NA gives TD04, ND gives TD05, anything
		// else gives TD01. A deferred invoice turns TD01 into TD24.
		if (tipoDoc.isEmpty()) {
			String tipo = str(spec.GetField("DCS_TIPO", ""));
			tipoDoc = tipo.equals("NA") ? "TD04" : (tipo.equals("ND") ? "TD05" : "TD01");
			if (tipoDoc.equals("TD01") && str(spec.GetField("DCS_FATTDIFF", "")).equals("S")) {
				tipoDoc = "TD24";
			}
		}
		// An unknown code is reported but still written, so the non-blocking mode produces a
		// complete file.
		if (!tipiDoc.containsKey(tipoDoc)) {
			errori.add("Tipo documento " + tipoDoc + " non valido (" + rif + ")");
		}
		add(dgd, "TipoDocumento", tipoDoc);
		add(dgd, "Divisa", divisa(enFatt.GetField("DC_VALUTA")));
		Date dtDoc = enFatt.GetFieldDate("DC_DATDOC");
		if (dtDoc == null) {
			errori.add("Data documento non indicata (" + rif + ")");
		}
		// A missing date writes an empty Data element after recording the error.
		add(dgd, "Data", dtDoc == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(dtDoc));
		// numeroFattura strips leading zeros and appends the series. For example, 00012 with
		// series A gives 12/A.
		add(dgd, "Numero", numeroFattura(num, serie));

		// TotaliDoc prefers the currency column of each total and falls back to the base column.
		TotaliDoc tot = new TotaliDoc(enFatt, v);
		// ritenute
		String[] codRit = { str(enFatt.GetField("DC_CODRITENUTA", "")), str(enFatt.GetField("DC_CODRITENUTA2", "")),
				str(enFatt.GetField("DC_CODRITENUTA3", "")) };
		String[] colRit = { "DCTT_RITENUTA", "DCTT_RITENUTA2", "DCTT_RITENUTA3" };
		boolean conRitenuta = false;
		// Each of the three withholding slots with a non-zero total adds a DatiRitenuta. The type
		// is RT01 when the company is a natural person and RT02 otherwise. The amount is the
		// absolute value, and the rate comes from TIPI_RITENUTE.
		for (int i = 0; i < 3; i++) {
			double impRit = tot.get(colRit[i]);
			if (impRit != 0) {
				// conRitenuta later allows lines flagged with DCCO_RITENUTA to carry Ritenuta SI.
				conRitenuta = true;
				Element r = add(dgd, "DatiRitenuta");
				add(r, "TipoRitenuta", str(az.GetField("AZ_COGNOME_PF", "")).isEmpty() ? "RT02" : "RT01");
				add(r, "ImportoRitenuta", importo(Math.abs(impRit)));
				add(r, "AliquotaRitenuta", importo(aliquotaRitenuta(codRit[i])));
				add(r, "CausalePagamento", "A");
			}
		}
		// bollo
		if (str(spec.GetField("DCS_FE_BOLLO_SN", "")).equals("S")) {
			Element b = add(dgd, "DatiBollo");
			add(b, "BolloVirtuale", "SI");
			double impBollo = DaoNumeric.toDouble(spec.GetField("DCS_FE_BOLLO_IMP"));
			if (impBollo != 0) {
				add(b, "ImportoBollo", importo(impBollo));
			}
		}
		// casse previdenziali
		DaoList casse = enFatt.CassePrevidenziali().GetList();
		// Each pension-fund row queries TIPI_CASSA_PREV. A missing row or empty type writes TC22.
		// The rate is derived as contribution over base: 40 on 1000 gives 4.00, and a zero base
		// gives 0.00.
		for (int z = 0; z < casse.size(); z++) {
			double imp = DaoNumeric.toDouble(casse.getValue(z, "DCCP_IMPORTO"));
			double impon = DaoNumeric.toDouble(casse.getValue(z, "DCCP_IMPON"));
			String codCassa = str(casse.getValue(z, "DCCP_CODCASSPREV"));
			DaoQuery dq = new DaoQuery(p_conn, "SELECT TPC_TIPO, TPC_RITENUTA FROM TIPI_CASSA_PREV WHERE TPC_FILTER = ? AND TPC_CODICE = ?");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, codCassa);
			Object[] rc = dq.getRow();
			Element c = add(dgd, "DatiCassaPrevidenziale");
			add(c, "TipoCassa", rc == null || str(rc[0]).isEmpty() ? "TC22" : str(rc[0]));
			add(c, "AlCassa", importo(impon == 0 ? 0 : imp / impon * 100));
			add(c, "ImportoContributoCassa", importo(imp));
			add(c, "ImponibileCassa", importo(impon));
			// The fund's VAT code goes through iva, so a missing code adds an error and writes the
			// placeholder rate and nature.
			String[] iva = iva(str(casse.getValue(z, "DCCP_CODIVA")), rif, errori);
			add(c, "AliquotaIVA", iva[0]);
			// Ritenuta SI is written only when the fund type's TPC_RITENUTA flag is S.
			if (rc != null && str(rc[1]).equals("S")) {
				add(c, "Ritenuta", "SI");
			}
			if (!iva[1].isEmpty()) {
				add(c, "Natura", iva[1]);
			}
		}
		add(dgd, "ImportoTotaleDocumento", importo(tot.get("DCTT_TOTDOC")));
		String causale = str(spec.GetField("DCS_FE_CAUS", ""));
		// The description is split into 200-character chunks, one Causale element each. For
		// example, 450 characters give three elements of 200, 200 and 50.
		for (int i = 0; i < causale.length(); i += 200) {
			add(dgd, "Causale", testo(causale.substring(i, Math.min(causale.length(), i + 200)), 200));
		}

		// Linked-document blocks follow DatiGeneraliDocumento inside DatiGenerali, in the order
		// set in datiCollegati.
		datiCollegati(dg, spec);

		// ---------------- righe
		Element dbs = add(body, "DatiBeniServizi");
		// Sums of the rounded line amounts per VAT code, in BigDecimal. The summary below compares
		// them with the stored taxable amounts.
		LinkedHashMap<String, BigDecimal> totPerIva = new LinkedHashMap<String, BigDecimal>();
		HashMap<String, String[]> ivaPerCodice = new HashMap<String, String[]>();
		// Any value other than N keeps description-only lines in the XML.
		boolean righeDescr = !str(p_fissi.GetField("RIGHE_DESCR_FATT_ELETR", "")).equals("N");
		LinkedHashMap<String, Object[]> ddt = new LinkedHashMap<String, Object[]>();
		DaoList corpo = enFatt.Corpo().GetList();
		int nLinea = 0;
		String codIvaDescr = null;
		// Finds the first VAT code used by any line. Description-only lines borrow it, because
		// every line needs an AliquotaIVA. If no line has a code, description-only lines are
		// dropped.
		for (int z = 0; z < corpo.size(); z++) {
			String c = str(corpo.getValue(z, "DCCO_CODIVA"));
			if (!c.isEmpty()) {
				codIvaDescr = c;
				break;
			}
		}
		for (int z = 0; z < corpo.size(); z++) {
			String codArt = str(corpo.getValue(z, "DCCO_CODART"));
			String descr = str(corpo.getValue(z, "DCCO_DESCR"));
			String codIva = str(corpo.getValue(z, "DCCO_CODIVA"));
			double qta = DaoNumeric.toDouble(corpo.getValue(z, "DCCO_QTA"));
			// The fiscal amount is preferred. A zero there falls back to the plain amount column.
			double impRiga = DaoNumeric.toDouble(corpo.getValue(z, "DCCO_IMPORTOFISC" + v));
			if (impRiga == 0) {
				impRiga = DaoNumeric.toDouble(corpo.getValue(z, "DCCO_IMPORTO" + v));
			}
			// A description-only line has no VAT code and a zero amount. It is skipped when the
			// setting disables it, when no VAT code can be borrowed, or when its text is empty.
			// nLinea only counts written lines, so numbering has no gaps.
			boolean soloDescr = codIva.isEmpty() && impRiga == 0;
			if (soloDescr && (!righeDescr || codIvaDescr == null || descr.isEmpty())) {
				continue;
			}
			nLinea++;
			Element dl = add(dbs, "DettaglioLinee");
			add(dl, "NumeroLinea", String.valueOf(nLinea));
			if (!codArt.isEmpty()) {
				Element ca = add(dl, "CodiceArticolo");
				add(ca, "CodiceTipo", "INTERNO");
				add(ca, "CodiceValore", testo(codArt, 35));
			}
			// An empty description falls back to the article code, since Descrizione is mandatory.
			add(dl, "Descrizione", testo(descr.isEmpty() ? codArt : descr, 1000));
			String omaggio = str(corpo.getValue(z, "DCCO_OMAGGIO"));
			boolean isOmaggio = omaggio.equals("O") || omaggio.equals("I") || omaggio.equals("C");
			String[] iva = soloDescr ? iva(codIvaDescr, rif, errori) : iva(codIva, rif, errori);
			// Description-only lines carry zero prices and are left out of totPerIva further down.
			if (soloDescr) {
				add(dl, "PrezzoUnitario", "0.00");
				add(dl, "PrezzoTotale", "0.00");
			} else {
				// Quantity and unit are written only for a non-zero quantity.
				if (qta != 0) {
					add(dl, "Quantita", quantita(qta));
					addOpt(dl, "UnitaMisura", str(corpo.getValue(z, "DCCO_UM")), 10);
				}
				double lordo = DaoNumeric.toDouble(corpo.getValue(z, "DCCO_PRZ_LORDO" + v));
				boolean scorporo = str(corpo.getValue(z, "DCCO_SCORPIVA")).equals("S");
				ArrayList<Double> sconti = new ArrayList<Double>();
				// Collects up to five cascaded discounts, DCCO_SC1 to DCCO_SC5, ignoring zeros.
				for (int s = 1; s <= 5; s++) {
					double sc = DaoNumeric.toDouble(corpo.getValue(z, "DCCO_SC" + s));
					if (sc != 0) {
						sconti.add(sc);
					}
				}
				// Free goods show the gross price with a 100% discount. impRiga is forced to 0, so
				// PrezzoTotale and the VAT-code total receive zero for this line.
				if (isOmaggio) {
					add(dl, "PrezzoUnitario", prezzo(lordo));
					Element sm = add(dl, "ScontoMaggiorazione");
					add(sm, "Tipo", "SC");
					add(sm, "Percentuale", "100.00");
					impRiga = 0;
				} else if (!scorporo && !sconti.isEmpty() && lordo != 0) {
					add(dl, "PrezzoUnitario", prezzo(lordo));
					for (double sc : sconti) {
						Element sm = add(dl, "ScontoMaggiorazione");
						add(sm, "Tipo", sc > 0 ? "SC" : "MG");
						add(sm, "Percentuale", importo(Math.abs(sc)));
					}
				} else {
					// Otherwise the unit price is derived from the amount. For example, 150 over 4
					// gives 37.50, and quantity 0 uses the amount itself.
					add(dl, "PrezzoUnitario", prezzo(qta == 0 ? impRiga : impRiga / qta));
				}
				add(dl, "PrezzoTotale", importo(impRiga));
			}
			add(dl, "AliquotaIVA", iva[0]);
			// Ritenuta SI needs both the line flag and a non-zero withholding in the document
			// header.
			if (str(corpo.getValue(z, "DCCO_RITENUTA")).equals("S") && conRitenuta) {
				add(dl, "Ritenuta", "SI");
			}
			if (!iva[1].isEmpty()) {
				add(dl, "Natura", iva[1]);
			}
			if (!soloDescr) {
				String cIva = codIva;
				// Line amounts are rounded to cents before summing, so the summary difference
				// below compares cent values.
				totPerIva.put(cIva, totPerIva.getOrDefault(cIva, BigDecimal.ZERO).add(bd(impRiga)));
				ivaPerCodice.put(cIva, iva);
			}
			// riferimento al DDT di origine
			if (str(corpo.getValue(z, "DCCO_DOCTABLE_OR")).equals("DDT_OUT")) {
				// Lines coming from an outgoing DDT are grouped by a key of the form
				// esercizio|number|series in first-seen order, recording the line numbers just
				// assigned. The later split uses -1 so an empty series survives.
				String key = str(corpo.getValue(z, "DCCO_ESERCIZIO_OR")) + "|" + str(corpo.getValue(z, "DCCO_NUMDOC_OR")) + "|"
						+ str(corpo.getValue(z, "DCCO_SERIEDOC_OR"));
				Object[] d = ddt.get(key);
				if (d == null) {
					d = new Object[] { key, new ArrayList<Integer>() };
					ddt.put(key, d);
				}
				@SuppressWarnings("unchecked")
				ArrayList<Integer> linee = (ArrayList<Integer>) d[1];
				linee.add(nLinea);
			}
		}
		// spese accessorie
		DaoList spese = enFatt.Spese().GetList();
		// Ancillary charges become extra lines of type AC. Zero charges are skipped. The
		// description comes from SPESE, or Spese when missing, and the amount joins totPerIva.
		for (int z = 0; z < spese.size(); z++) {
			double imp = DaoNumeric.toDouble(spese.getValue(z, "DCSP_IMPORTO" + v));
			if (imp == 0) {
				continue;
			}
			String codIva = str(spese.getValue(z, "DCSP_CODIVA"));
			String[] iva = iva(codIva, rif, errori);
			nLinea++;
			Element dl = add(dbs, "DettaglioLinee");
			add(dl, "NumeroLinea", String.valueOf(nLinea));
			add(dl, "TipoCessionePrestazione", "AC");
			add(dl, "Descrizione", testo(descrizioneSpesa(str(spese.getValue(z, "DCSP_CODICE"))), 1000));
			add(dl, "PrezzoUnitario", prezzo(imp));
			add(dl, "PrezzoTotale", importo(imp));
			add(dl, "AliquotaIVA", iva[0]);
			if (!iva[1].isEmpty()) {
				add(dl, "Natura", iva[1]);
			}
			totPerIva.put(codIva, totPerIva.getOrDefault(codIva, BigDecimal.ZERO).add(bd(imp)));
			ivaPerCodice.put(codIva, iva);
		}
		// The check happens after charges, so an invoice made only of charges is accepted.
		if (nLinea == 0) {
			errori.add("Nessuna riga da fatturare (" + rif + ")");
		}

		// riepilogo: le differenze fra imponibile e righe (sconti a piede, casse, arrotondamenti)
		// diventano una riga di rettifica, perche' lo SDI verifica la coerenza delle due parti
		DaoList impon = enFatt.Imponibili().GetList();
		// With HIDE_SCONTI_PIEDE_FE set to S, negative adjustments are labelled as rounding
		// instead of discount.
		String hideSconti = str(p_fissi.GetField("HIDE_SCONTI_PIEDE_FE", ""));
		// Any non-zero split-payment total makes every taxable summary deferred, as shown below.
		boolean splitPay = tot.get("DCTT_SPLITPAY") != 0;
		ArrayList<Element> riepiloghi = new ArrayList<Element>();
		for (int z = 0; z < impon.size(); z++) {
			String codIva = str(impon.getValue(z, "DCIM_CODIVA"));
			BigDecimal imponibile = bd(DaoNumeric.toDouble(impon.getValue(z, "DCIM_IMPON" + v)));
			BigDecimal imposta = bd(DaoNumeric.toDouble(impon.getValue(z, "DCIM_IVA" + v)));
			String[] iva = iva(codIva, rif, errori);
			BigDecimal cassa = BigDecimal.ZERO;
			for (int k = 0; k < casse.size(); k++) {
				if (str(casse.getValue(k, "DCCP_CODIVA")).equals(codIva)) {
					cassa = cassa.add(bd(DaoNumeric.toDouble(casse.getValue(k, "DCCP_IMPORTO"))));
				}
			}
			// Difference per VAT code equals the stored taxable amount minus the line totals minus
			// pension contributions with that code. For example, 90.00 taxable against 100.00 of
			// lines gives -10.00, written as an SC line "Sconto a piede documento". A difference
			// of +0.01 becomes an "Arrotondamento" line with no type.
			BigDecimal diff = imponibile.subtract(totPerIva.getOrDefault(codIva, BigDecimal.ZERO)).subtract(cassa);
			if (diff.compareTo(BigDecimal.ZERO) != 0) {
				nLinea++;
				Element dl = add(dbs, "DettaglioLinee");
				add(dl, "NumeroLinea", String.valueOf(nLinea));
				if (diff.signum() < 0) {
					add(dl, "TipoCessionePrestazione", "SC");
				}
				add(dl, "Descrizione", diff.signum() < 0 && !hideSconti.equals("S") ? "Sconto a piede documento"
						: "Arrotondamento");
				add(dl, "PrezzoUnitario", diff.toPlainString());
				add(dl, "PrezzoTotale", diff.toPlainString());
				add(dl, "AliquotaIVA", iva[0]);
				if (!iva[1].isEmpty()) {
					add(dl, "Natura", iva[1]);
				}
			}
			// Summary elements are created detached and appended after the loop, because
			// adjustment lines are added inside the loop and every DettaglioLinee must precede
			// DatiRiepilogo.
			Element r = dbs.getOwnerDocument().createElement("DatiRiepilogo");
			add(r, "AliquotaIVA", iva[0]);
			if (!iva[1].isEmpty()) {
				add(r, "Natura", iva[1]);
			}
			add(r, "ImponibileImporto", imponibile.toPlainString());
			add(r, "Imposta", imposta.toPlainString());
			if (iva[1].isEmpty()) {
				add(r, "EsigibilitaIVA", splitPay || iva[3].equals("S") ? "S" : "I");
			}
			// Exempt codes carry the VAT code description as RiferimentoNormativo, truncated to
			// 100 characters.
			if (!iva[1].isEmpty()) {
				add(r, "RiferimentoNormativo", testo(iva[2], 100));
			}
			riepiloghi.add(r);
		}
		for (Element r : riepiloghi) {
			dbs.appendChild(r);
		}
		if (impon.size() == 0) {
			errori.add("Riepilogo IVA non presente (" + rif + ")");
		}

		// DDT di origine delle righe
		for (Object[] d : ddt.values()) {
			// Each DDT group reads its date from DDT_OUT. A missing document or date silently
			// drops that group's reference.
			String[] k = ((String) d[0]).split("\\|", -1);
			DaoQuery dq = new DaoQuery(p_conn, "SELECT DC_DATDOC FROM DDT_OUT WHERE DC_FILTER = ? AND DC_ESERCIZIO = ? AND DC_NUMDOC = ? "
					+ "AND DC_SERIEDOC = ?");
			dq.addParameter(1, p_ditta);
			dq.addParameter(2, k[0]);
			dq.addParameter(3, k[1]);
			dq.addParameter(4, k[2]);
			Object[] row = dq.getRow();
			if (row == null || row[0] == null) {
				continue;
			}
			// DatiDDT goes before the first DatiTrasporto when one exists, otherwise at the end of
			// DatiGenerali after the linked-document blocks.
			Element dd = insertBefore(dg, "DatiDDT", "DatiTrasporto");
			add(dd, "NumeroDDT", testo(numeroFattura(k[1], k[2]), 20));
			add(dd, "DataDDT", new SimpleDateFormat("yyyy-MM-dd").format((Date) row[0]));
			@SuppressWarnings("unchecked")
			ArrayList<Integer> linee = (ArrayList<Integer>) d[1];
			for (Integer l : linee) {
				add(dd, "RiferimentoNumeroLinea", String.valueOf(l));
			}
		}
		// The count also includes DatiDDT blocks added from the dati_ddt JSON. A deferred invoice
		// without any of them only raises a warning.
		if (tipoDoc.equals("TD24") && dg.getElementsByTagName("DatiDDT").getLength() == 0) {
			p_warnings.add("Fattura differita senza riferimenti ai DDT (" + rif + ")");
		}

		// Payment and attachments follow DatiBeniServizi, matching the schema order of the body.
		pagamento(body, enFatt, v, tot, rif, errori);
		allegati(body, enFatt, eser, num, serie);
	}

	/** Dati dei documenti collegati (DCS_FE_ALTRI e riferimento singolo DCS_FE_TIPORIF). */
	private void datiCollegati(Element dg, BaEnDocSpecifici spec) {
		// Each row maps a JSON key to the element name and the single-reference code used in
		// DCS_FE_TIPORIF.
		String[][] sezioni = { { "ord_acq", "DatiOrdineAcquisto", "OA" }, { "contratto", "DatiContratto", "CO" },
				{ "convenzione", "DatiConvenzione", "CV" }, { "ricezione", "DatiRicezione", "RI" },
				{ "fatt_coll", "DatiFattureCollegate", "FC" } };
		HashMap<String, ArrayList<HashMap<String, Object>>> altri = new HashMap<String, ArrayList<HashMap<String, Object>>>();
		String json = str(spec.GetField("DCS_FE_ALTRI", ""));
		// Unreadable JSON becomes a warning, and processing continues with an empty map, so the
		// single reference can still be written.
		if (!json.isEmpty()) {
			try {
				altri = VePrAltriDatiGestionaliFattElettr.parseJsonTestata(json);
			} catch (IOException e) {
				p_warnings.add("Altri dati della fattura non leggibili: " + e.getMessage());
			}
		}
		String tipoRif = str(spec.GetField("DCS_FE_TIPORIF", ""));
		for (String[] s : sezioni) {
			// For each section, JSON rows are written first, then the single reference when its
			// code matches and a document number exists.
			ArrayList<HashMap<String, Object>> righe = altri.get(s[0]);
			if (righe != null) {
				for (HashMap<String, Object> r : righe) {
					Element e = add(dg, s[1]);
					add(e, "IdDocumento", testo(str(r.get("id")), 20));
					// The date may come as epoch milliseconds, which are wrapped in a Date, or in
					// any other form DaoDate.getDate accepts. An unparsable date just omits Data.
					Date d = DaoDate.getDate(r.get("data") instanceof Number ? new Date(((Number) r.get("data")).longValue())
							: r.get("data"));
					if (d != null) {
						add(e, "Data", new SimpleDateFormat("yyyy-MM-dd").format(d));
					}
					addOpt(e, "NumItem", str(r.get("item")), 20);
					addOpt(e, "CodiceCommessaConvenzione", str(r.get("commessa")), 100);
					addOpt(e, "CodiceCUP", str(r.get("cup")), 15);
					addOpt(e, "CodiceCIG", str(r.get("cig")), 15);
				}
			}
			if (tipoRif.equals(s[2]) && !str(spec.GetField("DCS_FE_NDOC", "")).isEmpty()) {
				Element e = add(dg, s[1]);
				add(e, "IdDocumento", testo(str(spec.GetField("DCS_FE_NDOC", "")), 20));
				Date d = spec.GetFieldDate("DCS_FE_DTDOC");
				if (d != null) {
					add(e, "Data", new SimpleDateFormat("yyyy-MM-dd").format(d));
				}
				addOpt(e, "CodiceCUP", str(spec.GetField("DCS_FE_CUP", "")), 15);
				addOpt(e, "CodiceCIG", str(spec.GetField("DCS_FE_CIG", "")), 15);
			}
		}
		// DDT rows from the JSON come after all sections. Unlike the sections, DataDDT is written
		// even when empty.
		ArrayList<HashMap<String, Object>> ddt = altri.get("dati_ddt");
		if (ddt != null) {
			for (HashMap<String, Object> r : ddt) {
				Element e = add(dg, "DatiDDT");
				add(e, "NumeroDDT", testo(str(r.get("id")), 20));
				Date d = DaoDate.getDate(r.get("data") instanceof Number ? new Date(((Number) r.get("data")).longValue())
						: r.get("data"));
				add(e, "DataDDT", d == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(d));
				addOpt(e, "RiferimentoNumeroLinea", str(r.get("nr")), 4);
			}
		}
	}

	private void pagamento(Element body, VeEnFattOut enFatt, String v, TotaliDoc tot, String rif, List<String> errori) {
		// Without a payment code no DatiPagamento block is written at all.
		String codPag = str(enFatt.GetField("DC_CODPAG", ""));
		if (codPag.isEmpty()) {
			return;
		}
		BaEnPagamento pag = new BaEnPagamento(p_conn, p_ditta, codPag);
		String modalita = str(pag.GetField("PG_MODO_FE", ""));
		// A payment without a modality defaults to MP05 and warns. The modality is then checked
		// against TIPI_PAGAMENTO.
		if (modalita.isEmpty()) {
			modalita = "MP05";
			p_warnings.add("Modalita' di pagamento elettronica non indicata sul pagamento " + codPag + ": usato bonifico (MP05)");
		}
		boolean nota = false;
		for (String[] tp : TIPI_PAGAMENTO) {
			nota |= tp[0].equals(modalita);
		}
		if (!nota) {
			errori.add("Modalita' di pagamento " + modalita + " non valida (" + rif + ")");
		}
		DaoList scad = enFatt.Scadenze().GetList();
		String condizioni = str(pag.GetField("PG_TIPO_FE", ""));
		// Conditions default from the number of due dates: more than one gives TP01, and one or
		// none gives TP02.
		if (condizioni.isEmpty()) {
			condizioni = scad.size() > 1 ? "TP01" : "TP02";
		}
		Element dp = add(body, "DatiPagamento");
		add(dp, "CondizioniPagamento", condizioni);
		// The domestic IBAN is preferred, with the foreign one as fallback. Both are normalized in
		// banca.
		String iban = str(enFatt.GetField("DC_IBAN", ""));
		if (iban.isEmpty()) {
			iban = str(enFatt.GetField("DC_IBANEST", ""));
		}
		String abi = str(enFatt.GetField("DC_CODABI", ""));
		String cab = str(enFatt.GetField("DC_CODCAB", ""));
		// No due dates yields a single detail carrying the payable total. Otherwise there is one
		// detail per due date with its own date and amount.
		if (scad.size() == 0) {
			Element d = add(dp, "DettaglioPagamento");
			add(d, "ModalitaPagamento", modalita);
			add(d, "ImportoPagamento", importo(tot.get("DCTT_TOTPAG")));
			banca(d, iban, abi, cab);
		}
		for (int z = 0; z < scad.size(); z++) {
			Element d = add(dp, "DettaglioPagamento");
			add(d, "ModalitaPagamento", modalita);
			Date ds = (Date) scad.getValue(z, "DCSC_DATSCAD");
			if (ds != null) {
				add(d, "DataScadenzaPagamento", new SimpleDateFormat("yyyy-MM-dd").format(ds));
			}
			// Due amounts use the currency column when the document is in foreign currency.
			add(d, "ImportoPagamento", importo(DaoNumeric.toDouble(scad.getValue(z, "DCSC_IMPSCAD" + v))));
			banca(d, iban, abi, cab);
		}
	}

	private static void banca(Element d, String iban, String abi, String cab) {
		if (!iban.isEmpty()) {
			// Spaces are removed and letters upper-cased. For example, "it60 x054" becomes
			// IT60X054.
			add(d, "IBAN", iban.replace(" ", "").toUpperCase());
		}
		// ABI and CAB are written only as a pair and only when both are five digits.
		if (abi.matches("[0-9]{5}") && cab.matches("[0-9]{5}")) {
			add(d, "ABI", abi);
			add(d, "CAB", cab);
		}
	}

	/** PDF di stampa (se richiesto) e documenti allegati alla fattura (ALLEG_FATT_ELETR). */
	private void allegati(Element body, VeEnFattOut enFatt, String eser, String num, String serie) {
		// Failures in either attachment source are turned into warnings, so generation never stops
		// because of an attachment.
		if (p_incorporaPdf) {
			try {
				File pdf = new UtUtilDoc().getPdf(p_conn, p_ditta, "FATT_OUT", eser, num, serie);
				if (pdf != null && pdf.exists()) {
					// The attachment name embeds the invoice number with slashes replaced. For
					// example, 12/A gives Fattura_12_A.pdf.
					allegato(body, "Fattura_" + numeroFattura(num, serie).replace("/", "_") + ".pdf", "PDF", "Copia di cortesia",
							FileUtils.readFileToByteArray(pdf));
				} else {
					p_warnings.add("PDF della fattura " + num + "/" + serie + " non disponibile");
				}
			} catch (Exception e) {
				p_warnings.add("PDF della fattura " + num + "/" + serie + " non incorporato: " + e.getMessage());
			}
		}
		// Archived documents are attached only when ALLEG_FATT_ELETR is S. Items are indexed from
		// 1 and files that do not exist are skipped.
		if (str(p_fissi.GetField("ALLEG_FATT_ELETR", "")).equals("S")) {
			try {
				DoEnDocumenti docs = enFatt.Documenti("FATT_OUT");
				for (int i = 1; i <= docs.Count(); i++) {
					File f = docs.Item(i).File();
					if (f != null && f.exists()) {
						allegato(body, f.getName(), FilenameUtils.getExtension(f.getName()).toUpperCase(), "",
								FileUtils.readFileToByteArray(f));
					}
				}
			} catch (Exception e) {
				p_warnings.add("Allegati della fattura " + num + "/" + serie + " non incorporati: " + e.getMessage());
			}
		}
	}

	private void allegato(Element body, String nome, String formato, String descr, byte[] dati) {
		// Each attachment is a separate Allegati element holding the whole file in Base64. Names
		// pass through testo and are cut to 60 characters.
		Element a = add(body, "Allegati");
		add(a, "NomeAttachment", testo(nome, 60));
		addOpt(a, "FormatoAttachment", formato, 10);
		addOpt(a, "DescrizioneAttachment", descr, 100);
		add(a, "Attachment", Base64.getEncoder().encodeToString(dati));
	}

	/** Totali del documento nella valuta usata (colonne con V se il documento e' in valuta). */
	private static class TotaliDoc {
		/**
		 * Holds the invoice totals row. A null field map becomes an empty map, so get still works.
		 */
		private final Map<String, Object> p_tot;
		private final String p_v;

		/**
		 * v is the currency suffix computed in body. It is either empty or V.
		 */
		TotaliDoc(VeEnFattOut enFatt, String v) {
			Map<String, Object> t = enFatt.Totali().getFields();
			p_tot = t == null ? new HashMap<String, Object>() : t;
			p_v = v;
		}

		double get(String col) {
			// The suffixed column is tried first. For example, DCTT_TOTDOC with V reads
			// DCTT_TOTDOCV, then DCTT_TOTDOC if absent.
			Object o = p_tot.get(col + p_v);
			if (o == null) {
				o = p_tot.get(col);
			}
			return DaoNumeric.toDouble(o);
		}
	}

	/** {aliquota, natura, riferimento normativo, split payment} del codice IVA. */
	private String[] iva(String codIva, String rif, List<String> errori) {
		// Always returns four values: rate, nature, description and split flag. A missing code
		// records an error and returns 0.00 with N2.2, so callers can still index the array.
		BaEnCodiceIva ci = new BaEnCodiceIva(p_conn, p_ditta, codIva);
		if (!ci.Exists()) {
			errori.add("Codice IVA " + codIva + " non trovato (" + rif + ")");
			return new String[] { "0.00", "N2.2", "", "" };
		}
		double perc = DaoNumeric.toDouble(ci.GetField("CI_PERC"));
		// Nature is read only for zero-rate codes. A zero rate without nature is reported and
		// written as N2.2.
		String natura = perc == 0 ? str(ci.GetField("CI_NATURA", "")) : "";
		if (perc == 0 && natura.isEmpty()) {
			errori.add("Natura dell'operazione non indicata sul codice IVA " + codIva + " (" + rif + ")");
			natura = "N2.2";
		}
		return new String[] { importo(perc), natura, str(ci.GetField("CI_DESCR", "")), str(ci.GetField("CI_SPLITPAY", "")) };
	}

	private double aliquotaRitenuta(String codice) {
		// Returns 0 when the withholding code has no row, which writes a 0.00 rate.
		DaoQuery dq = new DaoQuery(p_conn, "SELECT TPR_ALIQ FROM TIPI_RITENUTE WHERE TPR_FILTER = ? AND TPR_CODICE = ?");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, codice);
		Object[] row = dq.getRow();
		return row == null ? 0 : DaoNumeric.toDouble(row[0]);
	}

	private String descrizioneSpesa(String codice) {
		// Missing rows or empty descriptions both fall back to "Spese".
		DaoQuery dq = new DaoQuery(p_conn, "SELECT SP_DESCR FROM SPESE WHERE SP_FILTER = ? AND SP_CODICE = ?");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, codice);
		Object[] row = dq.getRow();
		String d = row == null ? "" : str(row[0]);
		return d.isEmpty() ? "Spese" : d;
	}

	private String divisa(Object codValuta) {
		// The currency code is converted to an integer before the lookup. Any result that is not
		// three characters long falls back to EUR.
		DaoQuery dq = new DaoQuery(p_conn, "SELECT VA_CODISO FROM VALUTE WHERE VA_FILTER = ? AND VA_CODICE = ?");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, DaoNumeric.toInteger(codValuta));
		Object[] row = dq.getRow();
		String iso = row == null ? "" : str(row[0]).toUpperCase();
		return iso.length() == 3 ? iso : "EUR";
	}

	private String isoNazione(String codNazione) {
		// Resolution order is the NA_ISO column of the country table, then the code itself when it
		// is two characters, then IT. For example, FR without a table row gives FR, and ABC gives
		// IT.
		if (codNazione.isEmpty()) {
			return "IT";
		}
		String iso = str(new BaEnNazione(p_conn, p_ditta, codNazione).GetField("NA_ISO", "")).toUpperCase();
		if (iso.isEmpty() && codNazione.length() == 2) {
			iso = codNazione.toUpperCase();
		}
		return iso.isEmpty() ? "IT" : iso;
	}

	/** Nome file nuovo: prefisso + "_" + progressivo base 36 di 5 caratteri, il successivo gia' usato. */
	private String nuovoNomeFile(String prefisso) {
		// The underscore is escaped in LIKE, so only names of the form prefix plus literal
		// underscore match. Each match's progressive is parsed in base 36 and the largest is kept.
		DaoQuery dq = new DaoQuery(p_conn, "SELECT DCS_FE_NOMEFILE FROM FATT_OUT_SPEC WHERE DCS_FILTER = ? AND DCS_FE_NOMEFILE LIKE ? ESCAPE '\\'");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, prefisso + "\\_%");
		DaoList dl = dq.getDaoList();
		long max = 0;
		for (int z = 0; z < dl.size(); z++) {
			String p = progressivoDaNome(str(dl.getValue(z, 0)));
			try {
				// Progressives that are not valid base 36 numbers are skipped.
				max = Math.max(max, Long.parseLong(p, 36));
			} catch (NumberFormatException e) {
				// nome non nel formato standard: non conta
			}
		}
		// Next progressive in base 36, padded to five characters. For example, a maximum of 0000Z
		// (35) gives 36, written as 00010.
		return prefisso + "_" + DaoString.padl(Long.toString(max + 1, 36).toUpperCase(), 5, '0') + ".xml";
	}

	private static String progressivoDaNome(String nome) {
		// getBaseName is applied twice so that .xml.p7m loses both extensions. For example,
		// ITABC_0001A.xml.p7m gives ITABC_0001A, and then 0001A.
		String base = FilenameUtils.getBaseName(FilenameUtils.getBaseName(nome));
		int i = base.lastIndexOf('_');
		String p = i >= 0 ? base.substring(i + 1) : base;
		p = p.replaceAll("[^A-Za-z0-9]", "");
		// Only letters and digits are kept, and at most the last ten of them.
		return p.length() > 10 ? p.substring(p.length() - 10) : p;
	}

	static String numeroFattura(String num, String serie) {
		// The lookahead keeps at least one character, so 000 becomes 0 and 0012 becomes 12.
		String n = num.trim().replaceFirst("^0+(?=.)", "");
		return serie.trim().isEmpty() ? n : n + "/" + serie.trim();
	}

	private static String idCodice(String piva, String iso) {
		// Separators are removed and the text upper-cased. A leading country code equal to iso is
		// then dropped when the value starts with a letter. For example, SM 12345 with iso SM
		// gives 12345.
		String p = piva.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
		if (p.length() > 2 && p.startsWith(iso) && !Character.isDigit(p.charAt(0))) {
			p = p.substring(2);
		}
		return p;
	}

	// =================================================================== XML helpers

	private static Element add(Element parent, String name) {
		// Children are created without a namespace, so they serialize unprefixed under the
		// namespaced root.
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}

	private static Element add(Element parent, String name, String value) {
		Element e = add(parent, name);
		e.setTextContent(value);
		return e;
	}

	private Element addOpt(Element parent, String name, String value, int max) {
		// Blank values add nothing and return null. Callers use this for optional schema elements.
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return add(parent, name, testo(value.trim(), max));
	}

	/** Inserisce un elemento figlio prima del primo elemento col nome indicato (o in coda). */
	private static Element insertBefore(Element parent, String name, String before) {
		Element e = parent.getOwnerDocument().createElement(name);
		// getElementsByTagName searches all descendants, so the first match in document order is
		// used.
		NodeList nl = parent.getElementsByTagName(before);
		if (nl.getLength() > 0) {
			parent.insertBefore(e, nl.item(0));
		} else {
			parent.appendChild(e);
		}
		return e;
	}

	/** Testo ammesso dallo SDI (caratteri latin-1 stampabili), accenti rimossi se richiesto. */
	private String testo(String s, int max) {
		// Steps in order: trim, optional diacritic removal, character filter, trim again,
		// truncate. For example, "Caffè €" with removal on gives "Caffe EUR". With removal off, è
		// is kept because it falls in 0xA0 to 0xFF.
		String t = DaoString.getNotNullString(s).trim();
		if (p_rimuoviAccenti) {
			t = Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		}
		StringBuilder sb = new StringBuilder();
		for (char c : t.toCharArray()) {
			// Line breaks and tabs become spaces. Printable ASCII and Latin-1 are kept, the euro
			// sign and typographic quotes are replaced, and any other character is dropped.
			if (c == '\r' || c == '\n' || c == '\t') {
				sb.append(' ');
			} else if ((c >= 0x20 && c <= 0x7E) || (c >= 0xA0 && c <= 0xFF)) {
				sb.append(c);
			} else if (c == '\u20AC') {
				sb.append("EUR");
			} else if (c == '\u2019' || c == '\u2018') {
				sb.append('\'');
			} else if (c == '\u201C' || c == '\u201D') {
				sb.append('"');
			}
		}
		String r = sb.toString().trim();
		// Truncation happens after filtering, so max counts the final characters.
		return r.length() > max ? r.substring(0, max) : r;
	}

	private static String str(Object o) {
		return DaoString.getNotNullString(o).trim();
	}

	private static BigDecimal bd(double d) {
		// Going through String.valueOf rounds the shortest decimal form. For example, 2.675 gives
		// 2.68, whereas the exact binary value of that double would round to 2.67.
		return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP);
	}

	private static String importo(double d) {
		return bd(d).toPlainString();
	}

	private static String prezzo(double d) {
		// Up to eight decimals, with trailing zeros removed and at least two decimals kept. For
		// example, 37.5 gives 37.50, 1.23456789 is unchanged, and 10 gives 10.00.
		BigDecimal b = new BigDecimal(String.valueOf(d)).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros();
		if (b.scale() < 2) {
			b = b.setScale(2);
		}
		return b.toPlainString();
	}

	private static String quantita(double d) {
		// Quantities use the same format as prices.
		return prezzo(d);
	}

	// =================================================================== codici e stati

	public static String[] getDescrizioneTipoDoc(boolean conVuoto) {
		// With conVuoto, a leading empty entry keeps indexes aligned with combo boxes that allow
		// no selection. Code and description lists share the same order.
		ArrayList<String> l = new ArrayList<String>();
		if (conVuoto) {
			l.add("");
		}
		for (Map.Entry<String, String> e : tipiDoc.entrySet()) {
			l.add(e.getKey() + " - " + e.getValue());
		}
		return l.toArray(new String[0]);
	}

	public static String[] getCodiceTipoDoc(boolean conVuoto) {
		ArrayList<String> l = new ArrayList<String>();
		if (conVuoto) {
			l.add("");
		}
		l.addAll(tipiDoc.keySet());
		return l.toArray(new String[0]);
	}

	public static String[] getDescrizioneTipoPagamento(boolean conVuoto) {
		ArrayList<String> l = new ArrayList<String>();
		if (conVuoto) {
			l.add("");
		}
		for (String[] t : TIPI_PAGAMENTO) {
			l.add(t[0] + " - " + t[1]);
		}
		return l.toArray(new String[0]);
	}

	public static String[] getCodiceTipoPagamento(boolean conVuoto) {
		ArrayList<String> l = new ArrayList<String>();
		if (conVuoto) {
			l.add("");
		}
		for (String[] t : TIPI_PAGAMENTO) {
			l.add(t[0]);
		}
		return l.toArray(new String[0]);
	}

	public static ArrayList<String> getStatiFatturaValue() {
		ArrayList<String> l = new ArrayList<String>();
		// Values and descriptions come from the same table, so index i of one matches index i of
		// the other.
		for (String[] s : STATI) {
			l.add(s[0]);
		}
		return l;
	}

	public static ArrayList<String> getStatiFatturaDescr() {
		ArrayList<String> l = new ArrayList<String>();
		for (String[] s : STATI) {
			l.add(s[1]);
		}
		return l;
	}

	/** Descrizioni degli stati per il canale HUB-SM (stesso ordine di getStatiFatturaValue). */
	public static ArrayList<String> getStatiFatturaDescr(FsPrTribfeGateway.CanaleHubSM canale) {
		// Keeps the order of getStatiFatturaValue, translating each state for the given channel.
		ArrayList<String> l = new ArrayList<String>();
		for (String[] s : STATI) {
			l.add(getDescrStatoFattura(s[0], canale));
		}
		return l;
	}

	/** Descrizione dello stato di una fattura emessa; sul canale HUB-SM alcuni stati hanno un altro significato. */
	public static String getDescrStatoFattura(String stato, FsPrTribfeGateway.CanaleHubSM canale) {
		// RSM relabels INV, ACC and OK. EXPORT relabels INV, ACC, LAV and OK only when the
		// installation itself is in San Marino. Unknown codes are returned trimmed as they are.
		String s = DaoString.getNotNullString(stato).trim();
		if (canale == FsPrTribfeGateway.CanaleHubSM.RSM) {
			switch (s) {
			case "INV":
				return "Inviata ad HUB-SM (attesa esito)";
			case "ACC":
				return "Acquisita da tributario";
			case "OK":
				return "Quietanza HUB-SM ricevuta";
			default:
				break;
			}
		} else if (canale == FsPrTribfeGateway.CanaleHubSM.EXPORT && isRsm()) {
			switch (s) {
			case "INV":
				return "Inviata ad HUB-SM (attesa esito)";
			case "ACC":
				return "Acquisita da tributario";
			case "LAV":
				return "In distinta export";
			case "OK":
				return "Consegnata (ricevuta SDI)";
			default:
				break;
			}
		}
		for (String[] st : STATI) {
			if (st[0].equals(s)) {
				return st[1];
			}
		}
		return s;
	}

	public static ArrayList<String> getStatiFatturaPassivaValue() {
		ArrayList<String> l = new ArrayList<String>();
		for (String[] s : STATI_PASSIVA) {
			l.add(s[0]);
		}
		return l;
	}

	public static ArrayList<String> getStatiFatturaPassivaDescr() {
		ArrayList<String> l = new ArrayList<String>();
		for (String[] s : STATI_PASSIVA) {
			l.add(s[1]);
		}
		return l;
	}

	/** Descrizione dello stato di una fattura ricevuta; le fatture interne (RSM) non passano dall'import. */
	public static String getDescrStatoFatturaPassiva(String stato, FsPrTribfeGateway.CanaleHubSM canale) {
		// Only INV on the RSM channel has a different label. Everything else reads STATI_PASSIVA,
		// and unknown codes come back unchanged.
		String s = DaoString.getNotNullString(stato).trim();
		if (canale == FsPrTribfeGateway.CanaleHubSM.RSM && s.equals("INV")) {
			return "Ricevuta da HUB-SM (FE interna)";
		}
		for (String[] st : STATI_PASSIVA) {
			if (st[0].equals(s)) {
				return st[1];
			}
		}
		return s;
	}

	/** Tipi di notifica SDI (codice -> descrizione). */
	public static HashMap<String, String> getTipiEsiti() {
		// A new map is built on each call, in table order. Callers may change it without affecting
		// the table.
		HashMap<String, String> m = new LinkedHashMap<String, String>();
		for (String[] t : TIPI_ESITI) {
			m.put(t[0], t[1]);
		}
		return m;
	}

	private static boolean isRsm() {
		try {
			// The installation setting FS_NAZIONE decides. Any exception counts as not San Marino.
			return DaoString.getNotNullString(new BaEnFissi().GetField("FS_NAZIONE", "")).trim().equals("SM");
		} catch (Exception e) {
			return false;
		}
	}

	// =================================================================== cartelle

	/** Cartella predefinita delle fatture emesse (creata se manca). */
	public static String getDefaultDirAttive() {
		// Folders live under the fatture folder inside the work directory, one for issued and one
		// for received invoices.
		return cartella("attive");
	}

	/** Cartella predefinita delle fatture ricevute (creata se manca). */
	public static String getDefaultDirPassive() {
		return cartella("passive");
	}

	private static String cartella(String tipo) {
		// mkdirs is called on every access and its result is ignored, so an existing folder is
		// fine.
		File f = new File(new File(DaoSingletonObjectProvider.getWorkDir(), "fatture"), tipo);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	// =================================================================== lettura file

	/**
	 * Ripulisce l'XML ricevuto: BOM e caratteri prima del prologo (o del primo elemento), coda
	 * dopo l'ultimo elemento e caratteri di controllo non ammessi in XML 1.0.
	 */
	public static String cleanXml(String xml) {
		// Null gives an empty string. Leading text before the prolog, or before the first tag, is
		// cut, as is everything after the last '>'. For example, "xx<?xml ...><a/>yy" becomes
		// "<?xml ...><a/>".
		if (xml == null) {
			return "";
		}
		String s = xml;
		int start = s.indexOf("<?xml");
		if (start < 0) {
			start = s.indexOf('<');
		}
		if (start > 0) {
			s = s.substring(start);
		}
		int end = s.lastIndexOf('>');
		if (end >= 0 && end < s.length() - 1) {
			s = s.substring(0, end + 1);
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Keeps tab, line feed, carriage return and the XML 1.0 character ranges, plus
			// surrogate halves so characters outside the BMP survive. The byte order mark U+FEFF
			// is dropped wherever it appears.
			if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
					|| Character.isSurrogate(c)) {
				if (c != '\uFEFF') {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * XML compresso per la memorizzazione (DCS_FE_XML con media "gzip"): Base64 del gzip in
	 * UTF-8; con pulisci viene prima ripulito come da {@link #cleanXml}.
	 */
	public static String cleanCompressXml(String xml, boolean pulisci) throws IOException {
		// Without pulisci the text is compressed exactly as given.
		return DaoZipUtils.compressString(pulisci ? cleanXml(xml) : xml, StandardCharsets.UTF_8);
	}

	/** Legge un file XML nella codifica dichiarata nel prologo (UTF-8 se assente). */
	public static String readXmlFileToString(File file) throws IOException {
		// Reads raw bytes so bytesToXml can honour the encoding declared in the prolog.
		return bytesToXml(FileUtils.readFileToByteArray(file));
	}

	/** Contenuto firmato di un file P7M (CAdES, in binario o in Base64). */
	public static String getSignedP7MContent(File file) throws IOException, CMSException {
		// First tries binary DER. If that fails, the file is read as ASCII, armour lines of the
		// form -----...----- and whitespace are removed, and the rest is Base64-decoded. Invalid
		// Base64 rethrows the original CMS error.
		byte[] data = FileUtils.readFileToByteArray(file);
		CMSSignedData signed;
		try {
			signed = new CMSSignedData(data);
		} catch (CMSException e) {
			String b64 = new String(data, StandardCharsets.US_ASCII).replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
			try {
				signed = new CMSSignedData(Base64.getDecoder().decode(b64));
			} catch (IllegalArgumentException e2) {
				throw e;
			}
		}
		// A signature without embedded content is rejected, since there would be no invoice to
		// read.
		CMSProcessable content = signed.getSignedContent();
		if (content == null) {
			throw new CMSException("Il file " + file.getName() + " non contiene il documento firmato");
		}
		return bytesToXml((byte[]) content.getContent());
	}

	private static String bytesToXml(byte[] data) {
		int off = 0;
		// Skips a UTF-8 byte order mark so it does not end up in the text.
		if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
			off = 3;
		}
		// Up to 200 bytes are read as ISO-8859-1 to find the encoding attribute, which works
		// whatever the actual encoding. An unknown charset name falls back to UTF-8.
		String head = new String(data, off, Math.min(200, data.length - off), StandardCharsets.ISO_8859_1);
		Charset cs = StandardCharsets.UTF_8;
		Matcher m = Pattern.compile("encoding=[\"']([A-Za-z0-9._-]+)[\"']").matcher(head);
		if (m.find()) {
			try {
				cs = Charset.forName(m.group(1));
			} catch (Exception e) {
				cs = StandardCharsets.UTF_8;
			}
		}
		return new String(data, off, data.length - off, cs);
	}

	/** true se l'XML e' un file dei metadati dello SDI (FileMetadati). */
	public static boolean isNotificaMT(String xml) {
		// Unparsable text gives false for both this check and isMetadati.
		String r = rootName(xml);
		return r != null && r.equals("FileMetadati");
	}

	/** true se l'XML e' un file di metadati del portale (elemento radice con "metadat" nel nome, non FileMetadati). */
	public static boolean isMetadati(String xml) {
		// Matches any root whose local name contains "metadat" regardless of case, excluding the
		// SDI FileMetadati root.
		String r = rootName(xml);
		return r != null && !r.equals("FileMetadati") && r.toLowerCase().contains("metadat");
	}

	private static String rootName(String xml) {
		Document d = parse(xml);
		// The local name is used, so prefixed and unprefixed roots compare the same.
		return d == null ? null : d.getDocumentElement().getLocalName();
	}

	/**
	 * File di metadati che accompagna una fattura ricevuta nella stessa cartella: FE = file MT
	 * dello SDI (nome_MT_nnn.xml), SOGEI = nome_metaDato.xml.
	 */
	public static File getFileMetaDati(File fattura, MetaType tipo) throws Exception {
		// The fattura file's name is stripped first of .p7m and then of its extension. For
		// example, IT01_abc.xml.p7m gives IT01_abc, which matches IT01_abc_MT_001.xml for FE and
		// IT01_abc_metaDato.xml for SOGEI.
		File dir = fattura.getAbsoluteFile().getParentFile();
		String nome = fattura.getName();
		String base = nome;
		if (base.toLowerCase().endsWith(".p7m")) {
			base = base.substring(0, base.length() - 4);
		}
		final String radice = FilenameUtils.removeExtension(base);
		File[] files = dir.listFiles();
		// The first matching file in listing order is returned. No match throws.
		if (files != null) {
			for (File f : files) {
				String n = f.getName();
				if (tipo == MetaType.FE && n.startsWith(radice + "_MT_") && n.toLowerCase().endsWith(".xml")) {
					return f;
				}
				if (tipo == MetaType.SOGEI && (n.equalsIgnoreCase(nome + "_metaDato.xml") || n.equalsIgnoreCase(base + "_metaDato.xml")
						|| n.equalsIgnoreCase(radice + "_metaDato.xml"))) {
					return f;
				}
			}
		}
		throw new Exception("File dei metadati " + (tipo == MetaType.FE ? "SDI" : "del portale") + " non trovato per " + nome);
	}

	/** Estrae gli allegati della fattura in file temporanei. */
	public static File[] getAllegati(File fattura) throws Exception {
		// Files ending in .p7m are unwrapped first. The XML is cleaned before parsing.
		String xml = fattura.getName().toLowerCase().endsWith(".p7m") ? getSignedP7MContent(fattura) : readXmlFileToString(fattura);
		Document d = parse(cleanXml(xml));
		if (d == null) {
			throw new Exception("File " + fattura.getName() + " non leggibile");
		}
		ArrayList<File> result = new ArrayList<File>();
		// A new temp subfolder per call, named with nanoTime, keeps extractions from different
		// calls apart.
		File dir = new File(DaoSingletonObjectProvider.getJMainFrame().getTempDir(), "allegati_" + System.nanoTime());
		dir.mkdirs();
		// Allegati are searched at any depth and in any namespace, so attachments of every body
		// are collected.
		NodeList all = d.getElementsByTagNameNS("*", "Allegati");
		for (int i = 0; i < all.getLength(); i++) {
			Element a = (Element) all.item(i);
			// getName strips any path from the attachment name. An empty name becomes allegato_
			// plus its position, and a missing extension is taken from FormatoAttachment in lower
			// case.
			String nome = FilenameUtils.getName(testoFiglio(a, "NomeAttachment"));
			String formato = testoFiglio(a, "FormatoAttachment");
			if (nome.isEmpty()) {
				nome = "allegato_" + (i + 1);
			}
			if (FilenameUtils.getExtension(nome).isEmpty() && !formato.isEmpty()) {
				nome = nome + "." + formato.toLowerCase();
			}
			File f = new File(dir, nome);
			// The MIME decoder tolerates the line breaks often found inside Base64 content. Two
			// attachments with the same name overwrite each other.
			FileUtils.writeByteArrayToFile(f, Base64.getMimeDecoder().decode(testoFiglio(a, "Attachment")));
			f.deleteOnExit();
			result.add(f);
		}
		dir.deleteOnExit();
		return result.toArray(new File[0]);
	}

	/**
	 * Dati principali di un file fattura: formato, trasmittente (filename_trasmittente), cedente e
	 * cessionario (ragione sociale, id fiscale, codice fiscale), codice destinatario (sdi) e PEC, e
	 * per ogni FatturaElettronicaBody in "docs": n_doc, serie_doc, anno_doc, data_doc (Date),
	 * tot_doc (BigDecimal), tipo_doc, allegato (nome del primo allegato), tm (tipo merce). null se
	 * il file non e' una fattura leggibile.
	 */
	public static HashMap<String, Object> getDataFromXML(String xml) {
		// Returns null when parsing fails or no FatturaElettronicaHeader exists. Missing inner
		// sections yield empty strings, because figlio and testoFiglio accept null parents.
		Document d = parse(xml);
		if (d == null) {
			return null;
		}
		Element root = d.getDocumentElement();
		Element header = figlio(root, "FatturaElettronicaHeader");
		if (header == null) {
			return null;
		}
		HashMap<String, Object> r = new HashMap<String, Object>();
		// The versione attribute is preferred, with FormatoTrasmissione as fallback.
		String formato = root.getAttribute("versione");
		Element dt = figlio(header, "DatiTrasmissione");
		if (formato.isEmpty()) {
			formato = testoFiglio(dt, "FormatoTrasmissione");
		}
		r.put("formato", formato);
		Element idt = figlio(dt, "IdTrasmittente");
		// Rebuilds the name the transmitter would give the file. For example, IT, ABC and 0000A
		// give ITABC_0000A.xml.
		r.put("filename_trasmittente", testoFiglio(idt, "IdPaese") + testoFiglio(idt, "IdCodice") + "_"
				+ testoFiglio(dt, "ProgressivoInvio") + ".xml");
		r.put("sdi", testoFiglio(dt, "CodiceDestinatario"));
		r.put("pec", testoFiglio(dt, "PECDestinatario"));

		Element ced = figlio(figlio(header, "CedentePrestatore"), "DatiAnagrafici");
		r.put("ragsoc_cedente", denominazione(figlio(ced, "Anagrafica")));
		r.put("id_fiscale_cedente", testoFiglio(figlio(ced, "IdFiscaleIVA"), "IdCodice"));
		r.put("cf_cedente", testoFiglio(ced, "CodiceFiscale"));
		Element ces = figlio(figlio(header, "CessionarioCommittente"), "DatiAnagrafici");
		r.put("ragsoc_cessionario", denominazione(figlio(ces, "Anagrafica")));
		r.put("id_fiscale_cessionario", testoFiglio(figlio(ces, "IdFiscaleIVA"), "IdCodice"));
		r.put("cf_cessionario", testoFiglio(ces, "CodiceFiscale"));

		ArrayList<HashMap<String, Object>> docs = new ArrayList<HashMap<String, Object>>();
		for (Element body : figli(root, "FatturaElettronicaBody")) {
			HashMap<String, Object> doc = new HashMap<String, Object>();
			Element dgd = figlio(figlio(body, "DatiGenerali"), "DatiGeneraliDocumento");
			String numero = testoFiglio(dgd, "Numero");
			// Splits at the last slash only when it is not the first character. For example, 12/A
			// gives 12 and A, while /A stays whole with an empty series.
			int sep = numero.lastIndexOf('/');
			doc.put("n_doc", sep > 0 ? numero.substring(0, sep) : numero);
			doc.put("serie_doc", sep > 0 ? numero.substring(sep + 1) : "");
			Date data = DaoDate.getDateFromISO(testoFiglio(dgd, "Data"));
			doc.put("data_doc", data);
			doc.put("anno_doc", data == null ? "" : String.valueOf(DaoDate.getYear(data)));
			doc.put("tipo_doc", testoFiglio(dgd, "TipoDocumento"));
			String tot = testoFiglio(dgd, "ImportoTotaleDocumento");
			BigDecimal totDoc;
			// Without ImportoTotaleDocumento, the total is the sum of taxable amounts and taxes
			// over all summaries. For example, 100 + 22 and 50 + 0 give 172.
			if (!tot.isEmpty()) {
				totDoc = new BigDecimal(tot);
			} else {
				totDoc = BigDecimal.ZERO;
				for (Element rie : figli(figlio(body, "DatiBeniServizi"), "DatiRiepilogo")) {
					totDoc = totDoc.add(numero(testoFiglio(rie, "ImponibileImporto"))).add(numero(testoFiglio(rie, "Imposta")));
				}
			}
			doc.put("tot_doc", totDoc);
			List<Element> all = figli(body, "Allegati");
			doc.put("allegato", all.isEmpty() ? "" : testoFiglio(all.get(0), "NomeAttachment"));
			String tm = "";
			// Stops at the first line holding a TM value. Within that line the last TM entry wins.
			for (Element dl : figli(figlio(body, "DatiBeniServizi"), "DettaglioLinee")) {
				for (Element adg : figli(dl, "AltriDatiGestionali")) {
					if (testoFiglio(adg, "TipoDato").equalsIgnoreCase("TM")) {
						tm = testoFiglio(adg, "RiferimentoTesto");
					}
				}
				if (!tm.isEmpty()) {
					break;
				}
			}
			doc.put("tm", tm);
			docs.add(doc);
		}
		r.put("docs", docs);
		return r;
	}

	private static BigDecimal numero(String s) {
		try {
			// Empty or non-numeric text counts as zero, so one bad summary does not break the
			// fallback sum.
			return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String denominazione(Element anag) {
		// Falls back to "Nome Cognome", trimmed, when there is no Denominazione.
		String d = testoFiglio(anag, "Denominazione");
		return d.isEmpty() ? (testoFiglio(anag, "Nome") + " " + testoFiglio(anag, "Cognome")).trim() : d;
	}

	/** Documento DOM (namespace-aware, senza DTD ne' entita' esterne); null se non leggibile. */
	private static Document parse(String xml) {
		// Rejects any DOCTYPE, disables XInclude and leaves entities unexpanded. Input is cleaned
		// with cleanXml first, and any failure returns null.
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			f.setXIncludeAware(false);
			f.setExpandEntityReferences(false);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(null);
			return b.parse(new org.xml.sax.InputSource(new StringReader(cleanXml(xml))));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Looks at direct children only, matching by local name, so p:Tag and Tag are treated alike.
	 */
	private static Element figlio(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(nomeLocale(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * Same matching as figlio but collects every match. A null parent gives an empty list.
	 */
	private static List<Element> figli(Element parent, String localName) {
		ArrayList<Element> l = new ArrayList<Element>();
		if (parent == null) {
			return l;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(nomeLocale(n))) {
				l.add((Element) n);
			}
		}
		return l;
	}

	/**
	 * getLocalName is null for elements created without namespace support, so the node name is
	 * used instead.
	 */
	private static String nomeLocale(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	/**
	 * Returns trimmed text, or an empty string when the child is absent.
	 */
	private static String testoFiglio(Element parent, String localName) {
		Element e = figlio(parent, localName);
		return e == null ? "" : e.getTextContent().trim();
	}

	// =================================================================== visualizzazione

	/**
	 * Foglio di stile per la visualizzazione della fattura (copiato in un file temporaneo): con pa
	 * il titolo indica la fattura verso la pubblica amministrazione.
	 */
	public static String getXslFattura(boolean pa) {
		// Each call rewrites a fixed temp file per pa flag. Both occurrences of the @@TITOLO@@
		// placeholder in XSL_FATTURA are replaced. XSL_FATTURA matches elements by local-name(),
		// so any prefix renders.
		File f = new File(System.getProperty("java.io.tmpdir"), pa ? "atlantis_fatturaPA_v1.2.xsl" : "atlantis_fatturaordinaria_v1.2.xsl");
		String xsl = XSL_FATTURA.replace("@@TITOLO@@", pa ? "Fattura elettronica verso la Pubblica Amministrazione" : "Fattura elettronica");
		try {
			FileUtils.writeStringToFile(f, xsl, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException("Foglio di stile non scrivibile in " + f.getAbsolutePath(), e);
		}
		f.deleteOnExit();
		return f.getAbsolutePath();
	}

	/** HTML della fattura trasformata con il foglio di stile. */
	public static String getHtml(String xml, File xsl) throws TransformerException, IOException {
		TransformerFactory tf = TransformerFactory.newInstance();
		// An empty ACCESS_EXTERNAL_DTD blocks external DTD access while the stylesheet and input
		// are processed.
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		Transformer t = tf.newTransformer(new StreamSource(xsl));
		StringWriter sw = new StringWriter();
		t.transform(new StreamSource(new StringReader(cleanXml(xml))), new StreamResult(sw));
		return sw.toString();
	}

	/** Mostra l'HTML della fattura in una finestra del programma. */
	public static void displayFe(final String html) {
		// The frame is built on the Swing event thread, so callers may invoke this from any
		// thread.
		SwingUtilities.invokeLater(() -> {
			JEditorPane ed = new JEditorPane("text/html", html);
			ed.setEditable(false);
			ed.setCaretPosition(0);
			JInternalFrame fr = new JInternalFrame("Fattura elettronica", true, true, true, true);
			fr.getContentPane().add(new JScrollPane(ed));
			fr.setSize(900, 650);
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(fr);
			fr.setVisible(true);
			try {
				fr.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
				// la finestra resta comunque visibile
			}
		});
	}

	/** Converte le fatture (HTML) in un unico PDF, una fattura per pagina, e lo apre. */
	public static void displayPdf(List<String> htmls) throws Exception {
		// Invoices are written to one temp A4 file with 30-point margins, each starting on a new
		// page after the first.
		File pdf = DaoSingletonObjectProvider.getJMainFrame().getTempFile("fe_", "pdf");
		com.lowagie.text.Document doc = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4, 30, 30, 30, 30);
		try (FileOutputStream fos = new FileOutputStream(pdf)) {
			PdfWriter.getInstance(doc, fos);
			doc.open();
			boolean prima = true;
			for (String html : htmls) {
				if (!prima) {
					doc.newPage();
				}
				prima = false;
				// Everything up to the opening body tag and from the closing one onward is
				// stripped, so HTMLWorker receives only body content.
				String body = html.replaceAll("(?is).*<body[^>]*>", "").replaceAll("(?is)</body>.*", "");
				for (Object e : HTMLWorker.parseToList(new StringReader(body), new StyleSheet())) {
					doc.add((com.lowagie.text.Element) e);
				}
			}
			doc.close();
		}
		// The writer is closed by try-with-resources before the desktop application opens the
		// file.
		java.awt.Desktop.getDesktop().open(pdf);
	}

	/** HTML di una notifica dello SDI: tipo e valori degli elementi del file. */
	public static String getHtmlMessaggio(String tipo, String xml) throws Exception {
		// The heading is the description of tipo. An unknown type gives an empty heading.
		Document d = parse(xml);
		if (d == null) {
			throw new Exception("Messaggio non leggibile");
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body><h3>").append(escape(DaoString.getNotNullString(getTipiEsiti().get(tipo)))).append("</h3>");
		sb.append("<table border=\"0\" cellpadding=\"2\">");
		righeMessaggio(d.getDocumentElement(), "", sb);
		sb.append("</table></body></html>");
		return sb.toString();
	}

	private static void righeMessaggio(Element e, String indent, StringBuilder sb) {
		// Leaf elements become bold name/value rows. Containers get an italic heading row, except
		// the root. Signature subtrees are skipped, and each level adds three non-breaking spaces
		// of indent.
		boolean foglia = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				foglia = false;
			}
		}
		String nome = nomeLocale(e);
		if (foglia) {
			sb.append("<tr><td>").append(indent).append("<b>").append(escape(nome)).append("</b></td><td>")
					.append(escape(e.getTextContent().trim())).append("</td></tr>");
			return;
		}
		if (!indent.isEmpty() || e.getParentNode() instanceof Element) {
			sb.append("<tr><td colspan=\"2\">").append(indent).append("<i>").append(escape(nome)).append("</i></td></tr>");
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && !nomeLocale(n).equals("Signature")) {
				righeMessaggio((Element) n, indent + "&nbsp;&nbsp;&nbsp;", sb);
			}
		}
	}

	private static String escape(String s) {
		// Ampersands are replaced first so the entities added afterwards are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// =================================================================== messaggi e fatture ricevute

	/** Elimina i messaggi (notifiche) registrati per la fattura emessa. */
	public static void cancellaMessaggiFatturaEmessa(Connection conn, String ditta, String nDoc, String serieDoc, String eserDoc) {
		// Deletes every notification row for the given document. Nothing else is touched.
		DaoQuery dq = new DaoQuery(conn, "DELETE FROM FATT_OUT_FE_C WHERE DCFEC_FILTER = ? AND DCFEC_NUMDOC = ? AND DCFEC_SERIEDOC = ? "
				+ "AND DCFEC_ESERCIZIO = ?");
		dq.addParameter(1, ditta);
		dq.addParameter(2, nDoc);
		dq.addParameter(3, serieDoc);
		dq.addParameter(4, eserDoc);
		dq.executeCommand();
	}

	/**
	 * Scarica le fatture ricevute non ancora presenti: in San Marino dall'HUB-SM, altrimenti
	 * dall'intermediario. Sono considerate quelle ricevute da ieri, oppure, con controllo, negli
	 * ultimi gg giorni. Con salva i file vengono salvati anche nella cartella indicata (o in quella
	 * automatica per data, se impostata).
	 */
	public static ScaricaFattureResult scaricaNuoveFatture(boolean salva, String salvaDir, boolean controllo, int gg)
			throws Exception {
		// Reads the connection and company from the application singleton. Errors on single
		// invoices are logged and the loop goes on.
		ScaricaFattureResult res = new ScaricaFattureResult();
		Connection conn = DaoSingletonObjectProvider.getConnection();
		String ditta = DaoSingletonObjectProvider.getSetupFilter();
		BaEnFissi fissi = new BaEnFissi(conn, ditta);
		boolean autoPath = fissi.isAutoPathFileFE();
		Date al = new Date();
		// The window starts at midnight of yesterday, or with controllo gg days back with a
		// minimum of one. For example, controllo with gg 0 still covers one day.
		Date dal = DaoDate.removeTime(DaoDate.addDays(al, -(controllo ? Math.max(gg, 1) : 1)));
		StringBuilder log = new StringBuilder();

		// A San Marino installation downloads from HUB-SM and skips file names already in
		// FATT_IN_FE. Any other installation uses the intermediary gateway and skips invoice ids
		// already present.
		if (DaoString.getNotNullString(fissi.GetField("FS_NAZIONE", "")).trim().equals("SM")) {
			FsPrTribfeGateway g = new FsPrTribfeGateway(conn, ditta);
			for (FsPrTribfeGateway.FileHubSM f : g.listaFileIn(dal, al)) {
				DaoQuery dq = new DaoQuery(conn, "SELECT COUNT(*) FROM FATT_IN_FE WHERE DCFR_FILTER = ? AND DCFR_FILENAME = ?");
				dq.addParameter(1, ditta);
				dq.addParameter(2, f.nomeFile);
				if (dq.getCountFromQuery() > 0) {
					continue;
				}
				try {
					HashMap<String, String> files = g.getFileIn(f);
					ArrayList<BaEnFattEletrPassiva> l = FsPrProcs.aggiungiFatturaPassiva(conn, ditta, f.nomeFile, files, f.canale);
					for (BaEnFattEletrPassiva en : l) {
						registraScaricata(res, en, salva, salvaDir, autoPath, null, log);
					}
				} catch (Exception e) {
					log.append(f.nomeFile).append(": ").append(e.getMessage()).append(System.lineSeparator());
				}
			}
		} else {
			VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, ditta);
			for (VePrHostSolutionGateway.FatturaPassiva f : hs.richiediFatturaPassiva(hs.getMsgFatturaPassivePeriodo(dal, al))) {
				if (new BaEnFattEletrPassiva(conn, ditta, f.idFattura).Exists()) {
					continue;
				}
				try {
					ArrayList<BaEnFattEletrPassiva> l = VePrHostSolutionGateway.aggiungiFatturaPassiva(conn, ditta, f);
					for (BaEnFattEletrPassiva en : l) {
						registraScaricata(res, en, salva, salvaDir, autoPath, f.dataOra, log);
					}
				} catch (Exception e) {
					log.append(f.idFattura).append(": ").append(e.getMessage()).append(System.lineSeparator());
				}
			}
		}
		res.logMessaggi = log.toString();
		return res;
	}

	private static void registraScaricata(ScaricaFattureResult res, BaEnFattEletrPassiva en, boolean salva, String salvaDir,
			boolean autoPath, String dataOra, StringBuilder log) {
		res.nFatture++;
		// Counting happens before saving, so failed saves still appear in the result.
		res.fattureIdsList.add(str(en.GetField("DCFR_ID_FATTURA", "")));
		if (!salva) {
			return;
		}
		try {
			String xml = str(en.GetField("DCFR_ORIG_DATA", ""));
			// Stored data without any '<' is treated as compressed and expanded before saving.
			if (!xml.isEmpty() && !xml.contains("<")) {
				xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
			}
			String dir = salvaDir;
			if (autoPath) {
				Date dtDoc = en.GetFieldDate("DCFR_DTDOC");
				Date dtRic = en.GetFieldDate("DCFR_DATA_RIC");
				// The receipt date falls back to the first ten characters of dataOra, read as
				// dd/MM/yyyy, and then to the document date.
				if (dtRic == null && dataOra != null) {
					dtRic = DaoDate.getDate(dataOra.length() >= 10 ? dataOra.substring(0, 10) : dataOra, "dd/MM/yyyy");
				}
				dtRic = dtRic == null ? dtDoc : dtRic;
				HashMap<String, String> p = new HashMap<String, String>();
				p.put("ANNO", String.valueOf(DaoDate.getYear(dtDoc)));
				p.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc) + 1));
				p.put("ANNO_RIC", String.valueOf(DaoDate.getYear(dtRic)));
				p.put("MESE_RIC", String.valueOf(DaoDate.getMonth(dtRic) + 1));
				dir = UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_PASSIVA, p);
			}
			String nome = str(en.GetField("DCFR_FILENAME", ""));
			// Without a stored name, the transmitter name is rebuilt from the XML. Unreadable XML
			// gives the invoice id plus .xml. getName below drops any path parts.
			if (nome.isEmpty()) {
				HashMap<String, Object> data = getDataFromXML(xml);
				nome = data == null ? str(en.GetField("DCFR_ID_FATTURA", "")) + ".xml" : (String) data.get("filename_trasmittente");
			}
			File f = new File(dir, FilenameUtils.getName(nome));
			f.getParentFile().mkdirs();
			FileUtils.writeStringToFile(f, xml, StandardCharsets.UTF_8);
		} catch (Exception e) {
			log.append(str(en.GetField("DCFR_ID_FATTURA", ""))).append(": file non salvato (").append(e.getMessage()).append(")")
					.append(System.lineSeparator());
		}
	}

	// =================================================================== foglio di stile

	private static final String XSL_FATTURA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
			+ "<xsl:output method=\"html\" encoding=\"UTF-8\" indent=\"yes\"/>\n"
			+ "<xsl:template match=\"/\"><html><head><title>@@TITOLO@@</title>"
			+ "<style>body{font-family:Arial,sans-serif;font-size:11px} table{border-collapse:collapse;width:100%} "
			+ "th,td{border:1px solid #999;padding:3px;text-align:left} th{background:#ddd} h2{font-size:14px} h3{font-size:12px}</style>"
			+ "</head><body><h2>@@TITOLO@@ (<xsl:value-of select=\"*/@versione\"/>)</h2>\n"
			+ "<xsl:for-each select=\"*/*[local-name()='FatturaElettronicaHeader']\">"
			+ "<table><tr><th>Cedente / prestatore</th><th>Cessionario / committente</th></tr><tr>"
			+ "<td><xsl:apply-templates select=\"*[local-name()='CedentePrestatore']\"/></td>"
			+ "<td><xsl:apply-templates select=\"*[local-name()='CessionarioCommittente']\"/></td></tr></table>"
			+ "<p>Trasmissione: <xsl:value-of select=\"*[local-name()='DatiTrasmissione']/*[local-name()='IdTrasmittente']/*[local-name()='IdPaese']\"/>"
			+ "<xsl:value-of select=\"*[local-name()='DatiTrasmissione']/*[local-name()='IdTrasmittente']/*[local-name()='IdCodice']\"/>"
			+ " - progressivo <xsl:value-of select=\"*[local-name()='DatiTrasmissione']/*[local-name()='ProgressivoInvio']\"/>"
			+ " - codice destinatario <xsl:value-of select=\"*[local-name()='DatiTrasmissione']/*[local-name()='CodiceDestinatario']\"/>"
			+ " <xsl:value-of select=\"*[local-name()='DatiTrasmissione']/*[local-name()='PECDestinatario']\"/></p>"
			+ "</xsl:for-each>\n"
			+ "<xsl:for-each select=\"*/*[local-name()='FatturaElettronicaBody']\">"
			+ "<xsl:variable name=\"dgd\" select=\"*[local-name()='DatiGenerali']/*[local-name()='DatiGeneraliDocumento']\"/>"
			+ "<h3>Documento <xsl:value-of select=\"$dgd/*[local-name()='TipoDocumento']\"/> n. <xsl:value-of select=\"$dgd/*[local-name()='Numero']\"/>"
			+ " del <xsl:value-of select=\"$dgd/*[local-name()='Data']\"/> (<xsl:value-of select=\"$dgd/*[local-name()='Divisa']\"/>)</h3>"
			+ "<xsl:for-each select=\"$dgd/*[local-name()='Causale']\"><p><xsl:value-of select=\".\"/></p></xsl:for-each>"
			+ "<xsl:for-each select=\"*[local-name()='DatiGenerali']/*[local-name()!='DatiGeneraliDocumento']\">"
			+ "<p><xsl:value-of select=\"local-name()\"/>: <xsl:for-each select=\"*\"><xsl:value-of select=\"local-name()\"/> "
			+ "<xsl:value-of select=\".\"/>; </xsl:for-each></p></xsl:for-each>"
			+ "<table><tr><th>N.</th><th>Codice</th><th>Descrizione</th><th>Quantita'</th><th>UM</th><th>Prezzo</th><th>Sconti</th>"
			+ "<th>Importo</th><th>IVA %</th><th>Natura</th></tr>"
			+ "<xsl:for-each select=\"*[local-name()='DatiBeniServizi']/*[local-name()='DettaglioLinee']\"><tr>"
			+ "<td><xsl:value-of select=\"*[local-name()='NumeroLinea']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='CodiceArticolo']/*[local-name()='CodiceValore']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='Descrizione']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='Quantita']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='UnitaMisura']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='PrezzoUnitario']\"/></td>"
			+ "<td><xsl:for-each select=\"*[local-name()='ScontoMaggiorazione']\"><xsl:value-of select=\"*[local-name()='Tipo']\"/> "
			+ "<xsl:value-of select=\"*[local-name()='Percentuale']\"/><xsl:value-of select=\"*[local-name()='Importo']\"/> </xsl:for-each></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='PrezzoTotale']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='AliquotaIVA']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='Natura']\"/></td></tr></xsl:for-each></table>"
			+ "<h3>Riepilogo IVA</h3><table><tr><th>IVA %</th><th>Natura</th><th>Imponibile</th><th>Imposta</th><th>Esigibilita'</th>"
			+ "<th>Riferimento normativo</th></tr>"
			+ "<xsl:for-each select=\"*[local-name()='DatiBeniServizi']/*[local-name()='DatiRiepilogo']\"><tr>"
			+ "<td><xsl:value-of select=\"*[local-name()='AliquotaIVA']\"/></td><td><xsl:value-of select=\"*[local-name()='Natura']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='ImponibileImporto']\"/></td><td><xsl:value-of select=\"*[local-name()='Imposta']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='EsigibilitaIVA']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='RiferimentoNormativo']\"/></td></tr></xsl:for-each></table>"
			+ "<p><b>Totale documento: <xsl:value-of select=\"$dgd/*[local-name()='ImportoTotaleDocumento']\"/></b></p>"
			+ "<xsl:for-each select=\"*[local-name()='DatiPagamento']\"><h3>Pagamento <xsl:value-of select=\"*[local-name()='CondizioniPagamento']\"/></h3>"
			+ "<table><tr><th>Modalita'</th><th>Scadenza</th><th>Importo</th><th>IBAN</th></tr>"
			+ "<xsl:for-each select=\"*[local-name()='DettaglioPagamento']\"><tr>"
			+ "<td><xsl:value-of select=\"*[local-name()='ModalitaPagamento']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='DataScadenzaPagamento']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='ImportoPagamento']\"/></td>"
			+ "<td><xsl:value-of select=\"*[local-name()='IBAN']\"/></td></tr></xsl:for-each></table></xsl:for-each>"
			+ "<xsl:for-each select=\"*[local-name()='Allegati']\"><p>Allegato: <xsl:value-of select=\"*[local-name()='NomeAttachment']\"/></p></xsl:for-each>"
			+ "</xsl:for-each></body></html></xsl:template>\n"
			+ "<xsl:template match=\"*[local-name()='CedentePrestatore' or local-name()='CessionarioCommittente']\">"
			+ "<xsl:variable name=\"da\" select=\"*[local-name()='DatiAnagrafici']\"/>"
			+ "<b><xsl:value-of select=\"$da/*[local-name()='Anagrafica']/*[local-name()='Denominazione']\"/>"
			+ "<xsl:value-of select=\"$da/*[local-name()='Anagrafica']/*[local-name()='Nome']\"/><xsl:text> </xsl:text>"
			+ "<xsl:value-of select=\"$da/*[local-name()='Anagrafica']/*[local-name()='Cognome']\"/></b><br/>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='Indirizzo']\"/><xsl:text> </xsl:text>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='NumeroCivico']\"/><br/>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='CAP']\"/><xsl:text> </xsl:text>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='Comune']\"/><xsl:text> </xsl:text>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='Provincia']\"/><xsl:text> </xsl:text>"
			+ "<xsl:value-of select=\"*[local-name()='Sede']/*[local-name()='Nazione']\"/><br/>"
			+ "Id fiscale IVA: <xsl:value-of select=\"$da/*[local-name()='IdFiscaleIVA']/*[local-name()='IdPaese']\"/>"
			+ "<xsl:value-of select=\"$da/*[local-name()='IdFiscaleIVA']/*[local-name()='IdCodice']\"/><br/>"
			+ "Codice fiscale: <xsl:value-of select=\"$da/*[local-name()='CodiceFiscale']\"/>"
			+ "</xsl:template>\n"
			+ "</xsl:stylesheet>\n";
}
