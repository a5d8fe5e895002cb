/*
 * Shows, in an internal window, how the net price of one article has changed over time on each
 * competitor site that links it. Nothing is read when the window is built; work starts when the
 * mask fires its load event. That handler reads the article's competitor links and runs one detail
 * query per link, filtered by the mask's setup filter, site code and URL uid. It collects the
 * result lists in a map keyed by site code, and createDataset turns each list into a daily time
 * series for the chart. Cancel disposes the window, and the article code is read only in the load
 * handler.
 */
package it.dao.atlantis.cmpadv.dialog;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Finestra comparazione articoli
 */
public class CpMkCompare
        extends JInternalFrame {

    /**
     * Codice articolo da mostrare
     */
    private final String codArt;

    /**
     * Creates new form CpMkCompare
     */
    public CpMkCompare(String codArt) {
        // initComponents does not read codArt; it is first used in daoMask1DaoEventLoad, which
        // builds the article entity from it.
        initComponents();
        this.codArt = codArt;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        daoTabbedPane2 = new DaoTabbedPane();
        pnlGrafico = new JPanel();

        // Closing from the frame's own button does nothing, so the mask's Cancel button ("Chiudi")
        // is the way the window is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        // With OK and the top bar hidden, the window only displays data; Cancel is the one action
        // left to the user.
        daoMask1.setShowOkButton(false);
        daoMask1.setShowTopBar(false);
        // Only cancel and load are forwarded to handler methods; the other events have empty
        // bodies.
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

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        // BorderLayout makes the chart panel, added later by the load handler in the center slot,
        // fill the whole tab.
        pnlGrafico.setLayout(new BorderLayout());
        daoTabbedPane2.addTab("Grafico", pnlGrafico);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The tabbed pane grows with the mask in both directions; 733 and 355 are its preferred
        // width and height, with container gaps on each side.
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 733, Short.MAX_VALUE)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTabbedPane2, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // A fixed starting size is set rather than pack, because the chart panel is added only
        // after load and is not part of the first layout.
        setSize(new Dimension(767, 450));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancellazione maschera
     *
     * @param evt dati di evento
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Caricamento maschera
     *
     * @param evt dati di evento
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad

        //  Legge i codici siti su cui si ha trovato l'articolo
        HashMap<Integer, DaoList> dataSite = new HashMap<Integer, DaoList>();
        // getCompetitorLinks yields one row per link, each with a site code in ACA_CODSITO and a
        // URL uid in ACA_UID_URL.
        MaEnArticolo enArt = new MaEnArticolo(codArt);
        DaoList dl = enArt.getCompetitorLinks();
        // With no links the map stays empty, and the chart is drawn with axes but no series.
        if (dl.size() > 0) {
            for (int z = 0; z < dl.size(); z++) {
                // The map is keyed by site code, so if two links share a site, put keeps only the
                // later link's rows for that site.
                Integer codSito = DaoNumeric.toInteger(dl.getValue(z, "ACA_CODSITO"));
                String urlUid = DaoString.getNotNullString(dl.getValue(z, "ACA_UID_URL"));
                // ORDER BY 1 sorts on SUD_DATA, newest first; createDataset reads the list from
                // its end to undo this.
                String sql = "SELECT SUD_DATA, SUD_PRZLORDO, SUD_PRZNETTO, SUD_DISP, SUD_DISPTXT "
                        + "FROM CMP_SITE_URLDETAIL "
                        + "WHERE SUD_FILTER = ? "
                        + "AND SUD_CODICE = ? "
                        + "AND SUD_UID_URL = ? "
                        + "ORDER BY 1 DESC";
                DaoQuery dqData = new DaoQuery(daoMask1.getConnection(), sql);
                // The three parameters bind in order to the mask's setup filter, the site code and
                // the URL uid.
                dqData.addParameter(1, daoMask1.getSetupFilter());
                dqData.addParameter(2, codSito);
                dqData.addParameter(3, urlUid);
                dataSite.put(codSito, dqData.getDaoList());
            }
        }

        // The three true flags turn on the legend, with one entry per site series, plus tooltips
        // and URLs.
        JFreeChart chart = ChartFactory.createTimeSeriesChart("Grafico Prezzi", "Data", "Prezzo", createDataset(dataSite), true, true, true);
        ChartPanel chartPanel = new ChartPanel(chart);
        XYPlot plot = (XYPlot) chart.getPlot();
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        // The date axis shows day/month/year labels, places one tick per day, and puts each tick
        // mark at the middle of its day.
        axis.setDateFormatOverride(new SimpleDateFormat("dd/MM/yyyy"));
        axis.setTickMarkPosition(DateTickMarkPosition.MIDDLE);
        axis.setTickUnit(new DateTickUnit(DateTickUnit.DAY, 1));

        NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
        // The price axis is pinned to start at zero instead of being autoscaled near the lowest
        // price.
        yAxis.setLowerBound(0.0);

        // The chart is added only now, after load, into the center of the tab's BorderLayout
        // panel.
        pnlGrafico.add(chartPanel);
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Crea la serie temporale per l'articolo al variare del sito sul pannello
     *
     * @param dataSite Dati da rappresentare
     * @return dataset con una serie per sito
     */
    private XYDataset createDataset(HashMap<Integer, DaoList> dataSite) {
        // Series are added in HashMap iteration order, which need not follow site-code order.
        TimeSeriesCollection result = new TimeSeriesCollection();
        Iterator<Integer> it = dataSite.keySet().iterator();
        while (it.hasNext()) {
            Integer codSito = it.next();
            CpEnSiteCompet enSite = new CpEnSiteCompet(codSito);
            // Each series is keyed by the CP_DESCR value that GetField returns for the site
            // entity.
            TimeSeries series = new TimeSeries((String) enSite.GetField("CP_DESCR", codSito.toString()));
            DaoList dl = dataSite.get(codSito);
            // Walking from the last index upward adds points oldest first; with rows dated 3, 2
            // and 1 March, the loop adds 1 March, then 2, then 3.
            for (int z = dl.size() - 1; z >= 0; z--) {
                // Only the net price is plotted; the other selected columns are not read here.
                BigDecimal prz = DaoNumeric.toDecimal(dl.getValue(z, "SUD_PRZNETTO"));
                Date dt = (Date) dl.getValue(z, "SUD_DATA");
                // Day keeps only the calendar day of the date, so each point sits on one day of
                // the axis.
                Day d = new Day(dt);
                series.add(d, prz.doubleValue());
            }
            result.addSeries(series);
        }
        return result;
    }

    /**
     * Restiuisce l'elenco dei giorni tra le due date passate
     *
     * @param startDate Data iniziale
     * @param endDate Data finale
     * @return giorni dall'iniziale alla finale, estremi inclusi
     */
    private List<Date> getListOfDaysBetweenTwoDates(Date startDate, Date endDate) {
        // Returns one Date per day from startDate through endDate, keeping startDate's time of day
        // on each entry.
        List<Date> result = new ArrayList<Date>();
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        // Moving end one day forward lets the strict before test include endDate's own day: start
        // 1 March 10:00 and end 3 March 10:00 give end 4 March 10:00, so 1, 2 and 3 March are
        // returned.
        end.add(Calendar.DAY_OF_YEAR, 1);

        // If startDate is after endDate plus one day, the loop never runs and the list is empty.
        while (start.before(end)) {
            result.add(start.getTime());
            start.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane2;
    /**
     * Holds the chart once load has run.
     */
    private JPanel pnlGrafico;
    // End of variables declaration//GEN-END:variables
}
