/*
 * Reads data for a single registration from PRI_NOTA_C, identified by company filter, year,
 * registration number and date. The three subject getters share getData, which puts a fixed column
 * name into a join with SOGGETTI. The two amount getters sum lines and round the sum to the
 * company's amount decimals. isImpostaTributo checks the chart-of-accounts entry of a VAT line.
 * Each method binds the same four parameters in the same order and closes its query before
 * returning.
 */
package it.dao.atlantis.base.util;

import it.dao.data.DaoQuery;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;

public class PrimanotaInfo {

	public static String getSoggettoRagSoc(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		return getData(conn, "SO_RAGSOC", azienda, esercizio, numReg, dtReg);
	}
	
	public static String getSoggettoPivaCoe(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		return getData(conn, "SO_PIVACOE", azienda, esercizio, numReg, dtReg);
	}
	
	public static String getSoggettoCodice(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		return getData(conn, "SO_CODICE", azienda, esercizio, numReg, dtReg);
		}
	
	private static String getData(Connection conn, String campo, String azienda, String esercizio, Long numReg, Date dtReg) {
		String result = "";
		// campo is concatenated into the SQL text rather than bound, and the public wrappers pass
		// only fixed column names.
		String sql = "SELECT " +
		campo +
		" FROM PRI_NOTA_C INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER AND PNC_SOGGETTO = SO_CODICE WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ?  AND PNC_DATREG = ? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, numReg);
		dq.addParameter(4, dtReg);
		Object[] data = dq.getRow();
		// The first column of the returned row is used; when no row comes back, the result stays
		// the empty string.
		if (data != null) {
				result = DaoString.getNotNullString(data[0]);
		}
		dq.close();
		return result;
	}
	
	
	public static Double getImponibile(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		// Stays 0 when getRow returns no row.
		Double result = new Double(0);
		String sql = "SELECT SUM(PNC_IMPON) FROM PRI_NOTA_C WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ?  AND PNC_DATREG = ? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, numReg);
		dq.addParameter(4, dtReg);
		Object[] data = dq.getRow();
		if (data != null) {
				// Rounded to the number of decimals configured for amounts for this company.
				result = DaoMath.round(DaoNumeric.toDouble(data[0]).doubleValue(),DaoSingletonObjectProvider.getSysSetupProvider(conn, azienda).getNumDecimalAmount());;
		}
		dq.close();
		return result;
	}

	public static Double getImposta(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		Double result = new Double(0);
		// Debit minus credit over lines with a non-empty VAT code: one line with 22 debit and 0
		// credit gives 22, while the same amount in credit gives -22.
		String sql = "SELECT SUM(PNC_IMPDAR-PNC_IMPAVE) FROM PRI_NOTA_C WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ?  AND PNC_DATREG = ? AND PNC_CODIVA<>''";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, numReg);
		dq.addParameter(4, dtReg);
		Object[] data = dq.getRow();
		if (data != null) {
			result = DaoMath.round(DaoNumeric.toDouble(data[0]).doubleValue(),DaoSingletonObjectProvider.getSysSetupProvider(conn, azienda).getNumDecimalAmount());
		}
		dq.close();
		return result;
	}

	public static Boolean isImpostaTributo(Connection conn, String azienda, String esercizio, Long numReg, Date dtReg) {
		String sql = "SELECT PC_CODTRIBUTO FROM PRI_NOTA_C INNER JOIN PDC ON PNC_FILTER = PC_FILTER AND PNC_CONTO = PC_CODICE WHERE PNC_FILTER = ? AND PNC_ESERCIZIO = ? AND PNC_NUMREG = ?  AND PNC_DATREG = ? AND PNC_CODIVA<>''";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, azienda);
		dq.addParameter(2, esercizio);
		dq.addParameter(3, numReg);
		dq.addParameter(4, dtReg);
		Object[] data = dq.getRow();
		if (data != null) {
			// True when the account of the returned VAT line has a non-empty tribute code; the
			// method returns false when no row comes back.
			Boolean result = new Boolean(!DaoString.getNotNullString(data[0]).equals(""));
			dq.close();
			return result;
		}
		dq.close();
		return new Boolean(false);
	}

}
