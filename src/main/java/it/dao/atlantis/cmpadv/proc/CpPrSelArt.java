/*
 * Builds and runs the product search over crawled competitor URLs. process() starts from a query
 * pairing each URL with its most recent detail row and appends one condition for each non-empty
 * filter in the map. It then binds the named parameters and wraps the result set in a DaoListDb,
 * or returns an empty DaoList when no result set comes back.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;

public class CpPrSelArt
{
	private final Connection p_connection;
	private final String p_ditta;

	public CpPrSelArt(final Connection connection, final String ditta)
	{
		p_connection = connection;
		p_ditta = ditta;
	}

	public DaoList process(HashMap<String, Object> filtri)
	{
		DaoList dl = new DaoList();

		String sql = "SELECT SU_PCODE,"
				+ "        SU_PRODCODE,"
				+ "        SU_PID,"
				+ "        SU_TITLE,"
				+ "        SU_SHORTDESC,"
				+ "        UD.SUD_PRZNETTO,"
				+ "        SU_URL,"
				+ "        SU_MARCA,"
				+ "        SU_BARCODE,"
				+ "        SU_LONGDESC,"
				+ "        SU_IMGURL,"
				+ "        SU_CODICE,"
				+ "        SU_UID_URL,"
				+ "        SU_ALERT_PRZ"
				+ "  FROM CMP_SITE_URL U"
				+ "   LEFT JOIN CMP_SITE_URLDETAIL UD "
				+ "          ON U.SU_FILTER = UD.SUD_FILTER"
				+ "          AND U.SU_CODICE = UD.SUD_CODICE"
				+ "          AND U.SU_UID_URL = UD.SUD_UID_URL"
				+ "  WHERE SU_FILTER = [PAR:FILTER]"
				+ "  AND   UD.SUD_DATA = (SELECT MAX(UDD.SUD_DATA) "
				+ "                     FROM CMP_SITE_URLDETAIL UDD "
				+ "                     WHERE UDD.SUD_FILTER = UD.SUD_FILTER"
				+ "                      AND   UDD.SUD_CODICE = UD.SUD_CODICE"
				+ "                      AND   UDD.SUD_UID_URL = UD.SUD_UID_URL) ";

		// Code filters are uppercased and trimmed to match the UPPER(...) column comparisons. The
		// title filter is uppercased but not trimmed.
		String codDescArt = DaoString.getNotNullString(filtri.get("CODDES_ART")).toUpperCase().trim();
		String codBarre = DaoString.getNotNullString(filtri.get("CODBAR")).toUpperCase().trim();
		String codArtIni = DaoString.getNotNullString(filtri.get("CODINI")).toUpperCase().trim();
		String codArtFin = DaoString.getNotNullString(filtri.get("CODFIN")).toUpperCase().trim();
		String codProdIni = DaoString.getNotNullString(filtri.get("CODPRODINI")).toUpperCase().trim();
		String codProdFin = DaoString.getNotNullString(filtri.get("CODPRODFIN")).toUpperCase().trim();
		String marca = DaoString.getNotNullString(filtri.get("CODMARCA")).toUpperCase().trim();
		String titolo = DaoString.getNotNullString(filtri.get("TITOLO")).toUpperCase();
		BigDecimal przIni = DaoNumeric.toDecimal(filtri.get("PRZINI"));
		BigDecimal przFin = DaoNumeric.toDecimal(filtri.get("PRZFIN"));
		Integer codSito = DaoNumeric.toInteger(filtri.get("COD_SITO"));
		
		String sconto = DaoString.getNotNullString(filtri.get("SCONTO"));
		String dispon = DaoString.getNotNullString(filtri.get("DISP"));
		String check = DaoString.getNotNullString(filtri.get("CHECK"));
		String errHttp = DaoString.getNotNullString(filtri.get("HTTP_ERR"));
		String assArt = DaoString.getNotNullString(filtri.get("LINK_ART"));

		// Free-text filters (this one, brand and title) are inlined as LIKE '%...%' with single
		// quotes doubled, so the value stays inside the literal. The other filters use [PAR:...]
		// placeholders bound below.
		if (!codDescArt.equals(""))
		{
			sql = sql + " AND (UPPER(SU_PCODE) LIKE '%" + codDescArt.replaceAll("'", "''") + "%' ";
			sql = sql + "OR UPPER(SU_SHORTDESC) LIKE '%" + codDescArt.replaceAll("'", "''") + "%' ";
			sql = sql + "OR UPPER(SU_LONGDESC) LIKE '%" + codDescArt.replaceAll("'", "''") + "%' ";
			sql = sql + "OR UPPER(SU_PRODCODE) LIKE '%" + codDescArt.replaceAll("'", "''")	+ "%') ";
		}

		// Site code 0 searches every site.
		if (codSito != 0)
		{
			sql = sql + " AND SU_CODICE = [PAR:COD_SITO] ";
		}

		if (!codBarre.equals(""))
		{
			sql = sql + " AND UPPER(SU_BARCODE) = [PAR:BARCODE] ";
		}

		// Code ranges compare uppercased strings and each bound is optional: CODINI "B" alone
		// keeps every SU_PCODE from "B" upward.
		if (!codArtIni.equals(""))
		{
			sql = sql + " AND UPPER(SU_PCODE) >= [PAR:CODINI] ";
		}

		if (!codArtFin.equals(""))
		{
			sql = sql + " AND UPPER(SU_PCODE) <= [PAR:CODFIN] ";
		}

		if (!codProdIni.equals(""))
		{
			sql = sql + " AND UPPER(SU_PRODCODE) >= [PAR:CODPRODINI] ";
		}

		if (!codProdFin.equals(""))
		{
			sql = sql + " AND UPPER(SU_PRODCODE) <= [PAR:CODPRODFIN] ";
		}

		if (!marca.equals(""))
		{
			sql = sql + " AND UPPER(SU_MARCA) like '%" + marca.replaceAll("'", "''") + "%' ";
		}

		if (!titolo.equals(""))
		{
			sql = sql + " AND UPPER(SU_TITLE) LIKE '%" + titolo.replaceAll("'", "''") + "%' ";
		}

		// A price bound applies only when it is greater than zero, so zero means no bound on that
		// side.
		if (przIni.compareTo(BigDecimal.ZERO) == 1)
		{
			sql = sql + " AND SUD_PRZNETTO >= [PAR:PRZINI] ";
		}

		if (przFin.compareTo(BigDecimal.ZERO) == 1)
		{
			sql = sql + " AND SUD_PRZNETTO <= [PAR:PRZFIN] ";
		}
		
		// "S" keeps rows with a non-zero gross price, and any other non-empty value keeps rows
		// where it is zero. HTTP_ERR below follows the same pattern, with "S" meaning a code other
		// than 200.
		if (!sconto.equals(""))
		{
			if (sconto.equals("S"))
			{
				sql = sql + " AND SUD_PRZLORDO <> 0 ";
			}
			else
			{
				sql = sql + " AND SUD_PRZLORDO = 0 ";
			}
		}

		if (!dispon.equals(""))
		{
			sql = sql + " AND SUD_DISPTXT = [PAR:DISPTXT] ";
		}

		if (!check.equals(""))
		{
			sql = sql + " AND SU_ALERT_PRZ = [PAR:CHECK] ";
		}

		if (!errHttp.equals(""))
		{
			if(errHttp.equals("S"))
			{
				sql = sql + " AND SUD_HTTPCODE <> 200 ";	
			}
			else
			{
				sql = sql + " AND SUD_HTTPCODE = 200 ";
			}
		}

		if (!assArt.equals(""))
		{
			// "S" keeps URLs linked to an article for this company in ART_CMPADV; any other
			// non-empty value keeps unlinked ones.
			if(assArt.equals("S"))
			{
				sql = sql + " AND EXISTS (SELECT ACA_CODART FROM ART_CMPADV WHERE ACA_FILTER = [PAR:FILTER_2] AND ACA_CODSITO = SU_CODICE AND ACA_UID_URL = SU_UID_URL ) ";	
			}
			else
			{
				sql = sql + " AND NOT EXISTS (SELECT ACA_CODART FROM ART_CMPADV WHERE ACA_FILTER = [PAR:FILTER_2] AND ACA_CODSITO = SU_CODICE AND ACA_UID_URL = SU_UID_URL ) ";	
			}
			
		}

		// Every earlier fragment ends with a space, so this can be appended directly. It sorts by
		// the first column, SU_PCODE.
		sql = sql + "ORDER BY 1";

		DaoQuery dq = new DaoQuery(p_connection, sql);
		dq.addParameter("FILTER", p_ditta, Types.VARCHAR);
		dq.addParameter("COD_SITO", codSito, Types.INTEGER);
		dq.addParameter("BARCODE", codBarre, Types.VARCHAR);
		dq.addParameter("CODINI", codArtIni, Types.VARCHAR);
		dq.addParameter("CODFIN", codArtFin, Types.VARCHAR);
		dq.addParameter("CODPRODINI", codProdIni, Types.VARCHAR);
		dq.addParameter("CODPRODFIN", codProdFin, Types.VARCHAR);
		dq.addParameter("PRZINI", przIni, Types.DECIMAL);
		dq.addParameter("PRZFIN", przFin, Types.DECIMAL);
		dq.addParameter("DISPTXT", dispon, Types.VARCHAR);
		dq.addParameter("CHECK", check, Types.VARCHAR);
		// Carries the company code again for the placeholder in the EXISTS subquery, separate from
		// FILTER in the main WHERE.
		dq.addParameter("FILTER_2", p_ditta, Types.VARCHAR);
		

		final ResultSet rs = dq.executeQuery();

		// A null result set leaves the empty DaoList created at the start.
		if (rs != null)
		{
			dl = new DaoListDb(rs);
		}

		return dl;
	}

}
