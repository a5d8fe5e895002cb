package it.dao.atlantis.shopify.proc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.client.ShopifyGraphQLClient;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.sync.CanaliShopify;
import it.dao.atlantis.shopify.sync.ProdottoShopify;
import it.dao.atlantis.shopify.sync.ShopifyImmagini;
import it.dao.atlantis.shopify.sync.TraduzioniShopify;
import it.dao.atlantis.shopify.sync.TranscodificheShopify;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pubblicazione dei prodotti a Shopify.
 * <p>
 * "Pubblica tutti" lavora sull'elenco completo degli articoli delle liste del sito; i prodotti collegati ad
 * articoli usciti dalle liste vengono messi in bozza.
 * <p>
 * Ogni articolo e' confrontato con una impronta (hash) del suo contenuto: quelli invariati non vengono inviati.
 */
public class ShPrPubblicaProdotti {

// esito di una pubblicazione
public static class Esito
{
public int creati;
public int aggiornati;
public int invariati;
public int inBozza;
public int errori;
// articoli effettivamente inviati a Shopify in questa corsa
public final List<String> inviati = new ArrayList<String>();

@Override
public String toString()
{
// This text goes into the final log line of pubblicaTutti.
return "creati "+creati+", aggiornati "+aggiornati+", invariati "+invariati+", messi in bozza "+inBozza+", non pubblicati per errori "+errori;
}
}

private final Connection p_conn;
private final ShEnSito p_sito;
private final ShopifyGraphQLClient p_client;
private final ShopifyImmagini p_immagini;
private final Avanzamento p_avanzamento;
private final ShPrLink p_link;
private final ObjectMapper p_mapper=new ObjectMapper();
private ShPrLettoreArticoli p_lettore;
private String p_statoNuovi="ACTIVE";
// cache handle -> id delle collezioni-eccezione IVA gia' cercate o create
private final Map<String,String> p_collezioniIva=new HashMap<String,String>();
// le lingue attive sul negozio sono state lette: se falso l'impronta del prodotto non viene salvata
private boolean p_lingueVerificate=true;
// canali di vendita dei prodotti nuovi: id canale -> nome, letti una volta per tutte
private final Map<String,String> p_canali=new LinkedHashMap<String,String>();
// i canali sono stati letti, falso se la lettura non e' riuscita (niente ripetizioni ad ogni prodotto)
private boolean p_canaliLetti=true;
// e' richiesta la pubblicazione in almeno un canale; in quel caso chi non vi riesce non salva
// l'impronta e viene ritentato a ogni pubblicazione (come le lingue)
private boolean p_canaliRichiesti=false;

private static final int AVANZAMENTO_OGNI=50;

public ShPrPubblicaProdotti(Connection conn,ShEnSito sito,ShopifyGraphQLClient client,ShopifyImmagini immagini,Avanzamento avanzamento)
{
p_conn=conn;
p_sito=sito;
p_client=client;
p_immagini=immagini;
p_avanzamento=avanzamento;
p_link=new ShPrLink(conn,sito.getDitta(),sito.getCodice());
}

/**
 * Pubblica tutti gli articoli delle liste del sito e mette in bozza quelli usciti dalle liste.
 * @param forza se vero invia tutti gli articoli anche se risultano invariati
 */
public Esito pubblicaTutti(boolean forza) throws Exception
{
prepara();
Set<String> selezionati=p_lettore.elencoArticoli();
// An empty selection stops the run before anything is sent. Otherwise mettiInBozzaNonSelezionati
// would draft every linked product.
if (selezionati.isEmpty()) throw new ShopifyException("Nessun articolo nelle liste del sito: impostare le liste articoli prima di pubblicare");
messaggio("Articoli da pubblicare: "+selezionati.size());
Esito esito=new Esito();
int n=0;
for (String cod : selezionati)
  {
  n++;
  pubblica(cod,"["+n+"/"+selezionati.size()+"] ",forza,esito);
  // A progress line every 50 articles, never after the last one. Example: with 120 articles, lines
  // appear at 50 and 100.
  if (n%AVANZAMENTO_OGNI==0 && n<selezionati.size()) messaggio("... controllati "+n+" articoli su "+selezionati.size());
  }
mettiInBozzaNonSelezionati(selezionati,esito);
messaggio(esito.inviati.isEmpty() ? "Nessun articolo da inviare: tutti invariati dall'ultima pubblicazione"
                                  : "Articoli inviati ("+esito.inviati.size()+"): "+String.join(", ",esito.inviati));
log("OK","","","Pubblicazione prodotti: "+esito,null);
return esito;
}

/**
 * Pubblica solo gli articoli elencati.
 */
public Esito pubblicaArticoli(Collection<String> codici,boolean forza) throws Exception
{
prepara();
Esito esito=new Esito();
// Only the listed articles are sent here; nothing is drafted.
for (String cod : codici) pubblica(cod,"",forza,esito);
return esito;
}

private void prepara() throws Exception
{
JsonNode shop=p_client.execute("ShopInfo",null).path("shop");
ShPrNegozio.verifica(p_conn,p_sito,shop);
// These checks throw before any product is sent, so a run with a wrong setup changes nothing on
// the shop.
if (!p_sito.GetFieldString("SHY_ALLINEATO").equals("S"))
  throw new ShopifyException("Primo allineamento non eseguito: eseguirlo prima di pubblicare, per non creare doppioni dei prodotti gia' presenti sul negozio");
if (p_sito.GetFieldString("SHY_CODLIST").length()==0) throw new ShopifyException("Listino non impostato nel sito Shopify");
boolean prezziIvati=shop.path("taxesIncluded").asBoolean();
String valutaNegozio=shop.path("currencyCode").asText("");
p_lettore=new ShPrLettoreArticoli(p_conn,p_sito,prezziIvati);
// I prezzi sono nella valuta del listino; se la valuta del negozio e' diversa i prezzi sarebbero sbagliati
String valutaListino=p_lettore.getValutaListinoIso();
if (valutaListino.length()==0) throw new ShopifyException("Codice ISO della valuta del listino non impostato (tabella valute)");
// The currency codes are compared ignoring case; an empty shop currency also fails here.
if (!valutaListino.equalsIgnoreCase(valutaNegozio))
  {
  throw new ShopifyException("La valuta del negozio ("+valutaNegozio+") e' diversa da quella del listino ("+valutaListino+
                             "): impostare la valuta del negozio su Shopify o cambiare listino");
  }
String stato=p_sito.getOpzione("stato_nuovi_prodotti").toUpperCase();
// Any option value other than DRAFT, once upper-cased, leaves new products ACTIVE.
if (stato.equals("DRAFT")) p_statoNuovi="DRAFT";
messaggio("Negozio "+shop.path("name").asText()+", valuta "+valutaNegozio+", prezzi "+(prezziIvati ? "IVA inclusa" : "IVA esclusa"));
// Languages and channels are read once per run, after the reader exists, because both use
// p_lettore or the option fields.
verificaLingue();
verificaCanali();
}

/**
 * Legge i canali di vendita del negozio e sceglie quelli indicati nell'opzione. Senza opzione (o se mancano
 * i permessi di lettura) i prodotti nuovi non vengono resi disponibili in nessun canale.
 */
private void verificaCanali() throws Exception
{
List<String> nomi=TranscodificheShopify.canali(p_sito.getOpzione("canali_nuovi_prodotti"));
if (nomi.isEmpty()) return;
p_canaliRichiesti=true;
JsonNode canali;
try
  {
  canali=p_client.execute("CanaliVendita",null).path("publications").path("nodes");
  }
catch (ShopifyException ex)
  {
  p_canaliLetti=false;
  String testo="Canali di vendita non letti: i prodotti nuovi non vengono resi disponibili nei canali "+
               "(serve lo scope write_publications nell'app Shopify): "+ex.getMessage();
  messaggio(testo);
  log("ERRORE","","","Canali di vendita non letti",ex.getMessage());
  return;
  }
List<CanaliShopify.Canale> elenco=CanaliShopify.elenco(canali);
for (String nome : nomi)
  {
  CanaliShopify.Canale c=CanaliShopify.trova(elenco,nome);
  if (c==null)
    {
    List<String>disponibili=new ArrayList<String>();
    for (CanaliShopify.Canale x : elenco) disponibili.add(x.nome);
    String testo="Canale di vendita '"+nome+"' non trovato sul negozio (canali: "+String.join(", ",disponibili)+
                 "): sceglierlo con il pulsante 'Scegli...' dell'anagrafica del sito";
    messaggio(testo);
    log("AVVISO","","",testo,null);
    continue;
    }
  p_canali.put(c.id,c.nome);
  }
if (!p_canali.isEmpty()) messaggio("Prodotti nuovi disponibili in: "+String.join(", ",p_canali.values()));
}

/**
 * Rende il prodotto disponibile nei canali scelti. Una sola chiamata per prodotto, saltata se gia' fatta.
 */
private boolean pubblicaNeiCanali(ProdottoShopify p,String gid)
{
// With no channel requested, channels never block saving the hash.
if (!p_canaliRichiesti) return true;
try
  {
  // The CANALI link holding this product's gid marks a product already published in the channels, so
  // the call is made only once per product.
  ShPrLink.Link linkCanali=p_link.get("CANALI",p.codice);
  if (linkCanali!=null && ("canali|"+gid).equals(linkCanali.gid)) return true;
  // canali non letti (avviso gia' dato): niente secondo avviso a ogni prodotto
  if (!p_canaliLetti) return false;
  if (p_canali.isEmpty()) return true; // nessuno dei canali richiesti trovato sul negozio: nulla da fare
  List<Map<String,Object>>input=new ArrayList<Map<String,Object>>();
  for (String id : p_canali.keySet())
    {
    Map<String,Object>c=new LinkedHashMap<String,Object>();
    c.put("publicationId",id);
    input.add(c);
    }
  Map<String,Object>variabili=new HashMap<String,Object>();
  variabili.put("id",gid);
  variabili.put("input",input);
  JsonNode r=p_client.execute("PublishablePublish",variabili).path("publishablePublish");
  String errori=ShopifyGraphQLClient.userErrors(r);
  if (errori.length()>0)
    {
    messaggio("  canali di vendita non impostati: "+errori);
    log("ERRORE",p.codice,gid,"Canali di vendita non impostati",errori);
    return false;
    }
  // The marker is saved only after Shopify accepted the call without user errors.
  p_link.salva("CANALI",p.codice,"canali|"+gid,null,null);
  messaggio("  disponibile in: "+String.join(", ",p_canali.values()));
  log("OK",p.codice,gid,"Disponibile nei canali: "+String.join(", ",p_canali.values()),null);
  return true;
  }
catch (Exception ex)
  {
  messaggio("  canali di vendita non impostati: "+ex.getMessage());
  log("ERRORE",p.codice,gid,"Canali di vendita non impostati",ex.toString());
  return false;
  }
}

/**
 * Legge le lingue attive sul negozio e prepara le traduzioni. Se l'app non puo' leggerle (mancano gli scope
 * read_locales/write_translations) i prodotti vengono pubblicati lo stesso, ma solo nella lingua principale.
 * Le lingue del gestionale non attivate sul negozio vengono escluse dalle traduzioni.
 */
private void verificaLingue()
{
if (!p_lettore.haLingue()) return;
JsonNode lingue;
try
  {
  lingue=p_client.execute("LingueNegozio",null).path("shopLocales");
  }
catch (ShopifyException ex)
  {
  p_lingueVerificate=false;
  String testo="Lingue del negozio non lette: testi principali dalla lingua di default del gestionale, "+
               "traduzioni non inviate (servono gli scope read_locales e write_translations nell'app Shopify): "+ex.getMessage();
  messaggio(testo);
  log("ERRORE","","","Lingue del negozio non lette: traduzioni non inviate",ex.getMessage());
  // Without the shop languages the reader is told to send no translations; p_lingueVerificate
  // stays false, so no product hash is saved in this run.
  p_lettore.nessunaTraduzione();
  return;
  }
String principale=TraduzioniShopify.localePrincipale(lingue);
String cod=p_lettore.impostaLinguaNegozio(principale);
if (cod!=null)
  {
  messaggio("Lingua principale del negozio: "+principale+", testi dalla lingua "+cod+" del gestionale");
  }
else
  {
  String testo="La lingua principale del negozio ("+(principale==null ? "non indicata" : principale)+
               ") non e' nella transcodifica lingue del sito: testi principali dalla lingua di default del gestionale ("+p_lettore.getCodLinguaPrincipale()+")";
  messaggio(testo);
  log("AVVISO","","",testo,null);
  }
Map<String,JsonNode>perLocale=new HashMap<String,JsonNode>();
// Locales are keyed in lower case and looked up in lower case, so the comparison ignores case.
for (JsonNode l : lingue) perLocale.put(l.path("locale").asText("").toLowerCase(),l);
List<String>attive=new ArrayList<String>();
// The loop goes over a copy of the keys, so escludiLingua inside the loop does not change the
// collection being iterated.
for (String locale : new ArrayList<String>(p_lettore.getLingue().keySet()))
  {
  JsonNode l=perLocale.get(locale.toLowerCase());
  if (l==null)
    {
    String testo="Lingua '"+locale+"' non attivata sul negozio (Impostazioni, Lingue): traduzioni non inviate. "+
                 "Dopo averla attivata usare 'Pubblica tutti'";
    messaggio(testo);
    log("AVVISO","","",testo,null);
    p_lettore.escludiLingua(locale);
    continue;
    }
  attive.add(locale+" da "+p_lettore.getLingue().get(locale)+(l.path("published").asBoolean() ? "" : " (non pubblicata: i clienti non vedono le traduzioni)"));
  }
if (!attive.isEmpty()) messaggio("Traduzioni in: "+String.join(", ",attive));
}

private void pubblica(String cod,String prefisso,boolean forza,Esito esito)
{
String intestazione=prefisso+cod;
boolean intestata=false;
try
  {
  ProdottoShopify p=p_lettore.leggi(cod);
  if (p.titolo!=null && p.titolo.trim().length()>0) intestazione=intestazione+" - "+p.titolo.trim();
  // Articles with reading errors are never sent and count as errors.
  if (!p.errori.isEmpty())
    {
    messaggio(intestazione); intestata=true;
    esito.errori++;
    String testo=String.join("; ",p.errori);
    messaggio("  non pubblicato: "+testo);
    log("ERRORE",cod,"","Articolo non pubblicato",testo);
    return;
    }
  String hash=p.hash();
  ShPrLink.Link linkProdotto=p_link.get("PRODOTTO",cod);
  // An article is skipped only when it already has a link, its stored hash equals the current one
  // and sending is not forced. A product put in draft stores "BOZZA" as its hash, so it is sent
  // again once it is back in the lists.
  if (linkProdotto!=null && hash.equals(linkProdotto.hash) && !forza)
    {
    esito.invariati++;
    // The unchanged message is shown only without a prefix, that is for a single list of articles,
    // so a full run shows no line per unchanged article.
    if (prefisso.length()==0) messaggio(intestazione+": invariato, non inviato");
    return;
    }
  messaggio(intestazione); intestata=true;
  String gidProdotto=linkProdotto==null ? null : linkProdotto.gid;
  // nessun collegamento: se esiste gia un prodotto con lo stesso SKU lo si riusa
  // invece di crearne uno doppione
  if (gidProdotto==null)
    {
    gidProdotto=cercaPerSku(p);
    if (gidProdotto!=null)
      {
      messaggio("  prodotto gia' presente su Shopify con lo stesso SKU: collegato");
      log("AVVISO",cod,gidProdotto,"Prodotto trovato per SKU e collegato",null);
      }
    }
  Map<Long,String>fileId=caricaImmagini(p);
  // lo stato da impostare al primo invio; per gli esistenti non si tocca (vale il negozio)
  String stato;
  // An obsolete article always goes to draft. A new product gets the configured state. A product
  // that was drafted by "BOZZA" and is selected again goes back to ACTIVE. Otherwise the state is
  // null and the status on the shop is left as it is.
  if (p.obsoleto) stato="DRAFT";
  else if (gidProdotto==null) stato=p_statoNuovi;
  // prodotto messo in bozza perche' uscito dalle liste e ora di nuovo selezionato: torna attivo
  else if (linkProdotto!=null && "BOZZA".equals(linkProdotto.hash)) stato="ACTIVE";
  else stato=null;
  JsonNode prodotto=null;
  boolean immaginiRicaricate=false;
  boolean prodottoRicreato=false;
  // Each recovery below runs at most once, guarded by its flag, so the loop makes at most three
  // productSet calls. A second occurrence of the same condition becomes a ShopifyException,
  // handled by the outer catch.
  while (true)
    {
    try
      {
      prodotto=productSet(p,gidProdotto,fileId,stato);
      break;
      }
    catch (ProdottoInesistente ex)
      {
      // Il prodotto collegato non esiste piu su Shopify: si toglie il collegamento e si ricrea
      // come se fosse nuovo. Una volta sola, per non rifare giri a vuoto.
      if (prodottoRicreato) throw new ShopifyException(ex.getMessage());
      messaggio("  prodotto collegato non trovato su Shopify: viene ricreato");
      log("AVVISO",cod,gidProdotto,"Prodotto collegato non trovato su Shopify: ricreato",ex.getMessage());
      p_link.elimina("PRODOTTO",cod);
      gidProdotto=null;
      // A recreated product is treated as new, so it gets the new-product state again; the state
      // worked out from the old link no longer applies.
      stato=p.obsoleto ? "DRAFT" : p_statoNuovi;
      prodottoRicreato=true;
      }
    catch (ImmaginiInesistenti ex)
      {
      // Shopify non trova le immagini collegate: si cancellano i collegamenti e si ricaricano
      // le immagini, una volta sola
      if (immaginiRicaricate) throw new ShopifyException(ex.getMessage());
      messaggio("  immagini collegate non trovate su Shopify: vengono ricaricate");
      log("AVVISO",cod,gidProdotto==null ? "" : gidProdotto,"Immagini collegate non trovate su Shopify: ricaricate",ex.getMessage());
      p_link.eliminaPrefisso("IMMAGINE",cod+"|");
      // The image links were just deleted, so every image of the product is uploaded again.
      fileId=caricaImmagini(p);
      immaginiRicaricate=true;
      }
    }
  // A null product means Shopify rejected it or returned no product; the reason was already logged
  // in productSet.
  if (prodotto==null) { esito.errori++; return; }
  // allineamento delle collezioni dell'aliquota eccezione IVA; in caso di errore la pubblicazione
  // e' considerata fallita, cosi' la prossima corsa ritenta senza aspettare che l'articolo cambi
  boolean collezioniOk=allineaCollezioniIva(p,prodotto);
  // traduzioni della descrizione: un errore fallisce la pubblicazione, cosi la prossima corsa ritenta
  boolean traduzioniOk=allineaTraduzioni(p,prodotto.path("id").asText());
  // prodotto nuovo reso disponibile nei canali di vendita: un errore fallisce la pubblicazione, ritentata
  boolean canaliOk=pubblicaNeiCanali(p,prodotto.path("id").asText());
  // An empty hash is stored whenever IVA collections, translations or channels fail, or the shop
  // languages could not be read. It never equals a computed hash, so the next run sends the
  // article again even if it has not changed.
  salvaCollegamenti(p,prodotto,collezioniOk && traduzioniOk && canaliOk && p_lingueVerificate ? hash : "");
  for (String avviso : p.avvisi)
    {
    messaggio("  avviso: "+avviso);
    log("AVVISO",cod,prodotto.path("id").asText(),avviso,null);
    }
  esito.inviati.add(cod);
  // gidProdotto is also null after the linked product was recreated, so a recreation counts as
  // created, not updated.
  if (gidProdotto==null)
    {
    esito.creati++;
    messaggio("  creato su Shopify"+("DRAFT".equals(stato) ? " (in bozza)" : ""));
    log("OK",cod,prodotto.path("id").asText(),"Prodotto creato",null);
    }
  else
    {
    esito.aggiornati++;
    // linkProdotto null with a non-null gid means the product was found by SKU and linked during
    // this run.
    messaggio("  aggiornato"+(linkProdotto==null ? " (collegato a un prodotto gia' presente)" : ""));
    log("OK",cod,prodotto.path("id").asText(),"Prodotto aggiornato",null);
    }
  }
catch (ShopifyException ex)
  {
  esito.errori++;
  // The header is printed here only if it was not printed before the error.
  if (!intestata) messaggio(intestazione);
  messaggio("  errore: "+ex.getMessage());
  log("ERRORE",cod,"","Errore di pubblicazione",ex.getMessage());
  }
catch (Exception ex)
  {
  esito.errori++;
  if (!intestata) messaggio(intestazione);
  messaggio("  errore: "+ex);
  log("ERRORE",cod,"","Errore di pubblicazione",ex.toString());
  }
}

// Shopify non trova il prodotto da aggiornare
@SuppressWarnings("serial")
private static class ProdottoInesistente extends Exception
{
ProdottoInesistente(String messaggio) { super(messaggio); }
}

// Shopify non trova le immagini indicate nei files del prodotto
@SuppressWarnings("serial")
private static class ImmaginiInesistenti extends Exception
{
ImmaginiInesistenti(String messaggio) { super(messaggio); }
}

/**
 * Allinea le collezioni dell'aliquota eccezione IVA: il prodotto deve stare nella collezione della propria
 * aliquota e uscire da quelle con altre aliquote. La collezione si crea al primo prodotto con quell'aliquota,
 * ma l'eccezione IVA va impostata su Shopify. Se la collezione non si puo' usare (automatica o errore)
 * l'allineamento non riesce.
 */
private boolean allineaCollezioniIva(ProdottoShopify p,JsonNode prodotto)
{
// voluta null means the product has no exception rate and must leave every rate collection it is
// in.
String voluta=p.aliquotaEccezione==null ? null : ProdottoShopify.handleAliquota(p.aliquotaEccezione);
List<String>daLasciare=new ArrayList<String>();
List<String>nomiLasciati=new ArrayList<String>();
boolean presente=false;
for (JsonNode c : prodotto.path("collections").path("nodes"))
  {
  String handle=c.path("handle").asText("");
  // Only collections whose handle is recognised as a rate handle are touched; the product's other
  // collections are left alone.
  if (!ProdottoShopify.isHandleAliquota(handle)) continue;
  if (handle.equals(voluta)) { presente=true; continue; }
  daLasciare.add(c.path("id").asText());
  nomiLasciati.add(handle);
  }
List<String>daUnire=new ArrayList<String>();
if (voluta!=null && !presente)
  {
  String id=collezioneIva(p);
  // If the wanted collection cannot be used, nothing is changed, not even leaving the wrong
  // collections.
  if (id==null) return false;
  daUnire.add(id);
  }
// Nothing to join or leave: no call is made and the alignment counts as successful.
if (daUnire.isEmpty() && daLasciare.isEmpty()) return true;
String gid=prodotto.path("id").asText();
try
  {
  Map<String,Object>dati=new LinkedHashMap<String,Object>();
  dati.put("id",gid);
  if (!daUnire.isEmpty()) dati.put("collectionsToJoin",daUnire);
  if (!daLasciare.isEmpty()) dati.put("collectionsToLeave",daLasciare);
  Map<String,Object>variabili=new HashMap<String,Object>();
  variabili.put("product",dati);
  JsonNode r=p_client.execute("ProductUpdateCollezioni",variabili).path("productUpdate");
  String errori=ShopifyGraphQLClient.userErrors(r);
  if (errori.length()>0)
    {
    messaggio("  collezioni IVA non aggiornate: "+errori);
    log("ERRORE",p.codice,gid,"Collezioni IVA non aggiornate",errori);
    return false;
    }
  String testo=(daUnire.isEmpty() ? "" : "aggiunto alla collezione '"+ProdottoShopify.tagAliquota(p.aliquotaEccezione)+"'")+
               (!daUnire.isEmpty() && !daLasciare.isEmpty() ? ", " : "")+
               (daLasciare.isEmpty() ? "" : "tolto da "+String.join(", ",nomiLasciati));
  messaggio("  "+testo);
  log("OK",p.codice,gid,"Collezioni IVA: "+testo,null);
  return true;
  }
catch (Exception ex)
  {
  messaggio("  collezioni IVA non aggiornate: "+ex.getMessage());
  log("ERRORE",p.codice,gid,"Collezioni IVA non aggiornate",ex.toString());
  return false;
  }
}

/**
 * Allinea le traduzioni del prodotto per ogni lingua: toglie e registra le chiavi secondo il piano calcolato
 * dai testi del gestionale, da quelli presenti su Shopify e da quelli inviati in precedenza.
 */
private boolean allineaTraduzioni(ProdottoShopify p,String gid)
{
// nessuna traduzione: nulla da allineare, niente chiamate
if (p.traduzioni.isEmpty()) return true;
try
  {
  List<ObjectNode>daRegistrare=new ArrayList<ObjectNode>();
  Map<String,TraduzioniShopify.Piano>piani=new LinkedHashMap<String,TraduzioniShopify.Piano>();
  List<String>riepilogo=new ArrayList<String>();
  List<String>senzaOriginale=new ArrayList<String>();
  for (Map.Entry<String,Map<String,String>>lingua : p.traduzioni.entrySet())
    {
    String locale=lingua.getKey();
    Map<String,Object>variabili=new HashMap<String,Object>();
    variabili.put("id",gid);
    variabili.put("locale",locale);
    JsonNode risorsa=p_client.execute("TraduzioniProdotto",variabili).path("translatableResource");
    Map<String,String>inviati=new HashMap<String,String>();
    for (String chiave : TraduzioniShopify.CHIAVI)
      {
      ShPrLink.Link l=p_link.get("TRADUZIONE",chiaveTraduzione(p.codice,locale,chiave));
      if (l!=null && l.hash!=null) inviati.put(chiave,l.hash);
      }
    TraduzioniShopify.Piano piano=TraduzioniShopify.piano(p_mapper,locale,
                                                          risorsa.path("translatableContent"),
                                                          risorsa.path("translations"),
                                                          lingua.getValue(),
                                                          inviati);
    piani.put(locale,piano);
    // Removals are sent per locale, before the single registration call for all locales together.
    if (!piano.daTogliere.isEmpty())
      {
      variabili=new HashMap<String,Object>();
      variabili.put("resourceId",gid);
      variabili.put("translationKeys",piano.daTogliere);
      variabili.put("locales",Collections.singletonList(locale));
      JsonNode r=p_client.execute("TranslationsRemove",variabili).path("translationsRemove");
      String errori=ShopifyGraphQLClient.userErrors(r);
      if (errori.length()>0)
        {
        messaggio("  traduzioni "+locale+" non tolte: "+errori);
        log("ERRORE",p.codice,gid,"Traduzioni "+locale+" non tolte",errori);
        return false;
        }
      }
    // chiavi da dimenticare: se ne toglie il testo inviato ricordato
    for (String chiave : piano.daDimenticare) p_link.elimina("TRADUZIONE",chiaveTraduzione(p.codice,locale,chiave));
    daRegistrare.addAll(piano.daRegistrare);
    if (!piano.isVuoto())
      {
      int n=piano.daRegistrare.size(),t=piano.daTogliere.size();
      riepilogo.add(locale+" ("+(n>0 ? n+(n==1 ? " campo" : " campi") : "")+
                    (n>0 && t>0 ? ", " : "")+(t>0 ? t+(t==1 ? " tolto" : " tolti") : "")+")");
      }
    for (String chiave : piano.senzaOriginale) senzaOriginale.add(locale+" "+chiave);
    }
  if (!daRegistrare.isEmpty())
    {
    Map<String,Object>variabili=new HashMap<String,Object>();
    variabili.put("resourceId",gid);
    variabili.put("translations",daRegistrare);
    JsonNode r=p_client.execute("TranslationsRegister",variabili).path("translationsRegister");
    String errori=ShopifyGraphQLClient.userErrors(r);
    if (errori.length()>0)
      {
      messaggio("  traduzioni non registrate: "+errori);
      log("ERRORE",p.codice,gid,"Traduzioni non registrate",errori);
      return false;
      }
    }
  // solo a registrazione riuscita si ricordano i testi inviati
  for (Map.Entry<String,TraduzioniShopify.Piano>e : piani.entrySet())
    {
    for (Map.Entry<String,String>r : e.getValue().daRicordare.entrySet())
      {
      String idLoc=chiaveTraduzione(p.codice,e.getKey(),r.getKey());
      // The value stored with the link is the product gid, the locale and the key joined by "|";
      // the remembered text goes in the hash column.
      p_link.salva("TRADUZIONE",idLoc,gid+"|"+e.getKey()+"|"+r.getKey(),r.getValue(),null);
      }
    }
  if (!riepilogo.isEmpty())
    {
    messaggio("  traduzioni: "+String.join(", ",riepilogo));
    log("OK",p.codice,gid,"Traduzioni: "+String.join(", ",riepilogo),null);
    }
  if (!senzaOriginale.isEmpty())
    {
    log("AVVISO",p.codice,gid,"Traduzioni senza testo nella lingua principale, non inviate",String.join(", ",senzaOriginale));
    }
  return true;
  }
catch (Exception ex)
  {
  messaggio("  traduzioni non inviate: "+ex.getMessage());
  log("ERRORE",p.codice,gid,"Traduzioni non inviate",ex.toString());
  return false;
  }
}

private static String chiaveTraduzione(String codice,String locale,String chiave)
{
// Example: code ART1, locale fr, key title give "ART1|fr|title".
return codice+"|"+locale+"|"+chiave;
}

/**
 * Restituisce l'id della collezione manuale dell'aliquota eccezione, creandola se non esiste. Ritorna null
 * se la collezione e' automatica o in caso di errore. L'esito resta in cache per le chiamate successive.
 */
private String collezioneIva(ProdottoShopify p)
{
String handle=ProdottoShopify.handleAliquota(p.aliquotaEccezione);
if (p_collezioniIva.containsKey(handle)) return p_collezioniIva.get(handle);
String tag=ProdottoShopify.tagAliquota(p.aliquotaEccezione);
String id=null;
try
  {
  Map<String,Object>variabili=new HashMap<String,Object>();
  variabili.put("handle",handle);
  JsonNode esistente=p_client.execute("CollezionePerHandle",variabili).path("collectionByIdentifier");
  if (!esistente.isMissingNode() && !esistente.isNull())
    {
    JsonNode regole=esistente.path("ruleSet");
    if (!regole.isMissingNode() && !regole.isNull())
      {
      // collezione automatica: si segnala e il prodotto resta non allineato fino a quando
      // l'operatore la elimina su Shopify
      String testo="La collezione '"+esistente.path("title").asText(tag)+"' ("+handle+")"+
                   " su Shopify e' automatica: le eccezioni IVA valgono solo sulle collezioni manuali. "+
                   "Eliminarla su Shopify e ripubblicare: verra' ricreata manuale";
      messaggio("  "+testo);
      log("ERRORE",p.codice,esistente.path("id").asText(""),testo,null);
      }
    else
      {
      id=esistente.path("id").asText();
      }
    }
  else
    {
    variabili=new HashMap<String,Object>();
    variabili.put("input",ProdottoShopify.inputCollezioneAliquota(p_mapper,p.aliquotaEccezione));
    JsonNode r=p_client.execute("CollectionCreate",variabili).path("collectionCreate");
    String errori=ShopifyGraphQLClient.userErrors(r);
    if (errori.length()>0)
      {
      messaggio("  collezione '"+tag+"' non creata: "+errori);
      log("ERRORE",p.codice,"","Collezione '"+tag+"' non creata",errori);
      }
    else
      {
      id=r.path("collection").path("id").asText();
      // substring(4) drops the first four characters of the tag; a tag shorter than four
      // characters would throw here.
      String testo="Creata la collezione manuale '"+tag+"': su Shopify impostare per questa collezione "+
                   "l'eccezione IVA "+tag.substring(4)+" (Impostazioni, Imposte e dazi, Italia), "+
                   "altrimenti si applica l'aliquota ordinaria";
      messaggio("  "+testo);
      log("AVVISO",p.codice,id,testo,null);
      }
    }
  }
catch (Exception ex)
  {
  messaggio("  collezione '"+tag+"' non verificata: "+ex.getMessage());
  log("ERRORE",p.codice,"","Collezione '"+tag+"' non verificata",ex.toString());
  }
// A null id is cached too: after an automatic collection or an error, the lookup is not repeated
// in this run. Every later product with that rate fails alignment and keeps an empty hash.
p_collezioniIva.put(handle,id);
return id;
}

/**
 * Invia il prodotto con productSet: con gid null lo crea, altrimenti aggiorna quello indicato. Restituisce
 * null se Shopify rifiuta il prodotto.
 */
private JsonNode productSet(ProdottoShopify p,String gid,Map<Long,String> fileId,String stato) throws Exception
{
ObjectNode input=p.inputProductSet(p_mapper,fileId,stato);
Map<String,Object>variabili=new HashMap<String,Object>();
if (gid!=null)
  {
  Map<String,Object>identificatore=new LinkedHashMap<String,Object>();
  identificatore.put("id",gid);
  variabili.put("identifier",identificatore);
  }
variabili.put("input",input);
JsonNode r=p_client.execute("ProductSet",variabili).path("productSet");
String errori=ShopifyGraphQLClient.userErrors(r);
if (errori.length()>0)
  {
  // prodotto o immagini non piu presenti su Shopify: il chiamante li ricrea
  if (gid!=null && prodottoInesistente(r)) throw new ProdottoInesistente(errori);
  // Missing images are considered only when image ids were actually sent.
  if (!fileId.isEmpty() && immaginiInesistenti(r)) throw new ImmaginiInesistenti(errori);
  messaggio("  rifiutato da Shopify: "+errori);
  log("ERRORE",p.codice,(gid==null ? "" : gid),"Prodotto rifiutato da Shopify",errori+"\n\n"+input.toString());
  return null;
  }
JsonNode prodotto=r.path("product");
return prodotto.isMissingNode() || prodotto.isNull() ? null : prodotto;
}

/**
 * Vero se fra gli errori utente sui files si riconosce un riferimento a un'immagine che non esiste piu.
 */
static boolean immaginiInesistenti(JsonNode payload)
{
for (JsonNode e : payload.path("userErrors"))
  {
  String msg=e.path("message").asText("").toLowerCase();
  // An image counts as missing only when the error is on the files field and its message says
  // something does not exist or was not found.
  if (erroreSuiFile(e) && (msg.contains("do not exist") || msg.contains("does not exist") || msg.contains("not found"))) return true;
  }
return false;
}

// errore che riguarda i files della richiesta
private static boolean erroreSuiFile(JsonNode errore)
{
for (JsonNode f : errore.path("field")) if ("files".equals(f.asText())) return true;
return false;
}

/**
 * Vero se fra gli errori utente si riconosce che il prodotto da aggiornare non esiste piu su Shopify. Gli
 * errori sui files si riconoscono per il campo e vengono esclusi, perche' il loro messaggio puo' avere la
 * stessa formulazione.
 */
static boolean prodottoInesistente(JsonNode payload)
{
for (JsonNode e : payload.path("userErrors"))
  {
  if (erroreSuiFile(e)) continue;
  String codice=e.path("code").asText("").toUpperCase();
  String msg=e.path("message").asText("").toLowerCase();
  // The error code and the message are both checked, ignoring case.
  if (codice.contains("NOT_FOUND") || codice.contains("DOES_NOT_EXIST") || msg.contains("does not exist") || msg.contains("not found")) return true;
  }
return false;
}

/**
 * Carica le immagini del prodotto e restituisce la mappa codice documento -> id file Shopify da usare in
 * productSet. Ogni immagine caricata e' ricordata con la sua impronta: viene ricaricata solo se cambia.
 */
private Map<Long,String> caricaImmagini(ProdottoShopify p) throws Exception
{
Map<Long,String>ids=new HashMap<Long,String>();
for (ProdottoShopify.Immagine img : p.immagini)
  {
  String chiave=img.chiave(p.codice);
  ShPrLink.Link link=p_link.get("IMMAGINE",chiave);
  // An image is reused only when its stored fingerprint equals the current one; otherwise it is
  // uploaded again.
  if (link!=null && img.impronta().equals(link.hash))
    {
    ids.put(img.codiceDocumento,link.gid);
    continue;
    }
  messaggio("  caricamento immagine "+img.nomeFile);
  byte[]contenuto=Files.readAllBytes(Paths.get(img.percorso));
  // Without its own alt text the image uses the product title.
  String id=p_immagini.carica(contenuto,img.nomeFile,img.alt.length()>0 ? img.alt : p.titolo);
  // The image link is saved right after the upload, before the product is sent. A later productSet
  // failure does not cause a second upload.
  p_link.salva("IMMAGINE",chiave,id,img.impronta(),null);
  ids.put(img.codiceDocumento,id);
  }
return ids;
}

/**
 * Cerca un prodotto gia presente su Shopify con lo SKU della prima variante.
 */
private String cercaPerSku(ProdottoShopify p) throws ShopifyException
{
if (p.varianti.isEmpty()) return null;
String sku=p.varianti.get(0).sku;
Map<String,Object>variabili=new HashMap<String,Object>();
// Backslashes are escaped before quotes; in the other order the backslash added for a quote would
// be doubled. Example: SKU a"b becomes the query sku:"a\"b".
variabili.put("query","sku:\""+sku.replace("\\","\\\\").replace("\"","\\\"")+"\"");
JsonNode r=p_client.execute("VariantiPerSku",variabili).path("productVariants").path("nodes");
for (JsonNode v : r)
  {
  // Only a variant whose SKU equals the searched one exactly is accepted; other results of the
  // search are ignored. Only the first variant's SKU is looked up.
  if (sku.equals(v.path("sku").asText())) return v.path("product").path("id").asText(null);
  }
return null;
}

private void salvaCollegamenti(ProdottoShopify p,JsonNode prodotto,String hash) throws Exception
{
String gid=prodotto.path("id").asText();
// si leggono tutte le pagine di varianti prima di scrivere i collegamenti
List<JsonNode>varianti=new ArrayList<JsonNode>();
JsonNode conn=prodotto.path("variants");
// The first page comes from the productSet response. Further pages are requested with endCursor
// until hasNextPage is false, and all of them are read before the database is touched.
while (true)
  {
  for (JsonNode v : conn.path("nodes")) varianti.add(v);
  if (!conn.path("pageInfo").path("hasNextPage").asBoolean()) break;
  Map<String,Object>variabili=new HashMap<String,Object>();
  variabili.put("id",gid);
  variabili.put("dopo",conn.path("pageInfo").path("endCursor").asText());
  conn=p_client.execute("ProdottoVarianti",variabili).path("product").path("variants");
  }
Map<String,JsonNode>perSku=new HashMap<String,JsonNode>();
// Variants are keyed by SKU. With a duplicate SKU the last one wins, and a variant without a SKU
// is stored under "".
for (JsonNode v : varianti) perSku.put(v.path("sku").asText(""),v);
// i collegamenti di un prodotto si riscrivono in blocco, in una sola transazione
boolean autoCommit=p_conn.getAutoCommit();
p_conn.setAutoCommit(false);
try
  {
  // Old variant and inventory links are deleted before being rewritten, so variants no longer
  // returned by Shopify lose their link. The delete and the rewrite are committed together.
  p_link.eliminaPrefisso("VARIANTE",p.codice+"|");
  p_link.eliminaPrefisso("INVENTORY_ITEM",p.codice+"|");
  List<String>mancanti=new ArrayList<String>();
  for (ProdottoShopify.Variante v : p.varianti)
    {
    JsonNode remota=perSku.get(v.sku);
    // A local variant whose SKU is not in the response is left without a link and only reported
    // after the commit.
    if (remota==null) { mancanti.add(v.sku); continue; }
    p_link.salva("VARIANTE",v.chiave,remota.path("id").asText(),null,null);
    String inv=remota.path("inventoryItem").path("id").asText("");
    if (inv.length()>0) p_link.salva("INVENTORY_ITEM",v.chiave,inv,null,null);
    }
  // The product link and its hash are written last, in the same transaction as the variant links.
  p_link.salva("PRODOTTO",p.codice,gid,hash,null);
  p_conn.commit();
  if (!mancanti.isEmpty()) log("AVVISO",p.codice,gid,"Varianti non ritrovate nella risposta di Shopify",String.join(", ",mancanti));
  }
catch (SQLException ex)
  {
  p_conn.rollback();
  throw ex;
  }
finally
  {
  p_conn.setAutoCommit(autoCommit);
  }
}

/**
 * Mette in bozza i prodotti Shopify ancora collegati a articoli non piu selezionati.
 */
private void mettiInBozzaNonSelezionati(Set<String> selezionati,Esito esito) throws Exception
{
for (ShPrLink.Link link : p_link.elenco("PRODOTTO").values())
  {
  // Articles still selected and products already drafted are skipped, so each product is drafted
  // only once.
  if (selezionati.contains(link.idLoc) || "BOZZA".equals(link.hash)) continue;
  try
    {
    Map<String,Object>prodotto=new LinkedHashMap<String,Object>();
    prodotto.put("id",link.gid);
    prodotto.put("status","DRAFT");
    Map<String,Object>variabili=new HashMap<String,Object>();
    variabili.put("product",prodotto);
    JsonNode r=p_client.execute("ProductUpdateStato",variabili).path("productUpdate");
    String errori=ShopifyGraphQLClient.userErrors(r);
    if (errori.length()>0)
      {
      // prodotto non piu presente su Shopify: il collegamento non serve piu
      if (prodottoInesistente(r)) { p_link.elimina("PRODOTTO",link.idLoc); log("AVVISO",link.idLoc,link.gid,"Prodotto non piu' presente su Shopify: collegamento tolto",errori); continue; }
      esito.errori++;
      log("ERRORE",link.idLoc,link.gid,"Messa in bozza non riuscita",errori);
      continue;
      }
    // "BOZZA" is stored in the hash column as the marker of a drafted product.
    p_link.salva("PRODOTTO",link.idLoc,link.gid,"BOZZA",null);
    esito.inBozza++;
    messaggio(link.idLoc+": uscito dalle liste, messo in bozza");
    log("OK",link.idLoc,link.gid,"Prodotto messo in bozza (articolo uscito dalle liste)",null);
    }
  catch (ShopifyException ex)
    {
    esito.errori++;
    log("ERRORE",link.idLoc,link.gid,"Messa in bozza non riuscita",ex.getMessage());
    }
  }
}

private void messaggio(String testo)
{
// Without a callback, messages are dropped; the log still receives them through log().
if (p_avanzamento!=null) p_avanzamento.messaggio(testo);
}

private void log(String esito,String idLoc,String gid,String messaggio,String dettaglio)
{
ShPrLog.scrivi(p_conn,p_sito.getDitta(),p_sito.getCodice(),"PRODOTTI","PRODOTTO",idLoc,gid,esito,messaggio,dettaglio);
}

/**
 * Callback dei messaggi di avanzamento.
 */
public interface Avanzamento
{
public void messaggio(String testo);
}
}
