package it.dao.atlantis.base.util.calendario;

/**
 * Le viste del calendario, nell'ordine dei pulsanti della barra e dei tasti 1, 2, 3...
 * Le viste "a tempo" (griglia oraria) condividono un'unica vista con il numero di colonne
 * (giorni) indicato.
 */
public enum CalendarioVista {

	/**
	 * Declaration order is the order of the buttons and of keys 1, 2, 3..., so reordering the
	 * constants changes both.
	 */
	GIORNO("Giorno", 1),
	SETTIMANA_LAVORATIVA("Lavorativa", 5),
	SETTIMANA("Settimana", 7),
	/**
	 * The 0 is what makes isVistaTempo false for MESE and AGENDA.
	 */
	MESE("Mese", 0),
	AGENDA("Agenda", 0);

	private final String descrizione;
	private final int giorni;

	CalendarioVista(String descrizione, int giorni) {
		this.descrizione = descrizione;
		this.giorni = giorni;
	}

	/** Testo del pulsante della vista. */
	public String getDescrizione() {
		return descrizione;
	}

	/** Giorni (colonne) di una vista a tempo; 0 per le altre. */
	public int getGiorni() {
		return giorni;
	}

	/** true per le viste a griglia oraria (giorno, settimana lavorativa, settimana). */
	public boolean isVistaTempo() {
		return giorni > 0;
	}
}
