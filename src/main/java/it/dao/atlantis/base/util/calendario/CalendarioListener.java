package it.dao.atlantis.base.util.calendario;

import java.util.Date;

/**
 * Riceve le azioni fatte sul calendario.
 *
 * Il calendario segnala l'azione e tocca a te reagire, aggiornando il tuo modello.
 */
public interface CalendarioListener {

    /** Un giorno e' stato selezionato. */
    void giornoSelezionato(Date giorno);

    /** Un giorno e' stato attivato. */
    void giornoAttivato(Date giorno);

    /** E' stato selezionato un intervallo di tempo. */
    void intervalloSelezionato(Date inizio, Date fine, boolean giornataIntera);

    /** Un impegno e' stato selezionato. */
    void eventoSelezionato(CalendarioEvento evento);

    /** Un impegno e' stato attivato: apri il tuo dettaglio. */
    void eventoAttivato(CalendarioEvento evento);

    /**
     * L'impegno e' stato trascinato in un altro orario.
     * Restituisci {@code true} per accettare lo spostamento, {@code false} per rifiutarlo.
     */
    boolean eventoSpostato(CalendarioEvento evento, Date nuovoInizio, Date nuovaFine);

    /** E' stato cambiato il periodo visualizzato. */
    void periodoCambiato(Date inizio, Date fine);
}
