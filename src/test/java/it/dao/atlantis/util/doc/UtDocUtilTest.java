package it.dao.atlantis.util.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Importo di riga di un documento: prezzo netto per quantita', a zero solo per il campione.
 */
class UtDocUtilTest {

	@Test
	void rigaSenzaTipoOmaggioHaImporto() {
		// prezzo 10, quantita' 3, tipo omaggio vuoto (riga salvata senza DCCO_OMAGGIO)
		Double[] importi = UtDocUtil.calcoloImportoRiga(false, 1, "", 10, 10, 3, 2);
		assertEquals(30d, importi[0], 0.001);
		assertEquals(30d, importi[1], 0.001);
		// il campione resta a zero
		assertEquals(0d, UtDocUtil.calcoloImportoRiga(false, 1, "C", 10, 10, 3, 2)[0], 0.001);
	}
}
