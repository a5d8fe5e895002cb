// Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), which left the JDK with Java 8.
// It accepts jdbc:odbc:<DSN> and hands the connection on to a JDBC driver of the build (H2, Derby,
// PostgreSQL, UCanAccess...). As an ODBC data source names its database, a DSN names a JDBC URL, user
// and password: system properties odbc.<DSN>.url / .user / .password, or the same keys without the
// "odbc." prefix in a plain properties file (system property odbc.file, default ./odbc.properties).
// Nothing else of ODBC.
package sun.jdbc.odbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// Attributes after the DSN, as in jdbc:odbc:Name;UID=x, stay part of the name here and
		// give IM002. The JDBC-ODBC bridge passed them on to ODBC.
		String dsn = url.substring(PREFIX.length()).trim();
		Properties dsns = dataSources();
		String target = dsns.getProperty(dsn + ".url");
		if (dsn.isEmpty() || target == null) {
			throw new SQLException("Data source name not found: '" + dsn + "'", "IM002");
		}
		String user = info == null ? null : info.getProperty("user");
		String password = info == null ? null : info.getProperty("password");
		if (user == null || user.isEmpty()) {
			user = dsns.getProperty(dsn + ".user", "");
			password = dsns.getProperty(dsn + ".password", "");
		}
		return DriverManager.getConnection(target, user, password == null ? "" : password);
	}

	/** The data sources of the settings file, with the system properties over them. */
	private static Properties dataSources() throws SQLException {
		Properties p = new Properties();
		File f = new File(System.getProperty("odbc.file", "odbc.properties"));
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				throw new SQLException("Cannot read " + f + ": " + e.getMessage(), e);
			}
		}
		for (String k : System.getProperties().stringPropertyNames()) {
			if (k.startsWith("odbc.") && !k.equals("odbc.file")) {
				p.setProperty(k.substring(5), System.getProperty(k));
			}
		}
		return p;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
