/*
 * Wraps an ftp4j client configured from the site settings returned by App.Sito for the given id.
 * The constructor reads host, port, credentials, start folder and passive flag. connect opens the
 * session, logs in and enters that folder. UploadFile and DeleteFile connect on demand and close
 * the session when they finish.
 */
package it.dao.atlantis.ecom.util;

import it.dao.atlantis.ecom.data.entity.EcEnSito;
import it.dao.atlantis.util.App;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class UtFtp {
	
	private EcEnSito p_sito;
	private String p_host;
	private Integer p_port;
	private String  p_user;
	private String  p_pwd; 
	private String  p_folder;
	private FTPClient p_client;
	
	public UtFtp(Integer idSite){
		
		p_sito = App.Sito(idSite);
		
		// Passive mode is switched on only when SI_FTPPASSIVE is "S"; the default "N" leaves the
		// client's own mode.
		boolean passivo=p_sito.GetField("SI_FTPPASSIVE", "N").equals("S"); 
		
		p_host=   (String) p_sito.GetField("SI_FTPHOST","");
		p_port=   (Integer) p_sito.GetField("SI_FTPPORT",new Integer(0));
		p_user=   (String) p_sito.GetField("SI_FTUSER","");
		p_pwd=    (String) p_sito.GetField("SI_FTUPWD","");
		p_folder= (String) p_sito.GetField("SI_FTPFOLDER","");

		
		p_client = new FTPClient();
		if(passivo)
			p_client.setPassive(true);
		
		
	}
	
	
	public void connect() throws Exception {
			 p_client.connect(p_host, p_port);
			 // Login needs an open connection, and the directory change needs a logged-in session,
			 // so this order is required.
			 p_client.login(p_user, p_pwd);
			 p_client.changeDirectory(p_folder);
		}
	
	public void setAutoNoopTimeout(long timeInMils) {
		p_client.setAutoNoopTimeout(timeInMils);
	}
	
	public FTPClient FtpClient(){
		return p_client;
	}
	
	public void disconnect() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
		if(p_client.isConnected())
			p_client.disconnect(true);
	}
	
	
	/**
	 * Uploads the local file to the destination path and renames it
	 * when the destination name differs, then disconnects.
	 */
	public void UploadFile(String source,String destination) throws Exception{
		
		File f =new File(source);
		
		if(!f.exists())
			throw new FileNotFoundException("File not found: "+ source );
		
		if(!p_client.isConnected())
			connect();
		
		
		// For example, a destination of "/out/a.csv" gives the path "/out" and the name "a.csv".
		String destPath=FilenameUtils.getFullPathNoEndSeparator(destination);
		String destName=FilenameUtils.getName(destination);
		String sourceName=FilenameUtils.getName(source);
		
		
		
		try {
		p_client.changeDirectory(destPath);
		
		p_client.upload(f);
		
		// The upload keeps the local file name, so a different target name needs a rename. An
		// empty name, as when the destination ends in a separator, keeps the local name.
		if(!sourceName.equals(destName) && !destName.equals(""))
		{
			p_client.rename(sourceName, destName);
		}
		
		} finally {
			// Runs even when the upload fails, so the next call starts a new session.
			disconnect();
		}
		
	}
	
	
	public void DeleteFile(String file) throws Exception{
		if(!p_client.isConnected())
			connect();
		
		try {
			p_client.deleteFile(file);
		} catch (IOException | FTPException e) {
			// delete failures are ignored
		}
		p_client.disconnect(true);
		
	}

	
}
