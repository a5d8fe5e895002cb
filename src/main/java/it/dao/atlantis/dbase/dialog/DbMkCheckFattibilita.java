/*
 * Internal frame that checks whether the components of one production order are covered by stock
 * in a chosen warehouse. On the load event it reads the order's production articles into a
 * combobox headed by a whole-order entry. A check button expands the selected article, or the
 * whole order, into its components and compares each needed quantity with net on-hand stock or
 * availability. The results go into the ten-column table model p_model, which setData fills and
 * the export button reads. setDepositoComponenti must be called before the load event fires for
 * the warehouse field to be prefilled.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.dbase.data.entity.DbEnOdp;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloSaldi;
import it.dao.atlantis.util.UtMath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilMag;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * Results are computed on the Swing event thread inside the check button handlers, and the grid is
 * rebuilt on each check.
 */
public class DbMkCheckFattibilita extends JInternalFrame {

    /**
     * Tipo di controllo da eseguire
     */
    public static enum TipoCheck {
        DISPONIBILITA, ESISTENZA
    }
    private Long p_numOdp;
    /**
     * True until the first non-empty result reaches setData, which then sets column widths and
     * renderers once and clears the flag; empty results leave it true.
     */
    private boolean p_gridSetup = true;
    /**
     * Shared by setData, which replaces its rows, and the export button, which reads its rows and
     * column names; the ten column names set in the constructor line up with the ten keys built in
     * check.
     */
    private DaoVectorResultSetTableModel p_model;
    private DbEnOdp p_enOdp;
    private JButton p_butChkDisp;
    private JButton p_butChkEsis;
    private JButton p_butExp;
    /**
     * Warehouse code given by setDepositoComponenti and copied into txtCodDep on load; the check
     * itself reads txtCodDep, so a user edit of the field takes effect.
     */
    private String p_codDep;
    /**
     * Numero di decimali di default per distinta base
     */
    private int p_nDecDistBase = 0;
    /**
     * One row per production article of the order, filled on load; combobox entry i+1 stands for
     * row i, and check expands these rows into components.
     */
    private DaoList p_dlArticoliOdp = new DaoList();

    /**
     * The order entity is created before the load event so daoMask1DaoEventLoad can test its
     * existence and read its articles.
     */
    public DbMkCheckFattibilita(Long numOdp) {
        initComponents();
        p_numOdp = numOdp;
        p_enOdp = new DbEnOdp(p_numOdp);
        p_butChkDisp = new JButton();
        p_butChkDisp.setText("<html><center>Controlla su<br>disponibilità<center></html>");
        p_butChkDisp.setMaximumSize(new Dimension(130, 46));
        p_butChkDisp.setMinimumSize(p_butChkDisp.getMaximumSize());
        p_butChkDisp.setPreferredSize(p_butChkDisp.getMaximumSize());
        p_butChkDisp.setToolTipText("Esegue controllo disponibilità componenti");
        p_butChkDisp.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        // The check buttons only start check with a check type; the selection in cmbArticolo and
        // the warehouse in txtCodDep are read at click time.
        daoMask1.addButton(p_butChkDisp, true);
        p_butChkDisp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                check(TipoCheck.DISPONIBILITA);
            }
        });
        p_butChkEsis = new JButton();
        p_butChkEsis.setText("<html><center>Controlla su<br>esistenza<center></html>");
        p_butChkEsis.setMaximumSize(new Dimension(130, 46));
        p_butChkEsis.setMinimumSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setPreferredSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setToolTipText("Esegue controllo esistenza componenti");
        p_butChkEsis.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(p_butChkEsis, true);
        p_butChkEsis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                check(TipoCheck.ESISTENZA);
            }
        });
        p_butChkEsis = new JButton();
        p_butChkEsis.setText("<html><center>Apri<br>articolo<center></html>");
        p_butChkEsis.setMaximumSize(new Dimension(130, 46));
        p_butChkEsis.setMinimumSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setPreferredSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setToolTipText("Apre anagrafica articolo");
        p_butChkEsis.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_brick.png")));
        daoMask1.addButton(p_butChkEsis, true);
        p_butChkEsis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Column 0 of the table holds the article code, matching the first column name set
                // below; with no row selected the user gets a message instead.
                int nRow = daoTable1.getSelectedRow();
                if (nRow >= 0) {
                    String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0));
                    UtUtilMag.openArt(codArt);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un articolo.", 3, false, true);
                }
            }
        });
        p_butChkEsis = new JButton();
        p_butChkEsis.setText("<html><center>Apri scheda<br>movimenti articolo<center></html>");
        p_butChkEsis.setMaximumSize(new Dimension(130, 46));
        p_butChkEsis.setMinimumSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setPreferredSize(p_butChkEsis.getMaximumSize());
        p_butChkEsis.setToolTipText("Apre scheda movimentazione articolo");
        p_butChkEsis.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_list.png")));
        daoMask1.addButton(p_butChkEsis, true);
        p_butChkEsis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int nRow = daoTable1.getSelectedRow();
                if (nRow >= 0) {
                    // Columns 0 to 4 hold article and four variant codes; the second argument to
                    // mastrinoArticolo is true only when the first variant is non-blank.
                    String codArt = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 0));
                    String codVar1 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 1));
                    String codVar2 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 2));
                    String codVar3 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 3));
                    String codVar4 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(nRow, 4));
                    // Uses the warehouse currently in the field rather than p_codDep, so the sheet
                    // follows any change the user made.
                    String codDep = DaoString.getNotNullString(txtCodDep.getString());
                    UtUtilMag.mastrinoArticolo(codDep, !codVar1.equals(""), codArt, codVar1, codVar2, codVar3, codVar4);
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona un articolo.", 3, false, true);
                }
            }
        });
        p_butExp = new JButton();
        p_butExp.setText("Esporta Excel");
        p_butExp.setMaximumSize(new Dimension(130, 46));
        p_butExp.setMinimumSize(p_butExp.getMaximumSize());
        p_butExp.setPreferredSize(p_butExp.getMaximumSize());
        p_butExp.setToolTipText("Esportazione in Excel");
        p_butExp.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png")));
        daoMask1.addButton(p_butExp, true);
        p_butExp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Guards against a model with no data yet or a check that produced no rows, so the
                // exporter is never built on an empty vector.
                if (p_model == null || p_model.getData() == null || p_model.getData().size() <= 0) {// nessun dato da esportare
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare.", 1, false, true);
                    return;
                }

                DaoExporter exp = new DaoExporter(p_model.getData());
                exp.setOpenAfterGeneration(true);
                exp.setColumnsName(p_model.getColumnsName());
                // Writes the rows to a temporary xlsx file from the main frame and opens it once
                // generated.
                exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);

                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
            }
        });
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single-row selection lets the article and movement buttons read exactly one selected
        // row.
        daoTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Imposta modello tabella        
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]{"Cod. art.", "Var.1", "Var.2", "Var.3", "Var.4", "Descrizione", "UM", "Qta. necessaria", "Esist./Dispon.", "Qta. mancante"});
        // Decimal count for needed quantities, read once here from the setup filter and applied to
        // column 7 by the renderer built in setData.
        p_nDecDistBase = DbPrUtil.getNumDecimalQta(UtSingletonObjectProvider.getMainframe().getSetupFilter());
    }
    private DaoCombobox cmbArticolo;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescDep;
    private DaoEdit txtCodDep;

    /**
     * Builds the mask with only a close button (the OK button is hidden) and wires just the cancel
     * and load events; the other mask events are left empty.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel1 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDep = new DaoLabel();
        jLabel2 = new JLabel();
        cmbArticolo = new DaoCombobox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo fattibilità");
        daoMask1.setHorizontalDimension(90.0);
        daoMask1.setShowOkButton(false);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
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
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jScrollPane1.setViewportView(daoTable1);

        jLabel1.setText("Deposito");

        // The warehouse field is bound to a search id and a decoding query that fills lblDescDep,
        // so executeLink on load can show the warehouse description.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[]{lblDescDep});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

        jLabel2.setText("Articolo");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
                .addGap(37, 37, 37)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescDep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(cmbArticolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
                );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(cmbArticolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addContainerGap())
                );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Cancel is labelled as close and simply disposes the frame without saving anything.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * Caricamento informazioni iniziali
     *
     * @param evt
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // A missing order only shows a warning; the combobox is still filled below with the marker
        // entry plus whatever getArticoliProduzione returns for it.
        if (!p_enOdp.Exists()) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Ordine di produzione n. " + p_numOdp.toString() + " non trovato.",
                    1, false, true);
        } else {
            // Copies the warehouse given through setDepositoComponenti and runs the link so the
            // description label is filled before any check.
            txtCodDep.setValue(p_codDep);
            txtCodDep.executeLink();
        }
        // The first entry carries the marker value checked in check, meaning every article of the
        // order; article entries follow in the same order as p_dlArticoliOdp rows.
        cmbArticolo.addItem("Intero ordine di produzione", "--ODP--");
        p_dlArticoliOdp = p_enOdp.getArticoliProduzione();
        for (int z = 0; z < p_dlArticoliOdp.size(); z++) {
            String codArt = DaoString.getNotNullString(p_dlArticoliOdp.getValue(z, "CODART"));
            // Variant codes are trimmed so blank padded values count as empty and are left out of
            // the label.
            String codVar1 = DaoString.getNotNullString(p_dlArticoliOdp.getValue(z, "VAR1")).trim();
            String codVar2 = DaoString.getNotNullString(p_dlArticoliOdp.getValue(z, "VAR2")).trim();
            String codVar3 = DaoString.getNotNullString(p_dlArticoliOdp.getValue(z, "VAR3")).trim();
            String codVar4 = DaoString.getNotNullString(p_dlArticoliOdp.getValue(z, "VAR4")).trim();
            ArrayList<String> lista = new ArrayList<>();
            if (codVar1.length() > 0) {
                lista.add(codVar1);
            }
            if (codVar2.length() > 0) {
                lista.add(codVar2);
            }
            if (codVar3.length() > 0) {
                lista.add(codVar3);
            }
            if (codVar4.length() > 0) {
                lista.add(codVar4);
            }
            // Only non-empty variants are joined; for example VAR1 "A", VAR2 blank, VAR3 "C" gives
            // "A - C" and a label suffix " (Variante: A - C)", while no variants give no suffix.
            String varianti = StringUtils.join(lista, " - ");
            MaEnArticolo enArt = new MaEnArticolo(codArt);
            cmbArticolo.addItem(codArt + " - " + enArt.GetFieldString("AR_DESCR") + (varianti.length() > 0 ? " (Variante: " + varianti + ")" : ""), getTitle());
        }
    }

    /**
     * Disabilita bottoni in lista di controllo
     */
    private void disableButtons() {
        // Turns off the check and export buttons held in the fields.
        p_butChkDisp.setEnabled(false);
        p_butChkEsis.setEnabled(false);
        p_butExp.setEnabled(false);
    }

    /**
     * Esegue check di disponibilità o esistenza
     *
     * @param tipoCheck
     */
    private void check(TipoCheck tipoCheck) {
        // Defaults to every article row of the order; a single article replaces this with one row
        // below.
        DaoList dlComponenti = p_dlArticoliOdp.clone();
        // Index 0 is the whole-order marker, so the list row is the selected index minus one; for
        // example the third entry (index 2) selects row 1.
        if (!cmbArticolo.getValue().equals("--ODP--")) {
            dlComponenti = p_dlArticoliOdp.getRow(cmbArticolo.getSelectedIndex() - 1);
        }
        // Expands the chosen order rows into component rows through DbPrUtil.getComponentList;
        // each returned row is read by its CODART, VAR1 to VAR4 and QTA values.
        DaoList dlComp = DbPrUtil.getComponentList(daoMask1.getConnection(), null, dlComponenti, false);
        DaoList data = new DaoList();
        // Keys must stay in the same order as the column names of p_model, since the grid and the
        // export show them by position.
        data.setColumnName(new String[]{"CODART", "VAR1", "VAR2", "VAR3", "VAR4", "DESCR", "UM", "QTA_NEC", "QTA_CHK", "QTA_MANC"});
        for (int z = 0; z < dlComp.size(); z++) {
            HashMap<String, Object> row = new HashMap<>();
            String codArt = DaoString.getNotNullString(dlComp.getValue(z, "CODART"));
            String codVar1 = DaoString.getNotNullString(dlComp.getValue(z, "VAR1"));
            String codVar2 = DaoString.getNotNullString(dlComp.getValue(z, "VAR2"));
            String codVar3 = DaoString.getNotNullString(dlComp.getValue(z, "VAR3"));
            String codVar4 = DaoString.getNotNullString(dlComp.getValue(z, "VAR4"));
            Double qtaNec = DaoNumeric.toDouble(dlComp.getValue(z, "QTA"));
            // Istanzia articolo
            MaEnArticolo enArt = new MaEnArticolo(codArt);
            // Components whose article record does not exist are skipped and produce no row in the
            // result.
            if (enArt.Exists()) {
                // Istanzia calcolatore saldi
                MaEnArticoloSaldi enSaldi = new MaEnArticoloSaldi(codArt, codVar1, codVar2, codVar3, codVar4, txtCodDep.getString());
                // Cerca qta per check
                Double qtaChk = tipoCheck.equals(TipoCheck.ESISTENZA)
                        ? enSaldi.getEsistenzaNetta().doubleValue()
                        : enSaldi.getDisponibilita().doubleValue();
                // Verifica mancante
                double qtaMancante = qtaChk - qtaNec;
                if (qtaMancante > 0) {
                    qtaMancante = 0.0;
                }
                Double qtaManc = new Double(Math.abs(qtaMancante));
                // The shortage is rounded with UtMath.roundQta before the test; the warning is
                // shown for each component whose rounded shortage is above zero.
                if (UtMath.roundQta(qtaManc) > 0) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Esistono componenti senza quantità disponibile / esistente.",
                            1, false, true);
                }
                row.put("CODART", codArt);
                row.put("VAR1", codVar1);
                row.put("VAR2", codVar2);
                row.put("VAR3", codVar3);
                row.put("VAR4", codVar4);
                // Description and unit come from the article record, with an empty string as the
                // fallback.
                row.put("DESCR", enArt.GetField("AR_DESCR", ""));
                row.put("UM", enArt.GetField("AR_UM", ""));
                row.put("QTA_NEC", qtaNec);
                row.put("QTA_CHK", qtaChk);
                row.put("QTA_MANC", qtaManc);
                data.rowAdd(row);
            }
        }
        // The result list is passed straight to setData as its row vector, empty or not.
        setData(data);
    }

    /**
     * Carico i dati nella griglia
     *
     * @param data
     */
    private void setData(Vector<Object[]> data) {
        // A null or empty result still assigns the model, using a blank ten-slot row that matches
        // the ten column names, and returns before the one-time column setup, so p_gridSetup stays
        // true until real rows arrive.
        if (data == null || data.size() <= 0) {
            Vector<Object[]> vt = new Vector<Object[]>();
            vt.add(new String[10]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0); // Rimuovi dati simulati
            return;
        }
        // Each non-empty result replaces the model's rows and reassigns the model to the table.
        p_model.setData(data);
        daoTable1.setModel(p_model);

        if ((p_gridSetup)) {// prima impostazione della griglia
            p_gridSetup = false;
            // Widths for code, four variants, description and unit; set only once because the
            // column model built at this point is reused by later checks.
            daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
            daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
            daoTable1.getColumnModel().getColumn(2).setPreferredWidth(70);
            daoTable1.getColumnModel().getColumn(3).setPreferredWidth(70);
            daoTable1.getColumnModel().getColumn(4).setPreferredWidth(70);
            daoTable1.getColumnModel().getColumn(5).setPreferredWidth(300);
            daoTable1.getColumnModel().getColumn(6).setPreferredWidth(40);
            // Imposta renderer quantità 
            DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(daoMask1.getConnection()) {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // Colora di rosso le esistenze/disponibilità negative e le quantità mancanti
                    if ((DaoNumeric.toDouble(value) < 0 && column == 8) || (DaoNumeric.toDouble(value) > 0 && column == 9)) {
                        comp.setForeground(Color.red);
                    }
                    return comp;
                }
            };
            // Checked and missing quantities use the system quantity format, while needed
            // quantities use a plain double with the decimal count read in the constructor.
            tbrQta.setColDataType("QTA");
            tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
            // Imposta renderer quantità necessaria
            DaoTableCellRenderer tbrQtaNecessaria = new DaoTableCellRenderer(daoMask1.getConnection());
            tbrQtaNecessaria.setColDataType("NUMERIC_DOUBLE");
            tbrQtaNecessaria.setSysSetupProvider(daoMask1.getSysSetupProvider());
            tbrQtaNecessaria.setNumDecimal(p_nDecDistBase);

            // Setta i renderers
            daoTable1.getColumnModel().getColumn(7).setPreferredWidth(90);
            // Column 7 is the needed quantity, column 8 the stock figure checked and column 9 the
            // missing quantity, matching the keys built in check.
            daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrQtaNecessaria);
            daoTable1.getColumnModel().getColumn(8).setPreferredWidth(90);
            daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrQta);
            daoTable1.getColumnModel().getColumn(9).setPreferredWidth(90);
            daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrQta);
        }
        // Seleziona tutti i dati
        daoTable1.selectAll();
    }

    /**
     * Imposta il deposito componenti
     *
     * @param depComponenti
     */
    public void setDepositoComponenti(String depComponenti) {
        this.p_codDep = depComponenti;
    }
}
