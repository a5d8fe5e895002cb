package it.dao.util;

import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Le definizioni di una ricerca, lette dalla tabella delle ricerche (SYS_SEARCH): per un
 * identificativo (IDRICERCA) una o piu' varianti (NUMRICERCA) con titolo, query (SQLSEARCH, con
 * parametri [PAR:NOME]), intestazioni, larghezze e tipi delle colonne (COLNAME, COLWIDTH,
 * COLFORMAT), campi restituiti (RESULTFIELDS), colonna del filtro iniziale (FIRSTFILTERCOLNAME) e
 * classe della gestione dell'archivio (GESTCLASS). Le liste sono separate da ';'.
 * <p>
 * Se la tabella non ha righe per l'identificativo e questo e' il nome di una tabella, la ricerca
 * e' su quella tabella: tutte le colonne, filtrate per ditta se la tabella ha una colonna
 * *_FILTER, restituendo le colonne della chiave primaria.
 */
public class DaoSearchProvider
{
	/**
	 * Una variante della ricerca.
	 */
	public static class SearchDefinition
	{
		private final int p_num;
		private final String p_titolo;
		private final String p_descr;
		private final String p_sql;
		private final String[] p_colName;
		private final int[] p_colWidth;
		private final String[] p_colFormat;
		private final String[] p_resultFields;
		private final String p_firstFilterColName;
		private final String p_gestClass;
		private final int p_windowState;

		public SearchDefinition(int num, String titolo, String descr, String sql, String[] colName, int[] colWidth, String[] colFormat,
				String[] resultFields, String firstFilterColName, String gestClass, int windowState)
		{
			p_num = num;
			p_titolo = titolo;
			p_descr = descr;
			p_sql = sql;
			p_colName = colName;
			p_colWidth = colWidth;
			p_colFormat = colFormat;
			p_resultFields = resultFields;
			p_firstFilterColName = firstFilterColName;
			p_gestClass = gestClass;
			p_windowState = windowState;
		}

		public int getNum()
		{
			return p_num;
		}

		public String getTitolo()
		{
			return p_titolo;
		}

		public String getDescr()
		{
			return p_descr;
		}

		public String getSql()
		{
			return p_sql;
		}

		/** Intestazione della colonna (null se non definita). */
		public String getColName(int col)
		{
			// An index past the list, or an empty entry, means no heading.
			return col < p_colName.length && !p_colName[col].equals("") ? p_colName[col] : null;
		}

		/** Larghezza della colonna (-1 se non definita, 0 nascosta). */
		public int getColWidth(int col)
		{
			// Widths: -1 means undefined and 0 means hidden.
			return col < p_colWidth.length ? p_colWidth[col] : -1;
		}

		/** Tipo dato della colonna (TEXT se non definito). */
		public String getColFormat(int col)
		{
			return col < p_colFormat.length && !p_colFormat[col].equals("") ? p_colFormat[col] : "TEXT";
		}

		public String[] getResultFields()
		{
			return p_resultFields;
		}

		public String getFirstFilterColName()
		{
			return p_firstFilterColName;
		}

		public String getGestClass()
		{
			return p_gestClass;
		}

		/** 1: finestra a tutto schermo. */
		public int getWindowState()
		{
			return p_windowState;
		}

		@Override
		public String toString()
		{
			// An empty title falls back to the variant number.
			return p_titolo.equals("") ? String.valueOf(p_num) : p_titolo;
		}
	}

	private final String p_idSearch;
	private final ArrayList<SearchDefinition> p_definitions = new ArrayList<>();

	/**
	 * @param connection la connessione
	 * @param table      la tabella delle ricerche (SYS_SEARCH)
	 * @param idSearch   l'identificativo della ricerca
	 */
	public DaoSearchProvider(Connection connection, String table, String idSearch)
	{
		p_idSearch = DaoString.getNotNullString(idSearch).trim();
		// Without a connection, no definition is loaded and getDefinitions() stays empty.
		if (connection == null)
		{
			return;
		}
		// The table name is concatenated into the SQL, so only plain identifiers are accepted.
		if (!isIdentifier(table))
		{
			throw new IllegalArgumentException("Tabella delle ricerche non valida: " + table);
		}
		try (PreparedStatement ps = connection.prepareStatement("SELECT NUMRICERCA, TITOLO, DESCRICERCA, SQLSEARCH, COLNAME, COLWIDTH, COLFORMAT, "
				+ "RESULTFIELDS, FIRSTFILTERCOLNAME, GESTCLASS, WINDOWSSTATE FROM " + table + " WHERE IDRICERCA = ? ORDER BY NUMRICERCA"))
		{
			ps.setString(1, p_idSearch);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					// COLNAME, COLWIDTH and COLFORMAT are split by position, so the i-th entries
					// describe the same column. Formats, result fields and the filter column are
					// uppercased.
					p_definitions.add(new SearchDefinition(rs.getInt(1), str(rs.getString(2)), str(rs.getString(3)), str(rs.getString(4)),
							split(rs.getString(5)), toInt(split(rs.getString(6))), upper(split(rs.getString(7))), upper(split(rs.getString(8))),
							str(rs.getString(9)).toUpperCase(), str(rs.getString(10)), rs.getInt(11)));
				}
			}
		}
		catch (SQLException e)
		{
			// A read error is only logged. Rows read before the error are kept, and in that case
			// the table fallback does not run.
			new DaoLogger().getLogger(DaoSearchProvider.class).error("Lettura ricerca " + p_idSearch + ": " + e.getMessage());
		}
		// The table fallback runs only when no variant was read.
		if (p_definitions.isEmpty())
		{
			addTableDefinition(connection);
		}
	}

	public String getIdSearch()
	{
		return p_idSearch;
	}

	/**
	 * Le varianti della ricerca (nessuna se la ricerca non e' definita).
	 */
	public ArrayList<SearchDefinition> getDefinitions()
	{
		return p_definitions;
	}

	private static boolean isIdentifier(String s)
	{
		return s != null && s.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static String str(String s)
	{
		return DaoString.getNotNullString(s).trim();
	}

	private static String[] split(String s)
	{
		String v = str(s);
		if (v.equals(""))
		{
			return new String[0];
		}
		// The -1 limit keeps trailing empty entries, so "A;;B" has four entries and positions stay
		// aligned with the columns.
		String[] parts = v.split(";", -1);
		for (int i = 0; i < parts.length; i++)
		{
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	private static String[] upper(String[] v)
	{
		for (int i = 0; i < v.length; i++)
		{
			v[i] = v[i].toUpperCase();
		}
		return v;
	}

	private static int[] toInt(String[] v)
	{
		int[] r = new int[v.length];
		for (int i = 0; i < v.length; i++)
		{
			try
			{
				r[i] = Integer.parseInt(v[i]);
			}
			catch (NumberFormatException e)
			{
				// A width that is not an integer counts as undefined (-1), like a missing one.
				r[i] = -1;
			}
		}
		return r;
	}

	private static String getFormat(int sqlType)
	{
		switch (sqlType)
		{
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				return "NUMERIC";
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return "AMOUNT";
			case Types.DATE:
			case Types.TIMESTAMP:
				return "DATE";
			default:
				return "TEXT";
		}
	}

	/**
	 * La ricerca sulla tabella che ha il nome dell'identificativo.
	 */
	private void addTableDefinition(Connection conn)
	{
		// The id becomes a table name in the generated SQL, so only plain identifiers are used.
		if (!isIdentifier(p_idSearch))
		{
			return;
		}
		try
		{
			DatabaseMetaData md = conn.getMetaData();
			String table = null;
			String schema = null;
			// Databases store unquoted names in upper or lower case, so both are tried; the first
			// table found in any schema wins.
			for (String name : new String[] { p_idSearch.toUpperCase(), p_idSearch.toLowerCase() })
			{
				try (ResultSet rs = md.getTables(null, null, name, new String[] { "TABLE" }))
				{
					if (rs.next())
					{
						table = rs.getString("TABLE_NAME");
						schema = rs.getString("TABLE_SCHEM");
						break;
					}
				}
			}
			if (table == null)
			{
				return;
			}
			ArrayList<String> cols = new ArrayList<>();
			ArrayList<String> formats = new ArrayList<>();
			String filterCol = null;
			// JDBC returns columns in ordinal position order, which sets the column order of the
			// search.
			try (ResultSet rs = md.getColumns(null, schema, table, null))
			{
				while (rs.next())
				{
					String c = rs.getString("COLUMN_NAME").toUpperCase();
					cols.add(c);
					formats.add(getFormat(rs.getInt("DATA_TYPE")));
					// Only the first column ending in _FILTER is used as the company filter.
					if (filterCol == null && c.endsWith("_FILTER"))
					{
						filterCol = c;
					}
				}
			}
			ArrayList<String> keys = new ArrayList<>();
			try (ResultSet rs = md.getPrimaryKeys(null, schema, table))
			{
				ArrayList<Object[]> pk = new ArrayList<>();
				while (rs.next())
				{
					pk.add(new Object[] { rs.getShort("KEY_SEQ"), rs.getString("COLUMN_NAME").toUpperCase() });
				}
				// JDBC orders primary key rows by column name, so sorting by KEY_SEQ restores the
				// key order.
				pk.sort((a, b) -> Short.compare((Short) a[0], (Short) b[0]));
				for (Object[] k : pk)
				{
					// The filter column is never a returned field.
					if (!k[1].equals(filterCol))
					{
						keys.add((String) k[1]);
					}
				}
			}
			if (keys.isEmpty() && !cols.isEmpty())
			{
				// Without a primary key, the first column is returned, skipping the filter column
				// when it comes first and another column exists.
				keys.add(cols.get(filterCol != null && cols.get(0).equals(filterCol) && cols.size() > 1 ? 1 : 0));
			}
			// The filter, when present, compares with the [PAR:SYS_FILTER] parameter.
			String sql = "SELECT * FROM " + table.toUpperCase() + (filterCol != null ? " WHERE " + filterCol + " = [PAR:SYS_FILTER]" : "");
			String[] colName = cols.toArray(new String[0]);
			int[] colWidth = new int[cols.size()];
			for (int i = 0; i < colWidth.length; i++)
			{
				// The filter column is hidden (width 0); all others get width 120.
				colWidth[i] = cols.get(i).equals(filterCol) ? 0 : 120;
			}
			// The initial filter goes on the first returned field.
			p_definitions.add(new SearchDefinition(1, table.toUpperCase(), "", sql, colName, colWidth, formats.toArray(new String[0]), keys.toArray(new String[0]),
					keys.isEmpty() ? "" : keys.get(0), "", 0));
		}
		catch (SQLException e)
		{
			new DaoLogger().getLogger(DaoSearchProvider.class).error("Ricerca su tabella " + p_idSearch + ": " + e.getMessage());
		}
	}
}
