/*
 * Holds one product's inputs for an exhaustion estimate: stock via Prodotto, the starting day, two
 * daily sales averages, sales per calendar month and future arrivals. Each MetodoStimaEsaurimento
 * reads only the parts it needs from the same instance. Fields are final, but the map and list are
 * kept as the references passed in, so later changes by the caller show through.
 */
package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.Prodotto;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Raccoglie i dati di input di un calcolo, cosi' ogni
 * {@link MetodoStimaEsaurimento} riceve lo stesso input senza passare molti
 * parametri distinti.
 */
public final class DatiCalcoloEsaurimento {

    private final Prodotto prodotto;
    /**
     * This is day zero of every estimate. MediaSempliceStima adds the ceiled days to it, and
     * ConRiassortimentoStima starts its daily simulation on it.
     */
    private final LocalDate dataRiferimento;
    /**
     * Both averages must be non-null, because the estimates call compareTo on them. A zero or
     * negative value makes the method that reads it return empty.
     */
    private final BigDecimal venditaMediaGiornalieraPeriodo;
    private final BigDecimal venditaMediaGiornalieraUltimi30Giorni;
    /**
     * Months missing from the map count as zero in MediaStagionaleStima, which then uses a neutral
     * coefficient of 1 for them.
     */
    private final Map<Integer, BigDecimal> totaleMovimentiPerMese;
    /**
     * ConRiassortimentoStima adds an arrival only on a simulated day equal to its date, so entries
     * dated before dataRiferimento never count.
     */
    private final List<MerceInArrivo> arriviFuturi;

    public DatiCalcoloEsaurimento(Prodotto prodotto,
                                  LocalDate dataRiferimento,
                                  BigDecimal venditaMediaGiornalieraPeriodo,
                                  BigDecimal venditaMediaGiornalieraUltimi30Giorni,
                                  Map<Integer, BigDecimal> totaleMovimentiPerMese,
                                  List<MerceInArrivo> arriviFuturi) {
        this.prodotto = prodotto;
        this.dataRiferimento = dataRiferimento;
        this.venditaMediaGiornalieraPeriodo = venditaMediaGiornalieraPeriodo;
        this.venditaMediaGiornalieraUltimi30Giorni = venditaMediaGiornalieraUltimi30Giorni;
        this.totaleMovimentiPerMese = totaleMovimentiPerMese;
        this.arriviFuturi = arriviFuturi;
    }

    public Prodotto getProdotto() {
        return prodotto;
    }

    public LocalDate getDataRiferimento() {
        return dataRiferimento;
    }

    public BigDecimal getVenditaMediaGiornalieraPeriodo() {
        return venditaMediaGiornalieraPeriodo;
    }

    public BigDecimal getVenditaMediaGiornalieraUltimi30Giorni() {
        return venditaMediaGiornalieraUltimi30Giorni;
    }

    /** Totale movimenti (quantita) aggregato per mese (1-12). */
    public Map<Integer, BigDecimal> getTotaleMovimentiPerMese() {
        return totaleMovimentiPerMese;
    }

    /** Merce in arrivo futura. */
    public List<MerceInArrivo> getArriviFuturi() {
        return arriviFuturi;
    }
}
