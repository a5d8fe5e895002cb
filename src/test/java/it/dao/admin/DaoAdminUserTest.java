/*
 * Drives the DaoAdminUser form against a test database. It saves a group with one menu entry
 * denied, then a user with a password and one of two companies. It then checks the rows written to
 * the user, group, group-menu and user-company tables. A stub main frame supplies the connection,
 * and all form work runs on the Swing event thread.
 */
package it.dao.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.FrameTestDb;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class DaoAdminUserTest
{
	private static Component find(DaoAdminUser frm, String name)
	{
		for (Component c : DaoBeansUtil.getAllComponents(frm.getContentPane(), Component.class))
		{
			if (name.equals(c.getName()))
			{
				return c;
			}
		}
		// A missing name fails the test with that name as the message.
		throw new AssertionError(name);
	}

	private static String one(Connection conn, String sql) throws Exception
	{
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			StringBuilder sb = new StringBuilder();
			while (rs.next())
			{
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				{
					// Columns are joined with ',' and each row ends with ';', with values trimmed:
					// one row holding VEND and Venditori gives "VEND,Venditori;".
					sb.append(rs.getString(i).trim()).append(i < rs.getMetaData().getColumnCount() ? "," : ";");
				}
			}
			return sb.toString();
		}
	}

	@Test
	void savesTheUserWithItsCompaniesAndTheGroupWithItsDeniedMenuEntries() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (Xvfb)");
		try (Connection conn = FrameTestDb.open("test-frame-admin", "SYS_USER", "SYS_USER_GRP", "SYS_USER_GRP_MENU", "SYS_USER_AZ", "SYS_TMP_AZIENDE",
				"SYS_MENU"))
		{
			try (Statement st = conn.createStatement())
			{
				// Emptying every table first makes the one-row expectations below independent of
				// earlier data.
				for (String t : new String[] { "SYS_USER", "SYS_USER_GRP", "SYS_USER_GRP_MENU", "SYS_USER_AZ", "SYS_TMP_AZIENDE", "SYS_MENU" })
				{
					st.executeUpdate("DELETE FROM " + t);
				}
				st.executeUpdate("INSERT INTO SYS_TMP_AZIENDE (SAZ_ID, SAZ_NAME) VALUES ('01', 'Prima'), ('02', 'Seconda')");
				// Menu 12 is inactive ('N'), so the menu table is expected to show only entries 10
				// and 11.
				st.executeUpdate("INSERT INTO SYS_MENU (ME_ID, ME_DESCR, ME_ACTIVE, ME_GROUP) VALUES (10, 'Clienti', 'S', 'Base/Archivi'), (11, 'Fornitori', 'S', 'Base/Archivi'), (12, 'Vecchia', 'N', 'Base/Archivi')");
			}
			// The form reaches the database through the registered main frame, so this anonymous
			// subclass hands it the test connection.
			DaoJMainFrame mf = new DaoJMainFrame()
			{
				private static final long serialVersionUID = 1L;

				@Override
				public Connection getConnection()
				{
					return conn;
				}
			};
			DaoSingletonObjectProvider.setJMainFrame(mf);
			try
			{
				// invokeAndWait rethrows failures from the block wrapped in
				// InvocationTargetException, so assertion errors inside it still fail the test.
				SwingUtilities.invokeAndWait(() -> {
					DaoAdminUser frm = new DaoAdminUser();
					frm.refresh();
					((JTextComponent) find(frm, "txtGroupId")).setText("VEND");
					((JTextComponent) find(frm, "txtGroupDescr")).setText("Venditori");
					JTable menu = (JTable) find(frm, "tblMenu");
					assertEquals(2, menu.getRowCount());
					// Unticking the second menu row leads to the single stored row VEND,11,N
					// checked below.
					menu.setValueAt(Boolean.FALSE, 1, 0);
					((AbstractButton) find(frm, "cmdSalvaGruppo")).doClick();

					((JTextComponent) find(frm, "txtUserId")).setText("MARIO");
					((JTextComponent) find(frm, "txtUserName")).setText("Mario Rossi");
					((JTextComponent) find(frm, "txtPwd")).setText("Segreta1!");
					((JTextComponent) find(frm, "txtPwd2")).setText("Segreta1!");
					JTable az = (JTable) find(frm, "tblAziende");
					assertEquals(2, az.getRowCount());
					// Both companies start ticked; unticking the second leaves MARIO linked to
					// company 01 only.
					assertTrue((Boolean) az.getValueAt(1, 0));
					az.setValueAt(Boolean.FALSE, 1, 0);
					((AbstractButton) find(frm, "cmdSalvaUtente")).doClick();
				});
			}
			finally
			{
				DaoSingletonObjectProvider.setJMainFrame(null);
				SwingUtilities.invokeAndWait(mf::dispose);
			}

			assertEquals("VEND,Venditori;", one(conn, "SELECT UG_ID, UG_DESCR FROM SYS_USER_GRP"));
			assertEquals("VEND,11,N;", one(conn, "SELECT UGM_IDGRP, UGM_IDMENU, UGM_ENABLED FROM SYS_USER_GRP_MENU"));
			assertEquals("MARIO,Mario Rossi,Segreta1!;", one(conn, "SELECT US_ID, US_NAME, US_PWD FROM SYS_USER"));
			assertEquals("MARIO,01;", one(conn, "SELECT UA_IDUSER, UA_IDAZ FROM SYS_USER_AZ"));
		}
	}
}
