package it.dao.beans;

import it.dao.data.DaoDataLinkPCEmb;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Pannello incorporato in un'anagrafica con i campi di una tabella collegata uno a uno
 * alla testata (DaoDataLinkPCEmb): l'anagrafica ne carica, salva e svuota i campi insieme
 * ai propri.
 */
public class DaoLinkPCEmb extends JPanel {

	private static final long serialVersionUID = 1L;

	private DaoDataLinkPCEmb p_dataLinkPCEmb;
	/** connessione e ditta dell'anagrafica che contiene il pannello */
	protected java.sql.Connection p_connection;
	protected String p_setupFilter;

	public DaoLinkPCEmb() {
		super();
	}

	/** l'anagrafica (o maschera) che contiene il pannello */
	public DaoPane getDaoContainer() {
		return DaoPane.getDaoPane(this);
	}

	public java.sql.Connection getConnection() {
		if (p_connection == null) {
			DaoPane p = getDaoContainer();
			p_connection = p != null ? p.getConnection() : it.dao.util.DaoSingletonObjectProvider.getConnection();
		}
		return p_connection;
	}

	public String getSetupFilter() {
		if (p_setupFilter == null) {
			DaoPane p = getDaoContainer();
			p_setupFilter = p != null ? p.getSetupFilter() : it.dao.util.DaoSingletonObjectProvider.getSetupFilter();
		}
		return p_setupFilter;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Clearing first makes a panel moved to another container pick up that container's
		// connection and setup filter.
		p_connection = null;
		p_setupFilter = null;
		getConnection();
		getSetupFilter();
	}

	public void setDataLinkPCEmb(DaoDataLinkPCEmb data) {
		p_dataLinkPCEmb = data;
	}

	public DaoDataLinkPCEmb getDataLinkPCEmb() {
		return p_dataLinkPCEmb;
	}

	/**
	 * The list is rebuilt on every call, so the index and name lookups rescan the tree each time.
	 */
	public Vector<JComponent> getDaoComponents() {
		Vector<JComponent> v = new Vector<JComponent>();
		DaoPane.collectDaoComponents(this, v);
		return v;
	}

	public int getNumDaoComponent() {
		return getDaoComponents().size();
	}

	public JComponent getDaoComponent(int index) {
		return getDaoComponents().get(index);
	}

	public JComponent getDaoComponent(String dbFieldName) {
		for (JComponent c : getDaoComponents()) {
			String n = ((DaoDbComponent) c).getDbFieldName();
			if (n != null && n.equalsIgnoreCase(dbFieldName)) {
				return c;
			}
		}
		return null;
	}

	/** mostra la riga letta per la testata (null svuota i campi) */
	void loadRow(Object[] row) {
		Hashtable<?, ?> idx = p_dataLinkPCEmb.getFieldIndex();
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			// The field index is keyed by upper-case column name. Components without a name, or
			// naming an unknown column, keep their value on load but are still marked unchanged.
			Object i = d.getDbFieldName() == null ? null : idx.get(d.getDbFieldName().toUpperCase());
			if (row == null) {
				d.clear();
			}
			else if (i != null) {
				// The index entry is the column position in the row array.
				d.setValue(row[(Integer) i]);
			}
			d.setChanged(false);
		}
		if (row != null) {
			// Links run only when a row was loaded, not when the fields are cleared.
			DaoAnagrafica.executeLinks(getDaoComponents());
		}
	}

	/** la riga da salvare con la testata, dai valori dei campi */
	Object[] buildRow() {
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		for (JComponent c : getDaoComponents()) {
			DaoDbComponent d = (DaoDbComponent) c;
			// Fields with no name or a null value are left out of the row.
			if (d.getDbFieldName() != null && d.getValue() != null) {
				ht.put(d.getDbFieldName(), d.getValue());
			}
		}
		return p_dataLinkPCEmb.rowArrayTransform(ht);
	}

	boolean isChanged() {
		for (JComponent c : getDaoComponents()) {
			if (((DaoDbComponent) c).isChanged()) {
				return true;
			}
		}
		return false;
	}

	void setEditable(boolean edit) {
		for (JComponent c : getDaoComponents()) {
			c.setEnabled(edit);
		}
	}
}
