/*
 * Checks DaoSysSetupProvider against a Derby SYS_SETUP table filled by FrameTestDb.fillSetup. The
 * rows of company 01 supply the amount and price decimals and the display date, and the other
 * getters fall back to their defaults.
 */
package it.dao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DaoSysSetupProviderTest
{
	@Test
	void valuesComeFromTheCompanyRowsOfSysSetupOrFromTheDefaults() throws Exception
	{
		try (Connection conn = FrameTestDb.open("test-frame-util", "SYS_SETUP"))
		{
			FrameTestDb.fillSetup(conn);
			DaoSysSetupProvider sp = new DaoSysSetupProvider(conn, "01");
			assertEquals(3, sp.getNumDecimalAmount());
			assertEquals(4, sp.getNumDecimalPrice());
			assertEquals("dd.MM.yy", sp.getDispDataFormat());
			assertEquals(2, sp.getNumDecimalQta());
			assertEquals("yyyy-MM-dd", sp.getDbDataFormat());
			// The display amount pattern follows the three amount decimals.
			assertEquals("#,##0.000", sp.getDispAmountFormat());

			// Company 02 reads its own row, 0. A null connection gives the default of 2.
			assertEquals(0, new DaoSysSetupProvider(conn, "02").getNumDecimalAmount());
			assertEquals(2, new DaoSysSetupProvider(null, "01").getNumDecimalAmount());
		}
	}
}
