/*
 * Scraping driver for a site whose product pages contain an #our_price_display element. It follows
 * only URLs ending in .html and registers a cart-add fragment as a URL-removal string. Each
 * product page becomes one ProductInfo with title, reference code, image, descriptions, price, old
 * price and a textual availability. Pages without the price element return null, and login throws
 * UnsupportedOperationException.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Gmsa extends BaseScrapeDriverAbstract
{

	public Gmsa(String urlBase)
	{
		super(urlBase);
                addRegexUrlFilter(".*\\.html$");
                addStringUrlRemoveFilter("/carrello?add=");
	}

        @Override
        public ArrayList<ProductInfo> processPage(Document document)
        {
            Elements shortDes,prezzi,prezziLordi,longDes,imgUrls,pcode,dispText;
            String html,imgUrl;
            String url = document.location();
            ProductInfo prod = new ProductInfo();
            prod.setUrl(url);
            prod.setTitle(document.title());
            // only pages showing a price are product pages
            boolean okProd=!document.select("#our_price_display").isEmpty();

            if (okProd)
            {
                shortDes = document.select("#primary_block h1");
                if (!shortDes.isEmpty())
                {
                    html = shortDes.get(0).html();
                    prod.setShortDescription(html.trim());
                }
                pcode = document.select("#product_reference .editable");
                if (!pcode.isEmpty())
                {
                    html = pcode.get(0).html();
                    // Unescaping turns entities such as &amp; into plain characters before the
                    // code is stored.
                    html=StringEscapeUtils.unescapeHtml4(html);
                    prod.setPCode(html.trim());
                }
                // Identifiers this site does not expose are stored as empty strings.
                prod.setId("");
                prod.setBarCode("");
                prod.setCodProd("");
                prod.setMarca("");
                imgUrls = document.select("#bigpic");
                if (!imgUrls.isEmpty())
                {
                    imgUrl = imgUrls.get(0).attr("src");
                    prod.setImgUrl(imgUrl.trim());
                }
                longDes = document.select("#short_description_content");
                if (!longDes.isEmpty())
                {
                    html = longDes.get(0).html();
                    prod.setLongDescription(html.trim());
                }

                // Appends the first more-info paragraph, after a <br>, to whatever long
                // description is already set.
                longDes = document.select("#more_info_sheets div p");
                if (!longDes.isEmpty())
                {
                    html = longDes.get(0).html();
                    prod.setLongDescription(prod.getLongDescription()+"<br>"+html.trim());
                }
                prezzi = document.select("#our_price_display");
                if (!prezzi.isEmpty())
                {
                    html = prezzi.get(0).html();
                    // Converts the Italian number format: dots are thousands separators, the comma
                    // becomes the decimal point, and the text after the first space is dropped.
                    // For example, "1.234,50 €" becomes "1234,50 €", then "1234.50 €", then
                    // "1234.50". Any other leftover text makes new BigDecimal throw
                    // NumberFormatException.
                    html=StringUtils.replace(html, ".", "");
                    html=StringUtils.replace(html, ",", ".");
                    html=StringUtils.substringBefore(html, " ");
                    prod.setPrice(new BigDecimal(html.trim()));
                }

                prezziLordi = document.select("#old_price_display");
                if (!prezziLordi.isEmpty())
                {
                    html = prezziLordi.get(0).html();
                    html=StringUtils.replace(html, ".", "");
                    html=StringUtils.replace(html, ",", ".");
                    html=StringUtils.substringBefore(html, " ");
                    // An empty old-price text leaves the gross price unset instead of being passed
                    // to BigDecimal.
                    if (!html.equals(""))
                    {
                        prod.setGrossPrice(new BigDecimal(html.trim()));
                    }
                }

                dispText = document.select("#availability_value");
                // Compares the end of the lower-cased text. An empty selection gives an empty
                // string, so a missing element, like any other wording, leaves availability unset.
                if (dispText.html().trim().toLowerCase().endsWith("in magazzino"))
                {
                    prod.setDispTextual("OK");
                }
                else if (dispText.html().trim().toLowerCase().endsWith("in arrivo"))
                {
                    prod.setDispTextual("NO");
                }
                ArrayList<ProductInfo> result = new ArrayList();
                result.add(prod);
                return(result);
            }
            else return(null);
        }
	@Override
	public Map<String, String> login(CpEnSiteCompet enSito)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
