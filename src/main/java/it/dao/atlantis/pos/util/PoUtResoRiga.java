/*
 * One sale line being returned, with the quantities sold, already returned and to return now.
 */
package it.dao.atlantis.pos.util;

import java.math.BigDecimal;

public class PoUtResoRiga {

	public int item = 0;
	public String itemId = "";
	public String descrizione = "";
	public BigDecimal qtaOriginale = BigDecimal.ZERO;
	public BigDecimal qtaGiaResa = BigDecimal.ZERO;
	public BigDecimal prezzoLordo = BigDecimal.ZERO;
	public BigDecimal qtaDaRendere = BigDecimal.ZERO;

	/* Quantita' ancora rendibile, mai negativa. */
	public BigDecimal getQtaResidua() {
		BigDecimal residua = qtaOriginale.subtract(qtaGiaResa);
		// Clamped at zero: 3 sold with 5 already returned gives 0, not -2.
		return residua.signum() < 0 ? BigDecimal.ZERO : residua;
	}
}
