package it.dao.beans;

public class DaoEdit extends javax.swing.JTextField {
}
