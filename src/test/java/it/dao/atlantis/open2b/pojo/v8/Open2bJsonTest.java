/*
 * Serializes Open2b v8 request objects with a plain Jackson ObjectMapper and compares the JSON
 * text exactly, field order included. One case shows that unset item fields are left out while a
 * null search condition is still written. It also parses an ok search, an ok create and an error
 * reply into their response classes.
 */
package it.dao.atlantis.open2b.pojo.v8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.open2b.pojo.v8.itemupdate.ItemUpdateCall;
import it.dao.atlantis.open2b.pojo.v8.product.Item;
import it.dao.atlantis.open2b.pojo.v8.productcreate.ProductCreateResponse;
import it.dao.atlantis.open2b.pojo.v8.productssearch.ProductSearchCall;
import it.dao.atlantis.open2b.pojo.v8.productssearch.ProductSearchResponse;

import org.junit.jupiter.api.Test;

/** JSON delle chiamate Open2b v8 come le invia O2Proc, e lettura delle risposte. */
class Open2bJsonTest {

	/**
	 * A default ObjectMapper, so any null handling comes from the annotations on the classes
	 * themselves.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	void itemUpdateSendsOnlyTheValuesSet() throws Exception {
		Item i = new Item();
		i.setSku("VITE6");
		i.setStock(new BigDecimal("7"));
		HashMap<String, BigDecimal> price = new HashMap<>();
		price.put("3", new BigDecimal("10.5"));
		i.setPrice(price);
		ItemUpdateCall call = new ItemUpdateCall();
		call.setSku("VITE6");
		call.setItem(i);
		// Only sku, stock and price appear, so item fields left unset send nothing; the price map
		// key "3" stays a string key.
		assertEquals("{\"sku\":\"VITE6\",\"item\":{\"sku\":\"VITE6\",\"stock\":7,\"price\":{\"3\":10.5}}}", mapper.writeValueAsString(call));
	}

	@Test
	void productSearchSendsConditionsEvenWhenNull() throws Exception {
		ProductSearchCall search = new ProductSearchCall();
		search.setConditions(null);
		search.setFields(new ArrayList<>(Arrays.asList("id", "code")));
		// The search object writes "conditions":null explicitly instead of dropping the field.
		assertEquals("{\"conditions\":null,\"fields\":[\"id\",\"code\"]}", mapper.writeValueAsString(search));
	}

	@Test
	void readsResponsesAndErrors() throws Exception {
		ProductSearchResponse list = mapper.readValue("{\"status\":\"ok\",\"count\":1,\"products\":[{\"id\":5,\"code\":\"VITE6\"}]}",
				ProductSearchResponse.class);
		assertEquals(Integer.valueOf(5), list.getProducts().get(0).getId());

		// With status "ok" and no error object, getError stays null.
		ProductCreateResponse created = mapper.readValue("{\"status\":\"ok\",\"id\":42}", ProductCreateResponse.class);
		assertEquals(Integer.valueOf(42), created.getId());
		assertNull(created.getError());

		// The error body is read with the base Response class, so the status and error fields live
		// there, not in a specific call type.
		Response err = mapper.readValue("{\"status\":\"error\",\"error\":{\"code\":1,\"type\":\"InvalidValue\",\"field\":\"stock\",\"description\":\"negativo\"}}",
				Response.class);
		assertEquals("error", err.getStatus());
		assertEquals("stock", err.getError().getField());
		assertEquals("InvalidValue", err.getError().getType());
	}
}
