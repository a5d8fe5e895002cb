/*
 * Internal window that lists PDC rows whose stored PC_NODO flag disagrees with the flag implied by
 * the codes, and that can rewrite those flags in one update. A row's expected flag is 'S' when
 * another row with the same PC_FILTER has a code starting with that row's code followed by a dot,
 * and 'N' otherwise. On load the mask blanks empty PC_TIPO values and prepares the table model. On
 * ready, and whenever the Elenca button is pressed, elenca runs in a SwingWorker on a fresh
 * connection and hands the rows to setData on the event thread. OK runs the correcting update with
 * the same test and lists again, so the grid ends up empty once every flag matches.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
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
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The window is not modal and OK does not close it, so the user can correct, inspect the refreshed
 * grid and correct again; only cancel disposes it.
 */
public class BaMkCheckPdc extends JInternalFrame{
    /**
     * Creates new form BaMkCheckPdc
     */
    public BaMkCheckPdc() {
        initComponents();
    }
    private DaoList p_dataList;
    /**
     * One model is reused for every refresh. It is created in the load handler, and setData
     * depends on it, so the load handler must have run before any listing reaches the table.
     */
    private DaoVectorResultSetTableModel p_model;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();

        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Correggi");
        daoMask1.setContainerTitle("Controllo flag \"nodo\" piano dei conti");
        // The search button is hidden because refreshing is done by the Elenca button added in the
        // load handler.
        daoMask1.setShowSearchButton(false);
        // Load, ready, after-OK and cancel events are handled; the two search events and before-OK
        // are ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
            }
            public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
                daoMask1DaoEventCancel(daoMaskEventCancel);
            }
            public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
                daoMask1DaoEventLoad(daoMaskEventLoad);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
                daoMask1DaoEventAfterOk(daoMaskEventAfterOk);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk) {
            }
            public void daoEventReady(DaoMaskEventReady daoMaskEventReady) {
                daoMask1DaoEventReady(daoMaskEventReady);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("La griglia mostra elenco dei conti per cui il flag \"nodo\" risulta errato");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 891, Short.MAX_VALUE)
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                    .addContainerGap())
        );

        jScrollPane1.setViewportView(daoTable1);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane1)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Elenco conti", jPanel3);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Load handler: adds the refresh button, configures the grid for single-row selection, builds
     * the model with its column names and normalises PC_TIPO for the current filter.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {//GEN-FIRST:event_daoMask1DaoEventLoad

        // Pulsante elenca
        JButton but = new JButton();
        but.setText("Elenca");
        but.setMaximumSize(new Dimension(110, 48));
        but.setToolTipText("Elenca dati");
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        but.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listing runs off the event thread so the window stays responsive. The wait
                // indicator is switched on before execute and off in done, which runs on the event
                // thread whether doInBackground ended normally or threw.
                SwingWorker w = new SwingWorker() {

                    @Override
                    protected Object doInBackground() throws Exception {
                        // Each run gets its own connection, and try-with-resources closes it once
                        // elenca returns.
                        try (Connection conn = DatabaseManager.getConnection()) {
                            elenca(conn);
                            return null;
                        }
                        finally {
                            // Because it sits in finally, removeEnFissi runs on the worker thread
                            // after every listing, failed ones included.
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                    }
                    protected void done() {
                        daoMask1.setWaitProcessVisibile(false);
                    }
                };
                daoMask1.setWaitProcessVisibile(true);
                w.execute();
            }
        });
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        p_model = new DaoVectorResultSetTableModel();
        // These four names match the four columns returned by the elenca query: code, description,
        // stored flag and expected flag.
        p_model.setColumnsName(new String[]{"Codice", "Descrizione", "Valore trovato", "Valore atteso"});
        // Imposta a '' i tipi conto nulli
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),"UPDATE PDC SET PC_TIPO = '' WHERE PC_FILTER = ? AND COALESCE(PC_TIPO,'') = ''");
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.executeCommand();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs the same background listing as the Elenca button, so the grid is filled as soon as the
     * window is ready.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady daoMaskEventReady) {//GEN-FIRST:event_daoMask1DaoEventReady
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                try (Connection conn = DatabaseManager.getConnection()) {
                    elenca(conn);
                    return null;
                }
                finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
            }
            protected void done() {
                daoMask1.setWaitProcessVisibile(false);
            }
        };
        daoMask1.setWaitProcessVisibile(true);
        w.execute();
    }//GEN-LAST:event_daoMask1DaoEventReady

    /**
     * The correction runs synchronously on the event thread. It opens a new connection and reuses
     * it for the listing that follows, so that listing reads the flags as they are after the
     * update.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        try(Connection conn = DatabaseManager.getConnection()) {
            // The SET value and the WHERE comparison use the same EXISTS test as elenca, so the
            // rows rewritten are the ones the grid lists. For example, code 01 becomes 'S' when
            // 01.05 exists, and 01.05 becomes 'N' when no 01.05.x row exists; a code 010 does not
            // make 01 a node, because the dot is required.
            DaoQuery dq = new DaoQuery(conn,
                "UPDATE PDC P " +
                "SET PC_NODO = (" +
                "    CASE WHEN EXISTS (" +
                "        SELECT 1 FROM PDC CHILD " +
                "        WHERE CHILD.PC_FILTER = P.PC_FILTER AND CHILD.PC_CODICE LIKE P.PC_CODICE || '.%'" +
                "    ) THEN 'S' ELSE 'N' END" +
                ") " +
                "WHERE P.PC_FILTER = ? " +
                "AND P.PC_NODO <> (" +
                "    CASE WHEN EXISTS (" +
                "        SELECT 1 FROM PDC CHILD " +
                "        WHERE CHILD.PC_FILTER = P.PC_FILTER AND CHILD.PC_CODICE LIKE P.PC_CODICE || '.%'" +
                "    ) THEN 'S' ELSE 'N' END" +
                ")"
            );    
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.executeCommand();
            // Riesegue controllo
            elenca(conn);
        }
        catch (SQLException ex) {
            // Message kind 2 shows the exception text; the grid keeps whatever it showed before.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        }
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Called both from worker threads and from the event thread. The query runs on the calling
     * thread with the given connection, while the table update is queued with invokeLater so Swing
     * components are touched only on the event thread.
     */
    public void elenca(Connection conn) {
        // Rows whose PC_NODO is NULL fail the <> comparison, because SQL evaluates it as unknown,
        // so they are neither listed here nor corrected by the OK update.
        DaoQuery dq = new DaoQuery(conn,
            "SELECT " +
            "   P.PC_CODICE, " +
            "   P.PC_DESCR, " +
            "   P.PC_NODO AS PC_NODO_ATTUALE, " +
            "   CASE " +
            "       WHEN EXISTS (" +
            "           SELECT 1 " +
            "           FROM PDC CHILD " +
            "           WHERE CHILD.PC_FILTER = P.PC_FILTER " +
            "           AND CHILD.PC_CODICE LIKE P.PC_CODICE || '.%'" +
            "       ) THEN 'S' ELSE 'N' " +
            "   END AS PC_NODO_ATTESO " +
            "FROM PDC P " +
            "WHERE P.PC_FILTER = ? " +
            // Solo dove c'è discrepanza
            "AND P.PC_NODO <> (" +
            "    CASE WHEN EXISTS (" +
            "        SELECT 1 " +
            "        FROM PDC CHILD " +
            "        WHERE CHILD.PC_FILTER = P.PC_FILTER " +
            "        AND CHILD.PC_CODICE LIKE P.PC_CODICE || '.%'" +
            "    ) THEN 'S' ELSE 'N' END" +
            ") "    
        );
        dq.addParameter(1, daoMask1.getSetupFilter());
        // The DaoList goes to setData as a Vector<Object[]>, one array per row, in the query's
        // column order.
        DaoList dl = dq.getDaoList(); 
        SwingUtilities.invokeLater(() -> setData(dl));
    }
    
    /**
     * Loads the rows into the shared model, attaches the model to the table on every call, then
     * sets the widths of the four columns.
     */
    private void setData(Vector<Object[]> data) {
        // A null result and an empty result both take the else branch.
        if (data != null && data.size() > 0) {
            p_model.setData(data);
            daoTable1.setModel(p_model);
        }
        else {
            // With no rows, one empty five-slot row is given to the model so it can be attached to
            // the table, and it is then removed from the vector. The width settings below still
            // need columns 0 to 3 to exist.
            Vector<Object[]> vt = new Vector<>();
            vt.add(new String[5]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            vt.remove(0);
        }
        // Widths are applied again after every setModel, because attaching a model can rebuild the
        // table's columns and drop earlier widths.
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(180);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(300);
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
        daoTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
    }    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
