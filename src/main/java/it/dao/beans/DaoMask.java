package it.dao.beans;

public class DaoMask extends javax.swing.JPanel {
}
