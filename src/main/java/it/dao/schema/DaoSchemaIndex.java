package it.dao.schema;

public class DaoSchemaIndex {
}
