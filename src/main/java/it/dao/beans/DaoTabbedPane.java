package it.dao.beans;

public class DaoTabbedPane extends javax.swing.JTabbedPane {
}
