package it.dao.beans.action;

public class ActionF12 extends javax.swing.AbstractAction {
}
