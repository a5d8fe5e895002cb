package it.dao.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Valori memorizzati di caselle (S/N) e combo (descrizione -> valore).
 */
public class DaoCheckboxComboboxTest {

	/**
	 * Any value other than the selected one reads back as unselected, and getValue then returns
	 * the unselected value.
	 */
	@Test
	void casellaSN() {
		DaoCheckbox chk = new DaoCheckbox();
		chk.setValueSelected("S");
		chk.setValueUnselected("N");
		chk.setValue("S");
		assertTrue(chk.isSelected());
		assertEquals("S", chk.getValue());
		// null and an unknown "X" are treated like "N": the checkbox stores only its two values.
		for (Object v : new Object[] { "N", null, "X" }) {
			chk.setValue(v);
			assertFalse(chk.isSelected());
			assertEquals("N", chk.getValue());
		}
		// valori diversi da S/N, anche con spazi dal database
		chk.setValueSelected("1");
		chk.setValueUnselected("0");
		// The trailing space a database CHAR column may add still matches "1", and getValue
		// returns "1" without it.
		chk.setValue("1 ");
		assertEquals("1", chk.getValue());
		// clear leaves the unselected value, not null.
		chk.clear();
		assertEquals("0", chk.getValue());
	}

	@Test
	void comboDescrizioneValore() {
		DaoCombobox cmb = new DaoCombobox();
		cmb.setListData(new String[] { "Agenti", "Clienti", "Articoli" });
		cmb.setListValue(new String[] { "A", "C", "P" });
		cmb.setValue("C");
		assertEquals("Clienti", cmb.getSelectedItem().toString());
		assertEquals("C", cmb.getValue());

		// valore che nessuna voce ha: nessuna scelta, ma resta come valore memorizzato
		cmb.setValue("Z");
		// A value no item holds selects nothing and getValue gives "", but getStoredValue keeps
		// "Z".
		assertEquals(-1, cmb.getSelectedIndex());
		assertEquals("", cmb.getValue());
		assertEquals("Z", cmb.getStoredValue());
		assertTrue(cmb.isEmpty());

		// valori numerici: trovati anche dal testo letto dal database
		DaoCombobox num = new DaoCombobox();
		num.addItem("- Seleziona un registro -", 0);
		num.addItem("Registro 1", 1);
		num.addItem("Registro 2", 2);
		// Item 0 counts as empty, so isEmpty is true while getValue is still 0.
		num.setEmptyValue(new Integer[] { 0 });
		// The text "2" finds the Integer item 2.
		num.setValue("2");
		assertEquals(Integer.valueOf(2), num.getValue());
		assertFalse(num.isEmpty());
		num.setValue(0);
		assertTrue(num.isEmpty());
		// A number no item holds gives null, not the empty value.
		num.setValue(99);
		assertNull(num.getValue());
		num.clear();
		assertEquals(Integer.valueOf(0), num.getValue());
	}
}
