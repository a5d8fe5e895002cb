/*
 * Shows a modal form that builds an open position with its due-date installments from document
 * header values, then saves it in one database transaction. The caller passes header values with
 * setData, and may add split-payment VAT and an electronic invoice, all before the form loads. On
 * load, the installment grid is filled either from the invoice's payment details or from a
 * schedule computed by BaPrCalcScadenze. Changing the payment code or start date recomputes the
 * grid, and bank fields are refilled through CalcBanca. On confirm, the installment sum must equal
 * the document total net of split VAT, and then each grid row becomes a body row of a BaDaPartite
 * record.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPartite;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFattEletrPassiva;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.proc.BaPrCalcScadenze;
import it.dao.atlantis.base.proc.BaPrPrimanotaFeUtils;
import it.dao.atlantis.base.util.BaUtTipiPagProvider;
import it.dao.atlantis.util.UtMath;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DatiPagamentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioPagamentoType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoArray;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal internal frame whose work runs through the DaoMask events wired in initComponents: load
 * fills the form, before-OK validates, after-OK saves, and cancel may refuse to close.
 */
public class BaMkCreaPartite extends DaoModalInternalFrame
{

    /**
     * Header values given by setData, keyed by the DB field names bound in initComponents (TIPO,
     * SOGGETTO, VALUTA, PAGAMENTO, DTINI, TOTDOC and others), plus DAREAVERE, which the save reads
     * to pick the debit or credit side. The load handler reads it both to fill the mask and to
     * compute the first schedule.
     */
    private Hashtable<String, Object> p_htData;
    /**
     * Currency of the accounting year, read from the main frame at load. Schedule computation,
     * grid column hiding, the pre-save check and the save all compare the document currency
     * against it, so none of them can run before the load handler has set it.
     */
    private Integer p_valutaEsercizio;

    /**
     * When true, cancelling first asks for confirmation, because the position being replaced has
     * already been deleted and cancelling would leave none.
     */
    private boolean p_arrivoDaPartitaCancellata = false;
    
    /**
     * Split-payment VAT in exercise currency. It is subtracted from the document total before
     * schedules are computed, checked and saved, and stays 0 unless setIvaSplitPayment is called.
     */
    private double p_ivaSplit = 0;
    /**
     * Same split amount in document currency, used instead of p_ivaSplit when the document
     * currency differs from the exercise currency.
     */
    private double p_ivaSplitValuta = 0;
    /**
     * Electronic invoice whose payment details, when present and non-empty, replace the computed
     * schedule at load; null means the schedule is computed from the header values.
     */
    private FatturaElettronicaType p_fatturaElettronica;
    /**
     * Index of the invoice body whose payment data is read at load.
     */
    private int p_numFatturaElettronica;
    private BaEnFattEletrPassiva p_enFatturaElettronicaPassiva;
    
    /** Creates new form BaMkCreaPartite */
    public BaMkCreaPartite()
    {
        // Controls must exist before anything else touches them, so they are built first.
        initComponents();
        setModal(true);     
        // Both fields stay hidden but still receive TIPO_SOGG and IN_OUT from the header map;
        // impostaAbiCab reads them to fetch bank data.
        txtTipoSogg.setVisible(false);
        txtDocInOut.setVisible(false);
    }
    
    /**
     * Stores the invoice for the load handler, which is the only reader of these fields, so this
     * must be called before the form is shown.
     */
    public void setScadenzeDaFatturaElettronica(FatturaElettronicaType fattura, int nFattura, BaEnFattEletrPassiva enFattura)
    {
        p_fatturaElettronica = fattura;
        p_numFatturaElettronica = nFattura;
        p_enFatturaElettronicaPassiva = enFattura;
    }
    
    /**
     * Builds the controls and binds each one to a DB field name, so setFieldValue can fill it from
     * the header map. It also routes mask, field and button events to the handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoList1 = new DaoList();
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbCliFor = new DaoCombobox();
        txtCodSogg = new DaoEdit();
        lblRagSoc = new DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtPagamento = new DaoEdit();
        lblPagamento = new DaoLabel();
        tabPane = new DaoTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtNDoc = new DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtSerieDoc = new DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtDtDoc = new DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtValuta = new DaoEdit();
        lblValuta = new DaoLabel();
        jLabel10 = new javax.swing.JLabel();
        txtCambio = new DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        txtTotDoc = new DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        txtTotDocV = new DaoEdit();
        jLabel15 = new javax.swing.JLabel();
        txtImponibile = new DaoEdit();
        jLabel16 = new javax.swing.JLabel();
        txtImposta = new DaoEdit();
        txtTipoSogg = new DaoEdit();
        txtDocInOut = new DaoEdit();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtNReg = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtDtReg = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtEsercizio = new DaoEdit();
        lblEsercizio = new DaoLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel28 = new javax.swing.JLabel();
        txtAbi = new DaoEdit();
        daoLabel7 = new DaoLabel();
        jLabel29 = new javax.swing.JLabel();
        txtCab = new DaoEdit();
        daoLabel9 = new DaoLabel();
        jLabel30 = new javax.swing.JLabel();
        txtIBAN = new DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtDescr = new DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblScadenze = new DaoTable();
        jLabel14 = new javax.swing.JLabel();
        txtDataIni = new DaoEdit();
        jPanel4 = new javax.swing.JPanel();
        cmdDelScad = new DaoButton();
        cmdAddScad = new DaoButton();

        // The window close button does nothing by itself; the frame is disposed only from the
        // cancel and after-OK handlers, and the cancel handler can refuse to close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Crea");
        daoMask1.setContainerTitle("Creazione partite");
        daoMask1.setFirstComponentFocus(txtPagamento);
        // Only the before-search, cancel, load, before-OK and after-OK events do work; the
        // after-search and ready callbacks are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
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
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Tipo");

        cmbCliFor.setDataType("TEXT");
        cmbCliFor.setDbFieldName("TIPO");
        // Shown names map to stored values C and F; calcolaScadenze uses the stored value to read
        // client or supplier due-date exclusions. The combo is disabled because the type comes
        // from the header map.
        cmbCliFor.setListData(new String[] {"Cliente","Fornitore"});
        cmbCliFor.setListValue(new String[] {"C","F"});
        cmbCliFor.setEnabled(false);

        txtCodSogg.setDataType("TEXT");
        txtCodSogg.setDbFieldName("SOGGETTO");
        txtCodSogg.setEditable(false);
        txtCodSogg.setLinkComponent(new JComponent[] {lblRagSoc});
        // Read-only subject code whose linked query writes the subject's name into lblRagSoc.
        txtCodSogg.setLinkQueryId("SOGGETTI_DEC");

        jLabel2.setText("Pagamento");

        txtPagamento.setDataType("TEXT");
        txtPagamento.setDbFieldName("PAGAMENTO");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[] {lblPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");
        txtPagamento.setMaxLength(10);
        txtPagamento.setMaxLengthFromDb(false);
        // The payment code is obligatory, with the message set below, because both the schedule
        // and the bank lookup are keyed on it.
        txtPagamento.setObligatory(true);
        txtPagamento.setObligatoryMessage("Selezionare un codice pagamento");
        // After the payment code is decoded, a changed code triggers a fresh schedule and a fresh
        // bank lookup.
        txtPagamento.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
                txtPagamentoDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
            }
        });

        jLabel6.setText("Num. documento");

        txtNDoc.setDataType("TEXT");
        txtNDoc.setDbFieldName("NDOC");
        txtNDoc.setEditable(false);

        jLabel7.setText("/");

        txtSerieDoc.setDataType("TEXT");
        txtSerieDoc.setDbFieldName("SERIEDOC");
        txtSerieDoc.setEditable(false);

        jLabel8.setText("Del");

        txtDtDoc.setDataType("DATE");
        txtDtDoc.setDbFieldName("DTDOC");
        txtDtDoc.setEditable(false);

        jLabel9.setText("Valuta");

        txtValuta.setDataType("NUMERIC_INTEGER");
        txtValuta.setDbFieldName("VALUTA");
        txtValuta.setEditable(false);
        txtValuta.setLinkComponent(new JComponent[] {lblValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");

        jLabel10.setText("Cambio");

        txtCambio.setDataType("NUMERIC");
        txtCambio.setDbFieldName("CAMBIO");
        txtCambio.setEditable(false);
        // Six decimals here match the rounding to 6 applied to the rate when the position is
        // saved.
        txtCambio.setNumDecimal(6);

        jLabel12.setText("Totale Doc.");

        // Unlike the other document fields, this one gets no setEditable(false). Its current value
        // feeds schedule computation, the pre-save check and the saved total.
        txtTotDoc.setDataType("AMOUNT");
        txtTotDoc.setDbFieldName("TOTDOC");

        jLabel13.setText("Totale Doc. Valuta");

        txtTotDocV.setDataType("AMOUNT");
        txtTotDocV.setDbFieldName("TOTDOCV");
        txtTotDocV.setEditable(false);

        jLabel15.setText("Imponibile");

        txtImponibile.setDataType("AMOUNT");
        txtImponibile.setDbFieldName("IMPONIBILE");
        txtImponibile.setEditable(false);

        jLabel16.setText("Imposta");

        txtImposta.setDataType("AMOUNT");
        txtImposta.setDbFieldName("IMPOSTA");
        txtImposta.setEditable(false);

        // No data type is set on either hidden carrier; they only hold values from the header map
        // for impostaAbiCab.
        txtTipoSogg.setDbFieldName("TIPO_SOGG");

        txtDocInOut.setDbFieldName("IN_OUT");

        // Document tab layout: number, series and date on the first row, then currency and rate,
        // totals, taxable and tax, with the two hidden carriers at the end of the last row.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 108, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(jLabel12)
                    .add(jLabel15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtImponibile, 0, 1, Short.MAX_VALUE)
                    .add(txtTotDoc, 0, 1, Short.MAX_VALUE)
                    .add(txtValuta, 0, 1, Short.MAX_VALUE)
                    .add(txtNDoc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(lblValuta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtSerieDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(txtDtDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel13)
                            .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(txtImposta, 0, 1, Short.MAX_VALUE)
                            .add(txtTotDocV, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCambio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(txtTipoSogg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtDocInOut, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(33, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(txtSerieDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(jLabel6)
                    .add(txtDtDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtValuta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblValuta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(txtCambio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtTotDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13)
                    .add(txtTotDocV, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtImponibile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(jLabel16)
                    .add(txtImposta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtTipoSogg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDocInOut, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        tabPane.addTab("Documento", jPanel2);

        jLabel3.setText("N. registraz.");

        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("NREG");
        txtNReg.setEditable(false);

        jLabel4.setText("Del");

        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("DTREG");
        txtDtReg.setEditable(false);

        jLabel5.setText("Esercizio");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setEditable(false);
        txtEsercizio.setLinkComponent(new JComponent[] {lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");

        // Accounting reference tab layout: registration number and date, then accounting year with
        // its decoded label.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jLabel5))
                .add(52, 52, 52)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtEsercizio, 0, 1, Short.MAX_VALUE)
                    .add(txtNReg, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtDtReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(266, 266, 266))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(lblEsercizio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtNReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(txtDtReg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(lblEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtEsercizio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(60, Short.MAX_VALUE))
        );
        tabPane.addTab("Rif. contabile", jPanel1);

        jLabel28.setText("Abi");

        // ABI code, with a search list and a decoded bank name in daoLabel7; it is limited to 5
        // characters.
        txtAbi.setDbFieldName("CODABI");
        txtAbi.setDisableLinkCheck(true);
        txtAbi.setIdSearch("BANCHE_ABI");
        txtAbi.setLinkComponent(new JComponent[] {daoLabel7});
        txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
        txtAbi.setMaxLength(5);
        txtAbi.setZeroFill(true);
        // When the ABI loses focus after a change, the CAB is reset by txtAbiFocusLost.
        txtAbi.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAbiFocusLost(evt);
            }
        });

        jLabel29.setText("Cab");

        txtCab.setDbFieldName("CODCAB");
        txtCab.setDisableLinkCheck(true);
        txtCab.setIdSearch("BANCHE_CAB");
        txtCab.setLinkComponent(new JComponent[] {daoLabel9});
        txtCab.setLinkQueryId("BANCHE_CAB_DEC");
        txtCab.setMaxLength(5);
        txtCab.setZeroFill(true);
        // Before the CAB link query runs, the current ABI is added as a parameter so the branch is
        // decoded within that bank.
        txtCab.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
            public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
                txtCabDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel30.setText("IBAN");

        txtIBAN.setDbFieldName("IBAN");

        // Bank tab layout: ABI and CAB with their decoded labels, then IBAN.
        org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel29)
                    .add(jLabel28)
                    .add(jLabel30))
                .add(26, 26, 26)
                .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtIBAN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 254, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtCab, 0, 1, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtAbi, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
                            .add(daoLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel28)
                    .add(txtAbi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel29)
                    .add(txtCab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel30)
                    .add(txtIBAN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );
        tabPane.addTab("Banca", jPanel6);

        jLabel11.setText("Descrizione");

        txtDescr.setDataType("TEXT");
        txtDescr.setDbFieldName("DESCRIZIONE");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(tblScadenze);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jLabel14.setText("Data partenza");

        // Start date for the computed schedule; it is obligatory, and changing it recomputes the
        // installments when focus leaves the field.
        txtDataIni.setDataType("DATE");
        txtDataIni.setDbFieldName("DTINI");
        txtDataIni.setObligatory(true);
        txtDataIni.setObligatoryMessage("Selezionare una data di partenza");
        txtDataIni.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDataIniFocusLost(evt);
            }
        });

        // The two schedule buttons are stacked vertically with a 4-pixel gap.
        jPanel4.setLayout(new java.awt.GridLayout(2, 1, 0, 4));

        cmdDelScad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar_delete.png")));
        cmdDelScad.setToolTipText("Cancella scadenza");
        // Removes the selected installment row.
        cmdDelScad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdDelScadActionPerformed(evt);
            }
        });

        jPanel4.add(cmdDelScad);

        cmdAddScad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar_add.png")));
        cmdAddScad.setToolTipText("Aggiungi scadenza");
        // Appends an empty installment row.
        cmdAddScad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddScadActionPerformed(evt);
            }
        });

        jPanel4.add(cmdAddScad);

        // Main layout: type and subject, payment code with start date, description, the tab pane,
        // then the installment table with its buttons on the right.
        org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(tabPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                        .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2)
                            .add(jLabel11))
                        .add(33, 33, 33)
                        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(cmbCliFor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodSogg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblRagSoc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(txtPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 248, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel14)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDataIni, 0, 1, Short.MAX_VALUE))
                            .add(txtDescr, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtCodSogg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblRagSoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmbCliFor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDataIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(lblPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDescr, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                    .add(jPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Initial frame size.
        setBounds(0, 0, 683, 466);
    }//GEN-END:initComponents

    /**
     * When a search list opens from the CAB field, the current ABI is added to its filter, so only
     * branches stored under that ABI are offered; searches opened from other fields keep their
     * filters unchanged.
     */
    private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null)
        {
            Vector vtsrc = src.getSearchFilter();
            if (evt.getSource().equals(txtCab))
            {
                vtsrc.add(new DaoFilterParam("ABI", txtAbi.getValue(), java.sql.Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

    /**
     * Same ABI restriction as the search, applied to the query that decodes a typed CAB.
     */
    private void txtCabDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCabDaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("ABI", txtAbi.getValue(), java.sql.Types.VARCHAR);
    }//GEN-LAST:event_txtCabDaoEventBeforeExecutelink

    /**
     * A changed ABI invalidates the current CAB, so the CAB is cleared and its link re-run, which
     * also refreshes daoLabel9 for the empty code.
     */
    private void txtAbiFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAbiFocusLost
        if (txtAbi.isChanged())
        {
            txtCab.setValue("");
            txtCab.executeLink();
        }
    }//GEN-LAST:event_txtAbiFocusLost

    /**
     * Saves the position with one body row per installment, inside a transaction, then closes the
     * form.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // DAREAVERE equal to D puts amounts in the debit columns; any other value puts them in the
        // credit columns.
        boolean valoreDare = p_htData.get("DAREAVERE").equals("D");
        DaoSafeTransaction trans = new DaoSafeTransaction();
        // If the transaction cannot begin, nothing is saved, but the form is still disposed at the
        // end of this method.
        if (trans.beginTransaction())
        {
            try
            {
                Connection conn = trans.getConnection();

                // Header values are taken from the form fields, not from p_htData, so edits made
                // here (payment, description, bank data, total) are what gets stored. The position
                // is saved as not manual and not closed.
                BaDaPartite part = new BaDaPartite(conn, daoMask1.getSetupFilter());
                part.setTipo((String) cmbCliFor.getValue());
                part.setManuale(false);
                part.setEsercizio((String) txtEsercizio.getValue());
                part.setNumRegistrazione((Long) txtNReg.getValue());
                part.setDataRegistrazione((java.util.Date) txtDtReg.getValue());
                part.setDescrizione((String) txtDescr.getValue());
                part.setCodPagamento((String) txtPagamento.getValue());
                part.setSoggetto((String) txtCodSogg.getValue());
                part.setNumDocumento((String) txtNDoc.getValue());
                part.setSerieDocumento((String) txtSerieDoc.getValue());
                part.setDataDocumento((java.util.Date) txtDtDoc.getValue());
                part.setValuta((Integer) txtValuta.getValue());
                // Rate is rounded to 6 decimals; both totals are rounded with the amount rounding
                // type.
                part.setCambio(UtMath.round(DaoNumeric.toDouble(txtCambio.getValue()), 6));
                part.setTotDocumento(UtMath.round(DaoNumeric.toDouble(txtTotDoc.getValue()), UtMath.Tipo.IMPORTI));
                part.setTotDocumentoVal(UtMath.round(DaoNumeric.toDouble(txtTotDocV.getValue()), UtMath.Tipo.IMPORTI));
                part.setChiusa(false);
                // Blank bank fields are stored as empty strings.
                part.setAbi(DaoString.getNotNullString(txtAbi.getValue()));
                part.setCab(DaoString.getNotNullString(txtCab.getValue()));
                part.setIban(DaoString.getNotNullString(txtIBAN.getValue()));

                // Grid rows are read as Object[] in display order: column 0 is the due date,
                // column 1 the amount in exercise currency, column 2 the amount in document
                // currency.
                Vector corpo = ((DaoVectorTableModel) tblScadenze.getModel()).getData();
                int numScad = corpo.size();
                int curScad = 0;
                // The running remainder starts from the exercise-currency total minus split VAT,
                // the same target controlliPrimaSalvataggio uses in the same-currency case.
                double residuoTotDoc = DaoNumeric.toDouble(txtTotDoc.getValue()) - p_ivaSplit;
                for (Iterator it1 = corpo.iterator(); it1.hasNext();)
                {
                    Object[] row = (Object[]) it1.next();
                    curScad++;

                    Hashtable<String, Object> ht = new Hashtable<String, Object>();
                    ht.put("PAC_DTSCAD", row[0]);
                    // When the document is in exercise currency, column 1 goes straight to the
                    // exercise columns and the currency columns stay 0.
                    if (p_valutaEsercizio.equals((Integer) txtValuta.getValue()))
                    {
                        ht.put("PAC_DARE", (valoreDare ? DaoNumeric.toDouble(row[1]) : new Double(0)));
                        ht.put("PAC_AVERE", (valoreDare ? new Double(0) : DaoNumeric.toDouble(row[1])));
                        ht.put("PAC_DAREV", new Double(0));
                        ht.put("PAC_AVEREV", new Double(0));
                    }
                    else
                    {
                        // In foreign currency, each exercise amount is column 2 divided by the
                        // rate and rounded. For example, total 100.00 with rate 3 and three rows
                        // of 100.00 gives 33.33 each.
                        double cambio = DaoNumeric.toDouble(txtCambio.getValue());
                        double importo = DaoNumeric.toDouble(row[2]);
                        double importoValEserc = UtMath.roundImporti(importo / cambio).doubleValue();

                        // aggiusta importo in valuta esercizio per differenze di arrotondamento
                        residuoTotDoc -= importoValEserc;
                        // The last row absorbs what is left: in the example the remainder goes
                        // 66.67, 33.34, 0.01, so the last row becomes 33.34 and the rows sum
                        // exactly to 100.00.
                        if (curScad == numScad) // ultima rata
                            importoValEserc += residuoTotDoc;

                        ht.put("PAC_DARE", (valoreDare ? new Double(importoValEserc) : new Double(0)));
                        ht.put("PAC_AVERE", (valoreDare ? new Double(0) : new Double(importoValEserc)));
                        ht.put("PAC_DAREV", (valoreDare ? DaoNumeric.toDouble(row[2]) : new Double(0)));
                        ht.put("PAC_AVEREV", (valoreDare ? new Double(0) : DaoNumeric.toDouble(row[2])));
                    }
                    // Each row is added to the position's body in grid order.
                    part.rowAddCorpo(ht);
                }
                // If the record is not added, an error message is shown and the whole transaction
                // is rolled back; otherwise header and body are committed together.
                if (!part.recAdd())
                {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Partita non creata!", 2, false, true);
                    trans.rollback();
                }
                else
                    trans.commit();
            }
            catch (Exception e)
            {
                // Any exception undoes the partial writes before it is passed on to the caller.
                trans.rollback();
                throw e;
            }
        }
        // Reached after commit, after rollback on failure, and when the transaction could not
        // begin.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Recomputes the schedule only when the start date was actually changed, so tabbing through
     * the field keeps manual edits in the grid.
     */
    private void txtDataIniFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDataIniFocusLost
        if (txtDataIni.isChanged())
        {
            scadenze();
        }
    }//GEN-LAST:event_txtDataIniFocusLost

    /**
     * A changed payment code recomputes the schedule and then the bank coordinates, since
     * CalcBanca also takes the payment code.
     */
    private void txtPagamentoDaoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtPagamentoDaoEventAfterExecutelink
        if (txtPagamento.isChanged())
        {
            scadenze();
            impostaAbiCab();
        }
    }//GEN-LAST:event_txtPagamentoDaoEventAfterExecutelink

    /**
     * Runs when the mask loads: sets the exercise currency, fills fields from the header map, then
     * builds the installment grid from the invoice or from a computed schedule.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // imposta valuta di esercizio
        Main mn = (Main) daoMask1.getMainFrame();
        // Must be set before impostaGrigliaScadenze or calcolaScadenze run below, since both
        // compare against it.
        p_valutaEsercizio = mn.getValuta();

        // Fills every bound field, including the hidden carriers, from the map passed to setData.
        daoMask1.setFieldValue(p_htData);

        // Whole rows are selectable, several at once, and the first row starts selected;
        // auto-resize is off so the zero-width hidden column stays hidden.
        tblScadenze.setRowSelectionAllowed(true);
        tblScadenze.setColumnSelectionAllowed(false);
        tblScadenze.getSelectionModel().setSelectionInterval(0, 0);
        tblScadenze.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblScadenze.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // fattura elettronica
        int nScadFatturaElettronica = 0;
        String tipoPagFatturaElett = "";
        String iban = "";
        String abi = "";
        String cab = "";
        // Maps invoice payment mode codes to the internal payment types checked below: MP05
        // becomes BB and MP12 becomes RB. Any other code is kept as it is.
        HashMap<String, String> mappaTipiPag = new HashMap<String, String>();
        mappaTipiPag.put("MP05", "BB");
        mappaTipiPag.put("MP12", "RB");

        // Reads payment data only when an invoice is set and the chosen body has a payment
        // section.
        if (p_fatturaElettronica != null && p_fatturaElettronica.getFatturaElettronicaBody().get(p_numFatturaElettronica).getDatiPagamento() != null)
        {
            Iterator<DatiPagamentoType> itPagamenti = p_fatturaElettronica.getFatturaElettronicaBody().get(p_numFatturaElettronica).getDatiPagamento().iterator();
            while (itPagamenti.hasNext())
            {
                DatiPagamentoType pag = itPagamenti.next();

                // Counts detail lines across all payment blocks; this count is compared to the
                // number of installments of the subject's payment code.
                nScadFatturaElettronica += pag.getDettaglioPagamento().size();
                // Mode, IBAN, ABI and CAB come only from the first detail line of the first block
                // that has any lines; later lines do not change them.
                if (tipoPagFatturaElett.equals("") && pag.getDettaglioPagamento().size() > 0)
                {
                    tipoPagFatturaElett = DaoString.getNotNullString((pag.getDettaglioPagamento()).get(0).getModalitaPagamento().value());
                    if (!tipoPagFatturaElett.equals("") && mappaTipiPag.containsKey(tipoPagFatturaElett))
                        tipoPagFatturaElett = mappaTipiPag.get(tipoPagFatturaElett);
                    iban = DaoString.getNotNullString((pag.getDettaglioPagamento()).get(0).getIBAN());
                    abi = DaoString.getNotNullString((pag.getDettaglioPagamento()).get(0).getABI());
                    cab = DaoString.getNotNullString((pag.getDettaglioPagamento()).get(0).getCAB());
                }
            }
        }

        // The invoice path is taken only when at least one detail line was found; otherwise the
        // schedule is computed from the header values.
        if (p_fatturaElettronica != null && nScadFatturaElettronica > 0)
        {
            // verifica pagamento
            String codPagamentoSoggetto = DaoString.getNotNullString(p_htData.get("PAGAMENTO"));
            // Document currency from the header map, used for the payment provider and for
            // choosing which grid column to hide.
            Integer valuta = DaoNumeric.toInteger(p_htData.get("VALUTA"));

            String codPagamentoFattElettronica = "";
            boolean okCodPagamento = false;
            if (!codPagamentoSoggetto.equals(""))
            {
                // Loads the subject's payment code to compare it with the invoice.
                BaUtTipiPagProvider pagProv = new BaUtTipiPagProvider(daoMask1.getConnection(), daoMask1.getSetupFilter(), codPagamentoSoggetto, valuta);
                // The subject's code is kept only if its installment count and type both match the
                // invoice. For example, a code with 3 installments of type RB matches an invoice
                // with three MP12 lines, but not one with two lines.
                if (pagProv.getNumRate() == nScadFatturaElettronica && pagProv.getTipo().equals(tipoPagFatturaElett))
                {
                    codPagamentoFattElettronica = codPagamentoSoggetto;
                    okCodPagamento = true;
                }
            }
            // Otherwise a configured code is chosen by type: BB gets the transfer code, RB the
            // RiBa code, and anything else the default code. If the lookup throws, the code stays
            // empty.
            if (!okCodPagamento)
            {
                try
                {
                    if (tipoPagFatturaElett.equals("BB"))
                        codPagamentoFattElettronica = BaPrPrimanotaFeUtils.getCodPagamentoBonifico();
                    else if (tipoPagFatturaElett.equals("RB"))
                        codPagamentoFattElettronica = BaPrPrimanotaFeUtils.getCodPagamentoRiba();
                    else
                        codPagamentoFattElettronica = BaPrPrimanotaFeUtils.getCodPagamentoDefault();
                }
                catch (Exception e)
                {
                }
            }
            // PAGAMENTO is removed from the shared header map and the chosen code goes into the
            // field, whose link then decodes it.
            p_htData.remove("PAGAMENTO");
            txtPagamento.setValue(codPagamentoFattElettronica);
            txtPagamento.executeLink();

            // scadenze
            DaoList dl = new DaoList();
            dl.setColumnName(new String[]{"DATA", "IMPORTO", "IMPORTOV"});
            Iterator<DatiPagamentoType> itPagamenti = p_fatturaElettronica.getFatturaElettronicaBody().get(p_numFatturaElettronica).getDatiPagamento().iterator();
            while (itPagamenti.hasNext())
            {
                DatiPagamentoType pag = itPagamenti.next();

                Iterator<DettaglioPagamentoType> dettPag = pag.getDettaglioPagamento().iterator();
                while (dettPag.hasNext())
                {
                    DettaglioPagamentoType dett = dettPag.next();

                    // A detail line without a due date gets the current date.
                    java.util.Date dtScad = new java.util.Date();
                    if (dett.getDataScadenzaPagamento() != null)
                        dtScad = dett.getDataScadenzaPagamento().toGregorianCalendar().getTime();

                    HashMap<String, Object> row = new HashMap<String, Object>();
                    row.put("DATA", dtScad);
                    // The same invoice amount goes into both amount columns;
                    // impostaGrigliaScadenze hides whichever one does not match the document
                    // currency.
                    row.put("IMPORTO", dett.getImportoPagamento().doubleValue());
                    row.put("IMPORTOV", dett.getImportoPagamento().doubleValue());
                    dl.rowAdd(row);
                }
            }
            // The grid is filled after the payment code is set, so these invoice rows are the last
            // ones written to the table during load.
            impostaGrigliaScadenze(dl, valuta);

            // Final copies are needed to use these values inside the lambda.
            final String finalAbi = abi;
            final String finalCab = cab;
            final String finalIban = iban;
            // Runs after the events already queued. Bank data from CalcBanca is loaded first, then
            // any non-empty invoice IBAN, ABI or CAB overwrites it.
            SwingUtilities.invokeLater(() ->
            {
                impostaAbiCab();

                if (!finalIban.equals(""))
                    txtIBAN.setValue(finalIban);
                if (!finalAbi.equals(""))
                {
                    txtAbi.setValue(finalAbi);
                    txtAbi.executeLink();
                }
                if (!finalCab.equals(""))
                {
                    txtCab.setValue(finalCab);
                    txtCab.executeLink();
                }
            
                // The IBAN is padded with 27 spaces so the substrings cannot run past its end.
                // Characters 5 to 10 are compared with the ABI field and 10 to 15 with the CAB
                // field, the bank and branch positions of an Italian IBAN; a mismatch only shows a
                // warning.
                if (!finalIban.equals("") && !(finalIban + DaoString.string(27, ' ')).substring(5, 10).equals(txtAbi.getString()))
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare codice abi con coordinate iban", 1, false, true);
                if (!finalIban.equals("") && !(finalIban + DaoString.string(27, ' ')).substring(10, 15).equals(txtCab.getString()))
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare codice cab con coordinate iban", 1, false, true);
            });
        }
        else
        {
            // calcola scadenze da valori di testata
            calcolaScadenze(DaoString.getNotNullString(p_htData.get("TIPO")),
                            DaoString.getNotNullString(p_htData.get("SOGGETTO")),
                            (Integer) p_htData.get("VALUTA"),
                            DaoNumeric.toDouble(p_htData.get("CAMBIO")),
                            DaoString.getNotNullString(p_htData.get("PAGAMENTO")),
                            (java.util.Date) p_htData.get("DTINI"),
                            (Double) p_htData.get("TOTDOC"),
                            DaoNumeric.toDouble(p_htData.get("TOTDOCV")),
                            (Double) p_htData.get("IMPONIBILE"),
                            (Double) p_htData.get("IMPOSTA"),
                            new Double(0),
                            new Double(p_ivaSplit),
                            new Double(p_ivaSplitValuta));
            // Bank data is loaded after the events already queued, as in the invoice branch.
            SwingUtilities.invokeLater(new Runnable()
                                {public void run(){impostaAbiCab();}});
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Closes the form unless one of the two checks below refuses.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        boolean esci = true;

        // dice che non può uscire perché altrimenti la partita viene cancellata ma non ricreata
        if (p_arrivoDaPartitaCancellata)
        {
            // Answering No keeps the form open.
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Annullando l'operazione la partita non verrà creata. La partita precedente è già stata eliminata!\nContinuare?", "Attenzione", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
                esci = false;
        }

        // dice che non può uscire perché se il campo FS2_FORZA_PART dei dati fissi vale S, deve per forza uscire creando una partita
        if (DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_FORZA_PART")).equals("S"))
        {
            // This check runs even after the user has confirmed above, so with the setting at S
            // cancelling never closes the form.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impossibile confermare senza creare una partita.", 1, false, true);
            esci = false;
        }
        
        if (esci)
            dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
        // Ends any cell edit in progress, so a value still being typed is included in the totals
        // checked below.
        tblScadenze.stopCellEdit();
        // A failed check cancels the OK event, so the after-OK save does not run and the form
        // stays open.
        if (!controlliPrimaSalvataggio())
            evt.setCancelEvent(true);
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    /**
     * Removes the first selected installment, or shows a message when no row is selected.
     */
    private void cmdDelScadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdDelScadActionPerformed
        int nRow = tblScadenze.getSelectedRow();
        if (nRow >= 0)
        {
            // Ends any cell edit in progress before the row indexes shift.
            tblScadenze.stopCellEdit();
            DaoVectorTableModel model = (DaoVectorTableModel) tblScadenze.getModel();
            DaoList dl = (DaoList) model.getData();
            // A row is removed from the list behind the model. The model then fires a change so the
            // table repaints.
            dl.remove(nRow);
            model.fireTableDataChanged();
        }
        else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Seleziona scadenza da rimuovere.", 1, false, true);
    }//GEN-LAST:event_cmdDelScadActionPerformed

    /**
     * Appends an installment dated today with zero amounts, then selects it.
     */
    private void cmdAddScadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddScadActionPerformed
        DaoVectorTableModel model = (DaoVectorTableModel) tblScadenze.getModel();
        final DaoList dl = (DaoList) model.getData();
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("DATA", new java.util.Date());
        row.put("IMPORTO", new Double(0));
        row.put("IMPORTOV", new Double(0));
        // Rows are added as maps keyed by the grid column names, the same way the load handler
        // builds invoice rows.
        dl.rowAdd(row);
        model.fireTableDataChanged();
        // Selection is deferred until the table has handled the data change, so the new last row
        // exists when it is selected.
        SwingUtilities.invokeLater(new Runnable()
                                   {public void run(){tblScadenze.selectRow(dl.size()-1);}});
    }//GEN-LAST:event_cmdAddScadActionPerformed



    /**
     * Must be called before the form loads. The same map object is kept, so the invoice path's
     * removal of PAGAMENTO is visible to the caller.
     */
    public void setData(Hashtable<String, Object> data)
    {
        p_htData = data;
    }

    /**
     * Recomputes the schedule from the current field values rather than the header map, so edited
     * payment code, start date and total are used.
     */
    private void scadenze()
    {            
        // Without a start date no schedule is computed and a message asks for one; the grid is
        // left as it is.
        if (txtDataIni.getValue() != null)
            calcolaScadenze(DaoString.getNotNullString(cmbCliFor.getValue()),
                            DaoString.getNotNullString(txtCodSogg.getValue()),
                            (Integer) txtValuta.getValue(),
                            DaoNumeric.toDouble(txtCambio.getValue()),
                            (String) txtPagamento.getValue(),
                            (java.util.Date) txtDataIni.getValue(),
                            (Double) txtTotDoc.getValue(),
                            (Double) txtTotDocV.getValue(),
                            (Double) txtImponibile.getValue(),
                            (Double) txtImposta.getValue(),
                            new Double(0),
                            new Double(p_ivaSplit),
                            new Double(p_ivaSplitValuta));
        else
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare data di partenza.", 1, false, true);
    }

    /**
     * Computes installments for a payment code and replaces the grid with them. The grid is left
     * unchanged if the code is empty or the computation fails.
     */
    private void calcolaScadenze(String tipoAna, String codSogg, Integer valuta, Double cambio, String codPag, java.util.Date dataInizio, Double totDoc, Double totDocV, Double imponibile, Double imposta, Double spese, Double ivaSplit, Double ivaSplitV)
    {
        if (!DaoString.getNotNullString(codPag).equals(""))
        {
            BaPrCalcScadenze scad = new BaPrCalcScadenze(daoMask1.getConnection(), daoMask1.getSetupFilter());
            int meseEscl1 = 0;
            int meseEscl2 = 0;
            int gioScad = 0;

            // Client and supplier records supply two excluded months and a day; any type other
            // than C or F leaves all three at 0.
            if (tipoAna.equals("C"))
            {
                BaEnCliente enCli = new BaEnCliente(codSogg);
                meseEscl1 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enCli.GetField("CL_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enCli.GetField("CL_NOSCADGG"));
            }
            else if (tipoAna.equals("F"))
            {
                BaEnFornitore enFor = new BaEnFornitore(codSogg);
                meseEscl1 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD1"));
                meseEscl2 = DaoNumeric.toInteger(enFor.GetField("FR_NOSCAD2"));
                gioScad = DaoNumeric.toInteger(enFor.GetField("FR_NOSCADGG"));
            }

            // The amount to split is in the document's currency, net of split VAT. For example, a
            // total of 1220 with split VAT 220 in exercise currency gives 1000, while a foreign
            // document uses totDocV minus ivaSplitV. Decimals come from the system setup.
            if (scad.calcola(valuta,
                             p_valutaEsercizio,
                             DaoNumeric.toDouble(cambio),
                             codPag,
                             dataInizio,
                             (valuta.equals(p_valutaEsercizio)?totDoc-ivaSplit:totDocV-ivaSplitV),
                             imponibile,
                             imposta,
                             spese,
                             daoMask1.getSysSetupProvider().getNumDecimalAmount(),
                             meseEscl1,
                             meseEscl2,
                             gioScad))
            {
                // The grid is replaced only when calcola reports success.
                DaoList lista = scad.getScadenze();
                impostaGrigliaScadenze(lista, valuta);
            }
        }
    }

    /**
     * Fills ABI, CAB and IBAN from CalcBanca using the hidden in/out and subject-type carriers,
     * the subject code and the payment code.
     */
    private void impostaAbiCab()
    {
        CalcBanca ban = new CalcBanca(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // The subject type is passed through DaoArray.findInArray against C, F and N rather than
        // as the raw string.
        Hashtable ht = ban.getDatiBanca((String) txtDocInOut.getValue(),
                                        DaoArray.findInArray(new String[]{"C", "F", "N"}, (String) txtTipoSogg.getValue()),
                                        DaoString.getNotNullString(txtCodSogg.getValue()),
                                        DaoString.getNotNullString(txtPagamento.getValue()), false);
        // When CalcBanca returns nothing, the bank fields keep their current values.
        if (ht != null)
        {
            // Each code is trimmed and set, then its link re-run so the decoded bank and branch
            // labels follow.
            DaoClassInfo.setDbFieldValue(txtAbi, DaoString.getNotNullString(ht.get("ABI")).trim());
            DaoClassInfo.executeLink(txtAbi);
            DaoClassInfo.setDbFieldValue(txtCab, DaoString.getNotNullString(ht.get("CAB")).trim());
            DaoClassInfo.executeLink(txtCab);
            // A non-empty foreign IBAN takes precedence over the domestic IBAN.
            String ibanEstero = DaoString.getNotNullString(ht.get("IBANEST")).trim();
            if (ibanEstero.length() > 0)
                DaoClassInfo.setDbFieldValue(txtIBAN, ibanEstero);
            else
                DaoClassInfo.setDbFieldValue(txtIBAN, DaoString.getNotNullString(ht.get("IBAN")).trim());
        }
    }

    /**
     * Both amounts affect the first schedule only if set before the form loads; later calls still
     * affect recomputation, the pre-save check and the save.
     */
    public void setIvaSplitPayment(double ivaSplit, double ivaSplitValuta)
    {
        p_ivaSplit = ivaSplit;
        p_ivaSplitValuta = ivaSplitValuta;
    }
    
    /**
     * Se impostato a TRUE è perché l'utente arriva qui cancellando una partita
     * per ricrearla. Se annulla l'operazione può creare problemi.
     * @param value
     */
    public void setArrivoDaPartitaCancellata(boolean value)
    {
        p_arrivoDaPartitaCancellata = value;
    }
    
    /**
     * Controlla la somma delle scadenze prima di procedere con il salvataggio
     */
    private boolean controlliPrimaSalvataggio()
    {
        // Compares the installment sum with the document total net of split VAT, both in the
        // document's currency.
        int valuta = DaoNumeric.toInteger(txtValuta.getValue());
        double totDoc = DaoNumeric.toDouble(txtTotDoc.getValue());
        double importoSplit = p_ivaSplit;   
        // For a foreign-currency document, both the total and the split amount are taken in
        // document currency.
        if (valuta != p_valutaEsercizio.intValue())
        {
            totDoc = DaoNumeric.toDouble(txtTotDocV.getValue());
            importoSplit = p_ivaSplitValuta;
        }
            
        double totScad = 0;
        Vector corpo = ((DaoVectorTableModel) tblScadenze.getModel()).getData();
        for (Iterator it1 = corpo.iterator(); it1.hasNext();)
        {
            Object[] row = (Object[]) it1.next();
            // Same-currency rows are summed from column 1, foreign ones from column 2, matching
            // the column left visible in the grid.
            if (valuta == p_valutaEsercizio.intValue())
                totScad += DaoNumeric.toDouble(row[1]);
            else
                totScad += DaoNumeric.toDouble(row[2]);
        }
        
        // A grid with no amounts, such as the single placeholder row, is always rejected.
        if (totScad == 0)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Totale scadenze uguale a zero.", 1, false, true);
            return false;
        }
        
        // A zero document total accepts any non-zero installment sum; the match check is skipped.
        if (totDoc == 0)
            return true;
        
        // For example, total 122.00 with split 22.00 requires installments summing to 100.00.
        totDoc -= importoSplit;
        int numdec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        // Both sides are rounded to the configured amount decimals before comparing, so binary
        // rounding noise in the summed doubles does not cause a mismatch.
        if (DaoMath.round(totDoc, numdec)==DaoMath.round(totScad, numdec))
            return true;
        
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Totale scadenze diverso da totale documento.", 1, false, true);
        return false;
    }
    
    /**
     * Replaces the table model with the given rows and sets renderers, editors and widths, hiding
     * the amount column that does not apply to the currency.
     */
    private void impostaGrigliaScadenze(DaoList lista, Integer valuta)
    {
        int idxHideColonna;
        // All three columns (date and both amounts) can be edited.
        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel()
                                {public boolean isCellEditable(int row, int col){return (col == 0 || col == 1 || col == 2);}};
        // An empty list gets one placeholder row with no date and blank amounts, so the table
        // always has a row to edit.
        if (lista.isEmpty())
        {
            lista.add(new Object[]
            {null,"",""});
        }
        model.setData(lista);
        model.setColumnsName(new String[]
        {"Data","Importo","Importo Val."});
        tblScadenze.setModel(model);

        
        // Column 0 shows and edits dates, right-aligned.
        DaoTableCellRenderer cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
        cellRender.setColDataType("DATE");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
        cellRender.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tblScadenze.getColumnModel().getColumn(0).setCellRenderer(cellRender);
        tblScadenze.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblScadenze.getColumnModel().getColumn(0).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "DATE", 91, "DATE"));

        // One amount renderer is shared by both amount columns, and each column gets its own
        // amount editor.
        cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
        cellRender.setColDataType("AMOUNT");
        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
        cellRender.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tblScadenze.getColumnModel().getColumn(1).setCellRenderer(cellRender);
        tblScadenze.getColumnModel().getColumn(1).setPreferredWidth(120);
        tblScadenze.getColumnModel().getColumn(1).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "AMOUNT", 8, "NUMERIC_REAL"));
        tblScadenze.getColumnModel().getColumn(2).setCellRenderer(cellRender);
        tblScadenze.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblScadenze.getColumnModel().getColumn(2).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "AMOUNT", 8, "NUMERIC_REAL"));

        // nasconde colonna importoval se importo è specificato in valuta esercizio (e viceversa)
        idxHideColonna = 2;
        // For example, a document in exercise currency hides column 2, and a foreign one hides
        // column 1.
        if (valuta.intValue() != p_valutaEsercizio.intValue())
            idxHideColonna = 1;
        // Zero minimum, preferred and current width together make the column invisible while
        // keeping its data in the model.
        tblScadenze.getColumnModel().getColumn(idxHideColonna).setMinWidth(0);
        tblScadenze.getColumnModel().getColumn(idxHideColonna).setPreferredWidth(0);
        tblScadenze.getColumnModel().getColumn(idxHideColonna).setWidth(0);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoButton cmdAddScad;
    private DaoButton cmdDelScad;
    private DaoCombobox cmbCliFor;
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel9;
    private DaoList daoList1;
    /**
     * The mask supplies the connection, setup filter and system setup used by every lookup in this
     * form.
     */
    private DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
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
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private DaoLabel lblEsercizio;
    private DaoLabel lblPagamento;
    private DaoLabel lblRagSoc;
    private DaoLabel lblValuta;
    private DaoTabbedPane tabPane;
    /**
     * Installment grid; its model is replaced each time impostaGrigliaScadenze runs.
     */
    private DaoTable tblScadenze;
    private DaoEdit txtAbi;
    private DaoEdit txtCab;
    private DaoEdit txtCambio;
    private DaoEdit txtCodSogg;
    private DaoEdit txtDataIni;
    private DaoEdit txtDescr;
    /**
     * Hidden carrier for IN_OUT from the header map, read by impostaAbiCab.
     */
    private DaoEdit txtDocInOut;
    private DaoEdit txtDtDoc;
    private DaoEdit txtDtReg;
    private DaoEdit txtEsercizio;
    private DaoEdit txtIBAN;
    private DaoEdit txtImponibile;
    private DaoEdit txtImposta;
    private DaoEdit txtNDoc;
    private DaoEdit txtNReg;
    private DaoEdit txtPagamento;
    private DaoEdit txtSerieDoc;
    /**
     * Hidden carrier for TIPO_SOGG from the header map, read by impostaAbiCab.
     */
    private DaoEdit txtTipoSogg;
    private DaoEdit txtTotDoc;
    private DaoEdit txtTotDocV;
    private DaoEdit txtValuta;
    // End of variables declaration//GEN-END:variables

}
