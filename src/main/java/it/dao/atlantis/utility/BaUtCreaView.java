package it.dao.atlantis.utility;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoUtility;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Utility di creazione delle viste del database.
 * <br>Ogni vista e' cancellata e creata di nuovo: una vista "SELECT tabella.*" prende le colonne
 * che la tabella ha al momento della creazione, quindi va ricreata dopo che le utility di
 * aggiornamento hanno aggiunto colonne.
 * <br>V_PRI_NOTA: le righe della prima nota (PRI_NOTA_C) con i dati della loro testata (PRI_NOTA_T).
 */
public class BaUtCreaView implements DaoUtility {

	/** Nome e istruzione SELECT di ogni vista, nell'ordine di creazione. */
	private static final String[][] VISTE = {
		{ "V_PRI_NOTA",
			"SELECT T.*, C.* FROM PRI_NOTA_T T "
			+ "INNER JOIN PRI_NOTA_C C ON C.PNC_FILTER = T.PNT_FILTER AND C.PNC_ESERCIZIO = T.PNT_ESERCIZIO "
			+ "AND C.PNC_DATREG = T.PNT_DATREG AND C.PNC_NUMREG = T.PNT_NUMREG" },
	};

	private Connection p_connection = null;
	private final Logger p_log = new DaoLogger().getLogger(BaUtCreaView.class);

	public void setConnection(Connection connection) {
		p_connection = connection;
	}

	/**
	 * Cancella e ricrea ogni vista; una vista che non si crea e' segnalata e le altre si creano
	 * comunque.
	 * @return true se tutte le viste sono state create
	 */
	public boolean start() {
		boolean res = true;
		for (String[] vista : VISTE) {
			try {
				// CREATE VIEW fails while the view exists, so it is dropped first; the lookup
				// tries both the upper- and lower-case name.
				if (esisteVista(vista[0])) {
					// Each statement is committed on its own, so once the drop is done a failed
					// CREATE leaves the view absent until the utility runs again.
					esegui("DROP VIEW " + vista[0]);
				}
				esegui("CREATE VIEW " + vista[0] + " AS " + vista[1]);
			} catch (SQLException e) {
				res = false;
				p_log.error("Creazione vista " + vista[0] + ": " + e.getMessage(), e);
				if (DaoSingletonObjectProvider.getJMainFrame() != null) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore nella creazione della vista " + vista[0] + ": " + e.getMessage(), 2, false, true);
				}
			}
		}
		return res;
	}

	public String getName() {
		return "Creazione viste database";
	}

	public boolean isRepeatable() {
		return true;
	}

	private void esegui(String sql) throws SQLException {
		try (Statement st = p_connection.createStatement()) {
			st.executeUpdate(sql);
		}
		// Under auto-commit the driver has already committed; otherwise this commit makes each DDL
		// permanent even when a later view fails.
		if (!p_connection.getAutoCommit()) {
			p_connection.commit();
		}
	}

	/** La vista esiste nello schema della connessione (Derby: nomi maiuscoli; PostgreSQL: minuscoli). */
	private boolean esisteVista(String nome) throws SQLException {
		DatabaseMetaData md = p_connection.getMetaData();
		String schema = null;
		try {
			// A driver built for an older JDBC level may lack getSchema and raise
			// AbstractMethodError; a null schema then does not narrow the search.
			schema = p_connection.getSchema();
		} catch (SQLException | AbstractMethodError e) {
			schema = null;
		}
		for (String n : new String[] { nome.toUpperCase(), nome.toLowerCase() }) {
			try (ResultSet rs = md.getTables(null, schema, n, new String[] { "VIEW" })) {
				if (rs.next()) {
					return true;
				}
			}
		}
		return false;
	}
}
