/*
 * Extracts one ProductInfo from each product page whose URL contains /product/. processPage reads
 * code, image, title and descriptions from CSS classes and parses up to three prices written in
 * Italian number format. Stock comes from an updateStock(...) call embedded in the page source.
 * Id, barcode, product code and brand are always left empty. login is not supported and throws
 * UnsupportedOperationException.
 */
package it.dao.atlantis.cmpadv.driver.liberty;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Fsh extends BaseScrapeDriverAbstract {

    public Fsh(String urlBase) {
        super(urlBase);

        addRegexUrlFilter(".*?\\/product\\/.*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {

        String url = document.location();
        ProductInfo prod = new ProductInfo();

        prod.setUrl(url);
        prod.setTitle(document.title());
        Elements pcodes = document.select(".productInfoText");
        if (!pcodes.isEmpty()) {
            String html = pcodes.get(0).html();
            html = StringEscapeUtils.unescapeHtml4(html);
            prod.setPCode(html.trim());
        }

        prod.setId("");
        prod.setBarCode("");
        prod.setCodProd("");
        prod.setMarca("");

        Elements imgUrls = document.select("#main-image.productImage");
        if (!imgUrls.isEmpty()) {
            String imgUrl = imgUrls.get(0).attr("src");
            // The src attribute is appended to the base URL without any resolution.
            prod.setImgUrl(getBaseUrl() + imgUrl.trim());
        }

        Elements shortDes = document.select("h1.productBodyTitle");
        if (!shortDes.isEmpty()) {
            String html = shortDes.get(0).html();
            html = StringEscapeUtils.unescapeHtml4(html);
            prod.setShortDescription(html.trim());
        }

        Elements longDes = document.select(".productBodyText");
        if (!longDes.isEmpty()) {
            String html = longDes.get(0).html();
            // The long description keeps its raw inner HTML, unlike code and title, which are
            // unescaped.
            prod.setLongDescription(html.trim());
        }

        Elements prezzi = document.select(".productPrice");
        if (!prezzi.isEmpty()) {
            String html = prezzi.get(0).html();
            // Example: "€ 1.299,00" becomes "€ 1299.00", and the regex drops everything before the
            // first digit, giving 1299.00.
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",", ".");
            html = DaoString.extractByRegex(html, ".*?(\\d.*)");
            prod.setPrice(new BigDecimal(html.trim()));
        }
        
        // An offer price, when present, overwrites the list price read above, so the price holds
        // the offer.
        prezzi = document.select(".productPriceOffer");
        if (!prezzi.isEmpty()) {
            String html = prezzi.get(0).html();
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",", ".");
            html = DaoString.extractByRegex(html, ".*?(\\d.*)");
            
            prod.setPrice(new BigDecimal(html.trim()));
        }
        
        // The slashed price is stored as the gross price after the same parsing.
        Elements prezzoLordo = document.select(".productPriceSlashed");
        if (!prezzoLordo.isEmpty()) {
            String html = prezzoLordo.get(0).html();
            html = StringUtils.replace(html, ".", "");
            html = StringUtils.replace(html, ",", ".");
            html = DaoString.extractByRegex(html, ".*?(\\d.*)"); 
            
            prod.setGrossPrice(new BigDecimal(html.trim()));
        }

        String doc = document.toString();
        // Stock is the first argument of updateStock(N, in the page source. "0" marks the product
        // unavailable, and any other value gives OK. The same string is also converted into the
        // numeric quantity.
        String stock = DaoString.getNotNullString(DaoString.extractByRegex(doc, "updateStock\\((\\d*),")).trim();
        if (stock.equals("0")) {
            prod.setDispTextual("NO");
        } else {
            prod.setDispTextual("OK");
        }
        BigDecimal qtaStock = DaoNumeric.toBigDecimal(stock);
        prod.setDisp(qtaStock);

        ArrayList<ProductInfo> result = new ArrayList<>();
        result.add(prod);
        return result;
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
