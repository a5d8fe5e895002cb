/*
 * Crawls one site from its start URL, running each page fetch as a GrabPageNewScan task on a fixed
 * thread pool. go() derives the base URL and sub-site prefix, optionally preloads stored URLs,
 * submits the start URL, then polls until no tasks remain. Each finished page's links go back
 * through submitNewURL, where the driver rewrites them and shouldVisit applies the image, driver,
 * robots, duplicate, prefix, depth and count rules. masterList and p_countUrls are touched only
 * from the thread running go(). Page callbacks are forwarded to the registered listener until
 * stop().
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.http.client.utils.URIBuilder;

public class GrabManagerNewScan implements DaoCallbackInterface, GrabManagerInterface {

    private int pauseTime;
    /**
     * Prefix length used to bucket masterList. Remainders of this length or shorter are neither
     * bucketed, deduplicated nor counted.
     */
    private final int p_nChar = 2;
    /**
     * Visited set keyed by the first two characters after the base URL. Each bucket lists
     * path-plus-query strings, so a duplicate check scans only one bucket.
     */
    private HashMap<String, Object> masterList = new HashMap<String, Object>();
    /**
     * Pending page tasks. checkPageGrabs removes finished or cancelled ones, and an empty list
     * ends go().
     */
    private ObjectArrayList<Future<GrabPageNewScan>> futures = new ObjectArrayList<Future<GrabPageNewScan>>();
    private ExecutorService executorService;
    private BaseScrapeDriverAbstract scrapeDriver;
    private DaoCallbackInterface p_callBackClass;
    private StopWatch p_stopWatch;
    private int p_countProducts = 0;
    private int p_countUrls = 0;
    private int p_codSito = 0;
    /**
     * When true, go() preloads URLs already stored for the site, so they are skipped and count
     * toward maxUrls.
     */
    private boolean p_continueScan = false;
    private String p_filtroSottoSitoRelativo;
    /**
     * Absolute sub-site prefix built in go(). An empty value disables the prefix check in
     * shouldVisit.
     */
    private String p_filtroSottoSitoCompleto;
    private String urlBase;
    private URL startUrl;
    private CpEnSiteCompet p_enSito;

    private boolean p_useLogin = false;
    private boolean p_logged = false;
    private Map<String, String> p_cookies;

    public static final int TIMEOUT = 60000;       // 1 minuto timeout
    private final int maxDepth;
    private final int maxUrls;
    /**
     * Set by stop() and reset by go(). It makes checkPageGrabs cancel pending tasks and makes
     * callBack drop page notifications.
     */
    private boolean p_stop = false;
    // parametri proxy
    private String p_proxyHost = "";
    private int p_proxyPort = 80;
    private String p_proxyUser = "";
    private String p_proxyPwd = "";

    /**
     * The depth limit defaults to 5 and the URL cap to 10000. The pool is created here, so
     * numThreads must be positive, and a malformed CP_SITEURL throws. Proxy fields are filled only
     * when CP_PROXY_ACTIVE is "S".
     */
    public GrabManagerNewScan(CpEnSiteCompet enSito, int pauseTime, int numThreads, boolean continueScan) throws MalformedURLException {
        Integer codSito = DaoNumeric.toInteger(enSito.GetField("CP_CODICE", 0));
        String urlSito = (String) enSito.GetField("CP_SITEURL", "");
        String filtroSottosito = (String) enSito.GetField("CP_URLFILTER", "");
        Integer deep = (Integer) enSito.GetField("CP_CRAWL_DEEP", 5);
        Integer maxUrl = (Integer) enSito.GetField("CP_CRAWL_MAXURL", 10000);
        p_enSito = enSito;
        p_useLogin = enSito.GetField("CP_ACCESS_ACTIVE", "").equals("S");
        this.startUrl = new URL(urlSito);
        this.maxDepth = deep;
        this.maxUrls = maxUrl;
        this.pauseTime = pauseTime;
        this.executorService = Executors.newFixedThreadPool(numThreads);
        p_codSito = codSito;
        p_continueScan = continueScan;
        p_filtroSottoSitoRelativo = filtroSottosito;
        // recupero i dati del proxy
        if (((String) enSito.GetField("CP_PROXY_ACTIVE", "")).equals("S")) {
            p_proxyHost = (String) enSito.GetField("CP_PROXY_HOST", "");
            p_proxyPort = DaoNumeric.toInteger(enSito.GetField("CP_PROXY_PORT", 0));
            p_proxyUser = (String) enSito.GetField("CP_PROXY_USER", "");
            p_proxyPwd = (String) enSito.GetField("CP_PROXY_PWD", "");
        }
    }

    @Override
    public void setScrapeDriver(BaseScrapeDriverAbstract scrapeDriver) {
        this.scrapeDriver = scrapeDriver;
    }

    /**
     * shutdownNow interrupts running tasks, and the pool is never recreated. Any later submission
     * on this instance is rejected by the executor.
     */
    @Override
    public void stop() {
        if (p_stopWatch.isStarted()) {
            p_stopWatch.stop();
        }

        if (!executorService.isShutdown()) {
            try {
                executorService.shutdownNow();
            } catch (Exception ex) {
                new DaoLogger().getLogger(GrabManagerNewScan.class).error(ex.getMessage());
                for (StackTraceElement s : ex.getStackTrace()) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                }
            }
        }
        p_stop = true;
    }

    @Override
    public String getBaseUrl() {
        return urlBase;
    }

    @Override
    public void go() throws IOException, InterruptedException {
        p_stop = false;
        //setta l'url di base
        this.urlBase = startUrl.toString().replaceAll("(.*//.*/).*", "$1");
        try {
            URIBuilder builder = new URIBuilder(urlBase);
            builder.setPath((builder.getPath() + "/" + p_filtroSottoSitoRelativo).replaceAll("//+", "/"));
            this.p_filtroSottoSitoCompleto = builder.toString();
        } catch (URISyntaxException ex) {
            this.p_filtroSottoSitoCompleto = "";
        }

        // Must exist before polling, because checkPageGrabs reads it for the 12-hour limit.
        this.p_stopWatch = new StopWatch();
        p_stopWatch.start();

        // Stored URLs fill the same buckets as accepted links, so they count as visited. A
        // malformed stored URL throws out of go().
        if (p_continueScan) {
            // carico le url esistenti nella masterlist delle pagine esaminate
            DaoQuery dq = new DaoQuery(DaoSingletonObjectProvider.getConnection(), "SELECT SU_URL FROM CMP_SITE_URL WHERE SU_FILTER = ? AND SU_CODICE = ? ");
            dq.addParameter(1, DaoSingletonObjectProvider.getSetupFilter());
            dq.addParameter(2, p_codSito);
            DaoList dl = dq.getDaoList();
            int nUrl = dl.size();
            for (int z = 0; z < nUrl; z++) {
                String tmpUrl = DaoString.getNotNullString(dl.getValue(z, 0));
                URL url =
                        new URL(tmpUrl);
                tmpUrl = StringUtils.removeStart(tmpUrl.toString(), urlBase);
                if (tmpUrl.length() > p_nChar) {
                    String beginChars = tmpUrl.substring(0, p_nChar);
                    ObjectArrayList list = (ObjectArrayList) masterList.get(beginChars);
                    if (list == null) {
                        list = new ObjectArrayList();
                        masterList.put(beginChars, list);
                    }
                    list.add(getUrlWithoutBaseUrl(url));
                    p_countUrls++;
                }
            }
        }

        // The start URL gets the same driver rewrite and checks at depth 0. If it is rejected, no
        // task is queued and the loop ends after one pause.
        submitNewURL(this.startUrl, 0);
        while (checkPageGrabs());
        if (p_stopWatch.isStarted()) {
            p_stopWatch.stop();
        }
        // The end notice bypasses callBack's p_stop check, so it is sent even after stop().
        if (p_callBackClass != null) {
            p_callBackClass.callBack(this, CALLBACK_SCAN_END);
        }
    }

    @Override
    public long getTimeInSeconds() {
        return p_stopWatch.getTime() / 1000;
    }

    private boolean checkPageGrabs() throws InterruptedException {
        Thread.sleep(pauseTime);

        // 60*60*12 = 43200 seconds. Past that the crawl stops itself, and this same pass cancels
        // the remaining tasks.
        if (getTimeInSeconds() > 60 * 60 * 12) {
            this.stop();
        }

        Set<GrabPageNewScan> pageSet = new HashSet<GrabPageNewScan>();
        for (ObjectListIterator<Future<GrabPageNewScan>> iterator = futures.iterator(); iterator.hasNext();) {
            Future<GrabPageNewScan> future = iterator.next();
            // Tasks added by addNewURLs below are seen only on the next pass. A failed task is
            // logged and its links are dropped.
            if (future.isDone() || future.isCancelled()) {
                iterator.remove(); // Rimuovo le funzioni completate o cancellate
                try {
                    if (!future.isCancelled()) {
                        pageSet.add(future.get());
                    }
                } catch (InterruptedException e) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(e.getMessage());
                    for (StackTraceElement s : e.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                } catch (ExecutionException e) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(e.getMessage());
                    for (StackTraceElement s : e.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                }
            }

            // Runs for every task, including ones just removed. Cancel has no effect on completed
            // tasks, and cancelled ones are removed on a later pass.
            if (p_stop) {
                try {
                    future.cancel(true);
                } catch (Exception ex) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(ex.getMessage());
                    for (StackTraceElement s : ex.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                }
            }
        }

        for (GrabPageNewScan grabPage : pageSet) {
            // After stop() the pool is shut down, so collected pages are not expanded.
            if (!executorService.isShutdown()) {
                addNewURLs(grabPage);
            }
        }

        return (futures.size() > 0);
    }

    private void addNewURLs(GrabPageNewScan grabPage) {
        for (URL url : grabPage.getUrlList()) {
            // Dropping the fragment makes "page#top" and "page" dedupe alike. If the trimmed
            // string fails to parse, the original URL is submitted.
            if (url.toString().contains("#")) {
                try {
                    url = new URL(StringUtils.substringBefore(url.toString(), "#"));
                } catch (MalformedURLException e) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(e.getMessage());
                    for (StackTraceElement s : e.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                }
            }
            submitNewURL(url, grabPage.getDepth() + 1);
        }
    }

    private void submitNewURL(URL url, int depth) {
        // processa le url
        url = this.scrapeDriver.processLink(url);

        // In develop mode every candidate is appended to <driver class>_tutti.log and accepted
        // ones to <driver class>.log, both in the working directory.
        if (DaoSingletonObjectProvider.getDevelopMode()) {
            try {
                FileWriter fw = new FileWriter("./" + scrapeDriver.getClass().getName() + "_tutti.log", true);
                fw.write(url.toString() + "\r\n");
                fw.close();

            } catch (IOException e) {
                new DaoLogger().getLogger(GrabManagerNewScan.class).error(e.getMessage());
                for (StackTraceElement s : e.getStackTrace()) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                }
            }
        }

        if (shouldVisit(url, depth)) {
            // aggiunge alla masterlist delle pagine esaminate
            String tmpUrl = StringUtils.removeStart(url.toString(), urlBase);
            // shouldVisit has already created this bucket, so the list is not null here.
            if (tmpUrl.length() > p_nChar) {
                String beginChars = tmpUrl.substring(0, p_nChar);
                ObjectArrayList list = (ObjectArrayList) masterList.get(beginChars);
                list.add(getUrlWithoutBaseUrl(url));
                p_countUrls++;

                if (DaoSingletonObjectProvider.getDevelopMode()) {
                    try {
                        FileWriter fw = new FileWriter("./" + scrapeDriver.getClass().getName() + ".log", true);
                        fw.write(url.toString() + "\r\n");
                        fw.close();
                    } catch (IOException e) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(e.getMessage());
                        for (StackTraceElement s : e.getStackTrace()) {
                            new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                        }
                    }
                }
            }

            // Se abilitato fa il login al sito
            if (p_useLogin && !p_logged) {
                try {
                    p_cookies = this.scrapeDriver.login(p_enSito);
                    p_logged = true;
                } catch (Exception ex) {
                    new DaoLogger().getLogger(GrabManagerNewScan.class).error(ex.getMessage());
                    for (StackTraceElement s : ex.getStackTrace()) {
                        new DaoLogger().getLogger(GrabManagerNewScan.class).error(s.toString());
                    }
                }
            }

            // Logged-in crawls use the standard user agent. Others draw a random one per page.
            GrabPageNewScan grabPage = new GrabPageNewScan(
                    startUrl.toString(),
                    pauseTime,
                    url,
                    depth,
                    p_useLogin ? CpPrUserAgentProvider.getStandardUserAgent() : CpPrUserAgentProvider.getRandomUserAgent(),
                    p_useLogin,
                    p_cookies
            );

            grabPage.setCallBackClass(this);
            if (!p_proxyHost.trim().equals("")) {
                grabPage.setProxy(p_proxyHost, p_proxyPort, p_proxyUser, p_proxyPwd);
            }
            grabPage.setScrapeDriver(scrapeDriver);

            Future<GrabPageNewScan> future = executorService.submit(grabPage);
            futures.add(future);
        }
    }

    /**
     * Path plus query, without scheme, host or fragment. This is the value stored in the
     * masterList buckets.
     */
    private String getUrlWithoutBaseUrl(URL url) {
        return url.getFile();
    }

    /**
     * The first failing check rejects, in this order: image suffix, driver substrings, robots
     * prefixes, duplicate, base prefix, sub-site prefix, depth, cap. The duplicate check also
     * creates the bucket that submitNewURL later fills.
     */
    private boolean shouldVisit(URL url, int depth) {
        String urlString = url.toString();
        //Ignora le immagini
        if (urlString.toLowerCase().endsWith("jpg") || urlString.toLowerCase().endsWith("jpeg") || urlString.toLowerCase().endsWith("png") || urlString.toLowerCase().endsWith("gif")) {
            return false;
        }

        // Controlla il filtro della urls definito nel driver
        if (scrapeDriver.hasStringUrlRemoveFilter()) {
            Iterator<String> it = scrapeDriver.getStringUrlRemoveIterator();
            while (it.hasNext()) {
                String filter = it.next();
                if (urlString.contains(filter)) {
                    return false;
                }
            }
        }

        // Controlla il filtro Robott.txt del driver
        if (scrapeDriver.hasDisallowRobottFilter()) {
            Iterator<String> it = scrapeDriver.getDisallowRobotFilterIterator();
            while (it.hasNext()) {
                String filter = it.next();
                // Entries are compared as prefixes of the full URL, scheme and host included.
                if (urlString.startsWith(filter)) {
                    return false;
                }
            }
        }

        // No doppioni
        String tmpUrl = StringUtils.removeStart(url.toString(), urlBase);
        if (tmpUrl.length() > p_nChar) {
            String beginChars = tmpUrl.substring(0, p_nChar);
            ObjectArrayList list = (ObjectArrayList) masterList.get(beginChars);
            if (list == null) {
                list = new ObjectArrayList();
                masterList.put(beginChars, list);
            }
            if (list.contains(getUrlWithoutBaseUrl(url))) {
                return false;
            }
        }

        if (!urlString.startsWith(urlBase))
            return false;

        if (!DaoString.getNotNullString(p_filtroSottoSitoCompleto).equals("")) {
            if (!urlString.startsWith(p_filtroSottoSitoCompleto) && !urlString.equals(urlBase)) {
                return false;
            }
        }

        // controlli elementari
        if (depth > maxDepth)
            return false;

        // Preloaded URLs count too, so a continued scan that is already at the cap accepts
        // nothing, not even the start URL.
        if (p_countUrls >= maxUrls)
            return false;


        return true;
    }

    @Override
    public void callBack(Object source, String command) {
        if (p_stop) {
            return;
        }
        if (p_callBackClass != null) {
            p_callBackClass.callBack(source, command);
        }
    }

    public int getUrlsCount() {
        return p_countUrls;
    }

    @Override
    public void setCallBackClass(DaoCallbackInterface callBackClass) {
        this.p_callBackClass = callBackClass;
    }
}
