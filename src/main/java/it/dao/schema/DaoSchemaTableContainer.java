package it.dao.schema;

public class DaoSchemaTableContainer {
}
