package it.dao.admin;

public class DaoAdminUser extends javax.swing.JInternalFrame
{
}
