/*
 * Immutable warehouse movement recording a quantity of one product on one date. The key, date and
 * quantity are all required and checked for null at construction.
 */
package it.dao.atlantis.maga.proc.riordino.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

/**
 * Movimento di magazzino per una certa chiave prodotto alla data indicata.
 */
public final class Movimento {

    private final ChiaveProdotto chiave;
    private final LocalDate data;
    private final BigDecimal quantita;

    public Movimento(ChiaveProdotto chiave, LocalDate data, BigDecimal quantita) {
        this.chiave = Objects.requireNonNull(chiave, "chiave non può essere null");
        this.data = Objects.requireNonNull(data, "data non può essere null");
        // The quantity is stored as given; its sign and scale are not checked.
        this.quantita = Objects.requireNonNull(quantita, "quantita non può essere null");
    }

    public ChiaveProdotto getChiave() {
        return chiave;
    }

    public LocalDate getData() {
        return data;
    }

    public BigDecimal getQuantita() {
        return quantita;
    }
}
