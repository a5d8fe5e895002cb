/*
 * Refreshes a single known page URL as a Runnable task. It skips link collection and just
 * re-fetches the page with the configured parser, proxy and cookies, then applies the same driver
 * filters as a new scan. Found products are reported through the callback, and a failed fetch is
 * reported as "err_url" with its HTTP status. Each task must receive a scrape driver before it
 * runs; a task with no driver or with an invalid URL returns without sending any event.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.net.DaoNet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class GrabPageRefreshScan implements Runnable {

    private int pause;
    private URL url;
    private String userAgent;
    private DaoCallbackInterface p_callBackClass;
    private BaseScrapeDriverAbstract scrapeDriver;
    private boolean useLogin;
    private Map<String, String> cookies;
    // Proxy
    private String p_proxyHost = "";
    private int p_proxyPort = 80;
    private String p_proxyUser = "";
    private String p_proxyPwd = "";

    public GrabPageRefreshScan(int pause, URL url, String userAgent, boolean useLogin, Map<String, String> cookies) {
        this.pause = pause;
        this.url = url;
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
    public void run() {
        // httpCode stays 200 unless one of the catch blocks changes it, so "err_url" is sent only
        // when the fetch throws.
        int httpCode = HttpURLConnection.HTTP_OK;
        String urlString = url.toString();
        if (scrapeDriver == null || DaoString.getNotNullString(urlString).equals("")
                || !DaoNet.isValidURL(urlString)) {
            return;
        }
        try {
            Parser tipoParser = Parser.htmlParser();
            if (scrapeDriver.getTipoParser().equals(BaseScrapeDriverAbstract.TipoParser.XML)) {
                tipoParser = Parser.xmlParser();
            }
            try {
                // The pause is always applied, even when it is zero; if the sleep is interrupted,
                // the error is only logged and the fetch goes ahead.
                Thread.sleep(pause);
            } catch (Exception ex) {
                new DaoLogger().getLogger(GrabPageRefreshScan.class).error(ex.getMessage());
            }
            Document document = null;
            Connection cn = null;
            if (p_proxyHost.equals("")) {
                cn = Jsoup.connect(urlString).timeout(60000).userAgent(userAgent)
                        .parser(tipoParser);
            } else {
                Proxy proxy = CpPrUtils.getProxy(p_proxyHost, p_proxyPort, p_proxyUser, p_proxyPwd);
                cn = Jsoup.connect(urlString).proxy(proxy).timeout(60000).userAgent(userAgent)
                        .parser(tipoParser);
            }
            if (useLogin && cookies != null) {
                cn.cookies(cookies);
            }
            // jsoup throws HttpStatusException for a non-OK status, which is handled by the first
            // catch below.
            document = cn.get();
            document = CpPrScan.processRedirect(cn, document);
            String body = null;
            // The filters follow the same rules as a new scan: no filters means always process,
            // otherwise the first match from any filter accepts the page.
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
                    body = document.body().toString();
                }
                Iterator<String> it1 = scrapeDriver.getRegexContentFilterIterator();
                while (it1.hasNext()) {
                    String contentFilter = it1.next();
                    // Each regex is compiled again for every page, and find accepts a partial
                    // match anywhere in the body.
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
                ArrayList<ProductInfo> listaProd = scrapeDriver.processPage(document);
                if (listaProd != null) {
                    for (ProductInfo p : listaProd) {
                        if (p != null && p_callBackClass != null) {
                            // "new_url" is sent once per product found, so a page with three
                            // products announces its URL three times and a page with none
                            // announces nothing.
                            p_callBackClass.callBack(url.toString(), "new_url");
                            p_callBackClass.callBack(p.toString(), "content");
                            p_callBackClass.callBack(p, "product_found");
                            p_callBackClass.callBack(p, "product_detail");
                        }
                    }
                }

            }

        } catch (HttpStatusException ex) {
            // For example, a 404 response is reported as the URL paired with 404.
            httpCode = ex.getStatusCode();
        } catch (IOException ex) {
            // Any other I/O failure, such as exceeding the 60000 ms timeout, is reported with
            // status 500.
            httpCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        if (httpCode != HttpURLConnection.HTTP_OK && p_callBackClass != null) {
            // The payload is a two-element array holding the URL string and the integer status
            // code.
            p_callBackClass.callBack(new Object[]{urlString, httpCode}, "err_url");
        }

    }

    public void setScrapeDriver(BaseScrapeDriverAbstract scrapeDriver) {
        this.scrapeDriver = scrapeDriver;
    }

    void setCallBackClass(DaoCallbackInterface callBackClass) {
        p_callBackClass = callBackClass;
    }

}
