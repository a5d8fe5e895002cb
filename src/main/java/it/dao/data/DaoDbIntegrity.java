package it.dao.data;

import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Integrita' referenziale del database: con lo stato attivo (SYS_INTEGRITY.ID_STATO = 'S') le
 * relazioni dello schema applicativo (DaoSchemaJoin con creazione della foreign key) sono foreign
 * key del database, di nome FK_&lt;tabella1&gt;_&lt;tabella2&gt;_&lt;campi della tabella1&gt;.
 * Attivando lo stato le foreign key vengono create (una relazione che il database non accetta, ad
 * esempio per dati incoerenti, e' segnalata nel log), disattivandolo vengono eliminate.
 */
public class DaoDbIntegrity {

	private static final Logger p_log = Logger.getLogger(DaoDbIntegrity.class);
	/**
	 * Longer constraint names are cut to this length, so joins must produce names that differ
	 * within the first 128 characters.
	 */
	private static final int MAX_NAME = 128;

	private final Connection p_connection;

	public DaoDbIntegrity(Connection connection) {
		p_connection = connection;
	}

	/** true se l'integrita' referenziale del database e' attiva */
	public boolean isEnabled() {
		DaoQuery dq = new DaoQuery(p_connection, "SELECT ID_STATO FROM SYS_INTEGRITY");
		Object[] row = dq.getRow();
		// Only a trimmed 'S' counts as active. No row or a null state means inactive.
		return row != null && row[0] != null && row[0].toString().trim().equals("S");
	}

	/**
	 * Attiva (crea le foreign key) o disattiva (le elimina) l'integrita' referenziale e ne salva lo
	 * stato.
	 *
	 * @return true se lo stato e' stato salvato
	 */
	public boolean setEnabled(boolean enabled) {
		DaoSchemaTableContainer sc = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection).getSchemaContainer();
		for (DaoSchemaJoin j : sc.getJoins()) {
			// Joins that do not create a foreign key, have the check disabled, or have no fields
			// are neither created nor dropped.
			if (!j.isCreateForeignKeyConstraint() || !j.isForeignKeyConstraintCheckEnabled() || j.getFields1().isEmpty()) {
				continue;
			}
			String name = getConstraintName(j);
			// Checking the upper-case name first means enabling twice never adds a constraint
			// again, and disabling never drops a missing one.
			boolean exists = foreignKeys(j.getTable1()).contains(name.toUpperCase(Locale.ROOT));
			if (enabled && !exists) {
				// execute logs a failure and returns, so a rejected constraint does not stop the
				// other joins, and the state is saved anyway.
				execute("ALTER TABLE " + j.getTable1() + " ADD CONSTRAINT " + name + " FOREIGN KEY (" + String.join(", ", j.getFields1())
						+ ") REFERENCES " + j.getTable2() + " (" + String.join(", ", j.getFields2()) + ")");
			} else if (!enabled && exists) {
				execute("ALTER TABLE " + j.getTable1() + " DROP CONSTRAINT " + name);
			}
		}
		String stato = enabled ? "S" : "N";
		// All rows are updated. When the table is empty, the single state row is inserted instead.
		DaoQuery upd = new DaoQuery(p_connection, "UPDATE SYS_INTEGRITY SET ID_STATO = ?");
		upd.addParameter(1, stato);
		if (!upd.executeUpdate()) {
			return false;
		}
		if (upd.getAffectedRecords() == 0) {
			DaoQuery ins = new DaoQuery(p_connection, "INSERT INTO SYS_INTEGRITY (ID_STATO) VALUES (?)");
			ins.addParameter(1, stato);
			return ins.executeUpdate();
		}
		return true;
	}

	/** il nome della foreign key di una relazione */
	public static String getConstraintName(DaoSchemaJoin join) {
		String name = "FK_" + join.getTable1() + "_" + join.getTable2() + "_" + String.join("_", join.getFields1());
		name = name.toUpperCase(Locale.ROOT);
		return name.length() > MAX_NAME ? name.substring(0, MAX_NAME) : name;
	}

	/** nomi (maiuscolo) delle foreign key della tabella */
	private Set<String> foreignKeys(String table) {
		Set<String> result = new HashSet<String>();
		try {
			DatabaseMetaData md = p_connection.getMetaData();
			// Any database that does not store lower-case identifiers gets the name in upper case.
			String t = md.storesLowerCaseIdentifiers() ? table.toLowerCase(Locale.ROOT) : table.toUpperCase(Locale.ROOT);
			try (ResultSet rs = md.getImportedKeys(null, p_connection.getSchema(), t)) {
				while (rs.next()) {
					String n = rs.getString("FK_NAME");
					if (n != null) {
						result.add(n.toUpperCase(Locale.ROOT));
					}
				}
			}
		} catch (SQLException e) {
			// On a metadata error the set is empty, so every constraint looks absent. Enabling
			// tries to add them all, and disabling drops none.
			p_log.error(table + ": " + e.getMessage());
		}
		return result;
	}

	private void execute(String sql) {
		try (Statement st = p_connection.createStatement()) {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			p_log.warn(sql + ": " + e.getMessage());
		}
	}
}
