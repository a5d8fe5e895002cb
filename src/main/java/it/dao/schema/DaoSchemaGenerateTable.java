package it.dao.schema;

public class DaoSchemaGenerateTable {
}
