/*
 * Checks that cloning a DaoVectorResultSetTableModel gives a copy with its own rows and no
 * listeners. Edits and inserts on the copy leave the original's values, row count and listener
 * untouched. Column names and the runtime class carry over to the copy.
 */
package it.dao.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.event.TableModelListener;

import org.junit.jupiter.api.Test;

/** La copia di un modello (BaMkListaDoc.esporta, cache delle righe di BaMkImportDoc). */
class DaoVectorTableModelTest {

	@Test
	void cloneHasItsOwnRowsAndNoListeners() throws Exception {
		Vector<Object[]> rows = new Vector<Object[]>();
		rows.add(new Object[] { "<b>A</b>", 1 });
		DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel(rows);
		model.setColumnsName(new String[] { "Testo", "N" });
		int[] eventi = new int[1];
		// Counts the events delivered to the original model.
		TableModelListener l = e -> eventi[0]++;
		model.addTableModelListener(l);

		DaoVectorTableModel copia = (DaoVectorTableModel) model.clone();
		copia.setValueAt("A", 0, 0);
		copia.rowInsert(new Object[] { "B", 2 }, 1);

		assertEquals("<b>A</b>", model.getValueAt(0, 0));
		assertEquals(1, model.getRowCount());
		// The copy's edit and insert sent no event to the original's listener.
		assertEquals(0, eventi[0]);
		assertEquals(2, copia.getRowCount());
		assertEquals(1, copia.getColumnIndex("N"));
		// The clone keeps the subclass, not just DaoVectorTableModel.
		assertEquals(DaoVectorResultSetTableModel.class, copia.getClass());
	}
}
