package it.dao.atlantis.shopify.data;

import it.dao.data.DaoDataChild;

/**
 * Depositi del sito (SITI_SHOPIFY_DEP).
 *
 * Chiave: SHYD_CODICE + SHYD_CODDEP, campo di accesso SHYD_FILTER (ditta).
 */
public class ShDaSitiDep extends DaoDataChild {

  // ------------------------------------------------------------ constructors ---

  public ShDaSitiDep()
  {
    super();
    setTable("SITI_SHOPIFY_DEP");
    setPrimaryKeyFld(new String[] {"SHYD_CODICE", "SHYD_CODDEP"});
    // Depositi are read in SHYD_CODDEP order, the same order getDepositi uses in ShEnSito.
    setOrderField(new String[] {"SHYD_CODDEP"});
    // Depositi belong to the parent site through SHY_CODICE, matched against SHYD_CODICE.
    addLinkField("SHY_CODICE","SHYD_CODICE");
    // Campo di accesso ai dati (ditta)
    setSetupFilterField("SHYD_FILTER");
  }

} // End of ShDaSitiDep
