/*
 * A dashboard gadget that draws a chart from a saved statistical analysis chosen in its settings.
 * refresh loads the analysis, checks that it exists and that the current user may see it, builds
 * and lays out its pivot, and turns it into a chart on a SwingWorker background thread. done()
 * then puts either the chart or a message into the panel. All settings are kept in the parent
 * collapsible pane, and the code of the last successfully loaded statistic is shared with the
 * double-click handler that opens the full analysis.
 */
package it.dao.atlantis.statv.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pivot.PivotTablePane;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.statv.dash.gadget.dialog.SaDshMkGrafico;
import it.dao.atlantis.statv.data.entity.SaEnAnalisi;
import it.dao.atlantis.statv.dialog.SaMkAnalisi;
import it.dao.atlantis.statv.proc.SaPrAnalisiInterface;
import it.dao.atlantis.statv.proc.SaPrGrafico;
import it.dao.atlantis.statv.proc.SaPrStats;
import it.dao.atlantis.statv.util.SaGraficoConfig;
import it.dao.beans.DaoMask;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class SaDshGrafico extends JPanel
        implements BaDshBaseGadgetInterface, GadgetComponent {

    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_bar.png"));
    private Main p_main;
    /**
     * Code of the statistic behind the chart now on screen. The background worker sets it, and
     * apriAnalisi reads it. It is null when the gadget is unconfigured, so a double-click then
     * opens nothing.
     */
    private Integer p_codiceStat;

    public SaDshGrafico(final CollapsiblePaneGadgetComponent parent) {
        super();
        initComponents();
        p_parent = parent;
        // The main frame supplies the username used both for the permission check and for
        // resolving the analysis type.
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    @Override
    public void showCofiguration() {
        SaDshMkGrafico setup = new SaDshMkGrafico((HashMap) getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // The new settings are stored and the chart rebuilt only when the mask reports
        // confirmation; otherwise the gadget keeps its current settings and content.
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        SwingWorker<JFreeChart, Void> w = new SwingWorker<JFreeChart, Void>() {

            @Override
            protected JFreeChart doInBackground() throws Exception {
                //
                // Titolo del gadget
                //

                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                // An empty title leaves the parent's current title unchanged.
                if (!titolo.equals("")) {
                    p_parent.setTitle(titolo);
                }

                //
                // Carico la statistica
                //

                Integer codice = DaoNumeric.toInteger(getSettings().get("statistica"));
                // A missing or zero code means the gadget is not configured yet. Clearing the code
                // stops a double-click from opening a previous statistic, and the null result
                // makes done() show the configuration hint.
                if ((codice == null) || (codice == 0)) {
                    p_codiceStat = null;
                    return null;
                }
                SaPrStats.init();

                //Carico l'analisi
                SaEnAnalisi enAnalisi = new SaEnAnalisi(codice);

                //Se l'analisi non esiste segnalo l'errore
                if (!enAnalisi.Exists()) {
                    // Exceptions thrown here reach done() wrapped by get(), which unwraps them and
                    // shows their message.
                    throw new Exception("Statistica non trovata");
                }

                //Controllo i permessi
                if (!enAnalisi.hasUserAccess(p_main.getUsername())) {
                    throw new Exception("Permesso mancante per la statistica");
                }

                //Recupero il tipo di analisi
                SaPrAnalisiInterface curStat = SaPrStats.getAnalisi(enAnalisi, p_main.getUsername());
                if (curStat == null) {
                    throw new Exception("Tipo di statistica non gestito");
                }

                //Compilo il pivot
                PivotTablePane pivotPane = curStat.getPivotTablePane();

                // Applies the analysis' stored XML structure to the pivot; an empty string is
                // passed when the field has no value.
                SaPrStats.caricaLayout(pivotPane, DaoString.getNotNullString(enAnalisi.GetField("SA_XML_STRUT", "")));

                //Impostazioni finali
                pivotPane.getPivotDataModel().setHideRedundantSubtotal(true);
                pivotPane.bothHeadersUpdated();

                // Assigned only once the pivot is built, so any earlier failure leaves the
                // previous code in place.
                p_codiceStat = codice;

                SaGraficoConfig cfg = SaGraficoConfig.fromXml(
                        DaoString.getNotNullString(getSettings().get("grafico")));
                // The chart settings come from the "grafico" setting, read as XML; a missing
                // setting is parsed as an empty string.
                return SaPrGrafico.buildChart(pivotPane, cfg, "");
            }

            @Override
            protected void done() {
                try {
                    JFreeChart chart = get();
                    if (chart == null) {
                        mostraMessaggio("Gadget da configurare: scegliere la statistica da rappresentare.");
                    } else {
                        mostraGrafico(chart);
                    }
                } catch (Exception ex) {
                    // get() wraps worker failures, so the cause carries the real message. For
                    // example, a missing analysis shows "Errore. Statistica non trovata".
                    Throwable causa = ex.getCause() != null ? ex.getCause() : ex;
                    mostraMessaggio("Errore. " + DaoString.getNotNullString(causa.getMessage()));
                }
            }
        };
        w.execute();
    }

    private void mostraGrafico(JFreeChart chart) {
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    apriAnalisi();
                }
            }
        });
        chartPanel.setToolTipText("Doppio click per aprire la statistica completa");
        // Replaces whatever was shown before. revalidate and repaint make the layout pick up the
        // new child and redraw it.
        removeAll();
        add(chartPanel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void mostraMessaggio(String messaggio) {
        // HTML content lets the label wrap a long message across lines and center it.
        JLabel lbl = new JLabel("<html><center>" + messaggio + "</center></html>");
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        removeAll();
        add(lbl, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void apriAnalisi() {
        if (p_codiceStat == null) {
            return;
        }
        SaMkAnalisi analisi = new SaMkAnalisi(p_codiceStat);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(analisi);
        analisi.setVisible(true);
    }

    @Override
    public String getTitle() {
        String data = DaoString.getNotNullString(getSettings().get("titolo")).trim();
        if (!data.equals("")) {
            return data;
        }
        return "Grafico statistica";
    }

    @Override
    public Dimension getDimension() {
        return new Dimension(320, 240);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        // Only a positive integer from the "refresh" setting is used. For example, "15" gives 15,
        // while "" or "0" fall back to 60.
        if (!data.equals("") && DaoNumeric.toInteger(data) > 0) {
            return DaoNumeric.toInteger(data);
        }
        return 60;
    }

    @Override
    public Gadget getGadget() {
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // The gadget keeps no settings of its own; reads and writes both go straight to the
        // parent.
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
        this.p_service = scheduler;
    }
}
