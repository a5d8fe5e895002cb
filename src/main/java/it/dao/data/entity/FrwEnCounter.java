/*
 * Entity bound to one SYS_COUNTER row of a company. The row is selected by the inherited company
 * filter plus the counter id, series and hidden series. The constructor stores the key parts, then
 * init registers the parameterised lookup with DaoEntity.setup.
 */
package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.KeyValue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Contatore di numerazione (SYS_COUNTER) di una ditta: nome, serie ed esercizio (CN_HIDDENSERIE);
 * CN_COUNTER e' l'ultimo numero usato.
 */
public class FrwEnCounter extends DaoEntity {

	private final String p_id;
	private final String p_serie;
	private final String p_hiddenSerie;

	public FrwEnCounter(Connection conn, String ditta, String id, String hiddenSerie, String serie) {
		super(conn, ditta);
		p_id = id;
		// Null series parts become empty strings so that every equality condition in the setup
		// query binds a value, since a SQL NULL never matches with =.
		p_serie = serie == null ? "" : serie;
		p_hiddenSerie = hiddenSerie == null ? "" : hiddenSerie;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("CN_FILTER", Types.VARCHAR, p_setupFilter));
		v.add(new KeyValue("CN_ID", Types.VARCHAR, p_id));
		v.add(new KeyValue("CN_SERIE", Types.VARCHAR, p_serie));
		v.add(new KeyValue("CN_HIDDENSERIE", Types.VARCHAR, p_hiddenSerie));
		setup("SYS_COUNTER", "SELECT * FROM SYS_COUNTER WHERE CN_FILTER = [PAR:CN_FILTER] AND CN_ID = [PAR:CN_ID] "
				+ "AND CN_SERIE = [PAR:CN_SERIE] AND CN_HIDDENSERIE = [PAR:CN_HIDDENSERIE]", v);
	}
}
