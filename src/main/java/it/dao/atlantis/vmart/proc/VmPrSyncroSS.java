/*
 * Copies data for one company from a remote shop database into the main database: product groups,
 * brands, kits, articles with their price-list rows, nations, customers, and orders saved as POS
 * documents. execute loads the company's fixed settings from COD_FISSI, checks them, and loads the
 * template customer tied to the document causal. It then turns autocommit off and drains three
 * remote queue tables (sync_prod, sync_user, sync_orditem) in id order. Each queued row goes to
 * processProduct, processCustomer or processOrder according to its op code (I, U or D). Every
 * write on the main connection shares one transaction, which is committed only when no step
 * failed, and only after that commit are the handled queue rows deleted remotely. Errors open a
 * dialog when the run is interactive and are sent as a log mail when it is scheduled.
 */
package it.dao.atlantis.vmart.proc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaClienti;
import it.dao.atlantis.base.data.BaDaClientiDesDive;
import it.dao.atlantis.base.data.BaDaNazioni;
import it.dao.atlantis.base.data.BaDaSoggetti;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.MaDaArticoliBarcode;
import it.dao.atlantis.maga.data.MaDaArticoliCodEst;
import it.dao.atlantis.maga.data.MaDaArticoliData;
import it.dao.atlantis.maga.data.MaDaArticoliDett;
import it.dao.atlantis.maga.data.MaDaArticoliUm;
import it.dao.atlantis.maga.data.MaDaGrupMerc;
import it.dao.atlantis.maga.data.MaDaKit;
import it.dao.atlantis.maga.data.MaDaMarche;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.data.PoDaPosOutCorpo;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * State is per run: execute fills the settings fields below before any process method runs, so the
 * private methods must not be called on their own.
 */
public class VmPrSyncroSS {

	/**
	 * Company key written into every *_FILTER condition and handed to each data object as its
	 * setup filter.
	 */
	private String p_ditta = "";

	/**
	 * Main database connection; execute turns its autocommit off, so all writes made through it
	 * land in one transaction.
	 */
	private Connection p_connection = null;
	/**
	 * Remote shop connection, opened on demand by getMySqlConnection and closed at the end of
	 * execute.
	 */
	private Connection p_mySqlConnection = null;

	/**
	 * When true there is no UI: failures are mailed to p_user and progress bars are skipped.
	 */
	private boolean p_scheduled;
	private Main p_mn;
	/**
	 * Price list written by processProduct (FS_SS_CODLIST).
	 */
	private String p_codList;
	/**
	 * POS document causal (FS_SS_CAUVEN); it selects the template customer and becomes DC_CODCAU
	 * on each order.
	 */
	private String p_cauDoc;
	/**
	 * Template customer row loaded in execute, joined with causal and subject columns;
	 * processCustomer clones it for each new CLIENTI record after removing the joined extras.
	 */
	private Hashtable<String, Object> p_dataCli;

	/**
	 * Article data object bound to p_connection in the constructor; processProduct uses it for
	 * load, save and delete.
	 */
	private MaDaArticoli p_daArt;
	private MaDaArticoliBarcode p_bcode;
	private MaDaArticoliCodEst p_codEst;
	private MaDaArticoliData p_data;
	private MaDaArticoliDett p_dett;
	private MaDaArticoliUm p_um;

	/**
	 * Subject and customer data objects, also bound in the constructor, used by processCustomer.
	 */
	private BaDaSoggetti p_daSogg;
	private BaDaClienti p_daCli;

	private Logger p_log = new DaoLogger().getLogger(VmPrSyncro.class);

	/**
	 * Row of COD_FISSI for this company; getMySqlConnection reads the driver, URL, user and
	 * password from it, so it must be loaded before any remote access.
	 */
	private Hashtable<String, Object> p_htFissi;

	/**
	 * VAT and single-phase codes required by execute and copied onto each synchronised article.
	 */
	private String p_codIva = "";
	private String p_codMono = "";
	/**
	 * Currency of the financial year found by setupValuta; it changes per order date and is
	 * written onto new subjects.
	 */
	private Integer p_valuta = new Integer(0);

	private boolean p_safeSyncro = true;

	/**
	 * Document settings read from the causal row in execute; an empty p_mag1 falls back to
	 * p_magDefault when an order header is built.
	 */
	private String p_serieDoc = "";
	private String p_cauTrasp = "";
	private String p_cauMag = "";
	private String p_mag1 = "";
	private String p_mag2 = "";
	private String p_magDefault = "";
	private String p_scaMag = "S";

	/**
	 * Language of the template subject, stamped on every subject that processCustomer saves.
	 */
	private String p_lingua = "";

	/**
	 * Number of amount decimals from the system setup, used by the document and due-date
	 * calculators.
	 */
	private Integer p_nDecImporti = 0;

	/**
	 * Remote queue ids handed to the process methods, used after commit to delete those rows from
	 * sync_prod, sync_user and sync_orditem.
	 */
	private ArrayList<String> p_lstProd = new ArrayList<String>();
	private ArrayList<String> p_lstCli = new ArrayList<String>();
	private ArrayList<String> p_lstOrd = new ArrayList<String>();

	/**
	 * Counters returned as PROD, USER and ORDER. They count queue rows visited, including rows
	 * skipped after an earlier failure.
	 */
	private int p_nProcessProd = 0;
	private int p_nProcessUser = 0;
	private int p_nProcessOrder = 0;

	/**
	 * Article settings: p_artCanc replaces order lines whose article is missing, p_artSconto is
	 * the article of the order discount line, and p_artUm is the unit given to synchronised
	 * articles.
	 */
	private String p_artCanc;
	private String p_artSconto;
	private String p_artUm;

	private String p_user; // utente che esegue la sincronizzazione

	/**
	 * In development mode execute shows a warning and leaves the remote queue rows in place after
	 * commit.
	 */
	private boolean p_debugMode = DaoSingletonObjectProvider.getDevelopMode();

	// array trascodifica pagamanti
	private HashMap<String, String> p_tabPaga = new HashMap<String, String>();

	/**
	 * Transport-cost code (FS_SS_CODSPESA) plus its ledger account and VAT code, which
	 * leggiDatiSpese fills in.
	 */
	private String p_speseTraspCod = "";
	private String p_speseTraspConto = "";
	private String p_speseTraspIva = "";

	/**
	 * The three data objects are bound to the connection and company here; the UI frame is fetched
	 * only for interactive runs, so it stays null when scheduled.
	 */
	public VmPrSyncroSS(Connection conn, String ditta, boolean scheduled, String user) {
		p_scheduled = scheduled;
		p_user = user;
		if (!scheduled)
			p_mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		p_connection = conn;
		p_ditta = ditta;

		p_daArt = new MaDaArticoli();
		p_daArt.setSetupFilter(p_ditta);
		p_daArt.setConnection(p_connection);
		p_daArt.createRecordset();

		p_daSogg = new BaDaSoggetti();
		p_daSogg.setSetupFilter(p_ditta);
		p_daSogg.setConnection(p_connection);
		p_daSogg.createRecordset();

		p_daCli = new BaDaClienti();
		p_daCli.setSetupFilter(p_ditta);
		p_daCli.setConnection(p_connection);
		p_daCli.createRecordset();
	}

	/**
	 * Runs all three sections with a limit of 99999 queue rows each.
	 */
	public HashMap<String, Object> execute() {
		return execute(true, true, true, 99999, 99999, 99999);
	}

	/**
	 * Builds the payment-code map from a ';'-separated list of pairs, where each even position is
	 * the remote code and the following one is the local code.
	 */
	private HashMap<String, String> leggiCodPagamento(String tabpaga) {
		HashMap<String, String> result = new HashMap<String, String>();
		
		// tabpaga è una sequenza di coppie separate da ';': codice pagamento di soluzione software
		// seguito dal codice pagamento di atlantis: codice_ss_1;codice_atlantis_1;
		
		String[] arr = Pattern.compile(";").split(tabpaga);
		// Example: "A;01;B;02;" splits to [A, 01, B, 02], because split drops the trailing empty
		// piece, giving {A=01, B=02}. "A;01;B" has no partner for B, so arr[3] throws and the
		// whole map becomes null. A repeated remote code keeps its last pair.
		for (int z = 0; z < arr.length; z++) {
			if (z % 2 == 0) {
				try {
					result.put(arr[z], arr[z + 1]);
				} catch (IndexOutOfBoundsException e) {
					result = null; // se fallisce anche una sola trascodifica annullo tutto
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * syncArt, syncCli and syncOrd turn sections on; the max values become the LIMIT of each queue
	 * read. The result map holds SUCCESS plus the three counters.
	 */
	public HashMap<String, Object> execute(boolean syncArt, boolean syncCli, boolean syncOrd, int maxProd, int maxCli, int maxOrd) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("SUCCESS", true);

		if (p_debugMode)
			JOptionPane.showMessageDialog(p_mn, "ATTENZIONE! Debug mode!");

		// Loads the single settings row for this company; the sync runs only if it exists and
		// FS_SS_ATTIVA is "S".
		DaoQuery dq = new DaoQuery(p_connection, "SELECT * FROM COD_FISSI WHERE FS_FILTER=? ");
		dq.addParameter(1, p_ditta);
		p_htFissi = dq.getRowHasHashtable();
		dq.close();

		// Every setup failure from here on returns early with SUCCESS false, before autocommit is
		// touched.
		if (p_htFissi == null) {
			if (!p_scheduled) {
				JOptionPane.showMessageDialog(p_mn, "Impossibile caricare impostazioni dati fissi. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
				result.put("SUCCESS", false);
				return result;
			} else {
				UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
				m.send("Errore Atlantis", "Impossibile caricare impostazioni dati fissi durante sincronizzazione con sito e-Commerce. - VmPrSyncroSS");
				result.put("SUCCESS", false);
				return result;
			}
		}

		boolean procResult = true;

		// Everything below, transaction included, runs only when the feature flag in the settings
		// is "S".
		if ("S".equals(p_htFissi.get("FS_SS_ATTIVA"))) {

			p_safeSyncro = true;

			// Sets p_valuta from the financial year that contains today; processOrder later sets
			// it again from each order date.
			setupValuta(new Date());

			p_codIva = DaoString.getNotNullString(p_htFissi.get("FS_SS_CODIVA"));
			p_codMono = DaoString.getNotNullString(p_htFissi.get("FS_SS_CODMONO"));

			// Both codes are copied onto every article, so a missing one stops the run.
			if (p_codIva.equals("") || p_codMono.equals("")) {
				if (!p_scheduled) {
					JOptionPane.showMessageDialog(p_mn, "Verificare codici iva/monofase in impostazioni dati fissi. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
					result.put("SUCCESS", false);
					return result;
				} else {
					UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
					m.send("Errore Atlantis", "Verificare codici iva/monofase in impostazioni dati fissi durante sincronizzazione con Soluzione Software. - VmPrSyncroSS");
					result.put("SUCCESS", false);
					return result;
				}
			}

			// A malformed pair list gives null and stops the run; an order whose payment code is
			// not in the map uses the customer's own code.
			p_tabPaga = leggiCodPagamento(DaoString.getNotNullString(p_htFissi.get("FS_SS_CODPAG")));

			if (p_tabPaga == null) {
				if (!p_scheduled) {
					JOptionPane.showMessageDialog(p_mn, "Verificare trascodifica codici pagamento in impostazioni dati fissi. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
					result.put("SUCCESS", false);
					return result;
				} else {
					UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
					m.send("Errore Atlantis", "Verificare trascodifica codici pagamento in impostazioni dati fissi durante sincronizzazione con e-Commerce. - VmPrSyncroSS");
					result.put("SUCCESS", false);
					return result;
				}
			}

			p_codList = DaoString.getNotNullString(p_htFissi.get("FS_SS_CODLIST"));
			p_cauDoc = DaoString.getNotNullString(p_htFissi.get("FS_SS_CAUVEN"));
			p_magDefault = DaoString.getNotNullString(p_htFissi.get("FS_SS_CODDEP")); // magazzino di default
			p_artCanc = DaoString.getNotNullString(p_htFissi.get("FS_SS_ARTCANC"));
			p_artSconto = DaoString.getNotNullString(p_htFissi.get("FS_SS_ARTSCONTO"));
			p_artUm = DaoString.getNotNullString(p_htFissi.get("FS_SS_ARTUM"));
			p_speseTraspCod = DaoString.getNotNullString(p_htFissi.get("FS_SS_CODSPESA"));
			// p_speseTraspCod must be assigned before this call, which looks up its account and
			// VAT code.
			leggiDatiSpese();

			DaoSysSetupProvider sys = new DaoSysSetupProvider(p_connection, p_ditta);
			p_nDecImporti = sys.getNumDecimalAmount();

			// leggo il cliente associato alla causale
			DaoQuery dqCli = new DaoQuery(p_connection, "SELECT C.*,CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2, D.CD_POS_SCAMAG, S.SO_LINGUA"
					+ " FROM CLIENTI C"
					+ " INNER JOIN CAUSALI_DOC_POS D ON C.CL_FILTER=D.CD_POS_FILTER AND C.CL_CODICE=D.CD_POS_CODCLI"
					+ " INNER JOIN CAUSALI_DOC_C CDC ON CDC.CDC_FILTER=D.CD_POS_FILTER AND CDC.CDC_TIPDOC=D.CD_POS_TIPDOC AND CDC.CDC_CODICE=D.CD_POS_CODICE"
					+ " INNER JOIN SOGGETTI S ON S.SO_FILTER=C.CL_FILTER AND S.SO_CODICE=C.CL_CODICE"
					+ " WHERE D.CD_POS_FILTER=? AND D.CD_POS_TIPDOC='POS' AND D.CD_POS_CODICE=? ");
			// The query joins the POS causal to its customer, its document-causal settings and the
			// customer's subject. A missing link anywhere gives no row and stops the run.
			dqCli.addParameter(1, p_ditta);
			dqCli.addParameter(2, p_cauDoc);
			p_dataCli = dqCli.getRowHasHashtable();
			dqCli.close();

			if (p_dataCli == null) {
				if (!p_scheduled) {
					JOptionPane.showMessageDialog(p_mn, "Errore durante il caricamento dei dati del cliente associato al tipo documento. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
					result.put("SUCCESS", false);
					return result;
				} else {
					UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
					m.send("Errore Atlantis", "Errore durante il caricamento dei dati del cliente associato al tipo documento. - VmPrSyncroSS");
					result.put("SUCCESS", false);
					return result;
				}
			}
			// After copying the series, CDC_CODSERIE is removed from the template; the other
			// joined columns are removed from the clone in processCustomer.
			p_serieDoc = DaoString.getNotNullString(p_dataCli.get("CDC_CODSERIE"));
			p_cauTrasp = DaoString.getNotNullString(p_dataCli.get("CDC_CODCAUTRASP"));
			p_cauMag = DaoString.getNotNullString(p_dataCli.get("CDC_CODCAUMAG"));
			p_mag1 = DaoString.getNotNullString(p_dataCli.get("CDC_CODDEP1"));
			p_mag2 = DaoString.getNotNullString(p_dataCli.get("CDC_CODDEP2"));
			p_scaMag = DaoString.getNotNullString(p_dataCli.get("CD_POS_SCAMAG"));
			p_lingua = DaoString.getNotNullString(p_dataCli.get("SO_LINGUA"));

			// elimino i campi aggiunti dalla query
			p_dataCli.remove("CDC_CODSERIE");

			// setup per automatismi struttura articoli, ultimo giacenza
			UtSingletonObjectProvider.setConnection(p_connection);
			// Connection and company are published to the shared provider before any data object
			// saves.
			UtSingletonObjectProvider.setDitta(p_ditta);

			// If autocommit cannot be switched off, nothing is synchronised and the else branch
			// reports it.
			if (DaoTransaction.setAutocommitOff(p_connection)) {

				// ------------------
				// articoli
				// ------------------
				if (syncArt) {
					// apro la connessione MySql
					p_mySqlConnection = getMySqlConnection(p_mySqlConnection);

					// Reads the oldest product queue rows first; maxProd is appended straight into
					// the LIMIT clause.
					ResultSet res = new DaoQuery(p_mySqlConnection, "SELECT id,op, product_id, product_sku FROM sync_prod ORDER BY id LIMIT 0 , " + maxProd).executeQuery();
					if (res != null) {
						// The reference tables are synchronised only when at least one product is
						// queued.
						DaoList dlArt = new DaoListDb(res);
						if (dlArt.size() > 0) {

							// The && chain stops at the first failure: if groups fail, brands and
							// kits are not attempted and no product is processed.
							procResult = procResult && syncroGrp();
							procResult = procResult && syncroMarche();
							procResult = procResult && syncroKit();

							if (procResult) {
								// Progress bar index, used only in interactive runs.
								int prArt = 0;
								if (!p_scheduled)
									prArt = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Articoli", 0, dlArt.size());

								for (int z = 0; z < dlArt.size(); z++) {
									// Columns are read by position in the SELECT order: id, op,
									// product_id, product_sku.
									String idMov = DaoString.getNotNullString(dlArt.getValue(z, 0));
									String op = DaoString.getNotNullString(dlArt.getValue(z, 1));
									String id = DaoString.getNotNullString(dlArt.getValue(z, 2));
									// The SKU is upper-cased because it becomes the article code
									// and the price-list key.
									String sku = DaoString.getNotNullString(dlArt.getValue(z, 3)).toUpperCase();

									if (!p_scheduled)
										DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prArt, z);
									// The id is queued for deletion before processing; it is
									// deleted only if the whole run commits, which means no row
									// failed.
									p_lstProd.add(idMov);
									p_nProcessProd++;
									
									try {
										// Once procResult is false, && skips processProduct for
										// the remaining rows, but their ids and counters are still
										// recorded.
										procResult = procResult && processProduct(op, id, sku);
									} catch (Exception e) {
										// An exception from one product fails the whole run and is
										// reported with its id and SKU.
										procResult = false;
										if (!p_scheduled){
											JOptionPane.showMessageDialog(p_mn, "Errore durante la sincronizzazione degli articoli.\n" + e.getMessage() + "\nOperazione non eseguibile.\nId articolo: "+id+"\nSku: "+sku, "Errore", JOptionPane.ERROR_MESSAGE);
										}
										else {
											UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
											m.send("Errore Atlantis", "Errore durante la sincronizzazione degli articoli, sku:"+sku+". - VmPrSyncroSS\n"+e.getMessage());
										}
									}
								}
								if (!p_scheduled)
									DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prArt);
							}
						}
					}
				}

				// ------------------
				// clienti
				// ------------------
				if (syncCli) {
					// Nations are refreshed before customers so that nation codes exist; if that
					// fails, the customer section is skipped.
					procResult = procResult && syncroNazioni();
					if (procResult) {
						// apro la connessione MySql
						p_mySqlConnection = getMySqlConnection(p_mySqlConnection);

						// elimino dalla sync_user gli utenti senza e-mail o non più presenti nella tabella utenti
						DaoQuery purge = new DaoQuery(p_mySqlConnection, "DELETE FROM sync_user WHERE user_id NOT IN (SELECT ut_IDUtente FROM utenti WHERE COALESCE(ut_mail,'')<>'') AND op<>'D'");
						// Removes non-delete queue rows whose user no longer exists or has no
						// e-mail. The statement runs directly on the remote connection and is not
						// part of the main transaction.
						purge.executeCommand();

						// clienti
						ResultSet res = new DaoQuery(p_mySqlConnection, "SELECT id,op,user_id FROM sync_user ORDER BY id LIMIT 0," + maxCli).executeQuery();

						// Queue rows are read in id order, so changes to one user are applied in
						// the order they were queued.
						if (res != null) {
							DaoList dlCli = new DaoListDb(res);
							if (dlCli.size() > 0) {
								int prCli = 0;
								if (!p_scheduled)
									prCli = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Clienti", 0, dlCli.size());
								for (int z = 0; z < dlCli.size(); z++) {
									String idMov = DaoString.getNotNullString(dlCli.getValue(z, 0));
									String op = DaoString.getNotNullString(dlCli.getValue(z, 1));
									String id = DaoString.getNotNullString(dlCli.getValue(z, 2));

									if (!p_scheduled)
										DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prCli, z);
									p_lstCli.add(idMov);
									p_nProcessUser++;
									
									try {
										// Customers use the same stop-after-failure rule as
										// products.
										procResult = procResult && processCustomer(op, id);
									} catch (Exception e) {
										procResult = false;
										if (!p_scheduled){
											JOptionPane.showMessageDialog(p_mn, "Errore durante la sincronizzazione dei clienti.\n" + e.getMessage() + "\nOperazione non eseguibile.\nCliente id: "+id, "Errore", JOptionPane.ERROR_MESSAGE);
										}
										else {
											UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
											m.send("Errore Atlantis", "Errore durante la sincronizzazione dei clienti, id:"+id+". - VmPrSyncroSS\n"+e.getMessage());
										}
									}
								}
								if (!p_scheduled)
									DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prCli);
							}
						}
					}
				}

				// ------------------
				// ordini
				// ------------------
				if (syncOrd) {
					// Orders are processed only if products and customers did not fail, since an
					// order may refer to both.
					if (procResult) {
						// apro la connessione MySql
						p_mySqlConnection = getMySqlConnection(p_mySqlConnection);

						// Each queue row carries an order group id; processOrder rebuilds the
						// whole order from it.
						ResultSet res = new DaoQuery(p_mySqlConnection, "SELECT id,op,order_id FROM sync_orditem ORDER BY id LIMIT 0," + maxOrd).executeQuery();
						if (res != null) {
							DaoList dlOrd = new DaoListDb(res);
							if (dlOrd.size() > 0) {
								int prOrd = 0;
								if (!p_scheduled)
									prOrd = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Syncro Ordini", 0, dlOrd.size());
								for (int z = 0; z < dlOrd.size(); z++) {
									String idMov = DaoString.getNotNullString(dlOrd.getValue(z, 0));
									String op = DaoString.getNotNullString(dlOrd.getValue(z, 1));
									String id = DaoString.getNotNullString(dlOrd.getValue(z, 2));

									if (!p_scheduled)
										DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prOrd, z);
									p_lstOrd.add(idMov);
									p_nProcessOrder++;
									
									try {
										// processOrder may call processCustomer itself to create a
										// missing customer.
										procResult = procResult && processOrder(op, id);
									} catch (Exception e) {
										procResult = false;
										if (!p_scheduled){
											JOptionPane.showMessageDialog(p_mn, "Errore durante la sincronizzazione degli ordini.\n" + e.getMessage() + "\nOperazione non eseguibile.\nOrdine n: "+id, "Errore", JOptionPane.ERROR_MESSAGE);
										}
										else {
											UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
											m.send("Errore Atlantis", "Errore durante la sincronizzazione degli ordini, id:"+id+". - VmPrSyncroSS\n"+e.getMessage());
										}
									}
									
								}
								if (!p_scheduled)
									DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prOrd);
							}
						}
					}
				}

				// A single commit covers every main-database write of all three sections; any
				// failure rolls everything back.
				if (procResult) {
					if (DaoTransaction.commit(p_connection)) {
						try {
							// The queue deletes run on the remote connection after the main
							// commit. An exception here is caught without changing procResult, so
							// the main data stays committed.
							if (syncArt && p_lstProd.size() > 0) {
								// cancello da sync_prod
								String sqlDel = "DELETE FROM sync_prod WHERE id IN (";
								StringBuilder sqlIn = new StringBuilder();
								for (Iterator it = p_lstProd.iterator(); it.hasNext();) {
									// Product ids are quoted; the order and user ids below are
									// not.
									sqlIn.append("'" + it.next() + "'").append(",");
								}
								sqlDel += sqlIn.toString();
								// Removes the trailing comma. Example: ids 5 and 7 build "DELETE
								// FROM sync_prod WHERE id IN ('5','7'," and this becomes
								// "…('5','7')" once ")" is appended.
								sqlDel = sqlDel.substring(0, sqlDel.length() - 1);
								sqlDel += ")";
								p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
								DaoQuery del = new DaoQuery(p_mySqlConnection, sqlDel);
								// In debug mode the statement is built but not run, so the same
								// queue rows are read again next time.
								if (!p_debugMode)
									del.executeCommand();
							}

							// Only ids gathered in this run are deleted, so rows queued meanwhile
							// are kept.
							if (syncOrd && p_lstOrd.size() > 0) {
								// cancello da sync_orditem
								String sqlDel = "DELETE FROM sync_orditem WHERE id IN (";
								StringBuilder sqlIn = new StringBuilder();
								for (Iterator it = p_lstOrd.iterator(); it.hasNext();) {
									// Example: ids 12 and 13 give "DELETE FROM sync_orditem WHERE
									// id IN (12,13)".
									sqlIn.append(it.next()).append(",");
								}
								sqlDel += sqlIn.toString();
								sqlDel = sqlDel.substring(0, sqlDel.length() - 1);
								sqlDel += ")";
								p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
								DaoQuery del = new DaoQuery(p_mySqlConnection, sqlDel);
								if (!p_debugMode)
									del.executeCommand();
							}

							// Customer queue rows are deleted last, with the same build-then-trim
							// pattern.
							if (syncCli && p_lstCli.size() > 0) {
								// cancello da sync_user
								String sqlDel = "DELETE FROM sync_user WHERE id IN (";
								StringBuilder sqlIn = new StringBuilder();
								for (Iterator it = p_lstCli.iterator(); it.hasNext();) {
									sqlIn.append(it.next()).append(",");
								}
								sqlDel += sqlIn.toString();
								sqlDel = sqlDel.substring(0, sqlDel.length() - 1);
								sqlDel += ")";
								p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
								DaoQuery del = new DaoQuery(p_mySqlConnection, sqlDel);
								if (!p_debugMode)
									del.executeCommand();
							}

						} catch (Exception e) {
							int i = 0;
						}
					} else {
						// If the commit itself fails, the transaction is rolled back and the run
						// reports failure, so no queue row is deleted.
						DaoTransaction.rollback(p_connection);
						procResult = false;
					}
				} else {
					// Rolls back every write made in any section after a failure.
					DaoTransaction.rollback(p_connection);
				}
			} else {
				// Reached when autocommit could not be switched off; procResult is still true
				// here, so SUCCESS ends up true.
				if (!p_scheduled) {
					JOptionPane.showMessageDialog(p_mn, "Impossibile creare la transazione. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
				} else {
					UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
					m.send("Errore Atlantis", "Impossibile creare la transazione durante sincronizzazione con sito virtuemart. - VmPrSyncroSS");
				}
			}
			// Autocommit is restored whether or not the transaction could be started.
			DaoTransaction.setAutocommitOn(p_connection);
		} else {
			// The feature is off: the run is reported and marked failed.
			if (!p_scheduled) {
				JOptionPane.showMessageDialog(p_mn, "Gestione Soluzione Software non attivata!", "Attenzione", JOptionPane.WARNING_MESSAGE);
			} else {
				UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
				m.send("Errore Atlantis", "Gestione Soluzione Software non attivata! - VmPrSyncroSS");
			}
			procResult = false;
			result.put("SUCCESS", false);
		}
		// Overwrites any earlier SUCCESS value; callers see procResult, which is false when the
		// feature is not active.
		result.put("SUCCESS", procResult);
		// The counters are returned even after a failure, for the caller to report.
		result.put("PROD", p_nProcessProd);
		result.put("USER", p_nProcessUser);
		result.put("ORDER", p_nProcessOrder);

		// chiudo la connessione allo schema mysql
		p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
		// getMySqlConnection returns the current remote connection if it is valid, otherwise it
		// tries to open one; any non-null result is closed here.
		if (p_mySqlConnection != null) {
			try {
				p_mySqlConnection.close();
			} catch (SQLException ex) {
			}
		}

		return result;
	}

	// -------------------------
	// metodi privati
	// -------------------------
	private boolean processProduct(String operation, String id, String sku) {
		boolean result = false;

		// The code is passed through padr with width 20 and trimmed, so it is used in the same
		// form as in processOrder's article lookups.
		sku = DaoString.padr(sku, 20, ' ').trim();

		// !!! filtro solo per cod e filter per certezza !!!
		String filtroWhere = "AR_FILTER=? AND AR_CODICE=? ";
		// Keys match filtroWhere: company and article code, for load, save and delete.
		Vector<KeyValue> vtKey = new Vector<KeyValue>();
		vtKey.add(new KeyValue("AR_FILTER", Types.VARCHAR, p_ditta));
		vtKey.add(new KeyValue("AR_CODICE", Types.VARCHAR, sku));

		// Insert and update share one path; the final mode is chosen below.
		if (operation.equalsIgnoreCase("I") || operation.equalsIgnoreCase("U")) {
			p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
			// Reads the remote product by its numeric id; the query's column names are read back
			// in upper case (PR_NOMEI, etc.).
			String sql = "SELECT 	p.pr_IDProdotto, 	p.pr_codice, 	p.pr_nomeI, 	p.pr_prezzoscontato, 	p.pr_IDMacrocategoria, 	p.pr_IDCategoria, 	p.pr_IDSottocategoria, 	p.pr_IDMacrocategoria1, 	p.pr_IDCategoria1, 	p.pr_IDSottocategoria1, 	p.pr_IDMarca,"
					+
					"        p.pr_IDKit FROM prodotti as p WHERE p.pr_IDProdotto=? ";
			DaoQuery dqArt = new DaoQuery(p_mySqlConnection, sql);
			dqArt.addParameter(1, id);
			Hashtable<String, Object> prod = dqArt.getRowHasHashtable();

			// When the product is no longer on the remote side, result is set true so the queue
			// row is removed.
			if (prod != null) {
				Hashtable<String, Object> fld = new Hashtable<String, Object>();
				fld.put("AR_CODICE", sku);

				String descr = DaoString.getNotNullString(prod.get("PR_NOMEI"));

				// CRLF is replaced first so that a line break becomes one space, not two; single
				// CR and LF are handled afterwards.
				descr = DaoString.replace(descr, new String(new char[] { 13, 10 }), " ");
				descr = DaoString.replace(descr, new String(new char[] { 13 }), " ");
				descr = DaoString.replace(descr, new String(new char[] { 10 }), " ");

				// Limits the description to the 255-character width, then trims.
				descr = DaoString.padr(descr, 255, ' ').trim();

				// The brand id becomes the brand code as plain text, the same form syncroMarche
				// uses when it creates brands.
				String codMarca = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDMARCA"), 1)).toString();
				// Kit ids 0 and 999999 give an empty kit code; any other id gives "K_" plus the id
				// (42 becomes "K_42"), the same code syncroKit builds.
				long lCodKit = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDKIT"), 1));
				String idKit = "";
				if (lCodKit == 0 || lCodKit == 999999) {
					// ignoro
				} else {
					idKit = "K_" + Long.toString(lCodKit);
				}

				// Every field except AR_NUMREP is written on both insert and update, with fixed
				// values taken from the settings.
				fld.put("AR_DESCR", descr); // pr_nomeI
				fld.put("AR_UM", p_artUm);
				fld.put("AR_IDCONTR", p_htFissi.get("FS_SS_IDCONTR"));
				fld.put("AR_CHKDISPON", p_htFissi.get("FS_SS_CHKDISPON"));
				fld.put("AR_CHKGIAC", p_htFissi.get("FS_SS_CHKGIAC"));
				fld.put("AR_VM_ACTIVE", "S");
				fld.put("AR_VM_IDSKU", sku);
				fld.put("AR_CODIVA", p_htFissi.get("FS_SS_CODIVA"));
				fld.put("AR_CODMONO", p_htFissi.get("FS_SS_CODMONO"));
				fld.put("AR_IDMARCA", codMarca);
				fld.put("AR_IDKIT", idKit);

				// Each category id is zero-padded to three digits to build group codes in the
				// format syncroGrp creates.
				String grp_11 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDMACROCATEGORIA"), 1)).toString();
				grp_11 = DaoString.padl(grp_11, 3, '0');
				String grp_12 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDCATEGORIA"), 1)).toString();
				grp_12 = DaoString.padl(grp_12, 3, '0');
				String grp_13 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDSOTTOCATEGORIA"), 1)).toString();
				grp_13 = DaoString.padl(grp_13, 3, '0');

				String grp_21 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDMACROCATEGORIA1"), 1)).toString();
				grp_21 = DaoString.padl(grp_21, 3, '0');
				String grp_22 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDCATEGORIA1"), 1)).toString();
				grp_22 = DaoString.padl(grp_22, 3, '0');
				String grp_23 = ((Long) DaoNumeric.getNotNullNumber(prod.get("PR_IDSOTTOCATEGORIA1"), 1)).toString();
				grp_23 = DaoString.padl(grp_23, 3, '0');

				// Example: macro 5, category 12, subcategory 0 gives "005.012". A zero level cuts
				// the code there, and a zero macro gives "---", so no group field is set.
				String gruppo1 = (!grp_11.equals("000") ? grp_11 + (!grp_12.equals("000") ? "." + grp_12 + (!grp_13.equals("000") ? "." + grp_13 : "") : "") : "---");
				String gruppo2 = (!grp_21.equals("000") ? grp_21 + (!grp_22.equals("000") ? "." + grp_22 + (!grp_23.equals("000") ? "." + grp_23 : "") : "") : "---");

				// The group fields are added only when a code exists.
				if (!gruppo1.equals("---"))	fld.put("AR_CODGRP", gruppo1);
				if (!gruppo2.equals("---")) fld.put("AR_CODGRP2", gruppo2);

				// The actual stored state decides the mode, so replaying a queue row after an
				// earlier partial run cannot insert the same article twice.
				if (p_safeSyncro) {
					// controllo integrità tabelle con dati da inserire
					boolean recLoaded = p_daArt.recLoad(filtroWhere, vtKey);
					if (operation.equalsIgnoreCase("I") && recLoaded)
						operation = "U";
					if (operation.equalsIgnoreCase("U") && !recLoaded)
						operation = "I";
				}

				// The department number is set only on insert, so an update keeps the stored one.
				if (operation.equals("I")) {
					fld.put("AR_NUMREP", DaoNumeric.getNotNullNumber(p_htFissi.get("FS_SS_NREP"), 0));
				}

				// Mode 3 is passed for insert and 2 otherwise; a failed save is reported and ends
				// the method with false.
				if (!p_daArt.recSave(fld, filtroWhere, vtKey, (operation.equalsIgnoreCase("I") ? 3 : 2))) {
					if (!p_scheduled) {
						JOptionPane.showMessageDialog(p_mn, "Articolo '" + sku + "' non salvato!", "Errore", JOptionPane.ERROR_MESSAGE);
					} else {
						UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
						m.send("Errore Atlantis", "Articolo '" + sku + "' non salvato! - VmPrSyncroSS");
					}
					return false;
				}

				// listino
				try {

					// The remote price may use a comma decimal; "12,50" becomes 12.5, and an
					// unparsable value becomes 0.
					Double prezzo;
					try {
						prezzo = Double.parseDouble(DaoString.getNotNullString(prod.get("PR_PREZZOSCONTATO")).replace(",", "."));
					} catch (NumberFormatException ex) {
						prezzo = new Double(0);
					}

					// Checks whether the article already has a row in the configured price list.
					DaoQuery dqLis = new DaoQuery(p_connection, "SELECT LA_RIGA FROM LISTINI_ART WHERE LA_FILTER=? AND LA_CODICE=? AND LA_CODART=? ");
					dqLis.addParameter(1, p_ditta);
					dqLis.addParameter(2, p_codList);
					dqLis.addParameter(3, sku);
					Object[] row = dqLis.getRow();
					dqLis.close();

					// Update path: the existing LA_RIGA is part of the key, so only that row's
					// price changes.
					if (row != null) {
						// update
						Integer riga = (Integer) DaoNumeric.getNotNullNumber(row[0], 0);
						DaoQueryDML updLis = new DaoQueryDML(p_connection, "LISTINI_ART");
						updLis.addKey(new KeyValue("LA_FILTER", Types.VARCHAR, p_ditta));
						updLis.addKey(new KeyValue("LA_CODICE", Types.VARCHAR, p_codList));
						updLis.addKey(new KeyValue("LA_RIGA", Types.INTEGER, riga));
						updLis.addKey(new KeyValue("LA_CODART", Types.VARCHAR, sku));
						updLis.addField(new FieldValue("LA_PREZZO", Types.DOUBLE, prezzo));
						updLis.executeUpdate();
					} else {
						// insert
						DaoQuery maxRiga = new DaoQuery(p_connection, "SELECT MAX(LA_RIGA) FROM LISTINI_ART WHERE LA_FILTER=? AND LA_CODICE=? ");
						// Insert path: the new row number is the list's highest LA_RIGA plus one.
						// If the maximum is 7 the new row is 8; an empty list gives 1.
						maxRiga.addParameter(1, p_ditta);
						maxRiga.addParameter(2, p_codList);
						Object[] rowMax = maxRiga.getRow();
						int nRiga = 0;
						if (rowMax != null)
							nRiga = (Integer) DaoNumeric.getNotNullNumber(rowMax[0], 0);
						nRiga++;

						DaoQueryDML insLis = new DaoQueryDML(p_connection, "LISTINI_ART");
						insLis.addField(new FieldValue("LA_FILTER", Types.VARCHAR, p_ditta));
						insLis.addField(new FieldValue("LA_CODICE", Types.VARCHAR, p_codList));
						insLis.addField(new FieldValue("LA_RIGA", Types.INTEGER, nRiga));
						insLis.addField(new FieldValue("LA_CODART", Types.VARCHAR, sku));
						insLis.addField(new FieldValue("LA_CODVAR1", Types.VARCHAR, ""));
						insLis.addField(new FieldValue("LA_CODVAR2", Types.VARCHAR, ""));
						insLis.addField(new FieldValue("LA_CODVAR3", Types.VARCHAR, ""));
						insLis.addField(new FieldValue("LA_CODVAR4", Types.VARCHAR, ""));
						insLis.addField(new FieldValue("LA_UM", Types.VARCHAR, p_artUm));
						// A new row gets fixed quantity bounds, no discounts, and the article's
						// unit.
						insLis.addField(new FieldValue("LA_QTAMIN", Types.DOUBLE, new Double(0.100)));
						insLis.addField(new FieldValue("LA_QTAMAX", Types.DOUBLE, new Double(99999999)));
						insLis.addField(new FieldValue("LA_SCONTO1", Types.DOUBLE, new Double(0)));
						insLis.addField(new FieldValue("LA_SCONTO2", Types.DOUBLE, new Double(0)));
						insLis.addField(new FieldValue("LA_SCONTO3", Types.DOUBLE, new Double(0)));
						insLis.addField(new FieldValue("LA_PREZZO", Types.DOUBLE, prezzo));
						insLis.executeInsert();

					}
					// Success requires both the article save and the price-list write.
					result = true;

				} catch (Exception ex) {
					// A price-list failure returns false; the article already saved is undone by
					// the rollback in execute.
					result = false;
				}

			} else {
				// prodotto non trovato: nessuna operazione
				result = true;
			}
		}
		// cancellazione articolo
		else if (operation.equalsIgnoreCase("D")) {
			// Delete removes the price-list rows first, then the article; an article that does not
			// exist counts as success.
			if (p_daArt.recLoad(filtroWhere, vtKey)) {
				// cancello prima dal listino
				DaoQueryDML delLis = new DaoQueryDML(p_connection, "LISTINI_ART");
				delLis.addKey(new KeyValue("LA_FILTER", Types.VARCHAR, p_ditta));
				delLis.addKey(new KeyValue("LA_CODICE", Types.VARCHAR, p_codList));
				delLis.addKey(new KeyValue("LA_CODART", Types.VARCHAR, sku));
				// Deletes the article's rows only in the configured price list, keyed on company,
				// list and article.
				delLis.executeDelete();
				// A failed delete is reported and leaves result false.
				if (!p_daArt.recDelete(filtroWhere, vtKey)) {
					if (!p_scheduled) {
						JOptionPane.showMessageDialog(p_mn, "Articolo '" + sku + "' non cancellato!", "Errore", JOptionPane.ERROR_MESSAGE);
					} else {
						UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
						m.send("Errore Atlantis", "Articolo '" + sku + "' non cancellato! - VmPrSyncroSS");
					}
				} else {
					result = true;
				}
			} else {
				result = true; // se non trovo l'articolo!
			}
		}
		return result;
	}

	/**
	 * Rebuilds one order from the remote order lines that share the group id and saves it as a POS
	 * document with totals, VAT detail and due dates. D deletes the document. Returns false on any
	 * failure, so execute rolls back and keeps the queue row.
	 */
	private boolean processOrder(String operation, String id) {
		// Starts true, so an order whose group has no remote rows counts as done.
		boolean result = true;

		// !!! filtro solo per cod e serie e filter per certezza !!!
		String filtroWhere = "DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? AND DC_ESERCIZIO=? ";

		// The document number is the group id left-padded to seven zeros (123 becomes "0000123");
		// the year is looked up because the delete needs it and the queue row does not carry it.
		if (operation.trim().equalsIgnoreCase("D")) {
			String ordId = DaoString.padl(id, 7, '0');

			// A document not found under this series leaves result true.
			DaoQuery del = new DaoQuery(p_connection, "SELECT DC_ESERCIZIO FROM POS WHERE DC_FILTER=? AND DC_NUMDOC=? AND DC_SERIEDOC=? ");
			del.addParameter(1, p_ditta);
			del.addParameter(2, ordId);
			del.addParameter(3, p_serieDoc);
			Object[] delRow = del.getRow();
			if (delRow != null) {
				String eserc = DaoString.getNotNullString(delRow[0]);
				PoDaPosOut pos = new PoDaPosOut(p_connection, p_ditta);
				result = pos.recDelete(ordId, p_serieDoc, eserc);
			}
			return result;
		}

		// apro la connessione MySql
		p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
		// Each returned row is one order line. The left join supplies the product code and name,
		// and the header data is repeated on every row.
		String sql = "SELECT O.*,P.pr_nomeI,P.pr_codice FROM ordini as O left outer join prodotti as P on O.or_IDProdotto=P.pr_IDProdotto WHERE or_Raggruppamento=? ";
		DaoQuery dq = new DaoQuery(p_mySqlConnection, sql);
		// The id is parsed as a long; a non-numeric id throws, and execute catches it as an order
		// failure.
		dq.addParameter(1, Long.parseLong(id), Types.BIGINT);
		ResultSet rs = dq.executeQuery();

		if (rs != null) {
			DaoList dl = new DaoListDb(rs);

			// Same seven-digit number that the delete path builds.
			String ordId = DaoString.padl(id, 7, '0');

			boolean okDoc = true;
			for (int z = 0; z < dl.size(); z++) {
				// The header and every line are built in the first iteration; later iterations
				// find z != 0 and do nothing.
				if (z == 0) {
					// Customer code is the user id in upper-case hex padded to seven characters,
					// as in processCustomer: 255 gives "ff", then "00000FF".
					Integer codCliOrig = Integer.valueOf(DaoString.getNotNullString(dl.getValue(0, "or_IDUtente")));
					String tmpIntStr = String.format("%x", codCliOrig);
					String codCli = DaoString.padl(tmpIntStr, 7, '0').toUpperCase();

					// il valore di sconto è varchar e può essere vuoto
					String tmpSconto = DaoString.getNotNullString(dl.getValue(0, "or_scontistiche")).replace(",", ".");
					String tmpScontoeuro = DaoString.getNotNullString(dl.getValue(0, "or_scontoeuro")).replace(",", ".");					

					// Percentage-style and fixed discounts are simply added together, so "5,5" and
					// "2" give 7.5, used below as one negative line of -7.5.
					double sconto = 0;
					double scontoeuro = 0;
					
					if (!tmpSconto.equals("")) {
						sconto = (Double) DaoNumeric.getNotNullNumber(Double.valueOf(tmpSconto), 2);
					}
					if (!tmpScontoeuro.equals("")) {
						scontoeuro = (Double) DaoNumeric.getNotNullNumber(Double.valueOf(tmpScontoeuro), 2);
					}
					sconto = sconto + scontoeuro;

					// The order date must be dd.MM.yy; an unparsable date skips the order and
					// sets result false, so the queue row is kept.
					SimpleDateFormat df = new SimpleDateFormat("dd.MM.yy");
					// The date must parse as dd.MM.yy; SimpleDateFormat resolves the two-digit
					// year relative to the current date. On failure result is false, nothing is
					// saved and the queue row stays.
					Date dtDoc = null;
					try {
						dtDoc = df.parse(DaoString.getNotNullString(dl.getValue(z, "or_Data")));
					} catch (ParseException ex) {
						okDoc = false;
						result = false;
					}

					if (okDoc) {
	
						Calendar cal = GregorianCalendar.getInstance();
						cal.setTime(dtDoc);
						// The year is part of the document key, so the same number in different
						// years is a different document.
						String eserc = String.valueOf(cal.get(Calendar.YEAR)); // anno del documento
	
						// Updates the shared p_valuta to the year of the order date;
						// processCustomer calls made later in the run use this value.
						setupValuta(dtDoc);
	
						// Keys match filtroWhere and are used for the existence check before
						// saving.
						Vector<KeyValue> vtKey = new Vector<KeyValue>();
						vtKey.add(new KeyValue("DC_FILTER", Types.VARCHAR, p_ditta));
						vtKey.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, ordId));
						vtKey.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_serieDoc));
						vtKey.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, eserc));
	
						if (operation.equalsIgnoreCase("I") || operation.equalsIgnoreCase("U")) {
	
							// se il cliente non esiste lo inserisce
							DaoQuery dqTestCli = new DaoQuery(p_connection, "SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE=? ");
							dqTestCli.addParameter(1, p_ditta);
							dqTestCli.addParameter(2, codCli);
							if (dqTestCli.getCountFromQuery() == 0) // relativo al soggetto!
							{
								processCustomer("I", codCliOrig.toString());
							}
	
							Hashtable<String, Object> datiCli = null;
	
							// Loads subject, customer and payment-terms data in one row. A missing
							// payment term still returns the customer, because of the left join.
							DaoQuery dqCli = new DaoQuery(p_connection, "SELECT * FROM SOGGETTI S INNER JOIN CLIENTI C ON S.SO_FILTER=C.CL_FILTER AND S.SO_CODICE=C.CL_CODICE LEFT JOIN PAGAMENTI_T P ON C.CL_FILTER=P.PG_FILTER AND C.CL_CODPAG=P.PG_CODICE WHERE CL_FILTER=? AND CL_CODICE=? ");
							dqCli.addParameter(1, p_ditta);
							dqCli.addParameter(2, codCli);
							datiCli = dqCli.getRowHasHashtable();
							// Without customer data nothing is built; the else branch at the end
							// reports it.
							if (datiCli == null)
								result = false;
							dqCli.close();
	
							if (result) {
	
								// --------------------
								// struttura documento
								// --------------------
	
								// testa
								PoDaPosOut pos = new PoDaPosOut(p_connection, p_ditta);
								// Totals calculator for the current currency and decimals; it
								// receives the lines through corpo and the costs through pos.
								BaPrCalcDoc calcDoc = new BaPrCalcDoc(p_connection, p_ditta, p_valuta, p_nDecImporti);
								Vector<Hashtable> corpo = new Vector<Hashtable>();
								Vector<Hashtable> spese = new Vector<Hashtable>();
	
								BaPrCalcScadenze scad = new BaPrCalcScadenze(p_connection, p_ditta);
								
								
								String tmpSpese = DaoString.getNotNullString(dl.getValue(0, "or_Spedizione")).replace(",", ".");
								// "0" is prefixed so that an empty shipping field parses as 0;
								// "7.50" becomes "07.50", which is 7.5.
								Double impSpeseTrasp = (Double) DaoNumeric.getNotNullNumber(Double.valueOf("0" + tmpSpese), 2);

								// A transport-cost row is added only when a cost code is
								// configured and the amount is non-zero.
								if (!p_speseTraspCod.equals("") && !impSpeseTrasp.equals(new Double(0))) {
									Hashtable<String, Object> rowSpesa = new Hashtable<String, Object>();
									rowSpesa.put("DCSP_CODICE", p_speseTraspCod);
									rowSpesa.put("DCSP_IMPORTO", impSpeseTrasp);
									rowSpesa.put("DCSP_IMPORTOV", impSpeseTrasp);
									rowSpesa.put("DCSP_CONTO", p_speseTraspConto);
									rowSpesa.put("DCSP_CODIVA", p_speseTraspIva);
									rowSpesa.put("DCSP_SPESAPAG", "N");
	
									pos.rowAddSpese(rowSpesa);
								}
	
								Hashtable<String, Object> fldTesta = new Hashtable<String, Object>();
	
								// Document number, series and year form the key; the customer code
								// becomes the subject.
								fldTesta.put("DC_NUMDOC", ordId);
								fldTesta.put("DC_SERIEDOC", p_serieDoc);
								fldTesta.put("DC_ESERCIZIO", eserc);
								fldTesta.put("DC_DATDOC", dtDoc);
								fldTesta.put("DC_CODCAU", p_cauDoc);
								fldTesta.put("DC_TIPOANA", "C");
								fldTesta.put("DC_SOGGETTO", codCli);
								fldTesta.put("DC_VALUTA", p_valuta);
								fldTesta.put("DC_CAMBIOFISSO", "N");
	
								// The exchange rate is taken for the order currency at the order
								// date and reused later for the due dates.
								BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_connection, p_ditta, p_valuta.intValue(), dtDoc);
								fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));
	
								// Optional customer fields are copied only when present, so absent
								// ones stay out of the header.
								if (datiCli.get("SO_LINGUA") != null)
									fldTesta.put("DC_LINGUA", datiCli.get("SO_LINGUA"));
								if (datiCli.get("CL_CODESEIVA") != null)
									fldTesta.put("DC_CODESEIVA", datiCli.get("CL_CODESEIVA"));
	
								if (datiCli.get("CL_CODCONTROP") != null)
									fldTesta.put("DC_CODCONTROP", datiCli.get("CL_CODCONTROP"));
	
								// The remote payment code is translated through p_tabPaga; with
								// {A=01}, "A" gives "01", and an unmapped code uses the customer's
								// CL_CODPAG.
								String codPagSS = DaoString.getNotNullString(dl.getValue(0, "or_pagamento"));
								String atlCodPag = p_tabPaga.get(codPagSS);
								if (atlCodPag == null)
									atlCodPag = DaoString.getNotNullString(datiCli.get("CL_CODPAG"));
								fldTesta.put("DC_CODPAG", atlCodPag);
								
								// The bank type for the chosen payment is looked up; when no data
								// comes back, DC_BANCAAZI is left unset.
								CalcBanca cb = new CalcBanca(p_connection, p_ditta);
								Hashtable ht = cb.getDatiBanca("O", 0, codCli, DaoString.getNotNullString(atlCodPag), false);
								if (ht != null) {
									fldTesta.put("DC_BANCAAZI", DaoString.getNotNullString(ht.get("TIPO")));
								}								
								
								// Payment discount and zero deposits feed the totals and due-date
								// calculations below.
								fldTesta.put("DC_NOSPESEPAG", DaoString.getNotNullString(datiCli.get("CL_NOSPESEPAG")));
	
								// campi scadenze
								fldTesta.put("DC_SCONTOPAG", DaoNumeric.getNotNullNumber(datiCli.get("PG_SCONTO"), 2));
	
								fldTesta.put("DC_ACCONTO", new Double(0));
								fldTesta.put("DC_ACCONTOV", new Double(0));
	
								if (datiCli.get("CL_CODLIST") != null)
									fldTesta.put("DC_CODLIST", datiCli.get("CL_CODLIST"));
								if (datiCli.get("CL_CODLISTPERS") != null)
									fldTesta.put("DC_CODLISTPERS", datiCli.get("CL_CODLISTPERS"));
								if (datiCli.get("CL_CODSCON") != null)
									fldTesta.put("DC_CODSCON", datiCli.get("CL_CODSCON"));
								if (datiCli.get("CL_CODSCONPERS") != null)
									fldTesta.put("DC_CODSCONPERS", datiCli.get("CL_CODSCONPERS"));
								if (datiCli.get("CL_CODAGE1") != null)
									fldTesta.put("DC_CODAGE1", datiCli.get("CL_CODAGE1"));
								if (datiCli.get("CL_CODAGE2") != null)
									fldTesta.put("DC_CODAGE2", datiCli.get("CL_CODAGE2"));
	
								fldTesta.put("DC_CODABI", DaoString.getNotNullString(datiCli.get("CL_CODABI")));
								fldTesta.put("DC_CODCAB", DaoString.getNotNullString(datiCli.get("CL_CODCAB")));
								fldTesta.put("DC_NUMCC", DaoString.getNotNullString(datiCli.get("CL_NUMCC")));
								fldTesta.put("DC_CIN", DaoString.getNotNullString(datiCli.get("CL_CIN")));
	
								fldTesta.put("DC_PREFIBAN", DaoString.getNotNullString(datiCli.get("CL_PREFIBAN")));
								fldTesta.put("DC_BBAN", DaoString.getNotNullString(datiCli.get("CL_BBAN")));
								fldTesta.put("DC_IBAN", DaoString.getNotNullString(datiCli.get("CL_IBAN")));
								fldTesta.put("DC_IBANEST", DaoString.getNotNullString(datiCli.get("CL_IBANEST")));
	
								if (datiCli.get("CL_CODTRASP") != null)
									fldTesta.put("DC_CODTRASP", datiCli.get("CL_CODTRASP"));
								if (datiCli.get("CL_CODPORTO") != null)
									fldTesta.put("DC_CODPORTO", datiCli.get("CL_CODPORTO"));
								if (datiCli.get("CL_CODASPETTO") != null)
									fldTesta.put("DC_CODASPETTO", datiCli.get("CL_CODASPETTO"));
	
								fldTesta.put("DC_CODCAUTRASP", p_cauTrasp);
								fldTesta.put("DC_CODCAUMAG", p_cauMag);
								// The first deposit falls back to the settings' default warehouse
								// when the causal has none.
								if (p_mag1.equals(""))
									fldTesta.put("DC_CODDEP1", p_magDefault);
								else
									fldTesta.put("DC_CODDEP1", p_mag1);
								fldTesta.put("DC_CODDEP2", p_mag2);
	
								fldTesta.put("DC_NCOLLI", new Integer(0));
								fldTesta.put("DC_PESO", new Double(0));
								fldTesta.put("DC_PESONETTO", new Double(0));
								fldTesta.put("DC_VOLUME", new Double(0));
	
								// note
								fldTesta.put("DC_NOTETRASP", "");
								fldTesta.put("DC_NOTESTAMPA", "");
								fldTesta.put("DC_NOTEINTERNE", "");
	
								fldTesta.put("DC_SCORPOROIVA", DaoString.getNotNullString(datiCli.get("CL_SCORPOROIVA")));
								fldTesta.put("DC_SCORPMONOF", "N");
	
								// The header must be set before the getCampoTestata calls that
								// follow read it back.
								pos.setTesta(fldTesta);
	
								// Stock-movement flag from the causal; due dates are marked as not
								// manual.
								Vector<FieldValue> datiSpec = new Vector<>();
								datiSpec.add(new FieldValue("DCS_SCAMAG", Types.VARCHAR, p_scaMag));
								datiSpec.add(new FieldValue("DCS_SCADMAN", Types.VARCHAR, "N"));
								pos.setDatiTestaSpecifici(datiSpec);
	
								// destinazione diversa
								BaDaClientiDesDive desCli = new BaDaClientiDesDive();
								// The customer's destination, if any, is copied into the
								// document's delivery data.
								Hashtable<String, Object> htDes = desCli.getDestinatione(p_connection, p_ditta, codCli, true, null);
								if (htDes != null) {
									Vector<FieldValue> datiDest = new Vector<FieldValue>();
									datiDest.add(new FieldValue("DCDE_DESTCOD", Types.INTEGER, htDes.get("CLD_CODDES")));
									datiDest.add(new FieldValue("DCDE_DESTNOME", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_NOME"))));
									datiDest.add(new FieldValue("DCDE_DESTINDIR", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_INDIR"))));
									datiDest.add(new FieldValue("DCDE_DESTCAP", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_CAP"))));
									datiDest.add(new FieldValue("DCDE_DESTCITTA", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_CITTA"))));
									datiDest.add(new FieldValue("DCDE_DESTPROV", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_PROV"))));
									datiDest.add(new FieldValue("DCDE_DESTNAZIONE", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_NAZIONE"))));
									datiDest.add(new FieldValue("DCDE_DESTTELEFONO", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_TELEFONO"))));
									datiDest.add(new FieldValue("DCDE_DESTFAX", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_FAX"))));
									datiDest.add(new FieldValue("DCDE_CODAGE1", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_CODAGE1"))));
									datiDest.add(new FieldValue("DCDE_CODAGE2", Types.VARCHAR, DaoString.getNotNullString(htDes.get("CLD_CODAGE2"))));
									pos.setDatiDest(datiDest);
								}
	
								// The combined discount becomes a separate negative line priced
								// with the discount article.
								if (sconto != 0) {
									sconto = -sconto;

									// aggiungo una riga con lo sconto in fattura
									DaoList dlSconto = (dl.getRow(0)).clone();
									dlSconto.setValue(0, "pr_codice", p_artSconto);
									dlSconto.setValue(0, "pr_nomeI", "Sconto");

									dlSconto.setValue(0, "or_Quantita", "1");
									dlSconto.setValue(0, "or_Prezzo", Double.toString(sconto));

	
									// Merging adds the discount row to dl, so the line loop below
									// treats it like any product line.
									dl.merge(dlSconto);
								}
	
								// Every order row, discount included, becomes one document line.
								for (int nRiga = 0; nRiga < dl.size(); nRiga++) {
	
									String codArt = DaoString.getNotNullString(dl.getValue(nRiga, "pr_codice"));
									// Same code normalisation as processProduct, so the article
									// saved from the queue is found here.
									codArt = DaoString.padr(codArt, 20, ' ').trim().toUpperCase();
	
									String descArt = DaoString.getNotNullString(dl.getValue(nRiga, "pr_nomeI"));
	
									descArt = DaoString.padr(descArt, 255, ' ').trim();
	
									boolean errArt = false;
	
									DaoQuery dqArt = new DaoQuery(p_connection, "SELECT * FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
									dqArt.addParameter(1, p_ditta);
									dqArt.addParameter(2, codArt);
									Hashtable<String, Object> rowArt = dqArt.getRowHasHashtable();
									dqArt.close();
	
									// A missing article is replaced by p_artCanc when one is
									// configured; with none configured the line is reported and
									// the order fails.
									if (rowArt == null) {
										if (p_artCanc.equals("")) {
											errArt = true;
										} else {
											dqArt = new DaoQuery(p_connection, "SELECT * FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
											dqArt.addParameter(1, p_ditta);
											dqArt.addParameter(2, p_artCanc);
											rowArt = dqArt.getRowHasHashtable();
	
											// Example: missing code "ABC" with replacement "X"
											// stores article "X", described "… - ex. art. ABC".
											descArt += " - ex. art. " + codArt;
											codArt = p_artCanc;
										}
									}
	
									if (!errArt) {
										// An unparsable quantity is reported and the line keeps
										// quantity 0 instead of failing the order.
										String tmpQta = DaoString.getNotNullString(dl.getValue(nRiga, "or_Quantita")).replace(",", ".");
										Double qta = new Double(0);
										try {
											qta = (Double) DaoNumeric.getNotNullNumber(Double.valueOf(tmpQta), 2);
	
										} catch (Exception e) {
											String msg = "Articolo '" + codArt + "' con quantità non impostata su ordine n. " + id + "\nImpostata quantità a 0 (zero).";
											if (!p_scheduled) {
												JOptionPane.showMessageDialog(p_mn, msg, "Errore", JOptionPane.ERROR_MESSAGE);
											} else {
												UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
												m.send("Errore Atlantis", msg);
											}
										}
	
										String tmpPrezzo = DaoString.getNotNullString(dl.getValue(nRiga, "or_Prezzo")).replace(",", ".");
										// The price has no such fallback; an unparsable value
										// throws, and execute catches it.
										Double prezzo = ((Double) DaoNumeric.getNotNullNumber(Double.valueOf(tmpPrezzo), 2));
	
										// The amount is quantity times price without rounding; 3 ×
										// 2.5 gives 7.5. Gross, net and fiscal values are all set
										// to it, since no discounts apply per line.
										Double importo = new Double(qta.doubleValue() * prezzo.doubleValue());
	
										Hashtable<String, Object> rowCorpo = new Hashtable<String, Object>();
	
										// Code and description may be the replacement values
										// chosen above.
										rowCorpo.put("DCCO_CODART", codArt);
										rowCorpo.put("DCCO_DESCR", descArt);
	
										rowCorpo.put("DCCO_UM", DaoString.getNotNullString(rowArt.get("AR_UM")));
										rowCorpo.put("DCCO_QTA", qta);
										rowCorpo.put("DCCO_UM_UMB", DaoString.getNotNullString(rowArt.get("AR_UM")));
										rowCorpo.put("DCCO_QTA_UMB", qta);
	
										rowCorpo.put("DCCO_CODSTRUVAR", "");
										rowCorpo.put("DCCO_CODVAR1", "");
										rowCorpo.put("DCCO_CODVAR2", "");
										rowCorpo.put("DCCO_CODVAR3", "");
										rowCorpo.put("DCCO_CODVAR4", "");
	
										rowCorpo.put("DCCO_PRZ_LORDO", prezzo);
										rowCorpo.put("DCCO_PRZ_LORDOV", prezzo);
										rowCorpo.put("DCCO_PRZMANUALE", "N");
	
										rowCorpo.put("DCCO_SC1", new Double(0));
										rowCorpo.put("DCCO_SC2", new Double(0));
										rowCorpo.put("DCCO_SC3", new Double(0));
										rowCorpo.put("DCCO_SC4", new Double(0));
										rowCorpo.put("DCCO_SC5", new Double(0));
	
										rowCorpo.put("DCCO_SCONTOMANUALE", "N");
	
										rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
										rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
	
										rowCorpo.put("DCCO_IMPORTO", importo);
										rowCorpo.put("DCCO_IMPORTOV", importo);
	
										rowCorpo.put("DCCO_IMPORTOFISC", importo);
										rowCorpo.put("DCCO_IMPORTOFISCV", importo);
										rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
										rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
	
										// A VAT exemption on the header replaces the article's VAT
										// code on every line.
										if (DaoString.getNotNullString(pos.getCampoTestata("DC_CODESEIVA")).equals("")) {
											rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(rowArt.get("AR_CODIVA")));
										} else {
											rowCorpo.put("DCCO_CODIVA", pos.getCampoTestata("DC_CODESEIVA"));
										}
	
										rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(rowArt.get("AR_CODMONO")));
	
										// The revenue account comes from the header counterpart
										// and the article's account id.
										rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(p_connection, p_ditta, DaoString.getNotNullString(pos.getCampoTestata("DC_CODCONTROP")), (Integer) DaoNumeric.getNotNullNumber(rowArt.get("AR_IDCONTR"), 0)));
	
										rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(pos.getCampoTestata("DC_CODLIST")));
										rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(pos.getCampoTestata("DC_CODSCON")));
	
										rowCorpo.put("DCCO_NOTESTAMPA", "");
										rowCorpo.put("DCCO_NOTEINTERNE", "");
										rowCorpo.put("DCCO_OMAGGIO", "N");
	
										rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(pos.getCampoTestata("DC_CODCAUMAG")));
										rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(pos.getCampoTestata("DC_CODDEP1")));
										rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(pos.getCampoTestata("DC_CODDEP2")));
										// Warehouse causal and deposits are taken from the header,
										// and the stock flag from the causal.
										rowCorpo.put("DCCO_MUOVIMAG", p_scaMag);
										rowCorpo.put("DCCO_RIF", "");
										
										long idTime = new Date().getTime() + (nRiga*10000);
										
									    rowCorpo.put("DCCO_UID_RIGA", DaoString.padl(new Long(idTime).toString(), 18, '0'));										
	
										rowCorpo.put("DCCO_DATDOC", dtDoc);
	
										rowCorpo.put("DCCO_SCORPIVA", "N");
	
										pos.rowAddCorpo(rowCorpo);
	
										// Lines are held by pos for saving and in corpo for the
										// totals calculation.
										corpo.add(rowCorpo);
	
									} else {
										if (!p_scheduled) {
											JOptionPane.showMessageDialog(p_mn, "Articolo '" + codArt + "' non trovato!", "Errore", JOptionPane.ERROR_MESSAGE);
										} else {
											UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
											m.send("Errore Atlantis", "articolo '" + codArt + "' non trovato! - VmPrSyncroSS");
										}
										result = false;
									}
								}
	
								// The calculator needs only these header values for currency,
								// payment discount, deposits and VAT handling.
								Hashtable<String, Object> testaPiede = new Hashtable<String, Object>();
								testaPiede.put("DC_CAMBIO", pos.getCampoTestata("DC_CAMBIO"));
								testaPiede.put("DC_VALUTA", pos.getCampoTestata("DC_VALUTA"));
								testaPiede.put("DC_SCONTOPAG", pos.getCampoTestata("DC_SCONTOPAG"));
								testaPiede.put("DC_ACCONTO", pos.getCampoTestata("DC_ACCONTO"));
								testaPiede.put("DC_ACCONTOV", pos.getCampoTestata("DC_ACCONTOV"));
								testaPiede.put("DC_SCORPOROIVA", pos.getCampoTestata("DC_SCORPOROIVA"));
	
								calcDoc.setTestaPiede(testaPiede);
								calcDoc.setCorpo(corpo);
								calcDoc.setSpese(pos.getSpese());
								// DC_SCORPMONOF is set to "N" above, so the single-phase option is
								// off here.
								calcDoc.setUsaMonofase(pos.getCampoTestata("DC_SCORPMONOF").equals("S"));
	
								// When calcola returns false, totals, VAT detail and due dates are
								// skipped, yet the save below still runs if result is true.
								if (calcDoc.calcola()) {
									Vector<FieldValue> tot = new Vector<FieldValue>();
	
									// Each total is read twice, with true and with false, into the
									// plain column and the V column.
									tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, new Double(calcDoc.getTotMerce(true))));
									tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, new Double(calcDoc.getTotMerce(false))));
	
									tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, new Double(calcDoc.getTotSpese(true))));
									tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, new Double(calcDoc.getTotSpese(false))));
	
									tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, new Double(calcDoc.getTotImponibile(true))));
									tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, new Double(calcDoc.getTotImponibile(false))));
	
									tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, new Double(calcDoc.getTotIva(true))));
									tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, new Double(calcDoc.getTotIva(false))));
	
									tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, new Double(calcDoc.getTotSconto(true))));
									tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, new Double(calcDoc.getTotSconto(false))));
	
									tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, new Double(calcDoc.getTotDocumento(true))));
									tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, new Double(calcDoc.getTotDocumento(false))));
	
									tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, new Double(calcDoc.getAcconto(true))));
									tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, new Double(calcDoc.getAcconto(false))));
	
									tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, new Double(calcDoc.getTotAPagare(true))));
									tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, new Double(calcDoc.getTotAPagare(false))));
	
									tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, new Double(calcDoc.getTotOmaggi(true))));
									tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, new Double(calcDoc.getTotOmaggi(false))));
	
									tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, new Double(calcDoc.getIvaOmaggi(true))));
									tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, new Double(calcDoc.getIvaOmaggi(false))));
	
									pos.setTotali(tot);
	
									// dettaglio iva
									Hashtable impon = calcDoc.getImponibiliImposta();
									Hashtable imponV = calcDoc.getImponibiliImpostaV();
	
									// One VAT detail row per code: index 0 is the taxable amount
									// and index 1 the tax, from both maps.
									for (Iterator it = impon.keySet().iterator(); it.hasNext();) {
										String codIva = (String) it.next();
	
										Double[] riga = (Double[]) impon.get(codIva);
										Double[] rigaV = (Double[]) imponV.get(codIva);
	
										Hashtable<String, Object> rigaImp = new Hashtable<String, Object>();
	
										rigaImp.put("DCIM_CODIVA", codIva);
	
										rigaImp.put("DCIM_IMPON", riga[0]);
										rigaImp.put("DCIM_IVA", riga[1]);
	
										rigaImp.put("DCIM_IMPONV", rigaV[0]);
										rigaImp.put("DCIM_IVAV", rigaV[1]);
	
										pos.rowAddImponibili(rigaImp);
									}
	
									// scadenze
									String codSogg = DaoString.getNotNullString(pos.getCampoTestata("DC_SOGGETTO"));
									// DC_TIPOANA was set to "C" above, so the customer's excluded
									// months and day are the ones loaded.
									String tipoAna = DaoString.getNotNullString(pos.getCampoTestata("DC_TIPOANA"));
	
									int meseEscl1 = 0;
									int meseEscl2 = 0;
									int gioScad = 0;
	
									if (tipoAna.equals("C")) {
										BaEnCliente enCli = new BaEnCliente(p_connection, p_ditta, codSogg);
										meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
										meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
										gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
	
									} else if (tipoAna.equals("F")) {
										BaEnFornitore enFor = new BaEnFornitore(p_connection, p_ditta, codSogg);
										meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
										meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
										gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
									}
	
									// calcolo scadenze
									String codPag = DaoString.getNotNullString(pos.getCampoTestata("DC_CODPAG"));
									// Due dates are built from the payment code, document date and
									// computed totals, using the same currency for source and
									// target.
									if (scad.calcola(p_valuta, p_valuta, calcCambio.getCambio(), codPag, dtDoc, calcDoc.getTotAPagare(true), calcDoc.getTotImponibile(true), calcDoc.getTotIva(true), calcDoc.getTotSpese(true), p_nDecImporti, meseEscl1, meseEscl2, gioScad)) {
	
										DaoList resultScad = scad.getScadenze();
										Hashtable<String, Object> rigaScad = new Hashtable<String, Object>();
										if (resultScad != null) {
											// Each due date is written into the same map before
											// being added to pos.
											for (int zz = 0; zz < resultScad.size(); zz++) {
	
												rigaScad.put("DCSC_DATSCAD", resultScad.getValue(zz, "DATA"));
												rigaScad.put("DCSC_IMPSCAD", resultScad.getValue(zz, "IMPORTO"));
												rigaScad.put("DCSC_IMPSCADV", resultScad.getValue(zz, "IMPORTOV"));
												pos.rowAddScadenze(rigaScad);
											}
										}
									}
								}
	
								// salva
								if (result) {
									// Same insert/update correction as for articles, applied to
									// the document key.
									if (p_safeSyncro) {
										// controllo integrità tabelle con dati da inserire
										boolean recLoaded = pos.recLoad(filtroWhere, vtKey);
										if (operation.equalsIgnoreCase("I") && recLoaded)
											operation = "U";
										if (operation.equalsIgnoreCase("U") && !recLoaded)
											operation = "I";
									}
	
									((PoDaPosOutCorpo) pos.getDaoDataChild("POS_CORPO")).setSoggettoMovimentiMagazzino(codCli);
	
									// Mode 3 is passed for insert and 2 otherwise; a failed save
									// is reported and fails the order.
									if (!pos.recAdd(operation.equalsIgnoreCase("I") ? 3 : 2)) {
										if (!p_scheduled) {
											JOptionPane.showMessageDialog(p_mn, "Ordine '" + ordId + "' non salvato!", "Errore", JOptionPane.ERROR_MESSAGE);
										} else {
											UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
											m.send("Errore Atlantis", "Ordine '" + ordId + "' non salvato! - VmPrSyncroSS");
										}
										result = false;
									}
								}
							} else {
								// Reached when the customer row could not be loaded even after the
								// automatic insert.
								if (!p_scheduled) {
									JOptionPane.showMessageDialog(p_mn, "Errore durante il caricamento del cliente '" + codCli + "' (" + codCliOrig.toString() + ") !", "Errore", JOptionPane.ERROR_MESSAGE);
								} else {
									UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
									m.send("Errore Atlantis", "Errore durante il caricamento del cliente '" + codCli + "' ! - VmPrSyncroSS");
								}
								result = false;
							}
						}
					}
				}
			}
		}

		// An unparsable date, a missing customer, a missing article or a failed save all return
		// false.
		return result;
	}

	/**
	 * Applies one user queue entry to the subject, customer and destination tables. The subject
	 * code is derived from the remote id, so the same id always maps to the same subject.
	 */
	private boolean processCustomer(String operation, String id) {
		// A missing remote user, or one with no usable data, returns true so that its queue row is
		// removed.
		boolean result = true;

		// !!! filtro solo per cod e filter per certezza !!!
		String filtroWhere = "SO_FILTER=? AND SO_CODICE=? ";

		// codice soggetto = id utente in esadecimale, 7 caratteri
		Integer tmpInt = Integer.valueOf(id);
		// Example: id "255" gives "ff" and then "00000FF"; a non-numeric id throws, and the caller
		// catches it.
		String tmpIntStr = String.format("%x", tmpInt);
		String newId = DaoString.padl(tmpIntStr, 7, '0').toUpperCase();

		Vector<KeyValue> vtKey = new Vector<KeyValue>();
		vtKey.add(new KeyValue("SO_FILTER", Types.VARCHAR, p_ditta));
		vtKey.add(new KeyValue("SO_CODICE", Types.VARCHAR, newId));

		if (operation.equalsIgnoreCase("I") || operation.equalsIgnoreCase("U")) {

			// The remote connection is reopened if needed; processCustomer can be reached from
			// processOrder as well as from execute.
			p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
			// Joins the residence and delivery provinces and the delivery nation, so their names
			// can be stored.
			String sqlCli = "SELECT U.ut_ragionesociale,U.ut_cognome,U.ut_nome,U.ut_indirizzo,U.ut_cap,U.ut_localita,P.Provincia,U.ut_nazione,U.ut_telefono,U.ut_cellulare,'' as fax,U.ut_numerocivico,U.ut_mail,U.ut_piva,U.ut_cf, U.ut_indirizzod, U.ut_localitad, U.ut_capd, PD.Provincia as ProvinciaD, U.ut_numerocivicod, U.ut_IDNazione, ND.Nazione as nazd "
					+ " FROM utenti as U left join province as P on U.ut_IDProvincia=P.IDProvincia left join province as PD on U.ut_IDProvinciad=PD.IDProvincia left join nazioni as ND on U.ut_IDNazioned=ND.IDNazione WHERE ut_IDUtente=? ";
			DaoQuery dq = new DaoQuery(p_mySqlConnection, sqlCli);
			dq.addParameter(1, id);
			Hashtable<String, Object> cli = dq.getRowHasHashtable();

			// A user no longer on the remote side is reported, and result stays true.
			if (cli != null) {
				Hashtable<String, Object> fld = new Hashtable<String, Object>();
				fld.put("SO_CODICE", newId);

				String ragSoc = DaoString.getNotNullString(cli.get("UT_RAGIONESOCIALE"));
				String cognome = DaoString.getNotNullString(cli.get("UT_COGNOME"));
				String nome = DaoString.getNotNullString(cli.get("UT_NOME"));
				// Without a company name the name is "surname name"; surname "A" and name "B" give
				// "A B".
				if (ragSoc.trim().equals(""))
					ragSoc = cognome + " " + nome;
				// Upper-cased and limited to 40 characters.
				ragSoc = DaoString.padr(ragSoc.toUpperCase(), 40, ' ').trim();

				String civico = DaoString.getNotNullString(cli.get("UT_NUMEROCIVICO"));
				// The house number is appended after ", ", so an empty number leaves "street,"
				// once padding is trimmed.
				String indir = DaoString.getNotNullString(cli.get("UT_INDIRIZZO")) + ", " + civico;
				String cap = DaoString.getNotNullString(cli.get("UT_CAP"));
				String citta = DaoString.getNotNullString(cli.get("UT_LOCALITA"));

				String prov = DaoString.getNotNullString(cli.get("PROVINCIA"));
				prov = DaoString.replace(prov, new String(new char[] { 13, 10 }), " ");
				prov = DaoString.replace(prov, new String(new char[] { 13 }), " ");
				prov = DaoString.replace(prov, new String(new char[] { 10 }), " ");

				// The nation is stored as the remote numeric id, the code syncroNazioni creates.
				String nazione = DaoString.getNotNullString(cli.get("UT_IDNAZIONE"));

				String tel = DaoString.getNotNullString(cli.get("UT_TELEFONO"));
				String cell = DaoString.getNotNullString(cli.get("UT_CELLULARE"));
				String fax = DaoString.getNotNullString(cli.get("FAX"));
				String email = DaoString.getNotNullString(cli.get("UT_MAIL"));
				String piva = DaoString.getNotNullString(cli.get("UT_PIVA"));
				String cf = DaoString.getNotNullString(cli.get("UT_CF"));

				// Delivery fields are fitted to the destination column widths.
				String localitad = DaoString.padr(DaoString.getNotNullString(cli.get("UT_LOCALITAD")), 30, ' ').trim();
				String capd = DaoString.padr(DaoString.getNotNullString(cli.get("UT_CAPD")), 10, ' ').trim();
				String provd = DaoString.padr(DaoString.getNotNullString(cli.get("PROVINCIAD")), 3, ' ').trim();
				String nazioned = DaoString.padr(DaoString.getNotNullString(cli.get("NAZD")), 3, ' ').trim();
				String numerocivicod = DaoString.getNotNullString(cli.get("UT_NUMEROCIVICOD"));

				// Street and number are joined with a space for the destination address.
				String indirizzod = DaoString.padr(DaoString.getNotNullString(cli.get("UT_INDIRIZZOD")) + " " + numerocivicod, 50, ' ').trim();

				boolean processaCliente = true;

				// A user with no name, postcode, town or e-mail is skipped, and result stays true.
				if (ragSoc.trim().equals("") && cap.trim().equals("") && citta.trim().equals("") && email.trim().equals(""))
					processaCliente = false;

				if (processaCliente) {
					fld.put("SO_RAGSOC", ragSoc);
					fld.put("SO_RAGSOC2", "");
					fld.put("SO_SIGLARIC", "");
					fld.put("SO_INDIR", DaoString.padr(indir, 50, ' ').trim());
					fld.put("SO_CAP", DaoString.padr(cap, 5, ' ').trim());
					fld.put("SO_CITTA", DaoString.padr(citta, 30, ' ').trim());
					fld.put("SO_PROV", DaoString.padr(prov, 3, ' ').trim());
					fld.put("SO_NAZIONE", DaoString.padr(nazione.toUpperCase(), 3, ' ').trim());
					fld.put("SO_TELEFONO", DaoString.padr(tel, 15, ' ').trim());
					fld.put("SO_CELL", DaoString.padr(cell, 15, ' ').trim());
					fld.put("SO_FAX", DaoString.padr(fax, 15, ' ').trim());
					fld.put("SO_EMAIL", DaoString.padr(email, 100, ' ').trim());
					// Currency is the one set by the most recent setupValuta call, and language
					// comes from the template subject.
					fld.put("SO_VALUTA", p_valuta);
					fld.put("SO_LINGUA", p_lingua);
					fld.put("SO_NOTE", "");
					fld.put("SO_CODFISC", DaoString.padr(cf, 16, ' ').trim());
					fld.put("SO_PIVACOE", DaoString.padr(piva, 12, ' ').trim());

					// Same insert/update correction as for articles, applied to the subject key.
					if (p_safeSyncro) {
						// controllo integrità tabelle con dati da inserire
						boolean recLoaded = p_daSogg.recLoad(filtroWhere, vtKey);
						if (operation.equalsIgnoreCase("I") && recLoaded)
							operation = "U";
						if (operation.equalsIgnoreCase("U") && !recLoaded)
							operation = "I";
					}
					// A failed subject save returns at once, before any customer or destination
					// write.
					if (!p_daSogg.recSave(fld, filtroWhere, vtKey, (operation.equalsIgnoreCase("I") ? 3 : 2))) {
						if (!p_scheduled) {
							JOptionPane.showMessageDialog(p_mn, "Cliente '" + newId + "' (" + id + ") non salvato!", "Errore", JOptionPane.ERROR_MESSAGE);
						} else {
							UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
							m.send("Errore Atlantis", "Cliente '" + newId + "' (" + id + ") non salvato! - VmPrSyncroSS");
						}
						return false;
					}

					// tabella clienti
					if (operation.equalsIgnoreCase("I")) {
						// The CLIENTI row is created only on insert, so updates never reset a
						// customer's settings.
						Vector<KeyValue> vtKeyCli = new Vector<KeyValue>();
						vtKeyCli.add(new KeyValue("CL_FILTER", Types.VARCHAR, p_ditta));
						vtKeyCli.add(new KeyValue("CL_CODICE", Types.VARCHAR, newId));

						// The template is cloned so that its code can be replaced; the key column
						// and the columns joined from causal and subject are removed before
						// saving.
						Hashtable<String, Object> datiCli = (Hashtable<String, Object>) p_dataCli.clone();
						datiCli.put("CL_CODICE", newId);

						// tolgo chiavi
						datiCli.remove("CL_FILTER");

						// rimuovo custom added fields
						datiCli.remove("CD_POS_SCAMAG");
						datiCli.remove("CDC_CODCAUMAG");
						datiCli.remove("CDC_CODCAUTRASP");
						datiCli.remove("CDC_CODDEP1");
						datiCli.remove("CDC_CODDEP2");
						datiCli.remove("SO_LINGUA");

						// Saved with mode 3 (insert) on the new code.
						result = result && p_daCli.recSave(datiCli, null, vtKeyCli, 3);
					}

					if (result) {
						// A destination is written only when a delivery street or town exists.
						if (!(indirizzod.trim() + localitad.trim()).equals("")) {
							// inserisco l'unica destinazione
							DaoQuery dqDes = new DaoQuery(p_connection, "SELECT COUNT(*) FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER=? AND CLD_CODICE=? AND CLD_CODDES=1");
							dqDes.addParameter(1, p_ditta);
							dqDes.addParameter(2, newId);

							indirizzod = DaoString.padr(indirizzod, 50, ' ').trim();
							capd = DaoString.padr(capd, 10, ' ').trim();
							localitad = DaoString.padr(localitad, 30, ' ').trim();
							provd = DaoString.padr(provd, 3, ' ').trim();
							nazioned = DaoString.padr(nazioned, 3, ' ').trim();
							tel = DaoString.padr(tel, 15, ' ').trim();

							// The destination name is the company name cut to 30 characters.
							String ragSocD = DaoString.padr(ragSoc, 30, ' ').trim();

							// An existing destination 1 is updated in place and marked as default.
							if (dqDes.getCountFromQuery() > 0) {
								// update
								DaoQueryDML dqUpdDes = new DaoQueryDML(p_connection, "CLIENTI_DESTINAZIONI");
								dqUpdDes.addKey(new KeyValue("CLD_FILTER", Types.VARCHAR, p_ditta));
								dqUpdDes.addKey(new KeyValue("CLD_CODICE", Types.VARCHAR, newId));
								dqUpdDes.addKey(new KeyValue("CLD_CODDES", Types.INTEGER, new Integer(1)));
								dqUpdDes.addField(new FieldValue("CLD_NOME", Types.VARCHAR, ragSocD));
								dqUpdDes.addField(new FieldValue("CLD_INDIR", Types.VARCHAR, indirizzod));
								dqUpdDes.addField(new FieldValue("CLD_CAP", Types.VARCHAR, capd));
								dqUpdDes.addField(new FieldValue("CLD_CITTA", Types.VARCHAR, localitad));
								dqUpdDes.addField(new FieldValue("CLD_PROV", Types.VARCHAR, provd));
								dqUpdDes.addField(new FieldValue("CLD_NAZIONE", Types.VARCHAR, nazioned));
								dqUpdDes.addField(new FieldValue("CLD_TELEFONO", Types.VARCHAR, tel));
								dqUpdDes.addField(new FieldValue("CLD_FAX", Types.VARCHAR, ""));
								dqUpdDes.addField(new FieldValue("CLD_DEFAULT", Types.VARCHAR, "S"));
								dqUpdDes.addField(new FieldValue("CLD_DISPAMM", Types.VARCHAR, "N"));
								result = result && dqUpdDes.executeUpdate();
							} else {
								// insert
								try {
									DaoQueryDML dqInsDes = new DaoQueryDML(p_connection, "CLIENTI_DESTINAZIONI");
									dqInsDes.addField(new FieldValue("CLD_FILTER", Types.VARCHAR, p_ditta));
									dqInsDes.addField(new FieldValue("CLD_CODICE", Types.VARCHAR, newId));
									// A new destination always gets row 999 and code 1.
									dqInsDes.addField(new FieldValue("CLD_RIGA", Types.INTEGER, new Integer(999)));
									dqInsDes.addField(new FieldValue("CLD_CODDES", Types.INTEGER, new Integer(1)));
									dqInsDes.addField(new FieldValue("CLD_NOME", Types.VARCHAR, ragSocD));
									dqInsDes.addField(new FieldValue("CLD_INDIR", Types.VARCHAR, indirizzod));
									dqInsDes.addField(new FieldValue("CLD_CAP", Types.VARCHAR, capd));
									dqInsDes.addField(new FieldValue("CLD_CITTA", Types.VARCHAR, localitad));
									dqInsDes.addField(new FieldValue("CLD_PROV", Types.VARCHAR, provd));
									dqInsDes.addField(new FieldValue("CLD_NAZIONE", Types.VARCHAR, nazioned));
									dqInsDes.addField(new FieldValue("CLD_TELEFONO", Types.VARCHAR, tel));
									dqInsDes.addField(new FieldValue("CLD_FAX", Types.VARCHAR, ""));
									dqInsDes.addField(new FieldValue("CLD_DEFAULT", Types.VARCHAR, "S"));
									dqInsDes.addField(new FieldValue("CLD_DISPAMM", Types.VARCHAR, "N"));

									result = result && dqInsDes.executeInsert();
								} catch (Exception e) {
									// An insert exception is shown through the main frame and
									// fails the customer.
									DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore." + e.getMessage(), 2, false, true);
									result = false;
								}
							}
							dqDes.close();
						}

					}
				}
			} else {
				// Reports a user that is missing on the remote side.
				if (!p_scheduled) {
					p_mn.showMessage("Cliente '" + newId + "' (" + id + ") non trovato! Anagrafica non caricata.", 2, false);
				} else {
					UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
					m.send("Errore Atlantis", "Cliente '" + newId + "' (" + id + ") non trovato! Anagrafica non caricata. - VmPrSyncroSS");
				}
			}
		} else // cancellazione cliente
		{
			// Delete removes only the subject through p_daSogg; a subject that does not exist
			// counts as success.
			if (operation.equalsIgnoreCase("D")) {
				if (p_daSogg.recLoad(filtroWhere, vtKey)) {
					boolean delSogg = true;
					delSogg = delSogg && p_daSogg.recDelete(filtroWhere, vtKey);
					if (!delSogg) {
						if (!p_scheduled) {
							JOptionPane.showMessageDialog(p_mn, "Cliente '" + newId + "' (" + id + ") non cancellato!", "Errore", JOptionPane.ERROR_MESSAGE);
						} else {
							UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
							m.send("Errore Atlantis", "Cliente '" + newId + "' (" + id + ") non cancellato! - VmPrSyncroSS");
						}
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Copies the remote three-level category tree into product groups. Codes are zero-padded ids
	 * joined by dots, which is the format processProduct writes into AR_CODGRP.
	 */
	private boolean syncroGrp() {
		boolean result = true;

		MaDaGrupMerc daGrp = new MaDaGrupMerc();
		daGrp.setConnection(p_connection);
		daGrp.setSetupFilter(p_ditta);

		// The union returns one row per macro category, per category and per subcategory, ordered
		// by macro, category and subcategory id.
		String query = "select * from (SELECT m.ca_IDMacrocategoria,m.ca_DescrizioneI,null as c1,null as c2,null as c3,null as c4 FROM macrocategorie as m	union all  	SELECT m.ca_IDMacrocategoria,m.ca_DescrizioneI,c.ca_IDCategoria, c.ca_DescrizioneI,null as c5,null as c6 FROM macrocategorie as m,categorie as c where c.ca_IDMacrocategoria=m.ca_IDMacrocategoria union all 	SELECT m.ca_IDMacrocategoria,m.ca_DescrizioneI, c.ca_IDCategoria, c.ca_DescrizioneI, s.sc_IDSottocategoria, s.sc_DescrizioneI FROM macrocategorie as m,categorie as c,sottocategorie as s where c.ca_IDMacrocategoria=m.ca_IDMacrocategoria and s.sc_IDCategoria=c.ca_IDCategoria) as qry order by 1,3,5";

		ResultSet rs;
		DaoList dl;

		try {
			p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
			DaoQuery dq = new DaoQuery(p_mySqlConnection, query);
			rs = dq.executeQuery();
			if (rs != null) {
				dl = new DaoListDb(rs);
				for (int z = 0; z < dl.size(); z++) {
					String cod1 = DaoString.getNotNullString(dl.getValue(z, 0));
					// Non-empty ids are padded to three digits; an empty level stays empty.
					cod1 = !cod1.equals("") ? DaoString.padl(cod1, 3, '0') : cod1;
					String des1 = DaoString.getNotNullString(dl.getValue(z, 1));
					String cod2 = DaoString.getNotNullString(dl.getValue(z, 2));
					cod2 = !cod2.equals("") ? DaoString.padl(cod2, 3, '0') : cod2;
					String des2 = DaoString.getNotNullString(dl.getValue(z, 3));
					String cod3 = DaoString.getNotNullString(dl.getValue(z, 4));
					cod3 = !cod3.equals("") ? DaoString.padl(cod3, 3, '0') : cod3;
					String des3 = DaoString.getNotNullString(dl.getValue(z, 5));

					// Example: macro 5, category 12, subcategory 3 give "005.012.003"; a
					// macro-only row gives "005".
					String codice = cod1 + (!cod2.equals("") ? "." + cod2 : "") + (!cod3.equals("") ? "." + cod3 : "");
					// The description is that of the deepest level present.
					String descrizione = (!des3.equals("") ? des3 : !des2.equals("") ? des2 : !des1.equals("") ? des1 : "");

					// The && chain stops calling addGruppo after the first failed group.
					if (!codice.trim().equals("")) {
						result = result && daGrp.addGruppo(codice, cod1, cod2, cod3, "", "", "", descrizione.toUpperCase());
					}
				}
			}
		} catch (Exception e) {
			// Any exception while reading or adding groups is reported and fails the product
			// section.
			String msg = "Errore nella lettura delle categorie";
			if (!p_scheduled) {
				JOptionPane.showMessageDialog(p_mn, msg, "Errore", JOptionPane.ERROR_MESSAGE);
			} else {
				UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
				m.send("Errore Atlantis", msg + " - VmPrSyncroSS");
			}

			result = false;
		}

		return result;
	}

	/**
	 * Finds the financial year whose start and end dates contain the given date and takes its
	 * currency.
	 */
	private void setupValuta(Date data) {
		DaoQuery dqVal = new DaoQuery(
				p_connection,
				"SELECT ES_VALUTA FROM ESERCIZI WHERE ES_DTINI<=? AND ES_DTFIN>=? AND ES_FILTER = ? ");
		dqVal.addParameter(1, data);
		dqVal.addParameter(2, data);
		dqVal.addParameter(3, p_ditta);
		Object[] rowVal = dqVal.getRow();
		// With no matching year, p_valuta keeps its previous value.
		if (rowVal != null)
			p_valuta = (Integer) DaoNumeric.getNotNullNumber(rowVal[0], 0);
		dqVal.close();
	}

	/**
	 * Returns the given connection if it is still valid; otherwise opens a new one with the
	 * driver, URL and credentials from p_htFissi. Returns null after reporting a failure.
	 */
	private Connection getMySqlConnection(Connection conn) {
		Connection result = null;

		try {
			// A timeout of 0 means isValid waits without a time limit.
			if (conn != null && conn.isValid(0)) {
				result = conn;
			} else {
				// Loads the JDBC driver class named in the settings before connecting.
				Class.forName(DaoString.getNotNullString(p_htFissi.get("FS_SS_MYSQLDRIVER")));
				result = DriverManager.getConnection(DaoString.getNotNullString(p_htFissi.get("FS_SS_MYSQLURL")), DaoString.getNotNullString(p_htFissi.get("FS_SS_USER")), DaoString.getNotNullString(p_htFissi.get("FS_SS_PWD")));
			}
		} catch (ClassNotFoundException ex) // MySql driver non trovato!
		{
			// Driver and connection errors are reported separately, and both leave the result
			// null.
			String msg = "Errore nella connessione MySql\nErrore nel caricamento del driver\n" + ex.getMessage();
			if (!p_scheduled) {
				JOptionPane.showMessageDialog(p_mn, msg, "Errore", JOptionPane.ERROR_MESSAGE);
			} else {
				UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
				m.send("Errore Atlantis", msg + " - VmPrSyncroSS");
			}
		} catch (SQLException ex) // errore durante la connessione
		{
			String msg = "Errore nella connessione MySql\n" + ex.getMessage();
			if (!p_scheduled) {
				JOptionPane.showMessageDialog(p_mn, msg, "Errore", JOptionPane.ERROR_MESSAGE);
			} else {
				UtSendLogMail m = new UtSendLogMail(p_connection, p_user);
				m.send("Errore Atlantis", msg + " - VmPrSyncroSS");
			}
		}
		return result;
	}

	/**
	 * Looks up the account and VAT code of the configured transport cost.
	 */
	private void leggiDatiSpese() {

		DaoQuery dq = new DaoQuery(p_connection, "SELECT SP_CONTO,SP_CODIVA FROM SPESE WHERE SP_FILTER=? AND SP_CODICE=? ");
		dq.addParameter(1, p_ditta);
		dq.addParameter(2, p_speseTraspCod);
		Object[] row = dq.getRow();
		// When the code is not found, both values keep their previous contents.
		if (row != null) {
			p_speseTraspConto = DaoString.getNotNullString(row[0]);
			p_speseTraspIva = DaoString.getNotNullString(row[1]);
		}
		dq.close();

	}

	/**
	 * Copies every remote nation into the local nation table, using the numeric id as code.
	 */
	private boolean syncroNazioni() {
		boolean result = true;

		BaDaNazioni daNaz = new BaDaNazioni();
		daNaz.setConnection(p_connection);
		daNaz.setSetupFilter(p_ditta);

		p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
		DaoQuery dq = new DaoQuery(p_mySqlConnection, "SELECT * FROM nazioni");

		ResultSet rs = dq.executeQuery();

		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			String cod = "";
			String nazione = "";

			for (int z = 0; z < dl.size(); z++) {
				// The id is read as a Long and turned into text, the same form processCustomer
				// stores in SO_NAZIONE.
				cod = ((Long) dl.getValue(z, "IDNazione")).toString();
				nazione = DaoString.getNotNullString(dl.getValue(z, "nazione"));

				// The && chain stops calling addNazione after the first failure.
				if (!cod.trim().equals("")) {
					result = result && daNaz.addNazione(cod, nazione, "");
				}
			}
		}
		dq.close();

		return result;
	}

	/**
	 * Copies all remote brands with their numeric id as code, then adds brand 999999 named
	 * NESSUNA. That extra brand is added only when the brand query returned a result set.
	 */
	private boolean syncroMarche() {
		boolean result = true;

		MaDaMarche daMarc = new MaDaMarche();
		daMarc.setConnection(p_connection);
		daMarc.setSetupFilter(p_ditta);

		p_mySqlConnection = getMySqlConnection(p_mySqlConnection);
		DaoQuery dq = new DaoQuery(p_mySqlConnection, "SELECT IDMarca,nome FROM marche");
		ResultSet rs = dq.executeQuery();

		if (rs != null) {
			DaoList dl = new DaoListDb(rs);
			String cod = "";
			String descr = "";

			for (int z = 0; z < dl.size(); z++) {
				cod = ((Long) dl.getValue(z, "IDMarca")).toString();
				descr = DaoString.getNotNullString(dl.getValue(z, "nome"));

				if (!cod.trim().equals("")) {
					// The && chain stops adding brands after the first failure.
					result = result && daMarc.addMarca(cod, descr);
				}
			}
			// aggiungo una marca 999999 = nessuna
			result = result && daMarc.addMarca("999999", "NESSUNA");
		}
		dq.close();

		return result;
	}

	/**
	 * Copies remote kits and their component products. Kit codes are "K_" plus the kit id, as in
	 * processProduct.
	 */
	private boolean syncroKit() {
		boolean result = true;

		MaDaKit daKit = new MaDaKit();
		daKit.setConnection(p_connection);
		daKit.setSetupFilter(p_ditta);

		// leggo la lista dei kit contenuti
		p_mySqlConnection = getMySqlConnection(p_mySqlConnection);

		// First reads the distinct kit ids, then every kit-component row in one query, then groups
		// them per kit in memory.
		DaoQuery dqNum = new DaoQuery(p_mySqlConnection, "SELECT distinct kt_IDKit FROM kit");
		dqNum.executeQuery();
		ResultSet rsNum = dqNum.executeQuery();
		if (rsNum != null) {
			DaoList dlNum = new DaoListDb(rsNum);
			DaoList dlData = null;

			// carico tutti i dati
			DaoQuery dq = new DaoQuery(p_mySqlConnection, "SELECT kt_IDKit,kt_Descrizione,kt_Note, ktp_IDProdotto,pr_codice,ktp_Quantita FROM kit INNER JOIN caricakitprodotti ON kt_IDKit=ktp_IDKit INNER JOIN prodotti ON ktp_IDProdotto=pr_IDProdotto ORDER BY kt_IDKit");
			// Inner joins drop kits without components and components whose product is missing; if
			// no rows remain, no kit is added.
			ResultSet rs = dq.executeQuery();
			if (rs != null) {
				dlData = new DaoListDb(rs);
			}
			dq.close();

			// Each kit id is filtered out of the full list, so only one component query is needed.
			if (dlData != null && dlData.size() > 0) {
				for (int kk = 0; kk < dlNum.size(); kk++) {
					// Kit ids are matched as Long values against the component rows.
					Long codKit = (Long) DaoNumeric.getNotNullNumber(dlNum.getValue(kk, "kt_IDKit"), 1);

					Hashtable<String, Object> find = new Hashtable<String, Object>();
					find.put("kt_IDKit", codKit);
					// getRows returns only the rows for this kit, and these are passed to addKit
					// as its components.
					DaoList dl = dlData.getRows(find);
					if (dl.size() > 0) {
						String cod = ((Long) DaoNumeric.getNotNullNumber(dl.getValue(0, "kt_IDKit"), 1)).toString();
						String descr = DaoString.getNotNullString(dl.getValue(0, "kt_Descrizione"));
						String note = DaoString.getNotNullString(dl.getValue(0, "kt_Note"));

						// The id is cut to 18 characters before the prefix; the description is cut
						// to 50 and the note to 1024.
						cod = "K_" + DaoString.toMaxLenght(cod, 18).trim();
						descr = DaoString.toMaxLenght(descr, 50).trim();
						note = DaoString.toMaxLenght(note, 1024).trim();
						
						if (!cod.equals("")) {
							// The && chain stops adding kits after the first failure.
							result = result && daKit.addKit(cod, descr, note, dl);
						} 
					}
				}
			}
		}
		dqNum.close();

		return result;
	}

}
