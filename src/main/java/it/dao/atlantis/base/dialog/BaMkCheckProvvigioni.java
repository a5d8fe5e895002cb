/*
 * Shows the commission breakdown of one sales document in an internal frame and lets the user
 * change the agent percentages of a line while the commission has not been generated. The
 * constructor stores the document key, and the mask's Load event builds the toolbar and fills the
 * header fields. The Ready event then runs `elenca`, which asks `AgPrGenProvv` for the per-line
 * detail and hands it to `setData` for display. `p_dlData` is shared state: the Excel export, the
 * "Salva file" menu and `modificaProvvigione` all read the list loaded last, so they reflect the
 * latest refresh rather than the database.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.age.proc.AgPrGenProvv;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFileUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterXls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Types;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.gpl.JSplitButton.JSplitButton;
import org.gpl.JSplitButton.action.SplitButtonActionListener;

public class BaMkCheckProvvigioni extends javax.swing.JInternalFrame {

    /**
     * Document key passed in by the caller. `p_tipoDoc` also becomes the table-name prefix in the
     * update SQL (`<tipo>_CORPO`), and the other three fields are bound as WHERE parameters there.
     */
    public String p_tipoDoc;
    public String p_eserDoc;
    public String p_nDoc;
    public String p_serieDoc;
    public Date p_dtDoc;
    /**
     * Detail list from the last successful `elenca`; it starts empty and is replaced, never
     * merged. `modificaProvvigione` resolves its column positions by name in this list.
     */
    public DaoList p_dlData = new DaoList();
    /**
     * 22 header captions, index-aligned with the first 22 grid columns that `setData` sizes. They
     * also serve as the column names for both exports and for the empty-table model.
     */
    public String[] p_colName = {
        "Cod. Agente 1",
        "Cod. Agente 2",
        "N. Doc.",
        "/",
        "Data doc.",
        "Cod. Articolo",
        "Descr. Articolo",
        "UM",
        "Qta",
        "Cat. agente",
        "Cat. cliente",
        "Cat. articolo",
        "Prezzo lordo",
        "Prezzo netto",
        "% age. 1",
        "Manuale",
        "% age. 2",
        "Manuale",
        "Imponibile",
        "Provv. 1",
        "Provv. 2",
        "UID riga"
    };

    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

    /**
     * Creates new form BaMkCheckProvvigioni
     */
    public BaMkCheckProvvigioni(String tipoDoc, String eserDoc, String nDoc, String serieDoc, Date dtDoc) {
        // Components must exist before `tblData` is touched below. No data is loaded here; loading
        // waits for the mask's Ready event.
        initComponents();
        p_tipoDoc = tipoDoc;
        p_eserDoc = eserDoc;
        p_nDoc = nDoc;
        p_serieDoc = serieDoc;
        p_dtDoc = dtDoc;
        this.tblData.setSortable(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuSalvaFile = new javax.swing.JMenuItem();
        jFileChooser1 = new javax.swing.JFileChooser();
        daoMask1 = new it.dao.beans.DaoMask();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblData = new it.dao.beans.DaoTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbTipoDoc = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        txtNDoc = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        txtDataDoc = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtSoggetto = new it.dao.beans.DaoEdit();
        chkGenerata = new it.dao.beans.DaoCheckbox();

        mnuSalvaFile.setText("Salva file...");
        mnuSalvaFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSalvaFileActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuSalvaFile);

        // The frame ignores the window close; it goes away only through the mask's cancel
        // ("Chiudi") event, which calls `dispose`.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo provvigioni documento");
        daoMask1.setHorizontalDimension(90.000000);
        // The OK button is hidden, so the only actions are Chiudi plus the buttons added in the
        // Load handler.
        daoMask1.setShowOkButton(false);
        // Of the mask events, only Cancel, Load and Ready are forwarded; the others are left
        // empty.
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
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        tblData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblDataMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblData);

        jLabel1.setText("Tipo documento");

        cmbTipoDoc.setDbFieldName("CD_TIPDOC");
        cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");
        // The header widgets are locked and disabled, so they only display values that the Load
        // handler writes.
        cmbTipoDoc.setLocked(true);
        cmbTipoDoc.setEnabled(false);

        jLabel2.setText("Documento");

        txtNDoc.setEditable(false);
        txtNDoc.setEnabled(false);

        jLabel3.setText("del");

        txtDataDoc.setDataType("DATE");
        txtDataDoc.setEditable(false);
        txtDataDoc.setEnabled(false);
        txtDataDoc.setKeyMaskType("DATE");

        jLabel4.setText("Soggetto");

        txtSoggetto.setEditable(false);
        txtSoggetto.setEnabled(false);

        chkGenerata.setLocked(true);
        chkGenerata.setText("Provvigione generata");
        // The checkbox stores "S"/"N"; the modify guards compare `getValue()` against "N"
        // literally, so these two values must stay in step with them.
        chkGenerata.setValueSelected("S");
        chkGenerata.setValueUnselected("N");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbTipoDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(chkGenerata, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtSoggetto, javax.swing.GroupLayout.PREFERRED_SIZE, 436, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(127, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtNDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkGenerata, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtSoggetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2)
                .addContainerGap())
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>
    //GEN-END:initComponents

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // The grid allows whole-row, multi-interval selection with no auto-resize. Selecting row 0
        // here happens before any model is set, so it only has an effect once data is present.
        this.tblData.setRowSelectionAllowed(true);
        this.tblData.setColumnSelectionAllowed(false);
        this.tblData.getSelectionModel().setSelectionInterval(0, 0);
        this.tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tblData.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.tblData.setSortable(true);

        // "Aggiorna" re-runs the commission computation and reloads the grid. It is the way to see
        // percentages changed through "Modifica %".
        JButton butElenca = new JButton();
        butElenca.setText("Aggiorna");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        this.daoMask1.addButton(butElenca, true);
        butElenca.addActionListener(e -> {
            try {
                // Pending edits are committed before reading, and any exception is shown as a
                // message instead of escaping the listener.
                this.daoMask1.commitDaoEdit();
                elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        JButton butModifica = new JButton();
        butModifica.setText("Modifica %");
        butModifica.setToolTipText("Modifica percentuale provvigione");
        butModifica.setMaximumSize(new Dimension(130, 32));
        butModifica.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calculator_edit.png")));
        this.daoMask1.addButton(butModifica, true);
        butModifica.addActionListener(e -> {
            try {
                this.daoMask1.commitDaoEdit();
                // Editing is allowed only while the commission is not generated ("N") and a row is
                // selected. Each failed check shows its own message and stops there.
                if (this.chkGenerata.getValue().equals("N")) {
                    if (this.tblData.getSelectedRow() != -1) {
                        modificaProvvigione();
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga.", 3, false, true);
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Provvigione già generata. Impossibile modificare.", 1, false, true);
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        // The split button's main part exports to a temporary xlsx and opens it. Its arrow shows
        // `jPopupMenu1`, whose item saves to a chosen file instead.
        JSplitButton but = new JSplitButton();
        but.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/gfx/i_excel_t.png")));
        but.setFocusPainted(false);
        but.setPopupMenu(this.jPopupMenu1);
        but.setText("Apri con Excel");
        but.setMaximumSize(new Dimension(150, 48));
        but.setToolTipText("Esportazione diretta verso Excel");
        this.daoMask1.addButton(but, true);
        but.addSplitButtonActionListener(new SplitButtonActionListener() {
            @Override
            public void buttonClicked(ActionEvent e) {
                // The export works on a clone so that removing the hidden line-UID column does not
                // change `p_dlData`, which `modificaProvvigione` still needs with that column.
                DaoList dlExp = p_dlData.clone();
                dlExp.deleteColumn(dlExp.getColumnIndex("DCCO_UID_RIGA"));

                DaoExporter exp = new DaoExporter(dlExp);
                exp.setColumnsName(p_colName);
                exp.setOpenAfterGeneration(true);
                // A temporary file from the main frame is used and opened after generation, so the
                // user saves it from the spreadsheet application if wanted.
                exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
            }

            @Override
            public void splitButtonClicked(ActionEvent e) {
            }
        });

        this.cmbTipoDoc.setValue(p_tipoDoc);
        // The document number is shown with its series, e.g. number 125 and series A become "125 /
        // A".
        this.txtNDoc.setValue(p_nDoc + " / " + p_serieDoc);
        this.txtDataDoc.setValue(p_dtDoc);
        // The subject name and the generated flag are filled only when the document record exists.
        // Otherwise both widgets keep their initial state.
        BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, p_eserDoc, p_nDoc, p_serieDoc);
        if (enDoc.Exists()) {
            BaEnSoggetto enSogg = new BaEnSoggetto(enDoc.GetFieldString("DC_SOGGETTO"));
            if (enSogg.Exists()) {
                this.txtSoggetto.setValue(enSogg.GetFieldString("SO_RAGSOC"));
            }

            // A nonzero `DCS_NREGPROV` in the document's specific data counts as "commission
            // generated" and blocks both the edit button and the double click.
            if (enDoc.Specifici().GetFieldLong("DCS_NREGPROV") != 0) {
                this.chkGenerata.setValue("S");
            } else {
                this.chkGenerata.setValue("N");
            }
        }
    }

    private void tblDataMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblDataMouseClicked
        // A double click opens the percentage editor directly. Like the edit button, it is
        // ignored once the commission is generated.
        if (evt.getClickCount() == 2 && this.chkGenerata.getValue().equals("N")) {
            modificaProvvigione();
        }
    }//GEN-LAST:event_tblDataMouseClicked

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Disposing is the only close path, because the frame's own close operation does nothing.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void mnuSalvaFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSalvaFileActionPerformed
        this.jFileChooser1.setDialogTitle("Salvataggio excel...");
        this.jFileChooser1.setFileFilter(new DaoFileFilterXls());
        // The save dialog opens over the mask's main frame, and nothing happens unless the user
        // approves a file.
        if (this.jFileChooser1.showSaveDialog(this.daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            File fileExp = this.jFileChooser1.getSelectedFile();
            // Any name whose extension is not exactly "xlsx" gets ".xlsx" appended: "report"
            // becomes "report.xlsx", and "report.xls" becomes "report.xls.xlsx".
            if (!DaoString.getNotNullString(DaoFileUtil.getExtension(fileExp)).equals("xlsx")) {
                fileExp = new File(fileExp.getPath() + ".xlsx");
            }

            // As in the direct export, the UID column is removed from a copy, leaving `p_dlData`
            // intact.
            DaoList dlExp = p_dlData.clone();
            dlExp.deleteColumn(dlExp.getColumnIndex("DCCO_UID_RIGA"));

            DaoExporter exp = new DaoExporter(dlExp);
            exp.setColumnsName(p_colName);
            // Unlike the split-button export, the saved file is not opened after writing.
            exp.setOpenAfterGeneration(false);
            exp.export(fileExp, 1, true, false);
        }
    }//GEN-LAST:event_mnuSalvaFileActionPerformed

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        try {
            // The first load happens when the mask is ready, so the connection and setup filter
            // used by `elenca` are available. Errors become a message instead of stopping the
            // frame.
            elenca();
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void elenca() throws Exception {
        // A new processor is built on each call with the mask's connection, its setup filter and
        // the stored document key, so every refresh recomputes from the current data.
        AgPrGenProvv genProvv = new AgPrGenProvv(daoMask1.getConnection(), daoMask1.getSetupFilter(), p_tipoDoc, p_eserDoc, p_nDoc, p_serieDoc, p_dtDoc);
        // If processing returns false, `p_dlData` and the grid keep their previous contents and no
        // message is shown.
        if (genProvv.process()) {
            p_dlData = genProvv.getDetailList();
            // The second-agent columns are shown only if the first row has a non-blank
            // `DC_CODAGE2`. A first value of "  " trims to blank and hides them, and an empty list
            // hides them too. Other rows are not checked.
            setData(this.tblData, p_dlData, p_dlData.size() > 0 && !DaoString.getNotNullString(p_dlData.getValue(0, "DC_CODAGE2")).trim().equals(""));
        }
    }

    private void setData(DaoTable table, DaoList data, boolean showAge2) {
        // The model is first built over the full list; the column names are applied on top of it.
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        model.setColumnsName(p_colName);
        table.setModel(model);
        // With no rows, a plain model with just the 22 captions replaces it, so the headers still
        // appear. That model has no columns past index 21, which is why the block for columns 22
        // to 27 is guarded below.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(p_colName, 0));
        }
//custom renderers
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrPrice = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrPrice.setColDataType("PRICE");
        tbrPrice.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrQta.setColDataType("QTA");
        tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrPerc = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrPerc.setColDataType("PERCENT");
        tbrPerc.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

        // Auto-resize is turned off again here, so the fixed widths below hold and a wide grid
        // scrolls horizontally instead of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumnModel colModel = table.getColumnModel();

        // Each column gets minimum, maximum and preferred widths in pixels; the column indexes
        // follow `p_colName`.
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(150);
        colModel.getColumn(0).setPreferredWidth(90);

        // A hidden second-agent column is collapsed to width 0 instead of removed, so column
        // indexes stay the same whether or not it shows. The same applies to columns 16, 17 and
        // 20.
        colModel.getColumn(1).setMinWidth(showAge2 ? 70 : 0);
        colModel.getColumn(1).setMaxWidth(showAge2 ? 150 : 0);
        colModel.getColumn(1).setPreferredWidth(showAge2 ? 90 : 0);

        colModel.getColumn(2).setMinWidth(90);
        colModel.getColumn(2).setMaxWidth(120);
        colModel.getColumn(2).setPreferredWidth(90);

        colModel.getColumn(3).setMinWidth(30);
        colModel.getColumn(3).setMaxWidth(100);
        colModel.getColumn(3).setPreferredWidth(90);

        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        // The document date column uses the date renderer. Quantity, prices, percentages and
        // amounts get their renderers the same way below.
        colModel.getColumn(4).setCellRenderer(tbrDate);

        colModel.getColumn(5).setMinWidth(100);
        colModel.getColumn(5).setMaxWidth(200);
        colModel.getColumn(5).setPreferredWidth(120);

        colModel.getColumn(6).setMinWidth(100);
        colModel.getColumn(6).setMaxWidth(400);
        colModel.getColumn(6).setPreferredWidth(250);

        colModel.getColumn(7).setMinWidth(10);
        colModel.getColumn(7).setMaxWidth(90);
        colModel.getColumn(7).setPreferredWidth(50);

        colModel.getColumn(8).setMinWidth(60);
        colModel.getColumn(8).setMaxWidth(120);
        colModel.getColumn(8).setPreferredWidth(80);
        colModel.getColumn(8).setCellRenderer(tbrQta);

        colModel.getColumn(9).setMinWidth(60);
        colModel.getColumn(9).setMaxWidth(120);
        colModel.getColumn(9).setPreferredWidth(80);

        colModel.getColumn(10).setMinWidth(60);
        colModel.getColumn(10).setMaxWidth(120);
        colModel.getColumn(10).setPreferredWidth(80);

        colModel.getColumn(11).setMinWidth(60);
        colModel.getColumn(11).setMaxWidth(120);
        colModel.getColumn(11).setPreferredWidth(80);

        colModel.getColumn(12).setMinWidth(60);
        colModel.getColumn(12).setMaxWidth(130);
        colModel.getColumn(12).setPreferredWidth(100);
        colModel.getColumn(12).setCellRenderer(tbrPrice);

        colModel.getColumn(13).setMinWidth(60);
        colModel.getColumn(13).setMaxWidth(130);
        colModel.getColumn(13).setPreferredWidth(100);
        colModel.getColumn(13).setCellRenderer(tbrPrice);

        colModel.getColumn(14).setMinWidth(50);
        colModel.getColumn(14).setMaxWidth(100);
        colModel.getColumn(14).setPreferredWidth(70);
        colModel.getColumn(14).setCellRenderer(tbrPerc);

        colModel.getColumn(15).setMinWidth(20);
        colModel.getColumn(15).setMaxWidth(70);
        colModel.getColumn(15).setPreferredWidth(50);

        // The second-agent percentage keeps its percent renderer even when collapsed, so showing
        // it again needs no other change.
        colModel.getColumn(16).setMinWidth(showAge2 ? 50 : 0);
        colModel.getColumn(16).setMaxWidth(showAge2 ? 100 : 0);
        colModel.getColumn(16).setPreferredWidth(showAge2 ? 70 : 0);
        colModel.getColumn(16).setCellRenderer(tbrPerc);

        colModel.getColumn(17).setMinWidth(showAge2 ? 20 : 0);
        colModel.getColumn(17).setMaxWidth(showAge2 ? 70 : 0);
        colModel.getColumn(17).setPreferredWidth(showAge2 ? 50 : 0);

        colModel.getColumn(18).setMinWidth(50);
        colModel.getColumn(18).setMaxWidth(180);
        colModel.getColumn(18).setPreferredWidth(120);
        colModel.getColumn(18).setCellRenderer(tbrAmount);

        colModel.getColumn(19).setMinWidth(50);
        colModel.getColumn(19).setMaxWidth(180);
        colModel.getColumn(19).setPreferredWidth(120);
        colModel.getColumn(19).setCellRenderer(tbrAmount);

        colModel.getColumn(20).setMinWidth(showAge2 ? 50 : 0);
        colModel.getColumn(20).setMaxWidth(showAge2 ? 180 : 0);
        colModel.getColumn(20).setPreferredWidth(showAge2 ? 120 : 0);
        colModel.getColumn(20).setCellRenderer(tbrAmount);

        // The line-UID column is always collapsed. It stays in the model because
        // `modificaProvvigione` reads the UID from it.
        colModel.getColumn(21).setMinWidth(0);
        colModel.getColumn(21).setMaxWidth(0);
        colModel.getColumn(21).setPreferredWidth(0);

        // When rows exist, the code expects the detail list to carry extra columns 22 to 27 beyond
        // the captions, and it collapses them all to width 0.
        if (data.size() != 0) {
            colModel.getColumn(22).setMinWidth(0);
            colModel.getColumn(22).setMaxWidth(0);
            colModel.getColumn(22).setPreferredWidth(0);

            colModel.getColumn(23).setMinWidth(0);
            colModel.getColumn(23).setMaxWidth(0);
            colModel.getColumn(23).setPreferredWidth(0);

            colModel.getColumn(24).setMinWidth(0);
            colModel.getColumn(24).setMaxWidth(0);
            colModel.getColumn(24).setPreferredWidth(0);

            colModel.getColumn(25).setMinWidth(0);
            colModel.getColumn(25).setMaxWidth(0);
            colModel.getColumn(25).setPreferredWidth(0);

            colModel.getColumn(26).setMinWidth(0);
            colModel.getColumn(26).setMaxWidth(0);
            colModel.getColumn(26).setPreferredWidth(0);

            colModel.getColumn(27).setMinWidth(0);
            colModel.getColumn(27).setMaxWidth(0);
            colModel.getColumn(27).setPreferredWidth(0);
        }

        // A repaint makes the new widths and renderers take effect at once.
        table.repaint();
    }

    private void modificaProvvigione() {
        // The UID and both current percentages are read from the model at the selected row. The
        // column positions come from `p_dlData` by name, so they follow the list and not the
        // grid's captions.
        String uidRiga = DaoString.getNotNullString(this.tblData.getModel().getValueAt(this.tblData.getSelectedRow(), p_dlData.getColumnIndex("DCCO_UID_RIGA")));
        Double perc1 = DaoNumeric.toDouble(this.tblData.getModel().getValueAt(this.tblData.getSelectedRow(), p_dlData.getColumnIndex("DCCO_PROV1")));
        Double perc2 = DaoNumeric.toDouble(this.tblData.getModel().getValueAt(this.tblData.getSelectedRow(), p_dlData.getColumnIndex("DCCO_PROV2")));

        // The percentage editor starts from the line's current two values and is added to the main
        // desktop. Its result is read as soon as `setVisible` returns.
        BaMkModificaPercProvvigioni mod = new BaMkModificaPercProvvigioni(perc1, perc2);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mod);
        mod.setVisible(true);

        // Nothing is written unless the editor reports confirmation.
        if (mod.getDaoMask().isConfirmed()) {
            // The update targets one body line, matched by setup filter, number, series, fiscal
            // year and line UID. It writes both percentages and marks both as manual ('S'), even
            // if only one of them changed.
            DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), "UPDATE " + p_tipoDoc + "_CORPO SET DCCO_PROV1 = ?, DCCO_PROV2 = ?, DCCO_MANUAL_PROV1 = 'S', "
                    + "DCCO_MANUAL_PROV2 = 'S' WHERE DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND DCCO_ESERCIZIO = ? AND DCCO_UID_RIGA = ? ");
            // Parameters 1 and 2 are doubles from the editor. Parameters 3 to 7 follow the WHERE
            // clause in order, so their positions must move with it.
            dq.addParameter(1, mod.getPerc1(), Types.DOUBLE);
            dq.addParameter(2, mod.getPerc2(), Types.DOUBLE);
            dq.addParameter(3, this.daoMask1.getSetupFilter());
            dq.addParameter(4, p_nDoc);
            dq.addParameter(5, p_serieDoc);
            dq.addParameter(6, p_eserDoc);
            dq.addParameter(7, uidRiga);
            dq.executeUpdate();

            // The grid is not reloaded after the update; the new values show only after "Aggiorna"
            // runs `elenca` again.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata", 3, false, true);
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkGenerata;
    private it.dao.beans.DaoCombobox cmbTipoDoc;
    /**
     * The mask supplies the connection, the setup filter and the toolbar, and its Load, Ready and
     * Cancel events drive the frame's lifecycle.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JMenuItem mnuSalvaFile;
    /**
     * The grid that `setData` fills. Its selected row is what `modificaProvvigione` edits.
     */
    private it.dao.beans.DaoTable tblData;
    private it.dao.beans.DaoEdit txtDataDoc;
    private it.dao.beans.DaoEdit txtNDoc;
    private it.dao.beans.DaoEdit txtSoggetto;
    // End of variables declaration//GEN-END:variables
}
