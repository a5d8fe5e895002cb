/*
 * Reads a listing page rather than a single product page: each ".product-grid .product-box" tile
 * whose ".img a" link exists becomes one ProductInfo, and tiles without it are skipped. Page URL
 * and image paths are built by prefixing the driver's base URL to the attribute values.
 * Availability starts as UNKNW and is overridden by matching Italian button labels. A page without
 * tiles returns null, and login throws on every call.
 */
package it.dao.atlantis.cmpadv.driver.alfa.s;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.util.DaoString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SuprRsm extends BaseScrapeDriverAbstract {

    public SuprRsm(String urlBase) {
        super(urlBase);
    }

    @Override
    public Map<String, String> login(CpEnSiteCompet enSito) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<ProductInfo> processPage(Document document) {
        Elements prodGrid = document.select(".product-grid .product-box");
        // Null only when there are no tiles; tiles that all lack a link give an empty list
        // instead.
        if (prodGrid.size() > 0){
            ArrayList<ProductInfo> result = new ArrayList<>();
            
            Iterator<Element> itEl = prodGrid.iterator();
            while (itEl.hasNext()){
                Element el = itEl.next();
                ProductInfo prod = new ProductInfo();
                Elements urlElement = el.select(".img a");
                if (!urlElement.isEmpty()){
                    String href = urlElement.attr("href");
                    prod.setUrl(this.getBaseUrl() + href);

                    Elements shortDes = el.select(".text h5");
                    if (!shortDes.isEmpty()){
                        String html = shortDes.get(0).html();
                        prod.setShortDescription(html.trim());
                    }

                    // prodotto
                    Elements prodotto = el.select(".text .code");
                    if (!prodotto.isEmpty()){
                        // Elements.html joins the inner HTML of every .code element in the tile.
                        String html = prodotto.html();
                        html = DaoString.lTrim(html, "cod.");
                        prod.setPCode(html.trim());
                    }

                    Elements longDes = el.select(".text .short");
                    if (!longDes.isEmpty()){
                        String html = longDes.get(0).html();
                        prod.setLongDescription(html.trim());
                    }
                    
                    Elements imgUrls = el.select(".img .img-boxed");
                    if (!imgUrls.isEmpty()){
                        String imgUrl = DaoString.getNotNullString(imgUrls.get(0).attr("src")).trim();
                        // The trimmed src is appended to the base URL just like the product link.
                        prod.setImgUrl(this.getBaseUrl() + imgUrl.trim());
                    }
                    
                    // The default keeps availability set when neither button label matches.
                    prod.setDispTextual("UNKNW");
                    
                    Elements dispOk = el.select(".text a.text-cart");
                    if (!dispOk.isEmpty()){
                        // Lowercasing lets "Aggiungi" match; any other label leaves UNKNW.
                        String txtDisp = DaoString.getNotNullString(dispOk.get(0).html()).trim().toLowerCase();
                        if (txtDisp.equals("aggiungi"))
                            prod.setDispTextual("OK");
                    }
                    
                    // Checked after the cart button, so a tile with both labels ends up ARRIVAL.
                    Elements dispNo = el.select(".text a.text-sold-out");
                    if (!dispNo.isEmpty()){
                        String txtDisp = DaoString.getNotNullString(dispNo.get(0).html()).trim().toLowerCase();
                        if (txtDisp.equals("in arrivo"))
                            prod.setDispTextual("ARRIVAL");
                    }

                    // Built after the short description is read, so the tile's h5 text follows the
                    // page title.
                    prod.setTitle(document.title() + " - " + prod.getShortDescription());

                    result.add(prod);
                }
            }
            
            
            return result;
        }
        else
            return null;
    }
    
}
