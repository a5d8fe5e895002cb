/*
 * Immutable record of a quantity of one product expected to arrive on a planned date, optionally
 * linked to an order number. The key, quantity and date are required and a null for any of them
 * throws NullPointerException.
 */
package it.dao.atlantis.maga.proc.riordino.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Objects;

/**
 * Quantita' di merce in arrivo per una certa chiave prodotto, con data prevista.
 */
public final class MerceInArrivo {

    private final ChiaveProdotto chiave;
    private final BigDecimal quantita;
    private final LocalDate dataArrivoPrevista;
    private final String numeroOrdine;

    public MerceInArrivo(ChiaveProdotto chiave, BigDecimal quantita, LocalDate dataArrivoPrevista, String numeroOrdine) {
        this.chiave = Objects.requireNonNull(chiave, "chiave non puÃ² essere null");
        this.quantita = Objects.requireNonNull(quantita, "quantita non puÃ² essere null");
        this.dataArrivoPrevista = Objects.requireNonNull(dataArrivoPrevista, "dataArrivoPrevista non puÃ² essere null");
        // The order number is not checked, so callers of getNumeroOrdine must handle null.
        this.numeroOrdine = numeroOrdine;
    }

    public ChiaveProdotto getChiave() {
        return chiave;
    }

    public BigDecimal getQuantita() {
        return quantita;
    }

    public LocalDate getDataArrivoPrevista() {
        return dataArrivoPrevista;
    }

    public String getNumeroOrdine() {
        return numeroOrdine;
    }
}
