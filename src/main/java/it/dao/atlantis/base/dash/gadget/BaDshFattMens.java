/*
 * Draws a line chart of monthly invoiced totals as a dashboard gadget, with one series per fiscal
 * year listed in its settings. Settings and title live in the parent pane, so reads and writes go
 * through it. refresh() does the database and chart work in a SwingWorker: it reads the settings,
 * builds the dataset with one grouped SQL query per year via createDataset, then swaps the chart
 * panel on the event thread. The configuration dialog writes new settings and then calls
 * refresh().
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattMens;
import it.dao.atlantis.util.UtGrafici;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.Types;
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

public class BaDshFattMens extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent
{  
    
    /**
     * Holds the settings map and the title. getSettings and setSettings delegate to it, so a null
     * parent makes them throw NullPointerException.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));
    private Main p_main;
    /**
     * Index 0 is blank so month numbers 1 to 12 index the array directly. The tooltip uses col+1
     * because dataset columns are 0-based.
     */
    private final String[] p_mesi = new String[] {"","Gen","Feb","Mar","Apr","Mag","Giu","Lug","Ago","Set","Ott","Nov","Dic"};
    
    public BaDshFattMens(CollapsiblePaneGadgetComponent parent) 
    {
        initComponents();
        this.p_parent = parent;
        // Cast to Main so createDataset can fall back to its current fiscal year when a year entry
        // is empty.
        this.p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
    }
       
    private void initComponents()
    {
        this.setLayout(new BorderLayout());
    }
    
    @Override
    public void showCofiguration()
    {
        BaDshMkFattMens setup = new BaDshMkFattMens((HashMap) getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // Settings are applied and the chart reloaded only when the mask reports confirmation
        // after setVisible returns.
        if (dm.isConfirmed()) 
        {
            this.setSettings(setup.getSettings());
            this.refresh();
        }
    }
    
    @Override
    public void refresh()
    {
       // The connection, query and chart construction run off the event thread. Every change to
       // Swing components inside doInBackground is posted with invokeLater.
       SwingWorker w = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                try (Connection conn = DatabaseManager.getConnection())
                {
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    // The null check comes after reading the filter. The error message includes
                    // the configured title so the user can tell which gadget failed.
                    if (conn == null) throw new Exception("Impossibile aprire la connessione per gadget: " + DaoString.getNotNullString(getSettings().get("titolo")).trim());
                    DaoSysSetupProvider ss = new DaoSysSetupProvider(conn,ditta);
                    // The formatter uses the setup's decimal and integer digit counts for amounts,
                    // and the tooltips reuse it.
                    DaoNumberFormatter df = new DaoNumberFormatter(ss.getNumDecimalAmount(),ss.getNumIntegerAmount(),true);
                    String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                    // An empty title leaves the pane's current title unchanged.
                    if (!titolo.equals(""))
                    {
                        SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                    }    
                    
                    String causali = DaoString.getNotNullString(getSettings().get("caudoc")).trim();
                    String soggetto = DaoString.getNotNullString(getSettings().get("soggetto")).trim();
                    String esercizio = DaoString.getNotNullString(getSettings().get("esercizio")).trim();
                    // The year setting is a pipe-separated list. For example "2023|2024" gives two
                    // series, while an empty setting gives the single element "", which
                    // createDataset turns into the current year labelled "Corrente".
                    String[] arrEsercizi = esercizio.split("[\\|]");
                    String tipoValore = DaoString.getNotNullString(getSettings().get("tipo_valore")).trim();
                    // Only the exact value "S" turns on running monthly totals.
                    String preogressiviMese = DaoString.getNotNullString(getSettings().get("progressivo_mese")).trim();
                    String tags = DaoString.getNotNullString(getSettings().get("tag_doc")).trim();
                    JFreeChart lineChart = ChartFactory.createLineChart("","Mesi","Valori",createDataset(conn,tags,causali,soggetto,arrEsercizi,tipoValore,preogressiviMese.equals("S")),PlotOrientation.VERTICAL, true, true, true);
                    UtGrafici.applicaStile(lineChart);
                    ChartPanel chartPanel = new ChartPanel(lineChart);
                    CategoryAxis axis = lineChart.getCategoryPlot().getDomainAxis();
                    axis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
                    CategoryPlot plot = lineChart.getCategoryPlot();
                    CategoryItemRenderer renderer = new DefaultCategoryItemRenderer();

                    renderer.setBaseToolTipGenerator(new CategoryToolTipGenerator()
                    {

                        @Override
                        public String generateToolTip(CategoryDataset cd,int row,int col)
                        {
                            Double v = cd.getValue(row, col).doubleValue();
                            String text = df.getFormatter().format(v);
                            // col 0 maps to "Gen" through p_mesi[1]. This works because the first
                            // series seeds all twelve month columns in calendar order.
                            String s = "<html>" + "Fatturato " + p_mesi[col+1] + "<br><p style=\"text-align: center\">" + text + "</p>" + "</html>";
                            return s;
                        }
                    });
                    plot.setRenderer(renderer);
                    //pulisco il contenitore dai ChartPanel
                    SwingUtilities.invokeLater(() -> {
                        // Only the first ChartPanel found is removed before the new one is added.
                        // BorderLayout without a constraint places it in the center.
                        for (int z = 0; z < getComponentCount(); z++)
                        {
                            if (getComponent(z) instanceof ChartPanel)
                            {
                                remove(z);
                                break;
                            }    
                        }    
                        add(chartPanel);
                    });
                }
                catch (Exception ex)
                {
                    // Any failure is shown to the user, and no chart is added.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
                    return null;
                }
                finally
                {
                    // Runs whether the load succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }    
                return null;
            }

            @Override
            protected void done()
            {
               // done() runs on the event thread after doInBackground returns, so the layout is
               // recomputed to show the swapped panel.
               revalidate();
            }    
        };
        w.execute();
    }
    
    /**
     * Returns a dataset with one series per year, keyed by the year string or "Corrente". Any
     * exception is shown as a message and yields null.
     */
    private DefaultCategoryDataset createDataset(Connection conn,String tags,String causali, String soggetto, String[] esercizi,String tipoValore,boolean progressiviMese)
    {
        //preparo la parte relativa alle causali
        String stringaCausale = "TS.DC_CODCAU";
        // With no causali configured, the IN clause compares TS.DC_CODCAU with itself, so the
        // causale filter has no effect. Otherwise "V01|V02" becomes 'V01','V02', with quotes
        // doubled, and is inlined into the SQL rather than bound.
        if (!causali.trim().equals("")) 
        {
            String[] arrCaus = causali.trim().split("[\\|]");
            //raddoppio gli apici per non spezzare i letterali SQL
            for (int i = 0; i < arrCaus.length; i++)
            {
                arrCaus[i] = arrCaus[i].replace("'", "''");
            }
            stringaCausale = "'" + StringUtils.join(arrCaus, "','") + "'";
        }            
        //imposto il campo per il calcolo
        String campo = tipoValore.equals("") ? "DCTT_TOTDOC" : "DCTT_TOTIMP";
        //dataset da restituire
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();  
        try 
        {
            // nElab counts the years processed so that only the first one seeds the month columns.
            int nElab = 0;
            for (String esercizio:esercizi)
            {
                nElab++;
                esercizio = DaoString.getNotNullString(esercizio).trim();
                // Seeding zeros for all twelve months fixes the column order Gen to Dic. It also
                // gives months without invoices a zero in the first series. Later series get only
                // the months the query returns, unless running totals add the missing ones.
                if (nElab == 1) 
                {
                    for (int z = 1;z<=12;z++)
                    { 
                        dataset.addValue(0.0,(esercizio.length() == 0 ? "Corrente":esercizio),p_mesi[z]);
                    }    
                }
                String filtroTag = "";
                String[] arrTags = new String[0];
                tags = DaoString.getNotNullString(tags).trim();
                // Tags are comma-separated, unlike the pipe-separated years and causali. Each tag
                // becomes one placeholder, so "5,7" yields IN (?,?), and each is bound as BIGINT.
                if (tags.length() > 0) 
                {
                   //un parametro per ogni codice tag (separati da virgola)
                   arrTags = tags.split(",");
                   // A document passes if at least one of its DOC_TAG rows of type 'FATT_OUT' has
                   // one of the listed tags.
                   filtroTag = " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE TS.DC_FILTER = DOT_FILTER AND DOT_TIPO = 'FATT_OUT' AND TS.DC_NUMDOC = DOT_NUMDOC AND TS.DC_SERIEDOC = DOT_SERIEDOC AND TS.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN (" + StringUtils.repeat("?", ",", arrTags.length) + ") ) ";
                }        
                StringBuilder sb = new StringBuilder();
                sb.append("SELECT SUM(TOTALE) VALORE,");
                sb.append("       MESE");
                sb.append(" FROM (SELECT TS.DC_CODCAU,");
                sb.append("             SP.DCS_TIPO,");
                sb.append("             CASE");
                // Rows whose type is NA or AU enter the sum negated, so they reduce the monthly
                // total.
                sb.append("               WHEN SP.DCS_TIPO IN ('NA','AU') THEN TT." + campo + "*-1");
                sb.append("               ELSE TT." + campo);
                sb.append("             END TOTALE,");
                sb.append("             TS.DC_DATDOC,");
                // Source type 14 extracts the month with EXTRACT cast to integer. Other sources
                // use the MONTH function.
                sb.append("             " + (DaoSingletonObjectProvider.getJMainFrame().getTipoFonte() == 14 ? " CAST(EXTRACT(MONTH FROM TS.DC_DATDOC) AS INTEGER) " : " MONTH(TS.DC_DATDOC) ") + " MESE");
                sb.append("      FROM FATT_OUT TS");
                sb.append("        INNER JOIN FATT_OUT_TOT TT");
                sb.append("                ON TS.DC_FILTER = TT.DCTT_FILTER");
                sb.append("               AND TS.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
                sb.append("               AND TS.DC_NUMDOC = TT.DCTT_NUMDOC");
                sb.append("               AND TS.DC_SERIEDOC = TT.DCTT_SERIEDOC");
                sb.append("        INNER JOIN FATT_OUT_SPEC SP");
                sb.append("                ON TS.DC_FILTER = SP.DCS_FILTER");
                sb.append("               AND TS.DC_ESERCIZIO = SP.DCS_ESERCIZIO");
                sb.append("               AND TS.DC_NUMDOC = SP.DCS_NUMDOC");
                sb.append("               AND TS.DC_SERIEDOC = SP.DCS_SERIEDOC");
                sb.append("      WHERE TS.DC_FILTER = ? ");
                sb.append("      AND   TS.DC_ESERCIZIO = ? ");
                sb.append(filtroTag);
                // The soggetto condition follows the tag filter so that placeholder order matches
                // the binding order: filter, year, tags, soggetto.
                sb.append(!soggetto.equals("") ? " AND TS.DC_SOGGETTO = ? " :""); 
                sb.append("      AND   TS.DC_CODCAU IN (" + stringaCausale + ")) SUBQRY");
                sb.append(" GROUP BY MESE");
                sb.append(" ORDER BY MESE");
                DaoQuery dq = new DaoQuery(conn,sb.toString());
                dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
                // An empty year entry is replaced by the main frame's current fiscal year.
                dq.addParameter(2, (esercizio.equals("") ? this.p_main.getEsercizio():esercizio));
                // nPar holds the last bound index, so each pre-increment binds the next
                // placeholder.
                int nPar = 2;
                for (String tag : arrTags)
                {
                    dq.addParameter(++nPar, tag.trim(), Types.BIGINT);
                }
                if (!soggetto.equals("")) 
                {
                    dq.addParameter(++nPar, soggetto);
                }    
                DaoList dl = dq.getDaoList();
                //effettuo le aggiunte relative ai progressivi mensili
                if (progressiviMese)
                {
                    //accertamento di avere tutti i mesi dell'anno
                    //se non ce ne sono li include a zero
                    for (int z = 1; z<=12; z++)
                    {
                        // findRow returns -1 for a missing month, which is then added with value
                        // 0.0. This guarantees exactly twelve rows before sorting, so row index i
                        // holds month i+1.
                        if (dl.findRow(new Integer(z), "MESE") == -1)
                        {
                            HashMap<String,Object> r = new HashMap();
                            r.put("VALORE",0.0);
                            r.put("MESE",new Integer(z));
                            dl.rowAdd(r);
                        }
                    }    
                    //riordino per mese
                    dl.sort("MESE",true);
                    //eseguo il calcolo
                    for (int z = 1; z<=11; z++)
                    {
                        // Each row adds its own value to the already-accumulated previous row. For
                        // example, 10, 0, 5 becomes 10, 10, 15.
                        Double prevVal = DaoNumeric.toDouble(dl.getValue(z-1,"VALORE"));
                        Double curVal = DaoNumeric.toDouble(dl.getValue(z,"VALORE"));
                        dl.setValue(z, "VALORE", prevVal+curVal);
                    }   
                }
                for (int z = 0;z<dl.size(); z++)
                {
                    // Column 0 is VALORE and column 1 is MESE, following the SELECT order. The
                    // month number picks the category name from p_mesi.
                    dataset.addValue(DaoNumeric.toDouble(dl.getValue(z,0)), (esercizio.length() == 0 ? "Corrente":esercizio),p_mesi[DaoNumeric.toInteger(dl.getValue(z,1)).intValue()]);
                }
            }    
            return dataset;
        } 
        catch (Exception ex) 
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),2,false,true);
            return null; 
        }    
    }
    
    @Override
    public String getTitle()
    {
        // This reads the "title" key and falls back to a fixed label when it is empty.
        String data = DaoString.getNotNullString(this.getSettings().get("title"));
        if (!data.equals("")) return data;
        return "Fatturato mensile";
    }

    @Override
    public Dimension getDimension()
    {
        return  new Dimension(200, 200);
    }

    @Override
    public Icon getIcon()
    {
        return this.p_icon;
    }

    @Override
    public int getRefreshInterval()
    {
        // An empty or non-positive value gives 60. A non-numeric value makes parseInt throw
        // NumberFormatException.
        String data = DaoString.getNotNullString(this.getSettings().get("refresh"));
        if (!data.equals("")) 
        {
            if (Integer.parseInt(data) > 0)
            {
                return Integer.parseInt(data);
            }    
        }    
        return 60;
    }

    @Override
    public Gadget getGadget()
    {
        // No Gadget object is supplied, and callers receive null.
        return null;
    }

    @Override
    public Map<String, String> getSettings()
    {
        return this.p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings)
    {
        this.p_parent.setSettings(settings);
    }

    @Override
    public ScheduledExecutorService getScheduler()
    {
        return this.p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler)
    {
        // The scheduler is only stored here, and getScheduler hands it back.
        this.p_service = scheduler;
    }
}
