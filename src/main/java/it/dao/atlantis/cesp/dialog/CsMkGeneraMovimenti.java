/*
 * Generates depreciation movements for one fiscal year from a form hosted in an internal frame. On
 * load the year comes from the main frame and the month count defaults to 12, and before OK the
 * month count is checked to lie within 1 to 12. After OK, elabora queries the eligible assets,
 * drops those whose remaining value to depreciate totals zero, and lets the user pick some from a
 * multi-select list. The picked rows go to generaQuote on a SwingWorker, which writes one movement
 * header and its rows in a single transaction. The new movement then opens in the movement
 * archive. p_sbAlert is reset by each elabora run and collects the calculation warnings shown
 * afterwards.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.cesp.archivi.CsAnMovim;
import it.dao.atlantis.cesp.data.entity.CsEnMovim;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrCalcoli.RecordMovimenti;
import it.dao.atlantis.cesp.proc.CsPrCalcoli.TipoAmmortamento;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.SwingWorker;

/**
 * Internal frame whose only content is a DaoMask. The mask's cancel, load, before-OK and after-OK
 * events drive the whole flow.
 */
public class CsMkGeneraMovimenti extends javax.swing.JInternalFrame {

    /**
     * Collects the text of CsPrCalcoli.getAlert() for every asset and depreciation type processed
     * in generaQuote. It is replaced with a fresh builder at the start of each elabora run, so
     * warnings from an earlier run are not shown again. Its length decides whether the warning log
     * window is opened.
     */
    StringBuilder p_sbAlert = new StringBuilder();

    private DaoCombobox cmbStato;
    private DaoCombobox cmbTipoIM;
    private DaoMask daoMask1;

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;

    private DaoLabel lblDescCesp;
    private DaoLabel lblDescEserc;
    private DaoLabel lblDescrCat;
    private DaoLabel lblDtIni;

    private DaoEdit txtCodCat;
    private DaoEdit txtCodCesp;
    private DaoEdit txtDtGen;
    private DaoEdit txtEsercizio;
    private DaoEdit txtNrMesi;

    /**
     * Builds the form, then hides lblDtIni. The label stays among the link targets of the year
     * field but is not displayed.
     */
    public CsMkGeneraMovimenti() {
        initComponents();
        lblDtIni.setVisible(false);
    }

    @SuppressWarnings("unchecked")
    
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel5 = new javax.swing.JLabel();
        txtCodCesp = new DaoEdit();
        lblDescCesp = new DaoLabel();
        jLabel4 = new javax.swing.JLabel();
        txtCodCat = new DaoEdit();
        lblDescrCat = new DaoLabel();
        jLabel1 = new javax.swing.JLabel();
        txtEsercizio = new DaoEdit();
        lblDescEserc = new DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        txtDtGen = new DaoEdit();
        lblDtIni = new DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        txtNrMesi = new DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        cmbStato = new DaoCombobox();
        jLabel7 = new javax.swing.JLabel();
        cmbTipoIM = new DaoCombobox();

        setIconifiable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Generazione movimenti");
        // Focus starts on the generation date because the year field is neither editable nor
        // focusable.
        daoMask1.setFirstComponentFocus(txtDtGen);
        daoMask1.setHeplId(4826);
        // Only cancel, load, before-OK and after-OK do work; the search and ready callbacks are
        // left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        jLabel5.setText("Cespite");

        txtCodCesp.setDbFieldName("CODCESP");
        txtCodCesp.setIdSearch("CESP_ANAG");
        txtCodCesp.setLinkComponent(new DaoLabel[] {lblDescCesp});
        txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");

        jLabel4.setText("Categoria");

        txtCodCat.setDbFieldName("CODCAT");
        txtCodCat.setIdSearch("CESP_CATEG");
        txtCodCat.setLinkComponent(new DaoLabel[] {lblDescrCat});
        txtCodCat.setLinkQueryId("CESP_CATEG_DEC");

        jLabel1.setText("Esercizio");

        // The year is read-only here: the load handler fills it from the main frame. It is
        // mandatory, so the mask shows the message below when it is empty.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("ESERCIZIO");
        txtEsercizio.setEditable(false);
        txtEsercizio.setIdSearch("ESERCIZI");
        // The ESERCIZI_DEC lookup lists the year description, the hidden label and the generation
        // date field as its link targets.
        txtEsercizio.setLinkComponent(new javax.swing.JComponent[] {lblDescEserc, 
        lblDtIni, txtDtGen});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
        txtEsercizio.setFocusable(false);

        jLabel2.setText("Data generazione");

        txtDtGen.setDataType("DATE");
        txtDtGen.setDbFieldName("DATA");
        txtDtGen.setKeyMaskType("DATE");
        txtDtGen.setObligatory(true);
        txtDtGen.setObligatoryMessage("Impostare la data di generazione");

        jLabel3.setText("Nr. mesi");

        txtNrMesi.setDataType("NUMERIC_INTEGER");
        txtNrMesi.setDbFieldName("MESI");
        txtNrMesi.setKeyMaskType("NUMERIC_INT");
        txtNrMesi.setObligatory(true);
        txtNrMesi.setObligatoryMessage("Impostare il numero mesi");

        jLabel6.setText("Stato movim.");

        cmbStato.setDbFieldName("STATO");
        // The two arrays pair up by position, so "Effettivo" stores "E" and "Provvisorio" stores
        // "P". The stored value is later written to CMT_STATO of the movement header.
        cmbStato.setListData(new String[] {"Effettivo", "Provvisorio"});
        cmbStato.setListValue(new String[] {"E", "P"});

        jLabel7.setText("Tipo I/M");

        // "Tutti" maps to the empty string, which elabora treats as no filter on the category
        // type.
        cmbTipoIM.setListData(new String[] {"Tutti", "Materiale", "Immateriale"});
        cmbTipoIM.setListValue(new String[] {"", "M", "I"});

        // Labels sit in one leading column and fields in the next. The hidden lblDtIni keeps a
        // 40-pixel slot to the right of the date field.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                        .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescEserc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtCodCesp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCodCat, javax.swing.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescrCat, javax.swing.GroupLayout.DEFAULT_SIZE, 363, Short.MAX_VALUE)
                            .addComponent(lblDescCesp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(cmbStato, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtNrMesi, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtDtGen, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDtIni, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(cmbTipoIM, javax.swing.GroupLayout.PREFERRED_SIZE, 304, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEserc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDtGen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtNrMesi, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbStato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtCodCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrCat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbTipoIM, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame's content pane.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Closing through the mask's cancel button disposes the frame.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        this.dispose();
    }

    /**
     * Runs only after the before-OK check has passed. elabora itself does the query and selection
     * on the event thread and hands generation to a background worker.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        elabora();
    }

    /**
     * Takes the current year from the main frame, then runs the year field's link lookup so its
     * description and linked fields are filled. It also presets the month count to 12.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
    {
        Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
        txtEsercizio.setValue(mn.getEsercizio());
        txtEsercizio.executeLink();
        txtNrMesi.setValue(12);
    }

    /**
     * Rejects month counts outside 1 to 12: for example 0 or 13 shows the message, and
     * setCancelEvent stops the OK, so elabora is not reached.
     */
    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
    {
        if (txtNrMesi.getInteger() < 1 || txtNrMesi.getInteger() > 12) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Valori permessi per numero mesi da 1 a 12.",
                2, false, true);
            evt.setCancelEvent(true);
        }
    }

    /**
     * Selects the assets eligible for depreciation in the chosen year and narrows them by
     * remaining value. It asks the user which ones to process and starts the background generation
     * for the selection. It reports "Nessun cespite" or "Operazione annullata" when nothing
     * remains or the list is dismissed.
     */
    private void elabora() {
        
        // A new builder per run so the log shown at the end only holds this run's warnings.
        p_sbAlert = new StringBuilder();
        
        // Optional filters are appended only when their field is non-empty. Their [PAR:...]
        // placeholders are bound by name on the DaoQuery below, where all five parameters are
        // added whether or not the text uses them.
        String where = "";
        if (!txtCodCesp.getString().trim().equals("")) {
            where = where + " AND C.CE_CODICE = [PAR:CODCESP] ";
        }

        if (!txtCodCat.getString().trim().equals("")) {
            where = where + " AND C.CE_CODCAT = [PAR:CODCAT] ";
        }

        // A type filter compares CA.CC_TIPO, so with "Materiale" or "Immateriale" chosen, assets
        // with no matching category row are excluded despite the LEFT JOIN.
        if (!cmbTipoIM.getValue().equals("")) {
            where = where + " AND CA.CC_TIPO = [PAR:TIPOIM] ";
        }

        // Joins each asset of the current setup filter to the chosen year. The category is
        // left-joined so that, without a type filter, assets lacking a category still appear.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT C.CE_CODICE, ");
        sb.append("       C.CE_DESCR, ");
        sb.append("       CA.CC_DESCR, ");
        sb.append("       C.CE_ACQ_DTDOC, ");
        sb.append("       C.CE_DTATT, ");
        sb.append("       C.CE_RATEOCIV_PRIMO, ");
        sb.append("       C.CE_TIPO_AMM ");
        sb.append(" FROM CESP_ANAG C ");
        sb.append("  INNER JOIN ESERCIZI E ");
        sb.append("          ON E.ES_FILTER = C.CE_FILTER ");
        sb.append("         AND E.ES_CODICE = [PAR:ESERCIZIO] ");
        sb.append("  LEFT JOIN CESP_CATEG CA ON C.CE_FILTER = CA.CC_FILTER AND C.CE_CODCAT = CA.CC_CODICE ");
        sb.append(" WHERE 1 = 1 ");
        sb.append(" AND   C.CE_FILTER = [PAR:FILTER] ");
        // Assets with a sale document date or a dismissal date set are left out.
        sb.append(" AND   C.CE_VEN_DTDOC IS NULL ");
        sb.append(" AND   C.CE_DTDISM IS NULL ");
        // An asset qualifies only if its purchase date and activation date are each absent or not
        // later than the year's end date ES_DTFIN. For example, activation after the year end
        // excludes it.
        sb.append(" AND   (C.CE_ACQ_DTDOC IS NULL OR C.CE_ACQ_DTDOC <= E.ES_DTFIN) AND (C.CE_DTATT IS NULL OR C.CE_DTATT <= E.ES_DTFIN) ");
        sb.append(where);
        // Excludes assets that already have, in this year, a movement row whose causal's flag rows
        // include the field 'CPR_AMMORTAM'. So a repeated run for the same year does not list
        // assets already covered by such a movement.
        sb.append(" AND NOT EXISTS ( ");
        sb.append("  SELECT MC.CMC_CODCESP ");
        sb.append("  FROM CESP_MOV_C MC  ");
        sb.append("  \tINNER JOIN CESP_CAUMOV CAU ON ( MC.CMC_FILTER = CAU.CM_FILTER AND MC.CMC_CODCAU = CAU.CM_CODICE  )   ");
        sb.append("  \t\tINNER JOIN CESP_CAUMOV_C CAU_FLG ON ( CAU.CM_FILTER = CAU_FLG.CMC_FILTER AND CAU.CM_CODICE = CAU_FLG.CMC_CODICE  )   ");
        sb.append("  WHERE MC.CMC_FILTER = C.CE_FILTER AND ");
        sb.append("  \tMC.CMC_CODCESP = C.CE_CODICE AND ");
        sb.append("  \tMC.CMC_ESERCIZIO = E.ES_CODICE AND ");
        sb.append("  \tCAU_FLG.CMC_CAMPO IN ('CPR_AMMORTAM') ");
        sb.append(")");
        // Runs on the mask's connection; the transaction used later for writing is separate.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sb.toString());
        dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("ESERCIZIO", txtEsercizio.getString(), Types.VARCHAR);
        dq.addParameter("CODCESP", txtCodCesp.getString().trim(), Types.VARCHAR);
        dq.addParameter("CODCAT", txtCodCat.getString().trim(), Types.VARCHAR);
        dq.addParameter("TIPOIM", cmbTipoIM.getValue(), Types.VARCHAR);
        final DaoList dl = dq.getDaoList();
        
        int nRow = dl.size();
        
        // OTTIMIZZAZIONE: si scartano i cespiti con residuo da ammortizzare AZZERATO
        final TipoAmmortamento[] tipiAmm = {TipoAmmortamento.CIVILE, TipoAmmortamento.FISCALE};
        final CsPrCalcoli calc = new CsPrCalcoli(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // Walks backwards so dl.remove(z) only shifts rows already checked. With three rows,
        // removing index 2 leaves indices 0 and 1 as they were.
        for (int z = nRow - 1; z >= 0; z--) {
            String codCesp = DaoString.getNotNullString(dl.getValue(z, "CE_CODICE"));
            // CE_TIPO_AMM "F" skips the civil type and "C" skips the fiscal one. Any other value,
            // including empty, sums both.
            String tipoAmmCespite = DaoString.getNotNullString(dl.getValue(z, "CE_TIPO_AMM")).trim();
            // The total starts at zero and gains the RESIDUO progressive of each applicable type.
            BigDecimal totResiduo = new BigDecimal(BigInteger.ZERO);
            for (final TipoAmmortamento tipo : tipiAmm) {
                try {
                    if (tipo.equals(TipoAmmortamento.CIVILE) && tipoAmmCespite.equals("F")) {
                        continue;
                    }
                    if (tipo.equals(TipoAmmortamento.FISCALE) && tipoAmmCespite.equals("C")) {
                        continue;
                    }

                    HashMap<String, BigDecimal> progr = calc.getProgressiviTotali(codCesp, tipo, txtEsercizio.getString());
                    totResiduo = totResiduo.add(DaoNumeric.toDecimal(progr.get("RESIDUO")));
                } catch (Exception ex) {
                    new DaoLogger().getLogger(CsMkGeneraMovimenti.class).error(ex.getMessage(),ex);
                }
            }
            // compareTo ignores scale, so a residual of 0.00 counts as zero; equals would treat
            // 0.00 and 0 as different.
            if (totResiduo.compareTo(BigDecimal.ZERO) == 0) {
                dl.remove(z);
            }
        }
        // The list is shown only if at least one asset survived the residual check.
        if (dl.size() > 0) {
            DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true,
                daoMask1.getConnection(), daoMask1.getSetupFilter());
            s.setData(dl);
            s.setTitle("Elenco cespiti da ammortizzare");
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Elabora selezionati");
            s.setEnterConferma(true);
            s.setMultiselect(true);
            s.setSortable(true);
            // The six column definitions follow the first six selected columns in order;
            // CE_TIPO_AMM has no definition of its own.
            s.addColumnDefinition(new DaoTableColumnDefinition("Cod.cespite", 120, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr.cespite", 250, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Categoria", 250, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data acq.", 100, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Data attivaz.", 100, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rateo 1\u00b0 amm. civile", 120, "FREE"));
            s.setVisible(true, true);

            if (s.isConfirmed()) {
                //ottimizzazione: gia ho la lista dei cespiti da approcciare!
                final DaoList workList = new DaoList(s.getSelectedData());
                workList.setColumnName(dl.getColumnName());
                // Generation runs on a worker thread: the wait indicator is turned on at the start
                // of doInBackground and off in done.
                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask1.setWaitProcessVisibile(true);
                        try {
                            // Returns the new movement number, or null when the transaction could
                            // not begin or its commit failed.
                            Integer nMov = generaQuote(workList, txtNrMesi.getInteger());

                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.",
                                3, false, true);

                            // The warning log opens only if some calculation produced alert text.
                            if (p_sbAlert.length() > 0) {
                                DaoLogForm log = new DaoLogForm(true);
                                log.setTitle("Avvisi su movimenti cespiti generati");
                                log.setText(p_sbAlert.toString());
                                log.setVisible(true);
                            }

                            // With a movement number, the archive window opens on that progressive
                            // and year.
                            if (nMov != null) {
                                java.util.Hashtable<String, Object> ht = new Hashtable<String, Object>();
                                ht.put("CMT_PROGR", nMov);
                                ht.put("CMT_ESERCIZIO", txtEsercizio.getString());
                                CsAnMovim anMov = new CsAnMovim(ht);
                                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anMov);
                                anMov.setVisible(true);
                            }
                        } catch (Exception ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                                2, false, true);
                        } finally {
                            // Runs after success and after failure alike.
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        // Called on the event thread once doInBackground has returned, even when
                        // it failed.
                        super.done();
                        daoMask1.setWaitProcessVisibile(false);
                    }

                };
                w.execute();
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 3,
                    false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun cespite da ammortizzare.",
                3, false, true);
        }
    }

    /**
     * Writes one movement for the given rows inside a DaoSafeTransaction. It first saves the
     * header with a new number, then computes depreciation rows per asset and per applicable type.
     * Only non-zero rows are kept, and all of them are saved before committing. It returns the
     * number on commit and null if the transaction does not begin or the commit fails. On an
     * exception it rolls back and rethrows.
     */
    private Integer generaQuote(final DaoList dl, Integer nrMesi) throws Exception {
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if (tr.beginTransaction()) {
            Connection conn = tr.getConnection();
            try {
                int nRow = dl.size();
                String esercizio = txtEsercizio.getString();
                // The year record supplies ES_VALUTA, which becomes the header's currency.
                BaEnEsercizio enEse = new BaEnEsercizio(conn, daoMask1.getSetupFilter(), esercizio);
                CsEnMovim enMov = null;
                Integer nMov = null;
                ArrayList<RecordMovimenti> righe = new ArrayList<RecordMovimenti>();
                // The header is created only for a non-empty list; its number comes from
                // CsEnMovim.getNewCodice for this setup filter and year.
                if (nRow > 0) {
                    nMov = CsEnMovim.getNewCodice(conn, daoMask1.getSetupFilter(), esercizio);
                    enMov = new CsEnMovim(conn, daoMask1.getSetupFilter(), nMov, esercizio);
                    enMov.SetField("CMT_PROGR", nMov);
                    enMov.SetField("CMT_ESERCIZIO", esercizio);
                    // Movement date comes from the generation date field, and the status is the
                    // "E" or "P" chosen in the combo.
                    enMov.SetField("CMT_DTMOV", txtDtGen.getValue());
                    enMov.SetField("CMT_STATO", cmbStato.getValue());
                    enMov.SetField("CMT_VALUTA", DaoNumeric.toInteger(enEse.GetField("ES_VALUTA")));
                    enMov.Save();
                }
                for (int z = 0; z < nRow; z++) {
                    String codCesp = DaoString.getNotNullString(dl.getValue(z, "CE_CODICE"));
                    String tipoAmmCespite = DaoString.getNotNullString(dl.getValue(z, "CE_TIPO_AMM")).trim();
                    final TipoAmmortamento[] tipiAmm = {TipoAmmortamento.CIVILE,
                        TipoAmmortamento.FISCALE};
                    for (final TipoAmmortamento tipo : tipiAmm) {
                        // Same type selection as in elabora: "F" keeps only the fiscal calculation
                        // and "C" only the civil one.
                        if (tipo.equals(TipoAmmortamento.CIVILE)) {
                            if (tipoAmmCespite.equals("F")) {
                                continue;
                            }
                        }
                        if (tipo.equals(TipoAmmortamento.FISCALE)) {
                            if (tipoAmmCespite.equals("C")) {
                                continue;
                            }
                        }
                        // The calculator works on the transaction's connection and is created anew
                        // for each asset and type. Its getAlert text therefore belongs to that one
                        // calculation.
                        CsPrCalcoli calc = new CsPrCalcoli(conn, daoMask1.getSetupFilter());
                        ArrayList<RecordMovimenti> data = calc.calcolaAmmortamento(codCesp, esercizio, nrMesi, tipo);
                        for (RecordMovimenti movimento : data) {
                            //salvo la riga passata se l'importo è diverso da zero
                            if (movimento.importo.compareTo(BigDecimal.ZERO) != 0) {
                                righe.add(movimento);
                            }
                        }
                        // Each calculation's warnings are appended even when all its rows were
                        // zero.
                        p_sbAlert.append(calc.getAlert());
                    }
                }
                // All collected rows are written in one call, after every asset has been
                // calculated, within the same transaction as the header.
                enMov.salvaRigheMovimenti(righe);
                // A commit that reports failure is rolled back and yields null, so no archive
                // window opens.
                if (tr.commit()) {
                    return nMov;
                } else {
                    tr.rollback();
                    return null;
                }
            } catch (Exception ex) {
                tr.rollback();
                throw ex;
            }
        }
        return null;
    }
}
