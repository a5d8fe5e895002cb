/*
 * Runs the first alignment between a Shopify store and the local article catalogue in two calls:
 * analizza, then esegui with the Analisi it returned. analizza reads the shop data and the whole
 * product catalogue, and reads stock levels at the site's location when one is set.
 * AllineamentoShopify then classifies each product against the local data through
 * CatalogoGestionale, and the Analisi adds list membership, stock differences and missing settings
 * for report. esegui links or creates articles one product at a time, each in its own transaction.
 * It imports images, builds one initial load document from the new products' quantities and marks
 * the site as aligned. One ShPrLink instance holds the product, variant and inventory-item links
 * that both phases read and write.
 */
package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.AllineamentoShopify;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.Abbinamento;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.Esito;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.ProdottoRemoto;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.Tipo;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.VarianteRemota;
import it.dao.atlantis.shopify.sync.GiacenzeShopify;
import it.dao.atlantis.shopify.sync.ProdottoShopify;
import it.dao.atlantis.shopify.sync.TraduzioniShopify;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Primo allineamento di un sito Shopify con il gestionale: per ogni
 * prodotto del negozio classifica l'abbinamento con gli articoli del
 * gestionale (per SKU delle varianti), collega i prodotti agli
 * articoli esistenti e crea quelli mancanti.
 *
 * Agli articoli che hanno gia' immagini non vengono riscaricate le
 * immagini. Le quantita' dei prodotti creati confluiscono tutte in
 * un unico documento di carico iniziale.
 */
public class ShPrAllineamento
  {
  private final Connection p_conn;
  private final ShEnSito p_sito;
  private final ShopifyGraphQLClient p_client;
  private final ShPrPubblicaProdotti.Avanzamento p_avanzamento;
  /**
   * Built once in the constructor from the site's company and code. collega writes through it,
   * CatalogoGestionale reads it and the image importer receives it.
   */
  private final ShPrLink p_link;

  /**
   * Tutto quello che serve a mostrare la situazione prima di
   * eseguire.
   */
  public static class Analisi
    {
    /**
     * One Esito per product read from Shopify, in catalogue order. conta, report and esegui all
     * work from this list.
     */
    public final List<Esito> esiti = new ArrayList<Esito>();
    // lingua in cui creare i testi degli articoli (null = quella di
    // default del gestionale)
    public String codLingua;
    // articoli di una lista del sito senza prodotto Shopify
    public final Set<String> soloGestionale = new TreeSet<String>();
    // articoli collegati che non sono nelle liste del sito: verrebbero
    // messi in bozza dalla pubblicazione, vanno aggiunti a una lista
    // prima di pubblicare
    public final Set<String> collegatiFuoriListe = new TreeSet<String>();
    // lista su cui aggiungere in automatico i collegati fuori dalle
    // liste del sito (vuota se non utilizzabile)
    public String listaImportazione = "";
    // perche' le immagini non potranno essere scaricate (vuoto se si)
    public String immaginiMancanti = "";
    /**
     * One text line per linked variant whose Shopify quantity differs from the local one. Filled
     * only when stock levels were read and the site has deposits.
     */
    public final List<String> differenzeGiacenza = new ArrayList<String>();
    /**
     * Taken from the shop's taxesIncluded flag and passed on to the list reader and to article
     * creation.
     */
    public boolean prezziIvati;
    /**
     * False when the site has no location GID, in which case no stock levels are requested from
     * Shopify.
     */
    public boolean giacenzeLette;
    // campi del sito mancanti per crearvi articoli (vuoto se ok)
    public String configurazioneMancante = "";
    /**
     * Set only when something may be created, some quantity would be loaded and the load cause or
     * deposit is missing.
     */
    public String caricoMancante = "";

    /**
     * Linear pass over esiti. For example, with three results of which two are COLLEGATO,
     * conta(COLLEGATO) returns 2.
     */
    public int conta(Tipo t)
    {
      int n = 0;
      for (Esito e : esiti)
      {
        if (e.tipo == t)
          n++;
      }
      return n;
    }

    /**
     * Builds the summary from the counts. The excluded line appears only when its count is above
     * zero. Products to create, products without SKU and conflicts are listed one by one, while
     * linked products are only counted.
     */
    public String report()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("Prodotti su Shopify: ").append(esiti.size()).append('\n');
      sb.append("  collegati ad articoli esistenti: ").append(conta(Tipo.COLLEGATO)).append('\n');
      sb.append("  da creare nel gestionale: ").append(conta(Tipo.NUOVO)).append('\n');
      sb.append("  da creare, con varianti senza SKU (solo se confermato): ").append(conta(Tipo.SENZA_SKU)).append('\n');
      sb.append("  in conflitto (non sincronizzati): ").append(conta(Tipo.CONFLITTO)).append('\n');
      if (conta(Tipo.ESCLUSO) > 0)
        sb.append("  esclusi (gift card): ").append(conta(Tipo.ESCLUSO)).append('\n');
      sb.append("Articoli delle liste del sito non presenti su Shopify (li creera' la pubblicazione): ").append(soloGestionale.size()).append('\n');
      if (!giacenzeLette)
        sb.append("Giacenze Shopify non lette: location non impostata nel sito\n");

      elenco(sb, "Da creare", Tipo.NUOVO);
      elenco(sb, "Da creare con varianti senza SKU (la prima pubblicazione scrivera' lo SKU generato)", Tipo.SENZA_SKU);
      elenco(sb, "Conflitti", Tipo.CONFLITTO);

      if (!differenzeGiacenza.isEmpty())
      {
        sb.append("\nGiacenze diverse sui prodotti collegati (al primo invio vince il gestionale):\n");
        for (String d : differenzeGiacenza)
          sb.append("  ").append(d).append('\n');
        }

      if (!collegatiFuoriListe.isEmpty())
      {
        // listaImportazione is non-empty only when analizza found the site's import list valid, so
        // the text states either the automatic addition or the manual step.
        if (listaImportazione.length() > 0)
          sb.append("\nArticoli collegati che non sono nelle liste del sito: verranno aggiunti alla lista '").append(listaImportazione).append("':\n")
            .append("  ").append(String.join(", ", collegatiFuoriListe)).append('\n');
        else
          sb.append("\nATTENZIONE: articoli collegati che non sono nelle liste del sito; \"Pubblica tutti\" metterebbe in bozza i loro prodotti. ")
            .append("Impostare la lista d'importazione (statica e fra le liste pubblicate dal sito) per aggiungerli in automatico, ")
            .append("oppure aggiungerli a mano a una lista del sito prima di pubblicare:\n  ")
            .append(String.join(", ", collegatiFuoriListe)).append('\n');
        }
      if (immaginiMancanti.length() > 0)
        sb.append("\nImmagini non scaricate da Shopify: impostare ").append(immaginiMancanti).append('\n');
      if (configurazioneMancante.length() > 0)
        sb.append("\nPer creare gli articoli impostare nell'anagrafica del sito: ").append(configurazioneMancante).append('\n');
      if (caricoMancante.length() > 0)
        sb.append("\nPer il documento di carico impostare nell'anagrafica del sito: ").append(caricoMancante).append('\n');
      return sb.toString();
    } // report

    /**
     * Prints nothing at all, not even the title, when no result has the given type.
     */
    private void elenco(StringBuilder sb, String titolo, Tipo t)
    {
      if (conta(t) == 0)
        return;
      sb.append('\n').append(titolo).append(":\n");
      for (Esito e : esiti)
      {
        if (e.tipo != t)
          continue;
        sb.append("  ").append(e.prodotto.titolo);
        if (e.codArt != null)
          sb.append(" -> ").append(e.codArt);
        // The variant count picks singular or plural: one variant prints "(1 variante)", three
        // print "(3 varianti)".
        sb.append(" (").append(e.prodotto.varianti.size()).append(e.prodotto.varianti.size() == 1 ? " variante" : " varianti").append(')');
        if (!e.motivi.isEmpty())
          sb.append(": ").append(String.join("; ", e.motivi));
        sb.append('\n');
        }
      }
    } // Analisi

  /**
   * Esito dell'esecuzione.
   */
  public static class Risultato
    {
    /**
     * Counters filled by esegui. documentoCarico is set only when the load document succeeds and
     * erroreCarico only when it fails, so both stay null when there were no load rows.
     */
    public int collegati;
    public int creati;
    public int errori;
    public int immagini;
    public String documentoCarico;
    public String erroreCarico;

    @Override
    public String toString()
    {
      // The load parts are appended only when their field is not null.
      return "collegati " + collegati + ", creati " + creati
        + ", immagini scaricate " + immagini + ", errori " + errori
        + (documentoCarico == null ? "" : ", documento di carico " + documentoCarico)
        + (erroreCarico == null ? "" : ", DOCUMENTO DI CARICO NON CREATO (" + erroreCarico + "): quantita' da caricare a mano, elenco nel log");
      } // toString

    } // Risultato

  /**
   * p_avanzamento may be null, since messaggio checks it before each use.
   */
  public ShPrAllineamento(Connection p_conn, ShEnSito p_sito, ShopifyGraphQLClient p_client, ShPrPubblicaProdotti.Avanzamento p_avanzamento)
  {
    this.p_conn = p_conn;
    this.p_sito = p_sito;
    this.p_client = p_client;
    this.p_avanzamento = p_avanzamento;
    this.p_link = new ShPrLink(p_conn, p_sito.getDitta(), p_sito.getCodice());
  } // ShPrAllineamento

  /**
   * Lingua con la quale creare i testi degli articoli: quella
   * abbinata nel sito alla lingua principale del negozio.
   * Null se non c'e' un abbinamento o se le lingue del negozio non
   * si possono leggere (in questo caso con il motivo
   * nell'avanzamento).
   */
  private String linguaNegozio() throws Exception
  {
    // With an empty mapping table, null is returned without querying Shopify.
    Map<String, String> abbinamenti = p_sito.getTabella("lingue");
    if (abbinamenti.isEmpty())
      return null;
    try
    {
      // Only ShopifyException is caught below; any other exception propagates to analizza.
      String principale = TraduzioniShopify.localePrincipale(p_client.execute("LingueNegozio", null).path("shopLocales"));
      String cod = TraduzioniShopify.codiceLingua(abbinamenti, principale);
      // The message is shown only when a mapped code is found; otherwise null is returned with no
      // message.
      if (cod != null)
        messaggio("Lingua principale del negozio: " + principale + ", testi degli articoli creati nella lingua " + cod);
      return cod;
    }
    catch (ShopifyException ex)
    {
      messaggio("Lingue del negozio non lette: testi degli articoli creati nella lingua di default (" + ex.getMessage() + ")");
      return null;
      }
    } // linguaNegozio

  /**
   * Legge il catalogo del negozio e classifica ogni prodotto.
   */
  public Analisi analizza() throws Exception
  {
    // The shop check and the price list check come first, so a missing price list aborts before
    // any catalogue page is read.
    JsonNode shop = p_client.execute("ShopInfo", null).path("shop");
    ShPrNegozio.verifica(p_conn, p_sito, shop);
    if (p_sito.GetFieldString("SHY_CODLIST").length() == 0)
      throw new ShopifyException("Listino non impostato nel sito Shopify");

    Analisi a = new Analisi();
    a.prezziIvati = shop.path("taxesIncluded").asBoolean();
    messaggio("Negozio " + shop.path("name").asText() + ": lettura del catalogo...");
    a.codLingua = linguaNegozio();

    List<ProdottoRemoto> prodotti = leggiCatalogo();
    messaggio("Prodotti letti: " + prodotti.size());
    // Must run before differenzeGiacenza and quantitaDaCaricare, which both read the variants'
    // disponibile values.
    a.giacenzeLette = leggiGiacenze(prodotti);

    // Classification calls back into CatalogoGestionale for SKU lookups, existing variant links
    // and article existence.
    a.esiti.addAll(AllineamentoShopify.classifica(prodotti, new CatalogoGestionale()));

    // articoli delle liste: abbinati, nessuno, fuori dalle liste
    Set<String> collegati = new HashSet<String>();
    for (Esito e : a.esiti)
    {
      if (e.tipo == Tipo.COLLEGATO)
        collegati.add(e.codArt);
      }
    // Two set differences follow. With lists {A, B} and linked {B, C}, soloGestionale becomes {A}
    // and collegatiFuoriListe becomes {C}.
    Set<String> nelleListe = new ShPrLettoreArticoli(p_conn, p_sito, a.prezziIvati).elencoArticoli();
    for (String cod : nelleListe)
    {
      if (!collegati.contains(cod))
        a.soloGestionale.add(cod);
      }
    for (String cod : collegati)
    {
      if (!nelleListe.contains(cod))
        a.collegatiFuoriListe.add(cod);
      }

    differenzeGiacenza(a);

    // An empty result means images can be downloaded; esegui creates an importer only in that
    // case.
    a.immaginiMancanti = new ShPrImportaImmagini(p_conn, p_sito.getDitta(), p_link).verificaConfigurazione();
    // The import list is exposed only when its check returns no problem; otherwise
    // listaImportazione stays empty.
    if (ShPrCreaArticolo.verificaLista(p_conn, p_sito).length() == 0)
      a.listaImportazione = p_sito.GetFieldString("SHY_CODLISTA_IMPORT");

    // NUOVO and SENZA_SKU are both counted because the user has not yet chosen whether to create
    // products whose variants have no SKU.
    if (a.conta(Tipo.NUOVO) + a.conta(Tipo.SENZA_SKU) > 0)
    {
      a.configurazioneMancante = ShPrCreaArticolo.verificaConfigurazione(p_conn, p_sito);
      // Passes true to include SENZA_SKU products; esegui repeats the check with the user's actual
      // choice.
      if (quantitaDaCaricare(a, true) && (p_sito.GetFieldString("SHY_CAUDOC_CARICO").length() == 0 || p_sito.GetFieldString("SHY_CODDEP_CARICO").length() == 0))
        a.caricoMancante = "causale e deposito del carico iniziale";
      }
    return a;
    } // analizza

  /**
   * Crea gli articoli mancanti (con le varianti senza SKU solo se
   * confermate), collega tutto, importa le immagini e fa un unico
   * documento di carico con le quantita' dei prodotti nuovi. Ogni
   * prodotto e' registrato in una propria transazione: un errore
   * blocca solo quel prodotto.
   */
  public Risultato esegui(Analisi a, boolean creaSenzaSku) throws Exception
  {
    // For example, with no NUOVO, two SENZA_SKU and creaSenzaSku false, creare is false. A
    // link-only run is then not blocked by missing creation settings.
    boolean creare = a.conta(Tipo.NUOVO) > 0 || (creaSenzaSku && a.conta(Tipo.SENZA_SKU) > 0);
    if (creare && a.configurazioneMancante.length() > 0)
      throw new ShopifyException("Per creare gli articoli impostare nell'anagrafica del sito: " + a.configurazioneMancante);
    // Repeats the quantity test with the real choice, so missing load settings block the run only
    // if some quantity will actually be loaded.
    if (creare && a.caricoMancante.length() > 0 && quantitaDaCaricare(a, creaSenzaSku))
      throw new ShopifyException("Per il documento di carico impostare nell'anagrafica del sito: " + a.caricoMancante);

    Risultato r = new Risultato();
    List<ShPrCaricoIniziale.Riga> carico = new ArrayList<ShPrCaricoIniziale.Riga>();
    // One creator serves every product. It also adds linked articles to the import list.
    ShPrCreaArticolo crea = new ShPrCreaArticolo(p_conn, p_sito, a.prezziIvati);
    if (a.codLingua != null)
      crea.setCodLingua(a.codLingua);
    // A null importer disables image download for every product in this run.
    ShPrImportaImmagini immagini = a.immaginiMancanti.length() == 0 ? new ShPrImportaImmagini(p_conn, p_sito.getDitta(), p_link) : null;

    // Progress counter over all results, including the ones skipped below.
    int n = 0;
    for (Esito e : a.esiti)
    {
      n++;
      try
      {
        if (e.tipo == Tipo.COLLEGATO)
        {
          // Variant id to local variant key, taken from the classification's matches.
          Map<String, String> chiavi = new HashMap<String, String>();
          for (Map.Entry<String, Abbinamento> ab : e.abbinamenti.entrySet())
            chiavi.put(ab.getKey(), ab.getValue().chiave());
          // Linked articles outside the site's lists are added to the import list only when that
          // list is usable.
          boolean inLista = a.listaImportazione.length() > 0 && a.collegatiFuoriListe.contains(e.codArt);
          // The links and the list addition commit together or are rolled back together.
          transazione(() ->
          {
            collega(e.prodotto, e.codArt, chiavi);
            if (inLista)
              crea.aggiungiALista(e.codArt);
            });
          if (inLista)
            messaggio("  " + e.codArt + ": aggiunto alla lista '" + a.listaImportazione + "'");
          r.collegati++;
          // articoli che hanno gia' immagini: non vengono riscaricate
          if (immagini != null && !e.prodotto.immagini.isEmpty() && !immagini.haImmagini(e.codArt))
            importaImmagini(immagini, e, chiavi, r);
          log("OK", e.codArt, e.prodotto.id, "Prodotto collegato all'articolo esistente", null);
          continue;
          }
        // Skips conflicts, excluded products and unconfirmed SENZA_SKU products; these count as
        // neither created nor errors.
        if (e.tipo != Tipo.NUOVO && !(e.tipo == Tipo.SENZA_SKU && creaSenzaSku))
          continue;

        messaggio("[" + n + "/" + a.esiti.size() + "] creazione " + e.codArt + " - " + e.prodotto.titolo);
        // Rows are collected per product and added to carico only after the commit, so a
        // rolled-back product contributes no load quantity.
        List<ShPrCaricoIniziale.Riga> righe = new ArrayList<ShPrCaricoIniziale.Riga>();
        Map<String, String> chiavi = new HashMap<String, String>();
        transazione(() ->
        {
          // chiavi delle varianti dell'articolo appena creato
          chiavi.putAll(crea.crea(e.prodotto, e.codArt));
          collega(e.prodotto, e.codArt, chiavi);
          for (VarianteRemota v : e.prodotto.varianti)
          {
            // Only stock-managed variants with a positive quantity produce a load row, the same
            // test quantitaDaCaricare applies.
            if (v.gestitaGiacenza && v.disponibile != null && v.disponibile.intValue() > 0)
            {
              // The limit -1 keeps empty trailing fields. Fields 1 to 4 are passed as the variant
              // part of the row; a key such as "ART|a|b||" would give {"a", "b", "", ""}.
              String[] parti = chiavi.get(v.id).split("\\|", -1);
              righe.add(new ShPrCaricoIniziale.Riga(e.codArt, new String[] { parti[1], parti[2], parti[3], parti[4] }, v.disponibile.doubleValue()));
              }
            }
          });
        carico.addAll(righe);
        r.creati++;
        log("OK", e.codArt, e.prodotto.id, "Articolo creato dal prodotto Shopify e collegato", null);
        // New articles get their images without the haImmagini check.
        if (immagini != null && !e.prodotto.immagini.isEmpty())
          importaImmagini(immagini, e, chiavi, r);
        }
      catch (Exception ex)
      {
        // A failure stops only this product: transazione has already rolled it back, and the loop
        // goes on with the next result.
        r.errori++;
        // For a ShopifyException only its message is shown; for other exceptions toString keeps
        // the class name.
        String testo = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
        messaggio("  " + e.prodotto.titolo + ": errore: " + testo);
        log("ERRORE", e.codArt == null ? "" : e.codArt, e.prodotto.id, "Allineamento del prodotto non riuscito", testo);
        }
      }

    // A single document collects the rows of every created product, and it is created only when
    // there is at least one row.
    if (!carico.isEmpty())
    {
      messaggio("Documento di carico con " + carico.size() + " righe...");
      // Single-element array so the lambda can hand back the document number.
      String[] numero = new String[1];
      try
      {
        // The load document gets its own transaction, separate from the per-product ones already
        // committed.
        transazione(() -> numero[0] = new ShPrCaricoIniziale(p_conn, p_sito.getDitta()).crea(p_sito.GetFieldString("SHY_CAUDOC_CARICO"), p_sito.GetFieldString("SHY_CODDEP_CARICO"), carico));
        r.documentoCarico = numero[0];
        log("OK", "", "", "Documento di carico iniziale " + numero[0] + " (" + carico.size() + " righe)", null);
        }
      catch (Exception ex)
      {
        // un errore del carico non deve buttare via il lavoro gia'
        // fatto: si segnala, con l'elenco delle quantita'
        r.erroreCarico = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
        // The detail rebuilds each row's variant key with its quantity, so the load can be entered
        // by hand.
        StringBuilder dettaglio = new StringBuilder("Quantita' da caricare nel deposito " + p_sito.GetFieldString("SHY_CODDEP_CARICO") + ":\n");
        for (ShPrCaricoIniziale.Riga riga : carico)
          dettaglio.append(ProdottoShopify.chiaveVariante(riga.codArt, riga.var[0], riga.var[1], riga.var[2], riga.var[3])).append(": ").append(riga.qta).append('\n');
        messaggio("  documento di carico non creato: " + r.erroreCarico);
        log("ERRORE", "", "", "Documento di carico iniziale non creato: " + r.erroreCarico, dettaglio.toString());
        }
      }

    // The site is flagged as aligned even when some products or the load document failed.
    try (PreparedStatement ps = p_conn.prepareStatement("UPDATE SITI_SHOPIFY SET SHY_ALLINEATO = 'S' WHERE SHY_FILTER = ? AND SHY_CODICE = ?"))
    {
      ps.setString(1, p_sito.getDitta());
      ps.setInt(2, p_sito.getCodice());
      ps.executeUpdate();
      }
    p_sito.SetLoaded(false);
    ShPrCodaGiacenze.invalidaCache();
    // The closing entry is AVVISO when any product failed or the load document was not created.
    log(r.errori > 0 || r.erroreCarico != null ? "AVVISO" : "OK", "", "", "Primo allineamento eseguito: " + r, null);
    return r;
    } // esegui

  /**
   * Runs after the product's transaction has committed. Every exception is caught here, so an
   * image failure is never counted in errori and never undoes the link.
   */
  private void importaImmagini(ShPrImportaImmagini immagini, Esito e, Map<String, String> chiavi, Risultato r)
  {
    try
    {
      int n = immagini.importa(e.prodotto, e.codArt, chiavi);
      r.immagini += n;
      messaggio("  " + e.codArt + ": " + n + (n == 1 ? " immagine scaricata" : " immagini scaricate"));
      }
    catch (Exception ex)
    {
      // scaricare le immagini e' secondario: si segnala e si va avanti
      String testo = ex instanceof ShopifyException ? ex.getMessage() : ex.toString();
      messaggio("  " + e.codArt + ": immagini non scaricate: " + testo);
      log("AVVISO", e.codArt, e.prodotto.id, "Immagini non scaricate da Shopify", testo);
      }
    } // importaImmagini

  /**
   * Esegue l'operazione in un'unica transazione: commit se riesce,
   * rollback se fallisce.
   */
  private void transazione(Operazione op) throws Exception
  {
    // Saves the caller's auto-commit mode and restores it in finally, whether the operation
    // commits or is rolled back and rethrown.
    boolean autoCommit = p_conn.getAutoCommit();
    p_conn.setAutoCommit(false);
    try
    {
      op.esegui();
      p_conn.commit();
      }
    catch (Exception ex)
    {
      p_conn.rollback();
      throw ex;
      }
    finally
    {
      p_conn.setAutoCommit(autoCommit);
      }
    } // transazione

  /**
   * Rewrites all variant and inventory-item links of the article from the current match.
   */
  private void collega(ProdottoRemoto p, String codArt, Map<String, String> chiavi) throws SQLException
  {
    // link residui dell'articolo: vale l'abbinamento attuale
    p_link.eliminaPrefisso("VARIANTE", codArt + "|");
    p_link.eliminaPrefisso("INVENTORY_ITEM", codArt + "|");
    for (VarianteRemota v : p.varianti)
    {
      String chiave = chiavi.get(v.id);
      // Variants without a key, meaning no local match, get no link.
      if (chiave == null)
        continue;
      // con la quantita' letta da Shopify
      p_link.salva("VARIANTE", chiave, v.id, null, null);
      // The inventory-item link is written only when Shopify gave an id. It stores the quantity
      // read from Shopify, or null when unknown.
      if (v.inventoryItemId.length() > 0)
        p_link.salva("INVENTORY_ITEM", chiave, v.inventoryItemId, null, v.disponibile == null ? null : Double.valueOf(v.disponibile.doubleValue()));
      }
    // The product link is deleted and saved again, so exactly one row points to the current
    // product id.
    p_link.elimina("PRODOTTO", codArt);
    p_link.salva("PRODOTTO", codArt, p.id, null, null);
    } // collega

  /**
   * Pages the catalogue by cursor, starting with a null cursor. For each product, extra variant
   * pages are requested until aggiungiVarianti clears altreVarianti.
   */
  private List<ProdottoRemoto> leggiCatalogo() throws Exception
  {
    List<ProdottoRemoto> prodotti = new ArrayList<ProdottoRemoto>();
    String dopo = null;
    while (true)
    {
      Map<String, Object> variabili = new HashMap<String, Object>();
      variabili.put("dopo", dopo);
      JsonNode conn = p_client.execute("ProdottiAllineamento", variabili).path("products");
      for (JsonNode n : conn.path("nodes"))
      {
        ProdottoRemoto p = AllineamentoShopify.leggiProdotto(n);
        while (p.altreVarianti)
        {
          Map<String, Object> v = new HashMap<String, Object>();
          v.put("id", p.id);
          v.put("dopo", p.cursoreVarianti);
          AllineamentoShopify.aggiungiVarianti(p, p_client.execute("VariantiAllineamento", v).path("product").path("variants"));
          }
        prodotti.add(p);
        }
      // A missing hasNextPage counts as false, which ends the paging.
      if (!conn.path("pageInfo").path("hasNextPage").asBoolean(false))
        break;
      dopo = conn.path("pageInfo").path("endCursor").asText();
      messaggio("  letti " + prodotti.size() + " prodotti...");
      }
    return prodotti;
    } // leggiCatalogo

  /**
   * Legge le quantita' disponibili su Shopify nella location del
   * sito. Ritorna false se la location non e' impostata.
   */
  private boolean leggiGiacenze(List<ProdottoRemoto> prodotti) throws Exception
  {
    // Indexes variants by inventory item id, then queries levels in batches of 100. With 250 ids
    // the batches are 0-99, 100-199 and 200-249.
    String location = p_sito.getLocationGid();
    if (location.length() == 0)
      return false;
    Map<String, VarianteRemota> perItem = new HashMap<String, VarianteRemota>();
    for (ProdottoRemoto p : prodotti)
    {
      for (VarianteRemota v : p.varianti)
      {
        // Variants without an inventory item id are left out and get no level.
        if (v.inventoryItemId.length() > 0)
          perItem.put(v.inventoryItemId, v);
        }
      }
    List<String> ids = new ArrayList<String>(perItem.keySet());
    for (int da = 0; da < ids.size(); da += 100)
    {
      List<String> lotto = ids.subList(da, Math.min(da + 100, ids.size()));
      Map<String, Object> variabili = new HashMap<String, Object>();
      // The batch is copied into a new list because subList is only a view of ids.
      variabili.put("ids", new ArrayList<String>(lotto));
      variabili.put("location", location);
      Map<String, GiacenzeShopify.Livello> livelli = GiacenzeShopify.leggiLivelli(p_client.execute("LivelliGiacenza", variabili), lotto);
      for (GiacenzeShopify.Livello l : livelli.values())
      {
        // Only levels that exist and are stocked at the location overwrite disponibile; every
        // other variant keeps the value it had.
        if (l.esiste && l.stoccato)
          perItem.get(l.gid).disponibile = l.disponibile;
        }
      }
    return true;
    } // leggiGiacenze

  /**
   * Confronta le quantita' calcolate con il gestionale per i
   * collegati: al primo invio vince il gestionale e le differenze
   * devono essere viste prima.
   */
  private void differenzeGiacenza(Analisi a) throws Exception
  {
    // Returns without changes when levels were not read, the site has no deposits or no product is
    // linked.
    if (!a.giacenzeLette)
      return;
    List<String> depositi = p_sito.getDepositi();
    if (depositi.isEmpty())
      return;
    Set<String> articoli = new HashSet<String>();
    for (Esito e : a.esiti)
    {
      if (e.tipo == Tipo.COLLEGATO)
        articoli.add(e.codArt);
      }
    if (articoli.isEmpty())
      return;
    Map<String, Double> saldi = ShPrInviaGiacenze.leggiSaldi(p_conn, p_sito.getDitta(), depositi, articoli);
    // An unset stock reserve counts as 0.
    Double scortaCampo = p_sito.GetFieldDouble("SHY_SCORTA");
    double scorta = scortaCampo == null ? 0 : scortaCampo.doubleValue();

    for (Esito e : a.esiti)
    {
      if (e.tipo != Tipo.COLLEGATO)
        continue;
      for (VarianteRemota v : e.prodotto.varianti)
      {
        Abbinamento ab = e.abbinamenti.get(v.id);
        if (ab == null || !v.gestitaGiacenza)
          continue;
        Double saldo = saldi.get(ab.chiave());
        // A missing local balance counts as 0 and is converted with the reserve; an unknown
        // Shopify quantity also counts as 0.
        int gestionale = GiacenzeShopify.quantita(saldo == null ? 0 : saldo.doubleValue(), scorta);
        int shopify = v.disponibile == null ? 0 : v.disponibile.intValue();
        if (gestionale != shopify)
          a.differenzeGiacenza.add(ab.chiave() + ": Shopify " + shopify + ", gestionale " + gestionale);
        }
      }
    } // differenzeGiacenza

  /**
   * Returns true at the first stock-managed variant with a positive quantity among the products
   * that would be created.
   */
  private static boolean quantitaDaCaricare(Analisi a, boolean conSenzaSku)
  {
    for (Esito e : a.esiti)
    {
      if (!(e.tipo == Tipo.NUOVO || (conSenzaSku && e.tipo == Tipo.SENZA_SKU)))
        continue;
      for (VarianteRemota v : e.prodotto.varianti)
      {
        if (v.gestitaGiacenza && v.disponibile != null && v.disponibile.intValue() > 0)
          return true;
        }
      }
    return false;
    } // quantitaDaCaricare

  // ---------------------------------------------------------------
  // Implementazioni dei contratti sul gestionale.

  private class CatalogoGestionale implements AllineamentoShopify.Catalogo
    {
    /**
     * One SKU finder per catalogue instance, and analizza creates one instance per call.
     */
    private final ShPrCercaSku p_sku = new ShPrCercaSku(p_conn, p_sito.getDitta());

    @Override
    public AllineamentoShopify.Abbinamento cercaSku(String sku) throws SQLException
    {
      return p_sku.cerca(sku);
    }

    @Override
    public String varianteCollegata(String idVariante) throws SQLException
    {
      // Returns the local key already linked to the Shopify variant, or null when there is no
      // link.
      ShPrLink.Link l = p_link.getByGid("VARIANTE", idVariante);
      return l == null ? null : l.idLoc;
    }

    @Override
    public boolean esisteArticolo(String codice) throws SQLException
    {
      // Article codes are compared without regard to case, within the site's company.
      try (PreparedStatement ps = p_conn.prepareStatement("SELECT 1 FROM ART_ANAG WHERE AR_FILTER = ? AND UPPER(AR_CODICE) = UPPER(?)"))
      {
        ps.setString(1, p_sito.getDitta());
        ps.setString(2, codice);
        try (ResultSet rs = ps.executeQuery())
        {
          return rs.next();
          }
        }
      }
    } // CatalogoGestionale

  /**
   * Does nothing when no progress receiver was given.
   */
  private void messaggio(String testo)
  {
    if (p_avanzamento != null)
      p_avanzamento.messaggio(testo);
    }

  private void log(String esito, String idLoc, String gid, String messaggio, String dettaglio)
  {
    // Every entry is written for this site under the ALLINEAMENTO and PRODOTTO headings.
    ShPrLog.scrivi(p_conn, p_sito.getDitta(), p_sito.getCodice(), "ALLINEAMENTO", "PRODOTTO", idLoc, gid, esito, messaggio, dettaglio);
    }

  /**
   * Transaction body that may throw checked exceptions, which Runnable does not allow.
   */
  private interface Operazione
    {
    void esegui() throws Exception;

    } // Operazione

  } // ShPrAllineamento
