package it.dao.table;

import it.dao.util.DaoList;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Modello di tabella che si riempie anche da un ResultSet: le colonne prendono i nomi
 * (etichette) della query e le righe i valori letti.
 */
public class DaoVectorResultSetTableModel extends DaoVectorTableModel {

	private static final long serialVersionUID = 1L;

	public DaoVectorResultSetTableModel() {
		super();
	}

	public DaoVectorResultSetTableModel(Vector data) {
		super(data);
	}

	public DaoVectorResultSetTableModel(DaoList data) {
		super(data);
	}

	/** legge tutte le righe del ResultSet (lo chiude chi l'ha aperto) */
	public void setRecordSet(ResultSet rs) {
		Vector<Object[]> rows = new Vector<Object[]>();
		try {
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			String[] names = new String[n];
			for (int z = 0; z < n; z++) {
				// JDBC columns start at 1 and the array at 0. The label gives the query alias
				// rather than the table column name.
				names[z] = md.getColumnLabel(z + 1);
			}
			while (rs.next()) {
				Object[] r = new Object[n];
				for (int z = 0; z < n; z++) {
					r[z] = rs.getObject(z + 1);
				}
				rows.add(r);
			}
			// The names are set only after every row is read, so an SQLException leaves the model
			// unchanged.
			p_columnsName = names;
		}
		catch (SQLException ex) {
			throw new IllegalStateException("Errore lettura dati: " + ex.getMessage(), ex);
		}
		// setData fires a structure change, so the new names and rows appear together. The cursor
		// is left after the last row.
		setData(rows);
	}
}
