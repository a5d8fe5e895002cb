package it.dao.frame;

public class DaoSearch extends javax.swing.JDialog
{
}
