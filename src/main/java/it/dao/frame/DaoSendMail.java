package it.dao.frame;

public class DaoSendMail extends javax.swing.JInternalFrame
{
}
