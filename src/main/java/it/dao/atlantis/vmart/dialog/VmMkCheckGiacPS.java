/*
 * Compares the stock quantities in the management database with the quantities the web shop
 * reports, and lets the user push corrections either way. elabora loads article rows in the
 * background, either from current stock balances or from a warehouse inventory. processData then
 * asks the shop for its quantities and merges them into column 5, matching on the article code
 * plus a hex attribute suffix. The merged result stays in p_dataList, and processFilter derives
 * the filtered copy p_showDataList that the grid shows. The load event must run first, because it
 * creates the buttons and the table model that every later action uses.
 */
package it.dao.atlantis.vmart.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmPrPsHttpClient;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Internal frame built around one DaoMask. Column meanings are fixed by index (0 code, 1
 * description, 2 sync flag, 3 management stock, 4 management availability, 5 site stock), and
 * every method here depends on that order.
 */
public class VmMkCheckGiacPS extends JInternalFrame {

    // PRIVATE
    private DaoVectorResultSetTableModel p_model;
    /**
     * Setup filter taken from the mask on load and bound as SYS_FILTER in both queries of elabora.
     */
    private String p_filter = "";
    /**
     * Mask connection kept only to build the quantity cell renderer in processData; the queries
     * open their own connection.
     */
    private Connection p_connection = null;

    /**
     * Full merged list of database rows plus shop-only rows, rebuilt by each elabora run and never
     * filtered in place.
     */
    private DaoList p_dataList = null;
    /**
     * Filtered clone of p_dataList that is currently bound to the grid, so row indices from
     * daoTable1 refer to this list.
     */
    private DaoList p_showDataList = null;

    /**
     * True until the first processData run has set the column widths and renderers, so they are
     * applied once only.
     */
    private boolean p_gridSetup = true;

    private JButton p_butExp;
    private JButton p_butProc;
    private JButton p_butRett;
    private JButton p_butRettSito;

    private DaoCheckbox chkArtVMart;
    private DaoCheckbox chkDiff;
    private DaoCombobox cmbOrigine;
    private DaoCombobox cmbTipoCheck;

    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescInv;
    private DaoEdit txtCodiceInv;
    private DaoEdit txtGruMerc;

    public VmMkCheckGiacPS() {
        initComponents();

    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtCodiceInv = new DaoEdit();
        lblDescInv = new DaoLabel();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel6 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jPanel1 = new JPanel();
        jLabel7 = new JLabel();
        cmbTipoCheck = new DaoCombobox();
        chkDiff = new DaoCheckbox();
        chkArtVMart = new DaoCheckbox();
        jLabel2 = new JLabel();
        cmbOrigine = new DaoCombobox();

        // The frame's own close does nothing; the frame is disposed only through the mask's Cancel
        // ("Chiudi") handler.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Sincronizzazione Giacenze Prestashop");
        // No OK button is shown; all work is started by the buttons added in daoMask1DaoEventLoad.
        daoMask1.setShowOkButton(false);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                VmMkCheckGiacPS.this.daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                VmMkCheckGiacPS.this.daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Inventario");

        // The search and link query ids drive the lookup and fill lblDescInv with the inventory
        // description.
        txtCodiceInv.setIdSearch("INVENTARI");
        txtCodiceInv.setLinkComponent(new DaoLabel[]{lblDescInv});
        txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
        txtCodiceInv.setMaxLength(7);
        // Initially obligatory, but the load event and cmbOrigine switch this so it is required
        // only for origin "I".
        txtCodiceInv.setObligatory(true);
        txtCodiceInv.setObligatoryMessage("Selezionare inventario");
        txtCodiceInv.setZeroFill(true);

        jScrollPane1.setViewportView(daoTable1);

        jLabel6.setText("Gruppo Merc.");

        // Group code used by elabora as a prefix filter on AR_CODGRP.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new JComponent[]{daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel7.setText("Verifica / elabora su");

        // Display texts and values are parallel arrays; the values "E" and "D" are what
        // processFilter and elaboraRettificheSito test.
        cmbTipoCheck.setListData(new String[]{"Esistenza", "Disponibilità"});
        cmbTipoCheck.setListValue(new String[]{"E", "D"});
        cmbTipoCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                VmMkCheckGiacPS.this.cmbTipoCheckItemStateChanged(evt);
            }
        });

        chkDiff.setText("Mostra solo differenze");
        // The checkboxes report "S" or "N" through getValue, and processFilter compares against
        // "S".
        chkDiff.setValueSelected("S");
        chkDiff.setValueUnselected("N");
        chkDiff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VmMkCheckGiacPS.this.chkDiffActionPerformed(evt);
            }
        });

        chkArtVMart.setText("Mostra solo articoli sincronizzati con sito");
        chkArtVMart.setValueSelected("S");
        chkArtVMart.setValueUnselected("N");
        chkArtVMart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VmMkCheckGiacPS.this.chkArtVMartActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, 294, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(cmbTipoCheck, javax.swing.GroupLayout.PREFERRED_SIZE, 218, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel7)
                                        .addComponent(cmbTipoCheck, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(chkDiff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkArtVMart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel2.setText("Origine controllo");

        // "G" reads current stock balances and "I" reads the lines of a warehouse inventory in
        // elabora.
        cmbOrigine.setListData(new String[]{"Giacenze attuali", "Inventario di magazzino"});
        cmbOrigine.setListValue(new String[]{"G", "I"});
        cmbOrigine.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                VmMkCheckGiacPS.this.cmbOrigineItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 851, Short.MAX_VALUE)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 98, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(txtGruMerc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtCodiceInv, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                        .addComponent(daoLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblDescInv, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addComponent(cmbOrigine, javax.swing.GroupLayout.PREFERRED_SIZE, 231, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(0, 0, Short.MAX_VALUE)))))
                                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(cmbOrigine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtCodiceInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1)
                                        .addComponent(lblDescInv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel6)
                                        .addComponent(txtGruMerc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(daoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    //////////////
    // EVENTI

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Only way the frame is disposed, given DO_NOTHING_ON_CLOSE.
        dispose();
    }

    /**
     * Runs when the mask loads. It captures the filter and connection, adds the four action
     * buttons, prepares the grid and sets default filters; the buttons exist only after this, and
     * setEnableControl relies on them.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        p_filter = daoMask1.getSetupFilter();
        p_connection = daoMask1.getConnection();

        // BOTTONE PER ELABORAZIONE
        p_butProc = new JButton();
        p_butProc.setText("Elabora");
        p_butProc.setMaximumSize(new Dimension(130, 32));
        p_butProc.setToolTipText("Elabora controllo giacenze gestionale con giacenze Prestashop");
        p_butProc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(p_butProc, true);
        p_butProc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                elabora();
            }
        });

        // BOTTONE PER L'ESPORTAZIONE
        p_butExp = new JButton();
        p_butExp.setText("Esporta");
        p_butExp.setMaximumSize(new Dimension(130, 32));
        p_butExp.setToolTipText("Esporta dati");
        p_butExp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
        daoMask1.addButton(p_butExp, true);
        // Exports whatever model is currently on the grid, so the filtered rows are exported.
        p_butExp.addActionListener(e -> export());

        // BOTTONE PER ALLINEAMENTO GIACENZE
        p_butRett = new JButton();
        p_butRett.setText("Genera Rettifiche");
        p_butRett.setMaximumSize(new Dimension(130, 32));
        p_butRett.setToolTipText("Genera documenti di magazzino di rettifica per allineare le giacenze");
        p_butRett.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(p_butRett, true);
        // Opens the adjustment-document dialog for the selected grid rows.
        p_butRett.addActionListener(e -> elaboraRettifiche());

        // BOTTONE PER ALLINEAMENTO GIACENZE SITO
        p_butRettSito = new JButton();
        p_butRettSito.setText("Rettifica giac. sito");
        p_butRettSito.setMaximumSize(new Dimension(130, 32));
        p_butRettSito.setToolTipText("Aggiorna le giacenze del sito con le giacenze del gestionale");
        p_butRettSito.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(p_butRettSito, true);
        p_butRettSito.addActionListener(e -> {
            // After confirmation, the site update runs in a SwingWorker so the HTTP loop stays off
            // the event thread. The wait indicator is hidden in done, and the cached setup object
            // is released in finally even if the update throws.
            if (JOptionPane.showInternalConfirmDialog(daoMask1.getMainFrame().getDesktopPane(), "Aggiornare giacenze sito con giacenze del gestionale?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                SwingWorker w = new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask1.setWaitProcessVisibile(true);
                        try {
                            elaboraRettificheSito();
                        } finally {
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                w.execute();
            }
        });

        // CREO IL MODELLO E LO ASSOCIO ALLA LISTA
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The model must exist before any setModel call from processData or processFilter.
        this.createModel();

        // Both filters default to on, so the first result shows only synchronised articles whose
        // quantities differ.
        chkArtVMart.setValue("S");
        chkDiff.setValue("S");

        cmbOrigine.setValue("G");
        // Set explicitly as well as in cmbOrigineItemStateChanged, so the inventory field is
        // optional from the start whether or not the combo fires an event for "G".
        txtCodiceInv.setObligatory(false);
    }

    private void chkDiffActionPerformed(ActionEvent evt) {
        processFilter();
    }

    private void chkArtVMartActionPerformed(ActionEvent evt) {
        processFilter();
    }

    /**
     * Item listeners fire for both the deselected and the selected item; reacting only to SELECTED
     * filters once per change.
     */
    private void cmbTipoCheckItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            processFilter();
        }
    }

    /**
     * The inventory code becomes mandatory only for origin "I"; elabora also checks this before
     * loading.
     */
    private void cmbOrigineItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (cmbOrigine.getValue().equals("G")) {
                txtCodiceInv.setObligatory(false);
            } else {
                txtCodiceInv.setObligatory(true);
            }
        }
    }

    /**
     * Rebuilds the grid from a fresh clone of p_dataList, so unchecking a filter brings rows back
     * without reloading. With the difference filter on, a row is dropped when the site stock
     * equals management stock (type "E") or availability (type "D"). With the sync filter on, a
     * row is also dropped unless column 2 is "S". Nothing happens before the first load, when
     * p_dataList is null.
     */
    private void processFilter() {
        // applico i filtri alla lista
        BigDecimal giacGest, giacVMart, dispGest;
        String syncro;
        boolean remove;

        if (p_dataList != null) {
            p_showDataList = p_dataList.clone();
            int n = p_showDataList.size() - 1;

            // Walks from the last row to the first, so removing row z does not shift the rows
            // still to be visited.
            for (int z = n; z >= 0; z--) {
                // giac. gest.=3  disp. gest.=4  giac.vm=5
                giacGest = (BigDecimal) DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 3), 3);
                dispGest = (BigDecimal) DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 4), 3);
                giacVMart = (BigDecimal) DaoNumeric.getNotNullNumber(p_showDataList.getValue(z, 5), 3);
                syncro = DaoString.getNotNullString(p_showDataList.getValue(z, 2));

                remove = false;
                if (DaoString.getNotNullString(chkDiff.getValue()).equals("S")) {
                    if (cmbTipoCheck.getValue().equals("E")) {
                        // BigDecimal.compareTo ignores scale, so 5.000 in management and 5 on the
                        // site count as equal and the row is hidden.
                        if (giacGest.compareTo(giacVMart) == 0) {
                            remove = true;
                        }
                    } else {
                        if (dispGest.compareTo(giacVMart) == 0) {
                            remove = true;
                        }
                    }
                }

                if (DaoString.getNotNullString(chkArtVMart.getValue()).equals("S")) {
                    if (!syncro.equals("S")) {
                        remove = true;
                    }
                }

                //rimuovo le righe non desiderate
                if (remove) {
                    p_showDataList.remove(z);
                }
            }

            // ricreo il modello con la lista filtrata
            setModel(p_showDataList);
            // Selects every shown row, so the site update and the adjustment dialog act on the
            // whole filtered list unless the user narrows the selection.
            daoTable1.selectAll();
        }
    }

    ///////////
    // METODI
    private void createModel() {
        // The six names must stay in the order of the SELECT columns and of the indices used in
        // processFilter and processData.
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]{"Articolo", "Descrizione", "Sync", "Giac. Gest.", "Disp. Gest.", "Giac. Sito"});
    }

    /**
     * Reuses the single p_model instance and rebinds it to the table on every data change.
     */
    private void setModel(Vector<Object[]> rowVector) {
        p_model.setData(rowVector);
        daoTable1.setModel(p_model);
    }

    /**
     * Loads the article rows in a background worker, merges in the shop quantities and then
     * filters. Controls stay disabled from before execute until done, so a second load cannot
     * start while one is running.
     */
    private void elabora() {
        //controllo parametri
        if (cmbOrigine.getValue().equals("I")) {
            // Origin "I" without an inventory code stops here, before any worker is created.
            if (txtCodiceInv.getString().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un inventario.", 1, false, true);
                return;
            }
        }

        // creo il worker
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            protected Object doInBackground() throws Exception {
                // carico i dati
                try (Connection conn = DatabaseManager.getConnection()) {
                    String filtroGruppo = "";
                    if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
                        // Prefix match on the group code; for example, group 01 adds AR_CODGRP
                        // LIKE '01%'. Single quotes in the value are doubled to stay inside the
                        // SQL literal.
                        filtroGruppo = " AND AR_CODGRP LIKE '" + DaoString.getNotNullString(txtGruMerc.getValue()).replaceAll("'", "''") + "%' ";
                    }

                    String sql = "";
                    if (cmbOrigine.getValue().equals("I")) {
                        // Inventory origin. It reads one inventory's lines that have no variant,
                        // DISP is INC_ESISTATT minus INC_IMPCLI, and GVMART is a 0 placeholder for
                        // column 5 that processData fills from the shop.
                        sql = "SELECT INC_CODART, AR_DESCR,AR_VM_ACTIVE, INC_ESISTATT,INC_ESISTATT-INC_IMPCLI AS DISP,0 AS GVMART FROM INVENTARI_C LEFT OUTER JOIN ART_ANAG ON  INC_FILTER=AR_FILTER AND INC_CODART=AR_CODICE WHERE INC_FILTER=[PAR:SYS_FILTER] AND INC_CODICE=[PAR:CODINV] AND COALESCE(INC_CODVAR1,'')=''" + filtroGruppo;
                    } else {
                        // Balance origin. It reads every article of the filter, left-joined to
                        // balances of the configured depot or of a blank depot with no variant;
                        // articles with no balance get 0 stock and 0 availability.
                        sql = "SELECT AR_CODICE,       AR_DESCR,       AR_VM_ACTIVE,       COALESCE(AS_ESISTATT,0),       COALESCE(AS_ESISTATT,0) - COALESCE(AS_IMPCLI,0) AS DISP,       0 AS GVMART FROM ART_ANAG  LEFT OUTER JOIN ART_SALDI               ON AR_FILTER = AS_FILTER              AND AR_CODICE = AS_CODART              AND COALESCE(AS_CODDEP,'') IN ([PAR:CODDEP],'')              AND (AS_CODVAR1 = '' OR AS_CODVAR1 IS NULL) WHERE AR_FILTER = [PAR:SYS_FILTER]" + filtroGruppo;
                    }
                    DaoQuery dq = new DaoQuery(conn, sql);
                    dq.addParameter("SYS_FILTER", p_filter, Types.VARCHAR);
                    // Both parameters are always bound; each query uses only the ones its text
                    // references.
                    dq.addParameter("CODINV", txtCodiceInv.getValue(), Types.VARCHAR);
                    dq.addParameter("CODDEP", UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_CODDEP", ""), Types.VARCHAR);
                    ResultSet rs = dq.executeQuery();
                    if (rs != null) {
                        p_dataList = new DaoListDb(rs);
                        // Runs the shop merge inside the worker, right after the database rows are
                        // wrapped in a DaoListDb.
                        processData();
                    }

                    dq.close();
                } finally {
                    // Releases the setup object read by getEnFissi for FS2_PS_CODDEP and inside
                    // processData, whatever the outcome.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // Controls are re-enabled first, so the frame is usable even if the load failed.
                setEnableControl(true);
                try {
                    get();
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                }
                // Applies the current checkbox and combo filters to the freshly loaded list.
                processFilter();
                daoTable1.selectAll();
            }
        };

        // eseguo
        setEnableControl(false);
        work.execute();
    }

    private void elaboraRettifiche() {
        // Requires at least one selected row. The table itself is handed to the dialog under
        // LIST_ART, so the dialog reads the selection directly.
        if (daoTable1.getSelectedRowCount() > 0) {
            Hashtable<String, Object> ht = new Hashtable<>();
            ht.put("LIST_ART", daoTable1);
            ht.put("VIRTUEMART2", true);
            DaoLaunchClass.launchJDialogClass(daoMask1.getMainFrame(), "it.dao.atlantis.vmart.dialog.VmMkSyncroGiac", ht, true);
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs in the background worker from the "Rettifica giac. sito" button. For each selected row
     * it sends a setqta request that sets the shop quantity to management stock (type "E") or
     * availability (type "D"). Failures are collected in a log form rather than stopping the loop,
     * and the grid is reloaded at the end.
     */
    private void elaboraRettificheSito() {
        if (daoTable1.getSelectedRowCount() > 0) {
            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

            // Nothing is sent unless the FS2_PS_ATTIVA setting is "S".
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_ATTIVA", "").equals("S")) {
                String prefTab = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_PREFTAB", ""));
                if (prefTab.equals("")) {
                    prefTab = "ps_";
                }

                // Collects one entry per failed article; it is shown only if something was
                // written.
                DaoLogForm l = new DaoLogForm(true);

                // recupero i dati dalla tabella
                int[] sel = daoTable1.getSelectedRows();
                // Selected indices are positions in the currently bound list, which is the
                // filtered p_showDataList.
                DaoList dl = (DaoList) ((DaoVectorResultSetTableModel) daoTable1.getModel()).getData();

                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Aggiornamento", 0, sel.length);
                for (int z = 0; z < sel.length; z++) {
                    Object[] data = dl.get(sel[z]);
                    String codArt = DaoString.getNotNullString(data[0]);
                    BigDecimal curQta = (BigDecimal) DaoNumeric.getNotNullNumber(data[(cmbTipoCheck.getValue().equals("E")) ? 3 : 4], 3);

                    VmPrPsHttpClient http = new VmPrPsHttpClient();
                    http.addParameter(DaoHttpClient.ParType.GET, "cmd", "setqta");

                    // id attributo
                    String psCodArt = codArt;
                    int attrRef = 0;
                    // Codes built by processData end in a tilde and an uppercase hex attribute id.
                    // For example, ABC123~1F is sent as prodref ABC123 with prod_attr 31 (0x1F),
                    // while a code without a tilde is sent whole with prod_attr 0.
                    if (codArt.matches("(?s).*\\~([0123456789ABCDEF]+)*$")) {
                        Pattern p = Pattern.compile("(?s)\\~([0123456789ABCDEF]+)*$");
                        Matcher m = p.matcher(codArt);
                        if (m.find()) {
                            String refVal = m.group(1);
                            attrRef = Integer.parseInt(refVal, 16);

                            // Cuts at the first tilde to recover the shop reference.
                            int pos = codArt.indexOf("~");
                            psCodArt = codArt.substring(0, pos);
                        }
                    }
                    http.addParameter(DaoHttpClient.ParType.GET, "prod_attr", Integer.toString(attrRef));

                    http.addParameter(DaoHttpClient.ParType.GET, "prodref", psCodArt);
                    http.addParameter(DaoHttpClient.ParType.GET, "qta", curQta.toPlainString());

                    try {
                        // A 50 ms pause precedes every request.
                        Thread.sleep(50);

                        // The FS2_PS_NOCRIPTA setting defaults to "S", which selects execute; any
                        // other value uses executeCrypted.
                        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                            http.execute();
                        } else {
                            http.executeCrypted();
                        }
                    } catch (Exception ex) {
                        l.addText("Errode durante l'aggiornamento delle giacenze del sito.Prodotto:" + codArt + "\n" + ex.getMessage() + "\n\n");
                    }

                    // Adds a 2-second pause whenever z is a multiple of 50, including the first
                    // row; 120 selected rows pause at rows 0, 50 and 100.
                    if ((z % 50) == 0) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                        }
                    }
                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
                }

                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);

                // messaggio finale
                if (l.getText().length() > 0) {
                    l.setVisible(true);
                }
                // The final dialog and the reload are posted to the event thread. elabora runs
                // again so the grid shows the quantities the shop now reports.
                SwingUtilities.invokeLater(() -> {
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Elaborazione terminata.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
                    processFilter();
                    elabora();
                });
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Sincronizzazione con prestashop non attiva.", 1, false, true);
            }
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Toggles every input and button that could start another run; it is called with false before
     * a load and with true when it finishes.
     */
    private void setEnableControl(boolean enable) {
        daoMask1.getCancelButton().setEnabled(enable);
        txtCodiceInv.setEnabled(enable);
        txtGruMerc.setEnabled(enable);
        p_butExp.setEnabled(enable);
        p_butProc.setEnabled(enable);

        chkArtVMart.setEnabled(enable);
        chkDiff.setEnabled(enable);
        cmbTipoCheck.setEnabled(enable);

        p_butRett.setEnabled(enable);
        p_butRettSito.setEnabled(enable);
    }

    /**
     * Merges the shop quantities into p_dataList and binds a clone to the grid. Database codes are
     * mapped to their row index, and the shop's getgiac reply is read as JSON. Each shop entry
     * either updates column 5 of the matching row or becomes a new row with sync "N" and zero
     * management quantities. With no database rows the shop is not called at all.
     */
    private void processData() {
        Integer idx;
        Object[] row;
        HashMap<String, Integer> map = new HashMap();
        // Mappa i codici (+id attributi) prima in archivio
        // i dati delle colonne della lista sono:
        // 0) codice articolo  1) descrizione  2) sync
        // 3) giacenza gestionale  4) disponibilita  5) giacenza sito

        if ((p_dataList != null) && (p_dataList.size() > 0)) {
            for (int z = 0; z < p_dataList.size(); z++) {
                row = p_dataList.get(z);
                // Code to row index; if a code appears twice, the later row wins.
                map.put((String) row[0], z);
            }

            VmPrPsHttpClient http = new VmPrPsHttpClient();
            http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getgiac");

            try {
                if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                    http.execute();
                } else {
                    http.executeCrypted();
                }

                // Any status other than 200 is turned into an exception and reported by the catch
                // below.
                int respCode = http.getResponseCode();
                if (respCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Errore risposta da server n. " + respCode);
                }

                JsonNode jsonResponse = http.mapToNode();

                // Only a success value of JSON true is accepted; otherwise the reply's msg is put
                // into the error.
                if (jsonResponse.get("success").equals(BooleanNode.TRUE)) {
                    JsonNode giac = jsonResponse.get("data");
                    int nResult = (giac != null) ? giac.size() : 0;
                    if (nResult != 0) {
                        Iterator it = giac.iterator();
                        JsonNode data;
                        String sku, desc;
                        Integer idAttr;
                        BigDecimal giacenza;
                        Object[] rowData;
                        int kk = 0;
                        while (it.hasNext()) {
                            data = (JsonNode) it.next();

                            // Shop references are uppercased and cut to 20 characters so they can
                            // match the article codes in the database.
                            sku = DaoString.cutTo(data.get("reference").asText("").toUpperCase(), 20);
                            idAttr = DaoNumeric.toInteger(data.get("id_product_attribute").asInt());
                            desc = data.get("name").asText("");
                            giacenza = new BigDecimal(data.get("quantity").asDouble(0));

                            if (idAttr != 0) {
                                // A non-zero attribute id is appended in uppercase hex after a
                                // tilde. Reference abc with attribute 26 becomes ABC~1A, the same
                                // form elaboraRettificheSito splits back apart.
                                sku += "~" + Integer.toHexString(idAttr).toUpperCase();
                            }

                            // a seconda della prensenza dell' articolo in archivio modifico o aggiungo
                            idx = map.get(sku);
                            if (idx == null) {
                                rowData = new Object[6];
                                rowData[0] = sku; // codice articolo
                                rowData[1] = desc; // descrizione
                                // Articles known only to the shop are marked not synchronised, so
                                // the sync filter hides them.
                                rowData[2] = "N";
                                rowData[3] = new BigDecimal(0);
                                rowData[4] = new BigDecimal(0);
                                rowData[5] = giacenza;

                                // aggiungo il nuovo
                                p_dataList.add(rowData);
                            } else {
                                rowData = p_dataList.get(idx);
                                rowData[5] = giacenza;

                                // lo modifico
                                p_dataList.set(idx, rowData);
                            }
                        }

                        // ordino per codice articolo
                        p_dataList.sort(0, true);
                    }
                } else {
                    throw new Exception("Operazione non riuscita: " + jsonResponse.get("msg"));
                }
            } catch (Exception ex) {
                // On a shop error the message is shown, but the database rows are still displayed
                // with site stock left at 0.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }

            // creo il modello e lo associo alla griglia
            p_showDataList = p_dataList.clone();
            setModel(p_showDataList);

            // Widths and the quantity renderer for columns 3 to 5 are set only on the first load.
            if (p_gridSetup) {
                p_gridSetup = false;
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(140);

                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(340);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(50);

                // quantita
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(p_connection);
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrQta);
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrQta);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
                daoTable1.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
            }
        } else {
            // With no rows, the grid gets a vector holding one six-cell placeholder row, which is
            // removed from the vector right after setModel.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[6]);
            setModel(vt);
            vt.remove(0);
        }

    }

    // EXPORT
    public void export() {
        DaoExporter exp = new DaoExporter(((DaoVectorResultSetTableModel) daoTable1.getModel()).getData());
        exp.setColumnsName(((DaoVectorResultSetTableModel) daoTable1.getModel()).getColumnsName());
        File file = exp.selectFile(daoMask1.getMainFrame());
        if (file != null) {
            if (exp.export(file, exp.getSelectedFileType(), true)) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione non eseguita.", 2, false, true);
            }
        }
    }

}
