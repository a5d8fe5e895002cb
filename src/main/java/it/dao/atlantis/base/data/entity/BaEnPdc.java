package it.dao.atlantis.base.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Classe wrapper de DaoEntity per la anagrafica PDC - Piano Dei Conti
 */
public class BaEnPdc extends DaoEntity implements DaoCallbackInterface {

	// Parametri interni
	private final String p_codice;

	// Costruttori
	
	public BaEnPdc(Connection connection, String ditta, String codice) {
		// The company is passed to the base class, which supplies p_setupFilter for the key.
		super(connection, ditta);
		p_codice = codice;
		init();
	}

	public BaEnPdc(Connection connection, String codice) {
		super(connection);
		p_codice = codice;
		init();
	}

	public BaEnPdc(String codice) {
		p_codice = codice;
		init();
	}

	// Metodi privati

	private void init() {
		// This registers itself as the callback target before setup(). Its callBack is empty.
		p_implementClass = this;
		ArrayList<KeyValue> v = new ArrayList<>();
		v.add(new KeyValue("PC_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("PC_CODICE", Types.VARCHAR, p_codice));
		setup("PDC", "SELECT * FROM PDC WHERE PC_FILTER = [PAR:PC_FILTER] AND PC_CODICE = [PAR:PC_CODICE]", v);
	}

	// Metodi pubblici

	@Override
	public void callBack(Object source, String eventName) {
	}
	
	/**
	 * Ritorna un PdC in base al conto di importazione
	 * @param connection
	 * @param ditta
	 * @param codImport
	 * @return nuovo PdC con il conto se trovato
	 * @throws Exception se il conto non viene trovato
	 */
	public static BaEnPdc getByCodImport(Connection connection, String ditta, String codImport) throws Exception {
		// Searches by the external import code PC_CODEXT, not by the internal PDC code. If several
		// rows match, the first one wins.
		DaoQuery dq = new DaoQuery(connection,"SELECT PC_CODICE FROM PDC WHERE PC_FILTER = ? AND PC_CODEXT = ? ");
		dq.addParameter(1, ditta);
		dq.addParameter(2, codImport);
		Object[] row = dq.getRow();
		if (row != null) {
			// A null PDC code becomes an empty string before the entity is loaded.
			String codPdc = DaoString.getNotNullString(row[0]);
			return new BaEnPdc(connection,ditta, codPdc);
		}
		// An unknown import code raises an exception; the method never returns null.
		throw new Exception("Conto con codice import '" + codImport + "' non trovato.");
	}
}
