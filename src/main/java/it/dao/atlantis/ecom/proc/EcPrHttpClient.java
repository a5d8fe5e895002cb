/*
 * Builds HTTP calls to an e-commerce site on top of DaoHttpClient: the site-code constructor loads
 * the site record, targets its SI_URL plus /index.php with a GET route, and executeCrypted adds a
 * POST check and passes SI_KEY to the parent.
 */
package it.dao.atlantis.ecom.proc;

import it.dao.atlantis.ecom.data.entity.EcEnSito;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

public class EcPrHttpClient extends DaoHttpClient
{
	private EcEnSito p_enSito=null;

	public EcPrHttpClient(String url)
	{
		super(url);
	}

	public EcPrHttpClient(Integer sito)
	{
		p_enSito=new EcEnSito(sito);
		String url=DaoString.getNotNullString(p_enSito.GetField("SI_URL"))+"/index.php";
		setUrl(url);
		addParameter(ParType.GET,"route","atlantis/client");
	}

	/**
	 * Needs the site-code constructor; after the URL constructor p_enSito stays null.
	 */
	public void executeCrypted() throws URISyntaxException,Exception
	{
		String key=DaoString.getNotNullString(p_enSito.GetField("SI_KEY"));
		addParameter(ParType.POST,"check","atlantis");
		super.execute(key);
	}
	
	@Override
	public void execute() throws UnsupportedEncodingException,IOException,URISyntaxException,Exception
	{
		super.execute();
	}
	
}
