package it.dao.schema;

/**
 * Indice di una tabella dello schema, eventualmente univoco.
 */
public class DaoSchemaIndex extends DaoSchemaFieldList {

	/**
	 * Adds UNIQUE to the CREATE INDEX statement that DaoSchemaGenerateTable builds.
	 */
	private final boolean p_unique;

	public DaoSchemaIndex(String name) {
		this(name, false);
	}

	public DaoSchemaIndex(String name, boolean unique) {
		super(name);
		p_unique = unique;
	}

	public boolean isUnique() {
		return p_unique;
	}
}
