/*
 * Finds freshly imported bank movements that duplicate stored ones. getDoppi joins on MB_HASH: one
 * side is the MOV_BANCA rows of the company and account tagged with the given user in MB_TMP_UTE;
 * the other is rows of the same company and account whose MB_TMP_UTE is null or empty. It returns
 * both sides' dates, amounts, CBI cause and description.
 */
package it.dao.atlantis.ricbank.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;

public class RbPrMovDoppi {
	private Connection p_conn;
	private String p_conto;
	private String p_ditta;
	private String p_utente;
	
	public RbPrMovDoppi(Connection p_conn,String ditta,String conto,String utente) {
		super();
		this.p_conn = p_conn;
		this.p_conto = conto;
		this.p_ditta = ditta;
		this.p_utente = utente;
	}
	
	public DaoList getDoppi() {
		DaoQuery dq = new DaoQuery(this.p_conn,"SELECT NUOVI.MB_ID, "
				+ "       NUOVI.MB_DTREG, "
				+ "       NUOVI.MB_DTVALUTA, "
				+ "       NUOVI.MB_IMP_DARE, "
				+ "       NUOVI.MB_IMP_AVERE, "
				+ "       NUOVI.MB_COD_CAU_CBI, "
				+ "       NUOVI.MB_DESCR, "
				+ "       ESIST.MB_ID, "
				+ "       ESIST.MB_DTREG, "
				+ "       ESIST.MB_DTVALUTA, "
				+ "       ESIST.MB_IMP_DARE, "
				+ "       ESIST.MB_IMP_AVERE, "
				+ "       ESIST.MB_COD_CAU_CBI, "
				+ "       ESIST.MB_DESCR "
				+ "FROM (SELECT * "
				+ "      FROM MOV_BANCA MB "
				+ "      WHERE 1 = 1 "
				+ "      AND   MB.MB_FILTER = [PAR:DITTA] "
				+ "      AND   MB.MB_CODPDC = [PAR:CONTO] "
				+ "      AND   MB.MB_TMP_UTE = [PAR:UTENTE]) NUOVI "
				+ "  INNER JOIN (SELECT * "
				+ "              FROM MOV_BANCA MB "
				+ "              WHERE 1 = 1 "
				+ "              AND   MB.MB_FILTER = [PAR:DITTA] "
				+ "              AND   MB.MB_CODPDC = [PAR:CONTO] "
				+ "              AND   COALESCE(MB.MB_TMP_UTE,'') = '') ESIST "
				+ "          ON NUOVI.MB_FILTER = ESIST.MB_FILTER "
				+ "         AND NUOVI.MB_CODPDC = ESIST.MB_CODPDC "
				+ "         AND NUOVI.MB_HASH = ESIST.MB_HASH ");
		// The [PAR:name] placeholders are bound by name, with DITTA and CONTO each used in both
		// subqueries; a new row matching several existing rows appears once per match.
		dq.addParameter("DITTA",this.p_ditta,Types.VARCHAR);
		dq.addParameter("CONTO",this.p_conto,Types.VARCHAR);
		dq.addParameter("UTENTE",this.p_utente,Types.VARCHAR);
		return dq.getDaoList();
	}
	
}
