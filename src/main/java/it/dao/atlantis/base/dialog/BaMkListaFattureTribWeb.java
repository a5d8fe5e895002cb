/*
 * Lists the invoice files that a gateway reports for one operator code, each shown with the
 * company name found in the AZIENDE table. When the operator code is left empty, the label says
 * the search covers all delegated companies. Loading the mask adds a list button. Each press
 * commits the edit field and starts a SwingWorker, which opens a connection and runs elenca away
 * from the event thread. elenca reads the gateway list, looks up each company name, sorts the rows
 * and passes them to setData through invokeLater, so the table model is only swapped on the event
 * thread. Failures from the background run reach the user through the worker's done().
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DatabaseManager;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaMkListaFattureTribWeb extends JInternalFrame {
    /**
     * Evaluated once, when the instance is built, so a later change to FS_NAZIONE does not update
     * it. It is true only when that fixed field reads exactly "SM".
     */
    private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM");

    /**
     * Builds the components and then turns on sorting. The list button and the table's selection
     * options are added later, in the mask's load event.
     */
    public BaMkListaFattureTribWeb() {
        initComponents();
        tblFatture.setSortable(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask2 = new DaoMask();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtCoe = new DaoEdit();
        jScrollPane2 = new JScrollPane();
        tblFatture = new DaoTable();

        // The frame's own close control does nothing. Closing goes through the mask's cancel
        // button, captioned "Chiudi", whose handler disposes the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask2.setCaptionCancel("Chiudi");
        daoMask2.setContainerTitle("Controllo nuove fatture multiazienda");
        // With the OK button hidden, the only actions are cancel and the list button added on
        // load.
        daoMask2.setShowOkButton(false);
        // Only the cancel and load events are routed to handlers; the other mask events are
        // ignored.
        daoMask2.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask2DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask2DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel3.setText("Codice operatore (vuoto per cercare in tutte le aziende delegate)");

        // Accepts integers only. elenca reads it with getInteger and passes the value straight to
        // the gateway as the operator filter.
        txtCoe.setDataType("NUMERIC_INTEGER");
        txtCoe.setKeyMaskType("NUMERIC_INT");
        txtCoe.setObligatoryMessage("Data inizilae obbligatoria");
        txtCoe.setPlaceHolder("es.: 04454");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addGap(37, 37, 37)
                .addComponent(txtCoe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCoe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane2.setViewportView(tblFatture);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 837, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
        daoMask2.getContentPane().setLayout(daoMask2Layout);
        daoMask2Layout.setHorizontalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask2Layout.createSequentialGroup()
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
        daoMask2Layout.setVerticalGroup(
            daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask2, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask2DaoEventLoad
        // The button is built here, on mask load, rather than in initComponents. Each press
        // creates a new SwingWorker, and every finished run replaces the table's model.
        JButton butElenca = new JButton();
        butElenca.setText("Elenca Fatture");
        butElenca.setMaximumSize(new java.awt.Dimension(130, 32));
        butElenca.setToolTipText("Elenca le fatture");
        butElenca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png"))); // NOI18N
        daoMask2.addButton(butElenca,true);
        butElenca.addActionListener(e-> {
            try {
                // Pushes the typed code into the field's value before the background read. If this
                // throws, the catch below shows the message and no worker is started.
                daoMask2.commitDaoEdit();
                SwingWorker w = new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        daoMask2.setWaitProcessVisibile(true);
                        try {
                            // try-with-resources closes the connection when elenca returns or
                            // throws.
                            try (Connection conn = DatabaseManager.getConnection()) {
                                elenca(conn);
                            }
                        } finally {
                            // Runs whether the listing succeeded or not, removing the EnFissi
                            // object held by the provider after every run.
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    }

                    @Override
                    protected void done() {
                        // done() runs on the event thread after doInBackground ends. The wait
                        // indicator is hidden before get() so that it is cleared even when get()
                        // reports a failure.
                        super.done(); 
                        daoMask2.setWaitProcessVisibile(false);
                        // get() rethrows whatever doInBackground threw, wrapped in an
                        // ExecutionException. The cause's message is shown, or the wrapper's
                        // message when there is no cause.
                        try {
                            get();
                        } catch (InterruptedException ex) {
                            // Restores the thread's interrupt flag instead of discarding it.
                            Thread.currentThread().interrupt();
                        } catch (ExecutionException ex) {
                            Throwable t = ex.getCause() != null ? ex.getCause() : ex;
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
                        }
                    }
                };
                w.execute();
                
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
            }
        });
        // Allows whole-row, multi-interval selection with no column selection; these settings stay
        // on the table when setData later swaps in a new model.
        tblFatture.setRowSelectionAllowed(true);
        tblFatture.setColumnSelectionAllowed(false);
        tblFatture.getSelectionModel().setSelectionInterval(0, 0);
        tblFatture.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblFatture.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblFatture.setSortable(true);
    }//GEN-LAST:event_daoMask2DaoEventLoad

    private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask2DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask2DaoEventCancel

    /**
     * Needs an open connection and issues one company query on it for every listed file. It
     * therefore runs inside the worker, and only the finished list is handed to the event thread.
     */
    private void elenca(Connection conn) throws Exception {
        FsPrTribfeGateway g = new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
        // Each entry is expected in the form "code;file" and is split on ';' further down.
        ArrayList<String> lista = g.listaImportSDIFilesMultiAzienda(txtCoe.getInteger());
        String log = "File presenti: ";
        for (String curFile : lista) {
            log = log + curFile + ", ";
        }
        DaoList dl = new DaoList();
        dl.setColumnName(new String[]{"COD", "RS", "FILE"});
        for(String row : lista) {
            // data[0] is the operator code and data[1] is the file name. An entry with no ';'
            // makes data[1] throw, which ends the whole listing; done() then shows it as a
            // warning.
            final String[] data = row.split(";");
            String coe = data[0];
            String file = data[1];
            String ditta = "";
            // Finds the company by the bare code or by the code with an "SM" prefix. For example,
            // "04454" matches AZ_COE "04454" or "sm04454", because UPPER is applied to the column
            // only. FETCH FIRST ROW ONLY keeps a single name when both forms exist.
            DaoQuery dq = new DaoQuery(conn,"SELECT AZ_NOME FROM AZIENDE WHERE UPPER(AZ_COE) IN (?,?) FETCH FIRST ROW ONLY");
            dq.addParameter(1, coe);
            dq.addParameter(2, "SM" + coe);
            DaoList res = dq.getDaoList();
            // When no company matches, the name stays empty and the row is still listed.
            if (res.size() > 0) {
                ditta = DaoString.getNotNullString(res.getValue(0, 0));
            }
            // The keys are the three column names set on dl above, one map per file.
            HashMap<String, Object> newRow = new HashMap<>();
            newRow.put("COD", coe);
            newRow.put("RS", ditta);
            newRow.put("FILE", file);
            dl.rowAdd(newRow);
        }
        // Sorts on the first column, the operator code, before the rows are displayed.
        dl.sort(0,true);
        // The model swap is posted to the event thread because elenca runs on the worker thread.
        SwingUtilities.invokeLater(() -> setData(tblFatture, dl));
    }
    
    /**
     * Takes the DaoList as a Vector of row arrays. The display headers set here differ from the
     * COD/RS/FILE keys used when building the rows.
     */
    private void setData(DaoTable table, Vector<Object[]> data) {
        DaoVectorTableModel model = new DaoVectorTableModel(data);
        String[] colName = {"COE", "Nome", "File fattura"};
        model.setColumnsName(colName);
        table.setModel(model);
        // An empty result is replaced by a zero-row DefaultTableModel with the same three headers,
        // so the header row still shows and the three columns exist for the width settings below.
        if (data.size() == 0) {
            table.setModel(new DefaultTableModel(colName, 0));
        }
        // Widths are set after the model swap so that they apply to the columns of the new model.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = table.getColumnModel();
        // A TableColumn clamps its preferred width into the min-max range. Column 0 therefore
        // takes 70, its minimum, instead of the preferred 10 set below.
        colModel.getColumn(0).setMinWidth(70);
        colModel.getColumn(0).setMaxWidth(300);
        colModel.getColumn(0).setPreferredWidth(10);
        colModel.getColumn(1).setMinWidth(90);
        colModel.getColumn(1).setMaxWidth(500);
        colModel.getColumn(1).setPreferredWidth(200);
        colModel.getColumn(2).setMinWidth(90);
        colModel.getColumn(2).setMaxWidth(500);
        colModel.getColumn(2).setPreferredWidth(150);
        
        // Repaints so that the new model and the new widths show at once.
        table.repaint();
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private DaoMask daoMask2;
    private JLabel jLabel3;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    /**
     * Its model is replaced by setData on every listing.
     */
    private DaoTable tblFatture;
    private DaoEdit txtCoe;
    // End of variables declaration//GEN-END:variables
}
