package it.dao.frame;

public class DaoReportDialog extends javax.swing.JDialog
{
}
