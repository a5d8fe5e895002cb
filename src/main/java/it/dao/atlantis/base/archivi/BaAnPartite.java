/*
 * Provides a desktop editing window for one "partita" record: header fields plus a grid of
 * installment rows with debit, credit, balance and reminder data in base and foreign currency.
 * Header widgets are bound by database column name to daoAnagrafica1, which uses a BaDaPartite
 * data object, and row widgets are bound to daoChild1, which uses a BaDaPartiteChild. Record and
 * row events from those two components are routed to private handlers. The handlers set defaults
 * on new records, recompute row balances and grid totals, fill bank details from the payment code,
 * and filter CAB lookups by the current ABI. Menu, toolbar and button actions open related frames
 * or run a bulk SQL update that closes balanced records.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.BaDaPartiteChild;
import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.base.dialog.BaMkDettChiuPartite;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.util.banche.CalcBanca;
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
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoZoomNavigationInterface;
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
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoArray;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Hosts the whole editor as an internal frame of the main desktop. DaoZoomNavigationInterface is
 * served by setupKeyFields, which loads a record from a zoom row. DaoAnagraficaInterface is served
 * by getDaoAnagrafica, which hands out the record component so other code can drive this window.
 */
public class BaAnPartite extends JInternalFrame implements DaoZoomNavigationInterface, DaoAnagraficaInterface {

    private JButton butPntCont;
    private DaoButton cmdConfRigaAuto;
    private DaoButton cmdSaldi;
    /**
     * Record controller for the header: it owns the data object, the counter, the search and the
     * record events. Every header widget with a database field name is read and written through
     * it.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoCheckbox daoCheckbox1;
    /**
     * Grid and row editor for the installment rows. Its body data is the set of rows that
     * calcola_totali sums, and its row events drive the UID generation and the total refresh.
     */
    private DaoChild daoChild1;
    /**
     * Stores PA_MANUALE as M or A. It is forced to M and disabled on a new record and kept
     * disabled after load or change, so the user cannot switch the type through this window.
     */
    private DaoCombobox daoCombobox1;
    private DaoCombobox daoCombobox2;
    /**
     * Key field PA_CODICE. It is also the counter component, the first focus in query mode, and
     * the value copied into the UID prefix, the workflow parameters and the delete check.
     */
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit10;
    private DaoEdit daoEdit11;
    private DaoEdit daoEdit12;
    private DaoEdit daoEdit13;
    private DaoEdit daoEdit14;
    private DaoEdit daoEdit15;
    private DaoEdit daoEdit16;
    private DaoEdit daoEdit17;
    private DaoEdit daoEdit18;
    private DaoEdit daoEdit19;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit20;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoEdit daoEdit8;
    private DaoEditArea daoEditArea1;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel9;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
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
    private JLabel jLabel2;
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
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JMenuItem mnuChiudiScadenze;
    private DaoEdit txtAbi;
    private DaoEdit txtCab;
    private DaoEdit txtCambio;
    private DaoEdit txtDtSoll;
    private DaoEdit txtIBAN;
    private DaoEdit txtLivSoll;
    /**
     * Row balance in base currency, computed by calcola_saldo on focus loss of the debit and
     * credit editors. It is not editable but is bound to PAC_SALDO, so the computed value is
     * stored with the row.
     */
    private DaoEdit txtSaldo;
    private DaoEdit txtSaldoV;
    private DaoEdit txtTotAvere;
    private DaoEdit txtTotAvereV;
    private DaoEdit txtTotDare;
    private DaoEdit txtTotDareV;
    /**
     * Hidden row field holding PAC_UID_SCAD. Its value is built in daoChild1DaoNewRowEdit and
     * passed to the closing-detail dialog by mostraDettaglioSaldi.
     */
    private DaoEdit txtUIDScad;
    private DaoEdit txtValuta;

    /**
     * Opens the window without a starting key. Passing null makes the other constructor skip
     * setStartKeyValue, so no record is preselected.
     */
    public BaAnPartite() {
        this(null);
    }

    /**
     * Order matters here: initComponents must run first because every field used below is created
     * there. Only after that can the data objects, grid columns, start key and display tweaks be
     * applied to live components.
     */
    public BaAnPartite(Hashtable startvalue) {
        initComponents();



        // Attaches the persistence objects. Without them the bound widgets would have nothing to
        // load from or save to.
        daoAnagrafica1.setDaoData(new BaDaPartite());
        daoChild1.setDataChild(new BaDaPartiteChild());

        // Each definition ties one row editor to a grid column, giving its caption, pixel width
        // and display format. DATE columns show the due and reminder dates, AMOUNT columns show
        // money values, and NUMERIC_INTEGER shows the reminder level.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit15, "Scadenza", 90, "DATE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit16, "Dare", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit17, "Avere", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSaldo, "Saldo", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit18, "Dare Valuta", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit19, "Avere Valuta", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSaldoV, "Saldo Valuta", 120, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtLivSoll, "Liv. sollecito", 90, "NUMERIC_INTEGER", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtSoll, "Ult. sollecito", 90, "DATE", 0));



        // The start key is only applied when a caller supplied one, such as another frame opening
        // this window on a given record.
        if (startvalue != null) {
            daoAnagrafica1.setStartKeyValue(startvalue);
        }

        // The UID stays bound to its column so it is still saved, but the user never sees or edits
        // it.
        txtUIDScad.setVisible(false);

        // Totals are numeric and read-only, so right alignment lines them up like the amount
        // columns in the grid.
        txtTotDare.setHorizontalAlignment(JTextField.RIGHT);
        txtTotAvere.setHorizontalAlignment(JTextField.RIGHT);
        txtTotDareV.setHorizontalAlignment(JTextField.RIGHT);
        txtTotAvereV.setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * Creates every widget and binds editable ones to their database columns through
     * setDbFieldName. It also wires each event source to the private handler below and builds
     * GroupLayout trees for four areas: the header tabs, the row editor tabs inside daoChild1, the
     * totals strip and the frame content.
     */
    private void initComponents() {
        daoAnagrafica1 = new DaoAnagrafica();
        daoChild1 = new DaoChild();
        jTabbedPane1 = new JTabbedPane();
        jPanel7 = new JPanel();
        jLabel17 = new JLabel();
        daoEdit15 = new DaoEdit();
        jLabel18 = new JLabel();
        daoEdit16 = new DaoEdit();
        jLabel20 = new JLabel();
        daoEdit18 = new DaoEdit();
        jLabel21 = new JLabel();
        daoEdit19 = new DaoEdit();
        jLabel19 = new JLabel();
        daoEdit17 = new DaoEdit();
        jLabel27 = new JLabel();
        txtSaldoV = new DaoEdit();
        jLabel26 = new JLabel();
        txtSaldo = new DaoEdit();
        txtUIDScad = new DaoEdit();
        cmdConfRigaAuto = new DaoButton();
        cmdSaldi = new DaoButton();
        jPanel8 = new JPanel();
        jLabel31 = new JLabel();
        daoEdit10 = new DaoEdit();
        jLabel32 = new JLabel();
        daoEdit20 = new DaoEdit();
        jPanel9 = new JPanel();
        jLabel50 = new JLabel();
        txtLivSoll = new DaoEdit();
        jLabel51 = new JLabel();
        txtDtSoll = new DaoEdit();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        daoEditArea1 = new DaoEditArea();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel16 = new JLabel();
        daoCombobox2 = new DaoCombobox();
        jPanel5 = new JPanel();
        jLabel22 = new JLabel();
        txtTotDare = new DaoEdit();
        jLabel23 = new JLabel();
        txtTotAvere = new DaoEdit();
        jLabel24 = new JLabel();
        txtTotDareV = new DaoEdit();
        jLabel25 = new JLabel();
        txtTotAvereV = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel14 = new JLabel();
        daoEdit13 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        jLabel15 = new JLabel();
        daoEdit14 = new DaoEdit();
        daoLabel4 = new DaoLabel();
        daoCheckbox1 = new DaoCheckbox();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        daoEdit6 = new DaoEdit();
        jLabel8 = new JLabel();
        daoEdit7 = new DaoEdit();
        jLabel9 = new JLabel();
        daoEdit8 = new DaoEdit();
        jLabel12 = new JLabel();
        daoEdit11 = new DaoEdit();
        jLabel13 = new JLabel();
        daoEdit12 = new DaoEdit();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel5 = new JLabel();
        daoEdit4 = new DaoEdit();
        jLabel6 = new JLabel();
        daoEdit5 = new DaoEdit();
        jLabel10 = new JLabel();
        txtValuta = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel11 = new JLabel();
        txtCambio = new DaoEdit();
        butPntCont = new JButton();
        jPanel6 = new JPanel();
        jLabel28 = new JLabel();
        txtAbi = new DaoEdit();
        daoLabel7 = new DaoLabel();
        jLabel29 = new JLabel();
        txtCab = new DaoEdit();
        daoLabel9 = new DaoLabel();
        jLabel30 = new JLabel();
        txtIBAN = new DaoEdit();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuChiudiScadenze = new JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Partite");
        // The counter settings tie new record codes to daoEdit1 under the PARTITE counter id. The
        // two focus settings choose which field receives focus in query mode (the code) and in
        // edit mode (the description).
        daoAnagrafica1.setCounterComponent(daoEdit1);
        daoAnagrafica1.setCounterId("PARTITE");
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(2218);
        daoAnagrafica1.setIdSearch("PARTITE");
        // The zoom class is passed by name as a string, so renaming or moving that class breaks
        // record zoom without a compile error.
        daoAnagrafica1.setZoomClass("it.dao.atlantis.base.zoom.BaZoPartiteAnagrafica");
        // Only seven of the record events have handlers: after add, after change, after zoom find,
        // after load, before field find, before new add, before delete, plus load. The rest are
        // empty, and a new reaction to another event must be added inside the matching empty
        // method.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
                daoAnagrafica1DaoEventAfterRecChange(evt);
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
                daoAnagrafica1DaoEventAfterRecFindByZoom(evt);
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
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

        daoChild1.setDividerLocation(130);
        daoChild1.setFirstComponentRow(daoEdit15);
        // Of the row events, only row save, before row save and new row edit are forwarded. Row
        // load and delete do not refresh the totals.
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
                daoChild1DaoAfterRowSave(evt);
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
                daoChild1DaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Data scadenza");

        daoEdit15.setColumns(7);
        daoEdit15.setDataType("DATE");
        daoEdit15.setDbFieldName("PAC_DTSCAD");
        daoEdit15.setKeyMaskType("DATE");
        // The due date is obligatory, so a row cannot be saved without it and the given message is
        // shown instead.
        daoEdit15.setObligatory(true);
        daoEdit15.setObligatoryMessage("Impostare la data di scadenza");

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Dare");

        daoEdit16.setColumns(8);
        daoEdit16.setDataType("AMOUNT");
        daoEdit16.setDbFieldName("PAC_DARE");
        daoEdit16.setKeyMaskType("NUMERIC_REAL");
        // Leaving the debit or credit editor recomputes the base-currency balance at once. That
        // keeps txtSaldo in step before the row is saved.
        daoEdit16.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                daoEdit16FocusLost(evt);
            }
        });

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Dare valuta");

        daoEdit18.setColumns(8);
        daoEdit18.setDataType("AMOUNT");
        daoEdit18.setDbFieldName("PAC_DAREV");
        daoEdit18.setKeyMaskType("NUMERIC_REAL");
        // The foreign-currency debit and credit editors use the same pattern, recomputing
        // txtSaldoV on focus loss.
        daoEdit18.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                daoEdit18FocusLost(evt);
            }
        });

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Avere valuta");

        daoEdit19.setColumns(8);
        daoEdit19.setDataType("AMOUNT");
        daoEdit19.setDbFieldName("PAC_AVEREV");
        daoEdit19.setKeyMaskType("NUMERIC_REAL");
        daoEdit19.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                daoEdit19FocusLost(evt);
            }
        });

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Avere");

        daoEdit17.setColumns(8);
        daoEdit17.setDataType("AMOUNT");
        daoEdit17.setDbFieldName("PAC_AVERE");
        daoEdit17.setKeyMaskType("NUMERIC_REAL");
        daoEdit17.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                daoEdit17FocusLost(evt);
            }
        });

        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("Saldo valuta");

        txtSaldoV.setColumns(8);
        txtSaldoV.setDataType("AMOUNT");
        txtSaldoV.setDbFieldName("PAC_SALDOV");
        // Not editable and not focusable, so tabbing skips the balance and its value only ever
        // comes from calcola_saldo_valuta.
        txtSaldoV.setEditable(false);
        txtSaldoV.setKeyMaskType("NUMERIC_REAL");
        txtSaldoV.setFocusable(false);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Saldo");

        txtSaldo.setColumns(8);
        txtSaldo.setDataType("AMOUNT");
        txtSaldo.setDbFieldName("PAC_SALDO");
        txtSaldo.setEditable(false);
        txtSaldo.setKeyMaskType("NUMERIC_REAL");
        txtSaldo.setFocusable(false);

        txtUIDScad.setDbFieldName("PAC_UID_SCAD");

        // Saves the row being edited without waiting for the grid's own save trigger. The
        // after-save event then refreshes the totals.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        cmdSaldi.setAutoLockUnlock(false);
        cmdSaldi.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_explore.png")));
        // Opens the closing-detail dialog for the installment whose UID is currently loaded in the
        // row editor.
        cmdSaldi.setText("Dett. saldi");
        cmdSaldi.setToolTipText("Mostra dettaglio registrazioni di chiusura");
        // With focus traversal keys disabled, Tab pressed on this button is not consumed as a
        // focus move.
        cmdSaldi.setFocusTraversalKeysEnabled(false);
        cmdSaldi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSaldiActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel20, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(daoEdit15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(daoEdit16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(daoEdit18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel19, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .add(jLabel21, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(daoEdit19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(daoEdit17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel26)
                .add(jLabel27))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jPanel7Layout.createSequentialGroup()
                .add(txtSaldo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cmdSaldi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(jPanel7Layout.createSequentialGroup()
                .add(txtSaldoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cmdConfRigaAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .add(txtUIDScad, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel17)
                .add(daoEdit15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(txtUIDScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel18)
                .add(daoEdit16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel19)
                .add(daoEdit17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel26)
                .add(txtSaldo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(cmdSaldi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel20)
                .add(daoEdit18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(jPanel7Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel21)
                .add(daoEdit19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel27)
                .add(txtSaldoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(cmdConfRigaAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
                );

        jTabbedPane1.addTab("Scadenza", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_chart_line.png")), jPanel7);

        jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel31.setText("N. distinta");

        daoEdit10.setDbFieldName("PAC_NUMDIST");

        jLabel32.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel32.setText("Esercizio");

        daoEdit20.setDbFieldName("PAC_ESERDIST");

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel31, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel32, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel31)
                .add(daoEdit10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel32)
                .add(daoEdit20, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        jTabbedPane1.addTab("Distinta", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_layout_header_footer_3.png")), jPanel8);

        jLabel50.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel50.setText("Liv. sollecito");

        txtLivSoll.setDataType("NUMERIC_INTEGER");
        txtLivSoll.setDbFieldName("PAC_LIVSOLL");
        txtLivSoll.setKeyMaskType("NUMERIC_INT");
        txtLivSoll.setToolTipText("Livello di sollecito raggiunto dalla scadenza. Viene incrementato automaticamente ad ogni invio.");

        jLabel51.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel51.setText("Ultimo sollecito");

        txtDtSoll.setDataType("DATE");
        txtDtSoll.setDbFieldName("PAC_DTSOLL");
        txtDtSoll.setKeyMaskType("DATE");
        txtDtSoll.setToolTipText("Data dell'ultimo sollecito inviato per questa scadenza");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel50, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtLivSoll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel51, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDtSoll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel50)
                .add(txtLivSoll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel51)
                .add(txtDtSoll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        jTabbedPane1.addTab("Sollecito", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel9);

        daoEditArea1.setColumns(20);
        daoEditArea1.setDbFieldName("PAC_NOTE");
        daoEditArea1.setRows(5);
        daoEditArea1.setToolTipText("<html>\nI primi 80 caratteri delle note vengono riportati nel testo descrittivo della scadenza<br>nel file da inviare in banca nel caso di tipo scadenza RI.BA.\n</html>");
        jScrollPane1.setViewportView(daoEditArea1);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1)
                .addContainerGap())
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1)
                .addContainerGap())
                );

        jTabbedPane1.addTab("Note", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel4);

        // The row editor area of daoChild1 is filled by the tab pane alone, so the scadenza,
        // distinta, sollecito and note tabs all live inside the child component.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jTabbedPane1)
                );
        daoChild1Layout.setVerticalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jTabbedPane1)
                );

        jLabel1.setText("Codice");

        daoEdit1.setDataType("NUMERIC");
        daoEdit1.setDbFieldName("PA_CODICE");
        daoEdit1.setKeyMaskType("NUMERIC_INT");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice");

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Tipo");

        // List data and list values pair by position: showing "Manuale" stores M and showing
        // "Automatica" stores A. The same applies to Cliente/Fornitore and C/F on daoCombobox2.
        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("PA_MANUALE");
        daoCombobox1.setListData(new String[]{"Manuale", "Automatica"});
        daoCombobox1.setListValue(new String[]{"M", "A"});

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("Cliente/Fornitore");

        daoCombobox2.setDataType("TEXT");
        daoCombobox2.setDbFieldName("PA_TIPO");
        daoCombobox2.setListData(new String[]{"Cliente", "Fornitore"});
        daoCombobox2.setListValue(new String[]{"C", "F"});

        jLabel22.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Tot. Dare");

        // The four totals have no database field name, so they are never saved. calcola_totali
        // fills them from the grid rows.
        txtTotDare.setDataType("AMOUNT");
        txtTotDare.setEditable(false);
        txtTotDare.setKeyMaskType("NUMERIC_REAL");
        txtTotDare.setFont(new Font("SansSerif", Font.PLAIN, 10));

        jLabel23.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Tot. Avere");

        txtTotAvere.setDataType("AMOUNT");
        txtTotAvere.setEditable(false);
        txtTotAvere.setKeyMaskType("NUMERIC_REAL");
        txtTotAvere.setFont(new Font("SansSerif", Font.PLAIN, 10));

        jLabel24.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Tot. Dare V.");

        txtTotDareV.setDataType("AMOUNT");
        txtTotDareV.setEditable(false);
        txtTotDareV.setKeyMaskType("NUMERIC_REAL");
        txtTotDareV.setFont(new Font("SansSerif", Font.PLAIN, 10));

        jLabel25.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("Tot. Avere V.");

        txtTotAvereV.setDataType("AMOUNT");
        txtTotAvereV.setEditable(false);
        txtTotAvereV.setKeyMaskType("NUMERIC_REAL");
        txtTotAvereV.setFont(new Font("SansSerif", Font.PLAIN, 10));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel5Layout.createSequentialGroup()
                .add(jLabel22)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotDare, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel23)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotAvere, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel24)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotDareV, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel25)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotAvereV, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel22, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(txtTotDare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel23, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(txtTotAvere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel24, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(txtTotDareV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel25, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(txtTotAvereV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );

        jLabel3.setText("Descrizione");

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("PA_DESCR");

        jLabel14.setText("Cliente/Fornitore");

        // Subject code with search and decode lookup. Zero fill pads typed codes with leading
        // zeros before lookup, and the decoded name appears in daoLabel3.
        daoEdit13.setDataType("TEXT");
        daoEdit13.setDbFieldName("PA_CODSOGG");
        daoEdit13.setIdSearch("SOGGETTI");
        daoEdit13.setLinkComponent(new DaoLabel[]{daoLabel3});
        daoEdit13.setLinkQueryId("SOGGETTI_DEC");
        daoEdit13.setObligatory(true);
        daoEdit13.setObligatoryMessage("Impostare il codice soggetto");
        daoEdit13.setZeroFill(true);

        jLabel15.setText("Cod. pagamento");

        // Payment code. Its focus-loss handler can offer to fill the bank fields when the payment
        // type read from the database is RB.
        daoEdit14.setDataType("TEXT");
        daoEdit14.setDbFieldName("PA_CODPAG");
        daoEdit14.setIdSearch("PAGAMENTI");
        daoEdit14.setLinkComponent(new DaoLabel[]{daoLabel4});
        daoEdit14.setLinkQueryId("PAGAMENTI_DEC");
        daoEdit14.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                daoEdit14FocusLost(evt);
            }
        });

        // The checkbox stores S when ticked and N when not. The bulk close in
        // chiudiScadenzeSaldate writes the same S value to PA_CHIUSA.
        daoCheckbox1.setDbFieldName("PA_CHIUSA");
        daoCheckbox1.setText("Chiusa");
        daoCheckbox1.setValueSelected(new String("S"));
        daoCheckbox1.setValueUnselected(new String("N"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel3)
                .add(jLabel15)
                .add(jLabel14))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoEdit14, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit13, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, daoLabel3, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, daoLabel4, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)))
                .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel14)
                .add(daoEdit13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel15)
                .add(daoEdit14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );

        daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1);

        jLabel7.setText("N. documento");

        daoEdit6.setDbFieldName("PA_NUMDOC");

        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("/");

        daoEdit7.setDbFieldName("PA_SERIEDOC");

        jLabel9.setText("Data doc.");

        daoEdit8.setDataType("DATE");
        daoEdit8.setDbFieldName("PA_DATDOC");
        daoEdit8.setKeyMaskType("DATE");

        jLabel12.setText("Totale Docum.");

        daoEdit11.setDataType("AMOUNT");
        daoEdit11.setDbFieldName("PA_TOTDOC");
        daoEdit11.setKeyMaskType("NUMERIC_REAL");

        jLabel13.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel13.setText("Totale doc. valuta");

        daoEdit12.setDataType("AMOUNT");
        daoEdit12.setDbFieldName("PA_TOTDOCV");
        daoEdit12.setKeyMaskType("NUMERIC_REAL");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel7)
                .add(jLabel12)
                .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(daoEdit11, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel13)
                .add(12, 12, 12)
                .add(daoEdit12, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .add(jPanel2Layout.createSequentialGroup()
                .add(daoEdit6, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit7, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .add(daoEdit8, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .add(225, 225, 225))
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel7)
                .add(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel8)
                .add(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel9)
                .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(daoEdit11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel13)
                .add(daoEdit12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel12))
                .add(3, 3, 3))
                );

        daoTabbedPane1.addTab("Documento", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), jPanel2);

        jLabel4.setText("Esercizio");

        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("PA_ESERCIZIO");
        daoEdit3.setIdSearch("ESERCIZI");
        daoEdit3.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit3.setLinkQueryId("ESERCIZI_DEC");

        jLabel5.setText("N. registrazione");

        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("PA_NUMREG");
        daoEdit4.setKeyMaskType("NUMERIC_INT");

        jLabel6.setText("Data registr.");

        daoEdit5.setDataType("DATE");
        daoEdit5.setDbFieldName("PA_DATREG");
        daoEdit5.setKeyMaskType("DATE");

        jLabel10.setText("Valuta");

        // Currency code, obligatory and decoded into daoLabel2. A new record receives the main
        // frame's currency and then the matching exchange rate.
        txtValuta.setDataType("NUMERIC");
        txtValuta.setDbFieldName("PA_VALUTA");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new DaoLabel[]{daoLabel2});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        txtValuta.setObligatory(true);
        txtValuta.setObligatoryMessage("Impostare il codice valuta");

        jLabel11.setText("Cambio");

        // Exchange rate is obligatory. setCambio fills it for a new record from the currency and
        // today's date, and the user may overwrite it.
        txtCambio.setDataType("PRICE");
        txtCambio.setDbFieldName("PA_CAMBIO");
        txtCambio.setKeyMaskType("NUMERIC_REAL");
        txtCambio.setObligatory(true);
        txtCambio.setObligatoryMessage("Impostare il cambio");

        // Opens the accounting registration linked by esercizio, registration number and date; see
        // butPntContActionPerformed.
        butPntCont.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png")));
        butPntCont.setText("Primanota");
        butPntCont.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPntContActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel4)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(jLabel5))
                .add(24, 24, 24)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(txtCambio, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(butPntCont))
                .add(jPanel3Layout.createSequentialGroup()
                .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
                .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(txtValuta, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit5, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .add(jPanel3Layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoLabel2, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)))))
                .addContainerGap())
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                .add(11, 11, 11)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel4)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel5)
                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel6)
                .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel10)
                .add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel2, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel11)
                .add(txtCambio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(butPntCont))
                .addContainerGap())
                );

        daoTabbedPane1.addTab("Contabile", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png")), jPanel3);

        jLabel28.setText("Abi");

        // ABI code. Link checking is disabled and only the label is decoded. Its focus-loss
        // handler resets the CAB when the ABI changes.
        txtAbi.setDbFieldName("PA_CODABI");
        txtAbi.setDisableLinkCheck(true);
        txtAbi.setIdSearch("BANCHE_ABI");
        txtAbi.setLinkComponent(new JComponent[]{daoLabel7});
        txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
        txtAbi.setZeroFill(true);
        txtAbi.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAbiFocusLost(evt);
            }
        });

        jLabel29.setText("Cab");

        // CAB code. Both its search and its decode query receive the current ABI as a parameter,
        // so a CAB is always looked up within the chosen ABI.
        txtCab.setDbFieldName("PA_CODCAB");
        txtCab.setDisableLinkCheck(true);
        txtCab.setIdSearch("BANCHE_CAB");
        txtCab.setLinkComponent(new JComponent[]{daoLabel9});
        txtCab.setLinkQueryId("BANCHE_CAB_DEC");
        txtCab.setZeroFill(true);
        txtCab.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCabDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel30.setText("IBAN");

        txtIBAN.setDbFieldName("PA_IBAN");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel29)
                .add(jLabel28)
                .add(jLabel30))
                .add(26, 26, 26)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(txtIBAN, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
                .add(jPanel6Layout.createSequentialGroup()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, txtCab, 0, 1, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, txtAbi, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoLabel9, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE)
                .add(daoLabel7, GroupLayout.DEFAULT_SIZE, 559, Short.MAX_VALUE))))
                .addContainerGap())
                );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel28)
                .add(txtAbi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel29)
                .add(txtCab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel30)
                .add(txtIBAN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
                );

        daoTabbedPane1.addTab("Banca", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_coins.png")), jPanel6);

        // Frame content from top to bottom: header row (code, type, customer/supplier), header
        // tabs, the row grid taking the extra height, and the totals strip.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, daoChild1, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.LEADING, daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel2)
                .add(jLabel16)
                .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        jMenu1.setText("Operazioni");

        // The only menu action runs the bulk close of balanced records for the current setup
        // filter.
        mnuChiudiScadenze.setText("Chiudi scadenze saldate");
        mnuChiudiScadenze.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuChiudiScadenzeActionPerformed(evt);
            }
        });
        jMenu1.add(mnuChiudiScadenze);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        setSize(new Dimension(768, 612));
    }

    /**
     * Runs before a field search opens. When the search was started from txtCab, it adds an ABI
     * filter with the current ABI value to the search's filter vector. For any other field, or
     * when there is no current search, nothing changes.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {

        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCab)) {
                vtsrc.add(new DaoFilterParam("ABI", txtAbi.getValue(), Types.VARCHAR));
            }
        }
    }

    /**
     * Keeps the CAB decode query consistent with the search filter by passing the same ABI
     * parameter. Without it, the same CAB number under another ABI could be decoded.
     */
    private void txtCabDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("ABI", txtAbi.getValue(), Types.VARCHAR);
    }

    /**
     * When the ABI has changed, the CAB from the old bank no longer applies. It is cleared, and
     * its link is re-run so the CAB label is cleared too. If the ABI is unchanged, the CAB is
     * kept.
     */
    private void txtAbiFocusLost(FocusEvent evt) {
        if (txtAbi.isChanged()) {
            txtCab.setValue("");
            txtCab.executeLink();
        }
    }

    /**
     * A zoom row carries the record code in its first element; writing it into daoEdit1 lets the
     * record component load that record.
     */
    private void daoAnagrafica1DaoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
        Object[] row = evt.getRowField();
        DaoClassInfo.setDbFieldValue(daoEdit1, row[0]);
    }

    /**
     * Foreign-currency credit left: refresh the foreign-currency balance.
     */
    private void daoEdit19FocusLost(FocusEvent evt) {
        calcola_saldo_valuta();
    }

    private void daoEdit18FocusLost(FocusEvent evt) {
        calcola_saldo_valuta();
    }

    /**
     * Base-currency credit left: refresh the base-currency balance.
     */
    private void daoEdit17FocusLost(FocusEvent evt) {
        calcola_saldo();
    }

    private void daoEdit16FocusLost(FocusEvent evt) {
        calcola_saldo();
    }

    /**
     * Defaults are applied both before and after a new record is added. The second call sets the
     * same values again, so fields cleared by the add step end up filled.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        impostaDatiPerNuovaPartita();
    }

    /**
     * Every saved row can change a debit or credit amount, so the four totals are summed again
     * over all rows.
     */
    private void daoChild1DaoAfterRowSave(DaoChildEventAfterRowSave evt) {
        calcola_totali();
    }

    /**
     * After load the type combo is locked and the totals are rebuilt from the loaded rows. Without
     * this the totals strip would keep the values of the previous record.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        daoCombobox1.setEnabled(false);
        calcola_totali();
    }

    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
        daoCombobox1.setEnabled(false);
    }

    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        impostaDatiPerNuovaPartita();
    }

    /**
     * The result is cast to Long, so daoEdit1 must yield a Long here. Example: code 42 with a
     * timestamp of 123456789 ms gives "000042_000000000123456789". Two rows created in the same
     * millisecond for the same record would get equal ids.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        // Installment id: zero-padded partita code + "_" + zero-padded current timestamp
        Long idPartita = (Long) DaoNumeric.getNotNullNumber(daoEdit1.getValue(), 1);
        long idTime = new java.util.Date().getTime();
        txtUIDScad.setValue(DaoString.padl(idPartita.toString(), 6, '0') + "_" + DaoString.padl(new Long(idTime).toString(), 18, '0'));
    }

    private void butPntContActionPerformed(ActionEvent evt) {

        // The registration number is read as a Long. A value that comes back as zero means no
        // linked registration, so nothing is opened.
        Long nReg = (Long) DaoNumeric.getNotNullNumber(daoEdit4.getValue(), 1);

        if (!nReg.equals(new Long(0))) {
            // Opens the registration on the main desktop using esercizio (empty string when
            // unset), number and registration date. The date is cast to java.util.Date, so
            // daoEdit5 must hold a Date or nothing.
            UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    DaoString.getNotNullString(daoEdit3.getValue()),
                    nReg, (java.util.Date) daoEdit5.getValue());
        }

    }

    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {

    }

    /**
     * Asks the data object whether the record with the current code can be deleted, starting with
     * an empty bypass list. Any exception shows its message and cancels the delete. On success
     * continua is cleared and the delete goes ahead. Either way the loop body runs once.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {

        BaDaPartite data = (BaDaPartite) daoAnagrafica1.getDaoData();
        boolean continua = true;
        java.util.ArrayList<String> byPassException = new ArrayList<>();

        while (continua) {
            try {
                data.canDelete(byPassException, DaoNumeric.toLong(daoEdit1.getValue()));
                continua = false;
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
                evt.setCancelEvent(true);
                continua = false;
            }
        }
    }

    private void cmdSaldiActionPerformed(ActionEvent evt) {
        mostraDettaglioSaldi();
    }

    private void mnuChiudiScadenzeActionPerformed(ActionEvent evt) {
        chiudiScadenzeSaldate();
    }

    /**
     * Runs only when the payment code changed and is not blank. It reads the payment record and
     * continues only when the record exists and its PG_TIPO is RB. It then asks the user whether
     * to copy ABI and CAB from the subject's data.
     */
    private void daoEdit14FocusLost(java.awt.event.FocusEvent evt) {
        if (daoEdit14.isChanged()) {

            String codPag = daoEdit14.getString().trim();
            if (!codPag.equals("")) {
                BaEnPagamento enPag = new BaEnPagamento(codPag);

                if (enPag.Exists()) {
                    String tipo = (String) enPag.GetField("PG_TIPO", "");

                    if (tipo.equals("RB")) {
                        if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                "Impostare ABI/CAB da anagrafica?",
                                "Domanda",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

                            // CalcBanca is built on the record component's connection and setup
                            // filter, so it reads the same company data as the rest of the window.
                            CalcBanca ban = new CalcBanca(daoAnagrafica1.getConnection(),
                                    daoAnagrafica1.getSetupFilter());

                            Hashtable ht = ban.getDatiBanca(((String) daoCombobox2.getValue()).equals("C") ? "O" : "I",
                                    DaoArray.findInArray(new String[]{"C", "F", "N"},
                                    (String) daoCombobox2.getValue()),
                                    daoEdit13.getString(),
                                    codPag, true);

                            if (ht != null) {
                                // ABI is written and linked before CAB. That way the CAB link,
                                // which reads txtAbi in txtCabDaoEventBeforeExecutelink, decodes
                                // against the new ABI. Missing keys become empty strings.
                                DaoClassInfo.setDbFieldValue(txtAbi, DaoString.getNotNullString(ht.get("ABI")));
                                DaoClassInfo.executeLink(txtAbi);

                                DaoClassInfo.setDbFieldValue(txtCab, DaoString.getNotNullString(ht.get("CAB")));
                                DaoClassInfo.executeLink(txtCab);
                                DaoClassInfo.setDbFieldValue(txtIBAN, DaoString.getNotNullString(ht.get("IBAN")));
                            } else {
                                // With no bank data found, the user is told only when the bank
                                // type reported by CalcBanca is not N.
                                if (!ban.getTipoBanca().equals("N")) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Banca non impostata.", JOptionPane.INFORMATION_MESSAGE, false, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On window load a fixed 32-pixel workflow button is added to the record toolbar. Its action
     * opens the document workflow frame for the current record.
     */
    private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {

        JButton butWorkflow = new JButton();
        butWorkflow.setMaximumSize(new java.awt.Dimension(32, 32));
        butWorkflow.setMinimumSize(new java.awt.Dimension(32, 32));
        butWorkflow.setPreferredSize(new java.awt.Dimension(32, 32));
        butWorkflow.setToolTipText("Visualizza flusso documentale");
        butWorkflow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow.png")));
        daoAnagrafica1.addButton(butWorkflow, true);

        butWorkflow.addActionListener((e) -> {

            java.util.HashMap<String, Object> dati = new java.util.HashMap<>();

            dati.put("PAC_CODICE", daoEdit1.getLong());
            // Row numbers sent to the workflow are 1-based. With no row selected the first row is
            // used, and with the grid's third row selected (index 2) PAC_RIGA is 3.
            dati.put("PAC_RIGA", daoChild1.getDaoTable().getSelectedRow() == -1 ? 1 : daoChild1.getDaoTable().getSelectedRow() + 1);

            BaMkDocumentWorkFlow wf = new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.SCAD, dati);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
            wf.setVisible(true);

        });
    }

    /**
     * Sums debit and credit in both currencies over every row in the grid's body data. Column
     * positions are looked up by field name, so the sums follow the data layout and not the
     * display order. Each of the four cells must be non-null with numeric text. A null cell throws
     * NullPointerException and non-numeric text throws NumberFormatException. Example: rows with
     * debit 100 and credit 0, then debit 0 and credit 60, give 100 and 60.
     */
    private void calcola_totali() {

        double totdare = 0;
        double totavere = 0;
        double totdarev = 0;
        double totaverev = 0;

        Hashtable ht = daoChild1.getFieldIndex();
        // The Integer casts assume all four fields exist in the child data. A missing name would
        // make ht.get return null and the unboxing fail.
        int idxdare = ((Integer) ht.get("PAC_DARE")).intValue();
        int idxavere = ((Integer) ht.get("PAC_AVERE")).intValue();
        int idxdarev = ((Integer) ht.get("PAC_DAREV")).intValue();
        int idxaverev = ((Integer) ht.get("PAC_AVEREV")).intValue();

        Vector body = daoChild1.getBodyData();

        // With no rows the loop does not run and all four totals are shown as 0.
        for (Iterator it = body.iterator(); it.hasNext();) {
            Object[] row = (Object[]) it.next();

            totdare += new Double(row[idxdare].toString()).doubleValue();
            totavere += new Double(row[idxavere].toString()).doubleValue();
            totdarev += new Double(row[idxdarev].toString()).doubleValue();
            totaverev += new Double(row[idxaverev].toString()).doubleValue();
        }

        txtTotDare.setValue(new Double(totdare));
        txtTotAvere.setValue(new Double(totavere));
        txtTotDareV.setValue(new Double(totdarev));
        txtTotAvereV.setValue(new Double(totaverev));
    }

    /**
     * Writes into txtCambio the rate that BaPrCalcCambio returns for the current currency on the
     * given date. The currency value is read and cast as Integer before the call.
     */
    private void setCambio(java.util.Date data) {
        int valuta = ((Integer) DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0)).intValue();

        BaPrCalcCambio cambio = new BaPrCalcCambio(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), valuta, data);
        txtCambio.setValue(new Double(cambio.getCambio()));
    }

    /**
     * Presets the new record as manual and belonging to a customer, and locks the type. It then
     * takes the currency from the main frame and decodes it, and sets today's rate. setCambio must
     * follow executeLink because it reads txtValuta, which is set just before.
     */
    private void impostaDatiPerNuovaPartita() {
        daoCombobox1.setValue("M");
        daoCombobox2.setValue("C");
        daoCombobox1.setEnabled(false);

        // The cast requires the record component's main frame to be Main, the class that supplies
        // getValuta.
        Main mn = (Main) daoAnagrafica1.getMainFrame();

        txtValuta.setValue(mn.getValuta());
        txtValuta.executeLink();
        setCambio(new GregorianCalendar().getTime());
    }

    /**
     * Balance in base currency is debit minus credit, so it is negative when credit exceeds debit.
     * Example: debit 100 and credit 30 give 70, and debit 20 and credit 50 give -30.
     */
    private void calcola_saldo() {
        double dare = ((Double) DaoNumeric.getNotNullNumber(daoEdit16.getValue(), 2)).doubleValue();
        double avere = ((Double) DaoNumeric.getNotNullNumber(daoEdit17.getValue(), 2)).doubleValue();

        txtSaldo.setValue(new Double(dare - avere));
    }

    /**
     * Same formula on the foreign-currency amounts. Example: debit 80 and credit 80 give 0.
     */
    private void calcola_saldo_valuta() {
        double dare = ((Double) DaoNumeric.getNotNullNumber(daoEdit18.getValue(), 2)).doubleValue();
        double avere = ((Double) DaoNumeric.getNotNullNumber(daoEdit19.getValue(), 2)).doubleValue();

        txtSaldoV.setValue(new Double(dare - avere));
    }

    /**
     * Called through the zoom navigation interface with a row whose first element is the record
     * code. It only sets the key field; the loading itself is left to the record component.
     */
    public void setupKeyFields(Object[] rowValue) {
        DaoClassInfo.setDbFieldValue(daoEdit1, rowValue[0]);
    }

    public DaoAnagrafica getDaoAnagrafica() {
        return daoAnagrafica1;
    }

    /**
     * The dialog receives the UID of the row currently in the editor. With no row loaded, the UID
     * field holds whatever it last contained or nothing.
     */
    private void mostraDettaglioSaldi() {
        BaMkDettChiuPartite chiu = new BaMkDettChiuPartite(txtUIDScad.getString());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chiu);
        chiu.setVisible(true);
    }

    /**
     * Asks for confirmation first; on any answer other than yes nothing is changed. The update
     * then marks as closed every not-yet-closed record of the current setup filter whose sums
     * balance.
     */
    private void chiudiScadenzeSaldate() {

        int resp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Chiudere automaticamente le partite saldate?",
                "Domanda",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (resp == JOptionPane.YES_OPTION) {

            // Closes every open partita whose debit and credit totals (in base or foreign currency) balance to a non-zero amount
            String sql = "UPDATE PARTITE_T TC "
                    + "   SET TC.PA_CHIUSA = 'S' "
                    + " WHERE TC.PA_FILTER = ? "
                    + " AND   TC.PA_CODICE IN (SELECT T.PA_CODICE "
                    + "                       FROM PARTITE_T T  "
                    + "                         INNER JOIN PARTITE_C C "
                    + "                                 ON T.PA_FILTER = C.PAC_FILTER "
                    + "                                AND T.PA_CODICE = C.PAC_CODICE "
                    + "                       WHERE T.PA_FILTER = ? "
                    + "                       AND   T.PA_CHIUSA <> 'S' "
                    + "                       GROUP BY T.PA_CODICE "
                    + "                       HAVING ((SUM(C.PAC_DARE) = SUM(C.PAC_AVERE) "
                    + "                          AND SUM(C.PAC_DARE) <> 0) OR (SUM(C.PAC_DAREV) = SUM(C.PAC_AVEREV) "
                    + "                          AND SUM(C.PAC_DAREV) <> 0))) ";

            // Both placeholders get the same setup filter: the first limits the records updated
            // and the second limits the subquery. Passing different values would let the update
            // touch records from one filter based on sums from another.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, daoAnagrafica1.getSetupFilter());

            dq.executeCommand();

            // The message is shown after the command whether or not any record was closed. It
            // reports no count, and the open record on screen is not reloaded.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        }
    }
}
