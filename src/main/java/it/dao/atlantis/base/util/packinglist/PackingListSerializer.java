package it.dao.atlantis.base.util.packinglist;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Serializzazione JSON della packing list.
 *
 * <p>Il formato è autocontenuto: accanto all'albero dei contenitori salva,
 * per ogni riga imballata, una copia dei dati della riga del documento di
 * origine ({@link PackingRigaDocumento}). Questo consente di riaprire una
 * packing list salvata anche quando il documento originale non è più
 * disponibile.</p>
 *
 * <p>Le righe che non si trovano nel catalogo fornito vengono ricostruite
 * come {@code segnaposto}: la quantità imballata nei colli non va perduta.</p>
 */
public class PackingListSerializer {
    
/** Identificativo del formato dei dati serializzati. */
public static final String FORMATO = "atlantis-packing-list";
    
/** Versione corrente del formato. */
public static final int VERSIONE = 1;
    
/**
 * Only static methods are offered, so no instance is ever created.
 */
private PackingListSerializer() {
}
    
/**
 * Serializza in JSON compatto una packing list.
 *
 * @param radice radice dell'albero dei contenitori
 * @return JSON su una riga
 * @throws IOException in caso di errore di serializzazione
 */
public static String toJson(PackingContenitore radice) throws IOException {
        return toJson(radice, false);
}

/**
 * Serializza in JSON una packing list: la radice dell'albero e, per ogni
 * riga imballata, i dati della riga del documento di origine.
 *
 * @param radice radice dell'albero dei contenitori (se null nasce una vuota)
 * @param indentato true per un JSON leggibile, false per una riga compatta
 * @return JSON pronto per salvataggio o riapplicazione
 * @throws IOException in caso di errore di serializzazione
 */
public static String toJson(PackingContenitore radice, boolean indentato) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        
        ObjectNode documento = mapper.createObjectNode();
        documento.put("formato", FORMATO);
        documento.put("versione", VERSIONE);
        // A null root is written as an empty root, so the output always has a root node that can
        // be read back.
        documento.set("radice", scriviContenitore(mapper,
                radice != null ? radice : PackingContenitore.creaRadice("Packing list")));

        return indentato
                ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(documento)
                : mapper.writeValueAsString(documento);
    }
    
private static ObjectNode scriviContenitore(ObjectMapper mapper, PackingContenitore contenitore) {
        ObjectNode nodo = mapper.createObjectNode();
        nodo.put("uid", contenitore.getUid());
        nodo.put("codice", contenitore.getCodice());
        nodo.put("nome", contenitore.getNome());
        // The root's packing type must not be null here, or name() fails.
        nodo.put("tipoImballo", contenitore.getTipoImballo().name());
        nodo.put("radice", contenitore.isRadice());
        nodo.put("tara", contenitore.getTara());
        if (contenitore.getPesoNettoManuale() != null) {
            nodo.put("pesoNettoManuale", contenitore.getPesoNettoManuale().doubleValue());
        } else {
            nodo.putNull("pesoNettoManuale");
        }
        nodo.put("lunghezza", contenitore.getLunghezza());
        nodo.put("profondita", contenitore.getProfondita());
        nodo.put("altezza", contenitore.getAltezza());
        nodo.put("note", contenitore.getNote());
        
        ArrayNode righe = nodo.putArray("righe");
        for (PackingRigaImballata riga : contenitore.getRighe()) {
            righe.add(scriviRiga(mapper, riga));
        }
        ArrayNode figli = nodo.putArray("contenitori");
        for (PackingContenitore figlio : contenitore.getContenitori()) {
            figli.add(scriviContenitore(mapper, figlio));
        }
        return nodo;
    }
    
private static ObjectNode scriviRiga(ObjectMapper mapper, PackingRigaImballata riga) {
        ObjectNode nodo = mapper.createObjectNode();
        nodo.put("uid", riga.getUid());
        nodo.put("uidRigaDocumento", riga.getUidRigaDocumento());
        nodo.put("qta", riga.getQta());
        // Snapshot dei dati della riga del catalogo
        PackingRigaDocumento documento = riga.getRigaDocumento();
        // Entries without a row are written with only UID, row UID and quantity; on reading they
        // become placeholders with empty data.
        if (documento != null) {
            nodo.put("riga", documento.getRiga());
            nodo.put("codArt", documento.getCodArt());
            nodo.put("descrizione", documento.getDescrizione());
            nodo.put("um", documento.getUm());
            nodo.put("codLotto", documento.getCodLotto());
            nodo.put("codVar1", documento.getCodVar1());
            nodo.put("codVar2", documento.getCodVar2());
            nodo.put("codVar3", documento.getCodVar3());
            nodo.put("codVar4", documento.getCodVar4());
            nodo.put("codStruVar", documento.getCodStruVar());
            nodo.put("pesoUnitario", documento.getPesoUnitario());
        }
        return nodo;
    }
    
/**
 * Rilegge una packing list dal JSON salvato, senza catalogo di confronto: i
 * riferimenti intra-packing (una riga imballata in più contenitori punta alla
 * stessa riga ricostruita) sono comunque preservati.
 *
 * @param json stringa JSON
 * @return radice dell'albero dei contenitori
 * @throws IOException in caso di JSON non valido o di formato non riconosciuto
 */
public static PackingContenitore fromJson(String json) throws IOException {
        return fromJson(json, null);
    }
    
/**
 * Rilegge una packing list dal JSON salvato.
 *
 * <p>Se viene fornito il catalogo corrente, ogni riga imballata viene ricollegata
 * alla riga reale tramite l'UID; in mancanza di corrispondenza viene mantenuto
 * il riferimento ricostruito dallo snapshot.</p>
 *
 * @param json stringa JSON
 * @param righeDocumento catalogo corrente del documento (può essere null)
 * @return radice dell'albero dei contenitori
 * @throws IOException in caso di JSON non valido o di formato non riconosciuto
 */
public static PackingContenitore fromJson(String json, List<PackingRigaDocumento> righeDocumento) throws IOException {
        if (json == null || json.trim().length() == 0) {
            throw new IOException("Packing list non valida: JSON vuoto.");
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonNode documento = mapper.readTree(json);
        
        JsonNode formato = documento.path("formato");
        // A missing or different format marker is rejected before anything is built from the data.
        if (formato.isMissingNode() || !FORMATO.equals(formato.asText())) {
            throw new IOException("Il JSON fornito non e' una packing list Atlantis.");
        }
        // A missing version reads as 0 and is accepted; only versions newer than this code's are
        // refused.
        int versione = documento.path("versione").asInt(0);
        if (versione > VERSIONE) {
            throw new IOException("Packing list in formato versione " + versione
                    + ", non leggibile da questa versione del programma (max " + VERSIONE + ").");
        }
        JsonNode radice = documento.path("radice");
        if (radice.isMissingNode() || !radice.isObject()) {
            throw new IOException("Packing list non valida: manca il nodo radice.");
        }
        
        Map<String, PackingRigaDocumento> indice = new HashMap<>();
        if (righeDocumento != null) {
            for (PackingRigaDocumento riga : righeDocumento) {
                // Catalogue rows with an empty UID are left out so that entries with an empty UID
                // always become placeholders.
                if (riga != null && riga.getUidRiga().length() > 0) {
                    indice.put(riga.getUidRiga(), riga);
                }
            }
        }
        // The same index is passed through the whole tree, so placeholders added to it are shared
        // by every box read afterwards.
        return leggiContenitore(radice, indice);
    }
    
private static PackingContenitore leggiContenitore(JsonNode nodo, Map<String,
            PackingRigaDocumento> indice) {
        // The root flag in the data decides whether a root is created; the name is then set again
        // below either way.
        PackingContenitore contenitore = nodo.path("radice").asBoolean(false)
                ? PackingContenitore.creaRadice(nodo.path("nome").asText(""))
                : new PackingContenitore();
        contenitore.setUid(nodo.path("uid").asText(""));
        contenitore.setCodice(nodo.path("codice").asText(""));
        contenitore.setNome(nodo.path("nome").asText(""));
        contenitore.setTipoImballo(TipoImballo.fromNome(nodo.path("tipoImballo").asText("")));
        contenitore.setTara(nodo.path("tara").asDouble(0));
        JsonNode pesoManuale = nodo.path("pesoNettoManuale");
        contenitore.setPesoNettoManuale(pesoManuale.isNull() || pesoManuale.isMissingNode()
                ? null
                : Double.valueOf(pesoManuale.asDouble(0)));
        contenitore.setLunghezza(nodo.path("lunghezza").asDouble(0));
        contenitore.setProfondita(nodo.path("profondita").asDouble(0));
        contenitore.setAltezza(nodo.path("altezza").asDouble(0));
        contenitore.setNote(nodo.path("note").asText(""));
        
        for (JsonNode nodoRiga : nodo.path("righe")) {
            double qta = nodoRiga.path("qta").asDouble(0);
            // Entries with zero or negative quantity are dropped on reading, just as packing never
            // creates them.
            if (qta <= PackingRigaDocumento.EPSILON) {
                continue;
            }
            PackingRigaDocumento documento = leggiRigaDocumento(nodoRiga, indice, qta);
            // Piu' righe con lo stesso UID nello stesso contenitore vengono
            // fuse da aggiungiRiga: l'uid del nodo si conserva solo per la prima
            boolean fusione = contenitore.trovaRiga(documento.getUidRiga()) != null;
            PackingRigaImballata riga = contenitore.aggiungiRiga(documento, qta);
            if (riga != null && !fusione) {
                riga.setUid(nodoRiga.path("uid").asText(""));
            }
        }
        for (JsonNode nodoFiglio : nodo.path("contenitori")) {
            contenitore.aggiungiContenitore(leggiContenitore(nodoFiglio, indice));
        }
        return contenitore;
    }
    
// Restituisce la riga dell'indice con lo stesso UID, oppure ne crea un segnaposto
// dallo snapshot e lo registra nell'indice
private static PackingRigaDocumento leggiRigaDocumento(JsonNode nodoRiga, Map<String,
            PackingRigaDocumento> indice, double qtaImballata) {
        String uid = nodoRiga.path("uidRigaDocumento").asText("");
        PackingRigaDocumento esistente = indice.get(uid);
        // A match in the index, whether a catalogue row or an earlier placeholder, is reused so
        // that equal UIDs share one object.
        if (esistente != null) {
            return esistente;
        }
        PackingRigaDocumento segnaposto = new PackingRigaDocumento();
        segnaposto.setUidRiga(uid);
        segnaposto.setRiga(nodoRiga.path("riga").asInt(0));
        segnaposto.setCodArt(nodoRiga.path("codArt").asText(""));
        segnaposto.setDescrizione(nodoRiga.path("descrizione").asText(""));
        segnaposto.setUm(nodoRiga.path("um").asText(""));
        segnaposto.setCodLotto(nodoRiga.path("codLotto").asText(""));
        segnaposto.setCodVar1(nodoRiga.path("codVar1").asText(""));
        segnaposto.setCodVar2(nodoRiga.path("codVar2").asText(""));
        segnaposto.setCodVar3(nodoRiga.path("codVar3").asText(""));
        segnaposto.setCodVar4(nodoRiga.path("codVar4").asText(""));
        segnaposto.setCodStruVar(nodoRiga.path("codStruVar").asText(""));
        segnaposto.setPesoUnitario(nodoRiga.path("pesoUnitario").asDouble(0));
        // La quantita' totale del segnaposto e' quella imballata nel primo nodo letto
        segnaposto.setQtaTotale(qtaImballata);
        segnaposto.setSegnaposto(true);
        // A placeholder with an empty UID is not registered, so each such entry gets its own
        // object.
        if (uid.length() > 0) {
            indice.put(uid, segnaposto);
        }
        return segnaposto;
    }
    
/**
 * Elenco delle righe ricostruite come segnaposto, cioe' non trovate nel
 * catalogo fornito alla lettura.
 *
 * @param radice radice dell'albero appena caricata
 * @return righe segnaposto (ordine di comparizione, senza duplicati)
 */
public static List<PackingRigaDocumento> getSegnaposto(PackingContenitore radice) {
        List<PackingRigaDocumento> lista = new ArrayList<>();
        if (radice == null) {
            return lista;
        }
        for (PackingRigaImballata imballata : radice.getTutteLeRighe()) {
            PackingRigaDocumento riga = imballata.getRigaDocumento();
            // The check uses equals, which compares UIDs, so placeholders with the same UID appear
            // only once.
            if (riga != null && riga.isSegnaposto() && !lista.contains(riga)) {
                lista.add(riga);
            }
        }
        return lista;
    }
    
}
