package it.dao.atlantis.statv.util;

import com.jidesoft.grouper.AbstractObjectGrouper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Raggruppa una data per settimana dell'anno secondo la regola ISO 8601 (settimane da lunedi',
 * la prima e' quella con il primo giovedi' dell'anno): "Settimana 01" ... "Settimana 53", con lo
 * zero iniziale perche' l'ordinamento alfabetico segua quello numerico.
 */
public class SettimanaObjectGrouper extends AbstractObjectGrouper {

	@Override
	public Object getValue(Object value) {
		if (!(value instanceof Date)) {
			return null;
		}
		// Monday start with a four-day minimum gives ISO numbering. Early-January days can be week
		// 52 or 53, and late-December days can be week 01. The label has no year, so these merge
		// with that year's weeks.
		GregorianCalendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		c.setTime((Date) value);
		int w = c.get(Calendar.WEEK_OF_YEAR);
		return "Settimana " + (w < 10 ? "0" : "") + w;
	}

	@Override
	public Class<?> getType() {
		return String.class;
	}

	@Override
	public String getName() {
		return "Settimana";
	}
}
