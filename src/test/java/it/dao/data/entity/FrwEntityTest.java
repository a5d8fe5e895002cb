/*
 * Tests entities over the system tables on the shared Derby database. The licence, user and module
 * tables are generated from the framework schema and emptied once before the tests, so the licence
 * starts absent. After each write the tests build a new instance before reading back.
 */
package it.dao.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.data.DaoQuery;
import it.dao.schema.DaoFrameworkSchema;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Entita' delle tabelle di sistema: licenza (solo lettura), utenti, moduli.
 */
public class FrwEntityTest {

	private static Connection conn;

	@BeforeAll
	static void open() throws Exception {
		conn = DriverManager.getConnection("jdbc:derby:target/test-data;create=true");
		DaoSchemaTableContainer fw = new DaoFrameworkSchema().getSchemaTableContainer(new DaoSchemaTableContainer());
		for (String t : new String[] { "SYS_LICENCE_T", "SYS_USER", "SYS_MODULE" }) {
			assertTrue(DaoSchemaGenerateTable.generate(conn, null, null, fw, t, false));
			new DaoQuery(conn, "DELETE FROM " + t).executeCommand();
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@Test
	void licenceIsReadWithItsExtendedData() {
		FrwEnLicenza lic = new FrwEnLicenza(conn);
		assertFalse(lic.Exists());
		// With no licence row, extended data lookups give null.
		assertNull(lic.getExtendedData("webapi_scad", String.class));

		DaoQuery ins = new DaoQuery(conn, "INSERT INTO SYS_LICENCE_T (LT_ID, LT_RAGSOC, LT_EXTDATA) VALUES (1, ?, ?)");
		ins.addParameter(1, "Prova srl");
		// LT_EXTDATA holds a JSON object; the number 5 comes back as the string "5" when String is
		// requested.
		ins.addParameter(2, "{\"webapi_scad\":\"2030-12-31\",\"webapi_maxusers\":5}");
		assertEquals(1, ins.executeCommand());
		lic = new FrwEnLicenza(conn);
		assertEquals("Prova srl", lic.GetFieldString("LT_RAGSOC"));
		assertEquals("2030-12-31", lic.getExtendedData("webapi_scad", String.class));
		assertEquals("5", lic.getExtendedData("webapi_maxusers", String.class));
		assertNull(lic.getExtendedData("ricban_scad", String.class));
	}

	@Test
	void userPasswordAndModuleRegistration() {
		new DaoQuery(conn, "INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD) VALUES ('mario', 'Mario', 'segreto')").executeCommand();
		assertTrue(FrwEnUser.validateUser(conn, "mario", "segreto"));
		assertFalse(FrwEnUser.validateUser(conn, "mario", "altro"));
		// An unknown user fails even with an empty password.
		assertFalse(FrwEnUser.validateUser(conn, "nessuno", ""));

		// The entity is keyed on module id CESP; with no such row, Save stores the fields set
		// below as a new row.
		FrwEnSysModule en = new FrwEnSysModule(conn, "CESP");
		en.SetField("MO_IDMODULE", "CESP");
		en.SetField("MO_NAME", "Cespiti");
		assertTrue(en.Save());
		// A fresh instance reads the saved row back from the table.
		assertEquals("Cespiti", new FrwEnSysModule(conn, "CESP").GetField("MO_NAME"));
	}
}
