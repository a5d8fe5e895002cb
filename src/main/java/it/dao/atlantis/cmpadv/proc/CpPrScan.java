/*
 * Runs one crawl of a competitor site and stores what it finds. process() reads the site's crawl
 * settings and builds the scrape driver. It may first seed product URLs by probing CMS product
 * IDs. It then hands the driver to a grab manager for a new or a refresh scan, with this object
 * registered as the manager's callback. Events come back through callBack, which upserts product
 * rows and per-scan detail rows keyed by the SHA-256 of the URL, prunes old scan dates at end_scan
 * and forwards events to the caller's callback.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrls;
import it.dao.atlantis.cmpadv.data.entity.CpEnSiteUrlsDetails;
import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.atlantis.cmpadv.util.ProductInfo;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoNet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.codec.digest.DigestUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class CpPrScan implements DaoCallbackInterface
{
	/**
	 * Caller's listener. It receives new_product, end_scan and every event not handled here; null
	 * is allowed because each forward checks it first.
	 */
	private final DaoCallbackInterface p_callBackClass;
	private final CpEnSiteCompet p_enSite;
	private final Integer p_site;
	/**
	 * Created only in process(). Until then stop() does nothing and getGrabManager returns null.
	 */
	private GrabManagerInterface p_grabManager;
	private final Connection p_conn;
	private final String p_ditta;
	/**
	 * Not final because CMS mode turns a new scan into an update ("A") before the grab manager is
	 * chosen.
	 */
	private String p_tipoScan;
	/**
	 * Set by processCmsStandardUrl before it calls findIdProduct, which passes it to every Jsoup
	 * connection it opens.
	 */
	private Parser p_tipoParser = null;
	private BaseScrapeDriverAbstract p_driver = null;
	/**
	 * Highest product ID reached by CMS URL generation; written back to CP_LASTID at end_scan.
	 */
	private Integer p_lastId = 0;
	/**
	 * True only when this run generated CMS URLs. It gates the CP_LASTID save and the 404 cleanup
	 * at end_scan.
	 */
	private boolean p_scanCmsUrls = false;
	

	private static final String TIPOSCAN_NUOVA = "N";
	private static final String TIPOSCAN_AGGIORNA = "A";
	private static final String TIPOSCAN_NUOVA_CONTINUA = "C";
	
	/**
	 * Static, so it is shared by every scan in the JVM and keyed by site URL. process() replaces
	 * the site's entry with an empty set on each run.
	 */
	private static ConcurrentHashMap<String,CopyOnWriteArraySet<String>> p_currentScanLiteLinks = new ConcurrentHashMap<String,CopyOnWriteArraySet<String>>();

	public CpPrScan(
			final Connection conn,
			final String ditta,
			final Integer site,
			final String tipo,
			final DaoCallbackInterface callBackClass)
	{
		p_conn = conn;
		p_ditta = ditta;
		p_callBackClass = callBackClass;
		p_site = site;
		p_tipoScan = tipo;
		p_enSite = new CpEnSiteCompet(conn, ditta, site);
	}
	
	public void stop()
	{
		if (p_grabManager!=null)
		{
			p_grabManager.stop();
		}
	}

	public GrabManagerInterface getGrabManager()
	{
		return p_grabManager;
	}

	public boolean process() throws Exception
	{
		
		if(!p_enSite.Exists())
		{
			throw new Exception("Sito inesistente: " + p_site);
		}
		
		// Controllo licenza
		if(!DaoSingletonObjectProvider.isLicOk() && (p_tipoScan.equals(TIPOSCAN_NUOVA) || p_tipoScan.equals(TIPOSCAN_NUOVA_CONTINUA)))
		{
			throw new Exception("Funzione non disponibile in versione demo");
		}
		
		// Crawl settings come from the site record, and the second argument is the value used when
		// the field is unset.
		Integer deep = (Integer)p_enSite.GetField("CP_CRAWL_DEEP", 5);
		Integer maxUrl = (Integer)p_enSite.GetField("CP_CRAWL_MAXURL", 10000);
		Integer pause = (Integer)p_enSite.GetField("CP_CRAWL_PAUSA", 100);
		Integer nThread = (Integer)p_enSite.GetField("CP_CRAWL_NTHRD", 20);
		String driverStrClass = (String)p_enSite.GetField("CP_CRAWL_DRV", "");
		String filtroSottoSito = (String)p_enSite.GetField("CP_URLFILTER", "");
		// CMS mode is on only for the exact value "S".
		boolean cmsUrls = p_enSite.GetField("CP_MAGEURL_MODE", "N").equals("S");
		
		if(DaoString.getNotNullString(driverStrClass).equals(""))
		{
			throw new Exception("Driver non definito su sito: " + p_site);
		}
		
		String urlSito = (String)p_enSite.GetField("CP_SITEURL", "");
		if(DaoString.getNotNullString(urlSito).equals(""))
		{
			throw new Exception("Url sito non definito su sito: " + p_site);
		}
			
		p_driver = CpPrUtils.buildDriver(driverStrClass, urlSito);
		
		// Limiti imposti dal driver
		if(p_driver.getMAxNThread() != 0)
		{
			nThread = Math.min(p_driver.getMAxNThread(), nThread);
		}
		
		if(p_driver.getMinPause() != 0)
		{
			pause = Math.max(p_driver.getMinPause(), pause);
		}
		
		// Generazione url standard del CMS, poi si prosegue in aggiornamento
		if(cmsUrls && (p_tipoScan.equals(TIPOSCAN_NUOVA) || p_tipoScan.equals(TIPOSCAN_NUOVA_CONTINUA)))
		{
			// The license check above has already run against the original scan type. The switch
			// to "A" below makes the refresh manager scan the generated URLs.
			p_scanCmsUrls = true;
			Integer last = (Integer)p_enSite.GetField("CP_LASTID", new Integer(0));
			last = processCmsStandardUrl(last);
			p_lastId = last;
			p_tipoScan = TIPOSCAN_AGGIORNA;
		}
		
		// Runs before the grab manager exists, so the site's set starts empty for this scan.
		p_currentScanLiteLinks.put(urlSito, new CopyOnWriteArraySet<String>());
		
		if(p_tipoScan.equals(TIPOSCAN_NUOVA) || p_tipoScan.equals(TIPOSCAN_NUOVA_CONTINUA))
		{
			if(p_driver.isUseRobots())
			{
				// Reads robots.txt at the site root, with trailing slashes trimmed from the URL. A
				// line that splits into exactly two parts on ':' and whose key is "disallow" in
				// any case adds its value as a driver filter, leading space included: "Disallow:
				// /cart" adds " /cart". A read failure is printed and the crawl goes on without
				// filters.
				try  
				(
					BufferedReader in = new BufferedReader(new InputStreamReader(new URL(DaoString.rTrim(urlSito, "/") + "/robots.txt").openStream()));
				)
				{
					String line = null;
					while((line = in.readLine()) != null)
					{
						String[] arrLine = line.split("[:]");
						if(arrLine.length==2)
						{
							if(arrLine[0].toLowerCase().equals("disallow"))
							{
								p_driver.addDisallowRobotFilter(arrLine[1]);	
							}
						}
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			
			
			// The last argument is true only for the "C" scan type.
			p_grabManager = new GrabManagerNewScan(p_enSite, pause, nThread, p_tipoScan.equals(TIPOSCAN_NUOVA_CONTINUA));
		}
		else if(p_tipoScan.equals(TIPOSCAN_AGGIORNA))
		{
			// An unlicensed refresh is refused once the site has more than 10 active URLs.
			if(!DaoSingletonObjectProvider.isLicOk())
			{
				if(p_enSite.getActiveUrls().size()>10)
				{
					throw new Exception("Superato il limite di 10 link della versione demo. Scansione interrotta");
				}
			}
			
			p_grabManager = new GrabManagerRefreshScan(p_enSite, pause, nThread);
			
		}
	
		p_grabManager.setScrapeDriver(p_driver);
		// The manager reports to this object, not to the caller, so callBack can persist results
		// before forwarding them.
		p_grabManager.setCallBackClass(this);
		p_grabManager.go();
		
		return true;
	}
	
	
	public static ConcurrentHashMap<String,CopyOnWriteArraySet<String>> getCurrentScanLiteLinks()
	{
		return p_currentScanLiteLinks;
	}
	
	
	@Override
	public void callBack(Object source, String eventName) 
	{
		if(eventName.equals("product_found"))
		{
			boolean newProd = false;
			final ProductInfo p = (ProductInfo)source;
			// The URL's SHA-256 hex is the row key, so the same URL always maps to the same
			// CMP_SITE_URL row and to its detail rows.
			String uid =  DigestUtils.sha256Hex(p.getUrl());
			final CpEnSiteUrls en = new CpEnSiteUrls(p_conn, p_ditta, p_site, uid);
			
			if(!en.Exists())
			{
				// Only new rows get the price alert flag; existing rows keep the flag they have.
				en.SetField("SU_ALERT_PRZ", "S");
				newProd = true;
			}
			
			en.SetField("SU_CODICE", p_site);
			en.SetField("SU_UID_URL", uid);
			en.SetField("SU_URL", p.getUrl());
			
			// Blank values are skipped, so a page lacking a field does not wipe a value stored by
			// an earlier scan.
			if(!DaoString.getNotNullString(p.getId()).equals(""))
			{
				en.SetField("SU_PID", p.getId());
			}
			
			if(!DaoString.getNotNullString(p.getPCode()).equals(""))
			{
				en.SetField("SU_PCODE", p.getPCode());
			}
			if(!DaoString.getNotNullString(p.getBarCode()).equals(""))
			{
				en.SetField("SU_BARCODE", p.getBarCode());
			}
			if(!DaoString.getNotNullString(p.getCodProd()).equals(""))
			{
				en.SetField("SU_PRODCODE", p.getCodProd());
			}
			if(!DaoString.getNotNullString(p.getMarca()).equals(""))
			{
				en.SetField("SU_MARCA", p.getMarca());
			}
			if(!DaoString.getNotNullString(p.getTitle()).equals(""))
			{
				en.SetField("SU_TITLE", p.getTitle());
			}
			if(!DaoString.getNotNullString(p.getImgUrl()).equals(""))
			{
				en.SetField("SU_IMGURL", p.getImgUrl());
			}
			if(!DaoString.getNotNullString(p.getShortDescription()).equals(""))
			{
				en.SetField("SU_SHORTDESC", p.getShortDescription());
			}
			if(!DaoString.getNotNullString(p.getLongDescription()).equals(""))
			{
				en.SetField("SU_LONGDESC", p.getLongDescription());
			}
			
			en.Save();
			
			// Notifies the caller only for rows created just now, and only when the site's
			// SU_NT_NUOVI flag is "S".
			if(newProd && p_callBackClass!=null && p_enSite.GetField("SU_NT_NUOVI", "N").equals("S"))
			{
				p_callBackClass.callBack(p, "new_product");
			}
			
		}
		else if(eventName.equals("product_detail"))
		{
			
			final ProductInfo p = (ProductInfo)source;
			String uid =  DigestUtils.sha256Hex(p.getUrl());
			// The same timestamp keys the detail row and fills SUD_DATA, so each product_detail
			// event adds a new history row.
			Date now = new Date();
			
			final CpEnSiteUrlsDetails en = new CpEnSiteUrlsDetails(p_conn, p_ditta, p_site, uid, now);
			en.SetField("SUD_CODICE", p_site);
			en.SetField("SUD_UID_URL", uid);
			en.SetField("SUD_DATA", now);
			en.SetField("SUD_PRZNETTO", p.getPrice());
			en.SetField("SUD_PRZLORDO", p.getGrossPrice());
			en.SetField("SUD_DISP", p.getDisp());
			en.SetField("SUD_DISPTXT", p.getDispTextual());
			en.SetField("SUD_HTTPCODE", 200);
			
			en.Save();
			
			
			
		}
		else if(eventName.equals("err_url"))
		{
			// Source is an array of URL and HTTP code. The detail row, keyed by the URL hash and
			// the current time, records only the code.
			Object arrSource[] = (Object[])source;
			String url = DaoString.getNotNullString(arrSource[0]);
			Integer httpErrCode = DaoNumeric.toInteger(arrSource[1]);
			
			final CpEnSiteUrlsDetails en = new CpEnSiteUrlsDetails(p_conn, p_ditta, p_site, DigestUtils.sha256Hex(url), new Date());
			en.SetField("SUD_HTTPCODE", httpErrCode);
			en.Save();
		
		}
		else if(eventName.equals("end_scan"))
		{
			if(p_scanCmsUrls)
			{
				p_enSite.SetField("CP_LASTID", p_lastId);
				p_enSite.Save();
				
				deleteUrl404();
			}
			
			// Pulizia dettagli
			int nScansioni = DaoNumeric.toInteger(p_enSite.GetField("CP_NSCANSIONI", new Integer(0)));
			if(nScansioni > 0)
			{
				final DaoQuery dq = new DaoQuery(p_conn, "SELECT DISTINCT SUD_DATA FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND   SUD_CODICE = ? ORDER BY 1 DESC");
				dq.addParameter(1, p_ditta);
				dq.addParameter(2, p_site);
				final DaoList dl = dq.getDaoList();
				if(dl.size() > nScansioni)
				{
					for(int z=nScansioni;z<dl.size();z++)
					{
						Date dtDel = (Date)dl.getValue(z, 0);
						if(dtDel!=null)
						{
							final DaoQuery dqDel = new DaoQuery(p_conn, "DELETE FROM CMP_SITE_URLDETAIL WHERE SUD_FILTER = ? AND SUD_CODICE = ? AND SUD_DATA = ? ");
							dqDel.addParameter(1, p_ditta);
							dqDel.addParameter(2, p_site);
							dqDel.addParameter(3, dtDel);
							dqDel.executeCommand();
							
						}
					}
				}
			}
			
			if(p_callBackClass!=null)
			{
				p_callBackClass.callBack(source, eventName);
			}
			
		}
		else
		{
			if(p_callBackClass!=null)
			{
				p_callBackClass.callBack(source, eventName);
			}
		}
	}
	
	/**
	 * Follows a single meta refresh. The URL is the text after the last ';', without any url= prefix, so it is
	 * used only if DaoNet says it is valid.
	 */
	public static Document processRedirect(org.jsoup.Connection cn, Document documentSource) throws IOException
	{
		Elements select = documentSource.select("meta[http-equiv=refresh]");
	    
		if(!select.isEmpty())
		{
			String content = select.first().attr("content");
			String parts[] = content.split("[;]");
			String url = parts[parts.length-1].trim().replaceFirst("(?i)^url\\s*=\\s*", "");
			if(DaoNet.isValidURL(url))
			{
		    	return cn.url(url).get();
			}
		}
		
		return documentSource;
		
	}
	
	/**
	 * Jumps forward 3000 IDs at a time while findIdProduct finds a product near each probe. At the
	 * first miss it bisects between the last found ID and the failed probe until they are within
	 * 20, generates URLs for startId..fin and returns fin. Example: from 0 with products up to
	 * 7400, probes at 3000 and 6000 hit and 9000 misses; bisection then narrows 6000..9000 toward
	 * 7400.
	 */
	private Integer processCmsStandardUrl(Integer startId)
	{
		String baseUrl = (String)p_enSite.GetField("CP_SITEURL", "");
		if(!baseUrl.endsWith("/"))
		{
			baseUrl = baseUrl + "/";
		}
		
		p_tipoParser = Parser.htmlParser();
		if(p_driver.getTipoParser().equals(BaseScrapeDriverAbstract.TipoParser.XML))
		{
			p_tipoParser = Parser.xmlParser();	
		}
		
		int step = 3000;
		
		int n = startId;
		while(true)
		{
			n += step;
			
			try
			{
				// Cerco un prodotto
				n = findIdProduct(baseUrl, n);
			}
			catch(Exception ex)
			{
				// Non l'ho trovato il prodotto, riduco il campo di ricerca
				int ultimoProdotto = 999999;
				// After a miss, n still holds the failed probe, so n - step is the last ID found,
				// or startId on the first jump.
				int ini = n - step;
				int fin = n;
				
				do
				{
					try
					{
						// A hit moves ini to the found ID, at most 10 below the midpoint. A miss
						// moves fin down to the midpoint.
						ini = findIdProduct(baseUrl, ini + ((fin-ini)/2)); // Provo a cercare nella parte alta
					}
					catch(Exception ex1)
					{
						fin = ini + ((fin-ini)/2); // Si dimezza il campo
					}
				}
				while(ini < fin - 20);
				
				// Genero url
				ultimoProdotto = fin;
				try 
				{
					CpPrUtils.generaUlrs(p_conn, p_ditta, p_site, startId, ultimoProdotto);	
				}
				catch(Exception ex1)
				{
					// Generation errors are shown to the user, and fin is still returned.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex1.getMessage(), 2, false, true);
				}
				
				return ultimoProdotto;
				
			}
		}
		
		
	}
	
	/**
	 * Tries IDs n down to n-10 in the driver's CMS URL pattern and returns the first ID whose page
	 * yields a non-null product. Fetch or parse failures count as misses, and the method throws
	 * when all 11 miss.
	 */
	private int findIdProduct(String baseUrl, int n) throws Exception
	{
		for(int z=0;z<=10;z++)
		{
			try
			{
				String url = baseUrl + DaoString.replace(p_driver.getStandardUrlCms(), "[PAR:PROD_ID]", "" + (n-z));
				
				org.jsoup.Connection cn = Jsoup.connect(url) 
						  .timeout(60000)
						  .userAgent(CpPrUserAgentProvider.getRandomUserAgent())
						  .parser(p_tipoParser)
						  .followRedirects(true);
				
				ArrayList<ProductInfo> listaProd = p_driver.processPage(cn.get());
				
				if(listaProd==null)
				{
					continue;
				}
				for(ProductInfo p:listaProd)
				{
					if(p!=null)
					{
						return n-z;
					}
				}
				
			}
			catch(Exception e)
			{
				// Pagina non leggibile, si prova l'id precedente
			}
		}	
		
		throw new Exception();
	}
	
	private void deleteUrl404()
	{
		// Called at end_scan only for runs that generated CMS URLs.
		CpPrUtils.deleteUrlByError(p_conn, p_ditta, p_site, 404);
	}
	
}
