package it.dao.table;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoPane;

import java.awt.Component;
import java.sql.Connection;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor di cella basato su un DaoEdit: tipo dato (TEXT, FREE, DATE, AMOUNT, PRICE, QTA,
 * PERCENT, NUMERIC...), tipo SQL della colonna e maschera di digitazione (NUMERIC_INT,
 * NUMERIC_REAL, DATE, FREE). Invio conferma il valore. La connessione, il pannello e il
 * tipo SQL descrivono il contesto della colonna: il campo prende connessione e ditta
 * dall'applicazione perche' non sta dentro il pannello.
 */
public class DaoEditTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final DaoEdit p_edit;
	private JTable p_table;
	private int p_curRow = -1;
	private int p_curCol = -1;

	public DaoEditTableCellEditor(Connection conn, DaoPane pane, String dataType, int dbType, String mask) {
		this(conn, pane, dataType, dbType, mask, -1);
	}

	public DaoEditTableCellEditor(Connection conn, DaoPane pane, String dataType, int dbType, String mask, int nDec) {
		p_edit = new DaoEdit();
		// A null or "FREE" data type means plain text.
		p_edit.setDataType(dataType == null || dataType.equals("FREE") ? "TEXT" : dataType);
		// With a null or "FREE" mask, the DaoEdit keeps its default key mask.
		if (mask != null && !mask.equals("FREE")) {
			p_edit.setKeyMaskType(mask);
		}
		// A negative nDec, as passed by the short constructor, keeps the DaoEdit default decimals.
		if (nDec >= 0) {
			p_edit.setNumDecimal(nDec);
		}
		// An empty border so the field fills the cell without a frame.
		p_edit.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		// An action event from the field (Enter) commits the edit.
		p_edit.addActionListener(e -> stopCellEditing());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		p_table = table;
		p_curRow = row;
		p_curCol = column;
		p_edit.setValue(value);
		// This comes after setValue, so loading the cell value is not counted as a user change.
		p_edit.setChanged(false);
		return p_edit;
	}

	public Object getCellEditorValue() {
		return p_edit.getValue();
	}

	/** il campo usato come editor */
	public DaoEdit getDaoEdit() {
		return p_edit;
	}

	public JTable getTable() {
		return p_table;
	}

	public int getCurRow() {
		return p_curRow;
	}

	public int getCurCol() {
		return p_curCol;
	}
}
