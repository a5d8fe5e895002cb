package it.dao.util;

/**
 * Parametro di filtro passato a una ricerca (DaoSearch): nome del parametro [PAR:NOME] della
 * query, valore e tipo SQL (java.sql.Types).
 */
public class DaoFilterParam {

	private final String p_name;
	private final Object p_value;
	private final int p_type;

	/**
	 * All fields are final. tipoSql is a java.sql.Types constant.
	 */
	public DaoFilterParam(String nome, Object valore, int tipoSql) {
		p_name = nome;
		p_value = valore;
		p_type = tipoSql;
	}

	public String getName() {
		return p_name;
	}

	public Object getValue() {
		return p_value;
	}

	public int getType() {
		return p_type;
	}
}
