/*
 * Builds a periodic VAT settlement supply with a header, one communication, its front page and one
 * monthly module, then marshals it through a JAXBElement named Fornitura in the ivp namespace,
 * checks the text and reads it back. The amounts are plain strings with a decimal comma, so they
 * pass through unchanged. The text checks require every element to stay in the ivp namespace, the
 * communication id to be an attribute, and Metodo to precede Acconto. The read-back checks compare
 * the values that were set, and expect null for fields left unset such as the quarter and the
 * group settlement.
 */
package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/** Comunicazione liquidazioni periodiche IVA 2018 scritta come BaMkLiqIvaXml2018 e riletta. */
class FornituraTest {

	/**
	 * Names the root when marshalling and is also matched as the namespace declaration on the root
	 * in the output.
	 */
	private static final String NS = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:ivp";

	@Test
	void supplyRoundTripInTheIvpNamespace() throws Exception {
		Fornitura f = new Fornitura();
		IntestazioneIVPType intesta = new IntestazioneIVPType();
		intesta.setCodiceFornitura("IVP18");
		f.setIntestazione(intesta);
		ComunicazioneIVPType comun = new ComunicazioneIVPType();
		comun.setIdentificativo("00001");
		FrontespizioIVPType fronte = new FrontespizioIVPType();
		fronte.setCodiceFiscale("01234567890");
		fronte.setAnnoImposta("2018");
		fronte.setPartitaIVA("01234567890");
		// The setter takes a byte; the read-back compares it with the int 1 after widening.
		fronte.setFirmaDichiarazione((byte) 1);
		comun.setFrontespizio(fronte);
		DatiContabiliIVPType contab = new DatiContabiliIVPType();
		DatiContabiliIVPType.Modulo mod = new DatiContabiliIVPType.Modulo();
		mod.setNumeroModulo("1");
		// Only the month is set, so the quarter must stay null, which the read-back confirms.
		mod.setMese("12");
		mod.setTotaleOperazioniAttive("1000,00");
		mod.setIvaEsigibile("220,00");
		mod.setAcconto("50,00");
		mod.setMetodo("1");
		mod.setImportoDaVersare("170,00");
		contab.getModulo().add(mod);
		comun.setDatiContabili(contab);
		f.setComunicazione(comun);

		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018");
		StringWriter out = new StringWriter();
		jc.createMarshaller().marshal(new JAXBElement<Fornitura>(new QName(NS, "Fornitura"), Fornitura.class, f), out);
		String xml = out.toString();
		// ogni elemento nel namespace ivp (nessun figlio riporta xmlns=""), identificativo e' un attributo
		assertTrue(xml.matches("(?s).*<(\\w+:)?Fornitura xmlns(:\\w+)?=\"" + NS + "\".*"), xml);
		// An empty default-namespace declaration in the output would mean some child was
		// marshalled unqualified.
		assertFalse(xml.contains("xmlns=\"\""), xml);
		assertTrue(xml.matches("(?s).*<(\\w+:)?Comunicazione identificativo=\"00001\">.*"), xml);
		// Metodo precede Acconto come nel quadro VP13
		assertTrue(xml.matches("(?s).*Metodo>1</(\\w+:)?Metodo><(\\w+:)?Acconto>50,00<.*"), xml);

		// The result is cast straight to Fornitura, so this test expects the bound object itself
		// rather than a JAXBElement wrapper.
		Fornitura back = (Fornitura) jc.createUnmarshaller().unmarshal(new StringReader(xml));
		assertEquals("IVP18", back.getIntestazione().getCodiceFornitura());
		assertEquals("00001", back.getComunicazione().getIdentificativo());
		assertEquals(1, back.getComunicazione().getFrontespizio().getFirmaDichiarazione());
		assertNull(back.getComunicazione().getFrontespizio().getLiquidazioneGruppo());
		DatiContabiliIVPType.Modulo m = back.getComunicazione().getDatiContabili().getModulo().get(0);
		assertEquals("12", m.getMese());
		assertNull(m.getTrimestre());
		assertEquals("220,00", m.getIvaEsigibile());
		assertEquals("170,00", m.getImportoDaVersare());
	}
}
