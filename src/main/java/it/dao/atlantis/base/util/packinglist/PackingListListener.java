package it.dao.atlantis.base.util.packinglist;

import java.util.EventListener;

/**
 * Listener degli eventi emessi da {@link PackingListPanel}.
 *
 * <p>Tutti i metodi sono {@code default} (vuoti): si implementano solo quelli
 * che interessano.</p>
 */
public interface PackingListListener extends EventListener {

    /** Creato un nuovo collo (o sotto collo). */
    default void contenitoreCreato(PackingListPanel sorgente, PackingContenitore contenitore) {}

    /** Eliminato un collo. */
    default void contenitoreEliminato(PackingListPanel sorgente, PackingContenitore contenitore) {}

    /** Modificati i dati di un collo. */
    default void contenitoreModificato(PackingListPanel sorgente, PackingContenitore contenitore) {}

    /** Imballata in un collo una quantita' di una riga documento. */
    default void rigaImballata(PackingListPanel sorgente,
            PackingRigaDocumento riga,
            PackingContenitore destinazione,
            double qta) {}

    /** Rimossa da un collo una riga imballata. */
    default void rigaRimossa(PackingListPanel sorgente,
            PackingRigaImballata riga,
            PackingContenitore origine) {}

    /** Cambia il nodo selezionato. */
    default void selezioneCambiata(PackingListPanel sorgente, Object nodoSelezionato) {}

    /** Modificata la packing list. */
    default void packingListModificata(PackingListPanel sorgente) {}
}
