/*
 * Builds one product by hand, puts it in a ProductsFeed and marshals it with the JAXB context of
 * its package. It then checks two elements that carry both attributes and text in the XML string.
 * Finally it reads the same XML back and compares the scalar fields, so the round trip passes only
 * if the bindings map values in both directions.
 */
package it.dao.atlantis.ecom.xml.feed.product_10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/** Feed prodotti costruito come EcPrPubblica (categoria, IVA, prezzi) e riletto. */
class ProductsFeedTest {

	@Test
	void productFeedRoundTrip() throws Exception {
		ProductType p = new ProductType();
		p.setInternalID(0);
		p.setCode("VITE6");
		ProductType.Barcode bc = new ProductType.Barcode();
		bc.setType("");
		bc.setValue("");
		p.setBarcode(bc);
		ProductType.Category cat = new ProductType.Category();
		cat.setCode("FERR");
		cat.setValue("Ferramenta");
		cat.setId(12);
		p.setCategory(cat);
		ProductType.Subcategory1 s1 = new ProductType.Subcategory1();
		s1.setCode("FERR.VITI");
		s1.setValue("Viti");
		// Id 0 is set on purpose: the read-back check expects Integer 0, so a zero id must survive
		// as an attribute and not vanish as missing.
		s1.setId(0);
		p.setSubcategory1(s1);
		ProductType.Vat vat = new ProductType.Vat();
		vat.setValue("22");
		vat.setPerc(new BigDecimal("22"));
		// setClazz fills the Class attribute, as the expected Vat element below shows.
		vat.setClazz("3");
		vat.setDescription("Aliquota 22%");
		p.setVat(vat);
		p.setEnabled(1);
		p.setManageWarehouse(true);
		p.setNetPrice1(new BigDecimal("10.50"));
		p.setAvailableQty(new BigDecimal("7.000"));
		ProductsFeed feed = new ProductsFeed();
		ProductsFeed.Products prods = new ProductsFeed.Products();
		prods.getProduct().add(p);
		feed.setProducts(prods);

		// A context built from a package name needs that package's ObjectFactory or jaxb.index to
		// find the feed classes.
		JAXBContext jc = JAXBContext.newInstance("it.dao.atlantis.ecom.xml.feed.product_10");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		jc.createMarshaller().marshal(feed, out);
		// Decoding as UTF-8 matches the JAXB marshaller's default output encoding.
		String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
		// The expected strings fix the attribute order (Code before Id, Perc before Class), so a
		// binding that writes the same attributes in another order fails here.
		assertTrue(xml.contains("<Category Code=\"FERR\" Id=\"12\">Ferramenta</Category>"), xml);
		assertTrue(xml.contains("<Vat Perc=\"22\" Class=\"3\" Description=\"Aliquota 22%\">22</Vat>"), xml);

		ProductType back = ((ProductsFeed) jc.createUnmarshaller().unmarshal(new StringReader(xml))).getProducts().getProduct().get(0);
		assertEquals("VITE6", back.getCode());
		assertEquals("Viti", back.getSubcategory1().getValue());
		assertEquals(Integer.valueOf(0), back.getSubcategory1().getId());
		assertEquals(Integer.valueOf(1), back.getEnabled());
		assertEquals(Boolean.TRUE, back.getManageWarehouse());
		// BigDecimal.equals also compares scale, so 10.50 must come back with two decimals and
		// 7.000 with three, not just the same value.
		assertEquals(new BigDecimal("10.50"), back.getNetPrice1());
		assertEquals(new BigDecimal("7.000"), back.getAvailableQty());
	}
}
