package it.dao.beans;

public class DaoEditHtml2 extends javax.swing.JPanel {
}
