package it.dao.atlantis.statv.util;

/** Raggruppa un codice di gruppo merceologico ai primi 6 livelli (vedi {@link GrpLiv1ObjectGrouper}). */
public class GrpLiv6ObjectGrouper extends GrpLiv1ObjectGrouper {

	/**
	 * Level 6 keeps the first six parts. Codes with six or fewer stay whole.
	 */
	public GrpLiv6ObjectGrouper() {
		super(6);
	}
}
