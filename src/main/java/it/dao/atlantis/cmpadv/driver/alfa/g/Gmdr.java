/*
 * Turns a fetched product page into a one-item list of ProductInfo for the crawler base class; the
 * constructor only registers a regex URL filter matching addresses that contain "/rshop/".
 * processPage counts a page as a product only when it has a "#detail-page" element, and returns
 * null otherwise. Code, EAN, manufacturer code, image, heading and price are read from fixed CSS
 * selectors, mostly microdata meta tags inside the price wrapper. Fields the page does not supply
 * are set to empty strings or zero, and login throws on every call.
 */
package it.dao.atlantis.cmpadv.driver.alfa.g;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Gmdr extends BaseScrapeDriverAbstract {
    
    public Gmdr(String urlBase){
        super(urlBase);
        this.addRegexUrlFilter(".*?\\/rshop\\/.*");
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        boolean okProd = false;
        String url = document.location();
        // URL and title are set before the product check, but the object is dropped when the check
        // fails.
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());
        Elements prodPage = document.select("#detail-page");
        if (!prodPage.isEmpty()){
            okProd = true;
        }
        if (okProd){
            prod.setId("");
            // The attribute selector matches the detail container only when it carries
            // data-item_id, so without it the product code stays unset; the value is
            // HTML-unescaped, e.g. "A&amp;B" becomes "A&B".
            Elements pcodes  = document.select("#detail-page[data-item_id]");
            if (!pcodes.isEmpty()){
                String html = pcodes.attr("data-item_id").trim();
                html = StringEscapeUtils.unescapeHtml4(html);
                prod.setPCode(html.trim());
            }
            
            Elements barcode = document.select("#pdp_tb_info_ean .pdp_tabC");
            if (!barcode.isEmpty()){
                // Only the first EAN tab cell is used; its inner HTML is null-guarded, trimmed,
                // unescaped and trimmed again.
                String html = DaoString.getNotNullString(barcode.get(0).html()).trim();
                html = StringEscapeUtils.unescapeHtml4(html);
                prod.setBarCode(html.trim());
            }
            
            Elements product = document.select("#detail-page #pdp_price_wrapper_div meta[itemprop=\"mpn\"]");
            if (!product.isEmpty()){
                String html = DaoString.getNotNullString(product.attr("content")).trim();
                prod.setCodProd(html);
            }
            
            prod.setMarca("");
            
            Elements imgUrls = document.select("#detail-page .cloudzoom");
            if (!imgUrls.isEmpty()){
                String imgUrl = "https:" + imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }
                
            Elements shortDes = document.select("#detail-page .pdp_h1");
            if (!shortDes.isEmpty()){
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }
            
            prod.setLongDescription("");
            
            Elements price =document.select("#detail-page #pdp_price_wrapper_div meta[itemprop=\"price\"]");
            if (!price.isEmpty()){
                String html = DaoString.getNotNullString(price.attr("content")).trim();
                // The content must be a plain decimal such as "19.90"; any other text, including
                // an empty attribute, makes the BigDecimal constructor throw NumberFormatException
                // out of processPage.
                prod.setPrice(new BigDecimal(html));
            }
            
            prod.setGrossPrice(new BigDecimal(0));
            
            Elements dispText = document.select("#detail-page #pdp_price_wrapper_div meta[itemprop=\"availability\"]");
            if  (!dispText.isEmpty()){
                String testo = DaoString.getNotNullString(dispText.attr("content")).trim();
                // Exact string matches map OutOfStock to NO, InStock to OK and LimitedAvailability
                // to WARN; any other URL, including an https form, gives UNKNW, and a missing tag
                // leaves the field unset.
                if (testo.equals("http://schema.org/OutOfStock"))
                    prod.setDispTextual("NO");
                else if  (testo.equals("http://schema.org/InStock"))
                    prod.setDispTextual("OK");
                else if  (testo.equals("http://schema.org/LimitedAvailability"))
                    prod.setDispTextual("WARN");
                else
                    prod.setDispTextual("UNKNW");
            }
            
            // The product is flagged not found only when code, availability and image are all
            // missing, yet it is still returned so the caller sees the flag.
            if (pcodes.isEmpty() && dispText.isEmpty() && imgUrls.isEmpty())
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
