package it.dao.beans;

public class DaoZoom extends javax.swing.JPanel {
}
