package it.dao.atlantis.vmart.proc;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

/**
 * Client for the shop gateway that adds the site id and check marker before sending.
 */
public class VmPrPsHttpClient extends DaoHttpClient {

    public VmPrPsHttpClient() {
        // A missing URL setting is passed on as a non-null string.
        super(DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_SYNCROHTTP_URL")));
    }

    public VmPrPsHttpClient(String url) {
        super(url);
    }

    @Override
    public void execute() throws UnsupportedEncodingException, IOException, URISyntaxException, Exception {
        Integer idsito = DaoNumeric.toInteger(UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_SITEID"));
        addParameter(DaoHttpClient.ParType.GET, "site_id", String.valueOf(idsito));
        // When FS2_PS_NOCRIPTA is unset it defaults to "S", so the call is marked plain.
        if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
            addParameter(DaoHttpClient.ParType.GET, "plain_call", "1");
        }
        addParameter(DaoHttpClient.ParType.POST, "check", "prestashop_gateway");
        super.execute();
    }
    
    /**
     * Sends the same parameters but without plain_call, passing the configured key to the parent
     * execute.
     */
    public void executeCrypted() throws URISyntaxException, Exception {
        String key = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_SYNCROHTTP_KEY"));
        addParameter(DaoHttpClient.ParType.POST, "check", "prestashop_gateway");
        Integer idsito = DaoNumeric.toInteger(UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_SITEID"));   
        addParameter(DaoHttpClient.ParType.GET, "site_id", String.valueOf(idsito));
        super.execute(key);
    }        
}
