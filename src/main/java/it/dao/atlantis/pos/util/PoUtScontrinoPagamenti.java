/*
 * Holds the payment amounts of a commercial document by type. getTotale combines them into one
 * figure. The two predicates tell whether payment is cash only or electronic only.
 */
package it.dao.atlantis.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/*
 * Importi di pagamento del documento commerciale.
 */
public class PoUtScontrinoPagamenti {

	public BigDecimal contanti = BigDecimal.ZERO;
	public BigDecimal elettronico = BigDecimal.ZERO;
	public BigDecimal ticket = BigDecimal.ZERO;
	public int numeroTicket = 0;
	public BigDecimal nonRiscossoBeni = BigDecimal.ZERO;
	public BigDecimal nonRiscossoServizi = BigDecimal.ZERO;
	public BigDecimal scontoAPagare = BigDecimal.ZERO;
	public BigDecimal arrotondamentoSu = BigDecimal.ZERO;
	public BigDecimal arrotondamentoGiu = BigDecimal.ZERO;
	public boolean fatturaDifferita = false;

	/* Totale pagato: l'arrotondamento in su si sottrae, quello in giu' si somma. */
	public BigDecimal getTotale() {
		// Example: contanti 10.00 with arrotondamentoSu 0.02 gives 9.98, while arrotondamentoGiu
		// 0.02 would give 10.02.
		return contanti.add(elettronico).add(ticket)
				.add(nonRiscossoBeni).add(nonRiscossoServizi)
				.add(scontoAPagare).add(arrotondamentoGiu).subtract(arrotondamentoSu)
				.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Checks neither contanti nor scontoAPagare, so a document with every amount at zero also
	 * counts as cash only.
	 */
	public boolean isSoloContanti() {
		return elettronico.signum() == 0 && ticket.signum() == 0
				&& nonRiscossoBeni.signum() == 0 && nonRiscossoServizi.signum() == 0;
	}

	public boolean isSoloElettronico() {
		// Needs a positive elettronico. scontoAPagare and the two rounding amounts are not
		// checked.
		return elettronico.signum() > 0 && contanti.signum() == 0
				&& ticket.signum() == 0
				&& nonRiscossoBeni.signum() == 0 && nonRiscossoServizi.signum() == 0;
	}
}
