/*
 * Builds a sales distinta from journal registrations. An internal frame collects a fiscal year, a
 * registration date range, a presentation date and a goods type, and on OK lists the registrations
 * that match and have no distinta number yet. The user multi-selects rows in a modal grid. On
 * confirmation, inside one transaction, each distinct registration becomes a body row of a new
 * BaDaDistVend record and gets that record's number written into PNT_NDISTVEND, so the query skips
 * it on later runs. A failed update or commit rolls the whole batch back; after a successful
 * commit the optional parent archive is shown on the new record.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnDistMono;
import it.dao.atlantis.base.archivi.BaAnDistVend;
import it.dao.atlantis.base.data.BaDaDistVend;
import it.dao.beans.DaoAnagrafica;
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
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Callers that want their archive repositioned after creation must call setParentDistVend before
 * the user presses OK; left null, the frame only creates the record.
 */
public class BaMkGenVend extends JInternalFrame {

/**
 * Optional archive window that opened this frame; read only after a successful commit, so null
 * just skips reopening the result.
 */
private  BaAnDistVend p_parentDistVend;     

    /**
     * Only builds and lays out the form; default values are filled later by the mask's load event,
     * not here.
     */
    public BaMkGenVend() {
        initComponents();
    }

    
    /**
     * Creates the mask and its edits, wires the mask events and sizes the frame; every field is
     * obligatory, with the message shown when it is left empty.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        daoEdit4 = new it.dao.beans.DaoEdit();
        daoLabel1 = new it.dao.beans.DaoLabel();
        jLabel3 = new javax.swing.JLabel();
        daoEdit3 = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        daoEdit8 = new it.dao.beans.DaoEdit();
        daoLabel3 = new it.dao.beans.DaoLabel();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Generazione distinte Export");
        // Focus starts on the fiscal year edit, the first row of the layout, even though it is
        // created after the date edits.
        daoMask1.setFirstComponentFocus(daoEdit4);
        // Only Cancel, Load and AfterOk do work; the other mask events are deliberately empty so
        // search and validation keep the mask's own behaviour.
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

        jLabel1.setText("Da data documento");

        daoEdit1.setDataType("DATE");
        daoEdit1.setDbFieldName("DTINI");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare la data documento iniziale");

        jLabel2.setText("a data documento");

        daoEdit2.setDataType("DATE");
        daoEdit2.setDbFieldName("DTFIN");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la data documento finale");

        jLabel4.setText("Esercizio");

        // The fiscal year edit uses the ESERCIZI search and decodes its description into daoLabel1
        // through ESERCIZI_DEC; its value feeds both the query and the update keys.
        daoEdit4.setDataType("TEXT");
        daoEdit4.setIdSearch("ESERCIZI");
        daoEdit4.setLinkComponent(new DaoLabel[]{daoLabel1});
        daoEdit4.setLinkQueryId("ESERCIZI_DEC");
        daoEdit4.setMaxLength(4);
        daoEdit4.setObligatory(true);
        daoEdit4.setObligatoryMessage("Impostare il codice esercizio");

        jLabel3.setText("Data Presentazione");

        daoEdit3.setDataType("DATE");
        daoEdit3.setDbFieldName("DTPRES");
        daoEdit3.setObligatory(true);
        daoEdit3.setObligatoryMessage("Impostare la data presentazione");

        jLabel9.setText("Tipo Merce");

        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("TIPO_MERCE");
        daoEdit8.setIdSearch("TIPI_MERCE_VEND");
        daoEdit8.setLinkComponent(new DaoLabel[]{daoLabel3});
        daoEdit8.setLinkQueryId("TIPI_MERCE_VEND_DEC");
        daoEdit8.setMaxLength(3);
        // Length is capped at 3 here rather than read from the database column.
        daoEdit8.setMaxLengthFromDb(false);
        daoEdit8.setObligatory(true);
        daoEdit8.setObligatoryMessage("Impostare il tipo merce");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                .add(34, 34, 34)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit8, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Fixed initial size of 540 by 235 pixels, matching the four-row GroupLayout above.
        setBounds(0, 0, 540, 235);
    }// </editor-fold>

    
    /**
     * Runs once the mask has accepted OK: queries candidates, lets the user pick, then creates the
     * record and stamps the registrations in one transaction. It always closes the query and
     * disposes the frame at the end, whether the user confirms, cancels the grid or the query
     * returns nothing.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        Connection conn = daoMask1.getConnection();
        // Selects registrations of the current filter and year whose causale is flagged
        // CC_REG_AV='V', with PNT_TIPREG='E', the chosen goods type and PNT_NDISTVEND still 0.
        // BETWEEN is inclusive, so 1 to 31 January takes both end days. The inner join on SOGGETTI
        // can return one row per subject line of the same registration.
        String sql = "SELECT " + 
         " PNT_ESERCIZIO, " + 
         " PNT_NUMREG, " + 
         " PNT_DATREG, " + 
         " PNT_CAUSALE, " + 
         " CC_DESCR, " +
         " PNT_NUMDOC, " + 
         " PNT_SERIEDOC, " + 
         " PNT_DATDOC, " + 
         " PNT_TOTDOC, " + 
         " SO_RAGSOC, " + 
         " PNT_TIPMERCE, " + 
         " TM_DESCR, " + 
         " PNT_NOTE " + 
         " FROM PRI_NOTA_T " + 
         " LEFT OUTER JOIN CAU_CONT ON PNT_FILTER=CC_FILTER AND PNT_CAUSALE=CC_CODICE " +        
         " LEFT OUTER JOIN TIPI_MERCE ON PNT_FILTER=TM_FILTER AND PNT_TIPMERCE=TM_CODICE " +        
         " LEFT OUTER JOIN PRI_NOTA_C ON PNT_FILTER=PNC_FILTER AND PNT_ESERCIZIO=PNC_ESERCIZIO AND PNT_NUMREG=PNC_NUMREG AND PNT_DATREG=PNC_DATREG " +
         " INNER JOIN SOGGETTI ON PNT_FILTER=SO_FILTER AND PNC_SOGGETTO=SO_CODICE " +
         " WHERE " + 
         " PNT_CAUSALE=CC_CODICE AND " + 
         " PNT_FILTER=[PAR:SYS_FILTER] AND " + 
         " PNT_ESERCIZIO=[PAR:ESERCIZIO] AND " +
         " CC_FILTER=[PAR:SYS_FILTER] AND " + 
         " PNT_DATREG BETWEEN [PAR:DTREGINI] AND [PAR:DTREGFIN] AND " +
         " PNT_TIPMERCE=[PAR:TIPO_MERCE] AND " +
         " CC_REG_AV='V' AND " +
         " PNT_NDISTVEND=0 AND " +
         " PNT_TIPREG='E' " +
         " ORDER BY PNT_DATREG,PNT_NUMREG";
        DaoQuery dq = new DaoQuery(conn,sql);
        // Each [PAR:NAME] placeholder in the SQL is bound by name; the two date edits feed
        // DTREGINI and DTREGFIN, which are compared with PNT_DATREG.
        dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("ESERCIZIO", daoEdit4.getValue(), Types.VARCHAR);
        dq.addParameter("DTREGINI", daoEdit1.getValue(), Types.DATE);
        dq.addParameter("DTREGFIN", daoEdit2.getValue(), Types.DATE);
        dq.addParameter("TIPO_MERCE", daoEdit8.getValue(), Types.VARCHAR);
        // A null result set skips the whole selection step and goes straight to closing and
        // disposing.
        ResultSet rs = dq.executeQuery();
        if(rs!=null){
            // visualizzo il risultato della query e il controllo viene tolto al chiamante
            DaoShowData s = new DaoShowData(daoMask1.getMainFrame(),true,conn,daoMask1.getSetupFilter());
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Conferma distinta");
            // impostazione colonne 
            s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio",50,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.",60,"NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.",80,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale",80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr. causale",200,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.",80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("/",30,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc.",80,"DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.",80,"AMOUNT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Cliente",200,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tipo merce",80,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr. merce",200,"TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Note",250,"TEXT"));
            // impostazione recordset
            s.setRecordSet(rs);
            // Multiselect lets several registrations go into one distinta; setVisible(true,true)
            // blocks until the grid is closed, so the code below sees the user's choice.
            s.setMultiselect(true);
            s.setVisible(true,true);
            // Nothing is written unless the user pressed "Conferma distinta" and picked at least
            // one row.
            if(s.isConfirmed()){
                Vector selrow = s.getSelectedData();
                if(selrow.size()>0){
                    // Autocommit is turned off so the record insert and every registration update
                    // commit or roll back together.
                    if(DaoTransaction.setAutocommitOff(conn)){
                        // ottiene un riferimento al dataset
                        BaDaDistVend dt = new BaDaDistVend(conn,(String) daoEdit4.getValue(),daoMask1.getSetupFilter());
                        // inizializza la testata
                        dt.setDtIni((Date) daoEdit1.getValue());
                        dt.setDtFin((Date) daoEdit2.getValue());
                        dt.setDtPres((Date) daoEdit3.getValue());
                        // A new distinta always starts as not presented ("N") with empty notes;
                        // its dates and goods type come from the form.
                        dt.setPresentato("N");
                        dt.setTipoMerce((String) daoEdit8.getValue());
                        dt.setNote("");
                        // impostazione riferimenti sulle registrazioni di numero distinta
                        p_bloccoFallito = false;
                        // Keys seen so far, built as number plus "_" plus date text; for example
                        // registration 125 listed twice gives the same key and the second row is
                        // skipped.
                        HashSet<String> viste = new HashSet<String>();
                        Iterator it1 = selrow.iterator();
                        while(it1.hasNext() && !p_bloccoFallito){
                            Object[] row = (Object[]) it1.next();
                            Hashtable<String,Object> riga = new Hashtable<String,Object>();
                            // Index 1 is PNT_NUMREG and index 2 is PNT_DATREG in the SELECT order.
                            Long nReg = (Long) row[1];
                            Date dtReg = (Date) row[2];
                            // A registration with several subject rows is listed once per row; it is taken once.
                            if(!viste.add(nReg + "_" + dtReg)){
                                continue;
                            }
                            riga.put("DVC_NUMREG", nReg);
                            riga.put("DVC_DATREG", dtReg);
                            // One body row per registration, holding only its number and date.
                            dt.rowAddCorpo(riga);
                            // imposta il numero distinta sulla registrazione di prima nota
                            bloccaRegistrazione(dt.getNumDist(),nReg,dtReg);
                        }
                        // aggiungi la distinta
                        dt.recAdd();
                        // esegui lo commit
                        if(p_bloccoFallito || !DaoTransaction.commit(conn)){
                            // Reached if any stamp failed or the commit failed; the rollback also
                            // undoes the body rows added so far, and no success message is shown.
                            DaoTransaction.rollback(conn);
                        } else {
                            // The success message appears only after the commit has returned true.
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                            // apri l'anagrafica relativa
                            if(p_parentDistVend != null){
                                // The new record's key is year plus distinta number, the same pair
                                // used to stamp the registrations.
                                DaoAnagrafica anag = p_parentDistVend.getDaoAnagrafica();
                                // passi 1) impostare la key value dell'anagrafica della distinta
                                Hashtable<String,Object> start = new Hashtable<String,Object>();
                                // getNotNullString turns the year value into a string key for the
                                // archive.
                                start.put("DVT_ESERCIZIO",DaoString.getNotNullString(daoEdit4.getValue()));
                                start.put("DVT_NUMDIST",dt.getNumDist());
                                // 2) verifica la modalità dell'anagrafica
                                if(anag.getModo() == 1){
                                    // riposiziona l'anagrafica
                                    anag.setKeyValue(start);
                                    // In mode 1 the open archive is moved to the new key and
                                    // reloaded in place; any other mode opens a separate
                                    // BaAnDistMono on the desktop with the same key.
                                    anag.recLoad();
                                } else {
                                    BaAnDistMono dist = new BaAnDistMono(start);
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dist);
                                    dist.setVisible(true);
                                }
                            }
                        }
                        if(!DaoTransaction.setAutocommitOn(conn)){
                            
                        }
                    } else {
                        // If autocommit cannot be turned off, nothing is written and the user only
                        // sees this error.
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Impossibile creare la transazione. Operazione non eseguibile.","Errore",JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
           
        }
        // The query is closed here after the grid has been used, since the grid reads the open
        // result set.
        dq.close();
        this.dispose();
                
    }
    
    
    /**
     * Fills defaults when the mask loads: all three dates set to today and the year taken from the
     * main frame, which must be a Main instance for the cast.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) daoMask1.getMainFrame();
        daoEdit1.setValue(new GregorianCalendar().getTime());
        daoEdit2.setValue(new GregorianCalendar().getTime());
        daoEdit3.setValue(new GregorianCalendar().getTime());
        daoEdit4.setValue(mn.getEsercizio());
    }// GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Cancel just closes the frame; no query or transaction has been opened by then.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {// GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }// GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Writes nDist into PNT_NDISTVEND of one registration, keyed by filter, form year, number and
     * date, on the mask's connection so it shares the open transaction. On failure it shows the
     * registration number and date and sets p_bloccoFallito, which stops the caller's loop and
     * forces a rollback.
     */
    private void bloccaRegistrazione(Integer nDist, Long nReg, Date dtReg) {
        DaoQueryDML upd = new DaoQueryDML(daoMask1.getConnection(),"PRI_NOTA_T");
        // The column is typed INTEGER to match the Integer distinta number, while the registration
        // number key uses BIGINT for its Long value.
        upd.addField(new FieldValue("PNT_NDISTVEND",Types.INTEGER,nDist));
        upd.addKey(new KeyValue("PNT_FILTER",Types.VARCHAR,daoMask1.getSetupFilter()));
        upd.addKey(new KeyValue("PNT_ESERCIZIO",Types.VARCHAR,daoEdit4.getValue()));
        upd.addKey(new KeyValue("PNT_NUMREG",Types.BIGINT,nReg));
        upd.addKey(new KeyValue("PNT_DATREG",Types.DATE,dtReg));
        if(!upd.executeUpdate()){
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(),"Errore sull'impostazione del riferimento numero distinta sulla registrazione di prima nota. Verificare la registrazione " + nReg.toString() + " del " + dtReg.toString(),"Errore",JOptionPane.ERROR_MESSAGE);
            p_bloccoFallito = true;
        }
        
    }
    
    /**
     * Failure flag shared between the selection loop and bloccaRegistrazione; it is valid only
     * during one OK run.
     */
    private boolean p_bloccoFallito;
    
    /**
     * Returns the archive set by the caller, or null if none was given.
     */
    public BaAnDistVend getParentDistVend(){
        return this.p_parentDistVend;
    }
    
    /**
     * Must be called before OK; the reference is used only after a successful commit.
     */
    public void setParentDistVend(BaAnDistVend parentDistVend){
        this.p_parentDistVend = parentDistVend;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Fields">
    private it.dao.beans.DaoMask daoMask1;
    /**
     * daoEdit1 and daoEdit2 hold the date range, daoEdit3 the presentation date, daoEdit4 the year
     * and daoEdit8 the goods type; daoLabel1 and daoLabel3 show the decoded descriptions.
     */
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit3;
    private it.dao.beans.DaoEdit daoEdit4;
    private it.dao.beans.DaoEdit daoEdit8;
    private it.dao.beans.DaoLabel daoLabel1;
    private it.dao.beans.DaoLabel daoLabel3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel9;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
