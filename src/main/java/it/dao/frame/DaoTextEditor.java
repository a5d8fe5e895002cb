package it.dao.frame;

public class DaoTextEditor extends javax.swing.JDialog
{
}
