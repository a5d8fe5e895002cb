/*
 * Lets the user choose an esercizio, a date range, a presentation date and a set of tipo merce
 * codes, then builds a distinta monofase from matching prima nota registrations. On load the form
 * fills the tipo merce table and selects every row. When the mask is ready it warns about
 * registrations whose monofase rows have no tipo merce. On OK it lists registrations not yet
 * assigned to a distinta for the user to pick from, then in one transaction writes the distinta
 * and stamps each picked registration with its number, with p_erroreBlocco carrying stamping
 * failures back to the commit decision.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnDistMono;
import it.dao.atlantis.base.data.BaDaDistMono;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Internal frame hosting a DaoMask; all behaviour is driven by the mask events wired in
 * initComponents, and the frame is disposed after OK or cancel.
 */
public class BaMkGenMono extends JInternalFrame {

    /**
     * Optional caller frame; when set, a successfully committed distinta is shown through it, or
     * in a new BaAnDistMono if its anagrafica is not in modo 1.
     */
    private BaAnDistMono p_parentDistMono;

    /**
     * Reset to false before the stamping loop and set true by bloccaRegistrazione on any failed
     * update, so a single failure forces rollback of the whole distinta.
     */
    private boolean p_erroreBlocco;
    
    /**
     * Creates new form
     */
    public BaMkGenMono() {
        // Only builds and lays out the components; default values and table data are filled later
        // by the mask's load event.
        initComponents();
    }

    //CHECKSTYLE:OFF
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel4 = new JLabel();
        daoEdit4 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Generazione distinte Import");
        // Focus starts on the esercizio field, which the other fields and both queries depend on.
        daoMask1.setFirstComponentFocus(daoEdit4);
        // Only cancel, load, after-OK and ready are forwarded to handlers; the search and
        // before-OK events are left empty.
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
                daoMask1DaoEventReady(evt);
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

        daoTable1.setShowGrid(true);
        jScrollPane1.setViewportView(daoTable1);

        jLabel4.setText("Esercizio");

        daoEdit4.setDataType("TEXT");
        // The esercizio field looks codes up through the ESERCIZI search and shows the matching
        // description in daoLabel1 via the ESERCIZI_DEC link query.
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

        // Layout: esercizio row, date range row, presentation date row, then the tipo merce table
        // taking the remaining height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                            .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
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
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setBounds(0, 0, 538, 391);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        //CHECKSTYLE:ON

        String tipisel = "";

        // One connection serves the listing query, the BaDaDistMono writes and every
        // bloccaRegistrazione update, so once autocommit is off they all belong to the same
        // transaction.
        Connection conn = daoMask1.getConnection();

        int[] rows;
        int z;
        String sql;
        DaoQuery dq;
        ResultSet rs;
        DaoShowData s;
        // Row indexes of the selected tipo merce rows; column 0 of the model holds TM_CODICE as
        // loaded in daoMask1DaoEventLoad.
        rows = daoTable1.getSelectedRows();
        for (z = 0; z < rows.length; z++) {
            // apici raddoppiati: il codice finisce in un letterale SQL
            tipisel += "'" + ((String) daoTable1.getModel().getValueAt(rows[z], 0)).replace("'", "''");
            tipisel += "',";
        }
        // With no rows selected in the tipo merce table, tipisel is empty, so the user is warned
        // and the frame is closed. With codes A1 and B2 the loop builds 'A1','B2', and this line drops
        // the trailing comma.
        if (tipisel.length() == 0) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Selezionare almeno un tipo merce.", "Errore", JOptionPane.ERROR_MESSAGE);
            dispose();
            return;
        }
        tipisel = tipisel.substring(0, tipisel.length() - 1);

        // Lists candidate registrations: purchase-side causali (CC_REG_AV='A'), PNT_TIPREG 'E',
        // chosen tipo merce codes, and PNT_NDISTMONO still 0. The inner join to SOGGETTI goes
        // through PRI_NOTA_C, so a registration with several matching PRI_NOTA_C rows comes back
        // once per row; the loop below deduplicates them.
        sql = "SELECT PNT_ESERCIZIO,PNT_NUMREG,PNT_DATREG,PNT_CAUSALE,CC_DESCR,PNT_NUMDOC,PNT_SERIEDOC,"
                + "PNT_DATDOC,PNT_TOTDOC,SO_RAGSOC,PNT_TIPMERCE,TM_DESCR, PNT_NOTE "
                + " FROM PRI_NOTA_T"
                + " LEFT OUTER JOIN CAU_CONT ON PNT_FILTER=CC_FILTER AND PNT_CAUSALE=CC_CODICE"
                + " LEFT OUTER JOIN TIPI_MERCE ON PNT_FILTER=TM_FILTER AND PNT_TIPMERCE=TM_CODICE"
                + " LEFT OUTER JOIN PRI_NOTA_C ON PNT_FILTER=PNC_FILTER AND PNT_ESERCIZIO=PNC_ESERCIZIO AND PNT_NUMREG=PNC_NUMREG AND PNT_DATREG=PNC_DATREG"
                + " INNER JOIN SOGGETTI ON PNT_FILTER=SO_FILTER AND PNC_SOGGETTO=SO_CODICE"
                + " WHERE PNT_CAUSALE=CC_CODICE AND PNT_FILTER=[PAR:SYS_FILTER] AND PNT_ESERCIZIO=[PAR:ESERCIZIO] AND CC_FILTER=[PAR:SYS_FILTER]"
                + " AND PNT_DATREG BETWEEN [PAR:DTREGINI] AND [PAR:DTREGFIN]" //recuperiamo la registrazioni in quel range
                + " AND PNT_TIPMERCE IN (" + tipisel + ")"
                + " AND CC_REG_AV='A'"
                + " AND PNT_NDISTMONO=0" //non ancora processate
                + " AND PNT_TIPREG='E'"
                + " ORDER BY PNT_DATDOC,PNT_NUMREG";
        // Values are bound by name to the [PAR:NAME] placeholders; the tipo merce list is instead
        // concatenated into the text, which is why its quotes are doubled above.
        dq = new DaoQuery(conn, sql);
        dq.addParameter("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter("ESERCIZIO", daoEdit4.getValue(), Types.VARCHAR);
        // The two "data documento" fields bound PNT_DATREG, the registration date, not PNT_DATDOC.
        dq.addParameter("DTREGINI", daoEdit1.getValue(), Types.DATE);
        dq.addParameter("DTREGFIN", daoEdit2.getValue(), Types.DATE);

        rs = dq.executeQuery();
        // When the query yields no result set no dialog is shown and control falls through to
        // closing the query and disposing the frame.
        if (rs != null) {
            s = new DaoShowData(daoMask1.getMainFrame(), true, conn, daoMask1.getSetupFilter());
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Conferma distinta");
            // Thirteen definitions, one per SELECT column in the same order; the stamping loop
            // reads index 1 (N. Reg.) and index 2 (Dt. Reg.) from each selected row.
            s.addColumnDefinition(new DaoTableColumnDefinition("Esercizio", 50, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.", 60, "NUMERIC"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.", 80, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr. causale", 200, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 80, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("/", 30, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Doc.", 80, "DATE"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tot. Doc.", 80, "AMOUNT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Fornitore", 200, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Tipo merce", 80, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Descr. merce", 200, "TEXT"));
            s.addColumnDefinition(new DaoTableColumnDefinition("Note", 250, "TEXT"));
            s.setRecordSet(rs);
            // Multiselect lets the user confirm only a subset of the listed registrations.
            s.setMultiselect(true);
            s.setVisible(true, true);

            if (s.isConfirmed()) {

                // Each element is an Object[] in SELECT column order; an empty selection writes
                // nothing.
                Vector selrow = s.getSelectedData();
                if (selrow.size() > 0) {

                    // If autocommit cannot be switched off, the user is told and no distinta or
                    // registration update is attempted.
                    if (DaoTransaction.setAutocommitOff(conn)) {

                        //anagrafica
                        BaDaDistMono dt = new BaDaDistMono(conn, DaoString.getNotNullString(daoEdit4.getValue()), daoMask1.getSetupFilter());
                        // Header values: the date range, the presentation date, presentato set to
                        // "N" and empty notes.
                        dt.setDtIni((Date) daoEdit1.getValue());
                        dt.setDtFin((Date) daoEdit2.getValue());
                        dt.setDtPres((Date) daoEdit3.getValue());
                        dt.setPresentato("N");
                        dt.setNote("");

                        // Cleared here so a failure from an earlier run cannot carry over into
                        // this transaction.
                        p_erroreBlocco = false;
                        // Keys are "nReg_dtReg"; for example registration 15 appearing twice
                        // through the join adds its key once, so the second copy is skipped and
                        // gets neither a body row nor a second update.
                        HashSet viste = new HashSet();
                        Iterator it = selrow.iterator();
                        while (it.hasNext()) {
                            Object row[] = (Object[]) it.next();
                            Hashtable riga = new Hashtable();

                            // The casts rely on the result set returning PNT_NUMREG as Long and
                            // PNT_DATREG as Date.
                            Long nReg = (Long) row[1];
                            Date dtReg = (Date) row[2];
                            if (!viste.add(nReg + "_" + dtReg)) {
                                continue;
                            }

                            riga.put("DMC_NUMREG", nReg);
                            riga.put("DMC_DATREG", dtReg);
                            // Each distinct registration becomes one body row with its number and
                            // date.
                            dt.rowAddCorpo(riga);

                            //aggiorno registrazione setto numero distinta monofase
                            bloccaRegistrazione(dt.getNumDist(), nReg, dtReg);
                        }

                        // Writes the distinta; only p_erroreBlocco and the commit result below
                        // decide whether everything is rolled back.
                        dt.recAdd();

                        // Short-circuit: when any stamp failed, commit is not attempted and
                        // everything, including the distinta, is rolled back.
                        if (p_erroreBlocco || !DaoTransaction.commit(conn)) {
                            DaoTransaction.rollback(conn);
                        } else {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione terminata.", 3, false, true);

                            //visualizzo la distinta
                            if (p_parentDistMono != null) {
                                DaoAnagrafica anag = p_parentDistMono.getDaoAnagrafica();
                                Hashtable start = new Hashtable();
                                start.put("DMT_ESERCIZIO", DaoString.getNotNullString(daoEdit4.getValue()));
                                start.put("DMT_NUMDIST", dt.getNumDist());
                                // In modo 1 the caller's anagrafica is reloaded on the new key;
                                // otherwise a new BaAnDistMono frame is opened on the desktop with
                                // that key.
                                if (anag.getModo() == 1) {
                                    anag.setKeyValue(start);
                                    anag.recLoad();
                                } else {

                                    BaAnDistMono dist = new BaAnDistMono(start);
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dist);
                                    dist.setVisible(true);
                                }
                            }
                        }

                        // Autocommit is restored after either outcome so later use of the shared
                        // connection is not left inside a transaction.
                        if (!DaoTransaction.setAutocommitOn(conn)) {
                        }
                    } else {
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Impossibile creare la transazione. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        // The query is closed only here, after the dialog has used its result set, and the frame
        // is disposed on every path that reaches this point.
        dq.close();
        dispose();

    }

    /**
     * Defaults all three dates to today and the esercizio to the one held by Main, then loads the
     * selectable tipo merce codes.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main) this.daoMask1.getMainFrame();
        daoEdit1.setValue(new GregorianCalendar().getTime());
        daoEdit2.setValue(new GregorianCalendar().getTime());
        daoEdit3.setValue(new GregorianCalendar().getTime());
        daoEdit4.setValue(mn.getEsercizio());

        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
        ResultSet rs;
        // Only tipo merce rows with TM_ACQVEN 'A' and TM_PRESENTA 'S' for the current filter,
        // bound positionally and ordered by TM_CODTRIB.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT TM_CODICE,TM_DESCR,TM_CODTRIB FROM TIPI_MERCE WHERE TM_FILTER=? AND TM_ACQVEN=? AND TM_PRESENTA=? ORDER BY TM_CODTRIB");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, "A");
        dq.addParameter(3, "S");
        rs = dq.executeQuery();
        // A null result set leaves the model without data rows.
        if (rs != null) {
            model.setRecordSet(rs);
        }
        dq.close();

        // Headers match the three SELECT columns; "Id" is TM_CODTRIB.
        model.setColumnsName(new String[]{"Codice", "Descrizione", "Id"});
        daoTable1.setModel(model);
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(300);
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(40);
        // Every code starts selected, so by default the OK query covers all loaded tipo merce
        // codes.
        daoTable1.selectAll();
    }

    /**
     * Cancel closes the frame without touching the database.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Looks for monofase rows (PNC_FLGTIPRIGA 'M') that have an IVA code but a null or blank tipo
     * merce, for the esercizio currently in the form, and if any exist warns and lists their
     * registrations.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
        String sqlCheck
                = "SELECT PNC_NUMREG,PNC_DATREG"
                + " FROM PRI_NOTA_C"
                + " WHERE PNC_FILTER = ?"
                + " AND   PNC_FLGTIPRIGA = 'M'"
                + " AND   TRIM (COALESCE(PNC_TIPMERCE,'')) = ''"
                + " AND   COALESCE(PNC_CODIVA,'') <> ''"
                + " AND   PNC_ESERCIZIO = ?"
                + " ";
        // TRIM over COALESCE treats a null and an all-blank PNC_TIPMERCE the same.
        DaoQuery dqChk = new DaoQuery(daoMask1.getConnection(), sqlCheck);
        dqChk.addParameter(1, daoMask1.getSetupFilter());
        dqChk.addParameter(2, DaoString.getNotNullString(daoEdit4.getValue()));
        
        DaoList dlChk = dqChk.getDaoList();
        if (dlChk.size()>0) {
            // The warning and the list are queued on the event thread, so they open after the
            // ready event handling completes.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {                    
                    JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), 
                                                    "Verificare le seguenti registrazioni in quanto non risulta presente tipo merce su riga monofase.", 
                                                    "Attenzione", 
                                                    JOptionPane.WARNING_MESSAGE);
                    DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
                    s.setTitle("Riferimenti registrazioni con righe primanota senza indicazione tipo merce tributario");
                    s.getDaoMask().setCaptionCancel("Chiudi");
                    // Read-only listing: the OK button is hidden and only Chiudi closes it.
                    s.getDaoMask().getOkButton().setVisible(false);
                    s.addColumnDefinition(new DaoTableColumnDefinition("N. Reg.", 60, "NUMERIC"));
                    s.addColumnDefinition(new DaoTableColumnDefinition("Dt. Reg.", 80, "DATE"));               
                    // The list rows carry PNC_NUMREG and PNC_DATREG, matching the two column
                    // definitions.
                    s.setData(dlChk);
                    s.setVisible(true);
                }                
            });
        }
    }

    /**
     * Sets PNT_NDISTMONO on one PRI_NOTA_T row, keyed by filter, esercizio, registration number
     * and date. It runs on the shared connection, so while autocommit is off it belongs to the
     * caller's transaction. A failure is reported to the user and flagged so the caller rolls back.
     */
    private void bloccaRegistrazione(Integer nDist, Long nReg, Date dtReg) {
        //CHECKSTYLE:ON
        DaoQueryDML upd = new DaoQueryDML(daoMask1.getConnection(), "PRI_NOTA_T");
        // The key uses the esercizio value present in daoEdit4 at the time of the update, the same
        // value used for the listing query and the distinta.
        upd.addField(new FieldValue("PNT_NDISTMONO", Types.INTEGER, nDist));
        upd.addKey(new KeyValue("PNT_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
        upd.addKey(new KeyValue("PNT_ESERCIZIO", Types.VARCHAR, daoEdit4.getValue()));
        upd.addKey(new KeyValue("PNT_NUMREG", Types.BIGINT, nReg));
        upd.addKey(new KeyValue("PNT_DATREG", Types.DATE, dtReg));

        // The message names the registration number and date so the user can find the row that
        // failed.
        if (!upd.executeUpdate()) {
            p_erroreBlocco = true;
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(),
                    "Errore sull'impostazione del riferimento numero distinta sulla registrazione di prima nota. Verificare la registrazione " + nReg.toString() + " del " + dtReg.toString(),
                    "Errore",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the caller frame set through setParentDistMono, or null if none was set.
     */
    public BaAnDistMono getParentDistMono() {
        return p_parentDistMono;
    }

    /**
     * Imposta la distinta anagrafica chiamante. Se assegnato verrà richiamata
     * la maschera al termine della generazione.
     * 
     * @param parentDistMono distinta anag.
     */
    public void setParentDistMono(BaAnDistMono parentDistMono) {
        this.p_parentDistMono = parentDistMono;
    }


    //CHECKSTYLE:OFF
    private DaoEdit daoEdit1;
    /**
     * End of the registration date range; bound as DTREGFIN.
     */
    private DaoEdit daoEdit2;
    /**
     * Presentation date stored on the distinta header.
     */
    private DaoEdit daoEdit3;
    /**
     * Esercizio code, at most four characters, used by both queries, the distinta and the update
     * keys.
     */
    private DaoEdit daoEdit4;
    /**
     * Shows the description of the esercizio entered in daoEdit4.
     */
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    /**
     * Tipo merce codes; the selected rows form the IN list of the OK query.
     */
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    // End of variables declaration

}
