/*
 * Checks that the JAXB classes of a document export read a sample XML and write it back without
 * losing the checked fields. The sample is unmarshalled and checked, marshalled to a string, then
 * unmarshalled and checked again. check reads the company's VAT code, the first row of the first
 * document, and that document's first payment.
 */
package it.dao.atlantis.dandoc.xml.doc.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/** Export documenti Danea Easyfatt letto come DdMkImportDoc (righe, scadenze, azienda) e riscritto. */
class EasyfattDocumentsTest {

	/**
	 * One invoice with one row: 10 pieces at 10 for 100, VAT code 22 with its percentage as an
	 * attribute, and one payment of 122.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<EasyfattDocuments AppVersion=\"2\" Creator=\"Danea Easyfatt\">"
			+ "<Company><Name>ALFA SRL</Name><VatCode>01234567890</VatCode></Company>"
			+ "<Documents><Document><DocumentType>I</DocumentType><Date>2024-03-15</Date><Number>15</Number>"
			+ "<CustomerName>BETA SNC</CustomerName><Total>122</Total>"
			+ "<Rows><Row><Code>VITE6</Code><Description>Vite M6</Description><Qty>10</Qty><Um>pz</Um><Price>10</Price>"
			+ "<VatCode Perc=\"22\" Class=\"Imponibile\" Description=\"Aliquota 22%\">22</VatCode><Total>100</Total></Row></Rows>"
			+ "<Payments><Payment><Advance>false</Advance><Date>2024-04-30</Date><Amount>122</Amount><Paid>false</Paid></Payment></Payments>"
			+ "</Document></Documents></EasyfattDocuments>";

	@Test
	void documentsExportRoundTrip() throws Exception {
		// One context serves both directions; an unmarshaller or marshaller is created for each
		// use.
		JAXBContext jc = JAXBContext.newInstance(EasyfattDocuments.class);
		EasyfattDocuments docs = (EasyfattDocuments) jc.createUnmarshaller().unmarshal(new StringReader(XML));
		check(docs);
		StringWriter out = new StringWriter();
		jc.createMarshaller().marshal(docs, out);
		// The second check runs on the marshalled text, so a field that is not written back fails
		// here.
		check((EasyfattDocuments) jc.createUnmarshaller().unmarshal(new StringReader(out.toString())));
	}

	private static void check(EasyfattDocuments docs) {
		assertEquals("01234567890", docs.getCompany().getVatCode());
		DocumentType doc = docs.getDocuments().getDocument().get(0);
		RowType row = doc.getRows().getRow().get(0);
		assertEquals("VITE6", row.getCode());
		// BigDecimal.equals also compares scale, so the XML value 10 must come back with scale 0.
		assertEquals(new BigDecimal("10"), row.getQty());
		assertEquals("22", row.getVatCode().getValue());
		assertEquals(new BigDecimal("22"), row.getVatCode().getPerc());
		assertEquals(new BigDecimal("100"), row.getTotal());
		PaymentType pay = doc.getPayments().getPayment().get(0);
		// DdMkImportDoc legge la data come testo yyyy-MM-dd
		assertEquals("2024-04-30", pay.getDate().toString());
		assertEquals(new BigDecimal("122"), pay.getAmount());
	}
}
