package it.dao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Calcoli, confronti e conversioni di date. I mesi sono numerati da 0 (gennaio) come in
 * java.util.Calendar.
 */
public class DaoDate {

	public static final String ISO_FORMAT = "yyyy-MM-dd";
	public static final String ITALIAN_FORMAT = "dd/MM/yyyy";

	/**
	 * The pattern only checks the shape; the non-lenient parse in getDate rejects impossible days
	 * such as "2024-02-30".
	 */
	private static final Pattern ISO_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
	/**
	 * One or two digits for day and month: "5/3/2024" is accepted.
	 */
	private static final Pattern ITALIAN_PATTERN = Pattern.compile("\\d{1,2}/\\d{1,2}/\\d{4}");

	private DaoDate() {
	}

	// ---------------------------------------------------------------- confronti

	/**
	 * true se d1 e' successiva a d2. Con soloData=true si confrontano solo i giorni (l'ora e'
	 * ignorata), altrimenti gli istanti. Lo stesso giorno non e' "dopo"; una data
	 * null e' un errore (IllegalArgumentException).
	 */
	public static boolean after(Date d1, Date d2, boolean soloData) {
		return compare(d1, d2, soloData) > 0;
	}

	/**
	 * true se d1 e' precedente a d2. Con soloData=true si confrontano solo i giorni (l'ora e'
	 * ignorata), altrimenti gli istanti. Lo stesso giorno non e' "prima"; una data
	 * null e' un errore (IllegalArgumentException).
	 */
	public static boolean before(Date d1, Date d2, boolean soloData) {
		return compare(d1, d2, soloData) < 0;
	}

	/**
	 * true se d e' compresa fra dtIni e dtFin, estremi inclusi. Con soloData=true si confrontano
	 * solo i giorni; una data null e' un errore.
	 */
	public static boolean between(Date d, Date dtIni, Date dtFin, boolean soloData) {
		return compare(d, dtIni, soloData) >= 0 && compare(d, dtFin, soloData) <= 0;
	}

	/**
	 * true se le date coincidono: con soloData=true lo stesso giorno, altrimenti lo stesso istante.
	 * Due null sono uguali, un null e una data no.
	 */
	public static boolean equals(Date d1, Date d2, boolean soloData) {
		if (d1 == null || d2 == null)
			return d1 == d2;
		return compare(d1, d2, soloData) == 0;
	}

	private static int compare(Date d1, Date d2, boolean soloData) {
		if (d1 == null || d2 == null)
			throw new IllegalArgumentException("Data nulla nel confronto");
		if (soloData)
			return toLocalDate(d1).compareTo(toLocalDate(d2));
		// Instant comparison: the same day at 08:00 and 09:00 are different.
		return Long.compare(d1.getTime(), d2.getTime());
	}

	// ---------------------------------------------------------------- aritmetica

	public static Date addDays(Date d, int giorni) {
		return add(d, Calendar.DAY_OF_MONTH, giorni);
	}

	public static Date addDays(Date d, Integer giorni) {
		return addDays(d, giorni == null ? 0 : giorni.intValue());
	}

	/** Aggiunge dei mesi; il giorno e' portato all'ultimo del mese se serve (31/01 + 1 = 28/02 o 29/02). */
	public static Date addMonths(Date d, int mesi) {
		return add(d, Calendar.MONTH, mesi);
	}

	public static Date addMonths(Date d, Integer mesi) {
		return addMonths(d, mesi == null ? 0 : mesi.intValue());
	}

	private static Date add(Date d, int campo, int n) {
		if (d == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar.add adjusts the larger fields: 31/12 + 1 day gives 01/01 of the next year.
		c.add(campo, n);
		return c.getTime();
	}

	/** Giorni di calendario da dtIni a dtFin (negativo se dtFin precede dtIni); l'ora non conta. */
	public static int getDayDifference(Date dtIni, Date dtFin) {
		// Calendar days, not 24-hour blocks: 31/01 23:00 to 01/02 01:00 gives 1.
		return (int) ChronoUnit.DAYS.between(toLocalDate(dtIni), toLocalDate(dtFin));
	}

	/** Mesi di calendario da dtIni a dtFin (anno*12 + mese), senza contare i giorni. */
	public static int getMonthDifference(Date dtIni, Date dtFin) {
		LocalDate a = toLocalDate(dtIni);
		LocalDate b = toLocalDate(dtFin);
		// Day of month is ignored: 30/11/2023 to 01/02/2024 gives (2024 - 2023) * 12 + (2 - 11) =
		// 3.
		return (b.getYear() - a.getYear()) * 12 + (b.getMonthValue() - a.getMonthValue());
	}

	/** I giorni da dtIni (incluso) a dtFin (escluso), senza ora. */
	public static List<Date> getDaysBetweenDates(Date dtIni, Date dtFin) {
		List<Date> res = new ArrayList<Date>();
		LocalDate fin = toLocalDate(dtFin);
		// Empty list when dtFin is on or before dtIni; a null date throws NullPointerException.
		for (LocalDate cur = toLocalDate(dtIni); cur.isBefore(fin); cur = cur.plusDays(1))
			res.add(toDate(cur));
		return res;
	}

	/** Le date a distanza di un mese da dtIni (inclusa) fino a dtFin (esclusa), senza ora. */
	public static List<Date> getMonthsBetweenDates(Date dtIni, Date dtFin) {
		List<Date> res = new ArrayList<Date>();
		LocalDate ini = toLocalDate(dtIni);
		LocalDate fin = toLocalDate(dtFin);
		// Each date is ini + n months rather than the previous date + 1, so a clamped day does not
		// stick: from 31/01 come 29/02 (leap year) and then 31/03, not 29/03.
		for (int n = 0; ini.plusMonths(n).isBefore(fin); n++)
			res.add(toDate(ini.plusMonths(n)));
		return res;
	}

	// ---------------------------------------------------------------- campi

	/** La data a mezzanotte (ore, minuti, secondi e millisecondi a zero). */
	public static Date removeTime(Date d) {
		if (d == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** Data senza ora; mese da 0 (gennaio) a 11 (dicembre). */
	public static Date buildDate(int anno, int mese, int giorno) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields; without it the current time of day would be kept.
		c.clear();
		// Outside non-lenient mode, overflowing values roll over: month 12 is January of the next
		// year.
		c.set(anno, mese, giorno);
		return c.getTime();
	}

	public static int getYear(Date d) {
		return getDateField(d, Calendar.YEAR);
	}

	/** Mese da 0 (gennaio) a 11 (dicembre). */
	public static int getMonth(Date d) {
		return getDateField(d, Calendar.MONTH);
	}

	/** Un campo di Calendar (YEAR, MONTH, HOUR_OF_DAY, ...) della data. */
	public static int getDateField(Date d, int campo) {
		Calendar c = Calendar.getInstance();
		// A null date throws NullPointerException here, unlike the other field methods, which
		// return null.
		c.setTime(d);
		return c.get(campo);
	}

	/** Una nuova data uguale a d con il campo di Calendar impostato al valore. */
	public static Date setDateField(Date d, int campo, int valore) {
		if (d == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(campo, valore);
		return c.getTime();
	}

	/** Primo giorno del mese della data, senza ora. */
	public static Date getMonthFirstDate(Date d) {
		return toDate(toLocalDate(d).withDayOfMonth(1));
	}

	/** Ultimo giorno del mese della data, senza ora. */
	public static Date getMonthLastDate(Date d) {
		LocalDate ld = toLocalDate(d);
		return toDate(ld.withDayOfMonth(ld.lengthOfMonth()));
	}

	// ---------------------------------------------------------------- formati

	/** La data nel formato SimpleDateFormat dato; "" se null. */
	public static String format(Date d, String formato) {
		if (d == null)
			return "";
		// A new formatter on every call, since SimpleDateFormat keeps state while formatting and
		// parsing.
		return new SimpleDateFormat(formato).format(d);
	}

	/** La data come yyyy-MM-dd; null se la data e' null. */
	public static String getIsoDate(Date d) {
		return d == null ? null : format(d, ISO_FORMAT);
	}

	/** Legge una data yyyy-MM-dd (eventuale ora che segue e' ignorata); null se vuota o non valida. */
	public static Date getDateFromISO(String s) {
		if (s == null)
			return null;
		String str = s.trim();
		// Text after the first 10 characters is dropped only when they form a date:
		// "2024-03-05T10:00" is read as "2024-03-05".
		if (str.length() > 10 && ISO_PATTERN.matcher(str.substring(0, 10)).matches())
			str = str.substring(0, 10);
		if (!isIsoDate(str))
			return null;
		return getDate(str, ISO_FORMAT);
	}

	/** true se il testo e' una data valida yyyy-MM-dd. */
	public static boolean isIsoDate(String s) {
		return s != null && ISO_PATTERN.matcher(s.trim()).matches() && getDate(s.trim(), ISO_FORMAT) != null;
	}

	/** true se il testo e' una data valida gg/mm/aaaa. */
	public static boolean isItalianDate(String s) {
		return s != null && ITALIAN_PATTERN.matcher(s.trim()).matches() && getDate(s.trim(), ITALIAN_FORMAT) != null;
	}

	/** Legge la data con il formato dato (non permissivo); null se vuota o non valida. */
	public static Date getDate(String s, String formato) {
		if (s == null || s.trim().isEmpty())
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		// Non-lenient: "31/04/2024" gives null instead of rolling over to 01/05.
		sdf.setLenient(false);
		try {
			return sdf.parse(s.trim());
		} catch (ParseException ex) {
			return null;
		}
	}

	/** Come getDate(String, String). */
	public static Date parseDate(String s, String formato) {
		return getDate(s, formato);
	}

	/** Legge una data yyyy-MM-dd (anche seguita dall'ora) o gg/mm/aaaa; null se vuota o non valida. */
	public static Date getDate(String s) {
		if (s == null)
			return null;
		String str = s.trim();
		// The two formats cannot both match, so the order of the checks changes no result.
		if (isItalianDate(str))
			return getDate(str, ITALIAN_FORMAT);
		return getDateFromISO(str);
	}

	public static Date getDate(Date d) {
		// The cast sends the call to getDate(Object); without it this method would call itself
		// without end.
		return getDate((Object) d);
	}

	/**
	 * Il valore come java.util.Date: una data (anche java.sql) e' copiata, un numero e' in
	 * millisecondi, il testo e' letto come in getDate(String); null se null o non convertibile.
	 */
	public static Date getDate(Object o) {
		if (o == null)
			return null;
		if (o instanceof Date)
			return new Date(((Date) o).getTime());
		if (o instanceof Number)
			return new Date(((Number) o).longValue());
		if (o instanceof Calendar)
			return ((Calendar) o).getTime();
		if (o instanceof XMLGregorianCalendar)
			return ((XMLGregorianCalendar) o).toGregorianCalendar().getTime();
		if (o instanceof LocalDate)
			return toDate((LocalDate) o);
		if (o instanceof LocalDateTime)
			return Date.from(((LocalDateTime) o).atZone(ZoneId.systemDefault()).toInstant());
		return getDate(o.toString());
	}

	private static LocalDate toLocalDate(Date d) {
		if (d instanceof java.sql.Date)
			return ((java.sql.Date) d).toLocalDate();
		// Uses the JVM's default time zone, like the Calendar methods in this class.
		return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static Date toDate(LocalDate ld) {
		// Midnight in the default zone, to match removeTime.
		return Date.from(ld.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
