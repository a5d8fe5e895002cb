package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import java.time.LocalDate;
import java.util.Optional;

/**
 * Metodo di stima della data di esaurimento della giacenza. Per aggiungere un
 * metodo basta scrivere una nuova implementazione di questa interfaccia.
 */
public interface MetodoStimaEsaurimento {

    /**
     * Ritorna la data stimata di esaurimento della giacenza, oppure vuoto se
     * non stimabile.
     */
    Optional<LocalDate> calcola(DatiCalcoloEsaurimento dati);

    /** Identifica il metodo. */
    MetodoStima getTipo();
}
