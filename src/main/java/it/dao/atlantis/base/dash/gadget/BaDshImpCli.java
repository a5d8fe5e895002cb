/*
 * Shows a table of IMP_CLI documents on a dashboard and lets the user filter it and open a
 * document by double-clicking a row. refresh runs a SwingWorker that reads the settings kept by
 * the parent pane, builds one SQL query from optional filter fragments, binds its parameters and
 * loads the result. The model and column layout are then applied on the Swing thread. The search
 * button sets three one-shot filter fields, calls refresh, and refresh clears them after loading,
 * so later refreshes list documents without them. Settings are read and saved through the parent,
 * and showCofiguration edits them and then reloads.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkImpCli;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkImpCliSearch;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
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
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Griglia impegni di vendita
 */
public class BaDshImpCli extends JPanel implements BaDshBaseGadgetInterface,
		GadgetComponent {

	/**
	 * Owns the gadget settings map and the visible title; getSettings, setSettings and refresh all
	 * rely on it being non-null.
	 */
	private CollapsiblePaneGadgetComponent p_parent;
	/**
	 * Stored by setScheduler and returned by getScheduler; nothing else in this class uses it.
	 */
	private ScheduledExecutorService p_service;
	private Icon p_icon = new ImageIcon(getClass().getResource(
			"/it/dao/atlantis/base/risorse/famfam/page_white_customer.png"));
	private Main p_main = null;

	/**
	 * One-shot filters from the search dialog; an empty string means no filter, and refresh resets
	 * all three to empty once the table is loaded.
	 */
	private String p_filroSoggetto = "";
	private String p_fitroNote = "";
	private String p_fitroNoteInterne = "";

	public BaDshImpCli(CollapsiblePaneGadgetComponent parent) {
		// Must run before the table calls below, because the table is created inside
		// initComponents.
		initComponents();
		p_parent = parent;
		p_main = (Main) DaoSingletonObjectProvider.getJMainFrame();
		table.setSortable(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Builds a header row (caption, document count, search button) above a scroll pane that holds
	 * the table.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		lblNumDoc = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		cmdFilter = new javax.swing.JButton();
		jScrollPane2 = new javax.swing.JScrollPane();
		table = new it.dao.beans.DaoTable();

		// Three equal cells in order: caption, right-aligned count, and the panel that holds the
		// search button.
		jPanel1.setLayout(new java.awt.GridLayout(1, 3));

		jLabel1.setText("Num. Impegni:");
		jPanel1.add(jLabel1);

		lblNumDoc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

		jPanel1.add(lblNumDoc);

		// The 117-pixel flexible gap plus the 16-pixel button fill this 133-pixel panel, which
		// keeps the button at its right edge.
		jPanel3.setPreferredSize(new java.awt.Dimension(133, 16));

		cmdFilter.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/it/dao/atlantis/base/risorse/famfam/magnifier.png")));
		cmdFilter.setPreferredSize(new java.awt.Dimension(16, 16));

		cmdFilter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdFilterActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(
				jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jPanel3Layout
										.createSequentialGroup()
										.addGap(0, 117, Short.MAX_VALUE)
										.addComponent(cmdFilter,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel3Layout
										.createSequentialGroup()
										.addComponent(
												cmdFilter,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)));

		jPanel1.add(jPanel3);

		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tableMouseClicked(evt);
			}
		});

		jScrollPane2.setViewportView(table);

		// The header stays at its preferred height and the scroll pane takes all remaining
		// vertical space.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1,
						javax.swing.GroupLayout.DEFAULT_SIZE, 400,
						Short.MAX_VALUE)
				.addComponent(jScrollPane2,
						javax.swing.GroupLayout.PREFERRED_SIZE, 0,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addComponent(jPanel1,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane2,
								javax.swing.GroupLayout.DEFAULT_SIZE, 278,
								Short.MAX_VALUE)));
	}

	/**
	 * Only a double click with a selected row opens a document; single clicks just select.
	 */
	private void tableMouseClicked(MouseEvent evt) {

		if (evt.getClickCount() == 2) {
			int selRow = table.getSelectedRow();
			if (selRow != -1) {
				// Columns 5, 6 and 7 come from DC_NUMDOC, DC_SERIEDOC and DC_ESERCIZIO; refresh
				// sets them to zero width, so they stay in the model only for this lookup.
				String nDoc = DaoString.getNotNullString(table.getModel()
						.getValueAt(selRow, 5));
				String serieDoc = DaoString.getNotNullString(table.getModel()
						.getValueAt(selRow, 6));
				String eserDoc = DaoString.getNotNullString(table.getModel()
						.getValueAt(selRow, 7));

				// The arguments go in the order year, number, series, which differs from the
				// column order 5, 6, 7.
				UtUtilDoc.openDoc(
						DaoSingletonObjectProvider.getJMainFrame()
								.getDesktopPane(), "IMP_CLI", eserDoc, nDoc,
						serieDoc);
			}
		}

	}

	private void cmdFilterActionPerformed(java.awt.event.ActionEvent evt) {
		BaDshMkImpCliSearch s = new BaDshMkImpCliSearch();
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(s);

		s.setVisible(true);
		// The dialog is queried as soon as setVisible returns, so the values are whatever the
		// dialog holds at that moment; without confirmation the filters are left unchanged and
		// nothing reloads.
		if (s.getDaoMask().isConfirmed()) {
			// imposto i parametri per la lista
			p_filroSoggetto = s.getCodSoggetto();
			p_fitroNoteInterne = s.getNoteInterne();
			p_fitroNote = s.getNote();
			refresh();
		}
	}

	public void showCofiguration() {
		// Hands the dialog the live settings map, cast to HashMap, so the parent must store a
		// HashMap.
		BaDshMkImpCli setup = new BaDshMkImpCli((HashMap) getSettings());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
		DaoMask dm = DaoBeansUtil.getDaoMask(setup);
		setup.setVisible(true);

		// Only a confirmed dialog replaces the settings and reloads; cancelling leaves both as
		// they were.
		if (dm.isConfirmed()) {
			setSettings(setup.getSettings());
			refresh();
		}

	}

	public void refresh() {
		// doInBackground runs off the Swing thread, so every change to a component inside it goes
		// through invokeLater or invokeAndWait.
		SwingWorker w = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				// The key "titolo" sets the pane title and appears in the connection error text;
				// getTitle reads a separate key, "title".
				String titolo = DaoString.getNotNullString(
						getSettings().get("titolo")).trim();

				if (!titolo.equals("")) {
					SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
				}

				try (Connection conn = DatabaseManager.getConnection()) {
					String ditta = DaoSingletonObjectProvider
							.getJMainFrame().getSetupFilter();

					// A null connection becomes an exception, which the catch below reports as a
					// message.
					if (conn == null) {
						throw new Exception(
								"Impossibile aprire la connessione per gadget: "
										+ titolo);
					}

					Integer nDoc = DaoNumeric.toInteger(getSettings().get(
							"ndoc"));
					// A zero row limit becomes 10; the limit is written straight into FETCH FIRST
					// n ROWS ONLY.
					if (nDoc == 0) {
						nDoc = 10;
					}
					
					String cauDoc = DaoString
							.getNotNullString(
									getSettings().get("causale"))
							.trim();
					
					String pagamento = DaoString
							.getNotNullString(
									getSettings().get("pagamento"))
							.trim();
					
					String statoEva = DaoString
							.getNotNullString(
									getSettings().get("stato_eva"))
							.trim();
					
					String genODP = DaoString
							.getNotNullString(
									getSettings().get("gen_odp"))
							.trim();

					Integer colore = DaoNumeric.toInteger(getSettings().get(
							"colore"));
					// A zero colour falls back to white (RGB 255,255,255); any other value is used
					// as an RGB int for the table background.
					if (colore == 0) {
						colore = new Color(255, 255, 255).getRGB();
					}

					final Color sfondo = new Color(colore);
					SwingUtilities.invokeLater(() -> table.setBackground(sfondo));
					
					// Each optional filter is either empty or an " AND ..." fragment that is
					// appended to the WHERE clause below.
					String filtroCaus = "";
					if (!cauDoc.equals("")) {
						filtroCaus = " AND F.DC_CODCAU = [PAR:CODCAU] ";
					}

					String filtroPagamento = "";
					if (!pagamento.equals("")) {
						filtroPagamento = " AND F.DC_CODPAG = [PAR:CODPAG] ";
					}

					String stati = DaoString
							.getNotNullString(getSettings().get("stati")).trim();
					String stringaStato = "F.DC_CODSTATO";
					// The "stati" setting is pipe separated: "A|B" becomes 'A','B'. When it is
					// empty, the clause becomes F.DC_CODSTATO IN (F.DC_CODSTATO), which matches
					// every row whose state is not NULL.
					if(!stati.trim().equals("")){
						String[] arrStati = stati.trim().split("[\\|]");
						stringaStato = toSqlInList(arrStati);
					}
					
					String filtroSoggetto = "";
					if (!p_filroSoggetto.equals("")) {
						filtroSoggetto = " AND F.DC_SOGGETTO = [PAR:CODSOGG] ";
					}

					String filtroNoteIntern = "";
					// Unlike the bound filters, both note filters are put into the SQL text. They
					// pass through cleanSqlLike, are upper-cased and are wrapped in % so they
					// match case-insensitively anywhere in the note.
					if (!p_fitroNoteInterne.equals("")) {
						filtroNoteIntern = " AND UPPER(F.DC_NOTEINTERNE) LIKE '%"
								+ DaoString.cleanSqlLike(p_fitroNoteInterne)
										.toUpperCase() + "%' ";
					}

					String filtroNote = "";
					if (!p_fitroNote.equals("")) {
						filtroNote = " AND UPPER(F.DC_NOTE) LIKE '%"
								+ DaoString.cleanSqlLike(p_fitroNote)
										.toUpperCase() + "%' ";
					}

					String filtroGenODP = "";
					if (!genODP.equals("")) {
						// "S" keeps documents flagged DC_GENODP = 'S'. Any other non-empty value
						// keeps documents that are not flagged and have at least one body line
						// whose article has a non-empty AR_CODDBASE.
						if(genODP.equals("S"))
							filtroGenODP = " AND DC_GENODP = 'S'";
						else {
							StringBuilder sbOdp = new StringBuilder();
							sbOdp.append(" AND (F.DC_GENODP <> 'S' AND EXISTS(SELECT DCO.DCCO_CODART ");
							sbOdp.append("FROM IMP_CLI_CORPO DCO ");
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

					// Filtro per n. giorni
					Integer nGg = DaoNumeric.toInteger(getSettings().get(
							"n_gg"));
					StringBuilder filtroDataEvasione = new StringBuilder();
					// A non-zero day count keeps documents with at least one body line whose
					// DCCO_DTCONS is on or before today plus nGg days. For example, 7 keeps lines
					// due within a week, including overdue ones, and a negative value moves the
					// cutoff into the past.
					if (nGg != 0) {
						filtroDataEvasione.append(" AND ");
						filtroDataEvasione.append("(EXISTS (");
						filtroDataEvasione
								.append("  SELECT DCCO_FILTER FROM IMP_CLI_CORPO CE ");
						filtroDataEvasione.append("  WHERE ");
						filtroDataEvasione
								.append("    CE.DCCO_FILTER=F.DC_FILTER AND ");
						filtroDataEvasione
								.append("    CE.DCCO_NUMDOC=F.DC_NUMDOC AND ");
						filtroDataEvasione
								.append("    CE.DCCO_SERIEDOC=F.DC_SERIEDOC AND ");
						filtroDataEvasione
								.append("    CE.DCCO_ESERCIZIO=F.DC_ESERCIZIO AND ");
						filtroDataEvasione
								.append("    DATE({fn TIMESTAMPADD(SQL_TSI_DAY, " + nGg
										+ ", CURRENT_DATE)}) >= DCCO_DTCONS ");
						filtroDataEvasione.append("  FETCH FIRST ROW ONLY");
						filtroDataEvasione.append("))");
					}

					// Filtro per lo stato di evasione dei corpi
					StringBuilder filtroEvasione = new StringBuilder();
					// Compares the bound EVASO value with the lowest DCCO_EVASO among body lines
					// of non-zero quantity. Lines 'N' and 'S' give 'N', so 'S' matches only when
					// every such line is 'S'. A document with no such line gives NULL and is
					// excluded.
					if (!statoEva.equals("")) {
						filtroEvasione.append(" AND ");
						filtroEvasione.append("([PAR:EVASO]=(");
						filtroEvasione.append("SELECT DCCO_EVASO FROM IMP_CLI_CORPO C ");
						filtroEvasione.append("WHERE ");
						filtroEvasione.append("  C.DCCO_FILTER=F.DC_FILTER AND ");
						filtroEvasione.append("  C.DCCO_NUMDOC=F.DC_NUMDOC AND ");
						filtroEvasione.append("  C.DCCO_SERIEDOC=F.DC_SERIEDOC AND ");
						filtroEvasione.append("  C.DCCO_ESERCIZIO=F.DC_ESERCIZIO AND ");
						filtroEvasione.append("  C.DCCO_QTA <> 0 ");
						filtroEvasione.append("ORDER BY DCCO_EVASO ");
						filtroEvasione.append("FETCH FIRST ROW ONLY");
						filtroEvasione.append("))");
					}
					
					String filtroTag = "";
					String[] arrTags = new String[0];
					if(DaoString.getNotNullString(getSettings().get("tag_doc")).trim().length()>0){
						String tags = DaoString
								.getNotNullString(
										getSettings().get("tag_doc"))
								.trim();
						// "tag_doc" is comma separated. Each entry may already be written as a
						// quoted SQL literal, and is unquoted before being bound as a tag code
						// (DOT_CODTAG is numeric), one parameter TAGi per entry.
						arrTags = tags.split(",");
						// Placeholders are numbered from 0, so "'5',7" yields TAG0 and TAG1, bound
						// below to 5 and 7 in the same order.
						String[] parTag = new String[arrTags.length];
						for (int i = 0; i < arrTags.length; i++) {
							arrTags[i] = unquoteSqlLiteral(arrTags[i]);
							parTag[i] = "[PAR:TAG" + i + "]";
						}
						// A document passes if it has at least one IMP_CLI tag among the listed
						// codes.
						filtroTag = " AND EXISTS (SELECT DOT_CODTAG FROM DOC_TAG WHERE F.DC_FILTER = DOT_FILTER AND DOT_TIPO = 'IMP_CLI' AND F.DC_NUMDOC = DOT_NUMDOC AND F.DC_SERIEDOC = DOT_SERIEDOC AND F.DC_ESERCIZIO = DOT_ESERCIZIO AND DOT_CODTAG IN ("+StringUtils.join(parTag, ",")+") ) ";
					}


					// The column order here must match the twelve names in colName, the hidden
					// columns 5 to 7 read on double click, and the widths and renderers set by
					// index below.
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT (DC_NUMDOC || ' / ' ||DC_SERIEDOC) N_DOC,");
					sb.append("       DC_DATDOC,");
					sb.append("       DC_CODCAU,");
					sb.append("       S.SO_RAGSOC,");
					sb.append("       DCS_RIFCLI,");
					sb.append("       DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, ");
					sb.append("       TT.DCTT_TOTDOC, PA.PG_DESCR, ST.CDS_DESCSTATO, DC_NOTEINTERNE ");
					sb.append(" FROM IMP_CLI F");
					sb.append("  INNER JOIN SOGGETTI S");
					sb.append("          ON F.DC_FILTER = S.SO_FILTER ");
					sb.append("         AND F.DC_SOGGETTO = S.SO_CODICE ");
					sb.append("  LEFT JOIN PAGAMENTI_T PA ");
					sb.append("          ON F.DC_FILTER = PA.PG_FILTER ");
					sb.append("         AND F.DC_CODPAG = PA.PG_CODICE ");
					sb.append("  LEFT JOIN CAUSALI_DOC_STATI ST ");
					sb.append("          ON F.DC_FILTER = ST.CDS_FILTER ");
					sb.append("         AND F.DC_CODSTATO = ST.CDS_CODSTATO ");
					sb.append("         AND ST.CDS_TIPDOC = 'IMP_CLI' ");
					sb.append("  INNER JOIN IMP_CLI_TOT TT");
					sb.append("          ON F.DC_FILTER = TT.DCTT_FILTER");
					sb.append("         AND F.DC_ESERCIZIO = TT.DCTT_ESERCIZIO");
					sb.append("         AND F.DC_NUMDOC = TT.DCTT_NUMDOC");
					sb.append("         AND F.DC_SERIEDOC = TT.DCTT_SERIEDOC");
					sb.append("  LEFT JOIN IMP_CLI_SPEC ");
					sb.append("        ON DC_FILTER = DCS_FILTER");
					sb.append("       AND DC_NUMDOC = DCS_NUMDOC");
					sb.append("       AND DC_SERIEDOC = DCS_SERIEDOC");
					sb.append("       AND DC_ESERCIZIO = DCS_ESERCIZIO");
					// The [PAR:name] placeholders are bound by name through the addParameter calls
					// below.
					sb.append(" WHERE F.DC_FILTER = [PAR:FILTER] ");
					sb.append("         " + filtroCaus + filtroEvasione.toString() 
							+ filtroDataEvasione.toString() + filtroGenODP
							+ filtroPagamento + filtroSoggetto + filtroNote
							+ filtroNoteIntern + filtroTag);
							
					sb.append(" AND F.DC_CODSTATO IN ("+stringaStato+") ");
					// Newest date first, then series ascending and number descending, cut to nDoc
					// rows.
					sb.append(" ORDER BY F.DC_DATDOC DESC,");
					sb.append("         F.DC_SERIEDOC,");
					sb.append("         F.DC_NUMDOC DESC FETCH FIRST "
							+ nDoc + " ROWS ONLY");

					// All five parameters are always bound, even when their placeholder was not
					// added to the SQL text. The TAGi ones follow only with the tag filter.
					DaoQuery dq = new DaoQuery(conn, sb.toString());
					dq.addParameter("FILTER", ditta, Types.VARCHAR);
					dq.addParameter("CODCAU", cauDoc, Types.VARCHAR);
					dq.addParameter("CODPAG", pagamento, Types.VARCHAR);
					dq.addParameter("EVASO", statoEva, Types.VARCHAR);
					dq.addParameter("CODSOGG", p_filroSoggetto, Types.VARCHAR);
					for (int i = 0; i < arrTags.length; i++) {
						// Tags are bound as BIGINT, matching the numeric tag code.
						dq.addParameter("TAG" + i, arrTags[i], Types.BIGINT);
					}
					DaoList dl = dq.getDaoList();

					DaoVectorTableModel model = new DaoVectorTableModel(dl);
					String[] colName = new String[] {
					"N. Doc.", "Data", "Caus.", "Soggetto", "Rif. cliente",
							"N. doc.", "Serie doc.", "Data doc.", "Tot. doc.",
							"Pagamento", "Stato", "Note interne"};

					model.setColumnsName(colName);
					// Separate renderers for the amount column 8 and the date column 1; both take
					// the connection and the company filter for their system setup.
					DaoTableCellRenderer tbrImporti = new DaoTableCellRenderer(
							conn);
					tbrImporti.setColDataType("AMOUNT");
					tbrImporti.setSysSetupProvider(new DaoSysSetupProvider(
							conn, ditta));

					DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(
							conn);
					tbrDate.setColDataType("DATE");
					tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn,
							ditta));
					// invokeAndWait holds the worker until the model and layout are applied, so
					// this runs while the connection is still open. Anything thrown on the Swing
					// thread reaches the catch below, wrapped as an InvocationTargetException.
					SwingUtilities.invokeAndWait(() -> {
					table.setModel(model);

					if (dl.size() == 0) {
						// An empty result is replaced by a model with the twelve headers and no
						// rows, so the column-model calls below still find all twelve columns.
						table.setModel(new DefaultTableModel(colName, 0));
					}

					// Pulisco i filtri
					p_filroSoggetto = "";
					p_fitroNote = "";
					p_fitroNoteInterne = "";

					// Auto-resize is turned off so the preferred widths hold; when the total is
					// wider than the view, the table scrolls horizontally.
					table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					TableColumnModel colModel = table.getColumnModel();
					// N. Doc / Serie
					colModel.getColumn(0).setMinWidth(70);
					colModel.getColumn(0).setMaxWidth(200);
					colModel.getColumn(0).setPreferredWidth(105);
					// Data impegno
					colModel.getColumn(1).setCellRenderer(tbrDate);
					colModel.getColumn(1).setMinWidth(90);
					colModel.getColumn(1).setMaxWidth(90);
					colModel.getColumn(1).setPreferredWidth(90);

					// Caus.
					colModel.getColumn(2).setMinWidth(40);
					colModel.getColumn(2).setMaxWidth(120);
					colModel.getColumn(2).setPreferredWidth(70);
					// Soggetto
					colModel.getColumn(3).setMinWidth(190);
					colModel.getColumn(3).setMaxWidth(500);
					colModel.getColumn(3).setPreferredWidth(220);
					// Rif. cli
					colModel.getColumn(4).setMinWidth(80);
					colModel.getColumn(4).setMaxWidth(250);
					colModel.getColumn(4).setPreferredWidth(120);
					// N.Doc
					colModel.getColumn(5).setMinWidth(0);
					colModel.getColumn(5).setMaxWidth(0);
					colModel.getColumn(5).setPreferredWidth(0);

					// Serie doc
					colModel.getColumn(6).setMinWidth(0);
					colModel.getColumn(6).setMaxWidth(0);
					colModel.getColumn(6).setPreferredWidth(0);

					// Esercizio
					colModel.getColumn(7).setMinWidth(0);
					colModel.getColumn(7).setMaxWidth(0);
					colModel.getColumn(7).setPreferredWidth(0);
					// Tot. doc
					colModel.getColumn(8).setMinWidth(50);
					colModel.getColumn(8).setMaxWidth(150);
					colModel.getColumn(8).setPreferredWidth(90);
					colModel.getColumn(8).setCellRenderer(tbrImporti);
					
					// Pagamento
					colModel.getColumn(9).setMinWidth(100);
					colModel.getColumn(9).setMaxWidth(500);
					colModel.getColumn(9).setPreferredWidth(250);
					// Stato
					colModel.getColumn(10).setMinWidth(100);
					colModel.getColumn(10).setMaxWidth(500);
					colModel.getColumn(10).setPreferredWidth(250);
					
					// Note interne
					colModel.getColumn(11).setMinWidth(50);
					colModel.getColumn(11).setMaxWidth(750);
					colModel.getColumn(11).setPreferredWidth(350);
					

					// Shows the row count of the query model, so the label reads 0 when no rows
					// came back.
					lblNumDoc.setText(String.valueOf(model.getRowCount()));
					});
				} catch (Exception ex) {
					// Any failure, including a null connection or an SQL error, ends up here. The
					// message is prefixed with "Errore." and the table keeps its earlier contents.
					DaoSingletonObjectProvider.getJMainFrame().showMessage(
							"Errore. " + ex.getMessage(), 2,
							false, true);
				} finally {
					// Runs after every load, whether it succeeded or failed.
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}// end method

			// done runs on the Swing thread after doInBackground; revalidate lays the panel out
			// again with the new column widths.
			protected void done() {
				revalidate();
			}
		};
		w.execute();
	}

	/**
	 * Builds the body of an SQL IN list, doubling any embedded single quote. For example ["A",
	 * "O'B"] gives 'A','O''B'. An empty array gives an empty string, but the caller only passes
	 * arrays with at least one element.
	 */
	private static String toSqlInList(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("'").append(values[i].replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * Strips one pair of surrounding single quotes and undoes doubled quotes, so that the value
	 * can be bound as a parameter. For example " 'O''B' " gives O'B, while plain ABC is returned
	 * trimmed and unchanged. A lone "'" is kept because it needs at least two characters.
	 */
	private static String unquoteSqlLiteral(String value) {
		String s = value.trim();
		if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
			s = s.substring(1, s.length() - 1).replace("''", "'");
		}
		return s;
	}

	@Override
	public String getTitle() {
		// Falls back to a fixed default caption when the "title" setting is empty.
		String data = DaoString.getNotNullString(getSettings().get("title"));
		if (!data.equals("")) {
			return data;
		}
		return "Ultimi impegni clienti";
	}

	/**
	 * Fixed size of 200 by 200, independent of settings or content.
	 */
	public Dimension getDimension() {
		return new Dimension(200, 200);
	}

	@Override
	public Icon getIcon() {
		return p_icon;
	}

	@Override
	public int getRefreshInterval() {
		// Uses the "refresh" setting only when it is a positive integer; empty, zero or negative
		// gives 15. A non-numeric value throws NumberFormatException.
		String data = DaoString.getNotNullString(getSettings().get("refresh"));
		if (!data.equals("") && Integer.parseInt(data) > 0) {
			return Integer.parseInt(data);
		}
		return 15;
	}

	@Override
	public Gadget getGadget() {
		return null;
	}

	@Override
	public Map<String, String> getSettings() {
		// Each call reads the parent's current map, so refresh always sees the latest saved
		// settings.
		return p_parent.getSettings();
	}

	@Override
	public void setSettings(Map<String, String> settings) {
		// Passes the map to the parent, which keeps the settings.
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

	// Variables declaration
	private javax.swing.JButton cmdFilter;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JLabel lblNumDoc;
	/**
	 * Created in initComponents; the constructor sets it sortable with single selection, and
	 * refresh replaces its model on every load.
	 */
	private it.dao.beans.DaoTable table;
}
