/*
 * Builds an internal frame that collects a document date range, an optional agent code range and
 * an optional status, then prints the "PROVVIG" report through UtReport. The DaoMask drives the
 * flow: its ready event fills defaults and reads decimal settings, its OK event calls stampa, and
 * its cancel event disposes the frame. stampa turns the field values into query parameters and
 * adds a status filter only when a status is chosen. It also installs a hyperlink listener, so
 * clicks in the printed report open either a movement record or a document in the main desktop
 * pane.
 */
package it.dao.atlantis.age.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.age.archivi.AgAnMovProv;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class AgMkStpProvv extends javax.swing.JInternalFrame {
    
    /**
     * Number of decimals for amounts, read from the system setup in the ready handler; it stays 0
     * until that event fires.
     */
    private int p_nDecImporti = 0;
    /**
     * Number of decimals for percentages, filled in the ready handler alongside p_nDecImporti.
     */
    private int p_nDecPerc = 0;
    /** Creates new form AgMkStpProvv */
    public AgMkStpProvv() {
        // All components and the mask listener are created here, so every field exists before any
        // mask event can reach the handlers.
        initComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtDtIni = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDtFin = new DaoEdit();
        jLabel34 = new javax.swing.JLabel();
        txtCodAgeIni = new DaoEdit();
        lblDesAge1 = new DaoLabel();
        jLabel35 = new javax.swing.JLabel();
        txtCodAgeFin = new DaoEdit();
        lblDesAge2 = new DaoLabel();
        jLabel13 = new javax.swing.JLabel();
        cmbStato = new DaoCombobox();
        
        setIconifiable(true);
        daoMask1.setContainerTitle("Stampa provvigioni");
        daoMask1.setFirstComponentFocus(txtDtIni);
        daoMask1.setHeplId(1448);
        // Only the cancel, after-OK and ready events are forwarded to handlers; the other
        // callbacks are left empty on purpose, so search, load and before-OK need no extra work
        // here.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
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
        
        jLabel1.setText("Da data documento");
        
        txtDtIni.setDataType("DATE");
        txtDtIni.setDbFieldName("DT_INI");
        txtDtIni.setKeyMaskType("DATE");
        // Both date fields are flagged obligatory; stampa passes their values to the report with
        // no null check of its own.
        txtDtIni.setObligatory(true);
        
        jLabel2.setText("A data documento");
        
        txtDtFin.setDataType("DATE");
        txtDtFin.setDbFieldName("DT_FIN");
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);
        
        jLabel34.setText("Da agente");
        
        txtCodAgeIni.setDataType("TEXT");
        txtCodAgeIni.setDbFieldName("AGE_INI");
        // The agent field opens the "AGENTI" search, and the "AGENTI_DEC" link query fills
        // lblDesAge1 with the description of the entered code.
        txtCodAgeIni.setIdSearch("AGENTI");
        txtCodAgeIni.setLinkComponent(new DaoLabel[] {lblDesAge1});
        txtCodAgeIni.setLinkQueryId("AGENTI_DEC");
        
        jLabel35.setText("A agente");
        
        txtCodAgeFin.setDataType("TEXT");
        txtCodAgeFin.setDbFieldName("AGE_FIN");
        txtCodAgeFin.setIdSearch("AGENTI");
        txtCodAgeFin.setLinkComponent(new DaoLabel[] {lblDesAge2});
        txtCodAgeFin.setLinkQueryId("AGENTI_DEC");
        
        jLabel13.setText("Stato");
        
        cmbStato.setDbFieldName("MPC_STATO");
        // Labels and values are parallel arrays matched by index: "Tutti gli stati" maps to "" (no
        // filter), "Generata" to a single space, then "M", "L" and "S". The space is not empty, so
        // choosing "Generata" still adds a status filter in stampa.
        cmbStato.setListData(new String[] {"Tutti gli stati","Generata","Maturata","Liquidata","Sospesa"});
        cmbStato.setListValue(new String[] {""," ","M","L","S"});
        
        // Horizontal layout: a column of labels, then a column of code and date fields, then the
        // agent descriptions; the status combo has a fixed width of 269 and sits under the fields.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
            .addComponent(jLabel2)
            .addComponent(jLabel34)
            .addComponent(jLabel35)
            .addComponent(jLabel13))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(txtCodAgeFin, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
            .addComponent(txtDtIni, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .addComponent(txtCodAgeIni, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblDesAge1, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
            .addComponent(lblDesAge2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
            .addContainerGap())
        );
        // Vertical layout: one baseline-aligned row per label, with 18-pixel gaps separating the
        // date rows, the agent rows and the status row.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel2)
            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel34)
            .addComponent(txtCodAgeIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDesAge1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel35)
            .addComponent(txtCodAgeFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDesAge2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabel13)
            .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
        
        pack();
    }

    /**
     * Cancel closes the frame without printing.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Printing happens only after the mask accepts OK, so stampa reads fields that have already
     * passed the mask's checks.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        stampa();
    }

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
        // Default range is one month back to today. Calendar.add clamps the day, so on 31 March
        // the start becomes the last day of February.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        txtDtIni.setValue(cal.getTime());
        txtDtFin.setValue(new Date());
        p_nDecImporti = daoMask1.getSysSetupProvider().getNumDecimalAmount();
        p_nDecPerc = daoMask1.getSysSetupProvider().getNumDecimalPercent();
        // The empty value selects "Tutti gli stati", which means no status filter.
        cmbStato.setValue("");
    }
    
    private void stampa() {
        // Null codes become strings here, so the equals checks below never run on null.
        java.lang.String ageIni = it.dao.util.DaoString.getNotNullString(txtCodAgeIni.getValue());
        java.lang.String ageFin = it.dao.util.DaoString.getNotNullString(txtCodAgeFin.getValue());
        Main mn = (Main) daoMask1.getMainFrame();
        // dr is final so the anonymous hyperlink listener below can ask it for link parameters.
        final UtReport dr = new UtReport(daoMask1, "PROVVIG", daoMask1.getSetupFilter(), mn.getUsername());
        dr.addQueryParameter(new DaoFilterParam("DTINI", txtDtIni.getValue(), Types.DATE));
        dr.addQueryParameter(new DaoFilterParam("DTFIN", txtDtFin.getValue(), Types.DATE));
        // An empty start code stays empty and works as the lowest bound. An empty end code becomes
        // "zzzzzz", so with both fields blank the range "" to "zzzzzz" covers every agent code
        // that sorts at or below it.
        dr.addQueryParameter(new DaoFilterParam("AGEINI", ageIni.equals("") ? "" : ageIni, Types.VARCHAR));
        dr.addQueryParameter(new DaoFilterParam("AGEFIN", ageFin.equals("") ? "zzzzzz" : ageFin, Types.VARCHAR));
        // A non-empty status adds the STATO parameter and fills the FILTRO_STATO placeholder with
        // a condition on C.MPC_STATO. Otherwise the placeholder is set to empty text, so the query
        // runs with no status condition.
        if(!new String((String) cmbStato.getValue()).equals("")) {
            dr.addQueryParameter(new DaoFilterParam("STATO", cmbStato.getValue(), Types.VARCHAR));
            dr.addPreQueryParameter("FILTRO_STATO", " AND C.MPC_STATO = [PAR:STATO]");
        } else {
            dr.addPreQueryParameter("FILTRO_STATO", "");
        }
        dr.setLinkListener(new JRHyperlinkListener() {
            public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {
                HashMap<String, Object> params = dr.getLinkParameter(jrph);
                java.lang.String tipo = it.dao.util.DaoString.getNotNullString(params.get("tipo"));
                // A "REG" link opens the commission movement form, preloaded with the nreg
                // parameter under the MP_NUMREG key, on the main desktop pane.
                if(tipo.equals("REG")) {
                    Long numReg = DaoNumeric.toLong(params.get("nreg"));
                    Hashtable<String, Object> startvalue = new Hashtable<String, Object>();
                    startvalue.put("MP_NUMREG", numReg);
                    final AgAnMovProv m = new AgAnMovProv(startvalue);
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(m);
                    m.setVisible(true);
                } else if(tipo.equals("DOC")) {
                    java.lang.String tipoDoc = it.dao.util.DaoString.getNotNullString(params.get("tipodoc"));
                    java.lang.String esercDoc = it.dao.util.DaoString.getNotNullString(params.get("eserdoc"));
                    java.lang.String numDoc = it.dao.util.DaoString.getNotNullString(params.get("numdoc"));
                    java.lang.String serieDoc = it.dao.util.DaoString.getNotNullString(params.get("seriedoc"));
                    UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), tipoDoc, esercDoc, numDoc, serieDoc);
                }
            }
        });
        // The dialog is shown only after every parameter and the link listener are set, since the
        // report reads them when it runs.
        dr.showPrintDialog();
    }
    
    
    // Variables declaration
    private it.dao.beans.DaoCombobox cmbStato;
    /**
     * Mask that hosts the input fields, raises the ready, OK and cancel events, and supplies the
     * system setup and main frame used above.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private it.dao.beans.DaoLabel lblDesAge1;
    private it.dao.beans.DaoLabel lblDesAge2;
    private it.dao.beans.DaoEdit txtCodAgeFin;
    private it.dao.beans.DaoEdit txtCodAgeIni;
    private it.dao.beans.DaoEdit txtDtFin;
    private it.dao.beans.DaoEdit txtDtIni;
    // End of variables declaration
    
}
