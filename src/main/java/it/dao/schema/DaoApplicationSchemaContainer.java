package it.dao.schema;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Lo schema applicativo: le tabelle del framework (DaoFrameworkSchema), quelle del modulo base
 * (it.dao.atlantis.base.schema.Schema) e quelle dei moduli registrati in SYS_SCHEMA (SC_ID,
 * SC_CLASS). Le classi dei moduli sono caricate per nome; una classe mancante o non valida e'
 * segnalata nel log e saltata. Il contenitore e' costruito alla prima richiesta.
 */
public class DaoApplicationSchemaContainer {

	private static final Logger p_log = Logger.getLogger(DaoApplicationSchemaContainer.class);

	/** classe dello schema del modulo base */
	public static final String BASE_SCHEMA_CLASS = "it.dao.atlantis.base.schema.Schema";

	private final Connection p_connection;
	private DaoSchemaTableContainer p_container = null;

	public DaoApplicationSchemaContainer(Connection connection) {
		p_connection = connection;
	}

	/**
	 * Built once under the instance lock, so later calls return the same container even if
	 * SYS_SCHEMA changes. Tables come from the framework, then the base module, then the
	 * registered modules in SC_ID order.
	 */
	public synchronized DaoSchemaTableContainer getSchemaContainer() {
		if (p_container == null) {
			DaoSchemaTableContainer c = new DaoSchemaTableContainer();
			new DaoFrameworkSchema().getSchemaTableContainer(c);
			List<String> classes = new ArrayList<String>();
			classes.add(BASE_SCHEMA_CLASS);
			for (String cls : readModuleSchemas()) {
				// A class listed more than once, including the base class, is loaded only once.
				if (!classes.contains(cls)) {
					classes.add(cls);
				}
			}
			for (String cls : classes) {
				addSchema(c, cls);
			}
			// Assigned only after every schema has been added, so an exception in the framework
			// schema leaves it null and the next call rebuilds it.
			p_container = c;
		}
		return p_container;
	}

	/**
	 * A missing class, a non-schema class, or one failing in its constructor or while adding
	 * tables is logged and skipped. Tables it added before failing stay in c. It needs an
	 * accessible no-argument constructor.
	 */
	private void addSchema(DaoSchemaTableContainer c, String className) {
		try {
			Object o = Class.forName(className).getDeclaredConstructor().newInstance();
			if (o instanceof DaoSchemaInterface) {
				((DaoSchemaInterface) o).getSchemaTableContainer(c);
			} else {
				p_log.error(className + " non e' uno schema (DaoSchemaInterface)");
			}
		} catch (ClassNotFoundException e) {
			p_log.warn("Classe di schema non trovata: " + className);
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			p_log.error("Schema " + className + ": " + e.getMessage());
		}
	}

	/** le classi registrate in SYS_SCHEMA (nessuna se la tabella non esiste ancora) */
	private List<String> readModuleSchemas() {
		List<String> result = new ArrayList<String>();
		// With no connection, or before SYS_SCHEMA exists, only the framework and base tables are
		// loaded.
		if (p_connection == null || !sysSchemaExists()) {
			return result;
		}
		try (PreparedStatement ps = p_connection.prepareStatement("SELECT SC_CLASS FROM SYS_SCHEMA ORDER BY SC_ID");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				String cls = rs.getString(1);
				if (cls != null && !cls.trim().equals("")) {
					result.add(cls.trim());
				}
			}
		} catch (SQLException e) {
			p_log.error("Lettura SYS_SCHEMA: " + e.getMessage());
		}
		return result;
	}

	private boolean sysSchemaExists() {
		try {
			DatabaseMetaData md = p_connection.getMetaData();
			// Metadata lookups can be case-sensitive, so the table and schema names use the case
			// the database stores.
			String name = md.storesLowerCaseIdentifiers() ? "sys_schema" : "SYS_SCHEMA";
			String schema = p_connection.getSchema();
			if (schema != null) {
				schema = md.storesLowerCaseIdentifiers() ? schema.toLowerCase(Locale.ROOT) : schema.toUpperCase(Locale.ROOT);
			}
			try (ResultSet rs = md.getTables(null, schema, name, new String[] { "TABLE" })) {
				while (rs.next()) {
					// The underscore in the getTables pattern matches any character, so the exact
					// name is checked again here.
					if (rs.getString("TABLE_NAME").equalsIgnoreCase("SYS_SCHEMA")) {
						return true;
					}
				}
			}
		} catch (SQLException e) {
			p_log.error(e.getMessage());
		}
		// Metadata errors count as "table absent".
		return false;
	}
}
