package it.dao.atlantis.vmart.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.util.log.DaoLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * Sends queued commands as one form POST and keeps the status code and body of the last call for
 * the getters below.
 */
public class VmHttpClient {

    public enum CommandType {
        SELECT, UPDATE, DELETE, INSERT
    }
    private Logger p_log = new DaoLogger().getLogger(VmHttpClient.class);
    
    /**
     * Each entry is {CommandType, command text}, sent in the order they were added; the list is
     * never cleared, so a second post resends earlier commands too.
     */
    private ArrayList<Object[]> p_command = new ArrayList<Object[]>();
    private String p_url;
    private String p_cryptKey;
    private boolean p_cripted = false;
    private int p_responseCode = 0;
    private String p_responseText = "";

    
    public VmHttpClient(String url, String cryptKey) {
        p_url = url;
        p_cryptKey = cryptKey;
        // Encryption is on only for a non-null, non-empty key; a null or empty key sends plain
        // text.
        if (p_cryptKey != null && p_cryptKey.length() > 0) {
            p_cripted = true;
        }        
    }
    
    public void addCommand(CommandType commdType, String command) {
        p_command.add(new Object[]{commdType, command});
    }
    
    public boolean executePost() {

        boolean result = true;
        
        CloseableHttpClient client = HttpClientBuilder.create().build();
        HttpPost post = new HttpPost(p_url);
        
        // add header
        post.setHeader("User-Agent", "User-Agent");
        
        String data = "";
        // Each command becomes "{COMMAND}" + letter + "{TYPE}" + text, e.g. SELECT "a" then DELETE
        // "b" gives "{COMMAND}S{TYPE}a{COMMAND}D{TYPE}b"; with no commands the payload is empty.
        for (Object[] command : p_command) {
            data += "{COMMAND}";

            if (command[0].equals(CommandType.SELECT)) {
                data += "S{TYPE}";
            } else if (command[0].equals(CommandType.UPDATE)) {
                data += "U{TYPE}";
            } else if (command[0].equals(CommandType.DELETE)) {
                data += "D{TYPE}";
            } else if (command[0].equals(CommandType.INSERT)) {
                data += "I{TYPE}";
            }
            data += command[1];
        }

        // Encryption wraps the whole joined payload, so the separators are hidden too.
        if (p_cripted) {
            data = VmCrypt.encrypt(data, p_cryptKey);
        }
        
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        // The field name tells the receiver which form to expect: "enc_comand" for encrypted data,
        // "command" for plain.
        urlParameters.add(new BasicNameValuePair((p_cripted ? "enc_comand" : "command"), data));

        try {
            post.setEntity(new UrlEncodedFormEntity(urlParameters));
            
            HttpResponse response = ((HttpClient) client).execute(post);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer resultBuffer = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so a multi-line reply is joined into one line.
            while ((line = rd.readLine()) != null) {
                resultBuffer.append(line);
            }
            
            // Code and text change only after a body is read; on failure the values from the
            // previous call stay.
            p_responseCode = response.getStatusLine().getStatusCode();
            p_responseText = resultBuffer.toString();
            
        } catch (UnsupportedEncodingException ex) {
            p_log.error(ex.getMessage());
            result = false;
        } catch (IOException ex) {
            p_log.error(ex.getMessage());
            result = false;
        } finally {
            try {
                client.close();
            } catch (IOException ex) {
                p_log.error(ex.getMessage());
            }
        }
        
        // False only on I/O or encoding errors; an HTTP error status still returns true, so check
        // getResponseCode.
        return result;
    }
    
    public int getResponseCode() {
        return p_responseCode;
    }
    
    public String getResponseText() {
        return p_responseText;
    }
    
    // Return JsonNode object
    public JsonNode mapToNode() {
        
        ObjectMapper mapper = new ObjectMapper();
        JsonNode rootNode = null;
        
        try {
            // Returns null and logs when the stored text is not valid JSON.
            rootNode = mapper.readValue(p_responseText, JsonNode.class);
        } catch (IOException ex) {
            p_log.error(ex.getMessage());
        }
        
        return (rootNode);
    }
}
