/*
 * Turns a product page into a single ProductInfo when a heading under .product_header exists. Only
 * description, image and Italian-format prices are read. Codes and brand are fixed to empty
 * strings, and availability is always OK. Other pages give null.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TnswrhEu extends BaseScrapeDriverAbstract
{

    public TnswrhEu(String urlBase)
    {
        super(urlBase);

        // Accepts URLs ending in "html", optionally followed by exactly "?vat=IT", e.g. "x.html"
        // and "x.html?vat=IT" but not "x.html?vat=DE".
        addRegexUrlFilter(".*html(\\?vat=IT)?$");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        // The same heading that identifies a product page also supplies the short description
        // below.
        boolean okProd = !document.select(".product_header h1").isEmpty();
        if(okProd)
        {
            Elements shortDes = document.select(".product_header h1");
            if(!shortDes.isEmpty())
            {
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }

            prod.setPCode("");
            prod.setId("");
            prod.setBarCode("");
            prod.setCodProd("");
            prod.setMarca("");

            Elements imgUrls = document.select(".mainimage_wrap .mainimage");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select(".desc_column");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            // The first .convert_price under .product_pricing in document order becomes the price.
            // The one inside .list is read separately below as the gross price.
            Elements prezzi = document.select(".product_pricing .convert_price");
            if(!prezzi.isEmpty())
            {
                String html = prezzi.get(0).html();
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                // "1.234,00 €" becomes "1234.00 €" after the swap, and the cut at the first space
                // leaves "1234.00".
                html = StringUtils.substringBefore(html, " ");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select(".product_pricing .list .convert_price");
            if(!prezziLordi.isEmpty())
            {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                html = StringUtils.substringBefore(html, " ");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            // No stock marker is read, so every product page from this site reports OK.
            prod.setDispTextual("OK");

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
