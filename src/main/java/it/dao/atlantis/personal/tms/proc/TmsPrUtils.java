/*
 * Reads the TMS configuration, stored as JSON in the registry entry TMS_SETUP, and exposes single
 * sections or single setup keys from it. getImpostazioni loads and parses the JSON on every call,
 * with no caching, so each getter reflects the current stored value. The top level maps section
 * names to key/value maps. Section getters return a whole section such as fatt_conti. Key getters
 * read one entry from the "setup" section and throw a descriptive Exception when the section or
 * key is absent. The same setup section drives the Access and MySQL connection factories and the
 * mail recipient list. getCodLinkClientiTms builds a lookup from the SOGGETTI table instead.
 */
package it.dao.atlantis.personal.tms.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class TmsPrUtils {

	/**
	 * Returns the fatt_conti section in its JSON order; a missing section is an error rather than
	 * an empty map.
	 */
	public static LinkedHashMap<String, String> getContiRighe() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> conti = impostazioni.get("fatt_conti");
		if (conti != null)
			return conti;
		throw new Exception("Not found 'fatt_conti'");
	}

	public static LinkedHashMap<String, String> getContiInsoluti() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> conti = impostazioni.get("ins_conti");
		if (conti != null)
			return conti;
		throw new Exception("Not found 'ins_conti'");
	}

	public static LinkedHashMap<String, String> getCodiciCliTMS() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> codici = impostazioni.get("cli_tms");
		if (codici != null)
			return codici;
		throw new Exception("Not found 'cli_tms'");
	}

	public static LinkedHashMap<String, String> getBancheRID() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> codici = impostazioni.get("banche_rid");
		if (codici != null)
			return codici;
		throw new Exception("Not found 'banche_rid'");
	}

	/**
	 * containsKey separates an absent key, which throws, from a key present with a JSON null,
	 * which is returned as null.
	 */
	public static String getCausaleRegInsoluti() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("reg_insol"))
			return setup.get("reg_insol");
		throw new Exception("Causale registrazione insoluti non impostata");
	}

	public static String getCausaleRegRID() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("reg_rid"))
			return setup.get("reg_rid");
		throw new Exception("Causale registrazione RID non impostata");
	}

	public static String getCausaleRegFatture() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("reg_fatt"))
			return setup.get("reg_fatt");
		throw new Exception("Causale registrazione fatture non impostata");
	}

	/**
	 * Follows the same pattern as the causale getters, reading setup key pdc_cli.
	 */
	public static String getSottocontoCli() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("pdc_cli"))
			return setup.get("pdc_cli");
		throw new Exception("Conti clienti non non impostato");
	}
	
	public static String getContoFattureEmettere() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("pdc_fattemett"))
			return setup.get("pdc_fattemett");
		throw new Exception("Conto fatture da emettere non impostato");
	}

	public static String getPagamentoCli() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null && setup.containsKey("pag_cli"))
			return setup.get("pag_cli");
		throw new Exception("Codice pagamento clienti non non impostato");
	}

	/**
	 * Throws when the TMS_SETUP registry entry does not exist, before its value is read.
	 */
	private static BaEnRegistro getRegistro() throws Exception {
		BaEnRegistro enReg = new BaEnRegistro("TMS_SETUP");
		if (!enReg.Exists())
			throw new Exception("Impostazioni TMS non trovate");
		return enReg;
	}

	public static HashMap<String, LinkedHashMap<String, String>> getImpostazioni() throws Exception {
		BaEnRegistro enReg = getRegistro();
		// A missing value falls back to the "" default and is rejected just below. Invalid JSON
		// makes readValue throw.
		String json = (String) enReg.GetField("RE_VALORE", "");
		if (json.equals(""))
			throw new Exception("Impostazioni non trovate");
		ObjectMapper mapper = new ObjectMapper();

		// Jackson turns nested JSON objects into LinkedHashMap, which makes the section casts in
		// the getters valid and keeps key order.
		HashMap<String, LinkedHashMap<String, String>> impostazioni = mapper.readValue(json, HashMap.class);

		return impostazioni;
	}
	
	/**
	 * Reads the flat string map in registry entry TMS_BANCHE. There is no Exists check; an absent
	 * or empty value is caught by the empty-string test instead.
	 */
	public static HashMap<String, String> getImpostazioniBanche() throws Exception {
		BaEnRegistro enReg = new BaEnRegistro("TMS_BANCHE");

		String json = (String) enReg.GetField("RE_VALORE", "");
		if (json.equals(""))
			throw new Exception("Impostazione banche non trovata");

		ObjectMapper mapper = new ObjectMapper();
		HashMap<String, String> impostazioni = mapper.readValue(json, HashMap.class);

		return impostazioni;
	}

	/**
	 * Opens the Access file dbname inside the folder setup.access_path through the UCanAccess JDBC
	 * driver. A missing access_path becomes an empty string rather than an error.
	 */
	public static Connection getAccessConnection(String dbname) throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();
		Connection conn = null;

		LinkedHashMap<String, String> access = impostazioni.get("setup");
		if (access != null) {
			String path = DaoString.getNotNullString(access.get("access_path"));
			String mdb = FilenameUtils.concat(path, dbname);

			// Loads the UCanAccess driver class so DriverManager can resolve the jdbc:ucanaccess
			// URL.
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			conn = DriverManager.getConnection("jdbc:ucanaccess://" + mdb);
		} else
			throw new Exception("Access non configurato");

		return conn;
	}
	
	/**
	 * Uses the same folder key, access_path_fissi, as getAccessConnectionAnagrafe, with the fixed
	 * file name fissi.mdb.
	 */
	public static Connection getAccessConnectionFissi() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();
		Connection conn = null;

		LinkedHashMap<String, String> access = impostazioni.get("setup");
		if (access != null) {
			String path = DaoString.getNotNullString(access.get("access_path_fissi"));
			String mdb = FilenameUtils.concat(path, "fissi.mdb");

			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			conn = DriverManager.getConnection("jdbc:ucanaccess://" + mdb);
		} else
			throw new Exception("Access non configurato");

		return conn;
	}

	/**
	 * Shares the access_path_fissi folder with getAccessConnectionFissi but opens Anagrafe.mdb.
	 */
	public static Connection getAccessConnectionAnagrafe() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();
		Connection conn = null;

		LinkedHashMap<String, String> access = impostazioni.get("setup");
		if (access != null) {
			String path = DaoString.getNotNullString(access.get("access_path_fissi"));
			String mdb = FilenameUtils.concat(path, "Anagrafe.mdb");

			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
			conn = DriverManager.getConnection("jdbc:ucanaccess://" + mdb);
		} else
			throw new Exception("Access non configurato");

		return conn;
	}

	/**
	 * The driver class, URL, user and password all come from setup keys prefixed mysq_. The caller
	 * owns the returned connection and must close it, as TmsImportRecordIncasso does with
	 * try-with-resources.
	 */
	public static Connection getMysqlConnection() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();
		Connection conn = null;

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null) {
			Class.forName(DaoString.getNotNullString(setup.get("mysq_driver")));
			conn = DriverManager.getConnection(DaoString.getNotNullString(setup.get("mysq_url")),
					DaoString.getNotNullString(setup.get("mysq_user")), DaoString.getNotNullString(setup.get("mysq_pwd")));
		} else
			throw new Exception("Mysql non configurato");

		return conn;
	}

	public static String[] getEmails() throws Exception {
		HashMap<String, LinkedHashMap<String, String>> impostazioni = TmsPrUtils.getImpostazioni();
		String[] emails = null;

		LinkedHashMap<String, String> setup = impostazioni.get("setup");
		if (setup != null) {
			emails = StringUtils.split(DaoString.getNotNullString(setup.get("emails")), ";");
		} else
			throw new Exception("Email non configurate");

		return emails;
	}
	
	/**
	 * Maps each link code to the SO_CODICE of the subject that lists it, reading SOGGETTI rows of
	 * the current setup filter.
	 */
	public static HashMap<String, String> getCodLinkClientiTms() {

		HashMap<String, String> mapClienti = new HashMap<String, String>();

		// Rows whose TMS_LINKCLI is null or blank after trimming are excluded in SQL.
		DaoQuery dqLinkCli = new DaoQuery(DaoSingletonObjectProvider.getConnection(), "SELECT SO_CODICE, TMS_LINKCLI FROM SOGGETTI WHERE SO_FILTER = ? AND TRIM(COALESCE(TMS_LINKCLI,''))<>''");
		dqLinkCli.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		DaoList dlLinkCli = dqLinkCli.getDaoList();
		
		int nLink = dlLinkCli.size();
		for (int z = 0; z < nLink; z++) {
			String soCodice = DaoString.getNotNullString(dlLinkCli.getValue(z, 0));
			String link = DaoString.getNotNullString(dlLinkCli.getValue(z, 1));

			// The bracketed regex splits on a literal pipe, so "A1|B2" yields A1 and B2.
			String[] arrLink = link.split("[|]");
			
			for (String curLink: arrLink) {
				// Blank pieces are skipped. Kept pieces are stored untrimmed, so " A1" and "A1"
				// are different keys.
				if (!curLink.trim().equals("")) {
					// A code listed by two subjects maps to whichever row comes last, because put
					// overwrites.
					mapClienti.put(curLink, soCodice);
				}
			}
		}
		
		return mapClienti;

	}
}
