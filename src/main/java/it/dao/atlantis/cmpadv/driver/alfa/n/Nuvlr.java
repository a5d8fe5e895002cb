/*
 * Extracts one product from a product page for the crawler base class, after the constructor
 * registers URL remove filters for add-to-cart, quick-view and review links. A page counts as a
 * product only when it contains the ".product-view.product-info .product-essential" block;
 * otherwise processPage returns null. Title, id, code, image, description and price come from
 * microdata and a form field, barcode, manufacturer code and brand are blanked, and availability
 * is always UNKNW. login throws on every call.
 */
package it.dao.atlantis.cmpadv.driver.alfa.n;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class Nuvlr extends BaseScrapeDriverAbstract {

    public Nuvlr(String urlBase){
        super(urlBase);
        this.addStringUrlRemoveFilter("?add-to-cart=");
        this.addStringUrlRemoveFilter("/quickview/");
        this.addStringUrlRemoveFilter("/review/");
    }
    
    
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        boolean okProd = false;
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        Elements prodPage = document.select(".product-view.product-info .product-essential");
        if (!prodPage.isEmpty()){
            okProd = true;
        }
        // The URL is set on every page, but the object is discarded when the product block is
        // absent.
        prod.setUrl(url);
        
        if (okProd){
            Elements title = document.select("h1[itemprop=\"name\"]");
            if (!title.isEmpty()){
                // Elements.html joins the inner HTML of every matched h1, so a page with two name
                // headings puts both in the title.
                String html = title.html();
                prod.setTitle(html.trim());
            }
            
            Elements pid = document.select("input[name=\"product\"]");
            if (!pid.isEmpty()){
                // val() reads the value of the first input named "product", which becomes the
                // internal id.
                String html = pid.val();
                prod.setId(html.trim());
            }
            
            Elements pcodes  = document.select("h2 span[itemprop=\"identifier\"]");
            if (!pcodes.isEmpty()){
                // attr returns the content of the first matched identifier span that has the
                // attribute.
                String html = pcodes.attr("content");
                prod.setPCode(html.trim());
            }
            
            prod.setBarCode("");
            
            prod.setCodProd("");
            
            prod.setMarca("");
            
            Elements imgUrls = document.select(".image #image");
            if (!imgUrls.isEmpty()){
                // The src is stored as found, with no scheme or base URL added.
                String imgUrl = imgUrls.attr("src");
                prod.setImgUrl(imgUrl.trim());
            }
            
            Elements longDes = document.select(".tab-contents #tab-description.tab-content.block-description div.std");
            if (!longDes.isEmpty()){
                // text() already flattens markup, so Jsoup.clean mainly re-escapes characters,
                // e.g. "A & B" becomes "A &amp; B".
                String html = longDes.get(0).text();
                html = Jsoup.clean(html, Whitelist.simpleText()).trim();
                prod.setLongDescription(html.trim());
            }
            
            Elements prices = document.select(".price-box meta[itemprop=\"price\"]");
            if (!prices.isEmpty()){
                String html = prices.attr("content");
                // A non-numeric or empty content makes the BigDecimal constructor throw
                // NumberFormatException; a missing meta tag leaves the price unset.
                prod.setPrice(new BigDecimal(html));
            }
            
            prod.setGrossPrice(new BigDecimal(0));
            
            prod.setDispTextual("UNKNW");
            
            // The product is flagged not found only when both the code and the image are missing.
            if (pcodes.isEmpty() && imgUrls.isEmpty())
                prod.setFound(false);
            
            ArrayList<ProductInfo> result = new ArrayList<>();
            result.add(prod);
            return result;
        }
        else
        {
            return null;
        }
                
    }

}
