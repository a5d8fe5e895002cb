package it.dao.atlantis.lav.archivi;

import it.dao.atlantis.lav.data.LaDaTecnici;

import java.util.Hashtable;

/**
 * Anagrafica tecnici (TECNICI): nome, costo orario e costo fisso che le prestazioni dei cantieri
 * propongono; la scheda e' quella dei macchinari sulle colonne TC_.
 */
public class LaAnTecnici extends LaAnMacchinari {

	public LaAnTecnici() {
		this(null);
	}

	public LaAnTecnici(Hashtable startvalue) {
		// The technicians form uses the machinery form on TC_ columns, with TC_NOME as the
		// description column.
		super(new LaDaTecnici(), "TC", "TECNICI", "Anagrafica tecnici", "NOME", "Nome tecnico", startvalue);
	}
}
