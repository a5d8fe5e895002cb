/*
 * Wraps an ftp4j client set up from the site record looked up by id. The constructor reads the
 * host, port, credentials, start folder, passive flag and connection type from that record.
 * connect logs in and moves to the start folder. UploadFile and DeleteFile connect only when
 * needed and close the session when they finish, so each of these calls runs in a new session.
 * FtpClient hands out the same client for any other operation.
 */
package it.dao.atlantis.ecommwc.util;

import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.util.App;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class UtFtp {
    private WcEnSito                p_sito;
    private String                  p_host;
    private Integer                 p_port;
    private String                  p_user;
    private String                  p_pwd;
    private String                  p_folder;
    private FTPClient               p_client;

    /** Costruttore */
    public UtFtp(Integer idSite) {
        boolean             passivo;
        
        //inizializza l'oggetto in base all'anagrafica sito
        p_sito=App.SitoWc(idSite);
        
        //estrae i dati dal sito
        passivo=p_sito.GetField("WC_FTPPASSIVE", "N").equals("S");
        p_host=(String)p_sito.GetField("WC_FTPHOST", "");
        // The cast needs the field to hold an Integer; any other type fails here with a
        // ClassCastException.
        p_port=(Integer)p_sito.GetField("WC_FTPPORT", new Integer(0));
        p_user=(String)p_sito.GetField("WC_FTUSER", "");
        p_pwd=(String)p_sito.GetField("WC_FTUPWD", "");
        p_folder=(String)p_sito.GetField("WC_FTPFOLDER", "");
        
        //istanzia il client e lo configura
        p_client=new FTPClient();
        if (passivo) p_client.setPassive(true);
        // Only the value "X" turns on explicit TLS (FTPES); any other value, including the empty
        // default, leaves the connection in plain FTP.
        if (((String)p_sito.GetField("WC_TIPO_CONN", "")).equals("X"))
            p_client.setSecurity(FTPClient.SECURITY_FTPES);
        return;
    }
        
    /** Connessione */
    public void connect() throws Exception {
        //connette l'oggetto
        p_client.connect(p_host, p_port);
        // Login must follow connect on the same client, and changeDirectory must follow login, so
        // the order of these three calls cannot change.
        p_client.login(p_user, p_pwd);

        //si posiziona nella directory di default
        p_client.changeDirectory(p_folder);
        return;
    }
    
    /** Get FTPClient */
    public FTPClient FtpClient() {
        return p_client;
    }

    /** Disconnessione */
    public void disconnect() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        // disconnect(true) sends QUIT to the server; the isConnected check makes a second call do
        // nothing.
        if (p_client.isConnected()) p_client.disconnect(true);
        return;
    }

    /** Carica un file */
    public void UploadFile(String source, String destination) throws Exception {
        String      destPath;
        String      destName;
        String      sourceName;
        File        f=new File(source);
        
        // The local file is checked before any connection is opened, so a missing file never opens
        // a session.
        if (!f.exists()) throw new FileNotFoundException("File not found: "+source);
        if (!p_client.isConnected()) connect();
        // Example: destination "out/img/b.jpg" gives destPath "out/img" and destName "b.jpg"; a
        // destination that ends with a separator gives an empty destName.
        destPath=FilenameUtils.getFullPathNoEndSeparator(destination);
        destName=FilenameUtils.getName(destination);
        sourceName=FilenameUtils.getName(source);
        try {
            p_client.changeDirectory(destPath);
            // upload stores the file under its local name in the current remote directory, so a
            // different target name needs the rename below.
            p_client.upload(f);
            // The rename runs only when destName is not empty and differs from the whole source
            // string. Example: source "/tmp/a.jpg" and destination "img/b.jpg" rename a.jpg to
            // b.jpg inside img.
            if (!source.equals(destName))
                if (!destName.equals("")) p_client.rename(sourceName, destName);
        } finally {
            // The session is closed after each upload, also when a step fails, so the next call
            // reconnects and starts again from the configured folder.
            disconnect();
        }
        return;
    }
    
    /** Cancella un file */
    public void DeleteFile(String file) throws Exception {
        if (!p_client.isConnected()) connect();
        // IO and FTP errors from the delete are dropped, so a missing remote file raises nothing;
        // the session is closed in every case.
        try {p_client.deleteFile(file);} catch(IOException | FTPException ex) {}
        p_client.disconnect(true);
        return;
    }
}
