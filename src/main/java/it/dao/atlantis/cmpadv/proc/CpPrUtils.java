/*
 * Creates and deletes stored URL records for a site, builds crawl drivers by reflection, and turns
 * proxy settings into a Proxy. generaUlrs reads the site row, gets its driver from buildDriver and
 * inserts one URL row per product id. deleteUrlByError removes the URL and detail rows that share
 * an HTTP status. Both getProxy overloads also set or clear the JVM-wide default Authenticator as
 * a side effect.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrls;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.lang.reflect.Constructor;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.sql.Connection;

import org.apache.commons.codec.digest.DigestUtils;

public class CpPrUtils {

    public static void generaUlrs(Connection conn, String ditta, int siteId, int idIni, int idFin) throws Exception {

        CpEnSiteCompet enSite = new CpEnSiteCompet(conn, ditta, siteId);
        if (!enSite.Exists()) {
            throw new Exception("Codice sito non trovato");
        }
        String baseUrl = (String) enSite.GetField("CP_SITEURL", "");

        String driverStrClass = (String) enSite.GetField("CP_CRAWL_DRV", "");

        BaseScrapeDriverAbstract driver = buildDriver(driverStrClass, baseUrl);

        for (int z = idIni; z <= idFin; z++) {
            String url = baseUrl + DaoString.replace(driver.getStandardUrlCms(), "[PAR:PROD_ID]", z + "");
            // The key is the SHA-256 hex of the full URL, so rerunning a range leaves existing
            // rows untouched and inserts only absent ones.
            CpEnSiteUrls enUrl = new CpEnSiteUrls(conn, ditta, siteId, DigestUtils.sha256Hex(url));
            if (!enUrl.Exists()) {
                enUrl.SetField("SU_FILTER", ditta);
                enUrl.SetField("SU_CODICE", siteId);
                enUrl.SetField("SU_UID_URL", DigestUtils.sha256Hex(url));
                enUrl.SetField("SU_URL", url);
                enUrl.SetField("SU_ALERT_PRZ", "S");
                enUrl.Save();
            }
        }
    }

    /**
     * Needs a public constructor taking one String, which receives the site URL. An unknown class,
     * a missing constructor or a failing constructor throws, and the type check runs only after
     * the object exists.
     */
    public static BaseScrapeDriverAbstract buildDriver(String classe, String url) throws Exception {
        Class<?> driverClass = Class.forName(classe);
        Constructor<?> constructor = driverClass.getConstructor(String.class);
        Object driverInstance = constructor.newInstance(url);

        if (!(driverInstance instanceof BaseScrapeDriverAbstract)) {
            throw new Exception("Driver non corretto. Non è un'istanza di BaseScrapeDriverAbstract");
        }

        return (BaseScrapeDriverAbstract) driverInstance;
    }

    /**
     * For each id found with that HTTP code, its detail rows are deleted before its CMP_SITE_URL
     * row, both scoped by filter and site.
     */
    public static void deleteUrlByError(Connection conn, String ditta, Integer siteId, int error) {
        // recupero tutte le url con quell'errore
        DaoQuery dq = new DaoQuery(conn, "SELECT SUD_UID_URL FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND SUD_CODICE = ? AND SUD_HTTPCODE = ? ");
        dq.addParameter(1, ditta);
        dq.addParameter(2, siteId);
        dq.addParameter(3, error);
        DaoList dl = dq.getDaoList();
        for (int z = 0; z < dl.size(); z++) {
            String urlId = DaoString.getNotNullString(dl.getValue(z, 0));

            DaoQuery dqDel = new DaoQuery(conn, "DELETE FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND SUD_CODICE = ? AND SUD_UID_URL = ? ");
            dqDel.addParameter(1, ditta);
            dqDel.addParameter(2, siteId);
            dqDel.addParameter(3, urlId);
            dqDel.executeCommand();

            dqDel = new DaoQuery(conn, "DELETE FROM CMP_SITE_URL WHERE SU_FILTER = ? AND SU_CODICE = ? AND SU_UID_URL = ? ");
            dqDel.addParameter(1, ditta);
            dqDel.addParameter(2, siteId);
            dqDel.addParameter(3, urlId);
            dqDel.executeCommand();
        }
    }

    /**
     * Returns null both when the site is missing and when CP_PROXY_ACTIVE is not "S". Only the
     * missing-site case clears the default Authenticator, so earlier credentials stay installed
     * for a proxy-inactive site.
     */
    public static Proxy getProxy(Integer sito) {
        CpEnSiteCompet enSite = new CpEnSiteCompet(sito);
        if (enSite.Exists()) {
            Proxy proxy = null;
            if (((String) enSite.GetField("CP_PROXY_ACTIVE", "N")).equals("S")) {
                String host = ((String) enSite.GetField("CP_PROXY_HOST", "")).trim();
                int port = DaoNumeric.toInteger(enSite.GetField("CP_PROXY_PORT"));
                String user = ((String) enSite.GetField("CP_PROXY_USER", "")).trim();
                String pwd = ((String) enSite.GetField("CP_PROXY_PWD", "")).trim();

                return getProxy(host, port, user, pwd);

            }
            return proxy;
        } else {
            Authenticator.setDefault(null);
            return null;
        }
    }

    /**
     * InetSocketAddress resolves the host and rejects a port outside 0 to 65535.
     * Authenticator.setDefault is process-wide, so these credentials, or clearing them for an
     * empty user, affect every authenticated connection.
     */
    public static Proxy getProxy(String host, int port, String user, String pwd) {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));

        if (!user.equals("")) {
            Authenticator.setDefault(
                    new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, pwd.toCharArray());
                }
            }
            );
        } else {
            Authenticator.setDefault(null);
        }
        return proxy;
    }

}
