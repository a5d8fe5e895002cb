package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.autom.dialog.AuMkRicercaCli;
import it.dao.atlantis.base.data.entity.BaEnAddebitoDoc;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnImportRigheDoc;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnSpesa;
import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.dialog.BaMkCheckProvvigioni;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.dialog.BaMkListLog;
import it.dao.atlantis.base.dialog.BaMkOperazioniRigheDoc;
import it.dao.atlantis.base.dialog.BaMkSelDocImportDoc;
import it.dao.atlantis.base.dialog.BaMkSelFattElettrPassiveImportDoc;
import it.dao.atlantis.base.dialog.doc.BaMkCambiaStatoDoc;
import it.dao.atlantis.base.dialog.doc.BaMkCopyDoc;
import it.dao.atlantis.base.dialog.doc.BaMkGrigliaVarianti;
import it.dao.atlantis.base.dialog.doc.BaMkImportDoc;
import it.dao.atlantis.base.dialog.doc.BaMkListDestDoc;
import it.dao.atlantis.base.dialog.doc.BaMkManutenzioniDoc;
import it.dao.atlantis.base.dialog.doc.BaMkNoteRigaEditor;
import it.dao.atlantis.base.dialog.doc.BaMkSelArticoloImportRighe;
import it.dao.atlantis.base.dialog.doc.BaMkTagDoc;
import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrLeggiSpese;
import it.dao.atlantis.base.proc.doc.BaPrCalcColli;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcPeso;
import it.dao.atlantis.base.proc.doc.BaPrCalcUltCosto;
import it.dao.atlantis.base.proc.doc.BaPrCalcUltimoPrezzo;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrCheckGiacenzeDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestKit;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.base.proc.doc.BaPrImportRigheDoc;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.base.proc.doc.BaPrSconti;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.base.proc.doc.BaPrUnisciSconti;
import it.dao.atlantis.base.util.BaCheck;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.dbase.archivi.DbAnOdp;
import it.dao.atlantis.dbase.data.entity.DbEnOdp;
import it.dao.atlantis.dbase.dialog.DbMkDividiRigaComp;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.dbase.util.DatiCorpo;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
import it.dao.atlantis.maga.data.entity.MaEnCausMagazzino;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.maga.dialog.MaMkCosti;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.maga.dialog.MaMkListinoArt;
import it.dao.atlantis.maga.dialog.MaMkPrezziVen;
import it.dao.atlantis.maga.dialog.MaMkStpEtichArt;
import it.dao.atlantis.maga.proc.MaPrGetSaldiArt;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.dialog.MavDividiQtaLotti;
import it.dao.atlantis.magav.proc.DatiLotto;
import it.dao.atlantis.magav.proc.MavPrGetSaldiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.magav.util.MavSelectLottoInterface;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.TabVisibilityListener;
import it.dao.atlantis.util.UtAddebitiDoc;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtCodiciCliFor;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.UtScriptDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.banche.CalcIBanBBan;
import it.dao.atlantis.util.csvparser.UtParseDouble;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.panel.VePanelDdtOut;
import it.dao.atlantis.vend.panel.VePanelFattOut;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTag;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.action.ActionCustomInterface;
import it.dao.beans.action.ActionF12;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnLicenza;
import it.dao.data.entity.FrwEnScript;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.schema.DaoSchemaTable;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoArray;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterP7m;
import it.dao.util.filefilter.DaoFileFilterText;
import it.dao.util.filefilter.DaoFileFilterXml;
import it.dao.util.log.DaoAppLoggerDb;
import it.dao.util.log.DaoLogger;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;
import org.apache.commons.io.FileUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

@SuppressWarnings("serial")
// Document maintenance frame: checks for changing or deleting a row that was imported
// from or into another document, import of rows from a selected article list,
// and splitting of a row.
/**
 * Abstract base for document entry frames: it declares only the shared edit fields and leaves the
 * anagrafica, zoom-navigation and callback interface methods to subclasses. Every field is left
 * null here, so a subclass must create each component it uses before touching it.
 * <p>
 * Base window for a document: header, body rows (cldCorpo) and expenses (cldSpese). Subclasses
 * must set p_tipoDoc before eventLoad runs, because the direction, the workflow menu and the
 * status combo are all derived from it.
 * <p>
 * Abstract base for the document entry form (header plus line grid in cldCorpo). Subclasses fix
 * p_tipoDoc and supply the work methods these handlers call; the handlers here only route UI
 * events and keep field state consistent.
 * <p>
 * Abstract base for document entry frames; subclasses fill p_tipoDoc and the UI fields, and supply
 * methods such as setSoggDoc, przLordoLostFocus, mostraLog and caricaCausaleDoc(String, boolean).
 * <p>
 * Base frame for document entry: it holds the line fields shared by sales and purchase documents
 * and computes list price, discounts and totals for the current line.
 * <p>
 * Maschera del documento.
 * <p>
 * Document form with a body grid (cldCorpo) whose current row is edited through the txtCorpo*
 * fields. importRighe fills that grid from a CSV file, one grid row per file row.
 */
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

	/*
	 * Componenti anagrafica per la gestione del documento
	 */
	protected DaoEdit txtContropartite;
	/**
	 * The three withholding fields and the three code fields below form pairs by suffix; keep the
	 * numbering aligned when adding a fourth.
	 */
	protected DaoEdit txtRitAcconto;
	protected DaoEdit txtRitAcconto2;
	protected DaoEdit txtRitAcconto3;
	protected DaoEdit txtCodRitenuta;
	protected DaoEdit txtCodRitenuta2;
	protected DaoEdit txtCodRitenuta3;
	protected DaoEdit txtCausale;
	protected DaoEdit txtCauMag;
	protected DaoEdit txtListino;
	protected DaoEdit txtSconti;
	protected DaoEdit txtSerie;
	protected DaoEdit txtNdoc;
	protected DaoEdit txtDtDoc;
	protected DaoEdit txtEsercizio;
	protected DaoEdit txtValuta;
	protected DaoEdit txtCambio;
	protected DaoEdit txtLingua;
	protected DaoEdit txtSogg;
	protected DaoEdit txtPagamento;
	protected DaoEdit txtPrefIBAN;
	protected DaoEdit txtIBAN;
	protected DaoEdit txtIBANEst;
	protected DaoEdit txtCodBIC;
	protected DaoEdit txtCab;
	protected DaoEdit txtCin;
	protected DaoEdit txtCodAge3;
	protected DaoEdit txtCodAge4;
	protected DaoEdit txtCodDep;
	protected DaoEdit txtCodDep2;
	protected DaoEdit txtCodIva;
	protected DaoEdit txtCodEsenz;
	protected DaoEdit txtCommessa;
	protected DaoEdit txtCodTipoLotto;
	protected DaoEdit txtCodAutomezzo;
	protected DaoEdit txtDataTras;
	protected DaoEdit txtOraTras;
	protected DaoEdit txtSconto;
	protected DaoEdit txtPorto;
	protected DaoEdit txtTrasp;
	protected DaoEdit txtCausTrasp;
	/**
	 * Each header total here has a matching field ending in V further down; keep the two groups in
	 * step when adding or removing a total.
	 */
	protected DaoEdit txtTotMerce;
	protected DaoEdit txtTotSconto;
	protected DaoEdit txtTotSpese;
	protected DaoEdit txtTotImpon;
	protected DaoEdit txtTotIva;
	protected DaoEdit txtTotIvaOmaggi;
	protected DaoEdit txtTotDoc;
	protected DaoEdit txtScontoValTesta;
	protected DaoEdit txtTotOmaggi;
	protected DaoEdit txtTotPagare;
	protected DaoEdit txtPeso;
	protected DaoEdit txtPesoNetto;
	protected DaoEdit txtNumColli;
	protected DaoEdit txtVolume;
	/**
	 * The V fields repeat the totals above one for one, in the same order.
	 */
	protected DaoEdit txtTotMerceV;
	protected DaoEdit txtTotScontoV;
	protected DaoEdit txtTotSpeseV;
	protected DaoEdit txtTotImponV;
	protected DaoEdit txtTotIvaV;
	protected DaoEdit txtTotIvaOmaggiV;
	protected DaoEdit txtTotDocV;
	protected DaoEdit txtScontoValTestaV;
	protected DaoEdit txtTotOmaggiV;
	protected DaoEdit txtTotPagareV;
	/**
	 * Expense fields describe a single expense line, with the same plain/V pairing as the totals.
	 */
	protected DaoEdit txtSpesaId;
	protected DaoEdit txtSpesaConto;
	protected DaoEdit txtSpesaCodIva;
	protected DaoEdit txtSpesaImp;
	protected DaoEdit txtSpesaImpV;
	/**
	 * A multi-line area, unlike the single-line edits around it, so it cannot be used where a
	 * DaoEdit is expected.
	 */
	protected DaoEditArea txtCorpoNoteInterne;
	protected DaoEdit txtScontiPers;
	protected DaoEdit txtListinoPers;
	protected DaoEditArea txtNoteTrasp;
	/**
	 * The Or fields hold a reference to another document: number, series, year, row and table.
	 */
	protected DaoEdit txtOrNDoc;
	protected DaoEdit txtOrSerieDoc;
	protected DaoEdit txtOrEserDoc;
	protected DaoEdit txtOrRigaDoc;
	protected DaoEdit txtDestCod;
	protected DaoEdit txtDestDescr;
	protected DaoEdit txtDestIndir;
	protected DaoEdit txtDestCap;
	protected DaoEdit txtDestCitta;
	protected DaoEdit txtDestProv;
	protected DaoEdit txtDestTel;
	protected DaoEdit txtDestFax;
	protected DaoEdit txtDestStato;
	protected DaoEdit txtDestContatto;
	protected DaoEdit txtDestEmail;
	protected DaoEdit txtVettServ;
	protected DaoEdit txtVettCod;
	protected DaoEdit txtVettTracking;
	protected DaoEdit txtVettNote;
	protected DaoEdit txtOrTable;
	/**
	 * Declared with the header fields, yet it belongs to the line detail group below.
	 */
	protected DaoEdit txtCorpoQta;

	/*
	 * Componenti anagrafica per il dettaglio del corpo documento
	 */
	protected DaoEdit txtCorpoCodArt;
	protected DaoEdit txtCorpoQtaUmb;
	protected DaoEdit txtCorpoUmb;
	protected DaoEdit txtCorpoPrzNetto;
	protected DaoEdit txtCorpoPrzNettoV;
	protected DaoEdit txtCorpoCauMagCol;
	protected DaoEdit txtCorpoCauMag;
	protected DaoEditArea txtCorpoDescArt;
	protected DaoEdit txtCorpoCodSconti;
	/**
	 * Five discount fields, numbered 1 to 5; code reading them in a loop relies on that count.
	 */
	protected DaoEdit txtCorpoSc1;
	protected DaoEdit txtCorpoSc2;
	protected DaoEdit txtCorpoSc3;
	protected DaoEdit txtCorpoSc4;
	protected DaoEdit txtCorpoSc5;
	protected DaoEdit txtCorpoCodMono;
	protected DaoEdit txtCorpoPercAge1;
	protected DaoEdit txtCorpoPercAge2;
	protected DaoEdit txtCorpoCodVar1;
	protected DaoEdit txtCorpoCodVar2;
	protected DaoEdit txtCorpoCodVar3;
	protected DaoEdit txtCorpoCodVar4;
	protected DaoEditArea txtCorpoNoteStampa;
	protected DaoEdit txtCorpoPrzLordo;
	protected DaoEdit txtCorpoPrzLordoV;
	protected DaoEdit txtCorpoImporto;
	protected DaoEdit txtCorpoImportoV;
	protected DaoEdit txtCorpoColli;
	protected DaoEdit txtCorpoCodLotto;
	protected DaoEdit txtCorpoUm;
	protected DaoEdit txtCorpoCodIva;
	protected DaoEdit txtCorpoCodListino;
	protected DaoEdit txtCorpoCodStruVar;
	protected DaoEdit txtCorpoConto;
	protected DaoEdit txtCorpoDeposito;
	protected DaoEdit txtCorpoDepositoCol;
	protected DaoEdit txtCorpoDtDoc;
	protected DaoEdit txtCorpoDtObsol;
	protected DaoEdit txtCommessaCorpo;
	protected DaoEdit txtUIDRiga;

	/*
	 * Componenti anagrafica per il dettaglio del piede documento o footer
	 */
	protected DaoEdit txtImpon;
	protected DaoEdit txtImponv;
	protected DaoEdit txtIva;
	protected DaoEdit txtIvav;


    // Vari
    protected String p_tipoDoc = "";              // Tipo del documento
    protected boolean p_isRSM = false;
    protected boolean p_coeffMagClienteGestito = false;
    private Color p_defLabelBackgroundColor;
    private String p_defPagamento;
    protected JSplitButton butSplitDoc;
    protected DaoCheckbox chkCorpoListinoLordoIva;
    protected DaoCheckbox chkCorpoLottoCreato;
    protected DaoCheckbox chkRitAcc;
    protected DaoChild cldCorpo;
    protected DaoChild cldImpon;
    protected DaoChild cldSpese;
    protected DaoChild cldVett;
    protected DaoCombobox cmbCorpoOmaggio;
    protected JButton cmdArt;
    protected DaoButton cmdCorpoLottoPers;
    protected JButton cmdCosti;
    protected JButton cmdGiac;
    protected JButton cmdListino;
    protected JButton cmdPrezzi;
    protected DaoButton cmdSalvaRiga;
    protected JSplitButton cmdSplitLotti;

    // Dichiarazione variabili generate dal visual
    protected DaoAnagrafica daoAnagrafica1;
    protected DaoEdit daoEdit3;
    protected DaoEdit daoEdit5;
    protected JLabel jLabel101;
    protected JLabel jLabel108;
    protected JLabel jLabel114;
    protected JLabel jLabel125;
    protected JLabel jLabel128;
    protected JLabel jLabel132;
    protected JLabel jLabel44;
    protected JLabel jLabel45;
    protected JLabel jLabel52;
    protected JLabel jLabel62;
    protected JLabel jLabel65;
    protected JLabel jLabel7;
    protected JLabel jLabel83;
    protected JLabel jLabel84;
    protected JLabel lblCorpoImportoV;
    protected JLabel lblCorpoOmaggio;
    protected JLabel lblCorpoPrzLordoV;
    protected JLabel lblCorpoPrzNettoV;
    protected DaoLabel lblDescCodIva;
    protected DaoLabel lblDescContoSpesa;
    protected DaoLabel lblDescIva;
    protected DaoLabel lblDescSogg;
    protected DaoLabel lblDescSpesa;
    protected DaoLabel lblDescTipoRitenuta;
    protected DaoLabel lblDescTipoRitenuta2;
    protected DaoLabel lblDescTipoRitenuta3;
    protected JLabel lblLotto;
    protected JLabel lblTipoRitenuta;
    protected JLabel lblTipoRitenuta2;
    protected JLabel lblTipoRitenuta3;
    protected DaoLabel lblVettDescr;
    protected DaoLabel lblVettServDescr;
    protected JMenuItem mnuCheckProvvigioni;
    protected JMenuItem mnuCopiaDoc;
    protected JMenuItem mnuEtichette;
    protected JMenuItem mnuGeneraOdp;
    protected JMenuItem mnuRicercaSoggDaAutom;
    protected JPanel pnlAutomezzo;
    protected JPanel pnlCorpoHidden;
    protected DaoLinkPCEmb pnlDestinazione;
    protected JPanel pnlHide;
    protected DaoLinkPCEmb pnlTotDoc;
    protected JPanel pnlTotaliValuta;
    protected JTabbedPane tabCorpo;
    protected JTabbedPane tabLogistica;
    protected DaoTabbedPane tabTestata;
    protected DaoEdit txtAccontoTestaV;

    // I/O del documento
    protected String p_docInOut = "";             // Direzione documento

  // Connessione
  // Canale di comunicazione con il DB
  //--- variabili che tengono le connection sul server
  protected Connection p_connection;

    // Azienda in uso
    protected String p_filter;                    // Filtro multiazienda

    // Main Dao e quindi l'azienda in uso.
    protected Main p_mainFrame;                   // Frame principale
    protected String p_fissoContropartite;        // Ha la tabella di eventuali contropartite settata nei dati fissi

    // Indica se documento in valuta
    // Indica se il documento è in valuta
    protected boolean p_docInValuta = false; // indica se si tratta di un documento in valuta o in euro

    // Numero di decimali per i prezzi
    //--- numero decimali
    // Numero decimali prezzi
    protected int p_numDecPrezzi;                 // Numero decimali prezzi presi dalla setup di sistema

    // Numero di decimali per gli importi
    protected int p_numDecImporti;                // Numero decimali importi presi dalla setup di sistema
    protected int p_numDecSconti;                 // Numero decimali sconti presi dalla setup di sistema
    protected BaPrCalcDoc p_calcoli;              // Calcoli righe
    protected String p_fissoDepositoDefault = ""; // Deposito dai dati fissi

    // Data evasione eventuale
    protected ArrayList<HashMap<String,Object>> p_dataEvas;

    // Indica se il documento gestisce i lotti
    protected boolean p_usaLotti = false;

    // Ricalcolo righe prima del salvataggio (da registro DEBUG_CALCRIGHE_DOCSAVE)
    private boolean p_ricalcolaRighePrimaDiSalvare = false;

    // Flag di sessione
    private HashMap<String,Object> p_flags = new HashMap<String,Object>(); 

    // Valori letti dai dati fissi
    private String p_noEndCr;
    private String p_checkArtDoppi;
    private Object p_disableSaveNew;
    /**
     * Compared with equals("S") in txtCorpoUmFocusGained, so it must be set before the line UM
     * field can take focus, or that handler throws NullPointerException.
     */
    private String p_apriSelezioneDoppiaUM;
    private String p_setCodDepLottoDaRicerca;

    // Ritenuta abilitata o meno
    private Object p_ritenuteVendite;
    private String p_cambioCausaleEvasione;
    private Object p_accorpaQta;
    private String p_checkFlagScaricaMag;
    private String p_checkDepTestaRighe;
    private String p_cambioCausaleDoc;
    private String p_disableStampaNewDoc;

    // MOSTRA PREZZO PRECEDENTE
    private Object p_checkPrezzoPrec;
    /*********************************************************************************************
     * Gestione pannello personalizzazione aggiuntiva di testata relativo alla specifica testata
     *   
     */
    private DaoLinkPCEmb p_specTesta;
    /*************************************************************************************
     * Gestione overrideChecks - check da ignorare
     * 
     */
    protected HashMap<String,Object> p_overrideChecks;
    protected DaoTagSelector daoTagSelector1;
    protected JPanel pnlCorpo;
    protected DaoCombobox cmbStato;
    protected String p_impostaDataOraTrasporto="N";
    protected boolean p_articoloBCode=false;
    protected java.util.HashMap<String,Object> p_struttVariante=new java.util.HashMap<String,Object>();
    private boolean p_rowArtVarChanged=false;
    private boolean p_automaticRowLoad=false;
  protected DaoCheckbox chkScorporoPiede;
    protected it.dao.beans.DaoLabel lblCorpoChkDispon;
    protected it.dao.beans.DaoLabel lblCorpoChkGiac;
    protected it.dao.beans.DaoLabel lblCorpoDescVar1;
    protected it.dao.beans.DaoLabel lblCorpoDescVar2;
    protected it.dao.beans.DaoLabel lblCorpoDescVar3;
    protected it.dao.beans.DaoLabel lblCorpoDescVar4;
    protected it.dao.beans.DaoLabel lblNoGestGiac;
    /**
     * Header-level automation flags keyed by field name ("UM", "SCONTI", "OMAGGI"); "S" means the
     * field is skipped on entry.
     */
    protected HashMap<String, String> p_automat;
    /**
     * Per-line working copy of p_automat, cloned lazily on first focus. Each flag is consumed (set
     * to "N") after one skip, so the jump happens once per copy.
     */
    protected HashMap<String, String> p_automatRiga;
  private boolean p_rowQtaLottoChanged = false;
  private String[] p_rowVarOrig = null; //tiene traccia dei dati originali della riga
  protected JButton butGoDest;
  protected JButton butGoOriginal;
  protected DaoButton butShowKit;
  protected DaoCheckbox chkSpesePag;
  protected DaoLabel lblCorpoArtDescr;
  protected DaoLabel lblCorpoCodDepPref;
  protected DaoEdit txtAccontoTesta;
  protected String p_tipoSoggetto;
  protected String p_nazDocumento = ""; //codice nazione abbinato al documento (si veda causale)
  private BaCheck p_lCheck = new BaCheck();
  protected DaoEdit txtAbi;
  protected DaoEdit txtAgente1;
  protected DaoEdit txtAgente2;
    /**
     * Customer coefficient read from CU_COEFMAG when the customer link runs; stays null until a
     * customer that exists is linked.
     */
    protected Double p_coeffMagCliente = null;
  protected String p_nazSoggetto = "";

  // tipo deposito controparte 1
  protected boolean p_dep1_usaDepositoSoggetto = false; //true=deposito 1 ricavato dall'anagrafica soggetto

  // tipo deposito controparte 2
  protected boolean p_dep2_usaDepositoSoggetto = false; //true=deposito 2 ricavato dall'anagrafica soggetto
  /**
   * p_causale_dep1 = deposito 1 indicato dalla causale documento.
   */
  protected String p_causale_dep1 = "";
  protected String p_causale_dep2 = "";
  protected String p_tipoContoLavoro = "";
  protected DaoCheckbox chkEsclSpesePag;
  protected DaoCombobox cmbTipoBanca;

    // serve a indicare se la popup di selezione doppia UM è stata mostrata almeno una volta
    /**
     * Guards the unit-of-measure picker so it opens at most once; nothing in this class sets it
     * back to false.
     */
    private boolean p_rowSelezionaDoppiaUMShown = false;
    protected BaMkTotDoc p_totPanel;        //E' il pannello che rappresenta i totali
    protected DaoCheckbox chkCorpoPercAge1;
    protected DaoCheckbox chkCorpoPercAge2;
    public DaoCheckbox chkEvade;
    protected DaoCombobox cmbTipoAna;
    protected JTabbedPane tabPiede;
  public DaoCheckbox chkEvaso;
  protected DaoEditArea daoEditArea1;
  protected JMenuItem mnuImportDoc;
  protected DaoEdit txtBBAN;
  protected DaoEdit txtCC;
  protected String p_cauDocumento = "";
  protected boolean p_controllaSequenzialita = false;
  protected boolean p_calcolaPeso = false;
  protected boolean p_calcolaColli = false;
  protected boolean p_richiediDestDiv = false;
  private String p_contropDocumento = "";
  private String p_codListinoForzatoCauDoc = "";
  private String p_codListinoPersForzatoCauDoc = "";
  protected boolean p_msgNoSogg = false;
  /**
   * Righe di origine usate per l'evasione del documento.
   */
  private DaoList p_documentoEvadeOrigine = null;
    /**
     * righe origine abbinate alle righe in modifica/inserimento
     */
    /**
     * Cache of evasion details per row UID. It is filled lazily by both checks below and nothing
     * shown here clears it, so a row is looked up only once while the frame is open.
     */
    private HashMap<String,DaoList> p_listaCheckOrigineRiga = null;
  /**
   * indica la generazione o meno di un ordine produzione.
   */
  private boolean p_generaOdp = false;
  protected String p_soggetto;
  protected DaoCheckbox chkScorpMono;
  protected DaoEdit txtAspetto;
    private boolean p_inCalcoloTotali = false;
    private DaoChild p_childCassaPrevid;
    protected DaoLabel lblDescrRitAccTotali;
    protected DaoLabel lblDescrRitAccTotali2;
    protected DaoLabel lblDescrRitAccTotali3;
    protected DaoEdit txtAcconto;
    protected DaoEdit txtAccontoV;

  //--- oggetti calcoli automatici
  protected BaPrPrezzoListino p_calcolaPrezzoListino;
  protected BaPrSconti p_calcolaSconti;
  protected DaoCheckbox chkCorpoPrzManuale;
  protected DaoCheckbox chkCorpoScontoManuale;
  protected DaoLabel lblCorpoCodGrp;
  protected DaoLabel lblCorpoStruttVarPrzCoeff;
  protected DaoLabel lblCorpoStruttVarPrzCoeffUm;

  // situazione iniziale del documento in modifica
  /**
   * Tutti i dati utilizzati da controlli che potrebbero contenere il caso di override
   */
  protected HashMap<String, Object> p_dataCheckOnSave = new HashMap<>();
  private Set<DaoTag> p_daoTagSetBeforeSave;
  protected DaoCheckbox chkOdpGenerati;
    private boolean p_importRigheSoggDiversi = false;
    protected it.dao.beans.DaoLabel lblCorpoEliminato;
    protected it.dao.beans.DaoLabel lblCorpoIdControp;
    protected it.dao.beans.DaoLabel lblCorpoNewCodArt;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar1;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar2;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar3;
    protected it.dao.beans.DaoLabel lblCorpoNomeVar4;
    protected it.dao.beans.DaoLabel lblCorpoObsoleto;
  protected DaoLabel lblCodKit;
  protected DaoLabel lblCorpoDeposito;
  protected DaoLabel lblNumColli;
    protected DaoCheckbox chkCorpoMuoviMag;
  protected DaoLabel lblGestKit;
  protected JPopupMenu mnuDocAction;

    // Pannelli e etichetta della maschera usati dalle sottoclassi (pnlSpec/pnlCorpoDocumento
    // ricevono il pannello specifico del documento, gli altri si nascondono con hidePanel)
    protected DaoLabel lblDescCausale;
    protected JPanel pnlSpec;
    protected JPanel pnlCorpoDocumento;
    protected JPanel pnlTestata;
    protected JPanel pnlNote;
    protected JPanel pnlLogistica;
    protected JPanel pnlBanca;
    protected JPanel pnlMagazzino;
    protected JPanel pnlTrasporto;
    protected JPanel pnlVettori;
    protected JPanel pnlVarie;
    protected JPanel pnlVarianti;
    protected JPanel pnlUmBase;
    protected JPanel pnlCorpoCommerciale;
    protected JPanel pnlCorpoMagazzino;
    protected JPanel pnlCorpoNote;

    /**
     * Creates new form BaAnDoc
     */
    public BaAnDoc() {
        initComponents();
        txtCorpoCodArt.setBackground(new Color(255, 0, 0));
        FrwEnLicenza lic = new FrwEnLicenza();
        String piva = (String) lic.GetField("LT_PIVACOE", "");
        // The article button and the document copy menu are shown only when the license VAT field
        // equals this exact code; any other licence hides both.
        if (!piva.equals("SM22326")) {
            cmdArt.setVisible(false);
            mnuCopiaDoc.setVisible(false);
        }
        // Saved before anything recolours the label, so the subject label can later be put back to
        // its original background.
        p_defLabelBackgroundColor = lblDescSogg.getBackground();
        // This throws if the PAGAMENTO_DEFAULT setting is read back as null, because trim runs on
        // the result directly.
        p_defPagamento = UtSingletonObjectProvider.getEnFissi().GetFieldString("PAGAMENTO_DEFAULT").trim();
        pnlHide.setVisible(false);
        // Each concrete subclass must also implement DocumentInterface, or this cast throws
        // ClassCastException while the frame is still being built. The data objects returned here
        // are bound to the editors before any grid column is defined below.
        daoAnagrafica1.setDaoData(((DocumentInterface) this).getDataPrincipale());
        cldCorpo.setDataChild(((DocumentInterface) this).getDataCorpo());
        cldSpese.setDataChild(((DocumentInterface) this).getDataSpese());
        cldVett.setDataChild(((DocumentInterface) this).getDataVettori());
        cldImpon.setDataChild(((DocumentInterface) this).getDataImponibili());
        pnlTotDoc.setDataLinkPCEmb(((DocumentInterface) this).getDataTotali());
        pnlDestinazione.setDataLinkPCEmb(((DocumentInterface) this).getDataDestinazioni());
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodArt, "Codice", 14, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoDescArt, "Descrizione", 38, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoUm, "UM", 3, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoQta, "Qta", 8, "QTA", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoPrzLordo, "Prz. Lordo", 11, "PRICE", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoPrzNetto, "Prz. Netto", 11, "PRICE", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoImporto, "Importo", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaId, "Codice", 10, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescSpesa, "Descrizione", 25, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaImp, "Importo", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaImpV, "Importo val.", 11, "AMOUNT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaConto, "conto", 13, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescContoSpesa, "Descr. conto", 20, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(txtSpesaCodIva, "Cod.IVA", 6, "TEXT", 0));
        cldSpese.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescCodIva, "Descr.IVA", 25, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(txtVettCod, "Codice", 13, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(lblVettDescr, "Nome", 40, "TEXT", 0));
        cldVett.addGridColumnDef(new DaoChildGridColumnDefinition(lblVettServDescr, "Serv.", 40, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Cod.IVA", 8, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescIva, "Descrizione", 32, "TEXT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtImpon, "Imponibile", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtIva, "IVA", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponv, "Imponibile Val.", 14, "AMOUNT", 0));
        cldImpon.addGridColumnDef(new DaoChildGridColumnDefinition(txtIvav, "IVA Val.", 14, "AMOUNT", 0));
        pnlCorpoHidden.setVisible(false);
        // The layout must have a header tab at index 3 and a body tab at index 6; their titles
        // come from the subclass, so this tab depends on the document type.
        tabTestata.setTitleAt(3, ((DocumentInterface) this).getTitoloSpecifico());
        tabCorpo.setTitleAt(6, ((DocumentInterface) this).getTitoloSpecificoCorpo());

        // The document type also becomes the counter id, so each subclass numbers its documents on
        // its own counter.
        p_tipoDoc = ((DocumentInterface) this).getTipoDoc();
        daoAnagrafica1.setCounterId(p_tipoDoc);

        daoAnagrafica1.setContainerTitle(((DocumentInterface) this).getTitolo());
        daoAnagrafica1.setIdSearch(((DocumentInterface) this).getIdSearch());
        txtSpesaId.setIdSearch(((DocumentInterface) this).getIdSearchSpese());
        txtSpesaId.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDSpese());

        txtListino.setIdSearch(((DocumentInterface) this).getIdSearchListino());
        txtListino.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDListino());
        txtListinoPers.setIdSearch(((DocumentInterface) this).getIdSearchListinoPers());
        txtListinoPers.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDListinoPers());
        txtSconti.setIdSearch(((DocumentInterface) this).getIdSearchSconti());
        txtSconti.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDSconti());
        txtScontiPers.setIdSearch(((DocumentInterface) this).getIdSearchScontiPers());
        txtScontiPers.setLinkQueryId(((DocumentInterface) this).getLinkQueryIDScontiPers());
        
        //imposta la modalita` per importi in valuta in base al setup
        boolean valute = (DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_VALUTE_ESTERE")).equals("S"));
        if (valute == false) {
            lblCorpoPrzLordoV.setVisible(false);
            txtCorpoPrzLordoV.setVisible(false);

            lblCorpoPrzNettoV.setVisible(false);
            txtCorpoPrzNettoV.setVisible(false);

            lblCorpoImportoV.setVisible(false);
            txtCorpoImportoV.setVisible(false);

            this.jLabel128.setVisible(false);
            this.txtScontoValTestaV.setVisible(false);

            this.jLabel101.setVisible(false);
            this.txtAccontoTestaV.setVisible(false);

            this.jLabel84.setVisible(false);
            this.txtSpesaImpV.setVisible(false);

            this.jLabel44.setVisible(false);
            this.txtImponv.setVisible(false);

            this.jLabel45.setVisible(false);
            this.txtIvav.setVisible(false);
            
            this.jLabel108.setVisible(false);
            this.daoEdit3.setVisible(false);
            
            this.jLabel114.setVisible(false);
            this.daoEdit5.setVisible(false);

            
            // Unlike the single fields above, the whole currency totals panel is removed through
            // hidePanel.
            this.hidePanel(pnlTotaliValuta);
        }
        if (UtSingletonObjectProvider.getEnFissi().GetFieldString("HIDE_OMAGGI").equals("S")) {
            lblCorpoOmaggio.setVisible(false);
            cmbCorpoOmaggio.setVisible(false);
        }

        cmdSalvaRiga.setMnemonic('c');

        // limita la descrizione articolo a 2048 caratteri
        AbstractDocument pDoc = (AbstractDocument) txtCorpoDescArt.getDocument();
        pDoc.setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int off, String str, AttributeSet a) throws BadLocationException {

                if (str != null && txtCorpoDescArt.getText().length() < 2048) {
                    super.insertString(fb, off, str, a);
                }
            }
        });

        // Lot controls always start hidden here; the split lot button and custom lot button
        // likewise start hidden.
        chkCorpoLottoCreato.setVisible(false);
        txtCorpoCodLotto.setVisible(false);
        lblLotto.setVisible(false);

        cmdSplitLotti.setVisible(false);

        cmdCorpoLottoPers.setVisible(false);

        // Row order and row UID fields are shown only in develop mode.
        if (DaoSingletonObjectProvider.getDevelopMode() == false) {
            jLabel125.setVisible(false);
            txtOrRigaDoc.setVisible(false);
            jLabel132.setVisible(false);
            txtUIDRiga.setVisible(false);
        }
        // All four grids size their columns as percentages, so the widths given above are read as
        // shares, not pixels.
        cldVett.setColumnWidthPercentage(true);
        cldImpon.setColumnWidthPercentage(true);
        cldSpese.setColumnWidthPercentage(true);
        cldCorpo.setColumnWidthPercentage(true);

        //vedo se la tabella clienti ha il campo coefficiente magazzino
        DaoSchemaTable tbl = DaoSingletonObjectProvider.getApplicationSchemaContainer(DaoSingletonObjectProvider.getConnection()).getSchemaContainer().getTable("CLIENTI");
        // The customer warehouse coefficient is used only when the CLIENTI table really has the
        // CU_COEFMAG column, so older databases keep working without it.
        if (tbl.getField("CU_COEFMAG") != null) {
            p_coeffMagClienteGestito = true;
        }

        // The labels menu appears only for warehouse documents, outgoing invoices, outgoing
        // delivery notes and customer commitments; all other subclasses hide it.
        if ((this instanceof MaAnDocMag) || (this instanceof VeAnFattOut) || (this instanceof VeAnDdtOut) || (this instanceof OrAnImpCli)) {
            mnuEtichette.setVisible(true);
        } else {
            mnuEtichette.setVisible(false);
        }

        // Withholding controls start hidden and are turned back on only by the check below.
        chkCorpoListinoLordoIva.setVisible(false);
        this.chkRitAcc.setVisible(false);
        this.lblTipoRitenuta.setVisible(false);
        this.lblDescTipoRitenuta.setVisible(false);
        this.txtCodRitenuta.setVisible(false);
        this.lblTipoRitenuta2.setVisible(false);
        this.lblDescTipoRitenuta2.setVisible(false);
        this.txtCodRitenuta2.setVisible(false);
        this.lblTipoRitenuta3.setVisible(false);
        this.lblDescTipoRitenuta3.setVisible(false);
        this.txtCodRitenuta3.setVisible(false);

        // Withholding tax applies only when RITENUTE_VENDITE is "S" and the runtime class is
        // exactly VeAnFattOut; a subclass of VeAnFattOut has a different canonical name and keeps
        // them hidden.
        if (UtSingletonObjectProvider.getEnFissi().GetField("RITENUTE_VENDITE", "N").equals("S") && getClass().getCanonicalName().equals("it.dao.atlantis.vend.archivi.VeAnFattOut")) {
            this.chkRitAcc.setVisible(true);
            this.lblTipoRitenuta.setVisible(true);
            this.lblDescTipoRitenuta.setVisible(true);
            this.txtCodRitenuta.setVisible(true);
            this.lblTipoRitenuta2.setVisible(true);
            this.lblDescTipoRitenuta2.setVisible(true);
            this.txtCodRitenuta2.setVisible(true);
            this.lblTipoRitenuta3.setVisible(true);
            this.lblDescTipoRitenuta3.setVisible(true);
            this.txtCodRitenuta3.setVisible(true);
        }

        // With CHECK_PRZ_PRECEDENTE on, F12 in the gross price field fills in the previous price.
        // The cast assumes the field's action map holds an ActionF12 under "actionF12"; without
        // it, act is null and the call fails.
        if (UtSingletonObjectProvider.getEnFissi().GetField("CHECK_PRZ_PRECEDENTE", "N").equals("S")) {
            ActionF12 act = (ActionF12) txtCorpoPrzLordo.getActionMap().get("actionF12");
            act.setCustomAction(new ActionCustomInterface() {
                public void action() {
                    impostaPrezzoPrecedente();
                }
            });

        }

        cmdGiac.setMnemonic('G');
        cmdCosti.setMnemonic('o');
        cmdPrezzi.setMnemonic('P');
        cmdListino.setMnemonic('L');
        // The split button is kept out of the automatic lock and unlock of the form controls.
        butSplitDoc.setAutoLockUnlock(false);
        jLabel7.setLabelFor(txtSogg);
        jLabel7.setDisplayedMnemonic('S');
        jLabel62.setLabelFor(txtCorpoCodArt);
        jLabel62.setDisplayedMnemonic('A');
        jLabel65.setLabelFor(txtCorpoQta);
        jLabel65.setDisplayedMnemonic('Q');
        // Tab 3 gets no mnemonic because its title is set per subclass and may not contain a fixed
        // letter.
        tabTestata.setMnemonicAt(0, KeyEvent.VK_I);

        tabTestata.setMnemonicAt(1, KeyEvent.VK_M);

        tabTestata.setMnemonicAt(2, KeyEvent.VK_L);

        tabTestata.setMnemonicAt(4, KeyEvent.VK_R);

        tabTestata.setMnemonicAt(5, KeyEvent.VK_E);
        tabLogistica.setMnemonicAt(0, KeyEvent.VK_C);
        tabLogistica.setMnemonicAt(1, KeyEvent.VK_T);
        tabLogistica.setMnemonicAt(2, KeyEvent.VK_M);

        tabLogistica.setMnemonicAt(3, KeyEvent.VK_D);
        tabLogistica.setMnemonicAt(4, KeyEvent.VK_V);


        // Each optional feature stays visible but disabled, or is hidden, when its module is not
        // installed.
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DBASE") == false) {
            mnuGeneraOdp.setEnabled(false);
        }

        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AGE") == false) {
            mnuCheckProvvigioni.setEnabled(false);
        }

        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AUMZ") == false) {
            pnlAutomezzo.setVisible(false);
            mnuRicercaSoggDaAutom.setVisible(false);
        }

        // Setting up the body grid does not run the article link; the callback to this frame is
        // registered only when language translations are on.
        txtCorpoCodArt.setExecuteLinkOnChildGridSetup(false);
        if (UtSingletonObjectProvider.getEnFissi().GetField("TRADUZIONI_LINGUA", "N").equals("S")) {
            txtCorpoCodArt.setCallBackClass(this);
        }

        // San Marino installations are those with FS_NAZIONE equal to "SM"; any other value,
        // including a missing one, counts as not San Marino.
        p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
        if (p_isRSM == false) {
            // Only non San Marino installations get this tooltip, which says gift rows are for
            // bookkeeping only there and do not change document totals.
            this.cmbCorpoOmaggio.setToolTipText("<html>Per la gestione omaggi riferirsi al manuale: 'Omaggi in fattura elettronica'<br>Per installazioni:<br> - Italia -> l'attivazione dell'omaggio 'Omaggio no iva'e 'Omaggio addebito iva' serve solo per la corretta contabilizzazione (il prezzo va messo in negativo)<br><strong>Non incide sui totali del documento.</strong><br><br> - San Marino -> l'attivazione dell'omaggio incide sui totali del documento</html>");
        }

        // The linked warehouse reason on a row is editable only when the registry entry exists and
        // its value is "S"; otherwise its default edit state stays.
        BaEnRegistro enReg = new BaEnRegistro("ABILITA_MOD_CAUSALE_COLL_SN");
        if (enReg.Exists() && enReg.GetFieldString("RE_VALORE").trim().equals("S")) {
           txtCorpoCauMagCol.setEditable(true);

        }
        // With ACCONTO_SCONTO set to "S", the down payment labels are relabelled as discount on
        // total; the currency label changes with them.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S")) {
            jLabel52.setText("Sconto su totale");
            jLabel83.setText("Sconto su totale");
            jLabel101.setText("Sconto su totale valuta");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * Maschera generata: testata (tabTestata), corpo (cldCorpo), logistica, piede (tabPiede).
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        txtContropartite = new DaoEdit();
        txtRitAcconto = new DaoEdit();
        txtRitAcconto2 = new DaoEdit();
        txtRitAcconto3 = new DaoEdit();
        txtCodRitenuta = new DaoEdit();
        txtCodRitenuta2 = new DaoEdit();
        txtCodRitenuta3 = new DaoEdit();
        txtCausale = new DaoEdit();
        txtCauMag = new DaoEdit();
        txtListino = new DaoEdit();
        txtSconti = new DaoEdit();
        txtSerie = new DaoEdit();
        txtNdoc = new DaoEdit();
        txtDtDoc = new DaoEdit();
        txtEsercizio = new DaoEdit();
        txtValuta = new DaoEdit();
        txtCambio = new DaoEdit();
        txtLingua = new DaoEdit();
        txtSogg = new DaoEdit();
        txtPagamento = new DaoEdit();
        txtPrefIBAN = new DaoEdit();
        txtIBAN = new DaoEdit();
        txtIBANEst = new DaoEdit();
        txtCodBIC = new DaoEdit();
        txtCab = new DaoEdit();
        txtCin = new DaoEdit();
        txtCodAge3 = new DaoEdit();
        txtCodAge4 = new DaoEdit();
        txtCodDep = new DaoEdit();
        txtCodDep2 = new DaoEdit();
        txtCodIva = new DaoEdit();
        txtCodEsenz = new DaoEdit();
        txtCommessa = new DaoEdit();
        txtCodTipoLotto = new DaoEdit();
        txtCodAutomezzo = new DaoEdit();
        txtDataTras = new DaoEdit();
        txtOraTras = new DaoEdit();
        txtSconto = new DaoEdit();
        txtPorto = new DaoEdit();
        txtTrasp = new DaoEdit();
        txtCausTrasp = new DaoEdit();
        txtTotMerce = new DaoEdit();
        txtTotSconto = new DaoEdit();
        txtTotSpese = new DaoEdit();
        txtTotImpon = new DaoEdit();
        txtTotIva = new DaoEdit();
        txtTotIvaOmaggi = new DaoEdit();
        txtTotDoc = new DaoEdit();
        txtScontoValTesta = new DaoEdit();
        txtTotOmaggi = new DaoEdit();
        txtTotPagare = new DaoEdit();
        txtPeso = new DaoEdit();
        txtPesoNetto = new DaoEdit();
        txtNumColli = new DaoEdit();
        txtVolume = new DaoEdit();
        txtTotMerceV = new DaoEdit();
        txtTotScontoV = new DaoEdit();
        txtTotSpeseV = new DaoEdit();
        txtTotImponV = new DaoEdit();
        txtTotIvaV = new DaoEdit();
        txtTotIvaOmaggiV = new DaoEdit();
        txtTotDocV = new DaoEdit();
        txtScontoValTestaV = new DaoEdit();
        txtTotOmaggiV = new DaoEdit();
        txtTotPagareV = new DaoEdit();
        txtSpesaId = new DaoEdit();
        txtSpesaConto = new DaoEdit();
        txtSpesaCodIva = new DaoEdit();
        txtSpesaImp = new DaoEdit();
        txtSpesaImpV = new DaoEdit();
        txtCorpoNoteInterne = new DaoEditArea();
        txtScontiPers = new DaoEdit();
        txtListinoPers = new DaoEdit();
        txtNoteTrasp = new DaoEditArea();
        txtOrNDoc = new DaoEdit();
        txtOrSerieDoc = new DaoEdit();
        txtOrEserDoc = new DaoEdit();
        txtOrRigaDoc = new DaoEdit();
        txtDestCod = new DaoEdit();
        txtDestDescr = new DaoEdit();
        txtDestIndir = new DaoEdit();
        txtDestCap = new DaoEdit();
        txtDestCitta = new DaoEdit();
        txtDestProv = new DaoEdit();
        txtDestTel = new DaoEdit();
        txtDestFax = new DaoEdit();
        txtDestStato = new DaoEdit();
        txtDestContatto = new DaoEdit();
        txtDestEmail = new DaoEdit();
        txtVettServ = new DaoEdit();
        txtVettCod = new DaoEdit();
        txtVettTracking = new DaoEdit();
        txtVettNote = new DaoEdit();
        txtOrTable = new DaoEdit();
        txtCorpoQta = new DaoEdit();
        txtCorpoCodArt = new DaoEdit();
        txtCorpoQtaUmb = new DaoEdit();
        txtCorpoUmb = new DaoEdit();
        txtCorpoPrzNetto = new DaoEdit();
        txtCorpoPrzNettoV = new DaoEdit();
        txtCorpoCauMagCol = new DaoEdit();
        txtCorpoCauMag = new DaoEdit();
        txtCorpoDescArt = new DaoEditArea();
        txtCorpoCodSconti = new DaoEdit();
        txtCorpoSc1 = new DaoEdit();
        txtCorpoSc2 = new DaoEdit();
        txtCorpoSc3 = new DaoEdit();
        txtCorpoSc4 = new DaoEdit();
        txtCorpoSc5 = new DaoEdit();
        txtCorpoCodMono = new DaoEdit();
        txtCorpoPercAge1 = new DaoEdit();
        txtCorpoPercAge2 = new DaoEdit();
        txtCorpoCodVar1 = new DaoEdit();
        txtCorpoCodVar2 = new DaoEdit();
        txtCorpoCodVar3 = new DaoEdit();
        txtCorpoCodVar4 = new DaoEdit();
        txtCorpoNoteStampa = new DaoEditArea();
        txtCorpoPrzLordo = new DaoEdit();
        txtCorpoPrzLordoV = new DaoEdit();
        txtCorpoImporto = new DaoEdit();
        txtCorpoImportoV = new DaoEdit();
        txtCorpoColli = new DaoEdit();
        txtCorpoCodLotto = new DaoEdit();
        txtCorpoUm = new DaoEdit();
        txtCorpoCodIva = new DaoEdit();
        txtCorpoCodListino = new DaoEdit();
        txtCorpoCodStruVar = new DaoEdit();
        txtCorpoConto = new DaoEdit();
        txtCorpoDeposito = new DaoEdit();
        txtCorpoDepositoCol = new DaoEdit();
        txtCorpoDtDoc = new DaoEdit();
        txtCorpoDtObsol = new DaoEdit();
        txtCommessaCorpo = new DaoEdit();
        txtUIDRiga = new DaoEdit();
        txtImpon = new DaoEdit();
        txtImponv = new DaoEdit();
        txtIva = new DaoEdit();
        txtIvav = new DaoEdit();
        butSplitDoc = new JSplitButton();
        chkCorpoListinoLordoIva = new DaoCheckbox();
        chkCorpoLottoCreato = new DaoCheckbox();
        chkRitAcc = new DaoCheckbox();
        cldCorpo = new DaoChild();
        cldImpon = new DaoChild();
        cldSpese = new DaoChild();
        cldVett = new DaoChild();
        cmbCorpoOmaggio = new DaoCombobox();
        cmdArt = new JButton();
        cmdCorpoLottoPers = new DaoButton();
        cmdCosti = new JButton();
        cmdGiac = new JButton();
        cmdListino = new JButton();
        cmdPrezzi = new JButton();
        cmdSalvaRiga = new DaoButton();
        cmdSplitLotti = new JSplitButton();
        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit3 = new DaoEdit();
        daoEdit5 = new DaoEdit();
        jLabel101 = new JLabel();
        jLabel108 = new JLabel();
        jLabel114 = new JLabel();
        jLabel125 = new JLabel();
        jLabel128 = new JLabel();
        jLabel132 = new JLabel();
        jLabel44 = new JLabel();
        jLabel45 = new JLabel();
        jLabel52 = new JLabel();
        jLabel62 = new JLabel();
        jLabel65 = new JLabel();
        jLabel7 = new JLabel();
        jLabel83 = new JLabel();
        jLabel84 = new JLabel();
        lblCorpoImportoV = new JLabel();
        lblCorpoOmaggio = new JLabel();
        lblCorpoPrzLordoV = new JLabel();
        lblCorpoPrzNettoV = new JLabel();
        lblDescCodIva = new DaoLabel();
        lblDescContoSpesa = new DaoLabel();
        lblDescIva = new DaoLabel();
        lblDescSogg = new DaoLabel();
        lblDescSpesa = new DaoLabel();
        lblDescTipoRitenuta = new DaoLabel();
        lblDescTipoRitenuta2 = new DaoLabel();
        lblDescTipoRitenuta3 = new DaoLabel();
        lblLotto = new JLabel();
        lblTipoRitenuta = new JLabel();
        lblTipoRitenuta2 = new JLabel();
        lblTipoRitenuta3 = new JLabel();
        lblVettDescr = new DaoLabel();
        lblVettServDescr = new DaoLabel();
        mnuCheckProvvigioni = new JMenuItem();
        mnuCopiaDoc = new JMenuItem();
        mnuEtichette = new JMenuItem();
        mnuGeneraOdp = new JMenuItem();
        mnuRicercaSoggDaAutom = new JMenuItem();
        pnlAutomezzo = new JPanel();
        pnlCorpoHidden = new JPanel();
        pnlDestinazione = new DaoLinkPCEmb();
        pnlHide = new JPanel();
        pnlTotDoc = new DaoLinkPCEmb();
        pnlTotaliValuta = new JPanel();
        tabCorpo = new JTabbedPane();
        tabLogistica = new JTabbedPane();
        tabTestata = new DaoTabbedPane();
        txtAccontoTestaV = new DaoEdit();
        daoTagSelector1 = new DaoTagSelector();
        pnlCorpo = new JPanel();
        cmbStato = new DaoCombobox();
        chkScorporoPiede = new DaoCheckbox();
        lblCorpoChkDispon = new DaoLabel();
        lblCorpoChkGiac = new DaoLabel();
        lblCorpoDescVar1 = new DaoLabel();
        lblCorpoDescVar2 = new DaoLabel();
        lblCorpoDescVar3 = new DaoLabel();
        lblCorpoDescVar4 = new DaoLabel();
        lblNoGestGiac = new DaoLabel();
        butGoDest = new JButton();
        butGoOriginal = new JButton();
        butShowKit = new DaoButton();
        chkSpesePag = new DaoCheckbox();
        lblCorpoArtDescr = new DaoLabel();
        lblCorpoCodDepPref = new DaoLabel();
        txtAccontoTesta = new DaoEdit();
        txtAbi = new DaoEdit();
        txtAgente1 = new DaoEdit();
        txtAgente2 = new DaoEdit();
        chkEsclSpesePag = new DaoCheckbox();
        cmbTipoBanca = new DaoCombobox();
        chkCorpoPercAge1 = new DaoCheckbox();
        chkCorpoPercAge2 = new DaoCheckbox();
        chkEvade = new DaoCheckbox();
        cmbTipoAna = new DaoCombobox();
        tabPiede = new JTabbedPane();
        chkEvaso = new DaoCheckbox();
        daoEditArea1 = new DaoEditArea();
        mnuImportDoc = new JMenuItem();
        txtBBAN = new DaoEdit();
        txtCC = new DaoEdit();
        chkScorpMono = new DaoCheckbox();
        txtAspetto = new DaoEdit();
        lblDescrRitAccTotali = new DaoLabel();
        lblDescrRitAccTotali2 = new DaoLabel();
        lblDescrRitAccTotali3 = new DaoLabel();
        txtAcconto = new DaoEdit();
        txtAccontoV = new DaoEdit();
        chkCorpoPrzManuale = new DaoCheckbox();
        chkCorpoScontoManuale = new DaoCheckbox();
        lblCorpoCodGrp = new DaoLabel();
        lblCorpoStruttVarPrzCoeff = new DaoLabel();
        lblCorpoStruttVarPrzCoeffUm = new DaoLabel();
        chkOdpGenerati = new DaoCheckbox();
        lblCorpoEliminato = new DaoLabel();
        lblCorpoIdControp = new DaoLabel();
        lblCorpoNewCodArt = new DaoLabel();
        lblCorpoNomeVar1 = new DaoLabel();
        lblCorpoNomeVar2 = new DaoLabel();
        lblCorpoNomeVar3 = new DaoLabel();
        lblCorpoNomeVar4 = new DaoLabel();
        lblCorpoObsoleto = new DaoLabel();
        lblCodKit = new DaoLabel();
        lblCorpoDeposito = new DaoLabel();
        lblNumColli = new DaoLabel();
        chkCorpoMuoviMag = new DaoCheckbox();
        lblGestKit = new DaoLabel();
        mnuDocAction = new JPopupMenu();
        lblDescCausale = new DaoLabel();
        pnlSpec = new JPanel();
        pnlCorpoDocumento = new JPanel();
        pnlTestata = new JPanel();
        pnlNote = new JPanel();
        pnlLogistica = new JPanel();
        pnlBanca = new JPanel();
        pnlMagazzino = new JPanel();
        pnlTrasporto = new JPanel();
        pnlVettori = new JPanel();
        pnlVarie = new JPanel();
        pnlVarianti = new JPanel();
        pnlUmBase = new JPanel();
        pnlCorpoCommerciale = new JPanel();
        pnlCorpoMagazzino = new JPanel();
        pnlCorpoNote = new JPanel();
        cmdApriODP = new JButton();
        cmdCambiaEtichette = new JButton();
        cmdCambiaStatoFe = new JButton();
        cmdCalcColli = new DaoButton();
        cmdCalcDataOra = new DaoButton();
        cmdCalcPesi = new DaoButton();
        cmdCalcTotali = new DaoButton();
        cmdCalcTotali1 = new DaoButton();
        cmdCambiaBanca = new DaoButton();
        cmdConfRigaSpese = new DaoButton();
        cmdConfRigaVett = new DaoButton();
        cmdEditDescr = new DaoButton();
        cmdGriglia = new DaoButton();
        mnuAccorpaRighe = new JMenuItem();
        mnuAnagLotto = new JMenuItem();
        mnuCreaLotto = new JMenuItem();
        mnuDividiRiga = new JMenuItem();
        mnuFileXmlAttive = new JMenuItem();
        mnuFileXmlPassive = new JMenuItem();
        mnuFileXmlPassiveAnag = new JMenuItem();
        mnuImportAltroDoc = new JMenuItem();
        mnuImportRigheFile = new JMenuItem();
        mnuImportRigheListaArt = new JMenuItem();
        mnuImpostazioniMassiveRighe = new JMenuItem();
        mnuLog = new JMenuItem();
        pnlCondTrasporto = new JPanel();
        pnlPiede = new JPanel();
        daoEdit2 = new DaoEdit();
        daoEdit4 = new DaoEdit();
        daoEditArea2 = new DaoEditArea();
        txtAutomezzoKm = new DaoEdit();
        txtAutomezzoNote = new DaoEditArea();
        chkCambioFisso = new DaoCheckbox();
        txtCorpoRif = new DaoEdit();
        mnuLotti = new JPopupMenu();
        lblDescPagamento = new DaoLabel();
        lblDescValuta = new DaoLabel();
        lblDescLingua = new DaoLabel();
        lblDescListino = new DaoLabel();
        lblDescListinoPers = new DaoLabel();
        lblDescSconti = new DaoLabel();
        lblDescScontiPers = new DaoLabel();
        lblDescAgente1 = new DaoLabel();
        lblDescAgente2 = new DaoLabel();
        lblDescEsenz = new DaoLabel();
        lblDescControp = new DaoLabel();
        lblDescCommessa = new DaoLabel();
        lblDescAbi = new DaoLabel();
        lblDescCab = new DaoLabel();
        lblDescPorto = new DaoLabel();
        lblDescTrasp = new DaoLabel();
        lblDescCausTrasp = new DaoLabel();
        lblDescAspetto = new DaoLabel();
        lblDescAutomezzo = new DaoLabel();
        lblDescCauMag = new DaoLabel();
        lblDescDep = new DaoLabel();
        lblDescDep2 = new DaoLabel();
        lblDescCorpoListino = new DaoLabel();
        lblDescCorpoSconti = new DaoLabel();
        lblDescCorpoCodIva = new DaoLabel();
        lblDescCorpoConto = new DaoLabel();
        lblDescCorpoCauMag = new DaoLabel();
        lblDescCorpoCauMagCol = new DaoLabel();
        lblDescCorpoDepCol = new DaoLabel();
        lblDescCommessaCorpo = new DaoLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        jLabel37 = new JLabel();
        jLabel38 = new JLabel();
        jLabel39 = new JLabel();
        jLabel40 = new JLabel();
        jLabel41 = new JLabel();
        jLabel42 = new JLabel();
        jLabel43 = new JLabel();
        jLabel46 = new JLabel();
        jLabel47 = new JLabel();
        jLabel48 = new JLabel();
        jLabel49 = new JLabel();
        jLabel50 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jLabel51 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jLabel53 = new JLabel();
        jLabel54 = new JLabel();
        jLabel55 = new JLabel();
        jLabel56 = new JLabel();
        jLabel57 = new JLabel();
        jLabel58 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jLabel59 = new JLabel();
        jLabel60 = new JLabel();
        jLabel61 = new JLabel();
        jLabel63 = new JLabel();
        jLabel64 = new JLabel();
        jLabel66 = new JLabel();
        jLabel67 = new JLabel();
        jLabel68 = new JLabel();
        jLabel69 = new JLabel();
        jLabel70 = new JLabel();
        jLabel71 = new JLabel();
        jLabel72 = new JLabel();
        jLabel73 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jLabel74 = new JLabel();
        jLabel75 = new JLabel();
        jLabel76 = new JLabel();
        jLabel77 = new JLabel();
        jLabel78 = new JLabel();
        jLabel79 = new JLabel();
        jLabel80 = new JLabel();
        jScrollPane5 = new JScrollPane();
        jLabel81 = new JLabel();
        jLabel82 = new JLabel();
        jLabel85 = new JLabel();
        jLabel86 = new JLabel();
        jLabel87 = new JLabel();
        jLabel88 = new JLabel();
        jLabel89 = new JLabel();
        jLabel90 = new JLabel();
        jLabel91 = new JLabel();
        jLabel92 = new JLabel();
        jLabel93 = new JLabel();
        jLabel94 = new JLabel();
        jLabel95 = new JLabel();
        jLabel96 = new JLabel();
        jLabel97 = new JLabel();
        jLabel98 = new JLabel();
        jLabel99 = new JLabel();
        jLabel100 = new JLabel();
        jLabel102 = new JLabel();
        jLabel103 = new JLabel();
        jScrollPane6 = new JScrollPane();
        jLabel104 = new JLabel();
        jScrollPane7 = new JScrollPane();
        jLabel105 = new JLabel();
        jLabel106 = new JLabel();
        jLabel107 = new JLabel();
        jLabel109 = new JLabel();
        jLabel110 = new JLabel();
        jLabel111 = new JLabel();
        jLabel112 = new JLabel();
        jLabel113 = new JLabel();
        jLabel115 = new JLabel();
        jLabel116 = new JLabel();
        jLabel117 = new JLabel();
        jLabel118 = new JLabel();
        jLabel119 = new JLabel();
        jLabel120 = new JLabel();
        jLabel121 = new JLabel();
        jLabel122 = new JLabel();
        jLabel123 = new JLabel();
        jLabel124 = new JLabel();
        jLabel126 = new JLabel();
        jLabel127 = new JLabel();
        jLabel129 = new JLabel();
        jLabel130 = new JLabel();
        jLabel131 = new JLabel();
        jLabel133 = new JLabel();
        jLabel134 = new JLabel();
        jLabel135 = new JLabel();
        jLabel136 = new JLabel();
        jLabel137 = new JLabel();
        jLabel138 = new JLabel();
        jLabel139 = new JLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setFocusFirstInterroga(txtNdoc);
        daoAnagrafica1.setFocusFirstVaria(txtCausale);
        // Numero documento a contatore per esercizio (serie nascosta) e serie documento
        daoAnagrafica1.setCounterComponent(txtNdoc);
        daoAnagrafica1.setCounterSerieComponent(txtSerie);
        daoAnagrafica1.setCounterHiddenSerieComponent(txtEsercizio);
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
                daoAnagrafica1DaoEventAfterFieldFind(evt);
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                daoAnagrafica1DaoEventAfterRecClear(evt);
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
                daoAnagrafica1DaoEventAfterRecDelete(evt);
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
                daoAnagrafica1DaoEventAfterRecFindByZoom(evt);
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
                daoAnagrafica1DaoEventAfterRecSave(evt);
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
                daoAnagrafica1DaoEventBeforeSaveCopy(evt);
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
                daoAnagrafica1DaoEventLoad(evt);
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
                daoAnagrafica1DaoEventUnload(evt);
            }
        });

        jLabel1.setText("Causale");

        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("DC_CODCAU");
        txtCausale.setIdSearch("CAUSALI_DOC");
        txtCausale.setLinkComponent(new JComponent[] {lblDescCausale});
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCausale.setObligatory(true);
        txtCausale.setObligatoryMessage("Impostare la causale del documento");
        txtCausale.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCausaleFocusLost(evt);
            }
        });
        txtCausale.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel2.setText("Tipo anag.");

        cmbTipoAna.setDbFieldName("DC_TIPOANA");
        cmbTipoAna.setListData(new String[] {"Cliente", "Fornitore", "Contatto"});
        cmbTipoAna.setListValue(new String[] {"C", "F", "N"});

        jLabel3.setText("Stato");

        cmbStato.setDbFieldName("DC_CODSTATO");

        cmdCambiaStatoFe.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh_small.png")));
        cmdCambiaStatoFe.setToolTipText("Cambia stato documento");
        cmdCambiaStatoFe.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCambiaStatoFe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCambiaStatoFeActionPerformed(evt);
            }
        });

        butSplitDoc.setText("Azioni");
        butSplitDoc.setToolTipText("Azioni sul documento");
        butSplitDoc.setAlwaysDropDown(true);
        butSplitDoc.setPopupMenu(mnuDocAction);
        butSplitDoc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        butSplitDoc.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                butSplitDocMouseClicked(evt);
            }
        });

        jLabel4.setText("Numero");

        txtNdoc.setDataType("TEXT");
        txtNdoc.setDbFieldName("DC_NUMDOC");
        txtNdoc.setKeyMaskType("NUMERIC_INT");
        txtNdoc.setObligatory(true);
        txtNdoc.setObligatoryMessage("Impostare il numero documento");
        txtNdoc.setMaxLength(7);
        txtNdoc.setMaxLengthFromDb(false);
        txtNdoc.setZeroFill(true);

        jLabel5.setText("Serie");

        txtSerie.setDataType("TEXT");
        txtSerie.setDbFieldName("DC_SERIEDOC");

        jLabel6.setText("Data");

        txtDtDoc.setDataType("DATE");
        txtDtDoc.setDbFieldName("DC_DATDOC");
        txtDtDoc.setKeyMaskType("DATE");
        txtDtDoc.setObligatory(true);
        txtDtDoc.setObligatoryMessage("Impostare la data del documento");
        txtDtDoc.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtDtDocFocusLost(evt);
            }
        });

        jLabel8.setText("Esercizio");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("DC_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel7.setText("Soggetto");

        txtSogg.setDataType("TEXT");
        txtSogg.setDbFieldName("DC_SOGGETTO");
        txtSogg.setIdSearch("SOGGETTI_CLI");
        txtSogg.setLinkComponent(new JComponent[] {lblDescSogg});
        txtSogg.setLinkQueryId("SOGGETTI_CLI_DEC");
        txtSogg.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtSoggFocusLost(evt);
            }
        });
        txtSogg.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtSoggDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        lblDescSogg.setOpaque(true);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addComponent(jLabel7))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCausale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbTipoAna, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCambiaStatoFe)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(butSplitDoc))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtNdoc, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSerie, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDtDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCausale, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(cmbTipoAna, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCambiaStatoFe)
                    .addComponent(butSplitDoc))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(txtNdoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtSerie, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtDtDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel9.setText("Tipo banca");

        cmbTipoBanca.setDbFieldName("DC_BANCAAZI");
        cmbTipoBanca.setListData(new String[] {"Nessuna", "Banca per bonifico (E)", "Banca per ricevuta/RID (R)"});
        cmbTipoBanca.setListValue(new String[] {"N", "E", "R"});

        cmdCambiaBanca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/building_go.png")));
        cmdCambiaBanca.setText("Cambia banca");
        cmdCambiaBanca.setToolTipText("Seleziona la banca del documento");
        cmdCambiaBanca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCambiaBancaActionPerformed(evt);
            }
        });

        jLabel10.setText("ABI");

        txtAbi.setDataType("TEXT");
        txtAbi.setDbFieldName("DC_CODABI");
        txtAbi.setIdSearch("BANCHE_ABI");
        txtAbi.setKeyMaskType("NUMERIC_INT");
        txtAbi.setLinkComponent(new JComponent[] {lblDescAbi});
        txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
        txtAbi.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtAbiFocusLost(evt);
            }
        });

        jLabel11.setText("CAB");

        txtCab.setDataType("TEXT");
        txtCab.setDbFieldName("DC_CODCAB");
        txtCab.setIdSearch("BANCHE_CAB");
        txtCab.setKeyMaskType("NUMERIC_INT");
        txtCab.setLinkComponent(new JComponent[] {lblDescCab});
        txtCab.setLinkQueryId("BANCHE_CAB_DEC");
        txtCab.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCabDaoEventBeforeExecutelink(evt);
            }
        });
        txtCab.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCabFocusLost(evt);
            }
        });

        jLabel12.setText("C/C");

        txtCC.setDataType("TEXT");
        txtCC.setDbFieldName("DC_NUMCC");
        txtCC.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCCFocusLost(evt);
            }
        });

        jLabel13.setText("CIN");

        txtCin.setDataType("TEXT");
        txtCin.setDbFieldName("DC_CIN");
        txtCin.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCinFocusLost(evt);
            }
        });

        jLabel14.setText("BIC");

        txtCodBIC.setDataType("TEXT");
        txtCodBIC.setDbFieldName("DC_BIC");

        jLabel15.setText("IBAN");

        txtPrefIBAN.setDataType("TEXT");
        txtPrefIBAN.setDbFieldName("DC_PREFIBAN");
        txtPrefIBAN.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtPrefIBANFocusLost(evt);
            }
        });

        txtBBAN.setDataType("TEXT");
        txtBBAN.setDbFieldName("DC_BBAN");

        jLabel16.setText("Completo");

        txtIBAN.setDataType("TEXT");
        txtIBAN.setDbFieldName("DC_IBAN");

        jLabel17.setText("IBAN estero");

        txtIBANEst.setDataType("TEXT");
        txtIBANEst.setDbFieldName("DC_IBANEST");

        pnlBanca.setBorder(javax.swing.BorderFactory.createTitledBorder("Banca"));

        javax.swing.GroupLayout pnlBancaLayout = new javax.swing.GroupLayout(pnlBanca);
        pnlBanca.setLayout(pnlBancaLayout);
        pnlBancaLayout.setHorizontalGroup(
            pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBancaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlBancaLayout.createSequentialGroup()
                        .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10)
                            .addComponent(jLabel12)
                            .addComponent(jLabel15)
                            .addComponent(jLabel17))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlBancaLayout.createSequentialGroup()
                                .addComponent(cmbTipoBanca, javax.swing.GroupLayout.PREFERRED_SIZE, 230, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCambiaBanca))
                            .addGroup(pnlBancaLayout.createSequentialGroup()
                                .addComponent(txtAbi, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAbi, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel11)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCab, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlBancaLayout.createSequentialGroup()
                                .addComponent(txtCC, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel13)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCin, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel14)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCodBIC, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlBancaLayout.createSequentialGroup()
                                .addComponent(txtPrefIBAN, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtBBAN, javax.swing.GroupLayout.PREFERRED_SIZE, 210, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel16)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtIBAN, javax.swing.GroupLayout.PREFERRED_SIZE, 240, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtIBANEst, javax.swing.GroupLayout.PREFERRED_SIZE, 320, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlBancaLayout.setVerticalGroup(
            pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBancaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(cmbTipoBanca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCambiaBanca))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(txtAbi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAbi, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(txtCab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCab, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(txtCC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(txtCin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(txtCodBIC, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(txtPrefIBAN, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBBAN, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(txtIBAN, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlBancaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(txtIBANEst, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel18.setText("Pagamento");

        txtPagamento.setDataType("TEXT");
        txtPagamento.setDbFieldName("DC_CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[] {lblDescPagamento, txtSconto});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamento.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtPagamentoFocusLost(evt);
            }
        });

        jLabel19.setText("Sconto pag. %");

        txtSconto.setDataType("PERCENT");
        txtSconto.setDbFieldName("DC_SCONTOPAG");
        txtSconto.setKeyMaskType("NUMERIC_REAL");
        txtSconto.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtScontoFocusLost(evt);
            }
        });

        chkEsclSpesePag.setDbFieldName("DC_NOSPESEPAG");
        chkEsclSpesePag.setText("Non addebitare spese pagamento");
        chkEsclSpesePag.setValueSelected("S");
        chkEsclSpesePag.setValueUnselected("N");

        jLabel20.setText("Valuta");

        txtValuta.setDataType("NUMERIC_INTEGER");
        txtValuta.setDbFieldName("DC_VALUTA");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new JComponent[] {lblDescValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        txtValuta.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtValutaFocusLost(evt);
            }
        });

        jLabel21.setText("Cambio");

        txtCambio.setDataType("NUMERIC_DOUBLE");
        txtCambio.setDbFieldName("DC_CAMBIO");
        txtCambio.setKeyMaskType("NUMERIC_REAL");
        txtCambio.setNumDecimal(6);
        txtCambio.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCambioFocusLost(evt);
            }
        });

        chkCambioFisso.setDbFieldName("DC_CAMBIOFISSO");
        chkCambioFisso.setText("Cambio fisso");
        chkCambioFisso.setValueSelected("S");
        chkCambioFisso.setValueUnselected("N");

        jLabel22.setText("Lingua");

        txtLingua.setDataType("TEXT");
        txtLingua.setDbFieldName("DC_LINGUA");
        txtLingua.setIdSearch("LINGUE");
        txtLingua.setLinkComponent(new JComponent[] {lblDescLingua});
        txtLingua.setLinkQueryId("LINGUE_DEC");

        jLabel23.setText("Listino");

        txtListino.setDataType("TEXT");
        txtListino.setDbFieldName("DC_CODLIST");
        txtListino.setLinkComponent(new JComponent[] {lblDescListino});

        jLabel24.setText("Listino pers.");

        txtListinoPers.setDataType("TEXT");
        txtListinoPers.setDbFieldName("DC_CODLISTPERS");
        txtListinoPers.setLinkComponent(new JComponent[] {lblDescListinoPers});

        jLabel25.setText("Cl. sconti");

        txtSconti.setDataType("TEXT");
        txtSconti.setDbFieldName("DC_CODSCON");
        txtSconti.setLinkComponent(new JComponent[] {lblDescSconti});

        jLabel26.setText("Cl. sconti pers.");

        txtScontiPers.setDataType("TEXT");
        txtScontiPers.setDbFieldName("DC_CODSCONPERS");
        txtScontiPers.setLinkComponent(new JComponent[] {lblDescScontiPers});

        jLabel27.setText("Agente 1");

        txtAgente1.setDataType("TEXT");
        txtAgente1.setDbFieldName("DC_CODAGE1");
        txtAgente1.setIdSearch("AGENTI");
        txtAgente1.setLinkComponent(new JComponent[] {lblDescAgente1});
        txtAgente1.setLinkQueryId("AGENTI_DEC");

        jLabel28.setText("Agente 2");

        txtAgente2.setDataType("TEXT");
        txtAgente2.setDbFieldName("DC_CODAGE2");
        txtAgente2.setIdSearch("AGENTI");
        txtAgente2.setLinkComponent(new JComponent[] {lblDescAgente2});
        txtAgente2.setLinkQueryId("AGENTI_DEC");

        jLabel29.setText("Esenzione IVA");

        txtCodEsenz.setDataType("TEXT");
        txtCodEsenz.setDbFieldName("DC_CODESEIVA");
        txtCodEsenz.setIdSearch("COD_IVA");
        txtCodEsenz.setLinkComponent(new JComponent[] {lblDescEsenz});
        txtCodEsenz.setLinkQueryId("COD_IVA_DEC");
        txtCodEsenz.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCodEsenzDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel30.setText("Contropartite");

        txtContropartite.setDataType("TEXT");
        txtContropartite.setDbFieldName("DC_CODCONTROP");
        txtContropartite.setIdSearch("CONTROP_AV");
        txtContropartite.setLinkComponent(new JComponent[] {lblDescControp});
        txtContropartite.setLinkQueryId("CONTROP_AV_DEC");

        jLabel52.setText("Acconto");

        txtAccontoTesta.setDataType("AMOUNT");
        txtAccontoTesta.setDbFieldName("DC_ACCONTO");
        txtAccontoTesta.setKeyMaskType("NUMERIC_REAL");
        txtAccontoTesta.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtAccontoTestaFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtAccontoTestaFocusLost(evt);
            }
        });

        jLabel101.setText("Acconto valuta");

        txtAccontoTestaV.setDataType("AMOUNT");
        txtAccontoTestaV.setDbFieldName("DC_ACCONTOV");
        txtAccontoTestaV.setKeyMaskType("NUMERIC_REAL");
        txtAccontoTestaV.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtAccontoTestaVFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtAccontoTestaVFocusLost(evt);
            }
        });

        jLabel31.setText("Sconto val.");

        txtScontoValTesta.setDataType("AMOUNT");
        txtScontoValTesta.setDbFieldName("DC_SCONTOVAL");
        txtScontoValTesta.setKeyMaskType("NUMERIC_REAL");
        txtScontoValTesta.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtScontoValTestaFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtScontoValTestaFocusLost(evt);
            }
        });

        jLabel128.setText("Sconto val. valuta");

        txtScontoValTestaV.setDataType("AMOUNT");
        txtScontoValTestaV.setDbFieldName("DC_SCONTOVALV");
        txtScontoValTestaV.setKeyMaskType("NUMERIC_REAL");
        txtScontoValTestaV.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtScontoValTestaVFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtScontoValTestaVFocusLost(evt);
            }
        });

        jLabel32.setText("Commessa");

        txtCommessa.setDataType("NUMERIC_INTEGER");
        txtCommessa.setDbFieldName("DC_CODCOMMESSA");
        txtCommessa.setIdSearch("COMMESSE");
        txtCommessa.setKeyMaskType("NUMERIC_INT");
        txtCommessa.setLinkComponent(new JComponent[] {lblDescCommessa});
        txtCommessa.setLinkQueryId("COMMESSE_DEC");
        txtCommessa.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCommessaDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        chkScorporoPiede.setDbFieldName("DC_SCORPOROIVA");
        chkScorporoPiede.setText("Scorporo IVA a piede");
        chkScorporoPiede.setValueSelected("S");
        chkScorporoPiede.setValueUnselected("N");
        chkScorporoPiede.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkScorporoPiedeActionPerformed(evt);
            }
        });

        chkScorpMono.setDbFieldName("DC_SCORPMONOF");
        chkScorpMono.setText("Scorporo con monofase");
        chkScorpMono.setValueSelected("S");
        chkScorpMono.setValueUnselected("N");

        chkOdpGenerati.setDbFieldName("DC_GENODP");
        chkOdpGenerati.setText("ODP generati");
        chkOdpGenerati.setValueSelected("S");
        chkOdpGenerati.setValueUnselected("N");

        cmdApriODP.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/cog_go.png")));
        cmdApriODP.setText("Apri ODP");
        cmdApriODP.setToolTipText("Apre gli ordini di produzione generati dal documento");
        cmdApriODP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdApriODPActionPerformed(evt);
            }
        });

        lblTipoRitenuta.setText("Tipo ritenuta");

        txtCodRitenuta.setDataType("TEXT");
        txtCodRitenuta.setDbFieldName("DC_CODRITENUTA");
        txtCodRitenuta.setIdSearch("TIPI_RITENUTE");
        txtCodRitenuta.setLinkComponent(new JComponent[] {lblDescTipoRitenuta});
        txtCodRitenuta.setLinkQueryId("TIPI_RITENUTE_DEC");
        txtCodRitenuta.setObligatoryMessage("Impostare il tipo ritenuta");

        lblTipoRitenuta2.setText("Tipo ritenuta 2");

        txtCodRitenuta2.setDataType("TEXT");
        txtCodRitenuta2.setDbFieldName("DC_CODRITENUTA2");
        txtCodRitenuta2.setIdSearch("TIPI_RITENUTE");
        txtCodRitenuta2.setLinkComponent(new JComponent[] {lblDescTipoRitenuta2});
        txtCodRitenuta2.setLinkQueryId("TIPI_RITENUTE_DEC");

        lblTipoRitenuta3.setText("Tipo ritenuta 3");

        txtCodRitenuta3.setDataType("TEXT");
        txtCodRitenuta3.setDbFieldName("DC_CODRITENUTA3");
        txtCodRitenuta3.setIdSearch("TIPI_RITENUTE");
        txtCodRitenuta3.setLinkComponent(new JComponent[] {lblDescTipoRitenuta3});
        txtCodRitenuta3.setLinkQueryId("TIPI_RITENUTE_DEC");

        jLabel33.setText("Etichette");

        cmdCambiaEtichette.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/tag_blue.png")));
        cmdCambiaEtichette.setText("Cambia");
        cmdCambiaEtichette.setToolTipText("Modifica le etichette del documento");
        cmdCambiaEtichette.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCambiaEtichetteActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlTestataLayout = new javax.swing.GroupLayout(pnlTestata);
        pnlTestata.setLayout(pnlTestataLayout);
        pnlTestataLayout.setHorizontalGroup(
            pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTestataLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlTestataLayout.createSequentialGroup()
                        .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel18)
                            .addComponent(jLabel20)
                            .addComponent(jLabel23)
                            .addComponent(jLabel25)
                            .addComponent(jLabel27)
                            .addComponent(jLabel29)
                            .addComponent(jLabel52)
                            .addComponent(jLabel32)
                            .addComponent(lblTipoRitenuta)
                            .addComponent(lblTipoRitenuta2)
                            .addComponent(lblTipoRitenuta3)
                            .addComponent(jLabel33))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtPagamento, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescPagamento, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel19)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSconto, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkEsclSpesePag))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtValuta, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescValuta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel21)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCambio, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCambioFisso)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel22)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtLingua, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescLingua, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtListino, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescListino, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel24)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtListinoPers, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescListinoPers, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtSconti, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSconti, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel26)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtScontiPers, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescScontiPers, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAgente1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel28)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAgente2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtCodEsenz, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescEsenz, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel30)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtContropartite, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescControp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtAccontoTesta, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel101)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtAccontoTestaV, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel31)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtScontoValTesta, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel128)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtScontoValTestaV, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtCommessa, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCommessa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkScorporoPiede)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkScorpMono)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkOdpGenerati)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdApriODP))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtCodRitenuta, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTipoRitenuta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtCodRitenuta2, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTipoRitenuta2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(txtCodRitenuta3, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTipoRitenuta3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlTestataLayout.createSequentialGroup()
                                .addComponent(daoTagSelector1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCambiaEtichette))))
                    .addComponent(pnlBanca, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlTestataLayout.setVerticalGroup(
            pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTestataLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel18)
                    .addComponent(txtPagamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPagamento, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(txtSconto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkEsclSpesePag))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel20)
                    .addComponent(txtValuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescValuta, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(txtCambio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCambioFisso)
                    .addComponent(jLabel22)
                    .addComponent(txtLingua, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescLingua, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel23)
                    .addComponent(txtListino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListino, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel24)
                    .addComponent(txtListinoPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPers, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel25)
                    .addComponent(txtSconti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSconti, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26)
                    .addComponent(txtScontiPers, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescScontiPers, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel27)
                    .addComponent(txtAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAgente1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel28)
                    .addComponent(txtAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAgente2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel29)
                    .addComponent(txtCodEsenz, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEsenz, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel30)
                    .addComponent(txtContropartite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescControp, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel52)
                    .addComponent(txtAccontoTesta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel101)
                    .addComponent(txtAccontoTestaV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel31)
                    .addComponent(txtScontoValTesta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel128)
                    .addComponent(txtScontoValTestaV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel32)
                    .addComponent(txtCommessa, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCommessa, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkScorporoPiede)
                    .addComponent(chkScorpMono)
                    .addComponent(chkOdpGenerati)
                    .addComponent(cmdApriODP))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblTipoRitenuta)
                    .addComponent(txtCodRitenuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipoRitenuta, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblTipoRitenuta2)
                    .addComponent(txtCodRitenuta2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipoRitenuta2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblTipoRitenuta3)
                    .addComponent(txtCodRitenuta3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTipoRitenuta3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlBanca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTestataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel33)
                    .addComponent(daoTagSelector1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCambiaEtichette))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel34.setText("Listino");

        txtCorpoCodListino.setDataType("TEXT");
        txtCorpoCodListino.setDbFieldName("DCCO_CODLIST");
        txtCorpoCodListino.setLinkComponent(new JComponent[] {lblDescCorpoListino});
        txtCorpoCodListino.setEditable(false);

        chkCorpoPrzManuale.setDbFieldName("DCCO_PRZMANUALE");
        chkCorpoPrzManuale.setText("Prezzo manuale");
        chkCorpoPrzManuale.setValueSelected("S");
        chkCorpoPrzManuale.setValueUnselected("N");

        chkCorpoListinoLordoIva.setDbFieldName("DCCO_SCORPIVA");
        chkCorpoListinoLordoIva.setText("Listino IVA compresa");
        chkCorpoListinoLordoIva.setValueSelected("S");
        chkCorpoListinoLordoIva.setValueUnselected("N");

        jLabel35.setText("Cl. sconti");

        txtCorpoCodSconti.setDataType("TEXT");
        txtCorpoCodSconti.setDbFieldName("DCCO_CODSCON");
        txtCorpoCodSconti.setLinkComponent(new JComponent[] {lblDescCorpoSconti});
        txtCorpoCodSconti.setEditable(false);

        chkCorpoScontoManuale.setDbFieldName("DCCO_SCONTOMANUALE");
        chkCorpoScontoManuale.setText("Sconto manuale");
        chkCorpoScontoManuale.setValueSelected("S");
        chkCorpoScontoManuale.setValueUnselected("N");

        jLabel36.setText("Monofase");

        txtCorpoCodMono.setDataType("TEXT");
        txtCorpoCodMono.setDbFieldName("DCCO_CODMONO");
        txtCorpoCodMono.setIdSearch("COD_IVA");

        chkRitAcc.setDbFieldName("DCCO_RITENUTA");
        chkRitAcc.setText("Soggetto a ritenuta");
        chkRitAcc.setValueSelected("S");
        chkRitAcc.setValueUnselected("N");

        jLabel37.setText("Provv. agente 1 %");

        txtCorpoPercAge1.setDataType("PERCENT");
        txtCorpoPercAge1.setDbFieldName("DCCO_PROV1");
        txtCorpoPercAge1.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPercAge1.setEditable(false);

        chkCorpoPercAge1.setDbFieldName("DCCO_MANUAL_PROV1");
        chkCorpoPercAge1.setText("Manuale");
        chkCorpoPercAge1.setValueSelected("S");
        chkCorpoPercAge1.setValueUnselected("N");
        chkCorpoPercAge1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCorpoPercAge1ActionPerformed(evt);
            }
        });

        jLabel38.setText("Provv. agente 2 %");

        txtCorpoPercAge2.setDataType("PERCENT");
        txtCorpoPercAge2.setDbFieldName("DCCO_PROV2");
        txtCorpoPercAge2.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPercAge2.setEditable(false);

        chkCorpoPercAge2.setDbFieldName("DCCO_MANUAL_PROV2");
        chkCorpoPercAge2.setText("Manuale");
        chkCorpoPercAge2.setValueSelected("S");
        chkCorpoPercAge2.setValueUnselected("N");
        chkCorpoPercAge2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkCorpoPercAge2ActionPerformed(evt);
            }
        });

        jLabel39.setText("Importo fiscale");

        daoEdit4.setDataType("AMOUNT");
        daoEdit4.setDbFieldName("DCCO_IMPORTOFISC");
        daoEdit4.setKeyMaskType("NUMERIC_REAL");
        daoEdit4.setEditable(false);

        jLabel114.setText("Importo fiscale val.");

        daoEdit5.setDataType("AMOUNT");
        daoEdit5.setDbFieldName("DCCO_IMPORTOFISCV");
        daoEdit5.setKeyMaskType("NUMERIC_REAL");
        daoEdit5.setEditable(false);

        javax.swing.GroupLayout pnlCorpoCommercialeLayout = new javax.swing.GroupLayout(pnlCorpoCommerciale);
        pnlCorpoCommerciale.setLayout(pnlCorpoCommercialeLayout);
        pnlCorpoCommercialeLayout.setHorizontalGroup(
            pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                        .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel34)
                            .addComponent(jLabel35)
                            .addComponent(jLabel36)
                            .addComponent(jLabel37)
                            .addComponent(jLabel39))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodListino, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoListino, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoPrzManuale)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoListinoLordoIva))
                            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodSconti, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoSconti, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoScontoManuale))
                            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodMono, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkRitAcc))
                            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                                .addComponent(txtCorpoPercAge1, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoPercAge1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel38)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoPercAge2, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoPercAge2))
                            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                                .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel114)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoEdit5, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlCorpoCommercialeLayout.setVerticalGroup(
            pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoCommercialeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel34)
                    .addComponent(txtCorpoCodListino, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoListino, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoPrzManuale)
                    .addComponent(chkCorpoListinoLordoIva))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel35)
                    .addComponent(txtCorpoCodSconti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoSconti, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoScontoManuale))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel36)
                    .addComponent(txtCorpoCodMono, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkRitAcc))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel37)
                    .addComponent(txtCorpoPercAge1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoPercAge1)
                    .addComponent(jLabel38)
                    .addComponent(txtCorpoPercAge2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoPercAge2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoCommercialeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel39)
                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel114)
                    .addComponent(daoEdit5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        lblCorpoNomeVar1.setText("Variante 1");

        txtCorpoCodVar1.setDataType("TEXT");
        txtCorpoCodVar1.setDbFieldName("DCCO_CODVAR1");
        txtCorpoCodVar1.setIdSearch("DUMMY");
        txtCorpoCodVar1.setLinkComponent(new JComponent[] {lblCorpoDescVar1});
        txtCorpoCodVar1.setLinkQueryId("COD_VAR1_DEC");
        txtCorpoCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
        txtCorpoCodVar1.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodVar1DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar1DaoEventBeforeExecutelink(evt);
            }
        });

        lblCorpoNomeVar2.setText("Variante 2");

        txtCorpoCodVar2.setDataType("TEXT");
        txtCorpoCodVar2.setDbFieldName("DCCO_CODVAR2");
        txtCorpoCodVar2.setIdSearch("DUMMY");
        txtCorpoCodVar2.setLinkComponent(new JComponent[] {lblCorpoDescVar2});
        txtCorpoCodVar2.setLinkQueryId("COD_VAR2_DEC");
        txtCorpoCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
        txtCorpoCodVar2.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodVar2DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar2DaoEventBeforeExecutelink(evt);
            }
        });

        lblCorpoNomeVar3.setText("Variante 3");

        txtCorpoCodVar3.setDataType("TEXT");
        txtCorpoCodVar3.setDbFieldName("DCCO_CODVAR3");
        txtCorpoCodVar3.setIdSearch("DUMMY");
        txtCorpoCodVar3.setLinkComponent(new JComponent[] {lblCorpoDescVar3});
        txtCorpoCodVar3.setLinkQueryId("COD_VAR3_DEC");
        txtCorpoCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
        txtCorpoCodVar3.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodVar3DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar3DaoEventBeforeExecutelink(evt);
            }
        });

        lblCorpoNomeVar4.setText("Variante 4");

        txtCorpoCodVar4.setDataType("TEXT");
        txtCorpoCodVar4.setDbFieldName("DCCO_CODVAR4");
        txtCorpoCodVar4.setIdSearch("DUMMY");
        txtCorpoCodVar4.setLinkComponent(new JComponent[] {lblCorpoDescVar4});
        txtCorpoCodVar4.setLinkQueryId("COD_VAR4_DEC");
        txtCorpoCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
        txtCorpoCodVar4.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodVar4DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar4DaoEventBeforeExecutelink(evt);
            }
        });
        txtCorpoCodVar4.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoCodVar4FocusLost(evt);
            }
        });

        javax.swing.GroupLayout pnlVariantiLayout = new javax.swing.GroupLayout(pnlVarianti);
        pnlVarianti.setLayout(pnlVariantiLayout);
        pnlVariantiLayout.setHorizontalGroup(
            pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblCorpoNomeVar1, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblCorpoNomeVar2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblCorpoNomeVar3, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblCorpoNomeVar4, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlVariantiLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodVar1, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDescVar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlVariantiLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodVar2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDescVar2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlVariantiLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodVar3, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDescVar3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlVariantiLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodVar4, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDescVar4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlVariantiLayout.setVerticalGroup(
            pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblCorpoNomeVar1)
                    .addComponent(txtCorpoCodVar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblCorpoNomeVar2)
                    .addComponent(txtCorpoCodVar2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblCorpoNomeVar3)
                    .addComponent(txtCorpoCodVar3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblCorpoNomeVar4)
                    .addComponent(txtCorpoCodVar4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar4, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel40.setText("Qtà in UM base");

        txtCorpoQtaUmb.setDataType("QTA");
        txtCorpoQtaUmb.setDbFieldName("DCCO_QTA_UMB");
        txtCorpoQtaUmb.setKeyMaskType("NUMERIC_REAL");
        txtCorpoQtaUmb.setEditable(false);

        txtCorpoUmb.setDataType("TEXT");
        txtCorpoUmb.setDbFieldName("DCCO_UM_UMB");
        txtCorpoUmb.setEditable(false);

        jLabel41.setText("Colli riga");

        txtCorpoColli.setDataType("NUMERIC_INTEGER");
        txtCorpoColli.setDbFieldName("DCCO_COLLIRIGA");
        txtCorpoColli.setKeyMaskType("NUMERIC_INT");

        javax.swing.GroupLayout pnlUmBaseLayout = new javax.swing.GroupLayout(pnlUmBase);
        pnlUmBase.setLayout(pnlUmBaseLayout);
        pnlUmBaseLayout.setHorizontalGroup(
            pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlUmBaseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlUmBaseLayout.createSequentialGroup()
                        .addGroup(pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel40)
                            .addComponent(jLabel41))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlUmBaseLayout.createSequentialGroup()
                                .addComponent(txtCorpoQtaUmb, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoUmb, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtCorpoColli, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlUmBaseLayout.setVerticalGroup(
            pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlUmBaseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel40)
                    .addComponent(txtCorpoQtaUmb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoUmb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlUmBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel41)
                    .addComponent(txtCorpoColli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel42.setText("Causale mag.");

        txtCorpoCauMag.setDataType("TEXT");
        txtCorpoCauMag.setDbFieldName("DCCO_CODCAUMAG");
        txtCorpoCauMag.setIdSearch("CAUSALI_MAG");
        txtCorpoCauMag.setLinkComponent(new JComponent[] {lblDescCorpoCauMag});
        txtCorpoCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCorpoCauMag.setObligatory(true);
        txtCorpoCauMag.setObligatoryMessage("Impostare la causale di magazzino della riga");

        chkCorpoMuoviMag.setDbFieldName("DCCO_MUOVIMAG");
        chkCorpoMuoviMag.setText("Movimenta magazzino");
        chkCorpoMuoviMag.setValueSelected("S");
        chkCorpoMuoviMag.setValueUnselected("N");

        jLabel43.setText("Causale collegata");

        txtCorpoCauMagCol.setDataType("TEXT");
        txtCorpoCauMagCol.setDbFieldName("DCCO_CODCAUMAGCOL");
        txtCorpoCauMagCol.setIdSearch("CAUSALI_MAG");
        txtCorpoCauMagCol.setLinkComponent(new JComponent[] {lblDescCorpoCauMagCol});
        txtCorpoCauMagCol.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCorpoCauMagCol.setEditable(false);

        jLabel46.setText("Deposito");

        txtCorpoDeposito.setDataType("TEXT");
        txtCorpoDeposito.setDbFieldName("DCCO_CODDEP");
        txtCorpoDeposito.setIdSearch("DEPOSITI_ID");
        txtCorpoDeposito.setLinkComponent(new JComponent[] {lblCorpoDeposito});
        txtCorpoDeposito.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCorpoDeposito.setObligatory(true);
        txtCorpoDeposito.setObligatoryMessage("Impostare il deposito della riga");
        txtCorpoDeposito.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoDepositoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel47.setText("Deposito collegato");

        txtCorpoDepositoCol.setDataType("TEXT");
        txtCorpoDepositoCol.setDbFieldName("DCCO_CODDEPCOL");
        txtCorpoDepositoCol.setIdSearch("DEPOSITI_ID");
        txtCorpoDepositoCol.setLinkComponent(new JComponent[] {lblDescCorpoDepCol});
        txtCorpoDepositoCol.setLinkQueryId("DEPOSITI_ID_DEC");

        jLabel48.setText("Tipo lotto");

        txtCodTipoLotto.setDataType("TEXT");
        txtCodTipoLotto.setDbFieldName("DCCO_TIPOLOTTO");
        txtCodTipoLotto.setEditable(false);

        jLabel49.setText("Gestione kit");

        butShowKit.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bricks.png")));
        butShowKit.setText("Kit");
        butShowKit.setToolTipText("Mostra i componenti del kit");
        butShowKit.setFocusable(false);
        butShowKit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butShowKitActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlCorpoMagazzinoLayout = new javax.swing.GroupLayout(pnlCorpoMagazzino);
        pnlCorpoMagazzino.setLayout(pnlCorpoMagazzinoLayout);
        pnlCorpoMagazzinoLayout.setHorizontalGroup(
            pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                        .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel42)
                            .addComponent(jLabel43)
                            .addComponent(jLabel46)
                            .addComponent(jLabel47)
                            .addComponent(jLabel48))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCorpoCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoCauMag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoMuoviMag))
                            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCorpoCauMagCol, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoCauMagCol, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCorpoDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoDeposito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCorpoDepositoCol, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoDepCol, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCodTipoLotto, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel49)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblGestKit, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(butShowKit)))))
                .addContainerGap())
        );
        pnlCorpoMagazzinoLayout.setVerticalGroup(
            pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoMagazzinoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel42)
                    .addComponent(txtCorpoCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoMuoviMag))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel43)
                    .addComponent(txtCorpoCauMagCol, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoCauMagCol, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel46)
                    .addComponent(txtCorpoDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDeposito, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel47)
                    .addComponent(txtCorpoDepositoCol, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoDepCol, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel48)
                    .addComponent(txtCodTipoLotto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel49)
                    .addComponent(lblGestKit, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(butShowKit))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel50.setText("Note stampate");

        txtCorpoNoteStampa.setAllCaps(false);
        txtCorpoNoteStampa.setColumns(20);
        txtCorpoNoteStampa.setDbFieldName("DCCO_NOTESTAMPA");
        txtCorpoNoteStampa.setLineWrap(true);
        txtCorpoNoteStampa.setRows(3);
        txtCorpoNoteStampa.setWrapStyleWord(true);
        jScrollPane1.setViewportView(txtCorpoNoteStampa);

        jLabel51.setText("Note interne");

        txtCorpoNoteInterne.setAllCaps(false);
        txtCorpoNoteInterne.setColumns(20);
        txtCorpoNoteInterne.setDbFieldName("DCCO_NOTEINTERNE");
        txtCorpoNoteInterne.setLineWrap(true);
        txtCorpoNoteInterne.setRows(3);
        txtCorpoNoteInterne.setWrapStyleWord(true);
        jScrollPane2.setViewportView(txtCorpoNoteInterne);

        javax.swing.GroupLayout pnlCorpoNoteLayout = new javax.swing.GroupLayout(pnlCorpoNote);
        pnlCorpoNote.setLayout(pnlCorpoNoteLayout);
        pnlCorpoNoteLayout.setHorizontalGroup(
            pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoNoteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCorpoNoteLayout.createSequentialGroup()
                        .addGroup(pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel50)
                            .addComponent(jLabel51))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlCorpoNoteLayout.setVerticalGroup(
            pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoNoteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel50)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel51)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel53.setText("Documento origine");

        txtOrTable.setDataType("TEXT");
        txtOrTable.setDbFieldName("DCCO_DOCTABLE_OR");
        txtOrTable.setEditable(false);

        txtOrNDoc.setDataType("TEXT");
        txtOrNDoc.setDbFieldName("DCCO_NUMDOC_OR");
        txtOrNDoc.setEditable(false);

        jLabel54.setText("/");

        txtOrSerieDoc.setDataType("TEXT");
        txtOrSerieDoc.setDbFieldName("DCCO_SERIEDOC_OR");
        txtOrSerieDoc.setEditable(false);

        txtOrEserDoc.setDataType("TEXT");
        txtOrEserDoc.setDbFieldName("DCCO_ESERCIZIO_OR");
        txtOrEserDoc.setEditable(false);

        butGoOriginal.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_left.png")));
        butGoOriginal.setText("Origine");
        butGoOriginal.setToolTipText("Apre il documento di origine della riga");
        butGoOriginal.setFocusable(false);
        butGoOriginal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butGoOriginalActionPerformed(evt);
            }
        });

        butGoDest.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_right.png")));
        butGoDest.setText("Destinazione");
        butGoDest.setToolTipText("Apre i documenti che evadono la riga");
        butGoDest.setFocusable(false);
        butGoDest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butGoDestActionPerformed(evt);
            }
        });

        jLabel125.setText("UID riga origine");

        txtOrRigaDoc.setDataType("TEXT");
        txtOrRigaDoc.setDbFieldName("DCCO_UID_RIGA_OR");
        txtOrRigaDoc.setEditable(false);

        chkEvade.setDbFieldName("DCCO_EVADI_OR");
        chkEvade.setText("Evade riga origine");
        chkEvade.setValueSelected("S");
        chkEvade.setValueUnselected("N");

        chkEvaso.setDbFieldName("DCCO_EVASO");
        chkEvaso.setText("Riga evasa");
        chkEvaso.setValueSelected("S");
        chkEvaso.setValueUnselected("N");

        jLabel55.setText("Commessa");

        txtCommessaCorpo.setDataType("NUMERIC_INTEGER");
        txtCommessaCorpo.setDbFieldName("DCCO_CODCOMMESSA");
        txtCommessaCorpo.setIdSearch("COMMESSE");
        txtCommessaCorpo.setKeyMaskType("NUMERIC_INT");
        txtCommessaCorpo.setLinkComponent(new JComponent[] {lblDescCommessaCorpo});
        txtCommessaCorpo.setLinkQueryId("COMMESSE_DEC");

        jLabel56.setText("Riferimento");

        txtCorpoRif.setDataType("TEXT");
        txtCorpoRif.setDbFieldName("DCCO_RIF");
        txtCorpoRif.setAllCaps(false);

        jLabel132.setText("UID riga");

        txtUIDRiga.setDataType("TEXT");
        txtUIDRiga.setDbFieldName("DCCO_UID_RIGA");
        txtUIDRiga.setEditable(false);

        javax.swing.GroupLayout pnlVarieLayout = new javax.swing.GroupLayout(pnlVarie);
        pnlVarie.setLayout(pnlVarieLayout);
        pnlVarieLayout.setHorizontalGroup(
            pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlVarieLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlVarieLayout.createSequentialGroup()
                        .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel53)
                            .addComponent(jLabel125)
                            .addComponent(jLabel55)
                            .addComponent(jLabel56)
                            .addComponent(jLabel132))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlVarieLayout.createSequentialGroup()
                                .addComponent(txtOrTable, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtOrNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel54)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtOrSerieDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtOrEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(butGoOriginal)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(butGoDest))
                            .addGroup(pnlVarieLayout.createSequentialGroup()
                                .addComponent(txtOrRigaDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkEvade)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkEvaso))
                            .addGroup(pnlVarieLayout.createSequentialGroup()
                                .addComponent(txtCommessaCorpo, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCommessaCorpo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtCorpoRif, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtUIDRiga, javax.swing.GroupLayout.PREFERRED_SIZE, 170, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlVarieLayout.setVerticalGroup(
            pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlVarieLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel53)
                    .addComponent(txtOrTable, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtOrNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel54)
                    .addComponent(txtOrSerieDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtOrEserDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(butGoOriginal)
                    .addComponent(butGoDest))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel125)
                    .addComponent(txtOrRigaDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkEvade)
                    .addComponent(chkEvaso))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel55)
                    .addComponent(txtCommessaCorpo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCommessaCorpo, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel56)
                    .addComponent(txtCorpoRif, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVarieLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel132)
                    .addComponent(txtUIDRiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Riceve il pannello del corpo specifico del documento (sottoclassi)
        pnlCorpoDocumento.setLayout(new java.awt.BorderLayout());
        tabCorpo.addTab("Commerciale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money_euro.png")), pnlCorpoCommerciale);
        tabCorpo.addTab("Varianti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/shape_square.png")), pnlVarianti);
        tabCorpo.addTab("UM base", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator.png")), pnlUmBase);
        tabCorpo.addTab("Magazzino", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/box.png")), pnlCorpoMagazzino);
        tabCorpo.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/note_edit.png")), pnlCorpoNote);
        tabCorpo.addTab("Varie", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/bullet_wrench.png")), pnlVarie);
        tabCorpo.addTab("Documento", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlCorpoDocumento);

        // Valori delle decodifiche dell'articolo: il pannello resta nascosto
        pnlCorpoHidden.setLayout(new java.awt.CardLayout());
        pnlCorpoHidden.add(lblCorpoIdControp, "card1");
        pnlCorpoHidden.add(lblCorpoArtDescr, "card2");
        pnlCorpoHidden.add(lblCorpoEliminato, "card3");
        pnlCorpoHidden.add(lblCorpoObsoleto, "card4");
        pnlCorpoHidden.add(lblCorpoNewCodArt, "card5");

        txtCorpoDtObsol.setDataType("DATE");
        txtCorpoDtObsol.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtObsol, "card6");

        txtCorpoCodStruVar.setDataType("TEXT");
        txtCorpoCodStruVar.setDbFieldName("DCCO_CODSTRUVAR");
        pnlCorpoHidden.add(txtCorpoCodStruVar, "card7");

        txtCorpoDtDoc.setDataType("DATE");
        txtCorpoDtDoc.setDbFieldName("DCCO_DATDOC");
        txtCorpoDtDoc.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtDoc, "card8");
        pnlCorpoHidden.add(lblCorpoCodGrp, "card9");
        pnlCorpoHidden.add(lblCorpoChkGiac, "card10");
        pnlCorpoHidden.add(lblCorpoChkDispon, "card11");
        pnlCorpoHidden.add(lblCorpoCodDepPref, "card12");
        pnlCorpoHidden.add(lblCodKit, "card13");
        pnlCorpoHidden.add(lblNoGestGiac, "card14");

        lblNumColli.setDataType("NUMERIC_DOUBLE");
        pnlCorpoHidden.add(lblNumColli, "card15");
        pnlCorpoHidden.add(lblCorpoStruttVarPrzCoeff, "card16");
        pnlCorpoHidden.add(lblCorpoStruttVarPrzCoeffUm, "card17");

        mnuCreaLotto.setText("Crea lotto");
        mnuCreaLotto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCreaLottoActionPerformed(evt);
            }
        });
        mnuLotti.add(mnuCreaLotto);

        mnuAnagLotto.setText("Anagrafica lotto");
        mnuAnagLotto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAnagLottoActionPerformed(evt);
            }
        });
        mnuLotti.add(mnuAnagLotto);

        mnuDividiRiga.setText("Dividi riga per lotti");
        mnuDividiRiga.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDividiRigaActionPerformed(evt);
            }
        });
        mnuLotti.add(mnuDividiRiga);

        jLabel62.setText("Articolo");

        txtCorpoCodArt.setDataType("TEXT");
        txtCorpoCodArt.setDbFieldName("DCCO_CODART");
        txtCorpoCodArt.setIdSearch("ART_ANAG");
        txtCorpoCodArt.setLinkComponent(new JComponent[] {txtCorpoDescArt, txtCorpoUm, txtCorpoUmb, txtCorpoCodIva, lblCorpoIdControp, lblCorpoArtDescr, txtCorpoCodStruVar, lblCorpoEliminato, lblCorpoObsoleto, txtCorpoDtObsol, lblCorpoNewCodArt, lblCorpoCodGrp, lblCorpoChkGiac, lblCorpoChkDispon, lblCorpoCodDepPref, txtCorpoCodMono, lblCodKit, lblNoGestGiac, txtCodTipoLotto, lblGestKit, lblNumColli, lblCorpoStruttVarPrzCoeff, lblCorpoStruttVarPrzCoeffUm});
        txtCorpoCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCorpoCodArt.setObligatory(true);
        txtCorpoCodArt.setObligatoryMessage("Il codice articolo è un campo obbligatorio");
        txtCorpoCodArt.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodArtDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodArtDaoEventBeforeExecutelink(evt);
            }
        });
        txtCorpoCodArt.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoCodArtFocusLost(evt);
            }
        });
        txtCorpoCodArt.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCorpoCodArtKeyPressed(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                txtCorpoCodArtKeyTyped(evt);
            }
        });

        cmdGriglia.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table_go.png")));
        cmdGriglia.setToolTipText("Griglia varianti");
        cmdGriglia.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdGriglia.setFocusable(false);
        cmdGriglia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdGrigliaActionPerformed(evt);
            }
        });

        jLabel65.setText("Qtà");

        txtCorpoQta.setDataType("QTA");
        txtCorpoQta.setDbFieldName("DCCO_QTA");
        txtCorpoQta.setKeyMaskType("NUMERIC_REAL");
        txtCorpoQta.setObligatory(true);
        txtCorpoQta.setObligatoryMessage("Impostare la quantità");
        txtCorpoQta.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoQtaFocusLost(evt);
            }
        });

        jLabel57.setText("UM");

        txtCorpoUm.setDataType("TEXT");
        txtCorpoUm.setDbFieldName("DCCO_UM");
        txtCorpoUm.setIdSearch("UM");
        txtCorpoUm.setObligatory(true);
        txtCorpoUm.setObligatoryMessage("Unità di misura obbligatoria");
        txtCorpoUm.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoUmFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoUmFocusLost(evt);
            }
        });

        lblLotto.setText("Lotto");

        txtCorpoCodLotto.setDataType("TEXT");
        txtCorpoCodLotto.setDbFieldName("DCCO_CODLOTTO");
        txtCorpoCodLotto.setIdSearch("ANAG_LOTTO_DOC");
        txtCorpoCodLotto.setObligatory(true);
        txtCorpoCodLotto.setObligatoryMessage("Impostare il lotto");
        txtCorpoCodLotto.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodLottoDaoEventBeforeExecutelink(evt);
            }
        });
        txtCorpoCodLotto.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoCodLottoFocusLost(evt);
            }
        });

        cmdCorpoLottoPers.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
        cmdCorpoLottoPers.setToolTipText("Selezione lotto");
        cmdCorpoLottoPers.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCorpoLottoPers.setFocusable(false);
        cmdCorpoLottoPers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCorpoLottoPersActionPerformed(evt);
            }
        });

        cmdSplitLotti.setText("Lotti");
        cmdSplitLotti.setAlwaysDropDown(true);
        cmdSplitLotti.setFocusable(false);
        cmdSplitLotti.setPopupMenu(mnuLotti);

        chkCorpoLottoCreato.setDbFieldName("DCCO_LOTTOCREATO");
        chkCorpoLottoCreato.setText("Lotto creato");
        chkCorpoLottoCreato.setValueSelected("S");
        chkCorpoLottoCreato.setValueUnselected("N");

        jLabel58.setText("Descrizione");

        txtCorpoDescArt.setAllCaps(false);
        txtCorpoDescArt.setColumns(20);
        txtCorpoDescArt.setDbFieldName("DCCO_DESCR");
        txtCorpoDescArt.setLineWrap(true);
        txtCorpoDescArt.setRows(2);
        txtCorpoDescArt.setWrapStyleWord(true);
        txtCorpoDescArt.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoDescArtFocusGained(evt);
            }
        });
        jScrollPane3.setViewportView(txtCorpoDescArt);

        cmdEditDescr.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_edit.png")));
        cmdEditDescr.setToolTipText("Modifica descrizione articolo");
        cmdEditDescr.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdEditDescr.setFocusable(false);
        cmdEditDescr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdEditDescrActionPerformed(evt);
            }
        });

        jLabel59.setText("Prz. lordo");

        txtCorpoPrzLordo.setDataType("PRICE");
        txtCorpoPrzLordo.setDbFieldName("DCCO_PRZ_LORDO");
        txtCorpoPrzLordo.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPrzLordo.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoPrzLordoFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoPrzLordoFocusLost(evt);
            }
        });

        lblCorpoPrzLordoV.setText("Prz. lordo val.");

        txtCorpoPrzLordoV.setDataType("PRICE");
        txtCorpoPrzLordoV.setDbFieldName("DCCO_PRZ_LORDOV");
        txtCorpoPrzLordoV.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPrzLordoV.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoPrzLordoVFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoPrzLordoVFocusLost(evt);
            }
        });

        jLabel60.setText("Sconti %");

        txtCorpoSc1.setDataType("PERCENT");
        txtCorpoSc1.setDbFieldName("DCCO_SC1");
        txtCorpoSc1.setKeyMaskType("NUMERIC_REAL");
        txtCorpoSc1.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoSc1FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoSc1FocusLost(evt);
            }
        });

        txtCorpoSc2.setDataType("PERCENT");
        txtCorpoSc2.setDbFieldName("DCCO_SC2");
        txtCorpoSc2.setKeyMaskType("NUMERIC_REAL");
        txtCorpoSc2.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoSc2FocusLost(evt);
            }
        });

        txtCorpoSc3.setDataType("PERCENT");
        txtCorpoSc3.setDbFieldName("DCCO_SC3");
        txtCorpoSc3.setKeyMaskType("NUMERIC_REAL");
        txtCorpoSc3.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoSc3FocusLost(evt);
            }
        });

        txtCorpoSc4.setDataType("PERCENT");
        txtCorpoSc4.setDbFieldName("DCCO_SC4");
        txtCorpoSc4.setKeyMaskType("NUMERIC_REAL");
        txtCorpoSc4.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoSc4FocusLost(evt);
            }
        });

        txtCorpoSc5.setDataType("PERCENT");
        txtCorpoSc5.setDbFieldName("DCCO_SC5");
        txtCorpoSc5.setKeyMaskType("NUMERIC_REAL");
        txtCorpoSc5.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoSc5FocusLost(evt);
            }
        });

        jLabel61.setText("Prz. netto");

        txtCorpoPrzNetto.setDataType("PRICE");
        txtCorpoPrzNetto.setDbFieldName("DCCO_PRZ_NETTO");
        txtCorpoPrzNetto.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPrzNetto.setEditable(false);

        lblCorpoPrzNettoV.setText("Prz. netto val.");

        txtCorpoPrzNettoV.setDataType("PRICE");
        txtCorpoPrzNettoV.setDbFieldName("DCCO_PRZ_NETTOV");
        txtCorpoPrzNettoV.setKeyMaskType("NUMERIC_REAL");
        txtCorpoPrzNettoV.setEditable(false);

        jLabel63.setText("Importo");

        txtCorpoImporto.setDataType("AMOUNT");
        txtCorpoImporto.setDbFieldName("DCCO_IMPORTO");
        txtCorpoImporto.setKeyMaskType("NUMERIC_REAL");
        txtCorpoImporto.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoImportoFocusGained(evt);
            }
        });

        lblCorpoImportoV.setText("Importo val.");

        txtCorpoImportoV.setDataType("AMOUNT");
        txtCorpoImportoV.setDbFieldName("DCCO_IMPORTOV");
        txtCorpoImportoV.setKeyMaskType("NUMERIC_REAL");
        txtCorpoImportoV.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCorpoImportoVFocusGained(evt);
            }
        });

        jLabel64.setText("Cod. IVA");

        txtCorpoCodIva.setDataType("TEXT");
        txtCorpoCodIva.setDbFieldName("DCCO_CODIVA");
        txtCorpoCodIva.setIdSearch("COD_IVA");
        txtCorpoCodIva.setLinkComponent(new JComponent[] {lblDescCorpoCodIva});
        txtCorpoCodIva.setLinkQueryId("COD_IVA_DEC");
        txtCorpoCodIva.setObligatory(true);
        txtCorpoCodIva.setObligatoryMessage("Impostare il codice IVA della riga");

        jLabel66.setText("Conto");

        txtCorpoConto.setDataType("TEXT");
        txtCorpoConto.setDbFieldName("DCCO_CONTO");
        txtCorpoConto.setIdSearch("PDC_SOTCONT");
        txtCorpoConto.setLinkComponent(new JComponent[] {lblDescCorpoConto});
        txtCorpoConto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtCorpoConto.setObligatory(true);
        txtCorpoConto.setObligatoryMessage("Impostare il conto di contropartita della riga");

        lblCorpoOmaggio.setText("Omaggio");

        cmbCorpoOmaggio.setDbFieldName("DCCO_OMAGGIO");
        cmbCorpoOmaggio.setListData(new String[] {"No", "Omaggio no iva", "Omaggio addebito iva", "Campione"});
        cmbCorpoOmaggio.setListValue(new String[] {"N", "O", "I", "C"});
        cmbCorpoOmaggio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbCorpoOmaggioItemStateChanged(evt);
            }
        });
        cmbCorpoOmaggio.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                cmbCorpoOmaggioFocusGained(evt);
            }
        });

        cmdSalvaRiga.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRiga.setText("Conferma riga");
        cmdSalvaRiga.setToolTipText("Conferma la riga corrente");
        cmdSalvaRiga.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaActionPerformed(evt);
            }
        });
        cmdSalvaRiga.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                cmdSalvaRigaFocusLost(evt);
            }
        });

        cmdGiac.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_box.png")));
        cmdGiac.setText("Giacenze");
        cmdGiac.setToolTipText("Giacenze articolo");
        cmdGiac.setFocusable(false);
        cmdGiac.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdGiacActionPerformed(evt);
            }
        });

        cmdCosti.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_coins.png")));
        cmdCosti.setText("Costi");
        cmdCosti.setToolTipText("Costi articolo");
        cmdCosti.setFocusable(false);
        cmdCosti.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCostiActionPerformed(evt);
            }
        });

        cmdPrezzi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money_euro.png")));
        cmdPrezzi.setText("Prezzi");
        cmdPrezzi.setToolTipText("Prezzi di vendita articolo");
        cmdPrezzi.setFocusable(false);
        cmdPrezzi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPrezziActionPerformed(evt);
            }
        });

        cmdListino.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table.png")));
        cmdListino.setText("Listino");
        cmdListino.setToolTipText("Listino articolo");
        cmdListino.setFocusable(false);
        cmdListino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdListinoActionPerformed(evt);
            }
        });

        cmdArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick.png")));
        cmdArt.setText("Articolo");
        cmdArt.setToolTipText("Modifica veloce articolo");
        cmdArt.setFocusable(false);
        cmdArt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdArtActionPerformed(evt);
            }
        });

        cldCorpo.setDividerLocation(130);
        cldCorpo.setFirstComponentRow(txtCorpoCodArt);
        cldCorpo.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
                cldCorpoDaoAfterRowDelete(evt);
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
                cldCorpoDaoAfterRowLoad(evt);
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
                cldCorpoDaoAfterRowSave(evt);
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
                cldCorpoDaoBeforeRowDelete(evt);
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
                cldCorpoDaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                cldCorpoDaoNewRowEdit(evt);
            }
        });

        javax.swing.GroupLayout cldCorpoLayout = new javax.swing.GroupLayout(cldCorpo.getContentPane());
        cldCorpo.getContentPane().setLayout(cldCorpoLayout);
        cldCorpoLayout.setHorizontalGroup(
            cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cldCorpoLayout.createSequentialGroup()
                        .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel62)
                            .addComponent(jLabel58)
                            .addComponent(jLabel59)
                            .addComponent(jLabel61)
                            .addComponent(jLabel64)
                            .addComponent(lblCorpoOmaggio))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdGriglia)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel65)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoQta, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel57)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoUm, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblLotto)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoCodLotto, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCorpoLottoPers)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdSplitLotti)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkCorpoLottoCreato))
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdEditDescr))
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(txtCorpoPrzLordo, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoPrzLordoV)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoPrzLordoV, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel60)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoSc1, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoSc2, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoSc3, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoSc4, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoSc5, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(txtCorpoPrzNetto, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoPrzNettoV)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoPrzNettoV, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel63)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoImporto, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoImportoV)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoImportoV, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(txtCorpoCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoCodIva, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel66)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoConto, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCorpoConto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(cldCorpoLayout.createSequentialGroup()
                                .addComponent(cmbCorpoOmaggio, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdSalvaRiga))))
                    .addGroup(cldCorpoLayout.createSequentialGroup()
                        .addComponent(cmdGiac)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdCosti)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdPrezzi)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdListino)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdArt)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pnlCorpoHidden, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabCorpo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        cldCorpoLayout.setVerticalGroup(
            cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel62)
                    .addComponent(txtCorpoCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdGriglia)
                    .addComponent(jLabel65)
                    .addComponent(txtCorpoQta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel57)
                    .addComponent(txtCorpoUm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblLotto)
                    .addComponent(txtCorpoCodLotto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCorpoLottoPers)
                    .addComponent(cmdSplitLotti)
                    .addComponent(chkCorpoLottoCreato))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel58)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
                    .addComponent(cmdEditDescr))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel59)
                    .addComponent(txtCorpoPrzLordo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoPrzLordoV)
                    .addComponent(txtCorpoPrzLordoV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel60)
                    .addComponent(txtCorpoSc1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoSc2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoSc3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoSc4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoSc5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel61)
                    .addComponent(txtCorpoPrzNetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoPrzNettoV)
                    .addComponent(txtCorpoPrzNettoV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel63)
                    .addComponent(txtCorpoImporto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoImportoV)
                    .addComponent(txtCorpoImportoV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel64)
                    .addComponent(txtCorpoCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel66)
                    .addComponent(txtCorpoConto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCorpoConto, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblCorpoOmaggio)
                    .addComponent(cmbCorpoOmaggio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSalvaRiga))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldCorpoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(cmdGiac)
                    .addComponent(cmdCosti)
                    .addComponent(cmdPrezzi)
                    .addComponent(cmdListino)
                    .addComponent(cmdArt)
                    .addComponent(pnlCorpoHidden, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabCorpo, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCorpo.setLayout(new java.awt.BorderLayout());
        pnlCorpo.add(cldCorpo, java.awt.BorderLayout.CENTER);

        jLabel67.setText("Porto");

        txtPorto.setDataType("TEXT");
        txtPorto.setDbFieldName("DC_CODPORTO");
        txtPorto.setIdSearch("PORTO");
        txtPorto.setLinkComponent(new JComponent[] {lblDescPorto});
        txtPorto.setLinkQueryId("PORTO_DEC");

        jLabel68.setText("Trasporto a cura");

        txtTrasp.setDataType("TEXT");
        txtTrasp.setDbFieldName("DC_CODTRASP");
        txtTrasp.setIdSearch("TRASPORTO");
        txtTrasp.setLinkComponent(new JComponent[] {lblDescTrasp});
        txtTrasp.setLinkQueryId("TRASPORTO_DEC");

        jLabel69.setText("Causale trasporto");

        txtCausTrasp.setDataType("TEXT");
        txtCausTrasp.setDbFieldName("DC_CODCAUTRASP");
        txtCausTrasp.setIdSearch("CAUSALI_TRASP");
        txtCausTrasp.setLinkComponent(new JComponent[] {lblDescCausTrasp});
        txtCausTrasp.setLinkQueryId("CAUSALI_TRASP_DEC");

        jLabel70.setText("Aspetto beni");

        txtAspetto.setDataType("TEXT");
        txtAspetto.setDbFieldName("DC_CODASPETTO");
        txtAspetto.setIdSearch("ASPETTO_BENI");
        txtAspetto.setLinkComponent(new JComponent[] {lblDescAspetto});
        txtAspetto.setLinkQueryId("ASPETTO_BENI_DEC");

        javax.swing.GroupLayout pnlCondTrasportoLayout = new javax.swing.GroupLayout(pnlCondTrasporto);
        pnlCondTrasporto.setLayout(pnlCondTrasportoLayout);
        pnlCondTrasportoLayout.setHorizontalGroup(
            pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                        .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel67)
                            .addComponent(jLabel68)
                            .addComponent(jLabel69)
                            .addComponent(jLabel70))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                                .addComponent(txtPorto, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescPorto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                                .addComponent(txtTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescTrasp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                                .addComponent(txtCausTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCausTrasp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                                .addComponent(txtAspetto, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAspetto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCondTrasportoLayout.setVerticalGroup(
            pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCondTrasportoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel67)
                    .addComponent(txtPorto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPorto, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel68)
                    .addComponent(txtTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel69)
                    .addComponent(txtCausTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCausTrasp, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCondTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel70)
                    .addComponent(txtAspetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAspetto, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel71.setText("Automezzo");

        txtCodAutomezzo.setDataType("TEXT");
        txtCodAutomezzo.setDbFieldName("DC_CODAUTOMEZZO");
        txtCodAutomezzo.setIdSearch("AUTOMEZZI_ANAG");
        txtCodAutomezzo.setLinkComponent(new JComponent[] {lblDescAutomezzo});
        txtCodAutomezzo.setLinkQueryId("AUTOMEZZI_ANAG_DEC");

        jLabel72.setText("Km");

        txtAutomezzoKm.setDataType("NUMERIC_INTEGER");
        txtAutomezzoKm.setDbFieldName("DC_AUTOMEZZO_KM");
        txtAutomezzoKm.setKeyMaskType("NUMERIC_INT");

        jLabel73.setText("Note automezzo");

        txtAutomezzoNote.setAllCaps(false);
        txtAutomezzoNote.setColumns(20);
        txtAutomezzoNote.setDbFieldName("DC_AUTOMEZZO_NOTE");
        txtAutomezzoNote.setLineWrap(true);
        txtAutomezzoNote.setRows(2);
        txtAutomezzoNote.setWrapStyleWord(true);
        jScrollPane4.setViewportView(txtAutomezzoNote);

        pnlAutomezzo.setBorder(javax.swing.BorderFactory.createTitledBorder("Automezzo"));

        javax.swing.GroupLayout pnlAutomezzoLayout = new javax.swing.GroupLayout(pnlAutomezzo);
        pnlAutomezzo.setLayout(pnlAutomezzoLayout);
        pnlAutomezzoLayout.setHorizontalGroup(
            pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlAutomezzoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlAutomezzoLayout.createSequentialGroup()
                        .addGroup(pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel71)
                            .addComponent(jLabel73))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlAutomezzoLayout.createSequentialGroup()
                                .addComponent(txtCodAutomezzo, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescAutomezzo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel72)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtAutomezzoKm, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlAutomezzoLayout.setVerticalGroup(
            pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlAutomezzoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel71)
                    .addComponent(txtCodAutomezzo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescAutomezzo, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel72)
                    .addComponent(txtAutomezzoKm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlAutomezzoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel73)
                    .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel74.setText("Inizio trasporto");

        txtDataTras.setDataType("DATE");
        txtDataTras.setDbFieldName("DC_DATATRAS");
        txtDataTras.setKeyMaskType("DATE");

        jLabel75.setText("Ora");

        txtOraTras.setDataType("TIME");
        txtOraTras.setDbFieldName("DC_ORATRAS");

        cmdCalcDataOra.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar.png")));
        cmdCalcDataOra.setToolTipText("Imposta data e ora di inizio trasporto");
        cmdCalcDataOra.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCalcDataOra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCalcDataOraActionPerformed(evt);
            }
        });

        jLabel76.setText("N. colli");

        txtNumColli.setDataType("NUMERIC_INTEGER");
        txtNumColli.setDbFieldName("DC_NCOLLI");
        txtNumColli.setKeyMaskType("NUMERIC_INT");

        cmdCalcColli.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package.png")));
        cmdCalcColli.setToolTipText("Calcola il numero colli dalle righe");
        cmdCalcColli.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCalcColli.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCalcColliActionPerformed(evt);
            }
        });

        jLabel77.setText("Volume");

        txtVolume.setDataType("NUMERIC_DOUBLE");
        txtVolume.setDbFieldName("DC_VOLUME");
        txtVolume.setKeyMaskType("NUMERIC_REAL");
        txtVolume.setNumDecimal(3);

        jLabel78.setText("Peso lordo");

        txtPeso.setDataType("NUMERIC_DOUBLE");
        txtPeso.setDbFieldName("DC_PESO");
        txtPeso.setKeyMaskType("NUMERIC_REAL");
        txtPeso.setNumDecimal(3);

        jLabel79.setText("Peso netto");

        txtPesoNetto.setDataType("NUMERIC_DOUBLE");
        txtPesoNetto.setDbFieldName("DC_PESONETTO");
        txtPesoNetto.setKeyMaskType("NUMERIC_REAL");
        txtPesoNetto.setNumDecimal(3);

        cmdCalcPesi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator_edit.png")));
        cmdCalcPesi.setToolTipText("Calcola i pesi dalle righe");
        cmdCalcPesi.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCalcPesi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCalcPesiActionPerformed(evt);
            }
        });

        jLabel80.setText("Note trasporto");

        txtNoteTrasp.setAllCaps(false);
        txtNoteTrasp.setColumns(20);
        txtNoteTrasp.setDbFieldName("DC_NOTETRASP");
        txtNoteTrasp.setLineWrap(true);
        txtNoteTrasp.setRows(3);
        txtNoteTrasp.setWrapStyleWord(true);
        jScrollPane5.setViewportView(txtNoteTrasp);

        javax.swing.GroupLayout pnlTrasportoLayout = new javax.swing.GroupLayout(pnlTrasporto);
        pnlTrasporto.setLayout(pnlTrasportoLayout);
        pnlTrasportoLayout.setHorizontalGroup(
            pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTrasportoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlTrasportoLayout.createSequentialGroup()
                        .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel74)
                            .addComponent(jLabel76)
                            .addComponent(jLabel78)
                            .addComponent(jLabel80))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlTrasportoLayout.createSequentialGroup()
                                .addComponent(txtDataTras, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel75)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtOraTras, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCalcDataOra))
                            .addGroup(pnlTrasportoLayout.createSequentialGroup()
                                .addComponent(txtNumColli, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCalcColli)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel77)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtVolume, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlTrasportoLayout.createSequentialGroup()
                                .addComponent(txtPeso, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel79)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPesoNetto, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCalcPesi))
                            .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(pnlAutomezzo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlTrasportoLayout.setVerticalGroup(
            pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTrasportoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel74)
                    .addComponent(txtDataTras, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel75)
                    .addComponent(txtOraTras, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCalcDataOra))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel76)
                    .addComponent(txtNumColli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCalcColli)
                    .addComponent(jLabel77)
                    .addComponent(txtVolume, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel78)
                    .addComponent(txtPeso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel79)
                    .addComponent(txtPesoNetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCalcPesi))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTrasportoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel80)
                    .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlAutomezzo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabel81.setText("Causale magazzino");

        txtCauMag.setDataType("TEXT");
        txtCauMag.setDbFieldName("DC_CODCAUMAG");
        txtCauMag.setIdSearch("CAUSALI_MAG");
        txtCauMag.setLinkComponent(new JComponent[] {lblDescCauMag});
        txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");
        txtCauMag.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCauMagDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel82.setText("Deposito");

        txtCodDep.setDataType("TEXT");
        txtCodDep.setDbFieldName("DC_CODDEP1");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] {lblDescDep});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCodDepDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel85.setText("Deposito collegato");

        txtCodDep2.setDataType("TEXT");
        txtCodDep2.setDbFieldName("DC_CODDEP2");
        txtCodDep2.setIdSearch("DEPOSITI_ID");
        txtCodDep2.setLinkComponent(new JComponent[] {lblDescDep2});
        txtCodDep2.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep2.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCodDep2DaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        javax.swing.GroupLayout pnlMagazzinoLayout = new javax.swing.GroupLayout(pnlMagazzino);
        pnlMagazzino.setLayout(pnlMagazzinoLayout);
        pnlMagazzinoLayout.setHorizontalGroup(
            pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                        .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel81)
                            .addComponent(jLabel82)
                            .addComponent(jLabel85))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCauMag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescDep, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                                .addComponent(txtCodDep2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescDep2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlMagazzinoLayout.setVerticalGroup(
            pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMagazzinoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel81)
                    .addComponent(txtCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCauMag, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel82)
                    .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDep, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMagazzinoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel85)
                    .addComponent(txtCodDep2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDep2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel86.setText("Destinazione");

        txtDestCod.setDataType("NUMERIC_INTEGER");
        txtDestCod.setDbFieldName("DCDE_DESTCOD");
        txtDestCod.setIdSearch("DESTINAZIONI_CLI");
        txtDestCod.setKeyMaskType("NUMERIC_INT");
        txtDestCod.setLinkComponent(new JComponent[] {txtDestDescr, txtDestIndir, txtDestCap, txtDestCitta, txtDestProv, txtDestStato, txtDestTel, txtDestFax, txtDestEmail, txtDestContatto, txtCodAge3, txtCodAge4});
        txtDestCod.setLinkQueryId("DESTINAZIONI_CLI_DEC");
        txtDestCod.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtDestCodDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtDestCodDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel87.setText("Agenti");

        txtCodAge3.setDataType("TEXT");
        txtCodAge3.setDbFieldName("DCDE_CODAGE1");
        txtCodAge3.setIdSearch("AGENTI");

        txtCodAge4.setDataType("TEXT");
        txtCodAge4.setDbFieldName("DCDE_CODAGE2");
        txtCodAge4.setIdSearch("AGENTI");

        jLabel88.setText("Nome");

        txtDestDescr.setDataType("TEXT");
        txtDestDescr.setDbFieldName("DCDE_DESTNOME");

        jLabel89.setText("Indirizzo");

        txtDestIndir.setDataType("TEXT");
        txtDestIndir.setDbFieldName("DCDE_DESTINDIR");

        jLabel90.setText("CAP");

        txtDestCap.setDataType("TEXT");
        txtDestCap.setDbFieldName("DCDE_DESTCAP");

        jLabel91.setText("Città");

        txtDestCitta.setDataType("TEXT");
        txtDestCitta.setDbFieldName("DCDE_DESTCITTA");

        jLabel92.setText("Prov.");

        txtDestProv.setDataType("TEXT");
        txtDestProv.setDbFieldName("DCDE_DESTPROV");
        txtDestProv.setIdSearch("PROVINCE");

        jLabel93.setText("Nazione");

        txtDestStato.setDataType("TEXT");
        txtDestStato.setDbFieldName("DCDE_DESTNAZIONE");
        txtDestStato.setIdSearch("NAZIONI");

        jLabel94.setText("Telefono");

        txtDestTel.setDataType("TEXT");
        txtDestTel.setDbFieldName("DCDE_DESTTELEFONO");

        jLabel95.setText("Fax");

        txtDestFax.setDataType("TEXT");
        txtDestFax.setDbFieldName("DCDE_DESTFAX");

        jLabel96.setText("E-mail");

        txtDestEmail.setDataType("TEXT");
        txtDestEmail.setDbFieldName("DCDE_EMAIL");
        txtDestEmail.setAllCaps(false);

        jLabel97.setText("Contatto");

        txtDestContatto.setDataType("TEXT");
        txtDestContatto.setDbFieldName("DCDE_CONTATTO");

        javax.swing.GroupLayout pnlDestinazioneLayout = new javax.swing.GroupLayout(pnlDestinazione);
        pnlDestinazione.setLayout(pnlDestinazioneLayout);
        pnlDestinazioneLayout.setHorizontalGroup(
            pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                        .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel86)
                            .addComponent(jLabel88)
                            .addComponent(jLabel89)
                            .addComponent(jLabel90)
                            .addComponent(jLabel94)
                            .addComponent(jLabel96))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                                .addComponent(txtDestCod, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel87)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCodAge3, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCodAge4, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtDestDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtDestIndir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                                .addComponent(txtDestCap, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel91)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDestCitta, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel92)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDestProv, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel93)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDestStato, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                                .addComponent(txtDestTel, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel95)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDestFax, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                                .addComponent(txtDestEmail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel97)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDestContatto, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlDestinazioneLayout.setVerticalGroup(
            pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlDestinazioneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel86)
                    .addComponent(txtDestCod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel87)
                    .addComponent(txtCodAge3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodAge4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel88)
                    .addComponent(txtDestDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel89)
                    .addComponent(txtDestIndir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel90)
                    .addComponent(txtDestCap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel91)
                    .addComponent(txtDestCitta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel92)
                    .addComponent(txtDestProv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel93)
                    .addComponent(txtDestStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel94)
                    .addComponent(txtDestTel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel95)
                    .addComponent(txtDestFax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlDestinazioneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel96)
                    .addComponent(txtDestEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel97)
                    .addComponent(txtDestContatto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel98.setText("Vettore");

        txtVettCod.setDataType("TEXT");
        txtVettCod.setDbFieldName("DCVE_CODICE");
        txtVettCod.setIdSearch("VETTORI");
        txtVettCod.setLinkComponent(new JComponent[] {lblVettDescr});
        txtVettCod.setLinkQueryId("VETTORI_DEC");
        txtVettCod.setObligatory(true);
        txtVettCod.setObligatoryMessage("Impostare il codice vettore");
        txtVettCod.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtVettCodFocusLost(evt);
            }
        });

        jLabel99.setText("Servizio");

        txtVettServ.setDataType("TEXT");
        txtVettServ.setDbFieldName("DCVE_CODSERV");
        txtVettServ.setIdSearch("VETTORI_SERV");
        txtVettServ.setLinkComponent(new JComponent[] {lblVettServDescr});
        txtVettServ.setLinkQueryId("VETTORI_SERV_DEC");
        txtVettServ.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtVettServDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel100.setText("Tracking");

        txtVettTracking.setDataType("TEXT");
        txtVettTracking.setDbFieldName("DCVE_TRACKING");
        txtVettTracking.setAllCaps(false);

        jLabel102.setText("Note");

        txtVettNote.setDataType("TEXT");
        txtVettNote.setDbFieldName("DCVE_NOTE");
        txtVettNote.setAllCaps(false);

        cmdConfRigaVett.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaVett.setText("Conferma");
        cmdConfRigaVett.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdConfRigaVett.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaVettActionPerformed(evt);
            }
        });

        cldVett.setDividerLocation(150);
        cldVett.setFirstComponentRow(txtVettCod);

        javax.swing.GroupLayout cldVettLayout = new javax.swing.GroupLayout(cldVett.getContentPane());
        cldVett.getContentPane().setLayout(cldVettLayout);
        cldVettLayout.setHorizontalGroup(
            cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldVettLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cldVettLayout.createSequentialGroup()
                        .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel98)
                            .addComponent(jLabel99)
                            .addComponent(jLabel100)
                            .addComponent(jLabel102))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(cldVettLayout.createSequentialGroup()
                                .addComponent(txtVettCod, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblVettDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(cldVettLayout.createSequentialGroup()
                                .addComponent(txtVettServ, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblVettServDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(txtVettTracking, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(cldVettLayout.createSequentialGroup()
                                .addComponent(txtVettNote, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdConfRigaVett)))))
                .addContainerGap())
        );
        cldVettLayout.setVerticalGroup(
            cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldVettLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel98)
                    .addComponent(txtVettCod, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblVettDescr, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel99)
                    .addComponent(txtVettServ, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblVettServDescr, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel100)
                    .addComponent(txtVettTracking, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldVettLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel102)
                    .addComponent(txtVettNote, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdConfRigaVett))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlVettori.setLayout(new java.awt.BorderLayout());
        pnlVettori.add(cldVett, java.awt.BorderLayout.CENTER);
        tabLogistica.addTab("Condizioni di trasporto", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_lorry.png")), pnlCondTrasporto);
        tabLogistica.addTab("Trasporto", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/lorry_flatbed.png")), pnlTrasporto);
        tabLogistica.addTab("Magazzino", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package.png")), pnlMagazzino);
        tabLogistica.addTab("Destinazione", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/building_go.png")), pnlDestinazione);
        tabLogistica.addTab("Vettori", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/lorry_flatbed.png")), pnlVettori);

        pnlLogistica.setLayout(new java.awt.BorderLayout());
        pnlLogistica.add(tabLogistica, java.awt.BorderLayout.CENTER);

        // Riceve il pannello specifico di testata del documento (sottoclassi)
        pnlSpec.setLayout(new java.awt.BorderLayout());

        jLabel103.setText("Note stampate");

        daoEditArea1.setAllCaps(false);
        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("DC_NOTESTAMPA");
        daoEditArea1.setLineWrap(true);
        daoEditArea1.setRows(5);
        daoEditArea1.setWrapStyleWord(true);
        jScrollPane6.setViewportView(daoEditArea1);

        jLabel104.setText("Note interne");

        daoEditArea2.setAllCaps(false);
        daoEditArea2.setColumns(20);
        daoEditArea2.setDbFieldName("DC_NOTEINTERNE");
        daoEditArea2.setLineWrap(true);
        daoEditArea2.setRows(5);
        daoEditArea2.setWrapStyleWord(true);
        jScrollPane7.setViewportView(daoEditArea2);

        javax.swing.GroupLayout pnlNoteLayout = new javax.swing.GroupLayout(pnlNote);
        pnlNote.setLayout(pnlNoteLayout);
        pnlNoteLayout.setHorizontalGroup(
            pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlNoteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlNoteLayout.createSequentialGroup()
                        .addGroup(pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel103)
                            .addComponent(jLabel104))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        pnlNoteLayout.setVerticalGroup(
            pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlNoteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel103)
                    .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlNoteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel104)
                    .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel105.setText("Totale merce");

        txtTotMerce.setDataType("AMOUNT");
        txtTotMerce.setDbFieldName("DCTT_TOTMERCE");
        txtTotMerce.setKeyMaskType("NUMERIC_REAL");
        txtTotMerce.setEditable(false);

        jLabel106.setText("Sconto");

        txtTotSconto.setDataType("AMOUNT");
        txtTotSconto.setDbFieldName("DCTT_SCONTO");
        txtTotSconto.setKeyMaskType("NUMERIC_REAL");
        txtTotSconto.setEditable(false);

        jLabel107.setText("Spese");

        txtTotSpese.setDataType("AMOUNT");
        txtTotSpese.setDbFieldName("DCTT_TOTSPESE");
        txtTotSpese.setKeyMaskType("NUMERIC_REAL");
        txtTotSpese.setEditable(false);

        jLabel109.setText("Imponibile");

        txtTotImpon.setDataType("AMOUNT");
        txtTotImpon.setDbFieldName("DCTT_TOTIMP");
        txtTotImpon.setKeyMaskType("NUMERIC_REAL");
        txtTotImpon.setEditable(false);

        jLabel110.setText("IVA");

        txtTotIva.setDataType("AMOUNT");
        txtTotIva.setDbFieldName("DCTT_TOTIVA");
        txtTotIva.setKeyMaskType("NUMERIC_REAL");
        txtTotIva.setEditable(false);

        jLabel111.setText("Omaggi");

        txtTotOmaggi.setDataType("AMOUNT");
        txtTotOmaggi.setDbFieldName("DCTT_TOTOMAGGI");
        txtTotOmaggi.setKeyMaskType("NUMERIC_REAL");
        txtTotOmaggi.setEditable(false);

        jLabel112.setText("IVA omaggi");

        txtTotIvaOmaggi.setDataType("AMOUNT");
        txtTotIvaOmaggi.setDbFieldName("DCTT_IVAOMAGGI");
        txtTotIvaOmaggi.setKeyMaskType("NUMERIC_REAL");
        txtTotIvaOmaggi.setEditable(false);

        jLabel113.setText("Totale documento");

        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setDbFieldName("DCTT_TOTDOC");
        txtTotDoc.setKeyMaskType("NUMERIC_REAL");
        txtTotDoc.setEditable(false);
        txtTotDoc.setFont(txtTotDoc.getFont().deriveFont(java.awt.Font.BOLD));

        jLabel83.setText("Acconto");

        txtAcconto.setDataType("AMOUNT");
        txtAcconto.setDbFieldName("DCTT_ACCONTI");
        txtAcconto.setKeyMaskType("NUMERIC_REAL");
        txtAcconto.setEditable(false);

        jLabel115.setText("Split payment");

        daoEdit2.setDataType("AMOUNT");
        daoEdit2.setDbFieldName("DCTT_SPLITPAY");
        daoEdit2.setKeyMaskType("NUMERIC_REAL");
        daoEdit2.setEditable(false);

        jLabel108.setText("Split payment val.");

        daoEdit3.setDataType("AMOUNT");
        daoEdit3.setDbFieldName("DCTT_SPLITPAYV");
        daoEdit3.setKeyMaskType("NUMERIC_REAL");
        daoEdit3.setEditable(false);

        jLabel116.setText("Totale a pagare");

        txtTotPagare.setDataType("AMOUNT");
        txtTotPagare.setDbFieldName("DCTT_TOTPAG");
        txtTotPagare.setKeyMaskType("NUMERIC_REAL");
        txtTotPagare.setEditable(false);
        txtTotPagare.setFont(txtTotPagare.getFont().deriveFont(java.awt.Font.BOLD));

        jLabel117.setText("Ritenuta");

        txtRitAcconto.setDataType("AMOUNT");
        txtRitAcconto.setDbFieldName("DCTT_RITENUTA");
        txtRitAcconto.setKeyMaskType("NUMERIC_REAL");
        txtRitAcconto.setEditable(false);

        jLabel118.setText("Ritenuta 2");

        txtRitAcconto2.setDataType("AMOUNT");
        txtRitAcconto2.setDbFieldName("DCTT_RITENUTA2");
        txtRitAcconto2.setKeyMaskType("NUMERIC_REAL");
        txtRitAcconto2.setEditable(false);

        jLabel119.setText("Ritenuta 3");

        txtRitAcconto3.setDataType("AMOUNT");
        txtRitAcconto3.setDbFieldName("DCTT_RITENUTA3");
        txtRitAcconto3.setKeyMaskType("NUMERIC_REAL");
        txtRitAcconto3.setEditable(false);

        cmdCalcTotali1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator.png")));
        cmdCalcTotali1.setText("Ricalcola");
        cmdCalcTotali1.setToolTipText("Ricalcola i totali del documento");
        cmdCalcTotali1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCalcTotali1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCalcTotali1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel105)
                            .addComponent(jLabel106)
                            .addComponent(jLabel107)
                            .addComponent(jLabel109)
                            .addComponent(jLabel110)
                            .addComponent(jLabel111)
                            .addComponent(jLabel113)
                            .addComponent(jLabel83)
                            .addComponent(jLabel115)
                            .addComponent(jLabel116)
                            .addComponent(jLabel117)
                            .addComponent(jLabel118)
                            .addComponent(jLabel119))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtTotMerce, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotSconto, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotSpese, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotImpon, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotIva, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtTotOmaggi, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel112)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtTotIvaOmaggi, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtTotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtAcconto, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel108)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtTotPagare, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtRitAcconto, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrRitAccTotali, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtRitAcconto2, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrRitAccTotali2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtRitAcconto3, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescrRitAccTotali3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addComponent(cmdCalcTotali1))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel105)
                    .addComponent(txtTotMerce, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel106)
                    .addComponent(txtTotSconto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel107)
                    .addComponent(txtTotSpese, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel109)
                    .addComponent(txtTotImpon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel110)
                    .addComponent(txtTotIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel111)
                    .addComponent(txtTotOmaggi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel112)
                    .addComponent(txtTotIvaOmaggi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel113)
                    .addComponent(txtTotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel83)
                    .addComponent(txtAcconto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel115)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel108)
                    .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel116)
                    .addComponent(txtTotPagare, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel117)
                    .addComponent(txtRitAcconto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrRitAccTotali, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel118)
                    .addComponent(txtRitAcconto2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrRitAccTotali2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel119)
                    .addComponent(txtRitAcconto3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrRitAccTotali3, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdCalcTotali1)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel120.setText("Totale merce");

        txtTotMerceV.setDataType("AMOUNT");
        txtTotMerceV.setDbFieldName("DCTT_TOTMERCEV");
        txtTotMerceV.setKeyMaskType("NUMERIC_REAL");
        txtTotMerceV.setEditable(false);

        jLabel121.setText("Sconto");

        txtTotScontoV.setDataType("AMOUNT");
        txtTotScontoV.setDbFieldName("DCTT_SCONTOV");
        txtTotScontoV.setKeyMaskType("NUMERIC_REAL");
        txtTotScontoV.setEditable(false);

        jLabel122.setText("Spese");

        txtTotSpeseV.setDataType("AMOUNT");
        txtTotSpeseV.setDbFieldName("DCTT_TOTSPESEV");
        txtTotSpeseV.setKeyMaskType("NUMERIC_REAL");
        txtTotSpeseV.setEditable(false);

        jLabel123.setText("Imponibile");

        txtTotImponV.setDataType("AMOUNT");
        txtTotImponV.setDbFieldName("DCTT_TOTIMPV");
        txtTotImponV.setKeyMaskType("NUMERIC_REAL");
        txtTotImponV.setEditable(false);

        jLabel124.setText("IVA");

        txtTotIvaV.setDataType("AMOUNT");
        txtTotIvaV.setDbFieldName("DCTT_TOTIVAV");
        txtTotIvaV.setKeyMaskType("NUMERIC_REAL");
        txtTotIvaV.setEditable(false);

        jLabel126.setText("Omaggi");

        txtTotOmaggiV.setDataType("AMOUNT");
        txtTotOmaggiV.setDbFieldName("DCTT_TOTOMAGGIV");
        txtTotOmaggiV.setKeyMaskType("NUMERIC_REAL");
        txtTotOmaggiV.setEditable(false);

        jLabel127.setText("IVA omaggi");

        txtTotIvaOmaggiV.setDataType("AMOUNT");
        txtTotIvaOmaggiV.setDbFieldName("DCTT_IVAOMAGGIV");
        txtTotIvaOmaggiV.setKeyMaskType("NUMERIC_REAL");
        txtTotIvaOmaggiV.setEditable(false);

        jLabel129.setText("Totale documento");

        txtTotDocV.setDataType("AMOUNT");
        txtTotDocV.setDbFieldName("DCTT_TOTDOCV");
        txtTotDocV.setKeyMaskType("NUMERIC_REAL");
        txtTotDocV.setEditable(false);

        jLabel130.setText("Acconto");

        txtAccontoV.setDataType("AMOUNT");
        txtAccontoV.setDbFieldName("DCTT_ACCONTIV");
        txtAccontoV.setKeyMaskType("NUMERIC_REAL");
        txtAccontoV.setEditable(false);

        jLabel131.setText("Totale a pagare");

        txtTotPagareV.setDataType("AMOUNT");
        txtTotPagareV.setDbFieldName("DCTT_TOTPAGV");
        txtTotPagareV.setKeyMaskType("NUMERIC_REAL");
        txtTotPagareV.setEditable(false);

        pnlTotaliValuta.setBorder(javax.swing.BorderFactory.createTitledBorder("Totali in valuta"));

        javax.swing.GroupLayout pnlTotaliValutaLayout = new javax.swing.GroupLayout(pnlTotaliValuta);
        pnlTotaliValuta.setLayout(pnlTotaliValutaLayout);
        pnlTotaliValutaLayout.setHorizontalGroup(
            pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTotaliValutaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlTotaliValutaLayout.createSequentialGroup()
                        .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel120)
                            .addComponent(jLabel121)
                            .addComponent(jLabel122)
                            .addComponent(jLabel123)
                            .addComponent(jLabel124)
                            .addComponent(jLabel126)
                            .addComponent(jLabel127)
                            .addComponent(jLabel129)
                            .addComponent(jLabel130)
                            .addComponent(jLabel131))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtTotMerceV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotScontoV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotSpeseV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotImponV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotIvaV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotOmaggiV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotIvaOmaggiV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotDocV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtAccontoV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTotPagareV, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        pnlTotaliValutaLayout.setVerticalGroup(
            pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTotaliValutaLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel120)
                    .addComponent(txtTotMerceV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel121)
                    .addComponent(txtTotScontoV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel122)
                    .addComponent(txtTotSpeseV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel123)
                    .addComponent(txtTotImponV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel124)
                    .addComponent(txtTotIvaV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel126)
                    .addComponent(txtTotOmaggiV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel127)
                    .addComponent(txtTotIvaOmaggiV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel129)
                    .addComponent(txtTotDocV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel130)
                    .addComponent(txtAccontoV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlTotaliValutaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel131)
                    .addComponent(txtTotPagareV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlTotDoc.setLayout(new java.awt.GridLayout(1, 2, 12, 0));
        pnlTotDoc.add(jPanel2);
        pnlTotDoc.add(pnlTotaliValuta);

        jLabel133.setText("Spesa");

        txtSpesaId.setDataType("TEXT");
        txtSpesaId.setDbFieldName("DCSP_CODICE");
        txtSpesaId.setLinkComponent(new JComponent[] {lblDescSpesa});
        txtSpesaId.setObligatory(true);
        txtSpesaId.setObligatoryMessage("Impostare il codice spesa");
        txtSpesaId.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtSpesaIdDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        chkSpesePag.setDbFieldName("DCSP_SPESAPAG");
        chkSpesePag.setText("Spesa pagamento");
        chkSpesePag.setValueSelected("S");
        chkSpesePag.setValueUnselected("N");

        jLabel134.setText("Importo");

        txtSpesaImp.setDataType("AMOUNT");
        txtSpesaImp.setDbFieldName("DCSP_IMPORTO");
        txtSpesaImp.setKeyMaskType("NUMERIC_REAL");
        txtSpesaImp.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtSpesaImpFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtSpesaImpFocusLost(evt);
            }
        });

        jLabel84.setText("Importo valuta");

        txtSpesaImpV.setDataType("AMOUNT");
        txtSpesaImpV.setDbFieldName("DCSP_IMPORTOV");
        txtSpesaImpV.setKeyMaskType("NUMERIC_REAL");
        txtSpesaImpV.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtSpesaImpVFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                txtSpesaImpVFocusLost(evt);
            }
        });

        jLabel135.setText("Conto");

        txtSpesaConto.setDataType("TEXT");
        txtSpesaConto.setDbFieldName("DCSP_CONTO");
        txtSpesaConto.setIdSearch("PDC_SOTCONT");
        txtSpesaConto.setLinkComponent(new JComponent[] {lblDescContoSpesa});
        txtSpesaConto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtSpesaConto.setObligatory(true);
        txtSpesaConto.setObligatoryMessage("Impostare il conto della spesa");

        jLabel136.setText("Cod. IVA");

        txtSpesaCodIva.setDataType("TEXT");
        txtSpesaCodIva.setDbFieldName("DCSP_CODIVA");
        txtSpesaCodIva.setIdSearch("COD_IVA");
        txtSpesaCodIva.setLinkComponent(new JComponent[] {lblDescCodIva});
        txtSpesaCodIva.setLinkQueryId("COD_IVA_DEC");
        txtSpesaCodIva.setObligatory(true);
        txtSpesaCodIva.setObligatoryMessage("Impostare il codice IVA della spesa");

        cmdConfRigaSpese.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaSpese.setText("Conferma");
        cmdConfRigaSpese.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdConfRigaSpese.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaSpeseActionPerformed(evt);
            }
        });

        cldSpese.setDividerLocation(150);
        cldSpese.setFirstComponentRow(txtSpesaId);
        cldSpese.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
                cldSpeseDaoAfterRowDelete(evt);
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
                cldSpeseDaoAfterRowSave(evt);
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
                cldSpeseDaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            }
        });

        javax.swing.GroupLayout cldSpeseLayout = new javax.swing.GroupLayout(cldSpese.getContentPane());
        cldSpese.getContentPane().setLayout(cldSpeseLayout);
        cldSpeseLayout.setHorizontalGroup(
            cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldSpeseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cldSpeseLayout.createSequentialGroup()
                        .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel133)
                            .addComponent(jLabel134)
                            .addComponent(jLabel135)
                            .addComponent(jLabel136))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(cldSpeseLayout.createSequentialGroup()
                                .addComponent(txtSpesaId, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSpesa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(chkSpesePag))
                            .addGroup(cldSpeseLayout.createSequentialGroup()
                                .addComponent(txtSpesaImp, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel84)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSpesaImpV, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(cldSpeseLayout.createSequentialGroup()
                                .addComponent(txtSpesaConto, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescContoSpesa, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(cldSpeseLayout.createSequentialGroup()
                                .addComponent(txtSpesaCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCodIva, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdConfRigaSpese)))))
                .addContainerGap())
        );
        cldSpeseLayout.setVerticalGroup(
            cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldSpeseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel133)
                    .addComponent(txtSpesaId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSpesa, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkSpesePag))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel134)
                    .addComponent(txtSpesaImp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel84)
                    .addComponent(txtSpesaImpV, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel135)
                    .addComponent(txtSpesaConto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescContoSpesa, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldSpeseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel136)
                    .addComponent(txtSpesaCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdConfRigaSpese))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel137.setText("Cod. IVA");

        txtCodIva.setDataType("TEXT");
        txtCodIva.setDbFieldName("DCIM_CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new JComponent[] {lblDescIva});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");

        jLabel138.setText("Imponibile");

        txtImpon.setDataType("AMOUNT");
        txtImpon.setDbFieldName("DCIM_IMPON");
        txtImpon.setKeyMaskType("NUMERIC_REAL");

        jLabel139.setText("IVA");

        txtIva.setDataType("AMOUNT");
        txtIva.setDbFieldName("DCIM_IVA");
        txtIva.setKeyMaskType("NUMERIC_REAL");

        jLabel44.setText("Imponibile valuta");

        txtImponv.setDataType("AMOUNT");
        txtImponv.setDbFieldName("DCIM_IMPONV");
        txtImponv.setKeyMaskType("NUMERIC_REAL");

        jLabel45.setText("IVA valuta");

        txtIvav.setDataType("AMOUNT");
        txtIvav.setDbFieldName("DCIM_IVAV");
        txtIvav.setKeyMaskType("NUMERIC_REAL");

        cmdCalcTotali.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator.png")));
        cmdCalcTotali.setText("Ricalcola");
        cmdCalcTotali.setToolTipText("Ricalcola imponibili e totali");
        cmdCalcTotali.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdCalcTotali.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCalcTotaliActionPerformed(evt);
            }
        });

        cldImpon.setDividerLocation(150);
        cldImpon.setFirstComponentRow(txtCodIva);

        javax.swing.GroupLayout cldImponLayout = new javax.swing.GroupLayout(cldImpon.getContentPane());
        cldImpon.getContentPane().setLayout(cldImponLayout);
        cldImponLayout.setHorizontalGroup(
            cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldImponLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(cldImponLayout.createSequentialGroup()
                        .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel137)
                            .addComponent(jLabel138)
                            .addComponent(jLabel44))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(cldImponLayout.createSequentialGroup()
                                .addComponent(txtCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescIva, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(cldImponLayout.createSequentialGroup()
                                .addComponent(txtImpon, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel139)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtIva, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(cldImponLayout.createSequentialGroup()
                                .addComponent(txtImponv, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel45)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtIvav, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdCalcTotali)))))
                .addContainerGap())
        );
        cldImponLayout.setVerticalGroup(
            cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cldImponLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel137)
                    .addComponent(txtCodIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescIva, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel138)
                    .addComponent(txtImpon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel139)
                    .addComponent(txtIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldImponLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel44)
                    .addComponent(txtImponv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel45)
                    .addComponent(txtIvav, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdCalcTotali))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabPiede.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabPiedeStateChanged(evt);
            }
        });
        tabPiede.addTab("Totali", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator.png")), pnlTotDoc);
        tabPiede.addTab("Spese", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money.png")), cldSpese);
        tabPiede.addTab("Imponibili IVA", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_dati_fiscali.png")), cldImpon);

        pnlPiede.setLayout(new java.awt.BorderLayout());
        pnlPiede.add(tabPiede, java.awt.BorderLayout.CENTER);

        tabTestata.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabTestataStateChanged(evt);
            }
        });
        tabTestata.addTab("Intestazione", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_user_business.png")), pnlTestata);
        tabTestata.addTab("Merce", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package.png")), pnlCorpo);
        tabTestata.addTab("Logistica", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/lorry_flatbed.png")), pnlLogistica);
        tabTestata.addTab("Specifico", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlSpec);
        tabTestata.addTab("Note e riferimenti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), pnlNote);
        tabTestata.addTab("Piede", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_money_total.png")), pnlPiede);

        // Contenitore (nascosto) dei pannelli tolti con hidePanel

        mnuCopiaDoc.setText("Copia documento");
        mnuCopiaDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCopiaDocActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuCopiaDoc);

        mnuImportDoc.setText("Importa righe da documenti di origine");
        mnuImportDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportDocActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuImportDoc);

        mnuImportAltroDoc.setText("Importa righe da altro documento");
        mnuImportAltroDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportAltroDocActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuImportAltroDoc);

        mnuImportRigheFile.setText("Importa righe da file CSV");
        mnuImportRigheFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportRigheFileActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuImportRigheFile);

        mnuImportRigheListaArt.setText("Importa righe da lista articoli");
        mnuImportRigheListaArt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImportRigheListaArtActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuImportRigheListaArt);

        mnuFileXmlAttive.setText("Importa righe da fattura elettronica attiva");
        mnuFileXmlAttive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileXmlAttiveActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuFileXmlAttive);

        mnuFileXmlPassive.setText("Importa righe da fattura elettronica passiva");
        mnuFileXmlPassive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileXmlPassiveActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuFileXmlPassive);

        mnuFileXmlPassiveAnag.setText("Importa righe da fattura elettronica passiva (crea anagrafiche)");
        mnuFileXmlPassiveAnag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileXmlPassiveAnagActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuFileXmlPassiveAnag);
        mnuDocAction.addSeparator();

        mnuAccorpaRighe.setText("Accorpa righe");
        mnuAccorpaRighe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAccorpaRigheActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuAccorpaRighe);

        mnuImpostazioniMassiveRighe.setText("Impostazioni massive righe");
        mnuImpostazioniMassiveRighe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuImpostazioniMassiveRigheActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuImpostazioniMassiveRighe);
        mnuDocAction.addSeparator();

        mnuEtichette.setText("Stampa etichette articoli");
        mnuEtichette.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEtichetteActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuEtichette);

        mnuGeneraOdp.setText("Genera ordini di produzione");
        mnuGeneraOdp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuGeneraOdpActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuGeneraOdp);

        mnuCheckProvvigioni.setText("Controllo provvigioni");
        mnuCheckProvvigioni.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCheckProvvigioniActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuCheckProvvigioni);

        mnuRicercaSoggDaAutom.setText("Ricerca soggetto da automezzo");
        mnuRicercaSoggDaAutom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuRicercaSoggDaAutomActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuRicercaSoggDaAutom);
        mnuDocAction.addSeparator();

        mnuLog.setText("Log documento");
        mnuLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuLogActionPerformed(evt);
            }
        });
        mnuDocAction.add(mnuLog);

        daoAnagrafica1.getContentPane().setLayout(new java.awt.BorderLayout());
        daoAnagrafica1.getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        daoAnagrafica1.getContentPane().add(tabTestata, java.awt.BorderLayout.CENTER);
        daoAnagrafica1.getContentPane().add(pnlHide, java.awt.BorderLayout.SOUTH);

        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 1060, 720);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Imposta sulla riga corrente il prezzo lordo dell'ultimo documento del soggetto per l'articolo
     */
    public void impostaPrezzoPrecedente() 
    {
        BaPrCalcUltimoPrezzo up = new BaPrCalcUltimoPrezzo(p_connection, p_filter, 
        		txtCorpoCodArt.getString(), txtCorpoCodVar1.getString(), txtCorpoCodVar2.getString(),
        		txtCorpoCodVar3.getString(), txtCorpoCodVar4.getString());
        // The current document (year, number, series) is passed in, presumably so it is not taken
        // as its own previous document.
        DaoList dl = up.getData(txtSogg.getString(), true, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
        // Only the first row of the result is read. A zero price is treated as "no previous price"
        // and leaves the current row untouched.
        Double przPrec = DaoNumeric.toDouble(dl.getValue(0, "PRZ_LORDO"));
        if(przPrec!=0.0)
        {
        	// A document in foreign currency gets the price in the currency field, otherwise in
        	// the base-currency field.
        	DaoEdit de = (p_docInValuta ?  txtCorpoPrzLordoV : txtCorpoPrzLordo);
        	de.setValue(przPrec);
        	// Runs the same recalculation as when the user leaves the price field, so the row
        	// totals follow the new price.
        	przLordoLostFocus();
        	DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato prezzo precedente", 3, false, true);
        }
    } 

    /************************************************************************************
     * Permette di salvare/modificare flag specifici di sessione nell'anagrafica documento.
     *  
     */
    public void setFlag(String name, Object value) 
    {
        // A flag with the same name overwrites the previous value. Flags live only in this window
        // instance.
        p_flags.put(name, value);
    }

    /**
     * Ritorna il valore del flag specifico 
     * @param name
     * @return
     */
    public Object getFlag(String name) 
    {
        // Returns null both for an unknown flag and for a flag stored as null.
        return p_flags.get(name);
    }

	/**
	 * Assegna ed elabora il link specifico della testa del documento. Può contenere informazioni
	 * relative al singolo documento
	 */
	public void setPanelSpecTesta(DaoLinkPCEmb panel) 
	{
		p_specTesta = panel;
	}

	/**
	 * Ritorna il link specifico della testa del documento. Può contenere informazioni
	 * relative al singolo documento
	 */
	public DaoLinkPCEmb getPanelSpecTesta() 
	{
		return p_specTesta;
	}

    /**
     * Assegna direttamente la lista dei check da ignorare
     * @param overrides
     */
    public void setOverrideChecks(HashMap<String,Object> overrides) 
    {
        // Replaces the whole map, and null is accepted. Earlier additions are dropped, not merged.
        p_overrideChecks = overrides;
    }

    /**
     * Aggiunge un check alla lista di quelli da ignorare
     * @param override
     * @param value
     */
    public void addOverrideChecks(String override, Object value) 
    {
        // The map is created on first use. Until then isOverrideChecks returns false for every
        // check.
        if(p_overrideChecks==null)
        {
            p_overrideChecks = new HashMap<String,Object>(); 
        }
        p_overrideChecks.put(override, value);
    }

    /**
     * Ritorna true o false se il check dell'override esiste ed equivale al valore suggerito
     * @param checkName
     * @param checkValue
     * @return
     */
    public boolean isOverrideChecks(String checkName, Object checkValue) 
    {
        if(p_overrideChecks!=null)
        {
            if(p_overrideChecks.containsKey(checkName)) 
            {
                // Returns true only when the key exists and its stored value equals checkValue. A
                // present key with a different value counts as not overridden.
                if(p_overrideChecks.get(checkName).equals(checkValue)) return true;
            }    
        }
        return false;
    }

    /**
     * Ritorna il child cldCorpo
     * @return
     */
    public DaoChild getChildCorpo()
    {
        return cldCorpo;
    }

    /**
     * Ritorna il child cldSpese
     * @return
     */
    public DaoChild getChildSpese()
    {
        return cldSpese;
    }

    /**
     * Ritorna il riferimento al link per destinazioni
     * @return
     */
    public DaoLinkPCEmb getLinkPCDestinazione() 
    {
        return pnlDestinazione;
    }

    /**
     * Ritorna il tipo di documento in o out
     * @return
     */
    public String getTipoInOut()
    {
        return p_docInOut;
    }

    /**
     * Inizializzazione al caricamento della finestra documento
     */
    public void eventLoad()
    {
    	// Salvo connessione e filtro
        p_connection = daoAnagrafica1.getConnection();
        // Connection and filter are stored first because every helper built below receives them.
        p_filter = daoAnagrafica1.getSetupFilter();
        p_mainFrame = (Main)daoAnagrafica1.getMainFrame();
        
        // Salvo la direzione documento
        p_docInOut = getDocumentoInOut(p_tipoDoc);
        
        // Decimal places come from the system setup and are read once per window load.
        p_numDecPrezzi = daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice();
        p_numDecImporti = daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount();
        p_numDecSconti = daoAnagrafica1.getSysSetupProvider().getNumDecimalPercent();
        
        // Prende l'oggetto per il calcolo totali
        p_calcoli = new BaPrCalcDoc(p_connection, p_filter, p_mainFrame.getValuta(), p_numDecImporti);
        // The calculator is bound to this document so it can read the current values.
        p_calcoli.setDocumentoRiferimento(this);
      
        // Tabella contropartite dai dati fissi
        p_fissoContropartite = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP"));
        
        // Deposito fisso documento
        p_fissoDepositoDefault = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP"));
        
        // Fisso "no END CR"
        p_noEndCr = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_DOC_NOENDCR"));
        
        // Fisso check articoli doppi
        p_checkArtDoppi = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_DOC_ARTDOPPI"));
        
        // Fisso disabilita "Salva e Nuovo"
        p_disableSaveNew = UtSingletonObjectProvider.getEnFissi().GetField("FS2_DISABLE_SAVENEW", "");
        
        // Fisso per riapertura finestra codice a barre in caso di articoli con più unità di misura
        p_apriSelezioneDoppiaUM = UtSingletonObjectProvider.getEnFissi().GetFieldString("APRI_SEL_DOPPIA_UM");
        
        // Fisso usato per indicare di valorizzare il deposito lotto con il deposito inserito nella testata dei filtri
        p_setCodDepLottoDaRicerca = UtSingletonObjectProvider.getEnFissi().GetFieldString("SET_CODDEP_LOTTO_RICERCA");
        
        // Fisso ritenute vendite (N=No)
        p_ritenuteVendite = UtSingletonObjectProvider.getEnFissi().GetField("RITENUTE_VENDITE", "N");
        
        // Fisso che permette di indicare se consentire o meno il cambio automatico del flag scarica mag.
        // a seguito del cambio causale/tipo evasione
        p_cambioCausaleEvasione = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("CAMBIO_CAUS_EVA"));
        
        // Fisso per indicare se accorpare o meno le righe articolo con stesse proprietà (prezzi, sconti, variante ecc.) nei 
        // documenti
        p_accorpaQta = UtSingletonObjectProvider.getEnFissi().GetField("ACCORPA_QTA_DOC", "");

        // Per indicare se controllare in fase di salvataggio i flag di scarico magazzino non associati ad una causale magazzino              
        p_checkFlagScaricaMag = (String)UtSingletonObjectProvider.getEnFissi().GetField("CHECK_SCARICA_MAGAZZINO", "");
                
        // Per indicare se controllare in fase di salvataggio i depositi immessi nella testata associati valorizzati anche sulle righe      
        p_checkDepTestaRighe = (String)UtSingletonObjectProvider.getEnFissi().GetField("CHECK_DEPOSITI_TESTA_RIGHE", "");               

        // Per indicare se abilitare o meno il cambio automatico della causale in fase di salvataggio nel caso di 
        // causale errata
        p_cambioCausaleDoc = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_CAMBIO_CAUS"));

        // Fisso "Disabilita Stampa nuovo documento"
        p_disableStampaNewDoc = UtSingletonObjectProvider.getEnFissi().GetFieldString("DISABLE_STP_NEW_DOC");           

        // Fisso controllo prezzo precedente documento su prezzo articolo
        p_checkPrezzoPrec = UtSingletonObjectProvider.getEnFissi().GetField("CHECK_PRZ_PRECEDENTE","N");
        
        // Pulsante per totali
        JButton butTotali = new JButton();
        butTotali.setMaximumSize(new Dimension(32, 32));
        butTotali.setMinimumSize(new Dimension(32, 32));
        butTotali.setPreferredSize(new Dimension(32, 32));
        butTotali.setToolTipText("Visualizza pannello totali");
        butTotali.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_money_total.png")));
        daoAnagrafica1.addButton(butTotali, true);
        // The button only opens the totals panel; the totals are computed elsewhere.
        butTotali.addActionListener(e -> { pannelloTotali(); });        
           
        // Pulsante per workflow
        JButton butWorkflow = new JButton();
        butWorkflow.setMaximumSize(new Dimension(32, 32));
        butWorkflow.setMinimumSize(new Dimension(32, 32));
        butWorkflow.setPreferredSize(new Dimension(32, 32));
        butWorkflow.setToolTipText("Visualizza flusso documentale");
        butWorkflow.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow.png")));
        daoAnagrafica1.addButton(butWorkflow, true);
        butWorkflow.addActionListener(e -> { 
            // Costruisco un elenco dati con i minimi per fornire l'identificativo documento
            HashMap<String,Object> dati = new HashMap<String,Object>();
            // Number, series and year are the minimum data that identify the document for the
            // workflow.
            dati.put("DC_NUMDOC", txtNdoc.getString());
            dati.put("DC_SERIEDOC", txtSerie.getString());
            dati.put("DC_ESERCIZIO", txtEsercizio.getString());
            
            // Articolo e lotto nella riga corrente
            String codArt = txtCorpoCodArt.getString().trim();
            String codLotto = txtCorpoCodLotto.getString().trim();

            // Apro menu standard
            JPopupMenu menuWorkflow = new JPopupMenu();

            // Apertura workflow presentazione flusso documentale
            JMenuItem itmFlusso = new JMenuItem("Flusso documentale");
            itmFlusso.addActionListener(ev -> { 
            	// valueOf throws IllegalArgumentException if p_tipoDoc is not the exact name of a
            	// TipoDocumento constant.
            	apriWorkflow(new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.valueOf(p_tipoDoc), dati));
            });
            menuWorkflow.add(itmFlusso);
            	
            // Apertura workflow tracciabilita' lotto della riga corrente
            JMenuItem itmLotto = new JMenuItem("Tracciabilita' lotto della riga" + 
            		(codLotto.equals("") ? "" : " (" + codLotto + ")"));
            // Lot traceability is enabled only if the document uses lots, the current body row is
            // greater than 0, and both article and lot are non-empty after trimming.
            itmLotto.setEnabled(p_usaLotti && cldCorpo.getCurRow()>0 && !codArt.equals("") && !codLotto.equals(""));
            itmLotto.addActionListener(ev -> { 
            	apriWorkflow(new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.valueOf(p_tipoDoc), dati, codArt, codLotto));
            });
            menuWorkflow.add(itmLotto);
            // Shows the popup just below the button.
            menuWorkflow.show(butWorkflow, 0, butWorkflow.getHeight()); 
        });        
           
        
        // Se il fisso della tabella contropartite è vuoto chiudo la finestra
        if(p_fissoContropartite.equals("")) 
        {
            final BaAnDoc doc = this;
            // The error and the close are deferred to the event queue, so they run after eventLoad
            // has finished building the window.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run() 
                {
                    JOptionPane.showMessageDialog(doc, "Codice tabella contropartite non definito in data fissi procedura.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                    // Closes the document window. It cannot work without the counterpart table.
                    doc.getDaoAnagrafica().azione_esci();
                }
            });
        }

        // Assegno il focus al corpo
        tabTestata.setSelectedComponent(pnlCorpo);

        
        // Gestione stati documento
        BaPrStatiDoc prStati = new BaPrStatiDoc(p_connection, p_filter);
        
        // Carico gli stati nel combo
        prStati.fillCombo(cmbStato, p_tipoDoc, true, false);

        // Check configurazione debug calcolo righe al salvataggio
        BaEnRegistro enReg = new BaEnRegistro(p_connection, "DEBUG_CALCRIGHE_DOCSAVE");
        // The recalculation before saving is enabled only if the register entry exists and equals
        // "S" (case-insensitive). Any other value leaves it off.
        if(enReg.Exists() && enReg.GetValue().toUpperCase().equals("S"))
        {
            p_ricalcolaRighePrimaDiSalvare = true;
        }
        
        // Assegna elenco tags disponibili
        daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter()));        
    }

	/***************************************************************************************
	 * Gestione elenco date di evasione
	 * 
	 */
	public void addDataEvasione(HashMap<String,Object> data)
	{
	    // The list stays null until the first date is added, so readers must handle null.
	    if(p_dataEvas==null)
	    {
	        p_dataEvas = new ArrayList<HashMap<String, Object>>();
	    }
	    p_dataEvas.add(data);
	}

    /**
     * Calcola peso lordo e netto
     */
    private void calcolaPeso()
    {
        BaPrCalcPeso pes = new BaPrCalcPeso(p_connection, p_filter, cldCorpo);
        // Gross and net weight are recomputed from all current body rows.
        txtPeso.setValue(new Double(pes.getPesoLordo()));
        txtPesoNetto.setValue(new Double(pes.getPesoNetto()));  
    }

    /**
     * Calcola colli
     */
    private void calcolaColli()
    {
        BaPrCalcColli col = new BaPrCalcColli(p_connection, p_filter, cldCorpo);
        // The package count is recomputed from all current body rows.
        txtNumColli.setValue(new Integer(col.getColli()));
    }

    /**
     * controlloGiacenzaDisponibilita
     * Effettua i controlli di giacenza e disponibilità
     * @param tipoLotto String
     * @param codLotto String
     * @return boolean
     */
    private boolean controlloGiacenzaDisponibilita(String tipoLotto,String codLotto) {
        // codLotto may be null and is normalised to a trimmed, non-null string. tipoLotto must not
        // be null, because equals is called on it directly.
        codLotto = DaoString.getNotNullString( codLotto ).trim();
        int nDecQta=DaoSingletonObjectProvider.getSysSetupProvider( p_connection, p_filter ).getNumDecimalQta();
        boolean result = true;
        final String noGestGiac = DaoString.getNotNullString( lblNoGestGiac.getText() ).trim();
        String giac = DaoString.getNotNullString( lblCorpoChkGiac.getText() ).trim();
        String disp = DaoString.getNotNullString( lblCorpoChkDispon.getText() ).trim();
        final String codDep = DaoString.getNotNullString( this.txtCorpoDeposito.getValue() ).trim();
        if( p_automaticRowLoad ) {
            giac="";
            disp="";
        }
        String chkGiacLotti = "N";
        // An unknown lot type shows a message but leaves chkGiacLotti at "N", which disables lot
        // checks without rejecting the row.
        if( !tipoLotto.equals( "" ) ) {
            MavEnTipiLotto enTipoLotto =new MavEnTipiLotto(tipoLotto);
            if( !enTipoLotto.Exists() )
                DaoSingletonObjectProvider.getJMainFrame().showMessage( "Tipo lotto non valido: "+tipoLotto, 1, false, true );
            else
                chkGiacLotti = (String) enTipoLotto.GetField("TL_CHKGIAC","N");
        }
        // Checks run only when both the stock and availability flags are one character each and
        // the row is not marked "no stock management". Automatic row loading blanks both flags
        // above, so loaded rows skip every check.
        if( ((giac.length()+disp.length())==2) && !noGestGiac.equals("S") ) {
            //
            // gestisco giacenza
            //
            BigDecimal curQta = new BigDecimal( DaoNumeric.getNotNullNumber( this.txtCorpoQtaUmb.getValue(), 2 ).toString() );
            // A zero quantity never triggers a check. Flag "A" only warns; flag "B" also rejects
            // the quantity.
            if( (curQta.doubleValue()!=0) && (("AB".indexOf( giac )!=-1) || ("AB".indexOf( disp )!=-1) ) ) {
                final String codArt = DaoString.getNotNullString( this.txtCorpoCodArt.getValue() );
                final String codVar1 = DaoString.getNotNullString( this.txtCorpoCodVar1.getValue() );
                final String codVar2 = DaoString.getNotNullString( this.txtCorpoCodVar2.getValue() );
                final String codVar3 = DaoString.getNotNullString( this.txtCorpoCodVar3.getValue() );
                final String codVar4 = DaoString.getNotNullString( this.txtCorpoCodVar4.getValue() );
                MaPrGetSaldiArt saldi = new MaPrGetSaldiArt( p_connection, p_filter, codArt, codVar1, codVar2, codVar3, codVar4 );
                saldi.calcola( codDep );
                BigDecimal curGiac = saldi.getEsistenzaNetta();
                BigDecimal curDisp = saldi.getDisponibilita();
                //
                // leggo i segni della causale di magazzino
                //
                String esist="";
                String ris="";
                String imp="";
                String ord="";
                // If the causal is not found, all four signs stay empty and none of the sign-based
                // checks below apply.
                DaoQuery dqFlg = new DaoQuery( p_connection,"SELECT CM_FLGESIST, CM_FLGIMP, CM_FLGRIS, CM_FLGORD FROM CAUSALI_MAG WHERE " +
                                                     "CM_FILTER=? AND CM_CODICE=? " );
                dqFlg.addParameter( 1, p_filter );
                dqFlg.addParameter( 2, DaoString.getNotNullString( this.txtCorpoCauMag.getValue() ) );
                Object[] rowFlg = dqFlg.getRow();
                if( rowFlg != null ) {
                    esist = DaoString.getNotNullString( rowFlg[ 0 ] );
                    imp = DaoString.getNotNullString( rowFlg[ 1 ] );
                    ris = DaoString.getNotNullString( rowFlg[ 2 ] );
                    ord = DaoString.getNotNullString( rowFlg[ 3 ] );
                }
                dqFlg.close();
                boolean isLottoValido = false;
                BigDecimal curGiacLotto = new BigDecimal( 0 );
                if( codLotto.length()>0 ) {
                    MavEnLotti enLotto=new MavEnLotti(p_connection, p_filter, codArt, codLotto);
                    if( enLotto.Exists() )
                        isLottoValido=true;
                }
                if( ("AB".indexOf(chkGiacLotti)!=-1) && isLottoValido ) {
                    MavPrGetSaldiLotto saldiLotto=new MavPrGetSaldiLotto(p_connection, p_filter, codArt, codLotto, codVar1, codVar2, codVar3, codVar4);
                    saldiLotto.calcola( codDep );
                    curGiacLotto = saldiLotto.getEsistenzaNetta();
                }
                // In mode 2 the rows of this same document are already stored and included in the
                // balances. Their quantity for the same article, variants and deposit is taken
                // back out, so the current row is not counted twice.
                if( this.daoAnagrafica1.getModo()==2 ) {
                    StringBuilder sql = new StringBuilder();
                    //
                    // devo eliminare dalla quantità movimentata quella presente sul materasso
                    //
                    sql.append( "SELECT SUM(DCCO_QTA_UMB) FROM " ).append( this.cldCorpo.getDataChild().getTable() ).append( " " );
                    sql.append( "WHERE " );
                    sql.append( "DCCO_FILTER=? AND " );
                    sql.append( "DCCO_NUMDOC=? AND " );
                    sql.append( "DCCO_SERIEDOC=? AND " );
                    sql.append( "DCCO_ESERCIZIO=? AND " );
                    sql.append( "DCCO_CODART=? AND " );
                    sql.append( "DCCO_CODVAR1=? AND " );
                    sql.append( "DCCO_CODVAR2=? AND " );
                    sql.append( "DCCO_CODVAR3=? AND " );
                    sql.append( "DCCO_CODVAR4=? AND " );
                    sql.append( "DCCO_CODDEP = ? " );
                    DaoQuery dq = new DaoQuery( p_connection, sql.toString() );
                    dq.addParameter( 1, p_filter );
                    dq.addParameter( 2, DaoString.getNotNullString( this.txtNdoc.getValue() ) );
                    dq.addParameter( 3, DaoString.getNotNullString( this.txtSerie.getValue() ) );
                    dq.addParameter( 4, DaoString.getNotNullString( this.txtEsercizio.getValue() ) );
                    dq.addParameter( 5, codArt );
                    dq.addParameter( 6, codVar1 );
                    dq.addParameter( 7, codVar2 );
                    dq.addParameter( 8, codVar3 );
                    dq.addParameter( 9, codVar4 );
                    dq.addParameter( 10, codDep );
                    Object[] row = dq.getRow();
                    if( row != null ) {
                        // Assumes getNotNullNumber with scale 2 returns a Double. A null SUM,
                        // meaning no stored rows, yields the not-null default rather than skipping
                        // the row.
                        double qta = (Double) DaoNumeric.getNotNullNumber( row[ 0 ], 2 );
                        // The correction undoes the document's own effect on stock using the
                        // causal's signs. A "+" on existence (or "-" on reserved) added stock, so
                        // it is subtracted. For example, balance 10, stored rows 4, sign "+" gives
                        // 6.
                        if( esist.equals( "+" ) || ris.equals( "-" ) ) {
                            curGiac = curGiac.subtract( new BigDecimal( qta ) );
                        }
                        if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                            curGiac = curGiac.add( new BigDecimal( qta ) );
                        }
                        // Availability depends on all four signs: existence, committed, reserved
                        // and ordered. The same undo rule is applied to each.
                        if( esist.equals( "+" ) || imp.equals( "-" ) || ris.equals( "-" ) || ord.equals( "+" ) ) {
                            curDisp = curDisp.subtract( new BigDecimal( qta ) );
                        }
                        if( esist.equals( "-" ) || imp.equals( "+" ) || ris.equals( "+" ) || ord.equals( "-" ) ) {
                            curDisp = curDisp.add( new BigDecimal( qta ) );
                        }
                    }
                    dq.close();
                    // The lot balance is corrected only for existence and reserved, like stock,
                    // because lots have no availability figure. When the lot is not valid,
                    // curGiacLotto stays 0 and this correction can make it negative.
                    if( ("AB".indexOf(chkGiacLotti)!=-1) ) {
                        //
                        // do lo stesso giro sui lotti
                        //
                        StringBuilder sqlLotti = new StringBuilder();
                        sqlLotti.append( "SELECT SUM(DCCO_QTA_UMB) FROM " ).append( this.cldCorpo.getDataChild().getTable() ).append( " " );
                        sqlLotti.append( "WHERE " );
                        sqlLotti.append( "DCCO_FILTER=? AND " );
                        sqlLotti.append( "DCCO_NUMDOC=? AND " );
                        sqlLotti.append( "DCCO_SERIEDOC=? AND " );
                        sqlLotti.append( "DCCO_ESERCIZIO=? AND " );
                        sqlLotti.append( "DCCO_CODART=? AND " );
                        sqlLotti.append( "DCCO_CODLOTTO=? AND " );
                        sqlLotti.append( "DCCO_CODVAR1=? AND " );
                        sqlLotti.append( "DCCO_CODVAR2=? AND " );
                        sqlLotti.append( "DCCO_CODVAR3=? AND " );
                        sqlLotti.append( "DCCO_CODVAR4=? AND " );
                        sqlLotti.append( "DCCO_CODDEP = ? " );
                        DaoQuery dqLotto = new DaoQuery( p_connection, sqlLotti.toString() );
                        dqLotto.addParameter( 1, p_filter );
                        dqLotto.addParameter( 2, DaoString.getNotNullString( this.txtNdoc.getValue() ) );
                        dqLotto.addParameter( 3, DaoString.getNotNullString( this.txtSerie.getValue() ) );
                        dqLotto.addParameter( 4, DaoString.getNotNullString( this.txtEsercizio.getValue() ) );
                        dqLotto.addParameter( 5, codArt );
                        dqLotto.addParameter( 6, codLotto );
                        dqLotto.addParameter( 7, codVar1 );
                        dqLotto.addParameter( 8, codVar2 );
                        dqLotto.addParameter( 9, codVar3 );
                        dqLotto.addParameter( 10, codVar4 );
                        dqLotto.addParameter( 11, codDep );
                        Object[] rowLotto = dqLotto.getRow();
                        if( rowLotto != null ) {
                            double qta = (Double) DaoNumeric.getNotNullNumber( rowLotto[ 0 ], 2 );
                            if( esist.equals( "+" ) || ris.equals( "-" ) ) {
                                curGiacLotto = curGiacLotto.subtract( new BigDecimal( qta ) );
                            }
                            if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                                curGiacLotto = curGiacLotto.add( new BigDecimal( qta ) );
                            }
                        }
                        dqLotto.close();
                    }
                }
                boolean showMessage = true;
                // Stock and lot checks apply only when the causal unloads stock (existence "-" or
                // reserved "+"). Any message shown here sets showMessage to false, which
                // suppresses the availability message below, so the user sees one message per
                // check.
                if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                    if( curGiac.compareTo( curQta ) < 0 ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della giacenza (" + DaoMath.round(curGiac.doubleValue(),nDecQta) +
                              ").";
                        if( giac.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                        showMessage = false;
                    }
                    // The lot check runs even when the lot is blank or unknown, with lot stock 0.
                    // In that case any positive quantity exceeds it.
                    if( ("AB".indexOf(chkGiacLotti)!=-1) && (curGiacLotto.compareTo(curQta)<0) ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della giacenza lotto (" + DaoMath.round(curGiacLotto.doubleValue(),nDecQta) +
                              ").";
                        if( chkGiacLotti.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                        showMessage = false;

                        // Only a new row can be split across lots. For an existing row, the
                        // message above is the only outcome.
                        if( this.cldCorpo.isNewRow() ) {
                            if( isLottoValido ) {
                                final String fcodLotto = codLotto;
                                final BigDecimal fcurGiacLotto = curGiacLotto;
                                final int curRowLotto = this.cldCorpo.getCurRow();
                                // The split dialog is opened from a background worker. The row
                                // updates are posted back to the event thread through invokeLater.
                                // curRowLotto is captured first so the original row can be
                                // reselected after the dialog closes, even if the selection has
                                // moved.
                                final SwingWorker w = new SwingWorker() {
                                    protected Object doInBackground() throws Exception {
                                    MavDividiQtaLotti div = new MavDividiQtaLotti(codDep, codArt, codVar1, codVar2, codVar3, codVar4,fcodLotto,curQta,fcurGiacLotto);
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(div);
                                    div.setVisible(true);
                                    if( div.getDaoMask().isConfirmed() ) {
                                        SwingUtilities.invokeLater(()-> {
                                            BaAnDoc.this.cldCorpo.rowSelect(curRowLotto);
                                            MavDividiQtaLotti.LottiEvadere eva = div.getResults();
                                            // The original row keeps only the quantity assigned to
                                            // its own lot and is saved first. Its stored values
                                            // are then copied as the template for each extra lot
                                            // row.
                                            BaAnDoc.this.txtCorpoQta.setValue(eva.qtaLottoCorrente.doubleValue());
                                            BaAnDoc.this.txtCorpoQta.setChanged(true);
                                            BaAnDoc.this.calcolaImportoRiga();
                                            BaAnDoc.this.calcolaQtaUmBase();
                                            BaAnDoc.this.salvaRigaCorrente();
                                            // getCurRow()-1 assumes that saving the current row
                                            // leaves the cursor one position past it.
                                            final Hashtable<String, Object> htRow = BaAnDoc.this.cldCorpo.getRow(BaAnDoc.this.cldCorpo.getCurRow()-1);
                                              final int row1 = BaAnDoc.this.cldCorpo.getRowCount();
                                              int kLotto = 0;
                                              final int kLotti = div.getResults().qtaLotti.keySet().size();
                                              if( kLotti > 0) {
                                                  // Extra lot rows are inserted one at a time. Each
                                                  // worker starts the next one in done(), so inserts
                                                  // at row1+k happen in order and never overlap on the
                                                  // shared edit fields.
                                                  final SwingWorker[] wNew = new SwingWorker[kLotti];
                                                  for(final String lotto : div.getResults().qtaLotti.keySet()) {
                                                      final int curKLotto = kLotto;
                                                      wNew[kLotto] = new SwingWorker() {
                                                          @Override
                                                          protected Object doInBackground() throws Exception {
                                                              // Every copied row gets a fresh 18-character uid,
                                                              // because the same htRow template is reused for all
                                                              // lots. Without this the new rows would share the
                                                              // original row's uid.
                                                              htRow.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                                                              BaAnDoc.this.cldCorpo.rowInsert(row1+curKLotto);
                                                              BaAnDoc.this.cldCorpo.setRow(row1+curKLotto, htRow);
                                                              BaAnDoc.this.cldCorpo.rowSelect(row1+curKLotto);
                                                              BaAnDoc.this.txtCorpoQta.setValue(div.getResults().qtaLotti.get(lotto));
                                                              BaAnDoc.this.txtCorpoQta.setChanged(true);
                                                              BaAnDoc.this.txtCorpoCodLotto.setValue(lotto);
                                                              BaAnDoc.this.txtCorpoCodLotto.setChanged(true);
                                                              BaAnDoc.this.calcolaImportoRiga();
                                                              BaAnDoc.this.calcolaQtaUmBase();
                                                              BaAnDoc.this.salvaRigaCorrente();
                                                              return null;
                                                          }
                                                          @Override
                                                          protected void done() {
                                                              super.done();
                                                              // avvia l'inserimento del lotto successivo, se presente
                                                              if( curKLotto + 1 < kLotti )
                                                                  wNew[curKLotto+1].execute();
                                                          }
                                                      };
                                                      kLotto++;
                                                  }
                                                  wNew[0].execute();
                                              }
                                        });
                                    }
                                        return null;
                                    }
                                };
                                w.execute();
                            }
                            else {
                                showMessage=false;
                                result=false;
                            }
                        }
                    }
                }
                // Availability is checked only if no stock message was shown, the causal reduces
                // availability, and the availability flag is "A" or "B".
                if( showMessage && (esist.equals("-") || imp.equals("+") || ris.equals("+") || ord.equals("-")) && ("AB".indexOf(disp)!=-1) ) {
                    if( curDisp.compareTo( curQta ) < 0 ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della disponibilit\u00e0 (" + curDisp.toPlainString() +
                              ").";
                        if( disp.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                    }
                }
            }
        }
        // Returns the inverse of result: true means the quantity was rejected (a "B" check failed,
        // or a new row with an invalid lot exceeded lot stock), false means the row may be
        // accepted. Callers must read it as "blocked", not "ok".
        return !result;
    }

    /**
     * elaboraDescrizioneVarianti
     *
     * @param descArt String
     * @return String
     */
    private String elaboraDescrizioneVarianti(String descArt) {
        return elaboraDescrizioneVarianti(descArt,getCodiciVariantiRiga(),getDescrizioniVariantiRiga(),this.p_struttVariante);
    }

    /**
     * getDescrizioniVariantiRiga
     *
     * @return String[]
     */
    private String[] getDescrizioniVariantiRiga() {
        return new String[] { DaoString.getNotNullString( lblCorpoDescVar1.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar2.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar3.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar4.getText() ) };
    }

    /**
     * getCodiciVariantiRiga
     *
     * @return String[]
     */
    private String[] getCodiciVariantiRiga() {
        return new String[] { txtCorpoCodVar1.getString().trim() ,
                           txtCorpoCodVar2.getString().trim() ,
                           txtCorpoCodVar3.getString().trim() ,
                           txtCorpoCodVar4.getString().trim() };
    }

    /**
     * elaboraDescrizioneVarianti
     * Elabora la descrizione del dettaglio sulla base della gestione delle varianti
     * Si desume infatti il tipo di listino e la ditta utilizzata (personalizzazioni della descrizione)
     * @param descArt String descrizione articolo
     * @param codVar String[] codici delle varianti dell'articolo
     * @param struttVariante HashMap<String,Object> struttura delle descrizioni delle varianti dell'articolo determinata a partire dai codici delle strutture di variante
     * @return String
     * @see UtilVarianti#getInfoStrutturaVariantiDescrizioneArticolo
     */
    private String elaboraDescrizioneVarianti(String descArt,String[] codVar,String[] descVar,HashMap<String,Object> struttVariante)
    {
        UtilVarianti utilVar=new UtilVarianti(p_connection, p_filter,
                                              txtListino.getString().trim(),
                                              txtListinoPers.getString().trim(),
                                              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(),0),
                                              (Date)this.txtDtDoc.getValue(),
                                              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                              !DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""));
        try {
            descArt = utilVar.getDescrizioneConVariante(txtCorpoCodArt.getString().trim(), descArt, txtCorpoCodStruVar.getString().trim(), codVar[0],descVar[0],codVar[1],descVar[1],codVar[2],descVar[2],codVar[3], descVar[3],struttVariante);
        } catch (SQLException e) {}
        return descArt;
    }

    /**
     * gestioneVarianti
     * Gestione delle strutture di varianti (data la struttura imposta la struttura delle descrizioni dalla strutturaVarianti)
     */
    private void gestioneVarianti() {
        // Clears the structure first, so an empty variant structure code, or a failed load, leaves
        // an empty map instead of the previous article's map.
        p_struttVariante=new HashMap<String,Object>();
        this.p_rowArtVarChanged=false;
        String codStruVar= DaoString.getNotNullString( this.txtCorpoCodStruVar.getValue());
        if( codStruVar.trim().length()>0 ) {
            try {
                p_struttVariante= UtilVarianti.getInfoStrutturaVariantiDescrizioneArticolo(this.p_connection,this.p_filter,codStruVar);
            } catch (SQLException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
            // Marks that an existing row has had its article or variant changed. A new row never
            // sets this flag.
            this.p_rowArtVarChanged=!this.cldCorpo.isNewRow();
            // For barcode-entered articles the variants tab is not opened and focus stays where it
            // is.
            if( !p_articoloBCode) {
                this.tabCorpo.setSelectedIndex(1);
                DaoClassInfo.requestFocus( this.txtCorpoCodVar1 );
            }
        }
    }

    /**
     * impostaDataOraTrasporto
     * Imposta la data e l'ora del trasporto
     * @param manuale boolean impostazione manuale
     */
    private void impostaDataOraTrasporto(boolean manuale) {
        // "S" or a manual call sets both date and time to now. "D" uses the document date with the
        // current time. "T" sets only the date, leaving the time untouched. Any other value
        // changes nothing unless the call is manual.
        if( p_impostaDataOraTrasporto.equals( "S" ) || manuale ) {
            final GregorianCalendar cal = new GregorianCalendar();
            this.txtDataTras.setValue( cal.getTime() );
            this.txtOraTras.setValue( cal.getTime() );
        }
        else if( this.p_impostaDataOraTrasporto.equals( "D" ) ) {
            this.txtDataTras.setValue( this.txtDtDoc.getValue());
            GregorianCalendar cal = new GregorianCalendar();
            this.txtOraTras.setValue( cal.getTime() );
        }
        else if( this.p_impostaDataOraTrasporto.equals( "T" ) ) {
            this.txtDataTras.setValue( this.txtDtDoc.getValue() );
        }
    }

    private void impostaDepositoDefault() {
        // The default deposit is applied only when the field is blank, so a deposit the user
        // entered is never overwritten. executeLink runs so that the linked data is refreshed for
        // the new value.
        if( this.txtCodDep.getString().trim().length()==0 ) {
            //
            // posso preassegnare un deposito in default
            //
            this.txtCodDep.setValue( p_fissoDepositoDefault );
            this.txtCodDep.executeLink();
        }
    }

  /**
   * The two deposit fields are kept in step: the currency amount divided by the exchange rate
   * gives the base amount, e.g. 100.00 at rate 2.00 becomes 50.00, then rounded to the configured
   * amount decimals.
   */
  private void txtAccontoTestaVFocusLost(FocusEvent evt) {
    if (txtAccontoTestaV.isChanged()) {
      double valore = (Double) DaoNumeric.getNotNullNumber(txtAccontoTestaV.getValue(), 2);
      double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
      // A zero or empty exchange rate gives a base amount of 0 rather than dividing by zero.
      if (cambio != 0) valore = valore / cambio; else valore = 0;
      txtAccontoTesta.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
    }
  }

  /**
   * The base amount is copied unchanged into the currency field, then the document total and the
   * fiscal value of each row are recomputed, because the deposit affects both.
   */
  private void txtAccontoTestaFocusLost(FocusEvent evt) {
    if (txtAccontoTesta.isChanged()) {
      txtAccontoTestaV.setValue(txtAccontoTesta.getValue());
      calcolaTotaleDocumento();
      ricalcolaValoreFiscaleRighe();
    }
  }

  /**
   * Only the field for the document's own mode can be edited: the currency field in a
   * foreign-currency document, the base field otherwise.
   */
  private void txtAccontoTestaVFocusGained(FocusEvent evt) {
    txtAccontoTestaV.setLocked(!p_docInValuta);
  }

  private void txtAccontoTestaFocusGained(FocusEvent evt) {
    txtAccontoTesta.setLocked(p_docInValuta);
  }

  private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
    afterRecSave();
  }

  /**
   * In a base-currency document the currency field is locked and focus skips past it.
   */
  private void txtCorpoImportoVFocusGained(FocusEvent evt) {
    txtCorpoImportoV.setLocked(!p_docInValuta);
    if (!p_docInValuta) txtCorpoImportoV.transferFocus();
    // The row copy of the automation map is cloned once from the document map, so consuming a flag
    // here never changes p_automat itself.
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      // When IMPORTO is "S", focus skips the field once and the flag becomes "N", so a later visit
      // within the same row stops here.
      if (DaoString.getNotNullString(p_automatRiga.get("IMPORTO")).equals("S")) {
        txtCorpoImportoV.transferFocus();
        p_automatRiga.put("IMPORTO", "N");
      }
    }
  }

  private void txtCorpoImportoFocusGained(FocusEvent evt) {
    txtCorpoImporto.setLocked(p_docInValuta);
    if (p_docInValuta) txtCorpoImporto.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("IMPORTO")).equals("S")) {
        txtCorpoImporto.transferFocus();
        p_automatRiga.put("IMPORTO", "N");
      }
    }
  }

  /**
   * Same pattern as the amount fields, driven by the PREZZO flag: the first entry skips the field,
   * later entries do not.
   */
  private void txtCorpoPrzLordoFocusGained(FocusEvent evt) {
    txtCorpoPrzLordo.setLocked(p_docInValuta);
    if (p_docInValuta) txtCorpoPrzLordo.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("PREZZO")).equals("S")) {
        txtCorpoPrzLordo.transferFocus();
        p_automatRiga.put("PREZZO", "N");
      }
    }
  }

  private void txtCorpoPrzLordoVFocusGained(FocusEvent evt) {
    txtCorpoPrzLordoV.setLocked(!p_docInValuta);
    if (!p_docInValuta) txtCorpoPrzLordoV.transferFocus();
    if (p_automatRiga == null && p_automat != null) p_automatRiga = (HashMap<String, String>) p_automat.clone();
    if (p_automatRiga != null) {
      if (DaoString.getNotNullString(p_automatRiga.get("PREZZO")).equals("S")) {
        txtCorpoPrzLordoV.transferFocus();
        p_automatRiga.put("PREZZO", "N");
      }
    }
  }

  /**
   * The price is processed and compared with the previous price only when the user actually
   * changed it.
   */
  private void txtCorpoPrzLordoVFocusLost(FocusEvent evt) {
    if (txtCorpoPrzLordoV.isChanged()) {
      przLordoLostFocus();
      controlloPrezzoPrecedente();
    }
  }

  /**
   * Description-only rows, marked "S", need no mandatory body fields or variants.
   */
  private void cldCorpoDaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
    if (DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("S")) impostaObbligatorietaCampiCorpo(false);
    else {
      impostaObbligatorietaCampiCorpo(true);
      impostaVarianti();
    }
    chkCorpoListinoLordoIva.setEnabled(false);
    butGoOriginal.setEnabled(true);
    butGoDest.setEnabled(true);
    butShowKit.setEnabled(true);

    // Lot controls are hidden and made optional first, then shown again only when the document has
    // a lot type and lots are enabled, so no state carries over from the previous row.
    lblLotto.setVisible(false);
    txtCorpoCodLotto.setVisible(false);
    txtCorpoCodLotto.setObligatory(false);
    txtCorpoCodLotto.setLinkQueryId(null);
    cmdCorpoLottoPers.setVisible(false);
    cmdSplitLotti.setVisible(false);
    String tipoLotto = txtCodTipoLotto.getString().trim();
    if (!tipoLotto.equals("") && p_usaLotti) {
      lblLotto.setVisible(true);
      txtCorpoCodLotto.setVisible(true);
      txtCorpoCodLotto.setObligatory(true);
      txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_DOC_DEC");
      cmdCorpoLottoPers.setVisible(true);
      cmdSplitLotti.setVisible(true);
    }

    // Change flags start clear and the loaded variant codes are kept as the reference for later
    // comparison.
    p_rowQtaLottoChanged = false;
    p_rowArtVarChanged = false;
    p_rowVarOrig = getCodiciVariantiRiga();
  }

  /**
   * Lot controls are reset before the lookup so that an item that is not found leaves them hidden.
   */
  private void txtCorpoCodArtDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    lblLotto.setVisible(false);
    txtCorpoCodLotto.setVisible(false);
    txtCorpoCodLotto.setObligatory(false);
    txtCorpoCodLotto.setLinkQueryId(null);
    cmdCorpoLottoPers.setVisible(false);
    cmdSplitLotti.setVisible(false);
    p_articoloBCode = false;
    boolean ok_articolo = txtCorpoCodArt.isLinkOk();
    // Codice non trovato in anagrafica: prova come codice a barre, poi come codice cliente/fornitore
    if (!ok_articolo && !txtCorpoCodArt.getString().trim().equals("")) {
      UtCodiciBarre cb = new UtCodiciBarre(p_connection, p_mainFrame, p_filter);
      ok_articolo = cb.leggiImpostaControlli(txtCorpoCodArt, txtCorpoUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4, txtCorpoQta);
      if (ok_articolo) p_articoloBCode = true;
    }
    // Runs only when the barcode lookup did not resolve the code either.
    if (!ok_articolo && !txtCorpoCodArt.getString().trim().equals("")) {
      UtCodiciCliFor cest = new UtCodiciCliFor(p_connection, p_mainFrame, p_filter);
      ok_articolo = cest.leggiImpostaControlli(txtCorpoCodArt, txtCorpoUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4);
      p_articoloBCode = true;
    }
    if (ok_articolo) {
      if (DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("S")) {
        impostaObbligatorietaCampiCorpo(false);
        tabCorpo.setVisible(false);
      } else {
        tabCorpo.setVisible(true);
        impostaObbligatorietaCampiCorpo(true);
        impostaContropartita();
        // The item's preferred warehouse replaces the row warehouse only on new rows and only when
        // it differs, so existing rows keep what was saved.
        if (cldCorpo.isNewRow()) {
          String depPrefArt = DaoString.getNotNullString(lblCorpoCodDepPref.getValue()).trim();
          if (depPrefArt.length() > 0 && !depPrefArt.equals(txtCorpoDeposito.getString().trim())) {
            txtCorpoDeposito.setValue(depPrefArt, true);
            txtCorpoDeposito.executeLink(true);
          }
        }
        // A barcode or customer/supplier code has already filled in the unit of measure, so the
        // default unit is applied only for plain item codes.
        if (!p_articoloBCode) impostaUmPredefinta();
        impostaVarianti();
        // A document exemption code always overrides the item's VAT code. Otherwise an "I"
        // document takes the item's purchase VAT code when one is set.
        if (!DaoString.getNotNullString(txtCodEsenz.getValue()).equals("")) {
          txtCorpoCodIva.setValue(txtCodEsenz.getValue());
          txtCorpoCodIva.executeLink(true);
        } else {
          MaEnArticolo enArt = App.Articolo(DaoString.getNotNullString(txtCorpoCodArt.getValue()));
          if (enArt.Exists()) if (p_docInOut.equals("I")) if (!enArt.GetField("AR_CODIVAACQ", "").equals("")) {
            txtCorpoCodIva.setValue(enArt.GetField("AR_CODIVAACQ"));
            txtCorpoCodIva.executeLink(true);
          }
        }
        checkDatiArticolo();

        // Lot handling runs only when the MAGAV module is installed, lots are enabled, and the
        // header has a lot type.
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
          if (p_usaLotti) {
            String tipoLotto = txtCodTipoLotto.getString().trim();
            if (!tipoLotto.equals("")) {
              txtCorpoCodLotto.setVisible(true);
              lblLotto.setVisible(true);
              txtCorpoCodLotto.setObligatory(true);
              txtCorpoCodLotto.setDisableLinkCheck(false);
              txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_DOC_DEC");
              cmdSplitLotti.setVisible(true);

              MavEnTipiLotto enTpLotti = new MavEnTipiLotto(tipoLotto);
              if (enTpLotti.Exists()) {
                String sel = (String) enTpLotti.GetField("TL_MODOEVADI", "");
                String modoCrea = (String) enTpLotti.GetField("TL_MODOCREA", "");
                if (sel.equals("P")) {
                  cmdCorpoLottoPers.setVisible(true);
                }
                // A lot code is proposed only in modes 2 and 3 and only while the row has no lot.
                // With selection "S" or "V" the code is suggested as a placeholder and stored for
                // use at save time.
                if ((daoAnagrafica1.getModo() == 3 ||
                    daoAnagrafica1.getModo() == 2) &&
                    DaoString.getNotNullString(txtCorpoCodLotto.getValue()).equals("")) {
                  if (sel.equals("S") || sel.equals("V")) {
                    try {
                      String codLotto = MavPrLotti.getCodiceLotto(p_connection,
                          p_filter,
                          DaoString.getNotNullString(txtCorpoCodArt.getValue()).trim(),
                          txtCorpoCodVar1.getString().trim(),
                          txtCorpoCodVar2.getString().trim(),
                          txtCorpoCodVar3.getString().trim(),
                          txtCorpoCodVar4.getString().trim(),

                          txtCorpoDeposito.getString().trim().length() == 0 ?
                          txtCodDep.getString().trim() :
                          txtCorpoDeposito.getString().trim(),
                          txtCodTipoLotto.getString().trim());
                      txtCorpoCodLotto.setProp("MODO_SEL_LOTTO", sel);
                      txtCorpoCodLotto.setProp("AUTO_LOTTO_ON_SAVE", codLotto);
                      txtCorpoCodLotto.setPlaceHolder(codLotto);
                    } catch (Exception ex) {
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 1, false, true);
                    }
                  } else {
                    txtCorpoCodLotto.setPlaceHolder("");
                  }
                }
                // With creation mode "C" the link check is turned off, so a lot code that does not
                // exist yet is accepted.
                if (modoCrea.equals("C")) {
                  txtCorpoCodLotto.setLinkQueryId(null);
                  txtCorpoCodLotto.setDisableLinkCheck(true);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Marks the item button red when the item has no supplier or a zero minimum discount. Nothing is
   * done when the button is hidden.
   */
  private void checkDatiArticolo() {
    if (!cmdArt.isVisible()) return;
    // Runs on the event thread after the current events, resetting the colour to the look-and-feel
    // default first so a previous red does not persist.
    SwingUtilities.invokeLater(() -> {
      UIDefaults defaults = UIManager.getDefaults();
      Color c = defaults.getColor("Button.foreground");
      cmdArt.setForeground(c);
      String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
      if (!codArt.equals("")) {
        MaEnArticolo en = new MaEnArticolo(codArt);
        String codForn = DaoString.getNotNullString(en.GetField("AR_CODFORN"));
        double scoMin = 0;
        MaEnArticoloDataArticolo enArtDataArt = new MaEnArticoloDataArticolo(p_connection, p_filter,
            codArt,
            DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
            DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
            DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
            DaoString.getNotNullString(txtCorpoCodVar4.getValue()),
            DaoString.getNotNullString(txtCorpoDeposito.getValue()));
        // With no item data for this variant and warehouse combination, the minimum discount stays
        // 0, which also turns the button red.
        if (enArtDataArt.Exists()) scoMin = (Double) DaoNumeric.getNotNullNumber(enArtDataArt.GetField("AD_SCOMIN"), 2);
        if (codForn.equals("") || scoMin == 0) {
          cmdArt.setForeground(Color.red);
        }

      }
    });
  }

  private void cldCorpoDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
    corpoBeforeRowSave(evt);
  }

  private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
    // New-document defaults are applied only when p_disableSaveNew is not "S".
    if (!p_disableSaveNew.equals("S")) impostaValoriNuovoDoc();
  }

  private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
    afterRecLoad();
  }

  private void txtSpesaImpVFocusLost(FocusEvent evt) {
    spesaValutaLostFocus();
  }

  private void txtSpesaImpVFocusGained(FocusEvent evt) {
    txtSpesaImpV.setLocked(!p_docInValuta);
  }

  private void txtSpesaImpFocusGained(FocusEvent evt) {
    txtSpesaImp.setLocked(p_docInValuta);
  }

  private void txtSpesaImpFocusLost(FocusEvent evt) {
    spesaLostFocus();
  }

  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
    // Printing is done only when a record is loaded.
    if (daoAnagrafica1.isRecordLoaded()) printDoc();
  }

  private void daoAnagrafica1DaoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
    // The zoom row holds number, series and year at indexes 0, 1 and 2, so they are assigned in
    // reverse order.
    Object row_field[] = evt.getRowField();
    DaoClassInfo.setDbFieldValue(txtEsercizio, row_field[2]);
    DaoClassInfo.setDbFieldValue(txtSerie, row_field[1]);
    DaoClassInfo.setDbFieldValue(txtNdoc, row_field[0]);
  }

  /**
   * Price and base-unit quantity are recalculated only when the unit changed and passes
   * validation.
   */
  private void txtCorpoUmFocusLost(FocusEvent evt) {
    if (txtCorpoUm.isChanged()) {
      if (controllaUm()) {
        calcolaPrezzoListinoSconti();
        calcolaQtaUmBase();
      }
    }
  }

  private void txtCorpoCodArtFocusLost(FocusEvent evt) {
    codArtLostFocus();
  }

  /**
   * With the payment-expense box set to "S", the amounts come from the payment terms; otherwise
   * they come from the selected expense.
   */
  private void txtSpesaIdDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if (txtSpesaId.isLinkOk()) {
      BaPrLeggiSpese sp = new BaPrLeggiSpese(p_connection, p_filter, (Integer) txtValuta.getValue(), p_mainFrame.getValuta());
      Hashtable ht = null;
      if (chkSpesePag.getValue().equals("S")) ht = sp.getSpesePagamento((String) txtPagamento.getValue());
      else ht = sp.getSpeseGeneriche((String) txtSpesaId.getValue());
      txtSpesaImp.setValue(ht.get("IMP_VALUTA"));
      txtSpesaImpV.setValue(ht.get("IMP_VALUTA_ESERC"));
      // An exemption code replaces the expense VAT code unless the expense has a fixed VAT code,
      // which then takes precedence.
      if (!DaoString.getNotNullString(txtCodEsenz.getValue()).equals("")) {
        txtSpesaCodIva.setValue(txtCodEsenz.getValue());
        BaEnSpesa enSpesa = new BaEnSpesa(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), txtSpesaId.getString().trim());
        if (enSpesa.GetField("SP_CODIVA_FISSO", "N").equals("S")) {
          txtSpesaCodIva.setValue(enSpesa.GetFieldString("SP_CODIVA"));
        }
      }
      // The link runs in every case so that the VAT description follows whichever code was set.
      txtSpesaCodIva.executeLink();
    }
  }

  private void daoAnagrafica1DaoEventBeforeRecSave(
      DaoAnagEventBeforeRecSave evt) {
    // A date that fails BaCheck cancels the save, but beforeRecSave is still called afterwards
    // with the event already cancelled.
    if (!p_lCheck.okDate((Date)txtDtDoc.getValue(), null)) {
      evt.setCancelEvent(true);
      DaoSingletonObjectProvider.getJMainFrame().showMessage( DaoString.decodeHex("44617461206e6f6e2076616c69646121"), 2, false, true);
    }
    beforeRecSave(evt);
  }

  private void tabTestataStateChanged(ChangeEvent evt) {
   // Totals are recomputed only on tab index 5, or index 6 for PoAnPosOut, and only in modes 3 or
   // 2. These indexes are positional, so reordering the tabs in tabTestata changes which tab
   // triggers the calculation.
   if ((tabTestata.getSelectedIndex() == 5 || ((tabTestata.getSelectedIndex() == 6) && (this instanceof PoAnPosOut))) &&
       (daoAnagrafica1.getModo() == 3 ||
        daoAnagrafica1.getModo() == 2)) {

      calcolaTotaleDocumento();
    }
    
  }

  private void txtCorpoPrzLordoFocusLost(FocusEvent evt) {
    // The price checks run only when the value actually changed, so tabbing through a field does
    // not repeat the previous-price check.
    if (txtCorpoPrzLordo.isChanged()) {
      przLordoLostFocus();
      controlloPrezzoPrecedente();
    }
  }

  private void txtCorpoSc5FocusLost(FocusEvent evt) {
    if (txtCorpoSc5.isChanged()) {
      scontiRigaLostFocus();
    }
    // Only the last discount has no following field to check, so a zero here alone sends focus to
    // the price field that matches the document currency.
    double valSco = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(),
        2)).doubleValue();
    if (valSco == 0) {   // sposta focus sul prezzo se lo sconto è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc4FocusLost(FocusEvent evt) {
    if (txtCorpoSc4.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco4 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(),
        2)).doubleValue();
    double valSco5 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(),
        2)).doubleValue();
    // The single & evaluates both sides, which makes no difference here because both are plain
    // comparisons. Focus jumps back to the price only when this discount and the next one are both
    // zero, so a non-zero later discount keeps the normal tab order.
    if ( (valSco4 == 0) & (valSco5 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc3FocusLost(FocusEvent evt) {
    if (txtCorpoSc3.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco3 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(),
        2)).doubleValue();
    double valSco4 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(),
        2)).doubleValue();
    if ( (valSco3 == 0) & (valSco4 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc2FocusLost(FocusEvent evt) {
    if (txtCorpoSc2.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco2 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(),
        2)).doubleValue();
    double valSco3 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(),
        2)).doubleValue();
    if ( (valSco2 == 0) & (valSco3 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoSc1FocusLost(FocusEvent evt) {
    if (txtCorpoSc1.isChanged()) {
      scontiRigaLostFocus();
    }
    double valSco1 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc1.getValue(),
        2)).doubleValue();
    double valSco2 = ( (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(),
        2)).doubleValue();
     if ( (valSco1 == 0) & (valSco2 == 0)) { // sposta focus solo se anche lo sconto successivo è a zero
      if (p_docInValuta) {
        DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
      }
      else {
        DaoClassInfo.requestFocus(txtCorpoPrzLordo);
      }
    }
  }

  private void txtCorpoQtaFocusLost(FocusEvent evt) {
    qtaLostFocus();
  }

  private void daoAnagrafica1DaoEventAfterRecChange(
      DaoAnagEventAfterRecChange evt) {
    afterRecChange();
  }

  private void txtDtDocFocusLost(FocusEvent evt) {
    // A cleared date is ignored here, so the year check and setCambio need a non-null value.
    if (txtDtDoc.isChanged() && txtDtDoc.getValue()!=null) {
      GregorianCalendar cal = new GregorianCalendar();
	  cal.setTime((Date)txtDtDoc.getValue());
      String year = "" + cal.get(Calendar.YEAR);
      // The date's year is compared as text with the current esercizio, so a date outside it is
      // rejected and the previous value is put back. The return skips setCambio, so the exchange
      // rate is never updated for a rejected date.
      if (!year.equals(p_mainFrame.getEsercizio())) {
        JOptionPane.showMessageDialog(this, "Data non compresa nell'esercizio.",
                                      "Attenzione",
                                      javax.swing.JOptionPane.ERROR_MESSAGE);
        txtDtDoc.setValue(txtDtDoc.getOldValue());
        return;
      }
    setCambio((Date)txtDtDoc.getValue());
    }
  }

  private void txtValutaFocusLost(FocusEvent evt) {
    if (txtValuta.isChanged()) {
      // The foreign-currency flag is true whenever the chosen currency differs from the main
      // frame's currency. The focus logic in the discount handlers depends on it to pick the V
      // price field.
      if (txtValuta.getValue().equals(p_mainFrame.getValuta())) {
        p_docInValuta = false;
      }
      else {
        p_docInValuta = true;
      }
      // Without a document date no exchange rate can be looked up, so only the total is
      // recalculated.
      if (txtDtDoc.getValue() != null){ 
    	  setCambio((Date)txtDtDoc.getValue());
      }    	  
      calcolaTotaleDocumento();
      // Amounts already entered are not converted. The warning appears only when the recalculated
      // total is non-zero.
      if ( ( (Double) DaoNumeric.getNotNullNumber(txtTotDoc.getValue(), 2)).
          doubleValue() != 0) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(
              "Attenzione, il cambio di valuta considera gli importi già" +
              " inseriti nel documento come espressi nella nuova valuta.",
              1, false, false);
      }
    }
  }

  private void txtPagamentoFocusLost(FocusEvent evt) {
    if (txtPagamento.isChanged() && txtPagamento.isLinkOk()) {
      cambioPagamento();
    }
    
  }

  private void txtSoggFocusLost(FocusEvent evt) {
    soggettoLostFocus();
    
  }

  private void cmdSalvaRigaActionPerformed(ActionEvent evt) {
    salvaRigaCorrente();
  }

  private void cldCorpoDaoNewRowEdit(DaoChildEventNewRowEdit evt) {
    impostaValoriNuovaRiga();
  }

  private void txtDestCodDaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    // Destinations are filtered by the current subject code.
    evt.getDaoQuery().addParameter("COD_CLI", txtSogg.getValue(), Types.VARCHAR);
  }

  private void txtPrefIBANFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCinFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCCFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtCabDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
    // The CAB lookup is filtered by the current ABI.
    evt.getDaoQuery().addParameter("ABI", txtAbi.getValue(), Types.VARCHAR);
  }

  private void txtCabFocusLost(FocusEvent evt) {
    setIBanBBan();
  }

  private void txtAbiFocusLost(FocusEvent evt) {
    if (txtAbi.isChanged()) {
      // A new ABI makes the existing CAB invalid, so the CAB is cleared and re-linked before the
      // IBAN/BBAN is rebuilt.
      txtCab.setValue("");
      txtCab.executeLink();
      setIBanBBan();
    }
  }

  private void txtCausaleFocusLost(FocusEvent evt) {
    causaleDocumentoLostFocus();
  }

  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
    impostaValoriNuovoDoc();

  }

  private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink
      evt) {
    // Causali are filtered by this form's document type, p_tipoDoc.
    evt.getDaoQuery().addParameter("TIPDOC", p_tipoDoc, Types.VARCHAR);
  }

  private void daoAnagrafica1DaoEventBeforeFieldFind(
      DaoAnagEventBeforeFieldFind evt) {
    beforeFieldFind(evt);
  }

  private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {
    eventLoad();
    
  }

  /**
   * After clearing a record, all per-document state is reset so nothing carries over to the next
   * document. The esercizio and fixed contropartite are reloaded from the main frame and the fixed
   * setting.
   */
  private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
    p_nazDocumento = "";
    p_nazSoggetto = "";
    p_coeffMagCliente = null;
    p_tipoContoLavoro = "";
    p_dep1_usaDepositoSoggetto = false;
    p_dep2_usaDepositoSoggetto = false;
    p_causale_dep1 = "";
    p_causale_dep2 = "";
    // The esercizio comes from the main frame, not from the cleared record.
    txtEsercizio.setValue(p_mainFrame.getEsercizio());
    txtContropartite.setValue(p_fissoContropartite);
    txtContropartite.executeLink();
    caricaCausaleDoc();
    cmbTipoBanca.setEnabled(false);
    // This clears the pending-save flag after the defaults above are set, so loading those
    // defaults is not treated as a user change.
    daoAnagrafica1.setSalvareDati(false);
    chkEsclSpesePag.setEnabled(false);
    daoTagSelector1.clearAllTags();
  }

  private void txtCorpoCodVar1DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    evt.getDaoQuery().addParameter("COD_ART", txtCorpoCodArt.getValue(),
                                   Types.VARCHAR);

  }

  private void txtCorpoCodVar2DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    // Missing earlier variants are passed as empty strings, not null, so the variant lookup still
    // gets a value for each level. Each variant query is filtered by the article and all preceding
    // variants.
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar3DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar4DaoEventBeforeExecutelink(
      DaoEditEventBeforeExecutelink evt) {
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
                    Types.VARCHAR);
    dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
                    Types.VARCHAR);
  }

  private void txtCorpoCodVar4FocusLost(FocusEvent evt) {
    // Leaving the fourth variant returns to the first body tab and focuses the description, which
    // sets off the DESCR skip check.
    tabCorpo.setSelectedIndex(0);
    DaoClassInfo.requestFocus(txtCorpoDescArt);
  }

  private void txtCodEsenzDaoEventAfterExecutelink(
      DaoEditEventAfterExecutelink evt) {
    // Header VAT exemption changes reach the rows when the new code links correctly, or when it is
    // blank so the exemption is removed.
    if ( (txtCodEsenz.isChanged()) &&
        (txtCodEsenz.isLinkOk() || DaoString.getNotNullString(txtCodEsenz.getValue()).trim().equals(""))) {
      aggiornaCodiceIvaRighe(true);
    }
  }

  private void txtScontoFocusLost(FocusEvent evt) {
    if (txtSconto.isChanged()) {
      double scontoPerc = ( (Double) DaoNumeric.getNotNullNumber(txtSconto.
          getValue(), 2)).doubleValue();
      // A non-zero percentage discount on the header zeroes both the header value discounts, in
      // local and foreign currency, so the two kinds are not applied together. A zero percentage
      // leaves the value discounts as they are.
      if (scontoPerc != 0) {
        txtScontoValTesta.setValue(new Double(0));
        txtScontoValTestaV.setValue(new Double(0));
      }
      scontoChanged();
    }
  }

  private void cmbCorpoOmaggioItemStateChanged(ItemEvent evt) {
    calcolaImportoRiga();

  }

  private void txtCauMagDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    // Header causale and deposit changes are offered for all rows only in modes 3 or 2. Row 0 is
    // then reselected so the row editor shows updated values.
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCauMag,
                    "Modificare la causale di magazzino su tutte le righe del corpo?",
                    "DCCO_CODCAUMAG");
      cldCorpo.rowSelect(0);
    }
  }

  private void txtCodDepDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCodDep,
                    "Modificare il deposito su tutte le righe del corpo?",
                    "DCCO_CODDEP");
      cldCorpo.rowSelect(0);
    }
  }

  private void txtCodDep2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
    if ( (daoAnagrafica1.getModo() == 3) ||
        (daoAnagrafica1.getModo() == 2)) {
      aggiornaCorpo(txtCodDep2,
                    "Modificare il deposito collegato su tutte le righe del corpo?",
                    "DCCO_CODDEPCOL");
      cldCorpo.rowSelect(0);
    }
  }

  private void cmdCalcDataOraActionPerformed(ActionEvent evt) {
    impostaDataOraTrasporto(true);
  }

  private void cmdCalcPesiActionPerformed(ActionEvent evt) {
    calcolaPeso();
  }

  private void cmdGiacActionPerformed(ActionEvent evt) {
    visualizzaGiacenze();
  }

  private void cmdCalcTotaliActionPerformed(ActionEvent evt) {
    calcolaTotaleDocumento();
  }

  private void cmdCalcTotali1ActionPerformed(ActionEvent evt) {
    calcolaTotaleDocumento();
  }

  private void txtDestCodDaoEventAfterExecutelink(
      DaoEditEventAfterExecutelink evt) {
    // Agent codes from the destination are copied only for subject type "C" and only when not
    // empty, so existing agents are not overwritten with blanks.
    if ( (p_tipoSoggetto != null) && (p_tipoSoggetto.equals("C"))) {
      if (!DaoString.getNotNullString(txtCodAge3.getValue()).equals("")) {
        DaoClassInfo.setDbFieldValue(txtAgente1, txtCodAge3.getValue());
        DaoClassInfo.executeLink(txtAgente1);
      }
      if (!DaoString.getNotNullString(txtCodAge4.getValue()).equals("")) {
        DaoClassInfo.setDbFieldValue(txtAgente2, txtCodAge4.getValue());
        DaoClassInfo.executeLink(txtAgente2);
      }
    }
  }

  private void cmdConfRigaSpeseActionPerformed(ActionEvent evt) {
    cldSpese.saveCurrentRow();
  }

  private void cmdConfRigaVettActionPerformed(ActionEvent evt) {
    cldVett.saveCurrentRow();
  }

  private void daoAnagrafica1DaoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
     // The log key is esercizio|serie|ndoc, taken from the fields before they are read for the
     // counter.
     DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString()+"|"+txtSerie.getString()+"|"+txtNdoc.getString(), "Documento eliminato");
      String eser = DaoString.getNotNullString(txtEsercizio.getValue());
      String serie = DaoString.getNotNullString(txtSerie.getValue());
      // The counter is keyed by esercizio, series, the record's counter id and setup filter.
      // revertCounter is given the deleted number, and the message is shown only when it returns
      // true.
      DaoCounter dc = new DaoCounter(p_connection, eser, serie, daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
      // An empty document number becomes 0 before being passed to revertCounter.
      long curCounter=( (Long) DaoNumeric.getNotNullNumber(txtNdoc.getValue(),1)).longValue();
      if (dc.revertCounter(curCounter)) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Decrementato contatore.", 3, false);
      }
    
    daoTagSelector1.clearAllTags();
  }

  // salta una sola volta il campo descrizione se l'automatismo DESCR è attivo
  private void txtCorpoDescArtFocusGained(FocusEvent evt) {
    if (p_automatRiga == null && p_automat != null) {
      p_automatRiga = (HashMap<String, String>)p_automat.clone();
    }
    if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("DESCR")).equals("S")) {
      txtCorpoDescArt.transferFocus();
      p_automatRiga.put("DESCR", "N");
    }
  }

    /**
     * When the article has more than one unit of measure, the search is opened on the UM field.
     * invokeLater lets the focus change finish before the lookup dialog takes over.
     */
    private void txtCorpoUmFocusGained(FocusEvent e) {
        // A null article code gives an empty string after trim and skips the lookup; a null
        // p_apriSelezioneDoppiaUM does not.
        if (p_apriSelezioneDoppiaUM.equals("S") && !p_rowSelezionaDoppiaUMShown) {
            String codArt = txtCorpoCodArt.getString().trim();
            if (codArt.length() > 0) {
                MaDaArticoli da = new MaDaArticoli();
                da.setSetupFilter(p_filter);
                ArrayList<String> lstUm = da.getListaUM(codArt);
                // With zero or one unit there is nothing to choose, so the field is left for
                // normal entry.
                if (lstUm.size() > 1) {
                    p_rowSelezionaDoppiaUMShown = true;
                    SwingUtilities.invokeLater(() -> {
                        daoAnagrafica1.azione_cerca(txtCorpoUm);
                    });
                }
            }
        }
        // Clone rather than share, so consuming a flag on this line never alters the header
        // settings in p_automat.
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        // getNotNullString treats a missing key like any value other than "S": no skip.
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("UM")).equals("S")) {
            txtCorpoUm.transferFocus();
            p_automatRiga.put("UM", "N");
        }
    }

    private void txtCorpoSc1FocusGained(FocusEvent e) {
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        // The flag is consumed before focus moves, so coming back into the discount field does not
        // bounce again.
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("SCONTI")).equals("S")) {
            p_automatRiga.put("SCONTI", "N");
            // Focus goes to the price field of the currency in use: the foreign-currency price for
            // documents in valuta, the base price otherwise.
            if (p_docInValuta) {
                DaoClassInfo.requestFocus(txtCorpoPrzLordoV);
            } else {
                DaoClassInfo.requestFocus(txtCorpoPrzLordo);
            }
        }
    }

    private void cmbCorpoOmaggioFocusGained(FocusEvent e) {
        if (p_automatRiga == null && p_automat != null) {
            p_automatRiga = (HashMap<String, String>) p_automat.clone();
        }
        if (p_automatRiga != null && DaoString.getNotNullString(p_automatRiga.get("OMAGGI")).equals("S")) {
            cmbCorpoOmaggio.transferFocus();
            p_automatRiga.put("OMAGGI", "N");
        }
    }

    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        beforeRecDelete(evt);
    }

    private void cmdCalcColliActionPerformed(ActionEvent e) {
        calcolaColli();
    }

    private void daoAnagrafica1DaoEventUnload(DaoAnagEventUnload evt) {
        if (p_totPanel != null) {
            p_totPanel.dispose();
        }
    }

    private void cmdCambiaBancaActionPerformed(ActionEvent e) {
        impostaBanca(true);
    }

    private void butGoOriginalActionPerformed(ActionEvent e) {
        vaiDocumentoOrigine();
    }

    private void butGoDestActionPerformed(ActionEvent e) {
        vaiDocumentoDestinazione();
    }

    private void butShowKitActionPerformed(ActionEvent e) {
        showKit();
    }

    private void txtScontoValTestaFocusGained(FocusEvent e) {
        // Locked when the document is in valuta: the discount is then typed in the
        // foreign-currency field and derived into this one.
        txtScontoValTesta.setLocked(p_docInValuta);
    }

    /**
     * Mirrors the base amount into the currency field as is, with no exchange conversion. A
     * nonzero amount discount clears the percentage discount, so the two never apply together.
     */
    private void txtScontoValTestaFocusLost(FocusEvent e) {
        if (txtScontoValTesta.isChanged()) {
            txtScontoValTestaV.setValue(txtScontoValTesta.getValue());
            double scontoVal = (Double) DaoNumeric.getNotNullNumber(txtScontoValTesta.getValue(), 2);
            if (scontoVal != 0) {
                txtSconto.setValue(new Double(0));
            }
            scontoChanged();
        }
    }

    private void txtScontoValTestaVFocusGained(FocusEvent e) {
        // Opposite of the base field: editable only for documents in valuta.
        txtScontoValTestaV.setLocked(!p_docInValuta);
    }

    private void txtScontoValTestaVFocusLost(FocusEvent e) {
        if (txtScontoValTestaV.isChanged()) {
           
            // Converts the foreign amount to base currency by dividing by the rate. For example,
            // 110.00 at rate 1.10 gives 100.00, then rounded to the system amount decimals. A rate
            // of zero yields 0 instead of a division by zero.
            double valore = (Double) DaoNumeric.getNotNullNumber(txtScontoValTestaV.getValue(), 2);
            double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
            if (cambio != 0) {
                valore = valore / cambio;
            } else {
                valore = 0;
            }
            txtScontoValTesta.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));

            // Tested on the foreign value, so a nonzero discount clears the percentage even when a
            // zero rate made the base amount 0.
            double scontoVal = (Double) DaoNumeric.getNotNullNumber(txtScontoValTestaV.getValue(), 2);
            if (scontoVal != 0) {
                txtSconto.setValue(new Double(0));
            }
            scontoChanged();
        }
    }

    private void cmdCostiActionPerformed(ActionEvent e) {
        visualizzaCosti();
    }

    private void cmdArtActionPerformed(ActionEvent e) {
        articoloModificaVeloce();
    }

    private void txtCorpoCodVar1DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar3DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoCodVar4DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtCorpoDepositoDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        checkDatiArticolo();
    }

    private void txtVettServDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The carrier service lookup is filtered by the current carrier code.
        evt.getDaoQuery().addParameter("CODVETT", txtVettCod.getValue(), Types.VARCHAR);
    }

    private void txtVettCodFocusLost(FocusEvent e) {
        if (txtVettCod.isChanged()) {
            // Changing carrier clears the service and reruns its link, so no service of the old
            // carrier stays in place.
            txtVettServ.setValue("");
            txtVettServ.executeLink();
        }
    }

    private void mnuCopiaDocActionPerformed(ActionEvent e) {
        copiaDoc();
    }

    private void mnuImportRigheFileActionPerformed(ActionEvent e) {
        importRighe();
    }

    private void mnuImportDocActionPerformed(ActionEvent e) {
        importaDocumento();
    }

    private void chkCorpoPercAge1ActionPerformed(ActionEvent e) {
        // The commission percentage can be edited only while its checkbox is "S"; unchecking locks
        // the field but keeps the value typed so far.
        if (chkCorpoPercAge1.getValue().equals("S")) {  // age 1
            txtCorpoPercAge1.setEditable(true);
            DaoClassInfo.requestFocus(txtCorpoPercAge1);
        } else {
            txtCorpoPercAge1.setEditable(false);
        }
    }

    private void chkCorpoPercAge2ActionPerformed(ActionEvent e) {
        if (chkCorpoPercAge2.getValue().equals("S")) {  // age 2
            txtCorpoPercAge2.setEditable(true);
            DaoClassInfo.requestFocus(txtCorpoPercAge2);
        } else {
            txtCorpoPercAge2.setEditable(false);
        }
    }

    private void cmdPrezziActionPerformed(ActionEvent e) {
        visualizzaPrezzi();
    }

    private void cmdEditDescrActionPerformed(ActionEvent e) {
        BaMkNoteRigaEditor te = new BaMkNoteRigaEditor();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(te);
        te.setDescrArt(txtCorpoDescArt.getText());
        te.setNoteStampate(txtCorpoNoteStampa.getText());
        te.setVisible(true);
        // Text is copied back only if the editor was confirmed and the form is in mode 2 or 3.
        // setChanged marks both fields so the row save picks them up.
        if (te.getConfirmed() && (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2)) {
            txtCorpoDescArt.setText(te.getDescrArt());
            txtCorpoDescArt.setChanged(true);
            txtCorpoNoteStampa.setText(te.getNoteStampate());
            txtCorpoNoteStampa.setChanged(true);
        }
    }

    private void txtCorpoCodLottoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // The lot lookup is restricted to the row's article; a null article is sent as an empty
        // string.
        evt.getDaoQuery().addParameter("CODART", DaoString.getNotNullString(txtCorpoCodArt.getValue()), Types.VARCHAR);
    }

    private void txtCorpoCodLottoFocusLost(FocusEvent e) {
        if (txtCorpoCodLotto.isChanged()) {
            // Marking the grid changed makes the row-save "before" event fire even when only the
            // lot changed. A typed lot is treated as not created here, so "N" is set.
            p_rowQtaLottoChanged = true;
            cldCorpo.setChanged(true); //faccio in modo che il devel scateni il before dell'event sul corpo
            chkCorpoLottoCreato.setValue("N");
        }
    }

    private void cmdCorpoLottoPersActionPerformed(ActionEvent e) {
        selectLottoPers();
    }

    private void cmdListinoActionPerformed(ActionEvent e) {
        listino();
    }

    private void txtCambioFocusLost(FocusEvent e) {
        // The line amounts in base currency are not recomputed when the rate changes, so a warning
        // is shown only if rows already exist.
        if (txtCambio.isChanged() && cldCorpo.getRowCount() > 0) {
            JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! La modifica del cambio non ricalcola il controvalore nella valuta d'esercizio.\nE' necessario intervenire manualmente.",
                    "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void mnuEtichetteActionPerformed(ActionEvent e) {
        stampaEtichetteDoc();
    }

    private void cmdGrigliaActionPerformed(ActionEvent e) {
        // Commits the pending edit and leaves the article code field first, so its exit logic runs
        // before the grid opens; invokeLater lets those focus events finish.
        daoAnagrafica1.commitDaoEdit();
        if (txtCorpoCodArt.equals(daoAnagrafica1.getCurrentFocusComponent())) { //gestione dell'uscita da codart
            txtCorpoCodArt.transferFocus();
        }
        SwingUtilities.invokeLater(() -> {
            mostraGriglia();
        });
    }

    private void cldSpeseDaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
    }

    private void txtSoggDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Reset to the default colour before each lookup, so the highlight never carries over from
        // a previous customer.
        lblDescSogg.setBackground(p_defLabelBackgroundColor);
        BaEnCliente enCli = new BaEnCliente(txtSogg.getString());
        if (enCli.Exists()) {
            p_coeffMagCliente = DaoNumeric.toDouble(enCli.GetField("CU_COEFMAG"));
            // Orange highlight means the customer has a nonzero warehouse coefficient.
            if (DaoNumeric.toDouble(p_coeffMagCliente) != 0) {
                lblDescSogg.setBackground(new Color(255, 153, 0));
            }
        }
    }

    private void cmdCambiaStatoFeActionPerformed(ActionEvent e) {
        // Works only in mode 1 with a record loaded. The status is written straight to the stored
        // document, not through the form, and the record is reloaded to show it.
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            BaMkCambiaStatoDoc cambia = new BaMkCambiaStatoDoc(p_tipoDoc, (String)cmbStato.getValue());
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cambia);
            cambia.setVisible(true);
            if (cambia.getDaoMask().isConfirmed()) {
                String nuovoStato = cambia.getNuovoStato();
                // Picking the same status saves nothing.
                if (!nuovoStato.equals((String)cmbStato.getValue())) {
                    String eserDoc = txtEsercizio.getString();
                    String nDoc = txtNdoc.getString();
                    String serieDoc = txtSerie.getString();
                    BaEnDoc enFatt = new BaEnDoc(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), p_tipoDoc, eserDoc,nDoc,serieDoc);
                    enFatt.SetField("DC_CODSTATO", nuovoStato);
                    if (enFatt.Save()) {
                        daoAnagrafica1.recLoad();
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio stato non eseguito.", 2, false, true);
                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile in modalità \"interroga\"", 3, false, true);
        }
    }

    private void cldCorpoDaoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
        aggiornaPannelloTotali();
    }

    private void cldCorpoDaoAfterRowSave(DaoChildEventAfterRowSave evt) {
        aggiornaPannelloTotali();
        // Applied only after the first and only row is saved, when no payment term is set and a
        // default exists. p_defPagamento must not be null here.
        if (cldCorpo.getCurRow() == 1 && cldCorpo.getRowCount() == 1 && txtPagamento.getString().length() == 0 && p_defPagamento.length()>0) {
            txtPagamento.setValue(p_defPagamento);
            txtPagamento.executeLink(true);
            cambioPagamento();
        }
        // Per-row lot selection settings are cleared so the next row starts from the defaults.
        txtCorpoCodLotto.setPlaceHolder("");
        txtCorpoCodLotto.resetProp("MODO_SEL_LOTTO");
        txtCorpoCodLotto.resetProp("AUTO_LOTTO_ON_SAVE");
    }

    private void cmdSalvaRigaFocusLost(FocusEvent e) {
        //focus sul codart per consentire di attendere il codice a barre
        txtCorpoCodArt.requestFocusInWindow();
    }

    private void mnuAccorpaRigheActionPerformed(ActionEvent e) {
        accorpaRigheCorpo();
    }

    private void mnuGeneraOdpActionPerformed(ActionEvent e) {
        generaOdp();
    }

    private void cldSpeseDaoAfterRowSave(DaoChildEventAfterRowSave evt) {
        aggiornaPannelloTotali();
    }

    private void cldSpeseDaoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
        aggiornaPannelloTotali();
    }

    private void butSplitDocMouseClicked(MouseEvent e) {
        // Opens only on a triple click; single and double clicks do nothing here.
        if (e.getClickCount()==3) {
            BaMkManutenzioniDoc man = new BaMkManutenzioniDoc(this);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(man);
            man.setVisible(true);
        }
    }

    private void chkScorporoPiedeActionPerformed(ActionEvent e) {
        cambioScorporo();
    }

    private void txtCorpoCodArtKeyPressed(KeyEvent e) {
        // F11 or the barcode suffix key ends a barcode read. The event is consumed so the suffix
        // is neither typed into the field nor acted on by the form.
        if (e.getKeyCode() == KeyEvent.VK_F11 || UtCodiciBarre.isBarcodeSuffix(e)) {
            e.consume();
            fineLetturaBarcode();
        }
    }

    private void daoAnagrafica1DaoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
        // Saving as a copy is always cancelled for documents.
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non disponibile.", 3, false, true);
    }

    private void mnuCheckProvvigioniActionPerformed(ActionEvent e) {
        controlloProvvigioni();
    }

    private void cldCorpoDaoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
        beforeRowDeleteCorpo(evt);
    }

    /**
     * Some barcode suffixes arrive only as typed characters, not as key presses, so they are
     * caught here too.
     */
    private void txtCorpoCodArtKeyTyped(KeyEvent e) {
        if (UtCodiciBarre.isBarcodeSuffix(e)) {
            e.consume();
            fineLetturaBarcode();
        }
    }

    private void mnuImportRigheListaArtActionPerformed(ActionEvent e) {
        importaRigheDaListaSelezionata();
    }

    private void mnuFileXmlAttiveActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(true, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void mnuFileXmlPassiveActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(false, true);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void cmdApriODPActionPerformed(ActionEvent e) {
        apriODP();
    }

    private void mnuDividiRigaActionPerformed(ActionEvent e) {
        // A row can be split only once it is saved, so unsaved edits are never lost or split
        // twice.
        if (!cldCorpo.isRowChanged()) {
            dividiRiga();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Riga non salvata. Salvare riga corrente prima di effettuare la divisione.", 1, false, true);
        }
    }

    private void mnuCreaLottoActionPerformed(ActionEvent e) {
        creaLotto();
    }

    private void txtCommessaDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Rows are updated when the job code changes to a valid link or is cleared to zero.
        if (txtCommessa.isChanged() && (txtCommessa.isLinkOk() || DaoNumeric.toInteger(txtCommessa.getValue())==0)) {
            aggiornaCodiceCommessaRighe(true);
        }
    }

    private void mnuFileXmlPassiveAnagActionPerformed(ActionEvent e) {
        try {
            importRigheFatturaElettronica(false, false);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    private void mnuAnagLottoActionPerformed(ActionEvent e) {
        Hashtable<String, Object> startvalue = new Hashtable<>();
        // Opens the lot form already filled with this row's article and lot codes.
        startvalue.put("AL_CODART", txtCorpoCodArt.getString().trim());
        startvalue.put("AL_CODLOTTO", txtCorpoCodLotto.getString().trim());
        MavAnLotti anLotto = new MavAnLotti(startvalue);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anLotto);
        anLotto.setVisible(true);
    }

    private void mnuImportAltroDocActionPerformed(java.awt.event.ActionEvent evt) {
        // The search is limited to the current subject and document type; the dialog is expected
        // to block until it closes, since the result is read right after setVisible.
        BaMkSelDocImportDoc importDoc = new BaMkSelDocImportDoc(txtSogg.getString().trim(), p_tipoDoc);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(importDoc);
        importDoc.setVisible(true);
        if (importDoc.getDaoMask().isConfirmed()) {
            BaMkSelDocImportDoc.RiferimentoDoc rif = importDoc.getRiferimentoDoc();
            if (rif != null) {
                // Lots are passed on only when the MAGAV module is installed and this document
                // uses lots.
                UtDocUtil.importAltroDocumento(this, rif, DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV") && p_usaLotti);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.", 1, false, true);
        }
    }

    private void tabPiedeStateChanged(javax.swing.event.ChangeEvent evt) {
        // Only tabs that implement TabVisibilityListener are told when they are shown, so they can
        // load their content at that point.
        Component comp = tabPiede.getSelectedComponent();
        if (comp instanceof TabVisibilityListener) {
            ((TabVisibilityListener) comp).onTabBecameVisible();
        }
    }

    private void daoAnagrafica1DaoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
        JComponent srcComp = (JComponent) evt.getSource();
        // Compares with "S" on the field itself, so this line throws if p_setCodDepLottoDaRicerca
        // has not been set before a lot search.
        if (srcComp.equals(txtCorpoCodLotto) && p_setCodDepLottoDaRicerca.equals("S")) {
            Vector res = evt.getReturnValue();
            // The lookup result carries the warehouse code at position 1; a result with one
            // element or none leaves the warehouse unchanged.
            if (res.size() > 1) {
                String codDep = DaoString.getNotNullString(res.get(1)).trim();
                if (codDep.length() > 0) {
                    // Sets the value and runs its link so the warehouse description is decoded
                    // straight away; a blank code is ignored.
                    txtCorpoDeposito.setValue(codDep, true);
                    txtCorpoDeposito.executeLink(true);
                }
            }
        }
    }

    private void mnuRicercaSoggDaAutomActionPerformed(java.awt.event.ActionEvent evt) {
        // Modes 2 and 3 are the ones the massive row update also accepts, named there as loading
        // and variation.
        if (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2) {
            final AuMkRicercaCli ric = new AuMkRicercaCli(true);
            ric.setOpenFromDoc(true);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(ric);
            ric.setVisible(true);
            if (ric.getDaoMask().isConfirmed()) {
                // Deferred so the subject is set after the search frame has finished closing; the
                // vehicle is set after setSoggDoc, which runs with true.
                SwingUtilities.invokeLater(() -> {
                    setSoggDoc(ric.getSoggetto(), true);
                    txtCodAutomezzo.setValue(ric.getAutomezzo());
                    txtCodAutomezzo.executeLink(true);
                });
            }
        }
    }

    private void txtCorpoCodArtDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // Passes document type and reason to the article decode query.
        evt.getDaoQuery().addParameter("TIPO_DOC", p_tipoDoc, Types.VARCHAR);
        evt.getDaoQuery().addParameter("CAU_DOC", txtCausale.getString(), Types.VARCHAR);

    }

    private void cmdCambiaEtichetteActionPerformed(java.awt.event.ActionEvent evt) {
        // Tags can only be changed in mode 1 with a record loaded, the "interroga" mode named in
        // the message.
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            BaMkTagDoc docTags = new BaMkTagDoc(daoTagSelector1.getSelectedTagIds());
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(docTags);
            docTags.setVisible(true);
            if (docTags.getDaoMask().isConfirmed()) {
                BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
                // The document is found by its type, year, number and series; if it does not
                // exist, nothing is saved and no message is shown.
                if (enDoc.Exists()) {
                    try {
                        enDoc.setTags(docTags.getSelectedTags());
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                        // Reloads the record so the tag selector shows the tags just saved.
                        daoAnagrafica1.recLoad();
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile in modalità \"interroga\"", 3, false, true);
        }
    }

    private void mnuImpostazioniMassiveRigheActionPerformed(java.awt.event.ActionEvent evt) {
        // Bulk row changes are allowed only in modes 2 and 3; in any other mode only a warning is
        // shown.
        if (daoAnagrafica1.getModo() != 3 && daoAnagrafica1.getModo() != 2) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in caricamento o variazione", 3, false, true);
        } else {
            HashMap<String, Object> options = new HashMap<>();
            options.put("ID_SEARCH_LISTINO", txtListino.getIdSearch());
            final BaMkOperazioniRigheDoc chk = new BaMkOperazioniRigheDoc(this, getTipoDoc(), txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString(), (Date) txtDtDoc.getValue(), options);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
            chk.setVisible(true);
            // Nothing runs if the dialog was cancelled or no row was chosen.
            if (chk.getDaoMask().isConfirmed() && chk.getSelectedRows().length > 0) {
                // Rows are changed off the event thread; each selected row is looked up by
                // DCCO_UID_RIGA instead of by index, so ids that are no longer in the body are
                // skipped without error.
                SwingWorker w = new SwingWorker() {
                    int nRigheModificate = 0;

                    @Override
                    protected void done() {
                        super.done();
                        if (nRigheModificate > 0) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Modificate nr. " + nRigheModificate + " righe", 3, false, true);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna modifica applicata.", 1, false, true);
                        }
                    }

                    @Override
                    protected Object doInBackground() throws Exception {
                        List<String> sel = chk.getSelectedRowsIds();
                        for (String uid : sel) {
                            boolean save = false;
                            int idx = cldCorpo.findRow("DCCO_UID_RIGA", uid);
                            if (idx != -1) {
                                // The row must be selected before touching the txtCorpo* fields,
                                // because those fields edit the currently selected body row.
                                cldCorpo.rowSelect(idx);
                                if (chk.isUpdatePrezzo()) {
                                    double prz = chk.getPrezzo();
                                    txtCorpoPrzLordo.setValue(prz, true);
                                    // In a document not kept in foreign currency, the currency
                                    // price follows the base price; in a foreign currency document
                                    // it is left as it was.
                                    if (!p_docInValuta) {
                                        txtCorpoPrzLordoV.setValue(prz);
                                    }
                                    // Recalculates the values that depend on the gross price, so
                                    // it has to run after both prices are set.
                                    przLordoLostFocus();
                                    // Marked as changed so that rowSave writes the value even when
                                    // it was set programmatically.
                                    txtCorpoPrzLordo.setChanged(true);
                                    save = true;
                                }
                                if (chk.isUpdateCodListino()) {
                                    txtCorpoCodListino.setValue(DaoString.getNotNullString(chk.getCodListino()).trim(), true);
                                    txtCorpoCodListino.executeLink(true);
                                    txtCorpoCodListino.setChanged(true);
                                    save = true;
                                }
                                // Clears every link to the source document and resets the evade
                                // flag to "N", so the row no longer refers to any origin row.
                                if (chk.isRemoveInfoOrigini()) {
                                    txtOrTable.setValue("", true);
                                    txtOrTable.setChanged(true);
                                    txtOrNDoc.setValue("", true);
                                    txtOrNDoc.setChanged(true);
                                    txtOrSerieDoc.setValue("", true);
                                    txtOrSerieDoc.setChanged(true);
                                    txtOrEserDoc.setValue("", true);
                                    txtOrEserDoc.setChanged(true);
                                    txtOrRigaDoc.setValue("", true);
                                    txtOrRigaDoc.setChanged(true);
                                    chkEvade.setValue("N");
                                    chkEvade.setChanged(true);
                                    save = true;
                                }
                            }
                            // save can only become true when idx was found, so rowSave never
                            // receives -1; the counter matches the rows actually saved.
                            if (save) {
                                nRigheModificate++;
                                cldCorpo.rowSave(idx, true);
                            }
                        }
                        return null;
                    }
                };
                w.execute();
            }
        }
    }

    private void mnuLogActionPerformed(java.awt.event.ActionEvent evt) {
        mostraLog();
    }

    /**
     * Expects rowValue ordered as number, series, year, so index 2 goes to the year and index 0 to
     * the number; it needs at least three elements.
     */
    public void setupKeyFields(final Object[] rowValue) {
        DaoClassInfo.setDbFieldValue(txtEsercizio, rowValue[2]);
        DaoClassInfo.setDbFieldValue(txtSerie, rowValue[1]);
        DaoClassInfo.setDbFieldValue(txtNdoc, rowValue[0]);
    }

    public DaoAnagrafica getDaoAnagrafica() {
        return daoAnagrafica1;
    }

    /**
     * Points subject, destination, price list and discount lookups to the client ("C") or supplier
     * ("F") tables. For "N" only the subject changes and the other fields keep their previous ids.
     * A null type changes nothing.
     */
    public void setupIdSearchDecode() {
        //inizializza gli id search per decodifica
        if (cmbTipoAna.getValue() != null) {

            if (cmbTipoAna.getValue().equals("C")) {
                txtSogg.setIdSearch("SOGGETTI_CLI");
                txtSogg.setLinkQueryId("SOGGETTI_CLI_DEC");
                txtDestCod.setIdSearch("DESTINAZIONI_CLI");
                txtDestCod.setLinkQueryId("DESTINAZIONI_CLI_DEC");
                txtListino.setIdSearch("LISTINI_VEN_ID");
                txtListino.setLinkQueryId("LISTINI_VEN_DEC");
                txtListinoPers.setIdSearch("LISTINI_VENPER_ID");
                txtListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");
                txtSconti.setIdSearch("SCONTI_VEN_ID");
                txtSconti.setLinkQueryId("SCONTI_VEN_DEC");
                txtScontiPers.setIdSearch("SCONTI_VENPER_ID");
                txtScontiPers.setLinkQueryId("SCONTI_VENPER_DEC");
            }
            if (cmbTipoAna.getValue().equals("F")) {
                txtSogg.setIdSearch("SOGGETTI_FOR");
                txtSogg.setLinkQueryId("SOGGETTI_FOR_DEC");
                txtDestCod.setIdSearch("DESTINAZIONI_FOR");
                txtDestCod.setLinkQueryId("DESTINAZIONI_FOR_DEC");
                txtListino.setIdSearch("LISTINI_ACQ_ID");
                txtListino.setLinkQueryId("LISTINI_ACQ_DEC");
                txtListinoPers.setIdSearch("LISTINI_ACQPER_ID");
                txtListinoPers.setLinkQueryId("LISTINI_ACQPER_DEC");
                txtSconti.setIdSearch("SCONTI_ACQ_ID");
                txtSconti.setLinkQueryId("SCONTI_ACQ_DEC");
                txtScontiPers.setIdSearch("SCONTI_ACQPER_ID");
                txtScontiPers.setLinkQueryId("SCONTI_ACQPER_DEC");
            }
            if (cmbTipoAna.getValue().equals("N")) {
                txtSogg.setIdSearch("SOGGETTI_CON");
                txtSogg.setLinkQueryId("SOGGETTI_CON_DEC");
            }
        }
    }

    public void caricaCausaleDoc() {
        // Uses an empty reason and false as the defaults for the overload.
        caricaCausaleDoc("", false);
    }

  /**
   * caricaCausaleDoc
   *
   * @param codiceCausale    causale documento da cui leggere i dati (vuota = causale preferita o di default)
   * @param eseguiAutomatici true se la causale è stata cambiata: avvisa dei listini forzati e in modifica reimposta causale magazzino e depositi
   */
  public void caricaCausaleDoc(String codiceCausale, boolean eseguiAutomatici) {
    String sql = "SELECT * FROM CAUSALI_DOC_C WHERE CDC_FILTER=[PAR:FILTER] AND CDC_TIPDOC=[PAR:TIPO_DOC] ";
    String codiceParametro = codiceCausale;
    if (codiceCausale.equals("")) {//se la causale documento non viene fornita
      boolean usaCausalePrefSessione = false;//compila la query per cercare la causale di default
      String cauPrefSessione = "";
      // Only these four document types have a preferred causale in the session properties; every
      // other type falls through and uses the causale flagged CDC_DEFAULT='S'.
      switch (p_tipoDoc) {//TODO: trovare il modo di leggere il campo senza farlo attraverso lo switch
        case "POS" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.pos")
          ).trim();
          // A blank or missing property counts as not set, so the default causale is searched
          // instead of an empty code.
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "FATT_OUT" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.fatt_out")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "DDT_OUT" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.ddt_out")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
        case "IMP_CLI" -> {
          cauPrefSessione = DaoString.getNotNullString(
                  DaoSingletonObjectProvider.getCustomProperty("cau_doc.imp_cli")
          ).trim();
          usaCausalePrefSessione = cauPrefSessione.length() > 0;
        }
      }
      if (!usaCausalePrefSessione) {//la causale preferita NON E' stata impostata nelle proprietà
        sql += " AND CDC_DEFAULT='S'";
      } else {
        sql += " AND CDC_CODICE=[PAR:CODICE_DOC]";
        codiceParametro = cauPrefSessione;
      }
    } else {
      sql += " AND CDC_CODICE=[PAR:CODICE_DOC]";
    }
    DaoQuery dq = new DaoQuery(this.p_connection, sql);
    dq.addParameter("FILTER", this.p_filter, Types.VARCHAR);
    dq.addParameter("TIPO_DOC", this.p_tipoDoc, Types.VARCHAR);
    // CODICE_DOC is always bound; when the default branch is taken the query has no such
    // placeholder and the value is the empty code passed in.
    dq.addParameter("CODICE_DOC", codiceParametro, Types.VARCHAR);
    // If no causale matches, ht is null and none of the document fields, flags or automatisms
    // below are touched; only the import menu and the origin lists are updated.
    Hashtable<String, Object> ht = dq.getRowHasHashtable();
    if (ht != null) {
      this.p_causale_dep1 = DaoString.getNotNullString(ht.get("CDC_CODDEP1")).trim();
      this.p_causale_dep2 = DaoString.getNotNullString(ht.get("CDC_CODDEP2")).trim();
    }
    // Only the local row is patched with the default deposit; p_causale_dep1 was already read
    // above and keeps the empty value the causale really holds.
    if (ht != null && DaoString.getNotNullString(ht.get("CDC_CODDEP1")).trim().equals("")) {//se la causale non ha il deposito verrà usato quello predefinito
      ht.put("CDC_CODDEP1", this.p_fissoDepositoDefault);
    }
    if (ht != null) {
      this.p_codListinoForzatoCauDoc = DaoString.getNotNullString(ht.get("CDC_CODLISTINO")).trim();
      if (
              !this.p_codListinoForzatoCauDoc.equals("") &&
                      (this.daoAnagrafica1.getModo() == 3 || eseguiAutomatici)
      ) {
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Documento con listino forzato a: " + this.p_codListinoForzatoCauDoc, 3, false, true);
      }
      this.p_codListinoPersForzatoCauDoc = DaoString.getNotNullString(ht.get("CDC_CODLISTINO_PERS")).trim();
      if (
              !this.p_codListinoPersForzatoCauDoc.equals("") &&
                      (this.daoAnagrafica1.getModo() == 3 || eseguiAutomatici)
      ) {
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Documento con listino personalizzato forzato a: " + this.p_codListinoPersForzatoCauDoc, 3, false, true);
      }
      this.p_nazDocumento = DaoString.getNotNullString(ht.get("CDC_CODNAZ"));
      this.p_usaLotti = DaoString.getNotNullString(ht.get("CDC_GESTISCILOTTI")).equals("S");
      this.p_richiediDestDiv = DaoString.getNotNullString(ht.get("CDC_CHIEDI_DESTDIV")).equals("S");
      this.p_generaOdp = DaoString.getNotNullString(ht.get("CDC_GEN_ODP")).equals("S");
      //--------------
      boolean old_dep1_usaDepositoSoggetto = this.p_dep1_usaDepositoSoggetto;
      boolean old_dep2_usaDepositoSoggetto = this.p_dep2_usaDepositoSoggetto;
      this.p_dep1_usaDepositoSoggetto = DaoString.getNotNullString(ht.get("CDC_DEP1_SOGG")).equals("S");
      this.p_dep2_usaDepositoSoggetto = DaoString.getNotNullString(ht.get("CDC_DEP2_SOGG")).equals("S");
      if (
              (old_dep1_usaDepositoSoggetto != this.p_dep1_usaDepositoSoggetto || old_dep2_usaDepositoSoggetto != this.p_dep2_usaDepositoSoggetto) &&
                      this.txtCausale.isChanged() && !this.txtSogg.getString().trim().equals("")
      ) {
        //se i depositi cambiano e c'è un soggetto selezionato viene fornita la comunicazione
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Cambiando la causale documento è necessario impostare manualmente i depositi di scarico/carico.",
                1, false, true
        );
      }
      //--------------
      //indica quale tipo conto lavoro gestisce la causale del documento
      String oldTipoContoLavoro = this.p_tipoContoLavoro;
      this.p_tipoContoLavoro = DaoString.getNotNullString(ht.get("CDC_TIPO_CLAVORO"));
      if (
              !oldTipoContoLavoro.equals(this.p_tipoContoLavoro)
                      && this.txtCausale.isChanged()
                      && !this.txtSogg.getString().trim().equals("")
      ) {
        //se cambia il tipo conto lavoro e c'è un soggetto selezionato viene fornita la comunicazione
        DaoSingletonObjectProvider
                .getJMainFrame()
                .showMessage("Cambiando la causale documento è necessario impostare manualmente i depositi di scarico/carico.", 1, false, true);
      }
      //--------------
      if (this.daoAnagrafica1.getModo() == 3) {
        this.controlloNazioneSoggettoDocumento();
        this.p_cauDocumento = DaoString.getNotNullString(ht.get("CDC_CODICE"));
        this.txtCausale.setValue(this.p_cauDocumento, false);
        this.txtCausale.executeLink();
        this.cmbTipoAna.setValue(ht.get("CDC_TIPOANAGR"));
        this.cmbTipoAna.setEnabled(false);
        this.txtSerie.setValue(ht.get("CDC_CODSERIE"));
        this.txtCausTrasp.setValue(ht.get("CDC_CODCAUSTRASP"));
        this.txtCausTrasp.executeLink();
        // Only different values are rewritten, so fields already matching the causale keep their
        // state and do not run the link again.
        if (!this.txtCauMag.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODCAUMAG")))) {
          this.txtCauMag.setValue(ht.get("CDC_CODCAUMAG"));
          this.txtCauMag.setChanged(true);
          this.txtCauMag.executeLink();
          this.txtCauMag.setChanged(false);
        }
        if (!this.txtCodDep.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODDEP1")))) {
          this.txtCodDep.setValue(ht.get("CDC_CODDEP1"));
          this.txtCodDep.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep.executeLink();
          this.txtCodDep.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        if (!this.txtCodDep2.getString().trim().equals(DaoString.getNotNullString(ht.get("CDC_CODDEP2")))) {
          this.txtCodDep2.setValue(ht.get("CDC_CODDEP2"));
          this.txtCodDep2.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep2.executeLink();
          this.txtCodDep2.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        // The counter is set after causale, serie and deposits are in place, as the numbering
        // depends on the header just loaded.
        this.daoAnagrafica1.setCounter();
        //-------------------------------
        this.p_contropDocumento = DaoString.getNotNullString(ht.get("CDC_CODCONTROP")).trim();
        if (!this.p_contropDocumento.equals("")) {
          this.txtContropartite.setValue(this.p_contropDocumento);
          this.txtContropartite.executeLink();
        }
        // Unlike the surrounding reads, these three flags call equals directly on the row value,
        // so a null column here throws NullPointerException instead of reading as "N".
        this.p_controllaSequenzialita = ht.get("CDC_CHECKSEQUENZA").equals("S");
        this.p_calcolaPeso = ht.get("CDC_CALCPESO").equals("S");
        this.p_calcolaColli = ht.get("CDC_CALCCOLLI").equals("S");
        this.p_impostaDataOraTrasporto = DaoString.getNotNullString(ht.get("CDC_CALCDATAORA"));
        if (DaoString.getNotNullString(ht.get("CDC_APRI_TOTALI")).equals("S")) {
          // The totals panel is opened later on the event thread so it appears after the current
          // field change has been fully processed.
          SwingUtilities.invokeLater(
                  new Runnable() {
                    @Override
                    public void run() {
                      pannelloTotali();
                    }
                  }
          );
        }
      } else if (this.daoAnagrafica1.getModo() == 2 && eseguiAutomatici) {
        //-------------------------------
        if (!DaoString.getNotNullString(this.txtCauMag.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODCAUMAG"))) && eseguiAutomatici) {
          this.txtCauMag.setValue(ht.get("CDC_CODCAUMAG"));
          this.txtCauMag.setChanged(true);
          this.txtCauMag.executeLink();
          this.txtCauMag.setChanged(false);
          //TODO: non capisco se c'è la necessità di avvisare l'utente che la causale movimento nelle righe è stata cambiata
        }
        if (!DaoString.getNotNullString(this.txtCodDep.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODDEP1"))) && eseguiAutomatici) {
          this.txtCodDep.setValue(ht.get("CDC_CODDEP1"));
          this.txtCodDep.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep.executeLink();
          this.txtCodDep.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
        if (!DaoString.getNotNullString(this.txtCodDep2.getValue()).equals(DaoString.getNotNullString(ht.get("CDC_CODDEP2"))) && eseguiAutomatici) {
          this.txtCodDep2.setValue(ht.get("CDC_CODDEP2"));
          this.txtCodDep2.setChanged(true); //indispensabile perchè compila la query per caricare la descrizione del deposito
          this.txtCodDep2.executeLink();
          this.txtCodDep2.setChanged(false); //indispensabile perchè altrimenti ogni cambio di soggetto abiliterà il cambio di questo campo
        }
      }
      this.setupIdSearchDecode();
      this.p_automat = new HashMap<>();
      // This block runs whenever a causale row was found, in every mode, so p_automat is rebuilt
      // from the new causale each time; values are copied as they come and may be null.
      this.p_automat.put("DESCR", (String) ht.get("CDC_AUT_DESC"));
      this.p_automat.put("UM", (String) ht.get("CDC_AUT_UM"));
      this.p_automat.put("SCONTI", (String) ht.get("CDC_AUT_SCONTI"));
      this.p_automat.put("PREZZO", (String) ht.get("CDC_AUT_PREZZO"));
      this.p_automat.put("IMPORTO", (String) ht.get("CDC_AUT_IMP"));
      this.p_automat.put("OMAGGI", (String) ht.get("CDC_AUT_OMA"));
      // The causale text is copied into the note area only on a new document, so notes already
      // saved on an existing one are never overwritten.
      if (DaoString.getNotNullString(ht.get("CDC_DIC1NOTEST")).equals("S") && this.daoAnagrafica1.getModo() == 3) {
        this.daoEditArea1.setText(DaoString.getNotNullString(ht.get("CDC_DIC1")));
      }
    }
    dq.close();
    //la voce di importazione documenti è abilitata solo se la causale ha causali di origine
    if (this.daoAnagrafica1.getModo() == 2 || this.daoAnagrafica1.getModo() == 3) {
      dq = new DaoQuery(
              this.p_connection,
              "" +
                      "SELECT COUNT(CDCOC_FILTER) FROM CAUSALI_DOC_ORIG " +
                      "WHERE CDCOC_FILTER=? AND CDCOC_TIPDOC=? AND CDCOC_CODICE=? "
      );
      dq.addParameter(1, this.p_filter);
      dq.addParameter(2, this.p_tipoDoc);
      // When no code was passed, p_cauDocumento is used, which is only refreshed in modo 3; in
      // modo 2 it keeps the causale loaded earlier, not necessarily the preferred or default one
      // just queried.
      dq.addParameter(3, (codiceCausale.equals("") ? this.p_cauDocumento : codiceCausale));
      if (dq.getCountFromQuery() > 0) {
        this.mnuImportDoc.setEnabled(true);
      } else {
        this.mnuImportDoc.setEnabled(false);
      }
      dq.close();
    }
    // Origin rows picked for evasion belong to the previous causale, so both lists are dropped on
    // every call, even when no causale row was found.
    this.p_documentoEvadeOrigine = null;
    this.p_listaCheckOrigineRiga = null;
  }

  /**
   * Imposta i codici IBAN/BBAN in base ai valori letti in txtPrefIBAN, txtCin, txtAbi, txtCab e txtCC
   */
  private void setIBanBBan() {
    // The field values are cast straight to String, so every one of the five fields must hold a
    // String or null for this to run.
    CalcIBanBBan ibanbban = new CalcIBanBBan(
            (String) this.txtPrefIBAN.getValue(),
            (String) this.txtCin.getValue(),
            (String) this.txtAbi.getValue(),
            (String) this.txtCab.getValue(),
            (String) this.txtCC.getValue()
    );
    this.txtBBAN.setValue(ibanbban.getBBan());
    this.txtIBAN.setValue(ibanbban.getIBan());
  }

  /**
   * Salva la riga corrente, avvisando una sola volta se manca l'intestatario
   */
  private void salvaRigaCorrente() {
    // The warning about a missing subject is shown at most once: the flag is cleared after the
    // first row whether or not the message appeared.
    if (this.p_msgNoSogg) {
      if (DaoString.getNotNullString(this.txtSogg.getValue()).equals("")) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Attenzione! Inserendo una riga senza aver selezionato un intestatario non verranno applicate le condizioni commerciali necessarie.",
                1, true, true
        );
      }
      this.p_msgNoSogg = false;
    }
    this.cldCorpo.saveCurrentRow();
  }

  /**
   * Imposta i valori predefiniti di una nuova riga del corpo documento
   */
  public void impostaValoriNuovaRiga() {
    // Per-row state is reset first, so values from the previous row never leak into change
    // detection or the double unit popup.
    this.p_rowQtaLottoChanged = false;
    this.p_rowArtVarChanged = false;
    this.p_rowVarOrig = null;
    this.p_rowSelezionaDoppiaUMShown = false;
    this.cmbCorpoOmaggio.setValue("N");
    this.chkCorpoLottoCreato.setValue("N");
    this.impostaContropartita();
    //----------------------------
    //deposito preferito della riga se impostato, altrimenti quello del documento
    if (DaoString.getNotNullString(this.lblCorpoCodDepPref.getValue()).trim().length() > 0) {
      this.txtCorpoDeposito.setValue(this.lblCorpoCodDepPref.getValue());
    } else {
      this.txtCorpoDeposito.setValue(this.txtCodDep.getValue());
    }
    this.txtCorpoDeposito.executeLink();
    this.txtCorpoDepositoCol.setValue(this.txtCodDep2.getValue());
    this.txtCorpoDepositoCol.executeLink();
    this.txtCorpoCauMag.setValue(this.txtCauMag.getValue());
    this.txtCorpoCauMag.executeLink();
    //-----
    if (this.txtCommessa.getInteger() != 0) {
      this.txtCommessaCorpo.setValue(this.txtCommessa.getInteger());
      this.txtCommessaCorpo.executeLink();
    }
    // Each row gets a new 18 character alphanumeric id used as its UID.
    this.txtUIDRiga.setValue(DaoString.getAlfaNumUid(18));
    if (this.p_automat != null) {
      // Each row gets its own copy of the causale automatisms, so changes made on one row do not
      // alter p_automat or other rows.
      this.p_automatRiga = (HashMap) this.p_automat.clone();
    }
    this.chkEvaso.setValue("N");
    this.txtCorpoCodLotto.setValue("");
    //la quantità di default e il ricalcolo non si applicano se la descrizione articolo vale "S"
    if (!DaoString.getNotNullString(this.lblCorpoArtDescr.getValue()).equals("S")) {
      // A zero quantity is raised to 1; marking it changed forces qtaLostFocus to run the net
      // price calculation as if the user had typed it.
      if (this.txtCorpoQta.getDouble() == 0) {
        this.txtCorpoQta.setValue(1.0);
        //hack per innescare il calcolo del prezzo netto della riga
        this.p_rowQtaLottoChanged = true;
        this.txtCorpoQta.setChanged(true);
      }
      this.qtaLostFocus();
    }
    // The article data check always runs last, after deposits, causale, quantity and price have
    // their defaults.
    this.checkDatiArticolo();
  }

  public void caricaDatiSoggetto() {
    p_tipoSoggetto = DaoString.getNotNullString(cmbTipoAna.getValue());
    p_soggetto = DaoString.getNotNullString(txtSogg.getValue());
    StringBuilder sb = new StringBuilder();
    // The query text depends on p_tipoSoggetto: "N" reads only SOGGETTI, "C" and "F" join the
    // customer or supplier table. Any other value leaves the builder empty and the query is run
    // with no SQL text.
    if (p_tipoSoggetto.equals("N")) {
      sb.append("SELECT SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA,SO_NOATTIVO NOATTIVO,SO_NAZIONE NAZIONE FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE=? ");
    }
    if (p_tipoSoggetto.equals("C")) {
      sb.append("SELECT CL_CODESEIVA CODIVA,CL_CODPAG CODPAG,CL_CODTRASP CODTRASP,CL_CODPORTO CODPORTO, ");
      sb.append("CL_CODASPETTO CODASPETTO,CL_CODVETT CODVETT,SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA, ");
      sb.append("CL_FATTDDT FATTDDT, CL_CODCONTROP CONTROP, CL_CODLIST LISTINO, ");
      sb.append("CL_CODLISTPERS LISTINO_PERS, CL_CODSCON SCONTI, CL_CODSCONPERS SCONTI_PERS, ");
      sb.append("CL_NOSPESEPAG NO_SPESEPAG, CL_CODAGE1 AGE1, CL_CODAGE2 AGE2, ");
      sb.append("CL_SCORPOROIVA SCORPORO, ");
      sb.append("CL_TERZISTA TERZISTA, CL_CODDEP_TERZ DEP_TERZISTA, ");
      sb.append("NA_RSM RSM,SO_NOATTIVO NOATTIVO,SO_NAZIONE NAZIONE, SO_BLOCCATO BLOCCATO ");
      // COEFMAG is selected only when p_coeffMagClienteGestito is set. Without it
      // ht.get("COEFMAG") later yields null and p_coeffMagCliente is derived from that.
      sb.append(p_coeffMagClienteGestito ? ", CU_COEFMAG COEFMAG " : "");
      sb.append("FROM CLIENTI ");
      sb.append("INNER JOIN SOGGETTI ON SO_FILTER=CL_FILTER AND SO_CODICE=CL_CODICE ");
      sb.append("LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE ");
      sb.append("WHERE CL_FILTER=? AND CL_CODICE=? ");
    }
    if (p_tipoSoggetto.equals("F")) {
      sb.append("SELECT FR_CODESEIVA CODIVA,FR_CODPAG CODPAG,FR_CODTRASP CODTRASP,FR_CODPORTO CODPORTO, ");
      sb.append("FR_CODASPETTO CODASPETTO,FR_CODVETT CODVETT,SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA, ");
      sb.append("FR_FATTDDT FATTDDT, FR_CODCONTROP CONTROP, FR_CODLIST LISTINO, ");
      sb.append("FR_CODLISTPERS LISTINO_PERS, FR_CODSCON SCONTI, FR_CODSCONPERS SCONTI_PERS, ");
      sb.append("FR_NOSPESEPAG NO_SPESEPAG, ");
      sb.append("FR_SCORPOROIVA SCORPORO, ");
      sb.append("FR_TERZISTA TERZISTA, FR_CODDEP_TERZ DEP_TERZISTA, ");
      sb.append("NA_RSM RSM,SO_NOATTIVO NOATTIVO,SO_BLOCCATO BLOCCATO,SO_NAZIONE NAZIONE ");
      sb.append("FROM FORNITORI ");
      sb.append("INNER JOIN SOGGETTI ON SO_FILTER=FR_FILTER AND SO_CODICE=FR_CODICE ");
      sb.append("LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE ");
      sb.append("WHERE FR_FILTER=? AND FR_CODICE=? ");
    }

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_filter);
    // Parameter 2 is bound with an explicit VARCHAR type, so the subject
    // code is sent as text even when it looks numeric.
    dq.addParameter(2, p_soggetto, Types.VARCHAR);
    Hashtable ht = dq.getRowHasHashtable();

    // A null row means the subject was not found. In that case no field is touched and only the
    // query is closed.
    if (ht != null) {
      // Nazione del soggetto
      p_nazSoggetto = DaoString.getNotNullString(ht.get("NAZIONE"));

      // Controllo se anagrafica attiva
      if (DaoString.getNotNullString(ht.get("NOATTIVO")).equals("S") && daoAnagrafica1.getModo() == 3) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Attezione! Anagrafica non attiva.",
                1, true, false);
      }

      // Controllo se documento ammesso con questa nazione
      controlloNazioneSoggettoDocumento();

      // Lingua soggetto
      DaoClassInfo.setDbFieldValue(txtLingua, ht.get("CODLINGUA"));
      DaoClassInfo.executeLink(txtLingua);

      // Valuta del soggetto
      Integer valutaSogg = DaoNumeric.toInteger(ht.get("CODVALUTA"));
      // A subject with no currency (null or 0 after conversion) falls back to the main frame's
      // default currency. The currency field is therefore always filled before the in-currency
      // test below.
      if (valutaSogg == 0) {
        valutaSogg = p_mainFrame.getValuta();
      }
      DaoClassInfo.setDbFieldValue(txtValuta, valutaSogg);
      DaoClassInfo.executeLink(txtValuta);

      // Imposto cambio alla data documento
      if (txtDtDoc.getValue() != null) {
        // The exchange rate is computed only after the currency link has run, so it uses the
        // subject's currency. With no document date the rate is left unchanged.
        setCambio((Date) txtDtDoc.getValue());
      }

      // Documento in valuta?
      p_docInValuta = !txtValuta.getInteger().equals(p_mainFrame.getValuta());

      // Scorporo piede
      DaoClassInfo.setDbFieldValue(chkScorporoPiede, DaoString.getNotNullString(ht.get("SCORPORO")));
      // The single-rate flag is changed only when the subject uses footer VAT separation. It
      // becomes "S" only if the nation's RSM flag is "S", otherwise "N".
      if (DaoString.getNotNullString(ht.get("SCORPORO")).equals("S")) {
        chkScorpMono.setValue(DaoString.getNotNullString(ht.get("RSM")).equals("S") ? "S" : "N");
      }

      // Payment, transport, price list, destination and warehouse data exist only in the customer
      // and supplier queries. A generic subject ("N") skips all of this.
      if (p_tipoSoggetto.equals("C") || p_tipoSoggetto.equals("F")) {
        // Codice esenzione
        DaoClassInfo.setDbFieldValue(txtCodEsenz, DaoString.getNotNullString(ht.get("CODIVA")));
        DaoClassInfo.executeLink(txtCodEsenz);

        // Codice pagamento soggetto
        DaoClassInfo.setDbFieldValue(txtPagamento, DaoString.getNotNullString(ht.get("CODPAG")));
        DaoClassInfo.executeLink(txtPagamento, true);

        // Escludi spese pagamento
        DaoClassInfo.setDbFieldValue(chkEsclSpesePag, DaoString.getNotNullString(ht.get("NO_SPESEPAG")));

        // Imposta banca e carica spese pagamento
        if (txtPagamento.isLinkOk()) {
          // The bank and payment charges are loaded only when the payment code resolved to an
          // existing record. The NO_SPESEPAG checkbox is set before this so caricaSpesaPagamento
          // can see it.
          impostaBanca(false);
          caricaSpesaPagamento();
        }

        // Se definito carica codice trasporto soggetto
        if (!DaoString.getNotNullString(ht.get("CODTRASP")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtTrasp, DaoString.getNotNullString(ht.get("CODTRASP")));
          DaoClassInfo.executeLink(txtTrasp);
        }

        // Se definito carica codice porto soggetto
        if (!DaoString.getNotNullString(ht.get("CODPORTO")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtPorto, DaoString.getNotNullString(ht.get("CODPORTO")));
          DaoClassInfo.executeLink(txtPorto);
        }

        // Se definito carica codice aspetto soggetto
        if (!DaoString.getNotNullString(ht.get("CODASPETTO")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAspetto, DaoString.getNotNullString(ht.get("CODASPETTO")));
          DaoClassInfo.executeLink(txtAspetto);
        }

        // Se definito carica codice vettore soggetto
        if (!DaoString.getNotNullString(ht.get("CODVETT")).equals("")) {
          // The carrier grid is cleared first, so exactly one carrier row remains, taken from the
          // subject.
          cldVett.recClear();
          Hashtable<String, Object> htRow = new Hashtable<>();
          htRow.put("DCVE_CODICE", ht.get("CODVETT"));
          htRow.put("DCVE_NOTE", "");
          cldVett.rowAdd(htRow);
          cldVett.rowSave(cldVett.getCurRow(), true);
        }

        // Se definito carica controparte
        String codControp = DaoString.getNotNullString(ht.get("CONTROP"));
        // A counterpart already fixed on the document takes precedence over the subject's own
        // counterpart.
        if (!codControp.equals("") && p_contropDocumento.equals("")) {
          txtContropartite.setValue(codControp);
          txtContropartite.executeLink();
        }

        // Carica listino (forzato da causale o del soggetto)
        DaoClassInfo.setDbFieldValue(txtListino, !p_codListinoForzatoCauDoc.equals("") ? p_codListinoForzatoCauDoc : DaoString.getNotNullString(ht.get("LISTINO")));
        DaoClassInfo.executeLink(txtListino);

        // Carica listino personalizzato (forzato da causale o del soggetto)
        DaoClassInfo.setDbFieldValue(txtListinoPers, !p_codListinoPersForzatoCauDoc.equals("") ? p_codListinoPersForzatoCauDoc : DaoString.getNotNullString(ht.get("LISTINO_PERS")));
        DaoClassInfo.executeLink(txtListinoPers);

        // Carica sconti
        DaoClassInfo.setDbFieldValue(txtSconti, DaoString.getNotNullString(ht.get("SCONTI")));
        DaoClassInfo.executeLink(txtSconti);

        // Carica sconti personalizzati
        DaoClassInfo.setDbFieldValue(txtScontiPers, DaoString.getNotNullString(ht.get("SCONTI_PERS")));
        DaoClassInfo.executeLink(txtScontiPers);

        // Dati destinazione
        // ==========================================
        if (!Boolean.TRUE.equals(getFlag("IN_IMPORT_DOC"))) {
          // Outside document import, every destination component bound to a DB field is cleared
          // before a new destination is loaded. During import the imported destination is kept,
          // but the transport notes are still cleared.
          int nCompDest = pnlDestinazione.getComponentCount();
          for (int zz = 0; zz < nCompDest; zz++) {
            Component curComp = pnlDestinazione.getComponent(zz);
            if (DaoClassInfo.getDbFieldName(curComp).length() > 0) {
              DaoClassInfo.clearValue(curComp);
            }
          }
        }
        txtNoteTrasp.setText("");

        if (!Boolean.TRUE.equals(getFlag("IN_IMPORT_DOC"))) {
          // Carico predefinita, se definita
          Integer codDest = getDestinazioneDefault(p_tipoSoggetto, p_soggetto);
          // When a different destination is not required, the default destination is applied
          // silently if one exists. When it is required, the user picks one from a list.
          if (!p_richiediDestDiv) {
            if (codDest != null) {
              DaoClassInfo.setDbFieldValue(txtDestCod, codDest);
              DaoClassInfo.executeLink(txtDestCod, true);
            }
          } else {
            // Carico lista destinazioni diverse e chiedo all'utente quale usare
            DaoList dl = getListaDestinazioniDiverse(p_tipoSoggetto, p_soggetto);
            // With an empty list nothing is asked and the destination stays cleared, even if a
            // default exists.
            if (dl.size() > 0) {
              // Chiedo scelta utente
              DaoShowData s = new DaoShowData(p_mainFrame, true, p_connection, p_filter);
              s.setTitle("Seleziona destinazione");
              s.addColumnDefinition(new DaoTableColumnDefinition("Cod.", 70, "NUMERIC"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Nome", 250, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Indirizzo", 200, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("CAP", 70, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Città", 200, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Prov.", 70, "TEXT"));
              s.setData(dl);
              s.setEnterConferma(true);
              s.setMultiselect(false);
              // The default destination is preselected in the dialog. If several rows match its
              // code, the last matching row stays selected.
              if (codDest != null) {
                for (int z = 0; z < dl.size(); z++) {
                  if (DaoNumeric.toInteger(dl.getValue(z, "CODICE")).equals(codDest)) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(z);
                    s.setSelectedRows(list);
                  }
                }
              }
              s.setVisible(true);
              if (s.isConfirmed()) {
                int[] sel = s.getSelectedRows();
                // Only the first selected row is used. Cancelling the dialog or confirming with no
                // selection leaves the destination empty.
                if (sel.length > 0) {
                  DaoClassInfo.setDbFieldValue(txtDestCod, DaoNumeric.toInteger(dl.getValue(sel[0], "CODICE")));
                  DaoClassInfo.executeLink(txtDestCod, true);
                }
              }
            }
          }
        }
        // ==========================================

        // Conto lavoro / terzista
        boolean isTerzistaContoLavoro = DaoString.getNotNullString(ht.get("TERZISTA")).trim().equals("S");
        String depTerzista = DaoString.getNotNullString(ht.get("DEP_TERZISTA")).trim();
        // For work done by a subcontractor, the subject's warehouse goes to warehouse 1 for
        // "IC"/"RC" and to warehouse 2 for "IF"/"RF". It never overwrites a warehouse that is
        // already filled, and the user is warned. Other values of p_tipoContoLavoro do nothing
        // here.
        switch (p_tipoContoLavoro) {
          case "IC":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep.getString().trim().equals("")) {
                this.setDeposito(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 1 di scarico come terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 di scarico come terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "RC":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep.getString().trim().equals("")) {
                this.setDeposito(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 1 di carico come terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 di carico come terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "IF":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep2.getString().trim().equals("")) {
                this.setDeposito2(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 2 di carico per terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 di carico per terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "RF":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep2.getString().trim().equals("")) {
                this.setDeposito2(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 2 di scarico per terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 di scarico per terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
        }

        // Imposta deposito 1
        if (!isTerzistaContoLavoro) {
          if (p_dep1_usaDepositoSoggetto && depTerzista.length() > 0) {
            if (p_causale_dep1.length() == 0) {
              this.setDeposito(depTerzista);
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato automaticamente deposito 1 a '" + depTerzista + "'.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 non impostato a '" + depTerzista + "' in quanto già presente un deposito.", 1, false, false);
            }
          }
        }

        // Imposta deposito 2
        if (!isTerzistaContoLavoro) {
          if (p_dep2_usaDepositoSoggetto && depTerzista.length() > 0) {
            if (p_causale_dep2.trim().length() == 0) {
              this.setDeposito2(depTerzista);
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato automaticamente deposito 2 a '" + depTerzista + "'.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 non impostato a '" + depTerzista + "' in quanto già presente un deposito.", 1, false, false);
            }
          }
        }
      }

      if (p_tipoSoggetto.equals("C")) {
        // Carica coefficiente magazzino cliente
        p_coeffMagCliente = DaoNumeric.toDouble(ht.get("COEFMAG"));

        // Imposta agente 1
        if (!DaoString.getNotNullString(txtCodAge3.getValue()).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAgente1, txtCodAge3.getValue());
        } else {
          DaoClassInfo.setDbFieldValue(txtAgente1, DaoString.getNotNullString(ht.get("AGE1")));
        }
        DaoClassInfo.executeLink(txtAgente1);

        // Imposta agente 2
        if (!DaoString.getNotNullString(txtCodAge4.getValue()).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAgente2, txtCodAge4.getValue());
        } else {
          DaoClassInfo.setDbFieldValue(txtAgente2, DaoString.getNotNullString(ht.get("AGE2")));
        }
        DaoClassInfo.executeLink(txtAgente2);
      }

      // Documenti bloccati per soggetto
      if (DaoString.getNotNullString(ht.get("BLOCCATO")).equals("S") && daoAnagrafica1.getModo() == 3) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Emissione documenti bloccata per soggetto.", 2, false, false);
        daoAnagrafica1.azione_esci(false);
      }
    }
    // The query is closed on both the found and the not-found path. An exception raised earlier in
    // the method would skip this close.
    dq.close();
  }

   /**
    * Effettua il calcolo della banca di appoggio per il cliente/fornitore
    * scelto
    */
   public boolean impostaBanca(boolean interactiveSelect){
      boolean result = false;
      CalcBanca ban = new CalcBanca(p_connection, p_filter);
      // The customer/supplier type is passed as its position in {"C","F","N"}, so C=0, F=1, N=2.
      // The subject and payment are passed as non-null strings.
      Hashtable ht = ban.getDatiBanca(p_docInOut, DaoArray.findInArray(new String[] { "C", "F", "N", }, (String) cmbTipoAna.getValue()), DaoString.getNotNullString(txtSogg.getValue()), DaoString
            .getNotNullString(txtPagamento.getValue()), interactiveSelect);
      if (ht != null){
         DaoClassInfo.setDbFieldValue(cmbTipoBanca, DaoString.getNotNullString(ht.get("TIPO")));
         DaoClassInfo.setDbFieldValue(txtAbi, DaoString.getNotNullString(ht.get("ABI")));
         // The ABI link runs right after ABI is set and before CAB is assigned, and the CAB link
         // runs after CAB is set. Each link therefore sees its own code already in place.
         DaoClassInfo.executeLink(txtAbi);
         DaoClassInfo.setDbFieldValue(txtCab, DaoString.getNotNullString(ht.get("CAB")));
         DaoClassInfo.executeLink(txtCab);
         DaoClassInfo.setDbFieldValue(txtCC, DaoString.getNotNullString(ht.get("NUMCC")));
         DaoClassInfo.setDbFieldValue(txtCin, DaoString.getNotNullString(ht.get("CIN")));
         DaoClassInfo.setDbFieldValue(txtPrefIBAN, DaoString.getNotNullString(ht.get("PREFIBAN")));
         DaoClassInfo.setDbFieldValue(txtIBAN, DaoString.getNotNullString(ht.get("IBAN")));
         DaoClassInfo.setDbFieldValue(txtBBAN, DaoString.getNotNullString(ht.get("BBAN")));
         DaoClassInfo.setDbFieldValue(txtIBANEst, DaoString.getNotNullString(ht.get("IBANEST")));
         DaoClassInfo.setDbFieldValue(txtCodBIC, DaoString.getNotNullString(ht.get("BIC")));
         result = true;
      }else{
         // When no bank data is returned, the bank type is forced to "N". A message is shown only
         // when the calculator's own bank type is not "N".
         DaoClassInfo.setDbFieldValue(cmbTipoBanca, "N");
         if (!ban.getTipoBanca().equals("N")){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Banca non impostata.", JOptionPane.INFORMATION_MESSAGE, false, true);
         }// if
      }// if-else
      return result;
   }// impostaBanca

   /**
    * Imposta il cambio valuta in base alla valuta calcolata e alla data del
    * documento
    */
   private void setCambio(Date data){
      // A missing currency code becomes 0 before the exchange rate is looked up for the given
      // date.
      int valuta = (Integer) DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0);
      BaPrCalcCambio cambio = new BaPrCalcCambio(p_connection, p_filter, valuta, data);
      txtCambio.setValue(new Double(cambio.getCambio()));
   }// setCambio

   /**
    * Data la sigla di un tipo di documento restituisce se si tratta di un
    * documento In/Out
    */
   private String getDocumentoInOut(String tipoDoc){
      String result = "";
      DaoQuery dq = new DaoQuery(p_connection, "SELECT TD_IN_OUT FROM TIPI_DOC WHERE TD_CODICE=? ");
      dq.addParameter(1, tipoDoc);
      Object[] row = dq.getRow();
      // An unknown document type returns an empty string, not null.
      if (row != null) result = (String) row[0];
      dq.close();
      return result;
   }// getDocumentoInOut

   /**
    * Carica i dati relativi alle spese sul pagamento
    */
   public boolean caricaSpesaPagamento(){
      boolean result = false;
      // The whole load is skipped when the exclusion checkbox is not "N". In that case nothing is
      // changed and the method returns false.
      if (chkEsclSpesePag.getValue().equals("N")){
         String sql = "SELECT PG_CODSPESA,SP_CONTO,SP_CODIVA FROM PAGAMENTI_T INNER JOIN SPESE ON PAGAMENTI_T.PG_FILTER=SPESE.SP_FILTER " + "AND PAGAMENTI_T.PG_CODSPESA=SPESE.SP_CODICE " + "WHERE PG_FILTER=? AND PG_CODICE=? ";
         DaoQuery dq = new DaoQuery(p_connection, sql);
         dq.addParameter(1, p_filter);
         dq.addParameter(2, txtPagamento.getValue(), Types.VARCHAR);
         Object[] row = dq.getRow();
         if (row != null){
            // An empty PG_CODSPESA means this payment has no expense attached, so any payment
            // expense rows left from an earlier payment are removed.
            if (!DaoString.getNotNullString(row[0]).equals("")){
               // The expense reader gets the document currency, cast directly from txtValuta and
               // not defaulted to 0 as in setCambio, together with the company currency.
               // IMP_VALUTA is stored as DCSP_IMPORTO and IMP_VALUTA_ESERC as DCSP_IMPORTOV.
               BaPrLeggiSpese sp = new BaPrLeggiSpese(p_connection, p_filter, (Integer) txtValuta.getValue(), p_mainFrame.getValuta());
               int nRow = cldSpese.findRow("DCSP_CODICE", DaoString.getNotNullString(row[0]));
               // An expense row with the same code already exists, so only its account and amounts
               // are updated in place. Its VAT code and the SPESAPAG flag are left unchanged.
               if (nRow >= 0){
                  Hashtable<String, Object> ht = cldSpese.getRow(nRow);
                  ht.put("DCSP_CONTO", DaoString.getNotNullString(row[1]));
                  Hashtable<String, Double> htSpese = sp.getSpesePagamento((String) txtPagamento.getValue());
                  if (htSpese != null){
                     ht.put("DCSP_IMPORTO", htSpese.get("IMP_VALUTA"));
                     ht.put("DCSP_IMPORTOV", htSpese.get("IMP_VALUTA_ESERC"));
                  }// if
                  cldSpese.setRow(nRow, ht);
                  result = true;
               }else{
                  // Before the new payment expense row is added, any old rows flagged as payment
                  // expenses are removed. This keeps at most one flagged row after the rowAdd
                  // below.
                  cancellaSpesePagamento();
                  Hashtable<String, Object> ht = new Hashtable<String, Object>();
                  ht.put("DCSP_CODICE", DaoString.getNotNullString(row[0]));
                  ht.put("DCSP_CONTO", DaoString.getNotNullString(row[1]));
                  // An exemption code on the document overrides the expense's own VAT code. The
                  // VAT code read from SPESE is used only when no exemption is set and the column
                  // is not null.
                  if (DaoString.getNotNullString(txtCodEsenz.getValue()).equals("")){
                     if (row[2] != null) ht.put("DCSP_CODIVA", row[2]);
                  }else{
                     ht.put("DCSP_CODIVA", txtCodEsenz.getValue());
                  }// if-else
                  ht.put("DCSP_SPESAPAG", "S");
                  Hashtable<String, Double> htSpese = sp.getSpesePagamento((String) txtPagamento.getValue());
                  if (htSpese != null){
                     ht.put("DCSP_IMPORTO", htSpese.get("IMP_VALUTA"));
                     ht.put("DCSP_IMPORTOV", htSpese.get("IMP_VALUTA_ESERC"));
                  }// if
                  cldSpese.rowAdd(ht);
                  result = true;
               }// if-else
            }else{
               result = cancellaSpesePagamento();
            }// if-else
         }else if (txtPagamento.getLinkOk()){
            result = cancellaSpesePagamento();
         }// if-else
         dq.close();
      }// if
      return result;
   }// caricaSpesaPagamento

   /**
    * Cancella l'eventuale spesa di pagamento
    */
   private boolean cancellaSpesePagamento(){
      boolean result = false;
      int nRow = cldSpese.findRow("DCSP_SPESAPAG", "S");
      if (nRow >= 0){
         cldSpese.rowDelete(nRow);
         // Recursive call: each pass deletes one row flagged DCSP_SPESAPAG="S" and repeats until
         // findRow returns a negative index, so every payment expense row is removed, not only the
         // first. The result is true if at least one row was deleted.
         cancellaSpesePagamento();
         result = true;
      }
      return result;
   }// cancellaSpesePagamento

   /**
    * Effettua il calcolo del prezzo netto
    */
   public void calcolaPrezzoNetto(){
      // The discounts start from the currency gross price when the document is in a foreign
      // currency, and from the base gross price otherwise.
      double result = (Double) DaoNumeric.getNotNullNumber(p_docInValuta ? txtCorpoPrzLordoV.getValue() : txtCorpoPrzLordo.getValue(), 2);
      double[] perc = new double[5];
      perc[0] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc1.getValue(), 2);
      perc[1] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(), 2);
      perc[2] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(), 2);
      perc[3] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(), 2);
      perc[4] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(), 2);
      // The five discounts are passed to DaoMath.discount together with p_numDecPrezzi. The result
      // is then rounded again to the configured number of price decimals.
      result = DaoMath.discount(result, perc, p_numDecPrezzi);
      // Arrotondo secondo i decimali da configurazione
      result = DaoMath.round(result, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice());
      // For a document not in a foreign currency, the same net price goes into both the base field
      // and the currency field.
      if (!p_docInValuta){
         txtCorpoPrzNetto.setValue(new Double(result), true);
         txtCorpoPrzNettoV.setValue(new Double(result), true);
      }else{
         txtCorpoPrzNettoV.setValue(new Double(result), true);
         double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2));
         // The base price is the currency price divided by the exchange rate, for example 12.00 /
         // 1.20 = 10.00. A rate of zero, including a missing rate, gives a base price of 0 so that
         // no division by zero occurs.
         if (cambio != 0){
            result /= cambio;
         }else{
            result = 0;
         }// if-else
         txtCorpoPrzNetto.setValue(new Double(DaoMath.round(result, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice())));
      }// if-else
   }// calcolaPrezzoNetto

   /**
    * Calcola l'importo di riga in base al prezzo netto e alla quantità ed il
    * cambio se il documento è in valuta
    */
   public void calcolaImportoRiga(){
      String tipoOmaggio = DaoString.getNotNullString(cmbCorpoOmaggio.getValue());
      double cambio = txtCambio.getDouble();
      double przNetto = txtCorpoPrzNetto.getDouble();
      double przNettoV = txtCorpoPrzNettoV.getDouble();
      double qta = txtCorpoQta.getDouble();
      // UtDocUtil.calcoloImportoRiga returns the base amount at index 0 and the currency amount at
      // index 1. Both are written with the same true flag used for the net prices.
      Double[] calc = UtDocUtil.calcoloImportoRiga(p_docInValuta, cambio, tipoOmaggio, przNetto, przNettoV, qta, p_numDecImporti);
      txtCorpoImporto.setValue(calc[0], true);
      txtCorpoImportoV.setValue(calc[1], true);
   }// calcolaImportoRiga

   /**
    * Ricalcola l'importo di riga di tutto il dataset
    */
   public void ricalcolaImportoRighe(){
      // Row 0 is selected before the loop starts. Each iteration then loads row z into the body
      // fields, because calcolaPrezzoNetto and calcolaImportoRiga read from those fields, not from
      // the dataset.
      cldCorpo.rowSelect(0);
      int nCorpoRow = cldCorpo.getRowCount();
      for (int z = 0; z < nCorpoRow; z++){
         cldCorpo.rowLoad(z, false);
         // Rows whose description label holds "S" are skipped and keep their stored amounts.
         if (!DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("S")){
            // The gross price is marked as changed before recalculating, then the row is made
            // current again and saved, so that the computed values are written back into row z.
            txtCorpoPrzLordo.setChanged(true);
            calcolaPrezzoNetto();
            calcolaImportoRiga();
            cldCorpo.setCurRow(z);
            cldCorpo.saveCurrentRow();
         }// if
      }// for z
   }// ricalcolaImportoRighe

   /**
    * Controlla se è necessario inserire un tipo di ritenuta in base alla
    * presenza di spunte nelle colonne ritenuta
    */
   private boolean checkTipoRitenuta(){
      boolean result = true;
      // The withholding code is reset to non-mandatory on every call, before the rows are checked.
      txtCodRitenuta.setObligatory(false);
      // The check applies only when sales withholding is enabled and the concrete class is
      // it.dao.atlantis.vend.archivi.VeAnFattOut. For any other class the method returns true.
      if (p_ritenuteVendite.equals("S") && this.getClass().getCanonicalName().equals("it.dao.atlantis.vend.archivi.VeAnFattOut")){
         int nRowCorpo = cldCorpo.getRowCount();
         if (nRowCorpo > 0){
            boolean ritenuta = false;
            for (int z = 0; z < nRowCorpo; z++){
               Hashtable<String, Object> riga = cldCorpo.getRow(z);
               if (DaoString.getNotNullString(riga.get("DCCO_RITENUTA")).equals("S")){
                  ritenuta = true;
                  break;
               }// if
            }// for z
            // The check fails only when at least one body row has DCCO_RITENUTA="S" and the
            // withholding code is blank. An empty body always passes.
            if (ritenuta && txtCodRitenuta.getString().trim().equals("")) result = false;
         }// if
      }// if
      return result;
   }// checkTipoRitenuta

    public void calcolaTotaleDocumento() {
        // Guard against reentrancy: committing edits or setting total fields can trigger listeners
        // that call this method again while a calculation is in progress.
        if(p_inCalcoloTotali)
            return;
        p_inCalcoloTotali = true;        
        // Committing pending edits must run on the Swing event thread; from any other thread
        // invokeAndWait blocks until the commit finishes, so the rows read below already hold the
        // user's last edits.
        if(!javax.swing.SwingUtilities.isEventDispatchThread()) {
            try {
                javax.swing.SwingUtilities.invokeAndWait(() -> {
                    daoAnagrafica1.commitDaoEdit();
                    cldSpese.rowSave(cldSpese.getCurRow(),false);
                    cldCorpo.rowSave(cldCorpo.getCurRow(),false);
                });
            } 
            catch (Exception ex) {
                // Any failure in the commit is rethrown unchecked, and the reentrancy flag set
                // above is then left true, so later calls return at once without recalculating.
                throw new RuntimeException("Errore commit", ex);
            }
        }
        else {
            // Already on the event thread: commit directly, since invokeAndWait must not be called
            // from the event thread.
            daoAnagrafica1.commitDaoEdit();
            cldSpese.rowSave(cldSpese.getCurRow(),false);
            cldCorpo.rowSave(cldCorpo.getCurRow(),false);
        }
        int nCorpoRow = cldCorpo.getRowCount();
        Vector<Hashtable> corpo = new Vector<>();        
        for(int z=0;z<nCorpoRow;z++) {
            Hashtable row = cldCorpo.getRow(z);
            corpo.add(row);            
        }
        Vector<Hashtable> cassa =new Vector<>();
        if(p_childCassaPrevid!=null) {
              int nCassaRow = p_childCassaPrevid.getRowCount();            
              for(int z=0;z<nCassaRow;z++) {
                  Hashtable row = p_childCassaPrevid.getRow(z);
                  cassa.add(row);            
              }
        }    
        int nSpeseRow = cldSpese.getRowCount();
        Vector<Hashtable> spese=new Vector<>();
        for(int z=0;z<nSpeseRow;z++) {
            Hashtable row = cldSpese.getRow(z);
            spese.add(row);            
        }
        String sconto121="N";
        // Only outgoing invoices carry the DCS_SCONTO121 flag, read from the first component of
        // their specific panel; every other document type sends "N".
        if(this instanceof it.dao.atlantis.vend.archivi.VeAnFattOut) {
            it.dao.atlantis.vend.archivi.VeAnFattOut anFatt = (it.dao.atlantis.vend.archivi.VeAnFattOut)this;
            it.dao.atlantis.vend.panel.VePanelFattOut specFatt = (it.dao.atlantis.vend.panel.VePanelFattOut)anFatt.pnlSpec.getComponent(0);
            if(specFatt!=null) {
                DaoCheckbox chkSconto121 = (DaoCheckbox)specFatt.getDaoComponent("DCS_SCONTO121");
                sconto121 = DaoString.getNotNullString(chkSconto121.getValue());
            }            
        }
        Hashtable<String,Object> testaPiede = new Hashtable<>();
        testaPiede.put("DC_CAMBIO"         ,DaoNumeric.toDouble(txtCambio.getValue()));
        testaPiede.put("DC_VALUTA"         ,DaoNumeric.toInteger(txtValuta.getValue()));        
        testaPiede.put("DC_SCONTOPAG"      ,DaoNumeric.toDouble(txtSconto.getValue()));
        testaPiede.put("DC_ACCONTO"        ,DaoNumeric.toDouble(txtAccontoTesta.getValue()));
        testaPiede.put("DC_ACCONTOV"       ,DaoNumeric.toDouble(txtAccontoTestaV.getValue()));
        testaPiede.put("DC_SCONTOVAL"      ,DaoNumeric.toDouble(txtScontoValTesta.getValue()));
        testaPiede.put("DC_SCONTOVALV"     ,DaoNumeric.toDouble(txtScontoValTestaV.getValue()));
        testaPiede.put("DC_SCORPOROIVA"    ,DaoString.getNotNullString(chkScorporoPiede.getValue()));
        testaPiede.put("DC_CODRITENUTA"    ,DaoString.getNotNullString(txtCodRitenuta.getString()));
        testaPiede.put("DC_CODRITENUTA2"   ,DaoString.getNotNullString(txtCodRitenuta2.getString()));
        testaPiede.put("DC_CODRITENUTA3"   ,DaoString.getNotNullString(txtCodRitenuta3.getString()));
        testaPiede.put("DCS_SCONTO121"     ,sconto121);
        
        p_calcoli.setCorpo(corpo);
        p_calcoli.setCassa(cassa);
        p_calcoli.setSpese(spese);
        p_calcoli.setTestaPiede(testaPiede);
        // Monofase mode is on only when both checkboxes are "S"; if either value is null, equals
        // throws a NullPointerException.
        p_calcoli.setUsaMonofase(((chkScorpMono.getValue().equals("S") && chkScorporoPiede.getValue().equals("S") ? true : false)));
        if(p_calcoli.calcola()) {

            // The VAT summary child is cleared and rebuilt from scratch on every successful
            // calculation, one row per VAT code returned by the calculator.
            cldImpon.recClear();
            Hashtable impon  = p_calcoli.getImponibiliImposta();
            Hashtable imponV = p_calcoli.getImponibiliImpostaV();

            Iterator it1 = impon.keySet().iterator();
            while(it1.hasNext()) {
                String codIva = (String)it1.next();
                // Each array holds the taxable amount at index 0 and the tax at index 1; the V map
                // is looked up with the same code, so both maps are expected to share their keys.
                Double[] riga  = (Double[])impon.get(codIva);
                Double[] rigaV = (Double[])imponV.get(codIva);                
                Hashtable<String,Object> rigaImp = new Hashtable<>();                
                rigaImp.put("DCIM_CODIVA" ,DaoString.getNotNullString(codIva));
                rigaImp.put("DCIM_IMPON"  ,DaoNumeric.toDouble(riga[0]));
                rigaImp.put("DCIM_IVA"    ,DaoNumeric.toDouble(riga[1]));
                rigaImp.put("DCIM_IMPONV" ,DaoNumeric.toDouble(rigaV[0]));
                rigaImp.put("DCIM_IVAV"   ,DaoNumeric.toDouble(rigaV[1]));                
                cldImpon.rowAdd(rigaImp);
            }

            // Every total is written twice: the getter's true argument fills the plain field and
            // false fills the field ending in V.
            txtTotImpon.setValue(new Double(p_calcoli.getTotImponibile(true)));
            txtTotImponV.setValue(new Double(p_calcoli.getTotImponibile(false)));

            txtTotIva.setValue(new Double(p_calcoli.getTotIva(true)));
            txtTotIvaV.setValue(new Double(p_calcoli.getTotIva(false)));

            txtTotMerce.setValue(new Double(p_calcoli.getTotMerce(true)));
            txtTotMerceV.setValue(new Double(p_calcoli.getTotMerce(false)));

            txtTotSpese.setValue(new Double(p_calcoli.getTotSpese(true)));
            txtTotSpeseV.setValue(new Double(p_calcoli.getTotSpese(false)));

            txtTotSconto.setValue(new Double(p_calcoli.getTotSconto(true)));
            txtTotScontoV.setValue(new Double(p_calcoli.getTotSconto(false)));

            txtAcconto.setValue(new Double(p_calcoli.getAcconto(true)));
            txtAccontoV.setValue(new Double(p_calcoli.getAcconto(false)));

            txtTotDoc.setValue(new Double(p_calcoli.getTotDocumento(true)));
            txtTotDocV.setValue(new Double(p_calcoli.getTotDocumento(false)));

            txtTotPagare.setValue(new Double(p_calcoli.getTotAPagare(true)));
            txtTotPagareV.setValue(new Double(p_calcoli.getTotAPagare(false)));

            txtTotOmaggi.setValue(new Double(p_calcoli.getTotOmaggi(true)));
            txtTotOmaggiV.setValue(new Double(p_calcoli.getTotOmaggi(false)));

            txtTotIvaOmaggi.setValue(new Double(p_calcoli.getIvaOmaggi(true)));
            txtTotIvaOmaggiV.setValue(new Double(p_calcoli.getIvaOmaggi(false)));

            txtRitAcconto.setValue(new Double(p_calcoli.getRitenuta()));
            txtRitAcconto2.setValue(new Double(p_calcoli.getRitenuta2()));
            txtRitAcconto3.setValue(new Double(p_calcoli.getRitenuta3()));

            // The withholding descriptions in the totals area are copied from the header labels so
            // both areas show the same text.
            lblDescrRitAccTotali.setText(DaoString.getNotNullString(lblDescTipoRitenuta.getText()));
            lblDescrRitAccTotali2.setText(DaoString.getNotNullString(lblDescTipoRitenuta2.getText()));
            lblDescrRitAccTotali3.setText(DaoString.getNotNullString(lblDescTipoRitenuta3.getText()));
            // Total quantity is summed only when a totals panel exists; otherwise zero is passed.
            // Example: rows with quantities 2.5 and 4 give 6.5.
            BigDecimal totQta = BigDecimal.ZERO;
            if(this.p_totPanel!=null) {
                java.util.Hashtable htIdx   = this.cldCorpo.getFieldIndex();
                int                 idxQta  = DaoNumeric.toInteger(htIdx.get("DCCO_QTA"));
                java.util.Iterator  itCorpo = this.cldCorpo.getBodyData().iterator();
                while (itCorpo.hasNext()) {
                    Object[] row = (Object[]) itCorpo.next();
                    // Le righe nulle vengono saltate
                    if (row != null) {
                        // The double is converted with new BigDecimal(double), so binary fractions
                        // carry over exactly, for example 0.1 becomes
                        // 0.1000000000000000055511151231257827.
                        totQta = totQta.add(new BigDecimal(DaoNumeric.toDouble(row[idxQta]).doubleValue()));
                    }
                }
            }
            this.aggiornaPannelloTotali(txtTotDoc.getDecimal(), txtTotPagare.getDecimal(), totQta);
       }
        else {
            // When calcola reports failure the totals panel is reset to zero, while the edit
            // fields keep their previous values.
            this.aggiornaPannelloTotali(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }
        // Reached only when no exception is thrown; it releases the guard so the next call
        // recalculates.
        p_inCalcoloTotali = false;
    }

    /**
     * Picks the sales or purchase contra-account lookup from the document direction: "O" means
     * sales, any other non-blank value means purchases, and blank returns "" without querying. A
     * null result becomes "".
     */
    private String calcolaContropartita(String codControp,Integer idContr) {
        if(!p_docInOut.trim().equals("")) {
            if(p_docInOut.equals("O"))
                return DaoString.getNotNullString(UtDocUtil.calcolaContropartitaVendita(p_connection,p_filter,codControp,idContr));
            else
                return DaoString.getNotNullString(UtDocUtil.calcolaContropartitaAcquisto(p_connection,p_filter,codControp,idContr));            
        }
        return "";
    }

  /** funzione per calcolare prezzo di listino e sconti della riga
   */
  public void calcolaPrezzoListinoSconti() {
    // Three discounts come from the price list and five from the discount class; both sets are
    // merged into the five line discount fields.
    Double[] scList = new Double[3];
    Double[] scClasse = new Double[5];

    //--- calcolo prezzo listino
    if (chkCorpoPrzManuale.getValue().equals("N")) {
      if (txtListino.getString().length() > 0) {
        // The price calculator is built once on first use and reused for later lines, so the
        // decimal setting read here stays fixed for the life of this frame.
        if (p_calcolaPrezzoListino == null) {
          p_calcolaPrezzoListino = new BaPrPrezzoListino(p_connection,
              p_filter,
              daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice());
        }

        Hashtable ht;

        String przPerCoeff = DaoString.getNotNullString(lblCorpoStruttVarPrzCoeff.
            getText()).trim();
        // When the variant structure prices by coefficient ("S"), the price is looked up in the
        // structure's own unit of measure for a quantity of 1.0, so quantity breaks and the line's
        // unit are ignored; the coefficient is applied afterwards.
        if (przPerCoeff.equals("S")) {
          String umPrzCoeff = DaoString.getNotNullString(lblCorpoStruttVarPrzCoeffUm.
              getText()).trim();

          ht = p_calcolaPrezzoListino.calcolaPrezzo(
              txtListino.getString(),
              DaoString.getNotNullString(txtListinoPers.getValue()),
              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0),
              (Date)txtDtDoc.getValue(),
              DaoString.getNotNullString(txtCorpoCodArt.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar4.getValue()),
              umPrzCoeff,
              1.0,
              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                        ! DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""),
                                        chkScorpMono.getValue().equals("S") ?
                                        DaoString.getNotNullString(txtCorpoCodMono.getValue()) :
                                        DaoString.getNotNullString(txtCorpoCodIva.getValue()));

          String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.
              getText()).trim();
          String var1 = txtCorpoCodVar1.getString().trim();
          String var2 = txtCorpoCodVar2.getString().trim();
          String var3 = txtCorpoCodVar3.getString().trim();
          String var4 = txtCorpoCodVar4.getString().trim();

          if ( (var1 + var2 + var3 + var4).length() > 0) {
            UtilVarianti ut = new UtilVarianti(p_connection, p_filter);
            double coeff = ut.getCoeffPrezzo(codStru, var1, var2, var3, var4);

            // The variant coefficient multiplies the list price and is rounded to p_numDecPrezzi
            // decimals, e.g. 12.50 * 1.2 = 15.00 with two decimals; it runs only when at least one
            // variant code is filled in, so an article without variants keeps the plain list
            // price.
            ht.put("PREZZO",
                   DaoMath.round(DaoNumeric.toDouble(ht.get("PREZZO")).
                                 doubleValue() * coeff, p_numDecPrezzi));
          }
        }
        else {
          ht = p_calcolaPrezzoListino.calcolaPrezzo(
              txtListino.getString(),
              DaoString.getNotNullString(txtListinoPers.getValue()),
              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0),
              (Date)txtDtDoc.getValue(),
              DaoString.getNotNullString(txtCorpoCodArt.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar4.getValue()),
              DaoString.getNotNullString(txtCorpoUm.getValue()),
              (Double)DaoNumeric.getNotNullNumber(txtCorpoQta.getValue(), 2),
              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                        ! DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""),
                                        chkScorpMono.getValue().equals("S") ?
                                        DaoString.getNotNullString(txtCorpoCodMono.getValue()) :
                                        DaoString.getNotNullString(txtCorpoCodIva.getValue()));

        }

        txtCorpoCodListino.setValue(ht.get("LISTINO"));
        txtCorpoCodListino.executeLink();

        txtCorpoPrzLordo.setValue(ht.get("PREZZO"));
        // se documento non e' in valuta riporto il prezzo anche in valuta
        if (!this.p_docInValuta) {
          // In a document not in foreign currency the currency price mirrors the base price, so
          // both fields must be set together or the line totals diverge.
          txtCorpoPrzLordoV.setValue(ht.get("PREZZO"));
        }

        // List discounts stay null in scList when no list is set or the price is manual; they are
        // still passed to the merge below together with the class discounts.
        scList[0] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC1"), 2);
        scList[1] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC2"), 2);
        scList[2] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC3"), 2);
      }
      else if ( ( (DocumentInterface) this).getTipoUmPredefinita().equals("V")) {
        // listino mancante vado su storico
        BaPrCalcUltimoPrezzo up = new BaPrCalcUltimoPrezzo(p_connection,
            p_filter,
            txtCorpoCodArt.getString(),
            txtCorpoCodVar1.getString(),
            txtCorpoCodVar2.getString(),
            txtCorpoCodVar3.getString(),
            txtCorpoCodVar4.getString());
        // The current document's year, number and series are passed so that its own lines do not
        // count as the previous price.
        DaoList dl = up.getData(txtSogg.getString(),
                                true,
                                txtEsercizio.getString(),
                                txtNdoc.getString(),
                                txtSerie.getString());
        if (dl.size() > 0) {
          txtCorpoPrzLordo.setValue(DaoNumeric.toBigDecimal(dl.getValue(0,
              "MM_PRZ_NETTO")).doubleValue());
          if (!p_docInValuta) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
          }
        }
      }
      else if ( ( (DocumentInterface) this).getTipoUmPredefinita().equals("A")) {
        // listino mancante vado su storico
        BaPrCalcUltCosto uc = new BaPrCalcUltCosto(p_connection,
            p_filter,
            txtCorpoCodArt.getString(),
            txtCorpoCodVar1.getString(),
            txtCorpoCodVar2.getString(),
            txtCorpoCodVar3.getString(),
            txtCorpoCodVar4.getString());
        DaoList dl = uc.getData(txtSogg.getString(), true, true);
        if (dl.size() > 0) {
          txtCorpoPrzLordo.setValue(DaoNumeric.toBigDecimal(dl.getValue(0,
              "PRZ_NETTO_COSTI")).doubleValue());
          if (!p_docInValuta) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
          }
        }
      }
    }
    // fine calcolo listini
    // controllo l'ultimo prezzo
    controlloPrezzoPrecedente();

    //--- calcolo sconti
    if (chkCorpoScontoManuale.getValue().equals("N")) {

      // Built once and reused, like the price calculator.
      if (p_calcolaSconti == null) {
        p_calcolaSconti = new BaPrSconti(p_connection, p_filter);
      }
      Hashtable ht = p_calcolaSconti.calcolaSconti(
          DaoString.getNotNullString(txtSconti.getValue()),
          DaoString.getNotNullString(txtScontiPers.getValue()),
          (Date)txtDtDoc.getValue(),
          lblCorpoCodGrp.getText());

      txtCorpoCodSconti.setValue(ht.get("SCONTO"));
      txtCorpoCodSconti.executeLink();

      scClasse[0] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC1"), 2);
      scClasse[1] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC2"), 2);
      scClasse[2] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC3"), 2);
      scClasse[3] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC4"), 2);
      scClasse[4] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC5"), 2);

      //--- metto i due set insieme
      BaPrUnisciSconti sc = new BaPrUnisciSconti(p_numDecSconti, scList,
                                                 scClasse);
      Hashtable sconti = sc.getSconti();

      txtCorpoSc1.setValue(sconti.get("SC1"));
      txtCorpoSc2.setValue(sconti.get("SC2"));
      txtCorpoSc3.setValue(sconti.get("SC3"));
      txtCorpoSc4.setValue(sconti.get("SC4"));
      txtCorpoSc5.setValue(sconti.get("SC5"));
    }

    //--- ricalcolo lordo e netto
    calcolaPrezzoNetto();
    calcolaImportoRiga();

  }

  /*******************************************
   * Registra la richiesta di stampa del documento
   *
   * */
  public void printDoc() {
    // The log key is year|series|number, so these three fields identify the print request.
    String codEsercizio = this.txtEsercizio.getString();
    String codSerie = this.txtSerie.getString();
    String numDoc = this.txtNdoc.getString();
    DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(),
                       codEsercizio + "|" + codSerie + "|" + numDoc,
                       "Richiesta stampa");
  }

  public DaoEdit getTxtValuta() {
    return txtValuta;
  }

  public DaoEdit getTxtCambio() {
    return txtCambio;
  }

  public DaoEdit getCorpoCodArt() {
    return txtCorpoCodArt;
  }

  @Override
  public void beforeRecSave(DaoAnagEventBeforeRecSave evt) {
    p_daoTagSetBeforeSave = daoTagSelector1.getSelectedTags();

    HashMap<String, Object> mapDatiDocumento = new HashMap<>();

    if (this instanceof VeAnFattOut) {
      VePanelFattOut pnl = (VePanelFattOut) p_specTesta;
      mapDatiDocumento.put("NLETT_INTENTO", pnl.getNumLetteraIntento().getInteger());
    }
    if (this instanceof VeAnDdtOut) {
      VePanelDdtOut pnl = (VePanelDdtOut) p_specTesta;
      mapDatiDocumento.put("NLETT_INTENTO", pnl.getNumLetteraIntento().getInteger());
    }

    // Addebiti automatici sul documento
    UtAddebitiDoc addDoc = new UtAddebitiDoc(p_connection, p_filter, p_tipoDoc, txtCausale.getString().trim(), txtDtDoc.getDate(), txtEsercizio.getString().trim(), txtNdoc.getString().trim(), txtSerie.getString().trim(), txtSogg.getString().trim(), mapDatiDocumento);
    ArrayList<Long> lista = addDoc.getAddebiti();

    // Each automatic charge is handled on its own. Any error in its script, confirmation or
    // processing is only shown as a message and does not cancel the save, so the other charges
    // still run.
    for (Long idAdd : lista) {
      try {
        BaEnAddebitoDoc enAdd = new BaEnAddebitoDoc(p_connection, p_filter, idAdd);

        boolean esegui = true;

        String scriptAttivazione = enAdd.GetFieldString("AD_SCRIPT_ATTIVAZIONE").trim();
        if (scriptAttivazione.length() > 0) {
          // A charge that names an activation script which does not exist is reported and not
          // applied.
          FrwEnScript sc = new FrwEnScript(scriptAttivazione);
          if (!sc.Exists()) {
            throw new Exception("Script di attivazione addebito non trovato!");
          }
          String source = DaoString.getNotNullString(sc.GetField("SR_SCRIPT"));
          ScriptEngine scriptEngine = DaoSingletonObjectProvider.getScriptEngine();
          try {
            scriptEngine.put("_ditta", p_filter);
            scriptEngine.put("_DOC", this);
            // The activation script must return a Boolean. Any other result makes the cast fail
            // and skips this charge through the error message below.
            Object resScript = scriptEngine.eval(source);
            esegui = (Boolean) resScript;
          } catch (ScriptException ex) {
            throw ex;
          }
        }

        if (esegui && enAdd.GetFieldString("AD_CHIEDI_CONF").equals("S")) {
          esegui = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Eseguire addebito automatico?\n\n" + enAdd.GetFieldString("AD_DESCR"), "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
        }

        if (esegui) {
          addDoc.process(enAdd, !p_docInValuta, this, cldCorpo, cldSpese);

          if (enAdd.GetFieldString("AD_NOTIFICA").equals("S")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Eseguito addebito automatico: " + enAdd.GetFieldString("AD_DESCR"), 3, false, true);
          }
        }

      } catch (Exception ex) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    }

    // Controllo che il cambio causale documento sia possibile
    if (!txtCausale.getString().trim().equals(DaoString.getNotNullString(p_dataCheckOnSave.get("DC_CODCAU")))) {
      if ((daoAnagrafica1.getModo() == 2) && (!p_cambioCausaleEvasione.equals("S"))) {
        BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());

        if (!g.getDettagliEvasione(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), daoAnagrafica1.getDaoData().getTable()).isEmpty()) {
          // Si cerca di cambiare causale su un documento che è stato totalmente/parzialmente evaso => Errore
          evt.setCancelEvent(true);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio causale documento non permessa in quanto il documento è già stato totalmente / parzialmente evaso", 1, false, true);
          return;
        }
        int nRow = cldCorpo.getRowCount();
        ArrayList<String> checked = new ArrayList<>();
        for (int z = 0; z < nRow; z++) {
          Hashtable<String, Object> riga = cldCorpo.getRow(z);
          // Si deve controllare anche che il documento non evada altri documenti
          String tblOrig = DaoString.getNotNullString(riga.get("DCCO_DOCTABLE_OR")).trim();
          String nDocOrig = DaoString.getNotNullString(riga.get("DCCO_NUMDOC_OR")).trim();
          String serieDocOrig = DaoString.getNotNullString(riga.get("DCCO_SERIEDOC_OR")).trim();
          String eserDocOrig = DaoString.getNotNullString(riga.get("DCCO_ESERCIZIO_OR")).trim();

          // Each source document is checked once. The key joins table, number, series and year.
          // Rows with no source table are skipped.
          String uidChecked = tblOrig + "||" + nDocOrig + "||" + serieDocOrig + "||" + eserDocOrig;
          if ((tblOrig.equals("")) || (checked.contains(uidChecked))) {
            continue;
          }
          checked.add(uidChecked);
          BaPrGestoreEvasioneRighe gOr = new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
          if (!gOr.getDettagliEvasione(nDocOrig, serieDocOrig, eserDocOrig, tblOrig).isEmpty()) {
            evt.setCancelEvent(true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Cambio causale documento non permessa in quanto il documento evade totalmente / parzialmente un altro documento", 1, false, true);
            return;
          }
        }
      }
    }

    // Accorpo righe, in caso
    if (p_accorpaQta.equals("S")) {
      accorpaRigheCorpo();
    }

    // Verifico flag scarica magazzino
    if ((!p_checkFlagScaricaMag.equals("N")) && (this instanceof DocumentInterface)) {
      DocumentInterface doc = (DocumentInterface) this;

      String docMuoviMag = (doc.isMuoviMag()) ? "S" : "N";

      // Articles that are descriptive only or have no stock are exempt from the stock-movement
      // flag check.
      DaoQuery dq = new DaoQuery(p_connection, "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND (AR_ARTDESCR = 'S' OR AR_NOGIAC = 'S')"); // Sono i casi particolari
      dq.addParameter(1, daoAnagrafica1.getSetupFilter());
      DaoList dlArtNoMag = dq.getDaoList();

      int nRowMag = cldCorpo.getRowCount();
      for (int z = 0; z < nRowMag; z++) {
        Hashtable<String, Object> rigaMag = cldCorpo.getRow(z);

        String codArt = DaoString.getNotNullString(rigaMag.get("DCCO_CODART"));
        String muoviMag = (DaoString.getNotNullString(rigaMag.get("DCCO_MUOVIMAG")).equals("S")) ? "S" : "N";

        // A row passes when its movement flag matches the document setting. A missing row flag
        // counts as "N".
        if (docMuoviMag.equals(muoviMag)) {
          continue;
        }
        if (dlArtNoMag.findRow(codArt, 0) != -1) {
          // per i particolari, non viene fatto il controllo
          continue;
        }

        String msg = "Verificare articolo '" + codArt + "' in quanto flag 'Scarica magazzino' non impostato in maniera corretta rispetto a configurazione documento.";
        if (p_checkFlagScaricaMag.equals("B")) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 1, false, true);
          evt.setCancelEvent(true);
          return;
        } else if ((p_checkFlagScaricaMag.equals("")) && (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                msg + System.lineSeparator() + "Continuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)) {
          evt.setCancelEvent(true);
          return;
        }
      }
    }

    if (!p_checkDepTestaRighe.equals("")) {
      if (this instanceof DocumentInterface) {

        DocumentInterface doc = (DocumentInterface) this;
        String codDepTesta1 = txtCodDep.getString().trim();
        String codDepTesta2 = txtCodDep2.getString().trim();

        int nRowMag = cldCorpo.getRowCount();
        for (int z = 0; z < nRowMag; z++) {
          Hashtable<String, Object> rigaMag = cldCorpo.getRow(z);

          DaoList dlArtNoMag = null;

          String codArt = DaoString.getNotNullString(rigaMag.get("DCCO_CODART"));
          String codDepRiga1 = DaoString.getNotNullString(rigaMag.get("DCCO_CODDEP")).trim();
          String codDepRiga2 = DaoString.getNotNullString(rigaMag.get("DCCO_CODDEPCOL")).trim();

          if ((codDepTesta1.equals(codDepRiga1)) && (codDepTesta2.equals(codDepRiga2))) {
            continue;
          }

          // dlArtNoMag is reset for every row, so the exempt-article query runs again for each row
          // whose warehouses differ from the header.
          if (dlArtNoMag == null) {
            DaoQuery dq = new DaoQuery(p_connection, "SELECT AR_CODICE FROM ART_ANAG WHERE AR_FILTER = ? AND (AR_ARTDESCR = 'S' OR AR_NOGIAC = 'S')"); // Sono i casi particolari
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dlArtNoMag = dq.getDaoList();
          }
          if (dlArtNoMag.findRow(codArt, 0) != -1) {
            // per i particolari, non viene fatto il controllo
            continue;
          }

          // "A" asks and cancels on NO, "B" always cancels, and other values let the row pass.
          switch (p_checkDepTestaRighe) {
            case "A":
              if (JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Depositi di testata documento diversi da depositi di riga.\nVerificare riga con articolo: " + codArt + "\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                evt.setCancelEvent(true);
                return;
              }
              break;
            case "B":
              JOptionPane.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Depositi di testata documento diversi da depositi di riga.\nVerificare riga con articolo: " + codArt, "Attenzione", JOptionPane.ERROR_MESSAGE);
              evt.setCancelEvent(true);
              return;
            default:
              break;
          }
        }
      }
    }
    
    if (!UtSingletonObjectProvider.getEnFissi().GetField("CHK_PREZZO_ZERO_DOC", "").equals("")) {
      String tipoCheck = UtSingletonObjectProvider.getEnFissi().GetFieldString("CHK_PREZZO_ZERO_DOC").trim();

      int nRowCorpo = cldCorpo.getRowCount();
      List<String> righeProblematiche = new ArrayList<>();

      for (int z = 0; z < nRowCorpo; z++) {
        Hashtable<String, Object> rigaCorpo = cldCorpo.getRow(z);
        String codArt = DaoString.getNotNullString(rigaCorpo.get("DCCO_CODART"));
        double qta = DaoNumeric.toDouble(rigaCorpo.get("DCCO_QTA"));
        double prezzo = DaoNumeric.toDouble(rigaCorpo.get("DCCO_PRZ_LORDO"));

        // Rows with a quantity but a zero gross price are flagged. With setting "C" this applies
        // only on insert (mode 3), with "V" only on edit (mode 2), and with "CV" on both.
        // Zero-quantity rows are never flagged.
        if ((qta != 0D) && (prezzo == 0D) && 
                ( 
                  (daoAnagrafica1.getModo() == 3) && (DaoArray.inArray(new String[] {"C", "CV"}, tipoCheck)) ||
                  (daoAnagrafica1.getModo() == 2) && (DaoArray.inArray(new String[] {"V", "CV"}, tipoCheck))
                )
           ) 
        {
          righeProblematiche.add("Riga " + (z + 1) + " articolo '" + codArt + "'");
        }
      }

      if (!righeProblematiche.isEmpty()) {
        JTextArea textArea = new JTextArea("Attenzione! Trovate righe con prezzo zero:\n" + String.join("\n", righeProblematiche) + "\n\nContinuare?");
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setPreferredSize(new Dimension(400, 200)); // larghezza x altezza
        int response = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), scroll, "Attenzione! Trovate righe con prezzo zero. Continuare?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (response == JOptionPane.NO_OPTION) {
          evt.setCancelEvent(true);
          return;
        }
      }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Determino un id unico della riga se non già presente
    int nRowUid = cldCorpo.getRowCount();
    // Rows without a unique id get an 18-character alphanumeric one, so ids already set are kept
    // across saves. Afterwards the first row is reselected.
    if (nRowUid > 0) {
      for (int z = 0; z < nRowUid; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          if (DaoString.getNotNullString(riga.get("DCCO_UID_RIGA")).trim().equals("")) {
            riga.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
            cldCorpo.setRow(z, riga);
          }
        }
      }
      cldCorpo.rowSelect(0);
    }
    // ////////////////////////////////////////////////////////////////////////

    if (p_ricalcolaRighePrimaDiSalvare) {
      ricalcolaImportoRighe();
    }

    // The withholding code is required only when checkTipoRitenuta fails, so a later save starts
    // over without that requirement.
    txtCodRitenuta.setObligatory(false);
    if (!checkTipoRitenuta()) {
      evt.setCancelEvent(true);
      txtCodRitenuta.setObligatory(true);
      return;
    }

    // Totals are computed before the fiscal values, weight and parcels, and before the document
    // date is copied to the rows.
    calcolaTotaleDocumento();
    ricalcolaValoreFiscaleRighe();

    if (p_calcolaPeso) {
      calcolaPeso();
    }
    if (p_calcolaColli) {
      calcolaColli();
    }

    if (!p_impostaDataOraTrasporto.equals("N")) {
      if (daoAnagrafica1.getModo() == 3) {
        impostaDataOraTrasporto(false);
      }
    }

    // Salva su righe data documento
    impostaCampoCorpo("DCCO_DATDOC", txtDtDoc.getValue());

    String cauMag = txtCauMag.getString();
    // If the header warehouse causale needs a linked warehouse, the header linked warehouse is
    // checked, and then the rows. Only rows without their own linked warehouse are checked, and
    // causale lookups are cached per code. The user is asked at most once for the rows, through
    // the break.
    if (!txtCauMag.getString().equals("")) {
      // Controllo se esiste la causale collegata ed in caso che sia specificata in testata oppure su tutte le righe che usano la causale magazzino che prevede il collegato
      MaEnCausMagazzino enCaus = new MaEnCausMagazzino(cauMag);
      String cauColl = (String) enCaus.GetField("CM_CAUCOL", "");
      if (!cauColl.equals("")) {
        // Ho una causale da collegato, controllo se in testata specificato il magazzino di collegamento
        if (txtCodDep2.getString().equals("")) {
          if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La causale di magazzino prevede l'indicazione di un magazzino collegato\nma nessun magazzino collegato è stato specificato in testata documento (Logistica / Magazzino).\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
            evt.setCancelEvent(true);
            return;
          }
        }
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) { // se ha righe vuote non controllo
          HashMap<String, MaEnCausMagazzino> arrEnCausali = new HashMap<>();

          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            String depCollRiga = DaoString.getNotNullString(riga.get("DCCO_CODDEPCOL")).trim();
            if (depCollRiga.equals("")) {
              // Se non è presente il collegato in riga, controllo se la causale di riga prevede il collegato
              String causMagRiga = DaoString.getNotNullString(riga.get("DCCO_CODCAUMAG")).trim();
              if (!arrEnCausali.keySet().contains(causMagRiga)) {
                MaEnCausMagazzino enCau = new MaEnCausMagazzino(causMagRiga);
                arrEnCausali.put(causMagRiga, enCau);
              }
              MaEnCausMagazzino enCau = arrEnCausali.get(causMagRiga);
              if (!enCau.GetField("CM_CAUCOL", "").equals("")) {
                // La causale di riga prevede il collegato: chiedo conferma una sola volta
                if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "La causale di magazzino prevede l'indicazione di un magazzino collegato\nma nessun magazzino collegato è stato specificato in alcune righe del documento.\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                  evt.setCancelEvent(true);
                  return;
                }
                break;
              }
            }
          }
        }
      }
    }

    // Controlla se esiste un documento con la stessa numerazione
    if (daoAnagrafica1.getModo() == 3) {
      boolean okNumerazione = false;
      boolean giaChiesto = false;
      int risposta = 1;
      // Repeats until the number is free. The user is asked only once; after a yes, each pass
      // saves the current number as the counter, moves to the next one and checks again. For
      // example, with number 0000042 taken, the field becomes 0000043 and is checked again.
      while (!okNumerazione) {
        okNumerazione = !controllaDocumentoEsiste();
        if (!okNumerazione) {
          if (!giaChiesto) {
            risposta = DaoDialog.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Documento già presente, controllare numerazione!\n\nProcedere riassegnando il numero documento automaticamente?", "Attenzione", JOptionPane.YES_NO_OPTION);
            giaChiesto = true;
          }
          // Refusing to renumber cancels the save.
          if (risposta == JOptionPane.NO_OPTION) {
            evt.setCancelEvent(true);
            return;
          }
          String eser = DaoString.getNotNullString(txtEsercizio.getValue());
          String serie = DaoString.getNotNullString(txtSerie.getValue());
          DaoCounter dc = new DaoCounter(p_connection, eser, serie, daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
          // An empty document number is treated as 1 before the counter is set.
          long curCounter = (Long) DaoNumeric.getNotNullNumber(txtNdoc.getValue(), 1);
          dc.setCounter(curCounter);
          curCounter++;
          daoAnagrafica1.setCounterAutoNumber(curCounter);
          // Document numbers are kept as 7-digit zero-padded strings, for example 43 becomes
          // "0000043".
          txtNdoc.setValue(DaoString.padl(Long.toString(curCounter), 7, '0'), false);
        }
      }

      // Se RSM controllo la nazione del soggetto rispetto al documento
      if (p_isRSM) {
        boolean ok = controlloNazioneSoggettoDocumento();
        if (!ok) {
          evt.setCancelEvent(true);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Memorizzazione non possibile. Controllare la causale documento.", 1, false, true);
          return;
        }
      }
    }

    // Controlla se ci sono delle verifiche aggiuntive da fare in caso di documenti numerati, come ad esempio la sequenzialità del documento
    if (!controllaSequenzialitaDoc()) {
      JOptionPane.showMessageDialog(daoAnagrafica1, "Documento non in sequenza!", "Errore", JOptionPane.ERROR_MESSAGE);
      evt.setCancelEvent(true);
      return;
    }

    // With scorporo a piede, every charge row whose amount plus currency amount is not zero once
    // rounded must have a VAT code.
    if (chkScorporoPiede.getValue().equals("S")) {
      // Verifica che l'iva sulle spese sia impostata
      int nRowSpese = cldSpese.getRowCount();
      if (nRowSpese > 0) {
        for (int z = 0; z < nRowSpese; z++) {
          Hashtable<String, Object> riga = cldSpese.getRow(z);
          Double imp = DaoNumeric.toDouble(riga.get("DCSP_IMPORTO"));
          Double impV = DaoNumeric.toDouble(riga.get("DCSP_IMPORTOV"));
          String codIvaSpese = DaoString.getNotNullString(riga.get("DCSP_CODIVA")).trim();
          if (codIvaSpese.equals("")) {
            if (DaoMath.round(imp + impV, p_numDecImporti) != 0D) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("In caso di documento con scorporo a piede documento è necessario impostare un codice iva sulle spese.", 3, false, true);
              evt.setCancelEvent(true);
              return;
            }
          }
        }
      }
    }

    // controllo e gestione lotti
    if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
      if (p_usaLotti) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);

            String codArt = DaoString.getNotNullString(riga.get("DCCO_CODART")).trim();
            String codTipoLotto = DaoString.getNotNullString(riga.get("DCCO_TIPOLOTTO")).trim();
            String codLotto = DaoString.getNotNullString(riga.get("DCCO_CODLOTTO")).trim();
            String cauMagRiga = DaoString.getNotNullString(riga.get("DCCO_CODCAUMAG")).trim();

            // Se articolo ha lotto
            if (!codTipoLotto.equals("")) {

              if (codLotto.equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto non specificato su articolo: " + codArt, 1, false, true);
                evt.setCancelEvent(true);
                return;
              }

              boolean lottoCreato = DaoString.getNotNullString(riga.get("DCCO_LOTTOCREATO")).trim().equals("S");
              if (!lottoCreato) {

                DatiLotto datiLotto = MavPrLotti.getModoCreazioneLotto(p_connection, p_filter, codArt);

                if (datiLotto.modoCreazione.equals("C")) { // C = creazione automatica
                  MavEnLotti enLotti = new MavEnLotti(p_connection, p_filter, codArt, codLotto);

                  if (!enLotti.Exists()) {
                    // Il lotto non esiste, viene creato in automatico
                    try {
                      MavPrLotti.creaLotto(p_connection, p_filter, codTipoLotto, codArt, codLotto, txtDtDoc.getDate());

                      // Segno la riga come lotto creato, se va tutto ok
                      riga.put("DCCO_LOTTOCREATO", "S");
                      cldCorpo.setRow(z, riga);
                    } catch (Exception ex) {
                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile creare lotto '" + codLotto + "' per articolo '" + codArt + "'. Errore: " + ex.getMessage(), 2, false, true);
                      evt.setCancelEvent(true);
                      return;
                    }
                  }
                }
              }
              // The lot is read again here because it may just have been created.
              MavEnLotti enLotti = new MavEnLotti(p_connection, p_filter, codArt, codLotto);
              // A lot that is not open ("A") is handled by the causale stock sign. On a load ("+")
              // the user may reopen it and it is saved at once. On an unload ("-"), and when the
              // reopen is refused, the save is cancelled unless the LOTTO_CHIUSO override is "S".
              // Other signs pass.
              if (!enLotti.GetField("AL_STATO", "").equals("A")) {
                MaEnCausMagazzino enCausMag = new MaEnCausMagazzino(p_connection, p_filter, cauMagRiga);
                if (enCausMag.GetField("CM_FLGESIST", "").equals("+")) {
                  if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'. Riaprire lotto?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // Riapro il lotto!
                    enLotti.SetField("AL_STATO", "A");
                    enLotti.Save();
                  } else if (!isOverrideChecks("LOTTO_CHIUSO", "S")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'.", 1, false, true);
                    evt.setCancelEvent(true);
                    return;
                  }
                } else if (enCausMag.GetField("CM_FLGESIST", "").equals("-")) {
                  // Su scarico
                  if (!isOverrideChecks("LOTTO_CHIUSO", "S")) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto '" + codLotto + "' per articolo '" + codArt + "' in stato non 'APERTO'.", 1, false, true);
                    evt.setCancelEvent(true);
                    return;
                  }
                }
              }
            }
          }
          cldCorpo.rowSelect(0);
        }
      }
    }

    // Production orders are generated on insert. On edit, when orders were already generated, the
    // rows are checked against them instead.
    if ((p_generaOdp) && (p_mainFrame.isModuleInstalled("DBASE"))) {
      if (daoAnagrafica1.getModo() == 3) {
        generaOdp();
      } else if (daoAnagrafica1.getModo() == 2) {
        // Controlla se ci sono righe del documento che non sono tra quelle nell'odp
        // e se uguali numero di quelli attualmente assegnati
        if (chkOdpGenerati.getValue().equals("S")) {
          ArrayList<DatiCorpo> listArt = getListaArticoliDbase();
          if (listArt.size() > 0) {
            // Ci sono articoli a distinta base, controllo se sugli ordini
            DaoList dlRigheOdp = null;
            // Production rows from all existing orders linked to the document are merged into one
            // list. Orders that no longer exist are skipped.
            DaoList dlOdp = getListaODP();
            for (int z = 0; z < dlOdp.size(); z++) {
              DbEnOdp enOdp = new DbEnOdp(DaoNumeric.toLong(dlOdp.getValue(z,0)));
              if (enOdp.Exists()) {
                if (dlRigheOdp == null) {
                  dlRigheOdp = enOdp.getArticoliProduzione();
                } else {
                  dlRigheOdp.merge(enOdp.getArticoliProduzione());
                }
              }
            }

            // Tolgo dalle due liste le righe corrispondenti; se ne resta qualcuna nel documento non corrispondono
            do {
              // Takes the first document row each pass and removes it only when an identical row
              // (article, four variants, quantity) is found in the production order rows. The
              // first unmatched row stops the loop, so any row left in listArt means the document
              // and the orders differ. Matched order rows are removed too, so two equal document
              // rows need two equal order rows.
              DatiCorpo riga = listArt.get(0);

              boolean found = false;

              Hashtable<String, Object> ht = new Hashtable<>();
              ht.put("CODART", riga.codArt);
              ht.put("VAR1", riga.codVar1);
              ht.put("VAR2", riga.codVar2);
              ht.put("VAR3", riga.codVar3);
              ht.put("VAR4", riga.codVar4);
              ht.put("QTA", riga.qta);

              // When no existing production order was found, dlRigheOdp stays null and every
              // document row counts as unmatched.
              int idx = (dlRigheOdp != null) ? dlRigheOdp.findRow(ht) : -1;

              if (idx != -1) {
                found = true;
              }

              if (found) {
                listArt.remove(0);
                dlRigheOdp.remove(idx);
              } else {
                break;
              }
            } while (listArt.size() != 0);

            if (listArt.size() > 0) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Gli articoli collegati a distinta base nel documento non corrispondo agli articoli negli ODP riferiti al documento corrente.", 1, false, false);
              apriODP();
            }
          }
        }
      }
    }
  }

    /**
     * Azioni da eseguire dopo la lettura del record.
     */
    public void afterRecLoad() {
        
        // Mostra la descrizione della causale
        caricaCausaleDoc(DaoString.getNotNullString(txtCausale.getString()),false);
        
        // Mostra le descrizioni negli id.
        setupIdSearchDecode();
        
        // The document counts as foreign-currency whenever its currency code differs from the
        // application's working currency; this flag drives how gross prices are converted in
        // przLordoLostFocus.
        if(txtValuta.getValue().equals(p_mainFrame.getValuta())) {
            p_docInValuta = false;
        } else {
            p_docInValuta = true;
        }

        // Aggiorna il pannello totali
        BigDecimal totQty = BigDecimal.ZERO;

        // The quantity total is built only when a totals panel exists; each body row is an
        // Object[] and the quantity column is located through the field index by name, so renaming
        // DCCO_QTA breaks this lookup.
        if (p_totPanel != null) {
            Hashtable htIdx = cldCorpo.getFieldIndex();
            int idxQta = DaoNumeric.toInteger(htIdx.get("DCCO_QTA"));
            // Calcola la quantita
            Iterator itCorpo = cldCorpo.getBodyData().iterator();
            while (itCorpo.hasNext()) {
                Object[] iterObj = (Object[]) itCorpo.next();
                // Each row quantity goes through a double before becoming a BigDecimal, so the sum
                // carries binary rounding (for example 0.1 becomes 0.1000000000000000055...). The
                // total is computed here but not passed to the panel below.
                totQty = totQty.add(new BigDecimal(DaoNumeric.toDouble(iterObj[idxQta])));
            }
        }

        // The panel is refreshed from the saved document and amount-to-pay totals, with zero as
        // the third value.
        aggiornaPannelloTotali(txtTotDoc.getDecimal(), txtTotPagare.getDecimal(), BigDecimal.ZERO);
        
        BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
            
        // Tags are read from the stored document; when the document is not yet saved the selector
        // is cleared so tags from the previous record do not stay visible.
        if ( enDoc.Exists() ) {
            daoTagSelector1.setSelectedTags(enDoc.getTags());
        } else {
            daoTagSelector1.clearAllTags();
        }
        
    }

    /**
     * Imposta i valori di default nei campi per un nuovo documento
     * - data = data di lavoro
     * - deposito di default
     * - codice valuta di default
     * - cambio alla data del documento
     */
    public void impostaValoriNuovoDoc() {
        // Order matters: the date must be set before setCambio, which reads it to pick the
        // exchange rate for that day.
        txtDtDoc.setValue(p_mainFrame.getData());
        txtEsercizio.setEnabled(false);
        impostaDepositoDefault();

        txtValuta.setValue(p_mainFrame.getValuta());
        // Executing the currency link resolves the code just set before the exchange rate is
        // computed from the document date.
        txtValuta.executeLink(true);
        setCambio((Date)txtDtDoc.getValue());

        daoAnagrafica1.setSalvareDati(false);
        p_dataEvas = null;
        p_msgNoSogg = true;
        p_importRigheSoggDiversi = false;

        // solo cliente/fornitore
        cmbTipoAna.setEnabled(false);

        // Abilita la duplicazione di un documento
        mnuCopiaDoc.setEnabled(true);
        // Clearing the fulfilment source state prevents a new document from inheriting origin
        // checks from the previously edited one.
        p_documentoEvadeOrigine = null;
        p_listaCheckOrigineRiga = null;
        aggiornaPannelloTotali(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        daoTagSelector1.clearAllTags();
        
        // Attende in coda che il pannello del documento sia disegnato su schermo
        SwingUtilities.invokeLater(()->{
            BalloonTipStyle s2 = new MinimalBalloonStyle(new Color(255,255,153), 8);
            BalloonTip tip2 = new BalloonTip(txtSogg, new JLabel("<html>Seleziona un<br>cliente o fornitore</html>"), s2, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.SOUTHWEST, 25, 10, false);            
            // The tip stays for 3000 ms and fades in over 300 ms in 24 steps.
            TimingUtils.showTimedBalloon(tip2, 3000);
            FadingUtils.fadeInBalloon(tip2, null, 300, 24);
            if( txtSogg.getString().equals("") ) {
                txtSogg.requestFocus();
            }
        });

    }

    private boolean controllaDocumentoEsiste() {
        boolean result = false;
        
        // Counts documents with the same company filter, year, series and number; any match means
        // the number is already taken.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT COUNT(*) FROM " + daoAnagrafica1.getDaoData().getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? AND DC_SERIEDOC=? AND DC_NUMDOC=? ");
        
        dq.addParameter(1, p_filter);
        dq.addParameter(2, txtEsercizio.getValue() , Types.VARCHAR);
        dq.addParameter(3, txtSerie.getValue(), Types.VARCHAR);
        dq.addParameter(4, txtNdoc.getValue(), Types.VARCHAR);

        if (dq.getCountFromQuery() > 0) {
            result = true;
        }
        dq.close();
        
        return result;
    }

    private boolean controllaSequenzialitaDoc() {
        boolean result = true;
        
        if (p_controllaSequenzialita) {
            // Numbering must follow date order: a conflict is a document dated later with a lower
            // number, or dated earlier with a higher number. Numbers are compared as VARCHAR, so
            // the order is textual ("10" < "9") unless the stored values are padded.
            String sql = "SELECT COUNT(*) FROM " + daoAnagrafica1.getDaoData().getTable() + " WHERE DC_FILTER=? AND DC_ESERCIZIO=? AND DC_SERIEDOC=? AND "
                    + "((DC_DATDOC>? AND DC_NUMDOC<?) OR (DC_DATDOC<? AND DC_NUMDOC>?))";
            DaoQuery dq = new DaoQuery(p_connection, sql);
            
            dq.addParameter(1, p_filter);
            dq.addParameter(2, txtEsercizio.getValue() , Types.VARCHAR);
            dq.addParameter(3, txtSerie.getValue(), Types.VARCHAR);

            dq.addParameter(4, txtDtDoc.getValue(), Types.DATE);
            dq.addParameter(5, txtNdoc.getValue(), Types.VARCHAR);

            dq.addParameter(6, txtDtDoc.getValue(), Types.DATE);
            dq.addParameter(7, txtNdoc.getValue(), Types.VARCHAR);

            // Returns true, meaning in sequence, when the check is disabled or no conflicting
            // document exists.
            if (dq.getCountFromQuery() > 0) {
                result = false;
            }
            dq.close();
        }
        
        return result;
    }

    /**
     * Azioni da eseguire dopo la modifica del prezzo lordo.
     */
    public void przLordoLostFocus() {
        // Calcola il prezzo netto
        calcolaPrezzoNetto();

        // Calcola l'importo della riga
        calcolaImportoRiga();

        // Marks the price as entered by hand, so it is treated as a manual price rather than a
        // computed one.
        chkCorpoPrzManuale.setValue("S");
        
        // Documento non in valuta: il prezzo in valuta coincide con il lordo,
        // altrimenti il lordo si ricava dal prezzo in valuta diviso il cambio
        if ( ! p_docInValuta ) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
        } else {
            // With a foreign currency the local gross price is the currency price divided by the
            // rate, for example 110 / 1.10 = 100. A zero rate yields 0 instead of a division by
            // zero.
            double valore = ((Double) DaoNumeric.getNotNullNumber(txtCorpoPrzLordoV.getValue(), 2));
            double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2));
            if (cambio != 0) {
                valore = valore / cambio;
            } else {
                valore = 0d;
            }
            // Rounded to the number of price decimals set in the system setup.
            txtCorpoPrzLordo.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice())));
        } 
    }

    /**
     * Azioni da eseguire dopo la modifica degli sconti riga.
     */
    public void scontiRigaLostFocus() {
        // Calcola il prezzo netto
        calcolaPrezzoNetto();

        // Calcola l'importo della riga
        calcolaImportoRiga();

        chkCorpoScontoManuale.setValue("S");
    }

    /**
     * Azioni da eseguire dopo il cambio record.
     */
    public void afterRecChange() {
        cmbTipoBanca.setEnabled(false);

        // Memorizza la causale iniziale del documento
        p_dataCheckOnSave.put("DC_CODCAU", txtCausale.getString().trim());
        // The initial reason code is stored in p_dataCheckOnSave so saving can detect a change;
        // p_cambioCausaleDoc must be non-null here or this throws.
        if (!p_cambioCausaleDoc.equals("S")) {
            // Blocca il cambiamento della causale
            txtCausale.setEnabled(false);
        }

        // solo cliente/fornitore
        cmbTipoAna.setEnabled(false);

        caricaCausaleDoc(DaoString.getNotNullString(txtCausale.getString()),false);

        chkEsclSpesePag.setEnabled(false); 

        // Disabilita la duplicazione di un documento
        mnuCopiaDoc.setEnabled(false);
        p_dataEvas = null;
        p_importRigheSoggDiversi = false;

        // The party is reloaded without prompting, since a stored document already has one.
        String sogg = DaoString.getNotNullString(txtSogg.getValue());
        if (sogg.length() > 0) {
            setSoggDoc(sogg,false);
        }

        // Cambiato record, ricarica la prima riga del corpo per i lotti
        if (p_usaLotti && cldCorpo.getRowCount() > 0) {
            // With lots enabled, the first body row is loaded so lot data matches the new record.
            cldCorpo.rowLoad(0);
        }

        DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString() + "|" 
                + txtSerie.getString() + "|" + txtNdoc.getString(), "Inizio modifica documento");          

    }

    /**
     * Calcola la quantita nell'unita di misura base della riga.
     */
    private void calcolaQtaUmBase() {
        try {
            // Uses its own pooled connection, closed in finally even if the calculation fails; SQL
            // errors are only logged, leaving the base unit quantity unchanged.
            Connection conn = DatabaseManager.getConnection();
            try {
                txtCorpoQtaUmb.setValue(UtDocUtil.calcolaQtaUmBase(conn, p_filter, DaoString
                        .getNotNullString(txtCorpoCodArt.getValue()), DaoString
                        .getNotNullString(txtCorpoUm.getValue()), (Double) DaoNumeric
                        .getNotNullNumber(txtCorpoQta.getValue(), 2),p_coeffMagCliente));
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        } catch (SQLException ex) {
            DaoLogger logger = new DaoLogger();
            logger.getLogger(BaAnDoc.class).error(ex.getMessage());
        }
    }

    private boolean controlloEliminato() {
        boolean result = false;
        
        // Returns true and clears the item code when the item is flagged as deleted, so the caller
        // can stop processing the row.
        if (lblCorpoEliminato.getText().trim().equals("S")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + txtCorpoCodArt.getString() + "' eliminato.", JOptionPane.WARNING_MESSAGE, false, true);
            result = true;
            txtCorpoCodArt.setValue("", true);
            DaoClassInfo.requestFocus(txtCorpoCodArt);            
        }
        
        return result;
    }

    private void controlloObsoleto() {
        if (lblCorpoObsoleto.getText().trim().equals("S")) {
            Date dtObsol = (Date) txtCorpoDtObsol.getValue();
            Date dtDoc = (Date) txtDtDoc.getValue();
            if (dtObsol != null & dtDoc != null) {
                // The warning is shown when the obsolescence date is on or before the document
                // date; either date missing skips the check.
                if (dtObsol.getTime() <= dtDoc.getTime()) {
                    DaoDialog.showInternalMessageDialog(
                            daoAnagrafica1.getMainFrame().getDesktopPane(),
                            "Articolo obsoleto dal " + UtSingletonObjectProvider.getDateFormatter().format(dtObsol) + ".\nSostituito da: " + lblCorpoNewCodArt.getText(),
                            "Informazioni",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    private void impostaVarianti() {
        String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.getText()).trim();
        String ditta   = DaoString.getNotNullString(p_filter); 

        txtCorpoCodVar1.setObligatory(false);
        txtCorpoCodVar2.setObligatory(false);
        txtCorpoCodVar3.setObligatory(false);
        txtCorpoCodVar4.setObligatory(false);

        // With no variant structure or no company filter the variant names are blanked; the
        // mandatory flags were already reset above.
        if (codStru.length() > 0 & ditta.length() > 0) {
            DaoQuery dq = new DaoQuery(p_connection, "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);

            Object[] row = dq.getRow();
            if (row != null) {
                lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));

                int nLiv = (Integer) DaoNumeric.getNotNullNumber(row[4],0);

                // The level count makes the first N variants mandatory, from 1 to 4; any other
                // value leaves all optional.
                switch (nLiv) {
                case 0:
                    break;
                case 1:
                    // Obbliga solo la 1
                    txtCorpoCodVar1.setObligatory(true);
                    break;
                case 2:
                    // Obbliga le prime due
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    break;
                case 3:
                    // Obbliga le prime tre
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    txtCorpoCodVar3.setObligatory(true);
                    break;
                case 4:
                    // Obbliga le prime quattro
                    txtCorpoCodVar1.setObligatory(true);
                    txtCorpoCodVar2.setObligatory(true);
                    txtCorpoCodVar3.setObligatory(true);
                    txtCorpoCodVar4.setObligatory(true);
                    break;
                }
            }        
            dq.close();
        } else {
            lblCorpoNomeVar1.setText("");
            lblCorpoNomeVar2.setText("");
            lblCorpoNomeVar3.setText("");
            lblCorpoNomeVar4.setText("");
        }
    }

    /**
     * Prova ad impostare l'unita di misura di default
     * nei campi della riga.
     */
    private void impostaUmPredefinta() {
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        // Requires the concrete subclass to implement DocumentInterface, otherwise the cast throws
        // ClassCastException.
        String tipoUm = ((DocumentInterface) this).getTipoUmPredefinita();
        txtCorpoUm.setValue(BaPrCalcUm.calcolaUm(p_connection,p_filter, codArt, tipoUm),true);
    }

    private boolean controllaUm() {
        String codart = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        String um     = DaoString.getNotNullString(txtCorpoUm.getValue());
        boolean found = false;

        // An empty item or unit is not validated and returns false without a message.
        if (!codart.equals("") && !um.equals("")) {
            MaDaArticoli da = new MaDaArticoli();
            da.setSetupFilter(p_filter);
            ArrayList<String> lstUm = da.getListaUM(codart);
            found = lstUm.contains(um);
            if (!found) {
                JOptionPane.showMessageDialog(this,"Unità di misura non valida per l'articolo.","Errore",JOptionPane.WARNING_MESSAGE);
                // On an invalid unit the previous value is restored when there is one, otherwise
                // the field is cleared.
                Object oldValue = txtCorpoUm.getOldValue();
                if(oldValue != null) {
                    txtCorpoUm.setValue(oldValue);
                } else {
                    txtCorpoUm.setValue("",true);
                }
                DaoClassInfo.requestFocus(txtCorpoUm);
            }
        }

        return found;
    }

    /**   
     * Imposta l'obbligatorietà di certi campi del corpo del documento.
     */
    protected void impostaObbligatorietaCampiCorpo(boolean value) {
        
        txtCorpoCodIva.setObligatory(value);
        txtCorpoConto.setObligatory(value);
        txtCorpoUm.setObligatory(value);
        txtCorpoDeposito.setObligatory(value);
        txtCorpoCauMag.setObligatory(value);
        
    }

    private void impostaContropartita() {
        
        // Controparte e conto nel corpo
        BaAnDoc curAnag = this;

        // Parte da quel che c'e' nella testata
        String codControp = DaoString.getNotNullString(txtContropartite.getValue());
        // The line's own counter-entry number comes from the label; non-numeric text becomes 0.
        Integer idContorp  = (Integer) DaoNumeric.getNotNullNumber(lblCorpoIdControp.getText(),0);
        String conto = calcolaContropartita(codControp, idContorp);
        // If no account is found and an item is entered, the existing line account is left
        // untouched; the user is told only when the item link resolved.
        if (conto.equals("") && !DaoString.getNotNullString(txtCorpoCodArt.getValue()).equals("")) {
            // Avvisa solo se il link dell'articolo e' valido
            if (txtCorpoCodArt.isLinkOk()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto di contropartita articolo non trovato. Codice tabella: " + codControp + " - N. contropartita: " + idContorp, JOptionPane.INFORMATION_MESSAGE, false, true);
            }
        } else {
            txtCorpoConto.setValue(conto);
            txtCorpoConto.executeLink();
        }

    }

  /**
   * Overwrites the VAT code on every body and expense row. A blank exemption code restores each
   * row's default from its article or expense record; otherwise the exemption code is written
   * everywhere, but expense rows whose code is blank or whose expense has SP_CODIVA_FISSO set to
   * anything but "N" keep their own code.
   */
  public void aggiornaCodiceIvaRighe(boolean interactive) {
    int nRow = cldCorpo.getRowCount();
    int nRowSpese = cldSpese.getRowCount();
    if (nRow + nRowSpese > 0) {
      int resp = 0;
      if (interactive)
        resp =
            DaoDialog.showInternalConfirmDialog(p_mainFrame.getDesktopPane(),
                "<html>Confermi cambiamento codice esenzione su tutte le righe del corpo e delle spese?<br><br><strong>ATTENZIONE! In caso di listino lordo iva o documento con scorporo su piede i prezzi non verranno ricalcolati.<strong></html>",
                "Domanda", JOptionPane.YES_NO_OPTION);
      // Non-interactive calls leave resp at 0, which equals YES_OPTION, and proceed without
      // asking.
      if (resp == JOptionPane.YES_OPTION) {
        String codEse = DaoString.getNotNullString(txtCodEsenz.getValue()).trim();
        if (codEse.length() == 0) {
          String codArt = "";
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            codArt = DaoString.getNotNullString(riga.get("DCCO_CODART"));
            DaoQuery dq =
                new DaoQuery(p_connection,
                    "SELECT AR_CODIVA FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
            dq.addParameter(1, p_filter);
            dq.addParameter(2, codArt);
            Object[] row = dq.getRow();
            dq.close();
            // Rows whose article is not found keep their current code.
            if (row != null) {
              riga.put("DCCO_CODIVA", row[0]);
              cldCorpo.setRow(z, riga);
            }
          }

          String codSpesa = "";
          for (int z = 0; z < nRowSpese; z++) {
            Hashtable<String, Object> riga = cldSpese.getRow(z);
            codSpesa = DaoString.getNotNullString(riga.get("DCSP_CODICE"));
            DaoQuery dq =
                new DaoQuery(p_connection,
                    "SELECT SP_CODIVA FROM SPESE WHERE SP_FILTER=? AND SP_CODICE=? ");
            dq.addParameter(1, p_filter);
            dq.addParameter(2, codSpesa);
            Object[] row = dq.getRow();
            dq.close();
            if (row != null) {
              riga.put("DCSP_CODIVA", DaoString.getNotNullString(row[0]));
              cldSpese.setRow(z, riga);
            }
          }
        }
        else {
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            riga.put("DCCO_CODIVA", codEse);
            cldCorpo.setRow(z, riga);
          }

          for (int z = 0; z < nRowSpese; z++) {
            Hashtable<String, Object> riga = cldSpese.getRow(z);
            String codSpesa = DaoString.getNotNullString(riga.get("DCSP_CODICE")).trim();
            // Expense rows with no VAT code yet are left blank.
            if (!DaoString.getNotNullString(riga.get("DCSP_CODIVA")).trim().equals(""))
              if (new BaEnSpesa(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codSpesa)
                  .GetField("SP_CODIVA_FISSO", "N").equals("N")) {
                riga.put("DCSP_CODIVA", codEse);
              }

            cldSpese.setRow(z, riga);
          }
        }

        // Reselecting the first row refreshes the grid after the bulk row updates.
        cldCorpo.rowSelect(0);
      }
    }
  }

  private Double scorporaIva(Double importo, String codIva, int nDec) {
    Hashtable<String, Double> iva = p_calcoli.getCodiciIva();
    // Skips the lookup only when both the code is blank and the amount is zero; a blank code with
    // a non-zero amount still looks up the table, and a code missing from it makes the unboxing
    // throw.
    if (!(DaoString.getNotNullString(codIva).trim().equals("")
        && (DaoNumeric.toDouble(importo).doubleValue() == 0))) {
      double perc = iva.get(codIva).doubleValue();
      if (perc != 0) {
        // Removes VAT included in the amount: 122 at 22% gives 122*100/122 = 100.
        return DaoMath.round((importo.doubleValue() * 100) / (100 + perc), nDec, true);
      }
    }
    // Returned unchanged when the code and amount are both empty or the rate is zero.
    return importo;
  }

  /**
   * Recomputes the fiscal amounts and net prices of each body row after VAT scorporo, global
   * discount and, for incoming stock documents, the share of accessory expenses. Amounts in
   * currency (V fields) are converted to the base amount by dividing by the exchange rate.
   */
  public void ricalcolaValoreFiscaleRighe() {
    double totSconto = 0;
    double aliqSconto = 0;
    double residuoSconto = 0;

    int nRow = cldCorpo.getRowCount();
    if (nRow > 0) {
      totSconto = p_calcoli.getTotSconto(!p_docInValuta, true);
      residuoSconto = totSconto;
      aliqSconto = ((Double) DaoNumeric.getNotNullNumber(txtSconto.getValue(), 2)).doubleValue();
      boolean scorporaIva = DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S");
      boolean scontoValore = false;
      if (aliqSconto == 0 && totSconto != 0) {
        scontoValore = true;
        double totMerce = p_calcoli.getTotMerce(!p_docInValuta);
        // With a discount given as a value and no percentage, derive the percentage from the
        // merchandise total: a discount of 50 on 1000 gives 5%. A zero merchandise total here
        // yields an infinite or NaN percentage.
        aliqSconto = (totSconto * 100) / totMerce;
      }
      // line with the highest amount, which absorbs the rounding residue of the discount
      int maxRiga = -1;
      double maxValue = 0;
      double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2)).doubleValue();
      for (int z = 0; z < nRow; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          Double impRiga = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTO"), 2);
          Double impRigaV = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOV"), 2);
          Double prezzo = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"), 2);
          Double prezzoV = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTOV"), 2);
          double qta = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA_UMB"), 2)).doubleValue();
          String codIvaMono = "";

          // With scorporo on mono code the rate comes from DCCO_CODMONO instead of the row VAT
          // code.
          if (!chkScorpMono.getValue().equals("S"))
            codIvaMono = DaoString.getNotNullString(riga.get("DCCO_CODIVA"));
          else
            codIvaMono = DaoString.getNotNullString(riga.get("DCCO_CODMONO"));
          if (totSconto == 0) { // no global discount
            if (scorporaIva) // scorporo su piede
            {
              riga.put("DCCO_IMPORTOFISC", (scorporaIva(impRiga, codIvaMono, p_numDecImporti)));
              riga.put("DCCO_IMPORTOFISCV", (scorporaIva(impRigaV, codIvaMono, p_numDecImporti)));
              riga.put("DCCO_PRZNETTOFISC", (scorporaIva(prezzo, codIvaMono, p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV", (scorporaIva(prezzoV, codIvaMono, p_numDecPrezzi)));
            }
            else { // no scorporo su piede
              riga.put("DCCO_IMPORTOFISC", (impRiga));
              riga.put("DCCO_IMPORTOFISCV", (impRigaV));
              riga.put("DCCO_PRZNETTOFISC", (prezzo));
              riga.put("DCCO_PRZNETTOFISCV", (prezzoV));
            }
          }
          else // global discount given. redefine fields per line
          {
            double importo = 0;
            if (p_docInValuta) {
              if (scorporaIva)
                importo = scorporaIva(impRigaV, codIvaMono, p_numDecImporti);
              else
                importo = impRigaV;
              double importoVe = 0;
              double sconto = DaoMath.percentage(importo, aliqSconto, p_numDecImporti);
              // The discount actually applied per line is subtracted from the total so the
              // leftover can be placed on one line afterwards.
              residuoSconto -= sconto;
              importo -= sconto;
              riga.put("DCCO_IMPORTOFISCV", new Double(importo));
              // A zero exchange rate yields a zero base amount instead of a division by zero.
              if (cambio != 0) {
                importoVe = importo / cambio;
                importoVe = DaoMath.round(importoVe, p_numDecImporti);
              }
              else
                importoVe = 0;
              riga.put("DCCO_IMPORTOFISC", new Double(importoVe));

              if (qta != 0) { // proteccion contra div 0
                riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importoVe / qta, p_numDecPrezzi));
                riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
              }
              else {
                riga.put("DCCO_PRZNETTOFISC", 0.);
                riga.put("DCCO_PRZNETTOFISCV", 0.);
              }
            }
            else { // documento in eu
              double sconto = 0;
              if (scontoValore) {
                // A value discount is shared in proportion to each line amount over the document
                // line total, then rounded: 50 over 1000 on a line of 200 gives 10.00. The rounded
                // shares may not sum to the total, which is why residuoSconto is tracked.
                sconto =
                    DaoMath.round(
                        (totSconto / p_calcoli.getTotRigheDoc(!p_docInValuta)) * impRiga.doubleValue(),
                        p_numDecImporti);
                if (scorporaIva) // scorporo su piede
                {
                  impRiga = impRiga.doubleValue() - sconto;
                  importo = scorporaIva(impRiga, codIvaMono, p_numDecImporti);
                }
                else // no scorporo su piede
                {
                  impRiga = impRiga.doubleValue() - sconto;
                  importo = impRiga.doubleValue();
                }
              }
              else {
                if (scorporaIva) // scorporo su piede
                  importo = scorporaIva(impRiga, codIvaMono, p_numDecImporti);
                else
                  importo = impRiga.doubleValue();
                sconto = DaoMath.percentage(importo, aliqSconto, p_numDecImporti);
                importo -= sconto;
              }
              residuoSconto -= sconto;
              riga.put("DCCO_IMPORTOFISC", new Double(importo));
              riga.put("DCCO_IMPORTOFISCV", new Double(importo));
              if (qta != 0) { // proteccion contra div 0
                riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importo / qta, p_numDecPrezzi));
                riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
              }
              else {
                riga.put("DCCO_PRZNETTOFISC", 0.);
                riga.put("DCCO_PRZNETTOFISCV", 0.);
              }
            }
            // Only strictly positive amounts qualify, so a document with all zero or negative
            // lines has no line to absorb the residue.
            if (importo > maxValue) {
              maxRiga = z;
              maxValue = importo;
            }
          }

          cldCorpo.setRow(z, riga);
        }
      } // rows loop

      // The residue is only absorbed when there is no scorporo su piede, and only if some line had
      // a positive amount. Example: a discount of 10.00 over three lines of 3.33 each leaves 0.01,
      // taken off the largest line.
      if ((DaoMath.round(residuoSconto, p_numDecImporti) != 0) && !scorporaIva) {
        if (maxRiga != -1) {
          Hashtable<String, Object> riga = cldCorpo.getRow(maxRiga);
          double importo = 0;
          double qta = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA_UMB"), 2)).doubleValue();
          if (p_docInValuta)
            importo = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOFISCV"), 2)).doubleValue();
          else
            importo = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOFISC"), 2)).doubleValue();
          // Subtracting a positive residue lowers the line; a negative residue, from discounts
          // rounded down, raises it.
          importo -= residuoSconto;
          if (p_docInValuta) {
            riga.put("DCCO_IMPORTOFISCV", new Double(importo));
            double importoVe = 0;
            if (cambio != 0) {
              importoVe = importo / cambio;
              importoVe = DaoMath.round(importoVe, p_numDecImporti);
            }
            else
              importoVe = 0;
            riga.put("DCCO_IMPORTOFISC", new Double(importoVe));

            if (qta != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importoVe / qta, p_numDecPrezzi));
              riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
            }
            else {
              riga.put("DCCO_PRZNETTOFISC", 0.);
              riga.put("DCCO_PRZNETTOFISCV", 0.);
            }
          }
          else {
            riga.put("DCCO_IMPORTOFISC", new Double(importo));
            riga.put("DCCO_IMPORTOFISCV", new Double(importo));
            if (qta != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importo / qta, p_numDecPrezzi));
              riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
            }
            else {
              riga.put("DCCO_PRZNETTOFISC", 0.);
              riga.put("DCCO_PRZNETTOFISCV", 0.);
            }
          }
          cldCorpo.setRow(maxRiga, riga);
        }
      }

      // spread the spese accessorie over the lines in proportion to their amount
      double totSpeseAcc = p_calcoli.getTotSpese(!p_docInValuta);
      // Accessory expenses are spread only on DOC_MAG or DDT_IN documents in the incoming
      // direction "I".
      if ((totSpeseAcc != 0) && (getTipoDoc().equals("DOC_MAG") || (getTipoDoc().equals("DDT_IN")))
          && (DaoString.getNotNullString(p_docInOut).equals("I")))
      {
        double totRipartire = totSpeseAcc;
        double totMerce = p_calcoli.getTotMerce(!p_docInValuta);
        // Re-reads the row count in case rows changed while the discount was applied.
        nRow = cldCorpo.getRowCount();
        for (int z = 0; z < nRow; z++) {
          Hashtable<String, Object> riga = cldCorpo.getRow(z);
          Double qtaUmb = DaoNumeric.toDouble(riga.get("DCCO_QTA_UMB"));
          double quotaSpese;
          if (p_docInValuta)
            quotaSpese =
                (DaoNumeric.toDouble(riga.get("DCCO_IMPORTOV")) / totMerce) * totRipartire;
          else
            quotaSpese =
                (DaoNumeric.toDouble(riga.get("DCCO_IMPORTO")) / totMerce) * totRipartire;
          Double impFiscV;
          Double impFiscVe;
          if (p_docInValuta) {
            impFiscV =
                DaoMath.round(
                    DaoNumeric.toDouble(riga.get("DCCO_IMPORTOFISCV")).doubleValue() + quotaSpese,
                    p_numDecImporti);
            impFiscVe = 0.;
            if (cambio != 0)
              impFiscVe = DaoMath.round(impFiscV.doubleValue() / cambio, p_numDecImporti);
            riga.put("DCCO_IMPORTOFISC", (impFiscVe));
            riga.put("DCCO_IMPORTOFISCV", (impFiscV));
            if (qtaUmb.doubleValue() != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC",
                  (DaoMath.round(impFiscVe.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV",
                  (DaoMath.round(impFiscV.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
            }
            else { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", (0.00));
              riga.put("DCCO_PRZNETTOFISCV", (0.00));
            }
          }
          else {
            Double impFisc =
                DaoMath.round(
                    DaoNumeric.toDouble(riga.get("DCCO_IMPORTOFISC")).doubleValue() + quotaSpese,
                    p_numDecImporti);
            riga.put("DCCO_IMPORTOFISC", new Double(impFisc.doubleValue()));
            riga.put("DCCO_IMPORTOFISCV", new Double(impFisc.doubleValue()));
            if (qtaUmb.doubleValue() != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC",
                  (DaoMath.round(impFisc.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV",
                  (DaoMath.round(impFisc.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
            }
            else { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", (0.00));
              riga.put("DCCO_PRZNETTOFISCV", (0.00));
            }
          }
          cldCorpo.setRow(z, riga);
        }
      }
    }

    cldCorpo.rowSelect(0);
  }

  /**
   * Copies a header field into every body row when the control changed and the user confirms.
   * Returns true only if the rows were updated; with no body rows nothing is asked.
   */
  private boolean aggiornaCorpo(DaoEdit ctl, String messaggio, String campoCorpo) {
    boolean changed = false;
    if (ctl.isChanged() &&
        (ctl.isChanged() || DaoString.getNotNullString(ctl.getValue()).trim().equals(""))) {
      if (cldCorpo.getRowCount() > 0) {
        if (JOptionPane.showInternalConfirmDialog(p_mainFrame.getDesktopPane(), messaggio,
          "Domanda", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          impostaCampoCorpo(campoCorpo, ctl.getValue());
          changed = true;
        }
      }
    }
    return changed;
  }

  public void impostaCampoCorpo(String campo, Object value) {
    impostaCampoCorpo(campo, value, null);
  }

  /**
   * Sets a field on every body row.
   * @param campo field to set
   * @param value Value to set to all rows. If "campo" is DCCO_MUOVIMAG and
   * article is "Descrittivo", it sets to "N"
   * @param filtroUidRiga not used
   */
  public void impostaCampoCorpo(String campo, Object value, String filtroUidRiga) {
    final int nRow = cldCorpo.getRowCount();
    if (nRow > 0) {
      for (int z = 0; z < nRow; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          final Object newValue;
          // Descriptive articles (AR_ARTDESCR "S") never move stock, so DCCO_MUOVIMAG is forced to
          // "N" for them whatever value is passed.
          if (campo.equals("DCCO_MUOVIMAG")) {
            String codArt = DaoString.getNotNullString(riga.get("DCCO_CODART"));
            MaEnArticolo enArt = new MaEnArticolo(codArt);
            if (enArt.GetField("AR_ARTDESCR", "N").equals("S"))
              newValue = "N";
            else
              newValue = value;
          }
          else
            newValue = value;

          riga.put(campo, newValue);
          cldCorpo.setRow(z, riga);
        }
      }
      // Clears the current row so no row editor holds a stale copy of the updated values.
      cldCorpo.setCurRow(-1);
    }
  }

  public void hidePanel(JComponent panel) {
    pnlHide.add(panel);
  }

  public void beforeRecDelete(DaoAnagEventBeforeRecDelete e) {
  }

  private void apriWorkflow(BaMkDocumentWorkFlow wf) {
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
    wf.setVisible(true);
  }

  public void pannelloTotali() {
    // Reuses the totals window while it is open; a closed one is recreated and placed at the top
    // right of the desktop, 10 pixels from the edge.
    if (p_totPanel == null || p_totPanel.isClosed()) {
      p_totPanel =
          (BaMkTotDoc) DaoLaunchClass.launchGenericWindowClass(null,
              daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkTotDoc");
      p_totPanel.setLocation(
          UtSingletonObjectProvider.getMainframe().getDesktopPane().getWidth()
              - p_totPanel.getWidth() - 10, 0);
      p_totPanel.setDocument(this);
    }
    try {
      // Brings the existing or new window to front; a veto is only logged.
      p_totPanel.setSelected(true);
    } catch (PropertyVetoException ex) {
      ex.printStackTrace();
    }
  }

  private void vaiDocumentoOrigine() {

    if (!DaoString.getNotNullString(txtOrTable.getValue()).equals("")) {
      String doc = DaoString.getNotNullString(txtOrTable.getValue());
      // The origin table name may be a body table, so "_CORPO" is stripped to open the header
      // document.
      UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), DaoString.replace(doc,
          "_CORPO", ""), DaoString.getNotNullString(txtOrEserDoc.getValue()),
          DaoString.getNotNullString(txtOrNDoc.getValue()), DaoString
              .getNotNullString(txtOrSerieDoc.getValue()));
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Documento 'origine' non presente.", 3, false, true);

  }

  private void vaiDocumentoDestinazione()
  {
      // Opens the list of documents that fulfil the current row. It is keyed by the document
      // table, number, series, year and row UID, plus both units with their quantities. Null
      // quantities become 0 at two decimals.
      BaMkListDestDoc ls = new BaMkListDestDoc(
              this.daoAnagrafica1.getDaoData().getTable(),
              DaoString.getNotNullString(txtNdoc.getValue()),
              DaoString.getNotNullString(txtSerie.getValue()),
              DaoString.getNotNullString(txtEsercizio.getValue()),
              DaoString.getNotNullString(txtUIDRiga.getValue()),
              DaoString.getNotNullString(txtCorpoUm.getValue()),
              (Double) DaoNumeric.getNotNullNumber(txtCorpoQta.getValue(),2),
              DaoString.getNotNullString(txtCorpoUmb.getValue()),
              (Double) DaoNumeric.getNotNullNumber(txtCorpoQtaUmb.getValue(), 2));

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(ls);
      ls.setVisible(true);
  }

  private void importaDocumento()
  {
    // modo 3 = caricamento, modo 2 = variazione
    if(this.daoAnagrafica1.getModo() != 3
            &&
       this.daoAnagrafica1.getModo() != 2)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
      return;
    }
    // Once p_dataEvas is filled, a second import is refused. The exception is when rows from
    // different subjects are allowed (p_importRigheSoggDiversi). In that case the existing data is
    // passed on to the import dialog again.
    if(this.p_dataEvas != null && !p_importRigheSoggDiversi )
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Il documento ha già importato o sta importando documenti per l'evasione.", 1, false, true);
    }
    else
    {
      BaMkImportDoc im = new BaMkImportDoc(this.p_dataEvas, p_importRigheSoggDiversi);
      im.setDestDoc(this);
      // The import is limited to the current document's subject only when mixing subjects is not
      // allowed.
      if(!this.p_importRigheSoggDiversi)
      {
          im.setSoggetto(DaoString.getNotNullString(this.txtSogg.getValue()));
      }
      im.setUsaLotti(this.p_usaLotti);
      im.setTipoAnagrafica(DaoString.getNotNullString(this.cmbTipoAna.getValue()));
      im.setCausaleMag(DaoString.getNotNullString(this.txtCauMag.getValue()));
      im.setCodTabellaContropartite(this.p_contropDocumento);

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(im);
      im.show();
    }
  }

  private void copiaDoc()
  {
      // modo 3 = caricamento, modo 2 = variazione
      if(this.daoAnagrafica1.getModo() != 3
        &&
              this.daoAnagrafica1.getModo() != 2)
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
          return;
      }
      
      BaMkCopyDoc im = new BaMkCopyDoc();
      im.setDestDoc(this);
      im.setSoggetto(DaoString.getNotNullString(this.txtSogg.getValue()));

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(im);
      im.show();
  }

  public String getNumDoc()
  {
    return DaoString.getNotNullString(this.txtNdoc.getValue());
  }

  public void setNumDoc(String numDoc)
  {
    this.txtNdoc.setValue(numDoc,true);
  }

  public String getSerieDoc()
  {
    return DaoString.getNotNullString(this.txtSerie.getValue());
  }

  public void setSerieDoc(String serie)
  {
      this.txtSerie.setValue(serie, true);
  }

  public String getEserDoc()
  {
    return DaoString.getNotNullString(this.txtEsercizio.getValue());
  }

  public void setEserDoc(String eserDoc)
  {
      this.txtEsercizio.setValue(eserDoc, true);
  }

  public String getTipoDoc()
  {
    return (DaoString.getNotNullString(this.p_tipoDoc));
  }

  public String getCausDoc()
  {
    return (DaoString.getNotNullString(this.txtCausale.getValue()));
  }

  public Date getDataDoc()
  {
    return ((java.util.Date) this.txtDtDoc.getValue());
  }

  public String getSoggDoc()
  {
    // The subject, warehouse and second warehouse codes are returned trimmed. The document number,
    // series and year are returned as stored, with null becoming an empty string.
    return DaoString.getNotNullString(this.txtSogg.getValue()).trim();
  }

  /**
   * executeLink runs the field's lookup for the new code. Subject data is reloaded only on
   * request, so callers can set the code without overwriting fields they have already filled.
   */
  public void  setSoggDoc(String soggetto,boolean caricaDati)
  {
      this.txtSogg.setValue(soggetto);
      this.txtSogg.executeLink();
      if(caricaDati)
        this.caricaDatiSoggetto();
  }

  public String getDeposito()
  {
    return DaoString.getNotNullString(this.txtCodDep.getValue()).trim();
  }

  public String getDeposito2()
  {
    return DaoString.getNotNullString(this.txtCodDep2.getValue()).trim();
  }

  /**
   * As with the subject, setting a warehouse code also runs its lookup so that linked fields
   * follow.
   */
  public void setDeposito(String deposito)
  {
      this.txtCodDep.setValue(deposito);
      this.txtCodDep.executeLink();
  }

  public void setDeposito2(String deposito)
  {
      this.txtCodDep2.setValue(deposito);
      this.txtCodDep2.executeLink();
  }

  public void qtaLostFocus()
  {
    if(this.txtCorpoQta.isChanged())
    {
        // The flag is set as soon as the quantity changes. It stays set even when the row turns
        // out to be already fulfilled and the old quantity is restored below.
        p_rowQtaLottoChanged = true;

      // Order matters here. Price and discounts are set from the new quantity first, then the row
      // amount, then the base-unit quantity. The package count below reads txtCorpoQtaUmb, so it
      // must come after calcolaQtaUmBase.
      this.calcolaPrezzoListinoSconti();
      this.calcolaImportoRiga();
      this.calcolaQtaUmBase();
      //Update QtaCollo
      double qta = this.txtCorpoQtaUmb.getDouble();
      int nColli = DaoNumeric.toDouble(lblNumColli.getValue()).intValue();
      // Sets the number of packages from the base-unit quantity times the value in lblNumColli.
      // With 2.5 base units and 4 per package this gives 2.5 * 4 = 10. intValue truncates, so 2.5
      // * 3 = 7.5 becomes 7.
      txtCorpoColli.setValue(Integer.valueOf(new Double(qta * (double)nColli).intValue()));

      // This is only a warning. The new quantity is kept, and the source document row will still
      // be marked as fulfilled.
      if(DaoString.getNotNullString(this.chkEvade.getValue()).equals("S"))
      {
        String mess =  "<html>Quantità modificata, ma la riga corrente evade riga di un altro documento.<br>" +
                       "Modificando la quantità la riga del documento di origine verrà comunque evasa.<br>" +
                       "Verificare in tab 'Varie'.</html>";
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),mess, "Attenzione", JOptionPane.WARNING_MESSAGE);
        // non bloccante
      }
      // The row is already fulfilled by other documents. The edit is rejected by putting back the
      // field's previous value after the error dialog.
      if(DaoString.getNotNullString(this.chkEvaso.getValue()).equals("S"))
      {
        String mess =  "<html>Quantità modificata, ma la riga corrente è già evasa da altri documenti, impossibile modificare.<br>" +
                       "Verificare in tab 'Varie'.</html>";
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),mess, "Attenzione", JOptionPane.ERROR_MESSAGE);

        this.txtCorpoQta.setValue(this.txtCorpoQta.getOldValue());
      }
    }
  }

  public void showKit()
  {
    String codKit = DaoString.getNotNullString(this.lblCodKit.getValue());
    // The kit is exploded on the base-unit quantity, not the entered quantity. A missing value
    // becomes 0.
    double qta = (Double) DaoNumeric.getNotNullNumber(this.txtCorpoQtaUmb.getValue(), 2);
    if(!codKit.equals(""))
    {
      BaPrGestKit gk = new BaPrGestKit(p_connection,p_filter);
      DaoList dl = null;
      String origineArticoliKit = "";
      // controllo prima se c'è un documento collegato e se contiene dei dettagli
      DaoList dlDoc = gk.getDocKitStruct(getNumDoc(), getSerieDoc(), getEserDoc(),
                this.getDaoAnagrafica().getDaoData().getTable(), codKit, qta);
      // Components already stored on the linked document take priority. The kit's master structure
      // is used only when the document has none. The title suffix tells the user which source was
      // used.
      if(dlDoc != null && dlDoc.size() > 0)
      {
          dl = dlDoc;
          origineArticoliKit = "(Componenti kit da documento)";
      }
      else
      {
          dl = gk.getKitStruct(codKit, qta);
          origineArticoliKit = "(Componenti kit da struttura kit)";
      }
      
      // If neither source returns components, the user is warned and no grid opens.
      if(dl != null && dl.size() > 0)
      {
        DaoShowData s = new DaoShowData(this.daoAnagrafica1.getMainFrame(), true,p_connection,p_filter);
        s.setTitle("Dettaglio articolo Kit " + origineArticoliKit);
        s.getDaoMask().setShowCancelButton(false);
        s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Articolo",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 1",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 2",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 3",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 4",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Desc.Articolo",250,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("UM", 50, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Qta",90,"QTA"));
        s.setData(dl);
        s.setVisible(true);
      }
      else
      {
        JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(),"Kit non trovato!", "Attenzione",JOptionPane.WARNING_MESSAGE);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(),"Articolo non collegato a kit!", "Attenzione",JOptionPane.WARNING_MESSAGE);
    }
  }

  public void scontoChanged()
  {
    // Header totals are recomputed first. The row fiscal values are then recomputed after them.
    this.calcolaTotaleDocumento();
    this.ricalcolaValoreFiscaleRighe();

  }

  public DaoEdit getTotMerce()
  {
    return txtTotMerce;
  }

  public DaoEdit getTotSconto()
  {
    return txtTotSconto;
  }

  public DaoEdit getAcconto()
  {
    return txtAccontoTesta;
  }

  public DaoEdit getTotPagare()
  {
      return txtTotPagare;
  }

  public DaoEdit getTotDoc()
  {
    return txtTotDoc;
  }

  public DaoEdit getTotDocV()
  {
    return txtTotDocV;
  }

  public DaoEdit getPagamento()
  {
    return txtPagamento;
  }

  public DaoEdit getScontoPagamento()
  {
      return txtSconto;
  }

  public DaoEdit getTotImponibile()
  {
    return txtTotImpon;
  }

  public DaoEdit getTotIva()
  {
      return txtTotIva;
  }

  public DaoEdit getScontoValore()
  {
      // In a foreign-currency document the currency discount field is returned in place of the
      // local one.
      return this.p_docInValuta ? txtScontoValTestaV : txtScontoValTesta;
  }

  /**
   * Quando viene cambiato il codice pagamento si reimposta la banca d'appoggio
   * e si ricalcola la spesa di pagamento, segnalando le modifiche avvenute
   */
  public void cambioPagamento()
  {
    // Each step reports only when it actually changed something. The bank is reset without
    // prompting (false).
    boolean cambio = impostaBanca(false);
    if(cambio)
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Banca d'appoggio cambiata.", 3, true, false);

    cambio = this.caricaSpesaPagamento();
    if(cambio)
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Spese per pagamento modificate.", 3, true, false);
  }

  private void visualizzaGiacenze()
  {
    // Only this lookup trims the article code. The costs and quick-edit checks compare the
    // untrimmed value, so a code made only of blanks still opens them.
    String codArt = DaoString.getNotNullString(this.txtCorpoCodArt.getValue()).trim();
    if(!codArt.equals(""))
    {
      Object obj = DaoLaunchClass.launchGenericWindowClass(this.daoAnagrafica1.getMainFrame(),
                                         this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                         "it.dao.atlantis.maga.dialog.MaMkGiacenze");

      MaMkGiacenze giac = (MaMkGiacenze)obj;

      giac.setArticolo(codArt);
      giac.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
    }
  }

  private void visualizzaCosti()
  {
    String codArt = DaoString.getNotNullString(this.txtCorpoCodArt.getValue());
    if(!codArt.equals(""))
    {
      Object obj = DaoLaunchClass.launchGenericWindowClass(null, this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                              "it.dao.atlantis.maga.dialog.MaMkCosti");
      MaMkCosti cost = (MaMkCosti)obj;

      cost.setArticolo(codArt);
      cost.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
    }
  }

  private void visualizzaPrezzi()
  {
    String codArt = this.txtCorpoCodArt.getString();
    String var1 = this.txtCorpoCodVar1.getString();
    String var2 = this.txtCorpoCodVar2.getString();
    String var3 = this.txtCorpoCodVar3.getString();
    String var4 = this.txtCorpoCodVar4.getString();

    if(!codArt.equals(""))
    {
      // The price window receives the document date and default unit type. It therefore shows
      // prices valid for this document rather than for today.
      MaMkPrezziVen prezzi = new MaMkPrezziVen(this.txtSogg.getString(), codArt, var1, var2, var3, var4,
                                               ((DocumentInterface) this).getTipoUmPredefinita(), (Date) this.txtDtDoc.getValue());

      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(prezzi);

      // The same default unit value is also passed as the purchase/sale type.
      prezzi.setTipoAcquistoVendita(((DocumentInterface) this).getTipoUmPredefinita());
      prezzi.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
      prezzi.setVisible(true);
    }
  }

private void articoloModificaVeloce()
  {
  String codArt = DaoString.getNotNullString(this.txtCorpoCodArt.getValue());
  String codDep = DaoString.getNotNullString(this.txtCorpoDeposito.getValue());
   if(!codArt.equals(""))
   {
     // The row's article, warehouse and variant codes are passed by key. Null values become empty
     // strings, because Hashtable rejects null values.
     Hashtable<String,Object> ht = new Hashtable<String,Object>();
     ht.put("CODART", codArt);
     ht.put("DESCART", DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
     ht.put("CODDEP", codDep);
     ht.put("DESCDEP", DaoString.getNotNullString(this.lblCorpoDeposito.getText()));
     ht.put("CODVAR1", DaoString.getNotNullString(this.txtCorpoCodVar1.getValue()));
     ht.put("CODVAR2", DaoString.getNotNullString(this.txtCorpoCodVar2.getValue()));
     ht.put("CODVAR3", DaoString.getNotNullString(this.txtCorpoCodVar3.getValue()));
     ht.put("CODVAR4", DaoString.getNotNullString(this.txtCorpoCodVar4.getValue()));

     DaoLaunchClass.launchGenericWindowClass(this.daoAnagrafica1.getMainFrame(),
                                             this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                             "it.dao.atlantis.base.dialog.doc.BaMkArticolo", ht);
   }
}

  public boolean salvaRigaImportata(int nRowCorpo,int nRiga)
  {
      // rowSave is forced through by marking the row changed. An imported row that the user has
      // not touched would otherwise not count as modified.
      if(!this.cldCorpo.isRowChanged())
            this.cldCorpo.setRowChanged(true);

        JComponent err = this.cldCorpo.rowSave(nRowCorpo,true);
        if(err != null)
        {
            // err == prima componente della riga => riga rifiutata dai controlli
            // altrimenti err è il campo fallito nel controllo
            cldCorpo.rowDelete(nRowCorpo);

            // When rowSave hands back the row's first component, the whole row was rejected by the
            // row checks. Any other component is the single field that failed, and its DB field
            // name goes into the message.
            String dett = err == cldCorpo.getFirstComponentRow() ? "riga rifiutata dai controlli" : "campo " + DaoClassInfo.getDbFieldName(err);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Riga "+nRiga+" non importata ("+dett+"). Operazione interrotta.", 1, false, false);
            return false;
        }
        return true;
  }

    /**
     * Appends CSV rows to the body. There are two layouts. If BaEnImportRigheDoc has active
     * definitions, the chosen definition maps columns to fields by name. If there are none, a
     * fixed 16-column layout with a header line is read.
     */
    private void importRighe() {
        /* eseguo la procedura solo se sono in inserimento o in modifica */
        if (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2) {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica righe documento"));
            // A null current directory makes the chooser open in the user's default directory.
            fc.setCurrentDirectory(null);
            DaoFileFilterCsv csvFilter = new DaoFileFilterCsv();
            fc.addChoosableFileFilter(csvFilter);
            fc.addChoosableFileFilter(new DaoFileFilterText());
            // CSV is the preselected filter. The text filter is offered as an alternative.
            fc.setFileFilter(csvFilter);
            if (fc.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                final File file = fc.getSelectedFile();
                // A name typed in the chooser may not exist. In that case the method returns
                // without any message.
                if (file.exists()) {
                    final DaoList dlImport = BaEnImportRigheDoc.getAttivi(p_connection, p_filter);
                    // An empty list selects the fixed-layout branch below, not an error.
                    if (dlImport.size() > 0) {
                        // Zero means no definition was chosen. It stays zero if the selection
                        // dialog is cancelled or confirmed with no row.
                        long nImportazione = 0;
                        // With several active definitions the user picks one. With exactly one, it
                        // is used without asking.
                        if (dlImport.size() > 1) {
                            DaoShowData dlgShowData = new DaoShowData(p_mainFrame, true, p_connection, p_filter);
                            dlgShowData.setTitle("Seleziona tipo");
                            dlgShowData.addColumnDefinition(new DaoTableColumnDefinition("Cod.", 70, "NUMERIC"));
                            dlgShowData.addColumnDefinition(new DaoTableColumnDefinition("Nome", 250, "TEXT"));
                            dlgShowData.setData(dlImport);
                            dlgShowData.setPercentWindowsDimension(50, 50);
                            dlgShowData.setEnterConferma(true);
                            // Single selection, so only nRow[0] is read.
                            dlgShowData.setMultiselect(false);
                            dlgShowData.setVisible(true);
                            if (dlgShowData.isConfirmed()) {
                                int nRow[] = dlgShowData.getSelectedRows();
                                if (nRow.length > 0) {
                                    nImportazione = DaoNumeric.toLong(dlImport.getValue(nRow[0], "IR_CODICE"));
                                }
                            }
                        } else {
                            nImportazione = DaoNumeric.toLong(dlImport.getValue(0, "IR_CODICE"));
                        }
                        // Zero covers both a cancelled selection and an IR_CODICE that
                        // DaoNumeric.toLong turns into 0.
                        if (nImportazione == 0) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.", 3, false, true);
                        } else {
                            final BaPrImportRigheDoc importRighe = new BaPrImportRigheDoc(p_connection, p_filter, nImportazione);
                            // These three state changes last for the whole background import.
                            // done() undoes them, and so does the catch block if the worker cannot
                            // be started.
                            setAutomaticRowLoad(true);
                            // The lot code field is exempt from the mandatory check while rows are
                            // saved, so rows without a lot can be stored.
                            cldCorpo.setBypassObligatoryFields(new Component[]{cldCorpo.getDaoComponent("DCCO_CODLOTTO")});
                            daoAnagrafica1.setWaitProcessVisibile(true);
                            try {
                                // The file is read on the worker thread. Every touch of the grid
                                // and fields goes through UtEdt.eseguiEAttendi, which returns the
                                // lambda's result to this thread, so rows are filled and saved one
                                // at a time and in file order.
                                SwingWorker worker = new SwingWorker() {

                                    // Set to false when a row is refused or not saved. done()
                                    // reads it to choose the final message.
                                    boolean p_okImportRighe = true;

                                    @Override
                                    protected Object doInBackground() throws Exception {

                                        try {
                                            // This separate connection is used only by the article
                                            // selection dialog. It is closed when the block ends.
                                            try (Connection conn = DatabaseManager.getConnection()) {
                                                // Pause in milliseconds between rows. Zero or less
                                                // means no pause.
                                                int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();

                                                CsvListReader listReader = importRighe.getListReader(file);
                                                final CellProcessor[] processors = importRighe.getProcessors();

                                                // conteggio righe file
                                                int nLines = 0;
                                                // A second reader is used only to count rows for the
                                                // progress bar maximum, so the file is read twice.
                                                // Whether a header is counted depends on what
                                                // getListReader does.
                                                CsvListReader listReaderCount = importRighe.getListReader(file);
                                                while (listReaderCount.read() != null) {
                                                    nLines++;
                                                }
                                                listReaderCount.close();

                                                final int nTot = nLines;
                                                // pr is the handle of the progress bar and is reused
                                                // for every update and to close it.
                                                final int pr = UtEdt.eseguiEAttendi((() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0, nTot)));

                                                List<Object> rigaCsv;
                                                while ((rigaCsv = listReader.read(processors)) != null) {
                                                    // Copied into effectively final locals so the lambda
                                                    // on the event thread sees this row's values.
                                                    final List<Object> finalRigaCsv = rigaCsv;
                                                    final int nRow = listReader.getRowNumber();

                                                    boolean prosegui = UtEdt.eseguiEAttendi((() -> {
                                                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRow);

                                                        int nRowCorpo = cldCorpo.getRowCount();
                                                        cldCorpo.rowInsert(nRowCorpo);
                                                        // Each non-null cell is routed by the field name the
                                                        // definition gives to its column index. Unknown
                                                        // names and null cells are ignored. Columns are
                                                        // handled left to right, so the article code column
                                                        // must come before the columns that depend on it.
                                                        for (int nColumn = 0; nColumn < finalRigaCsv.size(); nColumn++) {
                                                            Object value = finalRigaCsv.get(nColumn);
                                                            if (value != null) {

                                                                switch (importRighe.getNomeCampo(nColumn)) {
                                                                    case "Cod. articolo":
                                                                        txtCorpoCodArt.setValue(value);
                                                                        txtCorpoCodArt.executeLink(true);
                                                                        // The code did not resolve to an article. The user
                                                                        // is offered a selection dialog seeded with the
                                                                        // code, and with the description and variants when
                                                                        // the definition has those columns (index -1 means
                                                                        // absent, giving "").
                                                                        if (!txtCorpoCodArt.isLinkOk()) {
                                                                            String descr = importRighe.getIdxCampoDescrizione() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoDescrizione())) : "";
                                                                            String var1 = importRighe.getIdxCampoVariante1() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante1())) : "";
                                                                            String var2 = importRighe.getIdxCampoVariante2() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante2())) : "";
                                                                            String var3 = importRighe.getIdxCampoVariante3() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante3())) : "";
                                                                            String var4 = importRighe.getIdxCampoVariante4() != -1 ? DaoString.getNotNullString(finalRigaCsv.get(importRighe.getIdxCampoVariante4())) : "";

                                                                            BaMkSelArticoloImportRighe selArt = new BaMkSelArticoloImportRighe(conn, p_filter, txtSogg.getString(), (String) value, descr, var1, var2, var3, var4);
                                                                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selArt);
                                                                            selArt.setVisible(true);
                                                                            if (selArt.isConfirmed()) {
                                                                                txtCorpoCodArt.setValue(selArt.getArticolo());
                                                                                txtCorpoCodArt.executeLink(true);
                                                                            } else {
                                                                                cldCorpo.rowDelete(nRowCorpo);
                                                                                return false;
                                                                            }
                                                                        }
                                                                        break;
                                                                    case "Variante 1":
                                                                        txtCorpoCodVar1.setValue(value);
                                                                        txtCorpoCodVar1.executeLink();
                                                                        break;
                                                                    case "Variante 2":
                                                                        txtCorpoCodVar2.setValue(value);
                                                                        txtCorpoCodVar2.executeLink();
                                                                        break;
                                                                    case "Variante 3":
                                                                        txtCorpoCodVar3.setValue(value);
                                                                        txtCorpoCodVar3.executeLink();
                                                                        break;
                                                                    case "Variante 4":
                                                                        txtCorpoCodVar4.setValue(value);
                                                                        txtCorpoCodVar4.executeLink();
                                                                        break;
                                                                    case "Descriz. articolo":
                                                                        // The description is set as plain text with no link
                                                                        // lookup. The (String) cast requires the processor
                                                                        // to leave this cell a string.
                                                                        txtCorpoDescArt.setText((String) value);
                                                                        break;
                                                                    case "Unità misura":
                                                                        txtCorpoUm.setValue(value);
                                                                        txtCorpoUm.executeLink();
                                                                        break;
                                                                    case "Quantità":
                                                                        txtCorpoQta.setValue(value);
                                                                        // Each value is followed by the same lost-focus
                                                                        // handler a user edit would trigger, so the
                                                                        // dependent totals are recalculated.
                                                                        qtaLostFocus();
                                                                        break;
                                                                    case "Sconto 1":
                                                                        txtCorpoSc1.setValue(value);
                                                                        // Marking the discount as manual keeps the imported
                                                                        // value from being replaced by the computed one.
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 2":
                                                                        txtCorpoSc2.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 3":
                                                                        txtCorpoSc3.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 4":
                                                                        txtCorpoSc4.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Sconto 5":
                                                                        txtCorpoSc5.setValue(value);
                                                                        chkCorpoScontoManuale.setValue("S");
                                                                        scontiRigaLostFocus();
                                                                        break;
                                                                    case "Prezzo":
                                                                        txtCorpoPrzLordo.setValue(value);
                                                                        // Marking the price as manual keeps the imported
                                                                        // price from being replaced by the list price.
                                                                        chkCorpoPrzManuale.setValue("S");
                                                                        przLordoLostFocus();
                                                                        break;
                                                                    case "Codice iva":
                                                                        txtCorpoCodIva.setValue(value);
                                                                        txtCorpoCodIva.executeLink();
                                                                        break;
                                                                    case "Codice lotto":
                                                                        // The lot is stored without a link lookup.
                                                                        txtCorpoCodLotto.setValue(value);
                                                                        break;
                                                                    case "Codice commessa":
                                                                        txtCommessaCorpo.setValue(value);
                                                                        txtCommessaCorpo.executeLink();
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        }
                                                        // The row is saved right away. A false result stops
                                                        // the import in the same way as a refused article.
                                                        return salvaRigaImportata(nRowCorpo, nRow);
                                                    }));

                                                    if (!prosegui) {
                                                        p_okImportRighe = false;
                                                        break;
                                                    }

                                                    // The pause runs on the worker thread, so the
                                                    // interface stays responsive between rows.
                                                    if (intervalloRitardo > 0) {
                                                        Thread.sleep(intervalloRitardo);
                                                    }
                                                }

                                                // The bar is closed only after a full run. If the
                                                // loop ends early through break or an exception,
                                                // this line is not reached.
                                                UtEdt.eseguiEAttendi(() -> {
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                                                });
                                            }
                                        } finally {
                                            // The readers opened through importRighe are released
                                            // even when an exception escapes. The counting reader
                                            // is closed above. listReader is not closed in this
                                            // method.
                                            importRighe.closeAllReaders();
                                            UtSingletonObjectProvider.removeEnFissi();
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void done() {
                                        // done() runs on the event thread after doInBackground
                                        // finishes, including when it threw. That exception is not
                                        // shown here.
                                        super.done();
                                        setAutomaticRowLoad(false);
                                        cldCorpo.setBypassObligatoryFields(null);
                                        daoAnagrafica1.setWaitProcessVisibile(false);
                                        if (p_okImportRighe) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                                        } else {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                                        }
                                    }
                                };
                                // execute() returns at once. The surrounding catch only covers
                                // building and starting the worker, not errors during the import.
                                worker.execute();
                            } catch (Exception ex) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                setAutomaticRowLoad(false);
                                cldCorpo.setBypassObligatoryFields(null);
                                daoAnagrafica1.setWaitProcessVisibile(false);
                                importRighe.closeAllReaders();
                            }
                        }
                    } else {
                        // Fixed layout branch. There is no definition, so automatic row load and
                        // the lot bypass are left unchanged, and done() does not reset them.
                        daoAnagrafica1.setWaitProcessVisibile(true);
                        SwingWorker worker = new SwingWorker() {
                            boolean p_okImportRighe = true;

                            @Override
                            protected Object doInBackground() throws Exception {

                                // Declared outside the try so the finally block can close the
                                // reader and the catch blocks can report the row number.
                                ICsvListReader listReader = null;
                                int nLine = 0;
                                int nRow = 0;
                                int pr = 0;
                                try {

                                    // One processor per column, in this order: article code,
                                    // variants 1 to 4, description, unit of measure, quantity,
                                    // discounts 1 to 5, price, VAT code, lot. Null means the raw
                                    // string is kept. Quantity and price are not wrapped in
                                    // Optional, while the five discounts are.
                                    final CellProcessor[] processors = new CellProcessor[]{
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        new UtParseDouble(),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new Optional(new UtParseDouble()),
                                        new UtParseDouble(),
                                        null,
                                        null
                                    };

                                    // conteggio righe file
                                    int nLines = 0;
                                    // Semicolon-separated Excel style. getHeader(true) drops the
                                    // first line, so nTot counts only data rows.
                                    CsvListReader csvReader = new CsvListReader(new FileReader(file), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                                    csvReader.getHeader(true);
                                    while (csvReader.read() != null) {
                                        nLines++;
                                    }
                                    csvReader.close();
                                    final int nTot = nLines;
                                    final int prBar = UtEdt.eseguiEAttendi(() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0, nTot));
                                    pr = prBar;
                                    int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();

                                    // A fresh reader is needed because the counting pass has
                                    // consumed the first one.
                                    listReader = new CsvListReader(new FileReader(file), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                                    listReader.getHeader(true);

                                    List<Object> rigaCsv;
                                    while ((rigaCsv = listReader.read(processors)) != null) {
                                        nLine = listReader.getLineNumber();
                                        // The row number, not the physical line, is what the
                                        // progress bar and the error messages show. The two differ
                                        // when quoted fields span lines.
                                        nRow = listReader.getRowNumber();
                                        final int nRigaFile = nRow;

                                        int n = 0;
                                        // Only the article code is made non-null. The other string
                                        // fields stay null when the cell is empty, and null skips
                                        // that field below.
                                        final String codArt = DaoString.getNotNullString(rigaCsv.get(n++));
                                        final String codVar1 = (String) rigaCsv.get(n++);
                                        final String codVar2 = (String) rigaCsv.get(n++);
                                        final String codVar3 = (String) rigaCsv.get(n++);
                                        final String codVar4 = (String) rigaCsv.get(n++);
                                        final String descrizione = (String) rigaCsv.get(n++);
                                        final String um = (String) rigaCsv.get(n++);
                                        final Double qta = (Double) rigaCsv.get(n++);
                                        final Double sc1 = (Double) rigaCsv.get(n++);
                                        final Double sc2 = (Double) rigaCsv.get(n++);
                                        final Double sc3 = (Double) rigaCsv.get(n++);
                                        final Double sc4 = (Double) rigaCsv.get(n++);
                                        final Double sc5 = (Double) rigaCsv.get(n++);
                                        final Double prezzo = (Double) rigaCsv.get(n++);
                                        final String codIva = (String) rigaCsv.get(n++);
                                        final String codLotto = (String) rigaCsv.get(n++);

                                        // Rows with no article code are skipped without a grid row
                                        // and without a progress update.
                                        if (codArt.equals("")) {
                                            continue;
                                        }

                                        boolean prosegui = UtEdt.eseguiEAttendi(() -> {
                                            DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prBar, nRigaFile);
                                            int nRowCorpo = cldCorpo.getRowCount();
                                            cldCorpo.rowInsert(nRowCorpo);

                                            txtCorpoCodArt.setValue(codArt);
                                            // Unlike the definition-based branch, an article that
                                            // does not resolve opens no selection dialog. The row
                                            // goes on to salvaRigaImportata as it is.
                                            txtCorpoCodArt.executeLink(true);

                                            if (codVar1 != null) {
                                                txtCorpoCodVar1.setValue(codVar1);
                                                txtCorpoCodVar1.executeLink();
                                            }
                                            if (codVar2 != null) {
                                                txtCorpoCodVar2.setValue(codVar2);
                                                txtCorpoCodVar2.executeLink();
                                            }
                                            if (codVar3 != null) {
                                                txtCorpoCodVar3.setValue(codVar3);
                                                txtCorpoCodVar3.executeLink();
                                            }
                                            if (codVar4 != null) {
                                                txtCorpoCodVar4.setValue(codVar4);
                                                txtCorpoCodVar4.executeLink();
                                            }
                                            if (descrizione != null) {
                                                txtCorpoDescArt.setText(descrizione);
                                            }
                                            if (um != null) {
                                                txtCorpoUm.setValue(um);
                                                txtCorpoUm.executeLink();
                                            }

                                            // Quantity is always written, even when it is null,
                                            // and the quantity handler always runs.
                                            txtCorpoQta.setValue(qta);
                                            qtaLostFocus();

                                            // The price is set before the discounts, and
                                            // przLordoLostFocus is not called here. The discount
                                            // handler below runs once after all discounts are set.
                                            if (prezzo != null) {
                                                txtCorpoPrzLordo.setValue(prezzo);
                                                chkCorpoPrzManuale.setValue("S");
                                            }

                                            if (sc1 != null) {
                                                txtCorpoSc1.setValue(sc1);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc2 != null) {
                                                txtCorpoSc2.setValue(sc2);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc3 != null) {
                                                txtCorpoSc3.setValue(sc3);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc4 != null) {
                                                txtCorpoSc4.setValue(sc4);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            if (sc5 != null) {
                                                txtCorpoSc5.setValue(sc5);
                                                chkCorpoScontoManuale.setValue("S");
                                            }
                                            scontiRigaLostFocus();

                                            // When all five discounts are present, the manual flag
                                            // is reset to "N" after the recalculation. For
                                            // example, values 10;0;0;0;0 leave the flag "N", while
                                            // 10 with four empty cells leaves it "S".
                                            if (sc1 != null && sc2 != null && sc3 != null && sc4 != null && sc5 != null) {
                                                chkCorpoScontoManuale.setValue("N");
                                            }

                                            if (codIva != null) {
                                                txtCorpoCodIva.setValue(codIva);
                                                txtCorpoCodIva.executeLink();
                                            }

                                            // Both null and an empty string leave the lot field
                                            // untouched.
                                            if (codLotto != null && !codLotto.equals("")) {
                                                txtCorpoCodLotto.setValue(codLotto);
                                            }
                                            return salvaRigaImportata(nRowCorpo, nRigaFile);
                                        });

                                        if (!prosegui) {
                                            p_okImportRighe = false;
                                            break;
                                        }

                                        if (intervalloRitardo > 0) {
                                            Thread.sleep(intervalloRitardo);
                                        }
                                    }
                                    // Only completes the bar. Unlike the other branch,
                                    // progressBarClose is not called here.
                                    UtEdt.eseguiEAttendi(() -> {
                                        DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prBar);
                                    });

                                } catch (SuperCsvCellProcessorException e) {
                                    // A cell that fails conversion stops the import. nRow holds
                                    // the number of the last row that was read successfully. Rows
                                    // saved before the failure remain in the grid.
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Riga " + nRow + ". " + e.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (FileNotFoundException e) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato. " + e.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (IOException ex) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la lettura del file. " + ex.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } catch (Exception ex) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                    p_okImportRighe = false;
                                } finally {
                                    // listReader stays null if opening the file failed. In that
                                    // case only the counting reader was created.
                                    if (listReader != null) {
                                        try {
                                            listReader.close();
                                        } catch (IOException ex) {
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                        }
                                    }
                                    UtSingletonObjectProvider.removeEnFissi();
                                }
                                return null;
                            }

                            @Override
                            protected void done() {
                                super.done();
                                // Only the wait indicator is reset here, because this branch
                                // changed nothing else.
                                daoAnagrafica1.setWaitProcessVisibile(false);
                                if (p_okImportRighe) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                                } else {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                                }
                            }
                        };
                        worker.execute();

                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
        }
    }

    /**
     * Returns false and warns only when both nationalities are set and differ; an empty value on
     * either side always passes.
     */
    private boolean controlloNazioneSoggettoDocumento() {
        boolean result = true;
        if (!p_nazDocumento.equals("") && !p_nazSoggetto.equals("") && !p_nazSoggetto.equals(p_nazDocumento)) {
            result = false;
            DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Tipo documento non congruo per nazionalit\u00e0 soggetto", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
        return result;
    }

    /**
     * Runs after the record is saved; mode 3 is treated as a new document and mode 2 as an edit,
     * and the mode is passed to message processing and scripts. Every step reports its own error
     * and goes on, so a failing message, script or tag step never stops the later ones.
     */
    public void afterRecSave() {
        DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(), "Salvataggio documento");
        if (daoAnagrafica1.getModo() == 3) {
            try {
                UtMsgDoc msg = new UtMsgDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
                UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(txtCausale.getString(), txtSogg.getString(), p_nazSoggetto, txtPagamento.getString(), (Date) txtDtDoc.getValue(), txtLingua.getString());
                // Each message row is handled on its own, so one failing row does not skip the
                // others.
                for (UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
                    try {
                        msg.processRigaCorpo(3, msgCorpo);
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        } else if (daoAnagrafica1.getModo() == 2) {
            try {
                UtMsgDoc msg = new UtMsgDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
                UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(txtCausale.getString(), txtSogg.getString(), p_nazSoggetto, txtPagamento.getString(), (Date) txtDtDoc.getValue(), txtLingua.getString());
                for (UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
                    try {
                        msg.processRigaCorpo(2, msgCorpo);
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
        try {
            UtScriptDoc script = new UtScriptDoc(p_connection, p_filter, p_tipoDoc);
            script.eseguiScript(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), daoAnagrafica1.getModo() == 3);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su esecuzione script. " + ex.getMessage(), 2, false, true);
        }
        BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
        // Tags captured before the save are written back only when the document still exists and a
        // snapshot was taken.
        if (enDoc.Exists() && p_daoTagSetBeforeSave != null) {
            try {
                enDoc.setTags(p_daoTagSetBeforeSave);
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
        // The negative-lot check runs only when the ALERT_LOTTO_NEGATIVO setting is "S"; with it
        // unset the default "N" skips it.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ALERT_LOTTO_NEGATIVO", "N").equals("S")) {
            BaPrCheckGiacenzeDoc ch = new BaPrCheckGiacenzeDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
            DaoList dl = ch.checkLotti();
            if (dl.size() > 0) {
                DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                s.setData(dl);
                s.setColumnsName(dl.getColumnName());
                s.setAutomaticColumnDefinition(true);
                s.setTitle("Articoli con lotti presenti nel documento che sono attualmente in giacenza negativa.");
                s.setVisible(true);
            }
        }
        // Automatic printing happens only for new documents; p_disableStampaNewDoc must be
        // non-null by this point or the comparison throws.
        if (daoAnagrafica1.getModo() == 3 && !p_disableStampaNewDoc.equals("S")) {
            printDoc();
        }
    }

    /**
     * A custom lot selector is loaded by name only for lot types whose TL_MODOEVADI is "P"; the
     * class must have a public no-argument constructor and implement MavSelectLottoInterface,
     * otherwise the error shown carries a (1), (2) or (3) prefix, or a ClassCastException is not
     * caught here.
     */
    private void selectLottoPers() {
        String tipoLotto = txtCodTipoLotto.getString().trim();
        if (!tipoLotto.equals("")) {
            MavEnTipiLotto enTpLotti = new MavEnTipiLotto(tipoLotto);
            if (enTpLotti.Exists()) {
                String sel = (String) enTpLotti.GetField("TL_MODOEVADI", "");
                if (sel.equals("P")) {
                    String cls = (String) enTpLotti.GetField("TL_CLS_SELECT", "");
                    if (!cls.equals("")) {
                        try {
                            Class dynamicClass = Class.forName(cls);
                            MavSelectLottoInterface selLotto = (MavSelectLottoInterface) dynamicClass.newInstance();
                            selLotto.execute(this);
                        } catch (ClassNotFoundException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(1)Errore. " + ex.getMessage(), 2, false, true);
                        } catch (InstantiationException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(2)Errore. " + ex.getMessage(), 2, false, true);
                        } catch (IllegalAccessException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(3)Errore. " + ex.getMessage(), 2, false, true);
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Classe personalizzata non dedinita in tipo lotto", 1, false, true);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no article is on the current body row; otherwise opens the price list
     * window and loads the units of measure for that article.
     */
    private void listino() {
        String articolo = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        if (!articolo.equals("")) {
            Object obj = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkListinoArt");
            MaMkListinoArt list = (MaMkListinoArt) obj;
            list.setArticolo(articolo);
            MaDaArticoli daArt = new MaDaArticoli();
            daArt.setConnection(p_connection);
            daArt.setSetupFilter(p_filter);
            list.setListaUm(daArt.getListaUM(articolo));
        }
    }

    public void setImportRigheSoggDiversi(boolean importRigheSoggDiversi) {
        this.p_importRigheSoggDiversi = importRigheSoggDiversi;
    }

    /**
     * TIPO_STP is set only for the four listed document kinds; other subclasses open the label
     * mask without it.
     */
    private void stampaEtichetteDoc() {
        if (daoAnagrafica1.isRecordLoaded()) {
            Hashtable<String, Object> def = new Hashtable<>();
            if (this instanceof MaAnDocMag) {
                def.put("TIPO_STP", "DOC_MAG");
            } else if (this instanceof VeAnDdtOut) {
                def.put("TIPO_STP", "DDT_OUT");
            } else if (this instanceof VeAnFattOut) {
                def.put("TIPO_STP", "FATT_OUT");
            } else if (this instanceof OrAnImpCli) {
                def.put("TIPO_STP", "IMP_CLI");
            }
            def.put("NUMDOC", txtNdoc.getString());
            def.put("SERIEDOC", txtSerie.getString());
            def.put("ESERDOC", txtEsercizio.getString());
            MaMkStpEtichArt stp = new MaMkStpEtichArt();
            stp.getDaoMask().setFieldValue(def);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(stp);
            stp.setVisible(true);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento caricato.", 1, false, true);
        }
    }

    private void mostraGriglia() {
        String codStruVar = DaoString.getNotNullString(txtCorpoCodStruVar.getValue()).trim();
        if (!codStruVar.equals("")) {
            // Only while inserting, since the grid may add several rows and cannot rewrite one
            // existing row.
            if (cldCorpo.isNewRow()) {
                MaEnStrutVarianti enStru = new MaEnStrutVarianti(codStruVar);
                if (enStru.Exists()) {
                    int nLiv = (Integer) enStru.GetField("SV_NLIV", new Integer(0));
                    // Only structures with at most two levels fit the grid, which exposes V1 and
                    // V2; SV_NLIV missing defaults to 0 and is accepted.
                    if (nLiv <= 2) {
                        BaMkGrigliaVarianti gr = new BaMkGrigliaVarianti(this, txtCorpoCodArt.getString());
                        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(gr);
                        gr.setVisible(true);
                        if (gr.getDaoMask().isConfirmed()) {
                            LinkedList<HashMap<String, Object>> result = gr.getSelezioneVarianti();
                            if (result.size() > 0) {
                                // Adds one body row for each selected variant
                                SwingWorker w = new SwingWorker() {
                                    @Override
                                    protected Object doInBackground() throws Exception {
                                        try {
                                            int nRighe = 0;
                                            Iterator<HashMap<String, Object>> it = result.iterator();
                                            int nRowCorpo = cldCorpo.getRowCount();
                                            while (it.hasNext()) {
                                                HashMap<String, Object> row = it.next();
                                                // Skipping the insert for the first entry reuses the
                                                // new row the user was editing, so N selected
                                                // variants produce exactly N rows, not N+1.
                                                if (nRighe != 0) {
                                                    cldCorpo.rowInsert(nRowCorpo);
                                                }
                                                nRighe++;
                                                String codArt = DaoString.getNotNullString(row.get("CODART"));
                                                String codVar1 = DaoString.getNotNullString(row.get("V1"));
                                                String codVar2 = DaoString.getNotNullString(row.get("V2"));
                                                Double qta = DaoNumeric.toDouble(row.get("QTA"));
                                                txtCorpoCodArt.setValue(codArt);
                                                // Setting the article and running its link fills the
                                                // dependent row fields before the variants and
                                                // quantity are applied; the variants must follow the
                                                // article because their lookup depends on it.
                                                txtCorpoCodArt.executeLink(true);
                                                if (codVar1 != null) {
                                                    txtCorpoCodVar1.setValue(codVar1);
                                                    txtCorpoCodVar1.executeLink();
                                                }
                                                if (codVar2 != null) {
                                                    txtCorpoCodVar2.setValue(codVar2);
                                                    txtCorpoCodVar2.executeLink();
                                                }
                                                txtCorpoQta.setValue(qta);
                                                // Quantity and row discount recalculations are
                                                // invoked by hand because setValue does not pass
                                                // through the focus-lost handlers that normally
                                                // update the row amounts.
                                                qtaLostFocus();
                                                scontiRigaLostFocus();
                                                // The lot code is made optional and its link check
                                                // disabled before saving, so a grid row without a
                                                // lot does not block rowSave.
                                                txtCorpoCodLotto.setObligatory(false);
                                                txtCorpoCodLotto.setDisableLinkCheck(true);
                                                // nRowCorpo advances only after the save, so the
                                                // next insert lands right after the row just saved.
                                                cldCorpo.rowSave(nRowCorpo, true);
                                                nRowCorpo++;
                                            }
                                            tabCorpo.setSelectedIndex(0);
                                            DaoClassInfo.requestFocus(txtCorpoCodArt);
                                        } finally {
                                            // Runs even if a row fails, so the cached
                                            // fixed-settings entity is dropped and reloaded on
                                            // next use.
                                            UtSingletonObjectProvider.removeEnFissi();
                                        }
                                        return null;
                                    }
                                };
                                w.execute();
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun valore selezionato.", 3, false, true);
                            }
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile solo con articoli con struttura varianti a 1 o 2 livelli", 1, false, true);
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Struttura varianti '" + codStruVar + "' non trovata.", 1, false, true);
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa in variazione riga.", 3, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo non a varianti.", 3, false, true);
        }
    }

    /**
     * Returns the destination flagged as default for a customer ("C") or supplier ("F"), or null
     * for any other subject type or when none is flagged. If several rows are flagged, the first
     * returned by getRow is used.
     */
    private Integer getDestinazioneDefault(String tipoSoggetto, String codSogg) {
        String sql = "";
        if (tipoSoggetto.equals("C")) {
            sql = "SELECT CLD_CODDES FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ? AND CLD_DEFAULT = 'S'";
        } else if (tipoSoggetto.equals("F")) {
            sql = "SELECT FRD_CODDES FROM FORNITORI_DESTINAZIONI WHERE FRD_FILTER = ? AND FRD_CODICE = ? AND FRD_DEFAULT = 'S'";
        } else {
            return null;
        }
        DaoQuery dqDest = new DaoQuery(p_connection, sql);
        dqDest.addParameter(1, p_filter);
        dqDest.addParameter(2, codSogg, Types.VARCHAR);
        Object[] coddes = dqDest.getRow();
        if (coddes != null) {
            return DaoNumeric.toInteger(coddes[0]);
        }
        return null;
    }

    /**
     * Any subject type other than "C" or "F" yields an empty list instead of running a query.
     */
    private DaoList getListaDestinazioniDiverse(String tipoSoggetto, String codSogg) {
        DaoList result = new DaoList();
        String sql = "";
        if (tipoSoggetto.equals("C")) {
            sql = "SELECT CLD_CODDES CODICE,CLD_NOME,CLD_INDIR,CLD_CAP,CLD_CITTA,CLD_PROV FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ? ORDER BY CLD_NOME";
        } else if (tipoSoggetto.equals("F")) {
            sql = "SELECT FRD_CODDES CODICE,FRD_NOME,FRD_INDIR,FRD_CAP,FRD_CITTA,FRD_PROV FROM FORNITORI_DESTINAZIONI WHERE FRD_FILTER = ? AND FRD_CODICE = ? ORDER BY FRD_NOME";
        }
        if (!sql.equals("")) {
            DaoQuery dqDest = new DaoQuery(p_connection, sql);
            dqDest.addParameter(1, p_filter);
            dqDest.addParameter(2, codSogg, Types.VARCHAR);
            result = dqDest.getDaoList();
        }
        return result;
    }

    /**
     * Recomputes totals only while the panel is open, so closing it avoids recalculation work.
     */
    private void aggiornaPannelloTotali() {
        if (p_totPanel != null
                && !p_totPanel.isClosed()) {
            calcolaTotaleDocumento();
        }
    }

    /**
     * Each value goes through toBigDecimal before being shown on the panel; nothing happens if the
     * panel was never created.
     */
    private void aggiornaPannelloTotali(BigDecimal value, BigDecimal valuePagare, BigDecimal qta) {
        if (p_totPanel != null) {
            p_totPanel.setValue(DaoNumeric.toBigDecimal(value));
            p_totPanel.setValuePagare(DaoNumeric.toBigDecimal(valuePagare));
            p_totPanel.setValueQta(DaoNumeric.toBigDecimal(qta));
        }
    }

    /**
     * Narrows the search opened from a field by adding a filter that depends on which field
     * started it. For example, searching the unit of measure is restricted to the current article.
     */
    public void beforeFieldFind(DaoAnagEventBeforeFieldFind Evento)
    {
        // Without an active search there is no filter to add to, so nothing is done, not even the
        // variant dialog.
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent) Evento.getSource();

        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

            if (srcComp.equals(txtVettServ)) {
                vtsrc.add(new DaoFilterParam("CODVETT", DaoString.getNotNullString(txtVettCod.getValue()),
                                             java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCausale)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", p_tipoDoc, java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCab)) {
                vtsrc.add(new DaoFilterParam("ABI", txtAbi.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtDestCod)) {
                vtsrc.add(new DaoFilterParam("COD_CLI", txtSogg.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoUm)) {
                vtsrc.add(new DaoFilterParam("COD_ART", txtCorpoCodArt.getString(), java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoCodArt)) {
                vtsrc.add(new DaoFilterParam("COD_LIST", txtListino.getString(), java.sql.Types.VARCHAR));
                vtsrc.add(new DaoFilterParam("COD_SOGG", txtSogg.getString(), java.sql.Types.VARCHAR));
                vtsrc.add(new DaoFilterParam("TIPO_SOGG", DaoString.getNotNullString(cmbTipoAna.getValue()),
                                             java.sql.Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoCodVar1) || srcComp.equals(txtCorpoCodVar2) ||
                       srcComp.equals(txtCorpoCodVar3) || srcComp.equals(txtCorpoCodVar4)) {
                // For variant fields the normal search is cancelled. When the article has a
                // variant structure, the variant dialog is opened instead.
                Evento.setCancelEvent(true);

                // With no variant structure on the line, the search is only cancelled and no
                // dialog opens.
                if (DaoString.getNotNullString(txtCorpoCodStruVar.getText()).trim().length() > 0) //va su con ht e apre
                // finestra modale
                {
                    Hashtable<String, Object> ht = new Hashtable<String, Object>();
                    ht.put("CODART", txtCorpoCodArt.getValue());
                    ht.put("DESCART", txtCorpoDescArt.getText());
                    ht.put("CODSTRU", txtCorpoCodStruVar.getValue());

                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),
                                                                        daoAnagrafica1.getMainFrame().getDesktopPane(),
                                                                        "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti",
                                                                        ht);

                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);

                    if (dm != null) {
                        Hashtable htRes = dm.getFieldValue();

                        if (htRes != null) {
                            // Missing VAR values become "", so the variant fields are cleared
                            // rather than left with their old values. executeLink refreshes each
                            // field's linked data.
                            txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                            txtCorpoCodVar1.executeLink();

                            txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                            txtCorpoCodVar2.executeLink();

                            txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                            txtCorpoCodVar3.executeLink();

                            txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                            txtCorpoCodVar4.executeLink();

                            // Marking the article as changed makes the list price and discounts be
                            // recalculated for the new variants.
                            txtCorpoCodArt.setChanged(true);
                            calcolaPrezzoListinoSconti();

                            DaoClassInfo.requestFocus(txtCorpoCodVar1);
                        }
                    }
                }
            } else if (srcComp.equals(txtCorpoCodLotto)) {
                vtsrc.add(new DaoFilterParam("CODART", txtCorpoCodArt.getString(), java.sql.Types.VARCHAR));
            }
        }
    }

    /**
     * When p_checkPrezzoPrec is "S", compares the current line price with the last price found for
     * the same article and variants. The lookup runs on a SwingWorker so the form does not wait
     * for the query.
     */
    public void controlloPrezzoPrecedente() {
        if (p_checkPrezzoPrec.equals("S")) {
            SwingWorker w = new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        try {
                            // The worker opens its own connection and closes it when done, instead
                            // of using p_connection, which belongs to the form's thread.
                            try (Connection conn = DatabaseManager.getConnection()) {
                                DaoEdit de = (p_docInValuta) ? txtCorpoPrzLordoV : txtCorpoPrzLordo;

                                // A price of 0 is not checked, because there is nothing to
                                // compare.
                                if (de.getDouble().doubleValue() != 0) {
                                    BaPrCalcUltimoPrezzo up =
                                        new BaPrCalcUltimoPrezzo(conn, p_filter, txtCorpoCodArt.getString(),
                                                                 txtCorpoCodVar1.getString(), txtCorpoCodVar2.getString(),
                                                                 txtCorpoCodVar3.getString(),
                                                                 txtCorpoCodVar4.getString());
                                    DaoList dl =
                                        up.getData(txtSogg.getString(), true, txtEsercizio.getString(),
                                                   txtNdoc.getString(), txtSerie.getString());
                                    // Only the first row returned is used as the previous price.
                                    Double przPrec = DaoNumeric.toDouble(dl.getValue(0, "PRZ_LORDO"));

                                    // The message appears only when both prices are non-zero and
                                    // they differ.
                                    if ((de.getDouble().doubleValue() != przPrec.doubleValue()) &&
                                        (przPrec.doubleValue() != 0)) {
                                        DaoSingletonObjectProvider.getJMainFrame()
                                        .showMessage("Prezzo attuale (" +
                                                     UtSingletonObjectProvider.getPriceNumberFormatter().getFormatter()
                                                                              .format(de.getDouble()) +
                                                     ") diverso da prezzo precedente (" +
                                                     UtSingletonObjectProvider.getPriceNumberFormatter().getFormatter()
                                                                              .format(przPrec) +
                                                     ") - F12 per impostare prezzo precedente", 3,
                                                     false, true);
                                    }
                                }
                            }
                        } finally {
                            // removeEnFissi runs in finally, so it happens even when the lookup
                            // throws.
                            UtSingletonObjectProvider.removeEnFissi();
                        }

                        return null;
                    }
                };

            w.execute();
        }
    }

    //Funzione che permette l'accorpamento delle righe in base al contenuto di determinati campi
    private void accorpaRigheCorpo() {
        // Controllo modo daoAnagrafica
        if ((daoAnagrafica1.getModo() != 3) &&
            (daoAnagrafica1.getModo() != 2)) {
            DaoSingletonObjectProvider.getJMainFrame()
                                      .showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione",
                                                   1, false, true);

            return;
        }

        try {
            Hashtable ht = cldCorpo.getFieldIndex();
            //Recupero gli indici delle colonne che contengono dati necessari per fare i controlli
            int idxCodArt = DaoNumeric.toInteger(ht.get("DCCO_CODART")).intValue();
            int idxQta = DaoNumeric.toInteger(ht.get("DCCO_QTA")).intValue();
            int idxQtaUmb = DaoNumeric.toInteger(ht.get("DCCO_QTA_UMB")).intValue();
            //Array contenente le colonne da non prendere in considerazione nei controlli per l'accorpamento
            String[] ignoreFields =
            { "DCCO_UID_RIGA", "ID_DDT_OUT_CORPO", "CHK_DDT_OUT_CORPO", "DCCO_RIGA", "DCCO_QTA", "DCCO_QTA_UMB",
              "DCCO_CODLIST", "DCCO_SCONTOMANUALE", "DCCO_PRZMANUALE", "DCCO_IMPORTO", "DCCO_IMPORTOV",
              "DCCO_IMPORTOFISC", "DCCO_IMPORTOFISCV"
            };
            //Array contenente gli indici delle colonne da non prendere in considerazione nei controlli per l'accorpamento
            Integer[] ignoreFieldsIdx = new Integer[ignoreFields.length];

            for (int z = 0; z < ignoreFields.length; z++) {
                ignoreFieldsIdx[z] = DaoNumeric.toInteger(ht.get(ignoreFields[z]));
            }

            //Array contenente i nomi dei campi di tipo riferimento all'origine
            String[] campiOrigine =
            { "DCCO_DOCTABLE_OR", "DCCO_NUMDOC_OR", "DCCO_SERIEDOC_OR", "DCCO_ESERCIZIO_OR", "DCCO_UID_RIGA_OR",
              "DCCO_EVADI_OR"
            };
            //Mappa contenente i riferimenti agli indici dei campi di tipo riferimento all'origine
            HashMap<String, Integer> mappaCampiRifOrigine = new HashMap<String, Integer>();

            for (int z = 0; z < campiOrigine.length; z++) {
                mappaCampiRifOrigine.put(campiOrigine[z], DaoNumeric.toInteger(ht.get(campiOrigine[z])));
            }

            //Ottengo la lista di impostazioni che riguardo l'evasione verso il documento origine
            DaoList docEvadeOrigine =
                (((p_documentoEvadeOrigine == null) || p_documentoEvadeOrigine.isEmpty()) ? BaPrGestoreEvasioneRighe
                                                                                                                      .getImpostazioniEvadiOrigine(p_connection,
                                                                                                                                                   p_filter,
                                                                                                                                                   getTipoDoc(),
                                                                                                                                                   txtCausale
                                                                                                                                                   .getString())
                                                                                                           : p_documentoEvadeOrigine);

            //Ottengo tutte le righe contenute dentro il corpo del documento
            Vector<Object[]> body = cldCorpo.getBodyData();
            //Collezione di chiavi di riconoscimento verso la struttura delle righe del corpo
            LinkedHashMap<String, Object[]> rowsKeys = new LinkedHashMap<String, Object[]>();

            for (Object[] rowData : body) {
                //Salto la riga se non esiste l'articolo in quest'ultima
                if (DaoString.getNotNullString(rowData[idxCodArt]).trim().equals("")) {
                    continue;
                }

                //Calcolo la chiave identificativa per la riga
                String k = getBodyRowKey(rowData, ignoreFieldsIdx, mappaCampiRifOrigine, docEvadeOrigine);

                //Se la chiave esiste già nell'insieme
                if (rowsKeys.containsKey(k)) {
                    //L'insieme contiene già la riga, pertanto recupero le quantità
                    Object[] data = rowsKeys.get(k);
                    //Sommo sulla quantità della riga nel documento quella del passo precedente
                    double qta = DaoNumeric.toDouble(data[0]) + DaoNumeric.toDouble(rowData[idxQta]);
                    //Sommo sulla quantità convertita della riga nel documento quella del passo precedente
                    double qtaUmb = DaoNumeric.toDouble(data[1]) + DaoNumeric.toDouble(rowData[idxQtaUmb]);
                    //Setto le qta appena calcolate alla riga del corpo documento
                    rowData[idxQta] = new Double(qta);
                    rowData[idxQtaUmb] = new Double(qtaUmb);
                }

                //Inserisco il/i valore/i della quantità nella chiave trovata
                rowsKeys.put(k, new Object[] { rowData[idxQta], rowData[idxQtaUmb] });
            }

            //Vettore contenente il body epurato dalle righe duplicate
            Vector<Object[]> bodyResult = new Vector<Object[]>();
            Iterator<String> it1 = rowsKeys.keySet().iterator();

            while (it1.hasNext()) {
                String keyIterator = it1.next();

                // Only the first line with a matching key is kept, and the final totals are copied
                // into it. The break stops later duplicates from being added.
                for (Object[] rowData : body) {
                    // The key is built again with the same inputs as in the first pass, so both
                    // passes must match. Any change to getBodyRowKey affects both passes.
                    String k = getBodyRowKey(rowData, ignoreFieldsIdx, mappaCampiRifOrigine, docEvadeOrigine);

                    if (k.equals(keyIterator)) {
                        //Setto le quantità nella riga documento se e solo se è la prima occorrenza trovata nel body 
                        //e leggo le quantità dalla collezione di chiavi
                        Object[] data = rowsKeys.get(k);
                        rowData[idxQta] = DaoNumeric.toDouble(data[0]);
                        rowData[idxQtaUmb] = DaoNumeric.toDouble(data[1]);
                        bodyResult.add(rowData);

                        break;
                    }
                }
            }

            // The model is refilled and the amounts recalculated before selecting line 0, so the
            // grid shows the merged quantities and amounts.
            cldCorpo.setBodyData(bodyResult);
            cldCorpo.fillDataModel();
            ricalcolaImportoRighe();
            cldCorpo.rowSelect(0);
            tabCorpo.setSelectedIndex(0);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame()
                                      .showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    //Funzione che si occupa di determinare la chiave di una riga documento del corpo
    private String getBodyRowKey(final Object[] row, final Integer[] ignoreFieldsIdx,
                                 final HashMap<String, Integer> campiRifOrigine, final DaoList documentoEvadeOrigine) {
        String result = "";
        // The array is copied into a new list, so origin columns added below affect only this line
        // and not the array shared by all lines.
        List<Integer> listIgnoreFields = new ArrayList<Integer>(Arrays.asList(ignoreFieldsIdx));
        //Inizializzo una cache dei documenti di origine contenuti nel corpo
        HashMap<String, String> cacheDocOrigine = new HashMap<String, String>();

        for (int z = 0; z < row.length; z++) {
            Object data = row[z];

            if (data != null) {
                //Se la mappa contenente i dati sulla testata di riferimento all'origine esiste ed è valorizzata,
                //allora controllo i dati del documento di origine tramite la lista di impostazioni, in quanto potrebbe avere l'evasione impostata
                if ((campiRifOrigine != null) && !campiRifOrigine.isEmpty() && !documentoEvadeOrigine.isEmpty()) {
                    //Recupero tutte le informazioni sul documento di origine nel caso ne sia presente uno
                    String tipoDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_DOCTABLE_OR").intValue()]).trim();
                    String nDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_NUMDOC_OR").intValue()]).trim();
                    String serieDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_SERIEDOC_OR").intValue()]).trim();
                    String eserDocOrigine =
                        DaoString.getNotNullString(row[campiRifOrigine.get("DCCO_ESERCIZIO_OR").intValue()]).trim();
                    String causDocOrigine = "";

                    //Se è presente il documento dell'origine, allora cerco l'impostazione dell'evasione
                    //verso l'origine. Se l'impostazione è compilata e non permette l'evasione, allora alla lista
                    //dei campi da ignorare nel controllo, aggiungo quelli appartenenti al documento
                    //di origine in modo tale da ignorarli nella costruzione della chiave
                    if (tipoDocOrigine.length() > 0) {
                        // The cache key is type|year|number|series of the origin document.
                        String cacheKey = tipoDocOrigine + "|" + eserDocOrigine + "|" + nDocOrigine + "|" +
                                          serieDocOrigine;

                        if (cacheDocOrigine.containsKey(cacheKey)) {
                            causDocOrigine = cacheDocOrigine.get(cacheKey);
                        } else {
                            BaEnDoc enDocOrig =
                                new BaEnDoc(p_connection, p_filter, tipoDocOrigine, eserDocOrigine, nDocOrigine,
                                            serieDocOrigine);

                            // If the origin document is not found, its causale stays "" and is
                            // cached that way. A rule then matches only if its CDCOC_ORCODCAU is
                            // also "".
                            if (enDocOrig.Exists()) {
                                causDocOrigine = enDocOrig.GetFieldString("DC_CODCAU");
                            }

                            cacheDocOrigine.put(cacheKey, causDocOrigine);
                        }

                        // A rule with CDCOC_NOEVADI = "S" for this origin type and causale takes
                        // all origin reference columns out of the key. Lines evading different
                        // documents can then merge. The same indexes may be added more than once,
                        // which does not change contains().
                        for (int kk = 0; kk < documentoEvadeOrigine.size(); kk++) {
                            if (tipoDocOrigine.equals(documentoEvadeOrigine.getValue(kk, "CDCOC_ORTIPDOC")) &&
                                causDocOrigine.equals(documentoEvadeOrigine.getValue(kk, "CDCOC_ORCODCAU")) &&
                                documentoEvadeOrigine.getValue(kk, "CDCOC_NOEVADI").equals("S")) {
                                //I campi dei riferimenti all'origine vengono ignorati
                                for (Integer i : campiRifOrigine.values()) {
                                    listIgnoreFields.add(i);
                                }
                            }
                        }
                    }
                }

                //Se la colonna non appartiene all'insieme di quelle da ignorare, allora appendo
                //il valore di quella riga alla chiave comunque generata
                if (!listIgnoreFields.contains(new Integer(z))) {
                    result += (data.toString() + "||");
                }
            }
        }

        return result;
    }

    public void cambioScorporo() {
        String scorporo = DaoString.getNotNullString(chkScorporoPiede.getValue());

        // The checkbox value at the time of the call picks the direction. Any value other than "S"
        // or "N" does nothing.
        switch (scorporo) {
        case "S":
            // Prices are recalculated only on a yes answer. Any other answer leaves them
            // unchanged, even though the checkbox has already changed.
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                    "Attivazione scorporo. Ricalcolare i prezzi di tutte le righe " +
                                                    "documento aumentando i prezzi della relativa IVA?", "Attenzione",
                                                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                //Eseguo addebito
                eseguiScorporoAddebitoIva(true);
            }

            break;

        case "N":
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                    "Disattivazione scorporo. Ricalcolare i prezzi di tutte le righe " +
                                                    "documento scorporando i prezzi della relativa IVA?", "Attenzione",
                                                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                //Eseguo scorporo
                eseguiScorporoAddebitoIva(false);
            }

            break;

        default:
            //Non faccio nulla
            break;
        }
    }

    /**
     * The flag is applied as written: true adds the VAT rate to each line price and false strips
     * it out. Only the price field for the document's currency is rewritten: PRZ_LORDOV for
     * foreign-currency documents, PRZ_LORDO for euro documents. Line amounts are recalculated
     * once, after the loop.
     */
    private void eseguiScorporoAddebitoIva(boolean scorpora) {
        String codArt, codIva;
        Object[] row;
        double importo;
        //Recupero gli indici dei campi
        Hashtable ht = cldCorpo.getFieldIndex();
        Integer idxCodArt = (Integer) ht.get("DCCO_CODART");
        Integer idxCodIva = (Integer) ht.get("DCCO_CODIVA");
        Integer idxPrzLordo = (Integer) ht.get("DCCO_PRZ_LORDO");
        Integer idxPrzLordoV = (Integer) ht.get("DCCO_PRZ_LORDOV");

        // Each line is handled on its own. A missing article or VAT code shows a message and skips
        // only that line, so several messages can appear in one run.
        for (Object rowData : cldCorpo.getBodyData()) {
            row = (Object[]) rowData;

            if (row != null) {
                //Recupero dati
                codArt = DaoString.getNotNullString(row[idxCodArt.intValue()]).trim();

                if (codArt.equals("")) {
                    continue;
                }

                codIva = DaoString.getNotNullString(row[idxCodIva.intValue()]);
                importo = DaoNumeric.toDouble(p_docInValuta ? row[idxPrzLordoV.intValue()]
                                                            : row[idxPrzLordo.intValue()]);

                MaEnArticolo enArt = new MaEnArticolo(codArt);

                if (!enArt.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame()
                                              .showMessage("Articolo '" + codArt + "' non trovato!",
                                                           2, false, true);
                    continue;
                }

                //Salto gli articoli descrittivi
                if (enArt.GetField("AR_ARTDESCR", "N").equals("S")) {
                    continue;
                }

                //Recupero l'entity di codice iva
                BaEnCodiceIva enCodiva = new BaEnCodiceIva(codIva);

                if (!enCodiva.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame()
                                              .showMessage("Codice IVA " + codIva + " non trovato.",
                                                           2, false, true);
                    continue;
                }

                // A missing CI_PERC is read as 0, so the price is kept and only rounded to
                // p_numDecPrezzi decimals.
                if (scorpora) {
                    //Eseguo aumento
                    importo += DaoMath.percentage(importo,
                                                  DaoNumeric.toDouble(enCodiva.GetField("CI_PERC", Double.valueOf(0.0))).doubleValue(),
                                                  p_numDecPrezzi);
                } else {
                    //Eseguo scorporo
                    importo = DaoMath.scorpora(importo,
                                               DaoNumeric.toDouble(enCodiva.GetField("CI_PERC", Double.valueOf(0.0))).doubleValue(),
                                               p_numDecPrezzi);
                }

                //Imposto il prezzo ricalcolato
                row[(p_docInValuta ? idxPrzLordoV : idxPrzLordo).intValue()] = DaoMath.round(importo,
                                                                                             p_numDecPrezzi);
            }
        }

        //Ricalcolo importi
        ricalcolaImportoRighe();

        //Avviso importi modificati
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3,
                                                               false, true);
    }

    /******************************************************************************/
    // Check per uscire dalla riga in caso di modifica di una riga importata
    // OR e' stato cambiato l'articolo originario della riga o questa e' stata importata
    // da un altro documento
    /******************************************************************************/
    private boolean isOkCambioArticolo() {
        boolean result=true;
        // A non-empty origin table means the current row was imported from another document.
        // Otherwise the check looks at documents this row was imported into.
        if (!txtOrTable.getString().trim().equals("")) {
            /* Controlli se modifica non possibile in base causale doc collegato */
            if (p_documentoEvadeOrigine==null || p_documentoEvadeOrigine.size()==0)
                p_documentoEvadeOrigine=BaPrGestoreEvasioneRighe.getImpostazioniEvadiOrigine(p_connection,p_filter , getTipoDoc(), txtCausale.getString());
            BaEnDoc enDoc=new BaEnDoc(txtOrTable.getString().trim(),
                    txtOrEserDoc.getString().trim(),
                    txtOrNDoc.getString().trim(),
                    txtOrSerieDoc.getString().trim());
            // If the origin document has no reason code, no origin setting can match and the row
            // may be changed freely.
            String cauDocOr = (String) enDoc.GetField("DC_CODCAU","");
            if (!cauDocOr.equals("")) {
                //creo la chiave univoca di ricerca nella listview
                Hashtable<String,Object>find=new Hashtable<>();
                find.put("CDCOC_ORTIPDOC",txtOrTable.getString());
                find.put("CDCOC_ORCODCAU",cauDocOr);
                // The search key is the origin document type plus its reason code.
                int foundRow=p_documentoEvadeOrigine.findRow(find);
                // A return of -1 means no setting exists for that pair, and the change is allowed.
                // CDCOC_NOEVADI = "S" also turns the check off for that pair.
                if (foundRow!=-1 && !p_documentoEvadeOrigine.getValue(foundRow, "CDCOC_NOEVADI").equals("S")) {
                //Controllo se ho modificato la riga
                try {
                    //creo un hashtable con i riferimenti per rintracciare la riga d'origine
                    HashMap <String,Object>rigaOrigine=BaPrGestoreEvasioneRighe.getArticoloRiga(p_connection, p_filter, txtOrTable.getString().trim(), txtOrNDoc.getString().trim(), txtOrSerieDoc.getString().trim(),
                            txtOrEserDoc.getString().trim(),txtOrRigaDoc.getString().trim());
                        // Every field returned for the origin row must still equal the current
                        // row's field after trimming. The first difference blocks the change, and
                        // only one message is shown.
                        Iterator<String>it=rigaOrigine.keySet().iterator();
                        while (it.hasNext()) {
                            String campo=it.next();
                            // Each key returned for the origin row must name a DaoEdit component
                            // of cldCorpo.
                            DaoEdit de=(DaoEdit) cldCorpo.getDaoComponent(campo);
                            if (!de.getString().trim().equals(DaoString.getNotNullString(rigaOrigine.get(campo)).trim())) {
                                String mess = "<html>Modifica non possibile, la riga corrente è stata importata da un altro documento.<br>Verificare in tab 'Varie'.</html>";
                                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                        mess,"Attenzione",JOptionPane.ERROR_MESSAGE);
                                result=false;
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // On error the message is shown, but result stays true, so the row can
                        // still be left.
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            }
        }
        else {
                /* Controlli se modifica non possibile perchè già evasa in uscita */
                // !!!! MANDARE A VIDEO QUESTO MESSAGGIO SOLO SE NON PREVISTO RINNOVO SUL DOCUMENTO
                DaoEdit txtPagamentoPeriodico = (DaoEdit) cldCorpo.getDaoComponent("DCCO_CODPAG_PER");
                // The check runs only when the row has no periodic payment code. Rows with a
                // periodic payment skip it.
                if (txtPagamentoPeriodico == null || txtPagamentoPeriodico.getString().trim().equals("")) {
                    String uidRiga = txtUIDRiga.getString().trim();
                    // New rows and rows without a UID have no evasion history to check.
                    if (!uidRiga.equals("") && !cldCorpo.isNewRow()) {
                        if (p_listaCheckOrigineRiga == null) {
                            p_listaCheckOrigineRiga = new HashMap<>();
                        }
                        if (!p_listaCheckOrigineRiga.containsKey(uidRiga)) {
                            BaPrGestoreEvasioneRighe g = new it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                            DaoList dlAll = g.getDettagliEvasione(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), getTipoDoc(), uidRiga);
                            p_listaCheckOrigineRiga.put(uidRiga, dlAll);
                        }
                        // An empty list means the row was never imported elsewhere. A non-empty
                        // list blocks the change only when some entry has DCCO_EVADI_OR = "S".
                        // Otherwise the user gets an informational message and the change is
                        // allowed.
                        if (p_listaCheckOrigineRiga.get(uidRiga).size() > 0) {
                            DaoList dl = p_listaCheckOrigineRiga.get(uidRiga);
                            boolean evadeOr = false;
                            for (int z = 0; z < dl.size(); z++) {
                                if (DaoString.getNotNullString(dl.getValue(z, "DCCO_EVADI_OR")).equals("S")) {
                                    evadeOr = true;
                                    break;
                                }
                            }
                            if (evadeOr) {
                                String mess = "<html>Modifica non possibile, la riga corrente è stata importata in un documento.<br>Verificare in tab 'Varie'.</html>";
                                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                        mess, "Attenzione", JOptionPane.ERROR_MESSAGE);
                                result = false;
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("La riga è già stata importata in altri documenti.", 1, false, true);
                            }
                        }
                    }
                }
        }
        return result;
    }

    private void controlloProvvigioni() {
        BaMkCheckProvvigioni chk = new BaMkCheckProvvigioni(getTipoDoc(),txtEsercizio.getString(),txtNdoc.getString(),txtSerie.getString(),(Date) txtDtDoc.getValue());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chk);
        chk.setVisible(true);
    }

	 /*****************************************************************************/
	 // Controllo se e' possibile cancellare la riga
	 /*****************************************************************************/
    private boolean isOkCancellazioneRiga() {
        // Deletion is refused as soon as any evasion detail exists for the row, whatever its
        // DCCO_EVADI_OR value. It shares the cache with isOkCambioArticolo.
        boolean result=true;
        String uidRiga= txtUIDRiga.getString().trim();
        if (!uidRiga.equals("")) {
            if (p_listaCheckOrigineRiga==null) {
                p_listaCheckOrigineRiga=new HashMap<>();
            }
            if (!p_listaCheckOrigineRiga.containsKey(uidRiga)) {
                BaPrGestoreEvasioneRighe g=new BaPrGestoreEvasioneRighe(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                DaoList dlAll = g.getDettagliEvasione(txtNdoc.getString(),txtSerie.getString(),txtEsercizio.getString(),getTipoDoc(),uidRiga);
                p_listaCheckOrigineRiga.put(uidRiga,dlAll);
            }
            if (p_listaCheckOrigineRiga.get(uidRiga).size() > 0) {
                String mess = "<html>Cancellazione non possibile, la riga corrente è stata importata da un altro documento.<br>Verificare in tab 'Varie'.</html>";
                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                        mess,"Attenzione",JOptionPane.ERROR_MESSAGE);
                result = false;
            }
        }
        return result;
    }

    /*****************************************************************************/
    // Fine lettura barcode
    /*****************************************************************************/
    private void fineLetturaBarcode() {
        // The nested invokeLater posts the save after the events raised by the article link and
        // the focus transfer. This way the row is saved with the looked-up values already applied.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                txtCorpoCodArt.executeLink(true);
                txtCorpoCodArt.transferFocus();
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        salvaRigaCorrente();
                    }
                });
            }
        });
    }

    /****************************************************************************/
    // Importa righe da una lista articoli
    /****************************************************************************/
    private void importaRigheDaListaSelezionata() {
        // The search returns an article list code. The first element of the result is taken as the
        // chosen code, and an empty code means nothing was chosen.
        DaoSearchProvider srcProvider=new DaoSearchProvider(p_connection,"SYS_SEARCH", "LISTA_ART");
        DaoSearch cerca=new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, p_connection,p_filter);
        Vector v=new Vector<>();
        v.add(new DaoFilterParam("SYS_FILTER", p_filter, Types.VARCHAR));
        cerca.setSearchFilter(v);
        //Setto la proprietà di eseguire automaticamente un filtro iniziale
        cerca.setAutoExecuteFilter(false);
        //Setto la proprietà del filtro iniziale da eseguire
        cerca.setFilterValue("");
        cerca.setSearchProvider(srcProvider);
        cerca.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_filter));
        Vector ret=cerca.start();
        final String codLista=DaoString.getNotNullString(ret.get(0)).trim();
        if (!codLista.equals("")) {
            try {
                daoAnagrafica1.setWaitProcessVisibile(true);
                SwingWorker w = new SwingWorker() {
                    boolean p_okImportRighe = true;
                    @Override
                    protected Object doInBackground() throws Exception {
                        // The background thread uses its own connection, which is closed when the
                        // import ends. The finally block calls removeEnFissi even when the import
                        // fails.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            MaEnListaArticoli enLista = new MaEnListaArticoli(conn, codLista);
                            DaoList dl = enLista.Lista();
                            int nLines = dl.size();
                            int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();
                            // The progress bar is created on the event thread, and the call waits
                            // for its id before any row is processed.
                            final int pr = UtEdt.eseguiEAttendi(() -> DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0 ,nLines));
                            for (int zz = 0; zz < nLines; zz++) {
                                final int nRiga=zz;
                                String codArt = DaoString.getNotNullString(dl.getValue(zz, "CODICE"));
                                String codVar1 = DaoString.getNotNullString(dl.getValue(zz, "VAR1"));
                                String codVar2 = DaoString.getNotNullString(dl.getValue(zz, "VAR2"));
                                String codVar3 = DaoString.getNotNullString(dl.getValue(zz, "VAR3"));
                                String codVar4 = DaoString.getNotNullString(dl.getValue(zz, "VAR4"));
                                Double qtaLista = DaoNumeric.toDouble(dl.getValue(zz, "QTA"));
                                // A list quantity of 0 is imported as 1. For example, a list line
                                // with QTA 0 becomes a row with quantity 1.0.
                                if (qtaLista == 0) qtaLista = 1.0;
                                final Double qta = qtaLista;
                                String codLotto = DaoString.getNotNullString(dl.getValue(zz, "LOTTO"));
                                final Double prezzoDaLista = DaoNumeric.toDouble(dl.getValue(zz, "PREZZO"));
                                final boolean usaPrezzoDaLista = DaoString.getNotNullString(dl.getValue(zz, "USA_PREZZO")).equals("S");
                                // Lines with a blank article code are skipped. The progress bar is
                                // not advanced for them.
                                if (!codArt.equals("")) {
                                    // Inserimento della riga sull'EDT, attendendo l'esito del salvataggio
                                    boolean prosegui=UtEdt.eseguiEAttendi(() -> {
                                        DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRiga);
                                        int nRowCorpo = cldCorpo.getRowCount();
                                        // The new row is always appended after the last existing
                                        // row.
                                        cldCorpo.rowInsert(nRowCorpo);
                                        txtCorpoCodArt.setValue(codArt);
                                        txtCorpoCodArt.executeLink(true);
                                        if (codVar1 != null) {
                                            txtCorpoCodVar1.setValue(codVar1);
                                            txtCorpoCodVar1.executeLink();
                                        }
                                        if (codVar2 != null) {
                                            txtCorpoCodVar2.setValue(codVar2);
                                            txtCorpoCodVar2.executeLink();
                                        }
                                        if (codVar3 != null) {
                                            txtCorpoCodVar3.setValue(codVar3);
                                            txtCorpoCodVar3.executeLink();
                                        }
                                        if (codVar4 != null) {
                                            txtCorpoCodVar4.setValue(codVar4);
                                            txtCorpoCodVar4.executeLink();
                                        }
                                        txtCorpoQta.setValue(qta);
                                        // The quantity handler runs before the list price is
                                        // applied. When USA_PREZZO is "S", the list price then
                                        // overwrites the price the link and quantity steps
                                        // computed. Discounts are recalculated after the price is
                                        // set.
                                        qtaLostFocus();
                                        if (usaPrezzoDaLista) {
                                            txtCorpoPrzLordo.setValue(Double.valueOf(prezzoDaLista), true);
                                            txtCorpoPrzLordoV.setValue(Double.valueOf(prezzoDaLista), true);
                                        }
                                        scontiRigaLostFocus();
                                        // A blank lot code leaves the lot field as the article
                                        // link set it.
                                        if (codLotto != null && !codLotto.equals("")) {
                                            txtCorpoCodLotto.setValue(codLotto);
                                        }
                                        // nRiga + 1 passes the list line number as a 1-based
                                        // value.
                                        return salvaRigaImportata(nRowCorpo,nRiga + 1);
                                    });
                                    if (!prosegui) {
                                        p_okImportRighe = false;
                                        break;
                                    } else {
                                        // The configured delay is applied only after a row is
                                        // saved successfully, and only when it is greater than 0.
                                        if (intervalloRitardo>0) Thread.sleep(intervalloRitardo);
                                    }
                                }
                            }
                            // The progress bar is closed only when the loop ends normally. An
                            // exception skips this step.
                            UtEdt.eseguiEAttendi(() -> {
                                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                            });
                        } finally {
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }
                    @Override
                    protected void done() {
                        super.done();
                        daoAnagrafica1.setWaitProcessVisibile(false);
                        // done() runs on the event thread, so the wait indicator and the final
                        // message are updated there.
                        if (p_okImportRighe) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.", 1, false, false);
                        }
                    }
                };
                w.execute();
            } catch (Exception ex) {
                // This catch covers only the creation and start of the worker. Errors inside
                // doInBackground do not reach it.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                daoAnagrafica1.setWaitProcessVisibile(false);
            }
        }
    }

    public void dividiRiga() {
        // A current row of -1, or one equal to the row count, means no existing row is selected,
        // for example when positioned on the empty insert row.
        if (cldCorpo.getCurRow()==-1 || cldCorpo.getCurRow()==cldCorpo.getRowCount()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi sulla riga da dividere.",1,false,true);
        }
        else {
            // A lot code is required before a row can be split.
            if (txtCorpoCodLotto.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Prima di effettuare la divisione è necessario inserire un lotto valido.",1,false,true);
            }
            else {
                String codArt = txtCorpoCodArt.getString().trim();
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                if (!enArt.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + codArt + "' non trovato.", 2, false, true);
                } else {
                    String tipoKit = DaoString.getNotNullString(enArt.GetField("AR_IDKIT", "")).trim();
                    // For kit articles the user is only warned, and the split still goes ahead.
                    if (!tipoKit.equals("")) {
                        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame(),
                                "Attenzione! La divisione di una riga documento di un articolo gestito a Kit e a lotti\n" +
                                        "genera incongruenze nel calcolo della disponibiltà dell'articolo Kit e dei relativi componenti.\n" +
                                        "E' necessario eseguire un ricalcolo saldi di magazzino di tutti gli articoli coinvolti\n" +
                                        "per correggere i saldi dopo ogni movimentazione.", "Attenzione", JOptionPane.WARNING_MESSAGE);
                    }
                    MavEnTipiLotto enTpLotti = new MavEnTipiLotto(txtCodTipoLotto.getString());
                    if (enTpLotti.Exists()) {
                        String modoCrea = (String) enTpLotti.GetField("TL_MODOCREA", "");
                        // With creation mode "C" an unlinked lot code is accepted. With any other
                        // mode the lot must resolve through its link.
                        if (!modoCrea.equals("C") && !txtCorpoCodLotto.isLinkOk()) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Prima di effettuare la divisione è necessario inserire un lotto valido.", 1, false, true);
                            return;
                        }
                    }
                    final int row = cldCorpo.getCurRow();
                    // The row values are read before the current row is changed. The new row
                    // therefore starts as a copy of the original row and then gets its own
                    // quantity.
                    final Hashtable<String,Object>htRow = cldCorpo.getRow(row);
                    final Double qta = txtCorpoQta.getDouble();
                    DbMkDividiRigaComp divi = new DbMkDividiRigaComp(codArt, qta);
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(divi);
                    divi.setVisible(true);
                    // The split continues only if the split dialog was confirmed.
                    if (divi.getDaoMask().isConfirmed()) {
                        final Double qtaDivis = divi.getQta();
                        // Nuova riga con la quantita' divisa, eseguita dopo l'aggiornamento della riga corrente
                        SwingWorker workNewRow = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                // The copy gets a new 18-character UID, so the two rows stay
                                // distinct for the UID-based evasion checks.
                                htRow.put("DCCO_UID_RIGA",DaoString.getAlfaNumUid(18));
                                cldCorpo.rowInsert(row + 1);
                                cldCorpo.setRow(row + 1,htRow);
                                cldCorpo.rowSelect(row + 1);
                                // The split quantity is rounded to the configured quantity
                                // decimals. For example, with 2 decimals, qta 10 and qtaDivis
                                // 3.333 give a new row of 3.33.
                                txtCorpoQta.setValue(Double.valueOf(DaoMath.round(qtaDivis,daoAnagrafica1.getSysSetupProvider().getNumDecimalQta())));
                                // The field is marked changed so that the recalculations and the
                                // save treat the value as edited.
                                txtCorpoQta.setChanged(true);
                                calcolaImportoRiga();
                                calcolaQtaUmBase();
                                salvaRigaCorrente();
                                return null;
                            }
                        };
                        SwingWorker workUpdateCurrentRow = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                // The current row keeps the rounded remainder. For example, 10 -
                                // 3.333 = 6.667 is stored as 6.67 with 2 decimals, so the two rows
                                // can differ from the original total by rounding.
                                txtCorpoQta.setValue(Double.valueOf(DaoMath.round(qta - qtaDivis,daoAnagrafica1.getSysSetupProvider().getNumDecimalQta())));
                                txtCorpoQta.setChanged(true);
                                // The current row is set as not evaded after the split.
                                chkEvade.setValue("N");
                                chkEvade.setChanged(true);
                                calcolaImportoRiga();
                                calcolaQtaUmBase();
                                salvaRigaCorrente();
                                return null;
                            }
                            @Override
                            protected void done() {
                                super.done();
                                // The new row is inserted only after the current row's worker has
                                // finished, so row and cldCorpo stay valid for the insert at row +
                                // 1.
                                workNewRow.execute();
                            }
                        };
                        workUpdateCurrentRow.execute();
                    }
                }
            }
        }
    }

        private void importRigheFatturaElettronica(boolean attive, boolean daFile)
            throws JAXBException, IOException, Exception{
        
                                String xml = "";
                                if (daFile) {
                                    JFileChooser jFileChooser1 = new JFileChooser();
                                    jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica righe documento da fattura elettronica"));
                                    String defPath = UtDialogPath.getPath(null, null, null, (attive) ? "fatture_elettroniche_attive" : "fatture_elettroniche_passive", "xml");
                                    // The last used path is preferred; the default directory for
                                    // active or passive invoices is used only when none is stored,
                                    // and the automatic path setting overrides both.
                                    if (DaoString.getNotNullString(defPath).equals("")) {
                                        defPath = (attive) ? VePrXmlFattElettronica12.getDefaultDirAttive() : VePrXmlFattElettronica12.getDefaultDirPassive();
                                    }
                                    if(UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()){
                                        defPath = new File(UtDialogPath.getPathFE((attive)?UtDialogPath.TipoFileFE.FATTURA_ATTIVA:UtDialogPath.TipoFileFE.FATTURA_PASSIVA, null)).getCanonicalPath();
                                    }
                                    jFileChooser1.setCurrentDirectory(new File(defPath));
                                    //fatture elettroniche xml (predefinito) o p7m
                                    DaoFileFilterXml xmlFilter = new DaoFileFilterXml();
                                    jFileChooser1.addChoosableFileFilter(xmlFilter);
                                    jFileChooser1.addChoosableFileFilter(new DaoFileFilterP7m());
                                    // Both XML and P7M files can be picked, with XML preselected.
                                    jFileChooser1.setFileFilter(xmlFilter);
                                    if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
                                        return;
                                    }
                                    File fil = jFileChooser1.getSelectedFile();
                                    // A typed name for a file that does not exist is reported as
                                    // an error rather than being read.
                                    if (!fil.exists()) {
                                        throw new Exception("File non trovato: " + fil.getAbsolutePath());
                                    }

                                    //carico xml
                                    xml = FileUtils.readFileToString(fil, "utf-8");
                                    // The raw text is cleaned before unmarshalling, which also
                                    // covers signed P7M content read as text.
                                    xml = VePrXmlFattElettronica12.cleanXml(xml);
                                } else { 
                                    //selezione fattura elettronica passiva
                                    BaMkSelFattElettrPassiveImportDoc importDoc = new BaMkSelFattElettrPassiveImportDoc(txtSogg.getString().trim());
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(importDoc);
                                    importDoc.setVisible(true);
                                    //se in importazione non confermo esco
                                    if(importDoc.getDaoMask().isConfirmed()){
                                        xml = importDoc.getXml(); //recupero xml
                                    }else{
                                        //Messaggio di uscita
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Importazione annullata.",
                                            JOptionPane.INFORMATION_MESSAGE, false, true);
                                        return;
                                    }
                                }
                                
                                //leggo documento xml fattura elettronica
                                JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3");
                                Unmarshaller jun = jc.createUnmarshaller();
                                JAXBElement obj = (JAXBElement) jun.unmarshal(new StringReader(xml));
                                // The root element is expected to be an invoice of version 1.2.3;
                                // other content fails at unmarshalling or on this cast.
                                FatturaElettronicaType fatt = (FatturaElettronicaType) obj.getValue();
                                // Lot handling during row import applies only when the MAGAV
                                // module is installed and this document uses lots.
                                UtDocUtil.importRigheFatturaElettronica(this, fatt,DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV") && p_usaLotti);
                                                                
                        }

    private ArrayList<DatiCorpo> getListaArticoliDbase() {
        // Column positions are looked up by name once; a missing column name would make the index
        // lookup fail before any row is read.
        Hashtable htIdx = cldCorpo.getFieldIndex();
        final int idxQta = DaoNumeric.toInteger(htIdx.get("DCCO_QTA_UMB"));
        final int idxCodArt = DaoNumeric.toInteger(htIdx.get("DCCO_CODART"));
        final int idxCodVar1 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR1"));
        final int idxCodVar2 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR2"));
        final int idxCodVar3 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR3"));
        final int idxCodVar4 = DaoNumeric.toInteger(htIdx.get("DCCO_CODVAR4"));
        final int idxMuoviMag = DaoNumeric.toInteger(htIdx.get("DCCO_MUOVIMAG"));
        final ArrayList<DatiCorpo> listaArt = new ArrayList<DatiCorpo>();
        // Only rows that move stock (muoviMag not "N") and whose article exists with a non-empty
        // base bill code are collected; a missing article or an empty bill code drops the row
        // silently, so an empty list means nothing can be produced.
        cldCorpo.getBodyData().stream().forEach((o) -> {
            Object[] row = o;
            String codArt = DaoString.getNotNullString(row[idxCodArt]);
            String codVar1 = DaoString.getNotNullString(row[idxCodVar1]);
            String codVar2 = DaoString.getNotNullString(row[idxCodVar2]);
            String codVar3 = DaoString.getNotNullString(row[idxCodVar3]);
            String codVar4 = DaoString.getNotNullString(row[idxCodVar4]);
            String muoviMag = DaoString.getNotNullString(row[idxMuoviMag]);
            String codStruttura="";
            // Quantity is taken from the DCCO_QTA_UMB column; the variant structure code comes
            // from the article, not from the row.
            Double qta = DaoNumeric.toDouble(row[idxQta]);

            if(!muoviMag.equals("N")){
                MaEnArticolo enArt = new MaEnArticolo(codArt);
                if (enArt.Exists()) {
                    String distBase = DaoString.getNotNullString(enArt.GetField("AR_CODDBASE")).trim();
                    codStruttura = DaoString.getNotNullString(enArt.GetField("AR_CODVAR")).trim();
                    if (distBase.length() > 0) {
                        DatiCorpo corpo = new DatiCorpo();
                        corpo.codArt = codArt;
                        corpo.codVar1 = codVar1;
                        corpo.codVar2 = codVar2;
                        corpo.codVar3 = codVar3;
                        corpo.codVar4 = codVar4;
                        corpo.codStruttVarianti = codStruttura;
                        corpo.qta = qta;
                        listaArt.add(corpo);
                    }
                }
            }
        });
        return listaArt;
    }

    /**
     * Generazione ordine di produzione
     */
    public void generaOdp() {
        // A document already flagged as having production orders asks for confirmation; answering
        // anything other than No, including closing the dialog, goes on to generate another order.
        if (chkOdpGenerati.getValue().equals("S")) {
            int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Attenzione! Ordine di produzione gi\u00e0 generato!\nGenerare un nuovo ordine di produzione?",
                    "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.NO_OPTION) {
                return;
            }
        }
        final DbAnOdp anOdp = new DbAnOdp();
        
        final ArrayList<DatiCorpo> listaArt = getListaArticoliDbase();
        // The production order window is opened only when at least one row qualifies; otherwise
        // only a message is shown.
        if (listaArt.size() > 0) {
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anOdp);
            anOdp.setRiferimentoDocumentoOrigine(p_tipoDoc, txtEsercizio.getString(), txtSerie.getString(), txtNdoc.getString());
            anOdp.setVisible(true);

            // Order creation and the follow-up question are deferred until the production order
            // window has been added and shown, so it is visible before rows are loaded into it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    anOdp.creaOdp(listaArt);
                    int res = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "Impostare il documento di origine come 'ODP generati'?",
                            "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (res == JOptionPane.YES_OPTION) {
                        // In mode 1 the flag is written straight to the stored document record; in
                        // modes 2 and 3 only the checkbox is set and the form is marked as needing
                        // save, so the flag persists only when the user saves.
                        if (daoAnagrafica1.getModo() == 1) {
                            BaEnDoc enDoc = new BaEnDoc(daoAnagrafica1.getDaoData().getTable(), txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
                            if (enDoc.Exists()) {
                                enDoc.SetField("DC_GENODP", "S");
                                enDoc.Save();
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Documento non trovato durante attivazione flag 'ODP generati'", JOptionPane.INFORMATION_MESSAGE, false, true);
                            }
                        } else if (daoAnagrafica1.getModo() == 2 || daoAnagrafica1.getModo() == 3) {
                            chkOdpGenerati.setValue("S");
                            daoAnagrafica1.setSalvareDati(true);
                        }
                    }
                }
            });
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo collegato a distinta base trovato.",
                        JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    private void apriODP() {
        DaoList dl = getListaODP();
        if (dl.size() > 0) {
            for (int z = 0; z < dl.size(); z++) {
                DbPrUtil.openODP(DaoNumeric.toLong(dl.getValue(z, "OP_NUMODP")));
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Ordine di produzione non trovato.", JOptionPane.INFORMATION_MESSAGE, false, true);
        }
    }

    private DaoList getListaODP() {
        // Orders are matched to this document by filter, document table, number, series and year;
        // every matching order is opened in turn by apriODP.
        DaoQuery dq = new DaoQuery(p_connection, "SELECT OP_NUMODP FROM ODP_T WHERE OP_FILTER = ? AND OP_DOCTABLE_OR = ? AND OP_NUMDOC_OR = ? AND OP_SERIEDOC_OR = ? AND OP_ESERCIZIO_OR = ? ");
        dq.addParameter(1, p_filter);
        dq.addParameter(2, p_tipoDoc);
        dq.addParameter(3, txtNdoc.getString());
        dq.addParameter(4, txtSerie.getString());
        dq.addParameter(5, txtEsercizio.getString());
        return dq.getDaoList();
    }

    /**
     * Creazione in automatico del lotto
     */
    private void creaLotto() {
        final MavAnLotti lot = new MavAnLotti();
        lot.setCreaLottoDaDocumenti(txtCorpoCodArt.getString(), this);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(lot);
        lot.setVisible(true);
    }

    @Override
    public void callBack(Object source, String eventName) {
        // A lot created from the lot dialog is written into the row's lot field with its link run
        // and marked changed so the row counts as edited; the dialog is then disposed here, not by
        // the caller.
        if (source != null && source instanceof MavAnLotti && DaoString.getNotNullString(eventName).trim().equals("NEW_ART_LOTTO")) {
            MavAnLotti tmp = (MavAnLotti) source;
            txtCorpoCodLotto.setValue(tmp.getCodiceLotto(), true);
            txtCorpoCodLotto.executeLink();
            txtCorpoCodLotto.setChanged(true);
            tmp.dispose();
            return;
        }

        // Any event other than the lot-creation one is expected to carry a HashMap as source; only
        // "executeLink" is handled, and a null eventName here would throw, since the lot check
        // above tolerates null but the switch does not.
        switch (eventName) {
            case "executeLink":
                HashMap<String, Object> map = (HashMap<String, Object>) source;
                Object component = map.get("component");
                Object[] rowValues = (Object[]) map.get("values");
                boolean updateEditableField = (boolean) map.get("updateEditableField");
                // When language translations are enabled and the document is in mode 2 or 3 with a
                // language set, the first link value is replaced by the article description in
                // that language; the map is updated in place so the caller reads the new value.
                if (component.equals(txtCorpoCodArt)) {
                    if (UtSingletonObjectProvider.getEnFissi().GetField("TRADUZIONI_LINGUA", "N").equals("S")) {
                        if ((daoAnagrafica1.getModo() == 2 || daoAnagrafica1.getModo() == 3) && txtLingua.getString().trim().length() > 0) {
                            if(updateEditableField){
                                MaEnArticolo enArt = new MaEnArticolo(txtCorpoCodArt.getString());
                                rowValues[0] = enArt.getDescrizioneLingua(txtLingua.getString().trim());
                                map.put("values", rowValues);
                            }
                        }
                    }
                }
                break;
        }
    }

    public void beforeRowDeleteCorpo(DaoChildEventBeforeRowDelete evt) {
        if (!isOkCancellazioneRiga()) {
            evt.setCancelEvent(true);
        }
    }

    public void codArtLostFocus() {
        if (txtCorpoCodArt.isChanged()) {
            if (txtCorpoCodArt.isLinkOk()) {
                // Variants, lot and lot selection properties are cleared only when an article code
                // was already present, so entering a first article keeps any values typed before
                // it.
                if (!DaoString.getNotNullString(txtCorpoCodArt.getOldValue()).equals("")) {
                    txtCorpoCodVar1.setValue("");
                    txtCorpoCodVar2.setValue("");
                    txtCorpoCodVar3.setValue("");
                    txtCorpoCodVar4.setValue("");
                    txtCorpoCodLotto.setValue("");
                    txtCorpoCodLotto.setPlaceHolder("");
                    txtCorpoCodLotto.resetProp("MODO_SEL_LOTTO");
                    txtCorpoCodLotto.resetProp("AUTO_LOTTO_ON_SAVE");
                    // When the description label reads "S", quantity and both gross prices are
                    // reset to zero and the net price and line amount recalculated so no stale
                    // totals remain.
                    if (lblCorpoArtDescr.getText().equals("S")) {
                        txtCorpoQta.setValue(0.00);
                        txtCorpoPrzLordo.setValue(0.00);
                        txtCorpoPrzLordoV.setValue(0.00);
                        calcolaPrezzoNetto();
                        calcolaImportoRiga();
                    }
                }

                if (this instanceof it.dao.atlantis.base.archivi.doc.DocumentInterface) {
                    // Stock movement is forced off when the article is not stock-managed or is
                    // descriptive; otherwise the document's own default decides.
                    if (DaoString.getNotNullString(lblNoGestGiac.getText()).trim().equals("S") || DaoString.getNotNullString(lblCorpoArtDescr.getValue()).trim().equals("S")) {
                        chkCorpoMuoviMag.setValue("N");
                    } else {
                        it.dao.atlantis.base.archivi.doc.DocumentInterface doc = (it.dao.atlantis.base.archivi.doc.DocumentInterface) this;
                        chkCorpoMuoviMag.setValue(doc.isMuoviMag() ? "S" : "N");
                    }
                }
                controlloObsoleto();
                controlloEliminato();
                // List price and discounts are recalculated only for non-descriptive articles.
                if (DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("N")) {
                    calcolaPrezzoListinoSconti();
                }
                gestioneVarianti();
            } else {
                // An article code that fails its link sends focus back to the field so the user
                // must correct it.
                DaoClassInfo.requestFocus(txtCorpoCodArt);
            }
        }
    }

    public void spesaValutaLostFocus() {
        if (txtSpesaImpV.isChanged()) {
            double valore = (Double) DaoNumeric.getNotNullNumber(txtSpesaImpV.getValue(), 2);
            double cambio = (Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2);
            // A zero exchange rate gives an amount of 0 rather than a division error. Example:
            // 100.00 at a rate of 1.25 gives 80.00, rounded to the configured amount decimals.
            if (cambio != 0.00) {
                valore /= cambio;
            } else {
                valore = 0.00;
            }
            txtSpesaImp.setValue(new Double(DaoMath.round(valore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }

    public void spesaLostFocus() {
        if (txtSpesaImp.isChanged()) {
            // Editing the local amount copies it unchanged into the currency amount; no rate is
            // applied in this direction.
            txtSpesaImpV.setValue(txtSpesaImp.getValue());
        }
    }

    public void causaleDocumentoLostFocus() {
        // The causal code reloads its settings and then the default warehouse; the order matters
        // because the warehouse default may depend on the causal just loaded.
        if (txtCausale.isChanged() && txtCausale.isLinkOk()) {
            caricaCausaleDoc(txtCausale.getString(), true);
            impostaDepositoDefault();
        }
    }

    private void aggiornaCodiceCommessaRighe(boolean interactive) {
        int nRow = cldCorpo.getRowCount();
        if (nRow > 0) {
            // With interactive false resp stays 0, which equals YES_OPTION, so all rows are
            // updated without asking.
            int resp = 0;
            if (interactive) {
                resp = DaoDialog.showInternalConfirmDialog(p_mainFrame.getDesktopPane(),
                        "<html>Confermi cambiamento codice commessa su tutte le righe del corpo?<br><br>",
                        "Domanda", JOptionPane.YES_NO_OPTION);
            }
            if (resp == JOptionPane.YES_OPTION) {
                Integer codCommessa = DaoNumeric.toInteger(txtCommessa.getValue());
                // Each row is read, changed and written back whole, so the order code is applied
                // to every body row; selection then returns to the first row.
                for (int z = 0; z < nRow; z++) {
                    Hashtable<String, Object> riga = cldCorpo.getRow(z);
                    riga.put("DCCO_CODCOMMESSA", codCommessa);
                    cldCorpo.setRow(z, riga);
                }
                cldCorpo.rowSelect(0);
            }
        }
    }

    /**
     * Cambiato cliente e/o fornitore . In fase di caricamento dati NON va
     * invocata la funzione !!!
     *
     */
    public void soggettoLostFocus() {
        if (txtSogg.isChanged()) {
            // Changing the subject on a document that already has body or expense rows only warns;
            // existing rows keep their old conditions.
            if (cldCorpo.getRowCount() > 0 || cldSpese.getRowCount() > 0) {
                // solo avviso: le righe gia' presenti non vengono ricalcolate
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione, il cambio di cliente/fornitore non ricalcola le condizioni",
                        JOptionPane.INFORMATION_MESSAGE, false, false);
            }
            caricaDatiSoggetto();
        }
    }

    /**
     * @return the p_automaticRowLoad
     */
    public boolean isAutomaticRowLoad() {
        return p_automaticRowLoad;
    }

    /**
     * @param automaticRowLoad the p_automaticRowLoad to set
     */
    public void setAutomaticRowLoad(boolean automaticRowLoad) {
        this.p_automaticRowLoad = automaticRowLoad;
    }

    /**
     * @return the p_childCassaPrevid
     */
    public DaoChild getChildCassaPrevid() {
        return p_childCassaPrevid;
    }

    /**
     * @param childCassaPrevid the p_childCassaPrevid to set
     */
    public void setChildCassaPrevid(DaoChild childCassaPrevid) {
        this.p_childCassaPrevid = childCassaPrevid;
    }

  public void corpoBeforeRowSave(DaoChildEventBeforeRowSave evt) {

    // Gestisca il fatto che in un campo (es. prezzo) sia stato cancellato tutto e poi
    // il focus sia stato spostato su un altro campo diverso dal campo interessato.
    java.awt.Component compFocus = getFocusOwner();
    if (compFocus != null && compFocus instanceof DaoEdit) {
      DaoEdit de = (DaoEdit)compFocus;
      try {
        // If a field was cleared and focus then moved to another field, the pending text has not
        // been committed yet. Committing it here makes the manual flags and the quantity handling
        // see the value the user typed.
        de.commitEdit();
        if (de.isChanged()) {
          cldCorpo.setRowChanged(true);
          if (de.equals(txtCorpoPrzLordo)) {
            chkCorpoPrzManuale.setValue("S");
          }
          else if (de.equals(txtCorpoSc1) || de.equals(txtCorpoSc2) || de.equals(txtCorpoSc3) || de.equals(txtCorpoSc4) || de.equals(txtCorpoSc5)) {
            chkCorpoScontoManuale.setValue("S");
          }
          else if (de.equals(txtCorpoQta)) {
            qtaLostFocus();
          }
        }
      }
      catch(Exception ex) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
      }
    }

    // A changed row whose article change is refused cancels the save, but the automatic values
    // below are still filled in.
    if (cldCorpo.isRowChanged() && ! isOkCambioArticolo()) {
      evt.setCancelEvent(true);
    }
    
    // Valori automatici
    if (txtCorpoUm.getString().equals(txtCorpoUmb.getString()) && txtCorpoQta.getValue() != null && DaoNumeric.toDouble(p_coeffMagCliente) == 0.0) {
      // The base-unit quantity is copied only when both units match and there is no customer
      // coefficient; a null coefficient counts as 0.0.
      txtCorpoQtaUmb.setValue(txtCorpoQta.getValue());
    }
    if (txtCorpoDeposito.getString().trim().length() == 0) {
      txtCorpoDeposito.setValue(txtCodDep.getValue());
      txtCorpoDeposito.executeLink(true);
    }
    if (txtCorpoCauMag.getString().trim().length() == 0) {
      txtCorpoCauMag.setValue(txtCauMag.getValue());
      txtCorpoCauMag.executeLink(true);
    }
    if (p_noEndCr.equals("S")) {
      String descrArt = DaoString.getNotNullString(txtCorpoDescArt.getText());
      descrArt = descrArt.trim();
      // Only one trailing CR or LF is removed per pass, and the trim calls around it remove the
      // whitespace on either side. A trailing "\r\n" becomes "\r", and the second trim then
      // removes it.
      descrArt = descrArt.replaceAll("(\\r|\\n)$", "");
      descrArt = descrArt.trim();
      txtCorpoDescArt.setText(descrArt);
    }
    // When the label value is "S", the VAT code and account are cleared, and the lot, variant and
    // duplicate checks are skipped.
    if (DaoString.getNotNullString(lblCorpoArtDescr.getValue()).equals("S")) {
      txtCorpoCodIva.setValue("");
      txtCorpoCodIva.executeLink();
      txtCorpoConto.setValue("");
      txtCorpoConto.executeLink();
    }
    else {
      String codArt = txtCorpoCodArt.getString();
      String codLotto = txtCorpoCodLotto.getString().trim();
      String codStruVar = txtCorpoCodStruVar.getString().trim();
      String codUidRiga = txtUIDRiga.getString();

      if (p_usaLotti) {
        if (codLotto.length() == 0) {
          String selLotto = DaoString.getNotNullString(txtCorpoCodLotto.getProp("MODO_SEL_LOTTO"));
          if (selLotto.equals("V") || selLotto.equals("S")) {
            // When the selection mode is "V" or "S", an empty lot takes the AUTO_LOTTO_ON_SAVE
            // value. The row is then marked changed so the availability check below runs.
            codLotto = DaoString.getNotNullString(txtCorpoCodLotto.getProp("AUTO_LOTTO_ON_SAVE")).trim();
            txtCorpoCodLotto.setValue(codLotto);
            txtCorpoCodLotto.executeLink();
            cldCorpo.setRowChanged(true);
            txtCorpoCodLotto.setChanged(true);
            p_rowQtaLottoChanged = true;
          }
        }
      }

      // *** Elaborazione descrizione articolo con combinazione ***
      if ((! cldCorpo.isNewRow() && ! p_rowArtVarChanged) || codStruVar.length() <= 0) {

        // *** Rimozione eventuale combinazione precedente ***
        if (codStruVar.length() > 0 && p_rowVarOrig != null && ! Arrays.equals(p_rowVarOrig, getCodiciVariantiRiga())) {
          // Only the first four variant codes are used; a code that is empty gets an empty
          // description and any other gets null, so the old suffix can be rebuilt from the codes
          // alone.
          String[] vecchieDescr = new String[4];
          for (int i = 0; i < 4; i++) {
            vecchieDescr[i] = p_rowVarOrig[i].length() == 0 ? "" : null;
          }
          // Trailing whitespace is removed from both the rebuilt suffix and the description so
          // that endsWith compares text only; if the description no longer ends with the old
          // suffix, it is left as it is.
          String vecchiaCoda = elaboraDescrizioneVarianti("", p_rowVarOrig, vecchieDescr, null).replaceAll("\\s+$", "");
          String descr = DaoString.getNotNullString(txtCorpoDescArt.getText()).replaceAll("\\s+$", "");
          if (vecchiaCoda.length() > 0 && descr.endsWith(vecchiaCoda)) {
            descr = descr.substring(0, descr.length() - vecchiaCoda.length()); // tolta coda precedente
            txtCorpoDescArt.setText(elaboraDescrizioneVarianti(descr, getCodiciVariantiRiga(), getDescrizioniVariantiRiga(), null));
            // The current codes become the new baseline, so a later save with the same variants
            // finds Arrays.equals true and skips this step.
            p_rowVarOrig = getCodiciVariantiRiga();
          }
        }
      }
      else {
        // This path runs on a new row with variants set, or after the article or variant was
        // changed, and it rebuilds the description from the current text.
        txtCorpoDescArt.setText(elaboraDescrizioneVarianti(txtCorpoDescArt.getText()));
        p_rowArtVarChanged = false;
        p_rowVarOrig = getCodiciVariantiRiga();
      }

      // A row with neither an article code nor a description is treated as unchanged, so an empty
      // line is not saved as data.
      if (codArt.trim().length() == 0 && DaoString.getNotNullString(txtCorpoDescArt.getText()).trim().length() == 0) {
        cldCorpo.setRowChanged(false);
      }

      // Check su articoli doppi (stessa gestione lotti):
      // - no check se sono impostate le varianti
      if (p_checkArtDoppi.equals("S") && (cldCorpo.isNewRow() || cldCorpo.isRowChanged()) &&
          codStruVar.length() == 0 &&
          ! codArt.equals("")) {

        // Rows are matched on article and lot. The row's own UID is excluded so the row being
        // edited does not count as its own duplicate. A duplicate only produces a message; the
        // save is not cancelled.
        Hashtable ht = cldCorpo.getFieldIndex();
        Integer idx = (Integer)ht.get("DCCO_CODART");
        Integer idxLotto = (Integer)ht.get("DCCO_CODLOTTO");
        Integer idx_uid = (Integer)ht.get("DCCO_UID_RIGA");

        String codLottoCheck = codLotto;
        cldCorpo.getBodyData().stream().filter((o) -> (o != null)).forEach((o) -> {
          Object[] row = o;
          String rowArt = DaoString.getNotNullString(row[idx]);
          String rowLotto = DaoString.getNotNullString(row[idxLotto]);
          String rowUid = DaoString.getNotNullString(row[idx_uid]);
          if (rowArt.equals(codArt) && rowLotto.equals(codLottoCheck) && ! rowUid.equals(codUidRiga)) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo " + codArt + " già presente nel corpo del documento.", 3, true);
          }
        });
      }

    calcolaPrezzoNetto();
    calcolaImportoRiga();

    // Verifica se la qtà è disponibile
    if (cldCorpo.isRowChanged() && 
         (txtCorpoQta.isChanged() || txtCorpoCodLotto.isChanged()) || (cldCorpo.isRowChanged() && p_rowQtaLottoChanged)) {
      String tipoLotto = txtCodTipoLotto.getString().trim();
      // The lot is passed only when a lot type is set; otherwise both arguments are empty. A true
      // result cancels the save.
      if (controlloGiacenzaDisponibilita(! tipoLotto.equals("") ? tipoLotto : "", ! tipoLotto.equals("") ? codLotto : "")) {
        evt.setCancelEvent(true);
        return;
      }

      // Kit con componenti a lotto: articolo non movimentabile
      if (p_usaLotti && ! DaoString.getNotNullString(lblCodKit.getValue()).trim().equals("") &&
                        ! DaoString.getNotNullString(lblGestKit.getValue()).trim().equals("M")) {
        // A kit with lot-managed components is blocked only when the MAGAV module is installed and
        // the kit handling is not "M". The message is shown and the method returns, but the event
        // is not cancelled.
        if (UtSingletonObjectProvider.getMainframe().isModuleInstalled("MAGAV")) {
          BaPrGestKit kit = new BaPrGestKit(p_connection,p_filter);
          if (kit.isComponentiLotti(DaoString.getNotNullString(lblCodKit.getValue()).trim())) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione kit con componenti a lotto, impossibile movimentare articolo.",2,false,false);
              return;
          }
        }
      }
    }
  }

}

  private void mostraLog() {
    BaMkListLog log = new BaMkListLog();
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(log);
    log.setClassFilter(this.getClass().getName());
    // The key is the year, series and number joined with "|", for example "2023|A|15". It must use
    // the same format as the log entries written for this class.
    log.setKeyFilter(txtEsercizio.getString()+"|"+txtSerie.getString()+"|"+txtNdoc.getString());
    log.setVisible(true);
  }

  public JPopupMenu getActionMenu() {
    return mnuDocAction;
  }
    // Variables declaration - componenti della maschera non usati dal codice scritto a mano
    private JButton cmdApriODP;
    private JButton cmdCambiaEtichette;
    private JButton cmdCambiaStatoFe;
    private DaoButton cmdCalcColli;
    private DaoButton cmdCalcDataOra;
    private DaoButton cmdCalcPesi;
    private DaoButton cmdCalcTotali;
    private DaoButton cmdCalcTotali1;
    private DaoButton cmdCambiaBanca;
    private DaoButton cmdConfRigaSpese;
    private DaoButton cmdConfRigaVett;
    private DaoButton cmdEditDescr;
    private DaoButton cmdGriglia;
    private JMenuItem mnuAccorpaRighe;
    private JMenuItem mnuAnagLotto;
    private JMenuItem mnuCreaLotto;
    private JMenuItem mnuDividiRiga;
    private JMenuItem mnuFileXmlAttive;
    private JMenuItem mnuFileXmlPassive;
    private JMenuItem mnuFileXmlPassiveAnag;
    private JMenuItem mnuImportAltroDoc;
    private JMenuItem mnuImportRigheFile;
    private JMenuItem mnuImportRigheListaArt;
    private JMenuItem mnuImpostazioniMassiveRighe;
    private JMenuItem mnuLog;
    protected JPanel pnlCondTrasporto;
    protected JPanel pnlPiede;
    protected DaoEdit daoEdit2;
    protected DaoEdit daoEdit4;
    protected DaoEditArea daoEditArea2;
    protected DaoEdit txtAutomezzoKm;
    protected DaoEditArea txtAutomezzoNote;
    protected DaoCheckbox chkCambioFisso;
    protected DaoEdit txtCorpoRif;
    private JPopupMenu mnuLotti;
    private DaoLabel lblDescPagamento;
    private DaoLabel lblDescValuta;
    private DaoLabel lblDescLingua;
    private DaoLabel lblDescListino;
    private DaoLabel lblDescListinoPers;
    private DaoLabel lblDescSconti;
    private DaoLabel lblDescScontiPers;
    private DaoLabel lblDescAgente1;
    private DaoLabel lblDescAgente2;
    private DaoLabel lblDescEsenz;
    private DaoLabel lblDescControp;
    private DaoLabel lblDescCommessa;
    private DaoLabel lblDescAbi;
    private DaoLabel lblDescCab;
    private DaoLabel lblDescPorto;
    private DaoLabel lblDescTrasp;
    private DaoLabel lblDescCausTrasp;
    private DaoLabel lblDescAspetto;
    private DaoLabel lblDescAutomezzo;
    private DaoLabel lblDescCauMag;
    private DaoLabel lblDescDep;
    private DaoLabel lblDescDep2;
    private DaoLabel lblDescCorpoListino;
    private DaoLabel lblDescCorpoSconti;
    private DaoLabel lblDescCorpoCodIva;
    private DaoLabel lblDescCorpoConto;
    private DaoLabel lblDescCorpoCauMag;
    private DaoLabel lblDescCorpoCauMagCol;
    private DaoLabel lblDescCorpoDepCol;
    private DaoLabel lblDescCommessaCorpo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel50;
    private JScrollPane jScrollPane1;
    private JLabel jLabel51;
    private JScrollPane jScrollPane2;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel58;
    private JScrollPane jScrollPane3;
    private JLabel jLabel59;
    private JLabel jLabel60;
    private JLabel jLabel61;
    private JLabel jLabel63;
    private JLabel jLabel64;
    private JLabel jLabel66;
    private JLabel jLabel67;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel70;
    private JLabel jLabel71;
    private JLabel jLabel72;
    private JLabel jLabel73;
    private JScrollPane jScrollPane4;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel76;
    private JLabel jLabel77;
    private JLabel jLabel78;
    private JLabel jLabel79;
    private JLabel jLabel80;
    private JScrollPane jScrollPane5;
    private JLabel jLabel81;
    private JLabel jLabel82;
    private JLabel jLabel85;
    private JLabel jLabel86;
    private JLabel jLabel87;
    private JLabel jLabel88;
    private JLabel jLabel89;
    private JLabel jLabel90;
    private JLabel jLabel91;
    private JLabel jLabel92;
    private JLabel jLabel93;
    private JLabel jLabel94;
    private JLabel jLabel95;
    private JLabel jLabel96;
    private JLabel jLabel97;
    private JLabel jLabel98;
    private JLabel jLabel99;
    private JLabel jLabel100;
    private JLabel jLabel102;
    private JLabel jLabel103;
    private JScrollPane jScrollPane6;
    private JLabel jLabel104;
    private JScrollPane jScrollPane7;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel107;
    private JLabel jLabel109;
    private JLabel jLabel110;
    private JLabel jLabel111;
    private JLabel jLabel112;
    private JLabel jLabel113;
    private JLabel jLabel115;
    private JLabel jLabel116;
    private JLabel jLabel117;
    private JLabel jLabel118;
    private JLabel jLabel119;
    private JLabel jLabel120;
    private JLabel jLabel121;
    private JLabel jLabel122;
    private JLabel jLabel123;
    private JLabel jLabel124;
    private JLabel jLabel126;
    private JLabel jLabel127;
    private JLabel jLabel129;
    private JLabel jLabel130;
    private JLabel jLabel131;
    private JLabel jLabel133;
    private JLabel jLabel134;
    private JLabel jLabel135;
    private JLabel jLabel136;
    private JLabel jLabel137;
    private JLabel jLabel138;
    private JLabel jLabel139;
    // End of variables declaration
}// BaAnDoc
