package it.dao.schema;

/**
 * Chiave primaria di una tabella dello schema (nome del vincolo e colonne in ordine).
 */
public class DaoSchemaPK extends DaoSchemaFieldList {

	/**
	 * With an empty name the key is created without a CONSTRAINT clause, and the database names
	 * it.
	 */
	public DaoSchemaPK() {
		super("");
	}

	public DaoSchemaPK(String name) {
		super(name);
	}
}
