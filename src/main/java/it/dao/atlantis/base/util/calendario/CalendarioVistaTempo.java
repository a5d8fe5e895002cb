/*
 * Shows one or more consecutive day columns as a scrollable hour grid, with a day header and an
 * all-day strip stacked above it and an hour ruler on the left. The period start and the period's
 * event list are computed lazily and cached until aggiorna clears both. All panels convert between
 * pixels, columns and minutes through the same geometry helpers, so their headers, strip and grid
 * stay aligned. Every paint of the strip or grid records the rectangle of each event it draws, and
 * the mouse handlers hit-test against those rectangles. The two mouse handlers share the outer
 * interaction fields: a press fills them, drags update a preview, and a release commits through
 * spostaEvento or fireIntervalloSelezionato and then resets them.
 */
package it.dao.atlantis.base.util.calendario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * Vista temporale con intestazione giorni + pannello "tutto il giorno" + griglia oraria.
 * Unica classe per Giorno (1 colonna), Settimana Lun-Dom (7) e Lavorativa Lun-Ven (5).
 * La griglia oraria e le barre a fascia piena sono completamente a mano.
 */
public class CalendarioVistaTempo extends CalendarioVistaPanel {

    /**
     * Fixed height in pixels of the day-name header row.
     */
    private static final int H_GIORNI = 40;
    /**
     * Minimum pointer travel in pixels from the press point before a move, resize or range
     * selection starts; shorter motions stay plain clicks.
     */
    private static final int SOGLIA_DRAG = 4;
    /**
     * Height in pixels of the band at the bottom of a resizable event rectangle where a press
     * resizes instead of moving; mouseMoved uses the same band to pick the cursor.
     */
    private static final int BORDO_RESIZE = 6;

    /**
     * Number of day columns; 1 and 5 get their own start rule, and any other value starts on the
     * calendar's first weekday.
     */
    private int giorni;
    /**
     * Cached period start; null means getInizioPeriodo recomputes it from the calendar's current
     * date.
     */
    private Date inizio;
    /**
     * Events of the current period, filled on first use by eventi() and dropped by aggiorna.
     */
    private List<CalendarioEvento> cacheEventi;

    private final PannelloGriglia griglia = new PannelloGriglia();
    private final PannelloGiorni intestazione = new PannelloGiorni();
    private final PannelloTuttoIlGiorno tuttoIlGiorno = new PannelloTuttoIlGiorno();
    private final PannelloOre ore = new PannelloOre();
    private final JScrollPane scroll;

    // stato interazione griglia (drag / resize / selezione)
    private CalendarioEvento trascinato;
    /**
     * True when the press landed on the bottom band of a resizable event, so dragging changes only
     * the end time.
     */
    private boolean ridimensiona;
    /**
     * Set only once a draggable event has moved past SOGLIA_DRAG; both painters show a drag
     * preview only while it is true.
     */
    private boolean trascinamentoAttivo;
    /**
     * Null outside a gesture; the grid's drag handler ignores motion while it is null.
     */
    private Point puntoPressione;
    /**
     * Start and end of the pressed event as they were at press time, used as the base for move
     * offsets and to tell on release whether anything changed.
     */
    private Date inizioOriginale;
    private Date fineOriginale;
    /**
     * Pending times of the grid preview, recomputed on every drag and committed on release.
     */
    private Date nuovoInizio;
    private Date nuovaFine;
    /**
     * Whole-day offset of an all-day bar being dragged in the strip; zero means no move.
     */
    private int deltaGiorniBarra;
    /**
     * Range selection endpoints in the grid; they can be in either order, so every reader sorts
     * them first.
     */
    private Date selezioneDa;
    private Date selezioneA;
    private boolean selezioneInCorso;

    /**
     * The day header and the all-day strip go together in the column header, so they stay fixed
     * while the grid scrolls vertically; the hour ruler is the row header, so it scrolls
     * vertically with the grid.
     */
    public CalendarioVistaTempo(CalendarioPanel calendario, int giorni) {
        super(calendario);
        this.giorni = giorni;
        setLayout(new BorderLayout());

        JPanel testata = new JPanel(new BorderLayout());
        testata.setOpaque(false);
        testata.add(intestazione, BorderLayout.NORTH);
        testata.add(tuttoIlGiorno, BorderLayout.CENTER);

        scroll = new JScrollPane(griglia);
        scroll.setColumnHeaderView(testata);
        scroll.setRowHeaderView(ore);
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, new PannelloAngolo());
        // No horizontal scrolling: the grid tracks the viewport width, so the columns shrink to
        // fit instead.
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setBorder(BorderFactory.createLineBorder(stile().bordo));
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        scroll.getViewport().setBackground(stile().sfondo);
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Reloads only on a real change, because aggiorna throws away the cached start and events.
     */
    public void setGiorni(int giorni) {
        if (this.giorni != giorni) {
            this.giorni = giorni;
            aggiorna();
        }
    }

    public int getGiorni() {
        return giorni;
    }

    /**
     * Lazily picks the period start: the day itself for one column, the Monday of the week for
     * five columns, otherwise the week start given by the calendar's first weekday. The result is
     * kept until aggiorna clears it.
     */
    @Override
    public Date getInizioPeriodo() {
        if (inizio == null) {
            Date data = calendario.getData();
            if (giorni == 1) {
                inizio = CalendarioUtil.inizioGiorno(data);
            } else if (giorni == 5) {
                inizio = CalendarioUtil.inizioSettimana(data, Calendar.MONDAY);
            } else {
                inizio = CalendarioUtil.inizioSettimana(data, calendario.getPrimoGiornoSettimana());
            }
        }
        return inizio;
    }

    @Override
    public Date getFinePeriodo() {
        // Start plus giorni days, i.e. the start of the day after the last column; a seven-column
        // week starting on a Monday ends on the next Monday.
        return CalendarioUtil.addGiorni(getInizioPeriodo(), giorni);
    }

    @Override
    public String getTitolo() {
        // Last shown day, giorni - 1 days after the start.
        Date da = getInizioPeriodo();
        Date a = CalendarioUtil.addGiorni(da, giorni - 1);
        // A single day gets the full weekday and date; a range is built from separate day, month
        // and year formats.
        if (giorni == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy", calendario.getLocale());
            String s = sdf.format(da);
            // Capitalises the first letter, since some locales format day and month names in lower
            // case.
            return s.substring(0, 1).toUpperCase() + s.substring(1);
        }
        SimpleDateFormat sdfGiorno = new SimpleDateFormat("d", calendario.getLocale());
        SimpleDateFormat sdfMese = new SimpleDateFormat("MMMM", calendario.getLocale());
        SimpleDateFormat sdfAnno = new SimpleDateFormat("yyyy", calendario.getLocale());
        StringBuilder sb = new StringBuilder();
        sb.append(sdfGiorno.format(da));
        // The start's month is printed only when the range crosses a month, and its year only when
        // it also crosses a year; a range from day 3 to day 9 of one month prints just "3 - 9"
        // before the shared month and year.
        if (!CalendarioUtil.stessoMese(da, a)) {
            sb.append(" ").append(sdfMese.format(da));
            if (!sdfAnno.format(da).equals(sdfAnno.format(a))) {
                sb.append(" ").append(sdfAnno.format(da));
            }
        }
        sb.append(" - ").append(sdfGiorno.format(a)).append(" ").append(sdfMese.format(a));
        sb.append(" ").append(sdfAnno.format(a));
        // Week-of-year number taken from the first shown day.
        sb.append("   (sett. ").append(CalendarioUtil.settimanaAnno(da)).append(")");
        String s = sb.toString();
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    @Override
    public Date naviga(Date data, int direzione) {
        // Steps by the number of columns, except the five-day view, which steps by 7 so it lands
        // on the next Monday-to-Friday block; direzione -1 with five columns goes back 7 days.
        return CalendarioUtil.addGiorni(data, direzione * (giorni == 5 ? 7 : giorni));
    }

    /**
     * Shared by the strip and the grid so one paint pass asks eventiPeriodo only once.
     */
    private List<CalendarioEvento> eventi() {
        if (cacheEventi == null) {
            cacheEventi = eventiPeriodo();
        }
        return cacheEventi;
    }

    @Override
    public void aggiorna() {
        // Both caches are cleared before revalidating, because the strip's height depends on the
        // events and the grid and ruler heights depend on the hour range.
        inizio = null;
        cacheEventi = null;
        intestazione.revalidate();
        tuttoIlGiorno.revalidate();
        ore.revalidate();
        griglia.revalidate();
        repaint();
    }

    /** Scorre la griglia perchè il bordo superiore mostri l'ora richiesta. */
    public void scorriAOra(int ora) {
        // Pixel offset of the hour from the top of the grid, clamped at 0; with oraInizio 7,
        // altezzaOra 40 and ora 9 it is 80.
        final int y = Math.max(0, (ora - calendario.getOraInizio()) * stile().altezzaOra);
        // Deferred so the viewport has its laid-out height when the scroll runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A rectangle as tall as the viewport, so scrollRectToVisible brings y to the top
                // edge where the grid has room below.
                Rectangle r = new Rectangle(0, y, 1, scroll.getViewport().getHeight());
                griglia.scrollRectToVisible(r);
            }
        });
    }

    // ---------------- misure ----------------

    private int minutiVisibili() {
        // Span of the shown hours in minutes; hours 7 to 21 give 840.
        return (calendario.getOraFine() - calendario.getOraInizio()) * 60;
    }

    private int altezzaGriglia() {
        // Grid height in pixels; 840 minutes at altezzaOra 40 give 560.
        return minutiVisibili() * stile().altezzaOra / 60;
    }

    /** x del bordo sinistro della colonna col, in pixel del pannello di larghezza larghezza. */
    private int xColonna(int larghezza, int col) {
        // Integer arithmetic spreads the rounding over the columns and makes the edge of column
        // giorni fall exactly on larghezza; with width 700 and 7 columns, column 3 starts at 300.
        return col * larghezza / giorni;
    }

    /**
     * Inverse of xColonna, clamped to an existing column; a zero or negative width returns column
     * 0 instead of dividing by zero. With width 700 and 7 columns, x 350 gives column 3.
     */
    private int colonnaDa(int larghezza, int x) {
        if (larghezza <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(giorni - 1, x * giorni / larghezza));
    }

    private Date giornoColonna(int col) {
        return CalendarioUtil.addGiorni(getInizioPeriodo(), col);
    }

    /** Minuti dalla mezzanotte corrispondenti a una y della griglia. */
    private int minutiDa(int y) {
        // Start hour in minutes plus the pixel offset scaled by altezzaOra, clamped to one day;
        // with oraInizio 7, altezzaOra 40 and y 100 it is 420 + 150 = 570, i.e. 9:30.
        int m = calendario.getOraInizio() * 60 + y * 60 / stile().altezzaOra;
        return Math.max(0, Math.min(24 * 60, m));
    }

    private int yDaMinuti(int minuti) {
        // Inverse of minutiDa without clamping, so minutes before oraInizio give a negative y.
        return (minuti - calendario.getOraInizio() * 60) * stile().altezzaOra / 60;
    }

    /** Arrotonda i minuti allo slot scelto; verso -1 giù, +1 su, 0 al più vicino. */
    private int arrotondaSlot(int minuti, int verso) {
        // The slot is at least 5 minutes. With a 15-minute slot, 572 rounds down to 570, up to
        // 585, and to the nearest 570.
        int slot = Math.max(5, calendario.getSlotMinuti());
        if (verso < 0) {
            return (minuti / slot) * slot;
        }
        if (verso > 0) {
            return ((minuti + slot - 1) / slot) * slot;
        }
        return Math.round((float) minuti / slot) * slot;
    }

    /** Data (giorno + ora) sotto il punto indicato. */
    private Date dataDaPunto(int larghezza, int x, int y, int verso) {
        // Column from x, then minutes from y rounded in the requested direction, joined on that
        // column's day.
        Date giorno = giornoColonna(colonnaDa(larghezza, x));
        return CalendarioUtil.conMinuti(giorno, arrotondaSlot(minutiDa(y), verso));
    }

    /** Eventi mostrati nella fascia "tutto il giorno" anziché nella griglia oraria. */
    private boolean isFasciaAlta(CalendarioEvento ev) {
        // All-day and multi-day events go to the strip; the grid draws only the others.
        return ev.isGiornataIntera() || ev.isMultiGiorno();
    }

    // ---------------- base dei pannelli con eventi cliccabili ----------------

    private abstract class PannelloBase extends JPanel {

        protected final List<AreaEvento> areeLocali = new ArrayList<AreaEvento>();

        PannelloBase() {
            setOpaque(true);
            setBackground(stile().sfondo);
            // Registration is needed because the tooltip comes from the getToolTipText(MouseEvent)
            // override and no fixed tooltip text is set.
            ToolTipManager.sharedInstance().registerComponent(this);
        }

        protected void pulisci() {
            areeLocali.clear();
        }

        protected void registra(Rectangle r, CalendarioEvento ev, boolean ridimensionabile) {
            // Stores its own Rectangle, so later changes to the caller's rectangle do not move the
            // area.
            areeLocali.add(new AreaEvento(new Rectangle(r), ev, ridimensionabile));
        }

        CalendarioEvento eventoIn(int x, int y) {
            AreaEvento a = areaIn(x, y);
            return a == null ? null : a.evento;
        }

        /** Area registrata sotto il punto; vince l'ultima disegnata. */
        AreaEvento areaIn(int x, int y) {
            // Scans from the end so that where rectangles overlap, the last one drawn, the one on
            // top, wins.
            for (int i = areeLocali.size() - 1; i >= 0; i--) {
                AreaEvento a = areeLocali.get(i);
                if (a.rett.contains(x, y)) {
                    return a;
                }
            }
            return null;
        }

        @Override
        public String getToolTipText(MouseEvent e) {
            CalendarioEvento ev = eventoIn(e.getX(), e.getY());
            // Null when not over an event, which hides the tooltip.
            return ev == null ? null : descrizione(ev);
        }
    }

    // ---------------- pannello intestazione (giorni) ----------------

    private class PannelloGiorni extends JPanel {

        PannelloGiorni() {
            setOpaque(true);
            setBackground(stile().sfondoIntestazione);
            // A single click selects the column's day; a click count of 2 or more asks the
            // calendar to show that day.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    Date giorno = giornoColonna(colonnaDa(getWidth(), e.getX()));
                    if (e.getClickCount() >= 2) {
                        calendario.mostraGiorno(giorno);
                    } else {
                        calendario.setGiornoSelezionato(giorno, true);
                    }
                }
            });
        }

        @Override
        public Dimension getPreferredSize() {
            // Fixed header height of H_GIORNI pixels.
            return new Dimension(100, H_GIORNI);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = preparaGrafica(g);
            CalendarioStile st = stile();
            // Full weekday name in the single-day view, the short form otherwise.
            SimpleDateFormat sdfNome = new SimpleDateFormat(giorni == 1 ? "EEEE" : "EEE",
                    calendario.getLocale());

            for (int col = 0; col < giorni; col++) {
                Date giorno = giornoColonna(col);
                int x1 = xColonna(getWidth(), col);
                int x2 = xColonna(getWidth(), col + 1);
                boolean oggi = CalendarioUtil.isOggi(giorno);

                if (oggi) {
                    g2.setColor(st.sfondoOggi);
                    g2.fillRect(x1, 0, x2 - x1, getHeight());
                }

                String nome = sdfNome.format(giorno);
                nome = nome.substring(0, 1).toUpperCase() + nome.substring(1);
                String numero = String.valueOf(CalendarioUtil.cal(giorno).get(Calendar.DAY_OF_MONTH));

                g2.setFont(st.fontIntestazione);
                FontMetrics fm = g2.getFontMetrics();
                // Weekend names use the holiday text colour.
                g2.setColor(CalendarioUtil.isWeekend(giorno) ? st.testoFestivo : st.testoSecondario);
                // Name centred in the column near the top, day number centred near the bottom
                // edge.
                g2.drawString(nome, x1 + (x2 - x1 - fm.stringWidth(nome)) / 2, fm.getAscent() + 2);

                g2.setFont(st.fontGiornoGrande);
                fm = g2.getFontMetrics();
                g2.setColor(oggi ? st.testoOggi : st.testo);
                g2.drawString(numero, x1 + (x2 - x1 - fm.stringWidth(numero)) / 2, getHeight() - 6);

                g2.setColor(st.griglia);
                // Left divider of each column; the bottom border closes the header after the loop.
                g2.drawLine(x1, 0, x1, getHeight());
            }
            g2.setColor(st.griglia);
            g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
            g2.dispose();
        }
    }

    // ---------------- pannello "tutto il giorno" ----------------

    private class PannelloTuttoIlGiorno extends PannelloBase {

        PannelloTuttoIlGiorno() {
            GestoreBarre gm = new GestoreBarre();
            addMouseListener(gm);
            addMouseMotionListener(gm);
        }

        /**
         * Rebuilt on every call from the cached event list: keeps only strip events and lets
         * distribuisciBarre assign each one a lane and a column span.
         */
        private List<Barra> barre() {
            List<CalendarioEvento> lista = new ArrayList<CalendarioEvento>();
            for (CalendarioEvento ev : eventi()) {
                if (isFasciaAlta(ev)) {
                    lista.add(ev);
                }
            }
            return distribuisciBarre(lista, getInizioPeriodo(), giorni);
        }

        @Override
        public Dimension getPreferredSize() {
            CalendarioStile st = stile();
            // Lanes needed is the highest lane + 1, at least 1 and capped at 4; with altezzaBarra
            // 18, spazioBarra 2 and three lanes the height is 3 * 20 + 6 = 66.
            int corsie = 1;
            for (Barra b : barre()) {
                corsie = Math.max(corsie, b.corsia + 1);
            }
            corsie = Math.min(corsie, 4);
            return new Dimension(100, corsie * (st.altezzaBarra + st.spazioBarra) + 6);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Cleared first so the hit areas come only from this paint.
            pulisci();
            Graphics2D g2 = preparaGrafica(g);
            CalendarioStile st = stile();

            // Backgrounds: today first, otherwise weekend; then each column's left divider.
            for (int col = 0; col < giorni; col++) {
                Date giorno = giornoColonna(col);
                int x1 = xColonna(getWidth(), col);
                int x2 = xColonna(getWidth(), col + 1);
                if (CalendarioUtil.isOggi(giorno)) {
                    g2.setColor(st.sfondoOggi);
                    g2.fillRect(x1, 0, x2 - x1, getHeight());
                } else if (CalendarioUtil.isWeekend(giorno)) {
                    g2.setColor(st.sfondoWeekend);
                    g2.fillRect(x1, 0, x2 - x1, getHeight());
                }
                g2.setColor(st.griglia);
                g2.drawLine(x1, 0, x1, getHeight());
            }

            // Lanes that fit in the actual height, at least 1; bars in higher lanes are only
            // counted, and the count is shown as "+N". With the 4-lane cap, bars in lanes 4 and 5
            // are hidden and give "+2".
            int corsieVisibili = Math.max(1, (getHeight() - 4) / (st.altezzaBarra + st.spazioBarra));
            int nascosti = 0;
            for (Barra b : barre()) {
                if (b.corsia >= corsieVisibili) {
                    nascosti++;
                    continue;
                }
                // The right edge comes from the next column after colonnaA, so a bar spans all its
                // columns; 3 px inset on each side and a minimum width of 6.
                int x1 = xColonna(getWidth(), b.colonnaDa) + 3;
                int x2 = xColonna(getWidth(), b.colonnaA + 1) - 3;
                Rectangle r = new Rectangle(x1, 3 + b.corsia * (st.altezzaBarra + st.spazioBarra),
                        Math.max(6, x2 - x1), st.altezzaBarra);
                boolean selezionato = b.evento == calendario.getEventoSelezionato();
                disegnaBarra(g2, r, b.evento, b.evento.getTitolo(), selezionato, false,
                        trascinamentoAttivo && b.evento == trascinato);
                // Strip bars are registered as non-resizable; they can only be moved by whole
                // days.
                registra(r, b.evento, false);
            }

            if (nascosti > 0) {
                g2.setFont(st.fontEvento);
                g2.setColor(st.testoSecondario);
                g2.drawString("+" + nascosti, getWidth() - 30, getHeight() - 4);
            }

            // anteprima drag di una giornata intera
            if (trascinamentoAttivo && trascinato != null && isFasciaAlta(trascinato)
                    && deltaGiorniBarra != 0) {
                // Preview: a copy shifted by the day offset, marked all-day and laid out on its
                // own, drawn as selected over the existing bars; the event itself changes only on
                // release.
                List<CalendarioEvento> uno = new ArrayList<CalendarioEvento>();
                CalendarioEvento copia = new CalendarioEvento(trascinato.getTitolo(),
                        CalendarioUtil.addGiorni(trascinato.getDataInizio(), deltaGiorniBarra),
                        CalendarioUtil.addGiorni(trascinato.getDataFine(), deltaGiorniBarra));
                copia.setGiornataIntera(true);
                copia.setColore(trascinato.getColore());
                uno.add(copia);
                for (Barra b : distribuisciBarre(uno, getInizioPeriodo(), giorni)) {
                    int x1 = xColonna(getWidth(), b.colonnaDa) + 3;
                    int x2 = xColonna(getWidth(), b.colonnaA + 1) - 3;
                    Rectangle r = new Rectangle(x1, 3 + b.corsia * (st.altezzaBarra + st.spazioBarra),
                            Math.max(6, x2 - x1), st.altezzaBarra);
                    disegnaBarra(g2, r, copia, copia.getTitolo(), true, false, false);
                }
            }

            g2.setColor(st.griglia);
            g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
            g2.dispose();
        }

        private class GestoreBarre extends MouseAdapter {

            /**
             * Day of the column under the press, the base for the day offset while dragging.
             */
            private Date giornoPressione;

            @Override
            public void mousePressed(MouseEvent e) {
                // A press resets the offset and the drag flag; an event under the pointer is
                // selected and becomes draggable only when dragging is enabled and the event is
                // modifiable.
                puntoPressione = e.getPoint();
                deltaGiorniBarra = 0;
                trascinamentoAttivo = false;
                giornoPressione = giornoColonna(colonnaDa(getWidth(), e.getX()));
                CalendarioEvento ev = eventoIn(e.getX(), e.getY());
                if (ev != null) {
                    calendario.selezionaEvento(ev, true);
                    trascinato = calendario.isDragAbilitato() && ev.isModificabile() ? ev : null;
                } else {
                    trascinato = null;
                }
                repaint();
                // The popup trigger is checked on both press and release because the platforms
                // differ on which of the two reports it.
                if (e.isPopupTrigger()) {
                    calendario.mostraPopup(PannelloTuttoIlGiorno.this, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (trascinato == null || puntoPressione == null) {
                    return;
                }
                // Motion below the threshold is ignored until the drag has started.
                if (!trascinamentoAttivo && puntoPressione.distance(e.getPoint()) < SOGLIA_DRAG) {
                    return;
                }
                trascinamentoAttivo = true;
                Date giorno = giornoColonna(colonnaDa(getWidth(), e.getX()));
                // Days between the pressed column and the current one; it stays a whole number of
                // days because only the column under the pointer counts.
                deltaGiorniBarra = CalendarioUtil.differenzaGiorni(giornoPressione, giorno);
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Commits only a move of at least one day; start and end shift by the same amount,
                // so the duration is kept.
                if (trascinamentoAttivo && trascinato != null && deltaGiorniBarra != 0) {
                    calendario.spostaEvento(trascinato,
                            CalendarioUtil.addGiorni(trascinato.getDataInizio(), deltaGiorniBarra),
                            CalendarioUtil.addGiorni(trascinato.getDataFine(), deltaGiorniBarra));
                }
                // Drag state is reset on every release, whether or not anything was moved.
                trascinamentoAttivo = false;
                trascinato = null;
                deltaGiorniBarra = 0;
                puntoPressione = null;
                repaint();
                if (e.isPopupTrigger()) {
                    calendario.mostraPopup(PannelloTuttoIlGiorno.this, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Only the left button acts here; other buttons reach the popup through press and
                // release.
                if (!SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                CalendarioEvento ev = eventoIn(e.getX(), e.getY());
                Date giorno = giornoColonna(colonnaDa(getWidth(), e.getX()));
                // A double click on a bar activates the event; on empty space it selects the day
                // and fires a range from its start to its end.
                if (e.getClickCount() >= 2) {
                    if (ev != null) {
                        calendario.fireEventoAttivato(ev);
                    } else {
                        calendario.setGiornoSelezionato(giorno, false);
                        calendario.fireIntervalloSelezionato(CalendarioUtil.inizioGiorno(giorno),
                                CalendarioUtil.fineGiorno(giorno), true);
                    }
                } else if (ev == null) {
                    calendario.setGiornoSelezionato(giorno, true);
                    calendario.selezionaEvento(null, false);
                }
            }
        }

    }

    // ---------------- pannello ore (intestazione verticale) ----------------

    private class PannelloOre extends JPanel {

        PannelloOre() {
            setOpaque(true);
            setBackground(stile().sfondoIntestazione);
        }

        @Override
        public Dimension getPreferredSize() {
            // Same height as the grid, so the ruler lines up with the hour lines while scrolling.
            return new Dimension(stile().larghezzaColonnaOre, altezzaGriglia());
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = preparaGrafica(g);
            CalendarioStile st = stile();
            g2.setFont(st.fontOra);
            FontMetrics fm = g2.getFontMetrics();
            // Runs up to oraFine to draw the closing tick; labels are drawn only for the hours
            // before it, right-aligned 10 px from the edge just below their tick.
            for (int ora = calendario.getOraInizio(); ora <= calendario.getOraFine(); ora++) {
                int y = yDaMinuti(ora * 60);
                g2.setColor(st.griglia);
                g2.drawLine(getWidth() - 6, y, getWidth(), y);
                if (ora < calendario.getOraFine()) {
                    String s = CalendarioUtil.formatMinuti(ora * 60);
                    g2.setColor(st.testoSecondario);
                    g2.drawString(s, getWidth() - 10 - fm.stringWidth(s),
                            y + fm.getAscent() + 1);
                }
            }
            g2.setColor(st.griglia);
            g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
            g2.dispose();
        }
    }

    // ---------------- angolo in alto a sinistra ----------------

    private class PannelloAngolo extends JPanel {

        PannelloAngolo() {
            setOpaque(true);
            setBackground(stile().sfondoIntestazione);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = preparaGrafica(g);
            CalendarioStile st = stile();
            g2.setFont(st.fontOra);
            g2.setColor(st.testoSecondario);
            FontMetrics fm = g2.getFontMetrics();
            // Two right-aligned lines, "tutto il" above "giorno", sit at the bottom of the corner
            // beside the all-day strip.
            int y = getHeight() - fm.getDescent() - 4;
            g2.drawString("giorno", getWidth() - 6 - fm.stringWidth("giorno"), y);
            g2.drawString("tutto il", getWidth() - 6 - fm.stringWidth("tutto il"), y - fm.getHeight());
            g2.setColor(st.griglia);
            g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
            g2.dispose();
        }
    }

    // ---------------- pannello griglia (eventi a tempo) ----------------

    private class PannelloGriglia extends PannelloBase implements Scrollable {

        /**
         * Repaints the grid every minute so the current-time line moves; it exists only while the
         * panel is displayable.
         */
        private Timer timerOra;

        PannelloGriglia() {
            GestoreGriglia gm = new GestoreGriglia();
            addMouseListener(gm);
            addMouseMotionListener(gm);
        }

        @Override
        public void addNotify() {
            super.addNotify();
            // Created in addNotify and stopped and dropped in removeNotify, so a removed grid does
            // not keep repainting.
            timerOra = new Timer(60000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    repaint();
                }
            });
            timerOra.start();
        }

        @Override
        public void removeNotify() {
            if (timerOra != null) {
                timerOra.stop();
                timerOra = null;
            }
            super.removeNotify();
        }

        @Override
        public Dimension getPreferredSize() {
            // The width is nominal since the grid tracks the viewport width; the height follows
            // the shown hours.
            return new Dimension(100, altezzaGriglia());
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return new Dimension(600, 420);
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One scroll unit is half an hour of grid.
            return stile().altezzaOra / 2;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One block scroll moves by a full visible page.
            return visibleRect.height;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // True makes the columns fill the viewport width, matching the disabled horizontal
            // scroll bar.
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // False keeps the grid at its own height so it scrolls vertically.
            return false;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The paint order sets the layers: backgrounds, selection, hour lines, dividers,
            // events, current time, and the drag preview on top.
            super.paintComponent(g);
            pulisci();
            Graphics2D g2 = preparaGrafica(g);
            CalendarioStile st = stile();
            int w = getWidth();
            int h = getHeight();

            // sfondi colonne e fuori orario
            for (int col = 0; col < giorni; col++) {
                Date giorno = giornoColonna(col);
                int x1 = xColonna(w, col);
                int x2 = xColonna(w, col + 1);
                Color sfondo = st.sfondo;
                if (CalendarioUtil.isOggi(giorno)) {
                    sfondo = st.sfondoOggi;
                } else if (CalendarioUtil.isWeekend(giorno)) {
                    sfondo = st.sfondoWeekend;
                }
                g2.setColor(sfondo);
                g2.fillRect(x1, 0, x2 - x1, h);

                g2.setColor(st.sfondoFuoriOrario);
                // Shades the rows before the start and after the end of working hours in every
                // column, clamped to the panel; with hours 7 to 21, work 9 to 18 and altezzaOra
                // 40, rows 0 to 80 and 440 to 560 are shaded.
                int yLavIni = yDaMinuti(calendario.getOraInizioLavoro() * 60);
                int yLavFin = yDaMinuti(calendario.getOraFineLavoro() * 60);
                if (yLavIni > 0) {
                    g2.fillRect(x1, 0, x2 - x1, Math.min(h, yLavIni));
                }
                if (yLavFin < h) {
                    g2.fillRect(x1, Math.max(0, yLavFin), x2 - x1, h - Math.max(0, yLavFin));
                }
            }

            // selezione (fascia temporale trascinata)
            if (selezioneInCorso && selezioneDa != null && selezioneA != null) {
                // Sorted endpoints; only the start's column is drawn, and an end at minute 0 of a
                // day is drawn at 24:00 so a selection dragged to the bottom reaches the bottom
                // edge. The height is at least 2 px.
                Date da = selezioneDa.before(selezioneA) ? selezioneDa : selezioneA;
                Date a = selezioneDa.before(selezioneA) ? selezioneA : selezioneDa;
                int col = CalendarioUtil.differenzaGiorni(getInizioPeriodo(), da);
                if (col >= 0 && col < giorni) {
                    int x1 = xColonna(w, col) + 1;
                    int x2 = xColonna(w, col + 1) - 1;
                    int y1 = yDaMinuti(CalendarioUtil.minutiDelGiorno(da));
                    int y2 = yDaMinuti(CalendarioUtil.minutiDelGiorno(a) == 0 ? 24 * 60
                            : CalendarioUtil.minutiDelGiorno(a));
                    g2.setColor(st.sfondoSelezione);
                    g2.fillRect(x1, Math.min(y1, y2), x2 - x1, Math.max(2, Math.abs(y2 - y1)));
                }
            }

            // linee della griglia oraria
            for (int ora = calendario.getOraInizio(); ora <= calendario.getOraFine(); ora++) {
                int y = yDaMinuti(ora * 60);
                g2.setColor(st.griglia);
                g2.drawLine(0, y, w, y);
                if (ora < calendario.getOraFine()) {
                    g2.setColor(st.grigliaLeggera);
                    g2.drawLine(0, yDaMinuti(ora * 60 + 30), w, yDaMinuti(ora * 60 + 30));
                }
            }

            // divisori colonne
            g2.setColor(st.griglia);
            // Runs to giorni inclusive so the right edge of the last column is drawn too.
            for (int col = 0; col <= giorni; col++) {
                int x = xColonna(w, col);
                g2.drawLine(x, 0, x, h);
            }

            // eventi di ogni colonna
            for (int col = 0; col < giorni; col++) {
                disegnaColonna(g2, col);
            }

            // linea ora corrente
            disegnaOraCorrente(g2);

            // anteprima di un drag temporizzato
            if (trascinamentoAttivo && trascinato != null && !isFasciaAlta(trascinato)
                    && nuovoInizio != null) {
                // Preview of a timed move or resize: a copy with the pending times, drawn full
                // column width as selected, only when its start day is in the period.
                CalendarioEvento copia = new CalendarioEvento(trascinato.getTitolo(),
                        nuovoInizio, nuovaFine);
                copia.setColore(trascinato.getColore());
                int col = CalendarioUtil.differenzaGiorni(getInizioPeriodo(), nuovoInizio);
                if (col >= 0 && col < giorni) {
                    Rectangle r = rettangoloEvento(w, col, copia, 0, 1);
                    disegnaBarra(g2, r, copia, testoEvento(copia), true, true, false);
                }
            }

            g2.dispose();
        }

        private void disegnaColonna(Graphics2D g2, int col) {
            Date giorno = giornoColonna(col);
            // Timed events touching the column's day, laid out side by side by
            // distribuisciColonne; their areas are resizable only when the event is modifiable.
            List<CalendarioEvento> lista = new ArrayList<CalendarioEvento>();
            for (CalendarioEvento ev : eventi()) {
                if (!isFasciaAlta(ev) && ev.occupaGiorno(giorno)) {
                    lista.add(ev);
                }
            }
            if (lista.isEmpty()) {
                return;
            }
            for (Colonna c : distribuisciColonne(lista)) {
                Rectangle r = rettangoloEvento(getWidth(), col, c.evento, c.indice, c.totale);
                boolean selezionato = c.evento == calendario.getEventoSelezionato();
                disegnaBarra(g2, r, c.evento, testoEvento(c.evento), selezionato, true,
                        trascinamentoAttivo && c.evento == trascinato);
                registra(r, c.evento, c.evento.isModificabile());
            }
        }

        private void disegnaOraCorrente(Graphics2D g2) {
            Date adesso = new Date();
            // Drawn only when today is a shown column and the current time lies inside the shown
            // hours: a dot at the column's left edge and a line across it.
            int col = CalendarioUtil.differenzaGiorni(getInizioPeriodo(), adesso);
            if (col < 0 || col >= giorni) {
                return;
            }
            int minuti = CalendarioUtil.minutiDelGiorno(adesso);
            if (minuti < calendario.getOraInizio() * 60 || minuti > calendario.getOraFine() * 60) {
                return;
            }
            int y = yDaMinuti(minuti);
            int x1 = xColonna(getWidth(), col);
            int x2 = xColonna(getWidth(), col + 1);
            g2.setColor(stile().oraCorrente);
            g2.fillOval(x1 - 3, y - 3, 7, 7);
            g2.drawLine(x1, y, x2, y);
        }
    }

    // ---------------- geometria degli eventi a tempo ----------------

    private Rectangle rettangoloEvento(int larghezza, int col, CalendarioEvento ev,
            int indice, int totale) {
        Date giorno = giornoColonna(col);
        // Minutes start at 0 when the event began on an earlier day and end at 24:00 when it ends
        // on a later day.
        int minIni = CalendarioUtil.stessoGiorno(ev.getDataInizio(), giorno)
                ? CalendarioUtil.minutiDelGiorno(ev.getDataInizio()) : 0;
        Date fine = ev.getDataFine();
        int minFin = CalendarioUtil.stessoGiorno(fine, giorno) ? CalendarioUtil.minutiDelGiorno(fine)
                : 24 * 60;
        // A zero or negative length gets a minimum length of the larger of 15 minutes and the
        // slot.
        if (minFin <= minIni) {
            minFin = minIni + Math.max(15, calendario.getSlotMinuti());
        }
        // Clipped to the shown hours; the height is still at least 14 px.
        minIni = Math.max(minIni, calendario.getOraInizio() * 60);
        minFin = Math.min(minFin, calendario.getOraFine() * 60);

        int y1 = yDaMinuti(minIni);
        int y2 = Math.max(y1 + 14, yDaMinuti(minFin));

        int x1 = xColonna(larghezza, col) + 2;
        int x2 = xColonna(larghezza, col + 1) - 2;
        // The inner column is split into totale sub-columns of at least 10 px; overlapping events
        // are widened by a third but stopped at the column's right edge. A 100 px column gives 96
        // inner px, so with 3 events each gets 32, and index 1 starts 32 px in and is 42 wide.
        int larghezzaCol = Math.max(10, (x2 - x1) / Math.max(1, totale));
        int x = x1 + indice * larghezzaCol;
        int w = totale > 1 ? larghezzaCol + larghezzaCol / 3 : larghezzaCol; // sovrapposizione leggera
        w = Math.min(w, x2 - x);
        return new Rectangle(x, y1, Math.max(10, w), y2 - y1);
    }

    private String testoEvento(CalendarioEvento ev) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", calendario.getLocale());
        // Start time, two spaces, then the title; a null title gives just the time.
        return sdf.format(ev.getDataInizio()) + "  " + (ev.getTitolo() == null ? "" : ev.getTitolo());
    }

    // ---------------- gestore mouse della griglia ----------------

    private class GestoreGriglia extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Any press in the grid takes keyboard focus.
            griglia.requestFocusInWindow();
            puntoPressione = e.getPoint();
            trascinamentoAttivo = false;
            nuovoInizio = null;
            nuovaFine = null;
            // Hit-test against the areas of the last paint.
            AreaEvento area = griglia.areaIn(e.getX(), e.getY());
            if (area != null) {
                calendario.selezionaEvento(area.evento, true);
                boolean modificabile = calendario.isDragAbilitato() && area.evento.isModificabile();
                trascinato = modificabile ? area.evento : null;
                // Resize only on a modifiable, resizable area when the press is within
                // BORDO_RESIZE px of its bottom; a rectangle at y 100, 60 tall resizes from y 154
                // down.
                ridimensiona = modificabile && area.ridimensionabile
                        && e.getY() >= area.rett.y + area.rett.height - BORDO_RESIZE;
                inizioOriginale = area.evento.getDataInizio();
                fineOriginale = area.evento.getDataFine();
                selezioneDa = null;
                selezioneA = null;
            } else {
                trascinato = null;
                ridimensiona = false;
                // A press on empty space anchors a new selection at the slot boundary at or before
                // the pointer.
                selezioneDa = dataDaPunto(griglia.getWidth(), e.getX(), e.getY(), -1);
                selezioneA = selezioneDa;
            }
            griglia.repaint();
            if (e.isPopupTrigger()) {
                calendario.mostraPopup(griglia, e.getX(), e.getY());
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (puntoPressione == null) {
                return;
            }
            // The threshold applies only until a drag or selection is under way.
            if (!trascinamentoAttivo && !selezioneInCorso
                    && puntoPressione.distance(e.getPoint()) < SOGLIA_DRAG) {
                return;
            }
            int w = griglia.getWidth();
            if (trascinato != null) {
                trascinamentoAttivo = true;
                if (ridimensiona) {
                    // Resize: the new end comes from the current y in the pressed column, rounded
                    // to the nearest slot; the start is kept, and an end at or before it becomes
                    // start plus the larger of 15 minutes and the slot.
                    Date fine = dataDaPunto(w, puntoPressione.x, e.getY(), 0);
                    nuovoInizio = inizioOriginale;
                    if (fine.getTime() <= inizioOriginale.getTime()) {
                        fine = CalendarioUtil.addMinuti(inizioOriginale,
                                Math.max(15, calendario.getSlotMinuti()));
                    }
                    nuovaFine = fine;
                } else {
                    // Move: both points are rounded to the nearest slot before subtracting, so the
                    // event moves in slot steps and, across columns, by whole days. With a
                    // 15-minute slot and altezzaOra 40, dragging 40 px down gives a delta of 60
                    // minutes.
                    Date puntoIni = dataDaPunto(w, puntoPressione.x, puntoPressione.y, 0);
                    Date puntoOra = dataDaPunto(w, e.getX(), e.getY(), 0);
                    long delta = puntoOra.getTime() - puntoIni.getTime();
                    nuovoInizio = new Date(inizioOriginale.getTime() + delta);
                    nuovaFine = new Date(fineOriginale.getTime() + delta);
                }
            } else if (selezioneDa != null) {
                selezioneInCorso = true;
                // The selection end is rounded up and taken in the pressed column, so a selection
                // never leaves its starting day.
                selezioneA = dataDaPunto(w, puntoPressione.x, e.getY(), 1);
            }
            griglia.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Cleared first so drag events that come after the release do nothing.
            puntoPressione = null;
            if (trascinamentoAttivo && trascinato != null && nuovoInizio != null) {
                // Commits only a real change, then resets the drag state and returns without
                // checking for a popup.
                boolean modificato = nuovoInizio.getTime() != inizioOriginale.getTime()
                        || nuovaFine.getTime() != fineOriginale.getTime();
                if (modificato) {
                    calendario.spostaEvento(trascinato, nuovoInizio, nuovaFine);
                }
                trascinamentoAttivo = false;
                trascinato = null;
                nuovoInizio = null;
                nuovaFine = null;
                griglia.repaint();
                return;
            }
            if (selezioneInCorso && selezioneDa != null && selezioneA != null) {
                // Sorted endpoints; an empty range is widened to the minimum length before it is
                // reported, with false as the last argument.
                Date da = selezioneDa.before(selezioneA) ? selezioneDa : selezioneA;
                Date a = selezioneDa.before(selezioneA) ? selezioneA : selezioneDa;
                if (a.getTime() <= da.getTime()) {
                    a = CalendarioUtil.addMinuti(da, Math.max(15, calendario.getSlotMinuti()));
                }
                // Clearing only the flag hides the selection; its endpoints stay until the next
                // press.
                selezioneInCorso = false;
                griglia.repaint();
                calendario.fireIntervalloSelezionato(da, a, false);
                return;
            }
            // A plain click without drag or selection only resets state and may open the popup.
            selezioneInCorso = false;
            trascinato = null;
            if (e.isPopupTrigger()) {
                calendario.mostraPopup(griglia, e.getX(), e.getY());
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            CalendarioEvento ev = griglia.eventoIn(e.getX(), e.getY());
            // Instant under the pointer, rounded down to the slot.
            Date istante = dataDaPunto(griglia.getWidth(), e.getX(), e.getY(), -1);
            // A double click on an event activates it; on empty space it selects the day and fires
            // the day-activation event with that instant.
            if (e.getClickCount() >= 2) {
                if (ev != null) {
                    calendario.fireEventoAttivato(ev);
                } else {
                    calendario.setGiornoSelezionato(istante, false);
                    calendario.fireGiornoAttivato(istante);
                }
            } else if (ev == null) {
                calendario.setGiornoSelezionato(istante, true);
                calendario.selezionaEvento(null, false);
                griglia.repaint();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Uses the same bottom-band test as mousePressed, so the resize cursor shows exactly
            // where a press would resize; draggable events elsewhere get the move cursor.
            AreaEvento area = griglia.areaIn(e.getX(), e.getY());
            int cursore = Cursor.DEFAULT_CURSOR;
            if (area != null && calendario.isDragAbilitato() && area.evento.isModificabile()) {
                if (area.ridimensionabile && e.getY() >= area.rett.y + area.rett.height - BORDO_RESIZE) {
                    cursore = Cursor.S_RESIZE_CURSOR;
                } else {
                    cursore = Cursor.MOVE_CURSOR;
                }
            }
            griglia.setCursor(Cursor.getPredefinedCursor(cursore));
        }
    }

}
