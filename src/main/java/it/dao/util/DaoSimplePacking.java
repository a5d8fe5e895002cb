package it.dao.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Riempimento semplice di un importo massimo: gli elementi (importi positivi) sono presi in ordine
 * di importo, dal piu' grande o dal piu' piccolo, e ciascuno entra se non fa superare il massimo.
 */
public class DaoSimplePacking {

	/** Elemento: indice (es. riga della tabella) e importo. */
	public static class Item {
		public final int idx;
		public final double value;

		public Item(int idx, double value) {
			this.idx = idx;
			this.value = value;
		}
	}

	private final BigDecimal p_capacita;
	private final ArrayList<Item> p_items = new ArrayList<Item>();

	public DaoSimplePacking(double capacita) {
		// BigDecimal.valueOf uses the shortest decimal form of the double, so a capacity of 0.3
		// takes 0.1 and 0.2 exactly.
		p_capacita = BigDecimal.valueOf(capacita);
	}

	public void addItem(int idx, Double value) {
		// A null amount becomes 0, which is never chosen.
		p_items.add(new Item(idx, value == null ? 0d : value.doubleValue()));
	}

	/**
	 * Gli elementi scelti, nell'ordine in cui sono stati presi: con piuGrandiPrima=true si parte
	 * dagli importi piu' grandi, altrimenti dai piu' piccoli. Gli importi non positivi sono esclusi.
	 */
	public ArrayList<Item> getResult(boolean piuGrandiPrima) {
		ArrayList<Item> ordinati = new ArrayList<Item>(p_items);
		Comparator<Item> cmp = Comparator.comparingDouble(i -> i.value);
		// The sort is stable: equal amounts keep the order in which they were added.
		ordinati.sort(piuGrandiPrima ? cmp.reversed() : cmp);
		ArrayList<Item> res = new ArrayList<Item>();
		BigDecimal residuo = p_capacita;
		for (Item i : ordinati) {
			BigDecimal v = BigDecimal.valueOf(i.value);
			// An item that does not fit is skipped, but later ones can still fit. Capacity 10 with
			// 6, 5 and 4, largest first, takes 6 and 4.
			if (v.signum() > 0 && v.compareTo(residuo) <= 0) {
				res.add(i);
				residuo = residuo.subtract(v);
			}
		}
		return res;
	}
}
