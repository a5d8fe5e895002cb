package it.dao.atlantis.base.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.util.DaoString;

import java.util.LinkedHashMap;

/**
 * Funzioni varie per assestamento
 *
 */
public class BaPrPrimanotaAssestamentoUtils {

  /**
   * Recupera la riga registro azienda contenente le impostazioni
   *
   * @return riga registro
   * @throws Exception
   */
  private static BaEnRegistroAz getRegistroImpostazioni() throws Exception{
    // Settings live in the company registry row keyed "ASSESTAMENTO". A missing row is a hard
    // error, so every getter in this class fails rather than falling back to defaults.
    BaEnRegistroAz enReg = new BaEnRegistroAz("ASSESTAMENTO");
    if(!enReg.Exists())
      throw new Exception("Impostazioni non trovate");

    return enReg;
  }

  /**
   * Recupera le impostazioni
   *
   * @return mappa contenente le impostazioni
   * @throws Exception
   */
  /*
  PARAMETRI:
  - cau_fatt_emettere			--> cod Causale registrazione fatture da emettere
  - cau_fatt_ricevere			--> cod Causale registrazione fatture da ricevere
  - cau_ratei				--> cod Causale registrazione ratei
  - cau_risconti			--> cod Causale registrazione risconti
  - pdc_fatt_emettere			--> cod Conto fatture da emettere
  - pdc_fatt_ricevere			--> cod Conto fatture da ricevere
  - pdc_ratei_attivi			--> cod Conto ratei attivi
  - pdc_ratei_passivi			--> cod Conto ratei passivi
  - pdc_risconti_attivi			--> cod Conto risconti attivi
  - pdc_risconti_passivi		--> cod Conto risconti passivi
  */
  public static LinkedHashMap<String,String> getImpostazioni() throws Exception{
    //Recupero le impostazioni
    BaEnRegistroAz enReg = getRegistroImpostazioni();
    // The empty-string default makes a missing RZ_VALORE field and an empty value look the same.
    // Both are rejected below with the same message as a missing row.
    String json = (String)enReg.GetField("RZ_VALORE", "");
    if(json.equals(""))
      throw new Exception("Impostazioni non trovate");

    //Costruisco l'oggetto LinkedHashMap con le impostazioni (mantengo l'ordine)
    ObjectMapper mapper = new ObjectMapper();
    // Jackson builds the map from the JSON object. Keys keep their document order because
    // LinkedHashMap is requested. The cast to String values is unchecked, so the JSON is expected
    // to hold only string values.
    @SuppressWarnings("unchecked")
    LinkedHashMap<String, String> impostazioni = mapper.readValue(json, LinkedHashMap.class);

    // The registry is read and parsed again on every call, so each getter sees current settings
    // and nothing is cached.
    return impostazioni;
  }

  /**
   * Recupera valore campo "cau_fatt_emettere"
   * @return cod Causale registrazione fatture da emettere
   * @throws Exception
   */
  public static String getCausaleFattureEmettere() throws Exception {
    // Each getter follows the same rule. The key must be present, otherwise an exception is raised
    // whose message names the missing setting. A present key with an empty value is returned as
    // is, not rejected.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    // A JSON document that is the literal null makes Jackson return null, which fails this check
    // and raises the same exception as an absent key.
    if (impostazioni != null && impostazioni.containsKey("cau_fatt_emettere")) {
      return DaoString.getNotNullString(impostazioni.get("cau_fatt_emettere"));
    } else 
      throw new Exception("Causale registrazione fatture da emettere");
  }

  /**
   * Recupera valore campo "cau_fatt_emettere_storno"
   * @return cod Causale registrazione storno fatture da emettere
   * @throws Exception
   */
  public static String getCausaleFattureEmettereStorno() throws Exception {
    // The storno causale is a separate key, "cau_fatt_emettere_storno". It is not listed in the
    // parameter block above but is still required.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_fatt_emettere_storno")) {
      return DaoString.getNotNullString(impostazioni.get("cau_fatt_emettere_storno"));
    } else 
      throw new Exception("Causale registrazione storno fatture da emettere");
  }
  
  /**
   * Recupera valore campo "cau_fatt_ricevere"
   * @return cod Causale registrazione fatture da ricevere
   * @throws Exception
   */
  public static String getCausaleFattureRicevere() throws Exception {
    // Same rule as the other getters: the key must be present, otherwise an exception is raised.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_fatt_ricevere")) {
      return DaoString.getNotNullString(impostazioni.get("cau_fatt_ricevere"));
    } else 
      throw new Exception("Causale registrazione fatture da ricevere");
  }

  /**
   * Recupera valore campo "cau_fatt_ricevere_storno"
   * @return cod Causale registrazione storno fatture da ricevere
   * @throws Exception
   */
  public static String getCausaleFattureRicevereStorno() throws Exception {
    // Separate storno key "cau_fatt_ricevere_storno". Its absence raises an exception even when
    // "cau_fatt_ricevere" is set.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_fatt_ricevere_storno")) {
      return DaoString.getNotNullString(impostazioni.get("cau_fatt_ricevere_storno"));
    } else 
      throw new Exception("Causale registrazione storno fatture da ricevere");
  }
  
  /**
   * Recupera valore campo "cau_ratei"
   * @return cod Causale registrazione ratei
   * @throws Exception
   */
  public static String getCausaleRatei() throws Exception {
    // Same key-presence rule as above.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_ratei")) {
      return DaoString.getNotNullString(impostazioni.get("cau_ratei"));
    } else 
      throw new Exception("Causale registrazione ratei");
  }

  /**
   * Recupera valore campo "cau_ratei_storno"
   * @return cod Causale registrazione storno ratei
   * @throws Exception
   */
  public static String getCausaleRateiStorno() throws Exception {
    // Separate storno key "cau_ratei_storno", required independently of "cau_ratei".
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_ratei_storno")) {
      return DaoString.getNotNullString(impostazioni.get("cau_ratei_storno"));
    } else 
      throw new Exception("Causale registrazione storno ratei");
  }
  
  /**
   * Recupera valore campo "cau_risconti"
   * @return cod Causale registrazione risconti
   * @throws Exception
   */
  public static String getCausaleRisconti() throws Exception {
    // Same key-presence rule as above.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_risconti")) {
      return DaoString.getNotNullString(impostazioni.get("cau_risconti"));
    } else 
      throw new Exception("Causale registrazione risconti");
  }

  /**
   * Recupera valore campo "cau_risconti_storno"
   * @return cod Causale registrazione storno risconti
   * @throws Exception
   */
  public static String getCausaleRiscontiStorno() throws Exception {
    // Separate storno key "cau_risconti_storno", required independently of "cau_risconti".
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("cau_risconti_storno")) {
      return DaoString.getNotNullString(impostazioni.get("cau_risconti_storno"));
    } else 
      throw new Exception("Causale registrazione storno risconti");
  }
  
  /**
   * Recupera valore campo "pdc_fatt_emettere"
   * @return cod Conto fatture da emettere
   * @throws Exception
   */
  public static String getContoFattureEmettere() throws Exception {
    // Account codes follow the same rule as causali: the key must be present, otherwise an
    // exception is raised.
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_fatt_emettere")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_fatt_emettere"));
    } else 
      throw new Exception("Conto fatture da emettere");
  }

  /**
   * Recupera valore campo "pdc_fatt_ricevere"
   * @return cod Conto fatture da ricevere
   * @throws Exception
   */
  public static String getContoFattureRicevere() throws Exception {
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_fatt_ricevere")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_fatt_ricevere"));
    } else 
      throw new Exception("Conto fatture da ricevere");
  }
  
  /**
   * Recupera valore campo "pdc_ratei_attivi"
   * @return cod Conto ratei attivi
   * @throws Exception
   */
  public static String getContoRateiAttivi() throws Exception {
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_ratei_attivi")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_ratei_attivi"));
    } else 
      throw new Exception("Conto ratei attivi");
  }
  
  /**
   * Recupera valore campo "pdc_ratei_passivi"
   * @return cod Conto ratei passivi
   * @throws Exception
   */
  public static String getContoRateiPassivi() throws Exception {
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_ratei_passivi")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_ratei_passivi"));
    } else 
      throw new Exception("Conto ratei passivi");
  }
  
  /**
   * Recupera valore campo "pdc_risconti_attivi"
   * @return cod Conto risconti attivi
   * @throws Exception
   */
  public static String getContoRiscontiAttivi() throws Exception {
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_risconti_attivi")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_risconti_attivi"));
    } else 
      throw new Exception("Conto risconti attivi");
  }
  
  /**
   * Recupera valore campo "pdc_risconti_passivi"
   * @return cod Conto risconti passivi
   * @throws Exception
   */
  public static String getContoRiscontiPassivi() throws Exception {
    LinkedHashMap<String,String> impostazioni = getImpostazioni();

    if (impostazioni != null && impostazioni.containsKey("pdc_risconti_passivi")) {
      return DaoString.getNotNullString(impostazioni.get("pdc_risconti_passivi"));
    } else 
      throw new Exception("Conto risconti passivi");
  }
  
}
