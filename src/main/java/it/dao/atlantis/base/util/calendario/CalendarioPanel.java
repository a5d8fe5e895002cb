/*
 * Swing calendar panel that keeps the navigation state (current view, reference date, selected day
 * and event) and shows one of three view panels through a CardLayout, under a toolbar with
 * previous, today and next buttons and one toggle per view. Toolbar buttons, keyboard bindings and
 * model change notifications all lead to setVista or setData, which end in aggiorna. aggiorna
 * refreshes the current view, sets the title from it, and notifies listeners with periodoCambiato
 * when the period bounds differ from the last seen ones. Package-private fire methods, mostraPopup
 * and spostaEvento let other code in the package raise listener callbacks and edit events. The
 * constructor must create the views before setModel and setVista, because both reach aggiorna,
 * which dereferences them.
 */
package it.dao.atlantis.base.util.calendario;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Componente Swing per la gestione e la visualizzazione di un calendario di eventi.
 *
 * <p>Il pannello può essere utilizzato in modo molto semplice (mostra un calendario mensile
 * vuoto e funzionante) oppure collegato ad una sorgente dati tramite {@link CalendarioModel}.
 * Supporta le viste mensile, a griglia oraria e agenda, trascinamento degli eventi,
 * navigazione da tastiera, barra strumenti e listener.</p>
 */
public class CalendarioPanel extends JPanel {

	// --- dati ---
	private CalendarioStile stile = new CalendarioStile();
	/**
	 * Replaced only through setModel, which moves ascoltatoreModello from the old model to the new
	 * one; null is accepted and then no model listener is registered.
	 */
	private CalendarioModel model;
	/**
	 * All time-grid values share the single vistaTempo panel; only MESE and AGENDA have panels of
	 * their own.
	 */
	private CalendarioVista vista = CalendarioVista.MESE;
	/**
	 * Reference date that navigation moves; it is stored as given, not truncated to midnight.
	 */
	private Date data = new Date();
	/**
	 * Either null or a start-of-day value, because setGiornoSelezionato normalizes it through
	 * CalendarioUtil.inizioGiorno.
	 */
	private Date giornoSelezionato;
	private CalendarioEvento eventoSelezionato;

	/**
	 * Holds a java.util.Calendar day constant such as Calendar.MONDAY.
	 */
	private int primoGiornoSettimana = Calendar.MONDAY;
	private boolean mostraNumeroSettimana = true;
	private boolean dragAbilitato = true;
	private boolean spostamentoAutomatico = true;
	/**
	 * Visible hour range of the time grid; setOrarioVisibile keeps oraInizio in 0..23 and oraFine
	 * in oraInizio+1..24.
	 */
	private int oraInizio = 0;
	private int oraFine = 24;
	private int oraInizioLavoro = 8;
	private int oraFineLavoro = 18;
	/**
	 * setSlotMinuti never lets this drop below 5.
	 */
	private int slotMinuti = 30;
	private int maxEventiCella = 0;

	private JPopupMenu popupMenu;
	/**
	 * Holds no duplicates and no null (see addCalendarioListener); every fire method iterates a
	 * copy, so a listener may add or remove listeners during its callback.
	 */
	private final List<CalendarioListener> listeners = new ArrayList<CalendarioListener>();

	// --- componenti ---
	private final JPanel pnlBarra = new JPanel(new BorderLayout());
	private final JLabel lblTitolo = new JLabel();
	/**
	 * Card names are MESE, TEMPO and AGENDA; setVista maps any time-grid view to the TEMPO card.
	 */
	private final JPanel pnlViste = new JPanel(new CardLayout());
	private final ButtonGroup gruppoViste = new ButtonGroup();
	private final List<JToggleButton> pulsantiVista = new ArrayList<JToggleButton>();

	private CalendarioVistaMese vistaMese;
	private CalendarioVistaTempo vistaTempo;
	private CalendarioVistaAgenda vistaAgenda;

	/**
	 * Period bounds from the last aggiorna; comparing against them decides whether periodoCambiato
	 * must be fired.
	 */
	private Date ultimoInizio;
	private Date ultimaFine;

	/**
	 * A single kept instance, so setModel can remove exactly the listener it added earlier.
	 */
	private final ChangeListener ascoltatoreModello = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			aggiorna();
		}
	};

	// ------------------------------------------------------------------
	// Costruzione
	// ------------------------------------------------------------------

	public CalendarioPanel() {
		this(CalendarioVista.MESE);
	}

	/**
	 * Order matters: views and toolbar exist before setModel, whose aggiorna call uses them and
	 * sets lblTitolo, and setVista runs last to select the toggle button and the card.
	 */
	public CalendarioPanel(CalendarioVista vistaIniziale) {
		setLocale(Locale.ITALY);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// A null initial view falls back to the month view.
		vista = vistaIniziale == null ? CalendarioVista.MESE : vistaIniziale;
		vistaMese = new CalendarioVistaMese(this);
		// Starts with the day count of the initial view when it is a time view, otherwise with 7;
		// setVista later overwrites it anyway.
		vistaTempo = new CalendarioVistaTempo(this, vista.isVistaTempo() ? vista.getGiorni() : 7);
		vistaAgenda = new CalendarioVistaAgenda(this);

		pnlViste.add(vistaMese, CalendarioVista.MESE.name());
		pnlViste.add(vistaTempo, "TEMPO");
		pnlViste.add(vistaAgenda, CalendarioVista.AGENDA.name());

		costruisciBarra();
		add(pnlBarra, BorderLayout.NORTH);
		add(pnlViste, BorderLayout.CENTER);

		setModel(new CalendarioModelDefault());
		registraScorciatoie();
		setVista(vista);
	}

	private void costruisciBarra() {
		pnlBarra.setOpaque(false);
		pnlBarra.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

		JPanel sinistra = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		sinistra.setOpaque(false);
		JButton btnIndietro = pulsante(new IconaFreccia(true), "Periodo precedente");
		btnIndietro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				indietro();
			}
		});
		JButton btnOggi = new JButton("Oggi");
		btnOggi.setFocusable(false);
		btnOggi.setToolTipText("Torna alla data odierna");
		btnOggi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				oggi();
			}
		});
		JButton btnAvanti = pulsante(new IconaFreccia(false), "Periodo successivo");
		btnAvanti.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				avanti();
			}
		});
		sinistra.add(btnIndietro);
		sinistra.add(btnOggi);
		sinistra.add(btnAvanti);

		lblTitolo.setFont(stile.fontTitolo);
		lblTitolo.setForeground(stile.testo);
		lblTitolo.setHorizontalAlignment(SwingConstants.CENTER);

		JPanel destra = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		destra.setOpaque(false);
		// One toggle per enum constant, in declaration order; the "vista" client property links
		// the button to its view so setVista can find and select it.
		for (final CalendarioVista v : CalendarioVista.values()) {
			JToggleButton tb = new JToggleButton(v.getDescrizione());
			// Not focusable, so clicking a toolbar button does not take keyboard focus.
			tb.setFocusable(false);
			tb.putClientProperty("vista", v);
			tb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVista(v);
				}
			});
			gruppoViste.add(tb);
			pulsantiVista.add(tb);
			destra.add(tb);
		}

		pnlBarra.add(sinistra, BorderLayout.WEST);
		pnlBarra.add(lblTitolo, BorderLayout.CENTER);
		pnlBarra.add(destra, BorderLayout.EAST);
	}

	private JButton pulsante(Icon icona, String suggerimento) {
		JButton b = new JButton(icona);
		b.setFocusable(false);
		b.setToolTipText(suggerimento);
		b.setMargin(new Insets(2, 6, 2, 6));
		return b;
	}

	/** Freccia grafica usata dai pulsanti di navigazione, disegnata a runtime. */
	private class IconaFreccia implements Icon {
		private final boolean sinistra;

		IconaFreccia(boolean sinistra) {
			this.sinistra = sinistra;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Works on a copy so the antialiasing hint and colour do not leak into the caller's
			// Graphics; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(c.isEnabled() ? stile.testo : stile.testoSecondario);
			int w = getIconWidth();
			int h = getIconHeight();
			// Triangle spanning the icon: with w=7 and h=11 at (x,y), the left arrow has its tip
			// at (x, y+5) and its base on x+7; the right arrow mirrors this.
			int[] ys = {y, y + h / 2, y + h};
			int[] xs;
			if (sinistra) {
				xs = new int[]{x + w, x, x + w};
			} else {
				xs = new int[]{x, x + w, x};
			}
			g2.fillPolygon(xs, ys, 3);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return 7;
		}

		@Override
		public int getIconHeight() {
			return 11;
		}
	}

	/**
	 * Bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire whenever the panel or any
	 * descendant has focus.
	 */
	private void registraScorciatoie() {
		JComponent c = this;
		c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "cal.indietro");
		c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "cal.indietro");
		c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "cal.avanti");
		c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "cal.avanti");
		c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "cal.oggi");
		c.getActionMap().put("cal.indietro", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				indietro();
			}
		});
		c.getActionMap().put("cal.avanti", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				avanti();
			}
		});
		c.getActionMap().put("cal.oggi", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				oggi();
			}
		});
		// Digit keys select views in enum order: i=0 binds key 1 to the first constant, i=1 binds
		// key 2 to the second, and so on.
		CalendarioVista[] viste = CalendarioVista.values();
		for (int i = 0; i < viste.length; i++) {
			final CalendarioVista v = viste[i];
			final String nome = "cal.vista" + i;
			c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.put(KeyStroke.getKeyStroke(KeyEvent.VK_1 + i, 0), nome);
			c.getActionMap().put(nome, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					setVista(v);
				}
			});
		}
	}

	// ------------------------------------------------------------------
	// Navigazione e stato
	// ------------------------------------------------------------------

	public CalendarioVista getVista() {
		return vista;
	}

	/**
	 * Final because the constructor calls it.
	 */
	public final void setVista(CalendarioVista nuova) {
		if (nuova == null) {
			return;
		}
		vista = nuova;
		if (nuova.isVistaTempo()) {
			// The day count is set before the card is shown, so the shared time panel already has
			// the right number of columns for the refresh below.
			vistaTempo.setGiorni(nuova.getGiorni());
			((CardLayout) pnlViste.getLayout()).show(pnlViste, "TEMPO");
		} else {
			((CardLayout) pnlViste.getLayout()).show(pnlViste, nuova.name());
		}
		// The ButtonGroup deselects the other toggles when this one is selected.
		for (JToggleButton tb : pulsantiVista) {
			if (tb.getClientProperty("vista") == nuova) {
				tb.setSelected(true);
			}
		}
		// The scroll runs after the refresh; with oraInizio 0 and oraInizioLavoro 8 it scrolls to
		// hour 7, one hour before working time starts.
		aggiorna();
		if (nuova.isVistaTempo()) {
			vistaTempo.scorriAOra(Math.max(oraInizio, oraInizioLavoro - 1));
		}
	}

	/**
	 * Returns vistaTempo for every time-grid view; AGENDA gives the agenda panel and any other
	 * value gives the month panel.
	 */
	public CalendarioVistaPanel getVistaCorrente() {
		if (vista.isVistaTempo()) {
			return vistaTempo;
		}
		return vista == CalendarioVista.AGENDA ? vistaAgenda : vistaMese;
	}

	public Date getData() {
		return data;
	}

	/**
	 * A null date is ignored and leaves the view unchanged.
	 */
	public void setData(Date nuova) {
		if (nuova == null) {
			return;
		}
		data = nuova;
		aggiorna();
	}

	public void avanti() {
		// The current view decides the size of one step; this panel only applies the date it
		// returns.
		setData(getVistaCorrente().naviga(data, 1));
	}

	public void indietro() {
		setData(getVistaCorrente().naviga(data, -1));
	}

	public void oggi() {
		// The selection changes silently, with no listener call, before the period moves to today.
		setGiornoSelezionato(new Date(), false);
		setData(new Date());
	}

	/** Mostra la giornata richiesta passando alla vista giornaliera. */
	public void mostraGiorno(Date giorno) {
		if (giorno == null) {
			return;
		}
		// Assigned directly without aggiorna, because setVista below refreshes anyway.
		data = giorno;
		setGiornoSelezionato(giorno, false);
		setVista(CalendarioVista.GIORNO);
	}

	// ------------------------------------------------------------------
	// Aggiornamento
	// ------------------------------------------------------------------

	/** Aggiorna titolo e viste a fronte di navigazione o modifiche ai dati. */
	public final void aggiorna() {
		// The first refresh is needed so the view can report its title and period bounds.
		CalendarioVistaPanel v = getVistaCorrente();
		v.aggiorna();
		lblTitolo.setText(v.getTitolo());
		Date inizio = v.getInizioPeriodo();
		Date fine = v.getFinePeriodo();
		// Compared by getTime, so a new but equal Date does not fire again; the first call always
		// fires because the fields start as null.
		if (ultimoInizio == null || ultimaFine == null
				|| inizio.getTime() != ultimoInizio.getTime()
				|| fine.getTime() != ultimaFine.getTime()) {
			ultimoInizio = inizio;
			ultimaFine = fine;
			firePeriodoCambiato(inizio, fine);
			// Refreshed again because listeners run between the two refreshes and may change the
			// data shown for the new period, for example by loading its events.
			v.aggiorna();
			lblTitolo.setText(v.getTitolo());
		}
		revalidate();
		repaint();
	}

	// ------------------------------------------------------------------
	// Modello
	// ------------------------------------------------------------------

	public CalendarioModel getModel() {
		return model;
	}

	/**
	 * Final because the constructor calls it; the selected event is cleared since it belonged to
	 * the previous data source.
	 */
	public final void setModel(CalendarioModel nuovo) {
		if (model != null) {
			model.removeCalendarioModelListener(ascoltatoreModello);
		}
		model = nuovo;
		if (model != null) {
			model.addCalendarioModelListener(ascoltatoreModello);
		}
		eventoSelezionato = null;
		aggiorna();
	}

	/** Restituisce il modello in memoria se presente, altrimenti null. */
	public CalendarioModelDefault getModelDefault() {
		// Returns null for any model that is not a CalendarioModelDefault.
		return model instanceof CalendarioModelDefault ? (CalendarioModelDefault) model : null;
	}

	// ------------------------------------------------------------------
	// Selezione
	// ------------------------------------------------------------------

	public CalendarioEvento getEventoSelezionato() {
		return eventoSelezionato;
	}

	/**
	 * Repaints whatever the arguments; listeners hear of the selection only when notifica is true
	 * and the event is not null.
	 */
	public void selezionaEvento(CalendarioEvento evento, boolean notifica) {
		eventoSelezionato = evento;
		repaint();
		if (notifica && evento != null) {
			for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
				l.eventoSelezionato(evento);
			}
		}
	}

	public Date getGiornoSelezionato() {
		return giornoSelezionato;
	}

	public void setGiornoSelezionato(Date giorno, boolean notifica) {
		// The stored value is truncated to the start of the day, but listeners receive the date
		// exactly as passed.
		giornoSelezionato = giorno == null ? null : CalendarioUtil.inizioGiorno(giorno);
		repaint();
		if (notifica && giorno != null) {
			fireGiornoSelezionato(giorno);
		}
	}

	// ------------------------------------------------------------------
	// Spostamento eventi
	// ------------------------------------------------------------------

	/** Notifica ai listener lo spostamento di un evento e, se consentito, ne aggiorna le date. */
	public void spostaEvento(CalendarioEvento evento, Date nuovoInizio, Date nuovaFine) {
		// Only the event and the new start are required; nuovaFine is passed on as given.
		if (evento == null || nuovoInizio == null) {
			return;
		}
		// I listener possono bloccare la modifica (restituendo false).
		boolean ok = true;
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			// The listener call comes before && ok, so every listener runs even after one has
			// refused: with answers false then true, both are called and ok ends false.
			ok = l.eventoSpostato(evento, nuovoInizio, nuovaFine) && ok;
		}
		// Dates change only if no listener refused and automatic moving is on; otherwise listeners
		// must apply the move themselves.
		if (ok && spostamentoAutomatico) {
			evento.setDataInizio(nuovoInizio);
			evento.setDataFine(nuovaFine);
		}
		// With the in-memory model the refresh goes through its fireChange; any other model, or
		// none, is refreshed directly with aggiorna.
		CalendarioModelDefault md = getModelDefault();
		if (md != null) {
			md.fireChange();
		} else {
			aggiorna();
		}
	}

	// ------------------------------------------------------------------
	// Listener
	// ------------------------------------------------------------------

	public void addCalendarioListener(CalendarioListener listener) {
		// Null and listeners already present (by equals) are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeCalendarioListener(CalendarioListener listener) {
		listeners.remove(listener);
	}

	void fireGiornoSelezionato(Date giorno) {
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			l.giornoSelezionato(giorno);
		}
	}

	void fireGiornoAttivato(Date giorno) {
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			l.giornoAttivato(giorno);
		}
	}

	void fireIntervalloSelezionato(Date inizio, Date fine, boolean giornataIntera) {
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			l.intervalloSelezionato(inizio, fine, giornataIntera);
		}
	}

	void fireEventoAttivato(CalendarioEvento evento) {
		// Activating an event also selects it, without the eventoSelezionato callback.
		selezionaEvento(evento, false);
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			l.eventoAttivato(evento);
		}
	}

	void firePeriodoCambiato(Date inizio, Date fine) {
		for (CalendarioListener l : new ArrayList<CalendarioListener>(listeners)) {
			l.periodoCambiato(inizio, fine);
		}
	}

	// ------------------------------------------------------------------
	// Popup menu
	// ------------------------------------------------------------------

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Does nothing when no popup menu has been set.
	 */
	void mostraPopup(Component origine, int x, int y) {
		if (popupMenu != null) {
			popupMenu.show(origine, x, y);
		}
	}

	// ------------------------------------------------------------------
	// Configurazione
	// ------------------------------------------------------------------

	public CalendarioStile getStile() {
		return stile;
	}

	/**
	 * A null style is ignored; the title font and colour are set again because costruisciBarra
	 * copied them only once.
	 */
	public void setStile(CalendarioStile stile) {
		if (stile != null) {
			this.stile = stile;
			lblTitolo.setFont(stile.fontTitolo);
			lblTitolo.setForeground(stile.testo);
			aggiorna();
		}
	}

	public int getPrimoGiornoSettimana() {
		return primoGiornoSettimana;
	}

	/**
	 * Not validated; the value is expected to be a Calendar day constant.
	 */
	public void setPrimoGiornoSettimana(int primoGiornoSettimana) {
		this.primoGiornoSettimana = primoGiornoSettimana;
		aggiorna();
	}

	public boolean isMostraNumeroSettimana() {
		return mostraNumeroSettimana;
	}

	public void setMostraNumeroSettimana(boolean mostraNumeroSettimana) {
		this.mostraNumeroSettimana = mostraNumeroSettimana;
		repaint();
	}

	public boolean isDragAbilitato() {
		return dragAbilitato;
	}

	/**
	 * Only stored; this class never reads it.
	 */
	public void setDragAbilitato(boolean dragAbilitato) {
		this.dragAbilitato = dragAbilitato;
	}

	public boolean isSpostamentoAutomatico() {
		return spostamentoAutomatico;
	}

	public void setSpostamentoAutomatico(boolean spostamentoAutomatico) {
		this.spostamentoAutomatico = spostamentoAutomatico;
	}

	public int getOraInizio() {
		return oraInizio;
	}

	public int getOraFine() {
		return oraFine;
	}

	public void setOrarioVisibile(int oraInizio, int oraFine) {
		// Example: (-3, 30) gives 0 and 24; (22, 20) gives 22 and 23, because the end is kept at
		// least one hour after the start.
		this.oraInizio = Math.max(0, Math.min(23, oraInizio));
		this.oraFine = Math.max(this.oraInizio + 1, Math.min(24, oraFine));
		aggiorna();
	}

	public int getOraInizioLavoro() {
		return oraInizioLavoro;
	}

	public int getOraFineLavoro() {
		return oraFineLavoro;
	}

	/**
	 * Not validated, and only repainted, because the working hours affect colouring but not the
	 * period.
	 */
	public void setOrarioLavoro(int oraInizioLavoro, int oraFineLavoro) {
		this.oraInizioLavoro = oraInizioLavoro;
		this.oraFineLavoro = oraFineLavoro;
		repaint();
	}

	public int getSlotMinuti() {
		return slotMinuti;
	}

	public void setSlotMinuti(int slotMinuti) {
		// Example: 1 becomes 5; no refresh is triggered.
		this.slotMinuti = Math.max(5, slotMinuti);
	}

	public int getMaxEventiCella() {
		return maxEventiCella;
	}

	public void setMaxEventiCella(int maxEventiCella) {
		this.maxEventiCella = maxEventiCella;
		repaint();
	}

	public void setAltezzaOra(int altezzaOra) {
		// Changes the shared style object in place, with a minimum of 16 pixels per hour.
		stile.altezzaOra = Math.max(16, altezzaOra);
		aggiorna();
	}

	/**
	 * The agenda always receives the value, but the panel refreshes only when the agenda is
	 * showing.
	 */
	public void setGiorniAgenda(int giorni) {
		vistaAgenda.setGiorniAgenda(giorni);
		if (vista == CalendarioVista.AGENDA) {
			aggiorna();
		}
	}

	/** Accesso alla barra superiore per eventuali personalizzazioni. */
	public JPanel getBarraStrumenti() {
		return pnlBarra;
	}

	public void setBarraStrumentiVisibile(boolean visibile) {
		pnlBarra.setVisible(visibile);
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Example: a computed preferred size of 400x500 becomes 620x500, since each side is at
		// least 620 wide and 460 high.
		return new Dimension(Math.max(d.width, 620), Math.max(d.height, 460));
	}

	/** Colori predefiniti di comodo per gli eventi. */
	public static final Color[] COLORI = {
			new Color(0x1E88E5), new Color(0x43A047), new Color(0xF4511E),
			new Color(0x8E24AA), new Color(0x00897B), new Color(0xFB8C00),
			new Color(0x3949AB), new Color(0xC0CA33)
	};
}
