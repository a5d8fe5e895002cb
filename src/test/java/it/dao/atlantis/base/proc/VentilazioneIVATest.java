/*
 * Two tests drive VentilazioneIVA directly: rates are added with their purchase amounts, and
 * eseguiVentilazione splits a takings figure across them in proportion. The third test goes end to
 * end through RemoteTestMain. A VAT code is saved through the BaAnCodIva form and a purchase is
 * written with BaDaPrimanota. BaPrRegIvaUtil then extracts March and writes the progressives, a
 * settlement row is added, and the BaMkVentilazioneIva dialog saves takings of 1,100. Form and
 * dialog work runs on the event thread, and the result is read from the dialog's p_risultato
 * field.
 */
package it.dao.atlantis.base.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.dao.atlantis.RemoteTestMain;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoDbComponent;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.util.DaoList;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VentilazioneIVATest {

	@Test
	void ventilaIlCorrispettivoSulleAliquoteSenzaPerdereCentesimi() {
		VentilazioneIVA v = new VentilazioneIVA(2, 2);
		// Purchases total 10,000 + 30,000 + 60,000 = 100,000, so the three rates get 10%, 30% and
		// 60% of the takings.
		v.aggiungiAliquota(new BigDecimal("4"), new BigDecimal("10000"), "I04");
		v.aggiungiAliquota(new BigDecimal("10"), new BigDecimal("30000"), "I10");
		v.aggiungiAliquota(new BigDecimal("22"), new BigDecimal("60000"), "I22");
		VentilazioneIVA.RisultatoVentilazione r = v.eseguiVentilazione(new BigDecimal("180000"));
		// This is the 10% rate, added second. 30% of 180,000 is 54,000.00; taxable 54,000 / 1.10 =
		// 49,090.909… rounds to 49,090.91, and VAT of 4,909.09 brings the two back to 54,000.00.
		VentilazioneIVA.RisultatoAliquota dieci = r.getRisultatiPerAliquota().get(1);
		assertEquals(new BigDecimal("54000.00"), dieci.getTotale());
		assertEquals(new BigDecimal("49090.91"), dieci.getImponibile());
		assertEquals(new BigDecimal("4909.09"), dieci.getIva());
		// the last rate takes the rest, so the parts add up to the whole
		assertEquals(new BigDecimal("108000.00"), r.getRisultatiPerAliquota().get(2).getTotale());
		// compareTo ignores scale, so 180000 and 180000.00 count as equal where equals would not.
		assertEquals(0, r.getTotaleLordo().compareTo(new BigDecimal("180000")));
	}

	@Test
	void rifiutaCorrispettivoNonPositivoEMonteAcquistiNullo() {
		VentilazioneIVA vuota = new VentilazioneIVA(2, 2);
		// With no rate added, the ventilation refuses to run.
		assertThrows(IllegalStateException.class, () -> vuota.eseguiVentilazione(BigDecimal.TEN));
		VentilazioneIVA v = new VentilazioneIVA(2, 2);
		v.aggiungiAliquota(new BigDecimal("22"), BigDecimal.ZERO, "I22");
		// Zero takings are rejected as a bad argument.
		assertThrows(IllegalArgumentException.class, () -> v.eseguiVentilazione(BigDecimal.ZERO));
		// Positive takings with a purchase total of zero cannot be split in proportion, and fail
		// as a state error.
		assertThrows(IllegalStateException.class, () -> v.eseguiVentilazione(BigDecimal.TEN));
	}

	private static RemoteTestMain main;

	/**
	 * Finds a field of the form by column name and fails the test if there is none; otherwise it
	 * sets the value and also marks the field changed.
	 */
	private static void imposta(DaoAnagrafica anag, String campo, Object valore) {
		DaoDbComponent c = (DaoDbComponent) anag.getDaoComponent(campo);
		assertNotNull(c, campo);
		c.setValue(valore);
		c.setChanged(true);
	}

	/**
	 * A VAT code made in Base / Archivi / Codici IVA and flagged for the ventilation, used on a
	 * purchase with a 22% code that is not: once the purchase register has written the period's
	 * progressives and the period is settled, Ventilazione IVA splits the takings on that code
	 * alone. Needs a display (xvfb-run) and an embedded Derby database in target/test-ventilazione.
	 */
	@Test
	void codiceFattoNelModuloEVentilato() throws Exception {
		String[] tabelle = { "AZIENDE", "VALUTE", "VALUTE_CAMBI", "ESERCIZI", "REGISTRO_AZ", "PDC", "COD_IVA", "TIPI_REG", "ATTIVITA_IVA",
				"ATTIVITA_IVA_REGISTRI", "CAU_CONT", "SOGGETTI", "PROG_GIORNALE", "PRI_NOTA_T", "PRI_NOTA_C", "PERIODI_IVA", "PROG_IVA_T",
				"PROG_IVA_C", "LIQ_IVA" };
		main = RemoteTestMain.open("test-ventilazione", tabelle);
		main.setEsercizio("2026");
		Connection conn = main.getConnection();
		try (Statement st = conn.createStatement()) {
			for (String t : tabelle) {
				st.executeUpdate("DELETE FROM " + t);
			}
			// COD_FISSI is cleared apart from the list. ditta then inserts its single row, which
			// the next line sets to monthly VAT periods, matching PERIODI_IVA type M for period
			// 03.
			st.executeUpdate("DELETE FROM COD_FISSI");
			BaPrRegIvaUtilTest.ditta(st, "A", "FA", "FOR", "IVA", "COS");
			st.executeUpdate("UPDATE COD_FISSI SET FS_PERIODIVA = 'M'");
			st.executeUpdate("INSERT INTO PERIODI_IVA (PI_CODICE, PI_DESCR, PI_TIPO, PI_FILTROMESI) VALUES ('03', 'Marzo', 'M', '3')");
		}
		// the code made in the form and flagged for the ventilation
		DaoAnagrafica anag = RemoteTestMain.campo(main.apri("it.dao.atlantis.base.archivi.BaAnCodIva"), "daoAnagrafica1");
		SwingUtilities.invokeAndWait(() -> {
			anag.azione_carica();
			imposta(anag, "CI_CODICE", "10V");
			imposta(anag, "CI_DESCR", "IVA 10% ventilazione");
			imposta(anag, "CI_PERC", Double.valueOf(10));
			imposta(anag, "CI_MONTEACQ_VENT", "S");
			assertTrue(anag.azione_salva(), String.valueOf(main.messaggi));
		});

		// a purchase of 1,000 at 10% and 500 at 22%
		java.util.Date data = java.sql.Date.valueOf("2026-03-12");
		BaDaPrimanota pn = new BaDaPrimanota(conn, "2026", "01");
		pn.setDatReg(data);
		pn.setCausale("FA");
		pn.setTipoMerce("N");
		pn.setValuta(1);
		pn.setNumDoc("7");
		pn.setDatDoc(data);
		// A credit of 1,710 to the supplier against cost 1,500 and VAT 100 + 110: taxable 1,000 on
		// the flagged code 10V and 500 on code 22.
		pn.rowAddCorpo(BaPrRegIvaUtilTest.riga("FOR", 0, 1710, "", 0, 0));
		pn.rowAddCorpo(BaPrRegIvaUtilTest.riga("COS", 1500, 0, "", 0, 0));
		pn.rowAddCorpo(BaPrRegIvaUtilTest.riga("IVA", 100, 0, "10V", 1000, 100));
		pn.rowAddCorpo(BaPrRegIvaUtilTest.riga("IVA", 110, 0, "22", 500, 110));
		assertTrue(pn.recAdd(), String.valueOf(main.messaggi));
		// the purchase register of March writes its progressives, as its print does; March is settled
		DaoList dati = BaPrRegIvaUtil.estraiDati(conn, "A", "01", "2026", java.sql.Date.valueOf("2026-03-01"), java.sql.Date.valueOf("2026-03-31"), 1);
		// Period 03 of purchase register kind A, register 1, built from the rows just extracted.
		BaPrRegIvaUtil.aggiornaProgressivi(conn, "01", "2026", "03", "A", 1, false, "", dati);
		try (Statement st = conn.createStatement()) {
			st.executeUpdate("INSERT INTO LIQ_IVA (LQ_FILTER, LQ_ESERCIZIO, LQ_ATTIVITA, LQ_PERIODO, LQ_DEFINITIVA) VALUES ('01', '2026', 1, '03', 'N')");
		}

		// takings of 1,100 ventilated
		Object vent = main.apri("it.dao.atlantis.base.dialog.BaMkVentilazioneIva");
		SwingUtilities.invokeAndWait(() -> {
			try {
				RemoteTestMain.<DaoEdit>campo(vent, "txtCorrispettivo").setValue(new BigDecimal("1100"));
				// Saving the dialog's mask runs the ventilation on the takings set just above.
				assertTrue(RemoteTestMain.<DaoMask>campo(vent, "daoMask1").azione_salva(), String.valueOf(main.messaggi));
			} catch (ReflectiveOperationException ex) {
				throw new AssertionError(ex);
			}
		});
		VentilazioneIVA.RisultatoVentilazione r = RemoteTestMain.campo(vent, "p_risultato");
		assertNotNull(r, String.valueOf(main.messaggi));
		// Only 10V is flagged, so the 22% purchase takes no share. All 1,100 falls on 10%: taxable
		// 1,100 / 1.10 = 1,000 and VAT 100.
		assertEquals(1, r.getRisultatiPerAliquota().size());
		VentilazioneIVA.RisultatoAliquota dieci = r.getRisultatiPerAliquota().get(0);
		assertEquals("10V", dieci.getCodiceIva());
		assertEquals(0, dieci.getImponibile().compareTo(new BigDecimal("1000")));
		assertEquals(0, dieci.getIva().compareTo(new BigDecimal("100")));
		// The window is closed here, on the event thread, since this class has no AfterAll.
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}
}
