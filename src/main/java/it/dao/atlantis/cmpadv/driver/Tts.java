/*
 * Turns a product page marked with .single-product into a single ProductInfo. The product code is
 * pulled from the parenthesised part of the heading, not from a dedicated field. It reads brand,
 * image, description and prices, and maps three stock-button classes to OK, NO or WARN. Other
 * pages give null.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Tts extends BaseScrapeDriverAbstract
{

    public Tts(String urlBase)
    {
        super(urlBase);
        
        // Only URLs containing the "/visualizzaprodotto/" path segment fit.
        addRegexUrlFilter(".*\\/visualizzaprodotto\\/.*");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document)
    {
        String url = document.location();
        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        boolean okProd = !document.select(".single-product").isEmpty();
        if(okProd)
        {    
            Elements shortDes = document.select(".product-info h1");
            if(!shortDes.isEmpty())
            {
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }

            // Depends on the short description set just above. The first parenthesised text is
            // taken with its HTML entities decoded: "Racchetta X (AB&amp;12)" gives "AB&12".
            prod.setPCode(StringEscapeUtils.unescapeHtml4(DaoString.extractByRegex(prod.getShortDescription(), ".*?\\((.*?)\\).*")));
            prod.setId("");
            prod.setBarCode("");
            prod.setCodProd("");

            Elements marche = document.select("[itemprop=brand]");
            if(!marche.isEmpty())
            {
                String html = marche.get(0).html().trim();
                html = StringEscapeUtils.unescapeHtml4(html);
                prod.setMarca(html);
            }
                  
            Elements imgUrls = document.select("#slide1 img[itemprop=image]");
            if(!imgUrls.isEmpty())
            {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements longDes = document.select(".text[itemprop=description]");
            if(!longDes.isEmpty())
            {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }            

            Elements prezzi = document.select(".price-box [itemprop=price]");
            if(!prezzi.isEmpty())
            {
                // Read from the content attribute, so it must already be a plain decimal like
                // "59.90".
                String html = prezzi.get(0).attr("content");
                prod.setPrice(new BigDecimal(html.trim()));
            }
            
            Elements prezziLordi = document.select(".price-box .price-strike");
            if(!prezziLordi.isEmpty())
            {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                // There is no digit extraction here, so the number must start the text. "1.299,00
                // €" becomes "1299.00 €", then "1299.00".
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = StringUtils.substringBefore(html, " ");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            Elements dispTextSi = document.select(".stock-container .btn.btn-primary_DISP");
            Elements dispTextNo = document.select(".stock-container .btn.btn-primary_ND");
            Elements dispTextWarn = document.select(".stock-container .btn.btn-primary_INES");

            // Checked in the order available, not available, then the INES marker. When none is
            // present, dispTextual is not set here.
            if(!dispTextSi.isEmpty())
                prod.setDispTextual("OK");
            else if (!dispTextNo.isEmpty())
                prod.setDispTextual("NO");
            else if (!dispTextWarn.isEmpty())
                prod.setDispTextual("WARN");
            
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
