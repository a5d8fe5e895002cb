/*
 * Scrapes product sheets whose URL ends with three dot-separated numbers, a gp segment and .uw,
 * building one ProductInfo per page. The id comes from the URL itself, and the codes and brand
 * come from table rows marked by class or itemProp. Image, title, description and prices are read
 * from fixed selectors inside the page. Availability is chosen from four status spans in a fixed
 * order of precedence. login is not supported and throws UnsupportedOperationException.
 */
package it.dao.atlantis.cmpadv.driver.rdy;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RP1 extends BaseScrapeDriverAbstract {

    public RP1(String urlBase) {
        super(urlBase);

        addRegexUrlFilter(".*\\.\\d+\\.\\d+\\.\\d+\\.gp.*?\\.uw$");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {

        String url = document.location();
        ProductInfo prod = new ProductInfo();

        prod.setUrl(url);
        prod.setTitle(document.title());
        // The capture runs from the first number to just before .uw, so .../item.12.34.56.gp7.uw
        // gives the id 12.34.56.gp7; without a match the id is not set.
        Pattern pattern =Pattern.compile("\\.(\\d+\\.\\d+\\.\\d+\\..*?)\\.uw$");
        Matcher matcher=pattern.matcher(url);
        if(matcher.find()){
        	prod.setId(matcher.group(1).trim());
        }
        Elements pcodes = document.select("tr.code td");
        if (!pcodes.isEmpty()) {
            String html = pcodes.get(0).html();
            html = StringEscapeUtils.unescapeHtml4(html);
            prod.setPCode(html.trim());
        }

        Elements barCodes = document.select("tr.barCode td");
        if (!barCodes.isEmpty()) {
            String html = barCodes.get(0).html();
            // The barcode is stored as raw inner HTML without unescaping, unlike code, product
            // code and brand.
            prod.setBarCode(html.trim());
        }

        Elements prodCode = document.select("tr.brandCode td");
        if (!prodCode.isEmpty()) {
            String html = prodCode.get(0).html();
            html = StringEscapeUtils.unescapeHtml4(html);
            prod.setCodProd(html.trim());
        }

        Elements marche = document.select("tr td[itemProp=brand]");
        if (!marche.isEmpty()) {
            String html = marche.get(0).html();
            html = StringEscapeUtils.unescapeHtml4(html);
            prod.setMarca(html.trim());
        }

        Elements imgUrls = document.select("#sheetMainImage");
        if (!imgUrls.isEmpty()) {
            String imgUrl = imgUrls.get(0).attr("src");
            // The image src is appended to the base URL without resolution.
            prod.setImgUrl(getBaseUrl() + imgUrl.trim());
        }

        Elements shortDes = document.select("h1 span[itemprop=name]");
        if (!shortDes.isEmpty()) {
            String html = shortDes.get(0).html();
            prod.setShortDescription(html.trim());
        }

        Elements longDes = document.select("div.descriptionBox");
        if (!longDes.isEmpty()) {
            String html = longDes.get(0).html();
            // A leading "Descrizione" heading text is removed from the description HTML; if the
            // HTML starts with a tag instead, nothing is removed.
            html = StringUtils.removeStart(html, "Descrizione").trim();
            prod.setLongDescription(html.trim());
        }

        Elements prezzi = document.select("div.detailsBox span.mainPriceAmount");
        if (!prezzi.isEmpty()) {
            String html = prezzi.get(0).html();
            // Main price example: "1.299,00" becomes 1299.00; any other text in this span besides
            // the amount makes new BigDecimal throw NumberFormatException.
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",", ".");
            prod.setPrice(new BigDecimal(html.trim()));
        }
        
        Elements prezziLordi = document.select("div.detailsBox h3.grossPrice strike");
        if (!prezziLordi.isEmpty()) {
            String html = prezziLordi.get(0).html();
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",", ".");
            // Text from the first "&" on is dropped, so an entity after the amount, as in
            // "1.299,00&nbsp;€", leaves 1299.00.
            html=StringUtils.substringBefore(html, "&");
            prod.setGrossPrice(new BigDecimal(html.trim()));
        }

        Elements dispTextSi = document.select("div.detailsBox span.fullAV");
        Elements dispTextInArrival = document.select("div.detailsBox span.inArrivalAV");
        Elements dispTextWarn = document.select("div.detailsBox span.halfAV");
        Elements dispTextNo = document.select("div.detailsBox span.noAV");

        // Precedence is full, then none, then in-arrival, then half availability; when none of the
        // spans is present the textual availability is not set at all.
        if (!dispTextSi.isEmpty()) {
            prod.setDispTextual("OK");
        } else if (!dispTextNo.isEmpty()) {
            prod.setDispTextual("NO");
        } else if (!dispTextInArrival.isEmpty()) {
            prod.setDispTextual("ARRIVAL");
        } else if (!dispTextWarn.isEmpty()) {
            prod.setDispTextual("WARN");
        }

        ArrayList<ProductInfo> result = new ArrayList<>();
        result.add(prod);
        return result;
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
