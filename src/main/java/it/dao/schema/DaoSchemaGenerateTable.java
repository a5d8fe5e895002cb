/*
 * Brings one database table in line with its schema definition on Derby, PostgreSQL or H2, issuing
 * DDL only for what is missing or too short. generate looks up the DaoSchemaTable in the container
 * and hands it to a private Generator, which reads the connection metadata once and keeps the
 * database flavour, the resolved schema and the table name in stored case. Generator.run creates
 * the table when metadata does not list it; otherwise it adds missing columns, optionally widens
 * text columns and rebuilds a primary key whose column list differs. In both cases it then adds
 * unique constraints and indexes whose names are not found. Every statement goes through execute,
 * which logs a failure and clears a shared ok flag instead of stopping, so later steps still run
 * and the caller gets false.
 */
package it.dao.schema;

import it.dao.data.DatabaseManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Allinea una tabella del database alla sua definizione nello schema (Derby, PostgreSQL o H2):
 * se la tabella non esiste la crea con chiave primaria, vincoli di unicita' e indici; se esiste
 * aggiunge le colonne mancanti, la chiave primaria (o la ricrea se le colonne sono cambiate), i
 * vincoli di unicita' e gli indici mancanti. Con alterColumns = true allarga anche le colonne
 * CHAR/VARCHAR piu' corte della definizione. Non elimina mai colonne ne' dati.
 */
public class DaoSchemaGenerateTable {

	private static final Logger p_log = Logger.getLogger(DaoSchemaGenerateTable.class);

	/** precisione e scala delle colonne DECIMAL/NUMERIC */
	public static final int DECIMAL_PRECISION = 19;
	/**
	 * Every DECIMAL/NUMERIC column gets this fixed precision and scale whatever the field size: 19
	 * digits in all, 6 after the point, so 13 before it.
	 */
	public static final int DECIMAL_SCALE = 6;
	/** lunghezza massima di un VARCHAR Derby */
	public static final int DERBY_MAX_VARCHAR = 32672;

	/**
	 * No instances: the class is used only through its static methods.
	 */
	private DaoSchemaGenerateTable() {
	}

	/**
	 * Crea o allinea la tabella.
	 *
	 * @param conn         connessione
	 * @param catalog      catalogo (null/vuoto se non usato)
	 * @param schema       schema del database in cui sta la tabella (null = quello della connessione)
	 * @param container    schema applicativo che contiene la definizione
	 * @param tableName    nome della tabella
	 * @param alterColumns true: allarga le colonne di testo piu' corte della definizione
	 * @return true se tutte le istruzioni sono riuscite
	 */
	public static boolean generate(Connection conn, String catalog, String schema, DaoSchemaTableContainer container, String tableName, boolean alterColumns) {
		// Returns false without touching the database when either input is null; the table lookup
		// below ignores case, as the container's keys do.
		if (conn == null || container == null) {
			p_log.error("generate " + tableName + ": connessione o schema mancante");
			return false;
		}
		DaoSchemaTable tbl = container.getTable(tableName);
		if (tbl == null) {
			p_log.error("generate: tabella " + tableName + " non definita nello schema");
			return false;
		}
		// Only SQLException from the constructor or the metadata reads reaches this catch;
		// failures of single DDL statements are caught in execute and show up only in the returned
		// flag.
		try {
			Generator g = new Generator(conn, catalog, schema, tbl);
			return g.run(alterColumns);
		} catch (SQLException e) {
			p_log.error("generate " + tableName + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * True se il valore e' "vuoto" per il tipo: testo vuoto (o di soli spazi), numero zero.
	 */
	public static boolean isEmptyValue(Object value, int sqlType) {
		// null counts as empty for every type, including those in the default branch.
		if (value == null) {
			return true;
		}
		switch (sqlType) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.CLOB:
				// Text is empty when only whitespace remains: "  " gives true, " 0" gives false.
				return value.toString().trim().isEmpty();
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				// BigDecimal is tested by signum, so 0.000 is zero whatever its scale; other
				// Numbers go through doubleValue, so Integer 0 and Double -0.0 are both empty.
				if (value instanceof BigDecimal) {
					return ((BigDecimal) value).signum() == 0;
				}
				if (value instanceof Number) {
					return ((Number) value).doubleValue() == 0d;
				}
				// Other objects are parsed from their text: "0.00" is empty, "" fails parsing and
				// is empty, "abc" fails parsing and is not empty.
				try {
					return new BigDecimal(value.toString().trim()).signum() == 0;
				} catch (NumberFormatException e) {
					return value.toString().trim().isEmpty();
				}
			// Dates, booleans, binaries and all other types are empty only when null.
			default:
				return false;
		}
	}

	/**
	 * Il tipo SQL della colonna per il database (Derby, PostgreSQL o H2), senza default ne' vincoli.
	 */
	static String getSqlType(DaoSchemaField f, boolean postgres, boolean h2) {
		// The size is -1 when the field was built without one; 0 and negative sizes are replaced
		// per type below.
		int size = f.getFieldSize();
		switch (f.getFieldType()) {
			case Types.CHAR:
			case Types.NCHAR:
				if (size <= 0) {
					size = 1;
				}
				// Above 254 characters, databases other than PostgreSQL get a VARCHAR capped at
				// DERBY_MAX_VARCHAR: CHAR(300) becomes VARCHAR(300), CHAR(40000) becomes
				// VARCHAR(32672).
				if (!postgres && size > 254) {
					return "VARCHAR(" + Math.min(size, DERBY_MAX_VARCHAR) + ")";
				}
				return "CHAR(" + size + ")";
			case Types.VARCHAR:
			case Types.NVARCHAR:
				if (size <= 0) {
					size = 255;
				}
				// The cap applies to H2 as well, since only postgres is tested; PostgreSQL keeps
				// the requested length.
				if (!postgres && size > DERBY_MAX_VARCHAR) {
					size = DERBY_MAX_VARCHAR;
				}
				return "VARCHAR(" + size + ")";
			case Types.LONGVARCHAR:
			case Types.LONGNVARCHAR:
				// H2 is told apart only for long text, where it gets CLOB instead of LONG VARCHAR.
				return postgres ? "TEXT" : (h2 ? "CLOB" : "LONG VARCHAR");
			case Types.CLOB:
			case Types.NCLOB:
				return postgres ? "TEXT" : "CLOB";
			case Types.INTEGER:
				return "INTEGER";
			case Types.SMALLINT:
			case Types.TINYINT:
				return "SMALLINT";
			case Types.BIGINT:
				return "BIGINT";
			case Types.DOUBLE:
			case Types.FLOAT:
				return postgres ? "DOUBLE PRECISION" : "DOUBLE";
			case Types.REAL:
				return "REAL";
			case Types.DECIMAL:
			case Types.NUMERIC:
				// The field size is ignored here; the constants above always apply.
				return (postgres ? "NUMERIC(" : "DECIMAL(") + DECIMAL_PRECISION + "," + DECIMAL_SCALE + ")";
			case Types.DATE:
				return "DATE";
			case Types.TIME:
				return "TIME";
			case Types.TIMESTAMP:
				return "TIMESTAMP";
			case Types.BOOLEAN:
			case Types.BIT:
				return "BOOLEAN";
			case Types.BLOB:
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
				return postgres ? "BYTEA" : "BLOB";
			// Unlisted types fall back to text: size 100 gives VARCHAR(100), size -1 gives
			// VARCHAR(255).
			default:
				return "VARCHAR(" + (size > 0 ? Math.min(size, DERBY_MAX_VARCHAR) : 255) + ")";
		}
	}

	/**
	 * Definizione completa della colonna: nome, tipo, identity, default. Una colonna numerica
	 * senza default dichiarato vale 0, come la leggono il programma e le utility
	 * (es. BaUt0069: DCS_NREGPROV BIGINT DEFAULT 0).
	 */
	static String getColumnDefinition(DaoSchemaField f, boolean postgres, boolean h2) {
		// An identity column takes no default; a blank declared default counts as none.
		StringBuilder sb = new StringBuilder(f.getFieldName()).append(' ').append(getSqlType(f, postgres, h2));
		if (f.isAutoIncrement()) {
			sb.append(" GENERATED BY DEFAULT AS IDENTITY");
		} else if (f.getDefaultValue() != null && !f.getDefaultValue().trim().equals("")) {
			// The default is inserted as raw SQL, so a text default must carry its own quotes.
			sb.append(" DEFAULT ").append(f.getDefaultValue().trim());
		} else if (isEmptyValue(BigDecimal.ZERO, f.getFieldType())) {
			// zero e' vuoto solo per i tipi numerici
			sb.append(" DEFAULT 0");
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ generazione

	private static final class Generator {
		private final Connection conn;
		private final DatabaseMetaData meta;
		private final String catalog;
		private final String schema;
		private final DaoSchemaTable tbl;
		private final boolean postgres;
		private final boolean h2;
		private final String dbTableName;
		/**
		 * Cleared by execute on any failed statement and returned by run; nothing sets it back to
		 * true.
		 */
		private boolean ok = true;

		Generator(Connection conn, String catalog, String schema, DaoSchemaTable tbl) throws SQLException {
			this.conn = conn;
			this.meta = conn.getMetaData();
			// A blank catalog becomes null so metadata calls do not filter on catalog.
			this.catalog = (catalog == null || catalog.trim().equals("")) ? null : catalog;
			String s = schema;
			if (s == null || s.trim().equals("")) {
				// Without an explicit schema the connection's current schema is used; it is stored
				// in the database's identifier case because metadata and catalog queries compare
				// it literally.
				s = conn.getSchema();
			}
			this.schema = s == null ? null : toDbCase(s);
			this.tbl = tbl;
			this.postgres = DatabaseManager.isPostgreSQL(conn);
			// H2 is recognised from the product name, PostgreSQL through DatabaseManager.
			this.h2 = meta.getDatabaseProductName().toUpperCase(Locale.ROOT).contains("H2");
			// dbTableName serves only metadata lookups and the constraint query; generated DDL
			// uses tbl.getTableName() as written.
			this.dbTableName = toDbCase(tbl.getTableName());
		}

		/**
		 * Follows how the database stores unquoted identifiers: upper case on Derby and H2, lower
		 * case on PostgreSQL; if the metadata calls fail the name is kept as given.
		 */
		private String toDbCase(String name) {
			try {
				if (meta.storesLowerCaseIdentifiers()) {
					return name.toLowerCase(Locale.ROOT);
				}
				if (meta.storesUpperCaseIdentifiers()) {
					return name.toUpperCase(Locale.ROOT);
				}
			} catch (SQLException e) {
				p_log.debug(e.getMessage());
			}
			return name;
		}

		/**
		 * Metadata name arguments are LIKE patterns, so _ and % are escaped to match literally;
		 * the escape itself is doubled first so the later replacements are not escaped twice. With
		 * escape \, MY_TAB becomes MY\_TAB.
		 */
		private String pattern(String name) throws SQLException {
			String esc = meta.getSearchStringEscape();
			if (esc == null || esc.equals("")) {
				return name;
			}
			return name.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
		}

		/**
		 * Constraints and indexes come after the table and its columns exist; a table just created
		 * already has its primary key, so alignPrimaryKey runs only for an existing one.
		 */
		boolean run(boolean alterColumns) throws SQLException {
			if (!tableExists()) {
				createTable();
			} else {
				alignColumns(alterColumns);
				alignPrimaryKey();
			}
			alignUniqueConstraints();
			alignIndexes();
			return ok;
		}

		private boolean tableExists() throws SQLException {
			try (ResultSet rs = meta.getTables(catalog, schema == null ? null : pattern(schema), pattern(dbTableName), null)) {
				while (rs.next()) {
					// If the driver offers no escape string, _ in the pattern matches any
					// character, so every row is rechecked against the exact name.
					if (rs.getString("TABLE_NAME").equalsIgnoreCase(dbTableName)) {
						return true;
					}
				}
			}
			return false;
		}

		private void createTable() {
			// Columns are written in definition order, so their positions match getFieldIndex in
			// SELECT * rows.
			StringBuilder sb = new StringBuilder("CREATE TABLE ").append(tbl.getTableName()).append(" (");
			Set<String> pkCols = pkColumns();
			boolean first = true;
			for (DaoSchemaField f : tbl.getFields()) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(getColumnDefinition(f, postgres, h2));
				// Primary-key columns get an explicit NOT NULL; pkColumns holds upper-case names
				// so the match ignores case.
				if (pkCols.contains(f.getFieldName().toUpperCase(Locale.ROOT))) {
					sb.append(" NOT NULL");
				}
			}
			DaoSchemaPK pk = tbl.getPK();
			if (pk != null && !pk.getFields().isEmpty()) {
				sb.append(", ");
				// Without a constraint name the database chooses one.
				if (pk.getName() != null && !pk.getName().trim().equals("")) {
					sb.append("CONSTRAINT ").append(pk.getName()).append(' ');
				}
				sb.append("PRIMARY KEY (").append(String.join(", ", pk.getFieldNames())).append(")");
			}
			sb.append(")");
			execute(sb.toString());
		}

		private Set<String> pkColumns() {
			Set<String> result = new HashSet<String>();
			if (tbl.getPK() != null) {
				for (String n : tbl.getPK().getFieldNames()) {
					result.add(n.toUpperCase(Locale.ROOT));
				}
			}
			return result;
		}

		/** colonne esistenti: nome (maiuscolo) -> {tipo, lunghezza} */
		private Map<String, int[]> existingColumns() throws SQLException {
			Map<String, int[]> result = new HashMap<String, int[]>();
			// Keyed by upper-case column name so definition names match whatever case the database
			// stores; the value holds DATA_TYPE and COLUMN_SIZE.
			try (ResultSet rs = meta.getColumns(catalog, schema == null ? null : pattern(schema), pattern(dbTableName), null)) {
				while (rs.next()) {
					if (!rs.getString("TABLE_NAME").equalsIgnoreCase(dbTableName)) {
						continue;
					}
					result.put(rs.getString("COLUMN_NAME").toUpperCase(Locale.ROOT), new int[] { rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE") });
				}
			}
			return result;
		}

		private void alignColumns(boolean alterColumns) throws SQLException {
			Map<String, int[]> cols = existingColumns();
			for (DaoSchemaField f : tbl.getFields()) {
				int[] cur = cols.get(f.getFieldName().toUpperCase(Locale.ROOT));
				// A missing column is added with the same definition used at creation, DEFAULT 0
				// included for numeric types; existing columns are never dropped or retyped.
				if (cur == null) {
					execute("ALTER TABLE " + tbl.getTableName() + " ADD COLUMN " + getColumnDefinition(f, postgres, h2));
				} else if (alterColumns && isText(cur[0]) && isText(f.getFieldType())) {
					int size = f.getFieldSize();
					// Same cap as getSqlType: a VARCHAR(40000) definition is compared as 32672 on
					// Derby and H2.
					if (f.getFieldType() == Types.VARCHAR && !postgres && size > DERBY_MAX_VARCHAR) {
						size = DERBY_MAX_VARCHAR;
					}
					// Columns only grow: a VARCHAR(20) with definition 30 is altered, one with
					// definition 10 is left as is. Columns the driver reports as NVARCHAR or NCHAR
					// are not widened.
					if ((cur[0] == Types.VARCHAR || cur[0] == Types.CHAR) && size > 0 && cur[1] < size) {
						if (postgres) {
							// PostgreSQL takes the whole type from the definition, so the column
							// ends up CHAR or VARCHAR as defined.
							execute("ALTER TABLE " + tbl.getTableName() + " ALTER COLUMN " + f.getFieldName() + " TYPE " + getSqlType(f, true, false));
						} else if (cur[0] == Types.VARCHAR) {
							// Elsewhere only an existing VARCHAR is altered, and it stays VARCHAR
							// even when the definition says CHAR.
							execute("ALTER TABLE " + tbl.getTableName() + " ALTER COLUMN " + f.getFieldName() + " SET DATA TYPE VARCHAR(" + size + ")");
						} else {
							// Derby allarga solo le colonne VARCHAR
							p_log.warn(tbl.getTableName() + "." + f.getFieldName() + ": CHAR(" + cur[1] + ") non allargabile a " + size);
						}
					}
				}
			}
		}

		private boolean isText(int type) {
			return type == Types.VARCHAR || type == Types.CHAR || type == Types.NVARCHAR || type == Types.NCHAR;
		}

		private void alignPrimaryKey() throws SQLException {
			DaoSchemaPK pk = tbl.getPK();
			if (pk == null || pk.getFields().isEmpty()) {
				return;
			}
			// KEY_SEQ as TreeMap key yields the current key columns in key order, ready to compare
			// with the definition's order.
			TreeMap<Integer, String> cur = new TreeMap<Integer, String>();
			String curName = null;
			try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, dbTableName)) {
				while (rs.next()) {
					cur.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME").toUpperCase(Locale.ROOT));
					curName = rs.getString("PK_NAME");
				}
			}
			List<String> wanted = new ArrayList<String>();
			for (String n : pk.getFieldNames()) {
				wanted.add(n.toUpperCase(Locale.ROOT));
			}
			// Same columns in the same order means nothing to do; no current key, other columns or
			// another order all lead to a rebuild.
			if (new ArrayList<String>(cur.values()).equals(wanted)) {
				return;
			}
			// The old key is dropped first, by name when the driver reports one, otherwise with
			// DROP PRIMARY KEY.
			if (!cur.isEmpty()) {
				if (postgres || curName != null) {
					execute("ALTER TABLE " + tbl.getTableName() + " DROP CONSTRAINT " + curName);
				} else {
					execute("ALTER TABLE " + tbl.getTableName() + " DROP PRIMARY KEY");
				}
			}
			// Key columns must be NOT NULL before ADD PRIMARY KEY; PostgreSQL needs SET NOT NULL.
			// A failure here is logged and the key is still attempted.
			for (String n : pk.getFieldNames()) {
				if (postgres) {
					execute("ALTER TABLE " + tbl.getTableName() + " ALTER COLUMN " + n + " SET NOT NULL");
				} else {
					execute("ALTER TABLE " + tbl.getTableName() + " ALTER COLUMN " + n + " NOT NULL");
				}
			}
			StringBuilder sb = new StringBuilder("ALTER TABLE ").append(tbl.getTableName()).append(" ADD ");
			if (pk.getName() != null && !pk.getName().trim().equals("")) {
				sb.append("CONSTRAINT ").append(pk.getName()).append(' ');
			}
			sb.append("PRIMARY KEY (").append(String.join(", ", pk.getFieldNames())).append(")");
			execute(sb.toString());
		}

		/** nomi (maiuscolo) dei vincoli della tabella */
		private Set<String> existingConstraints() {
			Set<String> result = new HashSet<String>();
			String sql;
			// PostgreSQL and H2 read information_schema, Derby reads its system catalog; both
			// compare dbTableName and schema in stored case.
			if (postgres || h2) {
				sql = "SELECT constraint_name FROM information_schema.table_constraints WHERE table_name = ? AND table_schema = ?";
			} else {
				sql = "SELECT C.CONSTRAINTNAME FROM SYS.SYSCONSTRAINTS C "
						+ "JOIN SYS.SYSTABLES T ON C.TABLEID = T.TABLEID "
						+ "JOIN SYS.SYSSCHEMAS S ON T.SCHEMAID = S.SCHEMAID "
						+ "WHERE T.TABLENAME = ? AND S.SCHEMANAME = ?";
			}
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				ps.setString(1, dbTableName);
				ps.setString(2, schema);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						result.add(rs.getString(1).toUpperCase(Locale.ROOT));
					}
				}
			} catch (SQLException e) {
				p_log.error("Lettura vincoli di " + tbl.getTableName() + ": " + e.getMessage());
			}
			return result;
		}

		private void alignUniqueConstraints() {
			if (tbl.getUniqueConstraints().isEmpty()) {
				return;
			}
			Set<String> existing = existingConstraints();
			for (DaoSchemaUniqueConstraint c : tbl.getUniqueConstraints()) {
				// Matched by name only: a same-named constraint on other columns is left
				// unchanged, and one without columns is skipped.
				if (c.getFields().isEmpty() || existing.contains(c.getName().toUpperCase(Locale.ROOT))) {
					continue;
				}
				execute("ALTER TABLE " + tbl.getTableName() + " ADD CONSTRAINT " + c.getName() + " UNIQUE (" + String.join(", ", c.getFieldNames()) + ")");
			}
		}

		private void alignIndexes() throws SQLException {
			if (tbl.getIndexes().isEmpty()) {
				return;
			}
			Set<String> existing = new HashSet<String>();
			// unique=false lists all indexes, approximate=true allows cached statistics; statistic
			// rows carry a null INDEX_NAME, hence the check.
			try (ResultSet rs = meta.getIndexInfo(catalog, schema, dbTableName, false, true)) {
				while (rs.next()) {
					String n = rs.getString("INDEX_NAME");
					if (n != null) {
						existing.add(n.toUpperCase(Locale.ROOT));
					}
				}
			}
			for (DaoSchemaIndex i : tbl.getIndexes()) {
				// As for constraints, indexes are matched by name only and empty ones are skipped.
				if (i.getFields().isEmpty() || existing.contains(i.getName().toUpperCase(Locale.ROOT))) {
					continue;
				}
				execute("CREATE " + (i.isUnique() ? "UNIQUE " : "") + "INDEX " + i.getName() + " ON " + tbl.getTableName() + " (" + String.join(", ", i.getFieldNames()) + ")");
			}
		}

		/**
		 * Each DDL statement runs in its own Statement; success is logged at info, failure clears
		 * ok and the run continues with the next step.
		 */
		private void execute(String sql) {
			try (Statement st = conn.createStatement()) {
				st.executeUpdate(sql);
				p_log.info(sql);
			} catch (SQLException e) {
				ok = false;
				p_log.error(sql + ": " + e.getMessage());
			}
		}
	}
}
