/*
 * Lists, in a dashboard gadget, the messages received for issued electronic invoices, read from
 * FATT_OUT_FE_C joined to the invoice and its customer, and can fetch new outcomes before reading
 * them. refresh runs on a SwingWorker. It reads the settings held by the parent pane and calls
 * controllaEsiti when the check is active. It then builds and runs the query, hands the unread
 * message keys to notificaNuovi, and swaps the table model on the event thread. The static ISTANZE
 * list is kept in step by the constructor, addNotify and removeNotify, so other gadgets can ask
 * isControlloEsitiDelegato whether an open gadget of this kind already runs the check. A double
 * click on a row opens the message window for that invoice.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkFeAttMsg;
import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.base.proc.BaPrControlloEsitiFe;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnMessFe;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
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
import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Dashboard esiti di emissione delle fatture elettroniche: elenca i messaggi ricevuti per le
 * fatture emesse (FATT_OUT_FE_C) e, se il controllo esiti e' attivo, recupera i nuovi esiti ad ogni
 * aggiornamento (quietanze HUB-SM a San Marino, messaggi dello SdI in Italia).
 * <p>
 * Impostazioni (vedi {@link BaDshMkFeAttMsg}): titolo, stato (lettura: ""=tutti, N, S), tipi
 * (tipi messaggio separati da "|", vuoto = tutti), serie, n_mesi (0 = tutti, su data documento),
 * colore, notifica (S/N, nuovi messaggi), check_esiti (S/N, vuoto = S), refresh (minuti, 150).
 * <p>
 * Quando un gadget di questo tipo e' aperto con il controllo esiti attivo, il gadget delle fatture
 * di vendita non ripete il controllo ({@link #isControlloEsitiDelegato()}).
 */
public class BaDshFeAttMsg extends javax.swing.JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

	private static final long serialVersionUID = 1L;

	/** Gadget creati: servono a sapere se il controllo esiti e' delegato a uno di essi */
	private static final List<BaDshFeAttMsg> ISTANZE = new CopyOnWriteArrayList<BaDshFeAttMsg>();

	/** Indice colonne del modello */
	private static final int COL_NUMDOC = 6;
	/**
	 * Like COL_NUMDOC, these index the SELECT list built in refresh, where columns 6 to 9 repeat
	 * the document key; the table keeps them at zero width and tableMouseClicked reads them back.
	 */
	private static final int COL_SERIEDOC = 7;
	private static final int COL_ESERCIZIO = 8;
	private static final int COL_RIGA = 9;

	/**
	 * Pane hosting the gadget; it owns the settings map, so getSettings and setSettings delegate
	 * to it and no copy is kept here.
	 */
	private CollapsiblePaneGadgetComponent p_parent;
	/**
	 * Scheduler handed in through setScheduler; this class only stores and returns it.
	 */
	private ScheduledExecutorService p_service;
	private Icon p_icon = new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/email_open.png"));

	/** Messaggi da leggere gia' visti: alla prima lettura non si notifica nulla */
	private Set<String> p_nonLetti = null;

	/**
	 * Creates new form BaDshFeAttMsg
	 */
	public BaDshFeAttMsg(CollapsiblePaneGadgetComponent _parent) {
		// initComponents must run first because it creates table, which the next lines configure.
		initComponents();
		p_parent = _parent;
		table.setSortable(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registering in the constructor makes the gadget count for isControlloEsitiDelegato even
		// before it is shown; addNotify then skips adding it twice.
		ISTANZE.add(this);
	}

	/**
	 * Controllo esiti attivo nelle impostazioni: vero se la chiave check_esiti manca o vale "S".
	 *
	 * @param settings impostazioni del gadget
	 * @return true se il gadget deve controllare gli esiti
	 */
	public static boolean isControlloEsitiAttivo(Map<String, String> settings) {
		// Having no settings map is treated like an empty check_esiti, so the check is on.
		if (settings == null) {
			return true;
		}
		// Example: a missing key, "" or " S " gives true; "N" or any other value gives false.
		String v = DaoString.getNotNullString(settings.get("check_esiti")).trim();
		return v.equals("") || v.equals("S");
	}

	/**
	 * Vero se un gadget esiti aperto nel dashboard si occupa del controllo degli esiti, cosi' gli
	 * altri gadget non lo ripetono.
	 */
	public static boolean isControlloEsitiDelegato() {
		// ISTANZE is a CopyOnWriteArrayList, so the loop walks a snapshot and removing an entry
		// inside it is allowed; closed gadgets are pruned here as well as in removeNotify.
		for (BaDshFeAttMsg g : ISTANZE) {
			if (!g.isDisplayable()) {
				// gadget chiuso: non conta piu'
				ISTANZE.remove(g);
				continue;
			}
			// The first displayable gadget with the check active is enough; gadgets whose
			// check_esiti is N are skipped.
			if (isControlloEsitiAttivo(g.getSettings())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		table = new DaoTable();

		jPanel1.setLayout(new java.awt.GridLayout(1, 2));

		table.setShowGrid(false);
		table.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tableMouseClicked(evt);
			}
		});
		jScrollPane2.setViewportView(table);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// The table's scroll pane takes all the height left below the empty jPanel1, and its
		// minimum width of 0 lets the gadget shrink freely.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
			.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents

	/** Doppio click: apre i messaggi della fattura */
	private void tableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableMouseClicked
		// Single clicks only select; the action runs on a double click with a row selected.
		if (evt.getClickCount() == 2) {
			int selRow = table.getSelectedRow();
			if (selRow != -1) {
				// The table is sortable, so the view row is mapped to the model row before the
				// hidden key columns are read.
				int modelRow = table.convertRowIndexToModel(selRow);
				Hashtable<String, Object> startvalue = new Hashtable<String, Object>();
				// Columns 6 to 8 hold the raw number, series and year; column 2 cannot be used
				// because refresh rewrites it as number/series.
				startvalue.put("DCFE_NUMDOC", DaoString.getNotNullString(table.getModel().getValueAt(modelRow, COL_NUMDOC)));
				startvalue.put("DCFE_SERIEDOC", DaoString.getNotNullString(table.getModel().getValueAt(modelRow, COL_SERIEDOC)));
				startvalue.put("DCFE_ESERCIZIO", DaoString.getNotNullString(table.getModel().getValueAt(modelRow, COL_ESERCIZIO)));
				VeAnMessFe mess = new VeAnMessFe(startvalue);
				// The message window is an internal frame, so it is added to the main frame's
				// desktop pane before being shown.
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(mess);
				mess.setVisible(true);
			}
		}
	}//GEN-LAST:event_tableMouseClicked

	@Override
	public void showCofiguration() {
		// The dialog edits a copy of the settings, so cancelling leaves the gadget unchanged; only
		// a confirmed dialog stores the edited copy and triggers a new refresh.
		BaDshMkFeAttMsg setup = new BaDshMkFeAttMsg(new HashMap<String, String>(getSettings()));
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
		DaoMask dm = DaoBeansUtil.getDaoMask(setup);
		setup.setVisible(true);
		if (dm.isConfirmed()) {
			setSettings(setup.getSettings());
			refresh();
		}
	}

	/**
	 * aggiorna il gadget
	 */
	@Override
	public void refresh() {

		SwingWorker<Object, Object> w = new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {
				// Settings are read once per run, so a change made during a refresh applies from
				// the next one.
				Map<String, String> settings = getSettings();
				String titolo = DaoString.getNotNullString(settings.get("titolo")).trim();
				if (!titolo.equals("")) {
					// The title belongs to a Swing component, so it is set on the event thread; an
					// empty titolo keeps the current title.
					SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
				}
				// try-with-resources closes the connection on every path; a null connection
				// becomes an exception so the catch block reports it.
				try (Connection conn = DatabaseManager.getConnection()) {
					if (conn == null) {
						throw new Exception("Impossibile aprire la connessione per gadget: " + getTitle());
					}
					String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
					BaEnFissi enFissi = new BaEnFissi(conn, ditta);
					// Nation code SM selects the path taken inside controllaEsiti.
					boolean isRSM = enFissi.GetField("FS_NAZIONE", "").equals("SM");

					/* Recupero esiti: prima di leggere i messaggi, cosi' i nuovi compaiono subito */
					if (isControlloEsitiAttivo(settings)) {
						// controllaEsiti reports its own errors, so a failure there does not stop
						// the list from loading.
						controllaEsiti(conn, ditta, isRSM);
					}

					Integer colore = DaoNumeric.toInteger(settings.get("colore"));
					// A missing or zero colore means white; the stored value is a packed RGB int,
					// for example -1 for white.
					if (colore == 0) {
						colore = new Color(255, 255, 255).getRGB();
					}
					final Color sfondo = new Color(colore);

					String stato = DaoString.getNotNullString(settings.get("stato")).trim();
					String tipi = DaoString.getNotNullString(settings.get("tipi")).trim();
					String serie = DaoString.getNotNullString(settings.get("serie")).trim();
					// Prefixing "0" turns an empty value into 0 and leaves digits unchanged: "3"
					// becomes "03", that is 3.
					int nMesi = Integer.valueOf("0" + DaoString.getNotNullString(settings.get("n_mesi")).trim());

					StringBuilder sb = new StringBuilder();
					sb.append(" SELECT ");
					sb.append("   DCFEC_DATA_ORA, ");	// 0 data/ora messaggio
					sb.append("   DC_DATDOC, ");		// 1 data documento
					sb.append("   DCFEC_NUMDOC, ");		// 2 numero
					sb.append("   SO_RAGSOC, ");		// 3 cliente
					sb.append("   DCFEC_TIPO, ");		// 4 tipo messaggio
					// LETTO comes back as 'Si' or empty; the loop after the query relies on the
					// exact text 'Si' to spot unread rows.
					sb.append("   CASE WHEN DCFEC_LETTO = 'S' THEN 'Si' ELSE '' END LETTO, "); // 5 letto
					sb.append("   DCFEC_NUMDOC NDOC, ");	// 6 chiave documento
					sb.append("   DCFEC_SERIEDOC, ");	// 7
					sb.append("   DCFEC_ESERCIZIO, ");	// 8
					sb.append("   DCFEC_RIGA, ");		// 9
					sb.append("   DCFEC_NOTIFICA ");	// 10 notifica
					sb.append(" FROM FATT_OUT_FE_C ");
					sb.append(" INNER JOIN FATT_OUT ON DC_FILTER = DCFEC_FILTER AND DC_NUMDOC = DCFEC_NUMDOC AND DC_SERIEDOC = DCFEC_SERIEDOC AND DC_ESERCIZIO = DCFEC_ESERCIZIO ");
					sb.append(" LEFT JOIN SOGGETTI ON SO_FILTER = DC_FILTER AND SO_CODICE = DC_SOGGETTO ");
					// DaoQuery binds each [PAR:name] marker to the parameter added with that name;
					// every optional condition below adds its marker under the same test that
					// later adds its parameter.
					sb.append(" WHERE DCFEC_FILTER = [PAR:FILTER] ");
					// Stato S keeps read messages and N keeps unread ones, a null DCFEC_LETTO
					// counting as unread; any other value applies no filter.
					if (stato.equals("S")) {
						sb.append(" AND DCFEC_LETTO = 'S' ");
					} else if (stato.equals("N")) {
						sb.append(" AND COALESCE(DCFEC_LETTO,'N') <> 'S' ");
					}
					if (!tipi.equals("")) {
						// Example: tipi A|B becomes IN ('A','B'); single quotes inside the types
						// are doubled before being placed in the literal.
						sb.append(" AND DCFEC_TIPO IN ('" + StringUtils.join(tipi.replace("'", "''").split("\\|"), "','") + "') ");
					}
					if (!serie.equals("")) {
						sb.append(" AND DCFEC_SERIEDOC = [PAR:SERIE] ");
					}
					if (nMesi != 0) {
						sb.append(" AND DC_DATDOC >= [PAR:DATA_DA_OLD] ");
					}
					// Newest message first; document date, number and row break ties.
					sb.append(" ORDER BY DCFEC_DATA_ORA DESC, DC_DATDOC DESC, DCFEC_NUMDOC DESC, DCFEC_RIGA DESC ");

					DaoQuery dq = new DaoQuery(conn, sb.toString());
					dq.addParameter("FILTER", ditta, java.sql.Types.VARCHAR);
					if (!serie.equals("")) {
						dq.addParameter("SERIE", serie, java.sql.Types.VARCHAR);
					}
					if (nMesi != 0) {
						// The lower bound is n_mesi months before the main frame's working date,
						// so n_mesi 3 keeps documents dated up to three months before it.
						dq.addParameter("DATA_DA_OLD", DaoDate.addMonths(UtSingletonObjectProvider.getMainframe().getData(), -nMesi), java.sql.Types.DATE);
					}
					DaoList dl = dq.getDaoList();

					/* Numero documento con serie */
					int nRow = dl == null ? 0 : dl.size();
					// Each unread message gets the key year|series|number|row from trimmed values,
					// so the same message yields the same key on every refresh.
					Set<String> nonLetti = new HashSet<String>();
					for (int z = 0; z < nRow; z++) {
						String num = DaoString.getNotNullString(dl.getValue(z, COL_NUMDOC)).trim();
						String ser = DaoString.getNotNullString(dl.getValue(z, COL_SERIEDOC)).trim();
						// Column 2 becomes number/series for display, or the number alone when the
						// series is blank; columns 6 and 7 keep the raw values.
						dl.setValue(z, 2, ser.equals("") ? num : num + "/" + ser);
						if (!"Si".equals(dl.getValue(z, 5))) {
							nonLetti.add(DaoString.getNotNullString(dl.getValue(z, COL_ESERCIZIO)).trim() + "|" + ser + "|" + num
									+ "|" + DaoString.getNotNullString(dl.getValue(z, COL_RIGA)));
						}
					}
					// Called on every refresh, even with notifications off, so the stored set
					// stays current.
					notificaNuovi(nonLetti, settings);

					// The blank headers belong to the hidden key columns 6 to 9.
					final String[] colName = { "Data/ora", "Dt.doc.", "N.doc.", "Cliente", "Tipo", "Letto", "", "", "", "", "Notifica" };
					// The date renderer is built while the connection is still open and is then
					// used on the event thread.
					final DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(conn);
					tbrDate.setColDataType("DATE");
					tbrDate.setSysSetupProvider(new DaoSysSetupProvider(conn, ditta));
					// An empty result gets a DefaultTableModel with the same 11 headers, so the
					// width settings still find their columns.
					final DaoList righe = nRow == 0 ? null : dl;
					// invokeAndWait holds the worker, and its open connection, until the table has
					// been rebuilt.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							table.setBackground(sfondo);
							if (righe == null) {
								table.setModel(new DefaultTableModel(colName, 0));
							} else {
								DaoVectorTableModel model = new DaoVectorTableModel(righe);
								model.setColumnsName(colName);
								table.setModel(model);
							}
							// Autoresize is off so each column keeps the widths that larghezza
							// sets.
							table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
							TableColumnModel colModel = table.getColumnModel();
							larghezza(colModel, 0, 80, 200, 130);
							larghezza(colModel, 1, 80, 120, 90);
							colModel.getColumn(1).setCellRenderer(tbrDate);
							larghezza(colModel, 2, 50, 150, 80);
							larghezza(colModel, 3, 90, 590, 200);
							larghezza(colModel, 4, 30, 80, 40);
							larghezza(colModel, 5, 30, 80, 40);
							// Minimum, maximum and preferred width 0 hide the key columns while
							// keeping them in the model for the double click.
							for (int c = COL_NUMDOC; c <= COL_RIGA; c++) {
								larghezza(colModel, c, 0, 0, 0);
							}
							larghezza(colModel, 10, 60, 400, 150);
						}
					});
				} catch (Exception ex) {
					// The error is shown as a message and the worker still ends normally, so done
					// runs and revalidates.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
					return null;
				} finally {
					// Runs on success and on error alike.
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}

			@Override
			protected void done() {
				// done runs on the event thread after doInBackground returns.
				BaDshFeAttMsg.this.revalidate();
			}
		};
		w.execute();
	}

	/**
	 * Recupera i nuovi esiti: quietanze HUB-SM a San Marino, messaggi dello SdI (tramite
	 * l'intermediario) in Italia se il modulo e' installato.
	 */
	private void controllaEsiti(Connection conn, String ditta, boolean isRSM) {
		BaPrControlloEsitiFe proc = new BaPrControlloEsitiFe(conn, ditta);
		try {
			// Invoices of a San Marino installation use processAttive; elsewhere the message fetch
			// runs only when the module checked here is installed, and otherwise nothing is
			// fetched.
			if (isRSM) {
				proc.processAttive();
			} else if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled(DaoString.decodeHex("464550524f"))) {
				proc.processMessaggiHostSolution();
			}
		} catch (Exception ex) {
			// The failure is shown and not rethrown, so refresh goes on to read the messages.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore nel controllo esiti fatture elettroniche. " + ex.getMessage(), 2, false, true);
		}
		// The log is checked even after a failure, so any output written before it is still shown.
		if (proc.hasLog()) {
			final String testoLog = proc.getLog();
			// This method runs on the worker thread, so the log window is built on the event
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DaoLogForm log = new DaoLogForm(true);
					log.setHtmlMode(true);
					log.addFileFilter(new DaoFileFilterHtml());
					log.setText(testoLog);
					log.setTitle("Elaborazioni esiti fatture export");
					log.setVisible(true);
				}
			});
		}
	}

	/** Notifica i messaggi da leggere comparsi dopo l'aggiornamento precedente */
	private void notificaNuovi(Set<String> nonLetti, Map<String, String> settings) {
		// The new set replaces the old one before any check, so the next call compares against
		// this refresh even when no message is shown.
		Set<String> prima = p_nonLetti;
		p_nonLetti = nonLetti;
		// With no earlier set this is the first load, where every unread message would count as
		// new, so nothing is shown; notifica N also suppresses the message.
		if (prima == null || DaoString.getNotNullString(settings.get("notifica")).trim().equals("N")) {
			return;
		}
		int nuovi = 0;
		// Only keys missing from the earlier set count, and messages read since then just drop
		// out: earlier {a,b} and now {b,c,d} gives 2 new.
		for (String k : nonLetti) {
			if (!prima.contains(k)) {
				nuovi++;
			}
		}
		if (nuovi > 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(
					(nuovi == 1 ? "Nuovo messaggio" : "N. " + nuovi + " nuovi messaggi") + " sulle fatture elettroniche emesse", 3, false, false);
		}
	}

	private static void larghezza(TableColumnModel colModel, int col, int min, int max, int pref) {
		// Columns past the model's count are skipped, so the width calls never fail on a model
		// with fewer columns.
		if (col >= colModel.getColumnCount()) {
			return;
		}
		colModel.getColumn(col).setMinWidth(min);
		colModel.getColumn(col).setMaxWidth(max);
		colModel.getColumn(col).setPreferredWidth(pref);
	}

	@Override
	public String getTitle() {
		// Reads the key title; when it is empty the fixed default text is returned.
		String data = DaoString.getNotNullString(getSettings().get("title"));
		if (!data.equals("")) {
			return data;
		}
		return "Esiti emissione fatture elettroniche";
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
		Integer data = DaoNumeric.toInteger(getSettings().get("refresh"));
		// A missing, zero or negative value falls back to 150; for example "30" gives 30 and "0"
		// gives 150.
		if (data != null && data > 0) {
			return data;
		}
		return 150;
	}

	@Override
	public Gadget getGadget() {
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

	@Override
	public void removeNotify() {
		// Runs when the gadget leaves the displayed hierarchy; removing it here stops it counting
		// for isControlloEsitiDelegato.
		super.removeNotify();
		ISTANZE.remove(this);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The contains check avoids a duplicate, because the constructor already added this
		// instance.
		if (!ISTANZE.contains(this)) {
			ISTANZE.add(this);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Variables declaration">
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane2;
	private DaoTable table;
	// </editor-fold>//GEN-END:variables
}
