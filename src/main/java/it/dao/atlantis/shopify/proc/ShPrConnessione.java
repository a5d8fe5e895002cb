package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.shopify.auth.ClientCredentialsTokenProvider;
import it.dao.atlantis.shopify.client.ApacheHttpTrasporto;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;

import java.time.Clock;
import java.util.HashMap;
import java.util.Map;

/**
 * Connessione Shopify riusata tra i processi.
 *
 * <p>Un solo trasporto HTTP condiviso e un solo client per sito.</p>
 *
 * <p>Il client si ricostruisce quando cambiano dominio, versione API o
 * credenziali.</p>
 */
public final class ShPrConnessione {

  private static final Map<String, Voce> CLIENT = new HashMap<String, Voce>();

  private static ApacheHttpTrasporto s_http;


  private ShPrConnessione() {
  }


  /** Il client del sito, gia' provvisto di token. */
  public static synchronized ShopifyGraphQLClient getClient(ShEnSito sito) throws ShopifyException {
    // Synchronized with getScope and getHttp because the cache map and the shared transport are
    // not thread-safe.
    return voce(sito).client;
  }

  /** Lo scope di cui il token del sito e' provvisto. */
  public static synchronized String getScope(ShEnSito sito) throws ShopifyException {
    return voce(sito).token.getScope();
  }

  private static Voce voce(ShEnSito sito) throws ShopifyException {
    if (!sito.Exists())
      throw new ShopifyException("Sito Shopify " + sito.getCodice() + " non trovato");

    // Un sito senza dati di connessione si segnala cosi' — con l'elenco di
    // cosa manca — invece di costruire un client con dati vuoti.
    String mancanti = sito.verificaConnessione();
    if (mancanti.length() > 0)
      throw new ShopifyException(mancanti);

    // Cache key is company plus site code, so the same site code in two companies gets separate
    // clients.
    String chiave = sito.getDitta() + "|" + sito.getCodice();
    // The signature holds every value the client is built from, so changing domain, API version,
    // client id or secret builds a new token provider and client for the site on the next call.
    String firma = sito.getDominio() + "|" + sito.getVersioneApi() + "|" + sito.getClientId() + "|" + sito.getClientSecret();

    Voce voce = CLIENT.get(chiave);

    if (voce == null || !voce.firma.equals(firma)) {
      ClientCredentialsTokenProvider token = new ClientCredentialsTokenProvider( sito.getDominio(),
                                                                                 sito.getClientId(),
                                                                                 sito.getClientSecret(),
                                                                                 http(),
                                                                                 Clock.systemUTC());
      voce = new Voce(firma, token, new ShopifyGraphQLClient(sito.getDominio(),
                                                            sito.getVersioneApi(),
                                                            token,
                                                            http()));
      CLIENT.put(chiave, voce);
    }

    return voce;
  }


  /** Il trasporto HTTP condiviso. */
  public static synchronized ApacheHttpTrasporto getHttp() {
    return http();
  }

  /**
   * Created lazily on first use and shared by all clients; callers hold the class lock, so only
   * one instance is made.
   */
  private static ApacheHttpTrasporto http() {
    if (s_http == null)
      s_http = new ApacheHttpTrasporto();
    return s_http;
  }


  private static class Voce {

    final String firma;
    final ClientCredentialsTokenProvider token;
    final ShopifyGraphQLClient client;

    Voce(String firma, ClientCredentialsTokenProvider token, ShopifyGraphQLClient client) {
      this.firma = firma;
      this.token = token;
      this.client = client;
    }

  }

}
