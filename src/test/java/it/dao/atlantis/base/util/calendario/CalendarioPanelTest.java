/*
 * Every check runs on the event thread through suEdt, on a panel built by nuovoCalendario with
 * five events around Wednesday 12 March 2025. The periods the views report end at the midnight
 * after their last day, so the day view of the 12th runs to the 13th and a 10-day agenda runs to
 * the 22nd. avanti and indietro move the date by the view's step. Painting happens offscreen into
 * an image, so java.awt.headless is set before any test touches AWT.
 */
package it.dao.atlantis.base.util.calendario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The calendar views CalendarioPanel switches between: each view shows its own period, title and
 * navigation step, the panel tells its listeners when the period changes, and every view paints
 * its events.
 */
public class CalendarioPanelTest {

	/** Wednesday 12 March 2025, 10:00 */
	private static final Date MERCOLEDI = data(2025, Calendar.MARCH, 12, 10, 0);

	@BeforeAll
	static void headless() {
		// The property only counts if it is set before AWT first reads it, which is why it is set
		// in BeforeAll.
		System.setProperty("java.awt.headless", "true");
	}

	/**
	 * Months count from zero, as Calendar.MARCH does. Seconds and milliseconds are zero, so these
	 * dates compare with equals against the midnights the views return.
	 */
	private static Date data(int anno, int mese, int giorno, int ora, int minuti) {
		return new GregorianCalendar(anno, mese, giorno, ora, minuti).getTime();
	}

	private static Date giorno(int anno, int mese, int giorno) {
		return data(anno, mese, giorno, 0, 0);
	}

	/**
	 * Unlike Runnable, esegui may throw checked exceptions, so test lambdas can call code that
	 * declares them.
	 */
	private interface Azione {
		void esegui() throws Exception;
	}

	/** Swing code runs on the event thread, as in the program. */
	private static void suEdt(final Azione a) throws Exception {
		// A one-element array lets the anonymous Runnable hand the exception back. Checked
		// exceptions are rethrown as thrown; an AssertionError is not an Exception, so it passes
		// through, and invokeAndWait reports it wrapped in InvocationTargetException, which still
		// fails the test.
		final Exception[] errore = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					a.esegui();
				} catch (Exception ex) {
					errore[0] = ex;
				}
			}
		});
		if (errore[0] != null) {
			throw errore[0];
		}
	}

	private static CalendarioPanel nuovoCalendario(CalendarioVista vista) {
		CalendarioPanel cal = new CalendarioPanel(vista);
		List<CalendarioEvento> eventi = new ArrayList<CalendarioEvento>();
		// Riunione (9:00 to 10:30) and Sovrapposto (10:00 to 11:00) overlap on the 12th. Fiera
		// fills the 13th, Trasferta runs from 10 to 15 March, and the June event lies outside
		// every period tested.
		eventi.add(new CalendarioEvento("Riunione", data(2025, Calendar.MARCH, 12, 9, 0), data(2025, Calendar.MARCH, 12, 10, 30)));
		eventi.add(new CalendarioEvento("Sovrapposto", data(2025, Calendar.MARCH, 12, 10, 0), data(2025, Calendar.MARCH, 12, 11, 0)));
		eventi.add(CalendarioEvento.giornataIntera("Fiera", giorno(2025, Calendar.MARCH, 13)));
		eventi.add(new CalendarioEvento("Trasferta", giorno(2025, Calendar.MARCH, 10), giorno(2025, Calendar.MARCH, 15)));
		eventi.add(new CalendarioEvento("Fuori periodo", data(2025, Calendar.JUNE, 1, 9, 0), data(2025, Calendar.JUNE, 1, 10, 0)));
		cal.setModel(new CalendarioModelDefault(eventi));
		cal.setData(MERCOLEDI);
		return cal;
	}

	private static void layoutRicorsivo(Component c) {
		// The panel is never placed in a window, so layout has to be driven by hand down the whole
		// component tree before painting.
		c.doLayout();
		if (c instanceof Container) {
			for (Component f : ((Container) c).getComponents()) {
				layoutRicorsivo(f);
			}
		}
	}

	/** Paints the whole panel into an image; fails on any exception while painting. */
	private static void dipingi(CalendarioPanel cal) {
		// The size is set first so that layout gives the child views real bounds.
		cal.setSize(1000, 700);
		layoutRicorsivo(cal);
		BufferedImage img = new BufferedImage(1000, 700, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		try {
			cal.printAll(g);
		} finally {
			g.dispose();
		}
	}

	@Test
	void ogniVistaHaIlSuoPannello() throws Exception {
		suEdt(() -> {
			CalendarioPanel cal = nuovoCalendario(CalendarioVista.MESE);
			assertSame(CalendarioVista.MESE, cal.getVista());
			assertTrue(cal.getVistaCorrente() instanceof CalendarioVistaMese);

			// Day, work week and week share CalendarioVistaTempo; month and agenda each have their
			// own class.
			cal.setVista(CalendarioVista.GIORNO);
			assertSame(CalendarioVista.GIORNO, cal.getVista());
			assertTrue(cal.getVistaCorrente() instanceof CalendarioVistaTempo);

			cal.setVista(CalendarioVista.SETTIMANA_LAVORATIVA);
			assertTrue(cal.getVistaCorrente() instanceof CalendarioVistaTempo);

			cal.setVista(CalendarioVista.SETTIMANA);
			assertTrue(cal.getVistaCorrente() instanceof CalendarioVistaTempo);

			cal.setVista(CalendarioVista.AGENDA);
			assertTrue(cal.getVistaCorrente() instanceof CalendarioVistaAgenda);

			// a null view is ignored
			cal.setVista(null);
			assertSame(CalendarioVista.AGENDA, cal.getVista());
		});
	}

	@Test
	void periodiDelleViste() throws Exception {
		suEdt(() -> {
			CalendarioPanel cal = nuovoCalendario(CalendarioVista.GIORNO);
			assertEquals(giorno(2025, Calendar.MARCH, 12), cal.getVistaCorrente().getInizioPeriodo());
			// The period ends on 13 March, the midnight after the single day shown.
			assertEquals(giorno(2025, Calendar.MARCH, 13), cal.getVistaCorrente().getFinePeriodo());

			cal.setVista(CalendarioVista.SETTIMANA_LAVORATIVA);
			// the work week starts on Monday and shows five days
			assertEquals(giorno(2025, Calendar.MARCH, 10), cal.getVistaCorrente().getInizioPeriodo());
			// Monday 10 to Saturday 15 at midnight, which closes Friday 14.
			assertEquals(giorno(2025, Calendar.MARCH, 15), cal.getVistaCorrente().getFinePeriodo());

			cal.setVista(CalendarioVista.SETTIMANA);
			Date inizio = cal.getVistaCorrente().getInizioPeriodo();
			// Only the length and the fact that MERCOLEDI lies inside are fixed: the start is on
			// or before it, and the end is after it.
			assertEquals(7, CalendarioUtil.differenzaGiorni(inizio, cal.getVistaCorrente().getFinePeriodo()));
			assertTrue(!inizio.after(MERCOLEDI) && cal.getVistaCorrente().getFinePeriodo().after(MERCOLEDI));

			cal.setVista(CalendarioVista.MESE);
			Date da = cal.getVistaCorrente().getInizioPeriodo();
			Date a = cal.getVistaCorrente().getFinePeriodo();
			// the month grid holds whole weeks and covers all of March
			assertEquals(0, CalendarioUtil.differenzaGiorni(da, a) % 7);
			// The start is on or before 1 March and the end on or after 1 April.
			assertFalse(da.after(giorno(2025, Calendar.MARCH, 1)));
			assertFalse(a.before(giorno(2025, Calendar.APRIL, 1)));

			// Set before switching, so the agenda opens with 10 days, from 12 to 22 March.
			cal.setGiorniAgenda(10);
			cal.setVista(CalendarioVista.AGENDA);
			assertEquals(giorno(2025, Calendar.MARCH, 12), cal.getVistaCorrente().getInizioPeriodo());
			assertEquals(giorno(2025, Calendar.MARCH, 22), cal.getVistaCorrente().getFinePeriodo());
			assertTrue(cal.getVistaCorrente().getTitolo().startsWith("Agenda"));
		});
	}

	@Test
	void navigazioneSecondoLaVista() throws Exception {
		suEdt(() -> {
			CalendarioPanel cal = nuovoCalendario(CalendarioVista.GIORNO);
			cal.avanti();
			// The day view steps one day, from the 12th to the 13th.
			assertTrue(CalendarioUtil.stessoGiorno(giorno(2025, Calendar.MARCH, 13), cal.getData()));
			cal.indietro();

			cal.setVista(CalendarioVista.SETTIMANA_LAVORATIVA);
			cal.avanti();
			// The work week steps seven days, from the 12th to the 19th, and its period moves to
			// Monday 17.
			assertTrue(CalendarioUtil.stessoGiorno(giorno(2025, Calendar.MARCH, 19), cal.getData()));
			assertEquals(giorno(2025, Calendar.MARCH, 17), cal.getVistaCorrente().getInizioPeriodo());
			cal.indietro();

			cal.setVista(CalendarioVista.MESE);
			cal.avanti();
			// The month view lands somewhere in April.
			assertTrue(CalendarioUtil.stessoMese(giorno(2025, Calendar.APRIL, 1), cal.getData()));
			cal.indietro();

			// The date goes back to the 12th so the agenda step is measured from a known day; 7
			// days take it to the 19th.
			cal.setData(MERCOLEDI);
			cal.setGiorniAgenda(7);
			cal.setVista(CalendarioVista.AGENDA);
			cal.avanti();
			assertTrue(CalendarioUtil.stessoGiorno(giorno(2025, Calendar.MARCH, 19), cal.getData()));

			// "show this day" goes back to the day view
			cal.mostraGiorno(giorno(2025, Calendar.MARCH, 3));
			assertSame(CalendarioVista.GIORNO, cal.getVista());
			assertEquals(giorno(2025, Calendar.MARCH, 3), cal.getVistaCorrente().getInizioPeriodo());
		});
	}

	@Test
	void ilCambioDiVistaAvvisaIlNuovoPeriodo() throws Exception {
		suEdt(() -> {
			CalendarioPanel cal = nuovoCalendario(CalendarioVista.GIORNO);
			final List<Date[]> periodi = new ArrayList<Date[]>();
			// Records each start and end pair passed to periodoCambiato. It is added after
			// construction, so the view set up earlier sends nothing here.
			cal.addCalendarioListener(new CalendarioAdapter() {
				@Override
				public void periodoCambiato(Date inizio, Date fine) {
					periodi.add(new Date[] { inizio, fine });
				}
			});
			cal.setVista(CalendarioVista.SETTIMANA_LAVORATIVA);
			// Going from day 12–13 to work week 10–15 gives one notice with the new bounds.
			assertEquals(1, periodi.size());
			assertEquals(giorno(2025, Calendar.MARCH, 10), periodi.get(0)[0]);
			assertEquals(giorno(2025, Calendar.MARCH, 15), periodi.get(0)[1]);
			// same period again: no notice
			cal.aggiorna();
			assertEquals(1, periodi.size());
			cal.setVista(CalendarioVista.MESE);
			// The month grid is a different period, so a second notice arrives.
			assertEquals(2, periodi.size());
		});
	}

	@Test
	void ogniVistaDisegnaGliEventi() throws Exception {
		suEdt(() -> {
			CalendarioPanel cal = nuovoCalendario(CalendarioVista.MESE);
			// Every view, in enum order, is painted and must have a non-empty title.
			for (CalendarioVista v : CalendarioVista.values()) {
				cal.setVista(v);
				dipingi(cal);
				assertNotNull(cal.getVistaCorrente().getTitolo());
				assertFalse(cal.getVistaCorrente().getTitolo().isEmpty(), v.name());
			}
			// the agenda lists only the events of its period
			cal.setGiorniAgenda(7);
			cal.setVista(CalendarioVista.AGENDA);
			dipingi(cal);
			// The model is asked for 12 to 19 March. Riunione, Sovrapposto, Fiera and Trasferta
			// (which overlaps from the 10th) make four, and the June event stays out.
			List<CalendarioEvento> nelPeriodo = cal.getModel().getEventi(cal.getVistaCorrente().getInizioPeriodo(),
					cal.getVistaCorrente().getFinePeriodo());
			boolean fuori = false;
			for (CalendarioEvento ev : nelPeriodo) {
				fuori |= ev.getTitolo().equals("Fuori periodo");
			}
			assertFalse(fuori);
			assertEquals(4, nelPeriodo.size());
		});
	}

	@Test
	void descrizioniDelleViste() {
		// The time views report their days as 1, 5 and 7; month and agenda are not time views.
		assertEquals(1, CalendarioVista.GIORNO.getGiorni());
		assertEquals(5, CalendarioVista.SETTIMANA_LAVORATIVA.getGiorni());
		assertEquals(7, CalendarioVista.SETTIMANA.getGiorni());
		assertTrue(CalendarioVista.SETTIMANA.isVistaTempo());
		assertFalse(CalendarioVista.MESE.isVistaTempo());
		assertFalse(CalendarioVista.AGENDA.isVistaTempo());
		for (CalendarioVista v : CalendarioVista.values()) {
			assertFalse(v.getDescrizione().isEmpty());
		}
	}
}
