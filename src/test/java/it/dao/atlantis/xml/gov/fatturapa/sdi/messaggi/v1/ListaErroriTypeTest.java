/*
 * Unmarshals a hand-written list of two errors into ListaErroriType, then checks the count, the
 * first code and the second description. The second error has no Suggerimento, so the optional
 * element may be missing.
 */
package it.dao.atlantis.xml.gov.fatturapa.sdi.messaggi.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

/** Errori di una notifica di scarto SdI (ListaErrori) letti con i tipi dei messaggi v1. */
class ListaErroriTypeTest {

	@Test
	void readsTheErrorsOfARejection() throws Exception {
		// The namespace is bound only to the types prefix and no element uses that prefix, so
		// every element here is unqualified.
		String xml = "<ListaErrori xmlns:types=\"http://www.fatturapa.gov.it/sdi/messaggi/v1.0\">"
				+ "<Errore><Codice>00404</Codice><Descrizione>Fattura duplicata</Descrizione><Suggerimento>x</Suggerimento></Errore>"
				+ "<Errore><Codice>00305</Codice><Descrizione>IdFiscaleIVA del cessionario non valido</Descrizione></Errore>"
				+ "</ListaErrori>";
		// Passing the declared type makes unmarshal bind the root by type, with no registered
		// element name needed for ListaErrori.
		ListaErroriType lista = JAXBContext.newInstance(ListaErroriType.class).createUnmarshaller()
				.unmarshal(new StreamSource(new StringReader(xml)), ListaErroriType.class).getValue();
		assertEquals(2, lista.getErrore().size());
		assertEquals("00404", lista.getErrore().get(0).getCodice());
		assertEquals("IdFiscaleIVA del cessionario non valido", lista.getErrore().get(1).getDescrizione());
	}
}
