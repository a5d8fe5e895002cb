/*
 * Holds a markup percentage and its rounding, both as BigDecimal.
 */
package it.dao.atlantis.base.proc.doc;

import java.math.BigDecimal;

class Ricarico {

	public BigDecimal percentualeRicarico;

	public BigDecimal arrotondamento;
}
