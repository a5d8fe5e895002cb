/*
 * Builds a SEPA credit transfer with one generic transfer of 10.00 and the company's data, renders
 * it as XML, and checks that both the initiating party and the debtor carry the company name.
 */
package it.dao.atlantis.util.banche.sepa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class SepaSCTTest {

	@Test
	void initiatingPartyAndDebtorBothCarryTheCompanyName() throws Exception {
		SepaSCT sct = new SepaSCT(1, 2);
		sct.setNomeAzienda("Ditta Srl");
		sct.setCodiceCUC("CUC01");
		sct.setAbiAzienda("03069");
		sct.setIbanAzienda("IT60X0542811101000000123456");
		sct.setIsoStatoAzienda("IT");
		sct.setIndirAzienda("Via Roma 1");
		// Disposizione is an inner class, so it is created from the sct instance it belongs to.
		SepaSCT.Disposizione disp = sct.new Disposizione();
		disp.setTipoDisposizione(SepaSCT.TipoDisposizione.BONIFICO_GENERICO);
		disp.setValore(new BigDecimal("10.00"));
		disp.setNomeCreditore("Fornitore Spa");
		disp.setIsoStatoCreditore("IT");
		disp.setIndirizzoCreditore("Via Milano 2");
		disp.setIbanCreditore("IT02L1234512345123456789012");
		disp.setDescrizione("Fattura 1");
		sct.addDisposizione(disp);
		sct.setTotaleDistinta(new BigDecimal("10.00"));
		// Removes the whitespace between tags, so the contains checks do not depend on indentation
		// or line breaks.
		String xml = sct.getXML().replaceAll(">\\s+<", "><");
		assertTrue(xml.contains("<InitgPty><Nm>Ditta Srl</Nm>"), xml);
		assertTrue(xml.contains("<Dbtr><Nm>Ditta Srl</Nm>"), xml);
	}
}
