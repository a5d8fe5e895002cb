/*
 * Imports a site's customer master data and its movements into the accounting system. scaricaFiles
 * fetches clienti.csv and movimenti.csv over FTP or SFTP and returns their text as a two-element
 * array. elaboraAnagrafiche and elaboraFatture both parse that semicolon CSV through parseCsv,
 * whose header keys come from toHeaderKey, and both derive the same subject code from the numeric
 * source id, so elaboraFatture throws unless the subject already exists. elaboraAnagrafiche
 * creates or updates subjects, customers and direct-debit mandates. elaboraFatture issues one
 * invoice per movement row, posts release and collection amounts to a per-associate ledger account
 * built by creaAggiornaContoAssociato, and groups the resulting journal entries into one batch
 * record.
 */
package it.dao.atlantis.personal.valorelocale.proc;

import com.jcraft.jsch.ChannelSftp;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnMandatiRid;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrInsertDoc;
import it.dao.atlantis.base.util.BancaUtils;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.personal.valorelocale.data.entity.VlEnSito;
import it.dao.atlantis.personal.valorelocale.util.UtFtp;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcIBanBBan;
import it.dao.util.DaoCounter;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.SFTPClient;
import it.dao.util.log.DaoLogger;
import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.supercsv.io.CsvMapReader;
import org.supercsv.io.ICsvMapReader;
import org.supercsv.prefs.CsvPreference;

public class VlPrProcess {
	
	/**
	 * The site record p_sito is loaded once in the constructor and supplies every configuration
	 * value read below; the connection given to the constructor is used for that load and for the
	 * decimal setup, while the processing methods take a Connection argument of their own.
	 */
	private final Connection p_conn;
	private final Integer p_idSito;
	private final String p_ditta;
	private final VlEnSito p_sito;
	
	// numero di decimali di default
	private int p_nDecPrezzi = 2;
	/**
	 * Decimal places for amounts, quantities and percentages; like p_nDecPrezzi these start at
	 * fixed defaults and are replaced in the constructor with the company's system setup values.
	 */
	private int p_nDecImporti = 2;
	private int p_nDecQta = 0;
	private int p_nDecSconti = 0;
	private final Logger p_log = new DaoLogger().getLogger(VlPrProcess.class);
	
	/**
	 * Semicolon-separated fields, double-quote quoting and a newline line end, used by parseCsv
	 * for both downloaded files.
	 */
	private static final CsvPreference SEMICOLON_PREFERENCE = new CsvPreference.Builder('"', ';', "\n").build();
	
	/**
	 * Reads the four decimal settings for the company from the system setup provider and loads the
	 * site by id; scaricaFiles, elaboraAnagrafiche and elaboraFatture all read their settings from
	 * that site record.
	 */
	public VlPrProcess(Connection conn, String ditta, Integer idSito ) {
		p_conn = conn;
		p_idSito = idSito;
		p_ditta = ditta;
		p_nDecPrezzi = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalPrice();
		p_nDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalAmount();
		p_nDecQta = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalQta();
		p_nDecSconti = DaoSingletonObjectProvider.getSysSetupProvider(conn, ditta).getNumDecimalPercent();
		p_sito = new VlEnSito( conn, ditta, idSito);
	}
	
	/**
	 * Connects, changes to VL_FTPFOLDER, downloads clienti.csv and then movimenti.csv,
	 * disconnects, and returns {customer text, movement text}. The customer file is decoded as
	 * ISO-8859-1 and the movement file as UTF-8, so each export has to be in that encoding for
	 * accented text to come through intact.
	 */
	public String[] scaricaFiles() throws Exception {
		String cntAnag = "";
		String cntFatt = "";
		String tipoConnessione = (String) p_sito.GetField("VL_TIPO_CONN", "");
		String folder = (String) p_sito.GetField("VL_FTPFOLDER", "");
		
		FTPClient cli = null;
		SFTPClient sCli = null;
		boolean sftp = false;
		// An empty or X connection type selects plain FTP and S selects SFTP; the sftp flag then
		// picks the client for every later step.
		if( tipoConnessione.equals("") || tipoConnessione.equals("X") ) {
			UtFtp siteFtp = p_sito.FtpClient();
			siteFtp.connect();
			cli = siteFtp.FtpClient();
		} else if(tipoConnessione.equals("S")) {
			sCli = p_sito.FTPSClient();
			sCli.connect();
			sftp = true;
		}
		
		if( sftp == false ) {
			cli.changeDirectory(folder);
		} else {
			sCli.getSFTPChannel().cd(folder);
		}
		
		
		// scarico il file delle anagrafiche
		String remoteFileName = "clienti.csv";
		
		if( sftp == false ) {
			// The download goes to a temp file supplied by the main frame and is read whole into
			// memory; the file itself is only marked for deletion at JVM exit.
			File fileDownload = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
			cli.download(remoteFileName, fileDownload);
			cntAnag = FileUtils.readFileToString(fileDownload, StandardCharsets.ISO_8859_1);
			fileDownload.deleteOnExit();
		} else {
			final String finaleFileName = remoteFileName;
			// The selector accepts only the entry whose name equals the requested file, skips the
			// . and .. entries, and ignores any name added through setListExclude; every entry
			// returns CONTINUE, so the whole listing is scanned.
			SFTPClient.CustomLsSelector sel = new SFTPClient.CustomLsSelector() {

				private final Vector<ChannelSftp.LsEntry> entries = new Vector<ChannelSftp.LsEntry>();
				private ArrayList<String> listExclude = new ArrayList<String>();

				@Override
				public int select(ChannelSftp.LsEntry entry) {
					String name = entry.getFilename();
					if (".".equals(name) || "..".equals(name)) {
						// do nothing
						return ChannelSftp.LsEntrySelector.CONTINUE;
					}
					if (finaleFileName.equals(name) && !listExclude.contains(name)) {
						entries.add(entry);
					}

					return ChannelSftp.LsEntrySelector.CONTINUE;
				}

				@Override
				public Vector<ChannelSftp.LsEntry> getEntries() {
					return this.entries;
				}

				@Override
				public void setListExclude(ArrayList<String> listExclude) {
					this.listExclude = listExclude;
				}
			};
			// The temp file is used only to locate the temp directory; the SFTP download writes
			// into that directory under the remote name, which is why the file is reopened below
			// as destDir/remoteFileName.
			File fileDownload = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
			File destDir = fileDownload.getParentFile();
			ArrayList<String> downloaded = sCli.download(".", destDir.getAbsolutePath(), sel, false);
			// A missing remote file leaves its name out of the downloaded list, so the method logs
			// and throws instead of reading a local file.
			if (!downloaded.contains(remoteFileName)) {
				String msg = "file anagrafiche non trovato sul server SFTP nella cartella corrente";
				p_log.error(msg);
				throw new Exception(msg);
			}
			fileDownload = new File(destDir, remoteFileName);
			cntAnag = FileUtils.readFileToString(fileDownload, StandardCharsets.ISO_8859_1);
			int lastAnagDownloadSize = 0;
			fileDownload.deleteOnExit();
		}
		
		// scarico il file dei movimenti
		remoteFileName = "movimenti.csv";
		
		// Same steps as for the customer file, with the movement file name and UTF-8 decoding.
		if( sftp == false ) {
			File fileDownload = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
			cli.download(remoteFileName, fileDownload);
			cntFatt = FileUtils.readFileToString(fileDownload, StandardCharsets.UTF_8);
			fileDownload.deleteOnExit();
		} else {
			final String finaleFileName = remoteFileName;
			SFTPClient.CustomLsSelector sel = new SFTPClient.CustomLsSelector() {

				private final Vector<ChannelSftp.LsEntry> entries = new Vector<ChannelSftp.LsEntry>();
				private ArrayList<String> listExclude = new ArrayList<String>();

				@Override
				public int select(ChannelSftp.LsEntry entry) {
					String name = entry.getFilename();
					if (".".equals(name) || "..".equals(name)) {
						// do nothing
						return ChannelSftp.LsEntrySelector.CONTINUE;
					}
					if (finaleFileName.equals(name) && !listExclude.contains(name)) {
						entries.add(entry);
					}

					return ChannelSftp.LsEntrySelector.CONTINUE;
				}

				@Override
				public Vector<ChannelSftp.LsEntry> getEntries() {
					return this.entries;
				}

				@Override
				public void setListExclude(ArrayList<String> listExclude) {
					this.listExclude = listExclude;
				}
			};
			File fileDownload = DaoSingletonObjectProvider.getJMainFrame().getTempFile();
			File destDir = fileDownload.getParentFile();
			ArrayList<String> downloaded = sCli.download(".", destDir.getAbsolutePath(), sel, false);
			if (!downloaded.contains(remoteFileName)) {
				String msg = "file movimenti non trovato sul server SFTP nella cartella corrente";
				p_log.error(msg);
				throw new Exception(msg);
			}
			fileDownload = new File(destDir, remoteFileName);
			cntFatt = FileUtils.readFileToString(fileDownload, StandardCharsets.UTF_8);
			fileDownload.deleteOnExit();
		}
		
		// Both files are already in memory here, so the connection is closed before returning.
		if( sftp == false ) {
			cli.disconnect(true);
		} else {
			sCli.disconnect();
		}
		
		return new String[] {cntAnag, cntFatt};
		
	}
	
	/**
	 * For each CSV row, builds the subject code from NO_, loads the subject with that code and
	 * overwrites its master-data fields whether or not the load found a record. When the subject
	 * saves, it then fills the linked customer, the bank details and, when both are given, a
	 * direct-debit mandate. A payment code that does not exist throws and stops the import; rows
	 * handled before it stay saved.
	 */
	public void elaboraAnagrafiche( Connection conn, String file ) throws IOException, Exception {
		List<Map<String, String>> righe  = parseCsv(file);
		String prefix = p_sito.GetFieldString("VL_PREF_NSOGG").trim();
		for( Map<String, String> cur : righe) {
			
			// costruisco il codice di atlantis
			Integer id = Integer.valueOf( cur.get("NO_") );
			// The numeric id is written in base 36, upper-cased and left-padded with zeros so that
			// prefix plus code make seven characters: with prefix C and id 1000 (base 36 RS) the
			// code is C0000RS. elaboraFatture builds the same code from ID, which is how invoices
			// find these subjects.
			String atlCode = prefix + DaoString.padl(Integer.toString(id, 36).toUpperCase(), 7 - prefix.length(), '0');
			
			BaEnSoggetto enSogg = new BaEnSoggetto(conn, p_ditta, atlCode);
			enSogg.load();
			
			// Each text field first has a null cell turned into an empty string, then is trimmed
			// and cut to the column length.
			enSogg.SetField("SO_RAGSOC", DaoString.cutTo(DaoString.getNotNullString(cur.get("NOME")).trim(), 100)); // NOME
			enSogg.SetField("SO_INDIR", DaoString.cutTo(DaoString.getNotNullString(cur.get("INDIRIZZO")).trim(), 80)); // INDIRIZZO
			enSogg.SetField("SO_CAP", DaoString.cutTo(DaoString.getNotNullString(cur.get("CODICE_POSTALE")).trim(), 10)); // CODICE_POSTALE
			enSogg.SetField("SO_CITTA", DaoString.cutTo(DaoString.getNotNullString(cur.get("CITTA")).trim(), 30)); // CITTA
			enSogg.SetField("SO_PROV", DaoString.cutTo(DaoString.getNotNullString(cur.get("PROVINCIA")).trim(), 3)); // PROVINCIA
			enSogg.SetField("SO_TELEFONO", DaoString.cutTo( DaoString.getNotNullString(cur.get("TELEFONO")).trim(), 100)); // TELEFONO
			enSogg.SetField("SO_EMAIL", DaoString.cutTo( DaoString.getNotNullString(cur.get("E_MAIL")).trim(), 120)); // MAIL
			enSogg.SetField("SO_EMAILPEC", DaoString.cutTo( DaoString.getNotNullString(cur.get("PEC")).trim(), 120)); // PEC
			enSogg.SetField("SO_FTEL_UFF", DaoString.cutTo( DaoString.getNotNullString(cur.get("CODICE_UFFICIO_DESTINATARIO_PER_FATTURAZIONE_ELETTRONICA")).trim(), 7)); // CODICE_UFFICIO_DESTINATARIO_PER_FATTURAZIONE_ELETTRONICA
			enSogg.SetField("SO_WEB", DaoString.cutTo( DaoString.getNotNullString(cur.get("SITO_WEB")).trim(), 100)); // SITO_WEB
			enSogg.SetField("SO_PIVACOE", DaoString.cutTo( DaoString.getNotNullString(cur.get("PARTITA_IVA")).trim(), 15)); // PARTITA_IVA
			enSogg.SetField("SO_CODFISC", DaoString.cutTo( DaoString.getNotNullString(cur.get("CODICE_FISCALE")).trim(), 20)); // CODICE_FISCALE
			
			// nazione
			BaEnNazione enNaz = BaEnNazione.getByCodIso(conn, p_ditta, DaoString.getNotNullString(cur.get("CODICE_ISO")).trim());
			// Country and currency are looked up by ISO code and stored under their internal
			// codes.
			enSogg.SetField("SO_NAZIONE", enNaz.GetFieldString("NA_CODICE") );
			
			// valuta
			BaEnValuta enVal = BaEnValuta.getByCodIso(conn, p_ditta, DaoString.getNotNullString(cur.get("VALUTA")).trim());
			enSogg.SetField("SO_VALUTA", enVal.GetFieldInteger("VA_CODICE") );
			
			// The source id is kept in SO_SIGLARIC in plain decimal, alongside the base-36 code.
			enSogg.SetField("SO_SIGLARIC", String.valueOf(id) );
			
			// Customer, bank and mandate data are written only when the subject saves; otherwise
			// the loop moves to the next row.
			if( enSogg.Save() ) {
				
				BaEnCliente enCli = enSogg.Cliente();
				// The customer code and ledger account are set whether or not a customer record loads.
				// The other customer fields are set either way.
				enCli.load();
				enCli.SetField("CL_CODICE", atlCode );
				// Every customer is booked to the single receivables account configured on the
				// site.
				enCli.SetField("CL_PDC", p_sito.GetFieldString("VL_PDCCLI").trim() );
				
				String codPag = DaoString.getNotNullString(cur.get("MODALITA_DI_PAGAMENTO")).trim();
				BaEnPagamento enPag = new BaEnPagamento(conn, p_ditta, codPag );
				// The payment terms must already exist; the message names the code and the trimmed
				// customer name.
				if(!enPag.Exists() ) {
					throw new Exception("Pagamento non trovato con codice: '" + codPag + "' su cliente '" + DaoString.cutTo(DaoString.getNotNullString(cur.get("NOME")).trim(), 100) + "'");
				}
				
				enCli.SetField("CL_CODPAG", codPag );
				String iban = DaoString.getNotNullString(cur.get("IBAN_NO_")).trim();
				// The IBAN is stored as given even if its format is invalid. Only a valid one is
				// split into ABI, CAB, account number, CIN and country prefix, and the BBAN is
				// recomputed from those parts.
				enCli.SetField("CL_IBAN", iban );
				
				if( BancaUtils.isFormatoIbanValido(iban) ) {
					BancaUtils.IbanInfo info = BancaUtils.parseIban(iban);
					enCli.SetField("CL_CODABI", info.getAbi() );
					enCli.SetField("CL_CODCAB", info.getCab() );
					enCli.SetField("CL_NUMCC", info.getNumeroConto() );
					enCli.SetField("CL_CIN", info.getCin() );
					enCli.SetField("CL_PREFIBAN", info.getPrefisso() );
					
					CalcIBanBBan ibanbban = new CalcIBanBBan(info.getPrefisso(), info.getCin(), info.getAbi(), info.getCab(), info.getNumeroConto() );
					enCli.SetField("CL_BBAN", ibanbban.getBBan() );
				}
				enCli.SetField("CL_BIC", DaoString.cutTo(DaoString.getNotNullString(cur.get("CODICE_SWIFT")).trim(), 11));
				
				// mandato id rid
				String codMandato = DaoString.cutTo(DaoString.getNotNullString(cur.get("CODICE_MANDATO")).trim(), 50);
				String strDataMandato = DaoString.getNotNullString(cur.get("DATA_DI_AUTORIZZAZIONE_DI_ADDEBITO")).trim();
				
				// A mandate is handled only when both its code and its authorisation date are
				// present; the date is parsed with the shared date formatter, so a date in another
				// format throws and ends the import.
				if( codMandato.length() > 0 && strDataMandato.length() > 0 ) {
					// verifico se esiste e se non esiste lo memorizzo
					Date dataMandato = UtSingletonObjectProvider.getDateFormatter().parse(strDataMandato);
					try {
						// The lookup by customer, mandate id and date is expected to throw when no
						// such mandate exists. The catch treats any exception as absence and
						// inserts a new active type-B mandate keyed by the next progressive
						// number, so an existing mandate is never updated.
						BaEnMandatiRid.getByClienteDataEId(conn, p_ditta, atlCode, codMandato, dataMandato, true );
					} catch ( Exception ex) {
						// non esiste
						int idTabellaMandato = BaEnMandatiRid.getProgressivo(conn, p_ditta);
						BaEnMandatiRid m = new BaEnMandatiRid(conn, p_ditta, idTabellaMandato );
						m.load();
						m.SetField("RM_CODICE", idTabellaMandato);
						m.SetField("RM_DESCR", "");
						m.SetField("RM_CODCLI", atlCode );
						m.SetField("RM_IDMANDATO", codMandato );
						m.SetField("RM_DTMANDATO", dataMandato);
						m.SetField("RM_IBAN", iban );
						m.SetField("RM_TIPO", "B" );
						m.SetField("RM_ATTIVO", "S" );
						m.SetField("RM_NOTE", "" );
						
						m.Save();
					}
				}
				
				// The customer is saved after the mandate, and the result of this save is not
				// checked.
				enCli.Save();
			}
			
			
		}
		
	}
	
	/**
	 * Turns a raw header into a map key: the slug from makeSlug has its hyphens replaced with
	 * underscores and is upper-cased with the Italian locale, so a slug like codice-postale
	 * becomes CODICE_POSTALE, the form the get calls use.
	 */
	public static String toHeaderKey(String input) {
		String slug = DaoString.makeSlug(input);
		return slug.replace('-', '_').toUpperCase(Locale.ITALIAN);
	}
	
	/**
	 * Parses an amount in Italian notation by dropping the thousands dots and turning the decimal
	 * comma into a point, so 1.234,56 becomes 1234.56. An empty or non-numeric cell makes
	 * Double.valueOf throw NumberFormatException.
	 */
	private Double processImporto(String strImporto ) {
		strImporto = strImporto.replace(".", "");
		strImporto = strImporto.replace(",", ".");
		Double commissione = Double.valueOf( strImporto );
		return commissione;
	}
	
	/**
	 * For each movement row, creates a one-line invoice for the commission and, when the release
	 * or collection amount is non-zero, a balanced journal entry on the associate's account and
	 * the circuit account; a batch record then collects the references of all entries. A missing
	 * circuit account, associate master, release causal, fiscal year or article throws before
	 * anything is written.
	 */
	public void elaboraFatture( Connection conn, String file, Date dtFattura ) throws IOException, Exception {
	
		// apro il file
		List<Map<String, String>> righe  = parseCsv(file);
		
		String prefix = p_sito.GetFieldString("VL_PREF_NSOGG").trim();
		String codCau = p_sito.GetFieldString("VL_CAUDOC_FATT").trim();
		String codArt = p_sito.GetFieldString("VL_CODART_FATT").trim();
		String contoCircuito = p_sito.GetFieldString("VL_PDC_CIRCUITO").trim();
		String mastroAssociati = p_sito.GetFieldString("VL_PDC_ASSOCIATI").trim();
		String causContRicariche = p_sito.GetFieldString("VL_CAU_RIC").trim();
		
		if(contoCircuito.isEmpty()) {
			throw new Exception("Conto contabile del circuito non impostato");
		}
		
		if(mastroAssociati.isEmpty()) {
			throw new Exception("Mastro associati non impostato");
		}
		
		if(causContRicariche.isEmpty()) {
			throw new Exception("Causale rilevazione ricariche non impostata");
		}
		
		// carico la causale documento
		BaEnCausDoc enCauDoc = new BaEnCausDoc(conn, p_ditta, "FATT_OUT", codCau );
		String serieDoc = enCauDoc.GetFieldString("CDC_CODSERIE" );
		
		// The fiscal year that contains dtFattura fixes both the invoice numbering counter and the
		// currency of every journal entry.
		String esercizio = BaEnEsercizio.getEsercizioByDate(conn, p_ditta, dtFattura , "", null);
		if(esercizio.isEmpty()) {
			throw new Exception("Esercizio non trovato per la data documento");
		}
		
		BaEnEsercizio enEserc = new BaEnEsercizio(conn, p_ditta, esercizio);
		Integer valuta = enEserc.GetFieldInteger("ES_VALUTA");
		
		MaEnArticolo enArt = new MaEnArticolo(conn, p_ditta, codArt);
		if(enArt.Exists()==false) {
			throw new Exception("Articolo non presente in Atlantis Evo: "+codArt);
		}
		// Every invoice line uses this article and its VAT code; only the description comes from
		// the row.
		String codIva = enArt.GetFieldString("AR_CODIVA");
		
		ArrayList<RiferimentiReg> lista = new ArrayList<RiferimentiReg>();
		
		for(Map<String, String> cur : righe) {
			
			// costruisco il codice di atlantis
			Integer id = Integer.valueOf( cur.get("ID") );
			String atlCode = prefix + DaoString.padl(Integer.toString(id, 36).toUpperCase(), 7 - prefix.length(), '0');
			
			// codice per pdc associati
			if( Integer.toString(id, 36).toUpperCase().length() > 4 ) {
				throw new Exception("Codice associato non gestibile, pi\u00f9 lungo di 4 caratteri nella conversione");
			}
			// The check above refuses ids whose base-36 form exceeds four characters, that is ids
			// from 1679616 (36 to the fourth power) up. The rest are padded to four characters to
			// form the associate's ledger sub-code, so id 1000 gives 00RS.
			String atlCodePdc = DaoString.padl(Integer.toString(id, 36).toUpperCase(), 4, '0');
			
			// ricavo dalla riga  ID;DESCRIZIONE,COMMISSIONI,CASH_INC,CASH_RIL
			String descrArt = DaoString.getNotNullString(cur.get("DESCRIZIONE")).trim();
			// Commission, release and collection are parsed with processImporto, so each of those
			// columns must hold a number.
			Double commissione = processImporto(DaoString.getNotNullString(cur.get("COMMISSIONI")).trim());
			Double cashInc = processImporto(DaoString.getNotNullString(cur.get("CASH_INC")).trim());
			Double cashRil = processImporto(DaoString.getNotNullString(cur.get("CASH_RIL")).trim());
			
			// ricavo il soggetto
			BaEnSoggetto enSogg = new BaEnSoggetto(conn, p_ditta, atlCode );
			// Unlike the customer import, this step does not create a missing subject; it must
			// already exist.
			if( enSogg.load() == false ) {
				throw new Exception("Soggetto con codice '" + atlCode + "' non trovato.");
			}
			
			// ricavo il pdc e se non esiste lo aggiungo
			String atlPdcRicariche = creaAggiornaContoAssociato(conn, p_ditta, mastroAssociati, atlCodePdc, enSogg.GetFieldString("SO_RAGSOC") );
			
			// ricavo il progressivo
			DaoCounter dc = new DaoCounter(conn, esercizio, serieDoc, "FATT_OUT", p_ditta );
			// The next document number is read before the insert: a counter at 41 gives 42, padded
			// to 0000042.
			long origCounter = dc.getCounter() + 1;
			String nDoc = DaoString.padl(Long.toString(origCounter), 7, '0');
			
			HashMap<String, Object> testa = new HashMap<String, Object>();
			ArrayList<HashMap<String, Object>> righeDoc = new ArrayList<HashMap<String,Object>>();
			
			/*
			 * testata della fattura
			 */
			testa.put("DC_NUMDOC", nDoc);
			testa.put("DC_SERIEDOC", serieDoc);
			testa.put("DC_ESERCIZIO", esercizio);
			testa.put("DC_DATDOC", dtFattura);
			testa.put("DC_CODCAU", codCau);
			// The subject type comes from the causal, with C as the default passed to GetField.
			testa.put("DC_TIPOANA", enCauDoc.GetField("CDC_TIPOANAGR", "C"));
			testa.put("DC_SOGGETTO", atlCode);
			
			testa.put("DC_NOTESTAMPA", "");
			
			/*
			 * righe della fattura
			 */
			
			Double qta = 1d;
			// The commission becomes a single line of quantity one, so price and line total are
			// equal.
			Double totRiga = commissione;
			Double prezzo = commissione;
			
			HashMap<String, Object> mapRighe = new HashMap<String, Object>();
			
			mapRighe.put("DCCO_CODART", codArt);
			mapRighe.put("DCCO_DESCR", descrArt);
			mapRighe.put("DCCO_QTA", qta);
			mapRighe.put("DCCO_CODIVA", codIva);
			mapRighe.put("DCCO_PRZ_LORDO", prezzo);
			mapRighe.put("DCCO_IMPORTO", totRiga);
			
			righeDoc.add(mapRighe);
			
			BaPrInsertDoc fatt = new BaPrInsertDoc(conn, p_ditta, testa, righeDoc);
			
			// The invoice is inserted before the counter is advanced; the comparison that follows
			// decides whether the number it used is recorded.
			fatt.addFattura();
		
			// prima nota, attenzione ai segni corretti
			if(origCounter == dc.getCounter() + 1) {
				
				// Reached only when getCounter still returns the value read before the insert;
				// advancing it here reserves the number just used. If the counter moved in the
				// meantime, the else branch throws, after this invoice has already been inserted.
				dc.setCounter(dc.getCounter() + 1);
				
				// A row with no release and no collection still gets its invoice and counter step,
				// but no journal entry and no batch reference.
				if( cashRil == 0 & cashInc == 0) continue;
				
				// The journal entry is dated dtFattura, uses the release causal, carries no
				// document number, and takes the fiscal-year currency with its exchange rate for
				// that date.
				BaDaPrimanota pnt = new BaDaPrimanota(conn, esercizio, p_ditta);
				pnt.setDatReg( dtFattura );
				pnt.setDatComp( dtFattura );
				pnt.setCausale(causContRicariche);
				pnt.setTipoRegistrazione("E");
				pnt.setNumDoc("");
				pnt.setSerieDoc("");
				pnt.setTipoMerce("");
				pnt.setTotDoc(0d);
				pnt.setTotDocValuta( 0d );
				pnt.setValuta( valuta );
				
				BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, p_ditta, valuta, dtFattura );
				pnt.setCambio( calcCambio.getCambio() );
				pnt.setNote("");
				pnt.setNoteInterne("");
				pnt.setNDistVend(0);
				
				// corpo
				Hashtable<String, Object> ht = null;
				
				// A release is debited to the associate's account.
				if(cashRil != 0d) {
					
					ht = new Hashtable<String, Object>();
					ht.put("PNC_CONTO", atlPdcRicariche ); 
					ht.put("PNC_IMPON", new Double(0.0));
					ht.put("PNC_IMPONV", new Double(0.0));
					ht.put("PNC_TIPMERCE", "");
					ht.put("PNC_NOTE", "Ril. operazione di rilascio " + UtSingletonObjectProvider.getDateFormatter().format(dtFattura) );
					ht.put("PNC_NUMGIO", new Long(0));
					ht.put("PNC_IMPDAR", new Double( cashRil ));
					ht.put("PNC_IMPDARV", new Double(cashRil ));
					ht.put("PNC_IMPAVE", new Double( 0 ));
					ht.put("PNC_IMPAVEV", new Double( 0 ));
					pnt.rowAddCorpo(ht);
					
				}
				
				// A collection is credited to the same account.
				if( cashInc != 0d) {
					
					ht = new Hashtable<String, Object>();
					ht.put("PNC_CONTO", atlPdcRicariche ); 
					ht.put("PNC_IMPON", new Double(0.0));
					ht.put("PNC_IMPONV", new Double(0.0));
					ht.put("PNC_TIPMERCE", "");
					ht.put("PNC_NOTE", "Ril. operazione di inc. credito " + UtSingletonObjectProvider.getDateFormatter().format(dtFattura) );
					ht.put("PNC_NUMGIO", new Long(0));
					ht.put("PNC_IMPDAR", new Double( 0 ));
					ht.put("PNC_IMPDARV", new Double(0 ));
					ht.put("PNC_IMPAVE", new Double( cashInc ));
					ht.put("PNC_IMPAVEV", new Double( cashInc ));
					pnt.rowAddCorpo(ht);
				}
				
				
				// The circuit account takes the difference on the opposite side so that debits
				// equal credits. Release 100 and collection 30 give diff 70, credited to the
				// circuit (debits 100, credits 30+70). Release 0 and collection 50 give diff -50,
				// debited to the circuit. Equal amounts need no circuit line.
				double diff = cashRil - cashInc;
				
				if( diff != 0 ) {
					ht = new Hashtable<String, Object>();
					ht.put("PNC_CONTO", contoCircuito ); 
					ht.put("PNC_IMPON", new Double(0.0));
					ht.put("PNC_IMPONV", new Double(0.0));
					ht.put("PNC_TIPMERCE", "");
					ht.put("PNC_NOTE", "Ril. operazione inc./ril. " + UtSingletonObjectProvider.getDateFormatter().format(dtFattura) );
					ht.put("PNC_NUMGIO", new Long(0));
					ht.put("PNC_IMPDAR", new Double( diff < 0 ? Math.abs(new Double(diff).doubleValue()) : new Double(0).doubleValue() ));
					ht.put("PNC_IMPDARV", new Double( diff < 0 ? Math.abs(new Double(diff).doubleValue()) : new Double(0).doubleValue() ));
					ht.put("PNC_IMPAVE", new Double( diff > 0 ? new Double( diff ) : new Double(0) ));
					ht.put("PNC_IMPAVEV", new Double( diff > 0 ? new Double( diff ) : new Double(0) ));
					pnt.rowAddCorpo(ht);
				}
				
				// A journal entry that fails to save stops the run; invoices and entries from
				// earlier rows remain.
				if( pnt.recAdd() == false) {
					throw new Exception("Errore su salvataggio registrazione");
				}
				
				// Each saved entry is recorded with its fiscal year, registration number and date,
				// for the batch record.
				RiferimentiReg r = new RiferimentiReg(esercizio, pnt.getNumReg(), dtFattura);
				lista.add(r);
			
			} else {
				throw new Exception("Numero documento gi\u00e0 impegnato. Documento non salvato.");
			}
			
		}
		
		// The batch record is created after the loop even when no journal entry was made, and its
		// references are saved only if the record saves; a failed save throws.
		Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, p_ditta);
		BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, p_ditta, nPiano);
		cnt.SetField("CP_NUM", nPiano);
		cnt.SetField("CP_DESCR", "Contabilizz. mov. associati al " + UtSingletonObjectProvider.getDateFormatter().format(dtFattura));
		// The batch description carries the invoice date, while CP_DATA records the moment of
		// processing.
		cnt.SetField("CP_DATA", new Date() );
		if(cnt.Save()) {
			cnt.salvaRiferimenti(lista);
		} else {
			throw new Exception("Errore su salvataggio piano registrazioni");
		}
		
	}
	
    /**
     * Reads the first line as the header and turns each name into a key with toHeaderKey. It then
     * maps every following line to those keys in column order. The reader is closed by
     * try-with-resources.
     */
    public static List<Map<String, String>> parseCsv(String csvContent) throws IOException {
        List<Map<String, String>> result = new ArrayList<>();
        try ( ICsvMapReader mapReader = new CsvMapReader( new StringReader(csvContent), SEMICOLON_PREFERENCE ) ) {
            // 1) header grezzi
            String[] rawHeader = mapReader.getHeader(true);
            // 2) crea headerkeys normalizzate
            String[] slugHeader = new String[rawHeader.length];
            for (int i = 0; i < rawHeader.length; i++) {
                slugHeader[i] = toHeaderKey( rawHeader[i] );
            }
            // 3) leggi righe
            Map<String, String> row;
            while ((row = mapReader.read(slugHeader)) != null) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Ensures the associate's ledger account exists under the master account. The code is the
     * master, a dot and the four-character sub-code; each dot-separated segment fills PC_LIV1
     * onwards, and the account takes the master's section and its level plus one. With master
     * 10.20 and sub-code 00RS the code is 10.20.00RS, the levels are 10, 20 and 00RS, and the
     * short code is 102000RS. The p_ditta parameter shadows the field of the same name.
     */
    private String creaAggiornaContoAssociato(Connection conn, String p_ditta, String mastroAssociati, String atlCode, String descr) throws Exception {
		
    	String codice = mastroAssociati + "." + atlCode;
    	String[] pdcLiv = codice.split("[.]");
    	String sezioneConto = "";
    	Integer livello = 0;
    	
    	BaEnPdc enPdcMastro = new BaEnPdc(conn, p_ditta, mastroAssociati);
		if( enPdcMastro.load() == true ) {
			
			sezioneConto = enPdcMastro.GetFieldString("PC_SEZIONE");
			livello = enPdcMastro.GetFieldInteger("PC_LIVELLO");
			
			Integer livelloMastro = livello;
			
			// aggiungo il pdc
			livello = livello + 1;
			BaEnPdc enPdcAsso = new BaEnPdc(conn, p_ditta, codice);
			enPdcAsso.load();
			
			// All six level fields are cleared first, so segments of an earlier code cannot
			// survive on a reloaded record.
			enPdcAsso.SetField("PC_LIV1", "" );
			enPdcAsso.SetField("PC_LIV2", "" );
			enPdcAsso.SetField("PC_LIV3", "" );
			enPdcAsso.SetField("PC_LIV4", "" );
			enPdcAsso.SetField("PC_LIV5", "" );
			enPdcAsso.SetField("PC_LIV6", "" );
			for( int z = 0; z < pdcLiv.length; z++ ) {
				enPdcAsso.SetField("PC_LIV" + (z + 1), pdcLiv[z] );
			}
			
			enPdcAsso.SetField("PC_CODICE", codice );
			enPdcAsso.SetField("PC_DESCR", DaoString.cutTo(descr, 150));
			enPdcAsso.SetField("PC_SEZIONE", sezioneConto );
			enPdcAsso.SetField("PC_RICDTCOMPEC", "N");
			enPdcAsso.SetField("PC_LIVELLO", livello );
			enPdcAsso.SetField("PC_NODO", "N");
			enPdcAsso.SetField("PC_SHORTCODE", codice.replace(".", "") );
			// An existing account is overwritten, so its description follows the subject's current
			// name; the save result is not checked and the code is returned either way.
			enPdcAsso.Save();
			
			return codice;
		} else {
			// This exception propagates out of elaboraFatture and stops processing at the current
			// row.
			throw new Exception("Mastro associati non caricato");
		}
	}
}
