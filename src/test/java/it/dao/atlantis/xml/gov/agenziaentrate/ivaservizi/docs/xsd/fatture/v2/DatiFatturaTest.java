/*
 * Builds an invoice-data communication in memory, marshals it with JAXB, checks the XML text, then
 * unmarshals it and checks the values. The communication has one seller identified by VAT number
 * and one buyer identified only by tax code, with one document that carries one VAT summary. The
 * root value is wrapped in a JAXBElement named DatiFattura in the v2.0 namespace so the marshaller
 * has an element name for it, and the read-back value is unwrapped the same way. The text checks
 * pin the versione attribute and the order and unqualified names inside DatiRiepilogo. The object
 * checks confirm that fields set before marshalling survive and fields left unset come back null.
 */
package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/** Comunicazione dati fatture 2.0 (DTE) costruita e scritta come BaMkDatiFattureFile, poi riletta. */
class DatiFatturaTest {

	/**
	 * Namespace of the root element name used for marshalling; the regex on the output accepts any
	 * prefix for it, or none.
	 */
	private static final String NS = "http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v2.0";

	@Test
	void issuedInvoicesFileRoundTrip() throws Exception {
		DatiFatturaType dati = new DatiFatturaType();
		dati.setVersione(VersioneType.DAT_20);
		DatiFatturaHeaderType head = new DatiFatturaHeaderType();
		head.setProgressivoInvio("00007");
		dati.setDatiFatturaHeader(head);

		DTEType dte = new DTEType();
		CedentePrestatoreDTEType ced = new CedentePrestatoreDTEType();
		IdentificativiFiscaliITType ids = new IdentificativiFiscaliITType();
		IdFiscaleITType id = new IdFiscaleITType();
		id.setIdPaese(NazioneITType.IT);
		id.setIdCodice("01234567890");
		ids.setIdFiscaleIVA(id);
		ced.setIdentificativiFiscali(ids);
		dte.setCedentePrestatoreDTE(ced);

		CessionarioCommittenteDTEType ces = new CessionarioCommittenteDTEType();
		IdentificativiFiscaliNoIVAType cesIds = new IdentificativiFiscaliNoIVAType();
		cesIds.setCodiceFiscale("RSSMRA80A01F205X");
		ces.setIdentificativiFiscali(cesIds);
		DatiFatturaBodyDTEType fattura = new DatiFatturaBodyDTEType();
		DatiGeneraliType gen = new DatiGeneraliType();
		gen.setTipoDocumento(TipoDocumentoType.fromValue("TD04"));
		// Lexical date with no time or zone, so the calendar carries only year, month and day.
		gen.setData(DatatypeFactory.newInstance().newXMLGregorianCalendar("2017-05-31"));
		gen.setNumero("15A");
		fattura.setDatiGenerali(gen);
		DatiRiepilogoType riep = new DatiRiepilogoType();
		// A BigDecimal built from a string keeps scale 2, which is why the XML is expected to show
		// 100.00 and 22.00 rather than 100 or 22.
		riep.setImponibileImporto(new BigDecimal("100.00"));
		DatiIVAType iva = new DatiIVAType();
		iva.setImposta(new BigDecimal("22.00"));
		iva.setAliquota(new BigDecimal("22.00"));
		riep.setDatiIVA(iva);
		riep.setEsigibilitaIVA(EsigibilitaIVAType.S);
		fattura.getDatiRiepilogo().add(riep);
		ces.getDatiFatturaBodyDTE().add(fattura);
		dte.getCessionarioCommittenteDTE().add(ces);
		dati.setDTE(dte);

		// A context built from a package name picks up the bound classes through that package's
		// ObjectFactory or jaxb.index.
		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v2");
		StringWriter out = new StringWriter();
		jc.createMarshaller().marshal(new JAXBElement<DatiFatturaType>(new QName(NS, "DatiFattura"), DatiFatturaType.class, dati), out);
		String xml = out.toString();
		// (?s) lets .* cross line breaks if the output is formatted, and the optional prefix group
		// accepts a default or a prefixed namespace for the root.
		assertTrue(xml.matches("(?s).*<(\\w+:)?DatiFattura [^>]*versione=\"DAT20\".*"), xml);
		// ordine dello schema: ImponibileImporto, DatiIVA, ..., EsigibilitaIVA; figli non qualificati
		assertTrue(xml.contains("<DatiRiepilogo><ImponibileImporto>100.00</ImponibileImporto><DatiIVA><Imposta>22.00</Imposta>"
				+ "<Aliquota>22.00</Aliquota></DatiIVA><EsigibilitaIVA>S</EsigibilitaIVA></DatiRiepilogo>"), xml);

		// The unmarshaller returns a JAXBElement here, so the bound value is taken through
		// getValue before the cast.
		DatiFatturaType back = (DatiFatturaType) ((JAXBElement<?>) jc.createUnmarshaller().unmarshal(new StringReader(xml))).getValue();
		assertEquals(VersioneType.DAT_20, back.getVersione());
		// DTR was never set, so null shows that no empty sibling was created on the way back.
		assertNull(back.getDTR());
		assertEquals("01234567890", back.getDTE().getCedentePrestatoreDTE().getIdentificativiFiscali().getIdFiscaleIVA().getIdCodice());
		CessionarioCommittenteDTEType c = back.getDTE().getCessionarioCommittenteDTE().get(0);
		// The buyer was given only a tax code, so no IdFiscaleIVA may appear after the round trip.
		assertNull(c.getIdentificativiFiscali().getIdFiscaleIVA());
		DatiFatturaBodyDTEType f = c.getDatiFatturaBodyDTE().get(0);
		assertEquals(TipoDocumentoType.TD_04, f.getDatiGenerali().getTipoDocumento());
		assertEquals("15A", f.getDatiGenerali().getNumero());
		// BigDecimal.equals also compares scale, so this checks that 22.00 is read back with two
		// decimals, not as 22.
		assertEquals(new BigDecimal("22.00"), f.getDatiRiepilogo().get(0).getDatiIVA().getImposta());
	}
}
