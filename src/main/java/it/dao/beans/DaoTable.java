/*
 * Extends JTable with a popup menu, header-click sorting and row selection by index. The popup
 * always holds the two built-in select items, and the window can add its own items through
 * getPopupMenu. Header clicks track the sort column and direction in shared fields and reorder the
 * model's own data, either through DaoVectorTableModel.sort or by sorting the row vectors of a
 * DefaultTableModel. The range selection methods accept indexes in either order and clamp them to
 * the existing rows.
 */
package it.dao.beans;

import it.dao.table.DaoVectorTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Tabella con menu contestuale (seleziona tutto / nessuno), ordinamento dei dati del
 * modello con un clic sull'intestazione e comandi di selezione per indice.
 */
public class DaoTable extends JTable {

	private static final long serialVersionUID = 1L;

	private boolean p_sortable = false;
	private boolean p_enableInnerPopupMenu = false;
	private boolean p_showSelectNone = false;
	private final JPopupMenu p_popupMenu = new JPopupMenu();
	private final JMenuItem p_mnuSelectAll = new JMenuItem("Seleziona tutto");
	private final JMenuItem p_mnuSelectNone = new JMenuItem("Deseleziona tutto");
	/**
	 * -1 means no column sorted yet, so the first click on any column sorts ascending.
	 */
	private int p_sortColumn = -1;
	private boolean p_sortAscending = true;

	public DaoTable() {
		super();
		p_mnuSelectAll.addActionListener(e -> selectAll());
		p_mnuSelectNone.addActionListener(e -> selectNone());
		p_popupMenu.add(p_mnuSelectAll);
		p_popupMenu.add(p_mnuSelectNone);
		// Checked on both press and release because the popup trigger comes on press on some
		// platforms and on release on others.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (p_sortable) {
					// columnAtPoint gives -1 for a click past the last column, and the -1 passes
					// through the conversion, so the check below skips it; moved columns map to
					// their model index.
					int col = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
					if (col >= 0) {
						sortByColumn(col);
					}
				}
			}
		});
	}

	private void showPopup(MouseEvent e) {
		// Also shown when the inner items are off but the window added its own items. With one
		// added item the count is 3, both built-ins are hidden, and only the added item appears.
		if (e.isPopupTrigger() && (p_enableInnerPopupMenu || p_popupMenu.getComponentCount() > 2)) {
			p_mnuSelectAll.setVisible(p_enableInnerPopupMenu);
			p_mnuSelectNone.setVisible(p_enableInnerPopupMenu && p_showSelectNone);
			p_popupMenu.show(this, e.getX(), e.getY());
		}
	}

	/** ordinamento con un clic sull'intestazione (i dati del modello vengono riordinati) */
	public void setSortable(boolean sortable) {
		p_sortable = sortable;
	}

	/** menu contestuale interno di selezione righe */
	public void setEnableInnerPopupMenu(boolean enable) {
		p_enableInnerPopupMenu = enable;
	}

	/** voce "Deseleziona tutto" nel menu contestuale */
	public void setShowSelectNone(boolean show) {
		p_showSelectNone = show;
		// Turning this off leaves the inner menu enabled.
		if (show) {
			p_enableInnerPopupMenu = true;
		}
	}

	/** il menu contestuale, a cui la finestra aggiunge le sue voci */
	public JPopupMenu getPopupMenu() {
		return p_popupMenu;
	}

	private void sortByColumn(int col) {
		// Ends any cell edit before rows are reordered.
		stopCellEdit();
		// Click column 2: ascending; click it again: descending; then column 3: ascending.
		p_sortAscending = col == p_sortColumn ? !p_sortAscending : true;
		p_sortColumn = col;
		if (getModel() instanceof DaoVectorTableModel) {
			((DaoVectorTableModel) getModel()).sort(col, p_sortAscending);
		}
		else if (getModel() instanceof javax.swing.table.DefaultTableModel) {
			@SuppressWarnings("unchecked")
			java.util.Vector<java.util.Vector<Object>> data = (java.util.Vector<java.util.Vector<Object>>) (java.util.Vector<?>) ((javax.swing.table.DefaultTableModel) getModel()).getDataVector();
			// The row vectors are sorted in place and fireTableDataChanged redraws them; with any
			// other model a click only updates the sort state.
			java.util.Collections.sort(data, new it.dao.table.DaoColumnSorter(col, p_sortAscending));
			((javax.swing.table.DefaultTableModel) getModel()).fireTableDataChanged();
		}
	}

	/** chiude la modifica di cella in corso confermandone il valore */
	public void stopCellEdit() {
		// If the editor refuses its value, the edit is cancelled and the typed text is lost, so
		// the table is no longer editing afterwards.
		if (isEditing() && getCellEditor() != null && !getCellEditor().stopCellEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/** nasconde la colonna (larghezza zero) */
	public void hideColumn(int column) {
		TableColumn c = getColumnModel().getColumn(column);
		// Min, max and preferred widths are all zero, so neither layout nor user can widen the
		// column.
		c.setMinWidth(0);
		c.setMaxWidth(0);
		c.setPreferredWidth(0);
		c.setResizable(false);
	}

	/** adatta la larghezza della colonna al contenuto (intestazione compresa) */
	public void resizeColumnWidth(int column) {
		TableColumn tc = getColumnModel().getColumn(column);
		// The header width is the starting minimum; row -1 is the index passed for the header
		// renderer.
		java.awt.Component h = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, -1, column);
		int width = h.getPreferredSize().width;
		for (int row = 0; row < getRowCount(); row++) {
			java.awt.Component c = prepareRenderer(getCellRenderer(row, column), row, column);
			width = Math.max(width, c.getPreferredSize().width + getIntercellSpacing().width);
		}
		// Header 40, widest cell 60 plus spacing 1 gives 61, so the preferred width is 65.
		tc.setPreferredWidth(width + 4);
	}

	public void selectNone() {
		clearSelection();
	}

	public void selectRow(int row) {
		if (row >= 0 && row < getRowCount()) {
			setRowSelectionInterval(row, row);
			scrollRectToVisible(getCellRect(row, 0, true));
		}
	}

	public void selectFirst() {
		selectRow(0);
	}

	/** seleziona le righe da - a; con add aggiunge alla selezione corrente */
	public void selectRows(int from, int to, boolean add) {
		if (getRowCount() == 0) {
			return;
		}
		// With 5 rows, selectRows(10, -3, false) selects rows 0 to 4.
		int a = Math.max(0, Math.min(from, to)), b = Math.min(getRowCount() - 1, Math.max(from, to));
		if (add) {
			addRowSelectionInterval(a, b);
		}
		else {
			setRowSelectionInterval(a, b);
		}
	}

	public void deselectRows(int from, int to) {
		if (getRowCount() == 0) {
			return;
		}
		removeRowSelectionInterval(Math.max(0, Math.min(from, to)), Math.min(getRowCount() - 1, Math.max(from, to)));
	}
}
