/*
 * Extracts product data from pages whose .detail block carries schema.org Product microdata; other
 * pages yield null. Values come from hidden inputs, itemprop elements and the paragraph after the
 * heading, with HTML entities decoded. Price is read from a content attribute, and login is not
 * supported and throws.
 */
package it.dao.atlantis.cmpadv.driver.alfa.e;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EuImPn extends BaseScrapeDriverAbstract {

	public EuImPn(String urlBase) {
		// No URL filters are added, so every crawled URL is passed to processPage.
		super(urlBase);
	}

	@Override
	public ArrayList<ProductInfo> processPage(Document Doc) {
		boolean okProd=false;
		String url = Doc.location();
		ProductInfo prod=new ProductInfo();
		prod.setUrl(url);
		prod.setTitle(Doc.title());

		Elements $prodpage = Doc.select(".detail[itemtype=\"http://schema.org/Product\"]");
		if ($prodpage.size()!=0)
		{
			okProd=true;
		}
		
		if (okProd)
		{
			//ID
			Elements $pid=Doc.select(".detail[itemtype=\"http://schema.org/Product\"] #_id");
			if (!$pid.isEmpty())
			{
				String html =$pid.val();
				prod.setId(html.trim());
			}
			// PCODE
			Elements $pcodes = Doc.select(".detail[itemtype=\"http://schema.org/Product\"] #_article");
			if (!$pcodes.isEmpty())
			{
				String html =$pcodes.val();
				html= StringEscapeUtils.unescapeHtml4(html);
				prod.setPCode(html.trim());
			}
			// BARCODE
			Elements $barcode = Doc.select(".detail[itemtype=\"http://schema.org/Product\"] h1 + p");
			if (!$barcode.isEmpty())
			{
				String html =DaoString.getNotNullString($barcode.get(0).html()).trim();
				html= StringEscapeUtils.unescapeHtml4(html);
				html= DaoString.replace(html,"EAN:","").trim();
				prod.setBarCode(html.trim());
			}

			prod.setCodProd("");
			
			// MARCA
			Elements $marca = Doc.select(".detail [itemprop=\"brand\"]");
			if (!$marca.isEmpty())
			{
				String html =DaoString.getNotNullString($marca.get(0).html()).trim();
				html= StringEscapeUtils.unescapeHtml4(html);
				prod.setMarca(html.trim());
			}
			
			//	IMAGE URL
			Elements $imgUrls=Doc.select(".detail[itemtype=\"http://schema.org/Product\"] .scheda-img img");
			if (!$imgUrls.isEmpty())
			{
				String imgUrl=$imgUrls.get(0).attr("src");
				prod.setImgUrl(imgUrl.trim());

			}
			//	SHORT DESCRIPTION
			Elements $shortDes=Doc.select(".detail [itemprop=\"name\"]");
			if (!$shortDes.isEmpty())
			{
				// The short description comes from the content attribute, not the element text.
				String html =$shortDes.attr("content");
				prod.setShortDescription(html.trim());
			}
			//	LONG DESCR
			Elements $longDes=Doc.select(".detail [itemprop=\"description\"]");
			if (!$longDes.isEmpty())
			{
				// The long description keeps its HTML markup.
				String html =$longDes.get(0).html();
				prod.setLongDescription(html.trim());
			}
			//	PRICE
			Elements $price =Doc.select(".detail [itemprop=\"price\"]");
			if (!$price.isEmpty())
			{
				// The price uses the content attribute, for example "19.90". getNotNullString
				// guards against a missing value.
				String html =DaoString.getNotNullString($price.attr("content")).trim();
				prod.setPrice(new BigDecimal(html));
			}

			//	Set valori di default
			prod.setGrossPrice(new BigDecimal(0.0));
			prod.setDispTextual("UNKNW");
			// The product is flagged not found whenever the barcode paragraph is missing, whatever
			// else was read.
			if ($barcode.isEmpty())
			{
				prod.setFound(false);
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
	public Map<String, String> login(CpEnSiteCompet enSito) {
				throw new UnsupportedOperationException("Not supported yet.");
	}
}
