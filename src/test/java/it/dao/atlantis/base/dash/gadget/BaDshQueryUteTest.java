/*
 * Tests the user query gadget, which runs a stored query chosen by the "cod_stat" setting. The
 * first test refreshes it on a date-and-time query and reads the column renderers on the event
 * thread. The second test blocks the event thread with a latch, then refreshes to a query with
 * different columns. It waits until the refresh is stuck in invokeAndWait and checks that the data
 * kept for export still match their own headers. The latch is released in finally, before
 * disposing, so the event thread is free again.
 */
package it.dao.atlantis.base.dash.gadget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.beans.DaoTable;
import it.dao.table.DaoTableCellRenderer;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The user query gadget on the dashboard, refreshed on a query with a date and a time column: no
 * error, each column gets the renderer of its type, and the time shows as a time.
 */
class BaDshQueryUteTest {

	@Test
	void aggiornaConDataEOra() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-queryute-gadget", "SYS_QUERY");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM SYS_QUERY");
				// Inner quotes are doubled for the SQL string literal; SYSIBM.SYSDUMMY1 has
				// exactly one row, so the result is a single row with a date column and a time
				// column.
				st.executeUpdate("INSERT INTO SYS_QUERY (SQ_CODICE, SQ_DESCR, SQ_QUERY) VALUES ('ORE', 'Ore', "
						+ "'SELECT DATE(''2024-03-01'') AS GIORNO, TIME(''10:30:00'') AS ORA FROM SYSIBM.SYSDUMMY1')");
			}
			BaDshQueryUte[] gadget = new BaDshQueryUte[1];
			SwingUtilities.invokeAndWait(() -> {
				gadget[0] = new BaDshQueryUte(new CollapsiblePaneGadgetComponent(null));
				HashMap<String, String> impostazioni = new HashMap<>();
				impostazioni.put("cod_stat", "ORE");
				gadget[0].setSettings(impostazioni);
			});
			DaoTable table = RemoteTestMain.campo(gadget[0], "table");
			gadget[0].refresh();
			// Polls up to 30 s for the first row to appear.
			for (int i = 0; i < 300 && table.getRowCount() == 0; i++) {
				Thread.sleep(100);
			}
			// The loop stops at the first row, so the half-second pause leaves time before the
			// renderers are read.
			Thread.sleep(500);
			String[] tipi = new String[2];
			String[] ora = new String[1];
			// The column model is read on the event thread, where the table is updated.
			SwingUtilities.invokeAndWait(() -> {
				for (int z = 0; z < 2; z++) {
					Object r = table.getColumnModel().getColumn(z).getCellRenderer();
					// A renderer of another class gives null, so the assertion fails on the type
					// instead of throwing ClassCastException.
					tipi[z] = r instanceof DaoTableCellRenderer ? ((DaoTableCellRenderer) r).getColDataType() : null;
				}
				// Formats the raw value of row 0, column 1 with that column's renderer; the
				// expected text is "10:30:00".
				ora[0] = ((DaoTableCellRenderer) table.getColumnModel().getColumn(1).getCellRenderer()).format(table.getValueAt(0, 1));
			});
			assertTrue(main.messaggi.isEmpty(), main.messaggi.toString());
			assertEquals("DATE", tipi[0]);
			assertEquals("TIME", tipi[1]);
			assertEquals("10:30:00", ora[0]);
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/**
	 * A double click exports the rows last shown: while a refresh to a query with other columns
	 * waits for the event thread, the data a double click would export are still those of the
	 * table, with their own headers.
	 */
	@Test
	void esportaQuelloCheMostra() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-queryute-export", "SYS_QUERY");
		Connection conn = main.getConnection();
		// Released in finally; until then a task queued below keeps the event thread waiting.
		CountDownLatch via = new CountDownLatch(1);
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM SYS_QUERY");
				// "UNA" yields one column and "TRE" three, so mixing data from one refresh with
				// headers from the other would show as a different count.
				st.executeUpdate("INSERT INTO SYS_QUERY (SQ_CODICE, SQ_DESCR, SQ_QUERY) VALUES ('UNA', 'Una', "
						+ "'SELECT 1 AS A FROM SYSIBM.SYSDUMMY1')");
				st.executeUpdate("INSERT INTO SYS_QUERY (SQ_CODICE, SQ_DESCR, SQ_QUERY) VALUES ('TRE', 'Tre', "
						+ "'SELECT 1 AS A, 2 AS B, 3 AS C FROM SYSIBM.SYSDUMMY1')");
			}
			BaDshQueryUte[] gadget = new BaDshQueryUte[1];
			HashMap<String, String> impostazioni = new HashMap<>();
			impostazioni.put("cod_stat", "UNA");
			SwingUtilities.invokeAndWait(() -> {
				gadget[0] = new BaDshQueryUte(new CollapsiblePaneGadgetComponent(null));
				gadget[0].setSettings(impostazioni);
			});
			DaoTable table = RemoteTestMain.campo(gadget[0], "table");
			gadget[0].refresh();
			// Waits until the one-column result of "UNA" is on the table.
			for (int i = 0; i < 300 && table.getColumnCount() != 1; i++) {
				Thread.sleep(100);
			}
			// Changes the live settings map, so the next refresh runs "TRE".
			gadget[0].getSettings().put("cod_stat", "TRE");
			// Occupies the event thread, so anything the refresh hands to it cannot run until the
			// latch is counted down.
			SwingUtilities.invokeLater(() -> {
				try {
					via.await();
				} catch (InterruptedException e) {
				}
			});
			gadget[0].refresh();
			boolean inAttesa = false;
			// Every 100 ms, up to 30 s, scans all thread stacks for one inside invokeAndWait from
			// BaDshQueryUte, meaning the refresh has reached its hand-off to the event thread.
			for (int i = 0; i < 300 && !inAttesa; i++) {
				Thread.sleep(100);
				for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
					String s = java.util.Arrays.toString(stack);
					inAttesa |= s.contains("invokeAndWait") && s.contains("BaDshQueryUte");
				}
			}
			assertTrue(inAttesa);
			DaoList dati = RemoteTestMain.campo(gadget[0], "p_data");
			String[] intestazioni = RemoteTestMain.campo(gadget[0], "p_colNames");
			// While the hand-off waits, the stored data must still have as many columns as the
			// stored headers, both still from "UNA".
			assertEquals(intestazioni.length, dati.getColumnName().length);
		} finally {
			// Counted down before dispose, because dispose's invokeAndWait would otherwise wait
			// forever behind the blocked event thread.
			via.countDown();
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
