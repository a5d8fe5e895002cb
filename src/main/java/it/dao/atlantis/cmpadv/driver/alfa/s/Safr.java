/*
 * Extracts one product per product page and keeps, in an instance field, every product code it has
 * already returned, so a page whose code was seen before yields null. That list lives as long as
 * the driver instance, so pages are deduplicated across the whole crawl handled by one instance.
 * Prices are read from Italian-formatted text: the current price excludes old-price nodes and the
 * old price is stored as the gross price. The constructor registers URL remove filters for
 * contact, brand, gift-card, wishlist, catalog, add, filter and sort paths; login throws on every
 * call.
 */
package it.dao.atlantis.cmpadv.driver.alfa.s;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Safr extends BaseScrapeDriverAbstract {
    /**
     * Raw list of codes already returned; contains is a linear scan, and pages with no sku share
     * the code "", so only the first of them is returned.
     */
    ObjectArrayList p_uniqueProd=new ObjectArrayList();
    
    public Safr(String urlBase) {
        super(urlBase);
        this.addStringUrlRemoveFilter("/contacts/");
        this.addStringUrlRemoveFilter("/marchi/");
        this.addStringUrlRemoveFilter("/gift-card");
        this.addStringUrlRemoveFilter("/form_key/");
        this.addStringUrlRemoveFilter("/wishlist/");
        this.addStringUrlRemoveFilter("/catalog/");
        this.addStringUrlRemoveFilter("/add/");
        this.addStringUrlRemoveFilter("/shopby?");
        this.addStringUrlRemoveFilter("?camouflage=");
        this.addStringUrlRemoveFilter("?dir=desc");
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());
        // Any ".product-view" element marks the page as a product.
        boolean okProd = !(document.select(".product-view").isEmpty());
        String codProdotto = "";
        if (okProd){
            Elements pcodes = document.select(".product-view .product-shop .sku span");
            if (!pcodes.isEmpty()){
                // Only the first sku span is read, HTML-unescaped before trimming.
                String html = StringEscapeUtils.unescapeHtml4(pcodes.get(0).html());
                codProdotto = html.trim();
                prod.setPCode(codProdotto);
            }
                            
            prod.setId("");
            
            prod.setBarCode("");
            
            prod.setCodProd("");
            
            prod.setMarca("");
            
            Elements imgUrls = document.select(".product-view .product-img-box a");
            if (!imgUrls.isEmpty()){
                // The link target of the first anchor in the image box is used rather than an img
                // src.
                String imgUrl = imgUrls.get(0).attr("href");
                prod.setImgUrl(imgUrl.trim());
            }
                
            Elements shortDes = document.select(".product-view .product-shop h1");
            if (!shortDes.isEmpty()){
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }
                
            Elements longDes = document.select(".product-view .short-description .std p");
            if (!longDes.isEmpty()){
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }
            
            // prices are in Italian format: drop thousands separators, comma becomes decimal point
            Elements prezzi =document.select(".product-view .product-info .price-box .price");
            // On a discounted item the box holds both an old and a special .price node; removing
            // the old ones leaves the special price first.
            prezzi.removeAll(document.select(".product-view .product-info .price-box .old-price .price"));
            if (!prezzi.isEmpty()){
                String html = prezzi.get(0).html();
                // Dots must go before commas become dots, or the new decimal point would be
                // stripped: "1.234,50&nbsp;€" becomes "1234,50&nbsp;€", then "1234.50&nbsp;€",
                // then "1234.50€".
                html = StringUtils.replace(html, ".",  "");
                html = StringUtils.replace(html, ",", ".");
                html = StringUtils.replace(html, " ", "");
                html = StringUtils.replace(html, "&nbsp;", "");
                // The lazy prefix skips leading non-digits and the group keeps digits around
                // optional dots, so "1234.50€" yields "1234.50".
                html = DaoString.extractByRegex(html, ".*?(\\d+\\.*\\d+)", 1);
                prod.setPrice(new BigDecimal(html.trim()));
            }
            
            // The old-price selector is a subset of the one above. Old-price elements are
            // excluded from the price read above.
            prezzi =document.select(".product-view .product-info .price-box .old-price .price");
            // Same normalisation as the current price; without an old-price node the gross price
            // stays unset.
            if (!prezzi.isEmpty()){
                String html = prezzi.get(0).html();
                html = StringUtils.replace(html, ".",  "");
                html = StringUtils.replace(html, ",", ".");
                html = StringUtils.replace(html, " ", "");
                html = StringUtils.replace(html, "&nbsp;", "");
                html = DaoString.extractByRegex(html, ".*?(\\d+\\.*\\d+)", 1);
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }
            
            Elements dispTextSi = document.select(".product-view .availability.in-stock");
            Elements dispTextNo = document.select(".product-view .availability.out-of-stock");
            // In-stock wins when both classes are present; with neither, availability stays unset.
            if (!dispTextSi.isEmpty())
                prod.setDispTextual("OK");
                else if (!dispTextNo.isEmpty())
                         prod.setDispTextual("NO");
            // return each product code only once
            if (!(this.p_uniqueProd.contains(codProdotto))) {
                // The code is recorded before returning, so only the first page with it is
                // reported.
                this.p_uniqueProd.add(codProdotto);
                ArrayList<ProductInfo> result = new ArrayList<>();
                result.add(prod);
                return result;
            }
            else
                return null;
        }
        else{
            return null;
        }
        
    }
    
}
