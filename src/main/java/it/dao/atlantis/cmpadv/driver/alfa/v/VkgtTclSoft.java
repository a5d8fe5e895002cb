/*
 * Scrapes product detail pages of one shop that needs a login, turning each page into a single
 * ProductInfo. The constructor limits the crawl to articoloDettaglio.php?id links and registers
 * the logout path as a remove filter. processLinkBeforeOpen strips "../" from each link before it
 * is opened, and customProcessLinks adds the targets of window.open(...) scripts to the found
 * links. login posts the account credentials stored on the site entity and returns the session
 * cookies. processPage then reads code, id, brand, image, price and availability from each detail
 * page.
 */
package it.dao.atlantis.cmpadv.driver.alfa.v;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VkgtTclSoft extends BaseScrapeDriverAbstract {

    public VkgtTclSoft(String urlBase) {
        super(urlBase);

        // The URL filter admits only links containing articoloDettaglio.php?id, the detail pages
        // that processPage reads.
        addRegexUrlFilter(".*?articoloDettaglio\\.php\\?id.*");
        addStringUrlRemoveFilter("/logout.php");
        // Tunes the inherited pacing fields: a minimum pause of 700 and at most 3 threads, in the
        // units the base driver uses.
        p_minPause = 700;
        p_maxNThred = 3;
    }

    // Drops "../" segments from the link; keeps the original URL if the result is malformed.
    @Override
    public URL processLinkBeforeOpen(URL url) {
        String tmpUrl = url.toString();
        tmpUrl = DaoString.replace(tmpUrl, "../", "");
        URL res = url;
        try {
            res = new URL(tmpUrl);
        } catch (Exception ex) {
            int i = 0;
        }
        return res;
    }

    // Also collects links opened through window.open(...) in the page scripts.
    @Override
    public void customProcessLinks(Document document, Set<URL> urlList) {
        super.customProcessLinks(document, urlList);
        String html = document.html();
        String regex = "window.open\\('(.*?)'.*?return\\(false\\)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        // Any exception, such as a malformed base or link URL, ends the loop; links added before
        // it stay in urlList.
        try {
            URL baseUrl = new URL(getBaseUrl());
            while (matcher.find()) {
                // Replacing the whole match with $1 leaves just the quoted argument:
                // window.open('../articoloDettaglio.php?id=5','w');return(false) gives
                // ../articoloDettaglio.php?id=5, which loses its "../" next and is resolved
                // against the base URL.
                String output = matcher.group().replaceAll(regex, "$1");
                output = DaoString.replace(output, "../", "");
                URL url = new URL(baseUrl, output);
                urlList.add(url);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the username and password read from the site entity, empty when unset, as a form and
     * returns the response cookies as the login result.
     */
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) throws IOException {

        String user = (String) enSito.GetField("CP_ACCESS_USER", "");
        String pwd = (String) enSito.GetField("CP_ACCESS_PWD", "");
        Connection.Response res = Jsoup.connect("https://www.vikingtacticalairsoft.com/categories/show_art.php")
                .ignoreContentType(true)
                .data("username", user)
                .data("password", pwd)
                .data("submit", "Accedi")
                .method(Connection.Method.POST)
                .execute();
        return res.cookies();
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {

        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());
        prod.setShortDescription(document.title());

        // Reference code: the inner HTML of every paragraph holding the label, from which the text
        // of the first <b>...</b> pair is kept.
        Elements pcodes = document.select("body p:contains(Codice di riferimento:)");
        if (!pcodes.isEmpty()) {
            String html = pcodes.html();
            html = DaoString.extractByRegex(html, "\\<b\\>(.*?)\\<\\/b\\>", 1);
            prod.setPCode(html.trim());
        }

        // The numeric id comes from the URL query, e.g. articoloDettaglio.php?id=123 gives 123.
        String id = DaoString.extractByRegex(url, ".*?\\?id\\=(\\d+)", 1);
        prod.setId(id);

        prod.setBarCode("");
        prod.setCodProd("");

        Elements marca = document.select("body b:contains(Prodotto da:)");
        if (!marca.isEmpty()) {
            // The brand sits in the span following the label's ancestors; parsing its HTML again
            // and taking text() strips any markup inside it.
            String html = marca.parents().next("span").html();
            html = Jsoup.parse(html.trim()).text();
            prod.setMarca(html.trim());
        }

        Elements imgUrls = document.select("body p img");
        if (!imgUrls.isEmpty()) {
            String imgUrl = imgUrls.get(0).attr("src");
            imgUrl = DaoString.replace(imgUrl, "../", "");
            // The first image inside a paragraph is the product image; "../img/a.jpg" becomes the
            // base URL plus "img/a.jpg".
            imgUrl = getBaseUrl() + imgUrl.trim();
            prod.setImgUrl(imgUrl);
        }

        Elements prezzi = document.select("body b:contains(Prezzo:)");
        if (!prezzi.isEmpty()) {

            String html = prezzi.parents().next().html();
            // Keeps the first run of digits and dots, so "12.50 €" gives 12.50; here the dot stays
            // as the decimal point.
            html = DaoString.extractByRegex(html, "([\\d\\.]+)");
            prod.setPrice(new BigDecimal(html.trim()));
        }

        // Availability defaults to UNKNW and changes only when a status icon is found; disp.png
        // wins if both icons appear.
        prod.setDispTextual("UNKNW");

        Elements dispTextNo = document.select("body span img[src$=\"esaur.png\"]");
        Elements dispTextSi = document.select("body span img[src$=\"disp.png\"]");

        if (!dispTextSi.isEmpty()) {
            prod.setDispTextual("OK");
        } else if (!dispTextNo.isEmpty()) {
            prod.setDispTextual("NO");
        }

        ArrayList<ProductInfo> result = new ArrayList<>();
        result.add(prod);
        return result;
    }

}
