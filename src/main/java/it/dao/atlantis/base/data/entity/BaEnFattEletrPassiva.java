package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.base.archivi.BaAnPrimanota;
import it.dao.atlantis.base.data.entity.exception.DuplicateCodFiscException;
import it.dao.atlantis.base.data.entity.exception.DuplicatePivaException;
import it.dao.atlantis.base.data.entity.exception.SoggettoNotFoundException;
import it.dao.atlantis.base.dialog.BaMkSelFattElettrPassive;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.zip.DaoZipUtils;

import java.awt.Desktop;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Una fattura elettronica ricevuta (FATT_IN_FE), per ditta e identificativo della fattura. Una
 * fattura di un file con piu' corpi (FatturaElettronicaBody) e' un record per corpo.
 */
public class BaEnFattEletrPassiva extends DaoEntity {

	/** Testo delle linee tolte dalla copia archiviata: la fattura completa e' nel file. */
	private static final String LINEE_RIMOSSE = "<Descrizione>*** Linee documento rimosse ***</Descrizione>";

	/**
	 * Lookup key of the record together with the ditta filter; an empty id gives a record for
	 * which Exists() is false.
	 */
	private final String p_idFattura;

	public BaEnFattEletrPassiva(Connection conn, String ditta, String idFattura) {
		super(conn, ditta);
		p_idFattura = idFattura;
		// p_idFattura must be assigned before init(), which binds it as the lookup parameter.
		init();
	}

	public BaEnFattEletrPassiva(Connection conn, String idFattura) {
		super(conn);
		p_idFattura = idFattura;
		init();
	}

	public BaEnFattEletrPassiva(String idFattura) {
		super();
		p_idFattura = idFattura;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("DCFR_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("DCFR_ID_FATTURA", Types.VARCHAR, p_idFattura));
		setup("FATT_IN_FE", "SELECT * FROM FATT_IN_FE WHERE DCFR_FILTER = [PAR:DCFR_FILTER] AND DCFR_ID_FATTURA = [PAR:DCFR_ID_FATTURA]", v);
	}

	// ===================================================================== ricerca

	/**
	 * La fattura registrata con la registrazione di prima nota indicata; se nessuna, una fattura
	 * che non esiste (Exists() false).
	 */
	public static BaEnFattEletrPassiva getByRiferimentiPN(Connection conn, String ditta, String esercizio, Long nReg, Date dtReg) {
		String id = "";
		if (nReg != null && dtReg != null) {
			// When several invoices carry the same registration, ordering by id makes the lowest
			// id the one returned.
			DaoQuery dq = new DaoQuery(conn, "SELECT DCFR_ID_FATTURA FROM FATT_IN_FE WHERE DCFR_FILTER = ? AND DCFR_ESERCIZIO = ? AND DCFR_NUMREG = ? AND DCFR_DATREG = ? ORDER BY DCFR_ID_FATTURA");
			dq.addParameter(1, ditta);
			dq.addParameter(2, DaoString.getNotNullString(esercizio).trim());
			dq.addParameter(3, nReg, Types.BIGINT);
			dq.addParameter(4, dtReg, Types.DATE);
			Object[] row = dq.getRow();
			if (row != null) {
				id = DaoString.getNotNullString(row[0]);
			}
		}
		// With a null number or date no query runs, and the empty id yields a record that does not
		// exist.
		return new BaEnFattEletrPassiva(conn, ditta, id);
	}

	// ===================================================================== contenuto

	/** L'XML archiviato della fattura (espanso se compresso), "" se non c'e'. */
	private String getXmlArchiviato() throws Exception {
		String xml = DaoString.getNotNullString(GetField("DCFR_ORIG_DATA", ""));
		if (xml.trim().length() == 0) {
			return "";
		}
		// Text that looks like XML is used as stored; anything else is taken as compressed text
		// and expanded as UTF-8.
		if (!xml.contains("<?xml") && !xml.trim().startsWith("<")) {
			xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
		}
		return xml;
	}

	/** L'XML completo: quello archiviato o, se ne sono state tolte le linee, quello del file. */
	private String getXmlCompleto() throws Exception {
		String xml = getXmlArchiviato();
		// The archived copy may have its lines replaced by the marker; the full XML then comes
		// from the file, and is "" if the file is missing.
		if (xml.contains(LINEE_RIMOSSE)) {
			xml = getXmlFatturaPassivaDaFileSystem();
		}
		return xml;
	}

	/**
	 * L'XML della fattura letto dal suo file (DCFR_FILENAME) nella cartella delle fatture
	 * ricevute: quella per data (se la ditta la usa) o quella predefinita. Un file firmato (.p7m)
	 * e' letto nel suo contenuto. "" se il file non si trova o non si legge.
	 */
	public String getXmlFatturaPassivaDaFileSystem() {
		String nomeFile = DaoString.getNotNullString(GetField("DCFR_FILENAME", "")).trim();
		if (nomeFile.length() == 0) {
			return "";
		}
		ArrayList<String> cartelle = new ArrayList<String>();
		try {
			// The date-based folder is tried first and the default folder second; the first folder
			// that holds the file wins.
			if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
				Date dtDoc = (Date) GetField("DCFR_DTDOC");
				Date dtRic = (Date) GetField("DCFR_DATA_RIC");
				// The reception date falls back to the document date, so both path keys are always
				// filled.
				dtRic = dtRic == null ? dtDoc : dtRic;
				if (dtDoc != null) {
					HashMap<String, String> dataFatt = new HashMap<String, String>();
					dataFatt.put("ANNO", String.valueOf(DaoDate.getYear(dtDoc)));
					// Months are passed as getMonth() + 1, as in getFatturaHostingSolutionFromId;
					// both must use the same shift or the saved file is not found.
					dataFatt.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc) + 1));
					dataFatt.put("ANNO_RIC", String.valueOf(DaoDate.getYear(dtRic)));
					dataFatt.put("MESE_RIC", String.valueOf(DaoDate.getMonth(dtRic) + 1));
					cartelle.add(UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_PASSIVA, dataFatt));
				}
			}
		} catch (Exception ex) {
			// percorso per data non configurato: resta la cartella predefinita
		}
		cartelle.add(VePrXmlFattElettronica12.getDefaultDirPassive());
		for (String cartella : cartelle) {
			// A blank folder would make the name resolve against the working directory.
			if (cartella == null || cartella.trim().length() == 0) {
				continue;
			}
			File f = new File(FilenameUtils.concat(cartella, nomeFile));
			if (f.exists()) {
				try {
					String xml = FilenameUtils.getExtension(nomeFile).equalsIgnoreCase("p7m")
							? VePrXmlFattElettronica12.getSignedP7MContent(f)
							: VePrXmlFattElettronica12.readXmlFileToString(f);
					return VePrXmlFattElettronica12.cleanXml(xml);
				} catch (Exception ex) {
					return "";
				}
			}
		}
		return "";
	}

	/**
	 * Salva gli allegati della fattura (Allegati: NomeAttachment, Attachment in base64) in una
	 * cartella temporanea e li apre con il programma del sistema.
	 * @throws Exception se la fattura non c'e', non ha XML o non ha allegati
	 */
	public void visualizzaAllegati() throws Exception {
		if (!Exists()) {
			throw new Exception("Fattura non trovata.");
		}
		String xml = getXmlCompleto();
		if (xml.trim().length() == 0) {
			throw new Exception("Contenuto XML non presente.");
		}
		Document doc = parse(xml);
		// The wildcard namespace and the search at any depth collect the attachments of every
		// body.
		NodeList allegati = doc.getElementsByTagNameNS("*", "Allegati");
		if (allegati.getLength() == 0) {
			throw new Exception("La fattura " + p_idFattura + " non contiene allegati.");
		}
		File dir = Files.createTempDirectory("allegati_fe_").toFile();
		// deleteOnExit deletes in reverse order of registration, so the files registered later go
		// first and the directory is empty when its turn comes.
		dir.deleteOnExit();
		for (int i = 0; i < allegati.getLength(); i++) {
			Element a = (Element) allegati.item(i);
			String nome = testo(a, "NomeAttachment");
			String formato = testo(a, "FormatoAttachment");
			if (nome.length() == 0) {
				// For example, the second attachment with no name and FormatoAttachment "PDF"
				// becomes "allegato_2.pdf".
				nome = "allegato_" + (i + 1) + (formato.length() > 0 ? "." + formato.toLowerCase() : "");
			}
			// solo il nome: un percorso nel nome non deve portare fuori dalla cartella
			nome = FilenameUtils.getName(nome.replace('\\', '/'));
			// The MIME decoder accepts line breaks inside the base64 text. Invalid base64 throws
			// and stops the loop, after earlier attachments have already been opened.
			byte[] contenuto = Base64.getMimeDecoder().decode(testo(a, "Attachment"));
			File f = new File(dir, nome);
			// A repeated name overwrites the file written for an earlier attachment.
			Files.write(f.toPath(), contenuto);
			f.deleteOnExit();
			// Without desktop support the files are written but not opened.
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().open(f);
			}
		}
	}

	// ===================================================================== importazione

	/**
	 * Archivia una fattura ricevuta dal suo XML: un record per ogni corpo della fattura, con
	 * fornitore (cedente), documento, totale, file e messaggi dello SdI.
	 * @param fileName nome del file della fattura
	 * @param xmlFattura XML della fattura (pulito)
	 * @param xmlNotificaMT notifica di metadati dello SdI (pulita), "" se non c'e'
	 * @param xmlMetadati metadati del cassetto fiscale (puliti), "" se non ci sono
	 * @param xmlNotificaMTArc notifica di metadati come ricevuta, da archiviare
	 * @param xmlMetadatiArc metadati come ricevuti, da archiviare
	 * @param aggiorna true: una fattura gia' archiviata e' aggiornata; false: e' rifiutata
	 * @return gli identificativi delle fatture archiviate
	 * @throws Exception XML mancante o non valido, fattura gia' archiviata, errore di salvataggio
	 */
	public static ArrayList<String> importaXml(Connection conn, String ditta, String fileName, String xmlFattura,
			String xmlNotificaMT, String xmlMetadati, String xmlNotificaMTArc, String xmlMetadatiArc, boolean aggiorna) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		if (DaoString.getNotNullString(xmlFattura).trim().length() == 0) {
			throw new Exception("Contenuto XML della fattura non presente: " + DaoString.getNotNullString(fileName));
		}
		Document doc = parse(xmlFattura);
		Element root = doc.getDocumentElement();
		// The header must be a direct child of the root element.
		Element header = figlio(root, "FatturaElettronicaHeader");
		if (header == null) {
			throw new Exception("Il file " + DaoString.getNotNullString(fileName) + " non e' una fattura elettronica.");
		}
		// figlio and testo accept a null parent, so a missing CedentePrestatore or DatiAnagrafici
		// just yields empty strings.
		Element cedente = figlio(header, "CedentePrestatore");
		Element datiAnag = figlio(cedente, "DatiAnagrafici");
		Element idIva = figlio(datiAnag, "IdFiscaleIVA");
		String idPaese = testo(idIva, "IdPaese");
		String idFiscale = testo(idIva, "IdCodice");
		// The VAT code is preferred; the tax code is used only when IdCodice is empty.
		if (idFiscale.length() == 0) {
			idFiscale = testo(datiAnag, "CodiceFiscale");
		}
		Element anagrafica = figlio(datiAnag, "Anagrafica");
		String ragSoc = testo(anagrafica, "Denominazione");
		if (ragSoc.length() == 0) {
			// Nome and Cognome are joined with a space; trim drops the space when one of them is
			// missing.
			ragSoc = (testo(anagrafica, "Nome") + " " + testo(anagrafica, "Cognome")).trim();
		}
		Element sede = figlio(cedente, "Sede");
		String indirizzo = (testo(sede, "Indirizzo") + " " + testo(sede, "NumeroCivico")).trim();
		// The root attribute "versione" takes precedence over FormatoTrasmissione.
		String formato = root.getAttribute("versione");
		if (formato.length() == 0) {
			formato = testo(figlio(header, "DatiTrasmissione"), "FormatoTrasmissione");
		}

		String idSdi = "";
		String idMsg = "";
		if (DaoString.getNotNullString(xmlNotificaMT).trim().length() > 0) {
			Element mt = parse(xmlNotificaMT).getDocumentElement();
			idSdi = testo(mt, "IdentificativoSdI");
			idMsg = testo(mt, "MessageId");
		}
		// Without an SdI id, the file name is used with two extensions stripped, e.g.
		// "fattura.xml.p7m" gives "fattura".
		String base = idSdi.length() > 0 ? idSdi : FilenameUtils.getBaseName(FilenameUtils.getBaseName(DaoString.getNotNullString(fileName)));
		if (base.trim().length() == 0) {
			throw new Exception("Identificativo della fattura non determinabile: file senza nome e senza notifica SdI.");
		}

		ArrayList<Element> corpi = figli(root, "FatturaElettronicaBody");
		if (corpi.isEmpty()) {
			throw new Exception("Il file " + DaoString.getNotNullString(fileName) + " non contiene documenti.");
		}
		// The versions as received are archived in preference to the cleaned ones.
		String metaFe = DaoString.getNotNullString(xmlNotificaMTArc).length() > 0 ? xmlNotificaMTArc : DaoString.getNotNullString(xmlNotificaMT);
		String metaSogei = DaoString.getNotNullString(xmlMetadatiArc).length() > 0 ? xmlMetadatiArc : DaoString.getNotNullString(xmlMetadati);
		Date adesso = new Date();
		SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
		for (int n = 1; n <= corpi.size(); n++) {
			// n is 1-based. One body uses the base as id; several use base_1, base_2, and so on.
			// The id is cut to 60 characters after the suffix is added.
			String id = DaoString.cutTo(corpi.size() == 1 ? base : base + "_" + n, 60);
			BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, ditta, id);
			// When this throws, the bodies before this one have already been saved by this loop.
			if (enFatt.Exists() && !aggiorna) {
				throw new Exception("Fattura " + id + " gia' presente in archivio.");
			}
			Element corpo = corpi.get(n - 1);
			Element dgd = figlio(figlio(corpo, "DatiGenerali"), "DatiGeneraliDocumento");
			String dataDoc = testo(dgd, "Data");
			Date dtDoc = null;
			try {
				// Only the first 10 characters are parsed as yyyy-MM-dd; a text that does not
				// parse leaves the date null. SimpleDateFormat is lenient by default, so a day out
				// of range rolls over into the next month.
				dtDoc = dataDoc.length() >= 10 ? sdfData.parse(dataDoc.substring(0, 10)) : null;
			} catch (ParseException ex) {
				dtDoc = null;
			}
			Double totDoc = null;
			String tot = testo(dgd, "ImportoTotaleDocumento");
			if (tot.length() > 0) {
				// A malformed total throws NumberFormatException and stops the import.
				totDoc = Double.valueOf(tot);
			} else {
				double somma = 0d;
				// With no total, it is the sum over DatiRiepilogo of ImponibileImporto plus
				// Imposta, e.g. 100.00 + 22.00 gives 122.0.
				for (Element r : figli(figlio(corpo, "DatiBeniServizi"), "DatiRiepilogo")) {
					somma += DaoNumeric.toDouble(testo(r, "ImponibileImporto")) + DaoNumeric.toDouble(testo(r, "Imposta"));
				}
				totDoc = Double.valueOf(somma);
			}

			// Only a new record gets its key, an empty state and the reception date and time, so a
			// re-import keeps the first reception.
			if (!enFatt.Exists()) {
				enFatt.SetField("DCFR_FILTER", ditta);
				enFatt.SetField("DCFR_ID_FATTURA", id);
				enFatt.SetField("DCFR_STATO", "");
				enFatt.SetField("DCFR_DATA_RIC", java.sql.Date.valueOf(java.time.LocalDate.now()));
				// The same time is used for every body of the file.
				enFatt.SetField("DCFR_ORA_RIC", new java.sql.Time(adesso.getTime()));
			}
			enFatt.SetField("DCFR_ID_FATTURA_SDI", DaoString.cutTo(idSdi, 30));
			enFatt.SetField("DCFR_ID_MSG", DaoString.cutTo(idMsg, 15));
			enFatt.SetField("DCFR_NUMBODY", Integer.valueOf(n));
			enFatt.SetField("DCFR_FILENAME", DaoString.cutTo(DaoString.getNotNullString(fileName), 120));
			enFatt.SetField("DCFR_FORMATO", DaoString.cutTo(formato, 5));
			enFatt.SetField("DCFR_TIPODOC", DaoString.cutTo(testo(dgd, "TipoDocumento"), 4));
			enFatt.SetField("DCFR_NDOC", DaoString.cutTo(testo(dgd, "Numero"), 25));
			enFatt.SetField("DCFR_DTDOC", dtDoc);
			enFatt.SetField("DCFR_TOTDOC", totDoc);
			enFatt.SetField("DCFR_ID_FISCALE", DaoString.cutTo(idFiscale, 20));
			enFatt.SetField("DCFR_NAZIONE", DaoString.cutTo(idPaese.length() > 0 ? idPaese : testo(sede, "Nazione"), 3));
			enFatt.SetField("DCFR_RAGSOC", DaoString.cutTo(ragSoc, 80));
			enFatt.SetField("DCFR_INDIR", DaoString.cutTo(indirizzo, 60));
			enFatt.SetField("DCFR_CAP", DaoString.cutTo(testo(sede, "CAP"), 6));
			enFatt.SetField("DCFR_CITTA", DaoString.cutTo(testo(sede, "Comune"), 60));
			enFatt.SetField("DCFR_PROV", DaoString.cutTo(testo(sede, "Provincia"), 3));
			// Every body's record stores the whole file; DCFR_NUMBODY says which body it is.
			enFatt.SetField("DCFR_ORIG_DATA", xmlFattura);
			enFatt.SetField("DCFR_META_FE", metaFe);
			enFatt.SetField("DCFR_META_SOGEI", metaSogei);
			if (!enFatt.Save()) {
				throw new Exception("Errore nel salvataggio della fattura " + id);
			}
			result.add(id);
		}
		return result;
	}

	// ===================================================================== registrazione

	/**
	 * Registra in prima nota la fattura: apre la prima nota con la registrazione proposta dai
	 * dati della fattura, da completare e salvare. Una fattura gia' registrata apre la sua
	 * registrazione; un fornitore che non c'e' in anagrafica si propone di crearlo.
	 * @param caller la finestra da avvisare quando la fattura e' contabilizzata (puo' essere null)
	 */
	public static void registraPn(Connection conn, String ditta, String idFattura, BaMkSelFattElettrPassive caller) throws Exception {
		BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, ditta, idFattura);
		if (!enFatt.Exists()) {
			throw new Exception("Fattura " + idFattura + " non trovata.");
		}
		Long nReg = DaoNumeric.toLong(enFatt.GetField("DCFR_NUMREG"));
		// A null or 0 number means the invoice is not registered; a registered invoice is never
		// registered again here.
		if (nReg != null && nReg.longValue() != 0) {
			int resp = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),
					"Fattura gia' registrata con la registrazione n. " + nReg + ". Aprire la registrazione?", "Domanda", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.YES_OPTION) {
				UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), enFatt.GetFieldString("DCFR_ESERCIZIO").trim(), nReg,
						enFatt.GetFieldDate("DCFR_DATREG"));
			}
			return;
		}
		// The full XML is needed because the archived copy may lack the document lines.
		String xml = enFatt.getXmlCompleto();
		if (xml.trim().length() == 0) {
			throw new Exception("Contenuto XML della fattura " + idFattura + " non presente.");
		}
		final FatturaElettronicaType fatt = leggiFattura(xml);
		BaEnSoggetto enSogg;
		try {
			enSogg = BaEnSoggetto.determinaSoggetto(conn, ditta, fatt, BaEnSoggetto.TipoClienteFornitore.FORNITORE);
		} catch (SoggettoNotFoundException ex) {
			int resp = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame(),
					"Fornitore " + enFatt.GetFieldString("DCFR_RAGSOC").trim() + " (" + enFatt.GetFieldString("DCFR_ID_FISCALE").trim()
					+ ") non trovato. Crearlo?", "Domanda", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.YES_OPTION) {
				// creato il fornitore, la registrazione si ripete con il nuovo soggetto
				BaEnFornitore.creaFornitoreDaFatturaElettronica(conn, ditta, idFattura);
			}
			return;
		} catch (DuplicatePivaException | DuplicateCodFiscException ex) {
			// Only the message is kept from a duplicate VAT or tax code error.
			throw new Exception(ex.getMessage());
		}
		if (!enSogg.isFornitore()) {
			throw new Exception("Il soggetto " + enSogg.GetFieldString("SO_CODICE").trim() + " non e' un fornitore: completarne l'anagrafica.");
		}
		// These are final copies for the lambda below.
		final BaEnSoggetto fornitore = enSogg;
		final BaAnPrimanota pn = new BaAnPrimanota();
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(pn);
		pn.setVisible(true);
		// dopo che la finestra e' aperta e la sua anagrafica pronta
		SwingUtilities.invokeLater(() -> pn.registraFatturaElettronicaPassiva(idFattura, fatt, fornitore, caller));
	}

	/** La fattura come oggetti FatturaPA 1.2.3, dall'XML (senza DTD ne' entita' esterne). */
	private static FatturaElettronicaType leggiFattura(String xml) throws Exception {
		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// unmarshal returns a JAXBElement wrapping the root; a document of another type fails one
		// of the two casts.
		JAXBElement<?> el = (JAXBElement<?>) jc.createUnmarshaller().unmarshal(xif.createXMLStreamReader(new StringReader(VePrXmlFattElettronica12.cleanXml(xml))));
		return (FatturaElettronicaType) el.getValue();
	}

	/**
	 * Scarica dall'intermediario la fattura ricevuta con l'identificativo indicato e la archivia
	 * (se non e' gia' in archivio), salvandone il file nella cartella delle fatture ricevute.
	 * @throws Exception se l'intermediario non la trova o non risponde
	 */
	public static void getFatturaHostingSolutionFromId(String idFattura) throws Exception {
		if (DaoString.getNotNullString(idFattura).trim().length() == 0) {
			throw new Exception("Indicare l'identificativo della fattura");
		}
		// This uses the global connection and ditta, not any caller's.
		Connection conn = DaoSingletonObjectProvider.getConnection();
		String ditta = DaoSingletonObjectProvider.getSetupFilter();
		VePrHostSolutionGateway hs = new VePrHostSolutionGateway(conn, ditta);
		ArrayList<VePrHostSolutionGateway.FatturaPassiva> lista = hs.richiediFatturaPassiva(hs.getMsgFatturaPassivaId(idFattura.trim()));
		if (lista.isEmpty()) {
			throw new Exception("Fattura " + idFattura.trim() + " non trovata presso l'intermediario.");
		}
		for (VePrHostSolutionGateway.FatturaPassiva fatt : lista) {
			BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, ditta, fatt.idFattura);
			// An invoice already archived is skipped, and its file is not written again.
			if (enFatt.Exists()) {
				continue;
			}
			ArrayList<BaEnFattEletrPassiva> archiviate = VePrHostSolutionGateway.aggiungiFatturaPassiva(conn, ditta, fatt);
			String salvaDir = VePrXmlFattElettronica12.getDefaultDirPassive();
			// The folder is chosen from the first archived body's dates, with the same month shift
			// used when the file is read.
			if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE() && !archiviate.isEmpty()) {
				Date dtDoc = (Date) archiviate.get(0).GetField("DCFR_DTDOC");
				Date dtRic = (Date) archiviate.get(0).GetField("DCFR_DATA_RIC");
				dtRic = dtRic == null ? dtDoc : dtRic;
				if (dtDoc != null) {
					HashMap<String, String> dataFatt = new HashMap<String, String>();
					dataFatt.put("ANNO", String.valueOf(DaoDate.getYear(dtDoc)));
					dataFatt.put("MESE", String.valueOf(DaoDate.getMonth(dtDoc) + 1));
					dataFatt.put("ANNO_RIC", String.valueOf(DaoDate.getYear(dtRic)));
					dataFatt.put("MESE_RIC", String.valueOf(DaoDate.getMonth(dtRic) + 1));
					salvaDir = UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_PASSIVA, dataFatt);
				}
			}
			if (DaoString.getNotNullString(salvaDir).trim().length() > 0 && !archiviate.isEmpty()) {
				// Only the name part of the stored file name is used, so the file lands inside
				// salvaDir.
				String nomeFile = FilenameUtils.getName(DaoString.getNotNullString(archiviate.get(0).GetField("DCFR_FILENAME", "")));
				if (nomeFile.length() > 0) {
					File dir = new File(salvaDir);
					dir.mkdirs();
					// The message is written as UTF-8, and an existing file of the same name is
					// overwritten.
					Files.write(new File(dir, nomeFile).toPath(), DaoString.getNotNullString(fatt.msg).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
	}

	/**
	 * Collega alle registrazioni di prima nota le fatture ricevute non ancora collegate: una
	 * registrazione della stessa ditta con numero e data documento della fattura e una riga sul
	 * fornitore con la partita IVA del cedente. Con piu' registrazioni possibili la fattura
	 * resta non collegata.
	 * @param ditta la ditta, null per tutte
	 * @return il numero di fatture collegate
	 */
	public static int collegaFatturaAPrimanota(Connection conn, String ditta) throws Exception {
		StringBuilder sql = new StringBuilder("SELECT DCFR_FILTER, DCFR_ID_FATTURA, DCFR_NDOC, DCFR_DTDOC, DCFR_ID_FISCALE FROM FATT_IN_FE "
				+ "WHERE COALESCE(DCFR_NUMREG, 0) = 0 AND DCFR_DTDOC IS NOT NULL");
		if (ditta != null) {
			sql.append(" AND DCFR_FILTER = ?");
		}
		DaoQuery dq = new DaoQuery(conn, sql.toString());
		// Parameter 1 exists only when the ditta clause was appended.
		if (ditta != null) {
			dq.addParameter(1, ditta);
		}
		DaoList fatture = dq.getDaoList();
		int collegate = 0;
		for (int z = 0; z < fatture.size(); z++) {
			String filtro = DaoString.getNotNullString(fatture.getValue(z, 0)).trim();
			String id = DaoString.getNotNullString(fatture.getValue(z, 1));
			String nDoc = DaoString.getNotNullString(fatture.getValue(z, 2)).trim();
			Date dtDoc = (Date) fatture.getValue(z, 3);
			String idFiscale = DaoString.getNotNullString(fatture.getValue(z, 4)).trim();
			// Without a document number or fiscal id there is nothing to match on.
			if (nDoc.length() == 0 || idFiscale.length() == 0) {
				continue;
			}
			// DISTINCT collapses several supplier lines of one registration into a single row.
			DaoQuery dqPn = new DaoQuery(conn,
					"SELECT DISTINCT T.PNT_ESERCIZIO, T.PNT_NUMREG, T.PNT_DATREG FROM PRI_NOTA_T T "
					+ "INNER JOIN PRI_NOTA_C C ON C.PNC_FILTER = T.PNT_FILTER AND C.PNC_ESERCIZIO = T.PNT_ESERCIZIO "
					+ "AND C.PNC_NUMREG = T.PNT_NUMREG AND C.PNC_DATREG = T.PNT_DATREG "
					+ "INNER JOIN SOGGETTI S ON S.SO_FILTER = C.PNC_FILTER AND S.SO_CODICE = C.PNC_SOGGETTO "
					+ "INNER JOIN FORNITORI F ON F.FR_FILTER = S.SO_FILTER AND F.FR_CODICE = S.SO_CODICE "
					+ "WHERE T.PNT_FILTER = ? AND T.PNT_NUMDOC = ? AND T.PNT_DATDOC = ? AND S.SO_PIVACOE = ?");
			dqPn.addParameter(1, filtro);
			dqPn.addParameter(2, nDoc);
			dqPn.addParameter(3, dtDoc, Types.DATE);
			// The stored id, from either IdCodice or CodiceFiscale, is compared with SO_PIVACOE.
			dqPn.addParameter(4, idFiscale);
			DaoList reg = dqPn.getDaoList();
			// No match or more than one match leaves the invoice unlinked.
			if (reg.size() != 1) {
				continue;
			}
			// The record is reloaded by its key, so Save updates the existing row.
			BaEnFattEletrPassiva enFatt = new BaEnFattEletrPassiva(conn, filtro, id);
			enFatt.SetField("DCFR_ESERCIZIO", DaoString.getNotNullString(reg.getValue(0, 0)).trim());
			enFatt.SetField("DCFR_NUMREG", DaoNumeric.toLong(reg.getValue(0, 1)));
			enFatt.SetField("DCFR_DATREG", reg.getValue(0, 2));
			// Invoices linked earlier in the loop stay linked when this throws.
			if (!enFatt.Save()) {
				throw new Exception("Errore nel collegamento della fattura " + id);
			}
			collegate++;
		}
		return collegate;
	}

	// ===================================================================== XML

	/** Il documento XML (nomi senza prefisso, senza DTD ne' entita' esterne). */
	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness fills getLocalName, so prefixed and unprefixed tags match alike.
		dbf.setNamespaceAware(true);
		// Any DOCTYPE makes the parse fail, which keeps DTDs and external entities out.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// trim drops any whitespace before "<?xml", which would otherwise be a parse error.
		return db.parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
	}

	/** Il primo elemento figlio diretto con il nome locale indicato (null se non c'e'). */
	private static Element figlio(Element padre, String nome) {
		if (padre == null) {
			return null;
		}
		// Only direct children are searched, not deeper descendants.
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nome.equals(nomeLocale(n))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static ArrayList<Element> figli(Element padre, String nome) {
		ArrayList<Element> l = new ArrayList<Element>();
		if (padre != null) {
			for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && nome.equals(nomeLocale(n))) {
					l.add((Element) n);
				}
			}
		}
		return l;
	}

	private static String nomeLocale(Node n) {
		// A node without a local name has its prefix stripped, e.g. "p:FatturaElettronica" gives
		// "FatturaElettronica".
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
	}

	/** Il testo del figlio diretto indicato ("" se non c'e'). */
	private static String testo(Element padre, String nome) {
		Element e = figlio(padre, nome);
		// getTextContent includes the text of all descendants.
		return e == null ? "" : e.getTextContent().trim();
	}
}
