package it.dao.table;

public class DaoVectorResultSetTableModel extends DaoVectorTableModel {
}
