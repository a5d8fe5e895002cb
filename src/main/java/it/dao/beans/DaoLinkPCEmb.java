package it.dao.beans;

public class DaoLinkPCEmb extends javax.swing.JPanel {
}
