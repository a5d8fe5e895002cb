package it.dao.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

/**
 * DaoEdit: input all'italiana e conversione nel tipo del campo.
 */
public class DaoEditTest {

	private static DaoEdit edit(String dataType) {
		DaoEdit e = new DaoEdit();
		e.setDataType(dataType);
		return e;
	}

	/** il testo come lo digita l'utente (passa dal filtro di digitazione) */
	private static void type(DaoEdit e, String text) throws BadLocationException {
		// Inserting at the document's end goes through the typing filter, and each call appends to
		// the text already there.
		e.getDocument().insertString(e.getDocument().getLength(), text, null);
	}

	private static Date date(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// m - 1 because Calendar months start at 0. clear() leaves midnight, so these dates equal
		// date-only field values.
		c.set(y, m - 1, d);
		return c.getTime();
	}

	@Test
	void importoConVirgolaDecimaleEMigliaia() throws Exception {
		DaoEdit e = edit("AMOUNT");
		// Italian format: a dot groups thousands and a comma separates decimals.
		e.setText("1.234,56");
		assertEquals(1234.56, e.getDouble(), 0.0);
		assertTrue(e.getValue() instanceof Double);

		e.setText("1234,5");
		e.commitEdit();
		// Committing reformats the text with grouping and the field's two decimals: 1234,5 becomes
		// 1.234,50.
		assertEquals("1.234,50", e.getText());

		// un solo punto e nessuna virgola: punto decimale; oltre i decimali del campo si arrotonda
		e.setText("12.5");
		assertEquals(12.5, e.getDouble(), 0.0);
		e.setText("1,236");
		// Three decimals are rounded to the field's two: 1,236 becomes 1.24.
		assertEquals(1.24, e.getDouble(), 0.0);

		// zero digitato come "0,00" vale BigDecimal.ZERO per getDecimal
		e.setValue(0.0);
		assertEquals(BigDecimal.ZERO, e.getDecimal());
	}

	@Test
	void tipiNumericiEVuoti() throws Exception {
		DaoEdit i = edit("NUMERIC_INTEGER");
		i.setText("2023");
		assertEquals(Integer.valueOf(2023), i.getValue());
		assertEquals("2023", i.getString());

		DaoEdit n = edit("NUMERIC");
		n.setValue(42);
		// Without decimals NUMERIC gives a Long. After setNumDecimal(2) it gives a Double.
		assertEquals(Long.valueOf(42), n.getValue());
		n.setNumDecimal(2);
		n.setText("3,5");
		assertEquals(Double.valueOf(3.5), n.getValue());

		// vuoto: null per numeri e date, "" per il testo, 0 per i getter numerici
		i.setValue(null);
		assertNull(i.getValue());
		// getInteger turns an empty field into 0, while getValue gives null.
		assertEquals(Integer.valueOf(0), i.getInteger());
		assertNull(edit("DATE").getValue());
		assertEquals("", edit("TEXT").getValue());

		assertThrows(ParseException.class, () -> {
			DaoEdit x = edit("AMOUNT");
			// Two commas are not a number, so the commit is rejected.
			x.setText("12,3,4");
			x.commitEdit();
		});
	}

	@Test
	void dateAllItaliana() throws Exception {
		DaoEdit e = edit("DATE");
		e.setText("05/03/2021");
		assertEquals(date(2021, 3, 5), e.getDate());
		// A two-digit year 21 is read as 2021.
		e.setText("5/3/21");
		assertEquals(date(2021, 3, 5), e.getDate());
		// Six digits are ddmmyy and eight are ddmmyyyy.
		e.setText("050321");
		assertEquals(date(2021, 3, 5), e.getDate());
		e.setText("05032021");
		assertEquals(date(2021, 3, 5), e.getValue());

		// giorno/mese senza anno: anno corrente
		e.setText("1/2");
		assertEquals(date(Calendar.getInstance().get(Calendar.YEAR), 2, 1), e.getDate());

		// data impossibile: non confermata
		e.setText("31/02/2021");
		// 31/02 is not rolled over into March. It is rejected.
		assertThrows(ParseException.class, e::commitEdit);

		// valore dal database (con ora) mostrato come data
		e.setValue(new java.sql.Timestamp(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("07/11/2022 15:30").getTime()));
		assertEquals("07/11/2022", e.getText());
		assertEquals(date(2022, 11, 7), e.getValue());
	}

	@Test
	void digitazioneMaiuscoleLunghezzaMascheraZeri() throws Exception {
		DaoEdit t = edit("TEXT");
		t.setMaxLength(5);
		type(t, "abc");
		// Lowercase is turned to capitals by default. The 5-character limit cuts "defgh" after the
		// E.
		type(t, "defgh");
		assertEquals("ABCDE", t.getText());

		DaoEdit m = edit("TEXT");
		m.setAllCaps(false);
		type(m, "Abc");
		assertEquals("Abc", m.getText());

		// il valore impostato dal programma non passa dal filtro
		t.setValue("xyz1234567");
		// Neither the length limit nor the capitals apply to setValue.
		assertEquals("xyz1234567", t.getValue());

		DaoEdit num = edit("NUMERIC_INTEGER");
		num.setKeyMaskType("NUMERIC_INT");
		// The NUMERIC_INT mask drops the letter: "12a3" becomes "123".
		type(num, "12a3");
		assertEquals("123", num.getText());

		// uscendo dal campo un codice numerico e' completato con zeri fino alla lunghezza massima
		DaoEdit cod = edit("TEXT");
		cod.setZeroFill(true);
		cod.setMaxLength(7);
		type(cod, "123");
		cod.processFocusEvent(new FocusEvent(cod, FocusEvent.FOCUS_LOST));
		// "123" is padded with zeros to the maximum length of 7.
		assertEquals("0000123", cod.getValue());
		// un testo non numerico non viene completato
		cod.setValue("");
		// The % wildcard makes the text non-numeric, so it is not padded.
		type(cod, "%ROSSI");
		cod.processFocusEvent(new FocusEvent(cod, FocusEvent.FOCUS_LOST));
		assertEquals("%ROSSI", cod.getValue());
	}
}
