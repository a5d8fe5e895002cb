/*
 * Starts the desktop program and then serves as its main window. main builds the frame on the
 * event thread, then avvia runs on the launching thread: it connects with the command-line
 * arguments, creates or upgrades the database through numbered utility classes, logs the user in,
 * and picks company, fiscal year and session preferences. Each dialog step goes through suEdt, so
 * avvia waits for the answer while the Swing work runs on the event thread. The steps must keep
 * their order, because later queries filter on the username, company and group that earlier steps
 * set. Afterwards the frame holds the working date, fiscal year, company row and lazily cached
 * fixed codes guarded by p_lock, which other windows read through the public getters.
 */
package it.dao.atlantis;

import it.dao.atlantis.base.dash.AltDashboard;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPrefSessione;
import it.dao.atlantis.base.dialog.BaMkLiteReg;
import it.dao.atlantis.base.dialog.BaMkScadLicenza;
import it.dao.atlantis.base.proc.BaPrSplash;
import it.dao.atlantis.base.util.BaSyncInstall;
import it.dao.atlantis.base.util.SimboliKeyDispatcher;
import it.dao.atlantis.util.UtScriptEngine;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtSingletonObjectProvider.PropertyName;
import it.dao.atlantis.util.web.TomcatServer;
import it.dao.atlantis.utility.BaUtCreaView;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DatabaseManager;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaInterface;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSimpleCache;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * Atlantis Evo: la finestra principale del programma.
 * <p>
 * Avvio: {@code Main TIPO HOST DATABASE UTENTE PASSWORD} (TIPO 11 Derby embedded, 10 Derby network
 * server, 14 PostgreSQL). Il programma apre il database, lo crea o lo aggiorna con le utility
 * it.dao.atlantis.utility.BaUtNNNN, fa entrare l'utente, sceglie la ditta e l'esercizio e mostra il
 * menu dei moduli e la dashboard.
 * <p>
 * Tiene i dati di lavoro che le finestre leggono: data ed esercizio di lavoro, valuta
 * dell'esercizio, anagrafica della ditta (AZIENDE), codici fissi della ditta (COD_FISSI /
 * COD_FISSI_2) e della postazione (COD_FISSI_POST).
 */
public class Main extends DaoJMainFrame {

	private static final long serialVersionUID = 1L;

	/** Codici del registro opzioni (REGISTRO) che il programma legge. */
	public enum RegistroCostants {
		/** "S": le fatture e i DDT di vendita si aprono con la procedura guidata RSM. */
		DOC_WIZARD_RSM
	}

	/**
	 * Used both as the base of the window title in setCompleteTitle and as the caption or title
	 * prefix of every dialog this class opens.
	 */
	private static final String TITOLO = "Atlantis Evo";

	/** Le procedure di calcolo dei costi articolo del programma. */
	private static final String[] LISTA_COSTI = {
			"it.dao.atlantis.maga.proc.costi.MaPrCostiCUA",
			"it.dao.atlantis.maga.proc.costi.MaPrCostiMedio",
			"it.dao.atlantis.maga.proc.costi.MaPrCostiStd" };

	/** Package delle utility di aggiornamento del database (BaUt0001, BaUt0002, ...). */
	private static final String PACKAGE_UTILITY = "it.dao.atlantis.utility.BaUt";

	/**
	 * Schemi dei moduli del programma, con gli identificativi che usano le utility che li
	 * registrano in SYS_SCHEMA: alla creazione del database si registrano tutti, cosi' le utility
	 * trovano le tabelle dei moduli. Lo schema del modulo base (it.dao.atlantis.base.schema.Schema)
	 * fa sempre parte dello schema applicativo.
	 */
	private static final String[][] SCHEMI_MODULI = {
			{ "MAGA", "it.dao.atlantis.maga.schema.Schema" },
			{ "VEND", "it.dao.atlantis.vend.schema.Schema" },
			{ "ORD", "it.dao.atlantis.ord.schema.Schema" },
			{ "POS", "it.dao.atlantis.pos.schema.Schema" },
			{ "ACQ", "it.dao.atlantis.acq.schema.Schema" },
			{ "AGE", "it.dao.atlantis.age.schema.Schema" },
			{ "AUTOM", "it.dao.atlantis.autom.schema.Schema" },
			{ "CESP", "it.dao.atlantis.cesp.schema.Schema" },
			{ "CMADV", "it.dao.atlantis.cmpadv.schema.Schema" },
			{ "DBASE", "it.dao.atlantis.dbase.schema.Schema" },
			{ "DOC", "it.dao.atlantis.docu.schema.Schema" },
			{ "ECOM", "it.dao.atlantis.ecom.schema.Schema" },
			{ "EC_WC", "it.dao.atlantis.ecommwc.schema.Schema" },
			{ "EC_SH", "it.dao.atlantis.shopify.schema.Schema" },
			{ "FCBK", "it.dao.atlantis.fcbk.schema.Schema" },
			{ "LAV", "it.dao.atlantis.lav.schema.Schema" },
			{ "MAGAV", "it.dao.atlantis.magav.schema.Schema" },
			{ "OPEN2B", "it.dao.atlantis.open2b.schema.Schema" },
			{ "PFIS", "it.dao.atlantis.pfis.schema.Schema" },
			{ "STATV", "it.dao.atlantis.statv.schema.Schema" },
			{ "WEB", "it.dao.atlantis.web.schema.Schema" },
			{ "WEBAPI", "it.dao.atlantis.webapi.schema.Schema" },
			{ "P_PL40", "it.dao.atlantis.personal.plazzotta.schema.Schema" },
			{ "P_TMS", "it.dao.atlantis.personal.tms.schema.Schema" },
			{ "P_VALLOC", "it.dao.atlantis.personal.valorelocale.schema.Schema" } };

	/**
	 * Moduli che le utility registrano da se' con un INSERT in SYS_SCHEMA (BaUt0013 POS, BaUt0018
	 * ORD): a database nuovo se ne creano le tabelle, ma la riga la scrive l'utility, una volta sola.
	 */
	private static final List<String> SCHEMI_DA_UTILITY = Arrays.asList("POS", "ORD");

	/** L'inserimento dei caratteri speciali nei campi di testo, uno per il programma. */
	private static final SimboliKeyDispatcher SIMBOLI = new SimboliKeyDispatcher();

	/** Giorni prima della scadenza della licenza da cui si mostra l'avviso. */
	private static final int GIORNI_AVVISO_SCADENZA = 30;

	/** Nomi dei moduli nel menu, nell'ordine del menu. */
	private static final String[][] MODULI = {
			{ "base", "Base" }, { "vend", "Vendite" }, { "acq", "Acquisti" }, { "ord", "Ordini" },
			{ "maga", "Magazzino" }, { "magav", "Magazzino avanzato" }, { "pos", "Vendita al banco" },
			{ "age", "Agenti" }, { "cesp", "Cespiti" }, { "dbase", "Distinta base" }, { "lav", "Lavorazioni" },
			{ "autom", "Automezzi" }, { "docu", "Documenti" }, { "fersm", "Fattura elettronica RSM" },
			{ "ricbank", "Riconciliazione bancaria" }, { "statv", "Statistiche" },
			{ "cmpadv", "Analisi concorrenza" }, { "ecom", "E-commerce" }, { "ecommwc", "WooCommerce" },
			{ "shopify", "Shopify" }, { "open2b", "Open2b" }, { "vmart", "VirtueMart - Prestashop" },
			{ "fcbk", "Facebook" }, { "web", "Web" }, { "webapi", "Web API" }, { "util", "Utilita'" },
			{ "conv", "Conversioni" }, { "dandoc", "Import Danea" }, { "pfis", "Profis" },
			{ "plugin", "Plugin" }, { "personal", "Personalizzazioni" } };

	/** Gruppi del menu di un modulo, dal package della finestra. */
	private static final String[][] GRUPPI = {
			{ "archivi", "Archivi" }, { "dialog", "Funzioni" }, { "zoom", "Ricerche" },
			{ "dash", "Dashboard" }, { "util", "Utilita'" } };

	/** Le finestre del menu: classe (package it.dao.atlantis. escluso) e titolo. */
	private static final String[][] MENU = {
		{ "acq.archivi.AqAnDdtIn", "DDT ricevuti" },
		{ "acq.dialog.AqMkContrFattIn", "Controllo fatture acquisto" },
		{ "acq.dialog.AqMkListaDocDDTIn", "Pannello DDT Ricevuti" },
		{ "acq.dialog.AqMkStpDDTIn", "Stampe DDT ricevuti" },
		{ "age.archivi.AgAnCateg", "Categoria Provvigioni" },
		{ "age.archivi.AgAnMovProv", "Gestione provvigioni" },
		{ "age.archivi.AgAnTabProv", "Tabella Provvigioni" },
		{ "age.dialog.AgMkGenProvv", "Generazione provvigioni" },
		{ "age.dialog.AgMkMaturaLiquida", "Matura / Liquida Provvigioni" },
		{ "age.dialog.AgMkStpProvv", "Stampa provvigioni" },
		{ "autom.archivi.AuAnAutomezzi", "Archivio automezzi" },
		{ "autom.archivi.AuAnMarche", "Marche Automezzi" },
		{ "base.archivi.BaAnAgenti", "Agenti" },
		{ "base.archivi.BaAnAttIva", "Attività IVA" },
		{ "base.archivi.BaAnAzienda", "Dati azienda" },
		{ "base.archivi.BaAnAziende", "Archivio aziende" },
		{ "base.archivi.BaAnBanche", "Anagrafica banche" },
		{ "base.archivi.BaAnBilancioRiclassificato", "Riclassificazione di bilancio" },
		{ "base.archivi.BaAnCalendario", "Evento Calendario" },
		{ "base.archivi.BaAnCassaPrevid", "Tipi cassa previdenziale" },
		{ "base.archivi.BaAnCauCont", "Causali Contabili" },
		{ "base.archivi.BaAnCauDist", "Causali distinte effetti" },
		{ "base.archivi.BaAnCauMono", "Causali Monofase" },
		{ "base.archivi.BaAnCntPrimanota", "Piano registrazioni contabili" },
		{ "base.archivi.BaAnCodIva", "Codici IVA" },
		{ "base.archivi.BaAnCompPartite", "Compensazione partite" },
		{ "base.archivi.BaAnDistMono", "Distinte monofase" },
		{ "base.archivi.BaAnDistVend", "Distinte vendite" },
		{ "base.archivi.BaAnFattElePass", "Fatture elettroniche ricevute" },
		{ "base.archivi.BaAnFissiEse", "Codici Fissi per Esercizio" },
		{ "base.archivi.BaAnLettIntento", "Dichiarazioni intento clienti" },
		{ "base.archivi.BaAnLiqPeriodica", "Liquidazione IVA periodica" },
		{ "base.archivi.BaAnPartite", "Partite" },
		{ "base.archivi.BaAnPdc", "Piano dei conti" },
		{ "base.archivi.BaAnPrimanota", "Prima nota" },
		{ "base.archivi.BaAnProgGiornale", "Progressivi giornale bollato" },
		{ "base.archivi.BaAnProgIva", "Progressivi IVA" },
		{ "base.archivi.BaAnProgRegIncassiPagamenti", "Progressivi registro incassi pagamenti" },
		{ "base.archivi.BaAnSogg", "Anagrafica soggetti" },
		{ "base.archivi.BaAnChiave", "Licenza d'uso" },
		{ "base.archivi.BaAnCreaArticoliFornitori", "Impostazioni creazione articoli da fattura elettronica fornitore" },
		{ "base.archivi.BaAnDatiFattureDett", "Comunicazione dati fatture" },
		{ "base.archivi.BaAnDistEff", "Distinte effetti" },
		{ "base.archivi.BaAnDistTributi", "Distinte versamento tributi" },
		{ "base.archivi.BaAnFissi", "Codici fissi" },
		{ "base.archivi.BaAnFissiPostaz", "Codici fissi per postazione" },
		{ "base.archivi.BaAnImporSogg", "Importazione soggetti" },
		{ "base.archivi.BaAnLingue", "Lingue" },
		{ "base.archivi.BaAnListaSogg", "Lista Selezionata Soggetti" },
		{ "base.archivi.BaAnNazioni", "Nazioni" },
		{ "base.archivi.BaAnPagamenti", "Pagamenti" },
		{ "base.archivi.BaAnPianoScrittureRettifica", "Piano scritture rettifica" },
		{ "base.archivi.BaAnPolivalenteDett", "Dettaglio documenti soggetto" },
		{ "base.archivi.BaAnPrefSessione", "Preferenze di sessione" },
		{ "base.archivi.BaAnProgSempli", "Progressivi Semplificate" },
		{ "base.archivi.BaAnProvince", "Province" },
		{ "base.archivi.BaAnRegistro", "Registro" },
		{ "base.archivi.BaAnRiclBilancio", "Tabella Codici Riclassificazione" },
		{ "base.archivi.BaAnRidMandati", "Mandati RID" },
		{ "base.archivi.BaAnSchedule", "Processi pianificati" },
		{ "base.archivi.BaAnSoggSemplifRSM", "Clienti (semplificato RSM)" },
		{ "base.archivi.BaAnSolleciti", "Testo sollecito" },
		{ "base.archivi.BaAnSpese", "Spese" },
		{ "base.archivi.BaAnStatiCalendario", "Stati scadenza calendario" },
		{ "base.archivi.BaAnTag", "Etichette" },
		{ "base.archivi.BaAnTipiCalendario", "Tipi scadenza calendario" },
		{ "base.archivi.BaAnTipiMerce", "Tipi Merce Tributario RSM" },
		{ "base.archivi.BaAnTipiMsg", "Tipi messaggi" },
		{ "base.archivi.BaAnTipiRiclass", "Tipi riclassificazione bilancio" },
		{ "base.archivi.BaAnTipiRiclass2", "Tipi riclassificazione bilancio (rel.2)" },
		{ "base.archivi.BaAnTipiTributi", "Tabella Codici Tributo" },
		{ "base.archivi.BaAnTipoSaldaconto", "Tipi Saldaconto" },
		{ "base.archivi.BaAnTributi", "Tributi" },
		{ "base.archivi.BaAnUtenti", "Utenti" },
		{ "base.archivi.BaAnValute", "Valute" },
		{ "base.archivi.BaAnZone", "Zone" },
		{ "base.archivi._BaAnRegRsmIntraReverse", "Registrazione Acq. RSM / Intra / Reverse Charge" },
		{ "base.archivi.doc.BaAnAddebitiDoc", "Addebiti automatici" },
		{ "base.archivi.doc.BaAnCausaliDoc", "Causali documenti" },
		{ "base.archivi.doc.BaAnImporRigheDoc", "Definizione import righe documenti" },
		{ "base.archivi.doc.BaAnSerieDoc", "Serie documenti" },
		{ "base.dash.dialog.BaMkDashboard", "Dashboard" },
		{ "base.dialog.BaMkAnonimizza", "Anonimizzazione dati" },
		{ "base.dialog.BaMkApeConti", "Apertura Conti" },
		{ "base.dialog.BaMkArchiviaFatture", "Pannello archiviazione fatture" },
		{ "base.dialog.BaMkAssestamentoGenera", "Generazione piano scritture di rettifica" },
		{ "base.dialog.BaMkAssestamentoImpostazioni", "Impostazioni scritture di assestamento" },
		{ "base.dialog.BaMkAzzeraLibGiornale", "Azzera stampa libro giornale / registro incassi pagamenti" },
		{ "base.dialog.BaMkAzzeraRegSemp", "Azzera stampa registro semplificate" },
		{ "base.dialog.BaMkCalcPercProrata", "Calcolo percentuale prorata" },
		{ "base.dialog.BaMkCambioEsercizio", "Cambio esercizio" },
		{ "base.dialog.BaMkCancPrimanota", "Cancellazione Primanota" },
		{ "base.dialog.BaMkCancRegNonValide", "Cancellazione registrazioni non valide" },
		{ "base.dialog.BaMkCancTemporanei", "Cancella temporanei" },
		{ "base.dialog.BaMkCancellaAzienda", "Cancella azienda" },
		{ "base.dialog.BaMkCheckPdc", "Controllo flag \"nodo\" piano dei conti" },
		{ "base.dialog.BaMkCheckPdcCliFor", "Controllo sottoconti clienti / fornitori" },
		{ "base.dialog.BaMkCheckPdcMastro", "Controllo registrazioni su conti mastro" },
		{ "base.dialog.BaMkChiuConti", "Chiusura conti" },
		{ "base.dialog.BaMkCompPartite", "Compensazione partite" },
		{ "base.dialog.BaMkCopiaSoggettiAziende", "Copia dati anagrafici da  altre aziende" },
		{ "base.dialog.BaMkCopyPdcRiclass", "Copia piano dei conti riclassificato" },
		{ "base.dialog.BaMkCreaAzienda", "Creazione Azienda" },
		{ "base.dialog.BaMkDatiFattAnnulla", "Generazione file annullamento" },
		{ "base.dialog.BaMkDispFattElettr", "Gestione files fatture elettroniche" },
		{ "base.dialog.BaMkExpSaldi", "Esportazione saldi contabili" },
		{ "base.dialog.BaMkExportAzienda", "Esportazione aziende" },
		{ "base.dialog.BaMkFattGenDati", "Comunicazione dati fatture" },
		{ "base.dialog.BaMkGenDistTrib", "Generazione distinta versamento tributi (imposta spec. bollo)" },
		{ "base.dialog.BaMkGenMono", "Generazione distinte Import" },
		{ "base.dialog.BaMkGenVend", "Generazione distinte Export" },
		{ "base.dialog.BaMkImportAzienda", "Importazione azienda" },
		{ "base.dialog.BaMkImportPN", "Importazione primanota" },
		{ "base.dialog.BaMkImportSmac", "Importa incassi SMAC" },
		{ "base.dialog.BaMkImpostazioniRegFattElettr", "Impostazioni reg. contabile fattura elettronica" },
		{ "base.dialog.BaMkImpostazioniSemplifRSM", "Impostazioni semplificate RSM" },
		{ "base.dialog.BaMkInfoAtlanis", "Informazioni su Atlantis Evo" },
		{ "base.dialog.BaMkInvioSolleciti", "Invio solleciti clienti" },
		{ "base.dialog.BaMkLiqIvaXml", "Generazione file liquidazione telematica" },
		{ "base.dialog.BaMkLiqIvaXml2018", "Generazione file liquidazione telematica (2018)" },
		{ "base.dialog.BaMkListLog", "Visualizzatore Log" },
		{ "base.dialog.BaMkListaFattureTribWeb", "Controllo nuove fatture multiazienda" },
		{ "base.dialog.BaMkLiteReg", "Registra la tua versione di Atlantis Evo Lite" },
		{ "base.dialog.BaMkRenumeraProt", "Rinumerazione protocollo acquisti" },
		{ "base.dialog.BaMkRestoreDashboard", "Ripristino dashboard" },
		{ "base.dialog.BaMkRiceviFattElettr", "Ricezione fatture elettroniche passive" },
		{ "base.dialog.BaMkRiconciliazioneRegimeCassa", "Riconciliazione incassi / pagamenti" },
		{ "base.dialog.BaMkRicreaViste", "Ricrea viste database" },
		{ "base.dialog.BaMkSaldaconto", "Saldaconto" },
		{ "base.dialog.BaMkSelFattElettrPassive", "Pannello fatture elettroniche passive" },
		{ "base.dialog.BaMkSelSogg", "Pannello selezione soggetti" },
		{ "base.dialog.BaMkSpesGenDati", "Estrazione dati dichiarazione polivalente" },
		{ "base.dialog.BaMkStpApeChiuPartite", "Controllo registrazioni apertura/chiusura partite" },
		{ "base.dialog.BaMkStpBilancio", "Stampa Bilancio" },
		{ "base.dialog.BaMkStpBilancioRiclass", "Elaborazione / stampa bilancio riclassificato" },
		{ "base.dialog.BaMkStpBrogPrimanota", "Stampa Brogliaccio Prima Nota" },
		{ "base.dialog.BaMkStpCauCont", "Stampa Causali Contabili" },
		{ "base.dialog.BaMkStpCongPartite", "Controllo Congruità Partite/Saldo Contabile" },
		{ "base.dialog.BaMkStpIntestaBoll", "Numerazione Pagine" },
		{ "base.dialog.BaMkStpLibroGiorn", "Stampa Giornale Bollato" },
		{ "base.dialog.BaMkStpLiqIva", "Stampa Liquidazione IVA periodica" },
		{ "base.dialog.BaMkStpLiqIvaAnn", "Stampa liquidazione annuale IVA" },
		{ "base.dialog.BaMkStpMastrini", "Stampa Mastrini" },
		{ "base.dialog.BaMkStpPartite", "Stampa Partite" },
		{ "base.dialog.BaMkStpPdc", "Stampa Piano dei Conti" },
		{ "base.dialog.BaMkStpRegIncassiPagam", "Stampa Registro Incassi / Pagamenti" },
		{ "base.dialog.BaMkStpRegIva", "Stampa registri IVA" },
		{ "base.dialog.BaMkStpScadenziario", "Stampa Scadenziario" },
		{ "base.dialog.BaMkStpSitContabile", "Stampa Situazione Contabile" },
		{ "base.dialog.BaMkStpSitContabileRiclass", "Stampa situazione contabile riclassificata" },
		{ "base.dialog.BaMkStpSoggetti", "Stampa Soggetti" },
		{ "base.dialog.BaMkTestPivot", "Esistenza" },
		{ "base.dialog.BaMkTestTipoPag", "Test Condizioni di pagamento" },
		{ "base.dialog.BaMkTextEditor", "Editor di testo" },
		{ "base.dialog.BaMkVentilazioneIva", "Ventilazione IVA" },
		{ "base.dialog.BaMkWhatsAppCollega", "Collegamento WhatsApp" },
		{ "base.util.packinglist.PackingContenitoreDialog", "Proprietà collo" },
		{ "base.zoom.BaZoCap", "Ricerca CAP" },
		{ "base.zoom.BaZoMastrini", "Visualizzazione Mastrini" },
		{ "base.zoom.BaZoModificaDataReg", "Elenco registrazioni (cambio data)" },
		{ "base.zoom.BaZoModificaStato", "Elenco registrazioni (modifica stato)" },
		{ "base.zoom.BaZoPartiteAnagrafica", "Partite" },
		{ "base.zoom.BaZoPrimanota", "Elenco registrazioni" },
		{ "cesp.archivi.CsAnCategCespiti", "Categorie cespiti" },
		{ "cesp.archivi.CsAnCauMovim", "Causali movimenti cespiti" },
		{ "cesp.archivi.CsAnCespite", "Anagrafica cespiti" },
		{ "cesp.archivi.CsAnMovim", "Movimenti cespiti" },
		{ "cesp.dialog.CsMkGeneraMovimenti", "Generazione movimenti" },
		{ "cesp.dialog.CsMkParCespiti", "Parametri cespiti" },
		{ "cesp.dialog.CsMkPlusMinusvalenza", "Calcolo plusvalenza / minusvalenza" },
		{ "cesp.dialog.CsMkRicalcolaProgr", "Ricostruzione progressivi" },
		{ "cesp.dialog.CsMkSelCespiti", "Pannello cespiti" },
		{ "cesp.dialog.CsMkStpLibroCespiti", "Stampa libro cespiti" },
		{ "cmpadv.archivi.CpAnSiteCompet", "Sito Competitor" },
		{ "cmpadv.dialog.CpMkDelDayData", "Cancellazione dati periodo" },
		{ "cmpadv.dialog.CpMkGenUrls", "Generazione link prodotto" },
		{ "cmpadv.dialog.CpMkScan", "Scansione sito" },
		{ "cmpadv.dialog.CpMkSelArt", "Pannello selezione articoli" },
		{ "conv.ahw.dialog.CoMkConvert", "Conversione archivi da Ad Hoc Windows" },
		{ "dandoc.dialog.DdMkImportDoc", "Import registrazione da documenti XML Danea" },
		{ "dandoc.dialog.DdMkImpostazioni", "Impostazioni import documenti Danea" },
		{ "dbase.archivi.DbAnCarProd", "Carico produzione" },
		{ "dbase.archivi.DbAnDistBase", "Distinta base" },
		{ "dbase.archivi.DbAnImpComp", "Impegno componenti" },
		{ "dbase.archivi.DbAnLavorazioni", "Lavorazioni" },
		{ "dbase.archivi.DbAnOdp", "Ordini di produzione" },
		{ "dbase.archivi.DbAnPrestazioni", "Prestazioni" },
		{ "dbase.archivi.DbAnTipiOdp", "Tipi ordini di produzione" },
		{ "dbase.dialog.DbMkCambiaComponente", "Sostituzione componente" },
		{ "dbase.dialog.DbMkImplosione", "Implosione distinta" },
		{ "dbase.dialog.DbMkStpDbase", "Stampa distinta base" },
		{ "dbase.dialog.DbMkStpLavorazioni", "Stampa schede lavorazione" },
		{ "docu.archivi.DoAnCategorie", "Categorie Documenti" },
		{ "docu.archivi.DoAnDocumenti", "Documenti" },
		{ "ecom.archivi.EcAnSiti", "Siti e-Commerce" },
		{ "ecom.archivi.EcAnSitiData", "Amministrazione sito" },
		{ "ecom.dialog.EcMkTestSito", "Test Sito" },
		{ "ecommwc.archivi.WcAnSiti", "Siti e-commerce WooCommerce" },
		{ "ecommwc.dialog.WcMkSynro", "Gestione sito" },
		{ "ecommwc.dialog.WcMkTestSito", "Test Sito" },
		{ "fcbk.dialog.FcMkTest", "Test Facebook" },
		{ "fersm.dialog.FsMkImpostazioni", "Impostazioni elaborazioni XML fattura passiva" },
		{ "fersm.dialog.FsMkRimborsiMonofase", "Rimborsi monofase FE RSM" },
		{ "lav.archivi.LaAnCantieri", "Anagrafica cantieri" },
		{ "lav.archivi.LaAnMacchinari", "Anagrafica macchinari" },
		{ "lav.archivi.LaAnTecnici", "Anagrafica tecnici" },
		{ "maga.archivi.MaAnArt", "Articoli" },
		{ "maga.archivi.MaAnArtSemplifRSM", "Articoli (semplificato RSM)" },
		{ "maga.archivi.MaAnCauMag", "Causali di Magazzino" },
		{ "maga.archivi.MaAnCostiArt", "Archivio Costi Articoli" },
		{ "maga.archivi.MaAnDepositi", "Depositi" },
		{ "maga.archivi.MaAnDocMag", "Documenti di magazzino" },
		{ "maga.archivi.MaAnGrupMerc", "Gruppi merceologici" },
		{ "maga.archivi.MaAnImporArt", "Importazione articoli" },
		{ "maga.archivi.MaAnInvent", "Inventari" },
		{ "maga.archivi.MaAnKit", "Anagrafica KIT" },
		{ "maga.archivi.MaAnListaArt", "Lista Selezionata Articoli" },
		{ "maga.archivi.MaAnMarche", "Marche Prodotti" },
		{ "maga.archivi.MaAnMovMag", "Movimenti di magazzino" },
		{ "maga.archivi.MaAnRilevaz", "Rilevazioni di magazzino" },
		{ "maga.archivi.MaAnSaldiArtic", "Archivio Saldi Articoli" },
		{ "maga.archivi.MaAnStagioni", "Stagioni prodotto" },
		{ "maga.archivi.MaAnTipiBarcode", "Tipi barcode" },
		{ "maga.archivi.MaAnTipiRilevaz", "Tipi rilevazioni di magazzino" },
		{ "maga.archivi.MaAnUM", "Unità di misura" },
		{ "maga.archivi.MaAnUbic", "Ubicazioni" },
		{ "maga.archivi.MaAnVariantiArticolo", "Variante articolo" },
		{ "maga.dialog.BaMkControlloEvasioneDoc", "Controllo evasione articoli" },
		{ "maga.dialog.BaMkControlloFlagMovimentaMag", "Controllo flag \"movimenta magazzino\" su documenti" },
		{ "maga.dialog.BaMkControlloSaldiArtLotti", "Controllo saldi articolo / saldi lotti" },
		{ "maga.dialog.MaMkAggVarianti", "Aggiorna Varianti Articoli" },
		{ "maga.dialog.MaMkArtVar", "Gestione Varianti" },
		{ "maga.dialog.MaMkAzzSaldi", "Azzeramento saldi di magazzino" },
		{ "maga.dialog.MaMkChangeArt", "Cambio codice articolo" },
		{ "maga.dialog.MaMkCheckInvenduti", "Controllo vendite articoli - giorni invenduto" },
		{ "maga.dialog.MaMkChiudiLotti", "Chiusura lotti evasi" },
		{ "maga.dialog.MaMkCopiaCostiArt", "Copia costi articolo" },
		{ "maga.dialog.MaMkCreaCostiArt", "Crea costi articolo" },
		{ "maga.dialog.MaMkImportAggArticoli", "Importazione alti dati articoli" },
		{ "maga.dialog.MaMkListaDocDocMag", "Pannello Documenti di Magazzino" },
		{ "maga.dialog.MaMkMonitorAcqVen", "Controllo Acquistato / Venduto" },
		{ "maga.dialog.MaMkRicosMovMag", "Ricostruzione movimenti di magazzino" },
		{ "maga.dialog.MaMkStpDocMag", "Stampe documenti di magazzino" },
		{ "maga.dialog.MaMkStpEtichArt", "Stampa etichette articoli" },
		{ "maga.dialog.MaMkStpGiacenze", "Stampa giacenze" },
		{ "maga.dialog.MaMkStpInventario", "Stampa inventari" },
		{ "maga.dialog.MaMkStpKit", "Stampa giacenze kit" },
		{ "maga.dialog.MaMkStpMovMag", "Stampa movimenti di magazzino" },
		{ "maga.dialog.MaMkStpSottoscorta", "Stampa articoli sottoscorta" },
		{ "maga.dialog.MaMkVariantiArticolo", "Varianti Articolo" },
		{ "magav.archivi.MavAnLotti", "Anagrafica lotti" },
		{ "magav.archivi.MavAnTipiLotto", "Tipi Lotto" },
		{ "open2b.archivi.O2AnSiti", "Anagrafica Siti e-Commerce" },
		{ "open2b.dialog.O2MkSynro", "Gestione sito" },
		{ "ord.archivi.OrAnImpCli", "Impegni clienti" },
		{ "ord.archivi.OrAnOrdFor", "Ordini fornitori" },
		{ "ord.dialog.OrMkGenFatturePeriodiche", "Generazione fatture da impegni periodici" },
		{ "ord.dialog.OrMkListaDocImpCli", "Pannello Impegni Clienti" },
		{ "ord.dialog.OrMkListaDocOrdFor", "Pannello Ordini Fornitori" },
		{ "ord.dialog.OrMkStpImpCli", "Stampa Impegni Clienti" },
		{ "ord.dialog.OrMkStpImpCliStato", "Stampa Situazione Impegni" },
		{ "ord.dialog.OrMkStpOrdFor", "Stampa Ordini Fornitori" },
		{ "ord.dialog.OrMkStpOrdForStato", "Stampa Situazione Ordini" },
		{ "personal.aslem.PersMkElencoSoci", "Generazione elenco soci" },
		{ "personal.aslem.PersMkProsepAif", "Generazione prospetto AIF" },
		{ "personal.bftrading.BfTradingMkStpSovracollo", "Stampa etichette sovracollo" },
		{ "personal.brenna.dialog.BrMkImportPN", "Importazione primanota" },
		{ "personal.brenna.dialog.BrMkImportPN2", "Importazione primanota reg. generiche" },
		{ "personal.calorclima.CalorMkAbbon", "Stampa abbonamenti" },
		{ "personal.cotari.anag.CotariAnFattOut", "Emissione Fatture" },
		{ "personal.cotari.dialog.CotariMkImpostazioni", "Importazione fatture" },
		{ "personal.faitanini.FaiMkImportFatt", "Import fatture / incassi" },
		{ "personal.mada.MaMkStpEtichArt", "Stampa etichette articoli" },
		{ "personal.masterdolc.MaMkStpEtichArt", "Stampa etichette articoli" },
		{ "personal.mirisa.VeAnDdtOut", "Emissione DDT" },
		{ "personal.plazzotta.anag.PlzListaProduzione", "Lista di produzione" },
		{ "personal.plazzotta.anag.PlzMacchine", "Macchinari" },
		{ "personal.quires.dialog.QrMkAnalisiCosti", "Elaborazione documenti / costi" },
		{ "personal.robarre.RobeExpImpegni", "Esportazione impegni clienti" },
		{ "personal.rosi.dialog.RosiImportFatture", "Importazione fatture" },
		{ "personal.softairgames.dialog.SaMkOrdiniProdJolly", "Controllo ordini Jolly" },
		{ "personal.tms.dialog.TmsExportPn", "Export Primanota" },
		{ "personal.tms.dialog.TmsMkApeConti", "Apertura conti" },
		{ "personal.tms.dialog.TmsMkExpSaldi", "Esportazione saldi contabili" },
		{ "personal.tms.dialog.TmsMkGeneraRid", "Genera RID XML da fatturazione" },
		{ "personal.tms.dialog.TmsMkImpSaldiCli", "Importazione saldi clienti" },
		{ "personal.tms.dialog.TmsMkImportFatture", "Importa fatturazione" },
		{ "personal.tms.dialog.TmsMkImpostazioni", "Impostazioni" },
		{ "personal.tms.dialog.TmsMkRegIncassoInsol", "Registrazione incasso insoluti" },
		{ "personal.tms.dialog.TmsMkRegInsolutiMulti", "Importa insoluti da XML" },
		{ "personal.tms.dialog.TmsMkStpSitContabile", "Stampa Situazione Contabile" },
		{ "personal.valorelocale.anag.VlAnSiti", "Anagrafica Portali" },
		{ "personal.valorelocale.dialog.VlMkProcessPortale", "Gestione portale" },
		{ "personal.venus.dialog.VenusMkImpostazioni", "Impostazioni tasse" },
		{ "personal.venus.dialog.VenusMkProspExcelMensile", "Prospetto mensile" },
		{ "personal.venus.dialog.VenusMkProspExcelQuindicinale", "Prospetto quindicinale" },
		{ "personal.venus.dialog.VenusMkSynroListini", "Gestione sito (Listini aggiuntivi)" },
		{ "pfis.dialog.PfMkExport", "Esportazione" },
		{ "pfis.dialog.PfMkFissi", "Impostazioni export Profis" },
		{ "plugin.PlgSoftAirExportDDT", "Esportazione DDT vendite" },
		{ "plugin.PlgSoftAirExportVendite", "Esportazione vendite POS" },
		{ "pos.archivi.PoAnPosOut", "Vendita al banco" },
		{ "pos.archivi.PoAnPuntiVendita", "Punti vendita" },
		{ "pos.dialog.PoMkContPosOut", "Contabilizzazione vendite" },
		{ "pos.dialog.PoMkListaDocPosOut", "Pannello Vendite al Banco" },
		{ "pos.dialog.PoMkStpPosOut", "Stampa vendite al banco" },
		{ "pos.dialog.PoMkTotGg", "Totali giornalieri" },
		{ "ricbank.archivi.RbAnImporCsvMov", "Definizione tracciato CSV riconciliazione bancaria" },
		{ "ricbank.dialog.RbMkDelMovimenti", "Cancellazione movimenti bancari" },
		{ "ricbank.dialog.RbMkImportCbiRH", "Importazione movimenti bancari" },
		{ "ricbank.dialog.RbMkMain", "Pannello gestione riconciliazione bancaria" },
		{ "ricbank.dialog.RbMkRiconcilia", "Riconcilazione movimenti" },
		{ "shopify.archivi.ShAnSiti", "Siti e-commerce Shopify" },
		{ "shopify.dialog.ShMkLog", "Log sincronizzazioni Shopify" },
		{ "shopify.dialog.ShMkSincro", "Gestione sito Shopify" },
		{ "shopify.dialog.ShMkTestSito", "Test connessione Shopify" },
		{ "statv.archivi.SaAnStats", "Archivio statistiche" },
		{ "util.web.TomcatGui", "Web Server" },
		{ "vend.archivi.VeAnAspettoBeni", "Aspetto beni" },
		{ "vend.archivi.VeAnCausTrasp", "Causali trasporto" },
		{ "vend.archivi.VeAnColliDoc", "Colli documenti" },
		{ "vend.archivi.VeAnCommesse", "Archivio commesse" },
		{ "vend.archivi.VeAnContropartiteAV", "Contropartite Acquisti/Vendite" },
		{ "vend.archivi.VeAnDdtOut", "Emissione DDT" },
		{ "vend.archivi.VeAnFattOut", "Emissione Fatture" },
		{ "vend.archivi.VeAnGrpFattura", "Gruppi fatturazione" },
		{ "vend.archivi.VeAnListini", "Listini" },
		{ "vend.archivi.VeAnMessFe", "Messaggi fattura" },
		{ "vend.archivi.VeAnModoIncasso", "Modalità incasso" },
		{ "vend.archivi.VeAnPackingList", "Packing-list" },
		{ "vend.archivi.VeAnPianoFatt", "Piani di fatturazione" },
		{ "vend.archivi.VeAnPorto", "Tipi porto" },
		{ "vend.archivi.VeAnSconti", "Classi di Sconto" },
		{ "vend.archivi.VeAnStatiCommesse", "Stati commesse" },
		{ "vend.archivi.VeAnTrasporto", "Tipi trasporto" },
		{ "vend.dialog.VeMkContAcconti", "Contabilizzazione fatture d'acconto" },
		{ "vend.dialog.VeMkContFattOut", "Contabilizzazione fatture" },
		{ "vend.dialog.VeMkDuplicaDDT", "Generazione / Duplicazione DDT" },
		{ "vend.dialog.VeMkDuplicaFatt", "Generazione / Duplicazione Fatture" },
		{ "vend.dialog.VeMkFattureEmail", "Elenco fatture da inviare" },
		{ "vend.dialog.VeMkFattureSmac", "Generazione file Smac" },
		{ "vend.dialog.VeMkGenFatt", "Generazione fatture" },
		{ "vend.dialog.VeMkGenFatturaElettr", "Genera file / Invio fattura elettronica" },
		{ "vend.dialog.VeMkInterrogaListino", "Visualizzazione/stampa listino" },
		{ "vend.dialog.VeMkListaDocDDTOut", "Pannello DDT emessi" },
		{ "vend.dialog.VeMkListaDocFattOut", "Pannello Fatture Emesse" },
		{ "vend.dialog.VeMkListaIncassi", "Elenco incassi fatture" },
		{ "vend.dialog.VeMkStpDDTOut", "Stampe DDT emessi" },
		{ "vend.dialog.VeMkStpFattOut", "Stampa Fatture emesse" },
		{ "vend.dialog.VeMkStpSovracollo", "Stampa etichette sovracollo" },
		{ "vend.dialog.VeMkStpTrasporti", "Stampa scheda trasporti" },
		{ "vmart.dialog.VmMkCheckGiac", "Sincronizzazione Giacenze VirtueMart" },
		{ "vmart.dialog.VmMkCheckGiacPS", "Sincronizzazione Giacenze Prestashop" },
		{ "vmart.dialog.VmMkCheckGiacSS", "Sincronizzazione Giacenze e-Commerce" },
		{ "vmart.dialog.VmMkCheckGiacVM2", "Sincronizzazione Giacenze VirtueMart2" },
		{ "vmart.dialog.VmMkSyncro", "Sincronizzazione VirtueMart" },
		{ "vmart.dialog.VmMkSyncroPS", "Sincronizzazione Prestashop" },
		{ "vmart.dialog.VmMkSyncroSS", "Sincronizzazione Solutione Software" },
		{ "vmart.dialog.VmMkSyncroVM2", "Sincronizzazione VirtueMart2" },
		{ "web.archivi.WwAnGrpMenu", "Gruppi menù" },
		{ "web.archivi.WwAnUser", "Utenti Web" },
		{ "web.dialog.WwMkEsplodiGruppiMenu", "Aggiorna struttura gruppi menù" },
		{ "webapi.archivi.WaAnAPI", "Web API" },
		{ "webapi.dialog.WaWebSocketGui", "Servizi Web API" } };

	private final Logger p_log = new DaoLogger().getLogger(Main.class);

	// Data ed esercizio di lavoro
	private Date p_data = oggi();
	/**
	 * Stays empty until impostaEsercizio has run; setEsercizio maps null to an empty string and
	 * trims, so readers never see null here.
	 */
	private String p_esercizio = "";
	/**
	 * This field and the two below stay null until impostaEsercizio copies ES_DTINI, ES_DTFIN and
	 * ES_VALUTA from the chosen fiscal year. The working date is clamped between the two dates.
	 */
	private Date p_dtIniEsercizio = null;
	private Date p_dtFinEsercizio = null;
	private Integer p_valuta = null;

	/** La riga AZIENDE della ditta corrente. */
	private Hashtable<String, Object> p_azienda = new Hashtable<>();

	/** Codici fissi della ditta (COD_FISSI con COD_FISSI_2), letti alla prima richiesta. */
	private Hashtable<String, Object> p_datiFissi = null;

	/** Codici fissi per postazione (COD_FISSI_POST), per nome postazione. */
	private final HashMap<String, Hashtable<String, Object>> p_datiFissiPostazione = new HashMap<>();

	/**
	 * On a company change the cache is replaced, not cleared. Code that kept the old instance from
	 * getCache keeps reading the previous company's entries.
	 */
	private DaoSimpleCache p_cache = new DaoSimpleCache();

	/**
	 * Guards p_datiFissi and p_datiFissiPostazione. The lazy loaders and
	 * resetImpostazioniDatiFissi all synchronize on it, so a reset cannot interleave with a
	 * half-built cache. Database reads happen while the lock is held.
	 */
	private final Object p_lock = new Object();

	/** Notifiche aperte sul desktop, per chiave. */
	private final LinkedHashMap<String, JInternalFrame> p_notifiche = new LinkedHashMap<>();

	/**
	 * Placed at the right end of the menu bar by creaMenu. Only setSystemDate writes its text, so
	 * setData alone leaves the shown date unchanged.
	 */
	private final JLabel p_lblData = new JLabel();

	/** Il gruppo dell'utente (SYS_USER.US_IDGRP), per le voci di menu abilitate. */
	private String p_gruppoUtente = "";

	/**
	 * The frame is built on the event thread by main and becomes visible before any database work.
	 * The window content and menu are filled in later by avvia.
	 */
	public Main() {
		super();
		// The version comes from the jar manifest. It is empty when the classes run outside a jar,
		// and then setCompleteTitle leaves it out of the title.
		setVersionComplete(leggiVersione());
		setTitle(TITOLO);
		// With DO_NOTHING_ON_CLOSE the close button does not dispose the frame by itself. The
		// listener below sends it through conferma_uscita, so a confirmed exit always goes through
		// eseguiPrecessoQuit's cleanup.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				conferma_uscita(true);
			}
		});
		// The initial size and centring apply before the menu exists. BarraMenu later computes its
		// height from this window's width.
		setSize(new Dimension(1280, 800));
		setLocationRelativeTo(null);
		// Registers this frame as the process-wide main frame, so windows opened from the menu can
		// reach the working date, company and fixed codes through the provider.
		DaoSingletonObjectProvider.setJMainFrame(this);
		// gli script (SYS_SCRIPT) usano le classi del programma per nome semplice
		DaoSingletonObjectProvider.setScriptEngineFactory(UtScriptEngine::new);
	}

	// ==========================================================================================
	// Avvio
	// ==========================================================================================

	/**
	 * Avvia il programma: {@code TIPO HOST DATABASE UTENTE PASSWORD}.
	 */
	public static void main(final String[] args) {
		// The splash is shown from the main thread before the frame exists, so something is on
		// screen while the event thread builds the window.
		new BaPrSplash().show();
		// A one-element array lets the anonymous Runnable hand the frame back to main, since a
		// local variable captured by the Runnable must stay effectively final.
		final Main[] mn = new Main[1];
		try {
			// invokeAndWait blocks until the Runnable has finished, so mn[0] is assigned and
			// visible before avvia is called below. Any failure while constructing ends the
			// process with status 1.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					mn[0] = new Main();
					mn[0].setVisible(true);
				}
			});
		} catch (Exception e) {
			new DaoLogger().getLogger(Main.class).error("Avvio non riuscito: " + e.getMessage(), e);
			System.exit(1);
			return;
		}
		boolean avviato;
		try {
			// avvia runs on the main thread, not the event thread. The IllegalStateException that
			// suEdt throws when a dialog step fails is a RuntimeException and lands in the catch
			// below.
			avviato = mn[0].avvia(args);
		} catch (RuntimeException e) {
			new DaoLogger().getLogger(Main.class).error("Avvio non riuscito: " + e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "Avvio non riuscito.\n" + e.getMessage(), TITOLO, JOptionPane.ERROR_MESSAGE);
			avviato = false;
		}
		// On any failure or user cancellation, eseguiPrecessoQuit closes whatever was opened and
		// exits. On success main simply returns, and the visible frame keeps the process alive.
		if (!avviato) {
			mn[0].eseguiPrecessoQuit();
		}
	}

	/**
	 * Apre il database, lo crea o lo aggiorna, fa entrare l'utente, sceglie ditta ed esercizio e
	 * prepara menu e dashboard. False se il programma non puo' continuare.
	 */
	private boolean avvia(String[] args) {
		try {
			// Each step is reported through showMessage as it starts, so a slow connection or
			// upgrade still shows progress on the visible frame.
			showMessage("Connessione al database...", 3);
			// connect receives the raw command-line arguments. If it throws SQLException, the
			// error is shown on the event thread and avvia returns false, so nothing below runs
			// without a connection.
			connect(args);
		} catch (SQLException e) {
			p_log.error(e.getMessage(), e);
			suEdt(() -> {
				JOptionPane.showMessageDialog(this, "Impossibile aprire il database.\n" + e.getMessage(), TITOLO,
						JOptionPane.ERROR_MESSAGE);
				return null;
			});
			return false;
		}

		// The schema must be created or upgraded before anything reads application tables.
		// Everything from here to the login dialog runs on the launching thread, with no user
		// interaction.
		aggiornaDatabase();
		it.dao.data.DaoSearchSeed.load(getConnection());
		// Views are rebuilt through the utility only after aggiornaDatabase, so they are created
		// over the upgraded tables.
		BaUtCreaView viste = new BaUtCreaView();
		viste.setConnection(getConnection());
		viste.start();
		loadInstalledModule();

		// accesso also sets p_gruppoUtente, which creaMenu uses later. setUsername must come
		// before scegliAzienda, because its SYS_USER_AZ filter queries by getUsername.
		String utente = suEdt(this::accesso);
		if (utente == null) {
			return false;
		}
		setUsername(utente);

		// impostaAzienda sets the setup filter. impostaEsercizio, scegliPreferenze and the
		// fixed-code lookups all read the company code through it, so this must precede them.
		String ditta = suEdt(this::scegliAzienda);
		if (ditta == null) {
			return false;
		}
		impostaAzienda(ditta);
		// suEdt returns a Boolean here, which is unboxed. False means the company has no fiscal
		// year and the user did not create one, which stops the start.
		if (!suEdt(this::impostaEsercizio)) {
			return false;
		}
		// Preferences need both the company code and the username, so they are chosen only after
		// login and company selection.
		suEdt(() -> {
			scegliPreferenze();
			return null;
		});

		// The menu is built only after the user group and company are known. setSystemDate copies
		// p_data, already clamped by impostaEsercizio, into the menu bar label.
		suEdt(() -> {
			setJMenuBar(creaMenu());
			setCompleteTitle();
			setSystemDate(p_data);
			validate();
			return null;
		});

		// The workstation setup, dashboard and licence notices need the username and company. They
		// run together in one event-thread task, in this order.
		suEdt(() -> {
			avviaPostazione();
			apriDashboard();
			controllaLicenza();
			controllaRegistrazioneLite();
			return null;
		});
		showMessage("Benvenuto " + getUsername() + ".", 3);
		// The scheduler starts only after startup has fully succeeded, bound to the connection and
		// the company chosen above.
		it.dao.util.schedule.DaoScheduler.avvia(getConnection(), getCodiceAzienda());
		// Ctrl+Shift+S in un campo di testo: i caratteri speciali dell'impostazione CARATTERI_SPECIALI
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(SIMBOLI);
		// SIMBOLI is a single static instance. Removing it before adding it means it is registered
		// with the focus manager only once, even if this code runs more than once in the process.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(SIMBOLI);
		return true;
	}

	// ==========================================================================================
	// Creazione e aggiornamento del database
	// ==========================================================================================

	/**
	 * Esegue le utility di aggiornamento BaUt0001, BaUt0002, ... in ordine. Su un database nuovo
	 * crea prima le tabelle del framework e dei moduli di base. Dopo un aggiornamento di versione
	 * (utility non ancora eseguite) esegue quelle nuove e di nuovo quelle ripetibili; un database
	 * aggiornato non ne esegue nessuna. L'ultima eseguita resta in UPDATE_DATA.UD_NPROGR.
	 */
	private void aggiornaDatabase() {
		Connection conn = getConnection();
		// The result is 0 when UPDATE_DATA is missing, when it exists but has no rows (MAX returns
		// NULL and getInt reads it as 0), or when reading it fails. In every such case the
		// database is treated as new.
		int ultima = leggiUltimaUtility(conn);
		if (ultima == 0) {
			creaDatabase(conn);
		}

		// Each number is a class BaUtNNNN, and index i-1 of the list holds utility number i. n is
		// the count of consecutive utilities found.
		ArrayList<Class<?>> utility = elencoUtility();
		int n = utility.size();
		// When the recorded number already equals or passes the last utility available, the method
		// returns without instantiating anything. This includes repeatable utilities, which
		// therefore run only when at least one new utility exists.
		if (ultima >= n) {
			return;
		}

		int pr = progressBarAdd("Aggiornamento database", 0, n);
		ArrayList<String> errori = new ArrayList<>();
		// Example: with ultima 41 and n 43, utilities 1 to 41 run only if isRepeatable says so,
		// while 42 and 43 always run. UD_NPROGR is then written as 42 and then 43.
		for (int i = 1; i <= n; i++) {
			boolean nuova = i > ultima;
			String nome = utility.get(i - 1).getSimpleName();
			try {
				// Each utility, old or new, is instantiated, because only the instance can answer
				// isRepeatable. A failing constructor falls into the outer catch and is counted as
				// an error.
				DaoUtility ut = (DaoUtility) utility.get(i - 1).getDeclaredConstructor().newInstance();
				if (nuova || ut.isRepeatable()) {
					showMessage("Aggiornamento " + i + "/" + n + ": " + DaoString.getNotNullString(ut.getName()), 3);
					ut.setConnection(conn);
					boolean ok;
					try {
						// An exception from start is treated like a false return. The loop keeps
						// going, so one broken utility does not stop the later ones.
						ok = ut.start();
					} catch (Exception e) {
						p_log.error(nome + ": " + e.getMessage(), e);
						ok = false;
					}
					if (!ok) {
						errori.add(nome + " - " + DaoString.getNotNullString(ut.getName()));
						p_log.error("Utility non riuscita: " + nome + " - " + ut.getName());
					}
				}
			} catch (Exception | LinkageError e) {
				p_log.error(nome + ": " + e, e);
				errori.add(nome + " - " + e);
			}
			// Runs after every utility, successful or not, so a transaction left open by one
			// utility is rolled back before the next one uses the same connection.
			ripristinaTransazione(conn);
			// A new utility's number is stored even when it failed. On the next start it counts as
			// done and runs again only if it is repeatable.
			if (nuova) {
				salvaUltimaUtility(conn, i);
			}
			progressBarValue(pr, i);
		}
		progressBarComplete(pr);
		// The outcome is only reported, never thrown. avvia continues to login whether or not
		// utilities failed.
		if (errori.isEmpty()) {
			showMessage("Aggiornamento database completato.", 3);
		} else {
			showMessage("Aggiornamento database completato con errori in " + errori.size() + " utility: "
					+ String.join("; ", errori), 2, false, false);
		}
	}

	/**
	 * Database nuovo: crea le tabelle del framework e del modulo base, registra in SYS_SCHEMA gli
	 * schemi dei moduli presenti nel programma e crea le loro tabelle.
	 */
	private void creaDatabase(Connection conn) {
		showMessage("Creazione tabelle di sistema...", 3);
		// The first pass creates the tables in the application schema container as it stands on a
		// fresh database: the framework tables and the base module.
		generaTabelle(conn, DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer());

		List<DaoSchemaInterface> daUtility = new ArrayList<>();
		// A module whose schema class is not on the classpath is skipped with a warning. A build
		// without that module still produces a working database.
		for (String[] schema : SCHEMI_MODULI) {
			Object schemaModulo;
			try {
				schemaModulo = Class.forName(schema[1]).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				p_log.warn("Schema " + schema[0] + " non presente: " + schema[1]);
				continue;
			}
			// POS and ORD get no SYS_SCHEMA row here; their schema objects are only kept so their
			// tables can be added below. Their rows are left to the utilities that register them.
			if (SCHEMI_DA_UTILITY.contains(schema[0])) {
				daUtility.add((DaoSchemaInterface) schemaModulo);
				continue;
			}
			DaoQueryDML ins = new DaoQueryDML(conn, "SYS_SCHEMA");
			ins.addKey(new KeyValue("SC_ID", Types.VARCHAR, schema[0]));
			ins.addField(new FieldValue("SC_CLASS", Types.VARCHAR, schema[1]));
			// A failed registration is only reported. The loop moves on to the next module, and
			// the row for this one is left out.
			if (!ins.executeUpdate(true)) {
				showMessage("Errore nella registrazione dello schema " + schema[0], 2, false, false);
			}
		}
		// Dropping the cached container makes the next getApplicationSchemaContainer call reread
		// SYS_SCHEMA, so it includes the modules registered just above.
		DaoSingletonObjectProvider.resetApplicationSchemaContainer();

		showMessage("Creazione tabelle dei moduli...", 3);
		// le tabelle dei moduli che registrano le utility restano nello schema applicativo in uso
		// finche' le utility non lo rileggono da SYS_SCHEMA, dopo averli registrati
		DaoSchemaTableContainer container = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (DaoSchemaInterface schemaModulo : daUtility) {
			schemaModulo.getSchemaTableContainer(container);
		}
		generaTabelle(conn, container);
	}

	private void generaTabelle(Connection conn, DaoSchemaTableContainer container) {
		// Tables are generated one at a time, by name. A failure, whether a false result or an
		// exception, is logged and shown, and the loop continues with the next table.
		String[] tabelle = container.getTableNameArray();
		int pr = progressBarAdd("Creazione tabelle", 0, tabelle.length);
		for (int z = 0; z < tabelle.length; z++) {
			try {
				if (!DaoSchemaGenerateTable.generate(conn, getCatalog(), getSchema(), container, tabelle[z], false)) {
					showMessage("Errore nella creazione della tabella " + tabelle[z], 2, false, false);
				}
			} catch (Exception e) {
				p_log.error("Tabella " + tabelle[z] + ": " + e.getMessage(), e);
				showMessage("Errore nella creazione della tabella " + tabelle[z] + ": " + e.getMessage(), 2, false, false);
			}
			// z + 1 is used so the bar reaches tabelle.length after the last table. The z-th table
			// is counted as done only once it has been handled.
			progressBarValue(pr, z + 1);
		}
		progressBarComplete(pr);
	}

	/**
	 * Le utility di aggiornamento del programma, in ordine: BaUt0001, BaUt0002, ... fino alla
	 * prima che manca.
	 */
	private static ArrayList<Class<?>> elencoUtility() {
		ArrayList<Class<?>> result = new ArrayList<>();
		// The loop has no bound and ends at the first missing class. A gap, for example no
		// BaUt0005, hides every later utility. %04d is a minimum width: 7 gives BaUt0007 and 12345
		// gives BaUt12345.
		for (int i = 1;; i++) {
			try {
				result.add(Class.forName(PACKAGE_UTILITY + String.format("%04d", i)));
			} catch (ClassNotFoundException e) {
				return result;
			}
		}
	}

	/**
	 * Il numero dell'ultima utility eseguita (UPDATE_DATA.UD_NPROGR), 0 se il database e' nuovo.
	 */
	private int leggiUltimaUtility(Connection conn) {
		// Without UPDATE_DATA, no utility has ever been recorded. aggiornaDatabase reads the 0 as
		// a fresh database and calls creaDatabase.
		if (!esisteTabella(conn, "UPDATE_DATA")) {
			return 0;
		}
		try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(UD_NPROGR) FROM UPDATE_DATA");
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			p_log.error("Lettura UPDATE_DATA: " + e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Memorizza l'ultima utility eseguita nella riga di UPDATE_DATA, che BaUt0041 inserisce: prima
	 * di quella non c'e' nulla da aggiornare.
	 */
	private void salvaUltimaUtility(Connection conn, int n) {
		// Until UPDATE_DATA exists, progress is not written at all. Earlier utilities are
		// therefore recorded only once a later number is saved after the table appears.
		if (!esisteTabella(conn, "UPDATE_DATA")) {
			return;
		}
		try {
			// The UPDATE has no WHERE clause. It changes every row and changes nothing while the
			// table is still empty, so the stored number depends on another utility having
			// inserted the row.
			try (PreparedStatement ps = conn.prepareStatement("UPDATE UPDATE_DATA SET UD_NPROGR = ?")) {
				ps.setInt(1, n);
				ps.executeUpdate();
			}
			// Commits explicitly only when a utility left auto-commit off. With auto-commit on,
			// executeUpdate has already made the change permanent.
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (SQLException e) {
			p_log.error("Scrittura UPDATE_DATA: " + e.getMessage(), e);
		}
	}

	/**
	 * Dopo un'utility la connessione torna in commit automatico: una transazione lasciata aperta
	 * da un'utility non riuscita viene annullata.
	 */
	private void ripristinaTransazione(Connection conn) {
		try {
			// Only a connection left in manual-commit mode needs the rollback. Auto-commit is then
			// switched back on so the next utility and salvaUltimaUtility start from the same
			// state.
			if (!conn.getAutoCommit()) {
				conn.rollback();
				conn.setAutoCommit(true);
			}
		} catch (SQLException e) {
			p_log.error("Ripristino transazione: " + e.getMessage(), e);
		}
	}

	private boolean esisteTabella(Connection conn, String tabella) {
		try {
			DatabaseMetaData md = conn.getMetaData();
			String schema = getSchema();
			// The upper-case and lower-case names are both tried because databases store unquoted
			// identifiers in different cases; Derby folds them to upper case, PostgreSQL to lower
			// case. The catalog is null so any catalog matches.
			for (String nome : new String[] { tabella.toUpperCase(), tabella.toLowerCase() }) {
				try (ResultSet rs = md.getTables(null, schema, nome, new String[] { "TABLE" })) {
					if (rs.next()) {
						return true;
					}
				}
			}
		} catch (SQLException e) {
			// A metadata error is logged and reported as a missing table. Callers then take their
			// path for a table that does not exist.
			p_log.error("Lettura tabelle: " + e.getMessage(), e);
		}
		return false;
	}

	// ==========================================================================================
	// Accesso, ditta ed esercizio
	// ==========================================================================================

	/**
	 * Chiede utente e password. Null se l'utente rinuncia.
	 */
	private String accesso() {
		Connection conn = getConnection();
		DaoQuery dqUtenti = new DaoQuery(conn, "SELECT COUNT(*) FROM SYS_USER");
		// An empty SYS_USER switches the dialog to first-access mode, where the name and password
		// entered create the first user instead of being checked.
		boolean primoAccesso = dqUtenti.getCountFromQuery() == 0;
		dqUtenti.close();

		JTextField txtUtente = new JTextField(20);
		JPasswordField txtPassword = new JPasswordField(20);
		JPanel pnl = new JPanel(new GridBagLayout());
		aggiungiRiga(pnl, 0, "Utente", txtUtente);
		aggiungiRiga(pnl, 1, "Password", txtPassword);
		String messaggio = primoAccesso ? "Primo accesso: l'utente indicato viene creato." : "Accesso al programma";
		// The dialog repeats until it succeeds or is cancelled. An empty username re-shows it
		// without a message, and wrong credentials clear only the password field.
		while (true) {
			int resp = JOptionPane.showConfirmDialog(this, new Object[] { messaggio, pnl }, TITOLO + " - Accesso",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (resp != JOptionPane.OK_OPTION) {
				return null;
			}
			String utente = txtUtente.getText().trim();
			String password = new String(txtPassword.getPassword());
			if (utente.length() == 0) {
				continue;
			}
			if (primoAccesso) {
				// The first user is created with no group, so p_gruppoUtente is empty. creaMenu's
				// filter then only matches SYS_USER_GRP_MENU rows whose group is an empty string.
				DaoQueryDML ins = new DaoQueryDML(conn, "SYS_USER");
				ins.addField(new FieldValue("US_ID", Types.VARCHAR, utente));
				ins.addField(new FieldValue("US_NAME", Types.VARCHAR, utente));
				ins.addField(new FieldValue("US_PWD", Types.VARCHAR, password));
				if (!ins.executeInsert()) {
					JOptionPane.showMessageDialog(this, "Utente non creato.", TITOLO, JOptionPane.ERROR_MESSAGE);
					return null;
				}
				p_gruppoUtente = "";
				return utente;
			}
			// The username match ignores case through UPPER on both sides. The name returned is
			// the stored US_ID, trimmed, not what was typed.
			DaoQuery dq = new DaoQuery(conn, "SELECT US_ID, US_PWD, US_IDGRP FROM SYS_USER WHERE UPPER(US_ID) = ?");
			dq.addParameter(1, utente.toUpperCase());
			Hashtable<String, Object> row = dq.getRowHasHashtable();
			dq.close();
			// Both passwords are compared after trim, so leading or trailing spaces on either side
			// do not matter. When no user row is found, row is null and the attempt is rejected
			// like a wrong password.
			if (row != null && DaoString.getNotNullString(row.get("US_PWD")).trim().equals(password.trim())) {
				p_gruppoUtente = DaoString.getNotNullString(row.get("US_IDGRP")).trim();
				return DaoString.getNotNullString(row.get("US_ID")).trim();
			}
			JOptionPane.showMessageDialog(this, "Utente o password non validi.", TITOLO, JOptionPane.WARNING_MESSAGE);
			txtPassword.setText("");
		}
	}

	/**
	 * La ditta su cui lavorare: l'unica presente, o quella scelta dall'utente. Senza ditte propone
	 * la creazione della prima. Null se l'utente rinuncia.
	 */
	private String scegliAzienda() {
		Connection conn = getConnection();
		LinkedHashMap<String, String> aziende = new LinkedHashMap<>();
		// Companies come ordered by code, and the LinkedHashMap keeps that order for the
		// single-company check and for the combo below.
		DaoQuery dq = new DaoQuery(conn, "SELECT AZ_CODICE, AZ_NOME FROM AZIENDE ORDER BY AZ_CODICE");
		DaoList dl = dq.getDaoList();
		for (int z = 0; z < dl.size(); z++) {
			aziende.put(DaoString.getNotNullString(dl.getValue(z, "AZ_CODICE")).trim(),
					DaoString.getNotNullString(dl.getValue(z, "AZ_NOME")).trim());
		}
		dq.close();

		// With no companies at all, the first one is created. SYS_USER_AZ is not consulted in that
		// case.
		if (aziende.isEmpty()) {
			return creaPrimaAzienda(conn);
		}
		// un utente con aziende indicate in SYS_USER_AZ lavora solo su quelle
		DaoQuery dqAz = new DaoQuery(conn, "SELECT UA_IDAZ FROM SYS_USER_AZ WHERE UA_IDUSER = ?");
		dqAz.addParameter(1, getUsername());
		DaoList dlAz = dqAz.getDaoList();
		dqAz.close();
		// An empty SYS_USER_AZ result means no restriction, and every company stays selectable.
		if (dlAz.size() > 0) {
			ArrayList<String> abilitate = new ArrayList<>();
			for (int z = 0; z < dlAz.size(); z++) {
				abilitate.add(DaoString.getNotNullString(dlAz.getValue(z, "UA_IDAZ")).trim());
			}
			// retainAll on the key set removes the matching map entries and keeps the order.
			// Example: companies A, B and C with SYS_USER_AZ rows B and D leave only B, which is
			// returned below without showing a dialog.
			aziende.keySet().retainAll(abilitate);
			if (aziende.isEmpty()) {
				JOptionPane.showMessageDialog(this, "L'utente " + getUsername() + " non e' abilitato ad alcuna azienda.", TITOLO,
						JOptionPane.WARNING_MESSAGE);
				return null;
			}
		}
		if (aziende.size() == 1) {
			return aziende.keySet().iterator().next();
		}
		JComboBox<String> cmb = new JComboBox<>();
		ArrayList<String> codici = new ArrayList<>(aziende.keySet());
		for (String codice : codici) {
			cmb.addItem(codice + " - " + aziende.get(codice));
		}
		int resp = JOptionPane.showConfirmDialog(this, new Object[] { "Azienda", cmb }, TITOLO + " - Scelta azienda",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (resp != JOptionPane.OK_OPTION) {
			return null;
		}
		// codici is built in the same order as the combo items, so the selected index maps
		// straight back to the company code.
		return codici.get(cmb.getSelectedIndex());
	}

	/**
	 * Primo avvio: crea la prima azienda con codice e ragione sociale indicati.
	 */
	private String creaPrimaAzienda(Connection conn) {
		JTextField txtCodice = new JTextField(4);
		JTextField txtNome = new JTextField(30);
		JPanel pnl = new JPanel(new GridBagLayout());
		aggiungiRiga(pnl, 0, "Codice azienda (max 4 caratteri)", txtCodice);
		aggiungiRiga(pnl, 1, "Ragione sociale", txtNome);
		while (true) {
			int resp = JOptionPane.showConfirmDialog(this, new Object[] { "Nessuna azienda presente: creazione della prima azienda.", pnl },
					TITOLO + " - Creazione azienda", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (resp != JOptionPane.OK_OPTION) {
				return null;
			}
			// The code is trimmed and upper-cased before its length is checked. Only 1 to 4
			// characters are accepted; anything else re-shows the dialog with a warning.
			String codice = txtCodice.getText().trim().toUpperCase();
			String nome = txtNome.getText().trim();
			if (codice.length() == 0 || codice.length() > 4) {
				JOptionPane.showMessageDialog(this, "Indicare un codice azienda di 1-4 caratteri.", TITOLO, JOptionPane.WARNING_MESSAGE);
				continue;
			}
			if (nome.length() == 0) {
				// A blank company name is replaced, for example code A1 becomes DITTA A1, so
				// AZ_NOME is never empty.
				nome = "DITTA " + codice;
			}
			DaoQueryDML di = new DaoQueryDML(conn, "AZIENDE");
			di.addField(new FieldValue("AZ_CODICE", Types.VARCHAR, codice));
			di.addField(new FieldValue("AZ_NOME", Types.VARCHAR, nome));
			// The address and contact fields are written as empty strings, not left out, so the
			// anagrafica getters read empty text rather than null column values.
			for (String campo : new String[] { "AZ_INDIR", "AZ_CAP", "AZ_CITTA", "AZ_PROV", "AZ_TELEFONO", "AZ_FAX", "AZ_CELL",
					"AZ_WEB", "AZ_EMAIL", "AZ_CODFISC", "AZ_PIVACOE", "AZ_COE", "AZ_STATO" }) {
				di.addField(new FieldValue(campo, Types.VARCHAR, ""));
			}
			if (!di.executeInsert()) {
				JOptionPane.showMessageDialog(this, "Azienda non creata.", TITOLO, JOptionPane.ERROR_MESSAGE);
				return null;
			}
			// Setup, fixed codes and VAT codes are written only after the AZIENDE insert
			// succeeded. Their own failures are only logged, and the new code is still returned.
			creaSetupAzienda(conn, codice);
			creaCodiciFissi(conn, codice);
			creaCodiciIva(conn, codice);
			showMessage("Creata azienda " + codice + " - " + nome, 3);
			return codice;
		}
	}

	/**
	 * Il setup di sistema (SYS_SETUP) della prima azienda, con i valori predefiniti del framework:
	 * le aziende create in seguito lo copiano da questa (BaMkCreaAzienda).
	 */
	private void creaSetupAzienda(Connection conn, String ditta) {
		DaoSysSetupProvider sp = new DaoSysSetupProvider(conn, ditta);
		// Most values come from DaoSysSetupProvider's defaults for this company. The integer
		// digits for percentages and quantities, and the two flags, are fixed here instead.
		Object[][] setup = {
				{ DaoSysSetupProvider.ID_INT_AMOUNT, "Cifre intere importi", sp.getNumIntegerAmount() },
				{ DaoSysSetupProvider.ID_DEC_AMOUNT, "Decimali importi", sp.getNumDecimalAmount() },
				{ DaoSysSetupProvider.ID_INT_PRICE, "Cifre intere prezzi", sp.getNumIntegerPrice() },
				{ DaoSysSetupProvider.ID_DEC_PRICE, "Decimali prezzi", sp.getNumDecimalPrice() },
				{ DaoSysSetupProvider.ID_INT_PERCENT, "Cifre intere percentuali", 3 },
				{ DaoSysSetupProvider.ID_DEC_PERCENT, "Decimali percentuali", sp.getNumDecimalPercent() },
				{ DaoSysSetupProvider.ID_DISP_DATE_FORMAT, "Formato data video", sp.getDispDataFormat() },
				{ DaoSysSetupProvider.ID_DB_DATE_FORMAT, "Formato data database", sp.getDbDataFormat() },
				{ DaoSysSetupProvider.ID_DISP_TIME_FORMAT, "Formato ora video", sp.getDispTimeFormat() },
				{ DaoSysSetupProvider.ID_MAX_ZOOM_ROW, "Numero massimo righe ricerche", sp.getMaxZoomRow() },
				{ DaoSysSetupProvider.ID_INT_QTA, "Cifre intere quantita'", 10 },
				{ DaoSysSetupProvider.ID_DEC_QTA, "Decimali quantita'", sp.getNumDecimalQta() },
				{ DaoSysSetupProvider.ID_RESET_WORKING_PATH, "Reset working path dopo ogni report", "N" },
				{ DaoSysSetupProvider.ID_POS_ALT_RICERCHE, "Posizionamento alternativo ricerche", "N" } };
		// Each row is keyed by company and setup id. String.valueOf stores every value as text in
		// SU_VALUE, so numeric defaults such as decimal counts become their decimal string.
		for (Object[] riga : setup) {
			DaoQueryDML ins = new DaoQueryDML(conn, "SYS_SETUP");
			ins.addKey(new KeyValue("SU_FILTER", Types.VARCHAR, ditta));
			ins.addKey(new KeyValue("SU_ID", Types.INTEGER, riga[0]));
			ins.addField(new FieldValue("SU_NAME", Types.VARCHAR, riga[1]));
			ins.addField(new FieldValue("SU_VALUE", Types.VARCHAR, String.valueOf(riga[2])));
			if (!ins.executeUpdate(true)) {
				p_log.error("Setup " + riga[0] + " della ditta " + ditta + " non scritto");
			}
		}
	}

	/**
	 * I codici fissi (COD_FISSI, COD_FISSI_2) della prima azienda, che le finestre leggono (una
	 * riga per tabella, azienda italiana), la sua nazione (NAZIONI) e il tipo di registrazione
	 * effettivo (TIPI_REG) e l'unita' di misura proposta sugli articoli. Le aziende create in
	 * seguito li copiano da questa (BaMkCreaAzienda).
	 */
	private void creaCodiciFissi(Connection conn, String ditta) {
		DaoQueryDML fissi = new DaoQueryDML(conn, "COD_FISSI");
		fissi.addKey(new KeyValue("FS_FILTER", Types.VARCHAR, ditta));
		fissi.addField(new FieldValue("FS_NAZIONE", Types.VARCHAR, "IT"));
		DaoQueryDML fissi2 = new DaoQueryDML(conn, "COD_FISSI_2");
		fissi2.addKey(new KeyValue("FS2_FILTER", Types.VARCHAR, ditta));
		// il tipo di registrazione effettivo "E" (TR_DEFAULT 'S'), proposto dalle stampe contabili
		DaoQueryDML tipoReg = new DaoQueryDML(conn, "TIPI_REG");
		tipoReg.addKey(new KeyValue("TR_FILTER", Types.VARCHAR, ditta));
		tipoReg.addKey(new KeyValue("TR_CODICE", Types.VARCHAR, "E"));
		tipoReg.addField(new FieldValue("TR_DESCR", Types.VARCHAR, "Registrazioni effettive"));
		tipoReg.addField(new FieldValue("TR_DEFAULT", Types.VARCHAR, "S"));
		// la nazione della ditta, col codice che le anagrafiche propongono (BaAnSogg: "ITA")
		DaoQueryDML nazione = new DaoQueryDML(conn, "NAZIONI");
		nazione.addKey(new KeyValue("NA_FILTER", Types.VARCHAR, ditta));
		nazione.addKey(new KeyValue("NA_CODICE", Types.VARCHAR, "ITA"));
		nazione.addField(new FieldValue("NA_ISO", Types.VARCHAR, "IT"));
		nazione.addField(new FieldValue("NA_NOME", Types.VARCHAR, "ITALIA"));
		// l'unita' di misura che l'articolo propone (MaAnArt: "NR")
		DaoQueryDML um = new DaoQueryDML(conn, "UNITA_MIS");
		um.addKey(new KeyValue("UM_FILTER", Types.VARCHAR, ditta));
		um.addKey(new KeyValue("UM_CODICE", Types.VARCHAR, "NR"));
		um.addField(new FieldValue("UM_DESCR", Types.VARCHAR, "NUMERO"));
		// The writes are joined with short-circuit ||, so once one fails the ones after it are not
		// attempted. Example: if COD_FISSI_2 fails, TIPI_REG, NAZIONI and UNITA_MIS are not
		// written.
		if (!fissi.executeUpdate(true) || !fissi2.executeUpdate(true) || !tipoReg.executeUpdate(true) || !nazione.executeUpdate(true)
				|| !um.executeUpdate(true)) {
			p_log.error("Codici fissi della ditta " + ditta + " non scritti");
		}
	}

	/**
	 * I codici IVA italiani della prima azienda: aliquote e operazioni senza imposta con la natura
	 * della fattura elettronica (codice, descrizione, aliquota, natura, bollo in fattura).
	 */
	private static final Object[][] CODICI_IVA = {
			{ "22", "IVA 22%", 22, "", "N" },
			{ "10", "IVA 10%", 10, "", "N" },
			{ "5", "IVA 5%", 5, "", "N" },
			{ "4", "IVA 4%", 4, "", "N" },
			{ "E15", "Escluso art. 15 DPR 633/72", 0, "N1", "S" },
			{ "FC", "Fuori campo IVA art. 2 DPR 633/72", 0, "N2.2", "S" },
			{ "NI8", "Non imponibile art. 8 c.1 lett. a DPR 633/72", 0, "N3.1", "S" },
			{ "N41", "Non imponibile art. 41 DL 331/93 (cessioni intracomunitarie)", 0, "N3.2", "N" },
			{ "NI9", "Non imponibile art. 9 DPR 633/72", 0, "N3.4", "S" },
			{ "E10", "Esente art. 10 DPR 633/72", 0, "N4", "S" },
			{ "RC", "Reverse charge art. 17 c.6 DPR 633/72", 0, "N6.9", "N" } };

	/**
	 * Le causali dei documenti di produzione: campo del tipo ordine, causale documento e di
	 * magazzino, descrizione, aggiornamento di esistenza, ordinato e impegnato (vuoto: invariato).
	 */
	private static final String[][] CAUSALI_PRODUZIONE = {
			{ "TO_CAU_CARFIN", "CARPF", "Carico prodotto finito", "+", "", "" },
			{ "TO_CAU_SCACOMP", "SCACMP", "Scarico componenti", "-", "", "" },
			{ "TO_CAU_ORDFIN", "ORDPF", "Ordine prodotto finito", "", "+", "" },
			{ "TO_CAU_IMPCOMP", "IMPCMP", "Impegno componenti", "", "", "+" } };

	/**
	 * I codici IVA (COD_IVA) e il tipo di ordine di produzione predefinito (TIPI_ODP) con le sue
	 * causali (CAUSALI_DOC_T/_C, CAUSALI_MAG) della prima azienda; le aziende create in seguito li
	 * copiano da questa (BaMkCreaAzienda).
	 */
	private void creaCodiciIva(Connection conn, String ditta) {
		// ok collects every write result with &=, so, unlike creaCodiciFissi, every VAT code and
		// causal row is attempted even after a failure.
		boolean ok = true;
		for (Object[] iva : CODICI_IVA) {
			DaoQueryDML ins = new DaoQueryDML(conn, "COD_IVA");
			ins.addKey(new KeyValue("CI_FILTER", Types.VARCHAR, ditta));
			ins.addKey(new KeyValue("CI_CODICE", Types.VARCHAR, iva[0]));
			ins.addField(new FieldValue("CI_DESCR", Types.VARCHAR, iva[1]));
			// The rate comes from CODICI_IVA as an Integer but is written as a DOUBLE column. The
			// zero-rate codes are told apart by their natura value in CI_NATURA.
			ins.addField(new FieldValue("CI_PERC", Types.DOUBLE, iva[2]));
			ins.addField(new FieldValue("CI_PERCINDETR", Types.DOUBLE, 0));
			ins.addField(new FieldValue("CI_NATURA", Types.VARCHAR, iva[3]));
			ins.addField(new FieldValue("CI_BOLLI_FATT", Types.VARCHAR, iva[4]));
			ins.addField(new FieldValue("CI_IMPMONO", Types.DOUBLE, 0));
			// Every VAT code gets S for the three mode flags and N for the four special-regime
			// flags below. The only per-code differences are the columns taken from CODICI_IVA.
			for (String flag : new String[] { "CI_MODOLIQIVA", "CI_MODO_OPATT", "CI_MODO_OPPASS" }) {
				ins.addField(new FieldValue(flag, Types.VARCHAR, "S"));
			}
			for (String flag : new String[] { "CI_FLGMONOFISSO", "CI_MONTEACQ_VENT", "CI_PRORATA", "CI_SPLITPAY" }) {
				ins.addField(new FieldValue(flag, Types.VARCHAR, "N"));
			}
			ok &= ins.executeUpdate(true);
		}
		// il tipo predefinito che l'ordine di produzione (DbAnOdp) propone, con le causali dei
		// documenti di magazzino che carico e impegno di produzione (DbPrUtil) generano
		DaoQueryDML tipoOdp = new DaoQueryDML(conn, "TIPI_ODP");
		tipoOdp.addKey(new KeyValue("TO_FILTER", Types.VARCHAR, ditta));
		tipoOdp.addKey(new KeyValue("TO_CODICE", Types.VARCHAR, "PROD"));
		tipoOdp.addField(new FieldValue("TO_DESCR", Types.VARCHAR, "Produzione"));
		tipoOdp.addField(new FieldValue("TO_MODO", Types.VARCHAR, "C"));
		tipoOdp.addField(new FieldValue("TO_DEFAULT", Types.VARCHAR, "S"));
		// The CAUSALI_DOC_T header for DOC_MAG is written before the loop writes its CAUSALI_DOC_C
		// lines.
		DaoQueryDML tipoDoc = new DaoQueryDML(conn, "CAUSALI_DOC_T");
		tipoDoc.addKey(new KeyValue("CD_FILTER", Types.VARCHAR, ditta));
		tipoDoc.addKey(new KeyValue("CD_TIPDOC", Types.VARCHAR, "DOC_MAG"));
		ok &= tipoDoc.executeUpdate(true);
		for (String[] cau : CAUSALI_PRODUZIONE) {
			// Each loop pass adds one causal field to tipoOdp but does not write it. The single
			// write at the end stores the PROD type with all four codes from CAUSALI_PRODUZIONE.
			tipoOdp.addField(new FieldValue(cau[0], Types.VARCHAR, cau[1]));
			DaoQueryDML mag = new DaoQueryDML(conn, "CAUSALI_MAG");
			mag.addKey(new KeyValue("CM_FILTER", Types.VARCHAR, ditta));
			// cau[1] is used as both the warehouse causal code and the document causal code, and
			// CDC_CODCAUMAG links the document causal to the warehouse causal of the same code.
			mag.addKey(new KeyValue("CM_CODICE", Types.VARCHAR, cau[1]));
			mag.addField(new FieldValue("CM_DESCR", Types.VARCHAR, cau[2]));
			mag.addField(new FieldValue("CM_TIPOMOV", Types.VARCHAR, "N"));
			mag.addField(new FieldValue("CM_FLGESIST", Types.VARCHAR, cau[3]));
			mag.addField(new FieldValue("CM_FLGORD", Types.VARCHAR, cau[4]));
			mag.addField(new FieldValue("CM_FLGIMP", Types.VARCHAR, cau[5]));
			mag.addField(new FieldValue("CM_FLGRIS", Types.VARCHAR, ""));
			DaoQueryDML doc = new DaoQueryDML(conn, "CAUSALI_DOC_C");
			doc.addKey(new KeyValue("CDC_FILTER", Types.VARCHAR, ditta));
			doc.addKey(new KeyValue("CDC_TIPDOC", Types.VARCHAR, "DOC_MAG"));
			doc.addKey(new KeyValue("CDC_CODICE", Types.VARCHAR, cau[1]));
			doc.addField(new FieldValue("CDC_DESCR", Types.VARCHAR, cau[2]));
			doc.addField(new FieldValue("CDC_TIPOANAGR", Types.VARCHAR, "N"));
			doc.addField(new FieldValue("CDC_CODSERIE", Types.VARCHAR, ""));
			doc.addField(new FieldValue("CDC_CODCAUMAG", Types.VARCHAR, cau[1]));
			// The non-short-circuit & runs both writes even when the first one fails, and a
			// failure of either clears ok.
			ok &= mag.executeUpdate(true) & doc.executeUpdate(true);
		}
		// Because of ||, the PROD type is written only when every earlier write succeeded. After
		// any failure it is skipped and only the error is logged.
		if (!ok || !tipoOdp.executeUpdate(true)) {
			p_log.error("Codici IVA o tipo ordine di produzione e causali della ditta " + ditta + " non scritti");
		}
	}

	/**
	 * Imposta la ditta corrente e ne legge l'anagrafica; scarta i dati della ditta precedente.
	 */
	public void impostaAzienda(String ditta) {
		// The setup filter is what getCodiceAzienda returns and what the fixed-code queries bind,
		// so it is switched first.
		setSetupFilter(ditta);
		DaoQuery dq = new DaoQuery(getConnection(), "SELECT * FROM AZIENDE WHERE AZ_CODICE = ?");
		dq.addParameter(1, ditta);
		Hashtable<String, Object> row = dq.getRowHasHashtable();
		dq.close();
		// An unknown code leaves an empty row, and the anagrafica getters then return empty
		// strings.
		p_azienda = row != null ? row : new Hashtable<>();
		// The cache, the deposits property and the fixed codes are all dropped, so nothing read
		// for the previous company survives a switch made later through this public method.
		p_cache = new DaoSimpleCache();
		UtSingletonObjectProvider.propertyResetAll(PropertyName.DEPOSITI);
		resetImpostazioniDatiFissi();
	}

	/**
	 * Le preferenze di sessione (PREFS_SESSIONE) attive per l'utente nella ditta: con una sola vale
	 * quella, con piu' d'una l'utente sceglie. Le causali preferite dei documenti salvate in
	 * PF_DATA diventano le proprieta' della sessione che le schede dei documenti leggono.
	 */
	void scegliPreferenze() {
		Map<String, Object> prefs = new HashMap<>();
		DaoList dl = BaEnPrefSessione.getListaPreferenzeUtente(getConnection(), getCodiceAzienda(), getUsername());
		// With one preference set it is used without asking. With none, scelta is -1 and an empty
		// map is set.
		int scelta = dl.size() > 0 ? 0 : -1;
		if (dl.size() > 1) {
			JComboBox<String> cmb = new JComboBox<>();
			for (int z = 0; z < dl.size(); z++) {
				// Column 1 of the list is shown in the combo and column 0 is the id passed to
				// BaEnPrefSessione. The combo index equals the list row.
				cmb.addItem(DaoString.getNotNullString(dl.getValue(z, 1)).trim());
			}
			int resp = JOptionPane.showConfirmDialog(this, new Object[] { "Preferenze", cmb }, TITOLO + " - Preferenze di sessione",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Cancelling the choice gives -1, the same as having no preferences.
			scelta = resp == JOptionPane.OK_OPTION ? cmb.getSelectedIndex() : -1;
		}
		if (scelta >= 0) {
			BaEnPrefSessione en = new BaEnPrefSessione(getConnection(), getCodiceAzienda(), DaoNumeric.toInteger(dl.getValue(scelta, 0)));
			String json = DaoString.getNotNullString(en.GetField("PF_DATA")).trim();
			if (json.length() > 0) {
				// The stored JSON is parsed only when non-blank. Otherwise the empty map created
				// at the start is kept.
				prefs = DaoNestedMapHelper.fromJson(json);
			}
		}
		// Called in every case, with an empty map when nothing was chosen or stored.
		DaoSingletonObjectProvider.setCustomProperties(prefs);
	}

	/**
	 * L'esercizio di lavoro della ditta: quello che contiene la data di oggi, altrimenti l'ultimo.
	 * Se la ditta non ha un esercizio per oggi propone di creare quello dell'anno in corso. False
	 * se la ditta non ha esercizi e l'utente non ne crea uno.
	 */
	private boolean impostaEsercizio() {
		Connection conn = getConnection();
		String ditta = getSetupFilter();
		Date oggi = oggi();
		// First tries the fiscal year whose dates contain today's date, time stripped by oggi.
		String codice = BaEnEsercizio.getEsercizioByDate(conn, ditta, oggi, null, null);
		if (codice == null) {
			int anno = Calendar.getInstance().get(Calendar.YEAR);
			int resp = JOptionPane.showConfirmDialog(this,
					"Nessun esercizio della ditta comprende la data di oggi.\nCreare l'esercizio " + anno + " (dal 01/01/" + anno
							+ " al 31/12/" + anno + ")?",
					TITOLO + " - Esercizio", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// The year is created only on a Yes answer and a successful insert. Otherwise the
			// company's last fiscal year is used, and it may not contain today.
			if (resp == JOptionPane.YES_OPTION && creaEsercizio(conn, ditta, anno)) {
				// The new fiscal year's code is the year as text, the same value creaEsercizio
				// writes to ES_CODICE.
				codice = String.valueOf(anno);
			} else {
				codice = BaEnEsercizio.getLastEsercizio(conn, ditta);
			}
		}
		if (codice == null) {
			JOptionPane.showMessageDialog(this, "La ditta " + ditta + " non ha esercizi.", TITOLO, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		BaEnEsercizio enEser = new BaEnEsercizio(conn, ditta, codice);
		Date dtIni = (Date) enEser.GetField("ES_DTINI");
		Date dtFin = (Date) enEser.GetField("ES_DTFIN");
		setEsercizio(codice);
		setDtIniEsercizio(dtIni);
		setDtFinEsercizio(dtFin);
		setValuta(DaoNumeric.toInteger(enEser.GetField("ES_VALUTA")));
		// La data di lavoro e' oggi, o il limite dell'esercizio piu' vicino se oggi ne e' fuori.
		Date data = oggi;
		if (dtIni != null && data.before(dtIni)) {
			data = dtIni;
		}
		if (dtFin != null && data.after(dtFin)) {
			data = dtFin;
		}
		// setData stores the date without updating the menu label. avvia later shows it through
		// setSystemDate once the menu exists.
		setData(data);
		return true;
	}

	/**
	 * Crea l'esercizio dell'anno indicato (dal 1 gennaio al 31 dicembre), nella valuta
	 * dell'ultimo esercizio della ditta o nella prima valuta della ditta; se la ditta non ha
	 * valute crea l'euro.
	 */
	private boolean creaEsercizio(Connection conn, String ditta, int anno) {
		// The currency is taken from the company's last fiscal year, else the lowest VA_CODICE in
		// VALUTE for the company, else code 1 is created below.
		Integer valuta = null;
		String ultimo = BaEnEsercizio.getLastEsercizio(conn, ditta);
		if (ultimo != null) {
			valuta = DaoNumeric.toInteger(new BaEnEsercizio(conn, ditta, ultimo).GetField("ES_VALUTA"));
		}
		if (valuta == null) {
			DaoQuery dq = new DaoQuery(conn, "SELECT MIN(VA_CODICE) FROM VALUTE WHERE VA_FILTER = ?");
			dq.addParameter(1, ditta);
			Object[] row = dq.getRow();
			dq.close();
			// MIN over no rows gives a single NULL value, so both a missing row and a null value
			// lead to the fallback.
			valuta = row != null && row[0] != null ? DaoNumeric.toInteger(row[0]) : null;
		}
		if (valuta == null) {
			valuta = 1;
			DaoQueryDML insVal = new DaoQueryDML(conn, "VALUTE");
			insVal.addField(new FieldValue("VA_FILTER", Types.VARCHAR, ditta));
			insVal.addField(new FieldValue("VA_CODICE", Types.INTEGER, valuta));
			insVal.addField(new FieldValue("VA_NOME", Types.VARCHAR, "EURO"));
			insVal.addField(new FieldValue("VA_CODISO", Types.VARCHAR, "EUR"));
			if (!insVal.executeInsert()) {
				showMessage("Valuta EURO non creata.", 2, false, true);
				return false;
			}
		}
		Calendar cal = Calendar.getInstance();
		// clear resets every field, time included, so both dates fall at midnight. Calendar months
		// start at 0, which is why the month constants are used.
		cal.clear();
		cal.set(anno, Calendar.JANUARY, 1);
		Date dtIni = cal.getTime();
		cal.set(anno, Calendar.DECEMBER, 31);
		Date dtFin = cal.getTime();

		DaoQueryDML ins = new DaoQueryDML(conn, "ESERCIZI");
		ins.addField(new FieldValue("ES_FILTER", Types.VARCHAR, ditta));
		ins.addField(new FieldValue("ES_CODICE", Types.VARCHAR, String.valueOf(anno)));
		ins.addField(new FieldValue("ES_NOME", Types.VARCHAR, "Esercizio " + anno));
		ins.addField(new FieldValue("ES_DTINI", Types.DATE, dtIni));
		ins.addField(new FieldValue("ES_DTFIN", Types.DATE, dtFin));
		ins.addField(new FieldValue("ES_VALUTA", Types.INTEGER, valuta));
		// A failed insert returns false, and impostaEsercizio then falls back to the last existing
		// fiscal year.
		if (!ins.executeInsert()) {
			showMessage("Esercizio " + anno + " non creato.", 2, false, true);
			return false;
		}
		showMessage("Creato esercizio " + anno + ".", 3);
		return true;
	}

	// ==========================================================================================
	// Postazione, dashboard, licenza
	// ==========================================================================================

	/**
	 * Impostazioni della postazione all'avvio: animazioni delle finestre, avvio del server web,
	 * sincronizzazione dei file del programma con la cartella sul server.
	 */
	private void avviaPostazione() {
		// A null value means COD_FISSI_POST has no such setting for this workstation, and the
		// animation default is then left as it is.
		Object animazioni = getImpostazioneDatiFissiPostazione(null, "FP_ANIMAZIONI");
		if (animazioni != null) {
			DaoSingletonObjectProvider.setAnimazioni(DaoString.getNotNullString(animazioni).trim().equals("S"));
		}

		if ("S".equals(DaoString.getNotNullString(getImpostazioneDatiFissiPostazione(null, "FP_WEB_AUTOSTART")).trim())) {
			// A missing port becomes 0 and is handed to the server as is. The message reports the
			// port the server itself gives back.
			int port = (Integer) DaoNumeric.getNotNullNumber(getImpostazioneDatiFissiPostazione(null, "FP_WEB_PORT"), 0);
			TomcatServer server = new TomcatServer(port);
			server.start();
			showMessage("Server web avviato sulla porta " + server.getPort() + ".", 3);
		}

		if ("S".equals(DaoString.getNotNullString(getImpostazioneDatiFissiPostazione(null, "FP_SYNC_ACTIVE")).trim())) {
			String dirServer = DaoString.getNotNullString(getImpostazioneDatiFissiPostazione(null, "FP_SYNC_SRVDIR")).trim();
			// A failed file sync is logged and shown but does not stop startup.
			try {
				new BaSyncInstall(dirServer, new File(DaoSingletonObjectProvider.getWorkDir()).getAbsolutePath()).sync();
			} catch (Exception e) {
				p_log.error("Sincronizzazione: " + e.getMessage(), e);
				showMessage("Sincronizzazione file non eseguita. " + e.getMessage(), 1, false, false);
			}
		}
	}

	/**
	 * Mostra sul desktop la dashboard dell'utente, se l'ha attivata.
	 */
	private void apriDashboard() {
		try {
			// The whole dashboard step is wrapped so a load failure shows a message instead of
			// aborting avvia.
			if (AltDashboard.active(getUsername())) {
				AltDashboard d = new AltDashboard(getUsername());
				d.load();
				d.setVisible(true);
				// Registering the dashboard lets eseguiPrecessoQuit find it and save it at exit.
				UtSingletonObjectProvider.setDashboard(d);
				UtSingletonObjectProvider.getMenuDashboard().setVisible(true);
			}
		} catch (Exception e) {
			p_log.error("Dashboard: " + e.getMessage(), e);
			showMessage("Errore. Dashboard non caricata: " + e.getMessage(), 1, false, false);
		}
	}

	/**
	 * Avviso di scadenza della licenza, a partire da GIORNI_AVVISO_SCADENZA giorni prima.
	 */
	private void controllaLicenza() {
		FrwEnLicenza enLic = new FrwEnLicenza(getConnection());
		Date scadenza = enLic.GetFieldDate("LT_SCADENZA");
		if (scadenza != null) {
			LocalDate dtScad = scadenza.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
			// The difference is counted in whole local-calendar days. It is negative once the
			// licence has expired, and that also satisfies the test below. Example: expiry in 10
			// days gives 10 and the notice shows; 31 does not.
			int giorni = (int) ChronoUnit.DAYS.between(LocalDate.now(), dtScad);
			if (giorni <= GIORNI_AVVISO_SCADENZA) {
				BaMkScadLicenza avviso = new BaMkScadLicenza(enLic, giorni);
				getDesktopPane().add(avviso);
				avviso.setVisible(true);
			}
		}
	}

	/**
	 * Versione Lite non registrata: chiede la registrazione.
	 */
	private void controllaRegistrazioneLite() {
		// Anything other than Boolean.TRUE, including null or a string, counts as not registered,
		// so the dialog appears whenever the LITE module is installed.
		if (isModuleInstalled("LITE")
				&& !Boolean.TRUE.equals(UtSingletonObjectProvider.propertyGet(PropertyName.LITE, "LITE", "REGISTERED"))) {
			BaMkLiteReg reg = new BaMkLiteReg();
			getDesktopPane().add(reg);
			reg.setVisible(true);
		}
	}

	// ==========================================================================================
	// Menu
	// ==========================================================================================

	/**
	 * Registra in SYS_MENU le voci del programma che ancora non ci sono (per classe), con un
	 * nuovo ME_ID: le voci gia' presenti tengono identificativo, titolo e stato.
	 */
	private void aggiornaVociMenu(Connection conn) {
		if (!esisteTabella(conn, "SYS_MENU")) {
			return;
		}
		// Existing rows are indexed by class name, and maxId tracks the highest id so new rows can
		// continue from it.
		HashMap<String, Integer> presenti = new HashMap<>();
		int maxId = 0;
		DaoQuery dq = new DaoQuery(conn, "SELECT ME_ID, ME_CLASS FROM SYS_MENU");
		DaoList dl = dq.getDaoList();
		dq.close();
		for (int z = 0; z < dl.size(); z++) {
			int id = DaoNumeric.toInteger(dl.getValue(z, "ME_ID"));
			presenti.put(DaoString.getNotNullString(dl.getValue(z, "ME_CLASS")).trim(), id);
			maxId = Math.max(maxId, id);
		}
		for (String[] voce : vociMenu()) {
			if (!presenti.containsKey(voce[2])) {
				DaoQueryDML ins = new DaoQueryDML(conn, "SYS_MENU");
				// Ids are handed out in sequence after the current maximum. Example: maximum 120
				// and two new classes give 121 and 122.
				ins.addField(new FieldValue("ME_ID", Types.INTEGER, ++maxId));
				// Existing rows are never updated here, so a changed title, group or active flag
				// in MENU does not reach rows already in SYS_MENU.
				ins.addField(new FieldValue("ME_DESCR", Types.VARCHAR, voce[0]));
				ins.addField(new FieldValue("ME_ACTIVE", Types.VARCHAR, "S"));
				ins.addField(new FieldValue("ME_GROUP", Types.VARCHAR, voce[1]));
				ins.addField(new FieldValue("ME_CLASS", Types.VARCHAR, voce[2]));
				if (!ins.executeInsert()) {
					p_log.error("Voce di menu non registrata: " + voce[2]);
				}
			}
		}
	}

	/**
	 * Le voci del programma: titolo, percorso nel menu ("Modulo" o "Modulo/Gruppo") e classe
	 * della finestra. Un modulo con finestre di piu' tipi ha un sottomenu per tipo (archivi,
	 * funzioni, ...), le personalizzazioni uno per cliente.
	 */
	private static ArrayList<String[]> vociMenu() {
		// Turns the short module prefix of each MENU class into its display name from MODULI.
		LinkedHashMap<String, String> nomiModuli = new LinkedHashMap<>();
		for (String[] modulo : MODULI) {
			nomiModuli.put(modulo[0], modulo[1]);
		}
		HashMap<String, java.util.Set<String>> gruppiModulo = new HashMap<>();
		for (String[] voce : MENU) {
			String[] parti = voce[0].split("\\.");
			// First pass: gathers, for each module, the set of groups its MENU classes fall into.
			// That set decides whether the module gets submenus.
			gruppiModulo.computeIfAbsent(parti[0], k -> new java.util.HashSet<>()).add(gruppo(parti));
		}
		ArrayList<String[]> result = new ArrayList<>();
		for (String[] voce : MENU) {
			String[] parti = voce[0].split("\\.");
			// Every MENU prefix must appear in MODULI. Otherwise get returns null and the path
			// text starts with null.
			String percorso = nomiModuli.get(parti[0]);
			// Example: acq has classes in archivi and dialog, so its paths become Acquisti/Archivi
			// and Acquisti/Funzioni. A module whose classes all share one group gets just its
			// name, with no submenu.
			if (gruppiModulo.get(parti[0]).size() > 1) {
				percorso += "/" + gruppo(parti);
			}
			result.add(new String[] { voce[1], percorso, "it.dao.atlantis." + voce[0] });
		}
		return result;
	}

	/**
	 * Il menu: le voci attive di SYS_MENU che il gruppo dell'utente puo' aprire, per modulo.
	 */
	private JMenuBar creaMenu() {
		Connection conn = getConnection();
		// Missing classes are registered first, so SYS_MENU already holds every program window
		// when the active entries are read below.
		aggiornaVociMenu(conn);

		// titolo, percorso e classe delle voci da mostrare
		ArrayList<String[]> voci = new ArrayList<>();
		if (esisteTabella(conn, "SYS_MENU")) {
			// Entries are hidden only by an explicit UGM_ENABLED = N row for the user's group. An
			// entry with no row for the group stays visible.
			DaoQuery dq = new DaoQuery(conn, "SELECT ME_ID, ME_DESCR, ME_GROUP, ME_CLASS FROM SYS_MENU WHERE ME_ACTIVE = 'S' "
					+ "AND ME_ID NOT IN (SELECT UGM_IDMENU FROM SYS_USER_GRP_MENU WHERE UGM_IDGRP = ? AND UGM_ENABLED = 'N')");
			dq.addParameter(1, p_gruppoUtente);
			DaoList dl = dq.getDaoList();
			dq.close();
			for (int z = 0; z < dl.size(); z++) {
				voci.add(new String[] { DaoString.getNotNullString(dl.getValue(z, "ME_DESCR")).trim(),
						DaoString.getNotNullString(dl.getValue(z, "ME_GROUP")).trim(),
						DaoString.getNotNullString(dl.getValue(z, "ME_CLASS")).trim() });
			}
		} else {
			showMessage("Tabella SYS_MENU non presente: menu predefinito.", 1, false, false);
			// Without SYS_MENU the built-in list is used unfiltered. Neither ME_ACTIVE nor the
			// group rules apply.
			voci = vociMenu();
		}

		// modulo -> gruppo ("" senza sottomenu) -> voci; i moduli nell'ordine di MODULI
		LinkedHashMap<String, TreeMap<String, List<String[]>>> menu = new LinkedHashMap<>();
		// Seeding the LinkedHashMap in MODULI order fixes the top-level order. Modules met only in
		// SYS_MENU are appended after them.
		for (String[] modulo : MODULI) {
			menu.put(modulo[1], new TreeMap<>());
		}
		for (String[] voce : voci) {
			// An entry with an empty path goes to an Altro module. The text before the first slash
			// is the module and the rest is the group, with an empty group meaning no submenu.
			String percorso = voce[1].length() > 0 ? voce[1] : "Altro";
			int sep = percorso.indexOf('/');
			String modulo = sep < 0 ? percorso : percorso.substring(0, sep);
			String gruppo = sep < 0 ? "" : percorso.substring(sep + 1);
			// The TreeMap sorts groups by name. The empty group sorts first, so a module's direct
			// entries come before its submenus.
			menu.computeIfAbsent(modulo, k -> new TreeMap<>()).computeIfAbsent(gruppo, k -> new ArrayList<>()).add(voce);
		}

		JMenuBar bar = new BarraMenu();
		JMenu mnuFile = new JMenu("File");
		mnuFile.add(voce("Cambio esercizio", "it.dao.atlantis.base.dialog.BaMkCambioEsercizio"));
		mnuFile.addSeparator();
		mnuFile.add(new JMenuItem(new AbstractAction("Esci") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				conferma_uscita(true);
			}
		}));
		bar.add(mnuFile);

		for (Map.Entry<String, TreeMap<String, List<String[]>>> modulo : menu.entrySet()) {
			// Modules seeded from MODULI that received no visible entries produce no menu.
			if (modulo.getValue().isEmpty()) {
				continue;
			}
			JMenu mnuModulo = new JMenu(modulo.getKey());
			for (Map.Entry<String, List<String[]>> gruppo : modulo.getValue().entrySet()) {
				if (gruppo.getKey().length() == 0) {
					aggiungiVoci(mnuModulo, gruppo.getValue());
				} else {
					JMenu mnuGruppo = new JMenu(gruppo.getKey());
					aggiungiVoci(mnuGruppo, gruppo.getValue());
					mnuModulo.add(mnuGruppo);
				}
			}
			bar.add(mnuModulo);
		}

		// The dashboard menu, glue and label come after the modules, so the working date sits at
		// the right end whenever the bar has spare width.
		bar.add(UtSingletonObjectProvider.getMenuDashboard());
		bar.add(Box.createHorizontalGlue());
		bar.add(p_lblData);
		bar.add(Box.createHorizontalStrut(8));
		return bar;
	}

	/**
	 * Il gruppo di una voce nel menu del modulo: le personalizzazioni per cliente, gli altri
	 * moduli per tipo di finestra (archivi, funzioni, ...).
	 */
	private static String gruppo(String[] parti) {
		// Personalisation entries are grouped by their second package segment with the first
		// letter capitalised. For example parti personal, abc, X gives Abc.
		if (parti[0].equals("personal") && parti.length > 2) {
			return parti[1].substring(0, 1).toUpperCase() + parti[1].substring(1);
		}
		// Other classes need at least three segments and a second segment listed in GRUPPI. For
		// example base.archivi.doc.X gives Archivi. A two-segment name such as plugin.X, or an
		// unlisted segment, gives Altro.
		if (parti.length > 2) {
			for (String[] g : GRUPPI) {
				if (g[0].equals(parti[1])) {
					return g[1];
				}
			}
		}
		return "Altro";
	}

	/**
	 * La barra dei menu: i moduli vanno a capo quando non stanno nella larghezza della finestra.
	 */
	private static class BarraMenu extends JMenuBar {
		private static final long serialVersionUID = 1L;

		/**
		 * With a left-aligned FlowLayout and no gaps, menus that do not fit flow onto a new row
		 * instead of being cut off.
		 */
		BarraMenu() {
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		}

		@Override
		public Dimension getPreferredSize() {
			// Before the root pane has a width, the normal single-row size is returned.
			Dimension d = super.getPreferredSize();
			int larghezza = getRootPane() != null ? getRootPane().getWidth() : 0;
			if (larghezza <= 0) {
				return d;
			}
			Insets in = getInsets();
			int max = larghezza - in.left - in.right;
			int x = 0;
			int y = 0;
			int riga = 0;
			// Replays FlowLayout's wrapping: when the next visible component would pass the usable
			// width, a new row starts. Each row is as tall as its tallest component. Example:
			// width 1000 with menus 400, 400 and 300 wide, each 20 tall, gives two rows, so height
			// 40 plus insets.
			for (java.awt.Component c : getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension p = c.getPreferredSize();
				if (x > 0 && x + p.width > max) {
					y += riga;
					x = 0;
					riga = 0;
				}
				x += p.width;
				riga = Math.max(riga, p.height);
			}
			// The width is the root pane's full width, so the bar never asks the frame to grow
			// sideways.
			return new Dimension(larghezza, y + riga + in.top + in.bottom);
		}
	}

	private void aggiungiVoci(JMenu menu, List<String[]> voci) {
		// Sorts the given list in place, ignoring case, so each menu level shows its entries
		// alphabetically by title.
		voci.sort((a, b) -> a[0].compareToIgnoreCase(b[0]));
		for (String[] voce : voci) {
			menu.add(voce(voce[0], voce[2]));
		}
	}

	private JMenuItem voce(String titolo, final String classe) {
		return new JMenuItem(new AbstractAction(titolo) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The class is named only as a string and resolved by DaoLaunchClass when the
				// entry is clicked, opening the window on this frame's desktop.
				DaoLaunchClass.launchGenericWindowClass(Main.this, getDesktopPane(), classe);
			}
		});
	}

	// ==========================================================================================
	// Data ed esercizio di lavoro
	// ==========================================================================================

	/** La data di lavoro. */
	public Date getData() {
		return p_data;
	}

	public void setData(Date data) {
		p_data = data;
	}

	/**
	 * Imposta la data di sistema del programma: la data di lavoro, mostrata nella barra dei menu.
	 */
	public void setSystemDate(Date data) {
		p_data = data;
		// A null date clears the label. Otherwise it shows day/month/year, and p_data is updated
		// as well.
		p_lblData.setText(data != null ? "Data di lavoro: " + new SimpleDateFormat("dd/MM/yyyy").format(data) : "");
	}

	/** Il codice dell'esercizio di lavoro. */
	public String getEsercizio() {
		return p_esercizio;
	}

	public void setEsercizio(String esercizio) {
		p_esercizio = DaoString.getNotNullString(esercizio).trim();
	}

	public Date getDtIniEsercizio() {
		return p_dtIniEsercizio;
	}

	public void setDtIniEsercizio(Date dtIniEsercizio) {
		p_dtIniEsercizio = dtIniEsercizio;
	}

	public Date getDtFinEsercizio() {
		return p_dtFinEsercizio;
	}

	public void setDtFinEsercizio(Date dtFinEsercizio) {
		p_dtFinEsercizio = dtFinEsercizio;
	}

	/** La valuta (VALUTE.VA_CODICE) dell'esercizio di lavoro. */
	public Integer getValuta() {
		return p_valuta;
	}

	public void setValuta(Integer valuta) {
		p_valuta = valuta;
	}

	/**
	 * Il titolo della finestra con versione, ditta, esercizio, data di lavoro e utente.
	 */
	public void setCompleteTitle() {
		StringBuilder sb = new StringBuilder(TITOLO);
		// The title is built as name, optional version, a demo marker when the licence check
		// fails, then company code and name, fiscal year, working date and user, separated by
		// dashes.
		if (getVersionComplete().length() > 0) {
			sb.append(" ").append(getVersionComplete());
		}
		if (!DaoSingletonObjectProvider.isLicOk()) {
			sb.append(" (versione dimostrativa)");
		}
		sb.append(" - Azienda ").append(getCodiceAzienda()).append(" ").append(getRagSocAzienda());
		sb.append(" - Esercizio ").append(p_esercizio);
		if (p_data != null) {
			sb.append(" - Data ").append(new SimpleDateFormat("dd/MM/yyyy").format(p_data));
		}
		sb.append(" - Utente ").append(getUsername());
		setTitle(sb.toString());
	}

	// ==========================================================================================
	// Anagrafica della ditta
	// ==========================================================================================

	private String azienda(String campo) {
		// A missing or null column becomes an empty string, and values are trimmed. Callers never
		// get null for company data.
		return DaoString.getNotNullString(p_azienda.get(campo)).trim();
	}

	/** Il codice della ditta corrente (AZ_CODICE, uguale al filtro di setup). */
	public String getCodiceAzienda() {
		// Returns the setup filter rather than AZ_CODICE from p_azienda. The two agree once
		// impostaAzienda has run.
		return getSetupFilter();
	}

	public String getRagSocAzienda() {
		return azienda("AZ_NOME");
	}

	public String getIndirizzo() {
		return azienda("AZ_INDIR");
	}

	public String getCap() {
		return azienda("AZ_CAP");
	}

	public String getCitta() {
		return azienda("AZ_CITTA");
	}

	public String getProvincia() {
		return azienda("AZ_PROV");
	}

	public String getStato() {
		return azienda("AZ_STATO");
	}

	public String getIsoStato() {
		return azienda("AZ_ISOSTATO");
	}

	public String getPiva() {
		return azienda("AZ_PIVACOE");
	}

	public String getCodfisc() {
		return azienda("AZ_CODFISC");
	}

	/** Codice operatore economico (San Marino). */
	public String getCoe() {
		return azienda("AZ_COE");
	}

	public String getTelefono() {
		return azienda("AZ_TELEFONO");
	}

	public String getFax() {
		return azienda("AZ_FAX");
	}

	public String getCellulare() {
		return azienda("AZ_CELL");
	}

	public String getEmail() {
		return azienda("AZ_EMAIL");
	}

	public String getWebsite() {
		return azienda("AZ_WEB");
	}

	/** Codice destinatario SDI della ditta. */
	public String getSDI() {
		return azienda("AZ_SDI");
	}

	// ==========================================================================================
	// Codici fissi e registro
	// ==========================================================================================

	/**
	 * I codici fissi della ditta corrente (COD_FISSI con COD_FISSI_2), letti alla prima richiesta
	 * e tenuti fino a resetImpostazioniDatiFissi.
	 */
	public Hashtable<String, Object> getImpostazioneDatiFissi() {
		synchronized (p_lock) {
			// Loaded once per company. The COD_FISSI_2 columns come from a left join and are
			// absent or null when that table has no row. A missing COD_FISSI row caches an empty
			// table, which is not reread until reset.
			if (p_datiFissi == null) {
				DaoQuery dq = new DaoQuery(getConnection(), "SELECT * FROM COD_FISSI "
						+ "LEFT OUTER JOIN COD_FISSI_2 ON FS_FILTER = FS2_FILTER WHERE FS_FILTER = ?");
				dq.addParameter(1, getSetupFilter());
				Hashtable<String, Object> row = dq.getRowHasHashtable();
				dq.close();
				p_datiFissi = row != null ? row : new Hashtable<>();
			}
			// Returns the cached table itself, shared by every caller until
			// resetImpostazioniDatiFissi.
			return p_datiFissi;
		}
	}

	/** Un codice fisso della ditta corrente, null se non impostato. */
	public Object getImpostazioneDatiFissi(String campo) {
		return getImpostazioneDatiFissi().get(campo);
	}

	/**
	 * Un codice fisso della postazione (COD_FISSI_POST), null se non impostato. Con postazione
	 * null e' la postazione corrente: NOMEPC_UTENTE se ha impostazioni proprie, altrimenti NOMEPC.
	 */
	public Object getImpostazioneDatiFissiPostazione(String postazione, String campo) {
		synchronized (p_lock) {
			// Example: host pc1 with user u1 first tries the workstation PC1_U1. If COD_FISSI_POST
			// has no such row, it falls back to PC1.
			if (postazione == null) {
				postazione = getHostName().toUpperCase();
				String postazioneUtente = postazione + "_" + getUsername().toUpperCase();
				if (!datiPostazione(postazioneUtente).isEmpty()) {
					postazione = postazioneUtente;
				}
			}
			return datiPostazione(postazione).get(campo);
		}
	}

	private Hashtable<String, Object> datiPostazione(String postazione) {
		// Called only while p_lock is held. A missing row is cached as an empty table too, so each
		// workstation name is queried at most once until reset.
		Hashtable<String, Object> dati = p_datiFissiPostazione.get(postazione);
		if (dati == null) {
			DaoQuery dq = new DaoQuery(getConnection(), "SELECT * FROM COD_FISSI_POST WHERE FP_NOME = ?");
			dq.addParameter(1, postazione);
			dati = dq.getRowHasHashtable();
			dq.close();
			if (dati == null) {
				dati = new Hashtable<>();
			}
			p_datiFissiPostazione.put(postazione, dati);
		}
		return dati;
	}

	/**
	 * Scarta i codici fissi di ditta e postazione e le impostazioni del registro azienda tenuti
	 * in memoria: le prossime richieste li rileggono.
	 */
	public void resetImpostazioniDatiFissi() {
		synchronized (p_lock) {
			// Both caches are dropped under the lock, so a concurrent reader either finishes with
			// the old data or reloads afterwards.
			p_datiFissi = null;
			p_datiFissiPostazione.clear();
		}
		// The provider-side caches are invalidated after the lock is released.
		UtSingletonObjectProvider.removeEnFissi();
		UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
	}

	/** Il valore di un codice del registro opzioni (REGISTRO), null se non c'e'. */
	public String getRegistro(RegistroCostants codice) {
		// The option is looked up by the enum constant's name, for example DOC_WIZARD_RSM, and the
		// result is cast to String.
		return (String) UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", codice.name());
	}

	/** True con l'interfaccia semplificata della fattura elettronica RSM (modulo FERSM_LITE). */
	public boolean isSimpleFeRsm() {
		return isModuleInstalled("FERSM_LITE");
	}

	/** Le classi delle procedure di calcolo del costo degli articoli. */
	public String[] getListaCosti() {
		// A copy is returned, so callers cannot change the shared list of procedure classes.
		return LISTA_COSTI.clone();
	}

	/** Cache in memoria dei dati letti dalle procedure, rinnovata al cambio di ditta. */
	public DaoSimpleCache getCache() {
		return p_cache;
	}

	// ==========================================================================================
	// Notifiche e uscita
	// ==========================================================================================

	/**
	 * Mostra una notifica (testo HTML) nell'angolo del desktop; una notifica con la stessa chiave
	 * ancora aperta non si ripete.
	 */
	public void showNotifica(final String key, final String text) {
		// The whole body runs on the event thread, which keeps every access to p_notifiche on one
		// thread.
		Runnable r = () -> {
			JInternalFrame aperta = p_notifiche.get(key);
			if (aperta != null) {
				// A repeat with an open key only brings that notice to the front. Its text is not
				// replaced.
				aperta.toFront();
				return;
			}
			JInternalFrame f = new JInternalFrame("Notifica", true, true, false, false);
			JLabel lbl = new JLabel("<html>" + DaoString.getNotNullString(text) + "</html>");
			lbl.setVerticalAlignment(JLabel.TOP);
			f.getContentPane().add(new JScrollPane(lbl), BorderLayout.CENTER);
			f.setSize(320, 140);
			// Notices stack upward from the bottom-right corner. Example: desktop 700 high,
			// 140-high frame, two open gives 700 - 420 = 280, minus the 4-pixel margin gives 276.
			// Both coordinates are clamped at 0.
			int y = getDesktopPane().getHeight() - f.getHeight() * (p_notifiche.size() + 1);
			f.setLocation(Math.max(0, getDesktopPane().getWidth() - f.getWidth() - 4), Math.max(0, y - 4));
			f.addInternalFrameListener(new InternalFrameAdapter() {
				@Override
				public void internalFrameClosed(InternalFrameEvent e) {
					// Closing a notice frees its key for a new one. The remaining notices keep
					// their positions.
					p_notifiche.remove(key);
				}
			});
			p_notifiche.put(key, f);
			getDesktopPane().add(f, JLayeredPane.POPUP_LAYER);
			f.setVisible(true);
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Uscita dal programma; con chiedi prima chiede conferma.
	 */
	public void conferma_uscita(boolean chiedi) {
		// With chiedi false the process exits at once, without any dialog.
		if (chiedi && JOptionPane.showConfirmDialog(this, "Uscire da " + TITOLO + "?", TITOLO, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		eseguiPrecessoQuit();
	}

	/**
	 * Chiude il programma: salva la dashboard, ferma il server web, chiude il database ed esce.
	 */
	public void eseguiPrecessoQuit() {
		AltDashboard d = UtSingletonObjectProvider.getDashboard();
		if (d != null) {
			// A failed dashboard save is only logged and does not block the exit.
			try {
				d.save(true);
			} catch (Exception e) {
				p_log.error("Salvataggio dashboard: " + e.getMessage(), e);
			}
		}
		TomcatServer server = UtSingletonObjectProvider.getTomcatServer();
		if (server != null && server.isRunning()) {
			server.stop();
		}
		Connection conn = getConnection();
		try {
			// Also reached after a failed start, when the connection may never have opened, hence
			// the null and closed checks.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			p_log.error("Chiusura connessione: " + e.getMessage(), e);
		}
		if (getTipoFonte() == DatabaseManager.DB_DERBY_EMBEDDED) {
			try {
				// This URL with no database name asks the embedded Derby engine as a whole to shut
				// down.
				DriverManager.getConnection("jdbc:derby:;shutdown=true");
			} catch (SQLException e) {
				// Derby segnala l'arresto riuscito con un'eccezione (XJ015)
				if (!"XJ015".equals(e.getSQLState())) {
					p_log.error("Chiusura database: " + e.getMessage(), e);
				}
			}
		}
		// Exit status 0 is used for every path that reaches here, including a start that failed
		// after the frame was created.
		dispose();
		System.exit(0);
	}

	// ==========================================================================================
	// Utilita'
	// ==========================================================================================

	private static Date oggi() {
		// Today's date at midnight in the default time zone, so comparisons with the fiscal-year
		// dates ignore the time of day.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * La versione del programma, dal manifest del jar (Implementation-Version).
	 */
	private static String leggiVersione() {
		Package p = Main.class.getPackage();
		// A missing package or manifest entry gives an empty string, never null.
		return p != null ? DaoString.getNotNullString(p.getImplementationVersion()) : "";
	}

	private static void aggiungiRiga(JPanel pnl, int riga, String etichetta, JComponent campo) {
		// The label goes in column 0, anchored left. The field goes in column 1 and takes all the
		// extra width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = riga;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 8);
		pnl.add(new JLabel(etichetta), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		pnl.add(campo, c);
	}

	/**
	 * Esegue sul thread degli eventi e ne restituisce il risultato.
	 */
	private <T> T suEdt(Callable<T> c) {
		// Already on the event thread, the task runs directly. Running it through invokeAndWait
		// from there would throw an Error, since invokeAndWait cannot be called from the event
		// dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return c.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		// FutureTask keeps the result or the exception that call threw. invokeAndWait blocks until
		// the task has run, so get returns at once.
		FutureTask<T> task = new FutureTask<>(c);
		try {
			SwingUtilities.invokeAndWait(task);
			return task.get();
		} catch (Exception e) {
			p_log.error(e.getMessage(), e);
			// Every failure, including an ExecutionException that wraps the task's own exception,
			// becomes an IllegalStateException, which main catches as a RuntimeException.
			throw new IllegalStateException(e);
		}
	}
}
