/*
 * Runs MotoreRiordino on the same data each time: one or two size variants selling 2 pieces a day
 * over a 30-day window that ends on OGGI. It checks the per-variant figures from elabora and the
 * per-article totals from elaboraPerArticolo. It also covers which rules make the ideal stock or
 * the run-out date unavailable, and which arguments are rejected with IllegalArgumentException.
 */
package it.dao.atlantis.maga.proc.riordino.calcolo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStima;
import it.dao.atlantis.maga.proc.riordino.model.ChiaveProdotto;
import it.dao.atlantis.maga.proc.riordino.model.Fornitore;
import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.Movimento;
import it.dao.atlantis.maga.proc.riordino.model.Prodotto;
import it.dao.atlantis.maga.proc.riordino.model.RiepilogoArticoloMagazzino;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MotoreRiordinoTest {

	private static final LocalDate OGGI = LocalDate.of(2026, 6, 19);
	/**
	 * Taking 29 days off makes the window 30 days long counting both ends, as the averages below
	 * need.
	 */
	private static final LocalDate INIZIO = OGGI.minusDays(29);
	/**
	 * L and M differ only in the third field, so elaboraPerArticolo groups both under the article
	 * code "MGL".
	 */
	private final ChiaveProdotto L = new ChiaveProdotto("MGL", "ROS", "L", "", "");
	private final ChiaveProdotto M = new ChiaveProdotto("MGL", "ROS", "M", "", "");

	private Prodotto prodotto(ChiaveProdotto k, String giacenza, String fornitore) {
		return new Prodotto(k, "Maglia", new BigDecimal("50"), new BigDecimal(giacenza), new BigDecimal("10"), new BigDecimal("20"),
				new BigDecimal("30"), fornitore);
	}

	/** due pezzi al giorno per ogni variante su tutto il periodo di 30 giorni */
	private List<Movimento> vendite(ChiaveProdotto... chiavi) {
		List<Movimento> l = new ArrayList<>();
		// The loop includes OGGI, so it yields 30 movements per key and an average of exactly 2 a
		// day.
		for (LocalDate d = INIZIO; !d.isAfter(OGGI); d = d.plusDays(1)) {
			for (ChiaveProdotto k : chiavi) {
				l.add(new Movimento(k, d, new BigDecimal("2")));
			}
		}
		return l;
	}

	@Test
	void propostaDiRiordinoDiUnaVariante() {
		// The arrival dated before OGGI is in the input only to show that it is dropped.
		List<MerceInArrivo> arrivi = Arrays.asList(new MerceInArrivo(L, new BigDecimal("20"), OGGI.plusDays(5), "ORD-1"),
				new MerceInArrivo(L, new BigDecimal("99"), OGGI.minusDays(3), "ORD-VECCHIO"));
		// The arguments 5 and 0.95 are the days added to the supplier's 10-day lead time and the
		// service level; 10 + 5 = 15 days at 2 a day gives the 30 below.
		Map<ChiaveProdotto, RiepilogoArticoloMagazzino> r = new MotoreRiordino().elabora(Arrays.asList(prodotto(L, "40", "F1")),
				vendite(L), arrivi, Arrays.asList(new Fornitore("F1", "Tessile", 10, 0)), 5, 0.95, INIZIO, OGGI);

		RiepilogoArticoloMagazzino l = r.get(L);
		assertEquals(0, l.getVenditaMediaGiornalieraPeriodo().compareTo(new BigDecimal("2")));
		assertEquals(0, l.getVenditaMediaGiornalieraUltimi30Giorni().compareTo(new BigDecimal("2")));
		assertTrue(l.isSottoScortaMinima());
		// vendite costanti: nessuna scorta statistica, domanda su 10 + 5 giorni
		assertEquals(0, l.getScortaMinimaIdeale().get().compareTo(new BigDecimal("30")));
		assertEquals(0, l.getCbmUnitario().compareTo(new BigDecimal("0.006")));
		// 40 pieces in stock times 0.006 per piece gives 0.24.
		assertEquals(0, l.getCbmGiacenza().compareTo(new BigDecimal("0.24")));
		// l'arrivo gia' passato non conta
		assertEquals(1, l.getMerceInArrivo().size());
		assertEquals(0, l.getQuantitaTotaleInArrivo().compareTo(new BigDecimal("20")));
		// 40 pieces at 2 a day last 20 days; the restocking method also counts the 20 pieces
		// arriving in 5 days and gives a later date.
		assertEquals(OGGI.plusDays(20), l.getDataStimataEsaurimento(MetodoStima.MEDIA_SEMPLICE).get());
		assertEquals(OGGI.plusDays(29), l.getDataStimataEsaurimento(MetodoStima.CON_RIASSORTIMENTO).get());
		// 19 days of the window fall in month 6, and at 2 a day that makes 38.
		assertEquals(0, l.getTotaleMovimentiPerMese().get(6).compareTo(new BigDecimal("38")));
	}

	@Test
	void varianteAggregataPerArticolo() {
		Map<String, RiepilogoArticoloMagazzino> r = new MotoreRiordino().elaboraPerArticolo(
				Arrays.asList(prodotto(L, "40", "F1"), prodotto(M, "20", "F1")), vendite(L, M), Collections.emptyList(),
				Arrays.asList(new Fornitore("F1", "Tessile", 10, 0)), 5, 0.95, INIZIO, OGGI);
		RiepilogoArticoloMagazzino a = r.get("MGL");
		assertEquals(1, r.size());
		// The stocks add up, 40 + 20 = 60, and so do the sales, 2 + 2 = 4, so 60 / 4 gives a
		// run-out in 15 days and 60 × 0.006 gives 0.36.
		assertEquals(0, a.getGiacenzaAttuale().compareTo(new BigDecimal("60")));
		assertEquals(0, a.getScortaMinima().compareTo(new BigDecimal("100")));
		assertEquals(0, a.getVenditaMediaGiornalieraPeriodo().compareTo(new BigDecimal("4")));
		assertEquals(0, a.getCbmGiacenza().compareTo(new BigDecimal("0.36")));
		assertEquals(OGGI.plusDays(15), a.getDataStimataEsaurimento(MetodoStima.MEDIA_SEMPLICE).get());
	}

	@Test
	void regoleDiCalcoloERifiuti() {
		MotoreRiordino m = new MotoreRiordino();
		List<Prodotto> p = Arrays.asList(prodotto(L, "40", "SCONOSCIUTO"));
		// The last value, 2, is the supplier's lead-time variability, which adds the safety stock
		// that turns 30 into 37.
		List<Fornitore> f = Arrays.asList(new Fornitore("F1", "Tessile", 10, 2));
		// senza il fornitore del prodotto la scorta ideale non e' disponibile
		assertFalse(m.elabora(p, vendite(L), Collections.emptyList(), f, 5, 0.95, INIZIO, OGGI).get(L).getScortaMinimaIdeale().isPresent());
		// variabilita' del lead time: 2 * 15 + 1.645 * sqrt(2^2 * 2^2) = 36.58 -> 37
		RiepilogoArticoloMagazzino r = m.elabora(Arrays.asList(prodotto(L, "40", "F1")), vendite(L), Collections.emptyList(), f, 5, 0.95,
				INIZIO, OGGI).get(L);
		assertEquals(0, r.getScortaMinimaIdeale().get().compareTo(new BigDecimal("37")));
		// The normal quantile for 0.95 is about 1.6449, the 1.645 used in the comment above.
		assertEquals(1.6449, MotoreRiordino.quantileNormale(0.95), 1e-4);
		// senza vendite nessuna data di esaurimento
		assertFalse(m.elabora(p, Collections.emptyList(), Collections.emptyList(), f, 5, 0.95, INIZIO, OGGI).get(L)
				.getDataStimataEsaurimento(MetodoStima.MEDIA_SEMPLICE).isPresent());
		// The three rejected calls use a negative number of days, a service level of exactly 1.0,
		// and a start date after the end date.
		assertThrows(IllegalArgumentException.class, () -> m.elabora(p, vendite(L), Collections.emptyList(), f, -1, 0.95, INIZIO, OGGI));
		assertThrows(IllegalArgumentException.class, () -> m.elabora(p, vendite(L), Collections.emptyList(), f, 5, 1.0, INIZIO, OGGI));
		assertThrows(IllegalArgumentException.class, () -> m.elaboraPerArticolo(p, vendite(L), Collections.emptyList(), f, 5, 0.95, OGGI,
				INIZIO));
	}
}
