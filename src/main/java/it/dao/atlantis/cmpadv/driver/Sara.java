/*
 * Scrapes one shop's product pages into ProductInfo records. The constructor accepts URLs ending
 * in 'html' and removes filter, store, sort, cache and review links. It also names page blocks to
 * remove from the content and turns on robots handling. processPage treats a page as a product
 * when '.product-shop-inner' is present, reads fields from fixed selectors, and returns a one-item
 * list, or null otherwise. processLink hands URLs back unchanged.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Sara extends BaseScrapeDriverAbstract {

    public Sara(String urlBase) {
        super(urlBase);
        addRegexUrlFilter(".*html$");

        addStringUrlRemoveFilter("?taglia=");
        addStringUrlRemoveFilter("?marca=");
        addStringUrlRemoveFilter("/form_key/");
        addStringUrlRemoveFilter("/referer/");
        addStringUrlRemoveFilter("/cache/");
        
        addStringUrlRemoveFilter("/sendfriend/");
        addStringUrlRemoveFilter("/review/product/");
        
        addStringUrlRemoveFilter("store=english");
        addStringUrlRemoveFilter("store=default");
        addStringUrlRemoveFilter("order=position");
        
        // The layered navigation and footer blocks are passed to the inherited content-removal
        // list.
        addRemoveContentElement(".block-layered-nav");
        addRemoveContentElement(".footer-static");

        setUseRobots(true);
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        String url = document.location();

        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        boolean okProd = !document.select(".product-shop-inner").isEmpty();

        if (okProd) {
            Elements pcodes = document.select(".product-shop-inner h2");
            if (!pcodes.isEmpty()) {
                //<h2 class="prod_code">Cod. Prodotto:846425</h2>

                String html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(pcodes.get(0).html());
                // The code is whatever follows the first colon, so 'Cod. Prodotto:846425' gives
                // '846425'; with no colon the result is empty.
                html = StringUtils.substringAfter(html, ":").trim();
                prod.setPCode(html.trim());
            }

            prod.setId("");
            prod.setBarCode("");
            prod.setCodProd("");
            prod.setMarca("");

            Elements imgUrls = document.select(".product-image img");
            if (!imgUrls.isEmpty()) {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements shortDes = document.select(".short-description .std");
            if (!shortDes.isEmpty()) {
                String html = shortDes.get(0).html();
                html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html);
                // Entities are decoded first, and then jsoup parses the fragment; text() keeps
                // only its visible text, so the short description is stored without tags.
                html = Jsoup.parse(html).text();
                prod.setShortDescription(html.trim());
            }

            Elements longDes = document.select("#product_tabs_description_contents .std");
            if (!longDes.isEmpty()) {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#product_addtocart_form .price-box .regular-price .price");
            if (!prezzi.isEmpty()) {
                String html = prezzi.get(0).html();
                // Dots are removed and the comma becomes the decimal point before entities are
                // decoded and tags stripped; the pattern then skips leading non-digits and
                // captures the first run of digits and dots.
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html).trim();
                html = Jsoup.parse(html).text();
                html = DaoString.extractByRegex(html, "\\D*([\\d\\.]*).*");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            // A special price, when shown, overwrites the regular price set above.
            prezzi = document.select("#product_addtocart_form .price-box .special-price .price");
            if (!prezzi.isEmpty()) {
                /*
                <p class="special-price">
        <span class="price-label">PREZZO SPECIALE:</span><br/>
        <span class="price">
        <i class="money-sign">Value</i>79.00</span>
                 */
                String html = prezzi.get(0).html();
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html).trim();
                html = Jsoup.parse(html).text();
                html = DaoString.extractByRegex(html, "\\D*([\\d\\.]*).*");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select("#product_addtocart_form .price-box .old-price .price");
            if (!prezziLordi.isEmpty()) {
                /*
                <p class="old-price">
        <span class="price-label">Special Price</span><br/>
        <span class="price"><i class="money-sign">€:</i>85,00</span>
        </p>
                 */

                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                // For the sample there are no dots to remove, '85,00' becomes '85.00', the text
                // reads '€:85.00' once the tag is stripped, and the capture is '85.00'.
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html).trim();
                html = Jsoup.parse(html).text();
                html = DaoString.extractByRegex(html, "\\D*([\\d\\.]*).*");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            Elements dispTextSi = document.select(".product-view .availability.in-stock");
            Elements dispTextNo = document.select(".product-view .availability.out-of-stock");
            if (!dispTextSi.isEmpty()) {
                prod.setDispTextual("OK");
            } else if (!dispTextNo.isEmpty()) {
                prod.setDispTextual("NO");
            }

            ArrayList<ProductInfo> result = new ArrayList<>(); 
            result.add(prod);
            return result;
        } else {

            return null;
        }
    }
    
    /**
     * Returns the URL as received, without calling super.processLink, so no base-class link
     * processing is applied for this site.
     */
    @Override
    public URL processLink(URL url) {
        return url;
    }      

    @Override
    public String getStandardUrlCms() {
        // Relative product URL template containing the [PAR:PROD_ID] token.
        return "catalog/product/view/id/[PAR:PROD_ID]";
    }    
    
    /**
     * Login is not implemented for this site; any call throws UnsupportedOperationException.
     */
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
