/*
 * Holds static state for the web server: a preferences map, cached database settings and a way to
 * obtain connections. The settings come from app.arguments in startup.properties in the working
 * directory. They are parsed on the first getConnectionData call and kept for the rest of the run.
 */
package it.dao.atlantiswebserver.util;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ServerSingleton {

    private static final Logger p_log = new DaoLogger().getLogger(ServerSingleton.class);

    /**
     * Keys and values are whatever callers store; getPrefs returns null for a key never set.
     */
    private static HashMap<String, Object> p_prefs = new HashMap<>();
    private static HashMap<String, String> p_connectionData;
    private static boolean p_isEmbedded = false;

    public static void setPrefs(String key, Object value) {
        p_prefs.put(key, value);
    }

    public static Object getPrefs(String key) {
        return p_prefs.get(key);
    }

    /**
     * The returned map holds the six keys class, url, user, pwd, error and server_type, each empty
     * unless set below. A non-empty error marks failure, and a missing or blank app.arguments
     * leaves all six empty.
     */
    private static HashMap<String, String> getProperties() {
        HashMap<String, String> result = new HashMap<>();
        result.put("class", "");
        result.put("url", "");
        result.put("user", "");
        result.put("pwd", "");
        result.put("error", "");
        result.put("server_type", "");

        File file;
        FileInputStream fileInput;
        Properties properties;

        try {
            file = new File("startup.properties");
            fileInput = new FileInputStream(file);
            properties = new Properties();
            properties.load(fileInput);
            fileInput.close();

            String startup = properties.getProperty("app.arguments");
            if (startup != null && !startup.trim().equals("")) {
                String[] args = startup.split("\\s");
                result.put("user", args[3]);
                result.put("pwd", args[4]);
                if (args[0].equals("11")) {
                    // Embedded Derby ignores the host token, so 11 x sales u p gives
                    // jdbc:derby:sales.
                    result.put("class", "org.apache.derby.jdbc.EmbeddedDriver");                                    // Derby Embedded
                    result.put("url", "jdbc:derby:" + args[2]);                                                     // Parametri 1,2,3,4 : 11/host/database_name/user/password
                    result.put("server_type", "11");
                } else if (args[0].equals("10")) {
                    result.put("class", "org.apache.derby.jdbc.ClientDriver");                                      // Derby Server
                    result.put("url", "jdbc:derby://" + args[1] + "/" + args[2]);                                   // Parametri 1,2,3,4 : 10/host/database_name/user/password
                    result.put("server_type", "10");
                } else if (args[0].equals("14")) {
                    result.put("class", "org.postgresql.Driver");                                                   // PostgreSQL
                    result.put("url", "jdbc:postgresql://" + args[1] + "/" + args[2]);                              // Parametri 1,2,3,4 : 14/host/database_name/user/password
                    result.put("server_type", "14");
                } else {
                    result.put("error", "*** ERR - Database non riconosciuto");
                }
            }

        } catch (FileNotFoundException ex) {
            // On a read failure every key but error stays empty, since the arguments are parsed
            // only after the file loads.
            result.put("error", "*** ERR - " + ex.getMessage());
        } catch (IOException ex) {
            result.put("error", "*** ERR - " + ex.getMessage());
        }

        return result;
    }

    /**
     * This is the only writer of p_connectionData; getConnectionData runs it on first use.
     */
    private static void setupConnectionData() {
        p_connectionData = getProperties();
    }

    public static HashMap<String, String> getConnectionData() {
        // The result is cached even when it carries an error, so the file is not read again.
        if (p_connectionData == null) {
            setupConnectionData();
        }
        return p_connectionData;
    }

    /**
     * Asks the main frame for a new connection instead of building one from getConnectionData.
     */
    public static Connection getPoolconnection() {
        Connection conn = null;
        p_isEmbedded = true;
        conn = DaoSingletonObjectProvider.getJMainFrame().getNewConnection();
        return conn;
    }

    public static void closeConnection(Connection conn) throws SQLException {
        conn.close();
    }
}
