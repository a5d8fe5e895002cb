package it.dao.beans;

public class DaoCombobox extends javax.swing.JComboBox<Object> {
}
