/*
 * Builds a JAXB context from the package, reads an e-invoice that contains elements with no
 * mapping, and checks supplier, customer, document, line and payment figures. It then writes the
 * object back through ObjectFactory and reads that output again, checking that the same figures
 * survive. The written XML must also have its root in the v1.2 namespace with unqualified
 * children.
 */
package it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.jupiter.api.Test;

/** Lettura di una fattura FatturaPA 1.2.x come la fanno i chiamanti (contesto del package) e andata e ritorno. */
class FatturaElettronicaTest {

	/**
	 * The package name passed to JAXBContext.newInstance, as callers build the context.
	 */
	private static final String PKG = "it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3";

	// Fattura con elementi non mappati (DatiTrasmissione, RegimeFiscale, DatiRiepilogo...): vanno saltati.
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<p:FatturaElettronica versione=\"FPR12\" xmlns:p=\"http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2\">"
			+ "<FatturaElettronicaHeader>"
			+ "<DatiTrasmissione><IdTrasmittente><IdPaese>IT</IdPaese><IdCodice>01234567890</IdCodice></IdTrasmittente>"
			+ "<ProgressivoInvio>00001</ProgressivoInvio><FormatoTrasmissione>FPR12</FormatoTrasmissione><CodiceDestinatario>0000000</CodiceDestinatario></DatiTrasmissione>"
			+ "<CedentePrestatore><DatiAnagrafici><IdFiscaleIVA><IdPaese>IT</IdPaese><IdCodice>01234567890</IdCodice></IdFiscaleIVA>"
			+ "<Anagrafica><Denominazione>ALFA SRL</Denominazione></Anagrafica><RegimeFiscale>RF01</RegimeFiscale></DatiAnagrafici>"
			+ "<Sede><Indirizzo>VIA ROMA 1</Indirizzo><CAP>20100</CAP><Comune>MILANO</Comune><Provincia>MI</Provincia><Nazione>IT</Nazione></Sede>"
			+ "<Contatti><Telefono>021234</Telefono><Email>info@alfa.it</Email></Contatti></CedentePrestatore>"
			+ "<CessionarioCommittente><DatiAnagrafici><CodiceFiscale>RSSMRA80A01F205X</CodiceFiscale>"
			+ "<Anagrafica><Nome>MARIO</Nome><Cognome>ROSSI</Cognome></Anagrafica></DatiAnagrafici>"
			+ "<Sede><Indirizzo>VIA VERDI 2</Indirizzo><CAP>00100</CAP><Comune>ROMA</Comune><Nazione>IT</Nazione></Sede></CessionarioCommittente>"
			+ "</FatturaElettronicaHeader>"
			+ "<FatturaElettronicaBody><DatiGenerali><DatiGeneraliDocumento><TipoDocumento>TD01</TipoDocumento><Divisa>EUR</Divisa>"
			+ "<Data>2024-03-15</Data><Numero>15/A</Numero><ImportoTotaleDocumento>122.00</ImportoTotaleDocumento></DatiGeneraliDocumento></DatiGenerali>"
			+ "<DatiBeniServizi><DettaglioLinee><NumeroLinea>1</NumeroLinea>"
			+ "<CodiceArticolo><CodiceTipo>EAN</CodiceTipo><CodiceValore>8001234567890</CodiceValore></CodiceArticolo>"
			+ "<Descrizione>VITE M6</Descrizione><Quantita>10.00</Quantita><UnitaMisura>PZ</UnitaMisura><PrezzoUnitario>11.11</PrezzoUnitario>"
			+ "<ScontoMaggiorazione><Tipo>SC</Tipo><Percentuale>10.00</Percentuale></ScontoMaggiorazione>"
			+ "<PrezzoTotale>100.00</PrezzoTotale><AliquotaIVA>22.00</AliquotaIVA>"
			+ "<AltriDatiGestionali><TipoDato>CODIVA</TipoDato><RiferimentoTesto>22</RiferimentoTesto></AltriDatiGestionali></DettaglioLinee>"
			+ "<DatiRiepilogo><AliquotaIVA>22.00</AliquotaIVA><ImponibileImporto>100.00</ImponibileImporto><Imposta>22.00</Imposta></DatiRiepilogo></DatiBeniServizi>"
			+ "<DatiPagamento><CondizioniPagamento>TP02</CondizioniPagamento><DettaglioPagamento><ModalitaPagamento>MP05</ModalitaPagamento>"
			+ "<DataScadenzaPagamento>2024-04-30</DataScadenzaPagamento><ImportoPagamento>122.00</ImportoPagamento>"
			+ "<IBAN>IT60X0542811101000000123456</IBAN><ABI>05428</ABI><CAB>11101</CAB></DettaglioPagamento></DatiPagamento>"
			+ "</FatturaElettronicaBody></p:FatturaElettronica>";

	@Test
	void readsAnInvoiceAndWritesItBackWithTheSameFigures() throws Exception {
		JAXBContext jc = JAXBContext.newInstance(PKG);
		FatturaElettronicaType fatt = read(jc, XML);
		check(fatt);

		StringWriter out = new StringWriter();
		// Wrapped in the element ObjectFactory builds, since read hands back only the value of a
		// JAXBElement.
		jc.createMarshaller().marshal(new ObjectFactory().createFatturaElettronica(fatt), out);
		String xml = out.toString();
		// radice nel namespace v1.2, figli non qualificati come nello schema
		assertTrue(xml.matches("(?s).*<(\\w+:)?FatturaElettronica xmlns(:\\w+)?=\"http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2\".*"), xml);
		// DatiTrasmissione is not mapped and is dropped on reading, so in the written header
		// CedentePrestatore comes first.
		assertTrue(xml.contains("<FatturaElettronicaHeader><CedentePrestatore>"), xml);
		// The same checks on the re-read copy show that no mapped figure was lost in the round
		// trip.
		check(read(jc, xml));
	}

	private static FatturaElettronicaType read(JAXBContext jc, String xml) throws Exception {
		// unmarshal returns the root as a JAXBElement, so its value is cast to the invoice type.
		JAXBElement<?> el = (JAXBElement<?>) jc.createUnmarshaller().unmarshal(new StringReader(xml));
		return (FatturaElettronicaType) el.getValue();
	}

	private static void check(FatturaElettronicaType f) {
		CedentePrestatoreType ced = f.getFatturaElettronicaHeader().getCedentePrestatore();
		assertEquals("01234567890", ced.getDatiAnagrafici().getIdFiscaleIVA().getIdCodice());
		assertEquals("ALFA SRL", ced.getDatiAnagrafici().getAnagrafica().getDenominazione());
		assertEquals("20100", ced.getSede().getCAP());
		assertEquals("info@alfa.it", ced.getContatti().getEmail());
		DatiAnagraficiCessionarioType ces = f.getFatturaElettronicaHeader().getCessionarioCommittente().getDatiAnagrafici();
		// The customer has only a tax code, so IdFiscaleIVA stays null.
		assertNull(ces.getIdFiscaleIVA());
		assertEquals("RSSMRA80A01F205X", ces.getCodiceFiscale());
		assertEquals("ROSSI", ces.getAnagrafica().getCognome());

		FatturaElettronicaBodyType body = f.getFatturaElettronicaBody().get(0);
		DatiGeneraliDocumentoType doc = body.getDatiGenerali().getDatiGeneraliDocumento();
		assertEquals("15/A", doc.getNumero());
		assertEquals(15, doc.getData().getDay());
		// BigDecimal.equals also compares scale, so "122.00" must keep its two decimals through
		// the round trip.
		assertEquals(new BigDecimal("122.00"), doc.getImportoTotaleDocumento());

		DettaglioLineeType riga = body.getDatiBeniServizi().getDettaglioLinee().get(0);
		assertEquals(1, riga.getNumeroLinea());
		assertEquals("8001234567890", riga.getCodiceArticolo().get(0).getCodiceValore());
		assertEquals(new BigDecimal("10.00"), riga.getQuantita());
		// The line's Tipo SC is read into the enum constant.
		assertEquals(TipoScontoMaggiorazioneType.SC, riga.getScontoMaggiorazione().get(0).getTipo());
		// The discount is given only as a percentage, so Importo stays null.
		assertNull(riga.getScontoMaggiorazione().get(0).getImporto());
		assertEquals(new BigDecimal("100.00"), riga.getPrezzoTotale());
		assertEquals("22", riga.getAltriDatiGestionali().get(0).getRiferimentoTesto());

		DettaglioPagamentoType pag = body.getDatiPagamento().get(0).getDettaglioPagamento().get(0);
		// The payment mode is an enum whose value() gives back the code "MP05".
		assertEquals("MP05", pag.getModalitaPagamento().value());
		assertEquals(4, pag.getDataScadenzaPagamento().getMonth());
		assertEquals(new BigDecimal("122.00"), pag.getImportoPagamento());
		// The ABI is compared as a string, which keeps its leading zero.
		assertEquals("05428", pag.getABI());
	}
}
