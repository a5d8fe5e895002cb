package it.dao.atlantis.shopify.schedule;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.proc.ShPrBlocco;
import it.dao.atlantis.shopify.proc.ShPrCodaGiacenze;
import it.dao.atlantis.shopify.proc.ShPrConnessione;
import it.dao.atlantis.shopify.proc.ShPrImportaOrdini;
import it.dao.atlantis.shopify.proc.ShPrInviaGiacenze;
import it.dao.atlantis.shopify.proc.ShPrLog;
import it.dao.atlantis.util.UtSendLogMail;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;
import it.dao.util.schedule.DaoScheduledProcessInterface;

import java.sql.Connection;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Procedura di import ordini Shopify e invio giacenze schedulabile.
 * <p>
 * Parametri della schedulazione:
 * <ul>
 *   <li><b>p_param:</b> codice del sito Shopify.</li>
 * </ul>
 * Se il sito ha SHY_ALLINEATO = "S" viene, dopo l'import degli ordini,
 * elaborata anche la coda giacenze per lo stesso sito.<br>
 * La notifica viene inviata in caso di errore oppure quando l'elaborazione
 * ha prodotto movimenti, secondo la modalita' impostata.
 */
public class ShSchOrdini implements DaoScheduledProcessInterface {

  private String p_param = "";
  private int p_notifyMode = 0;
  private String p_name = "";

  private final Logger p_log = new DaoLogger().getLogger(ShSchOrdini.class);

  /**
   * Costruttore vuoto.
   */
  public ShSchOrdini() {}

  /**
   * Esegue l'import ordini (e l'invio giacenze, se abilitato).
   */
  @Override
  public void start() {
    Integer codice = null;
    String ditta = "";
    try (Connection conn = DatabaseManager.getConnection()) {
      String param = DaoString.getNotNullString(p_param).trim();
      if (param.length() == 0)
        throw new ShopifyException("Parametri mancanti per la procedura schedulata 'Import ordini Shopify': <codice sito>");
      StringTokenizer st = new StringTokenizer(param, " ");
      try {
        // Only the first space-separated token is read; any further tokens are ignored.
        codice = Integer.valueOf(st.nextToken());
      } catch (NumberFormatException ex) {
        throw new ShopifyException("Codice sito non valido nei parametri: " + param);
      }
      ditta = DaoSingletonObjectProvider.getJMainFrame().getSetupFilter();
      ShEnSito sito = new ShEnSito(conn, ditta, codice);
      if (!sito.Exists())
        throw new ShopifyException("Sito Shopify " + codice + " non trovato");
      // An inactive site ends the run silently: no lock is taken, no notice is sent and no log
      // line is written.
      if (!sito.isAttivo())
        return;
      ShPrBlocco.Blocco blocco = ShPrBlocco.prendi(conn, ditta, codice);
      // A null lock means another synchronization holds the site; this is reported as an error
      // notice and the run ends without importing.
      if (blocco == null) {
        notifica("Sito Shopify " + codice +
            ": import ordini non eseguito, e' in corso un'altra sincronizzazione", true);
        return;
        }
      String testo;
      boolean daNotificare;
      try {
        ShPrImportaOrdini.Esito ordini = new ShPrImportaOrdini(conn, sito,
            ShPrConnessione.getClient(sito), blocco.avanzamento(null)).importa();
        testo = "ordini: " + ordini;
        // Any nonzero counter triggers a notice; a run where every counter is zero stays silent
        // unless the stock queue returns a result.
        daNotificare = ordini.importati + ordini.aggiornati + ordini.annullati +
            ordini.errori + ordini.daVerificare + ordini.rimborsi > 0;
        if (sito.GetFieldString("SHY_ALLINEATO").equals("S")) {
          ShPrInviaGiacenze.Esito giacenze = new ShPrCodaGiacenze(conn, sito,
              ShPrConnessione.getClient(sito), blocco.avanzamento(null)).elabora();
          // A null result from the stock queue adds nothing and leaves the notice decision as the
          // order counters set it.
          if (giacenze != null) {
            testo += "; giacenze: " + giacenze;
            daNotificare = true;
            }
          }
      } finally {
        // Released in the finally, so the lock is freed even when the import or the stock queue
        // throws; the notification below waits until after this point.
        blocco.rilascia();
      }
      // Notifica solo dopo il rilascio del blocco
      if (daNotificare)
        notifica("Sito Shopify " + codice + ", " + testo, false);
    } catch (Exception ex) {
      // ShopifyException messages are already readable; other exceptions use toString so the
      // exception class is kept in the text.
      String testo = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
      p_log.error("Import ordini Shopify: " + testo, ex);
      // The per-site log entry needs both the site code and the company filter, so failures during
      // parameter parsing are only logged and notified.
      if (codice != null && ditta.length() > 0) {
        // Registra l'interruzione nel log Shopify del sito
        try (Connection conn = DatabaseManager.getConnection()) {
          // A fresh connection is opened because the one from the outer try is already closed when
          // this catch runs.
          ShPrLog.scrivi(conn, ditta, codice, "ORDINI", "", "", "", "ERRORE",
              "Import ordini schedulato interrotto", testo);
        } catch (Exception ex2) {
          p_log.error("Scrittura log non riuscita: " + ex2.getMessage());
          }
        }
      notifica("Sito Shopify " + (codice == null ? "" : codice) +
          ", import ordini interrotto: " + testo, true);
    } finally {
      // Runs on every exit path, including the early returns for an inactive or locked site.
      UtSingletonObjectProvider.removeEnFissi();
    }
  }


  /**
   * Avviso di esito in base alla modalità di notifica impostata.
   */
  private void notifica(String testo, boolean errore) {
    try {
      // The mode is a bit mask, so 3 sends both the modal notice and the email, and 0 sends
      // nothing.
      if ((p_notifyMode & 1) != 0) {                        // modale
        DaoLogForm logForm = new DaoLogForm(true);
        logForm.setText(testo);
        logForm.setVisible(true);
      }//if modale
      if ((p_notifyMode & 2) != 0) {                        // email
        UtSendLogMail mail = new UtSendLogMail(
            DaoSingletonObjectProvider.getJMainFrame().getConnection(),
            DaoSingletonObjectProvider.getJMainFrame().getUsername());
        mail.send("Informazioni Atlantis - " + (errore ? "errore " : "") + "import ordini Shopify",
            "<html><body><p>" + testo + "</p></body></html>", true);
      }//if mail
    } catch (Exception ex) {
      // Notification errors are only logged, so a failed email or window never turns a finished
      // run into a failure.
      p_log.error("Notifica non riuscita: " + ex.getMessage());
      }//try-catch
  }//notifica


  /**
   * Parametro della schedulazione: codice del sito Shopify da elaborare.
   */
  public void setParam(String param) { p_param = param; }


  /**
   * Restituisce il parametro della schedulazione.
   */
  public String getParam() { return p_param; }


  /**
   * Modalità di notifica.
   * <ul>
   *   <li>Bit 0 (1): notifica "modale"</li>
   *   <li>bit 1 (2): notifica email</li>
   * </ul>
   */
  public void setNotifySuccess(int s) { p_notifyMode = s; }


  /** Descrizione dei parametri. */
  @Override
  public String getParamInfo() { return "parametro 1: codice sito Shopify"; }


  /**
   * Inserisce il nome della schedulazione.
   */
  public void setName(String name) { p_name = name; }


  /**
   * Restituisce il nome della schedulazione.
   */
  public String getName() { return p_name; }


  /** Descrizione della procedura. */
  @Override
  public String getClassDescription() { return "Import ordini Shopify e invio giacenze"; }


}//ShSchOrdini
