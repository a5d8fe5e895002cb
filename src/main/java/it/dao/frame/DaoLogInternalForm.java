package it.dao.frame;

public class DaoLogInternalForm extends javax.swing.JInternalFrame
{
}
