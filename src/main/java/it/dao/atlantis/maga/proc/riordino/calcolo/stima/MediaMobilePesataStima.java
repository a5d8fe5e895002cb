package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Optional;

/**
 * Stima basata sulla vendita media giornaliera degli ultimi 30 giorni, piu'
 * sensibile all'andamento recente. Non considera merci in arrivo ne'
 * variazioni stagionali. Se negli ultimi 30 giorni non ci sono state vendite
 * restituisce {@code Optional.empty()}.
 */
public final class MediaMobilePesataStima implements MetodoStimaEsaurimento {

    @Override
    public Optional<LocalDate> calcola(DatiCalcoloEsaurimento dati) {
        BigDecimal giacenza = dati.getProdotto().getGiacenzaAttuale();
        // The name says weighted, but only the plain 30-day average arrives here.
        BigDecimal venditaMediaRecente = dati.getVenditaMediaGiornalieraUltimi30Giorni();

        /*
         * Nessuna vendita negli ultimi 30 giorni: niente dato recente sul
         * consumo, nessuna stima.
         */
        if (venditaMediaRecente.compareTo(BigDecimal.ZERO) <= 0) {
            return Optional.empty();
        }
        /*
         * Ceil perche' la scorta oltre i giorni pieni consuma un giorno in piu'
         * (quello parziale).
         */
        long giorniRimanenti = giacenza
                .divide(venditaMediaRecente, 0, RoundingMode.CEILING)
                .longValue();
        return Optional.of(dati.getDataRiferimento().plusDays(Math.max(giorniRimanenti, 0)));
    }

    @Override
    public MetodoStima getTipo() {
        return MetodoStima.MEDIA_MOBILE_PESATA;
    }
}
