/*
 * Shows a dashboard gadget listing the most recent supplier orders ("ORD_FOR") for the current
 * company, built from a SQL query that the gadget's saved settings and an optional one-shot search
 * filter shape. Settings live in the parent collapsible pane: getSettings and setSettings only
 * delegate to it, and showCofiguration edits them through a setup dialog. refresh runs the query
 * on a SwingWorker thread, then swaps the table model and column layout on the event thread. The
 * magnifier button stores subject and notes filters that the next refresh uses once and then
 * clears. Double-clicking a row opens the order through the document utility, using key values
 * kept in hidden columns.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkOrdFor;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkOrdForSearch;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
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
 * Cruscotto "Ultimi ODA"
 */
public class BaDshOrdFor extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent{
  
  /**
   * Parent pane that holds the settings map and the visible title; every settings read in this
   * class goes through it, so it must be set before refresh runs.
   */
  private CollapsiblePaneGadgetComponent p_parent;
  /**
   * Kept only so the dashboard can store and read back its scheduler through setScheduler and
   * getScheduler; this class never schedules anything on it.
   */
  private ScheduledExecutorService p_service;
  private Icon  p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_lorry.png"));
  private Main p_main;
  //Contiene il filtro sul soggetto passato dalla lente della lista
  private String p_filroSoggetto  = "";
  /**
   * One-shot filters written by the search dialog, read by the next refresh, and reset to empty
   * inside the same refresh once the table is rebuilt.
   */
  private String p_fitroNote  = "";
  private String p_fitroNoteInterne  = "";

  private JButton cmdFilter;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel3;
  private JScrollPane jScrollPane2;
  private JLabel lblNumDoc;
  private DaoTable table;
  //--------------------------------------------------------------------------

  public BaDshOrdFor(CollapsiblePaneGadgetComponent parent){
    initComponents();
    p_parent = parent;
    p_main = (Main)DaoSingletonObjectProvider.getJMainFrame();    
    //setto la tabella
    table.setSortable(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
  }

  //--------------------------------------------------------------------------

  private void initComponents(){
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    lblNumDoc = new JLabel();
    jPanel3 = new JPanel();
    cmdFilter = new JButton();
    jScrollPane2 = new JScrollPane();
    table = new DaoTable();

    // A header row of three equal cells: caption, order count and the panel holding the filter
    // button.
    jPanel1.setLayout(new GridLayout(1, 3));

    jLabel1.setText("Num. Ordini:");
    jPanel1.add(jLabel1);

    lblNumDoc.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel1.add(lblNumDoc);

    jPanel3.setPreferredSize(new Dimension(133, 16));

    cmdFilter.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/magnifier.png"))); // NOI18N
    cmdFilter.setPreferredSize(new Dimension(16, 16));
    cmdFilter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt){
        cmdFilterActionPerformed(evt);
      }
    });

    // A stretchable gap of at least 117 pixels pushes the 16-pixel button to the right edge, and
    // the vertical gap keeps it at the top.
    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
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

    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt){
        tableMouseClicked(evt);
      }
    });
    jScrollPane2.setViewportView(table);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The header and the scrolling table share the full width; only the table grows vertically,
    // starting from a default height of 278.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
      .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
    );
  }
  //--------------------------------------------------------------------------

  private void tableMouseClicked(MouseEvent evt){
    // A single click only selects; a row is opened only on a double click that has a selected row.
    if (evt.getClickCount() == 2){
      int selRow = table.getSelectedRow();
      if (selRow != -1){
        // Columns 4, 5 and 6 hold the raw number, series and fiscal year; refresh hides them at
        // zero width, but they remain in the model for this lookup.
        String nDoc   = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 4));
        String serieDoc = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 5));
        String eserDoc  = DaoString.getNotNullString(table.getModel().getValueAt(selRow, 6));
        UtUtilDoc.openDoc(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "ORD_FOR", eserDoc, nDoc, serieDoc);       
      }
    }
  }

  //--------------------------------------------------------------------------

  private void cmdFilterActionPerformed(ActionEvent evt){

    // The search dialog is added to the desktop pane and shown; its confirmation is read right
    // after setVisible returns.
    BaDshMkOrdForSearch search = new BaDshMkOrdForSearch();
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(search);

    search.setVisible(true);
    // Filters change and the table reloads only when the dialog was confirmed; cancelling leaves
    // the current filters and table untouched.
    if (search.getDaoMask().isConfirmed()){
      p_filroSoggetto = search.getCodSoggetto();
      p_fitroNoteInterne = search.getNoteInterne();
      p_fitroNote = search.getNote();
      refresh();
    }
  }

  //--------------------------------------------------------------------------

  @Override
  public void showCofiguration(){
    // The setup dialog starts from the current settings map; on confirmation its settings replace
    // them in the parent, and refresh applies them at once.
    BaDshMkOrdFor setup = new BaDshMkOrdFor((HashMap)getSettings());
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
    DaoMask dm = DaoBeansUtil.getDaoMask(setup);
    setup.setVisible(true);

    if (dm.isConfirmed()){
      setSettings(setup.getSettings());
      refresh();
    }
  }

  //--------------------------------------------------------------------------

  @Override
  public void refresh() {

    // The query and its JDBC work run on the worker thread, while every Swing change is handed to
    // the event thread with invokeLater or invokeAndWait; done then revalidates the panel.
    SwingWorker worker = new SwingWorker<Object,Object>(){

      protected Object doInBackground() throws Exception{

        // A blank title setting leaves the pane's current title as it is.
        String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
        if (!titolo.equals("")){
          SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
        }

        // The connection is closed when this block ends; a null connection is turned into an
        // exception so it reaches the same error message.
        try(Connection conn = DatabaseManager.getConnection()) {
          String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
          if (conn == null){
            throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
          }

          //Numero dei documenti
          Integer nDoc = DaoNumeric.toInteger(getSettings().get("ndoc"));
          // A row limit of zero falls back to 10, and that number goes straight into FETCH FIRST.
          if (nDoc == 0) nDoc = 10;
          
          //Eventuale causale con cui filtrare l'interrogazione
          String cauDoc = DaoString.getNotNullString(getSettings().get("causale")).trim();
          
          //Eventuale pagamento con cui filtrare l'interrogazione
          String pagamento = DaoString.getNotNullString(getSettings().get("pagamento")).trim();
          
          //Tipo di stato di evasione con cui filtrare l'interrogazione
          String statoEva = DaoString.getNotNullString(getSettings().get("stato_eva")).trim();
          
          //Filtro sulla generazione degli ODP
          String genODP = DaoString.getNotNullString(getSettings().get("gen_odp")).trim();
          
          //Colore
          Integer colore = DaoNumeric.toInteger(getSettings().get("colore"));
          // A colour of zero is replaced by white's RGB value, so an unset colour gives a white
          // table background.
          if (colore == 0){
            colore = new Color(255, 255, 255).getRGB();
          }
          final Color sfondo = new Color(colore);
          SwingUtilities.invokeLater(() -> table.setBackground(sfondo));

          //Gestisco i possibili filtri
          String filtroCaus = "";
          // Each optional clause is added only when its value is non-empty, yet all five
          // parameters are still bound later, whether or not their placeholder is in the text.
          if (!cauDoc.equals("")) {
            filtroCaus = " AND F.DC_CODCAU = [PAR:CODCAU] ";
          }
          
          String filtroPagamento = "";
          if (!pagamento.equals("")) {
            filtroPagamento = " AND F.DC_CODPAG = [PAR:CODPAG] ";
          }

          //Stati, se presenti
          String stati = DaoString.getNotNullString(getSettings().get("stati")).trim();
          // With no states configured, the IN list is the column itself, so the condition keeps
          // every row whose state is not null.
          String stringaStato = "F.DC_CODSTATO";
          if (!stati.trim().equals("")) {            
            String[] arrStati = stati.trim().split("[\\|]");
            //Raddoppio gli apici per non spezzare la stringa SQL
            for (int i = 0; i < arrStati.length; i++) {
              arrStati[i] = arrStati[i].replace("'", "''");
            }
            // Example: stati "A|B'C" splits into A and B'C, the quote is doubled, and the result
            // is 'A','B''C'.
            stringaStato = "'" + StringUtils.join(arrStati, "','") + "'";
          }
          
          String filtroSoggetto = "";
          if (!p_filroSoggetto.equals("")) {
            filtroSoggetto = " AND F.DC_SOGGETTO = [PAR:CODSOGG] ";
          }

          //Gestisco il filtro sulle note interne
          String filtroNoteIntern = "";
          if (!p_fitroNoteInterne.equals("")) {
            // Both the column and the cleaned search text are upper-cased, so the match ignores
            // case and finds the text anywhere in the internal notes.
            filtroNoteIntern = " AND UPPER(F.DC_NOTEINTERNE) LIKE '%" + DaoString.cleanSqlLike(p_fitroNoteInterne).toUpperCase() + "%' ";
          }

          //Gestisco il filtro sulle note
          String filtroNote = "";
          if (!p_fitroNote.equals("")) {
            filtroNote = " AND UPPER(F.DC_NOTE) LIKE '%" + DaoString.cleanSqlLike(p_fitroNote).toUpperCase() + "%' ";
          }
          
          //Filtro stato di generazione ordini
          String filtroGenODP = "";
          if (!genODP.equals("")) {
            // "S" keeps only orders already marked as generated. Any other value keeps orders not
            // marked "S" that have at least one line whose article has a non-empty AR_CODDBASE.
            if (genODP.equals("S")){
              filtroGenODP = " AND DC_GENODP = 'S'"; 
            } else {
              //Filtro per articoli
              StringBuilder sbOdp = new StringBuilder();
              sbOdp.append(" AND (F.DC_GENODP <> 'S' AND EXISTS(SELECT DCO.DCCO_CODART ");
              sbOdp.append("FROM ORD_FOR_CORPO DCO ");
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
          
          //Filtro in base allo stato di evasione
          StringBuilder filtroEvasione = new StringBuilder();
          // The subquery sorts the order's lines by DCCO_EVASO and takes the first one, so the
          // order matches only when the lowest line value equals the configured state.
          if (!statoEva.equals("")) {
            filtroEvasione.append(" AND ");
            filtroEvasione.append("([PAR:EVASO]=(");          
            filtroEvasione.append("SELECT DCCO_EVASO FROM ORD_FOR_CORPO C ");
            filtroEvasione.append("WHERE ");
            filtroEvasione.append("  C.DCCO_FILTER=F.DC_FILTER AND "); 
            filtroEvasione.append("  C.DCCO_NUMDOC=F.DC_NUMDOC AND "); 
            filtroEvasione.append("  C.DCCO_SERIEDOC=F.DC_SERIEDOC AND ");
            filtroEvasione.append("  C.DCCO_ESERCIZIO=F.DC_ESERCIZIO ");
            filtroEvasione.append("ORDER BY DCCO_EVASO ");
            filtroEvasione.append("FETCH FIRST ROW ONLY");
            filtroEvasione.append("))");
          }

          // Filtro sulla data di evasione:
          // almeno una riga con data consegna entro n_gg giorni da oggi
          Integer nGg = DaoNumeric.toInteger(getSettings().get("n_gg"));
          StringBuilder filtroDataEvasione = new StringBuilder();
          // Example: n_gg 7 keeps orders with at least one line whose delivery date falls on or
          // before today plus 7 days, including lines already overdue.
          if (nGg != 0) {
            filtroDataEvasione.append(" AND ");
            filtroDataEvasione.append("(EXISTS (");
            filtroDataEvasione.append("  SELECT DCCO_FILTER FROM ORD_FOR_CORPO CE ");
            filtroDataEvasione.append("  WHERE ");
            filtroDataEvasione.append("    CE.DCCO_FILTER=F.DC_FILTER AND ");
            filtroDataEvasione.append("    CE.DCCO_NUMDOC=F.DC_NUMDOC AND ");
            filtroDataEvasione.append("    CE.DCCO_SERIEDOC=F.DC_SERIEDOC AND ");
            filtroDataEvasione.append("    CE.DCCO_ESERCIZIO=F.DC_ESERCIZIO AND ");
            filtroDataEvasione.append("    DATE({fn TIMESTAMPADD(SQL_TSI_DAY, " + nGg + ", CURRENT_DATE)}) >= DCCO_DTCONS ");
            filtroDataEvasione.append("  FETCH FIRST ROW ONLY");
            filtroDataEvasione.append("))");
          }

          //tags
          String filtroTag = "";
          // The tag setting is a comma list rebuilt by toSqlInList; an order matches if any one of
          // its tags of type ORD_FOR is in that list.
          if (DaoString.getNotNullString(getSettings().get("tag_doc")).trim().length() > 0){
            String tags = DaoString.getNotNullString(getSettings().get("tag_doc")).trim();
            filtroTag =  " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE F.DC_FILTER = DOT_FILTER AND DOT_TIPO = 'ORD_FOR' AND F.DC_NUMDOC = DOT_NUMDOC AND F.DC_SERIEDOC = DOT_SERIEDOC AND F.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN (" + toSqlInList(tags) + ") ) ";
          }          

          StringBuilder sb = new StringBuilder();
          // The select order fixes the model columns: 0 number/series label, 1 date, 2 reason
          // code, 3 company name, 4–6 hidden keys, 7 total, 8 internal notes; colName and the
          // width code below follow this order.
          sb.append("SELECT (DC_NUMDOC || ' / ' ||DC_SERIEDOC) N_DOC,");
          sb.append("       F.DC_DATDOC,");
          sb.append("       DC_CODCAU,");
          sb.append("       S.SO_RAGSOC, ");
          sb.append("       DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DCTT_TOTDOC, DC_NOTEINTERNE ");
          sb.append(" FROM ORD_FOR F");
          sb.append("  INNER JOIN SOGGETTI S");
          sb.append("          ON F.DC_FILTER = S.SO_FILTER");
          sb.append("         AND F.DC_SOGGETTO = S.SO_CODICE");
          sb.append("  INNER JOIN ORD_FOR_TOT TT");
          sb.append("          ON F.DC_FILTER = TT.DCTT_FILTER");
          sb.append("         AND F.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
          sb.append("         AND F.DC_NUMDOC = TT.DCTT_NUMDOC");
          sb.append("         AND F.DC_SERIEDOC = TT.DCTT_SERIEDOC");
          sb.append(" WHERE F.DC_FILTER = [PAR:FILTER] ");
          sb.append("         " + filtroCaus + filtroEvasione.toString() + filtroDataEvasione.toString() + filtroGenODP + filtroPagamento + filtroSoggetto + filtroNote + filtroNoteIntern  + filtroTag);
          sb.append(" AND F.DC_CODSTATO IN (" + stringaStato + ") ");
          // Newest documents come first; the series and then the descending number break ties
          // within the same date, and the result is cut to the row limit.
          sb.append(" ORDER BY F.DC_DATDOC DESC,");
          sb.append("         F.DC_SERIEDOC,");
          sb.append("         F.DC_NUMDOC DESC FETCH FIRST " + nDoc + " ROWS ONLY");

          // Bracketed [PAR:NAME] markers in the text are the placeholders bound here by name, each
          // as a VARCHAR.
          DaoQuery dq = new DaoQuery(conn, sb.toString());
          dq.addParameter("FILTER", ditta, Types.VARCHAR);
          dq.addParameter("CODCAU", cauDoc, Types.VARCHAR);
          dq.addParameter("CODPAG", pagamento, Types.VARCHAR);
          dq.addParameter("EVASO", statoEva, Types.VARCHAR);
          dq.addParameter("CODSOGG", p_filroSoggetto, Types.VARCHAR);
          
          DaoList dl = dq.getDaoList();
          DaoVectorTableModel model = new DaoVectorTableModel(dl);
          // The three blank headers match the hidden key columns 4–6, so they show nothing even if
          // widened.
          String[] colName = {"N. Doc.","Data","Caus.","Soggetto","","","","Totale","Note int."};
          model.setColumnsName(colName);
          // The renderers are built here on the worker thread with the open connection and the
          // company setup, then attached to columns 1 and 7 on the event thread.
          DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
          tbrDate.setColDataType("DATE");
          tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
          DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(conn);
          tbrImporti.setColDataType("AMOUNT");
          tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
          // invokeAndWait blocks the worker until the table is rebuilt, so the connection and the
          // try block stay open until the model is in place.
          SwingUtilities.invokeAndWait(() -> {
          table.setModel(model);
          //Se non ci sono documenti metto a video la tabella vuota con le intestazioni
          if (dl.size() == 0){
            // An empty result swaps in a plain model with only the headers; the column setup below
            // then still finds all nine columns.
            table.setModel(new DefaultTableModel(colName, 0));
          }

          //Resetto il filtro (così da tornare a caricare gli ultimi documenti)
          p_filroSoggetto  = "";
          p_fitroNote = "";
          p_fitroNoteInterne = "";

          // Auto-resize is turned off so the minimum, maximum and preferred widths below are kept
          // instead of being stretched to the viewport.
          table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
          TableColumnModel colModel = table.getColumnModel();
          //Dimensioni colonna n.doc
          colModel.getColumn(0).setMinWidth(70);
          colModel.getColumn(0).setMaxWidth(200);
          colModel.getColumn(0).setPreferredWidth(105);
          //Dimensioni colonna data
          colModel.getColumn(1).setMinWidth(90);
          colModel.getColumn(1).setMaxWidth(90);
          colModel.getColumn(1).setPreferredWidth(90);
          //Dimensioni colonna causale
          colModel.getColumn(2).setMinWidth(40);
          colModel.getColumn(2).setMaxWidth(120);
          colModel.getColumn(2).setPreferredWidth(70);
          //Dimensioni colonna soggetto
          colModel.getColumn(3).setMinWidth(50);
          colModel.getColumn(3).setMaxWidth(500);
          colModel.getColumn(3).setPreferredWidth(300);
          //Assegno renderer campi data ad alla colonna data
          colModel.getColumn(1).setCellRenderer(tbrDate);
          //Dimensioni colonna numero documento (nascosta)
          colModel.getColumn(4).setMinWidth(0);
          colModel.getColumn(4).setMaxWidth(0);
          colModel.getColumn(4).setPreferredWidth(0);
          //Dimensioni colonna serie documento (nascosta)
          colModel.getColumn(5).setMinWidth(0);
          colModel.getColumn(5).setMaxWidth(0);
          colModel.getColumn(5).setPreferredWidth(0);
          //Dimensioni colonna esercizio (nascosta)
          colModel.getColumn(6).setMinWidth(0);
          colModel.getColumn(6).setMaxWidth(0);
          colModel.getColumn(6).setPreferredWidth(0);          
          //Dimensioni colonna importo
          colModel.getColumn(7).setMinWidth(50);
          colModel.getColumn(7).setMaxWidth(150);
          colModel.getColumn(7).setPreferredWidth(90);
          //Assegno renderer campi numerici ad alla colonna importo
          colModel.getColumn(7).setCellRenderer(tbrImporti);
          
          //Note
          colModel.getColumn(8).setMinWidth(50);
          colModel.getColumn(8).setMaxWidth(750);
          colModel.getColumn(8).setPreferredWidth(350);
          
          //Aggiorno il numero righe mostrato
          lblNumDoc.setText(String.valueOf(model.getRowCount()));
          });
          
        } catch (Exception ex){
          // Any failure, from the connection to the table update, ends up here as a message on the
          // main frame, and the table stays as it was.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } finally {
          // Called after every query attempt, whether it worked or failed.
          UtSingletonObjectProvider.removeEnFissi();
        }
        
        return null;
      }

      protected void done(){
        // Runs on the event thread after doInBackground returns, so the layout is recomputed after
        // the new table has been installed.
        revalidate();
      }

    };
    worker.execute();
  }//Fine metodo refresh

  //--------------------------------------------------------------------------

  /**
   * Ricostruisce una lista di valori per una clausola IN, racchiudendo ogni
   * elemento tra apici e raddoppiando gli apici interni.
   */
  private static String toSqlInList(String list){
    // Parses a comma-separated list into an SQL IN body. Example: 12, 'a''b', x becomes
    // 12,'a''b','x'; unquoted empty items are skipped ("a,,b" gives 'a','b'), while '' is kept as
    // an empty string.
    StringBuilder out = new StringBuilder();
    StringBuilder item = new StringBuilder();
    boolean quoted = false;
    boolean inQuote = false;
    // The loop runs one step past the end and treats that step as a comma, so the last item is
    // written out like the others.
    for (int i = 0; i <= list.length(); i++){
      boolean end = i == list.length();
      char c = end ? ',' : list.charAt(i);
      // Inside quotes every character is kept, including spaces and commas; a doubled quote adds
      // one literal quote and skips its partner, and a single quote closes the item.
      if (inQuote && !end){
        if (c == '\''){
          if (i + 1 < list.length() && list.charAt(i + 1) == '\''){
            item.append('\'');
            i++;
          } else {
            inQuote = false;
          }
        } else {
          item.append(c);
        }
      } else if (c == ','){
        // quoted lets an empty quoted item through while empty unquoted ones are dropped; every
        // state variable is reset for the next item.
        if (item.length() > 0 || quoted){
          if (out.length() > 0) out.append(',');
          String v = item.toString();
          // Only unquoted items that look like an integer or decimal, such as -3 or 4.5, are
          // written bare; every other item is quoted, with its quotes doubled.
          if (!quoted && v.matches("-?\\d+(\\.\\d+)?")){
            out.append(v);
          } else {
            out.append('\'').append(v.replace("'", "''")).append('\'');
          }
        }
        item.setLength(0);
        quoted = false;
        inQuote = false;
      } else if (c == '\''){
        inQuote = true;
        quoted = true;
      } else if (!Character.isWhitespace(c)){
        item.append(c);
      }
    }
    return out.toString();
  }

  //--------------------------------------------------------------------------

  @Override
  public String getTitle(){
    // An empty title setting falls back to the fixed Italian label.
    String data = DaoString.getNotNullString(getSettings().get("title"));
    if (!data.equals("")){
      return data; 
    } else {
      return "Ultimi ordini fornitore";
    }
  }

  //--------------------------------------------------------------------------

  @Override
  public Dimension getDimension(){
    return new Dimension(200, 200);
  }

  //--------------------------------------------------------------------------

  @Override
  public Icon getIcon(){
    return p_icon;
  }

  //--------------------------------------------------------------------------

  @Override
  public int getRefreshInterval(){
    String data = DaoString.getNotNullString(getSettings().get("refresh"));
    // The setting is used only when it is a positive number; an empty value gives 15.
    if (!data.equals("") && Integer.parseInt(data) > 0){
      return Integer.parseInt(data); 
    } else {
      return 15;
    }
  }
  //--------------------------------------------------------------------------

  @Override
  public Gadget getGadget(){
    // This component supplies no Gadget object of its own.
    return null;
  }

  //--------------------------------------------------------------------------

  @Override
  public Map<String, String> getSettings(){
    // Settings are read through to the parent on each call, so values changed in showCofiguration
    // show up in the next refresh without being copied here.
    return p_parent.getSettings();
  }

  //--------------------------------------------------------------------------

  @Override
  public void setSettings(Map<String, String> settings){
    p_parent.setSettings(settings);
  }
  //--------------------------------------------------------------------------

  @Override
  public ScheduledExecutorService getScheduler(){
    return p_service;
  }

  //--------------------------------------------------------------------------

  @Override
  public void setScheduler(ScheduledExecutorService scheduler){
    p_service = scheduler;
  }

}
