package it.dao.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache in memoria di valori con scadenza (in millisecondi dall'inserimento).
 */
public class DaoSimpleCache {

	private static final class Voce {
		final Object valore;
		final long scadenza;

		Voce(Object valore, long scadenza) {
			this.valore = valore;
			this.scadenza = scadenza;
		}
	}

	private final ConcurrentHashMap<String, Voce> p_voci = new ConcurrentHashMap<String, Voce>();

	/** Memorizza il valore per durataMs millisecondi. */
	public void put(String chiave, Object valore, long durataMs) {
		p_voci.put(chiave, new Voce(valore, System.currentTimeMillis() + durataMs));
	}

	/** true se la chiave c'e' e non e' scaduta (una voce scaduta viene tolta). */
	public boolean contains(String chiave) {
		Voce v = p_voci.get(chiave);
		if (v == null)
			return false;
		// An entry stays valid through its expiry millisecond: put at T with 1000 lasts until
		// T+1000.
		if (v.scadenza < System.currentTimeMillis()) {
			// The two-argument remove deletes only this entry, so a value stored meanwhile by
			// another thread is kept.
			p_voci.remove(chiave, v);
			return false;
		}
		return true;
	}

	/** Il valore se presente e non scaduto, altrimenti null. */
	public Object get(String chiave) {
		Voce v = p_voci.get(chiave);
		// get never removes expired entries; only contains does.
		return v == null || v.scadenza < System.currentTimeMillis() ? null : v.valore;
	}
}
