/*
 * Scraping driver for a shop whose followed URLs contain /it/. Only pages whose URL ends in .html
 * are read. Each gives one ProductInfo with SKU, manufacturer, cover image, heading, description
 * tab, zero prices and availability mapped from the label text. Other pages return null. A product
 * page lacking SKU, image and availability is still returned but marked not found, and login
 * throws.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Jly2 extends BaseScrapeDriverAbstract
{

	public Jly2(String urlBase)
	{
		super(urlBase);
		// Accepts any URL with an /it/ path segment. The .html check in processPage narrows this
		// further.
		addRegexUrlFilter(".*?\\/it\\/.*");
	}
        @Override
        public ArrayList<ProductInfo> processPage(Document document)
        {
            Elements shortDes,longDes,imgUrls,produttore,pcodes,dispText;
            String html,imgUrl;
            boolean okProd=false;
            String url = document.location();
            ProductInfo prod = new ProductInfo();
            prod.setUrl(url);
            prod.setTitle(document.title());
            // A page counts as a product only by the end of its URL, never by its content.
            if (url.endsWith(".html")) okProd=true;
            if (okProd)
            {
                prod.setId("");
                // Reads the span marked itemprop="sku" and trims it again after unescaping, since
                // entities can decode to spaces.
                pcodes = document.select("#main .row span[itemprop=\"sku\"]");
                if (!pcodes.isEmpty())
                {
                    html=pcodes.get(0).html();
                    html = DaoString.getNotNullString(html).trim();
                    html=StringEscapeUtils.unescapeHtml4(html);
                    prod.setPCode(html.trim());
                }
                prod.setBarCode("");
                // The manufacturer link text is stored through setCodProd, while Marca is set
                // empty.
                produttore=document.select("#main .row .manufacturer a");
                if (!produttore.isEmpty())
                {
                    html=produttore.get(0).html();
                    html = DaoString.getNotNullString(html).trim();
                    html=StringEscapeUtils.unescapeHtml4(html);
                    prod.setCodProd(html.trim());
                }
                prod.setMarca("");
                imgUrls = document.select("#main .row img.js-qv-product-cover");
                if (!imgUrls.isEmpty())
                {
                    imgUrl = imgUrls.get(0).attr("src");
                    prod.setImgUrl(imgUrl.trim());
                }
                shortDes = document.select("#main h1.h1");
                if (!shortDes.isEmpty())
                {
                    html = shortDes.get(0).html();
                    prod.setShortDescription(html.trim());
                }
                longDes = document.select("#main .tabs .product-description");
                if (!longDes.isEmpty())
                {
                    html = longDes.get(0).html();
                    prod.setLongDescription(html.trim());
                }
                prod.setPrice(new BigDecimal(0));
                prod.setGrossPrice(new BigDecimal(0));
                // The .row must be a direct child of #main, and the availability element can sit
                // anywhere inside that row.
                dispText = document.select("#main > .row .availability-light");
                if (!dispText.isEmpty())
                {
                    // Exact lower-cased comparisons, for example "Non disponibile" gives NO and
                    // "In esaurimento" gives WARN. Using equals keeps "non disponibile" from being
                    // read as "disponibile". Any other text leaves availability unset.
                    String testo=dispText.get(0).html().trim().toLowerCase();
                    if (testo.equals("non disponibile"))
                    {
                        prod.setDispTextual("NO");
                    }
                    else if (testo.equals("disponibile"))
                    {
                        prod.setDispTextual("OK");
                    }
                    else if (testo.equals("in esaurimento"))
                    {
                        prod.setDispTextual("WARN");
                    }
                    else if (testo.equals("in arrivo"))
                    {
                        prod.setDispTextual("ARRIVAL");
                    }
                }
                // The product is flagged not found only when the SKU, availability and cover image
                // were all missing.
                if (pcodes.isEmpty() && dispText.isEmpty() && imgUrls.isEmpty())
                {
                    prod.setFound(false);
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
