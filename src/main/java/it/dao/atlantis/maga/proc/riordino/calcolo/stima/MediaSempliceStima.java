package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Optional;

/**
 * Stima lineare: giacenza divisa per la vendita media giornaliera del periodo.
 * Adatta a prodotti continuativi.
 */
public final class MediaSempliceStima implements MetodoStimaEsaurimento {

    @Override
    public Optional<LocalDate> calcola(DatiCalcoloEsaurimento dati) {
        BigDecimal giacenza = dati.getProdotto().getGiacenzaAttuale();
        BigDecimal venditaMediaGiornaliera = dati.getVenditaMediaGiornalieraPeriodo();

        /*
         * Nessuna vendita nel periodo: niente modello, nessuna stima.
         */
        if (venditaMediaGiornaliera.compareTo(BigDecimal.ZERO) <= 0) {
            return Optional.empty();
        }

        /*
         * Ceil perche': se la scorta copre 5,2 giorni, si esaurisce nel corso
         * del sesto giorno.
         */
        long giorniRimanenti = giacenza
                .divide(venditaMediaGiornaliera, 0, RoundingMode.CEILING)
                .longValue();

        // Negative or zero stock gives the reference date itself.
        return Optional.of(dati.getDataRiferimento().plusDays(Math.max(giorniRimanenti, 0)));
    }

    @Override
    public MetodoStima getTipo() {
        return MetodoStima.MEDIA_SEMPLICE;
    }
}
