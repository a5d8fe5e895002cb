package it.dao.schema;

public class DaoSchemaField {
}
