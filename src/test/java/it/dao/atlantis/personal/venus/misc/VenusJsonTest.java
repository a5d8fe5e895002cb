/*
 * Checks the Jackson mapping of the agent-service classes: two outgoing request bodies are
 * serialised and compared with the expected keys, and a failed reply is read back into
 * ApiResponse.
 */
package it.dao.atlantis.personal.venus.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

/** Corpi JSON inviati al servizio agenti (set_agenti, set_ddt_corpo) e lettura della risposta. */
class VenusJsonTest {

	/**
	 * Plain mapper with no extra configuration, so every JSON key comes from the mapped classes
	 * themselves.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	void wrappersUseTheServiceKeys() throws Exception {
		// Compared as a whole string, which pins the key order and shows an empty head-agent code
		// written as "".
		assertEquals("{\"token\":\"T\",\"agenti\":[{\"cod_agente\":\"A1\",\"nome\":\"Rossi\",\"cod_agente_capo\":\"\"}]}",
				mapper.writeValueAsString(new AgentiWrapper("T", Arrays.asList(new Agente("A1", "Rossi", "")))));

		DDTRiga riga = new DDTRiga();
		riga.setNumero("5");
		riga.setQta(new BigDecimal("2"));
		DDTRiga.Provvigione p = new DDTRiga.Provvigione();
		p.setIdUtente("A1");
		p.setDiretta(1);
		riga.setProvvigioni(Arrays.asList(p));
		String json = mapper.writeValueAsString(riga);
		// Checked with contains because DDTRiga writes other fields too; the BigDecimal 2 must
		// come out as a bare number, not a string.
		assertTrue(json.contains("\"num\":\"5\"") && json.contains("\"qta\":2")
				&& json.contains("\"provvigioni\":[{\"id_utente\":\"A1\",\"diretta\":1}]"), json);
	}

	@Test
	void readsAFailedReply() throws Exception {
		// The reply's "msg" key must be exposed through getMessage.
		ApiResponse r = mapper.readValue("{\"success\":false,\"msg\":\"token scaduto\",\"data\":null}", ApiResponse.class);
		assertFalse(r.isSuccess());
		assertEquals("token scaduto", r.getMessage());
	}
}
