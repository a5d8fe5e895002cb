package it.dao.schema;

public class DaoSchemaJoin {
}
