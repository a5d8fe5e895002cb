package it.dao.table;

public class DaoVectorTableModel extends javax.swing.table.AbstractTableModel {
}
