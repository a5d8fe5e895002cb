/*
 * Shows a dashboard table that sets each customer's invoiced taxable amount for a period beside
 * the value still to be shipped on open customer order lines, and exports that table to a
 * spreadsheet. refresh runs on a SwingWorker. It reads the settings held by the parent pane,
 * queries the invoices, calls processaImpegni or processaImpegniDettaglio for the open orders,
 * merges both results into p_daoList and installs the table model on the event thread. The
 * "dettaglio" setting chooses between two layouts: one row per customer with a closing totals row,
 * or one row per document with a subtotal per customer and a grand total. The export button and
 * the configuration dialog both work on what the last refresh left in p_daoList and on the current
 * settings.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattOrdini;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements both the dashboard gadget interface and JIDE's GadgetComponent. It keeps no settings
 * of its own: every read and write goes through the parent collapsible pane.
 */
public class BaDshFattOrdini extends JPanel implements BaDshBaseGadgetInterface,GadgetComponent {
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Scheduler handed in through setScheduler; this class only stores it and returns it.
     */
    private ScheduledExecutorService p_service;
    /**
     * Icon loaded from a classpath resource when the gadget is built.
     */
    private Icon p_icon=new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"));
    private Main p_main;
    /**
     * Parses the four date settings, which must be a four-digit year, a two-digit month and a
     * two-digit day joined by hyphens.
     */
    private SimpleDateFormat p_simpleDateParse;
    /**
     * Rows of the last refresh, including any inserted subtotal and total rows. The worker thread
     * writes it and the export button reads it on the event thread. It stays null until a refresh
     * gets as far as running a query.
     */
    private DaoList p_daoList = null;
    /**
     * Decimal places for quantities and amounts, loaded from the system setup at the start of each
     * refresh. Both processing methods round with them, so they must be loaded before those
     * methods run.
     */
    private int p_nDecQta = 0;
    private int p_nDecImporti = 0;
    
    public BaDshFattOrdini(CollapsiblePaneGadgetComponent parent) {
        // Builds the components first, because the lines below use daoTable1, which stays null
        // until initComponents has run.
        initComponents();
        
        p_parent = parent;
        p_main=(Main)DaoSingletonObjectProvider.getJMainFrame();
        p_simpleDateParse=new SimpleDateFormat("yyyy-MM-dd");
        daoTable1.setSortable(true);
    }
    
    /**
     * Puts the table, inside a scroll pane, in the center. A panel at the south edge holds the
     * export button, pushed to the right by a stretchable gap.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cmdExport = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        daoTable1 = new it.dao.beans.DaoTable();

        setLayout(new java.awt.BorderLayout());

        cmdExport.setText("Esporta");
        cmdExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdExportActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 280, Short.MAX_VALUE)
                .addComponent(cmdExport))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(cmdExport)
                .addGap(0, 0, 0))
        );

        add(jPanel1, java.awt.BorderLayout.SOUTH);

        jScrollPane2.setViewportView(daoTable1);

        add(jScrollPane2, java.awt.BorderLayout.CENTER);
    }   
    
    /**
     * Writes p_daoList, subtotal and total rows included, to a temporary .xlsx file and opens it.
     * The headers are chosen from the current dettaglio setting and must follow the order in which
     * the query selects the columns.
     */
    private void cmdExportActionPerformed(java.awt.event.ActionEvent evt) {
        if(p_daoList!=null && p_daoList.size()>0){
            DaoExporter exp=new DaoExporter(p_daoList);
            exp.setOpenAfterGeneration(true);
            if(DaoString.getNotNullString(getSettings().get("dettaglio")).equals("S")){
                exp.setColumnsName(new String[]{"Codice","Rag. Sociale","Tipo","Fatturato","Impegni","Riferimenti"});
            }else{
                exp.setColumnsName(new String[]{"Codice","Rag. Sociale","Fatturato","Impegni","Totale"});
            }
            exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"),1,true,false);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.",3);
        }else{
            // Reached before the first refresh that loaded rows, or when the last refresh returned
            // none.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare",1,false,true);
        }
    }    

    @Override
    public void showCofiguration() {
        // The cast requires the parent pane to keep its settings in a HashMap; any other Map type
        // throws ClassCastException here.
        BaDshMkFattOrdini setup=new BaDshMkFattOrdini((HashMap<String,String>)getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm=DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        // The confirmation is read once setVisible returns. Only a confirmed dialog replaces the
        // settings and reloads the table, so cancelling leaves everything as it was.
        if(dm.isConfirmed()){
            setSettings(setup.getSettings());
            refresh();            
        }
    }

    @Override
    public void refresh() {
        // All database work runs on the worker thread. Every change to Swing components is passed
        // to the event thread with invokeLater or invokeAndWait.
        SwingWorker w=new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                String titolo=DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if(!titolo.equals("")){
                    // A blank titolo setting leaves the pane title unchanged.
                    SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
                }
                try(Connection conn=DatabaseManager.getConnection()){
                    String ditta=DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    DaoSysSetupProvider p=new DaoSysSetupProvider(conn, ditta);
                    // Loaded here because both processing methods called later in this load round
                    // with these counts.
                    p_nDecImporti=p.getNumDecimalAmount();
                    p_nDecQta=p.getNumDecimalQta();    
                    if(conn==null){
                        throw new Exception("Impossibile aprire la connessione per gadget: "+titolo);
                    }
                    Integer colore=DaoNumeric.toInteger(getSettings().get("colore"));
                    // A stored colour of 0 is replaced by white, RGB 255,255,255.
                    if(colore==0){colore=new Color(0xFF,0xFF,0xFF).getRGB();}
                    final Color sfondo = new Color(colore);
                    SwingUtilities.invokeLater(() -> daoTable1.setBackground(sfondo));
                    
                    Main mn=(Main)DaoSingletonObjectProvider.getJMainFrame();
                    String esercizio=mn.getEsercizio();
                    String fattDtIni=DaoString.getNotNullString(getSettings().get("fatt_dtini")).trim();
                    String fattDtFin=DaoString.getNotNullString(getSettings().get("fatt_dtfin")).trim();
                    String ordDtIni=DaoString.getNotNullString(getSettings().get("ord_dtini")).trim();
                    String ordDtFin=DaoString.getNotNullString(getSettings().get("ord_dtfin")).trim();
                    Date dtFattIni=null;
                    Date dtFattFin=null;
                    Date dtOrdIni=null;
                    Date dtOrdFin=null;                    
                    // Only fatt_dtini decides where the dates come from. When it is blank,
                    // invoices and orders both use the start and end dates of the current fiscal
                    // year. Otherwise all four settings are parsed, so a blank fatt_dtfin,
                    // ord_dtini or ord_dtfin makes parse throw ParseException and the load ends in
                    // the error message.
                    if(fattDtIni.equals("")){
                        BaEnEsercizio enEser=new BaEnEsercizio(esercizio);
                        dtFattIni=(Date) enEser.GetField("ES_DTINI");
                        dtFattFin=(Date) enEser.GetField("ES_DTFIN");
                        dtOrdIni=(Date) enEser.GetField("ES_DTINI");
                        dtOrdFin=(Date) enEser.GetField("ES_DTFIN");
                    }else{
                        dtFattIni=p_simpleDateParse.parse(fattDtIni);
                        dtFattFin=p_simpleDateParse.parse(fattDtFin);
                        dtOrdIni=p_simpleDateParse.parse(ordDtIni);
                        dtOrdFin=p_simpleDateParse.parse(ordDtFin);
                    }
                    
                    // Turns a pipe-separated list of causes into an SQL list with each quote
                    // doubled: A|B'X becomes 'A','B''X'. With no causes, the clause compares
                    // DC_CODCAU with itself, which keeps every invoice whose cause is not null.
                    String causaliFatt=DaoString.getNotNullString(getSettings().get("caudoc_fatt")).trim();
                    String stringaCausaleFatt="FO.DC_CODCAU";
                    if(!causaliFatt.trim().equals("")){
                        String[] arrCaus=causaliFatt.trim().replace("'", "''").split("[\\|]");
                        stringaCausaleFatt="'" + StringUtils.join(arrCaus, "','") + "'";
                    }
                    // Same conversion for order causes. The result goes into the IC.DC_CODCAU
                    // filter of whichever processing method runs.
                    String causaliImp=DaoString.getNotNullString(getSettings().get("caudoc_imp")).trim();
                    String stringaCausaleImp="IC.DC_CODCAU";
                    if(!causaliImp.trim().equals("")){
                        String[] arrCaus=causaliImp.trim().replace("'", "''").split("[\\|]");
                        stringaCausaleImp="'" + StringUtils.join(arrCaus, "','") + "'";
                    }                    
                    
                    // Detail mode gives one row per taxable record of each invoice and one per
                    // open order reference; otherwise the layout has one row per customer.
                    boolean dettaglio=DaoString.getNotNullString(getSettings().get("dettaglio")).equals("S");
                    DaoQuery dq=null;
                    if(dettaglio){
                        StringBuilder sb=new StringBuilder();
                        sb.append("SELECT FO.DC_SOGGETTO, ");
                        sb.append("       S.SO_RAGSOC, ");
                        sb.append("       'F' TIPO, ");
                        sb.append("       FOT.DCIM_IMPON TOTALE, ");
                        sb.append("       0 TOTALE_IMP, ");
                        // RIF is built in SQL as number/series - year, the same shape
                        // processaImpegniDettaglio uses for order references.
                        sb.append("       DC_NUMDOC || '/' || DC_SERIEDOC || ' - ' || DC_ESERCIZIO RIF ");
                        sb.append(" FROM FATT_OUT_IMPON FOT ");
                        sb.append("  INNER JOIN FATT_OUT FO ");
                        sb.append("          ON (FOT.DCIM_FILTER = FO.DC_FILTER ");
                        sb.append("         AND FOT.DCIM_NUMDOC = FO.DC_NUMDOC ");
                        sb.append("         AND FOT.DCIM_SERIEDOC = FO.DC_SERIEDOC ");
                        sb.append("         AND FOT.DCIM_ESERCIZIO = FO.DC_ESERCIZIO) ");
                        sb.append("  INNER JOIN SOGGETTI S ");
                        sb.append("          ON (FO.DC_FILTER = S.SO_FILTER ");
                        sb.append("         AND FO.DC_SOGGETTO = S.SO_CODICE) ");
                        sb.append(" WHERE FOT.DCIM_FILTER = ? ");
                        sb.append(" AND   FO.DC_DATDOC BETWEEN ? AND ? ");
                        sb.append(" AND   FO.DC_CODCAU IN ("+stringaCausaleFatt+") ");     //Filtro sulla causale (facoltativo)
                        dq=new DaoQuery(conn, sb.toString());              
                        dq.addParameter(1, ditta);    
                        dq.addParameter(2, dtFattIni);   
                        dq.addParameter(3, dtFattFin);   
                        // Invoice rows carry their columns in select order: DC_SOGGETTO,
                        // SO_RAGSOC, TIPO, TOTALE, TOTALE_IMP, RIF. The order rows and the
                        // subtotal arrays inserted below follow the same order.
                        p_daoList=dq.getDaoList();
                        
                        //Importo tutti gli ordini clienti, li processo sommando gli importi e li sommo alla lista da visualizzare
                        HashMap<String, Object[]> impegniData=processaImpegniDettaglio(conn,dtOrdIni,dtOrdFin,stringaCausaleImp);
                        // Each order reference becomes a row of type I, with zero invoiced amount
                        // and the open order value in TOTALE_IMP, so invoices and orders share one
                        // list.
                        Iterator<String> it=impegniData.keySet().iterator();
                        while(it.hasNext()){
                            String rifDoc=it.next();
                            Object[] impData=impegniData.get(rifDoc);
                            HashMap<String, Object> row=new HashMap<>();
                            row.put("DC_SOGGETTO",impData[0]);
                            row.put("SO_RAGSOC",impData[1]);
                            row.put("TIPO","I");
                            row.put("TOTALE",new Double(0));
                            row.put("TOTALE_IMP",impData[2]);
                            row.put("RIF",rifDoc);
                            p_daoList.rowAdd(row);
                        }
                        
                        p_daoList.addSortCol("SO_RAGSOC");
                        p_daoList.addSortCol("DC_SOGGETTO");
                        p_daoList.addSortCol("TIPO");
                        p_daoList.sort(true);
                        
                        //Popolo la lista con i sub-totali dei clienti
                        int idx=0;
                        String oldCodCli="";
                        double totFatt=0;
                        double totImp=0;
                        double totGenFatt=0;
                        double totGenImp=0;
                        
                        // Walks the sorted list and inserts a subtotal row wherever the customer
                        // code changes. Example: rows A/F 100, A/I 50, B/F 200. At index 2 the
                        // code turns from A to B, so a 100/50 row is inserted there and idx moves
                        // to 3, back on B's row, whose amounts were already read. After the loop,
                        // B's 200/0 subtotal goes in at index 4 and the 300/50 grand total at
                        // index 5.
                        for(;idx!=p_daoList.size();++idx){
                            String codCli=DaoString.getNotNullString(p_daoList.getValue(idx, "DC_SOGGETTO"));
                            double rowFatt=DaoNumeric.toDouble(p_daoList.getValue(idx, "TOTALE"));
                            double rowImp=DaoNumeric.toDouble(p_daoList.getValue(idx, "TOTALE_IMP"));
                            if(!codCli.equals(oldCodCli)){
                                if(!oldCodCli.equals("")){
                                    // The list grew by one, so this extra increment keeps idx on
                                    // the row just read. The loop bound re-reads size on each
                                    // pass.
                                    p_daoList.insertElementAt(new Object[]{"", "", "",new Double(totFatt),new Double(totImp),""}, idx);
                                    ++idx;
                                }
                                oldCodCli=codCli;
                                totFatt=0;
                                totImp=0;
                            }
                            totFatt+=rowFatt;
                            totImp+=rowImp;
                            totGenFatt+=rowFatt;
                            totGenImp+=rowImp;
                        }
                        // Closes the last customer's group and appends the grand total. With no
                        // rows at all, both rows are still added, holding zeros.
                        p_daoList.insertElementAt(new Object[]{"", "", "",new Double(totFatt),new Double(totImp),""}, idx++);
                        p_daoList.insertElementAt(new Object[]{"","Totale generale","",new Double(totGenFatt),new Double(totGenImp),""}, idx);
                        // Abbellimento
                        DaoVectorTableModel model=new DaoVectorTableModel(p_daoList);
                        String[] colName=new String[]{"Codice","Rag. Sociale","Tipo","Fatturato","Impegni","Riferimenti"};
                        model.setColumnsName(colName);
                        DaoTableCellRenderer tbrImporti=new DaoTableCellRenderer(conn);
                        tbrImporti.setColDataType("AMOUNT");
                        tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        // invokeAndWait holds the worker until the model and column widths are set
                        // on the table, so done runs only after the table has been updated.
                        SwingUtilities.invokeAndWait(() -> {
                        daoTable1.setModel(model);
                        if(p_daoList.size()==0){
                            daoTable1.setModel(new DefaultTableModel(colName, 0));
                        }
                        // With auto-resize off, the fixed widths below hold, and a table wider
                        // than the pane gets a horizontal scroll bar.
                        daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
                        TableColumnModel colModel = daoTable1.getColumnModel();
                        colModel.getColumn(0).setMinWidth(70);
                        colModel.getColumn(0).setMaxWidth(120);
                        colModel.getColumn(0).setPreferredWidth(70);
                        colModel.getColumn(1).setMinWidth(210);
                        colModel.getColumn(1).setMaxWidth(210);
                        colModel.getColumn(1).setPreferredWidth(210);
                        colModel.getColumn(2).setMinWidth(45);
                        colModel.getColumn(2).setMaxWidth(45);
                        colModel.getColumn(2).setPreferredWidth(45);
                        colModel.getColumn(3).setMinWidth(90);
                        colModel.getColumn(3).setMaxWidth(90);
                        colModel.getColumn(3).setPreferredWidth(90);
                        // Both amount columns share one renderer, set to the AMOUNT type with the
                        // company's setup.
                        colModel.getColumn(3).setCellRenderer(tbrImporti);
                        colModel.getColumn(4).setMinWidth(90);
                        colModel.getColumn(4).setMaxWidth(90);
                        colModel.getColumn(4).setPreferredWidth(90);
                        colModel.getColumn(4).setCellRenderer(tbrImporti);
                        colModel.getColumn(5).setMinWidth(90);
                        colModel.getColumn(5).setMaxWidth(300);
                        colModel.getColumn(5).setPreferredWidth(150);                        
                        });
                    }else{
                        // Sums the taxable amount per customer in SQL. TOTIMP and TOTALE are
                        // selected as zero doubles so the columns exist before order values and
                        // row totals are written into them.
                        StringBuilder sb=new StringBuilder();
                        sb.append("SELECT FO.DC_SOGGETTO,");
                        sb.append("       S.SO_RAGSOC, ");
                        sb.append("       SUM(FOT.DCIM_IMPON) TOTFAT, ");
                        sb.append("       CAST (0 AS DOUBLE) TOTIMP, ");
                        sb.append("       CAST (0 AS DOUBLE) TOTALE ");
                        sb.append(" FROM FATT_OUT_IMPON FOT");
                        sb.append("  INNER JOIN FATT_OUT FO");
                        sb.append("          ON (FOT.DCIM_FILTER = FO.DC_FILTER");
                        sb.append("         AND FOT.DCIM_NUMDOC = FO.DC_NUMDOC");
                        sb.append("         AND FOT.DCIM_SERIEDOC = FO.DC_SERIEDOC");
                        sb.append("         AND FOT.DCIM_ESERCIZIO = FO.DC_ESERCIZIO)");
                        sb.append("  INNER JOIN SOGGETTI S");
                        sb.append("          ON (FO.DC_FILTER = S.SO_FILTER");
                        sb.append("         AND FO.DC_SOGGETTO = S.SO_CODICE)");
                        sb.append(" WHERE FOT.DCIM_FILTER = ? ");
                        sb.append(" AND   FO.DC_DATDOC BETWEEN ? AND ? ");
                        sb.append(" AND   FO.DC_CODCAU IN ("+stringaCausaleFatt+") ");     //Filtro sulla causale (facoltativo)
                        sb.append(" GROUP BY FO.DC_SOGGETTO,");
                        sb.append("         S.SO_RAGSOC");
                        sb.append(" ORDER BY 2");
                        dq=new DaoQuery(conn, sb.toString());              
                        dq.addParameter(1, ditta);    
                        dq.addParameter(2, dtFattIni);   
                        dq.addParameter(3, dtFattFin);   
                        p_daoList=dq.getDaoList();
                        //Importo tutti gli ordini clienti, li processo sommando gli importi e li sommo alla lista da visualizzare
                        HashMap<String, Object[]> impegniData=processaImpegni(conn,dtOrdIni,dtOrdFin,stringaCausaleImp);
                        // Each customer with open orders either gets its order value written into
                        // its existing row, found by a linear search on DC_SOGGETTO, or is added
                        // as a new row with zero invoiced amount.
                        Iterator<String> it=impegniData.keySet().iterator();
                        while(it.hasNext()){
                            String codCli=it.next();
                            Object[] impData=impegniData.get(codCli);
                            boolean found=false;
                            for(int z=0;z<p_daoList.size();++z){
                                if(p_daoList.getValue(z, "DC_SOGGETTO").equals(codCli)){
                                    found=true;
                                    p_daoList.setValue(z, "TOTIMP",impData[1]);
                                    break;
                                }
                            }
                            if(!found){
                                //aggiunge il soggetto con 0 fatturato ed impegni a totale per gestire gli impegni
                                HashMap<String,Object> row=new HashMap<>();
                                row.put("DC_SOGGETTO", codCli);
                                row.put("SO_RAGSOC", impData[0]);
                                row.put("TOTFAT", new Double(0));
                                row.put("TOTIMP", new Double((double)impData[1]));
                                row.put("TOTALE", new Double(0));       //Colonna di comodo x il totale
                                p_daoList.rowAdd(row);
                            }
                        }
                        //calcolo il totale di ogni riga
                        for(int z=0;z<p_daoList.size();++z){
                            Double totFatt=DaoNumeric.toDouble(p_daoList.getValue(z, "TOTFAT"));
                            Double totImp=DaoNumeric.toDouble(p_daoList.getValue(z, "TOTIMP"));
                            // The row total is invoiced plus open orders, rounded to the amount
                            // decimals: for example, invoiced 1000 plus orders 250.5 gives 1250.5.
                            p_daoList.setValue(z, "TOTALE", DaoMath.round(totFatt+totImp, p_nDecImporti));
                        }
                        // Sorting happens before the totals row is added, so the -TOTALI- row
                        // stays last.
                        p_daoList.sort("SO_RAGSOC", true);
                        //Aggiungo una riga di riepilogo in tabella con i totali sotto tutte le righe
                        if(p_daoList.size()>0){
                            Double sommaFatturato=(Double)p_daoList.sumColumn("TOTFAT", 2);
                            Double sommaOrdini=(Double)p_daoList.sumColumn("TOTIMP", 2);
                            Double sommaTotale=(Double)p_daoList.sumColumn("TOTALE", 2);
                            HashMap<String, Object> row=new HashMap<>();
                            row.put("DC_SOGGETTO", "");
                            row.put("SO_RAGSOC", "-TOTALI-");
                            row.put("TOTFAT", sommaFatturato);
                            row.put("TOTIMP", sommaOrdini);
                            row.put("TOTALE", sommaTotale);
                            p_daoList.rowAdd(row);
                        }
                        // Abbellimento
                        DaoVectorTableModel model=new DaoVectorTableModel(p_daoList);
                        String[] colName=new String[]{"Codice","Rag. Sociale","Fatturato","Impegni","Totale"};
                        model.setColumnsName(colName);
                        DaoTableCellRenderer tbrImporti=new DaoTableCellRenderer(conn);
                        tbrImporti.setColDataType("AMOUNT");
                        tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
                        SwingUtilities.invokeAndWait(() -> {
                        daoTable1.setModel(model);
                        // An empty list gets a plain model holding only the column headers.
                        if(p_daoList.size()==0){
                            daoTable1.setModel(new DefaultTableModel(colName, 0));
                        }
                        daoTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
                        TableColumnModel colModel = daoTable1.getColumnModel();
                        colModel.getColumn(0).setMinWidth(80);
                        colModel.getColumn(0).setMaxWidth(120);
                        colModel.getColumn(0).setPreferredWidth(80);
                        colModel.getColumn(1).setMinWidth(210);
                        colModel.getColumn(1).setMaxWidth(210);
                        colModel.getColumn(1).setPreferredWidth(210);
                        colModel.getColumn(2).setMinWidth(90);
                        colModel.getColumn(2).setMaxWidth(90);
                        colModel.getColumn(2).setPreferredWidth(90);
                        colModel.getColumn(2).setCellRenderer(tbrImporti);
                        colModel.getColumn(3).setMinWidth(90);
                        colModel.getColumn(3).setMaxWidth(90);
                        colModel.getColumn(3).setPreferredWidth(90);
                        colModel.getColumn(3).setCellRenderer(tbrImporti);
                        colModel.getColumn(4).setMinWidth(90);
                        colModel.getColumn(4).setMaxWidth(90);
                        colModel.getColumn(4).setPreferredWidth(90);
                        colModel.getColumn(4).setCellRenderer(tbrImporti);
                        });
                    }
                }catch(Exception ex){
                    // Any failure, including a parse or SQL error, is shown as an error message
                    // instead of propagating out of the worker.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
                }finally{
                    // Runs after every load, whether it succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
            @Override
            protected void done() {
                // Runs on the event thread once doInBackground returns, so the layout is redone
                // after the new model is in place.
                BaDshFattOrdini.this.revalidate();
            }
        };
        w.execute();
    }
    
    /**
     * Returns the value still to ship on open order lines, keyed by customer code, as {company
     * name, total}. For each line marked DCCO_EVASO 'N', with a matching cause and a delivery date
     * in range, it subtracts the shipped quantity from the ordered one and rounds to p_nDecQta.
     * The shipped quantity comes from getQtaEvasa under key UM, or 0 when no map comes back. The
     * result is then multiplied by the net price and rounded to p_nDecImporti. Example: 10
     * ordered, 4 shipped, price 2.5 gives 6 × 2.5 = 15, added to that customer.
     */
    private HashMap<String, Object[]> processaImpegni(Connection conn,Date dtOrdIni, Date dtOrdFin, String cauImp) {
        HashMap<String, Object[]> result=new HashMap<>();
        StringBuilder sb=new StringBuilder();
        sb.append("SELECT ICC.DCCO_FILTER, ");
        sb.append("       ICC.DCCO_NUMDOC, ");
        sb.append("       ICC.DCCO_SERIEDOC, ");
        sb.append("       ICC.DCCO_ESERCIZIO, ");
        sb.append("       ICC.DCCO_UM, ");
        sb.append("       ICC.DCCO_QTA, ");
        sb.append("       ICC.DCCO_PRZ_NETTO, ");
        sb.append("       ICC.DCCO_UID_RIGA, ");
        sb.append("       ICC.DCCO_EVASO, ");
        sb.append("       IC.DC_SOGGETTO, ");
        sb.append("       S.SO_RAGSOC ");
        sb.append(" FROM IMP_CLI_CORPO ICC ");
        sb.append("  INNER JOIN IMP_CLI IC ");
        sb.append("          ON (ICC.DCCO_FILTER = IC.DC_FILTER ");
        sb.append("         AND ICC.DCCO_NUMDOC = IC.DC_NUMDOC ");
        sb.append("         AND ICC.DCCO_SERIEDOC = IC.DC_SERIEDOC ");
        sb.append("         AND ICC.DCCO_ESERCIZIO = IC.DC_ESERCIZIO) ");
        sb.append("  INNER JOIN SOGGETTI s ");
        sb.append("          ON (IC.DC_FILTER = S.SO_FILTER ");
        sb.append("         AND IC.DC_SOGGETTO = S.SO_CODICE) ");
        // 1 = 1 lets every following condition start with AND.
        sb.append(" WHERE 1 = 1 ");
        sb.append(" AND   ICC.DCCO_FILTER = ? ");
        // cauImp is inserted as text: either a quoted list or the column name itself.
        sb.append(" AND   IC.DC_CODCAU IN ("+cauImp+") ");     //Filtro sulla causale (facoltativo)
        sb.append(" AND   ICC.DCCO_EVASO = 'N' ");
        sb.append(" AND   ICC.DCCO_DTCONS BETWEEN ? AND ? ");
        
        DaoQuery dq=new DaoQuery(conn, sb.toString());              
        // The company filter is read again from the main frame; it is the same value refresh
        // passes as ditta.
        dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());    
        dq.addParameter(2, dtOrdIni);   
        dq.addParameter(3, dtOrdFin);
        DaoList dl=dq.getDaoList();
        
        // Calcolo il da evadere per ogni riga e lo salvo nell'hashmap
        int size=dl.size();
        if(size>0){
            for(int z=0;z!=size;++z){
                String codCli=DaoString.getNotNullString(dl.getValue(z, "DC_SOGGETTO"));
                String ragSoc=DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC"));
                String nDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC"));
                String serieDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC"));
                String eserDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO"));
                String idRiga=DaoString.getNotNullString(dl.getValue(z, "DCCO_UID_RIGA"));
                Double qta=DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA"));
                Double qtaEva=0d;
                Double prezzo=DaoNumeric.toDouble(dl.getValue(z, "DCCO_PRZ_NETTO"));
                // One lookup per order line, all on the same open connection.
                HashMap<String,Double> eva=BaPrGestoreEvasioneRighe.getQtaEvasa(conn,DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(),
                        nDoc,serieDoc,eserDoc,"IMP_CLI", idRiga);
                if(eva!=null){
                    qtaEva=DaoNumeric.toDouble(eva.get("UM"));
                }
                double daEva=qta-qtaEva;
                daEva=DaoMath.round(daEva, p_nDecQta);
                
                double importo=DaoMath.round(prezzo*daEva, p_nDecImporti);
                
                //Creo la riga se non esiste
                if(!result.containsKey(codCli)){
                    result.put(codCli,new Object[]{ragSoc,new Double(0d)});
                }
                Object[] data=result.get(codCli);
                // The array is updated in place; the put stores the same array again.
                data[1]=new Double(DaoNumeric.toDouble(data[1])+importo);
                result.put(codCli, data);
            }
        }        
        return result;
    }
    
        
    /**
     * Same calculation as processaImpegni, but keyed by document reference plus delivery date
     * instead of by customer, with values of {customer code, company name, total}. Lines of one
     * order that share a delivery date merge into one entry; different dates give separate
     * entries.
     */
    private HashMap<String, Object[]> processaImpegniDettaglio(Connection conn,Date dtOrdIni, Date dtOrdFin, String cauImp) {
        DaoSysSetupProvider prov=new DaoSysSetupProvider(conn, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
        // Delivery dates in the reference text use the date format from the database setup.
        SimpleDateFormat df=new SimpleDateFormat(prov.getDbDataFormat());
        HashMap<String, Object[]> result=new HashMap<>();
        StringBuilder sb=new StringBuilder();
        sb.append("SELECT ");
        sb.append("       IC.DC_SOGGETTO, ");
        sb.append("       S.SO_RAGSOC, ");
        sb.append("       ICC.DCCO_NUMDOC, ");
        sb.append("       ICC.DCCO_SERIEDOC, ");
        sb.append("       ICC.DCCO_ESERCIZIO, ");
        sb.append("       ICC.DCCO_NUMDOC || '/' || ICC.DCCO_SERIEDOC || ' - ' || ICC.DCCO_ESERCIZIO RIF, ");
        sb.append("       ICC.DCCO_UM, ");
        sb.append("       ICC.DCCO_QTA, ");
        sb.append("       ICC.DCCO_PRZ_NETTO, ");
        sb.append("       ICC.DCCO_UID_RIGA, ");
        sb.append("       ICC.DCCO_DTCONS ");
        sb.append(" FROM IMP_CLI_CORPO ICC ");
        sb.append("  INNER JOIN IMP_CLI IC ");
        sb.append("          ON (ICC.DCCO_FILTER = IC.DC_FILTER ");
        sb.append("         AND ICC.DCCO_NUMDOC = IC.DC_NUMDOC ");
        sb.append("         AND ICC.DCCO_SERIEDOC = IC.DC_SERIEDOC ");
        sb.append("         AND ICC.DCCO_ESERCIZIO = IC.DC_ESERCIZIO) ");
        sb.append("  INNER JOIN SOGGETTI s ");
        sb.append("          ON (IC.DC_FILTER = S.SO_FILTER ");
        sb.append("         AND IC.DC_SOGGETTO = S.SO_CODICE) ");
        sb.append(" WHERE 1 = 1 ");
        sb.append(" AND   ICC.DCCO_FILTER = ? ");
        sb.append(" AND   IC.DC_CODCAU IN ("+cauImp+") ");     //Filtro sulla causale (facoltativo)
        sb.append(" AND   ICC.DCCO_EVASO = 'N' ");
        sb.append(" AND   ICC.DCCO_DTCONS BETWEEN ? AND ? ");
        
        DaoQuery dq=new DaoQuery(conn, sb.toString());              
        dq.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());    
        dq.addParameter(2, dtOrdIni);   
        dq.addParameter(3, dtOrdFin);
        DaoList dl=dq.getDaoList();
        
        // Calcolo il da evadere per ogni riga e lo salvo nell'hashmap
        int size=dl.size();
        if(size>0){
            for(int z=0;z!=size;++z){
                String codCli=DaoString.getNotNullString(dl.getValue(z, "DC_SOGGETTO"));
                String ragSoc=DaoString.getNotNullString(dl.getValue(z, "SO_RAGSOC"));
                String nDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_NUMDOC"));
                String serieDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_SERIEDOC"));
                String eserDoc=DaoString.getNotNullString(dl.getValue(z, "DCCO_ESERCIZIO"));
                String idRiga=DaoString.getNotNullString(dl.getValue(z, "DCCO_UID_RIGA"));
                String rifDoc=DaoString.getNotNullString(dl.getValue(z, "RIF"));
                Double qta=DaoNumeric.toDouble(dl.getValue(z, "DCCO_QTA"));
                Date dtCons=(Date)dl.getValue(z, "DCCO_DTCONS");
                Double qtaEva=0d;
                Double prezzo=DaoNumeric.toDouble(dl.getValue(z, "DCCO_PRZ_NETTO"));
                // The date suffix is added before the key lookup, so it decides which lines are
                // merged.
                rifDoc+=" - Evas. "+df.format(dtCons);
                HashMap<String,Double> eva=BaPrGestoreEvasioneRighe.getQtaEvasa(conn,DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(),
                        nDoc,serieDoc,eserDoc,"IMP_CLI", idRiga);
                if(eva!=null){
                    qtaEva=DaoNumeric.toDouble(eva.get("UM"));
                }
                double daEva=qta-qtaEva;
                daEva=DaoMath.round(daEva, p_nDecQta);
                
                double importo=DaoMath.round(prezzo*daEva, p_nDecImporti);
                
                //Creo la riga se non esiste
                if(!result.containsKey(rifDoc)){
                    result.put(rifDoc,new Object[]{codCli,ragSoc,new Double(0d)});
                }
                Object[] data=result.get(rifDoc);
                data[2]=new Double(DaoNumeric.toDouble(data[2])+importo);
                result.put(rifDoc, data);
            }
        }        
        return result;
    }
        
    
    @Override
    public String getTitle() {
        // Reads the title setting and falls back to a fixed label when it is blank.
        String data=DaoString.getNotNullString(getSettings().get("title"));
        if(!data.equals("")){return data;}
        return "Fatturato/impegni";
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
        // A positive number in the refresh setting is used as it is; blank, zero or negative gives
        // 30. Text that is not an integer makes parseInt throw NumberFormatException.
        String data=DaoString.getNotNullString(getSettings().get("refresh"));
        if(!data.equals("") && Integer.parseInt(data)>0){return Integer.parseInt(data);}
        return 30;
    }

    @Override
    public Gadget getGadget() {
        // No Gadget instance is kept; callers always get null.
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // Settings live in the parent pane, so a value stored through setSettings is seen by the
        // next read.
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdExport;
    /**
     * Made sortable in the constructor; each refresh replaces its model.
     */
    private it.dao.beans.DaoTable daoTable1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    // End of variables declaration//GEN-END:variables
}
