/*
 * Lists FATT_OUT, DDT_OUT and IMP_CLI documents of the current exercise that carry a non-zero
 * acconto (DC_ACCONTO or DC_ACCONTOV) not yet flagged in DCS_ACCCONT, and posts the selected ones
 * through VePrContAcconti in a single transaction. The DaoMask load event runs eventLoad, which
 * fills default dates, causal and account, builds the table model and adds the "Elenca Documenti"
 * and "Apri Documento" actions. Listing runs elencaDocumenti, which merges three query results
 * into p_dataList and shows a ten-column projection of them. The mask's Ok button calls
 * contabilizza on the selected rows and then lists again. eventLoad must run first because it sets
 * p_connection, p_filter, p_esercizio and p_model, and grid row indices are used directly as
 * positions in p_dataList.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrContAcconti;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Frame built around daoMask1: the mask raises load, ready, ok and cancel events, and each handler
 * below reacts to one of them; nothing can be listed until the load event has run eventLoad.
 */
public class VeMkContAcconti extends javax.swing.JInternalFrame {

    /**
     * Table model created in eventLoad with ten column headers; setData replaces its rows on every
     * listing.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * Connection taken from the mask in eventLoad; used for the three listing queries, the cell
     * renderers and to build VePrContAcconti, while the postings themselves run on the
     * transaction's own connection.
     */
    private Connection p_connection;
    /**
     * Setup filter from the mask, bound as SYS_FILTER in every query and passed to
     * VePrContAcconti; empty until eventLoad runs.
     */
    private String p_filter = "";
    /**
     * Exercise of the main frame, read in eventLoad; both the listing queries and each
     * contabilizzaAcconto call use it, so only documents of that exercise are listed and posted.
     */
    private String p_esercizio = "";
    /**
     * Full query rows of the last listing, in the order FATT_OUT, DDT_OUT, IMP_CLI; grid row i
     * corresponds to element i, which apriDoc and contabilizza rely on. Null before the first
     * listing.
     */
    private DaoList p_dataList;
    /**
     * True until the first non-null setData call, which sets column widths and renderers once;
     * later listings keep them.
     */
    private boolean p_gridSetup = true;

    /**
     * Creates new form VeMkContAcconti
     */
    public VeMkContAcconti() {
        // Only builds the widgets; defaults, connection and data arrive later through the mask's
        // load event.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtDtDocIni = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtDocFin = new it.dao.beans.DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtPdcIncAcco = new it.dao.beans.DaoEdit();
        txtCauIncAcco = new it.dao.beans.DaoEdit();
        daoLabel9 = new it.dao.beans.DaoLabel();
        daoLabel11 = new it.dao.beans.DaoLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        cmbTipoCont = new it.dao.beans.DaoCombobox();
        jLabel7 = new javax.swing.JLabel();
        txtDataCont = new it.dao.beans.DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // The Ok button is labelled Contabilizza, so daoEventAfterOk is what starts the posting,
        // and Cancel (Esci) closes the frame.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Contabilizza");
        daoMask1.setContainerTitle("Contabilizzazione fatture");
        daoMask1.setFirstComponentFocus(txtDtDocIni);
        daoMask1.setHorizontalDimension(90);
        // Only the cancel, load, afterOk and ready callbacks do anything; the search and beforeOk
        // callbacks are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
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

        jScrollPane1.setViewportView(daoTable1);

        jLabel1.setText("Da data doc.");

        // The start and end dates are not marked obligatory; their values go straight into the
        // BETWEEN bounds of the three queries.
        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");

        jLabel2.setText("A data doc.");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(19, 19, 19)
                .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(334, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(36, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Selezioni", jPanel1);

        jLabel13.setText("Causale incasso");

        jLabel14.setText("Controp. incasso");

        // Counterpart account for the posting, searched through PDC_SOTCONT and decoded into
        // daoLabel11 via PDC_SOTCONT_DEC; contabilizza reads its value as a String.
        txtPdcIncAcco.setDataType("TEXT");
        txtPdcIncAcco.setDbFieldName("PDCINC");
        txtPdcIncAcco.setIdSearch("PDC_SOTCONT");
        txtPdcIncAcco.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel11});
        txtPdcIncAcco.setLinkQueryId("PDC_SOTCONT_DEC");
        txtPdcIncAcco.setMaxLength(30);
        txtPdcIncAcco.setMaxLengthFromDb(false);
        txtPdcIncAcco.setObligatory(true);
        txtPdcIncAcco.setObligatoryMessage("Impostare la contropartita");
        txtPdcIncAcco.setPlaceHolder("es. conto cassa");

        // Posting causal, up to 5 characters, decoded into daoLabel9 via CAU_CONT_DEC; like the
        // account it is marked obligatory with its own message.
        txtCauIncAcco.setDataType("TEXT");
        txtCauIncAcco.setDbFieldName("CAUINC");
        txtCauIncAcco.setIdSearch("CAU_CONT");
        txtCauIncAcco.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel9});
        txtCauIncAcco.setLinkQueryId("CAU_CONT_DEC");
        txtCauIncAcco.setMaxLength(5);
        txtCauIncAcco.setMaxLengthFromDb(false);
        txtCauIncAcco.setObligatory(true);
        txtCauIncAcco.setObligatoryMessage("Impostare la causale contabile");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14))
                .addGap(24, 24, 24)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(txtPdcIncAcco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauIncAcco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(daoLabel11, javax.swing.GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                    .addComponent(daoLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtCauIncAcco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtPdcIncAcco, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Impostazioni", jPanel3);

        jLabel5.setText("Tipo contabilizzazione");

        // Display texts and stored values pair by position: "Data impostata" is M (post on the
        // date in txtDataCont), "Data documento" is D (post each document on its own date).
        cmbTipoCont.setListData(new String [] {"Data impostata", "Data documento"});
        cmbTipoCont.setListValue(new String [] {"M", "D"});
        cmbTipoCont.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbTipoContItemStateChanged(evt);
            }
        });

        jLabel7.setText("in data");

        // Obligatory only while the type is M; cmbTipoContItemStateChanged clears the flag for D
        // so a date that will not be used is not demanded.
        txtDataCont.setDataType("DATE");
        txtDataCont.setDbFieldName("DATACONT");
        txtDataCont.setKeyMaskType("DATE");
        txtDataCont.setObligatory(true);
        txtDataCont.setObligatoryMessage("Data contabilizzazione errata");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbTipoCont, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDataCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbTipoCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtDataCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(daoTabbedPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only on SELECTED events, so the DESELECTED event fired for the previous item is
     * ignored; with M the posting date is editable and required, with any other value (D) it is
     * disabled and optional.
     */
    private void cmbTipoContItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbTipoContItemStateChanged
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
     * Posts only when at least one row is selected, then lists again with false so no confirmation
     * is asked and the grid reflects the database after the posting, whether it committed or
     * rolled back.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        if (daoTable1.getSelectedRows().length > 0) {
            contabilizza();
            elencaDocumenti(false);
        } else {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Nessun documento selezionato!", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        eventLoad();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Esci closes the frame without touching any data.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * When the fixed setting ACCONTO_SCONTO is S the acconto field is used as a value discount,
     * and the user is warned that this procedure is obsolete; invokeLater defers the dialog until
     * the current event has finished, and the frame stays usable either way.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        if (UtSingletonObjectProvider.getEnFissi().GetField("ACCONTO_SCONTO", "").equals("S")) {
            SwingUtilities.invokeLater(() -> DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "E' attiva l'impostazione di non usare il campo acconti e utilizzare il campo come sconto a valore. Questa procedura risulta obsoleta", "Attenzione", JOptionPane.WARNING_MESSAGE));
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * Fills defaults and wires the table and actions; must run before any listing because it sets
     * p_model, p_connection, p_filter and p_esercizio. Example: with a main-frame date of 17 March
     * the range becomes 1 March to 17 March, and the posting date is 17 March.
     */
    private void eventLoad() {
        Main mn = (Main) daoMask1.getMainFrame();
        txtDtDocFin.setValue(mn.getData());
        GregorianCalendar gr = new GregorianCalendar();
        gr.setTime(mn.getData());
        // Moves to day 1 of the same month and year, keeping the time-of-day fields of
        // mn.getData().
        gr.set(Calendar.DAY_OF_MONTH, 1);
        txtDtDocIni.setValue(gr.getTime());
        txtDataCont.setValue(mn.getData());
        // Starting with M keeps the posting date mandatory, matching the obligatory flag set in
        // initComponents.
        cmbTipoCont.setValue("M");
        // Default causal and account come from fixed settings, with null turned into an empty
        // string; executeLink then runs the link query that fills the linked label.
        txtCauIncAcco.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUINCACC")));
        txtCauIncAcco.executeLink();
        txtPdcIncAcco.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCINCACC")));
        txtPdcIncAcco.executeLink();
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // setData selects every row after each listing, so this initial interval only matters
        // before the first listing.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Multiple intervals let the user post any subset of the listed documents in one run.
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        p_model = new DaoVectorResultSetTableModel();
        // Ten headers that match, in order, the ten fields projected in elencaDocumenti and the
        // column indices used in setData.
        p_model.setColumnsName(new String[]{"Tipo", "Esercizio", "N.Doc.", "/", "Data Doc.", "Cod.Sogg.", "Rag.Sociale", "Valuta", "Acconto", "Acconto val."});

        JButton but = new JButton();
        but.setText("Elenca Documenti");
        but.setMaximumSize(new java.awt.Dimension(140, 32));
        but.setToolTipText("Elenca i documenti in base ai criteri impostati");
        but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Passing true asks before discarding a non-empty previous listing.
                elencaDocumenti(true);
            }
        });

        but = new JButton();
        but.setText("Apri Documento");
        but.setMaximumSize(new java.awt.Dimension(140, 32));
        but.setToolTipText("Apre il documento della riga selezionata");
        but.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                apriDoc();
            }
        });

        // These three values are shared by every later query and posting; reading them after the
        // actions are added is harmless because the actions only run on user clicks.
        p_connection = daoMask1.getConnection();
        p_filter = daoMask1.getSetupFilter();
        p_esercizio = mn.getEsercizio();

        JMenuItem apri = new JMenuItem("Apri documento");
        apri.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                apriDoc();
            }
        });
        // Same action as the "Apri Documento" button, reachable from the table's popup menu.
        daoTable1.getPopupMenu().add(apri);

    }

    /**
     * Rebuilds p_dataList from three queries that share the same four parameters and differ only
     * in the document tables and, for FATT_OUT, the extra DCS_FATTDIFF='N' condition. With
     * controllaSeGiaElaborata true and a non-empty previous list the user is asked first: only a
     * No answer keeps the old list, while closing the dialog returns a different code and goes
     * ahead.
     */
    private void elencaDocumenti(boolean controllaSeGiaElaborata) {
        if (controllaSeGiaElaborata) {
            if (p_dataList != null && p_dataList.size() > 0) {
                int res = 0;
                res = JOptionPane.showConfirmDialog(daoMask1, "Rielaborare la lista dei documenti?", "Informazioni", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
                if (res == javax.swing.JOptionPane.NO_OPTION) {
                    return;
                }
            }
        }
        // Selects documents in the date range and exercise whose acconto in either amount is
        // non-zero and whose DCS_ACCCONT is not S; COALESCE treats a null flag as N, so such
        // documents pass that test. The literal TIPO column is the document type later passed on
        // by apriDoc and contabilizza.
        String sql = "SELECT "
                + "'FATT_OUT' TIPO, FATT_OUT.*, FATT_OUT_TOT.*, SO_RAGSOC, VA_NOME "
                + "FROM FATT_OUT "
                + "LEFT OUTER JOIN FATT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
                + "LEFT OUTER JOIN FATT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "
                + "WHERE FATT_OUT.DC_FILTER=[PAR:SYS_FILTER] AND FATT_OUT.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] AND FATT_OUT_SPEC.DCS_FATTDIFF='N' AND COALESCE(FATT_OUT_SPEC.DCS_ACCCONT,'N') <>'S' AND (DC_ACCONTO<>0 OR DC_ACCONTOV<>0) AND FATT_OUT.DC_ESERCIZIO=[PAR:ESERCIZIO]";
        // Parameters are bound by name into the [PAR:...] placeholders, with the dates typed as
        // DATE.
        DaoQuery dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
        dq.addParameter("ESERCIZIO", p_esercizio, java.sql.Types.VARCHAR);
        // Starts as an empty list so the size checks below still work when executeQuery returns
        // null.
        DaoList lf = new DaoList();
        ResultSet rs = dq.executeQuery();
        if (rs != null) {
            lf = new DaoListDb(rs);
        }
        // Closed only after the list has been built from the open ResultSet.
        dq.close();

        // Same filters applied to DDT_OUT, without the DCS_FATTDIFF condition.
        sql = "SELECT "
                + "'DDT_OUT' TIPO, DDT_OUT.*, DDT_OUT_TOT.*, SO_RAGSOC, VA_NOME "
                + "FROM DDT_OUT "
                + "LEFT OUTER JOIN DDT_OUT_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
                + "LEFT OUTER JOIN DDT_OUT_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "
                + "WHERE DDT_OUT.DC_FILTER=[PAR:SYS_FILTER] AND DDT_OUT.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] AND COALESCE(DDT_OUT_SPEC.DCS_ACCCONT,'N') <>'S' AND (DC_ACCONTO<>0 OR DC_ACCONTOV<>0) AND DDT_OUT.DC_ESERCIZIO=[PAR:ESERCIZIO]";

        dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
        dq.addParameter("ESERCIZIO", p_esercizio, java.sql.Types.VARCHAR);
        DaoList ld = new DaoList();
        rs = dq.executeQuery();
        if (rs != null) {
            ld = new DaoListDb(rs);
        }
        dq.close();

        // Same filters applied to IMP_CLI, also without the DCS_FATTDIFF condition.
        sql = "SELECT "
                + "'IMP_CLI' TIPO, IMP_CLI.*, IMP_CLI_TOT.*, SO_RAGSOC, VA_NOME "
                + "FROM IMP_CLI "
                + "LEFT OUTER JOIN IMP_CLI_SPEC ON DC_FILTER=DCS_FILTER AND DC_NUMDOC=DCS_NUMDOC AND DC_SERIEDOC=DCS_SERIEDOC AND DC_ESERCIZIO=DCS_ESERCIZIO "
                + "LEFT OUTER JOIN IMP_CLI_TOT ON DC_FILTER=DCTT_FILTER AND DC_NUMDOC=DCTT_NUMDOC AND DC_SERIEDOC=DCTT_SERIEDOC AND DC_ESERCIZIO=DCTT_ESERCIZIO "
                + "LEFT OUTER JOIN SOGGETTI SOG ON DC_FILTER=SO_FILTER AND DC_SOGGETTO=SO_CODICE "
                + "LEFT OUTER JOIN VALUTE ON DC_FILTER=VA_FILTER AND DC_VALUTA=VA_CODICE "
                + "WHERE IMP_CLI.DC_FILTER=[PAR:SYS_FILTER] AND IMP_CLI.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] AND COALESCE(IMP_CLI_SPEC.DCS_ACCCONT,'N') <>'S' AND (DC_ACCONTO<>0 OR DC_ACCONTOV<>0) AND IMP_CLI.DC_ESERCIZIO=[PAR:ESERCIZIO]";

        dq = new DaoQuery(p_connection, sql);
        dq.addParameter("SYS_FILTER", p_filter, java.sql.Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), java.sql.Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), java.sql.Types.DATE);
        dq.addParameter("ESERCIZIO", p_esercizio, java.sql.Types.VARCHAR);
        DaoList li = new DaoList();
        rs = dq.executeQuery();
        if (rs != null) {
            li = new DaoListDb(rs);
        }
        dq.close();

        // The first non-empty list becomes p_dataList itself and later ones are merged into it, so
        // rows keep the order FATT_OUT, DDT_OUT, IMP_CLI; when all three are empty p_dataList
        // stays a new empty list. Example: 2 invoices, 0 DDT and 3 IMP_CLI give 5 rows, with the
        // IMP_CLI ones at positions 2 to 4.
        p_dataList = new DaoList();
        if (lf.size() > 0) {
            p_dataList = lf;
        }
        if (ld.size() > 0) {
            if (p_dataList.size() > 0) {
                p_dataList.merge(ld);
            } else {
                p_dataList = ld;
            }
        }

        if (li.size() > 0) {
            if (p_dataList.size() > 0) {
                p_dataList.merge(li);
            } else {
                p_dataList = li;
            }
        }

        // The grid gets only these ten fields, in the header order set in eventLoad, while
        // p_dataList keeps the full rows for apriDoc and contabilizza.
        DaoList showList = p_dataList.getDaoList(new String[]{"TIPO", "DC_ESERCIZIO", "DC_NUMDOC", "DC_SERIEDOC", "DC_DATDOC", "DC_SOGGETTO", "SO_RAGSOC", "VA_NOME", "DC_ACCONTO", "DC_ACCONTOV"});
        setData(showList);

    }

    /**
     * Opens only the first selected row even when several are selected, and does nothing when
     * nothing is selected or nothing has been listed. The row comes from p_dataList, so its
     * indices refer to the full query row (TIPO, then the document table's own columns), not to
     * the ten grid columns.
     */
    private void apriDoc() {
        final Vector<Object[]> vt = new Vector<>();
        int[] sel = daoTable1.getSelectedRows();
        if (sel.length > 0 && p_dataList != null) {
            vt.add(p_dataList.get(sel[0]));
        }

        // Invoca la visualizzazione del documento
        if (vt.size() > 0) {
            Object[] row = vt.get(0);
            UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(), DaoString.getNotNullString(row[0]), DaoString.getNotNullString(row[4]), DaoString.getNotNullString(row[2]), DaoString.getNotNullString(row[3]));
        }
    }

    /**
     * Non-null data replaces the model rows, configures the columns once and selects every row, so
     * Contabilizza posts all listed documents unless the user narrows the selection.
     */
    private void setData(Vector<Object[]> data) {
        if (data != null) {
            p_model.setData(data);
            daoTable1.setModel(p_model);
            if (p_gridSetup) {
                p_gridSetup = false;
                // Column indices follow the ten headers: 4 is "Data Doc." and 8 and 9 are the two
                // acconto amounts.
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(60);

                //Date
                DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
                tbrDate.setColDataType("DATE");
                tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(4).setCellRenderer(tbrDate);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(300);
                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(80);
                //Amount
                DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(p_connection);
                tbrAmount.setColDataType("AMOUNT");
                tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
                daoTable1.getColumnModel().getColumn(9).setPreferredWidth(110);
                daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
            }
            // All rows start selected after each listing, including the listing that follows a
            // posting.
            daoTable1.selectAll();

        } else {
            // With null data the model is first given one empty ten-cell row, then that row is
            // removed from the vector the model was given.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[10]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }
    }

    /**
     * Posts the acconto of every selected row in one transaction: the per-row results are ANDed,
     * and the transaction is committed only if all succeed, while any false result or exception
     * rolls back every posting of the run. If beginTransaction fails, nothing is posted and no
     * message is shown.
     */
    private void contabilizza() {
        int[] sel = daoTable1.getSelectedRows();
        // Causal and account are read once, so every selected document is posted with the same
        // pair.
        VePrContAcconti cont = new VePrContAcconti(p_connection, p_filter, (String) txtCauIncAcco.getValue(), (String) txtPdcIncAcco.getValue());

        DaoSafeTransaction trans = new DaoSafeTransaction();
        if (trans.beginTransaction()) {
            try {
                Connection conn = trans.getConnection();
                // The &= operator does not short-circuit, so rows after a failed one are still
                // processed; they are rolled back together with it.
                boolean result = true;
                for (int z = 0; z < sel.length; z++) {

                    // Grid row indices are used directly as p_dataList positions, which holds
                    // because both come from the same listing in the same order.
                    Object[] row = p_dataList.get(sel[z]);
                    String tipoDoc = (String) row[0];
                    String nDoc = (String) row[2];
                    String serieDoc = (String) row[3];
                    Date dtDoc = (Date) row[5];
                    // Posting date: with M, the single date in txtDataCont for every row; with D,
                    // the date read from the row itself. Example: type D with two documents posts
                    // each on its own date.
                    result &= cont.contabilizzaAcconto(conn, tipoDoc, p_esercizio, nDoc, serieDoc, cmbTipoCont.getValue().equals("M") ? (Date) txtDataCont.getValue() : dtDoc);
                }
                if (result) {
                    trans.commit();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguita.", 3, false, true);
                } else {
                    trans.rollback();
                    // The rollback means none of the selected documents stays posted, as the
                    // message tells the user.
                    JOptionPane.showMessageDialog(daoMask1, "Errore durante la contabilizzazione delle fatture. Non verrà contabilizzato nessun documento", "Errore", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception ex) {
                // The exception text is shown before the rollback; the caller lists again
                // afterwards regardless.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                trans.rollback();
            }
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbTipoCont;
    private it.dao.beans.DaoLabel daoLabel11;
    private it.dao.beans.DaoLabel daoLabel9;
    /**
     * Mask that supplies the actions, connection, setup filter and events used throughout.
     */
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    /**
     * Multi-select grid whose row positions match p_dataList.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private it.dao.beans.DaoEdit txtCauIncAcco;
    private it.dao.beans.DaoEdit txtDataCont;
    /**
     * End of the listing date range, bound as DTFIN in all three queries.
     */
    protected it.dao.beans.DaoEdit txtDtDocFin;
    /**
     * Start of the listing date range, bound as DTINI in all three queries.
     */
    protected it.dao.beans.DaoEdit txtDtDocIni;
    private it.dao.beans.DaoEdit txtPdcIncAcco;
    // End of variables declaration//GEN-END:variables
}
