/*
 * Expands or collapses every node of a JTree whose root is a TreeNode, recursing so that each
 * node's children are handled before the node itself.
 */
package it.dao.tree;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Funzioni di utilita' sugli alberi.
 */
public class DaoTreeUtil {

	private DaoTreeUtil() {
	}

	/** Espande (espandi=true) o chiude tutti i nodi dell'albero. */
	public static void expandAll(JTree albero, boolean espandi) {
		Object root = albero.getModel().getRoot();
		if (root instanceof TreeNode)
			expandAll(albero, new TreePath(root), espandi);
	}

	private static void expandAll(JTree albero, TreePath path, boolean espandi) {
		TreeNode nodo = (TreeNode) path.getLastPathComponent();
		for (Enumeration<? extends TreeNode> e = nodo.children(); e.hasMoreElements();)
			expandAll(albero, path.pathByAddingChild(e.nextElement()), espandi);
		// On collapse, inner nodes are already closed. The root is collapsed only when it is
		// visible, because a hidden root would take the whole tree with it.
		if (espandi)
			albero.expandPath(path);
		else if (path.getParentPath() != null || albero.isRootVisible())
			albero.collapsePath(path);
	}
}
