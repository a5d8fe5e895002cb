/*
 * A dashboard gadget panel that draws a line chart of daily totals for a window of days ending at
 * the main frame's working date. The gadget keeps no settings of its own: it reads and writes them
 * through the parent pane, and showCofiguration edits them in a dialog and calls refresh when the
 * dialog is confirmed. refresh works on a SwingWorker thread. It opens a connection, builds
 * formatters from the system setup, fills the shared day labels in p_day, gets the sums from
 * createDataset, styles the chart and then swaps it into the panel on the event thread. p_day must
 * be filled before createDataset and the tooltip generator read it.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkPosGG;
import it.dao.atlantis.util.UtGrafici;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.text.DaoDateFormatter;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Ellipse2D;
import java.sql.Connection;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class BaDshPosGG extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

  /**
   * Parent pane that holds this gadget's settings and title; every settings read or write goes
   * through it.
   */
  private CollapsiblePaneGadgetComponent p_parent;
  private ScheduledExecutorService p_service;
  private Icon p_icon = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));
  private Main p_main;
  /**
   * One label per day of the current window, formatted with the display date-time format; it is
   * replaced on each refresh and starts empty.
   */
  private String[] p_day = new String[0];

  private final SimpleDateFormat p_sdf;

  public BaDshPosGG(CollapsiblePaneGadgetComponent parent) {
    initComponents();

    p_parent = parent;
    p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();

    p_sdf = new SimpleDateFormat("yyyy-MM-dd");
  }

  private void initComponents() {
    setLayout(new BorderLayout());
  }

  @Override
  public void showCofiguration() {
    // The dialog starts from the current settings map, cast to HashMap.
    BaDshMkPosGG setup = new BaDshMkPosGG((HashMap<String, String>) getSettings());
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);

    DaoMask dm = DaoBeansUtil.getDaoMask(setup);
    setup.setVisible(true);

    // New settings are stored and the chart is rebuilt only on confirmation; cancelling leaves the
    // settings unchanged.
    if (dm.isConfirmed()) {
      setSettings(setup.getSettings());

      refresh();
    }
  }

  @Override
  public void refresh() {
    // All database and chart work runs off the event thread; UI changes are posted back with
    // invokeLater.
    SwingWorker w = new SwingWorker() {
      @Override
      protected Object doInBackground() throws Exception {

        // A blank or missing "titolo" leaves the pane title as it is.
        String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
        if (!titolo.equals("")) {
          SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
        }

        try (Connection conn = DatabaseManager.getConnection()) {
          String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();

          // This exception is caught below and shown as a message, so the previous chart stays in
          // place.
          if (conn == null) {
            throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
          }

          DaoSysSetupProvider ss = new DaoSysSetupProvider(conn, ditta);
          // df formats tooltip amounts; ddf formats both the day labels and the dates returned by
          // the query, so each query row lands on the matching category label.
          DecimalFormat df = new DaoNumberFormatter(ss.getNumDecimalAmount(), ss.getNumIntegerAmount(), true).getFormatter();
          SimpleDateFormat ddf = new DaoDateFormatter(ss.getDispDataFormat() + " " + ss.getDispTimeFormat()).getFormatter();

          String causali = DaoString.getNotNullString(getSettings().get("caudoc")).trim();
          String soggetto = DaoString.getNotNullString(getSettings().get("soggetto")).trim();
          // A missing "stato" key defaults to "0", but a key present and blank gives "", which
          // drops the state filter in createDataset.
          String stato = getSettings().get("stato") == null ? "0" : DaoString.getNotNullString(getSettings().get("stato")).trim();
          // The window defaults to 30 days; a missing or non-numeric "n_gg" silently keeps 30.
          Integer nGG = new Integer(30);
          try {
          nGG = Integer.valueOf(DaoString.getNotNullString(getSettings().get("n_gg")));
          } catch(Exception e) {}

          Date dtFin = DaoDate.removeTime(p_main.getData());
          // The start date is nGG days before the working date with its time removed; for example,
          // 30 gives a start date 30 days earlier.
          Date dtIni = DaoDate.addDays(dtFin, -nGG);
          List<Date> listaGG = DaoDate.getDaysBetweenDates(dtIni, dtFin);
          p_day = new String[listaGG.size()];
          int n = 0;
          for(Date dt: listaGG) {
            p_day[n++] = ddf.format(dt);
          }

          // createDataset reads p_day, so it must be called after the loop above.
          JFreeChart lineChart = ChartFactory.createLineChart("","Giorni","Valori", createDataset(conn, causali, soggetto, nGG, dtIni, dtFin, stato, ddf), PlotOrientation.VERTICAL, true, true, true);

          UtGrafici.applicaStile(lineChart);

          ChartPanel chartPanel = new ChartPanel(lineChart);
          CategoryAxis axis = lineChart.getCategoryPlot().getDomainAxis();

          axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
          
          // Only every intervalloLabel-th label stays visible; the others are painted fully
          // transparent. With 31 days the interval is 3, so labels 0, 3, 6 and so on show. Under
          // 20 days the interval is 1 and every label shows.
          int intervalloLabel = Math.max(1, p_day.length / 10);
          
          for(int z=0; z < p_day.length; z++) {
            if(z % intervalloLabel != 0) {
              axis.setTickLabelPaint(p_day[z], new Color(0,0,0,0));
            }
          }
          
          CategoryPlot plot = lineChart.getCategoryPlot();
          CategoryItemRenderer renderer = new DefaultCategoryItemRenderer();
          renderer.setSeriesStroke(
                          0, new BasicStroke(0.2f));
          // A 2x2 circle centred on each data point.
          renderer.setSeriesShape(0, new Ellipse2D.Double(-1.0, -1.0, 2.0, 2.0));
          
          // Tooltips are attached only to windows of at most 90 days.
          if(p_day.length <= 90) {
            renderer.setBaseToolTipGenerator(new CategoryToolTipGenerator() {

              @Override
              public String generateToolTip(CategoryDataset cd, int row, int col) {
                // The column index is looked up in p_day; an index outside p_day leaves the date
                // blank instead of failing the tooltip.
                Double v = (Double)cd.getValue(row, col).doubleValue();
                String text = df.format(v);
                
                String d = "";
                try {
                d = p_day[col];
                } catch (Exception e) {}
                return "<html>" + "Venduto " + d + "<br><p style=\"text-align: center\">" + text + "</p></html>";
                
              }
              
            });
          }
          
          renderer.setSeriesPaint(0, Color.blue);
          plot.setRenderer(renderer);

          // The swap happens on the event thread. Only the first ChartPanel found is removed
          // before the new one is added to the BorderLayout centre.
          SwingUtilities.invokeLater(() -> {
            //Remove old one
            for (int z = 0; z < BaDshPosGG.this.getComponentCount(); z++) {
              if (BaDshPosGG.this.getComponent(z) instanceof ChartPanel) {
                remove(z);
                break;
              }
            }

            BaDshPosGG.this.add(chartPanel);
          });
        } catch (Exception ex) {
          // Any failure, including a query error, ends up here and is shown through the main
          // frame.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } finally {
          // Runs on both success and failure.
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }

      @Override
      protected void done() {
        // Runs on the event thread after the background work and lays out the panel again after
        // the chart swap.
        revalidate();
      }
    };
    w.execute();
  }

  /**
   * Sums document totals per document date. The result is zero-filled first, so days without rows
   * plot as 0.
   */
  private DefaultCategoryDataset createDataset(Connection conn, String causali, String soggetto, int nGG, Date dtIni, Date dtFin, String stato, SimpleDateFormat ddf) {

    String stringaCausale = "TS.DC_CODCAU";
    String[] arrCaus = new String[0];
    // Cause codes are pipe-separated, so "A|B" becomes the placeholders [PAR:CAU0],[PAR:CAU1].
    // With no codes, the IN list is the column itself, which matches every row with a non-null
    // cause code.
    if (!causali.trim().equals("")) {
      arrCaus = causali.trim().split("[\\|]");
      // One query parameter per causale
      String[] parCaus = new String[arrCaus.length];
      for (int i = 0; i < arrCaus.length; i++) {
        parCaus[i] = "[PAR:CAU" + i + "]";
      }
      stringaCausale = StringUtils.join(parCaus, ",");
    }
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT SUM(TOTALE) VALORE,");
    sb.append("       GIORNO");
    sb.append(" FROM (SELECT TS.DC_CODCAU,");
    sb.append("             TT.DCTT_TOTDOC TOTALE,");
    sb.append("             TS.DC_DATDOC GIORNO");
    sb.append("      FROM POS TS");
    sb.append("        INNER JOIN POS_TOT TT");
    sb.append("                ON TS.DC_FILTER = TT.DCTT_FILTER");
    sb.append("               AND TS.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
    sb.append("               AND TS.DC_NUMDOC = TT.DCTT_NUMDOC");
    sb.append("               AND TS.DC_SERIEDOC = TT.DCTT_SERIEDOC");
    sb.append("        INNER JOIN POS_SPEC SP");
    sb.append("                ON TS.DC_FILTER = SP.DCS_FILTER");
    sb.append("               AND TS.DC_ESERCIZIO = SP.DCS_ESERCIZIO");
    sb.append("               AND TS.DC_NUMDOC = SP.DCS_NUMDOC");
    sb.append("               AND TS.DC_SERIEDOC = SP.DCS_SERIEDOC");
    sb.append("      WHERE TS.DC_FILTER = [PAR:DITTA] ");
    sb.append("      AND   TS.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] ");
    // The subject and state filters are added to the SQL only when their values are non-blank.
    sb.append(!soggetto.equals("") ? " AND TS.DC_SOGGETTO = [PAR:SOGGETTO] " : "");
    sb.append(!stato.equals("") ? " AND SP.DCS_STATO = [PAR:STATO] " : "");
    sb.append("      AND   TS.DC_CODCAU IN (" + stringaCausale + ")) SUBQRY");
    sb.append(" GROUP BY GIORNO");
    sb.append(" ORDER BY GIORNO");

    // [PAR:name] placeholders in the SQL are bound by name through addParameter.
    DaoQuery dq = new DaoQuery(conn, sb.toString());
    dq.addParameter("DITTA", p_main.getSetupFilter(), Types.VARCHAR);
    dq.addParameter("DTINI", dtIni, Types.DATE);
    dq.addParameter("DTFIN", dtFin, Types.DATE);
    dq.addParameter("SOGGETTO", soggetto, Types.VARCHAR);
    dq.addParameter("STATO", stato, Types.VARCHAR);
    for (int i = 0; i < arrCaus.length; i++) {
      dq.addParameter("CAU" + i, arrCaus[i], Types.VARCHAR);
    }

    DaoList dl = dq.getDaoList();
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    // This pre-fill fixes the category order to p_day. Later addValue calls with the same key
    // overwrite the zero instead of adding a category.
    for (int z = 0; z < nGG; z++) {
      dataset.addValue(0, "Venduto", p_day[z]);
    }

    for (int z = 0; z < dl.size(); z++) {
      // Column 0 is VALORE and column 1 is GIORNO. The date is formatted with ddf so that its key
      // equals a p_day label.
      dataset.addValue(DaoNumeric.toDouble(dl.getValue(z, 0)), "Venduto", ddf.format(dl.getValue(z, 1)));
    }

    return dataset;
  }

  @Override
  public String getTitle() {
    // Uses the "title" setting when it is non-blank; otherwise the fixed default.
    String data = DaoString.getNotNullString(getSettings().get("title"));
    if (!data.equals("")) {
      return data;
    }

    return "Venduto giornaliero (POS)";
  }

  @Override
  public Dimension getDimension() {
    return new Dimension(200, 200);
  }

  @Override
  public Icon getIcon() {
    return p_icon;
  }

  @Override
  public int getRefreshInterval() {
    String data = DaoString.getNotNullString(getSettings().get("refresh"));
    // A blank or non-positive value falls back to 60; a non-numeric value makes Integer.parseInt
    // throw NumberFormatException.
    if (!data.equals("") && Integer.parseInt(data) > 0) {
      return Integer.parseInt(data);
    }

    return 60; //Default
  }

  @Override
  public Gadget getGadget() {
    // No Gadget instance is exposed; the method always returns null.
    return null;
  }

  @Override
  public Map<String, String> getSettings() {
    // Settings live in the parent pane, so changes made here are seen by the parent.
    return p_parent.getSettings();
  }

  @Override
  public void setSettings(Map<String, String> settings) {
    p_parent.setSettings(settings);
  }

  @Override
  public ScheduledExecutorService getScheduler() {
    // Returns the scheduler stored by setScheduler, or null if none was set.
    return p_service;
  }

  @Override
  public void setScheduler(ScheduledExecutorService scheduler) {
    p_service = scheduler;
  }

}
