package it.dao.atlantis.base.util.calendario;

/**
 * Un evento disposto come barra orizzontale su una fila di giorni: dalla colonna colonnaDa alla
 * colonnaA comprese, nella corsia (riga di barre) corsia, contata da 0.
 */
class Barra {

	final CalendarioEvento evento;
	/**
	 * Both column bounds are inclusive, so a one-day bar has colonnaDa equal to colonnaA.
	 */
	final int colonnaDa;
	final int colonnaA;
	final int corsia;

	Barra(CalendarioEvento evento, int colonnaDa, int colonnaA, int corsia) {
		this.evento = evento;
		this.colonnaDa = colonnaDa;
		this.colonnaA = colonnaA;
		this.corsia = corsia;
	}
}
