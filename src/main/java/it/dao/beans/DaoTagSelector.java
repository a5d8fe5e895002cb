package it.dao.beans;

public class DaoTagSelector extends javax.swing.JPanel {
}
