/*
 * Scrapes one shop's product detail pages into ProductInfo records. Only URLs matching
 * 'page=shop.product_details' pass the constructor's filter. processPage builds a record from
 * every page it receives, with no check for a product container. The product id is taken from the
 * URL, and only the first page with a given id is returned as a one-item list; repeats give null.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Smfr extends BaseScrapeDriverAbstract {

    /**
     * Holds the ids already returned; it is shared by all processPage calls on this instance and
     * searched linearly.
     */
    ArrayList<Object> p_uniqueProd = new ArrayList<>();

    public Smfr(String urlBase) {
        super(urlBase);
        addRegexUrlFilter(".*page\\=shop\\.product_details.*");

        //product_id
        //page=shop.product_details&flypage=flypage.tpl&product_id=27&category_id=2&option=com_virtuemart&Itemid=45&lang=it
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        String url = document.location();

        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        String id = "";
        // The pattern needs an '&' after the value: in the sample URL
        // '...product_id=27&category_id=2...' the id is '27'. With no match, the id stays empty
        // and is not set on the record.
        Pattern pattern = Pattern.compile("product_id\\=(.*?)\\&");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            id = matcher.group(1);
            prod.setId(id);
        }

        Elements pcodes = document.select("p.det_cod");
        if (!pcodes.isEmpty()) {
            //Cod. 5810NS

            String html = pcodes.get(0).html();
            // The "cod." prefix is removed regardless of case.
            html = StringUtils.removeStartIgnoreCase(html, "cod.");
            html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html);
            prod.setPCode(html.trim());
        }

        Elements imgUrls = document.select("div.prddet_img a[href]");
        if (!imgUrls.isEmpty()) {
            String imgUrl = imgUrls.get(0).attr("href");
            prod.setImgUrl(imgUrl.trim());
        }

        Elements shortDes = document.select("div.prddet_txt h2");
        if (!shortDes.isEmpty()) {
            String html = shortDes.get(0).html();
            prod.setShortDescription(html.trim());
        }

        Elements longDes = document.select("div.prddet_txt p[style=margin:10px 0;]");
        if (!longDes.isEmpty()) {
            String html = longDes.get(0).html();
            prod.setLongDescription(html.trim());
        }

        Elements prezzi = document.select("span.productPrice");
        if (!prezzi.isEmpty()) {
            String html = prezzi.get(0).html();
            //Prezzo: € 1.480,00
            html = DaoString.extractByRegex(html, ".*?(\\d+.*)");
            html = StringUtils.remove(html, ".");
            html = StringUtils.replace(html, ",", ".");
            
            prod.setPrice(new BigDecimal(html.trim()));
        }

        Elements prezziLordi = document.select("span.product-Old-Price");
        if (!prezziLordi.isEmpty()) {
            //<span class="line-through product-Old-Price">Listino: € 1,600.00</span>
            
            String html = prezziLordi.get(0).html();
            // The old price uses the other format: 'Listino: € 1,600.00' captures '1,600.00', and
            // removing the commas leaves '1600.00'.
            html = DaoString.extractByRegex(html, ".*?(\\d+.*)");
            html = StringUtils.remove(html, ",");
            
            prod.setGrossPrice(new BigDecimal(html.trim()));
        }        

        Elements dispTextNo = document.select("div.tl_red");
        Elements dispTextSi = document.select("div.tl_green");
        Elements dispTextWarn = document.select("div.tl_yellow");

        // Green wins over red, and red over yellow; with none of them present, the availability
        // text stays unset.
        if (!dispTextSi.isEmpty()) {
            prod.setDispTextual("OK");
        } else if (!dispTextNo.isEmpty()) {
            prod.setDispTextual("NO");
        } else if (!dispTextWarn.isEmpty()) {
            prod.setDispTextual("WARN");
        }

        // Pages without a product_id share the empty id, so only the first of them is returned.
        if (!p_uniqueProd.contains(id)) {
            p_uniqueProd.add(id);

            ArrayList<ProductInfo> result = new ArrayList<>(); 
            result.add(prod);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Login is not implemented for this site; any call throws UnsupportedOperationException.
     */
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
