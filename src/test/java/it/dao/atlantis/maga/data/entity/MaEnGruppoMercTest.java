/*
 * Builds the two goods-group tables from the maga schema in an embedded database and seeds one
 * group of company 02, with import code X7 and two language descriptions. It then checks that the
 * group read back by import code brings both languages.
 */
package it.dao.atlantis.maga.data.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.schema.DaoSchemaTableContainer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * A goods group read for a given company, as getByCodImport reads it, with its descriptions in
 * other languages. Embedded Derby database in target/test-grupmerc-en, tables made from the maga
 * schema.
 */
class MaEnGruppoMercTest {

	@Test
	void lingueDellaDittaDelGruppo() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:derby:target/test-grupmerc-en;create=true")) {
			DaoSchemaTableContainer c = new DaoApplicationSchemaContainer(conn).getSchemaContainer();
			// Adds the maga schema's tables to the container so that the two tables below can be
			// generated from it.
			new it.dao.atlantis.maga.schema.Schema().getSchemaTableContainer(c);
			for (String t : new String[] { "GRUPPI_MERC", "GRUPPI_MERC_WLANG" }) {
				// No catalog is passed; the schema is the connection's current one.
				assertTrue(DaoSchemaGenerateTable.generate(conn, null, conn.getSchema(), c, t, false), t);
			}
			try (Statement st = conn.createStatement()) {
				// Language rows are cleared before groups, removing rows left in the reused
				// database.
				st.executeUpdate("DELETE FROM GRUPPI_MERC_WLANG");
				st.executeUpdate("DELETE FROM GRUPPI_MERC");
				st.executeUpdate("INSERT INTO GRUPPI_MERC (GR_FILTER, GR_CODICE, GR_LIV1, GR_LIV2, GR_LIV3, GR_LIV4, GR_LIV5, GR_LIV6, GR_DESCR, GR_CODIMPORT) VALUES ('02', 'ALI', 'ALI', '', '', '', '', '', 'Alimentari', 'X7')");
				st.executeUpdate("INSERT INTO GRUPPI_MERC_WLANG (GL_FILTER, GL_CODGRP, GL_CODLINGUA, GL_DESCR) VALUES ('02', 'ALI', 'ENG', 'Food'), ('02', 'ALI', 'DEU', 'Lebensmittel')");
			}
			MaEnGruppoMerc gruppo = MaEnGruppoMerc.getByCodImport(conn, "02", "X7");
			// Both the ENG and the DEU rows for ALI in company 02 must be counted.
			assertEquals(2, gruppo.LingueSito().Count());
		}
	}
}
