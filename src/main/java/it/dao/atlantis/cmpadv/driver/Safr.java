/*
 * Scrapes one shop's product pages into ProductInfo records and strips a session id from its
 * links. The constructor sets a content filter on the add-to-cart form id and a list of URL
 * fragments to remove, such as wishlist, cart and review links. processPage reads fields from
 * fixed selectors and returns a one-item list only the first time a product code is seen, checked
 * against p_uniqueProd on the instance; repeats and non-product pages give null. processLink and
 * processLinkBeforeOpen both remove a SID query parameter from URLs.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Safr extends BaseScrapeDriverAbstract {

    /**
     * Holds the product codes that processPage has already returned; it grows for the life of this
     * driver and is searched linearly on every product page.
     */
    ObjectArrayList<Object> p_uniqueProd = new ObjectArrayList<>();

    public Safr(String urlBase) {
        super(urlBase);
        addStringContentFilter("id=\"product_addtocart_form\"");

        //trash link
        addStringUrlRemoveFilter("/wishlist/");
        addStringUrlRemoveFilter("/customer/");
        addStringUrlRemoveFilter("/checkout/cart/");

        addStringUrlRemoveFilter("/sendfriend/");
        addStringUrlRemoveFilter("/review/product/");
        addStringUrlRemoveFilter("/catalog/product/view/");
        addStringUrlRemoveFilter("/cache/");
        addStringUrlRemoveFilter("mode=list");
        addStringUrlRemoveFilter("___store=italiano&___from_store=italiano");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        String url = document.location();
        // Everything from '?SID=' onward is cut from the stored URL, so the same product reached
        // under different sessions keeps one URL.
        url = StringUtils.substringBefore(url, "?SID=");

        ProductInfo prod = new ProductInfo();
        prod.setUrl(url);
        prod.setTitle(document.title());

        boolean okProd = !document.select(".product-view").isEmpty();
        // Stays empty when no SKU span is found, and that empty code still takes part in the
        // duplicate check below.
        String codProdotto = "";

        if (okProd) {
            Elements pcodes = document.select(".product-view .product-sku span");
            if (!pcodes.isEmpty()) {
                String html = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(pcodes.get(0).html());

                codProdotto = html.trim();
                prod.setPCode(codProdotto);
            }

            prod.setId("");
            prod.setBarCode("");
            prod.setCodProd("");
            prod.setMarca("");

            Elements imgUrls = document.select(".product-view .product-image a[rel^=lightbox]");
            if (!imgUrls.isEmpty()) {
                String imgUrl = imgUrls.get(0).attr("href");
                prod.setImgUrl(imgUrl.trim());
            }

            Elements shortDes = document.select(".product-shop h1");
            if (!shortDes.isEmpty()) {
                String html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }

            Elements longDes = document.select("#product_tabs_description_contents .std");
            if (!longDes.isEmpty()) {
                String html = longDes.get(0).html();
                prod.setLongDescription(html.trim());
            }

            Elements prezzi = document.select("#product_addtocart_form .price-box .regular-price .price");
            if (!prezzi.isEmpty()) {
                String html = prezzi.get(0).html();
                /*
                <span class="price">
        <i class="money-sign">Value</i>758.00</span>
                */
                if (html.contains(",")) {
                    html = StringUtils.replace(html, ".", "");
                }
                html = StringUtils.replace(html, ",", ".");
                // The capture begins at the first digit, which skips the money-sign markup shown
                // in the sample above.
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            // When a special price exists it overwrites the regular price set just above, so the
            // discounted amount is the one stored.
            prezzi = document.select("#product_addtocart_form .price-box .special-price .price");
            if (!prezzi.isEmpty()) {
                String html = prezzi.get(0).html();
                /*
                <p class="special-price">
        <span class="price-label">PREZZO SPECIALE:</span><br/>
        <span class="price">
        <i class="money-sign">Value</i>448.00</span>
        </p>
                */
                if (html.contains(",")) {
                    html = StringUtils.replace(html, ".", "");
                }
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                prod.setPrice(new BigDecimal(html.trim()));
            }

            Elements prezziLordi = document.select("#product_addtocart_form .price-box .old-price .price");
            if (!prezziLordi.isEmpty()) {
                String html = DaoString.getNotNullString(prezziLordi.get(0).html());
                /*
                <p class="old-price">
        <span class="price-label">PREZZO DI LISTINO:</span><br/>
        <span class="price">
        <i class="money-sign">Value</i>640.00</span>
        </p>
                */
                if (html.contains(",")) {
                    html = StringUtils.replace(html, ".", "");
                }
                html = StringUtils.replace(html, ",", ".");
                html = DaoString.extractByRegex(html, ".*?(\\d.*)");
                prod.setGrossPrice(new BigDecimal(html.trim()));
            }

            Elements dispTextSi = document.select(".product-view .availability.in-stock");
            Elements dispTextNo = document.select(".product-view .availability.out-of-stock");
            if (!dispTextSi.isEmpty()) {
                prod.setDispTextual("OK");
            } else if (!dispTextNo.isEmpty()) {
                prod.setDispTextual("NO");
            }

            // Only the first page with a given code is returned; later pages with the same code,
            // including repeated empty codes, give null.
            if (!p_uniqueProd.contains(codProdotto)) {
                p_uniqueProd.add(codProdotto);

                ArrayList<ProductInfo> result = new ArrayList<>(); 
                result.add(prod);
                return result;
            } else {
                return null;
            }
        } else {

            return null;
        }
    }

    @Override
    public URL processLinkBeforeOpen(URL url) {
        url = super.processLink(url);

        //eliminazione sid nella prima richiesta
        String strUrl = url.toString();

        // Only a SID value of exactly 26 word characters is matched. 'SID=' plus that value is
        // removed once and a trailing '?' is trimmed, so '/item.html?SID=' followed by 26
        // characters comes back as '/item.html'.
        String id = DaoString.extractByRegex(strUrl, ".*?SID\\=(\\w{26}).*");
        strUrl = StringUtils.replaceOnce(strUrl, "SID=" + id, "");
        strUrl = DaoString.rTrim(strUrl, "?");

        // If the rebuilt string is not a valid URL, the exception is ignored and the URL from
        // super.processLink is returned instead.
        try {
            return new URL(strUrl);
        } catch (MalformedURLException ex) {
        }

        return url;
    }

    @Override
    public URL processLink(URL url) {
        url = super.processLink(url);
        // super.processLink runs here and then again inside processLinkBeforeOpen, before the SID
        // is removed.
        url = processLinkBeforeOpen(url);

        return url;
    }

    @Override
    public String getStandardUrlCms() {
        // Relative product URL template containing the [PAR:PROD_ID] token.
        return "catalog/product/view/id/[PAR:PROD_ID]";
    }

    /**
     * Login is not implemented for this site; any call throws UnsupportedOperationException.
     */
    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
