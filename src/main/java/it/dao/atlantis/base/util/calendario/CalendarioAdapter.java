package it.dao.atlantis.base.util.calendario;

import java.util.Date;

/**
 * Classe base con i metodi di {@link CalendarioListener} gia' vuoti.
 * Utile quando interessa reagire solo a una piccola parte delle azioni:
 * si estende questa classe e si sovrascrive solo quello che serve.
 */
public abstract class CalendarioAdapter implements CalendarioListener {

    /**
     * Every notification is a no-op here; subclasses override only the callbacks they care about.
     */
    @Override
    public void giornoSelezionato(Date giorno) {
    }

    @Override
    public void giornoAttivato(Date giorno) {
    }

    @Override
    public void intervalloSelezionato(Date inizio, Date fine, boolean giornataIntera) {
    }

    @Override
    public void eventoSelezionato(CalendarioEvento evento) {
    }

    @Override
    public void eventoAttivato(CalendarioEvento evento) {
    }

    @Override
    public boolean eventoSpostato(CalendarioEvento evento, Date nuovoInizio, Date nuovaFine) {
        // Accepting is the default, so a listener that does not override this method lets every
        // dragged event keep its new position.
        return true;
    }

    @Override
    public void periodoCambiato(Date inizio, Date fine) {
    }
}
