package it.dao.atlantis.base.util.calendario;

import java.awt.Rectangle;

/**
 * Rettangolo cliccabile di un evento, come disegnato nell'ultima ridipintura di una vista.
 */
class AreaEvento {

	/**
	 * Coordinates of the component that painted it; clicks and tooltips test against them until
	 * the next repaint.
	 */
	final Rectangle rett;
	final CalendarioEvento evento;
	/** true se il bordo inferiore permette di cambiare la durata trascinandolo */
	final boolean ridimensionabile;

	AreaEvento(Rectangle rett, CalendarioEvento evento, boolean ridimensionabile) {
		this.rett = rett;
		this.evento = evento;
		this.ridimensionabile = ridimensionabile;
	}
}
