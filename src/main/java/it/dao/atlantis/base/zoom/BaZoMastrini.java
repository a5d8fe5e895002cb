/*
 * Shows the ledger movements of one account as a grid inside an internal frame. A selection mask
 * supplies account, subject, exercise, date range and other filters; the before-query handler
 * turns them into SQL and fills the opening, period and exercise balance fields, and the
 * after-query handler adds a running balance to each row. Moving the cursor starts a background
 * worker that loads the current registration's entry lines as HTML. Row actions toggle the checked
 * flag, move entry lines to another account, print, or open the related journal entry, invoice or
 * document flow. The p_ fields keep the last selection and are read by every later action.
 */
package it.dao.atlantis.base.zoom;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnFattElePass;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.dialog.BaMkSostituisciConto;
import it.dao.atlantis.base.dialog.BaMkStpMastrini;
import it.dao.atlantis.base.proc.BaPrCalcSaldo;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.DaoZoom;
import it.dao.beans.DaoZoomGridColumnDefinition;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoDialog;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.gpl.JSplitButton.action.SplitButtonActionListener;

/**
 * Implements DaoCallbackInterface so the grid's cell renderers can call back into callBack, which
 * tints checked rows. The callback is attached to the renderers on the first row load after each
 * query.
 */
public class BaZoMastrini extends javax.swing.JInternalFrame implements DaoCallbackInterface {

    /**
     * True when the selection asked for DTCOMP = "S". The date range is then applied to the
     * competence date, falling back to the registration date, instead of the registration date
     * alone. The flag is also passed to the balance calculator and to the print mask.
     */
    private boolean p_dtComp=false;
    /**
     * Exercise chosen in the selection mask. Empty means no exercise clause in the query, a
     * running balance that starts from zero, and a notice shown after the query.
     */
    private String p_esercizio="";
    /**
     * Account whose movements are listed. It is always part of the WHERE clause, and the
     * after-query handler uses it to read the account's section from the chart of accounts.
     */
    private String p_conto="";
    /**
     * Start and end of the date range, cast as-is from the mask values, so either may be null.
     * Both are reused by the balance calculator and by the print mask.
     */
    private java.util.Date p_dtini=null;
    private java.util.Date p_dtfin=null;
    /**
     * Optional filters read from the mask; each one that is non-empty adds one AND clause to the
     * query. p_statoCheck works differently: only the value "-" leaves the checked flag
     * unfiltered.
     */
    private String p_soggetto="";
    private String p_tiporeg="";
    private String p_statoCheck="";
    private String p_tipomerce="";
    private String p_causale="";
    /**
     * Set true before every query and cleared on the first row load, so the renderer callbacks are
     * installed once per result set rather than on every cursor move.
     */
    private boolean p_gridSetup=true;
    /** Semaforo usato per evitare richieste troppo frequenti in base al movimento del cursore di selezione sulla lista */
    private boolean p_semaforoOk=true;
    /**
     * Read once in the constructor from the COMPETENZA_CONTABILE setting. When true, an extra
     * COMP_CONT column is inserted before the amounts, which moves the grid index of the checked
     * column from 12 to 13.
     */
    private boolean p_usaCompContabile=false;
    /** Creates new form BaZoMastrini */
    public BaZoMastrini() {
        // The generated components must exist before the column definitions, key bindings and
        // listeners below refer to daoZoom1, the grid and the buttons.
        initComponents();
        String compContabile=(String) UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "");
        if (compContabile.equals("S"))
            p_usaCompContabile=true;
        // Grid columns are declared in display order, which differs from the SELECT order: the
        // grid shows Data Reg before N. Reg. The row arrays keep query positions instead (0
        // exercise, 1 number, 2 date, 15 debit, 16 credit, 18 running balance, 19 checked flag, 20
        // entry line). Code that touches the grid model uses grid indexes; code that reads getRow
        // or getData uses query indexes.
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_ESERCIZIO","Esercizio",50, "TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_DATREG","Data Reg",85, "DATE",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NUMREG","N. Reg",60, "NUMERIC",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_CAUSALE","Causale",55, "TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NPROT","N. Prot.",60, "NUMERIC",0,false));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_SERIEPROT","/",35, "TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_NUMDOC","N. Doc.",65, "TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_SERIEDOC","/",35, "TEXT",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNT_DATDOC","Data Doc",85, "DATE",0));
        // Added only with competence accounting on. Every later grid column then moves right by
        // one, so Dare, Avere, Saldo and C sit at 10 to 13 instead of 9 to 12.
        if (p_usaCompContabile)
            daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("COMP_CONT","Data comp.",85, "DATE",0));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNC_IMPDAR","Dare",105, "AMOUNT",0,false));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNC_IMPAVE","Avere",105, "AMOUNT",0,false));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("SALDO_PROG","Saldo",105, "AMOUNT",0,false));
        daoZoom1.addGridColumnDef(new DaoZoomGridColumnDefinition("PNC_CHECKED","C",25, "TEXT",0));
        // These three code fields are hidden; the user sees only the description labels linked to
        // them in initComponents.
        daoEdit1.setVisible(false);
        daoEdit2.setVisible(false);
        daoEdit3.setVisible(false);
        // Enter on the focused grid opens the current registration, the same action as double
        // click and the Primanota button. WHEN_FOCUSED bindings are consulted before the table's
        // ancestor bindings, so this takes over Enter only while the grid has focus.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        DaoTable tbl=daoZoom1.getGrid();
        AbstractAction open = new AbstractAction() {
           public void actionPerformed(ActionEvent ae) {
              openPn();
           }
        };
        tbl.getActionMap().put("openPN", open);
        tbl.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, "openPN");
        // A plain click on the split button toggles the checked flag of the current row. The split
        // part has no handler here; the set-all action is reached through the popup menu attached
        // in initComponents.
        butControllata.addSplitButtonActionListener(new SplitButtonActionListener() {
            @Override
            public void buttonClicked(ActionEvent e) {
               registrazioneControllata();
            }
            @Override
            public void splitButtonClicked(ActionEvent e) {
            }
        });
        butCambiaConto.setMnemonic('C');
        // Opening invoices needs the VEND module. Without it the Fattura button is disabled once
        // here and is not re-enabled anywhere in this class.
        Main mn=(it.dao.atlantis.Main) DaoSingletonObjectProvider.getJMainFrame();
        if(!mn.isModuleInstalled("VEND")) this.cmdFattura.setEnabled(false);
        daoLabel1.setTooltipAsText(true);
        lblNotaTesta.setTooltipAsText(true);
        lblNotaRiga.setTooltipAsText(true);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        mnuPopupChecked = new javax.swing.JPopupMenu();
        mnuCheckedAll = new javax.swing.JMenuItem();
        daoMask1 = new it.dao.beans.DaoMask();
        jPanel2 = new javax.swing.JPanel();
        txtConto = new it.dao.beans.DaoEdit();
        daoLabel4 = new it.dao.beans.DaoLabel();
        txtSoggetto = new it.dao.beans.DaoEdit();
        daoLabel5 = new it.dao.beans.DaoLabel();
        jLabel6 = new javax.swing.JLabel();
        txtDPrec = new it.dao.beans.DaoEdit();
        txtAPrec = new it.dao.beans.DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        txtDPerPrec = new it.dao.beans.DaoEdit();
        txtAPerPrec = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jToolBar1 = new javax.swing.JToolBar();
        butCambiaConto = new javax.swing.JButton();
        butControllata = new org.gpl.JSplitButton.JSplitButton();
        jButton2 = new javax.swing.JButton();
        daoZoom1 = new it.dao.beans.DaoZoom();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        daoLabel1 = new it.dao.beans.DaoLabel();
        jLabel16 = new javax.swing.JLabel();
        lblNotaTesta = new it.dao.beans.DaoEdit();
        jLabel15 = new javax.swing.JLabel();
        lblNotaRiga = new it.dao.beans.DaoEdit();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHtmlPane = new javax.swing.JEditorPane();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        daoLabel3 = new it.dao.beans.DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        daoLabel2 = new it.dao.beans.DaoLabel();
        jLabel9 = new javax.swing.JLabel();
        daoEdit5 = new it.dao.beans.DaoEdit();
        daoEdit1 = new it.dao.beans.DaoEdit();
        daoEdit2 = new it.dao.beans.DaoEdit();
        daoEdit3 = new it.dao.beans.DaoEdit();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        btnPrimanota = new it.dao.beans.DaoButton();
        btnStampa = new it.dao.beans.DaoButton();
        cmdFattura = new it.dao.beans.DaoButton();
        cmdDocFlow = new it.dao.beans.DaoButton();
        jPanel7 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        txtDPeriodo = new it.dao.beans.DaoEdit();
        txtAPeriodo = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtDEsercizio = new it.dao.beans.DaoEdit();
        txtAEsercizio = new it.dao.beans.DaoEdit();
        jPanel8 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        txtSPeriodo = new it.dao.beans.DaoEdit();
        txtSTotPeriodo = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtSEsercizio = new it.dao.beans.DaoEdit();
        jLabel17 = new javax.swing.JLabel();

        // The popup holds the single set-all item and is attached to the split button further
        // down.
        mnuCheckedAll.setText("Imposta tutti");
        mnuCheckedAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCheckedAllActionPerformed(evt);
            }
        });
        mnuPopupChecked.add(mnuCheckedAll);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setVisible(true);

        // The mask shows only a cancel button, labelled Chiudi, and no top bar or OK button.
        // Cancel and after-OK both end in dispose, and the ready event closes the frame when the
        // CONT module is missing.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Visualizzazione Mastrini");
        daoMask1.setFirstComponentFocus(daoZoom1);
        daoMask1.setHeplId(1789);
        daoMask1.setShowOkButton(false);
        daoMask1.setShowTopBar(false);
        // Only the cancel, after-OK and ready events do anything; the search and load events are
        // left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });
        // The mask is split by BorderLayout: account, subject and previous balances at the top,
        // the grid in the centre, buttons and totals at the bottom.
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());

        jPanel2.setFocusable(false);
        jPanel2.setRequestFocusEnabled(false);

        // Account and subject are read-only displays. The before-query handler sets their values
        // and runs their link queries, which refreshes the description labels next to them.
        txtConto.setEditable(false);
        txtConto.setLinkComponent(new DaoLabel[] {daoLabel4});
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtConto.setFocusable(false);

        txtSoggetto.setEditable(false);
        txtSoggetto.setLinkComponent(new DaoLabel[] {daoLabel5});
        txtSoggetto.setLinkQueryId("SOGGETTI_DEC");
        txtSoggetto.setFocusable(false);

        jLabel6.setText("Saldo eserc. prec.");
        jLabel6.setFocusable(false);

        // Each pair of previous-balance fields holds one signed balance split into a debit side
        // and a credit side. After a query at most one field of each pair is non-zero.
        txtDPrec.setDataType("AMOUNT");
        txtDPrec.setEditable(false);
        txtDPrec.setFocusable(false);

        txtAPrec.setDataType("AMOUNT");
        txtAPrec.setEditable(false);
        txtAPrec.setFocusable(false);

        jLabel12.setText("Saldo periodo prec.");

        txtDPerPrec.setDataType("AMOUNT");
        txtDPerPrec.setEditable(false);
        txtDPerPrec.setFocusable(false);

        txtAPerPrec.setDataType("AMOUNT");
        txtAPerPrec.setEditable(false);
        txtAPerPrec.setFocusable(false);

        jLabel4.setText("Conto");

        jLabel5.setText("Soggetto");

        jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 9));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText(" (da inizio esercizio a inizio periodo selezionato)");

        jToolBar1.setRollover(true);

        butCambiaConto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butCambiaConto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_text_list_bullets.png"))); // NOI18N
        butCambiaConto.setText("Cambia conto");
        butCambiaConto.setToolTipText("Cambia conto...");
        butCambiaConto.setFocusPainted(false);
        butCambiaConto.setFocusable(false);
        butCambiaConto.setMaximumSize(new java.awt.Dimension(160, 32));
        butCambiaConto.setMinimumSize(new java.awt.Dimension(160, 32));
        butCambiaConto.setPreferredSize(new java.awt.Dimension(160, 32));
        butCambiaConto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCambiaContoActionPerformed(evt);
            }
        });
        jToolBar1.add(butCambiaConto);

        butControllata.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/tick.png"))); // NOI18N
        butControllata.setFocusPainted(false);
        butControllata.setFocusable(false);
        butControllata.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        butControllata.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        butControllata.setMaximumSize(new java.awt.Dimension(160, 32));
        butControllata.setMinimumSize(new java.awt.Dimension(160, 32));
        butControllata.setPopupMenu(mnuPopupChecked);
        butControllata.setPreferredSize(new java.awt.Dimension(160, 32));
        butControllata.setText("Controllata S/N");
        butControllata.setToolTipText("Imposta registrazione come controllata");
        jToolBar1.add(butControllata);

        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_convert.png"))); // NOI18N
        jButton2.setText("Sostituisci conto");
        jButton2.setToolTipText("Sostituisci conto...");
        jButton2.setFocusPainted(false);
        jButton2.setFocusable(false);
        jButton2.setMaximumSize(new java.awt.Dimension(160, 32));
        jButton2.setMinimumSize(new java.awt.Dimension(160, 32));
        jButton2.setPreferredSize(new java.awt.Dimension(160, 32));
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel4)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(txtConto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtSoggetto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(daoLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                    .add(daoLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 285, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel12)
                            .add(jLabel6))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtDPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtDPerPrec, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtAPerPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtAPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
            .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The four previous-balance fields share one width so the debit and credit columns line
        // up.
        jPanel2Layout.linkSize(new java.awt.Component[] {txtAPerPrec, txtAPrec, txtDPerPrec, txtDPrec}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtConto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6)
                    .add(txtDPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtAPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtSoggetto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(daoLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5))
                    .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtAPerPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel12)
                        .add(txtDPerPrec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel14)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        daoMask1.getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        // The query is left empty here because daoZoom1DaoEventBeforeExecuteQuery rebuilds it
        // before every execution. Multi-select is needed by sostituisciConto, which reads
        // getSelectedRows. The selection mask class named here is the one apriMascheraSelezione
        // opens when the user changes the filters.
        daoZoom1.setDividerLocation(188);
        daoZoom1.setEnterAsConfirm(false);
        daoZoom1.setInterceptDoubleClick(true);
        daoZoom1.setMultiSelect(true);
        daoZoom1.setQuery("");
        daoZoom1.setRowLoadMultiSelect(true);
        daoZoom1.setSelectionMask("it.dao.atlantis.base.dialog.BaMkZoomMastrini");
        daoZoom1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 10, 1, 10));
        // Each query runs the before-execute handler (SQL and balances) and then the after-execute
        // handler (running balance). The after-row-load handler then refreshes the detail pane for
        // the current row.
        daoZoom1.addDaoListener(new it.dao.beans.event.DaoZoomEventListener() {
            public void daoEventAfterRowLoad(it.dao.beans.event.DaoZoomEventAfterRowLoad evt) {
                daoZoom1DaoEventAfterRowLoad(evt);
            }
            public void daoEventAfterExecuteQuery(it.dao.beans.event.DaoZoomEventAfterExecuteQuery evt) {
                daoZoom1DaoEventAfterExecuteQuery(evt);
            }
            public void daoEventBeforeExecuteQuery(it.dao.beans.event.DaoZoomEventBeforeExecuteQuery evt) {
                daoZoom1DaoEventBeforeExecuteQuery(evt);
            }
            public void daoEventBeforeRowLoad(it.dao.beans.event.DaoZoomEventBeforeRowLoad evt) {
            }
        });
        daoZoom1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoZoom1MouseClicked(evt);
            }
        });

        daoTabbedPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));

        jLabel1.setText("Causale");
        jLabel1.setFocusable(false);

        daoLabel1.setRequestFocusEnabled(true);

        jLabel16.setText("Nota testata");
        jLabel16.setFocusable(false);

        // The note fields are bound by name to PNT_NOTE and PNC_NOTE, both selected by the query,
        // and are shown read-only on a grey background.
        lblNotaTesta.setColumns(5);
        lblNotaTesta.setDataType("TEXT");
        lblNotaTesta.setDbFieldName("PNT_NOTE");
        lblNotaTesta.setEditable(false);
        lblNotaTesta.setBackground(new java.awt.Color(185, 185, 185));
        lblNotaTesta.setFocusable(false);

        jLabel15.setText("Nota riga");
        jLabel15.setFocusable(false);

        lblNotaRiga.setColumns(5);
        lblNotaRiga.setDataType("TEXT");
        lblNotaRiga.setDbFieldName("PNC_NOTE");
        lblNotaRiga.setEditable(false);
        lblNotaRiga.setBackground(new java.awt.Color(185, 185, 185));
        lblNotaRiga.setFocusable(false);

        // Read-only HTML pane. It is filled by the row-load worker with the entry lines of the
        // current registration and cleared when the user changes account.
        txtHtmlPane.setEditable(false);
        txtHtmlPane.setBackground(new java.awt.Color(220, 220, 220));
        txtHtmlPane.setBorder(null);
        txtHtmlPane.setContentType("text/html");
        jScrollPane1.setViewportView(txtHtmlPane);

        org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, daoLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(lblNotaRiga, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblNotaTesta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(lblNotaTesta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(lblNotaRiga, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .add(jPanel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        // The Principale tab shows the causal and notes beside the HTML detail; Dati aggiuntivi
        // shows registration type, goods type and journal number.
        daoTabbedPane1.addTab("Principale", jPanel4);

        jLabel3.setText("Tipo Registr.");
        jLabel3.setFocusable(false);

        daoLabel3.setRequestFocusEnabled(true);

        jLabel2.setText("Tipo Merce");
        jLabel2.setFocusable(false);

        daoLabel2.setRequestFocusEnabled(true);

        jLabel9.setText("N\u00b0 giornale");
        jLabel9.setFocusable(false);

        // Shows the journal number from the PNC_NUMGIO column selected by the query.
        daoEdit5.setColumns(5);
        daoEdit5.setDataType("NUMERIC");
        daoEdit5.setDbFieldName("PNC_NUMGIO");
        daoEdit5.setEditable(false);
        daoEdit5.setBackground(new java.awt.Color(185, 185, 185));
        daoEdit5.setFocusable(false);

        // Hidden code fields whose database names match query columns. Each one drives the link
        // query of one visible label: causal, goods type and registration type.
        daoEdit1.setColumns(1);
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("PNT_CAUSALE");
        daoEdit1.setEditable(false);
        daoEdit1.setLinkComponent(new DaoLabel[] {daoLabel1});
        daoEdit1.setLinkQueryId("CAU_CONT_DEC");
        daoEdit1.setFocusable(false);

        daoEdit2.setColumns(1);
        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("PNC_TIPMERCE");
        daoEdit2.setEditable(false);
        daoEdit2.setLinkComponent(new DaoLabel[] {daoLabel2});
        daoEdit2.setLinkQueryId("TIPI_MERCE_DEC");
        daoEdit2.setFocusable(false);

        daoEdit3.setColumns(1);
        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("PNT_TIPREG");
        daoEdit3.setEditable(false);
        daoEdit3.setLinkComponent(new DaoLabel[] {daoLabel3});
        daoEdit3.setLinkQueryId("TIPI_REG_DEC");
        daoEdit3.setFocusable(false);

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(jLabel9))
                .add(18, 18, 18)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(daoLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(daoLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jLabel9)
                        .add(daoEdit5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Dati aggiuntivi", jPanel5);

        org.jdesktop.layout.GroupLayout daoZoom1Layout = new org.jdesktop.layout.GroupLayout(daoZoom1.getContentPane());
        daoZoom1.getContentPane().setLayout(daoZoom1Layout);
        daoZoom1Layout.setHorizontalGroup(
            daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoZoom1Layout.setVerticalGroup(
            daoZoom1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        daoMask1.getContentPane().add(daoZoom1, java.awt.BorderLayout.CENTER);

        jPanel1.setFocusable(false);
        jPanel1.setRequestFocusEnabled(false);

        // Primanota, Fattura and Flusso doc. act on the current grid row. Stampa instead prints
        // using the whole last selection.
        btnPrimanota.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png"))); // NOI18N
        btnPrimanota.setText("Primanota");
        btnPrimanota.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnPrimanota.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPrimanota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrimanotaActionPerformed(evt);
            }
        });

        btnStampa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_printer.png"))); // NOI18N
        btnStampa.setText("Stampa");
        btnStampa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnStampa.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnStampa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnStampaActionPerformed(evt);
            }
        });

        cmdFattura.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table.png"))); // NOI18N
        cmdFattura.setText("Fattura");
        cmdFattura.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cmdFattura.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdFattura.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFatturaActionPerformed(evt);
            }
        });

        cmdDocFlow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_doc_flow_16.png"))); // NOI18N
        cmdDocFlow.setText("Flusso doc.");
        cmdDocFlow.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cmdDocFlow.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdDocFlow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDocFlowActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnStampa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnPrimanota, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(cmdFattura, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cmdDocFlow, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The three main buttons are linked in width here and in height below so the bottom bar
        // stays aligned.
        jPanel3Layout.linkSize(new java.awt.Component[] {btnPrimanota, btnStampa, cmdFattura}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnPrimanota, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmdFattura, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnStampa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmdDocFlow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel3Layout.linkSize(new java.awt.Component[] {btnPrimanota, btnStampa, cmdFattura}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jLabel7.setText("Progr. periodo");
        jLabel7.setFocusable(false);

        // Period and exercise totals come from the balance calculator before each query and do not
        // depend on which rows are listed.
        txtDPeriodo.setColumns(9);
        txtDPeriodo.setDataType("AMOUNT");
        txtDPeriodo.setEditable(false);
        txtDPeriodo.setFocusable(false);

        txtAPeriodo.setColumns(9);
        txtAPeriodo.setDataType("AMOUNT");
        txtAPeriodo.setEditable(false);
        txtAPeriodo.setFocusable(false);

        jLabel8.setText("Progr. Esercizio");
        jLabel8.setFocusable(false);

        txtDEsercizio.setColumns(9);
        txtDEsercizio.setDataType("AMOUNT");
        txtDEsercizio.setEditable(false);
        txtDEsercizio.setFocusable(false);

        txtAEsercizio.setColumns(9);
        txtAEsercizio.setDataType("AMOUNT");
        txtAEsercizio.setEditable(false);
        txtAEsercizio.setFocusable(false);

        jLabel10.setText("Saldo periodo");
        jLabel10.setFocusable(false);

        jLabel13.setText("Saldo periodo prec.+periodo");
        jLabel13.setFocusable(false);

        // Saldo periodo prec.+periodo holds the sum of the previous-period balance and the period
        // balance, computed in the before-query handler.
        txtSPeriodo.setColumns(9);
        txtSPeriodo.setDataType("AMOUNT");
        txtSPeriodo.setEditable(false);
        txtSPeriodo.setFocusable(false);

        txtSTotPeriodo.setColumns(9);
        txtSTotPeriodo.setDataType("AMOUNT");
        txtSTotPeriodo.setEditable(false);
        txtSTotPeriodo.setFocusable(false);

        jLabel11.setText("Saldo esercizio");
        jLabel11.setFocusable(false);

        txtSEsercizio.setColumns(9);
        txtSEsercizio.setDataType("AMOUNT");
        txtSEsercizio.setEditable(false);
        txtSEsercizio.setFocusable(false);
        txtSEsercizio.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 26, Short.MAX_VALUE)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtSTotPeriodo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtSPeriodo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtSEsercizio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtSPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtSTotPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtSEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                )
        );

        jLabel17.setText(" ");
        jLabel17.setFocusable(false);

        org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel17, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel7Layout.createSequentialGroup()
                        .add(txtDEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtAEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel7Layout.createSequentialGroup()
                        .add(txtDPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtAPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Debit and credit total fields share one width so both columns line up.
        jPanel7Layout.linkSize(new java.awt.Component[] {txtAEsercizio, txtAPeriodo, txtDEsercizio, txtDPeriodo}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel7Layout.createSequentialGroup()
                        .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtDPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtAPeriodo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel17)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel8)
                            .add(txtDEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtAEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 43, Short.MAX_VALUE)
                .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoMask1.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setBounds(0, 0, 918, 619);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * After-OK and cancel both just close the frame; nothing is saved by either path.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void btnPrimanotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrimanotaActionPerformed
        openPn();
    }//GEN-LAST:event_btnPrimanotaActionPerformed

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs before every grid query. It clears the previous selection state, reads the new
     * selection values, and builds the SQL with one optional clause per filter that is set. It
     * then computes the balances with BaPrCalcSaldo and writes them to the summary fields. The
     * after-query handler reads back the previous-balance fields written here, so this method must
     * finish first.
     */
    private void daoZoom1DaoEventBeforeExecuteQuery(it.dao.beans.event.DaoZoomEventBeforeExecuteQuery evt) {//GEN-FIRST:event_daoZoom1DaoEventBeforeExecuteQuery
        p_gridSetup=true;
        String sql="";
        String soggetto="";
        String esercizio="";
        String tiporeg="";
        String tipomerce="";
        String causale="";
        String statoCheck="";
        // Every selection field is reset before reading, so a key missing from this selection
        // cannot carry over a value from an earlier one.
        p_soggetto=""; p_conto=""; p_esercizio=""; p_tiporeg="";p_statoCheck=""; p_dtini=null; p_dtfin=null;
        p_tipomerce=""; p_causale=""; p_dtComp=false;
        Hashtable value=evt.getFieldValue();
        // Setting the value and then executing the link refreshes the account description straight
        // away.
        p_conto=DaoString.getNotNullString(value.get("CONTO"));
        txtConto.setValue(p_conto);
        txtConto.executeLink(true);
        // Only the exact value "S" turns on competence-date filtering. Anything else, including a
        // missing key, filters on the registration date.
        p_dtComp=DaoString.getNotNullString(value.get("DTCOMP")).equals("S");
        p_soggetto=DaoString.getNotNullString(value.get("SOGGETTO"));
        txtSoggetto.setValue(p_soggetto);
        txtSoggetto.executeLink(true);
        p_esercizio=DaoString.getNotNullString(value.get("ESERCIZIO"));
        // The dates are cast straight from the hashtable, so a missing key leaves them null.
        p_dtini=(java.util.Date) value.get("DT_INI");
        p_dtfin=(java.util.Date) value.get("DT_FIN");
        p_tiporeg=DaoString.getNotNullString(value.get("TIPOREG"));
        p_statoCheck=DaoString.getNotNullString(value.get("STATO_CHECK"));
        p_tipomerce=DaoString.getNotNullString(value.get("TIPMERCE"));
        p_causale=DaoString.getNotNullString(value.get("CAUSALE"));
        // ORDINAMENTO "C" sorts by the competence date column and any other value by registration
        // date. The running balance added after the query follows this row order.
        String ordinamento=DaoString.getNotNullString(value.get("ORDINAMENTO"));
        if(!p_soggetto.equals(""))
            soggetto=" AND PRI_NOTA_C.PNC_SOGGETTO=[PAR:SOGGETTO]";
        if(!p_esercizio.equals(""))
            esercizio=" AND PNT_ESERCIZIO=[PAR:ESERCIZIO]";
        if(!p_tiporeg.equals(""))
            tiporeg=" AND PNT_TIPREG=[PAR:TIPOREG]";
        // Unlike the other filters, an empty STATO_CHECK still adds a clause, comparing
        // PNC_CHECKED with the empty value; only "-" drops the clause.
        if(!p_statoCheck.equals("-"))
            statoCheck=" AND PNC_CHECKED=[PAR:STATO_CHECK]";
        if(!p_tipomerce.equals(""))
            tipomerce=" AND PNT_TIPMERCE=[PAR:TIPMERCE]";
        if(!p_causale.equals(""))
            causale=" AND PNT_CAUSALE=[PAR:CAUSALE]";
        // The SELECT order fixes the row array indexes used across the class. SALDO_PROG is
        // selected as the constant 0 to reserve index 18 for the running balance. PNC_RIGA at
        // index 20 identifies the entry line for the checked-flag updates. COMP_CONT falls back to
        // PNT_DATREG when PNT_DATCOMP_CNT is null, so with DTCOMP "S" a row with no competence
        // date is still included if its registration date is in range.
        sql="SELECT "+
            "  PNT_ESERCIZIO, "+
            "  PNT_NUMREG, "+
            "  PNT_DATREG, "+
            "  PNT_CAUSALE, "+
            "  PNT_NOTE, "+
            "  PNT_NPROT, "+
            "  PNT_SERIEPROT, "+
            "  PNT_NUMDOC, "+
            "  PNT_SERIEDOC, "+
            "  PNT_DATDOC, "+
            "  PNC_NOTE, "+
            "  PNT_TIPREG, "+
            "  PNT_TIPMERCE, "+
            "  PNC_SOGGETTO, "+
            "  PNC_TIPMERCE, "+
            "  PNC_IMPDAR, "+
            "  PNC_IMPAVE, "+
            "  PNC_NUMGIO, "+
            "  0 SALDO_PROG, "+
            "  PNC_CHECKED,"+
            "PNC_RIGA, "+
            "COALESCE(PNT_DATCOMP_CNT,PNT_DATREG) COMP_CONT "+
            " FROM PRI_NOTA_T,PRI_NOTA_C "+
            " WHERE 1=1 "+
            " AND PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG AND PNT_DATREG = PNC_DATREG  "+
            " AND "+(p_dtComp ? "COALESCE(PNT_DATCOMP_CNT,PNT_DATREG)" : "PNT_DATREG")+" BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN]  "+
            " AND PNT_FILTER=[PAR:SYS_FILTER]  "+
            " AND PNC_CONTO=[PAR:CONTO] "+soggetto+esercizio+tiporeg+tipomerce+causale+statoCheck+
            " ORDER BY PNT_ESERCIZIO,"+(ordinamento.equals("C") ? "COMP_CONT" : "PNT_DATREG")+",PNT_NUMREG,PNC_RIGA";
        // Filter values stay as [PAR:...] markers in the SQL text. Only fixed fragments, chosen by
        // which filters are set, are concatenated.
        daoZoom1.setQuery(sql);
        Main mn=(it.dao.atlantis.Main) daoMask1.getMainFrame();
        // The calculator gets the same connection, filter, exercise, dates, account, subject,
        // registration type and date mode as the query. It is not given goods type, causal or
        // checked state.
        BaPrCalcSaldo p_saldo=new BaPrCalcSaldo(daoMask1.getConnection(),daoMask1.getSetupFilter(),p_esercizio,p_dtini,p_dtfin,p_conto,p_soggetto,p_tiporeg,p_dtComp);
        // With an exercise selected, its start and end dates are read and handed to the
        // calculator; they must be set before calcolaTutto runs.
        if (!DaoString.getNotNullString(p_esercizio).equals("")) {
            BaEnEsercizio enEse=new BaEnEsercizio(p_esercizio);
            p_saldo.setDataInizioEsercizio((java.util.Date) enEse.GetField("ES_DTINI"));
            p_saldo.setDataFineEsercizio((java.util.Date) enEse.GetField("ES_DTFIN"));

        }
        // calcolaTutto fills every value read by the getters below, so it has to run before the
        // first of them.
        p_saldo.calcolaTutto();
        // A signed balance is split by its sign. A positive balance goes to debit with credit 0;
        // zero or negative goes to credit as an absolute value. For example, -150 gives Dare 0 and
        // Avere 150, while 0 gives 0 and 0.
        if(p_saldo.getPrecedenteSaldo()>0) {
            txtDPrec.setValue(new Double(p_saldo.getPrecedenteSaldo()));
            txtAPrec.setValue(new Double(0));
        } else {
            txtDPrec.setValue(new Double(0));
            txtAPrec.setValue(new Double(java.lang.Math.abs(p_saldo.getPrecedenteSaldo())));
        }
        // The same sign split, applied to the balance of the previous period.
        if(p_saldo.getPeriodoPrecedenteSaldo()>0) {
            txtDPerPrec.setValue(new Double(p_saldo.getPeriodoPrecedenteSaldo()));
            txtAPerPrec.setValue(new Double(0));
        } else {
            txtDPerPrec.setValue(new Double(0));
            txtAPerPrec.setValue(new Double(java.lang.Math.abs(p_saldo.getPeriodoPrecedenteSaldo())));
        }
        txtSPeriodo.setValue(new Double(p_saldo.getPeriodoSaldo()));
        // For example, a period balance of 200 and a previous-period balance of -50 show 150 here.
        txtSTotPeriodo.setValue(new Double(p_saldo.getPeriodoSaldo()+p_saldo.getPeriodoPrecedenteSaldo()));
        txtDPeriodo.setValue(new Double(p_saldo.getPeriodoDare()));
        txtAPeriodo.setValue(new Double(p_saldo.getPeriodoAvere()));
        txtSEsercizio.setValue(new Double(p_saldo.getTotEsercizioSaldo()));
        txtDEsercizio.setValue(new Double(p_saldo.getTotEsercizioDare()));
        txtAEsercizio.setValue(new Double(p_saldo.getTotEsercizioAvere()));
        // Focus returns to the grid so Enter can open the current registration without an extra
        // click.
        DaoClassInfo.requestFocus(daoZoom1);
    }//GEN-LAST:event_daoZoom1DaoEventBeforeExecuteQuery

    private void btnStampaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnStampaActionPerformed
        stampaMastrino();
    }//GEN-LAST:event_btnStampaActionPerformed

    /**
     * Runs after the query returns. It derives the opening balance from the four previous-balance
     * fields set before the query. It then walks the rows in query order, adds each row's
     * movement, and stores the rounded running total at index 18, the slot the SQL reserved as
     * SALDO_PROG.
     */
    private void daoZoom1DaoEventAfterExecuteQuery(it.dao.beans.event.DaoZoomEventAfterExecuteQuery evt) {//GEN-FIRST:event_daoZoom1DaoEventAfterExecuteQuery
        java.util.Vector data=evt.getData();
        // The account's section decides the sign of the running balance; an account not found in
        // the chart keeps "A".
        String sezione="A";
        it.dao.atlantis.base.data.entity.BaEnPdc enPdc=it.dao.atlantis.util.App.ContoPDC(p_conto);
        if (enPdc.Exists())
            sezione=DaoString.getNotNullString(enPdc.GetField("PC_SEZIONE"));
        double saldo=0;
        double saldoDPrec=DaoNumeric.toDouble(txtDPrec.getValue());
        double saldoDPerPrec=DaoNumeric.toDouble(txtDPerPrec.getValue());
        double saldoAPrec=DaoNumeric.toDouble(txtAPrec.getValue());
        double saldoAPerPrec=DaoNumeric.toDouble(txtAPerPrec.getValue());
        // Sections A, C and O add debit minus credit; any other section adds credit minus debit.
        // For example, in section A with previous debit 100, previous-period debit 20 and no
        // credits, the opening is 120; a row with Dare 50 gives 170, and a later row with Avere 30
        // gives 140. For another section the same figures give -120, -170 and -140.
        if((sezione.equals("A") || sezione.equals("C") || sezione.equals("O"))) {
            // Without an exercise the previous balances are ignored, so the running total starts
            // at zero.
            if (p_esercizio.equals(""))
                saldo=0;
            else
                saldo+=(saldoDPrec+saldoDPerPrec)-(saldoAPrec+saldoAPerPrec);
        } else {
            if (p_esercizio.equals(""))
                saldo=0;
            else
                saldo+=(saldoAPrec+saldoAPerPrec)-(saldoDPrec+saldoDPerPrec);
        }
        // Rounding to the configured number of amount decimals after each step stops
        // floating-point error from building up over many rows.
        saldo=DaoMath.round(saldo, daoMask1.getSysSetupProvider().getNumDecimalAmount());
        Iterator elencoRighe=data.iterator();
        while(elencoRighe.hasNext()) {
            Object[] row=(Object[]) elencoRighe.next();
            double dare=DaoNumeric.toDouble(row[15]);
            double avere=DaoNumeric.toDouble(row[16]);
            if((sezione.equals("A") || sezione.equals("O") || sezione.equals("C")))
                saldo+=dare-avere;
            else
                saldo+=avere-dare;
            saldo=DaoMath.round(saldo, daoMask1.getSysSetupProvider().getNumDecimalAmount());
            // The total is written into the row array of the event data, in the slot the query
            // filled with 0.
            row[18]=new Double(saldo);
        }
        // The notice is raised once per query, after all rows have their running total, and only
        // when no exercise was selected.
        if (p_esercizio.equals("")) DaoSingletonObjectProvider.getJMainFrame().showMessage("Senza indicazione dell'esercizio il saldo progressivo viene calcolato in base ai movimenti visualizzati", 3, false,true);
    }//GEN-LAST:event_daoZoom1DaoEventAfterExecuteQuery

    /**
     * Double click opens the journal entry of the current row, like Enter and the Primanota
     * button.
     */
    private void daoZoom1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_daoZoom1MouseClicked
        if (evt.getClickCount()==2)
            openPn();
    }//GEN-LAST:event_daoZoom1MouseClicked

    private void butCambiaContoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCambiaContoActionPerformed
        // The detail pane is cleared first so it does not keep showing a registration of the old
        // account while the selection mask is open.
        txtHtmlPane.setText("");
        daoZoom1.apriMascheraSelezione();
    }//GEN-LAST:event_butCambiaContoActionPerformed

    /**
     * Fires when a grid row is loaded. The first call after a query hooks every renderer to
     * callBack. Every call then starts a SwingWorker that reads the current registration's entry
     * lines as HTML, so the database read runs off the event thread.
     */
    private void daoZoom1DaoEventAfterRowLoad(it.dao.beans.event.DaoZoomEventAfterRowLoad evt) {//GEN-FIRST:event_daoZoom1DaoEventAfterRowLoad
        if (p_gridSetup) {
            p_gridSetup=false;
            // Each column renderer is cast to DaoZoomCellRenderer, so every column must use that
            // renderer type. Each renderer gets this frame as the target of its afterRenderCell
            // callback.
            for (int k=0;k < daoZoom1.getGrid().getColumnModel().getColumnCount();k++) {
                DaoZoom.DaoZoomCellRenderer c=(DaoZoom.DaoZoomCellRenderer) daoZoom1.getGrid().getColumnModel().getColumn(k).getCellRenderer();
                c.setCallBackClass(this);
            }
        }
        SwingWorker w=new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    // A new connection is opened for each worker and closed by try-with-resources,
                    // even when the flag below skips the read.
                    try (Connection conn = DatabaseManager.getConnection()) {
                        // When another worker still holds the flag, this one skips the read and
                        // the pane keeps whatever that worker writes.
                        if(p_semaforoOk) {
                            p_semaforoOk=false;
                            // The current row is read when the worker runs, not when the event
                            // fired. After fast cursor moves, the pane shows the row that is
                            // current at that moment.
                            Object[] row=daoZoom1.getRow(daoZoom1.getCurRow());
                            String esercizio=DaoString.getNotNullString(row[0]);
                            Long nReg=DaoNumeric.toLong(row[1]);
                            java.util.Date data=(java.util.Date) row[2];
                            // The registration is identified by the setup filter, the number from
                            // index 1, the date from index 2 and the exercise from index 0.
                            txtHtmlPane.setText(BaEnRegistrazionePN.getHtmlRighe(conn,daoZoom1.getSetupFilter(),nReg,data,esercizio,30));
                            p_semaforoOk=true;
                        }
                    }
                } finally {
                    // removeEnFissi runs after every worker, whether the read happened, was
                    // skipped or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
        };
        w.execute();
}//GEN-LAST:event_daoZoom1DaoEventAfterRowLoad

    private void mnuCheckedAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCheckedAllActionPerformed
        registrazioneControllataTutti();
    }//GEN-LAST:event_mnuCheckedAllActionPerformed

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // Once the mask is ready, the frame closes itself if the CONT module is not installed.
        if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("CONT"))dispose();
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        sostituisciConto();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void cmdFatturaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFatturaActionPerformed
        openDoc();
    }//GEN-LAST:event_cmdFatturaActionPerformed

    private void cmdDocFlowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdDocFlowActionPerformed
        // The document flow dialog is keyed by the current row's exercise, registration number and
        // date, with the journal-entry document type.
        Object[] row=daoZoom1.getRow(daoZoom1.getCurRow());
        java.util.HashMap<String, Object> dati = new java.util.HashMap<String, Object>();
        dati.put("PNT_ESERCIZIO", DaoString.getNotNullString(row[0]));
        dati.put("PNT_NUMREG", DaoNumeric.toLong(row[1]));
        dati.put("PNT_DATREG", (java.util.Date) row[2]);
        BaMkDocumentWorkFlow wf = new BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento.PN,dati);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
        wf.setVisible(true);
    }//GEN-LAST:event_cmdDocFlowActionPerformed
    
    /**
     * Pass-through to the zoom component. Callers can use it before showing the frame to decide
     * whether the selection mask appears.
     */
    public void setSelectionMaskVisible(boolean visibile) {
        daoZoom1.setShowSelectionMask(visibile);
    }
    
    /**
     * Preset values are passed to the zoom; the before-query handler reads keys such as CONTO,
     * ESERCIZIO, DT_INI, DT_FIN, SOGGETTO and ORDINAMENTO.
     */
    public void setSelectionMaskValue(Hashtable<String,Object> defvalue) {
        daoZoom1.setSelectionMaskValue(defvalue);
    }
    
    /**
     * Passes the types of the preset values on to the zoom component unchanged.
     */
    public void setSelectionMaskType(Hashtable deftype) {
        daoZoom1.setSelectionMaskType(deftype);
    }

    /**
     * Opens the print mask prefilled from the p_ fields, so it reflects the last query run, not
     * values changed in the selection mask since. Account and subject are given as single-value
     * ranges with the same start and end. Customer/supplier detail is requested only when a
     * subject was selected.
     */
    private void stampaMastrino() {
        BaMkStpMastrini sm = new BaMkStpMastrini();
        DaoMask msk = sm.getDaoMask();
        Hashtable<String, Object> value=new Hashtable<String, Object>();
        value.put("ESERCIZIO", p_esercizio);
        value.put("CONTO_INI", p_conto);
        value.put("CONTO_FIN", p_conto);
        value.put("DT_INI",p_dtini);
        value.put("DT_FIN",p_dtfin);
        if(!DaoString.getNotNullString(p_soggetto).equals("")) value.put("DETT_CLIFOR","S");
        value.put("SOGGETTO_INI",p_soggetto);
        value.put("SOGGETTO_FIN",p_soggetto);
        value.put("DTCOMP",p_dtComp ? "S" :"N");
        msk.setFieldValue(value);
        daoMask1.getMainFrame().getDesktopPane().add(sm);
        sm.show();
        sm.repaint();
    }
    
    /**
     * Opens the journal entry of the current row from its exercise, number and date at indexes 0,
     * 1 and 2. The number goes through getNotNullNumber before the cast to Long.
     */
    private void openPn() {
        Object[] row=daoZoom1.getRow(daoZoom1.getCurRow());
        UtUtilDoc.openPN(daoMask1.getMainFrame().getDesktopPane(), DaoString.getNotNullString(row[0]),(Long) DaoNumeric.getNotNullNumber(row[1], 1),(java.util.Date) row[2]);
    }
    
    /**
     * After confirmation, marks every loaded row as checked, not only the selected ones, with one
     * UPDATE per entry line. Each row is changed in two places. One is the grid model column that
     * shows C (index 12, or 13 with the competence column). The other is index 19 of the data
     * array, which callBack reads to tint the row.
     */
    private void registrazioneControllataTutti() {
        if (DaoDialog.showInternalConfirmDialog(
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                "Impostare tutte le registrazioni come controllate?",
                "Domanda",
                javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE)== javax.swing.JOptionPane.YES_OPTION)
        {
            java.util.Vector v=daoZoom1.getData();
            for(int z=0;z<v.size();z++) {
                Object[] row=(Object[]) v.get(z);
                String esercizio=DaoString.getNotNullString(row[0]);
                Long nReg=DaoNumeric.toLong(row[1]);
                // The line number from index 20 narrows each UPDATE to a single entry line rather
                // than the whole registration.
                Integer nRiga=DaoNumeric.toInteger(row[20]);
                java.util.Date data=(java.util.Date) row[2];
                // The flag is set to 'S' regardless of its current value, so rows already checked
                // stay checked.
                String sql="UPDATE PRI_NOTA_C SET PNC_CHECKED = 'S' WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ? AND PNC_DATREG = ? AND PNC_RIGA = ? ";
                DaoQuery dq=new DaoQuery(daoMask1.getConnection(),sql);
                dq.addParameter(1,daoMask1.getSetupFilter());
                dq.addParameter(2,esercizio);
                dq.addParameter(3,nReg);
                dq.addParameter(4,data);
                dq.addParameter(5,nRiga);
                dq.executeUpdate();
                daoZoom1.getGrid().getModel().setValueAt("S", z, 12 + ((p_usaCompContabile) ? 1 : 0));
                daoZoom1.getData().get(z)[19]="S";
            }
            // A single repaint after the loop redraws every tinted row at once.
            daoZoom1.getGrid().repaint();
        }
    }

    /**
     * Toggles the checked flag of the current row. Nothing happens when no row is current, which
     * is an index below 0.
     */
    private void registrazioneControllata() {
        if(daoZoom1.getCurRow()>=0) {
            Object[] row=daoZoom1.getRow(daoZoom1.getCurRow());
            String esercizio=DaoString.getNotNullString(row[0]);
            Long nReg=DaoNumeric.toLong(row[1]);
            Integer nRiga=DaoNumeric.toInteger(row[20]);
            java.util.Date data=(java.util.Date) row[2];
            // The database flips the flag itself: 'S' becomes empty and anything else becomes 'S'.
            // The grid then applies the same rule to the value it shows, so each side moves from
            // its own current value.
            String sql="UPDATE PRI_NOTA_C SET PNC_CHECKED = CASE WHEN PNC_CHECKED ='S' THEN '' ELSE 'S' END WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ? AND PNC_DATREG = ? AND PNC_RIGA = ? ";
            DaoQuery dq=new DaoQuery(daoMask1.getConnection(),sql);
            dq.addParameter(1,daoMask1.getSetupFilter());
            dq.addParameter(2,esercizio);
            dq.addParameter(3,nReg);
            dq.addParameter(4,data);
            dq.addParameter(5,nRiga);
            dq.executeUpdate();
            String newValue="S";
            // For example, if the grid shows "S" the new value is ""; if it shows "" or null, the
            // new value is "S".
            if(DaoString.getNotNullString(daoZoom1.getGrid().getValueAt(daoZoom1.getCurRow(),12+((p_usaCompContabile)?1:0))).equals("S"))
                newValue="";
            daoZoom1.getGrid().getModel().setValueAt(newValue, daoZoom1.getCurRow(),12+((p_usaCompContabile)?1:0));
            // Index 19 is updated as well, because callBack colours rows from the data array, not
            // from the grid model.
            daoZoom1.getData().get(daoZoom1.getCurRow())[19]=newValue;
            daoZoom1.getGrid().repaint();
        }
    }

    /**
     * Callback per renderer seleziona riga
     */
    @Override
    public void callBack(Object source, String eventName) {
        // The source must be a HashMap with the keys row, selected and component, and selected
        // must be non-null, or the casts and unboxing fail.
        HashMap<String,Object> map=(HashMap<String, Object>) source;
        int nRow=DaoNumeric.toInteger(map.get("row"));
        boolean selected=(boolean) map.get("selected");
        Component c=(Component) map.get("component");
        // Only afterRenderCell is handled. Rows whose flag at index 19 is "S" get a green
        // background, or blue when selected. Other rows keep the renderer's own colours, and a
        // null row from getRow is ignored.
        if(eventName.equals("afterRenderCell")) {
            Object[] row=daoZoom1.getRow(nRow);
            if(row!=null) {
                String stato=DaoString.getNotNullString(row[19]);
                if(stato.equals("S")) {
                    if (!selected)
                        c.setBackground(new Color(132,255,175));
                    else
                        c.setBackground(new Color(94,206,255));
                }
            }
        }
    }

    /**
     * Moves entry lines from one account to another across the selected registrations. After the
     * dialog is confirmed, each selected row's registration is checked with canDelete, and where
     * that allows it, the lines on the origin account are switched to the destination. Results are
     * collected in a log form, one line per registration changed or failed, and the selection mask
     * is then reopened.
     */
    private void sostituisciConto() {
        if(daoZoom1.getSelectedRows().length>0) {
            BaMkSostituisciConto sos=new BaMkSostituisciConto(p_conto);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sos);       
            sos.setVisible(true);
            // isConfirmed is read right after setVisible, so the dialog's answer must already be
            // set when setVisible returns.
            if(sos.getDaoMask().isConfirmed()) {
                String contoOrigine=sos.getContoOrigine();
                String contoDest=sos.getContoDestinazione();
                ArrayList<String> bypass=new ArrayList<String>();
                bypass.add("PART"); bypass.add("TRIB"); bypass.add("EXPORT"); bypass.add("IMPORT");
                // Dates in the log use the display format from the system setup.
                SimpleDateFormat df=new SimpleDateFormat(daoMask1.getSysSetupProvider().getDispDataFormat());
                DaoLogForm dl=new DaoLogForm(true);
                dl.setTitle("Log registrazioni modificate");
                StringBuilder sb=new StringBuilder();
                int[] rows=daoZoom1.getSelectedRows();
                for (int z=0;z<rows.length;z++) {
                    Object[] row=daoZoom1.getRow(rows[z]);
                    String esercizio=DaoString.getNotNullString(row[0]);
                    Long nReg=DaoNumeric.toLong(row[1]);
                    java.util.Date dtReg=(java.util.Date) row[2];
                    // A new BaDaPrimanota is built for each row because it takes that row's
                    // exercise.
                    BaDaPrimanota daPn=new BaDaPrimanota(daoMask1.getConnection(), esercizio, daoMask1.getSetupFilter());
                    try {
                        // Registrations for which canDelete returns false are passed over without
                        // a log line. Exceptions from canDelete or the update are caught per row
                        // and logged with their message, and the loop carries on.
                        if(daPn.canDelete(null, esercizio, nReg, dtReg)) {
                            // The WHERE clause includes PNC_CONTO = origin, so only lines still on
                            // the origin account change; other lines of the same registration are
                            // left as they are.
                            DaoQuery upd=new DaoQuery(daoMask1.getConnection(), "UPDATE PRI_NOTA_C SET PNC_CONTO = ? WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ? AND PNC_DATREG = ? AND PNC_CONTO = ? ");
                            upd.addParameter(1,contoDest);
                            upd.addParameter(2,daoMask1.getSetupFilter());
                            upd.addParameter(3,esercizio);
                            upd.addParameter(4,nReg);
                            upd.addParameter(5,dtReg);
                            upd.addParameter(6,contoOrigine);
                            if (upd.executeUpdate()) {
                                sb.append("Registrazione modificata correttamente. Esercizio: "+esercizio+" n. reg.: "+String.valueOf(nReg)+" del: "+df.format(dtReg)).append("\n");
                            } else {
                                // A false return is turned into an exception so it is logged
                                // through the same catch as other failures.
                                throw new Exception("Errore durante aggiornamento.");
                            }
                        }
                    } catch (Exception ex) {
                        sb.append("*** Registrazione non modificata. Esercizio: "+esercizio+" n. reg.: "+String.valueOf(nReg)+" del: "+df.format(dtReg)).append("\n");
                        sb.append("    "+ex.getMessage()).append("\n");
                    }
                }
                dl.setText(sb.toString());
                dl.setVisible(true);
                // Reopening the selection mask is the only refresh done here; the grid rows are
                // not edited after the accounts change.
                daoZoom1.apriMascheraSelezione();
            }
        } else {
            // With no rows selected the user only gets a message, and no dialog opens.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna registrazione selezionata.", 1, false,true);
        }
    }

    /**
     * Opens the invoice behind the current row. A passive electronic invoice linked to the
     * registration's exercise, number and date takes priority and opens in its archive by invoice
     * id. Otherwise the document number and series at indexes 7 and 8 are used to open an outgoing
     * invoice, with a message if none is found. Any exception becomes an error message instead of
     * propagating.
     */
    private void openDoc() {
        Object[] row=daoZoom1.getRow(daoZoom1.getCurRow());
        Long nReg=DaoNumeric.toLong(row[1]);
        Date dtReg=DaoDate.getDate(row[2]);
        String eserc=DaoString.getNotNullString(row[0]);
        String nDoc=DaoString.getNotNullString(row[7]);
        String serieDoc=DaoString.getNotNullString(row[8]);
        try {
            // The passive invoice is looked up through the mask's connection and setup filter,
            // using the same key as the journal entry.
            BaEnFattEletrPassiva enFatt=BaEnFattEletrPassiva.getByRiferimentiPN(daoMask1.getConnection(), daoMask1.getSetupFilter(), eserc, nReg,dtReg);
            if(enFatt.Exists()) {
                Hashtable<String,Object> startvalue =new Hashtable<String, Object>();
                startvalue.put("DCFR_ID_FATTURA",enFatt.GetFieldString("DCFR_ID_FATTURA"));
                BaAnFattElePass anFatt=new BaAnFattElePass(startvalue);
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anFatt);
                anFatt.setVisible(true);
            } else {
                // The boolean result decides between silence and the not-found message; the
                // document type passed is FATT_OUT.
                boolean opened=UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(), "FATT_OUT", eserc, nDoc, serieDoc, true);
                if(!opened)
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Fattura non trovata.", 1, false,true);
            }
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false,true);
        }
        
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton btnPrimanota;
    private it.dao.beans.DaoButton btnStampa;
    private javax.swing.JButton butCambiaConto;
    private org.gpl.JSplitButton.JSplitButton butControllata;
    private it.dao.beans.DaoButton cmdDocFlow;
    private it.dao.beans.DaoButton cmdFattura;
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit3;
    private it.dao.beans.DaoEdit daoEdit5;
    private it.dao.beans.DaoLabel daoLabel1;
    private it.dao.beans.DaoLabel daoLabel2;
    private it.dao.beans.DaoLabel daoLabel3;
    private it.dao.beans.DaoLabel daoLabel4;
    private it.dao.beans.DaoLabel daoLabel5;
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    /**
     * Grid of movements. Its row arrays follow the SELECT order built before each query, while its
     * model columns follow the column definitions from the constructor.
     */
    private it.dao.beans.DaoZoom daoZoom1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private it.dao.beans.DaoEdit lblNotaRiga;
    private it.dao.beans.DaoEdit lblNotaTesta;
    private javax.swing.JMenuItem mnuCheckedAll;
    private javax.swing.JPopupMenu mnuPopupChecked;
    private it.dao.beans.DaoEdit txtAEsercizio;
    /**
     * Credit side of the previous-period balance, read back after the query to seed the running
     * total.
     */
    private it.dao.beans.DaoEdit txtAPerPrec;
    private it.dao.beans.DaoEdit txtAPeriodo;
    /**
     * Credit side of the previous-exercise balance, also read back to seed the running total.
     */
    private it.dao.beans.DaoEdit txtAPrec;
    /**
     * Read-only display of the account in view, refreshed with its description before each query.
     */
    private it.dao.beans.DaoEdit txtConto;
    private it.dao.beans.DaoEdit txtDEsercizio;
    /**
     * Debit side of the previous-period balance, read back after the query to seed the running
     * total.
     */
    private it.dao.beans.DaoEdit txtDPerPrec;
    private it.dao.beans.DaoEdit txtDPeriodo;
    /**
     * Debit side of the previous-exercise balance, read back after the query to seed the running
     * total.
     */
    private it.dao.beans.DaoEdit txtDPrec;
    /**
     * Detail pane written by the row-load worker and cleared by Cambia conto.
     */
    private javax.swing.JEditorPane txtHtmlPane;
    private it.dao.beans.DaoEdit txtSEsercizio;
    private it.dao.beans.DaoEdit txtSPeriodo;
    /**
     * Shows the period balance plus the previous-period balance, both taken from the calculator.
     */
    private it.dao.beans.DaoEdit txtSTotPeriodo;
    private it.dao.beans.DaoEdit txtSoggetto;
    // End of variables declaration//GEN-END:variables

}
