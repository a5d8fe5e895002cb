/*
 * Draws a line chart of summed account balances, per day or per month, over a window that ends on
 * the main frame's current date. The chart is a panel inside the parent component, which owns the
 * settings map that every method reads and writes. refresh() does its work on a SwingWorker
 * thread. It fills p_day with the category labels first, then calls createDataset(), which runs
 * one SQL query and merges its rows into zero-filled categories. It then styles the chart and
 * swaps it into the panel on the event thread, and done() revalidates. showCofiguration() edits
 * the settings through a dialog and calls refresh() again.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkPdcGG;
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
import java.awt.geom.Rectangle2D;
import java.sql.Connection;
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

/**
 * Gadget che mostra il saldo del pdc in un dato tempo mobile
 */
public class BaDshPdcGG extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    /**
     * Loaded from the classpath once for each instance and returned unchanged by getIcon().
     */
    private Icon p_icon = new ImageIcon(((Object) this).getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));
    private Main p_main;
    /**
     * Category labels for the current window, in axis order. refresh() writes them on the worker
     * thread, and createDataset() and the tooltip read them, so the labels must be built before
     * the dataset.
     */
    private String [] p_day  = new String[0];


    /**
     * The parent is stored because all settings live in it; the main frame is cast to Main to read
     * the reference date and the setup filter.
     */
    public BaDshPdcGG(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
        p_main = (Main)DaoSingletonObjectProvider.getJMainFrame();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());
    }

    @Override
    public void showCofiguration() {
        final BaDshMkPdcGG setup = new BaDshMkPdcGG((HashMap)getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // New settings are stored and the chart rebuilt only when the mask reports confirmation;
        // otherwise the old settings stay in place.
        if( dm.isConfirmed() ) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // A blank title leaves the parent's title untouched; a non-blank one is set
                // through invokeLater because Swing components must be changed on the event
                // thread.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if( !titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                // try-with-resources closes the connection on every exit; a null connection is
                // turned into an exception so the catch below reports it.
                try(Connection conn = DatabaseManager.getConnection() ) {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    if( conn==null ) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    DaoSysSetupProvider ss = new DaoSysSetupProvider(conn, ditta);
                    // Amount and date formatters come from the system setup of the current company
                    // filter; ddf also formats dataset keys, so labels and query rows match.
                    DecimalFormat df = new DaoNumberFormatter(ss.getNumDecimalAmount(),ss.getNumIntegerAmount(),true).getFormatter();
                    SimpleDateFormat ddf = new DaoDateFormatter(ss.getDispDataFormat()+" "+ss.getDispTimeFormat()).getFormatter();
                    String causali      = DaoString.getNotNullString(getSettings().get("cau_cont")).trim();
                    String conti        = DaoString.getNotNullString(getSettings().get("conti")).trim();
                    String tipoPeriodo  = DaoString.getNotNullString(getSettings().get("tipo_periodo")).trim();
                    // Defaults to 30; a missing or non-numeric n_gg makes valueOf throw, and the
                    // empty catch keeps 30.
                    Integer nGG  = new Integer(30);
                    try {
                        nGG = Integer.valueOf(DaoString.getNotNullString(getSettings().get("n_gg")));
                    } catch (Exception ex) {}

                    Date dtFin    = DaoDate.removeTime(p_main.getData());
                    Date dtIni = dtFin;
                    // An empty tipo_periodo counts nGG days back and "M" counts nGG months back;
                    // any other value leaves dtIni equal to dtFin.
                    if (tipoPeriodo.equals(""))
                        dtIni = DaoDate.addDays(dtFin, -nGG);
                    else if (tipoPeriodo.equals("M"))
                        dtIni = DaoDate.addMonths(dtFin, -nGG);

                    List<Date> listaGG = (tipoPeriodo.equals("")) ? DaoDate.getDaysBetweenDates(dtIni, dtFin) : DaoDate.getMonthsBetweenDates(dtIni,dtFin);
                    // Appending dtFin and dropping the list's first entry makes the window end on
                    // dtFin.
                    listaGG.add(dtFin);
                    listaGG.remove(0);
                    p_day = new String[listaGG.size()];
                    int n = 0;
                    for (Date dt : listaGG) {
                        if (tipoPeriodo.equals(""))
                            p_day[n++] = ddf.format(dt);
                        else if (tipoPeriodo.equals("M")) {
                            // Month labels are year-MM: the getMonth value plus one is
                            // left-padded, so 2 becomes "03". This matches the DATAGG string the
                            // query builds, so query rows land on the same categories.
                            p_day[n++] = DaoDate.getYear(dt) + "-" + DaoString.padl("" + (DaoDate.getMonth(dt)+1), 2 , '0');
                        }
                    }

                    // createDataset() runs here, after p_day has been filled, because it seeds its
                    // categories from p_day.
                    JFreeChart lineChart = ChartFactory.createLineChart(
                        "",
                        (tipoPeriodo.equals(""))? "Giorni" : "Mese",
                        "Valori",
                        createDataset(conn, causali, conti, nGG, dtIni, dtFin, tipoPeriodo, ddf),
                        PlotOrientation.VERTICAL,
                        true, true, true);
                    UtGrafici.applicaStile(lineChart);
                    ChartPanel chartPanel = new ChartPanel(lineChart);
                    CategoryAxis axis = lineChart.getCategoryPlot().getDomainAxis();
                    axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                    // Mostra circa 10 etichette, le altre sono rese trasparenti
                    int intervalloLabel = p_day.length / 10;
                    intervalloLabel = Math.max(1, intervalloLabel);
                    for (int z=0; z<p_day.length; z++) {
                        if( z % intervalloLabel != 0 ) {
                            // Hidden labels are painted fully transparent, keyed by label text, so
                            // they keep their tick positions.
                            axis.setTickLabelPaint(p_day[z], new Color(0, 0, 0, 0));
                        }
                    }
                    CategoryPlot plot = lineChart.getCategoryPlot();
                    CategoryItemRenderer renderer = new DefaultCategoryItemRenderer();
                    renderer.setSeriesStroke(0, new BasicStroke(0.2f));
                    // Markers shrink as the points grow: 90–179 points get a 4x4 square, 180 or
                    // more get 2x2, and fewer than 90 keep the renderer's default shape.
                    if (p_day.length >= 90 && p_day.length < 180) {
                        renderer.setSeriesShape(0, new Rectangle2D.Double(-2, -2, 4, 4));
                    } else if( p_day.length >= 180 ) {
                        renderer.setSeriesShape(0, new Rectangle2D.Double(-1, -1, 2, 2));
                    }
                    renderer.setBaseToolTipGenerator(
                        new CategoryToolTipGenerator() {
                            @Override
                            public String generateToolTip(CategoryDataset cd, int row, int col) {
                                // The tooltip formats the value with the amount formatter and
                                // takes the label from p_day by column; if the column falls
                                // outside p_day the label stays empty instead of failing.
                                Double v = (Double)cd.getValue(row, col).doubleValue();
                                String text = df.format(v);
                                String d = "";
                                try {d = p_day[col];} catch(Exception ex){}
                                return "<html>Valore "  + d + "<br>"
                                      + "<p style=\"text-align: center\">" + text + "</p>"
                                      + "</html>";
                            }
                        });
                    renderer.setSeriesPaint(0, Color.red);
                    plot.setRenderer(renderer);
                    // Rimuovi i grafici precedenti
                    SwingUtilities.invokeLater(() -> {
                        for( int z=0; z<getComponentCount(); z++ ) {
                            if( getComponent(z) instanceof ChartPanel ) {
                                remove(z);
                                break;
                            }
                        }
                        add(chartPanel);
                    });
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    return null;
                } finally {
                    // Runs after success and after failure alike, once the connection block has
                    // finished.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // Revalidation runs in done() so the panel lays out the chart added during the
                // refresh.
                revalidate();
            }
        };
        w.execute();
    }

    /**
     * Builds and runs the balance query for the window and filters, then returns one series named
     * "Valore" with a value for each label.
     */
    private DefaultCategoryDataset createDataset(Connection conn, String causali, String conti, final int nGG, Date dtIni, Date dtFin, String tipoPeriodo, SimpleDateFormat ddf) {
        // Causali
        String stringaCausale = "V.PNT_CAUSALE";
        String[] arrCaus = new String[0];
        // With no causali the IN list compares the column with itself, which keeps every row with
        // a non-null value; otherwise each pipe-separated code gets a placeholder, so "A|B" gives
        // "?,?".
        if (!causali.trim().equals("")) {
            arrCaus = causali.trim().split("[\\|]");
            stringaCausale = StringUtils.repeat("?", ",", arrCaus.length);
        }
        // Conti
        String stringaConti = "V.PNC_CONTO";
        String[] arrConti = new String[0];
        // Same scheme as the causali: empty means no filter, and each pipe-separated account code
        // adds one placeholder.
        if (!conti.trim().equals("")) {
            arrConti = conti.trim().split("[\\|]");
            stringaConti = StringUtils.repeat("?", ",", arrConti.length);
        }

        // Turns the month of the competence date, or of the registration date if that is null,
        // into a two-digit string; it is used only when the source type is not 14.
        String derbyMese = "CASE " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 1 THEN '01' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 2 THEN '02' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 3 THEN '03' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 4 THEN '04' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 5 THEN '05' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 6 THEN '06' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 7 THEN '07' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 8 THEN '08' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 9 THEN '09' " +
        "   WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 10 THEN '10' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 11 THEN '11' " +
        "  WHEN MONTH(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) = 12 THEN '12' END";

        int tipoDb = UtSingletonObjectProvider.getMainframe().getTipoFonte();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        // Source type 14 builds the month key with EXTRACT and RIGHT; the other branch uses YEAR,
        // CAST and the CASE above. Both produce the same year-MM text.
        if (tipoDb == 14) {
            if (tipoPeriodo.equals("")) {
                sb.append(" COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG) DATAGG, ");
            } else if (tipoPeriodo.equals("M")) {
                sb.append(" EXTRACT(YEAR FROM COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) || '-' || RIGHT('00' || CAST(EXTRACT(MONTH FROM COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) AS VARCHAR),2) DATAGG, ");
            }
        } else {
            if (tipoPeriodo.equals("")) {
                sb.append(" COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG) DATAGG, ");
            } else if (tipoPeriodo.equals("M")) {
                sb.append(" CAST(YEAR(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) AS CHAR(4)) || '-' || ").append(derbyMese).append(" DATAGG, ");
            }
        }
        // Sections A and C add debit minus credit and sections P and R add credit minus debit;
        // rows of any other section yield NULL, which SUM skips.
        sb.append(  "       SUM(CASE WHEN P.PC_SEZIONE IN ('A','C') THEN V.PNC_IMPDAR - V.PNC_IMPAVE WHEN P.PC_SEZIONE IN ('P','R') THEN V.PNC_IMPAVE - V.PNC_IMPDAR END) SALDO ");
        sb.append("FROM V_PRI_NOTA V ");
        sb.append("  INNER JOIN PDC P ");
        sb.append("          ON V.PNC_FILTER = P.PC_FILTER ");
        sb.append("         AND V.PNC_CONTO = P.PC_CODICE ");
        sb.append("WHERE 1 = 1 ");
        sb.append("AND   V.PNT_FILTER = ? ");
        // The window is inclusive at both ends and uses the competence date when present,
        // otherwise the registration date.
        sb.append("AND   COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG) BETWEEN ? AND ? ");
        sb.append("AND   V.PNC_CONTO IN ("+stringaConti+") ");
        sb.append("AND   V.PNT_CAUSALE IN ("+stringaCausale+") ");
        sb.append("GROUP BY ");
        if (tipoDb == 14) {
            if (tipoPeriodo.equals("")) {
                sb.append(" COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG) ");
            } else if (tipoPeriodo.equals("M")) {
                sb.append(" EXTRACT(YEAR FROM COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) || '-' || RIGHT('00' || CAST(EXTRACT(MONTH FROM COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) AS VARCHAR),2) ");
            }
        } else {
            if (tipoPeriodo.equals("")) {
                sb.append(" COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG) ");
            } else if (tipoPeriodo.equals("M")) {
                sb.append(" CAST(YEAR(COALESCE(V.PNT_DATCOMP_CNT,V.PNT_DATREG)) AS CHAR(4)) || '-' || ").append(derbyMese);
            }
        }
        sb.append(" ORDER BY 1");
        DaoQuery dq = new DaoQuery(conn, sb.toString());
        // Parameter numbers must follow the placeholder order in the SQL: the filter, the two
        // dates, then the account codes, then the causali, because the account IN list comes
        // first.
        dq.addParameter(1, p_main.getSetupFilter());
        dq.addParameter(2, dtIni, java.sql.Types.DATE);
        dq.addParameter(3, dtFin, java.sql.Types.DATE);
        // Parametri dei filtri su conti e causali, nell'ordine della query
        int idx = 4;
        for (String conto : arrConti) {
            dq.addParameter(idx++, conto);
        }
        for (String causale : arrCaus) {
            dq.addParameter(idx++, causale);
        }
        DaoList dl = dq.getDaoList();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Every label gets a zero first, so periods with no rows still plot as 0 and the axis
        // keeps chronological order. This reads the first nGG entries of p_day, so p_day must hold
        // at least nGG labels.
        for (int z=0; z<nGG; z++) {
            dataset.addValue(0, "Valore", p_day[z]);
        }

        // addValue replaces the value of an existing key, so each query row overwrites its
        // pre-filled zero; a key that matches no label is added as a new column at the end.
        for( int z=0; z<dl.size(); z++ ) {
            if (tipoPeriodo.equals(""))
                dataset.addValue(
                    DaoNumeric.toDouble(dl.getValue(z, 1)),
                    "Valore",
                    ddf.format(dl.getValue(z, 0)));
            else if (tipoPeriodo.equals("M"))
                dataset.addValue(
                    DaoNumeric.toDouble(dl.getValue(z, 1)),
                    "Valore",
                    (String)dl.getValue(z, 0));
        }

        return dataset;
    }

    @Override
    public String getTitle() {
        // A non-empty title setting is returned as is; otherwise the fixed default title.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if( !data.equals("")) {
            return data;
        }
        return "Movimenti conto periodico";
    }

    @Override
    public Dimension getDimension() {
        // The fixed 200x200 size does not depend on the settings.
        return new Dimension(200,200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // A positive refresh setting is used as the interval; empty, zero or negative values fall
        // back to 60. A non-numeric value makes parseInt throw from here.
        if( !data.equals("") && Integer.parseInt(data)>0 ) {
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
        // Settings are read from the parent on each call, so a change made through setSettings()
        // is visible at once.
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
        // The scheduler is only stored, for getScheduler() to return.
        p_service = scheduler;
    }
}
