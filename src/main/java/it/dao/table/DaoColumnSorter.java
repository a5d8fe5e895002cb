package it.dao.table;

public class DaoColumnSorter {
}
