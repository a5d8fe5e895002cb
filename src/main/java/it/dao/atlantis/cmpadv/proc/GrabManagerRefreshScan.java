/*
 * Runs a refresh scan over a competitor site's stored active URLs, fetching each page on a fixed
 * thread pool. The constructor reads the site's base URL, its active URL list, the login flag and
 * the optional proxy from the site entity. go() creates one GrabPageRefreshScan task per URL, with
 * this manager as the task's callback, and submits it to the pool. When login is enabled, the
 * driver logs in before the first task and the resulting cookies go to every later task. Task
 * events are forwarded to the registered listener, and "end_scan" fires once every task has
 * finished.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.time.StopWatch;

public class GrabManagerRefreshScan implements DaoCallbackInterface, GrabManagerInterface {

    private int p_pauseTime;
    private CpEnSiteCompet p_enSito;
    private ExecutorService p_executorService;
    private BaseScrapeDriverAbstract p_scrapeDriver;
    private DaoCallbackInterface p_callBackClass;
    private StopWatch p_stopWatch;
    private DaoList p_dlUrls;
    private String p_urlSito;
    // Scan from login
    private boolean p_useLogin = false;
    private boolean p_logged = false;
    private Map<String, String> p_cookies;
    public static final int TIMEOUT = 60000;
    private boolean p_stop = false;
    // Proxy
    private String p_proxyHost = "";
    private int p_proxyPort = 80;
    private String p_proxyUser = "";
    private String p_proxyPwd = "";

    public GrabManagerRefreshScan(CpEnSiteCompet enSito, int pauseTime, int numThreads) {
        p_enSito = enSito;
        p_urlSito = (String) p_enSito.GetField("CP_SITEURL", "");
        // The URL list is captured once here, so each call to go scans this snapshot rather than
        // re-reading the entity.
        p_dlUrls = p_enSito.getActiveUrls();
        p_pauseTime = pauseTime;
        // numThreads caps how many pages are fetched at the same time.
        p_executorService = Executors.newFixedThreadPool(numThreads);
        // Login is enabled only when the field equals "S"; any other value, including the default
        // "", leaves it off.
        p_useLogin = enSito.GetField("CP_ACCESS_ACTIVE", "").equals("S");
        // The proxy fields are loaded only when the proxy flag is "S". Otherwise the host stays
        // "", and startScan gives no proxy to any task.
        if (enSito.GetField("CP_PROXY_ACTIVE", "").equals("S")) {
            p_proxyHost = (String) enSito.GetField("CP_PROXY_HOST", "");
            p_proxyPort = DaoNumeric.toInteger(enSito.GetField("CP_PROXY_PORT", 0));
            p_proxyUser = (String) enSito.GetField("CP_PROXY_USER", "");
            p_proxyPwd = (String) enSito.GetField("CP_PROXY_PWD", "");
        }
    }

    /**
     * Replaces the proxy read from the entity. startScan copies these values into each task it
     * creates, so the change affects scans started after this call.
     */
    public void setProxy(String host, int port, String user, String password) {
        p_proxyHost = host;
        p_proxyPort = port;
        p_proxyUser = user;
        p_proxyPwd = password;

    }

    public void setUserAgent(String pUserAgent) {

    }

    @Override
    public void setScrapeDriver(BaseScrapeDriverAbstract driver) {
        p_scrapeDriver = driver;
    }

    @Override
    public void stop() {
        if (p_stopWatch.isStarted()) {
            p_stopWatch.stop();
        }
        // shutdownNow interrupts running tasks and drops queued ones, so no further page callbacks
        // are started from the queue.
        p_executorService.shutdownNow();
        p_stop = true;
    }

    /**
     * Submits every URL as a separate task and then blocks until the pool has drained. Because the
     * pool is shut down at the end, it rejects later submissions.
     */
    private void startScan(DaoList urls) throws IOException, InterruptedException {
        p_stop = false;
        p_stopWatch = new StopWatch();
        p_stopWatch.start();

        int nUrls = urls.size();
        for (int i = 0; i < nUrls; i++) {
            // Column 0 of each row holds the URL; getNotNullString turns a null cell into a string
            // before it is parsed.
            String url = DaoString.getNotNullString(urls.getValue(i, 0));
            // Login
            if (p_useLogin && !p_logged) {
                try {
                    p_cookies = p_scrapeDriver.login(p_enSito);
                    p_logged = true;
                } catch (Exception ex) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(ex.getMessage());
                    for (StackTraceElement s : ex.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                }
            }
            // With login enabled, every page uses the standard user agent; otherwise each page
            // gets its own random one.
            GrabPageRefreshScan grabPage = new GrabPageRefreshScan(p_pauseTime, new URL(url), p_useLogin
                    ? CpPrUserAgentProvider.getStandardUserAgent() : CpPrUserAgentProvider.getRandomUserAgent(),
                    p_useLogin, p_cookies);
            grabPage.setCallBackClass(this);
            // A host made only of spaces counts as no proxy because of the trim.
            if (!p_proxyHost.trim().equals("")) {
                grabPage.setProxy(p_proxyHost, p_proxyPort, p_proxyUser, p_proxyPwd);
            }
            grabPage.setScrapeDriver(p_scrapeDriver);
            p_executorService.execute(grabPage);
        }
        // shutdown still lets queued tasks run, and the loop waits for all of them, so "end_scan"
        // is sent only after the last page callback.
        p_executorService.shutdown();
        while (!p_executorService.isTerminated()) {
        }
        if (p_stopWatch.isStarted()) {
            p_stopWatch.stop();
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(this, "end_scan");
        }
    }

    @Override
    public long getTimeInSeconds() {
        // Truncates elapsed milliseconds to whole seconds, e.g. 61999 ms gives 61.
        return p_stopWatch.getTime() / 1000;
    }

    @Override
    public void setCallBackClass(DaoCallbackInterface callBackClass) {
        p_callBackClass = callBackClass;
    }

    @Override
    public void callBack(Object source, String eventName) {
        if (p_callBackClass != null) {
            p_callBackClass.callBack(source, eventName);
        }
        if (p_stop) {
            return;
        }
    }

    @Override
    public void go() throws IOException, InterruptedException {
        startScan(p_dlUrls);
    }

    @Override
    public String getBaseUrl() {
        return p_urlSito;
    }

}
