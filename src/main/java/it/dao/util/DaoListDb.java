package it.dao.util;

import it.dao.data.KeyValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * DaoList letta da un ResultSet: una riga per record, le colonne con i nomi (alias) della query e
 * i valori come li da' il driver (i CLOB come String, i BLOB come byte[]). Le righe si possono
 * poi scrivere in una tabella con saveData.
 */
public class DaoListDb extends DaoList {

	private static final long serialVersionUID = 1L;

	public DaoListDb() {
		super();
	}

	/**
	 * Legge tutte le righe del ResultSet (che resta aperto: lo chiude chi l'ha creato). Un errore
	 * di lettura e' un IllegalStateException con la SQLException come causa.
	 */
	public DaoListDb(ResultSet rs) {
		super();
		setData(rs);
	}

	/** Sostituisce nomi di colonna e righe con quelli del ResultSet (errori come nel costruttore). */
	public void setData(ResultSet rs) {
		try {
			load(rs);
		} catch (SQLException ex) {
			throw new IllegalStateException("Lettura dati non riuscita: " + ex.getMessage(), ex);
		}
	}

	private void load(ResultSet rs) throws SQLException {
		// Emptied first, so setData replaces the rows instead of appending to them.
		removeAllElements();
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		// PostgreSQL da' in minuscolo i nomi non quotati: si riportano in maiuscolo come su Derby
		boolean minuscoli = rs.getStatement() != null && rs.getStatement().getConnection().getMetaData().storesLowerCaseIdentifiers();
		String[] nomi = new String[n];
		for (int i = 0; i < n; i++) {
			// The label is the query alias; JDBC columns are 1-based.
			String l = md.getColumnLabel(i + 1);
			// Only all-lowercase labels are raised: "codice" becomes "CODICE", while a quoted
			// "Codice" keeps its case. With no Statement behind the ResultSet, names stay as
			// given.
			nomi[i] = minuscoli && l != null && l.equals(l.toLowerCase()) ? l.toUpperCase() : l;
		}
		setColumnName(nomi);
		while (rs.next()) {
			Object[] riga = new Object[n];
			// CLOB and BLOB values are read into String and byte[] here, while the row is current,
			// so the list holds no driver LOB objects.
			for (int i = 0; i < n; i++)
				riga[i] = leggi(rs.getObject(i + 1));
			add(riga);
		}
	}

	private static Object leggi(Object v) throws SQLException {
		if (v instanceof Clob) {
			try (Reader r = ((Clob) v).getCharacterStream()) {
				StringWriter w = new StringWriter();
				r.transferTo(w);
				return w.toString();
			} catch (IOException ex) {
				throw new SQLException("Lettura CLOB non riuscita", ex);
			}
		}
		if (v instanceof Blob) {
			try (InputStream in = ((Blob) v).getBinaryStream()) {
				return in.readAllBytes();
			} catch (IOException ex) {
				throw new SQLException("Lettura BLOB non riuscita", ex);
			}
		}
		return v;
	}

	/** Aggiunge una riga dai valori della mappa: in coda, o in testa con inTesta=true. */
	public int rowAdd(Map<String, ?> valori, boolean inTesta) {
		int idx = rowAdd(valori);
		// The row is appended, then moved to index 0. When it is the only row, it is already
		// there.
		if (inTesta && idx > 0) {
			Object[] riga = remove(idx);
			insertElementAt(riga, 0);
			idx = 0;
		}
		return idx;
	}

	/** Inserisce tutte le righe nella tabella (vedi saveData(Connection, String, Vector)). */
	public boolean saveData(Connection conn, String tabella) {
		return saveData(conn, tabella, null);
	}

	/**
	 * Scrive tutte le righe nella tabella, nelle colonne della lista che esistono nella tabella.
	 * <ul>
	 * <li>chiavi null o vuote: INSERT di ogni riga; una cella null non e' scritta, cosi' vale il
	 * default della colonna;</li>
	 * <li>con le chiavi: ogni riga aggiorna il record che ha quei valori nelle colonne chiave
	 * (UPDATE di tutte le altre colonne, null compresi) e, se non c'e', lo inserisce. Il valore
	 * di una chiave e' quello della riga; il KeyValue da' il nome, il tipo SQL e il valore usato
	 * se la lista non ha quella colonna.</li>
	 * </ul>
	 * true se sono state scritte righe, false se la lista e' vuota; un errore SQL e' un
	 * IllegalStateException (con la SQLException come causa), cosi' la transazione del chiamante
	 * si annulla.
	 */
	public boolean saveData(Connection conn, String tabella, Vector<KeyValue> chiavi) {
		try {
			Map<String, Integer> colTabella = colonneTabella(conn, tabella);
			for (int r = 0; r < size(); r++) {
				// With keys, the UPDATE comes first and the INSERT follows only when no record was
				// touched. Every record matching the keys is updated. Each row is its own
				// statement, and nothing is committed here.
				if (chiavi == null || chiavi.isEmpty() || update(conn, tabella, colTabella, chiavi, r) == 0)
					insert(conn, tabella, colTabella, r);
			}
		} catch (SQLException ex) {
			throw new IllegalStateException("Scrittura in " + tabella + " non riuscita: " + ex.getMessage(), ex);
		}
		// The result depends only on size, so rows that wrote nothing (all cells null, or no
		// matching column) still give true.
		return size() > 0;
	}

	private void insert(Connection conn, String tabella, Map<String, Integer> colTabella, int r) throws SQLException {
		String[] nomi = getColumnName();
		List<Integer> idx = new ArrayList<Integer>();
		StringBuilder cols = new StringBuilder();
		StringBuilder par = new StringBuilder();
		for (int i = 0; i < nomi.length; i++) {
			// Names are upper-cased to match the keys of colonneTabella. List columns absent from
			// the table are skipped.
			String nome = nomi[i] == null ? null : nomi[i].toUpperCase();
			if (nome == null || !colTabella.containsKey(nome) || getValue(r, i) == null)
				continue;
			if (!idx.isEmpty()) {
				cols.append(", ");
				par.append(", ");
			}
			cols.append(nome);
			par.append('?');
			idx.add(i);
		}
		// A row with nothing to write sends no statement rather than an empty column list.
		if (idx.isEmpty())
			return;
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + tabella + " (" + cols + ") VALUES (" + par + ")")) {
			for (int k = 0; k < idx.size(); k++) {
				int i = idx.get(k);
				imposta(ps, k + 1, getValue(r, i), colTabella.get(nomi[i].toUpperCase()));
			}
			ps.executeUpdate();
		}
	}

	/** UPDATE della riga r sul record delle chiavi: le righe aggiornate. */
	private int update(Connection conn, String tabella, Map<String, Integer> colTabella, Vector<KeyValue> chiavi, int r) throws SQLException {
		String[] nomi = getColumnName();
		List<Integer> idx = new ArrayList<Integer>();
		StringBuilder set = new StringBuilder();
		for (int i = 0; i < nomi.length; i++) {
			String nome = nomi[i] == null ? null : nomi[i].toUpperCase();
			// Key columns stay out of SET and appear only in the WHERE.
			if (nome == null || !colTabella.containsKey(nome) || eChiave(chiavi, nome))
				continue;
			if (!idx.isEmpty())
				set.append(", ");
			set.append(nome).append("=?");
			idx.add(i);
		}
		StringBuilder where = new StringBuilder();
		// Every key goes into the WHERE, even when the list lacks that column; its value then
		// comes from the KeyValue.
		for (KeyValue kv : chiavi) {
			if (where.length() > 0)
				where.append(" AND ");
			where.append(kv.fieldName.toUpperCase()).append("=?");
		}
		if (idx.isEmpty()) {
			// solo colonne chiave: basta sapere se il record c'e'
			try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM " + tabella + " WHERE " + where)) {
				impostaChiavi(ps, 1, chiavi, r);
				try (ResultSet rs = ps.executeQuery()) {
					// A positive count means the record exists, so saveData skips the INSERT.
					return rs.next() ? rs.getInt(1) : 0;
				}
			}
		}
		try (PreparedStatement ps = conn.prepareStatement("UPDATE " + tabella + " SET " + set + " WHERE " + where)) {
			for (int k = 0; k < idx.size(); k++) {
				int i = idx.get(k);
				int tipo = colTabella.get(nomi[i].toUpperCase());
				Object v = getValue(r, i);
				// Unlike insert, a null cell is written as NULL with the table's type, so an
				// update clears the column.
				if (v == null)
					ps.setNull(k + 1, tipo);
				else
					imposta(ps, k + 1, v, tipo);
			}
			// Key parameters follow the SET ones, starting at position idx.size()+1.
			impostaChiavi(ps, idx.size() + 1, chiavi, r);
			return ps.executeUpdate();
		}
	}

	private void impostaChiavi(PreparedStatement ps, int da, Vector<KeyValue> chiavi, int r) throws SQLException {
		for (int k = 0; k < chiavi.size(); k++) {
			KeyValue kv = chiavi.get(k);
			int i = getColumnIndex(kv.fieldName);
			// The key value is bound with kv.fieldType, not the table's column type.
			imposta(ps, da + k, i < 0 ? kv.fieldValue : getValue(r, i), kv.fieldType);
		}
	}

	private static boolean eChiave(Vector<KeyValue> chiavi, String nome) {
		for (KeyValue kv : chiavi) {
			if (nome.equalsIgnoreCase(kv.fieldName))
				return true;
		}
		return false;
	}

	/** Colonne (in maiuscolo) e tipi SQL della tabella. */
	private static Map<String, Integer> colonneTabella(Connection conn, String tabella) throws SQLException {
		Map<String, Integer> res = new LinkedHashMap<String, Integer>();
		// WHERE 1=0 returns no rows, so only the metadata is read, once per saveData call.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabella + " WHERE 1=0")) {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
				res.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
		}
		return res;
	}

	private static void imposta(PreparedStatement ps, int pos, Object v, int tipo) throws SQLException {
		// Only a plain java.util.Date is converted, according to the target column type. java.sql
		// subclasses and every other value go to setObject unchanged.
		if (v instanceof java.util.Date && !(v instanceof java.sql.Date || v instanceof java.sql.Timestamp || v instanceof java.sql.Time)) {
			long t = ((java.util.Date) v).getTime();
			switch (tipo) {
				case Types.DATE:
					ps.setDate(pos, new java.sql.Date(t));
					return;
				case Types.TIME:
					ps.setTime(pos, new java.sql.Time(t));
					return;
				default:
					ps.setTimestamp(pos, new java.sql.Timestamp(t));
					return;
			}
		}
		ps.setObject(pos, v, tipo);
	}
}
