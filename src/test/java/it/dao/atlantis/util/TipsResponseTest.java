/*
 * Reads a sample tips reply with Jackson into TipsResponse and checks the count, the snake_case
 * keys mapped to the getters, and a JSON null image address.
 */
package it.dao.atlantis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

/** Suggerimenti del giorno letti dal JSON che mostra BaMkTipsOfDay. */
class TipsResponseTest {

	@Test
	void readsTheTips() throws Exception {
		TipsResponse tips = new ObjectMapper().readValue("{\"success\":true,\"count\":2,\"data\":["
				+ "{\"id\":1,\"titolo\":\"Ricerca\",\"testo_html\":\"<b>F3</b> apre la ricerca\",\"immagine_url\":\"https://x/y.png\"},"
				+ "{\"id\":2,\"titolo\":\"Stampa\",\"testo_html\":\"Ctrl+P\",\"immagine_url\":null}]}", TipsResponse.class);
		assertEquals(2, tips.getCount());
		assertEquals("<b>F3</b> apre la ricerca", tips.getData().get(0).getTestoHtml());
		assertEquals("https://x/y.png", tips.getData().get(0).getImmagineUrl());
		// A JSON null must stay null, not become the text "null" or an empty string.
		assertNull(tips.getData().get(1).getImmagineUrl());
	}
}
