/*
 * Looks up the discount percentages that apply to a customer group on a given date, trying the
 * personal discount code first and falling back to the base code. calcolaSconti stores its
 * arguments in fields and builds a query whose code filter depends on how many dot-separated
 * levels the code has. It then hands the query to calcola, which puts the code into the SQL, runs
 * it and copies the chosen row into the result table. The result always carries SCONTO and SC1 to
 * SC5, left empty and zero when nothing matches.
 */
package it.dao.atlantis.base.proc.doc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;

public class BaPrSconti {
	private Connection p_connection;
	private String p_ditta = "";
	private String p_sconti = "";
	private String p_scontiPers = "";
	/**
	 * p_gruppo and p_data hold the group and date of the latest calcolaSconti call; calcola binds
	 * them as query parameters, so they must be set before it runs.
	 */
	private String p_gruppo = "";
	private Date p_data;

	public BaPrSconti(Connection connection, String ditta) {
		p_connection = connection;
		p_ditta = ditta;
	}

	public Hashtable<String, Object> calcolaSconti(String sconti, String scontiPers, Date data, String gruppo) {
		p_sconti = DaoString.getNotNullString(sconti);
		p_scontiPers = DaoString.getNotNullString(scontiPers);
		p_gruppo = gruppo;
		p_data = data;
		// result
		Hashtable<String, Object> result = new Hashtable<>();
		// Defaults are put first because calcola only overwrites the entries when it finds a row,
		// so a failed lookup returns these values.
		result.put("SCONTO", "");
		result.put("SC1", new Double(0D));
		result.put("SC2", new Double(0D));
		result.put("SC3", new Double(0D));
		result.put("SC4", new Double(0D));
		result.put("SC5", new Double(0D));
		// cerco sconti
		boolean found = false;
		String sql = "";
		String scontoBase = "";
		// verifico se presente uno sconto personalizzato
		if (!p_scontiPers.equals("")) {
			// A code with three levels, such as A.B.C, is matched exactly; any other count, such
			// as A.B, matches every deeper code through LIKE 'A.B.%'.
			int nLivelli = p_scontiPers.split("[\\.]").length;
			// cambio filtro per livelli sconto personalizzato
			sql = "SELECT SCONTI.SC_CODICE SCONTO, " + "SCONTI_GRP.SG_CODGRP GRUPPO, "
					+ "SCONTI_GRP.SG_SCONTO1 SC1, " + "SCONTI_GRP.SG_SCONTO2 SC2, " + "SCONTI_GRP.SG_SCONTO3 SC3, "
					+ "SCONTI_GRP.SG_SCONTO4 SC4, " + "SCONTI_GRP.SG_SCONTO5 SC5 " + "FROM SCONTI_GRP "
					+ "INNER JOIN SCONTI ON SCONTI.SC_FILTER=SCONTI_GRP.SG_FILTER AND SCONTI.SC_CODICE=SCONTI_GRP.SG_CODICE "
					+ "WHERE SCONTI_GRP.SG_FILTER=? AND "
					+ ((nLivelli == 3) ? "SCONTI_GRP.SG_CODICE = '[PAR:SCONTI]' AND "
							: "SCONTI_GRP.SG_CODICE LIKE '[PAR:SCONTI].%' AND ")
					+ "SCONTI.SC_DATINI<=? AND SCONTI.SC_DATFIN>=? AND (SCONTI_GRP.SG_CODGRP=? OR SCONTI_GRP.SG_CODGRP='ALTRI')";
			scontoBase = p_scontiPers;
			found = this.calcola(sql, scontoBase, result);
		}
		// se non trovati sconti personali cerco gli sconti base
		if (!found && !p_sconti.equals("")) {
			// The base code is searched only when the personal code is empty or gave no row for
			// the group or for ALTRI.
			int nLivelli = p_sconti.split("[\\.]").length;
			sql = "SELECT SCONTI.SC_CODICE SCONTO, " + "SCONTI_GRP.SG_CODGRP GRUPPO, "
					+ "SCONTI_GRP.SG_SCONTO1 SC1, " + "SCONTI_GRP.SG_SCONTO2 SC2, " + "SCONTI_GRP.SG_SCONTO3 SC3, "
					+ "SCONTI_GRP.SG_SCONTO4 SC4, " + "SCONTI_GRP.SG_SCONTO5 SC5 " + "FROM SCONTI_GRP "
					+ "INNER JOIN SCONTI ON SCONTI.SC_FILTER=SCONTI_GRP.SG_FILTER AND SCONTI.SC_CODICE=SCONTI_GRP.SG_CODICE "
					+ "WHERE SCONTI_GRP.SG_FILTER=? AND "
					+ ((nLivelli == 3) ? "SCONTI_GRP.SG_CODICE = '[PAR:SCONTI]' AND "
							: "SCONTI_GRP.SG_CODICE LIKE '[PAR:SCONTI].%' AND ")
					+ "SCONTI.SC_DATINI<=? AND SCONTI.SC_DATFIN>=? AND (SCONTI_GRP.SG_CODGRP=? OR SCONTI_GRP.SG_CODGRP='ALTRI')";
			scontoBase = p_sconti;
			found = this.calcola(sql, scontoBase, result);
		}
		return result;
	}

	private boolean calcola(String sql, String sconto, Hashtable<String, Object> result) {
		boolean found = false;
		// il codice sconto finisce tra apici nella query: gli apici vanno raddoppiati
		sql = DaoString.replace(sql, "[PAR:SCONTI]", DaoString.replace(sconto, "'", "''"));
		// cerco sconto per gruppo
		DaoQuery dq = new DaoQuery(p_connection, sql);
		// Parameter order follows the placeholders: company filter, then the date twice for the
		// start and end bounds, then the group.
		dq.addParameter(1, p_ditta); // SG_FILTER
		dq.addParameter(2, p_data); // SC_DATINI
		dq.addParameter(3, p_data); // SC_DATFIN
		dq.addParameter(4, p_gruppo); // SG_CODGRP
		ResultSet rs = dq.executeQuery();
		// When the query yields no result set, found stays false and the defaults already in the
		// table are kept.
		if (rs != null) {
			// mappo il resultset
			DaoListDb dlb = new DaoListDb(rs);
			// cerco lo sconto per gruppo
			int riga = dlb.findRow(p_gruppo, "GRUPPO");
			// sconto trovato
			if (riga != -1)
				found = true;
			else {
				// cerco lo sconto per gruppo altri
				riga = dlb.findRow("ALTRI", "GRUPPO");
				// Reached only when no row exists for the caller's group, so the generic ALTRI row
				// returned by the same query is the fallback.
				if (riga != -1)
					found = true;
			}
			// riempio hashtable sconti
			if (found) {
				result.put("SCONTO", dlb.getValue(riga, "SCONTO"));
				result.put("SC1", dlb.getValue(riga, "SC1"));
				result.put("SC2", dlb.getValue(riga, "SC2"));
				result.put("SC3", dlb.getValue(riga, "SC3"));
				result.put("SC4", dlb.getValue(riga, "SC4"));
				result.put("SC5", dlb.getValue(riga, "SC5"));
			}
		}
		dq.close();
		return found;
	}

}
