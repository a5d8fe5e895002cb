package it.dao.util;

/**
 * Funzioni di utilita' sugli array.
 */
public class DaoArray {

	private DaoArray() {
	}

	/** Indice di s nell'array (confronto con equals), -1 se assente. */
	public static int findInArray(String[] arr, String s) {
		if (arr == null)
			return -1;
		for (int i = 0; i < arr.length; i++) {
			// Null-safe: a null element matches a null s, and a null array gives -1.
			if (arr[i] == null ? s == null : arr[i].equals(s))
				return i;
		}
		return -1;
	}

	/** true se s e' presente nell'array. */
	public static boolean inArray(String[] arr, String s) {
		return findInArray(arr, s) != -1;
	}

	/** Concatena due array: prima gli elementi di a, poi quelli di b (un array null vale vuoto). */
	public static Double[] joinArray(Double[] a, Double[] b) {
		int la = a == null ? 0 : a.length;
		int lb = b == null ? 0 : b.length;
		// For example, a with 2 items and b null give an array of 2. Only the references are
		// copied, not the Double objects.
		Double[] res = new Double[la + lb];
		if (la > 0)
			System.arraycopy(a, 0, res, 0, la);
		if (lb > 0)
			System.arraycopy(b, 0, res, la, lb);
		return res;
	}
}
