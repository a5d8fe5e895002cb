/*
 * Extracts product data from pages with #frmmain inside .main_content; other pages yield null.
 * Heading, code, brand, image, price and stock flag are read. login posts credentials to a JSON
 * login endpoint and returns the session cookies.
 */
package it.dao.atlantis.cmpadv.driver.alfa.e;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EvoInt extends BaseScrapeDriverAbstract {

	public EvoInt(String urlBase) {
		super(urlBase);
		// Only URLs containing /product.php match the filter.
		addRegexUrlFilter(".*\\/product\\.php.*");
	}

	@Override
	public ArrayList<ProductInfo> processPage(Document Doc) {
		String url = Doc.location();
		ProductInfo prod=new ProductInfo();
		prod.setUrl(url);
		prod.setTitle(Doc.title());
		boolean okProd=false;
		Elements $prodpage = Doc.select(".main_content #frmmain");		
		if (!$prodpage.isEmpty())
		{
			okProd=true;
		}

		if (okProd)
		{
			//recupero dati prodotto

			Elements $shortDes=Doc.select("h1");
			if (!$shortDes.isEmpty())
			{
				String html =$shortDes.get(0).html();
				prod.setShortDescription(html.trim());
			}
			// The product code is the first #codebox.product_cat element, with HTML entities
			// decoded.
			Elements $pcodes = Doc.select("#codebox.product_cat");
			if(!$pcodes.isEmpty())
			{
				String html =$pcodes.get(0).html();
				html= StringEscapeUtils.unescapeHtml4(html);	
				prod.setPCode(html.trim());
			}

			prod.setId("");
			prod.setBarCode("");
			prod.setCodProd("");

			Elements $marca = Doc.select(".product_manufacturer [itemprop=brand]");
			if(!$marca.isEmpty())
			{
				String html =$marca.get(0).html();
				prod.setMarca(html.trim());

			}
			Elements $imgUrls=Doc.select("#xproduct_image");
			if (!$imgUrls.isEmpty())
			{
				// The src is prefixed with getBaseUrl(), so it must be a site-relative path, for
				// example base + "/img/p.jpg".
				String imgUrl=getBaseUrl()+$imgUrls.get(0).attr("src");
				prod.setImgUrl(imgUrl.trim());
			}

			
			Elements $prezzi=Doc.select("#pricebox [itemprop=price]");
			if (!$prezzi.isEmpty())
			{
				// The price comes from the content attribute of the itemprop price element inside
				// #pricebox.
				String html =$prezzi.get(0).attr("content");
				prod.setPrice(new BigDecimal(html.trim()));
			}
			
			prod.setDispTextual("NO");
			
			Elements $disp = Doc.select("#itemsinstockbox");
			// attr on an empty selection returns an empty string, so a missing stock box leaves
			// NO. Only the exact value "in_stock" sets OK.
			if (!$disp.attr("content").equals("in_stock"))
			{
				//skippo: prodotto già disabilitato
			}
			else
			{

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
		String user = (String) enSito.GetField("CP_ACCESS_USER", "");
		String pwd = (String) enSito.GetField("CP_ACCESS_PWD", "");

		// ignoreContentType is needed because jsoup otherwise rejects the JSON response. Only the
		// cookies are returned; the body is not read.
		Connection.Response res = Jsoup.connect("https://www.evolutioninternational.it/ajax_login.php")
			.header("Accept", "application/json")
			.ignoreContentType(true)
			.data("uname", user)
			.data("upassword", pwd)
			.method(Connection.Method.POST)
			.execute();

		return res.cookies();
	}
}
