package it.dao.beans;

public class DaoJList<E> extends javax.swing.JList<E> {
}
