package it.dao.admin;

public class DaoAdminLicence extends javax.swing.JInternalFrame
{
}
