package it.dao.atlantis.maga.proc.riordino.model;

import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStima;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Riepilogo di magazzino per una singola chiave prodotto.
 *
 * <p>Raccoglie i dati di una riga del riepilogo di magazzino (anagrafica, vendita media dei
 * periodi, CBM, merce in arrivo, date stimate di esaurimento e flag di sotto-scorta).
 */
public final class RiepilogoArticoloMagazzino {

    private final ChiaveProdotto chiave;
    private final String descrizione;
    private final BigDecimal giacenzaAttuale;
    /** Scorta minima del prodotto. */
    private final BigDecimal scortaMinima;
    /** Scorta minima ideale, quando disponibile (vuoto altrimenti). */
    private final Optional<BigDecimal> scortaMinimaIdeale;
    /** Vendita media giornaliera calcolata sul periodo dei movimenti. */
    private final BigDecimal venditaMediaGiornalieraPeriodo;
    /** Vendita media giornaliera calcolata sugli ultimi 30 giorni. */
    private final BigDecimal venditaMediaGiornalieraUltimi30Giorni;
    /** Totale dei movimenti per ogni mese. */
    private final Map<Integer, BigDecimal> totaleMovimentiPerMese;
    /** Cubatura CBM (m3) di un singolo pezzo. */
    private final BigDecimal cbmUnitario;
    /** Cubatura CBM (m3) della giacenza attuale di magazzino. */
    private final BigDecimal cbmGiacenza;
    /** Cubatura CBM (m3) della merce in arrivo. */
    private final BigDecimal cbmMerceInArrivo;
    /** Singoli ordini in arrivo con la data prevista di consegna. */
    private final List<MerceInArrivo> merceInArrivo;
    /** Quantita' totale della merce in arrivo. */
    private final BigDecimal quantitaTotaleInArrivo;
    /**
     * An empty Optional means the method gave no date; a missing key means the method was not run.
     */
    private final Map<MetodoStima, Optional<LocalDate>> dateStimateEsaurimento;
    /**
     * Computed by the caller and stored as given; it is not recomputed from stock and minimum
     * here.
     */
    private final boolean sottoScortaMinima;

    public RiepilogoArticoloMagazzino(
            ChiaveProdotto chiave,
            String descrizione,
            BigDecimal giacenzaAttuale,
            BigDecimal scortaMinima,
            Optional<BigDecimal> scortaMinimaIdeale,
            BigDecimal venditaMediaGiornalieraPeriodo,
            BigDecimal venditaMediaGiornalieraUltimi30Giorni,
            Map<Integer, BigDecimal> totaleMovimentiPerMese,
            BigDecimal cbmUnitario,
            BigDecimal cbmGiacenza,
            BigDecimal cbmMerceInArrivo,
            List<MerceInArrivo> merceInArrivo,
            BigDecimal quantitaTotaleInArrivo,
            Map<MetodoStima, Optional<LocalDate>> dateStimateEsaurimento,
            boolean sottoScortaMinima) {
        // No null checks are done here, unlike the other model classes; the caller must supply
        // every value and use Optional.empty() rather than null for the ideal minimum.
        this.chiave = chiave;
        this.descrizione = descrizione;
        this.giacenzaAttuale = giacenzaAttuale;
        this.scortaMinima = scortaMinima;
        this.scortaMinimaIdeale = scortaMinimaIdeale;
        this.venditaMediaGiornalieraPeriodo = venditaMediaGiornalieraPeriodo;
        this.venditaMediaGiornalieraUltimi30Giorni = venditaMediaGiornalieraUltimi30Giorni;
        // Maps and lists are kept as given, not copied, so later changes by the caller show
        // through the getters.
        this.totaleMovimentiPerMese = totaleMovimentiPerMese;
        this.cbmUnitario = cbmUnitario;
        this.cbmGiacenza = cbmGiacenza;
        this.cbmMerceInArrivo = cbmMerceInArrivo;
        this.merceInArrivo = merceInArrivo;
        this.quantitaTotaleInArrivo = quantitaTotaleInArrivo;
        this.dateStimateEsaurimento = dateStimateEsaurimento;
        this.sottoScortaMinima = sottoScortaMinima;
    }

    public ChiaveProdotto getChiave() {
        return chiave;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public BigDecimal getGiacenzaAttuale() {
        return giacenzaAttuale;
    }

    public BigDecimal getScortaMinima() {
        return scortaMinima;
    }

    /**
     * Scorta minima ideale, quando disponibile.
     */
    public Optional<BigDecimal> getScortaMinimaIdeale() {
        return scortaMinimaIdeale;
    }

    /**
     * True quando la scorta minima del prodotto differisce dalla scorta minima ideale piu' della
     * soglia indicata; false se la scorta minima ideale non e' disponibile.
     */
    public boolean isScortaMinimaDaRivedere(BigDecimal sogliaDifferenza) {
        // The absolute difference is compared strictly against the threshold, e.g. ideal 120,
        // minimum 100, threshold 20 gives 20 > 20 = false; threshold 19 gives true.
        return scortaMinimaIdeale
                .map(ideale -> ideale.subtract(scortaMinima).abs().compareTo(sogliaDifferenza) > 0)
                .orElse(false);
    }

    public BigDecimal getVenditaMediaGiornalieraPeriodo() {
        return venditaMediaGiornalieraPeriodo;
    }

    public BigDecimal getVenditaMediaGiornalieraUltimi30Giorni() {
        return venditaMediaGiornalieraUltimi30Giorni;
    }

    public Map<Integer, BigDecimal> getTotaleMovimentiPerMese() {
        return totaleMovimentiPerMese;
    }

    public BigDecimal getCbmUnitario() {
        return cbmUnitario;
    }

    public BigDecimal getCbmGiacenza() {
        return cbmGiacenza;
    }

    public BigDecimal getCbmMerceInArrivo() {
        return cbmMerceInArrivo;
    }

    public List<MerceInArrivo> getMerceInArrivo() {
        return merceInArrivo;
    }

    public BigDecimal getQuantitaTotaleInArrivo() {
        return quantitaTotaleInArrivo;
    }

    public Map<MetodoStima, Optional<LocalDate>> getDateStimateEsaurimento() {
        return dateStimateEsaurimento;
    }

    public Optional<LocalDate> getDataStimataEsaurimento(MetodoStima metodo) {
        // A method absent from the map is treated the same as one that gave no date.
        return dateStimateEsaurimento.getOrDefault(metodo, Optional.empty());
    }

    public boolean isSottoScortaMinima() {
        return sottoScortaMinima;
    }
}
