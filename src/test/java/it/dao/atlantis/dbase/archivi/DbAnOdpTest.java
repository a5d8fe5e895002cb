/*
 * Exercises the production order form on file databases. Articles, bills of materials, orders and
 * stock go in with SQL, apriOrdine opens the form on order 1, and its buttons are pressed on the
 * Swing event thread. A button's dialog shows up as an internal frame, so each test polls the
 * desktop's frames every 100 ms, up to 100 times, for the wanted class. The first test reads the
 * feasibility dialog's availability table. The second saves an order type with commitment through
 * its form, generates the commitment from its dialog, then the load, and checks stock balances
 * after each step.
 */
package it.dao.atlantis.dbase.archivi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.dbase.dialog.DbMkCheckFattibilita;
import it.dao.atlantis.dbase.dialog.DbMkGenImpegno;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.dbase.proc.DbPrUtilTest;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The production order form opens its feasibility check on the shown order: the components of its
 * bill of materials, needed for the ordered quantity, against their availability in the order's
 * components warehouse, with the quantity missing; an order of a type with commitment commits its
 * components.
 */
class DbAnOdpTest {

	@Test
	void controlloFattibilitaDellOrdine() throws Exception {
		// The database folder is deleted first so the program opens on empty tables.
		FileUtils.deleteDirectory(new File("target/test-fattibilita"));
		RemoteTestMain main = RemoteTestMain.open("test-fattibilita", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.dbase.schema.Schema",
				"TIPI_ODP", "DEPOSITI", "ART_ANAG", "ART_SALDI", "DIS_BASE_T", "DIS_BASE_C", "ODP_T", "ODP_C", "IMPEGNO_COMP", "CARICO_PROD");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// TAVOLO points to its own bill of materials; GAMBA and PIANO have none, so they
				// are not expanded further.
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODDBASE) VALUES"
						+ " ('01', 'TAVOLO', 'Tavolo', 'PZ', 'TAVOLO'), ('01', 'GAMBA', 'Gamba', 'PZ', ''), ('01', 'PIANO', 'Piano', 'PZ', '')");
				st.executeUpdate("INSERT INTO DIS_BASE_C (DBC_FILTER, DBC_CODICE, DBC_RIGA, DBC_CODART, DBC_QTA, DBC_QTA_UMB, DBC_ESPL_COMPON) VALUES"
						+ " ('01', 'TAVOLO', 1, 'GAMBA', 4, 4, 'N'), ('01', 'TAVOLO', 2, 'PIANO', 1, 1, 'N')");
				// Order 1 puts finished product in D1 and takes components from D2, the warehouse
				// the check must use.
				st.executeUpdate("INSERT INTO ODP_T (OP_FILTER, OP_NUMODP, OP_DATODP, OP_CODDEP_PF, OP_CODDEP_CMP) VALUES"
						+ " ('01', 1, DATE('2024-05-10'), 'D1', 'D2')");
				st.executeUpdate("INSERT INTO ODP_C (OPC_FILTER, OPC_NUMODP, OPC_RIGA, OPC_CODART, OPC_QTA) VALUES ('01', 1, 1, 'TAVOLO', 2)");
				// 5 legs in stock and 1 ordered from the supplier in the components warehouse, more in another one
				st.executeUpdate("INSERT INTO ART_SALDI (AS_FILTER, AS_CODDEP, AS_CODART, AS_CODVAR1, AS_CODVAR2, AS_CODVAR3, AS_CODVAR4, AS_ESISTATT,"
						+ " AS_ORDFOR) VALUES ('01', 'D2', 'GAMBA', '', '', '', '', 5, 1), ('01', 'D2', 'PIANO', '', '', '', '', 3, 0),"
						+ " ('01', 'D1', 'GAMBA', '', '', '', '', 50, 0)");
			}
			// apriOrdine returns the form only after its panels are set, so the button's state
			// reflects order 1.
			JButton fattibilita = RemoteTestMain.campo(apriOrdine(main), "cmdFattibilita");
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(true, fattibilita.isEnabled(), String.valueOf(main.messaggi));
				fattibilita.doClick();
			});
			DbMkCheckFattibilita dlg = null;
			// The last matching frame in the desktop's list wins; dlg stays null if none shows
			// within about ten seconds.
			for (int z = 0; z < 100 && dlg == null; z++) {
				Thread.sleep(100);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					dlg = f instanceof DbMkCheckFattibilita ? (DbMkCheckFattibilita) f : dlg;
				}
			}
			assertNotNull(dlg, "DbMkCheckFattibilita does not open " + main.messaggi);
			// loaded: the order's articles in the choice
			it.dao.beans.DaoCombobox articoli = RemoteTestMain.campo(dlg, "cmbArticolo");
			// The wait ends once the article choice holds at least two items or five seconds pass,
			// so the order's data is there before availability is asked for.
			for (int z = 0; z < 50 && articoli.getItemCount() < 2; z++) {
				Thread.sleep(100);
			}
			JButton disponibilita = RemoteTestMain.campo(dlg, "p_butChkDisp");
			SwingUtilities.invokeAndWait(disponibilita::doClick);
			DaoTable tabella = RemoteTestMain.campo(dlg, "daoTable1");
			List<String> righe = new ArrayList<String>();
			// Columns 0, 7, 8 and 9 hold the article, needed, available and missing quantities.
			// For GAMBA, 2 × 4 = 8 are needed, and D2 gives 5 in stock plus 1 ordered = 6
			// available, so 2 are missing. The 50 legs in D1 do not count. PIANO needs 2 against
			// 3, so nothing is missing.
			SwingUtilities.invokeAndWait(() -> {
				for (int r = 0; r < tabella.getModel().getRowCount(); r++) {
					righe.add(tabella.getModel().getValueAt(r, 0) + " " + tabella.getModel().getValueAt(r, 7) + " " + tabella.getModel().getValueAt(r, 8)
							+ " " + tabella.getModel().getValueAt(r, 9));
				}
			});
			// 2 tables need 8 legs and 2 tops; warehouse D2 has 6 legs available and 3 tops
			assertEquals("[GAMBA 8.0 6.0 2.0, PIANO 2.0 3.0 0.0]", righe.toString(), String.valueOf(main.messaggi));
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/** The production order 1 in its form, as the menu opens it on that order, with its production panel. */
	private static DbAnOdp apriOrdine(RemoteTestMain main) throws Exception {
		// The form is opened by key: OP_NUMODP as a Long, order 1.
		Hashtable<String, Object> chiave = new Hashtable<String, Object>();
		chiave.put("OP_NUMODP", 1L);
		// The one-element array lets the lambda pass the form out of the event thread.
		DbAnOdp[] odp = new DbAnOdp[1];
		SwingUtilities.invokeAndWait(() -> {
			odp[0] = new DbAnOdp(chiave);
			main.getDesktopPane().add(odp[0]);
			odp[0].setVisible(true);
		});
		// This empty task returns only after the events queued by showing the form have run, so
		// impostaPannelli works on a form fully set up.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> odp[0].impostaPannelli());
		return odp[0];
	}

	/**
	 * A production order type with commitment made in its form (Tipi ordini di produzione): an
	 * order of that type commits its components with "Genera impegno", and the load, whose causals
	 * release the order and the commitment, releases them.
	 */
	@Test
	void impegnoComponentiDiUnTipoConImpegno() throws Exception {
		// produzione gives a database with the first company's types and causals and the TAVOLO
		// bill of materials (4 GAMBA, 1 PIANO).
		RemoteTestMain main = DbPrUtilTest.produzione("test-tipi-odp");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// the load causals of the type with commitment: the finished product leaves the
				// ordered quantity, the components their commitment
				st.executeUpdate("INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_FLGESIST, CM_FLGORD, CM_FLGIMP, CM_FLGRIS) VALUES"
						+ " ('01', 'CARORD', 'Carico prodotto finito da ordine', 'N', '+', '-', '', ''),"
						+ " ('01', 'SCAIMP', 'Scarico componenti impegnati', 'N', '-', '', '-', '')");
				// Each document causal of DOC_MAG points to the warehouse causal of the same code.
				// CARORD adds stock and subtracts ordered; SCAIMP subtracts stock and committed.
				st.executeUpdate("INSERT INTO CAUSALI_DOC_C (CDC_FILTER, CDC_TIPDOC, CDC_CODICE, CDC_DESCR, CDC_TIPOANAGR, CDC_CODSERIE, CDC_CODCAUMAG) VALUES"
						+ " ('01', 'DOC_MAG', 'CARORD', 'Carico prodotto finito da ordine', 'N', '', 'CARORD'),"
						+ " ('01', 'DOC_MAG', 'SCAIMP', 'Scarico componenti impegnati', 'N', '', 'SCAIMP')");
			}
			DbAnTipiOdp tipi = (DbAnTipiOdp) main.apri("it.dao.atlantis.dbase.archivi.DbAnTipiOdp");
			DaoAnagrafica anag = RemoteTestMain.campo(tipi, "daoAnagrafica1");
			SwingUtilities.invokeAndWait(() -> {
				// The form is prepared with azione_carica before its fields are set. Each field is
				// also marked changed, and the save must return true.
				anag.azione_carica();
				String[][] valori = { { "TO_CODICE", "PRODI" }, { "TO_DESCR", "Produzione con impegno" }, { "TO_MODO", "I" },
						{ "TO_CAU_CARFIN", "CARORD" }, { "TO_CAU_SCACOMP", "SCAIMP" }, { "TO_CAU_ORDFIN", "ORDPF" }, { "TO_CAU_IMPCOMP", "IMPCMP" } };
				for (String[] v : valori) {
					DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(v[0]);
					c.setValue(v[1]);
					c.setChanged(true);
				}
				assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
			});
			try (Statement st = conn.createStatement()) {
				// The order is of type PRODI, and both its warehouses are D1, the warehouse whose
				// balances are read below.
				st.executeUpdate("INSERT INTO ODP_T (OP_FILTER, OP_NUMODP, OP_DATODP, OP_CODTIPO, OP_CODDEP_PF, OP_CODDEP_CMP) VALUES"
						+ " ('01', 1, DATE('2024-05-10'), 'PRODI', 'D1', 'D1')");
				st.executeUpdate("INSERT INTO ODP_C (OPC_FILTER, OPC_NUMODP, OPC_RIGA, OPC_CODART, OPC_QTA) VALUES ('01', 1, 1, 'TAVOLO', 2)");
			}
			JButton impegno = RemoteTestMain.campo(apriOrdine(main), "cmdGenImpegno");
			assertTrue(impegno.isEnabled(), String.valueOf(main.messaggi));
			// The click is queued with invokeLater, so the test thread stays free to poll for the
			// commitment dialog it opens.
			SwingUtilities.invokeLater(impegno::doClick);
			DbMkGenImpegno dlg = null;
			for (int z = 0; z < 100 && dlg == null; z++) {
				Thread.sleep(100);
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					// isShowing skips an instance that exists but is not yet on screen.
					dlg = f instanceof DbMkGenImpegno && f.isShowing() ? (DbMkGenImpegno) f : dlg;
				}
			}
			assertNotNull(dlg, "DbMkGenImpegno does not open " + main.messaggi);
			DaoEdit data = RemoteTestMain.campo(dlg, "txtData");
			DaoMask mask = RemoteTestMain.campo(dlg, "daoMask1");
			// For 2 tables, saving the dialog puts 2 TAVOLO on order and commits 2 × 4 = 8 legs
			// and 2 tops.
			SwingUtilities.invokeAndWait(() -> data.setValue(Date.valueOf("2024-05-10")));
			SwingUtilities.invokeAndWait(mask::azione_salva);
			// ordered finished product, committed components
			assertEquals("[GAMBA 0.000000 8.0, PIANO 0.000000 2.0, TAVOLO 2.000000 0.0]", DbPrUtilTest.righe(conn,
					"SELECT AS_CODART, AS_ORDFOR, AS_IMPCLI FROM ART_SALDI WHERE AS_CODDEP = 'D1' ORDER BY AS_CODART").toString(), String.valueOf(main.messaggi));

			// CARORD adds 2 tables to stock and removes them from ordered. SCAIMP removes 8 legs
			// and 2 tops from stock and from committed. So ordered plus committed falls to 0 for
			// each article, and stock goes negative for components that had none.
			DbPrUtil.generaCaricoProduzione(conn, "01", 1L, "", Date.valueOf("2024-05-12"), "", false);
			assertEquals("[GAMBA -8.000000 0.0, PIANO -2.000000 0.0, TAVOLO 2.000000 0.0]", DbPrUtilTest.righe(conn,
					"SELECT AS_CODART, AS_ESISTATT, AS_ORDFOR + AS_IMPCLI FROM ART_SALDI WHERE AS_CODDEP = 'D1' ORDER BY AS_CODART").toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
