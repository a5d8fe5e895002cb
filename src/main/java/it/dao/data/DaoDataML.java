package it.dao.data;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;

/**
 * DaoData di una tabella ad albero (gestita da DaoAnagraficaML): codice a livelli separati da punto
 * composto dai campi chiave di livello, con i campi che ne tengono il codice completo, la
 * descrizione, il livello e l'indicazione di nodo (S ha livelli inferiori, N foglia).
 */
public class DaoDataML extends DaoData {

	private String p_codeField = "";
	private String p_descriptionField = "";
	private String p_levelField = "";
	private String p_flagNodeField = "";

	public DaoDataML() {
		super();
	}

	public DaoDataML(Connection connection) {
		super();
		setConnection(connection);
	}

	/**
	 * Il record con il codice completo indicato (colonne non nulle), null se non esiste.
	 */
	public Hashtable<String, Object> getDataFromCode(String code) {
		// Table and field names are concatenated into the SQL, so setCodeField must be called
		// before this.
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(p_table).append(" WHERE ");
		// The filter clause and its parameter both depend on this flag, so parameter positions
		// stay aligned. The code is parameter 2 with a filter and 1 without.
		boolean filter = p_setupFilterField != null && !p_setupFilterField.equals("");
		if (filter) {
			sb.append(p_setupFilterField).append(" = ? AND ");
		}
		sb.append(p_codeField).append(" = ?");
		DaoQuery dq = new DaoQuery(p_connection, sb.toString());
		int idx = 1;
		if (filter) {
			dq.addParameter(idx++, p_setupFilter, Types.VARCHAR);
		}
		dq.addParameter(idx, code, Types.VARCHAR);
		return dq.getRowHasHashtable();
	}

	public String getCodeField() {
		return p_codeField;
	}

	public void setCodeField(String codeField) {
		p_codeField = codeField;
	}

	public String getDescriptionField() {
		return p_descriptionField;
	}

	public void setDescriptionField(String descriptionField) {
		p_descriptionField = descriptionField;
	}

	public String getLevelField() {
		return p_levelField;
	}

	public void setLevelField(String levelField) {
		p_levelField = levelField;
	}

	public String getFlagNodeField() {
		return p_flagNodeField;
	}

	public void setFlagNodeField(String flagNodeField) {
		p_flagNodeField = flagNodeField;
	}
}
