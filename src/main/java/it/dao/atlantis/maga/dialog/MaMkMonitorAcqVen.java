/*
 * Builds an internal frame where the user sets a document date range, an optional depot and an
 * optional merchandise group, then runs one aggregate SQL query and shows bought, sold and stock
 * figures per article and variant in a sortable table. The mask's load event adds the Elabora and
 * Esporta buttons. The cancel event closes the frame, and the after-OK event prints. elenca() both
 * fills the table and returns the rows. The last rows are kept in p_dataList and shared by export
 * and print, which query only while that field is still null.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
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
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoDate;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class MaMkMonitorAcqVen extends JInternalFrame {

    /**
     * Holds the last result of elenca(), or null before the first query. Elabora replaces it on
     * each successful run. Export and print reuse it as it is and call elenca() only when it is
     * null.
     */
    private DaoList p_dataList = null;

    /**
     * Sorting is switched on here and again in the load handler, after the mask has set up its
     * buttons.
     */
    public MaMkMonitorAcqVen() {
        initComponents();
        tblData.setSortable(true);
    }

    /**
     * Nests the filter panel jPanel3 above a scroll pane holding tblData, both inside jPanel6.
     * jPanel6 fills the mask's content pane, and the mask sits in the frame's centre. pack() then
     * sizes the frame from preferred sizes.
     */
    private void initComponents() {

        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtDtDocIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        jLabel5 = new JLabel();
        txtGruMerc = new DaoEdit();
        lblDescGrp = new DaoLabel();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();

        // The frame's own close control does nothing. Closing goes through the mask's cancel
        // event, whose handler calls dispose().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // These captions label the mask's cancel and OK actions, which the listener below routes
        // to dispose() and printReport().
        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Stampa");
        daoMask2.setContainerTitle("Controllo Acquistato / Venduto");
        daoMask2.setHeplId(6215);
        // Only the load, cancel and after-OK events have handlers. The search, before-OK and ready
        // callbacks are empty, so those events cause no action in this frame.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask2DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Da data");

        // elenca() casts this field's value to Date and uses a fixed fallback bound when it is
        // null. The end date field below is handled the same way.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTINI");
        txtDtDocIni.setKeyMaskType("DATE");
        txtDtDocIni.setObligatoryMessage("Data inizilae obbligatoria");

        jLabel4.setText("a data");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatoryMessage("Data finale obbligatoria");

        jLabel26.setText("Deposito");

        // The lookup and link query fill lblDescDeposito with the depot description. elenca() uses
        // the trimmed text, and an empty code means no depot filter.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

        jLabel5.setText("Gruppo Merc.");

        // Works like the depot field: lblDescGrp shows the group description, and an empty trimmed
        // code leaves the group filter out of the query.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ID");
        txtGruMerc.setLinkComponent(new JComponent[] {lblDescGrp});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");

        // Labels share one leading column, and each input row is a sequential group beside it. The
        // description labels stretch to Short.MAX_VALUE to take the spare width. The trailing
        // elastic gap on the date row keeps both date fields at their preferred width on the left.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel26)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescGrp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Stacks the three filter rows, each aligned on text baseline. The depot label and
        // description have fixed heights of 17 and 19.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(txtDtDocFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDtDocIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescGrp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The scroll pane matters because auto-resize is turned off later, so wide column sets
        // scroll horizontally instead of being squeezed.
        jScrollPane2.setViewportView(tblData);

        // Filter panel and table share the width, with the scroll pane preferring 849 pixels.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            )
        );
        // The filter panel keeps its preferred height. The scroll pane prefers 288 pixels and
        // takes all extra vertical space when the frame grows.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addContainerGap())
        );

        // jPanel6 fills the mask's content pane in both directions, with a container gap on the
        // right only.
        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask2Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask2, BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs on the mask's load event, so the two extra buttons exist only after the mask has
     * loaded. Both are registered through daoMask2.addButton. The handler also sets the table's
     * selection and resize behaviour.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {
        JButton butElenca = new JButton();
        butElenca.setText("Elabora");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elabora dati");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask2.addButton(butElenca, true);
        // commitDaoEdit is called before elenca() reads the fields. If either call throws, the
        // error text is shown and p_dataList keeps its previous value, because the assignment
        // happens only after elenca() returns.
        butElenca.addActionListener((ActionEvent e) -> {
            try {
                daoMask2.commitDaoEdit();
                p_dataList = elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        JButton butExport = new JButton();
        butExport.setText("Esporta");
        butExport.setMaximumSize(new Dimension(130, 32));
        butExport.setToolTipText("Esporta su excel");
        butExport.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_export_t.png")));
        daoMask2.addButton(butExport, true);
        // Export does not call commitDaoEdit. It queries only when no list exists yet and
        // otherwise exports the rows already fetched.
        butExport.addActionListener((ActionEvent e) -> {
            try {
                if (p_dataList == null) {
                    p_dataList = elenca();
                }
                // The empty check also keeps the cast below valid. An empty result makes setData
                // install a DefaultTableModel, not a DaoVectorTableModel, so that cast would fail
                // there.
                if (!p_dataList.isEmpty()) {
                    DaoExporter exp = new DaoExporter(p_dataList);
                    // Export headers come from the table model, so they match the 16 names set in
                    // setData.
                    exp.setColumnsName(((DaoVectorTableModel) tblData.getModel()).getColumnsName());
                    File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());
                    // A null file from the dialog ends the action with no message.
                    if (file != null) {
                        // The boolean from export picks the message: true gives the completion
                        // notice, false the "not executed" notice.
                        if (exp.export(file, exp.getSelectedFileType(), true)) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita", 2, false, false);
                        }
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare", 1, false, true);
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        // Rows, not single cells, are selected, and several disjoint row ranges may be chosen at
        // once. Row 0 is preselected.
        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        // With auto-resize off, the widths set in setData are kept and the scroll pane scrolls
        // horizontally.
        tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblData.setSortable(true);
    }

    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask2DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        printReport();
    }

    /**
     * Reads the four filters, assembles the SQL with [PAR:name] placeholders, runs it through
     * DaoQuery, shows the rows in tblData and returns them. It changes the table as a side effect.
     */
    private DaoList elenca() throws Exception {
        Date dtDocIni = (Date) txtDtDocIni.getValue();
        Date dtDocFin = (Date) txtDtDocFin.getValue();
        String codDep = txtCodDep.getString().trim();
        String codGrp = txtGruMerc.getString().trim();
        // Subquery TMP sums movement quantities in base units per filter, depot, article, variant
        // structure, four variant codes and unit. Causals of type 'A' go into TOT_ACQ and type 'V'
        // into TOT_VEN, limited to the date range. The outer query left-joins every article of the
        // filter to TMP, to balances and to variant descriptions. The outer GROUP BY then merges
        // rows that differ only in depot. For example, 10 bought in one depot and 5 in another
        // give TOT_ACQ 15 when no depot is chosen.
        String sql =
                "SELECT " +
                "        AA.AR_CODICE, " +
                "        AA.AR_DESCR, " +
                "        AA.AR_UM, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV1,''))='' THEN TMP.MM_CODVAR1 ELSE AV_SIGLAV1 END CODVAR_1, V1.SV1_DESCRVAR DESC_VAR_1, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV2,''))='' THEN TMP.MM_CODVAR2 ELSE AV_SIGLAV2 END CODVAR_2, V2.SV2_DESCRVAR DESC_VAR_2, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV3,''))='' THEN TMP.MM_CODVAR3 ELSE AV_SIGLAV3 END CODVAR_3, V3.SV3_DESCRVAR DESC_VAR_3, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV4,''))='' THEN TMP.MM_CODVAR4 ELSE AV_SIGLAV4 END CODVAR_4, V4.SV4_DESCRVAR DESC_VAR_4, " +
                "              SUM(COALESCE(ASA.AS_ESISTATT,0)) ESIST, " +
                "        SUM(COALESCE(TMP.TOT_ACQ,0)) TOT_ACQ, " +
                "        SUM(COALESCE(TMP.TOT_VEN,0)) TOT_VEN, " +
                "        SUM(COALESCE(ASA.AS_IMPCLI,0)) AS_IMPCLI, " +
                "        SUM(COALESCE(ASA.AS_ORDFOR, 0)) AS_ORDFOR " +
                "FROM ART_ANAG AA " +
                "  LEFT JOIN (SELECT MM.MM_FILTER, " +
                "                    MM.MM_CODDEP, " +
                "                    MM.MM_CODART, " +
                "                    MM.MM_CODSTRUVAR, " +
                "                    MM.MM_CODVAR1, " +
                "                    MM.MM_CODVAR2, " +
                "                    MM.MM_CODVAR3, " +
                "                    MM.MM_CODVAR4, " +
                "                    MM.MM_UM_UMB, " +
                "                    SUM(CASE WHEN CM.CM_TIPOMOV = 'A' THEN MM.MM_QTA_UMB ELSE 0 END) TOT_ACQ, " +
                "                    SUM(CASE WHEN CM.CM_TIPOMOV = 'V' THEN MM.MM_QTA_UMB ELSE 0 END) TOT_VEN " +
                "             FROM MOV_MAG MM " +
                "               INNER JOIN CAUSALI_MAG CM " +
                "                       ON (CM.CM_FILTER = MM.MM_FILTER " +
                "                      AND CM.CM_CODICE = MM.MM_CODCAUMAG) " +
                "             WHERE 1 = 1 " +
                "             AND   MM.MM_DATDOC BETWEEN [PAR:DATA_DA] AND [PAR:DATA_A] " +
                "             AND   MM.MM_CODDEP = " + (codDep.length() > 0 ? "[PAR:COD_DEP]" : "MM.MM_CODDEP ") +
                "            GROUP BY MM.MM_FILTER, " +
                "                      MM.MM_CODDEP, " +
                "                      MM.MM_CODART, " +
                "                      MM.MM_CODSTRUVAR, " +
                "                      MM.MM_CODVAR1, " +
                "                      MM.MM_CODVAR2, " +
                "                      MM.MM_CODVAR3, " +
                "                      MM.MM_CODVAR4, " +
                "                      MM.MM_UM_UMB) TMP " +
                "         ON AA.AR_FILTER = TMP.MM_FILTER " +
                "        AND AA.AR_CODICE = TMP.MM_CODART " +
                "  LEFT JOIN ART_SALDI ASA " +
                "         ON TMP.MM_FILTER = ASA.AS_FILTER " +
                "        AND TMP.MM_CODDEP = ASA.AS_CODDEP " +
                "        AND TMP.MM_CODART = ASA.AS_CODART " +
                "        AND TMP.MM_CODVAR1 = ASA.AS_CODVAR1 " +
                "        AND TMP.MM_CODVAR2 = ASA.AS_CODVAR2 " +
                "        AND TMP.MM_CODVAR3 = ASA.AS_CODVAR3 " +
                "        AND TMP.MM_CODVAR4 = ASA.AS_CODVAR4 " +
                "  LEFT JOIN ART_VAR AV ON TMP.MM_FILTER = AV.AV_FILTER AND TMP.MM_CODART = AV.AV_CODART " +
                "        AND TMP.MM_CODVAR1 = AV.AV_CODVARV1 AND TMP.MM_CODVAR2 = AV.AV_CODVARV2 AND TMP.MM_CODVAR3 = AV.AV_CODVARV3 " +
                "        AND TMP.MM_CODVAR4 = AV.AV_CODVARV4 " +
                "  LEFT JOIN STRUT_VAR_1 V1 ON TMP.MM_FILTER = V1.SV1_FILTER AND TMP.MM_CODSTRUVAR = V1.SV1_CODSTRU AND TMP.MM_CODVAR1 = V1.SV1_CODVAR " +
                "  LEFT JOIN STRUT_VAR_2 V2 ON TMP.MM_FILTER = V2.SV2_FILTER AND TMP.MM_CODSTRUVAR = V2.SV2_CODSTRU AND TMP.MM_CODVAR2 = V2.SV2_CODVAR " +
                "  LEFT JOIN STRUT_VAR_3 V3 ON TMP.MM_FILTER = V3.SV3_FILTER AND TMP.MM_CODSTRUVAR = V3.SV3_CODSTRU AND TMP.MM_CODVAR3 = V3.SV3_CODVAR " +
                "  LEFT JOIN STRUT_VAR_4 V4 ON TMP.MM_FILTER = V4.SV4_FILTER AND TMP.MM_CODSTRUVAR = V4.SV4_CODSTRU AND TMP.MM_CODVAR4 = V4.SV4_CODVAR " +
                "WHERE 1 = 1 AND " +
                "  AA.AR_FILTER = [PAR:FILTER] AND " +
                "  (ASA.AS_CODDEP = " + (codDep.length() > 0 ? "[PAR:COD_DEP] " : "ASA.AS_CODDEP ") + " OR ASA.AS_CODDEP IS NULL) AND " +
                "  AA.AR_CODGRP = " + (codGrp.length() > 0 ? "[PAR:COD_GRP] " : "AA.AR_CODGRP ") +
                "GROUP BY " +
                "       AA.AR_CODICE, " +
                "       AA.AR_DESCR, " +
                "        AA.AR_UM, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV1,''))='' THEN TMP.MM_CODVAR1 ELSE AV_SIGLAV1 END , V1.SV1_DESCRVAR, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV2,''))='' THEN TMP.MM_CODVAR2 ELSE AV_SIGLAV2 END , V2.SV2_DESCRVAR, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV3,''))='' THEN TMP.MM_CODVAR3 ELSE AV_SIGLAV3 END , V3.SV3_DESCRVAR, " +
                "        CASE WHEN TRIM(COALESCE(AV_SIGLAV4,''))='' THEN TMP.MM_CODVAR4 ELSE AV_SIGLAV4 END , V4.SV4_DESCRVAR " +
                " ORDER BY 1,2,3,5,7,9 ";
        // Parameters are bound by name to the [PAR:...] placeholders. COD_DEP and COD_GRP are
        // added whether or not the SQL contains them.
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
        dq.addParameter("FILTER", daoMask2.getSetupFilter(), Types.VARCHAR);
        // An empty date field is replaced by a fixed bound built with DaoDate.buildDate, so
        // BETWEEN always gets two values.
        dq.addParameter("DATA_DA", dtDocIni != null ? dtDocIni : DaoDate.buildDate(1980, 0, 1), Types.DATE);
        dq.addParameter("DATA_A", dtDocFin != null ? dtDocFin : DaoDate.buildDate(2099, 11, 31), Types.DATE);
        dq.addParameter("COD_DEP", codDep, Types.VARCHAR);
        dq.addParameter("COD_GRP", codGrp, Types.VARCHAR);
        // The DaoList goes straight to setData as its row data, so its rows must follow the
        // query's 16-column select order.
        DaoList dl = dq.getDaoList();
        setData(tblData, dl);
        return dl;
    }

    /**
     * Wraps the rows in a DaoVectorTableModel with 16 headers in the query's select order. The
     * column indices 0 to 15 below depend on that count, in both the normal and the empty-result
     * model.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = new String [] {"Codice","Descrizione", "UM", "Cod.Var. 1", "Descr.Var. 1", "Cod.Var. 2", "Descr.Var. 2", "Cod.Var. 3", "Descr.Var. 3", "Cod.Var. 4", "Descr.Var. 4", "Esistenza", "Tot. Acq.", "Tot. Ven.", "Imp.Cli.", "Ord.For."};
        model.setColumnsName(colName);
        table.setModel(model);
        //scrivo solo le colonne
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }
        // One quantity renderer is shared by the five numeric columns, 11 to 15. It gets the
        // connection and the setup provider for the main frame's setup filter.
        DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrQta.setColDataType("QTA");
        tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        //imposto il ridimensionamento della tabella
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        
        // Every column has a minimum width of 50. Description columns allow up to 500 pixels and
        // prefer 200, and code columns allow up to 200 and prefer 100. Code, description and unit
        // have their own limits.
        colModel.getColumn(0).setMinWidth(50);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(150);
        
        colModel.getColumn(1).setMinWidth(50);
        colModel.getColumn(1).setMaxWidth(500);
        colModel.getColumn(1).setPreferredWidth(250);
        
        colModel.getColumn(2).setMinWidth(50);
        colModel.getColumn(2).setMaxWidth(100);
        colModel.getColumn(2).setPreferredWidth(60);

        colModel.getColumn(3).setMinWidth(50);
        colModel.getColumn(3).setMaxWidth(200);
        colModel.getColumn(3).setPreferredWidth(100);
        
        colModel.getColumn(4).setMinWidth(50);
        colModel.getColumn(4).setMaxWidth(500);
        colModel.getColumn(4).setPreferredWidth(200);
        
        colModel.getColumn(5).setMinWidth(50);
        colModel.getColumn(5).setMaxWidth(200);
        colModel.getColumn(5).setPreferredWidth(100);
        
        colModel.getColumn(6).setMinWidth(50);
        colModel.getColumn(6).setMaxWidth(500);
        colModel.getColumn(6).setPreferredWidth(200);

        colModel.getColumn(7).setMinWidth(50);
        colModel.getColumn(7).setMaxWidth(200);
        colModel.getColumn(7).setPreferredWidth(100);
        
        colModel.getColumn(8).setMinWidth(50);
        colModel.getColumn(8).setMaxWidth(500);
        colModel.getColumn(8).setPreferredWidth(200);

        colModel.getColumn(9).setMinWidth(50);
        colModel.getColumn(9).setMaxWidth(200);
        colModel.getColumn(9).setPreferredWidth(100);

        colModel.getColumn(10).setMinWidth(50);
        colModel.getColumn(10).setMaxWidth(500);
        colModel.getColumn(10).setPreferredWidth(200);
        
        // Columns 11 to 15 are Esistenza, Tot. Acq., Tot. Ven., Imp.Cli. and Ord.For. Each uses
        // the quantity renderer instead of the default one.
        colModel.getColumn(11).setMinWidth(50);
        colModel.getColumn(11).setMaxWidth(200);
        colModel.getColumn(11).setPreferredWidth(100);
        colModel.getColumn(11).setCellRenderer(tbrQta);

        colModel.getColumn(12).setMinWidth(50);
        colModel.getColumn(12).setMaxWidth(200);
        colModel.getColumn(12).setPreferredWidth(100);
        colModel.getColumn(12).setCellRenderer(tbrQta);

        colModel.getColumn(13).setMinWidth(50);
        colModel.getColumn(13).setMaxWidth(200);
        colModel.getColumn(13).setPreferredWidth(100);
        colModel.getColumn(13).setCellRenderer(tbrQta);

        colModel.getColumn(14).setMinWidth(50);
        colModel.getColumn(14).setMaxWidth(200);
        colModel.getColumn(14).setPreferredWidth(100);
        colModel.getColumn(14).setCellRenderer(tbrQta);

        colModel.getColumn(15).setMinWidth(50);
        colModel.getColumn(15).setMaxWidth(200);
        colModel.getColumn(15).setPreferredWidth(100);
        colModel.getColumn(15).setCellRenderer(tbrQta);
        
        table.repaint();
    }
    
    /**
     * Uses p_dataList when present and otherwise runs elenca(), which also refreshes the table. It
     * then hands the rows to UtReport under the report id "ACQ_VEND", with the filter and username
     * from the main frame cast to Main. Any exception is shown as an error message.
     */
    private void printReport() {
        try {
            if (p_dataList == null) {
                p_dataList = elenca();
            }
            Main mn = (Main)daoMask2.getMainFrame();
            UtReport rep = new UtReport(daoMask2, "ACQ_VEND", mn.getSetupFilter(), mn.getUsername());
            rep.setData(p_dataList);
            rep.showPrintDialog();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * These are created in initComponents. The handlers later read the mask, the table and the
     * four edits, while the labels and panels are used only for layout.
     */
    private DaoEdit txtCodDep;
    private DaoEdit txtDtDocFin;
    private DaoEdit txtDtDocIni;
    private DaoEdit txtGruMerc;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescGrp;
    private DaoMask daoMask2;
    private DaoTable tblData;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    
}
