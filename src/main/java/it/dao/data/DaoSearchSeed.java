package it.dao.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Le ricerche, le query di decodifica e le query delle combo che le maschere chiamano per
 * identificativo (setIdSearch, setLinkQueryId, setListDataValueQueryId): le righe di SYS_SEARCH
 * fornite col programma, nel file {@value #RESOURCE} (una riga per ricerca, colonne separate da
 * tabulazione, la prima riga le intestazioni). load() inserisce quelle che mancano in SYS_SEARCH
 * (per IDRICERCA e NUMRICERCA): le righe gia' presenti, anche modificate dall'utente, restano.
 */
public class DaoSearchSeed {

	private static final Logger p_log = Logger.getLogger(DaoSearchSeed.class);

	/** il file delle ricerche fornite */
	public static final String RESOURCE = "/it/dao/atlantis/base/risorse/sys_search.tsv";

	/** le colonne del file, nell'ordine */
	private static final String[] COLUMNS = { "IDRICERCA", "NUMRICERCA", "TITOLO", "WINDOWSSTATE", "RESULTFIELDS", "DESCRICERCA", "SQLSEARCH",
			"COLWIDTH", "COLFORMAT", "COLNAME", "GESTCLASS", "FIRSTFILTERCOLNAME" };

	private DaoSearchSeed() {
	}

	/**
	 * Inserisce in SYS_SEARCH le ricerche fornite che non ci sono.
	 *
	 * @return il numero di righe inserite, -1 in caso di errore
	 */
	public static int load(Connection conn) {
		InputStream in = DaoSearchSeed.class.getResourceAsStream(RESOURCE);
		if (conn == null || in == null) {
			p_log.error("Ricerche non caricate: " + (conn == null ? "connessione mancante" : RESOURCE + " non trovato"));
			return -1;
		}
		int inserted = 0;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			// The header must equal COLUMNS exactly and in order; any other header stops the load
			// before any insert.
			if (!String.join("\t", COLUMNS).equals(br.readLine())) {
				p_log.error("Intestazione di " + RESOURCE + " non valida");
				return -1;
			}
			Set<String> present = new HashSet<String>();
			try (PreparedStatement ps = conn.prepareStatement("SELECT IDRICERCA, NUMRICERCA FROM SYS_SEARCH"); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// The key is IDRICERCA, a tab, then NUMRICERCA, the same form built for the
					// file rows below.
					present.add(rs.getString(1) + "\t" + rs.getInt(2));
				}
			}
			// Loaded rows are stored with PERSONAL = 'N'.
			try (PreparedStatement ins = conn.prepareStatement("INSERT INTO SYS_SEARCH (" + String.join(", ", COLUMNS)
					+ ", PERSONAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N')")) {
				String line;
				while ((line = br.readLine()) != null) {
					if (line.trim().length() == 0) {
						continue;
					}
					// The -1 limit keeps trailing empty fields, so a row ending in blank columns
					// still has 12 values.
					String[] v = line.split("\t", -1);
					if (v.length != COLUMNS.length) {
						p_log.error("Riga di " + RESOURCE + " non valida: " + line);
						continue;
					}
					int num = Integer.parseInt(v[1]);
					// add() also records each file row, so a duplicate later in the file is
					// skipped.
					if (!present.add(v[0] + "\t" + num)) {
						continue;
					}
					for (int i = 0; i < v.length; i++) {
						// NUMRICERCA (index 1) and WINDOWSSTATE (index 3) are integers. A
						// non-numeric value there ends the whole load with -1, and rows already
						// inserted are not removed.
						if (i == 1 || i == 3) {
							ins.setInt(i + 1, Integer.parseInt(v[i]));
						} else {
							ins.setString(i + 1, v[i]);
						}
					}
					ins.executeUpdate();
					inserted++;
				}
			}
		} catch (IOException | SQLException | RuntimeException e) {
			p_log.error("Caricamento ricerche (" + inserted + " inserite): " + e.getMessage(), e);
			return -1;
		}
		return inserted;
	}
}
