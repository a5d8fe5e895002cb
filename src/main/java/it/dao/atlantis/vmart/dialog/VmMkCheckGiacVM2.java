/*
 * Compares the stock of one inventory in the management database with the stock held in a
 * VirtueMart 2 product table reached through an HTTP JSON client, and shows the merged rows in a
 * six-column table. The mask's load event takes the connection and setup filter, adds the action
 * buttons and builds the table model. Elabora then runs the inventory query on a SwingWorker,
 * where processData merges the site stock into p_dataList and posts the table update to the event
 * thread. processFilter rebuilds p_showDataList from p_dataList whenever the compare mode or
 * either checkbox changes, so data must be loaded first. Export and both correction actions work
 * on the rows the table currently holds or has selected.
 */
package it.dao.atlantis.vmart.dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmHttpClient;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * State here is shared between threads: processData rewrites p_dataList on the worker thread,
 * while processFilter, export and the correction actions read the table data on the event thread.
 */
public class VmMkCheckGiacVM2 extends JInternalFrame {
    /**
     * One model instance is built by createModel and reused by every setModel call; its column
     * order defines the indexes 0 to 5 used everywhere below.
     */
    private DaoVectorResultSetTableModel p_model;

    /**
     * Setup filter read from the mask on load; bound as INC_FILTER in the inventory query and as
     * AR_FILTER in the SKU lookup.
     */
    private String p_filter = "";
    /**
     * Taken from the mask on load and null until then, so no query can run before the load event.
     */
    private Connection p_connection = null;
    /**
     * Full merged list: inventory rows plus any site-only products, with column 5 holding the site
     * stock; null until a query first returns a result set.
     */
    private DaoList p_dataList = null;
    /**
     * Filtered copy that is actually shown; rebuilt from p_dataList on every filter change, so
     * rows hidden by a filter come back when it is cleared.
     */
    private DaoList p_showDataList = null;

    /**
     * True until the first load that has rows, so column widths and quantity renderers are applied
     * only once.
     */
    private boolean p_gridSetup = true;

    public VmMkCheckGiacVM2() {
        initComponents();
    }

    private void initComponents() {
        this.daoMask1 = new DaoMask();
        this.jLabel1 = new JLabel();
        this.txtCodiceInv = new DaoEdit();
        this.lblDescInv = new DaoLabel();
        this.jScrollPane1 = new JScrollPane();
        this.daoTable1 = new DaoTable();
        this.jLabel6 = new JLabel();
        this.txtGruMerc = new DaoEdit();
        this.daoLabel2 = new DaoLabel();
        this.jPanel1 = new JPanel();
        this.jLabel7 = new JLabel();
        this.cmbTipoCheck = new DaoCombobox();
        this.chkDiff = new DaoCheckbox();
        this.chkArtVMart = new DaoCheckbox();

        // Closing from the frame icon is ignored; the frame goes away only through the mask's
        // Chiudi button and the cancel event.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        this.daoMask1.setAutoCenter(true);
        this.daoMask1.setCaptionCancel("Chiudi");
        this.daoMask1.setContainerTitle("Sincronizzazione Giacenze VirtueMart2");
        // OK stays hidden; work is started by the extra buttons added in the load event instead.
        this.daoMask1.setShowOkButton(false);
        this.daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        this.jLabel1.setText("Inventario");

        // Mandatory inventory code of at most 7 characters; its value is bound as CODINV in
        // elabora.
        this.txtCodiceInv.setIdSearch("INVENTARI");
        this.txtCodiceInv.setLinkComponent(new DaoLabel[] {this.lblDescInv});
        this.txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
        this.txtCodiceInv.setMaxLength(7);
        this.txtCodiceInv.setObligatory(true);
        this.txtCodiceInv.setObligatoryMessage("Selezionare inventario");
        this.txtCodiceInv.setZeroFill(true);

        this.jScrollPane1.setViewportView(this.daoTable1);

        this.jLabel6.setText("Gruppo Merc.");

        // Used by elabora as a prefix match on AR_CODGRP; an empty value means all groups.
        this.txtGruMerc.setDbFieldName("CODGRP");
        this.txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        this.txtGruMerc.setLinkComponent(new JComponent[] {this.daoLabel2});
        this.txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        this.jPanel1.setBorder(BorderFactory.createEtchedBorder());

        this.jLabel7.setText("Verifica / elabora su");

        // Labels and stored values pair by position, so Esistenza gives "E" and Disponibilità
        // gives "D"; processFilter and elaboraRettificheSito test only for "E", so any other value
        // acts as availability.
        this.cmbTipoCheck.setListData(new String[] {"Esistenza", "Disponibilità"});
        this.cmbTipoCheck.setListValue(new String[] {"E", "D"});
        this.cmbTipoCheck.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbTipoCheckItemStateChanged(evt);
            }
        });

        this.chkDiff.setText("Mostra solo differenze");
        // The checkboxes report "S" or "N" as their value, and processFilter compares that value
        // with "S".
        this.chkDiff.setValueSelected("S");
        this.chkDiff.setValueUnselected("N");
        this.chkDiff.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkDiffActionPerformed(evt);
            }
        });

        this.chkArtVMart.setText("Mostra solo articoli sincronizzati con VMart");
        this.chkArtVMart.setValueSelected("S");
        this.chkArtVMart.setValueUnselected("N");
        this.chkArtVMart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkArtVMartActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabel7, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(this.chkDiff, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.chkArtVMart, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE))
                    .addComponent(this.cmbTipoCheck, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel7)
                    .addComponent(this.cmbTipoCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.chkDiff, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.chkArtVMart, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 851, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(this.jLabel6, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                            .addComponent(this.jLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(this.txtGruMerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.txtCodiceInv, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(this.daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(this.lblDescInv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.txtCodiceInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel1)
                    .addComponent(this.lblDescInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(this.jLabel6)
                    .addComponent(this.txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(this.daoMask1, "Center");

        pack();
    }

    /**
     * Only way the frame is closed, since the default close operation does nothing.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * The background task returns at once; the effect is that OK and Cancel are disabled until
     * done() re-enables them on the event thread.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                return null;
            }

            protected void done() {
                daoMask1.getOkButton().setEnabled(true);
                daoMask1.getCancelButton().setEnabled(true);
            }
        };

        // Disabled before execute so the buttons cannot be pressed again while the worker is
        // pending.
        this.daoMask1.getOkButton().setEnabled(false);
        this.daoMask1.getCancelButton().setEnabled(false);

        work.execute();
    }

    private JButton p_butProc;
    private JButton p_butExp;
    private JButton p_butRett;
    private JButton p_butRettSito;

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Read first because elabora, processData and the SKU lookup in elaboraRettificheSito all
        // use these two values.
        this.p_filter = this.daoMask1.getSetupFilter();
        this.p_connection = this.daoMask1.getConnection();

        this.p_butProc = new JButton();
        this.p_butProc.setText("Elabora");
        this.p_butProc.setMaximumSize(new Dimension(130, 32));
        this.p_butProc.setToolTipText("Elabora controllo giacenze gestionale con giacenze VMart2");
        this.p_butProc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));

        this.daoMask1.addButton(this.p_butProc, true);
        this.p_butProc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                elabora();
            }
        });

        this.p_butExp = new JButton();
        this.p_butExp.setText("Esporta");
        this.p_butExp.setMaximumSize(new Dimension(130, 32));
        this.p_butExp.setToolTipText("Esporta dati");
        this.p_butExp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));

        this.daoMask1.addButton(this.p_butExp, true);
        this.p_butExp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                export();
            }
        });

        this.p_butRett = new JButton();
        this.p_butRett.setText("Genera Rettifiche");
        this.p_butRett.setMaximumSize(new Dimension(130, 32));
        this.p_butRett.setToolTipText(
            "Genera documenti di magazzino di rettifica per allineare le giacenze"
        );
        this.p_butRett.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));

        this.daoMask1.addButton(this.p_butRett, true);
        this.p_butRett.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                elaboraRettifiche();
            }
        });

        this.p_butRettSito = new JButton();
        this.p_butRettSito.setText("Rettifica giac. sito");
        this.p_butRettSito.setMaximumSize(new Dimension(130, 32));
        this.p_butRettSito.setToolTipText("Aggirona le giacenze del sito con le giacenze del gestionale");
        this.p_butRettSito.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));

        this.daoMask1.addButton(this.p_butRettSito, true);
        this.p_butRettSito.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shown as an internal dialog on the desktop pane; only an explicit Yes starts the
                // site update, and closing the dialog counts as no.
                int rc =
                JOptionPane.showInternalConfirmDialog(
                    daoMask1.getMainFrame().getDesktopPane(),
                    "Aggiornare giacenze sito con giacenze del gestionale?",
                    "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE
                );
                if (rc == JOptionPane.YES_OPTION)
                    elaboraRettificheSito();
            }
        });

        this.daoTable1.setRowSelectionAllowed(true);
        this.daoTable1.setColumnSelectionAllowed(false);
        this.daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        this.daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The model has to exist before processData or processFilter call setModel.
        createModel();

        // Both filters start switched on, so a load shows only synced articles that differ;
        // p_dataList is still null here, so any refilter triggered now does nothing.
        this.chkArtVMart.setValue("S");
        this.chkDiff.setValue("S");
    }

    /**
     * Refilters the data already loaded, without a new query.
     */
    private void chkDiffActionPerformed(ActionEvent evt) {
        processFilter();
    }

    /**
     * Same as the differences checkbox: only the loaded list is filtered again.
     */
    private void chkArtVMartActionPerformed(ActionEvent evt) {
        processFilter();
    }

    private void cmbTipoCheckItemStateChanged(ItemEvent evt) {
        // A change of selection arrives as a deselect event plus a select event; reacting only to
        // the select one refilters once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            processFilter();
        }
    }

    /**
     * Rebuilds the shown list from the full list without querying; does nothing before the first
     * load that produced a result set.
     */
    private void processFilter() {
        if (this.p_dataList != null) {
            this.p_showDataList = this.p_dataList.clone();
            // Walks from the last row down, so removing row z does not shift the rows still to be
            // visited.
            int n = this.p_showDataList.size() - 1;
            for (int z = n; z >= 0; z--) {
                // Columns 3, 4 and 5 are management stock, management availability and site stock;
                // compareTo ignores scale, so 10 and 10.000 count as equal.
                BigDecimal giacGest = (BigDecimal)DaoNumeric.getNotNullNumber(this.p_showDataList.getValue(z, 3), 3);
                BigDecimal dispGest = (BigDecimal)DaoNumeric.getNotNullNumber(this.p_showDataList.getValue(z, 4), 3);
                BigDecimal giacVMart = (BigDecimal)DaoNumeric.getNotNullNumber(this.p_showDataList.getValue(z, 5), 3);
                String syncro = DaoString.getNotNullString(this.p_showDataList.getValue(z, 2));

                boolean remove = false;
                // With differences only, mode "E" drops rows where stock equals site stock and the
                // other mode compares availability; stock 12, availability 9, site 9 is kept in E
                // mode and dropped in D mode.
                if (DaoString.getNotNullString(this.chkDiff.getValue()).equals("S")) {
                    if (this.cmbTipoCheck.getValue().equals("E")) {
                        if (giacGest.compareTo(giacVMart) == 0)
                            remove = true;
                    }
                    else {
                        if (dispGest.compareTo(giacVMart) == 0)
                            remove = true;
                    }
                }

                // Synced only drops each row whose flag is not "S", which covers site-only rows
                // added with "N" and inventory rows whose left join found no article.
                if (DaoString.getNotNullString(this.chkArtVMart.getValue()).equals("S")) {
                    if (!syncro.equals("S"))
                        remove = true;
                }

                // The two filters combine: a row goes if either of them rejects it.
                if (remove)
                    this.p_showDataList.remove(z);
            }

            setModel(this.p_showDataList);
            // Selecting every shown row makes both correction actions cover the whole filtered
            // list unless the user narrows the selection.
            this.daoTable1.selectAll();
        }
    }

    /**
     * Names must stay in the same order as the SELECT columns in elabora and the six-cell rows
     * built in processData.
     */
    private void createModel() {
        this.p_model = new DaoVectorResultSetTableModel();
        this.p_model.setColumnsName(new String[] {
            "Articolo", "Descrizione", "Sync", "Giac. Gest.", "Disp. Gest.", "Giac. VMart"
        });
    }

    /**
     * Replaces the model's rows and attaches the shared model to the table; as a Swing call it
     * belongs on the event thread, which is why processData posts it with invokeLater.
     */
    private void setModel(Vector<Object[]> rowVector) {
        this.p_model.setData(rowVector);
        this.daoTable1.setModel(this.p_model);
    }

    /**
     * Reloads inventory data and site stock off the event thread, then refilters; the controls
     * stay disabled for the whole run.
     */
    private void elabora() {
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() throws Exception {
                String filtroGruppo = "";
                // Builds a prefix filter with single quotes doubled, so group AB'1 gives " AND
                // AR_CODGRP LIKE 'AB''1%' ".
                if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")) {
                    filtroGruppo =
                    " AND AR_CODGRP LIKE '" +
                    DaoString.getNotNullString(txtGruMerc.getValue()).replaceAll("'", "''") +
                    "%' ";
                }

                // Columns map to table columns 0 to 5: code, description, site sync flag,
                // INC_ESISTATT, INC_ESISTATT minus INC_IMPCLI as availability, and a 0 that
                // processData overwrites with site stock. The left join keeps inventory rows with
                // no matching article, leaving description and flag null; only rows with an empty
                // first variant code are read.
                String sql = 
                "SELECT INC_CODART, AR_DESCR,AR_VM_ACTIVE, INC_ESISTATT,INC_ESISTATT-INC_IMPCLI AS DISP,0 AS GVMART" +
                " FROM INVENTARI_C" +
                " LEFT OUTER JOIN ART_ANAG ON " +
                " INC_FILTER=AR_FILTER AND INC_CODART=AR_CODICE" +
                " WHERE INC_FILTER=[PAR:SYS_FILTER]" +
                " AND INC_CODICE=[PAR:CODINV]" +
                " AND COALESCE(INC_CODVAR1,'')=''" +
                filtroGruppo;

                DaoQuery dq = new DaoQuery(p_connection, sql);
                // The [PAR:...] placeholders in the SQL are filled by these parameters, matched by
                // name.
                dq.addParameter("SYS_FILTER", p_filter, Types.VARCHAR);
                dq.addParameter("CODINV", txtCodiceInv.getValue(), Types.VARCHAR);

                // processData runs inside doInBackground, on the worker thread, and hands the table
                // model to the event thread.
                ResultSet rs = dq.executeQuery();
                // When the query gives no result set, p_dataList keeps what a previous run left in
                // it.
                if (rs != null) {
                    p_dataList = new DaoListDb(rs);

                    processData();
                }
                // Closed after the list has been built and merged.
                dq.close();

                return null;
            }

            protected void done() {
                // done runs on the event thread whether doInBackground returns or throws, so the
                // controls are re-enabled either way.
                setEnableControl(true);

                // Filtro i dati
                processFilter();

                daoTable1.selectAll();
            }
        };

        // Disabled before execute so no second load, filter change or correction can start while
        // the worker runs.
        setEnableControl(false);

        work.execute();
    }

    /**
     * Hands the table itself, with its current selection, to the VmMkSyncroGiac dialog launched by
     * class name; the VIRTUEMART2 flag travels in the same parameter table.
     */
    private void elaboraRettifiche() {
        // Elaboro le rettifiche di magazzino
        if (this.daoTable1.getSelectedRowCount() > 0) {
            // Avvio la classe VmMkSyncroGiac
            Hashtable<String, Object> ht = new Hashtable<String, Object>();
            ht.put("LIST_ART", this.daoTable1);
            ht.put("VIRTUEMART2", true);
            DaoLaunchClass.launchJDialogClass(
                this.daoMask1.getMainFrame(), "it.dao.atlantis.vmart.dialog.VmMkSyncroGiac", ht, true
            );
        }
        else
            JOptionPane.showMessageDialog(
                this.daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", JOptionPane.WARNING_MESSAGE
            );
    }

    /**
     * Writes management quantities into the site product table for the selected synced rows, then
     * reloads the comparison.
     */
    private void elaboraRettificheSito() {
        // Elaboro le rettifiche del sito
        if (this.daoTable1.getSelectedRowCount() > 0) {
            // Ricavo le giacenze da aggiornare
            Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

            // The update below runs only when both the VM2 flag and the HTTP sync flag are "S";
            // otherwise nothing is sent, but the end message and the reload still follow.
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_ATTIVA", "").equals("S")) {
                String prefTab = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_PREFTAB"));
                boolean syncroHttp = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP")).equals("S");

                // Eseguo sincronizzazione su WebSite JSON
                if (syncroHttp) {
                    String url = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP_URL"));
                    String key = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP_KEY"));

                    VmHttpClient http = null;
                    ArrayList<VmHttpClient> listHttp = new ArrayList<VmHttpClient>();

                    // Selected row indexes are used directly as positions in the list held by the
                    // table model.
                    int[] sel = this.daoTable1.getSelectedRows();
                    DaoList dl = (DaoList)((DaoVectorResultSetTableModel)this.daoTable1.getModel()).getData();
                    for (int z = 0; z < sel.length; z++) {
                        Object[] data = dl.get(sel[z]);
                        String curArt = DaoString.getNotNullString(data[0]);
                        // Mode "E" sends column 3, the stock; any other mode sends column 4, the
                        // availability.
                        BigDecimal curQta = (BigDecimal)DaoNumeric.getNotNullNumber(data[this.cmbTipoCheck.getValue().equals("E") ? 3 : 4], 3);

                        // Only rows flagged "S" are sent; site-only rows carry "N" and are
                        // skipped.
                        if (DaoString.getNotNullString(data[2]).equals("S")) {
                            // Ricava il codice SKU dell'articolo in Virtuemart
                            DaoQuery dqArt = new DaoQuery(
                                this.p_connection, "SELECT AR_VM_IDSKU FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? "
                            );
                            dqArt.addParameter(1, this.p_filter);
                            dqArt.addParameter(2, curArt);

                            // An article with no row in ART_ANAG gives null here, and nothing is
                            // sent for it.
                            Object[] row = dqArt.getRow();
                            if (row != null) {
                                String curSku = DaoString.getNotNullString(row[0]);
                                // Backslashes are doubled first and then single quotes, so SKU O'K
                                // becomes 'O''K'; toPlainString writes a quantity such as 1E+3 as
                                // 1000.
                                String sql = "UPDATE " + prefTab + "_virtuemart_products SET " +
                                             "product_in_stock = " + curQta.toPlainString() + " " +
                                             "WHERE product_sku='" + curSku.replace("\\", "\\\\").replace("'", "''") + "'";
                                // Un client HTTP ogni 30 righe
                                if ((z % 30) == 0 || http == null) {
                                    http = new VmHttpClient(url, key);
                                    listHttp.add(http);
                                }

                                http.addCommand(VmHttpClient.CommandType.UPDATE, sql);
                            }

                            dqArt.close();
                        }
                    }

                    // Every batch is posted in turn only after all commands have been built.
                    for (VmHttpClient curHttp : listHttp)
                        curHttp.executePost();
                }
            }

            JOptionPane.showMessageDialog(
                this.daoMask1.getMainFrame(),
                "Elaborazione terminata.", "Informazioni", JOptionPane.INFORMATION_MESSAGE
            );

            // elabora returns at once and reloads in the background; its done step filters again
            // when the new data arrives, while the processFilter call here works on the list still
            // loaded.
            elabora();
            processFilter();
        }
        else
            JOptionPane.showMessageDialog(
                this.daoMask1.getMainFrame(), "Nessun articolo selezionato", "Attenzione", JOptionPane.WARNING_MESSAGE
            );
    }


    /**
     * Toggles every input and action button; OK is not touched because it stays hidden.
     */
    private void setEnableControl(boolean enable) {
        this.daoMask1.getCancelButton().setEnabled(enable);

        this.txtCodiceInv.setEnabled(enable);

        this.txtGruMerc.setEnabled(enable);

        this.p_butExp.setEnabled(enable);
        this.p_butProc.setEnabled(enable);

        this.chkArtVMart.setEnabled(enable);
        this.chkDiff.setEnabled(enable);
        this.cmbTipoCheck.setEnabled(enable);

        this.p_butRett.setEnabled(enable);
        this.p_butRettSito.setEnabled(enable);
    }

    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel7;
    private DaoCheckbox chkArtVMart;
    private DaoCheckbox chkDiff;
    private DaoEdit txtGruMerc;
    private DaoLabel lblDescInv;
    private DaoLabel daoLabel2;
    private JScrollPane jScrollPane1;
    private DaoEdit txtCodiceInv;
    private DaoTable daoTable1;
    private DaoCombobox cmbTipoCheck;
    private JPanel jPanel1;
    private JLabel jLabel6;
    // End of variables declaration

    private void processData() {
        // Merges site stock into p_dataList on the worker thread and posts the table update; the
        // map links article code to row index, and a repeated code keeps its last index.
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        if (this.p_dataList != null && this.p_dataList.size() > 0) {
            Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
            // Prefix prepended to both VirtueMart table names in the query below.
            String prefTab = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_PREFTAB"));
            boolean syncroHttp = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP")).equals("S");

            // Costruisco lista articoli del gestionale
            for (int z = 0; z < this.p_dataList.size(); z++) {
                // The map is built from inventory rows before any site rows are appended, so
                // site-only rows are never matched later.
                Object[] row = this.p_dataList.get(z);
                map.put((String)row[0], z);
            }

            // Importo le informazioni da Virtuemart
            String sql =
                "SELECT product_sku, product_s_desc, product_in_stock FROM " + prefTab + "_virtuemart_products AS P" +
                " LEFT OUTER JOIN " + prefTab + "_virtuemart_products_it_it AS D ON P.virtuemart_product_id=D.virtuemart_product_id";

            // Eseguo sincronizzazione su WebSite JSON
            if (syncroHttp) {
                // Without HTTP sync, column 5 keeps the 0 from the query, so each row with nonzero
                // stock shows as a difference.
                String url = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP_URL"));
                String key = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_SYNCROHTTP_KEY"));

                VmHttpClient http = new VmHttpClient(url, key);
                // A single SELECT command is sent; the response's data object holds its rows under
                // key "1".
                http.addCommand(VmHttpClient.CommandType.SELECT, sql);

                // Only a post reported successful with status 200 and a JSON success of true is
                // read; anything else leaves site stock at 0.
                if (http.executePost() && http.getResponseCode() == 200) {
                    JsonNode respSyncTable = http.mapToNode();
                    if (respSyncTable.get("success").equals(BooleanNode.TRUE)) {
                        // Ricavo i dati dalla tabella Virtuemart
                        JsonNode data = respSyncTable.get("data");
                        JsonNode dataQ1 = data.get("1");

                        Iterator<JsonNode> it1 = dataQ1.elements();
                        while (it1.hasNext()) {
                            JsonNode curNode = it1.next();
                            // Informazioni articolo Virtuemart / Gestionale
                            String sku = DaoString.cutTo(curNode.get("product_sku").asText("").toUpperCase(), 20);
                            String desc = curNode.get("product_s_desc").asText("");
                            // asDouble(0) gives 0 when the field cannot be read as a number.
                            BigDecimal giac = new BigDecimal(curNode.get("product_in_stock").asDouble(0));
    
                            // Se esiste nell'elenco del gestionale prendo i dati relativi e li aggiungo a quelli di Virtuemart
                            Integer idx = map.get(sku);
                            // Site products with no inventory row are appended with flag "N" and
                            // zero management quantities so they still appear in the comparison.
                            if (idx == null) {
                                // Non trovato nell'elenco del gestionale
                                Object[] row = new Object[6];
                                row[0] = sku;
                                row[1] = desc;
                                row[2] = "N";
                                row[3] = new BigDecimal(0);
                                row[4] = new BigDecimal(0);
                                row[5] = giac;
    
                                this.p_dataList.add(row);
                            }
                            else {
                                // Updated in place; two site products whose cut SKUs are the same
                                // both land on one row, and the later value wins.
                                Object[] row = this.p_dataList.get(idx);
                                row[5] = giac;
                                this.p_dataList.set(idx, row);
                            }
                        }
    
                        // Ordino la lista
                        this.p_dataList.sort(0, true);
                    }
                }
            }

            // The shown list starts as an unfiltered copy; done() then refilters it.
            this.p_showDataList = this.p_dataList.clone();

            // Table changes are posted to the event thread, since this method runs inside the
            // worker.
            SwingUtilities.invokeLater(() -> {
            setModel(this.p_showDataList);

            // First load only: widths for code, description and flag, and one shared quantity
            // renderer for columns 3 to 5.
            if (this.p_gridSetup) {
                this.p_gridSetup = false;

                this.daoTable1.getColumnModel().getColumn(0).setPreferredWidth(140);

                this.daoTable1.getColumnModel().getColumn(1).setPreferredWidth(340);

                this.daoTable1.getColumnModel().getColumn(2).setPreferredWidth(50);

                // Renderer set to the QTA data type and given the mask's setup provider.
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(this.p_connection);
                tbrQta.setColDataType("QTA");
                tbrQta.setSysSetupProvider(this.daoMask1.getSysSetupProvider());

                this.daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
                this.daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrQta);

                this.daoTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
                this.daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrQta);

                this.daoTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
                this.daoTable1.getColumnModel().getColumn(5).setCellRenderer(tbrQta);
            }
            });

        } else {
            // With no rows, the model is fed one blank six-cell row, and that row is then removed
            // from the same vector after setModel.
            Vector<Object[]> vt = new Vector<Object[]>();
            vt.add(new String[6]);
            SwingUtilities.invokeLater(() -> {
            setModel(vt);
            vt.remove(0);
            });
        }
    }

    /**
     * Esporta i dati visualizzati
     */
    public void export() {
        // Exports whatever the table model holds, which is the filtered list rather than
        // p_dataList.
        DaoExporter exp =
            new DaoExporter(((DaoVectorResultSetTableModel)this.daoTable1.getModel()).getData());
        exp.setColumnsName(((DaoVectorResultSetTableModel)this.daoTable1.getModel()).getColumnsName());
        // A null file means the user cancelled, and nothing is written.
        File file = exp.selectFile(this.daoMask1.getMainFrame());
        if (file != null) {
            if (exp.export(file, exp.getSelectedFileType(), true))
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
            else
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione non eseguita.", 2, false, true);
        }
    }

}
