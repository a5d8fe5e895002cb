package it.dao.table;

public class DaoEditTableCellEditor extends javax.swing.AbstractCellEditor {
}
