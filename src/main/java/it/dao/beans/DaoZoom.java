package it.dao.beans;

import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.beans.event.DaoZoomEventAfterExecuteQuery;
import it.dao.beans.event.DaoZoomEventAfterRowLoad;
import it.dao.beans.event.DaoZoomEventBeforeExecuteQuery;
import it.dao.beans.event.DaoZoomEventBeforeRowLoad;
import it.dao.beans.event.DaoZoomEventListener;
import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Zoom: elenco delle righe di una query, filtrate con i valori di una maschera di
 * selezione. La query (setQuery, di solito impostata nel gestore di BeforeExecuteQuery)
 * puo' contenere parametri [PAR:NOME] presi dai valori della maschera ([PAR:SYS_FILTER] e'
 * la ditta). La griglia mostra le colonne definite con addGridColumnDef; la riga corrente
 * viene caricata nei componenti dell'area sotto la griglia (BeforeRowLoad/AfterRowLoad).
 * La conferma (OK della maschera che contiene lo zoom, doppio clic o Invio) passa i valori
 * della riga all'anagrafica che ha aperto lo zoom.
 */
public class DaoZoom extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Names use letters, digits and underscore. "WHERE DITTA = [PAR:SYS_FILTER] AND COD >=
	 * [PAR:DA]" becomes "WHERE DITTA = ? AND COD >= ?", bound as SYS_FILTER, then DA. A repeated
	 * name is bound at each place it appears.
	 */
	private static final Pattern PAR = Pattern.compile("\\[PAR:([A-Za-z0-9_]+)\\]");

	private final JSplitPane p_split;
	private final DaoTable p_grid;
	private final JPanel p_designArea;
	private final ZoomModel p_model = new ZoomModel();
	private final List<DaoZoomGridColumnDefinition> p_columns = new ArrayList<DaoZoomGridColumnDefinition>();
	private final EventListenerList p_listeners = new EventListenerList();

	private String p_query = "";
	private String p_selectionMask = null;
	private boolean p_showSelectionMask = true;
	private Hashtable<String, Object> p_selectionMaskValue = new Hashtable<String, Object>();
	private Hashtable<String, Integer> p_selectionMaskType = new Hashtable<String, Integer>();
	private boolean p_interceptDoubleClick = true;
	private boolean p_enterAsConfirm = true;
	private boolean p_rowLoadMultiSelect = false;
	private boolean p_started = false;
	private DaoAnagrafica p_navigation;

	/** righe della griglia (valori delle colonne definite) */
	private Vector<Object[]> p_data = new Vector<Object[]>();
	/** posizione nelle righe (colonne della query) di ogni colonna della griglia, -1 se assente */
	private int[] p_columnPos = new int[0];
	/** righe complete lette (colonna -> valore) */
	private final Vector<Map<String, Object>> p_fullRows = new Vector<Map<String, Object>>();
	private int p_loadedRow = -1;

	public DaoZoom() {
		super(new BorderLayout());
		p_grid = new DaoTable();
		p_grid.setModel(p_model);
		p_grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Adjusting events during a drag are skipped, and p_loadedRow prevents reloading the row
		// already shown. With several rows selected a row loads only when p_rowLoadMultiSelect is
		// set.
		p_grid.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				int r = getCurRow();
				if (r >= 0 && r != p_loadedRow && (p_grid.getSelectedRowCount() <= 1 || p_rowLoadMultiSelect)) {
					rowLoad(r);
				}
			}
		});
		p_grid.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (p_interceptDoubleClick && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					confirm();
				}
			}
		});
		// This replaces JTable's own Enter binding (move to the next row) in the grid's input map.
		// Enter confirms while the grid or its cell editor has focus.
		p_grid.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "daoZoomConfirm");
		p_grid.getActionMap().put("daoZoomConfirm", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (p_enterAsConfirm) {
					confirm();
				}
			}
		});
		p_designArea = new JPanel();
		p_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(p_grid), p_designArea);
		// The grid gets 80% of any extra height.
		p_split.setResizeWeight(0.8);
		add(p_split, BorderLayout.CENTER);
	}

	// ================================================================== configurazione

	public JPanel getContentPane() {
		return p_designArea;
	}

	public DaoTable getGrid() {
		return p_grid;
	}

	public void setDividerLocation(int location) {
		p_split.setDividerLocation(location);
	}

	public void addGridColumnDef(DaoZoomGridColumnDefinition def) {
		p_columns.add(def);
		// A structure change recreates the grid's columns, dropping widths and renderers, so the
		// layout is applied again to all of them.
		p_model.fireTableStructureChanged();
		applyColumnLayout();
	}

	private void applyColumnLayout() {
		// Column z is model column z because the columns were just recreated. The loop is bounded
		// by both counts.
		for (int z = 0; z < p_columns.size() && z < p_grid.getColumnModel().getColumnCount(); z++) {
			DaoZoomGridColumnDefinition d = p_columns.get(z);
			p_grid.getColumnModel().getColumn(z).setPreferredWidth(d.getWidth());
			// Each renderer takes the connection of the pane that encloses the zoom at this
			// moment.
			DaoZoomCellRenderer r = new DaoZoomCellRenderer(getConnection());
			r.setColDataType(d.getDataType());
			r.setNumDecimal(d.getNumDecimal());
			r.setGrouping(d.isGrouping());
			p_grid.getColumnModel().getColumn(z).setCellRenderer(r);
		}
	}

	/** la query SQL dello zoom (con eventuali [PAR:NOME]) */
	public void setQuery(String sql) {
		p_query = sql == null ? "" : sql;
	}

	/** classe della maschera di selezione (JDialog o JInternalFrame con una DaoMask) */
	public void setSelectionMask(String className) {
		p_selectionMask = className;
	}

	/** apre la maschera di selezione all'avvio (default true) */
	public void setShowSelectionMask(boolean b) {
		p_showSelectionMask = b;
	}

	/** valori iniziali della maschera di selezione (e parametri della query) */
	public void setSelectionMaskValue(Hashtable<String, Object> values) {
		// A copy is kept, so later changes to the caller's table do not change the parameters.
		p_selectionMaskValue = values == null ? new Hashtable<String, Object>() : new Hashtable<String, Object>(values);
	}

	/** tipi SQL (java.sql.Types) dei parametri della maschera, per nome */
	@SuppressWarnings("unchecked")
	public void setSelectionMaskType(Hashtable types) {
		// Values must be Integer java.sql.Types codes, because bind reads them as Integer.
		p_selectionMaskType = types == null ? new Hashtable<String, Integer>() : new Hashtable<String, Integer>(types);
	}

	public void setInterceptDoubleClick(boolean b) {
		p_interceptDoubleClick = b;
	}

	public void setEnterAsConfirm(boolean b) {
		p_enterAsConfirm = b;
	}

	public void setMultiSelect(boolean b) {
		p_grid.setSelectionMode(b ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	/** con selezione multipla carica comunque la riga corrente */
	public void setRowLoadMultiSelect(boolean b) {
		p_rowLoadMultiSelect = b;
	}

	/** l'anagrafica a cui lo zoom restituisce la riga confermata */
	public void setZoomNavigation(DaoAnagrafica anag) {
		p_navigation = anag;
	}

	public void addDaoListener(DaoZoomEventListener l) {
		p_listeners.add(DaoZoomEventListener.class, l);
	}

	public void removeDaoListener(DaoZoomEventListener l) {
		p_listeners.remove(DaoZoomEventListener.class, l);
	}

	/** gli zoom contenuti nel contenitore */
	static List<DaoZoom> findZooms(Container parent) {
		List<DaoZoom> l = new ArrayList<DaoZoom>();
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoZoom) {
				l.add((DaoZoom) c);
			}
			else if (c instanceof Container) {
				l.addAll(findZooms((Container) c));
			}
		}
		return l;
	}

	public Connection getConnection() {
		DaoPane p = DaoPane.getDaoPane(this);
		return p != null ? p.getConnection() : DaoSingletonObjectProvider.getConnection();
	}

	public String getSetupFilter() {
		DaoPane p = DaoPane.getDaoPane(this);
		return p != null ? p.getSetupFilter() : DaoSingletonObjectProvider.getSetupFilter();
	}

	// ================================================================== dati

	/** righe della griglia (Object[] nell'ordine delle colonne della query) */
	public Vector<Object[]> getData() {
		return p_data;
	}

	public Object[] getRow(int row) {
		return p_data.get(row);
	}

	/** riga corrente della griglia (-1 se nessuna) */
	public int getCurRow() {
		// The lead row is used when it is selected. Otherwise the first selected row is used, or
		// -1 when none is.
		return p_grid.getSelectionModel().getLeadSelectionIndex() >= 0 && p_grid.isRowSelected(p_grid.getSelectionModel().getLeadSelectionIndex())
				? p_grid.getSelectionModel().getLeadSelectionIndex() : p_grid.getSelectedRow();
	}

	public int[] getSelectedRows() {
		return p_grid.getSelectedRows();
	}

	// ================================================================== esecuzione

	/** apre la maschera di selezione; alla conferma riesegue la query */
	public void apriMascheraSelezione() {
		// With no selection mask class the query runs straight away.
		if (p_selectionMask == null) {
			requery();
			return;
		}
		Object mk;
		try {
			Class<?> cl = Class.forName(p_selectionMask);
			// The (Frame, boolean) constructor is preferred, giving a modal dialog owned by the
			// main frame. Otherwise the no-argument constructor is used.
			try {
				mk = cl.getConstructor(Frame.class, boolean.class).newInstance(DaoSingletonObjectProvider.getJMainFrame(), Boolean.TRUE);
			}
			catch (NoSuchMethodException ex) {
				mk = cl.getDeclaredConstructor().newInstance();
			}
		}
		catch (ReflectiveOperationException ex) {
			JOptionPaneHelper.error(this, "Errore apertura maschera di selezione " + p_selectionMask + ": " + ex.getMessage());
			return;
		}
		// An internal frame is searched through its content pane and a window through itself. Any
		// other class yields no mask.
		Container root = mk instanceof JInternalFrame ? ((JInternalFrame) mk).getContentPane() : (mk instanceof Window ? (Container) mk : null);
		final DaoMask mask = root == null ? null : findMask(root);
		// Without a DaoMask inside, nothing opens and the query does not run.
		if (mask == null) {
			return;
		}
		// Values are set here and again on Load, so they survive a load that resets the fields.
		mask.setFieldValue(p_selectionMaskValue);
		mask.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				// The mask's values replace the stored ones and become the query parameters.
				p_selectionMaskValue = mask.getFieldValue();
				// Deferred, so the query runs after the mask has finished its own OK handling.
				SwingUtilities.invokeLater(() -> requery());
			}

			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
				// la ricerca sui campi della maschera non riguarda lo zoom
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
				// i controlli di conferma sono della maschera
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
				// la ricerca sui campi della maschera non riguarda lo zoom
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				// annullata: lo zoom resta con le righe che ha
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				mask.setFieldValue(p_selectionMaskValue);
			}

			public void daoEventReady(DaoMaskEventReady evt) {
				// i valori sono gia' impostati al Load
			}
		});
		if (mk instanceof JInternalFrame) {
			DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add((JInternalFrame) mk);
			((JInternalFrame) mk).setVisible(true);
			((JInternalFrame) mk).toFront();
		}
		else {
			((Window) mk).setVisible(true);
		}
	}

	private static DaoMask findMask(Container parent) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoMask) {
				return (DaoMask) c;
			}
			if (c instanceof Container) {
				DaoMask m = findMask((Container) c);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Esegue la query con i valori correnti della maschera: BeforeExecuteQuery (il gestore
	 * puo' impostare la query), lettura delle righe, AfterExecuteQuery, caricamento della
	 * prima riga.
	 */
	public void requery() {
		// Handlers receive a copy of the values. Changing the event's table does not change the
		// bound parameters, but a handler may call setQuery before the query is read below.
		fire(new DaoZoomEventBeforeExecuteQuery(this, new Hashtable<String, Object>(p_selectionMaskValue)));
		Vector<Object[]> data = new Vector<Object[]>();
		p_fullRows.clear();
		// A blank query still clears the grid and fires AfterExecuteQuery with no rows.
		if (p_query.trim().length() > 0) {
			List<String> params = new ArrayList<String>();
			Matcher m = PAR.matcher(p_query);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				params.add(m.group(1));
				// "?" contains no "$" or backslash, so appendReplacement inserts it as written.
				m.appendReplacement(sb, "?");
			}
			m.appendTail(sb);
			try (PreparedStatement ps = getConnection().prepareStatement(sb.toString())) {
				for (int z = 0; z < params.size(); z++) {
					bind(ps, z + 1, params.get(z));
				}
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					List<String> labels = new ArrayList<String>();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						// Labels are upper-cased, so grid field names match regardless of case. A
						// field that is not in the query gets -1, and its cells are blank.
						labels.add(md.getColumnLabel(c).toUpperCase());
					}
					p_columnPos = new int[p_columns.size()];
					for (int c = 0; c < p_columns.size(); c++) {
						p_columnPos[c] = labels.indexOf(p_columns.get(c).getFieldName().toUpperCase());
					}
					while (rs.next()) {
						Map<String, Object> full = new HashMap<String, Object>();
						Object[] row = new Object[labels.size()];
						for (int c = 1; c <= labels.size(); c++) {
							// Rows keep every query column, not only the grid columns. With
							// duplicate labels the map keeps the later value.
							row[c - 1] = rs.getObject(c);
							full.put(labels.get(c - 1), row[c - 1]);
						}
						data.add(row);
						p_fullRows.add(full);
					}
				}
			}
			catch (SQLException ex) {
				JOptionPaneHelper.error(this, "Errore nella query dello zoom: " + ex.getMessage());
			}
		}
		// The reset makes selecting row 0 load it again even if row 0 was loaded before.
		p_data = data;
		p_loadedRow = -1;
		p_model.fireTableDataChanged();
		applyColumnLayout();
		fire(new DaoZoomEventAfterExecuteQuery(this, data));
		if (!data.isEmpty()) {
			// Selecting row 0 fires the selection listener, which loads the row.
			p_grid.selectRow(0);
		}
	}

	private void bind(PreparedStatement ps, int idx, String name) throws SQLException {
		// SYS_FILTER comes from the mask values when that exact key is present, otherwise from the
		// company filter (ditta). Other names missing from the mask bind as null.
		Object v = name.equalsIgnoreCase("SYS_FILTER") && !p_selectionMaskValue.containsKey(name) ? getSetupFilter() : p_selectionMaskValue.get(name);
		Integer t = p_selectionMaskType.get(name);
		// A java.util.Date becomes a Timestamp only when its declared type is TIMESTAMP; otherwise
		// it becomes a java.sql.Date.
		if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp)) {
			v = t != null && t.intValue() == Types.TIMESTAMP ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : new java.sql.Date(((java.util.Date) v).getTime());
		}
		if (v == null) {
			// A null with no declared type is bound as VARCHAR.
			ps.setNull(idx, t != null ? t.intValue() : Types.VARCHAR);
		}
		else if (t != null) {
			ps.setObject(idx, v, t.intValue());
		}
		else {
			ps.setObject(idx, v);
		}
	}

	/** carica la riga nei componenti dell'area di dettaglio */
	private void rowLoad(int row) {
		DaoZoomEventBeforeRowLoad be = new DaoZoomEventBeforeRowLoad(this);
		fire(be);
		// A cancelled load leaves p_loadedRow unchanged, so selecting the same row again retries
		// the load.
		if (be.getCancelEvent()) {
			return;
		}
		p_loadedRow = row;
		// p_fullRows and p_data share row indexes, both filled by the same query.
		Map<String, Object> full = p_fullRows.get(row);
		Vector<JComponent> comps = new Vector<JComponent>();
		DaoPane.collectDaoComponents(p_designArea, comps);
		for (JComponent c : comps) {
			DaoDbComponent d = (DaoDbComponent) c;
			if (d.getDbFieldName() != null) {
				// Fields that are not in the query get null. The change flag is cleared so loaded
				// values do not count as edits.
				d.setValue(full.get(d.getDbFieldName().toUpperCase()));
				d.setChanged(false);
			}
		}
		fire(new DaoZoomEventAfterRowLoad(this));
	}

	/** conferma: tramite la maschera che contiene lo zoom (OK), altrimenti direttamente */
	private void confirm() {
		// Inside a DaoMask, confirmation goes through azione_salva. The AfterOk listener added in
		// addNotify then returns the row.
		DaoPane p = DaoPane.getDaoPane(this);
		if (p instanceof DaoMask) {
			((DaoMask) p).azione_salva();
		}
		else {
			returnRow();
		}
	}

	/** passa la riga corrente all'anagrafica collegata */
	void returnRow() {
		int r = getCurRow();
		if (p_navigation != null && r >= 0 && r < p_data.size()) {
			// The row is passed in query column order, not grid order.
			p_navigation.zoomRowSelected(p_data.get(r));
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		DaoPane p = DaoPane.getDaoPane(this);
		// The client property marks the listener as added, so a second addNotify does not register
		// a second one.
		if (p instanceof DaoMask && getClientProperty(DaoMask.class) == null) {
			putClientProperty(DaoMask.class, p);
			((DaoMask) p).addDaoListener(new DaoMaskEventListener() {
				public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
					returnRow();
				}

				public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
					// ricerca su un campo della maschera: non riguarda la riga dello zoom
				}

				public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
					// nessun controllo dello zoom prima della conferma
				}

				public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
					// ricerca su un campo della maschera: non riguarda la riga dello zoom
				}

				public void daoEventCancel(DaoMaskEventCancel evt) {
					// chiusura senza scelta: nessuna riga restituita
				}

				public void daoEventLoad(DaoMaskEventLoad evt) {
					// lo zoom parte da solo (addNotify)
				}

				public void daoEventReady(DaoMaskEventReady evt) {
					// lo zoom parte da solo (addNotify)
				}
			});
		}
		// The first query runs once per instance. Deferred until after the window's constructor
		// has set columns, query and listeners.
		if (!p_started) {
			p_started = true;
			// dopo il costruttore della finestra che imposta colonne, query e listener
			SwingUtilities.invokeLater(() -> {
				if (p_showSelectionMask && p_selectionMask != null) {
					apriMascheraSelezione();
				}
				else {
					requery();
				}
			});
		}
	}

	private void fire(EventObject e) {
		for (DaoZoomEventListener l : p_listeners.getListeners(DaoZoomEventListener.class)) {
			// Events are dispatched by type. Event types not listed are ignored.
			if (e instanceof DaoZoomEventAfterExecuteQuery) l.daoEventAfterExecuteQuery((DaoZoomEventAfterExecuteQuery) e);
			else if (e instanceof DaoZoomEventAfterRowLoad) l.daoEventAfterRowLoad((DaoZoomEventAfterRowLoad) e);
			else if (e instanceof DaoZoomEventBeforeExecuteQuery) l.daoEventBeforeExecuteQuery((DaoZoomEventBeforeExecuteQuery) e);
			else if (e instanceof DaoZoomEventBeforeRowLoad) l.daoEventBeforeRowLoad((DaoZoomEventBeforeRowLoad) e);
		}
	}

	// ================================================================== griglia

	private class ZoomModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return p_data.size();
		}

		public int getColumnCount() {
			return p_columns.size();
		}

		@Override
		public String getColumnName(int column) {
			return p_columns.get(column).getCaption();
		}

		public Object getValueAt(int row, int column) {
			// Before the first query p_columnPos is empty, so every cell is null.
			int i = column < p_columnPos.length ? p_columnPos[column] : -1;
			return i >= 0 ? p_data.get(row)[i] : null;
		}
	}

	/**
	 * Renderer delle colonne dello zoom: formatta secondo il tipo dato e, se impostata,
	 * chiama la classe di callback ("afterRenderCell") con riga, colonna, selezione, valore e componente.
	 */
	public static class DaoZoomCellRenderer extends DaoTableCellRenderer {
		private static final long serialVersionUID = 1L;

		private DaoCallbackInterface p_callBackClass;

		public DaoZoomCellRenderer(Connection connection) {
			super(connection);
		}

		public void setCallBackClass(DaoCallbackInterface callBack) {
			p_callBackClass = callBack;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Unselected cells are reset to the table's colors. Selected cells keep the base
			// renderer's colors.
			if (!isSelected) {
				c.setForeground(table.getForeground());
				c.setBackground(table.getBackground());
			}
			c.setFont(table.getFont());
			if (p_callBackClass != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("row", Integer.valueOf(row));
				map.put("column", Integer.valueOf(column));
				map.put("selected", Boolean.valueOf(isSelected));
				// The "value" key is absent when the value is null.
				if (value != null) {
					map.put("value", value);
				}
				map.put("component", c);
				p_callBackClass.callBack(map, "afterRenderCell");
			}
			return c;
		}
	}

	/** messaggi d'errore del bean */
	private static final class JOptionPaneHelper {
		static void error(Component parent, String msg) {
			if (DaoSingletonObjectProvider.getJMainFrame() != null) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, true);
			}
			else {
				javax.swing.JOptionPane.showMessageDialog(parent, msg, "Errore", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
