/*
 * Shows a dashboard gadget listing articles whose stock balance is below zero, and opens a stock
 * movement window on double click. refresh runs a SwingWorker that reads the filters from the
 * settings map held by the parent pane and builds and runs the SQL off the event thread. It then
 * installs the table model and column widths on the event thread through invokeAndWait.
 * showCofiguration edits those settings in a dialog and calls refresh once they are confirmed. The
 * remaining methods report title, icon, size and refresh interval, mostly derived from the same
 * settings.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkEsistenza;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BaDshEsistenza extends javax.swing.JPanel implements BaDshBaseGadgetInterface,GadgetComponent{
  /**
   * Owns the settings map and the visible title. Every getSettings and setSettings call goes
   * through it, so it must be non-null before refresh runs.
   */
  private CollapsiblePaneGadgetComponent p_parent;
  /**
   * Set by setScheduler and returned unchanged by getScheduler; nothing in this class schedules
   * work on it.
   */
  private ScheduledExecutorService p_service;
  private Icon p_icon=new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick_error.png"));
  private Main p_main;
  
  public BaDshEsistenza(CollapsiblePaneGadgetComponent p) {
    initComponents();
    this.p_parent=p;
    // The main frame is cast to Main so the double-click handler can reach its desktop pane.
    p_main=(Main)DaoSingletonObjectProvider.getJMainFrame();
    jTable1.setSortable(true);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
  
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">  
  private void initComponents() {

    jScrollPane1 = new javax.swing.JScrollPane();
    jTable1 = new DaoTable();

    jTable1.setToolTipText("Doppio click per aprire scheda movimenti");
    jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    jTable1.setShowHorizontalLines(false);
    jTable1.setShowVerticalLines(false);
    // Every click is forwarded; the handler itself keeps only double clicks.
    jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            jTable1MouseClicked(evt);
        }
    });
    jScrollPane1.setViewportView(jTable1);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
    );
  }// </editor-fold>

  /**
   * Acts only on a double click with a selected row. It reads the article code and description
   * from model columns 0 and 1, which match the SELECT order, and opens a MaMkGiacenze internal
   * frame on the main desktop filled with them.
   */
  private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
    if (evt.getClickCount()==2){
      int selRow=jTable1.getSelectedRow();
      if (selRow!=-1){
        String codArt=DaoString.getNotNullString(jTable1.getModel().getValueAt(selRow, 0));
        String descr=DaoString.getNotNullString(jTable1.getModel().getValueAt(selRow, 1));
        MaMkGiacenze giac=new MaMkGiacenze();
        p_main.getDesktopPane().add(giac);
        giac.setArticolo(codArt);
        giac.setDescArticolo(descr);
        giac.setVisible(true);
      }
    }
  }
  
  @Override
  public void showCofiguration() {
    // The dialog starts from the current settings map. After setVisible returns, the mask's
    // confirmed flag decides whether the dialog's settings replace the stored ones and the table
    // reloads.
    BaDshMkEsistenza setup=new BaDshMkEsistenza((HashMap) getSettings());
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
    DaoMask dm=DaoBeansUtil.getDaoMask(setup);
    setup.setVisible(true);
    if (dm.isConfirmed()){
      setSettings(setup.getSettings());
      refresh();
    }
  }
  
  @Override
  public void refresh() {
    SwingWorker w=new SwingWorker(){
      @Override
      protected Object doInBackground() throws Exception {
        // A non-blank title is pushed to the parent pane through invokeLater because this code
        // runs on the worker thread.
        String titolo=DaoString.getNotNullString(getSettings().get("titolo")).trim();
        if (!titolo.equals("")){
          SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
        }
        // Row limit for the FETCH FIRST clause: a value of 0 becomes 10, while for example nart
        // "5" yields FETCH FIRST 5 ROW ONLY.
        Integer nArt=DaoNumeric.toInteger(getSettings().get("nart"));
        if (nArt==0){
          nArt=Integer.valueOf(10);
        }
        // Each optional filter (deposit, supplier, group) adds its AND clause with a named
        // placeholder only when its setting is non-blank; blank means no restriction on that
        // field.
        String codDep=DaoString.getNotNullString(getSettings().get("deposito")).trim();
        String filtroDep="";
        if (!codDep.equals("")){
          filtroDep=" AND S.AS_CODDEP = [PAR:CODDEP] ";
        }
        String codForn=DaoString.getNotNullString(getSettings().get("fornitore")).trim();
        String filtroForn="";
        if (!codForn.equals("")){
          filtroForn=" AND A.AR_CODFORN = [PAR:CODFORN] ";
        }
        String codGrp=DaoString.getNotNullString(getSettings().get("gruppo_merc")).trim();
        String filtroGrp="";
        if (!codGrp.equals("")){
          filtroGrp=" AND A.AR_CODGRP = [PAR:CODGRP] ";
        }
        String filtroTag ="";
        // The tag setting is placed as written inside IN (...), so it must already be a SQL list
        // of tag codes.
        if (DaoString.getNotNullString(getSettings().get("tag_art")).trim().length()>0){
          filtroTag =" AND EXISTS (SELECT 1 FROM ART_ANAG_TAG WHERE ATA_FILTER = S.AS_FILTER AND ATA_CODART = S.AS_CODART AND ATA_CODTAG IN ("+DaoString.getNotNullString(getSettings().get("tag_art")).trim()+"))";
        }
        
        String tipoVerifica=DaoString.getNotNullString(getSettings().get("tipo_verifica")).trim();
        StringBuilder sb=new StringBuilder();
        sb.append("SELECT S.AS_CODART,");
        sb.append("       A.AR_DESCR,");
        sb.append("       S.AS_CODDEP,");
        
        // tipo_verifica picks the balance. Blank uses the current stock AS_ESISTATT, while "D"
        // adds AS_ORDFOR and subtracts AS_IMPCLI; for example stock 5, ordered 2 and committed 10
        // gives 5+2-10 = -3. The same choice is repeated in the WHERE clause, so only rows where
        // that balance is below zero are kept.
        switch (tipoVerifica){
          case "" : //Giacenza
            sb.append("       S.AS_ESISTATT SALDO,");
            break;
          case "D" : //Disponibilità
            sb.append("       S.AS_ESISTATT+S.AS_ORDFOR-S.AS_IMPCLI SALDO,");
            break;
        }
        
        sb.append("       V1.SV1_DESCRVAR,");
        sb.append("       V2.SV2_DESCRVAR,");
        sb.append("       V3.SV3_DESCRVAR,");
        sb.append("       V4.SV4_DESCRVAR ");
        sb.append(" FROM ART_SALDI S");
        sb.append("  INNER JOIN ART_ANAG A");
        sb.append("          ON S.AS_FILTER = A.AR_FILTER");
        sb.append("         AND S.AS_CODART = A.AR_CODICE");
        sb.append(" LEFT JOIN ART_VAR ON AS_FILTER = AV_FILTER AND AS_CODART = AV_CODART AND AS_CODVAR1 = AV_CODVARV1 AND AS_CODVAR2 = AV_CODVARV2 AND AS_CODVAR3 = AV_CODVARV3 AND AS_CODVAR4 = AV_CODVARV4 ");
        sb.append(" LEFT JOIN STRUT_VAR_1 V1 ON AV_FILTER = V1.SV1_FILTER AND AV_CODSTRU = V1.SV1_CODSTRU AND AV_CODVARV1 = V1.SV1_CODVAR ");
        sb.append(" LEFT JOIN STRUT_VAR_2 V2 ON AV_FILTER = V2.SV2_FILTER AND AV_CODSTRU = V2.SV2_CODSTRU AND AV_CODVARV2 = V2.SV2_CODVAR ");
        sb.append(" LEFT JOIN STRUT_VAR_3 V3 ON AV_FILTER = V3.SV3_FILTER AND AV_CODSTRU = V3.SV3_CODSTRU AND AV_CODVARV3 = V3.SV3_CODVAR ");
        sb.append(" LEFT JOIN STRUT_VAR_4 V4 ON AV_FILTER = V4.SV4_FILTER AND AV_CODSTRU = V4.SV4_CODSTRU AND AV_CODVARV4 = V4.SV4_CODVAR ");
        sb.append(" WHERE S.AS_FILTER = [PAR:FILTER]");
        switch (tipoVerifica){
          case "" : //Giacenza
            sb.append(" AND   S.AS_ESISTATT < 0");
            break;
          case "D" : //Disponibilità
            sb.append(" AND   S.AS_ESISTATT+S.AS_ORDFOR-S.AS_IMPCLI < 0");
            break;
        }
        sb.append(filtroDep);
        sb.append(filtroForn);
        sb.append(filtroGrp);
        sb.append(filtroTag);
        sb.append(" ORDER BY A.AR_DESCR");
        sb.append(" FETCH FIRST "+nArt+" ROW ONLY");
        try (Connection conn=DatabaseManager.getConnection()){
          String ditta=DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
          // A null connection is turned into an exception so the catch below reports it with the
          // gadget title.
          if (conn==null){
            throw new Exception("Impossibile aprire la connessione per gadget: "+titolo);
          }
          DaoQuery dq=new DaoQuery(conn, sb.toString());
          // All four parameters are added every time, even when the matching filter clause was not
          // appended to the SQL.
          dq.addParameter("FILTER", ditta, Types.VARCHAR);
          dq.addParameter("CODDEP", codDep, Types.VARCHAR);
          dq.addParameter("CODFORN", codForn, Types.VARCHAR);
          dq.addParameter("CODGRP", codGrp, Types.VARCHAR);
          DaoList dl=dq.getDaoList();
          DaoVectorTableModel model=new DaoVectorTableModel(dl);
          // The header of column 3 follows the same tipo_verifica choice as the SALDO expression.
          String[] colName={"Cod.Art.", "Descrizione", "Cod.Dep.",tipoVerifica.equals("D")?"Dispon.":"Esist.", "Var.1", "Var.2", "Var.3", "Var.4"};
          model.setColumnsName(colName);
          // Renderer for the balance column, formatted as a quantity using the company setup read
          // through this connection.
          DaoTableCellRenderer tbrQta=new DaoTableCellRenderer(conn);
          tbrQta.setColDataType("QTA");
          tbrQta.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
          // Swing components are changed on the event thread. invokeAndWait keeps the worker, and
          // its open connection, waiting until the model and columns are in place.
          SwingUtilities.invokeAndWait(() -> {
          jTable1.setModel(model);
          // With no rows, an empty DefaultTableModel carrying the eight headers replaces the list
          // model. This keeps the eight columns that the width settings below index.
          if (dl.size()==0){
            jTable1.setModel(new DefaultTableModel(colName,0));
          }
          // Auto-resize is off so the fixed min, max and preferred widths below hold, and the
          // scroll pane scrolls horizontally when they exceed its width.
          jTable1.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
          TableColumnModel colModel=jTable1.getColumnModel();
          colModel.getColumn(0).setMinWidth(90);
          colModel.getColumn(0).setMaxWidth(180);
          colModel.getColumn(0).setPreferredWidth(120);
          colModel.getColumn(1).setMinWidth(210);
          colModel.getColumn(1).setMaxWidth(350);
          colModel.getColumn(1).setPreferredWidth(210);
          colModel.getColumn(2).setMinWidth(70);
          colModel.getColumn(2).setMaxWidth(70);
          colModel.getColumn(2).setPreferredWidth(70);
          colModel.getColumn(3).setMinWidth(70);
          colModel.getColumn(3).setMaxWidth(70);
          colModel.getColumn(3).setPreferredWidth(70);
          colModel.getColumn(3).setCellRenderer(tbrQta);
          colModel.getColumn(4).setMinWidth(70);
          colModel.getColumn(4).setMaxWidth(70);
          colModel.getColumn(4).setPreferredWidth(70);
          colModel.getColumn(5).setMinWidth(70);
          colModel.getColumn(5).setMaxWidth(70);
          colModel.getColumn(5).setPreferredWidth(70);
          colModel.getColumn(6).setMinWidth(70);
          colModel.getColumn(6).setMaxWidth(70);
          colModel.getColumn(6).setPreferredWidth(70);
          colModel.getColumn(7).setMinWidth(70);
          colModel.getColumn(7).setMaxWidth(70);
          colModel.getColumn(7).setPreferredWidth(70);          
          });
        } catch (Exception ex){
          // Any failure, including a failed query, is reported through the main frame, and the
          // table keeps whatever model it had before.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false,true);
        } finally {
          // Runs after every attempt, whether it succeeded or not.
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }

      @Override
      protected void done() {       
        // Runs on the event thread once the worker finishes.
        BaDshEsistenza.this.revalidate();
      }
      
    };
    w.execute();
  }
  
  @Override
  public String getTitle() {
    // Reads the key "title", a different key from "titolo" used by refresh. A blank value falls
    // back to the fixed caption.
    String data=DaoString.getNotNullString(getSettings().get("title"));
    if (!data.equals("")){
      return data;
    }
    return "Articoli con giacenza negativa";
  }

  @Override
  public Dimension getDimension() {
    return new Dimension(200,200);
  }

  @Override
  public Icon getIcon() {
    return p_icon;
  }

  @Override
  public int getRefreshInterval() {
    // Blank or non-positive values fall back to 60, so "30" gives 30 and "0" gives 60. A
    // non-numeric value makes Integer.parseInt throw NumberFormatException.
    String data=DaoString.getNotNullString(getSettings().get("refresh"));
    if (!data.equals("") && Integer.parseInt(data)>0){
      return Integer.parseInt(data);
    }
    return 60;
  }

  @Override
  public Gadget getGadget() {
    // Always returns null.
    return null;
  }

  @Override
  public Map<String, String> getSettings() {
    // Settings live in the parent pane; this gadget keeps no copy.
    return p_parent.getSettings();
  }

  @Override
  public void setSettings(Map<String, String> settings) {
    p_parent.setSettings(settings);
  }

  @Override
  public ScheduledExecutorService getScheduler() {
    return p_service;
  }

  @Override
  public void setScheduler(ScheduledExecutorService scheduler) {
    p_service=scheduler;
  }
  // <editor-fold defaultstate="collapsed" desc="Variable">                       
  private javax.swing.JScrollPane jScrollPane1;
  private DaoTable jTable1;
  // End of variables declaration// </editor-fold>
}
