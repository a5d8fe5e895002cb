package it.dao.frame;

public class DaoModalInternalFrame extends javax.swing.JInternalFrame
{
}
