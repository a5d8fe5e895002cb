package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

/**
 * Stima con riassortimento: simula giorno per giorno il consumo alla vendita
 * media giornaliera del periodo, aggiungendo alla giacenza le merci in arrivo
 * nel giorno esatto della loro {@code dataArrivoPrevista}.
 */
public final class ConRiassortimentoStima implements MetodoStimaEsaurimento {

    /**
     * Limite di simulazione in giorni, anche con riassortimenti. Superato questo
     * orizzonte senza esaurimento si considera "non si esaurisce".
     */
    private static final int MAX_GIORNI_SIMULAZIONE = 730; // ~2 anni

    @Override
    public Optional<LocalDate> calcola(DatiCalcoloEsaurimento dati) {
        BigDecimal venditaMediaGiornaliera = dati.getVenditaMediaGiornalieraPeriodo();
        // With no sales stock never falls, so nothing is simulated.
        if (venditaMediaGiornaliera.compareTo(BigDecimal.ZERO) <= 0) {
            return Optional.empty();
        }

        BigDecimal giacenza = dati.getProdotto().getGiacenzaAttuale();
        List<MerceInArrivo> arrivi = dati.getArriviFuturi();
        LocalDate cursore = dati.getDataRiferimento();

        // Day 0 is the reference date itself, so an item can run out on that same day.
        for (int giorno = 0; giorno < MAX_GIORNI_SIMULAZIONE; giorno++) {
            /* 1) prima arriva la merce prevista per questo giorno (se c'e')... */
            for (MerceInArrivo arrivo : arrivi) {
                if (arrivo.getDataArrivoPrevista().isEqual(cursore)) {
                    giacenza = giacenza.add(arrivo.getQuantita());
                }
            }
            /* 2) ...poi si consuma la vendita media del giorno. */
            giacenza = giacenza.subtract(venditaMediaGiornaliera);

            /*
             * Se dopo le vendite del giorno la giacenza e' esaurita (<= 0), si e'
             * finiti in questo stesso giorno.
             */
            if (giacenza.compareTo(BigDecimal.ZERO) <= 0) {
                return Optional.of(cursore);
            }
            cursore = cursore.plusDays(1);
        }
        /* Nessun esaurimento entro l'orizzonte di simulazione */
        return Optional.empty();
    }

    @Override
    public MetodoStima getTipo() {
        return MetodoStima.CON_RIASSORTIMENTO;
    }
}
