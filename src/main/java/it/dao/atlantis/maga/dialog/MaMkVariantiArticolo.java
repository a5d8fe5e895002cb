/*
 * Lists every variant combination of one article and opens a detail window for the chosen row.
 * When the mask fires its load event, load() adds an "Elenca" button, sets up the table model and
 * applies any start values. Pressing the button runs elenca() on a SwingWorker thread. elenca()
 * queries the variant rows, renames the column headers from the article's variant structure and
 * marks rows that have attached documents, then hands the rows to setData on the event thread. A
 * double click or "Apri variante" reads the four variant codes of the selected row and opens
 * MaAnVariantiArticolo with them.
 */
package it.dao.atlantis.maga.dialog;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.maga.archivi.MaAnVariantiArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DaoQuery;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class MaMkVariantiArticolo extends JInternalFrame {
    
  /**
   * Rows from the last elenca() run; each row's HAS_MEDIA cell is set to "S" here before the list
   * is shown.
   */
  private DaoList p_dataList;

  /**
   * Created in load(), which therefore has to run before elenca(), because elenca() reads its
   * column names.
   */
  private DaoVectorResultSetTableModel p_model;
  
  /**
   * Stays true until the first non-empty setData, so preferred column widths are applied only once
   * per window.
   */
  private boolean p_gridSetup = true;

  /**
   * Keys are mask field names looked up with getDaoComponent; values are written into those fields
   * during load(). May be null.
   */
  private Hashtable<String, Object> p_startValue;
  
  private DaoButton daoButton1;
  
  private DaoMask daoMask1;
  
  private DaoTable daoTable1;
  
  private JLabel jLabel10;
  
  private JPanel jPanel1;
  
  private JScrollPane jScrollPane1;
  
  private DaoLabel lblDescArt;
  
  private DaoEdit txtCodArt;
    
  public MaMkVariantiArticolo() {
    this(null);
  }
  
  /**
   * Only stores the start values here; they are applied later, when the mask's load event calls
   * load().
   */
  public MaMkVariantiArticolo(Hashtable startValue) {
    initComponents();
    p_startValue = startValue;
    daoTable1.setSortable(true);  
    
  }
  
  /**
   * Builds a mask with no OK button and a Cancel button labelled "Chiudi" that closes the frame,
   * an article code field, a description label, the result table and the "Apri variante" button
   * panel.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel10 = new JLabel();
    txtCodArt = new DaoEdit();
    lblDescArt = new DaoLabel();
    jScrollPane1 = new JScrollPane();
    daoTable1 = new DaoTable();
    jPanel1 = new JPanel();
    daoButton1 = new DaoButton();
    
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setContainerTitle("Varianti Articolo");
    daoMask1.setFirstComponentFocus(txtCodArt);
    daoMask1.setShowOkButton(false);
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

      public void daoEventReady(DaoMaskEventReady evt) {
      }
      
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }
      
    });

    jLabel10.setText("Cod. Articolo");

    // The code field is bound to CODART, searched with ART_ANAG and decoded by ART_ANAG_DEC into
    // lblDescArt; its after-link event updates the window title.
    txtCodArt.setDbFieldName("CODART");
    txtCodArt.setIdSearch("ART_ANAG");
    txtCodArt.setLinkComponent(new JComponent[]{lblDescArt});
    txtCodArt.setLinkQueryId("ART_ANAG_DEC");
    txtCodArt.addDaoListener(new DaoEditEventListener() {
      public void daoEventAfterExecutelink(
          DaoEditEventAfterExecutelink evt) {
        txtCodArtDaoEventAfterExecutelink(evt);
      }
      
      public void daoEventBeforeExecutelink(
          DaoEditEventBeforeExecutelink evt) {
      }
        
    });

    daoTable1.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        daoTable1MouseClicked(evt);
      }
    });
    jScrollPane1.setViewportView(daoTable1);

    daoButton1.setText("Apri variante");
    daoButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        daoButton1ActionPerformed(evt);
      }
    });


    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
.addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
.addGroup(jPanel1Layout.createSequentialGroup()
        .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 26, Short.MAX_VALUE))
    );

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel10)
.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE))
        .addContainerGap())
      .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
.addGroup(daoMask1Layout.createSequentialGroup()
.addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel10)
          .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );

    // The mask fills the frame; pack() sizes it from the GroupLayout preferred sizes.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }
  
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    load();
  }
  
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }
  
  private void daoButton1ActionPerformed(ActionEvent evt) {
    apriVariante();
  }
  
  /**
   * Only a click count of exactly 2 opens a window, so a third click in the same burst (count 3)
   * does not open a second one.
   */
  private void daoTable1MouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      //double click detected
      apriVariante();
    }
  }
  
  /**
   * For code A100 described as "Vite", the title becomes "Varianti Articolo: A100 - Vite"; the
   * description goes through DaoString.getNotNullString before concatenation.
   */
  private void txtCodArtDaoEventAfterExecutelink(
          DaoEditEventAfterExecutelink evt) {
    setTitle(daoMask1.getContainerTitle() + ": " + txtCodArt.getString()
                             + " - " + DaoString.getNotNullString(lblDescArt
                             .getText()));
  }
  
  /**
   * Runs once, from the mask load event, on the event thread.
   */
  private void load() {
    JButton but = new JButton();
    but.setText("Elenca");
    but.setMaximumSize(new Dimension(110, 48));
    but.setToolTipText("Elenca varianti articolo");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask1.addButton(but, true);
    but.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // doInBackground keeps the query off the event thread, and done() hides the wait indicator
        // on both paths, including when only the validation message was shown or elenca threw.
        SwingWorker w = new SwingWorker() {
          protected Object doInBackground() throws Exception {
            // Listing requires a non-blank code whose link succeeded; otherwise only a message
            // appears and the table is left unchanged.
            if (txtCodArt.getString().trim().equals("")
                || !txtCodArt.isLinkOk()) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage(
                  "Selezionare un articolo a varianti",
                  3, false, true);
            }
                        else {
              daoMask1.setWaitProcessVisibile(true);
              try {
                elenca();
              }
              finally {
                // Runs in finally, so it happens whether elenca completes or throws.
                UtSingletonObjectProvider.removeEnFissi();
              }
            }
                        return null;
          }
          
          protected void done() {
            daoMask1.setWaitProcessVisibile(false);
          }
        };
        w.execute();
      }
    });
    daoTable1.setRowSelectionAllowed(true);
    daoTable1.setColumnSelectionAllowed(false);
    daoTable1.getSelectionModel().setSelectionInterval(0, 0);
    daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Nine headers: code and description pairs for the four variant levels plus the attachments
    // flag, matching the nine columns selected in elenca().
    p_model = new DaoVectorResultSetTableModel();
    p_model.setColumnsName(new String[]{"Var 1", "Descrizione Var 1", "Var 2",
                                        "Descrizione Var 2", "Var 3",
                                        "Descrizione Var 3", "Var 4",
                                        "Descrizione Var 4", "Allegati"});
    // Each key is written into its field, linked, and then elenca() runs on the event thread. With
    // two keys the query runs twice, the second time with both fields set.
    if (p_startValue != null) {
      Iterator<String> it = p_startValue.keySet().iterator();
      while (it.hasNext()) {
        String k = it.next();
        Component c = daoMask1.getDaoComponent(k);
        DaoClassInfo.setDbFieldValue(c, p_startValue.get(k));
        DaoClassInfo.executeLink(c);
        elenca();
      }
    }
  }
  
  /**
   * Runs on the SwingWorker thread from the button, or on the event thread from load(). Model and
   * table changes are therefore posted with invokeLater.
   */
  public void elenca() {
    DaoQuery dq = null;
    // One row per ART_VAR record for the current filter and article. LEFT JOINs keep a row even
    // when a variant code has no description. HAS_MEDIA starts empty and is filled in below. Rows
    // follow the four AV_RIGAV positions.
    String sql = "SELECT AV_CODVARV1, " +
                 "       SV1_DESCRVAR DESVAR1, " +
                 "       AV_CODVARV2, " +
                 "       SV2_DESCRVAR DESVAR2, " +
                 "       AV_CODVARV3, " +
                 "       SV3_DESCRVAR DESVAR3, " +
                 "       AV_CODVARV4, " +
                 "       SV4_DESCRVAR DESVAR4, " +
                 "       '' HAS_MEDIA " +
                 "FROM ART_VAR " +
                 "LEFT JOIN STRUT_VAR_1 " +
                 "ON AV_FILTER = SV1_FILTER " +
                 "AND AV_CODSTRU = SV1_CODSTRU " +
                 "AND AV_CODVARV1 = SV1_CODVAR " +
                 "LEFT JOIN STRUT_VAR_2 " +
                 "ON AV_FILTER = SV2_FILTER " +
                 "AND AV_CODSTRU = SV2_CODSTRU " +
                 "AND AV_CODVARV2 = SV2_CODVAR " +
                 "LEFT JOIN STRUT_VAR_3 " +
                 "ON AV_FILTER = SV3_FILTER " +
                 "AND AV_CODSTRU = SV3_CODSTRU " +
                 "AND AV_CODVARV3 = SV3_CODVAR " +
                 "LEFT JOIN STRUT_VAR_4 " +
                 "ON AV_FILTER = SV4_FILTER " +
                 "AND AV_CODSTRU = SV4_CODSTRU " +
                 "AND AV_CODVARV4 = SV4_CODVAR " +
                 "WHERE 1 = 1 AND " +
                 "  AV_FILTER = ? AND " +
                 "  AV_CODART = ? " +
                 "ORDER BY AV_RIGAV1, " +
                 "         AV_RIGAV2, " +
                 "         AV_RIGAV3, " +
                 "         AV_RIGAV4 ";
    dq = new DaoQuery(daoMask1.getConnection(), sql);
    // Positional parameters: 1 is the mask's setup filter and 2 is the article code.
    dq.addParameter(1, daoMask1.getSetupFilter());
    dq.addParameter(2, txtCodArt.getString());
    // The article's AR_CODVAR, defaulting to "", selects the variant structure whose level names
    // become headers.
    MaEnArticolo enArt = new MaEnArticolo(txtCodArt.getString());
    MaEnStrutVarianti enStru = new MaEnStrutVarianti((String)enArt
        .GetField("AR_CODVAR", ""));
    // Example: SV_DESVAR1 "Colore" gives headers 0 and 1 "Colore" and "Descr. Colore". An empty
    // name blanks only the code header, and the description header keeps its current text. The
    // array is cloned so the live model names are not edited off the event thread.
    if (enStru.Exists()) {
      String[] colNames = p_model.getColumnsName().clone();
      String desVar1 = ((String)enStru.GetField("SV_DESVAR1", "")).trim();
      String desVar2 = ((String)enStru.GetField("SV_DESVAR2", "")).trim();
      String desVar3 = ((String)enStru.GetField("SV_DESVAR3", "")).trim();
      String desVar4 = ((String)enStru.GetField("SV_DESVAR4", "")).trim();
      if (!desVar1.equals("")) {
        colNames[0] = desVar1;
        colNames[1] = "Descr. " + desVar1;
      }
      else {
        colNames[0] = "";
      }
      if (!desVar2.equals("")) {
        colNames[2] = desVar2;
        colNames[3] = "Descr. " + desVar2;
      }
      else {
        colNames[2] = "";
      }
      if (!desVar3.equals("")) {
        colNames[4] = desVar3;
        colNames[5] = "Descr. " + desVar3;
      }
      else {
        colNames[4] = "";
      }
      if (!desVar4.equals("")) {
        colNames[6] = desVar4;
        colNames[7] = "Descr. " + desVar4;
      }
      else {
        colNames[6] = "";
      }
      // Header names are applied on the event thread; when no structure exists, the current
      // headers stay.
      SwingUtilities.invokeLater(() -> p_model.setColumnsName(colNames));
    }
    p_dataList = dq.getDaoList();
    // When the query returns no rows nothing is posted, so the table keeps whatever it showed
    // before.
    if (p_dataList.size() > 0) {
      for (int z = 0; z < p_dataList.size(); z++) {
        try {
          // Builds {"table":"ART_VAR","keys":{AV_FILTER, AV_CODART, AV_CODVARV1..4}};
          // LinkedHashMap keeps this key order in the JSON. Null variant codes are turned into
          // strings by getNotNullString.
          LinkedHashMap<String, Object> obj = new LinkedHashMap();
          obj.put("table", "ART_VAR");
          LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
          k.put("AV_FILTER", daoMask1.getSetupFilter());
          k.put("AV_CODART", txtCodArt.getString());
          k.put("AV_CODVARV1", DaoString.getNotNullString(p_dataList
                            .getValue(z, "AV_CODVARV1")));
          k.put("AV_CODVARV2", DaoString.getNotNullString(p_dataList
                            .getValue(z, "AV_CODVARV2")));
          k.put("AV_CODVARV3", DaoString.getNotNullString(p_dataList
                            .getValue(z, "AV_CODVARV3")));
          k.put("AV_CODVARV4", DaoString.getNotNullString(p_dataList
                            .getValue(z, "AV_CODVARV4")));
          obj.put("keys", k);
          ObjectMapper mapper = new ObjectMapper();
          String js = mapper.writeValueAsString(obj);
          // Looks up archived documents for this row under the MaAnVariantiArticolo class name;
          // any result marks the row "S", otherwise the cell stays ''.
          DaoList dlLink = DoStaticFunction
              .getArcDocs(
                  "it.dao.atlantis.maga.archivi.MaAnVariantiArticolo", js);
          if (dlLink.size() > 0) {
            p_dataList.setValue(z, "HAS_MEDIA", "S");
          }
        }
        catch (Exception ex) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage(
              "Errore. " + ex.getMessage(), 2, false, true);
        }
      }
      // The local captures this run's list, so the posted task shows these rows even if a later
      // elenca() reassigns p_dataList first.
      DaoList righe = p_dataList;
      SwingUtilities.invokeLater(() -> {
      setData(righe);
      daoTable1.selectFirst();
      // Auto-resize is switched on only after data arrives; load() leaves it off for the empty
      // table.
      daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      });
    }
  }
  
  /**
   * Receives the DaoList from elenca(), which is used here as a Vector of row arrays.
   */
  private void setData(Vector<Object[]> data) {
    if (data != null && data.size() > 0) {
      p_model.setData(data);
      daoTable1.setModel(p_model);
      // Widths are set for the eight code and description columns; the "Allegati" column keeps its
      // default width.
      if (p_gridSetup) {
        p_gridSetup = false;
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(200);
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(3).setPreferredWidth(200);
        daoTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(5).setPreferredWidth(200);
        daoTable1.getColumnModel().getColumn(6).setPreferredWidth(120);
        daoTable1.getColumnModel().getColumn(7).setPreferredWidth(200);
      }
      // selectAll runs here, and elenca's selectFirst runs right after setData, which leaves the
      // first row selected.
      daoTable1.selectAll();
    }
    else {
      // Not reached from elenca(), which calls this method only with a non-empty list.
      Vector<Object[]> vt = new Vector<Object[]>();
      vt.add(new String[10]);
      p_model.setData(vt);
      daoTable1.setModel(p_model);
      vt.remove(0);
    }
  }
  
  /**
   * Opens a new detail window on each call, keyed by the article and the four variant codes of the
   * selected row.
   */
  private void apriVariante() {
    int sel = daoTable1.getSelectedRow();
    if (sel == -1) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Seleziona una variante articolo.", 1, false,
          true);
    }
        else {
      // Codes come from model columns 0, 2, 4 and 6; null cells become strings through
      // getNotNullString.
      String var1 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(
                        sel, 0));
      String var2 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(
                        sel, 2));
      String var3 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(
                        sel, 4));
      String var4 = DaoString.getNotNullString(daoTable1.getModel().getValueAt(
                        sel, 6));
      Hashtable<String, Object> htSogg = new Hashtable();
      htSogg.put("AV_CODART", txtCodArt.getString());
      htSogg.put("AV_CODVARV1", var1);
      htSogg.put("AV_CODVARV2", var2);
      htSogg.put("AV_CODVARV3", var3);
      htSogg.put("AV_CODVARV4", var4);
      MaAnVariantiArticolo anVar = new MaAnVariantiArticolo(htSogg);
      // The window is added to the main frame's desktop pane and shown, so several variants can be
      // open at once.
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anVar);
      anVar.setVisible(true);
    }
  }
}
