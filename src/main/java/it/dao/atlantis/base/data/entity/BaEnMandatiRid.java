package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoNumeric;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

// Wrapper dell'entità RID_MANDATI
public class BaEnMandatiRid extends DaoEntity {

	// Parametri interni
	private final Integer p_codice;

	public BaEnMandatiRid(Connection connection, String ditta, Integer codice) {
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnMandatiRid(Connection connection, Integer codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnMandatiRid(Integer codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		// The key is the company filter plus the numeric mandate code. p_setupFilter must already
		// be set by the base constructor.
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("RM_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("RM_CODICE", Types.INTEGER, p_codice));
		setup("RID_MANDATI", "SELECT * FROM RID_MANDATI WHERE RM_FILTER = [PAR:RM_FILTER] AND RM_CODICE = [PAR:RM_CODICE]", v);
	}

	// Metodi pubblici

	/**
	 * Ritorna il Mandato rid in base al cliente, all'id del mandato e alla data del
	 * mandato
	 * @param connection
	 * @param ditta
	 * @param codCli
	 * @param idMandato
	 * @param dtMandato
	 * @param soloAttivi
	 * @return il mandato trovato
	 * @throws Exception se il mandato non viene trovato
	 */
	public static BaEnMandatiRid getByClienteDataEId(Connection connection, String ditta, String codCli, String idMandato, Date dtMandato, boolean soloAttivi) throws Exception {
		// When soloAttivi is true, only mandates with RM_ATTIVO = 'S' match. Only the first row
		// returned is used.
		DaoQuery dq = new DaoQuery(connection, "SELECT RM_CODICE FROM RID_MANDATI WHERE RM_FILTER = ? AND RM_CODCLI = ? AND RM_IDMANDATO = ? AND RM_DTMANDATO = ? " + (soloAttivi ? " AND RM_ATTIVO = 'S' " : ""));
		dq.addParameter(1, ditta);
		dq.addParameter(2, codCli);
		dq.addParameter(3, idMandato);
		dq.addParameter(4, dtMandato);
		Object[] row = dq.getRow();
		if (row != null) {
			return new BaEnMandatiRid(connection, ditta, DaoNumeric.toInteger(row[0]));
		}
		// A missing mandate raises an exception rather than returning null. The date in the
		// message goes through the shared date formatter.
		throw new Exception("Mandato non trovato per cliente '" + codCli + "' id mandato '" + idMandato + "' e data mandato '" + UtSingletonObjectProvider.getDateFormatter().format(dtMandato)+ "'");
	}
	
	/**
	 * Reads the RID_MANDATI counter for the company, increments it by one and writes it back, then
	 * returns the new value. For example, a stored value of 41 yields 42.
	 */
	public static Integer getProgressivo(Connection connection, String ditta) {
		DaoCounter dc = new DaoCounter(connection, "", "RID_MANDATI", ditta);
		long value = dc.getCounter() + 1;
		dc.setCounter(value);
		// The value is narrowed from long to int, so counters above Integer.MAX_VALUE wrap.
		return new Long(value).intValue();
	}

}
