package it.dao.beans;

import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.data.DaoDataChild;
import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaTable;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoSysSetupProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.gpl.JSplitButton.JSplitButton;

/**
 * Griglia di dettaglio di un'anagrafica, legata a un DaoDataChild: in alto la griglia
 * delle righe, in basso l'area (getContentPane) con i componenti della riga, legati per
 * nome colonna. Le righe sono Object[] nell'ordine delle colonne della tabella figlia
 * (getFieldIndex); l'anagrafica le legge e le salva con la testata.
 * <p>
 * Selezionare una riga la carica nei componenti (BeforeRowLoad/AfterRowLoad); la riga
 * oltre l'ultima e' la riga nuova (NewRowEdit). saveCurrentRow scrive i componenti nella
 * riga (BeforeRowSave annullabile, AfterRowSave).
 */
public class DaoChild extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JSplitPane p_split;
	private final DaoTable p_table;
	private final JPanel p_designArea;
	private final JToolBar p_toolBar;
	private final GridModel p_model = new GridModel();
	private final JButton butNuova, butSalva, butElimina;

	private DaoDataChild p_dataChild;
	private DaoAnagrafica p_anagrafica;
	private final List<DaoChildGridColumnDefinition> p_columns = new ArrayList<DaoChildGridColumnDefinition>();
	private Vector<Object[]> p_rows = new Vector<Object[]>();
	/** valori mostrati delle colonne che non sono colonne della tabella (per riga) */
	private final Vector<Map<String, Object>> p_extra = new Vector<Map<String, Object>>();
	private int p_curRow = 0;
	private boolean p_rowChanged = false;
	private boolean p_changed = false;
	private boolean p_gridLoaded = false;
	private boolean p_readOnly = false;
	private boolean p_editMode = false;
	private boolean p_loadingRow = false;
	private JComponent p_firstComponentRow;
	private JComponent p_lastComponentRow;
	private Set<Component> p_bypassObligatory = new HashSet<Component>();
	private java.awt.Color p_gridBackground;
	private java.awt.Color p_gridLastRowBackground;

	private final EventListenerList p_listeners = new EventListenerList();

	public DaoChild() {
		super(new BorderLayout());
		p_table = new DaoTable();
		p_table.setModel(p_model);
		p_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		p_table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !p_loadingRow) {
				int r = p_table.getSelectedRow();
				if (r >= 0 && r != p_curRow) {
					rowSelect(r, false);
				}
			}
		});
		p_designArea = new JPanel();
		p_toolBar = new JToolBar();
		p_toolBar.setFloatable(false);
		butNuova = new JButton("Nuova riga");
		butNuova.addActionListener(e -> rowSelect(getRowCount(), true));
		butSalva = new JButton("Conferma riga");
		butSalva.addActionListener(e -> saveCurrentRow());
		butElimina = new JButton("Elimina riga");
		butElimina.addActionListener(e -> {
			if (!isNewRow() && JOptionPane.showConfirmDialog(this, "Eliminare la riga?", "Conferma", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				rowDelete(p_curRow);
			}
		});
		for (JButton b : new JButton[] { butNuova, butSalva, butElimina }) {
			b.setFocusable(false);
			p_toolBar.add(b);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(p_toolBar, BorderLayout.NORTH);
		top.add(new JScrollPane(p_table), BorderLayout.CENTER);
		p_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, p_designArea);
		p_split.setResizeWeight(0.5);
		add(p_split, BorderLayout.CENTER);
		updateButtons();
	}

	// ================================================================== configurazione

	/** l'area con i componenti della riga */
	public JPanel getContentPane() {
		return p_designArea;
	}

	public JPanel getDesignArea() {
		return p_designArea;
	}

	public DaoTable getDaoTable() {
		return p_table;
	}

	public void setDividerLocation(int location) {
		p_split.setDividerLocation(location);
	}

	public void setDataChild(DaoDataChild dataChild) {
		p_dataChild = dataChild;
	}

	public DaoDataChild getDataChild() {
		return p_dataChild;
	}

	void setDaoAnagrafica(DaoAnagrafica anag) {
		p_anagrafica = anag;
	}

	public void addGridColumnDef(DaoChildGridColumnDefinition def) {
		p_columns.add(def);
		p_model.fireTableStructureChanged();
		applyColumnLayout();
	}

	private void applyColumnLayout() {
		for (int z = 0; z < p_columns.size() && z < p_table.getColumnModel().getColumnCount(); z++) {
			DaoChildGridColumnDefinition d = p_columns.get(z);
			p_table.getColumnModel().getColumn(z).setPreferredWidth(d.getWidth());
			p_table.getColumnModel().getColumn(z).setCellRenderer(new DaoChildCellRenderer(getConnection(), d));
		}
	}

	public DaoChildGridColumnDefinition getGridColumnDef(int index) {
		return p_columns.get(index);
	}

	/** con true le larghezze delle colonne sono quote della larghezza della griglia */
	public void setColumnWidthPercentage(boolean b) {
		p_table.setAutoResizeMode(b ? javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS : javax.swing.JTable.AUTO_RESIZE_OFF);
	}

	/** colore di fondo delle righe della griglia */
	public void setGridBackground(java.awt.Color c) {
		p_gridBackground = c;
		p_table.repaint();
	}

	/** colore di fondo dell'ultima riga della griglia */
	public void setGridLastRowBackground(java.awt.Color c) {
		p_gridLastRowBackground = c;
		p_table.repaint();
	}

	/** colore di fondo della riga (null = quello della tabella) */
	java.awt.Color getRowBackground(int row) {
		if (p_gridLastRowBackground != null && row == p_rows.size() - 1) {
			return p_gridLastRowBackground;
		}
		return p_gridBackground;
	}

	public void setFirstComponentRow(JComponent c) {
		p_firstComponentRow = c;
	}

	public JComponent getFirstComponentRow() {
		return p_firstComponentRow;
	}

	/** ultimo componente della riga: uscendone con Invio/Tab la riga viene confermata */
	public void setLastComponentRow(JComponent c) {
		if (p_lastComponentRow != null) {
			p_lastComponentRow.getInputMap().remove(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
		}
		p_lastComponentRow = c;
		if (c != null) {
			c.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "daoChildSaveRow");
			c.getActionMap().put("daoChildSaveRow", new javax.swing.AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (isEditable()) {
						saveCurrentRow();
					}
				}
			});
		}
	}

	/** la griglia non si puo' modificare (le righe arrivano dal codice) */
	public void setReadOnly(boolean b) {
		p_readOnly = b;
		applyEditable();
	}

	/** campi che il controllo degli obbligatori della riga salta (null = nessuno) */
	public void setBypassObligatoryFields(Component[] comps) {
		p_bypassObligatory = comps == null ? new HashSet<Component>() : new HashSet<Component>(Arrays.asList(comps));
	}

	public void addDaoListener(DaoChildEventListener l) {
		p_listeners.add(DaoChildEventListener.class, l);
	}

	public void removeDaoListener(DaoChildEventListener l) {
		p_listeners.remove(DaoChildEventListener.class, l);
	}

	// ================================================================== ambiente

	public DaoJMainFrame getMainFrame() {
		return DaoSingletonObjectProvider.getJMainFrame();
	}

	private java.sql.Connection getConnection() {
		return p_anagrafica != null ? p_anagrafica.getConnection() : DaoSingletonObjectProvider.getConnection();
	}

	public DaoSysSetupProvider getSysSetupProvider() {
		return p_anagrafica != null ? p_anagrafica.getSysSetupProvider()
				: DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getConnection(), DaoSingletonObjectProvider.getSetupFilter());
	}

	// ================================================================== componenti della riga

	/** quando la griglia e' mostrata i campi della riga prendono dalla tabella figlia la lunghezza (DaoEdit.applyMaxLengthFromDb) */
	@Override
	public void addNotify() {
		super.addNotify();
		DaoEdit.applyMaxLengthFromDb(getDaoComponents(), p_dataChild == null ? null : p_dataChild.getSchemaTable());
	}

	public Vector<JComponent> getDaoComponents() {
		Vector<JComponent> v = new Vector<JComponent>();
		DaoPane.collectDaoComponents(p_designArea, v);
		return v;
	}

	public JComponent getDaoComponent(String dbFieldName) {
		for (JComponent c : getDaoComponents()) {
			String n = ((DaoDbComponent) c).getDbFieldName();
			if (n != null && n.equalsIgnoreCase(dbFieldName)) {
				return c;
			}
		}
		return null;
	}

	/** nome colonna -> indice nelle righe */
	public Hashtable getFieldIndex() {
		if (p_dataChild == null) {
			return new Hashtable<String, Integer>();
		}
		if (p_anagrafica != null) {
			p_dataChild.setConnection(getConnection());
		}
		return p_dataChild.getFieldIndex();
	}

	private Integer indexOf(String field) {
		if (field == null) {
			return null;
		}
		Hashtable<?, ?> idx = getFieldIndex();
		Object i = idx.get(field);
		if (i == null) {
			i = idx.get(field.toUpperCase());
		}
		return (Integer) i;
	}

	private int rowWidth() {
		int max = -1;
		for (Object o : getFieldIndex().values()) {
			max = Math.max(max, ((Integer) o).intValue());
		}
		return max + 1;
	}

	// ================================================================== righe

	public int getRowCount() {
		return p_rows.size();
	}

	/** le righe (Object[] per indice di colonna) */
	public Vector<Object[]> getBodyData() {
		return p_rows;
	}

	/** le righe come DaoList con i nomi delle colonne */
	public DaoList getData() {
		DaoList dl = new DaoList();
		String[] names = new String[rowWidth()];
		Hashtable<?, ?> idx = getFieldIndex();
		for (Object k : idx.keySet()) {
			names[(Integer) idx.get(k)] = (String) k;
		}
		dl.setColumnName(names);
		for (Object[] r : p_rows) {
			dl.add(r);
		}
		return dl;
	}

	/** la riga come nome colonna -> valore (i valori nulli mancano) */
	public Hashtable<String, Object> getRow(int row) {
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		Object[] r = p_rows.get(row);
		Hashtable<?, ?> idx = getFieldIndex();
		for (Object k : idx.keySet()) {
			int i = (Integer) idx.get(k);
			if (i < r.length && r[i] != null) {
				ht.put((String) k, r[i]);
			}
		}
		return ht;
	}

	/** imposta nella riga i valori indicati (per nome colonna) */
	public void setRow(int row, Hashtable<String, Object> values) {
		Object[] r = p_rows.get(row);
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Integer i = indexOf(e.getKey());
			if (i != null) {
				r[i] = e.getValue();
			}
			else {
				p_extra.get(row).put(e.getKey().toUpperCase(), e.getValue());
			}
		}
		p_changed = true;
	}

	/** prima riga con il valore indicato nella colonna (-1 se nessuna) */
	public int findRow(String field, Object value) {
		Integer i = indexOf(field);
		if (i == null) {
			return -1;
		}
		for (int z = 0; z < p_rows.size(); z++) {
			Object v = p_rows.get(z)[i];
			if (v == null ? value == null : v.equals(value) || (value != null && v.toString().trim().equals(value.toString().trim()))) {
				return z;
			}
		}
		return -1;
	}

	/** sostituisce le righe (stesso ordine di colonne); fillDataModel aggiorna la griglia */
	public void setBodyData(Vector<Object[]> rows) {
		p_rows = rows == null ? new Vector<Object[]>() : rows;
		p_extra.clear();
		for (int z = 0; z < p_rows.size(); z++) {
			p_extra.add(new Hashtable<String, Object>());
		}
		p_changed = true;
		if (p_dataChild != null) {
			p_dataChild.setData(p_rows);
		}
	}

	/** ricostruisce la griglia dalle righe (con le colonne decodificate) */
	public void fillDataModel() {
		if (hasExtraColumns()) {
			for (int z = 0; z < p_rows.size(); z++) {
				computeExtra(z);
			}
		}
		p_model.fireTableDataChanged();
		applyColumnLayout();
	}

	/** toglie tutte le righe senza notificare eventi */
	public void recClear() {
		p_rows.clear();
		p_extra.clear();
		p_changed = true;
		p_curRow = 0;
		p_model.fireTableDataChanged();
	}

	/** indice della riga in modifica, senza caricarla (-1 nessuna) */
	public void setCurRow(int row) {
		p_curRow = row;
	}

	public boolean rowLoad(int row) {
		return rowLoad(row, true);
	}

	/**
	 * Carica la riga nei componenti e la rende corrente.
	 * @param fireEvents notifica BeforeRowLoad (annullabile) e AfterRowLoad
	 * @return false se la riga non e' stata caricata
	 */
	public boolean rowLoad(int row, boolean fireEvents) {
		if (row < 0 || row >= p_rows.size()) {
			return false;
		}
		if (fireEvents) {
			DaoChildEventBeforeRowLoad be = new DaoChildEventBeforeRowLoad(this);
			fire(be);
			if (be.getCancelEvent()) {
				selectGridRow(p_curRow);
				return false;
			}
		}
		p_curRow = row;
		loadRowComponents(row);
		p_rowChanged = false;
		selectGridRow(row);
		if (fireEvents) {
			fire(new DaoChildEventAfterRowLoad(this));
		}
		return true;
	}

	/** aggiunge in fondo una riga con i valori indicati; ritorna l'indice o -1 */
	public int rowAdd(Hashtable<String, Object> values) {
		if (p_dataChild == null) {
			return -1;
		}
		addLastRow();
		int n = p_rows.size() - 1;
		Integer num = indexOf(p_dataChild.getNumeratorField());
		if (num != null) {
			p_rows.get(n)[num] = null;
		}
		setRow(n, values);
		assignNumerator(p_rows.get(n), n);
		p_model.fireTableRowsUpdated(n, n);
		return n;
	}

	/** aggiunge in fondo una riga vuota */
	public void addLastRow() {
		p_rows.add(newRow());
		p_extra.add(new Hashtable<String, Object>());
		p_changed = true;
		int n = p_rows.size() - 1;
		if (p_curRow == n) {
			p_curRow = n + 1;
		}
		p_model.fireTableRowsInserted(n, n);
	}

	/**
	 * Una riga vuota con tutte le colonne: "" i testi, 0 i numeri (le date restano senza valore),
	 * cosi' getRow le elenca tutte (BaMkImportDoc copia le colonne della riga aggiunta).
	 */
	private Object[] newRow() {
		Object[] r = new Object[rowWidth()];
		DaoSchemaTable st = p_dataChild == null ? null : p_dataChild.getSchemaTable();
		for (DaoSchemaField f : st == null ? new ArrayList<DaoSchemaField>() : st.getFields()) {
			int i = f.getFieldIndex();
			if (i >= 0 && i < r.length) {
				r[i] = emptyValue(f.getFieldType());
			}
		}
		return r;
	}

	private static Object emptyValue(int sqlType) {
		switch (sqlType) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				return "";
			case Types.SMALLINT:
			case Types.INTEGER:
				return Integer.valueOf(0);
			case Types.BIGINT:
				return Long.valueOf(0);
			case Types.DECIMAL:
			case Types.NUMERIC:
				return BigDecimal.ZERO;
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return Double.valueOf(0);
			default:
				return null;
		}
	}

	/** inserisce una riga vuota nella posizione indicata e la mette in modifica */
	public void rowInsert(int index) {
		p_rows.add(index, newRow());
		p_extra.add(index, new Hashtable<String, Object>());
		p_changed = true;
		p_model.fireTableRowsInserted(index, index);
		p_curRow = index;
		clearRowComponents();
		p_rowChanged = false;
		fire(new DaoChildEventNewRowEdit(this));
	}

	/** copia la riga corrente in fondo; ritorna l'indice della copia o -1 */
	public int duplicateCurrentRow() {
		if (isNewRow() || p_readOnly) {
			return -1;
		}
		Object[] copy = p_rows.get(p_curRow).clone();
		Integer num = indexOf(p_dataChild.getNumeratorField());
		if (num != null) {
			copy[num] = null;
		}
		p_rows.add(copy);
		p_extra.add(new Hashtable<String, Object>(p_extra.get(p_curRow)));
		int n = p_rows.size() - 1;
		assignNumerator(copy, n);
		p_changed = true;
		p_model.fireTableRowsInserted(n, n);
		return n;
	}

	/** elimina la riga (BeforeRowDelete annullabile, AfterRowDelete) */
	public boolean rowDelete(int row) {
		if (row < 0 || row >= p_rows.size()) {
			return false;
		}
		DaoChildEventBeforeRowDelete be = new DaoChildEventBeforeRowDelete(this);
		fire(be);
		if (be.getCancelEvent()) {
			return false;
		}
		p_rows.remove(row);
		p_extra.remove(row);
		p_changed = true;
		p_model.fireTableRowsDeleted(row, row);
		fire(new DaoChildEventAfterRowDelete(this));
		rowSelect(Math.min(row, p_rows.size()), false);
		return true;
	}

	/** elimina tutte le righe */
	public boolean rowDeleteAll() {
		p_rows.clear();
		p_extra.clear();
		p_changed = true;
		p_model.fireTableDataChanged();
		rowSelect(0, false);
		return true;
	}

	public int getCurRow() {
		return p_curRow;
	}

	public boolean isNewRow() {
		return p_curRow >= p_rows.size();
	}

	public boolean isRowChanged() {
		if (p_rowChanged) {
			return true;
		}
		for (JComponent c : getDaoComponents()) {
			if (((DaoDbComponent) c).isChanged()) {
				return true;
			}
		}
		return false;
	}

	public void setRowChanged(boolean b) {
		p_rowChanged = b;
		if (!b) {
			for (JComponent c : getDaoComponents()) {
				((DaoDbComponent) c).setChanged(false);
			}
		}
	}

	/** true se le righe sono cambiate dall'ultimo caricamento / salvataggio */
	public boolean isChanged() {
		return p_changed;
	}

	public void setChanged(boolean b) {
		p_changed = b;
	}

	/** true quando la griglia ha finito di caricare le righe */
	public boolean isGridLoaded() {
		return p_gridLoaded;
	}

	public void rowSelect(int row) {
		rowSelect(row, false);
	}

	/**
	 * Porta in modifica la riga: ne carica i valori nei componenti (BeforeRowLoad,
	 * AfterRowLoad) o, per la riga oltre l'ultima, svuota i componenti (NewRowEdit).
	 * @param focus porta il fuoco sul primo componente della riga
	 */
	public void rowSelect(int row, boolean focus) {
		row = Math.max(0, Math.min(row, p_rows.size()));
		if (row < p_rows.size()) {
			if (!rowLoad(row, true)) {
				return;
			}
		}
		else {
			p_curRow = row;
			clearRowComponents();
			p_rowChanged = false;
			selectGridRow(-1);
			fire(new DaoChildEventNewRowEdit(this));
		}
		if (focus) {
			requestFirstComponentFocus();
		}
	}

	private void selectGridRow(int row) {
		p_loadingRow = true;
		try {
			if (row >= 0 && row < p_table.getRowCount()) {
				p_table.selectRow(row);
			}
			else {
				p_table.clearSelection();
			}
		}
		finally {
			p_loadingRow = false;
		}
	}

	private void loadRowComponents(int row) {
		Object[] r = p_rows.get(row);
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			Integer i = indexOf(d.getDbFieldName());
			if (i != null) {
				d.setValue(r[i]);
			}
			else if (d.getDbFieldName() != null && p_extra.get(row).containsKey(d.getDbFieldName().toUpperCase())) {
				d.setValue(p_extra.get(row).get(d.getDbFieldName().toUpperCase()));
			}
			d.setChanged(false);
		}
		for (JComponent c : getDaoComponents()) {
			if (c instanceof DaoEdit && ((DaoEdit) c).hasLink() && ((DaoEdit) c).isExecuteLinkOnChildGridSetup()) {
				((DaoEdit) c).executeLink(true, false);
			}
		}
	}

	private void clearRowComponents() {
		for (JComponent c : getDaoComponents()) {
			((DaoDbComponent) c).clear();
			((DaoDbComponent) c).setChanged(false);
		}
	}

	void requestFirstComponentFocus() {
		if (p_firstComponentRow != null) {
			javax.swing.SwingUtilities.invokeLater(() -> p_firstComponentRow.requestFocusInWindow());
		}
	}

	/** conferma la riga in modifica e passa alla riga nuova */
	public JComponent saveCurrentRow() {
		JComponent err = rowSave(p_curRow < 0 ? p_rows.size() : p_curRow, true);
		if (err == null) {
			rowSelect(p_rows.size(), true);
		}
		return err;
	}

	/**
	 * Scrive i valori dei componenti nella riga (oltre l'ultima: una riga nuova in fondo).
	 * @param check controlla campi obbligatori e decodifiche e notifica BeforeRowSave
	 * @return null se salvata, altrimenti il componente non valido (o il primo componente
	 *         della riga se un gestore ha annullato)
	 */
	public JComponent rowSave(int row, boolean check) {
		if (check) {
			if (p_anagrafica != null) {
				p_anagrafica.commitDaoEdit();
			}
			for (JComponent c : getDaoComponents()) {
				if (p_bypassObligatory.contains(c)) {
					continue;
				}
				DaoDbComponent d = (DaoDbComponent) c;
				boolean bad = d.isObligatory() && c.isVisible() && d.isEmpty();
				if (!bad && c instanceof DaoEdit) {
					DaoEdit e = (DaoEdit) c;
					bad = e.hasLink() && !e.isDisableLinkCheck() && !e.isLinkOk();
				}
				if (bad) {
					String msg = d.isEmpty() ? d.getObligatoryMessage() : "Valore non valido: " + d.getDbFieldName();
					if (msg == null || msg.trim().length() == 0) {
						msg = "Campo obbligatorio non impostato: " + d.getDbFieldName();
					}
					if (getMainFrame() != null) {
						getMainFrame().showMessage(msg, 1, false, true);
					}
					c.requestFocusInWindow();
					return c;
				}
			}
			DaoChildEventBeforeRowSave be = new DaoChildEventBeforeRowSave(this);
			fire(be);
			if (be.getCancelEvent()) {
				return p_firstComponentRow != null ? p_firstComponentRow : p_designArea;
			}
		}
		if (row >= p_rows.size()) {
			p_rows.add(new Object[rowWidth()]);
			p_extra.add(new Hashtable<String, Object>());
			row = p_rows.size() - 1;
			p_model.fireTableRowsInserted(row, row);
		}
		Object[] r = p_rows.get(row);
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			Integer i = indexOf(d.getDbFieldName());
			if (i != null) {
				r[i] = d.getValue();
			}
			else if (d.getDbFieldName() != null) {
				Object v = d.getValue();
				if (v != null) {
					p_extra.get(row).put(d.getDbFieldName().toUpperCase(), v);
				}
			}
			d.setChanged(false);
		}
		storeExtra(row);
		assignNumerator(r, row);
		p_curRow = row;
		p_rowChanged = false;
		p_changed = true;
		p_model.fireTableRowsUpdated(row, row);
		fire(new DaoChildEventAfterRowSave(this));
		return null;
	}

	/** numero di riga (numeratore) per una riga che non ce l'ha: massimo + 1 */
	private void assignNumerator(Object[] r, int row) {
		if (p_dataChild == null) {
			return;
		}
		Integer num = indexOf(p_dataChild.getNumeratorField());
		if (num == null || r[num] != null) {
			return;
		}
		long max = 0;
		for (Object[] x : p_rows) {
			if (x != r && x[num] instanceof Number) {
				max = Math.max(max, ((Number) x[num]).longValue());
			}
		}
		Object cur = null;
		for (Object[] x : p_rows) {
			if (x[num] != null) {
				cur = x[num];
			}
		}
		r[num] = cur instanceof Long ? Long.valueOf(max + 1) : cur instanceof Double ? Double.valueOf(max + 1) : (Object) Integer.valueOf((int) max + 1);
	}

	/** aggiorna nella griglia la riga indicata (con executeLink rilegge le decodifiche) */
	public void fillRowDataModel(int row, boolean executeLink) {
		if (executeLink && hasExtraColumns()) {
			computeExtra(row);
		}
		p_model.fireTableRowsUpdated(row, row);
	}

	public void fireTableDataChanged() {
		p_model.fireTableDataChanged();
	}

	/** chiude la modifica di cella in corso */
	public void commitEdit() {
		p_table.stopCellEdit();
	}

	/** carica le righe lette dall'anagrafica */
	void loadRows(Vector<Object[]> rows) {
		p_gridLoaded = false;
		p_rows = rows == null ? new Vector<Object[]>() : rows;
		p_extra.clear();
		for (int z = 0; z < p_rows.size(); z++) {
			p_extra.add(new Hashtable<String, Object>());
		}
		p_model.fireTableDataChanged();
		applyColumnLayout();
		if (hasExtraColumns()) {
			for (int z = 0; z < p_rows.size(); z++) {
				computeExtra(z);
			}
		}
		p_changed = false;
		p_gridLoaded = true;
		rowSelect(p_rows.size(), false);
	}

	/** svuota la griglia */
	void clearRows() {
		loadRows(new Vector<Object[]>());
		if (p_dataChild != null) {
			p_dataChild.setData(p_rows);
		}
	}

	private boolean hasExtraColumns() {
		for (DaoChildGridColumnDefinition d : p_columns) {
			if (indexOf(d.getFieldName()) == null) {
				return true;
			}
		}
		return false;
	}

	/** valori delle colonne decodificate: la riga passa nei componenti e se ne eseguono i collegamenti */
	private void computeExtra(int row) {
		p_loadingRow = true;
		Vector<JComponent> comps = getDaoComponents();
		Object[] saved = new Object[comps.size()];
		boolean[] savedChanged = new boolean[comps.size()];
		for (int z = 0; z < comps.size(); z++) {
			saved[z] = ((DaoDbComponent) comps.get(z)).getValue();
			savedChanged[z] = ((DaoDbComponent) comps.get(z)).isChanged();
		}
		try {
			loadRowComponents(row);
			storeExtra(row);
		}
		finally {
			for (int z = 0; z < comps.size(); z++) {
				((DaoDbComponent) comps.get(z)).setValue(saved[z]);
			}
			for (JComponent c : comps) {
				if (c instanceof DaoEdit && ((DaoEdit) c).hasLink() && ((DaoEdit) c).isExecuteLinkOnChildGridSetup()) {
					((DaoEdit) c).executeLink(true, false);
				}
			}
			for (int z = 0; z < comps.size(); z++) {
				((DaoDbComponent) comps.get(z)).setChanged(savedChanged[z]);
			}
			p_loadingRow = false;
		}
	}

	/** tiene per la riga i valori mostrati dai componenti delle colonne decodificate (campi o etichette) */
	private void storeExtra(int row) {
		for (DaoChildGridColumnDefinition d : p_columns) {
			if (indexOf(d.getFieldName()) == null) {
				JComponent c = d.getComponent();
				Object v = c instanceof DaoDbComponent ? ((DaoDbComponent) c).getValue() : c instanceof DaoLabel ? ((DaoLabel) c).getValue() : null;
				if (v != null) {
					p_extra.get(row).put(extraKey(d), v);
				}
				else {
					p_extra.get(row).remove(extraKey(d));
				}
			}
		}
	}

	/** chiave del valore mostrato: il nome colonna, o la posizione per un'etichetta senza nome */
	private String extraKey(DaoChildGridColumnDefinition d) {
		return d.getFieldName() != null ? d.getFieldName().toUpperCase() : "#" + p_columns.indexOf(d);
	}

	// ================================================================== modi

	void setEditMode(boolean edit) {
		p_editMode = edit;
		applyEditable();
	}

	private boolean isEditable() {
		return p_editMode && !p_readOnly;
	}

	private void applyEditable() {
		boolean ed = isEditable();
		for (JComponent c : getDaoComponents()) {
			c.setEnabled(ed);
		}
		lockButtons(p_designArea, ed);
		updateButtons();
	}

	private static void lockButtons(Container parent, boolean edit) {
		for (Component c : parent.getComponents()) {
			if (c instanceof DaoButton) {
				if (((DaoButton) c).isAutoLockUnlock()) {
					c.setEnabled(edit);
				}
			}
			else if (c instanceof JSplitButton) {
				if (((JSplitButton) c).isAutoLockUnlock()) {
					c.setEnabled(edit);
				}
			}
			else if (c instanceof Container) {
				lockButtons((Container) c, edit);
			}
		}
	}

	private void updateButtons() {
		boolean ed = isEditable();
		butNuova.setEnabled(ed);
		butSalva.setEnabled(ed);
		butElimina.setEnabled(ed);
	}

	// ================================================================== esportazione

	/** esporta la griglia in un file Excel scelto dall'utente */
	public void exportToExcel() {
		JFileChooser fc = new JFileChooser();
		fc.setSelectedFile(new File("griglia.xlsx"));
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(fc.getSelectedFile())) {
			Sheet sh = wb.createSheet("Dati");
			Row h = sh.createRow(0);
			for (int c = 0; c < p_model.getColumnCount(); c++) {
				h.createCell(c).setCellValue(p_model.getColumnName(c));
			}
			for (int r = 0; r < p_model.getRowCount(); r++) {
				Row x = sh.createRow(r + 1);
				for (int c = 0; c < p_model.getColumnCount(); c++) {
					Object v = p_model.getValueAt(r, c);
					if (v instanceof Number) {
						x.createCell(c).setCellValue(((Number) v).doubleValue());
					}
					else if (v instanceof java.util.Date) {
						x.createCell(c).setCellValue(new java.text.SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) v));
					}
					else if (v != null) {
						x.createCell(c).setCellValue(v.toString());
					}
				}
			}
			wb.write(out);
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this, "Errore esportazione: " + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
		}
	}

	// ================================================================== eventi

	private void fire(EventObject e) {
		for (DaoChildEventListener l : p_listeners.getListeners(DaoChildEventListener.class)) {
			if (e instanceof DaoChildEventAfterRowDelete) l.daoAfterRowDelete((DaoChildEventAfterRowDelete) e);
			else if (e instanceof DaoChildEventAfterRowLoad) l.daoAfterRowLoad((DaoChildEventAfterRowLoad) e);
			else if (e instanceof DaoChildEventAfterRowSave) l.daoAfterRowSave((DaoChildEventAfterRowSave) e);
			else if (e instanceof DaoChildEventBeforeRowDelete) l.daoBeforeRowDelete((DaoChildEventBeforeRowDelete) e);
			else if (e instanceof DaoChildEventBeforeRowLoad) l.daoBeforeRowLoad((DaoChildEventBeforeRowLoad) e);
			else if (e instanceof DaoChildEventBeforeRowSave) l.daoBeforeRowSave((DaoChildEventBeforeRowSave) e);
			else if (e instanceof DaoChildEventNewRowEdit) l.daoNewRowEdit((DaoChildEventNewRowEdit) e);
		}
	}

	// ================================================================== griglia

	/** modello della griglia: una colonna per definizione, valore dalla riga o decodificato */
	private class GridModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return p_rows.size();
		}

		public int getColumnCount() {
			return p_columns.size();
		}

		@Override
		public String getColumnName(int column) {
			return p_columns.get(column).getCaption();
		}

		public Object getValueAt(int row, int column) {
			DaoChildGridColumnDefinition d = p_columns.get(column);
			Integer i = indexOf(d.getFieldName());
			Object v = i != null ? p_rows.get(row)[i] : (row < p_extra.size() ? p_extra.get(row).get(extraKey(d)) : null);
			if (!d.isShowComboValue() && d.getComponent() instanceof JComboBox && v != null) {
				return comboDescription((JComboBox<?>) d.getComponent(), v);
			}
			return v;
		}
	}

	/** la descrizione che la lista mostra per il valore memorizzato */
	private static Object comboDescription(JComboBox<?> combo, Object value) {
		if (combo instanceof DaoCombobox) {
			Object[] values = ((DaoCombobox) combo).getListValue();
			if (values != null) {
				for (int z = 0; z < values.length && z < combo.getItemCount(); z++) {
					if (values[z] != null && values[z].equals(value.toString())) {
						return combo.getItemAt(z);
					}
				}
			}
		}
		return value;
	}
}
