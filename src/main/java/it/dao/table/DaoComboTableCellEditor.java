package it.dao.table;

public class DaoComboTableCellEditor extends javax.swing.AbstractCellEditor {
}
