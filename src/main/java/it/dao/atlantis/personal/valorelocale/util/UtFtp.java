/*
 * Wraps an ftp4j FTPClient configured from one site record loaded by id. The constructor reads
 * host, port, credentials, folder, passive mode and security mode from the record but opens
 * nothing. A caller must call connect() before using the client from FtpClient() for transfers,
 * then call disconnect().
 */
package it.dao.atlantis.personal.valorelocale.util;

import it.dao.atlantis.personal.valorelocale.data.entity.VlEnSito;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.IOException;

public class UtFtp {

	private VlEnSito 	p_sito;
	private String   	p_host;
	private Integer  	p_port;
	private String   	p_user;
	private String   	p_pwd;
	private String   	p_folder;
	private FTPClient 	p_client;
	
	public UtFtp(Integer idSite)
	{
		super();
		
		p_sito = new VlEnSito(idSite);
		
		// Passive mode is on only when the stored value is exactly "S"; a missing field falls back
		// to "N", so it stays off.
		boolean passivo = p_sito.GetField("VL_FTPPASSIVE", "N").equals("S");
		
		p_host   = (String)p_sito.GetField("VL_FTPHOST", "");
		p_port   = (Integer)p_sito.GetField("VL_FTPPORT", new Integer(0));
		p_user   = (String)p_sito.GetField("VL_FTUSER", "");
		p_pwd    = (String)p_sito.GetField("VL_FTUPWD", "");
		p_folder = (String)p_sito.GetField("VL_FTPFOLDER", "");
		
		p_client = new FTPClient();
		
	    if (passivo)
	    {
	    	p_client.setPassive(true);
	    }
	    
	    // Only the value "X" turns on explicit TLS (FTPES); any other value, including a missing
	    // one, leaves a plain FTP session.
	    if (((String)p_sito.GetField("VL_TIPO_CONN", "")).equals("X"))
	    {
	    	p_client.setSecurity(FTPClient.SECURITY_FTPES);
	    }
	}
	
	public void connect() throws Exception
	{
		// The order matters: login needs an open connection and the directory change needs a
		// logged-in session. An exception at any step leaves the later steps undone.
		p_client.connect(p_host, p_port.intValue());
		p_client.login(p_user, p_pwd);
		p_client.changeDirectory(p_folder);
	}
	
	public FTPClient FtpClient()
	{
		return p_client;
	}
	
    public void disconnect() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException
    {
        // Skipping the call when not connected lets this run safely after a failed or
        // never-attempted connect; passing true sends QUIT to the server before closing.
        if (p_client.isConnected())
        {
        	p_client.disconnect(true);
        }
    }
}
