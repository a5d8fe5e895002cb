/*
 * Builds a minimal integration invoice through the package's ObjectFactory: seller header, one
 * detail line, one summary and one attachment. It marshals the invoice wrapped by
 * createFatturaElettronica and reads it back, checking one field from each part. Unmarshal returns
 * a JAXBElement, whose value is the invoice.
 */
package it.dao.atlantis.fersm.xml.integraz_v1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.jupiter.api.Test;

/** File di integrazione FE RSM: andata e ritorno attraverso il contesto del package. */
class FatturaElettronicaTypeTest {

	@Test
	void integrationFileRoundTrip() throws Exception {
		ObjectFactory of = new ObjectFactory();
		FatturaElettronicaType fatt = of.createFatturaElettronicaType();
		FatturaElettronicaHeaderType head = of.createFatturaElettronicaHeaderType();
		CedentePrestatoreType ced = of.createCedentePrestatoreType();
		DatiAnagraficiCedenteType da = of.createDatiAnagraficiCedenteType();
		IdFiscaleType id = of.createIdFiscaleType();
		id.setIdPaese("IT");
		id.setIdCodice("01234567890");
		da.setIdFiscaleIVA(id);
		AnagraficaType an = of.createAnagraficaType();
		an.setDenominazione("ALFA SRL");
		da.setAnagrafica(an);
		ced.setDatiAnagrafici(da);
		head.setCedentePrestatore(ced);
		fatt.setFatturaElettronicaHeader(head);
		FatturaElettronicaBodyType body = of.createFatturaElettronicaBodyType();
		DatiBeniServiziType ben = of.createDatiBeniServiziType();
		DettaglioLineeType riga = of.createDettaglioLineeType();
		riga.setNumeroLinea(1);
		riga.setNomenclatura("73181595");
		ben.getDettaglioLinee().add(riga);
		DatiRiepilogoType riep = of.createDatiRiepilogoType();
		riep.setImponibile(new BigDecimal("100.00"));
		riep.setImposta(new BigDecimal("17.00"));
		riep.setTipoMerce(1);
		riep.setAliquota(new BigDecimal("17.00"));
		ben.getDatiRiepilogo().add(riep);
		body.setDatiBeniServizi(ben);
		AllegatiType all = of.createAllegatiType();
		all.setNomeAttachment("nota.txt");
		// The attachment is a byte array, compared byte for byte after the round trip.
		all.setAttachment("ciao".getBytes("UTF-8"));
		body.getAllegati().add(all);
		fatt.getFatturaElettronicaBody().add(body);

		// The context is built from the package name, so it picks up every class of this package's
		// ObjectFactory.
		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.fersm.xml.integraz_v1");
		StringWriter out = new StringWriter();
		jc.createMarshaller().marshal(of.createFatturaElettronica(fatt), out);
		// The read-back root is a JAXBElement because the invoice was marshalled wrapped in one;
		// getValue gives the invoice.
		FatturaElettronicaType back = (FatturaElettronicaType) ((JAXBElement<?>) jc.createUnmarshaller()
				.unmarshal(new StringReader(out.toString()))).getValue();

		assertEquals("ALFA SRL", back.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getAnagrafica().getDenominazione());
		FatturaElettronicaBodyType b = back.getFatturaElettronicaBody().get(0);
		assertEquals("73181595", b.getDatiBeniServizi().getDettaglioLinee().get(0).getNomenclatura());
		// BigDecimal.equals also compares scale, so the tax must come back as 17.00 with two
		// decimals.
		assertEquals(new BigDecimal("17.00"), b.getDatiBeniServizi().getDatiRiepilogo().get(0).getImposta());
		assertArrayEquals("ciao".getBytes("UTF-8"), b.getAllegati().get(0).getAttachment());
	}
}
