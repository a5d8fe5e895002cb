/*
 * Builds a form that creates a "polivalente" declaration header and then fills its detail rows
 * from journal entries in the chosen date range. When the mask signals ready, the form reads the
 * next number from a counter, presets and locks most choices, and lists any subjects that have no
 * nation. After OK, a SwingWorker saves the header entity and queries distinct customer or
 * supplier subjects. It then runs one BaPrPolivalente per eligible subject inside a single
 * transaction. The worker's done() step writes the used number back to the counter created in the
 * ready handler and closes the frame, so a successful OK depends on the ready event having run
 * first.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnNazione;
import it.dao.atlantis.base.data.entity.BaEnPolivalente;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.proc.BaPrPolivalente;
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
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Internal frame that hosts a single DaoMask. The mask's events drive all the behaviour here, and
 * the edit widgets are bound to mask fields through setDbFieldName.
 */
public class BaMkSpesGenDati extends JInternalFrame {
  
    /**
     * Counter named "SPESOMETRO" under the mask's setup filter. It stays null until the ready
     * handler creates it, where it supplies the proposed number, and done() writes to it only
     * after a successful run.
     */
    private DaoCounter p_dc;
    
    private DaoCheckbox chkArrotonda;
    private DaoCheckbox chkMinimoEuro;
    /**
     * Reporting period; its values are Integers, and only choosing declaration type "R" enables
     * it.
     */
    private DaoCombobox cmbPeriodRsm;
    /**
     * Communication type with codes O, S and A. Its value decides whether the two protocol fields
     * are enabled and required.
     */
    private DaoCombobox cmbTipo;
    /**
     * Declaration type with code S or R. An empty value skips the whole detail extraction in
     * genera().
     */
    private DaoCombobox cmbTipoDichiara;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private DaoEdit txtDescr;
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private DaoEdit txtEserc;
    /**
     * Declaration number. It is the key of the BaEnPolivalente header, it is passed to every
     * BaPrPolivalente, and it becomes the new counter value.
     */
    private DaoEdit txtNumero;
    private DaoEdit txtSostComunic;
    private DaoEdit txtSostDoc;

   
    /**
     * Only builds the widgets. The default values and the counter are loaded later by the mask's
     * ready event.
     */
    public BaMkSpesGenDati() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel2 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new JLabel();
        cmbTipo = new DaoCombobox();
        jLabel4 = new JLabel();
        txtSostComunic = new DaoEdit();
        jLabel5 = new JLabel();
        txtSostDoc = new DaoEdit();
        cmbPeriodRsm = new DaoCombobox();
        jPanel1 = new JPanel();
        chkArrotonda = new DaoCheckbox();
        chkMinimoEuro = new DaoCheckbox();
        jLabel6 = new JLabel();
        txtNumero = new DaoEdit();
        cmbTipoDichiara = new DaoCombobox();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtDtFin = new DaoEdit();
        txtDtIni = new DaoEdit();

        daoMask1.setContainerTitle("Estrazione dati dichiarazione polivalente");
        daoMask1.setFirstComponentFocus(txtDescr);
        daoMask1.setHeplId(1292);
        // Anonymous listener that hands each mask event to a private handler on this frame, so
        // each handler runs with the mask's own event objects.
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
              daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
              daoMask1DaoEventBeforeOk(evt);
            }

            public void daoEventReady(DaoMaskEventReady evt) {
              daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Descrizione");

        txtDescr.setDbFieldName("DESCR");
        txtDescr.setMaxLength(50);

        jLabel2.setText("Esercizio");

        txtEserc.setDataType("TEXT");
        txtEserc.setDbFieldName("ESERCIZIO");
        txtEserc.setIdSearch("ESERCIZI");
        // The exercise field lists the description label and both date fields as linked components
        // of the ESERCIZI_DEC link query. The ready handler runs that link once it has set the
        // exercise.
        txtEserc.setLinkComponent(new JComponent[] {daoLabel1,txtDtIni,txtDtFin});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio");

        jLabel3.setText("Tipo comunic.");

        cmbTipo.setDbFieldName("TIPO");
        // Display strings and stored codes are parallel arrays, matched by index: "Sostitutiva" at
        // index 1 stores "S". The handlers compare against the codes, not the labels.
        cmbTipo.setListData(new String[] {"Ordinaria", "Sostitutiva", "Annullamento"});
        cmbTipo.setListValue(new String[] {"O", "S", "A"});
        cmbTipo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoItemStateChanged(evt);
            }
        });

        jLabel4.setText("Protocollo comunic. da sostituire/annullare");

        // Only the message is set here. The obligatory flag is switched on by
        // cmbTipoItemStateChanged when the type is not "O", and that method never switches it back
        // off.
        txtSostComunic.setDbFieldName("SOST_PROT");
        txtSostComunic.setKeyMaskType("NUMERIC_INT");
        txtSostComunic.setObligatoryMessage("Impostare protocollo comunicazione");

        jLabel5.setText("Protocollo documento da sostituire/annullare");

        txtSostDoc.setDbFieldName("SOST_DOC");
        txtSostDoc.setKeyMaskType("NUMERIC_INT");
        txtSostDoc.setObligatoryMessage("Impostare protocollo documento");

        cmbPeriodRsm.setDbFieldName("MESE_RSM");
        // Seventeen labels pair with seventeen Integer values. "---" maps to 0, the months to 1
        // through 12, and the quarters to 20 through 23, so "Trim 2" stores 21.
        cmbPeriodRsm.setListData(new String[] {"---", "Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre", "Trim 1", "Trim 2", "Trim 3", "Trim 4"});
        cmbPeriodRsm.setListValue(new Integer[] {new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10), new Integer(11), new Integer(12), new Integer(20), new Integer(21), new Integer(22), new Integer(23)});

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        chkArrotonda.setDbFieldName("ARROTONDA");
        chkArrotonda.setText("Arrotonda per difetto (troncamento)");
        // The checkbox stores "S" when ticked and "N" when not. genera() copies this text into
        // PL_ARROTONDA as it stands.
        chkArrotonda.setValueSelected("S");
        chkArrotonda.setValueUnselected("N");

        chkMinimoEuro.setDbFieldName("MINIMO");
        chkMinimoEuro.setText("Importo minimo 1 euro");
        chkMinimoEuro.setValueSelected("S");
        chkMinimoEuro.setValueUnselected("N");

        // Places the two checkboxes on one row inside the etched panel, with a stretching gap
        // between them.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkArrotonda, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(chkMinimoEuro, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(chkArrotonda, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkMinimoEuro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jLabel6.setText("Numero");

        // The number is a long and is marked as an encrypted field and required. genera() converts
        // it with DaoNumeric.toLong before using it as the key.
        txtNumero.setDataType("NUMERIC_LONG");
        txtNumero.setDbFieldName("NUMERO");
        txtNumero.setEncryptedField(true);
        txtNumero.setKeyMaskType("NUMERIC_INT");
        txtNumero.setObligatory(true);
        txtNumero.setObligatoryMessage("Numero estrazione obbligatori");

        cmbTipoDichiara.setDbFieldName("TIPO_DICHIARA");
        // "S" and "R" are the codes. With "R", genera() extracts only subjects whose nation has
        // NA_RSM set to "S".
        cmbTipoDichiara.setListData(new String[] {"Spesometro / dati analitici", "Acquisti RSM"});
        cmbTipoDichiara.setListValue(new String[] {"S", "R"});
        cmbTipoDichiara.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoDichiaraItemStateChanged(evt);
            }
        });

        jLabel7.setText("Tipo dichiaraz.");

        jLabel8.setText("Da Data");

        jLabel9.setText("A Data");

        // The two date fields have no database field name, so the mask does not bind them.
        // genera() reads them directly, as values for the header and as dates for the query
        // parameters.
        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Impostare la data finale del periodo");

        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale del periodo");

        // The labels sit in a left column and the fields in a right column. From top to bottom the
        // rows are number, description, exercise, start and end date, type, the two protocols,
        // declaration type with period, and the checkbox panel.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel7)
                            .addComponent(jLabel6)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                        .addGap(21, 21, 21)
                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel5)
                                            .addComponent(jLabel4)
                                            .addComponent(cmbTipoDichiara, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                                            .addComponent(cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(18, 18, 18)
                                        .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(cmbPeriodRsm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(txtSostDoc, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                                            .addComponent(txtSostComunic, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 17, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtSostComunic, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtSostDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cmbTipoDichiara, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbPeriodRsm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // pack() sizes the frame to the preferred sizes that the two GroupLayouts set.
        pack();
    }
    
    /**
     * Cancel closes the frame without saving anything and without touching the counter.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }


    /**
     * Re-enables the declaration type first, so moving away from "A" undoes the lock set below.
     * "O" disables both protocol fields. "S" and "A" enable them and make them required. "A" also
     * clears and locks the declaration type and the period, so genera() saves only the header and
     * skips the extraction.
     */
    private void cmbTipoItemStateChanged(ItemEvent evt) {
        cmbTipoDichiara.setEnabled(true);
        // getNotNullString keeps the comparison working when the combo has no value yet.
        if( DaoString.getNotNullString(cmbTipo.getValue()).equals("O")) {
            txtSostComunic.setEnabled(false);
            txtSostDoc.setEnabled(false);
        }
        else {
            txtSostComunic.setEnabled(true);
            txtSostComunic.setObligatory(true);
            txtSostDoc.setEnabled(true);
            txtSostDoc.setObligatory(true);
            if( DaoString.getNotNullString(cmbTipo.getValue()).equals("A")) {
                cmbTipoDichiara.setValue("");
                cmbTipoDichiara.setEnabled(false);
                cmbPeriodRsm.setEnabled(false);
            }
        }
    }

    /**
     * Generation starts from the after-OK event, so every step of the mask's own OK handling,
     * including the before-OK check, has already run.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
       genera();
    }

    /**
     * Opens the counter on the mask's connection and proposes the next number: a stored counter of
     * 41 shows 42. The counter is only written back after a successful run, so reopening the form
     * without generating proposes 42 again.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        p_dc = new DaoCounter(daoMask1.getConnection(), "", "SPESOMETRO", daoMask1.getSetupFilter());
        long n = p_dc.getCounter() + 1;
        txtNumero.setValue(new Long(n));
        // The exercise comes from the main frame. executeLink then fills the linked label and the
        // two date fields through ESERCIZI_DEC.
        txtEserc.setValue(((Main)DaoSingletonObjectProvider.getJMainFrame()).getEsercizio());
        txtEserc.executeLink(true);
        // The type is fixed to "O" and the combo is locked. The enable calls that follow end with
        // both protocol fields disabled.
        cmbTipo.setValue("O");
        cmbTipo.setEnabled(false);
        txtSostComunic.setEnabled(true);
        txtSostDoc.setEnabled(true);
        // The declaration type defaults to "S" and is locked. With "S", the period combo also
        // stays disabled.
        cmbTipoDichiara.setValue("S");
        cmbTipoDichiara.setEnabled(false);
        txtSostComunic.setEnabled(false);
        txtSostDoc.setEnabled(false);
        cmbPeriodRsm.setValue("1");
        cmbPeriodRsm.setEnabled(false);
        // Rounding defaults to "N" and the one-euro minimum to "S".
        chkArrotonda.setValue("N");
        chkMinimoEuro.setValue("S");
        // Runs last, so the check for subjects without a nation is queued only after all the
        // defaults are in place.
        controlloNazioniSoggetti();
    }

    /**
     * "S" disables the period and "R" enables it. Any other value, such as the empty one set for
     * "A", leaves the period as it was.
     */
    private void cmbTipoDichiaraItemStateChanged(ItemEvent evt) {
      if( DaoString.getNotNullString(cmbTipoDichiara.getValue()).equals("S")) {
        cmbPeriodRsm.setEnabled(false);
      }
      else if( cmbTipoDichiara.getValue().equals("R")) {
          cmbPeriodRsm.setEnabled(true);
      }
    }

    /**
     * For an ordinary communication a declaration type is required. The handler shows a message
     * and sets the cancel flag on the event. Types "S" and "A" pass with an empty declaration
     * type.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        if( DaoString.getNotNullString(cmbTipo.getValue()).equals("O") && cmbTipoDichiara.getValue().equals("")) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare tipo di dichiarazione", 3, false,true);
            evt.setCancelEvent(true);
        }
    }

    /**
     * Runs the whole generation on a SwingWorker background thread. Success or failure is tracked
     * in the worker's result field rather than in a return value.
     */
    private void genera() {
        SwingWorker w = new SwingWorker() {
            
            // Starts true. The background steps and done() set it to false for the failures that
            // must keep the form open.
            private boolean result = true;
            
            @Override
            protected Object doInBackground() throws Exception {

                // Turns on the mask's wait indicator; done() turns it off again whatever the
                // outcome.
                daoMask1.setWaitProcessVisibile(true);
                
                // The header key is the form's number. An existing header stops the run with
                // result false, so neither the counter nor the form changes.
                BaEnPolivalente en = new BaEnPolivalente(DaoNumeric.toLong(txtNumero.getValue()));
                if( en.Exists()) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Dichiarazione già presente.", 2, false,true);
                    result = false;
                }
                else {
                    // Copies the form values into the header. Text fields go through
                    // getNotNullString so they never store null, and PL_AGGREG is always "N".
                    en.SetField("PL_DESCR",DaoString.getNotNullString(txtDescr.getValue()));
                    en.SetField("PL_ESERCIZIO",DaoString.getNotNullString(txtEserc.getValue()));
                    en.SetField("PL_DTINI",txtDtIni.getValue());
                    en.SetField("PL_DTFIN",txtDtFin.getValue());
                    en.SetField("PL_TIPOCOM",cmbTipo.getValue());
                    en.SetField("PL_PROTCOM",DaoString.getNotNullString(txtSostComunic.getValue()));
                    en.SetField("PL_PROTDOC",DaoString.getNotNullString(txtSostDoc.getValue()));
                    en.SetField("PL_AGGREG","N");
                    en.SetField("PL_TIPO",cmbTipoDichiara.getValue());
                    en.SetField("PL_MESERSM",cmbPeriodRsm.getValue());
                    en.SetField("PL_ARROTONDA",chkArrotonda.getValue());
                    en.SetField("PL_MINEURO",chkMinimoEuro.getValue());
                    // Save() runs outside the detail transaction opened below, so a saved header
                    // stays in place even if the detail generation later rolls back.
                    if( en.Save() ) {
                        // With an empty declaration type, as set for "A", only the header is
                        // stored and result stays true.
                        if( !cmbTipoDichiara.getValue().equals("")) {
                            // estrazione documenti su pdc soggetti clienti/fornitori
                            String sql = "SELECT DISTINCT P.PC_TIPO,        C.PNC_SOGGETTO "+
                                  " FROM PRI_NOTA_T T   INNER JOIN PRI_NOTA_C C "+
                                  "          ON PNT_DATREG = PNC_DATREG "+
                                  "         AND PNT_NUMREG = PNC_NUMREG "+
                                  "         AND PNT_ESERCIZIO = PNC_ESERCIZIO "+
                                  "         AND PNT_FILTER = PNC_FILTER   INNER JOIN CAU_CONT CC "+
                                  "          ON T.PNT_FILTER = CC.CC_FILTER "+
                                  "         AND T.PNT_CAUSALE = CC.CC_CODICE   INNER JOIN PDC P "+
                                  "          ON C.PNC_FILTER = P.PC_FILTER "+
                                  "         AND C.PNC_CONTO = P.PC_CODICE  WHERE COALESCE(CC.CC_TIPDOC,'') IN ('N','F','C') "+
                                  " AND   COALESCE(CC_REG_AV,'') IN ('A','V','C') "+
                                  " AND   T.PNT_FILTER = ? "+
                                  " AND   T.PNT_ESERCIZIO = ? "+
                                  " AND   T.PNT_DATREG BETWEEN ? AND ? "+
                                  " AND   COALESCE(PNC_SOGGETTO,'') <> '' "+
                                  " AND   P.PC_TIPO IN ('C','F') ";
                            // The query selects distinct pairs of account type and subject from
                            // journal rows. The causal must have document type N, F or C and
                            // register A, V or C. The rows must match the setup filter, the
                            // exercise and the date range, the subject must not be blank, and the
                            // account type must be C or F. The four parameters are bound in that
                            // order.
                            DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sql);
                            dq.addParameter(1,daoMask1.getSetupFilter());
                            dq.addParameter(2,DaoString.getNotNullString(txtEserc.getValue()));
                            dq.addParameter(3,txtDtIni.getDate());
                            dq.addParameter(4,txtDtFin.getDate());
                            DaoList dl = dq.getDaoList();
                            // generazione documenti
                            int nDoc = dl.size();
                            int nGen = 0;
                            if( nDoc > 0 ) {
                                // The progress bar runs from 1 to nDoc, and each step reports the
                                // zero-based loop index z.
                                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Generazione dichirazione", 1, nDoc);
                                // Every entity and generator in the loop uses this transaction's
                                // connection, so a single commit or rollback covers all detail
                                // rows.
                                DaoSafeTransaction trans = new DaoSafeTransaction();
                                // If the transaction cannot begin, nothing is generated: the error
                                // is shown and result turns false, and the progress bar is still
                                // closed below.
                                if( trans.beginTransaction()) {
                                    Connection conn = trans.getConnection();
                                    boolean resGenerate = true;
                                    // Handles one subject pair per pass. Skipped subjects still
                                    // move the progress bar forward.
                                    for (int z = 0; z < nDoc; z++) {
                                          String tipoSogg = DaoString.getNotNullString(dl.getValue(z, 0));
                                          String codSogg = DaoString.getNotNullString(dl.getValue(z, 1));             
                                          // A subject code with no record in the subject table is
                                          // skipped without an error.
                                          BaEnSoggetto enSogg = new BaEnSoggetto(conn, codSogg);
                                          if( enSogg.Exists() ) {
                                              // The subject's nation defaults to "" when unset,
                                              // and a nation with no record marks the subject as
                                              // not extracted.
                                              String nazione = (String)enSogg.GetField("SO_NAZIONE","");
                                              BaEnNazione enNaz = new BaEnNazione(conn, nazione);
                                              boolean estrai = true;
                                              boolean blacklist = false;
                                              boolean rsm = false;
                                              // se la nazione non esiste il soggetto non viene estratto
                                              if( !enNaz.Exists()) {
                                                  estrai = false;
                                              }
                                              else {
                                                  // Both flags default to "N" when the field is
                                                  // missing, so only a stored "S" turns them on.
                                                  blacklist = ((String)enNaz.GetField("NA_BLACKLIST","N")).equals("S");
                                                  rsm = ((String)enNaz.GetField("NA_RSM","N")).equals("S");
                                              }
                                              if( blacklist ) {
                                                  estrai = false;
                                              }
                                              // A blacklisted nation is always excluded. A nation
                                              // without the RSM flag is excluded only for
                                              // declaration type "R": with "S" such a nation is
                                              // kept, with "R" it is dropped.
                                              if( rsm==false && cmbTipoDichiara.getValue().equals("R")) {
                                                  estrai = false;
                                              }
                                              if( !estrai ) {
                                                  DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr,z);
                                              }
                                              else {
                                                // importo su tabella POLIVALENTE
                                                  BaPrPolivalente pol = new BaPrPolivalente(conn,daoMask1.getSetupFilter(),DaoNumeric.toLong(txtNumero.getValue()),tipoSogg,codSogg);
                                                  try {
                                                      // Reset before each subject. The first exception
                                                      // shows its message and breaks out of the loop, so
                                                      // no later subject is processed.
                                                      resGenerate = true;
                                                      pol.genera();
                                                      nGen++;
                                                  }
                                                  catch( Exception ex) {
                                                      resGenerate = false;
                                                      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false,true);
                                                  }
                                                  if( resGenerate ) {
                                                      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr,z);
                                                  }
                                                  else {
                                                      break;
                                                  }
                                              }
                                          }
                                          else {
                                              DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr,z);
                                          }
                                      }
                                      // All generated rows are committed together. After a failure
                                      // the rollback discards every row, including those from
                                      // earlier subjects, and the count of generated rows is not
                                      // shown.
                                      if( resGenerate ) {
    // commit
                                          trans.commit();
                                          DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione terminata. Generati n. " + nGen + " record.", 3, false,true);
                                      } 
                                      else {
                                          trans.rollback();
                                          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.", 2, false,true);
                                      }
                                }
                                else {
                                    result = false;
                                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.", 2, false,true);
                                }
                                // The progress bar is closed on both the commit path and the
                                // begin-failure path.
                                DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
                                
                            }
                            else {
                                // Finding no documents is reported only as a message; result stays
                                // true, so the counter still advances and the form closes.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento trovato!", 1, false,true);
                            }
                            
                        }
                    } 
                    else {
                        result = false;
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la generazione.", 2, false,true);
                    }
                    
                }
                
                // The worker's value is unused; the outcome travels through the result field.
                return null;
                
            }

            @Override
            protected void done() {
                // done() runs on the Swing event thread, so it can safely hide the wait indicator
                // and close the frame.
                super.done(); 
                daoMask1.setWaitProcessVisibile(false);
                // get() rethrows any exception that escaped doInBackground. An ExecutionException
                // shows its cause's message, or its own if there is no cause, and sets result to
                // false.
                try {
                    get();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    result = false;
                } catch (ExecutionException ex) {
                    result = false;
                    Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
                }
                // result records the header step (a duplicate number or a failed Save()), a
                // transaction that cannot begin and an exception thrown by the generation. A
                // rollback during detail generation leaves result true, so the counter still
                // advances and the form still closes.
                if( result ) {
                    // The counter is set to the number just used rather than incremented, so
                    // saving 42 makes the next form propose 43.
                    p_dc.setCounter(DaoNumeric.toLong(txtNumero.getValue()));
                    dispose();
                }
            }
            
        };
        w.execute();
    }
    
    /**
     * Queued with invokeLater, so the query runs after the ready handler returns. It lists
     * subjects in the setup filter whose nation is empty, sorted by the two company-name columns.
     * If any are found, it shows them in a DaoShowData window and disables the mask's OK button.
     * genera() would skip any subject whose nation record is not found.
     */
    private void controlloNazioniSoggetti() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String sql = "SELECT SO_CODICE, SO_RAGSOC, SO_RAGSOC2 FROM SOGGETTI WHERE SO_FILTER = ? AND COALESCE(SO_NAZIONE,'')='' ORDER BY 2,3";
                DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sql);
                dq.addParameter(1,daoMask1.getSetupFilter());
                DaoList dl = dq.getDaoList();
                if( dl.size() > 0 ) {
                  DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,daoMask1.getConnection(),daoMask1.getSetupFilter());
                  s.setTitle("Soggetti senza nazione impostata");
                  s.addColumnDefinition(new DaoTableColumnDefinition("Codice",50,"TEXT"));
                  s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale",300,"TEXT"));
                  s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale 2",250,"TEXT"));
                  s.setData(dl);
                  s.setVisible(true, true);
                  daoMask1.getOkButton().setEnabled(false);
                }
            }
        });
    }

}
