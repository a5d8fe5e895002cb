package it.dao.table;

public class DaoTableColumnDefinition {
}
