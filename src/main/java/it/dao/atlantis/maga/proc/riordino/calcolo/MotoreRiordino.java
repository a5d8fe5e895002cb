package it.dao.atlantis.maga.proc.riordino.calcolo;

import it.dao.atlantis.maga.proc.riordino.calcolo.stima.ConRiassortimentoStima;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.DatiCalcoloEsaurimento;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MediaMobilePesataStima;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MediaSempliceStima;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MediaStagionaleStima;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStima;
import it.dao.atlantis.maga.proc.riordino.calcolo.stima.MetodoStimaEsaurimento;
import it.dao.atlantis.maga.proc.riordino.model.ChiaveProdotto;
import it.dao.atlantis.maga.proc.riordino.model.Fornitore;
import it.dao.atlantis.maga.proc.riordino.model.MerceInArrivo;
import it.dao.atlantis.maga.proc.riordino.model.Movimento;
import it.dao.atlantis.maga.proc.riordino.model.Prodotto;
import it.dao.atlantis.maga.proc.riordino.model.RiepilogoArticoloMagazzino;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Motore di calcolo del riordino: per ogni prodotto (articolo o variante) ricava dai movimenti di
 * vendita la vendita media giornaliera del periodo e degli ultimi 30 giorni e il totale per mese,
 * dalla merce in arrivo le quantita' attese, dalle dimensioni la cubatura (CBM), dal lead time del
 * fornitore la scorta minima ideale e con i metodi di stima le date di esaurimento della giacenza.
 * <p>
 * Scorta minima ideale = domanda nel lead time piu' i giorni extra di sicurezza, piu' la scorta di
 * sicurezza statistica z * sqrt(LT * sd^2 + d^2 * sLT^2), con d vendita media giornaliera del
 * periodo, sd deviazione standard delle vendite giornaliere del periodo, LT e sLT lead time e sua
 * deviazione standard del fornitore e z il quantile della normale del livello di servizio;
 * arrotondata per eccesso al pezzo. Senza fornitore del prodotto non e' disponibile.
 */
public class MotoreRiordino {

	/** Cifre decimali delle medie giornaliere. */
	private static final int SCALA_MEDIE = 4;
	/** Cifre decimali delle cubature (m3). */
	private static final int SCALA_CBM = 6;
	/**
	 * This converts cm3 to m3. For example, 50 x 40 x 30 cm = 60000 cm3 = 0.060000 m3.
	 */
	private static final BigDecimal CM3_PER_M3 = new BigDecimal(1000000);
	/**
	 * The window covers 30 days ending on dataRiferimento, both ends included, so it starts 29
	 * days before.
	 */
	private static final int GIORNI_RECENTI = 30;

	/**
	 * The methods run in this order and each fills the date of its own MetodoStima. Two methods
	 * with the same type would overwrite each other in the EnumMap.
	 */
	private final List<MetodoStimaEsaurimento> p_metodi = Arrays.asList(new MediaSempliceStima(), new MediaStagionaleStima(),
			new MediaMobilePesataStima(), new ConRiassortimentoStima());

	/**
	 * Riepilogo per ogni prodotto (una voce per chiave, nell'ordine dei prodotti).
	 *
	 * @param movimenti            vendite: quantita' positive (un reso e' negativo)
	 * @param arrivi               merce ordinata ai fornitori; contano gli arrivi previsti dalla data di riferimento in poi
	 * @param giorniExtraSicurezza giorni aggiunti al lead time per la domanda coperta (>= 0)
	 * @param livelloServizio      probabilita' di non andare in rottura nel lead time, fra 0 e 1 esclusi
	 * @param inizioPeriodo        primo giorno del periodo delle medie (compreso)
	 * @param dataRiferimento      ultimo giorno del periodo e data da cui partono le stime
	 */
	public Map<ChiaveProdotto, RiepilogoArticoloMagazzino> elabora(List<Prodotto> prodotti, List<Movimento> movimenti,
			List<MerceInArrivo> arrivi, List<Fornitore> fornitori, int giorniExtraSicurezza, double livelloServizio,
			LocalDate inizioPeriodo, LocalDate dataRiferimento) {
		// The parameters are checked before any product is processed, so invalid input fails
		// before any result is built.
		controllaParametri(giorniExtraSicurezza, livelloServizio, inizioPeriodo, dataRiferimento);
		Map<ChiaveProdotto, RiepilogoArticoloMagazzino> result = new LinkedHashMap<ChiaveProdotto, RiepilogoArticoloMagazzino>();
		for (Prodotto p : prodotti) {
			List<Movimento> movProd = new ArrayList<Movimento>();
			for (Movimento m : movimenti) {
				// Movements and arrivals are matched on the full key, variants included. Entries
				// for products not in the list are ignored.
				if (m.getChiave().equals(p.getChiave())) {
					movProd.add(m);
				}
			}
			List<MerceInArrivo> arriviProd = new ArrayList<MerceInArrivo>();
			for (MerceInArrivo a : arrivi) {
				if (a.getChiave().equals(p.getChiave())) {
					arriviProd.add(a);
				}
			}
			// A duplicate key replaces the earlier summary but keeps its position. An unknown or
			// null supplier code gives null here, and the ideal minimum stock is then empty.
			result.put(p.getChiave(), calcola(p, movProd, arriviProd, fornitore(fornitori, p.getCodiceFornitore()),
					giorniExtraSicurezza, livelloServizio, inizioPeriodo, dataRiferimento));
		}
		return result;
	}

	/**
	 * Come {@link #elabora}, ma le varianti di uno stesso articolo sono sommate in un'unica voce
	 * per codice articolo: giacenze, scorte minime, movimenti, arrivi e cubature si sommano;
	 * descrizione e fornitore sono quelli della prima variante.
	 */
	public Map<String, RiepilogoArticoloMagazzino> elaboraPerArticolo(List<Prodotto> prodotti, List<Movimento> movimenti,
			List<MerceInArrivo> arrivi, List<Fornitore> fornitori, int giorniExtraSicurezza, double livelloServizio,
			LocalDate inizioPeriodo, LocalDate dataRiferimento) {
		controllaParametri(giorniExtraSicurezza, livelloServizio, inizioPeriodo, dataRiferimento);
		Map<ChiaveProdotto, RiepilogoArticoloMagazzino> varianti = elabora(prodotti, movimenti, arrivi, fornitori, giorniExtraSicurezza,
				livelloServizio, inizioPeriodo, dataRiferimento);

		LinkedHashMap<String, List<Prodotto>> gruppi = new LinkedHashMap<String, List<Prodotto>>();
		for (Prodotto p : prodotti) {
			// Articles keep the order in which they first appear among the products.
			gruppi.computeIfAbsent(p.getChiave().getCodiceArticolo(), k -> new ArrayList<Prodotto>()).add(p);
		}

		Map<String, RiepilogoArticoloMagazzino> result = new LinkedHashMap<String, RiepilogoArticoloMagazzino>();
		for (Map.Entry<String, List<Prodotto>> g : gruppi.entrySet()) {
			String codArt = g.getKey();
			// The aggregate key has empty variant fields.
			ChiaveProdotto chiave = new ChiaveProdotto(codArt, "", "", "", "");
			Prodotto primo = g.getValue().get(0);
			BigDecimal scortaMin = BigDecimal.ZERO;
			BigDecimal giacenza = BigDecimal.ZERO;
			BigDecimal cbmGiacenza = BigDecimal.ZERO;
			BigDecimal cbmArrivo = BigDecimal.ZERO;
			for (Prodotto p : g.getValue()) {
				scortaMin = scortaMin.add(p.getScortaMinima());
				giacenza = giacenza.add(p.getGiacenzaAttuale());
				RiepilogoArticoloMagazzino rv = varianti.get(p.getChiave());
				cbmGiacenza = cbmGiacenza.add(rv.getCbmGiacenza());
				cbmArrivo = cbmArrivo.add(rv.getCbmMerceInArrivo());
			}
			// The dimensions of the first variant matter only for the fallback unit volume below.
			Prodotto aggregato = new Prodotto(chiave, primo.getDescrizione(), scortaMin, giacenza, primo.getAltezzaCm(),
					primo.getLarghezzaCm(), primo.getProfonditaCm(), primo.getCodiceFornitore());
			List<Movimento> movArt = new ArrayList<Movimento>();
			for (Movimento m : movimenti) {
				if (m.getChiave().getCodiceArticolo().equals(codArt)) {
					// Movements are re-keyed to the aggregate key so that they are treated as one
					// product. Arrivals keep their key, since calcola does not filter them by key.
					movArt.add(new Movimento(chiave, m.getData(), m.getQuantita()));
				}
			}
			List<MerceInArrivo> arriviArt = new ArrayList<MerceInArrivo>();
			for (MerceInArrivo a : arrivi) {
				if (a.getChiave().getCodiceArticolo().equals(codArt)) {
					arriviArt.add(a);
				}
			}
			RiepilogoArticoloMagazzino r = calcola(aggregato, movArt, arriviArt, fornitore(fornitori, primo.getCodiceFornitore()),
					giorniExtraSicurezza, livelloServizio, inizioPeriodo, dataRiferimento);
			// cubature: somma di quelle delle varianti; unitaria media pesata sulla giacenza
			BigDecimal cbmUnitario = giacenza.compareTo(BigDecimal.ZERO) > 0
					? cbmGiacenza.divide(giacenza, SCALA_CBM, RoundingMode.HALF_UP)
					: r.getCbmUnitario();
			result.put(codArt, new RiepilogoArticoloMagazzino(chiave, r.getDescrizione(), r.getGiacenzaAttuale(), r.getScortaMinima(),
					r.getScortaMinimaIdeale(), r.getVenditaMediaGiornalieraPeriodo(), r.getVenditaMediaGiornalieraUltimi30Giorni(),
					r.getTotaleMovimentiPerMese(), cbmUnitario, cbmGiacenza.setScale(SCALA_CBM, RoundingMode.HALF_UP),
					cbmArrivo.setScale(SCALA_CBM, RoundingMode.HALF_UP), r.getMerceInArrivo(), r.getQuantitaTotaleInArrivo(),
					r.getDateStimateEsaurimento(), r.isSottoScortaMinima()));
		}
		return result;
	}

	private RiepilogoArticoloMagazzino calcola(Prodotto p, List<Movimento> movimenti, List<MerceInArrivo> arrivi, Fornitore fornitore,
			int giorniExtraSicurezza, double livelloServizio, LocalDate inizioPeriodo, LocalDate dataRiferimento) {
		// Both ends are included: 1 to 31 January gives 31 days. The parameter check guarantees at
		// least 1, so the array is never empty and the divisor is never zero.
		long giorniPeriodo = ChronoUnit.DAYS.between(inizioPeriodo, dataRiferimento) + 1;
		LocalDate inizioRecenti = dataRiferimento.minusDays(GIORNI_RECENTI - 1);

		// vendite giornaliere del periodo, totale recente e totali per mese (tutto lo storico fino alla data)
		BigDecimal[] perGiorno = new BigDecimal[(int) giorniPeriodo];
		Arrays.fill(perGiorno, BigDecimal.ZERO);
		BigDecimal totPeriodo = BigDecimal.ZERO;
		BigDecimal totRecenti = BigDecimal.ZERO;
		Map<Integer, BigDecimal> perMese = new TreeMap<Integer, BigDecimal>();
		for (Movimento m : movimenti) {
			LocalDate d = m.getData();
			// Movements after the reference date are ignored.
			if (d.isAfter(dataRiferimento)) {
				continue;
			}
			// Months are keyed 1-12 across every year up to the date, so January of two years is
			// summed together. The TreeMap keeps the months in ascending order.
			perMese.merge(d.getMonthValue(), m.getQuantita(), BigDecimal::add);
			if (!d.isBefore(inizioPeriodo)) {
				// idx is between 0 and giorniPeriodo - 1, because d lies within the period.
				int idx = (int) ChronoUnit.DAYS.between(inizioPeriodo, d);
				perGiorno[idx] = perGiorno[idx].add(m.getQuantita());
				totPeriodo = totPeriodo.add(m.getQuantita());
			}
			// The recent window does not depend on the period. A movement can count here even if
			// it falls before inizioPeriodo, and the average below always divides by 30.
			if (!d.isBefore(inizioRecenti)) {
				totRecenti = totRecenti.add(m.getQuantita());
			}
		}
		// Example: 62 pieces over 31 days give 2.0000.
		BigDecimal mediaPeriodo = totPeriodo.divide(BigDecimal.valueOf(giorniPeriodo), SCALA_MEDIE, RoundingMode.HALF_UP);
		BigDecimal mediaRecenti = totRecenti.divide(BigDecimal.valueOf(GIORNI_RECENTI), SCALA_MEDIE, RoundingMode.HALF_UP);

		// merce in arrivo dalla data di riferimento in poi
		List<MerceInArrivo> arriviFuturi = new ArrayList<MerceInArrivo>();
		BigDecimal qtaArrivo = BigDecimal.ZERO;
		for (MerceInArrivo a : arrivi) {
			// An arrival due on the reference date itself is included. Earlier arrivals are
			// dropped.
			if (!a.getDataArrivoPrevista().isBefore(dataRiferimento)) {
				arriviFuturi.add(a);
				qtaArrivo = qtaArrivo.add(a.getQuantita());
			}
		}

		BigDecimal cbmUnitario = p.getAltezzaCm().multiply(p.getLarghezzaCm()).multiply(p.getProfonditaCm()).divide(CM3_PER_M3, SCALA_CBM,
				RoundingMode.HALF_UP);
		// Negative stock or a negative incoming quantity counts as zero volume.
		BigDecimal cbmGiacenza = cbmUnitario.multiply(p.getGiacenzaAttuale().max(BigDecimal.ZERO)).setScale(SCALA_CBM, RoundingMode.HALF_UP);
		BigDecimal cbmArrivo = cbmUnitario.multiply(qtaArrivo.max(BigDecimal.ZERO)).setScale(SCALA_CBM, RoundingMode.HALF_UP);

		Optional<BigDecimal> scortaIdeale = Optional.empty();
		if (fornitore != null) {
			scortaIdeale = Optional.of(scortaMinimaIdeale(perGiorno, mediaPeriodo, fornitore, giorniExtraSicurezza, livelloServizio));
		}

		DatiCalcoloEsaurimento dati = new DatiCalcoloEsaurimento(p, dataRiferimento, mediaPeriodo, mediaRecenti, perMese, arriviFuturi);
		Map<MetodoStima, Optional<LocalDate>> date = new EnumMap<MetodoStima, Optional<LocalDate>>(MetodoStima.class);
		for (MetodoStimaEsaurimento metodo : p_metodi) {
			date.put(metodo.getTipo(), metodo.calcola(dati));
		}

		// The comparison is strict: stock equal to the minimum is not under the minimum.
		boolean sottoScorta = p.getGiacenzaAttuale().compareTo(p.getScortaMinima()) < 0;
		return new RiepilogoArticoloMagazzino(p.getChiave(), p.getDescrizione(), p.getGiacenzaAttuale(), p.getScortaMinima(), scortaIdeale,
				mediaPeriodo, mediaRecenti, perMese, cbmUnitario, cbmGiacenza, cbmArrivo, arriviFuturi, qtaArrivo, date, sottoScorta);
	}

	/** Domanda nel lead time (con i giorni extra) piu' scorta di sicurezza, per eccesso al pezzo. */
	private static BigDecimal scortaMinimaIdeale(BigDecimal[] perGiorno, BigDecimal media, Fornitore f, int giorniExtra,
			double livelloServizio) {
		// This is the population variance (divided by n) over every day of the period, days with
		// no sales included.
		double d = media.doubleValue();
		double varianza = 0;
		for (BigDecimal v : perGiorno) {
			double s = v.doubleValue() - d;
			varianza += s * s;
		}
		varianza = perGiorno.length > 0 ? varianza / perGiorno.length : 0;
		double lt = f.getLeadTimeGiorni();
		double sdLt = f.getStdDevLeadTimeGiorni();
		double z = quantileNormale(livelloServizio);
		// z is clamped at 0, so a service level of 0.5 or less adds no safety stock. Example: d=2,
		// variance 4, LT 10, sLT 2, z 1.645: 1.645 * sqrt(40 + 16) = 12.31, and 2 * (10 + 2 extra)
		// + 12.31 = 36.31, which rounds up to 37.
		double sicurezza = Math.max(0, z) * Math.sqrt(lt * varianza + d * d * sdLt * sdLt);
		double scorta = d * (lt + giorniExtra) + sicurezza;
		// DECIMAL64 keeps 16 significant digits of the double before rounding up to a whole piece.
		return new BigDecimal(scorta, MathContext.DECIMAL64).setScale(0, RoundingMode.CEILING);
	}

	/**
	 * Quantile della normale standard (algoritmo di P. J. Acklam, errore relativo inferiore a
	 * 1.2e-9 nell'intervallo 0-1).
	 */
	static double quantileNormale(double p) {
		final double[] a = { -3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02, 1.383577518672690e+02,
				-3.066479806614716e+01, 2.506628277459239e+00 };
		final double[] b = { -5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02, 6.680131188771972e+01,
				-1.328068155288572e+01 };
		final double[] c = { -7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00, -2.549732539343734e+00,
				4.374664141464968e+00, 2.938163982698783e+00 };
		final double[] dd = { 7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00, 3.754408661907416e+00 };
		final double pBasso = 0.02425;
		double q;
		// The lower tail (p < 0.02425) uses the log-based formula. The upper tail mirrors it with
		// the sign flipped, and the centre uses the other rational fit. p must be strictly between
		// 0 and 1, because log(0) is infinite.
		if (p < pBasso) {
			q = Math.sqrt(-2 * Math.log(p));
			return (((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
					/ ((((dd[0] * q + dd[1]) * q + dd[2]) * q + dd[3]) * q + 1);
		}
		if (p > 1 - pBasso) {
			q = Math.sqrt(-2 * Math.log(1 - p));
			return -(((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
					/ ((((dd[0] * q + dd[1]) * q + dd[2]) * q + dd[3]) * q + 1);
		}
		q = p - 0.5;
		double r = q * q;
		return (((((a[0] * r + a[1]) * r + a[2]) * r + a[3]) * r + a[4]) * r + a[5]) * q
				/ (((((b[0] * r + b[1]) * r + b[2]) * r + b[3]) * r + b[4]) * r + 1);
	}

	private static Fornitore fornitore(List<Fornitore> fornitori, String codice) {
		// A null code or a null list means there is no supplier. Otherwise the first supplier with
		// an equal code is used.
		if (codice == null || fornitori == null) {
			return null;
		}
		for (Fornitore f : fornitori) {
			if (f.getCodiceFornitore().equals(codice)) {
				return f;
			}
		}
		return null;
	}

	private static void controllaParametri(int giorniExtraSicurezza, double livelloServizio, LocalDate inizioPeriodo,
			LocalDate dataRiferimento) {
		if (giorniExtraSicurezza < 0) {
			throw new IllegalArgumentException("giorniExtraSicurezza non puo' essere negativo");
		}
		// Writing the test as a negation also rejects NaN.
		if (!(livelloServizio > 0 && livelloServizio < 1)) {
			throw new IllegalArgumentException("livelloServizio deve essere compreso fra 0 e 1 esclusi");
		}
		// Equal dates are accepted and give a one-day period.
		if (inizioPeriodo == null || dataRiferimento == null || inizioPeriodo.isAfter(dataRiferimento)) {
			throw new IllegalArgumentException("il periodo deve iniziare non dopo la data di riferimento");
		}
	}
}
