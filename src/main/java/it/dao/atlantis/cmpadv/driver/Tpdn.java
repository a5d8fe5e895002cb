/*
 * Turns a product page containing #schedaProd into a single ProductInfo. It reads title, image,
 * description and prices, and maps availability classes to OK, NO or UNKNW. The gross price comes
 * from the struck-through price when present, else from the list price. Other pages give null.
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

public class Tpdn extends BaseScrapeDriverAbstract
{

    public Tpdn(String urlBase)
    {
        super(urlBase);

        // Needs a path segment that starts with "p", optional digits and a dash, such as
        // "/p123-racket". The lazy "\d*?" also lets "/p-racket" match.
        addRegexUrlFilter(".*\\/(p\\d*?)-.*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        // Only pages with the #schedaProd element are treated as products, whatever the URL filter
        // let through.
        boolean okProd = !document.select("#schedaProd").isEmpty();
        if(okProd)
        {
            Elements shortDes = document.select(".product_titolo");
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

            Elements imgUrls = document.select(".foto-big a img");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select("h2 + div");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#cat_importoProdotto");
            if(!prezzi.isEmpty())
            {
                String html = prezzi.get(0).html().trim();
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                // The number must end the text and have at least one character before it. For
                // example, "€ 1.234,50" becomes "€ 1234,50", then "€ 1234.50", and the capture
                // keeps "1234.50".
                html = DaoString.extractByRegex(html, "^.+?([\\d\\.]*)$");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            // A struck-through price, shown when the item is discounted, wins. The plain list
            // price is the fallback.
            Elements prezziLordi = document.select(".col-prezzo .cat_prezzo_barrato");
            if(!prezziLordi.isEmpty())
            {
                String html = prezziLordi.get(0).html().trim();
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");                
                html = DaoString.extractByRegex(html, "^.+?([\\d\\.]*)$");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }
            else
            {
                prezziLordi = document.select(".col-prezzo .cat_prezzo_listino");
                if(!prezziLordi.isEmpty())
                {
                    String html = prezziLordi.get(0).html().trim();
                    html = StringUtils.replace(html, ".", "");
                    html = StringUtils.replace(html, ",", ".");
                    html = DaoString.extractByRegex(html, "^.+?([\\d\\.]*)$");
                    prod.setGrossPrice(new BigDecimal(html.trim()));
                }
            }

            // UNKNW stays only when neither marker is present. If both are, the "ottima" marker
            // wins and gives OK.
            prod.setDispTextual("UNKNW");
            Elements dispTextSi = document.select(".col-disponibilita .cat-dispo-ottima");
            Elements dispTextNo = document.select(".col-disponibilita .cat-dispo-esaurita");

            if(!dispTextSi.isEmpty())
                prod.setDispTextual("OK");
            else if(!dispTextNo.isEmpty())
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
