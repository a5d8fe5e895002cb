/*
 * Builds a JAX-WS client for the tribfews web service and hands out proxies that implement
 * Tribfews. A static initializer picks the WSDL address once, at class load, from the
 * fixed-settings provider. A later change of that setting therefore does not move the endpoint of
 * new instances. Constructors without a URL use that stored address, while those taking a URL
 * override it.
 */
package it.dao.atlantis.fersm.proc.tribfews;

import it.dao.atlantis.util.UtSingletonObjectProvider;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "TribFEwsService", targetNamespace = "http://api.tribfews.ciscoop.sm/", wsdlLocation = "https://www.pa.sm/tribfews/tribfews?wsdl")
public class TribFEwsService extends Service {

    private final static URL TRIBFEWSSERVICE_WSDL_LOCATION;
    private final static WebServiceException TRIBFEWSSERVICE_EXCEPTION;
    private final static QName TRIBFEWSSERVICE_QNAME 
    	= new QName("http://api.tribfews.ciscoop.sm/", "TribFEwsService");

    static {
        // Both locals start null, so exactly one of the two static finals carries the outcome: a
        // URL on success, an exception on failure.
        URL url = null; 
        WebServiceException e = null;
        try {
            // the AMBIENTE_TEST_FERSM setting selects the test endpoint
            if (UtSingletonObjectProvider.getEnFissi().GetField("AMBIENTE_TEST_FERSM", "N").equals("S")) {
               url = new URL("https://www.pa.sm/tribfewstest/tribfews?wsdl");
            } else {
               url = new URL("https://www.pa.sm/tribfews/tribfews?wsdl");
            }
        } catch (MalformedURLException ex) {
            // The error is kept instead of thrown, so class loading still succeeds and the failure
            // surfaces only when a default-location constructor runs.
            e = new WebServiceException(ex);
        }
        TRIBFEWSSERVICE_WSDL_LOCATION = url;
        TRIBFEWSSERVICE_EXCEPTION = e;
    }

    public TribFEwsService() {
        super(__getWsdlLocation(), TRIBFEWSSERVICE_QNAME);
    }

    public TribFEwsService(WebServiceFeature... features) {
        super(__getWsdlLocation(), TRIBFEWSSERVICE_QNAME, features);
    }

    /**
     * An explicit WSDL URL skips __getWsdlLocation, so the configured endpoint and any stored
     * error are both ignored.
     */
    public TribFEwsService(URL wsdlLocation) {
        super(wsdlLocation, TRIBFEWSSERVICE_QNAME);
    }

    public TribFEwsService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, TRIBFEWSSERVICE_QNAME, features);
    }

    public TribFEwsService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public TribFEwsService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns Tribfews
     */
    @WebEndpoint(name = "tribfewsPort")
    public Tribfews getTribfewsPort() {
        // This QName must match the port name declared in the WSDL's namespace, otherwise getPort
        // cannot bind the Tribfews interface.
        return super.getPort(new QName("http://api.tribfews.ciscoop.sm/", "tribfewsPort"), Tribfews.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns Tribfews
     */
    @WebEndpoint(name = "tribfewsPort")
    public Tribfews getTribfewsPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://api.tribfews.ciscoop.sm/", "tribfewsPort"), Tribfews.class, features);
    }

    private static URL __getWsdlLocation() {
        // The same stored exception object is rethrown each time, so every default-location
        // construction fails the same way.
        if (TRIBFEWSSERVICE_EXCEPTION!= null) {
            throw TRIBFEWSSERVICE_EXCEPTION;
        }
        return TRIBFEWSSERVICE_WSDL_LOCATION;
    }

}
