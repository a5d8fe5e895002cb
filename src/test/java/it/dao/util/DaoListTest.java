/*
 * Tests DaoList row search, sorting on several columns, column sum, cell arithmetic, cloning,
 * duplicate removal, serialization to bytes and HTML output. Every test uses the three-row list
 * built by lista.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Ricerca, ordinamento, operazioni di cella e copie delle liste di righe. */
class DaoListTest {

	/**
	 * Two rows share COD "A" and two share NUM 2, which sort, find and duplicate removal rely on.
	 */
	private static DaoList lista() {
		DaoList dl = new DaoList();
		dl.setColumnName(new String[] { "COD", "NUM", "IMP" });
		dl.add(new Object[] { "B", 2, 10.0 });
		dl.add(new Object[] { "A", 2, 5.0 });
		dl.add(new Object[] { "A", 1, 1.5 });
		return dl;
	}

	@Test
	void findComparesNumbersByValueAndColumnsIgnoringCase() {
		DaoList dl = lista();
		// Long 1 matches the Integer 1 in row 2, and the column name "num" is matched regardless
		// of case.
		assertEquals(2, dl.findRow(Long.valueOf(1), "num"));
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put("COD", "A");
		ht.put("NUM", "1");
		// Every entry must match. The string "1" matches the Integer 1, so row 2 is found.
		assertEquals(2, dl.findRow(ht));
		// With false, "b" finds "B" in row 0. The two-argument form finds no match.
		assertEquals(0, dl.findRow("b", 0, false));
		assertEquals(-1, dl.findRow("b", 0));
	}

	@Test
	void sortOnSeveralColumnsAndSum() {
		DaoList dl = lista();
		dl.addSortCol("COD");
		dl.addSortCol("NUM");
		dl.sort(true);
		// Sorting ascending by COD, then by NUM, gives A1, A2, B2.
		assertEquals("A1A2B2", "" + dl.getValue(0, 0) + dl.getValue(0, 1) + dl.getValue(1, 0) + dl.getValue(1, 1) + dl.getValue(2, 0) + dl.getValue(2, 1));
		// 10.0 + 5.0 + 1.5 = 16.5.
		assertEquals(new BigDecimal("16.5"), dl.sumColumn("IMP", 3));
	}

	@Test
	void cellOperationAddsOrSubtracts() {
		DaoList dl = lista();
		// The fourth argument selects the operation: 0 adds 2.5 to 10.0, giving 12.5, and 1
		// subtracts 2.0 from 5.0, giving 3.0.
		dl.cellOperation(0, "IMP", 2, 0, 2.5);
		dl.cellOperation(1, "IMP", 2, 1, 2.0);
		assertEquals(12.5, dl.getValue(0, "IMP"));
		assertEquals(3.0, dl.getValue(1, "IMP"));
	}

	@Test
	void cloneCopiesRowsAndKeepsTheClass() throws Exception {
		DaoList dl = lista();
		DaoList c = dl.clone();
		c.setValue(0, "COD", "Z");
		assertEquals("B", dl.getValue(0, "COD"));
		// Keeping one row per COD leaves B and a single A.
		DaoList dup = DaoList.deleteDuplicateRow(dl, new String[] { "COD" });
		assertEquals(2, dup.size());
		// Going through bytes keeps the DaoListDb subclass and all three rows.
		DaoList back = DaoList.fromByteArray(copiaDb(dl).toByteArray());
		assertTrue(back instanceof DaoListDb);
		assertEquals(3, back.size());
		assertTrue(dl.getHtmlTable(1).startsWith("<table ") && !dl.getHtmlTable(1).contains("<th>COD</th>"));
	}

	/**
	 * Builds a DaoListDb with the same columns and merges the rows of dl into it.
	 */
	private static DaoListDb copiaDb(DaoList dl) {
		DaoListDb db = new DaoListDb();
		db.setColumnName(dl.getColumnName());
		db.merge(dl);
		return db;
	}
}
