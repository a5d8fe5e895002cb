/*
 * Tests the production procedures of DbPrUtil on file databases under target. They cover the
 * commitment and load of an order, a load valued at a lot's last purchase cost, and a product's
 * cost from its bill of materials and work sheet. produzione builds the shared setup, which
 * DbAnOdpTest also uses. righe turns each row's first three columns into a "a b number" string, so
 * a whole result compares as one list text. Procedures are called directly with the connection,
 * except in the lot test, where the load runs on the event thread while the test confirms the lot
 * dialog.
 */
package it.dao.atlantis.dbase.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.Main;
import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.dbase.dialog.DbMkSelLotti;
import it.dao.beans.DaoMask;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * A production order of the type that the first company gets (Main): its commitment and its load
 * write the warehouse documents with the type's causals, the finished product ordered and loaded,
 * its components (from the bill of materials) committed and unloaded, and the stock balances move
 * as the causals say.
 */
public class DbPrUtilTest {

	/**
	 * Columns 1 and 2 are read as strings, so decimals keep the database's scale, such as
	 * -8.000000. Column 3 is read with getDouble, so it prints like 8.0 and a NULL reads as 0.0.
	 */
	public static List<String> righe(Connection conn, String sql) throws Exception {
		List<String> r = new ArrayList<>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				r.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getDouble(3));
			}
		}
		return r;
	}

	/**
	 * The program's main window on a new database in target/db with the first company's VAT codes,
	 * production order type and causals (Main), the table TAVOLO with its bill of materials (4 legs
	 * GAMBA, 1 top PIANO).
	 */
	public static RemoteTestMain produzione(String db) throws Exception {
		// Deleting the folder lets each named database start empty.
		FileUtils.deleteDirectory(new File("target/" + db));
		RemoteTestMain main = RemoteTestMain.open(db, "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.vend.schema.Schema",
				"it.dao.atlantis.dbase.schema.Schema", "COD_IVA", "TIPI_ODP", "CAUSALI_DOC_T", "CAUSALI_DOC_C", "CAUSALI_MAG", "VALUTE", "ESERCIZI",
				"VALUTE_CAMBI", "REGISTRO_AZ", "CONTROP_VEN", "DEPOSITI", "ART_ANAG", "ART_SALDI", "MOV_MAG", "KIT_DOC", "DIS_BASE_T", "DIS_BASE_C",
				"ODP_T", "ODP_C", "IMPEGNO_COMP", "CARICO_PROD", "DOC_MAG", "DOC_MAG_SPEC", "DOC_MAG_CORPO", "DOC_MAG_TOT", "DOC_MAG_IMPON");
		Connection conn = main.getConnection();
		// creaCodiciIva is private in Main, so it is reached by reflection and made accessible. It
		// runs for company 01 before the articles that use VAT code 22 are inserted.
		Method m = Main.class.getDeclaredMethod("creaCodiciIva", Connection.class, String.class);
		m.setAccessible(true);
		m.invoke(main, conn, "01");
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_CODDBASE) VALUES"
					+ " ('01', 'TAVOLO', 'Tavolo', 'PZ', '22', 'TAVOLO'), ('01', 'GAMBA', 'Gamba', 'PZ', '22', ''),"
					+ " ('01', 'PIANO', 'Piano', 'PZ', '22', '')");
			// The bill TAVOLO takes 4 GAMBA and 1 PIANO for each table, not expanded further.
			st.executeUpdate("INSERT INTO DIS_BASE_C (DBC_FILTER, DBC_CODICE, DBC_RIGA, DBC_CODART, DBC_QTA, DBC_QTA_UMB, DBC_ESPL_COMPON) VALUES"
					+ " ('01', 'TAVOLO', 1, 'GAMBA', 4, 4, 'N'), ('01', 'TAVOLO', 2, 'PIANO', 1, 1, 'N')");
		}
		return main;
	}

	@Test
	void impegnoECaricoDellOrdineDiProduzione() throws Exception {
		RemoteTestMain main = produzione("test-produzione");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				// The order is of type PROD, with both warehouses D1; it asks for 2 tables.
				st.executeUpdate("INSERT INTO ODP_T (OP_FILTER, OP_NUMODP, OP_DATODP, OP_CODTIPO, OP_CODDEP_PF, OP_CODDEP_CMP) VALUES"
						+ " ('01', 1, DATE('2024-05-10'), 'PROD', 'D1', 'D1')");
				st.executeUpdate("INSERT INTO ODP_C (OPC_FILTER, OPC_NUMODP, OPC_RIGA, OPC_CODART, OPC_QTA) VALUES ('01', 1, 1, 'TAVOLO', 2)");
			}
			Date data = Date.valueOf("2024-05-10");
			// Commitment and load run on the same date, with an empty cost code and the flag
			// false.
			DbPrUtil.generaImpegnoComponenti(conn, "01", 1L, "", data, "");
			DbPrUtil.generaCaricoProduzione(conn, "01", 1L, "", data, "", false);

			// The shared start of a query that joins document headers to their rows on filter,
			// number, series and year. The table named after the last JOIN picks which documents
			// belong to order 1.
			String doc = "SELECT DC_CODCAU, DCCO_CODART, DCCO_QTA FROM DOC_MAG JOIN DOC_MAG_CORPO ON DC_FILTER = DCCO_FILTER AND DC_NUMDOC = DCCO_NUMDOC"
					+ " AND DC_SERIEDOC = DCCO_SERIEDOC AND DC_ESERCIZIO = DCCO_ESERCIZIO JOIN ";
			// The commitment writes ORDPF for the 2 tables ordered and IMPCMP for 2 × 4 = 8 legs
			// and 2 × 1 = 2 tops. IMPEGNO_COMP links both document numbers to the order.
			assertEquals("[ORDPF TAVOLO 2.0, IMPCMP GAMBA 8.0, IMPCMP PIANO 2.0]", righe(conn, doc + "IMPEGNO_COMP ON DC_FILTER = IC_FILTER"
					+ " AND (DC_NUMDOC = IC_NUMDOC_ORD OR DC_NUMDOC = IC_NUMDOC_IMP) WHERE IC_NUMODP = 1 ORDER BY DC_NUMDOC, DCCO_RIGA").toString());
			// The load writes CARPF for the tables and SCACMP for the components. Balances in D1
			// then show legs at stock -8 with 8 ordered plus committed, and tables at +2 with 2.
			assertEquals("[CARPF TAVOLO 2.0, SCACMP GAMBA 8.0, SCACMP PIANO 2.0]", righe(conn, doc + "CARICO_PROD ON DC_FILTER = CP_FILTER"
					+ " AND (DC_NUMDOC = CP_NUMDOC_CAR OR DC_NUMDOC = CP_NUMDOC_SCA) WHERE CP_NUMODP = 1 ORDER BY DC_NUMDOC, DCCO_RIGA").toString());
			// the causals' flags: stock loaded and unloaded, finished product ordered, components committed
			assertEquals("[GAMBA -8.000000 8.0, PIANO -2.000000 2.0, TAVOLO 2.000000 2.0]",
					righe(conn, "SELECT AS_CODART, AS_ESISTATT, AS_ORDFOR + AS_IMPCLI FROM ART_SALDI WHERE AS_CODDEP = 'D1' ORDER BY AS_CODART").toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/**
	 * The load valued at the last purchase cost (CUA): the component unloaded from a lot takes the
	 * last purchase of that lot up to the load's date, the other its article's cost.
	 */
	@Test
	void caricoAlCostoUltimoAcquistoDelLotto() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-produzione-lotti"));
		RemoteTestMain main = RemoteTestMain.open("test-produzione-lotti", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.vend.schema.Schema",
				"it.dao.atlantis.dbase.schema.Schema", "it.dao.atlantis.magav.schema.Schema", "COD_IVA", "TIPI_ODP", "CAUSALI_DOC_T", "CAUSALI_DOC_C",
				"CAUSALI_MAG", "VALUTE", "ESERCIZI", "VALUTE_CAMBI", "REGISTRO_AZ", "CONTROP_VEN", "DEPOSITI", "ART_ANAG", "ART_SALDI", "ART_COSTI",
				"ANAG_LOTTO", "SALDI_LOTTO", "MOV_MAG", "KIT_DOC", "DIS_BASE_T", "DIS_BASE_C", "ODP_T", "ODP_C", "IMPEGNO_COMP", "CARICO_PROD", "DOC_MAG",
				"DOC_MAG_SPEC", "DOC_MAG_CORPO", "DOC_MAG_TOT", "DOC_MAG_IMPON");
		Connection conn = main.getConnection();
		try {
			Method m = Main.class.getDeclaredMethod("creaCodiciIva", Connection.class, String.class);
			m.setAccessible(true);
			m.invoke(main, conn, "01");
			try (Statement st = conn.createStatement()) {
				// Only GAMBA has a lot code, so only its component row needs a lot chosen in the
				// selection dialog.
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODIVA, AR_CODDBASE, AR_CODLOTTO) VALUES"
						+ " ('01', 'TAVOLO', 'Tavolo', 'PZ', '22', 'TAVOLO', ''), ('01', 'GAMBA', 'Gamba', 'PZ', '22', '', 'LT'),"
						+ " ('01', 'PIANO', 'Piano', 'PZ', '22', '', '')");
				st.executeUpdate("INSERT INTO DIS_BASE_C (DBC_FILTER, DBC_CODICE, DBC_RIGA, DBC_CODART, DBC_QTA, DBC_QTA_UMB, DBC_ESPL_COMPON) VALUES"
						+ " ('01', 'TAVOLO', 1, 'GAMBA', 4, 4, 'N'), ('01', 'TAVOLO', 2, 'PIANO', 1, 1, 'N')");
				st.executeUpdate("INSERT INTO ODP_T (OP_FILTER, OP_NUMODP, OP_DATODP, OP_CODTIPO, OP_CODDEP_PF, OP_CODDEP_CMP) VALUES"
						+ " ('01', 1, DATE('2024-05-10'), 'PROD', 'D1', 'D1')");
				// One table needs 4 legs and 1 top.
				st.executeUpdate("INSERT INTO ODP_C (OPC_FILTER, OPC_NUMODP, OPC_RIGA, OPC_CODART, OPC_QTA) VALUES ('01', 1, 1, 'TAVOLO', 1)");
				// The articles' CUA costs are 9 for a leg and 30 for a top.
				st.executeUpdate("INSERT INTO ART_COSTI (AC_FILTER, AC_CODCOSTO, AC_CODART, AC_CODVAR1, AC_CODVAR2, AC_CODVAR3, AC_CODVAR4, AC_COSTO) VALUES"
						+ " ('01', 'CUA', 'GAMBA', '', '', '', '', 9), ('01', 'CUA', 'PIANO', '', '', '', '', 30)");
				st.executeUpdate("INSERT INTO ANAG_LOTTO (AL_FILTER, AL_CODART, AL_CODLOTTO, AL_STATO) VALUES ('01', 'GAMBA', 'L1', 'A'), ('01', 'GAMBA', 'L2', 'A')");
				st.executeUpdate("INSERT INTO DEPOSITI (DP_FILTER, DP_LIV1, DP_LIV2, DP_LIV3, DP_LIV4, DP_CODICE, DP_DESCR, DP_NODO, DP_FISC, DP_FITTIZIO)"
						+ " VALUES ('01', 'D1', '', '', '', 'D1', 'Sede', 'N', 'S', 'N')");
				// ACQ is the purchase causal of the movements below. Lot L1 is bought at 5, then
				// at 6 before the load's date, and at 7 after it; lot L2 is bought at 11.
				st.executeUpdate("INSERT INTO CAUSALI_MAG (CM_FILTER, CM_CODICE, CM_DESCR, CM_TIPOMOV, CM_FLGESIST) VALUES ('01', 'ACQ', 'Acquisto', 'A', '+')");
				// lot L1 loaded twice before the load (5, then 6) and once after it; lot L2 after L1
				st.executeUpdate("INSERT INTO MOV_MAG (MM_FILTER, MM_DATDOC, MM_CODDEP, MM_CODCAUMAG, MM_CODART, MM_CODLOTTO, MM_UM, MM_UM_UMB, MM_QTA, MM_PRZ_NETTO) VALUES"
						+ " ('01', DATE('2024-03-01'), 'D1', 'ACQ', 'GAMBA', 'L1', 'PZ', 'PZ', 10, 5), ('01', DATE('2024-04-01'), 'D1', 'ACQ', 'GAMBA', 'L1', 'PZ', 'PZ', 10, 6),"
						+ " ('01', DATE('2024-04-15'), 'D1', 'ACQ', 'GAMBA', 'L2', 'PZ', 'PZ', 10, 11), ('01', DATE('2024-06-01'), 'D1', 'ACQ', 'GAMBA', 'L1', 'PZ', 'PZ', 10, 7)");
			}
			Date data = Date.valueOf("2024-05-10");
			// One-element arrays carry the error and the done flag out of the event-thread task
			// for the test thread to poll.
			Throwable[] esito = new Throwable[1];
			boolean[] fatto = new boolean[1];
			// as the load dialog (DbMkGenCarico) starts it, with the CUA cost chosen
			SwingUtilities.invokeLater(() -> {
				try {
					// Run with invokeLater because the load waits for the lot dialog it opens, and
					// the test thread must stay free to fill and confirm it.
					DbPrUtil.generaCaricoProduzione(conn, "01", 1L, "CUA", data, "", false);
				} catch (Throwable t) {
					// Any throwable is kept rather than lost on the event thread. fatto is set
					// either way, so the wait below ends.
					esito[0] = t;
				}
				fatto[0] = true;
			});
			DbMkSelLotti lotti = null;
			// Up to 300 polls of 100 ms each for a showing lot selection dialog.
			for (int i = 0; i < 300 && lotti == null; i++) {
				for (JInternalFrame f : main.getDesktopPane().getAllFrames()) {
					if (f instanceof DbMkSelLotti && f.isShowing()) {
						lotti = (DbMkSelLotti) f;
					}
				}
				Thread.sleep(100);
			}
			TableModel comp = RemoteTestMain.campo(lotti, "p_modelComp");
			DaoMask mask = RemoteTestMain.campo(lotti, "daoMask1");
			SwingUtilities.invokeAndWait(() -> {
				for (int z = 0; z < comp.getRowCount(); z++) {
					if ("GAMBA".equals(comp.getValueAt(z, 0))) {
						// Column 0 holds the component's article and column 3 its lot. L1 is set
						// on the GAMBA row.
						comp.setValueAt("L1", z, 3);
					}
				}
			});
			// Saving the dialog is also queued, so generaCaricoProduzione can resume on the event
			// thread.
			SwingUtilities.invokeLater(mask::azione_salva);
			for (int i = 0; i < 300 && !fatto[0]; i++) {
				Thread.sleep(100);
			}
			// A null means the load finished without throwing.
			assertEquals(null, esito[0]);
			// GAMBA from lot L1 takes 6, the last L1 purchase up to the load's date, rather than
			// the article's CUA of 9. The 5 is older, the 7 is later, and the 11 belongs to L2.
			// PIANO has no lot and takes its CUA of 30. Rows of quantity 0 are left out.
			assertEquals("[SCACMP GAMBA 6.0, SCACMP PIANO 30.0]", righe(conn, "SELECT DC_CODCAU, DCCO_CODART, DCCO_PRZ_NETTO FROM DOC_MAG JOIN DOC_MAG_CORPO"
					+ " ON DC_FILTER = DCCO_FILTER AND DC_NUMDOC = DCCO_NUMDOC AND DC_SERIEDOC = DCCO_SERIEDOC AND DC_ESERCIZIO = DCCO_ESERCIZIO"
					+ " JOIN CARICO_PROD ON DC_FILTER = CP_FILTER AND DC_NUMDOC = CP_NUMDOC_SCA WHERE CP_NUMODP = 1 AND DCCO_QTA <> 0 ORDER BY DCCO_RIGA").toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}

	/**
	 * The cost of a product whose bill of materials has a work sheet: its components at their cost
	 * plus the sheet's fixed cost.
	 */
	@Test
	void costoProdottoConSchedaDiLavorazione() throws Exception {
		FileUtils.deleteDirectory(new File("target/test-costo-prodotto"));
		RemoteTestMain main = RemoteTestMain.open("test-costo-prodotto", "it.dao.atlantis.maga.schema.Schema", "it.dao.atlantis.dbase.schema.Schema",
				"ART_ANAG", "ART_COSTI", "DIS_BASE_T", "DIS_BASE_C", "LAVORAZIONI_DB_T", "LAVORAZIONI_DB_C", "PRESTAZIONI_DB");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("INSERT INTO ART_ANAG (AR_FILTER, AR_CODICE, AR_DESCR, AR_UM, AR_CODDBASE) VALUES"
						+ " ('01', 'TAVOLO', 'Tavolo', 'PZ', 'TAVOLO'), ('01', 'GAMBA', 'Gamba', 'PZ', '')");
				// The bill TAVOLO names work sheet MONT, whose fixed cost of 5 is added to the
				// components.
				st.executeUpdate("INSERT INTO DIS_BASE_T (DB_FILTER, DB_CODICE, DB_DESCR, DB_CODLAVOR) VALUES ('01', 'TAVOLO', 'Tavolo', 'MONT')");
				st.executeUpdate("INSERT INTO DIS_BASE_C (DBC_FILTER, DBC_CODICE, DBC_RIGA, DBC_CODART, DBC_QTA, DBC_QTA_UMB, DBC_ESPL_COMPON) VALUES"
						+ " ('01', 'TAVOLO', 1, 'GAMBA', 4, 4, 'N')");
				st.executeUpdate("INSERT INTO LAVORAZIONI_DB_T (LD_FILTER, LD_CODICE, LD_DESCR, LD_COSTOFISSO) VALUES ('01', 'MONT', 'Montaggio', 5)");
				// For quantity 1, 4 legs × 9 = 36, plus the fixed 5, gives 41.
				st.executeUpdate("INSERT INTO ART_COSTI (AC_FILTER, AC_CODCOSTO, AC_CODART, AC_CODVAR1, AC_CODVAR2, AC_CODVAR3, AC_CODVAR4, AC_COSTO) VALUES"
						+ " ('01', 'CUA', 'GAMBA', '', '', '', '', 9)");
			}
			// 4 legs at 9, and 5 for the assembly
			assertEquals(41.0, DbPrUtil.calcolaCostoProdotto(conn, "01", "CUA", "TAVOLO", "", "", "", "", 1d).doubleValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
