package it.dao.table;

public class DaoCheckboxTableCellEditor extends javax.swing.AbstractCellEditor {
}
