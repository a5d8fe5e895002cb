/*
 * Extracts product data from pages that contain a .single-product-div.product block; other pages
 * yield null. Title, id, SKU and first gallery image are read, the remaining fields are set to
 * fixed defaults, and login is not supported and throws.
 */
package it.dao.atlantis.cmpadv.driver.alfa.b;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.util.ArrayList;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Benes extends BaseScrapeDriverAbstract {

	public Benes(String urlBase) {
		super(urlBase);
		// URLs containing the add-to-cart query are given to the remove filter.
		this.addStringUrlRemoveFilter("?add-to-cart=");
	}

	@Override
	public ArrayList<ProductInfo> processPage(Document Doc) {
		boolean okProd=false;
		String url = Doc.location();
		ProductInfo prod=new ProductInfo();
		Elements $prodpage = Doc.select(".single-product-div.product");		
		if ($prodpage.size()!=0)
		{
			okProd=true;
		}
		//	Recupero le informazioni prodotto
		prod.setUrl(url);
		if (okProd)
		{
			Elements $title = Doc.select("h2.product_title");
			if (!$title.isEmpty())
			{
				// html() on Elements joins the markup of every matched title, so several headings
				// would be concatenated.
				String html =$title.html();
				prod.setTitle(html.trim());
			}			

			Elements $pid=Doc.select(".single_add_to_cart_button");
			if (!$pid.isEmpty())
			{
				// The id is the value attribute of the add-to-cart button. val() on Elements reads
				// the first match.
				String html =$pid.val();
				prod.setId(html.trim());
			}
			Elements $pcodes = Doc.select(".sku");
			if (!$pcodes.isEmpty())
			{
				String html =$pcodes.html();
				
				prod.setPCode(html.trim());
			}
			//TODO: pescare barcode
			prod.setBarCode("");
			prod.setCodProd("");
			prod.setMarca("");
			Elements $imgUrls=Doc.select(".woocommerce-product-gallery__image a");
			if (!$imgUrls.isEmpty())
			{
				String imgUrl=$imgUrls.get(0).attr("href");
				prod.setImgUrl(imgUrl.trim());

			}

			prod.setDispTextual("UNKNW");
			
			// When the id is blank, the product is still returned but flagged as not found.
			if (prod.getId().trim().length()==0)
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
