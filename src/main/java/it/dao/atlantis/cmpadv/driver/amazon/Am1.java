/*
 * Turns every crawled page into one ProductInfo, reading identifiers, image, title and prices from
 * fixed element ids. The constructor's ".*" filter admits every link, and processPage always
 * reports availability as OK. Prices are written in Italian format after an "EUR" prefix and are
 * normalised before a BigDecimal is built. login is not supported and throws
 * UnsupportedOperationException.
 */
package it.dao.atlantis.cmpadv.driver.amazon;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Am1 extends BaseScrapeDriverAbstract {

    public Am1(String urlBase) {
        super(urlBase);

        addRegexUrlFilter(".*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {

        String url = document.location();
        ProductInfo prod = new ProductInfo();

        prod.setUrl(url);
        prod.setTitle(document.title());
        Elements ids = document.select("#ASIN");
        if (!ids.isEmpty()) {
            // The value of the ASIN input serves as id and, HTML-unescaped, as product code.
            String data = ids.get(0).attr("value");
            prod.setId(data.trim());
            data = StringEscapeUtils.unescapeHtml4(data);
            prod.setPCode(data.trim());
        }

        prod.setBarCode("");
        prod.setCodProd("");
        prod.setMarca("");

        Elements imgUrls = document.select("#landingImage");
        if (!imgUrls.isEmpty()) {
            // The image URL is read from the data-old-hires attribute, not from src.
            String imgUrl = imgUrls.get(0).attr("data-old-hires");
            prod.setImgUrl(imgUrl);
        }

        Elements shortDes = document.select("#productTitle");
        if (!shortDes.isEmpty()) {
            String html = shortDes.get(0).html();
            prod.setShortDescription(html.trim());
        }

        prod.setLongDescription("");

        Elements prezzi = document.select("#priceblock_ourprice");
        if (!prezzi.isEmpty()) {
            String html = prezzi.get(0).html();
            // Example: "EUR 1.234,56" loses its thousands dot, gets a decimal point, and keeps
            // what follows "EUR": " 1234.56", trimmed to 1234.56. Without "EUR", substringAfter
            // returns an empty string and new BigDecimal throws NumberFormatException.
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",",  ".");
            html = StringUtils.substringAfter(html, "EUR");
            prod.setPrice(new BigDecimal(html.trim()));
        }
        
        // The struck-through price, when present, becomes the gross price through the same
        // normalisation.
        Elements prezziLordi = document.select("#price .a-text-strike");
        if (!prezziLordi.isEmpty()) {
            String html = prezziLordi.get(0).html();
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",",  ".");
            html = StringUtils.substringAfter(html, "EUR");
            prod.setGrossPrice(new BigDecimal(html.trim()));
        }       

        prod.setDispTextual("OK");
        ArrayList<ProductInfo> result = new ArrayList<>();
        result.add(prod);
        return result;
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
