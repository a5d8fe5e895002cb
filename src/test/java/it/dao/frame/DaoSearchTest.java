/*
 * Drives DaoSearch against a small database of SYS_SETUP and SYS_SEARCH rows. The helper opens the
 * modal search filtered on company 01 with a given text. A one-shot timer counts the table rows
 * and presses the named button, and start returns the chosen key once the dialog closes. The test
 * is skipped without a display.
 */
package it.dao.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.beans.DaoTable;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSearchProvider;
import it.dao.util.FrameTestDb;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.Types;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class DaoSearchTest
{
	/** Apre la ricerca; dopo l'apertura conta le righe e preme il pulsante indicato. */
	private static Vector<Object> run(Connection conn, String filter, String button, AtomicInteger rows) throws Exception
	{
		AtomicReference<Vector<Object>> res = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			DaoSearch s = new DaoSearch(null, true, conn, "01");
			Vector<DaoFilterParam> v = new Vector<>();
			v.add(new DaoFilterParam("SYS_FILTER", "01", Types.VARCHAR));
			s.setSearchFilter(v);
			s.setSearchProvider(new DaoSearchProvider(conn, "SYS_SEARCH", "SYS_SETUP"));
			s.setFilterValue(filter);
			Timer t = new Timer(300, e -> {
				// The first DaoTable found under the content pane holds the results.
				DaoTable tbl = (DaoTable) DaoBeansUtil.getAllComponents(s.getContentPane(), DaoTable.class).get(0);
				rows.set(tbl.getRowCount());
				for (Component c : DaoBeansUtil.getAllComponents(s.getContentPane(), AbstractButton.class))
				{
					// Buttons are matched by their label, so this depends on the dialog's
					// captions.
					if (button.equals(((AbstractButton) c).getText()))
					{
						((AbstractButton) c).doClick();
					}
				}
			});
			t.setRepeats(false);
			t.start();
			// start blocks until the dialog closes, which happens through the timer's click.
			res.set(s.start());
		});
		return res.get();
	}

	@Test
	void searchFiltersTheRowsAndReturnsTheKeyOfTheChosenOne() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
		try (Connection conn = FrameTestDb.open("test-frame-util", "SYS_SETUP", "SYS_SEARCH"))
		{
			FrameTestDb.fillSetup(conn);
			AtomicInteger rows = new AtomicInteger();

			// la ricerca sulla tabella SYS_SETUP filtra per ditta e per il testo sulla prima colonna chiave
			Vector<Object> ret = run(conn, "18", "Ok", rows);
			// Text 18 leaves one row, whose key then comes back as the first element.
			assertEquals(1, rows.get());
			assertEquals(18, ((Number) ret.get(0)).intValue());

			// An empty filter shows every row of company 01; cancelling returns a single empty
			// string instead of a key.
			ret = run(conn, "", "Annulla", rows);
			assertEquals(4, rows.get());
			assertEquals(1, ret.size());
			assertEquals("", ret.get(0));
		}
	}
}
