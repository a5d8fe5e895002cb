package it.dao.schema;

public class DaoApplicationSchemaContainer {
}
