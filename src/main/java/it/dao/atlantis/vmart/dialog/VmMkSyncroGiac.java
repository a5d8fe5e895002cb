/*
 * Aligns warehouse stock with the stock shown for an e-commerce site. The user confirms a warning
 * and picks a plus causale, a minus causale and a deposit, and the rows selected in an article
 * table become warehouse adjustment documents. On load the fields get default values from fixed
 * parameters, and the table, company filter and connection are read from the mask. Pressing
 * Prosegui starts a SwingWorker that calls generaRettifiche, which runs generaDocumenti once for
 * loads and once for unloads inside a single transaction. Each generaDocumenti call builds a
 * header from the causale, adds one line per selected article whose stock differs in that
 * document's direction, computes totals with BaPrCalcDoc and saves the document. The document
 * counter advances only after a successful save.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoSearch;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Dialogo di sincronizzazione delle giacenze tra e-commerce e gestionale di magazzino.
 *
 */
public class VmMkSyncroGiac extends JDialog {

    /**
     * Table whose selected rows drive the adjustments. It is read from the mask's "LIST_ART" field
     * value at load. generaDocumenti reads its model data by column position: 0 is the article
     * code, 1 the description, 3 the management stock and 5 the site stock.
     */
    private DaoTable p_table; 
    /**
     * Connection taken from the mask at load. Every query, the document counter and the
     * transaction opened in generaRettifiche use it, so the OK path needs the load event to have
     * run first.
     */
    private Connection p_connection;
    /**
     * Company filter from the mask's setup filter. It is bound as the filter parameter of every
     * query and passed to the document, calculator, exchange-rate and counter objects.
     */
    private String p_ditta;
    /**
     * Currency id written into each document header and given to the calculators. It starts at 0
     * and setupValuta overwrites it only when a fiscal year covers the date; otherwise it keeps
     * its earlier value.
     */
    private Integer p_valuta = 0;
    
    /** Crea il dialogo. */
    public VmMkSyncroGiac(Frame parent, boolean modal) {
        super(parent, modal);
        // Builds the UI and registers the listeners; the working state (table, company,
        // connection) is filled later by the mask's load event.
        initComponents();
    }
    
    /** Inizializza componenti */
    @SuppressWarnings({"unchecked","rawtypes"})
    private void initComponents() {
        // grafica
        daoMask1 = new DaoMask();
        // The DaoEdit fields pair with DaoLabel fields, which show the decoded description of the
        // code typed in each edit.
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jLabel44 = new JLabel();
        txtCauDocRetP = new DaoEdit();
        lblCauDocRetP = new DaoLabel();
        jLabel45 = new JLabel();
        txtCauDocRetM = new DaoEdit();
        lblCauDocRetM = new DaoLabel();
        jLabel47 = new JLabel();
        txtCodDepSito = new DaoEdit();
        lblDescDepSito = new DaoLabel();
        // eventi principali Maschera
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        // The OK button, captioned Prosegui, fires the after-OK event, which starts the
        // generation; Cancel only disposes the dialog.
        daoMask1.setCaptionOk("Prosegui");
        daoMask1.setContainerTitle("Sincronizzazione Giacenze e-Commerce");
        daoMask1.setShowTopBar(false);
        // Only the before-search, cancel, load and after-OK events are routed to handlers; the
        // before-OK, after-search and ready events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) { daoMask1DaoEventBeforeSearch(evt); }
            public void daoEventCancel(DaoMaskEventCancel evt) { daoMask1DaoEventCancel(evt); }
            public void daoEventLoad(DaoMaskEventLoad evt) { daoMask1DaoEventLoad(evt); }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) { daoMask1DaoEventAfterOk(evt); }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {} 
        });
        // ALTRE PROPRIETA'
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // HTML text lets the label wrap and show the warning word in red. The message speaks of
        // two documents, but generaDocumenti saves nothing for a direction with no qualifying
        // article.
        jLabel1.setText("<html>\n" +
                "<span style=\"color:red;\">Attenzione!</span><br>\n" +
                "Aggiornare le giacenze nel gestionale con le giacenze presenti sul sito?<br>" +
                "Verranno generati due documenti di magazzino per caricare e scaricare ogni articolo per la differenza di giacenza.<br>\n" +
                "Proseguire?\n" +
                "</html>");
        // Single label in a GroupLayout: it stretches horizontally and has a fixed preferred
        // height of 106.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        // Plain-text accessible name carrying the same message without the HTML markup.
        jLabel1.getAccessibleContext().setAccessibleName("Aggiornare le giacenze nel gestionale con le giacenze presenti sul sito? Verranno generati due documenti di magazzino per caricare e scaricare ogni articolo per la differenza di giacenza.\nProseguire?");
        jPanel6.setBorder(BorderFactory.createTitledBorder("Causali documenti"));
        jLabel44.setText("Causale doc. rettifica +");
        txtCauDocRetP.setDataType("TEXT");
        // The bound field name matches the FS_VM_ fixed-parameter key, although the load handler
        // may fill the field from the FS_VM2_ key instead.
        txtCauDocRetP.setDbFieldName("FS_VM_CAURETP");
        txtCauDocRetP.setIdSearch("CAUSALI_DOC");
        txtCauDocRetP.setLinkComponent(new javax.swing.JComponent[]{lblCauDocRetP});
        txtCauDocRetP.setLinkQueryId("CAUSALI_DOC_DEC");
        // Mandatory, because generaRettifiche passes this value as the causale of the load
        // document.
        txtCauDocRetP.setObligatory(true);
        // The before-executelink hook narrows the decode query to warehouse-document causali.
        txtCauDocRetP.addDaoListener(new DaoEditEventListener() { public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {}
        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) { txtCauDocRetPDaoEventBeforeExecutelink(evt); } });
        jLabel45.setText("Causale doc. rettifica -");
        txtCauDocRetM.setDataType("TEXT");
        txtCauDocRetM.setDbFieldName("FS_VM_CAURETM");
        txtCauDocRetM.setIdSearch("CAUSALI_DOC");
        txtCauDocRetM.setLinkComponent(new javax.swing.JComponent[]{lblCauDocRetM});
        txtCauDocRetM.setLinkQueryId("CAUSALI_DOC_DEC");
        // Mandatory, because its value is the causale of the unload document.
        txtCauDocRetM.setObligatory(true);
        txtCauDocRetM.addDaoListener(new DaoEditEventListener() { public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {}
        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) { txtCauDocRetMDaoEventBeforeExecutelink(evt); } });
        jLabel47.setText("Deposito sito");
        // The value of this edit becomes DC_CODDEP1 of both documents and, through the header,
        // DCCO_CODDEP of every line, so all the movements hit this deposit.
        txtCodDepSito.setDbFieldName("FS_VM_CODDEP");
        txtCodDepSito.setIdSearch("DEPOSITI_ID");
        txtCodDepSito.setLinkComponent(new javax.swing.JComponent[]{lblDescDepSito});
        txtCodDepSito.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDepSito.setObligatory(true);
        txtCodDepSito.setObligatoryMessage("Impostare il codice magazzino da movimentare");
        // Three rows of label, code edit and decode label. The labels are 165 wide, the edits 114,
        // and the decode labels absorb the extra width.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel44, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtCauDocRetP, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCauDocRetP, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel45, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel47))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(txtCodDepSito, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescDepSito, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(txtCauDocRetM, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCauDocRetM, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)))))
                .addContainerGap())
                );
        // Each row is baseline-aligned so the label text lines up with the edit text.
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel44)
                .addComponent(txtCauDocRetP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCauDocRetP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel45)
                .addComponent(txtCauDocRetM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCauDocRetM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel47)
                .addComponent(txtCodDepSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescDepSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        // The mask content stacks the message panel above the causali panel, both stretched to the
        // full width.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
                );
        // The mask fills the centre of the dialog.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Fixed initial size; setLocationRelativeTo(null) centres the dialog on the screen.
        setSize(new Dimension(671, 363));
        setLocationRelativeTo(null);
    }

    /** Uscita form. */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Closes the dialog without generating anything or touching the connection.
        dispose();
    }

    /** Genera in background i documenti di rettifica e chiude il dialogo. */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) { 
        // The generation runs off the event thread, so the dialog stays responsive during the
        // queries and saves.
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                generaRettifiche();
                return null;
            }
            @Override
            protected void done() {
                // done runs on the event thread after doInBackground returns or throws. It
                // re-enables the controls and then disposes, so the dialog closes whatever the
                // outcome.
                enableControl(true);
                dispose();
            } 
        };
        work.execute();
        // Runs right after execute on the event thread. done is also queued on that thread, so it
        // cannot run before the controls are disabled here.
        enableControl(false);
    }

    /* ----------------------------------------------------------------------------- *
     * METODI GENERALI
     * ----------------------------------------------------------------------------- */

    /** Precarica i parametri. */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        // A non-null VIRTUEMART2 entry in the mask's field values selects the FS_VM2_ parameter
        // keys for the defaults; otherwise the FS_VM_ keys are used.
        if (daoMask1.getFieldValue().get("VIRTUEMART2") != null) {
            txtCauDocRetP.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_CAURETP")));
            txtCauDocRetM.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_CAURETM")));
            txtCodDepSito.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM2_CODDEP")));
        } else {
            txtCauDocRetP.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAURETP")));
            txtCauDocRetM.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CAURETM")));
            txtCodDepSito.setValue(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_VM_CODDEP")));
        }
        // Assumes LIST_ART holds a DaoTable; any other object makes the cast throw here.
        p_table = (DaoTable)(daoMask1.getFieldValue().get("LIST_ART"));
        p_ditta = daoMask1.getSetupFilter();
        p_connection = daoMask1.getConnection();
    }

    /** Limita la decodifica alle causali dei documenti di magazzino. */
    private void txtCauDocRetPDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // Adds TIPDOC=DOC_MAG so that only warehouse-document causali decode. This matches the
        // CDC_TIPDOC='DOC_MAG' condition hard-coded in generaDocumenti's causale query.
        evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", Types.VARCHAR);
    }

    /** Limita la decodifica alle causali dei documenti di magazzino. */
    private void txtCauDocRetMDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        // Same restriction as for the plus causale, applied to the minus causale decode.
        evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", Types.VARCHAR);
    }

    /** Limita la ricerca delle causali ai documenti di magazzino. */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {   
        // When no search is active, the handler adds nothing.
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            @SuppressWarnings("unchecked")
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            // documenti
            if (evt.getSource().equals(txtCauDocRetP) || evt.getSource().equals(txtCauDocRetM)) {
                // The filter is added only when the search was opened from one of the two causale
                // edits; the deposit search stays unfiltered.
                vtsrc.add(new DaoFilterParam("TIPDOC", "DOC_MAG", Types.VARCHAR));
            }
        }
    }

    /** Genera i documenti di rettifica in un'unica transazione. */
    private void generaRettifiche() {
        // If autocommit cannot be turned off, the method returns without generating anything or
        // showing a message.
        if (DaoTransaction.setAutocommitOff(p_connection)) {
            boolean res = true;
            // The load document comes first. Because of &&, a failed load document skips the
            // unload document entirely. Both documents share the uncommitted transaction, so they
            // are kept or discarded together.
            res = res && generaDocumenti((String)txtCauDocRetP.getValue(), true);
            res = res && generaDocumenti((String)txtCauDocRetM.getValue(), false);
            // commit e ripristino autocommit
            if (res) {
                // A failed commit is followed by a rollback and an error message; a successful
                // commit shows a confirmation.
                if (!DaoTransaction.commit(p_connection)) {
                    DaoTransaction.rollback(p_connection);
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Attenzione! Operazione non eseguita.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Operazione eseguita.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);    
                }
            } else {
                // generaDocumenti has already shown its own error, so this rollback is silent.
                DaoTransaction.rollback(p_connection);
            }
            // Autocommit is restored on every path once it has been switched off.
            DaoTransaction.setAutocommitOn(p_connection);
        }
    }

    /** Genera il documento per movimentare le quantità in caso di difformità.
     * @param causale la causale di movimentazione da utilizzare.
     * @param carichi true per movimentare i carichi, false per gli scarichi. */
    @SuppressWarnings("unchecked")
    private boolean generaDocumenti(String causale, boolean carichi) {
        // Any exception raised while building or saving the document (query, cast, save) becomes
        // an error dialog and a false result, which makes generaRettifiche roll back.
        try {
            // testata
            boolean result = true;
            Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

            // valuta
            setupValuta(new Date());
            // dati standard da parametri
            Date dtDoc = new Date();
            // Both the document date and the currency lookup use the current time.
            Hashtable<String,Object> dataCau = new Hashtable<String,Object>();;   // dati causale
            // recupero esercizio
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(dtDoc);
            // The fiscal-year code is the calendar year of the document date. It goes into the
            // header and keys the document counter.
            String eserc = String.valueOf(cal.get(Calendar.YEAR));
            // recupero dati dalla causale indicata.
            DaoQuery dqCau = new DaoQuery(p_connection, "SELECT CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2 " +
                                                        "FROM CAUSALI_DOC_C CDC " + 
                                                        "WHERE CDC_FILTER=? AND CDC_TIPDOC='DOC_MAG' AND CDC_CODICE=? ");
            // The causale is looked up for this company among DOC_MAG causali only.
            dqCau.addParameter(1, p_ditta);
            dqCau.addParameter(2, causale);
            dataCau = dqCau.getRowHasHashtable();
            dqCau.close();
            // A null row means no matching causale, so no document is built and false is returned.
            if (dataCau==null) {
                JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante la generazione docmento di " + (carichi?"carico":"scarico") + "Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // testata
            String serieDoc = DaoString.getNotNullString(dataCau.get("CDC_CODSERIE"));     
            String caut = DaoString.getNotNullString(dataCau.get("CDC_CODCAUTRASP"));
            String cauMag = DaoString.getNotNullString(dataCau.get("CDC_CODCAUMAG"));
            // The first deposit comes from the dialog's deposit field; the second deposit comes
            // from the causale.
            String mag1 = (String)txtCodDepSito.getValue();
            String mag2 = DaoString.getNotNullString(dataCau.get("CDC_CODDEP2"));
            // istanza doc magazzino
            MaDaDocMag docMag = new MaDaDocMag(p_connection, p_ditta);
            // The calculator gets the currency from setupValuta and the number of amount decimals
            // from the system setup.
            BaPrCalcDoc calcDoc = new BaPrCalcDoc(p_connection, p_ditta, p_valuta, daoMask1.getSysSetupProvider().getNumDecimalAmount());
            // corpo collects the same line hashtables given to docMag, for use by the calculator.
            // spese stays empty, so no expense lines are computed.
            Vector<Hashtable> corpo = new Vector<Hashtable>();
            Vector<Hashtable> spese = new Vector<Hashtable>();
            Iterator it;
            Hashtable fldTesta = new Hashtable();
            // recupero numero documento
            DaoCounter dc = new DaoCounter(p_connection, eserc, serieDoc, "DOC_MAG", p_ditta);
            // The next number is read as counter+1 and left-padded to 7 digits: a counter of 41
            // gives "0000042". The counter itself advances only after docSave succeeds, so an
            // empty or failed document leaves it unchanged.
            String docId = DaoString.padl(Long.toString((dc.getCounter()+1)), 7, '0');

            // crea testata
            fldTesta.put("DC_NUMDOC",    docId);
            fldTesta.put("DC_SERIEDOC",  serieDoc);
            fldTesta.put("DC_ESERCIZIO", eserc);
            fldTesta.put("DC_DATDOC",    dtDoc);
            fldTesta.put("DC_CODCAU",    causale);
            // The header gets fixed values: no fixed exchange rate, zero discount, deposit,
            // weights and volume, empty bank and note fields, and no VAT separation.
            fldTesta.put("DC_TIPOANA",   "C");
            fldTesta.put("DC_VALUTA",    p_valuta );
            fldTesta.put("DC_CAMBIOFISSO","N");
            BaPrCalcCambio calcCambio = new BaPrCalcCambio(p_connection,p_ditta,p_valuta,dtDoc);
            // Exchange rate for the chosen currency at the document date.
            fldTesta.put("DC_CAMBIO",new Double(calcCambio.getCambio()));
            // The default counterpart from fixed parameters. The lines read it back to compute
            // their account.
            fldTesta.put("DC_CODCONTROP", DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));
            fldTesta.put("DC_NOSPESEPAG","N");
            fldTesta.put("DC_SCONTOPAG",new Double(0));
            fldTesta.put("DC_ACCONTO",new Double(0));
            fldTesta.put("DC_ACCONTOV",new Double(0));
            fldTesta.put("DC_NUMCC", "");
            fldTesta.put("DC_CIN", "");
            fldTesta.put("DC_PREFIBAN", "");
            fldTesta.put("DC_BBAN", "");
            fldTesta.put("DC_IBAN", "");
            fldTesta.put("DC_IBANEST", "");
            fldTesta.put("DC_CODCAUMAG",cauMag);
            fldTesta.put("DC_CODDEP1",mag1);
            fldTesta.put("DC_CODDEP2",mag2);
            fldTesta.put("DC_NCOLLI",new Integer(0));
            fldTesta.put("DC_PESO",new Double(0));
            fldTesta.put("DC_PESONETTO",new Double(0));
            fldTesta.put("DC_VOLUME",new Double(0));
            fldTesta.put("DC_NOTETRASP", "");
            fldTesta.put("DC_NOTESTAMPA", "");
            fldTesta.put("DC_NOTEINTERNE", "");
            fldTesta.put("DC_SCORPOROIVA","N");  
            fldTesta.put("DC_SCORPMONOF","N");                                         
            // The header must be set before the loop, because each line reads DC_CODCAUMAG,
            // DC_CODDEP1, DC_CODDEP2 and other values back through getCampoTestata.
            docMag.setTesta(fldTesta);
            // crea righe di corpo solo per gli articoli selezionati con differenza di giacenza
            int nRiga = 0; 
            int nArtElaborati = 0;
            // The selected row indices are used directly as indices into the model's data list.
            int[] sel = p_table.getSelectedRows();;
            DaoList dl = (DaoList)((DaoVectorResultSetTableModel)p_table.getModel()).getData();
            Object[] data;
            String codArt;
            for ( int z = 0; z < sel.length; z++ ){
                data = dl.get(sel[z]);
                nRiga++;
                // verifica articolo esiste ancora.
                codArt = DaoString.getNotNullString(data[0]).toUpperCase();        
                boolean processArt = true;
                // An article missing from the article register is skipped without any message.
                DaoQuery dqArt = new DaoQuery(p_connection, "SELECT * FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
                dqArt.addParameter(1, p_ditta);
                dqArt.addParameter(2, codArt, Types.VARCHAR);
                Hashtable<String,Object> rowArt = dqArt.getRowHasHashtable();
                dqArt.close();
                if (rowArt==null) {
                    processArt = false;
                }   
                // l'articolo si tratta solo se la differenza di giacenza è nel verso del documento
                Double qta = 0.0;
                if (processArt) {
                    // Columns 3 and 5 are read as the management stock and the site stock.
                    double qtaAtl = (Double)DaoNumeric.getNotNullNumber(data[3], 2);
                    double qtaVm = (Double)DaoNumeric.getNotNullNumber(data[5], 2);
                    // A load line arises when management stock is below site stock, and an unload
                    // line when it is above; equal stock never yields a line. Example: management
                    // 5 and site 8 give qtaDiff -3, so only the load document takes the article,
                    // with quantity 3. Management 10 and site 4 give an unload of 6.
                    double qtaDiff = qtaAtl - qtaVm;
                    processArt = false;
                    if (carichi && qtaAtl<qtaVm) {
                        processArt = true;
                    }
                    if (!carichi && qtaAtl>qtaVm) {
                        processArt = true;
                    }    
                    // The absolute value keeps line quantities positive; the direction comes from
                    // which document the line goes into.
                    qta = Math.abs(qtaDiff);   
                }
                // tratto solo articoli da elaborare
                if (processArt) {
                    // conteggio articoli elaborati
                    nArtElaborati++;

                    // Every price, discount and amount field is zero, so the lines carry
                    // quantities only.
                    Double prezzo = 0.0; 
                    Double importo = 0.0;
                    Hashtable<String,Object> rowCorpo = new Hashtable<String, Object>();
                    rowCorpo.put("DCCO_CODART",codArt);
                    rowCorpo.put("DCCO_DESCR",data[1]);
                    // The unit and the base unit both come from AR_UM, with the same quantity, so
                    // no unit conversion is applied.
                    rowCorpo.put("DCCO_UM",DaoString.getNotNullString(rowArt.get("AR_UM")));
                    rowCorpo.put("DCCO_QTA",qta);
                    rowCorpo.put("DCCO_UM_UMB",DaoString.getNotNullString(rowArt.get("AR_UM")));
                    rowCorpo.put("DCCO_QTA_UMB",qta);
                    rowCorpo.put("DCCO_CODSTRUVAR","");  
                    rowCorpo.put("DCCO_CODVAR1","");  
                    rowCorpo.put("DCCO_CODVAR2","");  
                    rowCorpo.put("DCCO_CODVAR3","");  
                    rowCorpo.put("DCCO_CODVAR4","");  
                    // prezzo netto e lordo
                    rowCorpo.put("DCCO_PRZ_LORDO",prezzo);
                    rowCorpo.put("DCCO_PRZ_LORDOV",prezzo);
                    rowCorpo.put("DCCO_PRZMANUALE","N");
                    rowCorpo.put("DCCO_SC1",0.);
                    rowCorpo.put("DCCO_SC2",0.);
                    rowCorpo.put("DCCO_SC3",0.);
                    rowCorpo.put("DCCO_SC4",0.);
                    rowCorpo.put("DCCO_SC5",0.);
                    rowCorpo.put("DCCO_SCONTOMANUALE","N");
                    rowCorpo.put("DCCO_PRZ_NETTO",prezzo);
                    rowCorpo.put("DCCO_PRZ_NETTOV",prezzo);
                    rowCorpo.put("DCCO_IMPORTO",importo);
                    rowCorpo.put("DCCO_IMPORTOV",importo);
                    rowCorpo.put("DCCO_IMPORTOFISC",importo);
                    rowCorpo.put("DCCO_IMPORTOFISCV",importo);
                    rowCorpo.put("DCCO_PRZNETTOFISC",prezzo);
                    rowCorpo.put("DCCO_PRZNETTOFISCV",prezzo);  
                    // iva, monovalute
                    if (DaoString.getNotNullString(docMag.getCampoTestata("DC_CODESEIVA")).equals("")) {
                        rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(rowArt.get("AR_CODIVA")));
                    } else {
                        rowCorpo.put("DCCO_CODIVA", docMag.getCampoTestata("DC_CODESEIVA"));
                    }
                    rowCorpo.put("DCCO_CODMONO",DaoString.getNotNullString(rowArt.get("AR_CODMONO")));
                    // conto
                    rowCorpo.put("DCCO_CONTO",UtDocUtil.calcolaContropartitaVendita(p_connection, p_ditta, DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCONTROP")),(Integer)DaoNumeric.getNotNullNumber(rowArt.get("AR_IDCONTR"), 0)));
                    // listino e sconto
                    rowCorpo.put("DCCO_CODLIST",DaoString.getNotNullString(docMag.getCampoTestata("DC_CODLIST")));
                    rowCorpo.put("DCCO_CODSCON",DaoString.getNotNullString(docMag.getCampoTestata("DC_CODSCON")));
                    rowCorpo.put("DCCO_NOTESTAMPA","");
                    rowCorpo.put("DCCO_NOTEINTERNE","");
                    rowCorpo.put("DCCO_OMAGGIO","N");
                    // The warehouse causale and both deposits are copied from the header, so every
                    // line moves stock the same way.
                    rowCorpo.put("DCCO_CODCAUMAG",DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCAUMAG")));
                    rowCorpo.put("DCCO_CODDEP",DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP1")));
                    rowCorpo.put("DCCO_CODDEPCOL",DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP2")));
                    rowCorpo.put("DCCO_MUOVIMAG","S");
                    rowCorpo.put("DCCO_RIF","");
                    // Line id: the current milliseconds plus nRiga*10000, padded to 18 digits. For
                    // nRiga 3 that adds 30000, so lines built in the same millisecond still get
                    // distinct ids.
                    long idTime = (new Date()).getTime()+(nRiga*10000);
                    rowCorpo.put("DCCO_UID_RIGA", DaoString.padl(new Long(idTime).toString(),18,'0'));
                    rowCorpo.put("DCCO_DATDOC",dtDoc);
                    rowCorpo.put("DCCO_SCORPIVA","N");
                    // aggiungo al documento
                    docMag.rowAddCorpo(rowCorpo);
                    corpo.add(rowCorpo);
                }
            }

            // se c'è qualcosa da aggiornare completo il documento e lo salvo, altrimenti va bene così.
            if (nArtElaborati<=0) {
                return true;
            } else {
                // calcolo totali
                Hashtable<String,Object> testaPiede = new Hashtable<String, Object>();
                testaPiede.put("DC_CAMBIO",docMag.getCampoTestata("DC_CAMBIO"));
                testaPiede.put("DC_VALUTA",docMag.getCampoTestata("DC_VALUTA"));
                testaPiede.put("DC_SCONTOPAG",docMag.getCampoTestata("DC_SCONTOPAG"));
                testaPiede.put("DC_ACCONTO",docMag.getCampoTestata("DC_ACCONTO"));
                testaPiede.put("DC_ACCONTOV",docMag.getCampoTestata("DC_ACCONTOV"));
                testaPiede.put("DC_SCORPOROIVA",docMag.getCampoTestata("DC_SCORPOROIVA"));
                calcDoc.setTestaPiede(testaPiede);
                calcDoc.setCorpo(corpo);
                calcDoc.setSpese(spese);
                // The header sets DC_SCORPMONOF to "N", so single-phase handling is off unless
                // docMag has changed that field.
                calcDoc.setUsaMonofase((docMag.getCampoTestata("DC_SCORPMONOF").equals("S")));
                // Totals and the VAT summary are written only when calcola returns true; the save
                // below is attempted in either case.
                if (calcDoc.calcola()) {
                    // imposto totali documento
                    Vector<FieldValue> tot = new Vector<FieldValue>();
                    tot.add(new FieldValue("DCTT_TOTMERCE",Types.DOUBLE,new Double(calcDoc.getTotMerce(true))));
                    tot.add(new FieldValue("DCTT_TOTMERCEV",Types.DOUBLE,new Double(calcDoc.getTotMerce(false))));
                    tot.add(new FieldValue("DCTT_TOTSPESE",Types.DOUBLE,new Double(calcDoc.getTotSpese(true))));
                    tot.add(new FieldValue("DCTT_TOTSPESEV",Types.DOUBLE,new Double(calcDoc.getTotSpese(false))));
                    tot.add(new FieldValue("DCTT_TOTIMP",Types.DOUBLE,new Double(calcDoc.getTotImponibile(true))));
                    tot.add(new FieldValue("DCTT_TOTIMPV",Types.DOUBLE,new Double(calcDoc.getTotImponibile(false))));
                    tot.add(new FieldValue("DCTT_TOTIVA",Types.DOUBLE,new Double(calcDoc.getTotIva(true))));
                    tot.add(new FieldValue("DCTT_TOTIVAV",Types.DOUBLE,new Double(calcDoc.getTotIva(false))));
                    tot.add(new FieldValue("DCTT_SCONTO",Types.DOUBLE,new Double(calcDoc.getTotSconto(true))));
                    tot.add(new FieldValue("DCTT_SCONTOV",Types.DOUBLE,new Double(calcDoc.getTotSconto(false))));
                    tot.add(new FieldValue("DCTT_TOTDOC",Types.DOUBLE,new Double(calcDoc.getTotDocumento(true))));
                    tot.add(new FieldValue("DCTT_TOTDOCV",Types.DOUBLE,new Double(calcDoc.getTotDocumento(false))));
                    tot.add(new FieldValue("DCTT_ACCONTI",Types.DOUBLE,new Double(calcDoc.getAcconto(true))));
                    tot.add(new FieldValue("DCTT_ACCONTIV",Types.DOUBLE,new Double(calcDoc.getAcconto(false))));
                    tot.add(new FieldValue("DCTT_TOTPAG",Types.DOUBLE,new Double(calcDoc.getTotAPagare(true))));
                    tot.add(new FieldValue("DCTT_TOTPAGV",Types.DOUBLE,new Double(calcDoc.getTotAPagare(false))));
                    // omaggi
                    tot.add(new FieldValue("DCTT_TOTOMAGGI",Types.DOUBLE,new Double(calcDoc.getTotOmaggi(true))));
                    tot.add(new FieldValue("DCTT_TOTOMAGGIV",Types.DOUBLE,new Double(calcDoc.getTotOmaggi(false))));
                    tot.add(new FieldValue("DCTT_IVAOMAGGI",Types.DOUBLE,new Double(calcDoc.getIvaOmaggi(true))));
                    tot.add(new FieldValue("DCTT_IVAOMAGGIV",Types.DOUBLE,new Double(calcDoc.getIvaOmaggi(false))));
                    // setta i totali 
                    docMag.setTotali(tot);
                    // importi di riepilogo iva.
                    Hashtable impon = calcDoc.getImponibiliImposta();
                    Hashtable imponV = calcDoc.getImponibiliImpostaV();
                    it = impon.keySet().iterator();
                    while (it.hasNext()) {
                        String codIva = (String)it.next();
                        Double riga[] = (Double[])impon.get(codIva);
                        Double rigaV[] = (Double[])imponV.get(codIva);
                        Hashtable<String,Object> rigaImp = new Hashtable<String,Object>();
                        rigaImp.put("DCIM_CODIVA",codIva);
                        rigaImp.put("DCIM_IMPON",riga[0]);
                        rigaImp.put("DCIM_IVA",riga[1]);
                        rigaImp.put("DCIM_IMPONV",rigaV[0]);
                        rigaImp.put("DCIM_IVAV",rigaV[1]);
                        docMag.rowAddImponibili(rigaImp);
                    }
                }
                // salvataggio documento
                if (!docMag.docSave(3)) {
                    JOptionPane.showMessageDialog(mn, "Documento di " + (carichi?"carico":"scarico") + " non salvato!", "Errore", JOptionPane.ERROR_MESSAGE);
                    result = false;
                } else {
                    // incremento numero progressivo
                    dc.setCounter(dc.getCounter()+1);
                }
            }
            return result;
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ex.getMessage() + "\nDocumento non salvato!", "Errore", JOptionPane.ERROR_MESSAGE);  
            return false;
        }
    }

    /** Legge i dati della valuta in base alla data passata. */
    private void setupValuta(Date date) {
        // Finds the fiscal year whose start and end dates contain the given date for this company.
        DaoQuery dqVal = new DaoQuery(p_connection, "SELECT ES_VALUTA FROM ESERCIZI WHERE ES_DTINI<=? AND ES_DTFIN>=? AND ES_FILTER = ? ");
        dqVal.addParameter(1, date);
        dqVal.addParameter(2, date);
        dqVal.addParameter(3, p_ditta);
        Object[] rowVal = dqVal.getRow();
        // With no covering fiscal year, p_valuta keeps its previous value, which is 0 if none was
        // ever found.
        if (rowVal!=null) {
            p_valuta = (Integer)DaoNumeric.getNotNullNumber(rowVal[0], 0);
        }
        dqVal.close();
    }

    /** Abilita o disabilita i controlli in base al parametro passato.
     * @param enable se true abilita i controlli in caso contrario li disabilita. */
    private void enableControl(boolean enable) {
        // OK and Cancel are disabled together with the edits, so the mask buttons cannot close the
        // dialog while the worker is running.
        daoMask1.getOkButton().setEnabled(enable);
        daoMask1.getCancelButton().setEnabled(enable);
        txtCauDocRetM.setEnabled(enable);
        txtCauDocRetP.setEnabled(enable);
        txtCodDepSito.setEnabled(enable);
    }

    /* ----------------------------------------------------------------------------- *
     * VARIABILI COMPONENTI
     * ----------------------------------------------------------------------------- */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel47;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private DaoLabel lblCauDocRetM;
    private DaoLabel lblCauDocRetP;
    private DaoLabel lblDescDepSito;
    /**
     * The two causale edits are protected and the deposit edit is private; enableControl switches
     * all three together.
     */
    protected DaoEdit txtCauDocRetM;
    protected DaoEdit txtCauDocRetP;
    private DaoEdit txtCodDepSito;

}
