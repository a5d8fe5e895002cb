/*
 * Dialog that lists the rows of a search definition supplied by DaoSearchProvider and returns
 * fields of the row the user picks. start() loads the definitions, optionally runs the query,
 * positions and shows the dialog, and then returns p_result. It returns empty values when nothing
 * was confirmed. execute() turns the filter text into a typed value using the chosen column's
 * format. runQuery() wraps the definition SQL in an outer filtered select with a row cap and binds
 * the search filter parameters. setData() shows the rows and builds the column list once per
 * definition. confirm() (double click, Enter or Ok) stores the result and disposes the dialog;
 * Archivio disposes it and launches the definition's management class instead.
 */
package it.dao.frame;

import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoSearchProvider;
import it.dao.util.DaoSearchProvider.SearchDefinition;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Finestra di ricerca: mostra le righe della ricerca definita (DaoSearchProvider), filtrate per
 * il testo indicato sulla colonna scelta, e restituisce i campi della riga scelta (start()).
 * I parametri [PAR:NOME] della query sono quelli di getSearchFilter().
 */
public class DaoSearch extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the placeholder that carries the user's filter value. runQuery writes it into
	 * the SQL as [PAR:DAO_SEARCH_FILTER] and binds it with addParameter.
	 */
	private static final String PAR_FILTER = "DAO_SEARCH_FILTER";

	private final Connection p_connection;
	private final String p_setupFilter;
	private DaoSearchProvider p_provider = null;
	private Vector<DaoFilterParam> p_searchFilter = new Vector<>();
	/**
	 * When no provider is given, one is created on first use by getSetupProvider.
	 */
	private DaoSysSetupProvider p_setupProvider = null;
	private String p_filterValue = "";
	private boolean p_autoExecuteFilter = true;

	private final JComboBox<SearchDefinition> p_cmbDefinition = new JComboBox<>();
	private final JComboBox<String> p_cmbColumn = new JComboBox<>();
	private final JTextField p_txtFilter = new JTextField(25);
	private final DaoTable p_table = new DaoTable();
	private final DaoVectorTableModel p_model = new DaoVectorTableModel();
	private final JLabel p_lblInfo = new JLabel(" ");
	private final JButton p_cmdGest = new JButton("Archivio");
	/**
	 * Holds the last query result: its row values are read by confirm, and its column names by
	 * execute and confirm.
	 */
	private DaoList p_data = new DaoList();
	/**
	 * Stays null until confirm runs, and start() then returns empty values instead.
	 */
	private Vector<Object> p_result = null;

	public DaoSearch(Frame parent, boolean modal, Connection connection, String setupFilter)
	{
		super(parent, "Ricerca", modal);
		p_connection = connection;
		p_setupFilter = setupFilter;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(p_cmbDefinition);
		top.add(new JLabel("Cerca in"));
		top.add(p_cmbColumn);
		top.add(p_txtFilter);
		JButton cmdSearch = new JButton("Cerca");
		top.add(cmdSearch);
		cmdSearch.addActionListener(e -> execute());
		p_txtFilter.addActionListener(e -> execute());
		p_cmbDefinition.addActionListener(e -> {
			// Refilling the combo in start() changes its selection and fires this listener. The
			// isShowing check keeps those events from running queries before the dialog is
			// visible.
			if (isShowing())
			{
				selectDefinition();
				execute();
			}
		});

		p_table.setModel(p_model);
		p_table.setSortable(true);
		p_table.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
		p_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double click confirms only when a row is selected; confirm also checks this.
				if (e.getClickCount() == 2 && p_table.getSelectedRow() >= 0)
				{
					confirm();
				}
			}
		});
		// Binds Enter in the table's own input map to confirm, replacing the table's usual move to
		// the next row.
		p_table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "daoSearchOk");
		p_table.getActionMap().put("daoSearchOk", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				confirm();
			}
		});

		JButton ok = new JButton("Ok");
		JButton cancel = new JButton("Annulla");
		ok.addActionListener(e -> confirm());
		cancel.addActionListener(e -> dispose());
		p_cmdGest.addActionListener(e -> openGestione());
		JPanel buttons = new JPanel(new BorderLayout());
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		right.add(p_cmdGest);
		right.add(ok);
		right.add(cancel);
		buttons.add(p_lblInfo, BorderLayout.CENTER);
		buttons.add(right, BorderLayout.EAST);
		// Escape closes the dialog without a result, so start() returns empty values.
		getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(p_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(760, 480);
	}

	public void setSearchProvider(DaoSearchProvider provider)
	{
		p_provider = provider;
	}

	/**
	 * I parametri [PAR:NOME] della query; il vettore resta quello della ricerca, a cui si possono
	 * aggiungere parametri (getSearchFilter().add(...)).
	 */
	public void setSearchFilter(Vector<DaoFilterParam> searchFilter)
	{
		// A null argument becomes an empty vector, so runQuery can always iterate over the
		// parameters.
		p_searchFilter = searchFilter != null ? searchFilter : new Vector<>();
	}

	public Vector<DaoFilterParam> getSearchFilter()
	{
		return p_searchFilter;
	}

	public void setSysSetupProvider(DaoSysSetupProvider provider)
	{
		p_setupProvider = provider;
	}

	/**
	 * Il testo con cui filtrare all'apertura.
	 */
	public void setFilterValue(String value)
	{
		p_filterValue = DaoString.getNotNullString(value);
	}

	/**
	 * true: la ricerca si esegue all'apertura (con il filtro impostato).
	 */
	public void setAutoExecuteFilter(boolean auto)
	{
		p_autoExecuteFilter = auto;
	}

	/**
	 * Apre la ricerca e ne attende la chiusura.
	 *
	 * @return i campi della riga scelta (RESULTFIELDS della ricerca); annullando, un valore ""
	 *         per ciascun campo
	 */
	public Vector<Object> start()
	{
		// Cleared so that a result from an earlier start() is not returned again.
		p_result = null;
		p_cmbDefinition.removeAllItems();
		if (p_provider != null)
		{
			for (SearchDefinition d : p_provider.getDefinitions())
			{
				p_cmbDefinition.addItem(d);
			}
		}
		if (p_cmbDefinition.getItemCount() == 0)
		{
			// With no definitions the dialog is never shown, and the caller gets a single ""
			// value.
			showError("Ricerca " + (p_provider != null ? p_provider.getIdSearch() : "") + " non definita.");
			return emptyResult(null);
		}
		// The definition chooser is shown only when there is more than one definition.
		p_cmbDefinition.setVisible(p_cmbDefinition.getItemCount() > 1);
		p_txtFilter.setText(p_filterValue);
		// selectDefinition clears the column list, so the first execute() rebuilds it for this
		// definition.
		selectDefinition();
		if (p_autoExecuteFilter)
		{
			execute();
		}
		position();
		setVisible(true);
		// Without a confirmed row the caller still gets one "" per result field of the current
		// definition.
		return p_result != null ? p_result : emptyResult(getDefinition());
	}

	private SearchDefinition getDefinition()
	{
		return (SearchDefinition) p_cmbDefinition.getSelectedItem();
	}

	private static Vector<Object> emptyResult(SearchDefinition d)
	{
		Vector<Object> v = new Vector<>();
		// Returns at least one value: a definition with 3 result fields gives three "" values, and
		// one with none, or a null definition, gives a single "".
		int n = d != null ? Math.max(1, d.getResultFields().length) : 1;
		for (int i = 0; i < n; i++)
		{
			v.add("");
		}
		return v;
	}

	private DaoSysSetupProvider getSetupProvider()
	{
		if (p_setupProvider == null)
		{
			p_setupProvider = new DaoSysSetupProvider(p_connection, p_setupFilter);
		}
		return p_setupProvider;
	}

	private void selectDefinition()
	{
		SearchDefinition d = getDefinition();
		if (d == null)
		{
			return;
		}
		setTitle("Ricerca - " + d.toString());
		p_cmbDefinition.setToolTipText(d.getDescr());
		// The Archivio button is shown only when the definition names a management class.
		p_cmdGest.setVisible(!d.getGestClass().equals(""));
		// The table is emptied and the column list cleared, so the next query rebuilds both for
		// the new definition.
		p_model.setData(new DaoList());
		p_cmbColumn.removeAllItems();
	}

	/**
	 * Esegue la query della ricerca, con il filtro del testo sulla colonna scelta.
	 */
	private void execute()
	{
		SearchDefinition d = getDefinition();
		if (d == null || p_connection == null)
		{
			return;
		}
		String filter = p_txtFilter.getText().trim();
		// When the column list is still empty but there is filter text, a first unfiltered read of
		// one row fills the column list, which tells which column is being filtered and its
		// format.
		if (p_cmbColumn.getItemCount() == 0 && !filter.equals(""))
		{
			// le colonne (e quindi il tipo di quella da filtrare) si conoscono dalla prima lettura
			if (!runQuery(d, null, null, 1))
			{
				return;
			}
		}
		String filterCol = (String) p_cmbColumn.getSelectedItem();
		Object filterValue = null;
		if (!filter.equals("") && filterCol != null)
		{
			int filterIdx = indexOf(p_data.getColumnName(), filterCol);
			// A column missing from the result is treated as TEXT, so the filter becomes a LIKE
			// pattern.
			filterValue = toFilterValue(filter, filterIdx >= 0 ? d.getColFormat(filterIdx) : "TEXT");
			if (filterValue == null)
			{
				showError("Valore non valido per la colonna " + filterCol + ": " + filter);
				return;
			}
		}
		int maxRows = getSetupProvider().getMaxZoomRow();
		// When there is no filter value, the filter column is passed as null and runQuery leaves
		// the SQL unwrapped.
		if (runQuery(d, filterValue != null ? filterCol : null, filterValue, maxRows))
		{
			// Reaching the cap is flagged: with a limit of 500, exactly 500 rows shows the warning
			// to narrow the search.
			p_lblInfo.setText(p_data.size() + " righe" + (p_data.size() >= maxRows ? " (massimo raggiunto: restringere la ricerca)" : ""));
			if (p_table.getRowCount() > 0)
			{
				// The first row is selected so that Enter or Ok can confirm right away.
				p_table.setRowSelectionInterval(0, 0);
			}
		}
	}

	/**
	 * Esegue la query della ricerca (con il filtro sulla colonna, se indicato) e ne mostra le
	 * righe; false in caso di errore.
	 */
	private boolean runQuery(SearchDefinition d, String filterCol, Object filterValue, int maxRows)
	{
		String sql = d.getSql();
		if (filterCol != null)
		{
			String col = "DAO_SRC." + filterCol;
			// For example, filtering the column NOME with "ros" gives SELECT * FROM (sql) DAO_SRC
			// WHERE UPPER(DAO_SRC.NOME) LIKE [PAR:DAO_SEARCH_FILTER], bound to "%ROS%". Number and
			// date values use = instead.
			sql = "SELECT * FROM (" + sql + ") DAO_SRC WHERE "
					+ (filterValue instanceof String ? "UPPER(" + col + ") LIKE [PAR:" + PAR_FILTER + "]" : col + " = [PAR:" + PAR_FILTER + "]");
		}
		String upper = sql.toUpperCase();
		// The standard FETCH FIRST n ROWS ONLY is appended unless the uppercased SQL already
		// contains " FETCH FIRST " or " LIMIT " with those surrounding spaces.
		if (!upper.contains(" FETCH FIRST ") && !upper.contains(" LIMIT "))
		{
			sql += " FETCH FIRST " + maxRows + " ROWS ONLY";
		}
		DaoQuery dq = new DaoQuery(p_connection, sql);
		// The caller's parameters are bound on every query, before the filter parameter.
		for (DaoFilterParam p : p_searchFilter)
		{
			dq.addParameter(p.getName(), p.getValue(), p.getType());
		}
		if (filterValue != null)
		{
			dq.addParameter(PAR_FILTER, filterValue, getSqlType(filterValue));
		}
		DaoList dl = dq.getDaoList();
		dq.close();
		// On failure the error is shown, false is returned, and the table and p_data keep their
		// previous contents.
		if (dl == null || dq.getLastError() != null)
		{
			showError("Errore nella ricerca " + d.toString() + (dq.getLastError() != null ? ": " + dq.getLastError().getMessage() : ""));
			return false;
		}
		setData(d, dl);
		return true;
	}

	private static int getSqlType(Object v)
	{
		// BigDecimal is bound as DECIMAL and Date as DATE; everything else, which here means the
		// LIKE patterns, is bound as VARCHAR.
		if (v instanceof BigDecimal)
		{
			return Types.DECIMAL;
		}
		if (v instanceof java.util.Date)
		{
			return Types.DATE;
		}
		return Types.VARCHAR;
	}

	/**
	 * Il valore con cui filtrare la colonna del tipo indicato: testo (con '%' per LIKE), numero o
	 * data; null se il testo non e' valido per il tipo.
	 */
	private static Object toFilterValue(String filter, String format)
	{
		String f = format.toUpperCase();
		if (f.equals("DATE"))
		{
			try
			{
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				// With strict parsing, impossible day or month values are rejected instead of
				// being rolled into the next month, and the method returns null.
				df.setLenient(false);
				return df.parse(filter);
			}
			catch (ParseException e)
			{
				return null;
			}
		}
		if (f.startsWith("NUMERIC") || f.equals("AMOUNT") || f.equals("PRICE") || f.equals("QTA") || f.equals("PERCENT") || f.equals("INTEGER"))
		{
			try
			{
				// The input is read in Italian style: dots are dropped as thousands separators and
				// the comma becomes the decimal point, so "1.234,5" becomes 1234.5. Text such as
				// "abc" returns null.
				return new BigDecimal(filter.replace(".", "").replace(',', '.'));
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		String like = filter.toUpperCase();
		// The text is uppercased to match the UPPER() in the SQL. "ros" becomes "%ROS%", while
		// text that already has a % is kept as typed, so "ROS%" matches only names that start with
		// ROS.
		return like.contains("%") ? like : "%" + like + "%";
	}

	private static int indexOf(String[] names, String name)
	{
		// A null array or a missing name returns -1, and names are compared without regard to
		// case.
		for (int i = 0; names != null && i < names.length; i++)
		{
			if (names[i] != null && names[i].equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}

	private void setData(SearchDefinition d, DaoList dl)
	{
		String selectedCol = (String) p_cmbColumn.getSelectedItem();
		p_data = dl;
		String[] names = dl.getColumnName();
		p_model.setData(dl);
		String[] captions = new String[names != null ? names.length : 0];
		for (int c = 0; c < captions.length; c++)
		{
			// The definition's caption is used when it has one; otherwise the database column name
			// is shown.
			captions[c] = d.getColName(c) != null ? d.getColName(c) : names[c];
		}
		p_model.setColumnsName(captions);
		for (int c = 0; c < p_table.getColumnCount(); c++)
		{
			TableColumn col = p_table.getColumnModel().getColumn(c);
			int w = d.getColWidth(c);
			// A width of 0 hides the column by setting its minimum, maximum and preferred widths
			// to zero, a negative width falls back to 120, and a positive width is used as given.
			if (w == 0)
			{
				col.setMinWidth(0);
				col.setMaxWidth(0);
				col.setPreferredWidth(0);
			}
			else
			{
				col.setPreferredWidth(w > 0 ? w : 120);
			}
			// Each column gets its own renderer, so values are formatted by that column's format
			// in the definition.
			DaoTableCellRenderer r = new DaoTableCellRenderer(p_connection);
			r.setSysSetupProvider(getSetupProvider());
			r.setColDataType(d.getColFormat(c));
			col.setCellRenderer(r);
		}
		// The column list is built only when it is empty, that is once per definition, and hidden
		// columns (width 0) are not offered for filtering.
		if (p_cmbColumn.getItemCount() == 0 && names != null)
		{
			for (int c = 0; c < names.length; c++)
			{
				if (d.getColWidth(c) != 0)
				{
					p_cmbColumn.addItem(names[c]);
				}
			}
			String first = selectedCol != null ? selectedCol : d.getFirstFilterColName();
			// The table qualifier is stripped, so "T.CODICE" selects the column CODICE.
			if (first.contains("."))
			{
				first = first.substring(first.lastIndexOf('.') + 1);
			}
			for (int i = 0; i < p_cmbColumn.getItemCount(); i++)
			{
				// Names are compared without regard to case. When nothing matches, the combo keeps
				// the first item it selected when the first name was added.
				if (p_cmbColumn.getItemAt(i).equalsIgnoreCase(first))
				{
					p_cmbColumn.setSelectedIndex(i);
				}
			}
		}
	}

	/**
	 * Conferma la riga scelta: i valori dei campi restituiti (tutta la riga se non indicati).
	 */
	private void confirm()
	{
		int row = p_table.getSelectedRow();
		SearchDefinition d = getDefinition();
		if (row < 0 || d == null)
		{
			return;
		}
		Object[] values = p_data.get(row);
		Vector<Object> result = new Vector<>();
		// A definition with no result fields returns every value of the row, in column order.
		if (d.getResultFields().length == 0)
		{
			for (Object v : values)
			{
				result.add(v);
			}
		}
		else
		{
			for (String f : d.getResultFields())
			{
				// Each result field is looked up by its name without the qualifier, and a field
				// missing from the result becomes "".
				String name = f.contains(".") ? f.substring(f.lastIndexOf('.') + 1) : f;
				int idx = indexOf(p_data.getColumnName(), name);
				result.add(idx >= 0 && idx < values.length ? values[idx] : "");
			}
		}
		p_result = result;
		dispose();
	}

	private void openGestione()
	{
		SearchDefinition d = getDefinition();
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (d != null && mf != null && !d.getGestClass().equals(""))
		{
			// The search is closed before the management window is launched on the main frame's
			// desktop, so start() returns empty values.
			dispose();
			DaoLaunchClass.launchGenericWindowClass(mf, mf.getDesktopPane(), d.getGestClass());
		}
	}

	/**
	 * Al centro della finestra principale, a tutto schermo se la ricerca lo chiede, o in alto a
	 * destra con la posizione alternativa delle ricerche (setup 23).
	 */
	private void position()
	{
		SearchDefinition d = getDefinition();
		// A window state of 1 makes the dialog take the owner's exact size and position. The owner
		// must already have a width for this to apply.
		if (d != null && d.getWindowState() == 1 && getOwner() != null && getOwner().getWidth() > 0)
		{
			setSize(getOwner().getSize());
			setLocation(getOwner().getLocation());
			return;
		}
		if (getSetupProvider().getValue(DaoSysSetupProvider.ID_POS_ALT_RICERCHE, "N").equals("S") && getOwner() != null && getOwner().getWidth() > 0)
		{
			Dimension o = getOwner().getSize();
			// The dialog sits 20 px from the owner's right edge and 60 px below its top. For
			// example, with the owner at x 100 and 1000 wide and the dialog 760 wide, x is 100 +
			// 220 = 320.
			setLocation(getOwner().getX() + Math.max(0, o.width - getWidth() - 20), getOwner().getY() + 60);
			return;
		}
		// In all other cases, including when there is no sized owner, the dialog is centred on the
		// owner.
		setLocationRelativeTo(getOwner());
	}

	private void showError(String msg)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		// When there is no main frame, errors are not shown.
		if (mf != null)
		{
			mf.showMessage(msg, 2, false, true);
		}
	}
}
