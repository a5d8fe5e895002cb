package it.dao.beans;

public class DaoAnagrafica extends javax.swing.JPanel {
}
