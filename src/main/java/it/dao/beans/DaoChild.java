package it.dao.beans;

public class DaoChild extends javax.swing.JPanel {
}
