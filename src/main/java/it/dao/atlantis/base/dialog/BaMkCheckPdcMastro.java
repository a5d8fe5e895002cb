/*
 * Lists accounting registrations posted to accounts that have sub-accounts, in an internal window
 * with a sortable grid. The mask's load event adds the "Elenca" and "Apri registrazione" buttons,
 * creates the grid model and installs header-click sorting. The ready event runs a first load, and
 * "Elenca" repeats it. Each load runs elenca on a SwingWorker thread, which queries the data and
 * hands the model, column widths and renderers to the event thread. Header clicks sort the model's
 * rows in place, and a double click or the second button opens the selected registration.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.proc.BaPrCalcSaldi;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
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
import it.dao.data.DatabaseManager;
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** Mostra le registrazioni contabili collegate a conti di tipo mastro,
 * cioè a conti che hanno dei sottoconti.
 */
public class BaMkCheckPdcMastro extends javax.swing.JInternalFrame {
    
    /**
     * The only model instance, created in the load handler and reused by every elenca call.
     * setData swaps its rows, so the ten column names set once stay in place.
     */
    private DaoVectorResultSetTableModel p_model;
    /**
     * Model index of the column sorted last. The value -1 means no sort yet, so the first header
     * click always sorts ascending.
     */
    private int p_lastColSort = -1;
    /**
     * Direction of the last sort on p_lastColSort. It is flipped only when the same column header
     * is clicked again.
     */
    private boolean p_lastSortIsAscending = true;
    
    /** Creates new form BaMkCheckPdcMastro */
    public BaMkCheckPdcMastro() {
        
        // Only builds the widgets. Buttons, the model and the first load come later, from the
        // mask's load and ready events.
        this.initComponents();
        
    } // cost.

    // <editor-fold defaultstate="collapsed" desc="Codice generato da NetBeans">
    private void initComponents() {

        daoMask1 = new DaoMask();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        daoTable1 = new DaoTable();

        setMaximizable(true);
        setResizable(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Controllo registrazioni su conti mastro");
        daoMask1.setHorizontalDimension(90.0);
        // With OK and search hidden, the user can act only through the two buttons added in the
        // load handler and the Cancel button, which closes the frame.
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        // Only the cancel, load and ready callbacks do anything; the other four are left empty.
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
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("La griglia mostra le registrazioni contabili collegate a conti di tipo mastro, cioè a conti che hanno dei sottoconti");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 694, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Double clicks on a grid row are routed to apriRegistrazione.
        daoTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                daoTable1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoTable1);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {                                      
        // elenca writes into p_model, which is created further down in this handler, so this
        // handler must have run before any load starts.
        JButton but = new JButton();
        but.setText("Elenca");
        but.setMaximumSize(new java.awt.Dimension(110, 48));
        but.setToolTipText("Elenca dati");
        but.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
        daoMask1.addButton(but, true);
        
        but.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens a connection on the worker thread, and try-with-resources closes it after
                // elenca. done hides the wait indicator whether the work finished or threw.
                SwingWorker w = new SwingWorker() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        // background work code
                        try (Connection conn = DatabaseManager.getConnection()) {
                            elenca(conn);
                        } finally {
                            // In finally, so it runs on the worker thread even when elenca throws.
                            UtSingletonObjectProvider.removeEnFissi();
                        }
                        return null;
                    } // background

                    @Override
                    protected void done() {
                        // executed after background work completes
                        daoMask1.setWaitProcessVisibile(false);
                        // da qui si possono aggiornare gli oggetti gui
                    } // done
                };
                // run the SW
                daoMask1.setWaitProcessVisibile(true);
                // The indicator is shown before execute, so done can never hide it before it
                // appears.
                w.execute();                
            }
        });
        
        
        
        // Does the same as a double click on a row.
        JButton butPn = new JButton();
        butPn.setText("Apri registrazione");
        butPn.setMaximumSize(new java.awt.Dimension(160, 48));
        butPn.setToolTipText("Apre la registrazione selezionata");
        butPn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png")));
        daoMask1.addButton(butPn, true);
        
        butPn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                apriRegistrazione();
            }
        });   
        
        
        // init della griglia
        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        // With auto-resize off, the preferred widths set in elenca are kept, and wide rows scroll
        // horizontally instead of being squeezed.
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        p_model = new DaoVectorResultSetTableModel();
        // The ten names fix the column indices used in elenca and apriRegistrazione: 0 year, 1
        // number, 2 date, 8 and 9 amounts.
        p_model.setColumnsName(new String[] {"Esercizio","Num.reg.","Data reg.","Conto movim.","Descr. conto","Cod.Sogg.","Rag. Sociale","Note","Dare","Avere"});
        daoTable1.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            JTable table = ((JTableHeader) evt.getSource()).getTable();
            TableColumnModel colModel = table.getColumnModel();

            // The index of the column whose header was clicked
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());
            // Converting to the model index makes the sort hit the right data even after the user
            // drags columns into a new order.
            int mColIndex = table.convertColumnIndexToModel(vColIndex);

            // Return if not clicked on any column header
            if (vColIndex == -1) {
              return;
            }

            // Example: clicking column 3 sorts it ascending, a second click on column 3 sorts it
            // descending and a third click ascending again, while a later click on column 5
            // restarts at ascending.
            if (mColIndex == p_lastColSort) {
                // inverte il sort
                p_lastSortIsAscending = p_lastSortIsAscending ? false: true;
                sortAllRowsBy(mColIndex, p_lastSortIsAscending);
            } else {
                sortAllRowsBy(mColIndex, true);
                p_lastSortIsAscending = true;
            }
            p_lastColSort = mColIndex;
          }
        });        
        
    }                                     

    /**
     * Closing disposes the frame. A load still running on a worker is not stopped here.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {                                        
        this.dispose();
    }                                       

    /**
     * The same worker as the "Elenca" button, so the grid fills as soon as the mask is ready,
     * without a click.
     */
    private void daoMask1DaoEventReady(DaoMaskEventReady evt) {                                       
        SwingWorker w = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // background work code
                try (Connection conn = DatabaseManager.getConnection()) {
                    elenca(conn);
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            } // background

            @Override
            protected void done() {
                // executed after background work completes
                daoMask1.setWaitProcessVisibile(false);
                // da qui si possono aggiornare gli oggetti gui
            } // done
        };
        // run the SW
        daoMask1.setWaitProcessVisibile(true);
        w.execute();                
    }                                      

    private void daoTable1MouseClicked(java.awt.event.MouseEvent evt) {                                      
        // Only double clicks open a registration; single clicks just select the row.
        if (evt.getClickCount() == 2) {
            apriRegistrazione();
        }
    }                                     

    /**
     * Fills the grid with registrations posted to mastro accounts, filtered by the mask's setup
     * filter. Called from a SwingWorker background thread: the query and the renderers are made
     * there, and the model, widths and renderers are set on the event thread.
     */
    public void elenca(Connection conn) {
        // Runs on the calling worker thread with the mask's setup filter; the result may be null
        // or empty.
        DaoList dl = BaPrCalcSaldi.controlloRegistrazioniSuMastri(conn,daoMask1.getSetupFilter());
        SwingUtilities.invokeLater(() -> {
        // A non-empty result becomes the model's rows directly.
        if (dl != null && dl.size() >  0) {
            p_model.setData(dl);
            daoTable1.setModel(p_model);
        } else {
            // vuoto, fare quadrare la griglia
            Vector<Object[]> vt = new Vector<Object[]>();
            // The model is installed while holding one row of ten null cells, matching the ten
            // column names. The row is then removed from the same vector, leaving zero rows
            // without a second setData.
            vt.add(new String[10]);
            p_model.setData(vt);
            daoTable1.setModel(p_model);
            // elimina la riga
            vt.remove(0);
        }
        });
        // sistema le date
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
        // Both renderers are built here, on the worker thread, because they take the connection.
        // The date renderer is used for column 2 and the amount renderer for columns 8 and 9.
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
        
        DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(conn);
        tbrAmount.setColDataType("AMOUNT");
        tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());

        // invokeLater runs tasks in the order they were queued, so this runs after the model above
        // has been installed. getColumn needs columns 0 to 9 to exist in the column model.
        SwingUtilities.invokeLater(() -> {
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
        daoTable1.getColumnModel().getColumn(2).setCellRenderer(tbrDate);
        daoTable1.getColumnModel().getColumn(3).setPreferredWidth(130);
        daoTable1.getColumnModel().getColumn(4).setPreferredWidth(250);
        daoTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
        daoTable1.getColumnModel().getColumn(6).setPreferredWidth(300);
        daoTable1.getColumnModel().getColumn(7).setPreferredWidth(250);
        daoTable1.getColumnModel().getColumn(8).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(8).setCellRenderer(tbrAmount);
        daoTable1.getColumnModel().getColumn(9).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
        });
    }
    
    /**
     * This method sorts all rows in the view.
     */
    public void sortAllRowsBy(int colIndex, boolean ascending) {
      // Switching off automatic column creation before fireTableStructureChanged keeps the
      // existing columns, so the widths and renderers from elenca survive the sort instead of
      // being rebuilt.
      daoTable1.setAutoCreateColumnsFromModel(false);
      Vector data = ((DaoVectorResultSetTableModel) daoTable1.getModel()).getData();
      // Sorts the model's own vector in place with DaoColumnSorter. Row indices therefore follow
      // the new order, which apriRegistrazione relies on.
      Collections.sort(data, new DaoColumnSorter(colIndex, ascending));
      ((DaoVectorResultSetTableModel) daoTable1.getModel()).fireTableStructureChanged();      
    }          

    // <editor-fold defaultstate="collapsed" desc="Variabili + var.gestione">
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private DaoTable daoTable1;
    // </editor-fold>

    // apre la registrazione selezionata nella griglia
    private void apriRegistrazione() {
        // The selected view row is read straight from the model, which works because sorting
        // reorders the model's data itself.
        int row = daoTable1.getSelectedRow();
        if (row!=-1) {
            String esercizio = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0));
            Long nReg = DaoNumeric.toLong(daoTable1.getModel().getValueAt(row, 1));
            // Column 2 must hold a java.util.Date (or a subclass) or null; any other type throws
            // ClassCastException here.
            Date dtReg = (Date)daoTable1.getModel().getValueAt(row, 2);
            // Opens the registration on the main frame's desktop, keyed by year, registration
            // number and date.
            UtUtilDoc.openPN(daoMask1.getMainFrame().getDesktopPane(), esercizio, nReg, dtReg);
        } else {
            // With no row selected, the user gets a message instead of a registration.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una registrazione dalla griglia", 1, false, true);
        }
    }
    
}
