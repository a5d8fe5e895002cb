package it.dao.table;

public class DaoCheckboxTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
