/*
 * Shows a modal, fixed-size frame that lists per-code amounts from a caller-supplied Hashtable in
 * a four-column table and appends a total row. setData must be called before the mask's load
 * event, because the load handler reads the map. For each key it looks up a description in
 * TIPI_MERCE, copies the key's two amounts, and adds them to running sums. OK disposes the frame,
 * and the cancel button is hidden.
 */
package it.dao.atlantis.base.dialog;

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
import it.dao.data.DaoLookup;
import it.dao.data.KeyValue;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;

public class BaMkTotDistintaMono extends DaoModalInternalFrame {

  /**
   * Keys are cast to String codes, and each value is an Object[] whose elements 0 and 1 are the
   * two amounts.
   */
  private Hashtable p_htData;
  /**
   * Table rows of code, description and two amounts, rebuilt on each load; the last row is always
   * the total.
   */
  private Vector<Object[]> p_data;
  public BaMkTotDistintaMono() {
    initComponents();
    this.setModal(true);
  }

  public void setData(Hashtable data){
    p_htData = data;
  }

  private void initComponents() {

    daoMask1 = new DaoMask();
    jScrollPane1 = new JScrollPane();
    daoTable1 = new DaoTable();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setResizable(false);
    daoMask1.getContentPane().setLayout(new BorderLayout());

    daoMask1.setShowCancelButton(false);
    daoMask1.setShowTopBar(false);
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(DaoMaskEventCancel evt) {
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

    daoMask1.getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The 517x217 frame is centred, e.g. on a 1920x1080 screen x = (1920-517)/2 = 701 and y =
    // (1080-217)/2 = 431.
    setBounds( (screenSize.width - 517) / 2, (screenSize.height - 217) / 2, 517,
             217);
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    dispose();
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    double totImp = 0;
    double totMono = 0;
    p_data = new Vector<Object[]>();
    // Row order follows the Hashtable's key iteration, so rows are not sorted by code.
    Iterator it1 = p_htData.keySet().iterator();
    while (it1.hasNext()){
      Object[] row = new Object[4];
      row[0] = (String) it1.next();
      // TIPO MERCE
      DaoLookup dl = new DaoLookup(daoMask1.getConnection(),"TIPI_MERCE");
      
      dl.addKeyValue(new KeyValue("TM_FILTER",java.sql.Types.VARCHAR,daoMask1.getSetupFilter()));
      dl.addKeyValue(new KeyValue("TM_CODICE",java.sql.Types.VARCHAR,row[0]));
      dl.addReturnField("TM_DESCR");
      Object[] res = dl.execute();
      if (res != null) row[1]=res[0];
      else row[1] = "";
      // When a key has no value array, both amount cells stay null and nothing is added to the
      // totals.
      Object[] rowHt = (Object[]) p_htData.get(row[0]);
      if (rowHt!= null){
        row[2] = rowHt[0];
        row[3] = rowHt[1];
        // Amounts are parsed from their string form, so each value must print as a number, e.g.
        // "12.5".
        totImp += new Double(row[2].toString())  ;
        totMono += new Double(row[3].toString());
      }
      p_data.add(row);
    }
    // The total row has a blank code and holds the two sums, e.g. entries 100/22 and 50/11 give
    // 150.0 and 33.0.
    p_data.add(new Object[]{"","TOTALE",new Double(totImp), new Double(totMono)});
    // Selection is switched off, and only the first row is marked.
    daoTable1.setRowSelectionAllowed(false);
    daoTable1.setColumnSelectionAllowed(false);
    daoTable1.getSelectionModel().setSelectionInterval(0, 0);
    daoTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);

    DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel();
    
    model.setData(p_data);
    model.setColumnsName(new String[] {"Codice","Descrizione","Imponibile","Imposta"});
    daoTable1.setModel(model);
    DaoTableCellRenderer cellRender;

    // Columns 0 and 1 get FREE renderers; columns 2 and 3 get AMOUNT renderers with zeros shown,
    // so a zero total still prints. Each column gets its own renderer instance.
    cellRender = new  DaoTableCellRenderer(daoMask1.getConnection());
    cellRender.setColDataType("FREE");
    cellRender.setSysSetupProvider(daoMask1.getSysSetupProvider());
    daoTable1.getColumnModel().getColumn(0).setCellRenderer(cellRender);
    daoTable1.getColumnModel().getColumn(0).setPreferredWidth(70);

    cellRender = new  DaoTableCellRenderer(daoMask1.getConnection());
    cellRender.setColDataType("FREE");
    cellRender.setSysSetupProvider(daoMask1.getSysSetupProvider());
    daoTable1.getColumnModel().getColumn(1).setCellRenderer(cellRender);
    daoTable1.getColumnModel().getColumn(1).setPreferredWidth(200);

    cellRender = new  DaoTableCellRenderer(daoMask1.getConnection());
    cellRender.setColDataType("AMOUNT");
    cellRender.setShowZeroValue(true);
    cellRender.setSysSetupProvider(daoMask1.getSysSetupProvider());
    daoTable1.getColumnModel().getColumn(2).setCellRenderer(cellRender);
    daoTable1.getColumnModel().getColumn(2).setPreferredWidth(100);

    cellRender = new  DaoTableCellRenderer(daoMask1.getConnection());
    cellRender.setColDataType("AMOUNT");
    cellRender.setShowZeroValue(true);
    cellRender.setSysSetupProvider(daoMask1.getSysSetupProvider());
    daoTable1.getColumnModel().getColumn(3).setCellRenderer(cellRender);
    daoTable1.getColumnModel().getColumn(3).setPreferredWidth(100);


  }

  private DaoMask daoMask1;
  private JScrollPane jScrollPane1;
  private DaoTable daoTable1;

}
