package it.dao.atlantis.base.util.packinglist;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Modello della packing list: mantiene il catalogo delle righe del documento
 * di origine, la radice dell'albero dei contenitori e calcola su richiesta le
 * quantita' residue da imballare.
 */
public class PackingListModel implements Serializable {
    public static final long serialVersionUID = 1L;
    
/** Radice dell'albero logico (mai fisicamente imballata). */
private PackingContenitore radice;
    
/** Catalogo delle righe del documento di origine, nell'ordine di input. */
private final List<PackingRigaDocumento> righe = new ArrayList<>();

/** Indice per UID riga, riutilizzato per riallineare le righe deserializzate. */
private final Map<String, PackingRigaDocumento> indiceRighe = new LinkedHashMap<>();

/** Indica se la packing list e' stata modificata. */
private boolean modificato;
    
/**
 * Crea un modello vuoto.
 */
public PackingListModel() {
        radice = PackingContenitore.creaRadice("Packing list");
}
    
// =============================================================================
// Righe e radice
// =============================================================================
    
/**
 * Imposta l'elenco delle righe del documento di origine.
 *
 * <p>Le righe null, senza UID o con UID duplicato sono scartate. L'indice e'
 * ricostruito da zero e le righe imballate gia' presenti nell'albero sono
 * ricollegate per UID alle nuove righe.</p>
 *
 * @param nuoveRighe righe del documento
 */
public void setRighe(List<PackingRigaDocumento> nuoveRighe) {
        // Both collections are rebuilt from scratch, so a row that vanishes from the new list is
        // dropped from the catalogue; rows already packed keep their old reference until the
        // relink below finds a match by UID.
        righe.clear();
        indiceRighe.clear();
        if (nuoveRighe != null) {
            for (PackingRigaDocumento riga : nuoveRighe) {
                // Rows with an empty UID cannot be indexed or relinked, and a repeated UID is
                // skipped so only its first occurrence is kept, in input order.
                if (riga == null
                        || riga.getUidRiga().length() == 0
                        || indiceRighe.containsKey(riga.getUidRiga())) {
                    continue;
                }
                righe.add(riga);
                indiceRighe.put(riga.getUidRiga(), riga);
            }
        }
        // The relink must run before the recount: the recount sums into the row objects the packed
        // entries point to, so stale references would leave the new catalogue rows at zero.
        ricollegaRighe(radice);
        ricalcolaImballate();
}
    
/**
 * Restituisce una copia dell'elenco delle righe del documento di origine.
 */
public List<PackingRigaDocumento> getRighe() {
        // A copy is returned so callers cannot add or remove rows and leave the list out of step
        // with the UID index.
        return new ArrayList<>(righe);
}

/**
 * Riga del documento di origine con l'UID indicato, o null se assente.
 */
public PackingRigaDocumento getRiga(String uidRiga) {
        return uidRiga != null ? indiceRighe.get(uidRiga) : null;
}
    
/**
 * Restituisce la radice dell'albero dei contenitori.
 */
public PackingContenitore getRadice() {
        return radice;
}
    
/**
 * Imposta la radice dell'albero (ad esempio dopo il caricamento di una
 * packing list salvata).
 *
 * <p>Oltre al collegamento per UID viene eseguito {@link
 * PackingContenitore#fondiRigheDuplicate()}, che fonde le righe con lo
 * stesso UID.</p>
 *
 * @param nuovaRadice nuova radice (se null se ne crea una vuota)
 */
public void setRadice(PackingContenitore nuovaRadice) {
        radice = nuovaRadice != null ? nuovaRadice : PackingContenitore.creaRadice("Packing list");
        // Relinking comes before merging so that entries which had separate placeholder objects
        // but share a UID end up pointing at the same catalogue row first.
        ricollegaRighe(radice);
        radice.fondiRigheDuplicate();
        ricalcolaImballate();
}
    
/**
 * Righe imballate dell'albero che non corrispondono a una riga reale del
 * catalogo corrente (senza riga, segnaposto o con UID non presente).
 *
 * @return righe imballate non risolte
 */
public List<PackingRigaImballata> getRigheNonRisolte() {
        List<PackingRigaImballata> lista = new ArrayList<>();
        for (PackingRigaImballata imballata : radice.getTutteLeRighe()) {
            PackingRigaDocumento riga = imballata.getRigaDocumento();
            // An entry counts as resolved only if it has a row, that row is not a placeholder, and
            // its UID is in the current index; any one failing puts it in the list.
            if (riga != null && !riga.isSegnaposto() && indiceRighe.containsKey(imballata.getUidRigaDocumento())) {
                continue;
            }
            lista.add(imballata);
        }
        return lista;
}

// =============================================================================
// Quantita' residue
// =============================================================================

/**
 * Ricollega i riferimenti delle righe imballate alle righe del catalogo
 * correnti, individuate tramite l'UID riga documento.
 */
private void ricollegaRighe(PackingContenitore contenitore) {
        for (PackingRigaImballata imballata : contenitore.getRighe()) {
            PackingRigaDocumento nota = indiceRighe.get(imballata.getUidRigaDocumento());
            // The reference is replaced only when the catalogue holds a different object for that
            // UID; entries with no match keep whatever row they had, including placeholders.
            if (nota != null && nota != imballata.getRigaDocumento()) {
                imballata.setRigaDocumento(nota);
            }
        }
        for (PackingContenitore figlio : contenitore.getContenitori()) {
            ricollegaRighe(figlio);
        }
}
    
/**
 * Ricalcola il totale effettivamente imballato per ogni riga del catalogo
 * sommando le quantita' di tutte le righe presenti nell'albero.
 */
public void ricalcolaImballate() {
        // Packed totals are reset before summing, otherwise each recount would add the whole tree
        // again on top of the previous result.
        for (PackingRigaDocumento riga : righe) {
            riga.qtaImballata = 0;
        }
        accumula(radice);
        // qtaDaImballare non puo' superare il residuo
        for (PackingRigaDocumento riga : righe) {
            double residua = riga.getQtaResidua();
            if (riga.qtaDaImballare > residua) {
                riga.qtaDaImballare = residua;
            }
        }
    }

/**
 * Walks the tree depth first, adding each entry's quantity to the row it references; an entry
 * whose row is null adds nothing.
 */
private void accumula(PackingContenitore contenitore) {
        for (PackingRigaImballata imballata : contenitore.getRighe()) {
            PackingRigaDocumento riga = imballata.getRigaDocumento();
            if (riga != null) {
                // Placeholder rows also receive these sums, but they are outside the catalogue, so
                // the reset above never clears them.
                riga.qtaImballata += imballata.getQta();
            }
        }
        for (PackingContenitore figlio : contenitore.getContenitori()) {
            accumula(figlio);
        }
}

/**
 * Quantita' residua di una riga.
 *
 * @param riga riga del catalogo
 * @return quantita' non ancora imballata (0 se la riga e' null)
 * @see PackingRigaDocumento#getQtaResidua()
 */
public double getQtaResidua(PackingRigaDocumento riga) {
        return riga != null ? riga.getQtaResidua() : 0;
    }
    
/**
 * Righe del catalogo non completamente imballate, nell'ordine di input.
 *
 * @return righe con quantita' residua positiva
 */
public List<PackingRigaDocumento> getRigheDaImballare() {
        List<PackingRigaDocumento> lista = new ArrayList<>();
        for (PackingRigaDocumento riga : righe) {
            // Fully packed is judged with the EPSILON tolerance, so a residual of 0.0000005 is not
            // listed.
            if (!riga.isCompletamenteImballata()) {
                lista.add(riga);
            }
        }
        return lista;
    }
    
/**
 * Righe con imballato inferiore al documento.
 * Alias di {@link #getRigheDaImballare()}.
 */
public List<PackingRigaDocumento> getRigheIncomplete() {
        return getRigheDaImballare();
}

/**
 * Indica se tutte le righe del catalogo risultano completamente imballate,
 * con tolleranza EPSILON sulla residua.
 *
 * @return true a documento interamente coperto
 */
public boolean isCompleto() {
        for (PackingRigaDocumento riga : righe) {
            if (!riga.isCompletamenteImballata()) {
                return false;
            }
        }
        return true;
}
    
/**
 * Flag "e' stato modificato" della packing list.
 *
 * @return true se la packing list risulta modificata
 */
public boolean isModificato() {
        return modificato;
}
    
/**
 * Imposta il flag di modifica della packing list.
 *
 * @param modificato nuovo stato del flag
 */
public void setModificato(boolean modificato) {
        this.modificato = modificato;
}
    
// =============================================================================
// Operazioni sull'albero
// =============================================================================
    
/**
 * Imballa una riga, creando la voce nel contenitore indicato e aggiornando le
 * quantita' residue di tutte le righe del catalogo.
 *
 * @param riga riga del catalogo da imballare
 * @param destinazione contenitore di destinazione (se null o radice l'imballo
 *        non viene registrato: nessun prodotto fisico vive fuori dai colli)
 * @param qta quantita' da imballare; viene troncata alla residua disponibile
 * @return la nuova riga nel contenitore, oppure null se nulla e' stato imballato
 */
public PackingRigaImballata imballa(PackingRigaDocumento riga, PackingContenitore destinazione, double qta) {
        // The root only gathers the parcels, so packing straight into it is refused and returns
        // null.
        if (riga == null || destinazione == null || destinazione.isRadice()) {
            return null;
        }
        // The quantity is capped at the residual; for example, asking for 8 when 5 remain packs 5,
        // and if nothing remains, null is returned.
        double effettiva = Math.min(qta, riga.getQtaResidua());
        if (effettiva <= PackingRigaDocumento.EPSILON) {
            return null;
        }
        PackingRigaImballata imballata = destinazione.aggiungiRiga(riga, effettiva);
        fineMutazione();
        return imballata;
}
    
/**
 * Spacchetta tutta la quantita' imballata di una voce, restituendola al
 * documento.
 *
 * @param imballata riga imballata da rilasciare
 */
public void spacchetta(PackingRigaImballata imballata) {
        if (imballata == null || imballata.getContenitore() == null) {
            return;
        }
        imballata.getContenitore().rimuovi(imballata);
        fineMutazione();
    }
    
/**
 * Spacchetta una quantita' parziale di una voce imballata.
 *
 * <p>Se la quantita' richiesta copre l'intera quantita' imballata equivale a
 * un {@link #spacchetta(PackingRigaImballata)}; altrimenti viene decrementata
 * la quantita' della voce.</p>
 *
 * @param imballata riga imballata da rilasciare
 * @param qta quantita' da rilasciare
 */
public void spacchettaParziale(PackingRigaImballata imballata, double qta) {
        if (imballata == null || imballata.getContenitore() == null) {
            return;
        }
        // A request within EPSILON of the packed amount, or above it, removes the whole entry
        // rather than leaving a tiny remainder; for example, 4.9999999 out of 5.
        if (qta >= imballata.getQta() - PackingRigaDocumento.EPSILON) {
            spacchetta(imballata);
            return;
        }
        // Zero or negative quantities change nothing and do not set the modified flag.
        if (qta <= PackingRigaDocumento.EPSILON) {
            return;
        }
        imballata.setQta(imballata.getQta() - qta);
        fineMutazione();
    }
    
/**
 * Sposta una riga imballata in un altro contenitore.
 *
 * @param imballata riga imballata da spostare
 * @param nuovoPadre contenitore di destinazione
 * @return true se lo spostamento e' avvenuto
 */
public boolean sposta(PackingRigaImballata imballata, PackingContenitore nuovoPadre) {
        // Like packing, moving goods directly into the root is refused.
        if (imballata == null || nuovoPadre == null || nuovoPadre.isRadice()) {
            return false;
        }
        if (imballata.getContenitore() == nuovoPadre) {
            return false;
        }
        // Checking that the target differs from the current box avoids recounting and flagging a
        // change when nothing would move.
        nuovoPadre.aggiungiRiga(imballata);
        fineMutazione();
        return true;
    }
    
/**
 * Sposta un contenitore, e l'intero sottoalbero che da esso discende, in un
 * altro contenitore.
 *
 * <p>Viene rifiutato lo spostamento di un nodo dentro se stesso o dentro uno
 * dei propri discendenti, perche' creerebbe una struttura ad anello.</p>
 *
 * @param contenitore contenitore da spostare
 * @param nuovoPadre contenitore di destinazione
 * @return true se lo spostamento e' avvenuto
 */
public boolean sposta(PackingContenitore contenitore, PackingContenitore nuovoPadre) {
        if (contenitore == null || nuovoPadre == null || contenitore.isRadice()) {
            return false;
        }
        // Moving a box into itself or into one of its descendants would cut the subtree off from
        // the root, so both are refused.
        if (contenitore == nuovoPadre || contenitore.contiene(nuovoPadre)) {
            return false;
        }
        // A move to the current parent is refused, so the modified flag stays unchanged.
        if (contenitore.getPadre() == nuovoPadre) {
            return false;
        }
        nuovoPadre.aggiungiContenitore(contenitore);
        fineMutazione();
        return true;
    }
    
/**
 * Crea un nuovo contenitore vuoto sotto il padre indicato.
 *
 * @param padre contenitore padre (se null si usa la radice)
 * @param generatore generatore del codice collo (se null il codice non
 *        viene impostato)
 * @param tipoDefault tipo di imballo da associare al nuovo contenitore
 * @return il nuovo contenitore, gia' aggiunto all'albero
 */
public PackingContenitore creaContenitore(PackingContenitore padre, PackingCodiceGenerator generatore,
            TipoImballo tipoDefault) {
        // With no parent the box goes under the root; the code generator receives the root and the
        // actual destination.
        PackingContenitore destinazione = padre != null ? padre : radice;
        PackingContenitore nuovo = new PackingContenitore();
        nuovo.setTipoImballo(tipoDefault);
        if (generatore != null) {
            nuovo.setCodice(generatore.generaCodice(radice, destinazione));
        }
        destinazione.aggiungiContenitore(nuovo);
        fineMutazione();
        return nuovo;
    }
    
/**
 * Elimina un contenitore.
 *
 * <p>Se {@code spacchettaContenuto} è true viene rilasciata la merce
 * eventualmente contenuta (restituita al documento); altrimenti il contenuto
 * viene travasato nella scatola padre.</p>
 *
 * @param contenitore contenitore da eliminare (la radice non può essere eliminata)
 * @param spacchettaContenuto true per spacchettare la merce, false per travasarla
 * @return true se l'eliminazione è avvenuta
 */
public boolean eliminaContenitore(PackingContenitore contenitore, boolean spacchettaContenuto) {
        // A box without a parent is not attached to the tree, so there is nothing to remove it
        // from.
        if (contenitore == null || contenitore.isRadice() || contenitore.getPadre() == null) {
            return false;
        }
        PackingContenitore padre = contenitore.getPadre();
        if (!spacchettaContenuto) {
            // Copies are iterated because reattaching a child presumably removes it from the list
            // being walked.
            for (PackingContenitore figlio : new ArrayList<>(contenitore.getContenitori())) {
                padre.aggiungiContenitore(figlio);
            }
            // Se il padre è la radice, la merce non può vivere fuori da un collo:
            // viene scartata senza registrazione
            if (!padre.isRadice()) {
                for (PackingRigaImballata riga : new ArrayList<>(contenitore.getRighe())) {
                    padre.aggiungiRiga(riga);
                }
            }
        }
        // Removal comes last so the children and entries are moved before the box disappears; with
        // spacchettaContenuto true they are dropped with it, and the recount returns their
        // quantities to the residual.
        padre.rimuovi(contenitore);
        fineMutazione();
        return true;
    }
    
/**
 * Procedura comune a fine mutazione: ricalcolo quantita' e segnalazione di
 * modifica.
 */
private void fineMutazione() {
        // Every change goes through here, so the residuals and the modified flag always move
        // together.
        ricalcolaImballate();
        modificato = true;
}
    
// =============================================================================
// Utilita'
// =============================================================================
    
/**
 * Riepilogo sintetico dello stato dell'imballo.
 *
 * @param formatoQta formatter per le quantita' in pezzi
 * @param formatoPeso formatter per i pesi in chilogrammi
 * @return riga di riepilogo
 */
public String riepilogo(DecimalFormat formatoQta, DecimalFormat formatoPeso) {
        StringBuilder sb = new StringBuilder();
        int colli = radice.getNumeroColli();
        sb.append(colli).append(colli == 1 ? " collo" : " colli");
        sb.append(" - ").append(formatoQta.format(radice.getQtaPezziTotale())).append(" pz");
        double netto = radice.getPesoNettoMerce();
        double lordo = radice.getPesoLordo();
        // Weights are shown only when at least one is positive; if both are zero the summary says
        // they are not available.
        if (netto > 0 || lordo > 0) {
            sb.append(" - netto ").append(formatoPeso.format(netto)).append(" kg");
            sb.append(" - lordo ").append(formatoPeso.format(lordo)).append(" kg");
        } else {
            sb.append(" - peso n.d.");
        }
        int daImballare = getRigheDaImballare().size();
        if (daImballare > 0) {
            sb.append(" - ").append(daImballare);
            sb.append(daImballare == 1 ? " riga da imballare" : " righe da imballare");
        } else {
            sb.append(" - tutto imballato");
        }
        return sb.toString();
}
    
}
