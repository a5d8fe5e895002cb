/*
 * Lets the user list the subjects of another company and copy the selected ones, with their
 * contacts, into the mask's own setup filter under new numbered codes. The mask's load event adds
 * a list button and sets up the table. That button commits the edits and calls elenca, which
 * queries the source company and fills the table through setData. The OK event reads the table's
 * first column back as source subject codes and copies every selected row inside one transaction,
 * and cancel disposes the frame. Listing must therefore come before OK, because OK copies from
 * whatever rows the table holds.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.data.entity.BaEnSoggettoContatto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Internal frame wrapping a DaoMask: a filter panel (source company, business-name text) above a
 * sortable multi-select table of subjects.
 */
public class BaMkCopiaSoggettiAziende extends JInternalFrame {
    
    /**
     * Evaluated once per instance, before the constructor body runs, by comparing FS_NAZIONE from
     * the shared fixed-data entity with "SM"; later changes to that value are not seen by this
     * frame.
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM");
    
    private DaoLabel daoLabel1;
    private DaoMask daoMask2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private DaoTable tblData;
    private DaoEdit txtAzienda;
    private DaoEdit txtRagSoc;
    
    /**
     * initComponents must run first, since tblData is only created there.
     */
    public BaMkCopiaSoggettiAziende() {
        initComponents();
        tblData.setSortable(true);
    }
    
    /**
     * Builds the widgets, forwards three mask events to the handlers below, and nests two
     * GroupLayouts: filter panel plus table inside jPanel6, which fills the mask's content pane.
     */
    private void initComponents() {
        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        txtAzienda = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        txtRagSoc = new DaoEdit();
        jScrollPane2 = new JScrollPane();
        tblData = new DaoTable();
        
        // The window close button does nothing; the frame is disposed only from the mask's cancel
        // event.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setCaptionOk("Copia soggetti selezionati");
        daoMask2.setContainerTitle("Copia dati anagrafici da  altre aziende");
        // Only load, cancel and after-OK are forwarded; the other mask events are left as no-ops.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask2DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        
        jLabel1.setText("Azienda");
        
        // The source company code is limited to four characters and marked obligatory; daoLabel1
        // is linked to it through the AZIENDE_DEC query.
        txtAzienda.setDataType("TEXT");
        txtAzienda.setIdSearch("AZIENDE");
        txtAzienda.setLinkComponent(new DaoLabel[] {daoLabel1});
        txtAzienda.setLinkQueryId("AZIENDE_DEC");
        txtAzienda.setMaxLength(4);
        txtAzienda.setObligatory(true);
        
        jLabel2.setText("Ragione sociale (contiene)");
        
        // Two columns: labels on the left, fields on the right; daoLabel1 takes the spare width
        // next to the company code.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtAzienda, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE))
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(txtRagSoc, GroupLayout.PREFERRED_SIZE, 453, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtAzienda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        jScrollPane2.setViewportView(tblData);
        
        // Filter panel keeps its preferred height, while the table's scroll pane (258 preferred)
        // takes any extra vertical space.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
                .addContainerGap())
        );
        
        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask2Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask2Layout.setVerticalGroup(daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        
        // The mask fills the frame, and pack then sizes the frame to the layouts' preferred sizes.
        getContentPane().add(daoMask2, java.awt.BorderLayout.CENTER);
        
        pack();
    }
    /**
     * Runs when the mask loads: adds the list button to the mask's button bar and configures
     * selection on the table.
     */
    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {
        // bottone elenca
        JButton  butElenca = new JButton();
        butElenca.setText("Elenca soggetti");
        butElenca.setMaximumSize(new Dimension(130, 32));
        butElenca.setToolTipText("Elenca soggetti");
        // The icon must be on the classpath at this path for the button to be built.
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        
        daoMask2.addButton(butElenca, true);
        
        butElenca.addActionListener((ActionEvent e) -> {
            try {
                // Pushes pending editor input into the DaoEdit fields before elenca reads
                // txtAzienda and txtRagSoc.
                daoMask2.commitDaoEdit();
                elenca();
            } catch (Exception ex) {
                // Any failure while listing, including query errors, is shown as a type 2 message
                // and not rethrown.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        });
        
        tblData.setRowSelectionAllowed(true);
        tblData.setColumnSelectionAllowed(false);
        tblData.getSelectionModel().setSelectionInterval(0, 0);
        // Columns keep the widths set in setData, and the scroll pane
        // scrolls horizontally.
        tblData.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblData.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // si possono fare ctrl click oppure shift click
        tblData.setSortable(true);
    }
    /**
     * The only place the frame is disposed, since the close button is disabled.
     */
    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }
    /**
     * Copies each selected subject and its contacts into the mask's setup filter, all in one
     * transaction.
     */
    private void daoMask2DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // getSelectedRow is -1 when nothing is selected; in that case nothing is written.
        if (tblData.getSelectedRow()==-1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun soggetto selezionato", 3, false, true);
            return;
        }
        // Read again here rather than stored by elenca, so it must still match the company the
        // table was listed from, or the codes are looked up in the wrong company.
        String azSorg = txtAzienda.getString().trim();
        // The selection can be non-contiguous, because the selection mode allows multiple
        // intervals. Each selected row becomes a new subject with its own number.
        int[] rows = tblData.getSelectedRows();
        String codSoggSorg;
        String codSoggDest;
        BaEnSoggetto enSoggSorg;
        BaEnSoggetto enSoggDest;
        BaEnSoggettoContatto enContattoSorg;
        BaEnSoggettoContatto enContattoDest;
        // If beginTransaction returns false the method ends without copying and without a message.
        DaoSafeTransaction trans = new DaoSafeTransaction();
        // inizio transazione
        if ( trans.beginTransaction() ) {
            try {
                Connection conn = trans.getConnection();
                // Every row is copied in turn; a failure in any row rolls back the rows already
                // copied.
                for (int row : rows) {
                    // copio i dati
                    codSoggSorg = DaoString.getNotNullString(tblData.getValueAt(row, 0)).trim(); // prima colonna = codice soggetto
                    // The source subject is loaded through the mask's connection, not the
                    // transaction's connection, keyed by the source company and the code from
                    // column 0.
                    enSoggSorg = new BaEnSoggetto(daoMask2.getConnection(), azSorg, codSoggSorg);
                    // creo il soggetto destinazione
                    // calcolo num soggetto
                    long num = BaEnSoggetto.getNumeratore(conn, daoMask2.getSetupFilter());
                    // Example: a numerator of 1234 becomes 1235, is written back, and padl turns
                    // it into the code "0001235".
                    num+=1;
                    BaEnSoggetto.setNumeratore(conn, daoMask2.getSetupFilter(), num); // aggiorno numeratore
                    codSoggDest = DaoString.padl(""+num,7,'0');
                    enSoggDest = new BaEnSoggetto(conn, daoMask2.getSetupFilter(),codSoggDest); 
                    // All source fields are copied first, including the source key values, which
                    // the next two SetField calls overwrite.
                    enSoggDest.setFields(enSoggSorg.getFields()); // imposto i dati anagrafici
                    // modifico i dati chiave
                    enSoggDest.SetField("SO_FILTER",daoMask2.getSetupFilter());
                    enSoggDest.SetField("SO_CODICE",codSoggDest);
                    // salvo
                    enSoggDest.Save();
                    // ciclo sui contatti
                    ArrayList<BaEnSoggettoContatto> contatti = enSoggSorg.getContatti();
                    // Each contact keeps its SC_RIGA, so the new subject's contacts have the same
                    // row numbers as the source ones.
                    for (BaEnSoggettoContatto enContattoSorg1 : contatti) {
                        enContattoSorg = enContattoSorg1;
                        // creo entity
                        enContattoDest = new BaEnSoggettoContatto(conn, daoMask2.getSetupFilter(), codSoggDest,  enContattoSorg.GetFieldInteger("SC_RIGA"));
                        enContattoDest.setFields(enContattoSorg.getFields());
                        // modifico i dati della chiave
                        enContattoDest.SetField("SC_FILTER", daoMask2.getSetupFilter());
                        enContattoDest.SetField("SC_CODICE", codSoggDest);
                        // salvo
                        enContattoDest.Save();
                    }
                }
                // Committed once, after every selected row and all their contacts have been saved.
                trans.commit();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                // Clears the selection, so pressing OK again right away hits the no-selection
                // check instead of copying the same subjects twice.
                tblData.selectNone();
            } catch (Exception e) {
                // Undoes every subject, contact and numerator update written in this run.
                trans.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
            }
        }
    }
    /**
     * Loads the subjects of the company typed in txtAzienda into tblData, optionally narrowed by
     * txtRagSoc.
     */
    private void elenca() throws Exception {
        String azSorg = txtAzienda.getString().trim();
        String ragSoc = txtRagSoc.getString().trim();
        // A blank company shows a type 1 message and leaves the table as it was.
        if (azSorg.length()==0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Azienda sorgente non selezionata", 1, false, true);
            return;
        }
        // Stays empty when no business-name text is given, so every subject of the company is
        // listed.
        String where = "";
        // The text is passed through cleanSqlLike, uppercased and wrapped in % for a contains
        // match, compared against the uppercased SO_RAGSOC or SO_RAGSOC2.
        if (ragSoc.length()>0) {
            where +=" AND (UPPER(SO_RAGSOC) LIKE '%"+DaoString.cleanSqlLike(ragSoc).toUpperCase()+"%' OR UPPER(SO_RAGSOC2) LIKE '%"+DaoString.cleanSqlLike(ragSoc).toUpperCase()+"%') ";
        }
        // The 19 selected columns must stay in the same order as colName in setData; column 0
        // (SO_CODICE) is what the copy reads back. The LEFT JOINs keep subjects without a nation,
        // client or supplier row. ATTIVO shows N when SO_NOATTIVO is S; CLIENTE and FORNITORE show
        // S when a matching row with a non-empty code exists.
        String sql = "SELECT SO_CODICE, "+
        "       SO_RAGSOC, "+
        "       SO_RAGSOC2, "+
        "       SO_INDIR, "+
        "       SO_CAP, "+
        "       SO_CITTA, "+
        "       SO_PROV, "+
        "       N.NA_NOME, "+
        "       SO_TELEFONO, "+
        "       SO_CELL, "+
        "       SO_EMAIL, "+
        "       SO_PIVACOE, "+
        "       SO_CODFISC, "+
        "       SO_EMAILPEC, "+
        "       SO_FTEL_UFF, "+
        "      CASE WHEN SO_NOATTIVO = 'S' THEN 'N' ELSE '' END ATTIVO, "+
        "      CASE WHEN SO_PRIVACY = 'S' THEN 'S' ELSE '' END PRIVACY, "+
        "      CASE WHEN COALESCE(CL_CODICE,'')<>'' THEN 'S' ELSE '' END CLIENTE, "+
        "      CASE WHEN COALESCE(FR_CODICE,'')<>'' THEN 'S' ELSE '' END FORNITORE "+
        " FROM SOGGETTI S  "+
        "  LEFT JOIN NAZIONI N "+
        "          ON S.SO_FILTER = N.NA_FILTER "+
        "         AND S.SO_NAZIONE = N.NA_CODICE "+
        " LEFT JOIN CLIENTI ON SO_FILTER = CL_FILTER AND SO_CODICE = CL_CODICE "+
        " LEFT JOIN FORNITORI ON SO_FILTER = FR_FILTER AND SO_CODICE = FR_CODICE "+
        " WHERE 1=1 "+
        " AND SO_FILTER = [PAR:FILTER] "+where+
        " ORDER BY SO_RAGSOC ";
        // Runs on the mask's connection, ordered by SO_RAGSOC.
        DaoQuery dq = new DaoQuery(daoMask2.getConnection(),sql);
        // The company code is bound as a parameter
        // rather than being concatenated into the SQL.
        dq.addParameter("FILTER", azSorg, Types.VARCHAR);
        // getDaoList returns the rows passed straight to setData as a Vector of Object arrays.
        DaoList dl = dq.getDaoList();
        setData(tblData,dl);  
    }
    /**
     * Replaces the table's model with the given rows, names the 19 columns and sets the width
     * range and preferred width of each.
     */
    private void setData(DaoTable table, java.util.Vector<Object[]> data) {
        // Each Object array in data is one table row, in the column order of the query.
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = { "Codice", "Rag.Soc.", "Rag.Soc. 2","Indirizzo", "Cap", "Citta", "Prov","Nazione", "Tel.", "Cell.", "Email","P.Iva","Cod.Fisc","Pec","Cod.Sdi","Attivo", "Privacy", "Cliente","Fornitore" };
        model.setColumnsName(colName);
        table.setModel(model);
        // Se il dataset risulta vuoto setto un modello vuoto
        if (data.size()==0){
            table.setModel(new javax.swing.table.DefaultTableModel(colName,0));
        }
        // larghezza colonne
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);   
        colModel.getColumn(0).setPreferredWidth(100);
        colModel.getColumn(1).setMinWidth(100);
        colModel.getColumn(1).setMaxWidth(800);   
        colModel.getColumn(1).setPreferredWidth(250);
        colModel.getColumn(2).setMinWidth(100);
        colModel.getColumn(2).setMaxWidth(800);   
        colModel.getColumn(2).setPreferredWidth(250);
        colModel.getColumn(3).setMinWidth(100);
        colModel.getColumn(3).setMaxWidth(800);   
        colModel.getColumn(3).setPreferredWidth(250);
        colModel.getColumn(4).setMinWidth(20);
        colModel.getColumn(4).setMaxWidth(150);   
        colModel.getColumn(4).setPreferredWidth(70);
        colModel.getColumn(5).setMinWidth(50);
        colModel.getColumn(5).setMaxWidth(250);   
        colModel.getColumn(5).setPreferredWidth(150);
        colModel.getColumn(6).setMinWidth(20);
        colModel.getColumn(6).setMaxWidth(100);   
        colModel.getColumn(6).setPreferredWidth(50);
        colModel.getColumn(7).setMinWidth(50);
        colModel.getColumn(7).setMaxWidth(200);   
        colModel.getColumn(7).setPreferredWidth(150);
        colModel.getColumn(8).setMinWidth(50);
        colModel.getColumn(8).setMaxWidth(200);   
        colModel.getColumn(8).setPreferredWidth(150);
        colModel.getColumn(9).setMinWidth(50);
        colModel.getColumn(9).setMaxWidth(200);   
        colModel.getColumn(9).setPreferredWidth(150);
        colModel.getColumn(10).setMinWidth(50);
        colModel.getColumn(10).setMaxWidth(200);   
        colModel.getColumn(10).setPreferredWidth(150);
        colModel.getColumn(11).setMinWidth(50);
        colModel.getColumn(11).setMaxWidth(200);   
        colModel.getColumn(11).setPreferredWidth(120);
        colModel.getColumn(12).setMinWidth(50);
        colModel.getColumn(12).setMaxWidth(200);   
        colModel.getColumn(12).setPreferredWidth(120);
        colModel.getColumn(13).setMinWidth(50);
        colModel.getColumn(13).setMaxWidth(200);   
        colModel.getColumn(13).setPreferredWidth(120);
        colModel.getColumn(14).setMinWidth(50);
        colModel.getColumn(14).setMaxWidth(200);   
        colModel.getColumn(14).setPreferredWidth(100);
        colModel.getColumn(15).setMinWidth(50);
        colModel.getColumn(15).setMaxWidth(200);   
        colModel.getColumn(15).setPreferredWidth(60);
        colModel.getColumn(16).setMinWidth(50);
        colModel.getColumn(16).setMaxWidth(200);   
        colModel.getColumn(16).setPreferredWidth(60);
        colModel.getColumn(17).setMinWidth(50);
        colModel.getColumn(17).setMaxWidth(200);   
        colModel.getColumn(17).setPreferredWidth(60);
        colModel.getColumn(18).setMinWidth(50);
        colModel.getColumn(18).setMaxWidth(200);   
        // Last of the 19 columns.
        colModel.getColumn(18).setPreferredWidth(60);
        // ricorda sempre di repaintare
        table.repaint();
    }
}
