/*
 * Scraping driver for a site whose product URLs end in .php and contain p followed by digits.
 * Every page passed in is treated as a product and yields one ProductInfo. The short description
 * joins artist and title, the id comes from the URL digits, and the bar code and image link are
 * read from the page. Descriptions are empty, prices zero and availability is fixed at OK. Login
 * throws.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class MscStr extends BaseScrapeDriverAbstract
{

	public MscStr(String urlBase)
	{
		super(urlBase);
                addRegexUrlFilter(".*?p(\\d+).*?php$");
	}
        @Override
        public ArrayList<ProductInfo> processPage(Document document)
        {
            Elements shortDes1,shortDes2,codBarr,imgUrls;
            String html,artista,
                   titolo;
            String imgUrl;
            String url = document.location();
            ProductInfo prod = new ProductInfo();
            prod.setUrl(url);
            prod.setTitle(document.title());
            // Fixed at true, so every page yields a product and the null branch is never taken.
            boolean okProd=true;
            if (okProd)
            {
                artista = "";
                titolo = "";
                shortDes1 = document.select("h1.artista");
                if (!shortDes1.isEmpty())
                {
                    html = shortDes1.get(0).html();
                    // The basic whitelist strips tags outside simple inline formatting before the
                    // artist text is kept.
                    html=Jsoup.clean(html, Whitelist.basic()).trim();
                    artista = html;
                }
                shortDes2 = document.select(".h1.titolo");
                if (!shortDes2.isEmpty())
                {
                    html = shortDes2.get(0).html();
                    html=Jsoup.clean(html, Whitelist.basic()).trim();
                    titolo = html;
                }
                // Joined with a single space, so a missing artist or title leaves a leading or
                // trailing space.
                prod.setShortDescription(artista + ' ' + titolo);
                prod.setPCode("");
                // the id is the number after "p" in the page url
                prod.setId(DaoString.getNotNullString(DaoString.extractByRegex(url,".*?p(\\d+).*?php$",1)));
                // Selects the field div that directly follows the label containing "Codice a
                // barre".
                codBarr = document.select(".labelForm:contains(Codice a barre) + div.fieldForm");
                if (!codBarr.isEmpty())
                {
                    html = codBarr.get(0).html();
                    html = Jsoup.clean(html, Whitelist.basic());
                    prod.setBarCode(html.trim());
                }
                prod.setCodProd("");
                prod.setMarca("");
                imgUrls = document.select(".foto-main-prodotto a");
                if (!imgUrls.isEmpty())
                {
                    imgUrl = imgUrls.get(0).attr("href");
                    prod.setImgUrl(imgUrl.trim());
                }
                prod.setLongDescription("");
                prod.setPrice(new BigDecimal("0"));
                prod.setGrossPrice(new BigDecimal("0"));
                // Availability is not read from the page. It is always OK.
                prod.setDispTextual("OK");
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
