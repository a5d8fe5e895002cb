package it.dao.beans;

public class DaoButton extends javax.swing.JButton {
}
