package it.dao.atlantis;

public class Main extends javax.swing.JFrame {
}
