/*
 * Shows a dashboard gadget with a line chart of document totals summed per month for one fiscal
 * year, read from the POS, POS_TOT and POS_SPEC tables. Its settings live in the parent
 * collapsible pane, so getSettings and setSettings only delegate to it. The configuration dialog
 * writes the settings back and then calls refresh. Each refresh runs a SwingWorker: its background
 * step reads the settings, opens a connection, builds the dataset with p_dataset and wraps the
 * chart in a ChartPanel, and its done step puts that panel in place of the previous chart.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkPosMens;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
import java.text.DecimalFormat;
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class BaDshPosMens extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    /**
     * Icon returned by getIcon, loaded from the classpath when the gadget is built.
     */
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));

    private Main p_main;
    /**
     * Month labels indexed by month number. Slot 0 is blank so the values 1 to 12 from the query
     * and the loops index the array directly, e.g. month 3 gives "Mar".
     */
    private final String[] p_mesi = {"", "Gen", "Feb", "Mar", "Apr", "Mag", "Giu", "Lug", "Ago", "Set", "Ott", "Nov", "Dic"};
    /**
     * Amount formatter fetched once in the constructor and used by the chart tooltips.
     */
    private final DecimalFormat p_df;

    public BaDshPosMens(CollapsiblePaneGadgetComponent parent) {
        initComponents();
        p_parent = parent;
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        p_df = UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter();
    }

    private void initComponents() {
        // The chart panel is later added without constraints, which BorderLayout places in the
        // centre so the chart fills the gadget.
        setLayout(new java.awt.BorderLayout());
    }

    @Override
    public void showCofiguration() {

        //Creo la form per la configurazione del gadget
        BaDshMkPosMens setup = new BaDshMkPosMens((HashMap<String, String>) getSettings());
        //Ad on-the-fly
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        // The mask is fetched before the dialog is shown, and its confirmation flag is read as
        // soon as setVisible returns. Only a confirmed dialog replaces the stored settings and
        // reloads the chart.
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);

        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {

        // The query and chart building run in doInBackground; swapping the chart into the panel
        // and revalidate run in done, on the event thread.
        SwingWorker w = new SwingWorker() {
            //Applica il codice all'interno del blocco try-with-resources per creare una connessione al db in modo automatico
            @Override
            protected Object doInBackground() throws Exception {
                // The title setting is optional; when it is blank the pane title is left
                // unchanged. The change is posted to the event thread because this code runs on
                // the worker thread.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if (!titolo.equals("")) {
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                try (Connection conn = DatabaseManager.getConnection()) {
                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }

                    String causali = DaoString.getNotNullString(getSettings().get("caudoc")).trim();
                    String soggetto = DaoString.getNotNullString(getSettings().get("soggetto")).trim();
                    String esercizio = DaoString.getNotNullString(getSettings().get("esercizio")).trim();
                    // A missing stato key defaults to "0", so the state filter still applies with
                    // that value. A key that is present but blank turns the filter off in
                    // p_dataset.
                    String stato = getSettings().get("stato") == null ? "0" : DaoString.getNotNullString(getSettings().get("stato")).trim();

                    // The dataset query runs here, on the worker thread. Any SQL or conversion
                    // error falls into the catch below, which shows the message and makes the
                    // worker return null.
                    final JFreeChart lineChart = ChartFactory.createLineChart("", "Mesi", "Valori", p_dataset(conn, causali, soggetto, esercizio, stato),
                            PlotOrientation.VERTICAL, true, true, true);
                    UtGrafici.applicaStile(lineChart);
                    final ChartPanel chartPanel = new ChartPanel(lineChart);
                    CategoryAxis axis = lineChart.getCategoryPlot().getDomainAxis();
                    axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                    //Personalizza la tooltop
                    final CategoryPlot plot = lineChart.getCategoryPlot();
                    // A new renderer replaces the plot's own, so its tooltip generator and the
                    // blue paint of series 0 are the ones in effect.
                    final CategoryItemRenderer renderer = new DefaultCategoryItemRenderer();
                    renderer.setBaseToolTipGenerator(new CategoryToolTipGenerator() {
                        @Override
                        public String generateToolTip(CategoryDataset cd, int row, int col) {
                            // Every cell holds a value because p_dataset pre-fills all twelve
                            // months, so getValue does not return null here.
                            Double v = cd.getValue(row, col).doubleValue();
                            String text = p_df.format(v);
                            // Columns run from Gen to Dic, so column index 0 is January and needs
                            // the +1 shift into p_mesi; e.g. col 2 shows "Mar".
                            String s = "<html>Venduto " + p_mesi[col + 1] + "<br><p style=\"text-align: center\">"
                                    + text + "</p></html>";
                            return s;
                        }
                    });
                    renderer.setSeriesPaint(0, Color.blue);
                    plot.setRenderer(renderer);
                    return chartPanel;
                } catch (Exception ex) {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    // get returns null when doInBackground failed, and it throws if the worker
                    // itself threw. In both cases the old chart stays.
                    Object chartPanel = get();
                    if (chartPanel instanceof ChartPanel) {
                        //Prima rimuove un eventuale grafico presente
                        for (int z = 0; z < BaDshPosMens.this.getComponentCount(); z++) {
                            if (BaDshPosMens.this.getComponent(z) instanceof ChartPanel) {
                                BaDshPosMens.this.remove(z);
                                break;
                            }
                        }
                        //Poi aggiunge  quello nuovo
                        BaDshPosMens.this.add((ChartPanel) chartPanel);
                    }
                } catch (Exception ex) {
                    // Nessun grafico da mostrare
                }
                BaDshPosMens.this.revalidate();

            }
        };
        w.execute();

    }

    private DefaultCategoryDataset p_dataset(Connection conn, String causali, String soggetto,
            String esercizio, String stato) {
        esercizio = DaoString.getNotNullString(esercizio).trim();
        // With no cause codes configured, the filter compares the column with itself. That places
        // no limit on the cause code beyond the SQL rule that a null never matches IN.
        String stringaCausale = "TS.DC_CODCAU";
        if (!causali.trim().equals("")) {
            // Codes are separated by "|". Each code has its quotes doubled, and the list is joined
            // into SQL literals, e.g. A|B'C becomes 'A','B''C'.
            String[] arrCaus = causali.trim().split("[\\|]");
            //Raddoppia gli apici per non rompere i letterali SQL
            for (int i = 0; i < arrCaus.length; i++) {
                arrCaus[i] = arrCaus[i].replace("'", "''");
            }
            stringaCausale = "'" + StringUtils.join(arrCaus, "','") + "'";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT SUM(TOTALE) VALORE,");
        sb.append("       MESE");
        sb.append(" FROM (SELECT TS.DC_CODCAU,");
        sb.append("             TT.DCTT_TOTDOC TOTALE,");
        sb.append("             TS.DC_DATDOC,");
        // The month syntax depends on the data source type: type 14 uses EXTRACT(MONTH FROM ...),
        // and any other type uses MONTH(...).
        sb.append("             " + (DaoSingletonObjectProvider.getJMainFrame().getTipoFonte() == 14 ? " EXTRACT(MONTH FROM TS.DC_DATDOC) " : " MONTH(TS.DC_DATDOC) ") + " MESE");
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
        sb.append("      AND   TS.DC_ESERCIZIO = [PAR:ESERC]");
        // A blank soggetto or stato drops the matching condition. The parameters are still
        // registered below, whatever conditions the text contains.
        sb.append((!soggetto.equals("") ? " AND TS.DC_SOGGETTO = [PAR:SOGGETTO] " : ""));
        sb.append((!stato.equals("") ? " AND SP.DCS_STATO = [PAR:STATO] " : ""));
        sb.append("      AND   TS.DC_CODCAU IN (" + stringaCausale + ")) SUBQRY");
        sb.append(" GROUP BY MESE");
        sb.append(" ORDER BY MESE");

        DaoQuery dq = new DaoQuery(conn, sb.toString());
        dq.addParameter("DITTA", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(), Types.VARCHAR);
        // A blank esercizio setting falls back to the fiscal year of the main frame.
        dq.addParameter("ESERC", esercizio.equals("") ? p_main.getEsercizio() : esercizio, Types.VARCHAR);
        dq.addParameter("SOGGETTO", soggetto, Types.VARCHAR);
        dq.addParameter("STATO", stato, Types.VARCHAR);
        DaoList dl = dq.getDaoList();
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        //Caso che la query torni dati mancanti
        for (int z = 1; z <= 12; z++) {
            // Every month is set to zero first, so months without rows still appear as points on
            // the line. The loop below overwrites only the months the query returned.
            dataset.addValue(0.0d, "Venduto", p_mesi[z]);
        }
        for (int z = 0; z < dl.size(); z++) {
            // Column 0 is the summed value and column 1 the month number. A month outside 1 to 12
            // would raise an index error, which refresh reports as a message.
            dataset.addValue(DaoNumeric.toDouble(dl.getValue(z, 0)), "Venduto", p_mesi[DaoNumeric.toInteger(dl.getValue(z, 1))]);
        }
        return dataset;

    }

    @Override
    public String getTitle() {
        // The header title comes from the title setting, with a fixed default when that setting is
        // blank.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }

        return "Venduto mensile (POS)";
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
        // A blank, zero or negative refresh setting gives the default of 60. A non-numeric value
        // makes Integer.parseInt throw.
        if (!data.equals("") && Integer.parseInt(data) > 0) {
            return Integer.parseInt(data);
        }

        return 60;
    }

    @Override
    public Gadget getGadget() {
        // No Gadget object is exposed; callers get null.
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
        p_service = scheduler;
    }

}
