package it.dao.atlantis.base.util.workflow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Interface to add logic to find documents and construct path
 */
public interface DocumentoDataProviderInterface {

    /**
     * Return the associated documents of the given document
     * @return a list with the informations of the associated documents
     */
    List<DocumentoInfo> trovaDocumentiCollegati(String p_documentoId);

    /**
     * Return the parents of the given document
     * @return a list with the informations of the parents documents
     */
    List<DocumentoInfo> trovaDocumentiPredecessori(String p_documentoId);

    /**
     * Retrieve the data of a document
     */
    DocumentoInfo ottieniDocumento(String p_documentoId);

    /**
     * Visita in profondità i documenti collegati a partire da quello indicato,
     * che non viene incluso nel risultato
     */
    default List<DocumentoInfo> trovaAlberoCollegati(String p_documentoId) {
        // Iterative depth-first visit, so deep chains cannot overflow the stack.
        List<DocumentoInfo> risultato = new ArrayList<>();
        Set<String> processati = new HashSet<>();
        Deque<String> daProcessare = new ArrayDeque<>();

        // The start id is marked as already processed so it is never added to the result, even
        // when a cycle leads back to it.
        processati.add(p_documentoId);
        daProcessare.push(p_documentoId);

        while (!daProcessare.isEmpty()) {
            String corrente = daProcessare.pop();

            for (DocumentoInfo collegato : this.trovaDocumentiCollegati(corrente)) {
                String collegatoId = collegato.getId();
                // add returns false for an id already seen, so each document is added and expanded
                // only once and cycles end.
                if (processati.add(collegatoId)) {
                    risultato.add(collegato);
                    daProcessare.push(collegatoId);
                }
            }
        }
        return risultato;
    }

    /**
     * Same visit as trovaAlberoCollegati but following predecessors; the start document is
     * excluded from the result.
     */
    default List<DocumentoInfo> trovaAlberoPredecessori(String p_documentoId) {
        List<DocumentoInfo> risultato = new ArrayList<>();
        Set<String> processati = new HashSet<>();
        Deque<String> daProcessare = new ArrayDeque<>();

        processati.add(p_documentoId);
        daProcessare.push(p_documentoId);

        while (!daProcessare.isEmpty()) {
            String corrente = daProcessare.pop();
            for (DocumentoInfo predecessore : this.trovaDocumentiPredecessori(corrente)) {
                String predecessoreId = predecessore.getId();
                if (processati.add(predecessoreId)) {
                    risultato.add(predecessore);
                    daProcessare.push(predecessoreId);
                }
            }
        }

        return risultato;
    }
}
