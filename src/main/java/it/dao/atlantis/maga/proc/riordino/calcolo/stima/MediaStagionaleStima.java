package it.dao.atlantis.maga.proc.riordino.calcolo.stima;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.Optional;

/**
 * Stima lineare sulla vendita media giornaliera, corretta mese per mese con un
 * coefficiente stagionale ricavato dallo storico delle vendite per mese.
 */
public final class MediaStagionaleStima implements MetodoStimaEsaurimento {

	/**
	 * Limite di simulazione in mesi.
	 */
	private static final int MAX_MESI_SIMULAZIONE = 36; // ~3 anni

	@Override
	public Optional<LocalDate> calcola(DatiCalcoloEsaurimento dati) {
		BigDecimal venditaMediaBase = dati.getVenditaMediaGiornalieraPeriodo();

		/*
		 * Nessuna vendita nel periodo: niente media base su cui basarsi,
		 * nessuna stima.
		 */
		if (venditaMediaBase.compareTo(BigDecimal.ZERO) <= 0) {
			return Optional.empty();
		}

		Map<Integer, BigDecimal> venditePerMese = dati.getTotaleMovimentiPerMese();
		BigDecimal mediaMensileStorica = mediaSuiMesiConVendite(venditePerMese);

		BigDecimal giacenzaResidua = dati.getProdotto().getGiacenzaAttuale();
		LocalDate cursore = dati.getDataRiferimento();

		// The loop stops as soon as remaining stock is no longer positive; if it starts at or
		// below zero, the result is empty.
		for (int i = 0; i < MAX_MESI_SIMULAZIONE && giacenzaResidua.compareTo(BigDecimal.ZERO) > 0; i++) {
			YearMonth mesecorrente = YearMonth.from(cursore);
			/* dal giorno del cursore al fine mese (incluso) */
			int giorniRimanentiNelMese = mesecorrente.lengthOfMonth() - cursore.getDayOfMonth() + 1;

			BigDecimal coefficiente = coefficienteStagionale(venditePerMese, mediaMensileStorica,
					cursore.getMonthValue());
			BigDecimal venditaMediaGiornalieraCorretta = venditaMediaBase.multiply(coefficiente);
			// Consumption covers only the days left in the month, so the first month is partial.
			BigDecimal consumoPossibileNelMese = venditaMediaGiornalieraCorretta.multiply(BigDecimal.valueOf(giorniRimanentiNelMese));

			// Equality counts as running out within this month.
			if (consumoPossibileNelMese.compareTo(giacenzaResidua) >= 0) {
				/*
				 * La scorta finisce in questo mese: esaurimento al ceil dei giorni coperti
				 * dalla giacenza residua a questa velocita'. Con vendita corretta nulla
				 * non si puo' dividere: nessuna stima.
				 */
				if (venditaMediaGiornalieraCorretta.compareTo(BigDecimal.ZERO) <= 0) {
					return Optional.empty();
				}
				long giorniNelMese = giacenzaResidua
						.divide(venditaMediaGiornalieraCorretta, 0, RoundingMode.CEILING)
						.longValue();
				// Days are counted from the cursor, the first day of the month after the first
				// one, so the date may land within the same month.
				return Optional.of(cursore.plusDays(Math.max(giorniNelMese, 0)));
			}

			giacenzaResidua = giacenzaResidua.subtract(consumoPossibileNelMese);
			// Moves the cursor to the 1st of the next month.
			cursore = cursore.plusDays(giorniRimanentiNelMese);
		}

		/* Superato l'orizzonte senza esaurimento. */
		return Optional.empty();
	}

	/**
	 * Media delle quantita movimentate sui soli mesi con vendite positive. I
	 * mesi a zero non entrano nella media.
	 */
	private BigDecimal mediaSuiMesiConVendite(Map<Integer, BigDecimal> venditePerMese) {
		BigDecimal totale = BigDecimal.ZERO;
		int mesiConVendite = 0;
		for (BigDecimal v : venditePerMese.values()) {
			if (v.compareTo(BigDecimal.ZERO) > 0) {
				totale = totale.add(v);
				mesiConVendite++;
			}
		}
		if (mesiConVendite == 0) {
			return BigDecimal.ZERO;
		}
		// Months at zero or below do not lower the average. E.g. totals 120, 120, 9 give 83 each.
		return totale.divide(BigDecimal.valueOf(mesiConVendite), 10, RoundingMode.HALF_UP);
	}

	/**
	 * Fattore moltiplicativo della vendita giornaliera per quel mese: rapporto
	 * tra le vendite del mese e la media storica dei mesi con vendite. Senza
	 * storico o senza vendite in quel mese, coefficiente neutro (1).
	 */
	private BigDecimal coefficienteStagionale(Map<Integer, BigDecimal> venditePerMese,
			BigDecimal mediaMensileStorica, int mese) {
		if (mediaMensileStorica.compareTo(BigDecimal.ZERO) <= 0) {
			return BigDecimal.ONE;
		}
		BigDecimal venditeDelMese = venditePerMese.getOrDefault(mese, BigDecimal.ZERO);
		// A month with no sales counts as neutral, not zero, so the simulation does not stop
		// there.
		if (venditeDelMese.compareTo(BigDecimal.ZERO) <= 0) {
			return BigDecimal.ONE;
		}
		// E.g. June 120 against an average of 83 gives about 1.45; a quiet month with 9 gives
		// about 0.11.
		return venditeDelMese.divide(mediaMensileStorica, 10, RoundingMode.HALF_UP);
	}

	@Override
	public MetodoStima getTipo() {
		return MetodoStima.MEDIA_STAGIONALE;
	}
}
