package it.dao.atlantis.statv.util;

import com.jidesoft.grouper.AbstractObjectGrouper;

/**
 * Raggruppa un codice di gruppo merceologico per livello. Il codice unisce i livelli con il punto
 * (es. 0001.0012.0003): il raggruppamento di livello N ne tiene i primi N livelli (0001 al
 * livello 1, 0001.0012 al livello 2); un codice con meno livelli resta intero.
 */
public class GrpLiv1ObjectGrouper extends AbstractObjectGrouper {

	private final int p_livello;

	public GrpLiv1ObjectGrouper() {
		this(1);
	}

	/**
	 * Subclasses pass 1 to 6, and the public constructor passes 1.
	 */
	protected GrpLiv1ObjectGrouper(int livello) {
		p_livello = livello;
	}

	@Override
	public Object getValue(Object value) {
		if (value == null) {
			return null;
		}
		// A non-string value is grouped by its toString, after trimming.
		String cod = value.toString().trim();
		String[] parti = cod.split("\\.");
		// With "0001.0012" at level 3 there are only two parts, so the code is returned whole.
		if (parti.length <= p_livello) {
			return cod;
		}
		return String.join(".", java.util.Arrays.copyOf(parti, p_livello));
	}

	@Override
	public Class<?> getType() {
		return String.class;
	}

	@Override
	public String getName() {
		return "Gruppo livello " + p_livello;
	}
}
