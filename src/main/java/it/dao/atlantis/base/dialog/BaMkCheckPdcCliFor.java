/*
 * A Swing internal frame that checks the customer and supplier sub-accounts and shows the result
 * in two tabs. The mask's load event adds the toolbar buttons and builds the two table models, and
 * its ready event runs elenca on a SwingWorker. elenca reads on the worker thread and fills two
 * grids through invokeLater: subjects whose sub-account was changed after being posted, and
 * journal lines whose posted account matches neither the customer nor the supplier account. Double
 * clicks or the buttons open the ledger or the registration for the selected row. Header clicks
 * sort the first grid, with the last column and direction kept in two fields.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnPdc;
import it.dao.atlantis.base.proc.BaPrCalcSaldi;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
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
import it.dao.table.DaoColumnSorter;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Controllo sottoconti clienti e fornitori.
 */
public class BaMkCheckPdcCliFor extends JInternalFrame {
  /**
   * The last result of BaPrCalcSaldi.controlloSottocontoCliFor, written by elenca on the worker
   * thread and passed to setData on the event thread.
   */
  private DaoList p_dataList;  
  /**
   * The first grid's model, created in the load handler with five column names; setData needs it
   * to exist, so the load event must run before any listing.
   */
  private DaoVectorResultSetTableModel p_model;
  /**
   * The second grid's model, with eleven column names in the same order as the columns of the
   * journal query in elenca.
   */
  private DaoVectorResultSetTableModel p_model2;
  /**
   * The model column that the first grid was last sorted on; -1 means no sort yet, so the first
   * header click always sorts ascending.
   */
  private int p_lastColSort=-1;
  /**
   * The direction of the last sort, flipped when the same header is clicked again.
   */
  private boolean p_lastSortIsAscending = true;

  public BaMkCheckPdcCliFor() {
    initComponents();
  }

  /**
   * Builds the frame: a DaoMask whose content is a tabbed pane with two tabs. Each tab holds a
   * centered label above a scrolled DaoTable.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    daoTabbedPane1 = new DaoTabbedPane();
    jPanel3 = new JPanel();
    jPanel4 = new JPanel();
    jLabel1 = new JLabel();
    jScrollPane1 = new JScrollPane();
    daoTable1 = new DaoTable();
    jPanel1 = new JPanel();
    jPanel2 = new JPanel();
    jLabel2 = new JLabel();
    jScrollPane2 = new JScrollPane();
    daoTable2 = new DaoTable();

    setMaximizable(true);
    setResizable(true);

    // Only the cancel button, labelled "Chiudi", stays visible, and it closes the frame; listing
    // is started by the custom "Elenca" button added in the load handler.
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setContainerTitle("Controllo sottoconti clienti / fornitori");
    daoMask1.setHorizontalDimension(90.0);
    daoMask1.setShowOkButton(false);
    daoMask1.setShowSearchButton(false);
    // Only the cancel, load and ready events are forwarded; the search and OK events are left
    // empty because those buttons are hidden.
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

    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("La griglia mostra i clienti / fornitori a cui è stato modificato il sottoconto contabile dopo essere stato movimentato");

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 891, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
        .addContainerGap())
    );

    // A double click on a row of the first grid opens the ledger, the same as the "Apri mastrino"
    // button.
    daoTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        daoTable1MouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(daoTable1);

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jScrollPane1)
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
    );

    // The first tab holds the subjects grid, which apriMastrino and the header sort work on.
    daoTabbedPane1.addTab("Controllo sottoconto clienti/fornitori", jPanel3);

    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("La griglia mostra l'elenco delle registrazioni in cui il sottoconto clienti/fornitore risulta diverso dal sottoconto in anagrafica");

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 891, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
        .addContainerGap())
    );

    daoTable2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        daoTable2MouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(daoTable2);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jScrollPane2)
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
    );

    // The second tab holds the journal-line grid, which apriRegistrazione reads.
    daoTabbedPane1.addTab("Controllo sottoconto errato", jPanel1);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * Runs on the mask's load event: adds three toolbar buttons, sets up single-row selection on
   * both grids, and creates both table models with their column names.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    // Pulsante elenca
    JButton but = new JButton();
    but.setText("Elenca");
    but.setMaximumSize(new Dimension(110, 48));
    but.setToolTipText("Elenca dati");
   	but.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    // "Elenca" repeats the listing that the ready event runs, so the user can refresh both grids
    // on demand.
    daoMask1.addButton(but, true); 
    but.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        SwingWorker w = new SwingWorker() {
          @Override
          protected Object doInBackground() throws Exception {
            // The connection is closed by try-with-resources, and removeEnFissi always runs in
            // finally, even if elenca throws. elenca reads on the worker thread and hands the
            // table models to the event thread.
            try (Connection conn = DatabaseManager.getConnection()) {
              elenca(conn); 
            } finally {
              UtSingletonObjectProvider.removeEnFissi();
            }
            return null;
          }
          @Override
          protected void done() {
            // done runs on the event thread after doInBackground ends, with or without an
            // exception, so the wait indicator is always hidden. An exception from elenca is
            // shown here.
            daoMask1.setWaitProcessVisibile(false);
            try {
              get();
            } catch (Exception ex) {
              // get() wraps a failure of doInBackground in an ExecutionException, so the cause is
              // taken, if present, to show the real message.
              Throwable t = ex.getCause() != null ? ex.getCause() : ex;
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
            }
          }
        };
        // The wait indicator is shown before execute and hidden in done, so it stays visible for
        // the whole background read.
        daoMask1.setWaitProcessVisibile(true);
        w.execute();
      }      
    });
    
    JButton butArt = new JButton();
    butArt.setText("Apri mastrino");
    butArt.setMaximumSize(new Dimension(160, 48));
    butArt.setToolTipText("Apre mastrino del soggetto selezionato");
   	butArt.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png")));
    daoMask1.addButton(butArt, true); 
    butArt.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        apriMastrino();
      }      
    });
    
    JButton butPn = new JButton();
    butPn.setText("Apri registrazione");
    butPn.setMaximumSize(new Dimension(160, 48));
    butPn.setToolTipText("Apre la registrazione selezionata");
   	butPn.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png")));
    daoMask1.addButton(butPn, true); 
    butPn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        apriRegistrazione();
      }      
    });
    
    daoTable1.setRowSelectionAllowed(true);
    daoTable1.setColumnSelectionAllowed(false);
    daoTable1.getSelectionModel().setSelectionInterval(0,0);
    daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Single selection lets apriMastrino read exactly one row through getSelectedRow.
    daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    p_model = new DaoVectorResultSetTableModel();
    p_model.setColumnsName( new String[]{"Cod. sogetto",
                                         "Tipo Cli./For.",
                                         "Ragione sociale",
                                         "Conto attuale",
                                         "Conto primanota"});
    // Header clicks sort only the first grid. For example: a click on column 2 sorts ascending; a
    // second click on column 2 sorts descending; a click on column 0 then sorts ascending again.
    daoTable1.getTableHeader().addMouseListener(new MouseAdapter() {
    @Override
      public void mouseClicked(MouseEvent evt) {
        JTable table =((JTableHeader)evt.getSource()).getTable();
        TableColumnModel colModel = table.getColumnModel();
        // The index of the column whose header was clicked
        int vColIndex = colModel.getColumnIndexAtX(evt.getX());
        int mColIndex = table.convertColumnIndexToModel(vColIndex);
        // Return if not clicked on any column header
        if (vColIndex == -1) return;
        // Clicking the same column again flips the stored direction before sorting; a new column
        // always starts ascending, and its index is stored below for the next click.
        if (mColIndex==p_lastColSort) {
          p_lastSortIsAscending = !p_lastSortIsAscending;
          sortAllRowsBy(mColIndex, p_lastSortIsAscending);
        } else {
          sortAllRowsBy(mColIndex, true);
          p_lastSortIsAscending = true;                  
        }
        p_lastColSort=mColIndex;
      }
    });

    daoTable2.setRowSelectionAllowed(true);
    daoTable2.setColumnSelectionAllowed(false);
    daoTable2.getSelectionModel().setSelectionInterval(0,0);
    daoTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    daoTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // The column order here must match the order of the SELECT in elenca, since the query's rows
    // are shown as they come, and apriRegistrazione reads columns 0, 1 and 2.
    p_model2 = new DaoVectorResultSetTableModel();
    p_model2.setColumnsName( new String[]{"Esercizio",
                                          "Num.reg.",
                                          "Data reg.", 
                                          "Cod.Sogg.",
                                          "Rag. Sociale",
                                          "Conto movim.",
                                          "Descr. conto",
                                          "Conto cliente",
                                          "Conto fornit.",
                                          "Dare",
                                          "Avere"});

  }

  /**
   * Closing the mask disposes of this internal frame.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Fills both grids as soon as the mask is ready, with the same worker, wait indicator and error
   * message as the "Elenca" button.
   */
  private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
    SwingWorker w = new SwingWorker() {
      @Override
      protected Object doInBackground() throws Exception {
        try (Connection conn = DatabaseManager.getConnection()) {
          elenca(conn); 
        } finally {
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }
      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        try {
          get();
        } catch (Exception ex) {
          Throwable t = ex.getCause() != null ? ex.getCause() : ex;
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + t.getMessage(), 2, false, true);
        }
      }
    };
    daoMask1.setWaitProcessVisibile(true);
    w.execute();
    
  }

  /**
   * Only a double click opens the ledger; single clicks just change the selection.
   */
  private void daoTable1MouseClicked(MouseEvent evt) {
    if (evt.getClickCount()==2)
      apriMastrino();
  }

  private void daoTable2MouseClicked(MouseEvent evt) {
    if (evt.getClickCount()==2)
      apriRegistrazione();            
  }

  /**
   * Runs on a worker thread with an open connection. It first fetches the list of subjects whose
   * account changed, then runs the journal query. Both results are handed to the event thread
   * through invokeLater, because Swing models and tables must only be changed there. Both queries
   * are filtered by the mask's setup filter.
   */
  public void elenca(Connection conn) {
    // Elenco soggetti con conto diverso dal conto in anagrafica solo se sono stati movimentati nella primanota
    p_dataList = BaPrCalcSaldi.controlloSottocontoCliFor(conn, daoMask1.getSetupFilter());

    // An empty list is passed to setData as null, which then takes its placeholder branch.
    if (p_dataList.size()>0) {
      p_dataList.sort(0, false);
      // The sort on column 0 happens on the worker thread before handing over, so the grid gets
      // the rows already in that order.
      SwingUtilities.invokeLater(() -> setData(p_dataList));
    } else {
      SwingUtilities.invokeLater(() -> setData(null));
    }
    
    // Elenco sulla primanota se il conto movimentato corrisponde o meno al conto del sogg.
    DaoQuery dq = new DaoQuery(conn,
        " SELECT PNC_ESERCIZIO, " + 
            "        PNC_NUMREG, " + 
            "        PNC_DATREG, " + 
            "        PNC_SOGGETTO, " + 
            "        S.SO_RAGSOC, " + 
            "        PNC_CONTO, " + 
            "        P.PC_DESCR, " + 
            "        COALESCE((SELECT CL_PDC FROM CLIENTI CL WHERE CL.CL_FILTER = C.PNC_FILTER AND CL.CL_CODICE = S.SO_CODICE),'') CONTO_CLI, " + 
            "        COALESCE((SELECT FR_PDC FROM FORNITORI FR WHERE FR.FR_FILTER = C.PNC_FILTER AND FR.FR_CODICE = S.SO_CODICE),'') CONTO_FOR, " + 
            "        PNC_IMPDAR, " + 
            "        PNC_IMPAVE " + 
            " FROM PRI_NOTA_C C " + 
            " INNER JOIN SOGGETTI S " + 
            "         ON C.PNC_FILTER = S.SO_FILTER " + 
            "        AND C.PNC_SOGGETTO = S.SO_CODICE " +   
            " INNER JOIN PDC P " + 
            "         ON C.PNC_FILTER = P.PC_FILTER " + 
            "        AND C.PNC_CONTO = P.PC_CODICE " + 
            "" + 
            "WHERE C.PNC_FILTER = ? " + 
            " AND   COALESCE(PNC_SOGGETTO,'') <> '' " +
            " AND   (PNC_CONTO || PNC_SOGGETTO) NOT IN (SELECT CL_PDC || CL_CODICE COD " + 
            "                                         FROM CLIENTI " + 
            "                                         WHERE CL_FILTER = C.PNC_FILTER) " + 
            " AND   (PNC_CONTO || PNC_SOGGETTO) NOT IN (SELECT FR_PDC || FR_CODICE COD " + 
            "                                         FROM FORNITORI " + 
            "                                         WHERE FR_FILTER = C.PNC_FILTER) " + 
            " ");
     // Parameter 1 is the single placeholder, in the WHERE clause on PNC_FILTER.
     dq.addParameter(1, daoMask1.getSetupFilter()); 
    DaoList dl = dq.getDaoList();
    // All changes to the second grid's model, columns and renderers happen in this event-thread
    // block.
    SwingUtilities.invokeLater(() -> {
    if (dl!=null && dl.size()>0) {
      p_model2.setData(dl);
      daoTable2.setModel(p_model2);
    } else {
      // With no rows, a placeholder row of eleven nulls is set so the table can create its
      // columns. The width and renderer calls below use getColumn(0) to getColumn(10), which need
      // those columns. The placeholder is then removed from the vector.
      Vector<Object[]> vt = new Vector();
      vt.add(new String[11]);
      p_model2.setData(vt);
      daoTable2.setModel(p_model2);
      vt.remove(0);
    }
    // One renderer formats dates and one formats amounts, both using the mask's setup provider.
    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
    tbrDate.setColDataType("DATE");
    tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
    DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(conn);
    tbrAmount.setColDataType("AMOUNT");
    tbrAmount.setSysSetupProvider(daoMask1.getSysSetupProvider());
    daoTable2.getColumnModel().getColumn(0).setPreferredWidth(60);
    daoTable2.getColumnModel().getColumn(1).setPreferredWidth(60);
    daoTable2.getColumnModel().getColumn(2).setPreferredWidth(80); 
    // Column 2 is PNC_DATREG, so it gets the date renderer.
    daoTable2.getColumnModel().getColumn(2).setCellRenderer(tbrDate);
    daoTable2.getColumnModel().getColumn(3).setPreferredWidth(100);
    daoTable2.getColumnModel().getColumn(4).setPreferredWidth(350);
    daoTable2.getColumnModel().getColumn(5).setPreferredWidth(130);
    daoTable2.getColumnModel().getColumn(6).setPreferredWidth(250);
    daoTable2.getColumnModel().getColumn(7).setPreferredWidth(130);
    daoTable2.getColumnModel().getColumn(8).setPreferredWidth(130);
    daoTable2.getColumnModel().getColumn(9).setPreferredWidth(120);
    // Columns 9 and 10 are the debit and credit amounts, and both get the amount renderer.
    daoTable2.getColumnModel().getColumn(9).setCellRenderer(tbrAmount);
    daoTable2.getColumnModel().getColumn(10).setPreferredWidth(120);
    daoTable2.getColumnModel().getColumn(10).setCellRenderer(tbrAmount);
    });
  }

  /**
   * Loads the first grid on the event thread. Null or empty data goes through a placeholder
   * branch, so the five columns always exist before their widths are set.
   */
  private void setData(Vector<Object[]> data) {
    if (data!=null && data.size()>0) {
      p_model.setData(data);
      daoTable1.setModel(p_model);
    } else {
      // As in the second grid, a one-row vector of five nulls is set so the table builds its five
      // columns, and the row is then removed from the vector.
      Vector<Object[]> vt = new Vector();
      vt.add(new String[5]);
      p_model.setData(vt);
      daoTable1.setModel(p_model);
      vt.remove(0);
    }
    // The widths are set again on every load, because setModel can rebuild the column model.
    daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
    daoTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
    daoTable1.getColumnModel().getColumn(2).setPreferredWidth(350);
    daoTable1.getColumnModel().getColumn(3).setPreferredWidth(120);
    daoTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
  }

  /**
   * Sorts the first grid's model data in place, then tells the table that the structure changed.
   * The rows are reordered in the model itself and no row sorter is used, so view row indexes stay
   * equal to model row indexes.
   */
  public void sortAllRowsBy(int colIndex, boolean ascending) {
    // Automatic column creation is turned off so that fireTableStructureChanged does not rebuild
    // the columns, which would lose the widths set in setData.
    daoTable1.setAutoCreateColumnsFromModel(false);
    Vector data = ((DaoVectorResultSetTableModel)daoTable1.getModel()).getData();
    // Collections.sort is given a comparator built from the model column index and the direction.
    Collections.sort(data, new DaoColumnSorter(colIndex, ascending));
    ((DaoVectorResultSetTableModel)daoTable1.getModel()).fireTableStructureChanged();
  }
  
  /**
   * Reads the selected row of the first grid and opens the ledger for that subject and account.
   * With no row selected it shows a message instead.
   */
  private void apriMastrino() {
    int row = daoTable1.getSelectedRow();
    if  (row!=-1) {
      // The view row is used directly as the model row, which is valid because sorting reorders
      // the model data and the table has no row sorter.
      String codSogg = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 0));
      // Column 4 is "Conto primanota", so the ledger is opened on the account used in the journal,
      // not on the current account in column 3.
      String codConto = DaoString.getNotNullString(daoTable1.getModel().getValueAt(row, 4));
      BaAnPdc.showMastrino(codConto, codSogg);
    } else {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezione un soggetto dalla prima griglia", JOptionPane.INFORMATION_MESSAGE, false, true);
    }            
  }

  /**
   * Reads fiscal year, registration number and date from the selected row of the second grid, then
   * opens that journal registration on the main frame's desktop. With no row selected it shows a
   * message.
   */
  private void apriRegistrazione() {
    int row = daoTable2.getSelectedRow();
    if  (row!=-1) {
      String esercizio = DaoString.getNotNullString(daoTable2.getModel().getValueAt(row, 0));
      Long nReg = DaoNumeric.toLong(daoTable2.getModel().getValueAt(row, 1));
      // The cast expects column 2 to hold a Date or null, as PNC_DATREG is delivered by the query.
      Date dtReg = (Date)daoTable2.getModel().getValueAt(row, 2);
      UtUtilDoc.openPN(daoMask1.getMainFrame().getDesktopPane(), esercizio, nReg, dtReg);
    } else {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezione una registrazione dalla seconda griglia", JOptionPane.INFORMATION_MESSAGE, false, true);
    }      
  }
    
  /**
   * Components built in initComponents; the two tables are later given the models that setData and
   * elenca fill.
   */
  private DaoTabbedPane daoTabbedPane1;
  private DaoMask daoMask1;
  private DaoTable daoTable1;
  private DaoTable daoTable2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
}
