package it.dao.beans;

public class DaoCheckbox extends javax.swing.JCheckBox {
}
