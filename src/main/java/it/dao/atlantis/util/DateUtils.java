package it.dao.atlantis.util;

/**
 * Oggetto "date" che la facciata {@link App#DateUtility()} mette a disposizione degli script.
 * <p>Il programma non ne chiama alcun metodo: la classe esiste perche' la facciata la restituisce.</p>
 */
public class DateUtils {

	/**
	 * No fields or methods, so scripts receive an empty object.
	 */
	public DateUtils() {
	}
}
