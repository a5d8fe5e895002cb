/*
 * Contract for a crawl manager: a driver and a callback are set, go() runs the scan and stop()
 * ends it. The constants are the command strings passed to the callback.
 */
package it.dao.atlantis.cmpadv.proc;

import it.dao.atlantis.cmpadv.driver.BaseScrapeDriverAbstract;
import it.dao.util.DaoCallbackInterface;

import java.io.IOException;

public interface GrabManagerInterface {
    public static final String CALLBACK_SCAN_NEW_URL = "new_url";
    public static final String CALLBACK_SCAN_ERR_URL = "err_url";
    public static final String CALLBACK_PRODUCT = "product_found";
    public static final String CALLBACK_PRODUCT_NEW = "new_product";
    public static final String CALLBACK_PRODUCT_DETAIL = "product_detail";
    /**
     * GrabManagerNewScan sends this from go() once no page tasks remain.
     */
    public static final String CALLBACK_SCAN_END = "end_scan";
    public static final String CALLBACK_MASK_SHOW_CONTENT = "content";

    public abstract void go() throws IOException, InterruptedException;

    public abstract void stop();

    public abstract void setCallBackClass(DaoCallbackInterface callback);

    public abstract void setScrapeDriver(BaseScrapeDriverAbstract scrapeDriver);

    /**
     * Whole seconds elapsed since go() started.
     */
    public abstract long getTimeInSeconds();

    public abstract String getBaseUrl();

}
