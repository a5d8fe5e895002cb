/*
 * Draws a month as a grid of 4 to 6 week rows by 7 day columns under a weekday header, with an
 * optional week-number column on the left, and lays events out as bars in stacked lanes for each
 * row. calcolaGriglia caches primoGiorno and righe. aggiorna clears that cache, so the next period
 * query or paint recomputes them for the current month. Each paint rebuilds the clickable "+N"
 * areas that mouseClicked later reads, so clicks match the last drawn layout. The mouse handler
 * records the press, starts an event move or a day-range selection once the pointer passes
 * SOGLIA_DRAG, and applies the result on release through calendario.
 */
package it.dao.atlantis.base.util.calendario;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Vista mese classica: griglia da 4 a 6 righe per 7 colonne, una cella per giorno.
 * Gli eventi diventano barre colorate su piu colonne. Se in una cella ci sono
 * piu eventi di quelli visibili, compare un link "+N altri" che apre la vista
 * giorno sulla data cliccata.
 * Supporta il trascinamento degli eventi tra giorni e la selezione di un
 * intervallo trascinando su piu giorni.
 */
public class CalendarioVistaMese extends CalendarioVistaPanel {

	/**
	 * Header height, subtracted in yRiga and giornoIn so the rows share only the remaining height.
	 */
	private static final int H_INTESTAZIONE = 24;
	private static final int H_TESTATA_CELLA = 18;
	private static final int L_SETTIMANA = 26;  // colonna dei numeri settimana
	/**
	 * Minimum pixel distance from the press point before a drag counts as an event move or a range
	 * selection.
	 */
	private static final int SOGLIA_DRAG = 4;

	/**
	 * Null means the grid is stale; calcolaGriglia recomputes it lazily.
	 */
	private Date primoGiorno;          // primo giorno visualizzato in griglia
	private int righe = 6;

	// aree cliccabili "+N altri" e il giorno che rappresentano
	private final List<Rectangle> areePiu = new ArrayList<>();
	/**
	 * Index i here is the day of the rectangle at index i in areePiu; both lists are filled
	 * together in disegnaRiga.
	 */
	private final List<Date> giorniPiu = new ArrayList<>();

	// selezione trascinando su piu giorni
	private Date selezioneDa;
	/**
	 * The two anchors may be in either order; inSelezione and mouseReleased sort them.
	 */
	private Date selezioneA;
	/**
	 * Becomes true only once a drag passes the threshold, so a plain click on a day does not
	 * highlight a range.
	 */
	private boolean selezioneInCorso;

	// trascinamento evento
	private CalendarioEvento trascinato;
	private Date giornoPressione;
	/**
	 * Whole-day offset between the pressed day and the day under the pointer, applied to both
	 * start and end of the dragged event.
	 */
	private int deltaGiorni;
	private boolean trascinamentoAttivo;
	/**
	 * Null when no button is held; mouseDragged ignores motion until a press sets it.
	 */
	private Point puntoPressione;

	public CalendarioVistaMese(CalendarioPanel calendario) {
		super(calendario);
		setPreferredSize(new Dimension(700, 480));
		GestoreMouse gm = new GestoreMouse();
		addMouseListener(gm);
		addMouseMotionListener(gm);
	}

	@Override
	public Date getInizioPeriodo() {
		calcolaGriglia();
		return primoGiorno;
	}

	@Override
	public Date getFinePeriodo() {
		calcolaGriglia();
		// The day after the last cell: with 5 rows this is primoGiorno plus 35 days.
		return CalendarioUtil.addGiorni(primoGiorno, righe * 7);
	}

	@Override
	public String getTitolo() {
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", calendario.getLocale());
		String s = sdf.format(calendario.getData());
		// Uppercases the first letter, since some locales give lowercase month names, e.g. "marzo"
		// becomes "Marzo".
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	@Override
	public Date naviga(Date data, int direzione) {
		// Steps from the first of the month, so the input's day of month does not carry into the
		// target month.
		return CalendarioUtil.addMesi(CalendarioUtil.inizioMese(data), direzione);
	}

	@Override
	public void aggiorna() {
		// Clearing the cache makes calcolaGriglia follow a changed current date or first day of
		// week.
		primoGiorno = null;  // forza il ricalcolo della griglia
		super.aggiorna();
	}

	/**
	 * Calcola primo giorno della griglia e numero di righe (4, 5 o 6) in base
	 * al mese della data corrente.
	 */
	private void calcolaGriglia() {
		if (primoGiorno != null) {
			return;
		}
		Date inizioMese = CalendarioUtil.inizioMese(calendario.getData());
		primoGiorno = CalendarioUtil.inizioSettimana(inizioMese, calendario.getPrimoGiornoSettimana());
		Calendar c = CalendarioUtil.cal(inizioMese);
		int giorniMese = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Days between the grid's first cell and the 1st of the month, i.e. the leading cells from
		// the previous month.
		int offset = CalendarioUtil.differenzaGiorni(primoGiorno, inizioMese);
		// Example: offset 5 with a 31-day month gives ceil(36/7) = 6 rows; offset 0 with a 28-day
		// month gives exactly 4.
		righe = (int) Math.ceil((offset + giorniMese) / 7.0);
		if (righe < 4) {
			righe = 4;
		}
		if (righe > 6) {
			righe = 6;
		}
	}

	private int xGriglia() {
		return calendario.isMostraNumeroSettimana() ? L_SETTIMANA : 0;
	}

	private int xColonna(int col) {
		int x0 = xGriglia();
		// Each boundary is computed from the column index rather than by adding a fixed width, so
		// column 7 ends exactly at getWidth(); with width 726 and week numbers, column 1 starts at
		// 26 + 700/7 = 126.
		return x0 + col * (getWidth() - x0) / 7;
	}

	private int yRiga(int riga) {
		return H_INTESTAZIONE + riga * (getHeight() - H_INTESTAZIONE) / righe;
	}

	private Rectangle cella(int riga, int col) {
		return new Rectangle(xColonna(col), yRiga(riga),
				xColonna(col + 1) - xColonna(col), yRiga(riga + 1) - yRiga(riga));
	}

	/** Restituisce il giorno sotto al punto indicato, o null fuori dalla griglia. */
	public Date giornoIn(int x, int y) {
		calcolaGriglia();
		// Rejects the header, the week-number strip and a component too narrow to hold the grid.
		if (y < H_INTESTAZIONE || x < xGriglia() || getWidth() <= xGriglia()) {
			return null;
		}
		// Math.max(1, ...) avoids division by zero when the height equals the header height.
		int col = (x - xGriglia()) * 7 / Math.max(1, getWidth() - xGriglia());
		int riga = (y - H_INTESTAZIONE) * righe / Math.max(1, getHeight() - H_INTESTAZIONE);
		// A point on the right or bottom edge maps to column 7 or row righe and is rejected here.
		if (col < 0 || col > 6 || riga < 0 || riga >= righe) {
			return null;
		}
		return CalendarioUtil.addGiorni(primoGiorno, riga * 7 + col);
	}

	/**
	 * Numero massimo di corsie di barre disponibili in una cella alta quanto
	 * indicato, dopo aver riservato lo spazio per la data.
	 */
	private int corsieDisponibili(int altezzaCella) {
		CalendarioStile st = stile();
		// Reserves the date line plus 2 pixels; e.g. a cell 80 high with bars of 16 and gaps of 2
		// gives (80 - 20) / 18 = 3 lanes.
		int utile = altezzaCella - H_TESTATA_CELLA - 2;
		int n = utile / (st.altezzaBarra + st.spazioBarra);
		int max = calendario.getMaxEventiCella();
		// A non-positive maximum means no cap beyond what fits.
		if (max > 0) {
			n = Math.min(n, max);
		}
		// Very short cells give a negative count; clamping to 0 makes every bar count as hidden.
		return Math.max(0, n);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		calcolaGriglia();
		// The hit areas are rebuilt from scratch so rectangles from an earlier size or month stop
		// being clickable.
		pulisciAree();
		areePiu.clear();
		giorniPiu.clear();
		Graphics2D g2 = preparaGrafica(g);
		CalendarioStile st = stile();
		int w = getWidth();
		int h = getHeight();

		// sfondo
		g2.setColor(st.sfondo);
		g2.fillRect(0, 0, w, h);

		disegnaIntestazione(g2);

		List<CalendarioEvento> eventi = eventiPeriodo();
		// Rows are filled before the grid lines, so the lines stay visible over cell backgrounds.
		for (int riga = 0; riga < righe; riga++) {
			disegnaRiga(g2, riga, eventi);
		}

		// griglia
		g2.setColor(st.griglia);
		for (int col = 0; col <= 7; col++) {
			int x = xColonna(col);
			g2.drawLine(x, H_INTESTAZIONE, x, h);
		}
		for (int riga = 0; riga <= righe; riga++) {
			int y = yRiga(riga);
			g2.drawLine(xGriglia(), y, w, y);
		}
		g2.setColor(st.bordo);
		g2.drawRect(0, 0, w - 1, h - 1);

		// fantasma dell'evento trascinato
		if (trascinamentoAttivo && trascinato != null) {
			// Drawn last so the ghost sits above the grid and the real bars.
			disegnaFantasma(g2);
		}
		g2.dispose();
	}

	private void disegnaIntestazione(Graphics2D g2) {
		CalendarioStile st = stile();
		g2.setColor(st.sfondoIntestazione);
		g2.fillRect(0, 0, getWidth(), H_INTESTAZIONE);
		g2.setColor(st.griglia);
		g2.drawLine(0, H_INTESTAZIONE, getWidth(), H_INTESTAZIONE);

		g2.setFont(st.fontIntestazione);
		FontMetrics fm = g2.getFontMetrics();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", calendario.getLocale());
		for (int col = 0; col < 7; col++) {
			Date giorno = CalendarioUtil.addGiorni(primoGiorno, col);
			String nome = sdf.format(giorno);
			nome = nome.substring(0, 1).toUpperCase() + nome.substring(1);
			int x1 = xColonna(col);
			int larghezza = xColonna(col + 1) - x1;
			// Falls back to the first three letters when the full name does not fit with 4 pixels
			// of padding per side.
			if (fm.stringWidth(nome) > larghezza - 8) {
				nome = nome.length() > 3 ? nome.substring(0, 3) : nome;
			}
			g2.setColor(CalendarioUtil.isWeekend(giorno) ? st.testoFestivo : st.testo);
			g2.drawString(nome, x1 + (larghezza - fm.stringWidth(nome)) / 2,
					(H_INTESTAZIONE + fm.getAscent() - fm.getDescent()) / 2);
		}
	}

	private void disegnaRiga(Graphics2D g2, int riga, List<CalendarioEvento> eventi) {
		CalendarioStile st = stile();
		Date inizioRiga = CalendarioUtil.addGiorni(primoGiorno, riga * 7);
		Rectangle prima = cella(riga, 0);
		int altezzaCella = prima.height;

		for (int col = 0; col < 7; col++) {
			Date giorno = CalendarioUtil.addGiorni(inizioRiga, col);
			Rectangle r = cella(riga, col);
			boolean fuoriMese = !CalendarioUtil.stessoMese(giorno, calendario.getData());
			boolean oggi = CalendarioUtil.isOggi(giorno);

			// sfondo cella: priorita selezione > oggi > fuori mese > weekend
			Color sfondo = st.sfondo;
			if (fuoriMese) {
				sfondo = st.sfondoFuoriMese;
			} else if (CalendarioUtil.isWeekend(giorno)) {
				sfondo = st.sfondoWeekend;
			}
			// Later assignments win, so today overrides the weekend and out-of-month colours and
			// the selection overrides today.
			if (oggi) {
				sfondo = st.sfondoOggi;
			}
			if (inSelezione(giorno)) {
				sfondo = st.sfondoSelezione;
			} else if (CalendarioUtil.stessoGiorno(giorno, calendario.getGiornoSelezionato())) {
				// giorno selezionato: colore di selezione schiarito
				sfondo = st.schiarisci(st.sfondoSelezione, 0.45);
			}
			g2.setColor(sfondo);
			g2.fillRect(r.x, r.y, r.width, r.height);

			// numero del giorno (font piu grande se "oggi")
			g2.setFont(oggi ? st.fontGiornoGrande : st.fontGiorno);
			FontMetrics fm = g2.getFontMetrics();
			String numero = String.valueOf(CalendarioUtil.cal(giorno).get(Calendar.DAY_OF_MONTH));
			// il 1 del mese mostra anche il nome del mese
			if (col == 0 || CalendarioUtil.cal(giorno).get(Calendar.DAY_OF_MONTH) == 1) {
				SimpleDateFormat sdfMese = new SimpleDateFormat("MMM", calendario.getLocale());
				// Only the 1st gets the abbreviated month name appended, e.g. "1" becomes "1 mar".
				if (CalendarioUtil.cal(giorno).get(Calendar.DAY_OF_MONTH) == 1) {
					numero = numero + " " + sdfMese.format(giorno);
				}
			}
			Color colore = st.testo;
			if (oggi) {
				colore = st.testoOggi;
			} else if (fuoriMese) {
				colore = st.testoFuoriMese;
			} else if (CalendarioUtil.isWeekend(giorno)) {
				colore = st.testoFestivo;
			}
			g2.setColor(colore);
			// Right-aligned in the cell with 4 pixels of margin.
			g2.drawString(numero, r.x + r.width - 4 - fm.stringWidth(numero),
					r.y + fm.getAscent() + 2);
		}

		// numero della settimana a sinistra della riga
		if (calendario.isMostraNumeroSettimana()) {
			g2.setColor(st.sfondoIntestazione);
			g2.fillRect(0, prima.y, L_SETTIMANA, prima.height);
			g2.setColor(st.griglia);
			g2.drawLine(L_SETTIMANA, prima.y, L_SETTIMANA, prima.y + prima.height);
			g2.setFont(st.fontOra);
			g2.setColor(st.testoSecondario);
			// The week number comes from the row's first day.
			String s = String.valueOf(CalendarioUtil.settimanaAnno(inizioRiga));
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(s, (L_SETTIMANA - fm.stringWidth(s)) / 2, prima.y + fm.getAscent() + 3);
		}

		// barre degli eventi che cadono in questa riga
		List<Barra> barre = distribuisciBarre(eventi, inizioRiga, 7);
		int corsie = corsieDisponibili(altezzaCella);
		int[] nascosti = new int[7];
		for (Barra b : barre) {
			// A bar in a lane that does not fit counts as hidden in every column it spans, so a
			// 3-day event adds one to three counters.
			if (b.corsia >= corsie) {
				for (int c = b.colonnaDa; c <= b.colonnaA; c++) {
					nascosti[c]++;
				}
				continue;
			}
			Rectangle r = rettangoloBarra(riga, b);
			boolean selezionato = b.evento == calendario.getEventoSelezionato();
			// Only timed single-day events are drawn filled.
			boolean pieno = !b.evento.isGiornataIntera() && !b.evento.isMultiGiorno();
			String testo = testoBarra(b.evento);
			disegnaBarra(g2, r, b.evento, testo, selezionato, pieno,
					trascinamentoAttivo && b.evento == trascinato);
			// Only drawn bars are registered, so hidden events get no clickable rectangle in this
			// view.
			registraArea(r, b.evento, false);
		}

		// link "+N" nelle colonne con eventi nascosti
		for (int col = 0; col < 7; col++) {
			if (nascosti[col] > 0) {
				Rectangle r = cella(riga, col);
				// Placed just below the last visible lane; if that overflows the cell it is pinned
				// 1 pixel above the cell's bottom.
				int y = r.y + H_TESTATA_CELLA + corsie * (st.altezzaBarra + st.spazioBarra);
				if (y + st.altezzaBarra > r.y + r.height) {
					y = r.y + r.height - st.altezzaBarra - 1;
				}
				Rectangle rp = new Rectangle(r.x + 3, y, r.width - 6, st.altezzaBarra);
				g2.setFont(st.fontEvento);
				g2.setColor(st.testoSecondario);
				FontMetrics fm = g2.getFontMetrics();
				// Singular for one hidden event, plural otherwise.
				String s = "+" + nascosti[col] + (nascosti[col] == 1 ? " altro" : " altri");
				g2.drawString(tronca(g2, s, rp.width - 4), rp.x + 4,
						rp.y + (rp.height + fm.getAscent() - fm.getDescent()) / 2);
				areePiu.add(rp);
				// Added in the same step as the rectangle to keep the two lists index-aligned.
				giorniPiu.add(CalendarioUtil.addGiorni(inizioRiga, col));
			}
		}
	}

	/** Rettangolo della barra di un evento dentro la riga. */
	private Rectangle rettangoloBarra(int riga, Barra b) {
		CalendarioStile st = stile();
		Rectangle c1 = cella(riga, b.colonnaDa);
		Rectangle c2 = cella(riga, b.colonnaA);
		int x = c1.x + 3;
		// Spans from the first to the last column with a 3-pixel inset on each side; Math.max
		// keeps at least 6 pixels.
		int larghezza = c2.x + c2.width - c1.x - 6;
		// Lane offset, e.g. lane 2 with bars of 16 and gaps of 2 sits 18 + 36 = 54 pixels below
		// the row top.
		int y = c1.y + H_TESTATA_CELLA + b.corsia * (st.altezzaBarra + st.spazioBarra);
		return new Rectangle(x, y, Math.max(6, larghezza), st.altezzaBarra);
	}

	private String testoBarra(CalendarioEvento ev) {
		if (ev.isGiornataIntera() || ev.isMultiGiorno()) {
			return ev.getTitolo();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", calendario.getLocale());
		// Timed events are prefixed by their start time; a null title shows as empty.
		return sdf.format(ev.getDataInizio()) + "  "
				+ (ev.getTitolo() == null ? "" : ev.getTitolo());
	}

	/** Disegna la barra dell'evento nella posizione di destinazione durante il trascinamento. */
	private void disegnaFantasma(Graphics2D g2) {
		CalendarioStile st = stile();
		// Start and end shift by the same number of days, so the ghost keeps the event's duration.
		Date nuovoInizio = CalendarioUtil.addGiorni(trascinato.getDataInizio(), deltaGiorni);
		Date nuovaFine = CalendarioUtil.addGiorni(trascinato.getDataFine(), deltaGiorni);
		CalendarioEvento copia = new CalendarioEvento(trascinato.getTitolo(), nuovoInizio, nuovaFine);
		copia.setGiornataIntera(trascinato.isGiornataIntera());
		copia.setColore(trascinato.getColore());

		List<CalendarioEvento> uno = new ArrayList<>();
		uno.add(copia);
		// Laid out row by row so a shifted event that crosses a week boundary is drawn in each row
		// it touches.
		for (int riga = 0; riga < righe; riga++) {
			Date inizioRiga = CalendarioUtil.addGiorni(primoGiorno, riga * 7);
			for (Barra b : distribuisciBarre(uno, inizioRiga, 7)) {
				Rectangle r = rettangoloBarra(riga, b);
				g2.setStroke(new BasicStroke(2f));
				disegnaBarra(g2, r, copia, testoBarra(copia), true, !copia.isGiornataIntera(), false);
				// Restores the 1-pixel stroke after the thicker ghost outline.
				g2.setStroke(new BasicStroke(1f));
			}
		}
		g2.setColor(st.testoSecondario);
	}

	/** True se il giorno cade nell'intervallo di selezione in corso. */
	private boolean inSelezione(Date giorno) {
		if (selezioneDa == null || selezioneA == null || !selezioneInCorso) {
			return false;
		}
		// Comparing day starts ignores time of day; min and max make the anchor order irrelevant.
		long g = CalendarioUtil.inizioGiorno(giorno).getTime();
		long a = CalendarioUtil.inizioGiorno(selezioneDa).getTime();
		long b = CalendarioUtil.inizioGiorno(selezioneA).getTime();
		return g >= Math.min(a, b) && g <= Math.max(a, b);
	}

	/** Gestione di clic, selezione trascinante e drag degli eventi. */
	private class GestoreMouse extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			puntoPressione = e.getPoint();
			// Resets drag state, so a delta from an earlier gesture never applies to this one.
			trascinamentoAttivo = false;
			deltaGiorni = 0;
			CalendarioEvento ev = eventoIn(e.getX(), e.getY());
			giornoPressione = giornoIn(e.getX(), e.getY());
			if (ev != null) {
				calendario.selezionaEvento(ev, true);
				// Any event under the press is selected, but only editable events with dragging
				// enabled can be moved.
				trascinato = (calendario.isDragAbilitato() && ev.isModificabile()) ? ev : null;
				// Clearing the anchor stops a drag that starts on an event from turning into a
				// range selection.
				selezioneDa = null;
			} else {
				trascinato = null;
				if (giornoPressione != null) {
					// prepara l'eventuale selezione su piu giorni
					selezioneDa = giornoPressione;
					selezioneA = giornoPressione;
					// Anchors are set but the selection stays inactive until mouseDragged passes
					// the threshold.
					selezioneInCorso = false;
				}
			}
			repaint();
			// Swing platforms differ on whether the popup trigger comes on press or release, so
			// both handlers check it.
			if (e.isPopupTrigger()) {
				calendario.mostraPopup(CalendarioVistaMese.this, e.getX(), e.getY());
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (puntoPressione == null) {
				return;
			}
			// The threshold applies only before a gesture starts; after that any movement updates
			// it.
			if (!trascinamentoAttivo && !selezioneInCorso
					&& puntoPressione.distance(e.getPoint()) < SOGLIA_DRAG) {
				return;
			}
			Date giorno = giornoIn(e.getX(), e.getY());
			if (giorno == null) {
				// Outside the grid the last delta or selection end is kept.
				return;
			}
			if (trascinato != null) {
				trascinamentoAttivo = true;
				// Example: pressed on row 1 column 1 and dragged to row 2 column 3 gives 9 days.
				deltaGiorni = CalendarioUtil.differenzaGiorni(giornoPressione, giorno);
			} else if (giornoPressione != null && selezioneDa != null) {
				selezioneInCorso = true;
				selezioneA = giorno;
			}
			repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			puntoPressione = null;
			if (trascinamentoAttivo && trascinato != null) {
				// Dropping on the pressed day leaves the event untouched.
				if (deltaGiorni != 0) {
					calendario.spostaEvento(trascinato,
							CalendarioUtil.addGiorni(trascinato.getDataInizio(), deltaGiorni),
							CalendarioUtil.addGiorni(trascinato.getDataFine(), deltaGiorni));
				}
				trascinamentoAttivo = false;
				trascinato = null;
				repaint();
				return;
			}
			if (selezioneInCorso && selezioneDa != null && selezioneA != null) {
				Date da = selezioneDa.before(selezioneA) ? selezioneDa : selezioneA;
				Date a = selezioneDa.before(selezioneA) ? selezioneA : selezioneDa;
				selezioneInCorso = false;
				repaint();
				// The range covers from the start of the earlier day to the end of the later one.
				calendario.fireIntervalloSelezionato(CalendarioUtil.inizioGiorno(da),
						CalendarioUtil.fineGiorno(a), true);
				return;
			}
			trascinato = null;
			if (e.isPopupTrigger()) {
				calendario.mostraPopup(CalendarioVistaMese.this, e.getX(), e.getY());
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			// clic su "+N altri": apre la vista giorno sulla data
			for (int i = 0; i < areePiu.size(); i++) {
				if (areePiu.get(i).contains(e.getPoint())) {
					calendario.mostraGiorno(giorniPiu.get(i));
					return;
				}
			}
			CalendarioEvento ev = eventoIn(e.getX(), e.getY());
			Date giorno = giornoIn(e.getX(), e.getY());
			// On a double click an event takes precedence over the day beneath it.
			if (e.getClickCount() >= 2) {
				if (ev != null) {
					calendario.fireEventoAttivato(ev);
				} else if (giorno != null) {
					calendario.setGiornoSelezionato(giorno, false);
					calendario.fireGiornoAttivato(giorno);
				}
			} else if (ev == null && giorno != null) {
				calendario.setGiornoSelezionato(giorno, true);
				calendario.selezionaEvento(null, false);
				repaint();
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			CalendarioEvento ev = eventoIn(e.getX(), e.getY());
			// Shows the move cursor under the same condition mousePressed uses to make an event
			// draggable.
			setCursor(Cursor.getPredefinedCursor(ev != null && calendario.isDragAbilitato()
					&& ev.isModificabile() ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR));
		}
	}
}
