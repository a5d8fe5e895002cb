package it.dao.atlantis.base.util.calendario;

import java.awt.Color;
import java.util.Date;

/**
 * Un impegno (area di tempo) mostrato dal calendario.
 *
 * E' un POJO semplice e autosufficiente per l'uso generico: titolo, date, colore.
 * Il campo {@link #userObject} permette di agganciare un oggetto del tuo dominio
 * (es. una fattura, un DDT...) e di recuperarlo in seguito.
 */
public class CalendarioEvento {

    private Object id;
    private String titolo;
    private String descrizione;
    private String luogo;
    private Date dataInizio;
    private Date dataFine;
    /** true = impegno di giornata intera. */
    private boolean giornataIntera;
    private Color colore;
    /** Se false l'impegno non si puo' spostare. */
    private boolean modificabile = true;
    /** Aggancio libero all'oggetto del tuo dominio. */
    private Object userObject;

    public CalendarioEvento() {
    }

    public CalendarioEvento(String titolo, Date dataInizio, Date dataFine) {
        this.titolo = titolo;
        this.dataInizio = dataInizio;
        this.dataFine = dataFine;
    }

    public CalendarioEvento(Object id, String titolo, Date dataInizio, Date dataFine, Color colore) {
        this.id = id;
        this.titolo = titolo;
        this.dataInizio = dataInizio;
        this.dataFine = dataFine;
        this.colore = colore;
    }

    // ---- costruttori "comodi" ---------------------------------------------------

    /** Evento che dura l'intera giornata del giorno indicato. */
    public static CalendarioEvento giornataIntera(String titolo, Date giorno) {
        // The range runs from start to end of that day, as computed by CalendarioUtil.
        CalendarioEvento e = new CalendarioEvento(titolo,
                CalendarioUtil.inizioGiorno(giorno), CalendarioUtil.fineGiorno(giorno));
        e.setGiornataIntera(true);
        return e;
    }

    /** Evento che parte da un istante e dura {@code minuti}. */
    public static CalendarioEvento durata(String titolo, Date inizio, int minuti) {
        return new CalendarioEvento(titolo, inizio, CalendarioUtil.addMinuti(inizio, minuti));
    }

    // ---- accessor ---------------------------------------------------------------

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getLuogo() {
        return luogo;
    }

    public void setLuogo(String luogo) {
        this.luogo = luogo;
    }

    public Date getDataInizio() {
        return dataInizio;
    }

    public void setDataInizio(Date dataInizio) {
        this.dataInizio = dataInizio;
    }

    public Date getDataFine() {
        // With no end date the event collapses to an instant at its start, so callers never get a
        // null end while the start is set.
        return dataFine == null ? dataInizio : dataFine;
    }

    public void setDataFine(Date dataFine) {
        this.dataFine = dataFine;
    }

    public boolean isGiornataIntera() {
        return giornataIntera;
    }

    public void setGiornataIntera(boolean giornataIntera) {
        this.giornataIntera = giornataIntera;
    }

    public Color getColore() {
        return colore;
    }

    public void setColore(Color colore) {
        this.colore = colore;
    }

    public boolean isModificabile() {
        return modificabile;
    }

    public void setModificabile(boolean modificabile) {
        this.modificabile = modificabile;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    // ---- comodita' --------------------------------------------------------------

    public int getDurataMinuti() {
        if (dataInizio == null) {
            return 0;
        }
        long ms = getDataFine().getTime() - dataInizio.getTime();
        // Whole minutes, truncated; an end earlier than the start gives 0, not a negative
        // duration.
        return (int) Math.max(0, ms / 60000);
    }

    /** Vero se l'impegno esce dalla singola giornata (inizio e fine in giorni diversi). */
    public boolean isMultiGiorno() {
        if (dataInizio == null) {
            return false;
        }
        Date fine = getDataFine();
        // Zero-length or reversed events are never multi-day.
        if (fine.getTime() <= dataInizio.getTime()) {
            return false;
        }
        // Subtracting 1 ms makes an end exactly at midnight count as the previous day, e.g.
        // 22:00-00:00 is not multi-day.
        Date fineGiornoSpec = new Date(fine.getTime() - 1); // una fine alle 00:00 del giorno dopo non conta
        return !CalendarioUtil.stessoGiorno(dataInizio, fineGiornoSpec);
    }

    /** Vero se l'impegno tocca il giorno dato (qualunque orario). */
    public boolean occupaGiorno(Date giorno) {
        if (dataInizio == null) {
            return false;
        }
        return CalendarioUtil.sovrapposti(dataInizio, getDataFine(),
                CalendarioUtil.inizioGiorno(giorno), CalendarioUtil.fineGiorno(giorno));
    }

    /** Vero se l'impegno si sovrappone al periodo [da, a]. */
    public boolean occupaPeriodo(Date da, Date a) {
        return dataInizio != null && CalendarioUtil.sovrapposti(dataInizio, getDataFine(), da, a);
    }

    /** Sposta l'impegno lasciandone invariata la durata. */
    public void sposta(Date nuovoInizio) {
        // The duration is read before the start is changed, otherwise it would be measured against
        // the new start.
        int durata = getDurataMinuti();
        this.dataInizio = nuovoInizio;
        this.dataFine = CalendarioUtil.addMinuti(nuovoInizio, durata);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarioEvento)) {
            return false;
        }
        CalendarioEvento altro = (CalendarioEvento) obj;
        // Equality holds only for the same instance or when both ids are set and equal; two events
        // without an id are always different, even with identical fields.
        if (id != null && altro.id != null) {
            return id.equals(altro.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: without an id it falls back to identity.
        return id == null ? super.hashCode() : id.hashCode();
    }

    @Override
    public String toString() {
        return titolo == null ? "" : titolo;
    }
}
