/*
 * Turns one fetched HTML page from a single shop into a ProductInfo record, reading each field
 * from fixed CSS selectors with jsoup. processPage first looks for the product container whose
 * itemtype ends in Product. Pages without it give null, and product pages give a one-item list.
 * The constructor accepts every URL, so pages are sorted only inside processPage, and login is not
 * available.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class MstrTns extends BaseScrapeDriverAbstract {

    public MstrTns(String urlBase) {
        super(urlBase);
        // The pattern ".*" matches any URL, so this filter lets every link through and product
        // pages are recognised later in processPage.
        addRegexUrlFilter(".*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        String url = document.location();

        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        boolean okProd = !document.select("[itemtype$=Product].top_prod_cont").isEmpty();

        if (okProd) {
            Elements shortDes = document.select(".product_info.left h1.prod_name [itemprop=name]");
            if (!shortDes.isEmpty()) {
                String html = shortDes.get(0).html();
                html = Jsoup.clean(html, Whitelist.basic());
                prod.setShortDescription(html.trim());
            }

            Elements prodotto = document.select(".product_info.left .codes strong");
            if (!prodotto.isEmpty()) {
                // The first element of the '.codes strong' list becomes the product code; the same
                // selector is read again below for the id.
                String html = prodotto.get(0).html();
                prod.setPCode(html.trim());
            }

            // the second code element holds the product id
            Elements id = document.select(".product_info.left .codes strong");
            // At least two matches are required; with only one match, or a blank second match, the
            // id is left unset.
            if (id.size() > 1) {
                String html = DaoString.getNotNullString(id.get(1).html()).trim();
                if (!html.equals("")) {
                    prod.setId(html);
                }
            }

            prod.setBarCode("");

            Elements produttore = document.select("#additional .label:contains(Cod. produttore) + td");
            if (!produttore.isEmpty()) {
                String html = produttore.get(0).html();
                prod.setCodProd(html.trim());
            }

            Elements marca = document.select(".product_info.left [itemprop=brand]");
            if (!marca.isEmpty()) {
                String html = marca.get(0).html();
                prod.setMarca(html.trim());
            }

            Elements imgUrls = document.select(".top_prod_cont .center_img .sub_images a.thumb.current");
            if (!imgUrls.isEmpty()) {
                // The href is appended straight to getBaseUrl(), so this gives a full image
                // address only when the href is a path relative to that base.
                String imgUrl = getBaseUrl() + DaoString.getNotNullString(imgUrls.get(0).attr("href")).trim();
                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select(".desc_cont .description .inner_desc p");
            if (!longDes.isEmpty()) {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select(".top_prod_cont .current_price [itemprop=price]");
            if (!prezzi.isEmpty()) {
                String html = prezzi.get(0).attr("content");
                // The price comes from the content attribute, which must hold a plain decimal such
                // as 12.50; an empty or non-numeric value makes the BigDecimal constructor throw.
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select(".top_prod_cont .product_info.right span.special i");
            if (!prezziLordi.isEmpty()) {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                // Dots are treated as thousands separators and removed, and then the comma becomes
                // the decimal point, before the number is cut out of the surrounding text.
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                // The capture starts at the first digit and, because '.*' is greedy, runs up to
                // the last '&'; only the text after the first space in that capture is then parsed
                // as the gross price.
                html = DaoString.extractByRegex(html, ".*?(\\d.*)&");
                html = StringUtils.substringAfter(html, " ");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            // Availability defaults to NO and becomes OK only when a check-mark icon appears
            // inside the availability block.
            prod.setDispTextual("NO");
            Elements dispText = document.select(".dispon .glyphicon-ok");
            if (!dispText.isEmpty()) {
                prod.setDispTextual("OK");
            }

            ArrayList<ProductInfo> result = new ArrayList<>(); 
            result.add(prod);
            return result;
        } else {

            return null;
        }
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
