/*
 * Turns a Magento-style product page into a single ProductInfo. A page counts as a product only
 * when it contains the add-to-cart form. Names, codes, brand and prices are read by CSS selector,
 * with Italian number formats converted to BigDecimal. No id deduplication is done, so the same
 * product reached twice is returned twice.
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

public class TnsCnrShp extends BaseScrapeDriverAbstract
{

    public TnsCnrShp(String urlBase)
    {
        super(urlBase);

        // ".*" matches every URL, so the add-to-cart form check in processPage is the only thing
        // separating product pages from others.
        addRegexUrlFilter(".*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        // Title and URL are already set on prod at this point, but prod is discarded when the form
        // is missing.
        boolean okProd = !document.select("#product_addtocart_form.product-view-form").isEmpty();
        if(okProd)
        {
            Elements shortDes = document.select(".product-name h1");
            if(!shortDes.isEmpty())
            {
                String html = shortDes.get(0).html();
                // Jsoup.clean with the basic whitelist keeps simple inline formatting tags and
                // drops any other markup from the heading.
                html = Jsoup.clean(html, Whitelist.basic());
                prod.setShortDescription(html.trim());
            }

            // ":contains" matches the label text case-insensitively, and "+ td" takes the table
            // cell right after that label. Only the first match is used.
            Elements prodotto = document.select("#additional .label:contains(SKU) + td");
            if(!prodotto.isEmpty())
            {
                String html = prodotto.get(0).html();
                prod.setPCode(html.trim());
            }

            prod.setId("");
            prod.setBarCode("");

            Elements produttore = document.select("#additional .label:contains(Cod. produttore) + td");
            if(!produttore.isEmpty())
            {
                String html = produttore.get(0).html();
                prod.setCodProd(html.trim());
            }

            Elements marca = document.select("#additional th.label:contains(Produttore) + td");
            if(!marca.isEmpty())
            {
                String html = marca.get(0).html();
                prod.setMarca(html.trim());
            }

            Elements imgUrls = document.select(".images img");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = DaoString.getNotNullString(imgUrls.get(0).attr("src")).trim();
                if(imgUrl.startsWith("//"))
                {
                    imgUrl = imgUrl.substring(2);

                    if(!imgUrl.startsWith("http://"))
                        imgUrl = "http://" + imgUrl;

                    String[] parts = imgUrl.split("\\?");
                    if(parts.length > 1)
                        imgUrl = DaoString.getNotNullString(parts[0]);
                }

                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select("#description h2 + div");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#product_addtocart_form .price-box .regular-price .price");
            if(!prezzi.isEmpty())
            {
                String html = prezzi.get(0).html();
                // Thousands dots go first, then the decimal comma becomes a dot. The capture
                // starts at the first digit and keeps digits and dots: "1.234,50 €" becomes
                // "1234,50 €", then "1234.50 €", then "1234.50".
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d[\\d.]*).*");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            // A discounted price found here replaces the regular price set above, because setPrice
            // runs again.
            prezzi = document.select("#product_addtocart_form .price-box .special-price");
            if(!prezzi.isEmpty())
            {
                String html = prezzi.get(0).html();
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                // Takes the digits after the tag close and whitespace up to the first "&", e.g.
                // the start of a "&nbsp;" before the currency sign.
                html = DaoString.extractByRegex(html, ".*?\\>\\s+(\\d.*)&");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select("#product_addtocart_form .price-box .old-price .price");
            if(!prezziLordi.isEmpty())
            {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                // The greedy ".*" inside the group runs to the last "&" in the text. For example,
                // "29,90&nbsp;€" becomes "29.90&nbsp;€" and then "29.90".
                html = DaoString.extractByRegex(html, ".*?(\\d.*)&");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            // Availability defaults to NO and becomes OK only when the in-stock span reads exactly
            // "disponibile", ignoring case and surrounding spaces.
            prod.setDispTextual("NO");
            Elements dispText = document.select(".availability.in-stock span");
            if(!dispText.isEmpty())
            {
                String html = DaoString.getNotNullString(dispText.get(0).html()).trim().toLowerCase();
                if(html.equals("disponibile"))
                    prod.setDispTextual("OK");
            }

            // processa la pagina
            ArrayList<ProductInfo> result = new ArrayList<>();
            result.add(prod);
            return result;
        }
        else
            return null;
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito)
    {
        // NESSUN LOGIN NECESSARIO PER QUESTO SITO!
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
