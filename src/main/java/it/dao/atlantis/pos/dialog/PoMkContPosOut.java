/*
 * Lets the user choose POS sales documents by date, number, series and causale range and list
 * those whose POS_SPEC row has DCS_DACONTAB 'S' and DCS_REGCONT not 'S'. The user then selects
 * rows and posts them to the accounts in one run. On the mask's load event the frame captures the
 * mask's connection, setup filter and year, fills default ranges and adds list and open buttons.
 * Listing fills p_dataList and the table; the mask's OK action posts the selected rows through
 * PoPrContPosOut in one transaction, then lists again. A run either commits every selected
 * document plus a new BaEnCntPrimanota plan holding their registration references, or rolls all of
 * them back.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.pos.proc.PoPrContPosOut;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoSearch;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Table rows and p_dataList rows share one index: the table shows a column projection of
 * p_dataList in the same order. apriVendita and contabilizza read p_dataList at the selected view
 * index, so they rely on the view order matching the list order.
 */
public class PoMkContPosOut extends javax.swing.JInternalFrame {

    /**
     * Created in eventLoad with 13 headings that match, in order, the 13 columns projected in
     * elencaVendite; setData uses it, so it is null until the mask's load event has run.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * The mask's connection, captured in eventLoad and used for listing queries and cell
     * renderers; posting runs on a separate transaction connection instead.
     */
    private Connection p_connection = null;
    /**
     * Setup filter of the mask, bound as SYS_FILTER in the listing and passed to PoPrContPosOut
     * and BaEnCntPrimanota when posting.
     */
    private String p_filter = "";
    /**
     * Value from Main.getEsercizio(), bound as ESERCIZIO in the listing and passed as the first
     * argument of contabilizzaDoc.
     */
    private String p_esercizio = "";
    /**
     * Every column of the last listing's rows; null until the first listing succeeds. Index i
     * matches table row i.
     */
    private DaoList p_dataList = null;
    /**
     * True until the first non-null setData call, which sets column widths and renderers once and
     * then clears it.
     */
    private boolean p_gridSetup = true;
    /**
     * Set in eventLoad from the FS_PARTITE fixed setting, true only for 'S' in any case, and
     * handed to PoPrContPosOut.
     */
    private boolean p_partiteAzienda = false;

    /** Creates new form PoMkContPosOut */
    public PoMkContPosOut() {
        // Only builds the components; connection, model, buttons and default values come later
        // from the mask's load event through eventLoad.
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtNumIni = new DaoEdit();
        jLabel9 = new JLabel();
        txtSerieIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtNumFin = new DaoEdit();
        jLabel6 = new JLabel();
        txtSerieFin = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel11 = new JLabel();
        txtCauDoc = new DaoEdit();
        lblCauDoc = new DaoLabel();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        cmbTipoCont = new DaoCombobox();
        jLabel7 = new JLabel();
        txtDataCont = new DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoMask1.setCaptionCancel("Esci");
        // The OK button fires daoMask1DaoEventAfterOk, which does the posting; the Cancel button
        // fires the cancel event, which disposes the frame.
        daoMask1.setCaptionOk("Contabilizza");
        daoMask1.setContainerTitle("Contabilizzazione vendite");
        daoMask1.setFirstComponentFocus(txtDtDocIni);
        daoMask1.setHeplId(3182);
        daoMask1.setHorizontalDimension(90.0);
        // Only the before-search, cancel, load and after-OK events do work; after-search,
        // before-OK and ready are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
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

        jScrollPane1.setViewportView(daoTable1);

        jLabel1.setText("Da data doc.");

        // Both document dates hold DATE values that elencaVendite binds as java.sql.Types.DATE
        // parameters DTINI and DTFIN.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel3.setText("Da num. doc.");

        // Seven-digit zero-filled fields whose text is bound as VARCHAR, so the listing's BETWEEN
        // compares text; equal width keeps text order equal to numeric order, e.g. 0000012 sorts
        // before 0000100.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        // Series bounds carry no key mask; eventLoad defaults them to an empty string and a string
        // of ten Z characters.
        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        jLabel11.setText("Causale doc.");

        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("CAUDOC");
        // The search id opens the causale search and the link query decodes the entered code into
        // lblCauDoc; the handlers below add a TIPDOC 'POS' filter to both.
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new JComponent[]{lblCauDoc});
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCauDoc.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCauDocDaoEventBeforeExecutelink(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel11))
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtDtDocIni, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel9))
                    .addComponent(txtCauDoc, GroupLayout.Alignment.TRAILING, 0, 1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                            .addComponent(txtNumFin, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblCauDoc, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCauDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Selezioni", jPanel1);

        jLabel5.setText("Tipo contabilizzazione");

        cmbTipoCont.setDbFieldName("TIPOCONT");
        // Display texts and stored values are parallel arrays: Data documento maps to D and Data
        // impostata to M; contabilizza and the item handler test getValue() against M.
        cmbTipoCont.setListData(new String[]{"Data documento", "Data impostata"});
        cmbTipoCont.setListValue(new String[]{"D", "M"});
        cmbTipoCont.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoContItemStateChanged(evt);
            }
        });

        jLabel7.setText("in data");

        txtDataCont.setDataType("DATE");
        txtDataCont.setDbFieldName("DATACONT");
        txtDataCont.setKeyMaskType("DATE");
        // Starts out required; the combo handler switches enabled and required together, so with D
        // the posting date is neither editable nor checked.
        txtDataCont.setObligatory(true);
        txtDataCont.setObligatoryMessage("Data contabilizzazione errata");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbTipoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtDataCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The result table sits between the selection tabs and the posting panel and is the only
        // part given extra height, with 192 as its preferred height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(jScrollPane1)
                .addGap(12, 12, 12))
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only on SELECTED item events and ignores DESELECTED ones; M makes the posting date
     * editable and required, any other value turns both off.
     */
    private void cmbTipoContItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbTipoContItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (cmbTipoCont.getValue().equals("M")) {
                txtDataCont.setEnabled(true);
                txtDataCont.setObligatory(true);
            } else {
                txtDataCont.setEnabled(false);
                txtDataCont.setObligatory(false);
            }
        }
    }//GEN-LAST:event_cmbTipoContItemStateChanged

    /**
     * Posts the selected rows, then lists again with false, so the refresh happens without the
     * confirmation prompt; an empty selection only shows a warning.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        if (daoTable1.getSelectedRows().length > 0) {
            contabilizza();
            elencaVendite(false);
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessuna vendita selezionata!", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Restricts the causale decode query to TIPDOC 'POS', the same document type the listing uses
     * when it joins CAUSALI_DOC_C.
     */
    private void txtCauDocDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCauDocDaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("TIPDOC", "POS", java.sql.Types.VARCHAR);
    }//GEN-LAST:event_txtCauDocDaoEventBeforeExecutelink

    /**
     * When the search is opened from txtCauDoc, a TIPDOC 'POS' filter is appended to the vector
     * returned by the current search's getSearchFilter; with no current search nothing is added.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCauDoc)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "POS", java.sql.Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        eventLoad();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Cancel, captioned Esci, closes the frame through dispose.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Must run before any listing or posting: it reads FS_PARTITE, fills default ranges, builds
     * the table model, adds the toolbar buttons and popup item, and captures the connection,
     * filter and year the other methods use.
     */
    private void eventLoad() {

        Main mn = (Main) daoMask1.getMainFrame();

        // A missing setting becomes an empty string through getNotNullString, which leaves
        // p_partiteAzienda false.
        String part = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE"));
        p_partiteAzienda = false;
        if (part.equalsIgnoreCase("S")) {
            p_partiteAzienda = true;
        }

        txtDtDocFin.setValue(mn.getData());

        // The start date is the first day of the working date's month: a working date on the 17th
        // gives a range from the 1st to the 17th of that month.
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(mn.getData());
        gr.set(GregorianCalendar.DAY_OF_MONTH, 1);
        txtDtDocIni.setValue(gr.getTime());
        // The default bounds span every seven-digit number and every series from the empty string
        // up to ten Z characters.
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");
        // Defaults to the working date, but contabilizza reads it only when the type is M; type D
        // posts each document on its own date.
        txtDataCont.setValue(mn.getData());
        cmbTipoCont.setValue("D");
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // The selection is set before any model with rows exists; setData later selects every row
        // with selectAll.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The headings must stay in the order of the columns named in the getDaoList call in
        // elencaVendite; adding a column means changing both lists and the positional widths in
        // setData.
        p_model = new DaoVectorResultSetTableModel();
        p_model.setColumnsName(new String[]{"Esercizio", "N.Doc.", "/", "Data Doc.", "Cod.Sogg.", "Rag.Sociale", "Valuta", "Impon.",
                    "Impon.Val.", "Iva", "Iva Val.", "Tot.Doc.", "Tot.Doc.Val."});

        JButton but = new JButton();
        but.setText("Elenca Vendite");
        but.setMaximumSize(new Dimension(130, 32));
        but.setToolTipText("Elenca le vendite in base ai criteri impostati");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The listing button passes true, so listing again while rows are already held
                // asks for confirmation first.
                elencaVendite(true);
            }
        });

        but = new JButton();
        but.setText("Apri Vendita");
        but.setMaximumSize(new Dimension(110, 32));
        but.setToolTipText("Apre il documento della riga selezionata");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                apriVendita();
            }
        });
        // These three values are read once here, after the mask has loaded, and stay fixed for the
        // life of the frame.
        p_connection = daoMask1.getConnection();
        p_filter = daoMask1.getSetupFilter();
        p_esercizio = mn.getEsercizio();

        // The table's popup menu offers the same open action as the Apri Vendita button.
        JMenuItem apri = new JMenuItem("Apri vendita");
        apri.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                apriVendita();
            }
        });
        daoTable1.getPopupMenu().add(apri);
    }

    /**
     * Runs the listing query with the current selections, keeps every column in p_dataList and
     * shows a 13-column projection in the table. With controllaSeGiaElaborata true and a non-empty
     * list already held, the user is asked before the list is rebuilt.
     */
    private void elencaVendite(boolean controllaSeGiaElaborata) {

        // se ho gia' elaborato chiedo conferma per rileggere il tutto
        if (controllaSeGiaElaborata && (p_dataList != null) && (p_dataList.size() > 0)) {
            int res = JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista delle vendite?", "Informazioni", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only an explicit No stops here; Yes or closing the dialog rebuilds the list.
            if (res == JOptionPane.NO_OPTION) {
                return;
            }
        }
        String causaleDoc = "";
        // The causale condition is added only when a code has been entered; with an empty field
        // every causale is listed.
        if (txtCauDoc.getValue().equals("") == false) {
            causaleDoc = " AND DC_CODCAU=[PAR:CAUDOC] ";
        }
        // POS rows without a POS_SPEC row are excluded, because the WHERE clause tests
        // DCS_DACONTAB even though the join is an outer join. A missing DCS_REGCONT counts as 'N'.
        // Each [PAR:name] marker is filled from the parameter of that name bound below.
        String sql = "SELECT POS.*, POS_SPEC.*, POS_TOT.*, SO_RAGSOC,SO_PIVACOE,SO_CODFISC, VA_NOME,CDC_DESCR,TM_DESCR "
                + "FROM POS "
                + "LEFT OUTER JOIN POS_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
                + "LEFT OUTER JOIN POS_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "
                + "LEFT OUTER JOIN TIPI_MERCE ON DCS_FILTER=TM_FILTER AND DCS_TIPMERCE=TM_CODICE "
                + "LEFT OUTER JOIN CAUSALI_DOC_C ON DC_FILTER=CDC_FILTER AND DC_CODCAU=CDC_CODICE AND CDC_TIPDOC='POS' "
                + "WHERE"
                + " POS.DC_FILTER=[PAR:SYS_FILTER] "
                + "AND POS.DC_NUMDOC BETWEEN [PAR:NDOCINI] AND [PAR:NDOCFIN] "
                + "AND POS.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "
                + "AND POS.DC_SERIEDOC BETWEEN [PAR:SERIEINI] AND [PAR:SERIEFIN] "
                + "AND COALESCE(POS_SPEC.DCS_REGCONT,'N') <> 'S' "
                + "AND POS_SPEC.DCS_DACONTAB='S' "
                + "AND POS.DC_ESERCIZIO=[PAR:ESERCIZIO]" + causaleDoc;

        // Runs on p_connection, the mask's connection, outside any transaction.
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
        dq.addParameter("NDOCINI", txtNumIni.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("NDOCFIN", txtNumFin.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
        dq.addParameter("SERIEINI", txtSerieIni.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("SERIEFIN", txtSerieFin.getValue(), java.sql.Types.VARCHAR);
        dq.addParameter("ESERCIZIO", p_esercizio, java.sql.Types.VARCHAR);
        dq.addParameter("CAUDOC", txtCauDoc.getValue(), java.sql.Types.VARCHAR);
        // With a null result set nothing changes: p_dataList and the table keep the previous
        // listing.
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            p_dataList = new DaoListDb(rs);
            // The projection order must match the headings set in eventLoad and the widths and
            // renderers in setData, which address columns by position 0 to 12.
            DaoList showList = p_dataList.getDaoList(new String[]{"DC_ESERCIZIO", "DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC", "DC_SOGGETTO", "SO_RAGSOC",
                        "VA_NOME", "DCTT_TOTIMP", "DCTT_TOTIMPV", "DCTT_TOTIVA", "DCTT_TOTIVAV", "DCTT_TOTDOC", "DCTT_TOTDOCV"});
            setData(showList);
        }
        // The query is closed only after the list has been built from its result set.
        dq.close();

    }

    /**
     * Opens the POS document of the first entry of getSelectedRows, which JTable returns in
     * ascending order, so with several rows selected only the lowest one opens; with none it
     * returns.
     */
    private void apriVendita() {

        Vector<Object[]> vt = new Vector<Object[]>();
        int[] sel = daoTable1.getSelectedRows();
        if (sel.length > 0) {
            vt.add(p_dataList.get(sel[0]));
        } else {
            return;
        }
        if (vt.size() > 0) {
            Object[] row = vt.get(0);
            // Passes positions 3, 1 and 2 of the full p_dataList row, not of the displayed
            // projection, as strings, with null turned into an empty string.
            UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(),
                    "POS",
                    DaoString.getNotNullString(row[3]),
                    DaoString.getNotNullString(row[1]),
                    DaoString.getNotNullString(row[2]));
        }
    }

    /**
     * Installs the rows into the shared model. The first non-null call also fixes widths and
     * renderers for columns 0 to 12. It then selects every row, so a posting run covers everything
     * listed unless the user narrows the selection.
     */
    private void setData(Vector<Object[]> data) {
        if (data != null) {
            p_model.setData(data);
            daoTable1.setModel(p_model);

            if (p_gridSetup) {
                p_gridSetup = false;
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
                // Column 3 gets a DATE renderer and columns 7 to 12 share one AMOUNT renderer;
                // both take their display settings from the mask's setup provider.
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(3).setCellRenderer(tbrDate);
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(300);
                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
                DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
                tbrAmount.setColDataType("AMOUNT");
                tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(9).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(10).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(11).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(11).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(12).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(12).setCellRenderer(tbrAmount);

            }
            daoTable1.selectAll();
        } else {
            // With null data the model is set from a vector holding one empty ten-cell row, which
            // is then removed from that vector; this branch leaves p_gridSetup unchanged.
            Vector<Object[]> vt = new Vector<Object[]>();
            vt.add(new String[10]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }
    }

    /**
     * Posts every selected document in one DaoSafeTransaction and, when all succeed, records a
     * BaEnCntPrimanota plan with the references gathered by PoPrContPosOut. Any failure rolls back
     * every document and the plan together. If beginTransaction returns false nothing is done and
     * no message is shown.
     */
    private void contabilizza() {

        // The selection is read once before posting, and each index addresses p_dataList directly.
        int[] sel = daoTable1.getSelectedRows();
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {
            try {
                Connection conn = tr.getConnection();
                // One PoPrContPosOut serves the whole run on the transaction connection, so it can
                // gather the registrations of every document for salvaRiferimenti.
                PoPrContPosOut cont = new PoPrContPosOut(conn, p_filter, p_partiteAzienda, (Main) daoMask1.getMainFrame());
                boolean result = true;
                for (int z = 0; z < sel.length; z++) {
                    Object[] row = p_dataList.get(sel[z]);
                    String nDoc = (String) row[1];
                    String serieDoc = (String) row[2];
                    // Positions 1, 2 and 4 of the full row are cast to String, String and Date;
                    // any other type there throws ClassCastException, which the catch below turns
                    // into a rollback.
                    Date dtDoc = (Date) row[4];
                    // The &= operator does not short-circuit, so later documents are still posted
                    // after a failure, but one false keeps result false and leads to a rollback.
                    // The posting date is txtDataCont's date for type M, otherwise the row's date.
                    result &= cont.contabilizzaDoc(p_esercizio,
                            nDoc,
                            serieDoc,
                            cmbTipoCont.getValue().equals("M") ? (Date) txtDataCont.getValue() : dtDoc);
                }

                if (result) {
                    // The plan is created only when every document posted; getNewCodice supplies
                    // its code, which is also stored in CP_NUM.
                    Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, p_filter);
                    BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, p_filter, nPiano);
                    cnt.SetField("CP_NUM", nPiano);
                    cnt.SetField("CP_DESCR", "Contabilizzazione vendite");
                    // CP_DATA takes the current system time, not the working date from Main.
                    cnt.SetField("CP_DATA", new Date());

                    // If the piano cannot be saved, the references are not written and result
                    // becomes false, so the whole run is rolled back.
                    if (cnt.Save()) {
                        result = result && cnt.salvaRiferimenti(cont.getListaRegistrazioni());
                    } else {
                        result = false;
                    }

                    // These messages report only on the plan; the commit or rollback message
                    // follows below.
                    if (!result) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la creazione del piano registrazioni.",
                                2, false, true);
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano,
                                3, false, true);
                    }
                }

                // Commit happens only after the documents, the plan and its references all
                // succeeded; otherwise the rollback also undoes the documents already posted.
                if (result) {
                    tr.commit();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata",
                            3, false, true);
                } else {
                    tr.rollback();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la contabilizzazione delle vendite. Non verr\u00e0 contabilizzato nessun documento",
                            2, false, true);
                }
            } catch (Exception e) {
                // Any exception thrown while posting or saving rolls back the whole run too; the
                // message shows the exception text.
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(),
                        2, false, true);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    protected DaoEdit txtCauDoc;
    protected DaoEdit txtDtDocFin;
    protected DaoEdit txtDtDocIni;
    /**
     * Enabled and required only while the type is M, as set by cmbTipoContItemStateChanged.
     */
    private DaoEdit txtDataCont;
    protected DaoEdit txtNumFin;
    protected DaoEdit txtNumIni;
    protected DaoEdit txtSerieFin;
    protected DaoEdit txtSerieIni;
    /**
     * Holds D or M; contabilizza reads it for each document's posting date.
     */
    private DaoCombobox cmbTipoCont;
    private DaoLabel lblCauDoc;
    // End of variables declaration//GEN-END:variables
}
