/*
 * Draws a pie chart of outgoing invoice amounts summed by merchandise group. The invoice causals
 * and fiscal year come from the settings held by the parent pane. refresh starts a SwingWorker
 * whose background step runs the query through createDataset and builds the chart panel. done then
 * swaps that panel into this BorderLayout panel on the event thread. showCofiguration edits the
 * settings in a dialog and refreshes when they are confirmed.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattGrpMerc;
import it.dao.atlantis.util.UtGrafici;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class BaDshFattGrpMerc extends JPanel implements BaDshBaseGadgetInterface,GadgetComponent {
  /**
   * Owns the settings map and the visible title that every settings call and the title update go
   * through.
   */
  private CollapsiblePaneGadgetComponent p_parent;
  /**
   * Only stored and returned; no work is scheduled on it here.
   */
  private ScheduledExecutorService p_service;
  private Icon p_icon=new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));
  private Main p_main;
    
  public BaDshFattGrpMerc(CollapsiblePaneGadgetComponent p) {
    initComponents();
    this.p_parent=p;
    p_main=(Main)DaoSingletonObjectProvider.getJMainFrame();

  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents() {

    // Each chart is later added without a constraint, so it lands in the center region.
    setLayout(new java.awt.BorderLayout());
  }// </editor-fold>
  
  @Override
  public void showCofiguration() {
    // After setVisible returns, the confirmed flag decides whether the dialog's settings are
    // stored and the chart is rebuilt.
    BaDshMkFattGrpMerc setup=new BaDshMkFattGrpMerc((HashMap) getSettings());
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
        String titolo=DaoString.getNotNullString(getSettings().get("titolo")).trim();
        if (!titolo.equals("")){
          // Title changes go to the parent pane through invokeLater because this runs on the
          // worker thread.
          SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
        }
        String causali=DaoString.getNotNullString(getSettings().get("caudoc")).trim();
        String esercizio=DaoString.getNotNullString(getSettings().get("esercizio")).trim();
        // Pie chart with legend and tooltips and without URLs, built on the worker thread. The
        // chart panel is passed to done as the worker's result.
        JFreeChart chart=ChartFactory.createPieChart("", createDataset(causali,esercizio), true, true, false);
        UtGrafici.applicaStile(chart);
        ChartPanel chartPanel=new ChartPanel(chart);
      return chartPanel;
      }
      @Override
      protected void done() {  
        ChartPanel chartPanel;
        try {
          // If the background step threw, get() throws too, and the previous chart stays in place.
          chartPanel=(ChartPanel) get();
        } catch (Exception ex){
          revalidate();
          return;
        }
        // replace the previous chart, if any
        for (int z=0;z<getComponentCount();z++){
          // Removes the chart left by the previous refresh, so the panel keeps a single chart
          // after the new one is added.
          if (getComponent(z) instanceof ChartPanel){
            remove(z);
            break;
          }
        }
        add(chartPanel);
        revalidate();
      }
    };
    w.execute();
  }
  
  /**
   * Runs the query and turns each result row into one pie slice.
   */
  private PieDataset createDataset(String causali, String esercizio) {
    esercizio=DaoString.getNotNullString(esercizio).trim();
    String stringaCausale="TS.DC_CODCAU";
    // Causals are pipe-separated; each single quote is doubled and the codes are quoted and
    // joined, so "FV|NC" becomes 'FV','NC'. With a blank setting the list stays TS.DC_CODCAU, so
    // the IN test compares the column with itself and keeps every invoice with a non-null causal.
    if (!causali.trim().equals("")){
      String[] arrCaus=causali.trim().split("[\\|]");
      for (int i=0;i<arrCaus.length;i++){
        arrCaus[i]=arrCaus[i].replace("'", "''");
      }
      stringaCausale="'"+StringUtils.join(arrCaus,"','")+"'";
    }
    StringBuilder sb=new StringBuilder();
    sb.append("SELECT SUM(TOTALE) VALORE,");
    sb.append("       GRUPPO");
    sb.append(" FROM (SELECT TS.DC_CODCAU,");
    sb.append("             SP.DCS_TIPO,");
    sb.append("             CASE");
    // Document types NA and AU are counted as negative amounts, so they reduce their group's
    // total.
    sb.append("               WHEN SP.DCS_TIPO IN ('NA','AU') THEN CO.DCCO_IMPORTOFISC*-1");
    sb.append("               ELSE CO.DCCO_IMPORTOFISC");
    sb.append("             END TOTALE,");
    // The "code - description" label is both the grouping key and the slice name.
    sb.append("             AR.AR_CODGRP || ' - ' || GR.GR_DESCR GRUPPO");
    sb.append("      FROM FATT_OUT TS");
    sb.append("        INNER JOIN FATT_OUT_CORPO CO");
    sb.append("                ON TS.DC_FILTER = CO.DCCO_FILTER");
    sb.append("               AND TS.DC_ESERCIZIO = CO.DCCO_ESERCIZIO");
    sb.append("               AND TS.DC_NUMDOC = CO.DCCO_NUMDOC");
    sb.append("               AND TS.DC_SERIEDOC = CO.DCCO_SERIEDOC");
    sb.append("        INNER JOIN FATT_OUT_SPEC SP");
    sb.append("                ON TS.DC_FILTER = SP.DCS_FILTER");
    sb.append("               AND TS.DC_ESERCIZIO = SP.DCS_ESERCIZIO");
    sb.append("               AND TS.DC_NUMDOC = SP.DCS_NUMDOC");
    sb.append("               AND TS.DC_SERIEDOC = SP.DCS_SERIEDOC");
    sb.append("        INNER JOIN ART_ANAG AR");
    sb.append("                ON CO.DCCO_FILTER = AR.AR_FILTER");
    sb.append("               AND CO.DCCO_CODART = AR.AR_CODICE");
    sb.append("        INNER JOIN GRUPPI_MERC GR");
    sb.append("                ON AR.AR_FILTER = GR.GR_FILTER");
    sb.append("               AND AR.AR_CODGRP = GR.GR_CODICE");
    sb.append("      WHERE TS.DC_FILTER = ? ");
    sb.append("      AND   TS.DC_ESERCIZIO = ? ");
    sb.append("      AND   TS.DC_CODCAU IN ("+stringaCausale+")) SUBQRY");
    sb.append(" GROUP BY GRUPPO");
    sb.append(" ORDER BY GRUPPO");
    try (Connection conn=DatabaseManager.getConnection()){
      String ditta=DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      if (conn==null){
        throw new Exception("Impossibile aprire la connessione per gadget: "+DaoString.getNotNullString(getSettings().get("titolo")).trim());
      }
      DaoQuery dq=new DaoQuery(conn,sb.toString());
      dq.addParameter(1, ditta);
      // A blank year setting falls back to the main frame's current fiscal year.
      dq.addParameter(2, esercizio.equals("")?p_main.getEsercizio():esercizio);
      DaoList dl=dq.getDaoList();
      DefaultPieDataset dataset=new DefaultPieDataset();
      for (int z=0;z<dl.size();z++){
        // Column 1 (GRUPPO) is the slice key and column 0 (VALORE) its value.
        dataset.setValue(DaoString.getNotNullString(dl.getValue(z,1)), DaoNumeric.toDouble(dl.getValue(z, 0)));
      }
      return dataset;
    } catch (Exception ex){
      // On error the message is shown and null is returned in place of a dataset.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false,true);
      return null;
    } finally {
      // Runs after every attempt, whether it succeeded or not.
      UtSingletonObjectProvider.removeEnFissi();
    }
  }
  
  @Override
  public String getTitle() {
    String data=DaoString.getNotNullString(getSettings().get("title"));
    if (!data.equals("")){
      return data;
    }
    // Used when the "title" setting is blank; this key differs from the "titolo" key that refresh
    // uses.
    return "Fatturato per gruppo merceologico";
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
    String data=DaoString.getNotNullString(getSettings().get("refresh"));
    // Blank or non-positive values fall back to 60, so "0" gives 60. A non-numeric value makes
    // Integer.parseInt throw NumberFormatException.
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
}
