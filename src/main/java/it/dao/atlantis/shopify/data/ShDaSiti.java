package it.dao.atlantis.shopify.data;

import it.dao.data.DaoData;

/**
 * Siti web collegati a Shopify (SITI_SHOPIFY).
 *
 * Chiave: SHY_CODICE, con campo di accesso SHY_FILTER (ditta).
 */
public class ShDaSiti extends DaoData {

  // ------------------------------------------------------------ constructors ---

  public ShDaSiti()
  {
    super();
    setTable("SITI_SHOPIFY");
    // SHY_CODICE alone is the key; the SHY_FILTER (ditta) condition is added separately by the
    // setup filter, not by the key.
    setPrimaryKeyFld(new String[] {"SHY_CODICE"});
    // Campo di accesso ai dati (ditta)
    setSetupFilterField("SHY_FILTER");
  }

} // End of ShDaSiti
