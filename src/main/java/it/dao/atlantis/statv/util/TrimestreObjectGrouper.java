/*
 * Maps a date to its quarter label for grouping in the pivot; any value that is not a Date, null
 * included, gives null.
 */
package it.dao.atlantis.statv.util;

import com.jidesoft.grouper.AbstractObjectGrouper;

import java.util.Calendar;
import java.util.Date;

/** Raggruppa una data per trimestre: "1° trimestre" ... "4° trimestre" (null se la data manca). */
public class TrimestreObjectGrouper extends AbstractObjectGrouper {

	@Override
	public Object getValue(Object value) {
		if (!(value instanceof Date)) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime((Date) value);
		// Calendar.MONTH counts from 0, so May (4) gives 4/3+1 = 2, "2° trimestre", in the default
		// time zone and locale.
		return (c.get(Calendar.MONTH) / 3 + 1) + "° trimestre";
	}

	@Override
	public Class<?> getType() {
		return String.class;
	}

	@Override
	public String getName() {
		return "Trimestre";
	}
}
