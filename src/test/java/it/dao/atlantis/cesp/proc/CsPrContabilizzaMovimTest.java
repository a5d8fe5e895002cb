/*
 * Checks that posting a fixed-asset movement under fiscal accounting uses the fiscal causal. The
 * test empties and seeds a company, a currency, a year, three accounts, two accounting causals,
 * parameters with type F, a category with its accounts, an asset, and a movement with one ordinary
 * depreciation row of 150. It runs contabilizza on that movement and then joins the prima nota to
 * CNT_PRI_NOTA_C through the returned number to find the debit line.
 */
package it.dao.atlantis.cesp.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.dao.atlantis.RemoteTestMain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Cespiti / Movimenti, Contabilizza with the parameters set for fiscal accounting: the movement's
 * ordinary depreciation line is posted with the fiscal accounting causal.
 */
class CsPrContabilizzaMovimTest {

	@Test
	void contabilizzazioneFiscale() throws Exception {
		String[] tabelle = { "CESP_PARAM", "CESP_MOV_T", "CESP_MOV_C", "CESP_ANAG", "CESP_CATEG", "AZIENDE", "VALUTE", "VALUTE_CAMBI", "ESERCIZI",
				"REGISTRO_AZ", "ATTIVITA_IVA_REGISTRI", "PDC", "COD_IVA", "TIPI_REG", "CAU_CONT", "SOGGETTI", "PROG_GIORNALE", "PRI_NOTA_T", "PRI_NOTA_C", "CNT_PRI_NOTA_T",
				"CNT_PRI_NOTA_C" };
		// The schema class comes first, followed by the same table names.
		String[] conSchema = new String[tabelle.length + 1];
		conSchema[0] = "it.dao.atlantis.cesp.schema.Schema";
		System.arraycopy(tabelle, 0, conSchema, 1, tabelle.length);
		RemoteTestMain main = RemoteTestMain.open("test-cscontabmov", conSchema);
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				for (String t : tabelle) {
					st.executeUpdate("DELETE FROM " + t);
				}
				// COD_FISSI and SYS_COUNTER are not in the opened list, but they are emptied as
				// well.
				st.executeUpdate("DELETE FROM COD_FISSI");
				st.executeUpdate("DELETE FROM SYS_COUNTER");
				st.executeUpdate("INSERT INTO AZIENDE (AZ_CODICE, AZ_NOME) VALUES ('01', 'DITTA PROVA')");
				st.executeUpdate("INSERT INTO VALUTE (VA_FILTER, VA_CODICE, VA_CODISO, VA_NOME) VALUES ('01', 1, 'EUR', 'EURO')");
				st.executeUpdate("INSERT INTO ESERCIZI (ES_FILTER, ES_CODICE, ES_DTINI, ES_DTFIN, ES_VALUTA) VALUES ('01', '2024', '2024-01-01', '2024-12-31', 1)");
				st.executeUpdate("INSERT INTO COD_FISSI (FS_FILTER, FS_TIPMERCE) VALUES ('01', 'N')");
				st.executeUpdate("INSERT INTO TIPI_REG (TR_FILTER, TR_CODICE, TR_DESCR, TR_DEFAULT) VALUES ('01', 'E', 'Effettive', 'S')");
				// Each account uses its own code as both level and description, and each is a leaf
				// because PC_NODO is 'N'.
				for (String conto : new String[] { "AMM", "FON", "BEN" }) {
					st.executeUpdate("INSERT INTO PDC (PC_FILTER, PC_CODICE, PC_LIV1, PC_DESCR, PC_NODO) VALUES ('01', '" + conto + "', '" + conto + "', '" + conto
							+ "', 'N')");
				}
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR) VALUES ('01', 'AMF', 'Ammortamento fiscale')");
				st.executeUpdate("INSERT INTO CAU_CONT (CC_FILTER, CC_CODICE, CC_DESCR) VALUES ('01', 'AMC', 'Ammortamento civile')");
				// fiscal accounting: ordinary causal ORD, reduced RID, accounting causal AMF
				st.executeUpdate("INSERT INTO CESP_PARAM (CP_FILTER, CP_TIPO_CONT, CP_CAUCONT_FIS, CP_MM_CAUORD, CP_MM_CAURID, CP_CAUCONT_CIV, CP_MM_CIV)"
						+ " VALUES ('01', 'F', 'AMF', 'ORD', 'RID', 'AMC', 'CIV')");
				// The category sends the asset to BEN, the depreciation quota to AMM and the fund
				// to FON.
				st.executeUpdate("INSERT INTO CESP_CATEG (CC_FILTER, CC_CODICE, CC_TIPO, CC_PDCCONTO, CC_PDCQUOTA, CC_PDCFONDO) VALUES ('01', 'MAC', 'M', 'BEN', 'AMM', 'FON')");
				st.executeUpdate("INSERT INTO CESP_ANAG (CE_FILTER, CE_CODICE, CE_DESCR, CE_CODCAT) VALUES ('01', 'C1', 'Tornio', 'MAC')");
				st.executeUpdate("INSERT INTO CESP_MOV_T (CMT_FILTER, CMT_PROGR, CMT_ESERCIZIO, CMT_DTMOV, CMT_STATO, CMT_VALUTA, CMT_NUMPIANO)"
						+ " VALUES ('01', 1, '2024', '2024-12-31', 'E', 1, 0)");
				// One row with causal ORD for an amount of 150, which is the amount expected as a
				// debit below.
				st.executeUpdate("INSERT INTO CESP_MOV_C (CMC_FILTER, CMC_PROGR, CMC_ESERCIZIO, CMC_RIGA, CMC_CODCESP, CMC_CODCAU, CMC_IMPORTO, CMC_NOTE)"
						+ " VALUES ('01', 1, '2024', 1, 'C1', 'ORD', 150, '')");
			}
			// The returned number is used as CPC_NUM to find the registrations this posting wrote.
			Integer piano = new CsPrContabilizzaMovim(conn, "01").contabilizza(1, "2024");
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT PNT_CAUSALE, PNC_CONTO, PNC_IMPDAR FROM PRI_NOTA_T INNER JOIN PRI_NOTA_C"
							+ " ON PNT_FILTER = PNC_FILTER AND PNT_ESERCIZIO = PNC_ESERCIZIO AND PNT_NUMREG = PNC_NUMREG"
							+ " INNER JOIN CNT_PRI_NOTA_C ON CPC_FILTER = PNT_FILTER AND CPC_ESERCIZIO = PNT_ESERCIZIO AND CPC_NUMREG = PNT_NUMREG"
							+ " WHERE CPC_NUM = " + piano + " AND PNC_IMPDAR <> 0")) {
				rs.next();
				assertEquals("AMF", rs.getString(1).trim());
				assertEquals("AMM", rs.getString(2).trim());
				assertEquals(150, rs.getDouble(3), 0.001);
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
