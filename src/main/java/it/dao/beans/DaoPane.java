package it.dao.beans;

public class DaoPane extends javax.swing.JPanel {
}
