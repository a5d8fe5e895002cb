/*
 * Shows rows from a DaoList, a Vector or a ResultSet in a table inside a DaoMask, and lets the
 * user pick one or more rows and confirm, cancel or export them. The setters only store settings.
 * The stored captions, column definitions, renderers, preselection and window size are applied by
 * prepare() when the dialog goes from hidden to visible. Double-click or Enter on the table calls
 * the mask's save action. The mask listener records the outcome in p_confirmed and disposes the
 * dialog. After that the caller reads isConfirmed(), getSelectedRows() or getSelectedData().
 */
package it.dao.frame;

import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Finestra che mostra delle righe in una tabella (una DaoList, un Vector di righe o un
 * ResultSet), con le colonne definite (intestazione, larghezza, tipo dato) o ricavate dai dati.
 * Si possono scegliere una o piu' righe e confermare (OK) o annullare; le righe si possono
 * esportare.
 */
public class DaoShowData extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Used for the setup provider and for every cell renderer built in prepare().
	 */
	private final Connection p_connection;
	private final String p_setupFilter;
	private final DaoMask p_mask = new DaoMask();
	private final DaoTable p_table = new DaoTable();
	private final DaoVectorTableModel p_model = new DaoVectorTableModel();
	/**
	 * Column definitions by model column index; prepare() fills it from the data when it is empty
	 * and automatic definition is on.
	 */
	private final ArrayList<DaoTableColumnDefinition> p_columns = new ArrayList<>();
	private String[] p_columnsName = null;
	private boolean p_automaticColumnDefinition = false;
	private boolean p_enterConferma = true;
	/**
	 * Null means no caller preselection, in which case prepare() selects the first row in
	 * single-selection mode.
	 */
	private ArrayList<Integer> p_preselected = null;
	private String p_defaultFilename = "dati.xlsx";
	/**
	 * The percentages are used only when both are greater than 0.
	 */
	private int p_percentWidth = 0;
	private int p_percentHeight = 0;
	/**
	 * True after the mask's OK and false after its cancel; it keeps its last value when the dialog
	 * is closed in any other way.
	 */
	private boolean p_confirmed = false;

	public DaoShowData(Frame parent, boolean modal, Connection connection, String setupFilter)
	{
		super(parent, modal);
		p_connection = connection;
		p_setupFilter = setupFilter;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		p_table.setModel(p_model);
		p_table.setAutoResizeMode(DaoTable.AUTO_RESIZE_OFF);
		p_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Double-click confirms only in single-selection mode and with a row selected;
				// with multiselect on it does not confirm.
				if (e.getClickCount() == 2 && p_table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION
						&& p_table.getSelectedRow() >= 0)
				{
					p_mask.azione_salva();
				}
			}
		});
		// Binding Enter in the table's own input map replaces the table's default Enter handling,
		// so with p_enterConferma false Enter does nothing.
		p_table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "daoShowDataOk");
		p_table.getActionMap().put("daoShowDataOk", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (p_enterConferma)
				{
					p_mask.azione_salva();
				}
			}
		});

		p_mask.getContentPane().setLayout(new BorderLayout());
		p_mask.getContentPane().add(new JScrollPane(p_table), BorderLayout.CENTER);
		p_mask.setShowTopBar(false);
		JButton cmdExport = new JButton("Esporta");
		cmdExport.addActionListener(e -> export());
		p_mask.addButton(cmdExport, false);
		// Only cancel and after-OK are handled: each sets the outcome and disposes the dialog.
		p_mask.addDaoListener(new DaoMaskEventListener()
		{
			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
			{
			}

			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
			{
			}

			@Override
			public void daoEventCancel(DaoMaskEventCancel evt)
			{
				p_confirmed = false;
				dispose();
			}

			@Override
			public void daoEventLoad(DaoMaskEventLoad evt)
			{
			}

			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt)
			{
				p_confirmed = true;
				dispose();
			}

			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
			{
			}

			@Override
			public void daoEventReady(DaoMaskEventReady evt)
			{
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p_mask, BorderLayout.CENTER);
	}

	/**
	 * La maschera della finestra, per cambiarne i pulsanti.
	 */
	public DaoMask getDaoMask()
	{
		return p_mask;
	}

	@Override
	public void setTitle(String title)
	{
		super.setTitle(title);
		// la maschera riporta il suo titolo sulla finestra: si aggiorna solo se diverso
		if (!DaoString.getNotNullString(title).equals(DaoString.getNotNullString(p_mask.getContainerTitle())))
		{
			p_mask.setContainerTitle(title);
		}
	}

	public void addColumnDefinition(DaoTableColumnDefinition def)
	{
		p_columns.add(def);
	}

	/**
	 * Le colonne si ricavano dai dati: intestazioni dai nomi delle colonne, tipo dai valori.
	 */
	public void setAutomaticColumnDefinition(boolean automatic)
	{
		p_automaticColumnDefinition = automatic;
	}

	/**
	 * Le intestazioni delle colonne (senza definizioni di colonna).
	 */
	public void setColumnsName(String[] columnsName)
	{
		p_columnsName = columnsName;
	}

	/**
	 * Le righe da mostrare. La tabella lavora sulle righe date: ordinandola si ordinano anche le
	 * righe, a cui si riferiscono gli indici di getSelectedRows().
	 */
	public void setData(DaoList data)
	{
		p_model.setData(data);
	}

	public void setData(Vector<Object[]> data)
	{
		// A Vector that is really a DaoList is routed to the DaoList overload, so the model
		// receives it through that overload.
		if (data instanceof DaoList)
		{
			setData((DaoList) data);
		}
		else
		{
			p_model.setData(data);
		}
	}

	/**
	 * Le righe di un ResultSet, lette tutte.
	 */
	public void setRecordSet(ResultSet rs)
	{
		// All rows are read into memory; the ResultSet is not closed here.
		DaoList dl = new DaoList();
		try
		{
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			String[] names = new String[n];
			for (int i = 0; i < n; i++)
			{
				// JDBC columns are numbered from 1, hence i + 1; the label is used, so a column
				// alias becomes the caption.
				names[i] = md.getColumnLabel(i + 1);
			}
			dl.setColumnName(names);
			while (rs.next())
			{
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++)
				{
					row[i] = rs.getObject(i + 1);
				}
				dl.add(row);
			}
		}
		catch (SQLException e)
		{
			// On a read error the rows read so far are still shown after the error is logged and
			// reported.
			new DaoLogger().getLogger(DaoShowData.class).error("Lettura dati: " + e.getMessage());
			if (DaoSingletonObjectProvider.getJMainFrame() != null)
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
			}
		}
		setData(dl);
	}

	/**
	 * true: si possono scegliere piu' righe.
	 */
	public void setMultiselect(boolean multiselect)
	{
		p_table.setSelectionMode(multiselect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	public void setSortable(boolean sortable)
	{
		p_table.setSortable(sortable);
	}

	/**
	 * true: Invio sulla tabella conferma.
	 */
	public void setEnterConferma(boolean enterConferma)
	{
		p_enterConferma = enterConferma;
	}

	/**
	 * Le righe scelte all'apertura.
	 */
	public void setSelectedRows(ArrayList<Integer> rows)
	{
		p_preselected = rows;
	}

	/**
	 * Dimensioni della finestra in percentuale di quelle della finestra principale.
	 */
	public void setPercentWindowsDimension(int percentWidth, int percentHeight)
	{
		p_percentWidth = percentWidth;
		p_percentHeight = percentHeight;
	}

	/**
	 * Il nome proposto per l'esportazione.
	 */
	public void setDefaultFilename(String filename)
	{
		p_defaultFilename = filename;
	}

	/**
	 * true se la finestra e' stata chiusa con OK.
	 */
	public boolean isConfirmed()
	{
		return p_confirmed;
	}

	/**
	 * Gli indici delle righe scelte.
	 */
	public int[] getSelectedRows()
	{
		return p_table.getSelectedRows();
	}

	/**
	 * Le righe scelte.
	 */
	public Vector<Object[]> getSelectedData()
	{
		Vector<Object[]> result = new Vector<>();
		// The view indices from the table are used directly on the model's row list, relying on
		// sorting reordering those rows as setData's note states.
		for (int r : getSelectedRows())
		{
			result.add(p_model.getData().get(r));
		}
		return result;
	}

	@Override
	public void setVisible(boolean visible)
	{
		setVisible(visible, false);
	}

	/**
	 * Mostra la finestra; con fitColumns la larghezza e' quella delle colonne (entro lo schermo).
	 */
	public void setVisible(boolean visible, boolean fitColumns)
	{
		// prepare() runs only when the dialog is not already showing, so a repeated
		// setVisible(true) does not redo the columns or the size.
		if (visible && !isShowing())
		{
			prepare(fitColumns);
		}
		super.setVisible(visible);
	}

	private void prepare(boolean fitColumns)
	{
		if (p_columnsName != null)
		{
			p_model.setColumnsName(p_columnsName);
		}
		// Automatic definitions are made only when the caller added none: each gets the model's
		// name, width 120 and a guessed type.
		if (p_columns.isEmpty() && p_automaticColumnDefinition)
		{
			for (int c = 0; c < p_model.getColumnCount(); c++)
			{
				p_columns.add(new DaoTableColumnDefinition(p_model.getColumnName(c), 120, guessDataType(c)));
			}
		}
		if (!p_columns.isEmpty())
		{
			// The array is as long as the larger of the two counts; e.g. 2 definitions and 3 model
			// columns give the captions of the 2 definitions followed by the model's third name.
			String[] captions = new String[Math.max(p_columns.size(), p_model.getColumnCount())];
			for (int c = 0; c < captions.length; c++)
			{
				captions[c] = c < p_columns.size() ? p_columns.get(c).getCaption() : p_model.getColumnName(c);
			}
			p_model.setColumnsName(captions);
		}
		// One setup provider is shared by all the renderers.
		DaoSysSetupProvider sp = new DaoSysSetupProvider(p_connection, p_setupFilter);
		int totalWidth = 0;
		for (int c = 0; c < p_table.getColumnCount(); c++)
		{
			TableColumn col = p_table.getColumnModel().getColumn(c);
			// Definitions are keyed by model index, so the view index is converted in case columns
			// were moved.
			int mc = p_table.convertColumnIndexToModel(c);
			DaoTableCellRenderer r = new DaoTableCellRenderer(p_connection);
			r.setSysSetupProvider(sp);
			if (mc < p_columns.size())
			{
				col.setPreferredWidth(p_columns.get(mc).getWidth());
				r.setColDataType(p_columns.get(mc).getDataType());
				// A definition of width 0 hides the column by pinning its minimum and maximum to
				// 0; the column stays in the model and in the export.
				if (p_columns.get(mc).getWidth() == 0)
				{
					col.setMinWidth(0);
					col.setMaxWidth(0);
				}
			}
			else
			{
				col.setPreferredWidth(120);
				r.setColDataType(guessDataType(mc));
			}
			col.setCellRenderer(r);
			totalWidth += col.getPreferredWidth();
		}
		if (p_preselected != null)
		{
			for (Integer r : p_preselected)
			{
				// Null or out-of-range indices are skipped; in single-selection mode each added
				// interval replaces the previous one, so the last valid index is the one selected.
				if (r != null && r >= 0 && r < p_table.getRowCount())
				{
					p_table.addRowSelectionInterval(r, r);
				}
			}
		}
		else if (p_table.getRowCount() > 0 && p_table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
		{
			p_table.setRowSelectionInterval(0, 0);
		}

		// The owner's size is used when it has a width, otherwise the screen size.
		Dimension screen = getOwner() != null && getOwner().getWidth() > 0 ? getOwner().getSize() : Toolkit.getDefaultToolkit().getScreenSize();
		int w = 700;
		int h = 450;
		// With owner 1600x900 and 80/60 percent the size is 1280x540; with fitColumns, 5 columns
		// of 120 give 660 wide, and 10 rows of height 20 give 380 high, capped by the screen.
		if (p_percentWidth > 0 && p_percentHeight > 0)
		{
			w = screen.width * p_percentWidth / 100;
			h = screen.height * p_percentHeight / 100;
		}
		else if (fitColumns)
		{
			w = Math.min(totalWidth + 60, screen.width - 40);
			h = Math.min(Math.max(300, p_table.getRowCount() * p_table.getRowHeight() + 180), screen.height - 80);
		}
		// Whatever the rule, the dialog is never smaller than 300x200.
		setSize(Math.max(w, 300), Math.max(h, 200));
		setLocationRelativeTo(getOwner());
	}

	/**
	 * The first non-null value in the column decides the type. Date gives DATE, Integer, Long and
	 * Short give NUMERIC, any other Number gives AMOUNT, and anything else gives TEXT. A column of
	 * all nulls, or rows too short to reach it, gives TEXT.
	 */
	private String guessDataType(int col)
	{
		for (Object[] row : p_model.getData())
		{
			Object v = col < row.length ? row[col] : null;
			if (v instanceof Date)
			{
				return "DATE";
			}
			if (v instanceof Integer || v instanceof Long || v instanceof Short)
			{
				return "NUMERIC";
			}
			if (v instanceof Number)
			{
				return "AMOUNT";
			}
			if (v != null)
			{
				return "TEXT";
			}
		}
		return "TEXT";
	}

	private void export()
	{
		// All the model's rows are exported, not only the selected ones, with the current
		// captions.
		DaoExporter exp = new DaoExporter(p_model.getData());
		exp.setColumnsName(p_model.getColumnsName());
		exp.setOpenAfterGeneration(true);
		File file = exp.selectFile(this, p_defaultFilename);
		// A null file means the user cancelled, so nothing is written.
		if (file != null)
		{
			exp.export(file, exp.getSelectedFileType(), true);
		}
	}
}
