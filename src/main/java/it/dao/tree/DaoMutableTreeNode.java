package it.dao.tree;

public class DaoMutableTreeNode {
}
