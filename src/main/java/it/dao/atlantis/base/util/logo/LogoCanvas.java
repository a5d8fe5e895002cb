/*
 * Displays a logo document from a LogoModello at an adjustable zoom, with a fixed screen margin,
 * and turns mouse gestures and keys into edits of that model. A mouse press picks an interaction
 * mode from the current tool and a hit test (resize handle, element, empty area). Drags then
 * update the model from snapshots taken at the press, and the release commits and resets the mode.
 * The gesture fields are therefore valid only between a press and its release. The canvas listens
 * to the model so that it repaints, and it reports user requests to an optional CanvasListener.
 */
package it.dao.atlantis.base.util.logo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Area di disegno del pannello dell'app.
 * <p>
 * Si occupa di: </br>
 * determinare la conversione tra coordinate schermo e coordinate tela (zoom e margine),</br>
 * disegnare lo sfondo, il documento, la griglia, gli indicatori di selezione</br>
 * con le maniglie, l'anteprima delle forme in creazione,</br>
 * interpretare il mouse in base allo strumento scelto: selezione/spostamento,</br>
 * ridimensionamento con le maniglie, creazione di forme e tratti,</br>
 * tracciamento libero sul piano grafico, inserimento di immagini.
 */
public class LogoCanvas extends JComponent
                        implements LogoModello.Listener {

    public static final long serialVersionUID = 1L;

    /** Margine tra il bordo del componente e il documento (in pixel schermo). */
    private static final int OX = 20, OY = 20;

    /** Dimensioni dei quadratini di selezione (in pixel schermo). */
    private static final int    MANIGLIA   = 7;

    /** Tolleranza (in pixel schermo) per individuare l'elemento sotto il mouse. */
    private static final int    TOLLERANZA = 3;

    /** Modalita' di interazione corrente. */
    private enum Modo { NESSUNO, SPOSTA, RIDIMENSIONA, SELEZIONE_AREA, CREA, TRATTO }



    /**
     * Fills the whole component behind the document and is also set as the component background in
     * the constructor.
     */
    private static final Color SFONDO_SCRIVANIA = new Color(200, 204, 210);



    /**
     * Shared by the selection outlines, the handle borders and the dashed rubber band, so all
     * selection feedback has one colour.
     */
    private static final Color COLORE_SELEZIONE = new Color(0, 110, 230);



    /**
     * Black with alpha 40, so grid lines stay faint over any document background.
     */
    private static final Color COLORE_GRIGLIA = new Color(0, 0, 0, 40);



    /** Cursori delle 8 maniglie di ridimensionamento (NO, N, NE, E, SE, S, SO, O). */
    private static final int[] MANIGLIE_CURSORI = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
                                                    Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
                                                    Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
                                                    Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR };

    /**
     * Fixed for the life of the canvas; the constructor registers the canvas on it as a listener.
     */
    private final LogoModello p_modello;



    /**
     * May stay null: every call through it is guarded by a null check, so without a listener the
     * popup, image request, edit, tool-finished and mouse-position callbacks are simply skipped.
     */
    private CanvasListener p_listener;


    /**
     * Kept within 0.05 to 8.0 by setZoom; every screen/canvas conversion and the preferred size
     * depend on it.
     */
    private double p_zoom = 1.0;
    /**
     * Affects only painting; snapping is controlled separately by p_agganciaGriglia.
     */
    private boolean p_mostraGriglia = false;
    /**
     * Applied through aggancia to press points, drag points and move deltas, unless Alt is held.
     */
    private boolean p_agganciaGriglia = false;
    /**
     * Grid step in canvas units; setPassoGriglia keeps it at least 1, so aggancia never divides by
     * zero.
     */
    private int p_passoGriglia = 10;


    /**
     * Never null, because setStrumento falls back to SELEZIONE.
     */
    private LogoStrumento p_strumento = LogoStrumento.SELEZIONE;
    /**
     * Used for the outline or text colour of new elements and as the pen colour of raster strokes;
     * the setter never stores null.
     */
    private Color p_coloreTratto = Color.BLACK;
    /**
     * Null is accepted and passed unchanged to new rectangles and ellipses.
     */
    private Color p_coloreRiempimento = null;
    /**
     * Kept at 1 or more by its setter; used for new lines and shapes and as the raster pen width.
     */
    private float p_spessoreTratto = 4f;
    /**
     * Initial text size for new text elements; its setter keeps it at 1 or more.
     */
    private int p_corpoTesto = 38;



    /**
     * Set in mousePressed, read by mouseDragged, mouseReleased and paintComponent, and always
     * reset to NESSUNO at the end of mouseReleased.
     */
    private Modo             p_modo = Modo.NESSUNO;
    private Point            p_pressTela;    // punto iniziale del gesto (coord. tela)
    private Point            p_correnteTela; // punto corrente del gesto (coord. tela)
    /**
     * Index 0..7 of the handle being dragged, in the same order as maniglie(); -1 outside a resize
     * gesture.
     */
    private int              p_maniglia = -1;


    /**
     * Bounds of each selected element at the start of a move or resize. Each drag event recomputes
     * positions from these plus the total delta, so rounding and snapping never accumulate.
     */
    private final Map<LogoElemento, Rectangle> p_originali = new HashMap<LogoElemento, Rectangle>();

    /**
     * Starting size of each selected text element, used by ridimensiona to scale the font when a
     * corner handle is dragged.
     */
    private final Map<LogoElemento, Integer>   p_corpiOriginali = new HashMap<LogoElemento, Integer>();


    /**
     * Element being drawn with a shape or text tool. It is not in the model until
     * concludiCreazione adds it; until then paintComponent draws it as a preview.
     */
    private LogoElemento p_inCreazione;

    /**
     * Last canvas point of a raster stroke, so that each drag event draws a segment joining it to
     * the new point.
     */
    private Point        p_ultimoTratto;

    public LogoCanvas(LogoModello modello) {
        p_modello = modello;
        // Registering here makes model and selection changes reach modelloCambiato and
        // selezioneCambiata, which repaint.
        p_modello.addListener(this);

        // Opaque is correct because paintComponent fills every pixel of the component.
        setOpaque(true);
        // Focus is required by the WHEN_FOCUSED key bindings; mousePressed requests it.
        setFocusable(true);
        setBackground(SFONDO_SCRIVANIA);

        // One adapter instance serves as both the mouse and the mouse-motion listener.
        MouseInputAdapter ma = new GestoreMouse();
        addMouseListener(ma);
        addMouseMotionListener(ma);

        registraTasti();
    }

    public LogoModello getModello() {
        return p_modello;
    }

    public void setCanvasListener(CanvasListener l) {
        p_listener = l;
    }

    public double getZoom() {
        return p_zoom;
    }

    public void setZoom(double zoom) {
        // Clamps before storing; for example 10 becomes 8.0 and 0.01 becomes 0.05. Revalidation
        // follows because getPreferredSize depends on the zoom.
        p_zoom = zoom < 0.05 ? 0.05 : (zoom > 8.0 ? 8.0 : zoom);
        revalidate();
        repaint();
    }

    /**
     * Adatta lo zoom per far rientrare l'intero documento nello spazio visibile.
     *
     * @param area dimensione disponibile (in pixel schermo).
     */
    public void adattaZoom(Dimension area) {
        // Ignores a missing or empty area, as happens before a viewport is laid out.
        if (area == null || area.width <= 0 || area.height <= 0) {
            return;
        }
        // Removes both margins plus 4 pixels of slack before dividing. For an 840x640 area and an
        // 800x600 document, zx = 796/800 = 0.995 and zy = 596/600 ≈ 0.993.
        double zx = (double)(area.width  - 2 * OX - 4) / (double) p_modello.getLarghezza();
        double zy = (double)(area.height - 2 * OY - 4) / (double) p_modello.getAltezza();
        // The smaller factor makes both dimensions fit; setZoom then applies the usual clamp.
        setZoom(Math.min(zx, zy));
    }

    public boolean isMostraGriglia() {
        return p_mostraGriglia;
    }

    public void setMostraGriglia(boolean mostra) {
        p_mostraGriglia = mostra;
        repaint();
    }

    public boolean isAgganciaGriglia() {
        return p_agganciaGriglia;
    }

    public void setAgganciaGriglia(boolean aggancia) {
        p_agganciaGriglia = aggancia;
    }

    public int getPassoGriglia() {
        return p_passoGriglia;
    }

    public void setPassoGriglia(int passo) {
        // A step below 1 is raised to 1.
        p_passoGriglia = passo < 1 ? 1 : passo;
        repaint();
    }

    public LogoStrumento getStrumento() {
        return p_strumento;
    }

    public void setStrumento(LogoStrumento strumento) {
        // Null selects the default tool; aggiornaCursore(-1) then picks the arrow or crosshair
        // cursor for that tool.
        p_strumento = (strumento == null ? LogoStrumento.SELEZIONE : strumento);
        aggiornaCursore(-1);
    }

    public Color getColoreTratto() {
        return p_coloreTratto;
    }

    public void setColoreTratto(Color colore) {
        // Null falls back to black, so new elements and strokes always get a colour.
        p_coloreTratto = (colore == null ? Color.BLACK : colore);
    }

    public Color getColoreRiempimento() {
        return p_coloreRiempimento;
    }

    public void setColoreRiempimento(Color colore) {
        p_coloreRiempimento = colore;
    }

    public float getSpessoreTratto() {
        return p_spessoreTratto;
    }

    public void setSpessoreTratto(float spessore) {
        // Widths below 1 are raised to 1.
        p_spessoreTratto = spessore < 1f ? 1f : spessore;
    }

    public int getCorpoTesto() {
        return p_corpoTesto;
    }

    public void setCorpoTesto(int corpo) {
        // Sizes below 1 are raised to 1.
        p_corpoTesto = corpo < 1 ? 1 : corpo;
    }



    /** Converte un punto dalle coordinate schermo del componente a quelle della tela. */
    public Point toTela(Point p) {
        // Inverse of toSchermo: subtract the margin, divide by the zoom, then round. At zoom 2 the
        // screen point (60,40) maps to canvas (20,10).
        return new Point((int) Math.round((p.x - OX) / p_zoom),
                         (int) Math.round((p.y - OY) / p_zoom));
    }

    /** Converte un rettangolo dalle coordinate della tela a quelle schermo del componente. */
    public Rectangle toSchermo(Rectangle r) {
        // Scales position and size separately and rounds each, so an edge can land one pixel away
        // from its exact scaled position.
        return new Rectangle(OX + (int) Math.round(r.x * p_zoom),
                             OY + (int) Math.round(r.y * p_zoom),
                             (int) Math.round(r.width  * p_zoom),
                             (int) Math.round(r.height * p_zoom));
    }

    @Override
    public Dimension getPreferredSize() {
        // Scaled document plus the margin on both sides, so a scroll pane leaves room for the
        // border and shadow.
        return new Dimension((int) Math.round(p_modello.getLarghezza()  * p_zoom) + 2 * OX,
                             (int) Math.round(p_modello.getAltezza() * p_zoom) + 2 * OY);
    }

    /** Normalizza un rettangolo definito da due punti trascinati (coord. tela). */
    private static Rectangle norma(Point a, Point b) {
        // Gives a positive size whatever the drag direction: a=(50,30), b=(10,70) yield x=10,
        // y=30, w=40, h=40.
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y),
                             Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /**
     * Applica la griglia magnetica a un valore in coordinate tela.
     * Tenendo premuto ALT il magnetismo viene momentaneamente disattivato.
     */
    private int aggancia(int v, InputEvent evt) {
        // Returns the value unchanged when snapping is off or Alt is held; a null event never
        // disables snapping.
        if (!p_agganciaGriglia || (evt != null && evt.isAltDown())) {
            return v;
        }
        // Rounds to the nearest multiple of the step, halves going up. With step 10: 14→10, 15→20,
        // -15→-10.
        return Math.round((float) v / p_passoGriglia) * p_passoGriglia;
    }


    private int tolleranzaTela() {
        // Converts the screen tolerance to canvas units but never goes below 3. At zoom 0.5 it
        // gives 6; at zoom 4, 3/4 rounds to 1 and is raised to 3.
        return (int) Math.max(TOLLERANZA, Math.round((double) TOLLERANZA / p_zoom));
    }

    /**
     * Le 8 maniglie di un rettangolo (in coordinate schermo).
     * Ordine: no, n, ne, e, se, s, so, o.
     */
    private Rectangle[] maniglie(Rectangle schermo) {
        // h is half the handle size, so each 7-pixel square is centred on a corner or edge
        // midpoint.
        int m = MANIGLIA, h = m / 2;
        // Columns: left edge, horizontal centre, right edge.
        int x0 = schermo.x - h, x1 = schermo.x + schermo.width / 2 - h, x2 = schermo.x + schermo.width - h;
        int y0 = schermo.y - h, y1 = schermo.y + schermo.height / 2 - h, y2 = schermo.y + schermo.height - h;
        // This order matches MANIGLIE_CURSORI and the cases in ridimensiona, so a handle index
        // means the same thing in all three places.
        return new Rectangle[] {
            new Rectangle(x0, y0, m, m), new Rectangle(x1, y0, m, m), new Rectangle(x2, y0, m, m),
            new Rectangle(x2, y1, m, m), new Rectangle(x2, y2, m, m), new Rectangle(x1, y2, m, m),
            new Rectangle(x0, y2, m, m), new Rectangle(x0, y1, m, m)
        };
    }

    /** Indice (0..7) della maniglia sotto il punto schermo, oppure -1. */
    private int manigliaIn(Point schermo) {
        // Handles exist only for a single selection, which is also when disegnaSelezione draws
        // them.
        if (p_modello.getSelezione().size() != 1) {
            return -1;
        }

        Rectangle r = toSchermo(p_modello.getPrimario().getBounds());
        // Gives zero-size bounds a width and height of 1, the same adjustment as in
        // disegnaSelezione, so the hit areas line up with the drawn handles.
        if (r.width < 1) {
        	r.width = 1;
        }
        if (r.height < 1) {
        	r.height = 1;
        }

        Rectangle[] mm = maniglie(r);

        for (int z = 0; z < mm.length; z++) {
            // Grows a copy, not the returned handle, giving an 11x11 hit area around each 7x7
            // square; the first match in index order wins.
            Rectangle m = new Rectangle(mm[z]);
            m.grow(2, 2);
            if (m.contains(schermo)) {
                return z;
            }
        }
        return -1;
    }



    @Override
    protected void paintComponent(Graphics g0) {
        // Works on a copy of the Graphics so hints, colours and strokes do not leak to the caller;
        // the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        LogoIO.applicaHint(g);


        g.setColor(SFONDO_SCRIVANIA);
        g.fillRect(0, 0, getWidth(), getHeight());

        // At least 1 pixel, so a tiny document at a small zoom still gets a visible sheet.
        int w = Math.max(1, (int) Math.round(p_modello.getLarghezza()  * p_zoom));
        int h = Math.max(1, (int) Math.round(p_modello.getAltezza() * p_zoom));


        // Translucent drop shadow offset 3 pixels down and right, drawn first so the sheet covers
        // all but its edge.
        g.setColor(new Color(0, 0, 0, 40));
        g.fillRect(OX + 3, OY + 3, w, h);


        g.setColor(p_modello.getColoreSfondo());
        g.fillRect(OX, OY, w, h);


        // Drawn before the content, so elements appear over the grid lines.
        disegnaGriglia(g, w, h);


        // A second Graphics is clipped to the sheet, translated by the margin and scaled by the
        // zoom, so the model draws in canvas coordinates and cannot spill outside the sheet.
        Graphics2D gc = (Graphics2D) g.create();
        gc.clipRect(OX, OY, w, h);
        gc.translate(OX, OY);
        gc.scale(p_zoom, p_zoom);
        LogoIO.applicaHint(gc);
        p_modello.disegnaContenuto(gc);


        // The element being created is not yet in the model, so it is drawn here as a live
        // preview.
        if (p_modo == Modo.CREA && p_inCreazione != null) {
            p_inCreazione.disegna(gc);
        }
        gc.dispose();


        g.setColor(Color.GRAY);
        g.drawRect(OX, OY, w, h);


        // Drawn on the unscaled Graphics, so outlines and handles keep the same screen size at any
        // zoom.
        disegnaSelezione(g);


        // The dashed rubber band needs both points, which mousePressed sets when it enters this
        // mode.
        if (p_modo == Modo.SELEZIONE_AREA && p_pressTela != null && p_correnteTela != null) {
            Rectangle r = toSchermo(norma(p_pressTela, p_correnteTela));
            Stroke vecchio = g.getStroke();
            g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                                        10f, new float[] { 3f, 3f }, 0f));
            g.setColor(COLORE_SELEZIONE);
            g.drawRect(r.x, r.y, r.width, r.height);
            g.setStroke(vecchio);
        }
        g.dispose();
    }

    private void disegnaGriglia(Graphics2D g, int w, int h) {
        if (!p_mostraGriglia) {
            return;
        }

        // Grid step in screen pixels; below 4 the lines would crowd together, so nothing is drawn.
        double passo = p_passoGriglia * p_zoom;
        if (passo < 4) {
            return; // troppo fitta per disegnarla
        }
        g.setColor(COLORE_GRIGLIA);
        // Accumulates in doubles and truncates each line, so fractional steps do not drift across
        // the sheet.
        for (double x = 0; x <= w; x += passo) {
            g.drawLine(OX + (int) x, OY, OX + (int) x, OY + h);
        }
        for (double y = 0; y <= h; y += passo) {
            g.drawLine(OX, OY + (int) y, OX + w, OY + (int) y);
        }
    }

    private void disegnaSelezione(Graphics2D g) {
        List<LogoElemento> sel = p_modello.getSelezione();
        if (sel.isEmpty()) {
            return;
        }

        Stroke vecchio = g.getStroke();
        g.setStroke(new BasicStroke(1f));
        // Outlines every selected element, even when its bounds are empty.
        for (int z = 0; z < sel.size(); z++) {
            Rectangle r = toSchermo(sel.get(z).getBounds());
            if (r.width < 1) {
            	r.width = 1;
            }
            if (r.height < 1) {
            	r.height = 1;
            }
            g.setColor(COLORE_SELEZIONE);
            g.drawRect(r.x, r.y, r.width, r.height);
        }


        // Handles only for a single selection, matching manigliaIn.
        if (sel.size() == 1) {
            Rectangle r = toSchermo(sel.get(0).getBounds());
            if (r.width < 1) {
            	r.width = 1;
            }
            if (r.height < 1) {
            	r.height = 1;
            }

            Rectangle[] mm = maniglie(r);
            for (int z = 0; z < mm.length; z++) {
                g.setColor(Color.WHITE);
                g.fillRect(mm[z].x, mm[z].y, mm[z].width, mm[z].height);
                g.setColor(COLORE_SELEZIONE);
                g.drawRect(mm[z].x, mm[z].y, mm[z].width, mm[z].height);
            }
        }

        g.setStroke(vecchio);
    }

    @Override
    public void modelloCambiato(boolean struttura) {
        // Only structural changes revalidate, because they may change the document size and so the
        // preferred size; every change repaints.
        if (struttura) {
            revalidate();
        }
        repaint();
    }

    @Override
    public void selezioneCambiata() {
        repaint();
    }

    /**
     * Inserisce un'immagine come nuovo elemento al centro del foglio
     * (o nella posizione indicata), adattandola se piu' grande del foglio.
     *
     * @param immagine immagine da inserire.
     * @param percorso percorso del file originale (puo' essere null).
     * @param posizione punto di inserimento (coord. tela), oppure null.
     */
    public void inserisciImmagine(BufferedImage immagine, String percorso, Point posizione) {
        // A null image is ignored and nothing is added.
        if (immagine == null) {
            return;
        }

        LogoElementoImmagine el = new LogoElementoImmagine(immagine, percorso);

        // adatta le immagini troppo grandi per il foglio
        int maxW = p_modello.getLarghezza(), maxH = p_modello.getAltezza();
        // Shrinks proportionally only when a side is too large. A 1600x800 image on an 800x600
        // sheet gives f = min(0.5, 0.75) = 0.5, so it becomes 800x400.
        if (el.getLarghezza() > maxW || el.getAltezza() > maxH) {
            double f = Math.min((double) maxW / el.getLarghezza(), (double) maxH / el.getAltezza());
            el.setLarghezza(Math.max(1, (int) Math.round(el.getLarghezza() * f)));
            el.setAltezza(Math.max(1, (int) Math.round(el.getAltezza() * f)));
        }

        // A given position becomes the top-left corner. Otherwise the image is centred; in the
        // example above it lands at (0,100).
        if (posizione != null) {
            el.setX(posizione.x);
            el.setY(posizione.y);
        } else {
            el.setX((maxW - el.getLarghezza()) / 2);
            el.setY((maxH - el.getAltezza()) / 2);
        }

        // Adds the element, makes it the only selection, then commits.
        p_modello.aggiungiElemento(el);
        p_modello.seleziona(el, false);
        p_modello.commit(true);
    }

    /**
     * Sposta gli elementi selezionati di uno spostamento in coordinate tela
     * (usato dalle frecce della tastiera).
     */
    public void spostaSelezione(int dx, int dy) {
        // Nothing is moved or committed when the selection is empty.
        List<LogoElemento> sel = p_modello.getSelezione();
        if (sel.isEmpty()) {
            return;
        }
        for (int z = 0; z < sel.size(); z++) {
            sel.get(z).sposta(dx, dy);
        }
        // Each key press commits on its own, unlike mouse moves, which commit only on release.
        p_modello.commit(true);
    }



    /** Crea un nuovo elemento vettoriale per lo strumento indicato, con gli stili correnti. */
    private LogoElemento creaElemento(LogoStrumento strumento) {
        // Returns null for tools with no vector element; mousePressed checks for that before
        // setting bounds.
        switch (strumento) {
            case TESTO: {
                LogoElementoTesto el = new LogoElementoTesto();
                el.setCorpo(p_corpoTesto);
                el.setColore(p_coloreTratto);
                return el;
            }
            case LINEA: {
                LogoElementoLinea el = new LogoElementoLinea();
                el.setColore(p_coloreTratto);
                el.setSpessore(p_spessoreTratto);
                return el;
            }
            case RETTANGOLO: {
                LogoElementoRettangolo el = new LogoElementoRettangolo();
                el.setColore(p_coloreTratto);
                el.setSpessore(p_spessoreTratto);
                el.setColoreRiempimento(p_coloreRiempimento);
                return el;
            }
            case ELLISSE: {
                LogoElementoEllisse el = new LogoElementoEllisse();
                el.setColore(p_coloreTratto);
                el.setSpessore(p_spessoreTratto);
                el.setColoreRiempimento(p_coloreRiempimento);
                return el;
            }
            default:
                return null;
        }
    }

    /** Memorizza i rettangoli iniziali della selezione per le operazioni di trascinamento. */
    private void ricordaOriginali() {
        // Clears both maps first, so entries from an earlier gesture can't be applied to the
        // current one.
        p_originali.clear();
        p_corpiOriginali.clear();

        List<LogoElemento> sel = p_modello.getSelezione();
        for (int z = 0; z < sel.size(); z++) {
            LogoElemento el = sel.get(z);
            p_originali.put(el, el.getBounds());
            if (el instanceof LogoElementoTesto) {
                p_corpiOriginali.put(el, ((LogoElementoTesto) el).getCorpo());
            }
        }
    }

    /**
     * Calcola il nuovo rettangolo dell'elemento primario trascinando una maniglia.
     *
     * @param el elemento da ridimensionare.
     * @param o rettangolo originale all'inizio del gesto (coord. tela).
     * @param dx spostamento orizzontale del mouse (coord. tela).
     * @param dy spostamento verticale del mouse (coord. tela).
     */
    private void ridimensiona(LogoElemento el, Rectangle o, int dx, int dy) {
        // Works from the original rectangle and the total delta since the press, not from the
        // current bounds.
        int x = o.x, y = o.y, w = o.width, h = o.height;

        switch (p_maniglia) {
            case 0: x += dx; y += dy; w -= dx; h -= dy; break; // no
            case 1:           y += dy;          h -= dy; break; // n
            case 2:           y += dy; w += dx; h -= dy; break; // ne
            case 3:                    w += dx;          break; // e
            case 4:                    w += dx; h += dy; break; // se
            case 5:                             h += dy; break; // s
            case 6: x += dx;           w -= dx; h += dy; break; // so
            case 7: x += dx;           w -= dx;          break; // o
            default: return;
        }

        // Only corner handles keep proportions and scale text.
        boolean angolo = (p_maniglia == 0 || p_maniglia == 2 || p_maniglia == 4 || p_maniglia == 6);
        int minimo = el.getAltezzaMinima();

        // Width is clamped to 1. For left-side handles the x is shifted so the right edge stays
        // put: o.x=10, w=20, handle 7, dx=30 gives x=40, w=-10, then x=29, w=1, keeping the right
        // edge at 30.
        if (w < 1) {
            if (p_maniglia == 0 || p_maniglia == 6 || p_maniglia == 7) {
                x += w - 1;
            }
        	w = 1;
        }
        // Height is clamped to the element's own minimum, and top-side handles shift y so the
        // bottom edge stays fixed.
        if (h < minimo) {
            if (p_maniglia == 0 || p_maniglia == 1 || p_maniglia == 2) {
                y += h - minimo;
            }
        	h = minimo;
        }


        // Width is taken from the new height and the original ratio, so the horizontal delta is
        // ignored. A 200x100 original with h=50 gets w=100; the left corners shift x so the right
        // edge stays fixed.
        if (angolo && el.isProporzioniVincolate() && o.height > 0) {
            double proporzione = (double) o.width / (double) o.height;
            if (proporzione > 0) {
                int wProp = (int) Math.round(h * proporzione);
                if (p_maniglia == 0 || p_maniglia == 6) {
                    x += w - wProp;
                }
                w = Math.max(1, wProp);
            }
        }


        // Scales the text size from its size at the press by the height ratio: size 38 resized
        // from height 100 to 50 becomes 19, never below 1.
        if (angolo && el instanceof LogoElementoTesto && o.height > 0) {
            Integer corpo = p_corpiOriginali.get(el);
            if (corpo != null) {
                int nuovo = (int) Math.round(corpo * (double) h / (double) o.height);
                ((LogoElementoTesto) el).setCorpo(Math.max(1, nuovo));
            }
        }

        el.setBounds(new Rectangle(x, y, w, h));
    }

    private void aggiornaCursore(int maniglia) {
        // A handle index picks its resize cursor; otherwise the selection tool shows the arrow and
        // every other tool the crosshair.
        if (maniglia >= 0 && maniglia < MANIGLIE_CURSORI.length) {
            setCursor(Cursor.getPredefinedCursor(MANIGLIE_CURSORI[maniglia]));
        } else if (p_strumento == LogoStrumento.SELEZIONE) {
            setCursor(Cursor.getDefaultCursor());
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
    }

    /** Traccia un segmento sul piano grafico, con gli strumenti di disegno libero. */
    private void tracciaRaster(Point da, Point a) {
        // Draws in canvas coordinates on the model's raster layer, with round caps and joins so
        // consecutive segments connect smoothly; the Graphics is disposed on each call.
        Graphics2D g = p_modello.graficaFondo();
        g.setStroke(new BasicStroke(p_spessoreTratto, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        if (p_strumento == LogoStrumento.GOMMA) {
            // The eraser uses the Clear composite, which makes the covered pixels transparent
            // instead of painting a colour.
            g.setComposite(AlphaComposite.Clear);
        } else {
            g.setColor(p_coloreTratto);
        }
        g.drawLine(da.x, da.y, a.x, a.y);
        g.dispose();
    }



    /** Gestisce press/drag/release/move/click del mouse sul canvas. */
    private class GestoreMouse extends MouseInputAdapter {

        @Override
        public void mousePressed(MouseEvent evt) {
            // Grabs focus on every press, so the arrow, Delete and Escape bindings act on this
            // canvas.
            requestFocusInWindow();

            // The popup trigger is checked on both press and release, because platforms report it
            // on different events.
            if (evt.isPopupTrigger()) {
                popup(evt);
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }

            Point tela = toTela(evt.getPoint());


            // Raster tools start a stroke and draw a zero-length segment, so a plain click leaves
            // a dot.
            if (p_strumento.isRaster()) {
                p_modo = Modo.TRATTO;
                p_modello.iniziaTrattoRaster();
                p_ultimoTratto = tela;
                tracciaRaster(tela, tela);
                repaint();
                return;
            }


            // The image tool only hands the press point to the listener; no gesture mode is set.
            if (p_strumento == LogoStrumento.IMMAGINE) {
                if (p_listener != null) {
                    p_listener.richiediImmagine(tela);
                }
                return;
            }


            // Snaps the start point, then creates a zero-size element at it; mouseDragged grows it
            // from there.
            if (p_strumento.isDisegnabile()) {
                p_modo = Modo.CREA;
                p_pressTela = new Point(aggancia(tela.x, evt), aggancia(tela.y, evt));
                p_correnteTela = p_pressTela;
                p_inCreazione = creaElemento(p_strumento);
                if (p_inCreazione != null) {
                    p_inCreazione.setBounds(new Rectangle(p_pressTela.x, p_pressTela.y, 0, 0));
                }
                return;
            }


            // Handles are tested before elements, so a handle that overlaps another element still
            // starts a resize.
            int maniglia = manigliaIn(evt.getPoint());
            if (maniglia >= 0) {
                p_maniglia = maniglia;
                p_modo = Modo.RIDIMENSIONA;
                p_pressTela = tela;
                ricordaOriginali();
                return;
            }


            LogoElemento el = p_modello.elementoIn(tela, tolleranzaTela());
            // Shift or Ctrl adds to the current selection instead of replacing it.
            boolean aggiungi = evt.isShiftDown() || evt.isControlDown();

            // A press on empty space clears the selection unless adding, and starts a rubber-band
            // selection.
            if (el == null) {
                if (!aggiungi) {
                    p_modello.pulisciSelezione();
                }
                p_modo = Modo.SELEZIONE_AREA;
                p_pressTela = tela;
                p_correnteTela = tela;
                return;
            }

            // Clicking an already selected element without modifiers keeps the whole selection, so
            // a group can be dragged together.
            if (aggiungi || !p_modello.isSelezionato(el)) {
                p_modello.seleziona(el, aggiungi);
            }
            // A move starts only if the element is selected after the call above.
            if (p_modello.isSelezionato(el)) {
                p_modo = Modo.SPOSTA;
                p_pressTela = tela;
                ricordaOriginali();
            }
        }

        @Override
        public void mouseDragged(MouseEvent evt) {
            // Always stored, so the rubber band and the release see the latest point.
            Point tela = toTela(evt.getPoint());
            p_correnteTela = tela;

            switch (p_modo) {
                case TRATTO:
                    if (p_ultimoTratto != null) {
                        tracciaRaster(p_ultimoTratto, tela);
                        p_ultimoTratto = tela;
                        repaint();
                    }
                    break;

                case CREA:
                    if (p_inCreazione != null) {
                        Point a = new Point(aggancia(tela.x, evt), aggancia(tela.y, evt));
                        p_inCreazione.setBounds(norma(p_pressTela, a));
                        repaint();
                    }
                    break;

                case SPOSTA: {
                    // Snaps the delta, not the final position, so elements move in whole grid
                    // steps from where they started.
                    int dx = aggancia(tela.x - p_pressTela.x, evt);
                    int dy = aggancia(tela.y - p_pressTela.y, evt);
                    List<LogoElemento> sel = p_modello.getSelezione();
                    for (int z = 0; z < sel.size(); z++) {
                        Rectangle o = p_originali.get(sel.get(z));
                        if (o != null) {
                            sel.get(z).setBounds(new Rectangle(o.x + dx, o.y + dy, o.width, o.height));
                        }
                    }
                    // Only a transient notification while dragging; the move is committed in
                    // mouseReleased.
                    p_modello.fireModificaTransitoria();
                    break;
                }

                case RIDIMENSIONA: {
                    LogoElemento el = p_modello.getPrimario();
                    // Skips the resize when there is no primary element or it had no snapshot at
                    // the press.
                    Rectangle o = (el == null ? null : p_originali.get(el));
                    if (o != null) {
                        int dx = aggancia(tela.x - p_pressTela.x, evt);
                        int dy = aggancia(tela.y - p_pressTela.y, evt);
                        ridimensiona(el, o, dx, dy);
                        p_modello.fireModificaTransitoria();
                    }
                    break;
                }

                // The rubber band is computed from the stored points, so repainting is enough.
                case SELEZIONE_AREA:
                    repaint();
                    break;

                default:
                    break;
            }

            // Reports the pointer position in canvas units during every drag, whatever the mode.
            if (p_listener != null) {
                p_listener.posizioneMouse(tela.x, tela.y);
            }
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            if (evt.isPopupTrigger()) {
                popup(evt);
                return;
            }

            switch (p_modo) {
                case TRATTO:
                    // Raster strokes commit with false, while moves, resizes and new elements
                    // commit with true.
                    p_modello.commit(false);
                    break;

                case CREA:
                    concludiCreazione();
                    break;

                case SPOSTA:
                case RIDIMENSIONA:
                    p_modello.commit(true);
                    break;

                case SELEZIONE_AREA:
                    if (p_pressTela != null && p_correnteTela != null) {
                        Rectangle area = norma(p_pressTela, p_correnteTela);
                        // A band no larger than 2 units in both directions counts as a click, so
                        // the selection set at the press stays.
                        if (area.width > 2 || area.height > 2) {
                            p_modello.setSelezione(p_modello.elementiIn(area));
                        }
                    }
                    break;

                default:
                    break;
            }

            // State is reset after every release, whatever the mode, so the next press starts
            // clean.
            p_modo = Modo.NESSUNO;
            p_maniglia = -1;
            p_ultimoTratto = null;
            p_originali.clear();
            p_corpiOriginali.clear();
            repaint();
        }

        @Override
        public void mouseClicked(MouseEvent evt) {
            // A double click on an element selects it alone and asks the listener to edit it;
            // nothing happens without a listener.
            if (evt.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(evt)) {
                Point tela = toTela(evt.getPoint());
                LogoElemento el = p_modello.elementoIn(tela, tolleranzaTela());
                if (el != null && p_listener != null) {
                    p_modello.seleziona(el, false);
                    p_listener.modificaElemento(el);
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent evt) {
            // Handle cursors are shown only for the selection tool.
            aggiornaCursore(p_strumento == LogoStrumento.SELEZIONE ? manigliaIn(evt.getPoint()) : -1);
            if (p_listener != null) {
                Point tela = toTela(evt.getPoint());
                p_listener.posizioneMouse(tela.x, tela.y);
            }
        }

        private void popup(MouseEvent evt) {
            // Without a listener there is no menu. An unselected element under the pointer becomes
            // the only selection first; an already selected one keeps a multiple selection.
            if (p_listener == null) {
                return;
            }
            Point tela = toTela(evt.getPoint());
            LogoElemento el = p_modello.elementoIn(tela, tolleranzaTela());
            if (el != null && !p_modello.isSelezionato(el)) {
                p_modello.seleziona(el, false);
            }
            p_listener.mostraPopup(evt, el);
        }
    }

    /**
     * Conclude la creazione di una forma vettoriale/testo al termine del trascinamento,</br>
     * e ne avvisa l'ascoltatore.
     */
    private void concludiCreazione() {
        // Nothing to finish if the tool created no element.
        if (p_inCreazione == null) {
            return;
        }

        // Clears the field before adding, so the preview stops being drawn separately.
        LogoElemento el = p_inCreazione;
        p_inCreazione = null;

        Rectangle r = el.getBounds();


        // A drag under 4 units in both directions counts as a click: the element keeps its
        // top-left corner and gets the tool's default size.
        if (r.width < 4 && r.height < 4) {
            r.width  = p_strumento.getLarghezzaDefault();
            r.height = p_strumento.getAltezzaDefault();
            el.setBounds(r);
        }

        // se e' un elemento di testo, ne adatta le dimensioni al contenuto
        if (el instanceof LogoElementoTesto) {
            ((LogoElementoTesto) el).adatta();
        }

        // Adds, selects alone and commits before notifying the listener, so the listener sees the
        // element already in the model.
        p_modello.aggiungiElemento(el);
        p_modello.seleziona(el, false);
        p_modello.commit(true);

        if (p_listener != null) {
            p_listener.strumentoTerminato(el);
        }
    }

    /** Registra le scorciatoie da tastiera (frecce, canc., esc.) sul canvas. */
    private void registraTasti() {
        // The bindings act only while the canvas has focus.
        InputMap im = getInputMap(WHEN_FOCUSED);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,  0), "sinistra");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "destra");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,    0), "su");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,  0), "giu");
        // Shift plus an arrow moves 10 units instead of 1.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,  InputEvent.SHIFT_DOWN_MASK), "sinistra10");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), "destra10");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,    InputEvent.SHIFT_DOWN_MASK), "su10");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,  InputEvent.SHIFT_DOWN_MASK), "giu10");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "elimina");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "deseleziona");

        getActionMap().put("sinistra",    new AzioneSposta(-1,  0));
        getActionMap().put("destra",      new AzioneSposta( 1,  0));
        getActionMap().put("su",          new AzioneSposta( 0, -1));
        getActionMap().put("giu",         new AzioneSposta( 0,  1));
        getActionMap().put("sinistra10",  new AzioneSposta(-10,  0));
        getActionMap().put("destra10",    new AzioneSposta( 10,  0));
        getActionMap().put("su10",        new AzioneSposta( 0, -10));
        getActionMap().put("giu10",       new AzioneSposta( 0,  10));

        // Delete removes the current selection through the model.
        getActionMap().put("elimina", new AbstractAction() {
            public static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                p_modello.rimuoviSelezione();
            }
        });
        // Escape clears the selection.
        getActionMap().put("deseleziona", new AbstractAction() {
            public static final long serialVersionUID = 1L;
            @Override
            public void actionPerformed(ActionEvent evt) {
                p_modello.pulisciSelezione();
            }
        });
    }

    /** Azione per spostare la selezione con le frecce della tastiera. */
    private class AzioneSposta extends AbstractAction {

        public static final long serialVersionUID = 1L;
        private final int p_dx;
        private final int p_dy;

        AzioneSposta(int dx, int dy) {
            p_dx = dx;
            p_dy = dy;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            // Offsets are in canvas units, so one key press moves one document unit at any zoom.
            spostaSelezione(p_dx, p_dy);
        }
    }

    /**
     * Restituisce gli elementi ordinati dall'alto verso il basso,
     * cioe' in ordine inverso rispetto a quello di disegno.
     */
    public List<LogoElemento> elementiDallAlto() {
        // Reverses a new list, leaving the model's list order unchanged.
        List<LogoElemento> l = new ArrayList<LogoElemento>(p_modello.getElementi());
        Collections.reverse(l);
        return l;
    }

    /** Ascoltatore delle interazioni col canvas. */
    public interface CanvasListener {

        /** L'utente ha chiesto di modificare un elemento (doppio click). */
        void modificaElemento(LogoElemento el);

        /** Richiesta del menu contestuale, su un elemento (puo' essere null). */
        void mostraPopup(MouseEvent evt, LogoElemento el);

        /** Una forma disegnabile e' stata creata. */
        void strumentoTerminato(LogoElemento el);

        /** Click con lo strumento IMMAGINE: richiesta di un'immagine da inserire nel punto indicato. */
        void richiediImmagine(Point posizione);

        /** Informazione sulla posizione del mouse (coord. tela), per la barra di stato. */
        void posizioneMouse(int x, int y);
    }
}
