package it.dao.beans;

import it.dao.data.DaoDataML;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;

/**
 * Anagrafica a piu' livelli (gruppi, zone, listini...): la chiave e' fatta dai campi di
 * livello (LIV1..LIVn) e il codice completo e' l'unione dei livelli impostati separati da
 * punto ("001.002.003"). Al salvataggio scrive codice, numero di livello e flag di nodo
 * (S se ha livelli inferiori) e marca come nodo il livello superiore, che deve esistere;
 * non elimina un livello che ne ha di inferiori.
 */
public class DaoAnagraficaML extends DaoAnagrafica {

	private static final long serialVersionUID = 1L;

	private int p_levelNumericLength = 0;

	public DaoAnagraficaML() {
		super();
	}

	/**
	 * Use this overload to set the data: getDataML casts p_daoData to DaoDataML, so anything else
	 * there fails at the cast.
	 */
	public void setDaoData(DaoDataML dd) {
		super.setDaoData(dd);
	}

	private DaoDataML getDataML() {
		return (DaoDataML) p_daoData;
	}

	/** lunghezza dei livelli numerici: i valori vengono completati con zeri a sinistra */
	public void setLevelNumericLength(int length) {
		p_levelNumericLength = length;
	}

	/** i codici dal primo livello fino al codice indicato: "1.2.3" -> {"1","1.2","1.2.3"} */
	public static String[] getCompleteTree(String code) {
		// Null or blank code gives an empty array. split drops trailing empty parts, so "1.2."
		// gives {"1","1.2"}.
		if (code == null || code.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = code.trim().split("\\.");
		String[] tree = new String[parts.length];
		StringBuilder sb = new StringBuilder();
		for (int z = 0; z < parts.length; z++) {
			if (z > 0) {
				sb.append('.');
			}
			sb.append(parts[z]);
			tree[z] = sb.toString();
		}
		return tree;
	}

	/**
	 * i valori dei livelli impostati, nell'ordine della chiave; nel record nuovo il campo del codice
	 * completo li segue, come gli eventi della finestra lo leggono (il codice del livello superiore)
	 */
	private List<String> getLevels() {
		List<String> l = new ArrayList<String>();
		for (String k : getKeyFields()) {
			JComponent c = getDaoComponent(k);
			Object v = c == null ? null : ((DaoDbComponent) c).getValue();
			String s = v == null ? "" : v.toString().trim();
			// Stops at the first blank level, so levels after a gap are not part of the code.
			if (s.length() == 0) {
				break;
			}
			// Example with length 3: "7" becomes "007" and is written back to the component.
			// Non-numeric values and values already long enough are left as they are.
			if (p_levelNumericLength > 0 && s.matches("\\d+") && s.length() < p_levelNumericLength) {
				s = "0".repeat(p_levelNumericLength - s.length()) + s;
				((DaoDbComponent) c).setValue(s);
			}
			l.add(s);
		}
		// Only in insert mode is the complete-code field rewritten from the levels. Any call here,
		// including getCurrentLevel, can also pad the level fields.
		JComponent code = getModo() == MODO_CARICA ? getDaoComponent(getDataML().getCodeField()) : null;
		if (code != null) {
			((DaoDbComponent) code).setValue(String.join(".", l));
		}
		return l;
	}

	/** la chiave e' il primo livello e i livelli sopra l'ultimo impostato; quelli non usati restano vuoti */
	@Override
	protected boolean isKeyComplete() {
		int levels = 0;
		boolean blank = false;
		for (String k : getKeyFields()) {
			JComponent c = getDaoComponent(k);
			Object v = c == null ? null : ((DaoDbComponent) c).getValue();
			// A filled level after a blank one makes the key incomplete. For example, LIV1 set,
			// LIV2 blank and LIV3 set gives false.
			if (isEmptyValue(v)) {
				blank = true;
			}
			else if (blank) {
				return false;
			}
			else {
				levels++;
			}
		}
		return levels > 0;
	}

	/**
	 * Nuovo record: i livelli digitati in interrogazione (non quelli del record caricato) restano la
	 * chiave del record nuovo, cosi' gli eventi della finestra (AfterRecAdd) ne vedono il livello.
	 */
	@Override
	public void azione_carica(Hashtable<String, Object> values) {
		Hashtable<String, Object> start = new Hashtable<String, Object>();
		// Levels are carried over only from query mode when no record is loaded or the key was
		// retyped. Levels are put first, so the passed values override them.
		if (getModo() == MODO_INTERROGA && (!isRecordLoaded() || keyChanged())) {
			List<String> levels = getLevels();
			List<String> keys = getKeyFields();
			for (int z = 0; z < levels.size(); z++) {
				start.put(keys.get(z), levels.get(z));
			}
		}
		if (values != null) {
			start.putAll(values);
		}
		// With no carried levels, the original argument goes through unchanged, null included.
		super.azione_carica(start.isEmpty() ? values : start);
	}

	/** livello del record corrente (numero di livelli impostati) */
	public int getCurrentLevel() {
		return getLevels().size();
	}

	@Override
	protected boolean addExtraSaveFields(List<String> fields, List<Object> values, int modo) {
		List<String> levels = getLevels();
		if (levels.isEmpty()) {
			return false;
		}
		// Example: levels {"001","002"} give code "001.002", level 2 and parent "001".
		String code = String.join(".", levels);
		if (levels.size() > 1) {
			String parent = String.join(".", levels.subList(0, levels.size() - 1));
			// exists needs a count above 0, so a failed query (-1) is reported as a missing
			// parent.
			if (!exists(parent)) {
				showWarning("Livello superiore " + parent + " inesistente");
				return false;
			}
		}
		DaoDataML dd = getDataML();
		put(fields, values, dd.getCodeField(), code);
		put(fields, values, dd.getLevelField(), Integer.valueOf(levels.size()));
		// hasChildren is true for any non-zero count, so a failed query (-1) sets the flag to "S".
		put(fields, values, dd.getFlagNodeField(), hasChildren(code) ? "S" : "N");
		if (levels.size() > 1) {
			// The parent is flagged by its own UPDATE, run here before this record is written.
			markNode(String.join(".", levels.subList(0, levels.size() - 1)));
		}
		return true;
	}

	private void put(List<String> fields, List<Object> values, String field, Object value) {
		// A blank field name means the table has no such column, and nothing is added.
		if (field == null || field.length() == 0) {
			return;
		}
		for (int z = 0; z < fields.size(); z++) {
			// Replaces a field already in the list (case ignored), so the column never appears
			// twice.
			if (fields.get(z).equalsIgnoreCase(field)) {
				values.set(z, value);
				return;
			}
		}
		fields.add(field);
		values.add(value);
	}

	@Override
	protected boolean canDeleteRecord() {
		List<String> levels = getLevels();
		// A failed count (-1) counts as having children, so deletion is refused on a read error.
		if (hasChildren(String.join(".", levels))) {
			showWarning("Impossibile eliminare: esistono livelli inferiori");
			return false;
		}
		return true;
	}

	private String filterWhere() {
		String sf = p_daoData.getSetupFilterField();
		// The filter condition comes before the code in WHERE, so the filter parameter is bound
		// first.
		return sf != null && sf.length() > 0 ? sf + "=? AND " : "";
	}

	private boolean exists(String code) {
		return count("SELECT COUNT(*) FROM " + p_daoData.getTable() + " WHERE " + filterWhere() + getDataML().getCodeField() + "=?", code) > 0;
	}

	private boolean hasChildren(String code) {
		// The trailing dot keeps siblings out: "001" matches "001.002" but not "0010".
		return count("SELECT COUNT(*) FROM " + p_daoData.getTable() + " WHERE " + filterWhere() + getDataML().getCodeField() + " LIKE ?", code + ".%") != 0;
	}

	private long count(String sql, String code) {
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			int i = 1;
			if (filterWhere().length() > 0) {
				ps.setString(i++, getSetupFilter());
			}
			ps.setString(i, code);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : 0;
			}
		}
		catch (SQLException ex) {
			showError("Errore lettura livelli: " + ex.getMessage());
			return -1;
		}
	}

	/** il livello superiore diventa un nodo */
	private void markNode(String parent) {
		String flag = getDataML().getFlagNodeField();
		if (flag == null || flag.length() == 0) {
			return;
		}
		String sql = "UPDATE " + p_daoData.getTable() + " SET " + flag + "=? WHERE " + filterWhere() + getDataML().getCodeField() + "=?";
		try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
			int i = 1;
			// In the UPDATE the flag value is parameter 1, then the filter (if any), then the
			// code.
			ps.setString(i++, "S");
			if (filterWhere().length() > 0) {
				ps.setString(i++, getSetupFilter());
			}
			ps.setString(i, parent);
			ps.executeUpdate();
		}
		catch (SQLException ex) {
			showError("Errore aggiornamento livello superiore: " + ex.getMessage());
		}
	}
}
