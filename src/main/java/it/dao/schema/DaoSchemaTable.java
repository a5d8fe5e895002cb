package it.dao.schema;

public class DaoSchemaTable {
}
