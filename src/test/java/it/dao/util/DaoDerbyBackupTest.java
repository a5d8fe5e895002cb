/*
 * Backs up the Derby database test-frame-util into target/test-frame-backup/copia1. It then checks
 * that the copy holds the database folder with service.properties, a file Derby keeps in every
 * database directory.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DaoDerbyBackupTest
{
	@Test
	void backupCopiesTheDatabaseIntoTheNamedFolder() throws Exception
	{
		File dir = new File("target/test-frame-backup");
		try (Connection conn = FrameTestDb.open("test-frame-util", "SYS_SETUP"))
		{
			DaoDerbyBackup.backup(conn, dir.getAbsolutePath(), "copia1");
		}
		// The copy is placed at dir/name/database name.
		assertTrue(new File(dir, "copia1/test-frame-util/service.properties").isFile());
	}
}
