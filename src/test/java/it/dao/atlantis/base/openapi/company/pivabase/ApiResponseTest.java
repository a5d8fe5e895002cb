/*
 * Parses a fixed JSON answer with Jackson's ObjectMapper into ApiResponse and walks the nested
 * objects it builds: data holds Company entries, and each Company has an address whose
 * registeredOffice carries a region and a gps point. The gps coordinates array is read in GeoJSON
 * order, so [9.19, 45.46] gives longitude 9.19 and latitude 45.46.
 */
package it.dao.atlantis.base.openapi.company.pivabase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

/** Risposta della ricerca azienda per partita IVA letta come BaMkDatiSoggPiva. */
class ApiResponseTest {

	@Test
	void readsTheCompanyAndItsGpsPoint() throws Exception {
		String json = "{\"data\":[{\"taxCode\":\"01234567890\",\"companyName\":\"ALFA SRL\",\"vatCode\":\"01234567890\","
				+ "\"address\":{\"registeredOffice\":{\"streetName\":\"VIA ROMA 1\",\"town\":\"MILANO\",\"province\":\"MI\",\"zipCode\":\"20100\","
				+ "\"townCode\":\"015146\",\"region\":{\"code\":\"LOM\",\"description\":\"Lombardia\"},\"gps\":{\"coordinates\":[9.19,45.46]}}},"
				+ "\"activityStatus\":\"ATTIVA\",\"registrationDate\":\"2001-02-03\",\"sdiCode\":\"M5UXCR1\","
				+ "\"sdiCodeTimestamp\":1700000000,\"lastUpdateTimestamp\":1700000100,\"id\":\"abc\"}],"
				+ "\"success\":true,\"message\":\"\",\"error\":null}";
		ApiResponse resp = new ObjectMapper().readValue(json, ApiResponse.class);
		assertTrue(resp.isSuccess());
		Company c = resp.getData().get(0);
		assertEquals("ALFA SRL", c.getCompanyName());
		// The timestamp comes back as the same whole number given in the JSON, 1700000000, with no
		// date conversion.
		assertEquals(1700000000L, c.getSdiCodeTimestamp());
		RegisteredOffice office = c.getAddress().getRegisteredOffice();
		assertEquals("Lombardia", office.getRegion().getDescription());
		// GeoJSON: longitudine prima, latitudine dopo
		assertEquals(45.46, office.getGps().getLatitude());
		assertEquals(9.19, office.getGps().getLongitude());
		// A Gps built with no coordinates answers null for its latitude rather than failing, so
		// callers of getLatitude must handle a missing point.
		assertNull(new Gps().getLatitude());
	}
}
