package it.dao.atlantis.base.util.calendario;

import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Da dove arrivano gli impegni da visualizzare.
 */
public interface CalendarioModel {

    /**
     * Restituisce gli impegni che toccano l'intervallo [dataDa, dataA].
     */
    List<CalendarioEvento> getEventi(Date dataDa, Date dataA);

    /** Registra un ascoltatore avvisato quando gli impegni cambiano. */
    void addCalendarioModelListener(ChangeListener listener);

    /**
     * Removes a listener registered with addCalendarioModelListener.
     */
    void removeCalendarioModelListener(ChangeListener listener);

}
