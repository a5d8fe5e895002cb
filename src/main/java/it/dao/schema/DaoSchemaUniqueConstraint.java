package it.dao.schema;

public class DaoSchemaUniqueConstraint {
}
