/*
 * Dashboard gadget that lists open customer installments falling due within a configurable number
 * of months, with one total for the overdue part and one for the whole list, plus a count of
 * reminder groups waiting to be sent. Each refresh runs on a SwingWorker: it reads the gadget
 * settings from the parent pane, queries the installments, prunes rows according to the
 * compensation mode, sums them, and builds the table on the event thread. The same background pass
 * then computes the reminder count and tooltip into two fields, which done() shows once the worker
 * ends. Subject and payment-type filters chosen in the search mask apply to a single refresh and
 * are then cleared. Double clicks open the selected entry, and the reminder button opens the
 * sending procedure, whose closing triggers a new refresh.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPartite;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkScadAtt;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkScadAttSearch;
import it.dao.atlantis.base.dialog.BaMkInvioSolleciti;
import it.dao.atlantis.base.proc.BaPrSolleciti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtSollecito;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.text.DaoNumberFormatter;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Settings are never stored here: getSettings and setSettings pass straight through to the hosting
 * pane, so the pane given to the constructor must be non-null before any refresh, title or
 * configuration call.
 */
public class BaDshScadAtt extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent
{
    /**
     * Hosting pane; it owns the settings map and receives the title pushed from refresh.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar_view_week_green.png"));
    private Main p_main;
    /**
     * One-shot filters set by the search mask. Refresh binds them into the query and resets both
     * to empty right after reading the rows, so the next refresh, scheduled or manual, is
     * unfiltered; an empty string means no filter.
     */
    private String p_filtroSoggetto="";
    private String p_filtroTipoPagamento="";
    
    private static final Color COLORE_SOLLECITI = new Color(200, 0, 0);
    /**
     * Caps the reminder tooltip lines: with 13 groups the tooltip shows 10 lines followed by "...
     * e altri 3".
     */
    private static final int MAX_RIGHE_TOOLTIP = 10;
    
    /**
     * Written by calcolaSolleciti on the worker thread and read by mostraSolleciti in done(); a
     * count of zero hides the reminder label and button, and the tooltip is HTML or empty.
     */
    private int p_numSolleciti=0;
    private String p_tipSolleciti="";
    
    /**
     * initComponents must run first because the following lines configure the table, label and
     * button it creates; the reminder indicator starts hidden until the first refresh decides
     * whether to show it.
     */
    public BaDshScadAtt(CollapsiblePaneGadgetComponent parent)
    {
        initComponents();
        p_parent = parent;
        p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
        table.setSortable(true);
        table.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        lblSolleciti.setText("");
        cmdSolleciti.setVisible(false);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jPanel1 = new JPanel();
        lblSolleciti = new JLabel();
        jPanel2 = new JPanel();
        cmdSolleciti = new JButton();
        cmdFilter = new JButton();
        jScrollPane2 = new JScrollPane();
        table = new DaoTable();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        lblScaduto = new DaoLabel();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        lblTotale = new DaoLabel();

        // Top strip: a two-cell grid with the reminder label on the left and the panel holding the
        // reminder and filter buttons on the right.
        jPanel1.setPreferredSize(new Dimension(400, 16));
        jPanel1.setLayout(new GridLayout(1, 2));
        jPanel1.add(lblSolleciti);

        cmdSolleciti.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_go.png")));
        cmdSolleciti.setToolTipText("Apri la procedura di invio solleciti");
        cmdSolleciti.setPreferredSize(new Dimension(16, 16));
        cmdSolleciti.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSollecitiActionPerformed(evt);
            }
        });

        cmdFilter.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
        cmdFilter.setPreferredSize(new Dimension(16, 16));
        cmdFilter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdFilterActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 213, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                    .addGap(0, 197, Short.MAX_VALUE)
                    .addComponent(cmdSolleciti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(cmdSolleciti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, Short.MAX_VALUE)))
        );

        jPanel1.add(jPanel2);

        table.setShowGrid(false);
        // Clicks go to tableMouseClicked, which acts only on double clicks.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tableMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(table);

        // Bottom strip: two equal cells, overdue total then grand total, each a right-aligned
        // caption beside its value label.
        jPanel3.setLayout(new GridLayout(1, 2, 5, 0));

        jPanel4.setLayout(new GridLayout(1, 2, 5, 0));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Tot. scaduto");
        jPanel4.add(jLabel2);
        jPanel4.add(lblScaduto);
        jPanel3.add(jPanel4);

        jPanel5.setLayout(new GridLayout(1, 2, 5, 0));

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Tot. scadenze");
        jPanel5.add(jLabel3);
        jPanel5.add(lblTotale);
        jPanel3.add(jPanel5);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }
    
    /**
     * Reads the mask's result right after setVisible returns; only a confirmed mask updates the
     * filters and reloads, while a cancelled one leaves the current list untouched.
     */
    private void cmdFilterActionPerformed(ActionEvent evt)
    {
        // Filtro soggetto e tipo pagamento
        BaDshMkScadAttSearch s = new BaDshMkScadAttSearch();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
        s.setVisible(true);
        if (s.getDaoMask().isConfirmed())
        {
            // These values survive only until the query in refresh has read its rows.
            p_filtroSoggetto = s.getCodSoggetto();
            p_filtroTipoPagamento = s.getTipoPagamento();
            refresh();
        }
    }
    
    private void cmdSollecitiActionPerformed(ActionEvent evt)
    {
        apriInvioSolleciti();
    }
    
    /**
     * The entry code comes from the hidden first column (PA_CODICE) of the selected row, and the
     * current company code restricts the lookup to that company.
     */
    private void tableMouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            // Apre la partita selezionata
            Hashtable<String, Object> startvalue = new Hashtable<>();
            startvalue.put("PA_FILTER", UtSingletonObjectProvider.getMainframe().getCodiceAzienda());
            startvalue.put("PA_CODICE", DaoNumeric.toLong(table.getModel().getValueAt(table.getSelectedRow(), 0)));
            BaAnPartite part = new BaAnPartite(startvalue);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(part);
            part.setVisible(true);
        }
    }
    
    /**
     * The close listener reloads the whole gadget, so both the list and the reminder count reflect
     * whatever was sent while the procedure was open.
     */
    private void apriInvioSolleciti()
    {
        BaMkInvioSolleciti s = new BaMkInvioSolleciti();
        s.addInternalFrameListener(new InternalFrameAdapter()
        {
            @Override
            public void internalFrameClosed(InternalFrameEvent e)
            {
                // Ricalcola i solleciti
                refresh();
            }
        });
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
        s.setVisible(true);
    }
    
    /**
     * Counts reminder groups and builds their HTML tooltip for mostraSolleciti. Both fields are
     * reset first, so each early return (setting "solleciti" equal to "N", no reminder texts, no
     * groups) and any exception leave a zero count and an empty tooltip, which hides the
     * indicator.
     */
    private void calcolaSolleciti(Connection conn, String ditta)
    {
        p_numSolleciti = 0;
        p_tipSolleciti = "";

        // Modelli solleciti
        if ("N".equals(DaoString.getNotNullString(this.getSettings().get("solleciti")).trim()))
        {
            // Solleciti non gestiti
            return;
        }
        try
        {
            // Controlla se ci sono modelli
            if (!BaPrSolleciti.esistonoTesti(conn, ditta))
            {
                // Manca il testo del sollecito
                return;
            }

            // Prepara procedura
            BaPrSolleciti proc = new BaPrSolleciti(conn, ditta);
            // An empty Filtro is passed, so the count is not narrowed by this gadget's subject,
            // payment type, tag or compensation settings.
            LinkedHashMap<String, BaPrSolleciti.Gruppo> gruppi = proc.getGruppi(new BaPrSolleciti.Filtro());
            p_numSolleciti = gruppi.size();

            if (p_numSolleciti == 0)
            {
                return;
            }

            // n counts every group, while only the first MAX_RIGHE_TOOLTIP groups produce a line,
            // so n minus the cap gives the overflow reported after the loop.
            int senzaEmail = 0;
            int n = 0;
            // Prepara tooltip delle scadenze da sollecitare
            StringBuilder sb = new StringBuilder("<html>");

            for (BaPrSolleciti.Gruppo g : gruppi.values())
            {
                // Controlla se manca l'indirizzo e-mail
                if (g.getEmail().trim().equals(""))
                {
                    ++senzaEmail;
                }

                if (n < MAX_RIGHE_TOOLTIP)
                {
                    // Riga di tooltip
                    sb.append(g.getRagSoc()).append(" - liv. ").append(g.getLivello()).append(" - ")
                            .append(g.getScadenze().size()).append(" scad. - ")
                            .append(UtSollecito.formatImporto(g.getTotale())).append("<br>");
                }
                ++n;
            }
            // Only reached with more groups than the cap; exactly 10 groups give 10 lines and no
            // overflow line.
            if (n > MAX_RIGHE_TOOLTIP)
            {
                sb.append("... e altri ").append(n - MAX_RIGHE_TOOLTIP).append("<br>");
            }

            // Wording follows the count: 1 gives "cliente", 2 or more "clienti".
            if (senzaEmail > 0)
            {
                sb.append("<br>").append(senzaEmail)
                        .append(senzaEmail == 1 ? " cliente senza indirizzo e-mail" : " clienti senza indirizzo e-mail");
            }
            sb.append("</html>");
            p_tipSolleciti = sb.toString();
        }
        catch (Exception ex)
        {
            p_numSolleciti = 0;
            p_tipSolleciti = "";
        }
    }
    
    /**
     * Touches Swing components, so it runs on the event thread; it is called from done() after
     * calcolaSolleciti has set the two fields in the background.
     */
    private void mostraSolleciti()
    {
        // Indicazione solleciti
        
        if (p_numSolleciti == 0)
        {
            this.lblSolleciti.setText("");
            this.lblSolleciti.setToolTipText(null);
            this.cmdSolleciti.setVisible(false);
        }
        else
        {
            // Singular text only for exactly one group; 4 gives "4 solleciti da inviare".
            this.lblSolleciti.setText(p_numSolleciti == 1 ? "1 sollecito da inviare"
                    : p_numSolleciti + " solleciti da inviare");
            this.lblSolleciti.setForeground(COLORE_SOLLECITI);
            // Evidenzia
            this.lblSolleciti.setFont(this.lblSolleciti.getFont().deriveFont(Font.BOLD));
            this.lblSolleciti.setToolTipText(p_tipSolleciti);
            this.cmdSolleciti.setVisible(true);
        }
    }
    
    /**
     * Passes the current settings map to the configuration mask; only a confirmed mask writes the
     * new settings to the parent pane and reloads, so the query below reads the updated values.
     */
    @Override
    public void showCofiguration()
    {
        // Mostra maschera di configurazione
        BaDshMkScadAtt setup = new BaDshMkScadAtt((HashMap<String, String>) this.getSettings());
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);
        if (dm.isConfirmed())
        {
            setSettings(setup.getSettings());
            // Ricarica il gadget
            this.refresh();
        }
    }

    @Override
    public void refresh()
    {
        // Runs the query off the event thread. The table model, labels and renderers are handed
        // to the event thread from inside doInBackground.
        SwingWorker w = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {

                // Settings are read on the worker thread; the title reaches the pane only when the
                // "titolo" setting is non-blank, otherwise the pane keeps its current title.
                String titolo = DaoString.getNotNullString(BaDshScadAtt.this.getSettings().get("titolo")).trim();
                String modalita = DaoString.getNotNullString(BaDshScadAtt.this.getSettings().get("compensabili")).
                        trim();
                if (!titolo.equals(""))
                {
                    SwingUtilities.invokeLater(() -> BaDshScadAtt.this.p_parent.setTitle(titolo));
                }
                // try-with-resources closes the connection when this block ends, after both the
                // table update and calcolaSolleciti have used it.
                try (Connection conn = DatabaseManager.getConnection())
                {
                    // Ditta da utilizzare
                    String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
                    // A null connection becomes an exception so the catch below reports it with
                    // the gadget title.
                    if (conn == null)
                    {
                        // Interrompe con anomalia
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }
                    // The system setup supplies the decimal and integer digits for amounts, used
                    // by the total labels and by the amount renderer.
                    DaoSysSetupProvider ss = new DaoSysSetupProvider(conn, ditta);
                    DaoNumberFormatter amount = new DaoNumberFormatter(ss.getNumDecimalAmount(),
                            ss.getNumIntegerAmount(), true);

                    // Horizon in months; a stored zero becomes 1 month.
                    Integer nMesi = DaoNumeric.toInteger(BaDshScadAtt.this.getSettings().get("nmesi"));
                    if (nMesi.intValue() == 0)
                    {
                        nMesi = new Integer(1);
                    }
                    // A stored colour of 0 means unset and becomes opaque white; any other value
                    // is taken as packed RGB for the table background.
                    Integer colore = DaoNumeric.toInteger(BaDshScadAtt.this.getSettings().get("colore"));
                    if (colore.intValue() == 0)
                    {
                        // Bianco
                        colore = new Color(255, 255, 255).getRGB();
                    }
                    final Color sfondo = new Color(colore.intValue());
                    SwingUtilities.invokeLater(() -> BaDshScadAtt.this.table.setBackground(sfondo));

                    // Cutoff: now plus nMesi months. With nMesi 3 the query returns every open
                    // installment due up to three months from now, including all the overdue ones,
                    // since there is no lower bound.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, nMesi);

                    // Extra clauses are added only for non-empty filters, and the values go in as
                    // named parameters bound below rather than concatenated text.
                    String filtroSoggetto = "";
                    if (!BaDshScadAtt.this.p_filtroSoggetto.equals(""))
                    {
                        filtroSoggetto = " AND PA_CODSOGG = [PAR:CODSOGG] ";
                    }
                    String filtroTipoPagamento = "";
                    if (!BaDshScadAtt.this.p_filtroTipoPagamento.equals(""))
                    {
                        filtroTipoPagamento = " AND PG_TIPO = [PAR:TIPO_PAG] ";
                    }

                    // Each parsed tag gets its own placeholder, so two tags give "IN
                    // ([PAR:TAGSOGG0], [PAR:TAGSOGG1])" and a subject qualifies if it carries any
                    // of them; an empty setting adds no clause.
                    String filtroTag = "";
                    ArrayList<String> tagSogg = elencoTag(DaoString.getNotNullString(
                            BaDshScadAtt.this.getSettings().get("tag_sogg")).trim());
                    if (tagSogg.size() > 0)
                    {
                        // Tag dei soggetti
                        StringBuilder parTag = new StringBuilder();
                        for (int t = 0; t < tagSogg.size(); ++t)
                        {
                            if (t > 0)
                            {
                                parTag.append(", ");
                            }
                            parTag.append("[PAR:TAGSOGG").append(t).append("]");
                        }
                        filtroTag
                                = " AND EXISTS (SELECT 1 FROM SOGGETTI_TAG WHERE STA_FILTER = SO_FILTER AND STA_CODSOGG = SO_CODICE AND STA_CODTAG IN ("
                                + parTag.toString() + "))";
                    }

                    // The SELECT order is what the column names and widths below rely on: hidden
                    // entry code, due date, balance, name, document reference, document date,
                    // payment type description, hidden subject code.
                    StringBuilder sb = new StringBuilder();
                    sb.append("SELECT PA_CODICE, PAC_DTSCAD, PAC_SALDO, ");
                    sb.append("       SO_RAGSOC, ");
                    // Document reference: number and series joined by a slash when the series is
                    // non-blank, else the number alone.
                    sb.append("       CASE WHEN TRIM(COALESCE(PA_SERIEDOC,''))<>'' THEN (PA_NUMDOC || '/' || PA_SERIEDOC) ELSE PA_NUMDOC END RIF_DOC, ");
                    sb.append("       PA_DATDOC, TP_DESCR, SO_CODICE ");
                    sb.append(" FROM PARTITE_T ");
                    sb.append("  INNER JOIN SOGGETTI ");
                    sb.append("          ON PA_FILTER = SO_FILTER ");
                    sb.append("         AND PA_CODSOGG = SO_CODICE ");
                    sb.append("  INNER JOIN PARTITE_C ");
                    sb.append("          ON PA_FILTER = PAC_FILTER ");
                    sb.append("         AND PA_CODICE = PAC_CODICE ");
                    // Payment terms and types are outer-joined so entries without a payment code
                    // still appear, with an empty type column.
                    sb.append("  LEFT OUTER JOIN PAGAMENTI_T ");
                    sb.append("               ON PA_FILTER = PG_FILTER ");
                    sb.append("              AND PA_CODPAG = PG_CODICE ");
                    sb.append("  LEFT OUTER JOIN TIPI_PAGAMENTI ");
                    sb.append("              ON PG_TIPO = TP_CODICE ");
                    sb.append("  LEFT OUTER JOIN PRI_NOTA_T PT ");
                    sb.append("               ON PA_FILTER = PNT_FILTER ");
                    sb.append("              AND PA_ESERCIZIO = PNT_ESERCIZIO ");
                    sb.append("              AND PA_NUMREG = PNT_NUMREG ");
                    sb.append("              AND PA_DATREG = PNT_DATREG ");
                    // Rows kept: this company, entry type 'C', closed flag 'N', non-zero
                    // installment balance and due date not after the cutoff.
                    sb.append(" WHERE PA_FILTER = [PAR:FILTER] ");
                    sb.append(" AND   PA_TIPO = 'C' ");
                    sb.append(" AND   PA_CHIUSA = 'N' ");
                    sb.append(" AND   PAC_SALDO <> 0 ");
                    sb.append(" AND   PAC_DTSCAD <= [PAR:DT_SCAD] ");
                    // Eventuali filtri su soggetto, tipo pagamento e tag
                    sb.append(filtroSoggetto + filtroTipoPagamento + filtroTag);
                    // Sort order follows the compensation mode; any value other than "", "S" or
                    // "A" adds no ORDER BY and skips the pruning below.
                    switch (modalita)
                    {
                    case "":
                        // Ordinate per data
                        sb.append(" ORDER BY PAC_DTSCAD ");
                        break;
                    case "S":
                        // Ordinate per soggetto - compensabili entro i soggetti
                        sb.append(" ORDER BY SO_RAGSOC, SO_CODICE ");
                        break;
                    case "A":
                        // Ordinate per data - compensabili su tutto l'archivio
                        sb.append(" ORDER BY PAC_DTSCAD, SO_RAGSOC, SO_CODICE ");
                        break;
                    }
                    DaoQuery dq = new DaoQuery(conn, sb.toString());
                    dq.addParameter("FILTER", ditta, Types.VARCHAR);
                    // The cutoff is bound as a DATE, so the comparison works on the calendar day.
                    dq.addParameter("DT_SCAD", cal.getTime(), Types.DATE);
                    dq.addParameter("CODSOGG", BaDshScadAtt.this.p_filtroSoggetto, Types.VARCHAR);
                    dq.addParameter("TIPO_PAG", BaDshScadAtt.this.p_filtroTipoPagamento, Types.VARCHAR);
                    for (int t = 0; t < tagSogg.size(); ++t)
                    {
                        dq.addParameter("TAGSOGG" + t, tagSogg.get(t), Types.VARCHAR);
                    }

                    // Filters are cleared right after the rows are read, so they affect this load
                    // only, even if a later step fails.
                    DaoList dl = dq.getDaoList();
                    // Ripristina filtro
                    BaDshScadAtt.this.p_filtroSoggetto = "";
                    BaDshScadAtt.this.p_filtroTipoPagamento = "";

                    if (modalita.equals("A"))
                    {
                        // Compensabili su tutto l'archivio: occorre eliminare le scadenze nelle date in cui è presente una sola scadenza del soggetto
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        HashMap<String, Integer> process = new HashMap<>();

                        for (int z = 0; z < dl.size(); ++z)
                        {
                            String codSogg = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE"));
                            String scad = sd.format((Date) dl.getValue(z, "PAC_DTSCAD"));
                            String current = codSogg + "|" + scad;

                            if (!process.containsKey(current))
                            {
                                process.put(current, 1);
                            }
                            else
                            {
                                // Incrementa il numero di scadenze per questa data
                                Integer num = process.get(current);
                                num++;
                                process.put(current, num);
                            }
                        }
                        // Walking from the last row down keeps the indices of rows still to visit
                        // valid while rows are removed.
                        for (int z = dl.size() - 1; z >= 0; --z)
                        {
                            String codSogg = dl.getStringValue(z, "SO_CODICE");
                            String scad = sd.format((Date) dl.getValue(z, "PAC_DTSCAD"));
                            String current = codSogg + "|" + scad;
                            if (process.containsKey(current))
                            {
                                if (process.get(current).intValue() == 1)
                                {
                                    // Elimina la scadenza
                                    dl.remove(z);
                                }
                            }
                        }
                    }
                    else if (modalita.equals("S"))
                    {
                        // Records whether a subject has at least one positive and at least one
                        // negative balance; zero balances never arrive here because the query
                        // excludes them.
                        class RecSoggetto
                        {
                            boolean neg = false;
                            boolean pos = false;
                        }
                        // Compensabili entro i soggetti: occorre eliminare le scadenze dei soggetti che hanno scadenze tutte con segno positivo o negativo
                        HashMap<String, RecSoggetto> process = new HashMap<>();
                        // Scandisce per determinare i segni presenti nelle scadenze di ciascun soggetto
                        for (int z = 0; z < dl.size(); ++z)
                        {
                            String codSogg = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE"));
                            Double saldo = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));

                            if (!process.containsKey(codSogg))
                            {
                                RecSoggetto rec = new RecSoggetto();
                                rec.pos = false;
                                rec.neg = false;
                                process.put(codSogg, rec);
                            }
                            RecSoggetto rec = process.get(codSogg);
                            if (saldo > 0)
                            {
                                rec.pos = true;
                            }
                            if (saldo < 0)
                            {
                                rec.neg = true;
                            }
                            process.put(codSogg, rec);
                        }
                        // Scandisce i soggetti per costruire l'elenco di quelli da mantenere
                        ArrayList<String> soggOk = new ArrayList<>();
                        Iterator<String> it = process.keySet().iterator();
                        while (it.hasNext())
                        {
                            String key = it.next();
                            RecSoggetto rec = process.get(key);
                            if (rec.pos && rec.neg)
                            {
                                soggOk.add(key);
                            }
                        }
                        // Rimuove i soggetti che non possono essere compensati a livello di soggetto
                        for (int z = dl.size() - 1; z >= 0; --z)
                        {
                            String codSogg = dl.getStringValue(z, "SO_CODICE");
                            if (!soggOk.contains(codSogg))
                            {
                                // Elimina la scadenza
                                dl.remove(z);
                            }
                        }
                    }

                    // Totals over the rows left after pruning: totale sums every balance,
                    // totScaduto only those whose due date DaoDate.before places before now, so
                    // negative balances lower both sums.
                    double totScaduto = 0;
                    double totale = 0;
                    for (int z = 0; z < dl.size(); ++z)
                    {
                        Double saldo = DaoNumeric.toDouble(dl.getValue(z, "PAC_SALDO"));
                        Date dtScad = (Date) dl.getValue(z, "PAC_DTSCAD");
                        totale += saldo;
                        if (DaoDate.before(dtScad, new Date(), true))
                        {
                            totScaduto += saldo;
                        }
                    }

                    // Final copies so the lambda below can capture them.
                    final double totaleFinale = totale;
                    final double scadutoFinale = totScaduto;
                    // invokeAndWait blocks the worker until the table is rebuilt, so
                    // calcolaSolleciti starts only after the new model and renderers are in place.
                    SwingUtilities.invokeAndWait(() -> {
                    BaDshScadAtt.this.lblTotale.setText(amount.getFormatter().format(totaleFinale));
                    BaDshScadAtt.this.lblTotale.setHorizontalAlignment(SwingConstants.RIGHT);

                    BaDshScadAtt.this.lblScaduto.setText(amount.getFormatter().format(scadutoFinale));
                    BaDshScadAtt.this.lblScaduto.setHorizontalAlignment(SwingConstants.RIGHT);

                    // Column names are matched by position to the SELECT list.
                    DaoVectorTableModel model = new DaoVectorTableModel(dl);
                    String[] colName =
                    {
                        "ID", "Dt.Scad.", "Importo", "Cliente", "N.Doc", "Dt.Doc.", "Tipo", "Cod. soggetto"
                    };
                    model.setColumnsName(colName);
                    BaDshScadAtt.this.table.setModel(model);
                    // With no rows the model is swapped for an empty default model with the same
                    // names, so the headers still show and the eight column settings below still
                    // find their columns.
                    if (dl.size() == 0)
                    {
                        // Ripristina intestazioni
                        BaDshScadAtt.this.table.setModel(new DefaultTableModel(colName, 0));
                    }

                    // Auto-resize is off so the width limits below hold and the scroll pane
                    // scrolls horizontally instead of squeezing columns.
                    BaDshScadAtt.this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                    // Each renderer ends in getBaseCellRendererComponent, so every column shares
                    // the overdue and selection colouring.
                    BaDshScadAtt.this.table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
                    {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value,
                                boolean isSelected, boolean hasFocus, int row, int column)
                        {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                    column);
                            return BaDshScadAtt.this.getBaseCellRendererComponent(c, table, value, isSelected, hasFocus,
                                    row, column);
                        }
                    });
                    TableColumnModel colModel = BaDshScadAtt.this.table.getColumnModel();

                    // Date and amount renderers format the value through the system setup, then
                    // apply the same row colouring.
                    DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn)
                    {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value,
                                boolean isSelected, boolean hasFocus, int row, int column)
                        {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                    column);
                            return BaDshScadAtt.this.getBaseCellRendererComponent(c, table, value, isSelected, hasFocus,
                                    row, column);
                        }
                    };
                    tbrDate.setColDataType("DATE");
                    tbrDate.setSysSetupProvider(ss);

                    DaoTableCellRenderer tbrAmount = new DaoTableCellRenderer(conn)
                    {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value,
                                boolean isSelected, boolean hasFocus, int row, int column)
                        {
                            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                                    column);
                            return BaDshScadAtt.this.getBaseCellRendererComponent(c, table, value, isSelected, hasFocus,
                                    row, column);
                        }
                    };
                    tbrAmount.setColDataType("AMOUNT");
                    tbrAmount.setSysSetupProvider(ss);

                    // PA_CODICE
                    colModel.getColumn(0).setMinWidth(0);
                    colModel.getColumn(0).setMaxWidth(0);
                    colModel.getColumn(0).setPreferredWidth(0);

                    // PAC_DTSCAD
                    colModel.getColumn(1).setMinWidth(90);
                    colModel.getColumn(1).setMaxWidth(180);
                    colModel.getColumn(1).setPreferredWidth(90);
                    colModel.getColumn(1).setCellRenderer(tbrDate);

                    // PAC_SALDO
                    colModel.getColumn(2).setMinWidth(70);
                    colModel.getColumn(2).setMaxWidth(170);
                    colModel.getColumn(2).setPreferredWidth(70);
                    colModel.getColumn(2).setCellRenderer(tbrAmount);

                    // SO_RAGSOC
                    colModel.getColumn(3).setMinWidth(90);
                    colModel.getColumn(3).setMaxWidth(590);
                    colModel.getColumn(3).setPreferredWidth(200);

                    // RIF_DOC
                    colModel.getColumn(4).setMinWidth(80);
                    colModel.getColumn(4).setMaxWidth(170);
                    colModel.getColumn(4).setPreferredWidth(100);

                    // PA_DATDOC
                    colModel.getColumn(5).setMinWidth(80);
                    colModel.getColumn(5).setMaxWidth(180);
                    colModel.getColumn(5).setPreferredWidth(80);
                    colModel.getColumn(5).setCellRenderer(tbrDate);

                    // TP_DESCR
                    colModel.getColumn(6).setMinWidth(80);
                    colModel.getColumn(6).setMaxWidth(250);
                    colModel.getColumn(6).setPreferredWidth(150);

                    // SO_CODICE
                    colModel.getColumn(7).setMinWidth(0);
                    colModel.getColumn(7).setMaxWidth(0);
                    colModel.getColumn(7).setPreferredWidth(0);
                    });

                    // Modelli solleciti
                    BaDshScadAtt.this.calcolaSolleciti(conn, ditta);
                }
                catch (Exception ex)
                {
                    // Notifica eccezione
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(),
                            2, false, true);
                }
                finally
                {
                    // Runs at the end of every refresh, whether it succeeded or failed.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }
            
            // done() runs on the event thread after doInBackground has returned, so the reminder
            // fields are settled by then.
            @Override
            protected void done()
            {
                mostraSolleciti();
                revalidate();
            }
        };
        w.execute();
    }

    /**
     * Splits a comma-separated tag list where single quotes protect commas and a doubled quote
     * inside quotes stands for one quote; entries are trimmed and blank ones dropped. "a, 'b,c',
     * 'd''e'" gives a, b,c and d'e, and an empty string gives an empty list.
     */
    private static ArrayList<String> elencoTag(String elenco)
    {
        // Scompone l'elenco dei tag (separati da virgola, eventualmente tra apici)
        ArrayList<String> tags = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean apici = false;
        for (int i = 0; i < elenco.length(); ++i)
        {
            char ch = elenco.charAt(i);
            if (ch == '\'')
            {
                // Inside quotes, two quotes in a row emit one literal quote and skip the second;
                // outside quotes every quote only toggles the quoted state.
                if (apici && i + 1 < elenco.length() && elenco.charAt(i + 1) == '\'')
                {
                    cur.append('\'');
                    ++i;
                }
                else
                {
                    apici = !apici;
                }
            }
            else if (ch == ',' && !apici)
            {
                if (cur.toString().trim().length() > 0)
                {
                    tags.add(cur.toString().trim());
                }
                // The buffer is reset after each separator, including after a blank entry such as
                // the middle of "a,,b", which yields just a and b.
                cur.setLength(0);
            }
            else
            {
                cur.append(ch);
            }
        }
        // The last entry has no trailing comma, so it is flushed here; an unclosed quote makes the
        // rest of the text part of that one entry.
        if (cur.toString().trim().length() > 0)
        {
            tags.add(cur.toString().trim());
        }
        return tags;
    }

    /**
     * Colours a cell from the due date in model column 1 of its row: overdue rows are pink, others
     * white, with different colours when selected.
     */
    private Component getBaseCellRendererComponent(Component superComponent, JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component c = superComponent;

        Date dtScad = (Date) table.getModel().getValueAt(row, 1);
        if (DaoDate.before(dtScad, new Date(), true))
        {
            // Riga scaduta -> rosso
            if (!isSelected)
            {
                c.setBackground(new Color(255, 173, 173));
                c.setForeground(new Color(0, 0, 0));
            }
            else
            {
                // Selected overdue rows use the complement of the pink: 255-255, 255-173, 255-173
                // gives (0, 82, 82), with white text.
                Color tmpCol = new Color(255, 173, 173);
                int red = tmpCol.getRed();
                int green = tmpCol.getGreen();
                int blue = tmpCol.getBlue();
                c.setBackground(new Color(255 - red, 255 - green, 255 - blue));
                c.setForeground(new Color(255, 255, 255));
            }
        }
        else
        {
            // Riga non scaduta
            if (!isSelected)
            {
                c.setBackground(new Color(255, 255, 255));
                c.setForeground(new Color(0, 0, 0));
            }
            else
            {
                // Selected rows that are not overdue get a light blue-grey background with white
                // text.
                c.setBackground(new Color(206, 218, 227));
                c.setForeground(new Color(255, 255, 255));
            }
        }

        return c;
    }
    
    /**
     * Uses the "title" setting when it is non-empty, otherwise the fixed caption.
     */
    @Override
    public String getTitle()
    {
        String data = DaoString.getNotNullString(this.getSettings().get("title"));
        if (!data.equals(""))
        {
            return data;
        }
        else
        {
            return "Scadenze clienti";
        }
    }
    
    @Override
    public Dimension getDimension()
    {
        return new Dimension(200, 200);
    }
    
    @Override
    public Icon getIcon()
    {
        return p_icon;
    }
    
    /**
     * Uses the "refresh" setting when it parses to a positive integer; an empty or non-positive
     * value gives 60.
     */
    @Override
    public int getRefreshInterval()
    {
        String data = DaoString.getNotNullString(this.getSettings().get("refresh"));
        if (!data.equals("") && Integer.parseInt(data) > 0)
        {
            return Integer.parseInt(data);
        }
        else
        {
            return 60;
        }
    }
    
    @Override
    public Gadget getGadget()
    {
        return null;
    }
    
    /**
     * The parent pane holds the settings; these two methods only delegate to it.
     */
    @Override
    public Map<String, String> getSettings()
    {
        return p_parent.getSettings();
    }
    
    @Override
    public void setSettings(Map<String, String> settings)
    {
        p_parent.setSettings(settings);
    }
    
    @Override
    public ScheduledExecutorService getScheduler()
    {
        return p_service;
    }
    
    @Override
    public void setScheduler(ScheduledExecutorService scheduler)
    {
        p_service = scheduler;
    }
    
    private JButton cmdFilter;
    private JButton cmdSolleciti;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private DaoLabel lblScaduto;
    private JLabel lblSolleciti;
    private DaoLabel lblTotale;
    private DaoTable table;

}
