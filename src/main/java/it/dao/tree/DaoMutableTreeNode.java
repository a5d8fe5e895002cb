package it.dao.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Nodo di albero con, oltre all'oggetto mostrato (userObject), un valore di chiave (es. il codice
 * della variante o l'identificativo dell'oggetto).
 */
public class DaoMutableTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from userObject, so the tree text (userObject's toString) does not show it. It is
	 * null unless set.
	 */
	private String p_value;

	public DaoMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public DaoMutableTreeNode(Object userObject, String value) {
		super(userObject);
		p_value = value;
	}

	/** Il valore di chiave del nodo. */
	public String getValue() {
		return p_value;
	}

	public void setValue(String value) {
		p_value = value;
	}
}
