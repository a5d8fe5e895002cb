package it.dao.frame;

public class DaoShowData extends javax.swing.JDialog
{
}
