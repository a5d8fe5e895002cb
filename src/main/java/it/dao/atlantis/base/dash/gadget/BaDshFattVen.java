/*
 * Shows the latest sales invoices of the current company in a dashboard gadget and opens one on
 * double click. Every query option comes from the settings map owned by the parent collapsible
 * pane. refresh reads those settings on a SwingWorker thread, builds the SELECT from optional
 * filter fragments and runs it, then swaps the table model and column layout on the event thread.
 * The magnifier button collects one-shot subject and note filters that the next refresh applies
 * and then clears. When FS_NAZIONE is SM, refresh can also run the export outcome check and show
 * its log.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattVen;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFattVenSearch;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.proc.BaPrControlloEsitiFe;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.text.DaoDateTimeParser;
import it.dao.util.DaoArray;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.filefilter.DaoFileFilterHtml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Visualizza le ultime fatture di vendita registrate.
 */
public class BaDshFattVen extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent


{
  /**
   * Parent pane that owns the settings map and the title that refresh updates.
   */
  private CollapsiblePaneGadgetComponent p_parent;
  /**
   * Scheduler handed in through setScheduler; this class only stores it and returns it.
   */
  private ScheduledExecutorService p_service;
  private Icon p_icon;
  private Main p_main;
  /**
   * One-shot filters filled by the search form. refresh writes them into the query and then resets
   * them to empty, so a later scheduled refresh shows the unfiltered list again. An empty value
   * means no filter.
   */
  private String p_filroSoggetto = "";
  private String p_fitroNote = "";
  private String p_fitroNoteInterne = "";

  /**
   * Matches a comma-separated list whose items are single-quoted strings, with embedded quotes
   * doubled, or runs of word characters and dots, with optional spaces around the commas. For
   * example "'VIP', 'URG'" and "A1,B.2" match, while "VIP URG" does not because items need commas.
   * The tag setting must match before it is written verbatim into an IN list.
   */
  private static final Pattern LISTA_VALORI_SQL =
    Pattern.compile("\\s*('([^']|'')*'|[\\w.]+)(\\s*,\\s*('([^']|'')*'|[\\w.]+))*\\s*");


  /**
   *  Costruttore
   *
   * @param parent parent GadgetComponent
   */
  public BaDshFattVen(CollapsiblePaneGadgetComponent parent)
  {
    p_icon = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_star.png"));
    this.initComponents();
    p_parent = parent;
    // Main frame cast to Main; refresh reads the current fiscal year from it.
    p_main   = (Main)DaoSingletonObjectProvider.getJMainFrame();

    // ordina la tabella
    this.table.setSortable(true);
    // non permette di selezionare in modo multiplo
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }


  /** Disegna la form
   */
  private void initComponents()
  {
    this.jPanel1    = new javax.swing.JPanel();
    this.jLabel1    = new javax.swing.JLabel();
    this.lblNumFatt = new javax.swing.JLabel();
    this.jPanel3    = new javax.swing.JPanel();
    this.cmdFilter  = new javax.swing.JButton();
    this.jScrollPane2 = new javax.swing.JScrollPane();
    this.table      = new DaoTable();

    // The top bar splits into three equal cells: caption, invoice count and the panel holding the
    // filter button.
    this.jPanel1.setLayout(new java.awt.GridLayout(1, 3));

    this.jLabel1.setText("Num. Fatture:");
    this.jPanel1.add(this.jLabel1);

    this.lblNumFatt.setHorizontalAlignment(SwingConstants.RIGHT);
    this.lblNumFatt.setText(".");
    this.jPanel1.add(this.lblNumFatt);

    this.jPanel3.setPreferredSize(new java.awt.Dimension(133, 16));

    this.cmdFilter.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
    this.cmdFilter.setPreferredSize(new java.awt.Dimension(16, 16));
    this.cmdFilter.addActionListener(new java.awt.event.ActionListener()
      {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
          cmdFilterActionPerformed(evt);
        }
      });

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    // The stretchable gap of up to 117 pushes the 16x16 filter button to the right edge of its
    // cell.
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
      .addGap(0, 117, Short.MAX_VALUE)
      .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
      .addComponent(cmdFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .addGap(0, 0, Short.MAX_VALUE))
    );
    jPanel1.add(jPanel3);

    this.table.setShowHorizontalLines(false);
    this.table.setShowVerticalLines(false);
    this.table.addMouseListener(new java.awt.event.MouseAdapter()
      {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent evt)
        {
          tableMouseClicked(evt);
        }
      });
    this.jScrollPane2.setViewportView(this.table);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);

    // The scroll pane may shrink to zero width and grows freely, so the gadget can be narrowed
    // below the table's preferred width.
    layout.setHorizontalGroup(
      layout
        .createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 400,
                      Short.MAX_VALUE)
        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0,
                      Short.MAX_VALUE));
    layout.setVerticalGroup(
      layout
        .createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING,
                  layout.createSequentialGroup().addComponent(jPanel1,
              GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
              GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 278,
                          Short.MAX_VALUE)));
  }


  /* Doppio click sulla tabella: apre il documento */
  private void tableMouseClicked(MouseEvent evt)
  {
    // Only a double click opens a document; a single click just selects the row.
    if (evt.getClickCount() == 2)
    {
      int selRow = table.getSelectedRow();

      // -1 means no row is selected. Columns 4 to 6 are the hidden number, series and fiscal year
      // columns that refresh fills from DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO, and together they
      // identify the FATT_OUT document passed to UtUtilDoc.openDoc.
      if (selRow != -1)
      {
        // recupera il numero del documento
        String nDoc        = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 4));
        String serieDoc    = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 5));
        String esercDoc    = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 6));

        // apre il documento
        UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                          "FATT_OUT",
                          esercDoc,
                          nDoc,
                          serieDoc);
      }

    }

  } // tableMouseClicked


  /**
   * Mostra una form modale per impostare i filtri
   *
   * @param evt evento
   */
  private void cmdFilterActionPerformed(ActionEvent evt)
  {
    BaDshMkFattVenSearch s = new BaDshMkFattVenSearch();
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);
    s.setVisible(true);

    // The confirmation is read as soon as setVisible returns, so this flow needs the search form
    // to block until it is closed. On cancel the one-shot filters keep their previous values and
    // nothing is reloaded.
    if (s.getDaoMask().isConfirmed())
    {
      p_filroSoggetto = s.getCodSoggetto();
      p_fitroNoteInterne = s.getNoteInterne();
      p_fitroNote = s.getNote();
      refresh();
    }

  } // cmdFilterActionPerformed


  /**
   * Mostra la maschera delle impostazioni del gadget
   */
  @Override
  public void showCofiguration()
  {
    // The cast requires the parent's settings map to be a HashMap; any other Map type raises
    // ClassCastException here.
    BaDshMkFattVen setup = new BaDshMkFattVen((HashMap<String, String>)this.getSettings());

    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);

    DaoMask dm = DaoBeansUtil.getDaoMask(setup);

    setup.setVisible(true);

    // Only a confirmed dialog replaces the parent's settings and reloads; cancelling leaves both
    // untouched.
    if (dm.isConfirmed() == true)
    {
      this.setSettings(setup.getSettings());
      this.refresh();
    }

  } // showCofiguration


  /**
   * Aggiorna il gadget
   */
  @Override
  public void refresh()
  {
    // The whole load runs off the event thread. Each change to Swing components is handed back
    // through invokeLater or invokeAndWait, and done revalidates the panel once the worker ends,
    // after success or failure.
    SwingWorker w = new SwingWorker()
      {
        @Override
        protected Object doInBackground() throws Exception
        {
          // titolo
          String titolo = DaoString.getNotNullString(getSettings().get
                                                     (
                                                       "titolo")).trim();

          // An empty titolo setting keeps the pane's current title.
          if (!titolo.equals(""))
          {
            SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
          }

          // The connection closes when this block exits. Everything that uses it, including the
          // cell renderers created on the event thread, must therefore finish inside the block.
          try (Connection conn = DatabaseManager.getConnection())
          {
            // A null connection becomes an exception so that it reaches the same warning message
            // as query errors.
            if (conn == null)
            {
              throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
            }

            final String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
            BaEnFissi enFissi = new BaEnFissi (conn,ditta);
            // FS_NAZIONE equal to SM is one of the conditions for the export outcome check near
            // the end of this block.
            boolean isRSM = enFissi.GetField ("FS_NAZIONE","").equals("SM");

            Integer nDoc = DaoNumeric.toInteger(getSettings().get("nfatt"));

            // An nfatt setting of zero falls back to 10 rows.
            if (nDoc == 0)
            {
              nDoc = 10;
            }

            // filtro sul pagamento
            String pagamento = DaoString.getNotNullString(getSettings().get("pagamento")).trim();

            // filtro sullo stato di registrazione
            String regCont = DaoString.getNotNullString(getSettings().get("stato_reg")).trim();

            // filtro sui numero dei mesi
            String strNMesi = "0" + DaoString.getNotNullString(getSettings().get("n_mesi")).trim();
            // Prefixing "0" lets an empty setting parse as 0 and leaves digits unchanged, e.g. "3"
            // becomes "03" and then 3. A non-numeric value throws and ends in the warning message.
            int nMesi = Integer.valueOf(strNMesi);

            // stati documenti da visualizzare
            String stati = DaoString.getNotNullString(getSettings().get("stati")).trim();

            // se 'S' non pone il filtro per esercizio
            String noFiltroEserc = DaoString.getNotNullString(getSettings().get("no_filtro_esercizio")).trim();

            // stato del documento
            String stringaStato = "F.DC_CODSTATO";

            // The value ___ means no states were chosen: the column is then compared with itself,
            // so any non-null state passes. Otherwise a value such as "A|B" becomes 'A','B'.
            if (!stati.trim().equals("___")) // ne sono stati impostati
            {
              String[] arrStati = stati.trim().split("[\\|]");
              stringaStato = quoteList(arrStati);
            }

            // Colore di sfondo
            Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));

            // Zero means no colour is set and falls back to white.
            if (colore == 0)
            {
              colore = new Color(255, 255, 255).getRGB();
            }

            final Color sfondo = new Color(colore);
            SwingUtilities.invokeLater(() -> table.setBackground(sfondo));

            // A missing stato_fe setting becomes "-", which the state filter below reads as no
            // restriction.
            String statoFe = getSettings().get("stato_fe") == null ? "-" : DaoString.getNotNullString(getSettings().get("stato_fe")).trim();
            String genODP = DaoString.getNotNullString(getSettings().get("gen_odp")).trim();
            String controlloEsiti = DaoString.getNotNullString(getSettings().get("check_esiti")).trim();

            // causale documento
            String causali = DaoString.getNotNullString(getSettings().get("caudoc")).trim();

            // causale del documento
            String stringaCausale = "F.DC_CODCAU";

            // With no causals configured the column is compared with itself, as with the states.
            if (!causali.trim().equals(""))
            {
              String[] arrCaus = causali.trim().split("[\\|]");
              stringaCausale = quoteList(arrCaus);
            }

            // filtro pagamento
            String filtroPagamento = "";

            // Placeholders written as [PAR:NAME] are bound to the values registered with
            // addParameter further down, here CODPAG.
            if (!pagamento.equals(""))
            {
              filtroPagamento = " AND F.DC_CODPAG = [PAR:CODPAG] ";
            }

            // filtro stato trasmissione
            String filtroStatoFe = "";

            String[] arrStatiFe = statoFe.split("\\|");

            // Any "-" among the chosen states disables this filter. Otherwise, e.g., "A|B" gives
            // P.DCS_FE_STATO IN ('A','B').
            if (arrStatiFe.length > 0)
            {
              // se e' presente '-' (nessuno stato) il filtro non viene applicato
              if (DaoArray.findInArray(arrStatiFe, "-") == -1)
              {
                filtroStatoFe = " AND P.DCS_FE_STATO IN (" + quoteList(arrStatiFe) + ") ";
              }
            }

            // filtro soggetto
            String filtroSoggetto = "";

            if (!p_filroSoggetto.equals(""))
            {
              filtroSoggetto = " AND F.DC_SOGGETTO = [PAR:CODSOGG] ";
            }

            // filtro note interne
            String filtroNoteIntern = "";

            if (!p_fitroNoteInterne.equals(""))
            {
              // The search text goes through DaoString.cleanSqlLike, is upper-cased and is wrapped
              // in %. The match is therefore a case-insensitive "contains" on the internal notes.
              filtroNoteIntern = " AND UPPER(F.DC_NOTEINTERNE) LIKE '%" +
                DaoString.cleanSqlLike(p_fitroNoteInterne).toUpperCase() + "%' ";
            }


            // filtro note
            String filtroNote = "";

            if (!p_fitroNote.equals(""))
            {
              // Same case-insensitive "contains" match, applied to the document notes.
              filtroNote = " AND UPPER(F.DC_NOTE) LIKE '%" +
                DaoString.cleanSqlLike(p_fitroNote).toUpperCase() + "%' ";
            }

            // filtro stato di registrazione
            String filtroReg = "";

            if (!regCont.equals(""))
            {
              // N selects invoices that are to be posted but are not yet posted; any other
              // non-empty value selects the posted ones. Both cases require DCS_DACONTAB = 'S'.
              if (regCont.equals("N"))
              {
                filtroReg = " AND (P.DCS_DACONTAB='S' AND P.DCS_REGCONT <> 'S') ";
              }
              else
              {
                filtroReg = " AND (P.DCS_DACONTAB='S' AND P.DCS_REGCONT = 'S') ";
              }
            }

            // filtro generato ODP S/N
            String filtroGenODP = "";

            if (!genODP.equals(""))
            {
              // S keeps invoices with DC_GENODP = 'S'. Any other non-empty value keeps invoices
              // without that flag that have at least one body line whose article has a non-empty
              // AR_CODDBASE.
              if (genODP.equals("S"))
              {
                filtroGenODP =  " AND DC_GENODP = 'S'";
              }
              else
              {
                StringBuilder sbOdp = new StringBuilder();
                sbOdp.append(" AND (F.DC_GENODP <> 'S' AND EXISTS(SELECT DCO.DCCO_CODART ");
                sbOdp.append("FROM FATT_OUT_CORPO DCO ");
                sbOdp.append("  INNER JOIN ART_ANAG AA ");
                sbOdp.append("          ON (DCO.DCCO_FILTER = AA.AR_FILTER ");
                sbOdp.append("         AND DCO.DCCO_CODART = AA.AR_CODICE) ");
                sbOdp.append("WHERE COALESCE(AA.AR_CODDBASE,'') <> '' ");
                sbOdp.append("AND F.DC_FILTER = DCO.DCCO_FILTER ");
                sbOdp.append("AND F.DC_NUMDOC = DCO.DCCO_NUMDOC ");
                sbOdp.append("AND F.DC_SERIEDOC = DCO.DCCO_SERIEDOC ");
                sbOdp.append("AND F.DC_ESERCIZIO = DCO.DCCO_ESERCIZIO)) ");
                filtroGenODP = sbOdp.toString();
              }
            }

            // filtro per date
            DaoDateTimeParser dp = new DaoDateTimeParser();
            Date dataIni = null;
            Date dataFin = null;
            String dtIni = DaoString.getNotNullString(getSettings().get(
                                                        "data_da")).trim();
            String dtFin = DaoString.getNotNullString(getSettings().get(
                                                        "data_a")).trim();

            String filtroData = "";

            // Dates are expected as yyyy-MM-dd. Each bound is added only when set, so either end
            // can stay open, while DATA_DA and DATA_A are still registered below even when null.
            if (dtIni.length() != 0)
            {
              dp.setValue(dtIni);
              dataIni = dp.parseCustomDate("yyyy-MM-dd");
              filtroData += " AND F.DC_DATDOC >= [PAR:DATA_DA] ";
            }

            if (dtFin.length() != 0)
            {
              dp.setValue(dtFin);
              dataFin = dp.parseCustomDate("yyyy-MM-dd");
              filtroData += " AND F.DC_DATDOC <= [PAR:DATA_A] ";
            }

            // filtro tag documento
            String filtroTag = "";

            if (DaoString.getNotNullString(getSettings().get("tag_doc")).trim().length() > 0)
            {
              String tags = DaoString.getNotNullString(getSettings().get("tag_doc")).trim();

              // The list is inserted into the SQL as written. Anything that does not match
              // LISTA_VALORI_SQL stops the refresh with a warning that shows the list.
              if (!LISTA_VALORI_SQL.matcher(tags).matches())
              {
                throw new Exception("Elenco tag non valido: " + tags);
              }
              // Keeps invoices with at least one FATT_OUT tag from the list, matched on company,
              // number, series and fiscal year.
              filtroTag = " AND EXISTS (SELECT DOT_CODTAG "
                + "FROM DOC_TAG "
                + "WHERE F.DC_FILTER = DOT_FILTER "
                + "AND DOT_TIPO = 'FATT_OUT' "
                + "AND F.DC_NUMDOC = DOT_NUMDOC "
                + "AND F.DC_SERIEDOC = DOT_SERIEDOC "
                + "AND F.DC_ESERCIZIO = DOT_ESERCIZIO "
                + "AND DOT_CODTAG IN (" + (tags) + ") ) ";
            }

            StringBuilder sb = new StringBuilder();
            // Column order matters: tableMouseClicked reads indexes 4 to 6, and the nine columns
            // line up with colName and with the width settings below.
            sb.append("SELECT (DC_NUMDOC || ' / ' ||DC_SERIEDOC) N_DOC,");
            sb.append("       DC_DATDOC,");
            sb.append("       DC_CODCAU,");
            sb.append("       S.SO_RAGSOC, F.DC_NUMDOC, F.DC_SERIEDOC, F.DC_ESERCIZIO, TT.DCTT_TOTDOC, F.DC_NOTEINTERNE ");
            sb.append(" FROM FATT_OUT F");
            sb.append("  INNER JOIN SOGGETTI S");
            sb.append("          ON F.DC_FILTER = S.SO_FILTER");
            sb.append("         AND F.DC_SOGGETTO = S.SO_CODICE");
            sb.append("  INNER JOIN FATT_OUT_SPEC P");
            sb.append("          ON F.DC_FILTER = P.DCS_FILTER");
            sb.append("         AND F.DC_ESERCIZIO = P.DCS_ESERCIZIO");
            sb.append("         AND F.DC_NUMDOC = P.DCS_NUMDOC");
            sb.append("         AND F.DC_SERIEDOC = P.DCS_SERIEDOC");
            sb.append("  INNER JOIN FATT_OUT_TOT TT");
            sb.append("          ON F.DC_FILTER = TT.DCTT_FILTER");
            sb.append("         AND F.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
            sb.append("         AND F.DC_NUMDOC = TT.DCTT_NUMDOC");
            sb.append("         AND F.DC_SERIEDOC = TT.DCTT_SERIEDOC");
            // WHERE 1=1 lets every later condition start with AND.
            sb.append(" WHERE 1=1 ");
            sb.append(" AND F.DC_FILTER = [PAR:FILTER] ");
            // With no_filtro_esercizio set to S the year column is compared with itself, so every
            // fiscal year is searched.
            sb.append(" AND F.DC_ESERCIZIO = " + (noFiltroEserc.equals("S") ? "F.DC_ESERCIZIO" : " [PAR:ESERCIZIO] ")); // filtro sull'esercizio
            sb.append(" AND F.DC_CODCAU IN (").append(stringaCausale).append(") ");
            sb.append(" AND F.DC_CODSTATO IN (").append(stringaStato).append(") ");
            sb.append("         ").append(filtroReg).append(filtroData).append(filtroStatoFe).append(filtroGenODP).append(filtroSoggetto)
              .append(filtroNoteIntern).append(filtroPagamento).append(filtroNote).append(filtroTag);
            // When n_mesi is non-zero, only invoices dated on or after the main frame's date minus
            // that many months are kept. For example, n_mesi 3 binds DATA_DA_OLD to that date
            // moved back three months.
            sb.append((nMesi != 0 ? " AND F.DC_DATDOC >= [PAR:DATA_DA_OLD]": "")); // esegue il filtro sui mesi indietro
            // Newest first, then FETCH FIRST keeps only nDoc rows, so the default shows the 10
            // most recent invoices.
            sb.append(" ORDER BY F.DC_DATDOC DESC,");
            sb.append("         F.DC_SERIEDOC,");
            sb.append("         F.DC_NUMDOC DESC FETCH FIRST ").append(nDoc).append(" ROWS ONLY");

            DaoQuery dq = new DaoQuery(conn, sb.toString());
            // Every parameter is registered whether or not its placeholder appears in the built
            // SQL.
            dq.addParameter("FILTER", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter(), Types.VARCHAR);
            dq.addParameter("ESERCIZIO", p_main.getEsercizio(), Types.VARCHAR);
            dq.addParameter("STATOFE", statoFe, Types.VARCHAR);
            dq.addParameter("CODPAG", pagamento, Types.VARCHAR);
            dq.addParameter("DATA_DA_OLD", DaoDate.addMonths(UtSingletonObjectProvider.getMainframe().getData(), -nMesi), Types.DATE);
            dq.addParameter("CODSOGG", p_filroSoggetto, Types.VARCHAR);
            dq.addParameter("DATA_DA", dataIni, Types.DATE);
            dq.addParameter("DATA_A", dataFin, Types.DATE);

            final DaoList dl = dq.getDaoList();

            // crea la table model per la view
            final DaoVectorTableModel model = new DaoVectorTableModel(dl);

            final String[] colName =
            {
              "N. Doc.", "Data", "Caus.", "Soggetto", "", "", "", "Totale", "Note int."
            };

            model.setColumnsName(colName);

            // invokeAndWait keeps the worker, and with it the open connection, waiting until the
            // renderers created from conn are installed and the count label is set.
            SwingUtilities.invokeAndWait(new Runnable() {
              @Override
              public void run() {
            table.setModel(model);

            // visualizza la tabella vuota
            if (dl.isEmpty())
            {
              // An empty result gets a plain model with the same nine headers, so the headers
              // still show and the width settings below still find columns 0 to 8.
              table.setModel(new DefaultTableModel(colName, 0));
            }

            // Clearing the filters here makes the search filters apply to this refresh only.
            p_filroSoggetto = ""; // reinizializza l'oggetto
            p_fitroNote = ""; // reinizializza l'oggetto
            p_fitroNoteInterne = ""; // reinizializza l'oggetto

            // disabilita l'auto resize standard
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // larghezza campi
            TableColumnModel colModel = table.getColumnModel();

            // allineamento data
            DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
            tbrDate.setColDataType("DATE");
            tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));

            // cell renderer per allineamento
            DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(conn);
            tbrImporti.setColDataType("AMOUNT");
            tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));

            // NUM
            colModel.getColumn(0).setMinWidth(70);
            colModel.getColumn(0).setMaxWidth(200);
            colModel.getColumn(0).setPreferredWidth(105);

            // DATA
            colModel.getColumn(1).setMinWidth(90);
            colModel.getColumn(1).setMaxWidth(90);
            colModel.getColumn(1).setPreferredWidth(90);
            colModel.getColumn(1).setCellRenderer(tbrDate);

            // CAUSALE
            colModel.getColumn(2).setMinWidth(40);
            colModel.getColumn(2).setMaxWidth(120);
            colModel.getColumn(2).setPreferredWidth(70);

            // RAG/SOC
            colModel.getColumn(3).setMinWidth(50);
            colModel.getColumn(3).setMaxWidth(500);
            colModel.getColumn(3).setPreferredWidth(300);

            // NUM DOC
            colModel.getColumn(4).setMinWidth(0);
            // Width 0 hides number, series and fiscal year while keeping them in the model for the
            // double-click handler.
            colModel.getColumn(4).setMaxWidth(0);
            colModel.getColumn(4).setPreferredWidth(0);

            // SERIE DOC
            colModel.getColumn(5).setMinWidth(0);
            colModel.getColumn(5).setMaxWidth(0);
            colModel.getColumn(5).setPreferredWidth(0);

            // ESERCIZIO DOC
            colModel.getColumn(6).setMinWidth(0);
            colModel.getColumn(6).setMaxWidth(0);
            colModel.getColumn(6).setPreferredWidth(0);

            // TOTALE
            colModel.getColumn(7).setMinWidth(50);
            colModel.getColumn(7).setMaxWidth(150);
            colModel.getColumn(7).setPreferredWidth(90);
            colModel.getColumn(7).setCellRenderer(tbrImporti);
            
            // NotaInterne
            colModel.getColumn(8).setMinWidth(50);
            colModel.getColumn(8).setMaxWidth(750);
            colModel.getColumn(8).setPreferredWidth(350);

            // imposta numero di fatture
            lblNumFatt.setText(String.valueOf(model.getRowCount()));
              }
            });
            
            // Elabora i controlli degli esiti fe export se attivi e presenti
            if (isRSM && controlloEsiti.equals("S") && !BaDshFeAttMsg.isControlloEsitiDelegato())
            {
              // Runs only when FS_NAZIONE is SM, check_esiti is S and BaDshFeAttMsg does not
              // report the check as delegated. A non-empty log opens in an HTML log window on the
              // event thread.
              BaPrControlloEsitiFe proc = new BaPrControlloEsitiFe(conn,ditta);
              proc.processAttive();
              if (proc.hasLog())
              {
                final String testoLog = proc.getLog();
                SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                    DaoLogForm   log = new DaoLogForm(true);
                    log.setHtmlMode(true);
                    log.addFileFilter(new DaoFileFilterHtml());
                    log.setText(testoLog);
                    log.setTitle("Elaborazioni esiti fatture export");
                    log.setVisible(true);
                  }
                });
              }
            }
          } // chiude la connessione automaticamente
          catch (Exception ex)
          {
            // Any failure, including a bad setting, a missing connection or a query error, ends as
            // a warning in the main frame, and the table keeps its previous content.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.
                                                                   getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
            return null;
          }
          finally
          {
            // Runs after both success and failure.
            UtSingletonObjectProvider.removeEnFissi();
          }

          return null;
        } // doInBackground


        @Override
        protected void done()
        {
          // Runs on the event thread once doInBackground has returned.
          revalidate();
        }
    };

    w.execute(); // esegue lo swing worker
  } // refresh


  /**
   * Restituisce l'elenco dei valori come stringhe SQL separate da virgola
   *
   * @param values valori
   * @return elenco per la clausola IN
   */
  private static String quoteList(String[] values)
  {
    // Wraps each value in single quotes and doubles any embedded quote, e.g. {"A","B'C"} gives
    // 'A','B''C'. An empty array gives an empty string.
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < values.length; i++)
    {
      if (i > 0)
      {
        sb.append(",");
      }
      sb.append("'").append(StringUtils.replace(values[i], "'", "''")).append("'");
    }
    return sb.toString();
  } // quoteList


  /**
   *
   * @return il titolo del portlet
   */
  @Override
  public String getTitle()
  {
    // Reads the title key, not the titolo key used by refresh. An empty value falls back to the
    // fixed default.
    String data = DaoString.getNotNullString(getSettings().get("title"));

    if (!data.equals(""))
    {
      return data;
    }
    return "Ultime fatture vendita";
  } // getTitle


  /**
   * Imposta le dimensioni minime del portlet
   * @return dimensioni minime
   */
  @Override
  public Dimension getDimension()
  {
    return new Dimension(200, 200);
  } // getDimension


  /**
   * Restituisce l'icona della toolbar
   *
   * @return icona del portlet
   */
  @Override
  public Icon getIcon()
  {
    return p_icon;
  } // getIcon


  /**
   * Restituisce il refresh time
   *
   * @return refresh time
   */
  @Override
  public int getRefreshInterval()
  {
    String data = DaoString.getNotNullString(getSettings().get("refresh"));

    // Empty, zero or negative values fall back to 15. A non-numeric value throws
    // NumberFormatException to the caller.
    if (!data.equals("") && (Integer.parseInt(data) > 0))
    {
      return Integer.parseInt(data);
    }
    return 15;
  } // getRefreshInterval


  /**
   * Restituisce il gadget
   * @return null
   */
  @Override
  public Gadget getGadget()
  {
    // Always returns null.
    return null;
  } // getGadget


  /**
   * Restituisce le impostazioni del gadget
   *
   * @return  settings
   */
  @Override
  public Map <String, String>getSettings()
  {
    // Settings live in the parent pane and this panel keeps no copy, so a map stored through
    // setSettings is what the next refresh reads.
    return p_parent.getSettings();
  } // getSettings


  /**
   * Imposta le impostazioni del gadget
   *
   * @param settings settings
   */
  @Override
  public void setSettings(Map <String, String>settings)
  {
    p_parent.setSettings(settings);
  } // setSettings


  /**
   * Restituisce lo scheduler
   * @return scheduler
   */
  @Override
  public ScheduledExecutorService getScheduler()
  {
    return p_service;
  } // getScheduler


  /**
   * Imposta lo scheduler
   * @param scheduler scheduler
   */
  @Override
  public void setScheduler(ScheduledExecutorService scheduler)
  {
    p_service = scheduler;
  } // setScheduler


  /**
   * Built by initComponents. table shows the query result, and lblNumFatt shows its row count.
   */
  private javax.swing.JButton cmdFilter;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JLabel lblNumFatt;
  private DaoTable table;
} // class
