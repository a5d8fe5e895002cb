package it.dao.atlantis.shopify.proc;

import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.ProdottoShopify;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Coda delle variazioni di giacenza Gestionale -> Shopify.
 *
 * <p>La chiave della coda e' la chiave variante, costruita dal codice articolo
 * gestionale e dalle quattro chiavi variante.</p>
 *
 * <p>{@link #accoda} non solleva mai eccezioni: un errore nell'accodamento
 * viene solo registrato nel log e non fa fallire il chiamante.</p>
 */
public class ShPrCodaGiacenze {

  public static final String TIPO = "GIACENZA";

  public static final String STATO_ACCODATO = "ACCODATO";
  public static final String STATO_IN_CORSO = "IN_CORSO";
  public static final String STATO_ERRORE = "ERRORE";

  /** Dopo questo numero di tentativi falliti la variante resta in coda ma esce dal ciclo automatico. */
  public static final int TENTATIVI_MAX = 10;

  /** Quanto a lungo ricordo i depositi collegati di una ditta, prima di rileggerli. */
  private static final long CACHE_MS = 60_000;

  private static final Logger LOG = new DaoLogger().getLogger(ShPrCodaGiacenze.class);

  /** Depositi gestionali collegati ai siti attivi e allineati, per ditta. */
  private static final Map<String, Siti> SITI = new HashMap<>();


  private final Connection p_conn;
  private final ShEnSito p_sito;
  private final ShopifyGraphQLClient p_client;
  private final ShPrPubblicaProdotti.Avanzamento p_avanzamento;


  /** I siti e i depositi di UNA ditta, con l'istante a cui sono stati letti. */
  private static class Siti {

    final long letto;

    /** Sito Shopify -> codici deposito gestionale dei quali tiene traccia. */
    final Map<Integer, Set<String>> depositi;

    Siti(long letto, Map<Integer, Set<String>> depositi) {
      this.letto = letto;
      this.depositi = depositi;
    }

  }


  public ShPrCodaGiacenze(Connection conn,
                          ShEnSito sito,
                          ShopifyGraphQLClient client,
                          ShPrPubblicaProdotti.Avanzamento avanzamento) {
    p_conn = conn;
    p_sito = sito;
    p_client = client;
    p_avanzamento = avanzamento;
  }

  /**
   * Accoda la variazione di giacenza di una variante.
   *
   * <p>Si accoda solo dove il sito gestisce il deposito del movimento e la
   * variante e' collegata.</p>
   */
  public static void accoda(Connection conn,
                            String ditta,
                            String codDep,
                            String codArt,
                            String claveVar1,
                            String claveVar2,
                            String claveVar3,
                            String claveVar4) {

    // A failure while checking for the module is swallowed and the enqueue goes on; only a frame
    // that answers "not installed" stops it.
    try {
      DaoJMainFrame main = DaoSingletonObjectProvider.getJMainFrame();
      if (main != null && !main.isModuleInstalled("EC_SH"))
        return;
    }
    catch (Exception ecc) {
      // Modulo non verificabile: si va avanti
    }

    if (conn == null)
      return;

    if (codArt == null || codArt.trim().length() == 0)
      return;

    Savepoint sp = null;
    boolean transaction = false;
    try {

      // In a caller's open transaction a savepoint lets a failed enqueue be undone alone, without
      // rolling back the caller's own work; with auto-commit each statement stands by itself and
      // nothing is undone.
      if (!conn.getAutoCommit()) {
        sp = conn.setSavepoint();
        transaction = true;
      }

      Map<Integer, Set<String>> siti = siti(conn, ditta);
      if (!siti.isEmpty()) {

        String chiave = ProdottoShopify.chiaveVariante(codArt.trim(),
                                                       claveVar1,
                                                       claveVar2,
                                                       claveVar3,
                                                       claveVar4);

        // Depot codes are compared trimmed and with null mapped to empty, the same form the cache
        // stores, so a null movement depot only matches a site linked to a blank depot code.
        String dep = codDep == null ? "" : codDep.trim();
        for (Map.Entry<Integer, Set<String>> e : siti.entrySet()) {

          if (!e.getValue().contains(dep))
            continue;

          // Only variants that have an inventory item link on that site are queued; an unlinked
          // variant has nothing to update in Shopify.
          if (!collegata(conn, ditta, e.getKey(), chiave))
            continue;

          scriviCoda(conn, ditta, e.getKey(), chiave);
        }
      }

      if (transaction)
        conn.releaseSavepoint(sp);
    }
    catch (Exception ecc) {
      // Any failure ends here and is only logged, so accoda never throws to the movement that
      // called it.
      LOG.error("Accodamento giacenza Shopify non riuscito (" + codArt + "): " + ecc.getMessage());
      if (transaction) {
        try {
          conn.rollback(sp);
        }
        catch (SQLException ecc2) {
          LOG.error("Ripristino del savepoint non riuscito: " + ecc2.getMessage());
        }
      }
    }
  }

  /** Da chiamare quando si attrezzano o si scollegano depositi o siti. */
  public static synchronized void invalidaCache() {
    SITI.clear();
  }

  private static synchronized Map<Integer, Set<String>> siti(Connection conn,
                                                             String ditta) throws SQLException {

    Siti s = SITI.get(ditta);
    long adesso = System.currentTimeMillis();

    // A cached entry is reused for less than CACHE_MS; one read at 10:00:00.000 serves every call
    // until 10:00:59.999, so depots or sites added in that minute are missed unless invalidaCache
    // is called.
    if (s != null && adesso - s.letto < CACHE_MS)
      return s.depositi;

    Map<Integer, Set<String>> depositi = new HashMap<Integer, Set<String>>();

    PreparedStatement ps = conn.prepareStatement(
      "SELECT SHY_CODICE, SHYD_CODDEP FROM SITI_SHOPIFY, SITI_SHOPIFY_DEP" +
      " WHERE SHY_FILTER = ? AND SHY_ATTIVO = 'S' AND SHY_ALLINEATO = 'S'" +
      " AND SHYD_FILTER = SHY_FILTER AND SHYD_CODICE = SHY_CODICE"
    );

    try (ps) {

      ps.setString(1, ditta);

      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          Integer sito = rs.getInt(1);
          Set<String> d = depositi.get(sito);
          if (d == null) {
            d = new HashSet<String>();
            depositi.put(sito, d);
          }
          // Depot codes are trimmed and null becomes empty so they match the form used for the
          // movement depot in accoda.
          d.add(rs.getString(2) == null ? "" : rs.getString(2).trim());
        }
      }
    }

    // The map is stored even when empty, so a company with no active, aligned sites is not queried
    // again until the entry expires.
    SITI.put(ditta, new Siti(adesso, depositi));

    return depositi;
  }

  private static boolean collegata(Connection conn,
                                   String ditta,
                                   int sito,
                                   String chiave) throws SQLException {

    PreparedStatement ps = conn.prepareStatement(
      "SELECT 1 FROM SHOPIFY_LINK" +
      " WHERE SHL_FILTER = ? AND SHL_SITO = ?" +
      " AND SHL_TIPO = ? AND SHL_IDLOC = ?"
    );

    try (ps) {

      ps.setString(1, ditta);
      ps.setInt(2, sito);
      ps.setString(3, "INVENTORY_ITEM");
      ps.setString(4, chiave);

      try (ResultSet rs = ps.executeQuery()) {
        return rs.next();
      }
    }
  }

  /** Una riga per variante e sito: se esiste gia' si riaccoda, altrimenti si inserisce. */
  private static void scriviCoda(Connection conn,
                                 String ditta,
                                 int sito,
                                 String chiave) throws SQLException {

    // Date and time are stored from the same instant so the two columns never disagree.
    long adesso = System.currentTimeMillis();

    PreparedStatement ps1 = conn.prepareStatement(
      "UPDATE SHOPIFY_CODA SET SHQ_STATO = ?, SHQ_TENTATIVI = 0," +
      " SHQ_ERRORE = NULL, SHQ_DTINS = ?, SHQ_ORAINS = ?" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ?" +
      " AND SHQ_TIPO = ? AND SHQ_IDLOC = ?"
    );

    try (ps1) {

      ps1.setString(1, STATO_ACCODATO);
      ps1.setDate(2, new java.sql.Date(adesso));
      ps1.setTime(3, new java.sql.Time(adesso));
      ps1.setString(4, ditta);
      ps1.setInt(5, sito);
      ps1.setString(6, TIPO);
      ps1.setString(7, chiave);

      // Re-queuing an existing row resets attempts and error, which also brings an exhausted
      // variant back into the automatic cycle.
      if (ps1.executeUpdate() > 0)
        return;
    }

    PreparedStatement ps2 = conn.prepareStatement(
      "INSERT INTO SHOPIFY_CODA (SHQ_FILTER, SHQ_SITO, SHQ_TIPO, SHQ_IDLOC," +
      " SHQ_STATO, SHQ_TENTATIVI, SHQ_DTINS, SHQ_ORAINS)" +
      " VALUES (?,?,?,?,?,0,?,?)"
    );

    try (ps2) {

      ps2.setString(1, ditta);
      ps2.setInt(2, sito);
      ps2.setString(3, TIPO);
      ps2.setString(4, chiave);
      ps2.setString(5, STATO_ACCODATO);
      ps2.setDate(6, new java.sql.Date(adesso));
      ps2.setTime(7, new java.sql.Time(adesso));

      ps2.executeUpdate();
    }
  }

  /**
   * Conteggi della coda: [0] voci in attesa, [1] voci esaurite. Una variante
   * esaurita — fallita per {@link #TENTATIVI_MAX} volte — non e' in attesa:
   * torna in coda solo quando viene riaccodata, quindi farla figurare tra le
   * voci in attesa mostrerebbe un numero che non diminuisce.
   */
  public static int[] conta(Connection conn,
                            String ditta,
                            int sito) throws SQLException {

    int[] n = {0, 0};

    PreparedStatement ps = conn.prepareStatement(
      "SELECT SHQ_STATO, SHQ_TENTATIVI FROM SHOPIFY_CODA" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ?"
    );

    try (ps) {

      ps.setString(1, ditta);
      ps.setInt(2, sito);
      ps.setString(3, TIPO);

      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          String stato = rs.getString(1) == null ? "" : rs.getString(1).trim();
          // An ERROR row below TENTATIVI_MAX still counts as waiting because the next elabora
          // picks it up again.
          if (stato.equals(STATO_ERRORE) && rs.getInt(2) >= TENTATIVI_MAX) {
            n[1]++;
          }
          else {
            n[0]++;
          }
        }
      }
    }

    return n;
  }

  /**
   * Rimette in attesa le variazioni esaurite, azzerandone i tentativi, cosi'
   * che il ciclo le provi di nuovo.
   */
  public void riattivaEsauriti() throws SQLException {

    PreparedStatement ps = p_conn.prepareStatement(
      "UPDATE SHOPIFY_CODA SET SHQ_STATO = ?, SHQ_TENTATIVI = 0" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ?" +
      " AND SHQ_STATO = ? AND SHQ_TENTATIVI >= ?"
    );

    try (ps) {

      ps.setString(1, STATO_ACCODATO);
      ps.setString(2, p_sito.getDitta());
      ps.setInt(3, p_sito.getCodice());
      ps.setString(4, TIPO);
      ps.setString(5, STATO_ERRORE);
      ps.setInt(6, TENTATIVI_MAX);

      ps.executeUpdate();
    }
  }

  /**
   * Invia la coda.
   *
   * <p>Se nel frattempo un movimento ri-accoda una variante gia' in corso, la
   * riga torna ad {@link #STATO_ACCODATO}: la coda e' l'insieme delle varianti
   * DA ALLINEARE, non la storia dei movimenti. Un'altra passata andra' a
   * rileggere il saldo e lo mandera'.</p>
   *
   * @return null se la coda era vuota, altrimenti l'esito dell'invio
   */
  public ShPrInviaGiacenze.Esito elabora() throws Exception {

    String ditta = p_sito.getDitta();
    int sito = p_sito.getCodice();

    // Rows are claimed by marking them IN_CORSO first; a movement that re-queues one meanwhile
    // sets it back to ACCODATO, so the final delete and the error update, which match only
    // IN_CORSO, leave it for the next pass.
    PreparedStatement ps1 = p_conn.prepareStatement(
      "UPDATE SHOPIFY_CODA SET SHQ_STATO = ?" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ?" +
      " AND (SHQ_STATO = ? OR SHQ_STATO = ? AND SHQ_TENTATIVI < ?)"
    );

    try (ps1) {
      ps1.setString(1, STATO_IN_CORSO);
      ps1.setString(2, ditta);
      ps1.setInt(3, sito);
      ps1.setString(4, TIPO);
      ps1.setString(5, STATO_ACCODATO);
      ps1.setString(6, STATO_ERRORE);
      ps1.setInt(7, TENTATIVI_MAX);
      ps1.executeUpdate();
    }

    List<String> chiavi = new ArrayList<String>();

    PreparedStatement ps2 = p_conn.prepareStatement(
      "SELECT SHQ_IDLOC FROM SHOPIFY_CODA" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_STATO = ?"
    );

    try (ps2) {

      ps2.setString(1, ditta);
      ps2.setInt(2, sito);
      ps2.setString(3, TIPO);
      ps2.setString(4, STATO_IN_CORSO);

      try (ResultSet rs = ps2.executeQuery()) {
        while (rs.next())
          chiavi.add(rs.getString(1).trim());
      }
    }

    if (chiavi.isEmpty())
      return null;

    messaggio("Varianti in coda: " + chiavi.size());

    ShPrInviaGiacenze.Esito esito;
    try {
      esito = new ShPrInviaGiacenze(p_conn,
                                    p_sito,
                                    p_client,
                                    p_avanzamento).inviaVarianti(chiavi);
    }
    catch (Exception ecc) {
      // If the send fails as a whole, every claimed row goes back to ACCODATO without counting an
      // attempt, then the exception is rethrown.
      PreparedStatement ps3 = p_conn.prepareStatement(
        "UPDATE SHOPIFY_CODA SET SHQ_STATO = ?" +
        " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_STATO = ?"
      );
      try (ps3) {
        ps3.setString(1, STATO_ACCODATO);
        ps3.setString(2, ditta);
        ps3.setInt(3, sito);
        ps3.setString(4, TIPO);
        ps3.setString(5, STATO_IN_CORSO);
        ps3.executeUpdate();
      }
      throw ecc;
    }

    for (Map.Entry<String, String> entry : esito.inErrore.entrySet()) {

      // Only rows still IN_CORSO are marked as errors; a variant re-queued during the send keeps
      // ACCODATO and its reset attempt count.
      PreparedStatement ps3 = p_conn.prepareStatement(
        "UPDATE SHOPIFY_CODA SET SHQ_STATO = ?, SHQ_TENTATIVI = SHQ_TENTATIVI + 1," +
        " SHQ_ERRORE = ? WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ?" +
        " AND SHQ_IDLOC = ? AND SHQ_STATO = ?"
      );

      try (ps3) {
        String msg = entry.getValue() == null ? "" : entry.getValue();
        ps3.setString(1, STATO_ERRORE);
        // The message is cut to 1024 characters; a longer text keeps only its first 1024.
        ps3.setString(2, msg.length() > 1024 ? msg.substring(0, 1024) : msg);
        ps3.setString(3, ditta);
        ps3.setInt(4, sito);
        ps3.setString(5, TIPO);
        ps3.setString(6, entry.getKey());
        ps3.setString(7, STATO_IN_CORSO);
        ps3.executeUpdate();
      }
    }

    // Rows still IN_CORSO here were sent without error and not re-queued, so they leave the queue.
    PreparedStatement ps4 = p_conn.prepareStatement(
      "DELETE FROM SHOPIFY_CODA" +
      " WHERE SHQ_FILTER = ? AND SHQ_SITO = ? AND SHQ_TIPO = ? AND SHQ_STATO = ?"
    );

    try (ps4) {
      ps4.setString(1, ditta);
      ps4.setInt(2, sito);
      ps4.setString(3, TIPO);
      ps4.setString(4, STATO_IN_CORSO);
      ps4.executeUpdate();
    }

    return esito;
  }

  private void messaggio(String testo) {
    if (p_avanzamento != null)
      p_avanzamento.messaggio(testo);
  }
}
