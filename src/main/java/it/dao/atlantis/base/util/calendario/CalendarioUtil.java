package it.dao.atlantis.base.util.calendario;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Calcoli sulle date usati dal calendario (ora locale, settimane all'italiana: lunedi' primo
 * giorno, prima settimana dell'anno quella con almeno 4 giorni).
 */
public final class CalendarioUtil {

	private CalendarioUtil() {
	}

	/** Un Calendar impostato sulla data indicata. */
	public static Calendar cal(Date data) {
		// Monday first and four minimal days give ISO week numbers; settimanaAnno and
		// inizioSettimana rely on these settings.
		Calendar c = new GregorianCalendar(Locale.ITALY);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		c.setTime(data);
		return c;
	}

	/** La mezzanotte (00:00:00.000) del giorno. */
	public static Date inizioGiorno(Date data) {
		Calendar c = cal(data);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** L'ultimo istante (23:59:59.999) del giorno. */
	public static Date fineGiorno(Date data) {
		Calendar c = cal(data);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/** La mezzanotte del primo giorno del mese. */
	public static Date inizioMese(Date data) {
		Calendar c = cal(inizioGiorno(data));
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * La mezzanotte del giorno della settimana primoGiorno (Calendar.MONDAY, Calendar.SUNDAY, ...)
	 * che apre la settimana della data.
	 */
	public static Date inizioSettimana(Date data, int primoGiorno) {
		Calendar c = cal(inizioGiorno(data));
		// Adding 7 keeps the result non-negative. For a Wednesday (4) with MONDAY (2), (4 - 2 + 7)
		// % 7 = 2 days back; for a Sunday (1), it is 6 days back.
		int indietro = (c.get(Calendar.DAY_OF_WEEK) - primoGiorno + 7) % 7;
		c.add(Calendar.DAY_OF_MONTH, -indietro);
		return c.getTime();
	}

	/** La data spostata di n giorni di calendario, alla stessa ora. */
	public static Date addGiorni(Date data, int giorni) {
		Calendar c = cal(data);
		c.add(Calendar.DAY_OF_MONTH, giorni);
		return c.getTime();
	}

	/** La data spostata di n mesi (il giorno oltre la fine del mese diventa l'ultimo del mese). */
	public static Date addMesi(Date data, int mesi) {
		Calendar c = cal(data);
		c.add(Calendar.MONTH, mesi);
		return c.getTime();
	}

	/** La data spostata di n minuti. */
	public static Date addMinuti(Date data, int minuti) {
		// Adds elapsed milliseconds, so across a daylight-saving change the clock time moves by an
		// hour more or less; addGiorni keeps the clock time instead.
		return new Date(data.getTime() + TimeUnit.MINUTES.toMillis(minuti));
	}

	/** Il giorno della data alle ore indicate in minuti dalla mezzanotte (1440 = mezzanotte del giorno dopo). */
	public static Date conMinuti(Date giorno, int minuti) {
		Calendar c = cal(inizioGiorno(giorno));
		// Counting from midnight lets values of 1440 or more roll into the following days.
		c.add(Calendar.MINUTE, minuti);
		return c.getTime();
	}

	/** Minuti trascorsi dalla mezzanotte del giorno della data. */
	public static int minutiDelGiorno(Date data) {
		Calendar c = cal(data);
		// Seconds and milliseconds are dropped, so 08:30:59 gives 510.
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	/**
	 * Giorni di calendario dal giorno di da al giorno di a (negativo se a viene prima), senza
	 * contare le ore: da lunedi' 23:00 a martedi' 01:00 e' 1.
	 */
	public static int differenzaGiorni(Date da, Date a) {
		Calendar c1 = cal(da);
		Calendar c2 = cal(a);
		// Rebuilding each date from year, month and day alone removes the time of day, so only
		// calendar days are compared.
		long g1 = new GregorianCalendar(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
		long g2 = new GregorianCalendar(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
		// l'arrotondamento assorbe l'ora in piu' o in meno dei cambi di ora legale
		return (int) Math.round((g2 - g1) / (double) TimeUnit.DAYS.toMillis(1));
	}

	/** true se le due date cadono nello stesso giorno (false se una e' null). */
	public static boolean stessoGiorno(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		Calendar c1 = cal(a);
		Calendar c2 = cal(b);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/** true se le due date cadono nello stesso mese dello stesso anno (false se una e' null). */
	public static boolean stessoMese(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		Calendar c1 = cal(a);
		Calendar c2 = cal(b);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}

	/** true se la data e' oggi. */
	public static boolean isOggi(Date data) {
		return stessoGiorno(data, new Date());
	}

	/** true per sabato e domenica. */
	public static boolean isWeekend(Date data) {
		int g = cal(data).get(Calendar.DAY_OF_WEEK);
		return g == Calendar.SATURDAY || g == Calendar.SUNDAY;
	}

	/** Numero della settimana nell'anno (ISO 8601, come in Italia). */
	public static int settimanaAnno(Date data) {
		return cal(data).get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * true se l'intervallo [inizio1, fine1] si sovrappone a [inizio2, fine2]. Gli estremi che si
	 * toccano soltanto non contano (un impegno che finisce alle 10:00 non tocca quello che inizia
	 * alle 10:00), salvo per un impegno di durata nulla, che conta se cade dentro l'altro
	 * intervallo, estremi compresi.
	 */
	public static boolean sovrapposti(Date inizio1, Date fine1, Date inizio2, Date fine2) {
		long a1 = inizio1.getTime();
		// A null end, or an end before the start, is treated as a zero-length interval at the
		// start.
		long a2 = fine1 == null ? a1 : Math.max(a1, fine1.getTime());
		long b1 = inizio2.getTime();
		long b2 = fine2 == null ? b1 : Math.max(b1, fine2.getTime());
		if (a1 == a2) {
			// A zero-length first interval overlaps a longer one when it falls in [b1, b2): a
			// point at 10:00 overlaps 10:00-11:00 but not 09:00-10:00. It overlaps another
			// zero-length interval only at the same instant.
			return a1 >= b1 && a1 <= b2 && (b1 == b2 || a1 < b2);
		}
		if (b1 == b2) {
			// A zero-length second interval follows the same half-open rule, in [a1, a2).
			return b1 >= a1 && b1 < a2;
		}
		// Strict comparisons keep intervals that only touch, such as 09:00-10:00 and 10:00-11:00,
		// apart.
		return a1 < b2 && a2 > b1;
	}

	/** Minuti dalla mezzanotte come ora "HH:mm" (es. 510 -> "08:30", 1440 -> "24:00"). */
	public static String formatMinuti(int minuti) {
		// The hour does not wrap: 1500 gives "25:00".
		return String.format("%02d:%02d", minuti / 60, minuti % 60);
	}
}
