/*
 * Lists invoice collections (incassi) in a Swing internal frame hosted by a DaoMask, filtered by
 * an optional collection-date range and an optional agent code. The mask's load event adds three
 * buttons: one to list, one to export and one to open the invoice. Listing builds a SQL query
 * whose WHERE clause grows only for the filters that are filled in, then hands the rows to
 * setData, which installs the table model, headers, renderers and column widths. Export and
 * document opening both read from the model that setData installed, so they depend on its fixed
 * twelve-column order.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class VeMkListaIncassi extends JInternalFrame
{

  /**
   * Set once, when the frame is built, by comparing the FS_NAZIONE fixed setting with "SM"; the
   * default of "" passed to GetField gives false when the setting yields that default.
   */
  private boolean p_isRSM = UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM");

  /** Creates new form VeMkListaIncassi */
  public VeMkListaIncassi()
  {
    // Sorting is switched on only after initComponents has created tblData; reversing these two
    // lines would dereference a null field.
    initComponents();
    tblData.setSortable(true);
  }
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
  //GEN-BEGIN:initComponents
  private void initComponents()
  {
    daoMask1 = new DaoMask();
    jPanel6 = new JPanel();
    jPanel3 = new JPanel();
    jLabel3 = new JLabel();
    txtDataDa = new DaoEdit();
    jLabel4 = new JLabel();
    txtDataA = new DaoEdit();
    jLabel93 = new JLabel();
    txtAgente = new DaoEdit();
    lblDescAgente1 = new DaoLabel();
    jScrollPane2 = new JScrollPane();
    tblData = new DaoTable();

    // The frame's own close control does nothing, so the mask's cancel button ("Chiudi") is the
    // way to close the window, through daoMask1DaoEventCancel and dispose.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setContainerTitle("Elenco incassi fatture");
    // The mask shows no OK button, so its before/after OK events are not expected to be used; the
    // work is done by the custom buttons added on load.
    daoMask1.setShowOkButton(false);
    // Only the cancel and load events are forwarded to handlers; the other five callbacks are
    // deliberately empty, since the listener interface requires them all.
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
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {
      }
      public void daoEventReady(DaoMaskEventReady evt)
      {
      }
    });

    jPanel3.setBorder(BorderFactory.createEtchedBorder());

    jLabel3.setText("Da data incasso");

    txtDataDa.setDataType("DATE");
    txtDataDa.setDbFieldName("DTINI");
    // The DB field name DTINI and the matching DTFIN below are the names under which the mask
    // tracks these editors; elenca reads their values directly through getValue.
    txtDataDa.setKeyMaskType("DATE");
    txtDataDa.setObligatoryMessage("Data inizilae obbligatoria");

    jLabel4.setText("a data incasso");

    txtDataA.setDataType("DATE");
    txtDataA.setDbFieldName("DTFIN");
    txtDataA.setKeyMaskType("DATE");
    txtDataA.setObligatoryMessage("Data finale obbligatoria");

    jLabel93.setText("Agente");

    txtAgente.setDataType("TEXT");
    txtAgente.setDbFieldName("CODAGE");
    // The agent editor is tied to the AGENTI search and the AGENTI_DEC link query, with
    // lblDescAgente1 as its linked component, so the label beside the code is filled through the
    // mask framework rather than in this class.
    txtAgente.setIdSearch("AGENTI");
    txtAgente.setLinkComponent(new JComponent[] {lblDescAgente1});
    txtAgente.setLinkQueryId("AGENTI_DEC");

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    // Labels sit in one column and editors in a second column; the flexible gap of 0 to 441 after
    // the end-date editor keeps the date fields at their preferred width and pushes the spare
    // space to the right.
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3)
          .addComponent(jLabel93))
        .addGap(37, 37, 37)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel4)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 441, Short.MAX_VALUE))
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(txtAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescAgente1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(jLabel4)
          .addComponent(txtDataA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDataDa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel93)
          .addComponent(txtAgente, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescAgente1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    jScrollPane2.setViewportView(tblData);

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane2)
          .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
    );
    // The filter panel keeps its preferred height, while the results scroll pane starts at 332 and
    // takes all extra vertical space when the frame is resized.
    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel6Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
        .addContainerGap())
    );

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }
// </editor-fold>//GEN-END:initComponents
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
  {
    // The buttons are built in the load event, not in initComponents, because they are attached to
    // the mask with addButton once it has been loaded.
    JButton butElenca = new JButton();
    butElenca.setText("Elenca incassi");
    butElenca.setMaximumSize(new Dimension(130, 32));
    butElenca.setToolTipText("Elenca incassi");
    butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask1.addButton(butElenca, true);
    butElenca.addActionListener((ActionEvent e) ->
    {
      try
      {
        // Editor contents are committed before listing so that the values elenca reads with
        // getValue reflect what was just typed; any exception from either step is shown as a
        // message rather than propagated.
        daoMask1.commitDaoEdit();
        elenca();
      }
      catch(Exception ex)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    });

    JButton but = new JButton();
    but.setMaximumSize(new Dimension(130, 32));
    but.setText("Esporta");
    but.setToolTipText("Esporta");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/gfx/i_excel_t.png")));
    daoMask1.addButton(but, true);
    but.addActionListener((ActionEvent e) ->
    {
      try
      {
        // Only CloneNotSupportedException is caught here; other runtime errors from exporting are
        // not turned into a message.
        esporta();
      }
      catch(CloneNotSupportedException ex)
      {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
      }
    });

    but = new JButton();
    but.setMaximumSize(new Dimension(130, 32));
    but.setText("Apri fattura");
    but.setToolTipText("Apri documento");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder_page.png")));
    daoMask1.addButton(but, true);
    but.addActionListener((ActionEvent e) ->
    {
      apriDoc();
    });

    tblData.setRowSelectionAllowed(true);
    tblData.setColumnSelectionAllowed(false);
    // At load time the table has no rows yet, so this selection has no visible row to mark.
    tblData.getSelectionModel().setSelectionInterval(0, 0);
    // With auto-resize off, the column widths set in setData are kept, and the scroll pane scrolls
    // horizontally when the columns are wider than the view.
    tblData.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
    tblData.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    tblData.setSortable(true);
  }
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    dispose();
  }
  private void elenca() throws Exception
  {
    // Both dates and the agent are optional. Each filled filter adds one AND clause, so with both
    // dates given and the agent blank, the result is two date bounds and no agent test.
    Date dtDocIni = (Date) txtDataDa.getValue();
    Date dtDocFin = (Date) txtDataA.getValue();
    String codAge = txtAgente.getString().trim();

    String where = "";
    // The date bounds are inclusive on FINC.DCIN_DATA, so a collection dated exactly on either
    // bound is listed.
    if(dtDocIni != null)
      where += " AND FINC.DCIN_DATA >= [PAR:DT_INI] ";
    if(dtDocFin != null)
      where += " AND FINC.DCIN_DATA <= [PAR:DT_FIN] ";
    // An agent code matches an invoice when it equals either the first or the second agent on the
    // invoice; trim keeps a code made only of blanks from becoming a filter.
    if(codAge.length() > 0)
      where += " AND (F.DC_CODAGE1 = [PAR:COD_AGE] OR F.DC_CODAGE2 = [PAR:COD_AGE]) ";

    // Each row is one collection joined to its invoice, invoice totals, subject and collection
    // mode. Because these are inner joins, a collection without a match in any of those tables is
    // left out. The TOTALI_INCASSI subquery sums all collections of the invoice regardless of the
    // date filter. For example, with a total to pay of 1000 and collections of 300 and 200, both
    // rows show 500 collected and a residual of 500, even if only one of them falls in the date
    // range.
    String sql = 
      "SELECT " +
      "       FINC.DCIN_DATA, " +
      "       MI.MI_DESCR, " +
      "       FINC.DCIN_IMPORTO, " +
      "       S.SO_RAGSOC, " +
      "       F.DC_NUMDOC, " +
      "       F.DC_SERIEDOC, " +
      "       F.DC_ESERCIZIO, " +
      "       F.DC_DATDOC, " +
      "       FT.DCTT_TOTPAG, " +
      "       TOTALI_INCASSI.TOT_INCASSATO, " +
      "       (FT.DCTT_TOTPAG - TOTALI_INCASSI.TOT_INCASSATO) RESIDUO, " +
      "       FINC.DCIN_NOTE " +
      " FROM FATT_OUT_INCASSI FINC " +
      "  INNER JOIN FATT_OUT F " +
      "          ON (F.DC_FILTER = FINC.DCIN_FILTER " +
      "         AND F.DC_NUMDOC = FINC.DCIN_NUMDOC " +
      "         AND F.DC_SERIEDOC = FINC.DCIN_SERIEDOC " +
      "         AND F.DC_ESERCIZIO = FINC.DCIN_ESERCIZIO) " +
      "  INNER JOIN FATT_OUT_TOT FT " +
      "          ON (F.DC_FILTER = FT.DCTT_FILTER " +
      "         AND F.DC_NUMDOC = FT.DCTT_NUMDOC " +
      "         AND F.DC_SERIEDOC = FT.DCTT_SERIEDOC " +
      "         AND F.DC_ESERCIZIO = FT.DCTT_ESERCIZIO) " +
      "  INNER JOIN SOGGETTI S " +
      "          ON (S.SO_FILTER = F.DC_FILTER " +
      "         AND S.SO_CODICE = F.DC_SOGGETTO) " +
      "  INNER JOIN MODO_INCASSO MI " +
      "          ON (MI.MI_FILTER = FINC.DCIN_FILTER " +
      "         AND MI.MI_CODICE = FINC.DCIN_CODMODOINC) " +
      "  INNER JOIN (SELECT INC.DCIN_FILTER, INC.DCIN_NUMDOC, INC.DCIN_SERIEDOC, INC.DCIN_ESERCIZIO, SUM(INC.DCIN_IMPORTO) TOT_INCASSATO FROM FATT_OUT_INCASSI INC GROUP BY INC.DCIN_FILTER, INC.DCIN_NUMDOC, INC.DCIN_SERIEDOC, INC.DCIN_ESERCIZIO) TOTALI_INCASSI " +
      "          ON (F.DC_FILTER = TOTALI_INCASSI.DCIN_FILTER " +
      "         AND F.DC_NUMDOC = TOTALI_INCASSI.DCIN_NUMDOC " +
      "         AND F.DC_SERIEDOC = TOTALI_INCASSI.DCIN_SERIEDOC " +
      "         AND F.DC_ESERCIZIO = TOTALI_INCASSI.DCIN_ESERCIZIO) " +
      " WHERE 1 = 1 " +
      " AND   FINC.DCIN_FILTER = [PAR:FILTER] " +
      where +
      " ORDER BY FINC.DCIN_DATA, FINC.DCIN_CODMODOINC ";

    // The FILTER parameter scopes the collections to the mask's setup filter. The other joins
    // carry the same filter value through the DC_FILTER/DCIN_FILTER equalities.
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
    dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
    // All four parameters are registered whether or not their placeholder was added to the WHERE
    // clause; the placeholders decide which ones the query actually uses.
    dq.addParameter("DT_INI", dtDocIni, Types.DATE);
    dq.addParameter("DT_FIN", dtDocFin, Types.DATE);
    dq.addParameter("COD_AGE", codAge, Types.VARCHAR);

    DaoList dl = dq.getDaoList();
    // The DaoList from the query is passed as the row vector, and its column order is the SELECT
    // order above, which setData's header array and apriDoc's column indexes assume.
    setData(tblData, dl);
  }
  /**
   * Installs a model over the given rows, names the twelve columns in the same order as the SELECT
   * list, and then sets the renderers and width limits for each column.
   */
  private void setData(DaoTable table, Vector<Object[]> data)
  {
    DaoVectorTableModel model = new DaoVectorTableModel(data);
    String[] colName = new String[12];
    colName[0] = "Data";
    colName[1] = "Modalit\u00e0";
    colName[2] = "Importo incasso";
    colName[3] = "Soggetto";
    colName[4] = "N.doc.";
    colName[5] = "/";
    colName[6] = "Esercizio";
    colName[7] = "Data doc.";
    colName[8] = "Tot. fattura";
    colName[9] = " Tot. incassi";
    colName[10] = "Residuo";
    colName[11] = "Note incasso";
    model.setColumnsName(colName);
    table.setModel(model);
    // An empty result replaces the vector model with a header-only DefaultTableModel. esporta
    // checks the row count before casting the model to DaoVectorTableModel, so that cast is only
    // reached when this branch was not taken.
    if(data.size() == 0)
    {
      table.setModel(new DefaultTableModel(colName, 0));
    }

    // cell renderers.................................
    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    tbrDate.setColDataType("DATE");
    tbrDate.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(DaoSingletonObjectProvider.getConnection());
    tbrAmount.setColDataType("AMOUNT");
    tbrAmount.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));

    // column models..................................
    table.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
    TableColumnModel colModel = table.getColumnModel();
    colModel.getColumn(0).setMinWidth(70);
    colModel.getColumn(0).setMaxWidth(150);
    colModel.getColumn(0).setPreferredWidth(100);
    colModel.getColumn(0).setCellRenderer(tbrDate);
    colModel.getColumn(1).setMinWidth(150);
    colModel.getColumn(1).setMaxWidth(1000);
    colModel.getColumn(1).setPreferredWidth(250);
    colModel.getColumn(2).setMinWidth(90);
    colModel.getColumn(2).setMaxWidth(160);
    colModel.getColumn(2).setPreferredWidth(100);
    colModel.getColumn(2).setCellRenderer(tbrAmount);
    colModel.getColumn(3).setMinWidth(150);
    colModel.getColumn(3).setMaxWidth(1000);
    colModel.getColumn(3).setPreferredWidth(250);
    colModel.getColumn(4).setMinWidth(90);
    colModel.getColumn(4).setMaxWidth(150);
    colModel.getColumn(4).setPreferredWidth(100);
    colModel.getColumn(5).setMinWidth(30);
    colModel.getColumn(5).setMaxWidth(150);
    colModel.getColumn(5).setPreferredWidth(40);
    // The year column (Esercizio) is hidden by setting all three widths to 0, but it stays in the
    // model, where apriDoc reads it as column 6 to open the invoice.
    colModel.getColumn(6).setMinWidth(0);
    colModel.getColumn(6).setMaxWidth(0);
    colModel.getColumn(6).setPreferredWidth(0);
    colModel.getColumn(7).setMinWidth(70);
    colModel.getColumn(7).setMaxWidth(150);
    colModel.getColumn(7).setPreferredWidth(100);
    colModel.getColumn(7).setCellRenderer(tbrDate);
    colModel.getColumn(8).setMinWidth(90);
    colModel.getColumn(8).setMaxWidth(160);
    colModel.getColumn(8).setPreferredWidth(100);
    colModel.getColumn(8).setCellRenderer(tbrAmount);
    colModel.getColumn(9).setMinWidth(90);
    colModel.getColumn(9).setMaxWidth(160);
    colModel.getColumn(9).setPreferredWidth(100);
    colModel.getColumn(9).setCellRenderer(tbrAmount);
    colModel.getColumn(10).setMinWidth(90);
    colModel.getColumn(10).setMaxWidth(160);
    colModel.getColumn(10).setPreferredWidth(100);
    colModel.getColumn(10).setCellRenderer(tbrAmount);
    colModel.getColumn(11).setMinWidth(100);
    colModel.getColumn(11).setMaxWidth(1500);
    colModel.getColumn(11).setPreferredWidth(300);
    table.repaint();

  }
  /**
   * Exports the rows and headers of the current table model, taken through a clone of that model,
   * to a file the user picks. A null file from the chooser ends the action with no message. The
   * exporter's boolean result selects the success or failure message.
   */
  private void esporta() throws CloneNotSupportedException
  {
    // Both the empty-result DefaultTableModel and a table that was never filled give a row count
    // of 0. They end in the "no data" message, so the DaoVectorTableModel cast below is not
    // reached for them.
    if(tblData.getModel().getRowCount() > 0)
    {
      DaoVectorTableModel tmp = (DaoVectorTableModel) ((DaoVectorTableModel) tblData.getModel()).clone();

      DaoExporter exp = new DaoExporter(tmp.getData());
      exp.setColumnsName(tmp.getColumnsName());

      File file = exp.selectFile(DaoSingletonObjectProvider.getJMainFrame());
      if(file != null)
      {
        if(exp.export(file, exp.getSelectedFileType(), true))
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Esportazione terminata.", 3, false, true);
        }
        else
        {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguita", 2, false, false);
        }
      }
    }
    else
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato selezionato.", 1, false, true);
    }
  }
//<editor-fold defaultstate="collapsed" desc=" Generated Variables ">
  //GEN-BEGIN:variables
  private DaoMask daoMask1;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel93;
  private JPanel jPanel3;
  private JPanel jPanel6;
  private JScrollPane jScrollPane2;
  private DaoLabel lblDescAgente1;
  /**
   * Holds the query results; its model is replaced on each listing by setData, and apriDoc reads
   * the selected row back through it.
   */
  private DaoTable tblData;
  private DaoEdit txtAgente;
  private DaoEdit txtDataA;
  private DaoEdit txtDataDa;
  //GEN-END:variables
// </editor-fold>
  // CUSTOM: inizio --------------------------------
  private void apriDoc()
  {
    // getSelectedRow returns -1 when no row is selected, so the method warns the user and stops
    // before reading any cell.
    if(tblData.getSelectedRow() == -1)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una fattura", 3, false, true);
      return;
    }
    // Reads through the model using the selected row index. DaoTable sorts the model's own rows,
    // so after a sort it is still the model row; the document number, series and year come from
    // model columns 4, 5 and 6.
    int sel = tblData.getSelectedRow();
    String nDoc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, 4));
    String nSerie = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, 5));
    String eserc = DaoString.getNotNullString(tblData.getModel().getValueAt(sel, 6));

    // The arguments passed to openDoc are the year, then the number, then the series, which is not
    // the order in which these values appear in the table columns (number, series, year).
    UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "FATT_OUT", eserc, nDoc, nSerie);
  }
  // CUSTOM: fine  --------------------------------

}
