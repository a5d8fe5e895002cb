package it.dao.beans;

public class DaoLinkPCChild extends javax.swing.JPanel {
}
