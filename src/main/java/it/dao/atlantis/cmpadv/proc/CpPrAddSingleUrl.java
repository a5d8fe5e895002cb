/*
 * Scrapes one competitor product page and stores what it finds. The constructor fixes the
 * connection, company, site and URL, and hashes the URL into a key. process reads the site record
 * for the driver class, base URL, proxy and login settings, then builds the driver by reflection
 * and optionally logs in to get cookies. It then downloads the page with jsoup and passes it to
 * the driver's processPage. Each non-null product returned is saved as a URL record, a dated
 * detail row and, when an article code is given, a link to that article.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrls;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrlsDetails;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCmpAdv;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.lang.reflect.Constructor;
import java.net.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CpPrAddSingleUrl {
	
    private Integer p_sito;
    private String p_url;
    private String p_ditta;
    private Connection p_conn;
    /**
     * SHA-256 hex digest of the URL (64 hex characters); it is the key shared by the URL, detail
     * and article-link records, so scanning the same URL again addresses the same records.
     */
    private String p_urlUid;

	//-------------------------------------------------------------------------------
	public CpPrAddSingleUrl(Connection conn, String ditta, Integer sito, String url){

		p_conn = conn;
		p_sito = sito;
		p_url = url;
		p_ditta = ditta;
		
		// Computed once here, so every call to process on this instance writes under the same key.
		p_urlUid = DigestUtils.sha256Hex(p_url);
	}
	
	//-------------------------------------------------------------------------------
	public void process(String codArt) throws Exception {
		// A null scan date makes the detail row use the current time when it is built.
		process(codArt, null);
	}
	
    //-------------------------------------------------------------------------------
    public void process(String codArt, Date dtScansione) throws Exception {
    	
    	// A null article code becomes empty, which later skips the article-link step.
    	codArt = DaoString.getNotNullString(codArt);

        //legge i dati del sito
    	CpEnSiteCompet enSite = new CpEnSiteCompet(p_conn, p_ditta, p_sito);
        if(enSite.Exists()){
            String strDriver = (String) enSite.GetField("CP_CRAWL_DRV", "");
            String baseUrl = (String) enSite.GetField("CP_SITEURL", "");
            String useProxy = ((String) enSite.GetField("CP_PROXY_ACTIVE", "N")).trim();
            String host = ((String) enSite.GetField("CP_PROXY_HOST", "")).trim();
            int port = DaoNumeric.toInteger(enSite.GetField("CP_PROXY_PORT"));
            String user = ((String) enSite.GetField("CP_PROXY_USER", "")).trim();
            String pwd = ((String) enSite.GetField("CP_PROXY_PWD", "")).trim();
            // Unlike the proxy flag, this value is not trimmed, so only exactly "S" enables login.
            boolean useLogin = ((String) enSite.GetField("CP_ACCESS_ACTIVE","")).equals("S");
            Proxy proxy = null;

            if (useProxy.equals("S")) {
                proxy = CpPrUtils.getProxy(host, port, user, pwd);
            }
            
            //istanzia il driver corretto
            Class driverClass = Class.forName(strDriver);
            Constructor constructor = driverClass.getConstructor(String.class);
            Object driverInstance = constructor.newInstance(baseUrl);

            // This check makes the cast below safe; a wrong class name ends in this exception
            // rather than a ClassCastException.
            if (!(driverInstance instanceof BaseScrapeDriverAbstract)) {
            	throw new Exception("Driver non corretto. Non è un'istanza di BaseScrapeDriverAbstract");
            }
            
            //istanzia il driver
            BaseScrapeDriverAbstract driver= (BaseScrapeDriverAbstract) driverInstance;
            
            //esegue il login, se previsto
            Map<String, String> cookies = null;
            if(useLogin){
                // A failed login is only logged; the page is then fetched without cookies.
                try{
                    cookies = driver.login(enSite);
                }catch(Exception ex){
                    //in caso di eccezione, scrive nel log l'errore
                    DaoLogger logger = new DaoLogger();
                    logger.getLogger(GrabManagerNewScan.class).error(ex.getMessage());
                }
            }

            //collega al sito web e scarica il contenuto della pagina
            org.jsoup.Connection cn = Jsoup.connect(p_url).proxy(proxy).timeout(60000).userAgent(CpPrUserAgentProvider.getRandomUserAgent());
            // Cookies are applied only when login is enabled and the login returned a map.
            if(useLogin && cookies != null){
                cn.cookies(cookies);
            }

            // Network or HTTP errors thrown by get propagate out of process before anything is
            // saved.
            Document document = cn.get();
            
            //fa il parsing della pagina
            ArrayList<ProductInfo> listaProd = driver.processPage(document);
            // This flag becomes true for any non-null product, even one with isFound false.
            boolean okProd = false;
            
            if(listaProd!=null){
                for(ProductInfo p : listaProd){
                    if(p != null){
                    	okProd = true;
                    	//trasferisce il risultato nei DB
                        CpEnSiteUrls en = new CpEnSiteUrls(p_conn, p_ditta, p_sito, p_urlUid);
                        en.SetField("SU_CODICE", p_sito);
                        en.SetField("SU_UID_URL", p_urlUid);
                        en.SetField("SU_URL", p_url);

                        //se è stato identificato un prodotto, aggiorna i dati nell'anagrafica
                        if(!DaoString.getNotNullString(p.getId()).equals("") && p.isFound()){
                            en.SetField("SU_PID", p.getId());
                        }

                        if(!DaoString.getNotNullString(p.getPCode()).equals("") && p.isFound()){
                            en.SetField("SU_PCODE", p.getPCode());
                        }

                        if(!DaoString.getNotNullString(p.getCodProd()).equals("") && p.isFound()){
                            en.SetField("SU_PRODCODE", p.getCodProd());
                        }

                        if(!DaoString.getNotNullString(p.getMarca()).equals("") && p.isFound()){
                            en.SetField("SU_MARCA", p.getMarca());
                        }

                        if(!DaoString.getNotNullString(p.getBarCode()).equals("") && p.isFound()){
                            en.SetField("SU_BARCODE", p.getBarCode());
                        }

                        if(!DaoString.getNotNullString(p.getTitle()).equals("") && p.isFound()){
                            en.SetField("SU_TITLE", p.getTitle());
                        }

                        if(!DaoString.getNotNullString(p.getImgUrl()).equals("") && p.isFound()){
                            en.SetField("SU_IMGURL", p.getImgUrl());
                        }

                        if(!DaoString.getNotNullString(p.getShortDescription()).equals("") && p.isFound()){
                            en.SetField("SU_SHORTDESC", p.getShortDescription());
                        }

                        if(!DaoString.getNotNullString(p.getLongDescription()).equals("") && p.isFound()){
                            en.SetField("SU_LONGDESC", p.getLongDescription());
                        }

                        //abilita il controllo prezzi per l'url
                        en.SetField("SU_ALERT_PRZ", "S");
                        

                        // A failed save throws and stops processing of the remaining products.
                        if(!en.Save()){
                            throw new Exception("Url non memorizzato: "+p_url);
                        }
                        
                        
                        
                        //memorizza i dettagli
                        CpEnSiteUrlsDetails enDett = new CpEnSiteUrlsDetails(p_conn, p_ditta, p_sito, p_urlUid, (dtScansione==null ? new Date() : dtScansione));
                        enDett.SetField("SUD_CODICE", p_sito);
                        enDett.SetField("SUD_UID_URL", p_urlUid);
                        enDett.SetField("SUD_DATA", (dtScansione==null ? new Date() : dtScansione));
                        // CpPrAnalisi treats a change of gross price from zero to non-zero as
                        // entering an offer, and the reverse as leaving it.
                        enDett.SetField("SUD_PRZLORDO", p.getGrossPrice());
                        enDett.SetField("SUD_PRZNETTO", p.getPrice());
                        enDett.SetField("SUD_DISP", p.getDisp());
                        // A product that was not found is stored as "NO", which CpPrAnalisi reads
                        // as unavailable.
                        enDett.SetField("SUD_DISPTXT", (p.isFound() ? p.getDispTextual() : "NO"));
                        if(!enDett.Save()){
                            throw new Exception("Dati dettaglio non memorizzati per url: "+p_url);
                        }
                        
                        //se era specificato il codice articolo, associa l'url all'articolo in questione
                        if(!codArt.equals("")){
                        	MaEnArticoloCmpAdv enAdv = new MaEnArticoloCmpAdv(p_conn, p_ditta, codArt, p_sito, p_urlUid);
                        	enAdv.SetField("ACA_CODART", codArt);
                        	enAdv.SetField("ACA_CODSITO", p_sito);
                        	enAdv.SetField("ACA_UID_URL", p_urlUid);
                        	if(!enAdv.Save()){
                        		throw new Exception("Errore durante il collegamento all'articolo: "+p_url);
                        	}
                        }
                    }
                }
            }

            // Reached when the driver returned null, an empty list or only null entries.
            if(!okProd){
                throw new Exception("Prodotto non determinato: "+p_url);
            }
        }else{
        	// Nothing is downloaded when the site record is missing.
        	throw new Exception("Sito n. "+p_sito+" non trovato.");
        }
    }
}
