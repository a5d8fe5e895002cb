package it.dao.atlantis.statv.util;

/** Raggruppa un codice di gruppo merceologico ai primi 3 livelli (vedi {@link GrpLiv1ObjectGrouper}). */
public class GrpLiv3ObjectGrouper extends GrpLiv1ObjectGrouper {

	/**
	 * Level 3: "A.B.C.D" becomes "A.B.C". Shorter codes stay whole.
	 */
	public GrpLiv3ObjectGrouper() {
		super(3);
	}
}
