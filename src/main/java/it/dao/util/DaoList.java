package it.dao.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Lista di righe (Object[]) con nomi di colonna: ogni riga ha un valore per colonna, nello
 * stesso ordine dei nomi. E' il risultato tipico di una query (vedi DaoListDb).
 */
public class DaoList extends Vector<Object[]> {

	private static final long serialVersionUID = 1L;

	/** Operazioni di cellOperation. */
	public static final int OP_SOMMA = 0;
	public static final int OP_SOTTRAI = 1;

	private String[] p_columnName = new String[0];
	private ArrayList<Integer> p_sortCols = new ArrayList<Integer>();

	public DaoList() {
		super();
	}

	/** Lista vuota con la capacita' iniziale indicata. */
	public DaoList(int capacita) {
		super(capacita);
	}

	/** Lista con le righe date (array, oppure liste di valori); i nomi di colonna vanno impostati. */
	public DaoList(Collection<?> righe) {
		super();
		if (righe != null) {
			for (Object r : righe)
				super.add(toRow(r));
		}
	}

	private static Object[] toRow(Object r) {
		if (r == null)
			return new Object[0];
		if (r instanceof Object[]) {
			Object[] a = (Object[]) r;
			return a.getClass() == Object[].class ? a : Arrays.copyOf(a, a.length, Object[].class);
		}
		if (r instanceof Collection)
			return ((Collection<?>) r).toArray();
		return new Object[] { r };
	}

	// ================================================================== colonne

	public String[] getColumnName() {
		return p_columnName;
	}

	public String getColumnName(int idx) {
		return idx >= 0 && idx < p_columnName.length ? p_columnName[idx] : null;
	}

	public void setColumnName(String[] nomi) {
		p_columnName = nomi == null ? new String[0] : nomi.clone();
	}

	public void setColumnName(int idx, String nome) {
		if (idx >= p_columnName.length)
			p_columnName = Arrays.copyOf(p_columnName, idx + 1);
		p_columnName[idx] = nome;
	}

	public int getColumnCount() {
		return p_columnName.length;
	}

	/** Indice della colonna (a parita' di nome esatto, poi senza distinguere maiuscole); -1 se assente. */
	public int getColumnIndex(String nome) {
		if (nome == null)
			return -1;
		for (int i = 0; i < p_columnName.length; i++) {
			if (nome.equals(p_columnName[i]))
				return i;
		}
		for (int i = 0; i < p_columnName.length; i++) {
			if (nome.equalsIgnoreCase(p_columnName[i]))
				return i;
		}
		return -1;
	}

	private int colIndexOrFail(String nome) {
		int idx = getColumnIndex(nome);
		if (idx < 0)
			throw new IllegalArgumentException("Colonna inesistente: " + nome);
		return idx;
	}

	/** Inserisce una colonna in posizione idx, con il valore dato in ogni riga. */
	public void insertColumn(int idx, String nome, Object valore) {
		int n = Math.max(p_columnName.length, idx);
		String[] nomi = new String[n + 1];
		String[] vecchi = Arrays.copyOf(p_columnName, n);
		System.arraycopy(vecchi, 0, nomi, 0, idx);
		nomi[idx] = nome;
		System.arraycopy(vecchi, idx, nomi, idx + 1, n - idx);
		p_columnName = nomi;
		for (int r = 0; r < size(); r++) {
			Object[] vecchia = Arrays.copyOf(get(r), n);
			Object[] nuova = new Object[n + 1];
			System.arraycopy(vecchia, 0, nuova, 0, idx);
			nuova[idx] = valore;
			System.arraycopy(vecchia, idx, nuova, idx + 1, n - idx);
			super.set(r, nuova);
		}
	}

	/** Toglie la colonna idx da nomi e righe (un indice fuori dalle colonne non fa nulla). */
	public void deleteColumn(int idx) {
		if (idx < 0 || idx >= p_columnName.length)
			return;
		p_columnName = remove(p_columnName, idx, String[].class);
		for (int r = 0; r < size(); r++) {
			Object[] riga = get(r);
			if (idx < riga.length)
				super.set(r, remove(riga, idx, Object[].class));
		}
	}

	private static <T> T[] remove(T[] a, int idx, Class<? extends T[]> tipo) {
		T[] res = Arrays.copyOf(a, a.length - 1, tipo);
		System.arraycopy(a, idx + 1, res, idx, a.length - idx - 1);
		return res;
	}

	// ================================================================== righe

	/** Aggiunge la riga (copiata in un Object[] se e' di un altro tipo, allungata al numero di colonne). */
	@Override
	public synchronized boolean add(Object[] riga) {
		return super.add(fit(toRow(riga)));
	}

	private Object[] fit(Object[] riga) {
		return riga.length < p_columnName.length ? Arrays.copyOf(riga, p_columnName.length) : riga;
	}

	/** Aggiunge una riga dai valori della mappa (colonna -> valore); le colonne assenti restano null. */
	public int rowAdd(Map<String, ?> valori) {
		if (p_columnName.length == 0 && valori != null)
			p_columnName = valori.keySet().toArray(new String[0]);
		Object[] riga = new Object[p_columnName.length];
		if (valori != null) {
			for (Map.Entry<String, ?> e : valori.entrySet()) {
				int idx = getColumnIndex(e.getKey());
				if (idx >= 0)
					riga[idx] = e.getValue();
			}
		}
		super.add(riga);
		return size() - 1;
	}

	/** La riga come mappa colonna -> valore (valori null compresi); null se la riga non esiste. */
	public HashMap<String, Object> rowGet(int riga) {
		if (riga < 0 || riga >= size())
			return null;
		HashMap<String, Object> res = new HashMap<String, Object>();
		Object[] r = get(riga);
		for (int i = 0; i < p_columnName.length; i++)
			res.put(p_columnName[i], i < r.length ? r[i] : null);
		return res;
	}

	/** La riga come Hashtable colonna -> valore (i valori null non vi compaiono). */
	public Hashtable<String, Object> rowLoad(int riga) {
		Hashtable<String, Object> res = new Hashtable<String, Object>();
		Object[] r = get(riga);
		for (int i = 0; i < p_columnName.length && i < r.length; i++) {
			if (r[i] != null && p_columnName[i] != null)
				res.put(p_columnName[i], r[i]);
		}
		return res;
	}

	/** true se la riga ha, per ogni colonna della mappa, il valore indicato. */
	public boolean rowHas(int riga, Map<String, ?> valori) {
		if (valori == null)
			return true;
		for (Map.Entry<String, ?> e : valori.entrySet()) {
			int idx = getColumnIndex(e.getKey());
			if (idx < 0 || !valueEquals(getValue(riga, idx), e.getValue()))
				return false;
		}
		return true;
	}

	/** Una lista con la sola riga indicata (stessi nomi di colonna). */
	public DaoList getRow(int riga) {
		return getRows(riga, riga);
	}

	/** Una lista con le righe da 'da' ad 'a', estremi compresi. */
	public DaoList getRows(int da, int a) {
		DaoList res = emptyCopy();
		for (int r = Math.max(0, da); r <= a && r < size(); r++)
			res.addCopy(get(r));
		return res;
	}

	/** Una lista con le righe di quegli indici, nell'ordine dato (es. le righe selezionate di una griglia). */
	public DaoList getRows(int[] righe) {
		DaoList res = emptyCopy();
		if (righe != null) {
			for (int r : righe)
				res.addCopy(get(r));
		}
		return res;
	}

	/** Le righe che hanno tutti i valori della mappa. */
	public DaoList getRows(Map<String, ?> valori) {
		return getSubDaoListByValue(valori);
	}

	/** Le righe che hanno tutti i valori della mappa, in una nuova lista. */
	public DaoList getSubDaoListByValue(Map<String, ?> valori) {
		DaoList res = emptyCopy();
		for (int r = 0; r < size(); r++) {
			if (rowHas(r, valori))
				res.addCopy(get(r));
		}
		return res;
	}

	/** Gli indici delle righe che hanno tutti i valori della mappa. */
	public Integer[] getRowsByValue(Map<String, ?> valori) {
		ArrayList<Integer> res = new ArrayList<Integer>();
		for (int r = 0; r < size(); r++) {
			if (rowHas(r, valori))
				res.add(r);
		}
		return res.toArray(new Integer[0]);
	}

	/** Una nuova lista con le sole colonne indicate, nell'ordine dato (una colonna assente vale null). */
	public DaoList getDaoList(String[] colonne) {
		DaoList res = new DaoList();
		res.setColumnName(colonne);
		int[] idx = new int[colonne.length];
		for (int i = 0; i < colonne.length; i++)
			idx[i] = getColumnIndex(colonne[i]);
		for (int r = 0; r < size(); r++) {
			Object[] riga = new Object[colonne.length];
			for (int i = 0; i < colonne.length; i++)
				riga[i] = idx[i] < 0 ? null : getValue(r, idx[i]);
			res.add(riga);
		}
		return res;
	}

	/** La lista divisa in blocchi di al massimo n righe. */
	public DaoList[] getSublists(int n) {
		int blocchi = n <= 0 ? 1 : (size() + n - 1) / n;
		DaoList[] res = new DaoList[blocchi];
		for (int b = 0; b < blocchi; b++)
			res[b] = n <= 0 ? getRows(0, size() - 1) : getRows(b * n, Math.min(size(), (b + 1) * n) - 1);
		return res;
	}

	/** Aggiunge in coda le righe dell'altra lista. */
	public void merge(DaoList altra) {
		if (altra == null)
			return;
		for (Object[] r : altra)
			add(r);
	}

	/**
	 * Una lista con le righe di 'lista' senza i duplicati sulle colonne indicate (resta la prima
	 * riga di ogni gruppo).
	 */
	public static DaoList deleteDuplicateRow(DaoList lista, String[] colonne) {
		DaoList res = lista.emptyCopy();
		Set<List<Object>> visti = new HashSet<List<Object>>();
		int[] idx = new int[colonne.length];
		for (int i = 0; i < colonne.length; i++)
			idx[i] = lista.getColumnIndex(colonne[i]);
		for (int r = 0; r < lista.size(); r++) {
			List<Object> chiave = new ArrayList<Object>();
			for (int i : idx)
				chiave.add(i < 0 ? null : lista.getValue(r, i));
			if (visti.add(chiave))
				res.addCopy(lista.get(r));
		}
		return res;
	}

	/** I valori distinti della colonna, nell'ordine in cui compaiono. */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getDistinctValues(int colonna) {
		ArrayList<T> res = new ArrayList<T>();
		for (int r = 0; r < size(); r++) {
			Object v = getValue(r, colonna);
			if (!res.contains(v))
				res.add((T) v);
		}
		return res;
	}

	public <T> ArrayList<T> getDistinctValues(String colonna) {
		return getDistinctValues(colIndexOrFail(colonna));
	}

	/** Le righe come lista di mappe colonna -> valore (nell'ordine delle colonne). */
	public List<Map<String, Object>> toMapList() {
		List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
		for (int r = 0; r < size(); r++) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (int i = 0; i < p_columnName.length; i++)
				m.put(p_columnName[i], getValue(r, i));
			res.add(m);
		}
		return res;
	}

	// ================================================================== ricerca

	/** Prima riga che ha tutti i valori della mappa; -1 se nessuna. */
	public int findRow(Map<String, ?> valori) {
		for (int r = 0; r < size(); r++) {
			if (rowHas(r, valori))
				return r;
		}
		return -1;
	}

	/** Prima riga in cui la colonna vale 'valore'; -1 se nessuna. */
	public int findRow(Object valore, String colonna) {
		int idx = getColumnIndex(colonna);
		if (idx < 0)
			return -1;
		for (int r = 0; r < size(); r++) {
			if (valueEquals(getValue(r, idx), valore))
				return r;
		}
		return -1;
	}

	/** Prima riga in cui la colonna di indice 'colonna' vale 'valore'; -1 se nessuna. */
	public int findRow(String valore, int colonna) {
		return findRow(valore, colonna, true);
	}

	/** Come findRow(String, int); con maiuscoleMinuscole=false il testo e' confrontato senza distinguerle. */
	public int findRow(String valore, int colonna, boolean maiuscoleMinuscole) {
		for (int r = 0; r < size(); r++) {
			Object v = getValue(r, colonna);
			if (maiuscoleMinuscole ? valueEquals(v, valore)
					: (v == null ? valore == null : valore != null && String.valueOf(v).equalsIgnoreCase(valore)))
				return r;
		}
		return -1;
	}

	/** Uguaglianza dei valori di cella: i numeri per valore, le date per istante, il resto come testo. */
	static boolean valueEquals(Object a, Object b) {
		if (a == null || b == null)
			return a == b;
		if (a.equals(b))
			return true;
		if (a instanceof Number && b instanceof Number)
			return DaoNumeric.toBigDecimal(a).compareTo(DaoNumeric.toBigDecimal(b)) == 0;
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).getTime() == ((Date) b).getTime();
		return a.toString().equals(b.toString());
	}

	// ================================================================== valori

	/** Valore della cella; null se la colonna non esiste. */
	public Object getValue(int riga, String colonna) {
		int idx = getColumnIndex(colonna);
		return idx < 0 ? null : getValue(riga, idx);
	}

	public Object getValue(int riga, int colonna) {
		Object[] r = get(riga);
		return colonna >= 0 && colonna < r.length ? r[colonna] : null;
	}

	/** Valore della cella, o 'predefinito' se e' null o la colonna non esiste. */
	public Object getValue(int riga, String colonna, Object predefinito) {
		Object v = getValue(riga, colonna);
		return v == null ? predefinito : v;
	}

	/** Testo della cella ("" se null). */
	public String getStringValue(int riga, String colonna) {
		return DaoString.getNotNullString(getValue(riga, colonna));
	}

	/** Numero della cella (0 se null). */
	public Double getDoubleValue(int riga, String colonna) {
		return DaoNumeric.toDouble(getValue(riga, colonna));
	}

	public Integer getIntegerValue(int riga, String colonna) {
		return DaoNumeric.toInteger(getValue(riga, colonna));
	}

	public Long getLongValue(int riga, String colonna) {
		return DaoNumeric.toLong(getValue(riga, colonna));
	}

	public BigDecimal getBigDecimalValue(int riga, String colonna) {
		return DaoNumeric.toBigDecimal(getValue(riga, colonna));
	}

	/** Data della cella (null se vuota). */
	public Date getDateValue(int riga, String colonna) {
		return DaoDate.getDate(getValue(riga, colonna));
	}

	public void setValue(int riga, String colonna, Object valore) {
		setValue(riga, colIndexOrFail(colonna), valore);
	}

	public void setValue(int riga, int colonna, Object valore) {
		// la riga dopo l'ultima si aggiunge: una lista nuova si riempie con setValue(0, ...)
		if (riga == size())
			super.add(new Object[p_columnName.length]);
		Object[] r = get(riga);
		if (colonna >= r.length) {
			r = Arrays.copyOf(r, Math.max(colonna + 1, p_columnName.length));
			super.set(riga, r);
		}
		r[colonna] = valore;
	}

	/** Imposta il valore della colonna in tutte le righe. */
	public void setAllValue(String colonna, Object valore) {
		int idx = colIndexOrFail(colonna);
		for (int r = 0; r < size(); r++)
			setValue(r, idx, valore);
	}

	/**
	 * Somma (op 0) o sottrae (op 1) 'valore' alla cella; il risultato e' memorizzato nel tipo
	 * numerico 'tipo' (0 Integer, 1 Long, 2 Double, 3 BigDecimal). Una cella vuota vale 0.
	 */
	public void cellOperation(int riga, String colonna, int tipo, int op, Double valore) {
		BigDecimal corrente = DaoNumeric.toBigDecimal(getValue(riga, colonna));
		BigDecimal delta = DaoNumeric.toBigDecimal(valore);
		BigDecimal res;
		switch (op) {
			case OP_SOMMA:
				res = corrente.add(delta);
				break;
			case OP_SOTTRAI:
				res = corrente.subtract(delta);
				break;
			default:
				throw new IllegalArgumentException("Operazione non prevista: " + op);
		}
		setValue(riga, colonna, DaoNumeric.getNotNullNumber(res, tipo));
	}

	/** Somma della colonna, nel tipo numerico 'tipo' (0 Integer, 1 Long, 2 Double, 3 BigDecimal). */
	public Object sumColumn(int colonna, int tipo) {
		BigDecimal tot = BigDecimal.ZERO;
		for (int r = 0; r < size(); r++)
			tot = tot.add(DaoNumeric.toBigDecimal(getValue(r, colonna)));
		return DaoNumeric.getNotNullNumber(tot, tipo);
	}

	public Object sumColumn(String colonna, int tipo) {
		return sumColumn(colIndexOrFail(colonna), tipo);
	}

	// ================================================================== ordinamento

	/** Aggiunge una colonna ai criteri di sort(boolean). */
	public void addSortCol(int colonna) {
		p_sortCols.add(colonna);
	}

	public void addSortCol(String colonna) {
		addSortCol(colIndexOrFail(colonna));
	}

	/** Ordina (stabile) sulle colonne aggiunte con addSortCol, in ordine crescente o decrescente. */
	public void sort(boolean crescente) {
		final int[] cols = new int[p_sortCols.size()];
		for (int i = 0; i < cols.length; i++)
			cols[i] = p_sortCols.get(i);
		sortBy(cols, crescente);
	}

	public void sort(String colonna, boolean crescente) {
		sort(colIndexOrFail(colonna), crescente);
	}

	public void sort(int colonna, boolean crescente) {
		sortBy(new int[] { colonna }, crescente);
	}

	private void sortBy(final int[] cols, boolean crescente) {
		Comparator<Object[]> cmp = new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				for (int c : cols) {
					int res = compareValues(c < a.length ? a[c] : null, c < b.length ? b[c] : null);
					if (res != 0)
						return res;
				}
				return 0;
			}
		};
		sort(crescente ? cmp : cmp.reversed());
	}

	/** Confronto di celle: null prima, numeri per valore, date per istante, il resto come testo. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return DaoNumeric.toBigDecimal(a).compareTo(DaoNumeric.toBigDecimal(b));
		if (a instanceof Date && b instanceof Date)
			return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		return a.toString().compareTo(b.toString());
	}

	// ================================================================== copie e formati

	/** Copia: nuove righe (i valori sono gli stessi), stessi nomi e criteri di ordinamento. */
	@Override
	public synchronized DaoList clone() {
		DaoList c = (DaoList) super.clone();
		c.p_columnName = p_columnName.clone();
		c.p_sortCols = new ArrayList<Integer>(p_sortCols);
		for (int r = 0; r < c.size(); r++)
			c.elementData[r] = get(r).clone();
		return c;
	}

	/** Lista vuota della stessa classe e con le stesse colonne. */
	protected DaoList emptyCopy() {
		DaoList c;
		try {
			c = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			c = new DaoList();
		}
		c.p_columnName = p_columnName.clone();
		c.p_sortCols = new ArrayList<Integer>(p_sortCols);
		return c;
	}

	private void addCopy(Object[] riga) {
		super.add(riga.clone());
	}

	/** La lista serializzata (vedi fromByteArray). */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(this);
		}
		return bos.toByteArray();
	}

	/** La lista da un array prodotto da toByteArray. */
	public static DaoList fromByteArray(byte[] dati) throws IOException, ClassNotFoundException {
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(dati))) {
			return (DaoList) ois.readObject();
		}
	}

	/** Tabella HTML con intestazione e tutte le colonne. */
	public String getHtmlTable() {
		return getHtmlTable(0);
	}

	/** Tabella HTML con intestazione, dalla colonna 'daColonna' in poi. */
	public String getHtmlTable(int daColonna) {
		StringBuilder sb = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\">");
		sb.append("<tr>");
		for (int i = daColonna; i < p_columnName.length; i++)
			sb.append("<th>").append(html(p_columnName[i])).append("</th>");
		sb.append("</tr>");
		for (int r = 0; r < size(); r++) {
			sb.append("<tr>");
			for (int i = daColonna; i < p_columnName.length; i++)
				sb.append("<td>").append(html(cellText(getValue(r, i)))).append("</td>");
			sb.append("</tr>");
		}
		sb.append("</table>");
		return sb.toString();
	}

	/** Tabella di testo a colonne allineate (intestazione, separatore, righe). */
	public String getTextTable() {
		int n = p_columnName.length;
		int[] larg = new int[n];
		for (int i = 0; i < n; i++) {
			larg[i] = DaoString.getNotNullString(p_columnName[i]).length();
			for (int r = 0; r < size(); r++)
				larg[i] = Math.max(larg[i], cellText(getValue(r, i)).length());
		}
		String nl = System.lineSeparator();
		StringBuilder sb = new StringBuilder();
		StringBuilder sep = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(i > 0 ? " | " : "").append(DaoString.padr(p_columnName[i], larg[i], ' '));
			sep.append(i > 0 ? "-+-" : "").append(DaoString.string(larg[i], '-'));
		}
		sb.append(nl).append(sep);
		for (int r = 0; r < size(); r++) {
			sb.append(nl);
			for (int i = 0; i < n; i++)
				sb.append(i > 0 ? " | " : "").append(DaoString.padr(cellText(getValue(r, i)), larg[i], ' '));
		}
		return sb.toString();
	}

	private static String cellText(Object v) {
		if (v instanceof Date)
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) v);
		return DaoString.getNotNullString(v);
	}

	private static String html(String s) {
		return DaoString.getNotNullString(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
