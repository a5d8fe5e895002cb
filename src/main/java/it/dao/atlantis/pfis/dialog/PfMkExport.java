/*
 * Swing internal frame that exports accounting registrations and customer/supplier records into
 * two fixed-width text files written with univocity's FixedWidthWriter. The load handler fills in
 * the fiscal-year date range, a 1–999999 number range and a multi-select list of causals. The OK
 * handler runs export(). export() turns the selected causals into an SQL IN list, selects subjects
 * and passes them to exportCliFor, then selects the matching registration headers and feeds each
 * header's lines to exportRegistrazioni. Both writers read company data and the p_enFissiProfis
 * entity created at load time. After writing, the user may mark the processed headers as exported.
 */
package it.dao.atlantis.pfis.dialog;

import com.univocity.parsers.common.processor.ObjectRowWriterProcessor;
import com.univocity.parsers.conversions.Conversions;
import com.univocity.parsers.fixed.FixedWidthFieldLengths;
import com.univocity.parsers.fixed.FixedWidthWriter;
import com.univocity.parsers.fixed.FixedWidthWriterSettings;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.pfis.data.entity.PfEnFissi;
import it.dao.atlantis.util.App;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Iconifiable, maximizable and resizable internal frame whose only content is a DaoMask. The load
 * handler sets the input defaults and the p_enFissiProfis field; the OK handler reads them back in
 * export().
 */
public class PfMkExport extends javax.swing.JInternalFrame   {

    private BaEnFissi p_enFissi;
    /**
     * Source of every PF_* value written into both files (company code, activity codes,
     * chart-of-accounts code). It is created in the load handler, and both writers call GetField
     * on it without a null check, so the load event must run before any export.
     */
    private PfEnFissi p_enFissiProfis;
    
    /**
     * Starts empty. exportCliFor stores the path of the file chosen for the anagrafiche here.
     * export() then passes it to the registrations file chooser as its starting location, so the
     * second dialog opens where the first one ended. Nothing resets it between exports.
     */
    private String p_defPath="";
    /**
     * Values "T" or "S", set by setListValue in initComponents. export() compares getValue()
     * against these exact codes, so renaming a code means changing both places.
     */
    private it.dao.beans.DaoCombobox cmbTipoAnag;
    /**
     * Values "N" or "T". "N" appends the PNT_EXPORT IN ('N','V') clause to every registration and
     * subject query; "T" appends nothing.
     */
    private it.dao.beans.DaoCombobox cmbTipoReg;
    /**
     * daoEdit1/daoEdit2 hold the inclusive registration-date range and daoEdit3/daoEdit4 the
     * inclusive registration-number range. export() casts the first two to java.util.Date and
     * binds the last two as BIGINT.
     */
    private it.dao.beans.DaoEdit daoEdit1;
    private it.dao.beans.DaoEdit daoEdit2;
    private it.dao.beans.DaoEdit daoEdit3;
    private it.dao.beans.DaoEdit daoEdit4;
    private it.dao.beans.DaoMask daoMask1;
    /**
     * Lists causals as code and description. export() reads column 0 of each selected row as the
     * causal code, so the code column must stay first.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Fiscal year bound as the PNT_ESERCIZIO parameter in every query. It is passed through
     * getNotNullString first, so an empty field becomes an empty string rather than null.
     */
    private it.dao.beans.DaoEdit txtEsercizio;
    
    /** Creates new form Esportazione */
    public PfMkExport() {
        // Only builds the widgets. Defaults and the causal list are filled in later by the mask's
        // load event, not here.
        initComponents();
    }
    
    /**
     * Creates the mask, labels and inputs, wires the mask events and lays everything out with
     * GroupLayout. Only three of the seven DaoMask events act: Cancel closes the frame, Load fills
     * the defaults and AfterOk runs the export. The others are empty.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbTipoAnag = new it.dao.beans.DaoCombobox();
        jLabel2 = new javax.swing.JLabel();
        daoEdit1 = new it.dao.beans.DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoEdit2 = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        daoEdit3 = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        daoEdit4 = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtEsercizio = new it.dao.beans.DaoEdit();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();
        jLabel7 = new javax.swing.JLabel();
        cmbTipoReg = new it.dao.beans.DaoCombobox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setContainerTitle("Esportazione");
        daoMask1.setHeplId(1321);
        // The anonymous listener forwards to the private handlers below. BeforeOk, AfterSearch,
        // BeforeSearch and Ready are left empty, so no extra checks run before the export starts.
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
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Tipo esportazione anagrafiche");

        // Labels and values are matched by position: "Estrai tutte" maps to "T" (every customer
        // and supplier) and "Estrai solo relative a registrazioni" maps to "S" (only subjects
        // appearing in matching registration lines).
        cmbTipoAnag.setListData(new String [] {"Estrai tutte", "Estrai solo relative a registrazioni"});
        cmbTipoAnag.setListValue(new String [] {"T", "S"});

        jLabel2.setText("Da Data Reg.");

        // Marked obligatory, and export() casts its value straight to java.util.Date when binding
        // the BETWEEN bounds, so this field must hold a date by the time export runs.
        daoEdit1.setDataType("DATE");
        daoEdit1.setDbFieldName("DT_INI");
        daoEdit1.setKeyMaskType("DATE");
        daoEdit1.setObligatory(true);

        jLabel3.setText("A Data Reg.");

        daoEdit2.setDataType("DATE");
        daoEdit2.setDbFieldName("DT_FIN");
        daoEdit2.setKeyMaskType("DATE");
        daoEdit2.setObligatory(true);

        jLabel4.setText("Da Num. Reg.");

        // NUMERIC_INT edits feed the PNT_NUMREG BETWEEN bounds. The load handler defaults them to
        // 1 and 999999.
        daoEdit3.setDataType("NUMERIC");
        daoEdit3.setDbFieldName("NUM_INI");
        daoEdit3.setKeyMaskType("NUMERIC_INT");
        daoEdit3.setObligatory(true);

        jLabel5.setText("A Num. Reg.");

        daoEdit4.setDataType("NUMERIC");
        daoEdit4.setDbFieldName("NUM_FIN");
        daoEdit4.setKeyMaskType("NUMERIC_INT");
        daoEdit4.setObligatory(true);

        jLabel6.setText("Esercizio");

        // The "ESERCIZI" search id attaches a lookup to the field. The obligatory message is shown
        // by the mask when it is left empty.
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostgare l'esercizio");

        // Empty placeholder model. The load handler replaces it with a
        // DaoVectorResultSetTableModel holding the causals.
        daoTable1.setModel(new javax.swing.table.DefaultTableModel(
        new Object [][] {        },
        new String [] {        }
        ));
        jScrollPane1.setViewportView(daoTable1);

        jLabel7.setText("Tipo esportazione registrazioni");

        // "Estrai non esportate" maps to "N", which restricts queries to headers whose PNT_EXPORT
        // is 'N' or 'V'. "Estrai tutte" maps to "T", which adds no condition.
        cmbTipoReg.setListData(new String [] {"Estrai non esportate", "Estrai tutte"});
        cmbTipoReg.setListValue(new String [] {"N", "T"});

        // Horizontal layout: one column of labels, a 33-pixel gap, then the inputs. The date and
        // number edits are paired with their "A" labels on the same row, and the causal table
        // spans the full width below.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6)
                            .addComponent(jLabel1)
                            .addComponent(jLabel7))
                        .addGap(33, 33, 33)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(daoEdit1, javax.swing.GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)
                                    .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel3))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbTipoAnag, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbTipoReg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 15, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order, top to bottom: fiscal year, date range, number range, anagrafiche type,
        // registrations type, then the causal table, which takes the remaining height.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(daoEdit1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(daoEdit2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(daoEdit3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(daoEdit4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbTipoAnag, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbTipoReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame's content pane, so its own layout controls the whole window.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the GroupLayout above.
        pack();
    }//GEN-END:initComponents

    /**
     * Cancel closes the frame without exporting anything.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * The whole export, including both file dialogs and the final confirmation, runs inside this
     * handler.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-EVONLY:event_daoMask1DaoEventAfterOk
        export();        
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Resets the defaults each time the mask loads. The dates come from the current fiscal year
     * held by the main frame: App.Esercizio returns its entity, whose ES_DTINI and ES_DTFIN become
     * the start and end of the date range.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        Main mn = (Main)daoMask1.getMainFrame();
        p_enFissi=new BaEnFissi();
        p_enFissiProfis=new PfEnFissi();
        String eserc=mn.getEsercizio();
        BaEnEsercizio enEser=App.Esercizio(eserc);
        daoEdit1.setValue(enEser.GetField("ES_DTINI"));
        daoEdit2.setValue(enEser.GetField("ES_DTFIN"));
        // Default number range 1–999999, so with default settings every registration number of the
        // year up to six digits is included.
        daoEdit3.setValue(new Long(1));
        daoEdit4.setValue(new Long(999999));
        txtEsercizio.setValue(eserc);
        // Row-only, multi-interval selection lets the user pick any set of causals. Column
        // auto-resize is turned off so the preferred widths set below are kept.
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        DaoVectorResultSetTableModel m = new DaoVectorResultSetTableModel();
        // Causals belong to the current setup filter and are ordered by description. The selected
        // columns give the code (column 0, read by export) and the description.
        DaoQuery dq=new DaoQuery(daoMask1.getConnection(), "SELECT CC_CODICE,CC_DESCR FROM CAU_CONT WHERE CC_FILTER=? ORDER BY CC_DESCR");
        dq.addParameter(1, daoMask1.getSetupFilter());
        ResultSet rs=dq.executeQuery();
        // If the query yields no result set the model stays empty. The table then has no rows and
        // export() stops with "Selezionare almeno una causale."
        if(rs != null) {
            m.setRecordSet(rs);
        }
        // The query is closed once the model has been filled from the result set. The model is
        // attached to the table only afterwards.
        dq.close();
        // Column headers in the same order as the SELECT list: code first, description second.
        m.setColumnsName(new String[] {"Codice", "Descrizione"});
        daoTable1.setModel(m);
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(320);
        // Every causal starts selected, so pressing OK without touching the table exports
        // registrations of all causals.
        daoTable1.selectAll();
        
}//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Runs the export in three steps: subjects (optional, via exportCliFor), registration lines
     * (one file row per line), then the optional update of PNT_EXPORT. All queries share the same
     * filters: setup filter, fiscal year, date range, number range, PNT_TIPREG = 'E', the selected
     * causals and, with "N", the export-state clause. "Operazione terminata" is shown at the end
     * whichever branch ran.
     */
    private void export() {
        Main mn = (Main)daoMask1.getMainFrame();
        // Selected view rows are used as model indexes without conversion, which holds because the
        // table is not sorted or filtered here.
        int[] rows=daoTable1.getSelectedRows();
        String selCausali="";
        // Builds the IN list text. For selected codes A1 and O'B the loop produces "'A1','O''B',".
        // The trailing comma is removed after the empty check.
        for(int z=0;z<rows.length; z++) {
            // Quotes inside the code are doubled, as it ends up in a SQL literal
            selCausali+="'"+String.valueOf((String)daoTable1.getModel().getValueAt(rows[z], 0)).replace("'", "''");
            selCausali+="',";
        }
        // Must come before the substring call: with no selection the string is empty, and cutting
        // its last character would ask for a negative length.
        if(rows.length==0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare almeno una causale.", 3, false, true);
            return;
        }
        // Drops the trailing comma, e.g. "'A1','B2'," becomes "'A1','B2'".
        selCausali=selCausali.substring(0, selCausali.length()-1);

        // Stay null unless one of the two branches below runs. exportCliFor is called only inside
        // those branches, so it never receives these initial nulls.
        DaoList dlCli=null;
        DaoList dlFor=null;

        // "T": every customer and every supplier of the setup filter is exported, regardless of
        // dates, numbers or selected causals.
        if(cmbTipoAnag.getValue().equals("T")) {

            // Inner join on filter and code keeps only subjects that also have a CLIENTI row. The
            // supplier query below does the same with FORNITORI.
            DaoQuery dq=new DaoQuery(daoMask1.getConnection(), "SELECT * FROM SOGGETTI S " +
                    "INNER JOIN CLIENTI CL ON S.SO_FILTER = CL.CL_FILTER AND S.SO_CODICE = CL.CL_CODICE " +
                    "WHERE SO_FILTER = ? ");
            dq.addParameter(1, mn.getSetupFilter());
            dlCli=dq.getDaoList();

            dq=new DaoQuery(daoMask1.getConnection(), "SELECT * FROM SOGGETTI S " +
                    "INNER JOIN FORNITORI FR ON S.SO_FILTER = FR.FR_FILTER AND S.SO_CODICE = FR.Fr_CODICE " +
                    "WHERE SO_FILTER = ? ");
            dq.addParameter(1, mn.getSetupFilter());
            dlFor=dq.getDaoList();

            // Called before the registration query, so the anagrafiche file dialog appears first
            // and p_defPath is set before the second dialog opens.
            exportCliFor(dlCli, dlFor);

        } 
        else  if(cmbTipoAnag.getValue().equals("S")) {

            // "S": only customers that appear as PNC_SOGGETTO on lines of headers matching the
            // same filters as the registration export. DISTINCT collapses subjects that occur on
            // several lines or registrations into one row each, so each subject is written once.
            DaoQuery dq=new DaoQuery(daoMask1.getConnection(), "SELECT DISTINCT S.*,CL.* FROM SOGGETTI S " +
                    "INNER JOIN CLIENTI CL ON S.SO_FILTER = CL.CL_FILTER AND S.SO_CODICE = CL.CL_CODICE " +
                    "INNER JOIN PRI_NOTA_C ON SO_FILTER = PNC_FILTER AND SO_CODICE = PNC_SOGGETTO " +
                    "INNER JOIN PRI_NOTA_T ON PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_DATREG = PNC_DATREG AND PNT_NUMREG = PNC_NUMREG " +
                    "WHERE SO_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_DATREG BETWEEN ? AND ? AND PNT_NUMREG BETWEEN ? AND ? AND PNT_TIPREG = 'E' AND PNT_CAUSALE IN ("+selCausali+") "+
                    ((cmbTipoReg.getValue().equals("N")) ? " AND PNT_EXPORT IN ('N','V') " : ""));
            // Parameter order follows the placeholders: filter, fiscal year, date bounds (as
            // DATE), number bounds (as BIGINT). The causal list and export-state clause are
            // spliced into the text, not bound.
            dq.addParameter(1, mn.getSetupFilter());
            dq.addParameter(2, DaoString.getNotNullString(txtEsercizio.getValue()));
            dq.addParameter(3, (java.util.Date)daoEdit1.getValue(), java.sql.Types.DATE);
            dq.addParameter(4, (java.util.Date)daoEdit2.getValue(), java.sql.Types.DATE);
            dq.addParameter(5, daoEdit3.getValue(), java.sql.Types.BIGINT);
            dq.addParameter(6, daoEdit4.getValue(), java.sql.Types.BIGINT);
            dlCli=dq.getDaoList();

            // Same selection for suppliers, joining FORNITORI instead of CLIENTI. Its result fills
            // the second half of the anagrafiche file.
            dq=new DaoQuery(daoMask1.getConnection(), "SELECT DISTINCT S.*,FR.* FROM SOGGETTI S " +
                    "INNER JOIN FORNITORI FR ON S.SO_FILTER = FR.FR_FILTER AND S.SO_CODICE = FR.FR_CODICE " +
                    "INNER JOIN PRI_NOTA_C ON SO_FILTER = PNC_FILTER AND SO_CODICE = PNC_SOGGETTO " +
                    "INNER JOIN PRI_NOTA_T ON PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_DATREG = PNC_DATREG AND PNT_NUMREG = PNC_NUMREG " +
                    "WHERE SO_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_DATREG BETWEEN ? AND ? AND PNT_NUMREG BETWEEN ? AND ? AND PNT_TIPREG = 'E' AND PNT_CAUSALE IN ("+selCausali+") "+
                    ((cmbTipoReg.getValue().equals("N")) ? " AND PNT_EXPORT IN ('N','V') " : ""));
            dq.addParameter(1, mn.getSetupFilter());
            dq.addParameter(1, mn.getSetupFilter());
            dq.addParameter(2, DaoString.getNotNullString(txtEsercizio.getValue()));
            dq.addParameter(3, (java.util.Date)daoEdit1.getValue(), java.sql.Types.DATE);
            dq.addParameter(4, (java.util.Date)daoEdit2.getValue(), java.sql.Types.DATE);
            dq.addParameter(5, daoEdit3.getValue(), java.sql.Types.BIGINT);
            dq.addParameter(6, daoEdit4.getValue(), java.sql.Types.BIGINT);
            dlFor=dq.getDaoList();

            // Writes both groups into one file chosen by the user. If the user cancels that dialog
            // nothing is written, and the registration export still follows.
            exportCliFor(dlCli, dlFor);
        }

        // Header selection with the same filters, ordered by date and then number. That order
        // decides the row order of the registrations file, because lines are written header by
        // header.
        DaoQuery dq=new DaoQuery(daoMask1.getConnection(), "SELECT T.* FROM PRI_NOTA_T T " +
                "WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? AND PNT_DATREG BETWEEN ? AND ? AND PNT_NUMREG BETWEEN ? AND ? AND PNT_TIPREG = 'E' AND PNT_CAUSALE IN ("+selCausali+") "+
                ((cmbTipoReg.getValue().equals("N")) ? " AND PNT_EXPORT IN ('N','V') " : "")+
                "ORDER BY PNT_DATREG,PNT_NUMREG");
        // Parameters bound in placeholder order, matching the subject queries above.
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, DaoString.getNotNullString(txtEsercizio.getValue()));
        dq.addParameter(3, (java.util.Date)daoEdit1.getValue(), java.sql.Types.DATE);
        dq.addParameter(4, (java.util.Date)daoEdit2.getValue(), java.sql.Types.DATE);
        dq.addParameter(5, daoEdit3.getValue(), java.sql.Types.BIGINT);
        dq.addParameter(6, daoEdit4.getValue(), java.sql.Types.BIGINT);
        DaoList dl=dq.getDaoList();
        // With no matching headers no file dialog is shown; the user gets the "nothing to process"
        // message followed by the final one.
        if(dl.size()>0) {

            //
            // Esportazione registrazioni contabili
            //
            JFileChooser jFileChooser1 = new javax.swing.JFileChooser(new File(p_defPath));
            jFileChooser1.setDialogTitle("Salvataggio file registrazioni...");
            jFileChooser1.setSelectedFile(new File("ggsimmov.exp"));
            // The dialog opens at p_defPath and proposes "ggsimmov.exp". Cancelling skips both the
            // file and the marking step.
            if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                File fileWrite = jFileChooser1.getSelectedFile();

                // Definizione dei tracciati di scrittura righe iva (registrazioni contabili)
                LinkedHashMap <String, Integer> fldDefs = new LinkedHashMap <String, Integer>();
                // The LinkedHashMap keeps insertion order, and FixedWidthFieldLengths takes the
                // columns in that order, with each value as the width in characters. Moving or
                // resizing an entry shifts every column after it. The leading columns match the
                // anagrafiche layout, except that the company-code column is named DDIT here and
                // DIT there.
                fldDefs.put("ID",2);
                fldDefs.put("GR",2);
                fldDefs.put("PROC",1);
                fldDefs.put("DDIT",6);
                fldDefs.put("DPIV",12);
                fldDefs.put("DCF",16);
                fldDefs.put("ATC",2);
                fldDefs.put("CATE07",6);
                fldDefs.put("CATE",5);
                fldDefs.put("ATI",2);
                fldDefs.put("CATI07",6);
                fldDefs.put("CATI",5);
                fldDefs.put("TRI",1);
                fldDefs.put("NRI",3);
                fldDefs.put("DRG",8);
                fldDefs.put("NRG",7);
                fldDefs.put("NRR",9);
                fldDefs.put("CTRE",3);
                fldDefs.put("TRIG",1);
                fldDefs.put("DOPANN",1);
                fldDefs.put("DOPDRV",8);
                fldDefs.put("DOPNRV",7);
                fldDefs.put("DOPARV",3);
                fldDefs.put("DOPCAU",100);
                fldDefs.put("DOPDRA",8);
                fldDefs.put("ESE",4);
                fldDefs.put("CPC",6);
                fldDefs.put("ACIV",4);
                fldDefs.put("PERL",2);
                fldDefs.put("ACIV2",4);
                fldDefs.put("PERL2",2);
                fldDefs.put("TERD",1);
                fldDefs.put("TDOC",2);
                fldDefs.put("DDO",8);
                fldDefs.put("PRF",5);
                fldDefs.put("NDO",7);
                fldDefs.put("SUF",3);
                fldDefs.put("DEO",8);
                fldDefs.put("PRIV",1);
                fldDefs.put("NVANN",4);
                fldDefs.put("CVAL",3);
                fldDefs.put("CAM",12);
                fldDefs.put("DAN",1);
                fldDefs.put("INTCSP",1);
                fldDefs.put("INTINT",1);
                fldDefs.put("INTRIT",1);
                fldDefs.put("INTRET",1);
                fldDefs.put("INTPLF",1);
                fldDefs.put("INTCONT",1);
                fldDefs.put("BLIST",1);
                fldDefs.put("BLNVPER",2);
                fldDefs.put("BLNVANN",4);
                fldDefs.put("BLISTQBL",1);
                fldDefs.put("BLISTQSE",1);
                fldDefs.put("BLISTQSMSE",1);
                fldDefs.put("BLISTQFN",1);
                fldDefs.put("BLISTNOCOM",1);
                fldDefs.put("IVCDRG",8);
                fldDefs.put("IVCNRG",7);
                fldDefs.put("IVCESE",4);
                fldDefs.put("IPPRE",2);
                fldDefs.put("IAPRE",4);
                fldDefs.put("PAGE",6);
                fldDefs.put("PPIV",12);
                fldDefs.put("PCF",16);
                fldDefs.put("PRS1",30);
                fldDefs.put("CEST",20);
                fldDefs.put("PCPT",8);
                fldDefs.put("CAGE",6);
                fldDefs.put("CCF",16);
                fldDefs.put("CRS1",30);
                fldDefs.put("CRS2",30);
                fldDefs.put("CCON",15);
                fldDefs.put("TCON",2);
                fldDefs.put("CAUI",100);
                fldDefs.put("CIVA",4);
                fldDefs.put("CCIVA",3);
                fldDefs.put("CVEN",4);
                fldDefs.put("CCVEN",3);
                fldDefs.put("PIN",6);
                fldDefs.put("PRO",6);
                fldDefs.put("SFI",6);
                fldDefs.put("RSIC",2);
                fldDefs.put("RSIP",6);
                fldDefs.put("IIM",17);
                fldDefs.put("IIS",17);
                fldDefs.put("IIMV",17);
                fldDefs.put("IISV",17);
                fldDefs.put("IIL",17);
                fldDefs.put("IIFT",17);
                fldDefs.put("SEGC",1);
                fldDefs.put("IMP",17);
                fldDefs.put("IMV",17);
                fldDefs.put("RDSC",1);
                fldDefs.put("IMPRP",17);
                fldDefs.put("TENT",1);
                fldDefs.put("RSSEGCIF",1);
                fldDefs.put("RSIMPIF",17);
                fldDefs.put("RSIMPPD",17);
                fldDefs.put("RSIMPPA",17);
                fldDefs.put("TVE",1);
                fldDefs.put("NTE",17);
                fldDefs.put("CAUR",100);
                fldDefs.put("O3RIL",1);
                fldDefs.put("O3CTRAN",5);
                fldDefs.put("O3CEST",20);
                fldDefs.put("O3ANNOP",4);
                fldDefs.put("O3ANCOM",4);
                fldDefs.put("O3NOCOM",1);
                fldDefs.put("O3MODPAG",1);
                fldDefs.put("OPFUECONT",1);
                fldDefs.put("IVANOESFT",1);
                fldDefs.put("AUTOFTFE",1);
                fldDefs.put("AUTOFTFR",1);
                fldDefs.put("REVCHARGE",1);
                fldDefs.put("DOCRIEP",1);
                fldDefs.put("NOLLEA",1);
                fldDefs.put("FTNEG",1);
                fldDefs.put("TIPRO3BL",1);
                fldDefs.put("BAMB",1);
                fldDefs.put("BNBE",6);
                fldDefs.put("BTOPER",2);
                fldDefs.put("BUTR",1);
                fldDefs.put("BUCFO",3);
                fldDefs.put("BUACQ",17);
                fldDefs.put("BUCOS",17);
                fldDefs.put("BUCES",17);
                fldDefs.put("BUCFUE",17);
                fldDefs.put("BUQTCEDD",11);
                fldDefs.put("BUTCES",17);
                fldDefs.put("BUTCESV",17);
                fldDefs.put("BUFTDR",1);
                fldDefs.put("BDDO",8);
                fldDefs.put("BPRF",5);
                fldDefs.put("BNDO",7);
                fldDefs.put("BSUF",3);
                fldDefs.put("BDRG",8);
                fldDefs.put("BNRG",7);
                fldDefs.put("DSC",8);
                fldDefs.put("DSCIR",8);
                fldDefs.put("GGP",3);
                fldDefs.put("PIMP",6);
                fldDefs.put("IMA",17);
                fldDefs.put("IMAN",17);
                fldDefs.put("IMC",17);
                fldDefs.put("IMCN",17);
                fldDefs.put("IMAV",17);
                fldDefs.put("IMCV",17);
                fldDefs.put("IMCNV",17);
                fldDefs.put("DIF",17);
                fldDefs.put("INS",17);
                fldDefs.put("PAG",4);
                fldDefs.put("NEC",17);
                fldDefs.put("IMPT",17);
                fldDefs.put("ABB",17);
                fldDefs.put("ABBV",17);
                fldDefs.put("TOTD",17);
                fldDefs.put("IIV",17);
                fldDefs.put("COM",17);
                fldDefs.put("CPR",17);
                fldDefs.put("SAN",17);
                fldDefs.put("ALT",17);
                fldDefs.put("CPAG",6);
                fldDefs.put("DCE",8);
                fldDefs.put("TOPR",4);
                fldDefs.put("RDRIF",8);
                fldDefs.put("RIMP",6);
                fldDefs.put("RALI",6);
                fldDefs.put("RCTR",6);
                fldDefs.put("RCAU",2);
                fldDefs.put("RQUA",2);
                fldDefs.put("RSEZ",1);
                fldDefs.put("RIMPL",17);
                fldDefs.put("RIMPN",17);
                fldDefs.put("RIT",17);
		fldDefs.put("SNS",17);
		fldDefs.put("SNSR",17);
		fldDefs.put("RSO",17);
		fldDefs.put("IRIM",17);
		fldDefs.put("IRAC",17);
		fldDefs.put("ARIM",17);
		fldDefs.put("ARAC",17);
		fldDefs.put("ACIM",17);
		fldDefs.put("ACAC",17);
		fldDefs.put("ARSO",17);
		fldDefs.put("ACSO",17);
		fldDefs.put("SRIAR",1);
		fldDefs.put("RCRI",1);
		fldDefs.put("TIPC",3);
		fldDefs.put("CDRIF",8);
		fldDefs.put("CCPR",6);
		fldDefs.put("CCAS",6);
		fldDefs.put("CQCM",6);
		fldDefs.put("CQCC",6);
		fldDefs.put("CCAU",4);
		fldDefs.put("CIMP",6);
		fldDefs.put("CIMPL",17);
		fldDefs.put("CIMPN",17);
		fldDefs.put("CPRE",17);
		fldDefs.put("CAS",17);
		fldDefs.put("CTOT",17);
		fldDefs.put("CCC",17);
		fldDefs.put("CCD",17);
		fldDefs.put("PDRG",8);
		fldDefs.put("PNRG",7);
		fldDefs.put("PDDO",8);
		fldDefs.put("PPRF",5);
		fldDefs.put("PNDO",7);
		fldDefs.put("PTDOC",2);
		fldDefs.put("PSUF",3);
		fldDefs.put("TOPA",2);
		fldDefs.put("F24SCA",8);
		fldDefs.put("F24TRIR",1);
		fldDefs.put("F24IDTVR",9);
		fldDefs.put("F24NPRVR",5);
		fldDefs.put("F24TRIC",1);
		fldDefs.put("F24IDTVC",9);
		fldDefs.put("F24NPRVC",5);
		fldDefs.put("CEI",5);
		fldDefs.put("IDORIC",50);
		fldDefs.put("IDPORIC",20);
                fldDefs.put("ANN",255);
                fldDefs.put("ACER",4);
                fldDefs.put("CERT",1);
                fldDefs.put("VERS",1);
                fldDefs.put("TSALP",1);
                // The three FILLER columns and the trailing VER and Z1 close each record.
                // exportRegistrazioni fills FILLER2 with a fixed 47-character literal and Z1 with
                // "A".
                fldDefs.put("FILLER1",4);
                fldDefs.put("FILLER2",47);
                fldDefs.put("FILLER3",305);
                fldDefs.put("VER",8);
                fldDefs.put("Z1",1);

                // The field lengths define the record. The ObjectRowWriterProcessor set on the
                // settings converts each named value before the writer lays it into its column.
                FixedWidthFieldLengths lengths = new FixedWidthFieldLengths(fldDefs);
                FixedWidthWriterSettings settings = new FixedWidthWriterSettings(lengths);
                ObjectRowWriterProcessor processor=new ObjectRowWriterProcessor();
                settings.setRowWriterProcessor(processor);
                // formatToNumber with an all-zero pattern pads integers to the column width, e.g.
                // DDIT with pattern "000000" turns 42 into "000042". Each pattern's length equals
                // its column's width, so padded numbers fill the column exactly.
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("DDIT");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("ATI");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000"})).add("NRI");
                // toDate with "ddMMyyyy" writes a Date as day, month and four-digit year without
                // separators, eight characters, matching DRG's width of 8. DDO, DEO and IVCDRG use
                // the same conversion.
                processor.convertFields(Conversions.toDate(new String[] {"ddMMyyyy"})).add("DRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("NRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000000"})).add("NRR");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000"})).add("CTRE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("DOPNRV");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("ESE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("PERL");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("ACIV2");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("PERL2");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("TDOC");
                processor.convertFields(Conversions.toDate(new String[] {"ddMMyyyy"})).add("DDO");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("NDO");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("NVANN");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("BLNVPER");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("BLNVANN");
                processor.convertFields(Conversions.toDate(new String[] {"ddMMyyyy"})).add("DEO");
                processor.convertFields(Conversions.toDate(new String[] {"ddMMyyyy"})).add("IVCDRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("IVCNRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("IVCESE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("IPPRE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("IAPRE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("PAGE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("PCPT");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("CAGE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("TCON");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000"})).add("CCIVA");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000"})).add("CCVEN");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("RSIC");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00000"})).add("O3CTRAN");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("O3ANNOP");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("O3ANCOM");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("BNBE");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("BTOPER");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("BNDO");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("BNRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000"})).add("GGP");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("PNRG");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000000"})).add("PNDO");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("PTDOC");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("TOPA");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000000"})).add("F24IDTVR");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00000"})).add("F24NPRVR");
                processor.convertFields(Conversions.formatToNumber(new String[] {"000000000"})).add("F24IDTVC");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00000"})).add("F24NPRVC");
                processor.convertFields(Conversions.formatToNumber(new String[] {"00000"})).add("CEI");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("ACER");
                processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("FILLER1");

                // Company entity supplying AZ_PIVACOE and AZ_CODFISC, repeated on every row.
                BaEnAzienda enAzienda=App.Azienda();
                // The file is opened once for all headers and closed after the loop, so every
                // registration goes into the same file.
                FixedWidthWriter writer=new FixedWidthWriter(fileWrite, settings);

                for(int z=0; z<dl.size(); z++) {

                    String sql="SELECT T.*, C.*, S.*, PC.PC_CODEXT, PC.PC_TIPO, I.CI_CODEXT, I.CI_PERCINDETR, CC.CC_TIPDOC, CC.CC_REG_AV, CC.CC_NREGIVA, CC.CC_DESCR " +
                            "FROM PRI_NOTA_T T " +
                            "INNER JOIN PRI_NOTA_C C ON PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_DATREG = PNC_DATREG AND PNT_NUMREG = PNC_NUMREG " +
                            "INNER JOIN CAU_CONT CC ON PNT_FILTER = CC_FILTER AND PNT_CAUSALE = CC_CODICE " +
                            "INNER JOIN PDC PC ON PNC_FILTER = PC_FILTER AND PNC_CONTO = PC_CODICE " +
                            "LEFT OUTER JOIN SOGGETTI S ON PNC_FILTER = SO_FILTER AND PNC_SOGGETTO = SO_CODICE " +
                            "LEFT OUTER JOIN COD_IVA I ON PNC_FILTER = CI_FILTER AND PNC_CODIVA = CI_CODICE " +
                            "WHERE PNT_FILTER = ? AND PNT_ESERCIZIO = ? AND PNT_DATREG = ? AND PNT_NUMREG = ? ORDER BY PNC_RIGA";
                    dq=new DaoQuery(daoMask1.getConnection(), sql);
                    dq.addParameter(1, daoMask1.getSetupFilter());
                    dq.addParameter(2, DaoString.getNotNullString(txtEsercizio.getValue()));
                    // The header's date and number identify which registration's lines are
                    // fetched. PNT_NUMREG is converted to Integer for binding.
                    dq.addParameter(3, dl.getValue(z, "PNT_DATREG"));
                    dq.addParameter(4, DaoNumeric.toInteger(dl.getValue(z, "PNT_NUMREG")));
                    DaoList dlReg=dq.getDaoList();
                    // Each call appends one row per line of this registration to the shared
                    // writer.
                    exportRegistrazioni(writer, dlReg, enAzienda);
                }
                // Closed before the question below, so the file is complete whatever the user
                // answers.
                writer.close();
                // Answering No leaves PNT_EXPORT untouched, so with "Estrai non esportate" the
                // same registrations are selected again next time.
                if(JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Impostare le registrazioni elaborate come esportate?", "Esportazione", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION) {

                    // Imposta registrazioni come esportate
                    Date dtReg;
                    // Accumulates success across all updates. Once an update fails, the loop
                    // stops.
                    Long nReg;
                    boolean result=true;
                    // All updates run on the transaction's own connection, not the mask's. If
                    // beginTransaction fails, nothing is updated and no message is shown.
                    DaoSafeTransaction tran=new DaoSafeTransaction();
                    if(tran.beginTransaction()) {
                        Connection conn=tran.getConnection();
                        // Marks every exported header, not only those that had lines. Each update
                        // is keyed on filter, fiscal year, number and date, and sets PNT_EXPORT to
                        // 'S'. 'S' is outside the 'N','V' set, so marked headers drop out of
                        // "Estrai non esportate".
                        for(int z=0; z<dl.size(); z++) {
                            dtReg=(Date)dl.getValue(z, "PNT_DATREG");
                            nReg=DaoNumeric.toLong(dl.getValue(z, "PNT_NUMREG"));
                            DaoQueryDML upd=new DaoQueryDML(conn, "PRI_NOTA_T");
                            upd.addKey(new KeyValue("PNT_FILTER", java.sql.Types.VARCHAR, mn.getSetupFilter()));
                            upd.addKey(new KeyValue("PNT_ESERCIZIO", java.sql.Types.VARCHAR, DaoString.getNotNullString(txtEsercizio.getValue())));
                            upd.addKey(new KeyValue("PNT_NUMREG", java.sql.Types.BIGINT, nReg));
                            upd.addKey(new KeyValue("PNT_DATREG", java.sql.Types.DATE, dtReg));
                            upd.addField(new FieldValue("PNT_EXPORT", java.sql.Types.VARCHAR,"S"));
                            // executeUpdate returning false makes result false for good. The break
                            // then stops further updates.
                            result=result && upd.executeUpdate();
                            if(!result) break;
                        }
                        // Commit only when every update succeeded. Otherwise the rollback undoes
                        // the ones already done, so the headers end up either all marked or all
                        // unchanged.
                        if(result) {
                            tran.commit();
                        }
                        else {
                            tran.rollback();
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante l'impostazione dello stato delle registrazioni a 'esportato'. Stato registrazioni non modificato.", 2, false, true);
                        }
                    }
                }
            }
            
        }
        else {
            // Reached only when no header matches. The subject file may already have been written
            // by this point.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Non ci sono registrazioni contabili da elaborare.", 3, false, true);
        }

        // Shown after every path that gets this far, including after a cancelled file dialog.
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata", 3, false, true);
    }

    /**
     * Writes the lines of one registration, given in dl, as one fixed-width row each. Header-level
     * values (causal type, register, date, number) are read once from row 0, so dl must not be
     * empty. Each row gets its columns by name and is emitted by processValuesToRow, which also
     * resets the values for the next row.
     */
    private void exportRegistrazioni(FixedWidthWriter writer, DaoList dl, BaEnAzienda enAzienda) {
        // Reorders the lines by subject code. Row 0 after sorting supplies the header values and
        // is the only row that carries the causal description (CAUI, CAUR) and the notes (ANN).
        dl.sort("PNC_SOGGETTO", false);

        // The header's PNT_PROFIS_CTRE wins when non-zero, otherwise CC_PROFIS_CTRE is used. For
        // example, header 0 with causal value 12 gives 12; header 5 gives 5. The result fills CTRE
        // and CCIVA and selects the IIL rule below.
        int casistica=DaoNumeric.toInteger(dl.getValue(0, "PNT_PROFIS_CTRE"))!=0 ? DaoNumeric.toInteger(dl.getValue(0, "PNT_PROFIS_CTRE")) : DaoNumeric.toInteger(dl.getValue(0, "CC_PROFIS_CTRE"));
        // F and N are the document types the code treats specially (TRIG and TDOC); an empty type
        // marks every line with TRIG "C".
        String tipoDoc=DaoString.getNotNullString(dl.getValue(0, "CC_TIPDOC"));
        String tipoRegistro=DaoString.getNotNullString(dl.getValue(0, "CC_REG_AV"));
        int numRegistro=DaoNumeric.toInteger(dl.getValue(0, "CC_NREGIVA"));
        Date dtReg=(Date)dl.getValue(0, "PNT_DATREG");
        long numReg=DaoNumeric.toLong(dl.getValue(0, "PNT_NUMREG"));
        String codSogg=DaoString.getNotNullString(dl.getValue(0, "PNC_SOGGETTO"));
        // Forcing '.' as the decimal separator makes the amounts independent of the default
        // locale. Without it, a comma locale would write "12,5".
        DecimalFormatSymbols formatterSymbol=new DecimalFormatSymbols();
        formatterSymbol.setDecimalSeparator('.');

        // With the separator always shown: 50 gives "50.0", 40.5 gives "40.5" and 33.333 gives
        // "33.33". There is no grouping separator in the pattern, so thousands are not split.
        DecimalFormat percFormatter=new DecimalFormat("##0.0#", formatterSymbol);
        percFormatter.setDecimalSeparatorAlwaysShown(true);
        // Up to four decimals, and the separator is kept even for whole numbers: 100 gives "100.",
        // 12.5 gives "12.5", 0 gives "0.", and 1234.56789 gives "1234.5679".
        DecimalFormat importFormatter=new DecimalFormat("##0.####", formatterSymbol);
        importFormatter.setDecimalSeparatorAlwaysShown(true);

        // Running totals updated before each row is written. TOTD, IIV and COM therefore hold the
        // sum up to and including the current line, not the registration total. Example: lines of
        // 100/22 then 50/11 give TOTD "122." then "183.", IIV "22." then "33." and COM "100." then
        // "150.".
        double totDoc=0;
        double totImposta=0;
        double totImponibile=0;

        for(int z=0; z<dl.size(); z++) {

            // PNC_RIGA, not the loop index, drives NRR and the TRIG choice, so the sort above does
            // not change these values.
            int numRiga=DaoNumeric.toInteger(dl.getValue(z, "PNC_RIGA"));
            double imponibile=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPON"));
            double imposta=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPOSTA"));
            totDoc+=imponibile;
            totDoc+=imposta;
            totImposta+=imposta;
            totImponibile+=imponibile;

            // The first three columns are the same constants in both files.
            writer.addValue("ID", "C1");
            writer.addValue("GR", "GG");
            writer.addValue("PROC", 0);
            // PF_CODDITTA defaults to 0 when missing and is zero-padded to six digits by the DDIT
            // conversion, e.g. 0 gives "000000".
            writer.addValue("DDIT", DaoNumeric.toInteger(p_enFissiProfis.GetField("PF_CODDITTA", 0)));
            writer.addValue("DPIV", enAzienda.GetField("AZ_PIVACOE"));
            writer.addValue("DCF", enAzienda.GetField("AZ_CODFISC"));
            writer.addValue("ATC", DaoNumeric.toInteger(p_enFissiProfis.GetField("PF_CODATT", 0)));
            writer.addValue("CATE07", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECO")));
            writer.addValue("CATE", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECOFIN")));
            writer.addValue("ATI", DaoNumeric.toInteger(p_enFissiProfis.GetField("PF_ATT_IVA")));
            writer.addValue("CATI07", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECO_IVA")));
            writer.addValue("CATI", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECOFIN_IVA")));
            // Register type, register number, date and number come from row 0 and repeat on every
            // line. NRR is the line's own number, padded to nine digits.
            writer.addValue("TRI", tipoRegistro);
            writer.addValue("NRI", numRegistro);
            writer.addValue("DRG", dtReg);
            writer.addValue("NRG", numReg);
            writer.addValue("NRR", numRiga);
            writer.addValue("CTRE", casistica);
            if((tipoDoc.equals("F") || tipoDoc.equals("N")) && numRiga==1)
                writer.addValue("TRIG", "T");
            else {
                if(tipoDoc.equals(""))
                    writer.addValue("TRIG", "C");
                else
                    writer.addValue("TRIG", "N");
            }
            // Columns this export has no data for get 0 or an empty string. Numeric ones with a
            // conversion are padded, e.g. DOPNRV becomes "0000000".
            writer.addValue("DOPANN", 0);
            writer.addValue("DOPDRV", "");
            writer.addValue("DOPNRV", 0);
            writer.addValue("DOPARV", "");
            writer.addValue("DOPCAU", "");
            writer.addValue("DOPDRA", "");
            // ESE and ACIV both carry the fiscal year as an integer. ESE is padded to four digits
            // by its conversion, while ACIV has none and is written as plain text.
            writer.addValue("ESE", DaoNumeric.toInteger(dl.getValue(z, "PNT_ESERCIZIO")));
            writer.addValue("CPC", (String)p_enFissiProfis.GetField("PF_CODPDC", ""));
            writer.addValue("ACIV", DaoNumeric.toInteger(dl.getValue(z, "PNT_ESERCIZIO")));
            writer.addValue("PERL", 0);
            writer.addValue("ACIV2", 0);
            writer.addValue("PERL2", 0);
            writer.addValue("TERD", 0);
            // F gives 1, N gives 2 and anything else gives 0, padded by the TDOC conversion to
            // "01", "02" or "00".
            writer.addValue("TDOC", (tipoDoc.equals("F") ? 1 : (tipoDoc.equals("N") ? 2 : 0)));
            // The document date goes through the ddMMyyyy conversion. The document number is
            // padded to seven digits.
            writer.addValue("DDO", dl.getValue(z, "PNT_DATDOC"));
            writer.addValue("PRF", DaoString.getNotNullString(dl.getValue(z, "PNT_SERIEDOC")));
            writer.addValue("NDO", DaoNumeric.toLong(dl.getValue(z, "PNT_NUMDOC")));
            writer.addValue("SUF", "");
            // DEO and IVCDRG are passed null and go through the date conversion like the other
            // date columns.
            writer.addValue("DEO", null);
            // PRIV is 1 only when the line's subject has SO_TIPO "3". A line without a subject
            // gets an empty SO_TIPO from the left join and so 0.
            writer.addValue("PRIV", DaoString.getNotNullString(dl.getValue(z, "SO_TIPO")).equals("3") ? 1 : 0);
            writer.addValue("NVANN", 0);
            writer.addValue("CVAL", "");
            writer.addValue("CAM", "");
            writer.addValue("DAN", 0);
            writer.addValue("INTCSP", 0);
            writer.addValue("INTINT", 0);
            writer.addValue("INTRIT", 0);
            writer.addValue("INTRET", 0);
            writer.addValue("INTPLF", 0);
            writer.addValue("INTCONT", 0);
            writer.addValue("BLIST", 0);
            writer.addValue("BLNVPER", 0);
            writer.addValue("BLNVANN", 0);
            writer.addValue("BLISTQBL", 0);
            writer.addValue("BLISTQSE", 0);
            writer.addValue("BLISTQSMSE", 0);
            writer.addValue("BLISTQFN", 0);
            writer.addValue("BLISTNOCOM", 0);
            writer.addValue("IVCDRG", null);
            writer.addValue("IVCNRG", 0);
            writer.addValue("IVCESE", 0);
            writer.addValue("IPPRE", 0);
            writer.addValue("IAPRE", 0);
            writer.addValue("PAGE", 0);
            // Subject identity columns come from the left-joined SOGGETTI row and are blank on
            // lines without a subject.
            writer.addValue("PPIV", DaoString.getNotNullString(dl.getValue(z, "SO_PIVACOE")));
            writer.addValue("PCF", DaoString.getNotNullString(dl.getValue(z, "SO_CODFISC")));
            writer.addValue("PRS1", DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC")));
            writer.addValue("CEST", DaoString.getNotNullString(dl.getValue(z, "SO_CODICE")));
            writer.addValue("PCPT", 0);
            writer.addValue("CAGE", 0);
            writer.addValue("CCF", "");
            writer.addValue("CRS1", "");
            writer.addValue("CRS2", "");
            // The account's external code is preferred. When PC_CODEXT is empty the internal
            // PNC_CONTO is written instead. CIVA below applies the same fallback to VAT codes.
            writer.addValue("CCON", DaoString.getNotNullString(dl.getValue(z, "PC_CODEXT")).equals("") ? DaoString.getNotNullString(dl.getValue(z, "PNC_CONTO")) : DaoString.getNotNullString(dl.getValue(z, "PC_CODEXT")));
            String tipoConto=DaoString.getNotNullString(dl.getValue(z, "PC_TIPO"));
            int tipoContoRiga=0;
            if(tipoConto.equals("C") || tipoConto.equals("F"))
                tipoContoRiga=1;
            else if(tipoConto.equals("I"))
                tipoContoRiga=2;
            else if(tipoConto.equals("B"))
                tipoContoRiga=3;
            else if(tipoConto.equals("V"))
                tipoContoRiga=4;
            writer.addValue("TCON", tipoContoRiga);
            // Only row 0 gets the causal description, and it is passed without getNotNullString.
            // CAUR below gets the same text through getNotNullString.
            writer.addValue("CAUI", z==0 ? dl.getValue(z, "CC_DESCR") : "");
            writer.addValue("CIVA", DaoString.getNotNullString(dl.getValue(z, "CI_CODEXT")).equals("") ? DaoString.getNotNullString(dl.getValue(z, "PNC_CODIVA")) : DaoString.getNotNullString(dl.getValue(z, "CI_CODEXT")));
            // CCIVA receives the same casistica value as CTRE, padded to three digits by its
            // conversion.
            writer.addValue("CCIVA", casistica);
            writer.addValue("CVEN", "");
            writer.addValue("CCVEN", 0);
            // A non-zero non-deductible percentage is formatted, e.g. 40 gives "40.0". A zero or
            // missing one leaves the column blank rather than writing "0.0".
            writer.addValue("PIN", DaoNumeric.toDouble(dl.getValue(z, "CI_PERCINDETR"))!=0 ? percFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "CI_PERCINDETR"))) : "");
            writer.addValue("PRO", "");
            writer.addValue("SFI", "");
            writer.addValue("RSIC", 0);
            writer.addValue("RSIP", "");
            // Taxable and tax amounts, plus their V-suffixed counterparts, are each formatted with
            // importFormatter, e.g. 22 gives "22.".
            writer.addValue("IIM", importFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPON"))));
            writer.addValue("IIS", importFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPOSTA"))));
            writer.addValue("IIMV", importFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPONV"))));
            writer.addValue("IISV", importFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPOSTAV"))));
            // Casistica 16, 17 or 18 writes taxable plus tax into IIL, e.g. 100 + 22 gives "122.";
            // any other casistica writes the integer 0, which appears as "0" with no decimal
            // point.
            if(casistica==16 || casistica==17 || casistica==18)
                writer.addValue("IIL", importFormatter.format(DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPOSTA"))+DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPON"))));
            else
                writer.addValue("IIL", 0);
            writer.addValue("IIFT", 0);
            // Debit and credit amounts for the line, plus their V-suffixed counterparts used for
            // IMV.
            double dare=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPDAR"));
            double avere=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPAVE"));
            double darev=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPDARV"));
            double averev=DaoNumeric.toDouble(dl.getValue(z, "PNC_IMPAVEV"));
            // SEGC is 1 when there is a debit amount, otherwise 2. IMP takes the debit if
            // non-zero, otherwise the credit. Example: debit 0 and credit 250 give SEGC 2 and IMP
            // "250."; a line with both at zero gives SEGC 2 and IMP "0.".
            writer.addValue("SEGC", (dare!=0 ? 1 : 2));
            writer.addValue("IMP", (dare!=0 ? importFormatter.format(dare) : importFormatter.format(avere)));
            writer.addValue("IMV", (darev!=0 ? importFormatter.format(darev) : importFormatter.format(averev)));
            writer.addValue("RDSC", 0);
            // Amount columns without data are written as importFormatter.format(0), i.e. "0.",
            // while flag and count columns get the integer 0. The two forms differ in the file.
            writer.addValue("IMPRP", importFormatter.format(0));
            writer.addValue("TENT", 0);
            writer.addValue("RSSEGCIF", 0);
            writer.addValue("RSIMPIF", importFormatter.format(0));
            writer.addValue("RSIMPPD", importFormatter.format(0));
            writer.addValue("RSIMPPA", importFormatter.format(0));
            writer.addValue("TVE", "");
            writer.addValue("NTE", "");
            // The causal description again, only on row 0. Its width here is 100, the same as
            // CAUI.
            writer.addValue("CAUR", z==0 ? DaoString.getNotNullString(dl.getValue(z, "CC_DESCR")) : "");
            writer.addValue("O3RIL", 0);
            writer.addValue("O3CTRAN", 0);
            writer.addValue("O3CEST", "");
            writer.addValue("O3ANNOP", 0);
            writer.addValue("O3ANCOM", 0);
            writer.addValue("O3NOCOM", 0);
            writer.addValue("O3MODPAG", 0);
            writer.addValue("OPFUECONT", 0);
            writer.addValue("IVANOESFT", 0);
            writer.addValue("AUTOFTFE", 0);
            writer.addValue("AUTOFTFR", 0);
            writer.addValue("REVCHARGE", 0);
            writer.addValue("DOCRIEP", 0);
            writer.addValue("NOLLEA", "");
            writer.addValue("FTNEG", 0);
            writer.addValue("TIPRO3BL", 0);
            writer.addValue("BAMB", "");
            writer.addValue("BNBE", 0);
            writer.addValue("BTOPER", 0);
            writer.addValue("BUTR", "");
            writer.addValue("BUCFO", "");
            writer.addValue("BUACQ", importFormatter.format(0));
            writer.addValue("BUCOS", importFormatter.format(0));
            writer.addValue("BUCES", importFormatter.format(0));
            writer.addValue("BUCFUE", importFormatter.format(0));
            writer.addValue("BUQTCEDD", "");
            writer.addValue("BUTCES", importFormatter.format(0));
            writer.addValue("BUTCESV", importFormatter.format(0));
            writer.addValue("BUFTDR", 0);
            writer.addValue("BDDO", "");
            writer.addValue("BPRF", "");
            writer.addValue("BNDO", 0);
            writer.addValue("BSUF", "");
            writer.addValue("BDRG", "");
            writer.addValue("BNRG", 0);
            writer.addValue("DSC", "");
            writer.addValue("DSCIR", "");
            writer.addValue("GGP", 0);
            writer.addValue("PIMP", "");
            writer.addValue("IMA", importFormatter.format(0));
            writer.addValue("IMAN", importFormatter.format(0));
            writer.addValue("IMC", importFormatter.format(0));
            writer.addValue("IMCN", importFormatter.format(0));
            writer.addValue("IMAV", importFormatter.format(0));
            writer.addValue("IMCV", importFormatter.format(0));
            writer.addValue("IMCNV", importFormatter.format(0));
            writer.addValue("DIF", importFormatter.format(0));
            writer.addValue("INS", importFormatter.format(0));
            writer.addValue("PAG", "");
            writer.addValue("NEC", importFormatter.format(0));
            writer.addValue("IMPT", importFormatter.format(0));
            writer.addValue("ABB", importFormatter.format(0));
            writer.addValue("ABBV", importFormatter.format(0));
            // Cumulative totals as described at the running-total declarations, formatted like the
            // other amounts.
            writer.addValue("TOTD", importFormatter.format(totDoc));
            writer.addValue("IIV", importFormatter.format(totImposta));
            writer.addValue("COM", importFormatter.format(totImponibile));
            writer.addValue("CPR", importFormatter.format(0));
            writer.addValue("SAN", importFormatter.format(0));
            writer.addValue("ALT", importFormatter.format(0));
            writer.addValue("CPAG", "");
            writer.addValue("DCE", "");
            writer.addValue("TOPR", "");
            writer.addValue("RDRIF", "");
            writer.addValue("RIMP", "");
            writer.addValue("RALI", "");
            writer.addValue("RCTR", "");
            writer.addValue("RCAU", "");
            writer.addValue("RQUA", "");
            writer.addValue("RSEZ", "");
            writer.addValue("RIMPL", importFormatter.format(0));
            writer.addValue("RIMPN", importFormatter.format(0));
            writer.addValue("RIT", importFormatter.format(0));
            writer.addValue("SNS", importFormatter.format(0));
            writer.addValue("SNSR", importFormatter.format(0));
            writer.addValue("RSO", importFormatter.format(0));
            writer.addValue("IRIM", importFormatter.format(0));
            writer.addValue("IRAC", importFormatter.format(0));
            writer.addValue("ARIM", importFormatter.format(0));
            writer.addValue("ARAC", importFormatter.format(0));
            writer.addValue("ACIM", importFormatter.format(0));
            writer.addValue("ACAC", importFormatter.format(0));
            writer.addValue("ARSO", importFormatter.format(0));
            writer.addValue("ACSO", importFormatter.format(0));
            writer.addValue("SRIAR", 0);
            writer.addValue("RCRI", 0);
            writer.addValue("TIPC", "");
            writer.addValue("CDRIF", "");
            writer.addValue("CCPR", "");
            writer.addValue("CCAS", "");
            writer.addValue("CQCM", "");
            writer.addValue("CQCC", "");
            writer.addValue("CCAU", "");
            writer.addValue("CIMP", "");
            writer.addValue("CIMPL", importFormatter.format(0));
            writer.addValue("CIMPN", importFormatter.format(0));
            writer.addValue("CPRE", importFormatter.format(0));
            writer.addValue("CAS", importFormatter.format(0));
            writer.addValue("CTOT", importFormatter.format(0));
            writer.addValue("CCC", importFormatter.format(0));
            writer.addValue("CCD", importFormatter.format(0));
            writer.addValue("PDRG", "");
            writer.addValue("PNRG", 0);
            writer.addValue("PDDO", "");
            writer.addValue("PPRF", "");
            writer.addValue("PNDO", 0);
            writer.addValue("PTDOC", 0);
            writer.addValue("PSUF", "");
            writer.addValue("TOPA", 0);
            writer.addValue("F24SCA", "");
            writer.addValue("F24TRIR", 0);
            writer.addValue("F24IDTVR", 0);
            writer.addValue("F24NPRVR", 0);
            writer.addValue("F24TRIC", 0);
            writer.addValue("F24IDTVC", 0);
            writer.addValue("F24NPRVC", 0);
            writer.addValue("CEI", 0);
            writer.addValue("IDORIC", "");
            writer.addValue("IDPORIC", "");
            // Header notes go only on row 0, into the 255-character ANN column.
            writer.addValue("ANN", z==0 ? DaoString.getNotNullString(dl.getValue(z, "PNT_NOTE")) : "");
            writer.addValue("ACER", 0);
            writer.addValue("CERT", 0);
            writer.addValue("VERS", 0);
            writer.addValue("TSALP", "");
            // The FILLER1 conversion pads this 0 to "0000".
            writer.addValue("FILLER1", 0);
            // Fixed literal exactly as long as FILLER2's width of 47, written unchanged on every
            // row.
            writer.addValue("FILLER2", "        00 000000000000000000000        0000000");
            writer.addValue("FILLER3", "");
            // Record trailer. Its literals differ from the ones the anagrafiche layout writes into
            // its own VER column.
            writer.addValue("VER", "2015.6");
            writer.addValue("Z1", "A");
            // Emits the row built from the values set above by column name. Every name used in
            // addValue must exist in fldDefs for this layout.
            writer.processValuesToRow();
        }
    }

    /**
     * Writes customers first and then suppliers into one anagrafiche file, one row per subject.
     * Nothing is written if the user cancels the dialog. Both lists must be non-null, as export()
     * guarantees by calling this only after filling both.
     */
    private void exportCliFor(DaoList dlCli, DaoList dlFor) {
        // Unlike the registrations dialog, this chooser is created without a starting location. It
        // proposes "ggsimpcf.exp".
        JFileChooser jFileChooser1 = new JFileChooser();
        jFileChooser1.setDialogTitle("Salvataggio file anagrafiche...");
        jFileChooser1.setSelectedFile(new File("ggsimpcf.exp")); 
        if (jFileChooser1.showSaveDialog(daoMask1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {

            File fileWrite = jFileChooser1.getSelectedFile();
            // Remembered only after the user approves, so a cancelled dialog leaves the previous
            // location for the registrations chooser.
            p_defPath=fileWrite.getPath();
            
            // Definizione dei tracciati di scrittura anagrafiche
            LinkedHashMap <String, Integer> fldDefs = new LinkedHashMap <String, Integer>();
            // Column order and widths of the anagrafiche record, kept in insertion order by the
            // LinkedHashMap. The first nine columns match the registrations layout apart from the
            // DIT/DDIT name.
            fldDefs.put("ID",2);
            fldDefs.put("GR",2);
            fldDefs.put("PROC",1);
            fldDefs.put("DIT",6);
            fldDefs.put("DPIV",12);
            fldDefs.put("DCF",16);
            fldDefs.put("ATC",2);
            fldDefs.put("CATE07",6);
            fldDefs.put("CATE",5);
            fldDefs.put("DCRF",1);
            fldDefs.put("PART",1);
            fldDefs.put("AGE",6);
            fldDefs.put("PPIV",12);
            fldDefs.put("PCF",16);
            fldDefs.put("PRS1",30);
            fldDefs.put("CPT",8);
            fldDefs.put("CEST",20);
            fldDefs.put("CPC",6);
            fldDefs.put("CCON",15);
            fldDefs.put("INCD",1);
            fldDefs.put("APTS",1);
            fldDefs.put("APRS2",30);
            fldDefs.put("ARAL",15);
            fldDefs.put("APNZ",1);
            fldDefs.put("APSUE",25);
            fldDefs.put("APRES",1);
            fldDefs.put("APNG",2);
            fldDefs.put("APTSR",1);
            fldDefs.put("APCOG",25);
            fldDefs.put("APNOM",20);
            fldDefs.put("APSX",1);
            fldDefs.put("APCN",25);
            fldDefs.put("APPN",2);
            fldDefs.put("APDN",8);
            fldDefs.put("APDST",25);
            fldDefs.put("APCFE",25);
            fldDefs.put("SLIND",35);
            fldDefs.put("SLCAP",5);
            fldDefs.put("SLLOC",25);
            fldDefs.put("SLPR",2);
            fldDefs.put("SLCNT",25);
            fldDefs.put("DFIND",35);
            fldDefs.put("DFCAP",5);
            fldDefs.put("DFLOC",25);
            fldDefs.put("DFPR",2);
            fldDefs.put("DFCNT",25);
            fldDefs.put("CVAL",3);
            fldDefs.put("PRIV",1);
            fldDefs.put("FGRIT",1);
            fldDefs.put("TOPR",4);
            fldDefs.put("RDRIF",8);
            fldDefs.put("RIMP",6);
            fldDefs.put("RALI",6);
            fldDefs.put("RCTR",6);
            fldDefs.put("RCAU",2);
            fldDefs.put("RQUA",2);
            fldDefs.put("RSEZ",1);
            fldDefs.put("GCON",1);
            fldDefs.put("TIPC",3);
            fldDefs.put("CDRIF",8);
            fldDefs.put("CCPR",6);
            fldDefs.put("CCAS",6);
            fldDefs.put("CQCM",6);
            fldDefs.put("CQCC",6);
            fldDefs.put("CCAU",4);
            fldDefs.put("CIMP",6);
            fldDefs.put("CGRIT",1);
            fldDefs.put("TORC",4);
            fldDefs.put("CRIMP",6);
            fldDefs.put("CRALI",6);
            fldDefs.put("CAU",2);
            fldDefs.put("ICFTIP",1);
            fldDefs.put("ICFNS",4);
            fldDefs.put("GPAR",1);
            fldDefs.put("ACCI",1);
            fldDefs.put("IPLOR",1);
            fldDefs.put("CPAG",6);
            fldDefs.put("GENA",1);
            fldDefs.put("TIPR",1);
            fldDefs.put("CIVC",1);
            fldDefs.put("FIVC",1);
            fldDefs.put("BLIST",1);
            fldDefs.put("DACON1",15);
            fldDefs.put("DACPT1",8);
            fldDefs.put("DAPIN1",6);
            fldDefs.put("DACON2",15);
            fldDefs.put("DACPT2",8);
            fldDefs.put("DAPIN2",6);
            fldDefs.put("DACON3",15);
            fldDefs.put("DACPT3",8);
            fldDefs.put("DAPIN3",6);
            fldDefs.put("DACON4",15);
            fldDefs.put("DACPT4",8);
            fldDefs.put("DAPIN4",6);
            fldDefs.put("DACON5",15);
            fldDefs.put("DACPT5",8);
            fldDefs.put("DAPIN5",6);
            fldDefs.put("DACON6",15);
            fldDefs.put("DACPT6",8);
            fldDefs.put("DAPIN6",6);
            fldDefs.put("DACON7",15);
            fldDefs.put("DACPT7",8);
            fldDefs.put("DAPIN7",6);
            fldDefs.put("DACON8",15);
            fldDefs.put("DACPT8",8);
            fldDefs.put("DAPIN8",6);
            fldDefs.put("DACON9",15);
            fldDefs.put("DACPT9",8);
            fldDefs.put("DAPIN9",6);
            fldDefs.put("DACON10",15);
            fldDefs.put("DACPT10",8);
            fldDefs.put("DAPIN10",6);
            fldDefs.put("DASCON",15);
            fldDefs.put("DASCPT",8);
            fldDefs.put("DAINAT",1);
            fldDefs.put("DAIREG",1);
            fldDefs.put("DAIMTR",1);
            fldDefs.put("DAIDEZ",3);
            fldDefs.put("DAIPOR",3);
            fldDefs.put("DAIORI",2);
            fldDefs.put("DAINOM",8);
            fldDefs.put("DAICSER",6);
            fldDefs.put("DAIMERO",1);
            fldDefs.put("DAIMINC",1);
            fldDefs.put("DAIPPAG",3);
            fldDefs.put("CEI",5);
            fldDefs.put("VALDA",8);
            fldDefs.put("VALA",8);
            fldDefs.put("BLK",142);
            fldDefs.put("VER",8);
            fldDefs.put("Z1",1);

            FixedWidthFieldLengths lengths = new FixedWidthFieldLengths(fldDefs);
            FixedWidthWriterSettings settings = new FixedWidthWriterSettings(lengths);
            ObjectRowWriterProcessor processor=new ObjectRowWriterProcessor();
            settings.setRowWriterProcessor(processor);
            // DIT, ATC, AGE and CPT are zero-padded like the registrations numbers, e.g. ATC 3
            // gives "03". Here ATC has a conversion, while in the registrations layout it has
            // none.
            processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("DIT");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00"})).add("ATC");
            processor.convertFields(Conversions.formatToNumber(new String[] {"000000"})).add("AGE");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("CPT");
            // APSUE, the country name, is uppercased before being written.
            processor.convertFields(Conversions.toUpperCase()).add("APSUE");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("APNG");
            // Birth date in the same eight-character ddMMyyyy form as the registration dates.
            processor.convertFields(Conversions.toDate(new String[] {"ddMMyyyy"})).add("APDN");
            processor.convertFields(Conversions.formatToNumber(new String[] {"0000"})).add("ICFNS");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT1");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT2");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT3");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT4");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT5");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT6");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT7");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT8");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT9");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DACPT10");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000000"})).add("DASCPT");
            processor.convertFields(Conversions.formatToNumber(new String[] {"00000"})).add("CEI");

            // Company entity, read once and used for the company tax columns of every row.
            BaEnAzienda enAzienda=App.Azienda();
            FixedWidthWriter writer=new FixedWidthWriter(fileWrite, settings);

            // Pass 1 walks the customer list and pass 2 the supplier list. The pass number also
            // goes into PART (1 or 2) and decides whether CL_ or FR_ fields are read.
            for(int tipo=1;tipo<=2;tipo++) {
                DaoList dl=new DaoList();
                switch(tipo) {
                    case 1:
                        dl =dlCli;
                        break;
                    case 2:
                        dl=dlFor;
                        break;
                }

                for(int z=0; z<dl.size(); z++) {
                    // Each subject is reloaded by code through App.Soggetto instead of reading the
                    // query row's columns. The customer or supplier entity then comes from that
                    // subject.
                    BaEnSoggetto enSogg=App.Soggetto(DaoString.getNotNullString(dl.getValue(z, "SO_CODICE")));
                    DaoEntity enCliFor=null;
                    if(tipo==1)
                        enCliFor=enSogg.Cliente();
                    else
                        enCliFor=enSogg.Fornitore();

                    writer.addValue("ID", "C1");
                    writer.addValue("GR", "GG");
                    writer.addValue("PROC", new Integer(0));
                    writer.addValue("DIT", DaoNumeric.toInteger(p_enFissiProfis.GetField("PF_CODDITTA", 0)));
                    writer.addValue("DPIV", enAzienda.GetField("AZ_PIVACOE"));
                    writer.addValue("DCF", enAzienda.GetField("AZ_CODFISC"));
                    writer.addValue("ATC", DaoNumeric.toInteger(p_enFissiProfis.GetField("PF_CODATT", 0)));
                    writer.addValue("CATE07", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECO")));
                    writer.addValue("CATE", DaoString.getNotNullString(p_enFissiProfis.GetField("PF_CODATECOFIN")));
                    writer.addValue("DCRF", new Integer(0));
                    writer.addValue("PART", tipo);
                    writer.addValue("AGE", new Integer(0));
                    // GetField with a default fills missing subject values with "", or with "0"
                    // for the type codes below, so those columns are never handed null.
                    writer.addValue("PPIV", (String)enSogg.GetField("SO_PIVACOE", ""));
                    writer.addValue("PCF", (String)enSogg.GetField("SO_CODFISC", ""));
                    writer.addValue("PRS1", (String)enSogg.GetField("SO_RAGSOC", ""));
                    writer.addValue("CPT", new Integer(0));
                    writer.addValue("CEST", (String)enSogg.GetField("SO_CODICE", ""));
                    writer.addValue("CPC", (String)p_enFissiProfis.GetField("PF_CODPDC", ""));
                    // The customer's or supplier's own account code, from CL_PDC or FR_PDC
                    // depending on the pass.
                    writer.addValue("CCON", (String)(tipo==1 ? enCliFor.GetField("CL_PDC", "") : enCliFor.GetField("FR_PDC", "")));
                    writer.addValue("INCD", new Integer(0));

                    writer.addValue("APTS", (String)enSogg.GetField("SO_TIPO", "0"));
                    writer.addValue("APRS2", (String)enSogg.GetField("SO_RAGSOC2", ""));
                    writer.addValue("ARAL", (String)enSogg.GetField("SO_SIGLARIC", ""));
                    writer.addValue("APNZ", (String)enSogg.GetField("SO_NAZIVA", "0"));
                    // Country names come from App.Nazione for the subject's country code. The same
                    // lookup fills SLCNT, DFCNT and, from the birth country, APDST.
                    writer.addValue("APSUE", App.Nazione((String)enSogg.GetField("SO_NAZIONE", "")).GetField("NA_NOME", ""));
                    // The residence-country code is written when set; an empty one becomes "0".
                    writer.addValue("APRES", ((String)enSogg.GetField("SO_NAZRESID", "")).equals("") ? "0" : (String)enSogg.GetField("SO_NAZRESID", ""));
                    writer.addValue("APNG", new Integer(0));
                    writer.addValue("APTSR", (String)enSogg.GetField("SO_TIPORIT", "0"));
                    writer.addValue("APCOG", (String)enSogg.GetField("SO_COGNOME", ""));
                    writer.addValue("APNOM", (String)enSogg.GetField("SO_NOME", ""));
                    writer.addValue("APSX", (String)enSogg.GetField("SO_SESSO", ""));
                    writer.addValue("APCN", (String)enSogg.GetField("SO_COMUNENAS", ""));
                    writer.addValue("APPN", (String)enSogg.GetField("SO_PROVNAS", ""));
                    writer.addValue("APDN",enSogg.GetField("SO_DATANAS"));
                    writer.addValue("APDST", App.Nazione((String)enSogg.GetField("SO_NAZIONENAS", "")).GetField("NA_NOME", ""));
                    writer.addValue("APCFE", "");
                    // The SL and DF address groups are both filled from the same address,
                    // postcode, city and province fields.
                    writer.addValue("SLIND", (String)enSogg.GetField("SO_INDIR", ""));
                    writer.addValue("SLCAP", (String)enSogg.GetField("SO_CAP", ""));
                    writer.addValue("SLLOC", (String)enSogg.GetField("SO_CITTA", ""));
                    writer.addValue("SLPR", (String)enSogg.GetField("SO_PROV", ""));
                    writer.addValue("SLCNT", App.Nazione((String)enSogg.GetField("SO_NAZIONE", "")).GetField("NA_NOME", ""));
                    writer.addValue("DFIND", (String)enSogg.GetField("SO_INDIR", ""));
                    writer.addValue("DFCAP", (String)enSogg.GetField("SO_CAP", ""));
                    writer.addValue("DFLOC", (String)enSogg.GetField("SO_CITTA", ""));
                    writer.addValue("DFPR", (String)enSogg.GetField("SO_PROV", ""));
                    writer.addValue("DFCNT", App.Nazione((String)enSogg.GetField("SO_NAZIONE", "")).GetField("NA_NOME", ""));
                    // CVAL is the constant "E" for every subject.
                    writer.addValue("CVAL", "E");
                    // "1" only for customers whose CL_PRIVATO is "S". Suppliers get "0" in every
                    // case.
                    writer.addValue("PRIV", (tipo==1 && enCliFor.GetField("CL_PRIVATO", "").equals("S")) ? "1" : "0");
                    writer.addValue("FGRIT", new Integer(0));

                    writer.addValue("TOPR", "");
                    writer.addValue("RDRIF", "");
                    writer.addValue("RIMP", "");
                    writer.addValue("RALI", "");
                    writer.addValue("RCTR", "");
                    writer.addValue("RCAU", "");
                    writer.addValue("RQUA", "");
                    writer.addValue("RSEZ","");
                    writer.addValue("GCON", new Integer(0));
                    writer.addValue("TIPC", "");
                    writer.addValue("CDRIF", "");
                    writer.addValue("CCPR", "");
                    writer.addValue("CCAS", "");
                    writer.addValue("CQCM", "");
                    writer.addValue("CQCC", "");
                    writer.addValue("CCAU", "");
                    writer.addValue("CIMP", "");
                    writer.addValue("CGRIT", new Integer(0));
                    writer.addValue("TORC", "");
                    writer.addValue("CRIMP", "");
                    writer.addValue("CRALI", "");
                    writer.addValue("CAU", "");
                    writer.addValue("ICFTIP", new Integer(0));
                    writer.addValue("ICFNS", new Integer(0));
                    // GPAR is 1 when the pass's PARTITE flag (CL_PARTITE or FR_PARTITE) is "S",
                    // else 0. These reads pass no default, unlike the other GetField calls.
                    writer.addValue("GPAR", (tipo==1 ? (enCliFor.GetField("CL_PARTITE").equals("S") ? 1 : 0) : (enCliFor.GetField("FR_PARTITE").equals("S") ? 1 : 0)));
                    // ACCI is the constant 2 for every subject.
                    writer.addValue("ACCI", 2);
                    writer.addValue("IPLOR", new Integer(0));
                    writer.addValue("CPAG", "");
                    writer.addValue("GENA", new Integer(0));
                    writer.addValue("TIPR", new Integer(0));
                    writer.addValue("CIVC", new Integer(0));
                    writer.addValue("FIVC", new Integer(0));
                    writer.addValue("BLIST", new Integer(0));

                    // Ten repeated DACON/DACPT/DAPIN groups are left empty. Each DACPT is padded
                    // to eight zeros by its conversion.
                    writer.addValue("DACON1", "");
                    writer.addValue("DACPT1", new Integer(0));
                    writer.addValue("DAPIN1", "");
                    writer.addValue("DACON2", "");
                    writer.addValue("DACPT2", new Integer(0));
                    writer.addValue("DAPIN2", "");
                    writer.addValue("DACON3", "");
                    writer.addValue("DACPT3", new Integer(0));
                    writer.addValue("DAPIN3", "");
                    writer.addValue("DACON4", "");
                    writer.addValue("DACPT4", new Integer(0));
                    writer.addValue("DAPIN4", "");
                    writer.addValue("DACON5", "");
                    writer.addValue("DACPT5", new Integer(0));
                    writer.addValue("DAPIN5", "");
                    writer.addValue("DACON6", "");
                    writer.addValue("DACPT6", new Integer(0));
                    writer.addValue("DAPIN6", "");
                    writer.addValue("DACON7", "");
                    writer.addValue("DACPT7", new Integer(0));
                    writer.addValue("DAPIN7", "");
                    writer.addValue("DACON8", "");
                    writer.addValue("DACPT8", new Integer(0));
                    writer.addValue("DAPIN8", "");
                    writer.addValue("DACON9", "");
                    writer.addValue("DACPT9", new Integer(0));
                    writer.addValue("DAPIN9", "");
                    writer.addValue("DACON10", "");
                    writer.addValue("DACPT10", new Integer(0));
                    writer.addValue("DAPIN10", "");
                    writer.addValue("DASCON", "");
                    writer.addValue("DASCPT", new Integer(0));
                    writer.addValue("DAINAT", "");
                    writer.addValue("DAIREG", "");
                    writer.addValue("DAIMTR", new Integer(0));
                    writer.addValue("DAIDEZ", "");
                    writer.addValue("DAIPOR", "");
                    writer.addValue("DAIORI", "");
                    writer.addValue("DAINOM", "");
                    writer.addValue("DAICSER", "");
                    writer.addValue("DAIMERO", "");
                    writer.addValue("DAIMINC", "");
                    writer.addValue("DAIPPAG", "");
                    writer.addValue("CEI", new Integer(0));

                    writer.addValue("VALDA", "");
                    writer.addValue("VALA", "");
                    writer.addValue("BLK", "");

                    // Record trailer, with a literal different from the registrations file's VER.
                    writer.addValue("VER", "2015.1");
                    writer.addValue("Z1", "A");
                    // Emits one subject row. The column names used above must match those in this
                    // method's fldDefs.
                    writer.processValuesToRow();
                }
            }

            // Closed after both passes, so customers and suppliers end up in the same file.
            writer.close();
        }

    }
}
