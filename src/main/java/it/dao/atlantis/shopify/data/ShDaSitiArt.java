package it.dao.atlantis.shopify.data;

import it.dao.data.DaoDataChild;

/**
 * Listini del sito (SITI_SHOPIFY_ART).
 *
 * Chiave: SHYA_CODICE + SHYA_CODLISTA, con campo di accesso SHYA_FILTER (ditta).
 * E' una sottotabella di SITI_SHOPIFY, collegata tramite SHY_CODICE.
 */
public class ShDaSitiArt extends DaoDataChild {

  // ------------------------------------------------------------ constructors ---

  public ShDaSitiArt()
  {
    super();
    setTable("SITI_SHOPIFY_ART");
    setPrimaryKeyFld(new String[] {"SHYA_CODICE", "SHYA_CODLISTA"});
    // Child rows of one site are read in SHYA_CODLISTA order.
    setOrderField(new String[] {"SHYA_CODLISTA"});
    // Links each listino row to its parent site: the parent SHY_CODICE value selects the child
    // rows by SHYA_CODICE.
    addLinkField("SHY_CODICE","SHYA_CODICE");
    // Campo di accesso ai dati (ditta)
    setSetupFilterField("SHYA_FILTER");
  }

} // End of ShDaSitiArt
