/*
 * Document entity for type FATT_OUT built on BaEnDoc, exposing lazily created Scadenze, Incassi,
 * CassePrevidenziali and FatturaElettronica sub-entities keyed by the same year, number and
 * series. A static lookup rebuilds an invoice from its FATT_OUT_SPEC file name, and
 * isFatturaServiziRSM reads the document's goods type to test its tax code.
 */
package it.dao.atlantis.vend.data.entity;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnDocCassePrevidenziali;
import it.dao.atlantis.base.data.entity.BaEnDocIncassi;
import it.dao.atlantis.base.data.entity.BaEnDocScadenze;
import it.dao.atlantis.base.data.entity.BaEnDocSpecifici;
import it.dao.atlantis.base.data.entity.BaEnTipoMerceRSM;
import it.dao.data.DaoQuery;
import it.dao.util.DaoString;

import java.sql.Connection;

public class VeEnFattOut extends BaEnDoc {
	private BaEnDocScadenze p_scad = null;
	private BaEnDocIncassi p_incassi = null;
	private BaEnDocCassePrevidenziali p_cassaPrev = null;
	private VeEnFattOutFattElettr p_fattEle = null;
	
	public VeEnFattOut(Connection conn, String ditta, String esercizio, String num, String serie) {
		super(conn, ditta, "FATT_OUT", esercizio, num, serie);
	}

	public VeEnFattOut(Connection conn, String esercizio, String num, String serie) {
		super(conn, "FATT_OUT", esercizio, num, serie);
	}

	public VeEnFattOut(String esercizio, String num, String serie) {
		super("FATT_OUT", esercizio, num, serie);
	}
	
	/**
	 * Created on the first call and cached in p_scad, so later calls return the same instance; the
	 * next three accessors follow the same pattern using the inherited connection, year, number
	 * and series.
	 */
	public BaEnDocScadenze Scadenze() {
		if (p_scad == null)
			p_scad = new BaEnDocScadenze(p_connection, "FATT_OUT", p_esercizio, p_num, p_serie);
		return p_scad;
	}
	
	public BaEnDocIncassi Incassi() {
		if (p_incassi == null)
			p_incassi = new BaEnDocIncassi(p_connection, "FATT_OUT", p_esercizio, p_num, p_serie);
		return p_incassi;
	}

	public BaEnDocCassePrevidenziali CassePrevidenziali() {
		if (p_cassaPrev == null)
			p_cassaPrev = new BaEnDocCassePrevidenziali(p_connection, "FATT_OUT", p_esercizio, p_num, p_serie);
		return p_cassaPrev;
	}
	
	/**
	 * Uses the constructor that takes a connection but no ditta.
	 */
	public VeEnFattOutFattElettr FatturaElettronica() {
		if (p_fattEle == null)
			p_fattEle = new VeEnFattOutFattElettr(p_connection, p_esercizio, p_num, p_serie);
		return p_fattEle;
	}
	
	/**
	 * Returns null when no FATT_OUT_SPEC row matches the company filter and file name; otherwise
	 * the row returned by getRow is used to build the invoice.
	 */
	public static VeEnFattOut getByFEFileName(Connection conn, String ditta, String feFileName) {
		DaoQuery dq = new DaoQuery(conn,
			"SELECT DCS_NUMDOC,DCS_SERIEDOC,DCS_ESERCIZIO FROM FATT_OUT_SPEC " +
			"WHERE DCS_FILTER = ? AND DCS_FE_NOMEFILE = ? "
		);
		dq.addParameter(1, ditta);
		dq.addParameter(2, feFileName);
		
		Object[] row = dq.getRow();
		if (row != null) {
			// Each value is converted null-safely and trimmed, so a padded number such as "12  "
			// becomes "12" before it is used as a key.
			String nDoc = DaoString.getNotNullString(row[0]).trim();
			String serieDoc = DaoString.getNotNullString(row[1]).trim();
			String esercDoc = DaoString.getNotNullString(row[2]).trim();
			
			// The query selects number, series, year, while the constructor expects year, number,
			// series, so the arguments are reordered here.
			return new VeEnFattOut(conn, ditta, esercDoc, nDoc, serieDoc);
		}
		
		return null;	
	}

	/**
	 * Indica se la fattura è quella di una prestazione di servizi a RSM
	 * controllando il tipo di trattamento del tipo merce
	 * @return true se il codice tributo del tipo merce è "3"
	 */
	public boolean isFatturaServiziRSM() {
		// tipo merce
		BaEnDocSpecifici enSpec = Specifici();
		// Reads DCS_TIPMERCE from the Specifici entity inherited from BaEnDoc, then loads
		// BaEnTipoMerceRSM by that code.
		String tipoMerce = enSpec.GetFieldString("DCS_TIPMERCE");
		
		// Tipo merce RSM
		BaEnTipoMerceRSM enTipoMerceRSM = new BaEnTipoMerceRSM(p_connection, tipoMerce);
		// The trim lets a padded value such as "3 " match; any other code, for example "1", yields
		// false.
		return enTipoMerceRSM.GetFieldString("TM_CODTRIB").trim().equals("3");
	}
}
