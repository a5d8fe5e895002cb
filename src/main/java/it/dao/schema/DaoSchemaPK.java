package it.dao.schema;

public class DaoSchemaPK {
}
