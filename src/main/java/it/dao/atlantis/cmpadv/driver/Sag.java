/*
 * Scrapes one shop's product pages into ProductInfo records. A page counts as a product only when
 * it has a '#product h1' heading, whose last parenthesized group supplies the product code. The
 * remaining fields come from fixed selectors, and the result is a one-item list, or null for other
 * pages. The constructor limits crawling to URLs containing '/it/', removes add-to-cart links, and
 * sets the inherited p_minPause and p_maxNThred values for this site.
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

public class Sag extends BaseScrapeDriverAbstract {

    public Sag(String urlBase) {
        super(urlBase);
        addRegexUrlFilter(".*?\\/it\\/.*");

        //aggiunta al carrello
        addStringUrlRemoveFilter("/carrello?add=");
        
        p_minPause = 600;
        p_maxNThred = 2;
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        boolean okProd = false;
        String url = document.location();

        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());
        prod.setId("");

        Elements pcodes = document.select("#product h1");
        if (!pcodes.isEmpty()) {
            String html = pcodes.get(0).html();
            //<h1 itemprop="name">Quadro Altezza HAS07 (7 - Blu Acciaio) (Cod. HAS 07/12/20/B)</h1>
    
            html = DaoString.extractByRegex(html, ".*\\((.*?)\\).*");
            if (html.startsWith("Cod.")) {
                html = StringUtils.substringAfter(html, "Cod.");
            }
            html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html);
            prod.setPCode(html.trim());

            // The product-code heading is the only test for a product page; without it,
            // processPage returns null.
            okProd = true;
        }

        if (okProd) {
            prod.setBarCode("");
            prod.setCodProd("");

            Elements marche = document.select("p#product_man span");
            if (!marche.isEmpty()) {
                String html = marche.get(0).html();
                html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(html);
                prod.setMarca(html.trim());
            }

            Elements imgUrls = document.select("#image-block img");
            if (!imgUrls.isEmpty()) {
                String imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements shortDes = document.select("#product h1");
            if (!shortDes.isEmpty()) {
                // The short description is the same heading used for the code, stored as its full
                // inner HTML with the parentheses included.
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }

            Elements longDes = document.select(".half-title-block p");
            if (!longDes.isEmpty()) {
                String html = longDes.get(0).html();
                /*
                <div class="half-title-block">
    <h2><span>Caratteristiche</span></h2>
    <h3>Descrizione</h3>
    <p>Struttura in leghe di alluminio con ante scorrevoli in vetro.<br>DIM. CM. 70x6x120</p>                                    
  </div>
                */
                html = StringUtils.removeStart(html, "Descrizione").trim();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#our_price_display");
            if (!prezzi.isEmpty()) {
                String html = prezzi.get(0).html();
                // Example: "1.074,94 &euro;" loses its dots to give "1074,94 &euro;", the comma
                // becomes a dot giving "1074.94 &euro;", and cutting before the first space leaves
                // "1074.94".
                html = StringUtils.replace(html, ".", "");
                html = StringUtils.replace(html, ",", ".");
                html = StringUtils.substringBefore(html, " ");              
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select("#old_price_display");
            if (!prezziLordi.isEmpty()) {
                //<span id="old_price_display">74,94 &euro;<span class="tax_label"> (tasse escl.)</span></span> 

                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                // An empty element leaves the gross price unset. For the sample, '74,94
                // &euro;<span ...' becomes '74.94 &euro;<span ...', and cutting at the first space
                // leaves '74.94'.
                if (!html.equals("")) {
                    html = StringUtils.replace(html, ".", "");
                    html = StringUtils.replace(html, ",", ".");
                    html = StringUtils.substringBefore(html, " ");
                    prod.setGrossPrice(new BigDecimal(html.trim()));
                }
            }

            Elements dispTextSi = document.select("#availability_value.available");
            Elements dispTextNo = document.select("#availability_value.not-available");
            
            // If neither class is present, the availability text stays unset.
            if (!dispTextSi.isEmpty()) {
                prod.setDispTextual("OK");
            } else if (!dispTextNo.isEmpty()) {
                prod.setDispTextual("NO");
            }

            ArrayList<ProductInfo> result = new ArrayList<>(); 
            result.add(prod);
            return result;
        } else {

            return null;
        }
    }

    @Override
    public String getStandardUrlCms() {
        // Product URL template in query-string form, containing the [PAR:PROD_ID] token.
        return "index.php?id_product=[PAR:PROD_ID]&controller=product";
    }

    /**
     * Login is not implemented for this site; any call throws UnsupportedOperationException.
     */
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
