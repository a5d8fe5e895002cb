package it.dao.beans;

public class DaoLabel extends javax.swing.JLabel {
}
