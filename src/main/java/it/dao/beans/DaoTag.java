package it.dao.beans;

import java.util.Objects;

/**
 * Etichetta (tag) assegnabile a documenti, soggetti e articoli: codice, nome e colore
 * (esadecimale, come lo scrive DaoColor.toHex). Due tag sono uguali se hanno lo stesso codice.
 */
public class DaoTag {

	private final String p_id;
	private final String p_name;
	private final String p_hexColor;

	public DaoTag(String id, String name, String hexColor) {
		p_id = id;
		p_name = name;
		p_hexColor = hexColor;
	}

	public String getId() {
		return p_id;
	}

	public String getName() {
		return p_name;
	}

	public String getHexColor() {
		return p_hexColor;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use the id only, so tags differing only in name or color count as one
		// in sets. Two null ids are equal.
		return o instanceof DaoTag && Objects.equals(p_id, ((DaoTag) o).p_id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(p_id);
	}

	@Override
	public String toString() {
		// Used as the display text. A null name shows as "".
		return p_name == null ? "" : p_name;
	}
}
