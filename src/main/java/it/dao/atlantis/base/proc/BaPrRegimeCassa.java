/*
 * Reads journal entries from PRI_NOTA_T for one company filter and fiscal year within a date
 * range, joining their causal codes, and returns the rows as a DaoList. Each static method builds
 * its SQL text, binds values by position through DaoQuery and runs it on the caller's connection.
 * The two methods share no state and can be called in any order.
 */
package it.dao.atlantis.base.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.Date;

public class BaPrRegimeCassa {
	/*
	 * Estrae i dati per la riconciliazione delle registrazioni d'incasso che hanno causali di tipo I o P
	 */
	public static DaoList getRegistrazioniIncassoDaRiconciliare(Connection pConn, String pDitta, String pEsercizio, Date pDtIni, Date pDtFin) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("SELECT ");
		sb.append("       PNT.PNT_DATREG, ");
		sb.append("       PNT.PNT_NUMREG, ");
		sb.append("       PNT.PNT_CAUSALE, ");
		sb.append("       CC.CC_DESCR, ");
		sb.append("       PNT.PNT_NUMDOC, ");
		sb.append("       PNT.PNT_SERIEDOC, ");
		sb.append("       PNT.PNT_DATDOC, ");
		sb.append("       PNT.PNT_VALUTA, ");
		sb.append("       PNT.PNT_NOTE, ");
		sb.append("       PNT.PNT_CAMBIO ");
		sb.append("FROM PRI_NOTA_T PNT ");
		sb.append("  INNER JOIN CAU_CONT CC ");
		sb.append("          ON (PNT.PNT_FILTER = CC.CC_FILTER ");
		sb.append("         AND PNT.PNT_CAUSALE = CC.CC_CODICE) ");
		sb.append("  LEFT OUTER JOIN PRI_NOTA_LINK PNL ");
		sb.append("               ON (PNT.PNT_FILTER = PNL.PNTL_FILTER ");
		sb.append("              AND PNT.PNT_ESERCIZIO = PNL.PNTLL_ESERCIZIO ");
		sb.append("              AND PNT.PNT_DATREG = PNL.PNTLL_DATREG ");
		sb.append("              AND PNT.PNT_NUMREG = PNL.PNTLL_NUMREG ");
		// The join matches only links of type RGCS, so entries linked under another type still
		// count as unlinked here.
		sb.append("              AND 'RGCS' = PNL.PNTL_TIPO) ");
		sb.append("WHERE PNT.PNT_FILTER = ? ");
		sb.append("AND   PNT.PNT_ESERCIZIO = ? ");
		sb.append("AND   PNT.PNT_DATREG BETWEEN ? AND ? ");
		sb.append("AND   CC.CC_INCPAG_CASSA IN ('I','P') ");
		sb.append("AND   PNT.PNT_TIPREG = 'E' ");
		// Together with the outer join above, this keeps only entries that have no RGCS link row.
		sb.append("AND   PNL.PNTL_FILTER IS NULL ");
		// EXISTS requires at least one part row, so entries with no part rows are dropped, without
		// repeating an entry for each of its part rows as a join would.
		sb.append("AND   EXISTS (SELECT PP.PP_ID ");
		sb.append("              FROM PRI_NOTA_PART PP ");
		sb.append("              WHERE PNT.PNT_FILTER = PP.PP_FILTER ");
		sb.append("              AND   PNT.PNT_ESERCIZIO = PP.PP_ESERCIZIO ");
		sb.append("              AND   PNT.PNT_DATREG = PP.PP_DATREG ");
		sb.append("              AND   PNT.PNT_NUMREG = PP.PP_NUMREG) ");
		// Rows are sorted by registration date, then registration number, then causal code.
		sb.append("ORDER BY 1, 2, 3 ");
		
		// The four placeholders are bound in text order: filter, fiscal year, then start and end
		// dates, both bound as SQL DATE and both included by BETWEEN.
		DaoQuery dq = new DaoQuery(pConn, sb.toString());
		dq.addParameter(1, pDitta);
		dq.addParameter(2, pEsercizio);
		dq.addParameter(3, pDtIni, Types.DATE);
		dq.addParameter(4, pDtFin, Types.DATE);

		return dq.getDaoList();
	}
	
	/**
	 * Returns one row per part line of each matching entry, with its account-item, subject and
	 * nation data; because every join is inner, a part whose subject or nation has no matching row
	 * drops out.
	 */
	public static DaoList getRegistrazioniRegistro(Connection pConn, String pDitta, String pEsercizio, Date pDtIni, Date pDtFin, String pTipo, boolean pNonEstrarreDefinitivi) {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT PNT.PNT_DATREG, ");
		sb.append("       PNT.PNT_NUMREG, ");
		sb.append("       PNT.PNT_VALUTA, ");
		sb.append("       PNT.PNT_CAMBIO, ");
		sb.append("       CC.CC_CODICE, ");
		sb.append("       CC.CC_DESCR, ");
		sb.append("       PNP.PP_PAGATO, ");
		sb.append("       PNP.PP_PAGATOVAL, ");
		sb.append("       PT.PA_NUMDOC, ");
		sb.append("       PT.PA_SERIEDOC, ");
		sb.append("       PT.PA_DATDOC, ");
		sb.append("       PT.PA_VALUTA, ");
		sb.append("       PT.PA_CAMBIO, ");
		sb.append("       PT.PA_TOTDOC, ");
		sb.append("       PT.PA_TOTDOCV, ");
		sb.append("       S.SO_CODICE, ");
		sb.append("       S.SO_RAGSOC, ");
		sb.append("       S.SO_RAGSOC2, ");
		sb.append("       S.SO_INDIR, ");
		sb.append("       S.SO_CAP, ");
		sb.append("       S.SO_CITTA, ");
		sb.append("       S.SO_NAZIONE, ");
		sb.append("       S.SO_CODFISC, ");
		sb.append("       S.SO_PIVACOE, ");
		sb.append("       S.SO_PROV, ");
		sb.append("       N.NA_NOME ");
		sb.append("FROM PRI_NOTA_T PNT ");
		sb.append("  INNER JOIN CAU_CONT CC ");
		sb.append("          ON (PNT.PNT_FILTER = CC.CC_FILTER ");
		sb.append("         AND PNT.PNT_CAUSALE = CC.CC_CODICE) ");
		sb.append("  INNER JOIN PRI_NOTA_PART PNP ");
		sb.append("          ON (PNT.PNT_FILTER = PNP.PP_FILTER ");
		sb.append("         AND PNT.PNT_ESERCIZIO = PNP.PP_ESERCIZIO ");
		sb.append("         AND PNT.PNT_NUMREG = PNP.PP_NUMREG ");
		sb.append("         AND PNT.PNT_DATREG = PNP.PP_DATREG) ");
		sb.append("  INNER JOIN PARTITE_T PT ");
		sb.append("          ON (PNP.PP_FILTER = PT.PA_FILTER ");
		sb.append("         AND PNP.PP_CODPART = PT.PA_CODICE) ");
		sb.append("  INNER JOIN SOGGETTI S ");
		sb.append("          ON (PT.PA_FILTER = S.SO_FILTER ");
		sb.append("         AND PT.PA_CODSOGG = S.SO_CODICE) ");
		sb.append("  INNER JOIN NAZIONI N ");
		sb.append("          ON (S.SO_FILTER = N.NA_FILTER ");
		sb.append("         AND S.SO_NAZIONE = N.NA_CODICE) ");
		// The constant true condition lets every following filter begin with AND.
		sb.append("WHERE 1=1  ");
		sb.append("AND PNT.PNT_FILTER = ? ");
		sb.append("AND PNT.PNT_ESERCIZIO = ? ");
		sb.append("AND PNT.PNT_DATREG BETWEEN ? AND ? ");
		// Unlike the first method, this takes a single flag value from pTipo, so one call returns
		// only one of the cash types.
		sb.append("AND CC.CC_INCPAG_CASSA = ? ");
		sb.append("AND PNT.PNT_TIPREG = 'E' ");
		// When the flag is true, an entry is kept only if a PRI_NOTA_C row for it has PNC_NUMGIO
		// equal to 0; when false, no such condition applies.
		if (pNonEstrarreDefinitivi) {
			sb.append("AND EXISTS (SELECT PNC_FILTER FROM PRI_NOTA_C WHERE PNC_FILTER = PNT.PNT_FILTER AND PNC_ESERCIZIO = PNT.PNT_ESERCIZIO AND PNC_NUMREG = PNT.PNT_NUMREG AND PNC_DATREG = PNT.PNT_DATREG AND PNC_NUMGIO = 0) ");
		}
		// Sorting by date and number keeps the part rows of the same entry next to each other.
		sb.append("ORDER BY 1,2 ");
		DaoQuery dq = new DaoQuery(pConn, sb.toString());
		dq.addParameter(1, pDitta);
		dq.addParameter(2, pEsercizio);
		dq.addParameter(3, pDtIni, Types.DATE);
		dq.addParameter(4, pDtFin, Types.DATE);
		// The index stays 5 whatever the flag is, since the optional clause adds no placeholder.
		dq.addParameter(5, pTipo, Types.VARCHAR);
		
		return dq.getDaoList();
	}
}
