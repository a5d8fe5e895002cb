package it.dao.atlantis.util;

import it.dao.atlantis.Main;
import it.dao.util.net.DaoHttpClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;

public class UtTelegram {
    private String p_botToken;
    
    public UtTelegram(String botToken) {
        p_botToken=botToken;
    }
    /**invia un'immagine con zoom 1.<br>
     * @param idChat chat dove inviare
     * @param img immagine da inviare
     * @throws IOException
     * @throws URISyntaxException
     * @throws Exception in caso di errore
     */
    public void sendPhoto(String idChat,BufferedImage img) throws IOException,URISyntaxException,Exception {
        // Delegates with zoom 1, which the three-argument version does not apply to the image.
        sendPhoto(idChat,img,1f);
    }

    /**invia un'immagine in formato PNG.<br>
     * @param idChat chat dove inviare
     * @param img immagine da inviare
     * @param zoom fattore di zoom (non applicato all'immagine)
     * @throws Exception in caso di errore
     */
    public void sendPhoto(String idChat,BufferedImage img,float zoom) throws IOException,URISyntaxException,Exception {
        Main mn=UtSingletonObjectProvider.getMainframe();
        // The PNG is written to a temporary file because the upload sends a file, not the
        // in-memory image.
        File pngImage=mn.getTempFile("png");
        ImageIO.write(img,"png",pngImage);
        
        // The bot token is part of the URL path, so it appears wherever this URL is logged.
        DaoHttpClient httpCli=new DaoHttpClient("https://api.telegram.org/bot"+p_botToken+"/sendPhoto");
        httpCli.addParameter(DaoHttpClient.ParType.GET,"chat_id",idChat);
        httpCli.addFile("photo",pngImage);
        
        httpCli.execute();
        // Any status other than 200 is raised as an exception carrying the response body.
        if (httpCli.getResponseCode()!=200) {
            throw new Exception(httpCli.getResponseText());
        }
    }

}
