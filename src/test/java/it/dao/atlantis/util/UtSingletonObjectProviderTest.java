/*
 * Builds a new Derby database in target/test-utsop with five tables and hands its connection to
 * UtSingletonObjectProvider. Each test switches the current company with setDitta and checks how
 * long values read from the database stay in memory: until the company changes, an explicit
 * remove, an invalidation or a group reset. The provider's connection and company are static and
 * shared by all three tests, which use different company codes (A/B and C/D) so that their rows do
 * not mix.
 */
package it.dao.atlantis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.base.data.entity.BaEnFissi;
import it.dao.atlantis.util.UtSingletonObjectProvider.PropertyName;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Codici fissi, registro e proprieta' in memoria della ditta del thread, su un database Derby con
 * le tabelle dello schema applicativo.
 */
public class UtSingletonObjectProviderTest {

	/**
	 * The connection opened in creaDatabase and given to the provider. chiudi closes it.
	 */
	private static Connection conn;

	@BeforeAll
	public static void creaDatabase() throws Exception {
		// Deleting the directory lets create=true build an empty database, so rows from an earlier
		// run cannot change the results.
		FileUtils.deleteDirectory(new File("target/test-utsop"));
		conn = DriverManager.getConnection("jdbc:derby:target/test-utsop;create=true");
		DaoSchemaTableContainer schema = DaoSingletonObjectProvider.getApplicationSchemaContainer(conn).getSchemaContainer();
		for (String tabella : new String[] { "REGISTRO", "REGISTRO_AZ", "UPDATE_DATA", "COD_FISSI", "COD_FISSI_2" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, conn.getCatalog(), conn.getSchema(), schema, tabella, false), tabella);
		}
		// Must come before any test, because the provider reads through this connection.
		UtSingletonObjectProvider.setConnection(conn);
	}

	@AfterAll
	public static void chiudi() throws Exception {
		// Clears the static connection and company, so later classes in the same JVM do not
		// inherit them.
		UtSingletonObjectProvider.setConnection(null);
		UtSingletonObjectProvider.setDitta(null);
		conn.close();
	}

	private static void esegui(String sql) throws Exception {
		try (Statement st = conn.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	@Test
	public void codiciFissiPerDittaFinoARemove() throws Exception {
		// Company A's national code is SM and B's is IT.
		esegui("INSERT INTO COD_FISSI (FS_FILTER, FS_NAZIONE) VALUES ('A', 'SM')");
		esegui("INSERT INTO COD_FISSI (FS_FILTER, FS_NAZIONE) VALUES ('B', 'IT')");

		UtSingletonObjectProvider.setDitta("A");
		BaEnFissi a = UtSingletonObjectProvider.getEnFissi();
		// A second call for the same company returns the same object, so the row is held in
		// memory.
		assertSame(a, UtSingletonObjectProvider.getEnFissi());
		assertTrue(UtSingletonObjectProvider.isRSM());

		UtSingletonObjectProvider.setDitta("B");
		// Reads company B's row. trim drops any padding of the fixed-width value.
		assertEquals("IT", UtSingletonObjectProvider.fissoGet("FS_NAZIONE", "").toString().trim());

		UtSingletonObjectProvider.setDitta("A");
		BaEnFissi a2 = UtSingletonObjectProvider.getEnFissi();
		// After the switch away from A and back, a new object is built, so A's earlier object is
		// no longer returned.
		assertNotSame(a, a2);
		// removeEnFissi drops the object held for the current company, and the next call builds
		// another one.
		UtSingletonObjectProvider.removeEnFissi();
		assertNotSame(a2, UtSingletonObjectProvider.getEnFissi());
	}

	@Test
	public void impostazioniRegistroAziendaFinoAInvalidazione() throws Exception {
		esegui("INSERT INTO REGISTRO_AZ (RZ_FILTER, RZ_CODICE, RZ_VALORE) VALUES ('C', 'ARCHIVIA_AUTO', 'S')");
		esegui("INSERT INTO REGISTRO_AZ (RZ_FILTER, RZ_CODICE, RZ_VALORE) VALUES ('D', 'ARCHIVIA_AUTO', 'N')");
		UtSingletonObjectProvider.setDitta("C");
		assertEquals("S", UtSingletonObjectProvider.impostazioniAziendali().get("ARCHIVIA_AUTO"));
		// fissoGet also reaches the company registry value, not only the columns of COD_FISSI.
		assertEquals("S", UtSingletonObjectProvider.fissoGet("ARCHIVIA_AUTO", ""));

		esegui("UPDATE REGISTRO_AZ SET RZ_VALORE = 'N' WHERE RZ_FILTER = 'C'");
		// Still S after the UPDATE, because the settings read earlier are served from memory.
		assertEquals("S", UtSingletonObjectProvider.impostazioniAziendali().get("ARCHIVIA_AUTO"));
		// Invalidation makes the next call read REGISTRO_AZ again, which now gives N.
		UtSingletonObjectProvider.invalidaImpostazioniDatiFissi();
		assertEquals("N", UtSingletonObjectProvider.impostazioniAziendali().get("ARCHIVIA_AUTO"));
	}

	@Test
	public void proprietaLetteDaRegistroEInstallazione() throws Exception {
		// Resetting first means values read by earlier tests cannot decide the result.
		UtSingletonObjectProvider.propertyResetAll(PropertyName.REGISTRO);
		assertEquals("N", UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N"));
		esegui("INSERT INTO REGISTRO (RE_CODICE, RE_VALORE) VALUES ('FIX_IMP_ORD_2MAG_TRASF_MAG', 'S')");
		// il valore letto resta in memoria fino al reset del gruppo
		assertEquals("N", UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N"));
		UtSingletonObjectProvider.propertyResetAll(PropertyName.REGISTRO);
		assertEquals("S", UtSingletonObjectProvider.propertyGet(PropertyName.REGISTRO, "REGISTRO", "FIX_IMP_ORD_2MAG_TRASF_MAG", "N"));

		// An UPDATE_DATA row with no registration email gives REGISTERED false. Once the email
		// column is filled and the group is reset, it gives true.
		esegui("INSERT INTO UPDATE_DATA (UD_NPROGR) VALUES (1)");
		UtSingletonObjectProvider.propertyResetAll(PropertyName.LITE);
		assertEquals(Boolean.FALSE, UtSingletonObjectProvider.propertyGet(PropertyName.LITE, "LITE", "REGISTERED"));
		esegui("UPDATE UPDATE_DATA SET UD_LITEEMAIL = 'a@b.it'");
		UtSingletonObjectProvider.propertyResetAll(PropertyName.LITE);
		assertEquals(Boolean.TRUE, UtSingletonObjectProvider.propertyGet(PropertyName.LITE, "LITE", "REGISTERED"));
	}
}
