/*
 * Tests where DaoSearchProvider gets its search definitions. For the id SETUP they come from
 * SYS_SEARCH rows and are returned in NUMRICERCA order, with the semicolon lists split into
 * fields, widths and formats. For an id with no rows that names a table, one definition is built
 * over that table with SQL filtered by SYS_FILTER. An id that matches neither gives an empty list.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.data.DaoQuery;
import it.dao.util.DaoSearchProvider.SearchDefinition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class DaoSearchProviderTest
{
	@Test
	void definitionsComeFromSysSearchOrFromTheTableNamedByTheId() throws Exception
	{
		try (Connection conn = FrameTestDb.open("test-frame-util", "SYS_SETUP", "SYS_SEARCH"))
		{
			FrameTestDb.fillSetup(conn);
			try (Statement st = conn.createStatement())
			{
				st.executeUpdate("DELETE FROM SYS_SEARCH");
			}
			// The definition numbered 2 is inserted before number 1, to check the order of the
			// result.
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SEARCH (IDRICERCA, NUMRICERCA, TITOLO, WINDOWSSTATE, RESULTFIELDS, DESCRICERCA, "
					+ "SQLSEARCH, COLWIDTH, COLFORMAT, COLNAME, GESTCLASS, FIRSTFILTERCOLNAME, PERSONAL) VALUES ('SETUP', ?, ?, 0, 'SU_ID;SU_VALUE', '', "
					+ "'SELECT SU_ID, SU_NAME, SU_VALUE FROM SYS_SETUP WHERE SU_FILTER = [PAR:SYS_FILTER]', '60;200;0', 'NUMERIC;TEXT', 'Id;Descrizione', '', 'SU_NAME', 'N')"))
			{
				ps.setInt(1, 2);
				ps.setString(2, "Per descrizione");
				ps.executeUpdate();
				ps.setInt(1, 1);
				ps.setString(2, "Per codice");
				ps.executeUpdate();
			}

			// The first definition is the one numbered 1, even though it was inserted second.
			SearchDefinition d = new DaoSearchProvider(conn, "SYS_SEARCH", "SETUP").getDefinitions().get(0);
			assertEquals("Per codice", d.getTitolo());
			assertArrayEquals(new String[] { "SU_ID", "SU_VALUE" }, d.getResultFields());
			// COLNAME is split on ";", so index 1 is "Descrizione". The third COLWIDTH entry is 0.
			assertEquals("Descrizione", d.getColName(1));
			assertEquals(0, d.getColWidth(2));
			assertEquals("TEXT", d.getColFormat(2));
			assertEquals("SU_NAME", d.getFirstFilterColName());

			// nessuna riga in SYS_SEARCH: la ricerca e' sulla tabella, filtrata per ditta
			SearchDefinition t = new DaoSearchProvider(conn, "SYS_SEARCH", "SYS_SETUP").getDefinitions().get(0);
			assertArrayEquals(new String[] { "SU_ID" }, t.getResultFields());
			assertEquals(0, t.getColWidth(0));
			DaoQuery dq = new DaoQuery(conn, t.getSql());
			// The generated SQL carries the SYS_FILTER parameter. With "02", one row is returned.
			dq.addParameter("SYS_FILTER", "02", Types.VARCHAR);
			DaoList dl = dq.getDaoList();
			assertEquals(1, dl.size());
			assertEquals("0", dl.getStringValue(0, "SU_VALUE").trim());

			assertTrue(new DaoSearchProvider(conn, "SYS_SEARCH", "NON_ESISTE").getDefinitions().isEmpty());
		}
	}
}
