package it.dao.atlantis.base.dash.gadget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.beans.DaoTable;
import it.dao.table.DaoTableCellRenderer;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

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
			for (int i = 0; i < 300 && table.getRowCount() == 0; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(500);
			String[] tipi = new String[2];
			String[] ora = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				for (int z = 0; z < 2; z++) {
					Object r = table.getColumnModel().getColumn(z).getCellRenderer();
					tipi[z] = r instanceof DaoTableCellRenderer ? ((DaoTableCellRenderer) r).getColDataType() : null;
				}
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
}
