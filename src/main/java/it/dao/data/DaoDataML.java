package it.dao.data;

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
