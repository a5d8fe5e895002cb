/*
 * Tests the connection to a configured Shopify site and lets the user pick the store location used
 * for stock. eseguiTest checks the site code, clears the previous location data and runs the store
 * queries in a SwingWorker. Its done() runs on the event thread, drops results from superseded
 * runs, shows the outcome through mostraEsito and logs success or failure with ShPrLog.
 * mostraEsito fills three lists with the same indexes, and usaLocation reads them by the selected
 * index to save the location and then reruns the test. p_sitoTestato is set only after a
 * successful test, and saving requires it.
 */
package it.dao.atlantis.shopify.dialog;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.client.ShopifyRateLimiter;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.proc.ShPrConnessione;
import it.dao.atlantis.shopify.proc.ShPrLog;
import it.dao.atlantis.shopify.sync.CanaliShopify;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Scheda di test della connessione a un sito Shopify: legge i dati del negozio, gli scope
 * concessi, le lingue e i canali di vendita, e permette di scegliere fra le location del
 * negozio quella da usare per le giacenze.
 */
public class ShMkTestSito extends javax.swing.JInternalFrame {

  // Gli scope senza i quali le fasi successive non possono funzionare.
  private static final List<String> SCOPE_NECESSARI = Arrays.asList(
      "write_products", "write_inventory", "read_locations", "read_orders", "read_customers",
      "write_merchant_managed_fulfillment_orders", "write_publications");

  // Servono soltanto se nel sito si traducono i prodotti.
  private static final List<String> SCOPE_LINGUE = Arrays.asList("read_locales", "write_translations");

  /**
   * Display text for each location. Its index matches p_gidLocation and p_nomeLocation, so the
   * JList selection index finds the GID and name. All three are cleared together in eseguiTest and
   * filled together in mostraEsito.
   */
  private final DefaultListModel p_modelloLocation = new DefaultListModel();
  private final List<String> p_gidLocation = new ArrayList<>();
  private final List<String> p_nomeLocation = new ArrayList<>();
  private Integer p_sitoTestato;   // null finche' un test non e' riuscito
  /**
   * Runs after a successful save and before the retest. It may be null, which usaLocation checks.
   */
  private Runnable p_dopoSalvataggio;
  // Numero dell'ultimo test avviato: solo il suo risultato viene mostrato.
  private int p_numeroTest;


  /**
   * Crea la scheda di test: si indica il sito da verificare e si seleziona Esegui test.
   */
  public ShMkTestSito() {
    initComponents();
    // The list shows the field model, so mostraEsito can fill it directly. Single selection is
    // used because usaLocation reads one index.
    lstLocation.setModel(p_modelloLocation);
    lstLocation.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    // Stays disabled until mostraEsito finds at least one location.
    cmdUsaLocation.setEnabled(false);
  }


  /**
   * Apre la scheda sul sito indicato e ne esegue subito il test.
   *
   * @param codice          il codice del sito da testare
   * @param dopoSalvataggio azione da eseguire dopo il salvataggio della location (puo' essere nulla)
   */
  public void impostaSito(Integer codice, Runnable dopoSalvataggio) {
    // The callback is stored first and the code is put into the field, because eseguiTest reads
    // the site code from txtSito, not from a parameter.
    p_dopoSalvataggio = dopoSalvataggio;
    txtSito.setValue(codice);
    eseguiTest();
  }


  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    daoMask1 = new it.dao.beans.DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtSito = new it.dao.beans.DaoEdit();
    lblDescSito = new it.dao.beans.DaoLabel();
    jLabel2 = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtEsito = new javax.swing.JTextArea();
    jLabel3 = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    lstLocation = new javax.swing.JList();
    cmdUsaLocation = new javax.swing.JButton();

    setIconifiable(true);
    setResizable(true);

    daoMask1.setAutoCenter(true);
    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Esegui test");
    daoMask1.setContainerTitle("Test connessione Shopify");
    daoMask1.setShowTopBar(false);
    // Only Cancel and AfterOk do anything: Cancel closes the frame, and AfterOk, on the button
    // captioned "Esegui test", reruns the test.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
      }
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
      }
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
      }
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
      }
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
      }
    });

    jLabel1.setText("Sito");

    // Integer field searched through SITI_SHOPIFY and linked to lblDescSito through
    // SITI_SHOPIFY_DEC; it is required.
    txtSito.setDataType("NUMERIC_INTEGER");
    txtSito.setDbFieldName("ID_SITO");
    txtSito.setIdSearch("SITI_SHOPIFY");
    txtSito.setKeyMaskType("NUMERIC_INT");
    txtSito.setLinkComponent(new javax.swing.JComponent[] {lblDescSito});
    txtSito.setLinkQueryId("SITI_SHOPIFY_DEC");
    txtSito.setObligatory(true);
    txtSito.setObligatoryMessage("Indicare il sito Shopify");

    jLabel2.setText("Esito");

    txtEsito.setColumns(60);
    // Read-only: it holds the result text, which is also written to the log on success.
    txtEsito.setEditable(false);
    txtEsito.setLineWrap(true);
    txtEsito.setRows(12);
    txtEsito.setWrapStyleWord(true);
    jScrollPane1.setViewportView(txtEsito);

    jLabel3.setText("Location del negozio");

    jScrollPane2.setViewportView(lstLocation);

    cmdUsaLocation.setText("Usa la location selezionata per le giacenze");
    cmdUsaLocation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdUsaLocationActionPerformed(evt);
      }
    });

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addGap(18, 18, 18)
            .addComponent(txtSito, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescSito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(jLabel2)
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
          .addComponent(jLabel3)
          .addComponent(jScrollPane2)
          .addComponent(cmdUsaLocation))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescSito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLabel2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLabel3)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdUsaLocation)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

// <editor-fold defaultstate="collapsed" desc="Fields">//GEN-BEGIN:fields
  private javax.swing.JButton cmdUsaLocation;
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private it.dao.beans.DaoLabel lblDescSito;
  private javax.swing.JList lstLocation;
  private javax.swing.JTextArea txtEsito;
  private it.dao.beans.DaoEdit txtSito;
  // End of variables declaration//GEN-END:fields


  private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    this.dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel


  private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    eseguiTest();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk


  private void cmdUsaLocationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdUsaLocationActionPerformed
    usaLocation();
  }//GEN-LAST:event_cmdUsaLocationActionPerformed


  // Esegue la connessione in un thread separato, per non bloccare l'interfaccia durante le
  // chiamate al negozio.
  private void eseguiTest() {
    // A null or zero code both count as no site chosen, and the test stops before any connection
    // work.
    Integer codice = DaoNumeric.toInteger(txtSito.getValue());
    if (codice == null || codice == 0) {
      messaggio("Indicare il sito Shopify", 1);
      return;
    }
    // The same connection is used to read the site here and to write the log in done().
    final Connection conn = DaoSingletonObjectProvider.getConnection();
    final ShEnSito sito = new ShEnSito(conn, codice);
    if (!sito.Exists()) {
      messaggio("Sito Shopify " + codice + " non trovato", 1);
      return;
    }
    // Da questo momento le location della lista non valgono piu': finche' la nuova richiesta
    // non risponde, il salvataggio resta disabilitato.
    p_sitoTestato = null;
    p_modelloLocation.clear();
    p_gidLocation.clear();
    p_nomeLocation.clear();
    cmdUsaLocation.setEnabled(false);
    txtEsito.setText("Connessione a " + sito.getDominio() + " in corso...");
    daoMask1.setWaitProcessVisibile(true);
    // The counter goes up before the worker starts, so each worker keeps its own number. For
    // example, runs 1 and 2 start quickly one after the other; if run 1 finishes later, done()
    // sees 1 != 2 and returns, leaving the wait indicator and the list to run 2.
    final int numero = ++p_numeroTest;
    new SwingWorker<Object[], Void>() {
      @Override
      protected Object[] doInBackground() throws Exception {
        // Runs off the event thread. A failure here or in TestConnessione propagates and reaches
        // done() as an ExecutionException.
        ShopifyGraphQLClient client = ShPrConnessione.getClient(sito);
        JsonNode data = client.execute("TestConnessione", null);
        // Lingue e canali sono letture facoltative: se non riescono il test prosegue senza.
        JsonNode lingue;
        try {
          // Only a ShopifyException gives null, which testoLingue reports as not read. An answer
          // without shopLocales gives a missing node, which lists as "-".
          lingue = client.execute("LingueNegozio", null).path("shopLocales");
        } catch (ShopifyException ex) {
          lingue = null;
        }
        JsonNode canali;
        try {
          canali = client.execute("CanaliVendita", null).path("publications").path("nodes");
        } catch (ShopifyException ex) {
          canali = null;
        }
        // done() casts these five values by position, so their order must not change. The limiter
        // is read after all three queries.
        return new Object[] { data, ShPrConnessione.getScope(sito), client.getLimite(), lingue, canali };
      }


      @Override
      protected void done() {
        // Superseded run: nothing is shown or logged.
        if (numero != p_numeroTest) {
          return;
        }
        daoMask1.setWaitProcessVisibile(false);
        try {
          // get() rethrows the background failure wrapped in ExecutionException.
          Object[] r = get();
          JsonNode data = (JsonNode) r[0];
          mostraEsito(sito, data, (String) r[1], (ShopifyRateLimiter) r[2], (JsonNode) r[3],
              (JsonNode) r[4]);
          // Registra l'esito riuscito del test.
          p_sitoTestato = codice;
          ShPrLog.scrivi(conn, sito.getDitta(), codice, "CONNESSIONE", "", "", "", "OK",
              "Test connessione riuscito", txtEsito.getText());
        } catch (InterruptedException ex) {
          // Restores the interrupt flag; nothing is shown or logged.
          Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
          // Per gli errori Shopify basta il messaggio, per gli altri si mostra l'eccezione.
          Throwable causa = ex.getCause() == null ? ex : ex.getCause();
          String testo = causa instanceof ShopifyException ? causa.getMessage() : causa.toString();
          txtEsito.setText("Test non riuscito.\n\n" + testo);
          ShPrLog.scrivi(conn, sito.getDitta(), codice, "CONNESSIONE", "", "", "", "ERRORE",
              "Test connessione non riuscito", testo);
        }
      }
    }.execute();
  }


  private void mostraEsito(ShEnSito sito, JsonNode data, String scope, ShopifyRateLimiter limite,
      JsonNode lingue, JsonNode canali) {
    // path() returns a missing node instead of null, so absent fields print as an empty string or
    // "no" rather than throwing.
    JsonNode shop = data.path("shop");
    StringBuilder sb = new StringBuilder();

    sb.append("Connessione riuscita.\n\n");
    sb.append("Negozio: ").append(shop.path("name").asText()).append(" (")
        .append(shop.path("myshopifyDomain").asText()).append(")\n");
    sb.append("Email: ").append(shop.path("email").asText()).append('\n');
    sb.append("Valuta: ").append(shop.path("currencyCode").asText()).append('\n');
    sb.append("Prezzi IVA inclusa: ").append(shop.path("taxesIncluded").asBoolean() ? "sì" : "no").append('\n');
    sb.append("Fuso orario: ").append(shop.path("ianaTimezone").asText()).append('\n');

    JsonNode piano = shop.path("plan");
    sb.append("Piano: ").append(piano.path("publicDisplayName").asText());
    if (piano.path("partnerDevelopment").asBoolean()) {
      sb.append(" - negozio di sviluppo");
    }
    if (piano.path("shopifyPlus").asBoolean()) {
      sb.append(" - Shopify Plus");
    }
    sb.append('\n');

    sb.append("Versione API: ").append(sito.getVersioneApi()).append('\n');
    // An empty scope string prints "-".
    sb.append("Scope concessi: ").append(scope.length() == 0 ? "-" : scope).append('\n');

    // Gli scope delle lingue si richiedono solo se la tabella delle lingue del sito non e' vuota.
    boolean conLingue;
    try {
      // If the language table can't be read, the language scopes are not required.
      conLingue = !sito.getTabella("lingue").isEmpty();
    } catch (IOException ex) {
      conLingue = false;
    }
    List<String> mancanti = scopeMancanti(scope, conLingue);
    if (!mancanti.isEmpty()) {
      sb.append("Scope mancanti per le fasi successive: ").append(String.join(", ", mancanti)).append('\n');
    }
    sb.append("Lingue del negozio: ").append(testoLingue(lingue)).append('\n');
    sb.append("Canali di vendita: ").append(testoCanali(canali)).append('\n');

    // A negative maximum means there is no limit data, so the line is left out.
    if (limite.getMassimo() >= 0) {
      sb.append(String.format("Limite di chiamata: %.0f punti disponibili su %.0f, ricarica %.0f punti al secondo%n",
          limite.getDisponibili(), limite.getMassimo(), limite.getRicarica()));
    }

    // Scelta della location per le giacenze: la location oggi impostata viene preselezionata, e
    // se non c'e' o non combacia con nessuna delle attive si suggerisce di sceglierla.
    String attuale = sito.getLocationGid();
    // Stays -1 when the configured GID matches none of the listed locations.
    int daSelezionare = -1;

    // If the answer has no location nodes, the loop does nothing and the lists stay empty.
    for (JsonNode loc : data.path("locations").path("nodes")) {
      String gid = loc.path("id").asText();
      String nome = loc.path("name").asText();
      StringBuilder voce = new StringBuilder(nome);
      String indirizzo = testoIndirizzo(loc.path("address").path("formatted"));
      if (indirizzo.length() > 0) {
        voce.append(" - ").append(indirizzo);
      }
      if (!loc.path("fulfillsOnlineOrders").asBoolean()) {
        voce.append(" (non evade ordini online)");
      }
      if (gid.equals(attuale)) {
        voce.append("  [in uso]");
        // The index is taken before the add, so it equals the new element's position. For example,
        // a match on the third location gives size 2, which is index 2.
        daSelezionare = p_gidLocation.size();
      }
      p_gidLocation.add(gid);
      p_nomeLocation.add(nome);
      p_modelloLocation.addElement(voce.toString());
    }

    // Three cases: no locations at all; none configured on the site; configured but not among
    // those returned.
    if (p_gidLocation.isEmpty()) {
      sb.append("\nNessuna location attiva sul negozio.");
    } else if (attuale.length() == 0) {
      sb.append("\nScegliere la location da usare per le giacenze.");
    } else if (daSelezionare < 0) {
      sb.append("\nLa location impostata sul sito non e' fra quelle attive del negozio: sceglierne una.");
    }
    if (daSelezionare >= 0) {
      lstLocation.setSelectedIndex(daSelezionare);
    }
    // Enabled whenever at least one location exists. usaLocation still checks that a row is
    // selected.
    cmdUsaLocation.setEnabled(!p_gidLocation.isEmpty());
    txtEsito.setText(sb.toString());
    // Scrolls the text area back to the first line.
    txtEsito.setCaretPosition(0);
  }


  /**
   * An array of lines is joined with ", ", so ["A","B"] gives "A, B". A missing or null node gives
   * "", and the caller then adds no separator.
   */
  private static String testoIndirizzo(JsonNode formatted) {
    if (formatted.isArray()) {
      StringBuilder sb = new StringBuilder();
      for (JsonNode riga : formatted) {
        if (sb.length() > 0) {
          sb.append(", ");
        }
        sb.append(riga.asText());
      }
      return sb.toString();
    }
    return formatted.isMissingNode() || formatted.isNull() ? "" : formatted.asText();
  }


  // Solo i nomi dei canali di vendita.
  private static String testoCanali(JsonNode canali) {
    // Null only when the CanaliVendita query failed with a ShopifyException.
    if (canali == null) {
      return "non letti (manca lo scope write_publications)";
    }
    List<String> nomi = new ArrayList<>();
    for (CanaliShopify.Canale c : CanaliShopify.elenco(canali)) {
      nomi.add(c.nome);
    }
    // "-" when the store returned no channels.
    return nomi.isEmpty() ? "-" : String.join(", ", nomi);
  }


  private static String testoLingue(JsonNode lingue) {
    if (lingue == null) {
      return "non lette (serve lo scope read_locales solo se si traducono i prodotti)";
    }
    StringBuilder sb = new StringBuilder();
    // Iterating a missing node yields nothing, so the result is "-". A primary locale is never
    // also marked as not published.
    for (JsonNode l : lingue) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(l.path("locale").asText());
      if (l.path("primary").asBoolean()) {
        sb.append(" (principale)");
      } else if (!l.path("published").asBoolean()) {
        sb.append(" (non pubblicata)");
      }
    }
    return sb.length() == 0 ? "-" : sb.toString();
  }


  private static List<String> scopeMancanti(String scope, boolean conLingue) {
    // Spaces are removed before the comma split, so "read_orders, write_products" gives
    // ["read_orders","write_products"]. An empty string gives [""], so every required scope is
    // reported missing.
    List<String> concessi = Arrays.asList(scope.replace(" ", "").split(","));
    List<String> mancanti = new ArrayList<>();
    // A copy is needed because SCOPE_NECESSARI is a fixed-size Arrays.asList, and addAll on it
    // would throw.
    List<String> necessari = new ArrayList<>(SCOPE_NECESSARI);
    if (conLingue) {
      necessari.addAll(SCOPE_LINGUE);
    }
    for (String s : necessari) {
      // Uno scope read_ e' coperto anche dal corrispondente write_.
      boolean ok = concessi.contains(s)
          || (s.startsWith("read_") && concessi.contains("write_" + s.substring(5)));
      if (!ok) {
        mancanti.add(s);
      }
    }
    return mancanti;
  }


  // Salva la location selezionata come location per le giacenze del sito testato.
  private void usaLocation() {
    int indice = lstLocation.getSelectedIndex();
    // p_sitoTestato is null from the start of every test until one succeeds, so this blocks saves
    // against a stale or failed result.
    if (p_sitoTestato == null || indice < 0) {
      messaggio("Eseguire il test e selezionare una location", 1);
      return;
    }
    Connection conn = DaoSingletonObjectProvider.getConnection();
    // Uses the tested code, not the field's current value, so editing the field after a test
    // doesn't change where the save goes.
    ShEnSito sito = new ShEnSito(conn, p_sitoTestato);
    String gid = p_gidLocation.get(indice);
    String nome = p_nomeLocation.get(indice);
    // On failure, nothing is logged, the callback is skipped and there is no retest.
    if (!sito.salvaLocation(gid, nome)) {
      messaggio("Salvataggio della location non riuscito", 2);
      return;
    }
    ShPrLog.scrivi(conn, sito.getDitta(), p_sitoTestato, "CONNESSIONE", "", "", gid, "OK",
        "Location per le giacenze: " + nome, null);
    messaggio("Location per le giacenze: " + nome, 3);
    if (p_dopoSalvataggio != null) {
      p_dopoSalvataggio.run();
    }
    // Reruns the test on the code now in the field, which refreshes the list so that "[in uso]"
    // marks the saved location. This clears p_sitoTestato until the new run succeeds.
    eseguiTest();
  }


  /**
   * Shows the text in the main frame, passing the icon code through unchanged.
   */
  private static void messaggio(String testo, int icona) {
    DaoSingletonObjectProvider.getJMainFrame().showMessage(testo, icona, false, true);
  }
}
