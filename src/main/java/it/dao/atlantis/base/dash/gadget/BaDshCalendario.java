/*
 * Dashboard gadget that lists CALENDARIO deadlines for a date window around today, both in a
 * read-only table and in a calendar panel. Its settings live in the enclosing gadget frame, so
 * getSettings, setSettings and getTitle depend on p_parent. refresh runs the query on the calling
 * thread and builds the new table model, events and code list. It then swaps them into the widgets
 * with invokeLater. Double clicks on a row or event open that deadline in BaAnCalendario, and a
 * double click on a day opens a new one.
 */
package it.dao.atlantis.base.dash.gadget;

import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.archivi.BaAnCalendario;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkCalendario;
import it.dao.atlantis.base.data.entity.BaEnStatoCalendario;
import it.dao.atlantis.base.data.entity.BaEnTipoCalendario;
import it.dao.atlantis.base.util.calendario.CalendarioAdapter;
import it.dao.atlantis.base.util.calendario.CalendarioEvento;
import it.dao.atlantis.base.util.calendario.CalendarioModelDefault;
import it.dao.atlantis.base.util.calendario.CalendarioPanel;
import it.dao.atlantis.base.util.calendario.CalendarioUtil;
import it.dao.atlantis.base.util.calendario.CalendarioVista;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Gadget "Calendario generico": le scadenze di CALENDARIO (Evento Calendario) del periodo scelto
 * in configurazione ({@link BaDshMkCalendario}), in elenco e nel pannello calendario. Un doppio
 * clic su una scadenza la apre; un doppio clic su un giorno del calendario ne crea una nuova.
 */
public class BaDshCalendario extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

	private static final long serialVersionUID = 1L;
	/** Colore delle scadenze aperte che cadono nei giorni di preavviso. */
	private static final Color COLORE_PREAVVISO = new Color(0xc62828);

	/**
	 * Holds the settings and the title bar. getSettings reads through it, so it must not be null.
	 */
	private CollapsiblePaneGadgetComponent p_parent;
	/**
	 * Only stored and returned here.
	 */
	private ScheduledExecutorService p_service;
	private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/calendar.png"));
	private final JTabbedPane tabs = new JTabbedPane();
	private final DaoTable table = new DaoTable();
	private final CalendarioPanel calendario = new CalendarioPanel(CalendarioVista.MESE);
	/**
	 * Model shared with the calendar panel; refresh replaces its events.
	 */
	private final CalendarioModelDefault p_model = new CalendarioModelDefault();
	/** Codici delle scadenze nell'ordine delle righe dell'elenco. */
	private final List<Long> p_codici = new ArrayList<Long>();

	public BaDshCalendario(CollapsiblePaneGadgetComponent parent) {
		p_parent = parent;
		setLayout(new BorderLayout());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2 && table.getSelectedRow() >= 0) {
					// The selected view row is converted to a model row because p_codici follows
					// the model's row order, not the order shown.
					apri(p_codici.get(table.convertRowIndexToModel(table.getSelectedRow())), null);
				}
			}
		});
		calendario.setModel(p_model);
		calendario.addCalendarioListener(new CalendarioAdapter() {
			@Override
			public void eventoAttivato(CalendarioEvento evento) {
				// The id is the Long code set on each event in refresh.
				apri((Long) evento.getId(), null);
			}

			@Override
			public void giornoAttivato(Date giorno) {
				apri(null, giorno);
			}
		});
		tabs.addTab("Elenco", new JScrollPane(table));
		tabs.addTab("Calendario", calendario);
		add(tabs, BorderLayout.CENTER);
	}

	/** Apre la scadenza indicata o, senza codice, una nuova scadenza alla data proposta. */
	private void apri(Long codice, Date data) {
		// With a code, the start key is the company filter plus the code. Without one, the form
		// opens empty and only the proposed date is set.
		Hashtable<String, Object> startvalue = null;
		if (codice != null) {
			startvalue = new Hashtable<String, Object>();
			startvalue.put("CAL_FILTER", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
			startvalue.put("CAL_CODICE", codice);
		}
		BaAnCalendario cal = new BaAnCalendario(startvalue);
		if (data != null) {
			cal.setDataProposta(data);
		}
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(cal);
		cal.setVisible(true);
	}

	@Override
	public void showCofiguration() {
		// The cast holds because the frame stores its settings as a HashMap. The new settings are
		// stored and data reloaded only when the mask reports a confirm after setVisible returns.
		BaDshMkCalendario setup = new BaDshMkCalendario((HashMap<String, String>) getSettings());
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
		DaoMask dm = DaoBeansUtil.getDaoMask(setup);
		setup.setVisible(true);
		if (dm.isConfirmed()) {
			setSettings(setup.getSettings());
			refresh();
		}
	}

	/** Numero positivo delle impostazioni, o il valore predefinito della configurazione. */
	private int impostazione(String chiave, int predefinito) {
		// Any result of 0 or below falls back to the default: "0" or "-5" for gg_preavviso gives
		// 15.
		int n = DaoNumeric.toInteger(DaoString.getNotNullString(getSettings().get(chiave)).trim());
		return n <= 0 ? predefinito : n;
	}

	@Override
	public void refresh() {
		Map<String, String> s = getSettings();
		String titolo = DaoString.getNotNullString(s.get("titolo")).trim();
		if (!titolo.equals("")) {
			// Set on the event thread because refresh may run elsewhere. A blank title leaves the
			// bar unchanged.
			SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
		}
		// The notice window runs from the start of today up to gg_preavviso days later (15 by
		// default).
		Date oggi = CalendarioUtil.inizioGiorno(new Date());
		Date preavviso = CalendarioUtil.addGiorni(oggi, impostazione("gg_preavviso", 15));
		// A type of 0 or below means no type filter.
		int tipo = DaoNumeric.toInteger(DaoString.getNotNullString(s.get("tipo")).trim());
		// "T" colours by type. Any other value, including a missing one, colours by state.
		boolean perTipo = DaoString.getNotNullString(s.get("colora_per")).trim().equals("T");
		// Outer joins keep deadlines that have no matching type or state. Those rows get empty
		// type and state text and count as open.
		StringBuilder sb = new StringBuilder("SELECT C.CAL_CODICE, C.CAL_DTSCAD, C.CAL_ORAINIZIO, C.CAL_ORAFINE, C.CAL_DESCR,"
				+ " T.CALT_DESCR, S.CALS_DESCR, C.CAL_CODSOGG, C.CAL_IMPORTO, C.CAL_CODTIPO, C.CAL_CODSTATO, S.CALS_CHIUDE"
				+ " FROM CALENDARIO C"
				+ " LEFT OUTER JOIN CALENDARIO_TIPO T ON T.CALT_FILTER = C.CAL_FILTER AND T.CALT_CODICE = C.CAL_CODTIPO"
				+ " LEFT OUTER JOIN CALENDARIO_STATO S ON S.CALS_FILTER = C.CAL_FILTER AND S.CALS_CODICE = C.CAL_CODSTATO"
				+ " WHERE C.CAL_FILTER = ? AND C.CAL_DTSCAD >= ? AND C.CAL_DTSCAD <= ?");
		// The type condition is parameter 4, which is bound only under the same test further down.
		if (tipo > 0) {
			sb.append(" AND C.CAL_CODTIPO = ?");
		}
		// Closed states are excluded unless solo_aperte is exactly "N", so a missing setting shows
		// only open deadlines. States with a null CALS_CHIUDE stay.
		if (!DaoString.getNotNullString(s.get("solo_aperte")).trim().equals("N")) {
			sb.append(" AND (S.CALS_CHIUDE IS NULL OR S.CALS_CHIUDE <> 'S')");
		}
		sb.append(" ORDER BY C.CAL_DTSCAD, C.CAL_ORAINIZIO, C.CAL_CODICE");
		// Read-only so a double click opens the deadline instead of editing a cell.
		DefaultTableModel tm = new DefaultTableModel(new String[] { "Data", "Ora", "Descrizione", "Tipo", "Stato", "Soggetto", "Importo" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		List<CalendarioEvento> eventi = new ArrayList<CalendarioEvento>();
		List<Long> codici = new ArrayList<Long>();
		String ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
		SimpleDateFormat fData = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat fOra = new SimpleDateFormat("HH:mm");
		// The connection is closed by try-with-resources, and the colour lookups inside the loop
		// reuse it, so they must stay within this block.
		try (Connection conn = DatabaseManager.getConnection()) {
			DaoQuery dq = new DaoQuery(conn, sb.toString());
			dq.addParameter(1, ditta);
			// With defaults the window runs from 30 days before today to 180 days after, both
			// bounds included.
			dq.addParameter(2, new java.sql.Date(CalendarioUtil.addGiorni(oggi, -impostazione("gg_indietro", 30)).getTime()));
			dq.addParameter(3, new java.sql.Date(CalendarioUtil.addGiorni(oggi, impostazione("gg_avanti", 180)).getTime()));
			if (tipo > 0) {
				dq.addParameter(4, tipo);
			}
			DaoList dl = dq.getDaoList();
			dq.close();
			for (int z = 0; z < dl.size(); z++) {
				// Column indexes follow the SELECT list: 0 code, 1 date, 2-3 times, 4 description,
				// 5 type, 6 state, 7 subject, 8 amount, 9-10 type and state codes, 11 closing
				// flag.
				Long codice = DaoNumeric.toLong(dl.getValue(z, 0));
				Date giorno = (Date) dl.getValue(z, 1);
				Date oraInizio = (Date) dl.getValue(z, 2);
				Date oraFine = (Date) dl.getValue(z, 3);
				String descr = DaoString.getNotNullString(dl.getValue(z, 4));
				CalendarioEvento ev;
				// No start time makes an all-day event on that date.
				if (oraInizio == null) {
					ev = CalendarioEvento.giornataIntera(descr, giorno);
				} else {
					Date inizio = CalendarioUtil.conMinuti(giorno, CalendarioUtil.minutiDelGiorno(oraInizio));
					// Times are moved onto the deadline's date. A missing end, or one not after
					// the start, becomes start plus 60 minutes: 09:30 to 09:00 shows as
					// 09:30-10:30.
					Date fine = oraFine == null ? CalendarioUtil.addMinuti(inizio, 60)
							: CalendarioUtil.conMinuti(giorno, CalendarioUtil.minutiDelGiorno(oraFine));
					ev = new CalendarioEvento(descr, inizio, fine.after(inizio) ? fine : CalendarioUtil.addMinuti(inizio, 60));
				}
				ev.setId(codice);
				// Events are read-only in the panel; changes go through the form opened by apri.
				ev.setModificabile(false);
				// Only "S" closes a deadline. A null flag from the outer join counts as open.
				boolean aperta = !DaoString.getNotNullString(dl.getValue(z, 11)).equals("S");
				Color colore = perTipo ? BaEnTipoCalendario.getColore(conn, ditta, DaoNumeric.toInteger(dl.getValue(z, 9)))
						: BaEnStatoCalendario.getColore(conn, ditta, DaoNumeric.toInteger(dl.getValue(z, 10)));
				// Open deadlines from today through the notice limit override their colour with
				// red. An open one dated yesterday keeps its type or state colour.
				if (aperta && !giorno.before(oggi) && !giorno.after(preavviso)) {
					colore = COLORE_PREAVVISO;
				}
				// A null colour leaves the panel's own default.
				if (colore != null) {
					ev.setColore(colore);
				}
				eventi.add(ev);
				// Added in step with the table row so the index lookup on double click matches.
				codici.add(codice);
				tm.addRow(new Object[] { fData.format(giorno), oraInizio == null ? "" : fOra.format(oraInizio), descr,
						DaoString.getNotNullString(dl.getValue(z, 5)), DaoString.getNotNullString(dl.getValue(z, 6)),
						DaoString.getNotNullString(dl.getValue(z, 7)), dl.getValue(z, 8) });
			}
		} catch (Exception ex) {
			// On failure the message is shown and the widgets keep their previous data.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			return;
		}
		String vista = DaoString.getNotNullString(s.get("vista_cal")).trim();
		// Only "1" selects the calendar tab; anything else shows the list.
		int scheda = DaoString.getNotNullString(s.get("tab_iniziale")).trim().equals("1") ? 1 : 0;
		// The code list, table model and events are replaced together on the event thread, so row
		// indexes and codes stay aligned.
		SwingUtilities.invokeLater(() -> {
			p_codici.clear();
			p_codici.addAll(codici);
			table.setModel(tm);
			p_model.setEventi(eventi);
			calendario.setVista(vista.equals("SETTIMANA") ? CalendarioVista.SETTIMANA
					: vista.equals("AGENDA") ? CalendarioVista.AGENDA : CalendarioVista.MESE);
			tabs.setSelectedIndex(scheda);
			revalidate();
		});
	}

	@Override
	public String getTitle() {
		// A blank or missing title falls back to the fixed name.
		String titolo = p_parent == null ? "" : DaoString.getNotNullString(getSettings().get("titolo")).trim();
		return titolo.equals("") ? "Calendario generico" : titolo;
	}

	@Override
	public Dimension getDimension() {
		return new Dimension(400, 300);
	}

	@Override
	public Icon getIcon() {
		return p_icon;
	}

	@Override
	public int getRefreshInterval() {
		// A missing or non-positive setting gives 120.
		return impostazione("refresh", 120);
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
		// Stored in the frame, where getSettings reads it back.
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
