/*
 * Dialog that prints the fixed-asset book report LIBRO_CESPITI for the main frame's current
 * exercise, optionally narrowed to one asset, one category or one I/M type. When the mask loads,
 * it fills the exercise and the page-numbering fields. When the mask's OK completes, eseguiStampa
 * selects the matching assets and has CsPrCalcoli compute fiscal and civil totals for the current
 * exercise, and for the previous one when it exists. scriviProgressivi writes those totals into a
 * temporary table under a fresh uid, all inside one transaction. After the commit, the same uid
 * and equivalent filters go to UtReport, whose print dialog produces the book, and
 * impostaNumerazione reloads the numbering fields.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.cesp.data.entity.CsEnTmpProgressivi;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingWorker;

/**
 * Internal frame hosting a single DaoMask, daoMask1, whose listener routes the load, after-OK and
 * cancel events to the private handlers below; the other four events have empty handlers.
 */
public class CsMkStpLibroCespiti extends JInternalFrame{
    
    /**
     * Builds the components, then hides lblDtIni; it remains a link target of txtEsercizio, so it
     * can still receive exercise data without being shown.
     */
    public CsMkStpLibroCespiti(){
        initComponents();
        lblDtIni.setVisible(false);
    }
        
    /**
     * The mask's Chiudi button ends here and disposes the whole internal frame.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt){
        dispose();
    }
    
    /**
     * Fires after the mask has handled the Stampa button; eseguiStampa returns as soon as its
     * worker is queued, so this handler does not block.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt){
        eseguiStampa();
    }
    
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt){
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        // The exercise is not chosen by the user: txtEsercizio is neither editable nor focusable.
        // It is fed from the main frame's current exercise and then resolved through its link
        // query, whose linked components are lblDescEserc, lblDtIni and txtDtStampa.
        txtEsercizio.setValue(mn.getEsercizio());
        txtEsercizio.executeLink();
        // imposta grandezze numerazione libro
        impostaNumerazione();
    }
    
    /**
     * Starts one print run. enFissi is built here on the calling thread with the mask's own
     * connection, not the transaction's, and is read only later to pick the tax-id caption of the
     * heading.
     */
    private void eseguiStampa(){
        final BaEnFissi enFissi = new BaEnFissi(daoMask1.getConnection(), daoMask1.getSetupFilter());
        // The totals and the print run on a SwingWorker, so the dialog stays responsive while
        // every asset is processed. done() hides the wait indicator whether doInBackground returns
        // or throws, and shows the error if it threw.
        SwingWorker w = new SwingWorker(){
            @Override
            protected void done(){
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                try {
                    get();
                } catch (Exception ex) {
                    // get() wraps a failure of doInBackground in an ExecutionException, so the
                    // cause carries the real message; String.valueOf keeps a null message from
                    // breaking the concatenation and prints "null" instead.
                    Throwable t = (ex.getCause() != null) ? ex.getCause() : ex;
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + String.valueOf(t.getMessage()), 2, false, true);
                }
            }
            @Override
            protected Object doInBackground() throws Exception{
                daoMask1.setWaitProcessVisibile(true);
                // Every temp row and the commit go through this transaction's connection; if it
                // cannot begin, the run stops with no rows written, no report and no message.
                DaoSafeTransaction tr = new DaoSafeTransaction();
                if (!tr.beginTransaction())
                    return null;
                Connection conn = tr.getConnection();
                String ditta = daoMask1.getSetupFilter();
                // A 20-character alphanumeric uid tags every row this run writes, keeping them
                // apart from rows of other runs in the same temp table; the report later receives
                // the same value as its uid parameter.
                String uid = DaoString.getAlfaNumUid(20);
                try{
                    // cut-off di esercizio
                    BaEnEsercizio enEsercizio = new BaEnEsercizio(conn, txtEsercizio.getString());
                    // dtFin, the exercise end date, is the cut-off for the hide-date filter here
                    // and for both the acquisition-date and hide-date filters handed to the
                    // report.
                    Date dtFin = enEsercizio.GetFieldDate("ES_DTFIN");
                    // Each optional filter is appended only when its input is non-blank. For
                    // example, choosing Materiale in cmbTipoIM appends CC_TIPO = [PAR:TIPOIM] with
                    // value M, while Tutti maps to the empty value and adds nothing.
                    String where = "";
                    if (!txtCodCesp.getString().trim().equals(""))
                        where += " AND C.CE_CODICE = [PAR:CODCESP] ";
                    if (!txtCodCat.getString().trim().equals(""))
                        where += " AND C.CE_CODCAT = [PAR:CODCAT] ";
                    if (!cmbTipoIM.getValue().equals(""))
                        where += " AND CA.CC_TIPO = [PAR:TIPOIM] ";
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT C.CE_CODICE, ");
                    sb.append("       C.CE_DESCR ");
                    sb.append(" FROM CESP_ANAG C ");
                    // The category join is a LEFT JOIN, so assets without a matching category are
                    // still listed unless the I/M filter is set; in that case CA.CC_TIPO is null
                    // and fails the equality.
                    sb.append("  LEFT JOIN CESP_CATEG CA ON C.CE_FILTER = CA.CC_FILTER AND C.CE_CODCAT = CA.CC_CODICE ");
                    sb.append(" WHERE 1 = 1 ");
                    // An asset with no hide date always qualifies; one with a hide date qualifies
                    // only if that date is strictly after dtFin. So an asset hidden on the last
                    // day of the exercise or earlier is left out, while one hidden during the next
                    // exercise is still listed.
                    sb.append(" AND (C.CE_DTHIDE_LIBRO IS NULL OR (C.CE_DTHIDE_LIBRO IS NOT NULL AND C.CE_DTHIDE_LIBRO > [PAR:DT_FINE_ESERC] )) ");
                    sb.append(" AND   C.CE_FILTER = [PAR:FILTER] ");
                    sb.append(where);
                    DaoQuery dq = new DaoQuery(conn, sb.toString());
                    // All five parameters are registered whatever the filters; the three optional
                    // ones are referenced by the SQL text only when their clause was appended
                    // above.
                    dq.addParameter("FILTER", ditta, Types.VARCHAR);
                    dq.addParameter("CODCESP", txtCodCesp.getString().trim(), Types.VARCHAR);
                    dq.addParameter("CODCAT", txtCodCat.getString().trim(), Types.VARCHAR);
                    dq.addParameter("TIPOIM", cmbTipoIM.getValue(), Types.VARCHAR);
                    dq.addParameter("DT_FINE_ESERC", dtFin, Types.DATE);
                    DaoList dl = dq.getDaoList();
                    // se stampa anche l'esercizio precedente
                    String esercPrec = BaEnEsercizio.getEsercizioPrecedente(conn, ditta, txtEsercizio.getString());
                    CsPrCalcoli calc = new CsPrCalcoli(conn, ditta);
                    int nRow = dl.size();
                    // For N selected assets the loop writes 2N rows, or 4N when a previous
                    // exercise exists. tipoRec 2 marks the current exercise and 1 the previous
                    // one; tipoAmm F marks fiscal and C civil totals. With 3 assets and a previous
                    // exercise, that is 3 × 4 = 12 rows under the same uid.
                    for (int z = 0; z < nRow; z++){
                        // getNotNullString turns a null code into a non-null string before it keys
                        // both the calculations and the temp rows.
                        String codCesp = DaoString.getNotNullString(dl.getValue(z, "CE_CODICE"));
                        // inizializza l'elemento nella tabella di appoggio
                        HashMap<String, BigDecimal> progr = calc.getProgressiviTotali(codCesp, CsPrCalcoli.TipoAmmortamento.FISCALE, txtEsercizio.getString());
                        scriviProgressivi(conn, ditta, uid, "2", codCesp, "F", progr);
                        progr = calc.getProgressiviTotali(codCesp, CsPrCalcoli.TipoAmmortamento.CIVILE, txtEsercizio.getString());
                        scriviProgressivi(conn, ditta, uid, "2", codCesp, "C", progr);
                        // se stampa l'esercizio precedente
                        if (!esercPrec.equals("")){
                            // prima i fiscali
                            progr = calc.getProgressiviTotali(codCesp, CsPrCalcoli.TipoAmmortamento.FISCALE, esercPrec);
                            scriviProgressivi(conn, ditta, uid, "1", codCesp, "F", progr);
                            // poi i civilistici
                            progr = calc.getProgressiviTotali(codCesp, CsPrCalcoli.TipoAmmortamento.CIVILE, esercPrec);
                            scriviProgressivi(conn, ditta, uid, "1", codCesp, "C", progr);                            
                        }
                    }
                    // The temp rows are committed before the report is built, so they are stored
                    // under uid before UtReport is given that value. A failed commit rolls back
                    // and ends the run without printing and without a message.
                    if (!tr.commit()){
                        tr.rollback();
                        return null;
                    }                    
                    // e maginificamente ora stampo sto libro del cavolo
                    Main mn = (Main)daoMask1.getMainFrame();
                    // The report is identified by the name LIBRO_CESPITI, the company filter and
                    // the logged user's name.
                    UtReport dr = new UtReport(daoMask1, "LIBRO_CESPITI", daoMask1.getSetupFilter(), mn.getUsername());
                    dr.addQueryParameter(new DaoFilterParam("ESERCIZIO", txtEsercizio.getString(), Types.VARCHAR));
                    dr.addParameter("esercizio_corrente", txtEsercizio.getString());
                    // Pre-query parameters are SQL fragments with [PAR:...] placeholders, whose
                    // values come from the matching addQueryParameter calls. In these fragments CA
                    // is the asset alias and CAT the category alias, unlike C and CA in the query
                    // above. The acquisition-date filter exists only here and keeps out assets
                    // acquired after dtFin.
                    dr.addPreQueryParameter("FILTRO_DATAACQ", " AND (CA.CE_ACQ_DTDOC IS NULL OR CA.CE_ACQ_DTDOC <= [PAR:DATA_FINE])");
                    dr.addQueryParameter(new DaoFilterParam("DATA_FINE", dtFin, Types.DATE));
                    // The optional report filters are added under the same non-blank conditions
                    // used for the temp-table query above.
                    if (!txtCodCesp.getString().trim().equals("")){
                        dr.addPreQueryParameter("FILTRO_CODCESP", " AND CA.CE_CODICE=[PAR:COD_CESP]");
                        dr.addQueryParameter(new DaoFilterParam("COD_CESP", txtCodCesp.getString(), Types.VARCHAR));
                    }
                    if (!txtCodCat.getString().trim().equals("")){
                        dr.addPreQueryParameter("FILTRO_CODCAT", " AND CA.CE_CODCAT=[PAR:COD_CAT]");
                        dr.addQueryParameter(new DaoFilterParam("COD_CAT", txtCodCat.getString(), Types.VARCHAR));
                    }
                    if (!cmbTipoIM.getValue().equals("")){
                        dr.addPreQueryParameter("FILTRO_TIPO", " AND CAT.CC_TIPO=[PAR:TIPO_CESP]");
                        dr.addQueryParameter(new DaoFilterParam("TIPO_CESP", DaoString.getNotNullString(cmbTipoIM.getValue()), Types.VARCHAR));
                    }
                    dr.addPreQueryParameter("FILTRO_HIDE_DATA", " AND (CA.CE_DTHIDE_LIBRO IS NULL OR (CA.CE_DTHIDE_LIBRO IS NOT NULL AND CA.CE_DTHIDE_LIBRO > [PAR:DT_FINE_ESERC] )) ");
                    dr.addQueryParameter(new DaoFilterParam("DT_FINE_ESERC", dtFin, Types.DATE));
                    // uid ties the report to the rows written above under the same value. The
                    // remaining parameters carry the print date, the numbering switch (true when
                    // chkNumera holds S), the book year, the last printed number and the heading
                    // switch.
                    dr.addParameter("uid", uid);
                    dr.addParameter("data_stampa", txtDtStampa.getValue());
                    dr.addParameter("numera", chkNumera.getValue().equals("S"));
                    dr.addParameter("anno_libro", txtAnnoNumera.getInteger());
                    dr.addParameter("num_libro", txtNumeroNumera.getInteger());
                    dr.addParameter("stp_intestazione", new Boolean(chkStpIntesta.getValue().equals("S")));
                    // The tax-id caption depends only on FS_NAZIONE: the value SM selects COE:,
                    // and any other value selects P.IVA:.
                    dr.addParameter("titolo_pivacoe", enFissi.GetField("FS_NAZIONE").equals("SM") ? "COE:" : "P.IVA:");
                    // After the print dialog returns, impostaNumerazione reloads the year and the
                    // counter, overwriting any values typed into the numbering fields for this
                    // run.
                    dr.showPrintDialog();
                    // riimposta gli attributi di stampa
                    impostaNumerazione();
                }catch (SQLException ex) {
                    // Only SQLException is handled here, by rolling back and showing a warning;
                    // any other exception escapes to done(), which reports it.
                    tr.rollback();
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                }finally{
                    // finally runs on every exit from the try, including the return after a failed
                    // commit, so removeEnFissi is called once for each run that got a transaction.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
        };
        w.execute();
    }
    
    /**
     * Writes one temp row for the key uid, tipoRec, codCesp and tipoAmm within company ditta,
     * using the caller's connection so the row belongs to the open transaction. The key fields are
     * set explicitly as well as passed to the constructor; then twelve totals are copied from
     * progr.
     */
    private void scriviProgressivi(Connection conn, String ditta, String uid, String tipoRec, String codCesp, String tipoAmm, HashMap<String, BigDecimal> progr){
        CsEnTmpProgressivi enProg = new CsEnTmpProgressivi(conn, ditta, uid, tipoRec, codCesp, tipoAmm);
        enProg.SetField("TCPR_UID", uid);
        enProg.SetField("TCPR_TIPOREC", tipoRec);
        enProg.SetField("TCPR_CODCESP", codCesp);
        enProg.SetField("TCPR_TIPOAMM", tipoAmm);
        // Map keys and column names differ in places: TOT_AMMORT goes to TCPR_TOT_AMMO, SVAL to
        // TCPR_SVALUT, QUOTE_PERSE to TCPR_QUOTA_PERSE and NON_AMMORT to TCPR_NON_AMM. The keys
        // read here must match those put into the map by getProgressiviTotali.
        enProg.SetField("TCPR_TOT_AMMO", DaoNumeric.toDecimal(progr.get("TOT_AMMORT")));
        enProg.SetField("TCPR_RESIDUO", DaoNumeric.toDecimal(progr.get("RESIDUO")));
        enProg.SetField("TCPR_INCREM", DaoNumeric.toDecimal(progr.get("INCREM")));
        enProg.SetField("TCPR_ONERI_SPESE", DaoNumeric.toDecimal(progr.get("ONERI_SPESE")));
        enProg.SetField("TCPR_RIVAL", DaoNumeric.toDecimal(progr.get("RIVAL")));
        enProg.SetField("TCPR_SVALUT", DaoNumeric.toDecimal(progr.get("SVAL")));
        enProg.SetField("TCPR_DECREM", DaoNumeric.toDecimal(progr.get("DECREM")));
        enProg.SetField("TCPR_AMMORTAM", DaoNumeric.toDecimal(progr.get("AMMORT")));
        enProg.SetField("TCPR_QUOTA_PERSE", DaoNumeric.toDecimal(progr.get("QUOTE_PERSE")));
        enProg.SetField("TCPR_PLUSV", DaoNumeric.toDecimal(progr.get("PLUSV")));
        enProg.SetField("TCPR_MINUSV", DaoNumeric.toDecimal(progr.get("MINUSV")));
        enProg.SetField("TCPR_NON_AMM", DaoNumeric.toDecimal(progr.get("NON_AMMORT")));
        enProg.Save();
    }
    
    /**
     * Sets the two numbering fields from the main frame's current exercise, not from txtEsercizio;
     * it is called at load and again after each print.
     */
    private void impostaNumerazione(){
        // imposta l'anno del libro cespiti in base all'esercizio corrente
        Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();
        BaEnEsercizio enEs = new BaEnEsercizio(mn.getEsercizio());
        // With no start date, the year field keeps its previous value. Otherwise only the calendar
        // year of ES_DTINI is kept: an exercise starting in July gives the year of that July, not
        // the year in which the exercise ends.
        Date dt = (Date)enEs.GetField("ES_DTINI", null);
        if (dt != null){
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(dt);
            int year = calendar.get(Calendar.YEAR);
            txtAnnoNumera.setValue(year);
        }
        // legge il contatore delle pagine del libro
        DaoCounter dc = new DaoCounter(daoMask1.getConnection(), mn.getEsercizio(), "LIBRO_CESPITI", daoMask1.getSetupFilter());
        txtNumeroNumera.setValue(dc.getCounter());
    }
    
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        private void initComponents() {

                // Form-builder code that creates every component, configures the mask and its
                // listener, then lays out the fields with two GroupLayouts, the inner one for the
                // numbering panel.
                daoMask1 = new DaoMask();
                jLabel1 = new JLabel();
                txtEsercizio = new DaoEdit();
                lblDescEserc = new DaoLabel();
                jLabel2 = new JLabel();
                txtDtStampa = new DaoEdit();
                jLabel4 = new JLabel();
                txtCodCat = new DaoEdit();
                lblDescrCat = new DaoLabel();
                jLabel7 = new JLabel();
                cmbTipoIM = new DaoCombobox();
                lblDtIni = new DaoLabel();
                jPanel2 = new JPanel();
                chkNumera = new DaoCheckbox();
                jLabel9 = new JLabel();
                txtAnnoNumera = new DaoEdit();
                jLabel10 = new JLabel();
                txtNumeroNumera = new DaoEdit();
                jLabel5 = new JLabel();
                txtCodCesp = new DaoEdit();
                lblDescCesp = new DaoLabel();
                chkStpIntesta = new DaoCheckbox();

                setIconifiable(true);

                daoMask1.setCaptionCancel("Chiudi");
                daoMask1.setCaptionOk("Stampa");
                daoMask1.setContainerTitle("Stampa libro cespiti");
                daoMask1.setFirstComponentFocus(txtDtStampa);
                daoMask1.setHeplId(4829);
                // Only cancel, load and after-OK are forwarded; the search, before-OK and ready
                // events are ignored.
                daoMask1.addDaoListener(new DaoMaskEventListener() {
                        public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
                        }
                        public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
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

                jLabel1.setText("Esercizio");

                txtEsercizio.setDataType("TEXT");
                txtEsercizio.setDbFieldName("ESERCIZIO");
                txtEsercizio.setEditable(false);
                txtEsercizio.setIdSearch("ESERCIZI");
                // The link targets of txtEsercizio include the hidden lblDtIni and the print-date
                // field txtDtStampa, so resolving the exercise can set them as well.
                txtEsercizio.setLinkComponent(new JComponent[] {lblDescEserc, lblDtIni, txtDtStampa});
                txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
                txtEsercizio.setObligatory(true);
                txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
                txtEsercizio.setFocusable(false);

                jLabel2.setText("Data stampa");

                txtDtStampa.setDataType("DATE");
                txtDtStampa.setDbFieldName("DATA");
                txtDtStampa.setKeyMaskType("DATE");
                txtDtStampa.setObligatory(true);
                txtDtStampa.setObligatoryMessage("Impostare la data di generazione");

                jLabel4.setText("Categoria");

                txtCodCat.setDbFieldName("CODCAT");
                txtCodCat.setIdSearch("CESP_CATEG");
                txtCodCat.setLinkComponent(new DaoLabel[] {lblDescrCat});
                txtCodCat.setLinkQueryId("CESP_CATEG_DEC");

                jLabel7.setText("Tipo I/M");

                // Display labels and stored values correspond by position: Tutti maps to the empty
                // value that disables the I/M filter, Materiale to M and Immateriale to I.
                cmbTipoIM.setListData(new String[] {"Tutti", "Materiale", "Immateriale"});
                cmbTipoIM.setListValue(new String[] {"", "M", "I"});

                jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Numerazione pagine"));

                // Checkbox values are the strings S and N; eseguiStampa compares getValue() with S
                // to build the boolean report parameters.
                chkNumera.setDbFieldName("STP_NUMERA");
                chkNumera.setText("Numera pagine");
                chkNumera.setValueSelected("S");
                chkNumera.setValueUnselected("N");

                jLabel9.setText("Anno");

                txtAnnoNumera.setDataType("NUMERIC_INTEGER");
                txtAnnoNumera.setKeyMaskType("NUMERIC_INT");

                jLabel10.setText("Ultimo numero stampato");

                txtNumeroNumera.setDataType("NUMERIC_INTEGER");
                txtNumeroNumera.setKeyMaskType("NUMERIC_INT");

                GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                        jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(chkNumera, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(21)
                                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel9)
                                                        .addComponent(jLabel10))
                                                .addGap(31)
                                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(txtNumeroNumera, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtAnnoNumera, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                jPanel2Layout.setVerticalGroup(
                        jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(chkNumera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel9)
                                        .addComponent(txtAnnoNumera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel10)
                                        .addComponent(txtNumeroNumera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
                );

                jLabel5.setText("Cespite");

                txtCodCesp.setDbFieldName("CODCESP");
                txtCodCesp.setIdSearch("CESP_ANAG");
                txtCodCesp.setLinkComponent(new DaoLabel[] {lblDescCesp});
                txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");

                chkStpIntesta.setDbFieldName("STP_INTESTAZIONE");
                // The heading is printed unless the user clears this box.
                chkStpIntesta.setSelected(true);
                chkStpIntesta.setText("Stampa intestazione");
                chkStpIntesta.setValueSelected("S");
                chkStpIntesta.setValueUnselected("N");

                GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
                daoMask1.getContentPane().setLayout(daoMask1Layout);
                daoMask1Layout.setHorizontalGroup(
                        daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel2)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel4)
                                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel5))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false)
                                                                        .addComponent(txtCodCesp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtCodCat, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(txtDtStampa, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(lblDescrCat, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                                .addComponent(lblDtIni, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(0, 0, Short.MAX_VALUE))
                                                                        .addComponent(lblDescCesp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(chkStpIntesta, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(cmbTipoIM, GroupLayout.PREFERRED_SIZE, 304, GroupLayout.PREFERRED_SIZE))
                                                                .addGap(0, 0, Short.MAX_VALUE)))
                                        )
                                )
                                .addContainerGap())
                );
                daoMask1Layout.setVerticalGroup(
                        daoMask1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(txtDtStampa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel5)
                                        .addComponent(txtCodCesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescCesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(txtCodCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescrCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel7)
                                        .addComponent(cmbTipoIM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(chkStpIntesta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                );

                // The mask fills the centre of the frame's content pane, and pack sizes the frame
                // to the preferred sizes set by the layouts.
                getContentPane().add(daoMask1, BorderLayout.CENTER);

                pack();
        }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkNumera;
    /**
     * Holds S or N and becomes the stp_intestazione report parameter.
     */
    private DaoCheckbox chkStpIntesta;
    /**
     * Its value is the empty string for no filter, otherwise M or I.
     */
    private DaoCombobox cmbTipoIM;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private DaoLabel lblDescCesp;
    private DaoLabel lblDescEserc;
    private DaoLabel lblDescrCat;
    /**
     * Hidden in the constructor; it is present only as a link target of txtEsercizio.
     */
    private DaoLabel lblDtIni;
    /**
     * Book year taken from the exercise start date and sent as anno_libro.
     */
    private DaoEdit txtAnnoNumera;
    private DaoEdit txtCodCat;
    private DaoEdit txtCodCesp;
    private DaoEdit txtDtStampa;
    private DaoEdit txtEsercizio;
    /**
     * Last printed page number read from DaoCounter and sent as num_libro.
     */
    private DaoEdit txtNumeroNumera;
    // End of variables declaration//GEN-END:variables
}
