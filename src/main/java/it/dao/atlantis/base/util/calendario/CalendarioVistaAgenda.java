/*
 * Lists the events of giorniAgenda days starting at midnight of the calendar's current date: one
 * header row for each day that has events, then one row per event on that day. righe() builds the
 * row list from the events cached by eventi(). Both getPreferredSize and paintComponent walk that
 * list, so the panel height and the drawing stay in step. Each paint rebuilds the clickable
 * rectangles of events and day headers, which the mouse listener and the tooltip then hit-test.
 * aggiorna() drops the cache, so a change in settings or in the model shows only after it is
 * called.
 */
package it.dao.atlantis.base.util.calendario;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Vista agenda: l'elenco degli impegni dei prossimi giorni (30 se non impostato), a partire
 * dalla data corrente, raggruppati per giorno. I giorni senza impegni non sono mostrati.
 * Clic su un impegno lo seleziona, doppio clic lo attiva; clic sull'intestazione di un giorno
 * lo seleziona, doppio clic apre la vista giorno.
 */
public class CalendarioVistaAgenda extends CalendarioVistaPanel {

	/**
	 * Row heights in pixels: a day header is taller than an event row, and each header and each
	 * event adds its own height to the panel.
	 */
	private static final int H_GIORNO = 26;
	private static final int H_RIGA = 22;
	/**
	 * X_ORARIO is where the time text starts; the event title starts L_ORARIO pixels to its right.
	 */
	private static final int X_ORARIO = 24;
	private static final int L_ORARIO = 110;

	private int giorniAgenda = 30;
	/**
	 * Events of the current period, loaded on first use and set back to null by aggiorna.
	 */
	private List<CalendarioEvento> cacheEventi;

	private final PannelloLista lista = new PannelloLista();
	private final JScrollPane scroll;

	public CalendarioVistaAgenda(CalendarioPanel calendario) {
		super(calendario);
		setLayout(new BorderLayout());
		scroll = new JScrollPane(lista);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(BorderFactory.createLineBorder(stile().bordo));
		scroll.getVerticalScrollBar().setUnitIncrement(H_RIGA);
		scroll.getViewport().setBackground(stile().sfondo);
		add(scroll, BorderLayout.CENTER);
	}

	/** Numero di giorni mostrati (almeno 1). */
	public void setGiorniAgenda(int giorni) {
		// Values below 1 are raised to 1, so the period is never empty and naviga always moves.
		giorniAgenda = Math.max(1, giorni);
		aggiorna();
	}

	public int getGiorniAgenda() {
		return giorniAgenda;
	}

	@Override
	public Date getInizioPeriodo() {
		return CalendarioUtil.inizioGiorno(calendario.getData());
	}

	@Override
	public Date getFinePeriodo() {
		// Exclusive end: midnight after the last day shown, e.g. 30 days from midnight of 1 June
		// ends at midnight of 1 July.
		return CalendarioUtil.addGiorni(getInizioPeriodo(), giorniAgenda);
	}

	@Override
	public String getTitolo() {
		Date da = getInizioPeriodo();
		// Minus one because the end is exclusive, so the title reads 1 June - 30 June for 30 days.
		Date a = CalendarioUtil.addGiorni(da, giorniAgenda - 1);
		SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", calendario.getLocale());
		return "Agenda: " + sdf.format(da) + " - " + sdf.format(a);
	}

	@Override
	public Date naviga(Date data, int direzione) {
		// Moves by a whole period: direction -1 with 30 days goes back 30 days.
		return CalendarioUtil.addGiorni(data, direzione * giorniAgenda);
	}

	@Override
	public void aggiorna() {
		// Cache cleared before revalidate and repaint, so the new size and drawing use events
		// reread from the model.
		cacheEventi = null;
		lista.revalidate();
		lista.repaint();
		super.aggiorna();
	}

	private List<CalendarioEvento> eventi() {
		if (cacheEventi == null) {
			cacheEventi = eventiPeriodo();
		}
		return cacheEventi;
	}

	/** Una riga dell'elenco: intestazione di un giorno (evento null) o impegno di quel giorno. */
	private static final class Riga {
		private final Date giorno;
		private final CalendarioEvento evento;

		private Riga(Date giorno, CalendarioEvento evento) {
			this.giorno = giorno;
			this.evento = evento;
		}
	}

	/** Le righe dell'elenco: per ogni giorno con impegni, l'intestazione e i suoi impegni. */
	private List<Riga> righe() {
		List<Riga> ris = new ArrayList<Riga>();
		Date inizio = getInizioPeriodo();
		List<CalendarioEvento> eventi = eventi();
		// An event spanning several days matches occupaGiorno on each of them and so gets a row
		// under each day; within a day rows follow the order of the cached list.
		for (int g = 0; g < giorniAgenda; g++) {
			Date giorno = CalendarioUtil.addGiorni(inizio, g);
			boolean intestazione = false;
			for (CalendarioEvento ev : eventi) {
				if (ev.occupaGiorno(giorno)) {
					if (!intestazione) {
						ris.add(new Riga(giorno, null));
						intestazione = true;
					}
					ris.add(new Riga(giorno, ev));
				}
			}
		}
		return ris;
	}

	/** Orario dell'impegno in quel giorno: "tutto il giorno", "09:00 - 10:30", "dalle 22:00", ... */
	private String orario(CalendarioEvento ev, Date giorno) {
		if (ev.isGiornataIntera()) {
			return "tutto il giorno";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", calendario.getLocale());
		boolean iniziaQui = CalendarioUtil.stessoGiorno(ev.getDataInizio(), giorno);
		Date fine = ev.getDataFine();
		// Subtracting one millisecond makes an end at exactly midnight count for the previous day;
		// the max keeps a zero-length event on its start day.
		boolean finisceQui = CalendarioUtil.stessoGiorno(new Date(Math.max(ev.getDataInizio().getTime(), fine.getTime() - 1)), giorno);
		// an end at midnight of the next day closes this day at 24:00
		boolean finisceAMezzanotte = finisceQui && !CalendarioUtil.stessoGiorno(fine, giorno);
		String oraFine = finisceAMezzanotte ? "24:00" : sdf.format(fine);
		if (iniziaQui && finisceQui) {
			// A zero-length event shows only its start time.
			return fine.getTime() > ev.getDataInizio().getTime()
					? sdf.format(ev.getDataInizio()) + " - " + oraFine
					: sdf.format(ev.getDataInizio());
		}
		if (iniziaQui) {
			return "dalle " + sdf.format(ev.getDataInizio());
		}
		// An event that neither starts nor ends here, or that only ends at midnight here, covers
		// the whole day, as at the final return. E.g. 22:00 Monday to 00:00 Wednesday gives "dalle
		// 22:00", then "tutto il giorno" on Tuesday.
		if (finisceQui && !finisceAMezzanotte) {
			return "fino alle " + oraFine;
		}
		return "tutto il giorno";
	}

	/** Il pannello scorrevole che disegna l'elenco. */
	private class PannelloLista extends JPanel implements Scrollable {

		/**
		 * Rebuilt on every paint; areeGiorni and giorni are parallel lists, so index i of one
		 * matches index i of the other.
		 */
		private final List<AreaEvento> areeEventi = new ArrayList<AreaEvento>();
		private final List<Rectangle> areeGiorni = new ArrayList<Rectangle>();
		private final List<Date> giorni = new ArrayList<Date>();

		PannelloLista() {
			setOpaque(true);
			setBackground(stile().sfondo);
			ToolTipManager.sharedInstance().registerComponent(this);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					// Popup menus are checked on both press and release because platforms differ
					// on which of the two reports the popup trigger.
					if (e.isPopupTrigger()) {
						calendario.mostraPopup(PannelloLista.this, e.getX(), e.getY());
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						calendario.mostraPopup(PannelloLista.this, e.getX(), e.getY());
					}
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					if (!SwingUtilities.isLeftMouseButton(e)) {
						return;
					}
					// Event rows are hit-tested before day headers; a match ends the handling.
					CalendarioEvento ev = eventoAlPunto(e.getX(), e.getY());
					if (ev != null) {
						if (e.getClickCount() >= 2) {
							calendario.fireEventoAttivato(ev);
						} else {
							calendario.selezionaEvento(ev, true);
						}
						return;
					}
					for (int i = 0; i < areeGiorni.size(); i++) {
						if (areeGiorni.get(i).contains(e.getPoint())) {
							if (e.getClickCount() >= 2) {
								calendario.mostraGiorno(giorni.get(i));
							} else {
								calendario.setGiornoSelezionato(giorni.get(i), true);
								// Selecting a day clears the selected event.
								calendario.selezionaEvento(null, false);
							}
							return;
						}
					}
				}
			});
		}

		private CalendarioEvento eventoAlPunto(int x, int y) {
			// Searched from the last area drawn backwards, so the topmost area wins, as in
			// eventoIn.
			for (int i = areeEventi.size() - 1; i >= 0; i--) {
				if (areeEventi.get(i).rett.contains(x, y)) {
					return areeEventi.get(i).evento;
				}
			}
			return null;
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			CalendarioEvento ev = eventoAlPunto(e.getX(), e.getY());
			return ev == null ? null : descrizione(ev);
		}

		@Override
		public Dimension getPreferredSize() {
			int h = 0;
			for (Riga r : righe()) {
				h += r.evento == null ? H_GIORNO : H_RIGA;
			}
			// E.g. one day with two events: 26 + 22 + 22 = 70. The minimum of 44 leaves room for
			// the empty-period message; the width is nominal because the panel tracks the viewport
			// width.
			return new Dimension(300, Math.max(h, H_RIGA * 2));
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(600, 420);
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return H_RIGA;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			// A block scroll moves one visible page.
			return visibleRect.height;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			// senza righe sufficienti il pannello riempie comunque la vista
			return getParent() != null && getPreferredSize().height < getParent().getHeight();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Cleared first, so clicks always hit-test the rectangles of the most recent paint;
			// before the first paint nothing is found.
			areeEventi.clear();
			areeGiorni.clear();
			giorni.clear();
			Graphics2D g2 = preparaGrafica(g);
			CalendarioStile st = stile();
			int w = getWidth();
			g2.setColor(st.sfondo);
			g2.fillRect(0, 0, w, getHeight());

			List<Riga> righe = righe();
			if (righe.isEmpty()) {
				g2.setFont(st.fontGiorno);
				g2.setColor(st.testoSecondario);
				FontMetrics fm = g2.getFontMetrics();
				String s = "Nessun impegno nel periodo";
				g2.drawString(s, (w - fm.stringWidth(s)) / 2, H_RIGA + fm.getAscent());
				// Disposed before the early return, because preparaGrafica hands back a copy of
				// the graphics context.
				g2.dispose();
				return;
			}

			SimpleDateFormat sdfGiorno = new SimpleDateFormat("EEEE d MMMM yyyy", calendario.getLocale());
			int y = 0;
			for (Riga r : righe) {
				if (r.evento == null) {
					Rectangle rg = new Rectangle(0, y, w, H_GIORNO);
					// The selection colour takes precedence over the colour for today.
					boolean selezionato = CalendarioUtil.stessoGiorno(r.giorno, calendario.getGiornoSelezionato());
					g2.setColor(selezionato ? st.sfondoSelezione
							: CalendarioUtil.isOggi(r.giorno) ? st.sfondoOggi : st.sfondoIntestazione);
					g2.fillRect(rg.x, rg.y, rg.width, rg.height);
					g2.setColor(st.griglia);
					g2.drawLine(0, y + H_GIORNO - 1, w, y + H_GIORNO - 1);
					g2.setFont(st.fontIntestazione);
					FontMetrics fm = g2.getFontMetrics();
					String s = sdfGiorno.format(r.giorno);
					// Capitalises the first letter, since some locales, Italian among them, format
					// day names in lower case.
					s = s.substring(0, 1).toUpperCase() + s.substring(1);
					g2.setColor(CalendarioUtil.isOggi(r.giorno) ? st.testoOggi
							: CalendarioUtil.isWeekend(r.giorno) ? st.testoFestivo : st.testo);
					// Baseline that centres the text vertically: y + (height + ascent - descent) /
					// 2.
					g2.drawString(s, 8, y + (H_GIORNO + fm.getAscent() - fm.getDescent()) / 2);
					areeGiorni.add(rg);
					giorni.add(r.giorno);
					y += H_GIORNO;
				} else {
					Rectangle rr = new Rectangle(0, y, w, H_RIGA);
					// Compared by reference with the selected event, so only that same object is
					// highlighted.
					if (r.evento == calendario.getEventoSelezionato()) {
						g2.setColor(st.schiarisci(st.sfondoSelezione, 0.45));
						g2.fillRect(rr.x, rr.y, rr.width, rr.height);
					}
					// pallino del colore dell'evento
					g2.setColor(st.coloreDi(r.evento));
					// A 9-pixel dot at x = 10, centred in the row: (22 - 9) / 2 = 6 pixels below
					// the row's top.
					g2.fillOval(X_ORARIO - 14, y + (H_RIGA - 9) / 2, 9, 9);
					g2.setFont(st.fontOra);
					FontMetrics fm = g2.getFontMetrics();
					int yTesto = y + (H_RIGA + fm.getAscent() - fm.getDescent()) / 2;
					g2.setColor(st.testoSecondario);
					g2.drawString(tronca(g2, orario(r.evento, r.giorno), L_ORARIO - 6), X_ORARIO, yTesto);
					g2.setFont(st.fontGiorno);
					String testo = r.evento.getTitolo() == null ? "" : r.evento.getTitolo();
					if (r.evento.getLuogo() != null && r.evento.getLuogo().trim().length() > 0) {
						testo += "  -  " + r.evento.getLuogo();
					}
					g2.setColor(st.testo);
					// The title, with the place after it when present, fills what is left of the
					// width after the time column, with an 8-pixel margin.
					g2.drawString(tronca(g2, testo, w - X_ORARIO - L_ORARIO - 8), X_ORARIO + L_ORARIO, yTesto);
					g2.setColor(st.grigliaLeggera);
					g2.drawLine(X_ORARIO, y + H_RIGA - 1, w, y + H_RIGA - 1);
					// Agenda rows cannot be resized by dragging, so each area is registered as not
					// resizable.
					areeEventi.add(new AreaEvento(rr, r.evento, false));
					y += H_RIGA;
				}
			}
			g2.dispose();
		}
	}
}
