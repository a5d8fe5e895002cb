package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.docu.data.DoDaDocumento;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.shopify.client.ApacheHttpTrasporto;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.ImmagineRemota;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.ProdottoRemoto;
import it.dao.atlantis.shopify.sync.AllineamentoShopify.VarianteRemota;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.KeyValue;
import it.dao.util.DaoCounter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

/**
 * Scarica le immagini di un prodotto Shopify nell'archivio documenti,
 * collegate all'anagrafica dell'articolo: la prima nella categoria
 * immagine principale dei dati fissi, le altre nella categoria altre
 * immagini (o anch'esse nella principale se quella non e' impostata).
 * Sono le stesse categorie da cui la pubblicazione legge le immagini
 * (ShPrLettoreArticoli); l'immagine di una variante e' collegata anche
 * alla variante dell'articolo.
 *
 * Ogni immagine scaricata e' registrata fra i collegamenti IMMAGINE con
 * l'id del media Shopify e l'impronta del file archiviato: la prima
 * pubblicazione la riconosce come gia' caricata e non la reinvia.
 */
public class ShPrImportaImmagini
  {
  private static final String CLASSE_ARTICOLO = "it.dao.atlantis.maga.archivi.MaAnArt";
  private static final String CLASSE_VARIANTE = "it.dao.atlantis.maga.archivi.MaAnVariantiArticolo";

  private final Connection p_conn;
  private final String p_ditta;
  private final ShPrLink p_link;
  private final String p_catPrincipale;
  private final String p_catAltre;

  public ShPrImportaImmagini(Connection conn, String ditta, ShPrLink link)
  {
    p_conn = conn;
    p_ditta = ditta;
    p_link = link;
    // Read once when the object is built and trimmed, so a code made only of blanks counts as not
    // set.
    p_catPrincipale = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGPRI", "")).trim();
    p_catAltre = DaoString.getNotNullString(UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGALTRE", "")).trim();
    } // costruttore

  /**
   * Quello che manca per poter archiviare le immagini, da mostrare dopo
   * "impostare": vuoto se si puo' procedere.
   */
  public String verificaConfigurazione()
  {
    ArrayList<String> mancanti = new ArrayList<String>();
    // The main category is required. The lookup runs only for a code that is set, so an empty code
    // never reaches the query.
    if (p_catPrincipale.length() == 0)
      mancanti.add("la categoria documenti dell'immagine principale nei dati fissi");
    else if (!esisteCategoria(p_catPrincipale))
      mancanti.add("la categoria documenti '" + p_catPrincipale + "' (immagine principale) nell'archivio categorie");
    // the other images fall back to the main category when theirs is not set
    if (p_catAltre.length() > 0 && !esisteCategoria(p_catAltre))
      mancanti.add("la categoria documenti '" + p_catAltre + "' (altre immagini) nell'archivio categorie");
    if (DoStaticFunction.getPathArchivioDocumenti(p_ditta).trim().length() == 0)
      mancanti.add("la cartella dell'archivio documenti nei dati fissi");
    // Joined with ", " so the caller can write "Impostare " followed by the list. An empty list
    // gives "", which means the import can proceed.
    return String.join(", ", mancanti);
    } // verificaConfigurazione

  /**
   * Vero se l'articolo ha gia' documenti nelle categorie immagine
   * (principale o altre).
   */
  public boolean haImmagini(String codArt) throws Exception
  {
    DaoQuery dq = new DaoQuery(p_conn, "SELECT COUNT(*) FROM DOCU_DOCUMENTI INNER JOIN DOCU_LINK ON DO_FILTER = DL_FILTER AND DO_CODICE = DL_CODDOC"
      + " WHERE DL_FILTER = ? AND DL_CLASS = ? AND DL_KEY = ? AND DO_CODCATEG IN (?, ?)");
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, CLASSE_ARTICOLO);
    dq.addParameter(3, chiaveArticolo(codArt));
    dq.addParameter(4, p_catPrincipale);
    // With no other-images category the main one is bound twice. IN (?, ?) still has both
    // parameters bound and then matches the main category only.
    dq.addParameter(5, p_catAltre.length() > 0 ? p_catAltre : p_catPrincipale);
    long n = dq.getCountFromQuery();
    dq.close();
    return n > 0;
    } // haImmagini

  /**
   * Scarica e archivia le immagini del prodotto per l'articolo.
   *
   * @param prodotto il prodotto Shopify (con i suoi media e le varianti)
   * @param codArt l'articolo del gestionale
   * @param chiavi id variante Shopify -> chiave variante del gestionale
   *               (codArt|var1|var2|var3|var4)
   * @return il numero di immagini archiviate
   * @throws ShopifyException al primo scaricamento o archiviazione non riuscita
   */
  public int importa(ProdottoRemoto prodotto, String codArt, Map<String, String> chiavi) throws Exception
  {
    String errore = verificaConfigurazione();
    if (errore.length() > 0)
      throw new ShopifyException("Impostare " + errore);
    // Files are downloaded here only so they can be archived. The finally block removes the folder
    // even when an image fails.
    File cartella = Files.createTempDirectory("_shimg_").toFile();
    int n = 0;
    try
    {
      Set<String> nomi = new HashSet<String>();
      for (int z = 0; z < prodotto.immagini.size(); z++)
      {
        ImmagineRemota img = prodotto.immagini.get(z);
        // two media with the same file name get the position in front
        String nome = img.nomeFile();
        // Duplicates are found ignoring case. A second "Foto.jpg" at index 1 is saved as
        // "2_Foto.jpg".
        if (!nomi.add(nome.toLowerCase()))
          nome = (z + 1) + "_" + nome;
        File f = new File(cartella, nome);
        try
        {
          FileUtils.copyURLToFile(new URL(img.url), f, ApacheHttpTrasporto.TIMEOUT_CONNESSIONE_MS, ApacheHttpTrasporto.TIMEOUT_LETTURA_MS);
          }
        catch (IOException ex)
        {
          // The first failed download ends the whole import, and later images are not tried.
          throw new ShopifyException("Immagine " + nome + " non scaricata: " + ex.getMessage(), ex);
          }
        // the first image is the main one, as the publication sends the main images first
        String categoria = z == 0 || p_catAltre.length() == 0 ? p_catPrincipale : p_catAltre;
        // An empty alt text falls back to the product title. Either one is cut to 200 characters.
        String descr = img.alt.length() > 0 ? img.alt : prodotto.titolo;
        long codDoc = archivia(f, CLASSE_ARTICOLO, chiaveArticolo(codArt), chiaviArticolo(codArt), categoria, DaoString.cutTo(descr, 200));

        // the image of a variant is linked to the variant as well
        for (VarianteRemota v : prodotto.varianti)
        {
          String chiave = chiavi.get(v.id);
          // Variants missing from chiavi are skipped, and so are images without an id.
          if (chiave != null && img.id != null && img.id.equals(v.immagine))
            collegaVariante(codDoc, chiave);
          }

        // recorded as already on Shopify with the footprint of the archived file
        File archiviato = DoStaticFunction.getDocFile(Long.valueOf(codDoc));
        // The link is saved only for an image with a Shopify id. The footprint is
        // size|lastModified of the archived copy, not of the temporary file, which is deleted.
        if (archiviato != null && img.id != null && img.id.length() > 0)
          p_link.salva(ShPrLink.IMMAGINE, codArt + "|" + codDoc, img.id, archiviato.length() + "|" + archiviato.lastModified(), null);
        // Counted even when no link was saved.
        n++;
        }
      }
    finally
    {
      FileUtils.deleteQuietly(cartella);
      }
    return n;
    } // importa

  /**
   * Archivia il file come documento collegato all'anagrafica indicata e
   * ne restituisce il codice.
   */
  private long archivia(File f, String classe, String chiave, Vector<KeyValue> chiavi, String categoria, String descr) throws Exception
  {
    DoDaDocumento doc = new DoDaDocumento();
    doc.setConnection(p_conn);
    doc.setDisableInnerTrasaction(true);
    boolean ok;
    try
    {
      ok = doc.addDocumento(f, chiave, classe, chiavi, categoria, descr, "", new Date(),
        DaoSingletonObjectProvider.getJMainFrame().getUsername(), new ArrayList<String[]>(), true);
      }
    catch (Exception ex)
    {
      throw new ShopifyException("Immagine " + f.getName() + " non archiviata: " + ex.getMessage(), ex);
      }
    // A false return is treated like an exception, so no document code comes back for it.
    if (!ok)
      throw new ShopifyException("Immagine " + f.getName() + " non archiviata");
    // addDocumento advances the DOCU counter to the code it has just used
    return new DaoCounter(DaoSingletonObjectProvider.getJMainFrame().getConnection(), "", "DOCU", DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()).getCounter();
    } // archivia

  /** Collega il documento alla variante dell'articolo (chiave codArt|var1|var2|var3|var4). */
  private void collegaVariante(long codDoc, String chiaveVariante) throws Exception
  {
    // The -1 limit keeps trailing empty parts, so "A01|R||" gives four parts, the last two empty.
    String[] parti = chiaveVariante.split("\\|", -1);
    LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
    obj.put("table", "ART_VAR");
    LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
    Vector<KeyValue> kv = new Vector<KeyValue>();
    String[] campi = { "AV_FILTER", "AV_CODART", "AV_CODVARV1", "AV_CODVARV2", "AV_CODVARV3", "AV_CODVARV4" };
    for (int z = 0; z < campi.length; z++)
    {
      // AV_FILTER takes the company and the other fields take the key parts in order, or "" when
      // the key is shorter. For example, "A01|R" gives AV_CODART A01, AV_CODVARV1 R, and "" for V2
      // to V4.
      String valore = z == 0 ? p_ditta : (z - 1 < parti.length ? parti[z - 1] : "");
      k.put(campi[z], valore);
      kv.add(new KeyValue(campi[z], Types.VARCHAR, valore));
      }
    obj.put("keys", k);
    DoDaDocumento doc = new DoDaDocumento();
    doc.setConnection(p_conn);
    doc.setSetupFilter(p_ditta);
    // A failed link raises like the other steps, so the import stops at the first variant that
    // cannot be linked.
    if (!doc.addLink(codDoc, CLASSE_VARIANTE, new ObjectMapper().writeValueAsString(obj), kv))
      throw new ShopifyException("Immagine non collegata alla variante " + chiaveVariante);
    } // collegaVariante

  /** La chiave JSON dell'articolo come la scrive l'anagrafica articoli. */
  private String chiaveArticolo(String codArt) throws Exception
  {
    // LinkedHashMap keeps the order table, keys and AR_FILTER, AR_CODICE, so the same article
    // always gives the same JSON text. haImmagini matches DL_KEY by plain equality on this string.
    LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
    obj.put("table", "ART_ANAG");
    LinkedHashMap<String, String> k = new LinkedHashMap<String, String>();
    k.put("AR_FILTER", p_ditta);
    k.put("AR_CODICE", codArt);
    obj.put("keys", k);
    return new ObjectMapper().writeValueAsString(obj);
    }

  private Vector<KeyValue> chiaviArticolo(String codArt)
  {
    Vector<KeyValue> keys = new Vector<KeyValue>();
    keys.add(new KeyValue("AR_FILTER", Types.VARCHAR, p_ditta));
    keys.add(new KeyValue("AR_CODICE", Types.VARCHAR, codArt));
    return keys;
    }

  private boolean esisteCategoria(String categoria)
  {
    DaoQuery dq = new DaoQuery(p_conn, "SELECT DC_CODICE FROM DOCU_CATEGORIE WHERE DC_FILTER = ? AND DC_CODICE = ?");
    dq.addParameter(1, p_ditta);
    dq.addParameter(2, categoria);
    DaoList dl = dq.getDaoList();
    dq.close();
    return dl.size() > 0;
    }
  } // ShPrImportaImmagini
