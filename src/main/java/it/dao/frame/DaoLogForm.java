package it.dao.frame;

public class DaoLogForm extends javax.swing.JFrame
{
}
