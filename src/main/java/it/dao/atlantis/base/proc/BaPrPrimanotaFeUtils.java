/*
 * Reads accounting defaults for electronic invoices from two company-register rows, "FE_PASS_PN"
 * for passive invoices and "FE_ATT_PN" for active ones, whose RZ_VALORE field holds JSON. The two
 * getImpostazioni methods parse that JSON into a map of section name to string map, and every
 * getter calls one of them again, reads the "setup" section and returns one key, so nothing is
 * cached and each call goes back to the register. Getters named "Ven", "Attive" or "Ricav..." read
 * the active row; the rest read the passive row. Missing causals and accounts throw, missing
 * payment codes give "", and the boolean flags catch any failure, log it and return false.
 */
package it.dao.atlantis.base.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Funzioni varie per prima nota fatture di fatturazione elettronica
 *
 */
public class BaPrPrimanotaFeUtils {

  /**
   * Recupera la riga registro azienda contenente le impostazioni fatture passive
   *
   * @return riga registro
   * @throws Exception
   */
  private static BaEnRegistroAz getRegistroPassive() throws Exception{
    // The row key picks the passive-invoice settings; the same JSON layout is read from the active
    // row by getRegistroAttive.
    BaEnRegistroAz enReg = new BaEnRegistroAz("FE_PASS_PN");
    // Turns a missing register row into an exception here, so the parsing methods never work on an
    // absent record.
    if(!enReg.Exists())
      throw new Exception("Impostazioni non trovate");

    return enReg;
  }

  /**
   * Recupera la riga registro azienda contenente le impostazioni fatture attive
   *
   * @return riga registro
   * @throws Exception
   */
  private static BaEnRegistroAz getRegistroAttive() throws Exception{
    // Active-invoice counterpart of getRegistroPassive; its distinct message tells in the log
    // which of the two rows is missing.
    BaEnRegistroAz enReg = new BaEnRegistroAz("FE_ATT_PN");
    if(!enReg.Exists())
      throw new Exception("Impostazioni fatture attive non trovate");

    return enReg;
  }

  /**
   * Recupera le impostazioni fatture passive
   *
   * @return mappa contenente le impostazioni
   * @throws Exception
   */
  public static HashMap<String,LinkedHashMap<String,String>> getImpostazioniPassive() throws Exception{
    //Recupero le impostazioni
    BaEnRegistroAz enReg = getRegistroPassive();
    // The cast assumes the field holds text; a value of another type fails here with a
    // ClassCastException before any parsing.
    String json = (String)enReg.GetField("RZ_VALORE", "");
    // An empty value is rejected before parsing, so Jackson is only given non-empty text;
    // malformed JSON still makes readValue throw, and that exception reaches the caller through
    // throws Exception.
    if(json.equals(""))
      throw new Exception("Impostazioni non trovate");

    //Costruisco la mappa con le impostazioni
    ObjectMapper mapper = new ObjectMapper();
    // The unchecked cast only fixes the compile-time types: Jackson builds nested JSON objects as
    // LinkedHashMap, so {"setup":{"reg_td01":"X"}} gives an outer map with key "setup" whose value
    // is an inner map holding reg_td01. A "setup" that is not a JSON object fails later, in a
    // getter, with a ClassCastException.
    @SuppressWarnings("unchecked")
    HashMap<String, LinkedHashMap<String, String>> impostazioni = mapper.readValue(json, HashMap.class);

    // A new map is built on each call, so callers may change it without touching later reads.
    return impostazioni;
  }

  /**
   * Recupera le impostazioni fatture attive
   *
   * @return mappa contenente le impostazioni
   * @throws Exception
   */
  public static HashMap<String,LinkedHashMap<String,String>> getImpostazioniAttive() throws Exception{
    //Recupero le impostazioni
    BaEnRegistroAz enReg = getRegistroAttive();
    // Same read as in getImpostazioniPassive, applied to the active-invoice row.
    String json = (String)enReg.GetField("RZ_VALORE", "");
    if(json.equals(""))
      throw new Exception("Impostazioni fatture attive non trovate");

    //Costruisco la mappa con le impostazioni
    ObjectMapper mapper = new ObjectMapper();
    @SuppressWarnings("unchecked")
    HashMap<String, LinkedHashMap<String, String>> impostazioni = mapper.readValue(json, HashMap.class);

    // Same shape as the passive map; both rows use the same "setup" section and several of the
    // same key names.
    return impostazioni;
  }

  /**
   * Recupera valore campo "reg_td01" delle impostazioni fatture passive
   * @return cod Causale registrazione fatture TD01
   * @throws Exception
   */
  public static String getCausaleRegTD01() throws Exception {
    // Re-reads and re-parses the passive row on every call; repeated getters in one operation each
    // pay for a register read.
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    // A JSON without a "setup" object gives null here, which the check below treats like a missing
    // key.
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    // Missing section or missing key both end in the same exception, so the causal for document
    // type TD01 must be configured before passive invoices can be recorded.
    if (setup != null && setup.containsKey("reg_td01")) {
      return DaoString.getNotNullString(setup.get("reg_td01"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Never throws: every failure, from a missing row to bad JSON, is logged and reported as false.
   */
  public static boolean isDataRegUgualeDataDocPassive() {
    try {
      HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
      LinkedHashMap<String,String> setup = impostazioni.get("setup");

      if (setup != null && setup.containsKey("dtreg_uguale_dtdoc_pass")) {
        // Only the exact string "S" counts as enabled; "s", "SI" or "1" all give false because
        // equals is case-sensitive.
        return DaoString.getNotNullString(setup.get("dtreg_uguale_dtdoc_pass")).equals("S");
      } else 
        return false;
    } catch (Exception ex) {
      // After logging, the caller gets false, so it cannot tell a broken configuration from a flag
      // that is switched off.
      new DaoLogger().getLogger(BaPrPrimanotaFeUtils.class).error(ex.getMessage(), ex);
      return false;
    }
  }
  
  /**
   * Same pattern as isDataRegUgualeDataDocPassive, reading the key "richiedi_caus_pass" from the
   * passive row.
   */
  public static boolean isRichiediCausalePassive() {
    try {
      HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
      LinkedHashMap<String,String> setup = impostazioni.get("setup");

      if (setup != null && setup.containsKey("richiedi_caus_pass")) {
        return DaoString.getNotNullString(setup.get("richiedi_caus_pass")).equals("S");
      } else 
        return false;
    } catch (Exception ex) {
      new DaoLogger().getLogger(BaPrPrimanotaFeUtils.class).error(ex.getMessage(), ex);
      return false;
    }
  }
  
  /**
   * Active-row version of the causal-request flag; it reads "richiedi_caus_att", so the two sides
   * can be set independently.
   */
  public static boolean isRichiediCausaleAttive() {
    try {
      HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
      LinkedHashMap<String,String> setup = impostazioni.get("setup");

      if (setup != null && setup.containsKey("richiedi_caus_att")) {
        return DaoString.getNotNullString(setup.get("richiedi_caus_att")).equals("S");
      } else 
        return false;
    } catch (Exception ex) {
      new DaoLogger().getLogger(BaPrPrimanotaFeUtils.class).error(ex.getMessage(), ex);
      return false;
    }
  }
  
  /**
   * Uses the same key "reg_td01" as getCausaleRegTD01; only the register row read decides whether
   * the sales or the purchase causal is returned.
   */
  public static String getCausaleRegTD01Ven() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td01")) {
      return DaoString.getNotNullString(setup.get("reg_td01"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Passive causal for TD02 documents; the missing-key message is shared by all causal getters, so
   * it does not say which type is missing.
   */
  public static String getCausaleRegTD02() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td02")) {
      return DaoString.getNotNullString(setup.get("reg_td02"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Active-row TD02 causal, same lookup as getCausaleRegTD02 on the other row.
   */
  public static String getCausaleRegTD02Ven() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td02")) {
      return DaoString.getNotNullString(setup.get("reg_td02"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Passive TD04 causal; throws like the other causal getters when unset.
   */
  public static String getCausaleRegTD04() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td04")) {
      return DaoString.getNotNullString(setup.get("reg_td04"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  public static String getCausaleRegTD04Ven() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td04")) {
      return DaoString.getNotNullString(setup.get("reg_td04"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Passive TD05 causal, same lookup and failure rule as the other types.
   */
  public static String getCausaleRegTD05() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td05")) {
      return DaoString.getNotNullString(setup.get("reg_td05"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  public static String getCausaleRegTD05Ven() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td05")) {
      return DaoString.getNotNullString(setup.get("reg_td05"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * Passive TD20 causal; this and the other causal getters differ only in key and row.
   */
  public static String getCausaleRegTD20() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td20")) {
      return DaoString.getNotNullString(setup.get("reg_td20"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  public static String getCausaleRegTD20Ven() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("reg_td20")) {
      return DaoString.getNotNullString(setup.get("reg_td20"));
    } else 
      throw new Exception("Causale registrazione fatture non impostata");
  }
  
  /**
   * The cost-of-goods account exists only in the passive settings; its sales counterpart is
   * getContoRicavoMerce on the active row.
   */
  public static String getContoCostoMerce() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("costo_merce")) {
      return DaoString.getNotNullString(setup.get("costo_merce"));
    } else 
      throw new Exception("Codice conto costo merce non impostato");
  }
  
  /**
   * Reads "ricavo_merce" from the active row and throws when it is unset, as the account getters
   * do.
   */
  public static String getContoRicavoMerce() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("ricavo_merce")) {
      return DaoString.getNotNullString(setup.get("ricavo_merce"));
    } else 
      throw new Exception("Codice conto ricavo merce non impostato");
  }
  
  /**
   * Passive-row ancillary cost account; required, so an unset key throws.
   */
  public static String getContoCostiAccessori() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("costi_accessori")) {
      return DaoString.getNotNullString(setup.get("costi_accessori"));
    } else 
      throw new Exception("Codice conto costi accessori non impostato");
  }
  
  /**
   * Active-row ancillary revenue account, the sales counterpart of getContoCostiAccessori.
   */
  public static String getContoRicaviAccessori() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("ricavi_accessori")) {
      return DaoString.getNotNullString(setup.get("ricavi_accessori"));
    } else 
      throw new Exception("Codice conto ricavi accessori non impostato");
  }
  
  /**
   * Unlike causals and accounts, a missing payment code is not an error: the method returns ""
   * instead. It still throws when the row or its JSON is missing.
   */
  public static String getCodPagamentoDefault() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento")) {
      return DaoString.getNotNullString(setup.get("pagamento"));
    } else 
      return "";
  }
  
  /**
   * Active-row default payment code, with the same "" fallback as getCodPagamentoDefault.
   */
  public static String getCodPagamentoDefaultVen() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento")) {
      return DaoString.getNotNullString(setup.get("pagamento"));
    } else 
      return "";
  }
  
  /**
   * Passive RiBa payment code; it returns "" when unset, so callers need their own check before
   * using the code.
   */
  public static String getCodPagamentoRiba() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento_riba")) {
      return DaoString.getNotNullString(setup.get("pagamento_riba"));
    } else 
      return "";
  }
  
  /**
   * Active-row RiBa payment code, same fallback rule.
   */
  public static String getCodPagamentoRibaVen() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento_riba")) {
      return DaoString.getNotNullString(setup.get("pagamento_riba"));
    } else 
      return "";
  }
  
  /**
   * Passive bank-transfer payment code, same fallback rule.
   */
  public static String getCodPagamentoBonifico() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniPassive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento_bonifico")) {
      return DaoString.getNotNullString(setup.get("pagamento_bonifico"));
    } else 
      return "";
  }
  
  /**
   * Active-row bank-transfer payment code; as with every getter here, the active JSON is read and
   * parsed again on this call.
   */
  public static String getCodPagamentoBonificoVen() throws Exception {
    HashMap<String,LinkedHashMap<String,String>> impostazioni = getImpostazioniAttive();
    LinkedHashMap<String,String> setup = impostazioni.get("setup");

    if (setup != null && setup.containsKey("pagamento_bonifico")) {
      return DaoString.getNotNullString(setup.get("pagamento_bonifico"));
    } else 
      return "";
  }
}
