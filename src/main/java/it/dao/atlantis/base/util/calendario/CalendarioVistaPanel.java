package it.dao.atlantis.base.util.calendario;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Base delle viste del {@link CalendarioPanel}: periodo mostrato, titolo, navigazione, eventi del
 * periodo e gli strumenti comuni di disegno (barre degli eventi, disposizione in corsie e colonne,
 * aree cliccabili, suggerimenti).
 */
public abstract class CalendarioVistaPanel extends JPanel {

	/** Il calendario che contiene la vista (data corrente, modello, stile, impostazioni). */
	protected final CalendarioPanel calendario;

	/** Aree cliccabili degli eventi disegnati nell'ultima ridipintura, in ordine di disegno. */
	private final List<AreaEvento> aree = new ArrayList<AreaEvento>();

	public CalendarioVistaPanel(CalendarioPanel calendario) {
		this.calendario = calendario;
		setOpaque(true);
		setFocusable(true);
		// Without this registration Swing never calls getToolTipText(MouseEvent), and no tooltip
		// appears.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** Primo istante del periodo mostrato. */
	public abstract Date getInizioPeriodo();

	/** Fine del periodo mostrato (esclusa: il primo istante dopo il periodo). */
	public abstract Date getFinePeriodo();

	/** Titolo del periodo mostrato, per la barra del calendario. */
	public abstract String getTitolo();

	/** La data di un periodo avanti (direzione 1) o indietro (-1) rispetto a quella indicata. */
	public abstract Date naviga(Date data, int direzione);

	/** Ridisegna la vista dopo un cambio di periodo, di impostazioni o di eventi. */
	public void aggiorna() {
		revalidate();
		repaint();
	}

	/** Lo stile corrente del calendario. */
	protected CalendarioStile stile() {
		return calendario.getStile();
	}

	/** Una copia del contesto grafico con l'antialiasing attivo (da liberare con dispose). */
	protected Graphics2D preparaGrafica(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g2;
	}

	/** Gli eventi del modello che toccano il periodo mostrato (lista vuota senza modello). */
	protected List<CalendarioEvento> eventiPeriodo() {
		List<CalendarioEvento> ris = new ArrayList<CalendarioEvento>();
		CalendarioModel model = calendario.getModel();
		if (model == null) {
			return ris;
		}
		// Null events and events without a start are dropped, since the layout and drawing code
		// reads getDataInizio without checks.
		List<CalendarioEvento> eventi = model.getEventi(getInizioPeriodo(), getFinePeriodo());
		if (eventi != null) {
			for (CalendarioEvento ev : eventi) {
				if (ev != null && ev.getDataInizio() != null) {
					ris.add(ev);
				}
			}
		}
		return ris;
	}

	// ------------------------------------------------------------------
	// Aree cliccabili
	// ------------------------------------------------------------------

	protected void pulisciAree() {
		aree.clear();
	}

	protected void registraArea(Rectangle r, CalendarioEvento evento, boolean ridimensionabile) {
		// Stores a copy, so the caller may reuse and change its Rectangle afterwards.
		aree.add(new AreaEvento(new Rectangle(r), evento, ridimensionabile));
	}

	/** L'evento disegnato sotto il punto (vince l'ultimo disegnato), null se nessuno. */
	protected CalendarioEvento eventoIn(int x, int y) {
		// Scans from the end because later areas were drawn on top of earlier ones.
		for (int i = aree.size() - 1; i >= 0; i--) {
			if (aree.get(i).rett.contains(x, y)) {
				return aree.get(i).evento;
			}
		}
		return null;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		CalendarioEvento ev = eventoIn(e.getX(), e.getY());
		return ev == null ? null : descrizione(ev);
	}

	/** Suggerimento di un evento: titolo, orario, luogo e descrizione. */
	protected String descrizione(CalendarioEvento ev) {
		StringBuilder sb = new StringBuilder("<html><b>");
		sb.append(html(ev.getTitolo())).append("</b><br>");
		if (ev.getDataInizio() != null) {
			SimpleDateFormat sdfGiorno = new SimpleDateFormat("EEE d MMM yyyy", calendario.getLocale());
			SimpleDateFormat sdfOra = new SimpleDateFormat("HH:mm", calendario.getLocale());
			Date fine = ev.getDataFine();
			if (ev.isGiornataIntera()) {
				sb.append(sdfGiorno.format(ev.getDataInizio()));
				if (ev.isMultiGiorno()) {
					// The all-day end is exclusive; showing one millisecond earlier gives the last
					// day actually covered.
					sb.append(" - ").append(sdfGiorno.format(new Date(fine.getTime() - 1)));
				}
				sb.append(" (tutto il giorno)");
			} else if (ev.isMultiGiorno()) {
				sb.append(sdfGiorno.format(ev.getDataInizio())).append(" ").append(sdfOra.format(ev.getDataInizio()));
				sb.append(" - ").append(sdfGiorno.format(fine)).append(" ").append(sdfOra.format(fine));
			} else {
				sb.append(sdfGiorno.format(ev.getDataInizio())).append(" ").append(sdfOra.format(ev.getDataInizio()));
				// A zero-length event shows only its start time.
				if (fine.getTime() > ev.getDataInizio().getTime()) {
					sb.append(" - ").append(sdfOra.format(fine));
				}
			}
		}
		if (ev.getLuogo() != null && ev.getLuogo().trim().length() > 0) {
			sb.append("<br>").append(html(ev.getLuogo()));
		}
		if (ev.getDescrizione() != null && ev.getDescrizione().trim().length() > 0) {
			// Escape first, then turn new lines into <br>. In the other order the inserted tags
			// would be escaped too.
			sb.append("<br><i>").append(html(ev.getDescrizione()).replace("\n", "<br>")).append("</i>");
		}
		return sb.append("</html>").toString();
	}

	private static String html(String s) {
		if (s == null) {
			return "";
		}
		// & is replaced first, so the entities produced by the later replacements are not escaped
		// a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ------------------------------------------------------------------
	// Disposizione degli eventi
	// ------------------------------------------------------------------

	/**
	 * Dispone gli eventi che toccano i giorni [inizio, inizio + giorni) come barre orizzontali: ogni
	 * evento va nella prima corsia libera in tutte le colonne che occupa, nell'ordine della lista.
	 * Una fine a mezzanotte esatta non occupa il giorno che inizia.
	 */
	protected List<Barra> distribuisciBarre(List<CalendarioEvento> eventi, Date inizio, int giorni) {
		List<Barra> ris = new ArrayList<Barra>();
		List<boolean[]> corsie = new ArrayList<boolean[]>();
		Date fineRiga = CalendarioUtil.addGiorni(inizio, giorni);
		for (CalendarioEvento ev : eventi) {
			Date ini = ev.getDataInizio();
			if (ini == null) {
				continue;
			}
			Date fine = ev.getDataFine();
			// The end is exclusive, so the last occupied instant is one millisecond before it. An
			// end at exactly midnight therefore falls on the previous day. An event with no
			// duration occupies only the day of its start.
			Date ultimo = fine.getTime() > ini.getTime() ? new Date(fine.getTime() - 1) : ini;
			if (ini.getTime() >= fineRiga.getTime() || ultimo.getTime() < inizio.getTime()) {
				continue;
			}
			// Clamp to the row. An event that began two days before inizio starts at column 0, and
			// one ending after the row stops at giorni - 1.
			int da = Math.max(0, CalendarioUtil.differenzaGiorni(inizio, ini));
			int a = Math.min(giorni - 1, CalendarioUtil.differenzaGiorni(inizio, ultimo));
			if (a < da) {
				continue;
			}
			int corsia = 0;
			// First fit: lanes are tried from 0, and when none fits a new all-free lane is added,
			// so the loop always ends. Lane numbers depend on the order of the input list.
			while (true) {
				if (corsia == corsie.size()) {
					corsie.add(new boolean[giorni]);
				}
				boolean[] occupate = corsie.get(corsia);
				boolean libera = true;
				for (int c = da; c <= a && libera; c++) {
					libera = !occupate[c];
				}
				if (libera) {
					for (int c = da; c <= a; c++) {
						occupate[c] = true;
					}
					break;
				}
				corsia++;
			}
			ris.add(new Barra(ev, da, a, corsia));
		}
		return ris;
	}

	/**
	 * Dispone gli eventi a tempo di un giorno in sotto-colonne: gli eventi che si sovrappongono
	 * (anche a catena) formano un gruppo e si dividono la larghezza, ognuno nella prima
	 * sotto-colonna libera. Un evento senza durata conta come uno slot (almeno 15 minuti).
	 */
	protected List<Colonna> distribuisciColonne(List<CalendarioEvento> eventi) {
		List<CalendarioEvento> ordinati = new ArrayList<CalendarioEvento>(eventi);
		Collections.sort(ordinati, new Comparator<CalendarioEvento>() {
			@Override
			public int compare(CalendarioEvento e1, CalendarioEvento e2) {
				// On equal starts the longer event comes first, so it takes the lower sub-column.
				// The start must be non-null, which eventiPeriodo ensures by dropping events
				// without one.
				int c = e1.getDataInizio().compareTo(e2.getDataInizio());
				return c != 0 ? c : e2.getDurataMinuti() - e1.getDurataMinuti();
			}
		});
		List<Colonna> ris = new ArrayList<Colonna>();
		List<CalendarioEvento> gruppo = new ArrayList<CalendarioEvento>();
		List<Integer> indici = new ArrayList<Integer>();
		List<Long> fineColonne = new ArrayList<Long>();
		long fineGruppo = Long.MIN_VALUE;
		for (CalendarioEvento ev : ordinati) {
			long ini = ev.getDataInizio().getTime();
			long fine = fineEffettiva(ev);
			// A group closes once an event starts at or after the latest end seen so far. Events
			// that only touch (one ends exactly when the next starts) land in separate groups and
			// each get the full width.
			if (!gruppo.isEmpty() && ini >= fineGruppo) {
				// totale is the number of sub-columns this group opened. Clearing fineColonne
				// afterwards makes the next group start again from sub-column 0.
				chiudiGruppo(gruppo, indici, fineColonne.size(), ris);
				fineColonne.clear();
			}
			int col = -1;
			for (int i = 0; i < fineColonne.size(); i++) {
				// Reuses the first sub-column whose last event ended by this start, so the layout
				// stays as narrow as the overlaps allow.
				if (fineColonne.get(i) <= ini) {
					col = i;
					break;
				}
			}
			if (col < 0) {
				col = fineColonne.size();
				fineColonne.add(fine);
			} else {
				fineColonne.set(col, fine);
			}
			gruppo.add(ev);
			indici.add(col);
			// The first event of a new group resets fineGruppo, because the value left from the
			// previous group no longer applies.
			fineGruppo = gruppo.size() == 1 ? fine : Math.max(fineGruppo, fine);
		}
		if (!gruppo.isEmpty()) {
			chiudiGruppo(gruppo, indici, fineColonne.size(), ris);
		}
		return ris;
	}

	private void chiudiGruppo(List<CalendarioEvento> gruppo, List<Integer> indici, int totale, List<Colonna> ris) {
		for (int i = 0; i < gruppo.size(); i++) {
			ris.add(new Colonna(gruppo.get(i), indici.get(i), totale));
		}
		gruppo.clear();
		indici.clear();
	}

	private long fineEffettiva(CalendarioEvento ev) {
		long ini = ev.getDataInizio().getTime();
		// Every event counts for at least max(15, slot) minutes. With 30-minute slots, an event at
		// 10:00 with no duration is treated as ending at 10:30 when grouping and assigning
		// sub-columns.
		long minimo = ini + Math.max(15, calendario.getSlotMinuti()) * 60000L;
		return Math.max(ev.getDataFine().getTime(), minimo);
	}

	// ------------------------------------------------------------------
	// Disegno
	// ------------------------------------------------------------------

	/**
	 * Disegna la barra di un evento nel rettangolo.
	 * @param pieno true: riempita del colore dell'evento con testo a contrasto (eventi a tempo);
	 *              false: colore schiarito con una banda del colore a sinistra (giornate intere e
	 *              impegni di piu' giorni)
	 * @param selezionato bordo di selezione
	 * @param trascinato l'evento e' in corso di trascinamento: disegnato semitrasparente
	 */
	protected void disegnaBarra(Graphics2D g2, Rectangle r, CalendarioEvento ev, String testo,
			boolean selezionato, boolean pieno, boolean trascinato) {
		CalendarioStile st = stile();
		Color colore = st.coloreDi(ev);
		// Draws on a copy so that composite, stroke, clip and font changes do not leak to the
		// caller's context. The finally block disposes it, even on the early return below.
		Graphics2D g = (Graphics2D) g2.create();
		try {
			if (trascinato) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			}
			// The arc is clamped to the shorter side, so the rounding never exceeds the rectangle.
			int arco = Math.min(st.arcoBarra, Math.min(r.width, r.height));
			Color coloreTesto;
			if (pieno) {
				g.setColor(colore);
				g.fillRoundRect(r.x, r.y, r.width, r.height, arco, arco);
				coloreTesto = st.testoSu(colore);
			} else {
				g.setColor(st.schiarisci(colore, 0.75));
				g.fillRoundRect(r.x, r.y, r.width, r.height, arco, arco);
				g.setColor(colore);
				g.fillRect(r.x, r.y, Math.min(4, r.width), r.height);
				coloreTesto = st.scurisci(colore, 0.45);
			}
			if (selezionato) {
				g.setColor(st.bordoSelezione);
				g.setStroke(new BasicStroke(2f));
				// Inset by 1 px so the 2 px stroke stays inside the bar. Math.max keeps sizes
				// non-negative on tiny rectangles.
				g.drawRoundRect(r.x + 1, r.y + 1, Math.max(0, r.width - 2), Math.max(0, r.height - 2), arco, arco);
			} else {
				g.setColor(st.scurisci(colore, 0.2));
				g.drawRoundRect(r.x, r.y, Math.max(0, r.width - 1), Math.max(0, r.height - 1), arco, arco);
			}
			if (testo == null || testo.length() == 0 || r.width < 12) {
				return;
			}
			Shape clip = g.getClip();
			g.clipRect(r.x, r.y, r.width, r.height);
			g.setFont(st.fontEvento);
			g.setColor(coloreTesto);
			FontMetrics fm = g.getFontMetrics();
			// In the light style, text starts past the 4 px band plus 3 px; in the filled style it
			// starts at 4 px. On the right, 3 px are left free.
			int x = r.x + (pieno ? 4 : 7);
			int larghezza = r.x + r.width - x - 3;
			// Text goes on several lines only when two lines plus 4 px fit. With a 15 px font
			// height, bars under 34 px get a single line.
			if (r.height < fm.getHeight() * 2 + 4) {
				// una riga, centrata verticalmente
				g.drawString(tronca(g, testo, larghezza), x, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
			} else {
				// riquadro alto: testo su piu' righe, poi il luogo
				int y = r.y + 2 + fm.getAscent();
				for (String riga : righe(g, testo, larghezza)) {
					// Stops when the next baseline would push descenders below the bar.
					if (y > r.y + r.height - fm.getDescent()) {
						break;
					}
					g.drawString(riga, x, y);
					y += fm.getHeight();
				}
				// The place is drawn only if a line is still free after the title.
				if (ev.getLuogo() != null && ev.getLuogo().trim().length() > 0
						&& y <= r.y + r.height - fm.getDescent()) {
					g.drawString(tronca(g, ev.getLuogo(), larghezza), x, y);
				}
			}
			g.setClip(clip);
		} finally {
			g.dispose();
		}
	}

	/** Il testo accorciato con "..." per stare nella larghezza indicata ("" se non ci sta nulla). */
	protected String tronca(Graphics2D g2, String testo, int larghezza) {
		if (testo == null) {
			return "";
		}
		FontMetrics fm = g2.getFontMetrics();
		if (fm.stringWidth(testo) <= larghezza) {
			return testo;
		}
		String puntini = "...";
		int disponibile = larghezza - fm.stringWidth(puntini);
		if (disponibile <= 0) {
			return "";
		}
		int n = testo.length();
		while (n > 0 && fm.stringWidth(testo.substring(0, n)) > disponibile) {
			n--;
		}
		// When not even one character fits before "...", nothing is drawn rather than the dots
		// alone.
		return n == 0 ? "" : testo.substring(0, n) + puntini;
	}

	/** Il testo spezzato in righe (sulle parole) che stanno nella larghezza indicata. */
	private List<String> righe(Graphics2D g2, String testo, int larghezza) {
		List<String> ris = new ArrayList<String>();
		FontMetrics fm = g2.getFontMetrics();
		StringBuilder riga = new StringBuilder();
		for (String parola : testo.trim().split("\\s+")) {
			String prova = riga.length() == 0 ? parola : riga + " " + parola;
			// A word wider than the line is still accepted on an empty line and shortened later by
			// tronca, so every word produces output.
			if (fm.stringWidth(prova) <= larghezza || riga.length() == 0) {
				riga.setLength(0);
				riga.append(prova);
			} else {
				ris.add(tronca(g2, riga.toString(), larghezza));
				riga.setLength(0);
				riga.append(parola);
			}
		}
		if (riga.length() > 0) {
			ris.add(tronca(g2, riga.toString(), larghezza));
		}
		return ris;
	}
}
