package it.dao.schema;

public interface DaoSchemaInterface {
	DaoSchemaTableContainer getSchemaTableContainer(DaoSchemaTableContainer c);
}
