package it.dao.atlantis.statv.util;

/** Raggruppa un codice di gruppo merceologico ai primi 4 livelli (vedi {@link GrpLiv1ObjectGrouper}). */
public class GrpLiv4ObjectGrouper extends GrpLiv1ObjectGrouper {

	/**
	 * Level 4: "A.B.C.D.E" becomes "A.B.C.D". Shorter codes stay whole.
	 */
	public GrpLiv4ObjectGrouper() {
		super(4);
	}
}
