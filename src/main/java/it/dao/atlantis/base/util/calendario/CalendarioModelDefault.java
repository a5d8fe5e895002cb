/*
 * Keeps appointments in an in-memory list and answers range queries for the calendar. Each query
 * returns a new list filtered by overlap and sorted with ORDINE. Each mutator calls fireChange
 * when it changes something, and setEventi always calls it. Listeners are notified from a
 * snapshot, so they may register or unregister while being notified. Events edited in place are
 * not detected, so callers must invoke fireChange themselves.
 */
package it.dao.atlantis.base.util.calendario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Un modello semplice basato su una List&lt;CalendarioEvento&gt;.
 * <p>
 * Ecco come usarlo:
 * <pre>
 *   CalendarioModelDefault modello = new CalendarioModelDefault();
 *   modello.setEventi(listaQuery);
 * </pre>
 */
public class CalendarioModelDefault implements CalendarioModel {

    /**
     * Insertion order is kept and duplicates are allowed, because no mutator checks for an
     * existing entry.
     */
    private final List<CalendarioEvento> eventi = new ArrayList<CalendarioEvento>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public CalendarioModelDefault() {
    }

    public CalendarioModelDefault(List<CalendarioEvento> eventi) {
        // setEventi also fires a change here, but no listener can be registered yet.
        setEventi(eventi);
    }

    // ---- CalendarioModel --------------------------------------------------------

    /**
     * Restituisce, ordinato secondo {@link #ORDINE}, ogni impegno che si sovrappone
     * alla finestra [dataDa, dataA].
     */
    @Override
    public List<CalendarioEvento> getEventi(Date dataDa, Date dataA) {
        List<CalendarioEvento> ris = new ArrayList<CalendarioEvento>();
        for (CalendarioEvento e : eventi) {
            // Events without a start are skipped. The overlap test uses the event's end, or its
            // start when the end is null.
            if (e.getDataInizio() != null && e.occupaPeriodo(dataDa, dataA)) {
                ris.add(e);
            }
        }
        // Each call sorts a fresh list, so the caller may reorder or edit it without touching the
        // model.
        Collections.sort(ris, ORDINE);
        return ris;
    }

    // ---- accessor ---------------------------------------------------------------

    public List<CalendarioEvento> getEventi() {
        // A read-only live view, so it reflects later additions and removals.
        return java.util.Collections.unmodifiableList(eventi);
    }

    /** Sostituisce l'intero elenco degli impegni e avvisa gli ascoltatori. */
    public void setEventi(List<CalendarioEvento> nuovi) {
        // Copying first makes it possible to pass this model's own view from getEventi();
        // otherwise clear() would empty it before addAll. A null argument just empties the model.
        List<CalendarioEvento> copia = nuovi == null ? null : new ArrayList<CalendarioEvento>(nuovi);
        eventi.clear();
        if (copia != null) {
            eventi.addAll(copia);
        }
        fireChange();
    }

    public void addEvento(CalendarioEvento evento) {
        if (evento != null) {
            eventi.add(evento);
            fireChange();
        }
    }

    public void addEventi(List<CalendarioEvento> nuovi) {
        if (nuovi != null && !nuovi.isEmpty()) {
            eventi.addAll(nuovi);
            fireChange();
        }
    }

    public void removeEvento(CalendarioEvento evento) {
        // Matches by CalendarioEvento.equals, meaning an equal non-null id or the same object.
        // Only the first match is removed, and listeners hear of it only if something was removed.
        if (eventi.remove(evento)) {
            fireChange();
        }
    }

    public void clear() {
        if (!eventi.isEmpty()) {
            eventi.clear();
            fireChange();
        }
    }

    public CalendarioEvento getEventoById(Object id) {
        if (id == null) {
            return null;
        }
        for (CalendarioEvento e : eventi) {
            // Events whose id is null never match. The first match in insertion order wins.
            if (id.equals(e.getId())) {
                return e;
            }
        }
        return null;
    }

    // ---- notifica al calendario -------------------------------------------------

    public void fireChange() {
        ChangeEvent ev = new ChangeEvent(this);
        // Iterating over a copy avoids a ConcurrentModificationException when a listener adds or
        // removes listeners during notification.
        for (ChangeListener l : new ArrayList<ChangeListener>(listeners)) {
            l.stateChanged(ev);
        }
    }

    @Override
    public void addCalendarioModelListener(ChangeListener listener) {
        // Null and already registered listeners are ignored, so each is notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeCalendarioModelListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    // ---- ordinamento ------------------------------------------------------------

    /**
     * Ordine: le giornate intere e gli impegni di piu' giorni prima, poi per orario di inizio,
     * poi per durata, poi per titolo.
     */
    public static final Comparator<CalendarioEvento> ORDINE = new Comparator<CalendarioEvento>() {
        @Override
        public int compare(CalendarioEvento e1, CalendarioEvento e2) {
            boolean b1 = e1.isGiornataIntera() || e1.isMultiGiorno();
            boolean b2 = e2.isGiornataIntera() || e2.isMultiGiorno();
            if (b1 != b2) {
                return b1 ? -1 : 1;
            }
            // Both starts must be non-null, which getEventi guarantees before sorting.
            int c = e1.getDataInizio().compareTo(e2.getDataInizio());
            if (c != 0) {
                return c;
            }
            // Subtracting durations puts the longer event first, e.g. compare(90 min, 45 min)
            // gives 45-90 = -45, so the 90-minute event comes first.
            c = e2.getDurataMinuti() - e1.getDurataMinuti(); // prima i piu' lunghi
            if (c != 0) {
                return c;
            }
            // a parita' si ordina per titolo, senza distinguere maiuscole e minuscole
            String t1 = e1.getTitolo() == null ? "" : e1.getTitolo();
            String t2 = e2.getTitolo() == null ? "" : e2.getTitolo();
            // A null title compares as an empty string, so it sorts before any titled event.
            return t1.compareToIgnoreCase(t2);
        }
    };
}
