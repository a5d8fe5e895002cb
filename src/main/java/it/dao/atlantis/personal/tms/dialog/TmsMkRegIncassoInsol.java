/*
 * Lets the user review collection records from TMS_INCASSI and post the rows flagged "DA ELAB" as
 * balanced journal entries in a single transaction. When the mask loads, it adds buttons to list,
 * import and flag rows. Each flag button saves the new status on the record and writes it into
 * table column 0, and procedi() later reads that column. Pressing OK runs procedi() on a
 * SwingWorker, which does four things in order. It builds one BaDaPrimanota per flagged row,
 * groups the references under a new registration plan, deletes every listed source record and
 * commits. It then mails a PDF of the entries and opens the plan. The column order set by the
 * query in elenca() is shared by setData() and by every column index used in procedi() and the
 * flag buttons.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnCntPrimanota;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.personal.tms.data.entity.TmsEnIncassi;
import it.dao.atlantis.personal.tms.proc.TmsImportRecordIncasso;
import it.dao.atlantis.personal.tms.proc.TmsPrUtils;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.data.entity.FrwEnUser;
import it.dao.mail.DaoMailSender;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoDate;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Internal frame that holds only the mask, the table and its scroll pane, so every action reads
 * its input back from the table rows.
 */
public class TmsMkRegIncassoInsol extends JInternalFrame {
    /**
     * Mask that hosts the buttons and supplies the connection, setup filter and amount settings
     * used by the queries and postings here.
     */
    private DaoMask daoMask1; 
    /**
     * Shows the rows loaded by elenca(); the flag buttons read columns 0 and 1, and procedi()
     * reads all thirteen.
     */
    private DaoTable daoTable1;
    private JScrollPane jScrollPane1;

    /**
     * Sorting is switched on only after initComponents(), because daoTable1 is created there and
     * is null before it.
     */
    public TmsMkRegIncassoInsol() {
        initComponents();
        daoTable1.setSortable(true);
    }

  
    private void initComponents() {
        //<editor-fold defaultstate="collapsed" desc="generated code">          
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // OK is captioned as the register command and cancel as close, matching the after-OK and
        // cancel handlers wired below.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Registra");
        daoMask1.setContainerTitle("Registrazione incasso insoluti");
        // Only cancel, load and after-OK are wired to handlers; the other mask events are left
        // empty.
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

        jScrollPane1.setViewportView(daoTable1);

        // The scroll pane fills the mask with container gaps on each side, starting from an 811 by
        // 290 preferred size and growing without limit.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 811, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold> 

    /**
     * Closing the mask disposes the frame without saving anything.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    /**
     * This is the only path to posting; procedi() returns at once and does the work on a
     * background thread.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        procedi();
    }

    /**
     * Adds four buttons each time the mask fires its load event; none of them posts entries, they
     * only list, flag or import source rows.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        JButton butElenca = new JButton();
        butElenca.setText("Elenca");
        butElenca.setMaximumSize(new Dimension(150, 32));
        butElenca.setToolTipText("Elenca registrazioni");
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));  
        daoMask1.addButton(butElenca, true);
        // Query errors are caught here and shown as a message rather than escaping the event
        // thread.
        butElenca.addActionListener((ActionEvent e) -> {
            try {
                this.elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        
        JButton butCanc = new JButton();
        butCanc.setText("Non registrare ");
        butCanc.setMaximumSize(new Dimension(150, 32));
        butCanc.setToolTipText("Imposta come da non registrare");
        butCanc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/delete.png")));  
        daoMask1.addButton(butCanc, true);
        butCanc.addActionListener((ActionEvent e) -> {
            // With no rows selected the array is empty and nothing is saved.
            int[] sel = daoTable1.getSelectedRows();
            // The selected indexes are passed to the model as they are. DaoTable sorts the
            // model's own rows, so a view row is the same model row, sorted or not.
            for (int z = 0; z < sel.length; z++) {
                // Column 1 holds TMI_ID, the key used to load the record; the status is saved
                // first and only then mirrored into column 0, so procedi() will skip this row.
                Integer n = DaoNumeric.toInteger(daoTable1.getModel().getValueAt(sel[z], 1));
                TmsEnIncassi enInc = new TmsEnIncassi(n);
                enInc.SetField("TMI_ELABORATO", "NO");
                enInc.Save();
                daoTable1.getModel().setValueAt("NO", sel[z], 0);
            }
        });
        
        JButton butDaElab = new JButton();
        butDaElab.setText("Da registrare");
        butDaElab.setMaximumSize(new Dimension(150, 32));
        butDaElab.setToolTipText("Imposta come da registrare");
        butDaElab.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/accept.png")));  
        daoMask1.addButton(butDaElab, true);
        butDaElab.addActionListener((ActionEvent e) -> {
            int[] sel = daoTable1.getSelectedRows();
            for (int z = 0; z < sel.length; z++) {
                // As in the "Non registrare" action, the selected indexes are used directly on the
                // model. Column 0 is then set to the same status string that procedi() tests for.
                Integer n = DaoNumeric.toInteger(daoTable1.getModel().getValueAt(sel[z], 1));
                // The flag is saved to the record at once, whether or not the user later presses
                // OK.
                TmsEnIncassi enInc = new TmsEnIncassi(n);
                enInc.SetField("TMI_ELABORATO", "DA ELAB");
                enInc.Save();
                daoTable1.getModel().setValueAt("DA ELAB", sel[z], 0);
            }
        });
        
        JButton butImporta = new JButton();
        butImporta.setText("Importa registrazioni");
        butImporta.setMaximumSize(new Dimension(150, 32));
        butImporta.setToolTipText("Importa registrazioni da database MySql");
        butImporta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));  
        daoMask1.addButton(butImporta, true);
        // process(false) imports new records and the list is reloaded so they appear; an exception
        // skips both the success message and the reload.
        butImporta.addActionListener((ActionEvent e) -> {
            try {
                TmsImportRecordIncasso.process(false);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                this.elenca();
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }   
        });
        
    }

    /**
     * Elenca dati.
     */
    private void elenca() {
        // Loads every TMS_INCASSI record of the current setup filter, whatever its status, ordered
        // by TMI_ID. The SELECT order fixes the indexes used elsewhere: 0 status, 1 id, 2 causale,
        // 3 note, 4 and 5 dates, 6 invoice number, 7 and 8 debit account and amount, 9 to 12 two
        // credit accounts and amounts.
        String sql =
            "SELECT TMI_ELABORATO, TMI_ID, TMI_CAUSALE, TMI_NOTE, TMI_DTREG, TMI_DTFATT, TMI_NFATT, TMI_CONTO_DARE, TMI_IMP_DARE, TMI_CONTO_AVERE_1, TMI_IMP_AVERE_1, TMI_CONTO_AVERE_2, TMI_IMP_AVERE_2 " +
            "FROM TMS_INCASSI " +
            "WHERE TMI_FILTER = ? " +
            "ORDER BY TMI_ID";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sql);
        dq.addParameter(1,daoMask1.getSetupFilter());
        // Each call builds a new model from the query, which is how done() in procedi() shows the
        // rows left after posting.
        setData(daoTable1, dq.getDaoList());               
    }

    
    /**
     * Wraps the list in a model with the headings below, then sizes all thirteen columns and sets
     * date and amount renderers. The indexes must match the SELECT in elenca().
     */
    private void setData(DaoTable table, DaoList data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = new String[]{"Stato elab.", "ID", "Causale", "Note", "Dt. reg.", "Dt. fatt.", "N. fatt.", "Dare", "Imp.dare", "Avere", "Imp.avere", "Avere", "Imp.avere" };  
        model.setColumnsName(colName);
        table.setModel(model);
        // The header-only model still has thirteen columns, so the setup below works on it.
        // procedi() then finds zero rows and stops early.
        if (data.size() == 0) {
           //nessun record: modello vuoto con le sole intestazioni
           table.setModel(new DefaultTableModel(colName, 0));
        }
        // Two renderers are shared: the date one for columns 4 and 5, the amount one for 8, 10 and
        // 12. Both format values by the system setup of the main frame's filter.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
        // With auto-resize off, the widths below are kept and the table scrolls sideways instead
        // of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(100);
        colModel.getColumn(1).setMinWidth(70);
        colModel.getColumn(1).setMaxWidth(300);
        colModel.getColumn(1).setPreferredWidth(80);
        colModel.getColumn(2).setMinWidth(70);
        colModel.getColumn(2).setMaxWidth(300);
        colModel.getColumn(2).setPreferredWidth(80);
        colModel.getColumn(3).setMinWidth(70);
        colModel.getColumn(3).setMaxWidth(300);
        colModel.getColumn(3).setPreferredWidth(200);
        colModel.getColumn(4).setMinWidth(80);
        colModel.getColumn(4).setMaxWidth(100);
        colModel.getColumn(4).setPreferredWidth(90);
        colModel.getColumn(4).setCellRenderer(tbrDate);
        colModel.getColumn(5).setMinWidth(80);
        colModel.getColumn(5).setMaxWidth(100);
        colModel.getColumn(5).setPreferredWidth(90);
        colModel.getColumn(5).setCellRenderer(tbrDate);
        colModel.getColumn(6).setMinWidth(70);
        colModel.getColumn(6).setMaxWidth(300);
        colModel.getColumn(6).setPreferredWidth(80);
        colModel.getColumn(7).setMinWidth(70);
        colModel.getColumn(7).setMaxWidth(300);
        colModel.getColumn(7).setPreferredWidth(100);
        colModel.getColumn(8).setMinWidth(90);
        colModel.getColumn(8).setMaxWidth(160);
        colModel.getColumn(8).setPreferredWidth(90);
        colModel.getColumn(8).setCellRenderer(tbrAmount);
        colModel.getColumn(9).setMinWidth(70);
        colModel.getColumn(9).setMaxWidth(300);
        colModel.getColumn(9).setPreferredWidth(100);
        colModel.getColumn(10).setMinWidth(90);
        colModel.getColumn(10).setMaxWidth(160);
        colModel.getColumn(10).setPreferredWidth(90);
        colModel.getColumn(10).setCellRenderer(tbrAmount);
        colModel.getColumn(11).setMinWidth(70);
        colModel.getColumn(11).setMaxWidth(300);
        colModel.getColumn(11).setPreferredWidth(100);
        colModel.getColumn(12).setMinWidth(90);
        colModel.getColumn(12).setMaxWidth(160);
        colModel.getColumn(12).setPreferredWidth(90);
        colModel.getColumn(12).setCellRenderer(tbrAmount);
        table.repaint();
    }

    
    /**
     * Procedi.
     */
    private void procedi() {
        // An empty table, including the header-only model from setData(), posts nothing and starts
        // no worker.
        if (daoTable1.getModel().getRowCount() == 0){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna registrazione da elaborare", 3, false, true); 
            return;
        }
        
        // done() hides the wait indicator and reloads the list in every case, whether the work
        // committed, rolled back or never began.
        SwingWorker w = new SwingWorker<>() {
            @Override
            protected Object doInBackground() throws Exception {
                daoMask1.setWaitProcessVisibile(true);
                DaoSafeTransaction tr = new DaoSafeTransaction();
                // If the transaction cannot begin, the whole body is skipped with no message;
                // done() still reloads the list.
                if (tr.beginTransaction()) {
                    Connection conn = tr.getConnection();
                    // delIds gathers the TMS_INCASSI keys to delete once posting succeeds;
                    // listaReg gathers the reference of each entry added, for the plan and the
                    // e-mail.
                    ArrayList<Integer> delIds = new ArrayList<Integer>();
                    Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
                    // result turns false after the first recAdd() that returns false, and then
                    // decides rollback instead of commit.
                    boolean result = true;
                    ArrayList<RiferimentiReg> listaReg = new ArrayList<RiferimentiReg>();
                    // Number of amount decimals, used to round both totals before the balance
                    // check.
                    int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
                    try {
                        // Rows are read through the table view in display order. An exception on
                        // any row reaches the catch below, which rolls back the rows already
                        // posted.
                        for (int z = 0; z < daoTable1.getRowCount(); z++) {
                            // getNotNullString turns a null status into an empty string, so the
                            // comparison below never meets null.
                            String stato = DaoString.getNotNullString(daoTable1.getValueAt(z, 0));
                            Integer idReg = DaoNumeric.toInteger( daoTable1.getValueAt(z, 1));
                            double totDare = 0;
                            double totAvere = 0;
                            // Only an exact "DA ELAB" status is posted. Every row, whatever its
                            // status, is still added to delIds after this block and so is deleted
                            // on success.
                            if (stato.equals("DA ELAB")) {
                                String caus = DaoString.getNotNullString(daoTable1.getValueAt(z, 2));
                                String note = DaoString.getNotNullString(daoTable1.getValueAt(z, 3));
                                // Both date columns are cast straight to Date, so the query must
                                // return them as Date values.
                                Date dtReg = (Date) daoTable1.getValueAt(z, 4);
                                Date dtDoc = (Date) daoTable1.getValueAt(z, 5);
                                //documento riferito al mese
                                int m = DaoDate.getMonth(dtDoc);
                                int y = DaoDate.getYear(dtDoc);
                                // Calendar months are 0-based and day 0 resolves to the last day
                                // of the month before. So set(y, m, 0) gives the last day of month
                                // index m - 1; with m = 3 that is 31 March of year y. The time of
                                // day is the current one, because getInstance() is not cleared.
                                Calendar c = Calendar.getInstance();
                                c.set(y, m, 0); //ultimo giorno del mese
                                // The document date is changed in place. The month-end value is
                                // the one passed to setDatDoc, to getSoggetto and to the balance
                                // error message.
                                dtDoc.setTime(c.getTime().getTime());
                                String nDoc = DaoString.getNotNullString(daoTable1.getValueAt(z, 6));
                                // Account codes are trimmed, so an account holding only spaces
                                // counts as empty and adds no line.
                                String dare = DaoString.getNotNullString(daoTable1.getValueAt(z, 7)).trim();
                                Double impDare = DaoNumeric.toDouble(daoTable1.getValueAt(z, 8));
                                String avere1 = DaoString.getNotNullString(daoTable1.getValueAt(z, 9)).trim();
                                Double impAvere1 = DaoNumeric.toDouble(daoTable1.getValueAt(z, 10));
                                String avere2 = DaoString.getNotNullString(daoTable1.getValueAt(z, 11)).trim();
                                Double impAvere2 = DaoNumeric.toDouble(daoTable1.getValueAt(z, 12));
                                String soggetto = "";
                                // The fiscal year is found from the registration date and the main
                                // frame's current year; a year that does not exist aborts the
                                // whole run.
                                String eserc = BaEnEsercizio.getEsercizioByDate(conn, daoMask1.getSetupFilter(), dtReg, mn.getEsercizio(), null);
                                BaEnEsercizio enEsercizio = new BaEnEsercizio(eserc);
                                if (enEsercizio.Exists() == false) {
                                    throw new Exception("Esercizio '" + eserc + "' non trovato.");
                                }
                                // The header uses the registration date for both registration and
                                // competence, and the month-end date as the document date.
                                BaDaPrimanota pnt = new BaDaPrimanota(conn, eserc, daoMask1.getSetupFilter());
                                pnt.setDatReg(dtReg);
                                pnt.setDatComp(dtReg);
                                pnt.setCausale(caus);
                                // The note is the row's note followed by the invoice number with
                                // commas made spaces, cut to 50 characters; note "Incasso" and
                                // number "12,13" give "Incasso 12 13".
                                pnt.setNote(DaoString.cutTo(note + " " + DaoString.replace(nDoc,",", " ").trim(), 50));
                                pnt.setTipoRegistrazione("E");
                                // Document number, series and totals are left empty or zero, so
                                // the invoice number is carried only in the note.
                                pnt.setNumDoc(""); 
                                pnt.setDatDoc(dtDoc);
                                pnt.setSerieDoc("");
                                pnt.setTipoMerce("");
                                pnt.setTotDoc(new Double(0));
                                pnt.setTotDocValuta(new Double(0));
                                // The currency comes from the fiscal year and the exchange rate is
                                // 1, so each currency-value field below repeats the plain amount.
                                pnt.setValuta((Integer) enEsercizio.GetField("ES_VALUTA"));
                                pnt.setCambio(new Double(1));
                                Hashtable<String, Object> ht = null;
                                //dare
                                if (dare.equals("") == false && impDare != 0) {
                                    BaEnPdc enPdc = new BaEnPdc(dare);
                                    if (!enPdc.Exists()) {
                                        throw new Exception("Conto '" + dare + "' inesistente");
                                    }
                                    soggetto = "";
                                    // For an account of type "C" the subject is looked up from the
                                    // invoice; for any other type it stays empty.
                                    if (enPdc.GetField("PC_TIPO", "").equals("C")) {
                                        soggetto = getSoggetto(dtDoc, nDoc);
                                    }
                                    ht = new Hashtable<String, Object>();
                                    ht.put("PNC_CONTO", dare);
                                    ht.put("PNC_SOGGETTO",soggetto);
                                    ht.put("PNC_CODIVA", "");
                                    ht.put("PNC_IMPON", new Double(0));
                                    ht.put("PNC_IMPONV", new Double(0));
                                    ht.put("PNC_TIPMERCE", "");
                                    ht.put("PNC_NOTE", "");
                                    ht.put("PNC_NUMGIO", new Long(0));
                                    ht.put("PNC_IMPDAR", impDare);
                                    ht.put("PNC_IMPDARV", impDare);
                                    ht.put("PNC_IMPAVE", new Double(0));
                                    ht.put("PNC_IMPAVEV", new Double(0));
                                    pnt.rowAddCorpo(ht);
                                    totDare += impDare;
                                }
                                //avere 1
                                if (avere1.equals("") == false && impAvere1 != 0) {
                                    BaEnPdc enPdc = new BaEnPdc(avere1);
                                    if (!enPdc.Exists()) {
                                        throw new Exception("Conto '" + avere1 + "' inesistente");
                                    }
                                    soggetto = "";
                                    if (enPdc.GetField("PC_TIPO", "").equals("C")) {
                                        soggetto = getSoggetto(dtDoc, nDoc);
                                    }
                                    ht = new Hashtable<String, Object>();
                                    ht.put("PNC_CONTO", avere1);
                                    ht.put("PNC_SOGGETTO", soggetto);
                                    ht.put("PNC_CODIVA", "");
                                    ht.put("PNC_IMPON", new Double(0));
                                    ht.put("PNC_IMPONV", new Double(0));
                                    ht.put("PNC_TIPMERCE", "");
                                    ht.put("PNC_NOTE", "");
                                    ht.put("PNC_NUMGIO", new Long(0));
                                    ht.put("PNC_IMPDAR", new Double(0));
                                    ht.put("PNC_IMPDARV", new Double(0));
                                    ht.put("PNC_IMPAVE", impAvere1);
                                    ht.put("PNC_IMPAVEV", impAvere1);
                                    pnt.rowAddCorpo(ht);
                                    totAvere += impAvere1;
                                }
                                //avere 2
                                if (avere2.equals("") == false && impAvere2 != 0) {
                                    BaEnPdc enPdc = new BaEnPdc(avere2);
                                    if (!enPdc.Exists()) {
                                        throw new Exception("Conto '" + avere2 + "' inesistente");
                                    }
                                    soggetto = "";
                                    if (enPdc.GetField("PC_TIPO", "").equals("C")) {
                                        soggetto = getSoggetto(dtDoc, nDoc);
                                    }
                                    ht = new Hashtable<String, Object>();
                                    ht.put("PNC_CONTO", avere2);
                                    ht.put("PNC_SOGGETTO", soggetto);
                                    ht.put("PNC_CODIVA", "");
                                    ht.put("PNC_IMPON", new Double(0));
                                    ht.put("PNC_IMPONV", new Double(0));
                                    ht.put("PNC_TIPMERCE", "");
                                    ht.put("PNC_NOTE", "");
                                    ht.put("PNC_NUMGIO", new Long(0));
                                    ht.put("PNC_IMPDAR", new Double(0));
                                    ht.put("PNC_IMPDARV", new Double(0));
                                    ht.put("PNC_IMPAVE", impAvere2);
                                    ht.put("PNC_IMPAVEV", impAvere2);
                                    pnt.rowAddCorpo(ht);
                                    totAvere += impAvere2;
                                }
                                // Totals are compared after rounding to nDec places. Debit 100.00
                                // against credits 60.00 + 40.00 passes; 100.00 against 99.99
                                // throws, and the whole run rolls back.
                                if (DaoMath.round(totDare, nDec) != DaoMath.round(totAvere, nDec)) {
                                    throw new Exception("Registrazione non in quadratura, rif. fattura n. " + nDoc + " del " + UtSingletonObjectProvider.getDateFormatter().format(dtDoc));
                                }
                                // Once result is false, && skips recAdd() for later rows, but the
                                // loop still builds them and records their references.
                                result = result && pnt.recAdd();
                                // The number assigned on add is kept with the year and date, so
                                // the plan and the report can find the entry.
                                Long numReg = pnt.getNumReg();
                                RiferimentiReg rif = new RiferimentiReg(eserc, numReg, dtReg);
                                listaReg.add(rif);
                            }
                            //cancellazione record da lavorare
                            delIds.add(idReg);
                        }
                        // nPiano stays null when a recAdd() returned false.
                        Integer nPiano = null;
                        if (result) {
                            //costruisci piano
                            nPiano = BaEnCntPrimanota.getNewCodice(conn, daoMask1.getSetupFilter());
                            BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, daoMask1.getSetupFilter(), nPiano);
                            cnt.SetField("CP_NUM", nPiano);
                            cnt.SetField("CP_DESCR", "Registrazioni incasso insoluti");
                            cnt.SetField("CP_DATA", new Date());
                            if (cnt.Save()) {
                                cnt.salvaRiferimenti(listaReg);
                            } else {
                                throw new Exception("Impossibile salvare il piano registrazioni.");
                            }
                            //cancella i record da lavorare
                            for (Integer idReg : delIds) {
                                // Source records are loaded on the transaction's connection, so
                                // their deletion commits or rolls back together with the entries.
                                TmsEnIncassi enInc = new TmsEnIncassi(conn, daoMask1.getSetupFilter(), idReg);
                                enInc.Delete();
                            }
                        }
                        //fine operazioni
                        if (result) {
                            // The commit comes before the messages and the e-mail, so a mail
                            // failure cannot undo posted entries; inviaViaEmail reports its own
                            // errors.
                            tr.commit();
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Creato piano registrazioni n. " + nPiano, 3, false, true);    
                            //invia email agli indirizzi in configurazione
                            inviaViaEmail(nPiano, listaReg);
                            // The plan window is opened with CP_NUM set to the plan just created.
                            Hashtable ht = new Hashtable();
                            ht.put("CP_NUM", nPiano);
                            BaAnCntPrimanota piano = new BaAnCntPrimanota(ht);
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(piano);
                            piano.setVisible(true);
                        } else {
                            // Reached only when a recAdd() returned false without throwing.
                            tr.rollback();
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Nessuna registrazione generata.", 2, false, true);
                        }
                    } catch (Exception ex) {
                        // Any exception, such as an unbalanced row or an unknown account, rolls
                        // back every entry, the plan and the deletions.
                        tr.rollback();
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    } finally {
                        // Runs after commit, rollback or exception alike.
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                }
                return null;
            }
            @Override
            protected void done() {
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                elenca();
            }
        };
        w.execute();
    }

    /**
     * Recupera il soggetto (cliente) della fattura.
     * @param dtFattura data della fattura
     * @param numFattura numero della fattura
     * @return codice del soggetto
     * @throws Exception se il cliente non viene trovato
     */
    public String getSoggetto(Date dtFattura, String numFattura) throws Exception{
        // Finds the customer of an invoice already posted. The query joins journal headers to
        // their body lines and causali, and keeps headers of the filter with the given document
        // date and number whose causale has document type 'F'. It then takes one body line with a
        // non-empty subject. procedi() passes the month-end date, so only entries dated on that
        // day match.
        String sqlCerca = 
            "SELECT C.PNC_SOGGETTO " +
            "FROM PRI_NOTA_T T " +
            "  INNER JOIN PRI_NOTA_C C " +
            "          ON C.PNC_FILTER = T.PNT_FILTER " +
            "         AND C.PNC_ESERCIZIO = T.PNT_ESERCIZIO " +
            "         AND C.PNC_DATREG = T.PNT_DATREG " +
            "         AND C.PNC_NUMREG = T.PNT_NUMREG " +
            "  INNER JOIN CAU_CONT CC " +
            "          ON T.PNT_FILTER = CC.CC_FILTER " +
            "         AND T.PNT_CAUSALE = CC.CC_CODICE " +
            "WHERE T.PNT_FILTER = ? AND " +
            "  T.PNT_DATDOC = ? AND " +
            "  T.PNT_NUMDOC = ? AND " +
            "  CC.CC_TIPDOC = 'F' AND " +
            "  COALESCE(PNC_SOGGETTO,'') <> '' " +
            "FETCH FIRST ROW ONLY";
        
        // This query runs on the mask's connection, not on the posting transaction's.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sqlCerca);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, dtFattura);
        dq.addParameter(3, numFattura);
    	Object[] row = dq.getRow();
    	if (row != null){
    		return DaoString.getNotNullString(row[0]);
    	}
        // No match throws; inside procedi() that rolls back the whole run.
        throw new Exception("Cliente non trovato per documento: " + numFattura + " del " + UtSingletonObjectProvider.getDateFormatter().format(dtFattura));
    }
    
    /**
     * Invia per email l'elenco delle registrazioni generate a PDF.
     * @param nPiano numero del piano registrazioni
     * @param listaReg registrazioni generate
     */
    private void inviaViaEmail(Integer nPiano,  ArrayList<RiferimentiReg> listaReg){
        // All work rows share one id, so the report parameter and the final delete select exactly
        // this batch.
        String id = DaoString.getUID(this);
        String filter = daoMask1.getSetupFilter();
        Iterator it = listaReg.iterator();
        try {
            while (it.hasNext()) {
                RiferimentiReg rif = (RiferimentiReg) it.next();
                // Each reference becomes one TMP_PRINOTA row keyed by the session id, year, number
                // and date, which the report reads.
                DaoQueryDML ins = new DaoQueryDML(daoMask1.getConnection(), "TMP_PRINOTA");
                ins.addField(new FieldValue("TP_UID", Types.VARCHAR, id));
                ins.addField(new FieldValue("TP_FILTER", Types.VARCHAR, filter));
                ins.addField(new FieldValue("TP_ESERCIZIO", Types.VARCHAR, rif.esercizio));
                ins.addField(new FieldValue("TP_NUMREG", Types.BIGINT, rif.numReg));
                ins.addField(new FieldValue("TP_DATREG", Types.DATE, rif.dtReg));
                ins.executeInsert();
            }   
            //genera pdf
            File f = DaoSingletonObjectProvider.getJMainFrame().getTempFile("pnt_", "pdf");
            Main mn = UtSingletonObjectProvider.getMainframe();
            //cerca user
            FrwEnUser enUser = new FrwEnUser(mn.getUsername());
            UtReport rep = new UtReport(daoMask1, "PRIMANOTA_SESSIONE", filter, mn.getUsername());
            rep.addParameter("sottotitolo", "(Stampa reg. piano n. " + nPiano + ")");
            rep.addQueryParameter(new DaoFilterParam("ID_SESSIONE", id, Types.VARCHAR));
            //effettua la stampa del dettaglio registrazioni
            if (rep.generatePdf(f.getAbsolutePath()) == true){
                // Each configured address is trimmed and added as a CC recipient; no other
                // recipient is set here.
                String[] emails = TmsPrUtils.getEmails();
                DaoMailSender send = new DaoMailSender(enUser);
                for (String email : emails){
                    send.addCcRecipient(email.trim());  
                }
                send.addAttachment(f.getAbsolutePath(),"registrazioni.pdf");
                // The body is two line breaks followed by the user's US_FIRMA_EMAIL signature, or
                // only the breaks when it is empty.
                String corpo =
                    "<br><br>" +
                    (String)enUser.GetField("US_FIRMA_EMAIL", "");
                send.send("Report registrazioni generate - piano n. " + nPiano, corpo);
            }
            //cancella record di lavoro
            DaoQueryDML del = new DaoQueryDML(daoMask1.getConnection(), "TMP_PRINOTA");
            // Work rows are removed by TP_UID alone, which takes every row inserted above.
            del.addKey(new KeyValue("TP_UID", Types.VARCHAR, id));
            del.executeDelete();
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Email registrazioni generate inviata.", 3, false, true);
        } catch (Exception ex) {
            // Errors here are only shown, since the entries were already committed before this
            // method is called.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    } 
  
}
