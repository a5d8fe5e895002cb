package it.dao.atlantis.dbase.util;

import java.util.Objects;

/**
 * Un componente nell'esplosione di una distinta base: articolo, varianti e livello. Due componenti
 * con gli stessi valori sono uguali, cosi' l'esplosione (DbPrUtil) ne somma le quantita'.
 */
public class DbComponent {

	public String codArt = "";
	public String var1 = "";
	public String var2 = "";
	public String var3 = "";
	public String var4 = "";
	/** livello nella distinta (0 = esplosione senza livelli) */
	public int level = 0;

	/**
	 * level is compared too, so one article on two levels stays two components.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DbComponent)) {
			return false;
		}
		DbComponent c = (DbComponent) o;
		return level == c.level && Objects.equals(codArt, c.codArt) && Objects.equals(var1, c.var1)
				&& Objects.equals(var2, c.var2) && Objects.equals(var3, c.var3) && Objects.equals(var4, c.var4);
	}

	/**
	 * This uses the same six fields as equals; changing a field after use as a map key loses the
	 * entry.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(codArt, var1, var2, var3, var4, level);
	}
}
