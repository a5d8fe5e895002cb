package it.dao.beans;

public class DaoTable extends javax.swing.JTable {
}
