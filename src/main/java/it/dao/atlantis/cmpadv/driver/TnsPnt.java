/*
 * Turns an OXID-style product page into a single ProductInfo. A page counts as a product only when
 * it contains an oxProductForm. The code fields are left empty, and brand, image, description and
 * Italian-format prices are read by selector. Any matching page gives a one-element list, and
 * other pages give null.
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

public class TnsPnt extends BaseScrapeDriverAbstract
{

    public TnsPnt(String urlBase)
    {
        super(urlBase);

        // Only URLs ending in "html" fit. A URL like "item.html?x=1" does not.
        addRegexUrlFilter(".*html$");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        boolean okProd = !document.select("form.oxProductForm").isEmpty();
        if(okProd)
        {
            Elements shortDes = document.select("h1#productTitle");
            if(!shortDes.isEmpty())
            {
                String html = shortDes.get(0).html();
                html = Jsoup.clean(html, Whitelist.basic());
                prod.setShortDescription(html.trim());
            }

            // Identifier fields get empty strings so they are never left unset for this site.
            prod.setPCode("");
            prod.setId("");
            prod.setBarCode("");
            prod.setCodProd("");

            // The brand is taken from the first span nested inside the product title heading.
            Elements marca = document.select("#productTitle span");
            if(!marca.isEmpty())
            {
                String html = marca.get(0).html();
                prod.setMarca(html.trim());
            }

            Elements imgUrls = document.select(".productPicturebox img");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select(".productsInfoContent .leftCol");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#productPrice span[itemprop=\"price\"]");
            if(!prezzi.isEmpty())
            {
                String html = DaoString.getNotNullString(prezzi.get(0).html());
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                // After the separators are swapped, text is cut at the first space: "1.299,00 EUR"
                // becomes "1299.00 EUR", then "1299.00". Text with no space is kept whole.
                html = StringUtils.substringBefore(html, " ");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select("#productPrice .oldPrice del");
            if(!prezziLordi.isEmpty())
            {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                html = StringUtils.substringBefore(html, " ");                
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            // Every product page starts as available. Any sold-out reminder element switches it to
            // NO, and there is no unknown state.
            prod.setDispTextual("OK");
            Elements dispTextNo = document.select(".soldoutReminder");
         
            if(!dispTextNo.isEmpty())
                prod.setDispTextual("NO");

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
