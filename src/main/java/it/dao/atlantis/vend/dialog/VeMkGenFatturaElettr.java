/*
 * Selects outgoing invoices with a filter form and then either writes an electronic-invoice XML
 * file for each chosen document or sends each one's XML through a gateway. The constructor fills
 * default ranges, the mask's load event fills the operation combo and output path, and pressing OK
 * calls genera. genera builds a SQL query from the filled fields, shows the matches in a
 * multi-select grid, and passes the chosen rows to a SwingWorker. The combo value drives both the
 * status filter in the query and which worker runs, and p_isRSM picks which send gateway the send
 * worker uses.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtDialogPath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnFattOut;
import it.dao.atlantis.vend.proc.VePrHostSolutionGateway;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterText;
import it.dao.util.zip.DaoZipUtils;

import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/**
 * Internal frame that hosts a single DaoMask. All filter fields live on that mask, and its OK and
 * Cancel events are the only entry points into generation and closing.
 */
public class VeMkGenFatturaElettr extends javax.swing.JInternalFrame {
    /**
     * Set once in the constructor from the FS_NAZIONE setting and never changed. In the send
     * worker it forces the XML to be regenerated and routes the send through FsPrTribfeGateway
     * instead of VePrHostSolutionGateway.
     */
    private boolean p_isRSM;

    /**
     * Creates new form VeMkGenFatturaElettr
     */
    public VeMkGenFatturaElettr() {
        // A FS_NAZIONE value of exactly "SM" sets the flag; any other value, including the ""
        // default, clears it.
        p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");
        // Must run before the setValue calls below, because it is initComponents that creates the
        // edit fields they write to.
        initComponents();
        // The main frame is cast to Main to read the current fiscal-year start and end dates,
        // which become the default date range.
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        txtDtDocIni.setValue(mn.getDtIniEsercizio());
        txtDtDocFin.setValue(mn.getDtFinEsercizio());
        // The number bounds default to the widest seven-digit range. genera binds them as VARCHAR,
        // so they are compared as text. Equal-width, zero-filled values keep text order the same
        // as numeric order: "0000009" sorts before "0000010", whereas "9" would sort after "10".
        txtNumIni.setValue("0000001");
        txtNumFin.setValue("9999999");
        // An empty start series makes genera omit the lower series clause. The "ZZZZZZZZZZ" end
        // series is not empty, so its upper clause is always added unless the user clears the
        // field.
        txtSerieIni.setValue("");
        txtSerieFin.setValue("ZZZZZZZZZZ");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-builder code: it creates every widget, sets its database field, search and link
        // properties, and wires the listeners before the layout is built.
        daoMask1 = new DaoMask();
        txtDaTotDoc = new DaoEdit();
        jLabel19 = new javax.swing.JLabel();
        txtATotDoc = new DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        txtCauDoc = new DaoEdit();
        txtDtDocIni = new DaoEdit();
        lblCauDoc = new DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        txtNumIni = new DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtSerieIni = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtNumFin = new DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtSerieFin = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtDocFin = new DaoEdit();
        jLabel17 = new javax.swing.JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        txtDefPath = new DaoEdit();
        cmdSelFile = new DaoButton();
        jLabel7 = new javax.swing.JLabel();
        txtNazione = new DaoEdit();
        lblNazione = new DaoLabel();
        cmbOperazione = new DaoCombobox();
        jLabel5 = new javax.swing.JLabel();
        chkEsclNoContab = new DaoCheckbox();

        // OK is captioned "Genera" here. cmbOperazioneItemStateChanged later switches the caption
        // between this and "Invia SDI" to match the selected operation.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Genera file / Invio fattura elettronica");
        daoMask1.setFirstComponentFocus(txtDtDocIni);
        daoMask1.setHeplId(3655);
        // Only four mask events are forwarded: AfterOk, BeforeSearch, Cancel and Load.
        // AfterSearch, BeforeOk and Ready are received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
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
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        // The two amount fields form an optional total range. In genera a value of 0 on either end
        // drops that end's clause, so leaving both at 0 applies no total filter.
        txtDaTotDoc.setDataType("AMOUNT");
        txtDaTotDoc.setDbFieldName("DA_TOT");
        txtDaTotDoc.setKeyMaskType("NUMERIC_REAL");

        jLabel19.setText("A tot. documento");

        txtATotDoc.setDataType("AMOUNT");
        txtATotDoc.setDbFieldName("A_TOT");
        txtATotDoc.setKeyMaskType("NUMERIC_REAL");

        jLabel11.setText("Causale doc.");

        jLabel1.setText("Da data doc.");

        txtCauDoc.setDataType("TEXT");
        txtCauDoc.setDbFieldName("CAUDOC");
        // The lookup opens the CAUSALI_DOC search, and lblCauDoc shows the decoded description via
        // CAUSALI_DOC_DEC. daoMask1DaoEventBeforeSearch narrows this search to TIPDOC FATT_OUT.
        txtCauDoc.setIdSearch("CAUSALI_DOC");
        txtCauDoc.setLinkComponent(new javax.swing.JComponent[] {lblCauDoc});
        txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

        txtDtDocIni.setDataType("DATE");
        txtDtDocIni.setDbFieldName("DTDOCINI");
        txtDtDocIni.setKeyMaskType("DATE");
        // Both date bounds are obligatory, because the query always contains the BETWEEN clause on
        // DC_DATDOC.
        txtDtDocIni.setObligatory(true);

        jLabel3.setText("Da num. doc.");

        // Maximum length seven with zero fill, matching the seven-character defaults set in the
        // constructor, so that start and end numbers compare as equal-width text.
        txtNumIni.setDbFieldName("NDOCINI");
        txtNumIni.setKeyMaskType("NUMERIC_INT");
        txtNumIni.setMaxLength(7);
        txtNumIni.setMaxLengthFromDb(false);
        txtNumIni.setObligatory(true);
        txtNumIni.setZeroFill(true);

        jLabel9.setText("/");

        // Series fields have no data type or key mask set, so their text goes straight into the
        // VARCHAR series comparisons.
        txtSerieIni.setDbFieldName("SERIEINI");

        jLabel4.setText("A num. doc.");

        txtNumFin.setDbFieldName("NDOCFIN");
        txtNumFin.setKeyMaskType("NUMERIC_INT");
        txtNumFin.setMaxLength(7);
        txtNumFin.setMaxLengthFromDb(false);
        txtNumFin.setObligatory(true);
        txtNumFin.setZeroFill(true);

        jLabel6.setText("/");

        txtSerieFin.setDbFieldName("SERIEFIN");

        jLabel2.setText("A data doc.");

        txtDtDocFin.setDataType("DATE");
        txtDtDocFin.setDbFieldName("DTDOCFIN");
        txtDtDocFin.setKeyMaskType("DATE");
        txtDtDocFin.setObligatory(true);

        jLabel17.setText("Pagamento");

        // Payment code is optional. A non-empty value adds an equality clause on DC_CODPAG in
        // genera, and lblDescPagamento shows its description.
        txtPagamento.setDbFieldName("CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new javax.swing.JComponent[] {lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        jLabel18.setText("Da tot. documento");

        jLabel20.setText("Salva in");

        cmdSelFile.setText("...");
        // The "..." button opens a directory chooser that writes the chosen folder into
        // txtDefPath.
        cmdSelFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        jLabel7.setText("Nazione");

        // Nation is a free-entry lookup limited to three characters. A non-empty value filters the
        // query on the customer's SO_NAZIONE.
        txtNazione.setDataType("TEXT");
        txtNazione.setDbFieldName("NAZIONE");
        txtNazione.setIdSearch("NAZIONI");
        txtNazione.setLinkComponent(new DaoLabel[] {lblNazione});
        txtNazione.setLinkQueryId("NAZIONI_DEC");
        txtNazione.setMaxLength(3);
        txtNazione.setMaxLengthFromDb(false);
        txtNazione.setObligatoryMessage("Impostazione la nazione");

        // Selection changes toggle whether the output path is obligatory and which caption the OK
        // button shows.
        cmbOperazione.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbOperazioneItemStateChanged(evt);
            }
        });

        jLabel5.setText("Tipo operazione");

        chkEsclNoContab.setText("Escludi documenti impostati come \"Da non contabilizzare\"");
        // The checkbox reports "S" when ticked and "N" when not. genera adds the DCS_DACONTAB='S'
        // clause only for "S", and the load event ticks it by default.
        chkEsclNoContab.setValueSelected("S");
        chkEsclNoContab.setValueUnselected("N");

        // GroupLayout on the mask's content pane. The horizontal group puts all labels in one
        // leading column, leaves a 36-pixel gap, then lays out rows of fields with the path field
        // stretching next to the "..." button.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel11)
                    .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18, javax.swing.GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                    .addComponent(jLabel20, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(36, 36, 36)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtDefPath, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblCauDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtPagamento, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                            .addComponent(txtNazione, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblNazione, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblDescPagamento, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtDaTotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtATotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(cmbOperazione, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(txtNumIni, 0, 1, Short.MAX_VALUE)
                                            .addComponent(txtDtDocIni, javax.swing.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel9)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addComponent(jLabel2)
                                            .addComponent(jLabel4))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                            .addComponent(txtDtDocFin, 0, 1, Short.MAX_VALUE)
                                            .addComponent(txtNumFin, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(chkEsclNoContab, javax.swing.GroupLayout.PREFERRED_SIZE, 403, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top-to-bottom order: operation combo, a 36-pixel gap, dates, number/series, causal,
        // nation, payment, total range, checkbox, and the output path last.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbOperazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addGap(36, 36, 36)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(txtSerieIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSerieFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtNumFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNumIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(lblCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(txtNazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblNazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtPagamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPagamento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(txtDaTotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19)
                    .addComponent(txtATotDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkEsclNoContab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(txtDefPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame, and pack sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel only disposes the frame. Nothing typed in the fields is saved, not even the output
     * path.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        //GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs after the mask's own OK handling. All query building and generation or sending is
     * delegated to genera.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        //GEN-FIRST:event_daoMask1DaoEventAfterOk
        genera();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void cmdSelFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        // The starting folder is the path last saved under the "fatture_elettroniche_attive"/"xml"
        // key. If none was saved, it is the default folder given by
        // VePrXmlFattElettronica12.getDefaultDirAttive.
        JFileChooser chooser = new JFileChooser();
        String defPath = UtDialogPath.getPath(null, null, null, "fatture_elettroniche_attive", "xml");
        if (DaoString.getNotNullString(defPath).equals("")) {
            defPath = VePrXmlFattElettronica12.getDefaultDirAttive();
        }
        chooser.setCurrentDirectory(new File(defPath));
        chooser.setDialogTitle("Salvataggio XML fattura elettronica");
        // Only directories can be chosen, with no all-files filter, because generation writes its
        // own file names into the chosen folder.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        if (chooser.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame()) == JFileChooser.APPROVE_OPTION) {
            try {
                // getCanonicalPath can throw IOException. In that case the field keeps its
                // previous value and the error text is shown in a message.
                txtDefPath.setValue(chooser.getSelectedFile().getCanonicalPath());
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }//GEN-LAST:event_cmdSelFileActionPerformed

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // "GEN" is always offered. Each send option is added only when the main frame reports its
        // module as installed, and each module name is passed hex-encoded through
        // DaoString.decodeHex.
        cmbOperazione.addItem("Generazione file su disco", "GEN");
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464550524f"))) {
            cmbOperazione.addItem("Invio file a SDI", "SDI");
        }
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464552534d"))) {
            // This item carries the same "SDI" value as the previous one, so choosing either runs
            // the same query filter and the same send worker.
            cmbOperazione.addItem("Invio file ad HUB", "SDI");
        }
        // Generation on disk is the preselected operation whichever send options were added.
        cmbOperazione.setValue("GEN");
        // In manual mode the field shows the last saved path. In automatic mode the field shows a
        // placeholder and both it and the button are disabled; the generation worker then builds
        // the folder per document from year and month through UtDialogPath.getPathFE.
        if (!UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
            txtDefPath.setValue(UtDialogPath.getPath(null, null, null, "fatture_elettroniche_attive", "xml"));
        } else {
            txtDefPath.setValue(" - automatico - ");
            txtDefPath.setEnabled(false);
            cmdSelFile.setEnabled(false);
        }
        chkEsclNoContab.setValue("S");
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void cmbOperazioneItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbOperazioneItemStateChanged
        // Only SELECTED events count; the paired DESELECTED event that a combo also fires is
        // ignored. Any value other than "GEN" counts as a send operation.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (cmbOperazione.getValue().equals("GEN")) {
                // Generation needs a folder, so the path is obligatory only in GEN mode. Sending
                // reads the XML from the database or builds it in memory, so no folder is needed.
                txtDefPath.setObligatory(true);
                daoMask1.setCaptionOk("Genera");
            } else {
                txtDefPath.setObligatory(false);
                daoMask1.setCaptionOk("Invia SDI");
            }
        }
    }//GEN-LAST:event_cmbOperazioneItemStateChanged

    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        // Adds a filter only when a search is active and its source is txtCauDoc, so causal
        // lookups list only causals of document type FATT_OUT. The filter is appended to the
        // vector the search returns, in place, and other searches are left untouched.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCauDoc)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

    /**
     * Saves the path, builds and runs the selection query, shows the matches for multi-selection,
     * and starts a background worker for the selected rows. An empty result only shows a message,
     * and cancelling the grid or confirming with no rows selected does nothing.
     */
    private void genera() {
        // The path is saved before anything else, so the chooser and the next load start from it
        // even if the query finds nothing. In automatic mode this saves the placeholder text shown
        // in the field.
        UtDialogPath.savePath(null, null, null, "fatture_elettroniche_attive", "xml", txtDefPath.getString());

        // Sets the allowed DCS_FE_STATO values. In GEN mode only '' is allowed, which after the
        // COALESCE matches documents whose state is NULL or empty. In send mode only 'DAF' and
        // 'FIR' match. So a document generated here, which becomes 'DAF', leaves the GEN list and
        // enters the send list.
        String statoFiltro = "''";
        if (cmbOperazione.getValue().equals("SDI")) {
            statoFiltro = "'DAF','FIR'";
        }

        // Inner joins keep only invoices that have matching spec, totals, subject, causal and
        // FATT_OUT causal-setup rows. In send mode, rows with DCS_RAPPFISC 'R' or
        // CD_FTO_ESCL_INVIO_TELEM 'S' are dropped. By SQL's NULL rules, the <> tests also drop
        // rows where either column is NULL. Optional clauses are added only for non-empty text
        // fields and non-zero totals. For example, from-total 0 and to-total 500 adds only
        // DCTT_TOTDOC <= 500.
        String sql
                = "SELECT fo.DC_NUMDOC,         fo.DC_SERIEDOC,         fo.DC_ESERCIZIO,         fo.DC_DATDOC,         fo.DC_CODCAU,         cdc.CDC_DESCR,         s.SO_RAGSOC,         fot.DCTT_TOTDOC   FROM   FATT_OUT fo    INNER JOIN   FATT_OUT_SPEC fos            ON (fo.DC_FILTER = fos.DCS_FILTER           AND fo.DC_NUMDOC = fos.DCS_NUMDOC           AND fo.DC_SERIEDOC = fos.DCS_SERIEDOC           AND fo.DC_ESERCIZIO = fos.DCS_ESERCIZIO)    INNER JOIN   FATT_OUT_TOT fot            ON (fo.DC_FILTER = fot.DCTT_FILTER           AND fo.DC_NUMDOC = fot.DCTT_NUMDOC           AND fo.DC_SERIEDOC = fot.DCTT_SERIEDOC           AND fo.DC_ESERCIZIO = fot.DCTT_ESERCIZIO)    INNER JOIN   SOGGETTI s            ON (fo.DC_FILTER = s.SO_FILTER           AND fo.DC_SOGGETTO = s.SO_CODICE)    INNER JOIN   CAUSALI_DOC_C cdc            ON (fo.DC_FILTER = cdc.CDC_FILTER           AND fo.DC_CODCAU = cdc.CDC_CODICE)   INNER JOIN CAUSALI_DOC_FATT_OUT ON CD_FTO_FILTER = DC_FILTER AND CD_FTO_TIPDOC = 'FATT_OUT' AND CD_FTO_CODICE = fo.DC_CODCAU  WHERE fo.DC_FILTER = [PAR:DITTA] "
                + (cmbOperazione.getValue().equals("SDI") ? " AND fos.DCS_RAPPFISC <> 'R' " : "")
                + (cmbOperazione.getValue().equals("SDI") ? " AND CD_FTO_ESCL_INVIO_TELEM <> 'S' " : "")
                + " AND   fo.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN]  AND   fo.DC_NUMDOC BETWEEN [PAR:NUMINI] AND [PAR:NUMFIN] "
                + (!txtSerieIni.getString().equals("") ? " AND   fo.DC_SERIEDOC >= [PAR:SERIEINI] " : "")
                + (!txtSerieFin.getString().equals("") ? " AND   fo.DC_SERIEDOC <= [PAR:SERIEFIN] " : "")
                + (!txtCauDoc.getString().equals("") ? " AND   fo.DC_CODCAU = [PAR:CODCAU] " : "")
                + (!txtPagamento.getString().equals("") ? " AND   fo.DC_CODPAG = [PAR:CODPAG] " : "")
                + (!txtNazione.getString().equals("") ? " AND   s.SO_NAZIONE = [PAR:NAZIONE] " : "")
                + (chkEsclNoContab.getValue().equals("S") ? " AND fos.DCS_DACONTAB='S' " : "")
                + " AND   COALESCE(fos.DCS_FE_STATO,'') IN (" + statoFiltro+ ") "
                + (DaoNumeric.toDouble(txtDaTotDoc.getValue()) != 0 ? " AND   fot.DCTT_TOTDOC >= [PAR:TOTINI] " : "")
                + (DaoNumeric.toDouble(txtATotDoc.getValue()) != 0 ? " AND   fot.DCTT_TOTDOC <= [PAR:TOTFIN] " : "")
                + "";

        // All twelve parameters are bound every time. The conditional clauses above decide which
        // of these placeholders actually appear in the query text. Numbers and series are bound as
        // VARCHAR and totals as DOUBLE.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
        dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
        dq.addParameter("NUMINI", txtNumIni.getValue(), Types.VARCHAR);
        dq.addParameter("NUMFIN", txtNumFin.getValue(), Types.VARCHAR);
        dq.addParameter("SERIEINI", txtSerieIni.getValue(), Types.VARCHAR);
        dq.addParameter("SERIEFIN", txtSerieFin.getValue(), Types.VARCHAR);
        dq.addParameter("CODCAU", txtCauDoc.getValue(), Types.VARCHAR);
        dq.addParameter("CODPAG", txtPagamento.getValue(), Types.VARCHAR);
        dq.addParameter("NAZIONE", txtNazione.getValue(), Types.VARCHAR);
        dq.addParameter("TOTINI", txtDaTotDoc.getValue(), Types.DOUBLE);
        dq.addParameter("TOTFIN", txtATotDoc.getValue(), Types.DOUBLE);

        // Declared final so both anonymous workers can read row values from it after genera
        // returns.
        final DaoList dl = dq.getDaoList();
        if (dl.size() > 0) {
            DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
            s.setTitle("Fatture - selezionare le fatture da generare / inviare ");
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Conferma");

            // The eight columns match, in order, the eight columns the SELECT returns. "Eserc."
            // has width 0 so it takes no visible space while keeping that alignment.
            s.addColumnDefinition(new DaoTableColumnDefinition("N.doc.", 70, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("/", 50, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Eserc.", 0, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data doc.", 90, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr. causale", 250, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag. Soc.", 350, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Totale doc.", 120, "AMOUNT"));

            s.setData(dl);
            // Multi-select lets several invoices be processed in one run. setVisible(true, true)
            // is followed by isConfirmed, so the code after it reads the user's choice.
            s.setMultiselect(true);
            s.setVisible(true, true);
            if (s.isConfirmed()) {
                // The selected indexes are used directly as row indexes into dl to read number,
                // series, year and date for each document.
                int[] selrow = s.getSelectedRows();
                if (selrow.length > 0) {
                    final StringBuilder sbErrori = new StringBuilder();
                    final StringBuilder sbAvvisi = new StringBuilder();
                    final String newLine = System.lineSeparator();
                    // Shared by both workers' error lines, which print dates as year-month-day.
                    // Warning headers in the GEN worker use the application's date formatter
                    // instead.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    // Both branches run the work in a SwingWorker. Errors and warnings are
                    // collected in the final builders during the background loop, and done()
                    // reports them once the loop ends.
                    if (cmbOperazione.getValue().equals("GEN")) {
                        SwingWorker w = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                daoMask1.setWaitProcessVisibile(true);
                                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Generazione fatture XML", 0, selrow.length);
                                try {
                                    // One connection is opened for the whole loop. Each invoice
                                    // entity and XML generator is built on it, and
                                    // try-with-resources closes it when the loop ends or an
                                    // exception escapes.
                                    try (Connection conn = DatabaseManager.getConnection()) {
                                        for (int z = 0; z < selrow.length; z++) {
                                            // Per-document try/catch: a failure on one invoice
                                            // adds a line to sbErrori and the loop moves on to the
                                            // next selected row.
                                            int idx = selrow[z];
                                            String nDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_NUMDOC"));
                                            String serieDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_SERIEDOC"));
                                            String eserDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_ESERCIZIO"));
                                            Date dtDoc = (Date) dl.getValue(idx, "DC_DATDOC");

                                            try {
                                                VeEnFattOut enFatt = new VeEnFattOut(conn, eserDoc, nDoc, serieDoc);
                                                BaEnDocSpecifici enSpec = enFatt.Specifici();

                                                // The file name already stored on the document is
                                                // passed to setNomeForzatoFile, so regenerating an
                                                // invoice reuses its recorded name.
                                                String nomeFile = ((String) enSpec.GetField("DCS_FE_NOMEFILE", "")).trim();
                                                VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(conn, daoMask1.getSetupFilter());
                                                f.setNomeForzatoFile(nomeFile);
                                                f.addDocumento(eserDoc, nDoc, serieDoc);
                                                boolean checkXML = true;
                                                // Validation is skipped in develop mode or when
                                                // FE_VALIDA_XML is "N", and the notice is shown once
                                                // for each selected document. Any other value,
                                                // including an unset one, validates here. The send
                                                // worker validates only on "S".
                                                if (DaoSingletonObjectProvider.getDevelopMode() || UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("N")) {
                                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Il file verrà generato senza controllo di validità.", 1, false, true);
                                                    checkXML = false;
                                                }
                                                // PDF embedding is on only when PDF_FATT_ELETR is
                                                // "S". It defaults to "N", so it is off when the
                                                // setting is missing.
                                                f.setIncorporaPdfFattura(UtSingletonObjectProvider.getEnFissi().GetField("PDF_FATT_ELETR", "N").equals("S"));
                                                
                                                File destPath = new File(txtDefPath.getString());
                                                // In automatic mode the typed folder is replaced by
                                                // one built from the document's year and month. MESE
                                                // is the result of DaoDate.getMonth plus one: with
                                                // the same arithmetic, a getMonth result of 2 gives
                                                // "3".
                                                if (UtSingletonObjectProvider.getEnFissi().isAutoPathFileFE()) {
                                                    HashMap<String,String> dataFatt = new HashMap<>();
                                                    dataFatt.put("ANNO",eserDoc);
                                                    dataFatt.put("MESE",String.valueOf((DaoDate.getMonth(dtDoc)+1)));
                                                    destPath = new File(UtDialogPath.getPathFE(UtDialogPath.TipoFileFE.FATTURA_ATTIVA, dataFatt));
                                                }
                                                // The generator writes the file to disk. It is then
                                                // read back as UTF-8 from the path returned by
                                                // getFileName(true), so the stored XML is exactly
                                                // what was written.
                                                f.genera(destPath, checkXML);
                                                String xml = FileUtils.readFileToString(new File(f.getFileName(true)), "utf-8");
                                                
                                                try {
                                                    // Compacts and compresses the text before it is
                                                    // stored. If this throws, the exception is swallowed
                                                    // and xml keeps the text read from disk.
                                                    xml = VePrXmlFattElettronica12.cleanCompressXml(xml, false);
                                                } catch (Exception e) {
                                                }
                                                                                                
                                                // Marks the document 'DAF', stores the XML and the
                                                // getFileName(false) name, clears the hash, records
                                                // "gzip" as the media, and sets the channel the
                                                // generator used. The send worker relies on these
                                                // fields.
                                                enSpec.SetField("DCS_FE_STATO", "DAF");
                                                enSpec.SetField("DCS_FE_XML", xml);
                                                enSpec.SetField("DCS_FE_NOMEFILE", f.getFileName(false));
                                                enSpec.SetField("DCS_FE_HASH", "");
                                                enSpec.SetField("DCS_FE_MEDIA", "gzip");
                                                FsPrTribfeGateway.setCanaleFattura(enSpec, f.getCanaleUsato());

                                                // Progress is advanced only after a successful save,
                                                // so a failed document does not move the bar.
                                                enSpec.Save();
                                                DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);

                                                // Generator warnings do not stop the save. They are
                                                // grouped under a header naming the document and
                                                // shown in the "Avvisi" log when the run ends.
                                                if (f.getWarnings().size() > 0) {
                                                    sbAvvisi.append("Attenzione su Doc. n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(UtSingletonObjectProvider.getDateFormatter().format(dtDoc)).append(System.lineSeparator());
                                                    f.getWarnings().forEach(warn
                                                            -> sbAvvisi.append(warn).append(System.lineSeparator()));
                                                }
                                            } catch (Exception ex) {
                                                sbErrori.append("Errore generazione su fattura n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(simpleDateFormat.format(dtDoc)).append(newLine).append(ex.getMessage()).append(newLine);
                                            }
                                        }
                                    }
                                } finally {
                                    // Runs whether or not the loop fails: the cached settings held
                                    // in UtSingletonObjectProvider are removed once the loop is
                                    // done.
                                    UtSingletonObjectProvider.removeEnFissi();
                                }
                                // Reached only when no exception escapes the loop or the
                                // connection block. Per-document errors are caught inside and do
                                // not prevent it.
                                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                return null;
                            }

                            @Override
                            protected void done() {
                                super.done();
                                daoMask1.setWaitProcessVisibile(false);
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                                if (sbAvvisi.length() > 0) {
                                    DaoLogForm log = new DaoLogForm(true);
                                    log.addFileFilter(new DaoFileFilterText());
                                    log.setTitle("Avvisi");
                                    log.setText(sbAvvisi.toString());
                                    log.setVisible(true);
                                }
                                if (sbErrori.length() > 0) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare gli errori di generazione.", 1, false, false);
                                    DaoLogForm dl = new DaoLogForm(true);
                                    dl.addFileFilter(new DaoFileFilterText());
                                    dl.setText(sbErrori.toString());
                                    dl.setTitle("Errori di generazione");
                                    dl.setVisible(true);
                                }
                            }
                        };
                        w.execute();
                    } else {
                        // Send worker. For each selected row it loads the stored spec record,
                        // decides whether to reuse or regenerate the XML, and sends it through one
                        // of two gateways chosen by p_isRSM.
                        SwingWorker w = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                daoMask1.setWaitProcessVisibile(true);
                                // PDF and attachment settings are read once per run. Either one
                                // being "S" forces the XML to be regenerated for every document.
                                boolean pdfFattura = UtSingletonObjectProvider.getEnFissi().GetField("PDF_FATT_ELETR", "N").equals("S");
                                boolean allegatiFattura = UtSingletonObjectProvider.getEnFissi().GetField("ALLEG_FATT_ELETR", "N").equals("S");
                                // The tribfe gateway is created only when p_isRSM is true, and it
                                // is used only in the p_isRSM branch below. One instance serves
                                // every document in the run.
                                FsPrTribfeGateway trib = (p_isRSM ? new FsPrTribfeGateway(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter()) : null);
                                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Invio fatture a SDI", 0, selrow.length);
                                for (int z = 0; z < selrow.length; z++) {
                                    int idx = selrow[z];
                                    String nDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_NUMDOC"));
                                    String serieDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_SERIEDOC"));
                                    String eserDoc = DaoString.getNotNullString(dl.getValue(idx, "DC_ESERCIZIO"));
                                    Date dtDoc = (Date) dl.getValue(idx, "DC_DATDOC");
                                    // This entity is built without an explicit connection. A spec
                                    // record that does not exist adds a "non trovata" line instead
                                    // of throwing.
                                    BaEnDocSpecifici enFatt = new VeEnFattOut(eserDoc, nDoc, serieDoc).Specifici();
                                    if (enFatt.Exists()) {
                                        try {
                                            String nomeFile = ((String) enFatt.GetField("DCS_FE_NOMEFILE", "")).trim();
                                            String xml = ((String) enFatt.GetField("DCS_FE_XML", "")).trim();
                                            String media = ((String) enFatt.GetField("DCS_FE_MEDIA", "")).trim();
                                            // Regenerates when nothing is stored, or when PDF,
                                            // attachments or p_isRSM apply. For example, with
                                            // stored XML and both settings "N" on a non-RSM
                                            // installation, the stored text is reused and only
                                            // gunzipped if its media is "gzip".
                                            if (xml.equals("")||(pdfFattura||allegatiFattura||p_isRSM)) {
                                                VePrXmlFattElettronica12 f = new VePrXmlFattElettronica12(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
                                                f.setNomeForzatoFile(nomeFile);
                                                f.setIncorporaPdfFattura(pdfFattura);
                                                f.addDocumento(eserDoc, nDoc, serieDoc);
                                                // This overload returns the XML as a string, with no
                                                // file written by this code. Validation is on only
                                                // when FE_VALIDA_XML is exactly "S". The channel
                                                // used is saved back to the record; state and stored
                                                // XML are left unchanged.
                                                xml = f.genera(UtSingletonObjectProvider.getEnFissi().GetField("FE_VALIDA_XML", "").equals("S"));
                                                FsPrTribfeGateway.setCanaleFattura(enFatt, f.getCanaleUsato());
                                                enFatt.Save();
                                            } else {
                                                // Stored XML marked "gzip" is decompressed as UTF-8
                                                // before sending. Any other media value is sent as
                                                // stored.
                                                if (media.equals("gzip")) {
                                                    xml = DaoZipUtils.uncompressString(xml, StandardCharsets.UTF_8);
                                                }
                                            }
                                            
                                            // Outside RSM, the message is built from the stored
                                            // file name and the XML. A false return from
                                            // inviaFattura adds a "non inviata" line, but the loop
                                            // continues.
                                            if(!p_isRSM){   
                                                VePrHostSolutionGateway hs = new VePrHostSolutionGateway(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
                                                String post = hs.getMsgInviaFattura(nomeFile, xml);
                                                if (!hs.inviaFattura(post, eserDoc, nDoc, serieDoc)) {
                                                    sbErrori.append("Fattura n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(simpleDateFormat.format(dtDoc)).append(" non inviata.").append(newLine);
                                                }
                                            }else{
                                                // In RSM mode the document is sent through the
                                                // tribfe gateway. Its warnings are reported as
                                                // errors, each one prefixed with the document
                                                // number, series and date.
                                                trib.sendFattura(eserDoc, nDoc, serieDoc, xml, true);
                                                if(trib.getWarnings().size() > 0) {
                                                    sbErrori.append("Attenzione:").append(System.lineSeparator());
                                                    trib.getWarnings().forEach(warn
                                                            -> sbErrori.append("Fattura n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(simpleDateFormat.format(dtDoc)).append(" ").append(warn).append(newLine));
                                                
                                                }
                                            }
                                        } catch (Exception ex) {
                                            // Any exception from generation, decompression or
                                            // sending is recorded with the document's identity and
                                            // message, and the next row is processed.
                                            sbErrori.append("Errore invio su fattura n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(simpleDateFormat.format(dtDoc)).append(newLine).append(ex.getMessage()).append(newLine);
                                        }

                                    } else {
                                        sbErrori.append("Fattura n. ").append(nDoc).append("/").append(serieDoc).append(" del ").append(simpleDateFormat.format(dtDoc)).append(" non trovata.").append(newLine);
                                    }
                                    // Unlike the GEN worker, progress here advances for every row,
                                    // including rows not found or failed.
                                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);                                    
                                }
                                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
                                return null;
                            }

                            @Override
                            protected void done() {
                                super.done();
                                daoMask1.setWaitProcessVisibile(false);
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                                if (sbErrori.length() > 0) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare gli errori di invio.", 1, false, false);
                                    DaoLogForm dl = new DaoLogForm(true);
                                    dl.setText(sbErrori.toString());
                                    dl.setTitle("Errori di generazione");
                                    dl.setVisible(true);
                                }
                            }
                        };
                        w.execute();
                    }
                }
            }
        } else {
            // Shown only when the query returns no rows. Rows found but then cancelled or left
            // unselected end silently.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna fattura trovata per la selezione impostata", 3, false, true);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkEsclNoContab;
    /**
     * Holds "GEN" or "SDI". genera reads it both for the status filter and for choosing the
     * worker.
     */
    private DaoCombobox cmbOperazione;
    private DaoButton cmdSelFile;
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private DaoLabel lblCauDoc;
    private DaoLabel lblDescPagamento;
    private DaoLabel lblNazione;
    private DaoEdit txtATotDoc;
    public DaoEdit txtCauDoc;
    private DaoEdit txtDaTotDoc;
    /**
     * Target folder for GEN mode. It is obligatory only while "GEN" is selected, and is disabled
     * with a placeholder when the automatic path setting is on.
     */
    private DaoEdit txtDefPath;
    protected DaoEdit txtDtDocFin;
    protected DaoEdit txtDtDocIni;
    private DaoEdit txtNazione;
    /**
     * Zero-filled seven-character number bounds, bound as VARCHAR text in the selection query.
     */
    protected DaoEdit txtNumFin;
    protected DaoEdit txtNumIni;
    private DaoEdit txtPagamento;
    /**
     * Series bounds. Each one contributes its clause only when non-empty.
     */
    protected DaoEdit txtSerieFin;
    protected DaoEdit txtSerieIni;
    // End of variables declaration//GEN-END:variables
}
