package it.dao.text;

import java.util.regex.Pattern;

/**
 * Controllo formale di un indirizzo email (nome@dominio.tld).
 */
public class DaoEmailValidator {

	/**
	 * The local part has no leading, trailing or doubled dots. Domain labels cannot start or end
	 * with a hyphen. The last label needs at least two letters.
	 */
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
					+ "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	/** true se l'indirizzo ha la forma di un indirizzo email. */
	public boolean validate(String email) {
		// Trimmed first, so surrounding spaces do not fail the check.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
