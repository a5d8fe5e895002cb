package it.dao.schema;

/**
 * Vincolo di unicita' (UNIQUE) su una o piu' colonne di una tabella dello schema.
 */
public class DaoSchemaUniqueConstraint extends DaoSchemaFieldList {

	public DaoSchemaUniqueConstraint(String name) {
		// Only the name is set here; the base class receives it unchanged.
		super(name);
	}
}
