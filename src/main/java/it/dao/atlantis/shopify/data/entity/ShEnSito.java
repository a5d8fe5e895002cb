package it.dao.atlantis.shopify.data.entity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.shopify.client.ShopifyDominio;
import it.dao.atlantis.shopify.sync.TranscodificheShopify;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoSimpleCrypt;
import it.dao.util.DaoString;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Proprieta' di sincronizzazione di un sito Shopify (SITI_SHOPIFY).
 *
 * Espone la configurazione del sito (dominio, client secret cifrato, location, opzioni e
 * tabelle serializzate) e i depositi collegati (SITI_SHOPIFY_DEP).
 */
public class ShEnSito extends DaoEntity {

  // ---------------------------------------------------------------- data ---

  private Integer p_codice;
  // Opzioni caricate una sola volta
  private JsonNode p_opz;

  // ---------------------------------------------------------- constructor ---

  /**
   * Crea il sito indicando ditta e codice.
   */
  public ShEnSito(Connection conn, String ditta, Integer codice)
  {
    super(conn, ditta);
    p_codice = codice;
    init();
  }

  /**
   * Crea il sito indicando il solo codice.
   */
  public ShEnSito(Connection conn, Integer codice)
  {
    super(conn);
    p_codice = codice;
    init();
  }

  private void init()
  {
    // Prepara setup
    ArrayList<KeyValue> v = new ArrayList<>();
    // p_setupFilter is read here after super(), so it already holds the ditta set by the
    // constructor that was called.
    v.add(new KeyValue("SHY_FILTER",Types.VARCHAR,p_setupFilter));
    v.add(new KeyValue("SHY_CODICE", Types.INTEGER,p_codice));
    // The setup query filters by both ditta and codice, so a site with the same codice under
    // another ditta is never loaded.
    setup(
      "SITI_SHOPIFY",
      "SELECT * FROM SITI_SHOPIFY WHERE SHY_FILTER = [PAR:SHY_FILTER] AND SHY_CODICE = [PAR:SHY_CODICE]",
      v
    );
  }

  /**
   * Restituisce il codice del sito.
   */
  public Integer getCodice() { return p_codice; }

  /**
   * Restituisce la ditta del sito.
   */
  public String getDitta()
  {
    return p_setupFilter;
  }

  // ---------------------------------------------------------- properties ---

  /**
   * Indica se il feed di sincronizzazione e' attivo.
   */
  public boolean isAttivo()
  {
    return GetFieldString("SHY_ATTIVO").equals("S");
  }

  /**
   * Restituisce il dominio del negozio, normalizzato.
   */
  public String getDominio()
  {
    return ShopifyDominio.normalizza(GetFieldString("SHY_DOMINIO"));
  }

  /**
   * Restituisce la versione delle API Shopify.
   */
  public String getVersioneApi()
  {
    return GetFieldString("SHY_API_VER");
  }

  /**
   * Restituisce il client id dell'app.
   */
  public String getClientId()
  {
    return GetFieldString("SHY_CLIENT_ID");
  }

  /**
   * Restituisce il client secret dell'app, decifrato.
   */
  public String getClientSecret()
  {
    String cifrato = GetFieldString("SHY_CLIENT_SECRET");
    // An empty stored value means no secret is set; decryption is not attempted.
    if (cifrato.length() == 0) return "";
    String chiaro = DaoSimpleCrypt.decryptString(cifrato,"PLACEHOLDER_CRYPT_KEY");
    // A secret that fails to decrypt counts as not set, so verificaConnessione reports it as
    // missing.
    if (chiaro == null) return "";
    // Valore segnaposto (solo caratteri '^'): nessun segreto impostato
    if (chiaro.equals(DaoString.string(chiaro.length(),'^'))) return "";
    // Trimming removes padding around the decrypted value, for example "abc  " becomes "abc".
    return chiaro.trim();
  }

  /**
   * Restituisce l'identificativo Shopify della location legata al sito.
   */
  public String getLocationGid()
  {
    return GetFieldString("SHY_LOCATION_GID");
  }

  /**
   * Verifica che la connessione sia configurata al completo.
   *
   * @return stringa vuota se OK, altrimenti l'elenco dei campi mancanti.
   */
  public String verificaConnessione()
  {
    StringBuilder sb = new StringBuilder();
    // An empty domain and a badly formed domain give different messages, and only one of them is
    // reported.
    if (getDominio().length() == 0)
      sb.append("dominio del negozio; ");
    else if (!ShopifyDominio.isValido(getDominio()))
      sb.append("dominio del negozio nella forma xxx.myshopify.com (il nome che segue admin.shopify.com/store/); ");
    if (getVersioneApi().length() == 0)
      sb.append("versione API; ");
    if (getClientId().length() == 0)
      sb.append("Client ID; ");
    if (getClientSecret().length() == 0)
      sb.append("Client secret; ");
    // Removes the trailing "; " of the last item, for example "versione API; Client ID; " becomes
    // "Impostare: versione API; Client ID".
    return (sb.length() == 0 ? "" : "Impostare: "+sb.substring(0,sb.length()-2));
  }

  // ---------------------------------------------------------- get values ---

  /**
   * Legge una opzione del sito (SHY_OPZ, formato JSON).
   *
   * @param nome nome dell'opzione.
   * @return valore testuale dell'opzione, stringa vuota se assente.
   */
  public String getOpzione(String nome) throws IOException
  {
    // Carica una sola volta
    if (p_opz == null)
    {
      String testo = GetFieldString("SHY_OPZ");
      // An empty SHY_OPZ is read as an empty object, so every option returns "". Invalid JSON
      // throws IOException and leaves p_opz null, so the next call tries again.
      p_opz = new ObjectMapper().readTree(testo.length() == 0 ? "{}" : testo);
    }
    JsonNode valore = p_opz.get(nome);
    // A missing key and a JSON null both give ""; numbers and booleans come back as text.
    return (valore == null || valore.isNull()) ? "" : valore.asText().trim();
  }

  /**
   * Restituisce una tabella (trascodifica) salvata per il sito.
   *
   * @param nome nome della tabella.
   * @return mappa valore -> etichetta.
   */
  public Map<String,String> getTabella(String nome) throws IOException
  {
    return TranscodificheShopify.leggiTabella(GetFieldString("SHY_TABELLE"),nome);
  }

  /**
   * Restituisce i depositi collegati al sito.
   */
  public List<String> getDepositi()
    throws SQLException
  {
    List<String> depositi = new ArrayList<>();
    DaoQuery dq = new DaoQuery(p_connection,
      "SELECT SHYD_CODDEP FROM SITI_SHOPIFY_DEP " +
      "WHERE SHYD_FILTER = ? AND SHYD_CODICE = ? " +
      "ORDER BY SHYD_CODDEP");
    dq.addParameter(1,p_setupFilter);
    dq.addParameter(2,p_codice);
    ResultSet rs = dq.executeQuery();
    try
    {
      // The null check lets a query that returns no ResultSet give an empty list.
      while (rs != null && rs.next())
      {
        // NULL codes become "" and padding is trimmed before the code is added.
        depositi.add(DaoString.getNotNullString(rs.getString(1)).trim());
      }
    }
    finally
    {
      dq.close();
    }
    return depositi;
  }

  // ------------------------------------------------------------- setters ---

  /**
   * Salva i dati della location connessa (GID e descrizione).
   */
  public boolean salvaLocation(String gid, String descrizione)
  {
    DaoQuery dq = new DaoQuery(p_connection,
      "UPDATE SITI_SHOPIFY SET SHY_LOCATION_GID = ?, SHY_LOCATION_DESCR = ? " +
      "WHERE SHY_FILTER = ? AND SHY_CODICE = ?");
    dq.addParameter(1,gid);
    // The description is cut to 100 characters before it is saved.
    dq.addParameter(2,DaoString.cutTo(descrizione,100));
    dq.addParameter(3,p_setupFilter);
    dq.addParameter(4,p_codice);
    boolean esito = dq.executeUpdate();
    dq.close();
    // Marks the entity as not loaded after the update, so later reads load the new location values
    // again.
    if (esito) SetLoaded(false);
    return esito;
  }

} // End of ShEnSito
