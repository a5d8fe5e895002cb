package it.dao.util.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import it.dao.frame.DaoJMainFrame;
import it.dao.schema.DaoApplicationSchemaContainer;
import it.dao.schema.DaoSchemaGenerateTable;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Time;
import java.time.LocalTime;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * The SYS_SCHEDULE rows of the company run their process at their time: the Derby backup of an
 * active row writes its copy once its time has come, not before; an inactive row, a row of another
 * company and a row whose class is not a process do not run. Needs a display (xvfb-run) for the
 * main window that the processes use.
 */
class DaoSchedulerTest
{
	@Test
	void activeRowRunsOnTimeInactiveRowDoesNot() throws Exception
	{
		// Without a display, the test is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		File dir = new File("target/test-schedule-backup").getAbsoluteFile();
		// Removed first so that a copy left by an earlier run cannot make the checks pass.
		FileUtils.deleteDirectory(dir);
		DaoJMainFrame mf = new DaoJMainFrame();
		mf.connect(new String[] { "11", "", "target/test-schedule", "", "" });
		DaoSingletonObjectProvider.setJMainFrame(mf);
		Connection conn = mf.getConnection();
		assertTrue(DaoSchemaGenerateTable.generate(conn, mf.getCatalog(), mf.getSchema(), new DaoApplicationSchemaContainer(conn).getSchemaContainer(),
				"SYS_SCHEDULE", false));
		conn.createStatement().executeUpdate("DELETE FROM SYS_SCHEDULE");
		// Three seconds ahead, with no nanoseconds, so the check right after starting still finds
		// no copy.
		Time ora = Time.valueOf(LocalTime.now().plusSeconds(3).withNano(0));
		String backup = "it.dao.atlantis.base.schedule.SchDerbyDbBackup";
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_SCHEDULE (SCH_FILTER, SCH_ID, SCH_CLASS, SCH_PARAM, SCH_ATTIVO, SCH_ORA, SCH_INTERVALLO) VALUES (?, ?, ?, ?, ?, ?, 0)"))
		{
			// The parameter holds the destination folder and, after a space, the name of the copy.
			// The paths checked below follow this.
			for (Object[] r : new Object[][] { { "01", "COPIA", backup, dir + " attiva", "S" }, { "01", "SPENTA", backup, dir + " spenta", "N" },
					{ "02", "ALTRA", backup, dir + " altra", "S" }, { "01", "IGNOTA", "it.dao.NonEsiste", "", "S" } })
			{
				for (int i = 0; i < r.length; i++)
				{
					ps.setObject(i + 1, r[i]);
				}
				// Every row gets the same time.
				ps.setTime(6, ora);
				ps.executeUpdate();
			}
		}

		// Of the four rows, only COPIA is started. The inactive row, the other company's row and
		// the unknown class are not.
		assertEquals(1, DaoScheduler.avvia(conn, "01"), "the row with an unknown class is skipped");
		assertFalse(new File(dir, "attiva").exists(), "not before its time");
		File copia = new File(dir, "attiva/test-schedule/service.properties");
		// Waits up to 100 × 100 ms, about ten seconds, for the copy to appear.
		for (int i = 0; i < 100 && !copia.isFile(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(copia.isFile(), "the active row has run");
		assertFalse(new File(dir, "spenta").exists(), "the inactive row has not run");
		assertFalse(new File(dir, "altra").exists(), "the other company's row has not run");
		DaoScheduler.ferma();
		mf.dispose();
	}
}
