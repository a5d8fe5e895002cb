package it.dao.beans;

public class DaoChildCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
