package it.dao.atlantis.vend.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A price written for company 02 while the program works in company 01, as the e-commerce links
 * do for their site's company: the new row goes to 02, a second call changes its price instead of
 * adding a row, and the rows of 01 stay as they were.
 */
class VeEnListinoTest {

	@Test
	void prezzoScrittoNellaDittaData() throws Exception {
		RemoteTestMain main = RemoteTestMain.open("test-listino-en", "it.dao.atlantis.vend.schema.Schema", "LISTINI_ART");
		Connection conn = main.getConnection();
		try {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate("DELETE FROM LISTINI_ART");
				st.executeUpdate("INSERT INTO LISTINI_ART (LA_FILTER, LA_CODICE, LA_RIGA, LA_CODART, LA_UM, LA_PREZZO) VALUES "
						+ "('01', 'L1', 1, 'A', 'PZ', 5), ('02', 'L1', 1, 'C', 'PZ', 3)");
			}
			assertTrue(VeEnListino.inserisciAggiornaPrezzo(conn, "02", "L1", "B", "PZ", null, null, null, null, 7.0));
			assertTrue(VeEnListino.inserisciAggiornaPrezzo(conn, "02", "L1", "B", "PZ", null, null, null, null, 8.0));
			assertTrue(VeEnListino.inserisciAggiornaPrezzo(conn, "02", "L1", "C", "PZ", null, null, null, null, 4.0));
			StringBuilder righe = new StringBuilder();
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT LA_FILTER, LA_RIGA, LA_CODART, LA_PREZZO FROM LISTINI_ART ORDER BY LA_FILTER, LA_RIGA")) {
				while (rs.next()) {
					righe.append(rs.getString(1)).append('/').append(rs.getInt(2)).append('/').append(rs.getString(3)).append('/')
							.append(rs.getBigDecimal(4).stripTrailingZeros().toPlainString()).append(' ');
				}
			}
			assertEquals("01/1/A/5 02/1/C/4 02/2/B/8 ", righe.toString());
		} finally {
			SwingUtilities.invokeAndWait(() -> main.dispose());
			conn.close();
		}
	}
}
