/*
 * Gadget panel that reads customers, articles and job orders (commesse) for the current setup
 * filter from the database and posts each set as a JSON list to its own endpoint under a
 * configured base URL, authenticated with a bearer token. refresh starts a SwingWorker that opens
 * one connection, runs whichever of the three sends the settings enable, and always calls
 * removeEnFissi at the end. Each send follows the same path: query, build records, POST, check the
 * HTTP status, validate the JSON, parse a RecResponse and log the outcome. Settings live on the
 * parent component, and every pane update from the background thread goes through
 * SwingUtilities.invokeLater.
 */
package it.dao.atlantis.base.dash.gadget;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.dialog.BaDshMkRappSyncro;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Gadget che invia clienti, articoli e commesse al servizio dei rapportini
 */
public class BaDshRappSyncro extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {
   
   /**
    * Owns the settings map and the visible title; getSettings and setSettings delegate to it, so
    * it must be assigned before any settings access (the constructor sets it after building the
    * panes).
    */
   private CollapsiblePaneGadgetComponent p_parent;
   /**
    * Supplied by the dashboard through setScheduler; this class only stores it and hands it back.
    */
   private ScheduledExecutorService p_service;
   private Icon p_icon = new ImageIcon(this.getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));

   /**
    * Lower, yellow pane that collects timestamped error lines appended by logErr.
    */
   private JTextPane txtPaneErr;
   /**
    * Upper pane that collects timestamped success and debug lines appended by log.
    */
   private JTextPane txtPaneInfo;
   
   /**
    * Builds the two panes first, then links the parent; nothing here reads settings, so that order
    * is harmless.
    */
   public BaDshRappSyncro(CollapsiblePaneGadgetComponent parent) {
      initComponents();
      this.p_parent = parent;
   }
   
   private void initComponents() {
      // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
      jScrollPane3 = new JScrollPane();
      txtPaneInfo = new JTextPane();
      jScrollPane2 = new JScrollPane();
      txtPaneErr = new JTextPane();

      // Two rows and any number of columns, so the two scroll panes added below stack vertically
      // with info on top and errors underneath.
      setLayout(new GridLayout(2, 0));

      txtPaneInfo.setEditable(false);
      jScrollPane3.setViewportView(txtPaneInfo);

      add(jScrollPane3);

      txtPaneErr.setEditable(false);
      txtPaneErr.setBackground(new Color(255, 255, 102));
      jScrollPane2.setViewportView(txtPaneErr);

      add(jScrollPane2);
   }// </editor-fold>                        

   @Override
   public void showCofiguration() {
      // The cast requires the parent's settings map to actually be a HashMap; any other Map type
      // throws ClassCastException here.
      BaDshMkRappSyncro setup = new BaDshMkRappSyncro((HashMap)this.getSettings());
      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
      DaoMask dm = DaoBeansUtil.getDaoMask(setup);
      setup.setVisible(true);
      // The confirmation flag is read right after setVisible returns; only a confirmed mask
      // replaces the settings and triggers an immediate sync with the new values.
      if (dm.isConfirmed()) {
         this.setSettings(setup.getSettings());
         this.refresh();
      }
   }
   
   @Override
   public void refresh() {
      
      // Captured so done() can revalidate this panel rather than the anonymous worker.
      final BaDshRappSyncro monitor = this;
      SwingWorker w = new SwingWorker() {
         @Override
         protected Object doInBackground() throws Exception {
            // Reads the "titolo" key; a missing or blank value leaves the current title alone, and
            // the change is posted to the event thread because this runs in the background.
            String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
            if (!(titolo.equals(""))) {
               SwingUtilities.invokeLater(() -> p_parent.setTitle(titolo));
            }
            
            String url = DaoString.getNotNullString(getSettings().get("url"));
            String token = DaoString.getNotNullString(getSettings().get("token"));
            // Only an exact "S" enables syncing; a missing key becomes "" and skips all three
            // sends, though the connection is still opened and the finally block still runs.
            boolean attivo = DaoString.getNotNullString(getSettings().get("attivo")).equals("S");
            // Try-with-resources closes the single connection shared by all three sends once they
            // finish or fail.
            try (Connection conn = DatabaseManager.getConnection()) {
               // A null connection is turned into an exception so the outer catch reports it with
               // the gadget title.
               if (conn == null) {
                  throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
               }
               //============================================
               // Sincronizza i dati
               //============================================
               if (attivo) {
                  // The setup filter is bound as the only parameter of every query, limiting each
                  // export to that filter's rows.
                  String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();
                  // Each sync has its own flag and its own try, so a failure in one is logged to
                  // the error pane with an "ERRORE: " prefix and the remaining sends still run.
                  if (DaoString.getNotNullString(getSettings().get("sync_cli")).equals("S")) {
                     try {
                        sendClienti(conn, ditta, url, token);                        
                     } catch (Exception ex) {
                        logErr("ERRORE: " + ex.getMessage());
                     }
                  }
                  if (DaoString.getNotNullString(getSettings().get("sync_art")).equals("S")) {
                     try {
                        sendArticoli(conn, ditta, url, token);                        
                     } catch (Exception ex) {
                        logErr("ERRORE: " + ex.getMessage());
                     }
                  }
                  if (DaoString.getNotNullString(getSettings().get("sync_comm")).equals("S")) {
                     try {
                        sendProgetti(conn, ditta, url, token);                        
                     } catch (Exception ex) {
                        logErr("ERRORE: " + ex.getMessage());
                     }
                  }
               }
            } catch (Exception ex) {
               // Reached for connection failures or anything thrown outside the per-sync tries;
               // reported through the main frame instead of the error pane.
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            } finally {
               //
               // Rilascia gli EN_FIXED
               //
               UtSingletonObjectProvider.removeEnFissi();
               
            }
            // The worker produces no result; all feedback goes through log, logErr and the main
            // frame.
            return null;
         }

         @Override
         protected void done() {
            // Runs on the event thread after doInBackground ends, re-laying out the panel.
            monitor.revalidate();
         }
      };
      w.execute();
   }
   
   /**
    * Shape of every endpoint's reply, filled by Jackson; a default ObjectMapper rejects unknown
    * properties, and a reply without "success" leaves it false, which logs the message as an
    * error.
    */
   private static class RecResponse {
      public boolean success;
      public String  msg;
   }
   
   /**
    * Serialized with these field names as JSON keys; attivo is the inverse of the database's
    * SO_NOATTIVO flag.
    */
   private static class RecCliente {
      public String codice;
      public String ragSoc;
      public String alias;
      public String indirizzo;
      public String cap;
      public String citta;
      public String prov;
      public String nazione;
      public String pivaCoe;
      public String tel;
      public String email;
      public boolean attivo;
   }

   /**
    * Article payload: trimmed code and a description cut to 255 characters.
    */
   private static class RecArticolo {
      public String codice;
      public String descr;
   }
   
   /**
    * Job order payload: the numeric code rendered as text, and attivo false when the order is
    * flagged closed.
    */
   private static class RecProgetto {
      public String  codice;
      public String  descr;
      public boolean attivo;
   }
   
   /**
    * Exports every article of the filter to "<url>/articoli"; transport, status and JSON failures
    * are thrown to the caller, while a reply with success false is only logged.
    */
   private void sendArticoli(Connection conn, String ditta, String url, String token) throws URISyntaxException, Exception {
      //============================================
      // Reperisci gli articoli
      //============================================
      DaoQuery dq = new DaoQuery(conn, "SELECT AR_CODICE, COALESCE(AR_DESCR,'') AR_DESCR FROM ART_ANAG WHERE AR_FILTER = ? ");
      dq.addParameter(1, ditta);
      DaoList dl = dq.getDaoList();
      // With no rows nothing is sent and nothing is logged, so the info pane shows no line for
      // this sync.
      if (!(dl.isEmpty())) {
         ArrayList<RecArticolo> lista = new ArrayList<>();
         for (int z = 0; z < dl.size(); z++) {
            RecArticolo rec = new RecArticolo();
            rec.codice  = DaoString.getNotNullString(dl.getValue(z, "AR_CODICE")).trim();
            // Description is trimmed, then cut to at most 255 characters before sending.
            rec.descr   = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z, "AR_DESCR")).trim(), 255);
            lista.add(rec);
         }
         //============================================
         // Spedisci il json via http
         //============================================
         DaoHttpClient httpCli = new DaoHttpClient(DaoString.rTrim(url, "/") + "/articoli");
         httpCli.setBearerToken(token);
         httpCli.executePostJson(DaoJSonUtil.serializeAsJsonString(lista));
         // Any status of 400 or above aborts with the code and body text joined without a
         // separator, e.g. 401 and "denied" give "401denied".
         if (httpCli.getResponseCode() >= 400) {
            throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());
         }
         String jsonResp = httpCli.getResponseText();
         // In develop mode the raw body is written to the info pane before validation, so even
         // invalid replies can be inspected.
         if (DaoSingletonObjectProvider.getDevelopMode()) {
            log("DEBUG: " + jsonResp);
         }
         // Checked before parsing so a non-JSON body yields this short message instead of a
         // Jackson parse error.
         if (!(DaoJSonUtil.isJSONValid(jsonResp))) {
            throw new Exception("Json risposta non valido");
         }
         //============================================
         // Deserializza la risposta
         //============================================
         ObjectMapper om = new ObjectMapper();
         RecResponse response = om.readValue(jsonResp, RecResponse.class);
         if (!(response.success)) {
            logErr(DaoString.getNotNullString(response.msg));
         } else {
            log("Sincro articoli - OK");
         }
      }
   }
   
   /**
    * Exports customers to "<url>/clienti"; the inner joins keep only subjects that have a CLIENTI
    * row and a nation code present in NAZIONI, and the others are silently left out.
    */
   private void sendClienti(Connection conn, String ditta, String url, String token) throws URISyntaxException, Exception {
      //============================================
      // Reperisci i clienti
      //============================================
      DaoQuery dq = new DaoQuery(
         conn, 
         "SELECT S.SO_CODICE, " +
         "       COALESCE(S.SO_RAGSOC,'') || ' ' || COALESCE(S.SO_RAGSOC2,'') RAGSOC, " +
         "       COALESCE(S.SO_SIGLARIC,'') SO_SIGLARIC, " +
         "       S.SO_INDIR, " +
         "       S.SO_CAP, " +
         "       S.SO_CITTA, " +
         "       S.SO_PROV, " +
         "       S.SO_TELEFONO, " +
         "       S.SO_EMAIL, " +
         "       S.SO_PIVACOE, " +
         "       S.SO_NOATTIVO, " +
         "       N.NA_NOME " +
         "FROM SOGGETTI S " +
         "  INNER JOIN CLIENTI C " +
         "          ON (C.CL_FILTER = S.SO_FILTER " +
         "         AND C.CL_CODICE = S.SO_CODICE) " +
         "  INNER JOIN NAZIONI N " +
         "          ON (N.NA_FILTER = S.SO_FILTER " +
         "         AND N.NA_CODICE = S.SO_NAZIONE) " +
         "WHERE S.SO_FILTER = ? ");
      // Same pattern as sendArticoli: bind the filter, and send nothing when the query returns no
      // rows.
      dq.addParameter(1, ditta);
      DaoList dl = dq.getDaoList();
      if (!(dl.isEmpty())) {
         ArrayList<RecCliente> lista = new ArrayList<>();
         for (int z = 0; z < dl.size(); z++) {
            RecCliente rec = new RecCliente();
            rec.codice  = DaoString.getNotNullString(dl.getValue(z, "SO_CODICE")).trim();
            // RAGSOC joins both name parts with a space; e.g. "Alfa" and a null second part give
            // "Alfa ", which trim turns into "Alfa", and two nulls give "".
            rec.ragSoc  = DaoString.getNotNullString(dl.getValue(z, "RAGSOC")).trim();
            rec.alias   = DaoString.getNotNullString(dl.getValue(z, "SO_SIGLARIC")).trim();
            rec.indirizzo = DaoString.getNotNullString(dl.getValue(z, "SO_INDIR")).trim();
            rec.cap       = DaoString.getNotNullString(dl.getValue(z, "SO_CAP")).trim();
            rec.citta     = DaoString.getNotNullString(dl.getValue(z, "SO_CITTA")).trim();
            rec.prov      = DaoString.getNotNullString(dl.getValue(z, "SO_PROV")).trim();
            rec.tel       = DaoString.getNotNullString(dl.getValue(z, "SO_TELEFONO")).trim();
            rec.email     = DaoString.getNotNullString(dl.getValue(z, "SO_EMAIL")).trim();
            rec.pivaCoe   = DaoString.getNotNullString(dl.getValue(z, "SO_PIVACOE")).trim();
            // A customer is active unless SO_NOATTIVO is exactly "S" after trimming; null or blank
            // counts as active.
            rec.attivo    = !(DaoString.getNotNullString(dl.getValue(z, "SO_NOATTIVO")).trim().equals("S")); 
            rec.nazione   = DaoString.getNotNullString(dl.getValue(z, "NA_NOME")).trim();
            lista.add(rec);
         }
         //============================================
         // Spedisci il json via http
         //============================================
         DaoHttpClient httpCli = new DaoHttpClient(DaoString.rTrim(url, "/") + "/clienti");
         httpCli.setBearerToken(token);
         httpCli.executePostJson(DaoJSonUtil.serializeAsJsonString(lista));
         if (httpCli.getResponseCode() >= 400) {
            throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());
         }
         String jsonResp = httpCli.getResponseText();
         if (DaoSingletonObjectProvider.getDevelopMode()) {
            log("DEBUG: " + jsonResp);
         }
         if (!(DaoJSonUtil.isJSONValid(jsonResp))) {
            throw new Exception("Json risposta non valido");
         }
         //============================================
         // Deserializza la risposta
         //============================================
         ObjectMapper om = new ObjectMapper();
         RecResponse response = om.readValue(jsonResp, RecResponse.class);
         if (!(response.success)) {
            logErr(DaoString.getNotNullString(response.msg));
         } else {
            log("Sincro clienti - OK");
         }
      }
   }

   /**
    * Exports job orders to "<url>/progetti", following the same query, POST, validate and log
    * sequence as the other sends.
    */
   private void sendProgetti(Connection conn, String ditta, String url, String token) throws URISyntaxException, Exception {
      //============================================
      // Reperisci i progetti
      //============================================
      DaoQuery dq = new DaoQuery(conn, "SELECT CO_CODCOMM, COALESCE(CO_DESCR,'') CO_DESCR, CO_CHIUSA FROM COMMESSE WHERE CO_FILTER = ? ");
      dq.addParameter(1, ditta);
      DaoList dl = dq.getDaoList();
      if (!(dl.isEmpty())) {
         ArrayList<RecProgetto> lista = new ArrayList<>();
         for (int z = 0; z < dl.size(); z++) {
            RecProgetto rec = new RecProgetto();
            // The code column goes through DaoNumeric.toInteger and is then concatenated onto "",
            // so a numeric 42 is sent as "42".
            rec.codice  = "" + DaoNumeric.toInteger(dl.getValue(z, "CO_CODCOMM"));
            rec.descr   = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z, "CO_DESCR")).trim(), 255);
            // CO_CHIUSA "S" marks a closed order, which is sent as attivo false; any other value,
            // blank included, is active.
            rec.attivo  = !DaoString.getNotNullString(dl.getValue(z, "CO_CHIUSA")).trim().equals("S");
            lista.add(rec);
         }
         //============================================
         // Spedisci il json via http
         //============================================
         DaoHttpClient httpCli = new DaoHttpClient(DaoString.rTrim(url, "/") + "/progetti");
         httpCli.setBearerToken(token);
         httpCli.executePostJson(DaoJSonUtil.serializeAsJsonString(lista));
         if (httpCli.getResponseCode() >= 400) {
            throw new Exception(httpCli.getResponseCode() + httpCli.getResponseText());
         }
         String jsonResp = httpCli.getResponseText();
         if (DaoSingletonObjectProvider.getDevelopMode()) {
            log("DEBUG: " + jsonResp);
         }
         if (!(DaoJSonUtil.isJSONValid(jsonResp))) {
            throw new Exception("Json risposta non valido");
         }
         //============================================
         // Deserializza la risposta
         //============================================
         ObjectMapper om = new ObjectMapper();
         RecResponse response = om.readValue(jsonResp, RecResponse.class);
         if (!(response.success)) {
            logErr(DaoString.getNotNullString(response.msg));
         } else {
            log("Sincro progetti / commesse - OK");
         }
      }
   }

   /**
    * Callable from any thread; the text change is queued on the event thread, and the timestamp is
    * taken when that queued task runs, not when logErr is called.
    */
   public void logErr(String data) {
      // A fresh SimpleDateFormat per call, because that class is not thread-safe and the instance
      // is used inside the queued lambda.
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      SwingUtilities.invokeLater(() -> txtPaneErr.setText(txtPaneErr.getText() + df.format(new Date()) + " " + data + System.lineSeparator()));
   }

   /**
    * Same as logErr but appends to the info pane; each call re-reads the whole text and appends
    * one timestamped line.
    */
   public void log(String data) {
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      SwingUtilities.invokeLater(() -> txtPaneInfo.setText(txtPaneInfo.getText() + df.format(new Date()) + " " + data + System.lineSeparator()));
   }
   
   //========================
   // Implementa l'interfaccia di Gadget
   //=========================
   @Override
   public String getTitle() {
      // Reads the "title" key; blank or missing falls back to the fixed label below.
      String data = DaoString.getNotNullString(getSettings().get("title"));
      if (!(data.equals(""))) {
         return data;
      }
      return "Sincronizzazione Rapportini";
   }

   @Override
   public Dimension getDimension() {
      // Fixed preferred size of 200 by 200.
      return new Dimension(200, 200);
   }

   @Override
   public Icon getIcon() {
      return p_icon;
   }

   @Override
   public int getRefreshInterval() {
      // "60" gives 60, while "", "0" or "-5" give the 180 default; a non-numeric value makes
      // Integer.parseInt throw NumberFormatException.
      String data = DaoString.getNotNullString(getSettings().get("refresh"));
      if (!(data.equals("")) && (Integer.parseInt(data) > 0)) {
         return Integer.parseInt(data);
      } else {
         return 180;
      }
   }

   @Override
   public Gadget getGadget() {
      // Returns null; this component exposes no Gadget object of its own.
      return null;
   }

   @Override
   public Map<String, String> getSettings() {
      // Settings are stored on the parent, so changes made through setSettings are seen by every
      // later read.
      return p_parent.getSettings();
   }

   @Override
   public void setSettings(Map<String, String> settings) {
      p_parent.setSettings(settings);
   }

   @Override
   public ScheduledExecutorService getScheduler() {
      return p_service;
   }

   @Override
   public void setScheduler(ScheduledExecutorService scheduler) {
      p_service = scheduler;
   }
   
   // Variables declaration - do not modify                     
   private JScrollPane jScrollPane2;
   /**
    * jScrollPane3 wraps the info pane and jScrollPane2 wraps the error pane, both created in
    * initComponents.
    */
   private JScrollPane jScrollPane3;
   // End of variables declaration                   
}
