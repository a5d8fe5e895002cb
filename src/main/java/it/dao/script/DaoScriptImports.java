/*
 * A fixed table from simple name to full class name. DaoScriptClassIndex.resolve checks it before
 * any classpath lookup, so an entry here wins over a program class with the same simple name.
 */
package it.dao.script;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Classi disponibili per nome semplice in ogni script (legate con Java.type all'avvio del motore).
 */
public class DaoScriptImports {

	/**
	 * A read-only view: put throws UnsupportedOperationException. The LinkedHashMap keeps
	 * insertion order for anyone who iterates it.
	 */
	private static final Map<String, String> CLASSI;

	static {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("DaoString", "it.dao.util.DaoString");
		m.put("DaoNumeric", "it.dao.util.DaoNumeric");
		m.put("DaoMath", "it.dao.util.DaoMath");
		m.put("DaoDate", "it.dao.util.DaoDate");
		m.put("DaoList", "it.dao.util.DaoList");
		m.put("DaoListDb", "it.dao.util.DaoListDb");
		m.put("DaoSingletonObjectProvider", "it.dao.util.DaoSingletonObjectProvider");
		m.put("DaoQuery", "it.dao.data.DaoQuery");
		m.put("DaoQueryDML", "it.dao.data.DaoQueryDML");
		m.put("FieldValue", "it.dao.data.FieldValue");
		m.put("KeyValue", "it.dao.data.KeyValue");
		// JDK classes sit beside program classes here. For example, "Date" always means
		// java.util.Date.
		m.put("Types", "java.sql.Types");
		m.put("BigDecimal", "java.math.BigDecimal");
		m.put("RoundingMode", "java.math.RoundingMode");
		m.put("Date", "java.util.Date");
		m.put("ArrayList", "java.util.ArrayList");
		m.put("HashMap", "java.util.HashMap");
		m.put("Hashtable", "java.util.Hashtable");
		m.put("JOptionPane", "javax.swing.JOptionPane");
		CLASSI = Collections.unmodifiableMap(m);
	}

	private DaoScriptImports() {
	}

	/** Nome semplice -> nome completo delle classi importate in ogni script. */
	public static Map<String, String> getClasses() {
		return CLASSI;
	}
}
