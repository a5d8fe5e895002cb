package it.dao.atlantis.base.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class VentilazioneIVATest {

	@Test
	void ventilaIlCorrispettivoSulleAliquoteSenzaPerdereCentesimi() {
		VentilazioneIVA v = new VentilazioneIVA(2, 2);
		v.aggiungiAliquota(new BigDecimal("4"), new BigDecimal("10000"), "I04");
		v.aggiungiAliquota(new BigDecimal("10"), new BigDecimal("30000"), "I10");
		v.aggiungiAliquota(new BigDecimal("22"), new BigDecimal("60000"), "I22");
		VentilazioneIVA.RisultatoVentilazione r = v.eseguiVentilazione(new BigDecimal("180000"));
		VentilazioneIVA.RisultatoAliquota dieci = r.getRisultatiPerAliquota().get(1);
		assertEquals(new BigDecimal("54000.00"), dieci.getTotale());
		assertEquals(new BigDecimal("49090.91"), dieci.getImponibile());
		assertEquals(new BigDecimal("4909.09"), dieci.getIva());
		// the last rate takes the rest, so the parts add up to the whole
		assertEquals(new BigDecimal("108000.00"), r.getRisultatiPerAliquota().get(2).getTotale());
		assertEquals(0, r.getTotaleLordo().compareTo(new BigDecimal("180000")));
	}

	@Test
	void rifiutaCorrispettivoNonPositivoEMonteAcquistiNullo() {
		VentilazioneIVA vuota = new VentilazioneIVA(2, 2);
		assertThrows(IllegalStateException.class, () -> vuota.eseguiVentilazione(BigDecimal.TEN));
		VentilazioneIVA v = new VentilazioneIVA(2, 2);
		v.aggiungiAliquota(new BigDecimal("22"), BigDecimal.ZERO, "I22");
		assertThrows(IllegalArgumentException.class, () -> v.eseguiVentilazione(BigDecimal.ZERO));
		assertThrows(IllegalStateException.class, () -> v.eseguiVentilazione(BigDecimal.TEN));
	}
}
