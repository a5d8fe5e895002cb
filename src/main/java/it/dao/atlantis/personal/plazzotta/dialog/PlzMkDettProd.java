/*
 * An internal frame that lists the date, time and quantity records stored in PLZ_LISTA_DATA for
 * one list code and one row UID, in a sortable table. The constructor only stores the keys and the
 * description. The mask's load event then sets up the table, titles the mask with the description,
 * and calls elenca. elenca runs a parameterised query and passes the rows to setData, which builds
 * the model, column headers, renderers and widths. Loading errors are shown as a message on the
 * main frame instead of being thrown, and only a close button is offered.
 */
package it.dao.atlantis.personal.plazzotta.dialog;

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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Visualizza i dettagli di ripartizione delle quantità prodotte in una riga
 * della tabella PLZ_LISTA_C
 * 
 */
public class PlzMkDettProd extends JInternalFrame {

  /**
   * The list code, row UID and description are fixed at construction; the first two become query
   * parameters and the third becomes the mask title.
   */
  private final Integer p_codLista;
  private final String p_uidRiga;
  private final String p_riferimentoDescr;

  public PlzMkDettProd(Integer codLista, String uidRiga, String riferimento) {
    initComponents();
    p_codLista = codLista;
    p_uidRiga = uidRiga;
    p_riferimentoDescr = riferimento;

    // Sorting is enabled here and again at load, after the table's model has been set.
    tblData.setSortable(true);
  }

  private void initComponents() {

    daoMask2 = new DaoMask();
    jPanel6 = new JPanel();
    jScrollPane2 = new JScrollPane();
    tblData = new DaoTable();

    // The frame's close button is disabled, so the frame closes only through the mask's cancel
    // button, which calls dispose.
    this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    this.setIconifiable(true);
    this.setMaximizable(true);
    this.setResizable(true);

    // The OK button is hidden and cancel is labelled "Chiudi", which makes the mask a read-only
    // viewer with a single close action.
    daoMask2.setCaptionCancel("Chiudi");
    daoMask2.setCaptionOk("---");
    daoMask2.setContainerTitle("Dettaglio produzione");
    daoMask2.setShowOkButton(false);
    daoMask2.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}

      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask2DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask2DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {}
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
      public void daoEventReady(DaoMaskEventReady evt) {}
    });

    jScrollPane2.setViewportView(tblData);

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel6Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 748, Short.MAX_VALUE))
    );
    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
          .addContainerGap())
    );

    GroupLayout daoMask2Layout = new GroupLayout(daoMask2.getContentPane());
    daoMask2.getContentPane().setLayout(daoMask2Layout);
    daoMask2Layout.setHorizontalGroup(
      daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask2Layout.createSequentialGroup()
          .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap())
    );
    daoMask2Layout.setVerticalGroup(
      daoMask2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    getContentPane().add(daoMask2, BorderLayout.CENTER);

    pack();
  }

  private void daoMask2DaoEventLoad(DaoMaskEventLoad evt) {
    //--- Tabella
    tblData.setRowSelectionAllowed(true);
    tblData.setColumnSelectionAllowed(false);
    // The first-row selection is set before elenca replaces the model, so it applies to whatever
    // model the table has at that moment.
    tblData.getSelectionModel().setSelectionInterval(0, 0);
    tblData.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
    tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tblData.setSortable(true);
    
    daoMask2.setTitle(p_riferimentoDescr);
    
    // Any exception from the query or the table setup is caught here and shown as a message,
    // leaving the frame open with whatever the table held before.
    try {
      elenca();
    } catch (Exception ex) {
      DaoSingletonObjectProvider.getJMainFrame()
              .showMessage("Errore. " + ex.getMessage(), 2, false, true);
    }
    
  }

  private void daoMask2DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }
  
  /**
   * Effettua la query e carica i dati nella tabella.
   * 
   * @throws Exception 
   */
  private void elenca() throws Exception {
    
    String where = "";
    String sql;
    
    //--- Query di ricerca
    sql = "SELECT LID_DATA, LID_ORA, LID_QTA FROM PLZ_LISTA_DATA WHERE LID_FILTER = ? AND LID_CODICE = ? AND LID_UID = ? ORDER BY 1,2";
    
    // The query uses the mask's connection and setup filter, and the parameters bind in order:
    // filter, list code, row UID. ORDER BY 1,2 sorts the rows by date and then by time.
    DaoQuery dq = new DaoQuery(daoMask2.getConnection(), sql);
    dq.addParameter(1, daoMask2.getSetupFilter());
    dq.addParameter(2, p_codLista);
    dq.addParameter(3, p_uidRiga);
    // The DaoList is handed straight to setData as a Vector of Object arrays, one array per row,
    // with date, time and quantity as columns 0, 1 and 2.
    DaoList dl = dq.getDaoList();

    //--- Carica i dati nella tabella
    setData(tblData, dl);

  }

  /**
   * Inserisce i dati del vettore nella jTable, generando automaticamente
   * la struttura della stessa.
   *
   * @param table
   * @param data
   */
  private void setData(DaoTable table, Vector<Object[]> data) {
    //--- Imposta il modello
    DaoVectorTableModel model = new DaoVectorTableModel(data);

    //--- Nomi delle colonne
    String[] colName = new String[]{
        "Data",
        "Ora",
        "Qta"
    };

    //--- Assegna i nomi delle colonne al modello
    model.setColumnsName(colName);
    // The column names set on the vector model become the table headers when data is present.
    table.setModel(model);

    //--- Senza dati usa un modello vuoto con le sole intestazioni
    if (data.size() == 0) {
      // With no rows, the table gets an empty model with the same three headers, so columns 0 to 2
      // still exist for the width and renderer setup that follows.
      table.setModel(new DefaultTableModel(colName, 0));
    }

    //--- Imposta le celle
    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    // Column 0 gets a renderer set to the DATE type, using the setup provider for the main frame's
    // filter.
    tbrDate.setColDataType("DATE");
    tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
            DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    // Column 2 gets a renderer set to the QTA type, built the same way as the date renderer.
    DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    tbrQta.setColDataType("QTA");
    tbrQta.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(),
            DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
    
    //--- Imposto le misure delle celle
    table.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
    // Each column is limited by a minimum, maximum and preferred width. For example, the date
    // column may range from 80 to 100 pixels and starts at 90.
    TableColumnModel colModel = table.getColumnModel();
    //--- -Data
    colModel.getColumn(0).setMinWidth(80);
    colModel.getColumn(0).setMaxWidth(100);
    colModel.getColumn(0).setPreferredWidth(90);
    colModel.getColumn(0).setCellRenderer(tbrDate);
    //--- -Ora
    colModel.getColumn(1).setMinWidth(90);
    // The time column gets no renderer of its own, so it uses the table's default rendering.
    colModel.getColumn(1).setMaxWidth(120);
    colModel.getColumn(1).setPreferredWidth(100);
    //--- -Qta
    colModel.getColumn(2).setMinWidth(90);
    colModel.getColumn(2).setMaxWidth(160);
    colModel.getColumn(2).setPreferredWidth(90);
    colModel.getColumn(2).setCellRenderer(tbrQta);

    //--- Repaint
    table.repaint();
  }
  
  private DaoMask daoMask2;
  private JPanel jPanel6;
  private JScrollPane jScrollPane2;
  private DaoTable tblData;

}
