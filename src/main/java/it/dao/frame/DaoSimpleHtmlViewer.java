package it.dao.frame;

public class DaoSimpleHtmlViewer extends javax.swing.JFrame
{
}
