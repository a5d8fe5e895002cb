/*
 * Scraping driver for a shop whose product-detail URLs contain page=shop.product_details and
 * lang=it. Each page yields one ProductInfo: id from the URL, code and short description from the
 * main heading, a lightbox image, one table row as long description, zero prices, and availability
 * read from a traffic-light image name. Pages with no code, image or availability are still
 * returned, flagged as not found, and login throws.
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
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Jly extends BaseScrapeDriverAbstract
{

	public Jly(String urlBase)
	{
		super(urlBase);
		addRegexUrlFilter(".*page\\=shop\\.product_details.*?lang\\=it.*");
	}
        @Override
        public ArrayList<ProductInfo> processPage(Document document)
        {
            Elements shortDes,longDes,imgUrls,pcode,dispText;
            String html,imgUrl;
            String url = document.location();
            ProductInfo prod = new ProductInfo();
            prod.setUrl(url);
            prod.setTitle(document.title());
            // Takes the text between product_id= and the next &. For example,
            // ...&product_id=42&lang=it gives 42. If no & follows, nothing matches and the id
            // stays unset.
            Pattern pattern = Pattern.compile("product_id\\=(.*?)\\&");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) prod.setId(matcher.group(1));
            pcode = document.select("#vmMainPage h2");
            if (!pcode.isEmpty())
            {
                html=pcode.get(0).html();
                // Trimmed so that a trailing space cannot stop the pattern's $ from matching right
                // after the closing parenthesis.
                html = DaoString.getNotNullString(html).trim();
                // the product code is the text in the trailing parentheses of the heading
                html=DaoString.extractByRegex(html, ".*\\((.*?)\\)$");
                html=StringEscapeUtils.unescapeHtml4(html);
                prod.setPCode(html.trim());
            }
            prod.setBarCode("");
            prod.setCodProd("");
            prod.setMarca("");
            imgUrls = document.select("#vmMainPage a[rel^=lightbox] img");
            if (!imgUrls.isEmpty())
            {
                imgUrl = imgUrls.get(0).attr("src");
                prod.setImgUrl(imgUrl.trim());
            }
            // Uses the same heading as the code, so the short description keeps the parenthesised
            // code and any inner markup.
            shortDes = document.select("#vmMainPage h2");
            if (!shortDes.isEmpty())
            {
                html = shortDes.get(0).html();
                prod.setShortDescription(html.trim());
            }
            longDes = document.select("#vmMainPage table tr");
            // Uses the fourth table row (index 3) under #vmMainPage, and only when at least four
            // rows exist.
            if (longDes.size() > 3)
            {
                html = longDes.get(3).html();
                prod.setLongDescription(html.trim());
            }
            // This driver records no price, so both prices are zero.
            prod.setPrice(new BigDecimal(0));
            prod.setGrossPrice(new BigDecimal(0));
            // availability is shown as a traffic-light image
            dispText = document.select("#vmMainPage table tr .browseSem");
            if (!dispText.isEmpty())
            {
                // Elements.attr reads the first matched element that has a src attribute. An
                // unrecognised image name leaves availability unset.
                if (dispText.attr("src").endsWith("verde.png"))
                {
                    prod.setDispTextual("OK");
                }
                else if (dispText.attr("src").endsWith("arancio.png"))
                {
                    prod.setDispTextual("WARN");
                }
                else if (dispText.attr("src").endsWith("rosso.png"))
                {
                    prod.setDispTextual("NO");
                }
                else if (dispText.attr("src").endsWith("giallo.png"))
                {
                    prod.setDispTextual("ARRIVAL");
                }
            }
            // The product is flagged not found only when the code, availability and image were all
            // missing. It is returned either way.
            if (pcode.isEmpty() && dispText.isEmpty() && imgUrls.isEmpty())
            {
                prod.setFound(false);
            }
            ArrayList<ProductInfo> result = new ArrayList();
            result.add(prod);
            return(result);
        }
	@Override
	public Map<String, String> login(CpEnSiteCompet enSito)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
