/*
 * Maintains a header record (DB_CODICE, DB_DESCR, DB_CODLAVOR, DB_NOTE) and its child rows in one
 * internal frame, with DbDaDistBase bound to the header and DbDaDistBaseChild to the rows. Each
 * row names an article; after the article is looked up, the explode flag is defaulted from the
 * article's AR_CODDBASE. The STRUT_VAR row for the article's variant structure then decides how
 * many of the four variant codes are required and, for new rows, which codes or descriptions are
 * appended to the row description when it is saved. Quantity edits are converted to the base unit
 * through UtDocUtil, using the connection and filter captured in the header's load event. Menu
 * actions write the header code into AR_CODDBASE of chosen articles in one transaction, or append
 * rows built from a kit on a background worker. Toolbar buttons open the MaMkGiacenze, MaMkCosti,
 * MaMkPrezziVen and MaMkListinoArt windows for the current row's article.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.dbase.data.DbDaDistBase;
import it.dao.atlantis.dbase.data.DbDaDistBaseChild;
import it.dao.atlantis.dbase.dialog.DbMkStpDbase;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.dbase.util.DbDistintaTree;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.dialog.MaMkCosti;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.maga.dialog.MaMkListinoArt;
import it.dao.atlantis.maga.dialog.MaMkPrezziVen;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.frame.DaoTextEditor;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Internal frame whose content pane holds one DaoAnagrafica for the header, with a DaoChild row
 * editor inside its first tab. All behaviour hangs off listeners wired in initComponents. The only
 * public members are the two constructors and qtaLostFocus, so other code can open the frame,
 * optionally on a starting key, but does not drive it directly.
 */
public class DbAnDistBase extends JInternalFrame {

    /**
     * Connection and setup filter copied from the main frame in the header's load event. Only
     * calcolaQtaUmBase uses this pair, so both stay null until that event has fired; every other
     * query in the class asks daoAnagrafica1 for its connection and filter instead.
     */
    private Connection p_connection;
    private String p_filter;
    /**
     * Single STRUT_VAR row (the SV_ACCODAV1-4 and SV_TXTACCODAV1-4 columns) for the structure of
     * the article on the current new row. gestioneVarianti replaces it with a fresh empty table on
     * every call and fills it only for new rows; elaboraDescrizioneVarianti reads it in the
     * before-row-save handler.
     */
    private Hashtable<String, Object> p_struttVariante = new Hashtable<String, Object>();
    /**
     * Number of decimal places for quantities, read once in the constructor from the main frame's
     * setup filter. It is used for the Qta and Qta UMB grid columns and again in the load event
     * for the two quantity edit fields, so the grid and the editor show the same precision.
     */
    private int p_nDecDistBase = 0;
    /**
     * Stores "S" in DBC_ESPL_COMPON when selected and "N" when not. Its value is reset from the
     * article's AR_CODDBASE both after the article lookup and when the article field loses focus
     * with a changed value, so a hand-set value survives only until the article is touched again.
     */
    private DaoCheckbox chkCorpoEsplodi;
    private JButton cmdCosti;
    private DaoButton cmdEditDescr;
    private JButton cmdGiacenze;
    private JButton cmdListino;
    private JButton cmdPrezzi;
    private DaoButton cmdSalvaRiga;
    private DaoAnagrafica daoAnagrafica1;
    private DaoChild daoChild1;
    private DaoEditArea daoEditArea1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTabbedPane daoTabbedPane2;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel107;
    private JLabel jLabel108;
    private JLabel jLabel109;
    private JLabel jLabel110;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel62;
    private JLabel jLabel63;
    private JLabel jLabel64;
    private JLabel jLabel65;
    private JLabel jLabel67;
    private JLabel jLabel68;
    private JLabel jLabel97;
    private JLabel jLabel98;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private DaoLabel lblCodKit;
    private DaoLabel lblCorpoArtDescr;
    private DaoLabel lblCorpoChkDispon;
    private DaoLabel lblCorpoChkGiac;
    private DaoLabel lblCorpoCodDepPref;
    private DaoLabel lblCorpoCodGrp;
    private DaoLabel lblCorpoDescVar1;
    private DaoLabel lblCorpoDescVar2;
    private DaoLabel lblCorpoDescVar3;
    private DaoLabel lblCorpoDescVar4;
    private DaoLabel lblCorpoEliminato;
    private DaoLabel lblCorpoFDescVar1;
    private DaoLabel lblCorpoFDescVar2;
    private DaoLabel lblCorpoFDescVar3;
    private DaoLabel lblCorpoFDescVar4;
    private DaoLabel lblCorpoIdControp;
    private DaoLabel lblCorpoNewCodArt;
    private DaoLabel lblCorpoNomeVar1;
    private DaoLabel lblCorpoNomeVar2;
    private DaoLabel lblCorpoNomeVar3;
    private DaoLabel lblCorpoNomeVar4;
    private DaoLabel lblCorpoObsoleto;
    private DaoLabel lblDescArtPadre;
    private DaoLabel lblDescVar;
    private DaoLabel lblDescrLavor;
    private DaoLabel lblNoGestGiac;
    private JMenuItem mnuAttribuisci;
    private JMenuItem mnuCaricaRigheKit;
    private JMenu mnuDistBase;
    /**
     * Panel made invisible in the constructor. It only hosts the extra targets of the article
     * lookup (the lbl flag labels, txtCorpoDtObsol, txtCorpoCodStruVar, txtCorpoCodIva,
     * txtCorpoCodMono and others), so they belong to the row form without being seen.
     */
    private JPanel pnlCorpoHidden;
    private JPanel pnlVarianti;
    private DaoEdit txtCodLavor;
    private DaoEdit txtCodice;
    private DaoEdit txtCorpoArtPadre;
    private DaoEdit txtCorpoCodArt;
    private DaoEdit txtCorpoCodIva;
    private DaoEdit txtCorpoCodMono;
    /**
     * Article's variant structure code, saved as DBC_CODSTRUVAR and listed among txtCorpoCodArt's
     * link components. A blank value switches off every variant rule in this class:
     * impostaVarianti clears the names, gestioneVarianti reads nothing, the variant search opens
     * no dialog and no suffix is added at save.
     */
    private DaoEdit txtCorpoCodStruVar;
    private DaoEdit txtCorpoCodVar1;
    private DaoEdit txtCorpoCodVar2;
    private DaoEdit txtCorpoCodVar3;
    private DaoEdit txtCorpoCodVar4;
    private DaoEditArea txtCorpoDescArt;
    private DaoEdit txtCorpoDtDoc;
    private DaoEdit txtCorpoDtObsol;
    private DaoEdit txtCorpoFCodVar1;
    private DaoEdit txtCorpoFCodVar2;
    private DaoEdit txtCorpoFCodVar3;
    private DaoEdit txtCorpoFCodVar4;
    private DaoEditArea txtCorpoNote;
    private DaoEdit txtCorpoQta;
    /**
     * Not editable. It is written by calcolaQtaUmBase when the quantity changes, or, for rows
     * loaded from a kit, set equal to the kit quantity.
     */
    private DaoEdit txtCorpoQtaUmb;
    private DaoEdit txtCorpoScarto;
    private DaoEdit txtCorpoSfrido;
    /**
     * Variant structure used by the Filtro prodotto tab, stored as DBC_FCODVAR. It is independent
     * of the row article's structure and is the COD_STRU sent to the four FCodVar link queries and
     * to the variant search opened from them.
     */
    private DaoEdit txtCorpoStruVarFiltro;
    private DaoEdit txtCorpoUm;
    private DaoEdit txtCorpoUmb;
    private DaoEdit txtDesc;
    private DaoEdit txtUIDRiga;

    /**
     * Opens the frame with no starting key, exactly as passing null to the other constructor.
     */
    public DbAnDistBase() {
        this(null);
    }

    /**
     * Builds every component first, because everything below configures fields that initComponents
     * creates. The quantity decimals are read next, since the Qta and Qta UMB column definitions
     * take that count. A non-null startvalue is passed to the header as its start key, and the
     * hidden link panel is hidden last.
     */
    public DbAnDistBase(Hashtable<String, Object> startvalue) {
        initComponents();
        p_nDecDistBase = DbPrUtil.getNumDecimalQta(UtSingletonObjectProvider.getMainframe().getSetupFilter());
        DaoData dd = new DbDaDistBase();
        // The header's data object; the listino method later casts the object returned by
        // getDaoData to MaDaArticoli to get the article's unit list.
        daoAnagrafica1.setDaoData(dd); // Data object MainTable

        DaoDataChild ddc = new DbDaDistBaseChild();
        daoChild1.setDataChild(ddc); // Data object Child table
        // Grid columns in display order: code, description, unit, two quantities, two percentages,
        // explode flag and four variant codes. Each entry binds an edit that already carries its
        // DB field name, with a width and a display type. Only the two NUMERIC_DOUBLE columns
        // receive p_nDecDistBase; every other column passes 0.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodArt, "Codice", 120, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoDescArt, "Descrizione", 320, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoUm, "UM", 30, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoQta, "Qta", 70, "NUMERIC_DOUBLE", p_nDecDistBase));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoQtaUmb, "Qta UMB", 70, "NUMERIC_DOUBLE", p_nDecDistBase));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoScarto, "Scarto", 60, "PERCENT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoSfrido, "Sfrido", 60, "PERCENT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkCorpoEsplodi, "Espl.", 50, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar1, "Var. 1", 80, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar2, "Var. 2", 80, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar3, "Var. 3", 80, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodVar4, "Var. 4", 80, "TEXT", 0));
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }
        // The hidden components stay inside the row form's component tree, so they still take part
        // in the row while the user never sees them.
        pnlCorpoHidden.setVisible(false);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, because listeners and link arrays
        // set below refer to components declared later. For example, txtCorpoCodArt's link list
        // names labels that belong to pnlCorpoHidden.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDesc = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel3 = new JPanel();
        daoChild1 = new DaoChild();
        jLabel62 = new JLabel();
        txtCorpoCodArt = new DaoEdit();
        jLabel63 = new JLabel();
        jScrollPane3 = new JScrollPane();
        txtCorpoDescArt = new DaoEditArea();
        cmdEditDescr = new DaoButton();
        daoTabbedPane2 = new DaoTabbedPane();
        jPanel2 = new JPanel();
        jLabel64 = new JLabel();
        txtCorpoUm = new DaoEdit();
        jLabel65 = new JLabel();
        txtCorpoQta = new DaoEdit();
        jLabel67 = new JLabel();
        txtCorpoScarto = new DaoEdit();
        jLabel68 = new JLabel();
        txtCorpoSfrido = new DaoEdit();
        chkCorpoEsplodi = new DaoCheckbox();
        pnlCorpoHidden = new JPanel();
        lblCorpoIdControp = new DaoLabel();
        lblCorpoArtDescr = new DaoLabel();
        lblCorpoEliminato = new DaoLabel();
        lblCorpoObsoleto = new DaoLabel();
        lblCorpoNewCodArt = new DaoLabel();
        txtCorpoDtObsol = new DaoEdit();
        txtUIDRiga = new DaoEdit();
        txtCorpoCodStruVar = new DaoEdit();
        txtCorpoDtDoc = new DaoEdit();
        lblCorpoCodGrp = new DaoLabel();
        lblCorpoChkGiac = new DaoLabel();
        lblCorpoChkDispon = new DaoLabel();
        lblCorpoCodDepPref = new DaoLabel();
        lblCodKit = new DaoLabel();
        lblNoGestGiac = new DaoLabel();
        txtCorpoCodIva = new DaoEdit();
        txtCorpoCodMono = new DaoEdit();
        pnlVarianti = new JPanel();
        jLabel103 = new JLabel();
        jLabel104 = new JLabel();
        jLabel105 = new JLabel();
        jLabel106 = new JLabel();
        lblCorpoNomeVar1 = new DaoLabel();
        lblCorpoNomeVar2 = new DaoLabel();
        lblCorpoNomeVar3 = new DaoLabel();
        lblCorpoNomeVar4 = new DaoLabel();
        txtCorpoCodVar1 = new DaoEdit();
        txtCorpoCodVar2 = new DaoEdit();
        txtCorpoCodVar3 = new DaoEdit();
        txtCorpoCodVar4 = new DaoEdit();
        lblCorpoDescVar1 = new DaoLabel();
        lblCorpoDescVar2 = new DaoLabel();
        lblCorpoDescVar3 = new DaoLabel();
        lblCorpoDescVar4 = new DaoLabel();
        jPanel7 = new JPanel();
        jLabel3 = new JLabel();
        txtCorpoArtPadre = new DaoEdit();
        lblDescArtPadre = new DaoLabel();
        jLabel19 = new JLabel();
        txtCorpoStruVarFiltro = new DaoEdit();
        lblDescVar = new DaoLabel();
        jLabel107 = new JLabel();
        txtCorpoFCodVar1 = new DaoEdit();
        lblCorpoFDescVar1 = new DaoLabel();
        jLabel108 = new JLabel();
        txtCorpoFCodVar2 = new DaoEdit();
        lblCorpoFDescVar2 = new DaoLabel();
        jLabel109 = new JLabel();
        txtCorpoFCodVar3 = new DaoEdit();
        lblCorpoFDescVar3 = new DaoLabel();
        jLabel110 = new JLabel();
        txtCorpoFCodVar4 = new DaoEdit();
        lblCorpoFDescVar4 = new DaoLabel();
        jPanel5 = new JPanel();
        jLabel97 = new JLabel();
        txtCorpoUmb = new DaoEdit();
        jLabel98 = new JLabel();
        txtCorpoQtaUmb = new DaoEdit();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        txtCorpoNote = new DaoEditArea();
        jPanel4 = new JPanel();
        cmdSalvaRiga = new DaoButton();
        cmdGiacenze = new JButton();
        cmdCosti = new JButton();
        cmdPrezzi = new JButton();
        cmdListino = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        jLabel4 = new JLabel();
        txtCodLavor = new DaoEdit();
        lblDescrLavor = new DaoLabel();
        jButton1 = new JButton();
        jMenuBar1 = new JMenuBar();
        mnuDistBase = new JMenu();
        mnuAttribuisci = new JMenuItem();
        mnuCaricaRigheKit = new JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Distinta base");
        // Focus targets for the header's two states: txtCodice in the first and txtDesc in the
        // second, as the two setter names distinguish them.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDesc);
        daoAnagrafica1.setHeplId(1854);
        daoAnagrafica1.setIdSearch("DIS_BASE");
        // Only three header events do work here: the field search hook, the print hook and the
        // load event. The other handlers are left empty because the listener interface requires
        // every method.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
                daoAnagrafica1DaoEventLoad(evt);
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // The header code is mandatory. It is also the value attribuisci writes into AR_CODDBASE
        // and the key passed to the tree view by showTree.
        txtCodice.setDbFieldName("DB_CODICE");
        txtCodice.setObligatory(true);
        txtCodice.setObligatoryMessage("Impostare il codice distinta base");

        jLabel2.setText("Descrizione");

        txtDesc.setDbFieldName("DB_DESCR");

        daoTabbedPane1.setFont(new Font("Dialog", Font.BOLD, 10));

        jPanel3.setLayout(new BorderLayout());

        // txtCorpoCodArt is named as the first component of a row. The only row event this class
        // acts on is the one before a row save, which appends variant text to new rows.
        daoChild1.setDividerLocation(150);
        daoChild1.setFirstComponentRow(txtCorpoCodArt);
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }

            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }

            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
            }

            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }

            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }

            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
                daoChild1DaoBeforeRowSave(evt);
            }

            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            }
        });

        jLabel62.setText("Articolo");

        // Article lookup with search ART_ANAG and link query ART_ANAG_DEC. Its 18 link components
        // are tied to that query: the description, both units, txtCorpoCodStruVar and the hidden
        // labels and fields. The variant logic later reads the structure code from
        // txtCorpoCodStruVar.
        txtCorpoCodArt.setDbFieldName("DBC_CODART");
        txtCorpoCodArt.setIdSearch("ART_ANAG");
        txtCorpoCodArt.setLinkComponent(new JComponent[]{txtCorpoDescArt, txtCorpoUm, txtCorpoUmb, txtCorpoCodIva, lblCorpoIdControp, lblCorpoArtDescr, txtCorpoCodStruVar, lblCorpoEliminato, lblCorpoObsoleto, txtCorpoDtObsol, lblCorpoNewCodArt, lblCorpoCodGrp, lblCorpoChkGiac, lblCorpoChkDispon, lblCorpoCodDepPref, txtCorpoCodMono, lblCodKit, lblNoGestGiac});
        txtCorpoCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCorpoCodArt.setObligatory(true);
        txtCorpoCodArt.setObligatoryMessage("Il codice articolo è un campo obbligatorio");
        // After a lookup the explode flag is defaulted and the variant structure applied. On focus
        // loss the structure is loaded for new rows and focus moves to the Varianti tab.
        txtCorpoCodArt.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtCorpoCodArtDaoEventAfterExecutelink(evt);
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });
        txtCorpoCodArt.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoCodArtFocusLost(evt);
            }
        });

        jLabel63.setText("Descrizione");

        txtCorpoDescArt.setAllCaps(false);
        txtCorpoDescArt.setColumns(20);
        // Row description, saved as DBC_DESCR. It can be rewritten in the text editor opened by
        // cmdEditDescr, and for new rows with a variant structure it is extended at save by
        // elaboraDescrizioneVarianti.
        txtCorpoDescArt.setDbFieldName("DBC_DESCR");
        txtCorpoDescArt.setRows(5);
        jScrollPane3.setViewportView(txtCorpoDescArt);

        cmdEditDescr.setFocusable(false);
        cmdEditDescr.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_edit.png"))); // NOI18N
        cmdEditDescr.setToolTipText("Modifica descrizione articolo");
        cmdEditDescr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdEditDescrActionPerformed(evt);
            }
        });

        daoTabbedPane2.setFont(new Font("Dialog", Font.BOLD, 10));

        jLabel64.setText("U.M.");

        // Unit search UM is narrowed by the row article: the header's before-field-find handler
        // adds COD_ART to this search's filter.
        txtCorpoUm.setDbFieldName("DBC_UM");
        txtCorpoUm.setIdSearch("UM");
        txtCorpoUm.setObligatory(true);
        txtCorpoUm.setObligatoryMessage("Unità di misura obbligatoria");

        jLabel65.setText("Qta");

        // The quantity is mandatory. Leaving the field after changing it recomputes the base-unit
        // quantity through qtaLostFocus.
        txtCorpoQta.setDataType("NUMERIC_DOUBLE");
        txtCorpoQta.setDbFieldName("DBC_QTA");
        txtCorpoQta.setKeyMaskType("NUMERIC_REAL");
        txtCorpoQta.setObligatory(true);
        txtCorpoQta.setObligatoryMessage("Impostare quantità");
        txtCorpoQta.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoQtaFocusLost(evt);
            }
        });

        jLabel67.setText("% Scarto");

        // Both percentages use the PERCENT type and are shown with 0 decimals in the grid. Kit
        // rows start them at 0.
        txtCorpoScarto.setDataType("PERCENT");
        txtCorpoScarto.setDbFieldName("DBC_PERCSCARTO");
        txtCorpoScarto.setKeyMaskType("NUMERIC_REAL");

        jLabel68.setText("% Sfrido");

        txtCorpoSfrido.setDataType("PERCENT");
        txtCorpoSfrido.setDbFieldName("DBC_PERCSFRIDO");
        txtCorpoSfrido.setKeyMaskType("NUMERIC_REAL");

        chkCorpoEsplodi.setDbFieldName("DBC_ESPL_COMPON");
        chkCorpoEsplodi.setText("Esplodi componenti");
        // The checkbox maps its state to the strings "S" and "N". These are the same values the
        // article handlers and the kit loader write directly.
        chkCorpoEsplodi.setValueSelected(new String("S"));
        chkCorpoEsplodi.setValueUnselected(new String("N"));
        chkCorpoEsplodi.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorpoEsplodi.setFocusable(false);
        chkCorpoEsplodi.setMargin(new Insets(0, 0, 0, 0));

        // A CardLayout shows one card at a time. Here the panel serves only as a container for the
        // hidden link targets and is set invisible in the constructor anyway.
        pnlCorpoHidden.setLayout(new CardLayout());
        pnlCorpoHidden.add(lblCorpoIdControp, "card2");
        pnlCorpoHidden.add(lblCorpoArtDescr, "card3");
        pnlCorpoHidden.add(lblCorpoEliminato, "card2");
        pnlCorpoHidden.add(lblCorpoObsoleto, "card2");
        pnlCorpoHidden.add(lblCorpoNewCodArt, "card2");

        txtCorpoDtObsol.setDataType("DATE");
        txtCorpoDtObsol.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtObsol, "card8");
        pnlCorpoHidden.add(txtUIDRiga, "card8");

        txtCorpoCodStruVar.setDbFieldName("DBC_CODSTRUVAR");
        pnlCorpoHidden.add(txtCorpoCodStruVar, "card8");

        txtCorpoDtDoc.setDataType("DATE");
        txtCorpoDtDoc.setKeyMaskType("DATE");
        pnlCorpoHidden.add(txtCorpoDtDoc, "card8");
        pnlCorpoHidden.add(lblCorpoCodGrp, "card2");
        pnlCorpoHidden.add(lblCorpoChkGiac, "card2");
        pnlCorpoHidden.add(lblCorpoChkDispon, "card2");
        pnlCorpoHidden.add(lblCorpoCodDepPref, "card2");
        pnlCorpoHidden.add(lblCodKit, "card15");
        pnlCorpoHidden.add(lblNoGestGiac, "card15");
        pnlCorpoHidden.add(txtCorpoCodIva, "card17");
        pnlCorpoHidden.add(txtCorpoCodMono, "card18");

        // Principale tab: unit, quantity and explode flag share one baseline row, with % Scarto
        // and % Sfrido beneath. The hidden panel sits in its own parallel group over the same
        // area.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel64)
                    .addComponent(jLabel67, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel68, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCorpoSfrido, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoScarto, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(txtCorpoUm, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel65)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtCorpoQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chkCorpoEsplodi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlCorpoHidden, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel64)
                    .addComponent(txtCorpoUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel65)
                    .addComponent(txtCorpoQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCorpoEsplodi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel67)
                    .addComponent(txtCorpoScarto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel68)
                    .addComponent(txtCorpoSfrido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlCorpoHidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );

        // The order of addTab calls fixes the tab indices used elsewhere: 0 Principale, 1
        // Varianti, 2 Filtro prodotto, 3 U.M. Base, 4 Note. gestioneVarianti selects index 1, and
        // leaving txtCorpoCodVar4 selects index 0 again.
        daoTabbedPane2.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel2); // NOI18N

        jLabel103.setText("Variante 1");

        jLabel104.setText("Variante 2");

        jLabel105.setText("Variante 3");

        jLabel106.setText("Variante 4");

        // Each row variant code has the search id DUMMY. Searching from it is intercepted in the
        // header's before-field-find handler and replaced by the variant dialog. Its link query
        // gets the article and the earlier codes from the before-executelink handlers, and whether
        // it is required is decided per article in impostaVarianti.
        txtCorpoCodVar1.setDbFieldName("DBC_CODVAR1");
        txtCorpoCodVar1.setIdSearch("DUMMY");
        txtCorpoCodVar1.setLinkComponent(new JComponent[]{lblCorpoDescVar1});
        txtCorpoCodVar1.setLinkQueryId("COD_VAR1_DEC");
        txtCorpoCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
        txtCorpoCodVar1.setMaximumSize(new Dimension(100, 19));
        txtCorpoCodVar1.setMinimumSize(new Dimension(100, 19));
        // Only the before-executelink hook is used, to add query parameters; the after hook stays
        // empty.
        txtCorpoCodVar1.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar1DaoEventBeforeExecutelink(evt);
            }
        });

        txtCorpoCodVar2.setDbFieldName("DBC_CODVAR2");
        txtCorpoCodVar2.setIdSearch("DUMMY");
        txtCorpoCodVar2.setLinkComponent(new JComponent[]{lblCorpoDescVar2});
        txtCorpoCodVar2.setLinkQueryId("COD_VAR2_DEC");
        txtCorpoCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
        txtCorpoCodVar2.setMaximumSize(new Dimension(100, 19));
        txtCorpoCodVar2.setMinimumSize(new Dimension(100, 19));
        txtCorpoCodVar2.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar2DaoEventBeforeExecutelink(evt);
            }
        });

        txtCorpoCodVar3.setDbFieldName("DBC_CODVAR3");
        txtCorpoCodVar3.setIdSearch("DUMMY");
        txtCorpoCodVar3.setLinkComponent(new JComponent[]{lblCorpoDescVar3});
        txtCorpoCodVar3.setLinkQueryId("COD_VAR3_DEC");
        txtCorpoCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
        txtCorpoCodVar3.setMaximumSize(new Dimension(100, 19));
        txtCorpoCodVar3.setMinimumSize(new Dimension(100, 19));
        txtCorpoCodVar3.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar3DaoEventBeforeExecutelink(evt);
            }
        });

        txtCorpoCodVar4.setDbFieldName("DBC_CODVAR4");
        txtCorpoCodVar4.setIdSearch("DUMMY");
        txtCorpoCodVar4.setLinkComponent(new JComponent[]{lblCorpoDescVar4});
        txtCorpoCodVar4.setLinkQueryId("COD_VAR4_DEC");
        txtCorpoCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
        txtCorpoCodVar4.setMaximumSize(new Dimension(100, 19));
        txtCorpoCodVar4.setMinimumSize(new Dimension(100, 19));
        txtCorpoCodVar4.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoCodVar4DaoEventBeforeExecutelink(evt);
            }
        });
        // The last variant field also has a focus listener. Leaving it closes the article,
        // variants and quantity sequence by going back to Principale.
        txtCorpoCodVar4.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCorpoCodVar4FocusLost(evt);
            }
        });

        GroupLayout pnlVariantiLayout = new GroupLayout(pnlVarianti);
        pnlVarianti.setLayout(pnlVariantiLayout);
        pnlVariantiLayout.setHorizontalGroup(
            pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel104)
                    .addComponent(jLabel103)
                    .addComponent(jLabel105)
                    .addComponent(jLabel106))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblCorpoNomeVar1, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                    .addComponent(lblCorpoNomeVar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCorpoNomeVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCorpoNomeVar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar3, GroupLayout.PREFERRED_SIZE, 444, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar1, GroupLayout.PREFERRED_SIZE, 444, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlVariantiLayout.createSequentialGroup()
                        .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCorpoDescVar2, GroupLayout.PREFERRED_SIZE, 444, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Linking the widths keeps the four rows aligned as columns: equal code fields, equal
        // "Variante n" labels and equal name labels.
        pnlVariantiLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4});
        pnlVariantiLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jLabel103, jLabel104, jLabel105, jLabel106});
        pnlVariantiLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{lblCorpoNomeVar1, lblCorpoNomeVar2, lblCorpoNomeVar3, lblCorpoNomeVar4});
        pnlVariantiLayout.setVerticalGroup(
            pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVariantiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel103)
                    .addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel104)
                    .addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel105)
                    .addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel106)
                    .addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoDescVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Varianti tab, index 1, selected programmatically by gestioneVarianti for new rows whose
        // article has a structure.
        daoTabbedPane2.addTab("Varianti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_color_swatch_2.png")), pnlVarianti); // NOI18N

        jLabel3.setText("Articolo");

        // Filtro prodotto tab fields, saved in DBC_FCODART, DBC_FCODVAR and DBC_FCODVAR1-4. None
        // of them is made required by this class, unlike the row variants, which impostaVarianti
        // may mark required.
        txtCorpoArtPadre.setDbFieldName("DBC_FCODART");
        txtCorpoArtPadre.setIdSearch("ART_ANAG");
        txtCorpoArtPadre.setLinkComponent(new DaoLabel[]{lblDescArtPadre});
        txtCorpoArtPadre.setLinkQueryId("ART_ANAG_DEC");

        jLabel19.setText("Strutt. varianti");

        txtCorpoStruVarFiltro.setDbFieldName("DBC_FCODVAR");
        txtCorpoStruVarFiltro.setIdSearch("STRUT_VAR");
        txtCorpoStruVarFiltro.setLinkComponent(new DaoLabel[]{lblDescVar});
        txtCorpoStruVarFiltro.setLinkQueryId("STRUT_VAR_DEC");

        jLabel107.setText("Variante 1");

        // The FCodVar link queries receive only COD_STRU from txtCorpoStruVarFiltro, not the
        // earlier variant codes. So each of the four is checked against the chosen structure on
        // its own.
        txtCorpoFCodVar1.setDbFieldName("DBC_FCODVAR1");
        txtCorpoFCodVar1.setIdSearch("DUMMY");
        txtCorpoFCodVar1.setLinkComponent(new JComponent[]{lblCorpoFDescVar1});
        txtCorpoFCodVar1.setLinkQueryId("STRU_COD_VAR1_DEC");
        txtCorpoFCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
        txtCorpoFCodVar1.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoFCodVar1DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel108.setText("Variante 2");

        txtCorpoFCodVar2.setDbFieldName("DBC_FCODVAR2");
        txtCorpoFCodVar2.setIdSearch("DUMMY");
        txtCorpoFCodVar2.setLinkComponent(new JComponent[]{lblCorpoFDescVar2});
        txtCorpoFCodVar2.setLinkQueryId("STRU_COD_VAR2_DEC");
        txtCorpoFCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
        txtCorpoFCodVar2.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoFCodVar2DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel109.setText("Variante 3");

        txtCorpoFCodVar3.setDbFieldName("DBC_FCODVAR3");
        txtCorpoFCodVar3.setIdSearch("DUMMY");
        txtCorpoFCodVar3.setLinkComponent(new JComponent[]{lblCorpoFDescVar3});
        txtCorpoFCodVar3.setLinkQueryId("STRU_COD_VAR3_DEC");
        txtCorpoFCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
        txtCorpoFCodVar3.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoFCodVar3DaoEventBeforeExecutelink(evt);
            }
        });

        jLabel110.setText("Variante 4");

        txtCorpoFCodVar4.setDbFieldName("DBC_FCODVAR4");
        txtCorpoFCodVar4.setIdSearch("DUMMY");
        txtCorpoFCodVar4.setLinkComponent(new JComponent[]{lblCorpoFDescVar4});
        txtCorpoFCodVar4.setLinkQueryId("STRU_COD_VAR4_DEC");
        txtCorpoFCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
        txtCorpoFCodVar4.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCorpoFCodVar4DaoEventBeforeExecutelink(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel19)
                    .addComponent(jLabel107)
                    .addComponent(jLabel109))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(txtCorpoArtPadre, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescArtPadre, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addComponent(txtCorpoStruVarFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescVar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel7Layout.createSequentialGroup()
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(txtCorpoFCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoFDescVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel7Layout.createSequentialGroup()
                                .addComponent(txtCorpoFCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoFDescVar1, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel108)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoFCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoFDescVar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(jLabel110)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCorpoFCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCorpoFDescVar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCorpoArtPadre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescArtPadre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(txtCorpoStruVarFiltro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel107)
                    .addComponent(txtCorpoFCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoFDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel108)
                    .addComponent(txtCorpoFCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoFDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel109)
                    .addComponent(txtCorpoFCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoFDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel110)
                    .addComponent(txtCorpoFCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCorpoFDescVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane2.addTab("Filtro prodotto", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")), jPanel7); // NOI18N

        jLabel97.setText("U.M. Base");

        txtCorpoUmb.setDbFieldName("DBC_UM_UMB");
        // Base unit is shown but locked. Rows added from a kit copy the article's AR_UM into it,
        // the same value as the row unit.
        txtCorpoUmb.setLocked(true);

        jLabel98.setText("Qta. U.M. Base");

        txtCorpoQtaUmb.setDataType("NUMERIC_DOUBLE");
        txtCorpoQtaUmb.setDbFieldName("DBC_QTA_UMB");
        // Not editable by the user, so the only writers are calcolaQtaUmBase and the kit loader.
        txtCorpoQtaUmb.setEditable(false);
        txtCorpoQtaUmb.setKeyMaskType("NUMERIC_REAL");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel97)
                    .addComponent(jLabel98))
                .addGap(31, 31, 31)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCorpoUmb, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCorpoQtaUmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel97)
                    .addComponent(txtCorpoUmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel98)
                    .addComponent(txtCorpoQtaUmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        daoTabbedPane2.addTab("U.M. Base", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_chart_bar.png")), jPanel5); // NOI18N

        txtCorpoNote.setColumns(20);
        txtCorpoNote.setDbFieldName("DBC_NOTE");
        txtCorpoNote.setRows(5);
        jScrollPane2.setViewportView(txtCorpoNote);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2))
        );

        daoTabbedPane2.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel6); // NOI18N

        // Row editor layout: article code on top, then the description with its edit button, then
        // the inner tab pane taking the remaining height.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel62)
                            .addComponent(jLabel63))
                        .addGap(32, 32, 32)
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoChild1Layout.createSequentialGroup()
                                .addComponent(jScrollPane3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmdEditDescr, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel62)
                    .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel63)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdEditDescr, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The row editor fills the centre of the Componenti tab, and the button strip is placed at
        // the south edge.
        jPanel3.add(daoChild1, BorderLayout.CENTER);

        // The strip is held to 26 pixels in height and stretches only horizontally.
        jPanel4.setMaximumSize(new Dimension(32767, 26));
        jPanel4.setMinimumSize(new Dimension(0, 26));
        jPanel4.setPreferredSize(new Dimension(748, 26));

        // Confirms the row being edited through daoChild1.saveCurrentRow.
        cmdSalvaRiga.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdSalvaRiga.setText("Conferma riga");
        cmdSalvaRiga.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaActionPerformed(evt);
            }
        });

        // The four lookup buttons are not focusable, so pressing one leaves keyboard focus in the
        // row fields. Each of their handlers also does nothing unless a header record is loaded.
        cmdGiacenze.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png"))); // NOI18N
        cmdGiacenze.setText("Giacenze");
        cmdGiacenze.setFocusable(false);
        cmdGiacenze.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdGiacenzeActionPerformed(evt);
            }
        });

        cmdCosti.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_coins.png"))); // NOI18N
        cmdCosti.setText("Costi");
        cmdCosti.setFocusable(false);
        cmdCosti.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCostiActionPerformed(evt);
            }
        });

        cmdPrezzi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/money.png"))); // NOI18N
        cmdPrezzi.setText("Prezzi");
        cmdPrezzi.setFocusable(false);
        cmdPrezzi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdPrezziActionPerformed(evt);
            }
        });

        cmdListino.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_euro.png"))); // NOI18N
        cmdListino.setText("Listino");
        cmdListino.setFocusable(false);
        cmdListino.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdListinoActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addComponent(cmdGiacenze, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdCosti)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdPrezzi)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdListino)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 186, Short.MAX_VALUE)
                .addComponent(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The four lookup buttons get the same width, and the flexible gap pushes Conferma riga to
        // the right edge.
        jPanel4Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cmdCosti, cmdGiacenze, cmdListino, cmdPrezzi});

        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cmdGiacenze)
                        .addComponent(cmdCosti)
                        .addComponent(cmdListino)
                        .addComponent(cmdPrezzi))
                    .addComponent(cmdSalvaRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel3.add(jPanel4, BorderLayout.SOUTH);

        daoTabbedPane1.addTab("Componenti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sitemap.png")), jPanel3); // NOI18N

        daoEditArea1.setColumns(20);
        // Header notes, saved as DB_NOTE, in the second top-level tab.
        daoEditArea1.setDbFieldName("DB_NOTE");
        daoEditArea1.setRows(5);
        jScrollPane1.setViewportView(daoEditArea1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 839, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
        );

        daoTabbedPane1.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel1); // NOI18N

        jLabel4.setText("Lavorazione");

        // Header lookup on LAVORAZIONI_DB_T; its description goes to lblDescrLavor through the
        // link query LAVORAZIONI_DB_T_DESC.
        txtCodLavor.setDbFieldName("DB_CODLAVOR");
        txtCodLavor.setIdSearch("LAVORAZIONI_DB_T");
        txtCodLavor.setLinkComponent(new DaoLabel[]{lblDescrLavor});
        txtCodLavor.setLinkQueryId("LAVORAZIONI_DB_T_DESC");

        jButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_organisation.png"))); // NOI18N
        // Opens the structure tree for the loaded header via showTree.
        jButton1.setText("Struttura");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4))
                        .addGap(18, 18, 18)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtCodice, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                            .addComponent(txtCodLavor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDesc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(lblDescrLavor, GroupLayout.PREFERRED_SIZE, 443, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(txtCodLavor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescrLavor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButton1))
                .addGap(12, 12, 12)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The header component fills the whole frame; the menu bar below adds the Distinta menu.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        mnuDistBase.setText("Distinta");

        // Assigns the current header code to articles that have none; the checks are in
        // attribuisci.
        mnuAttribuisci.setText("Attribuisci...");
        mnuAttribuisci.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuAttribuisciActionPerformed(evt);
            }
        });
        mnuDistBase.add(mnuAttribuisci);

        // Appends rows from a kit chosen in a search; allowed only in the modes checked in
        // caricaRigheDaKit.
        mnuCaricaRigheKit.setText("Carica righe da Kit...");
        mnuCaricaRigheKit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuCaricaRigheKitActionPerformed(evt);
            }
        });
        mnuDistBase.add(mnuCaricaRigheKit);

        jMenuBar1.add(mnuDistBase);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a DaoTextEditor on the main frame, seeded with the current description. getConfirmed
     * is read as soon as setVisible returns, so a cancelled edit leaves the field untouched. On
     * confirm, the text is copied back and the field is flagged as changed, since the new text
     * arrived from outside the field.
     */
    private void cmdEditDescrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEditDescrActionPerformed
        DaoTextEditor te = new DaoTextEditor(DaoSingletonObjectProvider.getJMainFrame(), true);
        te.setText(txtCorpoDescArt.getText());
        te.setVisible(true);
        if (te.getConfirmed()) {
            txtCorpoDescArt.setText(te.getText());
            txtCorpoDescArt.setChanged(true);
        }
    }//GEN-LAST:event_cmdEditDescrActionPerformed

    /**
     * Thin wrapper kept so the button and any other caller share salvaRigaCorrente.
     */
    private void cmdSalvaRigaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRigaActionPerformed
        salvaRigaCorrente();
    }//GEN-LAST:event_cmdSalvaRigaActionPerformed

    /**
     * Delegates to the public qtaLostFocus, which recalculates only when the quantity actually
     * changed.
     */
    private void txtCorpoQtaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoQtaFocusLost
        qtaLostFocus();
    }//GEN-LAST:event_txtCorpoQtaFocusLost

    /**
     * Runs when the header loads. It captures the connection and filter that calcolaQtaUmBase
     * needs, then applies the quantity decimals to the two quantity edits so they match the grid
     * columns set in the constructor.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
        p_connection = DaoSingletonObjectProvider.getJMainFrame().getConnection();
        p_filter = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
        txtCorpoQta.setNumDecimal(p_nDecDistBase);
        txtCorpoQtaUmb.setNumDecimal(p_nDecDistBase);
    }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

    /**
     * Acts only when the lookup succeeded. The explode flag becomes "S" when the article has a
     * non-empty AR_CODDBASE, that is, when attribuisci or other code has linked it to a header;
     * otherwise "N". impostaVarianti then applies the structure's names and required levels.
     */
    private void txtCorpoCodArtDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtCorpoCodArtDaoEventAfterExecutelink
        if (txtCorpoCodArt.getLinkOk()) {
            MaEnArticolo enArt = new MaEnArticolo(txtCorpoCodArt.getString());
            if (!enArt.GetField("AR_CODDBASE", "").equals("")) {
                chkCorpoEsplodi.setValue("S");
            } else {
                chkCorpoEsplodi.setValue("N");
            }
            impostaVarianti();
        }
    }//GEN-LAST:event_txtCorpoCodArtDaoEventAfterExecutelink

    /**
     * Passes the row article to the variant-1 link query as COD_ART.
     */
    private void txtCorpoCodVar1DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar1DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar1DaoEventBeforeExecutelink

    /**
     * Each later variant query receives the article plus every earlier variant code: variant 2
     * gets COD_VAR1, variant 3 gets COD_VAR1 and COD_VAR2, and variant 4 gets COD_VAR1 to
     * COD_VAR3. So the decode of code n can depend on codes 1 to n-1. Earlier codes go through
     * getNotNullString before binding.
     */
    private void txtCorpoCodVar2DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar2DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar2DaoEventBeforeExecutelink

    private void txtCorpoCodVar3DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar3DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar3DaoEventBeforeExecutelink

    /**
     * Back to Principale (tab 0) and on to the quantity, continuing the entry order that
     * gestioneVarianti started by jumping to the variants.
     */
    private void txtCorpoCodVar4FocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodVar4FocusLost
        daoTabbedPane2.setSelectedIndex(0);
        DaoClassInfo.requestFocus(txtCorpoQta);
    }//GEN-LAST:event_txtCorpoCodVar4FocusLost

    private void txtCorpoCodVar4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar4DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar4DaoEventBeforeExecutelink

    /**
     * gestioneVarianti runs on every focus loss, changed or not. The explode default runs only for
     * a changed code that exists as an article: first "N", then "S" if the trimmed AR_CODDBASE is
     * not blank. An unknown code leaves the flag as it was.
     */
    private void txtCorpoCodArtFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodArtFocusLost
        gestioneVarianti();
        if (txtCorpoCodArt.isChanged()) {
            MaEnArticolo enArt = new MaEnArticolo(txtCorpoCodArt.getString());
            if (enArt.Exists()) {
                chkCorpoEsplodi.setValue("N");
                if (!DaoString.getNotNullString(enArt.GetField("AR_CODDBASE", "")).trim().equals("")) {
                    chkCorpoEsplodi.setValue("S");
                }
            }
        }
    }//GEN-LAST:event_txtCorpoCodArtFocusLost

    /**
     * Runs only for new rows with a variant structure. It appends the variant texts chosen through
     * p_struttVariante to the description just before the save, so existing rows keep their stored
     * description when edited again.
     */
    private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {//GEN-FIRST:event_daoChild1DaoBeforeRowSave
        if (daoChild1.isNewRow()) {
            String codStruVar = DaoString.getNotNullString(txtCorpoCodStruVar.getString()).trim();
            if (codStruVar.length() > 0) {
                txtCorpoDescArt.setText(elaboraDescrizioneVarianti(txtCorpoDescArt.getText()));
            }
        }
    }//GEN-LAST:event_daoChild1DaoBeforeRowSave

    /**
     * Hook before a field search on the header. It customises the search for four groups of
     * fields: the row variant codes, the row unit and the Filtro prodotto variant codes. When no
     * search is current, every field keeps the default behaviour.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent) evt.getSource();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // The default search is cancelled even when the article has no structure, so in that
            // case searching from a variant field simply opens nothing.
            if (srcComp.equals(txtCorpoCodVar1) || srcComp.equals(txtCorpoCodVar2) || srcComp.equals(txtCorpoCodVar3) || srcComp.equals(txtCorpoCodVar4)) { // Si tratta di un edit varianti normali
                evt.setCancelEvent(true);
                if (txtCorpoCodStruVar.getString().trim().length() > 0) {
                    Hashtable<String, Object> ht = new Hashtable<String, Object>();
                    ht.put("CODART", txtCorpoCodArt.getValue());
                    ht.put("DESCART", DaoString.getNotNullString(txtCorpoDescArt.getText()));
                    ht.put("CODSTRU", txtCorpoCodStruVar.getString());

                    // The variant dialog receives the row article, its description and the
                    // structure code in a Hashtable, and is launched by class name.
                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),
                            daoAnagrafica1.getMainFrame().getDesktopPane(),
                            "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);
                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                    if (dm != null) {
                        // The dialog's result is read from its DaoMask under VAR1 to VAR4. Each
                        // field is set and linked in order 1 to 4 because each later link query
                        // reads the earlier codes through its before-executelink handler; linking
                        // out of order would send stale codes.
                        Hashtable htRes = dm.getFieldValue();
                        if (htRes != null) {
                            txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                            txtCorpoCodVar1.executeLink();
                            txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                            txtCorpoCodVar2.executeLink();
                            txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                            txtCorpoCodVar3.executeLink();
                            txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                            txtCorpoCodVar4.executeLink();
                        }

                    }
                }

            } else if (srcComp.equals(txtCorpoUm)) {
                // The unit search is not cancelled; it only gets COD_ART added to the current
                // search's filter vector, narrowing the units offered by the row article.
                vtsrc.add(new DaoFilterParam("COD_ART", txtCorpoCodArt.getString(), Types.VARCHAR));
            } else if (srcComp.equals(txtCorpoFCodVar1) || srcComp.equals(txtCorpoFCodVar2) || srcComp.equals(txtCorpoFCodVar3) || srcComp.equals(txtCorpoFCodVar4)) {
                // Filtro prodotto: con la struttura varianti impostata apre la ricerca varianti
                evt.setCancelEvent(true);
                // Same dialog as for the row variants, but with blank CODART and DESCART, since
                // the filter tab has only a structure. The four filter fields are set and linked
                // in order 1 to 4.
                if (txtCorpoStruVarFiltro.getString().trim().length() > 0) {
                    Hashtable<String, Object> ht = new Hashtable<String, Object>();
                    ht.put("CODART", "");
                    ht.put("DESCART", "");
                    ht.put("CODSTRU", txtCorpoStruVarFiltro.getString());

                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),
                            daoAnagrafica1.getMainFrame().getDesktopPane(),
                            "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);
                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);
                    if (dm != null) {
                        Hashtable htRes = dm.getFieldValue();
                        if (htRes != null) {
                            txtCorpoFCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")), true);
                            txtCorpoFCodVar1.executeLink();
                            txtCorpoFCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")), true);
                            txtCorpoFCodVar2.executeLink();
                            txtCorpoFCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")), true);
                            txtCorpoFCodVar3.executeLink();
                            txtCorpoFCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")), true);
                            txtCorpoFCodVar4.executeLink();
                        }
                    }
                }
            }
        }
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    /**
     * Delegates to showTree, which checks that a header record is loaded.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        showTree();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Each filter variant sends only the filter structure as COD_STRU, so the four codes are not
     * chained as the row variants are.
     */
    private void txtCorpoFCodVar1DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoFCodVar1DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_STRU", txtCorpoStruVarFiltro.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoFCodVar1DaoEventBeforeExecutelink

    private void txtCorpoFCodVar2DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoFCodVar2DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_STRU", txtCorpoStruVarFiltro.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoFCodVar2DaoEventBeforeExecutelink

    private void txtCorpoFCodVar3DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoFCodVar3DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_STRU", txtCorpoStruVarFiltro.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoFCodVar3DaoEventBeforeExecutelink

    private void txtCorpoFCodVar4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoFCodVar4DaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("COD_STRU", txtCorpoStruVarFiltro.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoFCodVar4DaoEventBeforeExecutelink

    /**
     * Delegates to attribuisci, which checks the header's mode and that a record is loaded.
     */
    private void mnuAttribuisciActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuAttribuisciActionPerformed
        attribuisci();
    }//GEN-LAST:event_mnuAttribuisciActionPerformed

    /**
     * Opens the DbMkStpDbase window on the main desktop when printing is requested; the event
     * itself is not cancelled here.
     */
    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
        DbMkStpDbase stp = new DbMkStpDbase();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(stp);
        stp.setVisible(true);
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    /**
     * Delegates to caricaRigheDaKit, which checks the header's mode before doing anything.
     */
    private void mnuCaricaRigheKitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaRigheKitActionPerformed
        caricaRigheDaKit();
    }//GEN-LAST:event_mnuCaricaRigheKitActionPerformed

    /**
     * Each lookup button works only with a loaded header record. The called method then also needs
     * an article on the current row, except listino.
     */
    private void cmdGiacenzeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGiacenzeActionPerformed
        if (daoAnagrafica1.isRecordLoaded()) {
            visualizzaGiacenze();
        }
    }//GEN-LAST:event_cmdGiacenzeActionPerformed

    private void cmdCostiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCostiActionPerformed
        if (daoAnagrafica1.isRecordLoaded()) {
            visualizzaCosti();
        }
    }//GEN-LAST:event_cmdCostiActionPerformed

    private void cmdPrezziActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrezziActionPerformed
        if (daoAnagrafica1.isRecordLoaded()) {
            visualizzaPrezzi();
        }
    }//GEN-LAST:event_cmdPrezziActionPerformed

    private void cmdListinoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdListinoActionPerformed
        if (daoAnagrafica1.isRecordLoaded()) {
            listino();
        }
    }//GEN-LAST:event_cmdListinoActionPerformed

    /**
     * Saves the row being edited in the child grid; new rows pass through
     * daoChild1DaoBeforeRowSave first.
     */
    private void salvaRigaCorrente() {
        daoChild1.saveCurrentRow();
    }

    /**
     * Evento lost focus qta per calcolare la qta in umb
     */
   public void qtaLostFocus() {
        // An unchanged quantity keeps its stored base-unit value. Changing only the unit does not
        // trigger a recalculation here.
        if (txtCorpoQta.isChanged()) {
            calcolaQtaUmBase();
        }
    }
   
   /**
    * Sends article code, row unit and quantity to UtDocUtil.calcolaQtaUmBase, and the result
    * replaces the base-unit quantity. It uses p_connection and p_filter, so it needs the header's
    * load event to have run first.
    */
   private void calcolaQtaUmBase(){
       txtCorpoQtaUmb.setValue(UtDocUtil.calcolaQtaUmBase(p_connection, p_filter,
                    DaoString.getNotNullString(txtCorpoCodArt.getValue()),
                    DaoString.getNotNullString(txtCorpoUm.getValue()),
                    (Double) DaoNumeric.getNotNullNumber(txtCorpoQta.getValue(), 2), null));
   }

    /** Carica la struttura varianti dell'articolo e, per le righe nuove, porta il focus sulle varianti */
    private void gestioneVarianti() {
        // Reset first, so a row with no structure, or a row that is not new, never reuses the
        // previous article's table when the row is saved.
        p_struttVariante = new Hashtable<String, Object>();
        String codStruVar = txtCorpoCodStruVar.getString();
        if (codStruVar.trim().length() > 0) {
            if (daoChild1.isNewRow()) {
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT SV_ACCODAV1,SV_ACCODAV2,SV_ACCODAV3,SV_ACCODAV4,SV_TXTACCODAV1,SV_TXTACCODAV2,SV_TXTACCODAV3,SV_TXTACCODAV4 FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, codStruVar);
                // The STRUT_VAR row comes back as a table keyed by column name, and
                // elaboraDescrizioneVarianti reads it under those names.
                p_struttVariante = dq.getRowHasHashtable();
            }
            if (daoChild1.isNewRow()) {
                // The two isNewRow checks are separate but equivalent. Only new rows load the
                // table, and only new rows jump to the Varianti tab with focus on the first
                // variant code.
                daoTabbedPane2.setSelectedIndex(1);
                DaoClassInfo.requestFocus(txtCorpoCodVar1);
            }
        }
    }

    /**
     * Appends, for each variant 1 to 4 in turn, its prefix text plus either the code (SV_ACCODAVn
     * "C") or the decoded description label ("D"); any other value adds nothing. Example:
     * description "Frame", variant 1 "C" with prefix " " and code "RED", variant 2 "D" with prefix
     * " / " and label "Large", variants 3 and 4 blank gives "Frame RED / Large".
     */
    private String elaboraDescrizioneVarianti(String descArt) {
        String accodaV1 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV1"));
        String prefV1 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV1"));
        String accodaV2 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV2"));
        String prefV2 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV2"));
        String accodaV3 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV3"));
        String prefV3 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV3"));
        String accodaV4 = DaoString.getNotNullString(p_struttVariante.get("SV_ACCODAV4"));
        String prefV4 = DaoString.getNotNullString(p_struttVariante.get("SV_TXTACCODAV4"));
        if (accodaV1.equals("C")) {
            descArt += prefV1 + DaoString.getNotNullString(txtCorpoCodVar1.getValue());
        }
        if (accodaV1.equals("D")) {
            descArt += prefV1 + DaoString.getNotNullString(lblCorpoDescVar1.getText());
        }
        if (accodaV2.equals("C")) {
            descArt += prefV2 + DaoString.getNotNullString(txtCorpoCodVar2.getValue());
        }
        if (accodaV2.equals("D")) {
            descArt += prefV2 + DaoString.getNotNullString(lblCorpoDescVar2.getText());
        }
        if (accodaV3.equals("C")) {
            descArt += prefV3 + DaoString.getNotNullString(txtCorpoCodVar3.getValue());
        }
        if (accodaV3.equals("D")) {
            descArt += prefV3 + DaoString.getNotNullString(lblCorpoDescVar3.getText());
        }
        if (accodaV4.equals("C")) {
            descArt += prefV4 + DaoString.getNotNullString(txtCorpoCodVar4.getValue());
        }
        if (accodaV4.equals("D")) {
            descArt += prefV4 + DaoString.getNotNullString(lblCorpoDescVar4.getText());
        }

        return descArt;
    }

    /**
     * Starts by making all four variant codes optional. With both a structure code and a company
     * filter, it reads SV_CODVAR1-4 into the name labels and SV_NLIV into the required level;
     * otherwise it blanks the four names. If no STRUT_VAR row matches, the codes stay optional and
     * the name labels keep their earlier text.
     */
    private void impostaVarianti() {
        String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.getString()).trim();
        String ditta = DaoString.getNotNullString(daoAnagrafica1.getSetupFilter());
        txtCorpoCodVar1.setObligatory(false);
        txtCorpoCodVar2.setObligatory(false);
        txtCorpoCodVar3.setObligatory(false);
        txtCorpoCodVar4.setObligatory(false);
        if (codStru.length() > 0 & ditta.length() > 0) {
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR WHERE SV_FILTER=? AND SV_CODICE=? ");
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);
            Object row[] = dq.getRow();
            if (row != null) {
                lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));

                // SV_NLIV marks the first n variants as required: 2 makes variants 1 and 2
                // required while 3 and 4 stay optional, and 4 makes all required. Level 0, or any
                // value outside 0 to 4, leaves all four optional.
                int nLiv = (Integer) DaoNumeric.getNotNullNumber(row[4], 0);
                switch (nLiv) {
                    case 0:
                        break;
                    case 1:
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                    case 2:
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                    case 3:
                        txtCorpoCodVar3.setObligatory(true);
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                    case 4:
                        txtCorpoCodVar4.setObligatory(true);
                        txtCorpoCodVar3.setObligatory(true);
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                }
            }
            // The query is closed once the row has been read, whether or not a row was found.
            dq.close();
        } else {
            lblCorpoNomeVar1.setText("");
            lblCorpoNomeVar2.setText("");
            lblCorpoNomeVar3.setText("");
            lblCorpoNomeVar4.setText("");
        }
    }

    /**
     * Without a loaded header only a message is shown. Otherwise a DbDistintaTree is added to the
     * main desktop, given the header code and shown.
     */
    private void showTree() {
        if (daoAnagrafica1.isRecordLoaded()) {
            DbDistintaTree tree = new DbDistintaTree();
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(tree);
            tree.setDistinta(txtCodice.getString());
            tree.setVisible(true);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna distinta caricata.", 1, false, true);
        }
    }

    /**
     * Works only when getModo returns 1 and a record is loaded. It lists the articles of the
     * current filter that have no AR_CODDBASE, lets the user pick several, and writes the header
     * code into each chosen article. Chosen articles then default their explode flag to "S" when
     * used on a row.
     */
    private void attribuisci() {
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            // COALESCE treats a null AR_CODDBASE like an empty one, so both count as unassigned.
            // Articles already assigned to any header are left out, and the list is ordered by
            // description.
            String sql = "SELECT A.AR_CODICE,"
                    + "        A.AR_DESCR "
                    + "FROM ART_ANAG A "
                    + "WHERE A.AR_FILTER = ? "
                    + "AND   COALESCE(A.AR_CODDBASE,'') = '' "
                    + "ORDER BY A.AR_DESCR ";
            Connection conn = daoAnagrafica1.getConnection();
            DaoQuery dq = new DaoQuery(conn, sql);
            dq.addParameter(1, daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(), true, conn, daoAnagrafica1.getSetupFilter());
                s.getDaoMask().setCaptionCancel("Annulla");
                s.getDaoMask().setCaptionOk("Attribuisci Distinta");
                s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 120, "TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione", 350, "TEXT"));
                // Multiselect dialog on the open result set. Row element 0 is AR_CODICE, the first
                // selected column, which the loop below reads.
                s.setRecordSet(rs);
                s.setMultiselect(true);
                s.setTitle("Attribuzione distinta: " + txtCodice.getString());

                s.setVisible(true, true);
                if (s.isConfirmed()) {
                    Vector selrow = s.getSelectedData();
                    if (selrow.size() > 0) {
                        // All updates share one DaoSafeTransaction. If it cannot begin, a message
                        // is shown and no article is touched.
                        DaoSafeTransaction tr = new DaoSafeTransaction();
                        if (tr.beginTransaction()) {
                            Connection connection = tr.getConnection();
                            boolean result = true;
                            for (Object row1 : selrow) {
                                Object row[] = (Object[]) row1;
                                String codArt = DaoString.getNotNullString(row[0]);
                                // Each article is loaded on the transaction's connection, so its
                                // Save joins the same transaction instead of committing on its
                                // own.
                                MaEnArticolo enArt = new MaEnArticolo(connection, codArt);
                                enArt.SetField("AR_CODDBASE", txtCodice.getString());
                                // The first failing Save stops the loop. Example: with three
                                // articles chosen and the second failing, the first update is
                                // rolled back and the third is never tried.
                                if (!enArt.Save()) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su aggiornamento articolo: " + codArt, 2, false, true);
                                    result = false;
                                    break;
                                }
                            }
                            // Commit happens only when every chosen article saved; otherwise the
                            // whole set is rolled back.
                            if (result) {
                                tr.commit();
                            } else {
                                tr.rollback();
                            }
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile creare la transazione", 1, false, true);
                        }
                    }
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi in modalità interroga su una distinta.", 1, false, true);
        }
    }

    /**
     * Runs only when getModo returns 2 or 3; any other mode shows a message. A kit chosen in a
     * search is read from KIT_C, and its lines are appended as new rows without replacing existing
     * ones.
     */
    private void caricaRigheDaKit() {
        if (daoAnagrafica1.getModo() == 2
                || daoAnagrafica1.getModo() == 3)
        {
            // Search definition KIT from SYS_SEARCH, filtered on SYS_FILTER with the setup filter.
            // It does not run automatically and starts with an empty filter value.
            DaoSearchProvider srcProvider = new DaoSearchProvider(daoAnagrafica1.getConnection(), "SYS_SEARCH", "KIT");
            DaoSearch cerca
                    = new DaoSearch(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());

            Vector v = new Vector();
            v.add(new DaoFilterParam("SYS_FILTER", daoAnagrafica1.getSetupFilter(), Types.VARCHAR));

            cerca.setSearchFilter(v);
            cerca.setAutoExecuteFilter(false);
            cerca.setFilterValue("");
            cerca.setSearchProvider(srcProvider);
            cerca.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoAnagrafica1.getConnection(),
                    daoAnagrafica1.getSetupFilter()
            ));
            Vector ret = cerca.start();
            // Element 0 of the search result is taken as the kit code; a blank code means nothing
            // was chosen, and the method ends there.
            String codKit = DaoString.getNotNullString(ret.get(0)).trim();
            if (!codKit.equals("")) {
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT KC_CODART, ");
                sb.append("       A.AR_DESCR, ");
                sb.append("       A.AR_UM, ");
                sb.append("       A.AR_CODVAR, ");
                sb.append("       KC_CODVAR1, ");
                sb.append("       KC_CODVAR2, ");
                sb.append("       KC_CODVAR3, ");
                sb.append("       KC_CODVAR4, ");
                sb.append("       KC_QTA ");
                sb.append("FROM KIT_C ");
                // The inner join keeps only kit lines whose article exists in ART_ANAG under the
                // same filter, and ORDER BY KC_RIGA keeps the kit's line order in the rows added.
                sb.append(" INNER JOIN ART_ANAG A ON KC_FILTER = A.AR_FILTER AND KC_CODART = A.AR_CODICE ");
                sb.append("WHERE KC_FILTER = ? ");
                sb.append("AND   KC_CODICE = ? ");
                sb.append("ORDER BY KC_RIGA");
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sb.toString());
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, codKit);
                // final so the anonymous worker can read the query result from its background
                // thread.
                final DaoList dl = dq.getDaoList();
                if (dl.size() > 0) {
                    final Vector<Hashtable<String, Object>> righeKit = new Vector<Hashtable<String, Object>>();
                    // The wait indicator is turned on before the worker starts and turned off in
                    // done, inside a finally block, so it also clears if adding a row throws.
                    daoAnagrafica1.setWaitProcessVisibile(true);
                    SwingWorker righe = new SwingWorker() {
                        @Override
                        protected Object doInBackground() throws Exception {
                            int nRow = dl.size();
                            for (int z = 0; z < nRow; z++) {
                                Hashtable<String, Object> row = new Hashtable<String, Object>();
                                row.put("DBC_CODART", DaoString.getNotNullString(dl.getValue(z, "KC_CODART")));
                                row.put("DBC_DESCR", DaoString.getNotNullString(dl.getValue(z, "AR_DESCR")));
                                row.put("DBC_UM", DaoString.getNotNullString(dl.getValue(z, "AR_UM")));
                                // The base unit and base-unit quantity copy the unit and the kit
                                // quantity as they are. These rows are not passed through
                                // calcolaQtaUmBase, so for a kit quantity of 3 both DBC_QTA and
                                // DBC_QTA_UMB are 3.
                                row.put("DBC_UM_UMB", DaoString.getNotNullString(dl.getValue(z, "AR_UM")));
                                row.put("DBC_CODVAR1", DaoString.getNotNullString(dl.getValue(z, "KC_CODVAR1")));
                                row.put("DBC_CODVAR2", DaoString.getNotNullString(dl.getValue(z, "KC_CODVAR2")));
                                row.put("DBC_CODVAR3", DaoString.getNotNullString(dl.getValue(z, "KC_CODVAR3")));
                                row.put("DBC_CODVAR4", DaoString.getNotNullString(dl.getValue(z, "KC_CODVAR4")));
                                row.put("DBC_QTA", DaoNumeric.toDouble(dl.getValue(z, "KC_QTA")));
                                row.put("DBC_QTA_UMB", DaoNumeric.toDouble(dl.getValue(z, "KC_QTA")));
                                // The article's AR_CODVAR becomes the row's structure code.
                                // Explode is "N" and both percentages start at 0, whatever the
                                // article's AR_CODDBASE.
                                row.put("DBC_CODSTRUVAR", DaoString.getNotNullString(dl.getValue(z, "AR_CODVAR")));
                                row.put("DBC_ESPL_COMPON", "N");
                                row.put("DBC_PERCSCARTO", new Double(0d));
                                row.put("DBC_PERCSFRIDO", new Double(0d));
                                righeKit.add(row);
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            try {
                                for (Hashtable<String, Object> row : righeKit) {
                                    daoChild1.rowAdd(row);
                                }
                            } finally {
                                daoAnagrafica1.setWaitProcessVisibile(false);
                            }
                        }

                    };

                    righe.execute();
                }
            }
        } else {
            // Shown when the header is in a mode other than 2 or 3.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in caricamento o in variazione", 3, false, true);
        }
    }

    /**
     * Requires an article on the current row. MaMkCosti is launched by class name on the main
     * desktop, then given the article code and the row description.
     */
    private void visualizzaCosti() {
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        if (!codArt.equals("")) {
            Object obj = DaoLaunchClass.launchGenericWindowClass(null, daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkCosti");
            MaMkCosti cost = (MaMkCosti) obj;
            cost.setArticolo(codArt);
            cost.setDescArticolo(txtCorpoDescArt.getText());
        }
    }

    /**
     * Requires an article on the current row. A MaMkPrezziVen for that article and today's date is
     * built with all variants shown at once, added to the main desktop, given the description and
     * made visible.
     */
    private void visualizzaPrezzi() {
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        if (!codArt.equals("")) {
            MaMkPrezziVen prezz = new MaMkPrezziVen(null, codArt, "", "", "", "", null, new Date());
            prezz.setMostraSubitoTutteVarianti(true);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(prezz);
            prezz.setDescArticolo(txtCorpoDescArt.getText());
            prezz.setVisible(true);
        }
    }

    /**
     * Same pattern as visualizzaCosti, with MaMkGiacenze instead.
     */
    private void visualizzaGiacenze() {
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        if (!codArt.equals("")) {
            Object obj = DaoLaunchClass.launchGenericWindowClass(null, daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkGiacenze");
            MaMkGiacenze giac = (MaMkGiacenze) obj;
            giac.setArticolo(codArt);
            giac.setDescArticolo(txtCorpoDescArt.getText());
        }
    }

    /**
     * Opens MaMkListinoArt without checking for an article code, so a blank code reaches
     * setArticolo. The unit list comes from getListaUM on the header's data object, cast to
     * MaDaArticoli.
     */
    private void listino() {
        Object obj = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),
                daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkListinoArt");


        MaMkListinoArt list = (MaMkListinoArt) obj;
        String articolo = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        list.setArticolo(articolo);
        list.setListaUm(((MaDaArticoli) daoAnagrafica1.getDaoData()).getListaUM(articolo));
    }
}
