/*
 * Extracts product data from pages with a .single-product-content block; other pages yield null.
 * Id, SKU and price come from hidden gtm4wp_* inputs, and the image comes from the og:image meta
 * tag. Fields with no source get fixed defaults, and login is not supported and throws.
 */
package it.dao.atlantis.cmpadv.driver.alfa.b;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Brand extends BaseScrapeDriverAbstract {

	public Brand(String urlBase) {
		super(urlBase);
		// Only URLs containing a /product/ path segment match the filter.
		addRegexUrlFilter(".*?\\/product\\/.*");
		this.addStringUrlRemoveFilter("?add-to-cart=");
	}

	@Override
	public ArrayList<ProductInfo> processPage(Document Doc) {
		boolean okProd=false;
		String url = Doc.location();
		ProductInfo prod=new ProductInfo();
		Elements $prodpage = Doc.select(".single-product-content");
		if ($prodpage.size()!=0)
		{
			okProd=true;
		}
		//	Recupero le informazioni prodotto
		prod.setUrl(url);
		if (okProd)
		{
			Elements $title = Doc.select("h1.product_title");
			if (!$title.isEmpty())
			{
				String html =$title.html();
				prod.setTitle(html.trim());
			}			

			Elements $pid=Doc.select("input[name=\"gtm4wp_id\"]");
			if (!$pid.isEmpty())
			{
				String html =$pid.val();
				prod.setId(html.trim());
			}
			Elements $pcodes = Doc.select("input[name=\"gtm4wp_sku\"]");
			if (!$pcodes.isEmpty())
			{
				String html =$pcodes.val();
				
				prod.setPCode(html.trim());
			}
			//TODO: pescare barcode
			prod.setBarCode("");
			prod.setCodProd("");
			prod.setMarca("");
			// The image URL is the content attribute of the first og:image meta tag.
			Elements $imgUrls=Doc.select("meta[property=\"og:image\"]");
			if (!$imgUrls.isEmpty())
			{
				String imgUrl=$imgUrls.get(0).attr("content");
				prod.setImgUrl(imgUrl.trim());

			}
			Elements $longDes=Doc.select("#tab-description .wc-tab-inner");
			if (!$longDes.isEmpty())
			{
				// The long description is plain text, because text() drops the markup.
				String html =$longDes.get(0).text();
				prod.setLongDescription(html.trim());
			}
			
			Elements prices =Doc.select("input[name=\"gtm4wp_price\"]");
			if (!prices.isEmpty())
			{
				String html =prices.val();
				// The hidden price input must hold a plain decimal such as "19.90", because it
				// goes untrimmed into BigDecimal.
				prod.setPrice(new BigDecimal(html));
			}

			//	Set valori di default
			prod.setGrossPrice(new BigDecimal(0.0));
			prod.setDispTextual("UNKNW");
			
			// The product counts as not found only when both the SKU input and the og:image tag
			// are absent.
			if ($pcodes.isEmpty() && $imgUrls.isEmpty())
				prod.setFound(false);
			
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
