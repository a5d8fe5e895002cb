package it.dao.atlantis.statv.util;

/** Raggruppa un codice di gruppo merceologico ai primi 5 livelli (vedi {@link GrpLiv1ObjectGrouper}). */
public class GrpLiv5ObjectGrouper extends GrpLiv1ObjectGrouper {

	/**
	 * Level 5: "A.B.C.D.E.F" becomes "A.B.C.D.E". Shorter codes stay whole.
	 */
	public GrpLiv5ObjectGrouper() {
		super(5);
	}
}
