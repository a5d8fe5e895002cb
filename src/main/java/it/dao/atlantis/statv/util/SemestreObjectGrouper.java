package it.dao.atlantis.statv.util;

import com.jidesoft.grouper.AbstractObjectGrouper;

import java.util.Calendar;
import java.util.Date;

/** Raggruppa una data per semestre: "1° semestre" o "2° semestre" (null se la data manca). */
public class SemestreObjectGrouper extends AbstractObjectGrouper {

	@Override
	public Object getValue(Object value) {
		if (!(value instanceof Date)) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime((Date) value);
		// MONTH counts from 0: months 0–5 give 1 and months 6–11 give 2, in the default time zone.
		// Values that are not dates give null.
		return (c.get(Calendar.MONTH) / 6 + 1) + "° semestre";
	}

	@Override
	public Class<?> getType() {
		return String.class;
	}

	@Override
	public String getName() {
		return "Semestre";
	}
}
