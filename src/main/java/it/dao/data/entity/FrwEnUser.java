package it.dao.data.entity;

import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Utente (SYS_USER), per codice utente.
 */
public class FrwEnUser extends DaoEntity {

	private final String p_id;

	public FrwEnUser(Connection conn, String id) {
		super(conn);
		p_id = id;
		init();
	}

	public FrwEnUser(String id) {
		super();
		p_id = id;
		init();
	}

	private void init() {
		ArrayList<KeyValue> v = new ArrayList<KeyValue>();
		v.add(new KeyValue("US_ID", Types.VARCHAR, p_id));
		setup("SYS_USER", "SELECT * FROM SYS_USER WHERE US_ID = [PAR:US_ID]", v);
	}

	/**
	 * True se l'utente esiste e la password coincide con la sua (spazi iniziali e finali esclusi).
	 */
	public static boolean validateUser(Connection conn, String user, String password) {
		DaoQuery dq = new DaoQuery(conn, "SELECT US_PWD FROM SYS_USER WHERE US_ID = ?");
		dq.addParameter(1, user, Types.VARCHAR);
		Object[] row = dq.getRow();
		// No row means the user does not exist, which gives false.
		if (row == null) {
			return false;
		}
		// Both sides are trimmed and null counts as "", so " abc " matches "abc".
		String pwd = row[0] == null ? "" : row[0].toString().trim();
		return pwd.equals(password == null ? "" : password.trim());
	}

	/**
	 * La cartella in cui copiare le stampe dell'utente collegato (US_REPORT_DIR), "" se non
	 * impostata.
	 */
	public static String getCurrentUserReportDir() {
		// Without a main frame, for example when the window is not running, the result is "".
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf == null) {
			return "";
		}
		FrwEnUser user = new FrwEnUser(mf.getConnection(), mf.getUsername());
		return user.GetFieldString("US_REPORT_DIR").trim();
	}
}
