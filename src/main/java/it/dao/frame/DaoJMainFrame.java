package it.dao.frame;

public class DaoJMainFrame extends javax.swing.JFrame
{
}
