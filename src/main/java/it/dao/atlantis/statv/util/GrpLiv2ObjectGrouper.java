package it.dao.atlantis.statv.util;

/** Raggruppa un codice di gruppo merceologico ai primi 2 livelli (vedi {@link GrpLiv1ObjectGrouper}). */
public class GrpLiv2ObjectGrouper extends GrpLiv1ObjectGrouper {

	/**
	 * Level 2: "0001.0012.0003" becomes "0001.0012". Shorter codes stay whole.
	 */
	public GrpLiv2ObjectGrouper() {
		super(2);
	}
}
