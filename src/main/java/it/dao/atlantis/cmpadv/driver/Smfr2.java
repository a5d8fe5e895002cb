/*
 * Turns one fetched product page of a WooCommerce-style shop into a ProductInfo, for the crawler
 * in BaseScrapeDriverAbstract to consume. processPage reads the title, numeric id, article code,
 * image, descriptions, sale and struck-through prices, and schema.org availability. It returns a
 * one-element list or null. Pages whose URL does not end in "-p" plus digits give null. So does
 * any id already seen by this driver instance, since p_uniqueProd persists across calls. Reusing
 * one instance for a second crawl therefore suppresses every product it already returned.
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

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Smfr2 extends BaseScrapeDriverAbstract
{
    /**
     * Ids returned so far by this instance, compared by equals on the id strings. contains is a
     * linear scan, so each check costs time proportional to the products already seen.
     */
    ArrayList<Object> p_uniqueProd = new ArrayList<>();

    public Smfr2(String urlBase)
    {
        super(urlBase);
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        // matches needs the whole URL to fit, so "shop/racket-p42" qualifies while
        // "shop/racket-p42?x=1" does not.
        boolean okProd = url.matches(".*\\-p[0-9]+");
        if(okProd)
        {
            ProductInfo prod = new ProductInfo();
            prod.setUrl(url);
            prod.setTitle(document.title());

            String id = "";
            // For any URL that passed okProd this same pattern finds a match. Greedy ".*" makes it
            // capture the last "-p" digits: "a-p1-b-p42" gives "42".
            Pattern pattern = Pattern.compile(".*\\-p([0-9]+)");
            Matcher matcher = pattern.matcher(url);
            if(matcher.find())
            {
                id = matcher.group(1);
                prod.setId(id);
            }

            Elements pcodes = document.select("span[id$=\"article_code_label\"]");
            if(!pcodes.isEmpty())
            {
                String html = pcodes.get(0).html();
                html = StringEscapeUtils.unescapeHtml4(html);
                prod.setPCode(html.trim());
            }
            
            Elements imgUrls = document.select("figure img[itemprop=\"image\"]");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements shortDes = document.select("h1");
            if(!shortDes.isEmpty())
            {
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }

            Elements longDes = document.select(".woocommerce-product-details__short-description");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select(".single-product-wrapper span[itemprop=\"price\"]");
            if(!prezzi.isEmpty())
            {
                String html = prezzi.get(0).attr("content");
                // The price comes from the machine-readable content attribute, not the displayed
                // text, so it is expected as a plain decimal such as "19.90". Any other text makes
                // the BigDecimal constructor throw NumberFormatException.
                prod.setPrice(new BigDecimal(html.trim()));
            }
            
            Elements prezziLordi = document.select(".price del .woocommerce-Price-amount.amount");
            if(!prezziLordi.isEmpty())
            {
                String html = prezziLordi.get(0).html();
                // Drops any currency prefix before the first digit, then the comma becomes the
                // decimal point: "€ 19,90" becomes "19.90". A thousands dot is removed first.
                html = DaoString.extractByRegex(html, ".*?(\\d+.*)");
                html = StringUtils.remove(html, ".");
                html = StringUtils.replace(html, ",", ".");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            Elements disp = document.select(".single-product-wrapper p[itemprop=\"availability\"]");
            if(disp == null || disp.isEmpty())
                prod.setDispTextual("UNKNW");
            else
            {
                // Elements.attr returns the attribute from the first matched element that has it.
                // If the content value matches none of the four URIs below, dispTextual is left
                // unset rather than defaulted.
                String content = DaoString.getNotNullString(disp.attr("content"));

                if(content.equalsIgnoreCase("http://schema.org/OutOfStock")
                        || content.equalsIgnoreCase("https://schema.org/SoldOut"))
                    prod.setDispTextual("NO");
                else if(content.equalsIgnoreCase("http://schema.org/InStock"))
                    prod.setDispTextual("OK");
                else if(content.equalsIgnoreCase("http://schema.org/LimitedAvailability"))
                    prod.setDispTextual("WARN");
            }

            // serve per evitare di prendere due volte lo stesso prodotto
            if(!p_uniqueProd.contains(id))
            {
                // Recording the id before returning is what makes a later visit to the same
                // product, under another URL with the same number, return null.
                p_uniqueProd.add(id);

                ArrayList<ProductInfo> result = new ArrayList<>();
                result.add(prod);
                return result;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito)
    {
        // NESSUN LOGIN NECESSARIO PER QUESTO SITO!
        throw new UnsupportedOperationException("Not supported yet.");
    }  
}
