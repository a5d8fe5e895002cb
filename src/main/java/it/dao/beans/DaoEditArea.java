package it.dao.beans;

public class DaoEditArea extends javax.swing.JTextArea {
}
