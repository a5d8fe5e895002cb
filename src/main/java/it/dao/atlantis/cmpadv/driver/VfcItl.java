/*
 * Turns one site's product pages into ProductInfo records, and logs in to that site by posting the
 * stored credentials. The constructor sets URL filters and crawl settings before any page is
 * handled. processPage treats a page as a product only when it has a .product-info block; it then
 * returns a one-element list, and otherwise returns null. login sends a form POST and returns the
 * response cookies.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class VfcItl extends BaseScrapeDriverAbstract {

	public VfcItl(String urlBase) {
		super(urlBase);
		// Only URLs containing scheda.asp followed by a query string match the regex filter.
		// Logout, login2 and utente_ paths go to the remove filter, and the logout path is listed
		// in both casings.
		addRegexUrlFilter(".*scheda\\.asp\\?.*");		
		this.addStringUrlRemoveFilter("/Logout.asp");
		this.addStringUrlRemoveFilter("/logout.asp");
		this.addStringUrlRemoveFilter("/login2.asp");
		this.addStringUrlRemoveFilter("/utente_");
		
		p_minPause=600;
		p_maxNThred=3;
		
		
	}

	@Override
	public ArrayList<ProductInfo> processPage(Document document) {
		String url = document.location();
		ProductInfo prod=new ProductInfo();
		prod.setUrl(url);
		prod.setTitle(document.title());

		boolean okProd=false;
		// A page without .product-info yields null, not an empty list, so callers must check for
		// null.
		Elements $prodpage = document.select(".product-info");
		if (!$prodpage.isEmpty())
		{
			okProd=true;
		}

		if (okProd)
		{
			Elements $shortDes=document.select("h1");
			if (!$shortDes.isEmpty())
			{
				String html =$shortDes.get(0).html();
				// Jsoup.clean keeps only tags in the basic whitelist, so layout markup inside the
				// heading is dropped.
				html=org.jsoup.Jsoup.clean(html, Whitelist.basic());
				prod.setShortDescription(html.trim());
			}
			Elements $prodotto=document.select(".product-brand span:contains(Product Code:)");
			if (!$prodotto.isEmpty())
			{
				// The code is the text after the label span inside its direct parent. For example,
				// "<span>Product Code:</span> AB12" gives "AB12".
				String html =$prodotto.parents().first().html();
				html= StringUtils.substringAfter(html, "/span>");
				prod.setPCode(html.trim());
			}
			// The id is the digits of the id query parameter, so "scheda.asp?id=123" gives "123".
			prod.setId(DaoString.extractByRegex(url, "\\?id\\=(\\d+)", 1));
			prod.setBarCode("");
			prod.setCodProd("");
			prod.setMarca("");


			Elements $imgUrls=document.select(".image a");
			if (!$imgUrls.isEmpty())
			{
				String imgUrl= DaoString.getNotNullString($imgUrls.get(0).attr("href")).trim();
				prod.setImgUrl(imgUrl.trim());
			}
			
			prod.setLongDescription("");
			
			
			Elements $prezzi =document.select(".price strong");
			if (!$prezzi.isEmpty())
			{
				String html =$prezzi.get(0).html();
				// Thousands dots are dropped and the decimal comma becomes a dot. The code then
				// cuts from the first digit to an ampersand, then at any space or "&". For
				// example, "€ 1.234,50&nbsp;" becomes "1234.50".
				html = StringUtils.replace(html,".","");
				html = StringUtils.replace(html,",",".");				
				html = DaoString.extractByRegex(html,".*?(\\d.*)&");
				html = StringUtils.substringBefore(html," ");
				html = StringUtils.substringBefore(html,"&");
				prod.setPrice(new BigDecimal(html.trim()));
			}

				prod.setGrossPrice(new BigDecimal("0"));
			
			
			// Availability stays NO unless the product-brand block's HTML contains "On Stock".
			prod.setDispTextual("NO");
			
			Elements $dispText = document.select(".product-brand");
			if(!$dispText.isEmpty())
			{
				String html = $dispText.html();
				if(html.contains("On Stock"))
						prod.setDispTextual("OK");
			}
			



			ArrayList<ProductInfo> result=new ArrayList<ProductInfo>();
			result.add(prod);
			return result;
		}
		else
		{
			return null;
		}
		
		
	}

	@Override
	public Map<String, String> login(CpEnSiteCompet enSito) throws IOException {
		// Missing credential fields default to empty strings.
		String user = (String) enSito.GetField("CP_ACCESS_USER", "");
		String pwd = (String) enSito.GetField("CP_ACCESS_PWD", "");

		// cacheBuster carries the current epoch milliseconds. The cookies from this POST are
		// returned as the session.
		Connection.Response res = Jsoup.connect("https://www.vfcitaly.com/check.asp")
			.data("userID", user)
			.data("password", pwd)
			.data("cacheBuster",String.valueOf(new Date().getTime()))
			.method(Connection.Method.POST)
			.execute();

		return res.cookies();
	}
}
