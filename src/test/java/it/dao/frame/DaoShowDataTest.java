/*
 * Opens a modal DaoShowData dialog over three in-memory rows, with multiple selection on and rows
 * 0 and 2 preselected, then lets a timer press Ok or Cancel. After confirming, the test checks the
 * selected indexes and the data of the selected rows. After cancelling, it checks only that the
 * dialog is not confirmed. The test is skipped without a display.
 */
package it.dao.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class DaoShowDataTest
{
	private static DaoShowData show(boolean pressOk) throws Exception
	{
		DaoList dl = new DaoList();
		dl.setColumnName(new String[] { "COD", "DESCR" });
		dl.add(new Object[] { "A", "Prima" });
		dl.add(new Object[] { "B", "Seconda" });
		dl.add(new Object[] { "C", "Terza" });
		AtomicReference<DaoShowData> ref = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			DaoShowData s = new DaoShowData(null, true, null, "01");
			s.setTitle("Scelta righe");
			s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 60, "TEXT"));
			s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione", 200, "TEXT"));
			s.setData(dl);
			s.setMultiselect(true);
			s.setSelectedRows(new ArrayList<>(Arrays.asList(0, 2)));
			// Taken before the dialog opens, so the timer clicks the button without searching for
			// it.
			JButton b = pressOk ? s.getDaoMask().getOkButton() : s.getDaoMask().getCancelButton();
			Timer t = new Timer(300, e -> b.doClick());
			t.setRepeats(false);
			t.start();
			// Returns only after the timer's click has closed the dialog, so the test reads its
			// final state.
			s.setVisible(true, true);
			ref.set(s);
		});
		return ref.get();
	}

	@Test
	void confirmedDialogGivesTheChosenRows() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
		DaoShowData s = show(true);
		assertTrue(s.isConfirmed());
		assertArrayEquals(new int[] { 0, 2 }, s.getSelectedRows());
		// Index 1 of the selected data is the second chosen row, row 2, and column 1 is its
		// description.
		assertEquals("Terza", s.getSelectedData().get(1)[1]);

		assertFalse(show(false).isConfirmed());
	}
}
