/*
 * Checks that the customer commitments gadget, set to one document tag, lists only the commitments
 * carrying that tag. It builds two commitments, tags one, configures the gadget on the event
 * thread and refreshes it. The test thread then polls the count label until it fills or a message
 * appears. A listener on the table's model records the thread of each model change, to prove the
 * grid is filled only on the event thread.
 */
package it.dao.atlantis.base.dash.gadget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.beans.DaoTable;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The dashboard's "Impegni clienti" gadget with a document tag chosen in its settings (saved as the
 * tag ids, e.g. "5"): a refresh lists the commitments that carry the tag, and fills the grid on the
 * event thread.
 */
class BaDshImpCliTest {

	@Test
	void filtroPerTagElencaGliImpegni() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-dsh-impcli", "it.dao.atlantis.base.schema.Schema", "it.dao.atlantis.maga.schema.Schema",
				"it.dao.atlantis.ord.schema.Schema", "IMP_CLI", "IMP_CLI_TOT", "IMP_CLI_SPEC", "SOGGETTI", "PAGAMENTI_T", "CAUSALI_DOC_STATI", "DOC_TAG");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// These tables are emptied first, so the count of 1 asserted below depends only on
				// the rows inserted here.
				for (String t : new String[] { "IMP_CLI", "IMP_CLI_TOT", "SOGGETTI", "DOC_TAG" }) {
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO SOGGETTI (SO_FILTER, SO_CODICE, SO_RAGSOC) VALUES ('01', 'C1', 'ROSSI SRL')");
				// Two commitments for the same customer, numbers 1 and 2, each with a total of
				// 100; only number 2 is tagged below.
				for (String n : new String[] { "1", "2" }) {
					st.executeUpdate("INSERT INTO IMP_CLI (DC_FILTER, DC_NUMDOC, DC_SERIEDOC, DC_ESERCIZIO, DC_DATDOC, DC_CODCAU, DC_SOGGETTO, DC_CODSTATO)"
							+ " VALUES ('01', '" + n + "', '', '2024', DATE('2024-05-20'), 'IMP', 'C1', '')");
					st.executeUpdate("INSERT INTO IMP_CLI_TOT (DCTT_FILTER, DCTT_NUMDOC, DCTT_SERIEDOC, DCTT_ESERCIZIO, DCTT_TOTDOC) VALUES ('01', '" + n + "', '', '2024', 100)");
				}
				// Tag 5 goes on document 2 alone and matches the "tag_doc" setting, so the filter
				// should leave one row, document "2".
				st.executeUpdate("INSERT INTO DOC_TAG (DOT_FILTER, DOT_TIPO, DOT_NUMDOC, DOT_SERIEDOC, DOT_ESERCIZIO, DOT_CODTAG) VALUES ('01', 'IMP_CLI', '2', '', '2024', 5)");
			}
			// A one-element array, because the lambda run on the event thread can only assign into
			// an effectively final holder.
			BaDshImpCli[] gadget = new BaDshImpCli[1];
			SwingUtilities.invokeAndWait(() -> {
				gadget[0] = new BaDshImpCli(new CollapsiblePaneGadgetComponent(null));
				HashMap<String, String> impostazioni = new HashMap<>();
				impostazioni.put("tag_doc", "5");
				gadget[0].setSettings(impostazioni);
			});
			DaoTable tabella = RemoteTestMain.campo(gadget[0], "table");
			JLabel numero = RemoteTestMain.campo(gadget[0], "lblNumDoc");
			List<Boolean> sulThreadEventi = new CopyOnWriteArrayList<Boolean>();
			// Records, for each model change, whether it ran on the event thread; the list is
			// copy-on-write because it is written by the listener while the test thread reads it.
			tabella.addPropertyChangeListener("model", e -> sulThreadEventi.add(EventQueue.isDispatchThread()));
			gadget[0].refresh();
			// Waits up to 300 × 100 ms = 30 s, stopping early once the label is filled or an error
			// message is reported.
			for (int i = 0; i < 300 && numero.getText().isEmpty() && main.messaggi.isEmpty(); i++) {
				Thread.sleep(100);
			}
			// Checked before the values, so a failure shows the reported error rather than an
			// empty count.
			assertEquals(List.of(), main.messaggi);
			assertEquals("1", numero.getText());
			// Column 5 holds the document number; "2" is the tagged commitment.
			assertEquals("2", tabella.getModel().getValueAt(0, 5));
			assertFalse(sulThreadEventi.contains(Boolean.FALSE), "model set off the event thread");
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
