/*
 * Fetches one page with jsoup, collects the links it contains and, when the scrape driver's
 * filters accept the page, extracts products and reports them through the callback. call()
 * announces the URL, lets the driver rewrite the address to open, and connects with the driver's
 * parser type, an optional proxy and optional login cookies. After an optional pause it downloads
 * the page and lets CpPrScan.processRedirect process the result. It then strips the driver's
 * unwanted elements, gathers links into urlList and runs the filters. It returns itself so the
 * caller can read the collected links and the depth it was created with.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoCallbackInterface;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class GrabPageNewScan implements Callable<GrabPageNewScan> {

    private String startUrl;
    private int pause;
    private URL url;
    private int depth;
    private String userAgent;
    /**
     * Links are held in a set, so a URL that appears several times on the page is kept once.
     */
    private Set<URL> urlList = new HashSet<URL>();
    private DaoCallbackInterface p_callBackClass;
    private boolean useLogin;
    private Map<String, String> cookies;
    // Proxy
    private String p_proxyHost = "";
    private int p_proxyPort = 80;
    private String p_proxyUser = "";
    private String p_proxyPwd = "";
    private BaseScrapeDriverAbstract scrapeDriver;

    public GrabPageNewScan(String startUrl, int pause, URL url, int depth, String userAgent, boolean useLogin,
            Map<String, String> cookies) {
        this.startUrl = startUrl;
        this.pause = pause;
        this.url = url;
        this.depth = depth;
        this.userAgent = userAgent;
        this.useLogin = useLogin;
        this.cookies = cookies;
    }

    public void setProxy(String host, int port, String user, String password) {
        p_proxyHost = host;
        p_proxyPort = port;
        p_proxyUser = user;
        p_proxyPwd = password;
    }

    @Override
    public GrabPageNewScan call() throws Exception {
        Document document = null;
        // Without a driver the task does nothing and its result is null rather than this instance.
        if (scrapeDriver == null) {
            return null;
        }
        if (p_callBackClass != null) {
            // "new_url" is sent before any network access, so a page whose fetch later throws has
            // still been announced.
            p_callBackClass.callBack(url.toString(), "new_url");
        }

        Parser tipoParser = Parser.htmlParser();
        if (scrapeDriver.getTipoParser().equals(BaseScrapeDriverAbstract.TipoParser.XML)) {
            tipoParser = Parser.xmlParser();
        }
        // Only the address that is opened can be rewritten by the driver; processLinks still
        // resolves relative links against the original url.
        java.net.URL openUrl = scrapeDriver.processLinkBeforeOpen(url);
        Connection cn = null;
        if (p_proxyHost.equals("")) {
            cn = Jsoup.connect(openUrl.toString()).timeout(60000).userAgent(userAgent)
                    .parser(tipoParser).followRedirects(true);
        } else {
            Proxy proxy = CpPrUtils.getProxy(p_proxyHost, p_proxyPort, p_proxyUser, p_proxyPwd);
            cn = Jsoup.connect(openUrl.toString()).proxy(proxy).timeout(60000).userAgent(userAgent)
                    .parser(tipoParser).followRedirects(true);
        }
        if (useLogin && cookies != null) {
            cn.cookies(cookies);
        }
        // pause is in milliseconds and delays each page before its request, throttling every
        // worker on its own.
        if (pause > 0) {
            Thread.sleep(pause);
        }
        // Fetch errors are not caught here and propagate out of call to whoever runs the task.
        document = cn.get();
        document = CpPrScan.processRedirect(cn, document);
        String body = null;
        // Elements are removed before links are collected, so links inside removed parts are
        // neither followed nor seen by the content filters.
        if (scrapeDriver.hasRemoveContentElement()) {
            Iterator<String> it1 = scrapeDriver.getRemoveContentElementIterator();
            while (it1.hasNext()) {
                document.select(it1.next()).remove();
            }
        }
        this.processLinks(document.select("a[href]"));
        // Check custom find link
        scrapeDriver.customProcessLinks(document, urlList);
        String urlString = url.toString();

        boolean processPage = !scrapeDriver.hasRegexUrlFilter() && !scrapeDriver.hasRegexContentFilter()
                && !scrapeDriver.hasStringContentFilter();
        if (!processPage && scrapeDriver.hasRegexUrlFilter()) {
            Iterator<String> it1 = scrapeDriver.getRegexUrlFilterIterator();
            while (it1.hasNext()) {
                String urlFilter = it1.next();
                if (urlString.matches(urlFilter)) {
                    processPage = true;
                    break;
                }
            }
        }
        if (!processPage && scrapeDriver.hasRegexContentFilter()) {
            if (body == null) {
                // The body text is built at most once and shared by the regex and plain-text
                // content filters.
                body = document.body().toString();
            }
            Iterator<String> it1 = scrapeDriver.getRegexContentFilterIterator();
            while (it1.hasNext()) {
                String contentFilter = it1.next();
                // Content regexes use find, so a partial match anywhere in the body is enough,
                // unlike the whole-string URL match above.
                Pattern p = Pattern.compile(contentFilter);
                Matcher m = p.matcher(body);
                if (m.find()) {
                    processPage = true;
                    break;
                }
            }
        }
        if (!processPage && scrapeDriver.hasStringContentFilter()) {
            if (body == null) {
                body = document.body().toString();
            }
            Iterator<String> it1 = scrapeDriver.getStringContentFilterIterator();
            while (it1.hasNext()) {
                String contentFilter = it1.next();
                if (body.contains(contentFilter)) {
                    processPage = true;
                    break;
                }
            }
        }
        if (processPage) {
            if (document == null) {
                document = cn.get();
            }
            // A null list from the driver means no products are reported.
            ArrayList<ProductInfo> listaProd = scrapeDriver.processPage(document);
            if (listaProd != null) {
                for (ProductInfo p : listaProd) {
                    // Each product yields three events in a fixed order: its text as "content",
                    // then "product_found" and "product_detail" with the object itself.
                    if (p != null && p_callBackClass != null) {
                        p_callBackClass.callBack(p.toString(), "content");
                        p_callBackClass.callBack(p, "product_found");
                        p_callBackClass.callBack(p, "product_detail");
                    }
                }
            }
        }
        return this;

    }

    private void processLinks(Elements links) {
        for (Element link : links) {
            String href = link.attr("href");

            // If there is no link then quit
            if (StringUtils.isBlank(href)) {
                continue;
            }
            // ignore http bookmark
            if (href.startsWith("#")) {
                continue;
            }
            try {
                URL nextUrl = new URL(url, href);
                // Add the new url to the list to be processed.
                urlList.add(nextUrl);
            } catch (MalformedURLException e) {
                // Bad url ignore it
            }
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect this task's list.
     */
    public Set<URL> getUrlList() {
        return this.urlList;
    }

    /**
     * The depth is stored and returned unchanged; this class never reads it itself.
     */
    public int getDepth() {
        return this.depth;
    }

    public void setScrapeDriver(BaseScrapeDriverAbstract scrapeDriver) {
        this.scrapeDriver = scrapeDriver;
    }

    void setCallBackClass(DaoCallbackInterface callBackClass) {
        p_callBackClass = callBackClass;
    }

}
