package it.dao.atlantis.base.util.calendario;

/**
 * Posizione di un evento a tempo nella colonna di un giorno: gli eventi che si sovrappongono si
 * dividono la larghezza in totale sotto-colonne, e questo occupa la sotto-colonna indice (da 0).
 */
class Colonna {

	final CalendarioEvento evento;
	final int indice;
	/**
	 * This value is the same for every event of one overlap group and is always greater than
	 * indice.
	 */
	final int totale;

	Colonna(CalendarioEvento evento, int indice, int totale) {
		this.evento = evento;
		this.indice = indice;
		this.totale = totale;
	}
}
