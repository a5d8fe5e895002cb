/*
 * Builds and runs an internal-frame dialog that creates one numbered invoice-data extraction from
 * the accounting journal. The user sets a number, description, type (issued or received), fiscal
 * year, registration period, an optional competence period and an optional nation filter. When the
 * mask is ready, the proposed number comes from a DaoCounter kept in p_dc. On confirm, a
 * SwingWorker saves a header row for that number, queries the distinct account-type/subject pairs
 * in range, and runs the per-subject generator inside one transaction, skipping subjects by
 * nation. The worker's result flag decides whether the counter is advanced to the used number and
 * the dialog closed.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnDatiFatture;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrDatiFatture;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.Types;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Finestra di dialogo per la comunicazione dati fatture 
 */
public class BaMkFattGenDati extends JInternalFrame {
    
    /**
     * Created in the mask's ready handler and read again in the worker's done() to store the
     * number just used, so done() needs the ready handler to have run first.
     */
    private DaoCounter p_dc;
    
    /**
     * Only builds the components; all later work is driven by the mask and field listeners
     * registered in initComponents.
     */
    public BaMkFattGenDati() {
        initComponents();
    }
    
    /**
     * Creates every component, configures field bindings and validation, wires listeners, then
     * lays the mask out with GroupLayout and packs the frame.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel2 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel6 = new JLabel();
        txtNumero = new DaoEdit();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtDtFin = new DaoEdit();
        txtDtIni = new DaoEdit();
        cmbTipo = new DaoCombobox();
        jLabel3 = new JLabel();
        jLabel7 = new JLabel();
        txtNazione = new DaoEdit();
        lblNazione = new DaoLabel();
        chkEsclNazione = new DaoCheckbox();
        jLabel10 = new JLabel();
        txtDtCompIni = new DaoEdit();
        jLabel11 = new JLabel();
        txtDtCompFin = new DaoEdit();

        daoMask1.setContainerTitle("Comunicazione dati fatture");
        daoMask1.setFirstComponentFocus(txtDescr);
        daoMask1.setHeplId(2972);
        // Only cancel, load, after-ok and ready are handled; the search hooks and before-ok are
        // left empty, so no extra check runs before confirm.
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Descrizione");

        txtDescr.setDbFieldName("DESCR");
        txtDescr.setMaxLength(50);

        jLabel2.setText("Esercizio");

        // The fiscal-year field uses the ESERCIZI search, and its link query fills the label and
        // the two registration dates listed below; after each link run, the handler below also
        // sets the competence dates.
        txtEserc.setDataType("TEXT");
        txtEserc.setDbFieldName("ESERCIZIO");
        txtEserc.setIdSearch("ESERCIZI");
        txtEserc.setLinkComponent(new JComponent[] {daoLabel1, txtDtIni, txtDtFin});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        // Obligatory fields carry their own message; the fiscal year, number, both registration
        // dates and, when shown, both competence dates are all marked this way.
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio");
        txtEserc.addDaoListener(new DaoEditEventListener() {
            @Override
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
            @Override
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtEsercDaoEventAfterExecutelink(evt);
            }
        });

        jLabel6.setText("Numero");

        // The number is the key of the extraction header, checked for duplicates before saving,
        // and is also the value written back to the counter on success.
        txtNumero.setDataType("NUMERIC_LONG");
        txtNumero.setDbFieldName("NUMERO");
        txtNumero.setEncryptedField(true);
        txtNumero.setKeyMaskType("NUMERIC_INT");
        txtNumero.setObligatory(true);
        txtNumero.setObligatoryMessage("Numero estrazione obbligatori");

        jLabel8.setText("Da data registraz.");

        jLabel9.setText("A data registraz.");

        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale del periodo");

        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale del periodo");

        // Display texts and stored values are paired by index, so "Fatture emesse" stores "E" and
        // "Fatture ricevute" stores "R"; genera() tests only for "E", so any other value selects
        // the received-invoice branch.
        cmbTipo.setListData(new String[] {"Fatture emesse", "Fatture ricevute"});
        cmbTipo.setListValue(new String[] {"E", "R"});

        jLabel3.setText("Tipo estrazione");

        jLabel7.setText("Nazione");

        // The nation field is optional by default, and the checkbox listener toggles whether it is
        // required; input is capped at 3 characters instead of taking the length from the
        // database.
        txtNazione.setDataType("TEXT");
        txtNazione.setDbFieldName("SO_NAZIONE");
        txtNazione.setIdSearch("NAZIONI");
        txtNazione.setLinkComponent(new it.dao.beans.DaoLabel[] {lblNazione});
        txtNazione.setLinkQueryId("NAZIONI_DEC");
        txtNazione.setMaxLength(3);
        txtNazione.setMaxLengthFromDb(false);
        txtNazione.setObligatoryMessage("Impostare la nazione");

        // Selected and unselected states map to "S" and "N", which are the strings the listener
        // and genera() compare against.
        chkEsclNazione.setText("Escludi nazione selezionata");
        chkEsclNazione.setValueSelected("S");
        chkEsclNazione.setValueUnselected("N");
        chkEsclNazione.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                chkEsclNazioneItemStateChanged(evt);
            }
        });

        jLabel10.setText("Da data competenza");

        // Competence dates cannot be typed: they are filled only from the fiscal-year record in
        // txtEsercDaoEventAfterExecutelink, and they are hidden and made optional by the load
        // handler when competence accounting is off.
        txtDtCompIni.setDataType("DATE");
        txtDtCompIni.setEditable(false);
        txtDtCompIni.setEnabled(false);
        txtDtCompIni.setKeyMaskType("DATE");
        txtDtCompIni.setObligatory(true);
        txtDtCompIni.setObligatoryMessage("Impostare la data competenza iniziale");

        jLabel11.setText("A data competenza");

        txtDtCompFin.setDataType("DATE");
        txtDtCompFin.setEditable(false);
        txtDtCompFin.setEnabled(false);
        txtDtCompFin.setKeyMaskType("DATE");
        txtDtCompFin.setObligatory(true);
        txtDtCompFin.setObligatoryMessage("Impostare la data competenza finale");

        // The layout is bound to the mask's content pane, not the frame's, because the mask itself
        // is what gets added to the frame.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Horizontally, labels form a left column and fields a right one; the competence labels
        // and dates sit to the right of the end registration date, and the checkbox is indented
        // under the nation field.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)
                            .addComponent(jLabel3)
                            .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addGap(12, 12, 12)
                            .addComponent(chkEsclNazione, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(daoLabel1,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 338, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(txtDtCompFin, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(txtDtCompIni, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))))
                                    .addGap(0, 148, Short.MAX_VALUE))
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addComponent(txtNazione, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblNazione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addContainerGap())))
        );
        // Vertically, rows run number, description, type, fiscal year, the two registration dates
        // with the competence pair alongside, nation, then the checkbox.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoMask1Layout.createSequentialGroup()
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel8)
                                        .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel9)
                                        .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(txtDtCompIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(daoMask1Layout.createSequentialGroup()
                            .addComponent(jLabel10)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel11)
                                .addComponent(txtDtCompFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(txtNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(chkEsclNazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        // Added with the "Center" constraint, so the mask fills the frame's content pane.
        getContentPane().add(daoMask1, "Center");

        // Sizes the frame to the layout's preferred sizes.
        pack();
    }
    
    /**
     * Sets up a new extraction: reads the DATI_FATTURE counter for the current setup filter and
     * proposes the next number, defaults the fiscal year and type, then starts the subject data
     * check.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        p_dc = new DaoCounter(daoMask1.getConnection(), "", "DATI_FATTURE", daoMask1.getSetupFilter());
        // The counter holds the last number used, so a stored value of 41 proposes 42; the counter
        // is only written back in done() after a successful run.
        long n = p_dc.getCounter() + 1L;
        txtNumero.setValue(new Long(n));
        // The default year is the one currently selected in the main frame.
        txtEserc.setValue(((Main) DaoSingletonObjectProvider.getJMainFrame()).getEsercizio());
        // Running the link right away fills the linked label and registration dates for the
        // default year, and the after-link handler then sets the competence dates, without waiting
        // for the user to edit the field.
        txtEserc.executeLink(true);
        // "E" is the stored value for issued invoices, so this is the default type.
        cmbTipo.setValue("E");
        // Controllo nazioni e citta/nazione soggetti
        controlloNazioniSoggetti();
    }

    /**
     * Runs after the mask confirms; all real work, and whether the dialog closes, is decided
     * inside the worker started by genera().
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        genera();
    }

    /**
     * Cancel only disposes the frame; the counter is not touched.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * With exclusion checked, a nation becomes required, because excluding an empty filter would
     * have no effect; unchecked, the nation is optional, and an empty value means no nation
     * restriction in genera().
     */
    private void chkEsclNazioneItemStateChanged(java.awt.event.ItemEvent evt) {
        if (this.chkEsclNazione.getValue().equals("S"))
            txtNazione.setObligatory(true);
        else
            txtNazione.setObligatory(false);
    }

    /**
     * After the fiscal-year link runs, the competence period is copied from the year's ES_DTINI
     * and ES_DTFIN fields; for an unknown year both dates are cleared, so the obligatory check
     * blocks confirm while they are visible.
     */
    private void txtEsercDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // Keyed by the text in the fiscal-year field, so an empty or mistyped year reaches the
        // else branch.
        BaEnEsercizio enEse = new BaEnEsercizio(this.txtEserc.getString());
        if (enEse.Exists()) {
            txtDtCompIni.setValue(enEse.GetField("ES_DTINI"));
            txtDtCompFin.setValue(enEse.GetField("ES_DTFIN"));
        } else {
            txtDtCompIni.setValue(null);
            txtDtCompFin.setValue(null);
        }
    }

    /**
     * Reads the COMPETENZA_CONTABILE setting, with "" as the default, and treats any value other
     * than "S" as off.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Se non gestita la competenza contabile, nascondo relativi componenti
        if (!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S")) {
            // Each hidden competence field is also made optional, otherwise the empty hidden dates
            // would still block confirm.
            this.txtDtCompIni.setVisible(false);
            this.txtDtCompIni.setObligatory(false);
            this.jLabel10.setVisible(false);
            this.txtDtCompFin.setVisible(false);
            this.txtDtCompFin.setObligatory(false);
            this.jLabel11.setVisible(false);
        }
    }
    
    /**
     * Runs the whole generation in a SwingWorker, so the confirm handler returns at once while a
     * wait indicator stays on the mask.
     */
    private void genera() {
        
        // Raw SwingWorker: doInBackground returns null, and the outcome travels only through the
        // result field, which done() reads.
        SwingWorker w = new SwingWorker() {
            
            // Per capire che è andato tutto correttamente
            private boolean result = true;
            
            // Works in this order: check the number is free, save the header row, query the
            // subjects, then generate inside one transaction; any step that fails shows a message
            // and stops later steps.
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                // This connection is closed when the try ends; it serves the duplicate check, the
                // header save and the subject query, while generation uses the transaction's own
                // connection.
                try (Connection cn = DatabaseManager.getConnection()) {
                    // Check se estrazione si trova già presente
                    Long n = DaoNumeric.toLong(txtNumero.getValue());
                    // A header with this number already present means the extraction exists, so
                    // nothing is saved, result becomes false, the counter is not advanced and the
                    // dialog stays open.
                    BaEnDatiFatture en = new BaEnDatiFatture(cn, n);
                    if (en.Exists()) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Estrazione già presente.", JOptionPane.WARNING_MESSAGE, false, true);
                        result = false;
                    } else {
                        // Text fields go through getNotNullString, so a null becomes an empty
                        // string; dates are stored as returned, so the competence dates may be
                        // null when that feature is hidden.
                        en.SetField("DF_FILTER", DaoString.getNotNullString(daoMask1.getSetupFilter()));
                        en.SetField("DF_CODICE", n);
                        en.SetField("DF_DESCR", DaoString.getNotNullString(txtDescr.getValue()));
                        en.SetField("DF_TIPO", cmbTipo.getValue().toString());
                        en.SetField("DF_ESERCIZIO", DaoString.getNotNullString(txtEserc.getValue()));
                        en.SetField("DF_DTINI", txtDtIni.getValue());
                        en.SetField("DF_DTFIN", txtDtFin.getValue());
                        en.SetField("DF_DTCOMPINI", txtDtCompIni.getValue());
                        en.SetField("DF_DTCOMPFIN", txtDtCompFin.getValue());
                        // The header is saved before the generation transaction begins, so a later
                        // failure does not remove it by itself.
                        if (en.Save()) {
                            // Query dei soggetti da generare
                            String tipoFatture = cmbTipo.getValue().toString();
                            // Returns distinct pairs of account type (column 0) and subject code
                            // (column 1) from journal lines whose causal has document type N, F or
                            // C, within the filter, year and registration period. The causal
                            // register code is matched against ('V','C') when the type is "E" and
                            // ('A') otherwise. The competence clause is appended only when
                            // COMPETENZA_CONTABILE is "S", using the competence date or, if that
                            // is null, the registration date. Rows with an empty subject or an
                            // account type other than C or F are dropped.
                            String sql = 
                                "SELECT DISTINCT P.PC_TIPO, "
                                + "       C.PNC_SOGGETTO "
                                + " FROM PRI_NOTA_T T "
                                + "   INNER JOIN PRI_NOTA_C C "
                                + "      ON PNT_DATREG = PNC_DATREG "
                                + "     AND PNT_NUMREG = PNC_NUMREG "
                                + "     AND PNT_ESERCIZIO = PNC_ESERCIZIO "
                                + "     AND PNT_FILTER = PNC_FILTER "
                                + "   INNER JOIN CAU_CONT CC "
                                + "      ON T.PNT_FILTER = CC.CC_FILTER "
                                + "     AND T.PNT_CAUSALE = CC.CC_CODICE "
                                + "   INNER JOIN PDC P "
                                + "      ON C.PNC_FILTER = P.PC_FILTER "
                                + "     AND C.PNC_CONTO = P.PC_CODICE "
                                + " WHERE COALESCE(CC.CC_TIPDOC,'') IN ('N','F','C') "
                                + " AND   COALESCE(CC_REG_AV,'') IN " + (tipoFatture.equals("E") ? " ('V','C') " : " ('A') ")
                                + " AND   T.PNT_FILTER = [PAR:FILTER] "
                                + " AND   T.PNT_ESERCIZIO = [PAR:ESERCIZIO] "
                                + " AND   T.PNT_DATREG BETWEEN [PAR:DT_INI] AND [PAR:DT_FIN] "
                                + (UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S") ?
                                     " AND   COALESCE(T.PNT_DATCOMP_CNT,T.PNT_DATREG) BETWEEN [PAR:DT_COMPINI] AND [PAR:DT_COMPFIN] " : "")
                                + " AND   COALESCE(PNC_SOGGETTO,'') <> '' "
                                + " AND   P.PC_TIPO IN ('C','F') ";
                            // Parameters are bound by name into the [PAR:...] placeholders.
                            DaoQuery dq = new DaoQuery(cn, sql);
                            dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
                            dq.addParameter("ESERCIZIO", txtEserc.getString(), Types.VARCHAR);
                            dq.addParameter("DT_INI", txtDtIni.getDate(), Types.DATE);
                            dq.addParameter("DT_FIN", txtDtFin.getDate(), Types.DATE);
                            // Both competence parameters are bound every time, even when the
                            // competence clause, and so its placeholders, is left out of the SQL.
                            dq.addParameter("DT_COMPINI", txtDtCompIni.getDate(), Types.DATE);
                            dq.addParameter("DT_COMPFIN", txtDtCompFin.getDate(), Types.DATE);
                            // Each row is one account-type/subject pair, so the same subject can
                            // appear twice if it is booked on accounts of both types.
                            DaoList dl = dq.getDaoList();
                            if (dl.size() > 0) {
                                int nDoc = dl.size();
                                int nGen = 0;
                                // The limit applies to distinct pairs, not to documents: with 1001
                                // rows, nothing is generated and result is false, so the header
                                // row stays, the counter is not advanced and the dialog stays
                                // open.
                                if (nDoc > 1000) {
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Superato il limite di 1000 anagrafiche cessioniari/cedenti ",
                                                    JOptionPane.WARNING_MESSAGE, false, true);
                                    result = false;
                                } else {
                                        // The progress bar handle pr is used for every update
                                        // below and closed after the transaction block, whether
                                        // the transaction started or not.
                                        int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Generazione ", 1, nDoc);
                                        DaoSafeTransaction trans = new DaoSafeTransaction();
                                        // If the transaction cannot be started, nothing is
                                        // generated, the error is shown and result turns false, so
                                        // the counter stays and the dialog stays open, with the
                                        // header row already saved.
                                        if (trans.beginTransaction()) {
                                            // Subject lookups, nation lookups and every generator
                                            // call run on the transaction's connection, so commit
                                            // or rollback covers all generated data.
                                            Connection conn = trans.getConnection();
                                            // The filter and the exclude flag are read once before
                                            // the loop, so every subject is judged against the
                                            // same values.
                                            String filtroNazione = txtNazione.getString();
                                            boolean escludiNazione = chkEsclNazione.getValue().equals("S");
                                            boolean resGenerate = true;
                                            // Each iteration advances the progress bar and either
                                            // skips the subject, generates it, or stops the loop
                                            // when generation throws.
                                            for (int z = 0; z < nDoc; z++) {
                                                // Dati soggetto da generare
                                                String tipoSogg = DaoString.getNotNullString(dl.getValue(z, 0));
                                                // Values are read by column index, so the order of
                                                // the two SELECT columns must match these reads.
                                                String codSogg = DaoString.getNotNullString(dl.getValue(z, 1));
                                                // Check esistenza e nazione soggetto cessionario/cedente
                                                BaEnSoggetto enSogg = new BaEnSoggetto(conn, codSogg);
                                                // A subject code with no subject record is skipped
                                                // without an error and is not counted in nGen.
                                                if (!enSogg.Exists()) {
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
                                                    continue;
                                                }
                                                // A missing nation field reads as "", and a subject
                                                // whose nation has no nation record is never
                                                // extracted, whatever the filter.
                                                String nazione = (String) enSogg.GetField("SO_NAZIONE", "");
                                                BaEnNazione enNaz = new BaEnNazione(conn, nazione);
                                                boolean estrai = true;
                                                if (!enNaz.Exists())
                                                    estrai = false;
                                                // Check nazione
                                                if (!filtroNazione.equals("")) {
                                                    // Example with filter F: excluding, a subject in F
                                                    // is skipped and all others pass; not excluding,
                                                    // only subjects in F pass; with an empty filter,
                                                    // only the nation-record check applies.
                                                    if (escludiNazione) {
                                                        if (nazione.equals(filtroNazione))
                                                            estrai = false;
                                                    } else {
                                                        if (!nazione.equals(filtroNazione))
                                                            estrai = false;
                                                    }
                                                }
                                                // Skipped subjects still move the progress bar but
                                                // do not change resGenerate.
                                                if (!estrai) {
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
                                                    continue;
                                                }
                                                // One generator per pair, given the setup filter,
                                                // the extraction number, the account type and the
                                                // subject; the number is read again from the field,
                                                // not from n above.
                                                BaPrDatiFatture genFatt = new BaPrDatiFatture(conn,
                                                        daoMask1.getSetupFilter(),
                                                        DaoNumeric.toLong(txtNumero.getValue()),
                                                        tipoSogg,  
                                                        codSogg);
                                                // A false value always breaks the loop, so
                                                // resGenerate is true at the start of every
                                                // iteration and becomes false only when a genera
                                                // call throws.
                                                try {
                                                    resGenerate = true;
                                                    genFatt.genera(tipoFatture);
                                                    nGen++;
                                                } catch (Exception ex) {
                                                    // The exception text is shown here, and the break
                                                    // below stops all remaining subjects.
                                                    resGenerate = false;
                                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 
                                                            JOptionPane.WARNING_MESSAGE, false, true);
                                                }
                                                // A successful generation moves the progress bar; a
                                                // failure leaves the loop at once.
                                                if (resGenerate) {
                                                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
                                                } else {
                                                    break;
                                                }
                                            }
                                            // Commits only when the loop finished without a
                                            // failure; if all subjects were skipped, the commit
                                            // still runs and reports 0 records. For example, 5
                                            // pairs with 2 skipped and 3 generated report 3.
                                            if (resGenerate) {
                                                trans.commit();
                                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione terminata. Generati n. " + nGen + " record.", 
                                                        JOptionPane.QUESTION_MESSAGE, false, true);
                                            } else {
                                                // Rollback undoes the generated data, but result is
                                                // not changed here, so done() still sees it as true.
                                                trans.rollback();
                                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.", 
                                                        JOptionPane.WARNING_MESSAGE, false, true);
                                            }
                                        } else {
                                            // Relates to the existing comment above: this is the
                                            // branch that marks the run as failed when the
                                            // transaction could not be started.
                                            result = false;
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.",
                                                    JOptionPane.WARNING_MESSAGE, false, true);
                                        }
                                        // Closed on both transaction outcomes; the early return
                                        // paths above never opened a bar.
                                        DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                                }
                            } else {
                                // With no matching rows, result stays true, so done() advances the
                                // counter and closes the dialog, leaving a header row with no
                                // generated data.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento trovato!", 
                                        JOptionPane.INFORMATION_MESSAGE, false, true);
                            }
                        } else {
                            // A failed header save leaves result false, so the same number can be
                            // tried again.
                            result = false;
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.", 
                                    JOptionPane.WARNING_MESSAGE, false, true);
                        }
                    }
                } finally {
                    // Rilascio dell'oggetto dei dati fissi
                    UtSingletonObjectProvider.removeEnFissi();
                }
                // The value is ignored; done() calls get() only to surface exceptions thrown by
                // the background work.
                return null;
            }
            
            // Runs on the Swing event thread after doInBackground ends, normally or by exception.
            @Override
            protected void done() {
                super.done();
                // The wait indicator is turned off before anything else, so it clears even when
                // the run failed.
                daoMask1.setWaitProcessVisibile(false);
                // get() rethrows a background exception wrapped in ExecutionException, which is
                // the only way such errors reach the user here.
                try {
                    get();
                } catch (InterruptedException ex) {
                    // The interrupt flag is restored for the event thread, and the run is treated
                    // as failed.
                    Thread.currentThread().interrupt();
                    result = false;
                } catch (ExecutionException ex) {
                    result = false;
                    // Shows the cause thrown in doInBackground when there is one, not the wrapper.
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(),
                            JOptionPane.WARNING_MESSAGE, false, true);
                }
                // Only a successful run stores the used number in the counter and closes the
                // dialog, so a failed run leaves the proposed number unchanged and the dialog open
                // for a retry.
                if (result) {
                    // Aggiornamento del contatore
                    p_dc.setCounter(DaoNumeric.toLong(txtNumero.getValue()));
                    // Disposing follows the counter update, so the counter is written before the
                    // frame goes away.
                    dispose();
                }
            }
            
        };
        
        // Returns at once; doInBackground runs on a worker thread and done() later on the event
        // thread.
        w.execute();
        
    }
    
    /**
     * Controllo se ci sono soggetti senza impostazioni di nazione o 
     * indirizzo/città, in tal caso ne viene mostrato l'elenco
     */
    private void controlloNazioniSoggetti() {
        // Deferred with invokeLater, so the ready handler finishes and the mask is set up before
        // the query runs and any list window appears.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Selects subjects in the current setup filter whose nation, address or city is
                // null or empty, sorted by the two business-name columns.
                String sql = "SELECT SO_CODICE, SO_RAGSOC, SO_RAGSOC2 "
                        + "FROM SOGGETTI "
                        + "WHERE SO_FILTER = ? "
                        + "AND (COALESCE(SO_NAZIONE,'')='' OR COALESCE(SO_INDIR,'')='' OR COALESCE(SO_CITTA,'')='') "
                        + "ORDER BY 2,3";
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
                // Positional parameter 1 binds the ? in the SQL, unlike the named [PAR:...] form
                // used in genera().
                dq.addParameter(1, daoMask1.getSetupFilter());
                DaoList dl = dq.getDaoList();
                // Nothing is shown when every subject has all three values set.
                if (dl.size() > 0) {
                    // The three column definitions must match, in order, the three columns of the
                    // SELECT, because setData receives the query rows as they are.
                    DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), 
                                    true, daoMask1.getConnection(), daoMask1.getSetupFilter());
                    s.setTitle("Soggetti senza indirizzo/città/nazione impostata");
                    s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 100, "TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale", 300, "TEXT"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale 2", 250, "TEXT"));
                    s.setData(dl);
                    s.setVisible(true, true);
                }
            }
        });
    }

    // Variables declaration - do not modify
    private DaoCheckbox chkEsclNazione;
    private DaoCombobox cmbTipo;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private DaoLabel lblNazione;
    private DaoEdit txtDescr;
    private DaoEdit txtDtCompFin;
    private DaoEdit txtDtCompIni;
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private DaoEdit txtEserc;
    private DaoEdit txtNazione;
    private DaoEdit txtNumero;
    // End of variables declaration
    
}
