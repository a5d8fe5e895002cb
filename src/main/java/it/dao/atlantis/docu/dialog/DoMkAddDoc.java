/*
 * Archives one file as a document: the user picks a category, enters description, notes and date,
 * and fills in the attribute values that the chosen category defines. The mask's load event calls
 * setup to build the attribute table model. Each category link refills that model through
 * loadAttributi and setData. The table's overridden getCellEditor and getCellRenderer then pick an
 * editor and a renderer per row, based on the type in column 1. Before OK the cell being edited is
 * stopped and mandatory attributes are checked, which can cancel the OK. After OK, addDocument
 * saves through DoDaDocumento using the file and anag that setFile and setAnag must have set
 * beforehand.
 */
package it.dao.atlantis.docu.dialog;

import it.dao.atlantis.docu.data.DoDaCategorie;
import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.table.DaoCheckboxTableCellEditor;
import it.dao.table.DaoCheckboxTableCellRenderer;
import it.dao.table.DaoComboTableCellEditor;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Archivia un documento con categoria e attributi
 */
public class DoMkAddDoc extends JInternalFrame {

  /**
   * File being archived; passed to addDocumento and shown by its absolute path in the error
   * message.
   */
  private File p_file;
  /**
   * Passed unchanged to addDocumento as its second argument.
   */
  private DaoAnagrafica p_anag;

  /**
   * Never changed here, so the column widths are reapplied on every setData call.
   */
  private boolean p_gridSetup = true;
  /**
   * Shared by the table, the editor and renderer choice, the mandatory check and the save. It is
   * created in setup, so it exists only after the mask's load event. Column 0 holds the name, 1
   * the type, 2 the VALUE column that setData inserts, and 3 the flag that okAttributiObbligatori
   * reads as mandatory.
   */
  private DaoVectorResultSetTableModel p_modelAttr;

  private DaoMask daoMask1;
  private DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private DaoLabel lblDescCateg;
  private DaoTable tblAttr;
  private DaoEdit txtCodCateg;
  private DaoEdit txtData;
  private DaoEdit txtDescr;
  private DaoEdit txtFileOri;
  private DaoEditArea txtNote;
  private DaoEdit txtUtente;

  /**
   * Only builds the components; the table model is created later, when the mask fires its load
   * event.
   */
  public DoMkAddDoc() {
    initComponents();
  }

  private void initComponents()
  {
//GEN-BEGIN:initComponents
    daoMask1 = new DaoMask();
    daoTabbedPane1 = new DaoTabbedPane();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    txtDescr = new DaoEdit();
    jLabel2 = new JLabel();
    jScrollPane1 = new JScrollPane();
    txtNote = new DaoEditArea();
    jLabel3 = new JLabel();
    txtCodCateg = new DaoEdit();
    lblDescCateg = new DaoLabel();
    jLabel4 = new JLabel();
    txtData = new DaoEdit();
    jLabel7 = new JLabel();
    txtFileOri = new DaoEdit();
    jPanel3 = new JPanel();
    jScrollPane2 = new JScrollPane();
    // Only column 2 (the value) gets a per-row editor and renderer; the model also makes only that
    // column editable.
    tblAttr = new DaoTable()
    {
      public TableCellEditor getCellEditor( int row, int column)
      {
        // Any other column gets a null editor, matching isCellEditable, which allows only column
        // 2.
        if( column == 2)
          return  DoMkAddDoc.this.setupCellEditor(row, column);
        else
          return null;
      }
      public TableCellRenderer getCellRenderer( int row, int column)
      {
        // Other columns keep the table's default renderer.
        if( column == 2)
          return DoMkAddDoc.this.setupCellRenderer(row, column);
        else
          return super.getCellRenderer(row, column);
      }
    };
    jPanel2 = new JPanel();
    jLabel6 = new JLabel();
    txtUtente = new DaoEdit();
    daoMask1.setContainerTitle("Archivia documento");
    // Forwards cancel, load, before-OK and after-OK to the private handlers below; search and
    // ready events are ignored.
    daoMask1.addDaoListener(new DaoMaskEventListener()
    {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
      {
      }
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
      {
      }
      public void daoEventCancel(DaoMaskEventCancel evt)
      {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(DaoMaskEventLoad evt)
      {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(DaoMaskEventAfterOk evt)
      {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {
        daoMask1DaoEventBeforeOk(evt);
      }
      public void daoEventReady(DaoMaskEventReady evt)
      {
      }
    });

    jLabel1.setText("Descrizione");

    // Description is mandatory and limited to 200 characters, a limit set here rather than read
    // from the database.
    txtDescr.setDbFieldName("DO_DESCR");
    txtDescr.setMaxLength(200);
    txtDescr.setMaxLengthFromDb(false);
    txtDescr.setObligatory(true);

    jLabel2.setText("Note");

    txtNote.setColumns(20);
    txtNote.setRows(5);
    jScrollPane1.setViewportView(txtNote);

    jLabel3.setText("Categoria");

    // The search id lets the user pick a category, and the link query fills lblDescCateg; once the
    // link has run, the attribute table is reloaded for the new code.
    txtCodCateg.setDbFieldName("DO_CODCATEG");
    txtCodCateg.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCateg.setLinkComponent(new JComponent[]{lblDescCateg});
    txtCodCateg.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCateg.setMaxLength(30);
    txtCodCateg.setMaxLengthFromDb(false);
    txtCodCateg.setObligatory(true);
    txtCodCateg.addDaoListener(new DaoEditEventListener()
    {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
      {
        txtCodCategDaoEventAfterExecutelink(evt);
      }
      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
      {
      }
    });

    jLabel4.setText("Data");

    // Typed as a date, so addDocument can cast its value to Date.
    txtData.setDataType("DATE");
    txtData.setDbFieldName("DO_DATA");
    txtData.setKeyMaskType("DATE");
    txtData.setObligatory(true);

    jLabel7.setText("File");

    txtFileOri.setDbFieldName("DO_FILENAME_ORI");
    // Locked, so the user cannot type a file name here.
    txtFileOri.setLocked(true);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1)
          .addComponent(jLabel2)
          .addComponent(jLabel3)
          .addComponent(jLabel4)
          .addComponent(jLabel7))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jScrollPane1)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(txtCodCateg, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescCateg, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
          .addComponent(txtFileOri, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(txtFileOri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtCodCateg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCateg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel2)
          .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel4))
        .addContainerGap())
    );

    daoTabbedPane1.addTab("Informazioni", jPanel1);

    jScrollPane2.setViewportView(tblAttr);

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 759, Short.MAX_VALUE)
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
    );

    daoTabbedPane1.addTab("Attributi", jPanel3);

    jLabel6.setText("Utente");

    // Locked; its value is passed to addDocumento as the user.
    txtUtente.setDbFieldName("DO_IDUSER");
    txtUtente.setLocked(true);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel6)
        .addGap(29, 29, 29)
        .addComponent(txtUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(567, Short.MAX_VALUE))
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(txtUtente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(197, Short.MAX_VALUE))
    );

    daoTabbedPane1.addTab("Aggiuntivi", jPanel2);

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // The whole form lives inside the mask, which supplies the OK and Cancel events handled below.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

  /**
   * Runs only when the before-OK handler did not cancel the event.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
  {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
    addDocument();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
  {//GEN-HEADEREND:event_daoMask1DaoEventCancel
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel

  /**
   * Replaces the model data with the new category's attributes, so values already typed for a
   * previous category are lost.
   */
  private void txtCodCategDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)//GEN-FIRST:event_txtCodCategDaoEventAfterExecutelink
  {//GEN-HEADEREND:event_txtCodCategDaoEventAfterExecutelink
    loadAttributi();
  }//GEN-LAST:event_txtCodCategDaoEventAfterExecutelink

  /**
   * Must run before the table is used, because setup creates p_modelAttr.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
  {//GEN-HEADEREND:event_daoMask1DaoEventLoad
    setup();
  }//GEN-LAST:event_daoMask1DaoEventLoad

  private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt)//GEN-FIRST:event_daoMask1DaoEventBeforeOk
  {//GEN-HEADEREND:event_daoMask1DaoEventBeforeOk
    // Ends editing of the current cell first, so the value being typed is in the model when the
    // mandatory check reads it.
    tblAttr.stopCellEdit();
    // A missing mandatory value cancels the OK, so addDocument is not reached.
    if(!okAttributiObbligatori())
      evt.setCancelEvent(true);
  }//GEN-LAST:event_daoMask1DaoEventBeforeOk

  /**
   * Turns the attribute rows into string arrays, then calls addDocumento with every text field
   * converted to a non-null string. The success message appears only when addDocumento returns
   * true. The frame closes unless an exception is thrown, in which case it stays open and the
   * error is shown.
   */
  private void addDocument()
  {
    DoDaDocumento doc = new DoDaDocumento();
    // Called outside the try, so an exception while preparing attributes is not handled by the
    // catch below.
    ArrayList<String[]> dataAttr = doc.prepareAttributeToSave(p_modelAttr);
    try
    {
      if(doc.addDocumento( p_file, p_anag,
              DaoString.getNotNullString(txtCodCateg.getValue()),
              DaoString.getNotNullString(txtDescr.getValue()),
              DaoString.getNotNullString(txtNote.getText()),
              (Date) txtData.getValue(),
              DaoString.getNotNullString(txtUtente.getValue()),
              dataAttr))
        DaoSingletonObjectProvider.getJMainFrame().showMessage(
                DaoSingletonObjectProvider.getLangUtil().getRes("Documento archiviato correttamente", new String[0]),
                3);
      // Reached whether addDocumento returned true or false; only an exception keeps the frame
      // open.
      dispose();
    }
    catch(Exception ex)
    {
      // The message combines the exception text with the file's full path.
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
              "Errore. "+ex.getMessage()+" - File: "+p_file.getAbsolutePath(),
              2, false, true);
    }
  }

  public File getFile()
  {
    return p_file;
  }

  public void setFile(File file)
  {
    this.p_file = file;
  }

  public DaoAnagrafica getAnag()
  {
    return p_anag;
  }

  public void setAnag(DaoAnagrafica anag)
  {
    this.p_anag = anag;
  }

  /**
   * Carica tutti gli attributi della categoria selezionata
   */
  @SuppressWarnings("unchecked")
  private void loadAttributi()
  {
    // With no category code, an empty string is passed as the category.
    DoDaCategorie cat = new DoDaCategorie();
    setData(cat.getAttributi(DaoString.getNotNullString(txtCodCateg.getValue())));
  }

// PER LA TABELLA ------------------------------------------------------------

  private void setup()
  {
    // Single-row selection with auto-resize off, so the preferred widths set in setData hold and
    // wide columns scroll.
    tblAttr.setRowSelectionAllowed(true);
    tblAttr.setColumnSelectionAllowed(false);
    tblAttr.getSelectionModel().setSelectionInterval(0, 0);
    tblAttr.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblAttr.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Only the value column can be edited; name and type stay read-only.
    p_modelAttr = new DaoVectorResultSetTableModel()
    {
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        if (columnIndex == 2)
          return true;
        else
          return false;
      }
    };
    p_modelAttr.setColumnsName(new String[]
            {
              "Nome attributo",
              "Tipo",
              "Valore"
            });
    // Installs an empty model, so the table shows its three named columns before any category is
    // chosen.
    setData(null);
  }

  @SuppressWarnings("unchecked")
  private void setData(DaoList data)
  {
    // The category data gets a VALUE column of nulls inserted at index 2, shifting what was at
    // index 2 to index 3, where the mandatory check looks.
    if(data != null)
    {
      data.insertColumn(2, "VALUE", null);
      p_modelAttr.setData(data);
      tblAttr.setModel(p_modelAttr);
    }
    else
    {
      // A placeholder row of nulls, one per column name (three), is in the vector while the model
      // data and the table model are set, and is then removed from that same vector.
      Vector<Object[]> vtCorpo = new Vector<>();
      vtCorpo.add(new String[p_modelAttr.getColumnsName().length]);
      p_modelAttr.setData(vtCorpo);
      tblAttr.setModel(p_modelAttr);
      vtCorpo.remove(0);
    }

    // Dimensioni gridcolumn
    if(p_gridSetup)
    {
      // Name 320, type 70, value 320; applied after every setModel call.
      tblAttr.getColumnModel().getColumn(0).setPreferredWidth(320);
      tblAttr.getColumnModel().getColumn(1).setPreferredWidth(70);
      tblAttr.getColumnModel().getColumn(2).setPreferredWidth(320);
    }
  }

  /**
   * Gestisce l'editor della cella
   */
  private TableCellEditor setupCellEditor(int row, int col)
  {
    // The type is read from the column to the left of the edited one, i.e. column 1 for column 2.
    // For example NUMB gets a DECIMAL editor with PERCENT format and TEXT a free VARCHAR editor.
    // DATE gets a date editor, BOOL a checkbox storing "S"/"N", and LIST a combo. Any other type
    // returns null. A new editor is built on every call.
    String type = DaoString.getNotNullString(p_modelAttr.getValueAt(row, (col-1)));
    if(type.equals("NUMB"))
    {
      DaoEditTableCellEditor ed = new DaoEditTableCellEditor(
              daoMask1.getConnection(), daoMask1,
              "PERCENT", java.sql.Types.DECIMAL, "NUMERIC_REAL");
      return ed;
    }
    else if(type.equals("TEXT"))
    {
      DaoEditTableCellEditor ed = new DaoEditTableCellEditor(
              daoMask1.getConnection(), daoMask1,
              "TEXT", java.sql.Types.VARCHAR, "FREE");
      return ed;
    }
    else if(type.equals("DATE"))
    {
      DaoEditTableCellEditor ed = new DaoEditTableCellEditor(
              daoMask1.getConnection(), daoMask1,
              "DATE", java.sql.Types.DATE, "DATE");
      return ed;
    }
    else if(type.equals("BOOL"))
    {
      DaoCheckboxTableCellEditor ed =new DaoCheckboxTableCellEditor("S","N");
      return ed;
    }
    else if(type.equals("LIST"))
    {
      DoDaCategorie cat = new DoDaCategorie();
      // With col 2, col-2 is column 0, the attribute name, used with the category code to look up
      // the allowed list values.
      String attrName = DaoString.getNotNullString(p_modelAttr.getValueAt(row, (col-2)));
      String[] values = cat.getListValues(DaoString.getNotNullString(txtCodCateg.getValue()), attrName);
      // The same array serves as both arguments, so the values shown and the values stored are
      // identical.
      DaoComboTableCellEditor ed = new DaoComboTableCellEditor(values, values);
      return ed;
    }
    else
      return null;
  }

  /**
   * Gestisce il renderer della cella
   */
  private TableCellRenderer setupCellRenderer(int row, int col)
  {
    // Same type lookup as setupCellEditor. LIST values are shown as plain text, and BOOL as a
    // checkbox reading "S"/"N". An unknown type gives null.
    String type = DaoString.getNotNullString(p_modelAttr.getValueAt(row, (col-1)));
    if(type.equals("NUMB"))
    {
      DaoTableCellRenderer tbrNum = new DaoTableCellRenderer(daoMask1.getConnection());
      tbrNum.setColDataType("PERCENT");
      tbrNum.setSysSetupProvider(daoMask1.getSysSetupProvider());
      return tbrNum;
    }
    else if(type.equals("TEXT"))
    {
      DaoTableCellRenderer tbrText = new DaoTableCellRenderer(daoMask1.getConnection());
      tbrText.setColDataType("TEXT");
      tbrText.setSysSetupProvider(daoMask1.getSysSetupProvider());
      return tbrText;
    }
    else if(type.equals("DATE"))
    {
      DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(daoMask1.getConnection());
      tbrDate.setColDataType("DATE");
      tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());
      return tbrDate;
    }
    else if(type.equals("BOOL"))
    {
      DaoCheckboxTableCellRenderer chr = new DaoCheckboxTableCellRenderer("","S","N");
      return chr;
    }
    else if(type.equals("LIST"))
    {
      DaoTableCellRenderer tbrText = new DaoTableCellRenderer(daoMask1.getConnection());
      tbrText.setColDataType("TEXT");
      tbrText.setSysSetupProvider(daoMask1.getSysSetupProvider());
      return tbrText;
    }
    else
      return null;
  }

  /**
   * Controlla attributi obbligatori
   */
  private boolean okAttributiObbligatori()
  {
    // Walks the rows and stops at the first one whose column 3 is "S" and whose value is null or
    // an empty string. For example, the row (Autore, TEXT, null, S) fails and shows "Attributo
    // obbligatorio:Autore". An empty model, or one with no "S" rows, returns true with no message.
    boolean result = true;
    String attrName = "";
    // Per ogni riga
    for(int z=0; z<p_modelAttr.getRowCount(); z++)
    {
      // Updated on every row, so after a break it names the failing attribute used in the warning.
      attrName = DaoString.getNotNullString(p_modelAttr.getValueAt(z, 0)); // Nome attributo
      String attrObbl = DaoString.getNotNullString(p_modelAttr.getValueAt(z, 3)); // Obbligatorio
      // Se attributo obbligatorio
      if(attrObbl.equals("S"))
      {
        // Se non ha valore
        if(p_modelAttr.getValueAt(z, 2) == null)
        {
          result = false;
          break;
        }
        // A non-null value whose text is empty also counts as missing; a value of only spaces
        // passes.
        if(p_modelAttr.getValueAt(z, 2).toString().equals(""))
        {
          result = false;
          break;
        }
      }
    }
    // The localized label is followed by a colon and the raw attribute name.
    if(!result)
      JOptionPane.showMessageDialog(
        DaoSingletonObjectProvider.getJMainFrame(),
        DaoSingletonObjectProvider.getLangUtil().getRes("Attributo obbligatorio", new String[0]) +
                ":"+attrName,
        DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]),
        JOptionPane.WARNING_MESSAGE);
    return result;
  }

}
