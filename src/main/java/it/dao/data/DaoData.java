package it.dao.data;

import it.dao.schema.DaoSchemaField;
import it.dao.schema.DaoSchemaJoin;
import it.dao.schema.DaoSchemaTable;
import it.dao.schema.DaoSchemaTableContainer;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * La tabella dietro una finestra anagrafica (o un documento costruito da codice): nome, campi
 * chiave, colonna del filtro azienda, tabelle di dettaglio (DaoDataChild, legate da coppie di campi
 * testata/dettaglio) e tabelle collegate uno a uno (DaoDataLinkPCEmb).
 * <p>
 * recLoad legge il record e le righe dei dettagli, recSave scrive il record (modo 3 inserimento, 2
 * aggiornamento) e le righe dei dettagli, recDelete elimina righe dei dettagli e record; scrittura e
 * cancellazione avvengono in una transazione (DaoSafeTransaction) sulla connessione del DaoData.
 * <p>
 * La condizione filtroWhere ha la forma "CAMPO=? AND CAMPO=? ...": a ogni '?' si lega il KeyValue
 * con il nome del campo che lo precede (quello del filtro azienda, se manca, prende la ditta
 * corrente), altrimenti il KeyValue nella stessa posizione. Con filtroWhere vuoto la condizione e'
 * costruita dai KeyValue.
 */
public class DaoData {

	private static final Logger p_log = Logger.getLogger(DaoData.class);

	/** modo di recSave: aggiornamento del record esistente */
	public static final int MODO_VARIA = 2;
	/** modo di recSave: inserimento di un nuovo record */
	public static final int MODO_CARICA = 3;

	/**
	 * Finds the column compared just before a '?'. For "A.DITTA = " it gives DITTA. Forms such as
	 * IN (?) do not match and fall back to position.
	 */
	private static final Pattern WHERE_FIELD = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*(=|<>|!=|<=|>=|<|>|\\bLIKE)\\s*$", Pattern.CASE_INSENSITIVE);

	protected Connection p_connection;
	protected String p_setupFilter;
	protected String p_table = "";
	protected String p_setupFilterField = "";
	private String[] p_primaryKeyFld = new String[0];

	private final Vector<DaoDataChild> p_childs = new Vector<DaoDataChild>();
	private final Vector<DaoDataLinkPCEmb> p_linkPCEmbs = new Vector<DaoDataLinkPCEmb>();
	private DaoSchemaTable p_schemaTable = null;
	/**
	 * Keys are upper-case column labels; getFieldValue upper-cases its argument to match.
	 */
	private final LinkedHashMap<String, Object> p_record = new LinkedHashMap<String, Object>();

	private boolean p_referentialIntegrityForceDisable = false;
	private boolean p_mainTableForLink = false;
	private final Set<String> p_skipTablesReferentialIntegrity = new HashSet<String>();
	/** true se l'ultima lettura di readRow non e' riuscita per un errore */
	private boolean p_readRowFailed = false;

	/** connessione e ditta correnti del programma */
	public DaoData() {
		// These are the program-wide defaults. setConnection and setSetupFilter override them and
		// pass them on to registered tables.
		p_connection = DaoSingletonObjectProvider.getConnection();
		p_setupFilter = DaoSingletonObjectProvider.getSetupFilter();
	}

	// ------------------------------------------------------------------ impostazioni

	public void setConnection(Connection connection) {
		// Reaches only children and linked tables already registered; those added later pick the
		// connection up in addChild or addLinkPCEmb.
		p_connection = connection;
		for (DaoDataChild c : p_childs) {
			c.setConnection(connection);
		}
		for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
			e.setConnection(connection);
		}
	}

	public Connection getConnection() {
		return p_connection;
	}

	public void setSetupFilter(String setupFilter) {
		p_setupFilter = setupFilter;
		for (DaoDataChild c : p_childs) {
			c.setSetupFilter(setupFilter);
		}
		for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
			e.setSetupFilter(setupFilter);
		}
	}

	public String getSetupFilter() {
		return p_setupFilter;
	}

	public void setTable(String table) {
		p_table = table;
		// The cached structure belongs to the old table; getSchemaTable rereads it on demand.
		p_schemaTable = null;
	}

	public String getTable() {
		return p_table;
	}

	public void setPrimaryKeyFld(String[] primaryKeyFld) {
		// Null becomes an empty array, so the loops over keys need no null check.
		p_primaryKeyFld = primaryKeyFld == null ? new String[0] : primaryKeyFld;
	}

	public String getPrimaryKeyFld(int index) {
		return p_primaryKeyFld[index];
	}

	public int getNumPrimaryKeyFld() {
		return p_primaryKeyFld.length;
	}

	public void setSetupFilterField(String setupFilterField) {
		p_setupFilterField = setupFilterField == null ? "" : setupFilterField;
	}

	public String getSetupFilterField() {
		return p_setupFilterField;
	}

	/** registra una tabella di dettaglio (prende connessione e ditta del DaoData) */
	public void addChild(DaoDataChild child) {
		child.setMaster(this);
		if (p_connection != null) {
			child.setConnection(p_connection);
		}
		if (p_setupFilter != null) {
			child.setSetupFilter(p_setupFilter);
		}
		p_childs.add(child);
	}

	/** il dettaglio registrato con la tabella indicata, null se assente */
	public DaoDataChild getDaoDataChild(String table) {
		for (DaoDataChild c : p_childs) {
			if (c.getTable() != null && c.getTable().equalsIgnoreCase(table)) {
				return c;
			}
		}
		return null;
	}

	/** registra una tabella collegata uno a uno (prende connessione e ditta del DaoData) */
	public void addLinkPCEmb(DaoDataLinkPCEmb linkPCEmb) {
		// Adding the same object again does nothing (Vector.contains uses equals).
		if (p_linkPCEmbs.contains(linkPCEmb)) {
			return;
		}
		linkPCEmb.setMaster(this);
		if (p_connection != null) {
			linkPCEmb.setConnection(p_connection);
		}
		if (p_setupFilter != null) {
			linkPCEmb.setSetupFilter(p_setupFilter);
		}
		p_linkPCEmbs.add(linkPCEmb);
	}

	/** la tabella collegata uno a uno con il nome indicato, null se assente */
	public DaoDataLinkPCEmb getDaoDataLinkPCEmb(String table) {
		for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
			if (e.getTable() != null && e.getTable().equalsIgnoreCase(table)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * true: la tabella serve solo a collegare i dettagli (il record esiste gia' e non si scrive ne'
	 * si cancella); salvataggio e cancellazione riguardano solo dettagli e tabelle collegate.
	 */
	public void setMainTableForLink(boolean mainTableForLink) {
		p_mainTableForLink = mainTableForLink;
	}

	/** disattiva (true) il controllo dei record collegati prima della cancellazione */
	public void setReferentialIntegrityForceDisable(boolean disable) {
		p_referentialIntegrityForceDisable = disable;
	}

	public boolean isReferentialIntegrityForceDisable() {
		return p_referentialIntegrityForceDisable;
	}

	/** tabella i cui record collegati non impediscono la cancellazione */
	public void addSkipTableReferentialIntegrity(String table) {
		// Stored upper-case in the root locale so checkReferentialIntegrity can compare without
		// case. A null name throws.
		p_skipTablesReferentialIntegrity.add(table.toUpperCase(Locale.ROOT));
	}

	// ------------------------------------------------------------------ struttura

	/**
	 * Legge la struttura (colonne) della tabella, dei dettagli e delle tabelle collegate.
	 *
	 * @return true se tutte le strutture sono state lette
	 */
	public boolean createRecordset() {
		p_schemaTable = readSchemaTable(p_connection, p_table);
		boolean result = p_schemaTable != null;
		for (DaoDataChild c : p_childs) {
			// Uses &= rather than && so every child and linked table still reads its structure
			// after one fails.
			result &= c.getSchemaTable() != null;
		}
		for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
			result &= e.getSchemaTable() != null;
		}
		return result;
	}

	/** le colonne della tabella come sono nel database (indice = posizione nella SELECT *) */
	public DaoSchemaTable getSchemaTable() {
		if (p_schemaTable == null) {
			p_schemaTable = readSchemaTable(p_connection, p_table);
		}
		return p_schemaTable;
	}

	/**
	 * La condizione sul record: campo filtro azienda e campi chiave, "CAMPO=? AND ...".
	 */
	public String setupWhereFilterString() {
		StringBuilder sb = new StringBuilder();
		// Example: filter field DITTA and keys {CODICE, ANNO} give "DITTA=? AND CODICE=? AND
		// ANNO=?". With neither, the result is "".
		if (p_setupFilterField != null && !p_setupFilterField.trim().equals("")) {
			sb.append(p_setupFilterField).append("=?");
		}
		for (String k : p_primaryKeyFld) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			sb.append(k).append("=?");
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ lettura

	/**
	 * Legge il record che soddisfa la condizione e le righe dei dettagli e delle tabelle collegate.
	 *
	 * @return true se il record esiste
	 */
	public boolean recLoad(String filtroWhere, Vector keyValue) {
		List<KeyValue> keys = keys(keyValue);
		// Cleared first so a missing or failed read leaves no old values for getFieldValue or for
		// a later MODO_VARIA save.
		p_record.clear();
		String where = whereOrKeys(filtroWhere, keys);
		LinkedHashMap<String, Object> row = readRow(p_table, where, keys);
		if (row == null) {
			for (DaoDataChild c : p_childs) {
				// Clearing marks the rows as not set, so a following recSave leaves this detail
				// untouched.
				c.clearRows();
			}
			for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
				e.clearRow();
			}
			return false;
		}
		p_record.putAll(row);
		for (DaoDataChild c : p_childs) {
			// Details take the whole row, so a link field may be any column, not only a key.
			c.setMasterValues(row);
			c.recLoad();
		}
		for (DaoDataLinkPCEmb e : p_linkPCEmbs) {
			e.setMasterValues(row);
			e.recLoad();
		}
		return true;
	}

	/** un campo del record letto da recLoad (null se assente) */
	public Object getFieldValue(String fieldName) {
		return fieldName == null ? null : p_record.get(fieldName.toUpperCase(Locale.ROOT));
	}

	// ------------------------------------------------------------------ scrittura

	/**
	 * Come recSave(campi, valori, ...) con i campi e i valori della mappa.
	 */
	public boolean recSave(Hashtable<String, ?> fieldValues, String filtroWhere, Vector keyValue, int modo) {
		// A Hashtable cannot hold null values, so this overload can never write a column to null.
		String[] fields = new String[fieldValues.size()];
		Object[] values = new Object[fieldValues.size()];
		int z = 0;
		for (Map.Entry<String, ?> e : fieldValues.entrySet()) {
			fields[z] = e.getKey();
			values[z] = e.getValue();
			z++;
		}
		return recSave(fields, values, filtroWhere, keyValue, modo);
	}

	/**
	 * Scrive il record e poi le righe dei dettagli (quelle lette da recLoad o date con setData /
	 * setManualData, con i campi di collegamento presi dal record) e le tabelle collegate.
	 *
	 * @param fields      campi da scrivere
	 * @param values      valori dei campi
	 * @param filtroWhere condizione del record (aggiornamento)
	 * @param keyValue    valori della condizione; nell'inserimento le chiavi che sono colonne
	 *                    della tabella e mancano tra i campi vengono scritte
	 * @param modo        3 inserimento, 2 aggiornamento
	 */
	public boolean recSave(String[] fields, Object[] values, String filtroWhere, Vector keyValue, int modo) {
		List<KeyValue> keys = keys(keyValue);
		DaoSafeTransaction tr = new DaoSafeTransaction(p_connection);
		if (!tr.beginTransaction()) {
			return false;
		}
		boolean ok;
		try {
			// header is the master record the details see. For an update it starts from the loaded
			// record; keys, the company filter and the written fields then override it, in that
			// order.
			LinkedHashMap<String, Object> header = new LinkedHashMap<String, Object>();
			if (modo == MODO_VARIA) {
				header.putAll(p_record);
			}
			for (KeyValue kv : keys) {
				header.put(kv.fieldName.toUpperCase(Locale.ROOT), kv.fieldValue);
			}
			if (p_setupFilterField != null && !p_setupFilterField.equals("")) {
				header.put(p_setupFilterField.toUpperCase(Locale.ROOT), p_setupFilter);
			}
			for (int z = 0; z < fields.length; z++) {
				header.put(fields[z].toUpperCase(Locale.ROOT), values[z]);
			}
			// The record is not written, but the details still receive the header values.
			if (p_mainTableForLink) {
				ok = true;
			} else {
				ok = modo == MODO_CARICA ? insertRecord(fields, values, keys) : updateRecord(fields, values, filtroWhere, keys);
			}
			// Stops at the first failure, and later details are not written; rollback is then
			// called.
			for (int z = 0; ok && z < p_childs.size(); z++) {
				DaoDataChild c = p_childs.get(z);
				if (c.isDataSet()) {
					c.setMasterValues(header);
					ok = c.recSave();
				}
			}
			for (int z = 0; ok && z < p_linkPCEmbs.size(); z++) {
				DaoDataLinkPCEmb e = p_linkPCEmbs.get(z);
				if (e.isDataSet()) {
					e.setMasterValues(header);
					ok = e.recSave(modo);
				}
			}
			if (ok) {
				ok = tr.commit();
			}
			if (!ok) {
				tr.rollback();
			}
		} catch (RuntimeException ex) {
			p_log.error(p_table + ": " + ex.getMessage(), ex);
			segnalaErrore(p_table + ": " + ex);
			tr.rollback();
			ok = false;
		}
		return ok;
	}

	private boolean insertRecord(String[] fields, Object[] values, List<KeyValue> keyValue) {
		DaoQueryDML ins = new DaoQueryDML(p_connection, p_table);
		Set<String> written = new HashSet<String>();
		for (int z = 0; z < fields.length; z++) {
			ins.addField(new FieldValue(fields[z], Types.OTHER, values[z]));
			written.add(fields[z].toUpperCase(Locale.ROOT));
		}
		// The company filter is added only when the caller did not write it as a field.
		if (p_setupFilterField != null && !p_setupFilterField.equals("") && !written.contains(p_setupFilterField.toUpperCase(Locale.ROOT))) {
			ins.addField(new FieldValue(p_setupFilterField, Types.VARCHAR, p_setupFilter));
			written.add(p_setupFilterField.toUpperCase(Locale.ROOT));
		}
		DaoSchemaTable st = getSchemaTable();
		if (keyValue != null) {
			for (KeyValue kv : keyValue) {
				String n = kv.fieldName.toUpperCase(Locale.ROOT);
				// A key is written only if it is not already a field and, when the structure is
				// known, only if it is a column of this table. With no structure, every key
				// passes.
				if (!written.contains(n) && (st == null || st.getField(n) != null)) {
					ins.addField(new FieldValue(kv.fieldName, kv.fieldType, kv.fieldValue));
					written.add(n);
				}
			}
		}
		if (!ins.executeInsert()) {
			segnalaErrore(p_table + ": " + (ins.getLastError() == null ? "inserimento non eseguito" : ins.getLastError().getMessage()));
			return false;
		}
		return true;
	}

	private boolean updateRecord(String[] fields, Object[] values, String filtroWhere, List<KeyValue> keyValue) {
		String where = whereOrKeys(filtroWhere, keyValue);
		// An empty condition is refused so an UPDATE never touches the whole table.
		if (where.equals("")) {
			p_log.error(p_table + ": aggiornamento senza condizione non eseguito");
			return false;
		}
		// With no fields there is nothing to write, and that counts as success; the details are
		// still saved.
		if (fields.length == 0) {
			return true;
		}
		StringBuilder sb = new StringBuilder("UPDATE ").append(p_table).append(" SET ");
		List<Object[]> params = new ArrayList<Object[]>();
		for (int z = 0; z < fields.length; z++) {
			if (z > 0) {
				sb.append(", ");
			}
			sb.append(fields[z]).append(" = ?");
			params.add(new Object[] { values[z], Integer.valueOf(Types.OTHER) });
		}
		sb.append(" WHERE ").append(where);
		// The condition values follow the SET values, matching the order of the '?' in the
		// statement.
		for (KeyValue kv : whereParams(where, keyValue)) {
			params.add(new Object[] { kv.fieldValue, Integer.valueOf(kv.fieldType) });
		}
		int n = executeUpdate(p_connection, sb.toString(), params);
		// Zero rows fails the save so the whole transaction rolls back; -1 (error) also fails n >
		// 0.
		if (n == 0) {
			segnalaErrore(p_table + ": record da aggiornare non trovato");
		}
		return n > 0;
	}

	// ------------------------------------------------------------------ cancellazione

	/** cancella il record con la condizione costruita dalle chiavi */
	public boolean recDelete(Vector keyValue) {
		// Same as recDelete("", keyValue): with no filter, whereOrKeys builds this same condition.
		return recDelete(buildWhere(keys(keyValue)), keyValue);
	}

	/**
	 * Elimina le righe dei dettagli e delle tabelle collegate e il record. Se altre tabelle
	 * (relazioni dello schema applicativo) hanno righe che fanno riferimento al record la
	 * cancellazione non avviene, salvo setReferentialIntegrityForceDisable(true).
	 *
	 * @return true se la cancellazione e' riuscita (anche quando il record non esiste)
	 */
	public boolean recDelete(String filtroWhere, Vector keyValue) {
		List<KeyValue> keys = keys(keyValue);
		String where = whereOrKeys(filtroWhere, keys);
		if (where.equals("")) {
			p_log.error(p_table + ": cancellazione senza condizione non eseguita");
			return false;
		}
		LinkedHashMap<String, Object> row = readRow(p_table, where, keys);
		// A read error stops the delete. A record that simply does not exist still goes on and
		// returns true.
		if (row == null && p_readRowFailed) {
			return false;
		}
		// The check runs before the transaction starts, so nothing has been deleted when it
		// refuses.
		if (row != null && !p_mainTableForLink && !p_referentialIntegrityForceDisable && !checkReferentialIntegrity(row)) {
			return false;
		}
		DaoSafeTransaction tr = new DaoSafeTransaction(p_connection);
		if (!tr.beginTransaction()) {
			return false;
		}
		boolean ok = true;
		try {
			// Without the record there are no link values, so the details are left alone.
			if (row != null) {
				for (int z = 0; ok && z < p_childs.size(); z++) {
					DaoDataChild c = p_childs.get(z);
					c.setMasterValues(row);
					ok = c.recDelete();
				}
				for (int z = 0; ok && z < p_linkPCEmbs.size(); z++) {
					DaoDataLinkPCEmb e = p_linkPCEmbs.get(z);
					e.setMasterValues(row);
					ok = e.recDelete();
				}
			}
			if (ok && !p_mainTableForLink) {
				List<Object[]> params = new ArrayList<Object[]>();
				for (KeyValue kv : whereParams(where, keys)) {
					params.add(new Object[] { kv.fieldValue, Integer.valueOf(kv.fieldType) });
				}
				// Zero rows deleted still counts as success.
				ok = executeUpdate(p_connection, "DELETE FROM " + p_table + " WHERE " + where, params) >= 0;
			}
			if (ok) {
				ok = tr.commit();
			}
			if (!ok) {
				tr.rollback();
			}
		} catch (RuntimeException ex) {
			p_log.error(p_table + ": " + ex.getMessage(), ex);
			tr.rollback();
			ok = false;
		}
		// The loaded record is cleared only when the delete succeeds.
		if (ok) {
			p_record.clear();
		}
		return ok;
	}

	/**
	 * Controlla che nessuna tabella dello schema applicativo abbia righe collegate al record (le
	 * relazioni verso questa tabella; esclusi i dettagli e le tabelle collegate del DaoData e le
	 * tabelle indicate con addSkipTableReferentialIntegrity).
	 */
	private boolean checkReferentialIntegrity(Map<String, Object> row) {
		DaoSchemaTableContainer sc;
		try {
			sc = DaoSingletonObjectProvider.getApplicationSchemaContainer(p_connection).getSchemaContainer();
		} catch (RuntimeException ex) {
			p_log.error("Schema applicativo non disponibile: " + ex.getMessage());
			// When the application schema is unavailable, the check is skipped and the delete is
			// allowed.
			return true;
		}
		if (sc == null) {
			return true;
		}
		for (DaoSchemaJoin j : sc.getJoins()) {
			String t1 = j.getTable1();
			// Considers only enabled joins from another table (table1) to this one (table2).
			// Self-joins, skipped tables, details and linked tables are left out.
			if (!j.isForeignKeyConstraintCheckEnabled() || !j.getTable2().equalsIgnoreCase(p_table) || t1.equalsIgnoreCase(p_table)
					|| p_skipTablesReferentialIntegrity.contains(t1.toUpperCase(Locale.ROOT))
					|| getDaoDataChild(t1) != null || getDaoDataLinkPCEmb(t1) != null) {
				continue;
			}
			StringBuilder sb = new StringBuilder("SELECT COUNT(*) FROM ").append(t1).append(" WHERE ");
			List<Object[]> params = new ArrayList<Object[]>();
			boolean valid = true;
			for (int z = 0; z < j.getFields1().size(); z++) {
				Object v = row.get(j.getFields2().get(z).toUpperCase(Locale.ROOT));
				// "= ?" with null matches no row, so a null link value means nothing can refer to
				// the record through this join.
				if (v == null) {
					valid = false;
					break;
				}
				if (z > 0) {
					sb.append(" AND ");
				}
				sb.append(j.getFields1().get(z)).append(" = ?");
				params.add(new Object[] { v, Integer.valueOf(Types.OTHER) });
			}
			if (!valid || params.isEmpty()) {
				continue;
			}
			long n = count(sb.toString(), params);
			if (n > 0) {
				String descr = t1;
				if (sc.getTable(t1) != null && sc.getTable(t1).getTableDescription() != null && !sc.getTable(t1).getTableDescription().equals("")) {
					descr = sc.getTable(t1).getTableDescription() + " (" + t1 + ")";
				}
				String msg = "Impossibile eliminare: il record e' utilizzato in " + descr;
				p_log.warn(p_table + ": " + msg);
				if (DaoSingletonObjectProvider.getJMainFrame() != null) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage(msg, 2, false, true);
				}
				return false;
			}
		}
		return true;
	}

	private long count(String sql, List<Object[]> params) {
		// dentro una transazione un errore (tabella di un modulo assente) non deve annullarla
		Savepoint sp = null;
		try {
			// A savepoint is taken only inside a transaction; in autocommit a failed statement has
			// nothing to undo.
			if (!p_connection.getAutoCommit()) {
				sp = p_connection.setSavepoint();
			}
			long n;
			try (PreparedStatement ps = p_connection.prepareStatement(sql)) {
				bind(ps, params);
				try (ResultSet rs = ps.executeQuery()) {
					// COUNT(*) always returns one row; the 0 only covers a result with no rows.
					n = rs.next() ? rs.getLong(1) : 0L;
				}
			}
			if (sp != null) {
				p_connection.releaseSavepoint(sp);
			}
			return n;
		} catch (SQLException e) {
			// tabella di un modulo non presente nel database: nessun riferimento
			p_log.debug(sql + ": " + e.getMessage());
			if (sp != null) {
				try {
					p_connection.rollback(sp);
				} catch (SQLException e2) {
					p_log.debug(e2.getMessage());
				}
			}
			return 0L;
		}
	}

	// ------------------------------------------------------------------ supporto (anche per i dettagli)

	/** i KeyValue di un Vector (gli elementi che non lo sono sono ignorati) */
	static List<KeyValue> keys(Vector<?> keyValue) {
		List<KeyValue> result = new ArrayList<KeyValue>();
		if (keyValue != null) {
			for (Object o : keyValue) {
				// Elements that are not KeyValue are dropped, so positions in the result can
				// differ from those in the Vector.
				if (o instanceof KeyValue) {
					result.add((KeyValue) o);
				}
			}
		}
		return result;
	}

	private String whereOrKeys(String filtroWhere, List<KeyValue> keyValue) {
		if (filtroWhere != null && !filtroWhere.trim().equals("")) {
			return filtroWhere.trim();
		}
		return buildWhere(keyValue);
	}

	/** "CAMPO=? AND CAMPO=? ..." dai KeyValue */
	static String buildWhere(List<KeyValue> keyValue) {
		StringBuilder sb = new StringBuilder();
		if (keyValue != null) {
			for (KeyValue kv : keyValue) {
				if (sb.length() > 0) {
					sb.append(" AND ");
				}
				sb.append(kv.fieldName).append("=?");
			}
		}
		return sb.toString();
	}

	/**
	 * I valori da legare ai '?' della condizione: per ogni '?' il KeyValue con il nome del campo che
	 * lo precede, o la ditta per il campo filtro azienda, o il KeyValue nella stessa posizione.
	 */
	List<KeyValue> whereParams(String where, List<KeyValue> keyValue) {
		List<KeyValue> result = new ArrayList<KeyValue>();
		List<KeyValue> keys = keyValue == null ? new ArrayList<KeyValue>() : keyValue;
		boolean inString = false;
		int nPar = 0;
		for (int i = 0; i < where.length(); i++) {
			char c = where.charAt(i);
			// Quotes toggle a flag, so a '?' inside a literal is not a parameter. A doubled quote
			// toggles twice and leaves the flag unchanged.
			if (c == '\'') {
				inString = !inString;
			}
			if (inString || c != '?') {
				continue;
			}
			KeyValue found = null;
			// Only the text before the '?' is examined, and the pattern is anchored at its end.
			Matcher m = WHERE_FIELD.matcher(where.substring(0, i));
			if (m.find()) {
				String name = m.group(1);
				for (KeyValue kv : keys) {
					String kn = kv.fieldName;
					// A qualified KeyValue name such as T.CODICE matches on the part after the
					// last dot.
					int dot = kn.lastIndexOf('.');
					if (dot >= 0) {
						kn = kn.substring(dot + 1);
					}
					if (kn.equalsIgnoreCase(name)) {
						found = kv;
						break;
					}
				}
				// A company filter field with no KeyValue binds the current company as VARCHAR.
				if (found == null && p_setupFilterField != null && name.equalsIgnoreCase(p_setupFilterField)) {
					found = new KeyValue(name, Types.VARCHAR, p_setupFilter);
				}
			}
			// nPar counts every '?', named or not. In "CODICE=? AND X IN (?)" the second '?' takes
			// keys.get(1); past the end of the list it binds null as OTHER.
			if (found == null) {
				found = nPar < keys.size() ? keys.get(nPar) : new KeyValue("", Types.OTHER, null);
			}
			result.add(found);
			nPar++;
		}
		return result;
	}

	/** la prima riga di SELECT * FROM tabella WHERE condizione, null se non esiste */
	LinkedHashMap<String, Object> readRow(String table, String where, List<KeyValue> keyValue) {
		// Reset on each call so recDelete can tell "not found" (false) from "error" (true).
		p_readRowFailed = false;
		String sql = "SELECT * FROM " + table + (where.equals("") ? "" : " WHERE " + where);
		List<Object[]> params = new ArrayList<Object[]>();
		for (KeyValue kv : whereParams(where, keyValue)) {
			params.add(new Object[] { kv.fieldValue, Integer.valueOf(kv.fieldType) });
		}
		try (PreparedStatement ps = p_connection.prepareStatement(sql)) {
			bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				if (!rs.next()) {
					return null;
				}
				LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
				for (int z = 1; z <= md.getColumnCount(); z++) {
					// Labels are upper-cased in the root locale to match getFieldValue and the
					// header keys.
					row.put(md.getColumnLabel(z).toUpperCase(Locale.ROOT), DaoQuery.getColumnValue(rs, z));
				}
				return row;
			}
		} catch (SQLException | RuntimeException e) {
			// Any failure returns null, like a missing row; only p_readRowFailed tells the two
			// apart.
			p_readRowFailed = true;
			p_log.error(sql + ": " + e.getMessage());
			return null;
		}
	}

	/** esegue un'istruzione con parametri {valore, tipo}: righe interessate, -1 in caso di errore */
	static int executeUpdate(Connection conn, String sql, List<Object[]> params) {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, params);
			return ps.executeUpdate();
		} catch (SQLException e) {
			p_log.error(sql + ": " + e.getMessage());
			// The error is also shown to the user; callers only see -1.
			segnalaErrore(e.getMessage());
			return -1;
		}
	}

	/**
	 * Una scrittura non riuscita: il motivo va nel log e all'utente (i chiamanti ricevono solo
	 * false).
	 */
	static void segnalaErrore(String msg) {
		p_log.error(msg);
		if (DaoSingletonObjectProvider.getJMainFrame() != null) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + msg, 2, false, true);
		}
	}

	static void bind(PreparedStatement ps, List<Object[]> params) throws SQLException {
		// A single-slot holder passed to every bindValue call for this statement.
		ParameterMetaData[] pmd = new ParameterMetaData[1];
		for (int z = 0; z < params.size(); z++) {
			Object[] p = params.get(z);
			// JDBC parameters start at 1. Each entry must be {value, Integer type}; any other
			// shape throws ClassCastException.
			DaoQuery.bindValue(ps, pmd, z + 1, p[0], ((Integer) p[1]).intValue());
		}
	}

	/**
	 * Le colonne della tabella nel database (SELECT * senza righe): nome, tipo, lunghezza e indice
	 * (da 0); null se la tabella non e' leggibile.
	 */
	static DaoSchemaTable readSchemaTable(Connection conn, String table) {
		if (conn == null || table == null || table.trim().equals("")) {
			return null;
		}
		// WHERE 1=0 returns no rows but full column metadata.
		try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE 1=0"); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			DaoSchemaTable st = new DaoSchemaTable(table, "");
			for (int z = 1; z <= md.getColumnCount(); z++) {
				DaoSchemaField f = new DaoSchemaField(md.getColumnLabel(z).toUpperCase(Locale.ROOT), "", md.getColumnType(z), md.getPrecision(z));
				// The index starts at 0 and gives the position in row arrays; JDBC columns start
				// at 1.
				f.setFieldIndex(z - 1);
				st.addField(f);
			}
			return st;
		} catch (SQLException e) {
			p_log.error("Struttura di " + table + ": " + e.getMessage());
			return null;
		}
	}
}
