package it.dao.table;

public class DaoTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
